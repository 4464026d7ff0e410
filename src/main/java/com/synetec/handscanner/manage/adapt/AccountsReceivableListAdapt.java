/*
 * List adapter that shows one receivable row per map: a 1-based row number, the "code" and
 * "customername" values, and the "endamt" amount. The amount is rounded to two decimals and shown
 * with thousands grouping. Rows reuse their views through a holder kept in the row's tag.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class AccountsReceivableListAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String, Object>> list;

    public AccountsReceivableListAdapt(Activity activity, List<Map<String, Object>> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holer = null;
        // A new row is inflated only when no recycled view is given; its child views are looked up
        // once and stored in the tag.
        if (convertView == null) {
            holer = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_accounts_receivablet_item, null);

            holer.tvCustomId = (TextView) convertView.findViewById(R.id.tv_custom_id);
            holer.tvCustomNo = (TextView) convertView.findViewById(R.id.tv_custom_no);
            holer.tvCustomName = (TextView) convertView.findViewById(R.id.tv_custom_name);
            holer.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holer);
        } else {
            holer = (Viewholder) convertView.getTag();
        }

        Map<String, Object> map = list.get(position);
        // Position is 0-based, so the first row shows 1.
        holer.tvCustomId.setText((position + 1) + "");

        // The fields are cleared first, so a recycled row shows no text left over from its earlier
        // position when a field is empty.
        holer.tvCustomNo.setText("");
        holer.tvCustomName.setText("");
        holer.tvMoney.setText("");
        if (!StringUtil.isEmpty(map.get("code"))) {
            holer.tvCustomNo.setText(map.get("code").toString());
        }

        if (!StringUtil.isEmpty(map.get("customername"))) {
            holer.tvCustomName.setText(map.get("customername").toString());
        }

        // Formatting rounds the amount to two places half-up, then groups the digits. Example:
        // "1234567.455" becomes 1234567.46 and shows as "1,234,567.46".
        if (!StringUtil.isEmpty(map.get("endamt"))) {
            String temStr = map.get("endamt").toString();
            try {
                // If StringUtil.isEmpty reports the string as empty, the amount shows "0".
                if (StringUtil.isEmpty(temStr))
                    holer.tvMoney.setText("0");
                else {
                    // A non-numeric string throws here and falls through to the outer catch.
                    BigDecimal b = new BigDecimal(temStr);
                    BigDecimal bNum = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                    try {
                        DecimalFormat dFormat = new DecimalFormat("#,###,###,###,##0.00");
                        String ssString = dFormat.format(bNum.doubleValue());
                        holer.tvMoney.setText(ssString);
                    } catch (Exception e) {
                        // If the grouped format fails, the rounded value is shown without
                        // grouping.
                        holer.tvMoney.setText(bNum.toPlainString());
                    }

                }
            } catch (Exception e) {

                // An amount that cannot be parsed is shown as its raw text.
                holer.tvMoney.setText(temStr);
            }


        }
        return convertView;
    }

    /**
     * Holds the row's four text views so getView need not look them up again.
     */
    class Viewholder {
        TextView tvCustomId, tvCustomNo, tvCustomName, tvMoney;
    }
}
