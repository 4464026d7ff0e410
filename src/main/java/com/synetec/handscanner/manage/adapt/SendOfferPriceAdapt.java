/*
 * Adapts a flat, mixed list for a quotation screen into three row kinds: enquiry detail rows
 * (TableEnquiryOrderDetail), candidate product rows (RelateProducts), and extra rows (OtherView)
 * that wrap a detail for its stock flag and product images. The public map records, per detail id,
 * the product id chosen for it. A detail row fills that entry with its first candidate on first
 * bind, and a tap on a candidate row overwrites it and redraws the list. Price edits flow back
 * through text watchers that are attached only while a price field has focus, and they write into
 * whichever model the field's tag holds. Remark edits reach the detail through a per-holder
 * RemarkWatcher, and row actions are handed to SendOfferFragment.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.fragment.SendOfferFragment;
import com.synetec.handscanner.manage.ui.InquryOfferActivity;
import com.synetec.handscanner.manage.ui.SendOfferMorePriceActivity;
import com.synetec.handscanner.model.OtherView;
import com.synetec.handscanner.model.RelateProducts;
import com.synetec.handscanner.model.TableEnquiryOrderDetail;
import com.synetec.handscanner.ui.ViewPagerActivity;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//报价
public class SendOfferPriceAdapt extends BaseAdapter {

	/**
	 * Also cast to InquryOfferActivity inside getView, so the host must be that activity.
	 */
	Activity activity;
	/**
	 * Mixed rows; getItemViewType picks the row kind from the class of each element.
	 */
	List<Object> list;
	SendOfferFragment mSendOfferFragment;
	ImageLoader mImageLoader;

	/**
	 * Detail id to selected product id as a string; detail rows read it by their id and candidate
	 * rows by their enquiryOrderId, so both must use the same key.
	 */
	public Map<Integer, String> map = new HashMap<Integer, String>();

	/**
	 * Only keeps references; inquryMap maps a detail id to its candidate products.
	 */
	public SendOfferPriceAdapt(Activity activity, List<Object> list,
			SendOfferFragment mSendOfferFragment,
			Map<Integer, List<RelateProducts>> inquryMap) {
		super();
		this.activity = activity;
		this.list = list;
		this.mSendOfferFragment = mSendOfferFragment;
		mImageLoader = new ImageLoader(activity);
		this.inquryMap = inquryMap;

	}

	@Override
	public int getCount() {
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

	/**
	 * 0 for a detail, 1 for a candidate product, 2 for anything else; the type-2 branch of getView
	 * casts that element to OtherView.
	 */
	@Override
	public int getItemViewType(int position) {
		Object obj = list.get(position);
		if (obj instanceof TableEnquiryOrderDetail) {
			return 0;
		} else if (obj instanceof RelateProducts) {
			return 1;
		}
		return 2;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values from getItemViewType so ListView recycles a
		// convertView only into a row of the same kind.
		return 3;
	}

	int focus = 0;
	/**
	 * Candidates per detail id; a detail with no entry gets no candidate list, and its more-price
	 * icon is hidden.
	 */
	Map<Integer, List<RelateProducts>> inquryMap;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type chooses the layout and holder class; a recycled convertView always carries the
		// holder of this same type.
		int type = getItemViewType(position);
		ChildrenViewHolder childrenViewHolder = null;
		if (type == 0) {
			Viewholder viewHolder;

			if (convertView == null) {
				viewHolder = new Viewholder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.view_send_offer_item, null);
				viewHolder.tvProduceName = (TextView) convertView
						.findViewById(R.id.tv_produce_name);
				viewHolder.tvXinghao = (TextView) convertView
						.findViewById(R.id.tv_xinghao);
				viewHolder.tvNum = (TextView) convertView
						.findViewById(R.id.tv_num);
				viewHolder.tvRemark = (TextView) convertView
						.findViewById(R.id.tv_remark);
				viewHolder.ivProduce = (ImageView) convertView
						.findViewById(R.id.iv_produce);

				viewHolder.tvAddress = (TextView) convertView
						.findViewById(R.id.tv_address);
				viewHolder.tvSelectProduceName = (TextView) convertView
						.findViewById(R.id.tv_select_produce_name);
				viewHolder.etSelectProducePrice = (EditText) convertView
						.findViewById(R.id.et_select_produce_price);

				viewHolder.ivSelectProduceMorePrice = (ImageView) convertView
						.findViewById(R.id.iv_select_produce_more_price);
				viewHolder.lyPull = (LinearLayout) convertView
						.findViewById(R.id.ly_pull);
				viewHolder.ivClick = (ImageView) convertView
						.findViewById(R.id.iv_click);
				viewHolder.lySelectProduce = (LinearLayout) convertView
						.findViewById(R.id.ly_select_produce);

				// 备注
				viewHolder.tv_prodRemark = (TextView) convertView
						.findViewById(R.id.tv_prodRemark);
				viewHolder.tv_prodRemarkYet = (TextView) convertView
						.findViewById(R.id.tv_prodRemarkYet);
				viewHolder.et_prodRemark = (EditText) convertView
						.findViewById(R.id.et_prodRemark);
				// One RemarkWatcher per holder stays attached for the holder's whole life; only
				// its target detail changes on each bind.
				viewHolder.remarkWatcher = new RemarkWatcher();
				viewHolder.et_prodRemark
						.addTextChangedListener(viewHolder.remarkWatcher);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (Viewholder) convertView.getTag();
			}

			final TableEnquiryOrderDetail tableEnquiryOrderDetail = (TableEnquiryOrderDetail) list
					.get(position);
			// Retargeted before any setText on et_prodRemark below, so that text lands in this
			// row's detail and not in the one the view showed before recycling.
			viewHolder.remarkWatcher.tableEnquiryOrderDetail = tableEnquiryOrderDetail;
			// Detached before the programmatic setText calls below, so that bound text is neither
			// written into a model nor counted as a user change.
			if (viewHolder.priceWatcher != null) {
				viewHolder.etSelectProducePrice
						.removeTextChangedListener(viewHolder.priceWatcher);
			}
			viewHolder.tvProduceName.setText(tableEnquiryOrderDetail.name);
			viewHolder.tvXinghao.setText(tableEnquiryOrderDetail.drawingNo);
			viewHolder.tvNum.setText("数量:" + tableEnquiryOrderDetail.qty);
			viewHolder.tvRemark.setText(tableEnquiryOrderDetail.remark);
			viewHolder.tvAddress.setText(tableEnquiryOrderDetail.partsTypeName);
			// //////////品名型号图标
			List<RelateProducts> list = null;
			try {
				list = inquryMap.get(tableEnquiryOrderDetail.id);
			} catch (Exception e) {
			}

			// Product id already chosen for this detail; null until one has been recorded.
			String id = null;
			try {
				id = map.get(tableEnquiryOrderDetail.id);
			} catch (Exception e) {
			}
			viewHolder.ivSelectProduceMorePrice
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									SendOfferMorePriceActivity.class);
							activity.startActivity(intent);
						}
					});
			RelateProducts saveProduct = null;
			// The more-price icon appears only when the detail has at least one candidate.
			if (list != null && list.size() > 0) {
				viewHolder.ivSelectProduceMorePrice.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivSelectProduceMorePrice.setVisibility(View.GONE);
			}
			// First bind with candidates defaults to the first one and records it in map, so later
			// binds take the id branch. Example: candidates with productId "12" and "15" and no
			// map entry: the detail takes 12 with its name and price, and map[id] becomes "12".
			if (id == null && list != null && list.size() > 0) {
				saveProduct = list.get(0);
				tableEnquiryOrderDetail.productId = saveProduct.productId;
				tableEnquiryOrderDetail.productName = saveProduct.productName;
				tableEnquiryOrderDetail.productPrice = saveProduct.xpartsPrice;
				map.put(tableEnquiryOrderDetail.id, saveProduct.productId);
			} else {
				// Compares ids as numbers via StringUtil.parseDouble, not as strings. On a match
				// the candidate's id, name and price are copied into the detail; with no match
				// saveProduct stays null and the detail is left unchanged.
				if (id != null) {
					for (RelateProducts relateProducts : list) {
						if (StringUtil.parseDouble(id) == StringUtil
								.parseDouble(relateProducts.productId)) {
							saveProduct = relateProducts;
							tableEnquiryOrderDetail.productId = saveProduct.productId;
							tableEnquiryOrderDetail.productName = saveProduct.productName;
							tableEnquiryOrderDetail.productPrice = saveProduct.xpartsPrice;
							break;
						}
					}

				} else {
					// With no recorded selection and no candidates, the detail's own price is
					// shown.
					viewHolder.etSelectProducePrice
							.setText(StringUtil
									.subZeroAndDot(tableEnquiryOrderDetail.productPrice));
				}
			}

			// A selection counts as present if the product id parses above zero, or if both name
			// and price are non-empty; then the tick, name and price are shown, otherwise the name
			// is cleared and the tick hidden.
			if (StringUtil.parseDouble(tableEnquiryOrderDetail.productId) > 0
					|| (!StringUtil.isEmpty(tableEnquiryOrderDetail.productName) && !StringUtil
							.isEmpty(tableEnquiryOrderDetail.productPrice))) {
				viewHolder.ivClick.setVisibility(View.VISIBLE);
				viewHolder.tvSelectProduceName
						.setText(tableEnquiryOrderDetail.productName);
				viewHolder.etSelectProducePrice.setText(StringUtil
						.subZeroAndDot(tableEnquiryOrderDetail.productPrice));
			} else {
				viewHolder.tvSelectProduceName.setText("");
				viewHolder.ivClick.setVisibility(View.GONE);
			}

			// imageUrls is ';'-separated; only the first URL becomes the thumbnail, and the
			// bundled default image is used when it is empty.
			String[] urls = new String[0];
			if (!StringUtil.isEmpty(tableEnquiryOrderDetail.imageUrls)) {
				urls = tableEnquiryOrderDetail.imageUrls.split(";");
				MyUILUtils.displayImage(urls[0], viewHolder.ivProduce);
			} else {
				MyUILUtils.displayImage("drawable://" + R.mipmap.default_produce,
						viewHolder.ivProduce);
			}
			// Captured for the tap handler, which passes every URL to ViewPagerActivity as the
			// "mUrls" extra.
			final String[] finalUrls = urls;
			viewHolder.ivProduce.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isEmpty(finalUrls)) {
						Intent intent = new Intent(activity,
								ViewPagerActivity.class);
						List<String> list = new ArrayList<String>();
						for (int i = 0; i < finalUrls.length; i++) {
							list.add(finalUrls[i]);
						}

						intent.putExtra("mUrls", (Serializable) list);
						activity.startActivity(intent);
					}
				}
			});

			// show == 1 expands the product selection area; any other value collapses it.
			if (tableEnquiryOrderDetail.show == 1) {
				viewHolder.lySelectProduce.setVisibility(View.VISIBLE);
			} else {
				viewHolder.lySelectProduce.setVisibility(View.GONE);
			}
			// INVISIBLE instead of GONE keeps the pull area's space in the layout while it is
			// disabled.
			if (tableEnquiryOrderDetail.showButton == 1) {
				viewHolder.lyPull.setVisibility(View.VISIBLE);
				viewHolder.lyPull.setEnabled(true);
			} else {
				viewHolder.lyPull.setEnabled(false);
				viewHolder.lyPull.setVisibility(View.INVISIBLE);
			}

			// The selected candidate is captured for the more-price tap, which passes its whid,
			// productId and enquiryOrderId to the fragment.
			final RelateProducts prodFinal = saveProduct;
			viewHolder.ivSelectProduceMorePrice
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mSendOfferFragment.sendOfferMorePriceActivity(
									prodFinal.whid, prodFinal.productId,
									prodFinal.enquiryOrderId);
						}
					});
			// The tag tells the price watcher which model to write: the detail's productPrice when
			// no candidate is selected, otherwise the candidate's xpartsPrice.
			if (saveProduct == null) {
				viewHolder.etSelectProducePrice
						.setTag(tableEnquiryOrderDetail);
			} else {
				viewHolder.etSelectProducePrice.setTag(saveProduct);
			}
			// A recycled field can still hold focus, and its focus listener will not fire again,
			// so the watcher is reattached here after binding.
			if (viewHolder.priceWatcher != null
					&& viewHolder.etSelectProducePrice.hasFocus()) {
				viewHolder.etSelectProducePrice
						.addTextChangedListener(viewHolder.priceWatcher);
			}
			final Viewholder holderRef = viewHolder;
			// The watcher is created once per holder, attached when the field gains focus and
			// removed when it loses focus, so only text typed into a focused field updates the
			// models.
			viewHolder.etSelectProducePrice
					.setOnFocusChangeListener(new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// one watcher per holder, so that it can be removed again
							if (holderRef.priceWatcher == null) {
								holderRef.priceWatcher = MyTextWards(holderRef);
							}
							if (hasFocus) {
								holderRef.etSelectProducePrice
										.addTextChangedListener(holderRef.priceWatcher);
							} else {
								holderRef.etSelectProducePrice
										.removeTextChangedListener(holderRef.priceWatcher);
							}
						}
					});

			// The fragment receives the position as it was at bind time.
			viewHolder.lyPull.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSendOfferFragment.addData(position);
				}
			});

			// //////////备注相关
			if (!StringUtil.isEmpty(tableEnquiryOrderDetail.prodremarks)) {
				tableEnquiryOrderDetail.tv_markRemarkVisible = View.GONE;
			} else {
				tableEnquiryOrderDetail.tv_markRemarkVisible = View.VISIBLE;
			}

			// A tap switches this row to the editor and records GONE on the model, so later binds
			// also show the editor.
			viewHolder.tv_prodRemark.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tableEnquiryOrderDetail.tv_markRemarkVisible = View.GONE;
					holderRef.tv_prodRemark.setVisibility(View.GONE);
					holderRef.et_prodRemark.setVisibility(View.VISIBLE);
					holderRef.tv_prodRemarkYet.setVisibility(View.VISIBLE);
					holderRef.tv_prodRemarkYet.setText("备注:");
				}
			});

			// Remarks can be edited only while tv_send_price in the host activity is visible;
			// otherwise the row shows "备注:" followed by the remarks as read-only text.
			if (activity != null
					&& ((InquryOfferActivity) activity).findViewById(R.id.tv_send_price)
							.getVisibility() == View.VISIBLE) {
				if (tableEnquiryOrderDetail.tv_markRemarkVisible == View.GONE) {
					viewHolder.tv_prodRemark.setVisibility(View.GONE);
					viewHolder.et_prodRemark.setVisibility(View.VISIBLE);
					viewHolder.tv_prodRemarkYet.setVisibility(View.VISIBLE);
					// This setText runs through remarkWatcher, which writes the same text back
					// into prodremarks; an empty value goes in as whatever parseEmpty returns.
					viewHolder.et_prodRemark.setText(StringUtil
							.parseEmpty(tableEnquiryOrderDetail.prodremarks));
					viewHolder.tv_prodRemarkYet.setText("备注:");
				} else {
					viewHolder.tv_prodRemark.setVisibility(View.VISIBLE);
					// Cleared without the watcher, so the item's remark stays as it is.
					viewHolder.et_prodRemark
							.removeTextChangedListener(viewHolder.remarkWatcher);
					viewHolder.et_prodRemark.setText("");
					viewHolder.et_prodRemark
							.addTextChangedListener(viewHolder.remarkWatcher);
					viewHolder.et_prodRemark.setVisibility(View.GONE);
					viewHolder.tv_prodRemarkYet.setVisibility(View.GONE);
				}
			} else {
				viewHolder.tv_prodRemark.setVisibility(View.GONE);
				viewHolder.et_prodRemark.setVisibility(View.GONE);
				viewHolder.tv_prodRemarkYet.setVisibility(View.VISIBLE);
				viewHolder.tv_prodRemarkYet.setText("备注:"
						+ StringUtil
								.parseEmpty(tableEnquiryOrderDetail.prodremarks));
			}

			// //////////品名型号图标完

		} else if (getItemViewType(position) == 1) {
			if (convertView == null) {
				childrenViewHolder = new ChildrenViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.view_send_offer_item2, null);
				childrenViewHolder.rlSelectProduce = (RelativeLayout) convertView
						.findViewById(R.id.rl_select_produce);
				childrenViewHolder.ivSelectCheck = (ImageView) convertView
						.findViewById(R.id.iv_select_check);
				childrenViewHolder.tvProduceName = (TextView) convertView
						.findViewById(R.id.tv_produce_name);
				childrenViewHolder.etPrice = (EditText) convertView
						.findViewById(R.id.et_price);
				childrenViewHolder.ivMoreProducePrice = (ImageView) convertView
						.findViewById(R.id.iv_more_produce_price);
				convertView.setTag(childrenViewHolder);
			} else {
				childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
			}
			final RelateProducts relateProducts = (RelateProducts) list
					.get(position);

			childrenViewHolder.tvProduceName.setText(relateProducts.productName);
			// Same as for detail rows: the watcher is removed before the bound price is set, so
			// setting it does not rewrite xpartsPrice.
			if (childrenViewHolder.priceWatcher != null) {
				childrenViewHolder.etPrice
						.removeTextChangedListener(childrenViewHolder.priceWatcher);
			}
			childrenViewHolder.etPrice.setText(StringUtil
					.subZeroAndDot(relateProducts.xpartsPrice));

			final ChildrenViewHolder childrenViewHolder1 = childrenViewHolder;
			childrenViewHolder.etPrice
					.setOnFocusChangeListener(new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// one watcher per holder, so that it can be removed again
							if (childrenViewHolder1.priceWatcher == null) {
								childrenViewHolder1.priceWatcher = MyTextWatcher2(childrenViewHolder1);
							}
							if (hasFocus) {
								childrenViewHolder1.etPrice
										.addTextChangedListener(childrenViewHolder1.priceWatcher);
							} else {
								childrenViewHolder1.etPrice
										.removeTextChangedListener(childrenViewHolder1.priceWatcher);
							}
						}
					});
			// MyTextWatcher2 reads this tag to find the product to update, so it must be set
			// before the watcher can run.
			childrenViewHolder.etPrice.setTag(relateProducts);
			if (childrenViewHolder.priceWatcher != null
					&& childrenViewHolder.etPrice.hasFocus()) {
				childrenViewHolder.etPrice
						.addTextChangedListener(childrenViewHolder.priceWatcher);
			}
			// The check mark shows when the parent's recorded id equals this product's id as a
			// number. Example: map[7] = "12": a product "12" with enquiryOrderId 7 is checked and
			// product "15" is not; an empty or missing entry hides it.
			String str = "";
			try {
				str = map.get(relateProducts.enquiryOrderId);
			} catch (Exception e) {
			}
			if (StringUtil.isEmpty(str)
					|| StringUtil.parseDouble(str) != StringUtil
							.parseDouble(relateProducts.productId)) {
				childrenViewHolder.ivSelectCheck.setVisibility(View.GONE);
			} else {
				childrenViewHolder.ivSelectCheck.setVisibility(View.VISIBLE);
			}
			// 选择配件
			childrenViewHolder.rlSelectProduce
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Recording the choice and redrawing makes the parent detail row bind
							// again through the id branch and copy this candidate's name and
							// price.
							map.put(relateProducts.enquiryOrderId,
									relateProducts.productId);
							notifyDataSetChanged();
						}
					});

			// 更多配件报价
			childrenViewHolder.ivMoreProducePrice
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mSendOfferFragment.sendOfferMorePriceActivity(
									relateProducts.whid, relateProducts.productId, relateProducts.enquiryOrderId);
						}
					});

		} else {
			// Extra row for a detail: out-of-stock toggle, up to three images, upload, removal and
			// manual matching.
			SecondChildrenViewHolder secondChildrenViewHolder = null;
			if (convertView == null) {
				secondChildrenViewHolder = new SecondChildrenViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.view_send_offer_item3, null);
				secondChildrenViewHolder.ivImg1 = (ImageView) convertView
						.findViewById(R.id.iv_img1);
				secondChildrenViewHolder.ivImg2 = (ImageView) convertView
						.findViewById(R.id.iv_img2);
				secondChildrenViewHolder.ivImg3 = (ImageView) convertView
						.findViewById(R.id.iv_img3);
				secondChildrenViewHolder.tvOutStock = (TextView) convertView
						.findViewById(R.id.tv_out_stock);
				secondChildrenViewHolder.tvManualMatching = (TextView) convertView
						.findViewById(R.id.tv_manual_matching);
				secondChildrenViewHolder.tvAddUpload = (TextView) convertView
						.findViewById(R.id.tv_add_upload);
				secondChildrenViewHolder.ivUp = (ImageView) convertView
						.findViewById(R.id.iv_up);
				convertView.setTag(secondChildrenViewHolder);
			} else {
				secondChildrenViewHolder = (SecondChildrenViewHolder) convertView
						.getTag();
			}
			// Out-of-stock and manual matching are hidden only when a user is known and isERP
			// parses to 0; a missing fragment or user shows both.
			if (mSendOfferFragment == null || mSendOfferFragment.mUser == null
					|| StringUtil.parseDouble(mSendOfferFragment.mUser.isERP) != 0) {
				secondChildrenViewHolder.tvOutStock.setVisibility(View.VISIBLE);
				secondChildrenViewHolder.tvManualMatching
						.setVisibility(View.VISIBLE);
			} else {
				secondChildrenViewHolder.tvOutStock.setVisibility(View.GONE);
				secondChildrenViewHolder.tvManualMatching
						.setVisibility(View.GONE);
			}

			final TableEnquiryOrderDetail tableEnquiryOrderDetail = ((OtherView) list
					.get(position)).tableEnquiryOrderDetail;
			final SecondChildrenViewHolder secondChildrenViewHolder1 = secondChildrenViewHolder;
			// isOutStock 0 shows the plain label; any other value shows it with a tick.
			if (tableEnquiryOrderDetail.isOutStock == 0) {
				secondChildrenViewHolder1.tvOutStock.setText("缺货");
			} else {
				secondChildrenViewHolder1.tvOutStock.setText("√缺货");
			}
			// A recycled holder keeps earlier visibilities, so the upload button and all three
			// images are reset before the image count is applied.
			secondChildrenViewHolder1.tvAddUpload.setVisibility(View.VISIBLE);
			secondChildrenViewHolder1.ivImg1.setVisibility(View.GONE);
			secondChildrenViewHolder1.ivImg2.setVisibility(View.GONE);
			secondChildrenViewHolder1.ivImg3.setVisibility(View.GONE);
			// 现在是最多三张
			String[] imagesUrls = null;
			if (tableEnquiryOrderDetail != null
					&& !StringUtil.isEmpty(tableEnquiryOrderDetail.productImages)) {
				// productImages is ','-separated. Three or more entries hide upload and show the
				// first three; one or two keep upload visible. Example: "a,b" shows img1 and img2
				// beside the upload button.
				imagesUrls = tableEnquiryOrderDetail.productImages.split(",");

				if (imagesUrls.length == 3 || imagesUrls.length > 3) {

					secondChildrenViewHolder1.tvAddUpload
							.setVisibility(View.GONE);
					secondChildrenViewHolder.ivImg1.setVisibility(View.VISIBLE);
					secondChildrenViewHolder.ivImg2.setVisibility(View.VISIBLE);
					secondChildrenViewHolder.ivImg3.setVisibility(View.VISIBLE);
					mImageLoader.DisplayImage(imagesUrls[0],
							secondChildrenViewHolder.ivImg1, false);
					mImageLoader.DisplayImage(imagesUrls[1],
							secondChildrenViewHolder.ivImg2, false);
					mImageLoader.DisplayImage(imagesUrls[2],
							secondChildrenViewHolder.ivImg3, false);
				} else if (imagesUrls.length == 2) {
					secondChildrenViewHolder.ivImg1.setVisibility(View.VISIBLE);
					secondChildrenViewHolder.ivImg2.setVisibility(View.VISIBLE);
					mImageLoader.DisplayImage(imagesUrls[0],
							secondChildrenViewHolder.ivImg1, false);
					mImageLoader.DisplayImage(imagesUrls[1],
							secondChildrenViewHolder.ivImg2, false);
				} else if (imagesUrls.length == 1) {
					secondChildrenViewHolder.ivImg1.setVisibility(View.VISIBLE);
					mImageLoader.DisplayImage(imagesUrls[0],
							secondChildrenViewHolder.ivImg1, false);
				}
			}

			// A long press passes the detail and the slot index (0, 1, 2) to updateImageView;
			// returning false leaves the event unconsumed.
			secondChildrenViewHolder.ivImg1
					.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							mSendOfferFragment.updateImageView(
									tableEnquiryOrderDetail, 0);
							return false;
						}
					});

			secondChildrenViewHolder.ivImg2
					.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							mSendOfferFragment.updateImageView(
									tableEnquiryOrderDetail, 1);
							return false;
						}
					});

			secondChildrenViewHolder.ivImg3
					.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							mSendOfferFragment.updateImageView(
									tableEnquiryOrderDetail, 2);
							return false;
						}
					});

			// productImages is split again at tap time, so the viewer opens the image now in that
			// slot.
			secondChildrenViewHolder.ivImg1
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!StringUtil.isEmpty(tableEnquiryOrderDetail)) {
								String[] imgs = tableEnquiryOrderDetail.productImages
										.split(",");
								sendToScale(imgs[0]);
							}
						}
					});

			secondChildrenViewHolder.ivImg2
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!StringUtil.isEmpty(tableEnquiryOrderDetail)) {
								String[] imgs = tableEnquiryOrderDetail.productImages
										.split(",");
								sendToScale(imgs[1]);
							}
						}
					});

			secondChildrenViewHolder.ivImg3
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!StringUtil.isEmpty(tableEnquiryOrderDetail)) {
								String[] imgs = tableEnquiryOrderDetail.productImages
										.split(",");
								sendToScale(imgs[2]);
							}
						}
					});

			 final SecondChildrenViewHolder secondChildrenViewHolder2 = secondChildrenViewHolder;
			
			// Toggles isOutStock between 0 and 1 and updates the label directly, without a redraw,
			// then flags the host activity as changed in both cases.
			secondChildrenViewHolder.tvOutStock
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (tableEnquiryOrderDetail.isOutStock == 0) {
								tableEnquiryOrderDetail.isOutStock = 1;
								secondChildrenViewHolder2.tvOutStock.setText("√缺货");
								if (mSendOfferFragment != null) {
									mSendOfferFragment.mActivity.isAlterValue = 1;
								}
							} else {
								if (mSendOfferFragment != null) {
									mSendOfferFragment.mActivity.isAlterValue = 1;
								}
								tableEnquiryOrderDetail.isOutStock = 0;
								secondChildrenViewHolder2.tvOutStock.setText("缺货");
							}
						}
					});

			// The fragment receives the detail and a fixed 0.
			secondChildrenViewHolder.tvAddUpload
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mSendOfferFragment.addUpload(
									tableEnquiryOrderDetail, 0);
						}
					});

			// The position is captured at bind time.
			secondChildrenViewHolder.ivUp
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mSendOfferFragment.removeDate(position);
						}
					});
			secondChildrenViewHolder.tvManualMatching
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mSendOfferFragment
									.sendFittingMatch(tableEnquiryOrderDetail);
						}
					});
		}
		return convertView;
	}

	/**
	 * priceWatcher stays null until the price field first gains focus.
	 */
	class Viewholder {
		TextView tvProduceName, tvXinghao, tvNum, tvRemark, tvAddress;
		TextView tvSelectProduceName;
		EditText etSelectProducePrice;
		ImageView ivProduce, ivSelectProduceMorePrice, ivClick;
		LinearLayout lyPull, lySelectProduce;
		TextWatcher priceWatcher;

		// 备注
		TextView tv_prodRemark;
		TextView tv_prodRemarkYet;
		EditText et_prodRemark;
		RemarkWatcher remarkWatcher;

	}

	class ChildrenViewHolder {
		RelativeLayout rlSelectProduce;
		ImageView ivSelectCheck;
		TextView tvProduceName;
		EditText etPrice;
		ImageView ivMoreProducePrice;
		TextWatcher priceWatcher;
	}

	class SecondChildrenViewHolder {
		ImageView ivImg1, ivImg2, ivImg3, ivUp;
		TextView tvOutStock, tvManualMatching, tvAddUpload;
	}

	/**
	 * Builds the price watcher for a candidate row: on each change it writes the field's text into
	 * the RelateProducts held in the field's tag.
	 */
	private TextWatcher MyTextWatcher2(
			final ChildrenViewHolder childrenViewHolder) {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				RelateProducts on = (RelateProducts) childrenViewHolder.etPrice
						.getTag();
				on.xpartsPrice = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	/**
	 * Builds the price watcher for a detail row: on each change it flags the activity as changed,
	 * stores the text in productPrice or xpartsPrice depending on the tag's class, then calls
	 * setPrice on the activity.
	 */
	private TextWatcher MyTextWards(final Viewholder viewHolder) {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mSendOfferFragment != null) {
					mSendOfferFragment.mActivity.isAlterValue = 1;
				}

				TableEnquiryOrderDetail tableEnquiryOrderDetail = null;
				RelateProducts rp = null;
				Object tag = viewHolder.etSelectProducePrice.getTag();
				if (tag instanceof TableEnquiryOrderDetail) {
					tableEnquiryOrderDetail = (TableEnquiryOrderDetail) tag;
				} else if (tag instanceof RelateProducts) {
					rp = (RelateProducts) tag;
				}
				if (tableEnquiryOrderDetail != null) {
					tableEnquiryOrderDetail.productPrice = s.toString();
				} else if (rp != null) {
					rp.xpartsPrice = s.toString();
				}
				if (mSendOfferFragment != null) {
					mSendOfferFragment.mActivity.setPrice();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	/**
	 * Opens the viewer with a one-element "mUrls" list; an empty path is ignored.
	 */
	private void sendToScale(String images) {
		if (!StringUtil.isEmpty(images)) {
			Intent intent = new Intent(activity, ViewPagerActivity.class);
			List<String> list = new ArrayList<String>();
			list.add(images);
			intent.putExtra("mUrls", (Serializable) list);
			activity.startActivity(intent);
		}
	}

	/**
	 * Copies the remark editor's full text into prodremarks after each change;
	 * tableEnquiryOrderDetail must be set (done at bind) before any text changes.
	 */
	class RemarkWatcher implements TextWatcher {
		TableEnquiryOrderDetail tableEnquiryOrderDetail;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			tableEnquiryOrderDetail.prodremarks = s.toString();
		}
	}

}
