/*
 * Lists PartsListBean entries with a thumbnail, description, anchor number and part number, and
 * paints one selected row in a highlight colour. The selection index is set either from an anchor
 * text, by scanning for the first bean whose anchorseq matches, or directly from a position, and
 * each setter redraws the list. One click listener per row view serves both the thumbnail, which
 * opens a full-size image dialog, and the jump icon, which hands the row position to the
 * registered JumpListener.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.ImgThumbnailUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PartsListBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class SvgPartsListAdapter extends BaseListAdapter {
	/**
	 * Index of the highlighted row, or -1 for none; getView compares it with each position.
	 */
	int selectPosition = -1;
	JumpListener jumpListener;

	public interface JumpListener {
		void jump(int postion);
	}

	public SvgPartsListAdapter(Context mContext, ArrayList dataList) {
		super(mContext, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_svg_parts, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_part_title);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			holder.llRoot = convertView.findViewById(R.id.ll_root);
			holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivJump = (ImageView) convertView.findViewById(R.id.iv_jump);

			// One listener is made per inflated row and kept in the holder, so its position has to
			// be updated on every bind.
			holder.pictureOnClickListener = new PictureOnClickListener();
			holder.ivImg.setOnClickListener(holder.pictureOnClickListener);
			holder.ivJump.setOnClickListener(holder.pictureOnClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Without this, a recycled row would open the image of, or report the jump for, the row it
		// showed before.
		holder.pictureOnClickListener.position = position;

		PartsListBean bean = (PartsListBean) dataList.get(position);

		if (selectPosition == position) {
			holder.llRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_A_2));
		}else{
			holder.llRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}

		ImgThumbnailUtil.showImage(2, bean.partimageurl, holder.ivImg, 200, 40);
		holder.tvName.setText(StringUtil.parseEmpty(bean.partdesc));
		holder.tvNumber.setText(StringUtil.parseEmpty(bean.anchorseq));
		holder.tvTitle.setText(StringUtil.parseEmpty(bean.partnumber));

		return convertView;
	}

	/** 根据选中文字高亮 */
	public void setSelectText(String text) {

		// An empty text leaves the current selection as it is but still redraws. Otherwise the
		// first bean whose anchorseq equals the text wins: anchors "1", "2", "3" with text "3"
		// give selectPosition 2, and no match gives -1.
		if (!StringUtil.isEmpty(text)) {
			selectPosition = -1;
			for (int i = 0; dataList != null && i < dataList.size(); i++) {
				if (text.equals(((PartsListBean) dataList.get(i)).anchorseq)) {
					selectPosition = i;
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	/** 根据选中移动位置高亮 */
	public void setSelectPosition(int text) {
		// The index is stored as given; a value outside the list matches no position in getView
		// and so highlights nothing.
		selectPosition = text;
		notifyDataSetChanged();
	}

	public int getSelectBean() {
		return selectPosition;
	}

	class ViewHolder {
		View llRoot;
		ImageView ivImg;
		TextView tvTitle;
		TextView tvNumber;
		TextView tvName;
		ImageView ivJump;

		PictureOnClickListener pictureOnClickListener;
	}

	public void setJumpListener(JumpListener jumpListener) {
		this.jumpListener = jumpListener;
	}

	// 点击图片查看大图，点击跳转按钮回调
	private class PictureOnClickListener implements View.OnClickListener {
		ImageView image;
		/**
		 * Built on the first image click that has a non-empty URL and reused afterwards; tapping
		 * the image or the dialog body dismisses it.
		 */
		Dialog dialogHandle;
		int position;

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_img) {
				PartsListBean bean = (PartsListBean) dataList.get(position);
				if (StringUtil.isEmpty(bean.partimageurl)) {
					return;
				}

				if (dialogHandle == null) {
					dialogHandle = new Dialog(mContext, R.style.custom_dialog);
					View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_u_printstyle, null);
					dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogHandle.setContentView(dialogView);

					image = (ImageView) dialogView.findViewById(R.id.image);

					RelativeLayout rl_x = (RelativeLayout) dialogView.findViewById(R.id.rl_x);
					rl_x.setVisibility(View.GONE);

					dialogView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialogHandle != null && dialogHandle.isShowing() && !((Activity) mContext).isFinishing()) {
								dialogHandle.dismiss();
							}
						}
					});

					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialogHandle != null && dialogHandle.isShowing() && !((Activity) mContext).isFinishing()) {
								dialogHandle.dismiss();
							}
						}
					});
				}

				// mContext is cast to Activity here, so the adapter must be built with an Activity
				// context; the dialog is not shown or dismissed while that activity is finishing.
				if (dialogHandle != null && !dialogHandle.isShowing() && !((Activity) mContext).isFinishing()) {
					dialogHandle.show();
				}
				// The image is loaded on every click, after showing, so the reused dialog shows
				// the current row's picture.
				MyUILUtils.displayProdImage(bean.partimageurl, image);
			} else if (v.getId() == R.id.iv_jump) {
				if (jumpListener != null) {
					jumpListener.jump(position);
				}
			}
		}
	}

}
