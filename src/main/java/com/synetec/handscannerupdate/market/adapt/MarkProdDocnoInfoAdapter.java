/*
 * Fills a ListView with product lines of a document (MarkProdDocnoInfoModle): image, code and
 * name, a detail line, quantity, store and stock id, and a tag when the line is picked. getView
 * inflates a row only when none is recycled and keeps its views in a ViewHolder set as the row's
 * tag. It then rebinds the row from mList on every call.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.MarkProdDocnoInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class MarkProdDocnoInfoAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	public MarkProdDocnoInfoAdapter(Context context, List<Object> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns null for every position, so callers must read items from mList directly.
	 */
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
		ViewHolder holder;
		// Views are looked up once here and then reused through the tag, so a recycled row skips
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_mark_proddocno_info, null);
			
			holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);

			holder.tv_name =  (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_nameInfo =  (TextView) convertView.findViewById(R.id.tv_nameInfo);
			holder.tv_nums =  (TextView) convertView.findViewById(R.id.tv_nums);
			holder.tv_whidName =  (TextView) convertView.findViewById(R.id.tv_whidName);
			holder.tv_tag =  (TextView) convertView.findViewById(R.id.tv_tag);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MarkProdDocnoInfoModle proddocnoInfoModle = (MarkProdDocnoInfoModle) mList.get(position);

		MyUILUtils.displayProdImage(proddocnoInfoModle.defaultimage, holder.img_title);
		holder.tv_name.setText(proddocnoInfoModle.prodcode + " " + proddocnoInfoModle.prodname);
		// Five fields joined by single spaces; for example, "D1", "F", "P", "S" and "X" give "D1 F
		// P S X".
		holder.tv_nameInfo.setText(proddocnoInfoModle.drowingno + " " + proddocnoInfoModle.fitcar + " " + proddocnoInfoModle.prodarea + " "+ proddocnoInfoModle.spec + " " + proddocnoInfoModle.featurecodes);
		holder.tv_nums.setText("X" + proddocnoInfoModle.qty);
		holder.tv_whidName.setText(proddocnoInfoModle.storename + "    " + proddocnoInfoModle.stkid);
		
		// Visibility is set in both branches because a recycled row keeps the tag state of the
		// item it showed before.
		if( StringUtil.isSame( proddocnoInfoModle.pickstate , "1") ){
			holder.tv_tag.setVisibility(View.VISIBLE);
		}else{
			holder.tv_tag.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	class ViewHolder{
		ImageView img_title;
		
		TextView tv_name;
		TextView tv_nameInfo;
		TextView tv_nums;
		TextView tv_whidName;
		TextView tv_tag;
	}

}
