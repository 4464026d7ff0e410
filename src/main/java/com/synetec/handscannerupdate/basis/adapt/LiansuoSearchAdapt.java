/*
 * Shows chain names in swipeable rows for the chain search screen and keeps at most one row
 * recorded as open. Each bind closes the row, stores its position in the email view's tag and adds
 * a swipe listener. The listener updates currentOpen only when that tag still equals the position
 * it captured. Touching a row's content while one is open tells the host activity and refreshes
 * the list, which closes every visible row. Host calls happen only when the context is that
 * activity.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.LiansuoSearchActivity;
import com.synetec.handscannerupdate.basis.model.LiansuoModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class LiansuoSearchAdapt extends BaseAdapter {
	LiansuoSearchActivity mLiansuoSearchActivity;
	List<LiansuoModel> mList;
	Context context;
	/**
	 * The position of the open row, or -1 when none is open.
	 */
	public int currentOpen = -1;

	public LiansuoSearchAdapt(Context context, List<LiansuoModel> mList) {
		this.context = context;
		this.mList = mList;
		if (context instanceof LiansuoSearchActivity) {
			mLiansuoSearchActivity = (LiansuoSearchActivity) context;
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		View rowView = convertView;
		if (rowView == null) {
			viewholder = new Viewholder();
			rowView = LayoutInflater.from(context).inflate(R.layout.view_u_liansuo_search_item, null);
			viewholder.tv_liansuo_name = (TextView) rowView.findViewById(R.id.tv_liansuo_name);
			viewholder.swipeLayout = (SwipeLayout) rowView.findViewById(R.id.swipe_refresh_layout);
			viewholder.rl_content = (RelativeLayout) rowView.findViewById(R.id.rl_content);
			viewholder.tv_email = (TextView) rowView.findViewById(R.id.tv_email);
			viewholder.tv_tel = (TextView) rowView.findViewById(R.id.tv_tel);
			rowView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) rowView.getTag();
		}
		LiansuoModel liansuoModel = mList.get(position);
		viewholder.tv_liansuo_name.setText(liansuoModel.chainname);
		final SwipeLayout swipeLayout = viewholder.swipeLayout;
		// Closing on bind keeps a recycled view from showing another item's swipe state.
		viewholder.swipeLayout.close();
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {

			}

			@Override
			public void onOpen(SwipeLayout layout) {
				if (layout.isShown()) {
					// The tag holds the position the row currently shows, so a listener captured
					// for an earlier position leaves currentOpen alone.
					if ((int) viewholder.tv_email.getTag() == position) {
						currentOpen = position;
					}
				}
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onClose(SwipeLayout layout) {
				if ((int) viewholder.tv_email.getTag() == position) {
					currentOpen = -1;
				}
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}
		});
		// The position is tagged after the listener is added. The open and close checks read it
		// when the events fire.
		viewholder.tv_email.setTag(position);
		viewholder.tv_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping email shows a toast and slides the row shut.
				ToastUtil.showToast(context, "图示");
				swipeLayout.close();
			}
		});
		viewholder.rl_content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With a row open, the host is notified and a refresh closes all rows. Otherwise a
				// shown row is closed directly. Returning false lets the touch continue.
				if (currentOpen != -1) {
					if (mLiansuoSearchActivity != null) {
						mLiansuoSearchActivity.setIsScollview();
					}
					notifyDataSetChanged();
				} else {
					if (swipeLayout.isShown()) {
						if (mLiansuoSearchActivity != null) {
							mLiansuoSearchActivity.setIsScollview();
						}
						swipeLayout.close();
					}
				}
				return false;
			}
		});
		return rowView;
	}

	class Viewholder {
		RelativeLayout rl_content;
		SwipeLayout swipeLayout;
		TextView tv_liansuo_name, tv_email, tv_tel;
	}

}
