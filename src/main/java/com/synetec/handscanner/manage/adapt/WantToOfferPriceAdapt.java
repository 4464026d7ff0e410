/*
 * Binds enquiry detail rows: each TableEnquiryOrderDetail in the list fills name, drawing number,
 * quantity, remark and part type name, and shows its first picture or a default one. Picture urls
 * arrive as one string separated by semicolons. Tapping the picture opens ViewPagerActivity with
 * all of them as the "mUrls" extra. Elements of other types get no binding.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.model.TableEnquiryOrderDetail;
import com.synetec.handscanner.ui.ViewPagerActivity;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我要报价：询价明细（只读）
 */
public class WantToOfferPriceAdapt extends BaseAdapter {
	Activity activity;
	List<Object> list;

	public WantToOfferPriceAdapt(Activity activity, List<Object> list) {
		super();
		this.activity = activity;
		this.list = list;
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
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_want_to_offer_price_item, null);
			viewholder.tvProduceName = (TextView) convertView.findViewById(R.id.tv_produce_name);
			viewholder.tvXinghao = (TextView) convertView.findViewById(R.id.tv_xinghao);
			viewholder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			viewholder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
			viewholder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			viewholder.ivProduce = (ImageView) convertView.findViewById(R.id.iv_produce);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		if (list.get(position) instanceof TableEnquiryOrderDetail) {
			TableEnquiryOrderDetail tableEnquiryOrderDetail = (TableEnquiryOrderDetail) list.get(position);
			viewholder.tvProduceName.setText(tableEnquiryOrderDetail.name);
			viewholder.tvXinghao.setText(tableEnquiryOrderDetail.drawingNo);
			// The quantity is prefixed with a label; a qty of 3 shows as 数量：3.
			viewholder.tvNum.setText("数量：" + tableEnquiryOrderDetail.qty);
			viewholder.tvRemark.setText(tableEnquiryOrderDetail.remark);
			viewholder.tvAddress.setText(tableEnquiryOrderDetail.partsTypeName);
			// Starts empty, so an item without urls leaves finalUrls empty and the click does
			// nothing.
			String[] s = new String[0];
			if (!StringUtil.isEmpty(tableEnquiryOrderDetail.imageUrls)) {
				// Split on ';': "a.jpg;b.jpg" gives two urls, the first shown in the row and both
				// passed to the pager.
				s = tableEnquiryOrderDetail.imageUrls.split(";");
				MyUILUtils.displayImage(s[0], viewholder.ivProduce);
			} else {
				// With no urls the row shows the bundled default_produce picture through the same
				// loader.
				MyUILUtils.displayImage("drawable://" + R.mipmap.default_produce, viewholder.ivProduce);
			}
			// Copied into a final local because the anonymous listener may only capture final
			// variables.
			final String[] finalUrls = s;
			// Replaced on every bind, so a recycled row opens this row's urls, not those of the
			// row it showed before.
			viewholder.ivProduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (finalUrls.length > 0) {
						Intent intent = new Intent(activity, ViewPagerActivity.class);
						List<Object> listImages = new ArrayList<Object>();
						for (int i = 0; i < finalUrls.length; i++) {
							listImages.add(finalUrls[i]);
						}
						// ArrayList is Serializable, so the cast lets it travel as a Serializable
						// extra.
						intent.putExtra("mUrls", (Serializable) listImages);
						activity.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	class Viewholder {
		TextView tvProduceName;//类型名称
		TextView tvXinghao;//型号
		TextView tvNum;//数量
		TextView tvRemark;//备注
		TextView tvAddress;//地区
		ImageView ivProduce;//配件图片
	}
}
