/*
 * Shows a paged, searchable inventory list from the ERP service and lets the user act on a row:
 * change its shelf, run a one-key stocktake, or move stock to another warehouse. getkuCunBiao
 * builds each list request from the barcode keyword, the one-shot scan flag and any dynamic-search
 * filters. GetkuCunBiao then fills the header totals and either replaces the list (isRefLodPag 1)
 * or appends to it (isRefLodPag 2). Typed search, hardware scan broadcasts, camera results and the
 * filter screen all feed that request through the shared fields barcode, isScan, page,
 * isRefLodPag, map and dynamicModles. Every write action (shelf edit, stocktake, move plus audit)
 * ends with onRefresh, which reloads page 1.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow02;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.CangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.first.model.QuickMoveStoreParmtModle;
import com.synetec.handscannerupdate.interface_modle.WhidInterfaceModle;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouBiaoModle;
import com.synetec.handscannerupdate.warehouse.adapt.InventoryQueryListAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.InventoryQueryListAdapt.OnClickMove;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pull-to-refresh and load-more from XListView arrive through onRefresh and onLoadMore. The
 * adapter calls moveWhid with a row index through OnClickMove.
 */
public class InventoryQueryListActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, XListView.IXListViewListener, OnClickMove{
	TextView tvInventoryYujin;
	EditText etSearch;
	TextView tvKinds;
	TextView tvNums;
	TextView tvInwentoryChengben;
	XListView lvList;
	InventoryQueryListAdapt mInventoryQueryListAdapt;
	/**
	 * Rows of the response's "table". The adapter holds this same list instance, so clear/addAll
	 * followed by notifyDataSetChanged updates the view.
	 */
	List<Map<String, Object>> mList;
	/**
	 * Only the first entry is read; it supplies the totals shown above the list.
	 */
	List<Map<String, Object>> mListHead;
	ArrayList<DynamicControlModle> dynamicModles;// 动态搜索dynamicModles数据
	/**
	 * Filter values returned by the dynamic search screen. Each entry is matched to a control in
	 * dynamicModles by comparing its pag with the control name; both are set together from request
	 * code 3.
	 */
	Map<Integer, SaveSearchModel> map;
	/**
	 * One-based page index sent with each list request; each page holds 10 rows.
	 */
	int page = 1;
	int isRefLodPag = 1;// isRefLodPag 1刷新,2是加载更多
	/**
	 * True while a typed search is in flight. Any list response clears it, and so does an early
	 * return for a missing user.
	 */
	boolean isLoading=false;
	/**
	 * One-shot flag: the next getkuCunBiao call sends isScanCode=1 and then resets it.
	 */
	boolean isScan;
	String barcode;
	/**
	 * Target warehouse id for a move. It is restored from preferences or set by the warehouse
	 * picker.
	 */
	String assignSkidId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_inventory_query_list);
		initView();
	}

	private void initView() {
		findViewById(R.id.ly_inventory_yujin).setOnClickListener(this);
		findViewById(R.id.rl_search).setOnClickListener(this);
		findViewById(R.id.rl_scan).setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("库存查询");
		etSearch = (EditText) findViewById(R.id.et_search);
		tvKinds = (TextView) findViewById(R.id.tv_kinds);
		tvNums = (TextView) findViewById(R.id.tv_num);
		tvInwentoryChengben = (TextView) findViewById(R.id.tv_inwentory_chengben);
		tvInventoryYujin = (TextView) findViewById(R.id.tv_inventory_yujin);
		lvList = (XListView) findViewById(R.id.lv_list);
		mList = new ArrayList<>();
		mListHead = new ArrayList<>();
		mInventoryQueryListAdapt = new InventoryQueryListAdapt(this, mList);
		mInventoryQueryListAdapt.setOnClickMove(this);
		lvList.setAdapter(mInventoryQueryListAdapt);
		lvList.setOnItemClickListener(this);
		lvList.setPullRefreshEnable(true);
		lvList.setPullLoadEnable(true);
		lvList.setXListViewListener(this);
		// The first page loads before the search listener is attached. If mUser is null, the call
		// returns without a request.
		getkuCunBiao(page);
		editSearchKey(this, etSearch, new BaseResult() {
			@Override
			public void sucess(Object object) {
				// Resubmitting the same text while that search is still loading only re-shows the
				// loading dialog. For example, entering "A1" twice quickly sends one request, not
				// two.
				if (isLoading&&etSearch.getText().toString().equals(barcode)){
					showLoadDialog();
				}else {
					isLoading=true;
					barcode=etSearch.getText().toString();
					showLoadDialog();
					onRefresh();
				}
			}

			@Override
			public void failue() {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册监听
		final Common common = Common.getInstance(InventoryQueryListActivity.this);
		// Routes each hardware scan by what is open. The shelf dialog gets the code in et_huojia,
		// and the stocktake dialog ignores it. The move dialog gets it as the target shelf;
		// otherwise it becomes the search keyword for a scan-flagged refresh.
		common.registerScandBroadCast(new ResultCallback2() {

			@Override
			public void sucess(String result, String msg, String state) {
				if (agreeRefundSkidDialog!=null&&agreeRefundSkidDialog.isShowing()){
					et_huojia.setText(result);
				}else if (agreeRefundPanDialog!=null&&agreeRefundPanDialog.isShowing()){
				return;
				}else if (dialogLisner!=null&&dialogLisner.isShowing()){
					et_toSkid.setText(result);
				}else {
					etSearch.setText("");
					etSearch.setText(result);
					barcode=etSearch.getText().toString();
					showLoadDialog();
					// isScan is set before onRefresh so that this request carries isScanCode=1.
					isScan=true;
					onRefresh();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so scans are only delivered while this screen
		// is in the foreground.
		Common.getInstance(InventoryQueryListActivity.this).unRegisterScanBroadCast2();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ly_inventory_yujin://库存预警
				Intent intentYujin = new Intent(this,StockEarlyWarnActivity.class);
				// The current filters are forwarded only after a dynamic search has been applied;
				// the keyword is always sent, even when null.
				if (dynamicModles!=null&&dynamicModles.size()>0){
					intentYujin.putExtra("map", (Serializable) map);
					intentYujin.putExtra("dynamicModles", dynamicModles);
				}
				intentYujin.putExtra("keywordStr", barcode);
				startActivity(intentYujin);
				break;
			case R.id.rl_back://返回
				finish();
				break;

			case R.id.rl_scan://扫描
				Intent intent = new Intent(InventoryQueryListActivity.this,
						MipcaActivityCapture.class);
				intent.putExtra("morevalue", 1);
				// Request code 98 comes back to onActivityResult, where the scanned code starts a
				// new keyword search.
				startActivityForResult(intent, 98);
				break;

			case R.id.rl_search://动态搜索
				Intent DynamicIntent = new Intent(this,AllSearchDynamicActivity.class);
				DynamicIntent.putExtra("pag", "8_1");
				// Request code 3 returns the chosen controls and their values as the extras
				// dynamicModles and mapModle.
				startActivityForResult(DynamicIntent, 3);
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0项是列表头部
		if (mList!=null&&position>0&&position<=mList.size()){
			Intent intent = new Intent(InventoryQueryListActivity.this,StockFlowActivity.class);
			intent.putExtra("cangId", mList.get(position-1).get("whid").toString());
			intent.putExtra("cangName", mList.get(position-1).get("whname").toString());
			intent.putExtra("code", mList.get(position-1).get("code").toString());
			intent.putExtra("prodId", mList.get(position-1).get("prodid").toString());
			intent.putExtra("prodName", mList.get(position-1).get("name").toString());
			startActivity(intent);
		}

	}
	/**
	 * Builds and shows the change-shelf dialog for one product in one warehouse. The dialog and
	 * its text field are kept in fields so the scan broadcast and request code 99 can fill in the
	 * shelf code.
	 */
	public void initDialog(final String warehouseID,final String productID,final String vendorid,String cangName,String prodName) {
		agreeRefundSkidDialog = new Dialog(this, R.style.alertView2);
		//加载自定义布局
		View addServiceView = LayoutInflater.from(this).inflate(
				R.layout.dlg_update_shelf, null);
		RelativeLayout rl_scan = (RelativeLayout) addServiceView.findViewById(R.id.rl_scan);
		TextView tv_cancle = (TextView) addServiceView.findViewById(R.id.tv_cancle);
		TextView tv_update_shelf = (TextView) addServiceView.findViewById(R.id.tv_update_shelf);
		TextView tv_cangInfo = (TextView) addServiceView.findViewById(R.id.tv_cangInfo);
		et_huojia = (EditText) addServiceView.findViewById(R.id.et_search);
		tv_cangInfo.setText("当前:"+" "+cangName+" "+prodName);


		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(agreeRefundSkidDialog!=null&&agreeRefundSkidDialog.isShowing()&&!isFinishing()){
					agreeRefundSkidDialog.dismiss();
				}
			}
		});
		tv_update_shelf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The entered shelf is read and sent before the dialog is dismissed. The list
				// refreshes once GetXiuHuoJia succeeds.
				getXiuHuoJia(et_huojia.getText().toString(), warehouseID, productID, vendorid);
				if(agreeRefundSkidDialog!=null&&agreeRefundSkidDialog.isShowing()&&!isFinishing()){
					agreeRefundSkidDialog.dismiss();
				}
			}
		});
		rl_scan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(InventoryQueryListActivity.this,MipcaActivityCapture.class);
				intent.putExtra("morevalue", 1);
				// The result for request code 99 is parsed in onActivityResult before it fills
				// et_huojia.
				startActivityForResult(intent, 99);

			}
		});

		// The window is sized after show(). Width is the screen width minus 32dp, so a 360dp-wide
		// screen gives 328dp; height is fixed at 185dp.
		if(agreeRefundSkidDialog!=null&&!agreeRefundSkidDialog.isShowing()&&!isFinishing()){
			agreeRefundSkidDialog.show();
		}
		//对话框大小
		Window dialogWindow = agreeRefundSkidDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32);
		lp.height = CommonUtil.dip2px(this, 185);
		dialogWindow.setLayout(lp.width, lp.height);
		agreeRefundSkidDialog.setContentView(addServiceView);
		agreeRefundSkidDialog.setCanceledOnTouchOutside(true);

	}
	/**
	 * Fields for the move dialog, so the scan broadcast and request code 199 can write the target
	 * shelf.
	 */
	EditText et_toSkid;
	EditText et_toNums;
	Dialog dialogLisner;
	/**一键盘点对话框*/
	public void initPriceDialog(final String warehouseID,final String productID,final String skuId,
								final String vendorid, String whameStr,String availableqtyStr, String fqtyStr,
								final String fPrice,String disFprice,final String consultprice) {
		// Kept in a field so that scan broadcasts are ignored while the stocktake dialog is
		// showing. fPrice is the raw cost; disFprice is the cost as displayed.
		agreeRefundPanDialog = new Dialog(this, R.style.alertView2);
		//加载自定义布局
		View addServiceView = LayoutInflater.from(this).inflate(
				R.layout.dlg_one_key_inqury, null);

		//获取自定义布局中的控件
		TextView tv_cancle = (TextView) addServiceView.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) addServiceView.findViewById(R.id.tv_ok);
		final EditText et_shipansu = (EditText) addServiceView.findViewById(R.id.et_shipansu);
		final EditText et_shipanprice = (EditText) addServiceView.findViewById(R.id.et_shipanprice);
		TextView tv_zhangMian = (TextView) addServiceView.findViewById(R.id.tv_zhangMian);
		TextView tv_keYong = (TextView) addServiceView.findViewById(R.id.tv_keYong);
		TextView tv_kuCun = (TextView) addServiceView.findViewById(R.id.tv_kuCun);
		TextView tv_chengBen = (TextView) addServiceView.findViewById(R.id.tv_chengBen);
		TextView tv_consultprice = (TextView) addServiceView.findViewById(R.id.tv_consultprice);
		tv_consultprice.setVisibility(View.VISIBLE);

		tv_zhangMian.setText("账面(" + whameStr + " " + skuId + ")");
		tv_keYong.setText("可用:"+StringUtil.subZeroAndDot(availableqtyStr));
		tv_kuCun.setText("库存:"+StringUtil.subZeroAndDot(fqtyStr));
		tv_chengBen.setText("成本:"+ StringUtil.exactValue(StringUtil.parseEmpty(disFprice)));
		et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(disFprice)));
		// When the displayed cost contains "*", the cost field is greyed out and locked. On
		// submit, fPrice is sent in place of the field's text.
		if(StringUtil.isContain(disFprice,"*")){
			et_shipanprice.setBackgroundResource(R.color.color_e4e4e4);
			et_shipanprice.setEnabled(false);
		}

		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				agreeRefundPanDialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both quantity and cost must be non-empty; otherwise a toast is shown and the
				// dialog stays open.
				if("".equals(et_shipansu.getText().toString())||"".equals(et_shipanprice.getText().toString())) {
					ToastUtil.showToast("实盘数和实盘成本不能为空");
				}else{
					if(StringUtil.isContain(disFprice,"*")){
						getPanDian(et_shipansu.getText().toString(), fPrice, warehouseID,
								productID, skuId, vendorid);
					}else {
						getPanDian(et_shipansu.getText().toString(), et_shipanprice.getText().toString(), warehouseID,
								productID, skuId, vendorid);
					}
					agreeRefundPanDialog.dismiss();
				}

			}
		});
		// Copies the reference price into the cost field. When the cost is masked, this changes
		// only the text, because submission still sends fPrice.
		tv_consultprice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(consultprice)));
			}
		});

		agreeRefundPanDialog.show();
		//对话框大小
		Window dialogWindow = agreeRefundPanDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32);
		// Unlike the shelf dialog's fixed height, this dialog's height wraps its content.
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setLayout(lp.width, lp.height);
		agreeRefundPanDialog.setContentView(addServiceView);
		agreeRefundPanDialog.setCanceledOnTouchOutside(true);

	}
	/**
	 * Handles list responses. It reads isRefLodPag when the response arrives, so the mode set by
	 * the last onRefresh or onLoadMore decides whether rows replace or append.
	 */
	private class GetkuCunBiao extends DefaultHttpCallback {

			public GetkuCunBiao(Context context) {
				super(context);
			}

			@Override
			public void onResponseSuccess(String result) {
				dismissLoadDialog();
				isLoading=false;

				ReturnValue rv=MyGsonUtils.parseJSON(result, ReturnValue.class);
				// Refresh: the header totals and the list are both replaced.
				if (isRefLodPag == 1) {
					List<Map<String, Object>> mListMark = rv.getDataTableFieldValue("dtInventory");
					mListHead.clear();
					if (mListMark != null) {
						mListHead.addAll(mListMark);
						// The totals come from the first row of dtInventory: varieties, tlfqty,
						// tlfamt (shown as cost) and whidwarning (shown on the warning entry).
						tvKinds.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("varieties").toString()));
						tvNums.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("tlfqty").toString()));
						String tlfamtStr = mListHead.get(0).get("tlfamt").toString();
						tvInwentoryChengben.setText(StringUtil.exactValue(tlfamtStr));
						tvInventoryYujin.setText(StringUtil.subZeroAndDot(mListHead.get(0)
								.get("whidwarning").toString()));
					}else{
						tvKinds.setText("");
						tvNums.setText("");
						tvInwentoryChengben.setText("");
						tvInventoryYujin.setText("");
					}

					// Any exception here is swallowed. The list has already been cleared, so a bad
					// table leaves the list empty.
					try{
						mList.clear();
						List<Map<String, Object>> mListtable = rv.getDataTableFieldValue("table");
						if (mListtable != null) {
							mList.addAll(mListtable);
							mInventoryQueryListAdapt.notifyDataSetChanged();
							lvList.stopRefresh();
							// setResult receives the number of rows in "table" when parsed as
							// XiaoShouBiaoModle.
							lvList.setResult(rv.getPersons("table", XiaoShouBiaoModle.class)
									.size());
							lvList.stopLoadMore();
						}
					}catch (Exception e){}
				}else if (isRefLodPag==2){
					List<Map<String, Object>> mListtable = rv.getDataTableFieldValue("table");
					if (mListtable != null) {
						// For an empty page, -2 is passed to setResult and no rows are added.
						if (mListtable.size() == 0) {
							lvList.setResult(-2);
							lvList.stopLoadMore();
						} else {
							mList.addAll(mListtable);
							mInventoryQueryListAdapt.notifyDataSetChanged();
							lvList.stopRefresh();
							lvList.setResult(mListtable.size());
							lvList.stopLoadMore();
						}
					} else {
						// With no table in the response, page steps back, so the next load-more
						// asks for the same page again; for example, 3 becomes 2.
						page--;
						lvList.stopLoadMore();
					}
				}
			}

			@Override
			public void onResponseFailed(String result) {
				dismissLoadDialog( );
				isLoading=false;
				lvList.stopRefresh();
				lvList.stopLoadMore();

				ReturnValue rv = GsonUtil.getPerson(result,ReturnValue.class);
				if(rv != null && !StringUtil.isEmpty(rv.Message)){
					ToastUtil.showToast(getApplicationContext(), rv.Message);
				} else {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
				}
				// On failure the page advance is undone, but page never drops below 1.
				if (page > 1) {
					page--;
				}
			}
		}
	/**
	 * The list request needs a logged-in user; without one, the loading state is cleared and
	 * nothing is sent.
	 */
	public void getkuCunBiao(int pagId) {
		//判断用户登录状态
		if (mUser==null){
			dismissLoadDialog( );
			isLoading=false;
			return;
		}
		Paramats paramats = new Paramats("ReportsAction.GetInventoryBrowsing",mUser.rentid);
		// The keyword is passed through StringUtil.parseEmpty, so a search can run before any
		// barcode has been set.
		paramats.setParameter("keyword", StringUtil.parseEmpty(barcode));
		if (isScan){
			paramats.setParameter("isScanCode", "1");
		}
		// Cleared right after use, so only the request that follows a scan carries isScanCode.
		isScan = false;


		// For each saved filter, finds the control whose name equals the filter's pag and maps the
		// value by ctrlType. Types 0, 1 and 2 send nameStr under the control name. Type 3 sends
		// the text and the key under SuggestModel's own key names. Type 4 sends a time range, and
		// type 5 a range from startJianQu/endJianQu; both use begin_ and end_ prefixes, so a type
		// 4 control "date" yields begin_date and end_date.
		if (map!=null){
			for(Map.Entry<Integer, SaveSearchModel> entry :map.entrySet()){
				// dynamicModles is read without a null check. This relies on it being set together
				// with map in onActivityResult.
				for (int i = 0; i < dynamicModles.size(); i++) {
					if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
							paramats.setParameter(dynamicModles.get(i).getName(),entry.getValue().nameStr);
						}

					}else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
							paramats.setParameter(dynamicModles.get(i).getName(),entry.getValue().nameStr);
						}
					}else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
							paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(),entry.getValue().nameStr);
							paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(),entry.getValue().keyStr);
						}
					}else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
							paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
							paramats.setParameter("end_" + dynamicModles.get(i).getName(),entry.getValue().endtimeStr);
						}
					}else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
							paramats.setParameter(dynamicModles.get(i).getName(),entry.getValue().nameStr);
						}
					}else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
							paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
							paramats.setParameter("end_" + dynamicModles.get(i).getName(),entry.getValue().endJianQu);
						}
					}
				}
			}

		}

		Pager pager = new Pager();
		pager.PageIndex = pagId;
		// Together with PageIndex, this requests rows (pagId-1)*10 to pagId*10; for example, page
		// 3 covers rows 21 to 30.
		pager.PageSize = 10;
		paramats.Pager = pager;
		// The call is asynchronous; GetkuCunBiao receives the result.
		new ApiCaller2(new GetkuCunBiao(this)).entrace(Constant.getErpUrl(this),paramats, this,false);
	}
	/**
	 * Handles the shelf change. On success it logs the same event to both analytics SDKs and
	 * reloads page 1. On failure it shows the server message, or a generic error if the body
	 * cannot be parsed.
	 */
	private class GetXiuHuoJia extends DefaultHttpCallback {

			public GetXiuHuoJia(Context context) {
				super(context);
			}

			@Override
			public void onResponseSuccess(String result) {
			MobclickAgent.onEvent(InventoryQueryListActivity.this,"repertory_alter_storage",UmengparameterUtils.setParameter());
			StatService.onEvent(InventoryQueryListActivity.this, "repertory_alter_storage", "repertory_alter_storage",1,UmengparameterUtils.setParameter());
				dismissLoadDialog();

				ReturnValue rv=MyGsonUtils.parseJSON(result, ReturnValue.class);
				onRefresh();
			}

			@Override
			public void onResponseFailed(String result) {
				ReturnValue rv=GsonUtil.getPerson(result, ReturnValue.class);
				if(rv != null){
					ToastUtil.showToast(getApplicationContext(), rv.Message);
				} else {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
				}
				dismissLoadDialog();
			}
		}
		/**
		 * Sends StkIdForEdit with the new shelf code as stkId. It reads mUser directly, so it
		 * expects a logged-in user.
		 */
		public void getXiuHuoJia(String storeNo,String warehouseID,String productID,String vendorid) {
			showLoadDialog();
			Paramats paramats = new Paramats("ReportsAction.StkIdForEdit",mUser.rentid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", mUser.userToken);
			paramats.setParameter("stkId", storeNo);
			paramats.setParameter("whid", warehouseID);
			paramats.setParameter("prodId", productID);
			paramats.setParameter("vendorid", vendorid);
			new ApiCaller2(new GetXiuHuoJia(this)).entrace(Constant.getErpUrl(this),paramats, this,false);
		}
	/**
	 * Handles the stocktake. On success it logs analytics, shows a toast and reloads page 1; on
	 * failure it shows the server message or a generic error.
	 */
	private class GetPanDian extends DefaultHttpCallback {

			public GetPanDian(Context context) {
				super(context);
			}

			@Override
			public void onResponseSuccess(String result) {
			MobclickAgent.onEvent(InventoryQueryListActivity.this,"repertory_dull",UmengparameterUtils.setParameter());
			StatService.onEvent(InventoryQueryListActivity.this, "repertory_dull", "repertory_dull",1,UmengparameterUtils.setParameter());
				dismissLoadDialog();

				ReturnValue rv=MyGsonUtils.parseJSON(result, ReturnValue.class);
				ToastUtil.showToast("一键盘整成功");
				onRefresh();
			}

			@Override
			public void onResponseFailed(String result) {
				dismissLoadDialog();
				ReturnValue rv=GsonUtil.getPerson(result, ReturnValue.class);
				if(rv != null){
					ToastUtil.showToast(getApplicationContext(), rv.Message);
				} else {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
				}
			}
		}
		/**
		 * Sends BalanceUpdateQty with the counted quantity and cost as entered. The skuId argument
		 * is sent as stkId.
		 */
		public void getPanDian(String qty,String price,String warehouseID,String productID,String skuId,String vendorid) {
			showLoadDialog();
			Paramats paramats = new Paramats("ReportsAction.BalanceUpdateQty",mUser.rentid);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainid", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", mUser.userToken);
			paramats.setParameter("vendorid", vendorid);
			paramats.setParameter("stkId", skuId);
			paramats.setParameter("whid", warehouseID);
			paramats.setParameter("prodId", productID);
			paramats.setParameter("qty", qty);
			paramats.setParameter("price", price);
			paramats.setParameter("createrName", mUser.username);
			paramats.setParameter("createrId",mUser.userid);
			new ApiCaller2(new GetPanDian(this)).entrace(Constant.getErpUrl(this),paramats, this,false);
		}
	/**
	 * Returning true from onTouch consumes the touch. While the adapter reports an open swipe row
	 * (currentOpen not -1), the list takes no scrolls or clicks.
	 */
	public void setIsScollview(){
		lvList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这个事件触发的时候，要知道当前是否有打开的swipemenulayout
				return mInventoryQueryListAdapt.currentOpen != -1;
			}
		});
	}
	@Override
	public void onRefresh() {
		// Refresh mode makes the response replace the list, starting from page 1.
		isRefLodPag = 1;
		page = 1;
		getkuCunBiao(page);
	}

	/**
	 * page is advanced before the request is sent and is rolled back if the request fails or the
	 * table is missing.
	 */
	@Override
	public void onLoadMore() {
		// Load-more mode makes GetkuCunBiao append rows rather than replace them.
		isRefLodPag = 2;
		page++;
		getkuCunBiao(page);
	}

	/**
	 * Checked by the scan broadcast to decide which field a scanned code goes to.
	 */
	Dialog agreeRefundSkidDialog;
	Dialog agreeRefundPanDialog;
	EditText et_huojia;

	@Override
	public void moveWhid(final int position) {
		// The move dialog opens only if the move-store module check succeeds. Otherwise the server
		// message, or a generic error, is shown.
		checkUpdataMobileRight(InventoryQueryListActivity.this, mUser, getResources().getString(R.string.ware_moveStore_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {
			@Override
			public void sucess(String result) {
				// The adapter's position indexes mList directly, unlike onItemClick, which
				// subtracts the header row.
				final Map<String, Object> map = mList.get(position);
				dialogLisner = new Dialog(InventoryQueryListActivity.this, R.style.Theme_Transparent);
				View view_update = LayoutInflater.from(InventoryQueryListActivity.this).inflate(R.layout.dialog_u_move_whid, null);  //自定义的布局文件
				dialogLisner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogLisner.setContentView(view_update);
				// The dialog is shown first and then sized to the full display width and height.
				if (dialogLisner != null && !dialogLisner.isShowing() && !isFinishing()) {
					dialogLisner.show();
				}
				// 操作代码
				lisnerItemScan(view_update, map, dialogLisner);
				Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
				android.view.WindowManager.LayoutParams params = dialogLisner.getWindow().getAttributes();
				params.height = (int) (d.getHeight() * 1.00); // 高度设置为屏幕的1.0
				params.width = (int) (d.getWidth() * 1.00); // 宽度设置为屏幕的1.0
				dialogLisner.getWindow().setAttributes(params);
			}

			@Override
			public void failure(String result) {
				ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
				if (rv != null) {
					ToastUtil.showToast(InventoryQueryListActivity.this, rv.Message);
				} else {
					ToastUtil.showToast(InventoryQueryListActivity.this, getString(R.string.server_error));
				}
			}
		});


	}

	/**
	 * Wires up the move dialog for one row. By default it targets the row's current shelf, moves
	 * the whole stock, and has "move all" ticked.
	 */
	public void lisnerItemScan(View view, final Map<String, Object> map, final Dialog dialog){
		ImageView img_x = (ImageView) view.findViewById(R.id.img_x); //关闭
		TextView tv_whid = (TextView) view.findViewById(R.id.tv_whid); //原仓库
		TextView tv_storeNums = (TextView) view.findViewById(R.id.tv_storeNums); //原库存数

		RelativeLayout rl_toWhid = (RelativeLayout) view.findViewById(R.id.rl_toWhid); //目标仓库选择
		final TextView tv_toWhid = (TextView) view.findViewById(R.id.tv_toWhid);
		et_toSkid = (EditText)  view.findViewById(R.id.et_toSkid); //目标货架
		ImageView img_scanSkid = (ImageView) view.findViewById(R.id.img_scanSkid); //目标货架扫一扫

		et_toNums = (EditText)  view.findViewById(R.id.et_toNums); //移动数
		TextView tv_allMove = (TextView) view.findViewById(R.id.tv_allMove); //全部移动

		LinearLayout lr_ck = (LinearLayout) view.findViewById(R.id.lr_ck);
		final CheckBox ck = (CheckBox) view.findViewById(R.id.ck);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		if (map!=null) {
			// When whname is empty, a comma followed by stkid (or by nothing) is shown in its
			// place.
			tv_whid.setText(StringUtil.isEmpty(map.get("whname"))?","+(StringUtil.isEmpty(map.get("stkid"))?"":map.get("stkid").toString()):
					map.get("whname").toString()); //原仓库
			tv_storeNums.setText(StringUtil.isEmpty(map.get("fqty"))?"":map.get("fqty").toString()); //原库存数

			et_toSkid.setText(StringUtil.isEmpty(map.get("stkid"))?"":map.get("stkid").toString());
			et_toNums.setText(StringUtil.isEmpty(map.get("fqty"))?"":map.get("fqty").toString()); //移动数

			lr_ck.setEnabled(true);
			ck.setChecked(true);
			lr_ck.setVisibility(View.VISIBLE);
		}
		tv_ok.setText("立即移货");

		//上次保存的值设置为默认值，方便下次操作
		String lastWhid = new SharedPreferencesHelper(this).getString("QUICKMOVESTOREWHIDIDLASTINVEN"+mUser.userid);
		String lastWhidId = new SharedPreferencesHelper(this).getString("QUICKMOVESTOREWHIDIDLASTINVENID"+mUser.userid);
		// The id is restored only when a name was saved; otherwise assignSkidId keeps whatever
		// value it already had.
		if (!StringUtil.isEmpty(lastWhid)){
			tv_toWhid.setText(lastWhid);
			assignSkidId = lastWhidId;
		}

		img_x.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		rl_toWhid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen warehouse is saved to preferences for next time and becomes
				// assignSkidId for the move request.
				SelectPicPopupWindow02 menuWindow = new SelectPicPopupWindow02(InventoryQueryListActivity.this,1,loadDialog,new WhidInterfaceModle() {
					@Override
					public void sucess(CangModle modle) {
						new SharedPreferencesHelper(InventoryQueryListActivity.this).putString("QUICKMOVESTOREWHIDIDLASTINVEN"+mUser.userid, modle.getName());
						new SharedPreferencesHelper(InventoryQueryListActivity.this).putString("QUICKMOVESTOREWHIDIDLASTINVENID"+mUser.userid, modle.getId());


						tv_toWhid.setText(modle.getName()); //目标仓库
						assignSkidId = StringUtil.parseEmpty(modle.getId());//分配货架的仓库ID
					}

					@Override
					public void failue() {

					}
				});
				menuWindow
						.showAtLocation((View) view.findViewById(R.id.rl_toWhid), Gravity.BOTTOM
								| Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		img_scanSkid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InventoryQueryListActivity.this,
						MipcaActivityCapture.class);
				intent.putExtra("ignorecomparenum", 1);
				// Request code 199 comes back to onActivityResult, which puts the scanned code
				// into et_toSkid.
				startActivityForResult(intent, 199);
			}
		});
		et_toNums.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Trims the input to two decimals; for example, "1.234" becomes "1.23". Each
				// rewrite happens only while the field has focus.
				if (charSequence.toString().contains(".")) {
					if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
						charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
						if (et_toNums.hasFocus()){
							et_toNums.setText(charSequence);
							et_toNums.setSelection(charSequence.length());
						}
					}
				}
				// A lone "." becomes "0.", with the cursor placed after it.
				if (charSequence.toString().trim().substring(0).equals(".")) {
					charSequence = "0" + charSequence;
					if (et_toNums.hasFocus()){
					et_toNums.setText(charSequence);
					et_toNums.setSelection(2);
					}
				}
				// A leading zero not followed by "." is dropped in favour of the next character;
				// for example, "05" becomes "5".
				if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
					if (!charSequence.toString().substring(1, 2).equals(".")) {
						if (et_toNums.hasFocus()){
						et_toNums.setText(charSequence.subSequence(1, 2));
						et_toNums.setSelection(1);
						}
					}
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Compares the move quantity with the stock. Equal or more shows the ticked "move
				// all" box, and more is capped at the stock. With a stock of 10, typing 12 resets
				// the field to 10 with the box ticked; typing 4 hides and unticks it.
				if(MyIntegerUtils.parseDouble(editable.toString())>=MyIntegerUtils.parseDouble(tv_storeNums.getText().toString())){
					lr_ck.setEnabled(true);
					ck.setChecked(true);
					lr_ck.setVisibility(View.VISIBLE);
					if (MyIntegerUtils.parseDouble(editable.toString())>MyIntegerUtils.parseDouble(tv_storeNums.getText().toString())) {
						et_toNums.setText(tv_storeNums.getText().toString());
					}
				}else{
					lr_ck.setEnabled(false);
					ck.setChecked(false);
					lr_ck.setVisibility(View.GONE);
				}

			}
		});
		tv_allMove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the field to the full stock fires afterTextChanged, which ticks the
				// "move all" box.
				et_toNums.setText(tv_storeNums.getText().toString());
			}
		});

		lr_ck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole row toggles the checkbox, not only the box itself.
				if (ck.isChecked()){
					ck.setChecked(false);
				}else{
					ck.setChecked(true);
				}
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String isMove = ck.isChecked()?"1":"0";
				// The target warehouse and quantity are required. The target shelf may be left
				// empty.
				if (StringUtil.isEmpty(tv_toWhid.getText().toString()) || StringUtil.isEmpty( et_toNums)) {
					ToastUtil.showToast(InventoryQueryListActivity.this, "目标仓库，目标数量不能为空！");
					return;
				}
				allMoveProdInfo(map,isMove, dialog);
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


	}
	/**
	 * Sends InsertMoveByTransferSilo with smid 0 and a single-row table serialized by JSON.toJSON.
	 * The move goes from the row's warehouse and shelf to assignSkidId and the entered shelf. On
	 * success, AllMoveProdInfo audits the new document.
	 */
	public void allMoveProdInfo(Map<String, Object> map,String isMove,final Dialog dialog) {
		showLoadDialog();
		Paramats paramats = new Paramats("StkMoveAction.InsertMoveByTransferSilo",mUser.rentid);
		paramats.setParameter("smid", "0"); //单据号
		paramats.setParameter("inwhid", assignSkidId); //分配货架的仓库ID
		paramats.setParameter("isMove", isMove); //是否全部移货

		List<QuickMoveStoreParmtModle> list = new ArrayList<>();
		if (map!=null){
			QuickMoveStoreParmtModle modle = new QuickMoveStoreParmtModle();
			modle.prodId = StringUtil.isEmpty(map.get("prodid"))?"":map.get("prodid").toString();
			modle.prodname = StringUtil.isEmpty(map.get("name"))?"":map.get("name").toString();
			modle.fqty = et_toNums.getText().toString();
			modle.outwhid = StringUtil.isEmpty(map.get("whid"))?"":map.get("whid").toString();
			modle.outstkid = StringUtil.isEmpty(map.get("stkid"))?"":map.get("stkid").toString();
			modle.inwhid = assignSkidId;
			modle.instkid = et_toSkid.getText().toString();
			list.add(modle);
		}
		paramats.setParameter("table", JSON.toJSON(list));
		new ApiCaller2(new AllMoveProdInfo(this,dialog)).entrace(Constant.getErpUrl(this),paramats, this,false );
	}

	private class AllMoveProdInfo extends DefaultHttpCallback {
		Dialog dialog;

		public AllMoveProdInfo(Context context,Dialog dialog) {
			super(context);
			this.dialog=dialog;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog( );
			ReturnValue rv=GsonUtil.getPerson(result,ReturnValue.class);
			if (rv!=null){
				// The document id and number from the insert are passed to the audit call. The
				// dialog closes after a success response; after a failure it stays open for
				// another try.
				String mid = rv.getDataFieldValue("mid");
				String docno = rv.getDataFieldValue("docno");
				getStkMoveActionAuditStkMoveDoc(mid,docno);
			}
			if(!isFinishing() && null!=dialog && dialog.isShowing()){
				dialog.dismiss();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog( );
			ReturnValue rv = GsonUtil.getPerson(result,ReturnValue.class);
			if(rv != null){
				ToastUtil.showToast(InventoryQueryListActivity.this, rv.Message);
			} else {
				ToastUtil.showToast(InventoryQueryListActivity.this,
						getString(R.string.server_error));
			}
		}
	}
	/**
	 * Sends AuditStkMoveDoc for the move document just created.
	 */
	public void getStkMoveActionAuditStkMoveDoc(String mid,String docno) {
		showLoadDialog();
		Paramats paramats = new Paramats("StkMoveAction.AuditStkMoveDoc",mUser.rentid);
		paramats.setParameter("id", mid);
		paramats.setParameter("docno", docno);
		new ApiCaller2(new GetStkMoveActionAuditStkMoveDoc(this)).entrace(Constant.getErpUrl(this),paramats, this,false );
	}

	private class GetStkMoveActionAuditStkMoveDoc extends DefaultHttpCallback {

			public GetStkMoveActionAuditStkMoveDoc(Context context) {
				super(context);
			}

			@Override
			public void onResponseSuccess(String result) {
				dismissLoadDialog();

				ReturnValue rv=GsonUtil.getPerson(result, ReturnValue.class);
				ToastUtil.showToast(InventoryQueryListActivity.this, "审核成功！");
				// A success toast is shown, then page 1 reloads.
				onRefresh();
			}

			@Override
			public void onResponseFailed(String result) {
				dismissLoadDialog();
				ReturnValue rv = GsonUtil.getPerson(result,ReturnValue.class);
				if(rv != null){
					ToastUtil.showToast(InventoryQueryListActivity.this, rv.Message);
				} else {
					ToastUtil.showToast(InventoryQueryListActivity.this,
							getString(R.string.server_error));
				}
				// The list also reloads on audit failure, since the move document was already
				// created.
				onRefresh();
			}
		}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera returns the code in the productId extra. It becomes the keyword while the
		// search box is cleared, and isScan makes this a scan search.
		if (requestCode == 98 && resultCode == RESULT_OK) {
			barcode = data.getStringExtra("productId");
			etSearch.setText("");
			showLoadDialog();
			isScan = true;
			onRefresh();
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// Resets paging, stores the returned filters and loads page 1, the same steps as
			// onRefresh.
			isRefLodPag = 1;
			page=1;
			dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
			map=(Map<Integer, SaveSearchModel>)data.getSerializableExtra("mapModle");
			getkuCunBiao(page);
		}else if (requestCode == 99 && resultCode == RESULT_OK) {
			String productId = data.getStringExtra("productId");
			// A shelf QR link (containing "http" and "a=hj") must have an x= value equal to the
			// user's xpartscompanyid; otherwise it is rejected. When it matches, the c= value is
			// used. For example, "...a=hj&x=12&c=S01" yields "S01" when the id is "12". A fixed
			// vendor query link yields its p= value, and any other text is used unchanged.
			if(productId.toLowerCase().contains("http")&& productId.toLowerCase().contains("a=hj")){
				String httpStr = productId.substring(productId.indexOf("x=")+ 2);
				// The value is cut at the first "&" only when that "&" is not its first character.
				if(httpStr.indexOf("&") > 0)httpStr = httpStr.substring(0 , httpStr.indexOf("&"));
				if(!StringUtil.isSame(httpStr, mUser.xpartscompanyid)){
					ToastUtil.showToast("非本门店货架");
					return;
				}
				httpStr = productId.substring(productId.indexOf("c=")+ 2);
				if(httpStr.indexOf("&") > 0)httpStr = httpStr.substring(0 , httpStr.indexOf("&"));
				productId = httpStr;
			}else if (productId.contains("http://ac.vendor.example/q/?")) {
				productId = productId.substring(productId.indexOf("p=") + 2);
				if(productId.contains("&")) {
					productId = productId.substring(0, productId.indexOf("&"));
				}
			}


			et_huojia.setText(productId);
		}else if (requestCode==199&&resultCode == RESULT_OK){
			// When the result carries no productId, a toast is shown instead of filling the target
			// shelf.
			if (data!=null){
				String productId = data.getStringExtra("productId");
				if (productId != null)  {
					et_toSkid.setText(productId);
				}else {
					ToastUtil.showToast(this,"未扫到任何信息！");
				}
			}
		}
	}
}
