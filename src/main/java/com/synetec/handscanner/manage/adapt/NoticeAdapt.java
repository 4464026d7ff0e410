/*
 * Shows notice messages as rows with a title, a formatted creation date, an unread marker and a
 * delete control. type selects the mode: 0 shows the delete control and shows the marker unless
 * isreader parses to 1, while 1 hides both; any other value leaves both views as the recycled row
 * last had them. A delete tap calls NoticeActivity.deleMessage with the message id, and only when
 * the adapter was built with a NoticeActivity.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.NoticeActivity;
import com.synetec.handscanner.model.NoticeMessage;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class NoticeAdapt extends BaseAdapter {

	Activity activity;
	List<NoticeMessage> list;
	int type = 0;
	/**
	 * Set only when the constructing activity is a NoticeActivity; otherwise it stays null and
	 * delete taps do nothing.
	 */
	NoticeActivity mNoticeActivity;

	public NoticeAdapt(Activity activity, List<NoticeMessage> list) {
		this.activity = activity;
		this.list = list;
		if(activity instanceof NoticeActivity){
			mNoticeActivity = (NoticeActivity) activity;
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	
	public int getType() {
		return type;
	}


	/**
	 * Takes effect for rows bound after the call; rows already drawn keep their mode until the
	 * list is re-bound.
	 */
	public void setType(int type) {
		this.type = type;
	}


	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Viewholder viewholder = null;
		if(convertView==null){
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_notice_item, null);
			viewholder.ivNewNotice = (ImageView) convertView.findViewById(R.id.iv_new_notice);
			viewholder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewholder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			viewholder.lyDelete = (LinearLayout) convertView.findViewById(R.id.ly_delete);
			convertView.setTag(viewholder);
		}else{
			viewholder = (Viewholder) convertView.getTag();
		}
		final NoticeMessage noticeMessage = list.get(position);
		if(type == 0){
			viewholder.lyDelete.setVisibility(View.VISIBLE);
			// isreader is compared as a parsed number equal to 1; any other value, including one
			// that does not parse to 1, shows the new-notice marker.
			if(StringUtil.parseDouble(noticeMessage.isreader)==1){
				viewholder.ivNewNotice.setVisibility(View.GONE);
			}else{
				viewholder.ivNewNotice.setVisibility(View.VISIBLE);
			}
		}else if(type == 1){
			viewholder.ivNewNotice.setVisibility(View.GONE);
			viewholder.lyDelete.setVisibility(View.GONE);
		}
		
		// The listener is replaced on each bind so it deletes this row's message, not the one a
		// recycled view showed earlier.
		viewholder.lyDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mNoticeActivity != null){
					mNoticeActivity.deleMessage(noticeMessage.id);
				}
			}
		});
		
		viewholder.tvDate.setText(StringUtil.formatDate2(StringUtil.parseDate2(noticeMessage.createdate)));
		viewholder.tvTitle.setText(noticeMessage.title);
		return convertView;
	}
	
	class Viewholder{
		ImageView ivNewNotice;
		TextView tvTitle;
		TextView tvDate;
		LinearLayout lyDelete;
	}

	

}
