/*
 * Binds CarModel rows to item views showing a group header, name, optional guide price, BOM/atlas
 * and EPC tags and an image. A header is shown only where view_group differs from the previous
 * row's, so the list has to be ordered by group for each group to get a single header. The owning
 * SelectCar_MyFragment's level decides whether prices appear, and getPositionForSelection maps an
 * index letter or group name to the first matching row for jumping to a section.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 展示车辆适配器
 * 我的车辆
 */
public class SelectCar_MyAdapter extends BaseAdapter {
	Context context;
	List<CarModel> mList;
	/**
	 * Holds the fragment typed as SelectCar_MyFragment so its level field can be read while
	 * binding; the constructor's cast fails for any other fragment type.
	 */
	SelectCar_MyFragment selectCar_myFragment;
	public SelectCar_MyAdapter(Context context,Fragment selectCar_myFragment,List<CarModel> mList) {
		this.context=context;
		this.selectCar_myFragment=(SelectCar_MyFragment)selectCar_myFragment;
		this.mList=mList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		View view;
		// Rows are recycled through ViewHolder tags, so every bind has to set each view's
		// visibility explicitly; a recycled row otherwise keeps the previous row's state.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_selectcar, null);
			mViewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			mViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			mViewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			mViewHolder.tv_epcTag = (TextView) view.findViewById(R.id.tv_epcTag);
			mViewHolder.tv_bomTag = (TextView) view.findViewById(R.id.tv_bomTag);
			mViewHolder.img_title = (ImageView) view.findViewById(R.id.img_title);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		CarModel	mModel = mList.get(position);
		// The header shows on the first row and wherever the group changes; groups A, A, B give
		// visible, gone, visible.
		if (position == 0) {
			mViewHolder.tv_title.setVisibility(View.VISIBLE);
		} else {
			if (StringUtil.isSame(mModel.view_group, mList.get(position - 1).view_group)) {
				mViewHolder.tv_title.setVisibility(View.GONE);
			}else{
				mViewHolder.tv_title.setVisibility(View.VISIBLE);
			}
		}
		mViewHolder.tv_title.setText(mModel.view_group);
		mViewHolder.tv_name.setText(mModel.name);
		mViewHolder.tv_price.setText("厂商指导价:" + mModel.refer_price);
		if(selectCar_myFragment.level==0||StringUtil.isEmpty(mModel.refer_price)){//层级为0或厂商指导价为空时不显示
			mViewHolder.tv_price.setVisibility(View.GONE);
		}else {
			mViewHolder.tv_price.setVisibility(View.VISIBLE);
		}
		//图文册类型  BOM
		if (StringUtil.isSame(mModel.epckeytype, "0")) {
			mViewHolder.tv_bomTag.setVisibility(View.GONE);
		} else if (StringUtil.isSame(mModel.epckeytype, "2")) {
			mViewHolder.tv_bomTag.setVisibility(View.VISIBLE);
			mViewHolder.tv_bomTag.setText("图册");
		} else if (StringUtil.isSame(mModel.epckeytype, "3")) {
			mViewHolder.tv_bomTag.setVisibility(View.VISIBLE);
			mViewHolder.tv_bomTag.setText("BOM");
		}
		//电子EPC
		if (StringUtil.isEmpty(mModel.bom_main_key_uuid)) {
			mViewHolder.tv_epcTag.setVisibility(View.GONE);
		} else {
			mViewHolder.tv_epcTag.setVisibility(View.VISIBLE);
		}
		//图片
		if(!StringUtil.isEmpty(mModel.picurl)&&mModel.picurl.contains(".autoimg.cn")){
            if(mModel.picurl.contains("800x0_1_q87")){
				MyUILUtils.displayCarImage(mModel.picurl.replace("800x0_1_q87","t"),mViewHolder.img_title);
			}else if(mModel.picurl.contains("1200x1200_1_q100")){
				MyUILUtils.displayCarImage(mModel.picurl.replace("1200x1200_1_q100","100x100_1_q100"),mViewHolder.img_title);
			}else{
				MyUILUtils.displayCarImage(mModel.picurl,mViewHolder.img_title);
			}
		}else{
			MyUILUtils.displayCarImage(mModel.picurl,mViewHolder.img_title);
		}
		return view;
	}

	/**
	 * With type 0 the first character of each group, upper-cased, is compared with str; otherwise
	 * the whole group name is. The first matching index wins, e.g. groups "audi", "BMW" and str
	 * "A" with type 0 give 0; no match gives -1.
	 */
	public int getPositionForSelection(String str,int type) {
		for (int i = 0; i < mList.size(); i++) {
			String sortStr;
			if(type==0){
				sortStr=mList.get(i).view_group.toUpperCase().substring(0, 1);
			}else{
				sortStr=mList.get(i).view_group;
			}
			// 条件成立，则获取当前索引的值，然后遍历结束
			if(!StringUtil.isEmpty(sortStr)){
				if (sortStr.equals(str)) {
					return i;
				}
			}
		}
		// 否则，则返回-1
		return -1;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_name;
		TextView tv_price;
		TextView tv_epcTag;
		TextView tv_bomTag;
		ImageView img_title;
	}

}
