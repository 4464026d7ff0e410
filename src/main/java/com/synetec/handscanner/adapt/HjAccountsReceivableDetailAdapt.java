/*
 * Binds a list of string-keyed maps to list rows, one per map, putting the values of docno, dates,
 * famt, ga_amt and ga_rebateamt into five fields as plain text with no number formatting. The list
 * given to the constructor is kept by reference, so count and rows follow that list. Each row view
 * is inflated once, and its text views are cached in a holder that is set as the view's tag and
 * reused when the row is recycled.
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

import java.util.List;
import java.util.Map;

public class HjAccountsReceivableDetailAdapt extends BaseAdapter {
    int		       selectPosition	= 0;

    Activity	       activity;
    List<Map<String, Object>> list;

    public HjAccountsReceivableDetailAdapt(Activity a, List<Map<String, Object>> l) {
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
	// Ids are plain positions and carry no identity of the map itself.
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	Viewholder viewholder;
	if (convertView == null) {

	    viewholder = new Viewholder();
	    // Only a fresh row is inflated and searched. The five lookups are kept in the holder so
	    // later binds skip findViewById.
	    convertView = LayoutInflater.from(activity).inflate(R.layout.view_accounts_receivable_detail_item, null);
	    viewholder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
	    viewholder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
	    viewholder.tvNoKnotAmount = (TextView) convertView.findViewById(R.id.tv_no_knot_amount);
	    viewholder.tvSettlementAmount = (TextView) convertView.findViewById(R.id.tv_settlement_amount);
	    viewholder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);

	    convertView.setTag(viewholder);
	} else {
	    // A recycled row is one this adapter created, so its tag holds the holder set above.
	    viewholder = (Viewholder) convertView.getTag();
	}
	final Map<String, Object> map = list.get(position);
	// Each field is written when its value is non-empty and cleared otherwise, so a recycled row
	// does not keep the text it showed before.
	if (!StringUtil.isEmpty(map.get("docno"))) {
	    viewholder.tvCode.setText(map.get("docno").toString());
	} else {
	    viewholder.tvCode.setText("");
	}
	if (!StringUtil.isEmpty(map.get("dates"))) {
	    viewholder.tvDate.setText(map.get("dates").toString());
	} else {
	    viewholder.tvDate.setText("");
	}
	if (!StringUtil.isEmpty(map.get("famt"))) {
	    viewholder.tvNoKnotAmount.setText(map.get("famt").toString());
	} else {
	    viewholder.tvNoKnotAmount.setText("");
	}
	if (!StringUtil.isEmpty(map.get("ga_amt"))) {
	    viewholder.tvSettlementAmount.setText(map.get("ga_amt").toString());
	} else {
	    viewholder.tvSettlementAmount.setText("");
	}
	if (!StringUtil.isEmpty(map.get("ga_rebateamt"))) {
	    viewholder.tvDiscount.setText(map.get("ga_rebateamt").toString());
	} else {
	    viewholder.tvDiscount.setText("");
	}
	return convertView;
    }

    /**
     * Holds the five text views of one row.
     */
    class Viewholder {
	TextView tvCode;
	TextView tvDate;
	TextView tvNoKnotAmount;
	TextView tvSettlementAmount;
	TextView tvDiscount;
	;
    }

}
