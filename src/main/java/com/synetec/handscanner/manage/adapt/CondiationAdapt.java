package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * List adapter for editable condition rows; the type chosen at construction sets the hint text on
 * every row, and deleting a row removes it from the shared list passed in.
 */
public class CondiationAdapt extends BaseAdapter{
	Activity activity;
	List<Map<String, Object>> list;
	int type;//1阶梯价格  2满减					
	public CondiationAdapt(Activity activity,List<Map<String, Object>> list,int type) {
		this.activity=activity;
		this.list=list;
		this.type=type;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_add_condition_item, null);
			holder.etFullMoney=(EditText) convertView.findViewById(R.id.et_full_money); 
			holder.etMoney=(EditText) convertView.findViewById(R.id.et_money); 
			holder.tvTishi=(TextView) convertView.findViewById(R.id.tv_tishi); 
			holder.lyDelete=(LinearLayout) convertView.findViewById(R.id.ly_delete); 
			// One watcher per amount field of a recycled row; each bind points it at that row's map.
			holder.fullMoneyWatcher=new AmountWatcher("fullmoney");
			holder.etFullMoney.addTextChangedListener(holder.fullMoneyWatcher);
			holder.moneyWatcher=new AmountWatcher("money");
			holder.etMoney.addTextChangedListener(holder.moneyWatcher);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		
		Map<String, Object> map=list.get(position);
		// The watchers are pointed at this row's map before its amounts are shown, so what is
		// typed reaches this row and a recycled row never shows another row's amounts.
		holder.fullMoneyWatcher.map=map;
		holder.moneyWatcher.map=map;
		holder.etFullMoney.setText((String) map.get("fullmoney"));
		holder.etMoney.setText((String) map.get("money"));
		
		// A type other than 1 or 2 leaves the hint text as the layout defines it, or as a recycled
		// row last set it.
		if (type==2) {
			holder.tvTishi.setText("以上,立减");
		}else if (type==1) {
			holder.tvTishi.setText("数量以上,享受价格");
		}
		// The listener is replaced on every bind, so a recycled row always deletes the position it
		// currently shows.
		holder.lyDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing from the list shifts later rows up; notifyDataSetChanged rebinds them
				// so each delete button holds its new position.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class Viewholder {
		EditText etFullMoney,etMoney;
		TextView tvTishi;
		LinearLayout lyDelete;
		AmountWatcher fullMoneyWatcher,moneyWatcher;
	}
	
	/** Writes what is typed in an amount field under its key into the map of the row shown. */
	class AmountWatcher implements TextWatcher {
		Map<String, Object> map;
		String key;
		AmountWatcher(String key) {
			this.key=key;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			map.put(key, s.toString());
		}
	}
	
}
