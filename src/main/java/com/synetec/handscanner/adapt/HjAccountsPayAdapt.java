/*
 * Shows account balance rows, each held in a string-keyed map: date, supplier, opening balance,
 * additions, reductions and closing balance. getView reuses row views through a holder in the tag
 * and blanks every field. It then fills each field whose key is present, rounding amounts to two
 * decimals when they parse as numbers.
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

public class HjAccountsPayAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String, Object>> list;
    int selectPosition = 0;

    public HjAccountsPayAdapt(Activity activity, List<Map<String, Object>> list) {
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

    public void selectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            // The row is inflated without a parent only when no recycled view is offered, and the
            // holder tag spares later calls the lookups.
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_accounts_pay_item, null);
            viewholder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewholder.tvSupplier = (TextView) convertView.findViewById(R.id.tv_supplier);
            viewholder.tvBalancePreviousDay = (TextView) convertView.findViewById(R.id.tv_balance_previous_day);
            viewholder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
            viewholder.tvReduce = (TextView) convertView.findViewById(R.id.tv_reduce);
            viewholder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Each field is cleared first and skipped when its key is empty, so it stays blank.
        viewholder.tvDate.setText("");
        viewholder.tvSupplier.setText("");
        viewholder.tvBalancePreviousDay.setText("");
        viewholder.tvAdd.setText("");
        viewholder.tvReduce.setText("");
        viewholder.tvBalance.setText("");
        Map<String, Object> map = list.get(position);
        if (!StringUtil.isEmpty(map.get("dates"))) {
            viewholder.tvDate.setText("" + map.get("dates").toString());
        }
        if (!StringUtil.isEmpty(map.get("customername"))) {
            viewholder.tvSupplier.setText("" + map.get("customername").toString());
        }
        // Each amount is parsed as a BigDecimal, rounded to two places with mode 4
        // (ROUND_HALF_UP), and printed without an exponent. So "12.345" shows "12.35" and "1E+3"
        // shows "1000.00".
        if (!StringUtil.isEmpty(map.get("beginamt"))) {
            String beginamt = map.get("beginamt").toString();
            try {
                if (StringUtil.isEmpty(beginamt)) {
                    viewholder.tvBalancePreviousDay.setText("0");
                } else {
                    BigDecimal p = new BigDecimal(beginamt);
                    // Half-up rounds ties away from zero: "-1.005" becomes "-1.01", and "7" is
                    // padded to "7.00".
                    p = p.setScale(2, 4);
                    viewholder.tvBalancePreviousDay.setText(p.toPlainString());
                }
            } catch (Exception e) {
                viewholder.tvBalancePreviousDay.setText(beginamt);
            }
        }
        // Additions, reductions and the closing balance follow the same handling as the opening
        // balance, with inamt, outamt and endamt.
        if (!StringUtil.isEmpty(map.get("inamt"))) {
            String inamt = map.get("inamt").toString();
            try {
                if (StringUtil.isEmpty(inamt)) {
                    viewholder.tvAdd.setText("0");
                } else {
                    BigDecimal p = new BigDecimal(inamt);
                    p = p.setScale(2, 4);
                    viewholder.tvAdd.setText(p.toPlainString());
                }
            } catch (Exception e) {
                viewholder.tvAdd.setText(inamt);
            }
        }
        if (!StringUtil.isEmpty(map.get("outamt"))) {
            String outamt = map.get("outamt").toString();
            try {
                if (StringUtil.isEmpty(outamt)) {
                    viewholder.tvReduce.setText("0");
                } else {
                    BigDecimal p = new BigDecimal(outamt);
                    p = p.setScale(2, 4);
                    viewholder.tvReduce.setText(p.toPlainString());
                }
            } catch (Exception e) {
                viewholder.tvReduce.setText(outamt);
            }
        }
        if (!StringUtil.isEmpty(map.get("endamt"))) {
            String endamt = map.get("endamt").toString();
            try {
                if (StringUtil.isEmpty(endamt)) {
                    viewholder.tvBalance.setText("0");
                } else {
                    BigDecimal p = new BigDecimal(endamt);
                    p = p.setScale(2, 4);
                    viewholder.tvBalance.setText(p.toPlainString());
                }
            } catch (Exception e) {
                viewholder.tvBalance.setText(endamt);
            }
        }

        return convertView;
    }

    /**
     * Text views of one row, cached at inflation and cleared on every getView before they are
     * filled.
     */
    class Viewholder {
        TextView tvDate, tvSupplier, tvBalancePreviousDay, tvAdd, tvReduce, tvBalance;
    }
}
