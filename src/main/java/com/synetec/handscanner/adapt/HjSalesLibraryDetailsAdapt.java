/*
 * Fills each row of a list with one record's fields, where each record is a string-keyed map:
 * document number, customer name, product name, quantity, order price and total amount. getView
 * inflates view_sales_library_details_item only when no recycled row is passed in. It caches the
 * row's six TextViews in a Viewholder stored as the view's tag, then copies each non-empty map
 * value into its TextView. The two money values are rounded to two decimals when they parse as
 * numbers and shown as given otherwise.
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

public class HjSalesLibraryDetailsAdapt extends BaseAdapter {

    int selectPosition = 0;
    Activity activity;
    /**
     * Kept by reference from the constructor, so getCount, getItem and getView always read the
     * caller's current list contents.
     */
    List<Map<String, Object>> list;

    public HjSalesLibraryDetailsAdapt(Activity activity, List<Map<String, Object>> list) {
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
        // The row id is simply the position, so an id does not follow its record if the list is
        // reordered.
        return position;
    }

    public void selectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // A null convertView means there is no row to reuse, so one is inflated and its TextViews
        // are looked up once; a reused row gets them back from its tag without any findViewById
        // calls.
        if (convertView == null) {

            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_sales_library_details_item, null);
            viewholder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
            viewholder.tvCustom = (TextView) convertView.findViewById(R.id.tv_custom);
            viewholder.tvPartName = (TextView) convertView.findViewById(R.id.tv_part_name);
            viewholder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            viewholder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);


        // Each field is set only when its value passes the StringUtil.isEmpty check; otherwise the
        // TextView keeps whatever text it already had.
        if (!StringUtil.isEmpty(map.get("docno"))) {
            viewholder.tvCode.setText(map.get("docno").toString());
        }


        if (!StringUtil.isEmpty(map.get("customername"))) {
            viewholder.tvCustom.setText(map.get("customername").toString());
        }

        if (!StringUtil.isEmpty(map.get("prodname"))) {
            viewholder.tvPartName.setText(map.get("prodname").toString());
        }

        if (!StringUtil.isEmpty(map.get("qty"))) {
            viewholder.tvCount.setText(map.get("qty").toString());
        }


        //订货价
        if (!StringUtil.isEmpty(map.get("orprice"))) {
            // The string form is checked as well as the raw object before it is parsed as a
            // number.
            if (!StringUtil.isEmpty(map.get("orprice").toString())) {
                // Rounds half up to two places, e.g. "12.345" shows "12.35" and "7" shows "7.00";
                // a non-numeric string is shown unchanged.
                try {
                    BigDecimal bigDecimal = new BigDecimal(map.get("orprice").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    viewholder.tvPrice.setText( bigDecimal.toPlainString());
                } catch (NumberFormatException e) {
                    viewholder.tvPrice.setText(map.get("orprice").toString());
                }
            }
        }

        //总额
        if (!StringUtil.isEmpty(map.get("tloamt"))) {
            if (!StringUtil.isEmpty(map.get("tloamt").toString())) {
                try {
                    BigDecimal bigDecimal = new BigDecimal(map.get("tloamt").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    viewholder.tvTotalPrice.setText( bigDecimal.toPlainString());
                } catch (NumberFormatException e) {
                    viewholder.tvTotalPrice.setText(map.get("tloamt").toString());
                }
            }
        }
        return convertView;
    }


    /**
     * Holds the row's TextViews so that a recycled row needs no new lookups.
     */
    class Viewholder {
        TextView tvCode, tvCustom, tvPartName, tvCount, tvPrice, tvTotalPrice;
    }
}
