/*
 * Adapter for a settlement list of RepairInfoDetailsBean rows. Each row shows a section title at
 * the start of a run of same-type rows and an optional delete button routed to DeleteCallback. It
 * also holds a nested list, backed by ServiceProjectItemAdapter, that shows the bean's data.
 * Separately, getProjects, getProducts and getCombos turn rows of type "1", "3" and "2" into
 * caret- and comma-separated strings.
 */
package com.synetec.handscannerupdate.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.RepairInfoDetailsBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算的适配器
 */
public class SettleAdapter extends BaseAdapter {

	Context context;
	List<Object> mList;
	/**
	 * Receives delete clicks; while null, clicks on the delete icon do nothing.
	 */
	private DeleteCallback callback;
	/**
	 * Starts false, so delete icons stay hidden until setCanDelete(true) is called.
	 */
	private boolean canDelete = false;

	public SettleAdapter(Context context, List<Object> datas) {
		this.context = context;
		this.mList = datas;

	}

	public void setCallback(DeleteCallback callback) {
		this.callback = callback;
	}

	/**
	 * Only changes rows as they are next bound; rows already on screen keep their icon state until
	 * redrawn.
	 */
	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder mHolder=null;
		View layout = null;
		if(convertView==null){
			mHolder=new ViewHolder();
			layout = LayoutInflater.from(context).inflate(R.layout.item_settle, null);
			mHolder.img_addOrCancle= (ImageView) layout.findViewById(R.id.img_addOrCancle);
			mHolder.img_delete= (ImageView) layout.findViewById(R.id.img_delete);

			mHolder.tv_name=(TextView) layout.findViewById(R.id.tv_name);
			mHolder.tv_money=(TextView) layout.findViewById(R.id.tv_money);

			mHolder.lv = layout.findViewById(R.id.lv);
			// Each inflated row owns its own nested adapter; it starts with no list, and bean.data
			// is assigned to it on every bind.
			mHolder.mAdapter = new ServiceProjectItemAdapter(context, null);
			mHolder.lv.setAdapter(mHolder.mAdapter);

			mHolder.tv_number = layout.findViewById(R.id.tv_number);
			mHolder.tv_title = layout.findViewById(R.id.tv_title);
			mHolder.tv_combo_name = layout.findViewById(R.id.tv_combo_name);
			layout.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
			layout=convertView;
		}

		final RepairInfoDetailsBean bean = (RepairInfoDetailsBean) mList.get(position);

		if (canDelete) {
			mHolder.img_delete.setVisibility(View.VISIBLE);
			// The listener is replaced on each bind so it captures the current bean and position,
			// keeping recycled rows from reporting a stale item.
			mHolder.img_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.delete(bean, position);
					}
				}
			});
			// type_ must be a numeric string here, or Integer.valueOf throws. Types above 5, such
			// as "6", "7" and "8", hide the icon set visible just above; "1" to "5" keep it.
			if (Integer.valueOf(bean.type_.trim()) > 5) {
				mHolder.img_delete.setVisibility(View.GONE);
			} else {
				mHolder.img_delete.setVisibility(View.VISIBLE);
			}
		} else {
			mHolder.img_delete.setVisibility(View.GONE);
		}

		// Reset to visible on each bind because a recycled row may have had its title hidden.
		mHolder.tv_title.setVisibility(View.VISIBLE);
		switch (bean.type_.trim()) {
			case "6":
				mHolder.tv_title.setText("配件明细");
				// The title appears only on the first row of a run of the same type, so types 6,
				// 6, 7 give titles at positions 0 and 2 and none at 1.
				if (position > 0 && bean.type_.trim().equals(((RepairInfoDetailsBean) mList.get(position - 1)).type_)) {
					mHolder.tv_title.setVisibility(View.GONE);
				}
				break;
			case "7":
				mHolder.tv_title.setText("附加明细");
				if (position > 0 && bean.type_.trim().equals(((RepairInfoDetailsBean) mList.get(position - 1)).type_)) {
					mHolder.tv_title.setVisibility(View.GONE);
				}
				break;
			case "8":
				mHolder.tv_title.setText("旧件明细");
				if (position > 0 && bean.type_.trim().equals(((RepairInfoDetailsBean) mList.get(position - 1)).type_)) {
					mHolder.tv_title.setVisibility(View.GONE);
				}
				break;
			// Any other type shows its title only at position 0, so such rows get no title unless
			// they start the list.
			default:
				mHolder.tv_title.setText("项目明细");
				if (position > 0) {
					mHolder.tv_title.setVisibility(View.GONE);
				}
				break;
		}
		// The combo line shows only when packagename is non-empty per StringUtil.isEmpty, and is
		// hidden again on recycled rows otherwise.
		if (StringUtil.isEmpty(bean.packagename)) {
			mHolder.tv_combo_name.setVisibility(View.GONE);
		} else {
			mHolder.tv_combo_name.setVisibility(View.VISIBLE);
			mHolder.tv_combo_name.setText(bean.packagename);
		}
		mHolder.tv_name.setText(StringUtil.parseEmpty(bean.pname));
		mHolder.tv_number.setText(StringUtil.parseEmpty(bean.qty));
		mHolder.tv_money.setText(StringUtil.parseEmpty(bean.price));

		// The nested list is repointed to this bean's data and then told to redraw, so a recycled
		// row does not keep the previous bean's items.
		mHolder.mAdapter.dataList = bean.data;
		mHolder.mAdapter.notifyDataSetChanged();
		
		return layout;
	}

	/**
	 * Collects type "1" rows as pid^qty^price, separated by commas. Rows with pid 10, qty 2, price
	 * 5 and pid 11, qty 1, price 8 give "10^2^5,11^1^8"; with no matching rows the result is
	 * empty.
	 */
	public String getProjects() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mList.size(); i++) {
			RepairInfoDetailsBean bean = (RepairInfoDetailsBean) mList.get(i);
			if (bean.type_ != null && bean.type_.trim().equals("1")) {
				builder.append(bean.pid + "^" + bean.qty + "^" + bean.price + ",");
			}
		}
		// Drops the trailing comma; the length check keeps an empty builder from calling
		// deleteCharAt(-1), which would throw.
		if (builder.length() > 0)
			builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	/**
	 * Like getProjects but for type "3" rows, with pname added as a fourth caret-separated field.
	 */
	public String getProducts() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mList.size(); i++) {
			RepairInfoDetailsBean bean = (RepairInfoDetailsBean) mList.get(i);
			if (bean.type_ != null && bean.type_.trim().equals("3")) {
				builder.append(bean.pid + "^" + bean.qty + "^" + bean.price + "^" + bean.pname + ",");
			}
		}
		if (builder.length() > 0)
			builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	/**
	 * Like getProjects but for type "2" rows, keyed by packageid instead of pid.
	 */
	public String getCombos() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mList.size(); i++) {
			RepairInfoDetailsBean bean = (RepairInfoDetailsBean) mList.get(i);
			if (bean.type_ != null && bean.type_.trim().equals("2")) {
				builder.append(bean.packageid + "^" + bean.qty + "^" + bean.price + ",");
			}
		}
		if (builder.length() > 0)
			builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	class ViewHolder {
		ImageView img_addOrCancle;
		ImageView img_delete;
		TextView tv_name;
		TextView tv_money;

		ListView4ScrollView lv;
		ServiceProjectItemAdapter mAdapter;

		TextView tv_number;
		TextView tv_title;
		TextView tv_combo_name;
	}

	/**
	 * Nested adapter for the sub-list inside each settlement row; it takes its context and items
	 * from BaseListAdapter's mContext and dataList.
	 */
	class ServiceProjectItemAdapter extends BaseListAdapter {

		public ServiceProjectItemAdapter(Context context, ArrayList list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			View layout;
			if (convertView == null) {
				mHolder = new ViewHolder();
				// Inflating against parent without attaching lets the row's XML layout params
				// apply inside the nested list.
				layout = LayoutInflater.from(mContext).inflate(R.layout.item_repair_details_project_item, parent, false);
				mHolder.tv_name = (TextView) layout.findViewById(R.id.tv_name);
				mHolder.tv_number = (TextView) layout.findViewById(R.id.tv_number);
				layout.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
				layout = convertView;
			}
			// Items in a bean's data list must themselves be RepairInfoDetailsBean.
			RepairInfoDetailsBean bean = (RepairInfoDetailsBean) dataList.get(position);
			mHolder.tv_name.setText(StringUtil.parseEmpty(bean.pname));
			mHolder.tv_number.setText(StringUtil.parseEmpty(bean.qty));
			return layout;
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_number;
		}
	}

	/**
	 * The adapter only reports the bean and position; removing the item from the list and
	 * refreshing is up to the implementer.
	 */
	public interface DeleteCallback {
		void delete(RepairInfoDetailsBean bean, int position);
	}
}
