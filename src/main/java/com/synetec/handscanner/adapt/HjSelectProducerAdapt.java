/*
 * Lists companies from string-keyed maps, showing the name, telephone and address, plus either an
 * add icon or a status text chosen by the numeric state value. getView reuses rows through a
 * Viewholder tag, sets the texts, then picks icon or status. It also attaches a click listener to
 * the add icon that opens HjSupplierShopShenHeActivity. That listener passes the company id,
 * rounded to two decimals, as the companyidstr extra.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.hjui.produce.HjSupplierShopShenHeActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class HjSelectProducerAdapt extends BaseAdapter {

    int selectPosition = 0;
    Activity activity;
    List<Map<String, Object>> list;

    public HjSelectProducerAdapt(Activity activity, List<Map<String, Object>> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {

            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_supply_shop_add_item, null);
            viewholder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewholder.tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewholder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewholder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            viewholder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Declared final so that the click listener created below can read this row's map.
        final Map<String, Object> map = list.get(position);


        if (!StringUtil.isEmpty(map.get("companyname"))) {
            viewholder.tvShopName.setText(map.get("companyname").toString());
        }


        if (!StringUtil.isEmpty(map.get("telephone"))) {
            viewholder.tvTel.setText(map.get("telephone").toString());
        }


        if (!StringUtil.isEmpty(map.get("address"))) {
            viewholder.tvAddress.setText(map.get("address").toString());
        }


        // With an empty state the add icon is shown and the status hidden, as for an unknown state.
        if (!StringUtil.isEmpty(map.get("state"))) {
            // The state is compared as a double against 0 to 3, each of which selects a fixed
            // status text.
            double state = StringUtil.parseDouble(map.get("state").toString());
            // States 0 to 3 each hide the add icon and show their status text in its place.
            if (state == 2) {
                viewholder.ivAdd.setVisibility(View.GONE);
                viewholder.tvStatus.setVisibility(View.VISIBLE);
                viewholder.tvStatus.setText("不通过");
            } else if (state == 1) {
                viewholder.ivAdd.setVisibility(View.GONE);
                viewholder.tvStatus.setVisibility(View.VISIBLE);
                viewholder.tvStatus.setText("已联盟");
            } else if (state == 3) {
                viewholder.ivAdd.setVisibility(View.GONE);
                viewholder.tvStatus.setVisibility(View.VISIBLE);
                viewholder.tvStatus.setText("黑名单");
            } else if (state == 0) {
                viewholder.ivAdd.setVisibility(View.GONE);
                viewholder.tvStatus.setVisibility(View.VISIBLE);
                viewholder.tvStatus.setText("正在审核中");
            } else {

                // Any other number, such as 4 or -1, leaves only the add icon visible.
                viewholder.ivAdd.setVisibility(View.VISIBLE);
                viewholder.tvStatus.setVisibility(View.GONE);
            }
        } else {
            viewholder.ivAdd.setVisibility(View.VISIBLE);
            viewholder.tvStatus.setVisibility(View.GONE);
        }


        // A new listener is set on every getView call, so a reused row's icon opens the company
        // the row now shows rather than the one it first showed.
        viewholder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a companyid the click does nothing.
                if (!StringUtil.isEmpty(map.get("companyid"))) {
                    Intent intent = new Intent(activity, HjSupplierShopShenHeActivity.class);
                    String companyId = "";
                    try {
                        companyId = map.get("companyid").toString();
                        if (!StringUtil.isEmpty(companyId)) {
                            // Rounds the id string half up to two decimals, e.g. "15" becomes
                            // "15.00" and "7.005" becomes "7.01".
                            companyId = new BigDecimal(companyId).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                            intent.putExtra("companyidstr", companyId);
                        }
                    } catch (Exception e) {
                        // On any failure the id string read so far is passed instead: the raw
                        // value, or an empty string if toString itself threw.
                        intent.putExtra("companyidstr", companyId);
                    }
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }


    /**
     * Caches the add icon and the four TextViews so that reused rows skip the lookups.
     */
    class Viewholder {
        ImageView ivAdd;
        TextView tvShopName, tvTel, tvAddress, tvStatus;
    }

}
