/*
 * Lists parts for one of four warehouse documents, chosen by the pag_in extra: 2 purchase receipt,
 * 3 stock check, 4 sales return, 5 purchase return, matching the server actions each branch calls.
 * initData and initView read the launch state, then onRefresh pages rows into mList through
 * getPurPurchaseProducts. Tapping a row opens a dialog for that kind whose save goes through
 * getPurPurchaseDetailByProd or addPurchaseDetial; the add creates the document and keeps its mid
 * in midStr. After each save the list reloads, and the header reloads through refreshHead (3, 4)
 * or getPurPurchases (2, 5). Dialogs and callbacks share midStr, whidStr, returnReasonId,
 * vendorIdStr and dialogHandle.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatCaiSearchActivity;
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
import com.synetec.handscanner.util.MyTextViewUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.interface_modle.DialogUtilsClickInterface;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.mymodle.GetSaleReturnProducts;
import com.synetec.handscannerupdate.warehouse.adapt.ProduceSearchAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.ProductMoreFunctionAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.PullDownAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.WarehousePriceAdapt;
import com.synetec.handscannerupdate.warehouse.model.BtnModel;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchase;
import com.synetec.handscannerupdate.warehouse.model.GetPurchaseReturn;
import com.synetec.handscannerupdate.warehouse.model.GetStkChecks;
import com.synetec.handscannerupdate.warehouse.model.InventorySearch;
import com.synetec.handscannerupdate.warehouse.model.ProductPriceInfo;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.handscannerupdate.warehouse.model.SearchDtProduct;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 配件列表...
 */
public class ProduceSearchActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Bottom bar and overlay views. rlFirstLoad covers the list until the first list or header
     * reply arrives, and rlZhuanfa opens the popup of extra document actions built by getBtnList.
     */
    RelativeLayout rlGouwuche, rlFirstLoad, rlLoad, rlClick, rlZhuanfa;
    XListView lvList;
    MyTextViewUtils myTextViewUtils;
    TextView dianNameBootm;//供应商..
    TextView jiage;//原单金额...
    TextView tv_click;

    /**
     * Page index for the parts list, starting at 1. onRefresh sets it to 1 and onLoadMore raises
     * it before the request. The list callback lowers it again when a later page comes back empty
     * or fails, so it names the last page actually loaded. getPurPurchases also sends it as its
     * page index.
     */
    int page = 1;
    /**
     * Document kind from the launch intent, 0 when absent; the branches in this class test for 2,
     * 3, 4 and 5.
     */
    int pag_in = 0;

    /**
     * Rows of the current kind: SearchDtProduct for 2, InventorySearch for 3,
     * GetSaleReturnProducts for 4 and GetPurchaseReturn for 5. onItemClick casts rows back by the
     * same rule, so the model chosen in the list callback and the cast there must change together.
     */
    List<Object> mList;
    ProduceSearchAdapt mProduceSearchAdapt;
    /**
     * The row dialog that is open now. Each new row dialog replaces it, and the save callbacks
     * dismiss whatever it holds, so it must point at the dialog that started the save.
     */
    Dialog dialogHandle;
    /**
     * First action button parsed by getBtnList. Its name is shown on tv_click, and for kinds 2 and
     * 5 a tap runs its key; btnList holds the remaining buttons for the popup.
     */
    BtnModel firStbtnModel;
    List<BtnModel> btnList;

    /**
     * Header of the open purchase receipt or purchase return, loaded by getPurPurchases. Both
     * action paths skip their request while it is null, and the edit path copies its remarks.
     */
    DtPurPurchase dtPurPurchase;//采购 入库单明细
    /**
     * Header values sent by addPurchaseDetial. For kinds 2, 3 and 5 with no document yet, they
     * come from the map extra; once a header loads, vendorIdStr is replaced by that document's
     * vendor. midStr is the document id and stays empty until the first add returns one.
     */
    String vendorIdStr, paymentidStr, dilivertypeStr, totalfreightamtStr, depreciateStr, remarks, midStr, mDocStr;
    /**
     * docNoStr is the sales return number set by refreshHead and used for its audit and adds.
     * whidStr is the warehouse every save sends, set by each dialog. returnReasonId keeps the last
     * reason picked in any dialog.
     */
    String docNoStr, freightTypeStr, whidStr, refDocIdStr, refdocnoStr, returnReasonId;
    ZiYouPeiSAG ziYouPeiSAG;
    /**
     * Stock check state parsed by refreshHead; it is 0 until then. States 0 and 1 make leaving the
     * screen ask about an audit first.
     */
    int state;
    /**
     * Saved search entries, each tagged by its pag string; read only in initData.
     */
    Map<Integer, SaveSearchModel> map;
    /**
     * Sales return header, taken from the intent for a new document or from refreshHead for an
     * existing one. addPurchaseDetial reads its fields for kind 4, so it must be set before a kind
     * 4 add.
     */
    DtSaleReturn dtSaleReturn;//销售退货单主表
    /**
     * Shelf field of the open purchase receipt dialog. It is kept as a field so onActivityResult
     * can write a scanned value into it.
     */
    EditText et_huoJia;
    /**
     * Return type sent with the sales return list and add requests. It defaults to 2; initData
     * turns any stored value of 1 or less into 1 and then also reads the stored customer id.
     */
    int returntype = 2;
    /**
     * Stays empty unless returntype became 1; sent as customerId with the sales return list
     * request.
     */
    String customerid = "";//客户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produce_search);
        // initData must run first, because initView branches on pag_in and midStr, which initData
        // sets.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            ziYouPeiSAG = (ZiYouPeiSAG) intent.getSerializableExtra("ziYouPeiSAG");
            pag_in = intent.getIntExtra("pag_in", 0);
            midStr = intent.getStringExtra("mid");
            /***
             * 采购入库、盘点、采购退货：读取带入的查询条件
             */
            if (pag_in == 2 || pag_in == 3 || pag_in == 5) {
                Serializable mapS = intent.getSerializableExtra("map");
                // Header fields from the previous screen are read only when no document exists
                // yet; an existing document's header comes from the server instead.
                if (mapS != null && StringUtil.isEmpty(midStr)) {
                    map = (Map<Integer, SaveSearchModel>) mapS;
                    Set<Integer> keySet = map.keySet();
                    for (Iterator<Integer> it = keySet.iterator(); it.hasNext(); ) {
                        Integer key = it.next();
                        SaveSearchModel saveSearchModel = map.get(key);
                        // Each entry is matched by its pag tag. Ids come from keyStr, while free
                        // text such as the freight total and the remark comes from nameStr.
                        // Entries with other tags are ignored, and a later entry with the same tag
                        // overwrites an earlier one.
                        if (StringUtil.isSame(saveSearchModel.pag, "supply")) {
                            vendorIdStr = saveSearchModel.keyStr;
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
            } else if (pag_in == 4) {
                Serializable dtSaleReturnS = intent.getSerializableExtra("dtSaleReturn");
                // As with the map above, the sales return header passed in is kept only for a new
                // document.
                if (dtSaleReturnS != null && StringUtil.isEmpty(midStr)) {
                    dtSaleReturn = (DtSaleReturn) dtSaleReturnS;
                }
                // Return type shared through AppContext. Example: a stored "0" parses to 0, is
                // raised to 1 and loads customerid; a stored "2" or no value keeps 2 and leaves
                // customerid empty.
                Object obj = AppContext.getInstance().get("returntype");
                if (!StringUtil.isEmpty(obj)) {
                    returntype = StringUtil.parseInt(obj.toString());
                }
                if (returntype <= 1) {
                    returntype = 1;
                    customerid = AppContext.getInstance().get("customerid") + "";
                }
            }
        }

    }

    private void initView() {
        rlGouwuche = (RelativeLayout) findViewById(R.id.rl_gouwuche);
        tv_click = (TextView) findViewById(R.id.tv_click);
        tv_click.setOnClickListener(this);
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // rl_load and rl_click live inside the first-load overlay. rl_click acts as a retry:
        // onClick swaps it for the loading view and reloads page 1.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        /***
         * 底部确认操作
         */
        findViewById(R.id.ly_bottom).setOnClickListener(this);

        // Badge that shows the document's line count once a header loads.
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
        // The adapter wraps mList itself, so callbacks change mList and then call
        // notifyDataSetChanged.
        mProduceSearchAdapt = new ProduceSearchAdapt(this, mList);
        lvList.setAdapter(mProduceSearchAdapt);
        lvList.setOnItemClickListener(this);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        // Kinds 2 and 5 load their header only for an existing document; their action buttons
        // appear after it arrives, through getBtnList.
        if (pag_in == 2 || pag_in == 5) {
            if (!StringUtil.isEmpty(midStr)) {
                getPurPurchases();
            }
        } else if (pag_in == 3) {
            if (!StringUtil.isEmpty(midStr)) {
                refreshHead();
            }
            // Stock check has no cart or forward button. The price label becomes a real-count
            // label sized to its text, and tv_click becomes the audit button.
            rlGouwuche.setVisibility(View.GONE);
            jiage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            jiage.setText("实盘：");
            rlZhuanfa.setVisibility(View.GONE);
            tv_click.setText("审核");
        } else if (pag_in == 4) {//销售退货单 操作..
            // Sales return keeps the cart badge and loads its header for an existing document; the
            // forward button is hidden and tv_click audits.
            if (!StringUtil.isEmpty(midStr)) {
                refreshHead();
            }
            rlZhuanfa.setVisibility(View.GONE);
            tv_click.setText("审核");
        }
        // Every kind loads page 1 of the parts list on start, whether or not a document exists.
        onRefresh();
    }


    public void morePopuWindow(View view) {
        // Shows btnList in a popup 100dp wide placed just above view. Picking an entry closes the
        // popup and runs that action, but only once dtPurPurchase has loaded.
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.pop_more_function, null);
        final PopupWindow popupW = new PopupWindow(contentView, CommonUtil.dip2px(this, 100),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.measure(0, 0);

        ListView lvList = (ListView) contentView.findViewById(R.id.lv_list);
        // The popup lists btnList, which getBtnList has already stripped of the first action shown
        // on tv_click.
        lvList.setAdapter(new ProductMoreFunctionAdapt(this, btnList));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupW.dismiss();
                BtnModel btnModel = btnList.get(position);
                if (dtPurPurchase != null) {
                    warehouseOpration(btnModel.key);
                }
            }
        });
        popupW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupW.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupW.update();
        popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupW.setTouchable(true);
        popupW.setOutsideTouchable(true);
        popupW.setFocusable(true);
        //显示在view上方
        int[] a = new int[2];
        // The anchor's position on screen is the base for placing the popup.
        view.getLocationOnScreen(a);

        // The popup's top is raised by 45dp per button so it sits over the anchor. Example: three
        // buttons lift it 135dp above the anchor's top edge, converted to pixels by dip2px.
        popupW.showAtLocation(view, Gravity.NO_GRAVITY, a[0], a[1] - CommonUtil.dip2px(this, btnList.size() * 45));
    }

    @Override
    public void onBackPressed() {
        // For a stock check document that already exists and whose state is 0 or 1, leaving asks
        // whether to audit first. The screen closes only after the answer.
        if ((state == 0 || state == 1) && pag_in == 3 && !StringUtil.isEmpty(midStr)) {//盘点 是否要审核
            backCheck();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back on an existing stock check in state 0 or 1 asks about auditing first, the
                // same rule as onBackPressed; otherwise the screen closes.
                if ((state == 0 || state == 1) && pag_in == 3 && !StringUtil.isEmpty(midStr)) {//盘点 是否要审核
                    backCheck();
                } else {
                    finish();
                }
                break;
            case R.id.ly_bottom:
                // In the bottom bar the audit prompt is shown, and then the statistics screen, the
                // manual-entry screen and this screen are closed in the same tap.
                if ((state == 0 || state == 1) && pag_in == 3 && !StringUtil.isEmpty(midStr)) {//盘点 是否要审核
                    backCheck();
                }
                FinishSelectActivity.getInstance().finishActivity(AllStatisticsSearchActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                finish();
                break;
            case R.id.rl_zhuanfa://转发功能操作..
                morePopuWindow(v);
                break;
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.tv_click:
                if (pag_in == 2 || pag_in == 5) {//采购入库、采购退货
                    // Runs the first action the server offered once the header has loaded; with no
                    // buttons or header yet, the tap does nothing.
                    if (firStbtnModel != null && firStbtnModel != null && dtPurPurchase != null)
                        warehouseOpration(firStbtnModel.key);
                } else if (pag_in == 3) {//库存盘点功能
                    inventoryAudit();
                } else if (pag_in == 4) {//销售退货单
                    // A sales return without midStr has no lines yet, so the tap only shows a
                    // toast.
                    if (StringUtil.isEmpty(midStr)) {
                        ToastUtil.showToast(getApplicationContext(), "还没有添加配件");
                    } else {
                        // Audits the sales return by the number refreshHead stored. On success,
                        // the id is stored under "warehouse" in AppContext, the add-inventory and
                        // manual-entry screens are closed and this screen finishes; a failure
                        // leaves everything open.
                        CommonWarehouse.auditStkCheck(pag_in, docNoStr, this, midStr, mUser, new BaseResult() {
                            @Override
                            public void sucess(Object obj) {
                                AppContext.getInstance().put("warehouse", midStr);//审核成功 要修改 列表
                                FinishSelectActivity.getInstance().finishActivity(AddInventoryActivity.activity);
                                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                                finish();
                            }

                            @Override
                            public void failue() {
                            }
                        });
                    }
                }
                break;
        }
    }

    private void inventoryAudit() {
        // Audits the stock check by midStr with an empty document number. Success stores midStr
        // under "warehouse", closes the add-inventory and manual-entry screens and finishes;
        // failure keeps the screen open.
        CommonWarehouse.auditStkCheck(pag_in, "", this, midStr, mUser, new BaseResult() {
            @Override
            public void sucess(Object obj) {
                AppContext.getInstance().put("warehouse", midStr);//审核成功 要修改 列表
                FinishSelectActivity.getInstance().finishActivity(AddInventoryActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                finish();
            }

            @Override
            public void failue() {
            }
        });
    }

    //返回 盘点审核
    private void backCheck() {
        // A one-element array lets the anonymous callback reach the dialog, which is assigned only
        // after the callback is built. Confirm dismisses it and starts the audit, which closes the
        // screen only on success. Cancel closes the screen at once without auditing.
        final Dialog[] ask = new Dialog[1];
        ask[0] = DialogUtil.getConfirmDialogCancleOnClick(this, "是否要审核", new DialogUtilsClickInterface() {
            @Override
            public void sucess() {
                ask[0].dismiss();
                inventoryAudit();
            }

            @Override
            public void cancle() {
                finish();
            }
        }, true);
    }

    protected void getPurPurchases() {
        // Loads the header of the current purchase receipt (kind 2) or purchase return (kind 5) by
        // midStr; GetPurPurchasesListener uses the first row returned.
        Paramats mParamats = null;
        if (pag_in == 5) {
            mParamats = new Paramats("PurReturnAction.GetPurReturnDetail", mUser.rentid);
        } else {
            mParamats = new Paramats("PurPurchaseAction.GetPurPurchaseDetail", mUser.rentid);
        }
        mParamats.setParameter("rentId", mUser.rentid);
        mParamats.setParameter("chainId", mUser.chainid);
        mParamats.setParameter("userId", mUser.userid);
        mParamats.setParameter("usertoken", userToken);
        mParamats.setParameter("mid", midStr);

        Pager mPager = new Pager();
        mPager.PageIndex = page;
        // PageSize 1 asks for a single header row; PageIndex comes from the shared list page
        // field.
        mPager.PageSize = 1;
        mParamats.Pager = mPager;

        ApiCaller2 mAsynHttpHelp = new ApiCaller2(new GetPurPurchasesListener(this));
        mAsynHttpHelp.entrace(Constant.getErpUrl(this), mParamats, this, false);
    }

    private void warehouseOpration(String operation) {
        // Runs one document action by its key on the loaded dtPurPurchase. The print-barcode key
        // returns before any request, so choosing it does nothing here.
        if (StringUtil.isSame(operation, "btnPrintBarCode")) {//打印条码
            return;
        }
        showLoadDialog();
        // Passes 1 for kind 5 and 0 for the other kinds, together with the header's id and
        // document number.
        CommonWarehouse.operationDocno(pag_in == 5 ? 1 : 0, this, dtPurPurchase.id, dtPurPurchase.docNo, mUser, operation, "", "", new BaseResult() {
            @Override
            public void sucess(Object obj) {
                // Any successful action sets RESULT_OK and stores midStr under "warehouse". Audit
                // and delete close this screen and three others; any other action reloads the
                // header so the buttons match the document's new state.
                ProduceSearchActivity2.this.setResult(Activity.RESULT_OK);
                AppContext.getInstance().put("warehouse", midStr);
                if (StringUtil.isSame(operation, "btnAudit") ||
                        StringUtil.isSame(operation, "btnDelete")) {
                    FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                    FinishSelectActivity.getInstance().finishActivity(WarehouseEditAdddActivity.activity);
                    FinishSelectActivity.getInstance().finishActivity(AllStatisticsSearchActivity.activity);
                    finish();
                } else {
                    getPurPurchases();
                }
                dismissLoadDialog();
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        });
    }

    /***
     * 盘点 进入
     */
    public void initaddInventoryDialog(final InventorySearch model) {
        //自定义对话框
        dialogHandle = new Dialog(this, R.style.alertView2);
        // Stock check count dialog. It shows the row's stock and cost and asks only for the real
        // count; the cost fprice is sent as the price. With no document yet, the first count
        // creates the stock check through addPurchaseDetial; otherwise the lookup by product
        // decides between edit and add.
        View v = LayoutInflater.from(this).inflate(R.layout.dlg_inventory_add, null);
        TextView tv_use = (TextView) v.findViewById(R.id.tv_use);
        TextView tv_inventory = (TextView) v.findViewById(R.id.tv_inventory);
        TextView tv_chengben = (TextView) v.findViewById(R.id.tv_chengben);
        // Stock and cost are display only and cannot be changed in this dialog.
        tv_inventory.setText("库存：" + model.fqty);
        tv_chengben.setText("成本：" + model.fprice);
        final EditText et_num = (EditText) v.findViewById(R.id.et_num);
        v.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = et_num.getText().toString();
                if (StringUtil.isEmpty(num)) {
                    ToastUtil.showToast(getApplicationContext(), "实盘数不能为空");
                    return;
                }
                showLoadDialog();
                // whidStr and vendorIdStr are set from the row before the request, because the add
                // reads those fields rather than parameters.
                whidStr = model.whid;
                vendorIdStr = model.vendorid;
                if (StringUtil.isEmpty(midStr)) {//新添加
                    addPurchaseDetial(model.prodid + "", num, model.fprice, "");
                } else {//单据添加
                    getPurPurchaseDetailByProd(model.prodid + "", model.whid, num, model.fprice, "");
                }


            }
        });
        // Window settings are applied after show(): width is the screen width less 32dp and height
        // is a fixed 185dp, and the content view is attached afterwards.
        dialogHandle.show();
        Window dialogWindow = dialogHandle.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); //添加动画
        dialogWindow.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), CommonUtil.dip2px(this, 185));
        dialogHandle.setContentView(v);
        dialogHandle.setCanceledOnTouchOutside(true);
    }

    //销售退货 退货 弹窗
    private void saleReturnGood(final GetSaleReturnProducts model) {
        //自定义对话框
        dialogHandle = new Dialog(this, R.style.alertView2);
        // Sales return dialog for one row, where quantity, price, reason and warehouse are all
        // required. Reason and warehouse come from pickers that write returnReasonId and whidStr,
        // so values picked in an earlier dialog are still set for the next row.
        View v = LayoutInflater.from(this).inflate(R.layout.dlg_u_sale_return_goods, null);
        final EditText etSaleReturnGoodsCount = (EditText) v.findViewById(R.id.et_return_goods_count);//退货数量
        final EditText et_return_goods_price = (EditText) v.findViewById(R.id.et_return_goods_price);//退货价格
        final TextView tv_reason = (TextView) v.findViewById(R.id.tv_reason);
        final TextView tv_warehouse = (TextView) v.findViewById(R.id.tv_warehouse);
        tv_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads return reasons, then opens a picker; the chosen entry's id becomes
                // returnReasonId and its name becomes the label.
                CommonWarehouse.returnReason(2, ProduceSearchActivity2.this, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object obj) {
                        List<Object> mReturnList = new ArrayList<>();
                        mReturnList.addAll((List<Object>) obj);
                        DialogUtil.initDialog(ProduceSearchActivity2.this, mReturnList, 33, new
                                BaseResult() {
                                    @Override
                                    public void sucess(Object obj) {
                                        Map<String, Object> mMap = (Map<String, Object>) obj;
                                        returnReasonId = StringUtil.subZeroAndDot(StringUtil
                                                .getMapValue(mMap, "id"));
                                        tv_reason.setText(StringUtil.getMapValue(mMap, "name"));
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

        tv_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWarehouse warehouse = new CommonWarehouse(ProduceSearchActivity2.this);
                // Loads the available warehouses. A null or empty result still opens the picker,
                // with no entries; a pick sets whidStr and the label.
                warehouse.getAvailableStrores(2, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object obj) {
                        List<Object> mReturnList = new ArrayList<>();
                        List<Object> mList = (List<Object>) obj;
                        if (mList != null && mList.size() > 0) {
                            mReturnList.addAll(mList);
                        }

                        DialogUtil.initDialog(ProduceSearchActivity2.this, mReturnList, 0, new
                                BaseResult() {
                                    @Override
                                    public void sucess(Object obj) {
                                        DtProducts model = (DtProducts) obj;
                                        whidStr = model.id;
                                        tv_warehouse.setText(model.name);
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

        Button bnCancle = (Button) v.findViewById(R.id.bn_cancle);
        Button bnOk = (Button) v.findViewById(R.id.bn_ok);

        bnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null) {
                    dialogHandle.dismiss();
                }
            }
        });

        bnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numStr = etSaleReturnGoodsCount.getText().toString();
                String priceStr = et_return_goods_price.getText().toString();
                // Checks run in this order, and the first empty field shows its toast and stops
                // the save.
                if (StringUtil.isEmpty(numStr)) {
                    ToastUtil.showToast(getApplicationContext(), "退货数量不能为空");
                    return;
                } else if (StringUtil.isEmpty(priceStr)) {
                    ToastUtil.showToast(getApplicationContext(), "退货价格不能为空");
                    return;
                } else if (StringUtil.isEmpty(returnReasonId)) {
                    ToastUtil.showToast(getApplicationContext(), "退货原因不能为空");
                    return;
                } else if (StringUtil.isEmpty(whidStr)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                    return;
                }
                // A new document is created by the add. For an existing one, the product is first
                // looked up in the row's warehouse, while the warehouse saved is whidStr from the
                // picker.
                if (StringUtil.isEmpty(midStr)) {//新建相关仓库 供应商
                    addPurchaseDetial(model.prodid + "", numStr, priceStr, "");

                } else {//单据添加
                    getPurPurchaseDetailByProd(model.prodid + "", model.whid, numStr, priceStr, "");
                }


            }
        });

        dialogHandle.show();
        Window dialogWindow = dialogHandle.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); //添加动画
        dialogWindow.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogHandle.setContentView(v);
        dialogHandle.setCanceledOnTouchOutside(true);
    }

    /***
     * 采购退货 历史金额
     *
     * @param mGetPurchaseReturn
     */
    private List<Object> getPurchaseHistoryPrice(GetPurchaseReturn mGetPurchaseReturn, final TextView oldMoney) {
        // Returns the list at once, still empty. getHistoryMoney fills it later, and the caller's
        // drop-down adapter reads the same list, so entries appear only after the reply. Each
        // column of each productPriceInfo row becomes one ProductPriceInfo, so a row with two
        // columns gives two entries. The first dtLastPrice row's last purchase price goes into
        // oldMoney, and the vendor sent is vendorIdStr.
        final List<Object> productPriceInfo = new ArrayList<>();
        CommonWarehouse mCommonWarehouse = new CommonWarehouse(this);

        mCommonWarehouse.getHistoryMoney(this, mUser,
                new BaseResult() {
                    @Override
                    public void sucess(Object obj) {
                        ReturnValue mReturnValue = GsonUtil.getPerson(obj.toString(),
                                ReturnValue.class);
                        if (mReturnValue != null) {
                            List<Map<String, Object>> mProductPriceInfoList =
                                    mReturnValue.getDataTableFieldValue("productPriceInfo");
                            if (mProductPriceInfoList != null && mProductPriceInfoList.size() > 0) {
                                for (Map<String, Object> model : mProductPriceInfoList) {
                                    for (Map.Entry<String, Object> entry : model.entrySet()) {
                                        String key = entry.getKey().toString();
                                        String value = entry.getValue().toString();
                                        ProductPriceInfo mProductPriceInfo = new ProductPriceInfo
                                                (key, value);
                                        productPriceInfo.add(mProductPriceInfo);
                                    }
                                }
                            }
                            List<SelectPeiHistoryModle> mSelectPeiHistoryModleList = mReturnValue.getPersons
                                    ("dtLastPrice", SelectPeiHistoryModle.class);
                            if (mSelectPeiHistoryModleList != null && mSelectPeiHistoryModleList.size
                                    () > 0) {
                                oldMoney.setText(mSelectPeiHistoryModleList.get(0)
                                        .getPurlastprice());
                            }

                        }
                    }

                    @Override
                    public void failue() {

                    }
                }, mGetPurchaseReturn.prodid, mGetPurchaseReturn.whid, vendorIdStr);
        return productPriceInfo;
    }

    /***
     * 采购退货 弹窗
     *
     * @param mGetPurchaseReturn
     */
    private void purReturnDialog(final GetPurchaseReturn mGetPurchaseReturn) {
        //自定义对话框
        dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        // Purchase return dialog. Quantity and price are required, the reason can be picked but is
        // not checked, and the warehouse is the row's own. Price history is requested as the
        // dialog opens and fills the drop-down.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_u_producereturn, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(v);
        final EditText et_numsEdit = (EditText) v.findViewById(R.id.et_numsEdit);
        final EditText et_moneyEdit = (EditText) v.findViewById(R.id.et_moneyEdit);
        final TextView tv_returnReason = (TextView) v.findViewById(R.id.tv_return_reason);
        RelativeLayout relative03 = (RelativeLayout) v.findViewById(R.id.relative03);
        TextView oldMoney = (TextView) v.findViewById(R.id.oldMoney);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
        final List<Object> mWarehousePriceList = getPurchaseHistoryPrice
                (mGetPurchaseReturn, oldMoney);
        relative03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                // Hides the keyboard, then builds a drop-down as wide as the price field plus this
                // button and hangs it under the price field.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                View contentView = LayoutInflater.from(ProduceSearchActivity2.this).inflate(R.layout.pop_menulist, null);
                ListView lvMenulist = (ListView) contentView.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) contentView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) contentView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) contentView.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                lvMenulist.setAdapter(new PullDownAdapt(ProduceSearchActivity2.this,
                        mWarehousePriceList));
                final PopupWindow popupW = new PopupWindow(contentView, et_moneyEdit.getWidth() +
                        relative03.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                popupW.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(et_moneyEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupW.dismiss();
                        // Sales history only shows a toast.
                        ToastUtil.showToast("销售历史");
                    }
                });
                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Purchase history opens with an empty peiId here, while the purchase
                        // receipt dialog passes the product id.
                        Intent intent = new Intent(ProduceSearchActivity2.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", "");
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                lvMenulist.setOnItemClickListener(new AdapterView
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int
                            position, long id) {
                        // Only ProductPriceInfo entries fill the price field; the popup closes
                        // either way.
                        Object obj = mWarehousePriceList.get(position);

                        if (obj instanceof ProductPriceInfo) {
                            ProductPriceInfo productPriceInfo = (ProductPriceInfo) obj;
                            et_moneyEdit.setText(productPriceInfo.price);
                        }
                        popupW.dismiss();

                    }
                });
            }

        });
        tv_returnReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reason picker for this dialog; the pick sets the shared returnReasonId and the
                // label.
                CommonWarehouse.returnReason(3, ProduceSearchActivity2.this, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object obj) {
                        List<Object> mReturnList = new ArrayList<>();
                        mReturnList.addAll((List<Object>) obj);
                        DialogUtil.initDialog(ProduceSearchActivity2.this, mReturnList, 33, new
                                BaseResult() {
                                    @Override
                                    public void sucess(Object obj) {
                                        Map<String, Object> mMap = (Map<String, Object>) obj;
                                        returnReasonId = StringUtil.subZeroAndDot(StringUtil
                                                .getMapValue(mMap, "id"));
                                        tv_returnReason.setText(StringUtil.getMapValue(mMap, "name"));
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
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qty = et_numsEdit.getText().toString();
                String price = et_moneyEdit.getText().toString();
                if (StringUtil.isEmpty(qty)) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能为空");
                    return;
                } else if (StringUtil.isEmpty(price)) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能为空");
                    return;
                } else {
                    // The load dialog shown here is closed by the list reload after a save, or by
                    // the failure handlers.
                    showLoadDialog();

                    if (StringUtil.isEmpty(midStr)) {//新建相关仓库 供应商
                        // This dialog has no warehouse picker, so the row's warehouse is used for
                        // both lookup and save.
                        whidStr = mGetPurchaseReturn.whid;
                        addPurchaseDetial(mGetPurchaseReturn.prodid, qty, price, "");

                    } else {//单据添加
                        whidStr = mGetPurchaseReturn.whid;
                        getPurPurchaseDetailByProd(mGetPurchaseReturn.prodid, mGetPurchaseReturn.whid, qty, price, "");
                    }
                }
            }
        });

        dialogHandle.show();
        Window dialogWindow = dialogHandle.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); //添加动画
        dialogWindow.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogHandle.setCanceledOnTouchOutside(true);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (pag_in == 3) {//盘点弹窗
            // position - 1: the code treats list position 0 as not a data row, so the first row is
            // mList index 0. Each kind opens its own edit dialog.
            InventorySearch model = (InventorySearch) mList.get(position - 1);
            initaddInventoryDialog(model);
        } else if (pag_in == 4) {//销售退货 弹窗
            GetSaleReturnProducts model = (GetSaleReturnProducts) mList.get(position - 1);

            saleReturnGood(model);
        } else if (pag_in == 5) {//采购退货弹窗...
            final GetPurchaseReturn model = (GetPurchaseReturn) mList.get(position - 1);
            purReturnDialog(model);
        } else {//采购入库
            // Any kind other than 3, 4 and 5 is handled as a purchase receipt row.
            final SearchDtProduct dtProducts = (SearchDtProduct) mList.get(position - 1);
            //自定义对话框
            dialogHandle = new Dialog(this, R.style.Theme_Transparent);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_u_producereturn1, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(v);

            // onClickListener1 fills and wires the dialog view before it is shown.
            onClickListener1(dtProducts, v, dialogHandle);
            dialogHandle.show();

        }
    }


    public void onClickListener1(final SearchDtProduct dtProducts, View v, final Dialog dialogHandle) {

        // Purchase receipt dialog for one row, prefilled with its quantity, last purchase price
        // and shelf. The warehouse starts as the row's and can be changed through the picker; the
        // shelf can be typed or scanned. Quantity and price must parse above zero, and warehouse
        // and shelf must be non-empty.
        final EditText et_numsEdit = (EditText) v.findViewById(R.id.et_numsEdit);
        et_numsEdit.setText(dtProducts.fqty);
        final EditText et_moneyEdit = (EditText) v.findViewById(R.id.et_moneyEdit);
        et_moneyEdit.setText(dtProducts.lastpurprice);
        // Stored in the field so a scan result can reach it; each new dialog replaces the
        // reference.
        et_huoJia = (EditText) v.findViewById(R.id.et_huoJia);
        et_huoJia.setText(dtProducts.stkid);
        RelativeLayout relative03 = (RelativeLayout) v.findViewById(R.id.relative03);
        RelativeLayout relative02 = (RelativeLayout) v.findViewById(R.id.relative02);
        RelativeLayout rlTuiHuoPopup = (RelativeLayout) v.findViewById(R.id.rl_tuiHuoPopup);
        ImageView imgXiaLaImage = (ImageView) v.findViewById(R.id.img_xiaLaImage);
        RelativeLayout rlHuoJia = (RelativeLayout) v.findViewById(R.id.rl_huoJia);//货架管理列表
        rlHuoJia.setOnClickListener(this);
        RelativeLayout rlGongZuoQu = (RelativeLayout) v.findViewById(R.id.rl_gongZuoQu);
        final TextView oldMoney = (TextView) v.findViewById(R.id.oldMoney);
        final TextView tv_canku = (TextView) v.findViewById(R.id.tv_canku);
        // whidStr starts as the row's warehouse and changes only if the picker below is used.
        whidStr = dtProducts.whid;
        tv_canku.setText(dtProducts.storeName);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
        rlHuoJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent = new Intent(ProduceSearchActivity2.this, MipcaActivityCapture.class);
                // Request code 101 matches onActivityResult, which puts the returned productId
                // into the shelf field.
                startActivityForResult(mintent, 101);

            }
        });
        CommonWarehouse mCommonWarehouse = new CommonWarehouse(ProduceSearchActivity2.this);
        // Filled asynchronously by getHistoryMoney with the row's product, warehouse and supplier;
        // the drop-down shows whatever has arrived when it is opened.
        final List<Object> mWarehousePriceList = new ArrayList<>();
        mCommonWarehouse.getHistoryMoney(ProduceSearchActivity2.this, mUser,
                new BaseResult() {
                    @Override
                    public void sucess(Object obj) {
                        ReturnValue mReturnValue = GsonUtil.getPerson(obj.toString(),
                                ReturnValue.class);
                        if (mReturnValue != null) {
                            List<Map<String, Object>> mProductPriceInfoList =
                                    mReturnValue.getDataTableFieldValue("productPriceInfo");
                            if (mProductPriceInfoList != null && mProductPriceInfoList.size() > 0) {
                                for (Map<String, Object> model : mProductPriceInfoList) {
                                    // One ProductPriceInfo is added for each column of each price
                                    // row.
                                    for (Map.Entry<String, Object> entry : model.entrySet()) {
                                        String key = entry.getKey().toString();
                                        String value = entry.getValue().toString();
                                        ProductPriceInfo mProductPriceInfo = new ProductPriceInfo
                                                (key, value);
                                        mWarehousePriceList.add(mProductPriceInfo);
                                    }
                                }
                            }
                            List<SelectPeiHistoryModle> mSelectPeiHistoryModleList = mReturnValue.getPersons
                                    ("dtLastPrice", SelectPeiHistoryModle.class);
                            if (mSelectPeiHistoryModleList != null && mSelectPeiHistoryModleList.size
                                    () > 0) {
                                oldMoney.setText(mSelectPeiHistoryModleList.get(0)
                                        .getPurlastprice());
                            }

                        }
                    }

                    @Override
                    public void failue() {

                    }
                }, dtProducts.prodid, dtProducts.whid, dtProducts.supplyid);
        imgXiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hiddenInput(ProduceSearchActivity2.this, v);
                View contentView = LayoutInflater.from(ProduceSearchActivity2.this).inflate(R.layout.pop_menulist, null);
                ListView lvMenulist = (ListView) contentView.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) contentView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) contentView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) contentView.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                lvMenulist.setAdapter(new WarehousePriceAdapt(ProduceSearchActivity2.this,
                        mWarehousePriceList));
                final PopupWindow popupW = new PopupWindow(contentView, et_moneyEdit.getWidth() +
                        relative03.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                popupW.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(et_moneyEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupW.dismiss();
                        ToastUtil.showToast("销售历史");
                    }
                });
                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProduceSearchActivity2.this, MarketCatCaiSearchActivity.class);
                        // Opens purchase history for this row's product.
                        intent.putExtra("peiId", dtProducts.prodid);
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                lvMenulist.setOnItemClickListener(new AdapterView
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int
                            position, long id) {
                        ProductPriceInfo productPriceInfo = null;
                        productPriceInfo = (ProductPriceInfo) mWarehousePriceList.get(position);
                        et_moneyEdit.setText(productPriceInfo.price);
                        popupW.dismiss();

                    }
                });
            }

        });
        rlTuiHuoPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWarehouse commonWarehouse = new CommonWarehouse(ProduceSearchActivity2.this);
                // Warehouse picker, called with 1 here where the sales return dialog passes 2; the
                // pick sets whidStr and the label.
                commonWarehouse.getAvailableStrores(1, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object object) {
                        ArrayList<Object> list = (ArrayList<Object>) object;
                        DialogUtil.initDialog(ProduceSearchActivity2.this, list, 0, new BaseResult() {
                            @Override
                            public void sucess(Object object1) {
                                DtProducts dtProducts = (DtProducts) object1;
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
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String qty = et_numsEdit.getText().toString();
                String price = et_moneyEdit.getText().toString();
                String huojia = et_huoJia.getText().toString();
                // Example: a quantity of 0 or -1 is rejected with a toast. Price is checked the
                // same way, then warehouse and shelf must be non-empty.
                if (StringUtil.parseDouble(qty) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能小于0");
                    return;
                } else if (StringUtil.parseDouble(price) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能小于0");
                    return;
                } else if (StringUtil.isEmpty(whidStr)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                    return;
                } else if (StringUtil.isEmpty(huojia)) {
                    ToastUtil.showToast(getApplicationContext(), "货架不能为空");
                    return;
                } else {
                    showLoadDialog();

                    // This dialog always goes through the lookup, even without a document, and an
                    // empty lookup falls back to addPurchaseDetial. The lookup uses the row's
                    // warehouse; the save uses whidStr.
                    getPurPurchaseDetailByProd(dtProducts.prodid, dtProducts.whid, qty, price, huojia);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    // Only request 101 with RESULT_OK is handled. A non-empty productId replaces
                    // the shelf text if a receipt dialog has set et_huoJia.
                    String resultId = data.getStringExtra("productId");
                    if (!StringUtil.isEmpty(resultId) && et_huoJia != null) {
                        et_huoJia.setText(resultId);
                    }
                }
                break;
            default:
                break;

        }
    }

    /***
     * 单据里面 添加相同配件(单据里面添加 要单独走 新的查询 返回的结构体不一样)
     */
    protected void getPurPurchaseDetailByProd(final String prodId, String whId, final String qptStr, final String
            priceStr, final String huojiaStr) {
        // Looks up whether the document already has a line for this product in warehouse whId. If
        // there is no line, the values go to addPurchaseDetial. If there is one, qty, price,
        // shelf, reason and the header remark are passed to CommonWarehouse.editPurchaseDetial.
        // After a successful save the list and header reload.
        Paramats mParamats = null;
        if (pag_in == 2) {
            mParamats = new Paramats("PurPurchaseAction.GetPurPurchaseDetailByProd", mUser
                    .rentid);
        } else if (pag_in == 3) {
            mParamats = new Paramats("StockCheckAction.GetStkCheckDetailByProd", mUser
                    .rentid);
        } else if (pag_in == 4) {
            mParamats = new Paramats("SalesReturnAction.GetSalReturnDetailByProd", mUser
                    .rentid);
        } else if (pag_in == 5) {
            mParamats = new Paramats("PurReturnAction.GetPurReturnDetailByProd", mUser
                    .rentid);
        }

        // mid may be empty here when a purchase receipt dialog runs without a document.
        mParamats.setParameter("prodId", prodId);
        mParamats.setParameter("mid", midStr);
        mParamats.setParameter("whid", whId);
        ApiCaller2 mAsynHttpHelp = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String data) {
                // An empty table arrives as "Value":[]. Rewriting it to "Value":"" makes an empty
                // table read as an empty value, so the add path runs. Example: {"Value":[]}
                // becomes {"Value":""}.
                data = data.replace("\"Value\":[]", "\"Value\":\"\"");
                ReturnValue mReturnValue = GsonUtil.getPerson(data, ReturnValue.class);
                String value = "";
                // Kind 4 reads the same dtPurPurchaseDetail key as kind 2.
                if (pag_in == 2 || pag_in == 4) {
                    value = mReturnValue.getDataFieldValue("dtPurPurchaseDetail");
                } else if (pag_in == 3) {
                    value = mReturnValue.getDataFieldValue("dtStkCheckDetail");
                } else if (pag_in == 5) {//采购退货
                    value = mReturnValue.getDataFieldValue("dtPurReturnDetail");
                }
                if (StringUtil.isEmpty(value)) {
                    addPurchaseDetial(prodId, qptStr, priceStr, huojiaStr);//走添加方法
                } else {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("id", prodId);
                    mMap.put("mid", midStr);
                    mMap.put("qty", qptStr);
                    mMap.put("price", priceStr);
                    // The edit sends whidStr, not the whId used for the lookup, and its id entry
                    // is the product id.
                    mMap.put("whid", whidStr);
                    mMap.put("stkid", huojiaStr);
                    if (pag_in == 4 && dtSaleReturn != null) {
                        mMap.put("remark", dtSaleReturn.remarks);
                    } else if ((pag_in == 5 || pag_in == 2) && dtPurPurchase != null) {
                        mMap.put("remark", dtPurPurchase.remarks);
                    }
                    mMap.put("reason", returnReasonId);
                    mMap.put("vocherprice", "");
                    CommonWarehouse.editPurchaseDetial(pag_in, ProduceSearchActivity2.this, mUser, mMap, new BaseResult() {
                        @Override
                        public void sucess(Object obj) {
                            // The row dialog is not dismissed once the activity is finishing. The
                            // load dialog is left to the list reload's callback.
                            if (dialogHandle != null && !isFinishing()) {//销毁dialog..
                                dialogHandle.dismiss();
                            }
                            AppContext.getInstance().put("warehouse", midStr);
                            onRefresh();
                            if (pag_in == 3 || 4 == pag_in) {//盘点、销售退货 刷新头部
                                refreshHead();
                            } else if (pag_in == 2 || pag_in == 5) {//采购入库、采购退货
                                getPurPurchases();
                            }
                        }

                        @Override
                        public void failue() {
                            dismissLoadDialog();
                        }
                    });
                }

            }

            @Override
            public void onResponseFailed(String error) {
                // Shows the server message if the error body parses; the load dialog closes either
                // way.
                ReturnValue mReturnValue = GsonUtil.getPerson(error, ReturnValue.class);
                if (mReturnValue != null) {
                    ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
                }
                dismissLoadDialog();
            }
        });
        mAsynHttpHelp.entrace(Constant.getErpUrl(this), mParamats, this, false);
    }

    private void refreshHead() {
        // Loads the header for kinds 3 and 4 by midStr. For a stock check, state and document
        // number are kept and the bar shows line and unit counts. For a sales return, the header
        // replaces dtSaleReturn and supplies docNoStr, the total, the customer and the line count.
        // A failure changes nothing.
        CommonWarehouse.getStkCheck(pag_in, this, midStr, mUser, new BaseResult() {
            @Override
            public void sucess(Object obj) {
                if (pag_in == 3) {
                    GetStkChecks mGetStkChecks = (GetStkChecks) obj;
                    // state arrives as a number string and is parsed as a double, then cast: "1.0"
                    // becomes 1.
                    state = (int) StringUtil.parseDouble(mGetStkChecks.state);
                    mDocStr = mGetStkChecks.docNo;
                    jiage.setText("实盘：" + mGetStkChecks.checkdetails + "项" + mGetStkChecks.tlrealqty + "件");
                } else if (pag_in == 4) {
                    dtSaleReturn = (DtSaleReturn) obj;
                    docNoStr = dtSaleReturn.docNo;
                    jiage.setText(dtSaleReturn.tlamt);
                    dianNameBootm.setText(dtSaleReturn.customerName);
                    myTextViewUtils.setText("" + dtSaleReturn.details);

                }

            }

            @Override
            public void failue() {
            }
        });
    }


    private void addPurchaseDetial(final String prodId, final String qty, final String
            price, final String stkId) {
        // Adds one product line and creates the document when midStr is empty. Parameters depend
        // on the kind: a stock check sends real quantity and price; a purchase receipt or purchase
        // return sends the saved header fields; a sales return copies dtSaleReturn. Every kind
        // then sends mid, remarks, prodid and whidStr.
        Paramats mParamats = null;
        if (pag_in == 3) {
            mParamats = new Paramats("StockCheckAction.AddStkCheckDetail", mUser.rentid);

            // vendorIdStr was set from the counted row just before this call.
            mParamats.setParameter("vendorId", StringUtil.subZeroAndDot(vendorIdStr));
            mParamats.setParameter("realQty", qty);
            mParamats.setParameter("realPrice", price);
        } else if (pag_in == 2) {
            mParamats = new Paramats("AddPurchaseDetial",
                    mUser.rentid);
            mParamats.setParameter("vendorId", StringUtil.subZeroAndDot(vendorIdStr));
            mParamats.setParameter("vendorcode", "");
            mParamats.setParameter("paymentid", StringUtil.subZeroAndDot(paymentidStr));
            mParamats.setParameter("totalfreightamt", totalfreightamtStr);
            mParamats.setParameter("depreciate", depreciateStr);
            mParamats.setParameter("dilivertype", StringUtil.subZeroAndDot(dilivertypeStr));
            // stkid is the shelf from the receipt dialog; the other dialogs pass an empty string.
            mParamats.setParameter("stkid", stkId);
            mParamats.setParameter("qty", qty);
            mParamats.setParameter("price", price);
            mParamats.setParameter("remark", "");
            mParamats.setParameter("sendid", "");
        } else if (pag_in == 4) {//销售退货 添加配件..
            mParamats = new Paramats("AddSalesReturnDetial",
                    mUser.rentid);
            // dtSaleReturn must be non-null here; it is set from the intent or by refreshHead.
            mParamats.setParameter("customerId", StringUtil.subZeroAndDot(dtSaleReturn.customerId));
            mParamats.setParameter("paymentid", StringUtil.subZeroAndDot(dtSaleReturn.paymentId));
            mParamats.setParameter("accid", StringUtil.subZeroAndDot(dtSaleReturn.accid));
            mParamats.setParameter("acccustomerid", StringUtil.subZeroAndDot(dtSaleReturn.acccustomerid));
            mParamats.setParameter("decamt", StringUtil.subZeroAndDot(dtSaleReturn.decAmt));
            mParamats.setParameter("priorityid", StringUtil.subZeroAndDot(dtSaleReturn.priorityid));
            mParamats.setParameter("deliverid", StringUtil.subZeroAndDot(dtSaleReturn.deliverId));
            mParamats.setParameter("ticketno", dtSaleReturn.ticketno);
            mParamats.setParameter("taxtype", dtSaleReturn.taxtype);
            mParamats.setParameter("drpid", "");
            mParamats.setParameter("departmentid", dtSaleReturn.departmentId);
            mParamats.setParameter("refdocno", refdocnoStr);
            mParamats.setParameter("refiorder", refDocIdStr);
            mParamats.setParameter("docno", docNoStr);
            mParamats.setParameter("qty", qty);
            mParamats.setParameter("price", price);
            mParamats.setParameter("reason", StringUtil.subZeroAndDot(returnReasonId));
            mParamats.setParameter("vocherprice", "");
            mParamats.setParameter("vendorid", "");
            // returntype is 1 or 2 unless a stored value above 1 was read in initData.
            mParamats.setParameter("returntype", returntype);

        } else if (pag_in == 5) {//采购退货可用
            mParamats = new Paramats("PurReturnAction.AddPurReturnDetail", mUser.rentid);
            mParamats.setParameter("vendorId", StringUtil.subZeroAndDot(vendorIdStr));
            mParamats.setParameter("vendorcode", "");//供应商编码（没有则传空串）
            mParamats.setParameter("paymentid", StringUtil.subZeroAndDot(paymentidStr));
            // A purchase return sends the freight total as totalCost, where the receipt sends
            // totalfreightamt.
            mParamats.setParameter("totalCost", totalfreightamtStr);
            mParamats.setParameter("dilivertype", StringUtil.subZeroAndDot(dilivertypeStr));

            mParamats.setParameter("producenum", "");
            mParamats.setParameter("freightType", freightTypeStr);
            mParamats.setParameter("qty", qty);
            mParamats.setParameter("price", price);
            mParamats.setParameter("reason", returnReasonId);
        }
        // The common parameters are set after the branch; on a first add, mid is empty.
        mParamats.setParameter("mid", StringUtil.subZeroAndDot(midStr));
        mParamats.setParameter("remarks", remarks);
        mParamats.setParameter("remark", "");
        mParamats.setParameter("prodid", StringUtil.subZeroAndDot(prodId));
        mParamats.setParameter("whid", StringUtil.subZeroAndDot(whidStr));
        ApiCaller2 mAsynHttpHelp = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String data) {
                ReturnValue mReturnValue = GsonUtil.getPerson(data, ReturnValue.class);
                // A new document's id comes back as mid and is kept, so later saves go to the same
                // document; an existing midStr is not replaced here.
                if (StringUtil.isEmpty(midStr)) {
                    midStr = mReturnValue.getDataFieldValue("mid");
                }
                if (dialogHandle != null && !isFinishing()) {//销毁dialog..
                    dialogHandle.dismiss();
                }
                // After the server message, the id is stored under "warehouse" in AppContext and
                // the list and header reload; the list callback closes the load dialog.
                ToastUtil.showmToast(getApplicationContext(), mReturnValue.Message);
                AppContext.getInstance().put("warehouse", midStr);
                onRefresh();
                if (pag_in == 3 || 4 == pag_in) {//盘点、销售退货 刷新头部
                    refreshHead();
                } else if (pag_in == 2 || pag_in == 5) {//采购入库、采购退货
                    getPurPurchases();
                }
            }

            @Override
            public void onResponseFailed(String error) {
                ReturnValue mReturnValue = GsonUtil.getPerson(error, ReturnValue.class);
                if (mReturnValue != null) {
                    ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
                }
                // The row dialog stays open after a failure so the values can be corrected.
                dismissLoadDialog();
            }
        });
        mAsynHttpHelp.entrace(Constant.getErpUrl(this), mParamats, this, false);
    }

    private void onLoad() {
        // Ends the pull-to-refresh animation; load-more is stopped separately in the list
        // callbacks.
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1.
        page = 1;
        getPurPurchaseProducts();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the callback steps it back if that page is
        // empty or fails.
        page++;
        getPurPurchaseProducts();
    }

    private class GetPurPurchaseProductsListener extends DefaultHttpCallback {

        public GetPurPurchaseProductsListener(Context context) {
            super(context);
        }

        /**
         * Only a non-empty page changes the list. Page 1 clears old rows first. An empty page
         * leaves the rows as they were; a later one steps page back and stops the load-more footer.
         */
        @Override
        public void onResponseSuccess(String data) {
            LogFactory.createLog().i(data);
            // The first-load overlay and the load dialog close on any reply, including the reload
            // that follows a save.
            rlFirstLoad.setVisibility(View.GONE);
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(data, ReturnValue.class);
            // Each kind decodes the same dtProducts table into its own row model; onItemClick
            // casts rows back by the same pag_in rule.
            if (pag_in == 2) {
                List<SearchDtProduct> mSearchDtProductList = mReturnValue.getPersons("dtProducts",
                        SearchDtProduct.class);
                if (mSearchDtProductList != null && mSearchDtProductList.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    lvList.setResult(mSearchDtProductList.size());
                    lvList.stopLoadMore();
                    mList.addAll(mSearchDtProductList);
                } else if (page > 1) {
                    page--;
                    lvList.stopLoadMore();
                }
            } else if (pag_in == 3) {
                List<InventorySearch> mInventorySearchList = mReturnValue.getPersons("dtProducts",
                        InventorySearch.class);
                if (mInventorySearchList != null && mInventorySearchList.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    lvList.setResult(mInventorySearchList.size());
                    lvList.stopLoadMore();
                    mList.addAll(mInventorySearchList);
                } else if (page > 1) {
                    page--;
                    lvList.stopLoadMore();
                }
            } else if (pag_in == 4) {//销售退货
                List<GetSaleReturnProducts> mGetSaleReturnProductsList = mReturnValue.getPersons("dtProducts", GetSaleReturnProducts.class);
                if (mGetSaleReturnProductsList != null && mGetSaleReturnProductsList.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    lvList.setResult(mGetSaleReturnProductsList.size());
                    lvList.stopLoadMore();
                    mList.addAll(mGetSaleReturnProductsList);
                } else if (page > 1) {
                    page--;
                    lvList.stopLoadMore();
                }
            } else if (pag_in == 5) {//采购退货
                List<GetPurchaseReturn> mGetPurchaseReturn = mReturnValue.getPersons("dtProducts", GetPurchaseReturn.class);
                if (mGetPurchaseReturn != null && mGetPurchaseReturn.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    lvList.setResult(mGetPurchaseReturn.size());
                    lvList.stopLoadMore();
                    mList.addAll(mGetPurchaseReturn);
                } else if (page > 1) {
                    page--;
                    lvList.stopLoadMore();
                }
            }
            mProduceSearchAdapt.notifyDataSetChanged();
            onLoad();
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            // On page 1, a failure empties the list and passes -1 to setResult. On a later page,
            // the page number is stepped back and the rows already shown stay.
            ReturnValue mReturnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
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

    protected void getPurPurchaseProducts() {
        // Builds the product query for the kind and adds the search filter from ziYouPeiSAG when
        // one was passed. The request asks for the current page at ten rows per page.
        Paramats mParamats = null;
        if (pag_in == 2) {
            mParamats = new Paramats("PurPurchaseAction.GetPurPurchaseProducts", mUser.rentid);
        } else if (pag_in == 3) {//盘点
            mParamats = new Paramats("StockCheckAction.GetStkCheckProducts", mUser.rentid);
        } else if (pag_in == 4) {//销售退货
            mParamats = new Paramats("SalesReturnAction.GetSaleReturnProducts", mUser.rentid);
            // A sales return also filters by customer and return type from initData; customerid is
            // empty unless returntype is 1.
            mParamats.setParameter("customerId", customerid);//客户id
            mParamats.setParameter("returntype", returntype);//退货类型
        } else if (pag_in == 5) {//采购退货
            mParamats = new Paramats("PurReturnAction.GetPurReturnProducts", mUser.rentid);
        }
        if (ziYouPeiSAG != null) {
            mParamats.setParameter("isZeroQty", ziYouPeiSAG.isGuoLv);
            mParamats.setParameter("productCode", ziYouPeiSAG.getTuHao());
            mParamats.setParameter("productName", ziYouPeiSAG.getPeiName());
            mParamats.setParameter("productSpec", ziYouPeiSAG.getGuiGe());
            mParamats.setParameter("addressName", ziYouPeiSAG.getCanDiName());
            mParamats.setParameter("storeId", ziYouPeiSAG.getCangId());
            mParamats.setParameter("vendorId", ziYouPeiSAG.getGongId());
            mParamats.setParameter("fitCarName", ziYouPeiSAG.getCheName());
            mParamats.setParameter("stkid", ziYouPeiSAG.stkid);
        }

        Pager mPager = new Pager();
        mPager.PageIndex = page;
        // Ten rows per page, with the shared page field as the index.
        mPager.PageSize = 10;
        mParamats.Pager = mPager;

        ApiCaller2 mAsynHttpHelp = new ApiCaller2(new GetPurPurchaseProductsListener(this));
        mAsynHttpHelp.entrace(Constant.getErpUrl(this), mParamats, this, false);
    }

    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            LogFactory.createLog().i(data);
            // Reads the header table for the kind and uses its first row; an empty result leaves
            // the previous header and buttons.
            dismissLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue mReturnValue = GsonUtil.getPerson(data, ReturnValue.class);
            List<DtPurPurchase> dtPurPurchaseList;
            if (pag_in == 5) {//采购退货
                dtPurPurchaseList = mReturnValue.getPersons("dtPurReturn", DtPurPurchase
                        .class);
            } else {//采购入库
                dtPurPurchaseList = mReturnValue.getPersons("dtPurPurchase", DtPurPurchase
                        .class);
            }

            if (dtPurPurchaseList != null && dtPurPurchaseList.size() > 0) {
                dtPurPurchase = dtPurPurchaseList.get(0);
                // The document's vendor replaces any vendor taken from the launch map, so later
                // adds use it.
                vendorIdStr = dtPurPurchase.vendorId;
                jiage.setText(dtPurPurchase.tlamt);
                dianNameBootm.setText(dtPurPurchase.vendorName);
                myTextViewUtils.setText("" + dtPurPurchase.details);
                // btnname lists the actions the server allows for the document now; getBtnList
                // turns it into buttons.
                getBtnList(dtPurPurchase.btnname);
            }

        }

        @Override
        public void onResponseFailed(String msg) {
            // A failed header load only closes the load dialog; header fields and buttons keep
            // their previous values.
            dismissLoadDialog();
        }
    }

    private void getBtnList(String btnname) {
        // Example: "btnAudit,,btnDelete,btnOther" gives the audit and delete buttons, skipping the
        // empty and unknown keys. The audit button becomes firStbtnModel and is shown on tv_click,
        // leaving delete in btnList, so the forward button is shown.
        if (!StringUtil.isEmpty(btnname)) {
            String[] btns = btnname.split(",");
            btnList = new ArrayList<BtnModel>();
            for (String btnKey : btns) {
                if (!StringUtil.isEmpty(btnKey)) {
                    if (StringUtil.isSame(btnKey, "btnPrintBarCode")) {
                        btnList.add(new BtnModel("btnPrintBarCode", "打印条码"));
                    } else if (StringUtil.isSame(btnKey, "btnQtyAudit")) {
                        btnList.add(new BtnModel("btnQtyAudit", "数审"));
                    } else if (StringUtil.isSame(btnKey, "btnPriceAudit")) {
                        btnList.add(new BtnModel("btnPriceAudit", "价审"));
                    } else if (StringUtil.isSame(btnKey, "btnAudit")) {
                        btnList.add(new BtnModel("btnAudit", "审核"));
                    } else if (StringUtil.isSame(btnKey, "btnPurReturn")) {
                        btnList.add(new BtnModel("btnPurReturn", "退货"));
                    } else if (StringUtil.isSame(btnKey, "btnDelete")) {
                        btnList.add(new BtnModel("btnDelete", "删除"));
                    } else if (StringUtil.isSame(btnKey, "btnSyncToIn")) {//入仓通知
                        btnList.add(new BtnModel("btnSyncToIn", "入仓通知"));
                    }
                }
            }
            // The first recognised key becomes the main button and is removed from btnList, so the
            // popup lists only the others.
            if (btnList.size() > 0) {//获取第一个...
                firStbtnModel = btnList.get(0);
                btnList.remove(0);
            }
        }
        // With an empty btnname, the previous firStbtnModel and btnList stay as they were.
        if (firStbtnModel != null) {
            tv_click.setText(firStbtnModel.Name);
        }
        // The forward button shows only when at least one action is left for the popup.
        if (btnList != null && btnList.size() > 0) {
            rlZhuanfa.setOnClickListener(this);
            rlZhuanfa.setVisibility(View.VISIBLE);

        } else {
            rlZhuanfa.setVisibility(View.GONE);

        }
    }


}
