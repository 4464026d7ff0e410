/*
 * Lists products for the current sales order page by page, and lets the user add each one to the
 * order or edit its existing order line through one of three full-screen dialogs. A tap first asks
 * the server whether the product is already on the order (judgeHaveMid and JudgeHaveMid), which
 * picks the dialog and sets pagJi and pagIsTianOrXiu; getHistoryMoney then fetches prices and
 * GtHistoryMoney re-runs the matching dialog wiring so the fetched prices show. Each add or edit
 * callback updates the running count and total, the selectPeiInfos list and their copies in
 * SharedPreferences, then sends the "jason.broadcast.CJ" local broadcast. The order id lives in
 * preference "danId"; while it is empty, taps skip the lookup and the first successful add stores
 * the id the server returns. Adds and edits refused with a limit state are resent from stored
 * fields once a password is entered, and the audit or convert actions end the flow by opening
 * MarkActivity and finishing the screens of the chain.
 */
package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.JudgeHaveMidModel;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.mymodel.PeiLianMengInfoModle;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import com.synetec.handscanner.model.Pager;
import com.umeng.socialize.utils.Log;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import android.view.MotionEvent;
import android.view.Window;
import com.synetec.handscanner.util.MyIntegerUtils;
import android.widget.BaseAdapter;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SwipeLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.MarkActivity;
import com.umeng.analytics.MobclickAgent;
import com.synetec.handscanner.util.MyGsonUtils;
import java.util.Iterator;

/**
 * Implements click, list-item and pull-to-refresh callbacks itself, so one instance handles the
 * header and bottom-bar buttons, row taps and paging; the nested callback classes all read and
 * write this instance's fields.
 */
public class MarketCatLieBiaoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Views bound in initView; numsRound, jiaGeDiBu and keNameDiBu form the bottom bar that shows
	 * the added-line count, the order total and the name stored in preference keNameDiBu.
	 */
	RelativeLayout rl_back;
	ImageView zhiDing, search;
	XListView xListView;
	TextView numsRound;
	TextView jiaGeDiBu, shenHe, baoJiaDan;
	TextView keNameDiBu;
	RelativeLayout bootmRelative;

   /**
    * Search filter passed in through the intent; getZiYouPeis reads its fields for every page
    * request, and getTianMengPeis takes vendorXpartsId from its getMengId.
    */
   ZiYouPeiSAG ziYouPeiSAG;//自由配
   /**
    * Rows shown by Myadapter: replaced on refresh, appended on load-more. onItemClick subtracts
    * one from the list position to index it, and setZKNums edits the row at selectNowPosition in
    * place.
    */
   ArrayList<ZiYouPeiModle> ziYouPeis = new ArrayList<ZiYouPeiModle>();
   /**
    * Last purchase, sale and quote prices for the tapped product, set in GtHistoryMoney and read
    * by the dialog wiring methods; until that callback runs they still hold the values of the
    * product fetched before.
    */
   String shangJinJia = "";
   String shangShouJia = "";
   String shangBaoJia = "";
   /**
    * Lines added during this flow, restored from preference selectPeiInfos in onCreate and written
    * back as JSON after every add or edit; Myadapter marks rows that match an entry, and the edit
    * callbacks adjust the total from the stored quantity and price.
    */
   List<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();
    Myadapter mAdapter;
    Myadapter1 mAdapter1;
    /**
     * 1 means the next page result replaces the list (refresh), 2 means it is appended (load
     * more); GetZiYouPeis branches on it and rolls back page only for 2.
     */
    int isRefLodPag = 1;
    /**
     * Page index sent to the server; onLoadMore increments it before the request and GetZiYouPeis
     * undoes the increment when a load-more fails.
     */
    int page = 1;
    /**
     * Customer and order ids read from preferences; danId is re-read before audit and convert
     * because an add on this screen may have stored a new order id since onCreate.
     */
    String keId = "", danId = "";
    /**
     * Running order total kept as text and added to with MyDoubleUtils, and the customer name for
     * the bottom bar; allDiNums below counts added lines. Both totals are loaded in initView and
     * written back to preferences after each change.
     */
    String allDiJiaGe, keNameDiBu1;
    int allDiNums;
    /**
     * Quantity, price and dialog of the last edit (numsTemp, xiaoPicTemp, dialogTemp) and last add
     * (numsTempPeis, picXiaoShouTemp, dialogTempPeis), kept so the password dialog can resend
     * exactly the same request.
     */
    String numsTemp, numsTempPeis, picXiaoShouTemp, xiaoPicTemp;
    /**
     * Warehouse id picked in the stock-out dialog and sent as whid by queHuo; a picked entry with
     * id "0" or with no id becomes an empty string.
     */
    String cangQueId;
    /**
     * Existing order lines for the tapped product from JudgeHaveMid; only element 0 is read, for
     * its id, quantity, price, purchase price and flags. Edit paths need it non-empty, which
     * JudgeHaveMid checks before setting pagIsTianOrXiu to 1.
     */
    ArrayList<JudgeHaveMidModel> isJudgeHaveModles = new ArrayList<JudgeHaveMidModel>();
    /**
     * League product rows from the same lookup; element 0 supplies vendor name, price, stock and
     * ids for onClickListener2 and getTianMengPeis.
     */
    ArrayList<PeiLianMengInfoModle> peiLianMengInfos = new ArrayList<PeiLianMengInfoModle>();
    /**
     * Last-price rows from GtHistoryMoney; only the first row is read.
     */
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<SelectPeiHistoryModle>();
    AlertDialog dialogTemp, dialogTempPeis;

    /**
     * pagIsTianOrXiu is 1 when the open dialog edits an existing line and 2 when it adds one.
     * pagJi names the wiring GtHistoryMoney re-runs: 1 for onClickListener1, 2 for
     * onClickListener2, anything else for onClickListener3.
     */
    int pagIsTianOrXiu = 0, pagJi;
    /**
     * Parallel lists of labels and prices flattened from productPriceInfo in GtHistoryMoney;
     * Myadapter1 shows them, and a tapped drop-down row copies the price at the same index into
     * the sale price field.
     */
    List<Object> listKeyMomey = new ArrayList<Object>();
    List<Object> listValuesMomey = new ArrayList<Object>();
    /**
     * League product returned by MarketCatLieBiaoMengActivity for request 230;
     * onClickListener2_New and getTianMengPeis_New read it.
     */
    MengOtherModle mengOtherModle = new MengOtherModle();
    int keYong;
    boolean booIsTian;
    int zhanYong;
    /**
     * Passwords entered for server states -21, -22 and -23 respectively. Add and edit requests
     * send only the first non-empty one, and the add and edit callbacks clear all three as
     * described there.
     */
    String pw1, pw2, pw3;

    /**
     * Index and row of the last tapped product; every dialog, request and callback after a tap
     * reads these fields instead of receiving the row as an argument.
     */
    int selectNowPosition;
    ZiYouPeiModle ziYouPeiNowModle;

    /**
     * Static reference handed to FinishSelectActivity.finishActivity when the flow closes this
     * screen along with the others.
     */
    public static MarketCatLieBiaoActivity activity;
    /**
     * Helper assigned in initView and used by the callbacks and by shenHeInfo and getXiuJiPeis.
     */
    SharedPreferencesHelper sp;

    /**
     * Sends the "jason.broadcast.CJ" notice after each successful add or edit.
     */
    LocalBroadcastManager lbm;

    SelectPeiInfoModle selectPeiInfoModle;

    /**
     * Guard shared by the audit and convert actions; false while one of their requests is pending.
     */
    private boolean isButtonClick = true;
    /**
     * Position of the row whose swipe layout is open, or -1; while it is not -1 the touch listener
     * installed by setIsScollview swallows list touches.
     */
    int currentOpen = -1;

    /**
     * Restores customer id, order id and the added-lines list from preferences before calling
     * initView, because initView starts the first page request and the adapter reads
     * selectPeiInfos when rows are drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lbm = LocalBroadcastManager.getInstance(this);
        // Set before anything else so finish calls made through FinishSelectActivity reach this
        // instance.
        activity = this;
        setContentView(R.layout.activity_market_cat_lie_biao);
        //接收自由配传过来的对象
        ziYouPeiSAG = (ZiYouPeiSAG) getIntent().getSerializableExtra("ziYouPeiSAG");
        // Local helper for reading ids here; the field of the same name is assigned later in
        // initView.
        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);
        keId = sp.getString("keId");
        danId = sp.getString("danId");
        Gson gson = new Gson();
        selectPeiInfos.clear();
        // When nothing usable is stored, fromJson can yield null; the check below replaces that
        // with an empty list so later add and lookup loops can run.
        selectPeiInfos = gson.fromJson(sp.getString("selectPeiInfos"), new TypeToken<List<SelectPeiInfoModle>>() {
        }.getType());
        if (selectPeiInfos == null) {
            selectPeiInfos = new ArrayList<SelectPeiInfoModle>();
        }
        initView();

    }

    /**
     * Binds views, wires listeners, requests page 1, then fills the bottom bar from preferences
     * and decides which order actions are visible.
     */
    public void initView() {
        sp = new SharedPreferencesHelper(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        zhiDing = (ImageView) findViewById(R.id.zhiding);
        search = (ImageView) findViewById(R.id.search);
        xListView = (XListView) findViewById(R.id.listView);

        numsRound = (TextView) findViewById(R.id.numsround);
        jiaGeDiBu = (TextView) findViewById(R.id.jiage);
        keNameDiBu = (TextView) findViewById(R.id.dianNameBootm);
        shenHe = (TextView) findViewById(R.id.shenHe);
        baoJiaDan = (TextView) findViewById(R.id.baojiadan);

        bootmRelative = (RelativeLayout) findViewById(R.id.bootmRelative01);

        rl_back.setOnClickListener(this);
        search.setOnClickListener(this);
        shenHe.setOnClickListener(this);
        zhiDing.setOnClickListener(this);
        baoJiaDan.setOnClickListener(this);
        bootmRelative.setOnClickListener(this);
        xListView.setOnItemClickListener(this);
        // Both pull-to-refresh and load-more are enabled; onRefresh and onLoadMore drive the
        // paging.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter = new Myadapter();
        xListView.setAdapter(mAdapter);

        // The first page request starts before the bottom bar is filled; its result arrives later
        // through GetZiYouPeis.
        getZiYouPeis(ziYouPeiSAG, page);
        SharedPreferencesHelper helper = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);
        // Expects preference numsRound to hold a whole number, since Integer.parseInt throws on
        // any other text.
        allDiNums = Integer.parseInt(helper.getString("numsRound"));
        allDiJiaGe = helper.getString("jiaGeDiBu");
        keNameDiBu1 = helper.getString("keNameDiBu");
        // The count badge shows only once at least one line has been added; the total and name
        // show in both branches.
        if (allDiNums > 0) {
            numsRound.setText(allDiNums + "");
            numsRound.setVisibility(View.VISIBLE);
            numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
            jiaGeDiBu.setText("￥" + StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            keNameDiBu.setText(keNameDiBu1);
        } else {
            numsRound.setVisibility(View.INVISIBLE);
            jiaGeDiBu.setVisibility(View.VISIBLE);
            jiaGeDiBu.setText("￥" + StringUtil.exactValue(allDiJiaGe + ""));
            keNameDiBu.setText(keNameDiBu1);
        }
        // With no order id there is nothing to audit or convert, so both actions are hidden.
        if(StringUtil.isEmpty(danId)){shenHe.setVisibility(View.GONE);baoJiaDan.setVisibility(View.GONE);}

        // App-wide flag str_isSaleStoreMinusQty equal to "1" hides audit and labels the convert
        // action "转销售单"; otherwise it reads "转报价单" and audit shows only with an order id. Neither
        // branch changes the convert action's visibility, so it stays as set just above.
        if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null && StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(),"1")) {
            shenHe.setVisibility(View.GONE);
            baoJiaDan.setText("转销售单");
        } else {
            if(StringUtil.isEmpty(danId))shenHe.setVisibility(View.GONE); else shenHe.setVisibility(View.VISIBLE);
            baoJiaDan.setText("转报价单");
        }
    }

    /**
     * Handles the header and bottom-bar buttons registered in initView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The search button also just closes this screen.
            case R.id.search:
                finish();
                break;
            // Scrolls back to the first row; Myadapter shows this button only while the last drawn
            // row is at position 10 or later.
            case R.id.zhiding:
                xListView.setSelection(0);
                break;
            case R.id.baojiadan:
                // Re-read from preferences because an add on this screen may have stored a new
                // order id.
                danId = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this).getString("danId");
                if ("".equals(danId)) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "没有单号无法生成报价单！");
                } else {
                    // In this dialog the cancel button carries the affirmative label and starts
                    // the conversion; the confirm button only closes the dialog.
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否需要审核当前单据?")
                            .setCancelText("是").setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismiss();
                                    // isButtonClick blocks a second request while one is pending;
                                    // BaoJiaInfo sets it back to true on success and failure, and
                                    // a repeat tap meanwhile only shows the loading dialog again.
                                    if (isButtonClick) {
                                        isButtonClick = false;
                                        baoJiaInfo();
                                    } else {
                                        showLoadDialog();
                                    }

                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                break;
            case R.id.shenHe:
                // Read fresh from preferences for the same reason as the convert action.
                danId = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this).getString("danId");
                if ("".equals(danId)) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "没有单号无法审核单据！");
                } else {
                    // Same layout as the convert dialog: the cancel button starts the audit and
                    // the confirm button closes the dialog.
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否需要审核当前单据?")
                            .setCancelText("确定").setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismiss();
                                    // Shares the isButtonClick guard with the convert action, so
                                    // neither can start while the other is pending; ShenHeInfo
                                    // resets it.
                                    if (isButtonClick) {
                                        isButtonClick = false;
                                        shenHeInfo();
                                    } else {
                                        showLoadDialog();
                                    }
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                break;

            case R.id.bootmRelative01:
                // Opens MarketCatFoundActivity with the stored order and customer ids and the name
                // shown in the bar, then finishes this screen and the other screens whose static
                // references are passed to FinishSelectActivity.
                SharedPreferencesHelper helper = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);
                Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatFoundActivity.class);
                intent.putExtra("danId", helper.getString("danId"));
                intent.putExtra("keId", helper.getString("keId"));
                intent.putExtra("keNewName", keNameDiBu.getText().toString());
                startActivity(intent);
                FinishSelectActivity.getInstance().finishActivity(activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatFoundActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatMengLieBiaoActivity.activity);
                break;
        }
    }


    /**
     * Resets to page 1 and marks the result to replace the list.
     */
    @Override
    public void onRefresh() {
        page = 1;
        isRefLodPag = 1;
        getZiYouPeis(ziYouPeiSAG, page);
    }

    /**
     * Advances the page before requesting; GetZiYouPeis undoes the increment if the request fails,
     * so a retry asks for the same page.
     */
    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        page++;
        getZiYouPeis(ziYouPeiSAG, page);
    }

    /**
     * Chooses the dialog for a tapped product. Without an order id no existing line can exist, so
     * the choice is made locally from available stock; with one, judgeHaveMid asks the server
     * first.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);

        // List positions are one ahead of ziYouPeis indices, so position 1 is row 0; the row and
        // its index are stored for the dialogs and callbacks that follow.
        ziYouPeiNowModle = ziYouPeis.get(i - 1);
        selectNowPosition = i - 1;

        if ("".equals(sp.getString("danId"))) {
            // Available stock decides the dialog: above zero opens dialog_markcatzhengchang with
            // onClickListener1 (pagJi 1), otherwise dialog_markcatjijian with onClickListener3
            // (pagJi 3); both are adds. The value after SubZero must parse as an int.
            if (Integer.parseInt(MyStringUtil.SubZero(ziYouPeiNowModle.getCansale())) > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                View layout = inflater.inflate(R.layout.dialog_markcatzhengchang, null);
                // The dialog is shown first so its window exists, then stretched to the display
                // size and given the inflated layout; clearing FLAG_ALT_FOCUSABLE_IM lets the
                // EditTexts inside bring up the soft keyboard.
                AlertDialog dialog = builder.show();

                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = d.getWidth();
                params.height = d.getHeight();
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                // Wiring runs now with the prices already stored, and again from GtHistoryMoney
                // once getHistoryMoney returns, using the pagJi set here.
                pagJi = 1;
                pagIsTianOrXiu = 2;
                onClickListener1(layout, dialog);
                getHistoryMoney(layout, dialog);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                View layout = inflater.inflate(R.layout.dialog_markcatjijian, null);
                AlertDialog dialog = builder.show();
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = d.getWidth();
                params.height = d.getHeight();
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi = 3;
                pagIsTianOrXiu = 2;
                onClickListener3(layout, dialog);
                getHistoryMoney(layout, dialog);
            }
        } else {
            judgeHaveMid(ziYouPeiNowModle);
        }
    }

    /*
    判断当前配件在单据中是否已经存在
     */
    public void judgeHaveMid(ZiYouPeiModle modle) {
        // Shows the loading dialog that JudgeHaveMid dismisses on success and on failure.
        showLoadDialog();
        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);
        // Sends the user's customerXpartsId along with customer, product, order and warehouse ids;
        // JudgeHaveMid uses the returned dtSalOrderDetail and dtProduct tables to choose between
        // edit and add and among the three dialogs.
        Paramats paramats = new Paramats("SalesOrderAction.GetSalOrderDetailByProd", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
        paramats.setParameter("customerId", keId);
        paramats.setParameter("prodId", modle.getProdid().toString());
        paramats.setParameter("mid", sp.getString("danId"));
        paramats.setParameter("whid", modle.getWhid().toString());
        new ApiCaller2(new JudgeHaveMid(this)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Fetches price history for the stored product and warehouse; GtHistoryMoney then sets the
     * shang* prices and the price list and re-wires the given layout and dialog by pagJi, so pagJi
     * must be set before this call.
     */
    public void getHistoryMoney(View layout, AlertDialog dialog) {

        Paramats paramats = new Paramats("SalesOrderAction.GetProductPriceInfoByProdId", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        // Uses the activity's userToken field, while judgeHaveMid sends mUser.userToken.
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
        paramats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
        paramats.setParameter("customerId", keId);
        new ApiCaller2(new GtHistoryMoney(this, layout, dialog)).entrace(
                Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * Wires dialog_markcatzhengchang for the tapped product. In edit mode the fields start from
     * the existing line, with the row's usePrice as fallback when that line's price is empty; in
     * add mode the quantity starts empty. OK validates and calls getXiuPeis or getTianPeis.
     */
    public void onClickListener1(View layout, final AlertDialog dialog) {
        // Keeps the keyboard visible while the dialog shows.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final RelativeLayout relative02 = (RelativeLayout) layout.findViewById(R.id.relative02);
        final TextView ok = (TextView) layout.findViewById(R.id.ok);
        TextView cancle = (TextView) layout.findViewById(R.id.cancle);
        final TextView oldPrice = (TextView) layout.findViewById(R.id.oldMoney);
        final EditText numsEdit = (EditText) layout.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) layout.findViewById(R.id.xiaoshouEdit);
        ImageView xiaLaImage = (ImageView) layout.findViewById(R.id.xiaLaImage);
        // Replaced by the listener set further down, so this activity's onClick never handles it.
        relative02.setOnClickListener(this);
        // Shows shangShouJia; on the first call this can still be the previous product's price
        // until GtHistoryMoney runs this method again.
        oldPrice.setText(shangShouJia);
        if (pagIsTianOrXiu == 1) {
            // Requires isJudgeHaveModles to hold a row whenever pagIsTianOrXiu is 1; JudgeHaveMid
            // sets 1 only after checking that.
            xiaoshouEdit.setText(!StringUtil.isEmpty(isJudgeHaveModles.get(0).getPrice().toString()) ? isJudgeHaveModles.get(0).getPrice().toString() : StringUtil.parseEmpty(ziYouPeiNowModle.usePrice));
        } else {
            xiaoshouEdit.setText(StringUtil.parseEmpty(ziYouPeiNowModle.usePrice));
        }
        if (pagIsTianOrXiu == 1)
            numsEdit.setText(isJudgeHaveModles.get(0).getQty().toString());
        else
            numsEdit.setText("");

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the last-price area copies that price into the sale price field.
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        // Opens a drop-down under the sale price field listing the fetched prices, with links to
        // the sales and purchase price history screens.
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard first so it does not cover the drop-down.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                View alertView=LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView menuList = (ListView) alertView.findViewById(R.id.menulist);
                LinearLayout linearAll = (LinearLayout) alertView.findViewById(R.id.linearall);
                final TextView xiaoShouList = (TextView) alertView.findViewById(R.id.xiaoshoulishi);
                TextView caiGouLiShi = (TextView) alertView.findViewById(R.id.caigoulishi);
                linearAll.setVisibility(View.VISIBLE);
                mAdapter1= new Myadapter1();
                menuList.setAdapter(mAdapter1);
                // Popup width is the last-price area plus the sale field, so the drop-down spans
                // both.
                final PopupWindow popupW = new PopupWindow(alertView, relative02.getWidth() + xiaoshouEdit.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
                // A background drawable is what lets outside touches dismiss a PopupWindow on
                // older Android versions; it is fully transparent so nothing shows.
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoShouList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //进入销售的历史价格
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
                        intent.putExtra("keName", keNameDiBu1);
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                caiGouLiShi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //进入采购的历史价格
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });

                menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        //选择你要的价格
                        xiaoshouEdit.setText(listValuesMomey.get(i).toString());
                        popupW.dismiss();
                    }
                });

            }
        });

        // Empty fields are rejected first. Quantity is compared with the exact text "0", and the
        // price must parse and be above zero; a price that fails to parse lands in the catch and
        // shows the format message.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(numsEdit.getText().toString()) || "".equals(xiaoshouEdit.getText().toString())) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为空！");
                } else {
                    try {
                        // Edit mode sends EditSaleOrderDetial through getXiuPeis and add mode
                        // sends AddSaleOrderDetial through getTianPeis; no password dialog exists
                        // on this first attempt, so dd is null.
                        if (pagIsTianOrXiu == 1) {
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或价格不能修改为0！");
                            } else {
                                getXiuPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog, null);
                            }
                        } else {
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或价格不能为0！");
                            } else {
                                getTianPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog, null);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数据格式不正确！");
                    }
                }
            }
        });
    }
	/**
	 * 添加配件的弹出框填写数据
	 */
	public void onClickListener2(final View view,final AlertDialog dialog) {
		// Wires dialog_markcatlianmeng2 from peiLianMengInfos element 0, which must exist before
		// this runs; OK calls getXiuMengPeis in edit mode or getTianMengPeis in add mode, both
		// with the purchase price field.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final RelativeLayout relative20=(RelativeLayout) view.findViewById(R.id.relative20);
		final RelativeLayout relative02=(RelativeLayout) view.findViewById(R.id.relative02);
		final RelativeLayout relative022=(RelativeLayout) view.findViewById(R.id.relative022);
		TextView ok=(TextView) view.findViewById(R.id.ok);
		TextView cancle=(TextView) view.findViewById(R.id.cancle);
		TextView dangqian=(TextView) view.findViewById(R.id.dangqian);
		TextView gongsi=(TextView) view.findViewById(R.id.gongsi);
		TextView jiage=(TextView) view.findViewById(R.id.jiage);
		TextView kucun=(TextView) view.findViewById(R.id.kucun);
		TextView qita=(TextView) view.findViewById(R.id.qita);
		TextView keyong=(TextView) view.findViewById(R.id.keyong);
		final TextView xiala=(TextView) view.findViewById(R.id.xialaround);
		xiala.setBackgroundColor(Color.parseColor("#FF0000"));
		TextView jijian=(TextView) view.findViewById(R.id.jijian);
		final TextView oldCaiMoney=(TextView) view.findViewById(R.id.oldCaiMoney);//上次采购价
		final TextView oldXiaoMoney=(TextView) view.findViewById(R.id.oldMoney);//上次销售价
		final ImageView gou=(ImageView) view.findViewById(R.id.gou);
		final ImageView xiala1=(ImageView) view.findViewById(R.id.xiaLaImage);
		final EditText gongYingShang1=(EditText) view.findViewById(R.id.gongYingShangEdit);
		final EditText edit1=(EditText) view.findViewById(R.id.jinJiaEdit);
		// Focus starts in the purchase price field.
		edit1.requestFocus();
		final EditText edit2=(EditText) view.findViewById(R.id.numsEdit);
		final EditText edit3=(EditText) view.findViewById(R.id.xiaoshouEdit);
		// The vendor field only displays the league vendor name and can't be edited.
		gongYingShang1.setEnabled(false);
		// Edit mode hides relative20 and the jijian switch, so an existing line can only be
		// changed in place.
		if (pagIsTianOrXiu==1) {
			relative20.setVisibility(View.GONE);
			jijian.setVisibility(View.GONE);
		}else {
			relative20.setVisibility(View.VISIBLE);
			jijian.setVisibility(View.VISIBLE);
		}
		
		gongsi.setText(peiLianMengInfos.get(0).getVendorName());
		jiage.setText(peiLianMengInfos.get(0).getCusLevelPrice());
		kucun.setText(peiLianMengInfos.get(0).getStkqty());
		gongYingShang1.setText(peiLianMengInfos.get(0).getVendorName());
		keyong.setText(peiLianMengInfos.get(0).getStkqty().toString());
		edit1.setText(shangJinJia);
		if (pagIsTianOrXiu==1) {
			edit2.setText(isJudgeHaveModles.get(0).getQty().toString());
		}else {
			edit2.setText("");
		}
		
		// Sale price starts from the row's saleprice in both modes, not from the existing line's
		// price.
		edit3.setText(ziYouPeiNowModle.getSaleprice());
		oldCaiMoney.setText(shangJinJia);
		oldXiaoMoney.setText(shangShouJia);
		// Tapping restores the last purchase price into the label; the purchase field itself keeps
		// its text.
		relative022.setOnClickListener(new OnClickListener() {//编辑框的键值显示框
			
			@Override
			public void onClick(View v) {
				oldCaiMoney.setText(shangJinJia);
			}
		});
		relative02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				oldXiaoMoney.setText(shangShouJia);
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//点击快建
		jijian.setOnClickListener(new OnClickListener() {
			
			// Closes this dialog and opens dialog_markcatjijian as an add for the same product,
			// then refetches prices with pagJi 3 so GtHistoryMoney wires the new dialog.
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
				View view = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.dialog_markcatjijian, null);
				// This local dialog shadows the captured parameter of the same name inside this
				// listener.
				AlertDialog dialog = builder.show();
				Display d = getWindowManager().getDefaultDisplay();
				LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width=d.getWidth();
				lp.height=d.getHeight();
				dialog.getWindow().setAttributes(lp);
				dialog.getWindow().setContentView(view);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi=3;
				pagIsTianOrXiu=2;
				onClickListener3(view, dialog);
				getHistoryMoney(view, dialog);
			}
		});
		// Same price drop-down as onClickListener1, anchored to edit3; here the history links
		// leave the popup open.
		xiala1.setOnClickListener(new OnClickListener() {
			//售价的历史下拉框
			@Override
			public void onClick(View v) {
				//先隐藏键盘
				InputMethodManager imm002 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				   imm002.hideSoftInputFromWindow( v.getWindowToken(), 0);    //隐藏软键盘

				View view=LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
				ListView menuList=(ListView) view.findViewById(R.id.menulist);
				LinearLayout linearall=(LinearLayout) view.findViewById(R.id.linearall);
				TextView xiaoshoulishi=(TextView) view.findViewById(R.id.xiaoshoulishi);
				TextView caigoulishi=(TextView) view.findViewById(R.id.caigoulishi);
				linearall.setVisibility(View.VISIBLE);
				mAdapter1=new Myadapter1();
				menuList.setAdapter(mAdapter1);
				final PopupWindow popupW=new PopupWindow(view,relative02.getWidth()+edit3.getWidth(),LayoutParams.WRAP_CONTENT);
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
				popupW.setAnimationStyle(R.style.PopupAnimationDown);//设置动画
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true);
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				
				popupW.showAsDropDown(edit3, 0, 0);
				xiaoshoulishi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatLieBiaoSearchActivity.class);
						intent.putExtra("keId", keId);
						intent.putExtra("peiId",ziYouPeiNowModle.getProdid().toString());
						intent.putExtra("keName", keNameDiBu1);
						startActivity(intent);
					}
				});
				caigoulishi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatCaiSearchActivity.class);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						startActivity(intent);
					}
				});
				menuList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						edit3.setText(listValuesMomey.get(position).toString());
						popupW.dismiss();
					}
				});
				
			}
		});
		// Opens MarketCatLieBiaoMengActivity by drawing number and customer and closes this
		// dialog; a RESULT_OK reply to request 230 opens the dialog wired by onClickListener2_New.
		qita.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {//已有其他零部件归属公司
				Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatLieBiaoMengActivity.class);
				intent.putExtra("tuHao", ziYouPeiNowModle.getDrawingno());
				intent.putExtra("keId",keId);
				startActivityForResult(intent, 230);
				dialog.dismiss();
			}
		});
		// Same checks as onClickListener1's OK; the purchase price from edit1 is sent as well and
		// may be empty.
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if ("".equals(edit2.getText().toString())||"".equals(edit3.getText().toString())) {
					ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为空！");
				}else {
					try {
						// Edit goes through EditSaleOrderDetial with purPrice; add goes through
						// InsertLeagueProductDetail.
						if (pagIsTianOrXiu==1) {
							if ("0".equals(edit2.getText().toString())||Double.parseDouble(edit3.getText().toString())<=0) {
								ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能修改为0！");
							}else {
								getXiuMengPeis(edit2.getText().toString(), edit3.getText().toString(), edit1.getText().toString(),dialog);
							}
						}else {
							if ("0".equals(edit2.getText().toString())||Double.parseDouble(edit3.getText().toString())<=0) {
								ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为0！");
							}else {
								getTianMengPeis(edit2.getText().toString(), edit3.getText().toString(), edit1.getText().toString(),dialog);
							}
						}
						
					} catch (Exception e) {
						ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数据格式不正确！");
					}
				}
			}
		});
	
	}
	
	/**
	 * 快建弹出框数据的获取
	 */
	public void onClickListener3(final View view1,final AlertDialog dialog) {
		// Wires dialog_markcatjijian with purchase price, quantity and sale price; OK calls
		// getXiuJiPeis for an existing line or getTianJiPeis for a new one.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final EditText edit1=(EditText) view1.findViewById(R.id.jinJiaEdit);
		final	TextView oldMoney1=(TextView) view1.findViewById(R.id.oldCaiMoney);
		final	RelativeLayout relative1=(RelativeLayout) view1.findViewById(R.id.relative022);
		final EditText edit2=(EditText) view1.findViewById(R.id.numsEdit);
		final	EditText edit3=(EditText) view1.findViewById(R.id.xiaoshouEdit);
		final	TextView oldMoney2=(TextView) view1.findViewById(R.id.oldMoney);
		final	RelativeLayout relative2=(RelativeLayout) view1.findViewById(R.id.relative02);
		final	ImageView xiala2=(ImageView) view1.findViewById(R.id.xiaLaImage);
		TextView ok2=(TextView) view1.findViewById(R.id.ok);
		TextView cancle2=(TextView) view1.findViewById(R.id.cancle);
		// All four of these listeners are replaced by the anonymous ones set below, so only those
		// run.
		relative1.setOnClickListener(this);
		relative2.setOnClickListener(this);
		ok2.setOnClickListener(this);
		cancle2.setOnClickListener(this);
		
		//上次采购价格
		oldMoney1.setText(shangJinJia);
		// Both last-price labels show the current shang* values, which GtHistoryMoney refreshes by
		// calling this method again.
		oldMoney2.setText(shangShouJia);
		// Purchase price starts from the last purchase price and sale price from the row's
		// saleprice; the quantity comes from the existing line only in edit mode.
		edit1.setText(shangJinJia);
		edit3.setText(ziYouPeiNowModle.getSaleprice());
		if (pagIsTianOrXiu==1) {
			edit2.setText(isJudgeHaveModles.get(0).getQty().toString());
		}else {
			edit2.setText("");
		}
		
		relative2.setOnClickListener(new OnClickListener() {//编辑框的键值显示框
			
			@Override
			public void onClick(View v) {
				// Tapping the last-sale area copies that price into the sale field, and the
				// last-purchase area below does the same for the purchase field.
				edit3.setText(shangShouJia);
				
			}
		});
		relative1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit1.setText(shangJinJia);
				
			}
		});
		cancle2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same empty, zero and format checks as the other dialogs' OK buttons.
				if ("".equals(edit2.getText().toString())||"".equals(edit3.getText().toString())) {
					ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为空！");
				}else {
					try {
						if (pagIsTianOrXiu==1) {
							if ("0".equals(edit2.getText().toString())||Double.parseDouble(edit3.getText().toString())<=0) {
								ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能修改为0！");
							}else {
								getXiuJiPeis(edit2.getText().toString(), edit3.getText().toString(), edit1.getText().toString(),dialog);
							}
						}else {
							if ("0".equals(edit2.getText().toString())||Double.parseDouble(edit3.getText().toString())<=0) {
								ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为0！");
							}else {
								getTianJiPeis(edit2.getText().toString(), edit3.getText().toString(), edit1.getText().toString(),dialog);
							}
						}
						
					} catch (Exception e) {
						ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数据格式不正确！");
					}
					
				}
			}
		});
		// Same price drop-down as the other dialogs, anchored to edit3.
		xiala2.setOnClickListener(new OnClickListener() {
			//售价的历史下拉框
			@Override
			public void onClick(View v) {
				//先隐藏键盘
				InputMethodManager imm002 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				   imm002.hideSoftInputFromWindow( v.getWindowToken(), 0);    //隐藏软键盘

				View view=LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
				ListView menuList=(ListView) view.findViewById(R.id.menulist);
				LinearLayout linearall=(LinearLayout) view.findViewById(R.id.linearall);
				TextView xiaoshoulishi=(TextView) view.findViewById(R.id.xiaoshoulishi);
				TextView caigoulishi=(TextView) view.findViewById(R.id.caigoulishi);
				linearall.setVisibility(View.VISIBLE);
				mAdapter1=new Myadapter1();
				menuList.setAdapter(mAdapter1);
				final PopupWindow popupW=new PopupWindow(view,relative2.getWidth()+edit3.getWidth(),LayoutParams.WRAP_CONTENT);
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
				popupW.setAnimationStyle(R.style.PopupAnimationDown);//设置动画
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true);
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				
				popupW.showAsDropDown(edit3, 0, 0);
				xiaoshoulishi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatLieBiaoSearchActivity.class);
						intent.putExtra("keId", keId);
						intent.putExtra("peiId",ziYouPeiNowModle.getProdid().toString());
						intent.putExtra("keName", keNameDiBu1);
						startActivity(intent);
						popupW.dismiss();
					}
				});
				caigoulishi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatCaiSearchActivity.class);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						startActivity(intent);
						popupW.dismiss();
						
					}
				});
				menuList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						edit3.setText(listValuesMomey.get(position).toString());
						popupW.dismiss();
					}
				});
			}
		});
		
	}

	/**
	 * 缺货处理对话框
	 * */
	public void onClickListener(View convertView, final AlertDialog dialog, final String peiId, String cangName)
	{
		// Wires dialog_markcatquehuo for product peiId. The warehouse label starts as the row's
		// store name, while cangQueId keeps its value from any earlier pick until the user picks
		// again.
		TextView okView = (TextView) convertView.findViewById(R.id.ok);
		TextView cancleView = (TextView) convertView.findViewById(R.id.cancle);
		final TextView chuliEdit = (TextView) convertView.findViewById(R.id.chuliEdit);
		final EditText quehuoEdit = (EditText) convertView.findViewById(R.id.quehuoEdit);
		final EditText yushouEdit = (EditText) convertView.findViewById(R.id.yushouEdit);
		final EditText beizhuEdit = (EditText) convertView.findViewById(R.id.beizhuEdit);
		final TextView cangKu = (TextView) convertView.findViewById(R.id.cangKu);// 仓库
		ImageView cangKuIcon = (ImageView) convertView.findViewById(R.id.image_cangKu);// 仓库
		cangKu.setText(cangName);
		// 选择仓库
		cangKu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Item i is read from mPublicList as a map with "id" and "name" keys; the label
				// changes only when a name is present.
				showPublicDialog(1, 6, "1", "", MarketCatLieBiaoActivity.this, new BaseActivity.HandleDialogItemClickEvent()
				{

					@Override
					public void itemclick(int i)
					{
						// Closes the picker only while this screen is not finishing.
						if (mPublicDialog != null && !isFinishing())
						{
							mPublicDialog.dismiss();
						}
						Map map = mPublicList.get(i);
						if (!StringUtil.isEmpty(map.get("id")))
						{
							cangQueId = map.get("id").toString();
							if (StringUtil.isSame("0", cangQueId))// 全部传空
							{
								cangQueId = "";
							}
						}
						else
						{
							cangQueId = "";
						}
						if (!StringUtil.isEmpty(map.get("name")))
						{
							String name = map.get("name").toString();
							cangKu.setText(name);
						}
					}
				});
			}
		});
		// 选择仓库
		cangKuIcon.setOnClickListener(new View.OnClickListener()
		{
			// The icon opens the same picker with the same handling as the label.
			@Override
			public void onClick(View v)
			{
				showPublicDialog(1, 6, "1", "", MarketCatLieBiaoActivity.this, new BaseActivity.HandleDialogItemClickEvent()
				{
					@Override
					public void itemclick(int i)
					{
						if (mPublicDialog != null && !isFinishing())
						{
							mPublicDialog.dismiss();
						}
						Map map = mPublicList.get(i);
						if (!StringUtil.isEmpty(map.get("id")))
						{
							cangQueId = map.get("id").toString();
							if (StringUtil.isSame("0", cangQueId))// 全部传空
							{
								cangQueId = "";
							}
						}
						else
						{
							cangQueId = "";
						}
						if (!StringUtil.isEmpty(map.get("name")))
						{
							String name = map.get("name").toString();
							cangKu.setText(name);
						}
					}
				});
			}
		});
		chuliEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Two-item choice for the handling field; positions 0 and 1 set the matching text,
				// and any other position only closes the popup.
				View popView = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
				final ListView menuList = (ListView) popView.findViewById(R.id.menulist);
				ArrayList<String> list = new ArrayList<String>();
				list.add("   缺货");
				list.add("   补货");
				menuList.setAdapter(new ArrayAdapter<String>(MarketCatLieBiaoActivity.this, android.R.layout.simple_list_item_1, list));
				// The popup is as wide as the field it drops from.
				final PopupWindow popupW = new PopupWindow(popView, chuliEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
				popupW.setAnimationStyle(R.style.PopupAnimationDown);
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true);
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				popupW.showAsDropDown(chuliEdit, 0, 0);
				menuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
					{
						if (position == 0)
						{
							chuliEdit.setText("缺货");
							popupW.dismiss();
						}
						else if (position == 1)
						{
							chuliEdit.setText("补货");
							popupW.dismiss();
						}
						else
						{
							popupW.dismiss();
						}
					}
				});
			}
		});
		cancleView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		okView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only the stock-out quantity is required; price, handling and remark may be
				// empty.
				if ("".equals(quehuoEdit.getText().toString()))
				{
					ToastUtil.showToast(MarketCatLieBiaoActivity.this, "缺货数量不能为空!");
				}
				else
				{
					queHuo(quehuoEdit.getText().toString(), yushouEdit.getText().toString(), chuliEdit.getText().toString(), beizhuEdit.getText().toString(), dialog, peiId);
				}
			}
		});
	}

	// 缺货
	public void queHuo(String num, String jia, String fangfa, String beizhu, AlertDialog dialog, String peiId)
	{
		// Shows the loading dialog that GueHuo dismisses.
		showLoadDialog();
		try
		{
			// Sends SetProductRequire with the warehouse from cangQueId, not the row's own
			// warehouse.
			Paramats parmats = new Paramats("SalesOrderAction.SetProductRequire", mUser.rentid);
			parmats.setParameter("rentid", mUser.rentid);
			parmats.setParameter("chainid", mUser.chainid);
			parmats.setParameter("userid", mUser.userid);
			parmats.setParameter("usertoken", userToken);
			parmats.setParameter("prodId", peiId);
			parmats.setParameter("qty", num);
			parmats.setParameter("customerId", keId);
			parmats.setParameter("price", jia);
			parmats.setParameter("whid", cangQueId);
			// replenishmentFlag is "0" only when the handling text is exactly "缺货"; "补货" or any
			// other text, including the field's initial text, sends "1".
			if ("缺货".equals(fangfa))
			{
				parmats.setParameter("replenishmentFlag", "0");
			}
			else
			{
				parmats.setParameter("replenishmentFlag", "1");
			}
			// The remark is sent exactly as the user typed it.
			parmats.setParameter("remarks", beizhu);
			// GueHuo closes the stock-out dialog on every outcome.
			new ApiCaller2(new GueHuo(this, dialog)).entrace(Constant.getErpUrl(this), parmats, this, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 添加自由配
	 * */
	public void getTianPeis(String num, String price, AlertDialog dialog, Dialog dd)
	{
		// Adds the tapped product as a normal line. Quantity, price and dialog are stored first so
		// a password retry from lisnerItemDialogPass can resend them; dd is the password dialog on
		// a retry and null otherwise.
		try
		{
			showLoadDialog();
			this.numsTempPeis = num;
			this.picXiaoShouTemp = price;
			this.dialogTempPeis = dialog;
			// Order header values come from preferences; address, remark and logistics name are
			// URL-decoded here, and any exception is caught below.
			SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
			Paramats parmats = new Paramats("AddSaleOrderDetial", mUser.rentid);
			parmats.setParameter("rentid", mUser.rentid);
			parmats.setParameter("chainid", mUser.chainid);
			parmats.setParameter("userid", mUser.userid);
			parmats.setParameter("usertoken", userToken);
			parmats.setParameter("mid", sp.getString("danId"));
			parmats.setParameter("customerId", sp.getString("keId"));
			parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
			parmats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
			parmats.setParameter("qty", num);
			parmats.setParameter("price", price);
			// orprice is sent equal to price.
			parmats.setParameter("orprice", price);
			parmats.setParameter("paymentid", sp.getString("jieId"));
			parmats.setParameter("departmentid", sp.getString("str_departmentId"));
			parmats.setParameter("departmentname", sp.getString("str_department"));
			parmats.setParameter("decamt", sp.getString("zeRangMoney"));
			parmats.setParameter("deliverid", sp.getString("songId"));
			parmats.setParameter("deliveryaddr", URLDecoder.decode(sp.getString("adress"), "utf-8"));
			parmats.setParameter("remarks", URLDecoder.decode(sp.getString("remark"), "utf-8"));
			parmats.setParameter("logisticsid", sp.getString("wuId"));
			parmats.setParameter("logisticsname", URLDecoder.decode(sp.getString("wuName"), "utf-8"));
			// Only one password is sent: pw1 wins over pw2, pw2 over pw3. Example: with pw2 "a"
			// and pw3 "b" both set, only pwdSysLimit goes out.
			if (!StringUtil.isEmpty(pw1))
			{
				parmats.setParameter("pwdSaleLimitCostPrice", pw1);
			}
			else if (!StringUtil.isEmpty(pw2))
			{
				parmats.setParameter("pwdSysLimit", pw2);
			}
			else if (!StringUtil.isEmpty(pw3))
			{
				parmats.setParameter("pwdSaleLimitPrice", pw3);
			}
			// GetTianPeis receives the stored copies, the product id and the password dialog.
			new ApiCaller2(new GetTianPeis(this, dialogTempPeis, numsTempPeis, picXiaoShouTemp, ziYouPeiNowModle.getProdid().toString(), dd)).entrace(Constant.getErpUrl(this), parmats, this, false);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 修改自由配件
	 * */
	public void getXiuPeis(String num, String price, AlertDialog dialog, Dialog dd)
	{
		// Edits the existing line isJudgeHaveModles element 0 by its id; values are stored for a
		// password retry as in getTianPeis.
		showLoadDialog();
		this.numsTemp = num;
		this.xiaoPicTemp = price;
		this.dialogTemp = dialog;
		Paramats parmats = new Paramats("EditSaleOrderDetial", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		parmats.setParameter("usertoken", userToken);
		parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		parmats.setParameter("id", isJudgeHaveModles.get(0).getId().toString());
		parmats.setParameter("qty", num);
		parmats.setParameter("price", price);
		parmats.setParameter("orprice", price);
		// Same single-password rule as getTianPeis.
		if (!StringUtil.isEmpty(pw1))
		{
			parmats.setParameter("pwdSaleLimitCostPrice", pw1);
		}
		else if (!StringUtil.isEmpty(pw2))
		{
			parmats.setParameter("pwdSysLimit", pw2);
		}
		else if (!StringUtil.isEmpty(pw3))
		{
			parmats.setParameter("pwdSaleLimitPrice", pw3);
		}
		new ApiCaller2(new GetXiuPeis(this, dialogTemp, numsTemp, xiaoPicTemp, ziYouPeiNowModle.getProdid().toString(), dd)).entrace(Constant.getErpUrl(this), parmats, this, false);
	}

	/**
	 * 修改联盟配件
	 * */
	public void getXiuMengPeis(String num, String price, String purPrice, AlertDialog dialog)
	{

		// Edits an existing league line, sending its warehouse and purchase price; no password is
		// sent, so a limit state only shows as a message in GetXiuMengPeis.
		showLoadDialog();
		Paramats parmats = new Paramats("EditSaleOrderDetial", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		parmats.setParameter("usertoken", userToken);
		parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		parmats.setParameter("id", isJudgeHaveModles.get(0).getId().toString());
		parmats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
		parmats.setParameter("qty", num);
		parmats.setParameter("price", price);
		parmats.setParameter("purPrice", purPrice);
		new ApiCaller2(new GetXiuMengPeis(this, dialog, num, price)).entrace(Constant.getErpUrl(this), parmats, this, false);

	}

	/**
	 * 修改紧急配
	 * */
	public void getXiuJiPeis(String num, String price, String purPrice, AlertDialog dialog)
	{

		// Edits an existing line through UpdateExigenceDetail; it reads the field sp and sends an
		// empty vendorId.
		showLoadDialog();
		Paramats parmats = new Paramats("SalesOrderAction.UpdateExigenceDetail", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		parmats.setParameter("usertoken", userToken);
		parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		parmats.setParameter("qty", num);
		parmats.setParameter("price", price);
		parmats.setParameter("purPrice", purPrice);
		// Like the emergency add, the emergency edit reads "danId" from preferences, so both use
		// the same order.
		parmats.setParameter("mid", sp.getString("danId"));
		parmats.setParameter("id", isJudgeHaveModles.get(0).getId().toString());
		parmats.setParameter("vendorId", "");

		new ApiCaller2(new GetXiuJiPeis(this, dialog, num, price)).entrace(Constant.getErpUrl(this), parmats, this, false);
	}

	/**
	 * 添加紧急配
	 * */
	public void getTianJiPeis(String num, String price, String purPrice, AlertDialog dialog)
	{
		try
		{
			// Adds a line through InsertExigenceDetail; quantity and price go out as exigenceQty
			// and orderPrice, and the header fields match getTianPeis, URL-decoding included.
			showLoadDialog();
			SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
			Paramats parmats = new Paramats("SalesOrderAction.InsertExigenceDetail", mUser.rentid);
			parmats.setParameter("rentid", mUser.rentid);
			parmats.setParameter("chainid", mUser.chainid);

			parmats.setParameter("userid", mUser.userid);
			parmats.setParameter("usertoken", userToken);
			parmats.setParameter("mid", sp.getString("danId"));
			parmats.setParameter("customerId", sp.getString("keId"));
			parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
			parmats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
			parmats.setParameter("exigenceQty", num);
			parmats.setParameter("orderPrice", price);

			parmats.setParameter("purPrice", purPrice);

			parmats.setParameter("paymentid", sp.getString("jieId"));
			parmats.setParameter("departmentid", sp.getString("str_departmentId"));
			parmats.setParameter("departmentname", sp.getString("str_department"));
			parmats.setParameter("decamt", sp.getString("zeRangMoney"));
			parmats.setParameter("deliverid", sp.getString("songId"));
			parmats.setParameter("deliveryaddr", URLDecoder.decode(sp.getString("adress"), "utf-8"));
			parmats.setParameter("remarks", URLDecoder.decode(sp.getString("remark"), "utf-8"));
			parmats.setParameter("logisticsid", sp.getString("wuId"));
			parmats.setParameter("logisticsname", URLDecoder.decode(sp.getString("wuName"), "utf-8"));
			new ApiCaller2(new GetTianJiPeis(this, dialog, num, price)).entrace(Constant.getErpUrl(this), parmats, this, false);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 添加联盟配
	 * */
	public void getTianMengPeis(String num, String danjia, String purPrice, AlertDialog dialog)
	{

		// Adds the product as a league line using the row's code, name, car, spec and drawing
		// number plus peiLianMengInfos element 0 for vendor, brand and unit; header values go out
		// as stored, without URL-decoding.
		showLoadDialog();
		SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
		Paramats parmats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		parmats.setParameter("usertoken", userToken);
		parmats.setParameter("customerId", sp.getString("keId"));
		parmats.setParameter("paymentId", sp.getString("jieId"));
		parmats.setParameter("departmentid", sp.getString("str_departmentId"));
		parmats.setParameter("departmentname", sp.getString("str_department"));
		parmats.setParameter("decAmt", sp.getString("zeRangMoney"));
		parmats.setParameter("deliverId", sp.getString("songId"));
		parmats.setParameter("deliveryAddr", sp.getString("adress"));
		parmats.setParameter("remarks", sp.getString("remark"));
		parmats.setParameter("mid", sp.getString("danId"));
		parmats.setParameter("logisticsId", sp.getString("wuId"));
		parmats.setParameter("logisticsName", sp.getString("wuName"));
		parmats.setParameter("receiver", sp.getString("shouHuoRen"));
		parmats.setParameter("receiverPhone", sp.getString("shouHuoPhone"));
		parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		parmats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
		parmats.setParameter("prodCode", ziYouPeiNowModle.getCode());
		parmats.setParameter("prodName", ziYouPeiNowModle.getName());
		parmats.setParameter("fitcar", ziYouPeiNowModle.getFitcarname());
		parmats.setParameter("spec", ziYouPeiNowModle.getSpec());
		parmats.setParameter("drowingNo", ziYouPeiNowModle.getDrawingno());
		parmats.setParameter("vendorId", peiLianMengInfos.get(0).getMyprodid());
		parmats.setParameter("qty", num);
		parmats.setParameter("orPrice", danjia);
		parmats.setParameter("price", danjia);
		// purPrice is left out when the purchase field is empty.
		if (!StringUtil.isEmpty(purPrice))
		{
			parmats.setParameter("purPrice", purPrice);
		}
		parmats.setParameter("brandName", peiLianMengInfos.get(0).getBrandname());
		parmats.setParameter("unitName", peiLianMengInfos.get(0).getUnitname());
		parmats.setParameter("prodArea", ziYouPeiNowModle.getAddressname());
		parmats.setParameter("vendorXpartsId", ziYouPeiSAG.getMengId());

		new ApiCaller2(new GetTianMengPeis(this, dialog, num, danjia)).entrace(Constant.getErpUrl(this), parmats, this, false);
	}

	/**
	 * 分页获取配件列表
	 * */
	public void getZiYouPeis(ZiYouPeiSAG sag, int pageIndex)
	{
		try
		{
			// Requests one page of products matching the filter; GetZiYouPeis dismisses the
			// loading dialog and stops the list's refresh and load states.
			showLoadDialog();
			Paramats parmats = new Paramats("SalesOrderAction.GetSaleOrderProducts", mUser.rentid);
			parmats.setParameter("rentid", mUser.rentid);
			parmats.setParameter("chainid", mUser.chainid);
			parmats.setParameter("userid", mUser.userid);
			parmats.setParameter("usertoken", userToken);
			parmats.setParameter("isZeroQty", sag.getIsGuoLv());
			parmats.setParameter("productCode", sag.getBianMa());
			parmats.setParameter("drawingNo", sag.getTuHao());
			// Product name, origin and car name are URL-decoded before sending; a decode failure
			// lands in the catch and is only logged.
			parmats.setParameter("productName", URLDecoder.decode(sag.getPeiName(), "utf-8"));
			parmats.setParameter("productSpec", sag.getGuiGe());
			parmats.setParameter("addressName", URLDecoder.decode(sag.getCanDiName(), "utf-8"));
			parmats.setParameter("storeId", sag.getCangId());
			parmats.setParameter("vendorId", sag.getGongId());
			parmats.setParameter("fitCarName", URLDecoder.decode(sag.getCheName(), "utf-8"));
			parmats.setParameter("fitCarId", sag.getCheId());
			parmats.setParameter("customerId", sag.getKeId());
			parmats.setParameter("brandname", sag.brandname);
			parmats.setParameter("typeName", sag.typeName);
			Pager p = new Pager();
			p.PageIndex = pageIndex;
			// Ten rows per page; onLoadMore asks for the next index.
			p.PageSize = 10;
			parmats.Pager = p;
			new ApiCaller2(new GetZiYouPeis(this)).entrace(Constant.getErpUrl(this), parmats, this, false);
		}
		catch (Exception e)
		{
			Log.e(e.toString());
		}
	}

	/**
	 * 审核单据
	 * */
	public void shenHeInfo()
	{
		// Audits the order with billType "SO", state "1", the order number from preference danHao
		// and the id in danId; ShenHeInfo resets isButtonClick and on success leaves the flow.
		showLoadDialog("正在审核");
		Paramats parmats = new Paramats("AuditDocno", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		parmats.setParameter("usertoken", mUser.userToken);
		parmats.setParameter("userName", mUser.username);
		parmats.setParameter("ifErp", mUser.isERP);
		parmats.setParameter("xpartsId", mUser.xpartscompanyid);
		parmats.setParameter("billType", "SO");
		parmats.setParameter("state", "1");
		parmats.setParameter("docno", sp.getString("danHao"));
		parmats.setParameter("id", danId);
		new ApiCaller2(new ShenHeInfo(this)).entrace(Constant.getErpUrl(this), parmats, this, false);
	}

    public void baoJiaInfo() {
        // Converts the order in danId through ConvertSOtoSQ; BaoJiaInfo resets isButtonClick and
        // on success leaves the flow.
        showLoadDialog("正在生成报价单！");
        Paramats paramats = new Paramats("SalesOrderAction.ConvertSOtoSQ", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userName", mUser.username);
        paramats.setParameter("docId", danId);
        new ApiCaller2(new BaoJiaInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    // 有展开项时拦截列表的触摸，不让列表滚动
    public void setIsScollview() {
        // Returning true consumes the touch, so the list can't scroll while a row is open; at -1
        // touches pass through. Each call replaces the previous touch listener.
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return currentOpen != -1;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 230 && resultCode == RESULT_OK) {
            // data must carry mengOtherModle whenever the result is RESULT_OK.
            mengOtherModle = (MengOtherModle) data.getSerializableExtra("mengOtherModle");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_markcatlianmeng2, null);
            AlertDialog dialog = builder.show();

            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = d.getWidth();
            attributes.height = d.getHeight();
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().setContentView(view);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // No price fetch follows, so this dialog shows the shang* prices left from the last
            // fetch.
            pagJi = 2;
            pagIsTianOrXiu = 2;
            onClickListener2_New(view, dialog);
        } else if (requestCode == 99 && resultCode == 3) {
            Log.e("图片拍照进来");
            page = 1;
            isRefLodPag = 1;
            getZiYouPeis(ziYouPeiSAG, page);
        }
    }
    public void onClickListener2_New(View views, AlertDialog dialog) {
        // Wires dialog_markcatlianmeng2 from mengOtherModle instead of peiLianMengInfos, always as
        // an add; OK calls getTianMengPeis_New.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        RelativeLayout relative02 = (RelativeLayout) views.findViewById(R.id.relative02);
        RelativeLayout relative022 = (RelativeLayout) views.findViewById(R.id.relative022);
        TextView ok = (TextView) views.findViewById(R.id.ok);
        TextView cancle = (TextView) views.findViewById(R.id.cancle);
        TextView dangqian = (TextView) views.findViewById(R.id.dangqian);
        TextView gongsi = (TextView) views.findViewById(R.id.gongsi);
        TextView jiage = (TextView) views.findViewById(R.id.jiage);
        TextView kucun = (TextView) views.findViewById(R.id.kucun);
        TextView qita = (TextView) views.findViewById(R.id.qita);
        final TextView xialaround = (TextView) views.findViewById(R.id.xialaround);
        xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
        TextView jijian = (TextView) views.findViewById(R.id.jijian);

        TextView oldCaiMoney = (TextView) views.findViewById(R.id.oldCaiMoney);
        final TextView oldMoney = (TextView) views.findViewById(R.id.oldMoney);

        ImageView gou = (ImageView) views.findViewById(R.id.gou);
        ImageView xiaLaImage = (ImageView) views.findViewById(R.id.xiaLaImage);
        final EditText gongYingShangEdit = (EditText) views.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) views.findViewById(R.id.jinJiaEdit);
        final EditText numsEdit = (EditText) views.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) views.findViewById(R.id.xiaoshouEdit);

        gongYingShangEdit.setEnabled(false);
        gongsi.setText(mengOtherModle.getMengName());
        jiage.setText(mengOtherModle.getMengJiaGe());
        kucun.setText(mengOtherModle.getMengKuCun());
        gongYingShangEdit.setText(mengOtherModle.getMengName());
        jinJiaEdit.setText(shangJinJia);
        numsEdit.setText("");
        xiaoshouEdit.setText(ziYouPeiNowModle.getSaleprice());
        oldCaiMoney.setText(shangJinJia);
        oldMoney.setText(shangShouJia);

        // Tapping clears the last-price labels here, whereas onClickListener2 restores them.
        relative022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldCaiMoney.setText("");
            }
        });

        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldMoney.setText("");
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Switches to dialog_markcatjijian for the tapped product, as in onClickListener2.
        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                View views = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                AlertDialog dialog = builder.show();
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.width = d.getWidth();
                attributes.height = d.getHeight();
                dialog.getWindow().setAttributes(attributes);
                dialog.getWindow().setContentView(views);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                pagJi = 3;
                pagIsTianOrXiu = 2;
                onClickListener3(views, dialog);
                getHistoryMoney(views, dialog);
            }
        });


        // Same price drop-down as the other dialogs; the history links leave the popup open.
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //隐藏键盘
                ((InputMethodManager) MarketCatLieBiaoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);

                View view1 = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView menulist = (ListView) view1.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) view1.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) view1.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) view1.findViewById(R.id.caigoulishi);

                linearall.setVisibility(View.VISIBLE);

                mAdapter1 = new Myadapter1();
                menulist.setAdapter(mAdapter1);

                // 一个自定义的布局，作为显示的内容
                int width = relative02.getWidth() + xiaoshouEdit.getWidth();
                final PopupWindow popupW = new PopupWindow(view1, width, WindowManager.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                // 设置动画
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                //设置可以触摸弹出框以外的区域
                //设置点击窗口外边窗口消失
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);


                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
                        intent.putExtra("keName", keNameDiBu1);
                        startActivity(intent);
                    }
                });

                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
                        startActivity(intent);
                    }
                });

                menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        xiaoshouEdit.setText(listValuesMomey.get(i).toString());
                        popupW.dismiss();
                    }
                });

            }
        });

        // Lets the user choose another league product; this dialog stays open, and a new RESULT_OK
        // opens another one.
        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatLieBiaoMengActivity.class);
                intent.putExtra("tuHao", ziYouPeiNowModle.getDrawingno());
                intent.putExtra("keId", keId);
                startActivityForResult(intent, 230);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same empty, zero and format checks as the other OK buttons before sending the
                // add.
                if ("".equals(numsEdit.getText().toString())
                        || "".equals(xiaoshouEdit.getText().toString())) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为空！");
                } else {
                    try {
                        if ("0".equals(numsEdit.getText().toString())
                                || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能修改为0！");
                        } else {
                            if ("0".equals(numsEdit.getText().toString())
                                    || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为0！");
                            } else {
                                getTianMengPeis_New(numsEdit.getText().toString(),
                                        xiaoshouEdit.getText().toString(),
                                        jinJiaEdit.getText().toString(),
                                        dialog);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数据格式不正确!");
                    }
                }
            }
        });
    }

    /**
     * Moves quantity between available (cansale) and occupied (usedforsell) in the tapped row so
     * the list reflects an add or edit without a reload. koNum01 1 is an add of nums; any other
     * value is an edit from the existing line's quantity to nums.
     */
    public void setZKNums(int koNum01, String nums) {
        // Works on the row at selectNowPosition, so the list must not have been reloaded since the
        // tap.
        String cankuQuatty = ziYouPeis.get(selectNowPosition).getCansale();
        String wsyQuatty = ziYouPeis.get(selectNowPosition).getUsedforsell();

        String qunty = "";
        // Previous quantity of the existing line, or empty when there is none.
        if (isJudgeHaveModles != null && isJudgeHaveModles.size() != 0) {
            qunty = isJudgeHaveModles.get(0).getQty().toString();
        }
        // Add example: available 10, occupied 2, nums 3 gives available 7 and occupied 5, stored
        // as double text such as "7.0".
        if (koNum01 == 1) {
            double changeCanKu = MyIntegerUtils.parseDouble(cankuQuatty) - MyIntegerUtils.parseDouble(nums);
            double changeWsyQuatty = MyIntegerUtils.parseDouble(wsyQuatty) + MyIntegerUtils.parseDouble(nums);
            ziYouPeis.get(selectNowPosition).setCansale(changeCanKu + "");
            ziYouPeis.get(selectNowPosition).setUsedforsell(changeWsyQuatty + "");
        } else {
            // Edit example: old 5, new 3 moves 2 back, so available rises by 2 and occupied falls
            // by 2; old 5, new 8 moves 3 the other way.
            if (MyIntegerUtils.parseDouble(qunty) > MyIntegerUtils.parseDouble(nums)) {
                double changeCanKu = MyIntegerUtils.parseDouble(qunty) - MyIntegerUtils.parseDouble(nums);

                double canku0 = MyIntegerUtils.parseDouble(cankuQuatty) + changeCanKu;
                double canku1 = MyIntegerUtils.parseDouble(wsyQuatty) - changeCanKu;
                ziYouPeis.get(selectNowPosition).setCansale(canku0 + "");
                ziYouPeis.get(selectNowPosition).setUsedforsell(canku1 + "");
            } else {
                double changeCanKu = MyIntegerUtils.parseDouble(nums) - MyIntegerUtils.parseDouble(qunty);
                double canku0 = MyIntegerUtils.parseDouble(cankuQuatty) - changeCanKu;
                double canku1 = MyIntegerUtils.parseDouble(wsyQuatty) + changeCanKu;
                ziYouPeis.get(selectNowPosition).setCansale(canku0 + "");
                ziYouPeis.get(selectNowPosition).setUsedforsell(canku1 + "");
            }
        }

        // Redraws so the new figures show.
        mAdapter.notifyDataSetChanged();
    }

    public void getTianMengPeis_New(String nums, String nowMoney, String jinjia, AlertDialog view) {
        // Adds the league product picked through request 230; product, warehouse, code, name,
        // drawing number, vendor, brand, unit, origin and vendorXpartsId come from mengOtherModle,
        // and fitcar and spec go out empty.
        showLoadDialog();
        SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
        //【盟】InsertLeagueProductDetail盟手持设置供应商零件明细
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);//租户ID
        paramats.setParameter("chainid", mUser.chainid);//店id
        paramats.setParameter("userid", mUser.userid);//userid
        paramats.setParameter("usertoken", userToken);//令牌
        paramats.setParameter("customerId", sp.getString("keId"));//客户id
        paramats.setParameter("paymentId", sp.getString("jieId"));//结算方式id
        paramats.setParameter("departmentid", sp.getString("str_departmentId"));//部门id
        paramats.setParameter("departmentname", sp.getString("str_department"));//部门名称
        paramats.setParameter("decAmt", sp.getString("zeRangMoney"));//客户折让金额
        paramats.setParameter("deliverId", sp.getString("songId"));//送货员ID
        paramats.setParameter("deliveryAddr", sp.getString("adress"));//送货地址
        paramats.setParameter("remarks", sp.getString("remark"));//备注
        paramats.setParameter("mid", sp.getString("danId"));//我方单号ID
        paramats.setParameter("logisticsId", sp.getString("wuId"));//物流公司id
        paramats.setParameter("logisticsName", sp.getString("wuName"));//物流公司名称
        paramats.setParameter("receiver", sp.getString("shouHuoRen"));//收货人
        paramats.setParameter("receiverPhone", sp.getString("shouHuoPhone"));//收货人电话
        paramats.setParameter("prodId", mengOtherModle.getNewPeiId());//我方零件id
        paramats.setParameter("whid", mengOtherModle.getCangId());//我方仓库id
        paramats.setParameter("prodCode", mengOtherModle.getPeiBianMa());//零件编码
        paramats.setParameter("prodName", mengOtherModle.getPeiName());//零件名称
        paramats.setParameter("fitcar", "");//适用车型
        paramats.setParameter("spec", "");//规格
        paramats.setParameter("drowingNo", mengOtherModle.getTuHao());//图号
        paramats.setParameter("vendorId", mengOtherModle.getGongId());//供应商Id
        paramats.setParameter("qty", nums);//数量
        paramats.setParameter("orPrice", nowMoney);
        paramats.setParameter("price", nowMoney);//销售价

        if (!StringUtil.isEmpty(jinjia)) {
            paramats.setParameter("purPrice", jinjia);//进价
        }
        paramats.setParameter("brandName", mengOtherModle.getPinPai());//品牌
        paramats.setParameter("unitName", mengOtherModle.getDanWei());//单位
        paramats.setParameter("prodArea", mengOtherModle.getCanDi());//产地
        paramats.setParameter("vendorXpartsId", mengOtherModle.getLianXunId());//盟联迅码

        new ApiCaller2(new GetTianMengPeis_New(this, view, nums, nowMoney)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 输入密码Dialog
     */
    public void setPassWordDialog(int id, String title, int isTianOrXiu) {
        // Asks for a password after a -21, -22 or -23 state. id is that state and picks which of
        // pw1, pw2 or pw3 gets the entry; isTianOrXiu 1 resends the edit, anything else resends
        // the add.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pass, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        dialog.show();
        lisnerItemDialogPass(inflate, dialog, title, id, isTianOrXiu);
        // Width is set after show to nine tenths of the display; a display 1080 pixels wide gives
        // 972.
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * num and ceshi are the id and isTianOrXiu passed to setPassWordDialog.
     */
    public void lisnerItemDialogPass(View view, final Dialog dialog, String title, final int num, final int ceshi) {
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        final EditText et_pass = (EditText) view.findViewById(R.id.et_pass);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_message.setText(title);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry keeps the dialog open with a message.
                if (StringUtil.isEmpty(et_pass.getText().toString())) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "还未输入密码！");
                } else {
                    if (num == -21) {
                        pw1 = et_pass.getText().toString();
                    } else if (num == -22) {
                        pw2 = et_pass.getText().toString();
                    } else if (num == -23) {
                        pw3 = et_pass.getText().toString();
                    }
                    // The resend passes this password dialog as dd, so the callback can close it
                    // on success or before opening a new one.
                    if (ceshi == 1) {
                        getXiuPeis(numsTemp, xiaoPicTemp, dialogTemp, dialog);
                    } else {
                        getTianPeis(numsTempPeis, picXiaoShouTemp, dialogTempPeis, dialog);
                    }
                }
            }
        });
    } // 当前开启的item


    //添加配件结果回调
    private class GetTianMengPeis_New extends DefaultHttpCallback {
        /**
         * Quantity, sale price and dialog of the add, kept to update the total and close the
         * dialog.
         */
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;

        public GetTianMengPeis_New(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }


        @Override
        public void onResponseSuccess(String result) {
            try {
                // State 1 means the add went through; any other state shows the server Message and
                // closes the dialog.
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                JSONObject object = new JSONObject(result);

                if (object.getInt("State") == 1) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "添加配件成功");
                    dialog.dismiss();

                    // The total grows by price times quantity; a price of 12.5 and a quantity of 4
                    // add 50 to the total, and the count grows by one.
                    Double money = Double.parseDouble(picXiaoShou) * Double.parseDouble(nums);


                    allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.formatDouble(money));
                    jiaGeDiBu.setText("￥" + allDiJiaGe);
                    jiaGeDiBu.setVisibility(View.VISIBLE);


                    numsRound.setText("" + (++allDiNums));
                    numsRound.setVisibility(View.VISIBLE);

                    numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                    sp.putString("numsRound", "" + allDiNums);
                    sp.putString("jiaGeDiBu", StringUtil.exactValue("" + allDiJiaGe));


                    //设置初始化
                    if ("".equals(sp.getString("danId"))) {
                        // The first add on a new order creates it: the server returns the new
                        // order id as Items element 0's Value, stored so later requests use it.
                        JSONArray jsonArray = object.getJSONArray("Items");
                        JSONObject object1 = (JSONObject) jsonArray.get(0);
                        sp.putString("danId", object1.getString("Value"));
                    }


                    // After an add the actions follow the same flag rule as initView, and the
                    // convert action becomes visible in both branches.
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null && StringUtil
                            .isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(), "1")) {

                        shenHe.setVisibility(View.GONE);
                        baoJiaDan.setText("转销售单");

                        baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setText("转报价单");
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setVisibility(View.VISIBLE);
                    }


                    // This entry records only product id, price and quantity, without warehouse
                    // name or id.
                    SelectPeiInfoModle selectPeiInfoModle = new SelectPeiInfoModle();

                    selectPeiInfoModle.setSelectPeiId(mengOtherModle.getNewPeiId());
                    selectPeiInfoModle.setPeiMoney(picXiaoShou);
                    selectPeiInfoModle.setSelectNums(nums);

                    selectPeiInfos.add(selectPeiInfoModle);

                    mAdapter.notifyDataSetChanged();

                    String str_selectPeiInfos = new Gson().toJson(selectPeiInfos);
                    sp.putString("selectPeiInfos", str_selectPeiInfos);

                    // Tells listeners the order changed, with extras pag "1" and the current order
                    // id.
                    Intent intent = new Intent("jason.broadcast.CJ");//设置广播的名称
                    intent.putExtra("pag", "1");
                    intent.putExtra("danId", sp.getString("danId"));
                    lbm.sendBroadcast(intent);//发送广播
                } else {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, object.getString("Message"));
                    dialog.dismiss();
                    MarketCatLieBiaoActivity.this.dismissLoadDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // Shows the server message when the body parses, else the generic server error; both
            // paths close the dialog and the loading indicator.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(), returnValue.Message);
                dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(), MarketCatLieBiaoActivity.this.getString(R.string.server_error));
                dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
            }
        }
    }


    /**
     * Views of one product row, cached in the row view's tag.
     */
    class ViewHolder {
        LinearLayout ly_click;
        ImageView image, yanJing;
        TextView name, nameInfo, zaitu, weiru, zhanyong, kucun, keyong, quehuo, shoujiashangci, shoujia, numsround;
        RelativeLayout relative03;


        SwipeLayout swipeLayout;
        TextView tv_stockout_register;
    }

    /**
     * Draws ziYouPeis rows; getItem returns null and getItemId 0, so row data is always read from
     * ziYouPeis by position.
     */
    class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ziYouPeis.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates only when no recycled view is passed in and caches the lookups in a
            // ViewHolder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout
                        .item_marketcatliebiao, null);

                holder.ly_click = (LinearLayout) convertView.findViewById(R.id.ly_click);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.yanJing = (ImageView) convertView.findViewById(R.id.yanjing);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);

                holder.zaitu = (TextView) convertView.findViewById(R.id.zaitu);
                holder.weiru = (TextView) convertView.findViewById(R.id.weiru);
                holder.zhanyong = (TextView) convertView.findViewById(R.id.zhanyong);
                holder.kucun = (TextView) convertView.findViewById(R.id.kucun);
                holder.keyong = (TextView) convertView.findViewById(R.id.keyong);
                holder.quehuo = (TextView) convertView.findViewById(R.id.quehuo);
                holder.shoujiashangci = (TextView) convertView.findViewById(R.id.shoujiashangci);//售价
                holder.shoujia = (TextView) convertView.findViewById(R.id.shoujia);//售价
                holder.relative03 = (RelativeLayout) convertView.findViewById(R.id.relative03);

                holder.numsround = (TextView) convertView.findViewById(R.id.numsround);


                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
                holder.tv_stockout_register = (TextView) convertView.findViewById(R.id.tv_stockout_register);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Closes the swipe layout of a recycled view so it doesn't appear open at a new
            // position.
            holder.swipeLayout.close();


            final SwipeLayout swipeLayout = holder.swipeLayout;


            final TextView tv_stockout_register = holder.tv_stockout_register;
            // The position tag lets the swipe listener tell whether this view still shows the same
            // position when it opens or closes.
            tv_stockout_register.setTag(position);

            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // Records the open row only while its layout is on screen and still shows this
                    // position.
                    if (layout.isShown()) {
                        if (((Integer) tv_stockout_register.getTag()) == position) {
                            currentOpen = position;
                            Log.e("position===" + position);
                            Log.e("currentOpen===" + currentOpen);
                        }
                    }
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // Clears currentOpen only if this view still shows the recorded position.
                    if (((Integer) tv_stockout_register.getTag()) == position) {
                        currentOpen = -1;
                        Log.e("position===" + position);
                        Log.e("currentOpen===" + currentOpen);
                    }
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

            // A touch on the row body while a row is open installs the list touch blocker and
            // redraws, which runs close() on each visible row's swipe layout; returning false lets
            // the tap still reach the list.
            holder.ly_click.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (currentOpen != -1) {
                        //如果有打开的项就先关闭，并设为-1
                        setIsScollview();
                        notifyDataSetChanged();

                    } else {
                        if (swipeLayout.isShown()) {
                            setIsScollview();
                            swipeLayout.close();

                        }
                    }

                    return false;
                }
            });

            // The swipe button and the quehuo text both open dialog_markcatquehuo for this row's
            // product and store name.
            holder.tv_stockout_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                    View dialogView = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R
                            .layout.dialog_markcatquehuo, null);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.show();

                    onClickListener(dialogView, dialog, ziYouPeis.get(position).getProdid().toString(), ziYouPeis.get
                            (position).getStorename());

                }
            });


            holder.quehuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                    View dialogView = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R
                            .layout.dialog_markcatquehuo, null);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.show();

                    onClickListener(dialogView, dialog, ziYouPeis.get(position).getProdid().toString(), ziYouPeis.get
                            (position).getStorename());

                }
            });


            // Opens MarketCatLieBiaoSearchActivity without extras.
            holder.relative03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatLieBiaoSearchActivity.class);
                    startActivity(intent);

                }
            });

            // defaultimage is a comma-separated list; the first entry is shown, and an empty value
            // shows the placeholder.
            String[] url = ziYouPeis.get(position).getDefaultimage().split(",");
            if ("".equals(ziYouPeis.get(position).getDefaultimage())) {
                holder.image.setImageResource(R.mipmap.pictures_no);
            } else {
                MyUILUtils.displayImage(url[0], holder.image);
            }


            // Code and name are joined with two spaces unless the code is empty.
            if ("".equals(ziYouPeis.get(position).getCode())) {

                holder.name.setText(ziYouPeis.get(position).getCode() + ziYouPeis.get(position).getName());
            } else {
                holder.name.setText(ziYouPeis.get(position).getCode() + "  " + ziYouPeis.get(position).getName());

            }


            // Available quantity after SubZero; it must parse as an int below.
            String str_keyong = MyStringUtil.SubZero(ziYouPeis.get(position).getCansale());//可用


            holder.nameInfo.setText(ziYouPeis.get(position).getStorename() + "  " + ziYouPeis.get(position)
                    .getDrawingno() + "  " + ziYouPeis.get(position).getFitcarname() + "  "
                    + ziYouPeis.get(position).getAddressname()
                    + "  " + ziYouPeis.get(position).getSpec() + "  "
                    + ziYouPeis.get(position).featurecodes + "  " + ziYouPeis.get(position)
                    .brandname);


            holder.zaitu.setText("在途：" + MyStringUtil.SubZero(ziYouPeis.get(position).getOnlineqty().toString()));
            holder.weiru.setText("未入：" + MyStringUtil.SubZero(ziYouPeis.get(position).getPurnotdepot().toString()));
            holder.zhanyong.setText("占用：" + MyStringUtil.SubZero(ziYouPeis.get(position).getUsedforsell().toString()));
            holder.kucun.setText("库存：" + MyStringUtil.SubZero(ziYouPeis.get(position).getFqty().toString()));
            holder.keyong.setText("可用：" + str_keyong);
            holder.shoujiashangci.setText("售价:（上次） " + StringUtil.parseEmptyPrice(ziYouPeis.get(position)
                    .getLastsaleprice().toString()));
            holder.shoujia.setText("售价:" + StringUtil.parseEmptyPrice(ziYouPeis.get(position).getSaleprice()
                    .toString()));


            // keyong shows only for available stock above zero.
            if (Integer.parseInt(str_keyong) > 0) {
                holder.quehuo.setVisibility(View.GONE);
                holder.keyong.setVisibility(View.VISIBLE);

            } else {
                holder.quehuo.setVisibility(View.VISIBLE);
                holder.keyong.setVisibility(View.GONE);

            }


            holder.quehuo.setVisibility(View.GONE);
            boolean isShow = false;
            // Marks the row if any added line matches. Lines with warehouse name "急件仓" match on
            // product id text alone; others must match product id and warehouse id after
            // StringUtil.parseDouble. Example: a line for product 12 in warehouse 3 marks that row
            // but not product 12 in warehouse 4.
            for (int i = 0, size = selectPeiInfos.size(); i < size; i++) {
                if (selectPeiInfos.get(i).getSelectCangName().equals("急件仓")) {
                    if (ziYouPeis.get(position).getProdid().toString().equals(selectPeiInfos.get(i)
                            .getSelectPeiId())) {
                        isShow = true;
                        break;
                    }
                } else {
                    if (StringUtil.parseDouble(ziYouPeis.get(position).getProdid()) == StringUtil.parseDouble
                            (selectPeiInfos.get(i).getSelectPeiId()) && (StringUtil.parseDouble(ziYouPeis.get(position).getWhid()) == StringUtil.parseDouble(selectPeiInfos.get(i).getSelectCangId()))) {
                        isShow = true;
                        break;
                    }
                }
            }

            // A match shows the row's red badge; otherwise the badge is hidden.
            if (isShow) {
                holder.numsround.setVisibility(View.VISIBLE);
                holder.numsround.setBackgroundColor(Color.parseColor("#FF0000"));
            } else {
                holder.numsround.setVisibility(View.GONE);
            }


            //置顶按钮显示
            if (position >= 10) {
                // The scroll-to-top button follows the last row drawn: visible when its position
                // is 10 or more, so scrolling back up hides it again.
                zhiDing.setVisibility(View.VISIBLE);
            } else {
                zhiDing.setVisibility(View.GONE);
            }


            // With no image, tapping opens PhotographActivity for request 99, whose result code 3
            // reloads the list; with an image, it opens ImageDisposeActivity at the first image.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(ziYouPeis.get(position).getDefaultimage())) {
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, PhotographActivity.class);
                        intent.putExtra("peiId", ziYouPeis.get(position).getProdid().toString());
                        intent.putExtra("biaoTi", ziYouPeis.get(position).getName());
                        startActivityForResult(intent, 99);
                    } else {
                        // 配件id

                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, ImageDisposeActivity.class);
                        intent.putExtra("peiId", ziYouPeis.get(position).getProdid().toString());
                        intent.putExtra("selectPosition", "0");
                        intent.putExtra("pagXianShi", "2");
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }

    }


    /**
     * Views of one drop-down price row, cached in the view's tag.
     */
    class ViewHolder1 {
        TextView baojia, jiageMoney;

    }

    /**
     * Drop-down rows with the label from listKeyMomey and the price from listValuesMomey at the
     * same index; GtHistoryMoney rebuilds both lists, so each new drop-down shows the latest
     * fetch.
     */
    class Myadapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            return listValuesMomey.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {

            ViewHolder1 holder;
            if (view == null) {
                holder = new ViewHolder1();
                view = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.popupwindow1_markcat, null);
                holder.baojia = (TextView) view.findViewById(R.id.baojia);
                holder.jiageMoney = (TextView) view.findViewById(R.id.jiageMoney);
                view.setTag(holder);
            } else {
                holder = (ViewHolder1) view.getTag();
            }

            holder.baojia.setText(listKeyMomey.get(position).toString());
            holder.jiageMoney.setText(listValuesMomey.get(position).toString());

            return view;
        }
    }

    class BaoJiaInfo extends DefaultHttpCallback {
        public BaoJiaInfo(Context context) {
            super(context);
        }

        /**
         * On success re-enables the action buttons, logs the event to both analytics libraries,
         * opens MarkActivity and finishes each screen reference passed to FinishSelectActivity.
         */
        @Override
        public void onResponseSuccess(String data) {
            isButtonClick = true;
            MobclickAgent.onEvent(MarketCatLieBiaoActivity.this,"market_change_quotation", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatLieBiaoActivity.this,"market_change_quotation", "market_change_quotation",1,UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this, "生成报价单成功！");
            Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarkActivity.class);
            startActivity(intent);
            FinishSelectActivity.getInstance().finishActivity(MarketCatLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatFoundActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatMengLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
        }

        @Override
        public void onResponseFailed(String errMsg) {
            // Re-enables the action buttons and shows the server message or the generic error;
            // this screen stays open.
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(errMsg,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * Closes the stock-out dialog whatever the result; State 1 shows success and any other state
     * the server Message.
     */
    class GueHuo extends DefaultHttpCallback{

        AlertDialog dialog;

        public GueHuo(Context context, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String errMsg) {
            try {
                JSONObject object = new JSONObject(errMsg);
                if(object.getInt("State")==1){
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this,"缺货登记成功");
                    dialog.dismiss();
                }else {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this,object.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after both branches and after a parse failure.
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String errMsg) {
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
                dialog.dismiss();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                dialog.dismiss();
            }
            dismissLoadDialog();
        }
    }
    /**
     * Same flow as BaoJiaInfo for the audit request.
     */
    class ShenHeInfo extends DefaultHttpCallback{
        public ShenHeInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            isButtonClick = true;
            MobclickAgent.onEvent(MarketCatLieBiaoActivity.this,"market_audit_bills", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatLieBiaoActivity.this,"market_audit_bills", "market_audit_bills",1,UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this, "审核成功！");
            Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarkActivity.class);
            startActivity(intent);
            FinishSelectActivity.getInstance().finishActivity(MarketCatLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatFoundActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatMengLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
        }

        @Override
        public void onResponseFailed(String errMsg) {
            // Re-enables the action buttons and shows the server message or the generic error.
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(errMsg,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }
    /**************  自由配获取列表  /*************/
    private class GetZiYouPeis extends DefaultHttpCallback {

        public GetZiYouPeis(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            // Dismisses the loading dialog before reading the page.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(data,
                    ReturnValue.class);
            List<ZiYouPeiModle> ziYouPeis1 = returnValue.getPersons(
                    "dtProducts",ZiYouPeiModle.class);
            // Refresh: an empty result keeps the current rows and returns; otherwise the rows are
            // replaced.
            if(isRefLodPag==1){
                if (ziYouPeis1 == null || ziYouPeis1.size() == 0) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "查找不到相关产品信息!");
                    xListView.stopRefresh();//取消刷新
                    xListView.setResult(-1);//置为刚进入状态
                    xListView.stopLoadMore();
                    return;
                }
                ziYouPeis.clear();
                ziYouPeis.addAll(ziYouPeis1);
                mAdapter.notifyDataSetChanged();
                xListView.stopRefresh();
                // setResult gets the total row count after a refresh, the page's own row count
                // after a load-more, and -2 when a load-more page is empty.
                xListView.setResult(ziYouPeis.size());
                xListView.stopLoadMore();
            }
            else if(isRefLodPag==2){//加载
                // Load more: an empty page stops loading; otherwise the rows are appended.
                List<ZiYouPeiModle> ziYouPeis2 = returnValue.getPersons("dtProducts", ZiYouPeiModle.class);
                if(ziYouPeis2.size()==0){
                    xListView.setResult(-2);//没有更多数据  加载完毕，取消加载更多
                    xListView.stopLoadMore();
                }else{
                    ziYouPeis.addAll(ziYouPeis2);
                    mAdapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(ziYouPeis2.size());
                    xListView.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String errMsg) {
            dismissLoadDialog();
            // Only a failed load-more rolls back page, so the next attempt repeats it; a failed
            // refresh leaves page at 1.
            if (isRefLodPag == 2) {
                page--;
            }
            xListView.stopRefresh();
            xListView.stopLoadMore();
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this, getString(R.string.server_error));
            }
        }

    }//当前点击的自由配置

    /**
     * Result of an edit from getXiuPeis, including password retries that pass dialogPwd.
     */
    class GetXiuPeis extends DefaultHttpCallback{

        AlertDialog dialog;
        String nums = "";
        String xiaoshouPic = "";
        String prodId = "";
        Dialog dialogPwd;

        public GetXiuPeis(Context context, AlertDialog dialog, String num, String xiaoshou,String prodId,Dialog dialogPwd) {
            super(context);
            this.dialog = dialog;
            this.nums = num;
            this.xiaoshouPic = xiaoshou;
            this.prodId = prodId;
            this.dialogPwd = dialogPwd;
        }

        @Override
        public void onResponseSuccess(String s) {
            // Success clears the passwords, closes the edit dialog and any open password dialog,
            // then applies the price difference.
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this,"修改成功");
            pw1 = "";
            pw2 = "";
            pw3 = "";
            dialog.dismiss();
            if(dialogPwd !=null&&dialogPwd.isShowing()&&!isFinishing()){
                dialogPwd.dismiss();
            }
            // Every added line with this product id is adjusted, whatever its warehouse. Example:
            // stored 2 at 10 (y 20) edited to 3 at 12 (z 36) turns a total of 100 into 116, and
            // the entry then holds 3 and 12.
            for(int i=0;i<selectPeiInfos.size();i++){
                if(selectPeiInfos.get(i).getSelectPeiId().toString()
                        .equals(ziYouPeiNowModle.getProdid().toString())){


                    //例如有三个自由配，设置了 2*10 3*15  4*20。
                    //显示的总地价格，首先是把其他两个的价格加上，剩下当前自由配的改价前价格是y，改价后的是z，地面价格=总地价格+(z-y)

                    Double y = 0.0;
                    Double z = 0.0;
                    y = Double.parseDouble(selectPeiInfos.get(i).getSelectNums())* Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());
                    z = Double.parseDouble(nums)* Double.parseDouble(xiaoshouPic);
                    allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.sub(z, y));//计算地价格：总地价+差价

                    selectPeiInfos.get(i).setSelectNums(nums);
                    selectPeiInfos.get(i).setPeiMoney(xiaoshouPic);
                    }
                }
            jiaGeDiBu.setText("￥"+StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            // The line count doesn't change on an edit; it is written back unchanged.
            sp.putString("numsRound", allDiNums+"");
            sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe+""));

            //用gson转化
            Gson gson = new Gson();
            String strSelectPeiInfos = gson.toJson(selectPeiInfos);
            sp.putString("selectPeiInfos", strSelectPeiInfos);
            Intent intent = new Intent("jason.broadcast.CJ");
            intent.putExtra("pag", "1");
            intent.putExtra("danId", sp.getString("danId"));
            lbm.sendBroadcast(intent);
            // Updates the row's available and occupied figures from the old and new quantities;
            // isJudgeHaveModles still holds the old quantity at this point.
            setZKNums(2,nums);
        }

        @Override
        public void onResponseFailed(String s) {

            ReturnValue returnValue = GsonUtil.getPerson(s,
                    ReturnValue.class);
            if (returnValue != null) {
                // A limit state opens the password dialog for an edit retry, which reuses
                // numsTemp, xiaoPicTemp and dialogTemp; the edit dialog is still closed below.
                if(returnValue.State == -21||returnValue.State == -22||returnValue.State == -23) {
                    if(dialogPwd !=null&&dialogPwd.isShowing()&&!isFinishing()){
                        dialogPwd.dismiss();
                    }
                    setPassWordDialog(returnValue.State, returnValue.Message,1);
                }
                ToastUtil.showToast(MarketCatLieBiaoActivity.this, returnValue.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this,
                        getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }
    /********修改成功之后刷新界面**********/
    class GetXiuJiPeis extends DefaultHttpCallback{

        /**
         * Quantity, sale price and dialog of the edit, used to compute the new line value.
         */
        AlertDialog dialog;
        String nums = "";
        String xiaoshouPic = "";

        public GetXiuJiPeis(Context context, AlertDialog dialog, String num, String xiaoshou) {
            super(context);
            this.dialog = dialog;
            this.nums = num;
            this.xiaoshouPic = xiaoshou;
        }

        @Override
        public void onResponseSuccess(String s) {
            // Same total adjustment as GetXiuPeis, without password handling or stock-figure
            // update.
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this,"修改成功");
            dialog.dismiss();

            for(int i=0;i<selectPeiInfos.size();i++){
                if(selectPeiInfos.get(i).getSelectPeiId().toString()
                        .equals(ziYouPeiNowModle.getProdid().toString())){

                    //例如有三个自由配，设置了 2*10 3*15  4*20。
                    //显示的总地价格，首先是把其他两个的价格加上，剩下当前自由配的改价前价格是y，改价后的是z，地面价格=总地价格+(z-y)

                    Double y = 0.0;
                    Double z = 0.0;

                    y = Double.parseDouble(selectPeiInfos.get(i).getSelectNums())*Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());

                    z = Double.parseDouble(nums)*Double.parseDouble(xiaoshouPic);

                    allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.sub(z, y));//计算地价格

                    selectPeiInfos.get(i).setSelectNums(nums);
                    selectPeiInfos.get(i).setPeiMoney(xiaoshouPic);
                }
            }
            jiaGeDiBu.setText("￥"+StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            sp.putString("numsRound", allDiNums+"");
            sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe+""));
            Gson gson = new Gson();
            String strSelectPeiInfos = gson.toJson(selectPeiInfos);
            sp.putString("selectPeiInfos", strSelectPeiInfos);
            Intent intent = new Intent("jason.broadcast.CJ");
            intent.putExtra("pag", "1");
            intent.putExtra("danId", sp.getString("danId"));
            lbm.sendBroadcast(intent);
        }

        @Override
        public void onResponseFailed(String s) {

            ReturnValue returnValue = GsonUtil.getPerson(s,
                    ReturnValue.class);
            // Shows the server message or the generic error and closes the dialog and loading
            // indicator.
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
                dialog.dismiss();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                dialog.dismiss();
            }
        }
    }
    /********修改成功之后刷新界面**********/
    class GetXiuMengPeis extends DefaultHttpCallback{

        /**
         * Same handling as GetXiuJiPeis, for edits from getXiuMengPeis.
         */
        AlertDialog dialog;
        String nums = "";
        String xiaoPic = "";

        public GetXiuMengPeis(Context context, AlertDialog dialog, String num, String xiao) {
            super(context);
            this.dialog = dialog;
            this.nums = num;
            this.xiaoPic = xiao;
        }

        @Override
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this,"修改成功");
            dialog.dismiss();

            for(int i=0;i<selectPeiInfos.size();i++){
                if(selectPeiInfos.get(i).getSelectPeiId().toString()
                        .equals(ziYouPeiNowModle.getProdid().toString())){

                    //例如有三个自由配，设置了 2*10 3*15  4*20。
                    //显示的总地价格，首先是把其他两个的价格加上，剩下当前自由配的改价前价格是y，改价后的是z，地面价格=总地价格+(z-y)

                    Double y = 0.0;
                    Double z = 0.0;

                    y = Double.parseDouble(selectPeiInfos.get(i).getSelectNums()) * Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());
                    z = Double.parseDouble(nums) * Double.parseDouble(xiaoPic);

                    allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.sub(z, y));//计算地价格：总地价+差价

                    selectPeiInfos.get(i).setSelectNums(nums);
                    selectPeiInfos.get(i).setPeiMoney(xiaoPic);
                }
            }
            jiaGeDiBu.setText("￥"+StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            sp.putString("numsRound", allDiNums+"");
            sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe+""));
            Gson gson = new Gson();
            String strSelectPeiInfos = gson.toJson(selectPeiInfos);
            sp.putString("selectPeiInfos", strSelectPeiInfos);
            Intent intent = new Intent("jason.broadcast.CJ");
            intent.putExtra("pag", "1");
            intent.putExtra("danId", sp.getString("danId"));
            lbm.sendBroadcast(intent);
        }

        @Override
        public void onResponseFailed(String s) {

            ReturnValue returnValue = GsonUtil.getPerson(s,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this, returnValue.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this,
                        getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }

    /**
     * Result of getTianJiPeis.
     */
    private class GetTianJiPeis extends DefaultHttpCallback {
        AlertDialog dialog;
        String nums;
        String picXiaoShou;

        public GetTianJiPeis(Context context, AlertDialog dialog, String num, String xiaoshoujia) {
            super(context);
            this.nums = "";
            this.picXiaoShou = "";
            this.dialog = dialog;
            this.nums = num;
            this.picXiaoShou = xiaoshoujia;
        }

        /**
         * State 1 adds to the total and count, may store a new order id and sets the action
         * buttons, then appends an entry with warehouse name "急件仓" so Myadapter matches it by
         * product id alone.
         */
        public void onResponseSuccess(String response) {
            try {
                dismissLoadDialog();
                JSONObject obj = new JSONObject(response);
                if (obj.getInt("State") == 1) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "添加配件成功");
                    this.dialog.dismiss();
                    Double addJiaGes = Double.parseDouble(this.picXiaoShou)
                            * Double.parseDouble(this.nums);
                    MarketCatLieBiaoActivity.this.allDiJiaGe = MyDoubleUtils.add(
                            MarketCatLieBiaoActivity.this.allDiJiaGe,
                            MyDoubleUtils.formatDouble(addJiaGes));
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setText("￥"
                            + MarketCatLieBiaoActivity.this.allDiJiaGe);
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity marketCatLieBiaoActivity = MarketCatLieBiaoActivity.this;
                    int i = marketCatLieBiaoActivity.allDiNums + 1;
                    marketCatLieBiaoActivity.allDiNums = i;
                    MarketCatLieBiaoActivity.this.numsRound.setText("" + i);
                    MarketCatLieBiaoActivity.this.numsRound.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity.this.numsRound.setBackgroundColor(Color
                            .parseColor("#3399FF"));
                    MarketCatLieBiaoActivity.this.sp.putString("numsRound",
                            "" + MarketCatLieBiaoActivity.this.allDiNums);
                    MarketCatLieBiaoActivity.this.sp.putString("jiaGeDiBu",
                            StringUtil.exactValue(MarketCatLieBiaoActivity.this.allDiJiaGe + ""));
                    if ("".equals(MarketCatLieBiaoActivity.this.sp.getString("danId"))) {
                        MarketCatLieBiaoActivity.this.sp.putString(
                                "danId",
                                ((JSONObject) obj.getJSONArray("Items").get(0)).getString("Value"));
                    }
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") == null
                            || !StringUtil.isSame(AppContext.getInstance()
                            .get("str_isSaleStoreMinusQty").toString(), "1")) {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转报价单");
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.GONE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转销售单");
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Other states close the dialog and return early; the loading dialog was
                    // already dismissed on entry.
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, obj.getString("Message"));
                    this.dialog.dismiss();
                    return;
                }
                // The row is appended only when State is 1; the else branch above returns early.
                SelectPeiInfoModle selectPei = new SelectPeiInfoModle();
                selectPei.setSelectCangName("急件仓");
                selectPei.setSelectPeiId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getProdid().toString());
                selectPei.setSelectCangId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getWhid().toString());
                selectPei.setSelectNums(this.nums);
                selectPei.setPeiMoney(this.picXiaoShou);
                MarketCatLieBiaoActivity.this.selectPeiInfos.add(selectPei);
                String selectPeiInfosListJson = new Gson()
                        .toJson(MarketCatLieBiaoActivity.this.selectPeiInfos);
                MarketCatLieBiaoActivity.this.sp.putString("selectPeiInfos",
                        selectPeiInfosListJson);
                // Redraws so the new entry's badge shows, then broadcasts the change.
                MarketCatLieBiaoActivity.this.mAdapter.notifyDataSetChanged();
                Intent intent = new Intent("jason.broadcast.CJ");
                intent.putExtra("pag", "1");
                intent.putExtra("danId", MarketCatLieBiaoActivity.this.sp.getString("danId"));
                MarketCatLieBiaoActivity.this.lbm.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onResponseFailed(String response) {
            // Shows the server message or the generic error and closes the dialog and loading
            // indicator.
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), value.Message);
                this.dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(),
                    MarketCatLieBiaoActivity.this.getString(R.string.server_error));
            this.dialog.dismiss();
            MarketCatLieBiaoActivity.this.dismissLoadDialog();
        }
    }

    /**
     * Result of getTianMengPeis; on State 1 it records the entry with the row's store name and
     * warehouse, broadcasts, sets the action buttons and returns.
     */
    private class GetTianMengPeis extends DefaultHttpCallback {
        AlertDialog dialog;
        String nums;
        String picXiaoShou;

        public GetTianMengPeis(Context context, AlertDialog dialog, String num, String xiaoshoujia) {
            super(context);
            this.nums = "";
            this.picXiaoShou = "";
            this.dialog = dialog;
            this.nums = num;
            this.picXiaoShou = xiaoshoujia;
        }

        public void onResponseSuccess(String response) {
            try {
                dismissLoadDialog();
                JSONObject obj = new JSONObject(response);
                if (obj.getInt("State") == 1) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "添加配件成功");
                    this.dialog.dismiss();
                    Double addJiaGes = Double.parseDouble(this.picXiaoShou)
                            * Double.parseDouble(this.nums);
                    MarketCatLieBiaoActivity.this.allDiJiaGe = MyDoubleUtils.add(
                            MarketCatLieBiaoActivity.this.allDiJiaGe,
                            MyDoubleUtils.formatDouble(addJiaGes));
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setText("￥"
                            + MarketCatLieBiaoActivity.this.allDiJiaGe);
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity marketCatLieBiaoActivity = MarketCatLieBiaoActivity.this;
                    int i = marketCatLieBiaoActivity.allDiNums + 1;
                    marketCatLieBiaoActivity.allDiNums = i;
                    MarketCatLieBiaoActivity.this.numsRound.setText("" + i);
                    MarketCatLieBiaoActivity.this.numsRound.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity.this.numsRound.setBackgroundColor(Color
                            .parseColor("#3399FF"));
                    MarketCatLieBiaoActivity.this.sp.putString("numsRound",
                            "" + MarketCatLieBiaoActivity.this.allDiNums);
                    MarketCatLieBiaoActivity.this.sp.putString("jiaGeDiBu",
                            StringUtil.exactValue(MarketCatLieBiaoActivity.this.allDiJiaGe + ""));
                    if ("".equals(MarketCatLieBiaoActivity.this.sp.getString("danId"))) {
                        MarketCatLieBiaoActivity.this.sp
                                .putString("danId",
                                        ((JSONObject) obj.getJSONArray("Items").get(0))
                                                .getString("Value"));
                    }
                    // Unlike GetTianMengPeis_New, this entry carries warehouse name and id, so
                    // Myadapter can match it by product and warehouse.
                    SelectPeiInfoModle selectPei = new SelectPeiInfoModle();
                    selectPei.setSelectCangName(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                            .getStorename());
                    selectPei.setSelectCangId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                            .getWhid().toString());
                    selectPei.setSelectPeiId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                            .getProdid().toString());
                    selectPei.setSelectNums(this.nums);
                    selectPei.setPeiMoney(this.picXiaoShou);
                    MarketCatLieBiaoActivity.this.selectPeiInfos.add(selectPei);
                    String selectPeiInfosListJson = new Gson()
                            .toJson(MarketCatLieBiaoActivity.this.selectPeiInfos);
                    MarketCatLieBiaoActivity.this.sp.putString("selectPeiInfos",
                            selectPeiInfosListJson);
                    MarketCatLieBiaoActivity.this.mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent("jason.broadcast.CJ");
                    intent.putExtra("pag", "1");
                    intent.putExtra("danId", MarketCatLieBiaoActivity.this.sp.getString("danId"));
                    MarketCatLieBiaoActivity.this.lbm.sendBroadcast(intent);
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") == null
                            || !StringUtil.isSame(AppContext.getInstance()
                            .get("str_isSaleStoreMinusQty").toString(), "1")) {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转报价单");
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                        return;
                    }
                    MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.GONE);
                    MarketCatLieBiaoActivity.this.baoJiaDan.setText("转销售单");
                    MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    return;
                }
                // Reached only when State isn't 1.
                ToastUtil.showToast(MarketCatLieBiaoActivity.this, obj.getString("Message"));
                this.dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onResponseFailed(String response) {
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), value.Message);
                this.dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(),
                    MarketCatLieBiaoActivity.this.getString(R.string.server_error));
            this.dialog.dismiss();
            MarketCatLieBiaoActivity.this.dismissLoadDialog();
        }
    }

    /**
     * Result of getTianPeis, including password retries that pass dialogPwd.
     */
    private class GetTianPeis extends DefaultHttpCallback {
        AlertDialog dialog;
        Dialog dialogPwd;
        String nums;
        String picXiaoShou;
        String prodId;

        public GetTianPeis(Context context, AlertDialog dialog, String num,
                String xiaoshoujia, String prod, Dialog dialogPwd) {
            super(context);
            this.nums = "";
            this.picXiaoShou = "";
            this.prodId = "";
            this.dialog = dialog;
            this.nums = num;
            this.picXiaoShou = xiaoshoujia;
            this.prodId = prod;
            this.dialogPwd = dialogPwd;
        }

        public void onResponseSuccess(String response) {
            try {
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                JSONObject obj = new JSONObject(response);
                int state = obj.getInt("State");
                // Passwords are cleared whenever a reply reaches this method, whatever its State.
                MarketCatLieBiaoActivity.this.pw3 = "";
                MarketCatLieBiaoActivity.this.pw2 = "";
                MarketCatLieBiaoActivity.this.pw1 = "";
                if (state == 1) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "添加配件成功");
                    this.dialog.dismiss();
                    if (this.dialogPwd != null && this.dialogPwd.isShowing()
                            && !MarketCatLieBiaoActivity.this.isFinishing()) {
                        this.dialogPwd.dismiss();
                    }
                    Double addJiaGes = Double.parseDouble(this.picXiaoShou)
                            * Double.parseDouble(this.nums);
                    MarketCatLieBiaoActivity.this.allDiJiaGe = MyDoubleUtils.add(
                            MarketCatLieBiaoActivity.this.allDiJiaGe,
                            MyDoubleUtils.formatDouble(addJiaGes));
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setText("￥"
                            + MarketCatLieBiaoActivity.this.allDiJiaGe);
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity marketCatLieBiaoActivity = MarketCatLieBiaoActivity.this;
                    int i = marketCatLieBiaoActivity.allDiNums + 1;
                    marketCatLieBiaoActivity.allDiNums = i;
                    MarketCatLieBiaoActivity.this.numsRound.setText("" + i);
                    MarketCatLieBiaoActivity.this.numsRound.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity.this.numsRound.setBackgroundColor(Color
                            .parseColor("#3399FF"));
                    MarketCatLieBiaoActivity.this.sp.putString("numsRound",
                            "" + MarketCatLieBiaoActivity.this.allDiNums);
                    MarketCatLieBiaoActivity.this.sp.putString("jiaGeDiBu",
                            StringUtil.exactValue(MarketCatLieBiaoActivity.this.allDiJiaGe + ""));
                    if ("".equals(MarketCatLieBiaoActivity.this.sp.getString("danId"))) {
                        MarketCatLieBiaoActivity.this.sp.putString(
                                "danId",
                                ((JSONObject) obj.getJSONArray("Items").get(0)).getString("Value"));
                    }
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") == null
                            || !StringUtil.isSame(AppContext.getInstance()
                            .get("str_isSaleStoreMinusQty").toString(), "1")) {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转报价单");
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.GONE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转销售单");
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Other states close the dialog and return before any entry is recorded.
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, obj.getString("Message"));
                    this.dialog.dismiss();
                    return;
                }
                SelectPeiInfoModle selectPei = new SelectPeiInfoModle();
                selectPei.setSelectCangName(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getStorename());
                selectPei.setSelectCangId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getWhid().toString());
                selectPei.setSelectPeiId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getProdid().toString());
                selectPei.setSelectNums(this.nums);
                selectPei.setPeiMoney(this.picXiaoShou);
                MarketCatLieBiaoActivity.this.selectPeiInfos.add(selectPei);
                String selectPeiInfosListJson = new Gson()
                        .toJson(MarketCatLieBiaoActivity.this.selectPeiInfos);
                MarketCatLieBiaoActivity.this.sp.putString("selectPeiInfos",
                        selectPeiInfosListJson);
                Intent intent = new Intent("jason.broadcast.CJ");
                intent.putExtra("pag", "1");
                intent.putExtra("danId", MarketCatLieBiaoActivity.this.sp.getString("danId"));
                MarketCatLieBiaoActivity.this.lbm.sendBroadcast(intent);
                // Marks that an add happened and moves the added quantity from available to
                // occupied in the row via setZKNums with koNum01 1.
                MarketCatLieBiaoActivity.this.booIsTian = true;
                MarketCatLieBiaoActivity.this.setZKNums(1, this.nums);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onResponseFailed(String response) {
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            if (value != null) {
                // These states ask for a password before the item may be added
                if (value.State == -21 || value.State == -22 || value.State == -23) {
                    if (this.dialogPwd != null && this.dialogPwd.isShowing()
                            && !MarketCatLieBiaoActivity.this.isFinishing()) {
                        this.dialogPwd.dismiss();
                    }
                    // 2 tells lisnerItemDialogPass to resend the add.
                    MarketCatLieBiaoActivity.this.setPassWordDialog(value.State, value.Message, 2);
                }
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), value.Message);
                this.dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(),
                    MarketCatLieBiaoActivity.this.getString(R.string.server_error));
            this.dialog.dismiss();
            MarketCatLieBiaoActivity.this.dismissLoadDialog();
        }
    }

    /**
     * Loads last prices and the price list for the tapped product, then re-runs the dialog wiring
     * picked by pagJi on the same view and dialog.
     */
    class GtHistoryMoney extends DefaultHttpCallback {
        View view;
        AlertDialog dialog;

        public GtHistoryMoney(Context context, View view, AlertDialog dialog) {
            super(context);
            this.view = view;
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue summaryValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Last-price rows replace the old ones only when dtLastPrice is non-empty.
            if (!"".equals(summaryValue.getReturnItemValue("dtLastPrice"))) {
                selectPeiHistorys.clear();
                selectPeiHistorys.addAll(summaryValue.getPersons("dtLastPrice", SelectPeiHistoryModle.class));
            }
            // An existing line with a purchase price above zero supplies shangJinJia, and the sale
            // and quote prices keep their earlier values.
            if (isJudgeHaveModles != null && isJudgeHaveModles.size() != 0
                    && MyIntegerUtils.parseDouble(isJudgeHaveModles.get(0).getPurprice()) > 0) {
                shangJinJia = isJudgeHaveModles.get(0).getPurprice();
            } else if (!"".equals(summaryValue.getReturnItemValue("dtLastPrice")) && selectPeiHistorys.size() != 0) {
                shangJinJia = selectPeiHistorys.get(0).getPurlastprice();
                shangShouJia = selectPeiHistorys.get(0).getLastsaleprice();
                shangBaoJia = selectPeiHistorys.get(0).getQoutedprice();
                if ("".equals(shangJinJia)) {
                    shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else {
                    if (!shangJinJia.contains("*")) {
                        shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangJinJia));
                    }
                }
                if ("".equals(shangShouJia)) {
                    shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else {
                    if (!shangShouJia.contains("*")) {
                        shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangShouJia));
                    }
                }
                if ("".equals(shangBaoJia)) {
                    shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else {
                    if (!shangBaoJia.contains("*")) {
                        shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangBaoJia));
                    }
                }
            } else {
                // With no data all three fall back to "0.00".
                shangJinJia = "0.00";
                shangShouJia = "0.00";
                shangBaoJia = "0.00";
            }
            // The wiring reads the prices just set; pagJi is read now, when the response arrives.
            if (pagJi == 1) {
                onClickListener1(this.view, this.dialog);
            } else if (pagJi == 2) {
                onClickListener2(this.view, this.dialog);
            } else {
                onClickListener3(this.view, this.dialog);
            }
            // Rebuilt from productPriceInfo: each map's entries are appended in its iteration
            // order. Example: maps {A:1, B:2} and {C:3} give labels A, B, C and prices 1, 2, 3.
            listKeyMomey.clear();
            listValuesMomey.clear();
            List<Map<String, Object>> listProductPriceInfo = summaryValue.getDataTableFieldValue("productPriceInfo");
            if (listProductPriceInfo != null) {
                Iterator<Map<String, Object>> iterator = listProductPriceInfo.iterator();
                while (iterator.hasNext()) {
                    Map<String, Object> map = iterator.next();
                    Iterator<Map.Entry<String, Object>> entries = map.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String, Object> entry = entries.next();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        listKeyMomey.add(key);
                        listValuesMomey.add(value);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the dialog keeps its first wiring; a message shows only when State is
            // non-zero and Message is non-empty.
            ReturnValue baseReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (baseReturnValue != null) {
                if (baseReturnValue.State != 0) {
                    if (!StringUtil.isEmpty(baseReturnValue.Message)) {
                        ToastUtil.showToast(getApplicationContext(), baseReturnValue.Message);
                    }
                }
            }
        }
    }

    // 判断是否为联盟中品或急件
    private class JudgeHaveMid extends DefaultHttpCallback {

        public JudgeHaveMid(Context context) {
            super(context);
        }


        @Override
        public void onResponseSuccess(String result) {
            // Dismisses the loading dialog from judgeHaveMid before deciding.
            dismissLoadDialog();
            try {
                ReturnValue summaryValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                // The order-detail list is replaced only when its field is non-empty. An empty
                // field leaves the previous request's rows in place. The test below also checks the
                // field itself, so those leftover rows can't choose the branch. The league list is
                // always cleared first.
                if (!"".equals(summaryValue.getReturnItemValue("dtSalOrderDetail"))) {
                    isJudgeHaveModles.clear();
                    isJudgeHaveModles.addAll(summaryValue.getPersons("dtSalOrderDetail", JudgeHaveMidModel.class));
                }
                peiLianMengInfos.clear();
                if (!"".equals(summaryValue.getReturnItemValue("dtProduct"))) {
                    peiLianMengInfos.addAll(summaryValue.getPersons("dtProduct", PeiLianMengInfoModle.class));
                }

                // An existing line means edit mode. Available stock above zero opens
                // dialog_markcatzhengchang; otherwise isexigence "1" opens dialog_markcatjijian,
                // ispushtovendor "1" opens dialog_markcatlianmeng2, and anything else
                // dialog_markcatzhengchang.
                if (isJudgeHaveModles.size() != 0 && !"".equals(summaryValue.getReturnItemValue("dtSalOrderDetail"))) {
                    if (Integer.parseInt(MyStringUtil.SubZero(ziYouPeiNowModle.getCansale())) > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                        View view = inflater.inflate(R.layout.dialog_markcatzhengchang, null);
                        // Each branch opens its layout full screen the same way as onItemClick and
                        // sets pagJi and pagIsTianOrXiu before the wiring and the price fetch.
                        AlertDialog dialog = builder.show();
                        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                        p.width = d.getWidth();
                        p.height = d.getHeight();
                        dialog.getWindow().setAttributes(p); // 设置生效
                        dialog.getWindow().setContentView(view);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        pagJi = 1;
                        pagIsTianOrXiu = 1;
                        onClickListener1(view, dialog);
                        getHistoryMoney(view, dialog);
                    } else {
                        if ("1".equals(MyStringUtil.SubZero(isJudgeHaveModles.get(0).getIsexigence()))) {//急件
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatjijian, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 3;
                            pagIsTianOrXiu = 1;
                            onClickListener3(view, dialog);
                            getHistoryMoney(view, dialog);
                        } else if ("1".equals(MyStringUtil.SubZero(isJudgeHaveModles.get(0).getIspushtovendor().toString()))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatlianmeng2, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 1;
                            onClickListener2(view, dialog);
                            getHistoryMoney(view, dialog);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatzhengchang, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 1;
                            pagIsTianOrXiu = 1;
                            onClickListener1(view, dialog);
                            getHistoryMoney(view, dialog);
                        }
                    }
                } else {
                    // No line on the order means add mode: available stock above zero opens
                    // dialog_markcatzhengchang, league rows open dialog_markcatlianmeng2, and with
                    // neither it opens dialog_markcatjijian.
                    if (Integer.parseInt(MyStringUtil.SubZero(ziYouPeiNowModle.getCansale())) > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                        View view = inflater.inflate(R.layout.dialog_markcatzhengchang, null);
                        AlertDialog dialog = builder.show();
                        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                        p.width = d.getWidth();
                        p.height = d.getHeight();
                        dialog.getWindow().setAttributes(p); // 设置生效
                        dialog.getWindow().setContentView(view);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        pagJi = 1;
                        pagIsTianOrXiu = 2;
                        onClickListener1(view, dialog);
                        getHistoryMoney(view, dialog);
                    } else {
                        if (peiLianMengInfos.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatlianmeng2, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 2;
                            onClickListener2(view, dialog);
                            getHistoryMoney(view, dialog);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatjijian, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 3;
                            pagIsTianOrXiu = 2;
                            onClickListener3(view, dialog);
                            getHistoryMoney(view, dialog);
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }

        @Override
        public void onResponseFailed(String result) {
            // Closes the loading dialog and shows the server message or the generic error; no
            // product dialog opens.
            dismissLoadDialog();
            ReturnValue baseReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (baseReturnValue != null) {
                ToastUtil.showToast(getApplicationContext(), baseReturnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

}
