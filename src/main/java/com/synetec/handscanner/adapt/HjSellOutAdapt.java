/*
 * Fills each row of a list from a string-keyed map with a document number, customer, audit date,
 * area and three amounts: the total, the autamt value and the unpaid amount. getView reuses rows
 * through a Viewholder tag, clears all seven TextViews, then sets each one whose map value is
 * non-empty. Amounts are rounded half up to two decimals. A non-numeric total or autamt leaves its
 * field blank, while a non-numeric unpaid amount is shown as given.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class HjSellOutAdapt extends BaseAdapter {

    int selectPosition = 0;
    Activity activity;
    List<Map<String, Object>> list;

    public HjSellOutAdapt(Activity activity, List<Map<String, Object>> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void selectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {

            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_sell_out_item, null);
            viewholder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
            viewholder.tvCustom = (TextView) convertView.findViewById(R.id.tv_custom);
            viewholder.tvData = (TextView) convertView.findViewById(R.id.tv_data);
            viewholder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
            viewholder.tvReducedAmount = (TextView) convertView.findViewById(R.id.tv_reduced_amount);
            viewholder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.tvNoKnotAmount = (TextView) convertView.findViewById(R.id.tv_no_knot_amount);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);
        // Clearing every field first stops a reused row from showing the previous record's text
        // when this record lacks a value.
        viewholder.tvCode.setText("");
        viewholder.tvCustom.setText("");
        viewholder.tvData.setText("");
        viewholder.tvArea.setText("");
        viewholder.tvPrice.setText("");
        viewholder.tvReducedAmount.setText("");
        viewholder.tvNoKnotAmount.setText("");


        if (!StringUtil.isEmpty(map.get("docno"))) {
            viewholder.tvCode.setText(map.get("docno").toString());
        }


        if (!StringUtil.isEmpty(map.get("customername"))) {
            viewholder.tvCustom.setText(map.get("customername").toString());
        }

        if (!StringUtil.isEmpty(map.get("auditdate"))) {
            viewholder.tvData.setText(map.get("auditdate").toString());
        }

        if (!StringUtil.isEmpty(map.get("areaname"))) {
            viewholder.tvArea.setText(map.get("areaname").toString());
        }

        // Total amount, e.g. "1200.5" shows as "1200.50".
        if (!StringUtil.isEmpty(map.get("tlamt"))) {
            if (!StringUtil.isEmpty(map.get("tlamt").toString())) {
                // A non-numeric tlamt is ignored and the field stays empty.
                try {
                    BigDecimal bigDecimal = new BigDecimal(map.get("tlamt").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    viewholder.tvPrice.setText(bigDecimal.toPlainString());
                } catch (NumberFormatException e) {

                }
            }
        }

        // Any exception thrown while reading or parsing autamt is swallowed, leaving the field
        // cleared.
        if (!StringUtil.isEmpty(map.get("autamt"))) {
            // A non-numeric autamt is ignored and the field stays empty.
            try {
                if (!StringUtil.isEmpty(map.get("autamt").toString())) {
                    BigDecimal bigDecimal = new BigDecimal(map.get("autamt").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    viewholder.tvReducedAmount.setText(bigDecimal.toPlainString());
                }

            } catch (Exception e) {

            }
        }

        // Unlike the two amounts above, an unpaid amount that fails to parse is shown raw, e.g.
        // "n/a" stays "n/a".
        if (!StringUtil.isEmpty(map.get("unpaidamt"))) {
            try {
                if (!StringUtil.isEmpty(map.get("unpaidamt").toString())) {
                    BigDecimal bigDecimal = new BigDecimal(map.get("unpaidamt").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    viewholder.tvNoKnotAmount.setText(bigDecimal.toPlainString());
                }

            } catch (Exception e) {
                viewholder.tvNoKnotAmount.setText(map.get("unpaidamt").toString());
            }
        }

        if (!StringUtil.isEmpty(map.get("docno"))) {
            viewholder.tvCode.setText(map.get("docno").toString());
        }
        return convertView;
    }


    /**
     * Holds the row's seven TextViews so that a reused row needs no new lookups.
     */
    class Viewholder {
        TextView tvCode, tvCustom, tvData, tvArea, tvReducedAmount, tvPrice, tvNoKnotAmount;
    }

}
