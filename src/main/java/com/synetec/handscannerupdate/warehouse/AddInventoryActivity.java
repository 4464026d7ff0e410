/*
 * Runs one stock-check document on the scanner: each code from the hardware scanner, the camera
 * screen or the search box goes to the server, which adds the product to the document held in
 * midStr. The first successful scan creates the document and returns its id. After every change
 * (scan, quantity edit, shelf edit or delete), the rows are reloaded from page 1, and after a scan
 * the matching rows are moved to the top. A warehouse dialog opens at creation, and the chosen
 * warehouseId goes with each scan. The document is audited from the audit button or from the
 * prompt shown on back.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatShouGongActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AlertSetCountDialog;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.warehouse.adapt.AddInventoryAdapt;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.DtStkCheckDetials;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//添加商品
public class AddInventoryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	ListView lvList;
	/**
	 * The same list object is handed to the adapter, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	List<DtStkCheckDetials> mList;
	AddInventoryAdapt mAddInventoryAdapt;
	EditText etSearch;
	/**
	 * This is the 1-based page index for GetStkCheckDetail. onRefresh resets it to 1 and
	 * onLoadMore increments it. Page 1 replaces the rows and later pages append.
	 */
	int page = 1;

	TextView tv_shipan;
	TextView tvWarehouse;

	/**
	 * warehouseId is set only when a store is picked in getWareHouse and is sent as storeId on
	 * every scan. warehouseStr also gates the OK button of the warehouse dialog.
	 */
	String warehouseId, warehouseStr;

	/**
	 * This is the id of the check document, sent as mid by most requests. It stays empty until a
	 * scan returns one or onStart reads it from AppContext. The back button and the audit button
	 * branch on whether it is empty.
	 */
	String midStr;

	/**
	 * This guard blocks a second audit request while one is pending. Both audit callbacks set it
	 * back to true.
	 */
	private boolean isButtonClick = true;

	/**
	 * This field holds the warehouse dialog that keylistener checks. initDialog uses a local of
	 * the same name, so the shelf dialog is never referenced here.
	 */
	Dialog agreeRefundDialog;

	static AddInventoryActivity activity;

	/**
	 * scanProductForOrder sets this flag. The next successful list load reads it to move the
	 * scanned row up, then clears it.
	 */
	boolean isScan;

	/**
	 * 配件参考价
	 */
	String upconsultpriceStr;

	/**
	 * initView runs before the static field is assigned, and it already shows the warehouse
	 * dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_inventory);
		initView();
		this.activity = this;
	}

	/**
	 * The search bar is hidden, and every click listener points back to onClick. The search box
	 * callback treats the typed text as a scan.
	 */
	private void initView() {
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.shougongAdd).setOnClickListener(this);
		findViewById(R.id.saomatianjia).setOnClickListener(this);
		findViewById(R.id.tv_shenghe).setOnClickListener(this);
		TextView tvTtitle = (TextView) findViewById(R.id.title);
		tv_shipan = (TextView) findViewById(R.id.tv_shipan);
		tvTtitle.setText("盘点");
		tvWarehouse = (TextView) findViewById(R.id.tv_warehouse);
		tvWarehouse.setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.editText);
		editSearchKey(this, etSearch, new BaseResult() {
			@Override
			public void sucess(Object obj) {
				String val = obj.toString();
				if (StringUtil.isEmpty(val)) {
					return;
				}
				// The typed text is passed as both barcode and original code, so isQpyunBarcode is
				// "1" only when the typed text itself contains "http".
				scanProductForOrder(val, val);
			}

			@Override
			public void failue() {

			}
		});
		lvList = (ListView) findViewById(R.id.lv_list);
		mList = new ArrayList<DtStkCheckDetials>();
		mAddInventoryAdapt = new AddInventoryAdapt(this, mList);
		lvList.setAdapter(mAddInventoryAdapt);
		// The warehouse dialog is shown right away, so a store can be chosen before the first
		// scan.
		initaddWarehouseDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scanner results are written into etSearch before the scan request. setSelectScan later
		// matches rows against that same text, and the prefix is sent as the original code.
		Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
			@Override
			public void sucess(String result, String result2, String prefix) {
				if (!StringUtil.isEmpty(result)) {
					etSearch.setText(result);
					scanProductForOrder(result, prefix);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here means hardware scans are handled only while this screen is in the
		// foreground.
		Common.getInstance(this).unRegisterScanBroadCast2();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen returns to the foreground. A non-empty "warehouse"
		// entry is taken as the document id. It is reset to "" first, so it is consumed only once.
		// The list is then loaded and RESULT_OK is reported to the caller.
		Object obj = AppContext.getInstance().get("warehouse");
		if (!StringUtil.isEmpty(obj)) {
			AppContext.getInstance().put("warehouse", "");
			showLoadDialog();
			midStr = obj.toString();
			setResult(RESULT_OK);
			onRefresh();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

			case R.id.rl_back:
				// With no document yet, back simply closes the screen and nothing is audited.
				if (StringUtil.isEmpty(midStr)) {
					finish();
				} else {
					new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("是否该单据审核?")
							.setCancelText("确定")
							.setConfirmText("取消")
							.showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// 标为“确定”的按钮：审核单据
									CommonWarehouse.auditStkCheck(3, "", AddInventoryActivity.this, midStr, mUser, new BaseResult() {
										@Override
										public void sucess(Object obj) {
											// On a successful audit, the document id is stored
											// under "inventoryrefresh" before closing.
											AppContext.getInstance().put("inventoryrefresh", midStr);
											finish();
										}

										@Override
										public void failue() {

										}
									});
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// 标为“取消”的按钮
									sDialog.dismiss();
									// getDatas sends FirstAuditStkCheck, and its callback closes
									// the screen on both success and failure.
									getDatas();
								}
							})
							.show();
				}
				break;
			case R.id.shougongAdd:
				// The manual add screen receives the document id and the pag_in value 3.
				intent = new Intent(this, MarketCatShouGongActivity.class);
				intent.putExtra("mid", midStr);
				intent.putExtra("pag_in", 3);
				startActivity(intent);
				break;


			case R.id.saomatianjia:
				intent = new Intent(this, MipcaActivityCapture.class);
				intent.putExtra("morevalue", 1);
				// Request code 99 is the one onActivityResult checks for.
				startActivityForResult(intent, 99);

				break;

			case R.id.tv_shenghe:
				// The audit needs a document. Without one, only a toast is shown.
				if (StringUtil.isEmpty(midStr)) {
					ToastUtil.showToast(getApplicationContext(), "还没有配件");
					return;
				}
				if (isButtonClick) {
					isButtonClick = false;
					showLoadDialog();
					CommonWarehouse.auditStkCheck(3, "", this, midStr, mUser, new BaseResult() {
						@Override
						public void sucess(Object obj) {
							dismissLoadDialog();

							isButtonClick = true;

							MobclickAgent.onEvent(AddInventoryActivity.this, "check_audit_bills", UmengparameterUtils.setParameter());
							StatService.onEvent(AddInventoryActivity.this, "check_audit_bills", "check_audit_bills", 1, UmengparameterUtils.setParameter());

							AppContext.getInstance().put("inventoryrefresh", midStr);
							finish();
						}

						@Override
						public void failue() {
							isButtonClick = true;
							dismissLoadDialog();
						}
					});
				} else {
					// A repeated tap while an audit is pending only re-shows the loading dialog.
					// No second request is sent.
					showLoadDialog();
				}
				break;

			case R.id.tv_warehouse:
				// Each tap builds and shows a new warehouse dialog, which replaces
				// agreeRefundDialog and tv_key.
				initaddWarehouseDialog();
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 99 && resultCode == RESULT_OK) {
			// The productId extra is what gets scanned, and originalCode decides isQpyunBarcode.
			// An empty productId only shows a toast.
			String barCode = data.getStringExtra("productId");// 二维码
			String originalCode = data.getStringExtra("originalCode");// 二维码原码
			if (!StringUtil.isEmpty(barCode)) {
				etSearch.setText(barCode);
				scanProductForOrder(barCode, originalCode);
			} else
				Toast.makeText(AddInventoryActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取仓库列表
	 */
	private void getWareHouse() {
		showLoadDialog();
		// The store list is fetched and shown in a picker. Picking a store sets warehouseId and
		// warehouseStr and updates both the dialog label and the header.
		CommonWarehouse.getAvailableStrores(1, this, mUser, new BaseResult() {
			@Override
			public void sucess(Object obj) {
				dismissLoadDialog();
				ArrayList<DtProducts> lists = (ArrayList<DtProducts>) obj;
				DialogUtil.initDialog(AddInventoryActivity.this, lists, 0, new BaseResult() {
					@Override
					public void sucess(Object obj) {
						DtProducts dtProducts = (DtProducts) obj;
						warehouseId = dtProducts.id;
						warehouseStr = dtProducts.name;
						if (tv_key != null) {
							tv_key.setText(warehouseStr);
						}
						tvWarehouse.setText(warehouseStr);
					}

					@Override
					public void failue() {

					}
				});
			}

			@Override
			public void failue() {
				dismissLoadDialog();
			}
		});
	}


	/**
	 * This is the label inside the most recently built warehouse dialog. It stays null until
	 * initaddWarehouseDialog first runs.
	 */
	TextView tv_key;

	/**
	 * Each call inflates a fresh dialog, and tapping the label or the search icon opens the store
	 * picker.
	 */
	public void initaddWarehouseDialog() {
		agreeRefundDialog = new Dialog(this, R.style.alertView2);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_add_warehouse, null);
		tv_key = (TextView) view.findViewById(R.id.tv_key);
		ImageView iv_search = (ImageView) view.findViewById(R.id.iv_search);
		ImageView iv_scane = (ImageView) view.findViewById(R.id.iv_scane);
		// warehouseStr is reset from the new label's starting text. That text alone decides
		// whether the dialog can be dismissed by touching outside.
		warehouseStr = tv_key.getText().toString();

		tv_key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getWareHouse();
			}
		});

		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getWareHouse();
			}
		});
		agreeRefundDialog.setOnKeyListener(keylistener);
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {// 确认

					@Override
					public void onClick(View v) {
						// OK does nothing until a store name exists, so on a first open the dialog
						// can only be left by picking a store or pressing back.
						if (StringUtil.isEmpty(warehouseStr)) {
							return;
						}
						tvWarehouse.setText(warehouseStr);
						agreeRefundDialog.dismiss();
					}
				});
		agreeRefundDialog.show();
		// The outside-touch choice is fixed when the dialog opens. A store picked later does not
		// make it dismissable by touch.
		if (StringUtil.isEmpty(warehouseStr)) {
			agreeRefundDialog.setCanceledOnTouchOutside(false);
		} else {
			agreeRefundDialog.setCanceledOnTouchOutside(true);
		}

		Window window = agreeRefundDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), CommonUtil.dip2px(this, 185));
		agreeRefundDialog.setContentView(view);
	}

	/**
	 * A first, non-repeated back press consumes the event. If the warehouse dialog is showing, it
	 * closes that dialog and then the whole screen. Repeated back events fall through as
	 * unhandled.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

				if (agreeRefundDialog != null && agreeRefundDialog.isShowing()) {
					agreeRefundDialog.dismiss();
					finish();
				}
				return true;
			} else {
				return false; // 默认返回 false
			}
		}
	};

	/**
	 * 点击修改商品数量
	 */
	public void altercount(int id, String result) {
		showLoadDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("mid", midStr);
		map.put("qty", result);
		map.put("remark", "");
		CommonWarehouse.editPurchaseDetial(3, this, mUser, map, new BaseResult() {
			@Override
			public void sucess(Object obj) {
				onRefresh();
			}

			@Override
			public void failue() {
				dismissLoadDialog();
			}
		});
	}

	/**
	 * 更新货架位
	 */
	public void initDialog(final int id) {
		final Dialog agreeRefundDialog = new Dialog(this, R.style.alertView2);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_update_shelf, null);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tvUpdateShelf = (TextView) view.findViewById(R.id.tv_update_shelf);
		final EditText et_search = (EditText) view.findViewById(R.id.et_search);

		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				agreeRefundDialog.dismiss();
			}
		});

		tvUpdateShelf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String name = et_search.getText().toString();
				if (StringUtil.isEmpty(name)) {
					ToastUtil.showToast(getApplicationContext(), "货架位不能为空");
					return;
				}
				showLoadDialog();
				CommonWarehouse.editStkCheckDetailStk(3, AddInventoryActivity.this, "" + id, midStr, mUser, name, new BaseResult() {
					@Override
					public void sucess(Object obj) {
						MobclickAgent.onEvent(AddInventoryActivity.this, "check_alter_storage", UmengparameterUtils.setParameter());
						StatService.onEvent(AddInventoryActivity.this, "check_alter_storage", "check_alter_storage", 1, UmengparameterUtils.setParameter());

						agreeRefundDialog.dismiss();
						onRefresh();
					}

					@Override
					public void failue() {
						dismissLoadDialog();
					}
				});
			}
		});

		agreeRefundDialog.show();
		Window window = agreeRefundDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), CommonUtil.dip2px(this, 185));
		agreeRefundDialog.setContentView(view);
		agreeRefundDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Once installed, the listener consumes every touch on the list while the adapter's
	 * currentOpen is not -1. This blocks scrolling until it returns to -1.
	 */
	public void setIsScollview() {
		lvList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mAddInventoryAdapt.currentOpen != -1)
					return true;
				else
					return false;
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		getSaleReturnDetail();
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request, and the rows it returns are appended.
		page++;
		getSaleReturnDetail();
	}

	/**
	 * 配件订单扫描添加
	 */
	protected void scanProductForOrder(final String barCode, final String originalCode) {
		// The flag is set before the request, so the reload after success moves the matching row
		// to the top.
		isScan = true;
		showLoadDialog();
		Paramats paramats = new Paramats("StockCheckAction.ScanProductForOrder", mUser.rentid);
		paramats.setParameter("mid", midStr);
		paramats.setParameter("storeId", warehouseId);
		paramats.setParameter("barCode", StringUtil.parseEmpty(barCode));
		// 配件参考价
		paramats.setParameter("upconsultprice", upconsultpriceStr);
		// 扫描时识别出二维码
		paramats.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http") ? "1" : "0");
		new ApiCaller2(new OnHttpListener() {

			@Override
			public void onResponseSuccess(String json) {
				dismissLoadDialog();

				// This analytics event fires only for the scan that creates the document, while
				// midStr is still empty.
				if (StringUtil.isEmpty(midStr)) {
					MobclickAgent.onEvent(AddInventoryActivity.this, "check_scan_billing", UmengparameterUtils.setParameter());
					StatService.onEvent(AddInventoryActivity.this, "check_scan_billing", "check_scan_billing", 1, UmengparameterUtils.setParameter());
				}

				VibratorUtil.Vibrate(AddInventoryActivity.this, new long[]{200, 200}, false); // 节奏数组，不重复
				// Each sound gets its own MediaPlayer, which is released when playback completes.
				MediaPlayer mp_shock = MediaPlayer.create(AddInventoryActivity.this, R.raw.right);
				mp_shock.setLooping(false);
				mp_shock.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mp_shock.start();
				ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
				String mid = StringUtil.subZeroAndDot(returnValue.getDataFieldValue("mid"));
				// Only the first successful scan adopts the returned id. Later scans keep the
				// existing document.
				if (StringUtil.isEmpty(midStr)) {
					setResult(RESULT_OK);
					midStr = mid;
				}
				// The reference price is cleared so it is sent for one accepted scan only.
				upconsultpriceStr = "";
				onRefresh();
			}

			@Override
			public void onResponseFailed(String json) {
				dismissLoadDialog();
				MediaPlayer mp_shock = MediaPlayer.create(AddInventoryActivity.this, R.raw.cuowu);
				mp_shock.setLooping(false);
				mp_shock.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mp_shock.start();
				ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
				// Only State 2 opens the reference-price prompt. Any other failure just plays the
				// error sound here.
				if (returnValue != null && returnValue.State == 2) {
					// 弹出【配件参考价】对话框
					new AlertSetCountDialog(AddInventoryActivity.this, "配件参考价", new AlertSetCountDialog.OnSelectedListener() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onDefine(String data) {
							// Negative values are refused: "-1" shows a toast, while "0" or "12.5"
							// is stored and the same scan is retried with it.
							if (StringUtil.parseDouble(data) < 0) {
								ToastUtil.showToast(AddInventoryActivity.this, "请输入正确的参考价");
								return;
							}
							upconsultpriceStr = data;
							// 重新调该方法
							scanProductForOrder(barCode, originalCode);
						}
					}).show();
				}
			}

			@Override
			public void onRequestPrepared() {
				dismissLoadDialog();
			}

		}).entrace(Constant.getErpUrl(this), paramats, this, false);
	}


	/**
	 * 删除
	 */
	public void deleteStkCheckDetail(int id) {

		showLoadDialog();
		// The row with this id is removed from document midStr.
		Paramats paramats = new Paramats("StockCheckAction.DeleteStkCheckDetail", mUser.rentid);
		paramats.setParameter("mid", midStr);
		paramats.setParameter("id", id);

		new ApiCaller2(new OnHttpListener() {

			@Override
			public void onResponseSuccess(String json) {
				// The loading dialog stays up until the reload's callback hides it.
				onRefresh();
			}

			@Override
			public void onResponseFailed(String json) {
				dismissLoadDialog();
				ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
				if (returnValue != null) {
					ToastUtil.showToast(AddInventoryActivity.this, returnValue.Message);
				} else {
					ToastUtil.showToast(AddInventoryActivity.this, getString(R.string.server_error));
				}
			}

			@Override
			public void onRequestPrepared() {
			}

		}).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * 请求数据
	 */
	protected void getSaleReturnDetail() {
		// This loads one page of up to 200 rows for document midStr, with an empty checkState. The
		// result has a header table and a details table.
		Paramats paramats = new Paramats("StockCheckAction.GetStkCheckDetail", mUser.rentid);
		paramats.setParameter("mid", midStr);
		paramats.setParameter("checkState", "");
		Pager pager = new Pager();
		pager.PageIndex = page;
		pager.PageSize = 200;
		paramats.Pager = pager;
		new ApiCaller2(new OnHttpListener() {

			@Override
			public void onResponseSuccess(String json) {
				dismissLoadDialog();
				ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);

				// dtStkCheck feeds the summary line through initHead.
				List<Map<String, Object>> dt = value.getDataTableFieldValue("dtStkCheck");
				initHead(dt);

				List<DtStkCheckDetials> lists = value.getPersons("dtStkCheckDetials", DtStkCheckDetials.class);
				// A non-empty page 1 replaces the rows and later pages append. An empty page 1
				// clears the list, while an empty later page leaves it unchanged.
				if (lists != null && lists.size() > 0) {
					if (page == 1) {
						mList.clear();
					}
					mList.addAll(lists);
					mAddInventoryAdapt.notifyDataSetChanged();
				} else {
					if (page == 1) {
						mList.clear();
						mAddInventoryAdapt.notifyDataSetChanged();
					}
				}
				if (isScan) {
					// The text in etSearch is the code of the last scan, whether it came from the
					// scanner, the camera or typing.
					setSelectScan(etSearch.getText().toString());
					isScan = false;
				}
			}

			@Override
			public void onResponseFailed(String json) {
				dismissLoadDialog();
				ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
				if (returnValue != null) {
					ToastUtil.showToast(AddInventoryActivity.this, returnValue.Message);
				} else {
					ToastUtil.showToast(AddInventoryActivity.this, getString(R.string.server_error));
				}
			}

			@Override
			public void onRequestPrepared() {
			}

		}).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * Only the first header row is read. For example, checkdetails 12 and tlrealqty 30 show as
	 * "实盘：12项30件".
	 */
	protected void initHead(List<Map<String, Object>> sheet) {
		if (sheet != null && sheet.size() > 0) {
			Map<String, Object> map = sheet.get(0);
			tv_shipan.setText("实盘：" + StringUtil.getMapValue(map, "checkdetails") + "项" + StringUtil.getMapValue(map, "tlrealqty") + "件");
		}
	}

	/**
	 * FirstAuditStkCheck is sent with the user's rentid, chainid, userid and token, plus the
	 * document id.
	 */
	public void getDatas() {
		Paramats paramats = new Paramats("StockCheckAction.FirstAuditStkCheck", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("id", midStr);
		new ApiCaller2(new GetDatas(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * The screen closes whether the request succeeds or fails. A failure first shows the server
	 * message, or the generic server error when the reply cannot be parsed.
	 */
	private class GetDatas extends DefaultHttpCallback {

		public GetDatas(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			finish();
		}

		@Override
		public void onResponseFailed(String json) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			finish();

		}
	}

	/**
	 * Each row is compared with the scan text and with StringUtil.getStringSubEnd3Length of it, on
	 * prodId, prodCode and barCode. A matching row is moved to index 0. Because the moved row
	 * shifts only the rows already checked, no row is skipped. With rows [x,y,z] where y and z
	 * match, the list becomes [y,x,z] and then [z,y,x], so the last match ends up first.
	 */
	public void setSelectScan(String scanStr) {
		for (int i = 0; i < mList.size(); i++) {
			DtStkCheckDetials dt = mList.get(i);
			if (StringUtil.isSame(scanStr, "" + dt.prodId) || StringUtil.isSame(scanStr, dt.prodCode) || StringUtil.isSame(scanStr, dt.barCode)
					|| StringUtil.isSame(StringUtil.getStringSubEnd3Length(scanStr), "" + dt.prodId) || StringUtil.isSame(StringUtil.getStringSubEnd3Length(scanStr), dt.prodCode)
					|| StringUtil.isSame(StringUtil.getStringSubEnd3Length(scanStr), dt.barCode)) {
				mList.remove(dt);
				mList.add(0, dt);
				mAddInventoryAdapt.notifyDataSetChanged();
			}
		}
	}
}
