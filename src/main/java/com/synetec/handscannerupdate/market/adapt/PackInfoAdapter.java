/*
 * Shows read-only product rows from a list of MarkProdDocnoInfoModle entries. Each row has the
 * product image, code and name, a detail line, a quantity and the source document numbers. Views
 * are inflated once and reused through a ViewHolder kept in the view's tag.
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
import com.synetec.handscannerupdate.mymodle.MarkProdDocnoInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class PackInfoAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Typed as Object, but getView casts every entry to MarkProdDocnoInfoModle. Any other element
	 * type fails with ClassCastException when its row is drawn.
	 */
	List<Object> mList;
	
	public PackInfoAdapter(Context context,List<Object> mList){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_packinfo, null);
			
			viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
			viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
			viewHolder.tv_sourceDocno = (TextView) convertView.findViewById(R.id.tv_sourceDocno);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final MarkProdDocnoInfoModle markProdDocnoInfoModle = (MarkProdDocnoInfoModle) mList.get(position);
		// Image loading is handed to MyUILUtils with the model's default image value and the row's
		// ImageView.
		MyUILUtils.displayProdImage(markProdDocnoInfoModle.defaultimage, viewHolder.img_title);
		viewHolder.tv_name.setText(markProdDocnoInfoModle.prodcode + " " + markProdDocnoInfoModle.prodname);
		// Five fields joined by single spaces in a fixed order: drawing number, fit car, area,
		// spec, then feature codes.
		viewHolder.tv_nameInfo.setText(markProdDocnoInfoModle.drowingno + " " + markProdDocnoInfoModle.fitcar + " " + markProdDocnoInfoModle.prodarea + " " + markProdDocnoInfoModle.spec + " " + markProdDocnoInfoModle.featurecodes);
		
		// Quantity gets an X prefix, so a qtys of 3 shows as X3; the source line puts a fixed
		// label before docnos.
		viewHolder.tv_nums.setText("X" + markProdDocnoInfoModle.qtys);
		viewHolder.tv_sourceDocno.setText("来源:"+ markProdDocnoInfoModle.docnos);
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_title;
		TextView tv_name;
		TextView tv_nameInfo;
		TextView tv_nums;
		TextView tv_sourceDocno;
	}

}
