/*
 * Shows a paged list of products for one warehouse document and lets the user add or edit that
 * document's lines from it. The integer extra pag_in chooses the document kind: 2, 3, 4 and 5 each
 * have their own server actions, row model and line dialog. initData seeds header fields from the
 * intent and the shared AppContext, and initView starts the first list load; when a document
 * already exists (midStr set), it also starts the header load. Tapping a row looks up any existing
 * line for that product, opens the matching dialog, and saving goes through addPurchaseDetial or
 * editData, which then reload the list and the header. Dialogs, network callbacks and audit
 * buttons all read and rewrite shared fields such as midStr, whidStr, returnReasonId and
 * isButtonClick, so the order of these calls matters.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTextViewUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.interface_modle.DialogUtilsClickInterface;
import com.synetec.handscannerupdate.mymodle.DtSalReturnDetials;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.mymodle.GetSaleReturnProducts;
import com.synetec.handscannerupdate.warehouse.adapt.ProduceSearchAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.ProductMoreFunctionAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.PullDownAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.WarehousePriceAdapt;
import com.synetec.handscannerupdate.warehouse.model.BtnModel;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchase;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchaseDetials;
import com.synetec.handscannerupdate.warehouse.model.GetPurchaseReturn;
import com.synetec.handscannerupdate.warehouse.model.GetStkChecks;
import com.synetec.handscannerupdate.warehouse.model.InventorySearch;
import com.synetec.handscannerupdate.warehouse.model.ProductPriceInfo;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.handscannerupdate.warehouse.model.SearchDtProduct;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is its own listener for view clicks, list row clicks and the XListView pull-refresh
 * and load-more callbacks.
 */
public class ProduceSearchActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, IXListViewListener {
    XListView lvList;
    RelativeLayout rlGouwuche, rlClick, rlLoad, rlFirstLoad, rlZhuanfa;
    ProduceSearchAdapt mProduceSearchAdapt;
    /**
     * mList is the list the adapter draws. selectObjects holds lines added in this session, or
     * handed over from an earlier screen through AppContext, and the list listener uses them to
     * mark rows with a quantity already chosen.
     */
    List<Object> mList, selectObjects;
    TextView tv_click, jiage, dianNameBootm;
    MyTextViewUtils myTextViewUtils;
    /**
     * page is the 1-based page index for the product query: onRefresh resets it to 1, onLoadMore
     * raises it, and an empty or failed later page steps it back. pag_in picks the document kind
     * and is read almost everywhere. state is the stock-check state parsed in refreshHead.
     * returntype starts at 2 and is overwritten from AppContext, the intent or a header response.
     */
    int page = 1, pag_in, state, returntype = 2;
    /**
     * These header values are sent with new purchase and purchase-return lines. For a new document
     * initData fills them from the intent's SaveSearchModel map.
     */
    String remarks, vendorIdStr, mDocStr, dilivertypeStr,freightTypeStr, paymentidStr, totalfreightamtStr, depreciateStr;
    ZiYouPeiSAG ziYouPeiSAG;
    /**
     * Built by getBtnList from the header's btnname: the first recognised key becomes
     * firStbtnModel and is shown on tv_click, and the rest stay in btnList for the popup menu.
     */
    List<BtnModel> btnList;
    BtnModel firStbtnModel;//高亮显示按钮
    /**
     * Header row loaded by getPurPurchases for purchase, purchase return and sale return
     * documents. warehouseOpration needs its id and docNo, and its auditstate decides which line
     * fields can be edited.
     */
    DtPurPurchase dtPurPurchase;
    /**
     * The line dialog currently shown. A successful add or edit dismisses it unless the activity
     * is finishing.
     */
    Dialog dialogHandle;
    GetPurchaseReturn currentPurchaseReturn;
    /**
     * currentGetSaleReturnProducts is set when the sale-return dialog opens, and its source
     * document goes into the selection record after an add. currentSaleReturnProducts is set on
     * the row tap, and addPurchaseDetial sends its refdocno and refdocid.
     */
    GetSaleReturnProducts currentGetSaleReturnProducts, currentSaleReturnProducts;
    /**
     * Shelf field of the purchase line dialog that was opened last. Both the hardware scan
     * receiver and the capture-screen result write into it, and each checks that it exists first.
     */
    EditText et_huoJia;
    DtSaleReturn dtSaleReturn;
    /**
     * customerid starts as an empty string, so the sale-return product query sends a non-null
     * customer even before a header is known.
     */
    String whidStr, customerid = "", docNoStr;
    /**
     * can_edit_stkid comes from the last purchase product response, and "0" locks the shelf field.
     * midStr is the document id: while it is empty no document exists, and the first successful
     * add sets it from the server response.
     */
    String returnReasonId, can_edit_stkid = "", midStr, refDocIdStr, refdocnoStr;
    String vendorNameStr;
    /**
     * When true, the list load waits for the header response, which runs it once and then clears
     * the flag, so initView skips its own onRefresh.
     */
    boolean isrefresh = false;
    Map<Integer, SaveSearchModel> map;
    /**
     * Guards against starting a second document operation while one is pending. It is cleared
     * before the request and set back on success or failure, and while it is false a tap only
     * shows the loading dialog.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView decides what to load from pag_in,
        // midStr and the fields initData fills.
        setContentView(R.layout.activity_produce_search);
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only purchase documents listen for hardware scan broadcasts. The receiver registered
        // here is dropped in onPause, so scans reach this screen only while it is in front.
        if (pag_in == 2) {
            Common.getInstance(ProduceSearchActivity.this)
                    .registerScandBroadCast_first(new ResultCallback2() {
                        @Override
                        public void sucess(String resultCode, String resultAction, String resultNo) {
                            // A scan is ignored until a purchase line dialog has bound et_huoJia,
                            // and also while can_edit_stkid "0" keeps that field disabled.
                            if (et_huoJia != null && et_huoJia.isEnabled()) {
                                if (resultCode.toLowerCase().contains("http")
                                        && resultCode.toLowerCase().contains("a=hj")) {
                                    // A code with "http" and "a=hj" carries a company id after x=
                                    // and a shelf code after c=, each running to the next '&'.
                                    // Example: "...a=hj&x=12&c=A01&y=1" gives g "12" and then
                                    // shelf "A01". If '&' sits right at index 0, the "> 0" test
                                    // keeps the tail unchanged.
                                    String g = resultCode.substring(resultCode.indexOf("x=") + 2);
                                    if (g.indexOf("&") > 0)
                                        g = g.substring(0, g.indexOf("&"));

                                    // A shelf whose x= value differs from mUser.xpartscompanyid is
                                    // rejected with a toast, and the field keeps its old text.
                                    Boolean isSame = StringUtil.isSame(g,
                                            mUser.xpartscompanyid);
                                    if (!isSame) {
                                        ToastUtil.showToast("非本门店货架");
                                        return;
                                    }

                                    resultCode = resultCode.substring(resultCode.indexOf("c=") + 2);
                                    if (resultCode.indexOf("&") > 0) {
                                        resultCode = resultCode.substring(0, resultCode.indexOf("&"));
                                    }
                                } else if (resultCode.contains("http://ac.scanner.example/q/?")) {
                                    resultCode = resultCode.substring(resultCode.indexOf("p=") + 2);
                                    if (resultCode.contains("&"))
                                        resultCode = resultCode.substring(0, resultCode.indexOf("&"));
                                }
                                et_huoJia.setText(resultCode);
                            }
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This mirrors the registration in onResume, and the same pag_in test makes sure only a
        // receiver that was registered gets unregistered.
        if (pag_in == 2)
            Common.getInstance(ProduceSearchActivity.this).unRegisterScanBroadCast2_first();
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // ziYouPeiSAG carries the search filters that getPurPurchaseProducts sends on every
            // page. When it is absent, no filter parameters go out.
            ziYouPeiSAG = (ZiYouPeiSAG) intent.getSerializableExtra("ziYouPeiSAG");
            pag_in = intent.getIntExtra("pag_in", 0);
            midStr = intent.getStringExtra("mid");
            // For purchase, stock check and purchase return, the saved map is only read for a new
            // document (midStr empty). For an existing purchase or purchase return,
            // getPurPurchases later fills vendor and returntype from the server.
            if (pag_in == 2 || pag_in == 3 || pag_in == 5) {
                Serializable mapObj = intent.getSerializableExtra("map");
                if (mapObj != null && StringUtil.isEmpty(midStr)) {
                    map = (Map<Integer, SaveSearchModel>) mapObj;
                    Set<Integer> keySet = map.keySet();
                    Iterator<Integer> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        Integer next = iterator.next();
                        SaveSearchModel saveSearchModel = map.get(next);
                        // Each entry's pag tag picks the field it fills. Supplier takes keyStr and
                        // nameStr, total freight and remark take nameStr, and payment, delivery
                        // and freight type take keyStr. Entries with other tags are skipped.
                        if (StringUtil.isSame(saveSearchModel.pag, "supply")) {
                            vendorIdStr = saveSearchModel.keyStr;
                            vendorNameStr = saveSearchModel.nameStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "settlementmethod")) {
                            paymentidStr = saveSearchModel.keyStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "deliverymode")) {
                            dilivertypeStr = saveSearchModel.keyStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "totalfreight")) {
                            totalfreightamtStr = saveSearchModel.nameStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "remark")) {
                            remarks = saveSearchModel.nameStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "freighttype")) {
                            freightTypeStr = saveSearchModel.keyStr;
                        }
                    }
                }

                // A purchase return takes returntype from the shared AppContext key, parsed as an
                // integer. A missing or empty value keeps the default 2.
                if (pag_in == 5) {
                    Object object = AppContext.getInstance().get("returntype");
                    if (!StringUtil.isEmpty(object)) {
                        returntype =StringUtil.parseInt(object.toString());
                    }
                }

            } else if (pag_in == 4) {
                // A new sale return copies customer, remarks and return type from the passed
                // DtSaleReturn. For an existing one, refreshHead loads them from the server
                // instead.
                Serializable dtSaleReturnObj = intent.getSerializableExtra("dtSaleReturn");
                if (dtSaleReturnObj != null) {
                    if (StringUtil.isEmpty(midStr)) {
                        dtSaleReturn = (DtSaleReturn) dtSaleReturnObj;
                        customerid = dtSaleReturn.customerId;
                        remarks = dtSaleReturn.remarks;
                        returntype = dtSaleReturn.returntype;
                    }
                }

                // Raises any sale-return returntype of 0 or below to 1, so a header passed with 0
                // is treated as type 1 in the product query and in added lines.
                if (returntype <= 1) {
                    returntype = 1;
                }
            }
        }
        // A new document clears the shared selection list under "selectObject". An existing one
        // reuses the list stored there, so rows can show quantities that were already added.
        if (StringUtil.isEmpty(midStr)) {
            AppContext.getInstance().put("selectObject", "");
        } else {
            Object selectObj = AppContext.getInstance().get("selectObject");
            if (selectObj != null && !StringUtil.isEmpty(selectObj)) {
                selectObjects = (List<Object>) selectObj;
            }
        }
    }

    private void initView() {
        findViewById(R.id.rl_search).setOnClickListener(this);
        rlGouwuche = (RelativeLayout) findViewById(R.id.rl_gouwuche);
        tv_click = (TextView) findViewById(R.id.tv_click);
        tv_click.setOnClickListener(this);
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // Both views sit inside the first-load overlay: rlLoad is the progress view and rlClick
        // the retry view, which onClick swaps before reloading.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        findViewById(R.id.ly_bottom).setOnClickListener(this);

        myTextViewUtils = (MyTextViewUtils) findViewById(R.id.numsround);

        myTextViewUtils.setBackgroundColor(getResources().getColor(R.color.blue_color));

        jiage = (TextView) findViewById(R.id.jiage);
        dianNameBootm = (TextView) findViewById(R.id.dianNameBootm);
        rlZhuanfa = (RelativeLayout) findViewById(R.id.rl_zhuanfa);
        rlZhuanfa.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("配件列表");
        findViewById(R.id.rl_back).setOnClickListener(this);
        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        // The adapter holds mList itself, so list responses change it in place and then call
        // notifyDataSetChanged.
        mProduceSearchAdapt = new ProduceSearchAdapt(
                ProduceSearchActivity.this, mList);
        // Starts the adapter type from the AppContext returntype, or 2 when it is absent. Header
        // responses later set it to the document's own returntype.
        mProduceSearchAdapt.setType(AppContext.getInstance().get("returntype") == null ? 2 : MyIntegerUtils.parseInt(AppContext.getInstance().get("returntype").toString()));
        lvList.setAdapter(mProduceSearchAdapt);
        lvList.setOnItemClickListener(this);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);

        // An existing purchase or purchase return loads its header first. For purchase return,
        // isrefresh defers the list load until the header has set returntype and vendorIdStr,
        // because the product query sends both. Purchase also loads the list immediately.
        if ((pag_in == 2 || pag_in == 5) && !StringUtil.isEmpty(midStr)) {
            if (pag_in == 5) {
                isrefresh = true;
            }
            getPurPurchases();
        } else if (pag_in == 3) {
            if (!StringUtil.isEmpty(midStr)) {
                refreshHead();
            }
            rlGouwuche.setVisibility(View.GONE);
            jiage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            jiage.setText("实盘：");
            rlZhuanfa.setVisibility(View.GONE);
            tv_click.setText("审核");
        } else if (pag_in == 4) {
            // An existing sale return defers its list load until refreshHead has copied customer
            // and returntype. Both refreshHead and getPurPurchases start here.
            if (!StringUtil.isEmpty(midStr)) {
                isrefresh = true;
                refreshHead();
            }
            rlZhuanfa.setVisibility(View.GONE);
            getPurPurchases();
        }

        // Runs the first list load right away unless a header callback above will run it.
        if (!isrefresh) {
            onRefresh();
        }

        // With no document there is nothing to audit or operate on, so both action controls are
        // hidden. The list response shows them again once midStr is set.
        if (StringUtil.isEmpty(midStr)) {
            tv_click.setVisibility(View.GONE);
            rlZhuanfa.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a popup menu of the remaining server buttons (btnList) at a fixed width of 100dp.
     * Picking an item closes the popup and passes its key to warehouseOpration, behind the same
     * isButtonClick guard as the main button.
     */
    public void morePopuWindow(View parent) {
        View viewConu = LayoutInflater.from(this).inflate(R.layout.pop_more_function, null);
        final PopupWindow popupW = new PopupWindow(viewConu, CommonUtil.dip2px(this, 100), LayoutParams.WRAP_CONTENT);
        viewConu.measure(0, 0);
        ListView lvList = (ListView) viewConu.findViewById(R.id.lv_list);
        ProductMoreFunctionAdapt productMoreFunctionAdapt = new ProductMoreFunctionAdapt(this, btnList);
        lvList.setAdapter(productMoreFunctionAdapt);
        lvList.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupW.dismiss();
                BtnModel btnModel = btnList.get(position);
                // Items do nothing until a header is loaded, since warehouseOpration reads
                // dtPurPurchase.id and docNo.
                if (dtPurPurchase != null) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        warehouseOpration(btnModel.key);
                    } else {
                        showLoadDialog();
                    }
                }
            }
        });
        // A transparent background drawable, together with the outside-touch and focus settings
        // below, lets a tap outside close the popup.
        popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupW.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupW.update();
        //解决EditText可点击
        popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupW.setTouchable(true);
        popupW.setOutsideTouchable(true);
        popupW.setFocusable(true);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Places the popup's top edge above the anchor, raised by 45dp per menu item. Example:
        // with three items it sits dip2px(135) above the anchor's top, and with a null btnList it
        // sits at the anchor's top.
        popupW.showAtLocation(parent, Gravity.NO_GRAVITY, x, y - CommonUtil.dip2px(this, btnList == null ? 0 : btnList.size() * 45));
    }

    @Override
    public void onBackPressed() {
        // A stock check still at state 0 or 1 offers an audit prompt on the way out. The screen
        // closes only after the answer.
        if ((state == 0 || state == 1) && pag_in == 3 && !StringUtil.isEmpty(midStr)) {
            backCheck();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry after a failed first load: shows the progress view instead of the retry view
            // and reloads page 1.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_back:
                // Back on a stock check at state 0 or 1 goes to the audit prompt. Otherwise it
                // also finishes the activity held in MarketCatShouGongActivity.activity before
                // finishing this one.
                if ((state == 0 || state == 1)
                        && pag_in == 3
                        && !StringUtil.isEmpty(midStr)) {
                    backCheck();
                    break;
                }

                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                finish();
                break;

            // The search area closes only this screen.
            case R.id.rl_search:
                finish();
                break;
            case R.id.tv_click:
                // Without a document id there are no lines yet, so the toast stops both the audit
                // and the menu.
                if (StringUtil.isEmpty(midStr)) {
                    ToastUtil.showToast(getApplicationContext(), "还没有添加配件");
                    return;
                }
                // When tv_click shows the audit label, a confirmation dialog comes first. In this
                // dialog the button set through setCancelText and setCancelClickListener is the
                // one that runs setAduitClick, and the confirm-side button only dismisses.
                if (tv_click != null && StringUtil.isSame(tv_click.getText().toString(), "审核")) {

                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否需要审核当前单据?")
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    setAduitClick();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).show();
                } else {
                    setAduitClick();
                }
                break;
            case R.id.rl_zhuanfa:
                if (StringUtil.isEmpty(midStr)) {
                    ToastUtil.showToast(getApplicationContext(), "还没有添加配件");
                    return;
                }
                // The menu is anchored on the tapped view, so its screen position decides where
                // the popup opens.
                morePopuWindow(v);
                break;
            case R.id.ly_bottom:
                if ((state == 0 || state == 1)
                        && pag_in == 3
                        && !StringUtil.isEmpty(midStr)) {
                    backCheck();
                }

                // The bottom bar closes the activities held in
                // AllStatisticsSearchActivity.activity and MarketCatShouGongActivity.activity,
                // then this one.
                FinishSelectActivity.getInstance().finishActivity(AllStatisticsSearchActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                finish();
                break;
        }
    }

    /**
     * Runs the primary action for the document kind: purchase and purchase return run
     * firStbtnModel through warehouseOpration once a header is loaded, stock check runs
     * inventoryAudit, and sale return runs firStbtnModel's key. isButtonClick is cleared before
     * the request, and while it stays false a repeated tap only shows the loading dialog.
     */
    public void setAduitClick() {
        if (isButtonClick) {
            isButtonClick = false;
            if (pag_in == 2 || pag_in == 5) {
                if (firStbtnModel != null &&
                        firStbtnModel != null
                        && dtPurPurchase != null) {
                    warehouseOpration(firStbtnModel.key);
                }
            } else if (pag_in == 3) {//盘点
                inventoryAudit();
            } else if (pag_in == 4) {///销售退货
                warehouseOpration(firStbtnModel.key);//审核
            }
        } else {
            showLoadDialog();
        }
    }

    /**
     * Audits the stock check midStr through CommonWarehouse.auditStkCheck. On success it sets
     * isButtonClick back, records the audit analytics event and stores midStr under "warehouse" in
     * AppContext. It then finishes the add, manual-entry and edit activities held in those
     * classes' static fields, and this one. On failure it only sets isButtonClick back.
     */
    private void inventoryAudit() {
        CommonWarehouse.auditStkCheck(pag_in, "", ProduceSearchActivity.this, midStr, mUser, new BaseResult() {
            @Override
            public void sucess(Object result) {
                isButtonClick = true;
                //友盟统计审核按钮使用次数
                MobclickAgent.onEvent(ProduceSearchActivity.this, "check_audit_bills", UmengparameterUtils.setParameter());
                StatService.onEvent(ProduceSearchActivity.this, "check_audit_bills", "check_audit_bills", 1, UmengparameterUtils.setParameter());

                AppContext.getInstance().put("warehouse", midStr);

                FinishSelectActivity.getInstance().finishActivity(AddInventoryActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(WarehouseEditAdddActivity.activity);
                finish();
            }

            @Override
            public void failue() {
                isButtonClick = true;
            }
        });
    }

    private void backCheck() {
        // The one-element array lets the listener reach the dialog that the same call returns.
        // Confirming dismisses it and starts the audit, which finishes the screen only on success.
        // Declining finishes without an audit.
        final Dialog[] ask = new Dialog[1];
        ask[0] = DialogUtil.getConfirmDialogCancleOnClick(ProduceSearchActivity.this, "是否要审核", new DialogUtilsClickInterface() {

            public void sucess() {
                ask[0].dismiss();
                inventoryAudit();
            }

            public void cancle() {
                finish();
            }
        }, true);
    }

    /**
     * Loads the document header for purchase (2), purchase return (5) or sale return (4), each
     * with its own action name. Every caller in this class reaches it only for these three kinds.
     * The response is handled by GetPurPurchasesListener.
     */
    protected void getPurPurchases() {
        Paramats paramats = null;
        if (pag_in == 5) {
            paramats = new Paramats("PurReturnAction.GetPurReturnDetail", mUser.rentid);
        } else if (pag_in == 2) {
            paramats = new Paramats("PurPurchaseAction.GetPurPurchaseDetail", mUser.rentid);
        } else if (pag_in == 4) {
            paramats = new Paramats("SalesReturnAction.GetSaleReturnDetail", mUser.rentid);
        }
        paramats.setParameter("rentId", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userId", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("mid", midStr);
        Pager pager = new Pager();
        // A page size of 1 asks for a single header row. The index is the shared list page.
        pager.PageIndex = page;
        pager.PageSize = 1;
        paramats.Pager = pager;
        new ApiCaller2(new GetPurPurchasesListener(this)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Reads the header table named for the kind and takes its first row as dtPurPurchase. It
     * copies returntype and vendor into the fields that later product queries and line adds send,
     * then updates the total, vendor name, line count and button list. An empty table changes
     * nothing.
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<DtPurPurchase> purPurchases = null;
            if (pag_in == 5) {
                purPurchases = returnValue.getPersons("dtPurReturn", DtPurPurchase.class);
            } else if (pag_in == 2) {
                purPurchases = returnValue.getPersons("dtPurPurchase", DtPurPurchase.class);
            } else if (pag_in == 4) {
                purPurchases = returnValue.getPersons("dtSaleReturn", DtPurPurchase.class);
            }
            if (purPurchases != null && purPurchases.size() > 0) {
                dtPurPurchase = purPurchases.get(0);
                returntype = dtPurPurchase.returntype;
                vendorIdStr = dtPurPurchase.vendorId;
                vendorNameStr = dtPurPurchase.vendorName;

                // The total is tlamt, passed through StringUtil.exactValue and shown with a
                // currency sign.
                jiage.setText("￥" + StringUtil.exactValue(dtPurPurchase.tlamt));
                mProduceSearchAdapt.setType(dtPurPurchase.returntype);
                dianNameBootm.setText(dtPurPurchase.vendorName);

                myTextViewUtils.setText(""
                        + dtPurPurchase.details);

                String btnnames = dtPurPurchase.btnname;
                getBtnList(btnnames);
                // Runs the list load that initView deferred for a purchase return. Clearing
                // isrefresh afterwards stops later header reloads, after adds, edits and
                // operations, from loading the list a second time, because those callers reload
                // the list themselves.
                if (isrefresh) {
                    onRefresh();
                }
                isrefresh = false;
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // A failed header load only hides the loading dialog. The previous header, buttons and
            // totals stay.
            dismissLoadDialog();
        }
    }

    /**
     * Runs one server operation key on the loaded header through CommonWarehouse.operationDocno.
     * The print-barcode key returns at once and only sets isButtonClick back. docType maps the
     * kind to the code the call expects: purchase 0, purchase return 1, sale return 2.
     */
    private void warehouseOpration(final String key) {
        int docType = 0;
        if (StringUtil.isSame(key, "btnPrintBarCode")) {//打印条码
            isButtonClick = true;
            return;
        }
        showLoadDialog();
        if (pag_in == 5) {
            docType = 1;
        } else if (pag_in == 2) {
            docType = 0;
        } else if (pag_in == 4) {
            docType = 2;
        }
        CommonWarehouse.operationDocno(docType, ProduceSearchActivity.this,
                dtPurPurchase.id, dtPurPurchase.docNo, mUser, key, "",
                "", new BaseResult() {

                    public void sucess(Object result) {
                        isButtonClick = true;
                        // RESULT_OK and the "warehouse" entry in AppContext tell the calling
                        // screens that this document changed.
                        setResult(RESULT_OK);
                        AppContext.getInstance().put("warehouse", midStr);

                        // Audit and delete end work on the document: audits of purchases and
                        // purchase returns are counted in analytics, then three related activities
                        // and this one close. Quantity and price audits close a shorter set. Any
                        // other key keeps the screen and reloads the header, which also rebuilds
                        // the buttons that the new state allows.
                        if (StringUtil.isSame(key, "btnAudit") || StringUtil.isSame(key, "btnDelete")) {
                            //友盟统计审核按钮使用次数
                            if (StringUtil.isSame(key, "btnAudit") && pag_in == 2) {
                                MobclickAgent.onEvent(ProduceSearchActivity.this, "purchase_audit_bills", UmengparameterUtils.setParameter());
                                StatService.onEvent(ProduceSearchActivity.this, "purchase_audit_bills", "purchase_audit_bills", 1, UmengparameterUtils.setParameter());
                            } else if (StringUtil.isSame(key, "btnAudit") && pag_in == 5) {
                                MobclickAgent.onEvent(ProduceSearchActivity.this, "purchasesalesreturn_audit_bills", UmengparameterUtils.setParameter());
                                StatService.onEvent(ProduceSearchActivity.this, "purchasesreturn_audit_bills", "purchasesreturn_audit_bills", 1, UmengparameterUtils.setParameter());
                            }

                            FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                            FinishSelectActivity.getInstance().finishActivity(WarehouseEditAdddActivity.activity);
                            FinishSelectActivity.getInstance().finishActivity(AllStatisticsSearchActivity.activity);
                            finish();
                        } else if (StringUtil.isSame(key, "btnQtyAudit") || StringUtil.isSame(key, "btnPriceAudit")) {
                            FinishSelectActivity.getInstance().finishActivity(AllStatisticsSearchActivity.activity);
                            FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                            finish();
                        } else {
                            getPurPurchases();
                        }

                        dismissLoadDialog();
                    }

                    public void failue() {
                        isButtonClick = true;
                        dismissLoadDialog();
                    }
                });
    }

    /**
     * Stock-check line dialog. It shows the product's stock and its cost (dis_fprice when present,
     * else fprice) and takes the counted quantity, which only has to be non-empty. A new line
     * copies the row's whid and vendorid into the shared fields before addPurchaseDetial. An
     * existing line, loaded by the server lookup, is saved through editData with its id. Either
     * way fprice goes as the price.
     */
    public void initaddInventoryDialog(Object object, Map<String, Object> editObj) {

        final InventorySearch inventorySearch = (InventorySearch) object;
        dialogHandle = new Dialog(this, R.style.alertView2);
        View addInventory = LayoutInflater.from(this).inflate(
                R.layout.dlg_inventory_add, null);
        TextView tv_inventory = (TextView) addInventory.findViewById(R.id.tv_inventory);
        TextView tv_chengben = (TextView) addInventory.findViewById(R.id.tv_chengben);
        tv_inventory.setText("库存：" + inventorySearch.fqty);
        tv_chengben.setText("成本：" + StringUtil.parseEmpty(inventorySearch.dis_fprice != null ? inventorySearch.dis_fprice : inventorySearch.fprice));
        final EditText et_num = (EditText) addInventory.findViewById(R.id.et_num);
        if (editObj != null) {
            et_num.setText(StringUtil.getMapValue(editObj, "realqty"));
        }

        addInventory.findViewById(R.id.tv_cancle).setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        if (dialogHandle != null && dialogHandle.isShowing()) {
                            dialogHandle.dismiss();
                        }
                    }
                });

        addInventory.findViewById(R.id.tv_ok).setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        String realQty = et_num.getText().toString();
                        if (StringUtil.isEmpty(realQty)) {
                            ToastUtil.showToast(getApplicationContext(), "实盘数不能为空");
                        } else {
                            if (editObj == null) {
                                whidStr = inventorySearch.whid;
                                vendorIdStr = inventorySearch.vendorid;
                                addPurchaseDetial("" + inventorySearch.prodid,
                                        realQty, inventorySearch.fprice, "");
                            } else {
                                String id = StringUtil.getMapValue(editObj, "id");
                                //单据明细编辑保存
                                editData(id, realQty,
                                        inventorySearch.fprice, "");
                            }
                        }
                    }
                });
        dialogHandle.show();
        // Window layout is set after show(): the screen width less 32dp, and a fixed 185dp height.
        // Example: a 1080px wide screen with 32dp converted to 96px gives a 984px wide dialog.
        Window window = dialogHandle.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil
                .getScreenWidth(ProduceSearchActivity.this)
                        - CommonUtil.dip2px(ProduceSearchActivity.this, 32),
                CommonUtil.dip2px(ProduceSearchActivity.this, 185));
        dialogHandle.setContentView(addInventory);
        dialogHandle.setCanceledOnTouchOutside(true);
    }

    /**
     * Sale-return line dialog with quantity, price, reason and warehouse. All four must be
     * non-empty before saving. The reason and warehouse ids live in the shared fields
     * returnReasonId and whidStr, which the two pickers overwrite and the save reads.
     */
    private void saleReturnGood(Object object, Map<String, Object> editObj) {
        currentGetSaleReturnProducts = (GetSaleReturnProducts) object;

        dialogHandle = new Dialog(this, R.style.alertView2);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dlg_u_sale_return_goods, null);
        final EditText etSaleReturnGoodsCount = (EditText) view
                .findViewById(R.id.et_return_goods_count);
        final EditText et_return_goods_price = (EditText) view.findViewById(R.id.et_return_goods_price);
        final TextView tv_reason = (TextView) view.findViewById(R.id.tv_reason);
        final TextView tv_warehouse = (TextView) view.findViewById(R.id.tv_warehouse);
        RelativeLayout reasonLayout = (RelativeLayout) view.findViewById(R.id.rl_tuiHuoPopup);
        RelativeLayout warehouseLayout = (RelativeLayout) view.findViewById(R.id.rl_warehouse);

        if (editObj != null) {
            // Stored sale-return quantities can be negative, so the quantity field shows the
            // absolute value passed through subZeroAndDot: a stored -3 appears as 3.
            etSaleReturnGoodsCount.setText(StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(StringUtil.subZeroAndDot(StringUtil.getMapValue(editObj, "qty")))) + ""));
            et_return_goods_price.setText(StringUtil.subZeroAndDot(StringUtil.getMapValue(editObj, "price")));
            tv_reason.setText(StringUtil.getMapValue(editObj, "reasonname"));
            returnReasonId = StringUtil.getMapValue(editObj, "reason");
        }
        // The warehouse starts at the product row's store. whidStr, not the text shown, is what
        // the save sends.
        whidStr = StringUtil.subZeroAndDot(currentGetSaleReturnProducts.whid);
        tv_warehouse.setText(currentGetSaleReturnProducts.storename);
        et_return_goods_price.setText(currentGetSaleReturnProducts.lastsaleprice);
        // A tap on the surrounding row is forwarded to the text view, so both open the same
        // picker.
        reasonLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                tv_reason.performClick();
            }
        });
        tv_reason.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Asks for the reason list with type 2; the purchase-return dialog uses 3. The
                // picked map's id, passed through subZeroAndDot, becomes returnReasonId, and its
                // name is shown. A failed request leaves the reason unchanged.
                CommonWarehouse.returnReason(2, ProduceSearchActivity.this,
                        mUser, new BaseResult() {

                            public void sucess(Object result) {
                                List<Object> lish = new ArrayList<Object>();
                                lish.addAll((List<Object>) result);
                                DialogUtil.initDialog(
                                        ProduceSearchActivity.this, lish, 33,
                                        new BaseResult() {

                                            public void sucess(Object result) {
                                                Map<String, Object> map = (Map<String, Object>) result;

                                                returnReasonId = StringUtil
                                                        .subZeroAndDot(StringUtil.getMapValue(map, "id"));
                                                tv_reason.setText(StringUtil.getMapValue(map, "name"));
                                            }

                                            public void failue() {
                                            }
                                        });
                            }

                            public void failue() {
                            }
                        });
            }
        });
        warehouseLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                tv_warehouse.performClick();
            }
        });
        tv_warehouse.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                (new CommonWarehouse(ProduceSearchActivity.this))
                        .getAvailableStrores(2, mUser, new BaseResult() {

                            public void sucess(Object result) {
                                List<Object> lishObjects = new ArrayList<>();
                                List<?> lists = (List<?>) result;
                                if (lists != null && lists.size() > 0) {
                                    lishObjects.addAll(lists);
                                }
                                DialogUtil.initDialog(
                                        ProduceSearchActivity.this,
                                        lishObjects, 0, new BaseResult() {

                                            public void sucess(Object result) {
                                                DtProducts wareHouseModle = (DtProducts) result;
                                                whidStr = wareHouseModle.id;
                                                tv_warehouse.setText(wareHouseModle.name);

                                            }

                                            public void failue() {

                                            }
                                        });

                            }

                            public void failue() {
                            }
                        });
            }

        });

        Button cancel = (Button) view.findViewById(R.id.bn_cancle);
        Button ok = (Button) view.findViewById(R.id.bn_ok);
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (dialogHandle != null) {
                    dialogHandle.dismiss();
                }
            }
        });

        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                String realQty = etSaleReturnGoodsCount.getText().toString();
                String returnPrice = et_return_goods_price.getText().toString();
                if (StringUtil.isEmpty(realQty)) {
                    ToastUtil.showToast(getApplicationContext(), "退货数量不能为空");
                } else if (StringUtil.isEmpty(returnPrice)) {
                    ToastUtil.showToast(getApplicationContext(), "退货价格不能为空");
                } else if (StringUtil.isEmpty(returnReasonId)) {
                    ToastUtil.showToast(getApplicationContext(), "退货原因不能为空");
                } else if (StringUtil.isEmpty(whidStr)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                } else {
                    // A new line is added under the row's prodid. An existing line is saved by the
                    // server line id from editObj.
                    if (editObj == null) {
                        addPurchaseDetial("" + currentGetSaleReturnProducts.prodid, realQty, returnPrice, "");
                    } else {
                        editData(StringUtil.getMapValue(editObj, "id"), realQty, returnPrice, "");
                    }
                }
            }
        });
        dialogHandle.show();
        Window window = dialogHandle.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // Unlike the stock-check dialog, the height wraps its content. The width is again the
        // screen width less 32dp.
        window.setLayout(CommonUtil.getScreenWidth(ProduceSearchActivity.this) - CommonUtil.dip2px(ProduceSearchActivity.this, 32),
                LayoutParams.WRAP_CONTENT);
        dialogHandle.setContentView(view);
        dialogHandle.setCanceledOnTouchOutside(true);
    }

    /**
     * Starts an asynchronous price-history request and returns an empty list at once, which the
     * callback fills later. Each column of every productPriceInfo row becomes a ProductPriceInfo
     * of column name and value. The first dtLastPrice row's last purchase price goes into tv and,
     * when given, into the price field. The query uses the row's prodid and whid and the header
     * vendor vendorIdStr.
     */
    private List<Object> getPurchaseHistoryPrice(GetPurchaseReturn gpr, final TextView tv, final EditText et_return_goods_price) {
        showLoadDialog();
        final List<Object> list = new ArrayList<Object>();
        BaseResult baseResult = new BaseResult() {
            @Override
            public void sucess(Object result) {
                ReturnValue returnValue = GsonUtil.getPerson(result.toString(), ReturnValue.class);
                if (returnValue != null) {
                    List<Map<String, Object>> maps = returnValue.getDataTableFieldValue("productPriceInfo");
                    if (maps != null && maps.size() > 0) {
                        for (Map<String, Object> map : maps) {
                            // Example: a row {"a": 10, "b": 12} adds two entries, ("a", "10") and
                            // ("b", "12"), in the map's iteration order.
                            for (Map.Entry<String, Object> entry : map.entrySet()) {
                                String name = entry.getKey().toString();
                                String price = entry.getValue().toString();
                                ProductPriceInfo ppi = new ProductPriceInfo(name, price);
                                list.add(ppi);
                            }
                        }
                    }

                    List<SelectPeiHistoryModle> selectPeiHistoryModles = returnValue.getPersons("dtLastPrice", SelectPeiHistoryModle.class);
                    if (selectPeiHistoryModles != null && selectPeiHistoryModles.size() > 0) {
                        String purprice = selectPeiHistoryModles.get(0).getPurlastprice();
                        tv.setText(purprice);
                        if (et_return_goods_price != null) {
                            et_return_goods_price.setText(purprice);
                        }
                    }
                }
                dismissLoadDialog();
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        };
        (new CommonWarehouse(this)).getHistoryMoney(this, mUser, baseResult, gpr.prodid, gpr.whid, vendorIdStr);
        return list;
    }

    /**
     * Purchase-return line dialog. Quantity and price must be non-empty. The price-history request
     * starts while the dialog is built, and when its answer arrives it writes the last purchase
     * price into the price field, after any value taken from editObj.
     */
    private void purReturnDialog(Object object, final Map<String, Object> editObj) {
        currentPurchaseReturn = (GetPurchaseReturn) object;
        dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_u_producereturn, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        final EditText et_numsEdit = (EditText) view
                .findViewById(R.id.et_numsEdit);
        final EditText et_moneyEdit = (EditText) view
                .findViewById(R.id.et_moneyEdit);

        final TextView tv_return_reason = (TextView) view.findViewById(R.id.tv_return_reason);
        if (editObj != null) {
            et_numsEdit.setText(StringUtil.getMapValue(editObj, "qty"));
            et_moneyEdit.setText(StringUtil.getMapValue(editObj, "price"));
            tv_return_reason.setText(StringUtil.getMapValue(editObj, "reasonname"));
            returnReasonId = StringUtil.getMapValue(editObj, "reason");
        }

        if (dtPurPurchase != null) {
            // auditstate is parsed as a number. At 1 only the quantity is locked, and the price
            // stays editable.
            if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 1) {
                et_numsEdit.setEnabled(false);
            }
        }
        final RelativeLayout relative03 = (RelativeLayout) view
                .findViewById(R.id.relative03);
        final TextView tvoldMoney = (TextView) view.findViewById(R.id.oldMoney);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancle);

        final List<Object> list = getPurchaseHistoryPrice(currentPurchaseReturn, tvoldMoney, et_moneyEdit);

        // Opens the price list as a drop-down under the price field, as wide as the label row and
        // the field together. It lists the ProductPriceInfo entries gathered so far, and tapping
        // one copies its price. The two header links open the sales and purchase history screens
        // for this product with an empty keId.
        relative03.setOnClickListener(new OnClickListener() {

            // Hides the soft keyboard first, so it does not cover the drop-down.
            public void onClick(final View v) {
                (
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                v.getWindowToken(), 0);
                View conentView = LayoutInflater.from(
                        ProduceSearchActivity.this).inflate(
                        R.layout.pop_menulist, null);
                final ListView lv = (ListView) conentView
                        .findViewById(R.id.menulist);
                LinearLayout laall = (LinearLayout) conentView
                        .findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) conentView
                        .findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) conentView
                        .findViewById(R.id.caigoulishi);
                laall.setVisibility(View.VISIBLE);

                PullDownAdapt menuAdapter = new PullDownAdapt(
                        ProduceSearchActivity.this, list);
                lv.setAdapter(menuAdapter);
                final PopupWindow popupW = new PopupWindow(
                        conentView, relative03.getWidth()
                        + et_moneyEdit.getWidth(),
                        LayoutParams.WRAP_CONTENT);


                popupW.setBackgroundDrawable(new ColorDrawable(
                        Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                //解决EditText可点击
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(et_moneyEdit, 0, 0);

                xiaoshoulishi
                        .setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        ProduceSearchActivity.this,
                                        MarketCatLieBiaoSearchActivity.class);
                                intent.putExtra("keId", "");
                                intent.putExtra("peiId", currentPurchaseReturn.prodid);
                                intent.putExtra("keName", "");
                                startActivity(intent);
                                popupW.dismiss();
                            }
                        });
                caigoulishi
                        .setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        ProduceSearchActivity.this,
                                        MarketCatCaiSearchActivity.class);
                                intent.putExtra("peiId", currentPurchaseReturn.prodid);
                                intent.putExtra("keId", "");
                                startActivity(intent);
                                popupW.dismiss();
                            }
                        });
                lv.setOnItemClickListener(new OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        Object object = list.get(position);
                        // Only ProductPriceInfo items carry a price. Any other item just closes
                        // the popup.
                        if (object instanceof ProductPriceInfo) {
                            ProductPriceInfo model = (ProductPriceInfo) object;
                            et_moneyEdit.setText(model.price);
                        }

                        popupW.dismiss();
                    }
                });
            }
        });
        tv_return_reason.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                CommonWarehouse.returnReason(3, ProduceSearchActivity.this,
                        mUser, new BaseResult() {

                            public void sucess(Object result) {
                                List<Object> lish = new ArrayList<Object>();
                                lish.addAll((List<Object>) result);
                                DialogUtil.initDialog(
                                        ProduceSearchActivity.this, lish, 33,
                                        new BaseResult() {

                                            public void sucess(Object result) {
                                                Map<String, Object> map = (Map<String, Object>) result;

                                                returnReasonId = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "id"));
                                                tv_return_reason.setText(StringUtil.getMapValue(map, "name"));
                                            }

                                            public void failue() {
                                            }
                                        });
                            }

                            public void failue() {
                            }
                        });
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialogHandle.dismiss();

            }
        });

        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                String numString = et_numsEdit.getText().toString();
                String moneyString = et_moneyEdit.getText().toString();
                if (StringUtil.isEmpty(numString)) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能为空");
                    return;
                }
                if (StringUtil.isEmpty(moneyString)) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能为空");
                    return;
                }
                // Both branches take the warehouse from the product row's whid, because this
                // dialog has no warehouse picker. returnReasonId is sent as chosen, or as left by
                // an earlier dialog.
                if (editObj == null) {
                    whidStr = currentPurchaseReturn.whid;
                    addPurchaseDetial(currentPurchaseReturn.prodid, numString, moneyString, "");
                } else {
                    whidStr = currentPurchaseReturn.whid;
                    editData(StringUtil.getMapValue(editObj, "id"), numString, moneyString, "");
                }
            }
        });
        dialogHandle.show();
        Window window = dialogHandle.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil
                        .getScreenWidth(ProduceSearchActivity.this)
                        - CommonUtil.dip2px(ProduceSearchActivity.this, 32),
                LayoutParams.WRAP_CONTENT);
        dialogHandle.setCanceledOnTouchOutside(true);

    }

    /**
     * Data rows start one position after the list's first row, hence position - 1. A position past
     * the data, such as 11 with 10 items, is ignored.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position - 1 < mList.size())
            getPurPurchaseDetailByProd(mList.get(position - 1));
    }

    /**
     * Opens the line dialog for the kind: stock check, sale return and purchase return have their
     * own, and every other kind (purchase) uses dialog_u_producereturn1 wired by onClickListener1.
     * Purchase and purchase return refuse editing with a toast once the header's auditstate is 2.
     */
    private void initClickItemDialog(Object object, Map<String, Object> editObj) {
        if (pag_in == 3) {
            initaddInventoryDialog(object, editObj);
        } else if (pag_in == 4) {
            saleReturnGood(object, editObj);
        } else if (pag_in == 5) {
            if (dtPurPurchase != null) {
                if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 2) {
                    ToastUtil.showToast(getApplicationContext(), "价审不能编辑");
                    return;
                }
            }
            purReturnDialog(object, editObj);
        } else {
            if (dtPurPurchase != null) {
                if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 2) {
                    ToastUtil.showToast(getApplicationContext(), "价审不能编辑");
                    return;
                }
            }
            dialogHandle = new Dialog(this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_u_producereturn1, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(view);
            onClickListener1(object, editObj, view, dialogHandle);
            dialogHandle.show();
        }
    }

    /**
     * Wires the purchase line dialog: quantity, price, warehouse and a shelf field kept in
     * et_huoJia, so scans can fill it. Defaults come from the product row: the last purchase
     * price, the row's warehouse and its shelf. An existing line in editObj then replaces
     * quantity, price, shelf and warehouse.
     */
    public void onClickListener1(Object object, final Map<String, Object> editObj, View view, final Dialog dia) {
        final SearchDtProduct searchDtProduct = (SearchDtProduct) object;
        final EditText et_numsEdit = (EditText) view.findViewById(R.id.et_numsEdit);
        final EditText et_moneyEdit = (EditText) view.findViewById(R.id.et_moneyEdit);
        et_huoJia = (EditText) view.findViewById(R.id.et_huoJia);
        et_moneyEdit.setText(searchDtProduct.lastpurprice);
        final RelativeLayout relative03 = (RelativeLayout) view.findViewById(R.id.relative03);
        RelativeLayout relative02 = (RelativeLayout) view.findViewById(R.id.relative02);
        RelativeLayout rl_tuiHuoPopup = (RelativeLayout) view.findViewById(R.id.rl_tuiHuoPopup);
        final ImageView img_xiaLaImage = (ImageView) view.findViewById(R.id.img_xiaLaImage);

        RelativeLayout rl_huoJia = (RelativeLayout) view.findViewById(R.id.rl_huoJia);
        RelativeLayout rl_gongZuoQu = (RelativeLayout) view.findViewById(R.id.rl_gongZuoQu);
        final TextView tvoldMoney = (TextView) view.findViewById(R.id.oldMoney);
        final TextView tv_canku = (TextView) view.findViewById(R.id.tv_canku);
        // can_edit_stkid "0" from the last list response locks the shelf field and its row, and
        // the hardware scan receiver also skips a disabled field.
        if (StringUtil.isSame(can_edit_stkid, "0")) {
            et_huoJia.setEnabled(false);
            rl_huoJia.setEnabled(false);
            et_huoJia.setBackground(getResources().getDrawable(R.drawable.editextshape02_hui));
        }
        whidStr = searchDtProduct.whid;
        tv_canku.setText(searchDtProduct.storeName);
        et_huoJia.setText(searchDtProduct.stkid);

        if (dtPurPurchase != null) {
            if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 1) {
                et_numsEdit.setEnabled(false);
            }
        }
        if (editObj != null) {
            et_numsEdit.setText(StringUtil.getMapValue(editObj, "qty"));
            et_moneyEdit.setText(StringUtil.getMapValue(editObj, "price"));
            et_huoJia.setText(StringUtil.getMapValue(editObj, "stkid"));
            whidStr = StringUtil.getMapValue(editObj, "whid");
            tv_canku.setText(StringUtil.getMapValue(editObj, "storename"));
        }

        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancle);
        // Opens the capture screen under request code 101. onActivityResult parses the returned
        // code into the shelf field.
        rl_huoJia.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ProduceSearchActivity.this,
                        MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 101);
            }
        });

        // Starts the price-history request for this row's prodid, whid and supplyid. Its callback
        // fills objectList for the drop-down and shows the last purchase price in the old-price
        // label. The price field keeps its value, and no loading dialog is shown.
        CommonWarehouse commonWarehouse = new CommonWarehouse(this);
        final List<Object> objectList = new ArrayList<Object>();
        BaseResult baseResult = new BaseResult() {
            @Override
            public void sucess(Object result) {
                ReturnValue returnValue = GsonUtil.getPerson(result.toString(), ReturnValue.class);
                if (returnValue != null) {
                    List<Map<String, Object>> maps = returnValue.getDataTableFieldValue("productPriceInfo");
                    if (maps != null && maps.size() > 0) {
                        for (Map<String, Object> map : maps) {
                            for (Map.Entry<String, Object> entry : map.entrySet()) {
                                String name = entry.getKey().toString();
                                String price = entry.getValue().toString();
                                ProductPriceInfo ppi = new ProductPriceInfo(name, price);
                                objectList.add(ppi);
                            }
                        }
                    }

                    List<SelectPeiHistoryModle> selectPeiHistoryModles = returnValue.getPersons("dtLastPrice", SelectPeiHistoryModle.class);
                    if (selectPeiHistoryModles != null && selectPeiHistoryModles.size() > 0) {
                        String purprice = selectPeiHistoryModles.get(0).getPurlastprice();
                        tvoldMoney.setText(purprice);
                    }
                }
            }

            @Override
            public void failue() {

            }
        };

        commonWarehouse.getHistoryMoney(this, mUser, baseResult, searchDtProduct.prodid, searchDtProduct.whid, searchDtProduct.supplyid);

        // Same drop-down as in the purchase-return dialog, but with WarehousePriceAdapt. Every
        // item is cast to ProductPriceInfo, since this callback adds nothing else.
        img_xiaLaImage.setOnClickListener(new OnClickListener() {

            public void onClick(final View v) {
                CommonUtil.hiddenInput(ProduceSearchActivity.this, v);
                View conentView = LayoutInflater.from(
                        ProduceSearchActivity.this).inflate(
                        R.layout.pop_menulist, null);
                final ListView lv = (ListView) conentView
                        .findViewById(R.id.menulist);
                LinearLayout laall = (LinearLayout) conentView
                        .findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) conentView
                        .findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) conentView
                        .findViewById(R.id.caigoulishi);
                laall.setVisibility(View.VISIBLE);

                WarehousePriceAdapt menuAdapter = new WarehousePriceAdapt(
                        ProduceSearchActivity.this, objectList);
                lv.setAdapter(menuAdapter);
                final PopupWindow popupW = new PopupWindow(
                        conentView, relative03.getWidth()
                        + et_moneyEdit.getWidth(),
                        LayoutParams.WRAP_CONTENT);


                popupW.setBackgroundDrawable(new ColorDrawable(
                        Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                //解决EditText可点击
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(et_moneyEdit, 0, 0);

                xiaoshoulishi
                        .setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        ProduceSearchActivity.this,
                                        MarketCatLieBiaoSearchActivity.class);
                                intent.putExtra("keId", "");
                                intent.putExtra("peiId", searchDtProduct.prodid);
                                intent.putExtra("keName", "");
                                startActivity(intent);
                                popupW.dismiss();
                            }
                        });
                caigoulishi
                        .setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        ProduceSearchActivity.this,
                                        MarketCatCaiSearchActivity.class);
                                intent.putExtra("peiId", searchDtProduct.prodid);
                                intent.putExtra("keId", "");
                                startActivity(intent);
                                popupW.dismiss();
                            }
                        });
                lv.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        ProductPriceInfo model = (ProductPriceInfo) objectList.get(position);
                        et_moneyEdit.setText(model.price);
                        popupW.dismiss();
                    }
                });
            }
        });
        // The warehouse picker loads stores with argument 1. The chosen DtProducts id becomes
        // whidStr, which both save paths send.
        rl_tuiHuoPopup.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CommonWarehouse c = new CommonWarehouse(ProduceSearchActivity.this);
                c.getAvailableStrores(1,
                        mUser, new BaseResult() {
                            public void sucess(Object result) {
                                ArrayList<?> li = (ArrayList<?>) result;
                                DialogUtil.initDialog(ProduceSearchActivity.this, li, 0, new BaseResult() {
                                    public void sucess(Object result) {
                                        DtProducts wareHouseModle = (DtProducts) result;
                                        whidStr = wareHouseModle.id;
                                        tv_canku.setText(wareHouseModle.name);
                                    }

                                    public void failue() {

                                    }
                                });
                            }

                            public void failue() {

                            }
                        });
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                String numString = et_numsEdit.getText().toString();
                String moneyString = et_moneyEdit.getText().toString();
                String huoJiaString = et_huoJia.getText().toString();

                // Quantity and price must parse to more than zero, and a warehouse must be chosen.
                // The shelf may be empty and is sent as typed.
                if (StringUtil.parseDouble(numString) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能小于0");
                    return;
                }
                if (StringUtil.parseDouble(moneyString) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能小于0");
                    return;
                }
                if (StringUtil.isEmpty(whidStr)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                    return;
                }
                if (editObj == null) {
                    addPurchaseDetial(searchDtProduct.prodid, numString,
                            moneyString, huoJiaString);
                } else {
                    editData(StringUtil.getMapValue(editObj, "id"), numString, moneyString, huoJiaString);
                }
            }
        });
    }

    /**
     * Handles the shelf scan from request 101 with the same parsing as the broadcast receiver in
     * onResume. The field is cleared before parsing, so an empty result or a shelf from another
     * company leaves it empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                et_huoJia.setText("");
                String result = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(result)) {
                    if (et_huoJia != null) {
                        if (result.toLowerCase().contains("http")
                                && result.toLowerCase().contains("a=hj")) {
                            String g = result.substring(result.indexOf("x=") + 2);
                            if (g.indexOf("&") > 0)
                                g = g.substring(0, g.indexOf("&"));

                            Boolean isSame = StringUtil.isSame(g,
                                    mUser.xpartscompanyid);
                            if (!isSame) {
                                ToastUtil.showToast("非本门店货架");
                                return;
                            }

                            result = result.substring(result.indexOf("c=") + 2);
                            if (result.indexOf("&") > 0) {
                                result = result.substring(0, result.indexOf("&"));
                            }
                        } else if (result.contains("http://ac.scanner.example/q/?")) {
                            result = result.substring(result.indexOf("p=") + 2);
                            if (result.contains("&"))
                                result = result.substring(0, result.indexOf("&"));
                        }
                        et_huoJia.setText(result);
                    }
                }
            }
        }
    }

    /**
     * Without a document there can be no stored line, so the dialog opens as a new line. Otherwise
     * it asks the server for this document's line for the product and warehouse, plus the source
     * document for returns. The dialog then opens with the first matching row as editObj, or as a
     * new line when none matches.
     */
    protected void getPurPurchaseDetailByProd(final Object currentObject) {
        if (StringUtil.isEmpty(midStr)) {
            // The tapped sale-return row is kept so addPurchaseDetial can send its refdocno and
            // refdocid.
            if (pag_in == 4) {
                currentSaleReturnProducts = (GetSaleReturnProducts) currentObject;
            }
            initClickItemDialog(currentObject, null);
        } else {
            showLoadDialog();
            Paramats paramats = null;
            if (pag_in == 2) {
                paramats = new Paramats("PurPurchaseAction.GetPurPurchaseDetailByProd", mUser.rentid);
                SearchDtProduct searchDtProduct = (SearchDtProduct) currentObject;
                paramats.setParameter("prodId", searchDtProduct.prodid);
                paramats.setParameter("whid", searchDtProduct.whid);
            } else if (pag_in == 3) {
                paramats = new Paramats("StockCheckAction.GetStkCheckDetailByProd", mUser.rentid);
                InventorySearch inventorySearch = (InventorySearch) currentObject;
                paramats.setParameter("prodId", inventorySearch.prodid);
                paramats.setParameter("whid", inventorySearch.whid);
            } else if (pag_in == 4) {
                currentSaleReturnProducts = (GetSaleReturnProducts) currentObject;
                paramats = new Paramats("SalesReturnAction.GetSalReturnDetailByProd", mUser.rentid);
                paramats.setParameter("prodId", currentSaleReturnProducts.prodid);
                paramats.setParameter("whid", currentSaleReturnProducts.whid);
                paramats.setParameter("refDocId", currentSaleReturnProducts.refdocid);
                paramats.setParameter("refDocNo", currentSaleReturnProducts.refdocno);
            } else if (pag_in == 5) {
                GetPurchaseReturn p = (GetPurchaseReturn) currentObject;
                paramats = new Paramats("PurReturnAction.GetPurReturnDetailByProd", mUser.rentid);
                paramats.setParameter("prodId", p.prodid);
                paramats.setParameter("whid", p.whid);
                paramats.setParameter("refDocId", p.refdocid);
                paramats.setParameter("refDocNo", p.refdocno);
            }
            paramats.setParameter("mid", midStr);
            new ApiCaller2(new OnHttpListener() {
                public void onResponseSuccess(String result) {
                    dismissLoadDialog();
                    // Rewrites an empty JSON array under "Value" into an empty string before Gson
                    // parses the response, so an empty answer parses to an empty string rather
                    // than an array.
                    result = result.replace("\"Value\":[]", "\"Value\":\"\"");
                    ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                    List<Map<String, Object>> maps = null;
                    if (pag_in == 2) {
                        maps = returnValue.getDataTableFieldValue("dtPurPurchaseDetail");
                    } else if (pag_in == 3) {
                        maps = returnValue.getDataTableFieldValue("dtStkCheckDetail");
                    } else if (pag_in == 5) {
                        maps = returnValue.getDataTableFieldValue("dtPurReturnDetail");
                    } else if (pag_in == 4) {
                        maps = returnValue.getDataTableFieldValue("dtSalReturnDetail");
                    }

                    // Only the first matching line is used as editObj, and any further rows are
                    // ignored.
                    if (maps != null && maps.size() > 0) {
                        initClickItemDialog(currentObject, maps.get(0));
                    } else {
                        initClickItemDialog(currentObject, null);
                    }
                }

                // On failure the loading dialog is dismissed and the server message shown.
                public void onResponseFailed(String reason) {
                    ReturnValue getPerson = GsonUtil.getPerson(reason, ReturnValue.class);
                    if (getPerson != null) {
                        ToastUtil.showToast(getApplicationContext(), getPerson.Message);
                    }
                    dismissLoadDialog();
                }

                public void onRequestPrepared() {

                }
            }).entrace(Constant.getErpUrl(this), paramats, this, false);
        }
    }

    /**
     * Loads the header through CommonWarehouse.getStkCheck for stock check (3) and sale return
     * (4). For a stock check, state decides whether leaving prompts for an audit, and the bottom
     * text shows line count and total counted quantity. For a sale return it copies returntype,
     * docNo and customer, which later adds and list queries send, then updates totals and type. It
     * also runs a deferred list load, then loads the buttons through getPurPurchases.
     */
    private void refreshHead() {
        CommonWarehouse.getStkCheck(pag_in, ProduceSearchActivity.this, midStr,
                mUser, new BaseResult() {

                    public void sucess(Object result) {
                        if (pag_in == 3) {
                            GetStkChecks getStkChecks = (GetStkChecks) result;
                            // state arrives as text and is parsed as a double, then truncated, so
                            // "1" and "1.0" both give 1.
                            state = (int) StringUtil.parseDouble(getStkChecks.state);
                            mDocStr = getStkChecks.docNo;
                            jiage.setText("实盘："
                                    + getStkChecks.checkdetails + "项"
                                    + getStkChecks.tlrealqty + "件");
                        } else if (pag_in == 4) {
                            dtSaleReturn = (DtSaleReturn) result;
                            returntype=dtSaleReturn.returntype;
                            docNoStr = dtSaleReturn.docNo;
                            customerid = dtSaleReturn.customerId;

                            jiage.setText("￥"
                                    + StringUtil.subZeroAndDot(dtSaleReturn.tlamt));
                            dianNameBootm.setText(dtSaleReturn.customerName);
                            myTextViewUtils.setText(""
                                    + dtSaleReturn.details);
                            mProduceSearchAdapt.setType(dtSaleReturn.returntype);

                            if (isrefresh) {
                                onRefresh();
                            }

                            if (pag_in == 4) {
                                getPurPurchases();
                            }
                            isrefresh = false;
                        }
                    }

                    // A failed header load changes nothing, including state, so the back-press
                    // audit prompt uses the last known value.
                    public void failue() {
                    }
                });
    }

    /**
     * Saves an edited line by its server id for any kind. The warehouse comes from whidStr and the
     * reason from returnReasonId, so both must have been set by the dialog that calls it. The
     * remark is taken from the loaded header: the sale-return header for 4, the purchase header
     * for 2 and 5, and none for 3. vocherprice goes out empty.
     */
    private void editData(String id, String realQty, String returnPrice, String houJia) {

        showLoadDialog();
        Map<String, Object> params_ = new HashMap<>();
        params_.put("id", id);
        params_.put("mid", midStr);
        params_.put("qty", realQty);
        params_.put("price", returnPrice);
        params_.put("whid", whidStr);
        params_.put("stkid", houJia);
        if (pag_in == 4 && dtSaleReturn != null) {
            params_.put("remark", dtSaleReturn.remarks);
        } else if (pag_in == 5 || pag_in == 2) {
            if (dtPurPurchase != null) {
                params_.put("remark", dtPurPurchase.remarks);
            }
        }
        params_.put("reason", returnReasonId);
        params_.put("vocherprice", "");

        CommonWarehouse.editPurchaseDetial(pag_in, this, mUser, params_,
                new BaseResult() {
                    // On success the dialog closes and the list and header reload. Their responses
                    // hide the loading dialog, which is why only the failure path dismisses it
                    // here.
                    public void sucess(Object result) {
                        if (dialogHandle != null && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                        AppContext.getInstance().put("warehouse", midStr);

                        onRefresh();
                        if (pag_in == 3 || pag_in == 4) {
                            refreshHead();
                        } else if (pag_in == 2 || pag_in == 5) {
                            getPurPurchases();
                        }
                    }

                    public void failue() {
                        dismissLoadDialog();
                    }
                });
    }

    /**
     * Adds one line. While midStr is empty the server creates the document and returns its mid,
     * and from then on every path in this screen treats the document as existing. The parameters
     * differ by kind: stock check sends counted quantity and price, purchase sends the supplier,
     * payment, freight and shelf values from initData, sale return copies most fields from
     * dtSaleReturn, and purchase return sends supplier fields plus the chosen row's source
     * document.
     */
    private void addPurchaseDetial(String prodidStr, String realQty, String realPrice, String houJia) {
        showLoadDialog();
        Paramats paramats = null;
        if (pag_in == 3) {
            paramats = new Paramats("StockCheckAction.AddStkCheckDetail", mUser.rentid);
            paramats.setParameter("vendorId", StringUtil.subZeroAndDot(vendorIdStr));
            paramats.setParameter("realQty", realQty);
            paramats.setParameter("realPrice", realPrice);
        } else if (pag_in == 2) {
            paramats = new Paramats("AddPurchaseDetial", mUser.rentid);
            paramats.setParameter("vendorId", StringUtil.subZeroAndDot(vendorIdStr));
            paramats.setParameter("vendorcode", "");
            paramats.setParameter("paymentid", StringUtil.subZeroAndDot(paymentidStr));
            paramats.setParameter("totalfreightamt", totalfreightamtStr);
            paramats.setParameter("depreciate", depreciateStr);
            paramats.setParameter("dilivertype", StringUtil.subZeroAndDot(dilivertypeStr));
            paramats.setParameter("stkid", houJia);
            paramats.setParameter("qty", realQty);
            paramats.setParameter("price", realPrice);
            paramats.setParameter("remark","");
            paramats.setParameter("sendid", "");
            paramats.setParameter("ischeckvendor", freightTypeStr);
        } else if (pag_in == 4) {
            paramats = new Paramats("AddSalesReturnDetial", mUser.rentid);
            paramats.setParameter("customerId", StringUtil.subZeroAndDot(dtSaleReturn.customerId));
            paramats.setParameter("paymentid", StringUtil.subZeroAndDot(dtSaleReturn.paymentId));
            paramats.setParameter("accid", StringUtil.subZeroAndDot(dtSaleReturn.accid));
            paramats.setParameter("acccustomerid", StringUtil.subZeroAndDot(dtSaleReturn.acccustomerid));
            paramats.setParameter("decamt", StringUtil.subZeroAndDot(dtSaleReturn.decAmt));
            paramats.setParameter("priorityid", StringUtil.subZeroAndDot(dtSaleReturn.priorityid));
            paramats.setParameter("deliverid", StringUtil.subZeroAndDot(dtSaleReturn.deliverId));
            paramats.setParameter("ticketno", dtSaleReturn.ticketno);
            String taxtypeStr = dtSaleReturn.taxtype;
            // A tax type of "+" is sent as the keyword taxttypeadd, and any other value is sent as
            // is.
            if (StringUtil.isSame(taxtypeStr, "+")) {
                taxtypeStr = "taxttypeadd";
            }
            paramats.setParameter("taxtype", taxtypeStr);
            paramats.setParameter("drpid", "");
            paramats.setParameter("departmentid", dtSaleReturn.departmentId);
            paramats.setParameter("docno", docNoStr);
            paramats.setParameter("qty", realQty);
            paramats.setParameter("price", realPrice);
            paramats.setParameter("reason", StringUtil.subZeroAndDot(returnReasonId));
            paramats.setParameter("vocherprice", "");
            paramats.setParameter("vendorid", "");
            paramats.setParameter("returntype",returntype);
            if (currentSaleReturnProducts != null) {
                paramats.setParameter("refdocno", currentSaleReturnProducts.refdocno);
                paramats.setParameter("refiorder", currentSaleReturnProducts.refdocid);
            }


        } else if (pag_in == 5) {
            paramats = new Paramats("PurReturnAction.AddPurReturnDetail", mUser.rentid);
            paramats.setParameter("vendorId", StringUtil.subZeroAndDot(vendorIdStr));
            paramats.setParameter("vendorcode", "");
            paramats.setParameter("paymentid", StringUtil.subZeroAndDot(paymentidStr));
            paramats.setParameter("totalCost", totalfreightamtStr);
            paramats.setParameter("dilivertype", StringUtil.subZeroAndDot(dilivertypeStr));
            paramats.setParameter("producenum", "");
            paramats.setParameter("freightType", freightTypeStr);
            paramats.setParameter("qty", realQty);
            paramats.setParameter("price", realPrice);
            paramats.setParameter("reason", returnReasonId);
            if (currentPurchaseReturn != null) {
                paramats.setParameter("refDocno", currentPurchaseReturn.refdocno);
                paramats.setParameter("refBillType", currentPurchaseReturn.refdoctype);
                paramats.setParameter("refiOrder", currentPurchaseReturn.refdocid);
            }
        }
        // Parameters shared by every kind. Ids go through subZeroAndDot, and whidStr must already
        // hold the warehouse chosen in the dialog.
        paramats.setParameter("mid", StringUtil.subZeroAndDot(midStr));
        paramats.setParameter("remarks", this.remarks);
        paramats.setParameter("remark", "");
        paramats.setParameter("prodid", StringUtil.subZeroAndDot(prodidStr));
        paramats.setParameter("whid", StringUtil.subZeroAndDot(whidStr));
        new ApiCaller2(new OnHttpListener() {
            public void onResponseSuccess(String result) {
                // A scan-billing analytics event is counted only for the add that creates the
                // document, that is, while midStr is still empty.
                if (StringUtil.isEmpty(midStr)) {
                    if (pag_in == 2) {
                        MobclickAgent.onEvent(ProduceSearchActivity.this, "purchase_scan_billing", UmengparameterUtils.setParameter());
                        StatService.onEvent(ProduceSearchActivity.this, "purchase_scan_billing", "purchase_scan_billing", 1, UmengparameterUtils.setParameter());
                    } else if (pag_in == 4) {
                        MobclickAgent.onEvent(ProduceSearchActivity.this, "marketsalesreturn_scan_billing", UmengparameterUtils.setParameter());
                        StatService.onEvent(ProduceSearchActivity.this, "marketsalesreturn_scan_billing", "marketsalesreturn_scan_billing", 1, UmengparameterUtils.setParameter());
                    } else if (pag_in == 5) {
                        MobclickAgent.onEvent(ProduceSearchActivity.this, "purchasesalesreturn_scan_billing", UmengparameterUtils.setParameter());
                        StatService.onEvent(ProduceSearchActivity.this, "purchasesreturn_scan_billing", "purchasesreturn_scan_billing", 1, UmengparameterUtils.setParameter());
                    } else if (pag_in == 3) {
                        //盘点单友盟统计
                        MobclickAgent.onEvent(ProduceSearchActivity.this, "check_scan_billing", UmengparameterUtils.setParameter());
                        StatService.onEvent(ProduceSearchActivity.this, "check_scan_billing", "check_scan_billing", 1, UmengparameterUtils.setParameter());
                    }
                }

                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // The first add takes the server-created mid, so the next row tap looks up
                // existing lines and the action controls become visible on the next list load.
                if (StringUtil.isEmpty(midStr)) {
                    midStr = returnValue.getDataFieldValue("mid");
                    returnValue.getDataFieldValue("docno");
                }
                if (dialogHandle != null && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                ToastUtil.showmToast(getApplicationContext(),
                        returnValue.Message);
                AppContext.getInstance().put("warehouse", midStr);

                if (pag_in == 3 || pag_in == 4) {
                    refreshHead();

                    if (pag_in == 4) {//记录已选配件，刷新列表时回显数量
                        if (selectObjects == null) {
                            selectObjects = new ArrayList<>();
                        }
                        DtSalReturnDetials dtSalReturnDetials = new DtSalReturnDetials();
                        // The product id is stored as an int truncated from prodidStr, because the
                        // list listener compares it with == against the row's prodid.
                        dtSalReturnDetials.prodId = (int) StringUtil.parseDouble(prodidStr);
                        dtSalReturnDetials.qty = realQty;
                        dtSalReturnDetials.whid = whidStr;
                        if (currentGetSaleReturnProducts != null)
                        {
                            dtSalReturnDetials.refdocno = currentGetSaleReturnProducts.refdocno;
                            dtSalReturnDetials.refdocid = currentGetSaleReturnProducts.refdocid;
                        }
                        selectObjects.add(dtSalReturnDetials);
                    }
                } else if (pag_in == 2 || pag_in == 5) {
                    if (pag_in == 5) {//记录已选配件，刷新列表时回显数量
                        if (selectObjects == null) {
                            selectObjects = new ArrayList<>();
                        }
                        DtPurPurchaseDetials dtPurPurchaseDetials = new DtPurPurchaseDetials();
                        // A purchase-return line stores prodId as text, and the list listener
                        // compares it with the row as parsed doubles.
                        dtPurPurchaseDetials.prodId = prodidStr;
                        dtPurPurchaseDetials.qty = realQty;
                        dtPurPurchaseDetials.whid = whidStr;
                        if (currentPurchaseReturn != null){
                            dtPurPurchaseDetials.refdocno = currentPurchaseReturn.refdocno;
                            dtPurPurchaseDetials.refdocid = currentPurchaseReturn.refdocid ;
                        }
                        selectObjects.add(dtPurPurchaseDetials);
                    }
                    getPurPurchases();
                }
                // Reloads page 1 so the new quantity shows on its row. The list response hides the
                // loading dialog.
                onRefresh();
            }

            public void onResponseFailed(String reason) {
                ReturnValue getPerson = GsonUtil.getPerson(reason,
                        ReturnValue.class);
                if (getPerson != null) {
                    ToastUtil.showToast(getApplicationContext(),
                            getPerson.Message);
                }
                dismissLoadDialog();
            }

            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private void onLoad() {
        // Only the pull-refresh indicator is stopped here. Load-more is stopped inside the
        // response handlers.
        lvList.stopRefresh();
    }

    public void onRefresh() {
        // Every reload starts again from page 1, which makes the list response clear mList before
        // adding.
        page = 1;
        getPurPurchaseProducts();
    }

    public void onLoadMore() {
        // Moves to the next page. The response steps page back when that page is empty or the
        // request fails, so the next load-more asks for it again.
        page++;
        getPurPurchaseProducts();
    }

    /**
     * Turns the comma-separated btnname into BtnModel entries for the seven known keys, in server
     * order, skipping empty and unknown ones. The first becomes firStbtnModel on tv_click and is
     * removed from btnList, and the menu trigger shows only if entries remain. Example:
     * "btnAudit,,btnDelete,btnX" gives firStbtnModel btnAudit and btnList [btnDelete].
     */
    private void getBtnList(String btnnames) {
        if (!StringUtil.isEmpty(btnnames)) {
            String[] split = btnnames.split(",");
            btnList = new ArrayList<>();
            for (String str : split) {
                if (!StringUtil.isEmpty(str)) {
                    if (StringUtil.isSame(str, "btnPrintBarCode")) {
                        btnList.add(new BtnModel("btnPrintBarCode", "打印条码"));
                    } else if (StringUtil.isSame(str, "btnQtyAudit")) {
                        btnList.add(new BtnModel("btnQtyAudit", "数审"));
                    } else if (StringUtil.isSame(str, "btnPriceAudit")) {
                        btnList.add(new BtnModel("btnPriceAudit", "价审"));
                    } else if (StringUtil.isSame(str, "btnAudit")) {
                        btnList.add(new BtnModel("btnAudit", "审核"));
                    } else if (StringUtil.isSame(str, "btnPurReturn")) {
                        btnList.add(new BtnModel("btnPurReturn", "退货"));
                    } else if (StringUtil.isSame(str, "btnDelete")) {
                        btnList.add(new BtnModel("btnDelete", "删除"));
                    } else if (StringUtil.isSame(str, "btnSyncToIn")) {
                        btnList.add(new BtnModel("btnSyncToIn", "入仓通知"));
                    }
                }
            }

            if (btnList.size() > 0) {
                firStbtnModel = btnList.get(0);
                btnList.remove(0);
            }
        }
        // An empty btnname does not rebuild anything, so the buttons from the previous call stay
        // in effect.
        if (firStbtnModel != null) {
            tv_click.setVisibility(View.VISIBLE);
            tv_click.setText(firStbtnModel.Name);
        }
        if (btnList != null && btnList.size() > 0) {
            rlZhuanfa.setOnClickListener(this);
            rlZhuanfa.setVisibility(View.VISIBLE);
        } else {
            rlZhuanfa.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of candidate products for the kind. Sale return filters by customer and
     * returntype, and purchase return by returntype and the header vendor. ziYouPeiSAG, when
     * present, adds the search filters from the previous screen. The response goes to
     * GetPurPurchaseProductsListener.
     */
    protected void getPurPurchaseProducts() {
        Paramats paramats = null;
        if (pag_in == 2) {
            paramats = new Paramats("PurPurchaseAction.GetPurPurchaseProducts", mUser.rentid);
        } else if (pag_in == 3) {
            paramats = new Paramats("StockCheckAction.GetStkCheckProducts", mUser.rentid);
        } else if (pag_in == 4) {
            paramats = new Paramats("SalesReturnAction.GetSaleReturnProducts", mUser.rentid);
            paramats.setParameter("customerId", customerid);
            paramats.setParameter("returntype",returntype);
        } else if (pag_in == 5) {
            paramats = new Paramats("PurReturnAction.GetPurReturnProducts", mUser.rentid);
            paramats.setParameter("returntype",returntype);
            paramats.setParameter("midVendorId", StringUtil.subZeroAndDot(vendorIdStr));
        }

        if (ziYouPeiSAG != null) {
            paramats.setParameter("isZeroQty", ziYouPeiSAG.isGuoLv);
            paramats.setParameter("productCode", ziYouPeiSAG.getBianMa());
            paramats.setParameter("drawingNo", ziYouPeiSAG.getTuHao());
            paramats.setParameter("productName", ziYouPeiSAG.getPeiName());
            paramats.setParameter("productSpec", ziYouPeiSAG.getGuiGe());
            paramats.setParameter("addressName", ziYouPeiSAG.getCanDiName());
            paramats.setParameter("storeId", ziYouPeiSAG.getCangId());
            paramats.setParameter("vendorId", ziYouPeiSAG.getGongId());
            paramats.setParameter("fitCarName", ziYouPeiSAG.getCheName());

            //采购 货架 品牌 字段 额外加上
            paramats.setParameter("stkid", ziYouPeiSAG.stkid);
            paramats.setParameter("brandname", ziYouPeiSAG.brandname);
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        // Pages hold 10 products, and the response passes the size of each batch to
        // lvList.setResult.
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetPurPurchaseProductsListener(this)).entrace(
                Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * Parses dtProducts into the row type of the kind and marks rows that already have a line in
     * selectObjects through isSelect. It then replaces mList for page 1 or appends to it for later
     * pages, shows the action controls once a document exists, and redraws.
     */
    private class GetPurPurchaseProductsListener extends DefaultHttpCallback {

        public GetPurPurchaseProductsListener(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            rlFirstLoad.setVisibility(View.GONE);
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (pag_in == 2) {
                List<SearchDtProduct> searchDtProducts = returnValue.getPersons("dtProducts", SearchDtProduct.class);
                // Purchase rows match on warehouse and product id, both compared as numbers.
                // isSelect takes the matched quantity truncated to an int, and without a break a
                // later match overwrites an earlier one.
                if (selectObjects != null) {
                    for (SearchDtProduct sdp : searchDtProducts) {
                        for (DtPurPurchaseDetials dt : (List<DtPurPurchaseDetials>) (List) selectObjects) {
                            if (StringUtil.parseDouble(sdp.whid) == StringUtil.parseDouble(dt.whid)) {
                                if (StringUtil.parseDouble(dt.prodId) == StringUtil.parseDouble(sdp.prodid)) {
                                    sdp.isSelect = (int) StringUtil.parseDouble(dt.qty);
                                }
                            }
                        }
                    }
                }
                if (searchDtProducts != null && searchDtProducts.size() > 0) {
                    // Clearing only on page 1 makes a refresh replace the list while load-more
                    // appends. An empty first page clears the list and passes -1 to setResult.
                    if (page == 1) {
                        mList.clear();
                    }
                    lvList.setResult(searchDtProducts.size());
                    lvList.stopLoadMore();
                    mList.addAll(searchDtProducts);
                } else {
                    // An empty later page leaves the list as it was, steps page back and stops
                    // load-more.
                    if (page == 1) {
                        mList.clear();
                        lvList.setResult(-1);
                        lvList.stopLoadMore();
                    } else {
                        page--;
                        lvList.stopLoadMore();
                    }
                }
                // The shelf-edit flag is refreshed only from purchase responses, and the purchase
                // line dialog reads it when it opens.
                can_edit_stkid = returnValue.getDataFieldValue("can_edit_stkid");
            } else if (pag_in == 3) {
                List<InventorySearch> inventorySearches = returnValue.getPersons("dtProducts", InventorySearch.class);
                if (inventorySearches != null && inventorySearches.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    lvList.setResult(inventorySearches.size());
                    lvList.stopLoadMore();
                    mList.addAll(inventorySearches);
                } else {
                    if (page == 1) {
                        mList.clear();
                        lvList.setResult(-1);
                        lvList.stopLoadMore();
                    } else {
                        page--;
                        lvList.stopLoadMore();
                    }
                }
            } else if (pag_in == 4) {
                List<GetSaleReturnProducts> getSaleReturnProducts = returnValue
                        .getPersons("dtProducts", GetSaleReturnProducts.class);
                if (selectObjects != null) {
                    for (GetSaleReturnProducts grp : getSaleReturnProducts) {
                        for (DtSalReturnDetials dt : (List<DtSalReturnDetials>) (List) selectObjects) {
                            if (StringUtil.parseDouble(grp.whid) == StringUtil.parseDouble(dt.whid)) {
                                // Sale-return rows match on warehouse and an equal int product id.
                                // With returntype 2 the first match wins. With returntype 1 the
                                // source document number must also match, so the same product from
                                // two source documents keeps separate quantities.
                                if (grp.prodid == dt.prodId && dtSaleReturn != null) {
                                    if (dtSaleReturn.returntype == 2) {//无单退货
                                        grp.isSelect = (int) Math.abs(StringUtil.parseDouble(dt.qty));//为了适配负数，取绝对值
                                        break;
                                    } else if (dtSaleReturn.returntype == 1) {//有单退货
                                        if (StringUtil.isSame(grp.refdocno,dt.refdocno)){
                                            grp.isSelect = (int) Math.abs(StringUtil.parseDouble(dt.qty));//为了适配负数，取绝对值
                                            break;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

                if (getSaleReturnProducts != null
                        && getSaleReturnProducts.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    lvList.setResult(getSaleReturnProducts.size());
                    lvList.stopLoadMore();
                    mList.addAll(getSaleReturnProducts);
                } else {
                    if (page == 1) {
                        mList.clear();
                        lvList.setResult(-1);
                        lvList.stopLoadMore();
                    } else {
                        page--;
                        lvList.stopLoadMore();
                    }
                }
            } else if (pag_in == 5) {
                List<GetPurchaseReturn> purchaseReturns = returnValue.getPersons("dtProducts", GetPurchaseReturn.class);
                // Purchase returns use the same matching rule, with the product id compared as
                // parsed numbers and returntype taken from the purchase-return header
                // dtPurPurchase.
                if (selectObjects != null && purchaseReturns != null) {
                    for (GetPurchaseReturn gpr : purchaseReturns) {
                        for (DtPurPurchaseDetials dt : (List<DtPurPurchaseDetials>) (List) selectObjects) {
                            if (StringUtil.parseDouble(gpr.whid) == StringUtil.parseDouble(dt.whid)) {
                                if (StringUtil.parseDouble(dt.prodId) == StringUtil.parseDouble(gpr.prodid) && dtPurPurchase != null) {
                                    if (dtPurPurchase.returntype == 2) {//无单退货
                                        gpr.isSelect = (int) Math.abs(StringUtil.parseDouble(dt.qty));//为了适配负数，取绝对值
                                        break;
                                    } else if (dtPurPurchase.returntype == 1) {//有单退货
                                        if (StringUtil.isSame(gpr.refdocno,dt.refdocno)){
                                            gpr.isSelect = (int) Math.abs(StringUtil.parseDouble(dt.qty));//为了适配负数，取绝对值
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (purchaseReturns != null && purchaseReturns.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    lvList.setResult(purchaseReturns.size());
                    lvList.stopLoadMore();
                    mList.addAll(purchaseReturns);
                } else {
                    if (page == 1) {
                        mList.clear();
                        lvList.setResult(-1);
                        lvList.stopLoadMore();
                    } else {
                        page--;
                        lvList.stopLoadMore();
                    }
                }
            }
            // Once a document exists, the audit button and the menu trigger come back, after
            // initView hid them while midStr was empty.
            if (!StringUtil.isEmpty(midStr)) {
                tv_click.setVisibility(View.VISIBLE);
                rlZhuanfa.setVisibility(View.VISIBLE);
            }
            mProduceSearchAdapt.notifyDataSetChanged();
            onLoad();

        }

        @Override
        public void onResponseFailed(String result) {
            // A failure shows the server message, or a generic error when the body does not parse.
            // On page 1 it also empties the list. On a later page it steps page back, so the next
            // load-more retries the same page.
            dismissLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue getPerson = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (getPerson != null) {
                ToastUtil.showToast(getApplicationContext(),
                        getPerson.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(),
                        getString(R.string.server_error));
            }
            onLoad();
            if (page == 1) {
                mList.clear();
                mProduceSearchAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
            } else {
                page--;
            }
            lvList.stopLoadMore();
        }
    }
}
