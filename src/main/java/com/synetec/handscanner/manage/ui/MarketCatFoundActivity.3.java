package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;

public class MarketCatFoundActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

	public static MarketCatFoundActivity activity;
	int xiaLaPag = 1;//1代表下拉
	String danId = "";
	String keId = "";
	AlertDialog dialog;

	EditText editText;

	TextView danHaoinfo;
	boolean isSearch;
	MarkCatPeisModle markCatPeisNowModle;
	int pagJi;
	RelativeLayout relative02;
	int selectNowPosition;
	TextView tv_danHao;
	View view2;
	ImageView xiaLa;
	List<MarkCatTitleModle> markCatTitles = new ArrayList<>();
	List<MarkCatPeisModle> markCatPeis = new ArrayList<>();
	List<AllTrolleyModle> allTrollerys = new ArrayList<>();
	int page = 1;
	int pageTui = 1;
	int isRefLodPag = 1;
	int isRefLodPagTui = 1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view2, int position,
			long id) {
		// The list has a header row at index 0, so every adapter position is shifted by one to
		// index the data lists; the same offset is used in the long-click handlers below.
		selectNowPosition = position - 1;
		// xiaLaPag selects which list is showing: 1 means the parts of one trolley (markCatPeis),
		// any other value means the list of trolleys (allTrollerys).
		if (xiaLaPag == 1) {
			markCatPeisNowModle = markCatPeis.get(position - 1);
			// Urgent parts are checked first, so a part flagged both urgent and alliance-ordered
			// opens the urgent dialog.
			if("1".equals(MyStringUtil.SubZero(markCatPeis.get(selectNowPosition).getIsexigence()))){
				//1是急件
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View localView = LayoutInflater.from(this).inflate(
						R.layout.dialog_markcatjijian, null);
				// The dialog is shown before its window attributes and content view are set, since
				// the window is only fully set up once shown.
				AlertDialog dialog = builder.show();
				Display display = getWindowManager().getDefaultDisplay();

				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				// Width and height are set to the full display size so the dialog covers the
				// screen.
				params.width = display.getWidth(); // 设置宽
				params.height = display.getHeight(); // 设置高
				dialog.getWindow().setAttributes(params);
				dialog.getWindow().setContentView(localView);
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the input
				// fields inside the custom content view.
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				// pagJi records which dialog layout is open: 3 for urgent, 2 for alliance order, 1
				// for normal.
				pagJi = 3;
				onClickListener3(localView, dialog, 1);
				// The argument 1 makes getHistoryMoney look up the part just stored in
				// markCatPeisNowModle rather than a scanned part.
				getHistoryMoney(localView, dialog, 1);
			}else if("1".equals(MyStringUtil.SubZero(markCatPeis.get(selectNowPosition).getIspushtovendor().toString()))){
				//1是联盟订货
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View localView = LayoutInflater.from(this).inflate(
						R.layout.dialog_markcatlianmeng1, null);
				AlertDialog dialog = builder.show();
				Display display = getWindowManager().getDefaultDisplay();

				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				params.width = display.getWidth(); // 设置宽
				params.height = display.getHeight(); // 设置高
				dialog.getWindow().setAttributes(params);
				dialog.getWindow().setContentView(localView);
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi = 2;
				onClickListener2(localView, dialog);
				getHistoryMoney(localView, dialog, 1);
				getMengNums(localView, dialog);
			} else {
				//正常的
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View localView = LayoutInflater.from(this).inflate(
						R.layout.dialog_markcatzhengchang, null);
				AlertDialog dialog = builder.show();
				Display display = getWindowManager().getDefaultDisplay();

				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				params.width = display.getWidth(); // 设置宽
				params.height = display.getHeight(); // 设置高
				dialog.getWindow().setAttributes(params);
				dialog.getWindow().setContentView(localView);
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi = 1;
				onClickListener1(localView, dialog);
				getHistoryMoney(localView, dialog, 1);
			}
		} else {
			// Picking a trolley switches to its parts starting again from page 1, with isRefLodPag
			// 1 marking the request as a refresh rather than an append.
			isRefLodPag = 1;
			page = 1;
			xiaLa.setImageDrawable(getResources().getDrawable(
					R.mipmap.xialabai));
			// danId keeps the chosen trolley's id so later refresh and load-more calls fetch parts
			// of the same trolley.
			danId = allTrollerys.get(position - 1).id;
			getMarkCatPeis(page, danId);
			danHaoinfo.setVisibility(View.VISIBLE);
			tv_danHao.setText("单号:");
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		if (xiaLaPag == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MarketCatFoundActivity.this);
			final String[] items = { "删除" };
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A trolley must keep at least one part; the whole trolley has to be deleted
					// instead.
					if (markCatPeis.size() <= 1) {
						ToastUtil.showToast(MarketCatFoundActivity.this,
								"最后一个配件不能删除哦\n可删除此手推车");
					} else {
						// The labels are swapped: the cancel button reads "确定" and runs the
						// delete, while the confirm button reads "取消" and only dismisses.
						new SweetAlertDialog(MarketCatFoundActivity.this,
								SweetAlertDialog.WARNING_TYPE)
								.setTitleText("确定删除此配件?")
								.setCancelText("确定")
								.setConfirmText("取消")
								.showCancelButton(true)
								.setCancelClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog sDialog) {
												shanMarkCatPei(
														markCatPeis
																.get(position - 1)
																.getId()
																.toString(),
														position - 1);
												sDialog.dismiss();
											}
										})
								.setConfirmClickListener(
										new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(
													SweetAlertDialog sDialog) {
												sDialog.dismiss();
											}
										}).show();

					}
					// The item menu is closed straight away; the delete confirmation shows as its
					// own dialog.
					dialog.cancel();

				}
			});
			builder.show();
		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					MarketCatFoundActivity.this);

			String[] items1;

			// When str_isSaleStoreMinusQty is "1" the menu offers convert-to-sales-order and
			// delete; otherwise, or when it is unset, it offers audit, convert-to-quote and
			// delete.
			if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null) {
				if (StringUtil.isSame(AppContext.getInstance()
						.get("str_isSaleStoreMinusQty").toString(),
						"1")) {
					items1 = new String[] { "转销售单" , "删除" };
				} else {
					items1 = new String[] { "审核", "转报价单", "删除" };
				}

			} else {
				items1 = new String[] { "审核", "转报价单", "删除" };
			}
			// The chosen array is copied to a final local so the click listener can read its
			// length.
			final String[] items2 = items1;
			builder.setItems(items1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The menu length tells which item set is showing, so "which" is mapped to the
					// right action.
					if (items2.length == 2) {
						if (which == 0) {
							// 转销售单
							baoJiaInfo(1, allTrollerys.get(position - 1).id);
						} else {
							new SweetAlertDialog(MarketCatFoundActivity.this,
									SweetAlertDialog.WARNING_TYPE)
									.setTitleText("确定删除此手推车?")
									.setCancelText("确定")
									.setConfirmText("取消")
									.showCancelButton(true)
									.setCancelClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													shanMarkCatTui(
															allTrollerys
																	.get(position - 1).id,
															position - 1);
													sDialog.dismiss();
												}
											})
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {

												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													sDialog.dismiss();
												}
											}).show();
						}
					} else {
						if (which == 0) {
							shenHeInfo(allTrollerys.get(position - 1));
						} else if (which == 1) {
							baoJiaInfo(1, allTrollerys.get(position - 1).id);
						} else {
							new SweetAlertDialog(MarketCatFoundActivity.this,
									SweetAlertDialog.WARNING_TYPE)
									.setTitleText("确定删除此手推车?")
									.setCancelText("确定")
									.setConfirmText("取消")
									.showCancelButton(true)
									.setCancelClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													shanMarkCatTui(
															allTrollerys
																	.get(position - 1).id,
															position - 1);
													sDialog.dismiss();
												}
											})
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {

												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													sDialog.dismiss();
												}
											}).show();
						}
					}

					dialog.cancel();
				}
			});
			builder.show();
		}
		// Returning true consumes the long press, so no normal item click follows it.
		return true;
	}

	private int touchSlop;
	private int mLastFirstTop;
	private int mLastFirstPostion;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Nothing is measured until the list has a first child.
		if (view.getChildAt(0) != null) {
			int top = view.getChildAt(0).getTop();
			// When the first visible row changes, only the baseline top is reset; relative02 is
			// not toggled on this call.
			if (firstVisibleItem != mLastFirstPostion) {
				if (firstVisibleItem > mLastFirstPostion) {
					// 向下滚动
					Log.e("cs", "--->down");
				} else {
					// 向上滚动
					Log.e("cs", "--->up");
				}
				mLastFirstTop = top;
			} else if (Math.abs(top - mLastFirstTop) > touchSlop) {
				// 证明已经user在操作滚动了，根据当前top和mLastFirstTop判断即可
				if (top > mLastFirstTop) {
					relative02.setVisibility(View.VISIBLE);
				} else if (top < mLastFirstTop) {
					relative02.setVisibility(View.GONE);
				}
				mLastFirstTop = top;
			}
			// 记录最新的第一个可见位置
			mLastFirstPostion = firstVisibleItem;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh and load-more keep separate page counters and flags for the parts list (page,
		// isRefLodPag) and the trolley list (pageTui, isRefLodPagTui).
		if (xiaLaPag == 1) {
			page = 1;
			isRefLodPag = 1;
			getMarkCatPeis(page, danId);
		} else {
			pageTui = 1;
			isRefLodPagTui = 1;
			getMarkCatNums(pageTui);
		}

	}

	@Override
	public void onLoadMore() {
		if (xiaLaPag == 1) {
			// isRefLodPag 2 marks the result as a next page to append to the current list.
			isRefLodPag = 2;
			page = page + 1;
			getMarkCatPeis(page, danId);
		} else {
			isRefLodPagTui = 2;
			pageTui = pageTui + 1;
			getMarkCatNums(pageTui);
		}

	}

	public void getMartCatTitle() {
		Paramats p = new Paramats("CustomerAction.GetCustomerInfo",
				mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", userToken);
		p.setParameter("customerId", keId);
		new ApiCaller2(new GetMartCatTitle(this)).entrace(Constant.getErpUrl(this) , p, this,
				false);
	}

	public void getMarkCatPeis(int page1, String mid) {
		try {
			showLoadDialog();
			Paramats p = new Paramats("SalesOrderAction.GetSaleOrderDetail",
					mUser.rentid);
			p.setParameter("rentid", mUser.rentid);
			p.setParameter("chainid", mUser.chainid);
			p.setParameter("userid", mUser.userid);
			p.setParameter("usertoken", userToken);
			p.setParameter("mid", mid);
			// In search mode the typed product code filters the trolley's parts.
			if (isSearch) {
				p.setParameter("prodcode", editText.getText().toString());
			}
			Pager pager = new Pager();
			pager.PageIndex = page1;
			pager.PageSize = 10;
			// The pager is held in a shared static field rather than in p, so it must be set right
			// before the request is sent.
			com.synetec.handscanner.model.Pager = pager;

			new ApiCaller2(new GetMarkCatPeis(this)).entrace(Constant.getErpUrl(this) , p, this,
					false);
		} catch (Exception e) {
			// Failures while building the request are only logged; the loading dialog shown above
			// stays open.
			Log.e("异常------>>>>"+e.toString());
		}
	}

	public void getMarkCatNums(int page) {
		Paramats p = new Paramats("SalesOrderAction.GetSaleOrders",
				mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", userToken);
		// Empty strings send these filters with no value, so only customerId limits the trolleys
		// returned.
		p.setParameter("orderby", "");
		p.setParameter("beginDate", "");
		p.setParameter("endDate", "");
		p.setParameter("docno", "");
		p.setParameter("state", "");
		p.setParameter("customerId", keId);
		Pager pager = new Pager();
		pager.PageIndex = page;
		pager.PageSize = 10;
		com.synetec.handscanner.model.Pager = pager;
		new ApiCaller2(new MarkCatTui(this)).entrace(Constant.getErpUrl(this) , p, this,
				false);
	}

	/**
	 * 删除手推车
	 */
	public void shanMarkCatTui(String id, int position) {
		showLoadDialog();
		Paramats p = new Paramats("DeleteSaleOrder", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", userToken);
		// The id is passed through subZeroAndDot before sending, unlike the part id in
		// shanMarkCatPei.
		p.setParameter("id", StringUtil.subZeroAndDot(id));
		// The position is handed to the callback so it can find the deleted row in the list.
		new ApiCaller2(new ShanMarkCatTui(this, position)).entrace(Constant.getErpUrl(this) , p,
				this, false);
	}

	/***
	 * 删除配件
	 * 
	 */
	public void shanMarkCatPei(String id, int position) {
		showLoadDialog();
		Paramats p = new Paramats("DeleteSaleOrderDetial", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", userToken);
		p.setParameter("id", id);
		new ApiCaller2(new ShanMarkCatPei(this, position)).entrace(Constant.getErpUrl(this) , p,
				this, false);
	}

	String cangMaId = "";
	String saoMaPeiId = "";

	/** 获取历史价格 */
	public void getHistoryMoney(View view2, AlertDialog dialog1, int pag) {
		showLoadDialog();
		Paramats p = new Paramats(
				"SalesOrderAction.GetProductPriceInfoByProdId", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", userToken);
		// pag 1 uses the selected list part; any other value uses the ids held in saoMaPeiId and
		// cangMaId.
		if (pag == 1) {
			p.setParameter("prodId", markCatPeisNowModle.getProdid().toString());
			p.setParameter("whid", markCatPeisNowModle.getWhid().toString());
		} else {
			p.setParameter("prodId", saoMaPeiId);
			p.setParameter("whid", cangMaId);
		}
		p.setParameter("customerId", keId);
		new ApiCaller2(new GtHistoryMoney(this, view2, dialog1, pag)).entrace(Constant.getErpUrl(this) , p, this,
				false);
	}

	/** 联盟订货 */
	public void getMengNums(View view2, AlertDialog dialog1) {
		// This method needs markCatPeisNowModle to be set first, which onItemClick does before
		// calling it.
		Paramats p = new Paramats("SalesOrderAction.GetLeagueSaleOrderDetail",mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		p.setParameter("userName", mUser.username);
		p.setParameter("xpartsId", mUser.xpartscompanyid);
		p.setParameter("salOrderDetailId", markCatPeisNowModle.getId()
				.toString());
		p.setParameter("vendorXpartsId", markCatPeisNowModle.getVendorxpartsid());
		p.setParameter("prodId", markCatPeisNowModle.getProdid().toString());
		new ApiCaller2(new GetMengNums(this, view2, dialog1)).entrace(Constant.getErpUrl(this), p, this,
				false);
	}
	
	/**
	 * 审核
	 */
	public void shenHeInfo(AllTrolleyModle markmodle) {
		showLoadDialog("正在审核！");
		Paramats p = new Paramats("AuditDocno", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		p.setParameter("userName", mUser.username);
		p.setParameter("ifErp", mUser.isERP);
		p.setParameter("xpartsId", mUser.xpartscompanyid);
		p.setParameter("billType", "SO");
		p.setParameter("state", "1");
		// With no row given, the audit applies to the currently open trolley: danId, plus the
		// docno of the first title entry if one is loaded.
		if (markmodle == null) {
			if (markCatTitles != null && markCatTitles.size() > 0) {
				p.setParameter("docno",
						markCatTitles
								.get(0).getDocno());
			}
			p.setParameter("id", danId);
		} else {
			p.setParameter("docno", markmodle.getDocno());
			p.setParameter("id", markmodle.getId());
		}
		// The callback is told whether the audit came from the open trolley (null row) or from a
		// row in the trolley list.
		new ApiCaller2(new ShenHeInfo(this, markmodle == null)).entrace(Constant.getErpUrl(this) , p,
				this, false);
	}

	/**
	 * 转报价单
	 */
	public void baoJiaInfo(int type, String id) {
		showLoadDialog("正在生成报价单！");
		Paramats p = new Paramats("SalesOrderAction.ConvertSOtoSQ",
				mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		p.setParameter("userName", mUser.username);
		p.setParameter("docId", id);
		new ApiCaller2(new BaoJiaInfo(this, type)).entrace(Constant.getErpUrl(this) , p,
				this, false);
	}

}
