/*
 * Edits one warehouse document (purchase receipt, purchase return or sales return, chosen by the
 * type extra) against the ERP server. It shows the document header, a paged list of detail lines
 * and per-line edit dialogs. It also drives audit and delete actions. Hardware scans, camera scans
 * and typed codes all go through scanProductForOrder; its success and every edit or delete end in
 * onRefresh, which reloads page 1 through GetPurPurchasesListener. midStr is empty until the
 * server creates the document; the first successful add stores the returned id in it, and every
 * later request reuses it. dialogHandle, et_huoJia, whidStr and returnReasonId are shared by the
 * dialogs, the scan callbacks and the pickers.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.synetec.handscanner.manage.ui.MarketCatShouGongActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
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
import com.synetec.handscannerupdate.market.adapt.SaleReturnEditAddAdapt;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.mymodle.DtCustomer;
import com.synetec.handscannerupdate.mymodle.DtSalReturnDetials;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.warehouse.adapt.ProductMoreFunctionAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.PullDownAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.ScaneProduceWarehouseAdapter;
import com.synetec.handscannerupdate.warehouse.adapt.WareHouseEditAddAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.WareHouseProduceAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.WarehousePriceAdapt;
import com.synetec.handscannerupdate.warehouse.model.BtnModel;
import com.synetec.handscannerupdate.warehouse.model.DtMainLinkMan;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchase;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchaseDetials;
import com.synetec.handscannerupdate.warehouse.model.DtVendor;
import com.synetec.handscannerupdate.warehouse.model.GetFreightTypes;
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
import java.util.Map.Entry;

/**
 * erp2.0新版单据编辑添加界面
 * 包含采购单，采退单，销退单
 */
public class WarehouseEditAdddActivity extends BaseActivity implements OnClickListener, OnItemClickListener, XListView.IXListViewListener {
    /**
     * Guards the audit and more-menu actions against repeated taps. Each action sets it false
     * before sending its request, and every success or failure callback (including the scan
     * callbacks) sets it true again. A tap that arrives while it is false only shows the loading
     * dialog.
     */
    private boolean isButtonClick = true;
    /**
     * Static handle to the most recent instance. onCreate sets it, and it is passed as the context
     * for toasts and for the sales return adapter.
     */
    public static WarehouseEditAdddActivity activity = null;
    /**
     * Line-edit dialog for purchase receipts, shared with onResume. While it is showing for type
     * 1, scans fill the shelf field instead of adding products. AddPurchaseDetial dismisses it
     * after a successful insert.
     */
    Dialog dialogHandle;
    XListView mlvList;
    RelativeLayout rlZhuanfa;
    RelativeLayout rlNewAdd;
    /**
     * 采购入库单：type = 1，点击条目显示dialog弹窗
     * 采购退货单：type = 3
     * 销退入库单：type = 2
     */
    public int type = 0;
    TextView danHaoinfo, dianNameBootm;
    LinearLayout shaoMaLinearAll;
    TextView name1, name2, name3, tvDianming, jiage;
    ImageView ivBianji, ivKaisuo;
    RelativeLayout rlLoad, rlClick, rlFirstLoad;

    /**
     * Stays empty for a document that does not exist yet. scanProductForOrder, AddPurchaseDetial
     * or the "warehouse" value read in onStart fills it with the server id, and every later
     * request and reload sends it.
     */
    String midStr;//传过来的id
    String tel;
    /**
     * Barcode handed in by the caller. onCreate scans it straight away, so the first product is
     * added before the screen is used.
     */
    String code = "";
    String vendoridStr;
    WareHouseEditAddAdapt mWareHouseEditAddAdapt;
    SaleReturnEditAddAdapt mSaleReturnEditAddAdapt;
    List<Object> mList;
    MyTextViewUtils myTextViewUtils;
    /**
     * One-based page index for the detail list. onRefresh resets it to 1 and onLoadMore increments
     * it. On page 1 the list is cleared and the action buttons are rebuilt.
     */
    int page = 1;
    public DtPurPurchase dtPurPurchase;//采购退货单，采购入库单

    DtVendor dtVendor;//采购的详细信息对象

    DtSaleReturn dtSaleReturn;//销售退货单
    public TextView tv_shenHe;
    /**
     * Last scanned product code. initWarehouseDialog re-sends it with a chosen warehouse, so every
     * scan entry point writes it before asking the server.
     */
    String barCodeStr;
    /**
     * Shelf field of the open line-edit dialog. onClickListener1 rebinds it each time a dialog is
     * built, and shelf scans from onResume and onActivityResult(101) write into it.
     */
    EditText et_huoJia;
    /**
     * Warehouse id for the dialog being edited. The line's own whid seeds it, warehouse pickers
     * change it, and OK sends it. Every dialog overwrites it when opened.
     */
    String whidStr = "";//仓库id
    /**
     * Warehouse locked by the user. Once it is set, scanProductForOrder sends it as storeId
     * whenever no explicit warehouse is given, so later scans skip the multi-warehouse prompt.
     */
    public String storeIdStr;//打开保存好的仓库id
    /**
     * Return reason id for the open return dialog. The row seeds it and the reason picker replaces
     * it. It is shared between the sales and purchase return dialogs.
     */
    String returnReasonId;
    /**
     * Flag from the purchase receipt response. When it is "0", onClickListener1 disables the shelf
     * field and the shelf scan row.
     */
    String can_edit_stkid = "";//是否可以修改最小库位
    /**
     * First server-granted action. It becomes the label of the main button (tv_shenHe), and
     * setAduitClick sends its key.
     */
    BtnModel firStbtnModel;
    /**
     * Remaining server-granted actions after the first, listed in the more-actions popup.
     */
    List<BtnModel> btnList;
    LinearLayout relative02;//2.0版新样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView chooses the adapter, titles and
        // visibility from type and midStr. setDefaultValue runs last because it writes into views
        // that initView looks up.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_warehouse_edit_add);

        initData();
        initView();
        if (!StringUtil.isEmpty(code)) {
            scanProductForOrder(code, "", "", "", "", code);
        }
        setDefaultValue();

    }

    /**
     * Fills the supplier name from the caller's saved search map, but only for a new document
     * (empty midStr). Entries whose pag is "supply" supply the name. The document-number
     * placeholder is written once per map entry.
     */
    private void setDefaultValue() {//设置供应商等默认值
        Intent intent = getIntent();
        Serializable map2 = intent.getSerializableExtra("map");
        if (map2 != null && StringUtil.isEmpty(midStr)) {
            Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) map2;
            for (Integer key : map.keySet()) {
                SaveSearchModel saveSearchModel = map.get(key);
                if (StringUtil.isSame(saveSearchModel.pag, "supply")) {
                    tvDianming.setText(StringUtil.ifNull(saveSearchModel.nameStr));
                }
                danHaoinfo.setText("暂无单号，添加配件后自动生成!");
            }
        }
    }


    /**
     * Copies the launch extras into fields. code also seeds barCodeStr, so a launch barcode can be
     * re-sent with a warehouse if the server asks for one. A passed DtSaleReturn header lets a new
     * sales return be scanned into before the server returns a header.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            midStr = intent.getStringExtra("mid");
            vendoridStr = intent.getStringExtra("vendorid");
            code = intent.getStringExtra("code");
            barCodeStr = code;
            Serializable serializable = intent.getSerializableExtra("dtSaleReturn");
            if (serializable != null) {
                dtSaleReturn = (DtSaleReturn) serializable;
            }
        }
    }

    /**
     * Turns the server's comma-separated button keys into labelled actions. Unknown keys are
     * dropped. The first known key becomes firStbtnModel and the rest stay in btnList. Example:
     * "btnQtyAudit,btnPriceAudit,btnDelete" puts 数审 on tv_shenHe and leaves 价审 and 删除 in the
     * popup. With an empty btnname, both fields keep what an earlier call left.
     */
    private void getBtnList(String btnname) {
        if (!StringUtil.isEmpty(btnname)) {
            String[] split = btnname.split(",");
            btnList = new ArrayList<BtnModel>();
            for (String object : split) {
                if (!StringUtil.isEmpty(object)) {
                    if (StringUtil.isSame(object, "btnPrintBarCode")) {//打印条码
                        btnList.add(new BtnModel("btnPrintBarCode", "打印条码"));
                    } else if (StringUtil.isSame(object, "btnQtyAudit")) {//数审
                        btnList.add(new BtnModel("btnQtyAudit", "数审"));
                    } else if (StringUtil.isSame(object, "btnPriceAudit")) {//价审
                        btnList.add(new BtnModel("btnPriceAudit", "价审"));
                    } else if (StringUtil.isSame(object, "btnAudit")) {//审核
                        btnList.add(new BtnModel("btnAudit", "审核"));
                    } else if (StringUtil.isSame(object, "btnPurReturn")) {//退货
                        btnList.add(new BtnModel("btnPurReturn", "退货"));
                    } else if (StringUtil.isSame(object, "btnDelete")) {//删除
                        btnList.add(new BtnModel("btnDelete", "删除"));
                    } else if (StringUtil.isSame(object, "btnSyncToIn")) {//入仓通知
                        btnList.add(new BtnModel("btnSyncToIn", "入仓通知"));
                    }
                }
            }

            // The first entry is removed so that the popup never repeats the action already shown
            // on the main button.
            if (btnList.size() > 0) {
                firStbtnModel = btnList.get(0);
                btnList.remove(0);
            }
        }
        if (firStbtnModel != null) {
            tv_shenHe.setText(firStbtnModel.Name);
        }

        // The more-actions entry is shown only when something remains after the first action is
        // taken out.
        if (btnList != null && btnList.size() > 0) {
            rlZhuanfa.setOnClickListener(this);
            rlZhuanfa.setVisibility(View.VISIBLE);
        } else {
            rlZhuanfa.setVisibility(View.GONE);
        }
        //已经审核数审
        if (dtPurPurchase != null) {
            if (StringUtil.isSame(tv_shenHe.getText().toString(), "价审") || (StringUtil.isSame(tv_shenHe.getText().toString(), "审核") && (StringUtil.isSame(dtPurPurchase.auditstate, "1") || StringUtil.isSame(dtPurPurchase.auditstate, "2")))) {
                shaoMaLinearAll.setVisibility(View.GONE);
                ivBianji.setVisibility(View.GONE);
            }
        } else if (dtSaleReturn != null) {
            if (StringUtil.isSame(tv_shenHe.getText().toString(), "价审") || (StringUtil.isSame(tv_shenHe.getText().toString(), "审核") && (StringUtil.isSame(dtSaleReturn.auditstate, "1") || StringUtil.isSame(dtSaleReturn.auditstate, "2")))) {
                shaoMaLinearAll.setVisibility(View.GONE);
                ivBianji.setVisibility(View.GONE);
            }
        }
    }


    private void initView() {
        // Records in the shared AppContext whether the screen was opened from the logistics
        // arrears flow. Any other launch clears the key so an earlier value does not leak.
        if (getIntent().hasExtra("isLogsticPSInfoCusDetail")) {//物流欠款中跳转过来的
            AppContext.getInstance().put("isLogsticClickPsSearch", true);
        } else {
            AppContext.getInstance().put("isLogsticClickPsSearch", null);
        }
        shaoMaLinearAll = (LinearLayout) findViewById(R.id.shaoMaLinearAll);
        findViewById(R.id.relative).setOnClickListener(this);// 展开收缩
        findViewById(R.id.tv_print).setOnClickListener(this);// 打印条码
        if (type == 1 || type == 3) {
            findViewById(R.id.tv_print).setVisibility(View.VISIBLE);
        }
        rlZhuanfa = (RelativeLayout) findViewById(R.id.rl_zhuanfa);//点击转发
        relative02 = (LinearLayout) findViewById(R.id.relative02);//2.0版隐藏布局
        findViewById(R.id.ly_bottom).setOnClickListener(this);//2.0版隐藏布局

        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);


        LineEditText editText = (LineEditText) findViewById(R.id.editText);// 编辑框

        //监听编辑框焦点事件，2.0版隐藏布局
        editText.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editText.setHasFocus(hasFocus);
                if (hasFocus) {
                    relative02.setVisibility(View.GONE);
                }
            }
        });

        // Typed or pasted codes go through the same scanProductForOrder path as hardware scans.
        // The typed text is used as both barcode and original code, and barCodeStr is updated for
        // a possible warehouse re-send.
        editSearchKey(this, editText, new BaseResult() {
            @Override
            public void sucess(Object result) {
                String str = result.toString();
                if (!StringUtil.isEmpty(str)) {
                    barCodeStr = str;
                    // 扫描商品
                    scanProductForOrder(str, "", "", "", "", str);
                }
            }

            @Override
            public void failue() {

            }
        });

        rlNewAdd = (RelativeLayout) findViewById(R.id.newCat);
        tvDianming = (TextView) findViewById(R.id.dianName);// 供应商门店
        TextView mengName = (TextView) findViewById(R.id.mengName);// 供应商门店
        findViewById(R.id.saomatianjia).setOnClickListener(this);// 扫码添加
        findViewById(R.id.back).setOnClickListener(this);// 返回
        findViewById(R.id.phone).setOnClickListener(this);// 打电话
        danHaoinfo = (TextView) findViewById(R.id.danHaoinfo);// 配件列表上面的详情
        name3 = (TextView) findViewById(R.id.name3);
        name2 = (TextView) findViewById(R.id.name2);
        name1 = (TextView) findViewById(R.id.name1);
        jiage = (TextView) findViewById(R.id.jiage);
        dianNameBootm = (TextView) findViewById(R.id.dianNameBootm);

        //2.0版最新样式
        tv_shenHe = (TextView) findViewById(R.id.tv_click);
        tv_shenHe.setOnClickListener(this);
        //如果midStr传过来为空，暂时隐藏审核
        if (StringUtil.isEmpty(midStr)) {
            tv_shenHe.setVisibility(View.GONE);
            rlZhuanfa.setVisibility(View.GONE);
        }

        ivBianji = (ImageView) findViewById(R.id.bianji);// 编辑按钮
        ivBianji.setImageResource(R.mipmap.bianjibai);
        ivBianji.setOnClickListener(this);

        ivKaisuo = (ImageView) findViewById(R.id.iv_kaisuo);
        RelativeLayout cangSelece = (RelativeLayout) findViewById(R.id.cangSelece);//2.0选择仓库布局
        cangSelece.setOnClickListener(this);

        findViewById(R.id.shougongAdd).setOnClickListener(this);//手动添加配件
        // 展开收缩输入文字
        myTextViewUtils = (MyTextViewUtils) findViewById(R.id.numsround);
        myTextViewUtils.setBackgroundColor(getResources().getColor(R.color.blue_color));

        mlvList = (XListView) findViewById(R.id.xListView);

        mList = new ArrayList<>();
        mlvList.setOnItemClickListener(this);
        mlvList.setPullRefreshEnable(true);
        mlvList.setPullLoadEnable(true);
        mlvList.setXListViewListener(this);
        // Purchase receipts and returns share WareHouseEditAddAdapt and differ only in title.
        // Sales returns use SaleReturnEditAddAdapt, hide the warehouse lock and the more-actions
        // button, and fix the main action to 审核.
        if (type == 1 || type == 3) {
            mWareHouseEditAddAdapt = new WareHouseEditAddAdapt(this, mList);
            mlvList.setAdapter(mWareHouseEditAddAdapt);
            if (type == 3) {
                mengName.setText("采退");
            } else {
                mengName.setText("采购");
            }
        } else if (type == 2) {
            cangSelece.setVisibility(View.GONE);//销退没有仓库选择
            tv_shenHe.setText("审核");//销退没有数审 价审
            mengName.setText("销退");
            rlZhuanfa.setVisibility(View.GONE);
            mSaleReturnEditAddAdapt = new SaleReturnEditAddAdapt(activity, mList);
            mlvList.setAdapter(mSaleReturnEditAddAdapt);
        }


        ivBianji.setVisibility(View.VISIBLE);
        // Loads the first page right away. For a new document midStr is empty and no mid is sent.
        onRefresh();

        if (!StringUtil.isEmpty(vendoridStr)) {
            getVendorInfo();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (type == 1 && dialogHandle != null && dialogHandle.isShowing()) {
            Common.getInstance(this).unRegisterScanBroadCast2();
            Common.getInstance(this).unRegisterScanBroadCast2_first();
            Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
                @Override
                public void sucess(String result, String productCode, String originalCode) {
                    if (!StringUtil.isEmpty(result)) {
                        // Scans are ignored when the shelf field is disabled (can_edit_stkid "0")
                        // or the dialog has closed since registration.
                        if (type == 1 && dialogHandle != null && dialogHandle.isShowing() && et_huoJia.isEnabled()) {
                            // Shelf QR: the x= value, up to the next "&", must equal the user's
                            // company id. If it does, the c= value is kept. Example:
                            // "...a=hj&x=12&c=B03&..." with company id 12 yields "B03". A
                            // different x= only shows a toast and leaves the field unchanged.
                            if (result.toLowerCase().contains("http") && result.toLowerCase().contains("a=hj")) {//货架二维码
                                String compyid = result.substring(result.indexOf("x=") + 2);
                                if (compyid.indexOf("&") > 0) {
                                    compyid = compyid.substring(0, compyid.indexOf("&"));
                                }
                                if (StringUtil.isSame(compyid, mUser.xpartscompanyid)) {
                                    result = result.substring(result.indexOf("c=") + 2);
                                    if (result.indexOf("&") > 0) {
                                        result = result.substring(0, result.indexOf("&"));
                                    }
                                } else {
                                    ToastUtil.showToast("非本门店货架");
                                    return;
                                }
                            } else if (result.contains("http://shop.example/q/?")) {//小票二维码
                                result = result.substring(result.indexOf("p=") + 2);
                                if (result.contains("&")) {
                                    result = result.substring(0, result.indexOf("&"));
                                }
                            }
                            et_huoJia.setText(result);
                        }
                    }
                }
            });
        } else {
            Common.getInstance(this).unRegisterScanBroadCast2();
            Common.getInstance(this).unRegisterScanBroadCast2_first();
            Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
                @Override
                public void sucess(String result, String productCode, String originalCode) {
                    if (!StringUtil.isEmpty(result)) {
                        // The raw originalCode goes along so the server can tell, by the presence
                        // of "http", whether the scan was a QR link.
                        scanProductForOrder(result, "", "", "", "", originalCode);
                        barCodeStr = result;
                    }
                }
            });
        }
        // Every return to the screen reloads page 1, so changes made in child screens (manual add,
        // head edit) appear without an explicit result.
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the product-mode receiver is dropped here. The next onResume unregisters both
        // receivers before registering one again.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // "warehouse" in AppContext carries a document id set after a line is saved. A new
        // document (empty midStr) adopts it; if midStr is already known, the key is cleared.
        // Either way the list reloads.
        Object obj = AppContext.getInstance().get("warehouse");
        if (obj != null && !StringUtil.isEmpty(obj)) {
            if (StringUtil.isEmpty(midStr)) {
                midStr = obj.toString();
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
        // Request 100 comes from the head editor. Its success is passed on to this screen's
        // caller, and the header is reloaded.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            showLoadDialog();
            onRefresh();
        } else if (requestCode == 99 && resultCode == RESULT_OK) {//扫一扫得到的返回数据
            // Request 99 returns the product code as productId and the raw scanned text as
            // originalCode.
            barCodeStr = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            if (!StringUtil.isEmpty(barCodeStr)) {
                scanProductForOrder(barCodeStr, "", "", "", "", originalCode);
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {//修改货架号
            String hjStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(hjStr)) {
                if (et_huoJia != null) {
                    if (hjStr.toLowerCase().contains("http") && hjStr.toLowerCase().contains("a=hj")) {//货架二维码
                        String compyid = hjStr.substring(hjStr.indexOf("x=") + 2);
                        if (compyid.indexOf("&") > 0) {
                            compyid = compyid.substring(0, compyid.indexOf("&"));
                        }
                        if (StringUtil.isSame(compyid, mUser.xpartscompanyid)) {
                            hjStr = hjStr.substring(hjStr.indexOf("c=") + 2);
                            if (hjStr.indexOf("&") > 0) {
                                hjStr = hjStr.substring(0, hjStr.indexOf("&"));
                            }
                        } else {
                            ToastUtil.showToast("非本门店货架");
                            return;
                        }
                    } else if (hjStr.contains("http://shop.example/q/?")) {//小票二维码
                        hjStr = hjStr.substring(hjStr.indexOf("p=") + 2);
                        if (hjStr.contains("&")) {
                            hjStr = hjStr.substring(0, hjStr.indexOf("&"));
                        }
                    }
                    et_huoJia.setText(hjStr);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.relative:// 展开收缩
            case R.id.ly_bottom:
                // 如果文字依然在显示
                if (relative02.getVisibility() == View.VISIBLE) {
                    relative02.setVisibility(View.GONE);
                } else {
                    //否则让文字显示出来
                    relative02.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.saomatianjia://扫码添加

                intent = new Intent(this, MipcaActivityCapture.class);
                // ignorecomparenum 1 tells the scanner not to ask for a warehouse; warehouse
                // choice is left to the server's State 2 reply.
                intent.putExtra("ignorecomparenum", 1);//扫码不进行选仓库
                startActivityForResult(intent, 99);
                break;
            case R.id.phone://打电话
                if (!StringUtil.isEmpty(tel)) {
                    // ACTION_CALL dials at once; tel is filled by GetVendorInfoListener from the
                    // vendor or customer record, so this does nothing before that response.
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                }

                break;
            case R.id.back:// 返回
                finish();
                break;
            case R.id.rl_huoJia://货架扫一扫
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 101);
                break;
            case R.id.rl_zhuanfa://更多操作
                // The more-actions popup needs a saved document, because every action is sent with
                // the document id.
                if (StringUtil.isEmpty(midStr)) {
                    ToastUtil.showToast(activity, "还没有退货单");
                    return;
                }
                morePopuWindow(v);
                break;
            case R.id.tv_print://条码打印
                if (type == 1) {//采购单
                    // Print code 1 is used for purchase receipts and 2 for purchase returns. The
                    // document number is added when the header has loaded.
                    BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(this, null, 1, StringUtil.parseEmpty(midStr), dtPurPurchase != null ? dtPurPurchase.docNo : "", "");//条码打印
                } else if (type == 3) {//采购退货单
                    BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(this, null, 2, StringUtil.parseEmpty(midStr), dtPurPurchase != null ? dtPurPurchase.docNo : "", "");//条码打印
                }
                break;
            case R.id.rl_click:
                // Retry from the first-load error view: swaps the retry prompt for the loading
                // spinner and reloads.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.shougongAdd://手动添加配件
                //看是数审    还是价审
                if (dtPurPurchase != null) {//先判断采购单不为空
                    // auditstate 2 is treated as price-audited, which blocks both manual adding
                    // and head editing.
                    if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 2.0) { //判断采购单已经价审
                        ToastUtil.showToast(getApplicationContext(), "价审不能编辑");
                        return;
                    }
                }
                if (mList != null && mList.size() > 0) {
                    // The current lines are passed to the manual-add screen through the shared
                    // AppContext, not the intent.
                    AppContext.getInstance().put("selectObject", mList);
                }
                intent = new Intent(this, MarketCatShouGongActivity.class);
                intent.putExtra("mid", midStr);
                // pag_in tells the manual-add screen which document it adds to: 2 for purchase
                // receipts, 4 for sales returns and 5 for purchase returns. A sales return with no
                // id yet passes its header instead of the customer id.
                if (type == 1) {
                    //采购入库单
                    intent.putExtra("pag_in", 2);
                } else if (type == 2) {
                    //销售退货单
                    intent.putExtra("pag_in", 4);
                    if (StringUtil.isEmpty(midStr)) {
                        intent.putExtra("dtSaleReturn", dtSaleReturn);
                    } else if (dtSaleReturn != null) {
                        AppContext.getInstance().put("customerid", dtSaleReturn.customerId);
                    }
                } else if (type == 3) {
                    //采购退货单
                    intent.putExtra("pag_in", 5);
                    if (dtVendor != null) {
                        intent.putExtra("dtVendor", dtVendor);
                    }
                    if (dtPurPurchase != null) {
                        intent.putExtra("returntype", dtPurPurchase.returntype);
                    }
                }
                // The saved-search defaults and vendor restriction are forwarded so that lines
                // added elsewhere create the document with the same header values.
                if (getIntent().hasExtra("map")) {
                    intent.putExtra("map", getIntent().getSerializableExtra("map"));
                    intent.putExtra("PurOrderLimitVendor", getIntent().getStringExtra("PurOrderLimitVendor"));
                }
                startActivity(intent);
                break;
            case R.id.bianji://编辑
            {
                //看是数审    还是价审
                if (dtPurPurchase != null) {//先判断采购单不为空
                    if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 2.0) { //判断采购单已经价审
                        ToastUtil.showToast(getApplicationContext(), "价审不能编辑");
                        return;
                    }
                }
                // The head editor needs an existing document; with no id the tap does nothing.
                if (!StringUtil.isEmpty(midStr)) {//判断id是否为空
                    intent = new Intent(this, ProduceEditHead.class);
                } else {
                    return;
                }
                if (type == 1) {
                    //采购入库单
                    intent.putExtra("dtPurPurchase", dtPurPurchase);

                } else if (type == 2) {
                    //销售退货单
                    intent.putExtra("salereturn", dtSaleReturn);
                } else if (type == 3) {
                    //采购退货单
                    intent.putExtra("dtPurPurchase", dtPurPurchase);

                }

                intent.putExtra("type", type);
                // Request 100 makes onActivityResult reload the header after a successful edit.
                startActivityForResult(intent, 100);
            }
            break;
            case R.id.tv_click://审核
                if (!StringUtil.isEmpty(midStr)) {//判断id是否为空
                    // Only the final 审核 action asks for confirmation. The dialog's cancel slot is
                    // labelled 确定 and runs the audit, and the confirm slot is labelled 取消 and only
                    // closes. Other first actions run at once.
                    if (tv_shenHe != null && StringUtil.isSame(tv_shenHe.getText().toString(), "审核")) {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("是否需要审核当前单据?").setCancelText("确定").setConfirmText("取消").showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();

                                        setAduitClick();
                                    }
                                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).show();
                    } else {
                        setAduitClick();//审核点击操作
                    }
                } else {
                    ToastUtil.showToast(activity, "单号暂未生成");
                }

                break;
            case R.id.cangSelece:
                //仓库选择
                CommonWarehouse commonWarehouse = new CommonWarehouse(this);
                // Maps type 1, 2 or 3 to the same store-list code. A picked warehouse only sets
                // storeIdStr and the lock icon; nothing is sent until the next scan.
                int typeNum = 0;
                if (type == 1) {
                    typeNum = 1;
                } else if (type == 2) {
                    typeNum = 2;
                } else if (type == 3) {
                    typeNum = 3;
                }
                showLoadDialog();
                commonWarehouse.getAvailableStrores(typeNum, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object result) {
                        dismissLoadDialog();
                        ArrayList<DtProducts> whList = (ArrayList<DtProducts>) result;
                        new SelectPicPopupWindow03(WarehouseEditAdddActivity.this, 10, (List) whList, new SelectPicPopupWindow03.ClickInemListener() {

                            @Override
                            public void result(Object o) {
                                DtProducts p = (DtProducts) o;
                                ivKaisuo.setImageResource(R.mipmap.suo);
                                //保存下已选仓库id
                                storeIdStr = p.id;
                            }
                        }).showAtLocation((View) findViewById(R.id.cangSelece), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    @Override
                    public void failue() {
                        dismissLoadDialog();

                    }
                });


                break;
            default:
                break;
        }
    }


    public void setAduitClick() {//审核操作

        // Purchase documents need a loaded header and a first action. A purchase receipt whose
        // first action is price audit first asks for freight type and amount, prefilled from the
        // header, then sends both with the action.
        if (type == 1 || type == 3) {//采购入库单，采购退货单
            if (firStbtnModel != null && firStbtnModel != null) {
                if (dtPurPurchase != null) {
                    if (type == 1 && StringUtil.isSame(firStbtnModel.key, "btnPriceAudit")) {
                        //弹窗
                        String thdwId = "", thdw = "";//物流单位
                        String yunfeiMoney = "";//运费赋初值
                        if (dtPurPurchase != null) {
                            thdwId = dtPurPurchase.freighttype;
                            thdw = dtPurPurchase.freighttypename;
                            yunfeiMoney = dtPurPurchase.totalfreightamt;
                        }
                        setJiaDialog(thdw, thdwId, yunfeiMoney, new WareHouseProduceAdapt.YetJiaSucess() {

                            @Override
                            public void sucess(String id, String yunfeiStr) {
                                // 调用方法已价审
                                if (isButtonClick) {
                                    isButtonClick = false;
                                    warehouseOpration(firStbtnModel.key, id, yunfeiStr);//采购入库价审
                                } else {
                                    showLoadDialog();
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    } else {
                        if (isButtonClick) {
                            isButtonClick = false;
                            warehouseOpration(firStbtnModel.key, "", "");
                        } else {
                            showLoadDialog();
                        }
                    }
                }
            }
        } else if (type == 2) {//销货退货单
            // Sales returns need a loaded header before their single action can be sent.
            if (dtSaleReturn != null && firStbtnModel != null) {
                if (isButtonClick) {
                    isButtonClick = false;
                    warehouseOpration(firStbtnModel.key, "", "");
                } else {
                    showLoadDialog();
                }
            }
        }

    }

    /**
     * @param btnStr 点击按钮的唯一标志
     */
    private void warehouseOpration(final String btnStr, String thdwId, String yunfeiMoney) {
        // Printing is handled by the print button, so this key only restores the tap guard and
        // returns.
        if (StringUtil.isSame(btnStr, "btnPrintBarCode")) {//打印条码
            isButtonClick = true;
            return;
        }
        showLoadDialog();
        // The server's operation code differs from the store-list code: receipt is 0, purchase
        // return is 1, sales return is 2.
        int typeNum = 0;
        if (type == 1) {
            typeNum = 0;
        } else if (type == 3) {
            typeNum = 1;
        } else if (type == 2) {
            typeNum = 2;
        }
        // The header for the current type must have loaded, because its id and document number are
        // read without a null check.
        final String mId = type == 2 ? (dtSaleReturn.id + "") : dtPurPurchase.id;
        final String docNo = type == 2 ? dtSaleReturn.docNo : dtPurPurchase.docNo;
        CommonWarehouse.operationDocno(typeNum, this, mId, docNo, mUser, btnStr, thdwId, yunfeiMoney, new BaseResult() {

            @Override
            public void sucess(Object result) {
                isButtonClick = true;
                setResult(RESULT_OK);
                // Audit and delete end the document's editing: the usage events are logged, the
                // server message is shown, RESULT_OK is set and the screen closes. Any other
                // action (数审, 价审, 退货, 入仓通知) only reloads the document.
                if (StringUtil.isSame(btnStr, "btnAudit") || StringUtil.isSame(btnStr, "btnDelete")) {
                    if (type == 1) {
                        MobclickAgent.onEvent(WarehouseEditAdddActivity.this, "purchase_audit_bills", UmengparameterUtils.setParameter());//采购审核单据
                        StatService.onEvent(WarehouseEditAdddActivity.this, "purchase_audit_bills", "purchase_audit_bills", 1, UmengparameterUtils.setParameter());//审核动作
                    } else if (type == 3) {
                        MobclickAgent.onEvent(WarehouseEditAdddActivity.this, "purchasesalesreturn_audit_bills", UmengparameterUtils.setParameter());//采购退货审核单据
                        StatService.onEvent(WarehouseEditAdddActivity.this, "purchasesreturn_audit_bills", "purchasesreturn_audit_bills", 1, UmengparameterUtils.setParameter());//审核动作
                    } else if (type == 2) {
                        MobclickAgent.onEvent(WarehouseEditAdddActivity.this, "marketsalesreturn_audit_bills", UmengparameterUtils.setParameter());//销售退货审核单据
                        StatService.onEvent(WarehouseEditAdddActivity.this, "marketsalesreturn_audit_bills", "marketsalesreturn_audit_bills", 1, UmengparameterUtils.setParameter());//审核动作
                    }
                    ReturnValue rv = GsonUtil.getPerson(result.toString(), ReturnValue.class);
                    if (rv != null) {
                        ToastUtil.showToast(rv.Message);
                    }
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                    WarehouseEditAdddActivity.this.finish();
                } else {
                    onRefresh();
                }

                dismissLoadDialog();
            }

            @Override
            public void failue() {
                isButtonClick = true;
                dismissLoadDialog();
            }
        });
    }


    /**
     * popwindow弹窗之后的点击事件
     *
     * @param v
     */
    public void morePopuWindow(View v) {
        // Builds the popup from btnList, 100dp wide, and opens it above the anchor. Actions run
        // only when a purchase header is loaded, and they share the tap guard with the main
        // button.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_more_function, null);
        final PopupWindow popupW = new PopupWindow(view, CommonUtil.dip2px(this, 100), LayoutParams.WRAP_CONTENT);
        view.measure(0, 0);
        ListView lv_pop = (ListView) view.findViewById(R.id.lv_list);
        lv_pop.setAdapter(new ProductMoreFunctionAdapt(this, btnList));
        lv_pop.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupW.dismiss();
                BtnModel btnModel = btnList.get(position);
                if (dtPurPurchase != null) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        warehouseOpration(btnModel.key, "", "");
                    } else {
                        showLoadDialog();
                    }
                }
            }
        });

        popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // 设置动画
        popupW.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupW.update();
        popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupW.setTouchable(true);
        popupW.setOutsideTouchable(true);
        popupW.setFocusable(true);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is lifted 45dp per entry so it sits above the button. Example: three actions
        // place its top 135dp above the anchor's top.
        popupW.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - CommonUtil.dip2px(this, 45 * btnList.size()));
    }


    /**
     * Ends only the pull-to-refresh animation. Each response branch that appends rows ends the
     * load-more footer itself.
     */
    private void onLoad() {
        mlvList.stopRefresh();
    }


    @Override
    public void onRefresh() {
        // A refresh restarts at page 1. The listener then clears mList and rebuilds the action
        // buttons from the new header.
        page = 1;
        getPurPurchases();
    }

    @Override
    public void onLoadMore() {
        page = page + 1;
        getPurPurchases();
    }

    /**
     * 获取单据详细信息
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String strResult) {
            LogFactory.createLog().i(strResult);
            dismissLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue person = GsonUtil.getPerson(strResult, ReturnValue.class);
            if (type == 1 || type == 3) {//采购入库，采购退货
                List<DtPurPurchase> DtPurPurchases = null;
                List<DtPurPurchaseDetials> mDtPurPurchasess = null;
                if (type == 1) {
                    DtPurPurchases = person.getPersons("dtPurPurchase", DtPurPurchase.class);
                    mDtPurPurchasess = person.getPersons("dtPurPurchaseDetials", DtPurPurchaseDetials.class);
                    can_edit_stkid = person.getDataFieldValue("can_edit_stkid");//查询是否有这个字段看是否可以修改最小库位
                } else {
                    DtPurPurchases = person.getPersons("dtPurReturn", DtPurPurchase.class);
                    mDtPurPurchasess = person.getPersons("dtPurReturnDetials", DtPurPurchaseDetials.class);
                }

                setHeadInfo(DtPurPurchases, null);
                // The adapter is rebuilt on every page. setResult gets the page size so that a
                // short page (fewer than 10 rows) hides load-more.
                if (mDtPurPurchasess != null && mDtPurPurchasess.size() > 0) {
                    rlNewAdd.setVisibility(View.GONE);
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(mDtPurPurchasess);
                    if (mWareHouseEditAddAdapt != null) {
                        mWareHouseEditAddAdapt = null;
                    }
                    mWareHouseEditAddAdapt = new WareHouseEditAddAdapt(activity, mList);
                    mlvList.setAdapter(mWareHouseEditAddAdapt);
                    mlvList.setResult(mDtPurPurchasess.size());//如果是小于10    就 不显示上拉加载更多
                    mlvList.stopLoadMore();
                } else if (page == 1) {//下拉刷新保证正常 上拉更多
                    mList.clear();
                    if (mWareHouseEditAddAdapt != null) {
                        mWareHouseEditAddAdapt = null;
                    }
                    mWareHouseEditAddAdapt = new WareHouseEditAddAdapt(activity, mList);
                    mlvList.setAdapter(mWareHouseEditAddAdapt);
                    mlvList.setResult(-1);//如果是小于10    就 不显示上拉加载更多
                    mlvList.stopLoadMore();
                }
                if (mList.size() == 0 && type != 1 && type != 3) {
                    ToastUtil.showToast("暂未找到配件信息");
                }
            } else if (type == 2) {
                List<DtSaleReturn> DtSaleReturns = person.getPersons("dtSaleReturn", DtSaleReturn.class);
                List<DtSalReturnDetials> mDtSaleReturnss = person.getPersons("dtSalReturnDetials", DtSalReturnDetials.class);
                setHeadInfo(null, DtSaleReturns);
                if (mDtSaleReturnss != null && mDtSaleReturnss.size() > 0) {
                    rlNewAdd.setVisibility(View.GONE);
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(mDtSaleReturnss);
                    if (mSaleReturnEditAddAdapt != null) {
                        mSaleReturnEditAddAdapt = null;
                    }
                    mSaleReturnEditAddAdapt = new SaleReturnEditAddAdapt(activity, mList);
                    mlvList.setAdapter(mSaleReturnEditAddAdapt);
                    mlvList.setResult(mDtSaleReturnss.size());//如果是小于10    就 不显示上拉加载更多
                    mlvList.stopLoadMore();
                } else if (page == 1) {//下拉刷新保证正常 上拉更多
                    mList.clear();
                    if (mSaleReturnEditAddAdapt != null) {
                        mSaleReturnEditAddAdapt = null;
                    }
                    mSaleReturnEditAddAdapt = new SaleReturnEditAddAdapt(activity, mList);
                    mlvList.setAdapter(mSaleReturnEditAddAdapt);
                    mlvList.setResult(-1);//如果是小于10    就 不显示上拉加载更多
                    mlvList.stopLoadMore();
                }
            }
            //传过来的id为空说明没有数据，id有值则不管下面listview对没有数据
            if (!StringUtil.isEmpty(midStr)) {
                tv_shenHe.setVisibility(View.VISIBLE);
                rlZhuanfa.setVisibility(View.VISIBLE);
            }

            onLoad();
        }

        @Override
        public void onResponseFailed(String strResult) {
            dismissLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue rv = GsonUtil.getPerson(strResult, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(getApplicationContext(), rv.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list and shows the empty-state layout. The adapter
            // for the current type must exist, which initView ensures for types 1, 2 and 3.
            if (page == 1) {
                mList.clear();
                if (type == 1 || type == 3) {
                    mWareHouseEditAddAdapt.notifyDataSetChanged();
                } else if (type == 2) {
                    mSaleReturnEditAddAdapt.notifyDataSetChanged();
                }
                rlNewAdd.setVisibility(View.VISIBLE);
                mlvList.setResult(-1);
            }
            mlvList.stopLoadMore();
        }
    }

    /**
     * 获取供应商详细信息
     */
    private class GetVendorInfoListener extends DefaultHttpCallback {

        public GetVendorInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String strResult) {
            LogFactory.createLog().i(strResult);
            ReturnValue person = GsonUtil.getPerson(strResult, ReturnValue.class);
            List<DtMainLinkMan> DtMainLinkMans = person.getPersons("dtMainLinkMan", DtMainLinkMan.class);


            if (type == 1 || type == 3) {//采购
                List<DtVendor> DtVendors = person.getPersons("dtVendor", DtVendor.class);
                String venAdd = "";
                if (DtVendors != null && DtVendors.size() > 0) {
                    dtVendor = DtVendors.get(0);
                    venAdd = dtVendor.address;
                    tel = dtVendor.tel;
                    if (type == 1) {
                        name2.setText("应付账," + dtVendor.endamt);
                    } else {
                        name2.setText("应付账," + dtVendor.endamt);
                    }

                }
                if (DtMainLinkMans != null && DtMainLinkMans.size() > 0) {
                    name1.setText(venAdd + "," + DtMainLinkMans.get(0).linkName + "," + DtMainLinkMans.get(0).tel);
                } else {
                    name1.setText(venAdd);
                }
            } else if (type == 2) {//销退
                List<DtCustomer> DtVendors = person.getPersons("dtCustomer", DtCustomer.class);
                if (DtVendors != null && DtVendors.size() > 0) {
                    DtCustomer dtCustomer = DtVendors.get(0);
                    tel = dtCustomer.tel;
                    tvDianming.setText(dtCustomer.name);
                    name1.setText(dtCustomer.address + "," + dtCustomer.name + "," + dtCustomer.tel);
                    name2.setText("信用管制," + dtCustomer.creditflagName);
                    name3.setText("应收账," + dtCustomer.balanceAmt);
                }
            }

        }

        @Override
        public void onResponseFailed(String strResult) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(strResult, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(getApplicationContext(), rv.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    /**
     * 获取供应商信息
     */
    protected void getVendorInfo() {
        // The request targets vendor info for purchase documents and customer info for sales
        // returns. vendoridStr carries either id.
        Paramats paramats = null;
        if (type == 1 || type == 3) {
            paramats = new Paramats("CustomerAction.GetVendorInfo", mUser.rentid);
            paramats.setParameter("vendorId", vendoridStr);//供应商ID
        } else if (type == 2) {
            paramats = new Paramats("CustomerAction.GetCustomerInfo", mUser.rentid);
            paramats.setParameter("customerId", vendoridStr);//客户ID
        }

        new ApiCaller2(new GetVendorInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取单据详情列表
     */
    protected void getPurPurchases() {
        // Picks the detail action for the type and asks for 10 rows per page. The listener relies
        // on that size, because setResult gets each page's row count.
        Paramats paramats = null;
        if (type == 1) {
            paramats = new Paramats("PurPurchaseAction.GetPurPurchaseDetail", mUser.rentid);
        } else if (type == 2) {
            paramats = new Paramats("SalesReturnAction.GetSaleReturnDetail", mUser.rentid);
        } else if (type == 3) {
            paramats = new Paramats("PurReturnAction.GetPurReturnDetail", mUser.rentid);
        }
        if (!StringUtil.isEmpty(midStr)) {
            paramats.setParameter("mid", midStr);
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetPurPurchasesListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    public void setHeadInfo(List<DtPurPurchase> DtPurPurchases, List<DtSaleReturn> saleReturns) {
        // Only the first header row is used. Purchase headers hide name3, which holds the
        // receivable line for sales returns. Buttons are rebuilt only on page 1, so loading more
        // pages keeps the current action state.
        if (DtPurPurchases != null && DtPurPurchases.size() > 0) {
            dtPurPurchase = DtPurPurchases.get(0);
            tvDianming.setText(dtPurPurchase.vendorName);
            name3.setVisibility(View.GONE);
            danHaoinfo.setText("单号： " + dtPurPurchase.docNo + "," + dtPurPurchase.paymentName + "," + dtPurPurchase.deliverName);
            jiage.setText("￥" + StringUtil.exactValue(dtPurPurchase.tlamt));
            dianNameBootm.setText(dtPurPurchase.vendorName);
            myTextViewUtils.setText("" + dtPurPurchase.details);
            if (page == 1) {
                getBtnList(dtPurPurchase.btnname);
            }
        } else if (saleReturns != null && saleReturns.size() > 0) {
            dtSaleReturn = saleReturns.get(0);
            danHaoinfo.setText("单号：" + dtSaleReturn.docNo + "," + dtSaleReturn.paymentName + "," + dtSaleReturn.deliverName);
            tvDianming.setText(dtSaleReturn.customerName);
            jiage.setText("￥" + StringUtil.exactValue(dtSaleReturn.tlamt));
            dianNameBootm.setText(dtSaleReturn.customerName);
            myTextViewUtils.setText("" + dtSaleReturn.details);
            if (page == 1) {
                getBtnList(dtSaleReturn.btnname);
            }
        }
    }


    /**
     * While a row of the purchase adapter is swiped open (currentOpen not -1), touches are
     * consumed so the list cannot scroll or trigger clicks. Once it is closed, touches pass
     * through.
     */
    public void setIsScollview() {
        mlvList.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mWareHouseEditAddAdapt.currentOpen != -1) {
                    return true;
                } else {
                    return false;
                }
            }

        });
    }


    /**
     * Same scroll lock as setIsScollview, for the sales return adapter's open row.
     */
    public void setIsScollviewSaleReturn() {
        mlvList.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSaleReturnEditAddAdapt.currentOpen != -1) {
                    return true;
                } else {
                    return false;
                }
            }

        });
    }


    /**
     * 扫描商品数据
     */
    public void scanProductForOrder(String barCode, String whid, String refdocno, String refdoctype, String docid, String originalCode) {
        showLoadDialog();
        Paramats paramats = null;
        // Purchase receipts send the loaded header's settlement, delivery, freight and remarks.
        // Before the header exists, the saved-search map supplies them so the server can create
        // the document from the first scan.
        if (type == 1) {
            //采购入库单
            if (dtPurPurchase != null) {
                paramats = new Paramats("PurPurchaseAction.ScanProductForOrder", mUser.rentid);
                paramats.setParameter("vendorId", dtPurPurchase.id);// 供应商Id
                paramats.setParameter("paymentid", dtPurPurchase.paymentid);// 付款方式（结算状态id）
                paramats.setParameter("dilivertype", dtPurPurchase.deliverid);// 配送方式ID
                paramats.setParameter("totalfreightamt", dtPurPurchase.totalfreightamt);// 运费
                paramats.setParameter("depreciate", dtPurPurchase.depreciateamt);//减免
                paramats.setParameter("remarks", dtPurPurchase.remarks);// 备注
                paramats.setParameter("sendid", "");// 采购员ID
                paramats.setParameter("isQpyunBarcode", !StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http") ? "0" : "1");//是不是本系统的二维码(0:不是，1：是)
            } else {
                paramats = new Paramats("PurPurchaseAction.ScanProductForOrder", mUser.rentid);
                Intent intent = getIntent();
                Serializable map2 = intent.getSerializableExtra("map");
                if (map2 != null && StringUtil.isEmpty(midStr)) {
                    Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) map2;
                    for (Integer key : map.keySet()) {
                        SaveSearchModel saveSearchModel = map.get(key);
                        if (StringUtil.isSame(saveSearchModel.pag, "supply")) {
                            paramats.setParameter("vendorId", saveSearchModel.keyStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "settlementmethod")) {//结算状态
                            paramats.setParameter("paymentid", saveSearchModel.keyStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "deliverymode")) {//配送方式
                            paramats.setParameter("dilivertype", saveSearchModel.keyStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "totalfreight")) {//运费
                            paramats.setParameter("totalfreightamt", saveSearchModel.nameStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "remark")) {//卖家留言
                            paramats.setParameter("remarks", saveSearchModel.nameStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "freighttype")) {//物流单位
                            paramats.setParameter("ischeckvendor", saveSearchModel.keyStr);
                        }
                    }
                }
                paramats.setParameter("isQpyunBarcode", !StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http") ? "0" : "1");//是不是本系统的二维码(0:不是，1：是)
            }
        } else if (type == 2) {
            //销售退货单
            if (dtSaleReturn != null) {
                paramats = new Paramats("SalesReturnAction.ScanProductForOrder", mUser.rentid);
                paramats.setParameter("customerId", StringUtil.subZeroAndDot(dtSaleReturn.customerId));// 客户ID
                paramats.setParameter("paymentid", StringUtil.subZeroAndDot(dtSaleReturn.paymentId));// 付款方式ID
                paramats.setParameter("accid", StringUtil.subZeroAndDot(dtSaleReturn.accid));// 会计科目ID
                paramats.setParameter("acccustomerid", StringUtil.subZeroAndDot(dtSaleReturn.acccustomerid));// 往来单位ID
                paramats.setParameter("decamt", StringUtil.subZeroAndDot(dtSaleReturn.decAmt));// 减免金额
                paramats.setParameter("priorityid", StringUtil.subZeroAndDot(dtSaleReturn.priorityid));// 处理优先级ID
                paramats.setParameter("deliverid", StringUtil.subZeroAndDot(dtSaleReturn.deliverId));// 配送方式ID
                paramats.setParameter("ticketno", StringUtil.subZeroAndDot(dtSaleReturn.ticketno));// 票号
                paramats.setParameter("taxtype", StringUtil.subZeroAndDot(dtSaleReturn.taxtype));// 税型
                paramats.setParameter("remarks", StringUtil.subZeroAndDot(dtSaleReturn.remarks));// 备注
                paramats.setParameter("drpid", "");// 经销商ID
                paramats.setParameter("departmentid", StringUtil.subZeroAndDot(dtSaleReturn.departmentId));// 部门ID
                paramats.setParameter("returntype", dtSaleReturn.returntype);//1：新品 2：维修
                paramats.setParameter("refDocno", refdocno);//关联单据号
                paramats.setParameter("refBillType", refdoctype);//关联单据类型代码
                paramats.setParameter("refiOrder", docid);//关联单据id
                paramats.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http") ? "1" : "0");//是不是本系统的二维码(0:不是，1：是)
            }
        } else if (type == 3) {
            //采购退货单
            if (dtPurPurchase == null) {
                paramats = new Paramats("PurReturnAction.ScanProductForOrder", mUser.rentid);
                Intent intent = getIntent();
                Serializable map2 = intent.getSerializableExtra("map");
                if (map2 != null && StringUtil.isEmpty(midStr)) {
                    Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) map2;
                    for (Integer key : map.keySet()) {
                        SaveSearchModel saveSearchModel = map.get(key);
                        if (StringUtil.isSame(saveSearchModel.pag, "supply")) {
                            paramats.setParameter("vendorId", saveSearchModel.keyStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "settlementmethod")) {//结算状态
                            paramats.setParameter("paymentid", saveSearchModel.keyStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "deliverymode")) {//配送方式
                            paramats.setParameter("dilivertype", saveSearchModel.keyStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "totalfreight")) {//运费
                            paramats.setParameter("totalCost", saveSearchModel.nameStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "remark")) {//卖家留言
                            paramats.setParameter("remarks", saveSearchModel.nameStr);
                        } else if (StringUtil.isSame(saveSearchModel.pag, "freighttype")) {//物流单位
                            paramats.setParameter("freightType", saveSearchModel.keyStr);
                        }
                    }
                }
                paramats.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http") ? "1" : "0");//是不是本系统的二维码(0:不是，1：是)
            } else {
                paramats = new Paramats("PurReturnAction.ScanProductForOrder", mUser.rentid);
                paramats.setParameter("vendorId", dtPurPurchase.id);// 供应商Id
                paramats.setParameter("paymentid", dtPurPurchase.paymentid);// 付款方式（结算状态id）
                paramats.setParameter("dilivertype", dtPurPurchase.deliverid);// 配送方式ID
                paramats.setParameter("totalCost", dtPurPurchase.totalcost);// 运费
                paramats.setParameter("remarks", dtPurPurchase.remarks);// 备注
                paramats.setParameter("producenum", 1);
                paramats.setParameter("freightType", dtPurPurchase.freighttype);//物流方式
                paramats.setParameter("refDocno", refdocno);//关联单据号
                paramats.setParameter("refBillType", refdoctype);//关联单据类型代码
                paramats.setParameter("refiOrder", docid);//关联单据id
                paramats.setParameter("returntype", dtPurPurchase.returntype);//1：新品 2：维修
                paramats.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http") ? "1" : "0");//是不是本系统的二维码(0:不是，1：是)
            }
        }
        // An explicit warehouse from the selection dialog wins. Otherwise the locked warehouse is
        // sent, if there is one, and the server decides when neither is set.
        if (StringUtil.isEmpty(whid)) {
            if (!StringUtil.isEmpty(storeIdStr)) {
                paramats.setParameter("storeId", storeIdStr);// 锁定的仓库ID
            }
        } else {
            paramats.setParameter("storeId", whid);// 仓库ID
        }
        paramats.setParameter("barCode", StringUtil.parseEmpty(barCode));// 编码
        // For a new document midStr is empty, so the server creates the document and returns its
        // id in the success data.
        paramats.setParameter("mid", StringUtil.subZeroAndDot(midStr));// 主单ID(begin
        // 的时候是0，以后是ID)

        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String strResult) {
                isButtonClick = true;
                // 返回数据
                ReturnValue pr = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (pr != null && !StringUtil.isEmpty(pr.Message)) {
                    ToastUtil.showToast(getApplicationContext(), pr.Message);
                }
                if (type == 1) {//采购扫码添加单据   总单
                    MobclickAgent.onEvent(WarehouseEditAdddActivity.this, "purchase_scan_billing", UmengparameterUtils.setParameter());//采购
                    StatService.onEvent(WarehouseEditAdddActivity.this, "purchase_scan_billing", "purchase_scan_billing", 1, UmengparameterUtils.setParameter());//采购单据

                } else if (type == 2) {//销售退货 扫码添加单据   总单
                    MobclickAgent.onEvent(WarehouseEditAdddActivity.this, "marketsalesreturn_scan_billing", UmengparameterUtils.setParameter());//销售退货
                    StatService.onEvent(WarehouseEditAdddActivity.this, "marketsalesreturn_scan_billing", "marketsalesreturn_scan_billing", 1, UmengparameterUtils.setParameter());//销售退货单据


                } else if (type == 3) {//采购退货 扫码添加单据   总单
                    MobclickAgent.onEvent(WarehouseEditAdddActivity.this, "purchasesalesreturn_scan_billing", UmengparameterUtils.setParameter());//采购退货
                    StatService.onEvent(WarehouseEditAdddActivity.this, "purchasesreturn_scan_billing", "purchasesreturn_scan_billing", 1, UmengparameterUtils.setParameter());//采购退货单据

                }
                // The first successful scan adopts the server-created id, so the refresh and later
                // requests target the new document. The loading dialog stays up until that refresh
                // answers.
                if (StringUtil.isEmpty(midStr)) {
                    midStr = pr.getDataFieldValue("mid");
                }
                // 刷新
                onRefresh();
            }

            @Override
            public void onResponseFailed(String strResult) {
                isButtonClick = true;
                dismissLoadDialog();
                ReturnValue pr = GsonUtil.getPerson(strResult, ReturnValue.class);
                // State 2 means the product sits in more than one warehouse, so the user picks one
                // and the scan is sent again. State -2 means the product must be entered by hand,
                // so a line-edit dialog opens, prefilled from rowProd.
                if (pr != null && pr.State == 2) {// 多个仓库时选择仓库
                    List<ScanProduce> dtProduct = pr.getPersons("dtProduct", ScanProduce.class);
                    if (dtProduct != null && dtProduct.size() > 0) {
                        initWarehouseDialog(dtProduct, originalCode);
                    }
                } else if (pr != null && pr.State == -2) {// 手工录入采购单详情
                    ProduceBean produceBean = pr.getPerson("rowProd", ProduceBean.class);
                    if (produceBean != null) {
                        // The new line has no id, so the dialog's OK goes to AddPurchaseDetial
                        // instead of the edit call.
                        DtPurPurchaseDetials purDetails = new DtPurPurchaseDetials();
                        purDetails.prodCode = produceBean.code;
                        purDetails.prodId = produceBean.prodid;
                        purDetails.prodName = produceBean.name;
                        purDetails.whid = produceBean.whid;
                        purDetails.storeName = produceBean.storename;
                        purDetails.price = produceBean.fprice;
                        purDetails.stkid = produceBean.stkid;
                        manualAddProduce(purDetails);
                    }
                } else if (pr != null && pr.Message != null) {
                    ToastUtil.showToast(getApplicationContext(), pr.Message);
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * 手动添加产品
     *
     * @param purDetails
     */
    private void manualAddProduce(final DtPurPurchaseDetials purDetails) {
        if (dtPurPurchase != null) {//先判断采购单不为空
            if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 1.0
                    && StringUtil.parseDouble(dtPurPurchase.auditstate) == 2.0) { //判断采购单已经数审或者已经价审
                ToastUtil.showToast(getApplicationContext(), "数审或者价审不能编辑");
                return;
            }
        }
        // Assigned to the shared field so that onResume sees the dialog showing and
        // AddPurchaseDetial can close it after saving.
        dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_producereturn1, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        //设置监听
        onClickListener1(purDetails, view, 0, dialogHandle);
        dialogHandle.setCanceledOnTouchOutside(true);
        dialogHandle.show();

        dialogHandle.setOnDismissListener(new DialogInterface.OnDismissListener() {//dialog弹出框消失的监听事件

            @Override
            public void onDismiss(DialogInterface dialog) {
                // 弹窗关闭后重新注册扫码广播
                onResume();
            }
        });
    }

    /**
     * 扫码获取多个仓库个数选择仓库的弹框
     *
     * @param dtProducts 选择要添加该商品的仓库
     */
    protected void initWarehouseDialog(final List<ScanProduce> dtProducts, final String originalCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selectcang, null);
        builder.setView(view);
        ListView lv = (ListView) view.findViewById(R.id.saoListView);
        TextView tv_ok = (TextView) view.findViewById(R.id.queding);//确定按钮
        TextView tv_okcha = (TextView) view.findViewById(R.id.quedingsuo);//确定并锁定按钮
        TextView tv_cancel = (TextView) view.findViewById(R.id.quxiao);
        // Sales returns only get a one-off choice; the lock button that would fill storeIdStr is
        // hidden.
        if (type == 2) {//销退单没有锁定按钮
            tv_okcha.setVisibility(View.GONE);
        }
        lv.setFocusable(false);
        final AlertDialog dialog = builder.show();

        final ScaneProduceWarehouseAdapter mScaneProduceWarehouseAdapter = new ScaneProduceWarehouseAdapter(this, dtProducts);
        lv.setAdapter(mScaneProduceWarehouseAdapter);
        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 设置仓库选择框监听
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter marks the tapped row through selectCurrentPosition. OK and lock do
                // nothing while it is negative.
                mScaneProduceWarehouseAdapter.selectCurrentPosition = position;
                mScaneProduceWarehouseAdapter.notifyDataSetChanged();
            }
        });

        tv_ok.setOnClickListener(new OnClickListener() {//确定按钮时添加产品

            @Override
            public void onClick(View v) {
                int position = mScaneProduceWarehouseAdapter.selectCurrentPosition;
                if (position >= 0 && dtProducts != null) {
                    ScanProduce sp = dtProducts.get(position);
                    //按照仓库添加
                    scanProductForOrder(barCodeStr, sp.whid + "", sp.refdocno, sp.refdoctype, sp.refdocid, originalCode);
                    dialog.dismiss();
                }
            }
        });
        //仓库锁定
        tv_okcha.setOnClickListener(new OnClickListener() {//点击后确认并且锁定该仓库

            @Override
            public void onClick(View v) {
                int position = mScaneProduceWarehouseAdapter.selectCurrentPosition;
                if (position >= 0 && dtProducts != null) {
                    ScanProduce p = dtProducts.get(position);
                    ivKaisuo.setImageResource(R.mipmap.suo);
                    //保存下已选仓库id
                    storeIdStr = StringUtil.subZeroAndDot(p.whid);
                    //按照仓库添加
                    scanProductForOrder(barCodeStr, StringUtil.subZeroAndDot(p.whid), p.refdocno, p.refdoctype, p.refdocid, originalCode);
                    dialog.dismiss();
                }
            }
        });
    }

    //删除明细
    public void delete(int position) {
        // Purchase lines only. Type 1 and type 3 use different delete actions, and both send the
        // line id and the document id; a successful delete reloads the list.
        Object object = mList.get(position);
        Paramats paramats = null;
        if (object instanceof DtPurPurchaseDetials) {
            showLoadDialog();
            DtPurPurchaseDetials dtPurPurchaseDetials = (DtPurPurchaseDetials) object;
            if (type == 1) {
                paramats = new Paramats("DeletePurchaseDetial", mUser.rentid);
            } else if (type == 3) {
                paramats = new Paramats("PurReturnAction.DeletePurReturnDetail", mUser.rentid);
            }
            paramats.setParameter("rentId", mUser.rentid);
            paramats.setParameter("chainId", mUser.chainid);
            paramats.setParameter("userId", mUser.userid);// 员工ID
            paramats.setParameter("usertoken", userToken);
            paramats.setParameter("id", StringUtil.subZeroAndDot(dtPurPurchaseDetials.id));// 详情ID
            paramats.setParameter("mid", StringUtil.subZeroAndDot(midStr));// 主单ID
        }
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String strResult) {
                // 返回数据
                ReturnValue pr = GsonUtil.getPerson(strResult, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), pr.Message);
                // 刷新
                onRefresh();
            }

            @Override
            public void onResponseFailed(String strResult) {
                dismissLoadDialog();
                ReturnValue pr = GsonUtil.getPerson(strResult, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), pr.Message);
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //删除销退明细
    public void deleteSaleReturn(int position) {
        // Sales return lines only. The line id is converted to a string before sending, and a
        // successful delete reloads the list.
        Object object = mList.get(position);
        Paramats paramats = null;
        if (object instanceof DtSalReturnDetials) {
            showLoadDialog();
            DtSalReturnDetials dtSalReturnDetials = (DtSalReturnDetials) object;
            paramats = new Paramats("DeleteSalesReturnDetial", mUser.rentid);
            paramats.setParameter("rentId", mUser.rentid);
            paramats.setParameter("chainId", mUser.chainid);
            paramats.setParameter("userId", mUser.userid);// 员工ID
            paramats.setParameter("usertoken", userToken);
            paramats.setParameter("id", StringUtil.subZeroAndDot(dtSalReturnDetials.id + ""));// 详情ID
            paramats.setParameter("mid", StringUtil.subZeroAndDot(midStr));// 主单ID
        }
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String strResult) {
                // 返回数据
                ReturnValue pr = GsonUtil.getPerson(strResult, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), pr.Message);
                // 刷新
                onRefresh();
            }

            @Override
            public void onResponseFailed(String strResult) {
                dismissLoadDialog();
                ReturnValue pr = GsonUtil.getPerson(strResult, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), pr.Message);
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (dtPurPurchase != null) {//先判断采购单不为空
            // Uses the state field, not auditstate: with the main action 审核 and state "1" or "2",
            // tapping a line only shows a toast.
            if (StringUtil.isSame(tv_shenHe.getText().toString(), "审核") && (StringUtil.isSame(dtPurPurchase.state, "1") || StringUtil.isSame(dtPurPurchase.state, "2"))) {
                ToastUtil.showToast(getApplicationContext(), "价审不能修改数据");
                return;
            }
        } else if (dtSaleReturn != null) {
            if (StringUtil.isSame(tv_shenHe.getText().toString(), "审核") && (StringUtil.isSame(dtSaleReturn.state, "1") || StringUtil.isSame(dtSaleReturn.state, "2"))) {
                ToastUtil.showToast(getApplicationContext(), "价审不能修改数据");
                return;
            }
        }
        if (type == 2) {
            // The click position is one above the mList index, so position - 1 picks the tapped
            // line.
            DtSalReturnDetials item = (DtSalReturnDetials) mList.get(position - 1);
            saleReturnGood(item);
        } else if (type == 1) {//采购
            if (dtPurPurchase != null) {//先判断采购单不为空
                if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 2.0) { //判断采购单已经价审
                    ToastUtil.showToast(getApplicationContext(), "价审不能编辑");
                    return;
                }
            }
            final DtPurPurchaseDetials currentDtPurPurchaseDetials = (DtPurPurchaseDetials) mList.get(position - 1);
            // Built in the shared field, so the onResume call right after show switches scans into
            // shelf mode for this dialog.
            dialogHandle = new Dialog(this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_producereturn1, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(view);
            onClickListener1(currentDtPurPurchaseDetials, view, position - 1, dialogHandle);
            dialogHandle.setCanceledOnTouchOutside(true);
            dialogHandle.show();

            dialogHandle.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    onResume();
                }
            });
            onResume();
        } else if (type == 3) {//采购退货
            if (dtPurPurchase != null) {//先判断采购单不为空
                if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 2.0) { //判断采购单已经价审
                    ToastUtil.showToast(getApplicationContext(), "价审不能编辑");
                    return;
                }
            }
            DtPurPurchaseDetials currentDtPurPurchaseDetials = (DtPurPurchaseDetials) mList.get(position - 1);
            // Purchase returns use a separate dialog held in a local variable, so scans stay in
            // product mode while it is open.
            purReturnDialog(currentDtPurPurchaseDetials);
        }
    }

    /**
     * 销售退货编辑
     *
     * @param dtSalReturnDetials
     */
    private void saleReturnGood(final DtSalReturnDetials dtSalReturnDetials) {
        final Dialog dlg = new Dialog(this, R.style.alertView2);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View layout = layoutInflater.inflate(R.layout.dlg_u_sale_return_goods, null);

        // 退货数量
        final EditText etSaleReturnGoodsCount = (EditText) layout.findViewById(R.id.et_return_goods_count);
        // Return quantities are shown as positive values. Example: a stored qty of -3 appears as
        // 3.
        etSaleReturnGoodsCount.setText(StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(StringUtil.subZeroAndDot(dtSalReturnDetials.qty)))));

        // 退货价格
        final EditText et_return_goods_price = (EditText) layout.findViewById(R.id.et_return_goods_price);
        RelativeLayout rl_warehouse = (RelativeLayout) layout.findViewById(R.id.rl_warehouse);
        et_return_goods_price.setText(StringUtil.exactValue(dtSalReturnDetials.price));
        //退货原因
        LinearLayout ly_return_reason = (LinearLayout) layout.findViewById(R.id.ly_return_reason);
        final TextView tv_reason = (TextView) layout.findViewById(R.id.tv_reason);
        // The shared reason and warehouse fields are seeded from this line, so OK sends the
        // unchanged values when the user picks nothing new.
        returnReasonId = dtSalReturnDetials.reason;
        tv_reason.setText(dtSalReturnDetials.reasonname);
        //仓库
        final TextView tv_warehouse = (TextView) layout.findViewById(R.id.tv_warehouse);
        whidStr = dtSalReturnDetials.whid;
        tv_warehouse.setText(dtSalReturnDetials.storeName);

        //退货原因选择
        ly_return_reason.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWarehouse.returnReason(type, WarehouseEditAdddActivity.this, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object result) {
                        List stList = new ArrayList<>();
                        List<Map<String, Object>> datas = (List<Map<String, Object>>) result;
                        stList.addAll(datas);
                        DialogUtil.initDialog(WarehouseEditAdddActivity.this, stList, 33, new BaseResult() {
                            @Override
                            public void sucess(Object result) {
                                Map<String, Object> maps = (Map<String, Object>) result;
                                returnReasonId = StringUtil.subZeroAndDot(StringUtil.getMapValue(maps, "id"));
                                tv_reason.setText(StringUtil.getMapValue(maps, "name"));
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

        //仓库选择
        rl_warehouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row forwards to the warehouse text so both open the same store list
                // (code 2).
                tv_warehouse.performClick();
            }
        });

        tv_warehouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonWarehouse(WarehouseEditAdddActivity.this).getAvailableStrores(2, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object result) {
                        List<DtProducts> stList = new ArrayList<DtProducts>();
                        List<DtProducts> ccList = (List<DtProducts>) result;
                        if (ccList != null && ccList.size() > 0) {
                            stList.addAll(ccList);
                        }
                        DialogUtil.initDialog(WarehouseEditAdddActivity.this, stList, 0, new BaseResult() {
                            @Override
                            public void sucess(Object result) {
                                DtProducts p = (DtProducts) result;
                                whidStr = p.id;
                                tv_warehouse.setText(p.name);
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


        Button bn_cancle = (Button) layout.findViewById(R.id.bn_cancle);
        Button bn_ok = (Button) layout.findViewById(R.id.bn_ok);
        bn_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        bn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取数据
                String numsStr = etSaleReturnGoodsCount.getText().toString();
                String priceStr = et_return_goods_price.getText().toString();
                // Quantity, price, reason and warehouse must all be non-empty. Values are sent as
                // typed, without numeric checks.
                if (StringUtil.isEmpty(numsStr)) {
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
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("qty", numsStr);
                maps.put("price", priceStr);
                maps.put("whid", whidStr);//仓库ID
                maps.put("remark", "");//备注
                maps.put("reason", returnReasonId);//原因
                maps.put("id", dtSalReturnDetials.id);
                maps.put("mid", midStr);


                // Edit code 4 targets sales return lines. On success the document id goes into
                // AppContext "warehouse" so that onStart also reloads after returning from other
                // screens.
                CommonWarehouse.editPurchaseDetial(4, WarehouseEditAdddActivity.this, mUser, maps, new BaseResult() {
                    @Override
                    public void sucess(Object result) {
                        if (dlg != null) {
                            dlg.dismiss();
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

        // The window is shown first, then given its gravity, animation and a width of screen minus
        // 32dp, before the content view is set.
        dlg.show();
        Window dlgWindow = dlg.getWindow();
        dlgWindow.setGravity(Gravity.CENTER);
        dlgWindow.setWindowAnimations(R.style.mystyle);
        dlgWindow.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), LayoutParams.WRAP_CONTENT);
        dlg.setContentView(layout);
        dlg.setCanceledOnTouchOutside(true);
    }


    /**
     * 采购退货单条目点击编辑
     *
     * @param currentDtPurPurchaseDetials
     */
    private void purReturnDialog(final DtPurPurchaseDetials currentDtPurPurchaseDetials) {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_producereturn, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);

        RelativeLayout rl_return_reason = (RelativeLayout) view.findViewById(R.id.rl_return_reason);
        final EditText et_numsEdit = (EditText) view.findViewById(R.id.et_numsEdit);
        final EditText et_moneyEdit = (EditText) view.findViewById(R.id.et_moneyEdit);
        final TextView tv_return_reason = (TextView) view.findViewById(R.id.tv_return_reason);
        // The reason id is seeded from the line's refdocid, while the label comes from reasonname.
        returnReasonId = currentDtPurPurchaseDetials.refdocid;
        tv_return_reason.setText(currentDtPurPurchaseDetials.reasonname);
        et_numsEdit.setText(currentDtPurPurchaseDetials.qty);// 数量
        et_moneyEdit.setText(currentDtPurPurchaseDetials.price);
        RelativeLayout relative03 = (RelativeLayout) view.findViewById(R.id.relative03);// 入库价整个的布局
        TextView oldMoney = (TextView) view.findViewById(R.id.oldMoney);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // Starts loading the price history now, so the list is usually filled before the dropdown
        // opens. A dropdown opened earlier shows whatever has arrived so far.
        final List<Object> mlist = getPurchaseHistoryPrice(currentDtPurPurchaseDetials, oldMoney, et_moneyEdit);
        // During price audit only the price may change, so the quantity field is disabled.
        if (StringUtil.isSame(tv_shenHe.getText().toString(), "价审")) {
            et_numsEdit.setEnabled(false);//其他不可编辑，只能修改入库价格
        }

        relative03.setOnClickListener(new OnClickListener() {// 历史价格
            @Override
            public void onClick(View v) {
                // 先隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                View view = LayoutInflater.from(WarehouseEditAdddActivity.this).inflate(R.layout.pop_menulist, null);
                ListView pop_listview = (ListView) view.findViewById(R.id.menulist);// 下拉listview列表
                LinearLayout pop_linear = (LinearLayout) view.findViewById(R.id.linearall);//最底下的布局
                TextView xiaoshou = (TextView) view.findViewById(R.id.xiaoshoulishi);
                TextView caigou = (TextView) view.findViewById(R.id.caigoulishi);
                pop_linear.setVisibility(View.VISIBLE);
                PullDownAdapt mpullDownAdapt = new PullDownAdapt(WarehouseEditAdddActivity.this, mlist);
                pop_listview.setAdapter(mpullDownAdapt);

                // The dropdown spans the price row plus the input width and opens under the price
                // field.
                final PopupWindow popupW = new PopupWindow(view, relative03.getWidth() + et_moneyEdit.getWidth(), LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(et_moneyEdit, 0, 0);
                //销售历史
                xiaoshou.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WarehouseEditAdddActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", "");//客户Id
                        intent.putExtra("peiId", currentDtPurPurchaseDetials.prodId);//配件Id
                        intent.putExtra("keName", "");//客户名称
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                //采购历史
                caigou.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WarehouseEditAdddActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", currentDtPurPurchaseDetials.prodId);//配件Id
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                pop_listview.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Object object = mlist.get(position);
                        // Only ProductPriceInfo rows copy their price into the field. Other rows
                        // just close the dropdown.
                        if (object instanceof ProductPriceInfo) {
                            ProductPriceInfo item = (ProductPriceInfo) object;
                            et_moneyEdit.setText(item.price);
                        }
                        popupW.dismiss();
                    }
                });
            }
        });
        // 退货原因选择
        rl_return_reason.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reason list code 3 is fixed here, because this dialog serves purchase returns
                // only.
                CommonWarehouse.returnReason(3, WarehouseEditAdddActivity.this, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object result) {
                        List stList = new ArrayList<>();
                        List<Map<String, Object>> datas = (List<Map<String, Object>>) result;
                        stList.addAll(datas);
                        DialogUtil.initDialog(WarehouseEditAdddActivity.this, stList, 33, new BaseResult() {
                            @Override
                            public void sucess(Object result) {
                                Map<String, Object> maps = (Map<String, Object>) result;
                                returnReasonId = StringUtil.subZeroAndDot(StringUtil.getMapValue(maps, "id"));
                                tv_return_reason.setText(StringUtil.getMapValue(maps, "name"));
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
        // 取消
        tv_cancle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });
        // 确定
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取数据
                String numsStr = et_numsEdit.getText().toString();
                String moneyStr = et_moneyEdit.getText().toString();
                // Only emptiness is checked here, unlike the receipt dialog, which also requires
                // values above zero.
                if (StringUtil.isEmpty(numsStr)) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能为空");
                    return;
                }
                if (StringUtil.isEmpty(moneyStr)) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能为空");
                    return;
                }
                showLoadDialog();
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("qty", numsStr);
                maps.put("price", moneyStr);
                maps.put("reason", returnReasonId);
                maps.put("id", currentDtPurPurchaseDetials.id);
                maps.put("mid", midStr);


                // Edit code 5 targets purchase return lines. On success the dialog closes and the
                // list reloads; on failure it stays open for correction.
                CommonWarehouse.editPurchaseDetial(5, WarehouseEditAdddActivity.this, mUser, maps, new BaseResult() {
                    @Override
                    public void sucess(Object result) {
                        if (dialogHandle != null) {
                            dialogHandle.dismiss();
                        }
                        onRefresh();
                    }

                    @Override
                    public void failue() {
                        dismissLoadDialog();
                    }
                });
            }
        });

        dialogHandle.show();
        Window dialogw = dialogHandle.getWindow();
        dialogw.setGravity(Gravity.CENTER);
        dialogw.setWindowAnimations(R.style.mystyle);
        dialogw.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), LayoutParams.WRAP_CONTENT);
        dialogHandle.setCanceledOnTouchOutside(true);

    }


    /**
     * 采购单明细编辑弹窗的监听设置
     *
     * @param currentDtPurPurchaseDetials
     * @param view
     */
    public void onClickListener1(final DtPurPurchaseDetials currentDtPurPurchaseDetials, final View view, int position, final Dialog dialogHandle) {
        // Wires the purchase receipt line dialog for both edited and hand-entered lines. It
        // rebinds the shared et_huoJia and whidStr, so only the most recently built dialog
        // receives scans and warehouse picks.
        final EditText et_numsEdit = (EditText) view.findViewById(R.id.et_numsEdit);// 数量
        et_numsEdit.setText(currentDtPurPurchaseDetials.qty);
        final EditText et_moneyEdit = (EditText) view.findViewById(R.id.et_moneyEdit);// 入库价
        et_moneyEdit.setText(currentDtPurPurchaseDetials.price);
        et_huoJia = (EditText) view.findViewById(R.id.et_huoJia);//货架
        et_huoJia.setText(currentDtPurPurchaseDetials.stkid);//货架
        RelativeLayout relative03 = (RelativeLayout) view.findViewById(R.id.relative03);// 入库价整个的布局
        RelativeLayout relative02 = (RelativeLayout) view.findViewById(R.id.relative02);// 货架的整个的布局
        RelativeLayout rl_tuiHuoPopup = (RelativeLayout) view.findViewById(R.id.rl_tuiHuoPopup);// 选择仓库弹窗
        ImageView img_xiaLaImage = (ImageView) view.findViewById(R.id.img_xiaLaImage);// 历史价格下拉图标
        RelativeLayout rl_huoJia = (RelativeLayout) view.findViewById(R.id.rl_huoJia);// 货架整个布局
        rl_huoJia.setOnClickListener(this);
        // can_edit_stkid "0" disables shelf typing and shelf scanning and greys the field. Any
        // other value, including an empty one before the first load, leaves them enabled.
        if (StringUtil.isSame(can_edit_stkid, "0")) {//返回是否可以修改最小库位0:不可以 1：可以
            et_huoJia.setEnabled(false);//禁止输入
            rl_huoJia.setEnabled(false);//点击事件
            et_huoJia.setBackgroundDrawable(getResources().getDrawable(R.drawable.editextshape02_hui));//输入框置灰
        }
        if (StringUtil.isSame(tv_shenHe.getText().toString(), "价审")) {
            et_numsEdit.setEnabled(false);//其他不可编辑，只能修改入库价格
        }
        RelativeLayout rl_gongZuoQu = (RelativeLayout) view.findViewById(R.id.rl_gongZuoQu);// 工作区整个的布局

        TextView oldMoney = (TextView) view.findViewById(R.id.oldMoney);// 历史价格
        whidStr = currentDtPurPurchaseDetials.whid;//仓库ID
        final TextView tv_canku = (TextView) view.findViewById(R.id.tv_canku);//仓库名称
        tv_canku.setText(currentDtPurPurchaseDetials.storeName);//采购单的仓库
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // Replaces the activity-level listener set just above. Request 101 returns a shelf scan
        // that onActivityResult writes into et_huoJia.
        rl_huoJia.setOnClickListener(new OnClickListener() {//货架扫一扫

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarehouseEditAdddActivity.this, MipcaActivityCapture.class);
                // morevalue 1 limits the scanner to shelf and receipt QR codes.
                intent.putExtra("morevalue", 1);//只扫码货架二维码/小票二维码，  其他(包括条码)有回调，  不跳转页面
                startActivityForResult(intent, 101);
            }
        });


        CommonWarehouse commonWarehouse = new CommonWarehouse(this);
        final List<Object> mlist = getPurchaseHistoryPrice(currentDtPurPurchaseDetials, oldMoney, et_moneyEdit);

        img_xiaLaImage.setOnClickListener(new OnClickListener() {// 历史价格
            @Override
            public void onClick(View v) {
                CommonUtil.hiddenInput(WarehouseEditAdddActivity.this, v);

                View view = LayoutInflater.from(WarehouseEditAdddActivity.this).inflate(R.layout.pop_menulist, null);
                ListView pop_listview = (ListView) view.findViewById(R.id.menulist);// 下拉listview列表
                LinearLayout pop_linear = (LinearLayout) view.findViewById(R.id.linearall);//最底下的布局
                TextView xiaoshou = (TextView) view.findViewById(R.id.xiaoshoulishi);
                TextView caigou = (TextView) view.findViewById(R.id.caigoulishi);
                pop_linear.setVisibility(View.VISIBLE);
                WarehousePriceAdapt mpullDownAdapt = new WarehousePriceAdapt(WarehouseEditAdddActivity.this, mlist);
                pop_listview.setAdapter(mpullDownAdapt);

                final PopupWindow popupW = new PopupWindow(view, relative03.getWidth() + et_moneyEdit.getWidth(), LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(et_moneyEdit, 0, 0);
                //销售历史
                xiaoshou.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WarehouseEditAdddActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", "");//客户Id
                        intent.putExtra("peiId", currentDtPurPurchaseDetials.prodId);//配件Id
                        intent.putExtra("keName", "");//客户名称
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                //采购历史
                caigou.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WarehouseEditAdddActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", currentDtPurPurchaseDetials.prodId);//配件Id
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                pop_listview.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Every row in this list is cast to ProductPriceInfo, which
                        // getPurchaseHistoryPrice is the only code to add to it.
                        ProductPriceInfo priceInfo = (ProductPriceInfo) mlist.get(position);
                        et_moneyEdit.setText(priceInfo.price);
                        popupW.dismiss();
                    }
                });
            }
        });

        tv_canku.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text and the surrounding row both open the same warehouse picker.
                showWarehouse(tv_canku);
            }
        });

        rl_tuiHuoPopup.setOnClickListener(new OnClickListener() {//选择仓库布局

            @Override
            public void onClick(View v) {
                showWarehouse(tv_canku);
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取数据
                String numsStr = et_numsEdit.getText().toString();
                String moneyStr = et_moneyEdit.getText().toString();
                String hjStr = et_huoJia.getText().toString();//货架号
                // parseDouble turns non-numbers into a value these checks reject, so "", "0" and
                // "-2" all show the toast. The price check works the same way.
                if (StringUtil.parseDouble(numsStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能小于0");
                    return;
                }
                if (StringUtil.parseDouble(moneyStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能小于0");
                    return;
                }
                if (StringUtil.isEmpty(whidStr)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                    return;
                }

                // A line with an id is updated with edit code 2 and the shelf number. A line
                // without one (hand entry after a -2 scan reply) is inserted through
                // AddPurchaseDetial.
                if (!StringUtil.isEmpty(currentDtPurPurchaseDetials.id)) {//修改
                    showLoadDialog();
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("id", currentDtPurPurchaseDetials.id);
                    maps.put("mid", midStr);
                    maps.put("qty", numsStr);
                    maps.put("price", moneyStr);
                    maps.put("whid", whidStr);
                    maps.put("stkid", hjStr);//货架号
                    CommonWarehouse.editPurchaseDetial(2, WarehouseEditAdddActivity.this, mUser, maps, new BaseResult() {
                        @Override
                        public void sucess(Object result) {
                            // The dialog is closed only while the activity is alive, because the
                            // callback can arrive after the screen has finished.
                            if (dialogHandle != null && !WarehouseEditAdddActivity.this.isFinishing()) {
                                dialogHandle.dismiss();
                            }
                            setResult(RESULT_OK);
                            onRefresh();
                        }

                        @Override
                        public void failue() {
                            dismissLoadDialog();
                        }
                    });
                } else {//新增
                    AddPurchaseDetial(currentDtPurPurchaseDetials.prodId, numsStr, moneyStr, hjStr);
                }
            }
        });
    }

    /**
     * 弹出选择仓库
     *
     * @param tv_canku
     */
    private void showWarehouse(final TextView tv_canku) {
        // Always asks for store-list code 1, as used for purchase receipts. The pick updates
        // whidStr and the given label.
        CommonWarehouse commonWarehouse = new CommonWarehouse(WarehouseEditAdddActivity.this);
        showLoadDialog();
        commonWarehouse.getAvailableStrores(1, mUser, new BaseResult() {

            @Override
            public void sucess(Object result) {
                dismissLoadDialog();
                ArrayList<DtProducts> whList = (ArrayList<DtProducts>) result;
                DialogUtil.initDialog(WarehouseEditAdddActivity.this, whList, 0, new BaseResult() {

                    @Override
                    public void sucess(Object result) {
                        DtProducts p = (DtProducts) result;
                        whidStr = p.id;
                        tv_canku.setText(p.name);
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


    /**
     * 采购入库增加
     *
     * @param prodId 配件Id
     * @param qty    数量
     * @param price  入库价
     * @param stkId  货架号
     */
    protected void AddPurchaseDetial(String prodId, String qty, String price, String stkId) {
        // Inserts one receipt line. For a new document it also sends the saved-search header
        // values so the server can create the document with this line.
        Paramats paramats = new Paramats("AddPurchaseDetial", mUser.rentid);
        Intent intent = getIntent();
        Serializable map2 = intent.getSerializableExtra("map");
        if (map2 != null && StringUtil.isEmpty(midStr)) {
            Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) map2;
            for (Integer key : map.keySet()) {
                SaveSearchModel saveSearchModel = map.get(key);
                if (StringUtil.isSame(saveSearchModel.pag, "supply")) {
                    paramats.setParameter("vendorId", saveSearchModel.keyStr);
                } else if (StringUtil.isSame(saveSearchModel.pag, "settlementmethod")) {//结算状态
                    paramats.setParameter("paymentid", saveSearchModel.keyStr);
                } else if (StringUtil.isSame(saveSearchModel.pag, "deliverymode")) {//配送方式
                    paramats.setParameter("dilivertype", saveSearchModel.keyStr);
                } else if (StringUtil.isSame(saveSearchModel.pag, "totalfreight")) {//运费
                    paramats.setParameter("totalfreightamt", saveSearchModel.nameStr);
                } else if (StringUtil.isSame(saveSearchModel.pag, "remark")) {//卖家留言
                    paramats.setParameter("remarks", saveSearchModel.nameStr);
                } else if (StringUtil.isSame(saveSearchModel.pag, "freighttype")) {//物流单位
                    paramats.setParameter("ischeckvendor", saveSearchModel.keyStr);
                }
            }
            paramats.setParameter("vendorcode", "");// 供应商编码
        }
        paramats.setParameter("stkid", stkId);// 货架号
        paramats.setParameter("qty", qty);// 数量
        paramats.setParameter("price", price);// 价格
        paramats.setParameter("remark", "");// 备注
        paramats.setParameter("sendid", "");// 采购员ID
        // Empty for a new document. The server then returns the new id, which the success handler
        // stores.
        paramats.setParameter("mid", StringUtil.subZeroAndDot(midStr));// 主单ID(begin
        // 的时候是0，以后是ID)
        paramats.setParameter("remark", "");
        paramats.setParameter("prodid", StringUtil.subZeroAndDot(prodId));// 配件ID
        paramats.setParameter("whid", StringUtil.subZeroAndDot(whidStr));// 仓库ID

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String strResult) {
                // The usage event is logged only when this insert creates the document.
                if (StringUtil.isEmpty(midStr)) {
                    MobclickAgent.onEvent(WarehouseEditAdddActivity.this, "purchase_scan_billing", UmengparameterUtils.setParameter());//采购
                    StatService.onEvent(WarehouseEditAdddActivity.this, "purchase_scan_billing", "purchase_scan_billing", 1, UmengparameterUtils.setParameter());//采购单据
                }

                ReturnValue pr = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (StringUtil.isEmpty(midStr)) {
                    midStr = pr.getDataFieldValue("mid");
                }
                // Closes the shared line dialog once it is saved, unless the screen is finishing.
                if (dialogHandle != null && !WarehouseEditAdddActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }

                // 返回数据
                ToastUtil.showmToast(getApplicationContext(), pr.Message);
                // Publishes the id for onStart and reloads, so the new line and header appear.
                AppContext.getInstance().put("warehouse", midStr);
                onRefresh();
            }

            @Override
            public void onResponseFailed(String strResult) {
                // On failure the line dialog stays open with its input, and only the loading
                // dialog closes.
                ReturnValue pr = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (pr != null) {
                    ToastUtil.showToast(getApplicationContext(), pr.Message);
                }
                dismissLoadDialog();
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取历史入库价格
     *
     * @param dtPurPurchaseDetials
     * @param tvoldMoney           历史价格TextView
     * @param et_moneyEdit         入库价输入框
     * @return
     */
    private List<Object> getPurchaseHistoryPrice(DtPurPurchaseDetials dtPurPurchaseDetials, final TextView tvoldMoney, final EditText et_moneyEdit) {
        // Returns a list that is still empty; the callback fills it when the response arrives.
        // Each column of each productPriceInfo row becomes one ProductPriceInfo (column name and
        // value), so a row with two columns adds two entries.
        final List<Object> mlist = new ArrayList<>();
        CommonWarehouse commonWarehouse = new CommonWarehouse(this);
        commonWarehouse.getHistoryMoney(this, mUser, new BaseResult() {
            @Override
            public void sucess(Object result) {
                ReturnValue pr = GsonUtil.getPerson(result.toString(), ReturnValue.class);
                if (pr != null) {
                    List<Map<String, Object>> detailList = pr.getDataTableFieldValue("productPriceInfo");
                    if (detailList != null && detailList.size() > 0) {
                        for (Map<String, Object> entry : detailList) {
                            for (Entry<String, Object> set : entry.entrySet()) {
                                String key = set.getKey().toString();
                                String valueStr = set.getValue().toString();
                                ProductPriceInfo priceInfo = new ProductPriceInfo(key, valueStr);
                                mlist.add(priceInfo);
                            }
                        }
                    }
                    // The first dtLastPrice row gives the last purchase price shown above the
                    // input.
                    List<SelectPeiHistoryModle> gongArr = pr.getPersons("dtLastPrice", SelectPeiHistoryModle.class);
                    if (gongArr != null && gongArr.size() > 0) {
                        tvoldMoney.setText(gongArr.get(0).getPurlastprice());
                    }
                }
            }

            @Override
            public void failue() {

            }
        }, dtPurPurchaseDetials.prodId, dtPurPurchaseDetials.whid, vendoridStr);
        return mlist;
    }

    /**
     * 点击弹出 已物流弹框
     */
    public void setJiaDialog(String valueThdw, String valueThdwId, String valueYunfei, WareHouseProduceAdapt.YetJiaSucess jiaSucess) {
        // Freight dialog for price audit. It is shown only if the activity is not finishing, then
        // wired, then stretched to the full display size.
        final Dialog dialogJia = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_jia, null);
        dialogJia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogJia.setContentView(view);
        if (!dialogJia.isShowing() && !this.isFinishing()) {
            dialogJia.show();
        }
        //监听事件
        lisnerItem(view, dialogJia, valueThdw, valueThdwId, valueYunfei, jiaSucess);
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogJia.getWindow().getAttributes();
        params.height = (int) ((display.getHeight()) * 1d);
        params.width = (int) ((display.getWidth()) * 1d);
        dialogJia.getWindow().setAttributes(params);
    }

    /**
     * 点击弹出物流弹窗的事件监听
     *
     * @param view
     * @param dialogJia
     * @param valueThdw   物流名称
     * @param valueThdwID 物流id
     * @param valueYunfei 运费
     * @param jiaSucess
     */
    public void lisnerItem(View view, final Dialog dialogJia, String valueThdw, String valueThdwID, String valueYunfei, final WareHouseProduceAdapt.YetJiaSucess jiaSucess) {
        // A one-element array lets the inner listeners replace the freight id, which starts as the
        // header's value.
        final String[] freight_moneyId = {""};//物流id
        final EditText et_freightType = (EditText) view.findViewById(R.id.et_freightType);//物流
        final EditText et_freightMoney = (EditText) view.findViewById(R.id.et_freightMoney);//金额
        ImageView img_freightType = (ImageView) view.findViewById(R.id.img_freightType);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);//确定
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);//取消
        et_freightType.setText(valueThdw);//物流
        et_freightMoney.setText(valueYunfei);//金额
        freight_moneyId[0] = valueThdwID;
        img_freightType.setOnClickListener(new OnClickListener() {//物流小图标

            @Override
            public void onClick(View v) {
                // Freight list code 1. A pick updates both the stored id and the visible name.
                CommonWarehouse.getFreightTypes(1, WarehouseEditAdddActivity.this, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object result) {
                        if (result == null) return;
                        List<GetFreightTypes> maps = (List<GetFreightTypes>) result;
                        if (maps != null) {
                            new SelectPicPopupWindow03(WarehouseEditAdddActivity.this, 13, (List) maps, new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object o) {
                                    GetFreightTypes p = (GetFreightTypes) o;
                                    freight_moneyId[0] = p.id;
                                    et_freightType.setText(p.name);
                                }
                            }).showAtLocation(img_freightType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });

        tv_ok.setOnClickListener(new OnClickListener() {//确定

            @Override
            public void onClick(View v) {
                dialogJia.dismiss();
                // The dialog closes before the callback, which then sends the price audit with the
                // chosen freight id and the amount as typed.
                jiaSucess.sucess(freight_moneyId[0], et_freightMoney.getText().toString());
            }
        });

        tv_cancle.setOnClickListener(new OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                // Cancel returns without calling the callback. The tap guard is cleared only
                // inside that callback, so it stays set and the action can be tried again.
                dialogJia.dismiss();
            }
        });
    }

}
