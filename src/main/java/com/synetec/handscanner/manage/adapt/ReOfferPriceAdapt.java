/*
 * Renders enquiry order details for re-quoting: name, drawing number, quantity, price, a
 * first-image thumbnail and a product remark that can be edited. Each row holder owns one
 * RemarkWatcher, attached once at inflation. getView points that watcher at the current item, so
 * typing writes into that item's prodremarks. The remark is editable only while the host
 * activity's tv_send_price view is visible. The host is cast to InquryOfferActivity. The item
 * field tv_markRemarkVisible records whether the editor is open, so the state can be restored when
 * the row is bound again.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.InquryOfferActivity;
import com.synetec.handscanner.model.TableEnquiryOrderDetail;
import com.synetec.handscanner.ui.ViewPagerActivity;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 重新报价
 *
 */
public class ReOfferPriceAdapt extends BaseAdapter{
	Activity activity;
	List<Object> list;
	ImageLoader mImageLoader;
	public ReOfferPriceAdapt(Activity activity,List<Object> list) {
		super();
		this.activity=activity;
		this.list=list;
		mImageLoader=new ImageLoader(activity);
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
		Viewholder viewholder;
		if (convertView==null) {
			viewholder=new Viewholder();
			convertView=LayoutInflater.from(activity).inflate(R.layout.view_re_offer_price_item, null);
			viewholder.tvProduceName=(TextView) convertView.findViewById(R.id.tv_produce_name);
			viewholder.tvXinghao=(TextView) convertView.findViewById(R.id.tv_xinghao);
			viewholder.tvNum=(TextView) convertView.findViewById(R.id.tv_num);
			viewholder.tvRemark=(TextView) convertView.findViewById(R.id.tv_remark);
			viewholder.ivProduce=(ImageView) convertView.findViewById(R.id.iv_produce);
			viewholder.tvAddress=(TextView) convertView.findViewById(R.id.tv_address);
			viewholder.tvNo=(TextView) convertView.findViewById(R.id.tv_no);
			viewholder.tvPrice=(TextView) convertView.findViewById(R.id.tv_price);
			viewholder.tv_prodRemark=(TextView) convertView.findViewById(R.id.tv_prodRemark);
			viewholder.tv_prodRemarkYet=(TextView) convertView.findViewById(R.id.tv_prodRemarkYet);
			viewholder.et_prodRemark=(EditText) convertView.findViewById(R.id.et_prodRemark);
			
			// The watcher is attached only here. Rebinding only changes its target item, so
			// recycled EditTexts never gather extra listeners.
			viewholder.remarkWatcher=new RemarkWatcher();
			viewholder.et_prodRemark.addTextChangedListener(viewholder.remarkWatcher);
			convertView.setTag(viewholder);
		}else {
			viewholder=(Viewholder) convertView.getTag();
		}
		if (list.get(position) instanceof TableEnquiryOrderDetail) {
			final TableEnquiryOrderDetail tableEnquiryOrderDetail=(TableEnquiryOrderDetail) list.get(position);
			// A final copy, so the anonymous click listener can reach this row's views.
			final Viewholder holder=viewholder;
			// This must run before any setText on et_prodRemark below. Otherwise text set for this
			// item would be written into the row's previous item.
			viewholder.remarkWatcher.tableEnquiryOrderDetail=tableEnquiryOrderDetail;
			viewholder.tvProduceName.setText(tableEnquiryOrderDetail.name);
			viewholder.tvXinghao.setText(tableEnquiryOrderDetail.drawingNo);
			viewholder.tvNum.setText("数量："+tableEnquiryOrderDetail.qty);
			viewholder.tvRemark.setText(tableEnquiryOrderDetail.remark);
			viewholder.tvAddress.setText(tableEnquiryOrderDetail.partsTypeName);
			viewholder.tvNo.setText(tableEnquiryOrderDetail.productName);
			viewholder.tvPrice.setText("报价:"+tableEnquiryOrderDetail.productPrice);
			// Starts as an empty array, so finalUrls is never null. For example, imageUrls
			// "a.jpg;b.jpg" gives two URLs, and "a.jpg" becomes the thumbnail.
			String [] s=new String[0];
			if (!StringUtil.isEmpty(tableEnquiryOrderDetail.imageUrls)) {
				s=tableEnquiryOrderDetail.imageUrls.split(";");
				MyUILUtils.displayImage(s[0], viewholder.ivProduce);
			}else {
				MyUILUtils.displayImage("drawable://" + R.mipmap.default_produce, viewholder.ivProduce);
			}
			final String [] finalUrls = s;
			viewholder.ivProduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes every image URL of this item to ViewPagerActivity as a Serializable
					// list under the key "mUrls".
					if (!StringUtil.isEmpty(finalUrls)) {
						Intent intent=new Intent(activity, ViewPagerActivity.class);
						List<Object> listImages=new ArrayList<Object>();
						for (int i = 0; i < finalUrls.length; i++) {
							listImages.add(finalUrls[i]);
						}
						intent.putExtra("mUrls",(Serializable)listImages);
						activity.startActivity(intent);
					}
					
				}
			});
			// Recomputed on every bind. An item with a saved remark opens straight in editor mode.
			// An editor that was opened but left blank goes back to the label on the next bind.
			if (!StringUtil.isEmpty(tableEnquiryOrderDetail.prodremarks)) {
				tableEnquiryOrderDetail.tv_markRemarkVisible=View.GONE;
			}else {
				tableEnquiryOrderDetail.tv_markRemarkVisible=View.VISIBLE;
			}
			viewholder.tv_prodRemark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the label switches this row to editor mode and records that on the
					// item, so a rebind keeps the editor open while text exists.
					tableEnquiryOrderDetail.tv_markRemarkVisible=View.GONE;
					holder.tv_prodRemark.setVisibility(View.GONE);
					holder.et_prodRemark.setVisibility(View.VISIBLE);
					holder.tv_prodRemarkYet.setVisibility(View.VISIBLE);
					holder.tv_prodRemarkYet.setText("备注:");
				}
			});
			// This casts the activity to InquryOfferActivity, so the adapter depends on that host.
			// When the send-price view is hidden, the remark is shown as read-only text instead.
			if (activity!=null&&((InquryOfferActivity)activity).findViewById(R.id.tv_send_price).getVisibility()==View.VISIBLE) {
				if (tableEnquiryOrderDetail.tv_markRemarkVisible==View.GONE) {
					holder.tv_prodRemark.setVisibility(View.GONE);
					holder.et_prodRemark.setVisibility(View.VISIBLE);
					holder.tv_prodRemarkYet.setVisibility(View.VISIBLE);
					holder.et_prodRemark.setText(StringUtil.parseEmpty(tableEnquiryOrderDetail.prodremarks));
					holder.tv_prodRemarkYet.setText("备注:");
				}else {
					holder.tv_prodRemark.setVisibility(View.VISIBLE);
					// Cleared without the watcher, so the item's remark stays as it is.
					holder.et_prodRemark.removeTextChangedListener(holder.remarkWatcher);
					holder.et_prodRemark.setText("");
					holder.et_prodRemark.addTextChangedListener(holder.remarkWatcher);
					holder.et_prodRemark.setVisibility(View.GONE);
					holder.tv_prodRemarkYet.setVisibility(View.GONE);
				}
			}else {
				holder.tv_prodRemark.setVisibility(View.GONE);
				holder.et_prodRemark.setVisibility(View.GONE);
				holder.tv_prodRemarkYet.setVisibility(View.VISIBLE);
				// Read-only mode: the remark is appended to the label, and the editor and the add
				// label are hidden.
				holder.tv_prodRemarkYet.setText("备注:"+StringUtil.parseEmpty(tableEnquiryOrderDetail.prodremarks));
			}
			
		
		}
		return convertView;
	}
	class Viewholder{
		  
		 TextView tvProduceName;//类型名称 
		 TextView tvXinghao;//型号
		 TextView tvNum;//数量
		 TextView tvRemark;//备注
		 TextView tvAddress;//地区
		 TextView tvNo;//配件号
		 TextView tvPrice;//报价
		 ImageView ivProduce;//配件图片
		 
		 RemarkWatcher remarkWatcher;
		 TextView tv_prodRemark;
		 TextView tv_prodRemarkYet;
		 EditText et_prodRemark;
		
		
	}
	/**
	 * afterTextChanged copies the whole text into the current target's prodremarks on every edit.
	 * The target is set at bind time, before any text is set on the EditText.
	 */
	class RemarkWatcher implements TextWatcher{
		TableEnquiryOrderDetail tableEnquiryOrderDetail;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {


		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			tableEnquiryOrderDetail.prodremarks=s.toString();
		}
	}
	
}
