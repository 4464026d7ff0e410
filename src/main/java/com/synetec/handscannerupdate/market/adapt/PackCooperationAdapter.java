/*
 * Binds a list of PackCooperationModle rows to item_packcooperation views, showing each person's
 * name and proportion. Every click goes to one PackCoopertionOnClick listener that the host sets.
 * The proportion EditText writes edits straight back into the bound model through a per-view
 * MyTextWatch, so the model list, not the views, holds the entered values. Enabled, visible and
 * checked states come from each model's flags on every bind. Only the first and last rows are
 * treated differently by position.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class PackCooperationAdapter extends BaseAdapter{
	Context context;
	/**
	 * Held by reference, so rows the caller adds or removes appear once the adapter redraws;
	 * getCount and getView both index into it.
	 */
	List<PackCooperationModle> mList;
	
	/**
	 * May stay null. Every click handler reads it at click time, so a listener set after binding
	 * still receives later clicks.
	 */
	PackCoopertionOnClick packCoopertionOnClick;
	
	public PackCooperationAdapter(Context context,List<PackCooperationModle> mList){
		this.context = context;
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_packcooperation, null);
			
			viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			viewHolder.tv_nameTag = (TextView) convertView.findViewById(R.id.tv_nameTag);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.et_proportion = (EditText) convertView.findViewById(R.id.et_proportion);
			viewHolder.lr_add = (LinearLayout) convertView.findViewById(R.id.lr_add);
			viewHolder.rl_cooperation = (RelativeLayout) convertView.findViewById(R.id.rl_cooperation);
			viewHolder.ck_cooperation = (CheckBox) convertView.findViewById(R.id.ck_cooperation);

			// The watcher is attached once per inflated view and then reused; only the model it
			// points at changes between binds.
			viewHolder.myTextWatch = new MyTextWatch();
			viewHolder.et_proportion.addTextChangedListener(viewHolder.myTextWatch);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PackCooperationModle packCooperationModle = mList.get(position);
		// Rebinding the watcher before the setText below matters. setText fires afterTextChanged,
		// and with this order that callback writes the same proportion back into the current
		// model. It does not overwrite the model the recycled view showed before.
		viewHolder.myTextWatch.getDatas(packCooperationModle);
		viewHolder.tv_name.setText(packCooperationModle.name);
		viewHolder.et_proportion.setText(packCooperationModle.proportion);
		
		// Row 0 gets the first label; every other row gets the second one.
		if (position == 0) {	//打包人
			viewHolder.tv_nameTag.setText("打包人");
		}else{
			viewHolder.tv_nameTag.setText("协作人");
		}
		
		// Only the last row shows the add and cooperation controls. With three rows only position
		// 2 shows them; a single-row list shows them on row 0.
		if (position == mList.size()-1) {
			viewHolder.lr_add.setVisibility(View.VISIBLE);
			viewHolder.rl_cooperation.setVisibility(View.VISIBLE);
		}else{
			viewHolder.lr_add.setVisibility(View.GONE);
			viewHolder.rl_cooperation.setVisibility(View.GONE);
		}
		
		if (packCooperationModle.isDel) {	//是否可删除
			viewHolder.img_delete.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space in the row layout whether or not
			// the row can be deleted.
			viewHolder.img_delete.setVisibility(View.INVISIBLE);
		}
		
		//是否选择人
		if (packCooperationModle.isSelectPackMan) {
			viewHolder.tv_name.setEnabled(true);
			viewHolder.tv_name.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
		}else{
			viewHolder.tv_name.setEnabled(false);
			viewHolder.tv_name.setBackgroundResource(R.drawable.textround_gray_e4);
		}
		
		if (packCooperationModle.isEidtext) {
			viewHolder.et_proportion.setEnabled(true);
			viewHolder.et_proportion.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
		}else{
			viewHolder.et_proportion.setEnabled(false);
			viewHolder.et_proportion.setBackgroundResource(R.drawable.textround_gray_e4);
		}
		
		viewHolder.lr_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (packCoopertionOnClick != null) {
					packCoopertionOnClick.addpackCoo();
				}
			}
		});
		
		// Final copy so the anonymous listeners below can reach this holder's views.
		final ViewHolder viewHolder2 = viewHolder;
		viewHolder.rl_cooperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (packCoopertionOnClick != null) {
					// The checkbox is handed to the listener; the adapter itself never toggles it
					// on click.
					packCoopertionOnClick.cooperation(viewHolder2.ck_cooperation);
				}
			}
		});
		
		viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (packCoopertionOnClick != null) {
					packCoopertionOnClick.delPackCoo(packCooperationModle);
				}
			}
		});
		
		viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (packCoopertionOnClick != null) {
					packCoopertionOnClick.getPackCoo(viewHolder2.tv_name,packCooperationModle);
				}
			}
		});
		
		// The check state mirrors the proportion lock: a row whose proportion cannot be edited is
		// shown checked, and an editable one unchecked.
		if (!packCooperationModle.isEidtext) {
			viewHolder.ck_cooperation.setChecked(true);
		}else{
			viewHolder.ck_cooperation.setChecked(false);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_delete;	//删除
		TextView tv_nameTag;	//名字前标题
		TextView tv_name;		//名字
		EditText et_proportion;	//比例
		LinearLayout lr_add;	//添加
		RelativeLayout rl_cooperation;		//协作连接布局
		CheckBox ck_cooperation;		//协作勾选框
		MyTextWatch myTextWatch;
	}
	
	/**
	 * Keeps a mutable reference to the row's model so text edits update that model's proportion.
	 * Until getDatas is first called the reference is null and edits are dropped.
	 */
	public class MyTextWatch implements TextWatcher {  
		PackCooperationModle packCooperationModle;
		public void getDatas(PackCooperationModle packCooperationModle){
			this.packCooperationModle = packCooperationModle;
		}
		
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
        	
        }  
  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
  
        }  
  
        @Override  
        public void afterTextChanged(Editable s) {  
        	if (packCooperationModle != null) {
				packCooperationModle.proportion = s.toString();
			}
        }  
    } 
	
	/**
	 * Implemented by the host. The add callback gets no row data and the cooperation callback gets
	 * only the checkbox. Delete and name clicks receive the row's model, and the name click also
	 * receives the name TextView.
	 */
	public interface PackCoopertionOnClick{
		public void addpackCoo();
		public void delPackCoo(PackCooperationModle packCooperationModle);
		public void getPackCoo(TextView name, PackCooperationModle packCooperationModle);
		public void cooperation(CheckBox ck);
	}
	
	public void setPackCoopertionOnClick(PackCoopertionOnClick packCoopertionOnClick){
		this.packCoopertionOnClick = packCoopertionOnClick;
	}

}
