/*
 * Binds a list of string-keyed maps, one per part, to rows built from the item_inventory_query
 * layout, and reuses recycled rows through a holder stored in the row's tag. Each call to getView
 * reads the row map by key for the image URL, code and name, a detail line, the shelf and
 * warehouse labels and the add label. The add label's icon and colour depend on whether "stkid" is
 * empty, and its visibility depends on "tag". The maps must hold non-null values for
 * "defaultimage", "tag", "whname" and "stkid", because toString is called on each of them.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * 配件的全部列表
 */
public class PartsListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and to look up drawables.
	 */
	Context context;
	/**
	 * The caller's list is kept by reference, not copied, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	List<Map<String, Object>> mList;
	public int currentOpen = -1;
	public boolean isCloseSwipeLayout = false;

	public PartsListAdapter(Context context, List<Map<String, Object>> mList) {
		this.context = context;
		this.mList = mList;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The position is the id, so ids shift when rows are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public int getCount() {
		return mList.size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View root = convertView;
		Viewholder viewh;
		// Inflates and looks up views only when there is no recycled row; later binds read the
		// holder back from the tag.
		if (root == null) {
			viewh = new Viewholder();
			root = LayoutInflater.from(context).inflate(R.layout.item_inventory_query, null);

			viewh.iv_img = (ImageView) root.findViewById(R.id.iv_img);

			viewh.tv_name = (TextView) root.findViewById(R.id.tv_name);
			viewh.tv_detail = (TextView) root.findViewById(R.id.tv_detail);

			viewh.tv_warehouse = (TextView) root.findViewById(R.id.tv_warehouse);

			viewh.tv_shelf = (TextView) root.findViewById(R.id.tv_shelf);

			viewh.tv_one_key = (TextView) root.findViewById(R.id.tv_one_key);
			viewh.tv_update_shelf = (TextView) root.findViewById(R.id.tv_update_shelf);
			viewh.ly_click = (LinearLayout) root.findViewById(R.id.ly_click);
			viewh.tv_add = (TextView) root.findViewById(R.id.tv_add);

			root.setTag(viewh);
		} else {
			viewh = (Viewholder) root.getTag();
		}

		Map<String, Object> dataSet = mList.get(position);

		MyUILUtils.displayImage(dataSet.get("defaultimage").toString(), viewh.iv_img);
		// An empty image URL also sets a fixed background resource on the image view.
		if ("".equals(mList.get(position).get("defaultimage").toString())) {
			viewh.iv_img.setBackgroundResource(R.mipmap.a11111111);

		}

		viewh.tv_name.setText(mList.get(position).get("code") + "  " + mList.get(position).get("name"));

		// Six values are joined by two spaces each; a missing key prints as "null".
		viewh.tv_detail.setText(mList.get(position).get("drawingno") + "  " + mList.get(position).get("fitcarname") + "  "
				+ mList.get(position).get("addressname") + "  " + mList.get(position).get("spec") + "  " + mList.get(position).get("featurecodes") + "  "
				+ mList.get(position).get("whname"));

		// A "tag" of "0" makes the add label INVISIBLE, which keeps its space in the layout, so
		// the row does not shift.
		if (StringUtil.isSame(StringUtil.parseEmpty(mList.get(position).get("tag").toString()), "0")) {
			viewh.tv_add.setVisibility(View.INVISIBLE);
		} else {
			viewh.tv_add.setVisibility(View.VISIBLE);
		}

		viewh.tv_shelf.setVisibility(View.VISIBLE);

		// The warehouse label is hidden when "whname" is empty, although its text is still set
		// below.
		if (StringUtil.isEmpty(mList.get(position).get("whname").toString())) {
			viewh.tv_warehouse.setVisibility(View.INVISIBLE);
		} else {
			viewh.tv_warehouse.setVisibility(View.VISIBLE);
		}

		viewh.tv_shelf.setText("货架:" + mList.get(position).get("stkid").toString());

		viewh.tv_warehouse.setText("仓库:" + mList.get(position).get("whname").toString());

		// An empty "stkid" picks the add icon in blue; any shelf value picks the update icon in
		// orange.
		if (StringUtil.isEmpty(dataSet.get("stkid"))) {

			Drawable drawable = context.getResources().getDrawable(R.mipmap.tv_parts_add);
			// setCompoundDrawables draws with the bounds it is given, so without setBounds the
			// icon would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewh.tv_add.setCompoundDrawables(drawable, null, null, null);
			viewh.tv_add.setTextColor(Color.rgb(18, 150, 219));

		} else {

			Drawable drawable = context.getResources().getDrawable(R.mipmap.tv_parts_update);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewh.tv_add.setCompoundDrawables(drawable, null, null, null);
			viewh.tv_add.setTextColor(Color.rgb(255, 102, 0));

		}
		// The label text comes from "newStkid" after it passes through ifNull.
		viewh.tv_add.setText(StringUtil.ifNull(mList.get(position).get("newStkid")));
		return root;
	}

	class Viewholder {
		ImageView iv_img;
		TextView tv_name, tv_detail, tv_shelf, tv_warehouse, tv_one_key, tv_update_shelf, tv_add;
		LinearLayout ly_click;

	}
}
