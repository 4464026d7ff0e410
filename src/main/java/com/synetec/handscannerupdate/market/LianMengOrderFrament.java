/*
 * Shows a list of 50 placeholder rows whose views keep the layout's own content. The adapter is
 * attached in onVisible, which does nothing until setUserVisibleHint has reported the fragment
 * visible and has read the static LianMengOrderActivity.pag (0 to 2); all three positions attach
 * the same adapter. Tapping any row opens MarkInfoActivity with pag "3".
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

public class LianMengOrderFrament extends BaseFragment implements
		AdapterView.OnItemClickListener {

	View view;
	XListView xListView;
	/**
	 * Stays false until a visible hint arrives with pag 0 to 2, so the onVisible(0) call in
	 * onCreateView attaches nothing on its own.
	 */
	boolean isvisible = false;
	MyAdapter1 mAdapter1;
	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = mInflater.inflate(R.layout.view_listview, container,
				false);
		initView();
		onVisible(0);
		return view;
	}

	public void initView() {
		xListView = (XListView) view.findViewById(R.id.xListView);
		xListView.setOnItemClickListener(this);
		mAdapter1 = new MyAdapter1();
	}

	public void onVisible(int position) {
		// The view check is needed because setUserVisibleHint can run before onCreateView has
		// inflated the layout and found xListView.
		if (isvisible && view != null) {
			if (position == 0) {
				xListView.setAdapter(mAdapter1);
			} else if (position == 1) {
				xListView.setAdapter(mAdapter1);
			} else if (position == 2) {
				xListView.setAdapter(mAdapter1);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Any pag outside 0 to 2 leaves isvisible and the list unchanged.
			if (LianMengOrderActivity.pag == 0) {
				isvisible = true;
				onVisible(0);
			} else if (LianMengOrderActivity.pag == 1) {
				isvisible = true;
				onVisible(1);
			} else if (LianMengOrderActivity.pag == 2) {
				isvisible = true;
				onVisible(2);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent (getActivity(), MarkInfoActivity.class);
		intent.putExtra("pag", "3");
		startActivity(intent);
	}

	class MyAdapter1 extends BaseAdapter {
		@Override
		public int getCount() {
			// Fixed row count; getItem returns null and every id is 0.
			return 50;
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
			ViewHolder holder = null;
			// A new row gets its holder stored as the view's tag, and a recycled row reads it
			// back, so findViewById runs once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_u_lianmengorder, null);
				holder.dianName = (TextView) convertView
						.findViewById(R.id.dianName);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.danHao = (TextView) convertView.findViewById(R.id.danHao);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.zhiFuState = (TextView) convertView
						.findViewById(R.id.zhiFuState);
				holder.jianNums= (TextView) convertView
						.findViewById(R.id.jianNums);
				holder.renName= (TextView) convertView
						.findViewById(R.id.renName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView dianName;
		TextView money;
		TextView danHao;
		TextView time;
		TextView zhiFuState;
		TextView jianNums;
		TextView renName;
	}
}
