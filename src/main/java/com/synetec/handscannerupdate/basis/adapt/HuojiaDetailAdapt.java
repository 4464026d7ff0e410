/*
 * Binds shelf stock records to swipeable list rows for the host shelf-detail activity, and turns
 * each row's buttons into actions that activity runs. getView fills one row from a
 * HuojiaPeijianModel and attaches click handlers that open a stock-count dialog, start photograph,
 * image, or stock-flow screens, or run a server permission check before opening the count or shelf
 * dialog. Deleting a record goes through a confirmation dialog first. Rows share
 * swipeLayoutInstance: touching a row after one has been recorded refreshes the whole list. The
 * refresh makes each rebound row close its swipe layout.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.HuojiaXiangqingActivity;
import com.synetec.handscannerupdate.basis.model.HuojiaPeijianModel;
import com.synetec.handscannerupdate.warehouse.StockFlowActivity;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 		货架列表适配器
 */
public class HuojiaDetailAdapt extends BaseAdapter {

	/**
	 * Host activity that receives every dialog, update call and started activity. Results for
	 * request code 101 come back to it.
	 */
	HuojiaXiangqingActivity mHuojiaXiangqingActivity;
	List<HuojiaPeijianModel> mList;
	private TextView tv_kucunshu;
	/**
	 * storename is the warehouse name passed to the stock-flow screen and both dialogs. skid is
	 * passed only to the shelf dialog.
	 */
	private String storename,skid;
	/**
	 * Swipe layout recorded on the last touch when none was held. It is shared by all rows, so
	 * only one is remembered at a time.
	 */
	private SwipeLayout swipeLayoutInstance;

	public HuojiaDetailAdapt(Context context, List<HuojiaPeijianModel> list, String cangName, String stkid) {
		super();
		mHuojiaXiangqingActivity=(HuojiaXiangqingActivity)context;
		mList = list;
		storename = cangName;
		skid = stkid;
		if(context instanceof HuojiaXiangqingActivity){
			mHuojiaXiangqingActivity = (HuojiaXiangqingActivity)context;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		View rowView = convertView;
		// A new row is inflated and its views looked up once, then the holder is kept in the tag
		// so recycled rows skip findViewById.
		if (rowView == null) {
			viewholder=new Viewholder();
			rowView = LayoutInflater.from(mHuojiaXiangqingActivity).inflate(R.layout.view_u_huojia_detail_list_item, null);
			viewholder.swipeLayout = (SwipeLayout) rowView.findViewById(R.id.swipe_refresh_layout);
			viewholder.tv_flow= (TextView) rowView.findViewById(R.id.tv_flow);
			viewholder.tv_inventory= (TextView) rowView.findViewById(R.id.tv_inventory);
			viewholder.tv_shelves= (TextView) rowView.findViewById(R.id.tv_shelves);
			viewholder.tv_del= (TextView) rowView.findViewById(R.id.tv_del);
			viewholder.ll = rowView.findViewById(R.id.ll);
			viewholder.tv_huojiadetail_name = (TextView)rowView.findViewById(R.id.tv_huojiadetail_name);
			viewholder.tv_huojia_pandian = (TextView)rowView.findViewById(R.id.tv_huojia_pandian);
			viewholder.tv_huojia_photograph = (TextView)rowView.findViewById(R.id.tv_huojia_photograph);
			viewholder.tv_kucunshu = (TextView)rowView.findViewById(R.id.tv_kucunshu);
			viewholder.tv_huoajiadetail_content = (TextView)rowView.findViewById(R.id.tv_huoajiadetail_content);
			viewholder.iv_huojiadetail_image = (ImageView)rowView.findViewById(R.id.iv_huojiadetail_image);
			rowView.setTag(viewholder);
		}else{
			viewholder=(Viewholder) rowView.getTag();
		}
		// The count button is hidden on every bind, so its dialog handler below only runs if
		// something shows it again.
		viewholder.tv_huojia_pandian.setVisibility(View.GONE);
		final HuojiaPeijianModel huojiaPeijianModel = mList.get(position);

		// Closing the swipe on each bind stops a recycled view from keeping the previous item's
		// open state.
		setSwipeLayoutOntouch(viewholder.swipeLayout, viewholder.ll);

		MyUILUtils.displayProdImage(StringUtil.parseEmpty(huojiaPeijianModel.defaultimage), viewholder.iv_huojiadetail_image);
		viewholder.tv_kucunshu.setText(StringUtil.subZeroAndDot(huojiaPeijianModel.fqty));
		// Five fields are joined with hyphens, e.g. drawingno "D1", fitcarname "C", addressname
		// "A", spec "S", featurecodes "F" give "D1-C-A-S-F".
		StringBuffer sb = new StringBuffer();
		sb.append(huojiaPeijianModel.drawingno+"-").append(huojiaPeijianModel.fitcarname+"-")
				.append(huojiaPeijianModel.addressname+"-").append(huojiaPeijianModel.spec+"-")
				.append(huojiaPeijianModel.featurecodes);
		viewholder.tv_huojiadetail_name.setText(huojiaPeijianModel.code+" "+huojiaPeijianModel.name);
		viewholder.tv_huoajiadetail_content.setText(sb.toString());
		viewholder.tv_huojia_pandian.setOnClickListener(new View.OnClickListener() {
			// The dialog and its inputs live in the listener so the nested confirm and cancel
			// handlers can reach them. Each click builds a new dialog and replaces them.
			private AlertDialog alertDialog;
			private EditText et_shipanshu,et_shipanchengben;
			@Override
			public void onClick(View v) {
				alertDialog = new AlertDialog.Builder(mHuojiaXiangqingActivity).create();
				View view = LayoutInflater.from(mHuojiaXiangqingActivity).inflate(R.layout.dialog_u_huoajiapandian, null);
				TextView tv_keyong = (TextView)view.findViewById(R.id.tv_keyong);
				TextView tv_kucun = (TextView)view.findViewById(R.id.tv_kucun);
				TextView tv_chengben = (TextView)view.findViewById(R.id.tv_chengben);

				// When the formatted value comes back empty, the label shows 0 instead.
				if(StringUtil.subZeroAndDot(huojiaPeijianModel.cansell.toString()).equals("")) {
					tv_keyong.setText("可用:0");
				}else {
					tv_keyong.setText("可用:" + StringUtil.subZeroAndDot(huojiaPeijianModel.cansell.toString()));
				}
				if(StringUtil.subZeroAndDot(huojiaPeijianModel.fqty.toString()).equals("")) {
					tv_kucun.setText("库存:0");
				}else {
					tv_kucun.setText("库存:" + StringUtil.subZeroAndDot(huojiaPeijianModel.fqty.toString()));
				}
				if(StringUtil.subZeroAndDot(huojiaPeijianModel.dis_fprice.toString()).equals("")) {
					tv_chengben.setText("成本:0");
				}else {
					tv_chengben.setText("成本:" + StringUtil.subZeroAndDot(huojiaPeijianModel.dis_fprice.toString()));
				}
				et_shipanshu = (EditText)view.findViewById(R.id.et_shipanshu);
				et_shipanchengben = (EditText)view.findViewById(R.id.et_shipanchengben);
				et_shipanchengben.setText(StringUtil.subZeroAndDot(huojiaPeijianModel.dis_fprice.toString()));
				// A cost containing "*" cannot be edited, so the field is greyed and disabled.
				if(StringUtil.isContain(StringUtil.parseEmpty(huojiaPeijianModel.dis_fprice.toString()),"*")){
					et_shipanchengben.setBackgroundResource(R.color.color_e4e4e4);
					et_shipanchengben.setEnabled(false);
				}
				view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				view.findViewById(R.id.tv_pandian_queren).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both inputs are required. A missing one shows a toast and leaves the
						// dialog open.
						if(et_shipanshu.getText().toString().equals("")){
							ToastUtil.showToast("请补充实盘数信息");
							return;
						}
						if(et_shipanchengben.getText().toString().equals("")){
							ToastUtil.showToast("请补充实盘成本信息");
							return;
						}
						// For a locked cost the model's fprice is submitted, not the field text,
						// which only holds the "*" display value.
						if(StringUtil.isContain(StringUtil.parseEmpty(huojiaPeijianModel.dis_fprice.toString()),"*")){
							mHuojiaXiangqingActivity.updateStkQty(et_shipanshu.getText().toString(), StringUtil.parseEmpty(huojiaPeijianModel.fprice), huojiaPeijianModel.prodid);
						}else{
							mHuojiaXiangqingActivity.updateStkQty(et_shipanshu.getText().toString(), et_shipanchengben.getText().toString(), huojiaPeijianModel.prodid);
						}
						alertDialog.dismiss();
					}
				});
				alertDialog.setView(view);
				alertDialog.show();
			}
		});
		viewholder.tv_huojia_photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mHuojiaXiangqingActivity, PhotographActivity.class);
				intent.putExtra("peiId", mList.get(position).prodid.toString());
				intent.putExtra("biaoTi", mList.get(position).name.toString());
				// Request code 101 is shared with the image viewer, so the host handles both
				// results through one code.
				mHuojiaXiangqingActivity.startActivityForResult(intent, 101);
			}
		});
		viewholder.iv_huojiadetail_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An item with no default image opens the photograph screen to add one; otherwise
				// it opens the image viewer at the first picture. A null defaultimage counts as no image.
				if(mList.get(position).defaultimage == null || "".equals(mList.get(position).defaultimage.toString())) {
					Intent intent = new Intent(mHuojiaXiangqingActivity, PhotographActivity.class);
					intent.putExtra("peiId", mList.get(position).prodid.toString());
					intent.putExtra("biaoTi", mList.get(position).name.toString());
					mHuojiaXiangqingActivity.startActivityForResult(intent, 101);
				}else {
					Intent intent = new Intent(mHuojiaXiangqingActivity, ImageDisposeActivity.class);
					intent.putExtra("selectPosition","0");
					intent.putExtra("peiId", mList.get(position).prodid.toString());
					intent.putExtra("pagXianShi","1");
					mHuojiaXiangqingActivity.startActivityForResult(intent, 101);
				}
			}
		});
		viewholder.tv_flow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 查库存流水
				 */
				Intent intent = new Intent(mHuojiaXiangqingActivity, StockFlowActivity.class);
				// Stock flow is keyed by warehouse id, part code and warehouse name. It is started
				// without expecting a result.
				intent.putExtra("cangId", huojiaPeijianModel.whid);
				intent.putExtra("code", StringUtil.parseEmpty(huojiaPeijianModel.code));
				intent.putExtra("cangName",StringUtil.parseEmpty(storename));
				mHuojiaXiangqingActivity.startActivity(intent);
			}
		});
		viewholder.tv_inventory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 盘点
				 */
				BaseActivity.checkUpdataMobileRight(mHuojiaXiangqingActivity, mHuojiaXiangqingActivity.mUser, mHuojiaXiangqingActivity.getResources().getString(R.string.basis_panOrHuo_module_code), mHuojiaXiangqingActivity.getResources().getString(R.string.popedom_code_pan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String json) {
						mHuojiaXiangqingActivity.initPriceDialog("" + huojiaPeijianModel.whid, StringUtil.ifNull(huojiaPeijianModel.prodid),
								StringUtil.parseEmpty(huojiaPeijianModel.stkid), StringUtil.ifNull(huojiaPeijianModel.vendorid), StringUtil.parseEmpty(storename),
								StringUtil.ifNull(huojiaPeijianModel.cansell), "" + huojiaPeijianModel.fqty, "" + huojiaPeijianModel.fprice,
								huojiaPeijianModel.dis_fprice, huojiaPeijianModel.dis_consultprice);
					}
					@Override
					public void failure(String json) {
						// On failure the server's Message is shown if the JSON parses into a
						// ReturnValue, otherwise the generic server-error text.
						ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(mHuojiaXiangqingActivity, returnValue.Message);
						} else {
							ToastUtil.showToast(mHuojiaXiangqingActivity, mHuojiaXiangqingActivity.getString(R.string.server_error));
						}
					}
				});

			}
		});
		viewholder.tv_shelves.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same check with the shelf right code. On success the shelf dialog gets the
				// constructor's skid, not the row's stkid.
				BaseActivity.checkUpdataMobileRight(mHuojiaXiangqingActivity, mHuojiaXiangqingActivity.mUser, mHuojiaXiangqingActivity.getResources().getString(R.string.basis_panOrHuo_module_code), mHuojiaXiangqingActivity.getResources().getString(R.string.popedom_code_huo), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String json) {
						mHuojiaXiangqingActivity.initDialog("" + huojiaPeijianModel.whid, StringUtil.ifNull(huojiaPeijianModel.prodid),
								StringUtil.ifNull(huojiaPeijianModel.vendorid), StringUtil.parseEmpty(storename), StringUtil.parseEmpty(skid));
					}
					@Override
					public void failure(String json) {
						ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(mHuojiaXiangqingActivity, returnValue.Message);
						} else {
							ToastUtil.showToast(mHuojiaXiangqingActivity, mHuojiaXiangqingActivity.getString(R.string.server_error));
						}
					}
				});
			}
		});
		viewholder.tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button carries the 确定 label and the confirm button carries 取消, so the
				// listeners below are bound to those labels, not to their usual roles.
				new SweetAlertDialog(mHuojiaXiangqingActivity, SweetAlertDialog.WARNING_TYPE).setTitleText("确定删除此货架的库存记录?").setCancelText("确定").setConfirmText("取消")
						.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// 「确定删除此货架的库存记录?」的提示消息框,点击 「确定」,走删除配件商品
						mHuojiaXiangqingActivity.delStkShelfActionDeleteShelfProducts("" + huojiaPeijianModel.whid, StringUtil.ifNull(huojiaPeijianModel.prodid),
								StringUtil.parseEmpty(huojiaPeijianModel.stkid));
						sDialog.dismiss();
					}

				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).show();

			}
		});

		return rowView;
	}

	/**
	 * Closes the row's swipe and installs a touch handler on its content. With nothing recorded, a
	 * touch on a shown row records its layout. The next touch on any row clears the record and
	 * refreshes the list, so every visible row rebinds and closes. Example: touch row A and A is
	 * recorded; touch row B, the record is cleared and all rows close; the touch after that
	 * records again.
	 */
	protected void setSwipeLayoutOntouch(final SwipeLayout swipeLayout, View ll) {

		swipeLayout.close();
		ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (swipeLayoutInstance != null) {
					swipeLayoutInstance = null;
					HuojiaDetailAdapt.this.notifyDataSetChanged();
				} else {
					if (swipeLayout.isShown()) {
						swipeLayoutInstance = swipeLayout;
					}
				}
				// Returning false lets the row's normal touch and click handling go on.
				return false;
			}
		});
	}

	/**
	 * Caches one inflated row's view lookups. It is stored as the row's tag and read back when the
	 * row is recycled.
	 */
	class Viewholder{
		View ll;
		SwipeLayout swipeLayout;
		TextView tv_flow;
		TextView tv_inventory;
		TextView tv_shelves;
		TextView tv_del;
		TextView tv_huojiadetail_name,tv_keyong,tv_kucunshu,tv_kucun,tv_chengben,tv_huoajiadetail_content;
		ImageView iv_huojiadetail_image;
		TextView tv_huojia_pandian,tv_huojia_photograph;
	}

}
