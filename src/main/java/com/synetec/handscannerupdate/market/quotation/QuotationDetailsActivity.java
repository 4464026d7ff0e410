/*
 * Builds and edits one sales quote for a customer. It loads the customer record and pages the
 * quote's part lines ten at a time, and the same list can switch to show the customer's open
 * quotes. Scans, typed codes, the add screens and the edit dialogs send requests, and each reply
 * is handled by an inner DefaultHttpCallback that updates the shared lists, the bottom totals and
 * SharedPreferences keys ending in "1". onClick writes those keys before an add screen opens, and
 * initData, getTianJiPeis and getTianMengPeis read them back. The flags xiaLaPag, isRefLodPag,
 * isRefLodPagTui and pagJi decide how a reply is applied, so callers set them before they send a
 * request.
 */
package com.synetec.handscannerupdate.market.quotation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatCaiSearchActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoMengActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoSearchActivity;
import com.synetec.handscanner.manage.ui.MarketCatShouGongActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow02;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitle2Modle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.mymodel.SaoMaCangModle;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, item-click, long-click, refresh and scroll listener. One
 * XListView and one MyAdapter serve two modes chosen by xiaLaPag: 1 shows the part lines of quote
 * danId, and 2 shows the customer's quotes from getMarkCatNums.
 */
public class QuotationDetailsActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Display settings of a row: image visibility and the text sizes and colours
     * of the stock and available quantities.
     */
    class User {
        /**
         * MyAdapter2 stores View.VISIBLE or View.GONE here and passes the value straight to the
         * tick image's setVisibility.
         */
        int imageVisible;
        float cangSize;
        String cangYanSe;
        float keYongSize;
        String keYongYanSe;

        public User(int imageVisible, float cangSize, String cangYanSe, float keYongSize, String keYongYanSe) {
            this.imageVisible = imageVisible;
            this.cangSize = cangSize;
            this.cangYanSe = cangYanSe;
            this.keYongSize = keYongSize;
            this.keYongYanSe = keYongYanSe;
        }
    }

    public static QuotationDetailsActivity activity;

    /**
     * Index of the first visible row and the pixel top of that row, kept between onScroll calls so
     * the next call can compare direction and distance.
     */
    private int mLastFirstPostion, mLastFirstTop;
    /**
     * Pixel threshold for onScroll. No code in this class assigns it, so it keeps the int default
     * of 0 and any change in the top offset counts as movement.
     */
    private int touchSlop;

    RelativeLayout relative, relative02, back, phone, newCat, rl_noJiLu,
            bootmRelative, cangSelece;
    SelectPicPopupWindow02 menuWindow02_3;

    TextView mengName, shouGongAdd, danHaoinfo, addPei, addLianMengPei;
    ImageView saoAdd, bianJi, gouWuChe, xiaLa, erWeiMa;

    TextView shenHe, baoJiaDan, dianName, numsRound, jiaGeDiBu,
            keNameDiBu, xiaLaRound, tv_danHao;
    EditText editText;
    ImageView cangName;

    TextView name2;
    TextView name3;
    TextView name1;
    View view1, view2;
    XListView xListView;
    MyAdapter mAdapter;
    MyAdapter1 mAdapter1;
    MyAdapter2 mAdapter2;
    /**
     * The part line last tapped in onItemClick. The edit dialogs, getHistoryMoney with position 1,
     * getMengNums and the three edit requests all read it, so a line must be tapped before any of
     * them runs.
     */
    MarkCatPeisModle markCatPeisNowModle;
    /**
     * Set by the picker's queding button so that the next saoInfo sends cangMaId as whId once.
     * saoInfo clears it after using it, so the scan after that goes without a warehouse unless the
     * lock icon is set.
     */
    boolean booMa;
    /**
     * selectNowPosition is the data index of the tapped row (position - 1) and GtHistoryMoney
     * reads it. selectCangPosition is the warehouse row last tapped in MyAdapter2, and both picker
     * confirm buttons read it.
     */
    int selectNowPosition, selectCangPosition;
    AlertDialog dialog, dialog2;
    AlertDialog.Builder alertDialog, alertDialog2;
    /**
     * ds is the count shown in the xiaLaRound badge. pagJi tells GtHistoryMoney which dialog
     * builder to run again: 1 runs onClickListener1, 2 runs the league builders, and any other
     * value runs onClickListener3.
     */
    int ds, pagJi;
    /**
     * Bottom-bar total. A full reload sets it from the header's autamt, a line delete lowers it
     * locally, and it stays null until the first reply or a new cart sets it.
     */
    Double allDiJiaGe;
    /**
     * allDiNums is the bottom-bar line count. xiaLaPag starts at 1, so the screen opens in line
     * mode.
     */
    int allDiNums, xiaLaPag = 1;
    /**
     * The shang* strings hold the purchase, sale and quoted prices that GtHistoryMoney works out.
     * The other strings are set from the intent and from headTable in GetMarkCatPeis, and saoInfo
     * sends them while onClick copies them into preferences.
     */
    String shangJinJia = "", shangShouJia = "", shangBaoJia = "", danId = "",
            keId = "", str_departmentId = "", str_department = "", remark = "",
            songId = "", adress = "", wuId = "", wuName = "", jieId = "",
            keNewName = "", shouHuoRen = "", shouHuoPhone = "",
            zeRangMoney = "";

    LinearLayout shaoMaLinearAll;
    /**
     * Summary of the lines loaded by the last first-page reply, built in GetMarkCatPeis at the
     * same indexes as markCatPeis. onClick serialises it with Gson into the selectPeiInfos1
     * preference.
     */
    ArrayList<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();

    /**
     * Rows of headTable. Only index 0 is read, and many paths call get(0) on it, so those paths
     * need a loaded header.
     */
    List<MarkCatTitleModle> markCatTitles = new ArrayList<MarkCatTitleModle>();
    /**
     * Rows of dtCustomer from GetMartCatTitle. Index 0 feeds the header text and the phone button.
     */
    List<MarkCatTitle2Modle> markCat2Titles = new ArrayList<MarkCatTitle2Modle>();
    /**
     * Part lines of quote danId. A first-page reply replaces them, load-more appends to them, and
     * ShanMarkCatPei removes one line at a time.
     */
    List<MarkCatPeisModle> markCatPeis = new ArrayList<MarkCatPeisModle>();
    /**
     * Quotes shown in mode 2. MarkCatTui replaces or extends this list, and ShanMarkCatTui removes
     * one entry.
     */
    List<QuotationModel> allTrollerys = new ArrayList<QuotationModel>();
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<SelectPeiHistoryModle>();
    /**
     * Warehouses offered when a scan matches stock in more than one of them. SaoInfo fills the
     * list and MyAdapter2 shows it.
     */
    List<SaoMaCangModle> saoMaCangModles = new ArrayList<SaoMaCangModle>();

    /**
     * page and isRefLodPag drive the line request, and pageTui and isRefLodPagTui drive the
     * quote-list request. In both flags, 1 means the reply replaces the list from the first page
     * and 2 means it appends the next page.
     */
    int page = 1, pageTui = 1, isRefLodPag = 1, isRefLodPagTui = 1;
    /**
     * Warehouse id. saoInfo sends it as whId, getHistoryMoney sends it when position is not 1, and
     * getTianJiPeis sends it as whid. initView empties it, and the warehouse broadcast or the
     * picker sets it.
     */
    String cangMaId = "";
    /**
     * Starts true, so the first replacing reply of the quote list (the badge count requested from
     * initView) leaves the part list on screen. MarkCatTui sets it to false after that reply.
     */
    boolean boo = true;
    /**
     * 各项金额
     */
    List<Object> listKeyMomey = new ArrayList<Object>();
    /**
     * Holds values at the same indexes as listKeyMomey: each index gives one field name and its
     * value from productPriceInfo. MyAdapter1 shows both, and picking a row copies the value into
     * the sale-price box.
     */
    List<Object> listValuesMomey = new ArrayList<Object>();
    /**
     * One display style per warehouse row, at the same index as saoMaCangModles. SaoInfo clears
     * and rebuilds both lists together, so MyAdapter2 can index both with one position.
     */
    List<User> users = new ArrayList<User>();

    /**
     * Product values for adding a league line. onClickListener2_2, its history shortcuts and
     * getTianMengPeis read these fields.
     */
    String saoMaPeiId = "", saoMaGongId = "", saoMoRenWhid = "", saoTuHao = "",
            saoMengXunPeiId = "", saoMmengName = "", saoMengSouJia = "",
            saoMengKuCun = "", saoPeiBianMa = "", saoPeiMingCheng = "",
            saoPeiGuiGe = "", saoShiYong = "", saoCanDi = "", saoDanWei = "",
            saoPinPai = "";
    /**
     * onActivityResult replaces it with the MengOtherModle returned by request 235.
     * onClickListener2_New and getTianMengPeis_New read from it.
     */
    MengOtherModle mengOtherModle = new MengOtherModle();
    /**
     * Last scanned or typed code. saoInfo is called with it again after a warehouse is picked, and
     * SaoInfo's failure path shows the not-found toast only when it is non-empty.
     */
    String barcode = "";
    /**
     * Name of the warehouse last chosen. SelectPicPopupWindow02 receives it when the picker opens.
     */
    String selectNowCangName = "";
    /**
     * Set from Items[0] and Items[1] of the GetLeagueSaleOrderDetail reply and shown by
     * onClickListener2 as supplier and available quantity.
     */
    String mengDanName = "", mengDanNums = "";
    /**
     * Stops a second review or notify request while one is in flight. BaoJiaInfo, ShenHeInfo and
     * SaoInfo set it back to true on both success and failure.
     */
    private boolean isButtonClick = true;

    LocalBroadcastManager lbm;

    /**
     * Receives the jason.broadcast.CJ broadcasts that onResume registers for. The pag extra
     * decides whether the intent reports changed lines or a chosen warehouse.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A pag of "1" means lines were added elsewhere. danId comes from the intent, and the
            // customer and the first page of lines are reloaded. Any other pag carries a warehouse
            // picked in SelectPicPopupWindow02.
            if ("1".equals(intent.getStringExtra("pag"))) {
                Log.e("添加配件进来");
                danId = intent.getStringExtra("danId");
                getMartCatTitle();
                // GetMarkCatPeis reads isRefLodPag when the reply arrives, so the reset must come
                // before the request to make the reply replace the list.
                page = 1;
                isRefLodPag = 1;
                getMarkCatPeis(page, danId);
                if (!StringUtil.isEmpty(danId)) {
                    // When the app-wide value str_isSaleStoreMinusQty is "1", only the button
                    // labelled 通知配货 is shown. Any other value, or no value, shows both buttons
                    // with the label 转报价单.
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null
                            && StringUtil.isSame(
                            AppContext.getInstance().get(
                                    "str_isSaleStoreMinusQty").toString(), "1")) {
                        shenHe.setVisibility(View.GONE);
                        baoJiaDan.setText("通知配货");
                        baoJiaDan.setVisibility(View.VISIBLE);

                    } else {
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setText("转报价单");
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setVisibility(View.VISIBLE);


                    }

                }
            } else {
                Log.e("仓库进来");
                cangMaId = intent.getStringExtra("cangId");
                selectNowCangName = intent.getStringExtra("cangName");
                // saoInfo sends cangMaId only while the icon is the suo drawable. Picking the
                // entry named 不分仓 sets the other icon, and picking any other warehouse sets suo,
                // so every later scan uses that warehouse.
                if (selectNowCangName.equals("不分仓")) {
                    cangName.setBackgroundDrawable(getResources().getDrawable(
                            R.mipmap.kaisuo));

                } else {
                    cangName.setBackgroundDrawable(getResources().getDrawable(
                            R.mipmap.suo));
                }

            }
        }
    };

    @Override
    protected void onResume() {

        super.onResume();
        // The receiver is registered on each resume and unregistered only in onDestroy, so
        // broadcasts sent while another screen is in front still reach this activity.
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.CJ");
        lbm.registerReceiver(broadcastReceiver, intentFilter);

        // Scans from the hardware scanner follow the same path as typed codes: the code goes into
        // the search box, is kept in barcode and is passed to saoInfo.
        Common.getInstance(this).registerScandBroadCast(
                new ResultCallback2() {

                    @Override
                    public void sucess(String code, String type, String kind) {
                        editText.setText(code);
                        barcode = editText.getText().toString();
                        saoInfo(editText.getText().toString());

                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the scanner registration in onResume, so scans reach this screen only while
        // it is in front.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null)
            lbm.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static reference to this instance, set before any view or request exists.
        activity = this;
        lbm = LocalBroadcastManager.getInstance(this);
        setContentView(R.layout.activity_market_cat_found);
        // initData runs before the extras are read. It takes wuId, wuName and remark from
        // preferences, and a later header reload in GetMarkCatPeis can overwrite them.
        initData();
        // The extras must be read before initView, because initView branches on danId and barcode
        // and starts the first requests with keId.
        danId = getIntent().getStringExtra("danId");
        keId = getIntent().getStringExtra("keId");
        str_departmentId = getIntent().getStringExtra("str_departmentId");
        str_department = getIntent().getStringExtra("str_department");
        keNewName = getIntent().getStringExtra("keNewName");
        jieId = getIntent().getStringExtra("jieId");
        songId = getIntent().getStringExtra("songId");
        zeRangMoney = getIntent().getStringExtra("zeRangMoney");
        // With a myBarCode extra, initView looks that code up as soon as the views exist.
        if (getIntent().hasExtra("myBarCode")) {
            barcode = getIntent().getStringExtra("myBarCode");
        }

        initView();

    }

    /**
     * Reads the values stored under wuId1, wuName1 and remark1. onClick writes these keys when a
     * quote exists.
     */
    private void initData() {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(
                QuotationDetailsActivity.this);
        wuId = sharedPreferencesHelper.getString("wuId1");
        wuName = sharedPreferencesHelper.getString("wuName1");
        remark = sharedPreferencesHelper.getString("remark1");
    }

    /**
     * Binds the views and routes their clicks to onClick. It then starts the first loads: the
     * customer header always, the first page of lines only when danId is set, and the quote count
     * for the badge.
     */
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        phone = (RelativeLayout) findViewById(R.id.phone);
        cangSelece = (RelativeLayout) findViewById(R.id.cangSelece);

        relative02 = (RelativeLayout) findViewById(R.id.relative02);
        relative = (RelativeLayout) findViewById(R.id.relative);
        mengName = (TextView) findViewById(R.id.mengName);
        bianJi = (ImageView) findViewById(R.id.bianji);
        gouWuChe = (ImageView) findViewById(R.id.gouwuche);
        xiaLa = (ImageView) findViewById(R.id.xiala);
        erWeiMa = (ImageView) findViewById(R.id.erweima);
        name1 = (TextView) findViewById(R.id.name1);
        name2 = (TextView) findViewById(R.id.name2);
        name3 = (TextView) findViewById(R.id.name3);
        saoAdd = (ImageView) findViewById(R.id.saomatianjia);
        shouGongAdd = (TextView) findViewById(R.id.shougongAdd);
        tv_danHao = (TextView) findViewById(R.id.danHao);
        danHaoinfo = (TextView) findViewById(R.id.danHaoinfo);
        dianName = (TextView) findViewById(R.id.dianName);
        cangName = (ImageView) findViewById(R.id.cangNameSuo);
        xiaLaRound = (TextView) findViewById(R.id.xialaround);

        shenHe = (TextView) findViewById(R.id.shenHe);
        baoJiaDan = (TextView) findViewById(R.id.baojiadan);
        editText = (EditText) findViewById(R.id.editText);
        newCat = (RelativeLayout) findViewById(R.id.newCat);
        rl_noJiLu = (RelativeLayout) findViewById(R.id.rl_noJiLu);
        addPei = (TextView) findViewById(R.id.addPei);
        addLianMengPei = (TextView) findViewById(R.id.addLianMengPei);
        bootmRelative = (RelativeLayout) findViewById(R.id.bootmRelative01);
        numsRound = (TextView) findViewById(R.id.numsround);
        jiaGeDiBu = (TextView) findViewById(R.id.jiage);
        keNameDiBu = (TextView) findViewById(R.id.dianNameBootm);
        shaoMaLinearAll = (LinearLayout) findViewById(R.id.shaoMaLinearAll);
        editText.setHintTextColor(Color.parseColor("#FF6600"));
        xListView = (XListView) findViewById(R.id.xListView);
        mAdapter = new MyAdapter();
        xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.xialabai));

        back.setOnClickListener(this);
        phone.setOnClickListener(this);
        cangSelece.setOnClickListener(this);
        relative02.setOnClickListener(this);
        relative.setOnClickListener(this);
        bootmRelative.setOnClickListener(this);
        xiaLa.setOnClickListener(this);
        gouWuChe.setOnClickListener(this);
        addPei.setOnClickListener(this);
        addLianMengPei.setOnClickListener(this);
        bianJi.setOnClickListener(this);
        shouGongAdd.setOnClickListener(this);
        saoAdd.setOnClickListener(this);
        shenHe.setOnClickListener(this);
        baoJiaDan.setOnClickListener(this);
        editText.setOnClickListener(this);

        xListView.setOnItemClickListener(this);
        xListView.setOnItemLongClickListener(this);
        // Pull-to-refresh goes to onRefresh and load-more goes to onLoadMore. Both choose the
        // request by xiaLaPag.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        // The warehouse choice starts empty each time the screen opens, so scans send no whId
        // until a warehouse is picked or the lock icon is set.
        cangMaId = "";
        // An empty danId with no barcode is a new cart: the placeholder is shown, and the list,
        // the empty-record view and both action buttons are hidden.
        if ("".equals(danId) && StringUtil.isEmpty(barcode)) {
            newCat.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
            shenHe.setVisibility(View.GONE);
            baoJiaDan.setVisibility(View.GONE);
            rl_noJiLu.setVisibility(View.GONE);

        } else {
            newCat.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        }

        getMartCatTitle();
        if (!StringUtil.isEmpty(danId)) {
            getMarkCatPeis(page, danId);
        }
        // Asks for the open-quote count. Because boo is still true, MarkCatTui uses this first
        // reply only for the badge and leaves the list alone.
        getMarkCatNums(pageTui);

        // The cart and edit icons act on an existing quote, so they stay invisible while danId is
        // empty.
        if ("".equals(danId)) {
            gouWuChe.setVisibility(View.INVISIBLE);
            bianJi.setVisibility(View.INVISIBLE);
        } else {
            gouWuChe.setBackgroundDrawable(getResources().getDrawable(
                    R.mipmap.gouwuchebai));
            bianJi.setBackgroundDrawable(getResources().getDrawable(
                    R.mipmap.bianjibai));

            gouWuChe.setVisibility(View.VISIBLE);
            bianJi.setVisibility(View.VISIBLE);
        }


        // Codes typed into the search box are handled like scans: the result is written back into
        // the box, kept in barcode and passed to saoInfo.
        editSearchKey(QuotationDetailsActivity.this, editText, new BaseResult() {


            @Override
            public void sucess(Object result) {
                editText.setText(result.toString());
                barcode = editText.getText().toString();
                saoInfo(editText.getText().toString());

            }

            @Override
            public void failue() {

            }
        });
        // The incoming code is looked up once. SaoInfo may create the quote and set danId from the
        // reply.
        if (!StringUtil.isEmpty(barcode)) {

            saoInfo(barcode);
        }
        // Whatever the branches above did, the screen ends with the review button hidden and the
        // other button labelled 通知配货.
        shenHe.setVisibility(View.GONE);
        baoJiaDan.setText("通知配货");

    }


    
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The three add buttons first save the quote header and bottom
        // totals to preferences under keys ending in 1, and only then open their screen.
        switch (v.getId()) {
            case R.id.back:
                QuotationDetailsActivity.this.finish();
                break;
            case R.id.saomatianjia:
                // Request code 99. onActivityResult reads the scanned code from the productId
                // extra.
                Intent intent = new Intent(QuotationDetailsActivity.this,
                        MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.shougongAdd:
                // The header keys from jieId1 to wuName1 are only rewritten when a quote exists.
                // With an empty danId, the values left there by an earlier quote remain for
                // getTianJiPeis and getTianMengPeis.
                SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                helper.putString("danId1",danId);
                helper.putString("keId1",keId);
                helper.putString("numsRound1",allDiNums+"");
                // StringUtil.isEmpty guards allDiJiaGe, which is still null before the first
                // reply. In that case 0 is formatted and stored.
                helper.putString("jiaGeDiBu1",MyDoubleUtils.formatDouble(StringUtil.isEmpty(allDiJiaGe)?0:allDiJiaGe)+"");
                helper.putString("keNameDiBu1",keNewName);
                if(!"".equals(danId)){
                    helper.putString("jieId1",jieId);
                    helper.putString("songId1",songId);
                    helper.putString("str_departmentId1",str_departmentId);
                    helper.putString("str_department1",str_department);
                    helper.putString("zeRangMoney1",zeRangMoney);
                    helper.putString("remark1",remark);
                    helper.putString("wuId1",wuId);
                    helper.putString("wuName1",wuName);
                }
                helper.putString("adress1",adress);
                helper.putString("shouHuoRen1",shouHuoRen);
                helper.putString("shouHuoPhone1",shouHuoPhone);
                // danHao1 gets the header docno only when a quote exists and its header has
                // loaded; otherwise it is stored empty.
                if(!"".equals(danId)&&markCatTitles!=null&&markCatTitles.size()!=0){
                    helper.putString("danHao1",markCatTitles.get(0).getDocno());
                }else {
                    helper.putString("danHao1","");
                }
                // The current line summaries go across as Gson JSON under selectPeiInfos1.
                helper.putString("selectPeiInfos1",new Gson().toJson(selectPeiInfos));

                Intent intent2 = new Intent(QuotationDetailsActivity.this,
                        QuotationSearchActivity.class);
                intent2.putExtra("danId",danId);
                intent2.putExtra("pag","1");
                intent2.putExtra("keId",keId);
                startActivity(intent2);
                break;

            case R.id.cangSelece://选择仓库
                // The popup gets the load dialog and the current warehouse name. The chosen
                // warehouse comes back through broadcastReceiver with a pag other than "1".
                menuWindow02_3 = new SelectPicPopupWindow02(QuotationDetailsActivity.this,3,"",loadDialog,selectNowCangName);
                menuWindow02_3.showAtLocation((View) QuotationDetailsActivity.this.findViewById(R.id.cangSelece),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.bootmRelative01://展开或收起
                // Both the bottom bar and the header row toggle the same relative02 panel, which
                // onScroll also shows and hides.
                if(relative02.getVisibility()==View.VISIBLE){
                    relative02.setVisibility(View.GONE);
                }else {
                    relative02.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.relative://展开或收起
                if(relative02.getVisibility()==View.VISIBLE){
                    relative02.setVisibility(View.GONE);
                }else {
                    relative02.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.xiala://点击下拉按钮
                // Changing mode 1 to 2 shows the customer's quotes from page 1 and hides the
                // search row. Changing 2 to 1 restores the line view, and reloads page 1 of lines
                // only when danId is set.
                if(xiaLaPag==1){
                    xiaLaPag=2;
                    xListView.setVisibility(View.VISIBLE );
                    newCat.setVisibility(View.GONE );
                    shaoMaLinearAll.setVisibility(View.GONE );
                    xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.shanglabai));
                    pageTui = 1;
                    isRefLodPagTui=1;
                    // xiaLaPag is already 2 when the reply arrives, so MyAdapter counts
                    // allTrollerys, and MarkCatTui replaces that list because boo became false
                    // after the first count.
                    getMarkCatNums(pageTui);
                    danHaoinfo.setVisibility(View.GONE );
                    tv_danHao.setText("报价单列表");

                }else {
                    xiaLaPag=1;
                    xListView.setVisibility(View.VISIBLE );
                    // Back in line mode with no quote, the empty-cart placeholder appears again
                    // instead of an empty list.
                    if("".equals(danId)){
                        newCat.setVisibility(View.VISIBLE);
                        rl_noJiLu.setVisibility(View.GONE );
                    }else {
                        newCat.setVisibility(View.GONE);
                    }
                    shaoMaLinearAll.setVisibility(View.VISIBLE );
                    xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.xialabai));
                    page = 1;
                    isRefLodPag=1;
                    if(!StringUtil.isEmpty(danId)){
                        getMarkCatPeis(page, danId);
                    }
                    danHaoinfo.setVisibility(View.VISIBLE );
                    tv_danHao.setText("单号:");

                }
                break;
            case R.id.shenHe:
                if("".equals(danId)){
                    ToastUtil.showToast(QuotationDetailsActivity.this,"没有单号无法审核单据！");
                }else{
                    // The first tap sends the review and blocks further taps. A tap while blocked
                    // only shows the load dialog again, until ShenHeInfo clears the block on
                    // either reply.
                    if (isButtonClick) {
                        isButtonClick = false;
                        // null selects the current quote: the docno comes from the header and the
                        // id from danId, and ShenHeInfo closes the screen on success.
                        shenHeInfo(null);
                    } else {
                        showLoadDialog();
                    }
                }
                break;
            case R.id.addPei:
                SharedPreferencesHelper helper2 = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                // Same preference snapshot as the shougongAdd case, but the receiver here is
                // MarketCatShouGongActivity with pag "1".
                helper2.putString("danId1",danId);
                helper2.putString("keId1",keId);
                helper2.putString("numsRound1",allDiNums+"");
                helper2.putString("jiaGeDiBu1",MyDoubleUtils.formatDouble(StringUtil.isEmpty(allDiJiaGe)?0:allDiJiaGe)+"");
                helper2.putString("keNameDiBu1",keNewName);
                if(!"".equals(danId)){
                    helper2.putString("jieId1",jieId);
                    helper2.putString("songId1",songId);
                    helper2.putString("str_departmentId1",str_departmentId);
                    helper2.putString("str_department1",str_department);
                    helper2.putString("zeRangMoney1",zeRangMoney);
                    helper2.putString("remark1",remark);
                    helper2.putString("wuId1",wuId);
                    helper2.putString("wuName1",wuName);
                }
                if(!"".equals(danId)&&markCatTitles!=null&&markCatTitles.size()!=0){
                    helper2.putString("danHao1",markCatTitles.get(0).getDocno());
                }else {
                    helper2.putString("danHao1","");
                }
                helper2.putString("adress1",adress);
                helper2.putString("shouHuoRen1",shouHuoRen);
                helper2.putString("shouHuoPhone1",shouHuoPhone);
                helper2.putString("selectPeiInfos1",new Gson().toJson(selectPeiInfos));
                Intent intent3 = new Intent(QuotationDetailsActivity.this,
                        MarketCatShouGongActivity.class);
                intent3.putExtra("danId",danId);
                intent3.putExtra("pag","1");
                intent3.putExtra("keId",keId);
                startActivity(intent3);
                break;
            case R.id.addLianMengPei://联盟件
                // Same snapshot again. The league screen is the same activity started with pag
                // "2".
                SharedPreferencesHelper helper3 = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                helper3.putString("danId1",danId);
                helper3.putString("keId1",keId);
                helper3.putString("numsRound1",allDiNums+"");
                helper3.putString("jiaGeDiBu1",MyDoubleUtils.formatDouble(StringUtil.isEmpty(allDiJiaGe)?0:allDiJiaGe)+"");
                helper3.putString("keNameDiBu1",keNewName);
                if(!"".equals(danId)){
                    helper3.putString("jieId1",jieId);
                    helper3.putString("songId1",songId);
                    helper3.putString("str_departmentId1",str_departmentId);
                    helper3.putString("str_department1",str_department);
                    helper3.putString("zeRangMoney1",zeRangMoney);
                    helper3.putString("remark1",remark);
                    helper3.putString("wuId1",wuId);
                    helper3.putString("wuName1",wuName);
                }
                helper3.putString("adress1",adress);
                helper3.putString("shouHuoRen1",shouHuoRen);
                helper3.putString("shouHuoPhone1",shouHuoPhone);
                // Here the document number is read from the first header entry only when an
                // order id exists and the header has loaded.
                if("".equals(danId)||markCatTitles.size()==0){
                    helper3.putString("danHao1","");
                }else {
                    helper3.putString("danHao1",markCatTitles.get(0).getDocno());
                }
                helper3.putString("selectPeiInfos1",new Gson().toJson(selectPeiInfos));
                Intent intent4 = new Intent(QuotationDetailsActivity.this,
                        MarketCatShouGongActivity.class);
                intent4.putExtra("danId",danId);
                intent4.putExtra("pag","2");
                intent4.putExtra("keId",keId);
                startActivity(intent4);
                break;
            case R.id.bianji://点击编辑
                // Every extra below comes from markCatTitles.get(0), so the edit screen opens only
                // after the header has loaded.
                if (markCatTitles.size() == 0) {
                    break;
                }
                Intent intent5 = new Intent(QuotationDetailsActivity.this,
                        QuotationBianJiActivity.class);
                intent5.putExtra("danHao",markCatTitles.get(0).getDocno());
                intent5.putExtra("keName",markCatTitles.get(0).getCustomername());
                intent5.putExtra("danId",danId);
                intent5.putExtra("keId",keId);
                intent5.putExtra("jieState",markCatTitles.get(0).getPaymentname());
                intent5.putExtra("jieId",markCatTitles.get(0).getPaymentid().toString());
                intent5.putExtra("str_departmentId",markCatTitles.get(0).departmentid);
                intent5.putExtra("str_department",markCatTitles.get(0).departmentname);
                intent5.putExtra("songState",markCatTitles.get(0).getDelivername());
                intent5.putExtra("songId",markCatTitles.get(0).getDeliverid());
                intent5.putExtra("wuLiuName",markCatTitles.get(0).getLogisticsname());
                intent5.putExtra("wuLiuId",markCatTitles.get(0).getLogisticsid().toString());
                intent5.putExtra("zeRangMoney",markCatTitles.get(0).getDecamt());
                intent5.putExtra("remark",markCatTitles.get(0).getRemarks());
                intent5.putExtra("shouHuoMan",markCatTitles.get(0).getReceiver());//收货人
                intent5.putExtra("adress",markCatTitles.get(0).getDeliveryaddr());//收货地址
                intent5.putExtra("lianXiPhone",markCatTitles.get(0).getReceiverphone());//联系电话
                // Request code 216. On RESULT_OK, onActivityResult may take a new keId and reloads
                // the header and lines.
                startActivityForResult(intent5, 216);
                break;
            case R.id.baojiadan:
                if("".equals(danId)){
                    ToastUtil.showToast(QuotationDetailsActivity.this,"没有单号无法通知配货！");
                }else{
                    if (isButtonClick) {
                        isButtonClick = false;
                        // Type 0 means the quote on screen. On success BaoJiaInfo opens
                        // QuotationActivity and closes this screen.
                        baoJiaInfo(0, danId);
                    } else {
                        showLoadDialog();
                    }
                }
                break;
            case R.id.gouwuche://点击购物车
                // The button set through setCancelText carries the 确定 label and performs the
                // reset. The button set through setConfirmText carries 取消 and only dismisses the
                // dialog.
                new SweetAlertDialog(QuotationDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定新增一个手推车吗？")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Starting a new cart sends no request. Clearing danId makes the
                                // next scan or add create a new quote, and the bottom totals and
                                // their preference copies are set to zero.
                                selectPeiInfos.clear();
                                newCat.setVisibility(View.VISIBLE );
                                rl_noJiLu.setVisibility(View.GONE );
                                xListView.setVisibility(View.GONE );
                                danHaoinfo.setText("");
                                danId = "";
                                gouWuChe.setVisibility(View.INVISIBLE);
                                bianJi.setVisibility(View.INVISIBLE );
                                allDiNums = 0;
                                numsRound.setText(allDiNums + "");
                                numsRound.setVisibility(View.INVISIBLE );
                                allDiJiaGe = Double.parseDouble("0.0");
                                jiaGeDiBu.setText("￥" + allDiJiaGe);
                                jiaGeDiBu.setVisibility(View.VISIBLE );
                                SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                                helper.putString("numsRound1",allDiNums+"");
                                helper.putString("jiaGeDiBu1",MyDoubleUtils.formatDouble(allDiJiaGe)+"");
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.phone://点击手机
                if(markCat2Titles.size()>0){
                    // ACTION_CALL dials at once and on Android needs the CALL_PHONE permission.
                    // The number is the tel of the first dtCustomer row.
                    startActivity(new Intent ( Intent.ACTION_CALL,Uri.parse ("tel:"+markCat2Titles.get(0).getTel())));
                }else {
                    ToastUtil.showToast(QuotationDetailsActivity.this,"未查找到号码!");
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The data index is position minus one. Both lists are read at position - 1, so the first
        // data row arrives as position 1 and maps to index 0.
        selectNowPosition=(position-1);//点击的item position
        if(xiaLaPag==1){
            markCatPeisNowModle =markCatPeis.get(position-1);//点的哪一行
            // A line whose isexigence is "1" after MyStringUtil.SubZero opens the urgent-line
            // dialog with pagJi 3. The return keeps the code below from opening a second dialog.
            if("1".equals(MyStringUtil.SubZero(markCatPeis.get(position - 1).getIsexigence()))){
                AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                View layout = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                // builder.show() creates the window first; its layout params are then stretched to
                // the display's width and height before the inflated content is set.
                AlertDialog dialog = builder.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();  //宽度铺满全屏
                lp.height = display.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi=3;
                // The dialog is first wired with the current shang* prices. GtHistoryMoney wires
                // it again once the price reply arrives, because pagJi 3 sends that reply back to
                // onClickListener3 in edit mode.
                onClickListener3(layout, dialog,1);
                getHistoryMoney(layout, dialog,1);
                return;
            }else if ("1".equals(MyStringUtil.SubZero(markCatPeis.get(position - 1).getIspushtovendor()))){
                AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                View layout = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                AlertDialog dialog = builder.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();  //宽度铺满全屏
                lp.height = display.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi=2;
                onClickListener2(layout, dialog);
                getHistoryMoney(layout, dialog,1);
                getMengNums(layout, dialog);
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                View layout = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatzhengchang, null);
                AlertDialog dialog = builder.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();  //宽度铺满全屏
                lp.height = display.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi=1;
                onClickListener1(layout, dialog);
                getHistoryMoney(layout, dialog,1);
            }
        }else {
            // In quote-list mode the tapped quote becomes danId and its first page is loaded.
            // GetMarkCatPeis sets xiaLaPag back to 1 when it answers, which switches the screen to
            // lines.
            isRefLodPag=1;
            page=1;
            xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.xialabai));
            danId=allTrollerys.get(position-1).id;
            getMarkCatPeis(page, danId);
            danHaoinfo.setVisibility(View.VISIBLE );
            tv_danHao.setText("单号:");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long id) {
        // Returning true at the end consumes the long press, so onItemClick does not also fire for
        // it.
        if (xiaLaPag == 1) {//删除配件信息
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String items[] = {"删除"};
            builder.setItems(items, new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A quote must keep at least one line: with one line or fewer loaded, the
                    // delete is refused and the user is pointed to deleting the quote.
                    if (markCatPeis.size() <= 1) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "最后一个配件不能删除哦\n可删除此报价单");
                    } else {
                        new SweetAlertDialog(QuotationDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此配件?")
                                .setCancelText("确定")
                                .setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Passes the line's detail id and its data index. On
                                        // success ShanMarkCatPei removes that index locally
                                        // instead of reloading the page.
                                        shanMarkCatPei(markCatPeis.get(position - 1).getId().toString(), position - 1);
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                    dialog.cancel();
                }
            });
            builder.show();
        } else {//通知配货/删除报价单
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String items[] = {"通知配货", "删除"};
            builder.setItems(items, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (items.length == 2) {//有通知配货和删除
                        if (which == 0) {
                            // Type 1 notifies for the long-pressed quote, not for danId. On
                            // success BaoJiaInfo reloads the quote list and stays on this screen.
                            baoJiaInfo(1,allTrollerys.get(position-1).id);
                        } else {
                            new SweetAlertDialog(QuotationDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("确定删除此报价单?")
                                    .setCancelText("确定")
                                    .setConfirmText("取消")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Sends the quote id with its data index.
                                            // ShanMarkCatTui removes the row and lowers the badge
                                            // count before reloading.
                                            shanMarkCatTui(allTrollerys.get(position - 1).id, position - 1);
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                    dialog.cancel();
                }
            });
            builder.show();
        }

        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Works only from the top child's pixel offset. It shows relative02 when the list is
        // dragged down within the same first row and hides it when the list is pushed up.
        final View topChild = view.getChildAt(0);
        if (null != topChild) {
            int topY;
            topY = view.getChildAt(0).getTop();
            // When the first visible row changes, only the direction is logged and the stored top
            // is reset, so the panel does not move on that call.
            if (firstVisibleItem != mLastFirstPostion) {
                if (firstVisibleItem > mLastFirstPostion) {
                    Log.e("cs", "--->down");
                } else {
                    Log.e("cs", "--->up");
                }
                this.mLastFirstTop = topY;
            } else if (Math.abs(topY - this.mLastFirstTop) > this.touchSlop) {
                // 同一首项内滑动超过阈值时，向下拉显示、向上推隐藏
                if (topY > this.mLastFirstTop) {
                    // Example: the first row stays 3 and its top goes from -40 to -10, so the
                    // panel is shown. If the top then goes from -10 to -60, the panel is hidden.
                    this.relative02.setVisibility(View.VISIBLE);
                } else if (topY < this.mLastFirstTop) {
                    this.relative02.setVisibility(View.GONE);
                }
                this.mLastFirstTop = topY;
            }
            mLastFirstPostion = firstVisibleItem;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 of whichever list is showing, with the replace flag
        // set.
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
        // Load-more asks for the next page and marks the reply as an append. Example: page 1 is
        // shown, so page 2 is requested with isRefLodPag 2 and GetMarkCatPeis adds its rows to
        // markCatPeis.
        if (xiaLaPag == 1) {
            isRefLodPag = 2;
            page = page + 1;
            getMarkCatPeis(page, danId);
        } else {
            isRefLodPagTui = 2;
            pageTui = pageTui + 1;
            getMarkCatNums(pageTui);
        }
    }

    //获取明细标题
    public void getMartCatTitle() {
        // Asks for the customer record of keId. No load dialog is opened, and GetMartCatTitle
        // fills the header text from dtCustomer.
        Paramats pamats = new Paramats("CustomerAction.GetCustomerInfo", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        pamats.setParameter("customerId", keId);
        ApiCaller2 caller = new ApiCaller2(new GetMartCatTitle(this));
        caller.entrace(Constant.getErpUrl(this), pamats, this, false);
    }


    /**
     * 获取需要配货产品信息
     *
     * @param page  页码
     * @param danId 单据ID
     */
    public void getMarkCatPeis(int page, String danId) {
        try {
            // The load dialog opens before the request, and GetMarkCatPeis closes it on both
            // success and failure.
            showLoadDialog();
            Paramats pamats = new Paramats("SalQuoteAction.GetSalQuoteById", mUser.rentid);
            pamats.setParameter("rentid", mUser.rentid);
            pamats.setParameter("chainid", mUser.chainid);
            pamats.setParameter("userid", mUser.userid);
            pamats.setParameter("usertoken", userToken);
            pamats.setParameter("id", danId);


            // Pages hold ten lines. The reply handler decides between replace and append from
            // isRefLodPag, not from this page number.
            Pager pager = new Pager();
            pager.PageIndex = page;
            pager.PageSize = 10;
            // The pager travels in the Paramats, so it must be set before entrace is called.
            pamats.Pager = pager;
            ApiCaller2 caller2 = new ApiCaller2(new GetMarkCatPeis(this));
            caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
        } catch (Exception e) {

        }
    }


    /**
     * 查询通知配货信息
     *
     * @param pageTui 页码
     */
    public void getMarkCatNums(int pageTui) {
        // Lists the customer's quotes with state "0" and empty ordering, date and number filters.
        // No load dialog is opened here, although MarkCatTui closes it.
        Paramats pamats = new Paramats("SalQuoteAction.GetSaleQuoteList", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        pamats.setParameter("orderby", "");
        pamats.setParameter("beginDate", "");
        pamats.setParameter("endDate", "");
        pamats.setParameter("docno", "");
        pamats.setParameter("state", "0");
        pamats.setParameter("customerid", keId);
        Pager pager = new Pager();
        pager.PageIndex = pageTui;
        pager.PageSize = 10;
        pamats.Pager = pager;
        ApiCaller2 caller2 = new ApiCaller2(new MarkCatTui(this));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }


    /**
     * 删除报价单
     *
     * @param saleQuoteId
     * @param position
     */
    public void shanMarkCatTui(String saleQuoteId, final int position) {
        showLoadDialog();

        Paramats pamats = new Paramats("SalQuoteAction.DeleteSalQuoteById", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        // The id passes through StringUtil.subZeroAndDot before it is sent.
        pamats.setParameter("id", StringUtil.subZeroAndDot(saleQuoteId));
        ApiCaller2 caller2 = new ApiCaller2(new ShanMarkCatTui(this, position));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }


    /**
     * 删除报价单配件
     *
     * @param peiId
     * @param position
     */
    public void shanMarkCatPei(String peiId, final int position) {
        showLoadDialog();

        Paramats pamats = new Paramats("SalQuoteAction.DeleteSalQuoteDetailByDetailId", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        pamats.setParameter("id", peiId);
        // mid is the current danId, so the deletion applies to the quote on screen.
        pamats.setParameter("mid", danId);

        ApiCaller2 caller2 = new ApiCaller2(new ShanMarkCatPei(this, position));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }
//仓库ID
    public void getHistoryMoney(View v, AlertDialog dialog, int position) {
        // position 1 prices the tapped line in its own warehouse. Any other value prices
        // saoMaPeiId in cangMaId. GtHistoryMoney keeps the same value to choose the dialog
        // variant.
        showLoadDialog();
        Paramats pamats = new Paramats("SalesOrderAction.GetProductPriceInfoByProdId", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        if (position == 1) {
            pamats.setParameter("prodId", markCatPeisNowModle.getProdid().toString());
            pamats.setParameter("whid", markCatPeisNowModle.getWhid().toString());
        } else {
            pamats.setParameter("prodId", saoMaPeiId);
            pamats.setParameter("whid", cangMaId);
        }

        pamats.setParameter("customerId", keId);

        ApiCaller2 caller2 = new ApiCaller2(new GtHistoryMoney(this, v, dialog, position));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }


    /**
     * 获取盟友价
     */
    public void getMengNums(View v, AlertDialog dialog) {
        // Reads the league supplier data for the tapped line from its detail id, vendor id and
        // product id. GetMengNums stores the first two reply items.
        Paramats pamats = new Paramats("SalesOrderAction.GetLeagueSaleOrderDetail", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", mUser.userToken);
        pamats.setParameter("userName", mUser.username);
        pamats.setParameter("xpartsId", mUser.xpartscompanyid);
        pamats.setParameter("salOrderDetailId", markCatPeisNowModle.getId().toString());
        pamats.setParameter("vendorXpartsId", markCatPeisNowModle.getVendorxpartsid());
        pamats.setParameter("prodId", markCatPeisNowModle.getProdid().toString());

        ApiCaller2 caller2 = new ApiCaller2(new GetMengNums(this, v, dialog));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }


    public void onClickListener1(final View v, final AlertDialog dialog) {
        // The soft keyboard is forced visible, so the quantity and price boxes are ready for
        // typing when the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final RelativeLayout relative02 = v.findViewById(R.id.relative02);
        final TextView ok = v.findViewById(R.id.ok);
        final TextView cancle = v.findViewById(R.id.cancle);
        final TextView oldMoney = v.findViewById(R.id.oldMoney);
        final EditText numsEdit = v.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = v.findViewById(R.id.xiaoshouEdit);
        final ImageView xiaLaImage = v.findViewById(R.id.xiaLaImage);
        relative02.setOnClickListener(this);
        // oldMoney shows the last sale price from GtHistoryMoney. The relative02 listener below
        // copies it into the price box.
        oldMoney.setText(shangShouJia);
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        numsEdit.setText(markCatPeisNowModle.getQty().toString());
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // This listener replaces the one set above on relative02, so a tap fills the price box
        // with shangShouJia.
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) QuotationDetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The history popup is as wide as the label row plus the price box and drops down
                // below the price box. Its list shows the productPriceInfo pairs that
                // GtHistoryMoney loaded.
                View pop = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menuList = (ListView) pop.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) pop.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) pop.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) pop.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                menuList.setAdapter(mAdapter1);
                final PopupWindow popupW = new PopupWindow(pop, relative02.getWidth() + xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable, here a transparent one, together with setOutsideTouchable
                // lets a touch outside the popup close it.
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 设置popWindow的焦点
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        // keName comes from markCatTitles.get(0), so this shortcut needs a loaded
                        // header.
                        intent.putExtra("keName", markCatTitles.get(0).getCustomername());
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both boxes must be filled. A quantity of exactly "0" or a price that parses to 0
                // or less is refused, and a price such as "1,5" fails parseDouble and gets the
                // format toast.
                if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                    try {
                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能修改为0！");
                        } else {
                            // The dialog stays open here. GetXiuPeis closes it once the server
                            // answers.
                            getXiuPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确!");
                    }
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                }
            }
        });
    }


    //通知配货
    public void baoJiaInfo(final int type,String mid) {
        // Sends CheckNoticeDeliver for mid, with the user as auditor. The type travels to
        // BaoJiaInfo, where 0 leaves the screen and 1 reloads the quote list.
        showLoadDialog("正在通知配货！");
        Paramats pamats = new Paramats("SalQuoteAction.CheckNoticeDeliver", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("auditId", mUser.userid);
        pamats.setParameter("usertoken", mUser.userToken);
        pamats.setParameter("auditName", mUser.username);
        pamats.setParameter("mid", mid);
        ApiCaller2 caller2 = new ApiCaller2(new BaoJiaInfo(this, type));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }


    //审核
    public void shenHeInfo(final AllTrolleyModle marcat) {
        // Sends AuditDocno with billType SO and state 1. The second argument to ShenHeInfo is true
        // only for the current quote, which makes the screen close on success.
        showLoadDialog("正在审核！");
        Paramats pamats = new Paramats("AuditDocno", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", mUser.userToken);
        pamats.setParameter("userName", mUser.username);
        pamats.setParameter("ifErp", mUser.isERP);
        pamats.setParameter("xpartsId", mUser.xpartscompanyid);
        pamats.setParameter("billType", "SO");
        pamats.setParameter("state", "1");
        if (marcat == null) {
            // docno is left out when the header has not loaded, but id is still sent from danId.
            if (markCatTitles != null && markCatTitles.size() > 0)
                pamats.setParameter("docno", markCatTitles.get(0).getDocno());
            pamats.setParameter("id", danId);
        } else {
            pamats.setParameter("docno", marcat.getDocno());
            pamats.setParameter("id", marcat.getId());
        }
        ApiCaller2 caller2 = new ApiCaller2(new ShenHeInfo(this, marcat == null));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }


    // 修改配件明细
    public void getXiuPeis(String str_qty, String str_price, AlertDialog alertDialog) {
        showLoadDialog();
        // Edits a normal line: isexigence is "0", the typed price goes as both price and orprice,
        // and the discount rate is fixed at 100. mid is the detail id of the tapped line.
        Paramats paramats = new Paramats("SalQuoteAction.EditSalQuoteDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerId", keId); // 客户ID
        paramats.setParameter("isexigence", "0");// 0标准配件，1紧急配件
        paramats.setParameter("mid", markCatPeisNowModle.getId().toString()); // 明细ID
        paramats.setParameter("prodId", markCatPeisNowModle.getProdid().toString()); // 配件型号ID
        paramats.setParameter("qty", str_qty); // 数量
        paramats.setParameter("price", str_price); // 销售金额
        paramats.setParameter("orprice", str_price); // 原价
        paramats.setParameter("discountRate", "100"); // 折扣率
        paramats.setParameter("prodarea", markCatPeisNowModle.getProdarea());
        paramats.setParameter("fitcar", markCatPeisNowModle.getFitcar()); // 适用车型
        new ApiCaller2(new GetXiuPeis(this, alertDialog)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    // 修改明细的弹出对话框
    public void onClickListener2(View yuanView, final AlertDialog dialog) {
        // Fills the league edit dialog from mengDanName, mengDanNums, the shang* prices and the
        // tapped line. It runs again on the same view from GtHistoryMoney and GetMengNums, and
        // each run resets the fields and replaces the listeners.
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final RelativeLayout relative02 = (RelativeLayout) yuanView.findViewById(R.id.relative02); // 包住原先销售金额
        final RelativeLayout relative022 = (RelativeLayout) yuanView.findViewById(R.id.relative022);
        TextView okBut = (TextView) yuanView.findViewById(R.id.ok);
        TextView cancleBut = (TextView) yuanView.findViewById(R.id.cancle);
        TextView oldCaiMoney = (TextView) yuanView.findViewById(R.id.oldCaiMoney);
        TextView oldMoney = (TextView) yuanView.findViewById(R.id.oldMoney);
        TextView keyong = (TextView) yuanView.findViewById(R.id.keyong);

        ImageView xiaLaImage = (ImageView) yuanView.findViewById(R.id.xiaLaImage);

        final EditText gongYingShangEdit = (EditText) yuanView.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) yuanView.findViewById(R.id.jinJiaEdit);
        jinJiaEdit.requestFocus();
        final EditText numsEdit = (EditText) yuanView.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) yuanView.findViewById(R.id.xiaoshouEdit);

        gongYingShangEdit.setText(mengDanName); // 供应商
        keyong.setText(mengDanNums); // 可用量
        // The supplier is shown but cannot be edited; only quantity, sale price and purchase price
        // are sent.
        gongYingShangEdit.setEnabled(false);
        jinJiaEdit.setText(shangJinJia); // 进价
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice()); // 销售
        oldCaiMoney.setText(shangJinJia); // 进价
        oldMoney.setText(shangShouJia); // 销售
        numsEdit.setText(markCatPeisNowModle.getQty().toString()); // 数量

        // The two price rows work as shortcuts: a tap copies the last sale price or the last
        // purchase price into the matching box.
        relative02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoshouEdit.setText(shangShouJia);
            }

        });
        relative022.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jinJiaEdit.setText(shangJinJia);
            }

        });
        cancleBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        okBut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                    try {
                        if ("0".equals(numsEdit.getText().toString())
                                || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能修改为0！");
                        } else {
                            // Validation matches onClickListener1. The typed purchase price also
                            // goes to getXiuMengPeis as its third argument.
                            getXiuMengPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit
                                    .getText().toString(), dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确!");
                    }
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                }
            }
        });
        xiaLaImage.setOnClickListener(new OnClickListener() {

            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so the popup below the price box is not covered.
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                // 加载popupWindow的布局文件
                final View contentView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(
                        R.layout.pop_menulist, null);

                ListView menulist = (ListView) contentView.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) contentView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) contentView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) contentView.findViewById(R.id.caigoulishi);

                linearall.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                menulist.setAdapter(mAdapter1);
                final PopupWindow popupWindow = new PopupWindow(contentView, relative02.getWidth()
                        + xiaoshouEdit.getWidth(), LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupWindow.setAnimationStyle(R.style.PopupAnimationDown);
                popupWindow.update();
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        startActivity(intent1);
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        startActivity(intent);
                    }
                });
                menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                        xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
                        popupWindow.dismiss();
                    }
                });

            }

        });
    }


    // 配件修改
    public void getXiuMengPeis(String str_qty, String str_price, String str_caigou, AlertDialog alertDialog) {
        showLoadDialog();
        // Edits a line by its detail id and sends the purchase price as purPrice. GetXiuMengPeis
        // closes the dialog and reloads page 1.
        Paramats paramats = new Paramats("EditSaleOrderDetial", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("prodId", markCatPeisNowModle.getProdid().toString()); // 配件型号ID
        paramats.setParameter("id", markCatPeisNowModle.getId().toString()); // 明细ID
        paramats.setParameter("qty", str_qty); // 数量
        paramats.setParameter("price", str_price); // 销售金额
        paramats.setParameter("purPrice", str_caigou); // 进价
        new ApiCaller2(new GetXiuMengPeis(this, alertDialog, str_qty, str_price))
                .entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    // 新增或修改明细的弹出对话框(pagXiuOrTian为1时修改)
    public void onClickListener3(View yuanView, final AlertDialog dialog, int pagXiuOrTian) {
        // Serves the urgent-line dialog for both edit (pagXiuOrTian 1) and add (any other value).
        // The purchase box, found by id jinJiaEdit and held in gongYingShangEdit, starts at
        // shangJinJia, and its text is sent as the purchase price.
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText gongYingShangEdit = (EditText) yuanView.findViewById(R.id.jinJiaEdit);
        TextView yuanCaiGou = (TextView) yuanView.findViewById(R.id.oldCaiMoney);
        RelativeLayout relative022 = (RelativeLayout) yuanView.findViewById(R.id.relative022);
        final EditText numsEdit = (EditText) yuanView.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) yuanView.findViewById(R.id.xiaoshouEdit);
        TextView oldMoney = (TextView) yuanView.findViewById(R.id.oldMoney);

        RelativeLayout relative02 = (RelativeLayout) yuanView.findViewById(R.id.relative02);
        ImageView xiaLaImage = (ImageView) yuanView.findViewById(R.id.xiaLaImage);
        TextView okBut = (TextView) yuanView.findViewById(R.id.ok);
        TextView cancleBut = (TextView) yuanView.findViewById(R.id.cancle);

        relative022.setOnClickListener(this);
        relative02.setOnClickListener(this);
        oldMoney.setOnClickListener(this);
        yuanCaiGou.setOnClickListener(this);
        okBut.setOnClickListener(this);
        cancleBut.setOnClickListener(this);

        yuanCaiGou.setText(shangJinJia);
        oldMoney.setText(shangShouJia);
        // Edit mode starts from the tapped line's quantity. Add mode starts with an empty box,
        // which the OK check rejects.
        if (pagXiuOrTian == 1) {
            numsEdit.setText(markCatPeisNowModle.getQty().toString());
        } else {
            numsEdit.setText("");
        }

        gongYingShangEdit.setText(shangJinJia);
        if (pagXiuOrTian == 1) {
            xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        } else {
            // Add mode starts at 0.0, which the OK check refuses, so a price must be typed or
            // picked from the history popup first.
            xiaoshouEdit.setText("0.0");
        }

        cancleBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        oldMoney.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoshouEdit.setText(shangShouJia);
            }

        });

        yuanCaiGou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gongYingShangEdit.setText(shangJinJia);
            }

        });
        okBut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                        // pagXiuOrTian is captured when the dialog is wired, so the same OK button
                        // edits through getXiuJiPeis or adds through getTianJiPeis.
                        if (pagXiuOrTian == 1) {
                            if ("0".equals(numsEdit.getText().toString())
                                    || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(QuotationDetailsActivity.this, "数量和价格不能修改为0!");
                            } else {
                                getXiuJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(),
                                        gongYingShangEdit.getText().toString(), dialog);
                            }
                        } else {
                            if ("0".equals(numsEdit.getText().toString())
                                    || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(QuotationDetailsActivity.this, "数量和价格不能为0!");
                            } else {
                                getTianJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(),
                                        gongYingShangEdit.getText().toString(), dialog);
                            }
                        }
                    } else {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确!");
                }
            }
        });
        xiaLaImage.setOnClickListener(new OnClickListener() {

            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                // 加载popupWindow的布局文件
                final View contentView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(
                        R.layout.pop_menulist, null);

                ListView menulist = (ListView) contentView.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) contentView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) contentView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) contentView.findViewById(R.id.caigoulishi);

                linearall.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                menulist.setAdapter(mAdapter1);
                final PopupWindow popupWindow = new PopupWindow(contentView, relative02.getWidth()
                        + xiaoshouEdit.getWidth(), LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupWindow.setAnimationStyle(R.style.PopupAnimationDown);
                popupWindow.update();
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent1.putExtra("keId", keId);
                        intent1.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        intent1.putExtra("keName", markCatTitles.get(0).getCustomername());
                        startActivity(intent1);
                        popupWindow.dismiss();
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                });
                menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                        xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
                        popupWindow.dismiss();
                    }
                });

            }

        });
    }


    // 紧急配件修改
    public void getXiuJiPeis(String str_qty, String str_price, String str_caigou, AlertDialog alertDialog) {
        showLoadDialog();
        // Edits an urgent line: isexigence is "1", the purchase price goes as oprice, vendorId is
        // sent empty and the discount rate is 100.
        Paramats paramats = new Paramats("SalQuoteAction.EditSalQuoteDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerId", keId); // 客户ID
        paramats.setParameter("prodId", markCatPeisNowModle.getProdid().toString()); // 配件型号ID
        paramats.setParameter("qty", str_qty); // 数量
        paramats.setParameter("isexigence", "1");// 0标准配件，1紧急配件
        paramats.setParameter("price", str_price); // 销售金额
        paramats.setParameter("oprice", str_caigou); // 进价
        paramats.setParameter("discountRate", "100"); // 折扣率
        paramats.setParameter("prodarea", markCatPeisNowModle.getProdarea());
        paramats.setParameter("fitcar", markCatPeisNowModle.getFitcar()); // 适用车型
        paramats.setParameter("mid", markCatPeisNowModle.getId().toString()); // 明细ID
        paramats.setParameter("vendorId", ""); // 供应商ID
        new ApiCaller2(new GetXiuJiPeis(this, alertDialog)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    // 新增明细
    public void getTianJiPeis(String str_nums, String str_caishou, String str_caigou, AlertDialog alertDialog) {
        try {
            // Adds an urgent line to danId. An empty danId lets the server create a quote, and
            // GetTianJiPeis reads the new id from Items[0]. Any exception while building the
            // request, for example from URLDecoder.decode, ends the method before the request is
            // sent.
            showLoadDialog();

            // The header values come from the preference keys that onClick wrote, not from the
            // instance fields.
            SharedPreferencesHelper sharedHelper = new SharedPreferencesHelper(this);
            Paramats paramats = new Paramats("SalQuoteAction.AddSalQuoteDetail", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", userToken);
            paramats.setParameter("isexigence", "1");
            paramats.setParameter("mid", danId); // 主单ID
            paramats.setParameter("customerId", keId); // 客户ID
            paramats.setParameter("prodId", saoMaPeiId); // 配件型号ID
            paramats.setParameter("whid", cangMaId); // 仓库ID
            paramats.setParameter("qty", str_nums);// 下单数量
            paramats.setParameter("orderPrice", str_caishou);// 销售金额
            paramats.setParameter("purPrice", str_caigou);// 进价
            paramats.setParameter("discountrate", "100");// 折扣率
            // The stored address is URL-decoded as UTF-8 and sent both as prodarea and, further
            // down, as deliveryaddr.
            paramats.setParameter("prodarea", URLDecoder.decode(sharedHelper.getString("adress1"), "utf-8"));// 产地
            // fitcar comes from the last tapped line when there is one, and is sent empty
            // otherwise.
            paramats.setParameter("fitcar", markCatPeisNowModle != null? markCatPeisNowModle.getFitcar() : "");// 适用车型
            paramats.setParameter("stkid", "");// 仓位ID
            // 下面是主单信息
            paramats.setParameter("paymentid", sharedHelper.getString("jieId1")); // 结算方式ID
            paramats.setParameter("decamt", sharedHelper.getString("zeRangMoney1"));// 整单减免
            paramats.setParameter("deliverid", sharedHelper.getString("songId1")); // 配送方式ID
            paramats.setParameter("departmentid", sharedHelper.getString("str_departmentId1"));// 部门ID
            paramats.setParameter("departmentname", sharedHelper.getString("str_department1"));// 部门名称
            paramats.setParameter("deliveryaddr", URLDecoder.decode(sharedHelper.getString("adress1"), "utf-8")); // 详细地址
            paramats.setParameter("remarks", URLDecoder.decode(sharedHelper.getString("remark1"), "utf-8"));// 备注
            paramats.setParameter("logisticsid", sharedHelper.getString("wuId1")); // 物流ID
            paramats.setParameter("logisticsname", URLDecoder.decode(sharedHelper.getString("wuName1"), "utf-8"));// 物流名称

            new ApiCaller2(new GetTianJiPeis(this, alertDialog, str_nums, str_caishou))
                    .entrace(Constant.getErpUrl(this), paramats, this, false);
        } catch (Exception e) {
        }
    }
//扫码选中的默认仓

    /**
     * 当前产品信息
     */

    public void saoInfo(String barcode) {
        showLoadDialog();
        // Asks ScanProductForQuote to put the code on quote danId, or to start a quote when danId
        // is empty. The header values held in this activity are sent along, so a new quote gets
        // them.
        Paramats paramats = new Paramats("SalQuoteAction.ScanProductForQuote", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);

        paramats.setParameter("mid", danId);
        // docno is sent only when the header has loaded and its docno is non-empty.
        if (markCatTitles != null && markCatTitles.size() > 0) {
            if (!StringUtil.isEmpty(markCatTitles.get(0).getDocno())) {
                paramats.setParameter("docno", markCatTitles.get(0).getDocno());
            }
        }
        paramats.setParameter("customerId", keId);
        paramats.setParameter("paymentid", jieId);
        paramats.setParameter("departmentid", str_departmentId);
        paramats.setParameter("departmentname", str_department);
        paramats.setParameter("accid", "");
        paramats.setParameter("acccustomerid", "");


        paramats.setParameter("decamt", zeRangMoney);//抹零金额
        paramats.setParameter("deliverid", songId);//送货id
        paramats.setParameter("deliveryaddr", adress);//送货地址
        paramats.setParameter("remarks", remark);//备注
        paramats.setParameter("logisticsid", wuId);//物流公司id
        paramats.setParameter("logisticsname", wuName);//物流公司名称
        paramats.setParameter("barCode", StringUtil.parseEmpty(barcode));//条形码或配件编码
        // The lock state is read from the icon itself: the constant state of the current
        // background is compared with that of a freshly loaded suo drawable.
        Drawable constantState = getResources().getDrawable(R.mipmap.suo);//代表有锁

        // Three cases for whId. With the lock icon, every scan sends cangMaId. Without it, a scan
        // right after the picker's queding sends cangMaId once and clears booMa. Any other scan
        // sends "", and the server may answer State 2 to ask for a warehouse.
        if (cangName.getBackground().getConstantState().equals(constantState.getConstantState())) {
            paramats.setParameter("whId", cangMaId);
            Log.e("有锁");
        } else {

            if (booMa) {
                paramats.setParameter("whId", cangMaId);
                booMa = false;
            } else {
                paramats.setParameter("whId", "");
            }
            Log.e("没锁");
        }

        ApiCaller2 caller = new ApiCaller2(new SaoInfo(QuotationDetailsActivity.this));
        caller.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), paramats, this, false);
    }


    public void onClickListener4(View v, Dialog dialog) {
        // Wires the warehouse picker opened by SaoInfo for a State 2 reply. Both confirm buttons
        // read saoMaCangModles at selectCangPosition and run saoInfo again with the same barcode.
        ListView saoListView = (ListView) v.findViewById(R.id.saoListView);
        TextView queding = (TextView) v.findViewById(R.id.queding);
        TextView quedingsuo = (TextView) v.findViewById(R.id.quedingsuo);
        TextView quxiao = (TextView) v.findViewById(R.id.quxiao);
        saoListView.setFocusable(false);
        mAdapter2 = new MyAdapter2();
        saoListView.setAdapter(mAdapter2);


        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // queding uses the chosen warehouse for one retry only: booMa makes saoInfo send
                // cangMaId once.
                cangMaId = saoMaCangModles.get(selectCangPosition).getWhid().toString();
                booMa = true;
                saoInfo(barcode);
                dialog.dismiss();
            }
        });

        quedingsuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cangMaId = saoMaCangModles.get(selectCangPosition).getWhid().toString();


                // quedingsuo also sets the lock icon and the warehouse name, so every later scan
                // sends this warehouse until another is chosen.
                cangName.setBackgroundDrawable(getResources().getDrawable(R.mipmap.suo));


                selectNowCangName = saoMaCangModles.get(selectCangPosition).getStorename();

                saoInfo(barcode);
                dialog.dismiss();

            }
        });

    }


    /**
     * 联盟配件对话框：填充价格、库存并绑定按钮事件
     */
    public void onClickListener2_2(View v, final AlertDialog dialog) {
        // Fills the league add dialog for the product in the sao* fields; GtHistoryMoney calls it
        // when pagJi is 2 and pagXiuOrTian is not 1. Quantity starts empty and the sale price
        // starts at saoMengSouJia.
        RelativeLayout relative20 = (RelativeLayout) v.findViewById(R.id.relative20);
        RelativeLayout relative02 = (RelativeLayout) v.findViewById(R.id.relative02);
        RelativeLayout relative022 = (RelativeLayout) v.findViewById(R.id.relative022);
        TextView ok = (TextView) v.findViewById(R.id.ok);
        TextView cancle = (TextView) v.findViewById(R.id.cancle);
        TextView dangqian = (TextView) v.findViewById(R.id.dangqian);
        TextView gongsi = (TextView) v.findViewById(R.id.gongsi);
        TextView jiage = (TextView) v.findViewById(R.id.jiage);
        TextView kucun = (TextView) v.findViewById(R.id.kucun);
        TextView qita = (TextView) v.findViewById(R.id.qita);
        TextView keyong = (TextView) v.findViewById(R.id.keyong);
        TextView zuiKuCun = (TextView) v.findViewById(R.id.xialaround);
        zuiKuCun.setBackgroundColor(Color.parseColor("#FF0000"));
        TextView jijian = (TextView) v.findViewById(R.id.jijian);
        TextView oldCaiMoney = (TextView) v.findViewById(R.id.oldCaiMoney);
        TextView oldMoney = (TextView) v.findViewById(R.id.oldMoney);
        final ImageView gou = (ImageView) v.findViewById(R.id.gou);

        ImageView xiaLaImage = (ImageView) v.findViewById(R.id.xiaLaImage);
        EditText gongYingShangEdit = (EditText) v.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) v.findViewById(R.id.jinJiaEdit);
        jinJiaEdit.requestFocus();
        final EditText numsEdit = (EditText) v.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) v.findViewById(R.id.xiaoshouEdit);
        gongYingShangEdit.setEnabled(false);
        relative20.setVisibility(View.VISIBLE);
        jijian.setVisibility(View.VISIBLE);
        gongsi.setText(saoMmengName);
        keyong.setText(saoMengKuCun);
        jiage.setText(saoMengSouJia);
        kucun.setText(saoMengKuCun);
        gongYingShangEdit.setText(saoMmengName);
        jinJiaEdit.setText(shangJinJia);
        numsEdit.setText("");
        xiaoshouEdit.setText(saoMengSouJia);

        oldCaiMoney.setText(shangJinJia);
        oldMoney.setText(shangShouJia);

        // These two taps rewrite the previous-price labels with shangJinJia and shangShouJia; the
        // edit boxes are left as they are.
        relative022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldCaiMoney.setText(shangJinJia);
            }
        });
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldMoney.setText(shangShouJia);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The league dialog closes before the urgent-add dialog opens for the same
                // product.
                dialog.dismiss();
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(QuotationDetailsActivity.this);
                View v2 = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                final android.app.AlertDialog d = builder.show();
                Display d2 = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = d.getWindow().getAttributes();

                p.width = d2.getWidth();
                p.height = d2.getHeight();
                d.getWindow().setAttributes(p);
                d.getWindow().setContentView(v2);
                d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


                // pagJi 3 with pager 2 makes GtHistoryMoney rebuild onClickListener3 in add mode,
                // and makes getHistoryMoney price saoMaPeiId in cangMaId.
                pagJi = 3;
                int pager = 2;
                onClickListener3(v2, d, pager);

                getHistoryMoney(v2, d, pager);
            }
        });
        // Same price-history popup as in the other dialogs. Its shortcuts pass saoMaPeiId and the
        // customer name from the bottom bar, because there may be no tapped line yet.
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //隐藏输入法
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                View popView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.pop_menulist, null);//xml文件转换成对象
                final ListView menuList = (ListView) popView.findViewById(R.id.menulist);//获得弹出窗口中的列表对象
                final LinearLayout linearall = (LinearLayout) popView.findViewById(R.id.linearall);
                final TextView xiaoshoulishi = (TextView) popView.findViewById(R.id.xiaoshoulishi);
                final TextView caigoulishi = (TextView) popView.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);

                mAdapter1 = new MyAdapter1();
                menuList.setAdapter(mAdapter1);


                final PopupWindow popupW = new PopupWindow(popView, relative02.getWidth() + xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                ColorDrawable dw = new ColorDrawable(0x00000000);
                popupW.setBackgroundDrawable(dw);
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);//设置外部可点击
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent1.putExtra("keId", keId);
                        intent1.putExtra("peiId", saoMaPeiId);
                        intent1.putExtra("keName", keNameDiBu.getText().toString());
                        startActivity(intent1);
                    }
                });
                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        intent1.putExtra("peiId", saoMaPeiId);
                        startActivity(intent1);
                    }
                });
                menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });

            }
        });


        // Request code 235. onActivityResult opens the second league dialog from the returned
        // MengOtherModle, and this dialog closes.
        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoMengActivity.class);
                intent1.putExtra("tuHao", saoTuHao);
                intent1.putExtra("keId", keId);
                startActivityForResult(intent1, 235);
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                    try {
                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为0！");
                        } else {

                                // The entry dialog goes to GetTianMengPeis, which closes it after
                                // either reply.
                                getTianMengPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);

                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确!");
                    }
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                }

            }
        });
    }



    /**
     * 添加当前选定的联盟配件
     */

    public void getTianMengPeis(String qty, String orPrice, String purPrice, AlertDialog dlg) {
        // Inserts a league line into danId. The header comes from the preference keys ending in 1,
        // sent as stored without URL-decoding, and the product comes from the sao* fields.
        showLoadDialog();
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerId", keId);
        paramats.setParameter("paymentId", sHelper.getString("jieId1"));//--------结算Id
        paramats.setParameter("decAmt", sHelper.getString("zeRangMoney1"));//抹零信息
        paramats.setParameter("deliverId", sHelper.getString("songId1"));//送货Id
        paramats.setParameter("departmentid", sHelper.getString("str_departmentId1"));
        paramats.setParameter("departmentname", sHelper.getString("str_department1"));
        paramats.setParameter("deliveryAddr", sHelper.getString("adress1"));//送货地址
        paramats.setParameter("remarks", sHelper.getString("remark1"));//备注
        paramats.setParameter("mid", danId);
        paramats.setParameter("logisticsId", sHelper.getString("wuId1"));//物流公司Id
        paramats.setParameter("logisticsName", sHelper.getString("wuName1"));//物流公司名称
        paramats.setParameter("receiver", sHelper.getString("shouHuoRen1"));//收货人
        paramats.setParameter("receiverPhone", sHelper.getString("shouHuoPhone1"));//收货人手机号
        paramats.setParameter("prodId", saoMaPeiId);
        paramats.setParameter("whid", saoMoRenWhid);
        paramats.setParameter("prodCode", saoPeiBianMa);
        paramats.setParameter("prodName", saoPeiMingCheng);
        paramats.setParameter("fitcar", saoPeiMingCheng);
        paramats.setParameter("spec", saoPeiGuiGe);
        paramats.setParameter("drowingNo", saoTuHao);
        paramats.setParameter("vendorId", saoMaGongId);
        paramats.setParameter("qty", qty);
        paramats.setParameter("orPrice", orPrice);//orPrice主要是 售价
        paramats.setParameter("price", orPrice);
        // purPrice is left out when the purchase box is empty. orPrice and price both carry the
        // sale price.
        if (!StringUtil.isEmpty(purPrice)) {
            paramats.setParameter("purPrice", purPrice);
        }
        paramats.setParameter("brandName", saoPinPai);
        paramats.setParameter("unitName", saoDanWei);
        paramats.setParameter("prodArea", saoCanDi);
        paramats.setParameter("vendorXpartsId", saoMengXunPeiId);
        ApiCaller2 caller = new ApiCaller2(new GetTianMengPeis(QuotationDetailsActivity.this, dlg, qty, orPrice));
        caller.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), paramats, this, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 216 is the edit screen, 99 the scan screen and 235 the other-league
        // search. Other codes, or a result other than RESULT_OK, are ignored.
        if (requestCode == 216 && resultCode == RESULT_OK) {
            String keId1 = data.getStringExtra("keId");
            // An empty keId from the edit screen keeps the current customer.
            if (!"".equals(keId1)) {
                keId = keId1;
            }
            getMartCatTitle();//头部信息
            // The reload uses the current page and isRefLodPag as they stand.
            getMarkCatPeis(page, danId);

        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // A null productId shows a toast instead of starting a lookup.
            barcode = data.getStringExtra("productId");
            if (barcode != null) {
                saoInfo(barcode);
                Log.e("扫码扫到的---" + barcode);
                editText.setText("");
                editText.setText(barcode);
            } else {
                Toast.makeText(QuotationDetailsActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 235 && resultCode == RESULT_OK) {
            // The returned model must replace mengOtherModle before onClickListener2_New reads
            // from it below.
            mengOtherModle = (MengOtherModle) data.getSerializableExtra("mengOtherModle");

            AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
            View view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatlianmeng2, null);
            final AlertDialog dialog = builder.show();
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = d.getWidth();
            p.height = d.getHeight();
            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setContentView(view);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            // pagJi 2 is set for consistency with the first league dialog; this path sends no
            // getHistoryMoney request, so GtHistoryMoney does not rebuild the dialog.
            pagJi = 2;
            onClickListener2_New(view, dialog);

        }

    }



    public void onClickListener2_New(View v, final AlertDialog dialog) {
        // Wires the second league add dialog from mengOtherModle. Its sale price starts at
        // markCatPeisNowModle's price, so a line must have been tapped earlier.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final RelativeLayout relative02 = (RelativeLayout) v.findViewById(R.id.relative02);
        RelativeLayout relative022 = (RelativeLayout) v.findViewById(R.id.relative022);
        final TextView ok = (TextView) v.findViewById(R.id.ok);
        final TextView cancle = (TextView) v.findViewById(R.id.cancle);
        TextView dangqian = (TextView) v.findViewById(R.id.dangqian);
        final TextView gongsi = (TextView) v.findViewById(R.id.gongsi);
        TextView jiage = (TextView) v.findViewById(R.id.jiage);
        TextView kucun = (TextView) v.findViewById(R.id.kucun);
        TextView qita = (TextView) v.findViewById(R.id.qita);
        TextView xialaround = (TextView) v.findViewById(R.id.xialaround);
        xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
        TextView jijian = (TextView) v.findViewById(R.id.jijian);
        final TextView oldCaiMoney = (TextView) v.findViewById(R.id.oldCaiMoney);
        final TextView oldXiaoMoney = (TextView) v.findViewById(R.id.oldMoney);
        TextView keyong = (TextView) v.findViewById(R.id.keyong);
        ImageView gou = (ImageView) v.findViewById(R.id.gou);
        ImageView xiaLaImage = (ImageView) v.findViewById(R.id.xiaLaImage);
        final EditText editText = (EditText) v.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) v.findViewById(R.id.jinJiaEdit);
        jinJiaEdit.requestFocus();
        final EditText numsEdit = (EditText) v.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) v.findViewById(R.id.xiaoshouEdit);
        editText.setEnabled(false);
        gongsi.setText(mengOtherModle.getMengName());
        jiage.setText(mengOtherModle.getMengJiaGe());
        kucun.setText(mengOtherModle.getMengKuCun());
        keyong.setText(mengOtherModle.getMengKuCun());
        editText.setText(mengOtherModle.getMengName());
        jinJiaEdit.setText("");
        numsEdit.setText("");
        // The purchase box and quantity start empty; only the sale price is filled in.
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        oldCaiMoney.setText(shangJinJia);
        oldXiaoMoney.setText(shangShouJia);
        // Here the two price rows clear the previous-price labels instead of copying them into the
        // boxes.
        relative022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空
                oldCaiMoney.setText("");
            }
        });
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空
                oldXiaoMoney.setText("");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Switches to the urgent-add dialog exactly as in onClickListener2_2: pagJi 3, add mode,
        // priced through getHistoryMoney with position 2.
        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                View view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                AlertDialog dialog1 = builder.show();
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams p = dialog1.getWindow().getAttributes(); // 获取对话框当前的参数值
                p.width = (int) (d.getWidth()); // 宽度设置为屏幕宽度
                p.height = (int) (d.getHeight()); // 高度设置为屏幕高度
                dialog1.getWindow().setAttributes(p); // 设置生效
                dialog1.getWindow().setContentView(view);
                dialog1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi = 3;
                onClickListener3(view, dialog1,2);
                getHistoryMoney(view, dialog1,2);
            }
        });
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                View view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menulist = (ListView) view.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) view.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) view.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) view.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                menulist.setAdapter(mAdapter1);
                final PopupWindow popupW = new PopupWindow(view, relative02.getWidth() + xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);//点击外部消失
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                //销售
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", saoMaPeiId);
                        intent.putExtra("keName", keNameDiBu.getText().toString());
                        startActivity(intent);
                    }
                });
                //采购
                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", saoMaPeiId);
                        startActivity(intent);
                    }
                });
                menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });
            }
        });

        // Opens the other-league search again with request 235, but this dialog stays open behind
        // it.
        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoMengActivity.class);
                intent.putExtra("tuHao", saoTuHao);
                intent.putExtra("keId", keId);
                startActivityForResult(intent, 235);
            }
        });
        // Same validation as the other dialogs. Valid input goes to getTianMengPeis_New with the
        // typed purchase price.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                    try {
                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为0！");
                        } else {
                            getTianMengPeis_New(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确！");
                    }
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                }
            }
        });
    }

    public void getTianMengPeis_New(String nums, String picXiaoShou, String picJinJia, AlertDialog dialog) {
        showLoadDialog();
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
        // Same insert as getTianMengPeis, but the product fields come from mengOtherModle and
        // fitcar and spec are sent empty.
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        paramats.setParameter("customerId", keId);//客户id
        paramats.setParameter("paymentId", helper.getString("jieId1"));//结算id
        paramats.setParameter("decAmt", helper.getString("zeRangMoney1"));//折让
        paramats.setParameter("deliverId", helper.getString("songId1"));//送货id
        paramats.setParameter("departmentid", helper.getString("str_departmentId1"));//部门ID
        paramats.setParameter("departmentname", helper.getString("str_department1"));//部门名称
        paramats.setParameter("deliveryAddr", helper.getString("adress1"));//收货地址
        paramats.setParameter("remarks", helper.getString("remark1"));//备注
        paramats.setParameter("mid", danId);//单id
        paramats.setParameter("logisticsId", helper.getString("wuId1"));//物流ID
        paramats.setParameter("logisticsName", helper.getString("wuName1"));//物流名称
        paramats.setParameter("receiver", helper.getString("shouHuoRen1"));//收货人
        paramats.setParameter("receiverPhone", helper.getString("shouHuoPhone1"));//收货人电话

        // getNewPeiId and getCangId give the product and warehouse of the league entry picked in
        // the search screen.
        paramats.setParameter("prodId", mengOtherModle.getNewPeiId());
        paramats.setParameter("whid", mengOtherModle.getCangId());
        paramats.setParameter("prodCode", mengOtherModle.getPeiBianMa());
        paramats.setParameter("prodName", mengOtherModle.getPeiName());
        paramats.setParameter("fitcar", "");
        paramats.setParameter("spec", "");
        paramats.setParameter("drowingNo", mengOtherModle.getTuHao());
        paramats.setParameter("vendorId", mengOtherModle.getGongId());
        paramats.setParameter("qty", nums);
        paramats.setParameter("orPrice", picXiaoShou);
        paramats.setParameter("price", picXiaoShou);
        if (!StringUtil.isEmpty(picJinJia)) {
            paramats.setParameter("purPrice", picJinJia);
        }
        paramats.setParameter("brandName", mengOtherModle.getPinPai());
        paramats.setParameter("unitName", mengOtherModle.getDanWei());
        paramats.setParameter("prodArea", mengOtherModle.getCanDi());
        //联迅ID
        paramats.setParameter("vendorXpartsId", mengOtherModle.getLianXunId());
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetTianMengPeis_New(this,dialog,nums,picXiaoShou));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this,false);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private class GetTianMengPeis_New extends DefaultHttpCallback {

        AlertDialog dialog;
        String nums = "";
        String picXiaoShou = "";

        public GetTianMengPeis_New(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        /**
         * On State 1 the lines reload from page 1, and danId takes the new quote id from Items[0]
         * if it was empty. Any other state shows Message and closes the entry dialog.
         */
        @Override
        public void onResponseSuccess(String result) {
            try {
                QuotationDetailsActivity.this.dismissLoadDialog();
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("State") == 1) {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "添加配件成功");
                    page = 1;
                    isRefLodPag = 1;
                    if ("".equals(danId)) {
                        JSONObject object = (JSONObject) obj.getJSONArray("Items").get(0);
                        danId = object.getString("Value");
                        // The list is reloaded from the first page so the new line shows up. The
                        // entry dialog is not dismissed on success, so several parts can be added
                        // in a row.
                        getMarkCatPeis(page, danId);
                    }else{
                        getMarkCatPeis(page, danId);
                    }
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, obj.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String cause) {
            // Both failure branches show a message and close the entry dialog and the load dialog.
            // A reply that does not parse as ReturnValue gets the generic server_error text.
            ReturnValue returnValue = GsonUtil.getPerson(cause,ReturnValue.class);
            if (returnValue != null){
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(),returnValue.Message);
                dialog.dismiss();
                QuotationDetailsActivity.this.dismissLoadDialog();
            }else{
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(),QuotationDetailsActivity.this.getString(R.string.server_error));
                dialog.dismiss();
                QuotationDetailsActivity.this.dismissLoadDialog();
            }
        }
    }


    //销售+采购历史
    class ViewHolder1 {
        /**
         * Row views of the price-history popup, filled by MyAdapter1.
         */
        TextView baojia, jiageMoney;
    }


    class MyAdapter2 extends BaseAdapter {

        /**
         * One row per warehouse in saoMaCangModles. Each row's style comes from users at the same
         * index.
         */
        @Override
        public int getCount() {
            return saoMaCangModles.size();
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
            // Rows are recycled through the view tag, so every getView call sets text, visibility,
            // size and colour again from users.
            ViewHolder2 holder2;
            View view = convertView;
            if (view == null) {
                holder2 = new ViewHolder2();
                view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.item_saomacang, null);
                holder2.select = (ImageView) view.findViewById(R.id.select);
                holder2.cangName = (TextView) view.findViewById(R.id.cangName);
                holder2.keyong = (TextView) view.findViewById(R.id.keyong);
                view.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) view.getTag();
            }

            final ViewHolder2 holder22 = holder2;
            // A new listener is attached to each bound row, and it captures that row's final
            // position.
            holder22.cangName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row that already shows its tick keeps it selected. Example with
                    // three warehouses: tapping row 2 while its tick is hidden turns row 2 green
                    // at size 15 and sets rows 0 and 1 to grey at size 12.
                    if (holder22.select.getVisibility() == View.VISIBLE) {
                        users.get(position).imageVisible = View.VISIBLE;
                        users.get(position).cangSize = 15;
                        users.get(position).cangYanSe = "#339900";
                        users.get(position).keYongSize = 15;
                        users.get(position).keYongYanSe = "#339900";
                        selectCangPosition = position;
                    } else {
                        for (int i = 0; i < users.size(); i++) {
                            if (i == position) {
                                users.get(position).imageVisible = View.VISIBLE;
                                users.get(position).cangSize = 15;
                                users.get(position).cangYanSe = "#339900";
                                users.get(position).keYongSize = 15;
                                users.get(position).keYongYanSe = "#339900";
                                selectCangPosition = position;
                            } else {
                                users.get(i).imageVisible = View.GONE;
                                users.get(i).cangSize = 12;
                                users.get(i).cangYanSe = "#333333";
                                users.get(i).keYongSize = 12;
                                users.get(i).keYongYanSe = "#333333";
                            }
                        }
                    }
                    // The styles live in users, not in the views, so the adapter is refreshed to
                    // show them.
                    mAdapter2.notifyDataSetChanged();
                }
            });
            holder22.cangName.setText(saoMaCangModles.get(position).getStorename());
            holder22.keyong.setText("可用数：" + saoMaCangModles.get(position).getCansale());
            holder22.select.setVisibility(users.get(position).imageVisible);
            holder22.cangName.setTextSize(users.get(position).cangSize);
            holder22.cangName.setTextColor(Color.parseColor(users.get(position).cangYanSe));
            holder22.keyong.setTextSize(users.get(position).keYongSize);
            holder22.keyong.setTextColor(Color.parseColor(users.get(position).keYongYanSe));
            return view;
        }
    }


    class ViewHolder2 {
        ImageView select;
        TextView cangName, keyong;
    }


    class SaoInfo extends DefaultHttpCallback {

        /**
         * Handles the ScanProductForQuote reply. Success reloads the lines, and a failure may open
         * the warehouse picker or show a message.
         */
        public SaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The button guard and the load dialog are cleared before the reply is read, on both
            // success and failure.
            isButtonClick = true;
            dismissLoadDialog();
            page = 1;
            isRefLodPag = 1;
            try {
                JSONObject js = new JSONObject(result);
                // A non-empty Items array carries the quote id the server used or created, and it
                // becomes danId. An empty array keeps danId. Either way page 1 of lines is
                // reloaded.
                if (js.getJSONArray("Items").length() > 0) {
                    JSONObject stateObject = (JSONObject) js.getJSONArray("Items").get(0);
                    danId = stateObject.getString("Value");
                    getMarkCatPeis(page, danId);
                } else {
                    getMarkCatPeis(page, danId);
                }
                // Once a quote exists, the review button is hidden and only the notify button
                // stays visible.
                if (!StringUtil.isEmpty(danId)) {
                    shenHe.setVisibility(View.GONE);
                    baoJiaDan.setText("通知配货");
                    baoJiaDan.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                dismissLoadDialog();
                try {
                    JSONObject js = new JSONObject(result);
                    String state = js.getString("State");
                    // State "0" with an empty Message shows the generic not-found toast; otherwise
                    // the server's Message is shown. In both cases the toast appears only when
                    // barcode is non-empty.
                    if ("0".equals(state)) {
                        if (StringUtil.isEmpty(returnValue.Message)) {
                            if (!StringUtil.isEmpty(barcode)) {
                                ToastUtil.showToast(QuotationDetailsActivity.this, "查找不到配件！");
                            }
                        } else {
                            if (!StringUtil.isEmpty(barcode)) {
                                ToastUtil.showToast(QuotationDetailsActivity.this, returnValue.Message);
                            }
                        }
                    } else if ("2".equals(state)) {
                        // State "2" comes with dtProduct rows. They replace saoMaCangModles, users
                        // gets one unselected grey style per row, and the picker dialog opens.
                        ToastUtil.showToast(QuotationDetailsActivity.this, "多条仓库记录！");
                        //查询多仓库配件
                        ReturnValue returnValue1 = MyGsonUtils.parseJSON(result, ReturnValue.class);
                        saoMaCangModles.clear();
                        saoMaCangModles.addAll(returnValue1.getPersons("dtProduct", SaoMaCangModle.class));
                        //控件的一些设置
                        users.clear();
                        // users is rebuilt with the same length as saoMaCangModles, because
                        // MyAdapter2 indexes both with one position.
                        for (int i = 0; i < saoMaCangModles.size(); i++) {
                            User user = new User(View.GONE, 12, "#333333", 12, "#333333");
                            users.add(user);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                        final View view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_selectcang, null);
                        builder.setView(view);
                        final AlertDialog dialog = builder.show();
                        onClickListener4(view, dialog);
                    } else {
                        // Any other state shows the server message.
                        ToastUtil.showToast(returnValue.Message);
                        dismissLoadDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A reply that cannot be parsed as ReturnValue gets the generic server_error text.
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }


    class MyAdapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows the value list, and each row shows the key and value at the
            // same index.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holer1;
            if (convertView == null) {
                holer1 = new ViewHolder1();
                convertView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.popupwindow1_markcat, null);
                holer1.baojia = (TextView) convertView.findViewById(R.id.baojia);
                holer1.jiageMoney = (TextView) convertView.findViewById(R.id.jiageMoney);
                convertView.setTag(holer1);
            } else {
                holer1 = (ViewHolder1) convertView.getTag();
            }
            holer1.baojia.setText(listKeyMomey.get(position).toString());
            holer1.jiageMoney.setText(listValuesMomey.get(position).toString());
            return convertView;
        }

    }


    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count follows the list of the current mode, so the mode and the data must change
            // together, followed by a refresh or setAdapter.
            if (xiaLaPag == 1) {
                return markCatPeis.size();
            } else {
                return allTrollerys.size();
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer;
            if (convertView == null) {
                holer = new ViewHoler();
                convertView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.item_marketcatfound, null);
                holer.linearNoXiaLa = (LinearLayout) convertView.findViewById(R.id.linearNoXiaLa);
                holer.danInfo = (TextView) convertView.findViewById(R.id.danInfo);
                holer.nums = (TextView) convertView.findViewById(R.id.nums);
                holer.nums1 = (TextView) convertView.findViewById(R.id.nums1);
                holer.danInfo1 = (TextView) convertView.findViewById(R.id.danInfo1);
                holer.cang = (TextView) convertView.findViewById(R.id.cang);
                holer.mengName = (TextView) convertView.findViewById(R.id.mengName);
                holer.linearOkXiaLa = (LinearLayout) convertView.findViewById(R.id.linearOkXiaLa);
                holer.danInfoOk = (TextView) convertView.findViewById(R.id.danInfoOk);
                holer.numsOk = (TextView) convertView.findViewById(R.id.numsOk);
                holer.danInfo1Ok = (TextView) convertView.findViewById(R.id.danInfo1Ok);
                holer.guanLiYuan = (TextView) convertView.findViewById(R.id.guanLiYuan);
                holer.time = (TextView) convertView.findViewById(R.id.time);
                holer.dingName = (TextView) convertView.findViewById(R.id.dingName);
                holer.danInfo1Ok5 = (TextView) convertView.findViewById(R.id.danInfo1Ok5);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            if (xiaLaPag == 1) {
                holer.linearNoXiaLa.setVisibility(View.VISIBLE);
                holer.linearOkXiaLa.setVisibility(View.GONE);
                //设置数据
                holer.danInfo.setText(markCatPeis.get(position).getProdcode() + "  " + markCatPeis.get(position).getProdname());
                // An empty price shows a formatted zero. Any other price goes through
                // StringUtil.subZeroAndDot before it is shown.
                if ("".equals(markCatPeis.get(position).getPrice())) {
                    double price = Double.parseDouble("0.00");
                    String bb = MyDoubleUtils.formatDouble(price);
                    holer.nums.setText(bb);
                } else {
                    String bb = StringUtil.subZeroAndDot(markCatPeis.get(position).getPrice().toString());
                    holer.nums.setText(bb);
                }
                holer.nums1.setText(markCatPeis.get(position).getQty().toString());
                holer.danInfo1.setText(markCatPeis.get(position).getProdarea() + "  " + markCatPeis.get(position).getSpec() + "  " + markCatPeis.get(position).getDrowingno());
                holer.cang.setText(markCatPeis.get(position).getStorename());
                // The tag reads 急 when isexigence is "1" after subZeroAndDot, and 自 otherwise.
                if (StringUtil.isSame("1", StringUtil.subZeroAndDot(markCatPeis.get(position).getIsexigence()))) {
                    holer.mengName.setText("急");
                } else {
                    holer.mengName.setText("自");
                }
            } else {
                holer.linearNoXiaLa.setVisibility(View.GONE);
                holer.linearOkXiaLa.setVisibility(View.VISIBLE);
                //设置数据
                holer.danInfoOk.setText(allTrollerys.get(position).docno);
                holer.numsOk.setText(allTrollerys.get(position).autamt);
                holer.danInfo1Ok.setText("商品" + StringUtil.subZeroAndDot(allTrollerys.get(position).details) + "项，总数量" + StringUtil.subZeroAndDot(allTrollerys.get(position).tlqty));
                holer.guanLiYuan.setText(allTrollerys.get(position).creatername);
                try {
                    // Example: payment "", delivery "Pickup", logistics "" gives "Pickup". Payment
                    // "Cash", delivery "", logistics "Express" gives "Cash  Express". With all
                    // three set, two spaces separate each value.
                    if ("".equals(allTrollerys.get(position).paymentname) && "".equals(allTrollerys.get(position).logisticsname)) {
                        holer.danInfo1Ok5.setText(allTrollerys.get(position).paymentname + allTrollerys.get(position).delivername + allTrollerys.get(position).logisticsname);
                    } else if ("".equals(allTrollerys.get(position).delivername)) {
                        holer.danInfo1Ok5.setText(allTrollerys.get(position).paymentname + allTrollerys.get(position).delivername + "  " + allTrollerys.get(position).logisticsname);
                    } else {
                        holer.danInfo1Ok5.setText(allTrollerys.get(position).paymentname + "  " + allTrollerys.get(position).delivername + "  " + allTrollerys.get(position).logisticsname);
                    }
                } catch (Exception e) {

                }
                holer.time.setText(allTrollerys.get(position).dates);
            }
            return convertView;
        }
    }


    class ViewHoler {
        LinearLayout linearNoXiaLa;
        TextView danInfo;
        TextView nums;
        TextView nums1;
        TextView danInfo1;
        TextView cang;
        TextView mengName;
        LinearLayout linearOkXiaLa;
        TextView danInfoOk;
        TextView numsOk;
        TextView danInfo1Ok;
        TextView guanLiYuan;
        TextView time;
        TextView dingName;
        TextView danInfo1Ok5;
    }


    /**
     * Handles the add reply from getTianMengPeis. Unlike GetTianMengPeis_New, it closes the entry
     * dialog on success too.
     */
    private class GetTianMengPeis extends DefaultHttpCallback {
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;

        public GetTianMengPeis(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                dismissLoadDialog();
                JSONObject js = new JSONObject(result);
                // State 1 reloads page 1, taking a new quote id from Items[0] only when danId was
                // empty.
                if (js.getInt("State") == 1) {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "添加配件成功");
                    page = 1;
                    isRefLodPag = 1;
                    if ("".equals(danId)) {
                        JSONObject stateObject = (JSONObject) js.getJSONArray("Items").get(0);
                        danId = stateObject.getString("Value");
                        getMarkCatPeis(page, danId);
                    } else {
                        getMarkCatPeis(page, danId);
                    }
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, js.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // Failures close the entry dialog and the load dialog, with either the server message
            // or the generic server_error text.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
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
     * Handles the reply to getTianJiPeis with the same steps as GetTianMengPeis: toast, quote id
     * from Items[0] if needed, reload of page 1, dialog closed.
     */
    private class GetTianJiPeis extends DefaultHttpCallback {
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;

        public GetTianJiPeis(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                dismissLoadDialog();
                JSONObject js = new JSONObject(result);
                // A JSONException after the load dialog is gone is only logged, and the entry
                // dialog stays open.
                if (js.getInt("State") == 1) {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "添加配件成功");
                    page = 1;
                    isRefLodPag = 1;
                    if ("".equals(danId)) {
                        JSONObject stateObject = (JSONObject) js.getJSONArray("Items").get(0);
                        danId = stateObject.getString("Value");
                        getMarkCatPeis(page, danId);
                    } else {
                        getMarkCatPeis(page, danId);
                    }
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, js.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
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
     * Handles getXiuJiPeis. Success is not checked against a State field: any success reply shows
     * the saved toast, closes the dialog and reloads page 1.
     */
    class GetXiuJiPeis extends DefaultHttpCallback {
        AlertDialog dialog;

        public GetXiuJiPeis(Context context, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            ToastUtil.showToast(QuotationDetailsActivity.this, "修改成功");
            dialog.dismiss();
            dismissLoadDialog();
            page = 1;
            isRefLodPag = 1;
            // The reload replaces the list from page 1, so the edited line shows its new values.
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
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
     * Handles getXiuMengPeis. The stored quantity and price are kept on the handler, while the
     * reload reads the saved values from the server.
     */
    class GetXiuMengPeis extends DefaultHttpCallback {
        AlertDialog dialog;
        String nums = "";
        String xiaoPic = "";

        public GetXiuMengPeis(Context context, AlertDialog dialog, String qty, String xiaoshouid) {
            super(context);
            this.dialog = dialog;
            this.nums = qty;
            this.xiaoPic = xiaoshouid;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ToastUtil.showToast(QuotationDetailsActivity.this, "修改成功");
            dialog.dismiss();
            // Reloads from the first page with the existing danId so the edited values appear.
            page = 1;
            isRefLodPag = 1;
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this, returnValue.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(QuotationDetailsActivity.this, getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }


    /**
     * Handles CheckNoticeDeliver. Both reply paths clear isButtonClick and close the load dialog.
     */
    class BaoJiaInfo extends DefaultHttpCallback {
        int tag;

        public BaoJiaInfo(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        public void onResponseSuccess(String json) {
            QuotationDetailsActivity.this.isButtonClick = true;
            QuotationDetailsActivity.this.dismissLoadDialog();
            ToastUtil.showToast(QuotationDetailsActivity.this, "通知配货成功！");
            // tag 0, the notify button for the quote on screen, opens QuotationActivity, finishes
            // this screen and passes AddQuotationActivity.activity and QuotationActivity.activity
            // to FinishSelectActivity.finishActivity.
            if (this.tag == 0) {
                QuotationDetailsActivity.this.startActivity(new Intent(QuotationDetailsActivity.this, QuotationActivity.class));
                QuotationDetailsActivity.this.finish();
                FinishSelectActivity.getInstance().finishActivity(AddQuotationActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(QuotationActivity.activity);
            } else if (this.tag == 1) {
                // tag 1, a notify from the long-press menu, reloads the quote list from page 1 and
                // stays here.
                QuotationDetailsActivity.this.pageTui = 1;
                QuotationDetailsActivity.this.isRefLodPagTui = 1;
                QuotationDetailsActivity.this.getMarkCatNums(QuotationDetailsActivity.this.pageTui);
            }
        }

        public void onResponseFailed(String error) {
            QuotationDetailsActivity.this.isButtonClick = true;
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }


    /**
     * Handles GetLeagueSaleOrderDetail. The success path does not close the load dialog, which
     * stays up until another reply, such as GtHistoryMoney's, closes it.
     */
    class GetMengNums extends DefaultHttpCallback {
        AlertDialog dialog;
        View view;

        public GetMengNums(Context context, View view, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
            this.view = view;
        }

        public void onResponseSuccess(String json) {
            try {
                JSONObject joSum = new JSONObject(json);
                // Items[0] is the supplier name and Items[1] the available quantity. With fewer
                // than two items, JSONArray.get throws, and the dialog keeps its earlier values.
                JSONObject temp = (JSONObject) joSum.getJSONArray("Items").get(0);
                QuotationDetailsActivity.this.mengDanName = temp.getString("Value");
                temp = (JSONObject) joSum.getJSONArray("Items").get(1);
                QuotationDetailsActivity.this.mengDanNums = temp.getString("Value");
                // Wires the dialog again so the supplier and quantity fields show the new values.
                QuotationDetailsActivity.this.onClickListener2(this.view, this.dialog);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onResponseFailed(String error) {
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }


    /**
     * Handles EditSalQuoteDetailInfo for a normal line: toast, dialog closed, lines reloaded from
     * page 1 for danId.
     */
    class GetXiuPeis extends DefaultHttpCallback {
        AlertDialog dialog;

        public GetXiuPeis(Context context, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        public void onResponseSuccess(String json) {
            QuotationDetailsActivity.this.dismissLoadDialog();
            ToastUtil.showToast(QuotationDetailsActivity.this, "修改成功");
            // The edit dialog is closed only after the server answers; the part list is then
            // reloaded from the first page for danId.
            this.dialog.dismiss();
            QuotationDetailsActivity.this.page = 1;
            QuotationDetailsActivity.this.isRefLodPag = 1;
            QuotationDetailsActivity.this.getMarkCatPeis(QuotationDetailsActivity.this.page, QuotationDetailsActivity.this.danId);
        }

        /**
         * Either failure closes both the edit dialog and the load dialog.
         */
        public void onResponseFailed(String error) {
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                this.dialog.dismiss();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
            this.dialog.dismiss();
        }
    }


    /**
     * Handles GetProductPriceInfoByProdId. It works out the shang* prices, wires the right dialog
     * again with them, then refills the history pairs used by MyAdapter1.
     */
    class GtHistoryMoney extends DefaultHttpCallback {
        View view;
        AlertDialog dialog;
        int pagXiuOrTian;

        public GtHistoryMoney(Context context, View view, AlertDialog dialog, int pagXiuOrTian) {
            super(context);
            this.view = view;
            this.dialog = dialog;
            this.pagXiuOrTian = pagXiuOrTian;
        }

        public void onResponseSuccess(String json) {
            QuotationDetailsActivity.this.dismissLoadDialog();
            ReturnValue rm = MyGsonUtils.parseJSON(json, ReturnValue.class);
            // getReturnItemValue gives "" when dtLastPrice is missing, and the earlier history
            // list then stays as it was.
            if (!"".equals(rm.getReturnItemValue("dtLastPrice"))) {
                QuotationDetailsActivity.this.selectPeiHistorys.clear();
                QuotationDetailsActivity.this.selectPeiHistorys.addAll(rm.getPersons("dtLastPrice", SelectPeiHistoryModle.class));
            }
            // The selected part's own purchase price wins; otherwise fall back to the price history, then to zero
            if (QuotationDetailsActivity.this.markCatPeis == null || QuotationDetailsActivity.this.markCatPeis.size() == 0 || !(MyIntegerUtils.parseDouble(QuotationDetailsActivity.this.markCatPeis.get(QuotationDetailsActivity.this.selectNowPosition).getPurprice()) > 0.0d)) {
                // With no usable purchase price on the tapped line, the first history row supplies
                // all three prices. Example: history purchase "12" is passed through
                // MyDoubleUtils.formatDouble, and an empty sale price becomes a formatted 0.00.
                if (!"".equals(rm.getReturnItemValue("dtLastPrice")) && QuotationDetailsActivity.this.selectPeiHistorys.size() != 0) {
                    QuotationDetailsActivity.this.shangJinJia = QuotationDetailsActivity.this.selectPeiHistorys.get(0).getPurlastprice();
                    QuotationDetailsActivity.this.shangShouJia = QuotationDetailsActivity.this.selectPeiHistorys.get(0).getLastsaleprice();
                    QuotationDetailsActivity.this.shangBaoJia = QuotationDetailsActivity.this.selectPeiHistorys.get(0).getQoutedprice();
                    if ("".equals(QuotationDetailsActivity.this.shangJinJia)) {
                        QuotationDetailsActivity.this.shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                    } else if (!QuotationDetailsActivity.this.shangJinJia.contains("*")) {
                        QuotationDetailsActivity.this.shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble(QuotationDetailsActivity.this.shangJinJia));
                    }
                    if ("".equals(QuotationDetailsActivity.this.shangShouJia)) {
                        QuotationDetailsActivity.this.shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                    } else if (!QuotationDetailsActivity.this.shangShouJia.contains("*")) {
                        QuotationDetailsActivity.this.shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble(QuotationDetailsActivity.this.shangShouJia));
                    }
                    if ("".equals(QuotationDetailsActivity.this.shangBaoJia)) {
                        QuotationDetailsActivity.this.shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                    } else if (!QuotationDetailsActivity.this.shangBaoJia.contains("*")) {
                        QuotationDetailsActivity.this.shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble(QuotationDetailsActivity.this.shangBaoJia));
                    }
                } else {
                    // With no history rows, all three prices fall back to the literal "0.00".
                    QuotationDetailsActivity.this.shangJinJia = "0.00";
                    QuotationDetailsActivity.this.shangShouJia = "0.00";
                    QuotationDetailsActivity.this.shangBaoJia = "0.00";
                }
            } else {
                // When the tapped line's own purchase price is above zero, only shangJinJia takes
                // it, unformatted; shangShouJia and shangBaoJia keep their earlier values.
                QuotationDetailsActivity.this.shangJinJia = "" + QuotationDetailsActivity.this.markCatPeis.get(QuotationDetailsActivity.this.selectNowPosition).getPurprice();
            }
            // pagJi was set when the dialog opened. For pagJi 2, pagXiuOrTian 1 means editing a
            // line and any other value means adding the scanned product.
            if (QuotationDetailsActivity.this.pagJi == 1) {
                QuotationDetailsActivity.this.onClickListener1(this.view, this.dialog);
            } else if (QuotationDetailsActivity.this.pagJi == 2) {
                if (this.pagXiuOrTian == 1) {
                    QuotationDetailsActivity.this.onClickListener2(this.view, this.dialog);
                } else {
                    QuotationDetailsActivity.this.onClickListener2_2(this.view, this.dialog);
                }
            } else if (this.pagXiuOrTian == 1) {
                QuotationDetailsActivity.this.onClickListener3(this.view, this.dialog, 1);
            } else {
                QuotationDetailsActivity.this.onClickListener3(this.view, this.dialog, 2);
            }
            // The pairs are rebuilt after the dialog is wired. The popup builds its adapter only
            // when opened, so it sees the new pairs.
            QuotationDetailsActivity.this.listKeyMomey.clear();
            QuotationDetailsActivity.this.listValuesMomey.clear();
            // getDataTableFieldValue may return null, and then the popup list is simply empty.
            List<Map<String, Object>> tableList = rm.getDataTableFieldValue("productPriceInfo");
            if (tableList != null) {
                // Every field of every row becomes one pair. Example: two rows of three fields
                // give six entries in each list.
                for (Map<String, Object> row : tableList) {
                    for (Map.Entry<String, Object> entry : row.entrySet()) {
                        Object strK = entry.getKey();
                        Object strV = entry.getValue();
                        QuotationDetailsActivity.this.listKeyMomey.add(strK);
                        QuotationDetailsActivity.this.listValuesMomey.add(strV);
                    }
                }
            }
        }

        /**
         * A failure reply that parses as ReturnValue only closes the load dialog, with no toast.
         * An unparsable one also shows server_error.
         */
        public void onResponseFailed(String error) {
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }


    class ShanMarkCatPei extends DefaultHttpCallback {
        int position;

        public ShanMarkCatPei(Context context, int position) {
            super(context);
            this.position = position;
        }

        /**
         * Handles the line delete locally: the line is removed and the count and total are
         * adjusted without a reload. Any exception in the block is swallowed after the toast.
         */
        public void onResponseSuccess(String json) {
            ToastUtil.showToast(QuotationDetailsActivity.this, "删除配件成功");
            QuotationDetailsActivity.this.dismissLoadDialog();
            try {
                // cp is read before removal so its quantity and price can be subtracted from the
                // total.
                MarkCatPeisModle cp = QuotationDetailsActivity.this.markCatPeis.get(this.position);
                // selectPeiInfos is built from the first page only and is index-aligned with
                // markCatPeis there, so it is trimmed only when it holds this position.
                if (this.position < QuotationDetailsActivity.this.selectPeiInfos.size()) {
                    // The summary entry at the same index is removed too, keeping both lists
                    // aligned for the next onClick snapshot.
                    QuotationDetailsActivity.this.selectPeiInfos.remove(this.position);
                }
                QuotationDetailsActivity.this.markCatPeis.remove(this.position);
                // Removing the last line shows the empty-cart placeholder again.
                if (QuotationDetailsActivity.this.markCatPeis.size() == 0) {
                    QuotationDetailsActivity.this.newCat.setVisibility(View.VISIBLE);
                    QuotationDetailsActivity.this.rl_noJiLu.setVisibility(View.GONE);
                    QuotationDetailsActivity.this.xListView.setVisibility(View.GONE);
                }
                if (QuotationDetailsActivity.this.markCatPeis.size() > 0) {
                    // The count drops by one before it is shown. Example: 5 lines become 4, and 4
                    // is also written to numsRound1.
                    QuotationDetailsActivity.this.numsRound.setText("" + --QuotationDetailsActivity.this.allDiNums);
                    QuotationDetailsActivity.this.numsRound.setVisibility(View.VISIBLE);
                    QuotationDetailsActivity.this.numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                    Double aa = Double.parseDouble(cp.getQty()) * Double.parseDouble(cp.getPrice());
                    // Example: total 100.0 and a deleted line of qty 2 at 15.5 gives 31.0, which
                    // MyDoubleUtils.sub takes off the total. The result is shown and also stored
                    // in jiaGeDiBu1.
                    QuotationDetailsActivity.this.allDiJiaGe = Double.valueOf(MyDoubleUtils.sub(QuotationDetailsActivity.this.allDiJiaGe, aa));
                    QuotationDetailsActivity.this.jiaGeDiBu.setText("￥" + QuotationDetailsActivity.this.allDiJiaGe);
                    QuotationDetailsActivity.this.jiaGeDiBu.setVisibility(View.VISIBLE);
                    QuotationDetailsActivity.this.keNameDiBu.setText(QuotationDetailsActivity.this.markCatTitles.get(0).getCustomername());
                    SharedPreferencesHelper sp = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                    sp.putString("numsRound1", "" + QuotationDetailsActivity.this.allDiNums);
                    sp.putString("jiaGeDiBu1", MyDoubleUtils.formatDouble(QuotationDetailsActivity.this.allDiJiaGe));
                    sp.putString("keNameDiBu1", QuotationDetailsActivity.this.markCatTitles.get(0).getCustomername());
                } else {
                    // With no lines left, the count and total are hidden and stored as "0", while
                    // the customer name is still read from the header.
                    QuotationDetailsActivity.this.numsRound.setVisibility(View.GONE);
                    QuotationDetailsActivity.this.jiaGeDiBu.setVisibility(View.GONE);
                    SharedPreferencesHelper sp = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                    sp.putString("numsRound1", "0");
                    sp.putString("jiaGeDiBu1", "0");
                    sp.putString("keNameDiBu1", QuotationDetailsActivity.this.markCatTitles.get(0).getCustomername());
                }
                // The adapter reads markCatPeis directly, so a refresh is enough to drop the
                // removed row.
                QuotationDetailsActivity.this.mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        public void onResponseFailed(String error) {
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }


    class ShanMarkCatTui extends DefaultHttpCallback {
        int position;

        public ShanMarkCatTui(Context context, int position) {
            super(context);
            this.position = position;
        }

        /**
         * Handles the quote delete: the row is removed locally, the badge is lowered, then page 1
         * of the list is reloaded from the server.
         */
        public void onResponseSuccess(String json) {
            ToastUtil.showToast(QuotationDetailsActivity.this, "删除报价单成功");
            QuotationDetailsActivity.this.dismissLoadDialog();
            QuotationDetailsActivity.this.allTrollerys.remove(this.position);
            // ds counts open quotes. Example: 1 becomes 0, so the badge is hidden.
            QuotationDetailsActivity.this.ds = QuotationDetailsActivity.this.ds - 1;
            if (QuotationDetailsActivity.this.ds > 0) {
                QuotationDetailsActivity.this.xiaLaRound.setText("" + QuotationDetailsActivity.this.ds);
            } else {
                QuotationDetailsActivity.this.xiaLaRound.setVisibility(View.GONE);
            }
            // The reload replaces the locally trimmed list, because boo is already false by now.
            QuotationDetailsActivity.this.pageTui = 1;
            QuotationDetailsActivity.this.isRefLodPagTui = 1;
            QuotationDetailsActivity.this.getMarkCatNums(QuotationDetailsActivity.this.pageTui);
        }

        public void onResponseFailed(String error) {
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }


    /**
     * Handles AuditDocno. Both reply paths clear isButtonClick and close the load dialog.
     */
    class ShenHeInfo extends DefaultHttpCallback {
        private boolean isFinish;

        public ShenHeInfo(Context context, boolean isFinish) {
            super(context);
            this.isFinish = isFinish;
        }

        /**
         * isFinish is true only for the quote on screen (marcat null). The screen then leaves for
         * QuotationActivity; otherwise the quote list reloads from page 1.
         */
        public void onResponseSuccess(String json) {
            QuotationDetailsActivity.this.isButtonClick = true;
            QuotationDetailsActivity.this.dismissLoadDialog();
            ToastUtil.showToast(QuotationDetailsActivity.this, "审核成功！");
            if (this.isFinish) {
                QuotationDetailsActivity.this.startActivity(new Intent(QuotationDetailsActivity.this, QuotationActivity.class));
                QuotationDetailsActivity.this.finish();
                FinishSelectActivity.getInstance().finishActivity(AddQuotationActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(QuotationActivity.activity);
                return;
            }
            QuotationDetailsActivity.this.pageTui = 1;
            QuotationDetailsActivity.this.isRefLodPagTui = 1;
            QuotationDetailsActivity.this.getMarkCatNums(QuotationDetailsActivity.this.pageTui);
        }

        public void onResponseFailed(String error) {
            QuotationDetailsActivity.this.isButtonClick = true;
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }


    //从配件开始获取主信息
    class GetMarkCatPeis extends DefaultHttpCallback {

        public GetMarkCatPeis(Context context) {
            super(context);
        }

        /**
         * Handles GetSalQuoteById. A replacing reply rebuilds the header, lines, totals,
         * preference copies and summaries; an append reply adds rows; in both cases the empty
         * placeholder is set last.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Every successful line reply switches to line mode, which is how a tap in the quote
            // list returns to the lines.
            xiaLaPag = 1;

            // Replace path, used for page 1 after a refresh, a scan, an add, an edit, a quote
            // switch or a broadcast.
            if (isRefLodPag == 1) {
                markCatTitles.clear();
                List<MarkCatTitleModle> markCatTitles1 = returnValue.getPersons("headTable", MarkCatTitleModle.class);
                if (markCatTitles1 != null) {
                    markCatTitles.addAll(markCatTitles1);
                }
                //上边单号
                if (markCatTitles.size() > 0) {
                    danHaoinfo.setText(markCatTitles.get(0).getDocno() + "  " + markCatTitles.get(0).getPaymentname() + "  " + markCatTitles.get(0).getDelivername());
                } else {
                    danHaoinfo.setText("暂无单号,添加配件后自动生成");
                }
                // An empty danId means no quote exists yet. Then only the header text and the
                // zeroed bottom bar are set, further down.
                if (!"".equals(danId)) {
                    //上边cart
                    markCatPeis.clear();
                    // getPersons may return null, and the list then stays empty.
                    List<MarkCatPeisModle> markCatPeis1 = returnValue.getPersons("detailTable", MarkCatPeisModle.class);
                    if (markCatPeis1 != null) {
                        markCatPeis.addAll(markCatPeis1);
                    }

                    //如果有添加配件
                    if (markCatPeis.size() > 0) {
                        // The line count comes from the detaiCount return item, not from the size
                        // of this page. An empty value is parsed from "".
                        Object obj_countRound = returnValue.getReturnItemValue("detaiCount");//获取数量
                        allDiNums = MyIntegerUtils.parseInt(StringUtil.isEmpty(obj_countRound) ? "" : obj_countRound.toString());
                        numsRound.setText(allDiNums + "");
                        numsRound.setVisibility(View.VISIBLE);
                        numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                        // The total comes from the header's autamt, and an empty value gives 0.0.
                        if (!"".equals(markCatTitles.get(0).getAutamt())) {
                            allDiJiaGe = Double.parseDouble(markCatTitles.get(0).getAutamt());
                        } else {
                            allDiJiaGe = Double.parseDouble("0.0");
                        }
                        jiaGeDiBu.setText("￥" + allDiJiaGe);
                        jiaGeDiBu.setVisibility(View.VISIBLE);
                        keNameDiBu.setText(markCatTitles.get(0).getCustomername());

                        // The count, total and customer name are stored for the add screens, under
                        // the keys that onClick also writes.
                        SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                        //底部数量
                        helper.putString("numsRound1", allDiNums + "");
                        //底部价格
                        helper.putString("jiaGeDiBu1", MyDoubleUtils.formatDouble(allDiJiaGe) + "");
                        //底部客户名称
                        helper.putString("keNameDiBu1", markCatTitles.get(0).getCustomername());
                        keNewName = markCatTitles.get(0).getCustomername();

                        gouWuChe.setBackgroundDrawable(getResources().getDrawable(
                                R.mipmap.gouwuchebai));
                        bianJi.setBackgroundDrawable(getResources().getDrawable(
                                R.mipmap.bianjibai));

                         bianJi.setVisibility(View.VISIBLE);
                        gouWuChe.setVisibility(View.VISIBLE);

                    } else {
                        //如果没有配见
                        numsRound.setVisibility(View.GONE);
                        jiaGeDiBu.setVisibility(View.GONE);
                        SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);

                        helper.putString("numsRound1", "0");
                        //底部价格
                        helper.putString("jiaGeDiBu1", "0");
                        //底部客户名称

                        if (markCatTitles.size() == 0) {
                            helper.putString("keNameDiBu1", "");
                        } else {
                            helper.putString("keNameDiBu1", markCatTitles.get(0).getCustomername());
                            keNewName = markCatTitles.get(0).getCustomername();
                        }

                        // With no lines, the edit and cart icons are hidden, as in a new cart.
                        bianJi.setVisibility(View.INVISIBLE);
                        gouWuChe.setVisibility(View.INVISIBLE);
                    }
                    // The header values are copied into the fields that saoInfo sends and that
                    // onClick stores, so later scans and adds use the saved values.
                    if (markCatTitles != null && markCatTitles.size() > 0) {
                        //结算方式
                        jieId = markCatTitles.get(0).getPaymentid();
                        //让价金额
                        zeRangMoney = markCatTitles.get(0).getDecamt();
                        //送货方式
                        songId = markCatTitles.get(0).getDeliverid();
                        //部门
                        str_departmentId = markCatTitles.get(0).departmentid;
                        str_department = markCatTitles.get(0).departmentname;
                        //送货地址
                        adress = markCatTitles.get(0).getDeliveryaddr();
                        //备注
                        remark = markCatTitles.get(0).getRemarks();
                        //物流id
                        wuId = markCatTitles.get(0).getLogisticsid();
                        //物流name
                        wuName = markCatTitles.get(0).getLogisticsname();
                        //收货人
                        shouHuoRen = markCatTitles.get(0).getReceiver();
                        //手机号
                        shouHuoPhone = markCatTitles.get(0).getReceiverphone();
                    }

                    // The summaries are rebuilt from this page only, in the same order as
                    // markCatPeis. A line whose raw isexigence is "1" gets 急 and any other gets 自.
                    selectPeiInfos.clear();
                    for (int i = 0; i < markCatPeis.size(); i++) {
                        SelectPeiInfoModle selectPeiInfoModle = new SelectPeiInfoModle();
                        selectPeiInfoModle.setSelectPeiId(markCatPeis.get(i).getProdid());

                        selectPeiInfoModle.setSelectNums(markCatPeis.get(i).getQty());
                        selectPeiInfoModle.setSelectCangName(markCatPeis.get(i).getStorename());
                        selectPeiInfoModle.setSelectCangId(markCatPeis.get(i).getWhid());
                        selectPeiInfoModle.setId(markCatPeis.get(i).getId());
                        selectPeiInfoModle.setPeiMoney(markCatPeis.get(i).getPrice());
                        if ("1".equals(markCatPeis.get(i).getIsexigence())){
                            selectPeiInfoModle.setSelectName("急");
                        }else {
                            selectPeiInfoModle.setSelectName("自");
                        }
                        selectPeiInfos.add(selectPeiInfoModle);
                    }

                    xListView.setFocusable(false);
                    // setAdapter, rather than a refresh, attaches mAdapter for line mode and shows
                    // the list from its top.
                    xListView.setAdapter(mAdapter);
                    xListView.stopRefresh();
                    try {
                        // XListView receives the size of this page. A missing detailTable throws
                        // and is ignored.
                        xListView.setResult(returnValue.getPersons("detailTable", MarkCatPeisModle.class).size());
                    } catch (Exception e) {

                    }
                    xListView.stopLoadMore();
                } else {
                    // Without a quote, the bottom bar shows a zero total for keNewName, and the
                    // preference copies are set to match.
                    SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                    helper.putString("numsRound1", "0");
                    //底部价格
                    helper.putString("jiaGeDiBu1", "0.0");
                    //底部客户名称
                    helper.putString("keNameDiBu1", keNewName);
                    keNameDiBu.setText(keNewName);
                    allDiJiaGe = 0.0;
                    jiaGeDiBu.setText("￥" + allDiJiaGe);
                    jiaGeDiBu.setVisibility(View.VISIBLE);
                }
            } else if (isRefLodPag == 2) {
                if (!"".equals(danId)) {
                    // An empty page calls setResult with -2 and stops load-more. Otherwise the
                    // rows are appended and XListView gets this page's size.
                    if (returnValue.getPersons("detailTable", MarkCatPeisModle.class).size() == 0) {
                        xListView.setResult(-2);
                        xListView.stopLoadMore();
                    } else {
                        markCatPeis.addAll(returnValue.getPersons("detailTable", MarkCatPeisModle.class));
                        mAdapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(returnValue.getPersons("detailTable", MarkCatPeisModle.class).size());
                        xListView.stopLoadMore();
                    }
                }


            }
            //显示添加配件按钮

            if (!"".equals(danId)) {
                // Once a quote exists, the placeholder and the list swap according to whether any
                // lines are loaded.
                if (markCatPeis.size() > 0) {
                    newCat.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                } else {
                    newCat.setVisibility(View.VISIBLE);
                    rl_noJiLu.setVisibility(View.GONE);
                    xListView.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public void onResponseFailed(String result) {
            // Both failure branches show a message and close the load dialog; the lists keep their
            // earlier content.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }


    //获取客户信息
    private class GetMartCatTitle extends DefaultHttpCallback {

        public GetMartCatTitle(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Handles GetCustomerInfo. It replaces markCat2Titles with the dtCustomer rows.
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);

            markCat2Titles.clear();
            markCat2Titles.addAll(returnValue.getPersons("dtCustomer", MarkCatTitle2Modle.class));

            // The first customer row fills address, name, phone, credit flag and balance. With
            // none, only the credit and balance labels are reset, and name1 and dianName keep
            // their earlier text.
            if (markCat2Titles != null && markCat2Titles.size() > 0) {
                name1.setText(markCat2Titles.get(0).getAddress() + "  " + markCat2Titles.get(0).getName() + "  " + markCat2Titles.get(0).getTel());
                name2.setText("信用管制：" + markCat2Titles.get(0).getCreditflagname());
                name3.setText("应收账:" + markCat2Titles.get(0).getBalanceamt());
                dianName.setText(markCat2Titles.get(0).getName());
            } else {
                name2.setText("信用管制：");
                name3.setText("应收账:");
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

    }


    //单据刷新，加载
    class MarkCatTui extends DefaultHttpCallback {

        public MarkCatTui(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);

            // Replace path of the quote list. The list itself is replaced only once boo is false,
            // but the badge count is refreshed every time.
            if (isRefLodPagTui == 1) {
                // The first reply after opening, from initView, only counts quotes, so the part
                // list on screen is kept.
                if (!boo) {
                    allTrollerys.clear();
                    allTrollerys.addAll(returnValue.getPersons("dt", QuotationModel.class));
                    xListView.setAdapter(mAdapter);
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("dt", QuotationModel.class).size());
                    xListView.stopLoadMore();
                }
                boo = false;
                String s = "";
                if (!StringUtil.isEmpty(returnValue.getReturnItemValue("recount"))) {
                    Object object = returnValue.getReturnItemValue("recount");
                    s = object.toString();
                }
                // ds is the recount item as an int, after StringUtil.subZeroAndDot.
                ds = Integer.parseInt(StringUtil.subZeroAndDot(s));

                // A positive count shows a red badge with the number, and zero hides it.
                if (ds > 0) {
                    xiaLaRound.setVisibility(View.VISIBLE);
                    xiaLaRound.setBackgroundColor(Color.RED);
                    xiaLaRound.setText(ds + "");
                } else {
                    xiaLaRound.setVisibility(View.GONE);
                }

            } else if (isRefLodPagTui == 2) {
                // Append path. An empty page calls setResult with -2 and stops load-more;
                // otherwise the quotes are added and the list refreshed.
                if (returnValue.getPersons("dt", QuotationModel.class).size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    allTrollerys.addAll(returnValue.getPersons("dt", QuotationModel.class));
                    mAdapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("dt", QuotationModel.class).size());
                    xListView.stopLoadMore();
                }
            }

        }

        @Override
        public void onResponseFailed(String result) {
            // Both branches only close the load dialog, and the adapter is refreshed afterwards.
            // No message is shown for a failed list request.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                dismissLoadDialog();

            } else {
                dismissLoadDialog();

            }
            mAdapter.notifyDataSetChanged();
        }

    }
}
