/*
 * Shows an editable form of YCPlatenDataModle rows, each with a label, a hint and an input field
 * whose text is written back into the row's message field as the user types. Each inflated view
 * owns one TextWatcher, which is pointed at whatever position the view is showing every time it is
 * rebound. This keeps the model in step without adding listeners on each rebind.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.YCPlatenDataModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class YCPlatenDataAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	public YCPlatenDataAdapter(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_yc_plantn_data, null);
			holder.tv_name = view.findViewById(R.id.tv_name);
			holder.et_message = view.findViewById(R.id.et_message);
			// The watcher is created and attached only when the view is inflated. Recycled views
			// reuse it rather than stacking more listeners.
			holder.myTextWatch = new MyTextWatch();
			holder.et_message.addTextChangedListener(holder.myTextWatch);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		YCPlatenDataModle modle =(YCPlatenDataModle) mList.get(position);
		// Point the watcher at this row before setText fires it
		holder.myTextWatch.setDatas(position);
		holder.tv_name.setText(modle.name);
		holder.et_message.setText(modle.message);
		holder.et_message.setHint(modle.hint);
		return view;
	}
	class ViewHolder {
		TextView tv_name;
		EditText et_message;
		MyTextWatch myTextWatch;
	}
	/**
	 * Writes edits into the model of the row last bound to its view. Setting the text in getView
	 * also triggers it, so the model's own text is stored back unchanged.
	 */
	class MyTextWatch implements TextWatcher{
		int position;

		void setDatas(int position){
			this.position =position;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Every entry in mList must be a YCPlatenDataModle, because of this cast.
			YCPlatenDataModle modle = (YCPlatenDataModle) mList.get(position);
			modle.message = editable.toString();
		}
	};
}
