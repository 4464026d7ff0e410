/*
 * Turns a list of string-keyed maps into list rows, each showing the code and customername values
 * as text and four amounts from the keys beginamt, inamt, outamt and endamt. Each amount is parsed
 * as a decimal, rounded to two places and shown in plain notation, with the raw text kept when
 * parsing fails. Rows are inflated once and recycled through a holder kept in the view's tag. The
 * caller's list is held by reference, so count and rows follow it.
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

public class HjAccountsReceivableAdapt extends BaseAdapter {
    int		       selectPosition	= 0;

    Activity	       activity;
    List<Map<String, Object>> list;

    public HjAccountsReceivableAdapt(Activity a, List<Map<String, Object>> l) {
	this.activity = a;
	list = l;
    }

    @Override
    public int getCount() {
	return list.size();
    }

    @Override
    public Object getItem(int position) {
	return list.get(position);
    }

    public void selectPosition(int position) {
	selectPosition = position;

    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	Viewholder viewholder;
	if (convertView == null) {

	    viewholder = new Viewholder();
	    convertView = LayoutInflater.from(activity).inflate(R.layout.view_accounts_receivable_item, null);
	    viewholder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
	    viewholder.tvCustom = (TextView) convertView.findViewById(R.id.tv_custom);
	    viewholder.tvBalancePreviousDay = (TextView) convertView.findViewById(R.id.tv_balance_previous_day);
	    viewholder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
	    viewholder.tvReduce = (TextView) convertView.findViewById(R.id.tv_reduce);
	    viewholder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);
	    convertView.setTag(viewholder);
	} else {
	    // Valid because each row this adapter returns had its holder set as the tag when it was
	    // inflated.
	    viewholder = (Viewholder) convertView.getTag();
	}
	final Map<String, Object> map = list.get(position);
	// Text fields are cleared first, then set only when present, so an empty field shows blank.
	viewholder.tvCode.setText("");
	viewholder.tvCustom.setText("");
	viewholder.tvBalancePreviousDay.setText("");
	viewholder.tvAdd.setText("");
	viewholder.tvReduce.setText("");
	viewholder.tvBalance.setText("");
	if (!StringUtil.isEmpty(map.get("code"))) {
	    viewholder.tvCode.setText(map.get("code").toString());
	}
	if (!StringUtil.isEmpty(map.get("customername"))) {
	    viewholder.tvCustom.setText(map.get("customername").toString());
	}
	if (!StringUtil.isEmpty(map.get("beginamt"))) {
	    String s = map.get("beginamt").toString();
	    try {
		if (StringUtil.isEmpty(s)) {
		    viewholder.tvBalancePreviousDay.setText("0");
		} else {
		    // Rounds half-up to two places, so "12.345" becomes 12.35 and "1E+3" becomes 1000.00.
		    // toPlainString keeps exponent notation out of the shown text.
		    BigDecimal bg = new BigDecimal(s);
		    bg = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
		    viewholder.tvBalancePreviousDay.setText(bg.toPlainString());
		}

	    } catch (Exception e) {
		// BigDecimal rejected the text, such as "abc" or a value with a leading space, so it is
		// shown as it came rather than left blank.
		viewholder.tvBalancePreviousDay.setText(s);
	    }
	}

	// The same parse, round or fall back steps repeat for the other three amounts. A missing key
	// leaves its field blank from the clearing above.
	if (!StringUtil.isEmpty(map.get("inamt"))) {
	    String s = map.get("inamt").toString();
	    try {
		if (StringUtil.isEmpty(s)) {
		    viewholder.tvAdd.setText("0");
		} else {
		    BigDecimal bg = new BigDecimal(s);
		    bg = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
		    viewholder.tvAdd.setText(bg.toPlainString());
		}
	    } catch (Exception e) {
		viewholder.tvAdd.setText(s);
	    }
	}

	if (!StringUtil.isEmpty(map.get("outamt"))) {
	    String s = map.get("outamt").toString();
	    try {
		if (StringUtil.isEmpty(s)) {
		    viewholder.tvReduce.setText("0");
		} else {
		    BigDecimal bg = new BigDecimal(s);
		    bg = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
		    viewholder.tvReduce.setText(bg.toPlainString());
		}
	    } catch (Exception e) {
		viewholder.tvReduce.setText(s);
	    }
	}

	if (!StringUtil.isEmpty(map.get("endamt"))) {
	    String s = map.get("endamt").toString();
	    try {
		if (StringUtil.isEmpty(s)) {
		    viewholder.tvBalance.setText("0");
		} else {
		    BigDecimal bg = new BigDecimal(s);
		    bg = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
		    viewholder.tvBalance.setText(bg.toPlainString());
		}
	    } catch (Exception e) {
		viewholder.tvBalance.setText(s);
	    }
	}
	return convertView;
    }

    /**
     * Caches the six text views of one inflated row so later binds reuse them.
     */
    class Viewholder {
	TextView tvCode;
	TextView tvCustom;
	TextView tvBalancePreviousDay;
	TextView tvAdd;
	TextView tvReduce;
	TextView tvBalance;
    }

}
