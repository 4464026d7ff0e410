/*
 * Renders the type tabs: each ConfigurationModel in the shared list becomes a cell showing its
 * name, highlighted when its isSelect flag is set. The owning activity changes the flags and calls
 * notifyDataSetChanged to move the highlight.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.mymodel.ConfigurationModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class ConfigurationHlvAdapter extends BaseAdapter {
	Context context;
	List<ConfigurationModel> mList;
	public ConfigurationHlvAdapter(Context context,List<ConfigurationModel> mList){
		this.context=context;
		this.mList=mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_configuration_hlv, null);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ConfigurationModel mModel=mList.get(position);
		viewHolder.tv_name.setText(mModel.name);
		// Both branches are needed because cells are recycled: without clearing the background, a
		// reused cell would keep the highlight of the tab it showed before.
		if(mModel.isSelect){//选中背景
			viewHolder.tv_name.setBackgroundResource(R.drawable.textround_headcolor_r8);
		}else{//没选中
			viewHolder.tv_name.setBackground(null);
		}
		return convertView;
	}
	class ViewHolder{
		TextView tv_name;

	}
}
