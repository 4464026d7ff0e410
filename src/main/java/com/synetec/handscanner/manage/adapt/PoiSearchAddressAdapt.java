package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Rows of the keyword suggestions on the chain address map: each row shows the suggested place
 * name. The list is held by reference; the screen fills it and calls notifyDataSetChanged.
 */
public class PoiSearchAddressAdapt extends BaseAdapter {
	Context context;
	List<SuggestionResult.SuggestionInfo> list;

	public PoiSearchAddressAdapt(Context context, List<SuggestionResult.SuggestionInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null. Its later changes show up only after notifyDataSetChanged.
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
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			// Inflated with no parent, so the layout_ attributes on the row's root in the XML are
			// dropped.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_poi_search_address_item, null);
			holder.tvAddressName = (TextView) convertView.findViewById(R.id.tv_address_name);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		SuggestionResult.SuggestionInfo item = list.get(position);
		// The text is set on every bind, so a recycled row never keeps the previous suggestion.
		holder.tvAddressName.setText(item.key);
		return convertView;
	}

	class Viewholder {
		TextView tvAddressName;
	}
}
