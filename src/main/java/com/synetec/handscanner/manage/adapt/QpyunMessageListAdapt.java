/*
 * Binds a mixed list of receiver messages and platform messages to list rows, and reuses each
 * inflated row through a ViewHolder kept in its tag. For each row, a read flag sets whether the
 * unread marker is shown and which colors are used: isreader for GetReceiverMessage, operation for
 * GetPlatMsgList. The time shows updatedate, or createdate when updatedate is empty. Content is
 * rendered as HTML. Platform-message HTML also gets clickable links and an image getter, and falls
 * back to the raw text if parsing throws. An item of any other type leaves the recycled row
 * showing what it last held.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.model.GetPlatMsgList;
import com.synetec.handscanner.model.GetReceiverMessage;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.URLImageGetter;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 消息列表适配器
 */
public class QpyunMessageListAdapt extends BaseAdapter{
	Context context;
	/**
	 * Items are expected to be GetReceiverMessage or GetPlatMsgList instances. The caller's list
	 * is stored by reference, so any change to it shows here.
	 */
	List<Object> mList;

	public QpyunMessageListAdapt(Context context,List<Object> mList) {
		this.context = context;
		this.mList =mList;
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
		// The id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_qpyun_message_list_item,null);
			holder.tvQpyunTitle= (TextView) convertView.findViewById(R.id.tv_qpyun_title);
			holder.tvQpyunTime= (TextView) convertView.findViewById(R.id.tv_qpyun_time);
			holder.tvMessageDescripe= (TextView) convertView.findViewById(R.id.tv_message_descripe);
			holder.ivMessageIndicate= (ImageView) convertView.findViewById(R.id.iv_message_indicate);
			convertView.setTag(holder);
		}else {
			// On a recycled row the holder comes from the tag, and old values stay on its views,
			// so every branch below resets visibility, colors and text.
			holder = (ViewHolder) convertView.getTag();
		}

		Object object = mList.get(position);
		if (object instanceof GetReceiverMessage){
			GetReceiverMessage receiverMessage = (GetReceiverMessage) object;
			// Only 1 counts as read: the marker is hidden and the read colors are used. Any other
			// value is treated as unread.
			if (receiverMessage.isreader==1){
				holder.ivMessageIndicate.setVisibility(View.GONE);
				holder.tvQpyunTitle.setTextColor(context.getResources().getColor(R.color.message_rder_title_color));
				holder.tvQpyunTime.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
				holder.tvMessageDescripe.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
			}else {
				holder.ivMessageIndicate.setVisibility(View.VISIBLE);
				holder.tvQpyunTitle.setTextColor(context.getResources().getColor(R.color.message_no_rder_title_color));
				holder.tvQpyunTime.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
				holder.tvMessageDescripe.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
			}
			holder.tvQpyunTitle.setText(receiverMessage.title);
			// updatedate is preferred when it is not empty; otherwise the creation time is shown.
			if (!StringUtil.isEmpty(receiverMessage.updatedate)){
				holder.tvQpyunTime.setText(receiverMessage.updatedate);
			}else {
				holder.tvQpyunTime.setText(receiverMessage.createdate);
			}
			holder.tvMessageDescripe.setText(Html.fromHtml(receiverMessage.content));
		}else if (object instanceof GetPlatMsgList){
			GetPlatMsgList getPlatMsgList = (GetPlatMsgList) object;
			// For platform messages, operation plays the read-flag role, with the same rule: 1 is
			// read, anything else is unread.
			if (getPlatMsgList.operation==1){  //运营消息已读
				holder.ivMessageIndicate.setVisibility(View.GONE);
				holder.tvQpyunTitle.setTextColor(context.getResources().getColor(R.color.message_rder_title_color));
				holder.tvQpyunTime.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
				holder.tvMessageDescripe.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
			}else {   //运营未读
				holder.ivMessageIndicate.setVisibility(View.VISIBLE);
				holder.tvQpyunTitle.setTextColor(context.getResources().getColor(R.color.message_no_rder_title_color));
				holder.tvQpyunTime.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
				holder.tvMessageDescripe.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
			}
			holder.tvQpyunTitle.setText(getPlatMsgList.title);
			if (!StringUtil.isEmpty(getPlatMsgList.updatedate)){
				holder.tvQpyunTime.setText(getPlatMsgList.updatedate);
			}else {
				holder.tvQpyunTime.setText(getPlatMsgList.createdate);
			}
			//解析消息
			try {
				String source = getPlatMsgList.contents;
				// LinkMovementMethod makes link spans clickable. It stays on this TextView after
				// the row is reused for a receiver message.
				holder.tvMessageDescripe.setMovementMethod(LinkMovementMethod.getInstance());
				// A new getter is made on each bind and tied to this TextView, so loaded images
				// are drawn into this row's description.
				URLImageGetter imgGetter = new URLImageGetter(context, holder.tvMessageDescripe);
				holder.tvMessageDescripe.setText( Html.fromHtml(source, imgGetter, null));
			}catch (Exception e){
				// If parsing throws for any reason, the plain contents are shown unparsed.
				holder.tvMessageDescripe.setText(getPlatMsgList.contents);
			}
		}

		return convertView;
	}
	/**
	 * Caches the four views that are looked up once per inflated row.
	 */
	class ViewHolder{
		TextView tvQpyunTitle;  //标题
		TextView tvQpyunTime;  //时间
		TextView tvMessageDescripe;  //消息描述
		ImageView ivMessageIndicate;  //消息位置标识
	}
}
