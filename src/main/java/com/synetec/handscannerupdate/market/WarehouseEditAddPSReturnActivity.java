/*
 * Drives the screen for building and editing one sales-return document for a customer and a source
 * document: it loads the return's header and its detail rows page by page, adds rows from scanned
 * or typed barcodes, edits a row's quantity, price, reason, warehouse and shelf in dialogs,
 * deletes rows and audits the document. The intent extras type, customerid and psDocnoId feed
 * every request. Each list response goes through GetPurPurchasesListener, which fills mList and
 * calls setHeadInfo to set dtSaleReturn and midStr. midStr, the return id, is shared by all
 * operations: it stays empty until the server creates the return on the first scan or manual add,
 * is then sent with every later edit, scan and delete, and makes the audit button visible. Nearly
 * every request and branch acts only when type is 2, and the AppContext key "warehouse" carries
 * the return id into the next onStart reload.
 */
package com.synetec.handscannerupdate.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.synetec.handscanner.manage.ui.MarketCatCaiSearchActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoSearchActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyTextViewUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.handscannerupdate.market.adapt.SaleReturnEditAddAdapt;
import com.synetec.handscannerupdate.mymodle.DtCustomer;
import com.synetec.handscannerupdate.mymodle.DtSalReturnDetials;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.warehouse.CommonWarehouse;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.adapt.ScaneProduceWarehouseAdapter;
import com.synetec.handscannerupdate.warehouse.adapt.WarehousePriceAdapt;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchaseDetials;
import com.synetec.handscannerupdate.warehouse.model.ProduceBean;
import com.synetec.handscannerupdate.warehouse.model.ProductPriceInfo;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.handscannerupdate.warehouse.model.ScanProduce;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarehouseEditAddPSReturnActivity extends BaseActivity implements OnClickListener, OnItemClickListener, IXListViewListener {
    /**
     * Search box whose submitted text is handled as a barcode by the editSearchKey callback in
     * initView.
     */
    LineEditText editText;
    RelativeLayout rlNewAdd;
    XListView mlvList;
    /**
     * jiage shows the document total from the header row; danHaoinfo shows the document number
     * with the payment and delivery names.
     */
    TextView jiage, danHaoinfo;//价格
    TextView dianNameBootm;
    TextView tvDianming, name1, name2, name3;
    /**
     * Rows shown in the list, filled with DtSalReturnDetials by the list response. The adapter,
     * onItemClick and deleteSaleReturn all index into this same list instance.
     */
    List<Object> mList;
    RelativeLayout rlFirstLoad;
    LinearLayout relative02;
    RelativeLayout rlLoad, rlClick;// 重新加载
    /**
     * Read from the "type" extra, defaulting to 0; only the value 2 (sales return) selects the
     * request names, adapter and dialogs used here.
     */
    int type = 0;
    /**
     * One-based page index sent with a page size of 10. onRefresh resets it to 1, onLoadMore
     * increments it, and an empty or failed later page steps it back by one.
     */
    int page = 1;
    MyTextViewUtils myTextViewUtils;
    /**
     * Container of the scan and add controls, hidden by setHeadInfo once the header's auditstate
     * is "1" or "2".
     */
    LinearLayout shaoMaLinearAll;

    /**
     * Customer phone number taken from the customer-info response; the phone button dials only
     * when it is non-empty.
     */
    String tel;

    /**
     * First header row of the latest successful list load; warehouseOpration reads its id and
     * docNo, so an audit needs a load to have finished first.
     */
    DtSaleReturn dtSaleReturn;
    /**
     * customerid and psDocnoId come from the intent and are sent with the list, scan,
     * customer-info and manual-add requests.
     */
    String customerid;
    String psDocnoId;

    /**
     * Static handle to the most recently created instance, set in onCreate and used as the
     * adapters' context and for toasts.
     */
    public static WarehouseEditAddPSReturnActivity activity;
    /**
     * Shelf-code field of the most recently built manual-add dialog; a result for request 101
     * writes the scanned shelf code into it.
     */
    EditText et_huoJia;//货架条码
    /**
     * The manual-add dialog, kept here so a successful AddPurchaseDetial response can dismiss it.
     */
    Dialog dialogHandle;
    SaleReturnEditAddAdapt mSaleReturnEditAddAdapt;
    /**
     * Empty until the server returns an id from a scan, a manual add or a loaded header; each
     * later request sends it so rows attach to the same return.
     */
    String midStr; // 退货单 id
    ImageView ivKaisuo;
    /**
     * Warehouse id chosen in whichever edit dialog is open. Each dialog seeds it from its row and
     * the store picker overwrites it, so opening another dialog replaces the previous value.
     */
    String whidStr = "";//仓库ID

    /**
     * Last scanned or typed code, resent by the warehouse-choice dialog together with the chosen
     * warehouse.
     */
    String barCodeStr;
    /**
     * Warehouse locked by the "confirm and lock" button of the warehouse-choice dialog; scans that
     * bring no store id send this one instead.
     */
    public String storeIdStr;
    public TextView tv_shenHe;
    /**
     * When exactly "0", the manual-add dialog disables its shelf field and shelf-scan row.
     */
    String can_edit_stkid = "";
    /**
     * Reason id for the row being edited in saleReturnGood, seeded from the row and replaced by
     * the reason picker; saving requires it to be non-empty.
     */
    String returnReasonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads type to choose the adapter and
        // customerid to decide whether to fetch customer details.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_warehouse_edit_add_psreturn);
        initData();
        initView();
    }

    /**
     * A null intent leaves the defaults in place: type 0 and null customer and source-document
     * ids.
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            customerid = intent.getStringExtra("customerid");
            psDocnoId = intent.getStringExtra("psDocnoId");
        }

    }

    /**
     * Binds the views, wires the click handlers and starts the first page load and, if a customer
     * id is present, the customer-details request.
     */
    private void initView() {
        shaoMaLinearAll = (LinearLayout) findViewById(R.id.shaoMaLinearAll);

        findViewById(R.id.relative).setOnClickListener(this);
        relative02 = (LinearLayout) findViewById(R.id.relative02);
        findViewById(R.id.ly_bottom).setOnClickListener(this);
        findViewById(R.id.rl_zhuanfa).setVisibility(View.GONE);
        findViewById(R.id.cangSelece).setVisibility(View.GONE);

        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        editText = (LineEditText) findViewById(R.id.editText);

        //-----------------------手机按钮编辑------------------------------------
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The LineEditText is told its focus state; gaining focus also collapses the
                // detail panel relative02 so the search field stays in view.
                editText.setHasFocus(hasFocus);
                if (hasFocus) {
                    relative02.setVisibility(View.GONE);
                }
            }
        });

        // A non-empty submitted key is stored as barCodeStr and passed both as the barcode and as
        // qrDocId, so isQpyunBarcode becomes "1" only when the typed text contains "http".
        BaseActivity.editSearchKey(this, editText, new BaseResult() {

            @Override
            public void sucess(Object obj) {
                String keyStr = obj.toString();
                if (!StringUtil.isEmpty(keyStr)) {
                    barCodeStr = keyStr;
                    scanProductForOrder(keyStr, "", "", "", "", keyStr);

                }
            }

            @Override
            public void failue() {

            }
        });

        //-----------------------手机按钮编辑------------------------------------

        rlNewAdd = (RelativeLayout) findViewById(R.id.newCat);
        tvDianming = (TextView) findViewById(R.id.dianName);
        TextView tvDianminTitle = (TextView) findViewById(R.id.mengName);

        findViewById(R.id.saomatianjia).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);

        danHaoinfo = (TextView) findViewById(R.id.danHaoinfo);
        name3 = (TextView) findViewById(R.id.name3);
        name2 = (TextView) findViewById(R.id.name2);
        name1 = (TextView) findViewById(R.id.name1);//地址
        jiage = (TextView) findViewById(R.id.jiage);
        dianNameBootm = (TextView) findViewById(R.id.dianNameBootm);
        tv_shenHe = (TextView) findViewById(R.id.tv_click);
        tv_shenHe.setOnClickListener(this);
        // On first creation midStr has not been assigned yet, so the audit button starts hidden;
        // the list response shows it once a return id exists.
        if (StringUtil.isEmpty(midStr)) {
            tv_shenHe.setVisibility(View.GONE);
        }

        ivKaisuo = (ImageView) findViewById(R.id.iv_kaisuo);
        findViewById(R.id.shougongAdd).setOnClickListener(this);

        myTextViewUtils = (com.synetec.handscanner.util.MyTextViewUtils) findViewById(R.id.numsround);
        myTextViewUtils.setBackgroundColor(getResources().getColor(R.color.blue_color));//表头颜色蓝色
        mlvList = (XListView) findViewById(R.id.xListView);
        mList = new ArrayList<Object>();
        mlvList.setOnItemClickListener(this);
        mlvList.setPullRefreshEnable(true);
        mlvList.setPullLoadEnable(true);
        mlvList.setXListViewListener(this);

        // The audit label, the title and the row adapter are set only for sales returns.
        if (type == 2) {//销售退货
            tv_shenHe.setText("审核");
            tvDianminTitle.setText("销退");
            mSaleReturnEditAddAdapt = new SaleReturnEditAddAdapt(activity, mList);
            mlvList.setAdapter(mSaleReturnEditAddAdapt);

        }
        // Loads page 1 at once; customer details are fetched only when an id was passed in.
        onRefresh();
        if (!StringUtil.isEmpty(customerid)) {
            getVendorInfo();
        }
    }

    @Override
    protected void onResume() {
        // Both earlier scan receivers are unregistered before a new one is registered, because
        // this method also runs again when the manual-add dialog is dismissed.
        super.onResume();
        Common.getInstance(this).unRegisterScanBroadCast2();
        Common.getInstance(this).unRegisterScanBroadCast2_first();

        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {

            @Override
            public void sucess(String docNoId, String qrDocType, String qrDocId) {
                // A broadcast scan sends docNoId as the barcode and qrDocId for the "http" check,
                // then remembers the barcode for a later warehouse-choice resend.
                if (!StringUtil.isEmpty(docNoId)) {
                    scanProductForOrder(docNoId, "", "", "", "", qrDocId);
                    barCodeStr = docNoId;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only this one of the two receivers unregistered in onResume is unregistered here.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Object objStr = AppContext.getInstance().get("warehouse");
        if (!(objStr == null ||
              StringUtil.isEmpty(objStr))) {
            if (StringUtil.isEmpty(midStr)) {
                midStr = objStr.toString();
            } else {
                AppContext.getInstance().put("warehouse", "");
            }
            showLoadDialog();
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 100 is passed on to this screen's caller and the list is
        // reloaded.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            setResult(RESULT_OK);
            showLoadDialog();
            onRefresh();
        }

        // Result of the camera scan started by the scan-add button: "productId" is the barcode and
        // "originalCode" the raw code used for the "http" check.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            barCodeStr = data.getStringExtra("productId");
            String qrDocId = data.getStringExtra("originalCode");
            if (!StringUtil.isEmpty(barCodeStr)) {
                scanProductForOrder(barCodeStr, "", "", "", "", qrDocId);
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }

        // Result of a shelf scan; it is applied only when a manual-add dialog has already created
        // et_huoJia.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String codeValue = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(codeValue)) {
                if (et_huoJia != null) {
                    // A shelf QR value containing "http" and "a=hj" is split by hand: the text
                    // after "x=" up to the next "&" must match the user's company id, otherwise a
                    // toast is shown and nothing is written; then the text after "c=" up to "&"
                    // becomes the shelf code. Example: "...a=hj&x=12&c=A7&t=1" gives x "12" and
                    // shelf code "A7". When a key is absent, indexOf returns -1, so the substring
                    // starts at index 1.
                    if (codeValue.toLowerCase().contains("http") && codeValue.toLowerCase().contains("a=hj")) {
                        String valueStr = codeValue.substring(codeValue.indexOf("x=") + 2);
                        if (valueStr.indexOf("&") > 0) {
                            valueStr = valueStr.substring(0, valueStr.indexOf("&"));
                        }
                        if (!StringUtil.isSame(valueStr, mUser.xpartscompanyid)) {
                            ToastUtil.showToast("非本门店货架");
                            return;
                        }
                        valueStr = codeValue.substring(codeValue.indexOf("c=") + 2);
                        if (valueStr.indexOf("&") > 0) {
                            valueStr = valueStr.substring(0, valueStr.indexOf("&"));
                        }
                        codeValue = valueStr;
                    } else if (codeValue.contains("http://ac.scancode.example/q/?")) {
                        String valueStr = codeValue.substring(codeValue.indexOf("p=") + 2);
                        if (valueStr.contains("&")) {
                            valueStr = valueStr.substring(0, valueStr.indexOf("&"));
                        }
                        codeValue = valueStr;
                    }
                    et_huoJia.setText(codeValue);
                }
            }
        }
        //返回到 弹窗
        if (requestCode == 211 && resultCode == RESULT_OK) {
            if (data != null) {
                midStr = data.getStringExtra("return_id");
                onRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry area swaps to the loading view and reloads page 1.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.phone:
                // ACTION_CALL dials directly, so the platform requires the phone-call permission
                // for this to start.
                if (!StringUtil.isEmpty(tel)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
                break;
            // Starts a shelf scan whose result comes back as request 101.
            case R.id.rl_huoJia://货架
                Intent intentKuaiSuruku = new Intent(WarehouseEditAddPSReturnActivity.this, MipcaActivityCapture.class);
                intentKuaiSuruku.putExtra("morevalue", 1);
                startActivityForResult(intentKuaiSuruku, 101);
                break;
            case R.id.shougongAdd://手工添加
                // The manual-add screen gets the customer, the source document and the current
                // return id, and answers on request 211 with the return id to use.
                Intent intent = new Intent(WarehouseEditAddPSReturnActivity.this, MarkInfoCanclePSReturnActivity.class);
                intent.putExtra("customerid", customerid);
                intent.putExtra("psDocnoId", psDocnoId);
                intent.putExtra("return_id", midStr);
                startActivityForResult(intent, 211);
                break;
            case R.id.saomatianjia://扫描添加
                // Camera scan for adding a row; its result is handled under request 99.
                Intent intent1 = new Intent(WarehouseEditAddPSReturnActivity.this, MipcaActivityCapture.class);
                intent1.putExtra("ignorecomparenum", 1);
                startActivityForResult(intent1, 99);
                break;
            case R.id.tv_click://审核
                // Auditing needs a return id, which exists only after a row was added or a header
                // was loaded.
                if (StringUtil.isEmpty(midStr)) {
                    ToastUtil.showToast(activity, "单号暂未生成");
                    return;
                }
                //-----------弹窗判断-----------------------
                if (tv_shenHe != null && StringUtil.isSame(tv_shenHe.getText().toString(), "审核")) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否需要审核当前单据?")
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sAlert) {
                                    sAlert.dismiss();
                                    setAduitClick();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sAlert) {
                                    sAlert.dismiss();
                                }
                            })
                            .show();
                } else {
                    setAduitClick();
                }
                break;
            // Both the header row and the bottom bar toggle the detail panel relative02.
            case R.id.relative:
            case R.id.ly_bottom:
                if (relative02.getVisibility() == View.VISIBLE) {
                    relative02.setVisibility(View.GONE);
                } else {
                    relative02.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //审核
    public void setAduitClick() {
        //销售退货
        if (type == 2) {
            if (isButtonClick) {
                isButtonClick = false;
                warehouseOpration("btnAudit", "", "");
            } else {
                showLoadDialog();
            }
        }
    }

    /**
     * Shared with scanProductForOrder, whose callbacks also set it back to true.
     */
    private boolean isButtonClick = true;

    // 销售退货单的审核
    private void warehouseOpration(final String key, String checkedStatus, String actionNote) {
        // Sends a document operation named by key for the loaded header. objectType is 2 for sales
        // returns and 0 otherwise. The customer and source-document ids are put into AppContext
        // under "cust_id" and "plan_id" before the call. An audit or delete ends this screen with
        // RESULT_OK after toasting the server message; any other key only reloads the list.
        showLoadDialog();
        int objectType = type == 2 ? 2 : 0;
        AppContext.getInstance().put("cust_id", customerid);
        AppContext.getInstance().put("plan_id", psDocnoId);
        CommonWarehouse.operationDocno(objectType, WarehouseEditAddPSReturnActivity.this, dtSaleReturn.id + "", dtSaleReturn.docNo, mUser, key, checkedStatus, actionNote, new BaseResult() {

            @Override
            public void sucess(Object obj) {
                isButtonClick = true;
                setResult(RESULT_OK);
                // An audit or delete ends this screen, so the caller receives RESULT_OK and
                // refreshes on its own side.
                if (StringUtil.isSame(key, "btnAudit") || StringUtil.isSame(key, "btnDelete")) {
                    if (type == 2) {
                        MobclickAgent.onEvent(WarehouseEditAddPSReturnActivity.this, "marketsalesreturn_audit_bills", UmengparameterUtils.setParameter());
                        StatService.onEvent(WarehouseEditAddPSReturnActivity.this, "marketsalesreturn_audit_bills", "marketsalesreturn_audit_bills", 1, UmengparameterUtils.setParameter());
                    }
                    ReturnValue returnValue = GsonUtil.getPerson(obj.toString(), ReturnValue.class);
                    if (returnValue != null) {
                        ToastUtil.showToast(returnValue.Message);
                    }
                    Intent intentSend = new Intent();
                    setResult(RESULT_OK, intentSend);
                    finish();
                } else {
                    onRefresh();
                }
                dismissLoadDialog();// 关闭加载框
            }

            @Override
            public void failue() {
                isButtonClick = true;
                dismissLoadDialog();// 关闭连接框
            }
        });
    }

    /**
     * Opens the dialog for editing one existing return row: quantity, price, reason and warehouse.
     * Saving sends mode 4 to editPurchaseDetial with the row id and return id, then reloads.
     */
    private void saleReturnGood(final DtSalReturnDetials dtSalReturnDetials) {
        final Dialog dialog = new Dialog(this, R.style.alertView2);

        View view = LayoutInflater.from(this).inflate(R.layout.dlg_u_sale_return_goods, null);

        final EditText etSaleReturnGoodsCount = (EditText) view.findViewById(R.id.et_return_goods_count);
        String text = StringUtil.subZeroAndDot(dtSalReturnDetials.qty);
        // The sign of the stored quantity is removed with Math.abs, so a row stored as -3 is shown
        // as 3 and is saved as whatever the user leaves in the field.
        etSaleReturnGoodsCount.setText(StringUtil.subZeroAndDot((Math.abs(StringUtil.parseDouble(text))) + ""));
        final EditText et_return_goods_price = (EditText) view.findViewById(R.id.et_return_goods_price);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_warehouse);
        et_return_goods_price.setText(StringUtil.exactValue(dtSalReturnDetials.price));
        final LinearLayout layoutFee = (LinearLayout) view.findViewById(R.id.ly_return_reason);
        final TextView tv_reason = (TextView) view.findViewById(R.id.tv_reason);
        // Seeding the shared fields from the row lets the user save without choosing again; they
        // are overwritten by the next dialog that opens.
        returnReasonId = dtSalReturnDetials.reason;
        tv_reason.setText(dtSalReturnDetials.reasonname);

        final TextView tv_warehouse = (TextView) view.findViewById(R.id.tv_warehouse);
        whidStr = dtSalReturnDetials.whid;
        tv_warehouse.setText(dtSalReturnDetials.storeName);

        layoutFee.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches the return reasons for this type and shows them in picker mode 33; the
                // chosen map's "id" becomes returnReasonId and its "name" fills the label.
                CommonWarehouse.returnReason(type, WarehouseEditAddPSReturnActivity.this, mUser, new BaseResult() {

                    @Override
                    public void sucess(Object obj) {
                        List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
                        list2.addAll((List<Map<String, Object>>) obj);
                        DialogUtil.initDialog(WarehouseEditAddPSReturnActivity.this, list2, 33, new BaseResult() {

                            @Override
                            public void sucess(Object obj) {

                                Map<String, Object> map = (Map<String, Object>) obj;
                                returnReasonId = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "id"));
                                tv_reason.setText(StringUtil.getMapValue(map, "name"));
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });
        // Tapping the whole warehouse row forwards to the label's handler, so both open the same
        // store picker.
        rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_warehouse.performClick();
            }
        });
        tv_warehouse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requests the store list in mode 2; a null or empty result still opens the
                // picker, but with no entries.
                new CommonWarehouse(WarehouseEditAddPSReturnActivity.this).getAvailableStrores(2, mUser, new BaseResult() {

                    @Override
                    public void sucess(Object obj) {
                        List<DtProducts> list = new ArrayList<DtProducts>();
                        List<DtProducts> list2 = (List<DtProducts>) obj;
                        if (list2 != null && list2.size() > 0) {
                            list.addAll(list2);
                        }
                        DialogUtil.initDialog(WarehouseEditAddPSReturnActivity.this, list, 0, new BaseResult() {

                            @Override
                            public void sucess(Object obj) {
                                DtProducts dtProducts = (DtProducts) obj;
                                whidStr = dtProducts.id;
                                tv_warehouse.setText(dtProducts.name);
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });

        Button button = (Button) view.findViewById(R.id.bn_cancle);
        Button button1 = (Button) view.findViewById(R.id.bn_ok);

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });

        button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order (quantity, price, reason, warehouse) and the first empty one
                // stops with a toast. Only emptiness is checked here, not whether the text is a
                // number.
                final String numStr = etSaleReturnGoodsCount.getText().toString();
                final String priceStr = et_return_goods_price.getText().toString();
                if (StringUtil.isEmpty(numStr)) {
                    ToastUtil.showToast(getApplicationContext(), "退货数量不能为空");
                    return;
                }
                if (StringUtil.isEmpty(priceStr)) {
                    ToastUtil.showToast(getApplicationContext(), "退货价格不能为空");
                    return;
                }
                if (StringUtil.isEmpty(returnReasonId)) {
                    ToastUtil.showToast(getApplicationContext(), "退货原因不能为空");
                    return;
                }
                if (StringUtil.isEmpty(whidStr)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                    return;
                }
                showLoadDialog();
                // The edit payload carries the row id as "id" and the return id as "mid", with an
                // empty remark.
                Map<String, Object> infoMapEdit = new HashMap<String, Object>();
                infoMapEdit.put("qty", numStr);
                infoMapEdit.put("price", priceStr);
                infoMapEdit.put("whid", whidStr);
                infoMapEdit.put("remark", "");
                infoMapEdit.put("reason", returnReasonId);
                infoMapEdit.put("id", dtSalReturnDetials.id);
                infoMapEdit.put("mid", midStr);
                CommonWarehouse.editPurchaseDetial(4, WarehouseEditAddPSReturnActivity.this, mUser, infoMapEdit, new BaseResult() {

                    @Override
                    public void sucess(Object obj) {
                        // On success the return id is also stored under "warehouse" so the next
                        // onStart reloads, and the list reloads now; the list response closes the
                        // load dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AppContext.getInstance().put("warehouse", midStr);
                        onRefresh();
                    }

                    @Override
                    public void failue() {
                        dismissLoadDialog();
                    }
                });
            }
        });
        // The dialog is shown before its content and window size are set; the width is the screen
        // width minus 32dp converted by dip2px, and tapping outside closes it.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle); //添加动画  即弹出的方式
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        if (type == 2) {
            // Position 0 of the XListView is its header row, so the clicked position is shifted by
            // one: position 1 opens mList index 0.
            saleReturnGood((DtSalReturnDetials) mList.get(position - 1));
        }
    }

    //销售退货单
    private void showWarehouse(final TextView tv_canku) {
        // Loads stores in mode 1 and lets the user pick one; the choice sets whidStr and the given
        // label. The load dialog is closed only when the store request succeeds.
        showLoadDialog();
        new CommonWarehouse(WarehouseEditAddPSReturnActivity.this).getAvailableStrores(1, mUser, new BaseResult() {

            @Override
            public void sucess(Object obj) {
                dismissLoadDialog();
                ArrayList<DtProducts> list = (ArrayList<DtProducts>) obj;
                DialogUtil.initDialog(WarehouseEditAddPSReturnActivity.this, list, 0, new BaseResult() {

                    @Override
                    public void sucess(Object obj) {
                        DtProducts dtProducts = (DtProducts) obj;
                        whidStr = dtProducts.id;
                        tv_canku.setText(dtProducts.name);
                    }

                    @Override
                    public void failue() {

                    }
                });
            }

            @Override
            public void failue() {

            }
        });
    }

    // 修改数量单价弹窗
    public void onClickListener1(final DtPurPurchaseDetials rowDtailBean, View view, int currentOpen, final Dialog dialog) {

        // Fills the manual-add dialog from rowDtailBean and wires its buttons. A bean with no id
        // is added through AddPurchaseDetial; a bean with an id is saved through
        // editPurchaseDetial mode 2. The shelf field is stored in et_huoJia so a request 101 scan
        // result can fill it.
        final EditText et_numsEdit = (EditText) view.findViewById(R.id.et_numsEdit);
        et_numsEdit.setText(rowDtailBean.qty);
        final EditText et_moneyEdit = (EditText) view.findViewById(R.id.et_moneyEdit);
        et_moneyEdit.setText(rowDtailBean.price);
        et_huoJia = (EditText) view.findViewById(R.id.et_huoJia);
        et_huoJia.setText(rowDtailBean.stkid);
        final RelativeLayout linearMoney = (RelativeLayout) view.findViewById(R.id.relative03);
        RelativeLayout relative02 = (RelativeLayout) view.findViewById(R.id.relative02);
        RelativeLayout RlTuiPopUp = (RelativeLayout) view.findViewById(R.id.rl_tuiHuoPopup);
        ImageView imgXiaLaImage = (ImageView) view.findViewById(R.id.img_xiaLaImage); //下拉小图标
        final RelativeLayout relativeHuoJia = (RelativeLayout) view.findViewById(R.id.rl_huoJia);
        // This listener is replaced a few lines below by one that starts the same shelf scan.
        relativeHuoJia.setOnClickListener(this);
        // Only the exact value "0" greys out and locks the shelf field and its scan row.
        if (StringUtil.isSame(can_edit_stkid, "0")) {
            et_huoJia.setEnabled(false);
            relativeHuoJia.setEnabled(false);
            et_huoJia.setBackgroundDrawable(getResources().getDrawable(R.drawable.editextshape02_hui));
        }
        TextView tvoldMoney = (TextView) view.findViewById(R.id.oldMoney);
        // The warehouse shown in the dialog starts as the row's own and changes only through the
        // store picker.
        whidStr = rowDtailBean.whid;
        final TextView tv_canku = (TextView) view.findViewById(R.id.tv_canku);
        tv_canku.setText(rowDtailBean.storeName);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        //货架
        relativeHuoJia.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarehouseEditAddPSReturnActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 101);
            }
        });

        CommonWarehouse historyWarehouse = new CommonWarehouse(WarehouseEditAddPSReturnActivity.this);
        // The price list is returned empty and filled later by the history response; the popup
        // adapter reads this same list instance, so it shows the prices only if the response
        // arrived before the dropdown is opened.
        final List<Object> productPriceInfo = getPurchaseHistoryPrice(rowDtailBean, tvoldMoney, et_moneyEdit); //注意是地址
        imgXiaLaImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard before the price popup opens.
                CommonUtil.hiddenInput(WarehouseEditAddPSReturnActivity.this, v);
                //弹出价格
                View pop_view = LayoutInflater.from(WarehouseEditAddPSReturnActivity.this).inflate(R.layout.pop_menulist, null);
                ListView pop_menulistview = (ListView) pop_view.findViewById(R.id.menulist);
                LinearLayout linearAll = (LinearLayout) pop_view.findViewById(R.id.linearall);
                final TextView tv_xiaoshoulishi = (TextView) pop_view.findViewById(R.id.xiaoshoulishi);
                final TextView tv_caigoulishi = (TextView) pop_view.findViewById(R.id.caigoulishi);

                linearAll.setVisibility(View.VISIBLE);
                pop_menulistview.setAdapter(new WarehousePriceAdapt(WarehouseEditAddPSReturnActivity.this, productPriceInfo));

                // The popup spans the price row container plus the price field and drops down
                // under the price field; for example widths of 300px and 400px give a 700px popup.
                final PopupWindow popupW = new PopupWindow(pop_view, linearMoney.getWidth() + et_moneyEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000"))); //给popuwindow 设个透明的背景  不设背景就失去焦点
                // 动画效果
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                // 软键盘不会挡着popupwindow
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(et_moneyEdit, 0, 0);

                // The two history links open the sales-history and purchase-history searches for
                // this product and close the popup.
                tv_xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WarehouseEditAddPSReturnActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", "");
                        intent.putExtra("peiId", rowDtailBean.prodId);
                        intent.putExtra("keName", "");
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                tv_caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WarehouseEditAddPSReturnActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", rowDtailBean.prodId);
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                // Choosing a history entry copies its price into the price field.
                pop_menulistview.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                        ProductPriceInfo info1 = (ProductPriceInfo) productPriceInfo.get(position);
                        et_moneyEdit.setText(info1.price);
                        popupW.dismiss();
                    }
                });
            }
        });
        // Both the warehouse label and the return row open the same store picker through
        // showWarehouse.
        tv_canku.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showWarehouse(tv_canku);
            }
        });

        RlTuiPopUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showWarehouse(tv_canku);
            }
        });

        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Quantity and price must parse to a value above zero and a warehouse must be
                // chosen; the shelf code is sent as typed without any check.
                String number = et_numsEdit.getText().toString();
                String price = et_moneyEdit.getText().toString();
                final String whid_Add_et = et_huoJia.getText().toString();
                if (StringUtil.parseDouble(number) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能小于0");
                    return;
                }
                if (StringUtil.parseDouble(price) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能小于0");
                    return;
                }
                if (StringUtil.isEmpty(whidStr)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                    return;
                }
                // An empty row id means the row is not on the document yet, so it is added; rows
                // built from a scan response in this file set no id.
                if (StringUtil.isEmpty(rowDtailBean.id)) {
                    AddPurchaseDetial(rowDtailBean.prodId, number, price, whid_Add_et);

                } else {
                    showLoadDialog();

                    // The edit payload includes the shelf code as "stkid" in addition to quantity,
                    // price and warehouse.
                    Map<String, Object> infoMapEdit = new HashMap<String, Object>();
                    infoMapEdit.put("id", rowDtailBean.id);
                    infoMapEdit.put("mid", midStr);
                    infoMapEdit.put("qty", number);
                    infoMapEdit.put("price", price);
                    infoMapEdit.put("whid", whidStr);
                    infoMapEdit.put("stkid", whid_Add_et);

                    CommonWarehouse.editPurchaseDetial(2, WarehouseEditAddPSReturnActivity.this, mUser, infoMapEdit, new BaseResult() {

                        @Override
                        public void sucess(Object obj) {
                            // The dialog is dismissed only while the activity is not finishing;
                            // then RESULT_OK is recorded for the caller and the list reloads.
                            if (dialog != null && !isFinishing()) {
                                dialog.dismiss();
                            }
                            setResult(RESULT_OK);
                            onRefresh();
                        }

                        @Override
                        public void failue() {
                            dismissLoadDialog();
                        }
                    });
                }
            }
        });
    }

    //手工添加
    @SuppressWarnings("unchecked")
    protected void AddPurchaseDetial(String productId, final String number, final String money_add, final String whid_Add_et) {

        // Sends one new row: shelf, quantity, price, product, warehouse and the current return id.
        // While no return id exists and the intent carries a "map" extra, header values from its
        // SaveSearchModel entries are copied in by their pag tag (supplier, settlement, delivery
        // mode, freight total, remark, freight type), using keyStr for ids and nameStr for free
        // text.
        Paramats paramats = new Paramats("AddPurchaseDetial", mUser.rentid);
        Intent intent = getIntent();
        Serializable obj = intent.getSerializableExtra("map");
        if (obj != null && StringUtil.isEmpty(midStr)) {//新增数据  不能编辑修改
            Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) obj;
            for (Integer editW : map.keySet()) {
                SaveSearchModel searchModel = map.get(editW);
                if (StringUtil.isSame(searchModel.pag, "supply")) {
                    paramats.setParameter("vendorId", searchModel.keyStr);
                } else if (StringUtil.isSame(searchModel.pag, "settlementmethod")) {
                    paramats.setParameter("paymentid", searchModel.keyStr);
                } else if (StringUtil.isSame(searchModel.pag, "deliverymode")) {
                    paramats.setParameter("dilivertype", searchModel.keyStr);
                } else if (StringUtil.isSame(searchModel.pag, "totalfreight")) {
                    paramats.setParameter("totalfreightamt", searchModel.nameStr);
                } else if (StringUtil.isSame(searchModel.pag, "remark")) {
                    paramats.setParameter("remarks", searchModel.nameStr);
                } else if (StringUtil.isSame(searchModel.pag, "freighttype")) {
                    paramats.setParameter("ischeckvendor", searchModel.keyStr);
                }
            }
            paramats.setParameter("vendorcode", "");
        }

        paramats.setParameter("stkid", whid_Add_et);
        paramats.setParameter("qty", number);
        paramats.setParameter("price", money_add);
        paramats.setParameter("remark", "");
        paramats.setParameter("sendid", "");
        // mid, prodid and whid are passed through subZeroAndDot before sending.
        paramats.setParameter("mid", StringUtil.subZeroAndDot(midStr));
        paramats.setParameter("remark", "");
        paramats.setParameter("prodid", StringUtil.subZeroAndDot(productId));
        paramats.setParameter("whid", StringUtil.subZeroAndDot(whidStr));
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String data) {
                // Only the first add, made while no return id exists, reports the analytics event
                // and takes the new id from the response's "mid" field.
                if (StringUtil.isEmpty(midStr)) {
                    MobclickAgent.onEvent(WarehouseEditAddPSReturnActivity.this, "purchase_scan_billing", UmengparameterUtils.setParameter());
                    StatService.onEvent(WarehouseEditAddPSReturnActivity.this, "purchase_scan_billing", "purchase_scan_billing", 1, UmengparameterUtils.setParameter());
                }
                ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
                if (StringUtil.isEmpty(midStr)) {
                    midStr = returnValue.getDataFieldValue("mid");
                }
                // The manual-add dialog is closed only while the activity is not finishing; the id
                // is then stored under "warehouse" and the list reloads.
                if (dialogHandle != null && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                ToastUtil.showmToast(getApplicationContext(), returnValue.Message);
                AppContext.getInstance().put("warehouse", midStr);
                onRefresh();
            }

            @Override
            public void onResponseFailed(String errMsg) {
                // On failure the server message is shown and the load dialog closed, while the
                // manual-add dialog stays open so the user can correct the values and retry.
                ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                }
                dismissLoadDialog();
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //价格历史
    private List<Object> getPurchaseHistoryPrice(DtPurPurchaseDetials rowDtailBean, final TextView tvoldMoney, EditText et_moneyEdit) {
        // Requests price history for the row's product and warehouse and the current customer, and
        // returns the list at once, before the response fills it. Every column of every
        // "productPriceInfo" row becomes one ProductPriceInfo of its key and value, so a row with
        // two columns adds two entries. The first "dtLastPrice" row's purlastprice is shown as the
        // last price.
        final CommonWarehouse historyWarehouse = new CommonWarehouse(WarehouseEditAddPSReturnActivity.this);
        final List<Object> productPriceInfo = new ArrayList<Object>();

        historyWarehouse.getHistoryMoney(this, mUser, new BaseResult() {

            @Override
            public void sucess(Object obj) {
                ReturnValue returnValue = GsonUtil.getPerson(obj.toString(), ReturnValue.class);
                if (returnValue != null) {
                    List<Map<String, Object>> DtPricemapList = (List<Map<String, Object>>) returnValue.getDataTableFieldValue("productPriceInfo");
                    if (DtPricemapList != null && DtPricemapList.size() > 0) {
                        for (Map<String, Object> map : DtPricemapList) {
                            for (Map.Entry<String, Object> entry : map.entrySet()) {
                                String key = entry.getKey().toString();
                                String value = entry.getValue().toString();
                                ProductPriceInfo info = new ProductPriceInfo(key, value);
                                productPriceInfo.add(info);
                            }
                        }
                    }
                    List<SelectPeiHistoryModle> DtLastPrice = returnValue.getPersons("dtLastPrice", SelectPeiHistoryModle.class);
                    if (DtLastPrice != null && DtLastPrice.size() > 0) {
                        tvoldMoney.setText(DtLastPrice.get(0).getPurlastprice());
                    }
                }
            }

            @Override
            public void failue() {
            }
        }, rowDtailBean.prodId, rowDtailBean.whid, customerid);
        return productPriceInfo;
    }

    private void onLoad() {
        // Ends the pull-to-refresh animation once a response, success or failure, has been
        // handled.
        mlvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next response replace the rows instead of appending to
        // them.
        page = 1;
        getPurPurchases();
    }

    @Override
    public void onLoadMore() {
        // If this page comes back empty or fails, the response handler decrements page again.
        page++;
        getPurPurchases();
    }

    protected void getPurPurchases() {
        // Builds the paged list request: the source document id, the customer id and a pager of 10
        // rows per page; the request name is set only for sales returns.
        Paramats paramats = null;
        if (type == 2) {//销售退货
            paramats = new Paramats("PlanAction.GetCustomerSaleReturn", mUser.rentid);
        }
        paramats.setParameter("id", psDocnoId);
        paramats.setParameter("customer_id", customerid);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetPurPurchasesListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //客户信息
    protected void getVendorInfo() {
        // Fetches the customer's details for the header and the phone button.
        Paramats paramats = null;
        if (type == 2) {//销售退货
            //注意接口 CustomerAction.GetCustomerInfo
            paramats = new Paramats("CustomerAction.GetCustomerInfo", mUser.rentid);
            paramats.setParameter("customerId", customerid);
        }
        new ApiCaller2(new GetVendorInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles the list response. The header is applied first, so midStr and dtSaleReturn are
     * current before the audit button check at the end.
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            LogFactory.createLog().i(data);
            dismissLoadDialog();
            // The first-load placeholder is hidden as soon as any successful response arrives.
            rlFirstLoad.setVisibility(View.GONE);

            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);

            // 销售退货单
            List<DtSaleReturn> listHeadSale = null;
            // 销售退货单详情
            List<DtSalReturnDetials> listItemSale = null;

            if (type == 2) {//销售退货
                listHeadSale = returnValue.getPersons("dtSaleReturn", DtSaleReturn.class);
                listItemSale = returnValue.getPersons("dtSalReturnDetials", DtSalReturnDetials.class);
                setHeadInfo(listHeadSale);
                // With rows, page 1 clears the list before appending, a new adapter is set over
                // the same mList, and the row count is passed to the list view.
                if (listItemSale != null && listItemSale.size() > 0) {
                    rlNewAdd.setVisibility(View.GONE);
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(listItemSale);
                    if (mSaleReturnEditAddAdapt != null) {
                        mSaleReturnEditAddAdapt = null;
                    }
                    mSaleReturnEditAddAdapt = new SaleReturnEditAddAdapt(activity, mList);
                    mlvList.setAdapter(mSaleReturnEditAddAdapt);
                    mlvList.setResult(listItemSale.size());
                    mlvList.stopLoadMore();
                } else {
                    // An empty later page leaves the current rows and adapter as they are and
                    // steps page back.
                    if (page == 1) {
                        mList.clear();
                        if (mSaleReturnEditAddAdapt != null) {
                            mSaleReturnEditAddAdapt = null;
                        }
                        mSaleReturnEditAddAdapt = new SaleReturnEditAddAdapt(activity, mList);
                        mlvList.setAdapter(mSaleReturnEditAddAdapt);
                        mlvList.setResult(-1);
                    } else {
                        page--;
                    }
                    mlvList.stopLoadMore();
                }

            }
            // The audit button is shown once a return id is known, usually just set by setHeadInfo
            // from this response.
            if (!(StringUtil.isEmpty(midStr))) {
                tv_shenHe.setVisibility(View.VISIBLE);
            }
            onLoad();
        }

        @Override
        public void onResponseFailed(String errMsg) {
            dismissLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            onLoad();

            // A failed first page empties the list and shows the empty-state view; a failed later
            // page only steps the page index back.
            if (page == 1) {
                mList.clear();
                if (type == 2) {
                    // This relies on the adapter that initView created for type 2.
                    mSaleReturnEditAddAdapt.notifyDataSetChanged();
                }
                rlNewAdd.setVisibility(View.VISIBLE);
                mlvList.setResult(-1);
            } else {
                page--;
            }
            mlvList.stopLoadMore();
        }
    }

    public void setHeadInfo(final List<DtSaleReturn> listHeadSale) {
        // Uses only the first header row. midStr is overwritten with that row's id, so every
        // reload follows the server's return id.
        if (listHeadSale != null && listHeadSale.size() > 0) {
            dtSaleReturn = listHeadSale.get(0);
            midStr = StringUtil.parseEmpty(dtSaleReturn.id + "");
            danHaoinfo.setText("单号：" + dtSaleReturn.docNo + "," + dtSaleReturn.paymentName + "," + dtSaleReturn.deliverName);
            tvDianming.setText(dtSaleReturn.customerName);
            jiage.setText("￥" + StringUtil.exactValue(dtSaleReturn.tlamt)); //单据整体的价格
            dianNameBootm.setText(dtSaleReturn.customerName);
            // The badge shows the header's details value.
            myTextViewUtils.setText(dtSaleReturn.details + "");
            // An auditstate of "1" or "2" hides the scan and add controls; other states do not
            // show them again, so once hidden they stay hidden on this screen.
            if (StringUtil.isSame(dtSaleReturn.auditstate, "1") || StringUtil.isSame(dtSaleReturn.auditstate, "2")) {
                shaoMaLinearAll.setVisibility(View.GONE);
            }
        }
    }

    //客户信息
    private class GetVendorInfoListener extends DefaultHttpCallback {

        public GetVendorInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            LogFactory.createLog().i(data);

            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);

            // 客户信息
            DtCustomer mDtCustomer = null;
            List<DtCustomer> listCustomerInfo = null;

            // Only the first customer row is used: its phone is stored for dialing, and the labels
            // get the name, then address, name and phone, then credit flag and then receivable
            // balance.
            if (type == 2) {// 销售退货收的是客户名
                listCustomerInfo = returnValue.getPersons("dtCustomer", DtCustomer.class);
                if (listCustomerInfo != null && listCustomerInfo.size() > 0) {
                    mDtCustomer = listCustomerInfo.get(0);
                    tel = mDtCustomer.tel;
                    tvDianming.setText(mDtCustomer.name);
                    name1.setText(mDtCustomer.address + "," + mDtCustomer.name + "," + mDtCustomer.tel); //地址,联系人,电话
                    name2.setText("信用管制," + mDtCustomer.creditflagName);
                    name3.setText("应收账," + mDtCustomer.balanceAmt);
                }
            }
        }

        @Override
        public void onResponseFailed(String errMsg) {
            // Besides the toast, this also closes any load dialog that another request left open.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    public void setIsScollviewSaleReturn() {
        // While the adapter reports an open row (currentOpen other than -1), the touch listener
        // consumes list touches so the list cannot scroll; otherwise it returns false and the list
        // handles them.
        mlvList.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (mSaleReturnEditAddAdapt.currentOpen != -1) ? true : false;
            }
        });
    }

    //-------------- 扫码添加相关---------------------------------------
    public void scanProductForOrder(final String barCode, String storeId, String refDocNo, String refDocType, String refDocId, final String qrDocId) {
        // Sends one scanned code to be added to the return. A non-empty storeId argument is sent
        // as is; otherwise the locked storeIdStr is sent when set, and with neither no storeId is
        // sent. isQpyunBarcode is "1" when qrDocId, lower-cased, contains "http": a qrDocId
        // starting with "HTTP" gives "1", a plain "6901234" gives "0". refDocNo, refDocType and
        // refDocId are not added to the request here.
        showLoadDialog();
        Paramats paramats = null;
        if (type == 2) {//销售退货
            //注意接口
            paramats = new Paramats("PlanAction.SaleCancel", mUser.rentid);
            paramats.setParameter("id", psDocnoId);
            paramats.setParameter("customer_id", customerid);
            paramats.setParameter("is_audit", "0");
            String qrDocIdStr = StringUtil.parseEmpty(qrDocId).toLowerCase();
            paramats.setParameter("isQpyunBarcode", (StringUtil.isContain(qrDocIdStr, "http")) ? "1" : "0");
        }
        if (StringUtil.isEmpty(storeId)) {
            if (!StringUtil.isEmpty(storeIdStr)) {
                paramats.setParameter("storeId", storeIdStr);
            }
        } else {
            paramats.setParameter("storeId", storeId);
        }
        paramats.setParameter("barCode", StringUtil.parseEmpty(barCode));
        paramats.setParameter("return_id", StringUtil.subZeroAndDot(midStr));
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String data) {
                // On success the audit guard is reset, the server message toasted and an analytics
                // event chosen by type. A return id from the response is adopted only when none
                // exists yet, then the list reloads.
                isButtonClick = true;
                ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
                if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                }
                if (type == 1) {//采购单
                    MobclickAgent.onEvent(WarehouseEditAddPSReturnActivity.this, "purchase_scan_billing", UmengparameterUtils.setParameter());
                    StatService.onEvent(WarehouseEditAddPSReturnActivity.this, "purchase_scan_billing", "purchase_scan_billing", 1, UmengparameterUtils.setParameter());
                } else if (type == 2) {//销售单
                    MobclickAgent.onEvent(WarehouseEditAddPSReturnActivity.this, "marketsalesreturn_scan_billing", UmengparameterUtils.setParameter());
                    StatService.onEvent(WarehouseEditAddPSReturnActivity.this, "marketsalesreturn_scan_billing", "marketsalesreturn_scan_billing", 1, UmengparameterUtils.setParameter());
                } else if (type == 3) {//采购退货
                    MobclickAgent.onEvent(WarehouseEditAddPSReturnActivity.this, "purchasesalesreturn_scan_billing", UmengparameterUtils.setParameter());
                    StatService.onEvent(WarehouseEditAddPSReturnActivity.this, "purchasesreturn_scan_billing", "purchasesreturn_scan_billing", 1, UmengparameterUtils.setParameter());
                }

                if (StringUtil.isEmpty(midStr)) {
                    midStr = returnValue.getDataFieldValue("return_id");
                }
                onRefresh();
            }

            @Override
            public void onResponseFailed(String errMsg) {
                // State -2 means the code resolved to a product that was not added: a row is built
                // from "rowProd", with no id, and opened in the manual-add dialog. State 2 means
                // several candidate stores in "dtProduct", so the user picks one and the scan is
                // resent. Any other failure only shows the message.
                isButtonClick = true;
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
                if (returnValue != null && returnValue.State == -2) {
                    ProduceBean rowProd = returnValue.getPerson("rowProd", ProduceBean.class);
                    if (rowProd != null) {
                        DtPurPurchaseDetials bean = new DtPurPurchaseDetials();
                        bean.prodCode = rowProd.code;
                        bean.prodId = rowProd.prodid;
                        bean.prodName = rowProd.name;
                        bean.whid = rowProd.whid;
                        bean.storeName = rowProd.storename;
                        bean.price = rowProd.fprice;
                        bean.stkid = rowProd.stkid;
                        manualAddProduce(bean);
                    }
                } else if (returnValue != null && returnValue.State == 2) {
                    List<ScanProduce> beans = returnValue.getPersons("dtProduct", ScanProduce.class);
                    if (beans != null && beans.size() > 0) {
                        initWarehouseDialog(beans, qrDocId);
                    }
                } else {
                    if (returnValue != null && returnValue.Message != null) {
                        ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                    }
                }
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private void manualAddProduce(DtPurPurchaseDetials bean) {
        // Builds the manual-add dialog in dialogHandle so a successful add can close it.
        // Dismissing it calls onResume so the scan receiver is registered again.
        dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_producereturn1, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        onClickListener1(bean, view, 0, dialogHandle);
        dialogHandle.setCanceledOnTouchOutside(true);
        dialogHandle.show();
        dialogHandle.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                onResume();
            }
        });
    }

    //选择仓库弹窗
    protected void initWarehouseDialog(final List<ScanProduce> beans, final String qrDocId) {
        // Lists the candidate stores for the last scanned code; tapping a row only records it in
        // the adapter's selectCurrentPosition. Each confirm button acts only when that value is at
        // least 0, resends barCodeStr with the chosen whid and closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selectcang, null);
        builder.setView(view);
        ListView saoListView = (ListView) view.findViewById(R.id.saoListView);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        TextView quedingsuo = (TextView) view.findViewById(R.id.quedingsuo);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        // The lock button is hidden for sales returns, so here the choice applies to this one
        // scan.
        if (type == 2) {
            quedingsuo.setVisibility(View.GONE);
        }
        saoListView.setFocusable(false);
        // builder.show() creates and shows the dialog, and the returned instance is kept so the
        // buttons can dismiss it.
        final AlertDialog dialog = builder.show();
        final ScaneProduceWarehouseAdapter mScaneProduceWarehouseAdapter = new ScaneProduceWarehouseAdapter(this, beans);
        saoListView.setAdapter(mScaneProduceWarehouseAdapter);
        quxiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        saoListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mScaneProduceWarehouseAdapter.selectCurrentPosition = position;
                mScaneProduceWarehouseAdapter.notifyDataSetChanged();
            }
        });
        queding.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mScaneProduceWarehouseAdapter.selectCurrentPosition >= 0 && beans != null) {
                    ScanProduce scanProduce = beans.get(mScaneProduceWarehouseAdapter.selectCurrentPosition);
                    scanProductForOrder(barCodeStr, scanProduce.whid + "", scanProduce.refdocno, scanProduce.refdoctype, scanProduce.refdocid, qrDocId);
                    dialog.dismiss();
                }
            }
        });

        quedingsuo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mScaneProduceWarehouseAdapter.selectCurrentPosition >= 0 && beans != null) {
                    ScanProduce scanProduce = beans.get(mScaneProduceWarehouseAdapter.selectCurrentPosition);
                    ivKaisuo.setImageResource(R.mipmap.suo);
                    // Locking stores the id in storeIdStr and switches the lock icon, so later
                    // scans that bring no store use this warehouse.
                    storeIdStr = StringUtil.subZeroAndDot(scanProduce.whid); //锁定了仓库
                    scanProductForOrder(barCodeStr, StringUtil.subZeroAndDot(scanProduce.whid), scanProduce.refdocno, scanProduce.refdoctype, scanProduce.refdocid, qrDocId);
                    dialog.dismiss();
                }
            }
        });
    }

    public void deleteSaleReturn(int currentOpen) {
        // currentOpen is used directly as the mList index, without the header offset that
        // onItemClick applies. Only a DtSalReturnDetials entry gets parameters; the request then
        // carries the tenant, chain, user and token plus the row id and return id, and the list
        // reloads after the server's message is shown.
        Paramats paramats = null;
        Object obj = mList.get(currentOpen);
        if (obj instanceof DtSalReturnDetials) {
            showLoadDialog();
            DtSalReturnDetials bean = (DtSalReturnDetials) obj;
            paramats = new Paramats("DeleteSalesReturnDetial", mUser.rentid);
            paramats.setParameter("rentId", mUser.rentid);
            paramats.setParameter("chainId", mUser.chainid);
            paramats.setParameter("userId", mUser.userid);
            paramats.setParameter("usertoken", userToken);
            paramats.setParameter("id", StringUtil.subZeroAndDot(bean.id + ""));
            paramats.setParameter("mid", StringUtil.subZeroAndDot(midStr));
        }
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String data) {
                ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                onRefresh();
            }

            @Override
            public void onResponseFailed(String errMsg) {
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }
}
