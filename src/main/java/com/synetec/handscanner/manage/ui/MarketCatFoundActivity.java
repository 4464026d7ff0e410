/*
 * Drives a screen that builds and edits sales orders from barcode scans or manual entry and also
 * lists the customer's existing orders, with one XListView switching between the two lists
 * according to xiaLaPag. Every server call goes through ApiCaller2 with a Paramats action name,
 * and each reply lands in one of the inner DefaultHttpCallback classes, which update shared fields
 * such as danId, markCatPeis, allTrollerys and the last-price strings before redrawing. A scan
 * flows from saoInfo into SaoInfo: success reloads the order lines through getMarkCatPeis, a state
 * 2 reply opens a warehouse picker that calls saoInfo again, and a state 3 reply opens an entry
 * dialog that is filled in after getHistoryMoney returns. Editing a line follows the same pattern:
 * onItemClick picks a dialog from the line's flags and sets pagJi, and GtHistoryMoney rebinds that
 * dialog by pagJi. Replies with state -21, -22 or -23 collect a password into pw1, pw2 or pw3 and
 * resend the stored scan or edit.
 */
package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitle2Modle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.mymodel.SaoMaCangModle;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;
import android.net.Uri;
import android.view.Gravity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.ToastUtil;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.MyStringUtil;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import java.net.URLDecoder;
import android.view.Window;
import android.widget.Toast;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.util.GsonUtil;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.BaseAdapter;
import org.json.JSONArray;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscannerupdate.market.MarkActivity;
import java.util.Map;

public class MarketCatFoundActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    /**
     * One list view serves both the order lines (xiaLaPag 1) and the order list (xiaLaPag 2);
     * MyAdapter reads xiaLaPag at draw time to choose its data.
     */
    XListView xListView;
    SelectPicPopupWindow02 menuWindow02_3;
    /**
     * Order count taken from recordCount in the first-page GetSaleOrders reply; ShanMarkCatTui
     * lowers it by one right after a delete so the badge changes before the list reloads.
     */
    int ds;

    /**
     * Bottom-bar total: set from the first header's Autamt on a reload and reduced by qty times
     * price of a line when that line is deleted.
     */
    Double allDiJiaGe;
    /**
     * Line count for the badge, taken from detailRecordCount so it covers all pages, and also
     * written to preferences under numsRound.
     */
    int allDiNums;

    /**
     * Index into markCatPeis of the tapped row, found by subtracting one from the list position as
     * every row access here does; GtHistoryMoney reads it to choose the purchase price.
     */
    int selectNowPosition;
    /**
     * Content views of the two scan-entry dialogs, kept with the dialogs so a later scan rebinds
     * the same views instead of inflating new ones.
     */
    View view1;
    View view2;

    /**
     * Set by saoInfo so the next successful GetMarkCatPeis plays the add sound; cleared after that
     * reply, after a failed reload and on a state 0 or unhandled scan reply.
     */
    boolean isScan;
    /**
     * When true the next getMarkCatPeis sends the edit text as prodcode; both outcomes of
     * GetMarkCatPeis set it back to false.
     */
    boolean isSearch;

    /**
     * Row chosen in the warehouse picker; both picker confirm buttons read saoMaCangModles at this
     * index, and it keeps its value from one picker to the next.
     */
    int selectCangPosition;

    TextView danHaoinfo;

    /**
     * Last purchase, sale and quote prices as display strings, filled by GtHistoryMoney and shown
     * beside the price fields of every line dialog.
     */
    String shangJinJia = "";
    String shangShouJia = "";
    String shangBaoJia = "";
    /**
     * Sent as mid in every order call; an empty value means no order is open, and the first
     * successful scan or add replaces it with the id the server returns in Items[0].
     */
    String danId = "";
    /**
     * Sent as customerId in header, order list, scan and price calls; replaced by the edit
     * screen's result (request 216) when that result is not empty.
     */
    String keId = "";
    String jieId = "";
    String zeRangMoney = "";


    /**
     * Header values sent with each scan and copied into preferences before the manual-add screen
     * opens; GetMarkCatPeis refreshes them from the first header row.
     */
    String str_departmentId = "";
    String str_department = "";
    String songId = "";
    String adress = "";
    String remark = "";
    /**
     * The two scan-entry dialogs and their builders, created on first use in SaoInfo and shown
     * again for later scans.
     */
    AlertDialog dialog2;
    AlertDialog.Builder alertDialog;
    AlertDialog.Builder alertDialog2;
    String keNewName = "";
    String wuId = "";
    String wuName = "";
    String shouHuoRen = "";
    String shouHuoPhone = "";
    TextView numsRound;
    RelativeLayout bootmRelative;
    MyAdapter1 mAdapter1;
    MyAdapter2 mAdapter2;
    /**
     * Set to 1, 2 or 3 before each price lookup so GtHistoryMoney rebinds with onClickListener1,
     * onClickListener2 or onClickListener2_2, or onClickListener3.
     */
    int pagJi;
    /**
     * Sound player created on the first scan-triggered reload and reused afterwards.
     */
    MediaPlayer mpAddYi;


    /**
     * Static handle to the running instance, assigned in onCreate.
     */
    public static MarketCatFoundActivity activity;
    LocalBroadcastManager lbm;
    AlertDialog dialog;
    AlertDialog dialogTemp;
    RelativeLayout back;
    RelativeLayout phone;
    RelativeLayout cangSelece;
    TextView jiaGeDiBu;
    TextView keNameDiBu;
    /**
     * Arguments of the last saoInfo call, kept so the password dialog can resend the same scan
     * with the entered password.
     */
    String barCodeTemp;
    String originalCodeTemp;
    ImageView erWeiMa;
    /**
     * Arguments of the last getXiuPeis call, replayed by the password dialog with the entered
     * password.
     */
    String xiaoPicTemp;
    String numsTemp;
    /**
     * Warehouse id from the picker's plain confirm; saoInfo sends it as storeId when the lock icon
     * is off and booMa has already been used, then clears it.
     */
    String whidTemp;
    /**
     * Passwords for the -21, -22 and -23 limits; only the first non-empty one is sent, in pw1,
     * pw2, pw3 order, and all three are cleared after a successful scan or edit reply.
     */
    String pw1;
    String pw2;
    String pw3;
    /**
     * Copy of the loaded lines (product, quantity, warehouse, price, badge label), rebuilt on each
     * first-page load and passed as JSON to the manual-add screen.
     */
    ArrayList<SelectPeiInfoModle> selectPeiInfos = new ArrayList<>();
    TextView name1;
    TextView name2;
    TextView name3;

    RelativeLayout newCat;
    LinearLayout shaoMaLinearAll;

    ImageView saoAdd;
    TextView shouGongAdd;
    ImageView gouWuChe;
    ImageView xiaLa;
    RelativeLayout relative02;
    RelativeLayout relative;
    TextView baoJiaDan;
    TextView shenHe;
    EditText editText;
    ImageView img_search;
    TextView addPei;
    TextView addLianMengPei;
    TextView tv_danHao;//单号
    ImageView cangName;
    TextView dianName;
    /**
     * Set by the picker's plain confirm so the next unlocked saoInfo sends cangMaId as storeId;
     * saoInfo clears it after that one use.
     */
    boolean booMa;
    List<MarkCatTitleModle> markCatTitles = new ArrayList<>();
    List<MarkCatTitle2Modle> markCat2Titles = new ArrayList<>();
    List<MarkCatPeisModle> markCatPeis = new ArrayList<>();
    List<AllTrolleyModle> allTrollerys = new ArrayList<>();
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<>();
    List<SaoMaCangModle> saoMaCangModles = new ArrayList<>();
    MarkCatPeisModle markCatPeisNowModle;
    /**
     * page and pageTui are 1-based page indexes for the line list and the order list.
     */
    int page = 1;
    int pageTui = 1;
    /**
     * 1 while the lines are shown and 2 while the order list is shown; onClick, onItemClick and
     * GetMarkCatPeis switch it.
     */
    int xiaLaPag = 1;
    /**
     * Reference row and its top for onScroll; touchSlop is not assigned anywhere in this class, so
     * it keeps its default of 0 and any movement counts.
     */
    private int mLastFirstPostion;
    private int mLastFirstTop;
    private int touchSlop;

    TextView mengName;
    ImageView bianJi;

    /**
     * 1 makes the next reply replace its list, 2 makes it append; onRefresh, onLoadMore and the
     * page-1 reloads set these before the request.
     */
    int isRefLodPag = 1;
    int isRefLodPagTui = 1;
    MyAdapter mAdapter;
    TextView xiaLaRound;
    /**
     * Warehouse id used by scans: set by the warehouse broadcast or the picker, sent as storeId
     * when the lock icon shows, and sent as whid for the price lookup of a scanned product.
     */
    String cangMaId = "";

    /**
     * True only until the first GetSaleOrders reply; that reply takes the badge count but does not
     * fill the list, so the line view set up in initView stays in place.
     */
    boolean boo = true;
    /**
     * Parallel lists of price labels and values flattened from productPriceInfo; MyAdapter1 shows
     * them and picking a row copies the value into the sale price field.
     */
    List<Object> listKeyMomey = new ArrayList<>();
    List<Object> listValuesMomey = new ArrayList<>();
    /**
     * Style state for each warehouse picker row, kept in the same size and order as
     * saoMaCangModles so MyAdapter2 can index both by row.
     */
    List<User> users = new ArrayList<>();

    /**
     * Per-row style for the warehouse picker: visibility of the check mark, plus text size and
     * colour for the warehouse name and the available count.
     */
    class User {
        int imageVisible;
        float cangSize;
        String cangYanSe;
        float keYongSize;
        String keYongYanSe;

        public User(int imageVisible, float cangSize, String cangYanSe, float keYongSize, String keYongYanSe) {
            super();
            this.imageVisible = imageVisible;
            this.cangSize = cangSize;
            this.cangYanSe = cangYanSe;
            this.keYongSize = keYongSize;
            this.keYongYanSe = keYongYanSe;
        }

    }

    /**
     * Values read from fixed positions of Items in a state 3 scan reply; the price lookup, the
     * entry dialogs and the add requests read them afterwards.
     */
    String saoMaPeiId = "";
    String saoMaGongId = "";
    String saoMoRenWhid = "";
    String saoTuHao = "";
    String saoMengXunPeiId = "";
    String saoMmengName = "";
    String saoMengSouJia = "";
    String saoMengKuCun = "";
    String saoPeiBianMa = "";
    String saoPeiMingCheng = "";
    String saoPeiGuiGe = "";
    String saoShiYong = "";
    String saoCanDi = "";
    String saoDanWei = "";
    String saoPinPai = "";
    /**
     * Row chosen in the list opened for request 235; onClickListener2_New and getTianMengPeis_New
     * build their labels and request from it.
     */
    MengOtherModle mengOtherModle = new MengOtherModle();
    /**
     * Text of the last scan or typed code; a state 0 reply shows its message only when this is not
     * empty.
     */
    String barcode = "";
    /**
     * Name of the chosen warehouse, handed to SelectPicPopupWindow02 when the warehouse popup
     * opens.
     */
    String selectNowCangName = "";
    /**
     * Set by GetMengNums from Items[0] and Items[1] and shown by onClickListener2 as supplier name
     * and available count.
     */
    String mengDanName = "";
    String mengDanNums = "";
    /**
     * Lets only one audit or quote request run from the toolbar buttons; the replies set it back
     * to true, and so does every scan reply.
     */
    private boolean isButtonClick = true;//默认为可用
    /**
     * Lets saoInfo skip marking the very first call as a scan when the activity was started with
     * the isChangeMark extra.
     */
    boolean isFirst = true;

    // "pag" = "1": a part was added to the order; otherwise a warehouse was picked
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("1".equals(intent.getStringExtra("pag"))) {
                Log.e("添加配件进来");
                // The analytics event fires only while danId is still empty, that is for the first
                // line of a new order, before danId is taken from the broadcast.
                if (StringUtil.isEmpty(danId)) {
                    MobclickAgent.onEvent(MarketCatFoundActivity.this, "market_scan_billing", UmengparameterUtils.setParameter());
                    StatService.onEvent(MarketCatFoundActivity.this, "market_scan_billing", "market_scan_billing", 1, UmengparameterUtils.setParameter());
                }
                // danId comes from the broadcast, then the customer header and the first page of
                // lines reload with the new order.
                danId = intent.getStringExtra("danId");
                getMartCatTitle();
                getMarkCatPeis(page, danId);
                if (!StringUtil.isEmpty(danId)) {
                    // When str_isSaleStoreMinusQty is "1" only the convert button shows, with the
                    // sales-order caption; otherwise audit and convert both show with the
                    // quotation caption.
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null && StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(), "1")) {
                        shenHe.setVisibility(View.GONE);
                        baoJiaDan.setText("转销售单");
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
                // Any other pag is a warehouse choice: its id becomes cangMaId for later scans.
                cangMaId = intent.getStringExtra("cangId");
                selectNowCangName = intent.getStringExtra("cangName");
                // The unlock image marks the no-warehouse choice and the lock image any real
                // warehouse; saoInfo later compares the icon with R.mipmap.suo to decide whether
                // cangMaId goes out as storeId.
                if (selectNowCangName.equals("不分仓")) {
                    cangName.setBackgroundDrawable(getResources().getDrawable(R.mipmap.kaisuo));
                } else {
                    cangName.setBackgroundDrawable(getResources().getDrawable(R.mipmap.suo));
                }
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        //注册广播
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.CJ");
        // Receives both the added-line and the warehouse notices sent under the jason.broadcast.CJ
        // action.
        lbm.registerReceiver(broadcastReceiver, intentFilter);
        // Hardware scanner results take the same path as typed text: the code goes into the edit
        // box and then to saoInfo, with the raw scan passed on for the http check.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String code, String clsName, String originalCode) {
                editText.setText(code);
                barcode = editText.getText().toString();
                saoInfo(editText.getText().toString(), originalCode, null);
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scanner callback is dropped while paused, so scans reach this screen only while it
        // is in the foreground; the local receiver stays registered until onDestroy.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        lbm = LocalBroadcastManager.getInstance(this);
        setContentView(R.layout.activity_market_cat_found);
        // Preference defaults for logistics and remark load first; the intent extras then supply
        // the order, customer and header values.
        initData();
        danId = getIntent().getStringExtra("danId");
        keId = getIntent().getStringExtra("keId");
        str_departmentId = getIntent().getStringExtra("str_departmentId");
        str_department = getIntent().getStringExtra("str_department");
        keNewName = getIntent().getStringExtra("keNewName");
        jieId = getIntent().getStringExtra("jieId");
        songId = getIntent().getStringExtra("songId");
        zeRangMoney = getIntent().getStringExtra("zeRangMoney");
        // The code is stored before initView so the empty-order check there sees a pending code
        // and shows the list instead of the empty panel.
        if (getIntent().hasExtra("myBarCode")) {
            barcode = getIntent().getStringExtra("myBarCode");
        }
        initView();
        // a code passed in on start is looked up right away
        if (getIntent().hasExtra("myBarCode")) {
            // Raw text and code are the same string here, so the http flag in saoInfo is decided
            // by the passed code itself.
            saoInfo(getIntent().getStringExtra("myBarCode"), getIntent().getStringExtra("myBarCode"), null);
            barcode = getIntent().getStringExtra("myBarCode");
        }
    }

    /**
     * Reads logistics id, name and remark left in preferences by other screens; GetMarkCatPeis
     * overwrites these once an order header loads.
     */
    private void initData() {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
        wuId = helper.getString("wuId");
        wuName = helper.getString("wuName");
        remark = helper.getString("remark");
    }

    /**
     * Looks up and wires every view, decides which panel starts visible from danId and barcode,
     * then starts the first header, line and order requests.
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
        img_search = (ImageView) findViewById(R.id.img_search);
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
        img_search.setOnClickListener(this);
        shenHe.setOnClickListener(this);
        baoJiaDan.setOnClickListener(this);
        editText.setOnClickListener(this);
        xListView.setOnItemClickListener(this);
        xListView.setOnItemLongClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        // No warehouse is chosen at start, so the first scan sends an empty storeId unless the
        // user picks one first.
        cangMaId = "";
        // The empty new-order panel shows only when there is no order and no pending code;
        // otherwise the list shows while its first page loads.
        if ("".equals(danId) && StringUtil.isEmpty(barcode)) {
            newCat.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
            shenHe.setVisibility(View.GONE);
            baoJiaDan.setVisibility(View.GONE);
        } else {
            newCat.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);

        }

        // Three requests start together: customer header, first page of lines and first page of
        // orders; the order reply only sets the badge because boo is still true.
        getMartCatTitle();
        getMarkCatPeis(page, danId);
        getMarkCatNums(pageTui);

        // The new-order and edit icons stay hidden until an order exists; GetMarkCatPeis shows
        // them once lines arrive.
        if ("".equals(danId)) {
            gouWuChe.setVisibility(View.INVISIBLE);
            bianJi.setVisibility(View.INVISIBLE);
        } else {
            gouWuChe.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouwuchebai));
            bianJi.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bianjibai));
            gouWuChe.setVisibility(View.VISIBLE);
            bianJi.setVisibility(View.VISIBLE);


        }

        // Text handed back by editSearchKey is looked up like a scan, with the same text as both
        // code and raw text.
        editSearchKey(this, editText, new BaseResult() {

            @Override
            public void sucess(Object result) {
                editText.setText(result.toString());
                barcode = editText.getText().toString();
                saoInfo(editText.getText().toString(),editText.getText().toString(),null);

            }

            @Override
            public void failue() {

            }
        });
        // Button captions follow str_isSaleStoreMinusQty as in the broadcast receiver, and the
        // audit button is hidden while no order is open.
        if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null && StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(), "1")) {
            shenHe.setVisibility(View.GONE);
            baoJiaDan.setText("转销售单");
        } else {
            if (StringUtil.isEmpty(danId)) {
                shenHe.setVisibility(View.GONE);
            } else {
                shenHe.setVisibility(View.VISIBLE);
            }
            baoJiaDan.setText("转报价单");
        }

    }
	/**
	 * Single handler for header, toolbar and panel buttons; each case toggles a view, starts a
	 * request or opens another screen, and every case that needs an order checks danId first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			// Toggles between the line view and the order list, restarting the chosen list at page
			// 1 in replace mode and switching the arrow image and the title text.
			case R.id.xiala:
                if(xiaLaPag == 1){
                    xiaLaPag = 2;
					xListView.setVisibility(View.VISIBLE);
                    newCat.setVisibility(View.GONE);
                    shaoMaLinearAll.setVisibility(View.GONE);
                    xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.shanglabai));
                    pageTui = 1;
					isRefLodPagTui = 1;
                    getMarkCatNums(pageTui);
					danHaoinfo.setVisibility(View.GONE);
                    tv_danHao.setText("手推车列表");
				}else{
                    xiaLaPag = 1;
					xListView.setVisibility(View.VISIBLE);
                    // Returning to lines shows the empty panel only when no order is open.
                    if("".equals(danId)){
                        newCat.setVisibility(View.VISIBLE);
                    }else{
                        newCat.setVisibility(View.GONE);
                    }
                    shaoMaLinearAll.setVisibility(View.VISIBLE);
                    xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.xialabai));
                    page = 1;
					isRefLodPag = 1;
                    getMarkCatPeis(page,danId);
					danHaoinfo.setVisibility(View.VISIBLE);
                    tv_danHao.setText("单号:");
				}
				break;
            // The dialog's cancel button carries the confirm caption and runs the reset; the
            // confirm button carries the cancel caption and only closes.
            case R.id.gouwuche:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定新增一个手推车吗？")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                MobclickAgent.onEvent(MarketCatFoundActivity.this,"market_new_cart",UmengparameterUtils.setParameter());
                                StatService.onEvent(MarketCatFoundActivity.this, "market_new_cart", "market_new_cart", 1, UmengparameterUtils.setParameter());
                                // Clearing danId makes the next scan or add create a new order;
                                // the totals are zeroed on screen and in preferences so other
                                // screens read the same values.
                                selectPeiInfos.clear();
                                newCat.setVisibility(View.VISIBLE);
                                xListView.setVisibility(View.GONE);
                                danHaoinfo.setText("");
                                danId = "";
                                gouWuChe.setVisibility(View.INVISIBLE);
                                bianJi.setVisibility(View.INVISIBLE);
                                allDiNums = 0;
                                numsRound.setText(allDiNums + "");
                                numsRound.setVisibility(View.INVISIBLE);
                                allDiJiaGe = Double.parseDouble("0.0");
                                jiaGeDiBu.setText("￥"+allDiJiaGe);
                                jiaGeDiBu.setVisibility(View.VISIBLE);

                                SharedPreferencesHelper helper = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                                helper.putString("numsRound",allDiNums+"");
                                helper.putString("jiaGeDiBu", "" + MyDoubleUtils.formatDouble(allDiJiaGe) );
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
                // Without danId the audit is refused at once. With isButtonClick false a second
                // press only shows the loading dialog, so only one audit request runs at a time.
                case R.id.shenHe:
                    if("".equals(danId)){
                        ToastUtil.showToast(MarketCatFoundActivity.this,"没有单号无法审核单据！");
                        return;
                    }
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否需要审核当前单据?")
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    if (isButtonClick) {
                                        isButtonClick = false;
                                        // null makes shenHeInfo audit the open order by danId and
                                        // the first header's docno, and ShenHeInfo then leaves the
                                        // screen on success.
                                        shenHeInfo(null);
                                    }else {
                                        showLoadDialog();
                                    }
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
			// Every header extra falls back to an empty string when no header has loaded; the edit
			// screen replies on request code 216, which reloads header and lines.
			case R.id.bianji:
                Intent intent= new Intent(MarketCatFoundActivity.this,MarketCatBianJiActivity.class);
                intent.putExtra("danHao",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDocno():"");
                intent.putExtra("keName",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getCustomername():"");
                intent.putExtra("danId",danId);
                intent.putExtra("keId",keId);
                intent.putExtra("jieState",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getPaymentname():"");
                intent.putExtra("jieId",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getPaymentid().toString():"");
                intent.putExtra("str_departmentId",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).departmentid:"");
                intent.putExtra("str_department",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).departmentname:"");
                intent.putExtra("songState",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDelivername():"");
                intent.putExtra("songId",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDeliverid():"");
                intent.putExtra("wuLiuName",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getLogisticsname():"");
                intent.putExtra("wuLiuId",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getLogisticsid().toString():"");
                intent.putExtra("zeRangMoney",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDecamt():"");
                intent.putExtra("remark",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getRemarks():"");
                intent.putExtra("shouHuoMan",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getReceiver():"");
                intent.putExtra("adress",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDeliveryaddr():"");
                intent.putExtra("lianXiPhone",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getReceiverphone():"");
                startActivityForResult(intent, 216);
			    break;
			// The bottom bar and the header both toggle relative02, the same view onScroll shows
			// and hides.
			case R.id.bootmRelative01:
				if (relative02.getVisibility() == View.VISIBLE) {
					relative02.setVisibility(View.GONE);
				} else {
					relative02.setVisibility(View.VISIBLE);
				}
				break;
			// 底部弹出框切换仓库
			case R.id.cangSelece:

			    // Opens SelectPicPopupWindow02 in mode 3 at the bottom of the screen with the
			    // loading dialog and the current warehouse name.
			    menuWindow02_3 = new SelectPicPopupWindow02(MarketCatFoundActivity.this, 3, "", loadDialog,selectNowCangName);
				menuWindow02_3.showAtLocation(
						(View) MarketCatFoundActivity.this.findViewById(R.id.cangSelece),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
            // Dials the phone of the first customer header row; the CALL action needs the phone
            // permission at run time.
            case R.id.phone:
                if (markCat2Titles.size() > 0) {
                    Intent intent2 = new Intent(
                            "android.intent.action.CALL", Uri
                            .parse("tel:" + markCat2Titles.get(0).getTel()));
                    startActivity(intent2);
                } else {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "未查找到号码!");
                }
                break;
			// Search sends the box text as prodcode on page 1; GetMarkCatPeis clears isSearch when
			// the reply arrives.
			case R.id.img_search:
				isSearch=true;
				page = 1;
				getMarkCatPeis(page,danId);
				break;
            // Same one-at-a-time guard as the audit button; type 0 makes BaoJiaInfo leave this
            // screen on success.
            case R.id.baojiadan:
                if("".equals(danId)){
                    ToastUtil.showToast(MarketCatFoundActivity.this, "没有单号无法生成报价单！");
                    return;
                }
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否生成报价单?")
                        .setCancelText("是")
                        .setConfirmText("否")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                if (isButtonClick) {
                                    isButtonClick = false;
                                    baoJiaInfo(0,danId);
                                }else {
                                    showLoadDialog();
                                }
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

			case R.id.relative:
				if (relative02.getVisibility() == View.VISIBLE) {
					relative02.setVisibility(View.GONE);
				} else {
					relative02.setVisibility(View.VISIBLE);
				}
				break;
			// The capture screen replies on request code 99 with productId and originalCode
			// extras, which onActivityResult looks up with saoInfo.
			case R.id.saomatianjia:
				Intent intent1= new Intent(MarketCatFoundActivity.this, MipcaActivityCapture.class);
                intent1.putExtra("ignorecomparenum",1);
                startActivityForResult(intent1, 99);
				break;
			// Order values reach the manual-add screen through preferences, not extras; the header
			// fields other than address and receiver are written only while an order is open, so
			// an empty danId leaves earlier values in place.
			case R.id.shougongAdd:
                SharedPreferencesHelper helper = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                helper.putString("danId",danId);
                helper.putString("keId",keId);
                if(!"".equals(danId)){
                    helper.putString("jieId",jieId);
                    helper.putString("songId",songId);
                    helper.putString("str_departmentId",str_departmentId);
                    helper.putString("str_department",str_department);
                    helper.putString("zeRangMoney",zeRangMoney);
                    helper.putString("remark",remark);
                    helper.putString("wuId",wuId);
                    helper.putString("wuName",wuName);
                }
                helper.putString("adress",adress);
                helper.putString("shouHuoRen",shouHuoRen);
                helper.putString("shouHuoPhone",shouHuoPhone);
                if("".equals(danId)){
                    helper.putString("danHao","");
                }else if(!"".equals(danId) && markCatTitles != null && markCatTitles.size() != 0){
                    helper.putString("danHao",markCatTitles.get(0).getDocno());
                }else {
                    helper.putString("danHao","");
                }
                // The current lines go along as JSON of selectPeiInfos; pag is 1 here and for
                // addPei, 2 for addLianMengPei.
                helper.putString("selectPeiInfos", new Gson().toJson(selectPeiInfos));
                Intent intent1q= new Intent(MarketCatFoundActivity.this, MarketCatShouGongActivity.class);
                intent1q.putExtra("danId",danId);
                intent1q.putExtra("pag","1");
                intent1q.putExtra("keId",keId);
                startActivity(intent1q);
                break;
            // Same hand-off as the manual-add button; docno is written only when an order is open
            // and its header has loaded.
            case R.id.addPei:
                SharedPreferencesHelper helperPei = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                helperPei.putString("danId",danId);
                helperPei.putString("keId",keId);
                if(!"".equals(danId)){
                    helperPei.putString("jieId",jieId);
                    helperPei.putString("songId",songId);
                    helperPei.putString("str_departmentId",str_departmentId);
                    helperPei.putString("str_department",str_department);
                    helperPei.putString("zeRangMoney",zeRangMoney);
                    helperPei.putString("remark",remark);
                    helperPei.putString("wuId",wuId);
                    helperPei.putString("wuName",wuName);
                }
                if(!"".equals(danId) && markCatTitles != null && markCatTitles.size() != 0){
                    helperPei.putString("danHao",markCatTitles.get(0).getDocno());
                }else {
                    helperPei.putString("danHao","");
                }
                helperPei.putString("adress",adress);
                helperPei.putString("shouHuoRen",shouHuoRen);
                helperPei.putString("shouHuoPhone",shouHuoPhone);
                helperPei.putString("selectPeiInfos", new Gson().toJson(selectPeiInfos));
                Intent intentPei = new Intent(MarketCatFoundActivity.this, MarketCatShouGongActivity.class);
                intentPei.putExtra("danId",danId);
                intentPei.putExtra("pag","1");
                intentPei.putExtra("keId",keId);
                startActivity(intentPei);
                break;
            // Same hand-off with pag 2; docno is read from the first header whenever danId is not
            // empty.
            case R.id.addLianMengPei:
                SharedPreferencesHelper helpers = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                helpers.putString("danId",danId);
                helpers.putString("keId",keId);
                if(!"".equals(danId)){
                    helpers.putString("jieId",jieId);
                    helpers.putString("songId",songId);
                    helpers.putString("str_departmentId",str_departmentId);
                    helpers.putString("str_department",str_department);
                    helpers.putString("remark",remark);
                    helpers.putString("wuId",wuId);
                    helpers.putString("wuName",wuName);
                    helpers.putString("zeRangMoney",zeRangMoney);
                }
                helpers.putString("adress",adress);
                helpers.putString("shouHuoRen",shouHuoRen);
                helpers.putString("shouHuoPhone",shouHuoPhone);
                if("".equals(danId)){
                    helpers.putString("danHao","");
                }else {
                    helpers.putString("danHao",markCatTitles.get(0).getDocno());
                }
            	helpers.putString("selectPeiInfos", new Gson().toJson(selectPeiInfos));
                Intent intentq = new Intent(MarketCatFoundActivity.this, MarketCatShouGongActivity.class);
                intentq.putExtra("danId",danId);
                intentq.putExtra("pag","2");
                intentq.putExtra("keId",keId);
                startActivity(intentq);
				break;
         default:
			break;
		}
	}

	/**
	 * In line mode the tapped line picks one of three full-screen dialogs by its isexigence and
	 * ispushtovendor flags, binds it, then getHistoryMoney fetches prices and rebinds it by pagJi.
	 * In order mode the tapped order becomes danId and its lines load.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view2, int position,
			long id) {
		selectNowPosition = position - 1;
		if (xiaLaPag == 1) {
			markCatPeisNowModle = markCatPeis.get(position - 1);
			// isexigence is checked before ispushtovendor, so a line with both flags opens the
			// first dialog.
			if("1".equals(MyStringUtil.SubZero(markCatPeis.get(selectNowPosition).getIsexigence()))){
				//1是急件
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = LayoutInflater.from(this).inflate(
						R.layout.dialog_markcatjijian, null);
				// The dialog is shown before its content view is set, then sized to the full
				// display width and height.
				AlertDialog dialog = builder.show();
				Display display = getWindowManager().getDefaultDisplay();

				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				params.width = display.getWidth(); // 设置宽
				params.height = display.getHeight(); // 设置高
				dialog.getWindow().setAttributes(params);
				dialog.getWindow().setContentView(view);
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the edit texts in the custom view raise the
				// soft keyboard inside an AlertDialog.
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi = 3;
				// The listener is bound now with the current price strings and again by
				// GtHistoryMoney once the prices for this line arrive.
				onClickListener3(view, dialog, 1);
				getHistoryMoney(view, dialog, 1);
			}else if("1".equals(MyStringUtil.SubZero(markCatPeis.get(selectNowPosition).getIspushtovendor().toString()))){
				//1是联盟订货
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = LayoutInflater.from(this).inflate(
						R.layout.dialog_markcatlianmeng1, null);
				AlertDialog dialog = builder.show();
				Display display = getWindowManager().getDefaultDisplay();

				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				params.width = display.getWidth(); // 设置宽
				params.height = display.getHeight(); // 设置高
				dialog.getWindow().setAttributes(params);
				dialog.getWindow().setContentView(view);
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi = 2;
				onClickListener2(view, dialog);
				getHistoryMoney(view, dialog, 1);
				// A second request fills mengDanName and mengDanNums; GetMengNums then binds
				// onClickListener2 once more to show them.
				getMengNums(view, dialog);
			} else {
				//正常的
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = LayoutInflater.from(this).inflate(
						R.layout.dialog_markcatzhengchang, null);
				AlertDialog dialog = builder.show();
				Display display = getWindowManager().getDefaultDisplay();

				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				params.width = display.getWidth(); // 设置宽
				params.height = display.getHeight(); // 设置高
				dialog.getWindow().setAttributes(params);
				dialog.getWindow().setContentView(view);
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi = 1;
				onClickListener1(view, dialog);
				getHistoryMoney(view, dialog, 1);
			}
		} else {
			// The tapped order replaces danId; GetMarkCatPeis sets xiaLaPag back to 1, so the list
			// returns to line mode when the reply arrives.
			isRefLodPag = 1;
			page = 1;
			xiaLa.setImageDrawable(getResources().getDrawable(
					R.mipmap.xialabai));
			danId = allTrollerys.get(position - 1).id;
			getMarkCatPeis(page, danId);
			danHaoinfo.setVisibility(View.VISIBLE);
			tv_danHao.setText("单号:");
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Line mode offers only delete; order mode builds a two-item menu (convert, delete) when
		// str_isSaleStoreMinusQty is "1", else three items (audit, convert, delete).
		if (xiaLaPag == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MarketCatFoundActivity.this);
			final String[] items = { "删除" };
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The last remaining line cannot be deleted; the message points the user to
					// deleting the whole order instead.
					if (markCatPeis.size() <= 1) {
						ToastUtil.showToast(MarketCatFoundActivity.this,
								"最后一个配件不能删除哦\n可删除此手推车");
					} else {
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
					dialog.cancel();

				}
			});
			builder.show();
		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					MarketCatFoundActivity.this);

			String[] items1;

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
			// Copied into a final local so the click listener can tell the two-item menu from the
			// three-item one by its length.
			final String[] items2 = items1;
			builder.setItems(items1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (items2.length == 2) {
						// In the two-item menu index 0 converts with type 1, so the order list
						// reloads instead of leaving the screen.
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
							// Passing the order model makes shenHeInfo use its own docno and id
							// and reload the list afterwards; this path does not use
							// isButtonClick.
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
		// Returning true consumes the long press so a normal item click does not also fire.
		return true;
	}

	/**
	 * Follows the top of the first visible row: while the same row stays first and its top moves
	 * more than touchSlop, moving down shows relative02 and moving up hides it. Example: top goes
	 * from -40 to -10, the difference 30 exceeds 0 and the top grew, so relative02 shows.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getChildAt(0) != null) {
			int top = view.getChildAt(0).getTop();
			if (firstVisibleItem != mLastFirstPostion) {
				if (firstVisibleItem > mLastFirstPostion) {
					// 向下滚动
					Log.e("cs", "--->down");
				} else {
					// 向上滚动
					Log.e("cs", "--->up");
				}
				// A new first row only resets the reference top; visibility changes only on
				// movement within one row.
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

	/**
	 * Pull-down restarts whichever list is showing at page 1 in replace mode.
	 */
	@Override
	public void onRefresh() {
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

	/**
	 * Load-more asks for the next page in append mode; the page number is advanced before the
	 * request, so an empty page still leaves the counter one higher.
	 */
	@Override
	public void onLoadMore() {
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

	/**
	 * Loads the customer record for keId; GetMartCatTitle fills the header labels and the phone
	 * number the call button uses.
	 */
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

	/**
	 * Loads one page of 10 lines for order mid together with the order header; whether the reply
	 * replaces or appends is decided by isRefLodPag when it arrives, not passed in.
	 */
	public void getMarkCatPeis(int page1, String mid) {
		try {
			// The loading dialog opened here is closed by both outcomes of GetMarkCatPeis; the try
			// only logs exceptions raised while building the request.
			showLoadDialog();
			Paramats p = new Paramats("SalesOrderAction.GetSaleOrderDetail",
					mUser.rentid);
			p.setParameter("rentid", mUser.rentid);
			p.setParameter("chainid", mUser.chainid);
			p.setParameter("userid", mUser.userid);
			p.setParameter("usertoken", userToken);
			p.setParameter("mid", mid);
			if (isSearch) {
				p.setParameter("prodcode", editText.getText().toString());
			}
			Pager pager = new Pager();
			pager.PageIndex = page1;
			pager.PageSize = 10;
			p.Pager = pager;

			new ApiCaller2(new GetMarkCatPeis(this)).entrace(Constant.getErpUrl(this) , p, this,
					false);
		} catch (Exception e) {
			Log.e("异常------>>>>"+e.toString());
		}
	}

	/**
	 * Loads one page of 10 orders for the customer with no date, number or state filter;
	 * MarkCatTui handles the reply by isRefLodPagTui.
	 */
	public void getMarkCatNums(int page) {
		Paramats p = new Paramats("SalesOrderAction.GetSaleOrders",
				mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", userToken);
		p.setParameter("orderby", "");
		p.setParameter("beginDate", "");
		p.setParameter("endDate", "");
		p.setParameter("docno", "");
		p.setParameter("state", "");
		p.setParameter("customerId", keId);
		Pager pager = new Pager();
		pager.PageIndex = page;
		pager.PageSize = 10;
		p.Pager = pager;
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
		p.setParameter("id", StringUtil.subZeroAndDot(id));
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

	/** 获取历史价格 */
	public void getHistoryMoney(View view2, AlertDialog dialog1, int pag) {
		showLoadDialog();
		Paramats p = new Paramats(
				"SalesOrderAction.GetProductPriceInfoByProdId", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", userToken);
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
		// With no header loaded the docno parameter is left out and only danId is sent.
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

    /**
     * Binds the plain line dialog: quantity and price start from the tapped line, and tapping the
     * last-sale row copies shangShouJia into the price. Save needs both fields filled, quantity
     * not the exact text "0" and a price that parses above zero, then calls getXiuPeis.
     */
    public void onClickListener1(View rowView, final AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final RelativeLayout relative02 = (RelativeLayout) rowView.findViewById(R.id.relative02);
        TextView ok = (TextView) rowView.findViewById(R.id.ok);
        TextView cancle = (TextView) rowView.findViewById(R.id.cancle);
        TextView oldMoney = (TextView) rowView.findViewById(R.id.oldMoney);
        EditText numsEdit = (EditText) rowView.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) rowView.findViewById(R.id.xiaoshouEdit);

        ImageView xiaLaImageView = (ImageView) rowView.findViewById(R.id.xiaLaImage);
        relative02.setOnClickListener(this);

        oldMoney.setText(shangShouJia);
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        numsEdit.setText(markCatPeisNowModle.getQty().toString());

        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        relative02.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        // The arrow hides the keyboard and drops a popup under the price field listing the price
        // history; its width is the two views' widths added, and picking a row copies that value
        // into the price field.
        xiaLaImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘

                View rowView = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView listView = (ListView) rowView.findViewById(R.id.menulist);
                LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) rowView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) rowView.findViewById(R.id.caigoulishi);
                linearLayout.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                listView.setAdapter(mAdapter1);
                // 创建PopupWindow对象，指定宽度和高度
                final PopupWindow popupW = new PopupWindow(rowView, relative02.getWidth() + xiaoshouEdit.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 设置弹框以外点击，弹框消失
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);

                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        in.putExtra("keId", keId);
                        in.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        // keName comes from the first header row, so this button expects
                        // markCatTitles to be loaded.
                        in.putExtra("keName", markCatTitles.get(0).getCustomername());
                        startActivity(in);
                        popupW.dismiss();
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        in.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        startActivity(in);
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
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("".equals(numsEdit.getText().toString()) || "".equals(xiaoshouEdit.getText().toString())) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                } else {
                    try {

                        // Example: quantity "0" is refused; "2" with price "0.00" is refused
                        // because 0.0 is not above 0; "2" with "abc" throws, and the catch shows
                        // the format message.
                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能修改为0！");
                        } else {

                            getXiuPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog, null);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确!");
                    }
                }
            }
        });

    }

    /**
     * Saves the tapped line's quantity and price with EditSaleOrderDetial, sending the price as
     * both price and orprice. The arguments are stored first so a password reply can resend the
     * same edit; dialog2 is the password dialog during such a resend and null otherwise.
     */
    public void getXiuPeis(String nums, String xiao, AlertDialog dialog, Dialog dialog2) {
        showLoadDialog();

        numsTemp = nums;
        xiaoPicTemp = xiao;
        dialogTemp = dialog;
        Paramats params = new Paramats("EditSaleOrderDetial", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("id", markCatPeisNowModle.getId().toString());
        params.setParameter("prodId", markCatPeisNowModle.getProdid().toString());

        params.setParameter("whid", markCatPeisNowModle.getWhid().toString());
        // Only one password parameter goes out, the first non-empty of pw1, pw2, pw3.
        if (!StringUtil.isEmpty(pw1)) {
            params.setParameter("pwdSaleLimitCostPrice", pw1);
        } else if (!StringUtil.isEmpty(pw2)) {
            params.setParameter("pwdSysLimit", pw2);
        } else if (!StringUtil.isEmpty(pw3)) {
            params.setParameter("pwdSaleLimitPrice", pw3);
        }
        params.setParameter("qty", nums);
        params.setParameter("price", xiao);
        params.setParameter("orprice", xiao);
        new ApiCaller2(new GetXiuPeis(MarketCatFoundActivity.this, dialog, dialog2)).entrace(Constant.getErpUrl(this), params,
                MarketCatFoundActivity.this, false);
    }

    /**
     * Binds the dialog for a line opened through the second flag: supplier name and available
     * count come from mengDanName and mengDanNums, the purchase field starts at shangJinJia and
     * the sale field at the line price. Save applies the same checks as onClickListener1 and calls
     * getXiuMengPeis with the purchase price.
     */
    public void onClickListener2(View rowView, final AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final RelativeLayout relative02 = (RelativeLayout) rowView.findViewById(R.id.relative02);
        final RelativeLayout relative022 = (RelativeLayout) rowView.findViewById(R.id.relative022);
        TextView ok = (TextView) rowView.findViewById(R.id.ok);
        TextView cancle = (TextView) rowView.findViewById(R.id.cancle);

        TextView oldCaiMoney = (TextView) rowView.findViewById(R.id.oldCaiMoney);
        TextView oldMoney = (TextView) rowView.findViewById(R.id.oldMoney);
        TextView keyong = (TextView) rowView.findViewById(R.id.keyong);
        ImageView xiaLaImage = (ImageView) rowView.findViewById(R.id.xiaLaImage);

        EditText gongYingShangEdit = (EditText) rowView.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) rowView.findViewById(R.id.jinJiaEdit);
        jinJiaEdit.requestFocus();
        EditText numsEdit = (EditText) rowView.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) rowView.findViewById(R.id.xiaoshouEdit);

        gongYingShangEdit.setText(mengDanName);
        keyong.setText(mengDanNums);

        // The supplier field only displays the name; it cannot be edited.
        gongYingShangEdit.setEnabled(false);
        jinJiaEdit.setText(shangJinJia);
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        oldCaiMoney.setText(shangJinJia);
        oldMoney.setText(shangShouJia);
        numsEdit.setText(markCatPeisNowModle.getQty().toString());

        relative02.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        // Tapping the purchase row copies the last purchase price back into the purchase field.
        relative022.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                jinJiaEdit.setText(shangJinJia);
            }
        });

        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("".equals(numsEdit.getText().toString()) || "".equals(xiaoshouEdit.getText().toString())) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                } else {
                    try {

                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能修改为0！");
                        } else {

                            getXiuMengPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText()
                                    .toString(), dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确!");
                    }
                }

            }
        });
        xiaLaImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘

                View rowView = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView listView = (ListView) rowView.findViewById(R.id.menulist);
                LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) rowView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) rowView.findViewById(R.id.caigoulishi);
                linearLayout.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                listView.setAdapter(mAdapter1);
                // 创建PopupWindow对象，指定宽度和高度
                final PopupWindow popupW = new PopupWindow(rowView, relative02.getWidth() + xiaoshouEdit.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 设置弹框以外点击，弹框消失
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);

                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                // These two history buttons start the search screens with no product extras and
                // leave the popup open.
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        startActivity(in);
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        startActivity(in);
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
     * Same edit action as getXiuPeis but with purPrice and without whid, password or orprice;
     * GetXiuMengPeis closes the dialog and reloads lines on success.
     */
    public void getXiuMengPeis(String nums, String xiao, String caiMoney, AlertDialog dialog) {
        showLoadDialog();
        Paramats params = new Paramats("EditSaleOrderDetial", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);

        params.setParameter("prodId", markCatPeisNowModle.getProdid().toString());
        params.setParameter("id", markCatPeisNowModle.getId().toString());
        params.setParameter("qty", nums);
        params.setParameter("price", xiao);
        params.setParameter("purPrice", caiMoney);
        new ApiCaller2(new GetXiuMengPeis(MarketCatFoundActivity.this, dialog, nums, xiao)).entrace(Constant.getErpUrl(this), params,
                MarketCatFoundActivity.this, false);
    }

    /**
     * Binds the third dialog either for an existing line (pagXiuOrTian 1: quantity and price from
     * the line, save calls getXiuJiPeis) or for a scanned product (2: empty quantity, price "0.0",
     * save calls getTianJiPeis). The purchase field starts at shangJinJia.
     */
    public void onClickListener3(View rowView, final AlertDialog dialog, int pagXiuOrTian) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        EditText jinJiaEdit = (EditText) rowView.findViewById(R.id.jinJiaEdit);
        TextView oldCaiMoney = (TextView) rowView.findViewById(R.id.oldCaiMoney);
        RelativeLayout relative022 = (RelativeLayout) rowView.findViewById(R.id.relative022);
        EditText numsEdit = (EditText) rowView.findViewById(R.id.numsEdit);
        EditText xiaoshouEdit = (EditText) rowView.findViewById(R.id.xiaoshouEdit);
        TextView oldMoney = (TextView) rowView.findViewById(R.id.oldMoney);
        RelativeLayout relative02 = (RelativeLayout) rowView.findViewById(R.id.relative02);
        ImageView xiaLaImageView = (ImageView) rowView.findViewById(R.id.xiaLaImage);

        TextView ok = (TextView) rowView.findViewById(R.id.ok);
        TextView cancle = (TextView) rowView.findViewById(R.id.cancle);

        relative022.setOnClickListener(this);
        relative02.setOnClickListener(this);
        oldMoney.setOnClickListener(this);
        oldCaiMoney.setOnClickListener(this);
        ok.setOnClickListener(this);
        cancle.setOnClickListener(this);
        oldCaiMoney.setText(shangJinJia);
        oldMoney.setText(shangShouJia);
        if (pagXiuOrTian == 1) {
            numsEdit.setText(markCatPeisNowModle.getQty().toString());
        } else {
            numsEdit.setText("");
        }
        jinJiaEdit.setText(shangJinJia);
        // Example: in mode 2 the price starts as "0.0", so saving without typing a price hits the
        // zero check and nothing is sent.
        if (pagXiuOrTian == 1) {
            xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        } else {
            xiaoshouEdit.setText(0.0 + "");
        }

        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Tapping either old-price label copies that last price into its field.
        oldMoney.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        oldCaiMoney.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                jinJiaEdit.setText(shangJinJia);
            }
        });
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if ("".equals(numsEdit.getText().toString()) || "".equals(xiaoshouEdit.getText().toString())) {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                    } else {
                        if (pagXiuOrTian == 1) {// 判断是修改还是添加
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatFoundActivity.this, "数量和价格不能修改为0!");
                            } else {
                                getXiuJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText()
                                        .toString(), dialog);
                            }
                        } else {
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatFoundActivity.this, "数量和价格不能为0!");
                            } else {
                                getTianJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText()
                                        .toString(), dialog);
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确!");
                }

            }
        });
        xiaLaImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘

                View rowView = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView listView = (ListView) rowView.findViewById(R.id.menulist);
                LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) rowView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) rowView.findViewById(R.id.caigoulishi);
                linearLayout.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                listView.setAdapter(mAdapter1);
                // 创建PopupWindow对象，指定宽度和高度
                final PopupWindow popupW = new PopupWindow(rowView, relative02.getWidth() + xiaoshouEdit.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 设置弹框以外点击，弹框消失
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);

                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        in.putExtra("keId", keId);
                        in.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        in.putExtra("keName", markCatTitles.get(0).getCustomername());
                        startActivity(in);
                        popupW.dismiss();
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        in.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        startActivity(in);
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


    //修改第二步数据
    public void getXiuJiPeis(String nums, String xiaoshou, String jinjia, AlertDialog dialog) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalesOrderAction.UpdateExigenceDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("prodId", markCatPeisNowModle.getProdid().toString()); //配件Id
        paramats.setParameter("qty", nums);//数量
        paramats.setParameter("price", xiaoshou);//价格
        paramats.setParameter("purPrice", jinjia);//采购价
        paramats.setParameter("mid", danId);//手工单Id
        paramats.setParameter("id", markCatPeisNowModle.getId().toString());//修改的数据
        paramats.setParameter("vendorId", "");
        new ApiCaller2(new GetXiuJiPeis(this, dialog)).entrace(
                Constant.getErpUrl(this), paramats, this,
                false);
    }


    //添加第二步数据
    public void getTianJiPeis(String nums, String xiaoshou, String jinjia, AlertDialog dialog) {
        try {
            showLoadDialog();
            SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
            Paramats paramats = new Paramats("SalesOrderAction.InsertExigenceDetail", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", userToken);

            paramats.setParameter("mid", danId); //主单ID
            paramats.setParameter("customerId", keId);//客户ID
            paramats.setParameter("prodId", saoMaPeiId); //配件ID
            paramats.setParameter("whid", cangMaId);
            paramats.setParameter("exigenceQty", nums);
            paramats.setParameter("orderPrice", xiaoshou);
            paramats.setParameter("purPrice", jinjia);
            paramats.setParameter("paymentid", helper.getString("jieId"));
            paramats.setParameter("decamt", helper.getString("zeRangMoney"));
            paramats.setParameter("deliverid", helper.getString("songId"));
            paramats.setParameter("departmentid", helper.getString("str_departmentId"));
            paramats.setParameter("departmentname", helper.getString("str_department"));
            //解码
            paramats.setParameter("deliveryaddr", URLDecoder.decode(helper.getString("adress"), "utf-8"));
            paramats.setParameter("remarks", URLDecoder.decode(helper.getString("remark"), "utf-8"));
            paramats.setParameter("logisticsid", helper.getString("wuId"));
            paramats.setParameter("logisticsname", URLDecoder.decode(helper.getString("wuName"), "utf-8"));

            new ApiCaller2(new GetTianJiPeis(this, dialog, nums, xiaoshou)).entrace(
                    Constant.getErpUrl(this), paramats, this,
                    false);
        } catch (Exception e) {

        }
    }

    //第二步弹框的点击事件
    public void onClickListener2_2(View view, AlertDialog dialog) {

        //上部分
        RelativeLayout qitaRelative = (RelativeLayout) view.findViewById(R.id.relative20);
        // Binds the entry dialog for a scanned product that carries a saoMengXunPeiId: company,
        // price and stock come from the state 3 fields, quantity starts empty and the sale price
        // at saoMengSouJia. Save validates like the other dialogs and calls getTianMengPeis.
        RelativeLayout su = (RelativeLayout) view.findViewById(R.id.relative02);
        RelativeLayout cai = (RelativeLayout) view.findViewById(R.id.relative022);


        TextView okView = (TextView) view.findViewById(R.id.ok);
        TextView cancer = (TextView) view.findViewById(R.id.cancle);
        TextView danqian = (TextView) view.findViewById(R.id.dangqian);
        TextView gongsi = (TextView) view.findViewById(R.id.gongsi);
        TextView jiage = (TextView) view.findViewById(R.id.jiage);
        TextView kucun = (TextView) view.findViewById(R.id.kucun);
        TextView qita = (TextView) view.findViewById(R.id.qita);
        TextView keyong = (TextView) view.findViewById(R.id.keyong);
        TextView xialaround = (TextView) view.findViewById(R.id.xialaround);
        xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
        TextView jijian = (TextView) view.findViewById(R.id.jijian);

        TextView oldCaiMoney = (TextView) view.findViewById(R.id.oldCaiMoney);
        TextView oldXiaoMoney = (TextView) view.findViewById(R.id.oldMoney);
        ImageView gou = (ImageView) view.findViewById(R.id.gou);
        ImageView jian = (ImageView) view.findViewById(R.id.xiaLaImage);

        EditText gongYingShang = (EditText) view.findViewById(R.id.gongYingShangEdit);
        EditText cai_edit = (EditText) view.findViewById(R.id.jinJiaEdit);
        cai_edit.requestFocus();
        EditText nums = (EditText) view.findViewById(R.id.numsEdit);
        EditText xiaoshou = (EditText) view.findViewById(R.id.xiaoshouEdit);

        //禁止编辑供应商
        gongYingShang.setEnabled(false);

        // The other-source row and the switch button are shown only in this dialog.
        qitaRelative.setVisibility(View.VISIBLE);
        jijian.setVisibility(View.VISIBLE);

        gongsi.setText(saoMmengName);
        keyong.setText(saoMengKuCun);
        jiage.setText(saoMengSouJia);

        kucun.setText(saoMengKuCun);

        gongYingShang.setText(saoMmengName);
        cai_edit.setText(shangJinJia);
        nums.setText("");
        xiaoshou.setText(saoMengSouJia);

        //给 上次采购 赋值
        oldCaiMoney.setText(shangJinJia);
        //给 上次销售 赋值
        oldXiaoMoney.setText(shangShouJia);

        cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldCaiMoney.setText(shangJinJia);
            }
        });

        su.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldXiaoMoney.setText(shangShouJia);
            }
        });


        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Switching closes this dialog and opens the third layout in add mode, so its price lookup
        // uses the scanned product and cangMaId.
        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatFoundActivity.this);
                View dialogLayout = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                AlertDialog mDialog = builder.show();
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.width = d.getWidth();
                params.height = d.getHeight();
                mDialog.getWindow().setAttributes(params);
                mDialog.getWindow().setContentView(dialogLayout);
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


                pagJi = 3;
                onClickListener3(dialogLayout, mDialog, 2);

                getHistoryMoney(dialogLayout, mDialog, 2);

            }
        });


        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) MarketCatFoundActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                final View popview = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menuLits = (ListView) popview.findViewById(R.id.menulist);
                //所有
                LinearLayout all = (LinearLayout) popview.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) popview.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) popview.findViewById(R.id.caigoulishi);
                all.setVisibility(View.VISIBLE); //历史显示

                mAdapter1 = new MyAdapter1();
                menuLits.setAdapter(mAdapter1);

                // Same popup as the other dialogs, anchored under the sale field; here the history
                // buttons pass the scanned product and the bottom-bar customer name.
                final PopupWindow popupW = new PopupWindow(popview, su.getWidth() + xiaoshou.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor(
                        "#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true); // popupview获取焦点
                popupW.showAsDropDown(xiaoshou, 0, 0);

                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        i.putExtra("keId", keId);
                        i.putExtra("peiId", saoMaPeiId);
                        i.putExtra("keName", keNameDiBu.getText().toString());
                        startActivity(i);
                    }
                });

                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iCai = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        iCai.putExtra("peiId", saoMaPeiId);
                        startActivity(iCai);
                    }
                });


                menuLits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        xiaoshou.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });
            }
        });

        // Opens the list for saoTuHao and closes this dialog; the chosen row comes back on request
        // 235 and opens the onClickListener2_New dialog.
        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoMengActivity.class);
                i.putExtra("tuHao", saoTuHao);
                i.putExtra("keId", keId);

                startActivityForResult(i, 235);
                dialog.dismiss();

            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不能为空
                if (!"".equals(nums.getText().toString()) && !"".equals(xiaoshou.getText().toString())) {
                    try {
                        //不能为0
                        if (!"0".equals(nums.getText().toString()) && !(Double.parseDouble(xiaoshou.getText().toString()) <= 0)) {
                            getTianMengPeis(nums.getText().toString(), xiaoshou.getText().toString(), cai_edit.getText().toString(), dialog);
                        } else {
                            ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为0！");
                        }

                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确!");
                    }
                } else {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                }


            }
        });

    }

    //添加联盟商配件
    public void getTianMengPeis(String nums, String xiaoshou, String jinjia, AlertDialog dialog) {
        showLoadDialog();
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        paramats.setParameter("customerId", keId);
        paramats.setParameter("paymentId", helper.getString("jieId"));
        paramats.setParameter("decAmt", helper.getString("zeRangMoney"));
        paramats.setParameter("deliverId", helper.getString("songId"));
        paramats.setParameter("departmentid", helper.getString("str_departmentId"));
        paramats.setParameter("departmentname", helper.getString("str_department"));
        paramats.setParameter("deliveryAddr", helper.getString("adress"));
        paramats.setParameter("remarks", helper.getString("remark"));
        paramats.setParameter("mid", danId);
        paramats.setParameter("logisticsId", helper.getString("wuId"));
        paramats.setParameter("logisticsName", helper.getString("wuName"));
        paramats.setParameter("receiver", helper.getString("shouHuoRen"));
        paramats.setParameter("receiverPhone", helper.getString("shouHuoPhone"));


        //扫描出来的参数
        paramats.setParameter("prodId", saoMaPeiId);
        paramats.setParameter("whid", saoMoRenWhid);
        paramats.setParameter("prodCode", saoPeiBianMa);
        paramats.setParameter("prodName", saoPeiMingCheng);
        paramats.setParameter("fitcar", saoPeiMingCheng);
        paramats.setParameter("spec", saoPeiGuiGe);
        paramats.setParameter("drowingNo", saoTuHao);
        paramats.setParameter("vendorId", saoMaGongId);
        paramats.setParameter("qty", nums);
        paramats.setParameter("orPrice", xiaoshou);
        paramats.setParameter("price", xiaoshou);
        // purPrice is sent only when the purchase field is not empty.
        if (!StringUtil.isEmpty(jinjia)) {
            paramats.setParameter("purPrice", jinjia);
        }


        paramats.setParameter("brandName", saoPinPai);
        paramats.setParameter("unitName", saoDanWei);
        paramats.setParameter("prodArea", saoCanDi);
        paramats.setParameter("vendorXpartsId", saoMengXunPeiId);


        new ApiCaller2(new GetTianMengPeis(this, dialog, nums, xiaoshou)).entrace(
                Constant.getErpUrl(this), paramats, this,
                false);
    }//选择的仓库

    //选择仓库弹框的点击事件
    public void onClickListener4(View view, Dialog dialog, String text) {


        // Binds the warehouse picker for a state 2 reply. Both confirm buttons take the whid at
        // selectCangPosition and resend the scan with the same barcode and raw text.
        ListView gongYingListView = (ListView) view.findViewById(R.id.saoListView);
        TextView ok = (TextView) view.findViewById(R.id.queding);
        TextView suoOk = (TextView) view.findViewById(R.id.quedingsuo);
        TextView cancel = (TextView) view.findViewById(R.id.quxiao);

        gongYingListView.setFocusable(false);
        mAdapter2 = new MyAdapter2();
        gongYingListView.setAdapter(mAdapter2);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain confirm sets booMa and whidTemp; saoInfo sends cangMaId through booMa
                // on the next unlocked call, and whidTemp on the unlocked call after that.
                cangMaId = saoMaCangModles.get(selectCangPosition).getWhid().toString();
                booMa = true;
                whidTemp = cangMaId;
                saoInfo(barcode, text, null);
                dialog.dismiss();
            }
        });

        suoOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock confirm also sets the lock icon and the warehouse name, so every later
                // scan keeps sending cangMaId as storeId.
                cangMaId = saoMaCangModles.get(selectCangPosition).getWhid().toString();
                cangName.setBackgroundDrawable(getResources().getDrawable(R.mipmap.suo));
                selectNowCangName = saoMaCangModles.get(selectCangPosition).getStorename();
                saoInfo(barcode, text, null);
                dialog.dismiss();

            }
        });
    }


    //扫描二维码
    public void saoInfo(String barcode, String text, Dialog dialogJu) {
        showLoadDialog();

        //保存条码和原始扫描内容
        barCodeTemp = barcode;
        // Stored so the password dialog can resend exactly this lookup.
        originalCodeTemp = text;

        //http:// https://
        String isQpyunFlag = "0";
        if (StringUtil.isContain(StringUtil.parseEmpty(text).toLowerCase(), "http")) {
            isQpyunFlag = "1";
        }

        // isScan is set on every call unless the activity was opened with isChangeMark, where the
        // first call is left out; isFirst turns false after any call.
        if (!getIntent().hasExtra("isChangeMark") || (isFirst == false && getIntent().hasExtra("isChangeMark"))) {
            isScan = true;
        }
        isFirst = false;


        Paramats paramats = new Paramats("SalesOrderAction.ScanProductForOrder", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
        paramats.setParameter("mid", danId);//主单Id(如果为空主单为创建态，否则为单据新增新商品)
        paramats.setParameter("customerId", keId);//类型为采购时 ID等于供应商ID反之等于客户ID
        paramats.setParameter("paymentid", jieId); //结款方式
        paramats.setParameter("departmentid", str_departmentId);
        paramats.setParameter("departmentname", str_department);
        paramats.setParameter("accid", "");
        paramats.setParameter("acccustomerid", "");
        paramats.setParameter("decamt", zeRangMoney);
        paramats.setParameter("deliverid", songId);
        paramats.setParameter("deliveryaddr", adress);
        paramats.setParameter("remarks", remark);
        paramats.setParameter("logisticsid", wuId);
        paramats.setParameter("logisticsname", wuName);
        // parseEmpty keeps the barCode parameter from carrying a null code.
        paramats.setParameter("barCode", StringUtil.parseEmpty(barcode));
        paramats.setParameter("isQpyunBarcode", isQpyunFlag);


        //判断密码
        if (!StringUtil.isEmpty(pw1)) {
            paramats.setParameter("pwdSaleLimitCostPrice", pw1);
        } else if (!StringUtil.isEmpty(pw2)) {
            paramats.setParameter("pwdSysLimit", pw2);
        } else if (!StringUtil.isEmpty(pw3)) {
            paramats.setParameter("pwdSaleLimitPrice", pw3);
        }


        // storeId: with the lock icon cangMaId is sent; without it a pending booMa sends cangMaId,
        // else a pending whidTemp is sent and cleared, else an empty value. The check compares
        // drawable constant states against R.mipmap.suo.
        if (cangName.getBackground().getConstantState().equals(getResources().getDrawable(R.mipmap.suo).getConstantState())) {
            paramats.setParameter("storeId", cangMaId);//仓库ID
            Log.e("有锁");
        } else {
            //刚扫完之后的
            if (booMa) {
                paramats.setParameter("storeId", cangMaId);
                booMa = false;
            } else {
                if (!StringUtil.isEmpty(whidTemp)) {
                    paramats.setParameter("storeId", whidTemp);
                    whidTemp = "";
                } else {
                    paramats.setParameter("storeId", "");
                }
            }
            Log.e("没锁");
        }


        new ApiCaller2(new SaoInfo(this, text, dialogJu)).entrace(
                Constant.getErpUrl(this), paramats, this,
                false);
    }


    /**
     * 216 comes back from the edit screen and reloads header and lines; 99 is the camera result,
     * looked up like typed text; 235 is a row from the other-source list and opens its entry
     * dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 216 && resultCode == RESULT_OK) {
            String keId1 = data.getStringExtra("keId");
            // An empty keId in the result keeps the current customer.
            if (!"".equals(keId1)) {
                keId = keId1;
            }
            getMartCatTitle();

            getMarkCatPeis(page, danId);

        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // A missing productId means nothing was read, and only a toast is shown.
            barcode = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            if (barcode != null) {
                saoInfo(barcode, originalCode, null);
                Log.e("扫码扫到的---" + barcode);
                editText.setText("");

                editText.setText(barcode);

            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 235 && resultCode == RESULT_OK) {
            // The chosen row is kept in mengOtherModle, which both the dialog and
            // getTianMengPeis_New read.
            mengOtherModle = (MengOtherModle) data.getSerializableExtra("mengOtherModle");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View contentview = LayoutInflater.from(this).inflate(R.layout.dialog_markcatlianmeng2, null);
            final AlertDialog dialog = builder.show();
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = d.getWidth();//设置宽度为屏幕的宽度
            lp.height = d.getHeight();//设置高度为屏幕的高度

            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setContentView(contentview);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            pagJi = 2;
            onClickListener2_New(contentview, dialog);
        }
    }

    /**
     * Binds the entry dialog for a row from the other-source list: labels come from
     * mengOtherModle, purchase and quantity start empty and the sale price from
     * markCatPeisNowModle, the last tapped line. Save runs the usual checks and calls
     * getTianMengPeis_New.
     */
    public void onClickListener2_New(View contentview, final AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final RelativeLayout relative02 = (RelativeLayout) contentview.findViewById(R.id.relative02);
        RelativeLayout relative022 = (RelativeLayout) contentview.findViewById(R.id.relative022);
        TextView ok = (TextView) contentview.findViewById(R.id.ok);
        TextView cancle = (TextView) contentview.findViewById(R.id.cancle);
        TextView dangqian = (TextView) contentview.findViewById(R.id.dangqian);
        TextView gongsi = (TextView) contentview.findViewById(R.id.gongsi);
        TextView jiage = (TextView) contentview.findViewById(R.id.jiage);
        TextView kucun = (TextView) contentview.findViewById(R.id.kucun);
        TextView qita = (TextView) contentview.findViewById(R.id.qita);
        TextView xialaround = (TextView) contentview.findViewById(R.id.xialaround);
        xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
        final TextView jijian = (TextView) contentview.findViewById(R.id.jijian);
        final TextView oldCaiMoney = (TextView) contentview.findViewById(R.id.oldCaiMoney);
        final TextView oldXiaoMoney = (TextView) contentview.findViewById(R.id.oldMoney);
        TextView keyong = (TextView) contentview.findViewById(R.id.keyong);
        final ImageView gou = (ImageView) contentview.findViewById(R.id.gou);
        ImageView xiaLaImage = (ImageView) contentview.findViewById(R.id.xiaLaImage);
        EditText gongYingShangEdit = (EditText) contentview.findViewById(R.id.gongYingShangEdit);

        final EditText jinJiaEdit = (EditText) contentview.findViewById(R.id.jinJiaEdit);
        jinJiaEdit.requestFocus();
        final EditText numsEdit = (EditText) contentview.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) contentview.findViewById(R.id.xiaoshouEdit);

        gongYingShangEdit.setEnabled(false);

        gongsi.setText(mengOtherModle.getMengName());
        jiage.setText(mengOtherModle.getMengJiaGe());
        kucun.setText(mengOtherModle.getMengKuCun());
        keyong.setText(mengOtherModle.getMengKuCun());

        gongYingShangEdit.setText(mengOtherModle.getMengName());

        jinJiaEdit.setText("");
        numsEdit.setText("");
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());


        oldCaiMoney.setText(shangJinJia);
        oldXiaoMoney.setText(shangShouJia);


        // Tapping either price row clears the matching last-price label.
        relative022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldCaiMoney.setText("");
            }
        });
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldXiaoMoney.setText("");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        // Switching closes this dialog and opens the third layout in add mode, with its price
        // lookup for the scanned product.
        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatFoundActivity.this);
                View contentview = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                final AlertDialog dialog = builder.show();
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = d.getWidth();//设置宽度为屏幕的宽度
                lp.height = d.getHeight();//设置高度为屏幕的高度

                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(contentview);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi = 3;
                onClickListener3(contentview, dialog, 2);
                getHistoryMoney(contentview, dialog, 2);

            }
        });
        //最后销售信息
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
                View contentView = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menuList = (ListView) contentView.findViewById(R.id.menulist);//PopupMenu的实现
                LinearLayout linearall = (LinearLayout) contentView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) contentView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) contentView.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                menuList.setAdapter(mAdapter1);
                final PopupWindow popupW = new PopupWindow(contentView, relative02.getWidth() + xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //跳转到历史销售
                        Intent intent = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", saoMaPeiId);
                        intent.putExtra("keName", keNameDiBu.getText().toString());
                        startActivity(intent);
                    }
                });

                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到历史采购
                        Intent intent1 = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        intent1.putExtra("peiId", saoMaPeiId);
                        startActivity(intent1);
                    }
                });


                menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
                        xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
                        popupW.dismiss();
                    }
                });
            }
        });


        // The list opens again for request 235 while this dialog stays open.
        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoMengActivity.class);
                intent.putExtra("tuHao", saoTuHao);
                intent.putExtra("keId", keId);
                startActivityForResult(intent, 235);

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                        // Example: quantity "1" with price "0.0" is refused; quantity "1" with "8"
                        // sends the add.
                        if (!"0".equals(numsEdit.getText().toString()) && !(Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0)) {
                            getTianMengPeis_New(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);

                        } else {
                            ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为0！");
                        }
                    } else {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确！");

                }
            }
        });


    }


    /**
     * Reply for getTianMengPeis_New: state 1 stores a new order id from Items[0] when danId was
     * empty and reloads lines; any other state shows the server message and closes the dialog.
     */
    private class GetTianMengPeis_New extends DefaultHttpCallback {
        String nums = "";
        String picXiaoShou = "";

        public GetTianMengPeis_New(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        AlertDialog dialog;

        @Override
        public void onResponseSuccess(String result) {

            try {
                MarketCatFoundActivity.this.dismissLoadDialog();
                JSONObject object = new JSONObject(result);
                int states = object.getInt("State");

                if (states == 1) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "添加配件成功");
                    if ("".equals(danId)) {
                        JSONObject object2 = (JSONObject) object.getJSONArray("Items").get(0);
                        danId = object2.getString("Value");
                        getMarkCatPeis(page, danId);
                    } else {
                        getMarkCatPeis(page, danId);
                    }
                } else {
                    ToastUtil.showToast(MarketCatFoundActivity.this, object.getString("Message"));
                    dialog.dismiss();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String error) {
            // On failure the dialog and the loading indicator close whether or not the body parses
            // as a ReturnValue.
            ReturnValue errorInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (errorInfo != null) {
                ToastUtil.showToast(MarketCatFoundActivity.this.getApplicationContext(), errorInfo.Message);
                dialog.dismiss();

                MarketCatFoundActivity.this.dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatFoundActivity.this.getApplicationContext(), MarketCatFoundActivity.this.getString(R.string.server_error));
                dialog.dismiss();

                MarketCatFoundActivity.this.dismissLoadDialog();
            }
        }
    }

    /**
     * Same insert as getTianMengPeis, but the product values come from mengOtherModle and fitcar
     * and spec go out empty.
     */
    public void getTianMengPeis_New(String nums, String xiaoShou, String jinJia, AlertDialog dialog) {
        showLoadDialog();
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);


        //参数

        paramats.setParameter("customerId", keId);
        paramats.setParameter("paymentId", sharedPreferencesHelper.getString("jieId"));
        paramats.setParameter("decAmt", sharedPreferencesHelper.getString("zeRangMoney"));
        paramats.setParameter("deliverId", sharedPreferencesHelper.getString("songId"));
        paramats.setParameter("departmentid", sharedPreferencesHelper.getString(str_departmentId));
        paramats.setParameter("departmentname", sharedPreferencesHelper.getString(str_department));
        paramats.setParameter("deliveryAddr", sharedPreferencesHelper.getString("adress"));
        paramats.setParameter("remarks", sharedPreferencesHelper.getString("remark"));
        paramats.setParameter("mid", danId);
        paramats.setParameter("logisticsId", sharedPreferencesHelper.getString("wuId"));
        paramats.setParameter("logisticsName", sharedPreferencesHelper.getString("wuName"));
        paramats.setParameter("receiver", sharedPreferencesHelper.getString("shouHuoRen"));
        paramats.setParameter("receiverPhone", sharedPreferencesHelper.getString("shouHuoPhone"));

        paramats.setParameter("prodId", mengOtherModle.getNewPeiId());
        paramats.setParameter("whid", mengOtherModle.getCangId());
        paramats.setParameter("prodCode", mengOtherModle.getPeiBianMa());
        paramats.setParameter("prodName", mengOtherModle.getPeiName());
        paramats.setParameter("fitcar", "");
        paramats.setParameter("spec", "");
        paramats.setParameter("drowingNo", mengOtherModle.getTuHao());
        paramats.setParameter("vendorId", mengOtherModle.getGongId());
        paramats.setParameter("qty", nums);
        paramats.setParameter("orPrice", xiaoShou);
        paramats.setParameter("price", xiaoShou);
        if (!StringUtil.isEmpty(jinJia)) {
            paramats.setParameter("purPrice", jinJia);
        }
        paramats.setParameter("brandName", mengOtherModle.getPinPai());
        paramats.setParameter("unitName", mengOtherModle.getDanWei());
        paramats.setParameter("prodArea", mengOtherModle.getCanDi());
        paramats.setParameter("vendorXpartsId", mengOtherModle.getLianXunId());


        new ApiCaller2(new GetTianMengPeis_New(this, dialog, nums, xiaoShou)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Opens a title-less password dialog showing the server message; states decides which pw field
     * takes the entry, and pageTag 1 resends the edit while any other value resends the scan.
     */
    public void setPassWordDialog(int states, String zhengLiOrDelete, int pageTag) {

        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);

        View contentview = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.dialog_pass, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        dialog.setContentView(contentview);
        dialog.show();
        lisnerItemDialogPass(contentview, dialog, zhengLiOrDelete, states, pageTag);
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Width is 90 percent of the display; example: a 1080-pixel-wide display gives 972.
        lp.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Empty input is refused with a toast; otherwise the entry goes to pw1, pw2 or pw3 by state
     * and the stored request is resent with this dialog, which its reply then closes.
     */
    public void lisnerItemDialogPass(View contentview, final Dialog
            dialog, String zhengLiOrDelete, final int states, final int pageTag) {
        TextView tv_message = (TextView) contentview.findViewById(R.id.tv_message);
        final EditText et_pass = (EditText) contentview.findViewById(R.id.et_pass);
        TextView tv_ok = (TextView) contentview.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) contentview.findViewById(R.id.tv_cancle);

        tv_message.setText(zhengLiOrDelete);


        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(et_pass.getText().toString())) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "还未输入密码！");
                } else {

                    // A state other than -21, -22 or -23 stores no password, and the resend then
                    // carries only passwords already held.
                    if (states == -21) {
                        pw1 = et_pass.getText().toString();
                    } else if (states == -22) {
                        pw2 = et_pass.getText().toString();
                    } else if (states == -23) {
                        pw3 = et_pass.getText().toString();
                    }
                    if (pageTag == 1) {
                        getXiuPeis(numsTemp, xiaoPicTemp, dialogTemp, dialog);
                    } else {
                        saoInfo(barCodeTemp, originalCodeTemp, dialog);
                    }
                }

            }
        });


    }

    /**
     * Row views of the warehouse picker: name, available count and check mark.
     */
    class ViewHolder2 {

        TextView cangName;
        TextView keyong;
        ImageView select;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
	/**
	 * Holds both row layouts; MyAdapter shows linearNoXiaLa for lines and linearOkXiaLa for
	 * orders.
	 */
	class ViewHoler {
		LinearLayout linearNoXiaLa;
		TextView cang,tv_skid,tv_unit;
		TextView danInfo, nums, nums1, danInfo1,mengName;
		

		LinearLayout linearOkXiaLa;
		TextView danInfoOk, numsOk, danInfo1Ok,guanLiYuan,time,dingName,danInfo1Ok5;
	}

	/**
	 * Counts and binds from markCatPeis or allTrollerys according to xiaLaPag at draw time, so the
	 * list follows whichever mode is set when it redraws.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (xiaLaPag == 1) {
				return markCatPeis.size();
			}
			return allTrollerys.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHoler holer;
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = LayoutInflater.from(MarketCatFoundActivity.this)
						.inflate(R.layout.item_marketcatfound, null);
				holer.linearNoXiaLa = (LinearLayout) convertView
						.findViewById(R.id.linearNoXiaLa);
				holer.danInfo = (TextView) convertView
						.findViewById(R.id.danInfo);
				holer.nums = (TextView) convertView.findViewById(R.id.nums);
				holer.nums1 = (TextView) convertView.findViewById(R.id.nums1);
				holer.danInfo1 = (TextView) convertView
						.findViewById(R.id.danInfo1);
				holer.cang = (TextView) convertView.findViewById(R.id.cang);
				holer.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
				holer.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
				holer.mengName=(TextView) convertView.findViewById(R.id.mengName);
				holer.linearOkXiaLa = (LinearLayout) convertView
						.findViewById(R.id.linearOkXiaLa);
				holer.danInfoOk = (TextView) convertView
						.findViewById(R.id.danInfoOk);
				holer.numsOk = (TextView) convertView.findViewById(R.id.numsOk);
				holer.danInfo1Ok = (TextView) convertView
						.findViewById(R.id.danInfo1Ok);
				holer.guanLiYuan = (TextView) convertView
						.findViewById(R.id.guanLiYuan);
				holer.time = (TextView) convertView.findViewById(R.id.time);
				holer.dingName = (TextView) convertView
						.findViewById(R.id.dingName);
				holer.danInfo1Ok5 = (TextView) convertView
						.findViewById(R.id.danInfo1Ok5);
				
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			if (xiaLaPag == 1) {
				holer.linearNoXiaLa.setVisibility(View.VISIBLE);
				holer.linearOkXiaLa.setVisibility(View.GONE);

                holer.danInfo.setText(markCatPeis.get(position).getProdcode()
                                + "  " + markCatPeis.get(position).getProdname());
                // An empty price shows as formatDouble of 0.00; any other price is shown through
                // subZeroAndDot.
                if("".equals(markCatPeis.get(position).getPrice())){
                    double fprice = Double.parseDouble("0.00");
                    String formatDouble = MyDoubleUtils.formatDouble(fprice);
                    holer.nums.setText(formatDouble);
                }else{
                    String numStr = StringUtil.subZeroAndDot(markCatPeis.get(position).getPrice().toString());
                    holer.nums.setText(numStr);
                }

                holer.nums1.setText(markCatPeis.get(position).getQty().toString());
                holer.danInfo1.setText(markCatPeis.get(position).getDrowingno()+ "  " + markCatPeis.get(position).getFitcar()+ "  " + markCatPeis.get(position).getProdarea()+ "  " +markCatPeis.get(position).getSpec()+" "+markCatPeis.get(position).brandname);
                holer.cang.setText(markCatPeis.get(position).getStorename());
				holer.tv_skid.setText(markCatPeis.get(position).getStkid());
				holer.tv_unit.setText(StringUtil.parseEmpty(markCatPeis.get(position).unitname));
				// Badge label: isexigence is checked first, then ispushtovendor, and any other
				// line gets the third label.
				if (StringUtil.isSame("1",
						MyStringUtil.SubZero(markCatPeis.get(position).getIsexigence()))) {
					holer.mengName.setText("急");
				}else if(StringUtil.isSame("1",MyStringUtil.SubZero(markCatPeis.get(position).getIspushtovendor()))){
					holer.mengName.setText("盟");

				}else {holer.mengName.setText("自");
				}

			} else {
				holer.linearNoXiaLa.setVisibility(View.GONE);
				holer.linearOkXiaLa.setVisibility(View.VISIBLE);

				holer.danInfoOk.setText(allTrollerys.get(position).getDocno());
				holer.numsOk.setText(allTrollerys.get(position).getAutamt());
				// Example: 3 products totalling 12 pieces read as the product label with 3, then
				// the quantity label with 12.
				holer.danInfo1Ok.setText("商品" + StringUtil.subZeroAndDot( allTrollerys
						.get(position).getDetails())
						+ "项，总数量"
						+ StringUtil.subZeroAndDot(allTrollerys
						.get(position).getDetailcount()));
				holer.guanLiYuan.setText(allTrollerys.get(position).getCreatername());
	                try {
					// Double spaces go only between parts that are present, checked on the
					// delivery and logistics names; an exception while building the text is
					// ignored and the row keeps its old text.
					if(("").equals(allTrollerys.get(position).getDelivername())&&(("").equals(allTrollerys.get(position).getLogisticsname()))){
						holer.danInfo1Ok5.setText(allTrollerys.get(position).getPaymentname()+allTrollerys.get(position).getDelivername()+allTrollerys.get(position).getLogisticsname());
					}else if(("").equals(allTrollerys.get(position).getDelivername())){
						holer.danInfo1Ok5.setText(allTrollerys.get(position).getPaymentname()+allTrollerys.get(position).getDelivername()+"  "+allTrollerys.get(position).getLogisticsname());
					}
					else{

						holer.danInfo1Ok5.setText(allTrollerys.get(position).getPaymentname()+"  "+allTrollerys.get(position).getDelivername()+"  "+allTrollerys.get(position).getLogisticsname());

					}

				} catch (Exception e) {
				}
	                holer.time.setText(allTrollerys.get(position).getDates());

			}

			return convertView;
		}
	}

	/**
	 * Price history rows: label from listKeyMomey and value from listValuesMomey at the same
	 * index.
	 */
	class MyAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return listValuesMomey.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder1 holder;
			if (convertView == null) {
				holder = new ViewHolder1();
				convertView = LayoutInflater.from(MarketCatFoundActivity.this)
						.inflate(R.layout.popupwindow1_markcat, null);
				holder.baojia = (TextView) convertView
						.findViewById(R.id.baojia);
				holder.jiageMoney = (TextView) convertView
						.findViewById(R.id.jiageMoney);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			holder.baojia.setText(listKeyMomey.get(position).toString());
			holder.jiageMoney.setText(listValuesMomey.get(position).toString());
			return convertView;
		}
	}

	class ViewHolder1 {
		TextView baojia, jiageMoney;
	}

	/**
	 * Warehouse rows with name and available count, styled from users at the same index.
	 */
	class MyAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return saoMaCangModles.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder2  holder2;
			if (convertView == null) {
				holder2 = new ViewHolder2();
				convertView = LayoutInflater.from(MarketCatFoundActivity.this)
						.inflate(R.layout.item_saomacang, null);
				holder2.select = (ImageView) convertView
						.findViewById(R.id.select);
				holder2.cangName=(TextView)convertView.findViewById(R.id.cangName);
				holder2.keyong=(TextView)convertView.findViewById(R.id.keyong);
				convertView.setTag(holder2);
				
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			// A tap on a name checks that row (size 15, "#339900") and resets every other row to
			// size 12 and "#333333"; tapping the row already checked only reselects it.
			// selectCangPosition follows the tap.
			holder2.cangName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (holder2.select.getVisibility() == View.VISIBLE) {
						users.get(position).imageVisible = View.VISIBLE;
						users.get(position).cangSize = 15;
						users.get(position).cangYanSe = "#339900";
                        users.get(position).keYongSize=15;
                        users.get(position).keYongYanSe="#339900";
						selectCangPosition = position;
					} else {
						for (int i = 0; i < users.size(); i++) {
							if (i == position) {
								users.get(position).imageVisible = View.VISIBLE;
								users.get(position).cangSize = 15;
								users.get(position).cangYanSe = "#339900";
                                users.get(position).keYongSize=15;
                                users.get(position).keYongYanSe="#339900";
								selectCangPosition = position;
							} else {
								users.get(i).imageVisible = View.GONE;
								users.get(i).cangSize = 12;
								users.get(i).cangYanSe = "#333333";
                                users.get(i).keYongSize=12;
                                users.get(i).keYongYanSe="#333333";
							}
						}
					}
					mAdapter2.notifyDataSetChanged();
				}
			});
			holder2.cangName.setText(saoMaCangModles.get(position).getStorename());
			holder2.keyong.setText("可用数："+saoMaCangModles.get(position).getCansale());
			holder2.select.setVisibility(users.get(position).imageVisible);
			holder2.cangName.setTextSize(users.get(position).cangSize);
			holder2.cangName.setTextColor(Color
					.parseColor(users.get(position).cangYanSe));
			holder2.keyong.setTextSize(users.get(position).keYongSize);
			holder2.keyong.setTextColor(Color
					.parseColor(users.get(position).keYongYanSe));
			return convertView;
		}
	}
    /**
     * Reply for getTianMengPeis: state 1 stores a new order id from Items[0] when danId was empty,
     * reloads lines and closes the dialog; other states show the server message and close it as
     * well.
     */
    private class GetTianMengPeis extends DefaultHttpCallback{
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;


         public GetTianMengPeis(Context context, AlertDialog dialog,String nums,String picXiaoShou) {
            super(context);
            this.dialog= dialog;
             this.nums=nums;
             this.picXiaoShou=picXiaoShou;

         }

        @Override
        public void onResponseSuccess(String result) {
             try {
                 dismissLoadDialog();
                 JSONObject jsonObject = new JSONObject(result);
                 if(jsonObject.getInt("State") == 1){
                     ToastUtil.showToast(MarketCatFoundActivity.this,"添加配件成功");

                     if(("").equals(danId)){
                         JSONArray info = jsonObject.getJSONArray("Items");
                         JSONObject jsonObject1= (JSONObject) info.get(0);
                         danId = jsonObject1.getString("Value");
                         getMarkCatPeis(page, danId);

                     }else{
                         getMarkCatPeis(page, danId);

                     }
                     dialog.dismiss();



                 }else{
                     ToastUtil.showToast(MarketCatFoundActivity.this,jsonObject.getString("Message"));
                     dialog.dismiss();

                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }

        }

        @Override
        public void onResponseFailed(String errorMsg) {

            ReturnValue aDefault = GsonUtil.getPerson(errorMsg, ReturnValue.class);

            if(null!=aDefault){
                ToastUtil.showToast(getApplicationContext(),  aDefault.Message);
                dialog.dismiss();

                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(),  getString(R.string.server_error));
                dialog.dismiss();

                dismissLoadDialog();
            }

        }
    }

/**
     * 扫码查询配件后，处理的结果
     */
    class  SaoInfo extends DefaultHttpCallback {
        /**
         * Reply handler for saoInfo; originalCode is kept so a warehouse pick can resend with the
         * same raw text, and dialogPwd is the password dialog to close.
         */
        String originalCode="";
        Dialog dialogPwd;
        public SaoInfo(Context context,String originalCode,Dialog dialogPwd) {
            super(context);
            this.originalCode=originalCode;
            this.dialogPwd=dialogPwd;
        }

        /**
         * On success passwords are cleared and page resets to 1; a value in Items becomes danId
         * before the reload, and an empty Items reloads the current danId.
         */
        @Override
        public void onResponseSuccess(String result) {
            // 启动复位
            isButtonClick = true;
            dismissLoadDialog();
            pw1="";
            pw2="";
            pw3="";
            if (dialogPwd != null && dialogPwd.isShowing() && !isFinishing()) {
                dialogPwd.dismiss();
            }
            page = 1;

            // The analytics event fires only while danId is still empty, that is on the scan that
            // creates the order.
            if (StringUtil.isEmpty(danId)) {
                MobclickAgent.onEvent(MarketCatFoundActivity.this,"market_scan_billing", UmengparameterUtils.setParameter());
                StatService.onEvent(MarketCatFoundActivity.this,"market_scan_billing","market_scan_billing",1,UmengparameterUtils.setParameter());
            }
            try {
                JSONObject jso = new JSONObject(result);
                JSONArray jsonArray= jso.getJSONArray("Items");
                if(jsonArray.length()>0){
                    JSONObject jso2 = (JSONObject) jso.getJSONArray("Items").get(0);
                    danId= jso2.getString("Value");
                    getMarkCatPeis(page,danId);
                }else{
                    getMarkCatPeis(page,danId);
                }

                // Once an order exists the toolbar buttons show, with captions chosen by
                // str_isSaleStoreMinusQty.
                if (!StringUtil.isEmpty(danId)) {
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null &&
                            StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(),"1")) {
                        shenHe.setVisibility(View.GONE);
                        baoJiaDan.setText("转销售单");
                        baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setText("转报价单");
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setVisibility(View.VISIBLE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

        /**
         * Non-success replies branch on State: 0 not found, 2 several warehouses, 3 entry details
         * needed, -21/-22/-23 a password, anything else only a message. State is read as a string
         * from the raw JSON, and value.State as a number for the last branch.
         */
        @Override
        public void onResponseFailed(String result) {

            // 启动复位
            isButtonClick = true;
            dismissLoadDialog();
            if (dialogPwd != null && dialogPwd.isShowing() && !isFinishing()) {
                dialogPwd.dismiss();
            }


            page = 1;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                dismissLoadDialog();
                JSONObject jso = null;
                try {
                    jso = new JSONObject(result);
                    String state = jso.getString("State");
                    if ("0".equals(state)) {
                        isScan = false;
                        // With no server message a generic not-found toast is shown; both toasts
                        // are skipped when barcode is empty.
                        if (StringUtil.isEmpty(value.Message)) {
                            if (!StringUtil.isEmpty(barcode)) {
                                ToastUtil.showToast(MarketCatFoundActivity.this, "查找不到配件！");
                            }
                        } else {
                            if (!StringUtil.isEmpty(barcode)) {
                                ToastUtil.showToast(MarketCatFoundActivity.this, value.Message);
                            }
                        }
                    } else if ("2".equals(state)) {
                        // One unselected User style is built per warehouse before the picker
                        // opens, so MyAdapter2 can index users by row.
                        ToastUtil.showToast(MarketCatFoundActivity.this, "多条仓库记录！");
                        ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                        saoMaCangModles.clear();

                        saoMaCangModles.addAll(returnValue.getPersons("dtProduct", SaoMaCangModle.class));
                        users.clear();
                        for(int i=0;i<saoMaCangModles.size();i++){
                            User user = new User(View.GONE,12,"#333333",12,"#333333");
                            users.add(user);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatFoundActivity.this);
                        View view = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.dialog_selectcang, null);

                        builder.setView(view);
                        AlertDialog dialog = builder.show();
                        onClickListener4(view,dialog,originalCode);

                    } else if ("3".equals(state)) {
                        // Each state 3 field is read from a fixed position of Items, so the order
                        // of the array is what ties values to fields; a shorter array throws, the
                        // error is logged and no dialog opens.
                        try {
                            JSONObject jso2 = (JSONObject) jso.getJSONArray("Items").get(0);
                            saoMaPeiId = jso2.getString("Value");

                            JSONObject jso3 = (JSONObject) jso.getJSONArray("Items").get(14);
                            saoMaGongId = jso3.getString("Value");

                            JSONObject jso4 = (JSONObject) jso.getJSONArray("Items").get(1);
                            saoMoRenWhid = jso4.getString("Value");

                            JSONObject jso5 = (JSONObject) jso.getJSONArray("Items").get(2);
                            saoTuHao = jso5.getString("Value");

                            JSONObject jso6 = (JSONObject) jso.getJSONArray("Items").get(3);
                            saoMengXunPeiId = jso6.getString("Value");

                            JSONObject jso7 = (JSONObject) jso.getJSONArray("Items").get(4);
                            saoMmengName = jso7.getString("Value");

                            JSONObject jso8 = (JSONObject) jso.getJSONArray("Items").get(5);
                            saoMengSouJia = jso8.getString("Value");

                            JSONObject jso9 = (JSONObject) jso.getJSONArray("Items").get(6);
                            saoMengKuCun = jso9.getString("Value");

                            JSONObject jso10 = (JSONObject) jso.getJSONArray("Items").get(7);
                            saoPeiBianMa = jso10.getString("Value");

                            JSONObject jso11 = (JSONObject) jso.getJSONArray("Items").get(8);
                            saoPeiMingCheng = jso11.getString("Value");

                            JSONObject jso12 = (JSONObject) jso.getJSONArray("Items").get(9);
                            saoPeiGuiGe = jso12.getString("Value");

                            JSONObject jso13 = (JSONObject) jso.getJSONArray("Items").get(10);
                            saoShiYong = jso13.getString("Value");

                            JSONObject jso14 = (JSONObject) jso.getJSONArray("Items").get(11);
                            saoCanDi = jso14.getString("Value");

                            JSONObject jso15 = (JSONObject) jso.getJSONArray("Items").get(12);
                            saoDanWei = jso15.getString("Value");


                            JSONObject jso16 = (JSONObject) jso.getJSONArray("Items").get(13);
                            saoPinPai = jso16.getString("Value");


                            // A saoMengXunPeiId other than empty or "0" opens the lianmeng2
                            // layout; otherwise the third layout opens in add mode. Each dialog is
                            // built once and kept with its view, and later scans show it again,
                            // close the other one, rebind it and request prices.
                            if (!"".equals(saoMengXunPeiId) && !"0".equals(saoMengXunPeiId)) {
                                if (alertDialog2 == null) {
                                    alertDialog2 = new AlertDialog.Builder(MarketCatFoundActivity.this);
                                    view2 = LayoutInflater.from(MarketCatFoundActivity.this)
                                            .inflate(R.layout.dialog_markcatlianmeng2, null);
                                    dialog2 = alertDialog2.show();
                                    Display display = getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams params = dialog2.getWindow().getAttributes();
                                    params.width = display.getWidth();
                                    params.height = display.getHeight();
                                    dialog2.getWindow().setAttributes(params);
                                    dialog2.getWindow().setContentView(view2);
                                    dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                }
                                if (dialog2 != null && !dialog2.isShowing()) {
                                    dialog2.show();
                                }
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                pagJi = 2;
                                onClickListener2_2(view2,dialog2);

                                getHistoryMoney(view2, dialog2, 2);
                            } else {
                                if (alertDialog == null) {
                                    alertDialog = new AlertDialog.Builder(MarketCatFoundActivity.this);
                                    view1 = LayoutInflater.from(MarketCatFoundActivity.this)
                                            .inflate(R.layout.dialog_markcatjijian, null);
                                    dialog = alertDialog.show();
                                    Display display = getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    params.width = display.getWidth();
                                    params.height = display.getHeight();
                                    dialog.getWindow().setAttributes(params);
                                    dialog.getWindow().setContentView(view1);
                                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                }
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                                if (dialog2 != null && dialog2.isShowing()) {
                                    dialog2.dismiss();
                                }
                                pagJi = 3;
                                onClickListener3(view1,dialog,2);

                                getHistoryMoney(view1, dialog, 2);
                            }
                        } catch (Exception e) {
                            Log.e("错误---" + e.toString());
                        }
                    } else {
                        // Password states open the password dialog with pageTag 2, so the entered
                        // password resends this scan.
                        if (value.State == -21 ||value.State == -22 ||value.State == -23 ) {
                            ToastUtil.showToast(value.Message);
                            if (dialogPwd != null && dialogPwd.isShowing() && !isFinishing()) {
                                dialogPwd.dismiss();
                            }
                            setPassWordDialog(value.State,value.Message, 2);
                        } else {
                            ToastUtil.showToast(value.Message);
                            dismissLoadDialog();
                            isScan = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }


        /**
         * Reply for getTianJiPeis: state 1 stores a new order id from Items[0] when danId was
         * empty and reloads the lines; any reply that parses closes the entry dialog.
         */
        private class GetTianJiPeis extends DefaultHttpCallback{
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;

        public GetTianJiPeis(Context context,AlertDialog dialog,String nums,String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                dismissLoadDialog();
                JSONObject jso = new JSONObject(result);
                if (1 == jso.getInt("State")) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "添加配件成功");
                    if ("".equals(danId)) {//第一次创建单据数据
                        JSONObject jso2 = (JSONObject) jso.getJSONArray("Items").get(0);
                        danId = jso2.getString("Value");

                        getMarkCatPeis(page, danId);
                    } else {

                        getMarkCatPeis(page, danId);
                    }
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(MarketCatFoundActivity.this, jso.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if(value != null){
                ToastUtil.showToast(getApplicationContext(), value.Message);
                dialog.dismiss();
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }

    }

    /**
     * 修改某一配件
     */
    class GetXiuMengPeis extends DefaultHttpCallback{

        /**
         * Reply for getXiuMengPeis; success closes the dialog and reloads lines without reading
         * the body, failure shows the message and closes the dialog.
         */
        String nums = "";
        String xiaoPic = "";
        AlertDialog dialog;

        public GetXiuMengPeis(Context context,AlertDialog dialog,String nums,String xiaoPic) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.xiaoPic = xiaoPic;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatFoundActivity.this, "修改成功");
            dialog.dismiss();
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if(value != null){
                ToastUtil.showToast(MarketCatFoundActivity.this, value.Message);
                dialog.dismiss();
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(MarketCatFoundActivity.this, getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }

    }

    /**
     * Reply for getXiuJiPeis; success closes the dialog and reloads the lines, failure shows the
     * message and closes it.
     */
    class GetXiuJiPeis extends DefaultHttpCallback{
        AlertDialog dialog;

        public GetXiuJiPeis(Context context,AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            ToastUtil.showToast(MarketCatFoundActivity.this, "修改成功");
            dialog.dismiss();
            dismissLoadDialog();
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if(value != null){
                ToastUtil.showToast(getApplicationContext(), value.Message);
                 dismissLoadDialog();
                dialog.dismiss();
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                dialog.dismiss();
            }
        }

    }



    /**
     * Reply for getHistoryMoney; stores the latest purchase, sale and quote prices, rebinds the
     * open dialog by pagJi and pagXiuOrTian, then rebuilds the price history list.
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

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // dtLastPrice rows replace selectPeiHistorys only when that item is present in the
            // reply.
            if (!"".equals(returnValue.getReturnItemValue("dtLastPrice"))) {
                selectPeiHistorys.clear();
                selectPeiHistorys.addAll(returnValue.getPersons("dtLastPrice", SelectPeiHistoryModle.class));
            }
            // The selected line's purprice wins when above 0, leaving the sale and quote strings
            // as they were. Otherwise the first history row supplies all three, each formatted
            // unless empty (0.00) or masked with *, e.g. "12.5" becomes formatDouble(12.5) while
            // "**" stays; with no history all three become 0.00.
            if (markCatPeis != null && markCatPeis.size() != 0 && MyIntegerUtils.parseDouble(markCatPeis.get(selectNowPosition).getPurprice()) > 0) {
                shangJinJia = markCatPeis.get(selectNowPosition).getPurprice() + "";
            } else if (!"".equals(returnValue.getReturnItemValue("dtLastPrice")) && selectPeiHistorys.size() != 0) {
                shangJinJia = selectPeiHistorys.get(0).getPurlastprice();
                shangShouJia = selectPeiHistorys.get(0).getLastsaleprice();
                shangBaoJia = selectPeiHistorys.get(0).getQoutedprice();
                if ("".equals(shangJinJia)) {
                    shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else if (!shangJinJia.contains("*")) {
                    shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangJinJia));
                }
                if ("".equals(shangShouJia)) {
                    shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else if (!shangShouJia.contains("*")) {
                    shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangShouJia));
                }
                if ("".equals(shangBaoJia)) {
                    shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else if (!shangBaoJia.contains("*")) {
                    shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangBaoJia));
                }
            } else {
                shangJinJia = "0.00";
                shangShouJia = "0.00";
                shangBaoJia = "0.00";
            }
            // The dialog is rebound before the price lists are rebuilt; the popup reads them only
            // when it is opened later.
            if (pagJi == 1) {
                onClickListener1(view, dialog);
            } else if (pagJi == 2) {
                if (pagXiuOrTian == 1) {
                    onClickListener2(view, dialog);
                } else {
                    onClickListener2_2(view, dialog);
                }

            } else {
                if (pagXiuOrTian == 1) {
                    onClickListener3(view, dialog, 1);
                } else {
                    onClickListener3(view, dialog, 2);
                }

            }
            listKeyMomey.clear();
            listValuesMomey.clear();
            // Each map in productPriceInfo adds all its entries, so a row with three fields adds
            // three label/value pairs in the map's own order.
            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("productPriceInfo");

            if (list != null) {
                for (Map<String, Object> map : list) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        Object key = entry.getKey();
                        Object values = entry.getValue();
                        listKeyMomey.add(key);
                        listValuesMomey.add(values);
                    }
                }
            }

        }

        @Override
        public void onResponseFailed(String result) {
            // A failure that parses closes the loading dialog without a message; one that does not
            // parse also shows the server error.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }



    /**
     * Reply for getMengNums: Items[0] and Items[1] go to mengDanName and mengDanNums, then
     * onClickListener2 rebinds to show them.
     */
    class GetMengNums extends DefaultHttpCallback {

        AlertDialog dialog;
        View view;

        public GetMengNums(Context context, View view, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
            this.view = view;
        }

        @Override
        public void onResponseSuccess(String result) {

            try {
                JSONObject demoJson = new JSONObject(result);

                JSONObject demoJSON1 = (JSONObject) demoJson.getJSONArray("Items").get(0);
                mengDanName = demoJSON1.getString("Value");

                JSONObject demoJSON2 = (JSONObject) demoJson.getJSONArray("Items").get(1);
                mengDanNums = demoJSON2.getString("Value");

                onClickListener2(view, dialog);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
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


    /**
     * Reply for shanMarkCatTui: removes the row at position, lowers ds and the badge, then reloads
     * the order list from page 1. Example: ds 3 becomes 2 and shows 2; ds 1 becomes 0 and hides
     * the badge.
     */
    class ShanMarkCatTui extends DefaultHttpCallback {

        int position;

        public ShanMarkCatTui(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        public void onResponseSuccess(String result) {
            ToastUtil.showToast(MarketCatFoundActivity.this, "删除手推车成功");
            dismissLoadDialog();
            allTrollerys.remove(position);
            ds--;
            if (ds > 0) {
                xiaLaRound.setText("" + ds);
            } else {
                xiaLaRound.setVisibility(View.GONE);
            }
            pageTui = 1;
            isRefLodPagTui = 1;
            getMarkCatNums(pageTui);
        }

        @Override
        public void onResponseFailed(String result) {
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

    /**
     * Reply for shanMarkCatPei: removes the line at position from both selectPeiInfos and
     * markCatPeis, which rely on sharing indexes, then updates the badge, the total and the stored
     * values.
     */
    class ShanMarkCatPei extends DefaultHttpCallback {

        int position;

        public ShanMarkCatPei(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        public void onResponseSuccess(String result) {
            ToastUtil.showToast(MarketCatFoundActivity.this, "删除配件成功");
            dismissLoadDialog();
            try {
                MarkCatPeisModle markCatPeisModleNow = markCatPeis.get(position);
                selectPeiInfos.remove(position);
                markCatPeis.remove(position);
                // With no lines left the empty panel replaces the list.
                if (markCatPeis.size() == 0) {
                    newCat.setVisibility(View.VISIBLE);
                    xListView.setVisibility(View.GONE);
                }
                if (markCatPeis.size() > 0) {
                    numsRound.setText(--allDiNums + "");
                    numsRound.setVisibility(View.VISIBLE);
                    numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                    // Example: total 150.0 and a removed line of qty 2 at price 25 gives 150 - 50
                    // = 100.0.
                    Double alljiageH = Double.parseDouble(markCatPeisModleNow.getQty()) * Double.parseDouble(markCatPeisModleNow.getPrice());
                    allDiJiaGe = Double.parseDouble(MyDoubleUtils.sub(allDiJiaGe, alljiageH));
                    jiaGeDiBu.setText("￥" + allDiJiaGe);
                    jiaGeDiBu.setVisibility(View.VISIBLE);

                    keNameDiBu.setText(markCatTitles.get(0).getCustomername());

                    SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                    sp.putString("numsRound", allDiNums + "");
                    sp.putString("jiaGeDiBu", MyDoubleUtils.formatDouble(allDiJiaGe));
                    sp.putString("keNameDiBu", markCatTitles.get(0).getCustomername());
                } else {
                    numsRound.setVisibility(View.GONE);
                    jiaGeDiBu.setVisibility(View.GONE);

                    SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                    sp.putString("numsRound", "0");
                    sp.putString("jiaGeDiBu", "0");
                    sp.putString("keNameDiBu", markCatTitles.get(0).getCustomername());

                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        @Override
        public void onResponseFailed(String result) {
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

    /**
     * Reply for getXiuPeis: success clears passwords, closes the edit and password dialogs and
     * reloads lines; a password state opens a new password dialog with pageTag 1, which resends
     * from numsTemp, xiaoPicTemp and dialogTemp.
     */
    class GetXiuPeis extends DefaultHttpCallback {

        AlertDialog dialog;

        Dialog dialogPwd;

        public GetXiuPeis(Context context, AlertDialog dialog, Dialog dialogPwd) {
            super(context);
            this.dialog = dialog;
            this.dialogPwd = dialogPwd;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatFoundActivity.this, "修改成功");
            dialog.dismiss();
            pw1 = "";
            pw2 = "";
            pw3 = "";
            if (dialogPwd != null && dialogPwd.isShowing() && !MarketCatFoundActivity.this.isFinishing()) {
                dialogPwd.dismiss();
            }
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                if (returnValue.State == -21 || returnValue.State == -22 || returnValue.State == -23) {
                    if (dialogPwd != null && dialogPwd.isShowing() && !MarketCatFoundActivity.this.isFinishing()) {
                        dialogPwd.dismiss();
                    }
                    setPassWordDialog(returnValue.State, returnValue.Message, 1);
                }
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
     * On success tag 0 opens MarkActivity, finishes this screen and asks FinishSelectActivity to
     * finish MarketCatActivity.activity and MarkActivity.activity; tag 1 reloads the order list.
     * isButtonClick is reset only for tag 0, the path it guards.
     */
    class BaoJiaInfo extends DefaultHttpCallback {

        int tag;//0 成功后跳转并关闭当前页  1 成功后刷新手推车列表

        public BaoJiaInfo(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            MobclickAgent.onEvent(MarketCatFoundActivity.this, "market_change_quotation", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatFoundActivity.this, "market_change_quotation", "market_change_quotation", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatFoundActivity.this, "生成报价单成功！");

            if (tag == 0) {
                isButtonClick = true;
                Intent intent = new Intent(MarketCatFoundActivity.this, MarkActivity.class);
                startActivity(intent);
                finish();
                FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
            } else if (tag == 1) {
                pageTui = 1;
                isRefLodPagTui = 1;
                getMarkCatNums(pageTui);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (tag == 0) {
                isButtonClick = true;
            }
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }



    /**
     * isFinish is true when the open order was audited: success then leaves the screen as
     * BaoJiaInfo does for tag 0; otherwise the order list reloads.
     */
    class ShenHeInfo extends DefaultHttpCallback {

        private boolean isFinish;

        public ShenHeInfo(Context context, boolean isFinish) {
            super(context);
            this.isFinish = isFinish;
        }

        @Override
        public void onResponseSuccess(String result) {
            MobclickAgent.onEvent(MarketCatFoundActivity.this, "market_audit_bills", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatFoundActivity.this, "market_audit_bills", "market_audit_bills", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatFoundActivity.this, "审核成功！");
            if (isFinish) {
                isButtonClick = true;
                Intent intent = new Intent(MarketCatFoundActivity.this, MarkActivity.class);
                startActivity(intent);
                finish();
                FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
            } else {
                pageTui = 1;
                isRefLodPagTui = 1;
                getMarkCatNums(pageTui);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (isFinish) {
                isButtonClick = true;
            }
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }

    /**
     * Reply for getMarkCatPeis, shared by every line reload. It forces xiaLaPag to 1 and clears
     * isSearch and isScan; replace mode rebuilds header, lines, badge, total and header fields,
     * and append mode adds the page or reports that none came back.
     */
    class GetMarkCatPeis extends DefaultHttpCallback {
        public GetMarkCatPeis(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The add sound plays once per scan-triggered reload.
            if(isScan)
            {
                if(mpAddYi==null)
                    mpAddYi=MediaPlayer.create(MarketCatFoundActivity.this,R.raw.jiayi);
                mpAddYi.setLooping(false);
                mpAddYi.start();
            }

            isScan = false;
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            xiaLaPag = 1;
            isSearch = false;
            if (isRefLodPag == 1) {
                markCatTitles.clear();
                List<MarkCatTitleModle> list = returnValue.getPersons("dtSalOrder", MarkCatTitleModle.class);
                if (list != null) {
                    markCatTitles.addAll(list);
                }
                // The header line joins docno, payment and delivery names; with no header it shows
                // the no-number placeholder.
                if (markCatTitles.size() > 0)
                    danHaoinfo.setText(markCatTitles.get(0).getDocno() + "  " + markCatTitles.get(0).getPaymentname() + "  " + markCatTitles.get(0).getDelivername());
                else
                    danHaoinfo.setText("暂无单号,添加配件后自动生成");
                if (!"".equals(danId)) {
                    markCatPeis.clear();
                    List<MarkCatPeisModle> list2 = returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class);
                    if (list2 != null) {
                        markCatPeis.addAll(list2);
                    }
                    if (markCatPeis.size() > 0) {
                        //明细记录总条数
                        Object recordCount = returnValue.getReturnItemValue("detailRecordCount");
                        // detailRecordCount counts lines across all pages, so a first page of 10
                        // out of 23 lines still shows 23.
                        allDiNums = Integer.parseInt(MyStringUtil.SubZero(recordCount.toString()));
                        numsRound.setText("" + allDiNums);
                        numsRound.setVisibility(View.VISIBLE);
                        numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                        // Total comes from the first header's Autamt, read as 0.0 when that text
                        // is empty.
                        allDiJiaGe = Double.parseDouble("".equals(markCatTitles != null && markCatTitles.size() != 0 ? markCatTitles.get(0).getAutamt().toString() : "") ? "0.0" : markCatTitles.get(0).getAutamt().toString());
                        jiaGeDiBu.setText("￥" + allDiJiaGe);
                        jiaGeDiBu.setVisibility(View.VISIBLE);
                        keNameDiBu.setText(markCatTitles != null && markCatTitles.size() != 0 ? markCatTitles.get(0).getCustomername() : "");

                        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                        sp.putString("numsRound", "" + allDiNums);
                        sp.putString("jiaGeDiBu", "" + MyDoubleUtils.formatDouble(allDiJiaGe));
                        sp.putString("keNameDiBu", markCatTitles != null && markCatTitles.size() != 0 ? markCatTitles.get(0).getCustomername() : "");
                        gouWuChe.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouwuchebai));
                        bianJi.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bianjibai));
                        bianJi.setVisibility(View.VISIBLE);
                        gouWuChe.setVisibility(View.VISIBLE);
                    } else {
                        numsRound.setVisibility(View.GONE);
                        jiaGeDiBu.setVisibility(View.GONE);

                        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                        sp.putString("numsRound", "0");
                        sp.putString("jiaGeDiBu", "0");
                        if (markCatTitles.size() == 0) {
                            sp.putString("keNameDiBu", "");
                        } else {
                            sp.putString("keNameDiBu", markCatTitles.get(0).getCustomername());
                        }

                        bianJi.setVisibility(View.INVISIBLE);
                        gouWuChe.setVisibility(View.INVISIBLE);
                    }
                    // Header values replace the fields so later scans and hand-offs send the
                    // order's current settings.
                    if (markCatTitles != null && markCatTitles.size() > 0) {
                        jieId = markCatTitles.get(0).getPaymentid().toString();//结算方式
                        zeRangMoney = markCatTitles.get(0).getDecamt();
                        songId = markCatTitles.get(0).getDeliverid();
                        str_departmentId = markCatTitles.get(0).departmentid;
                        str_department = markCatTitles.get(0).departmentname;
                        adress = markCatTitles.get(0).getDeliveryaddr();
                        remark = markCatTitles.get(0).getRemarks();
                        wuId = markCatTitles.get(0).getLogisticsid().toString();
                        wuName = markCatTitles.get(0).getLogisticsname();
                        shouHuoRen = markCatTitles.get(0).getReceiver();
                        shouHuoPhone = markCatTitles.get(0).getReceiverphone();
                    }
                    // selectPeiInfos is rebuilt from the lines just loaded, in the same order, so
                    // its indexes match markCatPeis after a replace.
                    selectPeiInfos.clear();
                    for (int i = 0; i < markCatPeis.size(); i++) {
                        SelectPeiInfoModle modle = new SelectPeiInfoModle();
                        modle.setSelectPeiId(markCatPeis.get(i).getProdid().toString());
                        modle.setSelectNums(markCatPeis.get(i).getQty().toString());
                        modle.setSelectCangName(markCatPeis.get(i).getStorename());
                        modle.setSelectCangId(markCatPeis.get(i).getWhid().toString());
                        modle.setId(markCatPeis.get(i).getId().toString());
                        modle.setPeiMoney(markCatPeis.get(i).getPrice().toString());
                        if ("1".equals(markCatPeis.get(i).getIsexigence())) {
                            modle.setSelectName("急");
                        } else if ("1".equals(markCatPeis.get(i).getIspushtovendor().toString()))
                            modle.setSelectName("盟");
                        else
                            modle.setSelectName("自");
                        selectPeiInfos.add(modle);
                    }
                    xListView.setFocusable(false);
                    xListView.setAdapter(mAdapter);
                    xListView.stopRefresh();
                    // setResult receives this page's row count; append mode passes -2 when a page
                    // comes back empty.
                    try {
                        xListView.setResult(returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class).size());
                    } catch (Exception e) {
                    }
                    xListView.stopLoadMore();
                } else {
                    SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                    sp.putString("numsRound", "0");
                    sp.putString("jiaGeDiBu", "0.0");
                    sp.putString("keNameDiBu", keNewName);
                    keNameDiBu.setText(keNewName);

                    allDiJiaGe = 0.0;
                    jiaGeDiBu.setText("￥" + allDiJiaGe);
                    jiaGeDiBu.setVisibility(View.VISIBLE);
                }
            } else if (isRefLodPag == 2) {
                if (!"".equals(danId)) {
                    if (returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class).size() == 0) {
                        xListView.setResult(-2);
                        xListView.stopLoadMore();
                    } else {
                        markCatPeis.addAll(returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class));
                        mAdapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class).size());
                        xListView.stopLoadMore();
                    }
                }
            }
            // With an order open, the list or the empty panel shows according to whether any lines
            // are held.
            if (!"".equals(danId)) {

                if (markCatPeis.size() > 0) {
                    newCat.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                } else {
                    newCat.setVisibility(View.VISIBLE);
                    xListView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            // Failure also clears isSearch and isScan, so a later reload neither filters nor plays
            // the sound.
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
            isSearch = false;
            isScan = false;
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * Reply for getMarkCatNums. In replace mode the first reply after start only updates ds and
     * the badge, and later replies also replace allTrollerys and reset the adapter; append mode
     * adds rows or passes -2 for an empty page.
     */
    class MarkCatTui extends DefaultHttpCallback {
        public MarkCatTui(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (isRefLodPagTui == 1) {
                if (boo == false) {
                    allTrollerys.clear();
                    allTrollerys.addAll(returnValue.getPersons("table", AllTrolleyModle.class));

                    xListView.setAdapter(mAdapter);
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("table", AllTrolleyModle.class).size());
                    xListView.stopLoadMore();
                }
                boo = false;
                Object recordCount = returnValue.getReturnItemValue("recordCount");
                // recordCount is the total across pages; the red badge shows it when above 0 and
                // hides otherwise.
                ds = Integer.parseInt(StringUtil.subZeroAndDot(recordCount.toString()));
                if (ds > 0) {
                    xiaLaRound.setVisibility(View.VISIBLE);
                    xiaLaRound.setBackgroundColor(Color.RED);
                    xiaLaRound.setText(ds + "");
                } else
                    xiaLaRound.setVisibility(View.GONE);
            } else if (isRefLodPagTui == 2) {
                if (returnValue.getPersons("table", AllTrolleyModle.class).size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    allTrollerys.addAll(returnValue.getPersons("table", AllTrolleyModle.class));
                    mAdapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("table", AllTrolleyModle.class).size());
                    xListView.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
            // The adapter is notified even after a failure so the list redraws with whatever data
            // it holds.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reply for getMartCatTitle: the first dtCustomer row fills address, name and phone, credit
     * flag, balance and shop name; with no row only the label prefixes remain.
     */
    private class GetMartCatTitle extends DefaultHttpCallback {
        public GetMartCatTitle(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            markCat2Titles.clear();
            markCat2Titles.addAll(returnValue.getPersons("dtCustomer", MarkCatTitle2Modle.class));
            if (markCat2Titles != null && markCat2Titles.size() > 0) {
                name1.setText(markCat2Titles.get(0).getAddress() + "  " + markCat2Titles.get(0).getName() + "  " +
                        markCat2Titles.get(0).getTel());
                name2.setText("信用管制：" + markCat2Titles.get(0).getCreditflagname());
                name3.setText("应收账:" + markCat2Titles.get(0).getBalanceamt());
                dianName.setText(markCat2Titles.get(0).getName());
            } else {
                name2.setText("信用管制：");
                name3.setText("应收账:");
            }
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

}
