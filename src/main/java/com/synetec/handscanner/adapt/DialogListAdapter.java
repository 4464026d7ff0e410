/*
 * Lists the elements of a dialog as text rows, showing each element's toString result. Rows are
 * reused through a holder kept in the view tag.
 */
package com.synetec.handscanner.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class DialogListAdapter extends BaseListAdapter {
	public DialogListAdapter(Context context, ArrayList list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent without attaching it applies the row's layout params,
			// while leaving the list to add the view itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, parent, false);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(dataList.get(position).toString());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_content;
	}
}
