/*
 * Lists extra price entries, each row a name plus an editable price that writes straight back into
 * its OtherPrice object, so the list passed in holds the edited values afterwards. A fresh row is
 * inflated on every getView call, with no view reuse. The entry whose name equals the fixed
 * purchase-price label is disabled and given a divider-coloured background.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.util.ExtendedEditText;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.model.OtherPrice;
import com.synetec.wmsboard.R;

import java.util.List;

public class OtherPriceAdapt extends BaseAdapter {

	Context context;
	List<OtherPrice> mList;
	ProduceInfo produceInfo;

	public OtherPriceAdapt(Context context, List<OtherPrice> mList, ProduceInfo produceInfo) {
		this.context = context;
		this.mList = mList;

		this.produceInfo = produceInfo;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because every call inflates a new view, the disabled state set for one entry can never
		// carry over to another row.
		Viewholder vh = new Viewholder();
		View view = LayoutInflater.from(context).inflate(R.layout.view_u_other_price_item, null);

		vh.tv_name = (TextView) view.findViewById(R.id.tv_name);

		vh.et_price = (ExtendedEditText) view.findViewById(R.id.et_price);
		final OtherPrice otherPrice = mList.get(position);
		vh.tv_name.setText(otherPrice.name);

		if (StringUtil.isSame(otherPrice.name, "最后一次采购入库价格")) {
			vh.et_price.setEnabled(false);
			vh.et_price.setBackgroundResource(R.color.color_kuandivider);
		}

		vh.et_price.setText(otherPrice.value);

		// The text is set before any watcher exists, so filling the field does not write back. The
		// watcher is attached only while the field has focus and removed when focus leaves. Only
		// focused edits update otherPrice.value, stored as the raw string, e.g. typing 12.5 stores
		// "12.5".
		vh.et_price.clearTextChangedListeners();

		final ExtendedEditText et_price = vh.et_price;

		vh.et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_price.addTextChangedListener(new TextWatcher() {
	
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
							otherPrice.value = s.toString();
						}
		
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
						}
		
						@Override
						public void afterTextChanged(Editable s) {
	
						}
					});
				}else {
					et_price.clearTextChangedListeners();
				}
			}
		});

		return view;
	}

	class Viewholder {
		TextView tv_name;

		ExtendedEditText et_price;

	}

}
