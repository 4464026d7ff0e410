/*
 * Runs the packing screen for one customer's sales orders: it loads the customer's boxes and their
 * contents from the server, lets staff scan or hand-pick items into a selected box, add or delete
 * boxes, clear or redo packing, print box labels, and fill in and submit shipping details.
 * getDaBaoGuanLi is the central refresh: its callback rebuilds the box numbering in ints and
 * map_XiangNums, updates the header, and then reloads the right-hand list for the current mode.
 * Every mutating request (scan, pick, remove, clear, add box, delete box, repack) ends by calling
 * getDaBaoGuanLi again, so the screen is redrawn from server state rather than patched locally.
 * Shared state such as selectXiangHao, isShouPag, the visibility of view1, and the isButtonClick
 * guard decides which list the right adapter shows and which box each request targets.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ExtendedEditText;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.mymodle.DaiDaBaoModle;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.WuLiuInfoModle;
import com.synetec.handscannerupdate.mymodle.XiangModle;
import com.synetec.handscannerupdate.mymodle.YiDaBaoModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the header, tabs and menu button, and as the item-click listener
 * for the left box list; the right list gets its own anonymous item listener in initView.
 */
public class DaBaoProceedActivity extends BaseActivity implements OnClickListener,OnItemClickListener {
    RelativeLayout rl_back,relative02,rl_phone,rl_newCat;

    TextView tv_dianName,tv_name1,tv_adress,tv_danHaoinfo,tv_shougongAdd,tv_daiDaBao,tv_yiDaBao;

    TextView tv_jianNums,tv_xiangHao,tv_tiaoMa,tv_biaoQian,tv_numsRound;

    EditText et_editText,et_editText1;

    ImageView img_saoMaTianJia,img_souSuo,img_more;

    ListView leftListView,rightListView;

    LeftMyAdapter leftAdapter;

    RightMyAdapter rightAdapter;

    LinearLayout lr_shaoMaLinearAll,lr_shouGongLinearAll,lr_shouTitle;

    View view1,view2;

    /**
     * View-type ids for the left list: TYPE_1 is the add-box header row, TYPE_2 a box-number row
     * and TYPE_3 the delete-box footer row.
     */
    final int TYPE_1 =  0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;

    /**
     * Box numbers 1..n kept in descending order after each load, so the left list shows the newest
     * box first; with three boxes it holds [3, 2, 1].
     */
    List<Integer> ints = new ArrayList();

    /**
     * Adapter position of the highlighted box row in the left list; it is 1 when the add-box
     * header occupies position 0, and 0 when the screen is in the done state and there is no
     * header.
     */
    int selectPosition = 1;

    //type liDeliver, liSince
    String type = "",packState = "",keId = "",keCode = "",keName = "",begin_Date = "",end_Date = "",faHuoId = "";

    /**
     * Customer phone from the last header load; the call button and the printed labels both read
     * it.
     */
    String kePhone = "";

    /**
     * selectXiangHao is the chosen box number and the key into map_XiangNums; isShouPag is 0 for
     * scan mode and 1 for manual mode; nowNum records the box count at the last full reselect.
     */
    int selectXiangHao,isShouPag,nowNum;

    /**
     * Maps box number (1-based row order of footPackageDetail) to that box's server id and code;
     * key 2 holds the second row's id and docno, so every box-specific request looks up
     * selectXiangHao here.
     */
    Map<Integer, XiangModle> map_XiangNums = new HashMap<>();

    /**
     * Rows still waiting to be packed for this customer, shown on the manual-mode pending tab and
     * indexed by list position in the pick handler.
     */
    List<DaiDaBaoModle> daiDaBaoModles = new ArrayList<>();

    /**
     * Items already in the selected box, shown in scan mode and on the manual packed tab; it must
     * be non-empty before completion is allowed.
     */
    List<YiDaBaoModle> yiDaBaoModles = new ArrayList<>();

    /**
     * Raw tables from the last getDaBaoGuanLi response: the first row of the customer table drives
     * the header and exit warning, and the box table drives numbering and label printing.
     */
    List<Map<String, Object>> headCustomerInfoModle,footPackageDetailMoldle;

    /**
     * Position of the right-list row whose swipe menu is open, or -1 when none; the swipe and
     * touch listeners use it to block list scrolling while a row is open.
     */
    public int currentOpen = -1;

    /**
     * Cached shipping fields from the last GetDelivry response; they pre-fill the shipping dialog
     * and feed the printed labels.
     */
    String wuLiuDocno ="",wuLiuName = "",wuLiuId = "",wuLiuPhone = "",wuLiuFei = "",daiShouFei = "",daiDianFei = "",nums = "",weight = "",faHuoYuan = "",faHuoYuanId = "",remark = "";

    /**
     * searchKey filters only the pending-items query; allNums is the header's packed quantity,
     * sent as qty when shipping is audited.
     */
    String searchKey = "",allNums = "";

    /**
     * Bound to the widgets of whichever shipping dialog lisnerItem ran on last, so save, audit and
     * scan results read and write that dialog.
     */
    EditText et_wuLiuHao,et_wuLiuPhone,et_wuLiuFeiYong,et_daiShouJinEr,et_yunFei,et_jianNums,et_allZhongLiang,et_remark;

    TextView tv_wuLiuName,tv_faHuoYuan;

    /**
     * Guard against double submission: the add-box, complete and clear actions set it false before
     * sending, and response callbacks set it back to true; while it is false a tap only shows the
     * loading dialog.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_dabaoproceed);

        // Each getStringExtra returns null when the caller did not supply that extra, which
        // replaces the empty-string default.
        type = getIntent().getStringExtra("type");
        packState = getIntent().getStringExtra("packState");
        keId = getIntent().getStringExtra("keId");
        keCode = getIntent().getStringExtra("keCode");
        keName = getIntent().getStringExtra("keName");
        begin_Date = getIntent().getStringExtra("begin_Date");
        end_Date = getIntent().getStringExtra("end_Date");

        // initView also triggers the first server load, so the extras must be read before it runs.
        initView();
    }

    /**
     * Binds widgets and listeners, starts the first getDaBaoGuanLi with a reselect of the newest
     * box, and applies the done-state layout and menu entries.
     */
    public void initView() {

        // Both the header row and the bottom row toggle relative02 through the shared onClick
        // case.
        findViewById(R.id.bootmRelative01).setOnClickListener(this);
        findViewById(R.id.relative).setOnClickListener(this);

        rl_back = (RelativeLayout) findViewById(R.id.back);

        relative02 = (RelativeLayout) findViewById(R.id.relative02);

        tv_dianName = (TextView) findViewById(R.id.tv_dianName);

        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);

        tv_name1 = (TextView) findViewById(R.id.tv_name1);

        tv_adress = (TextView) findViewById(R.id.tv_adress);

        tv_danHaoinfo = (TextView) findViewById(R.id.tv_danHaoinfo);

        lr_shaoMaLinearAll = (LinearLayout) findViewById(R.id.lr_shaoMaLinearAll);

        et_editText = (EditText) findViewById(R.id.et_editText);

        img_saoMaTianJia = (ImageView) findViewById(R.id.img_saoMaTianJia);

        tv_shougongAdd = (TextView) findViewById(R.id.tv_shougongAdd);

        lr_shouGongLinearAll = (LinearLayout) findViewById(R.id.lr_shouGongLinearAll);

        et_editText1 = (EditText) findViewById(R.id.et_editText1);

        img_souSuo = (ImageView) findViewById(R.id.img_souSuo);

        tv_tiaoMa = (TextView) findViewById(R.id.tv_tiaoMa);

        lr_shouTitle = (LinearLayout) findViewById(R.id.lr_shouTitle);

        tv_daiDaBao = (TextView) findViewById(R.id.tv_daiDaBao);

        view1 = findViewById(R.id.view1);

        tv_yiDaBao = (TextView) findViewById(R.id.tv_yiDaBao);

        view2 = findViewById(R.id.view2);

        tv_numsRound = (TextView) findViewById(R.id.tv_numsRound);

        tv_xiangHao = (TextView) findViewById(R.id.tv_xiangHao);

        tv_jianNums = (TextView) findViewById(R.id.tv_jianNums);

        tv_biaoQian = (TextView) findViewById(R.id.tv_biaoQian);

        img_more = (ImageView) findViewById(R.id.img_more);

        rl_newCat = (RelativeLayout) findViewById(R.id.rl_newCat);

        leftListView = (ListView) findViewById(R.id.leftListView);

        rightListView = (ListView) findViewById(R.id.rightListView);

        // The adapters read activity fields directly instead of holding their own data, so any
        // change to those fields needs notifyDataSetChanged to show.
        leftAdapter = new LeftMyAdapter();

        rightAdapter = new RightMyAdapter();

        img_more.setOnClickListener(this);

        rl_back.setOnClickListener(this);

        rl_phone.setOnClickListener(this);

        leftListView.setOnItemClickListener(this);

        tv_shougongAdd.setOnClickListener(this);

        tv_tiaoMa.setOnClickListener(this);

        tv_daiDaBao.setOnClickListener(this);

        tv_yiDaBao.setOnClickListener(this);

        img_saoMaTianJia.setOnClickListener(this);

        tv_biaoQian.setOnClickListener(this);

        leftListView.setAdapter(leftAdapter);

        rightListView.setAdapter(rightAdapter);

        // At startup the screen is in scan mode with isShouPag 0 and rl_newCat visible until the
        // packed-items load says otherwise.
        rl_newCat.setVisibility(View.VISIBLE);

        // selectXiangHao is still 0 here, so the tab reads box 0 until the first load picks the
        // newest box.
        tv_yiDaBao.setText("已打包(" + selectXiangHao + "号箱)");

        // Passing true makes the response select the highest-numbered box and reset
        // selectPosition.
        getDaBaoGuanLi(true);

        // Tapping a pending row in manual mode packs all of its remaining quantity into the
        // selected box in one request.
        rightListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only acts on the pending tab (view1 visible) and outside scan mode, because only
                // then do the right-list positions index daiDaBaoModles.
                if(view1.getVisibility() == View.VISIBLE){
                    if(isShouPag != 0){
                        // The server must report the row as hasPacked before it can be boxed;
                        // otherwise a toast says that the warehouse or finance step is not
                        // finished.
                        if ("hasPacked".equals(daiDaBaoModles.get(position).packstate)) {
                            // The remaining quantity is ordered minus confirmed; for qty 5 and
                            // confirmqty 2 this gives 3.0, which is sent as the string "3.0".
                            double allDabao = MyIntegerUtils.parseDouble(StringUtil.subZeroAndDot(daiDaBaoModles.get(position).qty)) - MyIntegerUtils.parseDouble(StringUtil.subZeroAndDot(daiDaBaoModles.get(position).confirmqty));

                            selectDaBao(position, allDabao + "");
                        } else {
                            ToastUtil.showToast("仓库进度或财务进度未完成不能打包");
                        }
                    }
                }
            }
        });

        // A result from the helper attached to et_editText (the manual code entry field) goes
        // through the same scan request as a hardware scan.
        editSearchKey(this, et_editText, new BaseResult() {
            @Override
            public void sucess(Object result) {
                saoInfo(result.toString());
            }

            @Override
            public void failue() {

            }
        });

        // Search on the manual search field hides the keyboard, stores the text as searchKey, and
        // reloads the visible manual tab; in scan mode it only stores the key.
        et_editText1.setOnEditorActionListener(new OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
                    }
                    // Kept in a field so later pending-list reloads from tab switches or box
                    // changes keep applying the same filter.
                    searchKey = et_editText1.getText().toString();

                    if(isShouPag == 1){
                        if(view1.getVisibility() == View.VISIBLE){
                            getDaiDBao();
                        }else {
                            getYiDBao();
                        }
                    }

                    return true;
                }

                return false;
            }
        });

        // In the done state the scan bar, manual bar and manual tab header are hidden, leaving the
        // screen read-only apart from the menu and printing.
        if(StringUtil.isSame(packState, "donepackage")){
            lr_shaoMaLinearAll.setVisibility(View.GONE);
            lr_shouGongLinearAll.setVisibility(View.GONE);
            lr_shouTitle.setVisibility(View.GONE);
        }

        // Builds the overflow-menu entries now that type and packState are known.
        setMoreDatas();
    }

    /**
     * Labels for the overflow menu; the position tapped there is matched by index in onClick, so
     * the order set in setMoreDatas must stay in step with those branches.
     */
    List<Object> btnList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // The scan broadcast receiver is active only between onResume and onPause, so hardware
        // scans reach this screen only while it is in the foreground; each scan is echoed into
        // et_editText and sent to saoInfo.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String code, String extra1, String extra2) {
                et_editText.setText("");
                et_editText.setText(code);
                saoInfo(code);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    /**
     * Fills btnList by type and packState. The resulting index order is: liDeliver not done gives
     * 0 ship, 1 complete, 2 clear box; liDeliver done gives 0 ship, 1 repack; liSince not done
     * gives 0 complete, 1 clear box; liSince done gives 0 repack. Any other type leaves the menu
     * empty.
     */
    public void setMoreDatas(){

        if (btnList != null)
            btnList.clear();

        // The ship entry exists only for the liDeliver type, so only that type can open the
        // shipping dialog.
        if("liDeliver".equals(type)){
            if(StringUtil.isSame(packState, "donepackage")){
                btnList.add("去发运");
                btnList.add("重新打包");
            }else {
                btnList.add("去发运");
                btnList.add("完成打包");
                btnList.add("清空箱包");
            }
        }else if("liSince".equals(type)){
            if(StringUtil.isSame(packState, "donepackage")){
                btnList.add("重新打包");
            }else {
                btnList.add("完成打包");
                btnList.add("清空箱包");
            }
        }
    }

    /**
     * Intercepts the hardware back key. In the done state it returns false without calling super;
     * otherwise it always shows the exit warning, unlike the on-screen back button, which first
     * checks the unpacked quantity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){

            // Returns false here without calling super.onKeyDown.
            if(StringUtil.isSame(packState, "donepackage")){
                return false;
            }else{
                // The cancel button carries the exit label and finishes the activity; the confirm
                // button carries the keep-working label and switches to manual mode on the pending
                // tab.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("还存在待打包的,确定退出吗?").setCancelText("确定退出").setConfirmText("继续处理").showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                finish();
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                // Same switch to manual mode on the pending tab as tv_shougongAdd,
                                // except that currentOpen is not reset here.
                                isShouPag = 1;
                                lr_shaoMaLinearAll.setVisibility(View.GONE);
                                lr_shouGongLinearAll.setVisibility(View.VISIBLE);
                                lr_shouTitle.setVisibility(View.VISIBLE);
                                rl_newCat.setVisibility(View.GONE);
                                tv_daiDaBao.setTextColor(getResources().getColor(R.color.color_danRed));
                                tv_yiDaBao.setTextColor(getResources().getColor(R.color.color_black));
                                view1.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.GONE);
                                rightListView.setAdapter(rightAdapter);
                                getDaiDBao();
                                tv_yiDaBao.setText("已打包(" + selectXiangHao + "号箱)");

                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Central click handler. Every branch that changes mode or tab re-sets the right adapter and
     * reloads the matching list, because RightMyAdapter picks its data source from isShouPag and
     * view1 each time it draws.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // In the done state there is nothing left to pack, so back leaves at once.
                if(StringUtil.isSame(packState, "donepackage")){
                    finish();
                }else{
                    // The warning is shown only when the header's unpackqtys is non-empty and
                    // greater than 0; a missing header or zero unpacked leaves at once.
                    if(headCustomerInfoModle != null && headCustomerInfoModle.size() != 0){//表示还有未打包的
                        // unpackqtys is read from the first header row and parsed as a double, so
                        // a value of 0 or an empty string skips the warning.
                        if(!StringUtil.isEmpty(headCustomerInfoModle.get(0).get("unpackqtys")) && MyIntegerUtils.parseDouble(headCustomerInfoModle.get(0).get("unpackqtys").toString()) > 0){
                            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("还存在待打包的,确定退出吗?").setCancelText("确定退出").setConfirmText("继续处理").showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            finish();
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                                            isShouPag = 1;
                                            lr_shaoMaLinearAll.setVisibility(View.GONE);
                                            lr_shouGongLinearAll.setVisibility(View.VISIBLE);
                                            lr_shouTitle.setVisibility(View.VISIBLE);
                                            rl_newCat.setVisibility(View.GONE);
                                            tv_daiDaBao.setTextColor(getResources().getColor(R.color.color_danRed));
                                            tv_yiDaBao.setTextColor(getResources().getColor(R.color.color_black));
                                            view1.setVisibility(View.VISIBLE);
                                            view2.setVisibility(View.GONE);
                                            rightListView.setAdapter(rightAdapter);
                                            getDaiDBao();
                                            tv_yiDaBao.setText("已打包(" + selectXiangHao + "号箱)");

                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }else{
                            finish();
                        }
                    }else{
                        finish();
                    }
                }

                break;
            // Uses ACTION_CALL, which places the call directly rather than opening the dialer, and
            // needs the platform's call permission to be granted.
            case R.id.rl_phone:
                if(!"".equals(kePhone)){
                    // The tel: URI carries the phone number from the last header load.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + kePhone))); // 直接打电话；
                } else {
                    ToastUtil.showToast(this, "未查找到号码!");
                }
                break;
            // Menu positions are interpreted by type and packState exactly as setMoreDatas ordered
            // the labels.
            case R.id.img_more:
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        // Done state: for liDeliver 0 is ship and 1 is repack; for other types 0
                        // is repack.
                        if(StringUtil.isSame(packState, "donepackage")){
                            if(StringUtil.isSame(type, "liDeliver")){
                                if(position == 0){
                                    // The shipping dialog is filled twice: lisnerItem first binds
                                    // it with the cached fields, then goFaYun reloads the delivery
                                    // record and its callback runs lisnerItem again with the fresh
                                    // values.
                                    Dialog dialog = new Dialog(DaBaoProceedActivity.this, R.style.Theme_Transparent);
                                    View view = LayoutInflater.from(DaBaoProceedActivity.this).inflate(R.layout.dialog_u_fayun, null);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(view);
                                    dialog.show();
                                    lisnerItem(view, dialog);
                                    // The dialog window is sized to the full display width and
                                    // height.
                                    Display display = getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                    lp.height = (int) (display.getHeight() * 1.0);
                                    lp.width = (int) (display.getWidth() * 1.0);
                                    dialog.getWindow().setAttributes(lp);
                                    // Passing the view and dialog makes the GoFaYun callback
                                    // re-bind the fields.
                                    goFaYun(view, dialog);
                                }else if(position == 1){
                                    againDaBaoYet();
                                }
                            }else if(position == 0){
                                againDaBaoYet();
                            }
                        }else if("liDeliver".equals(type)){
                            if(position == 0){
                                Dialog dialog = new Dialog(DaBaoProceedActivity.this, R.style.Theme_Transparent);
                                View view = LayoutInflater.from(DaBaoProceedActivity.this).inflate(R.layout.dialog_u_fayun, null);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(view);
                                dialog.show();
                                lisnerItem(view, dialog);
                                Display display = getWindowManager().getDefaultDisplay();
                                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                lp.height = (int) (display.getHeight() * 1.0);
                                lp.width = (int) (display.getWidth() * 1.0);
                                dialog.getWindow().setAttributes(lp);
                                goFaYun(view, dialog);
                            }else if(position == 1){
                                // Completion needs at least one packed item in the list loaded for
                                // the selected box; the flag check stops a second tap while the
                                // request is running.
                                if(yiDaBaoModles.size() > 0){
                                    // A repeat tap during a pending request only shows the loading
                                    // dialog.
                                    if(!isButtonClick){
                                        showLoadDialog();
                                        return;
                                    }
                                    isButtonClick = false;
                                    getOkBao();
                                }else{
                                    ToastUtil.showToast("请先打包!");
                                }
                            }else if(position == 2){
                                // Clearing needs a selected box that exists in map_XiangNums;
                                // otherwise the tap is ignored.
                                if(map_XiangNums.get(selectXiangHao) == null){
                                    return;
                                }
                                if(!isButtonClick){
                                    showLoadDialog();
                                    return;
                                }
                                isButtonClick = false;
                                againDaBao();
                            }
                        }else if("liSince".equals(type)){
                            if(position == 0){
                                if(yiDaBaoModles.size() > 0){
                                    if(!isButtonClick){
                                        showLoadDialog();
                                        return;
                                    }
                                    isButtonClick = false;
                                    getOkBao();
                                }else{
                                    ToastUtil.showToast("请先打包!");
                                }
                            }else if(position == 1){
                                if(map_XiangNums.get(selectXiangHao) == null){
                                    return;
                                }
                                if(!isButtonClick){
                                    showLoadDialog();
                                    return;
                                }
                                isButtonClick = false;
                                againDaBao();
                            }
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            // Switches to manual mode on the pending tab and closes any open swipe row, since the
            // right list is about to show different data.
            case R.id.tv_shougongAdd:
                currentOpen = -1;
                isShouPag = 1;
                lr_shaoMaLinearAll.setVisibility(View.GONE);
                lr_shouGongLinearAll.setVisibility(View.VISIBLE);
                lr_shouTitle.setVisibility(View.VISIBLE);
                rl_newCat.setVisibility(View.GONE);
                tv_daiDaBao.setTextColor(getResources().getColor(R.color.color_danRed));
                tv_yiDaBao.setTextColor(getResources().getColor(R.color.color_black));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                rightListView.setAdapter(rightAdapter);
                getDaiDBao();
                tv_yiDaBao.setText("已打包(" + selectXiangHao + "号箱)");
                break;
            // Camera scan; the result returns through onActivityResult with request code 99.
            case R.id.img_saoMaTianJia:
                Intent intentsao = new Intent(DaBaoProceedActivity.this, MipcaActivityCapture.class);
                intentsao.putExtra("morevalue",1);
                startActivityForResult(intentsao, 99);
                break;
            // Back to scan mode, which shows the selected box's packed items.
            case R.id.tv_tiaoMa:
                isShouPag = 0;
                currentOpen = -1;
                lr_shaoMaLinearAll.setVisibility(View.VISIBLE);
                lr_shouGongLinearAll.setVisibility(View.GONE);
                lr_shouTitle.setVisibility(View.GONE);
                rl_newCat.setVisibility(View.GONE);
                rightListView.setAdapter(rightAdapter);
                getYiDBao();
                break;
            // Pending tab: view1 visible marks it, and the right adapter and pick handler both key
            // off that visibility.
            case R.id.tv_daiDaBao:
                currentOpen = -1;
                tv_daiDaBao.setTextColor(getResources().getColor(R.color.color_danRed));
                tv_yiDaBao.setTextColor(getResources().getColor(R.color.color_black));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                rightListView.setAdapter(rightAdapter);
                getDaiDBao();
                break;
            // Packed tab: hiding view1 makes the right adapter show yiDaBaoModles with
            // swipe-to-remove.
            case R.id.tv_yiDaBao:
                currentOpen = -1;
                tv_daiDaBao.setTextColor(getResources().getColor(R.color.color_black));
                tv_yiDaBao.setTextColor(getResources().getColor(R.color.color_danRed));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                rightListView.setAdapter(rightAdapter);
                getYiDBao();
                break;
            // Both ids toggle the same relative02 panel.
            case R.id.relative:
            case R.id.bootmRelative01:
                if(relative02.getVisibility() == View.VISIBLE){
                    relative02.setVisibility(View.GONE);
                }else{
                    relative02.setVisibility(View.VISIBLE);
                }
                break;
            // Builds one label per box, in footPackageDetail row order, and opens the print
            // screen; nothing happens before the first box load.
            case R.id.tv_biaoQian:
                if(footPackageDetailMoldle == null){
                    return;
                }

                // Customer and address come from the header views, while logistics name, phone,
                // remark and collected amount come from the last GetDelivry response and stay
                // empty if none was loaded.
                List<PrintInfoModle> printInfoModles = new ArrayList<>();
                printInfoModles.clear();
                for(int i = 0; i < footPackageDetailMoldle.size(); i++){
                    PrintInfoModle model = new PrintInfoModle();
                    model.docno = footPackageDetailMoldle.get(i).get("docno").toString();//箱号
                    model.keName = tv_dianName.getText().toString();//客户名称
                    model.qty = footPackageDetailMoldle.get(i).get("qty").toString();//件数
                    model.xiangHao = footPackageDetailMoldle.get(i).get("rownum").toString();//第几箱
                    model.chainname = mUser.chainname;
                    model.customername = footPackageDetailMoldle.get(i).get("customername").toString();
                    model.tel = kePhone;//电话
                    model.adress = tv_adress.getText().toString();//地址
                    model.userName = mUser.username;
                    model.mobile = mUser.mobile;
                    model.wuLiuName = wuLiuName;//物流
                    model.wuLiuPhone = wuLiuPhone;//物流电话
                    model.remark = remark;//备注
                    model.behalfamt = daiShouFei;//代收金额

                    printInfoModles.add(model);
                }

                // The list is passed as a Serializable extra.
                Intent intent = new Intent(DaBaoProceedActivity.this, DaBaoPrintActivity.class);
                intent.putExtra("printInfoModles", (Serializable) printInfoModles);
                startActivity(intent);
                break;
        }
    }

    /**
     * Selecting a box row updates selectXiangHao, the box summary and the right list; header and
     * footer rows are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only box rows (TYPE_2) select a box.
        if(leftAdapter.getItemViewType(position) != TYPE_2){
            return;
        }

        selectPosition = position;

        // When not done, position 0 is the add header, so box rows start at 1 and index ints with
        // position - 1. With ints [3, 2, 1], tapping position 1 selects box 3.
        if(StringUtil.isSame(packState, "donepackage")){
            selectXiangHao = ints.get(selectPosition);
        }else{
            selectXiangHao = ints.get(selectPosition - 1);
        }

        tv_yiDaBao.setText("已打包(" + selectXiangHao + "号箱)");

        // Row index is size - position when not done; with three boxes, position 1 gives index 2,
        // which is box 3's row and matches map key 3. The done state subtracts one more because
        // there is no header.
        if(footPackageDetailMoldle != null && footPackageDetailMoldle.size() != 0){
            if(StringUtil.isSame(packState, "donepackage")){
                tv_xiangHao.setText(footPackageDetailMoldle.get(footPackageDetailMoldle.size() - selectPosition - 1).get("docno").toString());
                tv_jianNums.setText("共" + StringUtil.subZeroAndDot(footPackageDetailMoldle.get(footPackageDetailMoldle.size() - selectPosition - 1).get("qty").toString()) + "件");
                tv_numsRound.setText(StringUtil.subZeroAndDot(footPackageDetailMoldle.get(footPackageDetailMoldle.size() - selectPosition - 1).get("qty").toString()));
            }else{
                tv_xiangHao.setText(footPackageDetailMoldle.get(footPackageDetailMoldle.size() - selectPosition).get("docno").toString());
                tv_jianNums.setText("共" + StringUtil.subZeroAndDot(footPackageDetailMoldle.get(footPackageDetailMoldle.size() - selectPosition).get("qty").toString()) + "件");
                tv_numsRound.setText(StringUtil.subZeroAndDot(footPackageDetailMoldle.get(footPackageDetailMoldle.size() - selectPosition).get("qty").toString()));
            }
        }

        // Reloads whichever list the right panel currently shows for the newly selected box.
        if(isShouPag == 0){
            getYiDBao();
        }else{
            if(view1.getVisibility() == View.VISIBLE){
                getDaiDBao();
            }else {
                getYiDBao();
            }
        }

        leftAdapter.notifyDataSetChanged();
    }

    /**
     * Left column of box numbers, laid out around the ints order, with add and delete rows only
     * when packing is not done.
     */
    class LeftMyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // When not done, two extra rows surround the boxes: the add header at 0 and the delete
            // footer at ints.size() + 1; with three boxes the count is 5.
            if(StringUtil.isSame(packState, "donepackage")){
                return  ints.size();
            }else{
                return  ints.size() + 2;
            }
        }

        @Override
        public Object getItem(int position) {
            return  null;
        }

        @Override
        public long getItemId(int position) {
            return  0;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * With three boxes, position 0 is TYPE_1, positions 1 to 3 are TYPE_2 and 4 is TYPE_3; in
         * the done state every row is TYPE_2.
         */
        @Override
        public int getItemViewType(int position) {
            if(StringUtil.isSame(packState, "donepackage")){
                return TYPE_2;
            }else{
                if (position == 0) {
                    return TYPE_1;
                }else if(position == ints.size() + 1){
                    return TYPE_3;
                }else{
                    return TYPE_2;
                }
            }
        }

        /**
         * Inflates one layout per view type and caches its widgets in the tag; recycled views are
         * only handed back for the same type because getItemViewType separates them.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHodlerLeft holder = null;

            if (convertView == null) {
                holder = new ViewHodlerLeft();
                switch (type) {
                    case TYPE_1:
                        convertView = LayoutInflater.from(DaBaoProceedActivity.this).inflate(R.layout.item_dabaoproceedhead, null);
                        holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
                        convertView.setTag(holder);
                        break;
                    case TYPE_2:
                        convertView = LayoutInflater.from(DaBaoProceedActivity.this).inflate(R.layout.item_dabaoproceed, null);
                        holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
                        holder.view1 = (View) convertView.findViewById(R.id.view1);
                        convertView.setTag(holder);
                        break;
                    case TYPE_3:
                        convertView = LayoutInflater.from(DaBaoProceedActivity.this).inflate(R.layout.item_dabaoproceedend, null);
                        holder.tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
                        convertView.setTag(holder);
                        break;
                }
            } else {
                // 通过holder重用避免了频繁的findviewid
                switch (type) {
                    case TYPE_1:
                        holder = (ViewHodlerLeft) convertView.getTag();
                        break;
                    case TYPE_2:
                        holder = (ViewHodlerLeft) convertView.getTag();
                        break;
                    case TYPE_3:
                        holder = (ViewHodlerLeft) convertView.getTag();
                        break;
                }
            }

            // Listeners are attached again on every bind so they capture the current position.
            switch (type) {
                case TYPE_1:
                    // Adding a box uses the isButtonClick guard; the flag comes back once the
                    // follow-up getDaBaoGuanLi responds.
                    holder.tv_add.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(isButtonClick) {
                                isButtonClick = false;
                                getNewXiangHao();
                            } else {
                                showLoadDialog();
                            }
                        }
                    });
                    break;
                case TYPE_2:
                    // The selected box is drawn white with its divider hidden; the others get the
                    // grey #f6f6f6 background.
                    if(position == selectPosition){
                        holder.tv_nums.setBackgroundColor(getResources().getColor(R.color.color_white));
                        holder.view1.setVisibility(View.GONE);
                    }else{
                        holder.tv_nums.setBackgroundColor(Color.parseColor("#f6f6f6"));
                        holder.view1.setVisibility(View.VISIBLE);
                    }

                    // Same position-to-ints offset as onItemClick.
                    if(StringUtil.isSame(packState, "donepackage")){
                        holder.tv_nums.setText("" + String.valueOf(ints.get(position)));
                    }else{
                        holder.tv_nums.setText("" + String.valueOf(ints.get(position-1)));
                    }
                    break;
                // The delete footer removes the currently selected box, not the last one.
                case TYPE_3:
                    holder.tv_reduce.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // At least one box must remain, so deletion is refused when ints holds
                            // one box or none.
                            if (ints.size() <= 1) {
                                ToastUtil.showToast("只剩一个箱号不能删除！");
                            } else {
                                // The cancel button carries the confirming label and runs the
                                // deletion; the confirm button only dismisses.
                                new SweetAlertDialog(DaBaoProceedActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("确定删除此箱包?").setCancelText("确定").setConfirmText("取消").showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                getDevXiangHao();
                                                sDialog.dismiss();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                    break;
            }

            return convertView;
        }
    }

    /**
     * Widget cache for the left rows; each view type fills only its own fields.
     */
    class ViewHodlerLeft {
        TextView tv_add, tv_reduce,tv_nums;

        View view1,view2;
    }

    /**
     * Right panel. It shows packed items of the selected box in scan mode or on the manual packed
     * tab, and pending rows on the manual pending tab; the row layout holds both variants and
     * toggles between them.
     */
    class RightMyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Must choose the same list as getView and the pick handler, using isShouPag first and
            // then view1 visibility.
            if(isShouPag == 0){
                return yiDaBaoModles.size();
            } else {
                if(view1.getVisibility() == View.VISIBLE){
                    return daiDaBaoModles.size();
                } else {
                    return yiDaBaoModles.size();
                }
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

        /**
         * Binds one row. Packed rows get a swipe menu with quantity +/- and a remove button;
         * pending rows show item details and the remaining quantity.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolderRight holder = null;
            if (convertView == null) {
                holder = new ViewHolderRight();

                convertView = LayoutInflater.from(DaBaoProceedActivity.this).inflate(R.layout.item_dabaoproceed_right, null);

                holder.lr_yiDaBao = (LinearLayout) convertView.findViewById(R.id.lr_yiDaBao);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
                holder.lr_daiDaBao = (LinearLayout) convertView.findViewById(R.id.lr_daiDaBao);
                holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
                holder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
                holder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
                holder.tv_daiDaBaoNums = (TextView) convertView.findViewById(R.id.tv_daiDaBaoNums);

                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
                holder.lr_ceHua = (LinearLayout) convertView.findViewById(R.id.lr_ceHua);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);

                holder.et_num = (ExtendedEditText) convertView.findViewById(R.id.et_num);

                holder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
                holder.tvReduce = (TextView) convertView.findViewById(R.id.tv_reduce);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolderRight) convertView.getTag();
            }

            // Each bind resets the quantity field to non-focusable and closes the swipe, so a
            // recycled row never shows an open menu from another item.
            holder.et_num.setFocusable(false);
            holder.swipeLayout.close();

            // Final copies for the listeners created below.
            final TextView tv_delete = holder.tv_delete;
            final SwipeLayout swipeLayout = holder.swipeLayout;

            // Scan mode always shows packed items with swipe enabled.
            if(isShouPag == 0){
                holder.lr_yiDaBao.setVisibility(View.VISIBLE);
                holder.lr_daiDaBao.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(true);
                holder.lr_ceHua.setVisibility(View.VISIBLE);

                holder.tv_name.setText(yiDaBaoModles.get(position).prodcode + "  " + yiDaBaoModles.get(position).prodname);
                holder.tv_nums.setText(StringUtil.subZeroAndDot(yiDaBaoModles.get(position).qty));
            } else {
                // Manual pending tab: the swipe is disabled and the info line joins drawing
                // number, fitted car, area and spec.
                if(view1.getVisibility() == View.VISIBLE){
                    holder.lr_yiDaBao.setVisibility(View.GONE);
                    holder.lr_daiDaBao.setVisibility(View.VISIBLE);
                    holder.swipeLayout.setSwipeEnabled(false);
                    holder.lr_ceHua.setVisibility(View.GONE);

                    holder.tv_name1.setText(daiDaBaoModles.get(position).prodcode + "  " + daiDaBaoModles.get(position).prodname);
                    holder.tv_nameInfo.setText(daiDaBaoModles.get(position).drowingno + "  " + daiDaBaoModles.get(position).fitcar + "  " + daiDaBaoModles.get(position).prodarea + "  " + daiDaBaoModles.get(position).spec);

                    // Remaining to pack is qty minus confirmqty, the same amount the pick handler
                    // sends.
                    double allDabao = MyIntegerUtils.parseDouble(StringUtil.subZeroAndDot(daiDaBaoModles.get(position).qty))
                            - MyIntegerUtils.parseDouble(StringUtil.subZeroAndDot(daiDaBaoModles.get(position).confirmqty));
                    holder.tv_daiDaBaoNums.setText("待打包数：" + StringUtil.subZeroAndDot(allDabao + ""));
                }else {
                    holder.lr_yiDaBao.setVisibility(View.VISIBLE);
                    holder.lr_daiDaBao.setVisibility(View.GONE);
                    holder.swipeLayout.setSwipeEnabled(true);
                    holder.lr_ceHua.setVisibility(View.VISIBLE);
                    holder.tv_name.setText(yiDaBaoModles.get(position).prodcode + "  " + yiDaBaoModles.get(position).prodname);
                    holder.tv_nums.setText(StringUtil.subZeroAndDot(yiDaBaoModles.get(position).qty));
                }
            }

            // The delete view's tag records the bound position, so the swipe callbacks can tell
            // whether the event belongs to this row after recycling.
            tv_delete.setTag(position);

            // Keeps currentOpen in step with the swipe menu that is open, so touch handling can
            // block list movement while a menu is out.
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // A row that is open and shown becomes currentOpen when its tag matches the
                    // bound position.
                    if(layout.isShown()){
                        // 标记当前Item状态为Open
                        if ((Integer)tv_delete.getTag() == position) {
                            currentOpen = position;
                        }
                    }
                }
                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                // Closing clears currentOpen only if this row is the one recorded as open.
                @Override
                public void onClose(SwipeLayout layout) {
                    // 当前位置已经Open，将其标记Close
                    if ((Integer)tv_delete.getTag() == position) {
                        currentOpen = -1;
                    }
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });

            // Touching a packed row while another menu is open installs a list touch handler that
            // consumes events until currentOpen is -1, then rebinds all rows, which closes every
            // swipe; otherwise it closes this row's swipe. Returning false lets the row still
            // receive the touch.
            holder.lr_yiDaBao.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // 跟手滑动
                    if (currentOpen != -1) {
                        rightListView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if(currentOpen != -1 ){
                                    return true;
                                }
                                return false;
                            }
                        });
                        // 关闭跟随滑动的item
                        rightAdapter.notifyDataSetChanged();
                    } else {
                        // With no row open, this row's own swipe is closed and the same blocking
                        // handler is installed.
                        if(swipeLayout.isShown()){
                            rightListView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if(currentOpen != -1 ){
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            swipeLayout.close();
                        }
                    }
                    return false;
                }
            });

            // The reduce, add and remove listeners use this holder reference to read the current
            // quantity field.
            ViewHolderRight finalHolder = holder;

            // The quantity to remove cannot drop below 1; from 1 a tap shows a toast instead.
            holder.tvReduce.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Integer.parseInt throws NumberFormatException if the field holds non-integer
                    // text.
                    int num = Integer.parseInt(finalHolder.et_num.getText().toString()) - 1;
                    if (num == 0) {
                        ToastUtil.showToast("数量不能减为0");
                    } else {
                        finalHolder.et_num.setText("" + num);
                    }
                }
            });

            // The quantity is capped at the item's packed qty: with qty 3 and the field at 3, a
            // tap gives 4, which is refused with a toast.
            holder.tvAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num = Integer.parseInt(finalHolder.et_num.getText().toString());
                    // When qty is an empty string the tap does nothing.
                    String allnum = yiDaBaoModles.get(position).qty;
                    if (!"".equals(allnum)) {
                        int updatenum = Integer.parseInt(StringUtil.subZeroAndDot(allnum));
                        num++;
                        if (num > updatenum) {
                            ToastUtil.showToast("数量不能大于配件数");
                        } else {
                            finalHolder.et_num.setText("" + num);
                        }
                    }
                }
            });

            // Remove sends the chosen quantity of this line to DelPackingSale for the selected
            // box, then closes the row and resets the field to 1.
            holder.tv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // smid, id and prodid of the packed line identify what to take out of the box.
                    getShanPeis(finalHolder.et_num.getText().toString(), yiDaBaoModles.get(position).smid,
                            yiDaBaoModles.get(position).id, yiDaBaoModles.get(position).prodid);
                    swipeLayout.close();
                    finalHolder.et_num.setText("1");
                }
            });

            // The done state disables swipe; otherwise the setting chosen above is left unchanged.
            if(StringUtil.isSame(packState, "donepackage")){
                holder.swipeLayout.setSwipeEnabled(false);
            }else {
                if(holder.swipeLayout.isSwipeEnabled()){
                    holder.swipeLayout.setSwipeEnabled(true);
                }else {
                    holder.swipeLayout.setSwipeEnabled(false);
                }
            }

            return convertView;
        }
    }

    /**
     * Widget cache for a right row, covering both the packed and pending layouts.
     */
    class ViewHolderRight {
        LinearLayout lr_yiDaBao,lr_daiDaBao;

        TextView tv_name,tv_nums,tv_name1,tv_nameInfo,tv_daiDaBaoNums;

        ImageView img_title;

        SwipeLayout swipeLayout;

        LinearLayout lr_ceHua;
        TextView tv_delete;

        ExtendedEditText et_num;
        TextView tvReduce, tvAdd;
    }

    //***********************接口*******************************
    //打包管理
    public void getDaBaoGuanLi(boolean isOrMaxBao) {
        // Loads the customer's packing overview: header info, boxes and delivery record. The
        // isOrMaxBao argument decides whether the response reselects the newest box (true) or
        // keeps the current selection (false).
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.GetBillingPackage", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("creatorName", mUser.username);
        p.setParameter("creatorId", mUser.userid);

        p.setParameter("type", type);// 订单类型
        p.setParameter("packState", packState);// 包打包状态
        p.setParameter("customerid", keId);// 客户id
        p.setParameter("customercode", keCode);
        p.setParameter("customername", keName);
        p.setParameter("begin_Date", begin_Date);
        p.setParameter("end_Date", end_Date);
        // The callback carries the isOrMaxBao flag through to the response.
        ApiCaller2 ac = new ApiCaller2(new GetDaBaoGuanLi(this, isOrMaxBao));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Rebuilds all screen state from the overview response, then chains the right-list reload and
     * the delivery lookup.
     */
    private class GetDaBaoGuanLi extends DefaultHttpCallback {
        boolean isOrMaxBao;
        public GetDaBaoGuanLi(Context context, boolean isOrMaxBao) {
            super(context);
            this.isOrMaxBao = isOrMaxBao;
        }

        @Override
        public void onResponseSuccess(String response) {
            // Any pending guarded action counts as finished once the overview comes back.
            isButtonClick = true;
            // headCustomerInfo 客户信息，footPackageDetail 明细
            dismissLoadDialog();
            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            headCustomerInfoModle = rvValue.getDataTableFieldValue("headCustomerInfo");
            footPackageDetailMoldle = rvValue.getDataTableFieldValue("footPackageDetail");
            List<Map<String, Object>> dtDelivryModle = rvValue.getDataTableFieldValue("dtDelivry");

            // In the done state, an empty box list means nothing is packed any more, so the screen
            // returns RESULT_OK and closes.
            if(StringUtil.isSame(packState, "donepackage")){
                if(footPackageDetailMoldle != null && footPackageDetailMoldle.size() == 0){
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            }

            // Counts boxes with qty above 0; this count is shown as the number of boxes already
            // filled.
            int isDa = 0;

            // The summary row shows the last box row, which is the newest box.
            if(footPackageDetailMoldle != null && footPackageDetailMoldle.size() != 0){

                tv_xiangHao.setText(footPackageDetailMoldle.get(footPackageDetailMoldle.size() - 1).get("docno").toString());
                tv_jianNums.setText("共" + StringUtil.subZeroAndDot(footPackageDetailMoldle.get(footPackageDetailMoldle.size() - 1).get("qty").toString()) + "件");
                tv_numsRound.setText(StringUtil.subZeroAndDot(footPackageDetailMoldle.get(footPackageDetailMoldle.size() - 1).get("qty").toString()));

                // Numbering is rebuilt from scratch, so box numbers always run from 1 to the
                // current count in server row order.
                ints.clear();
                map_XiangNums.clear();
                for (int i = 0; i < footPackageDetailMoldle.size(); i++) {
                    XiangModle xiangModle = new XiangModle();
                    xiangModle.xiangId = footPackageDetailMoldle.get(i).get("id").toString();
                    xiangModle.xiangCode = footPackageDetailMoldle.get(i).get("docno").toString();
                    // Key i + 1 maps to row i; with rows [A, B, C], key 3 is C.
                    map_XiangNums.put(i + 1, xiangModle);

                    ints.add(i + 1);

                    if(MyIntegerUtils.parseDouble(footPackageDetailMoldle.get(i).get("qty").toString()) > 0){
                        isDa ++;
                    }
                }

                // Descending order puts the newest box at the top of the left list, matching the
                // default selection below.
                Collections.sort(ints, Collections.reverseOrder());

                // When true, the newest box (number n) is selected and highlighted at the first
                // box position; this is used after adding, deleting or repacking boxes, where the
                // old number may no longer exist.
                if(isOrMaxBao){
                    nowNum = footPackageDetailMoldle.size();
                    selectXiangHao = nowNum;

                    tv_yiDaBao.setText("已打包(" + selectXiangHao + "号箱)");

                    if(StringUtil.isSame(packState, "donepackage")){
                        selectPosition = 0;
                    }else {
                        selectPosition = 1;
                    }
                }

                // The right list is reloaded only when at least one box exists; with no boxes the
                // current right list stays as it was.
                leftAdapter.notifyDataSetChanged();
                if (isShouPag == 0) {
                    getYiDBao();
                } else if (isShouPag == 1) {
                    if(view1.getVisibility() == View.VISIBLE){
                        getDaiDBao();
                    }else {
                        getYiDBao();
                    }
                }
            }

            //headCustomerInfo	客户信息, dtDelivry	发货信息
            if(headCustomerInfoModle != null && headCustomerInfoModle.size() != 0){
                // The header uses the first row of headCustomerInfo.
                tv_dianName.setText(headCustomerInfoModle.get(0).get("customername").toString());
                tv_name1.setText(headCustomerInfoModle.get(0).get("customername").toString() + "  " + headCustomerInfoModle.get(0).get("tel").toString());
                tv_adress.setText(headCustomerInfoModle.get(0).get("address").toString());

                // Builds the summary from order count, ordered qty, boxes filled and packed qty,
                // adding the unpacked part only when unpackqtys is present and non-empty; for 2,
                // 10, 1, 6 and 4 it reads: 2 orders, 10 pieces, 1 box and 6 pieces packed, 4
                // unpacked.
                tv_danHaoinfo.setText("共" + headCustomerInfoModle.get(0).get("salenum").toString() + "单  " +
                        headCustomerInfoModle.get(0).get("saleqty").toString() + "件    已装" + isDa + "箱  " +
                        headCustomerInfoModle.get(0).get("packageqty").toString() + "件" +
                        (StringUtil.isEmpty(headCustomerInfoModle.get(0).get("unpackqtys") == null ? "" : StringUtil.parseEmpty(headCustomerInfoModle.get(0).get("unpackqtys").toString())) ? "" : ",未装" + StringUtil.parseEmpty(headCustomerInfoModle.get(0).get("unpackqtys").toString()) + "件"));

                // Cached for the call button and labels.
                kePhone = headCustomerInfoModle.get(0).get("tel").toString();

                // Sent as qty when shipping is audited.
                allNums = headCustomerInfoModle.get(0).get("packageqty").toString();
            }

            // With a delivery record present, its id is kept for packing and shipping calls, and
            // the logistics fields are prefetched without a dialog.
            if(dtDelivryModle != null && dtDelivryModle.size() != 0){
                faHuoId = dtDelivryModle.get(0).get("id").toString();

                goFaYun(null, null);
            }
        }

        /**
         * Failure clears the guard and shows the server message, or a generic error when the body
         * cannot be parsed.
         */
        @Override
        public void onResponseFailed(String response) {
            isButtonClick = true;
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //新增箱号
    public void getNewXiangHao() {
        // Creates a new empty box for this customer and order type; the list is refreshed with the
        // new box selected.
        showLoadDialog();
        Paramats p = new Paramats("CompanyAction.AddPackAge", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);

        p.setParameter("type", type);// 订单类型

        // A non-empty customer id is sent as an integer; text that is not an integer makes
        // parseInt throw.
        if(!"".equals(StringUtil.subZeroAndDot(keId))){
            p.setParameter("customerid", Integer.parseInt(StringUtil.subZeroAndDot(keId)));// 客户id
        }else {
            p.setParameter("customerid", "");// 客户id
        }
        p.setParameter("customercode", keCode);
        p.setParameter("customername", keName);

        ApiCaller2 ac = new ApiCaller2(new GetNewXiangHao(this));
        ac.entrace("https://dc.erp.example/appservice.asmx/", p, this, false);
    }

    /**
     * Handles the add-box response.
     */
    private class GetNewXiangHao extends DefaultHttpCallback {
        public GetNewXiangHao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // 解析
            dismissLoadDialog();
            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            // Reloading with true selects the newest box, which is the one just added; the guard
            // is cleared by that reload.
            getDaBaoGuanLi(true);
        }

        @Override
        public void onResponseFailed(String response) {
            isButtonClick = true;
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //删除箱号
    public void getDevXiangHao() {
        // Deletes the selected box by the id stored in map_XiangNums.
        showLoadDialog();

        Paramats p = new Paramats("CompanyAction.DelPackAge", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);

        p.setParameter("type", type);// 订单类型
        p.setParameter("customerid", keId);// 客户id

        // Assumes selectXiangHao is a key in map_XiangNums.
        p.setParameter("id", map_XiangNums.get(selectXiangHao).xiangId);

        ApiCaller2 ac = new ApiCaller2(new GetDevXiangHao(this));
        ac.entrace("https://dc.erp.example/appservice.asmx/", p, this, false);
    }

    /**
     * Deletion counts as successful only when the result text equals the server's delete-succeeded
     * message; any other text is shown as a toast.
     */
    private class GetDevXiangHao extends DefaultHttpCallback {
        public GetDevXiangHao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // 解析
            dismissLoadDialog();

            // Reads the "result" item of the response.
            Object rvObject = MyGsonUtils.parseJSON(response, ReturnValue.class).getReturnItemValue("result");
            if ("删除成功".equals(rvObject.toString())) {
                // Reload with true, since the deleted number may have been the selected one and
                // numbering shifts.
                getDaBaoGuanLi(true);
            } else {
                ToastUtil.showToast(rvObject.toString());
            }
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //查询已打包的 YiDaBaoModle
    public void getYiDBao() {

        // Without a valid selected box nothing is sent; before the first load selectXiangHao is 0,
        // and keys start at 1.
        if(map_XiangNums.get(selectXiangHao) == null)return;

        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.GetSalePacking", mUser.rentid);
        // Only the box id is needed to list that box's contents.
        p.setParameter("packageId", map_XiangNums.get(selectXiangHao).xiangId);
        ApiCaller2 ac = new ApiCaller2(new GetYiDBao(this));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Replaces the packed list with the box's rows and adjusts the scan-mode placeholders.
     */
    private class GetYiDBao extends DefaultHttpCallback {
        public GetYiDBao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            isButtonClick = true;
            // 解析
            dismissLoadDialog();
            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            List<YiDaBaoModle> records = rvValue.getPersons("table", YiDaBaoModle.class);
            // In scan mode a box with items hides rl_newCat and an empty box shows it; in manual
            // mode the tab header stays visible in both cases.
            if (records != null && records.size() != 0) {
                yiDaBaoModles.clear();
                yiDaBaoModles.addAll(records);
                if (isShouPag == 0) {
                    lr_shouTitle.setVisibility(View.GONE);
                    rl_newCat.setVisibility(View.GONE);
                } else {
                    lr_shouTitle.setVisibility(View.VISIBLE);
                }
            } else {
                yiDaBaoModles.clear();
                if (isShouPag == 0) {
                    lr_shouTitle.setVisibility(View.GONE);
                    rl_newCat.setVisibility(View.VISIBLE);
                } else {
                    lr_shouTitle.setVisibility(View.VISIBLE);
                }
            }
            rightAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String response) {
            isButtonClick = true;
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //查询待打包的 DaiDaBaoModle
    public void getDaiDBao() {
        // Loads pending rows for this customer with the fixed nopackage state and the current
        // search key.
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.GetPackagedSaleDetail", mUser.rentid);
        p.setParameter("type", type);
        p.setParameter("customerid", keId);//客户id
        // Always queries nopackage, whatever packState the screen was opened with.
        p.setParameter("packState", "nopackage");//状态
        // An empty searchKey is sent as-is.
        p.setParameter("searchKey", searchKey);
        p.setParameter("begin_Date", begin_Date);
        p.setParameter("end_Date", end_Date);
        ApiCaller2 ac = new ApiCaller2(new GetDaiDBao(this));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Replaces the pending list; an empty or missing table clears it.
     */
    private class GetDaiDBao extends DefaultHttpCallback {
        public GetDaiDBao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // 解析
            isButtonClick = true;
            dismissLoadDialog();

            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            List<DaiDaBaoModle> records = rvValue.getPersons("table", DaiDaBaoModle.class);

            // Clearing before addAll keeps stale rows from a previous box or search from
            // lingering.
            if (records != null && records.size() != 0) {
                daiDaBaoModles.clear();
                daiDaBaoModles.addAll(records);
            } else {
                daiDaBaoModles.clear();
            }

            rightAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String response) {
            isButtonClick = true;
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //大包修改 删除/ReportsAction.DelPackingSale
    public void getShanPeis(String qty, String mid, String sdId, String prodId) {
        // Removes a quantity of one packed line from the selected box; the response triggers a
        // refresh that keeps the current selection.
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.DelPackingSale", mUser.rentid);
        // Assumes the selected box exists in map_XiangNums.
        p.setParameter("packageId", map_XiangNums.get(selectXiangHao).xiangId);//包id
        p.setParameter("qty", qty);
        p.setParameter("mid", mid);
        p.setParameter("sdId", sdId);
        p.setParameter("prodid", prodId);
        ApiCaller2 ac = new ApiCaller2(new GetShanPeis(this));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Success refreshes with false so the same box stays selected.
     */
    private class GetShanPeis extends DefaultHttpCallback {
        public GetShanPeis(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // 解析
            dismissLoadDialog();
            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            getDaBaoGuanLi(false);
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //大包修改 添加/ReportsAction.NoCodePacking
    public void selectDaBao(int position, String allDabao) {
        // Packs a pending row into the selected box without scanning, using the row's ids and the
        // given quantity.
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.NoCodePacking", mUser.rentid);
        // With no selected box the id and code go out as empty strings.
        p.setParameter("packeageId", map_XiangNums != null && map_XiangNums.get(selectXiangHao) != null ? map_XiangNums.get(selectXiangHao).xiangId : "");//包id
        p.setParameter("packeageCode", map_XiangNums != null && map_XiangNums.get(selectXiangHao) != null ? map_XiangNums.get(selectXiangHao).xiangCode : "");
        p.setParameter("mid", daiDaBaoModles.get(position).mid);
        p.setParameter("sdId", daiDaBaoModles.get(position).id);
        p.setParameter("prodId", daiDaBaoModles.get(position).prodid);
        p.setParameter("refBillCode", daiDaBaoModles.get(position).docno);
        // The quantity is the string built by the pick handler, such as "3.0".
        p.setParameter("qty", allDabao);
        // faHuoId is filled only after an overview that included a delivery record.
        p.setParameter("deliveryId", faHuoId);//发货单id
        ApiCaller2 ac = new ApiCaller2(new SelectDaBao(this));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Success refreshes with false so the same box stays selected.
     */
    private class SelectDaBao extends DefaultHttpCallback {
        public SelectDaBao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // 解析
            dismissLoadDialog();
            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            getDaBaoGuanLi(false);
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //扫码查询 /ReportsAction.ScanCodePacking
    public void saoInfo(String code) {
        // Sends a scanned or typed code to be packed into the selected box; audio and vibration
        // tell the user the outcome.
        showLoadDialog();

        Paramats p = new Paramats("ReportsAction.ScanCodePacking", mUser.rentid);
        p.setParameter("customerid", keId);//客户id
        // Falls back to empty id and code when no box is selected.
        p.setParameter("packeageId", map_XiangNums != null && map_XiangNums.get(selectXiangHao) != null ? map_XiangNums.get(selectXiangHao).xiangId : "");//包id
        p.setParameter("packageCode", map_XiangNums != null && map_XiangNums.get(selectXiangHao) != null ? map_XiangNums.get(selectXiangHao).xiangCode : "");
        p.setParameter("type", type);
        p.setParameter("code", StringUtil.parseEmpty(code));//产品code
        p.setParameter("begin_Date", begin_Date);
        p.setParameter("end_Date", end_Date);
        // The delivery id is passed through parseEmpty before sending.
        p.setParameter("deliveryId", StringUtil.parseEmpty(faHuoId));//发货单id

        ApiCaller2 ac = new ApiCaller2(new SaoInfo(this));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Plays a success sound and refreshes on success; vibrates, plays an error sound and shows the
     * server message on failure.
     */
    private class SaoInfo extends DefaultHttpCallback {
        public SaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // A new player is created per scan.
            MediaPlayer mp = MediaPlayer.create(DaBaoProceedActivity.this, R.raw.jiayi);
            mp.setLooping(false);
            // Each player releases itself when playback ends.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();

            isButtonClick = true;

            dismissLoadDialog();
            // Refresh with false keeps the current box.
            getDaBaoGuanLi(false);
        }

        @Override
        public void onResponseFailed(String response) {

            // The six 200 ms values form the vibration pattern handed to VibratorUtil.
            VibratorUtil.Vibrate(DaBaoProceedActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
            MediaPlayer mp = MediaPlayer.create(DaBaoProceedActivity.this, R.raw.cuowu);
            mp.setLooping(false);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();

            isButtonClick = true;

            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //重新打包/ReportsAction.UndoPackage
    public void againDaBaoYet() {
        // Sends UndoPackage for the selected box to reopen packing; success logs an analytics
        // event and reloads with a reselect.
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.UndoPackage", mUser.rentid);
        p.setParameter("type", type);
        p.setParameter("customercode", keCode);//客户code
        p.setParameter("customerid", keId);//客户id
        p.setParameter("customername", keName);
        // Assumes a box is selected in map_XiangNums.
        p.setParameter("packageId", map_XiangNums.get(selectXiangHao).xiangId);//箱号id
        ApiCaller2 ac = new ApiCaller2(new AgainDaBaoYet(this));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Clears the guard, logs the event to two analytics libraries, and reloads with the newest box
     * selected.
     */
    private class AgainDaBaoYet extends DefaultHttpCallback {
        public AgainDaBaoYet(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            isButtonClick = true;

            MobclickAgent.onEvent(DaBaoProceedActivity.this, "pack_again", UmengparameterUtils.setParameter());
            StatService.onEvent(DaBaoProceedActivity.this, "pack_again", "pack_again", 1, UmengparameterUtils.setParameter());
            
            dismissLoadDialog();
            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            getDaBaoGuanLi(true);
        }

        @Override
        public void onResponseFailed(String response) {

            isButtonClick = true;

            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //清空箱包/ReportsAction.DelPacking
    public void againDaBao() {
        // Empties the selected box through DelPacking; the menu checks that the box exists and
        // sets the guard before calling.
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.DelPacking", mUser.rentid);
        // Only the box id is sent.
        p.setParameter("packageId", map_XiangNums.get(selectXiangHao).xiangId);
        ApiCaller2 ac = new ApiCaller2(new AgainDaBao(this));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Logs the same pack_again event as repack, then reloads with a reselect.
     */
    private class AgainDaBao extends DefaultHttpCallback {
        public AgainDaBao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            isButtonClick = true;

            MobclickAgent.onEvent(DaBaoProceedActivity.this, "pack_again", UmengparameterUtils.setParameter());
            StatService.onEvent(DaBaoProceedActivity.this, "pack_again", "pack_again", 1, UmengparameterUtils.setParameter());
            
            dismissLoadDialog();
            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            getDaBaoGuanLi(true);
        }

        @Override
        public void onResponseFailed(String response) {

            isButtonClick = true;

            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //完成打包操作/ReportsAction.CompletePackage
    public void getOkBao() {
        // Marks the customer's packing complete for this order type; no box id is sent.
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.CompletePackage", mUser.rentid);
        p.setParameter("type", type);
        p.setParameter("customercode", keCode);//客户code
        p.setParameter("customerid", keId);//客户id
        p.setParameter("customername", keName);

        ApiCaller2 ac = new ApiCaller2(new GetOkBao(this));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Success logs a pack_finish event, returns RESULT_OK and closes the screen.
     */
    private class GetOkBao extends DefaultHttpCallback {
        public GetOkBao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {

            isButtonClick = true;

            MobclickAgent.onEvent(DaBaoProceedActivity.this, "pack_finish", UmengparameterUtils.setParameter());
            StatService.onEvent(DaBaoProceedActivity.this, "pack_finish", "pack_finish", 1, UmengparameterUtils.setParameter());
            
            dismissLoadDialog();

            // RESULT_OK lets the calling screen know packing changed.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onResponseFailed(String response) {

            isButtonClick = true;

            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //去发运/ReportsAction.GetDelivry
    public void goFaYun(View view, Dialog dialog) {
        // Fetches the delivery record for faHuoId; no loading dialog is shown, since this also
        // runs in the background after each overview.
        Paramats p = new Paramats("ReportsAction.GetDelivry", mUser.rentid);
        p.setParameter("deliveryId", faHuoId);

        ApiCaller2 ac = new ApiCaller2(new GoFaYun(this, view, dialog));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Stores the first delivery row's logistics fields and, when a dialog view was given, re-binds
     * that dialog with them.
     */
    private class GoFaYun extends DefaultHttpCallback {
        View view;
        Dialog dialogHandle;
        public GoFaYun(Context context, View view, Dialog dialog) {
            super(context);
            this.view = view;
            this.dialogHandle = dialog;
        }

        @Override
        public void onResponseSuccess(String response) {
            // 解析

            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            List<WuLiuInfoModle> wuliuVos = rvValue.getPersons("table", WuLiuInfoModle.class);

            // With an empty table the previous cached values are kept.
            if(wuliuVos != null && wuliuVos.size() != 0){
                wuLiuDocno = wuliuVos.get(0).freightcode;
                wuLiuName = wuliuVos.get(0).freightcompanyname;
                wuLiuPhone = wuliuVos.get(0).freightcompanphone;
                wuLiuFei = wuliuVos.get(0).freightmoney;
                daiShouFei = wuliuVos.get(0).behalfamt;
                daiDianFei = wuliuVos.get(0).productprotectmoney;
                nums = wuliuVos.get(0).packages;
                weight = wuliuVos.get(0).weight;
                faHuoYuan = wuliuVos.get(0).username;
                faHuoYuanId = wuliuVos.get(0).businessman;
                remark = wuliuVos.get(0).remark;
            }

            // A null view means a background prefetch, so no dialog is touched.
            if(view != null){
                lisnerItem(view, dialogHandle);
            }
        }

        @Override
        public void onResponseFailed(String response) {

            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    //保存/ReportsAction.SaveDelivry
    public void goBaoCun(Dialog dialog) {
        // Saves the shipping dialog's values on the delivery record; the logistics and shipper ids
        // come from picks, not from the text fields.
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.SaveDelivry", mUser.rentid);
        p.setParameter("deliveryId", faHuoId);
        p.setParameter("customerId", keId);
        p.setParameter("customerName", keName);
        p.setParameter("logisticsName", wuLiuName);
        p.setParameter("logisticsId", wuLiuId);
        p.setParameter("freightCode", et_wuLiuHao.getText().toString());//物流单号
        p.setParameter("FreightTel", et_wuLiuPhone.getText().toString());//物流联系电话
        p.setParameter("freightMoney", et_wuLiuFeiYong.getText().toString());
        p.setParameter("behalfAmt", et_daiShouJinEr.getText().toString());//代收金额
        p.setParameter("productProtectMoney", et_yunFei.getText().toString());//代垫运费
        p.setParameter("packages", et_jianNums.getText().toString());//件数
        p.setParameter("weight", et_allZhongLiang.getText().toString());//总重量
        // The shipper id is set only by the history or fuzzy-search pick, or by the last
        // GetDelivry response.
        p.setParameter("businessManId", faHuoYuanId);
        p.setParameter("remark", et_remark.getText().toString());//备注

        ApiCaller2 ac = new ApiCaller2(new GoBaoCun(this, dialog));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * On success it refreshes the cached logistics fields through a background goFaYun and closes
     * the dialog; on failure it also closes it.
     */
    private class GoBaoCun extends DefaultHttpCallback {
        Dialog dialog;
        public GoBaoCun(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String response) {

            MobclickAgent.onEvent(DaBaoProceedActivity.this, "pack_dispatch_save", UmengparameterUtils.setParameter());
            StatService.onEvent(DaBaoProceedActivity.this, "pack_dispatch_save", "pack_dispatch_save", 1, UmengparameterUtils.setParameter());
            
            dismissLoadDialog();
            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            ToastUtil.showToast("保存成功  ");

            // Refreshes the cache so the labels and the next dialog show what was saved.
            goFaYun(null, null);
            dialog.dismiss();
        }

        @Override
        public void onResponseFailed(String response) {

            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dialog.dismiss();
            dismissLoadDialog();
        }
    }

    //审核发运/ReportsAction.AuditDispatch
    public void goShenHe(Dialog dialog) {
        // Same fields as saving, plus type and the packed quantity, to audit and dispatch the
        // delivery.
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.AuditDispatch", mUser.rentid);
        p.setParameter("deliveryId", faHuoId);//发货单id
        p.setParameter("customerId", keId);
        p.setParameter("type", type);
        p.setParameter("customerName", keName);
        p.setParameter("logisticsName", wuLiuName);
        p.setParameter("logisticsId", wuLiuId);
        p.setParameter("freightCode", et_wuLiuHao.getText().toString());//物流单号
        p.setParameter("FreightTel", et_wuLiuPhone.getText().toString());//物流联系电话
        p.setParameter("freightMoney", et_wuLiuFeiYong.getText().toString());
        p.setParameter("behalfAmt", et_daiShouJinEr.getText().toString());//代收金额
        p.setParameter("productProtectMoney", et_yunFei.getText().toString());//代垫运费
        p.setParameter("packages", et_jianNums.getText().toString());//件数
        p.setParameter("weight", et_allZhongLiang.getText().toString());//总重量
        p.setParameter("businessManId", faHuoYuanId);
        p.setParameter("remark", et_remark.getText().toString());//remark

        // allNums is the header's packageqty from the last overview.
        p.setParameter("qty", allNums);

        ApiCaller2 ac = new ApiCaller2(new GoShenHe(this, dialog));
        ac.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Success closes the dialog and the whole screen; failure closes only the dialog.
     */
    private class GoShenHe extends DefaultHttpCallback {
        Dialog dialog;
        public GoShenHe(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String response) {

            MobclickAgent.onEvent(DaBaoProceedActivity.this, "pack_dispatch_audit", UmengparameterUtils.setParameter());
            StatService.onEvent(DaBaoProceedActivity.this, "pack_dispatch_audit", "pack_dispatch_audit", 1, UmengparameterUtils.setParameter());
            
            dismissLoadDialog();
            ReturnValue rvValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            ToastUtil.showToast("审核发运成功");

            dialog.dismiss();
            finish();
        }

        @Override
        public void onResponseFailed(String response) {

            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dialog.dismiss();
            dismissLoadDialog();
        }
    }

    //---------------------------------------------------------
    public void lisnerItem(View v, Dialog dialog) {
        // Points the activity's shipping fields at this dialog's widgets, so saving, auditing and
        // later pick results act on this dialog.
        et_wuLiuHao = (EditText) v.findViewById(R.id.wuLiuHao);
        tv_wuLiuName = (TextView) v.findViewById(R.id.wuLiuName);

        et_wuLiuPhone = (EditText) v.findViewById(R.id.wuLiuPhone);
        et_wuLiuFeiYong = (EditText) v.findViewById(R.id.wuLiuFeiYong);
        et_daiShouJinEr = (EditText) v.findViewById(R.id.daiShouJinEr);
        et_yunFei = (EditText) v.findViewById(R.id.yunFei);
        et_jianNums = (EditText) v.findViewById(R.id.jianNums);
        et_allZhongLiang = (EditText) v.findViewById(R.id.allZhongLiang);
        tv_faHuoYuan = (TextView) v.findViewById(R.id.faHuoYuan);
        et_remark = (EditText) v.findViewById(R.id.remark);

        // These two rows are hidden in this dialog.
        v.findViewById(R.id.rl_mianDan).setVisibility(View.GONE);
        v.findViewById(R.id.rl_logistics).setVisibility(View.GONE);


        RelativeLayout rl_saoMa = (RelativeLayout) v.findViewById(R.id.rl_saoMa);
        RelativeLayout rl_searchWuLiu = (RelativeLayout) v.findViewById(R.id.rl_searchWuLiu);
        RelativeLayout rl_searchFaHuo = (RelativeLayout) v.findViewById(R.id.rl_searchFaHuo);

        TextView keDaiShou = (TextView) v.findViewById(R.id.keDaiShou);
        TextView cancle = (TextView) v.findViewById(R.id.cancle);
        TextView ok = (TextView) v.findViewById(R.id.ok);
        TextView shenHeFaYun = (TextView) v.findViewById(R.id.shenHeFaYun);

        // Fills the widgets from the cached fields of the last GetDelivry response.
        et_wuLiuHao.setText(wuLiuDocno);
        tv_wuLiuName.setText(wuLiuName);
        et_wuLiuPhone.setText(wuLiuPhone);
        // An empty freight fee is shown as 0, which also satisfies the required-field check.
        et_wuLiuFeiYong.setText(StringUtil.isEmpty(wuLiuFei) ? "0" : wuLiuFei);
        et_daiShouJinEr.setText(daiShouFei);
        et_yunFei.setText(daiDianFei);
        et_jianNums.setText(nums);
        et_allZhongLiang.setText(weight);
        tv_faHuoYuan.setText(faHuoYuan);
        et_remark.setText(remark);

        // Scans a tracking number into the dialog; the result comes back under request code 199.
        rl_saoMa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentsao = new Intent(DaBaoProceedActivity.this, MipcaActivityCapture.class);
                intentsao.putExtra("morevalue",1);
                startActivityForResult(intentsao, 199);
            }
        });

        // Picks a freight company from history under request code 3; the pick sets both name and
        // id.
        rl_searchWuLiu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaBaoProceedActivity.this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "freight_company");//freight_company物流公司
                startActivityForResult(intent, 3);
            }
        });

        // Tapping the company name opens the fuzzy search.
        tv_wuLiuName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopEdit("freightCompanyName");//物流公司
            }
        });

        // Picks a shipper from the staff history under request code 4.
        rl_searchFaHuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //发货员
                Intent intent = new Intent(DaBaoProceedActivity.this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "staff");
                startActivityForResult(intent, 4);
            }
        });

        // Tapping the shipper name opens the fuzzy search.
        tv_faHuoYuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopEdit("salesman");//发货员
            }
        });

        keDaiShou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Saving requires tracking number, company, freight fee and shipper to be non-empty.
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these four fields are checked; the others may be empty.
                if((StringUtil.isEmpty(et_wuLiuHao.getText().toString()))|| (StringUtil.isEmpty(tv_wuLiuName.getText().toString()))
                        || (StringUtil.isEmpty(et_wuLiuFeiYong.getText().toString())) || (StringUtil.isEmpty(tv_faHuoYuan.getText().toString()))){
                    ToastUtil.showToast("物流单号,物流公司,物流费用,发货员不能为空哦!");

                }else{
                    goBaoCun(dialog);
                }
            }
        });

        // Auditing uses the same required-field check as saving.
        shenHeFaYun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if((StringUtil.isEmpty(et_wuLiuHao.getText().toString()))|| (StringUtil.isEmpty(tv_wuLiuName.getText().toString()))
                        || (StringUtil.isEmpty(et_wuLiuFeiYong.getText().toString())) || (StringUtil.isEmpty(tv_faHuoYuan.getText().toString()))){
                    ToastUtil.showToast("物流单号,物流公司,物流费用,发货员不能为空哦!");
                }else {
                    goShenHe(dialog);
                }
            }
        });

        // Cancel only closes the dialog; cached values and the bound fields stay as they are.
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Routes results by request code: 99 packs a camera scan, 199 fills the tracking number, 3
     * sets the freight company and 4 sets the shipper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null productId shows the no-product toast instead of sending a scan.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String returnedData = data.getStringExtra("productId");
            if (returnedData != null) {
                et_editText.setText(returnedData);
                et_editText.setText("");
                saoInfo(returnedData);
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 199 && resultCode == RESULT_OK) {
            // The scanned code goes into the tracking number field of the dialog last bound by
            // lisnerItem.
            String returnedData = data.getStringExtra("productId");
            if (returnedData != null) {
                et_wuLiuHao.setText("");
                et_wuLiuHao.setText(returnedData);
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == 3 && resultCode == RESULT_OK){
            // Both the displayed name and the id used by save and audit are updated.
            LiShiSearchHistoryModle liShiSearchHistoryModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            tv_wuLiuName.setText(liShiSearchHistoryModle.getName());
            wuLiuName = liShiSearchHistoryModle.getName();
            wuLiuId = liShiSearchHistoryModle.getId();
        }else if(requestCode == 4 && resultCode == RESULT_OK){
            // Only the shipper id field and the displayed name are updated.
            LiShiSearchHistoryModle liShiSearchHistoryModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            tv_faHuoYuan.setText(liShiSearchHistoryModle.getName());
            faHuoYuanId = liShiSearchHistoryModle.getId();
        }
    }

    /**
     * Remembers which field the fuzzy-search dialog is filling, so itemclick can route the chosen
     * row.
     */
    int tag = 0;
    /**
     * Opens the shared fuzzy-search dialog with a tag chosen from the field name; a name that
     * matches neither keeps the previous tag.
     */
    private void showTopEdit(String s) {
        if (StringUtil.isSame(s, "salesman")) {
            tag = 17;//发货员
        } else if (StringUtil.isSame(s, "freightCompanyName")) {//物流公司
            tag = 4;
        }

        // The dialog and its result list come from the base activity; this handler only reads the
        // chosen row and dismisses the dialog.
        showCustomDialog(0, "", tag, new HandleFullDialogItemClickEvent() {

            @Override
            public void setValue(String value) {
                if (mfuzzyQueryDialog != null) {
                    mfuzzyQueryDialog.dismiss();
                }
            }

            @Override
            public void noValueListenener() {
            }

            // Copies the chosen row into the matching fields, using username and userid for the
            // shipper and myname and customerid for the freight company.
            @Override
            public void itemclick(int position) {
                // The position indexes mListSearch, the list the dialog was showing.
                Map<String, Object> lists = mListSearch.get(position);
                if (tag == 17) {
                    tv_faHuoYuan.setText(lists.get("username").toString());
                    faHuoYuanId = lists.get("userid").toString();
                } else if(tag == 4){
                    tv_wuLiuName.setText(lists.get("myname").toString());
                    wuLiuName = lists.get("myname").toString();
                    wuLiuId = lists.get("customerid").toString();
                }
                if (mfuzzyQueryDialog != null) {
                    mfuzzyQueryDialog.dismiss();
                }
            }
        });
    }
}
