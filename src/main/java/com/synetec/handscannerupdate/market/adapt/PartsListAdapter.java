/*
 * Renders PartsBean entries from the inherited dataList as rows with an image, a code-and-name
 * line and a detail line. Views are reused through a ViewHolder kept in the view's tag. Context
 * and data come from BaseListAdapter's mContext and dataList.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PartsBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class PartsListAdapter extends BaseListAdapter {

	public PartsListAdapter(Context context, ArrayList dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null){
			viewHolder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the root's layout params resolve
			// against the list without adding the view to it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_parts, parent,false);

			viewHolder.iv_produce = (ImageView)convertView.findViewById(R.id.iv_produce);
			viewHolder.tv_produce_no = (TextView) convertView.findViewById(R.id.tv_produce_no);
			viewHolder.tv_produce_name = (TextView) convertView.findViewById(R.id.tv_produce_name);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Each dataList entry must be a PartsBean, since the raw list element is cast per row.
		PartsBean bean = (PartsBean) dataList.get(position);
		MyUILUtils.displayImage(bean.defaultimage,viewHolder.iv_produce);
		// Every field goes through StringUtil.ifNull before joining, and fields are separated by
		// four spaces. This line holds code and name; the next holds drawing number, fit car,
		// address and spec.
		viewHolder.tv_produce_no.setText(StringUtil.ifNull(bean.code) + "    " +StringUtil.ifNull(bean.name));
		viewHolder.tv_produce_name.setText(StringUtil.ifNull(bean.drawingno)
				+ "    " + StringUtil.ifNull(bean.fitcarname)
				+ "    " + StringUtil.ifNull(bean.addressname)
				+ "    " +StringUtil.ifNull(bean.spec));

		return convertView;
	}

	class ViewHolder{
		ImageView iv_produce ;
		TextView tv_produce_no;
		TextView tv_produce_name;
	}

}
