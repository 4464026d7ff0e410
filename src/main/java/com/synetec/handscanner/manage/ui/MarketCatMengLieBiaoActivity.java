/*
 * Lists partner-vendor products that match the search criteria passed in as ziYouPeiSAG, ten per
 * page in a pull-to-refresh XListView, and lets the user add a product to the current sales order
 * or edit its existing line. A row tap stores the product in lianMengPeiNowModle, opens a
 * full-screen entry dialog and requests price history; when shared preferences hold an order id,
 * JudgeHaveMid first picks edit mode or add mode. Submitting calls a server action whose callback
 * updates the running line count and amount, saves them with selectPeiInfos to shared preferences,
 * sends a local broadcast and reloads page one. Bottom buttons audit or convert the order and then
 * close a chain of screens.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.JudgeHaveMidModel;
import com.synetec.handscanner.mymodel.LianMengPeiModle;
import com.synetec.handscanner.mymodel.PeiLianMengInfoModle;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.handscannerupdate.market.MarkActivity;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared state for a chain of asynchronous steps. A tap sets
 * lianMengPeiNowModle, pagJi and pagIsTianOrXiu. JudgeHaveMid fills isJudgeHaveModles and
 * peiLianMengInfos. GtHistoryMoney fills the shang* prices and the popup lists. The submit
 * callbacks then read all of these. Each callback reads the fields as they are when it runs, not
 * as they were when its request was sent.
 */
public class MarketCatMengLieBiaoActivity extends BaseActivity implements OnClickListener, OnItemClickListener, IXListViewListener {
    RelativeLayout rl_back;
    ImageView search, zhiDing;
    XListView xListView;
    Myadapter mAdapter;
    /**
     * onCreate sets this to the newest instance. This class and its callbacks pass it to
     * FinishSelectActivity to close the screen. Nothing in this class clears it.
     */
    public static MarketCatMengLieBiaoActivity activity;
    /**
     * Backs Myadapter. GetLianMengPeis replaces its contents on a refresh and appends to it on
     * load-more, so index i is adapter position i.
     */
    ArrayList<LianMengPeiModle> lianMengPeis = new ArrayList<LianMengPeiModle>();
    ZiYouPeiSAG ziYouPeiSAG;
    /**
     * Hold the purlastprice, lastsaleprice and qoutedprice text from the first dtLastPrice row,
     * normalised by GtHistoryMoney. They prefill the dialog and are written back when a price row
     * is tapped. They start as "", so a dialog filled before the first history response shows
     * empty prices. Later dialogs first show the values left by the previous product.
     */
    String shangJinJia = "", shangShouJia = "", shangBaoJia = "";
    TextView numsRound, jiaGeDiBu, baoJiaDan, shenHe;
    /**
     * One entry per product added in this session: product id, quantity text and sale-price text.
     * It is loaded from the "selectPeiInfos" preference in onCreate, and the edit callbacks search
     * it to adjust the total. Each add or edit callback writes it back as JSON.
     */
    List<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();
    SelectPeiInfoModle selectPeiInfoModle;
    /**
     * Line count shown in the numsround badge. A successful add increases it by exactly one,
     * whatever the quantity, and edits leave it unchanged.
     */
    int allDiNums;
    /**
     * Running order amount shown in jiaGe. It is boxed, so the preference read in initView must
     * run before any callback adds to it.
     */
    Double allDiJiaGe;
    String keNameDiBu1;
    TextView keNameDiBu;
    SharedPreferencesHelper sp;
    LocalBroadcastManager lbm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks need lbm to send the local broadcast after each add or edit, so it is
        // created before any request can start.
        lbm = LocalBroadcastManager.getInstance(this);
        activity = this;
        setContentView(R.layout.activity_market_cat_meng_liebiao);
        // getLianMengPeis, onClickListener2 and getTianMengPeis all dereference ziYouPeiSAG, so
        // this screen needs the "ziYouPeiSAG" extra to start with.
        ziYouPeiSAG = (ZiYouPeiSAG) getIntent().getSerializableExtra("ziYouPeiSAG");
        SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
        // keId and danId are read here, before initView, because initView uses danId to decide
        // whether the audit and convert buttons show.
        keId = sp.getString("keId");
        danId = sp.getString("danId");
        Gson gson = new Gson();
        selectPeiInfos.clear();
        // fromJson replaces the list object, so the clear() above only empties the field's initial
        // list. The loops that follow call size() on the result, so the stored text is expected to
        // be a JSON array.
        selectPeiInfos = gson.fromJson(sp.getString("selectPeiInfos"), new TypeToken<List<SelectPeiInfoModle>>() {
        }.getType());
        initView();
    }

    public void initView() {
        // This sets the field sp that every callback uses to save totals and the order id. The
        // local sp variables in onCreate and below shadow it and are separate helpers.
        sp = new SharedPreferencesHelper(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        search = (ImageView) findViewById(R.id.search);
        zhiDing = (ImageView) findViewById(R.id.zhiding);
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
        baoJiaDan.setOnClickListener(this);
        zhiDing.setOnClickListener(this);
        bootmRelative.setOnClickListener(this);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter = new Myadapter();
        xListView.setAdapter(mAdapter);
        // The first page is requested before the totals below are read. The response arrives later
        // through GetLianMengPeis, so the order of these two steps does not affect the display.
        getLianMengPeis(ziYouPeiSAG, page);
        SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
        // The stored "numsRound" must be integer text and "jiaGeDiBu" decimal text. Otherwise
        // parseInt or parseDouble throws here, while the screen is still being created.
        allDiNums = Integer.parseInt(sp.getString("numsRound"));
        keNameDiBu1 = sp.getString("keNameDiBu");
        allDiJiaGe = Double.parseDouble(sp.getString("jiaGeDiBu"));
        // The badge appears only for a positive count, and the amount shows in both branches. For
        // example, stored "3" and "45.5" give the badge 3 and the text "￥" plus
        // exactValue("45.5").
        if (allDiNums > 0) {
            numsRound.setText("" + allDiNums);
            numsRound.setVisibility(View.VISIBLE);
            numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
            jiaGeDiBu.setText("￥" + StringUtil.exactValue((allDiJiaGe + "")));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            keNameDiBu.setText(keNameDiBu1);
        } else {
            numsRound.setVisibility(View.INVISIBLE);
            jiaGeDiBu.setVisibility(View.VISIBLE);
            jiaGeDiBu.setText("￥" + StringUtil.exactValue((allDiJiaGe + "")));
            keNameDiBu.setText(keNameDiBu1);
        }
        // With no order id there is nothing to audit or convert, so both buttons start hidden.
        // Only the add callbacks show them again, after the first line creates an order.
        if (StringUtil.isEmpty(danId)) {
            shenHe.setVisibility(View.GONE);
            baoJiaDan.setVisibility(View.GONE);
        }

        // When the application flag str_isSaleStoreMinusQty is "1", the audit button is always
        // hidden and the convert button gets the first label. This branch does not change the
        // convert button's visibility, so it stays hidden when danId was empty.
        if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null && StringUtil.isSame((AppContext.getInstance().get("str_isSaleStoreMinusQty").toString()), "1")) {
            shenHe.setVisibility(View.GONE);
            baoJiaDan.setText("转销售单");
        } else {
            if(!StringUtil.isEmpty(danId)){
                shenHe.setVisibility(View.VISIBLE);
            }else {
                shenHe.setVisibility(View.GONE);
            }
            baoJiaDan.setText("转报价单");
        }

    }

    /**
     * An empty danId means no order exists yet. The first successful add stores the order id
     * returned by the server here and under the "danId" preference.
     */
    String keId = "", danId = "";

    @Override
    public void onClick(View v) {
        // Both the back area and the search icon just finish this screen, which returns to
        // whichever screen started it.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.search:
                finish();
                break;
            case R.id.shenHe:
                if ("".equals(danId)) {
                    ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "没有单号无法审核单据！");
                } else {
                    // The labels are set crosswise. The button created by setCancelText runs the
                    // audit from the cancel listener, and the setConfirmText button only closes
                    // the dialog.
                    new SweetAlertDialog(MarketCatMengLieBiaoActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("是否需要审核当前单据?").setCancelText("确定").setConfirmText("取消").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // isButtonClick blocks a second audit while one is in flight. It is
                            // cleared before the request and set back to true in both ShenHeInfo
                            // callbacks, and a tap while it is false only shows the loading
                            // dialog.
                            if (isButtonClick) {
                                isButtonClick = false;
                                shenHeInfo();
                            }else{
                                showLoadDialog();
                            }
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).show();
                }
                break;
            case R.id.baojiadan:
                if ("".equals(danId)) {
                    ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "没有单号无法生成报价单！");
                } else {
                    // The same isButtonClick guard applies to the convert request. BaoJiaInfo's
                    // success and failure callbacks both reset it.
                    if (isButtonClick) {
                        isButtonClick = false;
                        baoJiaInfo();
                    }else{
                        showLoadDialog();
                    }
                }
                break;
            case R.id.bootmRelative01:
                // Reopens MarketCatFoundActivity with the stored order id and customer id and the
                // name now shown at the bottom. The four finish calls then close the screens held
                // in those static fields, including this one.
                SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
                Intent inBackUp = new Intent(MarketCatMengLieBiaoActivity.this, MarketCatFoundActivity.class);
                inBackUp.putExtra("danId", sp.getString("danId"));
                inBackUp.putExtra("keId", sp.getString("keId"));
                inBackUp.putExtra("keNewName", keNameDiBu.getText().toString());
                startActivity(inBackUp);
                FinishSelectActivity.getInstance().finishActivity(MarketCatLieBiaoActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatFoundActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatMengLieBiaoActivity.activity);
                break;
            case R.id.zhiding:
                // Jumps the list back to its first row. Myadapter shows this button only while
                // rows at position 10 or beyond are being drawn.
                xListView.setSelection(0);
                break;
        }
    }

    /**
     * One-based page index sent as PageIndex. For example, after two load-mores without a refresh
     * it is 3, and an empty or failed load-more steps it back by one.
     */
    int page = 1;
    int isRefLodPag = 1;//上啦下啦 标识 1为下啦刷新

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and sets the mode to 1, so GetLianMengPeis replaces
        // the list instead of appending to it.
        page = 1;
        isRefLodPag = 1;
        getLianMengPeis(ziYouPeiSAG, page);
    }

    @Override
    public void onLoadMore() {
        // page advances before the request. GetLianMengPeis undoes the increment when the page
        // comes back empty, and onResponseFailed undoes it on failure, so the next load-more asks
        // for the same page again.
        isRefLodPag = 2;
        page++;
        getLianMengPeis(ziYouPeiSAG, page);
    }

    /**
     * Caches one list row's views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView image, yanJing;
        TextView name, keyong, jinjia, xiaoshou, numsround, nameInfo;
    }

    /**
     * The product the open dialog works on. It is set before the dialog and read again by every
     * later request and callback, so a new tap before a response arrives makes that response act
     * on the newer product.
     */
    LianMengPeiModle lianMengPeiNowModle;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatMengLieBiaoActivity.this);
        // The position from the list counts one leading row ahead of the adapter's items, so the
        // tapped row at position 1 maps to lianMengPeis index 0.
        lianMengPeiNowModle = lianMengPeis.get(position - 1);
        // With no stored order id there can be no existing line, so the dialog opens directly in
        // add mode (pagIsTianOrXiu 2). Otherwise judgeHaveMid asks the server first.
        if ("".equals(sp.getString("danId"))) {
            // The four branches differ only in their test and each builds the same add-mode
            // dialog. Because they are chained, a stock value that is neither literal must be
            // integer text after SubZero, or the parseInt test throws before any dialog opens.
            if ("有货".equals(lianMengPeiNowModle.getStkqty())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                // The dialog is shown first so that its window exists. Its size and content view
                // are then replaced by the custom layout.
                AlertDialog dialog = builder.show();
                // 获取屏幕高度，宽度
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // Copies the display size into the window attributes, so the dialog fills the
                // screen. On a 1080 by 1920 display it gets 1080 by 1920.
                lp.width = defaultDisplay.getWidth();
                lp.height = defaultDisplay.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                // An AlertDialog window can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft
                // keyboard away from EditTexts placed in it. Clearing the flag lets the entry
                // fields take keyboard input.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi = 2;
                pagIsTianOrXiu = 2;
                // onClickListener2 fills the dialog now with whatever prices are already stored.
                // GtHistoryMoney then calls it again with the fetched history, which rewrites the
                // fields and re-registers the listeners.
                onClickListener2(layout, dialog);
                getHistoryMoney(layout, dialog);
            } else if ("无货".equals(lianMengPeiNowModle.getStkqty())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                AlertDialog dialog = builder.show();
                // 获取屏幕高度，宽度
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = defaultDisplay.getWidth();
                lp.height = defaultDisplay.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi = 2;
                pagIsTianOrXiu = 2;
                onClickListener2(layout, dialog);
                getHistoryMoney(layout, dialog);
            } else if (Integer.parseInt(MyStringUtil.SubZero(lianMengPeiNowModle.getStkqty())) > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                AlertDialog dialog = builder.show();
                // 获取屏幕高度，宽度
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = defaultDisplay.getWidth();
                lp.height = defaultDisplay.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi = 2;
                pagIsTianOrXiu = 2;
                onClickListener2(layout, dialog);
                getHistoryMoney(layout, dialog);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                AlertDialog dialog = builder.show();
                // 获取屏幕高度，宽度
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = defaultDisplay.getWidth();
                lp.height = defaultDisplay.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi = 2;
                pagIsTianOrXiu = 2;
                onClickListener2(layout, dialog);
                getHistoryMoney(layout, dialog);
            }
        } else {
            judgeHaveMid(lianMengPeiNowModle);
        }
    }

    /**
     * Asks the server for this product's line in the stored order, identified by the "danId"
     * preference together with the product id, code, vendor id and default warehouse. The loading
     * dialog stays up until JudgeHaveMid answers.
     */
    public void judgeHaveMid(LianMengPeiModle lianMengPeiModle) {
        showLoadDialog();
        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatMengLieBiaoActivity.this);
        Paramats paramats = new Paramats("SalesOrderAction.GetSalOrderDetailByProd",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
        paramats.setParameter("customerId", keId);
        paramats.setParameter("prodId", lianMengPeiModle.getMyprodid().toString());
        paramats.setParameter("mid", sp.getString("danId"));
        paramats.setParameter("prodCode", lianMengPeiModle.getCode());
        paramats.setParameter("vendorId", lianMengPeiModle.getMyprodvendorid());
        paramats.setParameter("whid", lianMengPeiModle.getDefaultwhid().toString());

        // The callback reads lianMengPeiNowModle again rather than the argument, so both must
        // refer to the same product when the answer arrives.
        ApiCaller2 mApiCaller = new ApiCaller2(new JudgeHaveMid(this));
        mApiCaller.entrace(Constant.getErpUrl(MarketCatMengLieBiaoActivity.this), paramats,
                MarketCatMengLieBiaoActivity.this, false);
    }

    /**
     * Turns the order-line lookup into a dialog. Existing rows select edit mode (pagIsTianOrXiu
     * 1); no rows selects add mode (2). Every branch then sets pagJi to 2, fills the dialog and
     * requests price history.
     */
    private class JudgeHaveMid
            extends DefaultHttpCallback {

        public JudgeHaveMid(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // The loading dialog is dismissed before parsing, so it closes even when the try block
            // below fails and no entry dialog opens.
            dismissLoadDialog();
            try {
                ReturnValue result = MyGsonUtils.parseJSON(response, ReturnValue.class);

                // Each table is copied only when its value is not empty. isJudgeHaveModles is
                // cleared first, but an empty dtProduct leaves the previous product's rows in
                // peiLianMengInfos.
                isJudgeHaveModles.clear();
                if (!"".equals(result.getReturnItemValue("dtSalOrderDetail"))) {
                    isJudgeHaveModles.addAll(result.getPersons("dtSalOrderDetail",
                            JudgeHaveMidModel.class));
                }

                if (!"".equals(result.getReturnItemValue("dtProduct"))) {
                    peiLianMengInfos.clear();
                    peiLianMengInfos.addAll(result.getPersons("dtProduct",
                            PeiLianMengInfoModle.class));
                }
                // Edit mode needs at least one row, because later code reads
                // isJudgeHaveModles.get(0) for the line id, quantity and purprice. Any exception
                // in this block, such as the stock parseInt, is caught below and ignored, which
                // leaves no dialog open.
                if (isJudgeHaveModles.size() != 0 && !"".equals(result.getReturnItemValue("dtSalOrderDetail"))) {//单内已经存在
                    if ("有货".equals(lianMengPeiNowModle.getStkqty())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                        View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                        AlertDialog dialog = builder.show();
                        // 获取屏幕高度，宽度
                        Display defaultDisplay = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = defaultDisplay.getWidth();
                        lp.height = defaultDisplay.getHeight();
                        dialog.getWindow().setAttributes(lp);
                        dialog.getWindow().setContentView(layout);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        pagJi = 2;
                        // Mode 1 makes onClickListener2 prefill the quantity from the existing
                        // line and send the OK press to getXiuMengPeis instead of an insert.
                        pagIsTianOrXiu = 1;
                        onClickListener2(layout, dialog);
                        getHistoryMoney(layout, dialog);
                    } else if ("无货".equals(lianMengPeiNowModle.getStkqty())) {
                        // Both results of the isexigence test open the same edit-mode dialog. The
                        // test still needs at least one row in isJudgeHaveModles, which the
                        // surrounding condition guarantees.
                        if ("1".equals(MyStringUtil.SubZero(isJudgeHaveModles.get(0).getIsexigence()))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                            View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                            AlertDialog dialog = builder.show();
                            // 获取屏幕高度，宽度
                            Display defaultDisplay = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = defaultDisplay.getWidth();
                            lp.height = defaultDisplay.getHeight();
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setContentView(layout);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 1;
                            onClickListener2(layout, dialog);
                            getHistoryMoney(layout, dialog);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                            View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                            AlertDialog dialog = builder.show();
                            // 获取屏幕高度，宽度
                            Display defaultDisplay = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = defaultDisplay.getWidth();
                            lp.height = defaultDisplay.getHeight();
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setContentView(layout);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 1;
                            onClickListener2(layout, dialog);
                            getHistoryMoney(layout, dialog);
                        }
                    } else if (Integer.parseInt(MyStringUtil.SubZero(lianMengPeiNowModle.getStkqty())) > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                        View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                        AlertDialog dialog = builder.show();
                        // 获取屏幕高度，宽度
                        Display defaultDisplay = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = defaultDisplay.getWidth();
                        lp.height = defaultDisplay.getHeight();
                        dialog.getWindow().setAttributes(lp);
                        dialog.getWindow().setContentView(layout);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        pagJi = 2;
                        pagIsTianOrXiu = 1;
                        onClickListener2(layout, dialog);
                        getHistoryMoney(layout, dialog);
                    } else {
                        if ("1".equals(MyStringUtil.SubZero(isJudgeHaveModles.get(0).getIsexigence()))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                            View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                            AlertDialog dialog = builder.show();
                            // 获取屏幕高度，宽度
                            Display defaultDisplay = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = defaultDisplay.getWidth();
                            lp.height = defaultDisplay.getHeight();
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setContentView(layout);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 1;
                            onClickListener2(layout, dialog);
                            getHistoryMoney(layout, dialog);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                            View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                            AlertDialog dialog = builder.show();
                            // 获取屏幕高度，宽度
                            Display defaultDisplay = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = defaultDisplay.getWidth();
                            lp.height = defaultDisplay.getHeight();
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setContentView(layout);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 1;
                            onClickListener2(layout, dialog);
                            getHistoryMoney(layout, dialog);
                        }

                    }
                } else {//单内不存在
                    if ("有货".equals(lianMengPeiNowModle.getStkqty())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                        View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                        AlertDialog dialog = builder.show();
                        // 获取屏幕高度，宽度
                        Display defaultDisplay = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = defaultDisplay.getWidth();
                        lp.height = defaultDisplay.getHeight();
                        dialog.getWindow().setAttributes(lp);
                        dialog.getWindow().setContentView(layout);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        pagJi = 2;
                        pagIsTianOrXiu = 2;
                        onClickListener2(layout, dialog);
                        getHistoryMoney(layout, dialog);
                    } else if ("无货".equals(lianMengPeiNowModle.getStkqty())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                        View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                        AlertDialog dialog = builder.show();
                        // 获取屏幕高度，宽度
                        Display defaultDisplay = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = defaultDisplay.getWidth();
                        lp.height = defaultDisplay.getHeight();
                        dialog.getWindow().setAttributes(lp);
                        dialog.getWindow().setContentView(layout);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        pagJi = 2;
                        pagIsTianOrXiu = 2;
                        onClickListener2(layout, dialog);
                        getHistoryMoney(layout, dialog);
                    } else if (Integer.parseInt(MyStringUtil.SubZero(lianMengPeiNowModle.getStkqty())) > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                        View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                        AlertDialog dialog = builder.show();
                        // 获取屏幕高度，宽度
                        Display defaultDisplay = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = defaultDisplay.getWidth();
                        lp.height = defaultDisplay.getHeight();
                        dialog.getWindow().setAttributes(lp);
                        dialog.getWindow().setContentView(layout);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        pagJi = 2;
                        pagIsTianOrXiu = 2;
                        onClickListener2(layout, dialog);
                        getHistoryMoney(layout, dialog);
                    } else {
                        // Whether or not dtProduct returned rows, the same add-mode dialog opens.
                        // peiLianMengInfos is only filled here and is not read elsewhere in this
                        // class.
                        if (peiLianMengInfos.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                            View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                            AlertDialog dialog = builder.show();
                            // 获取屏幕高度，宽度
                            Display defaultDisplay = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = defaultDisplay.getWidth();
                            lp.height = defaultDisplay.getHeight();
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setContentView(layout);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 2;
                            onClickListener2(layout, dialog);
                            getHistoryMoney(layout, dialog);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                            View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                            AlertDialog dialog = builder.show();
                            // 获取屏幕高度，宽度
                            Display defaultDisplay = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = defaultDisplay.getWidth();
                            lp.height = defaultDisplay.getHeight();
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setContentView(layout);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 2;
                            onClickListener2(layout, dialog);
                            getHistoryMoney(layout, dialog);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onResponseFailed(String response) {
            // A failure closes the loading dialog and shows the server Message when the body
            // parses as a ReturnValue. Otherwise it shows the generic server error, and no entry
            // dialog opens.
            dismissLoadDialog();
            ReturnValue personVV = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (personVV != null) {
                ToastUtil.showToast(getApplicationContext(), personVV.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(),
                        getString(R.string.server_error));
            }
        }
    }

    /**
     * Rows of dtLastPrice from the latest history response. The list is kept unchanged when that
     * item comes back empty, so it can still hold an earlier product's rows.
     */
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<>();
    /**
     * Existing order lines for the tapped product. Only JudgeHaveMid refreshes this list, so on
     * the no-order path it still holds whatever the last lookup left.
     */
    ArrayList<JudgeHaveMidModel> isJudgeHaveModles = new ArrayList<>();
    ArrayList<PeiLianMengInfoModle> peiLianMengInfos = new ArrayList<>();

    /**
     * Requests price history and the named price table for lianMengPeiNowModle's product,
     * warehouse and the current customer. The layout and dialog are handed to the callback so it
     * can refill that same dialog.
     */
    public void getHistoryMoney(View
                                        layout, AlertDialog dialog) {
        Paramats paramats = new Paramats("SalesOrderAction.GetProductPriceInfoByProdId", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("prodId", lianMengPeiNowModle.getMyprodid().toString());
        paramats.setParameter("whid", lianMengPeiNowModle.getDefaultwhid().toString());
        paramats.setParameter("customerId", keId);
        // Each request gets its own callback holding that dialog's layout, so a late response
        // refills the dialog it was made for, even if that dialog has since been closed.
        ApiCaller2 mApiCaller = new ApiCaller2(new GtHistoryMoney(this, layout, dialog));
        mApiCaller.entrace(Constant.getErpUrl(MarketCatMengLieBiaoActivity.this), paramats, MarketCatMengLieBiaoActivity.this, false);
    }

    /**
     * Chooses which filler GtHistoryMoney calls: 2 selects onClickListener2 and any other value
     * selects onClickListener3. Every caller in this class sets it to 2 before calling
     * getHistoryMoney.
     */
    int pagJi;
    int pagIsTianOrXiu = 0;//0为默认 1为修  2为天

    /**
     * Derives the shang* prices and the popup's label and price lists from one response, then
     * refills the dialog. The loading dialog is not involved here because getHistoryMoney never
     * shows it.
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
        public void onResponseSuccess(String response) {
            ReturnValue result = MyGsonUtils.parseJSON(response, ReturnValue.class);
            // An empty dtLastPrice leaves selectPeiHistorys holding the previous rows. The same
            // empty test is repeated below, so those stale rows are not used for the prices.
            if (!"".equals(result.getReturnItemValue("dtLastPrice"))) {
                selectPeiHistorys.clear();
                selectPeiHistorys.addAll(result.getPersons("dtLastPrice", SelectPeiHistoryModle.class));
            }
            // When there is no existing line, or its purprice parses to 0 or less, the prices come
            // from history. Otherwise the line's own purprice is used, and the other two prices
            // keep their current values.
            if (isJudgeHaveModles == null || isJudgeHaveModles.size() == 0 || MyIntegerUtils.parseDouble(isJudgeHaveModles.get(0).getPurprice()) <= 0) {
                if (!"".equals(result.getReturnItemValue("dtLastPrice")) && selectPeiHistorys.size() != 0) {
                    shangJinJia = selectPeiHistorys.get(0).getPurlastprice();
                    shangShouJia = selectPeiHistorys.get(0).getLastsaleprice();
                    shangBaoJia = selectPeiHistorys.get(0).getQoutedprice();
                    // Each history price is normalised the same way. Empty text becomes
                    // formatDouble(0.00), and plain numbers such as "12.5" become
                    // formatDouble(12.5). Text containing "*" is kept exactly as received, because
                    // parseDouble would reject it.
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
                    // With no history rows, all three prices are set to the literal "0.00" rather
                    // than a formatted value.
                    shangBaoJia = "0.00";
                    shangJinJia = "0.00";
                    shangShouJia = "0.00";
                }
            } else {
                // Edit mode with a positive stored purprice. The purchase field shows that price,
                // and shangShouJia and shangBaoJia keep whatever the previous product left.
                shangJinJia = isJudgeHaveModles.get(0).getPurprice();
            }

            // Refills the dialog with the new prices. This also rewrites the quantity and
            // sale-price fields, replacing anything typed before the response arrived.
            if (pagJi == 2) {
                onClickListener2(view, dialog);
            } else {
                onClickListener3(view, dialog);
            }

            // Each map in productPriceInfo is flattened into two parallel lists, one entry per map
            // key. For example, one map {A:10, B:12} gives keys [A, B] and values [10, 12]. The
            // popup shows each pair and a pick uses the value.
            listKeyMomey.clear();
            listValuesMomey.clear();
            List<Map<String, Object>> ls = result.getDataTableFieldValue("productPriceInfo");
            if (ls != null) {
                for (Map<String, Object> map : ls) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {

                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        listKeyMomey.add(key);
                        listValuesMomey.add(value);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String response) {
            // Only an unparseable body shows the server-error toast. A parsed failure passes
            // silently and leaves the dialog with the prices it already shows.
            ReturnValue personVV = GsonUtil.getPerson(response, ReturnValue.class);
            if (personVV == null) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * True while no audit or convert request is in flight. onClick clears it before starting one,
     * and the four ShenHeInfo and BaoJiaInfo callbacks set it back.
     */
    private boolean isButtonClick = true;

    /**
     * Binds the entry dialog: the vendor name (read-only), available stock, purchase price
     * (keyong4), quantity (keyong5) and sale price (keyong6, starting from the product's price).
     * In add mode it calls getTianMengPeis and in edit mode getXiuMengPeis. It runs twice per
     * dialog, so every step here must be repeatable.
     */
    public void onClickListener2(View layout, AlertDialog dialog) {
        // Keeps the soft keyboard up whenever the dialog window has focus, which suits the
        // keyboard-first entry fields.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        RelativeLayout relative02 = (RelativeLayout) layout.findViewById(R.id.relative02);
        RelativeLayout relative022 = (RelativeLayout) layout.findViewById(R.id.relative022);
        TextView yanJingOk = (TextView) layout.findViewById(R.id.ok);
        TextView yanJingCancle = (TextView) layout.findViewById(R.id.cancle);
        TextView keyong = (TextView) layout.findViewById(R.id.keyong);
        TextView keyong1 = (TextView) layout.findViewById(R.id.oldCaiMoney);
        TextView keyong2 = (TextView) layout.findViewById(R.id.oldMoney);
        ImageView imageXiaLa = (ImageView) layout.findViewById(R.id.xiaLaImage);
        final EditText keyong3 = (EditText) layout.findViewById(R.id.gongYingShangEdit);
        final EditText keyong4 = (EditText) layout.findViewById(R.id.jinJiaEdit);
        // Focuses the purchase-price field so the keyboard opens on it when the dialog appears.
        keyong4.requestFocus();
        final EditText keyong5 = (EditText) layout.findViewById(R.id.numsEdit);
        final EditText keyong6 = (EditText) layout.findViewById(R.id.xiaoshouEdit);
        keyong3.setText(ziYouPeiSAG.getMengName());
        keyong.setText(lianMengPeiNowModle.getStkqty());
        keyong3.setEnabled(false);
        keyong4.setText(shangJinJia);
        keyong6.setText(lianMengPeiNowModle.getPrice().toString());
        keyong1.setText(shangJinJia);
        keyong2.setText(shangShouJia);
        // Edit mode prefills the quantity of the first existing line, and add mode leaves it blank
        // for the user to type.
        if (pagIsTianOrXiu == 1) {
            keyong5.setText(isJudgeHaveModles.get(0).getQty().toString());
        } else {
            keyong5.setText("");
        }

        // Tapping a price row copies the stored history price back into its field. This undoes
        // user edits without making a new request.
        relative02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keyong6.setText(shangShouJia);
            }
        });

        relative022.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keyong4.setText(shangJinJia);
            }
        });

        yanJingCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yanJingOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only quantity and sale price are checked for emptiness. An empty purchase price
                // reaches parseDouble, which throws, and the catch shows the format toast.
                if (!"".equals(keyong5.getText().toString()) && !"".equals(keyong6.getText().toString())) {
                    try {//数量、进价、销售价不能为0
                        if (pagIsTianOrXiu == 1) {
                            // Rejects the exact quantity text "0" and any sale or purchase price
                            // at or below 0. For example, a quantity of 2 with prices 15 and 10
                            // passes, while a sale price of "0.0" fails. The quantity is compared
                            // as text, so only "0" itself is caught by that part of the test.
                            if ("0".equals(keyong5.getText().toString()) || Double.parseDouble(keyong6.getText().toString()) <= 0 || Double.parseDouble(keyong4.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "数量或者价格不能修改为0！");
                            } else {
                                getXiuMengPeis(keyong5.getText().toString(), keyong6.getText().toString(), keyong4.getText().toString(), dialog);
                            }
                        } else {
                            if ("0".equals(keyong5.getText().toString()) || Double.parseDouble(keyong6.getText().toString()) <= 0 || Double.parseDouble(keyong4.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "数量或者价格不能为0！");
                            } else {
                                getTianMengPeis(keyong5.getText().toString(), keyong6.getText().toString(), keyong4.getText().toString(), dialog);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "数据格式不正确！");
                    }
                } else {
                    ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "数量或者价格不能为空！");
                }
            }
        });


        // Hides the keyboard first so the dropdown is not covered. It then builds a new popup on
        // each tap from the current listKeyMomey and listValuesMomey.
        imageXiaLa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                View inflate = LayoutInflater.from(MarketCatMengLieBiaoActivity.this)
                        .inflate(R.layout.pop_menulist, null);
                ListView listView = (ListView) inflate.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) inflate.findViewById(R.id.linearall);
                TextView textView1 = (TextView) inflate.findViewById(R.id.xiaoshoulishi);
                TextView textView2 = (TextView) inflate.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                mAdapter1 = new Myadapter1();

                listView.setAdapter(mAdapter1);

                // The popup spans the sale-price row plus the field's width, for example 200 px
                // plus 300 px gives 500 px. Both widths are measured at tap time, after layout.
                final PopupWindow popupW = new PopupWindow(inflate, relative02.getWidth() + keyong6.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Setting a background drawable, even a transparent one, together with
                // outside-touchable lets a tap outside the popup close it.
                popupW.setBackgroundDrawable(new ColorDrawable(0));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(keyong6, 0, 0);

                // These two links open the search screens without any extras, and they leave the
                // popup open.
                textView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MarketCatMengLieBiaoActivity.this, MarketCatLieBiaoSearchActivity.class);
                        startActivity(intent);
                    }
                });

                textView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MarketCatMengLieBiaoActivity.this, MarketCatCaiSearchActivity.class);
                        startActivity(intent);
                    }
                });

                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Uses the position directly as the list index, because Myadapter1's
                        // getItem returns null. The chosen value replaces the sale price.
                        keyong6.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });
            }
        });

    }

    /**
     * An alternative binding for the same dialog layout. It submits through getTianJiPeis or
     * getXiuJiPeis, and its history links pass the customer and product ids.
     */
    public void onClickListener3(View layout, AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText jinJiaEdit = (EditText) layout.findViewById(R.id.jinJiaEdit);
        TextView yuanJia = (TextView) layout.findViewById(R.id.oldCaiMoney);
        RelativeLayout linearLayoutJia = (RelativeLayout) layout.findViewById(R.id.relative022);
        final EditText numsEdit = (EditText) layout.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) layout.findViewById(R.id.xiaoshouEdit);
        TextView shouyuanJia = (TextView) layout.findViewById(R.id.oldMoney);
        RelativeLayout linearLayoutShou = (RelativeLayout) layout.findViewById(R.id.relative02);
        ImageView xiaLaImage = (ImageView) layout.findViewById(R.id.xiaLaImage);
        TextView ok = (TextView) layout.findViewById(R.id.ok);
        TextView cancle = (TextView) layout.findViewById(R.id.cancle);

        // These registrations are replaced below, because a View keeps only its latest click
        // listener. The anonymous listeners are the ones that take effect.
        linearLayoutJia.setOnClickListener(this);
        linearLayoutShou.setOnClickListener(this);
        ok.setOnClickListener(this);
        cancle.setOnClickListener(this);

        yuanJia.setText(shangJinJia);
        shouyuanJia.setText(shangShouJia);
        jinJiaEdit.setText(shangJinJia);
        xiaoshouEdit.setText(lianMengPeiNowModle.getPrice().toString());
        yuanJia.setText(shangJinJia);
        shouyuanJia.setText(shangShouJia);
        // As in onClickListener2, mode 1 takes the quantity from the first existing line, which
        // must exist.
        if (pagIsTianOrXiu == 1) {
            numsEdit.setText(isJudgeHaveModles.get(0).getQty().toString());
        } else {
            numsEdit.setText("");
        }

        linearLayoutShou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoshouEdit.setText(shangShouJia);
            }
        });

        linearLayoutJia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jinJiaEdit.setText(shangJinJia);
            }
        });

        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty, so an empty purchase price gets the
                // empty-input toast here rather than the format toast.
                if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString()) && !"".equals(jinJiaEdit.getText().toString())) {
                    try {//数量、进价、销售价不能为0
                        if (pagIsTianOrXiu == 1) {
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0 || Double.parseDouble(jinJiaEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "数量或者价格不能修改为0！");
                            } else {
                                // Edit mode sends the first existing line's id to the
                                // UpdateExigenceDetail action.
                                getXiuJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);
                            }
                        } else {
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0 || Double.parseDouble(jinJiaEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "数量或者价格不能为0！");
                            } else {
                                getTianJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "数据格式不正确！");
                    }
                } else {
                    ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "数量或者价格不能为空！");
                }
            }
        });

        xiaLaImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                View inflate = LayoutInflater.from(MarketCatMengLieBiaoActivity.this)
                        .inflate(R.layout.pop_menulist, null);
                ListView listView = (ListView) inflate.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) inflate.findViewById(R.id.linearall);
                TextView textView1 = (TextView) inflate.findViewById(R.id.xiaoshoulishi);
                TextView textView2 = (TextView) inflate.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                mAdapter1 = new Myadapter1();

                listView.setAdapter(mAdapter1);

                final PopupWindow popupW = new PopupWindow(inflate, linearLayoutShou.getWidth() + xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(0));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);

                textView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This link passes the customer id, the product's prodid and the customer
                        // name shown at the bottom, then closes the popup.
                        Intent intent = new Intent(MarketCatMengLieBiaoActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", lianMengPeiNowModle.getProdid().toString());
                        intent.putExtra("keName", keNameDiBu1);
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });

                textView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MarketCatMengLieBiaoActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", lianMengPeiNowModle.getProdid().toString());
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });

                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Parallel lists filled by GtHistoryMoney. Index i of each describes the same popup row, and
     * both are cleared together before every refill.
     */
    List<Object> listKeyMomey = new ArrayList<>();
    List<Object> listValuesMomey = new ArrayList<>();
    Myadapter1 mAdapter1;

    /**
     * Adapter for the price popup. Its row count follows listValuesMomey, and each row shows a
     * label from listKeyMomey at the same index.
     */
    class Myadapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            return listValuesMomey.size();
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
            ViewHolder1 viewHolder = null;
            if (convertView == null) {
                viewHolder = new MarketCatMengLieBiaoActivity.ViewHolder1();
                convertView = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(
                        R.layout.popupwindow1_markcat, null);
                viewHolder.baojia = (TextView) convertView.findViewById(R.id.baojia);
                viewHolder.jiageMoney = (TextView) convertView.findViewById(R.id.jiageMoney);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MarketCatMengLieBiaoActivity.ViewHolder1) convertView.getTag();
            }

            // Both lists are indexed by the same position, so they must always have equal length,
            // which the paired adds in GtHistoryMoney ensure.
            viewHolder.baojia.setText(listKeyMomey.get(position).toString());
            viewHolder.jiageMoney.setText(listValuesMomey.get(position).toString());
            return convertView;
        }
    }

    class ViewHolder1 {

        TextView baojia, jiageMoney;
    }

    RelativeLayout bootmRelative;

    /**
     * Adapter for the product rows in lianMengPeis. getItem and getItemId are placeholders, so
     * click handlers index lianMengPeis themselves.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lianMengPeis.size();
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.item_marketmengcatliebiao, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.yanJing = (ImageView) convertView.findViewById(R.id.image01);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);
                viewHolder.numsround = (TextView) convertView.findViewById(R.id.numsround);
                viewHolder.keyong = (TextView) convertView.findViewById(R.id.keyong);
                viewHolder.jinjia = (TextView) convertView.findViewById(R.id.jinjia);
                viewHolder.xiaoshou = (TextView) convertView.findViewById(R.id.xiaoshou);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The image field may list several comma-separated paths, and only the first is shown.
            // For example, "a.jpg,b.jpg" displays "a.jpg".
            String[] split = lianMengPeis.get(position).getDefaultimage().split(",");
            if ("".equals(lianMengPeis.get(position).getDefaultimage())) {
                viewHolder.image.setImageResource(R.mipmap.pictures_no);
            } else {
                MyUILUtils.displayImage(split[0], viewHolder.image);
            }
            // The two spaces between code and name are added only when the code is non-empty.
            if ("".equals(lianMengPeis.get(position).getCode())) {
                viewHolder.name.setText(lianMengPeis.get(position).getCode() + lianMengPeis.get(position).getName());
            } else {
                viewHolder.name.setText(lianMengPeis.get(position).getCode() + "  " + lianMengPeis.get(position).getName());
            }

            // Joins the detail fields with two spaces each in a fixed order, so a missing field
            // still leaves its separators.
            viewHolder.nameInfo.setText(lianMengPeis.get(position).getDrawingno() + "  " + lianMengPeis.get(position).getFitcarname() + "  " + lianMengPeis.get(position).getAddressname() + "  " + lianMengPeis.get(position).getSpec() + "  " + lianMengPeis.get(position).getFeaturecodes() + "  " + lianMengPeis.get(position).getBrandname());
            // Stock text is passed through SubZero before display, the same transformation the tap
            // handlers apply before parsing it.
            viewHolder.keyong.setText("可用量：" + MyStringUtil.SubZero(lianMengPeis.get(position).getStkqty()));
            viewHolder.jinjia.setText("进价(联盟)：￥" + lianMengPeis.get(position).getPrice().toString());
            viewHolder.xiaoshou.setText("销售价：￥" + lianMengPeis.get(position).getCuslevelprice().toString());
            // The image01 view shows only when isrelate, after SubZero, is exactly "1".
            if ("1".equals(MyStringUtil.SubZero(lianMengPeis.get(position).getIsrelate()))) {
                viewHolder.yanJing.setVisibility(View.VISIBLE);
            } else {
                viewHolder.yanJing.setVisibility(View.INVISIBLE);
            }
            // The scroll-to-top button follows the row being drawn: drawing position 12 shows it
            // and drawing position 3 hides it. Its state therefore tracks the most recently drawn
            // row, not the first visible one.
            if (position >= 10) {
                zhiDing.setVisibility(View.VISIBLE);
            } else {
                zhiDing.setVisibility(View.GONE);
            }

            // A thumbnail tap with no image runs the same flow as a row tap. With an image it
            // opens ImageDisposeActivity for the product instead.
            viewHolder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(lianMengPeis.get(position).getDefaultimage())) {
                        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatMengLieBiaoActivity.this);
                        // The position here is the adapter index, so unlike onItemClick there is
                        // no minus one.
                        lianMengPeiNowModle = lianMengPeis.get(position);
                        if ("".equals(sp.getString("danId"))) {
                            if ("有货".equals(lianMengPeiNowModle.getStkqty())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                                View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                                AlertDialog dialog = builder.show();
                                // 获取屏幕高度，宽度
                                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                lp.width = defaultDisplay.getWidth();
                                lp.height = defaultDisplay.getHeight();
                                dialog.getWindow().setAttributes(lp);
                                dialog.getWindow().setContentView(layout);
                                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                pagJi = 2;
                                pagIsTianOrXiu = 2;
                                onClickListener2(layout, dialog);
                                getHistoryMoney(layout, dialog);
                            } else if ("无货".equals(lianMengPeiNowModle.getStkqty())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                                View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                                AlertDialog dialog = builder.show();
                                // 获取屏幕高度，宽度
                                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                lp.width = defaultDisplay.getWidth();
                                lp.height = defaultDisplay.getHeight();
                                dialog.getWindow().setAttributes(lp);
                                dialog.getWindow().setContentView(layout);
                                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                pagJi = 2;
                                pagIsTianOrXiu = 2;
                                onClickListener2(layout, dialog);
                                getHistoryMoney(layout, dialog);
                            } else if (Integer.parseInt(MyStringUtil.SubZero(lianMengPeiNowModle.getStkqty())) > 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                                View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                                AlertDialog dialog = builder.show();
                                // 获取屏幕高度，宽度
                                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                lp.width = defaultDisplay.getWidth();
                                lp.height = defaultDisplay.getHeight();
                                dialog.getWindow().setAttributes(lp);
                                dialog.getWindow().setContentView(layout);
                                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                pagJi = 2;
                                pagIsTianOrXiu = 2;
                                onClickListener2(layout, dialog);
                                getHistoryMoney(layout, dialog);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatMengLieBiaoActivity.this);
                                View layout = LayoutInflater.from(MarketCatMengLieBiaoActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                                AlertDialog dialog = builder.show();
                                // 获取屏幕高度，宽度
                                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                lp.width = defaultDisplay.getWidth();
                                lp.height = defaultDisplay.getHeight();
                                dialog.getWindow().setAttributes(lp);
                                dialog.getWindow().setContentView(layout);
                                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                pagJi = 2;
                                pagIsTianOrXiu = 2;
                                onClickListener2(layout, dialog);
                                getHistoryMoney(layout, dialog);
                            }
                        } else {
                            judgeHaveMid(lianMengPeiNowModle);
                        }
                    } else {
                        // The viewer receives the product id, starting index "0" and mode "2".
                        Intent intent = new Intent(MarketCatMengLieBiaoActivity.this, ImageDisposeActivity.class);
                        intent.putExtra("peiId", lianMengPeis.get(position).getMyprodid().toString());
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
     * Sends one page of the vendor product search built from the criteria in sag. The response
     * goes to GetLianMengPeis, which reads isRefLodPag to decide whether to replace or append.
     */
    public void getLianMengPeis(ZiYouPeiSAG sag, int pageIndex) {
        try {
            showLoadDialog();
            Paramats paramats = new Paramats("ProductsAction.SearchRelationVendorProducts",
                    mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", userToken);
            paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
            paramats.setParameter("vendorXpartsId", sag.getMengId());
            paramats.setParameter("customerId", sag.getKeId());
            paramats.setParameter("drawingno", sag.getTuHao());
            paramats.setParameter("brandname", sag.brandname);
            // The text criteria are URL-decoded before sending, for example "a%20b" becomes "a b"
            // and "+" becomes a space. decode throws if the text has a malformed escape, which
            // lands in the catch below.
            paramats.setParameter("name", URLDecoder.decode(sag.getPeiName(), "utf-8"));
            paramats.setParameter("fitcarname", URLDecoder.decode(sag.getCheName(), "utf-8"));
            paramats.setParameter("prodSpec", URLDecoder.decode(sag.getGuiGe(), "utf-8"));
            paramats.setParameter("prodBrand", URLDecoder.decode(sag.getCanDiName(), "utf-8"));
            paramats.setParameter("prodCode", sag.getBianMa());
            paramats.setParameter("isZeroQty", sag.getIsGuoLv());
            Pager pager = new Pager();
            pager.PageIndex = pageIndex;
            // Ten rows per page, so page n covers rows 10(n-1) to 10n-1. For example, page 3
            // covers rows 20 to 29.
            pager.PageSize = 10;
            paramats.Pager = pager;
            ApiCaller2 mApiCaller = new ApiCaller2(new GetLianMengPeis(this));
            mApiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
        } catch (Exception e) {
            Log.e(e.toString());
        }
    }

    /**
     * Applies a search page to lianMengPeis and tells the XListView to stop its spinners. The
     * value passed to setResult is -1 for an empty refresh, -2 for an empty load-more, and
     * otherwise the row count.
     */
    private class GetLianMengPeis
            extends DefaultHttpCallback {

        public GetLianMengPeis(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            try {
                dismissLoadDialog();
                ReturnValue result = MyGsonUtils.parseJSON(response, ReturnValue.class);
                // pers is fetched before the mode check. The load-more branch calls size() on it
                // directly, so an exception there is caught and only logged.
                List<LianMengPeiModle> pers = result.getPersons("dtRelateProduct", LianMengPeiModle.class);
                if (isRefLodPag == 1) {
                    // A refresh changes the list only when dtRelateProduct is not the empty
                    // string. An empty result keeps the old rows and stops the spinners.
                    if (!"".equals(result.getReturnItemValue("dtRelateProduct"))) {
                        if (pers == null || pers.size() == 0) {
                            xListView.stopRefresh();
                            xListView.setResult(-1);
                            xListView.stopLoadMore();
                        } else {
                            // A non-empty refresh replaces all rows, so load-more resumes from
                            // page 1.
                            lianMengPeis.clear();
                            lianMengPeis.addAll(pers);
                            mAdapter.notifyDataSetChanged();
                            xListView.stopRefresh();
                            xListView.setResult(pers.size());
                            xListView.stopLoadMore();
                            if (pers.size() == 0) {
                                ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "查找不到相关产品信息!");
                            }
                        }
                    }
                } else if (isRefLodPag == 2) {
                    // On load-more, an empty page keeps the rows already loaded, steps page back
                    // and stops the footer.
                    if (pers.size() == 0) {
                        page--;
                        xListView.setResult(-2);
                        xListView.stopLoadMore();
                    } else {
                        lianMengPeis.addAll(pers);
                        mAdapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(pers.size());
                        xListView.stopLoadMore();
                    }
                }
            } catch (Exception e) {
                Log.e("错误---" + e);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            // Failure shows the server Message when parseable, otherwise the generic error. Either
            // way the loading dialog closes.
            ReturnValue personVV = GsonUtil.getPerson(response, ReturnValue.class);
            if (personVV != null) {
                ToastUtil.showToast(getApplicationContext(), personVV.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
            // Undoes a load-more's page increment so the same page is retried, for example 3 goes
            // back to 2. page stays 1 after a failed refresh.
            if (page > 1) {
                page--;
            }
            xListView.stopRefresh();
            xListView.setResult(-1);
            xListView.stopLoadMore();
        }
    }

    /**
     * Updates the existing line (id from isJudgeHaveModles.get(0)) in the order danId with the new
     * quantity, sale price and purchase price. The vendor id is sent empty.
     */
    public void getXiuJiPeis(String nums, String xiaoshouPic, String jinjiaPic, AlertDialog dialog) {
        showLoadDialog();
        Paramats para = new Paramats("SalesOrderAction.UpdateExigenceDetail",
                mUser.rentid);
        para.setParameter("rentid", mUser.rentid);
        para.setParameter("chainid", mUser.chainid);
        para.setParameter("userid", mUser.userid);
        para.setParameter("usertoken", userToken);

        para.setParameter("prodId", lianMengPeiNowModle.getMyprodid().toString());
        para.setParameter("qty", nums);
        para.setParameter("price", xiaoshouPic);
        para.setParameter("purprice", jinjiaPic);
        para.setParameter("mid", danId);
        para.setParameter("id", isJudgeHaveModles.get(0).getId().toString());
        para.setParameter("vendorId", "");

        ApiCaller2 mApiCaller = new ApiCaller2(new GetXiuJiPeis(this, dialog, nums, xiaoshouPic));
        mApiCaller.entrace(Constant.getErpUrl(this), para, this, false);
    }

    /**
     * Carries the submitted quantity and sale price to the success handler, which needs them to
     * adjust the running total.
     */
    class GetXiuJiPeis extends DefaultHttpCallback {
        String nums = "", xiaoshouPic = "";
        AlertDialog dialog;

        public GetXiuJiPeis(Context context, AlertDialog dialog, String nums, String xiaoshouPic) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.xiaoshouPic = xiaoshouPic;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "修改成功");
            dialog.dismiss();
            // For every selectPeiInfos entry with this product's id, the total moves by the new
            // value minus the old value. For example, 2 × 10 = 20 becoming 3 × 12 = 36 adds 16.
            // Both branches compute the same result, and without a match the total stays the same.
            // nums must be integer text for parseInt.
            for (int i = 0; i < selectPeiInfos.size(); i++) {
                if (selectPeiInfos.get(i).getSelectPeiId().toString().equals(lianMengPeiNowModle.getMyprodid().toString())) {
                    Double jieQianGeLi = Integer.parseInt(selectPeiInfos.get(i).getSelectNums()) * Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());
                    Double nowGeLi = Integer.parseInt(nums) * Double.parseDouble(xiaoshouPic);
                    if (jieQianGeLi < nowGeLi) {
                        allDiJiaGe = allDiJiaGe + (nowGeLi - jieQianGeLi);
                    } else {
                        allDiJiaGe = allDiJiaGe - (jieQianGeLi - nowGeLi);
                    }
                    selectPeiInfos.get(i).setSelectNums(nums);
                    selectPeiInfos.get(i).setPeiMoney(xiaoshouPic);
                }
            }
            jiaGeDiBu.setText("￥" + StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            // The line count is saved unchanged, because an edit does not add a line. The amount
            // and the entry list are saved so the next screen reloads the same state.
            sp.putString("numsRound", allDiNums + "");
            sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe + ""));
            Gson gson = new Gson();
            String s = gson.toJson(selectPeiInfos);
            sp.putString("selectPeiInfos", s);
            // Notifies local receivers registered for this action, passing pag "1" and the current
            // order id.
            Intent inBroadCast = new Intent("jason.broadcast.CJ");
            inBroadCast.putExtra("pag", "1");
            inBroadCast.putExtra("danId", sp.getString("danId"));
            lbm.sendBroadcast(inBroadCast);
            // Reloads page 1 so the rows show the server's updated figures.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String response) {
            // On failure the entry dialog closes as well as the loading dialog, and the totals are
            // left untouched.
            ReturnValue personVV = GsonUtil.getPerson(response, ReturnValue.class);
            if (personVV != null) {
                ToastUtil.showToast(getApplicationContext(), personVV.Message);
                dismissLoadDialog();
                dialog.dismiss();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                dialog.dismiss();
            }
        }
    }

    /**
     * Edit path from onClickListener2. It calls EditSaleOrderDetial with the line id and sends the
     * purchase price as orprice. No order id is sent.
     */
    public void getXiuMengPeis(String nums, String xiaoshouPic, String jinjiaPic, AlertDialog dialog) {
        showLoadDialog();
        Paramats para = new Paramats("EditSaleOrderDetial",
                mUser.rentid);
        para.setParameter("rentid", mUser.rentid);
        para.setParameter("chainid", mUser.chainid);
        para.setParameter("userid", mUser.userid);
        para.setParameter("usertoken", userToken);
        para.setParameter("prodId", lianMengPeiNowModle.getMyprodid().toString());
        para.setParameter("id", isJudgeHaveModles.get(0).getId().toString());
        para.setParameter("qty", nums);
        para.setParameter("price", xiaoshouPic);
        para.setParameter("orprice", jinjiaPic);
        ApiCaller2 mApiCaller = new ApiCaller2(new GetXiuMengPeis(this, dialog, nums, xiaoshouPic));
        mApiCaller.entrace(Constant.getErpUrl(this), para, this, false);
    }

    /**
     * Same effect on totals, preferences, broadcast and refresh as GetXiuJiPeis. Only the request
     * that triggers it differs.
     */
    class GetXiuMengPeis extends DefaultHttpCallback {
        AlertDialog dialog;
        String nums = "", xiaoPic = "";

        public GetXiuMengPeis(Context context, AlertDialog dialog, String nums, String xiaoshouPic) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.xiaoPic = xiaoshouPic;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "修改成功");
            dialog.dismiss();
            // Same delta rule as GetXiuJiPeis. For example, 1 × 50 becoming 1 × 40 lowers the
            // total by 10.
            for (int i = 0; i < selectPeiInfos.size(); i++) {
                if (selectPeiInfos.get(i).getSelectPeiId().toString().equals(lianMengPeiNowModle.getMyprodid().toString())) {
                    Double jieQianGeLi = Integer.parseInt(selectPeiInfos.get(i).getSelectNums()) * Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());
                    Double nowGeLi = Integer.parseInt(nums) * Double.parseDouble(xiaoPic);
                    if (jieQianGeLi < nowGeLi) {
                        allDiJiaGe = allDiJiaGe + (nowGeLi - jieQianGeLi);
                    } else {
                        allDiJiaGe = allDiJiaGe - (jieQianGeLi - nowGeLi);
                    }
                    selectPeiInfos.get(i).setSelectNums(nums);
                    selectPeiInfos.get(i).setPeiMoney(xiaoPic);
                }
            }
            jiaGeDiBu.setText("￥" + StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            sp.putString("numsRound", allDiNums + "");
            sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe + ""));
            Gson gson = new Gson();
            String s = gson.toJson(selectPeiInfos);
            sp.putString("selectPeiInfos", s);
            Intent inBroadCast = new Intent("jason.broadcast.CJ");
            inBroadCast.putExtra("pag", "1");
            inBroadCast.putExtra("danId", sp.getString("danId"));
            lbm.sendBroadcast(inBroadCast);
            onRefresh();
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue personVV = GsonUtil.getPerson(response, ReturnValue.class);
            if (personVV != null) {
                ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, personVV.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }

    /**
     * Adds a line through InsertExigenceDetail. The order header fields (payment, department,
     * delivery, logistics, remarks) are read from shared preferences, and mid is empty when no
     * order exists yet.
     */
    public void getTianJiPeis(String nums, String picXiaoShou, String picJinji, AlertDialog dialog) {
        try {

            showLoadDialog();
            SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatMengLieBiaoActivity.this);
            Paramats paramats = new Paramats("SalesOrderAction.InsertExigenceDetail",
                    mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", userToken);
            paramats.setParameter("mid", sp.getString("danId"));
            paramats.setParameter("customerId", sp.getString("keId"));
            paramats.setParameter("prodId", lianMengPeiNowModle.getMyprodid().toString());
            paramats.setParameter("whid", lianMengPeiNowModle.getDefaultwhid().toString());
            paramats.setParameter("exigenceQty", nums);
            paramats.setParameter("orderPrice", picXiaoShou);
            paramats.setParameter("purPrice", picJinji);
            paramats.setParameter("paymentid", sp.getString("jieId"));
            paramats.setParameter("departmentid", sp.getString("str_departmentId"));
            paramats.setParameter("departmentname", sp.getString("str_department"));
            paramats.setParameter("decamt", sp.getString("zeRangMoney"));
            paramats.setParameter("deliverid", sp.getString("songId"));
            // Address, remarks and logistics name are URL-decoded. UnsupportedEncodingException or
            // a malformed escape ends in the empty catch, after the loading dialog has already
            // been shown.
            paramats.setParameter("deliveryaddr", URLDecoder.decode(sp.getString("adress"), "utf-8"));
            paramats.setParameter("remarks", URLDecoder.decode(sp.getString("remark"), "utf-8"));
            paramats.setParameter("logisticsid", sp.getString("wuId"));
            paramats.setParameter("logisticsname", URLDecoder.decode(sp.getString("wuName"), "UTF-8"));

            ApiCaller2 mApiCaller = new ApiCaller2(new GetTianJiPeis(this, dialog, nums, picXiaoShou));
            mApiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
        } catch (Exception e) {
        }
    }

    /**
     * Handles the insert reply as raw JSON. Only State 1 updates the totals, possibly records the
     * new order id, appends to selectPeiInfos, broadcasts and refreshes.
     */
    private class GetTianJiPeis
            extends DefaultHttpCallback {
        String nums = "", picXiaoShou = "";
        AlertDialog dialog;

        public GetTianJiPeis(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        @Override
        public void onResponseSuccess(String response) {
            try {
                dismissLoadDialog();
                JSONObject jsonObject = new JSONObject(response);
                // Any other State shows the server Message, closes the entry dialog and returns,
                // so nothing is saved.
                if (jsonObject.getInt("State") == 1) {
                    ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "添加配件成功");
                    dialog.dismiss();
                    // The amount grows by price times quantity and the count by one line. For
                    // example, 4 × 12.5 adds 50.0, and a count of 3 becomes 4.
                    Double zaiAddGeLi = Double.parseDouble(picXiaoShou) * Integer.parseInt(nums);
                    jiaGeDiBu.setText("￥" + StringUtil.exactValue("" + (allDiJiaGe = allDiJiaGe + zaiAddGeLi)));
                    jiaGeDiBu.setVisibility(View.VISIBLE);
                    allDiNums = allDiNums + 1;
                    numsRound.setText(allDiNums + "");
                    numsRound.setVisibility(View.VISIBLE);
                    numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                    sp.putString("numsRound", allDiNums + "");
                    sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe + ""));
                    // When no order existed, the first Items entry's Value becomes the order id,
                    // both in preferences and in danId. Later adds and the audit and convert
                    // buttons then use it.
                    if ("".equals(sp.getString("danId"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Items");
                        JSONObject jsonObjece = (JSONObject) jsonArray.get(0);
                        sp.putString("danId", jsonObjece.getString("Value"));
                        danId = jsonObjece.getString("Value");
                    }
                    // A successful add always makes the convert button visible. The audit button
                    // shows unless the application flag is "1".
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null && StringUtil.isSame((AppContext.getInstance().get("str_isSaleStoreMinusQty").toString()), "1")) {
                        shenHe.setVisibility(View.GONE);
                        baoJiaDan.setText("转销售单");
                        baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setText("转报价单");
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, jsonObject.getString("Message"));
                    dialog.dismiss();
                    return;
                }

                // The line is appended to selectPeiInfos and saved only when State is 1; the else
                // branch above returns early.
                SelectPeiInfoModle selectPeiInfoModleDi = new SelectPeiInfoModle();
                selectPeiInfoModleDi.setSelectPeiId(lianMengPeiNowModle.getMyprodid().toString());
                selectPeiInfoModleDi.setSelectNums(nums);
                selectPeiInfoModleDi.setPeiMoney(picXiaoShou);
                selectPeiInfos.add(selectPeiInfoModleDi);
                Gson gson = new Gson();
                String s = gson.toJson(selectPeiInfos);
                sp.putString("selectPeiInfos", s);
                mAdapter.notifyDataSetChanged();
                Intent inBroadCast = new Intent("jason.broadcast.CJ");
                inBroadCast.putExtra("pag", "1");
                inBroadCast.putExtra("danId", sp.getString("danId"));
                lbm.sendBroadcast(inBroadCast);
                onRefresh();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue personVV = GsonUtil.getPerson(response, ReturnValue.class);
            if (personVV != null) {
                ToastUtil.showToast(getApplicationContext(), personVV.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }

    /**
     * Add path from onClickListener2. It calls InsertLeagueProductDetail with the order header
     * from preferences and the product's details. Unlike getTianJiPeis, nothing is URL-decoded, so
     * no checked exception is possible.
     */
    public void getTianMengPeis(String nums, String picXiaoShou, String picJinji, AlertDialog dialog) {
        showLoadDialog();
        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatMengLieBiaoActivity.this);
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerId", sp.getString("keId"));
        paramats.setParameter("paymentId", sp.getString("jieId"));
        paramats.setParameter("departmentid", sp.getString("str_departmentId"));
        paramats.setParameter("departmentname", sp.getString("str_department"));
        paramats.setParameter("decAmt", sp.getString("zeRangMoney"));
        paramats.setParameter("deliverId", sp.getString("songId"));
        paramats.setParameter("deliveryAddr", sp.getString("adress"));
        paramats.setParameter("remarks", sp.getString("remark"));

        paramats.setParameter("mid", sp.getString("danId"));
        paramats.setParameter("logisticsId", sp.getString("wuId"));
        paramats.setParameter("logisticsName", sp.getString("wuName"));
        paramats.setParameter("receiver", sp.getString("shouHuoRen"));
        paramats.setParameter("receiverPhone", sp.getString("shouHuoPhone"));
        paramats.setParameter("prodId", lianMengPeiNowModle.getMyprodid().toString());
        paramats.setParameter("whid", lianMengPeiNowModle.getDefaultwhid());
        paramats.setParameter("prodCode", lianMengPeiNowModle.getCode());
        paramats.setParameter("prodName", lianMengPeiNowModle.getName());
        paramats.setParameter("fitcar", lianMengPeiNowModle.getFitcarname());
        paramats.setParameter("spec", lianMengPeiNowModle.getSpec());
        paramats.setParameter("drowingNo", lianMengPeiNowModle.getDrawingno());

        paramats.setParameter("vendorId", lianMengPeiNowModle.getMyprodvendorid().toString());
        paramats.setParameter("qty", nums);
        paramats.setParameter("orPrice", picXiaoShou);
        // The sale price is sent under both orPrice and price.
        paramats.setParameter("price", picXiaoShou);
        // purprice is sent only when non-empty. The dialog's validation already requires a
        // positive purchase price before this is called.
        if (!StringUtil.isEmpty(picJinji)) {
            paramats.setParameter("purprice", picJinji);
        }
        paramats.setParameter("brandName", lianMengPeiNowModle.getBrandname());
        paramats.setParameter("unitName", lianMengPeiNowModle.getUnitname());
        paramats.setParameter("prodArea", lianMengPeiNowModle.getAddressname());
        paramats.setParameter("vendorXpartsId", ziYouPeiSAG.getMengId());
        ApiCaller2 mApiCaller = new ApiCaller2(new GetTianMengPeis(this, dialog, nums, picXiaoShou));
        mApiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Like GetTianJiPeis, but a reply with State other than 1 does not return early, so the steps
     * after the State check still run.
     */
    private class GetTianMengPeis
            extends DefaultHttpCallback {
        String nums = "", picXiaoShou = "";
        AlertDialog dialog;

        public GetTianMengPeis(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        @Override
        public void onResponseSuccess(String response) {
            try {
                dismissLoadDialog();
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("State") == 1) {
                    ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "添加配件成功");
                    dialog.dismiss();
                    Double zaiAddGeLi = Double.parseDouble(picXiaoShou) * Integer.parseInt(nums);
                    jiaGeDiBu.setText("￥" + StringUtil.exactValue("" + (allDiJiaGe = allDiJiaGe + zaiAddGeLi)));
                    jiaGeDiBu.setVisibility(View.VISIBLE);
                    allDiNums = allDiNums + 1;
                    numsRound.setText(allDiNums + "");
                    numsRound.setVisibility(View.VISIBLE);
                    numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                    sp.putString("numsRound", allDiNums + "");
                    sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe + ""));
                    if ("".equals(sp.getString("danId"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Items");
                        JSONObject jsonObjece = (JSONObject) jsonArray.get(0);
                        sp.putString("danId", jsonObjece.getString("Value"));
                        danId = jsonObjece.getString("Value");
                    }
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null && StringUtil.isSame((AppContext.getInstance().get("str_isSaleStoreMinusQty").toString()), "1")) {
                        shenHe.setVisibility(View.GONE);
                        baoJiaDan.setText("转销售单");
                        baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setText("转报价单");
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setVisibility(View.VISIBLE);
                    }
                } else {
                    // After this toast, control continues below. The list is re-saved unchanged,
                    // the broadcast is sent and page 1 reloads, while the totals stay as they
                    // were.
                    ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, jsonObject.getString("Message"));
                    dialog.dismiss();
                }

                SelectPeiInfoModle selectPeiInfoModleDi = new SelectPeiInfoModle();
                selectPeiInfoModleDi.setSelectPeiId(lianMengPeiNowModle.getMyprodid().toString());
                selectPeiInfoModleDi.setSelectNums(nums);
                selectPeiInfoModleDi.setPeiMoney(picXiaoShou);
                // The new entry is appended only for State 1, so a rejected add leaves
                // selectPeiInfos unchanged.
                if (jsonObject.getInt("State") == 1) {
                    selectPeiInfos.add(selectPeiInfoModleDi);
                }
                Gson gson = new Gson();
                String s = gson.toJson(selectPeiInfos);
                sp.putString("selectPeiInfos", s);
                mAdapter.notifyDataSetChanged();
                Intent inBroadCast = new Intent("jason.broadcast.CJ");
                inBroadCast.putExtra("pag", "1");
                inBroadCast.putExtra("danId", sp.getString("danId"));
                lbm.sendBroadcast(inBroadCast);
                onRefresh();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue personVV = GsonUtil.getPerson(response, ReturnValue.class);
            if (personVV != null) {
                ToastUtil.showToast(getApplicationContext(), personVV.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }

    /**
     * Audits the stored order, sending the "danHao" preference as docno and the field danId as id,
     * with billType "SO" and state "1". onClick calls it only after clearing isButtonClick.
     */
    public void shenHeInfo() {
        showLoadDialog("正在审核");
        Paramats paramats = new Paramats("AuditDocno",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userName", mUser.username);
        paramats.setParameter("ifErp", mUser.isERP);
        paramats.setParameter("xpartsId", mUser.xpartscompanyid);
        paramats.setParameter("billType", "SO");
        paramats.setParameter("state", "1");
        paramats.setParameter("docno", sp.getString("danHao"));
        paramats.setParameter("id", danId);
        ApiCaller2 mApiCaller = new ApiCaller2(new ShenHeInfo(this));
        mApiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * On success, records two analytics events, opens MarkActivity and closes the screens held in
     * six static activity fields.
     */
    class ShenHeInfo extends DefaultHttpCallback {

        public ShenHeInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // Resetting the guard first means a later tap can start a new request even if
            // something below throws.
            isButtonClick = true;
            MobclickAgent.onEvent(MarketCatMengLieBiaoActivity.this, "market_audit_bills", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatMengLieBiaoActivity.this, "market_audit_bills", "market_audit_bills", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "审核成功！");
            // MarkActivity is started before the finish calls. Those calls act on whatever
            // instances the static fields hold at that moment.
            Intent intent1 = new Intent(MarketCatMengLieBiaoActivity.this, MarkActivity.class);
            startActivity(intent1);
            FinishSelectActivity.getInstance().finishActivity(MarketCatLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatFoundActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatMengLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
        }

        @Override
        public void onResponseFailed(String response) {
            // A failed audit re-enables the buttons and keeps this screen open with the order
            // unchanged.
            isButtonClick = true;
            ReturnValue personVV = GsonUtil.getPerson(response, ReturnValue.class);
            if (personVV != null) {
                ToastUtil.showToast(getApplicationContext(), personVV.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * Converts the order danId through ConvertSOtoSQ, sending the user name. Like shenHeInfo, it
     * runs only after onClick clears isButtonClick.
     */
    public void baoJiaInfo() {
        showLoadDialog("正在生成报价单！");
        Paramats paramats = new Paramats("SalesOrderAction.ConvertSOtoSQ",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userName", mUser.username);
        paramats.setParameter("docId", danId);
        ApiCaller2 mApiCaller = new ApiCaller2(new BaoJiaInfo(this));
        mApiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Success mirrors ShenHeInfo: two analytics events, MarkActivity, and the same six finish
     * calls. Failure only toasts and re-enables the buttons.
     */
    class BaoJiaInfo extends DefaultHttpCallback {

        public BaoJiaInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            isButtonClick = true;
            MobclickAgent.onEvent(MarketCatMengLieBiaoActivity.this, "market_change_quotation", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatMengLieBiaoActivity.this, "market_change_quotation", "market_change_quotation", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatMengLieBiaoActivity.this, "生成报价单成功！");
            Intent intent1 = new Intent(MarketCatMengLieBiaoActivity.this, MarkActivity.class);
            startActivity(intent1);
            FinishSelectActivity.getInstance().finishActivity(MarketCatLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatFoundActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatMengLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
        }

        @Override
        public void onResponseFailed(String response) {
            // A failed conversion re-enables the buttons and leaves this screen and its totals as
            // they were.
            isButtonClick = true;
            ReturnValue personVV = GsonUtil.getPerson(response, ReturnValue.class);
            if (personVV != null) {
                ToastUtil.showToast(getApplicationContext(), personVV.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }
}
