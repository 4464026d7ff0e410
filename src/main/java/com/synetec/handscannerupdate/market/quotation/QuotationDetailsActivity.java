package com.synetec.handscannerupdate.market.quotation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow02;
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
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;

public class QuotationDetailsActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Display settings of a row: image visibility and the text sizes and colours
     * of the stock and available quantities.
     */
    class User {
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

    private int mLastFirstPostion, mLastFirstTop;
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
    MarkCatPeisModle markCatPeisNowModle;
    boolean booMa;
    int selectNowPosition, selectCangPosition;
    AlertDialog dialog, dialog2;
    AlertDialog.Builder alertDialog, alertDialog2;
    int ds, pagJi;
    Double allDiJiaGe;
    int allDiNums, xiaLaPag = 1;
    String shangJinJia = "", shangShouJia = "", shangBaoJia = "", danId = "",
            keId = "", str_departmentId = "", str_department = "", remark = "",
            songId = "", adress = "", wuId = "", wuName = "", jieId = "",
            keNewName = "", shouHuoRen = "", shouHuoPhone = "",
            zeRangMoney = "";

    LinearLayout shaoMaLinearAll;
    ArrayList<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();

    List<MarkCatTitleModle> markCatTitles = new ArrayList<MarkCatTitleModle>();
    List<MarkCatTitle2Modle> markCat2Titles = new ArrayList<MarkCatTitle2Modle>();
    List<MarkCatPeisModle> markCatPeis = new ArrayList<MarkCatPeisModle>();
    List<QuotationModel> allTrollerys = new ArrayList<QuotationModel>();
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<SelectPeiHistoryModle>();
    List<SaoMaCangModle> saoMaCangModles = new ArrayList<SaoMaCangModle>();

    int page = 1, pageTui = 1, isRefLodPag = 1, isRefLodPagTui = 1;
    String cangMaId = "";
    boolean boo = true;
    /**
     * 各项金额
     */
    List<Object> listKeyMomey = new ArrayList<Object>();
    List<Object> listValuesMomey = new ArrayList<Object>();
    List<User> users = new ArrayList<User>();

    String saoMaPeiId = "", saoMaGongId = "", saoMoRenWhid = "", saoTuHao = "",
            saoMengXunPeiId = "", saoMmengName = "", saoMengSouJia = "",
            saoMengKuCun = "", saoPeiBianMa = "", saoPeiMingCheng = "",
            saoPeiGuiGe = "", saoShiYong = "", saoCanDi = "", saoDanWei = "",
            saoPinPai = "";
    MengOtherModle mengOtherModle = new MengOtherModle();
    String barcode = "";
    String selectNowCangName = "";
    String mengDanName = "", mengDanNums = "";
    private boolean isButtonClick = true;

    LocalBroadcastManager lbm;

    /**
     * Receives "jason.broadcast.CJ" broadcasts. Extra "pag" equal to "1" means a part was added
     * and carries the document id; any other value, including a missing extra, is treated as a
     * warehouse choice carrying "cangId" and "cangName".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("1".equals(intent.getStringExtra("pag"))) {
                Log.e("添加配件进来");
                // Replaces danId with the broadcast value before both reloads, so the title and
                // the parts list are fetched for the document that just received the part.
                danId = intent.getStringExtra("danId");
                getMartCatTitle();
                getMarkCatPeis(page, danId);
                if (!StringUtil.isEmpty(danId)) {
                    // The sale-store setting is read from the global AppContext map. Only the
                    // exact string "1" switches to the notify-picking button; a null or any other
                    // value keeps the review and quotation buttons.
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
                // This throws if the broadcast has no "cangName" extra. Only the exact name "不分仓"
                // shows the unlocked icon; every other warehouse name shows the locked one.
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
        // The receiver is registered on every resume but unregistered only in onDestroy, so its
        // lifetime spans pauses and warehouse or part broadcasts still arrive while another screen
        // is in front.
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.CJ");
        lbm.registerReceiver(broadcastReceiver, intentFilter);

        // Scanner results go into the search box first, and barcode and the lookup then read the
        // text back from it, so the box, barcode and the query always hold the same value.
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
        // The scanner callback is released on pause, so scans only reach this screen while it is
        // in the foreground.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // broadcastReceiver is assigned at construction and never cleared, so this check always
        // passes; unregistering relies on lbm having been set in onCreate.
        if (broadcastReceiver != null)
            lbm.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static handle to the current instance, so other code can reach this screen; it is
        // overwritten by each new instance.
        activity = this;
        lbm = LocalBroadcastManager.getInstance(this);
        setContentView(R.layout.activity_market_cat_found);
        // Loads the cached logistics id and name and the remark from shared preferences before the
        // intent extras are read, so the extras below never overwrite them.
        initData();
        danId = getIntent().getStringExtra("danId");
        keId = getIntent().getStringExtra("keId");
        str_departmentId = getIntent().getStringExtra("str_departmentId");
        str_department = getIntent().getStringExtra("str_department");
        keNewName = getIntent().getStringExtra("keNewName");
        jieId = getIntent().getStringExtra("jieId");
        songId = getIntent().getStringExtra("songId");
        zeRangMoney = getIntent().getStringExtra("zeRangMoney");
        if (getIntent().hasExtra("myBarCode")) {
            // barcode keeps its "" default unless the caller passes "myBarCode", so a missing
            // extra means no lookup at startup.
            barcode = getIntent().getStringExtra("myBarCode");
        }

        initView();

    }

    private void initData() {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(
                QuotationDetailsActivity.this);
        wuId = sharedPreferencesHelper.getString("wuId1");
        wuName = sharedPreferencesHelper.getString("wuName1");
        remark = sharedPreferencesHelper.getString("remark1");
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
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        cangMaId = "";
        // Only an empty-string danId together with no barcode shows the new-document panel. A null
        // danId, when the extra is absent, fails this test and shows the list instead.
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

        // The title is always requested. The parts list is requested only when a document id
        // exists, while the count request always uses the current pageTui.
        getMartCatTitle();
        if (!StringUtil.isEmpty(danId)) {
            getMarkCatPeis(page, danId);
        }
        getMarkCatNums(pageTui);

        // The cart and edit icons stay hidden but keep their layout space (INVISIBLE) when there
        // is no document. Note that a null danId takes the else branch.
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


        // Typed search submissions follow the same path as hardware scans: the text goes into the
        // box and becomes the barcode that is looked up.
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
        // A barcode passed in the intent triggers a lookup right away, after the list and the
        // search listener are set up.
        if (!StringUtil.isEmpty(barcode)) {

            saoInfo(barcode);
        }
        // Runs after any earlier visibility choice, so at the end of setup the review button is
        // always hidden and the quotation button is labelled "通知配货" whatever danId holds. Later
        // part-added broadcasts may change this again.
        shenHe.setVisibility(View.GONE);
        baoJiaDan.setText("通知配货");

    }


}
