/*
 * Renders each ConfigurationModel in the list it was given as one row showing its name and value.
 * Rows reuse recycled views. The constructor keeps the caller's list reference, so the owner edits
 * that list and calls notifyDataSetChanged to refresh.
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

public class ConfigurationAdapter extends BaseAdapter{
	Context context;
	List<ConfigurationModel> mList;
	public ConfigurationAdapter(Context context,List<ConfigurationModel> mList){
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
		// The holder is stored as the view tag and keeps both TextViews, so a recycled row skips
		// the findViewById lookups.
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_configuration, null);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_Message=(TextView) convertView.findViewById(R.id.tv_Message);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Position indexes straight into the shared list, so the list must not change size without
		// a notifyDataSetChanged call.
		ConfigurationModel mModel=mList.get(position);
		viewHolder.tv_name.setText(mModel.name);
		viewHolder.tv_Message.setText(mModel.value);
		return convertView;
	}
	class ViewHolder{
		TextView tv_name,tv_Message;

	}
}
