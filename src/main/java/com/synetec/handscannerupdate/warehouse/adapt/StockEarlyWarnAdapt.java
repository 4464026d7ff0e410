/*
 * Binds a list of stock-warning rows, each a map from string keys to values, to a list row layout.
 * Each row shows an image, product identity and details, stock and limit quantities, and an
 * above-limit or below-limit indicator. The adapter reads the caller's list directly, so the
 * count, items and views follow whatever that list holds when the framework asks. getView reuses
 * inflated rows through a holder stored in the view's tag. Values read with toString must be
 * present and non-null in every map, or that call throws.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class StockEarlyWarnAdapt extends BaseAdapter {

	Context context;
	/**
	 * The caller's list is kept by reference rather than copied, so changes made to it appear
	 * after notifyDataSetChanged.
	 */
	List<Map<String, Object>> mList;

	public StockEarlyWarnAdapt(Context context, List<Map<String, Object>> list) {
		this.context = context;
		mList = list;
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
		// The row position doubles as the id, so ids are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// Child views are inflated and looked up only for a fresh row; a recycled row brings its
		// holder back through the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new Viewholder();

			// Inflating with a null parent means the root layout params from the XML are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_u_stock_early_warn_item, null);
			
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
			holder.tv_invitory = (TextView) convertView.findViewById(R.id.tv_invitory);
			holder.tv_can_user = (TextView) convertView.findViewById(R.id.tv_can_user);
			holder.tv_shangxian = (TextView) convertView.findViewById(R.id.tv_shangxian);
			holder.tv_xiaxian = (TextView) convertView.findViewById(R.id.tv_xiaxian);
			holder.tv_shenzhi = (TextView) convertView.findViewById(R.id.tv_shenzhi);
			holder.img_upOrDown = (ImageView) convertView.findViewById(R.id.img_upOrDown);
			holder.tv_upOrDown = (TextView) convertView.findViewById(R.id.tv_upOrDown);
			convertView.setTag(holder);
			
			
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		
		// The image is always requested; when the URL string is empty, a fallback background
		// resource is also set behind it.
		MyUILUtils.displayImage(mList.get(position).get("defaultimage").toString(), holder.iv_img);
		if("".equals(mList.get(position).get("defaultimage").toString())){
			
			holder.iv_img.setBackgroundResource(R.mipmap.a11111111);
		}
		// The values are joined by string concatenation, so a missing key prints as "null" instead
		// of throwing.
		holder.tv_name.setText(mList.get(position).get("code")+"  "+mList.get(position).get("name"));
		holder.tv_details.setText(mList.get(position).get("drawingno")+"  "+
				mList.get(position).get("fitcarname")+"  "+mList.get(position).get("addressname")+"  "+
				mList.get(position).get("spec")+"  "+mList.get(position).get("featurecodes"));
		holder.tv_invitory.setText("库存："+StringUtil.subZeroAndDot(mList.get(position).get("fqty").toString()));
		holder.tv_can_user.setText("可用："+StringUtil.subZeroAndDot(mList.get(position).get("enabelqty").toString()));
		holder.tv_shangxian.setText("上限："+StringUtil.subZeroAndDot(mList.get(position).get("upperlimit").toString()));
		holder.tv_xiaxian.setText("下限："+StringUtil.subZeroAndDot(mList.get(position).get("lowerlimit").toString()));
		
		// The upper-limit indicator shows only when upperlimitqty is non-empty and its
		// SubZero-processed text parses above zero; it then gets the upper icon and colour.
		if(!StringUtil.isSame("", mList.get(position).get("upperlimitqty").toString())){
			if(Double.parseDouble(MyStringUtil.SubZero(mList.get(position).get("upperlimitqty").toString()))>0){
				holder.tv_upOrDown.setText(StringUtil.subZeroAndDot(mList.get(position).get("upperlimitqty").toString()));
				holder.tv_upOrDown.setTextColor(Color.parseColor("#FF6600"));
				holder.img_upOrDown.setImageResource(R.mipmap.shang);
				holder.tv_upOrDown.setVisibility(View.VISIBLE);
				holder.img_upOrDown.setVisibility(View.VISIBLE);
			}
		}
		// The lower check runs second, so when both quantities are positive the lower-limit text,
		// colour and icon overwrite the upper ones.
		if(!StringUtil.isSame("", mList.get(position).get("lowerlimitqty").toString())){
			
			if(Double.parseDouble(MyStringUtil.SubZero(mList.get(position).get("lowerlimitqty").toString()))>0){
				holder.tv_upOrDown.setText(StringUtil.subZeroAndDot(mList.get(position).get("lowerlimitqty").toString()));
				holder.tv_upOrDown.setTextColor(Color.parseColor("#0066FF"));
				holder.img_upOrDown.setImageResource(R.mipmap.xia);
				holder.tv_upOrDown.setVisibility(View.VISIBLE);
				holder.img_upOrDown.setVisibility(View.VISIBLE);
			}
		}
		
		// This final pass hides the indicator when both quantities are empty, or when both parse
		// to zero or less. It is the only place a recycled row loses an indicator left over from
		// its previous item. For example, with upper "5" and lower "0", the upper branch shows 5,
		// the lower branch is skipped, and 5 > 0 keeps the indicator visible.
		if(StringUtil.isSame("", mList.get(position).get("lowerlimitqty").toString()) && StringUtil.isSame("", mList.get(position).get("upperlimitqty").toString())){
			holder.tv_upOrDown.setVisibility(View.GONE);
			holder.img_upOrDown.setVisibility(View.GONE);
		}else{
			if(Double.parseDouble(MyStringUtil.SubZero(mList.get(position).get("lowerlimitqty").toString()))<=0 && Double.parseDouble(MyStringUtil.SubZero(mList.get(position).get("upperlimitqty").toString()))<=0){
				holder.tv_upOrDown.setVisibility(View.GONE);
				holder.img_upOrDown.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}

	/**
	 * The holder caches child views for one inflated row and travels with it as the view tag.
	 */
	class Viewholder {
		
		TextView tv_name,tv_details,tv_invitory,tv_can_user,tv_shangxian,tv_xiaxian,tv_shenzhi;
		TextView tv_upOrDown;
		ImageView iv_img;
		ImageView img_upOrDown;
		
	}
	

}
