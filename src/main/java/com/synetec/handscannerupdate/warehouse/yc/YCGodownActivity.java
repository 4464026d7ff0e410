/*
 * Runs a scan-and-count check of one stock-in or stock-out bill before it is confirmed or saved.
 * After the bill's detail lines load, the existing box, security and part codes load, and each
 * line then sits in myAllGoDownModles (the master list) and in a rebuilt copy inside either the
 * pending list ruOrChuModles or the done list myGoDownModles. Each scan, whether from the hardware
 * scanner broadcast, the camera activity or typed input, goes to one of three routes:
 * security-code lookup, part-barcode lookup by drawing number, or plain barcode matching. Every
 * route changes the remaining and picked counts or the code lists on both the copy and the master.
 * getFirstDatas rebuilds the two copies from the master after each change, so the master must be
 * updated before it runs. Once no pending lines remain a dialog offers the confirm request, and
 * backing out after changes offers a save request; isButtonClick blocks a second send while one is
 * in flight.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.handscannerupdate.mymodle.YuCaiModel;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the click listener for the header, the tabs and the mode toggle, and as the
 * SlideCutLayout remove listener, so a left swipe on a list row moves that line between pending
 * and done.
 */
public class YCGodownActivity extends BaseActivity implements View.OnClickListener, SlideCutLayout.RemoveListener {
    //相对应放置在值栈中
    ImageView img_saoMaTianJia;
    /**
     * Shows the stkid of the matched pending line, or huoName for a done line; cleared when
     * nothing matches.
     */
    TextView tv_daiJianHuoJia;
    /**
     * One-tap button that marks the currently selected pending line (nowSelectPosition) fully
     * picked; scan handlers show or hide it depending on the mode and the result.
     */
    TextView tv_yiBuOk;
    /**
     * Remaining quantity of the last matched line, written as a plain integer string by the scan
     * handlers.
     */
    TextView tv_daJianNums;
    /**
     * Mode toggle whose text is the state: securityCode() sets "增加模式" (add) and clicks swap it
     * with "删除模式" (delete). Every scan handler reads this text to decide whether a scan adds or
     * removes.
     */
    TextView tv_addCases;
    /**
     * Picked quantity plus the number of box entries, formatted by setXiangNums, e.g. "3含(1箱)".
     */
    TextView tv_yiJianNums;
    /**
     * Result label for the last scan ("正确", "完成", "超量" or "错误"), with matching background and text
     * colours.
     */
    TextView tv_okOrErr;
    /**
     * Manual input field, wired through editSearchKey; scan routes also echo the code they
     * resolved into it.
     */
    EditText et_editText;
    TextView tv_peiName;
    TextView tv_peiInfo;
    TextView tv_isChuOrRu;
    TextView tv_danHao;
    TextView tv_Cang;
    TextView tv_title;

    /**
     * Hidden in both the inbound and the outbound branch of initView.
     */
    TextView tv_ji;
    /**
     * The three tab labels show counts of the master, pending and done lists, which getFirstDatas
     * refreshes after each rebuild.
     */
    TextView tv_all;
    TextView tv_daiJianHuo;
    TextView tv_yiJianHuo;
    /**
     * The underline views mark the selected tab; their visibility is also the tab state that
     * removeItem and getFirstDatas read to decide which list a position refers to and which tab to
     * recolour.
     */
    View view1;
    View view2;
    View view3;

    View v_v1;
    RelativeLayout rl_back;
    SlideCutLayout slideCutListView;
    /**
     * Holds the three lists by reference, so changes to them in place show up after a notify;
     * setTag(0/1/2) picks master, pending or done.
     */
    MyAdapter myAdapter;
    /**
     * Result panel, hidden until a scan matches or fails to match.
     */
    LinearLayout lr_saoVisible;
    /**
     * Bill id from the intent, sent as mid, id or bill_id in every request.
     */
    String mid = "";
    /**
     * "in" or "out" from the intent; initView calls equals on it, so the extra must be present.
     */
    String isChuOrRu = "";
    String danHao = "";
    String cangName = "";
    /**
     * Passed unchanged from the intent into the confirm request.
     */
    String wqty = "";
    String pqty = "";
    String empname = "";
    /**
     * Shown as the title and in the confirm and save dialogs.
     */
    String gongName = "";
    String refbillcode;
    /**
     * Index into myAllGoDownModles of the line that last had a code added or removed;
     * setFistSecurity and setFistSecurityYC read it, so callers set it first.
     */
    public int position_info;
    /**
     * False until the first rebuild, which then fetches the existing codes once through
     * getXiangMa.
     */
    boolean isFirst ;//第一次进入提示消息
    /**
     * Makes the first-entry notice dialog appear at most once.
     */
    boolean isFirst1 ;//第一次进入提示消息

    /**
     * Pending lines (picked below quantity), rebuilt as new objects by getFirstDatas.
     */
    List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<>();
    /**
     * Done lines, rebuilt by getFirstDatas with renamed fields: peiId holds prodid, cangName holds
     * whid, tuHao holds drowingno, huoName holds stkid.
     */
    List<MyGoDownModle> myGoDownModles = new ArrayList<>();
    /**
     * Master copy of every line; counts and code lists are written here first, because each
     * rebuild throws away the pending and done copies.
     */
    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<>();//从平台获取的原始数据
    /**
     * Backing list of myNullCodeAdapter, refilled from the pending lines each time
     * setNullProdYcDialog opens.
     */
    List<RuOrChuGoDownModle> nullCodeList = new ArrayList<>();
    MyNullCodeAdapter myNullCodeAdapter;
    /**
     * Size of the done list at the first rebuild, recorded before the codes are fetched.
     */
    int startSize;
    /**
     * Send guard for the confirm and save requests; cleared on click and set back to true by their
     * callbacks.
     */
    private boolean isButtonClick = true;
    /**
     * From the intent; when true the first-entry notice is skipped, and accepting that notice also
     * sets it.
     */
    boolean booIsSao;//判断第一次进入的模式，以防跟后面重复扫描

    /**
     * Reads the bill data from the intent extras before initView, because initView uses isChuOrRu,
     * danHao, cangName and gongName right away and starts the detail request with mid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yc_godown);
        mid = getIntent().getStringExtra("mid");
        isChuOrRu = getIntent().getStringExtra("isChuOrRu");
        danHao = getIntent().getStringExtra("danHao");
        cangName = getIntent().getStringExtra("cangName");
        wqty = getIntent().getStringExtra("wqty");
        pqty = getIntent().getStringExtra("pqty");
        refbillcode = getIntent().getStringExtra("refbillcode");
        booIsSao = getIntent().getBooleanExtra("booIsSao",false);
        empname = getIntent().getStringExtra("empname");
        gongName = getIntent().getStringExtra("gongName");
        initView();
    }

    /**
     * Shared by showFirstDialog and keylistener so that the back key can dismiss the same notice.
     */
    Dialog dialogHandle;

    /**
     * Shows a notice that the outbound check task is assigned to empname or was taken first by
     * another user. OK keeps the screen open and cancel finishes the activity. The dialog cannot
     * be cancelled by touching outside it, so only its buttons or the back key close it.
     */
    public void showFirstDialog() {
        View view;
        dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_first, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);

        // Shown before sizing, since the width is applied to the window attributes afterwards.
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display d = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
        // Width is 90% of the display width, e.g. a 720-pixel-wide screen gives 648.
        p.width = (int) (d.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(p);
        dialogHandle.setOnKeyListener(keylistener);
        // Outside touches do nothing; the back key is handled by keylistener instead.
        dialogHandle.setCancelable(false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_title.setText("当前出仓检码任务已分配" + empname + "或用户抢先执行!");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                // Only the first-entry check reads this flag, and by then isFirst1 is already set,
                // so the notice does not reopen.
                booIsSao = true;
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * On the first back-key event (repeat count 0) it dismisses the notice and finishes the
     * activity, returning true so the dialog does not handle the key itself; held-key repeats
     * return false.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                    finish();
                }
                return true;
            }
            return false;
        }
    };

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        lr_saoVisible = findViewById(R.id.lr_saoVisible);
        // The result panel stays hidden until the first scan result.
        lr_saoVisible.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(gongName);
        et_editText = findViewById(R.id.et_editText);
        et_editText.setHint("请扫描配件条码确认数量");
        et_editText.setHintTextColor(getResources().getColor(R.color.color_shenRed));
        et_editText.setTextColor(getResources().getColor(R.color.color_shenRed));

        img_saoMaTianJia = findViewById(R.id.img_saoMaTianJia);
        tv_daiJianHuoJia = findViewById(R.id.tv_daiJianHuoJia);
        tv_yiBuOk = (TextView) findViewById(R.id.tv_yiBuOk);
        tv_daJianNums = findViewById(R.id.tv_daJianNums);
        tv_yiJianNums = findViewById(R.id.tv_yiJianNums);
        tv_okOrErr = findViewById(R.id.tv_okOrErr);
        tv_peiName = (TextView) findViewById(R.id.tv_peiName);
        tv_peiInfo = (TextView) findViewById(R.id.tv_peiInfo);
        tv_isChuOrRu = findViewById(R.id.tv_isChuOrRu);
        tv_danHao = findViewById(R.id.tv_danHao);
        tv_Cang = findViewById(R.id.tv_Cang);
        tv_ji = findViewById(R.id.tv_ji);

        tv_all = findViewById(R.id.tv_all);
        tv_daiJianHuo = findViewById(R.id.tv_daiJianHuo);
        tv_yiJianHuo = findViewById(R.id.tv_yiJianHuo);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);


        slideCutListView = findViewById(R.id.slideCutListView);


        tv_all.setOnClickListener(this);
        tv_daiJianHuo.setOnClickListener(this);
        tv_yiJianHuo.setOnClickListener(this);
        img_saoMaTianJia.setOnClickListener(this);
        tv_yiBuOk.setOnClickListener(this);
        // The adapter keeps references to the three lists, so the later in-place clear and refill
        // in getFirstDatas only needs a setTag or notify to redraw.
        myAdapter = new MyAdapter(this, ruOrChuModles, myGoDownModles, myAllGoDownModles);
        myAdapter.setIsChuOrRu(isChuOrRu);
        slideCutListView.setAdapter(myAdapter);
        slideCutListView.setRemoveListener(this);

        // Bound to nullCodeList, which setNullProdYcDialog refills each time before attaching this
        // adapter.
        myNullCodeAdapter = new MyNullCodeAdapter(this, nullCodeList);
        // Both branches hide tv_ji; only the direction label differs.
        if (isChuOrRu.equals("in")) {//入库
            tv_isChuOrRu.setText("入仓");
            tv_ji.setVisibility(View.GONE);
        } else {
            tv_isChuOrRu.setText("出仓");
            tv_ji.setVisibility(View.GONE);
        }
        tv_danHao.setText(danHao);
        tv_Cang.setText(cangName);
        // The pending tab gets the highlight colour while view1, the "all" underline, is visible;
        // getFirstDatas goes by the underline and recolours the tabs once the data arrives.
        tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);

        // Typed input follows the same three routes as scanner broadcasts and camera results:
        // anti-counterfeit link, part barcode resolved by YCScanUtils, or plain barcode matching.
        BaseActivity.editSearchKey(YCGodownActivity.this,et_editText,new BaseResult() {
            @Override
            public void sucess(Object item) {
                String barcode = item.toString();
                if (barcode.contains("http://ac.antifake.example/q/?")) {//防伪码
                    // Takes the text after "p=" up to the first "&", e.g. "...?p=ABC123&x=1" gives
                    // "ABC123". If "p=" is missing, indexOf returns -1 and the substring starts at
                    // index 1.
                    String s = barcode.substring(barcode.indexOf("p=") + 2);
                    if (s.contains("&")) {
                        s = s.substring(0, s.indexOf("&"));
                    }
                    // The callback is empty; GetsecurityMethod.onResponseSuccess applies the
                    // result itself through setTitleDatasYuCai or setTitleDatas.
                    getsecurityMethod(s, new SecurityMethod() {
                        @Override
                        public void sucess(String code,String ct) {

                        }
                    });
                } else {//非防伪码
                    // A null model means the barcode is known to no part, so the user picks a
                    // pending line by hand; a model goes to drawing-number matching; a failed
                    // lookup falls back to plain matching with one unit per scan ("sao").
                    YCScanUtils.getInstence().getYcBarcode(YCGodownActivity.this, barcode, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel model) {
                            if (model == null) {//无此配件信息
                                setNullProdYcDialog(barcode);
                            } else {//有配件信息
                                // Replaces the typed text with the barcode the lookup returned.
                                et_editText.setText(StringUtil.parseEmpty(model.barcode));
                                setTitleDatasYuCai(model, null);
                            }
                        }

                        @Override
                        public void failue() {//无此配件信息
                            et_editText.setText(barcode);
                            setTitleDatas(barcode, "sao", null);
                        }
                    });
                }
            }

            @Override
            public void failue() {
            }
        });



        // Loads the bill's detail lines with the inbound or outbound action; any other isChuOrRu
        // value loads nothing.
        if (isChuOrRu.equals("in")) {//入库
            getRuOrChuMa("StockInAction.GetStockInDetailById");
        } else if (isChuOrRu.equals("out")) {
            getRuOrChuMa("StockOutAction.GetStockOutDetailInfoList");
        }

        if (booIsSao){
            et_editText.setEnabled(true);
            img_saoMaTianJia.setEnabled(true);
        }else {
            et_editText.setEnabled(true);
            img_saoMaTianJia.setEnabled(true);
        }

        // tv_addCases and v_v1 are bound here, and securityCode() then sets the toggle to add
        // mode; scan handlers read tv_addCases, so this must be done before any scan arrives.
        tv_addCases = findViewById(R.id.tv_addCases);
        v_v1 = findViewById(R.id.v_v1);
        tv_addCases.setOnClickListener(this);
        securityCode();
    }

    /**
     * Re-registers the scanner receiver each time the screen returns, paired with the unregister
     * in onPause; registerScanBroadCast unregisters first, so the earlier registration from
     * securityCode() is not doubled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerScanBroadCast();
    }

    /**
     * Holds the callback given to getsecurityMethod.
     */
    SecurityMethod securityMethod;

    /**
     * Looks up an anti-counterfeit code with the user's tenant and company ids. This goes to a
     * fixed external service address rather than the ERP URL used by the other requests, and
     * GetsecurityMethod dismisses the loading dialog.
     */
    public void getsecurityMethod(String security_code, SecurityMethod securityMethod) {//防伪码查询
        this.securityMethod = securityMethod;
        showLoadDialog();
        Paramats paramats = new Paramats("SecurityCodeAction.AppHomeScan", mUser.rentid);
        paramats.setParameter("security_code", security_code);
        paramats.setParameter("companyId", mUser.xpartscompanyid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetsecurityMethod(this, security_code));
        apiCaller2.entrace("https://dc.antifake.example/appservice.asmx/", paramats, this, false);

    }

    interface SecurityMethod {
        void sucess(String code,String tag);
    }

    /**
     * Turns the lookup result into a scan: when seriesType is "1" it builds a YCModel from the
     * first data row and uses drawing-number matching; otherwise it uses that row's "sn" value
     * with plain matching. In both cases the security code is passed on so that it gets recorded.
     */
    private class GetsecurityMethod extends DefaultHttpCallback {
        String securityCode;

        public GetsecurityMethod(Context context, String securityCode) {
            super(context);
            this.securityCode = securityCode;
        }

        @Override
        public void onResponseSuccess(String data) {
            ReturnValue rv = GsonUtil.getPerson(data, ReturnValue.class);
            // A missing seriesType item becomes "", which selects the "sn" path.
            String seriesType = rv.getReturnItemValue("seriesType") != null ? StringUtil.parseEmpty(rv.getReturnItemValue("seriesType").toString()) : "";
            List<Map<String, Object>> customerList = rv.getDataTableFieldValue("data");
            if (customerList != null && customerList.size() != 0) {
                if (StringUtil.isSame(seriesType, "1")) {
                    YCModel model = new YCModel();
                    // Only the first row is read; each missing field becomes "" so that YCModel
                    // never holds null text from this path.
                    model.barcode = StringUtil.parseEmpty(customerList.get(0).get("barcode") != null ? customerList.get(0).get("barcode").toString() : "");
                    model.drawingno = StringUtil.parseEmpty(customerList.get(0).get("drawingno") != null ? customerList.get(0).get("drawingno").toString() : "");
                    model.prodmarkcode = StringUtil.parseEmpty(customerList.get(0).get("prodmarkcode") != null ? customerList.get(0).get("prodmarkcode").toString() : "");
                    model.vendorthreecode = StringUtil.parseEmpty(customerList.get(0).get("vendorthreecode") != null ? customerList.get(0).get("vendorthreecode").toString() : "");
                    model.qty = StringUtil.parseEmpty(customerList.get(0).get("qty") != null ? customerList.get(0).get("qty").toString() : "");
                    setTitleDatasYuCai(model, securityCode);
                } else {
                    String s = customerList.get(0).get("sn").toString();
                    setTitleDatas(s, "sao", securityCode);
                }
            } else {
                // An empty or missing data table counts as a failed lookup.
                ToastUtil.showToast("防伪码查询失败");
            }
            // Dismissed only after matching, so the loading dialog covers the whole scan handling.
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String error) {
            ToastUtil.showToast("防伪码查询失败");
            dismissLoadDialog();
        }
    }

    /**
     * Unregisters both scanner receivers whenever the screen leaves the foreground, including
     * while the camera activity is open, so scans are not handled behind it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    /**
     * Header back, camera scan, the three tabs, the one-tap complete button and the mode toggle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.img_saoMaTianJia:
                if (tv_addCases.getVisibility() ==View.GONE){
                    Intent intent;
                    // Request code 99 must match the check in onActivityResult; every branch here
                    // launches the same camera intent with morevalue 1.
                    intent = new Intent(this, MipcaActivityCapture.class);
                    intent.putExtra("morevalue", 1);//扫码状态
                    startActivityForResult(intent, 99);
                }else {
                    if (StringUtil.isSame(tv_addCases.getText().toString(),"添加箱包")||StringUtil.isSame(tv_addCases.getText().toString(),"删除箱包")){
                        Intent intent = new Intent(YCGodownActivity.this, MipcaActivityCapture.class);
                        intent.putExtra("morevalue", 1);//扫码状态
                        startActivityForResult(intent, 99);
                    }else {
                        Intent intent = new Intent(YCGodownActivity.this, MipcaActivityCapture.class);
                        intent.putExtra("morevalue", 1);//扫码状态
                        startActivityForResult(intent, 99);
                    }
                }



                break;
            // Recolours the tabs, moves the underline and calls setTag(0) so the adapter shows the
            // master list; the underline visibility is the tab state that removeItem reads.
            case R.id.tv_all:
                tv_all.setTextColor(getResources().getColor(R.color.color_juse));
                tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
                tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                myAdapter.setTag(0);
                break;
            case R.id.tv_daiJianHuo:
                tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
                tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
                tv_all.setTextColor(getResources().getColor(R.color.color_huise));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.INVISIBLE);
                myAdapter.setTag(1);
                break;
            case R.id.tv_yiJianHuo:
                tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
                tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
                tv_all.setTextColor(getResources().getColor(R.color.color_huise));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.VISIBLE);
                myAdapter.setTag(2);
                break;
            // Marks the selected pending line fully picked and sets isClick, so that leaving the
            // screen asks whether to save.
            case R.id.tv_yiBuOk:
                isClick = true;
                getDaiGoYiDatas(nowSelectPosition);
                lr_saoVisible.setVisibility(View.GONE);
                break;
            // Two pairs of toggles, and a given text matches at most one of them. Nothing in this
            // class sets "添加箱包", so starting from securityCode()'s "增加模式" only the second pair
            // swaps between add mode and delete mode.
            case R.id.tv_addCases:
                if ("添加箱包".equals(tv_addCases.getText().toString())){
                    tv_addCases.setText("删除箱包");
                    tv_addCases.setTextColor(getResources().getColor(R.color.color_danRed));
                }else if ("删除箱包".equals(tv_addCases.getText().toString())){
                    tv_addCases.setText("添加箱包");
                    tv_addCases.setTextColor(getResources().getColor(R.color.black));
                }

                if ("增加模式".equals(tv_addCases.getText().toString())) {
                    tv_addCases.setText("删除模式");
                    tv_addCases.setTextColor(getResources().getColor(R.color.color_danRed));
                } else if ("删除模式".equals(tv_addCases.getText().toString())) {
                    tv_addCases.setText("增加模式");
                    tv_addCases.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            default:
                break;
        }
    }

    /*出入仓明细*/
    public void getRuOrChuMa(String nodeName) {
        // Requests only page 1 with a page size of 1000, so one call covers at most 1000 detail
        // lines; getRuMa handles the reply.
        showLoadDialog();
        Paramats paramats = new Paramats(nodeName, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", mid);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramats.Pager = pager;
        // getRuMa refills the master list and starts the first rebuild.
        ApiCaller2 apiCaller2 = new ApiCaller2(new getRuMa(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Refills the master list from the "table" rows, derives each line's remaining quantity and
     * fills empty counts with "0" before the first rebuild.
     */
    private class getRuMa extends DefaultHttpCallback {
        public getRuMa(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            dismissLoadDialogNull();
            ReturnValue rv = GsonUtil.getPerson(data, ReturnValue.class);
            List<RuOrChuGoDownModle> list = rv.getPersons("table", RuOrChuGoDownModle.class);
            // Cleared first, so a repeated fetch replaces the lines rather than adding to them.
            myAllGoDownModles.clear();
            if (list != null && list.size() != 0) {
                myAllGoDownModles.addAll(list);
            }
            // Remaining = qty - pickqtytemp, e.g. qty "5" and picked "2" give 3.0, which
            // subZeroAndDot turns into "3". The remaining value is computed before an empty
            // pickqtytemp is filled with "0".
            for (int i = 0; i < myAllGoDownModles.size(); i++) {
                //待检 = 总数 - 已检
                double daiJian = MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).qty) - MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).pickqtytemp);
                myAllGoDownModles.get(i).daiJianQty = StringUtil.subZeroAndDot(daiJian + "");
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).box_code_count)) {
                    myAllGoDownModles.get(i).box_code_count = "0";
                }
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).pickqtytemp)) {
                    myAllGoDownModles.get(i).pickqtytemp = "0";
                }
            }
            // On this first call getFirstDatas only splits the lines and starts getXiangMa; the
            // completion check waits for the codes.
            getFirstDatas();
        }

        /**
         * On failure the lists stay as they were, which is empty on first load, and only a toast
         * appears.
         */
        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialogNull();
            ReturnValue rv = GsonUtil.getPerson(error, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * position is the row in whichever list is on screen, so the visible underline decides whether
     * it indexes the master, pending or done list. Each swipe sets isClick and hides the result
     * panel.
     */
    @Override
    public void removeItem(SlideCutLayout.RemoveDirection direction, int position) {
        switch (direction) {
            case LEFT:
                //向左滑
                if (view1.getVisibility() == View.VISIBLE) {
                    getAllDatas(position);
                } else if (view2.getVisibility() == View.VISIBLE) {
                    getDaiGoYiDatas(position);
                } else {
                    getYiGoDaiDatas(position);
                }
                isClick = true;
                lr_saoVisible.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds the pending and done lists as new objects from the master, then reorders the
     * master, updates the tab counts and runs the first-load and completion steps. A line is done
     * when picked >= qty, e.g. qty 4 with picked 4 is done and with picked 3 is pending. Any
     * change made only to a copy is lost here, which is why the scan handlers also write the
     * master.
     */
    public void getFirstDatas() {
        //先置空
        myGoDownModles.clear();
        ruOrChuModles.clear();
        for (int i = 0; i < myAllGoDownModles.size(); i++) {//分开两部分数据
            String pickqtytemp = myAllGoDownModles.get(i).pickqtytemp;
            String qty = myAllGoDownModles.get(i).qty;
            if (MyIntegerUtils.parseDouble(pickqtytemp)>=MyIntegerUtils.parseDouble(qty)) {//已完成
                // Done copies use their own field names; scan matching and the request builders
                // read these names (peiId, cangName, tuHao, YiJianNums) instead of the master's.
                MyGoDownModle modle = new MyGoDownModle();
                modle.id = myAllGoDownModles.get(i).id;
                modle.huoName = myAllGoDownModles.get(i).stkid;
                modle.peiNums = myAllGoDownModles.get(i).qty;
                modle.daiJianNums = myAllGoDownModles.get(i).daiJianQty;
                // The picked count of a done copy is set to qty, not to pickqtytemp, so a line
                // with qty 4 and picked 6 reports 4 picked.
                modle.YiJianNums = myAllGoDownModles.get(i).qty;
                modle.peiCode = myAllGoDownModles.get(i).prodcode;
                modle.peiName = myAllGoDownModles.get(i).prodname;
                modle.unitname=myAllGoDownModles.get(i).unitname;
                modle.tuHao = myAllGoDownModles.get(i).drowingno;
                modle.cheXing = myAllGoDownModles.get(i).fitcar;
                modle.adress = myAllGoDownModles.get(i).prodarea;
                modle.guiGe = myAllGoDownModles.get(i).spec;
                modle.brandname = myAllGoDownModles.get(i).brandname;
                modle.myBarcode = myAllGoDownModles.get(i).barcode;
                modle.ycflag = myAllGoDownModles.get(i).ycflag;
                modle.myProdcode = myAllGoDownModles.get(i).prodcode;
                modle.peiId = myAllGoDownModles.get(i).prodid;
                modle.vendorid = myAllGoDownModles.get(i).vendorid;
                modle.qr_barcode = myAllGoDownModles.get(i).qr_barcode;
                modle.cangName = myAllGoDownModles.get(i).whid;
                modle.whname = myAllGoDownModles.get(i).whname;
                modle.box_code_count = myAllGoDownModles.get(i).box_code_count;
                modle.barcodeflag = myAllGoDownModles.get(i).barcodeflag;
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).box_code_count)) {
                    modle.box_code_count = "0";
                }
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).pickqtytemp)) {
                    modle.YiJianNums = "0";
                }
                // The copy gets its own list holding the same code entries, so later adds on the
                // master need setFistSecurity or setFistSecurityYC to show up in the copy.
                modle.codeInfos.addAll(myAllGoDownModles.get(i).codeInfos);
                myGoDownModles.add(modle);
            } else {//未完成
                RuOrChuGoDownModle modle = new RuOrChuGoDownModle();
                modle.id = myAllGoDownModles.get(i).id;
                modle.stkid = myAllGoDownModles.get(i).stkid;
                modle.qty = myAllGoDownModles.get(i).qty;
                modle.daiJianQty = myAllGoDownModles.get(i).daiJianQty;
                modle.pickqtytemp = myAllGoDownModles.get(i).pickqtytemp;
                modle.prodname = myAllGoDownModles.get(i).prodname;
                modle.unitname = myAllGoDownModles.get(i).unitname;
                modle.drowingno = myAllGoDownModles.get(i).drowingno;
                modle.fitcar = myAllGoDownModles.get(i).fitcar;
                modle.prodarea = myAllGoDownModles.get(i).prodarea;
                modle.brandname = myAllGoDownModles.get(i).brandname;
                modle.spec = myAllGoDownModles.get(i).spec;
                modle.barcode = myAllGoDownModles.get(i).barcode;
                modle.ycflag = myAllGoDownModles.get(i).ycflag;
                modle.prodcode = myAllGoDownModles.get(i).prodcode;
                modle.prodid = myAllGoDownModles.get(i).prodid;
                modle.qr_barcode = myAllGoDownModles.get(i).qr_barcode;
                modle.whid = myAllGoDownModles.get(i).whid;
                modle.whname = myAllGoDownModles.get(i).whname;
                modle.box_code_count = myAllGoDownModles.get(i).box_code_count;
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).box_code_count)) {
                    modle.box_code_count = "0";
                }
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).pickqtytemp)) {
                    modle.pickqtytemp = "0";
                }
                modle.codeInfos.addAll(myAllGoDownModles.get(i).codeInfos);
                modle.barcodeflag = myAllGoDownModles.get(i).barcodeflag;
                ruOrChuModles.add(modle);
            }
        }

        // Moves done lines to the end of the master, keeping relative order, e.g. [A done, B
        // pending, C done] becomes [B, A, C]; the "all" tab shows pending lines first.
        if (myAllGoDownModlesTemp == null) {
            myAllGoDownModlesTemp = new ArrayList<>();
        }
        myAllGoDownModlesTemp.clear();
        for (int i = 0; i < myAllGoDownModles.size(); i++) {//分开两部分数据   把完成的数据放在最后边
            String pickqtytemp = myAllGoDownModles.get(i).pickqtytemp;
            String qty = myAllGoDownModles.get(i).qty;
            if (MyIntegerUtils.parseDouble(pickqtytemp)>=MyIntegerUtils.parseDouble(qty)) {//已完成
                myAllGoDownModlesTemp.add(myAllGoDownModles.get(i));
            }
        }
        myAllGoDownModles.removeAll(myAllGoDownModlesTemp);
        myAllGoDownModles.addAll(myAllGoDownModlesTemp);

        // The visible underline decides which tab is highlighted and which list the adapter shows;
        // the "all" count is the master size, which equals pending plus done.
        if (view1.getVisibility() == View.VISIBLE) {
            tv_all.setText("全部[" + myAllGoDownModles.size() + "]");
            tv_all.setTextColor(getResources().getColor(R.color.color_juse));
            tv_daiJianHuo.setText("待处理[" + ruOrChuModles.size() + "]");
            tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
            tv_yiJianHuo.setText("已处理[" + myGoDownModles.size() + "]");
            tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
            myAdapter.setTag(0);
        } else if (view2.getVisibility() == View.VISIBLE) {
            tv_all.setText("全部[" + myAllGoDownModles.size() + "]");
            tv_all.setTextColor(getResources().getColor(R.color.color_huise));
            tv_daiJianHuo.setText("待处理[" + ruOrChuModles.size() + "]");
            tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
            tv_yiJianHuo.setText("已处理[" + myGoDownModles.size() + "]");
            tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
            myAdapter.setTag(1);
        } else if (view3.getVisibility() == View.VISIBLE) {
            tv_all.setText("全部[" + myAllGoDownModles.size() + "]");
            tv_all.setTextColor(getResources().getColor(R.color.color_huise));
            tv_daiJianHuo.setText("待处理[" + ruOrChuModles.size() + "]");
            tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
            tv_yiJianHuo.setText("已处理[" + myGoDownModles.size() + "]");
            tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
            myAdapter.setTag(2);
        }

        // First call only: records startSize, fetches the existing codes and returns; GetXiangMa
        // calls this method again, and that second pass runs the completion check and the
        // first-entry notice.
        if (!isFirst) {
            startSize = myGoDownModles.size();
            isFirst = true;
            getXiangMa();
            return;
        }
        //全部处理完时提示确认
        if (ruOrChuModles.size() == 0) {
            // Reached on each rebuild that finds no pending lines, and a new confirm dialog is
            // built each time; its buttons are wired by lisnerItemRuOrChu.
            View view;
            Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
            view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
            lisnerItemRuOrChu(view, dialog);
            Display d = getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.9);
            dialog.getWindow().setAttributes(p);
        }

        // The first-entry notice appears after the codes have loaded, and only when the intent or
        // an earlier acceptance has not set booIsSao.
        if (!isFirst1) {
            isFirst1 = true;
            if (!booIsSao){
                showFirstDialog();
            }
        }
    }

    //防伪码
    public void setFistSecurity(String security_code, String security_code_tag) {
        // Mirrors a code added to the master line at position_info into the pending and done
        // copies with the same id and warehouse, by adding a new entry that carries the given code
        // and tag. It then recounts and reorders that copy's codes and refreshes the adapter's
        // dialog.
        for (int j = 0; j < ruOrChuModles.size(); j++) {
            // Pending copies are matched on whid and done copies on cangName, which holds the same
            // warehouse id.
            if (StringUtil.isSame(ruOrChuModles.get(j).id, myAllGoDownModles.get(position_info).id) && StringUtil.isSame(ruOrChuModles.get(j).whid, myAllGoDownModles.get(position_info).whid)) {
                GoDownXiangModle codeInfo = new GoDownXiangModle();
                codeInfo.security_code = security_code;
                codeInfo.security_code_tag = security_code_tag;
                ruOrChuModles.get(j).codeInfos.add(codeInfo);
                setXiangOrSecurityCode(ruOrChuModles.get(j).codeInfos);
                setXiangOrSecurityOrder(ruOrChuModles.get(j).codeInfos);
            }
        }
        for (int j = 0; j < myGoDownModles.size(); j++) {
            if (StringUtil.isSame(myGoDownModles.get(j).id, myAllGoDownModles.get(position_info).id) && StringUtil.isSame(myGoDownModles.get(j).cangName, myAllGoDownModles.get(position_info).whid)) {
                GoDownXiangModle codeInfo = new GoDownXiangModle();
                codeInfo.security_code = security_code;
                codeInfo.security_code_tag = security_code_tag;
                myGoDownModles.get(j).codeInfos.add(codeInfo);
                setXiangOrSecurityCode(myGoDownModles.get(j).codeInfos);
                setXiangOrSecurityOrder(myGoDownModles.get(j).codeInfos);
            }
        }
        myAdapter.notifyDataSetChangedAdapterdialog();
    }

    //扫描方式
    public void setFistSecurityYC() {
        // Makes the copies of the master line at position_info hold exactly the master's code
        // entries, by clearing each matching copy's list and adding the master's. Callers add to
        // or remove from the master first. It also sets isClick so that leaving asks to save.
        isClick = true;
        for (int j = 0; j < ruOrChuModles.size(); j++) {
            if (StringUtil.isSame(ruOrChuModles.get(j).id, myAllGoDownModles.get(position_info).id) && StringUtil.isSame(ruOrChuModles.get(j).whid, myAllGoDownModles.get(position_info).whid)) {
                ruOrChuModles.get(j).codeInfos.clear();
                ruOrChuModles.get(j).codeInfos.addAll(myAllGoDownModles.get(position_info).codeInfos);
            }
        }
        for (int j = 0; j < myGoDownModles.size(); j++) {
            if (StringUtil.isSame(myGoDownModles.get(j).id, myAllGoDownModles.get(position_info).id) && StringUtil.isSame(myGoDownModles.get(j).cangName, myAllGoDownModles.get(position_info).whid)) {
                myGoDownModles.get(j).codeInfos.clear();
                myGoDownModles.get(j).codeInfos.addAll(myAllGoDownModles.get(position_info).codeInfos);
            }
        }
        myAdapter.notifyDataSetChangedAdapterdialog();
    }

    //待处理转已处理
    public void getDaiGoYiDatas(int j) {
        // j indexes the pending list. The first master line with the same prodid and warehouse
        // gets picked = qty and remaining "0", and the rebuild moves it to done. If two lines
        // share a product and warehouse, the first one in master order is the one completed. The
        // size check keeps an empty pending list from being indexed.
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            if (ruOrChuModles.size() != 0 && StringUtil.isSame(ruOrChuModles.get(j).prodid, myAllGoDownModles.get(i).prodid) && StringUtil.isSame(ruOrChuModles.get(j).whid, myAllGoDownModles.get(i).whid)) {
                myAllGoDownModles.get(i).pickqtytemp = myAllGoDownModles.get(i).qty;
                myAllGoDownModles.get(i).daiJianQty = "0";
                getFirstDatas();
                return;
            }
        }
    }

    //已处理转待处理
    public void getYiGoDaiDatas(int j) {
        // j indexes the done list. The matching master line goes back to picked "0" and remaining
        // = qty, and its scanned codes are cleared, so the line restarts from zero once the
        // rebuild moves it to pending.
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            if (myGoDownModles.size() != 0 && StringUtil.isSame(myGoDownModles.get(j).peiId, myAllGoDownModles.get(i).prodid) && StringUtil.isSame(myGoDownModles.get(j).cangName, myAllGoDownModles.get(i).whid)) {
                myAllGoDownModles.get(i).pickqtytemp = "0";
                myAllGoDownModles.get(i).daiJianQty = myAllGoDownModles.get(i).qty;
                myAllGoDownModles.get(i).codeInfos.clear();
                getFirstDatas();
                return;
            }
        }
    }

    //全部

    public void getAllDatas(int j) {
        // j is used directly as an index into myAllGoDownModles, the list on the "all" tab. A done
        // line is reset (e.g. qty 3, picked 3 becomes picked "0", remaining "3", codes cleared)
        // and any other line is completed, then the lists are rebuilt.
        String pickqtytemp = myAllGoDownModles.get(j).pickqtytemp;
        String qty = myAllGoDownModles.get(j).qty;
        if (MyIntegerUtils.parseDouble(pickqtytemp) >= MyIntegerUtils.parseDouble(qty)) {//已完成
            myAllGoDownModles.get(j).daiJianQty = myAllGoDownModles.get(j).qty;
            myAllGoDownModles.get(j).pickqtytemp = "0";
            myAllGoDownModles.get(j).codeInfos.clear();
            getFirstDatas();
        } else {//未完成
            myAllGoDownModles.get(j).daiJianQty = "0";
            myAllGoDownModles.get(j).pickqtytemp = myAllGoDownModles.get(j).qty;
            getFirstDatas();
        }
    }

    /**
     * Pending-list index of the last matched line, which the one-tap complete button uses.
     */
    int nowSelectPosition;
    /**
     * Scratch list reused by getFirstDatas to collect the done lines it moves to the end of the
     * master.
     */
    List<RuOrChuGoDownModle> myAllGoDownModlesTemp;
    /**
     * Players for the add-one and subtract-one sounds are created once and reused for rapid scans,
     * and released in onDestroy; the other sounds create a new player each time.
     */
    MediaPlayer mpJIaYi;
    MediaPlayer mpJianYi;

    /**
     * Plain matching: the scan is normalised two ways, then searched in the pending list and after
     * that in the done list. The first matching line is handled and the method returns; if none
     * matches, error feedback follows. typed "sao" changes counts by one per scan, while "ok" only
     * shows the line's current state.
     */
    public void setTitleDatas(String scanCode, String typed, String security_code) {//标题更新

        String barcode = Constant.getBarcode(scanCode);
        String barcode2 = Constant.confirmPick(scanCode, this);

        for (int i = 0; i < ruOrChuModles.size(); i++) {
            // A line matches on barcode, prodcode, prodid or qr_barcode. The second candidate is
            // used only when it is non-empty, so an empty conversion cannot match lines whose
            // fields are empty.
            if (StringUtil.isSame(barcode, ruOrChuModles.get(i).barcode) || StringUtil.isSame(barcode, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode)) || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).prodid))) || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).qr_barcode))) ||

                    !StringUtil.isEmpty(barcode2) && StringUtil.isSame(barcode2, ruOrChuModles.get(i).barcode) || !StringUtil.isEmpty(barcode2) && StringUtil.isSame(barcode2, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode)) || !StringUtil.isEmpty(barcode2) && StringUtil.isSame(barcode2, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).prodid))) || !StringUtil.isEmpty(barcode2) && StringUtil.isSame(barcode2, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).qr_barcode)))) {
                // With a security code in add mode, a code already present anywhere in the bill
                // stops processing. Otherwise the new entry (tag 0) goes onto the master line with
                // the same id and warehouse, and setFistSecurity mirrors it into the copies.
                if (!StringUtil.isEmpty(security_code)) {//防伪码
                    if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
                        GoDownXiangModle codeInfo = new GoDownXiangModle();
                        codeInfo.security_code = security_code;
                        codeInfo.tag = 0;//防伪码
                        if (!getOrderSecurity(security_code)) {
                            return;
                        }
                        for (int k = 0; k < myAllGoDownModles.size(); k++) {
                            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(k).whid)) {
                                position_info = k;
                                myAllGoDownModles.get(position_info).codeInfos.add(codeInfo);
                                setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);
                                setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);
                            }
                        }
                        setFistSecurity(security_code, "");
                    } else if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                        // In delete mode only the master line matching this pending line is
                        // searched; the first entry with the code is removed and mirrored, and the
                        // labelled break skips the "not found" toast.
                        removeLoop:
                        for (int k = 0; k < myAllGoDownModles.size(); k++) {
                            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(k).whid)) {
                                for (int h = 0; h < myAllGoDownModles.get(k).codeInfos.size(); h++) {
                                    if (StringUtil.isSame(security_code, myAllGoDownModles.get(k).codeInfos.get(h).security_code)) {
                                        position_info = k;
                                        myAllGoDownModles.get(position_info).codeInfos.remove(h);
                                        setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);
                                        setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);
                                        setFistSecurityYC();
                                        break removeLoop;
                                    }
                                }
                                ToastUtil.showToast("此配件无此防伪码，无法删除!");
                                return;
                            }
                        }
                    }
                }
                nowSelectPosition = i;
                tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);
                //系列
                if (isChuOrRu.equals("out") && mUser != null && StringUtil.isSame(mUser.series_type, "1")) {
                    // For outbound bills when the user's series_type is "1", the one-tap complete
                    // button stays hidden while the toggle is visible in add or delete mode, so
                    // those lines must be counted by scans.
                    if (tv_addCases.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式") || StringUtil.isSame(tv_addCases.getText().toString(), "删除模式"))) {
                        tv_yiBuOk.setVisibility(View.GONE);
                    } else {
                        tv_yiBuOk.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_yiBuOk.setVisibility(View.VISIBLE);
                }
                lr_saoVisible.setVisibility(View.VISIBLE);
                // Each scan moves one unit, e.g. remaining 3 and picked 2 become 2 and 3 in add
                // mode ("正确"), while remaining 1 reaches 0 ("完成"). In delete mode the direction
                // reverses. A result outside both branches, such as deleting with picked 0, stores
                // nothing and only the adapter refresh and detail text below run.
                if (typed.equals("sao")) {
                    int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                    int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                    if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                        daiJian = daiJian + 1;
                        yiJian = yiJian - 1;
                    } else {
                        daiJian = daiJian - 1;
                        yiJian = yiJian + 1;
                    }

                    if (daiJian > 0 && yiJian >= 0) {//待检>0
                        isClick = true;
                        tv_okOrErr.setText("正确");
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);

                        if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            if (mpJianYi == null) {
                                mpJianYi = MediaPlayer.create(this, R.raw.jianyi);
                            }
                            mpJianYi.setLooping(false);
                            mpJianYi.start();
                        } else {
                            if (mpJIaYi == null) {
                                mpJIaYi = MediaPlayer.create(this, R.raw.jiayi);
                            }
                            mpJIaYi.setLooping(false);
                            mpJIaYi.start();
                        }

                        // Written to both the pending copy and the master; the master write is
                        // what survives the next rebuild.
                        ruOrChuModles.get(i).daiJianQty = daiJian + "";
                        ruOrChuModles.get(i).pickqtytemp = yiJian + "";

                        for (int k = 0; k < myAllGoDownModles.size(); k++) {
                            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(k).whid)) {
                                myAllGoDownModles.get(k).daiJianQty = daiJian + "";
                                myAllGoDownModles.get(k).pickqtytemp = yiJian + "";
                            }
                        }

                        tv_daJianNums.setText(daiJian + "");
                        setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                    } else if (daiJian == 0 && yiJian >= 0) {//待检=0
                        isClick = true;
                        tv_okOrErr.setText("完成");
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                        MediaPlayer mp = MediaPlayer.create(this, R.raw.wancheng);
                        mp.setLooping(false);
                        mp.start();

                        tv_yiBuOk.setVisibility(View.GONE);
                        lr_saoVisible.setVisibility(View.VISIBLE);

                        ruOrChuModles.get(i).daiJianQty = daiJian + "";
                        ruOrChuModles.get(i).pickqtytemp = yiJian + "";

                        for (int k = 0; k < myAllGoDownModles.size(); k++) {
                            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(k).whid)) {
                                myAllGoDownModles.get(k).daiJianQty = daiJian + "";
                                myAllGoDownModles.get(k).pickqtytemp = yiJian + "";
                            }
                        }

                        tv_daJianNums.setText(daiJian + "");
                        setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                        // Completes the line through getDaiGoYiDatas, which sets picked to qty and
                        // rebuilds, so the line moves to the done tab; the early return skips the
                        // detail text.
                        getDaiGoYiDatas(i);//扫码走
                        return;
                    }
                    myAdapter.notifyDataSetChanged();
                } else if (typed.equals("ok")) {
                    // Display only: shows the line's stored remaining and picked counts without
                    // changing them.
                    int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                    int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                    if (daiJian > 0) {//待检>0
                        tv_okOrErr.setText("正确");
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                        MediaPlayer mp = MediaPlayer.create(this, R.raw.sucess);
                        mp.setLooping(false);
                        mp.start();
                        //数据创建
                        tv_daJianNums.setText(daiJian + "");
                        setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                    } else if (daiJian == 0) {//待检=0
                        tv_okOrErr.setText("完成");
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                        MediaPlayer mp = MediaPlayer.create(this, R.raw.wancheng);
                        mp.setLooping(false);
                        mp.start();

                        tv_yiBuOk.setVisibility(View.GONE);

                        tv_daJianNums.setText(daiJian + "");
                        setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                        return;
                    }
                }
                //数据创建
                tv_peiName.setText(ruOrChuModles.get(i).prodname);
                tv_peiInfo.setText(ruOrChuModles.get(i).drowingno + "  " + ruOrChuModles.get(i).fitcar + "  " + ruOrChuModles.get(i).prodarea + "  " + ruOrChuModles.get(i).spec);
                if (isChuOrRu.equals("in")) {//入库
                    tv_isChuOrRu.setText("入仓");
                } else {
                    tv_isChuOrRu.setText("出仓");
                }
                tv_danHao.setText(danHao);
                tv_Cang.setText(cangName);
                return;
            }
        }


        // Second search, over the done list, with the same match rules on the done copy's renamed
        // fields.
        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (StringUtil.isSame(barcode, myGoDownModles.get(i).myBarcode) || StringUtil.isSame(barcode, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode)) || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).peiId))) || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).qr_barcode))) ||

                    !StringUtil.isEmpty(barcode2) && StringUtil.isSame(barcode2, myGoDownModles.get(i).myBarcode) || !StringUtil.isEmpty(barcode2) && StringUtil.isSame(barcode2, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode)) || !StringUtil.isEmpty(barcode2) && StringUtil.isSame(barcode2, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).peiId))) || !StringUtil.isEmpty(barcode2) && StringUtil.isSame(barcode2, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).qr_barcode)))) {
                // In effect a security code on a done line is only acted on in visible delete
                // mode, where its entry is removed; in add mode nothing is attached to a finished
                // line.
                if (!StringUtil.isEmpty(security_code)) {
                    if (!StringUtil.isEmpty(security_code)) {
                        if (!StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
                            if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                                removeLoop:
                                for (int k = 0; k < myAllGoDownModles.size(); k++) {
                                    if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(k).whid)) {
                                        for (int h = 0; h < myAllGoDownModles.get(k).codeInfos.size(); h++) {
                                            if (StringUtil.isSame(security_code, myAllGoDownModles.get(k).codeInfos.get(h).security_code)) {
                                                position_info = k;
                                                myAllGoDownModles.get(k).codeInfos.remove(h);
                                                setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);
                                                setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);
                                                setFistSecurity(security_code, "");
                                                isClick = true;
                                                break removeLoop;
                                            }
                                        }
                                        ToastUtil.showToast("此配件无此防伪码，无法删除!");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);
                tv_yiBuOk.setVisibility(View.GONE);
                lr_saoVisible.setVisibility(View.VISIBLE);
                //非有防伪码 或者模式一致,取值相减
                if (typed.equals("sao")) {
                    // In delete mode a scan gives back one unit, e.g. qty 4 with picked 4 becomes
                    // picked 3 and remaining 1. The counts are written to the copy and the master,
                    // and the rebuild moves the line back to pending.
                    int daiJian = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);
                    int yiJian = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);
                    if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                        daiJian = daiJian + 1;
                        yiJian = yiJian - 1;
                        isClick = true;

                        myGoDownModles.get(i).daiJianNums = daiJian + "";
                        myGoDownModles.get(i).YiJianNums = yiJian + "";

                        for (int k = 0; k < myAllGoDownModles.size(); k++) {
                            if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(k).whid)) {
                                myAllGoDownModles.get(k).daiJianQty = daiJian + "";
                                myAllGoDownModles.get(k).pickqtytemp = yiJian + "";
                            }
                        }
                        tv_daJianNums.setText(daiJian + "");
                        if (myGoDownModles != null && myGoDownModles.size() > i) {
                            setXiangNums(yiJian + "", myGoDownModles.get(i).codeInfos);
                        }
                        getFirstDatas();
                    }
                    // Delete mode plays the subtract sound. Otherwise a scan on a done line is
                    // over quantity, shown when getOrderSecurity does not report the code as a
                    // duplicate (it shows its own duplicate warning).
                    if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {

                        if (mpJianYi == null) {
                            mpJianYi = MediaPlayer.create(this, R.raw.jianyi);
                        }
                        mpJianYi.setLooping(false);
                        mpJianYi.start();
                        tv_okOrErr.setText("正确");
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                    } else if (getOrderSecurity(security_code)) {
                        tv_okOrErr.setText("超量");
                        tv_yiBuOk.setVisibility(View.GONE);
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                        VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                        MediaPlayer mp = MediaPlayer.create(this, R.raw.beep);
                        mp.setLooping(false);
                        mp.start();
                    }
                    // After the rebuild in delete mode the done list may be shorter than i, so the
                    // size checks guard each access to it.
                    tv_daJianNums.setText(daiJian + "");
                    if (myGoDownModles != null && myGoDownModles.size() > i) {
                        setXiangNums(yiJian + "", myGoDownModles.get(i).codeInfos);
                    }
                } else if (typed.equals("ok")) {
                    int daiJian = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);
                    int yiJian = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);
                    if (daiJian > 0) {//待检>0
                        tv_okOrErr.setText("正确");
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                        MediaPlayer mp = MediaPlayer.create(this, R.raw.sucess);
                        mp.setLooping(false);
                        mp.start();

                        tv_daJianNums.setText(daiJian + "");
                        setXiangNums(yiJian + "", myGoDownModles.get(i).codeInfos);
                    } else if (daiJian == 0) {//待检=0
                        tv_okOrErr.setText("完成");
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                        MediaPlayer mp = MediaPlayer.create(this, R.raw.wancheng);
                        mp.setLooping(false);
                        mp.start();

                        tv_yiBuOk.setVisibility(View.GONE);

                        tv_daJianNums.setText(daiJian + "");
                        setXiangNums(yiJian + "", myGoDownModles.get(i).codeInfos);
                    }
                }
                //布局更新
                if (myGoDownModles != null && myGoDownModles.size() > i) {
                    tv_peiName.setText(myGoDownModles.get(i).peiName);
                    tv_peiInfo.setText(myGoDownModles.get(i).tuHao + "  " + myGoDownModles.get(i).cheXing + "  " + myGoDownModles.get(i).adress + "  " + myGoDownModles.get(i).guiGe);
                }

                if (isChuOrRu.equals("in")) {//入库
                    tv_isChuOrRu.setText("入仓");
                } else {
                    tv_isChuOrRu.setText("出仓");
                }
                tv_danHao.setText(danHao);
                tv_Cang.setText(cangName);
                return;
            }
        }
        // No line matched: "ok" only hides the panel, while a scan gives error vibration, sound
        // and text. Both clear the warehouse label and show a toast.
        if (typed.equals("ok")) {//数据为空
            lr_saoVisible.setVisibility(View.GONE);
        } else {
            lr_saoVisible.setVisibility(View.VISIBLE);
            tv_daiJianHuoJia.setText("");
            tv_daJianNums.setText("");
            tv_yiJianNums.setText("");
            tv_okOrErr.setText("错误");
            //风险
            tv_yiBuOk.setVisibility(View.GONE);
            VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200, 200, 200}, false);
            MediaPlayer mp = MediaPlayer.create(this, R.raw.cuowu);
            mp.setLooping(false);
            mp.start();
            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_shenRed));
            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
            tv_peiName.setText("");
            tv_peiInfo.setText("");
        }
        if (isChuOrRu.equals("in")) {//入仓
            tv_isChuOrRu.setText("入仓");
        } else {
            tv_isChuOrRu.setText("出仓");
        }
        tv_danHao.setText(danHao);
        tv_Cang.setText("");
        ToastUtil.showToast("待拣货无此配件信息");
    }


    /**
     * Set by any scan, swipe or button that changes counts or codes; back() then offers to save
     * instead of finishing.
     */
    boolean isClick;

    /**
     * Matches a resolved part only by drawing number. The barcode and quantity sit in one-element
     * arrays so that the dialog callback can replace them after a lookup. The quantity passes
     * through subZeroAndDot before parsing, e.g. "2.0" becomes 2.
     */
    public void setTitleDatasYuCai(YCModel model, String security_code) {//标题更新
        String[] barcode = {model.barcode};
        String drawingno = model.drawingno;
        String prodmarkcode = model.prodmarkcode;
        String vendorthreecode = model.vendorthreecode;
        int[] in_qty = {MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(model.qty))};
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            if (StringUtil.isSame(drawingno, ruOrChuModles.get(i).drowingno)) {
                // Security-code path: add mode attaches the entry (tag 2, carrying the drawing
                // number, barcode and codes) when the part quantity fits the remaining amount,
                // e.g. remaining 3 with qty 2 attaches and qty 5 does nothing. This path changes
                // code lists only, not the counts.
                if (!StringUtil.isEmpty(security_code)) {//防伪码
                    int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                    int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                    GoDownXiangModle codeInfo = new GoDownXiangModle();
                    codeInfo.security_code = security_code;
                    codeInfo.drawingno = drawingno;
                    codeInfo.barcode = barcode[0];
                    codeInfo.prodmarkcode = prodmarkcode;
                    codeInfo.vendorthreecode = vendorthreecode;
                    codeInfo.tag = 2;
                    if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
                        if (!getOrderSecurity(security_code)) {
                            return;
                        }
                        daiJian = daiJian - in_qty[0];
                        yiJian = in_qty[0];
                        if (daiJian >= 0) {
                            MobclickAgent.onEvent(this, "warehouse_out_ycscan_security", UmengparameterUtils.setParameter());
                            StatService.onEvent(this, "warehouse_out_ycscan_security", "warehouse_out_ycscan_security", 1, UmengparameterUtils.setParameter());
                            for (int k = 0; k < myAllGoDownModles.size(); k++) {
                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(k).whid)) {
                                    position_info = k;
                                    myAllGoDownModles.get(position_info).codeInfos.add(codeInfo);
                                }
                            }
                            setFistSecurityYC();
                        }
                    } else if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                        // Removal is tried only when the line has picked units; the first entry
                        // with the same security code on the matching master line is removed and
                        // mirrored.
                        if (yiJian > 0) {
                            for (int k = 0; k < myAllGoDownModles.size(); k++) {
                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(k).whid)) {
                                    for (int h = 0; h < myAllGoDownModles.get(k).codeInfos.size(); h++) {
                                        if (StringUtil.isSame(security_code, myAllGoDownModles.get(k).codeInfos.get(h).security_code)) {
                                            position_info = k;
                                            myAllGoDownModles.get(k).codeInfos.remove(h);
                                            setFistSecurityYC();
                                            return;
                                        }
                                    }
                                    ToastUtil.showToast("此配件无此防伪码，无法删除!");
                                    return;
                                }
                            }
                        }
                    }
                } else {//条码
                    // Barcode path: the barcode is stored both as security_code and as barcode, so
                    // the duplicate checks and delete searches on either field find the entry.
                    int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                    int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                    GoDownXiangModle codeInfo = new GoDownXiangModle();
                    codeInfo.drawingno = drawingno;
                    codeInfo.security_code = barcode[0];
                    codeInfo.barcode = barcode[0];
                    codeInfo.prodmarkcode = prodmarkcode;
                    codeInfo.vendorthreecode = vendorthreecode;
                    codeInfo.tag = 2;
                    int finalI = i;
                    int finalDaiJian = daiJian;
                    int finalYiJian = yiJian;
                    // A barcode of at least 27 characters that lacks a processing number or a
                    // three-character vendor code goes through setProdMarkCodeDialog first; a
                    // successful lookup replaces the quantity and barcode with the returned part's
                    // before setYcCodeMethod runs.
                    if (!StringUtil.isEmpty(barcode[0]) && barcode[0].length() >= 27 && (StringUtil.isEmpty(codeInfo.prodmarkcode) || StringUtil.isEmpty(codeInfo.vendorthreecode))) {//扫码输入加工编号和三编码
                        setProdMarkCodeDialog(i, codeInfo, new YCCodeInterface() {
                            @Override
                            public void sucess(GoDownXiangModle codeInfo, YuCaiModel ycModel) {
                                if (ycModel != null) {
                                    int i1 = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(ycModel.qty));
                                    in_qty[0] = i1;
                                    barcode[0] = ycModel.barcode;
                                    codeInfo.barcode = ycModel.barcode;
                                }
                                // The counts captured when the scan happened are passed on;
                                // setYcCodeMethod reads the stored counts again before it changes
                                // them.
                                setYcCodeMethod(barcode[0], finalDaiJian, in_qty[0], finalI, finalYiJian, codeInfo);
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    } else {//非加工编号的   用本身码操作
                        setYcCodeMethod(barcode[0], finalDaiJian, in_qty[0], finalI, finalYiJian, codeInfo);
                    }
                }
                // Only the first pending line with this drawing number is handled.
                return;
            }
        }

        // Done lines are searched by tuHao, the done copy's name for the drawing number.
        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (StringUtil.isSame(drawingno, myGoDownModles.get(i).tuHao)) {
                // A security code on a done line is acted on only in delete mode, where its entry
                // is removed from the master and mirrored.
                if (!StringUtil.isEmpty(security_code)) {//防伪码
                    if (!StringUtil.isEmpty(security_code)) {
                        if (!StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
                            if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                                removeLoop:
                                for (int k = 0; k < myAllGoDownModles.size(); k++) {
                                    if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(k).whid)) {
                                        for (int h = 0; h < myAllGoDownModles.get(k).codeInfos.size(); h++) {
                                            if (StringUtil.isSame(security_code, myAllGoDownModles.get(k).codeInfos.get(h).security_code)) {
                                                position_info = k;
                                                myAllGoDownModles.get(k).codeInfos.remove(h);
                                                setFistSecurityYC();
                                                break removeLoop;
                                            }
                                        }
                                        ToastUtil.showToast("此配件无此防伪码，无法删除!");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else {//非防伪码 删除时使用
                    // Without a security code, delete mode removes the first entry whose
                    // security_code or barcode equals the scanned barcode; the lookup code shown
                    // in the toast is not found otherwise.
                    if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                        removeLoop:
                        for (int k = 0; k < myAllGoDownModles.size(); k++) {
                            if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(k).whid)) {
                                for (int h = 0; h < myAllGoDownModles.get(k).codeInfos.size(); h++) {
                                    if (StringUtil.isSame(barcode[0], myAllGoDownModles.get(k).codeInfos.get(h).security_code) || StringUtil.isSame(barcode[0], myAllGoDownModles.get(k).codeInfos.get(h).barcode)) {
                                        position_info = k;
                                        myAllGoDownModles.get(k).codeInfos.remove(h);
                                        setFistSecurityYC();
                                        break removeLoop;
                                    }
                                }
                                ToastUtil.showToast("此配件无此防伪码，无法删除!");
                                return;
                            }
                        }
                    }
                }
                tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);
                tv_yiBuOk.setVisibility(View.GONE);
                lr_saoVisible.setVisibility(View.VISIBLE);
                int daiJian = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);
                int yiJian = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);
                // Delete mode gives back the part quantity, e.g. picked 4 and qty 2 become picked
                // 2 and remaining + 2; the rebuild then moves the line to pending.
                if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                    daiJian = daiJian + in_qty[0];
                    yiJian = yiJian - in_qty[0];

                    myGoDownModles.get(i).daiJianNums = daiJian + "";
                    myGoDownModles.get(i).YiJianNums = yiJian + "";

                    for (int k = 0; k < myAllGoDownModles.size(); k++) {
                        if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(k).whid)) {
                            myAllGoDownModles.get(k).daiJianQty = daiJian + "";
                            myAllGoDownModles.get(k).pickqtytemp = yiJian + "";
                        }
                    }
                    tv_daJianNums.setText(daiJian + "");
                    if (myGoDownModles != null && myGoDownModles.size() > i) {
                        setXiangNums(yiJian + "", myGoDownModles.get(i).codeInfos);
                    }
                    getFirstDatas();
                }
                /**
                 * 删除模式
                 * */
                if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                    // Delete mode plays the subtract sound; in add mode a done line reports over
                    // quantity unless getOrderSecurity finds a duplicate.
                    if (mpJianYi == null) {
                        mpJianYi = MediaPlayer.create(this, R.raw.jianyi);
                    }
                    mpJianYi.setLooping(false);
                    mpJianYi.start();
                    tv_okOrErr.setText("正确");
                } else if (getOrderSecurity(security_code)) {
                    tv_okOrErr.setText("超量");
                    tv_yiBuOk.setVisibility(View.GONE);
                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                    VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                    MediaPlayer mp = MediaPlayer.create(this, R.raw.beep);
                    mp.setLooping(false);
                    mp.start();
                }
                tv_daJianNums.setText(daiJian + "");
                if (myGoDownModles != null && myGoDownModles.size() > i) {
                    setXiangNums(yiJian + "", myGoDownModles.get(i).codeInfos);
                }
                //布局更新
                if (myGoDownModles != null && myGoDownModles.size() > i) {
                    tv_peiName.setText(myGoDownModles.get(i).peiName);
                    tv_peiInfo.setText(myGoDownModles.get(i).tuHao + "  " + myGoDownModles.get(i).cheXing + "  " + myGoDownModles.get(i).adress + "  " + myGoDownModles.get(i).guiGe);
                }

                if (isChuOrRu.equals("in")) {//入库
                    tv_isChuOrRu.setText("入仓");
                } else {
                    tv_isChuOrRu.setText("出仓");
                }
                tv_danHao.setText(danHao);
                tv_Cang.setText(cangName);
                return;
            }
        }
        //数据为空
        lr_saoVisible.setVisibility(View.VISIBLE);
        // No line matched the drawing number: error vibration, sound and text, with the detail
        // fields cleared.
        tv_daiJianHuoJia.setText("");
        tv_daJianNums.setText("");
        tv_yiJianNums.setText("");
        tv_okOrErr.setText("错误");
        //风险
        tv_yiBuOk.setVisibility(View.GONE);
        VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200, 200, 200}, false);
        MediaPlayer mp = MediaPlayer.create(this, R.raw.cuowu);
        mp.setLooping(false);
        mp.start();
        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_shenRed));
        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
        tv_peiName.setText("");
        tv_peiInfo.setText("");
        if (isChuOrRu.equals("in")) {//入仓
            tv_isChuOrRu.setText("入仓");
        } else {
            tv_isChuOrRu.setText("出仓");
        }
        tv_danHao.setText(danHao);
        tv_Cang.setText("");
        ToastUtil.showToast("待拣货无此配件信息");
    }


    /**
     * Applies a part barcode with quantity qty to the pending line at nowSelectPosition. Add mode
     * rejects barcodes already in the bill and attaches codeInfo when qty fits the remaining
     * amount; delete mode removes the matching entry when the line has picked units. The stored
     * counts are then read again and moved by qty.
     */
    public void setYcCodeMethod(String barcode, int daiJian, int qty, int nowSelectPosition, int yiJian, GoDownXiangModle codeInfo) {
        if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
            if (!getOrderBarcode(barcode)) {
                return;
            }
            // Only decides whether the entry is attached; e.g. remaining 1 and qty 2 give -1, so
            // nothing is attached, and the count step below reports over quantity.
            daiJian = daiJian - qty;
            yiJian = qty;
            if (daiJian >= 0) {
                MobclickAgent.onEvent(this, "warehouse_out_ycscan_barcode", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "warehouse_out_ycscan_barcode", "warehouse_out_ycscan_barcode", 1, UmengparameterUtils.setParameter());
                for (int k = 0; k < myAllGoDownModles.size(); k++) {
                    if (StringUtil.isSame(ruOrChuModles.get(nowSelectPosition).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(nowSelectPosition).whid, myAllGoDownModles.get(k).whid)) {
                        position_info = k;
                        myAllGoDownModles.get(position_info).codeInfos.add(codeInfo);
                    }
                }
                setFistSecurityYC();
            }
        } else if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
            // With picked 0 removal is skipped; the count step then makes picked negative and
            // lands in the over-quantity branch without storing anything.
            if (yiJian > 0) {
                removeLoop:
                for (int k = 0; k < myAllGoDownModles.size(); k++) {
                    if (StringUtil.isSame(ruOrChuModles.get(nowSelectPosition).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(nowSelectPosition).whid, myAllGoDownModles.get(k).whid)) {
                        for (int h = 0; h < myAllGoDownModles.get(k).codeInfos.size(); h++) {
                            if (StringUtil.isSame(barcode, myAllGoDownModles.get(k).codeInfos.get(h).barcode) || StringUtil.isSame(barcode, myAllGoDownModles.get(k).codeInfos.get(h).security_code)) {
                                position_info = k;
                                myAllGoDownModles.get(k).codeInfos.remove(h);
                                setFistSecurityYC();
                                break removeLoop;
                            }
                        }
                        ToastUtil.showToast("此配件无此条码，无法删除!");
                        return;
                    }
                }
            }
        }
        // Stored so the one-tap complete button acts on this line.
        this.nowSelectPosition = nowSelectPosition;
        tv_daiJianHuoJia.setText(ruOrChuModles.get(nowSelectPosition).stkid);
        //系列
        if (isChuOrRu.equals("out") && mUser != null && StringUtil.isSame(mUser.series_type, "1")) {
            if (tv_addCases.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式") || StringUtil.isSame(tv_addCases.getText().toString(), "删除模式"))) {
                tv_yiBuOk.setVisibility(View.GONE);
            } else {
                tv_yiBuOk.setVisibility(View.VISIBLE);
            }
        } else {
            tv_yiBuOk.setVisibility(View.VISIBLE);
        }
        lr_saoVisible.setVisibility(View.VISIBLE);
        // Recomputed from the stored counts, e.g. remaining 5, picked 0 and qty 2 in add mode give
        // 3 and 2; remaining 2 and qty 2 give 0, which completes the line.
        daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(nowSelectPosition).daiJianQty);
        yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(nowSelectPosition).pickqtytemp);
        if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
            daiJian = daiJian + qty;
            yiJian = yiJian - qty;
        } else {
            daiJian = daiJian - qty;
            yiJian = yiJian + qty;
        }
        if (daiJian > 0 && yiJian >= 0) {//待检>0
            isClick = true;
            tv_okOrErr.setText("正确");
            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
            if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                if (mpJianYi == null) {
                    mpJianYi = MediaPlayer.create(this, R.raw.jianyi);
                }
                mpJianYi.setLooping(false);
                mpJianYi.start();
            } else {
                if (mpJIaYi == null) {
                    mpJIaYi = MediaPlayer.create(this, R.raw.jiayi);
                }
                mpJIaYi.setLooping(false);
                mpJIaYi.start();
            }
            tv_daJianNums.setText(daiJian + "");
            setXiangNums(yiJian + "", ruOrChuModles.get(nowSelectPosition).codeInfos);
            // Written to the copy and the master so the counts survive the next rebuild.
            ruOrChuModles.get(nowSelectPosition).daiJianQty = daiJian + "";
            ruOrChuModles.get(nowSelectPosition).pickqtytemp = yiJian + "";

            for (int k = 0; k < myAllGoDownModles.size(); k++) {
                if (StringUtil.isSame(ruOrChuModles.get(nowSelectPosition).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(nowSelectPosition).whid, myAllGoDownModles.get(k).whid)) {
                    myAllGoDownModles.get(k).daiJianQty = daiJian + "";
                    myAllGoDownModles.get(k).pickqtytemp = yiJian + "";
                }
            }
        } else if (daiJian == 0 && yiJian >= 0) {//待检=0
            isClick = true;
            tv_okOrErr.setText("完成");
            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
            MediaPlayer mp = MediaPlayer.create(this, R.raw.wancheng);
            mp.setLooping(false);
            mp.start();
            tv_yiBuOk.setVisibility(View.GONE);
            lr_saoVisible.setVisibility(View.VISIBLE);
            tv_daJianNums.setText(daiJian + "");
            setXiangNums(yiJian + "", ruOrChuModles.get(nowSelectPosition).codeInfos);
            ruOrChuModles.get(nowSelectPosition).daiJianQty = daiJian + "";
            ruOrChuModles.get(nowSelectPosition).pickqtytemp = yiJian + "";

            for (int k = 0; k < myAllGoDownModles.size(); k++) {
                if (StringUtil.isSame(ruOrChuModles.get(nowSelectPosition).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(nowSelectPosition).whid, myAllGoDownModles.get(k).whid)) {
                    myAllGoDownModles.get(k).daiJianQty = daiJian + "";
                    myAllGoDownModles.get(k).pickqtytemp = yiJian + "";
                }
            }
            // Sets picked to qty and rebuilds, moving the finished line to the done tab.
            getDaiGoYiDatas(nowSelectPosition);
            return;
        } else {//超量
            tv_okOrErr.setText("超量");
            tv_yiBuOk.setVisibility(View.GONE);
            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
            VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
            MediaPlayer mp = MediaPlayer.create(this, R.raw.beep);
            mp.setLooping(false);
            mp.start();
            lr_saoVisible.setVisibility(View.VISIBLE);
            tv_daJianNums.setText("" + ruOrChuModles.get(nowSelectPosition).daiJianQty);
            setXiangNums(ruOrChuModles.get(nowSelectPosition).pickqtytemp, ruOrChuModles.get(nowSelectPosition).codeInfos);
        }
        //数据创建
        myAdapter.notifyDataSetChanged();
        tv_peiName.setText(ruOrChuModles.get(nowSelectPosition).prodname);
        tv_peiInfo.setText(ruOrChuModles.get(nowSelectPosition).drowingno + "  " + ruOrChuModles.get(nowSelectPosition).fitcar + "  " + ruOrChuModles.get(nowSelectPosition).prodarea + "  " + ruOrChuModles.get(nowSelectPosition).spec);
        if (isChuOrRu.equals("in")) {//入库
            tv_isChuOrRu.setText("入仓");
        } else {
            tv_isChuOrRu.setText("出仓");
        }
        tv_danHao.setText(danHao);
        tv_Cang.setText(cangName);
    }

    // 条码 没有绑定加工编号/三编码配件
    public void setNullProdYcDialog(String barcode) {
        // For a barcode no part lookup recognises, lists every pending line and lets the user
        // choose one. The barcode is then treated as that line's part with a default quantity of
        // 1, after setProdMarkCodeDialog.
        View view;
        Dialog dialogHandleYC = new Dialog(this, R.style.Theme_Transparent);
        view = LayoutInflater.from(this).inflate(R.layout.dialog_u_yc_nullcode, null);
        dialogHandleYC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandleYC.setContentView(view);
        Display d = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogHandleYC.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        dialogHandleYC.getWindow().setAttributes(p);
        ListView lv_nullCode = view.findViewById(R.id.lv_nullCode);
        // Each time the dialog opens, the selection flags on the shared pending objects are
        // cleared and the adapter's list is refilled.
        nullCodeList.clear();
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            ruOrChuModles.get(i).isSelect = false;
            nullCodeList.add(ruOrChuModles.get(i));
        }
        lv_nullCode.setAdapter(myNullCodeAdapter);
        TextView tv_select = view.findViewById(R.id.tv_select);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        // The dialog shows only when there is something to choose; with no pending lines there is
        // a toast instead.
        if (dialogHandleYC != null && !dialogHandleYC.isShowing() && !isFinishing() && nullCodeList.size() != 0) {
            dialogHandleYC.show();
        } else if (nullCodeList.size() == 0) {
            ToastUtil.showToast(this, "暂无匹配列表");
        }
        lv_nullCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: only the tapped row keeps isSelect.
                for (int i = 0; i < nullCodeList.size(); i++) {
                    RuOrChuGoDownModle codeInfo = nullCodeList.get(i);
                    if (position == i) {
                        codeInfo.isSelect = true;//单选
                    } else {
                        codeInfo.isSelect = false;
                    }
                }
                myNullCodeAdapter.notifyDataSetChanged();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int j = 0; j < nullCodeList.size(); j++) {
                    if (nullCodeList.get(j).isSelect) {
                        GoDownXiangModle codeInfo = new GoDownXiangModle();
                        codeInfo.barcode = codeInfo.security_code = barcode;
                        codeInfo.tag = 2;
                        int daiJian = 0;
                        int yiJian = 0;
                        int itemp = 0;
                        // Finds the pending index of the selected row by id and warehouse and
                        // reads its counts and drawing number for the entry.
                        for (int a = 0; a < ruOrChuModles.size(); a++) {
                            for (int k = 0; k < nullCodeList.size(); k++) {
                                if (nullCodeList.get(k).isSelect && StringUtil.isSame(ruOrChuModles.get(a).id, nullCodeList.get(k).id) && StringUtil.isSame(ruOrChuModles.get(a).whid, nullCodeList.get(k).whid)) {
                                    daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(a).daiJianQty);
                                    yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(a).pickqtytemp);
                                    codeInfo.drawingno = ruOrChuModles.get(a).drowingno;
                                    itemp = a;
                                }
                            }
                        }
                        // Default quantity of one unit, replaced by the quantity the
                        // processing-number lookup returns when it finds a part.
                        int[] in_qty = {1};
                        String[] barCode = {barcode};
                        int finalDaiJian = daiJian;
                        int finalITemp = itemp;
                        int finalYiJian = yiJian;
                        setProdMarkCodeDialog(itemp, codeInfo, new YCCodeInterface() {
                            @Override
                            public void sucess(GoDownXiangModle codeInfo, YuCaiModel ycModel) {
                                if (ycModel != null) {
                                    int i1 = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(ycModel.qty));
                                    in_qty[0] = i1;
                                    barCode[0] = ycModel.barcode;
                                    codeInfo.barcode = ycModel.barcode;
                                }
                                setYcCodeMethod(barCode[0], finalDaiJian, in_qty[0], finalITemp, finalYiJian, codeInfo);
                                // The chooser closes after the entry is applied, or when the code
                                // dialog is cancelled.
                                if (dialogHandleYC != null) {
                                    dialogHandleYC.dismiss();
                                }
                            }

                            @Override
                            public void failue() {
                                if (dialogHandleYC != null) {
                                    dialogHandleYC.dismiss();
                                }
                            }
                        });
                        return;
                    }
                }
                //无选择
                ToastUtil.showToast(YCGodownActivity.this, "还未指定任何的配件!");
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandleYC.dismiss();
            }
        });
    }

    /**
     * Asks for the vendor three-character code and, unless the pending line at i has ycflag "1",
     * the processing number. After validation it looks the part up; a failed lookup still calls
     * yc.sucess with a null model, so the scan goes on with the original barcode and quantity, and
     * only cancel calls yc.failue.
     */
    public void setProdMarkCodeDialog(int i, GoDownXiangModle codeInfo, YCCodeInterface yc) {
        View view;
        Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        view = LayoutInflater.from(this).inflate(R.layout.dialog_u_yc_markcode, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display d = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(p);
        EditText et_vendorCode = view.findViewById(R.id.et_vendorCode);
        EditText et_prodMarkCode = view.findViewById(R.id.et_prodMarkCode);
        LinearLayout lr_vendorCode = view.findViewById(R.id.lr_vendorCode);
        LinearLayout lr_prodMarkCode = view.findViewById(R.id.lr_prodMarkCode);
        TextView tv_prodCode = view.findViewById(R.id.tv_prodCode);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        /**
         * 提前填入已有的三位码和加工编号
         */
        et_vendorCode.setText(StringUtil.parseEmpty(codeInfo.vendorthreecode));
        et_prodMarkCode.setText(StringUtil.parseEmpty(codeInfo.prodmarkcode));
        // i is checked against the pending size before it is used; out of range leaves the product
        // code and flag empty.
        tv_prodCode.setText(ruOrChuModles != null && ruOrChuModles.size() >= i + 1 ? ruOrChuModles.get(i).prodcode : "");
        String ycflag = (ruOrChuModles != null && ruOrChuModles.size() >= i + 1) ? StringUtil.parseEmpty(ruOrChuModles.get(i).ycflag) : "";
        if (StringUtil.isSame(ycflag, "1")) {
            lr_vendorCode.setVisibility(View.VISIBLE);
            lr_prodMarkCode.setVisibility(View.GONE);
        } else {
            lr_vendorCode.setVisibility(View.VISIBLE);
            lr_prodMarkCode.setVisibility(View.VISIBLE);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ycflag = (ruOrChuModles != null && ruOrChuModles.size() >= i + 1) ? StringUtil.parseEmpty(ruOrChuModles.get(i).ycflag) : "";
                if (StringUtil.isSame(ycflag, "1")) {
                    // ycflag "1" requires only the vendor code; otherwise both fields must be
                    // non-empty.
                    if (StringUtil.isEmpty(et_vendorCode.getText().toString())) {
                        ToastUtil.showToast(YCGodownActivity.this, "三位码不能为空!");
                        return;
                    }
                } else {
                    if (StringUtil.isEmpty(et_vendorCode.getText().toString()) || StringUtil.isEmpty(et_prodMarkCode.getText().toString())) {
                        ToastUtil.showToast(YCGodownActivity.this, "三位码或加工编号不能为空!");
                        return;
                    }
                }
                // The vendor code must pass StringUtil.isMatchesOrLetter, whose message asks for
                // letters and digits.
                if (!StringUtil.isMatchesOrLetter(StringUtil.parseEmpty(et_vendorCode.getText().toString()))) {
                    ToastUtil.showToast(YCGodownActivity.this, "三位码只能输入字母加数字组合哦!");
                    return;
                }
                codeInfo.vendorthreecode = et_vendorCode.getText().toString();
                // The processing-number field is read even when hidden, so it carries whatever was
                // prefilled.
                codeInfo.prodmarkcode = et_prodMarkCode.getText().toString();

                getIsProdMarkCode(codeInfo, new IsProdMarkCode() {
                    @Override
                    public void sucess(YuCaiModel model) {
                        yc.sucess(codeInfo, model);
                        dialogHandle.dismiss();
                    }

                    @Override
                    public void failue() {
                        yc.sucess(codeInfo, null);
                        dialogHandle.dismiss();
                    }
                });
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yc.failue();
                dialogHandle.dismiss();
            }
        });
    }

    /**
     * Result of the processing-number lookup: a part on a match, failue when nothing matches or
     * the request fails.
     */
    public interface IsProdMarkCode {
        void sucess(YuCaiModel model);

        void failue();
    }

    /**
     * Looks up a part by drawing number, processing number and vendor code at a fixed host. The
     * callback sits in a single field, so a second call before the first reply replaces the first
     * caller's callback.
     */
    public void getIsProdMarkCode(GoDownXiangModle codeInfo, IsProdMarkCode is) {
        showLoadDialog();
        isProdMarkCode = is;
        Paramats paramats = new Paramats("DmsEpcAction.GetBarcodeInfoByProdMarkCode", mUser.rentid);
        paramats.setParameter("drawingNo", codeInfo.drawingno);
        paramats.setParameter("prodMarkCode", codeInfo.prodmarkcode);
        paramats.setParameter("vendorThreeCode", codeInfo.vendorthreecode);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetIsProdMarkCode(this));
        apiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    IsProdMarkCode isProdMarkCode;

    /**
     * Uses the first row of the "dt" table; an empty reply or a failed request calls failue, and
     * the failure path also shows the server message.
     */
    private class GetIsProdMarkCode extends DefaultHttpCallback {
        public GetIsProdMarkCode(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(data, ReturnValue.class);
            List<YuCaiModel> list = rv.getPersons("dt", YuCaiModel.class);
            if (list == null || list.size() == 0) {
                //无返回值 走返回
                isProdMarkCode.failue();
            } else {
                YuCaiModel model = list.get(0);
                //匹配到 走返回
                isProdMarkCode.sucess(model);
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            isProdMarkCode.failue();
            ReturnValue rv = GsonUtil.getPerson(error, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Fills the completion dialog with the source bill number and partner name. The confirm button
     * sends the inbound or outbound confirm action; a tap while a request is in flight only shows
     * the loading dialog again.
     */
    public void lisnerItemRuOrChu(View view, final Dialog dialog) {
        TextView tv_is = view.findViewById(R.id.tv_is);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_refbillcode = view.findViewById(R.id.tv_refbillcode);
        tv_refbillcode.setText("来源单号:" + refbillcode + "    对象:" + gongName);
        if (isChuOrRu.equals("in")) {//入库
            tv_ok.setText("确定入仓");
            tv_is.setText(getResources().getString(R.string.meng_info14_1));
        } else {
            tv_ok.setText("确定出仓");
            tv_is.setText(getResources().getString(R.string.meng_info14));
        }
        tv_cancle.setText("取消");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isButtonClick) {
                    isButtonClick = false;
                    if ("in".equals(isChuOrRu)) {
                        chuOrRuOk("StockInAction.ScanConfirmStockIn", dialog);
                    } else {
                        chuOrRuOk("StockOutAction.ScanConfirmStockOut", dialog);
                    }
                } else {
                    showLoadDialog();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*确认入仓 出仓*/
    public void chuOrRuOk(String nodeName, final Dialog dialog) {
        // Sends the final counts. "table" holds one entry per line (product code, picked, bill
        // id), done lines first. Outbound bills also send the box codes, the security codes and
        // the part-barcode details gathered from every line's code entries.
        showLoadDialog();
        Paramats paramats = new Paramats(nodeName, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", mid);
        paramats.setParameter("wqty", wqty);
        paramats.setParameter("pqty", pqty);

        paramats.setParameter("checker", mUser.username);//审核人
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", danHao);

        List<MyGoDownBCModle> listGodown = new ArrayList<>();
        for (int i = 0; i < myGoDownModles.size(); i++) {
            // Done lines send YiJianNums, which the rebuild sets to the line quantity; pending
            // lines send pickqtytemp.
            listGodown.add(new MyGoDownBCModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid));
        }
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            listGodown.add(new MyGoDownBCModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid));
        }
        paramats.setParameter("table", JSON.toJSON(listGodown));
        if (StringUtil.isSame(nodeName, "StockOutAction.ScanConfirmStockOut")) {//出仓
            paramats.setParameter("code_type", "0");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < myGoDownModles.size(); i++) {
                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {
                    for (int k = 0; k < myGoDownModles.get(i).codeInfos.size(); k++) {
                        if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(k).box_code)) {
                            // Box codes from every done and pending line are joined with commas,
                            // e.g. "B1,B2,".
                            stringBuffer.append(myGoDownModles.get(i).codeInfos.get(k).box_code);
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            for (int i = 0; i < ruOrChuModles.size(); i++) {
                for (int k = 0; k < ruOrChuModles.get(i).codeInfos.size(); k++) {
                    if (!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(k).box_code)) {
                        stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(k).box_code);
                        stringBuffer.append(",");
                    }
                }
            }
            // The trailing comma is dropped, e.g. "B1,B2," becomes "B1,B2"; with no box codes an
            // empty string is sent.
            paramats.setParameter("box_codes", StringUtil.isEmpty(stringBuffer) ? "" : stringBuffer.substring(0, stringBuffer.length() - 1));
        }
        if (StringUtil.isSame(nodeName, "StockOutAction.ScanConfirmStockOut")) {//出仓
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < myGoDownModles.size(); i++) {
                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {
                    for (int k = 0; k < myGoDownModles.get(i).codeInfos.size(); k++) {
                        if (myGoDownModles.get(i).codeInfos.get(k).tag == 0) {//防伪码
                            if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(k).security_code)) {
                                // Only tag 0 entries count as security codes, each sent as
                                // "code:lineId", e.g. "S1:17".
                                stringBuffer.append(myGoDownModles.get(i).codeInfos.get(k).security_code + ":" + myGoDownModles.get(i).id);
                                stringBuffer.append(",");
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < ruOrChuModles.size(); i++) {
                for (int k = 0; k < ruOrChuModles.get(i).codeInfos.size(); k++) {
                    if (ruOrChuModles.get(i).codeInfos.get(k).tag == 0) {
                        if (!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(k).security_code)) {
                            stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(k).security_code + ":" + ruOrChuModles.get(i).id);
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", StringUtil.isEmpty(stringBuffer) ? "" : stringBuffer.substring(0, stringBuffer.length() - 1));
        }


        List<MyYuCaiParmtModel> list = new ArrayList<>();

        if (StringUtil.isSame(nodeName, "StockOutAction.ScanConfirmStockOut")) {
            for (int i = 0; i < myGoDownModles.size(); i++) {
                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {
                    for (int k = 0; k < myGoDownModles.get(i).codeInfos.size(); k++) {
                        if (myGoDownModles.get(i).codeInfos.get(k).tag == 2) {//配件
                            if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(k).drawingno)) {
                                // Only tag 2 entries that have a drawing number become
                                // part-barcode details, with barcode, processing number, vendor
                                // code and drawing number.
                                list.add(new MyYuCaiParmtModel(myGoDownModles.get(i).codeInfos.get(k).barcode, myGoDownModles.get(i).codeInfos.get(k).prodmarkcode, myGoDownModles.get(i).codeInfos.get(k).vendorthreecode, myGoDownModles.get(i).codeInfos.get(k).drawingno));
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < ruOrChuModles.size(); i++) {
                for (int k = 0; k < ruOrChuModles.get(i).codeInfos.size(); k++) {
                    if (ruOrChuModles.get(i).codeInfos.get(k).tag == 2) {
                        if (!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(k).drawingno)) {
                            list.add(new MyYuCaiParmtModel(ruOrChuModles.get(i).codeInfos.get(k).barcode, ruOrChuModles.get(i).codeInfos.get(k).prodmarkcode, ruOrChuModles.get(i).codeInfos.get(k).vendorthreecode, ruOrChuModles.get(i).codeInfos.get(k).drawingno));
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(list));
        }


        ApiCaller2 apiCaller2 = new ApiCaller2(new ChuOrRuOk(this, dialog));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Confirm reply: success records an analytics event for the direction, shows the message,
     * closes the dialog, returns RESULT_OK to the caller and finishes. Failure re-enables the
     * button and closes the dialog, keeping the screen open.
     */
    private class ChuOrRuOk extends DefaultHttpCallback {
        Dialog dialog;

        public ChuOrRuOk(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String data) {
            isButtonClick = true;
            if (StringUtil.isSame(isChuOrRu, "in")) {
                MobclickAgent.onEvent(YCGodownActivity.this, "warehouse_in_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(YCGodownActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(YCGodownActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(YCGodownActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());
            }
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(data, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFailed(String error) {
            isButtonClick = true;
            ReturnValue rv = GsonUtil.getPerson(error, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 保存提示对话框
     **/
    public void lisnerItemRuOrChuBC(View view, final Dialog dialog) {
        // Save prompt shown by back() after changes: save sends the inbound or outbound save
        // action behind the isButtonClick guard, and exit discards the changes and finishes.
        TextView tv_is = view.findViewById(R.id.tv_is);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_refbillcode = view.findViewById(R.id.tv_refbillcode);
        tv_refbillcode.setText("来源单号:" + refbillcode + "    对象:" + gongName);
        if (isChuOrRu.equals("out")) {//出仓
            tv_is.setText(getResources().getString(R.string.meng_info15));
        } else {
            tv_is.setText(getResources().getString(R.string.meng_info16));
        }

        tv_ok.setText("保存");
        tv_cancle.setText("退出");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isButtonClick) {
                    isButtonClick = false;
                    if ("in".equals(isChuOrRu)) {//入库
                        baoCun("StockInAction.StockInGetCode", dialog);
                    } else {
                        baoCun("StockOutAction.StockOutGetCode", dialog);
                    }
                } else {
                    showLoadDialog();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Sends the same payload shape as chuOrRuOk to the save actions, which keeps the work without
     * confirming the bill; outbound bills also send bill_id.
     */
    public void baoCun(String nodeName, final Dialog dialog) {
        showLoadDialog("正在保存配件，请稍后！");
        Paramats paramats = new Paramats(nodeName, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docno", danHao);
        List<MyGoDownBCModle> listGodown = new ArrayList<>();
        for (int i = 0; i < myGoDownModles.size(); i++) {
            listGodown.add(new MyGoDownBCModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid));
        }
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            listGodown.add(new MyGoDownBCModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid));
        }
        paramats.setParameter("table", JSON.toJSON(listGodown));

        if (StringUtil.isSame(nodeName, "StockOutAction.StockOutGetCode")) {//出仓
            paramats.setParameter("bill_id", mid);
            paramats.setParameter("code_type", "0");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < myGoDownModles.size(); i++) {
                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {
                    for (int k = 0; k < myGoDownModles.get(i).codeInfos.size(); k++) {
                        if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(k).box_code)) {
                            stringBuffer.append(myGoDownModles.get(i).codeInfos.get(k).box_code);
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            for (int i = 0; i < ruOrChuModles.size(); i++) {
                for (int k = 0; k < ruOrChuModles.get(i).codeInfos.size(); k++) {
                    if (!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(k).box_code)) {
                        stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(k).box_code);
                        stringBuffer.append(",");
                    }
                }
            }
            // Trailing comma dropped, or an empty string when no box codes exist.
            paramats.setParameter("box_codes", StringUtil.isEmpty(stringBuffer) ? "" : stringBuffer.substring(0, stringBuffer.length() - 1));
        }

        if (StringUtil.isSame(nodeName, "StockOutAction.StockOutGetCode")) {//出仓
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < myGoDownModles.size(); i++) {
                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {
                    for (int k = 0; k < myGoDownModles.get(i).codeInfos.size(); k++) {
                        if (myGoDownModles.get(i).codeInfos.get(k).tag == 0) {
                            if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(k).security_code)) {
                                stringBuffer.append(myGoDownModles.get(i).codeInfos.get(k).security_code + ":" + myGoDownModles.get(i).id);
                                stringBuffer.append(",");
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < ruOrChuModles.size(); i++) {
                for (int k = 0; k < ruOrChuModles.get(i).codeInfos.size(); k++) {
                    if (ruOrChuModles.get(i).codeInfos.get(k).tag == 0) {
                        if (!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(k).security_code)) {
                            stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(k).security_code + ":" + ruOrChuModles.get(i).id);
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", StringUtil.isEmpty(stringBuffer) ? "" : stringBuffer.substring(0, stringBuffer.length() - 1));
        }

        List<MyYuCaiParmtModel> list = new ArrayList<>();

        if (StringUtil.isSame(nodeName, "StockOutAction.StockOutGetCode")) {//出仓
            for (int i = 0; i < myGoDownModles.size(); i++) {
                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {
                    for (int k = 0; k < myGoDownModles.get(i).codeInfos.size(); k++) {
                        if (myGoDownModles.get(i).codeInfos.get(k).tag == 2) {//配件
                            if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(k).drawingno)) {
                                list.add(new MyYuCaiParmtModel(myGoDownModles.get(i).codeInfos.get(k).barcode, myGoDownModles.get(i).codeInfos.get(k).prodmarkcode, myGoDownModles.get(i).codeInfos.get(k).vendorthreecode, myGoDownModles.get(i).codeInfos.get(k).drawingno));
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < ruOrChuModles.size(); i++) {
                for (int k = 0; k < ruOrChuModles.get(i).codeInfos.size(); k++) {
                    if (ruOrChuModles.get(i).codeInfos.get(k).tag == 2) {
                        if (!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(k).drawingno)) {
                            list.add(new MyYuCaiParmtModel(ruOrChuModles.get(i).codeInfos.get(k).barcode, ruOrChuModles.get(i).codeInfos.get(k).prodmarkcode, ruOrChuModles.get(i).codeInfos.get(k).vendorthreecode, ruOrChuModles.get(i).codeInfos.get(k).drawingno));
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(list));
        }

        ApiCaller2 apiCaller2 = new ApiCaller2(new BaoCun(this, dialog));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Save reply: success finishes without setting a result, and failure closes the prompt and
     * keeps the screen.
     */
    private class BaoCun extends DefaultHttpCallback {
        Dialog dialog;

        public BaoCun(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String data) {
            isButtonClick = true;
            if (isChuOrRu.equals("in")) {//入库
                MobclickAgent.onEvent(YCGodownActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
                StatService.onEvent(YCGodownActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
            } else {//出仓
                MobclickAgent.onEvent(YCGodownActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                StatService.onEvent(YCGodownActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            }
            ReturnValue rv = GsonUtil.getPerson(data, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            }
            dismissLoadDialog();
            dialog.dismiss();
            finish();
        }

        @Override
        public void onResponseFailed(String error) {
            isButtonClick = true;
            ReturnValue rv = GsonUtil.getPerson(error, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            dialog.dismiss();
        }
    }

    //新增盒子  返回 配件 录入信息 待操作
    public void newSaocases(String box_code, String type) {
        // Looks up a scanned box code for this bill; NewSaocases adds or removes the box depending
        // on the toggle text, with the box quantity from the reply.
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.ScanBoxCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("code_type", "0");
        paramats.setParameter("box_code", box_code);
        paramats.setParameter("bill_id", mid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new NewSaocases(this, type, box_code));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class NewSaocases extends DefaultHttpCallback {
        String type = "";
        String box_code = "";

        public NewSaocases(Context context, String type, String box_code) {
            super(context);
            this.type = type;
            this.box_code = box_code;
        }

        /**
         * Reads the product id, code and quantity of the box from the reply. In box-delete mode
         * the box is removed through deleteXiang. Otherwise a box already recorded on any line is
         * rejected, and the box is matched against pending and then done lines.
         */
        @Override
        public void onResponseSuccess(String data) {
            ReturnValue rv = GsonUtil.getPerson(data, ReturnValue.class);
            dismissLoadDialog();
            String pid = rv.getDataFieldValue("pid");
            String code = rv.getDataFieldValue("code");
            String qty = rv.getDataFieldValue("qty");
            int qtys = MyIntegerUtils.parseInt(qty);
            if (StringUtil.isSame(tv_addCases.getText().toString(), "删除箱包")) {//删除模式
                deleteXiang(box_code, qtys);
                return;
            }
            for (int i = 0; i < myAllGoDownModles.size(); i++) {
                for (int j = 0; j < myAllGoDownModles.get(i).codeInfos.size(); j++) {
                    if (StringUtil.isSame(box_code, myAllGoDownModles.get(i).codeInfos.get(j).box_code)) {
                        ToastUtil.showToast("箱码已经存在  不能重复添加！");
                        return;
                    }
                }
            }
            for (int i = 0; i < ruOrChuModles.size(); i++) {
                // A pending line matches when pid equals its barcode, product code or product id,
                // or when code equals one of those fields.
                if (StringUtil.isSame(pid, ruOrChuModles.get(i).barcode) || StringUtil.isSame(pid, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode)) || StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).prodid))) || StringUtil.isSame(code, StringUtil.replaceLine(ruOrChuModles.get(i).barcode)) || StringUtil.isSame(code, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode)) || StringUtil.isSame(code, StringUtil.replaceLine(ruOrChuModles.get(i).prodid))) {

                    nowSelectPosition = i;
                    tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    tv_peiName.setText(ruOrChuModles.get(i).prodname);
                    tv_peiInfo.setText(ruOrChuModles.get(i).drowingno + "  " + ruOrChuModles.get(i).fitcar + "  " + ruOrChuModles.get(i).prodarea + "  " + ruOrChuModles.get(i).spec);

                    // type "ok" only shows the current counts of the matched line.
                    if (StringUtil.isSame("ok", type)) {//扫箱码
                        tv_yiBuOk.setVisibility(View.GONE);
                        int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                        int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                        if (daiJian > 0) {//待检>0
                            tv_okOrErr.setText("正确");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                            VibratorUtil.Vibrate(YCGodownActivity.this, new long[]{200, 200}, false);
                            MediaPlayer mp = MediaPlayer.create(YCGodownActivity.this, R.raw.right);
                            mp.setLooping(false);
                            mp.start();
                            //数据创建
                            tv_daJianNums.setText(daiJian + "");
                            setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                        }
                    } else {
                        tv_yiBuOk.setVisibility(View.GONE);
                        isClick = true;
                        int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                        int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                        // The whole box counts at once, e.g. remaining 10 with a box of 4 gives
                        // remaining 6 ("正确"), and the box entry goes onto the copy and the master;
                        // remaining 4 reaches 0 and completes the line, while remaining 3 gives -1
                        // ("超量") and nothing is stored.
                        daiJian = daiJian - qtys;
                        yiJian = yiJian + qtys;
                        if (daiJian > 0) {//待检>0
                            tv_okOrErr.setText("正确");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                            VibratorUtil.Vibrate(YCGodownActivity.this, new long[]{200, 200}, false);
                            MediaPlayer mp = MediaPlayer.create(YCGodownActivity.this, R.raw.jiayixiang);
                            mp.setLooping(false);
                            mp.start();
                            //数据创建
                            GoDownXiangModle codeInfo = new GoDownXiangModle();
                            codeInfo.box_code = box_code;
                            codeInfo.qty = qty;
                            ruOrChuModles.get(i).daiJianQty = daiJian + "";
                            ruOrChuModles.get(i).pickqtytemp = yiJian + "";
                            ruOrChuModles.get(i).codeInfos.add(codeInfo);
                            for (int k = 0; k < myAllGoDownModles.size(); k++) {
                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(k).whid)) {
                                    myAllGoDownModles.get(k).daiJianQty = daiJian + "";
                                    myAllGoDownModles.get(k).pickqtytemp = yiJian + "";
                                    myAllGoDownModles.get(k).codeInfos.add(codeInfo);
                                }
                            }
                            tv_daJianNums.setText(daiJian + "");
                            setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                        } else if (daiJian == 0) {//待检=0
                            tv_okOrErr.setText("完成");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                            VibratorUtil.Vibrate(YCGodownActivity.this, new long[]{200, 200}, false);
                            MediaPlayer mp = MediaPlayer.create(YCGodownActivity.this, R.raw.wancheng);
                            mp.setLooping(false);
                            mp.start();

                            lr_saoVisible.setVisibility(View.VISIBLE);
                            //数据创建
                            GoDownXiangModle codeInfo = new GoDownXiangModle();
                            codeInfo.box_code = box_code;
                            codeInfo.qty = qty;
                            ruOrChuModles.get(i).daiJianQty = daiJian + "";
                            ruOrChuModles.get(i).pickqtytemp = yiJian + "";
                            ruOrChuModles.get(i).codeInfos.add(codeInfo);
                            for (int k = 0; k < myAllGoDownModles.size(); k++) {
                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(k).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(k).whid)) {
                                    myAllGoDownModles.get(k).daiJianQty = daiJian + "";
                                    myAllGoDownModles.get(k).pickqtytemp = yiJian + "";
                                    myAllGoDownModles.get(k).codeInfos.add(codeInfo);
                                }
                            }
                            tv_daJianNums.setText(daiJian + "");
                            setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                            getDaiGoYiDatas(i);
                        } else if (daiJian <= 0) {//超量
                            tv_okOrErr.setText("超量");
                            tv_yiBuOk.setVisibility(View.GONE);
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                            VibratorUtil.Vibrate(YCGodownActivity.this, new long[]{200, 200, 200, 200}, false);
                            MediaPlayer mp = MediaPlayer.create(YCGodownActivity.this, R.raw.beep);
                            mp.setLooping(false);
                            mp.start();

                            lr_saoVisible.setVisibility(View.VISIBLE);
                            tv_daJianNums.setText("" + ruOrChuModles.get(i).daiJianQty);
                            setXiangNums(ruOrChuModles.get(i).pickqtytemp, ruOrChuModles.get(i).codeInfos);
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                    if (isChuOrRu.equals("in")) {//入库
                        tv_isChuOrRu.setText("入仓");
                    } else {
                        tv_isChuOrRu.setText("出仓");
                    }
                    tv_danHao.setText(danHao);
                    tv_Cang.setText(cangName);
                    return;
                }
            }
            // A box on a done line is over quantity when it exceeds the remaining amount;
            // otherwise "完成" is shown without changing the counts or recording the box.
            for (int i = 0; i < myGoDownModles.size(); i++) {
                if (StringUtil.isSame(pid, myGoDownModles.get(i).myBarcode) || StringUtil.isSame(pid, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode)) || StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).peiId))) || StringUtil.isSame(code, StringUtil.replaceLine(myGoDownModles.get(i).myBarcode)) || StringUtil.isSame(code, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode)) || StringUtil.isSame(code, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))) {
                    tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);
                    tv_yiBuOk.setVisibility(View.GONE);
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    int daiJian = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);
                    int yiJian = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);

                    if (daiJian - qtys < 0) {//超量
                        tv_okOrErr.setText("超量");
                        tv_yiBuOk.setVisibility(View.GONE);
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                        VibratorUtil.Vibrate(YCGodownActivity.this, new long[]{200, 200, 200, 200}, false);
                        MediaPlayer mp = MediaPlayer.create(YCGodownActivity.this, R.raw.beep);
                        mp.setLooping(false);
                        mp.start();
                        //数据创建
                        tv_daJianNums.setText(daiJian + "");
                        setXiangNums(yiJian + "", myGoDownModles.get(i).codeInfos);

                    } else {
                        tv_okOrErr.setText("完成");
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                        VibratorUtil.Vibrate(YCGodownActivity.this, new long[]{200, 200}, false);
                        MediaPlayer mp = MediaPlayer.create(YCGodownActivity.this, R.raw.wancheng);
                        mp.setLooping(false);
                        mp.start();
                        //数据创建
                        tv_daJianNums.setText(daiJian + "");
                        setXiangNums(yiJian + "", myGoDownModles.get(i).codeInfos);

                        tv_peiName.setText(myGoDownModles.get(i).peiName);
                        tv_peiInfo.setText(myGoDownModles.get(i).tuHao + "  " + myGoDownModles.get(i).cheXing + "  " + myGoDownModles.get(i).adress + "  " + myGoDownModles.get(i).guiGe);

                        if (isChuOrRu.equals("in")) {//入库
                            tv_isChuOrRu.setText("入仓");
                        } else {
                            tv_isChuOrRu.setText("出仓");
                        }
                        tv_danHao.setText(danHao);
                        tv_Cang.setText(cangName);
                    }
                    return;
                }
            }

            //数据为空
            lr_saoVisible.setVisibility(View.VISIBLE);
            // The reply matched no line: error feedback, with the details cleared.
            tv_daiJianHuoJia.setText("");
            tv_daJianNums.setText("");
            tv_yiJianNums.setText("");
            tv_okOrErr.setText("错误");
            //风险
            tv_yiBuOk.setVisibility(View.GONE);
            VibratorUtil.Vibrate(YCGodownActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
            MediaPlayer mp = MediaPlayer.create(YCGodownActivity.this, R.raw.cuowu);
            mp.setLooping(false);
            mp.start();
            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_shenRed));
            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
            tv_peiName.setText("");
            tv_peiInfo.setText("");
            if (isChuOrRu.equals("in")) {//入仓
                tv_isChuOrRu.setText("入仓");
            } else {
                tv_isChuOrRu.setText("出仓");
            }
            tv_danHao.setText(danHao);
            tv_Cang.setText("");
            ToastUtil.showToast("待拣货无此配件信息");
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue rv = GsonUtil.getPerson(error, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //删除箱包
    public void deleteXiang(String box_code, int qtys) {
        // Removes the first entry with this box code from the master and gives its quantity back,
        // e.g. picked 6, remaining 4 and a box of 4 become picked 2 and remaining 8. The rebuild
        // then carries the change into the copies and may move the line back to pending.
        for (int j = 0; j < myAllGoDownModles.size(); j++) {
            for (int i = 0; i < myAllGoDownModles.get(j).codeInfos.size(); i++) {
                if (StringUtil.isSame(box_code, myAllGoDownModles.get(j).codeInfos.get(i).box_code)) {
                    isClick = true;
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    myAllGoDownModles.get(j).codeInfos.remove(i);
                    VibratorUtil.Vibrate(YCGodownActivity.this, new long[]{200, 200}, false);
                    MediaPlayer mp = MediaPlayer.create(this, R.raw.jianyixiang);
                    mp.setLooping(false);
                    mp.start();
                    //数据更新
                    double yiJian = MyIntegerUtils.parseDouble(myAllGoDownModles.get(j).pickqtytemp);
                    yiJian = yiJian - qtys;
                    double daiJian = MyIntegerUtils.parseDouble(myAllGoDownModles.get(j).daiJianQty);
                    daiJian = daiJian + qtys;
                    myAllGoDownModles.get(j).daiJianQty = StringUtil.subZeroAndDot(daiJian + "");
                    myAllGoDownModles.get(j).pickqtytemp = StringUtil.subZeroAndDot(yiJian + "");
                    tv_daJianNums.setText(myAllGoDownModles.get(j).daiJianQty);
                    setXiangNums(myAllGoDownModles.get(j).pickqtytemp, myAllGoDownModles.get(j).codeInfos);

                    if (StringUtil.isEmpty(myAllGoDownModles.get(j).box_code_count)) {
                        myAllGoDownModles.get(j).box_code_count = "0";
                    }
                    if (StringUtil.isEmpty(myAllGoDownModles.get(j).pickqtytemp)) {
                        myAllGoDownModles.get(j).pickqtytemp = "0";
                    }
                    // The panel closes when the line has no code entries left.
                    if (myAllGoDownModles.get(j).codeInfos.size() == 0) {
                        lr_saoVisible.setVisibility(View.GONE);
                    }
                    //刷新布局
                    getFirstDatas();
                    return;
                }
            }
        }
        ToastUtil.showToast("没有找到可删除的箱码！");
    }

    /**
     * Handles the camera result from request 99: an anti-counterfeit link goes to the security
     * lookup; anything else goes to the part-barcode lookup, then to the chooser or to plain
     * matching. A missing productId only shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {

            // getStringExtra is called on data, so this branch expects a result intent along with
            // RESULT_OK.
            final String finalBarcode = data.getStringExtra("productId");
            if (finalBarcode != null) {
                if (finalBarcode.contains("http://ac.antifake.example/q/?")) {
                    String s = finalBarcode.substring(finalBarcode.indexOf("p=") + 2);
                    if (s.contains("&")) {
                        s = s.substring(0, s.indexOf("&"));
                    }
                    // The extracted code is echoed into the input field before the lookup.
                    et_editText.setText(s);
                    getsecurityMethod(s, new SecurityMethod() {
                        @Override
                        public void sucess(String code,String tag) {
                        }
                    });
                } else {
                    YCScanUtils.getInstence().getYcBarcode(YCGodownActivity.this, finalBarcode, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel model) {
                            if (model == null) {//无此配件信息
                                setNullProdYcDialog(finalBarcode);
                            } else {//有配件信息
                                setTitleDatasYuCai(model, null);
                            }
                        }

                        @Override
                        public void failue() {
                            et_editText.setText(finalBarcode);
                            setTitleDatas(finalBarcode, "sao", null);
                        }
                    });
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
    }

    /**
     * Fetches the codes already recorded for this bill. It runs once, from the first rebuild, so
     * the entries are added to the master only once per screen.
     */
    public void getXiangMa() {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetBoxCodeList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("bill_id", mid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetXiangMa(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetXiangMa extends DefaultHttpCallback {
        public GetXiangMa(Context context) {
            super(context);
        }

        /**
         * Attaches each code row to the master line whose id equals its out_detail_id, then
         * rebuilds, which copies the entries into the pending and done lists.
         */
        @Override
        public void onResponseSuccess(String data) {
            dismissLoadDialogNull();
            ReturnValue rv = GsonUtil.getPerson(data, ReturnValue.class);
            String seriesType = rv.getReturnItemValue("seriesType") != null ? StringUtil.parseEmpty(rv.getReturnItemValue("seriesType").toString()) : "";
            List<GoDownXiangModle> list = rv.getPersons("data", GoDownXiangModle.class);//箱码与安全码公用
            List<GoDownXiangModle> listXiLie = null;
            if (StringUtil.isSame(seriesType, "1")) {
                listXiLie = rv.getPersons("yuChaiBarcodeDetail", GoDownXiangModle.class);//系列独有
            }
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < myAllGoDownModles.size(); j++) {
                    if (StringUtil.isSame(list.get(i).out_detail_id, myAllGoDownModles.get(j).id)) {
                        // code_type "0" rows are boxes, so security_code is cleared. code_type "1"
                        // rows carry a security code in box_code, which is moved to security_code
                        // and marked tag 0, so that setXiangNums does not count them as boxes.
                        if (StringUtil.isSame(list.get(i).code_type, "0")) {//箱码
                            list.get(i).security_code = "";
                        } else if (StringUtil.isSame(list.get(i).code_type, "1")) {//安全码
                            list.get(i).security_code = list.get(i).box_code;
                            list.get(i).box_code = "";
                            list.get(i).tag = 0;//防伪码
                        }
                        myAllGoDownModles.get(j).codeInfos.add(list.get(i));
                    }
                }
            }
            // With seriesType "1", each part-barcode row goes onto every master line with the same
            // drawing number, with its barcode copied into security_code and tag 2, so lines
            // sharing a drawing number share the entry.
            if (listXiLie != null) {
                for (int i = 0; i < listXiLie.size(); i++) {//系列
                    for (int j = 0; j < myAllGoDownModles.size(); j++) {
                        if (StringUtil.isSame(listXiLie.get(i).drawingno, myAllGoDownModles.get(j).drowingno)) {//配件各自添加
                            listXiLie.get(i).security_code = listXiLie.get(i).barcode;
                            listXiLie.get(i).tag = 2;
                            myAllGoDownModles.get(j).codeInfos.add(listXiLie.get(i));
                        }
                    }
                }
            }
            getFirstDatas();
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialogNull();
            ReturnValue rv = GsonUtil.getPerson(error, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    //设置已捡的箱数
    public void setXiangNums(String nums, List<GoDownXiangModle> codeInfos) {
        // Counts entries whose box_code differs from "", e.g. nums "5" with two boxes shows
        // "5含(2箱)".
        int a = 0;
        for (int i = 0; i < codeInfos.size(); i++) {
            if (!StringUtil.isSame(codeInfos.get(i).box_code, "")) {
                a++;
            }
        }
        tv_yiJianNums.setText(nums + ("含(" + a + "箱)"));
    }

    //防伪码
    public void setXiangOrSecurityCode(List<GoDownXiangModle> codeInfos) {
        // Counts entries without a security code as boxes (a) and with one as security codes (b)
        // for the adapter.
        int a = 0;//箱码
        int b = 0;
        for (int i = 0; i < codeInfos.size(); i++) {
            if (StringUtil.isEmpty(codeInfos.get(i).security_code)) {
                a = a + 1;
            } else {
                b = b + 1;
            }
        }
        myAdapter.setXiangNums(a, b);
    }

    //判断是否有防伪码
    public boolean getOrderSecurity(String security_code) {
        // Checks the whole bill, not one line: true when no entry anywhere has this security code,
        // false with a warning toast and sound when one does.
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            for (int j = 0; j < myAllGoDownModles.get(i).codeInfos.size(); j++) {
                if (StringUtil.isSame(security_code, myAllGoDownModles.get(i).codeInfos.get(j).security_code)) {
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    MediaPlayer mp = MediaPlayer.create(this, R.raw.congfu);
                    mp.setLooping(false);
                    mp.start();
                    return false;
                }
            }
        }
        return true;
    }

    public boolean getOrderBarcode(String barCode) {
        // Same check on the barcode field; an empty barcode never counts as a duplicate.
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            for (int j = 0; j < myAllGoDownModles.get(i).codeInfos.size(); j++) {
                if (!StringUtil.isEmpty(barCode) && StringUtil.isSame(barCode, myAllGoDownModles.get(i).codeInfos.get(j).barcode)) {
                    ToastUtil.showToast("该条码已存在,请勿重复添加!");
                    MediaPlayer mp = MediaPlayer.create(this, R.raw.congfu);
                    mp.setLooping(false);
                    mp.start();
                    return false;
                }
            }
        }
        return true;
    }

    //设置安全码排序 防伪码
    public void setXiangOrSecurityOrder(List<GoDownXiangModle> codeInfos) {
        //排序安全码
        List<GoDownXiangModle> list = new ArrayList<>();
        // Moves entries that have a security code to the end of the list, keeping their order,
        // e.g. [S1, B1, S2] becomes [B1, S1, S2], then passes only those entries to the adapter.
        for (int i = 0; i < codeInfos.size(); i++) {
            if (!StringUtil.isEmpty(codeInfos.get(i).security_code)) {
                list.add(codeInfos.get(i));
            }
        }
        codeInfos.removeAll(list);
        codeInfos.addAll(list);
        myAdapter.updataData(list);
    }

    /*防伪码界面初始化*/
    private void securityCode() {
        // Puts the screen into add mode with the toggle visible, clears the input and the result
        // panel, and starts listening for scanner broadcasts.
        et_editText.setHint("请扫描配件条码确认数量");
        tv_addCases.setVisibility(View.VISIBLE);
        v_v1.setVisibility(View.VISIBLE);
        lr_saoVisible.setVisibility(View.GONE);
        et_editText.setText("");

        tv_addCases.setText("增加模式");
        tv_addCases.setTextColor(getResources().getColor(R.color.black));
        registerScanBroadCast();
    }

    /*防伪码动态广播*/
    private void registerScanBroadCast() {
        // Unregisters both receivers before registering, so calls from initView and onResume do
        // not stack.
        Common.getInstance(this).unRegisterScanBroadCast2();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String fDecodedStr, String fDecodedStr2, String fDecodedStr3) {
                // Scans are ignored while the adapter's box-code dialog is open, so that input
                // goes to that dialog.
                if (myAdapter.isShowDialogHandleXiang()) {//出仓箱码输入时  不再处理扫描
                    return;
                }
                if (fDecodedStr.contains("http://ac.antifake.example/q/?")) {//这个防伪码
                    String s = fDecodedStr.substring(fDecodedStr.indexOf("p=") + 2);
                    if (s.contains("&")) {
                        s = s.substring(0, s.indexOf("&"));
                    }
                    et_editText.setText(s);
                    getsecurityMethod(s, new SecurityMethod() {
                        @Override
                        public void sucess(String code,String tag) {

                        }
                    });
                } else {
                    YCScanUtils.getInstence().getYcBarcode(YCGodownActivity.this, fDecodedStr, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel model) {
                            if (model == null) {//无此配件信息
                                setNullProdYcDialog(fDecodedStr);
                            } else {//有配件信息
                                setTitleDatasYuCai(model, null);
                            }
                        }

                        @Override
                        public void failue() {
                            et_editText.setText(fDecodedStr);
                            setTitleDatas(fDecodedStr, "sao", null);
                        }
                    });
                }
            }
        });
    }


    /**
     * With unsaved changes (isClick) a save-or-exit prompt appears; otherwise the screen closes.
     */
    private void back() {
        if (isClick) {
            View view;
            Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
            view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
            lisnerItemRuOrChuBC(view, dialog);
            Display d = getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.9);
            dialog.getWindow().setAttributes(p);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Releases the two cached players; players made for one-off sounds are not tracked here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mpJIaYi != null) {
            mpJIaYi.release();
            mpJIaYi = null;
        }
        if (mpJianYi != null) {
            mpJianYi.release();
            mpJianYi = null;
        }
    }
}
