/*
 * Shows delivery photos as a row of square tiles, with an add tile in front: row 0 opens a
 * photo-source popup, and every later row shows one picture from the shared list, offset by one. A
 * choice made in the popup is passed on to the OnClickLogistics listener that the host sets.
 * Deleting a picture removes it from the same list in place and refreshes the adapter. Tapping a
 * picture opens a full-screen activity with the whole list, and its result comes back to the host
 * activity under request code 101.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow01;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.List;

/***
 * 物流订单修改 图片
 */
public class LogisticsDeliveryUpdateAdapter extends BaseAdapter{
	Context context;
	/**
	 * Held by reference, not copied, so deletions here change the caller's list; the caller must
	 * call notifyDataSetChanged after it adds pictures.
	 */
	List<PicUrlHttpOrFileModle> mList;

	public LogisticsDeliveryUpdateAdapter(Context context , List<PicUrlHttpOrFileModle> mList){
		this.context = context;
		this.mList = mList;

	}
	@Override
	public int getCount() {
		// One extra row for the add tile at position 0, so an empty list still shows that tile.
		return mList.size()+1;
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null ;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_linkaddand_detail, null);
			holder.lr_name = (LinearLayout)view.findViewById(R.id.lr_name);
			holder.img_x = (ImageView)view.findViewById(R.id.img_x);
			holder.img_title = (ImageView)view.findViewById(R.id.img_title);
			holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
			holder.img_addAndYuyin = (ImageView)view.findViewById(R.id.img_addAndYuyin);
			view.setTag(holder );

		}else{
			holder = (ViewHolder)view.getTag();
		}


		// Square tile whose side is a quarter of the window width less dip2px(96); e.g. a width of
		// 1080 and dip2px(96) = 288 give (1080 - 288) / 4 = 198 on each side.
		holder.lr_name.setLayoutParams(new LinearLayout.LayoutParams(
				(LayoutParamentUtils.getWindowParamentWidth(context)- LayoutParamentUtils.dip2px(context, 96))/4, (LayoutParamentUtils.getWindowParamentWidth(context)- LayoutParamentUtils.dip2px(context, 96))/4) );
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.lr_name.getLayoutParams();
		// These margins are raw pixels, not passed through dip2px, and the params are set again so
		// the view takes them up.
		params.leftMargin = 8;
		params.rightMargin  = 8;
		holder.lr_name.setLayoutParams(params);

		// A recycled view may come from either kind of row, so each branch sets the visibility of
		// every image it uses.
		if(position==0){
			holder.img_title.setVisibility(View.GONE);
			holder.img_x.setVisibility(View.GONE);
			holder.img_addAndYuyin.setVisibility(View.VISIBLE);
			holder.img_addAndYuyin.setPadding(LayoutParamentUtils.dip2px(context,20), LayoutParamentUtils.dip2px(context,20), LayoutParamentUtils.dip2px(context,20), LayoutParamentUtils.dip2px(context,20));
			holder.img_addAndYuyin.setBackgroundColor(context.getResources().getColor(R.color.color_kuandivider));
			holder.img_addAndYuyin.setImageResource(R.mipmap.iv_prints_add);
			holder.img_addAndYuyin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The popup is built once, on the first click, and reused afterwards; its
					// callbacks read onClickLogistics when they run, so a listener set later is
					// still used.
					if (menuWindow == null) {
						menuWindow = new SelectPicPopupWindow01(context, 7, new PopupSelectPositionResult() {

							@Override
							public void sucess(int position) {
								// Here position is the index picked in the popup and hides the row
								// position: 0 calls photograph, 1 calls photoAlbumSelect, and any
								// other value does nothing.
								if (position == 0) {
									if (onClickLogistics != null) {
										onClickLogistics.photograph();
									}
								}else if (position==1){
									if (onClickLogistics != null) {
										onClickLogistics.photoAlbumSelect();
									}
								}

							}

							@Override
							public void failue() {

							}
						});
					}
					menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		}
		else {
			holder.img_addAndYuyin.setVisibility(View.GONE);
			// Row positions are shifted by one because of the add tile, so row 1 shows
			// mList.get(0).
			final PicUrlHttpOrFileModle picUrlHttpOrFileModle = mList.get(position-1);
			if(!StringUtil.isEmpty(picUrlHttpOrFileModle.picUrlHttp)){
				MyUILUtils.displayImage(picUrlHttpOrFileModle.picUrlHttp,holder.img_title);
			}else{
				MyUILUtils.displayImage("file://"+picUrlHttpOrFileModle.picUrlFile,holder.img_title);
			}
			holder.img_x.setVisibility(View.VISIBLE);
			holder.img_x.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Removes by object rather than by index, because the captured position can be
					// stale after earlier deletions.
					mList.remove(picUrlHttpOrFileModle);
					LogisticsDeliveryUpdateAdapter.this.notifyDataSetChanged();
					ToastUtil.showmToast(context, "删除成功");
				}
			});
			holder.img_title.setVisibility(View.VISIBLE);
			holder.img_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ImageDisposeActivity.class);
					// The whole list goes along, with selectPosition as the index into it, undoing
					// the one-row shift; the result returns to context with request code 101, so
					// context must be an Activity.
					intent.putExtra("imgLinkAndSeeUrls", (Serializable) mList);
					intent.putExtra("isLinkAndSee", true );
					intent.putExtra("selectPosition", position-1);
					((Activity)context).startActivityForResult(intent, 101);
				}
			});
		}
		// The name label is hidden on every row.
		holder.tv_name.setVisibility(View.GONE);
		return view;
	}
	/**
	 * Shared by all rows; it stays null until the add tile is first clicked.
	 */
	SelectPicPopupWindow01 menuWindow ;

	OnClickLogistics onClickLogistics ;
	public void setOnClickLogistics(OnClickLogistics onClickLogistics){
		this.onClickLogistics = onClickLogistics;
	}
	/**
	 * Callbacks for the two picture sources that the add tile popup offers.
	 */
	public interface OnClickLogistics{
		void photograph();

		void photoAlbumSelect();
	}

	class ViewHolder {
		LinearLayout lr_name ;
		ImageView img_x;
		ImageView img_title;
		TextView tv_name;
		ImageView img_addAndYuyin;

	}
}
