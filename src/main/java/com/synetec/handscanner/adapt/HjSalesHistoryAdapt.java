/*
 * Lists order history rows for HjSalesHistoryActivity and picks which map keys to read from the
 * isSale mode given to the constructor. Mode 2 reads the stateid, auditstate, statetip, vendorname
 * and createdate keys, and other modes read state, statename, customername and dates. A delete
 * area appears only while the order state parses to zero, and in mode 2 only while it is also
 * unaudited. Tapping it hands the row id to the activity's showDeleteDialog, and tapping the rest
 * of the row calls convetClick with the position, so the activity carries out both actions.
 */
package com.synetec.handscanner.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.HjSalesHistoryActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class HjSalesHistoryAdapt extends BaseAdapter {

	int selectPosition = 0;
	/**
	 * Typed as the concrete activity because the row listeners call its showDeleteDialog and
	 * convetClick.
	 */
	HjSalesHistoryActivity activity;
	List<Map<String, Object>> list;
	boolean result = false;
	boolean isOpen = false;
	/**
	 * Mode switch: 2 selects the alternate key set, 0 and 2 take the total from tlamt, 1 takes it
	 * from strtlamt, and any other value sets no total.
	 */
	int isSale=0;

	public HjSalesHistoryAdapt(HjSalesHistoryActivity activity,
			List<Map<String, Object>> list,int isSale) {
		super();
		this.activity = activity;
		this.list = list;
		this.isSale = isSale;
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
	public long getItemId(int arg0) {
		return arg0;
	}

	public void selectPosition(int position) {
		selectPosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.view_accessories_sales_hisory_item, null);
			holder.tvAccessoriesName = (TextView) view
					.findViewById(R.id.tv_accessories_name);
			holder.tvTotalPrice = (TextView) view
					.findViewById(R.id.tv_total_price);
			holder.tvAccessoriesStatus = (TextView) view
					.findViewById(R.id.tv_accessories_status);
			holder.tvCompare = (TextView) view.findViewById(R.id.tv_compare);
			holder.tvAccessoriesOrderTime = (TextView) view
					.findViewById(R.id.tv_accessories_order_time);

			holder.rlDelete = (RelativeLayout) view.findViewById(R.id.rl_delete);

			holder.rlContent = (RelativeLayout) view
					.findViewById(R.id.rl_content);

			view.setTag(holder);

		} else {
			view = convertView;
			holder = (Viewholder) view.getTag();
		}

		final Map<String, Object> map = list.get(position);
		String auditState="";
		Object state;
		if(isSale ==2){
			if(!StringUtil.isEmpty(map.get("auditstate"))){
				auditState=map.get("auditstate").toString();
			}
			state = map.get("stateid");
		} else {
			state = map.get("state");
		}
		
		if (!StringUtil.isEmpty(state)) {
			double d = StringUtil.parseDouble(state.toString());
			if(isSale ==2){
				// In mode 2 the delete area shows only when stateid parses to 0 and auditstate is
				// empty or exactly "0"; for example, stateid 0 with auditstate 1 hides it.
				if(d == 0.0 && (StringUtil.isEmpty(auditState) || StringUtil.isSame("0", auditState))){
					holder.rlDelete.setVisibility(View.VISIBLE);
				} else {
					holder.rlDelete.setVisibility(View.GONE);
				}
			} else {
				// The other modes need only state to equal 0 numerically, so text of 0 or 0.0 both
				// show the delete area.
				if(d == 0.0){
					holder.rlDelete.setVisibility(View.VISIBLE);
				}else{
					holder.rlDelete.setVisibility(View.GONE);
				}
			}
		} else {
			// A missing state hides the delete area.
			holder.rlDelete.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(map.get("docno"))) {
			holder.tvAccessoriesName
					.setText(map.get("docno").toString());
		} 

		if(isSale ==2){
			if (!StringUtil.isEmpty(map.get("statetip"))) {
				holder.tvAccessoriesStatus.setText(map.get("statetip")
						.toString());
			}
		} else {
			if (!StringUtil.isEmpty(map.get("statename"))) {
				holder.tvAccessoriesStatus.setText(map.get("statename")
						.toString());
			}
		}

		
		// The chosen total is trimmed and given a ￥ prefix, so 120.00 shows as ￥120.00.
		if(isSale ==0 || isSale ==2){
			try {
				if (!StringUtil.isEmpty(map.get("tlamt"))) {
					String tlamt =map.get("tlamt").toString().trim();
					holder.tvTotalPrice.setText("￥" +tlamt);
				}
			} catch (Exception e) {
				
			}
		} else {
			if (isSale ==1 && !StringUtil.isEmpty(map.get("strtlamt"))) {
				try {
					String strtlamt =map.get("strtlamt").toString().trim();
					holder.tvTotalPrice.setText("￥" +strtlamt);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		

		if(isSale ==2){
			if (!StringUtil.isEmpty(map.get("vendorname"))) {
				holder.tvCompare.setText(map.get("vendorname")
						.toString());
			}
		} else {
			if (!StringUtil.isEmpty(map.get("customername"))) {
				holder.tvCompare.setText(map.get("customername")
						.toString());
			}
		}

		if(isSale ==2){
			// A missing createdate leaves the order time unset.
			if (!StringUtil.isEmpty(map.get("createdate"))) {
				holder.tvAccessoriesOrderTime.setText(map.get("createdate").toString());
			}
		} else {
			if (!StringUtil.isEmpty(map.get("dates"))) {
				holder.tvAccessoriesOrderTime.setText(map
						.get("dates").toString());
			} 
		}

		holder.rlDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isEmpty(map.get("id"))) {
					// The id is parsed as a double and truncated, so 15.0 becomes the string "15"
					// passed to showDeleteDialog; with no id the tap does nothing.
					String id = (int) StringUtil.parseDouble(map
							.get("id").toString())
							+ "";
					activity.showDeleteDialog(id);
				}

			}
		});

		holder.rlContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is final, so this listener reports the position of the bind that
				// installed it; each bind replaces the listener on a recycled view.
				activity.convetClick(position);
			}
		});

		return view;
	}

	/**
	 * rlDelete and rlContent are the two tap targets; the other fields are display texts.
	 */
	class Viewholder {

		TextView tvAccessoriesName;
		TextView tvTotalPrice;
		TextView tvAccessoriesStatus;
		TextView tvCompare;
		TextView tvAccessoriesOrderTime;

		RelativeLayout rlDelete;
		RelativeLayout rlContent;

	}
}
