/*
 * Binds a list of contact records to rows that show a main-contact badge, an avatar image or the
 * name's last two characters, a follow state, the name with its duty, QQ, phone, birthday, up to
 * four role tags and remarks. The list holds plain Objects, and getView casts each one to
 * LinkNameModle, so every entry must be of that type. getTopParmt must be called before a row is
 * tapped, because the tap handler copies the stored customer id and name into the record it sends
 * to LinkAddAndDetailActivity.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.customer_update.LinkAddAndDetailActivity;
import com.synetec.handscannerupdate.mymodle.LinkNameModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class LinkNameAdapter extends BaseAdapter {

	Context context;

	/**
	 * Customer id and name set by getTopParmt and copied onto a record only when its row is
	 * tapped; both stay null until that call.
	 */
	String cusId;
	String cusName;

	List<Object> mList;
	/**
	 * Scratch list shared by every getView call to collect the current row's tags; it is cleared
	 * at the start of each bind, so nothing carries between rows.
	 */
	List<String> mListTemp;

	public void getTopParmt(String cusId, String cusName) {
		this.cusId = cusId;
		this.cusName = cusName;

	}

	public LinkNameAdapter(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;

		mListTemp = new ArrayList<String>();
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_linkname, null);

			vh.img_minLinkType = (ImageView) convertView.findViewById(R.id.img_minLinkType);
			vh.img_title = (ImageView) convertView.findViewById(R.id.img_title);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.img_wxType = (ImageView) convertView.findViewById(R.id.img_wxType);
			vh.tv_isAttention = (TextView) convertView.findViewById(R.id.tv_isAttention);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_qq = (TextView) convertView.findViewById(R.id.tv_qq);
			vh.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			vh.tv_birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
			vh.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
			vh.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
			vh.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
			vh.tv_tag4 = (TextView) convertView.findViewById(R.id.tv_tag4);
			vh.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			vh.img_tel = (ImageView) convertView.findViewById(R.id.img_tel);
			vh.lr_linkInfo = (LinearLayout) convertView.findViewById(R.id.lr_linkInfo);
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder) convertView.getTag();
		}
		final LinkNameModle linkNameModle = (LinkNameModle) mList.get(position);
		// The badge is visible only when ismaincontactman equals "1"; any other value hides it
		// with GONE.
		if (StringUtil.isSame(linkNameModle.ismaincontactman, "1")) {
			vh.img_minLinkType.setVisibility(View.VISIBLE);
		}else {
			vh.img_minLinkType.setVisibility(View.GONE);
		}
		
		// Only the first comma-separated image path is loaded, e.g. "a.jpg,b.jpg" shows a.jpg.
		// With no path, the old image is cleared and a round background sits behind the text
		// initials instead.
		if (!StringUtil.isEmpty(linkNameModle.liftimgs)) {
			MyUILUtils.displayImage(linkNameModle.liftimgs.split(",")[0], vh.img_title);
			vh.tv_title.setVisibility(View.GONE);
		}else {
			vh.img_title.setImageDrawable(null);
			vh.img_title.setBackgroundResource(R.drawable.textround_yuan_danhui);
			vh.tv_title.setVisibility(View.VISIBLE);
		}
		
		// Initials fallback: names of two or more characters keep their last two, e.g. a
		// four-character name keeps its third and fourth; shorter names are shown whole. linkname
		// must not be null, because length() is called on it.
		String tempTitle=linkNameModle.linkname;
		if (tempTitle.length()>=2) {
			tempTitle=tempTitle.substring(tempTitle.length()-2, tempTitle.length());
		}
		vh.tv_title.setText(tempTitle);
		
		// A non-empty thirdopenid selects the red icon and the followed label; otherwise the grey
		// icon and the pending label are shown.
		if (!StringUtil.isEmpty(linkNameModle.thirdopenid)) {
			vh.img_wxType.setBackgroundResource(R.mipmap.weixinhong);
			vh.tv_isAttention.setTextColor(context.getResources().getColor(R.color.color_qianRed));
			vh.tv_isAttention.setText("已关注");
		}else {
			vh.img_wxType.setBackgroundResource(R.mipmap.weixinhui);
			vh.tv_isAttention.setTextColor(context.getResources().getColor(R.color.color_huise));
			vh.tv_isAttention.setText("待关注");

		}
		
		if (!StringUtil.isEmpty(linkNameModle.duty)) {
			vh.tv_name.setText(linkNameModle.linkname+"("+linkNameModle.duty+")");
		}else {
			vh.tv_name.setText(linkNameModle.linkname);
		}	
		vh.tv_qq.setText("QQ: "+linkNameModle.qqnum);
		vh.tv_tel.setText("Tel: "+linkNameModle.tel);
		// The bracketed calendar label depends only on whether islunar equals "1"; the birthday
		// string is appended unchanged.
		vh.tv_birthday.setText("生日: "+(StringUtil.isSame(linkNameModle.islunar, "1")?"[公历] ":"[农历] ")+linkNameModle.birthday);

		
		// Tags are collected in a fixed order: importance level first, then three role flags, each
		// added only when its flag is exactly "1". At most four entries can result.
		mListTemp.clear();
		if (!StringUtil.isEmpty(linkNameModle.imprtlvl)) {
			mListTemp.add(linkNameModle.imprtlvl);
		
		}
		
		if (!StringUtil.isEmpty(linkNameModle.isguide)&&StringUtil.isSame(linkNameModle.isguide, "1")) {
			mListTemp.add("导购员");
		}
		
		if (!StringUtil.isEmpty(linkNameModle.ismainreceipt)&&StringUtil.isSame(linkNameModle.ismainreceipt, "1")) {
			mListTemp.add("收货人");
		}
		
		if (!StringUtil.isEmpty(linkNameModle.ismansettlement)&&StringUtil.isSame(linkNameModle.ismansettlement, "1")) {
			mListTemp.add("结算人");
		}
		
		
		// Tags fill slots from tv_tag1 upward. With one or three tags, the next slot is INVISIBLE
		// rather than GONE, so it keeps its layout space; the remaining slots are GONE.
		switch (mListTemp.size()) {
		case 0:
			vh.tv_tag1.setVisibility(View.GONE);
			vh.tv_tag2.setVisibility(View.GONE);
			vh.tv_tag3.setVisibility(View.GONE);
			vh.tv_tag4.setVisibility(View.GONE);
			break;
		case 1:
			vh.tv_tag1.setVisibility(View.VISIBLE);
			
			vh.tv_tag1.setText(mListTemp.get(0));
			vh.tv_tag2.setVisibility(View.INVISIBLE);
			vh.tv_tag3.setVisibility(View.GONE);
			vh.tv_tag4.setVisibility(View.GONE);
			break;
		case 2:
			vh.tv_tag1.setVisibility(View.VISIBLE);
			vh.tv_tag2.setVisibility(View.VISIBLE);
			
			vh.tv_tag1.setText(mListTemp.get(0));
			vh.tv_tag2.setText(mListTemp.get(1));
			
			vh.tv_tag3.setVisibility(View.GONE);
			vh.tv_tag4.setVisibility(View.GONE);
			break;
		case 3:
			vh.tv_tag1.setVisibility(View.VISIBLE);
			vh.tv_tag2.setVisibility(View.VISIBLE);
			vh.tv_tag3.setVisibility(View.VISIBLE);
			
			vh.tv_tag1.setText(mListTemp.get(0));
			vh.tv_tag2.setText(mListTemp.get(1));
			vh.tv_tag3.setText(mListTemp.get(2));
			
			vh.tv_tag4.setVisibility(View.INVISIBLE);
			
			break;
		case 4:
			vh.tv_tag1.setVisibility(View.VISIBLE);
			vh.tv_tag2.setVisibility(View.VISIBLE);
			vh.tv_tag3.setVisibility(View.VISIBLE);
			vh.tv_tag4.setVisibility(View.VISIBLE);
			
			vh.tv_tag1.setText(mListTemp.get(0));
			vh.tv_tag2.setText(mListTemp.get(1));
			vh.tv_tag3.setText(mListTemp.get(2));
			vh.tv_tag4.setText(mListTemp.get(3));
			
			break;

		default:
			vh.tv_tag1.setVisibility(View.GONE);
			vh.tv_tag2.setVisibility(View.GONE);
			vh.tv_tag3.setVisibility(View.GONE);
			vh.tv_tag4.setVisibility(View.GONE);
			break;
		}

		vh.tv_remark.setText("备注:" + linkNameModle.remarks);
		// Listeners are set again on every bind so they capture this position's record. The CALL
		// action dials directly rather than opening the dialer, and needs the CALL_PHONE
		// permission.
		vh.img_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isEmpty(linkNameModle.tel)) {
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + linkNameModle.tel));
					context.startActivity(phoneIntent);

				} else {
					ToastUtil.showToast(context, "未查找到号码!");
				}
			}
		});
		
		// The tap writes cusId and cusName into the list's own record object before putting it in
		// the intent, so the model must be Serializable or Parcelable. Context is cast to
		// Activity, and the caller's onActivityResult receives request code 66.
		vh.lr_linkInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent toIntent  = new Intent(context, LinkAddAndDetailActivity.class);
				linkNameModle.cusId =cusId;
				linkNameModle.cusName=cusName;
				toIntent.putExtra("linkNameModle", linkNameModle);
				((Activity) context).startActivityForResult(toIntent, 66);
				
			}
		});

		return convertView;
	}
	
	/**
	 * Holds a row's child views as the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView img_minLinkType;
		ImageView img_title;
		TextView tv_title;
		ImageView img_wxType;
        TextView tv_isAttention;
		TextView tv_name;
		TextView tv_qq;
		TextView tv_tel;
		TextView tv_birthday;
		TextView tv_tag1;
		TextView tv_tag2;
		TextView tv_tag3;
		TextView tv_tag4;
		TextView tv_remark;
		ImageView img_tel;
		LinearLayout lr_linkInfo;

	}

}
