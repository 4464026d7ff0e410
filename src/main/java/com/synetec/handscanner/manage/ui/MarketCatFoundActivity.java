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

/**
 * Screen for building or continuing a sales order from scanned or searched parts. It implements
 * the list callbacks itself, so the XListView refresh, item click and long click all come back to
 * this instance.
 */
public class MarketCatFoundActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    XListView xListView;
    SelectPicPopupWindow02 menuWindow02_3;
    int ds;

    Double allDiJiaGe;
    int allDiNums;

    int selectNowPosition;
    View view1;
    View view2;

    boolean isScan;
    boolean isSearch;

    int selectCangPosition;

    TextView danHaoinfo;

    String shangJinJia = "";
    String shangShouJia = "";
    String shangBaoJia = "";
    String danId = "";
    String keId = "";
    String jieId = "";
    String zeRangMoney = "";


    String str_departmentId = "";
    String str_department = "";
    String songId = "";
    String adress = "";
    String remark = "";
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
    int pagJi;
    MediaPlayer mpAddYi;


    /**
     * Static handle set in onCreate to the latest instance. It is never cleared here, so it keeps
     * pointing at this activity after onDestroy.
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
    String barCodeTemp;
    String originalCodeTemp;
    ImageView erWeiMa;
    String xiaoPicTemp;
    String numsTemp;
    String whidTemp;
    String pw1;
    String pw2;
    String pw3;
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
    boolean booMa;
    List<MarkCatTitleModle> markCatTitles = new ArrayList<>();
    List<MarkCatTitle2Modle> markCat2Titles = new ArrayList<>();
    List<MarkCatPeisModle> markCatPeis = new ArrayList<>();
    List<AllTrolleyModle> allTrollerys = new ArrayList<>();
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<>();
    List<SaoMaCangModle> saoMaCangModles = new ArrayList<>();
    MarkCatPeisModle markCatPeisNowModle;
    int page = 1;
    int pageTui = 1;
    int xiaLaPag = 1;
    private int mLastFirstPostion;
    private int mLastFirstTop;
    private int touchSlop;

    TextView mengName;
    ImageView bianJi;

    int isRefLodPag = 1;
    int isRefLodPagTui = 1;
    MyAdapter mAdapter;
    TextView xiaLaRound;
    String cangMaId = "";

    boolean boo = true;
    List<Object> listKeyMomey = new ArrayList<>();
    List<Object> listValuesMomey = new ArrayList<>();
    List<User> users = new ArrayList<>();

    /**
     * Per-row display state. It holds a visibility flag plus a text size and colour string for the
     * stock figure and for the available figure.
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
    MengOtherModle mengOtherModle = new MengOtherModle();
    String barcode = "";
    String selectNowCangName = "";
    String mengDanName = "";
    String mengDanNums = "";
    private boolean isButtonClick = true;//默认为可用
    boolean isFirst = true;

    // "pag" = "1": a part was added to the order; otherwise a warehouse was picked
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("1".equals(intent.getStringExtra("pag"))) {
                Log.e("添加配件进来");
                // An empty danId here means this is the first part added, so the billing event is
                // counted once, before danId is overwritten from the broadcast.
                if (StringUtil.isEmpty(danId)) {
                    MobclickAgent.onEvent(MarketCatFoundActivity.this, "market_scan_billing", UmengparameterUtils.setParameter());
                    StatService.onEvent(MarketCatFoundActivity.this, "market_scan_billing", "market_scan_billing", 1, UmengparameterUtils.setParameter());
                }
                // Replaces the current order id with the one from the broadcast. The title and
                // part list below are then reloaded for that order.
                danId = intent.getStringExtra("danId");
                getMartCatTitle();
                getMarkCatPeis(page, danId);
                if (!StringUtil.isEmpty(danId)) {
                    // The store flag "1" switches the action to a direct sales-order conversion
                    // with no audit button. Any other value, or a missing flag, shows both audit
                    // and quotation.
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
                // A warehouse broadcast carries both cangId and cangName. A missing cangName makes
                // the equals call below throw a NullPointerException.
                cangMaId = intent.getStringExtra("cangId");
                selectNowCangName = intent.getStringExtra("cangName");
                // Only the exact name "不分仓" shows the open-lock icon. Every other warehouse name
                // shows the closed lock.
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
        // The receiver is registered on every resume but unregistered only in onDestroy. Each
        // resume after a pause therefore registers the same receiver again with the local
        // broadcast manager.
        lbm.registerReceiver(broadcastReceiver, intentFilter);
        // The scan listener is tied to the resumed state and removed again in onPause, so scans
        // only reach this screen while it is in the foreground.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String code, String clsName, String originalCode) {
                // Scanned text goes through the edit box first, so barcode and the lookup both use
                // the text exactly as the EditText holds it.
                editText.setText(code);
                barcode = editText.getText().toString();
                saoInfo(editText.getText().toString(), originalCode, null);
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver field is assigned at construction and never set to null in the shown code,
        // so this check always passes.
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lbm must be set before onResume registers the receiver. Setting it here, in onCreate,
        // guarantees that order.
        activity = this;
        lbm = LocalBroadcastManager.getInstance(this);
        setContentView(R.layout.activity_market_cat_found);
        // Preferences are loaded before the intent extras and initView, so later steps can rely on
        // wuId, wuName and remark being set.
        initData();
        // Intent extras may be absent, which leaves danId and the other fields null rather than
        // "". The checks later in the flow treat null and "" differently.
        danId = getIntent().getStringExtra("danId");
        keId = getIntent().getStringExtra("keId");
        str_departmentId = getIntent().getStringExtra("str_departmentId");
        str_department = getIntent().getStringExtra("str_department");
        keNewName = getIntent().getStringExtra("keNewName");
        jieId = getIntent().getStringExtra("jieId");
        songId = getIntent().getStringExtra("songId");
        zeRangMoney = getIntent().getStringExtra("zeRangMoney");
        // barcode has to be set before initView, because initView uses it to decide whether the
        // empty-cart panel or the list is shown.
        if (getIntent().hasExtra("myBarCode")) {
            barcode = getIntent().getStringExtra("myBarCode");
        }
        initView();
        // a code passed in on start is looked up right away
        if (getIntent().hasExtra("myBarCode")) {
            // The start-up code is used both as the scanned code and as the original code, since
            // no separate raw value is passed in.
            saoInfo(getIntent().getStringExtra("myBarCode"), getIntent().getStringExtra("myBarCode"), null);
            barcode = getIntent().getStringExtra("myBarCode");
        }
    }

    private void initData() {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
        wuId = helper.getString("wuId");
        wuName = helper.getString("wuName");
        remark = helper.getString("remark");
    }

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

        // Every new view setup starts with no warehouse filter selected.
        cangMaId = "";
        // The empty-cart panel shows only when danId is exactly "" and there is no barcode. A null
        // danId, meaning no extra was passed, goes to the list branch instead.
        if ("".equals(danId) && StringUtil.isEmpty(barcode)) {
            newCat.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
            shenHe.setVisibility(View.GONE);
            baoJiaDan.setVisibility(View.GONE);
        } else {
            newCat.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);

        }

        // The title, parts page and count are fetched on every setup, even when there is no order
        // yet.
        getMartCatTitle();
        getMarkCatPeis(page, danId);
        getMarkCatNums(pageTui);

        // The cart and edit icons stay in the layout, made invisible rather than gone, when danId
        // is exactly "". A null danId shows them.
        if ("".equals(danId)) {
            gouWuChe.setVisibility(View.INVISIBLE);
            bianJi.setVisibility(View.INVISIBLE);
        } else {
            gouWuChe.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouwuchebai));
            bianJi.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bianjibai));
            gouWuChe.setVisibility(View.VISIBLE);
            bianJi.setVisibility(View.VISIBLE);


        }

        // Submitting a typed search goes through the same lookup path as a hardware scan.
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
        // This repeats the store-flag rule used in the receiver. Here, though, baoJiaDan
        // visibility is left as set above, and audit stays hidden while there is no order id.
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

}
