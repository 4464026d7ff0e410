/*
 * Shows a list of XiaoShouInfoModle records as ListView rows. The caller supplies the list. For
 * each row, getView either inflates a new row or reuses a recycled one, keeps its six text views
 * in a ViewHolder tag, and fills them from the record at that position.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.XiaoShouInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class ForwardingInfoAdapter extends BaseAdapter {



	/**
	 * The list is held by reference, and getCount reads its size on every call.
	 */
	List<Object> mList;
	Context context;

	public ForwardingInfoAdapter(Context context, List<Object> mList) {
		this.mList = mList;
		this.context = context;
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
	public View getView(int position, View mView, ViewGroup root) {
		ViewHolder holder;
		// A null view means there is no recycled row, so a new row is inflated and its view
		// lookups are cached in the tag.
		if (mView == null) {
			holder = new ViewHolder();
			mView = LayoutInflater.from(context).inflate(R.layout.item_forwardinginfo_lv,
						null);
			holder.tv_prodCode = (TextView) mView.findViewById(R.id.tv_prodCode);
			holder.tv_prodName = (TextView) mView.findViewById(R.id.tv_prodName);
			holder.tv_carType = (TextView) mView.findViewById(R.id.tv_carType);
			holder.tv_drawno = (TextView) mView.findViewById(R.id.tv_drawno);
			holder.tv_adress = (TextView) mView.findViewById(R.id.tv_adress);
			holder.tv_nums = (TextView) mView.findViewById(R.id.tv_nums);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}

		// The cast throws ClassCastException for any element that is not a XiaoShouInfoModle.
		XiaoShouInfoModle xiaoShouInfoModle = (XiaoShouInfoModle)mList.get(position);

		holder.tv_prodCode.setText(xiaoShouInfoModle.getProdcode());
		holder.tv_prodName.setText(xiaoShouInfoModle.getProdname());
		// String concatenation turns a null value into the text "null" after the label.
		holder.tv_carType.setText("车型: " +xiaoShouInfoModle.getFitcar());
		holder.tv_drawno.setText("图号: " +xiaoShouInfoModle.getDrowingno());
		holder.tv_adress.setText("产地: " +xiaoShouInfoModle.getProdarea());
		holder.tv_nums.setText("数量: " +xiaoShouInfoModle.getQty());

		return mView;
	}

	/**
	 * Holds one row's six TextViews and is stored as that row view's tag.
	 */
	class ViewHolder {
		TextView tv_prodCode,tv_prodName,tv_carType,tv_drawno,tv_adress,tv_nums;

	}

}
