/*
 * Renders outbound pick orders as list rows, showing number, state, date, person, target time,
 * warehouse, detail count and total quantity. getView reuses rows through a Holder kept in the
 * view tag, then marks overdue orders. An order with a nonzero timeout count shows both buttons, a
 * red border and a timeout label, while the others hide them.
 */
package com.synetec.handscanner.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.OutJianMaList;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class HJianMaAdapter extends BaseAdapter {
	
	private Context context;
	private List<OutJianMaList> list;
	
	
	
	public HJianMaAdapter(Context context, List<OutJianMaList> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * This constructor leaves list unset, so a list is needed before getCount or getView runs.
	 */
	public HJianMaAdapter(Context context) {
		super();
		this.context = context;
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
		Holder holder;
		if (convertView == null) {
			// Inflation and view lookups happen only for a new row, and the Holder set as the tag
			// spares recycled rows the lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jianma_outstorage, null);
			holder = new Holder();
			holder.doncoTv = (TextView) convertView.findViewById(R.id.chukujianma_billse_no);
			holder.stateTv = (TextView) convertView.findViewById(R.id.chukujianma_status);
			holder.dateTv = (TextView) convertView.findViewById(R.id.chukujianma_bills_date);
			holder.pandianPersonTv = (TextView) convertView.findViewById(R.id.chukujianma_pandian_person);
			holder.xianshiTv = (TextView) convertView.findViewById(R.id.chukujianma_xianshi);
			holder.chaoshiTv = (TextView) convertView.findViewById(R.id.chukujianma_chaoshi);
			holder.storageTv = (TextView) convertView.findViewById(R.id.chukujianma_storage);
			holder.pinzhongTv = (TextView) convertView.findViewById(R.id.chukujianma_pinzhong_count);
			holder.countTv = (TextView) convertView.findViewById(R.id.chukujianma_count);
			holder.youxianBtn = (Button) convertView.findViewById(R.id.chukujianma_yx_btn);
			holder.chaoshiBtn = (Button) convertView.findViewById(R.id.chukujianma_cs_btn);
			holder.lyBackground = (LinearLayout) convertView.findViewById(R.id.ly_background);
			
			
			convertView.setTag(holder);
		}
		else {
			holder = (Holder) convertView.getTag();
		}	
		
		// Number, date and detail count get fixed prefixes, while the other fields show the raw
		// strings from the model.
		OutJianMaList mModel = list.get(position);
		holder.doncoTv.setText("单号:"+mModel.docno);
		holder.stateTv.setText(mModel.statename);
		holder.dateTv.setText("日期:"+mModel.dates);
		holder.pandianPersonTv.setText(mModel.empname);
		holder.xianshiTv.setText(mModel.targettime);
		holder.storageTv.setText(mModel.whname);
		holder.pinzhongTv.setText("品种:"+mModel.details);
		holder.countTv.setText(mModel.totalqty);
		
		
		
		// An empty timeout, or one that parses to zero such as "0.0000", counts as not overdue. A
		// value of "15" instead shows the red border and the label "[超时15分钟]", meaning 15 minutes
		// over. Both branches set every view they toggle, so a recycled row drops its earlier
		// state.
		if (StringUtil.isEmpty(mModel.timeoutnums) || (StringUtil.parseDouble(mModel.timeoutnums)==0.0000)) {
			holder.chaoshiBtn.setVisibility(View.GONE);
			holder.youxianBtn.setVisibility(View.GONE);
			holder.lyBackground.setBackground(context.getResources().getDrawable(R.drawable.corners_boder));
			holder.chaoshiTv.setText("");
		}else {
			holder.youxianBtn.setVisibility(View.VISIBLE);
			holder.lyBackground.setBackground(context.getResources().getDrawable(R.drawable.red_corners_boder));
			holder.chaoshiTv.setText("[超时"+mModel.timeoutnums+"分钟]");
			holder.chaoshiBtn.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Views of one row, looked up once when the row is inflated and reused on later calls.
	 */
	public class Holder {
		TextView doncoTv;
		TextView stateTv;
		TextView dateTv;
		TextView pandianPersonTv;
		TextView xianshiTv;
		TextView chaoshiTv;
		TextView storageTv;
		TextView pinzhongTv;
		TextView countTv;
		
		Button youxianBtn,chaoshiBtn;
		LinearLayout lyBackground;
	}

	
}
