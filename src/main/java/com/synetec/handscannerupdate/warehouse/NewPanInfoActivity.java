/*
 * Runs one stock-count sheet on a handheld scanner. It loads the sheet's detail rows from the
 * server or from a locally saved draft, lets the user count items by scanning, typing a code or
 * editing a row, and then either ends the count or counts and audits it on the server. Every edit
 * lands in newPanAllModles_All and then passes through setDataFirst, which sorts each row into
 * uncounted, over, under or equal lists and refreshes the header, footer and list. Which tab
 * indicator is visible decides which list the adapter and the edit dialogs index into. Unsubmitted
 * work is kept in shared preferences under the user id joined with the document number.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.mymodle.MyNewPanAllModle;
import com.synetec.handscannerupdate.mymodle.MyNewPanBCModle;
import com.synetec.handscannerupdate.mymodle.NewPanAllModle;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘库
 */

public class NewPanInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView lv_listView;
    TextView title, tv_pan_All, tv_pan_ying, tv_pan_kui, tv_pan_ping, tv_yiPan, tv_weiPan, tv_shenHe;
    RelativeLayout rl_back, rl_search, rl_saoVisible;
    View view_pan_all, view_pan_ying, view_pan_kui, view_pan_ping;
    /**
     * Master list of detail rows; the only list that edits, scans, saves and submissions write to.
     * The four lists below are rebuilt from it by setDataFirst on every change, so changing them
     * directly would be lost at the next reclassification.
     */
    List<NewPanAllModle> newPanAllModles_All = new ArrayList<>();
    /**
     * Rows whose counted quantity exceeds the book quantity. Like the Kui and Ping lists, they
     * carry the prodid (as peiId) and whid that edits use to find the matching master row.
     */
    List<MyNewPanAllModle> myNewPanAllModles_Ying = new ArrayList<>();
    List<MyNewPanAllModle> myNewPanAllModles_Kui = new ArrayList<>();
    List<MyNewPanAllModle> myNewPanAllModles_Ping = new ArrayList<>();
    /**
     * Rows still uncounted (checkstate "0" or empty). Its size decides whether the audit asks how
     * to handle them, and it feeds the footer and the audit dialog's count.
     */
    List<MyNewPanAllModle> myNewPanAllModles_Wei = new ArrayList<>();
    SharedPreferencesHelper sp;
    MyAdapter myAdapter;
    ImageView img_saoMaTianJia;
    EditText et_editText;
    HjInventoryInformationList mHjInventoryInformationList;
    LinearLayout lr_bootm;
    /**
     * Mode from the launching intent: 1 enables scanning, the audit button and row editing; 2
     * hides the scan bar and audit button. Any other value changes none of these views.
     */
    int state;
    /**
     * Counts reclassifications. The first server load brings it to 1, and back navigation asks to
     * save only once it exceeds 1, that is after at least one edit or after a draft was reloaded.
     */
    int isBaoCun;
    /**
     * Summary strings that getAllInfo fills and that newBC and setShenHeDatas send. getAllInfo
     * must run first, or the requests carry null or stale totals.
     */
    String totaldetails, checknum, checkamt;
    Dialog dialog;
    /**
     * Set to false before a submit request and back to true in every success or failure callback,
     * so a second tap while a request is pending only shows the loading dialog.
     */
    private boolean isButtonClick = true;// 防止重复提交
    /**
     * Shared listener that releases each sound player once playback ends; every MediaPlayer
     * created here for scan feedback relies on it to free its resources.
     */
    private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_newpaninfo);
        // The sheet header is required: initView reads its docno at once, and its id and docno
        // later key the draft and the server requests.
        mHjInventoryInformationList = (HjInventoryInformationList) getIntent().getSerializableExtra("HjInventoryInformationList");
        state = getIntent().getIntExtra("state", 0);
        initView();
    }

    public void initView() {
        // Created before getSharedpreferences runs at the end of initView, which reads the saved
        // draft through it.
        sp = new SharedPreferencesHelper(this);
        rl_saoVisible = (RelativeLayout) findViewById(R.id.rl_saoVisible);
        lr_bootm = (LinearLayout) findViewById(R.id.lr_bootm);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        // The search bar is hidden here; input arrives through et_editText, the scan broadcast or
        // the camera capture screen.
        rl_search.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        title.setText("盘点清单[" + mHjInventoryInformationList.docno + "]");
        et_editText = (EditText) findViewById(R.id.et_editText);
        img_saoMaTianJia = (ImageView) findViewById(R.id.img_saoMaTianJia);
        tv_pan_All = (TextView) findViewById(R.id.tv_pan_All);
        tv_pan_ying = (TextView) findViewById(R.id.tv_pan_ying);
        tv_pan_kui = (TextView) findViewById(R.id.tv_pan_kui);
        tv_pan_ping = (TextView) findViewById(R.id.tv_pan_ping);
        view_pan_all = findViewById(R.id.view_pan_all);
        view_pan_ying = findViewById(R.id.view_pan_ying);
        view_pan_kui = findViewById(R.id.view_pan_kui);
        view_pan_ping = findViewById(R.id.view_pan_ping);
        lv_listView = (ListView) findViewById(R.id.lv_listView);
        tv_yiPan = (TextView) findViewById(R.id.tv_yiPan);
        tv_weiPan = (TextView) findViewById(R.id.tv_weiPan);
        tv_shenHe = (TextView) findViewById(R.id.tv_shenHe);

        findViewById(R.id.tv_print).setOnClickListener(this);
        tv_pan_All.setOnClickListener(this);
        tv_pan_ying.setOnClickListener(this);
        tv_pan_kui.setOnClickListener(this);
        tv_pan_ping.setOnClickListener(this);
        tv_shenHe.setOnClickListener(this);
        img_saoMaTianJia.setOnClickListener(this);
        lv_listView.setOnItemClickListener(this);
        myAdapter = new MyAdapter();
        lv_listView.setAdapter(myAdapter);
        // Typed or pasted codes are first offered to YCScanUtils; if it parses them into a YCModel
        // the row is matched by drawing number and its qty is added, otherwise the raw code goes
        // through the ordinary barcode match.
        editSearchKey(NewPanInfoActivity.this, et_editText, new BaseResult() {

            @Override
            public void sucess(Object result) {
                String barCode = result.toString();
                YCScanUtils.getInstence().setIsYC(NewPanInfoActivity.this, barCode, new YCScanUtils.YCScan_sucessOrError() {
                    @Override
                    public void sucess(YCModel ycModel) {
                        et_editText.setText("");
                        et_editText.setText(ycModel.barcode);
                        setSouOrSaoYC(ycModel);
                    }

                    @Override
                    public void failue() {
                        et_editText.setText("");
                        et_editText.setText(barCode);
                        setSouOrSao(barCode);
                    }
                });
            }

            @Override
            public void failue() {

            }
        });

        // Only counting mode shows the scan bar and audit button; audit mode keeps the bottom bar
        // but hides both. onItemClick checks the same field, so rows can be edited only when state
        // is 1.
        if (state == 1) {
            //盘点
            rl_saoVisible.setVisibility(View.VISIBLE);
            lr_bootm.setVisibility(View.VISIBLE);
            tv_shenHe.setVisibility(View.VISIBLE);

        } else if (state == 2) {
            //审核
            rl_saoVisible.setVisibility(View.GONE);
            lr_bootm.setVisibility(View.VISIBLE);
            tv_shenHe.setVisibility(View.GONE);
        }
        // Runs last because loading a draft may call setDataFirst, which writes to the views and
        // adapter set up above.
        getSharedpreferences();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // With unsaved edits the save-or-exit dialog opens instead of closing; otherwise the
            // activity just finishes. onKeyDown repeats this for the hardware back key.
            case R.id.rl_back:
                if (isBaoCun > 1) {
                    final Dialog dialogBack = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
                    View view = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_godown, null);
                    dialogBack.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogBack.setContentView(view);
                    dialogBack.show();
                    lisnerItemRuOrChuBC(view, dialogBack);
                    Display d = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams p = dialogBack.getWindow().getAttributes();
                    // The dialog is sized to 90 percent of the screen width; a 1080-pixel-wide
                    // display gives 972 pixels.
                    p.width = (int) (d.getWidth() * 0.9);
                    dialogBack.getWindow().setAttributes(p);
                } else {
                    finish();
                }
                break;
            // Each tab makes only its own indicator visible. That visibility is the single state
            // read by the adapter, the item dialog and the edit methods to decide which list a
            // position refers to.
            case R.id.tv_pan_All:
                view_pan_all.setVisibility(View.VISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                view_pan_ping.setVisibility(View.INVISIBLE);
                setHeadDatas();
                // Needed because getCount and getView switch lists on the indicator just changed,
                // so the list must be redrawn against the new source.
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_ying:
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.VISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                view_pan_ping.setVisibility(View.INVISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_kui:
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.VISIBLE);
                view_pan_ping.setVisibility(View.INVISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_ping://盘平
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                view_pan_ping.setVisibility(View.VISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.img_saoMaTianJia:
                // Request code 99 is the one onActivityResult checks before reading the productId
                // and originalCode extras.
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_shenHe://审核单据

                SweetAlertDialog swDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                // The labels are crossed over: the cancel button carries the proceed text, so the
                // audit logic sits in the cancel listener and the confirm button only dismisses.
                swDialog.setTitleText("是否需要审核当前单据?").setCancelText("确定").setConfirmText("取消").showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // When uncounted rows remain, the user must pick how the server
                                // should treat them, through the dialog set up by lisnerSh; only a
                                // sheet with no uncounted rows is submitted straight away.
                                if (myNewPanAllModles_Wei.size() > 0) {
                                    //审核dialog
                                    final Dialog diaSh = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
                                    View viewSh = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_newpaninfo_sh, null);
                                    diaSh.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    diaSh.setContentView(viewSh);
                                    diaSh.show();
                                    lisnerSh(viewSh, diaSh);
                                    getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams pSh = diaSh.getWindow().getAttributes();
                                    diaSh.getWindow().setAttributes(pSh);
                                } else {
                                    // A submit is already pending, so this tap only shows the
                                    // loading dialog again.
                                    if (!isButtonClick) {
                                        showLoadDialog();
                                        return;
                                    }
                                    isButtonClick = false;
                                    // Totals are computed before the request is built; the empty
                                    // flag marks the case with no uncounted rows.
                                    getAllInfo();
                                    setShenHeDatas("");

                                }
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
                break;
            case R.id.tv_print:
                // Hands the print helper this sheet's id and document number, with no row list and
                // a type of 3.
                BillsAndWifiPrintConnUtils.getInstence().
                        setAllModleToProdModel(NewPanInfoActivity.this, null, 3, StringUtil.parseEmpty(mHjInventoryInformationList.id),
                                StringUtil.parseEmpty(mHjInventoryInformationList.docno), "");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same choice as the back button: ask to save after edits, otherwise finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBaoCun > 1) {
                final Dialog dialogBack = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
                View viewBack = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_godown, null);
                dialogBack.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogBack.setContentView(viewBack);
                dialogBack.show();
                lisnerItemRuOrChuBC(viewBack, dialogBack);
                Display dBack = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams pBack = dialogBack.getWindow().getAttributes();
                pBack.width = (int) (dBack.getWidth() * 0.9);
                dialogBack.getWindow().setAttributes(pBack);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //新盘点保存离开
    public void lisnerItemRuOrChuBC(View view, final Dialog dialogItemBC) {
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // Reuses a generic two-button dialog layout with its texts replaced for the save-or-exit
        // question.
        tv_is.setText("已进行了盘点操作,是否保存这些记录?");
        tv_ok.setText("保存");
        tv_cancle.setText("退出");

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same double-submit guard as the audit path; the flag is cleared here and
                // restored by the NewBC callbacks.
                if (!isButtonClick) {
                    showLoadDialog();
                    return;
                }
                isButtonClick = false;
                getAllInfo();
                // The dialog is handed to the callback so it can be closed once the server
                // answers.
                newBC(dialogItemBC);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogItemBC.dismiss();
                // Leaving without submitting keeps the current rows as a draft, which
                // getSharedpreferences offers to reload on the next visit.
                saveSharedpreferences(1);
                NewPanInfoActivity.this.finish();
            }
        });
    }

    public void getAllInfo() {

        // The three sizes are added as ints before the string join, so 3 over, 2 under and 5 equal
        // rows give "10", not "325".
        totaldetails = myNewPanAllModles_Kui.size() + myNewPanAllModles_Ping.size() + myNewPanAllModles_Ying.size() + "";
        double weiPanNums = 0;
        // Sums counted quantities of rows whose panState is not 1. A counted row of 5 and an
        // uncounted row of 3 give weiPanNums 5.0, stored as "5.0".
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (newPanAllModles_All.get(i).panState != 1) {
                double mrealqty = MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).mrealqty);
                weiPanNums += mrealqty;
            }
        }
        checknum = weiPanNums + "";
        double checkamtDo = 0;
        // Same rows, valued at paperprice: a counted row of 5 at price 2 adds 10, so checkamt
        // becomes "10.0".
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (newPanAllModles_All.get(i).panState != 1) {
                double mrealqty = MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).mrealqty);
                double paperprice = MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).paperprice);
                checkamtDo = checkamtDo + (mrealqty * paperprice);
            }
        }
        checkamt = checkamtDo + "";

    }

    //审核的监听器
    private void lisnerSh(View view, final Dialog diaSh) {
        TextView tv_N = (TextView) view.findViewById(R.id.tv_N);
        final CheckBox ck_panPing = (CheckBox) view.findViewById(R.id.ck_panPing);
        final CheckBox ck_panWu = (CheckBox) view.findViewById(R.id.ck_panWu);
        final CheckBox ck_panShan = (CheckBox) view.findViewById(R.id.ck_panShan);
        final TextView tv_sH = (TextView) view.findViewById(R.id.tv_sH);
        TextView tv_qX = (TextView) view.findViewById(R.id.tv_qX);

        // Fills the dialog's title template with the number of uncounted rows.
        tv_N.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_inventory_dialog_title), myNewPanAllModles_Wei.size())));
        // The grey background doubles as the "nothing chosen" marker that the submit button tests
        // below.
        tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));//默认未选中
        ck_panPing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The three boxes act as a single choice: checking one clears the other two, and
                // unchecking it leaves none selected.
                if (ck_panPing.isChecked()) {
                    ck_panPing.setChecked(true);
                    ck_panWu.setChecked(false);
                    ck_panShan.setChecked(false);
                } else {
                    ck_panPing.setChecked(false);
                }
                // The submit button turns active while any box is checked and grey when none is.
                if (ck_panPing.isChecked() || ck_panWu.isChecked() || ck_panShan.isChecked()) {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround5));
                } else {
                    //默认
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
                }
            }
        });
        ck_panWu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ck_panWu.isChecked()) {
                    ck_panWu.setChecked(true);
                    ck_panPing.setChecked(false);
                    ck_panShan.setChecked(false);
                } else {
                    ck_panWu.setChecked(false);
                }
                if (ck_panPing.isChecked() || ck_panWu.isChecked() || ck_panShan.isChecked()) {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround5));
                } else {
                    //默认
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
                }
            }
        });
        ck_panShan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ck_panShan.isChecked()) {
                    ck_panShan.setChecked(true);
                    ck_panPing.setChecked(false);
                    ck_panWu.setChecked(false);
                } else {
                    ck_panShan.setChecked(false);
                }
                if (ck_panPing.isChecked() || ck_panWu.isChecked() || ck_panShan.isChecked()) {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround5));
                } else {
                    //默认
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
                }
            }
        });

        tv_sH.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Compares drawable constant states to tell whether the background is still the
                // grey one, meaning no handling option has been picked.
                if (tv_sH.getBackground().getConstantState().equals((getResources().getDrawable(R.drawable.textround2_hui)).getConstantState())) {
                    ToastUtil.showToast("请先选择一种处理方式");
                } else {
                    // Totals are computed, then the checked box picks the flag: "1", "2" or "3" in
                    // box order.
                    getAllInfo();
                    if (ck_panPing.isChecked()) {
                        setShenHeDatas("1");
                    } else if (ck_panWu.isChecked()) {
                        setShenHeDatas("2");
                    } else if (ck_panShan.isChecked()) {
                        setShenHeDatas("3");
                    }
                }
            }
        });

        tv_qX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diaSh.dismiss();
            }
        });

    }

    public void newBC(final Dialog dialogBC) {
        // The loading dialog stays up until NewBC dismisses it in either callback.
        showLoadDialog();
        Paramats paramatsItemBC = new Paramats("StockCheckAction.EndCheck",
                mUser.rentid);
        paramatsItemBC.setParameter("rentid", mUser.rentid);
        paramatsItemBC.setParameter("chainid", mUser.chainid);
        paramatsItemBC.setParameter("userid", mUser.userid);
        paramatsItemBC.setParameter("usertoken", mUser.userToken);
        // Flag "2" is sent with the end-count action; the audit request instead passes the flag
        // chosen by the user.
        paramatsItemBC.setParameter("flag", "2");
        paramatsItemBC.setParameter("checkerid", mUser.userid);
        paramatsItemBC.setParameter("checkername", mUser.username);
        paramatsItemBC.setParameter("totaldetails", totaldetails);
        paramatsItemBC.setParameter("checknum", checknum);
        paramatsItemBC.setParameter("checkamt", checkamt);
        List<MyNewPanBCModle> forBCs = new ArrayList<>();
        // Copies each master row into the upload shape; prodcode goes out as procode and the
        // counted mrealqty as realqty.
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            MyNewPanBCModle bcModle = new MyNewPanBCModle();
            bcModle.whid = newPanAllModles_All.get(i).whid;
            bcModle.prodid = newPanAllModles_All.get(i).prodid;
            bcModle.realqty = newPanAllModles_All.get(i).mrealqty;
            bcModle.id = newPanAllModles_All.get(i).id;
            bcModle.mid = newPanAllModles_All.get(i).mid;
            bcModle.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
            bcModle.paperqty = newPanAllModles_All.get(i).paperqty;
            bcModle.procode = newPanAllModles_All.get(i).prodcode;
            bcModle.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
            bcModle.checkstate = newPanAllModles_All.get(i).checkstate;

            // Only rows whose checkstate parses to a nonzero number are uploaded, so rows left at
            // "0" are omitted while rows marked "1" by any edit or scan are sent.
            if (MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).checkstate) != 0) {
                forBCs.add(bcModle);
            }
        }
        // The row list travels as a fastjson tree under the "table" parameter.
        paramatsItemBC.setParameter("table", JSON.toJSON(forBCs));
        new ApiCaller2(new NewBC(this, dialogBC)).entrace(
                Constant.getErpUrl(this), paramatsItemBC, this, false);
    }

    //接口的回调
    private class NewBC extends DefaultHttpCallback {
        Dialog dialog;

        public NewBC(Context context, Dialog dialogNew) {
            super(context);
            this.dialog = dialogNew;
        }

        @Override
        public void onResponseSuccess(String result) {
            // Re-enables submitting before anything else, so a later exception in this method
            // cannot leave the guard stuck.
            isButtonClick = true;
            ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The server's message is toasted when the reply parses; a reply that does not parse
            // is skipped silently here.
            if (mValue != null) {
                ToastUtil.showToast(mValue.Message);
            }
            dismissLoadDialog();
            dialog.dismiss();
            // Tells the caller the sheet changed, clears the draft so it is not offered again, and
            // closes the screen.
            NewPanInfoActivity.this.setResult(Activity.RESULT_OK);
            saveSharedpreferences(2);
            NewPanInfoActivity.this.finish();
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mValue != null) {
                ToastUtil.showToast(mValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            dialog.dismiss();
            // On failure the screen stays open and the current rows are saved as a draft so no
            // counting is lost.
            saveSharedpreferences(1);
        }
    }

    /**
     * Builds the count-and-audit request with the sheet id and the chosen flag. Unlike newBC,
     * every row is uploaded whatever its checkstate.
     */
    public void setShenHeDatas(String flags) {
        showLoadDialog();
        Paramats paramatsSH = new Paramats("StockCheckAction.CheckAndAudit",
                mUser.rentid);
        paramatsSH.setParameter("rentid", mUser.rentid);
        paramatsSH.setParameter("chainid", mUser.chainid);
        paramatsSH.setParameter("userid", mUser.userid);
        paramatsSH.setParameter("usertoken", mUser.userToken);
        paramatsSH.setParameter("checkerid", mUser.userid);
        paramatsSH.setParameter("checkername", mUser.username);
        paramatsSH.setParameter("totaldetails", totaldetails);
        paramatsSH.setParameter("checknum", checknum);
        paramatsSH.setParameter("checkamt", checkamt);

        paramatsSH.setParameter("auditname", mUser.username);
        paramatsSH.setParameter("auditid", mUser.userid);
        // The sheet's id identifies which document is audited.
        paramatsSH.setParameter("id", mHjInventoryInformationList.id);
        paramatsSH.setParameter("flag", flags);

        List<MyNewPanBCModle> forBCs = new ArrayList<>();
        // No checkstate filter here, so uncounted rows are sent too, and the server can apply the
        // chosen handling flag to them.
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            MyNewPanBCModle bcModle = new MyNewPanBCModle();
            bcModle.whid = newPanAllModles_All.get(i).whid;
            bcModle.prodid = newPanAllModles_All.get(i).prodid;
            bcModle.realqty = newPanAllModles_All.get(i).mrealqty;
            bcModle.id = newPanAllModles_All.get(i).id;
            bcModle.mid = newPanAllModles_All.get(i).mid;
            bcModle.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
            bcModle.paperqty = newPanAllModles_All.get(i).paperqty;
            bcModle.procode = newPanAllModles_All.get(i).prodcode;
            bcModle.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
            bcModle.checkstate = newPanAllModles_All.get(i).checkstate;
            forBCs.add(bcModle);
        }
        paramatsSH.setParameter("table", JSON.toJSON(forBCs));
        new ApiCaller2(new SetShenHeDatas(this)).entrace(
                Constant.getErpUrl(this), paramatsSH, this, false);
    }

    /**
     * Callback for the audit request; its success path mirrors NewBC but also records an analytics
     * event.
     */
    private class SetShenHeDatas extends DefaultHttpCallback {
        public SetShenHeDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            // Logs the audit to both analytics agents with the shared parameter map.
            MobclickAgent.onEvent(NewPanInfoActivity.this, "check_billinginfo_audit", UmengparameterUtils.setParameter());
            StatService.onEvent(NewPanInfoActivity.this, "check_billinginfo_audit", "check_billinginfo_audit", 1, UmengparameterUtils.setParameter());

            ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mValue != null) {
                ToastUtil.showToast(mValue.Message);
            }
            dismissLoadDialog();
            NewPanInfoActivity.this.setResult(Activity.RESULT_OK);
            // A successful audit clears the draft and returns RESULT_OK to the caller before
            // finishing.
            saveSharedpreferences(2);
            NewPanInfoActivity.this.finish();
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mValue != null) {
                ToastUtil.showToast(mValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            // A failed audit keeps the screen and saves the rows as a draft.
            saveSharedpreferences(1);
        }
    }

    //扫码
    @Override
    protected void onResume() {
        super.onResume();
        // The scan receiver is registered while the screen is in the foreground and removed in
        // onPause, so hardware scans reach only the visible screen.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String result, String scanMode, String originalCode) {
                // Codes that StringUtil.isMatches rejects go straight to the barcode match; the
                // rest are first tried as a YCModel and fall back to the barcode match if that
                // fails.
                if (!StringUtil.isMatches(originalCode)) {
                    et_editText.setText("");
                    et_editText.setText(result);
                    setSouOrSao(result);
                } else {
                    YCScanUtils.getInstence().setIsYC(NewPanInfoActivity.this, result, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel ycModel) {
                            et_editText.setText("");
                            et_editText.setText(ycModel.barcode);
                            setSouOrSaoYC(ycModel);
                        }

                        @Override
                        public void failue() {
                            et_editText.setText("");
                            et_editText.setText(result);
                            setSouOrSao(result);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Editing opens only in counting mode; in audit mode taps do nothing.
        if (state == 1) {
            //开始盘点
            final Dialog dialogHandle = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
            View ItemViewStart = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_newpanorping, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(ItemViewStart);
            dialogHandle.show();
            lisnerItemStart(ItemViewStart, dialogHandle, position);
            getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams pItemStart = dialogHandle.getWindow().getAttributes();
            dialogHandle.getWindow().setAttributes(pItemStart);
        }
    }

    //盘点界面的list监听器
    public void lisnerItemStart(View view, final Dialog dialogHandle, final int position) {
        TextView tv_zmNums_dialog = (TextView) view.findViewById(R.id.tv_zmNums_dialog);
        final EditText et_dialog = (EditText) view.findViewById(R.id.et_dialog);
        TextView tv_panPing = (TextView) view.findViewById(R.id.tv_panPing);
        TextView tv_panWu = (TextView) view.findViewById(R.id.tv_panWu);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // The book quantity comes from whichever list the visible tab shows, because the tapped
        // position indexes into that list.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            tv_zmNums_dialog.setText("账面数: " + newPanAllModles_All.get(position).paperqty);
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            tv_zmNums_dialog.setText("账面数: " + myNewPanAllModles_Ying.get(position).zM_nums);
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            tv_zmNums_dialog.setText("账面数: " + myNewPanAllModles_Kui.get(position).zM_nums);
        } else {
            tv_zmNums_dialog.setText("账面数: " + myNewPanAllModles_Ping.get(position).zM_nums);
        }

        tv_panPing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the counted quantity equal to the book quantity.
                setDatas_ping(position);
                dialogHandle.dismiss();
            }
        });
        tv_panWu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
                // Sets the counted quantity to zero, so the row is treated as not found.
                setDatas_wu(position);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed text is stored as the counted quantity exactly as entered, with no
                // parsing here.
                setPanOkDatas(position, et_dialog.getText().toString());
                dialogHandle.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });
    }

    /**
     * Requests all detail rows of this sheet in one page: checkstate is left empty and the page
     * size is 10000, so sheets up to that size arrive in a single call.
     */
    protected void getCheckInfoById() {
        showLoadDialog();
        Paramats paramatsDetail = new Paramats("StockCheckAction.GetStkCheckDetail",
                mUser.rentid);
        paramatsDetail.setParameter("rentid", mUser.rentid);
        paramatsDetail.setParameter("chainid", mUser.chainid);
        paramatsDetail.setParameter("userid", mUser.userid);
        paramatsDetail.setParameter("usertoken", userToken);
        paramatsDetail.setParameter("checkstate", "");
        paramatsDetail.setParameter("mid", mHjInventoryInformationList.id);
        Pager mPager = new Pager();
        mPager.PageIndex = 1;
        mPager.PageSize = 10000;
        // A single page of 10000 rows is requested, so no paging loop follows.
        paramatsDetail.Pager = mPager;
        new ApiCaller2(new GetStockCheckInfoListener(this)).entrace(
                Constant.getErpUrl(this), paramatsDetail, this, false);
    }

    //获取数据
    private class GetStockCheckInfoListener extends DefaultHttpCallback {
        public GetStockCheckInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Replaces the current rows, including any draft, with the server's rows.
            newPanAllModles_All.clear();
            ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<NewPanAllModle> listAll = mValue.getPersons("dtStkCheckDetials", NewPanAllModle.class);
            if ((listAll != null) && (listAll.size() != 0)) {
                newPanAllModles_All.addAll(listAll);
            }
            myAdapter.notifyDataSetChanged();
            // Classifies the fresh rows; on a first load this raises isBaoCun from 0 to 1, so
            // leaving without edits needs no save prompt.
            setDataFirst(false);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mValue != null) {
                ToastUtil.showToast(getApplicationContext(), mValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    //将数据进行整合分拣,并记录保存的次数
    public void setDataFirst(boolean isSaoma) {
        // Each call counts as one change. After a server load (1) plus one row edit it reaches 2,
        // and back then asks to save.
        isBaoCun++;
        myNewPanAllModles_Wei.clear();
        myNewPanAllModles_Ying.clear();
        myNewPanAllModles_Kui.clear();
        myNewPanAllModles_Ping.clear();
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            // The normalized strings are written back into the master rows, so display and later
            // comparisons use the same form.
            newPanAllModles_All.get(i).paperqty = StringUtil.subZeroAndDot(newPanAllModles_All.get(i).paperqty);
            newPanAllModles_All.get(i).mrealqty = StringUtil.subZeroAndDot(newPanAllModles_All.get(i).mrealqty);
            String paperqty = newPanAllModles_All.get(i).paperqty;
            String mrealqty = newPanAllModles_All.get(i).mrealqty;
            double paperqtyDou = MyIntegerUtils.parseDouble(paperqty);
            double mrealqtyDou = MyIntegerUtils.parseDouble(mrealqty);
            // A row is uncounted when checkstate is "0" or empty, whatever its quantities; every
            // edit path sets checkstate to "1", which moves the row into one of the three counted
            // groups.
            if (StringUtil.isSame(newPanAllModles_All.get(i).checkstate, "0") || StringUtil.isEmpty(newPanAllModles_All.get(i).checkstate)) {//未盘
                newPanAllModles_All.get(i).panState = 1;
                //存入未盘list
                MyNewPanAllModle my_newPanAllModle_Wei = new MyNewPanAllModle();
                my_newPanAllModle_Wei.my_img = newPanAllModles_All.get(i).defaultimage;
                my_newPanAllModle_Wei.peiCode = newPanAllModles_All.get(i).prodcode;
                my_newPanAllModle_Wei.peiId = newPanAllModles_All.get(i).prodid;
                my_newPanAllModle_Wei.peiName = newPanAllModles_All.get(i).prodname;
                my_newPanAllModle_Wei.tuHao = newPanAllModles_All.get(i).drowingno;
                my_newPanAllModle_Wei.cheXing = newPanAllModles_All.get(i).fitcar;
                my_newPanAllModle_Wei.adress = newPanAllModles_All.get(i).prodarea;
                my_newPanAllModle_Wei.guiGe = newPanAllModles_All.get(i).spec;
                my_newPanAllModle_Wei.brandname = newPanAllModles_All.get(i).brandname;
                my_newPanAllModle_Wei.cangName = newPanAllModles_All.get(i).storename;
                my_newPanAllModle_Wei.whid = newPanAllModles_All.get(i).whid;
                my_newPanAllModle_Wei.huoName = newPanAllModles_All.get(i).stkid;
                my_newPanAllModle_Wei.zM_nums = newPanAllModles_All.get(i).paperqty;
                // Uncounted rows take their money columns from paperprice and realprice, while the
                // counted groups use dis_paperamt and dis_realamt.
                my_newPanAllModle_Wei.zM_money = newPanAllModles_All.get(i).paperprice;
                my_newPanAllModle_Wei.sP_nums = newPanAllModles_All.get(i).mrealqty;
                my_newPanAllModle_Wei.sP_money = newPanAllModles_All.get(i).realprice;
                // Difference is counted minus book: 12 counted against 10 on the books gives 2, 8
                // against 10 gives -2.
                my_newPanAllModle_Wei.pYK_nums = MyDoubleUtils.sub(my_newPanAllModle_Wei.sP_nums, my_newPanAllModle_Wei.zM_nums);
                my_newPanAllModle_Wei.pYK_money = newPanAllModles_All.get(i).minusamt;
                myNewPanAllModles_Wei.add(my_newPanAllModle_Wei);
            } else {
                // Counted above book, with the counted quantity also nonzero. For example book -2
                // and counted 0 fails this test and the next two, so such a row joins no list and
                // keeps its previous panState.
                if ((paperqtyDou < mrealqtyDou && mrealqtyDou != 0)) {
                    newPanAllModles_All.get(i).panState = 2;//盘盈//实盘大于账面数

                    MyNewPanAllModle my_ying = new MyNewPanAllModle();
                    my_ying.my_img = newPanAllModles_All.get(i).defaultimage;
                    my_ying.peiCode = newPanAllModles_All.get(i).prodcode;
                    my_ying.peiId = newPanAllModles_All.get(i).prodid;
                    my_ying.peiName = newPanAllModles_All.get(i).prodname;
                    my_ying.tuHao = newPanAllModles_All.get(i).drowingno;
                    my_ying.cheXing = newPanAllModles_All.get(i).fitcar;
                    my_ying.adress = newPanAllModles_All.get(i).prodarea;
                    my_ying.guiGe = newPanAllModles_All.get(i).spec;
                    my_ying.brandname = newPanAllModles_All.get(i).brandname;
                    my_ying.cangName = newPanAllModles_All.get(i).storename;
                    my_ying.whid = newPanAllModles_All.get(i).whid;
                    my_ying.huoName = newPanAllModles_All.get(i).stkid;
                    my_ying.zM_nums = newPanAllModles_All.get(i).paperqty;
                    my_ying.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                    my_ying.sP_nums = newPanAllModles_All.get(i).mrealqty;
                    my_ying.sP_money = newPanAllModles_All.get(i).dis_realamt;
                    my_ying.pYK_nums = MyDoubleUtils.sub(my_ying.sP_nums, my_ying.zM_nums);
                    my_ying.pYK_money = newPanAllModles_All.get(i).minusamt;
                    myNewPanAllModles_Ying.add(my_ying);
                } else if (paperqtyDou > mrealqtyDou) {
                    // Counted below book; book 10 and counted 7 land here with panState 3.
                    newPanAllModles_All.get(i).panState = 3;//盘亏//实盘小于账面数
                    MyNewPanAllModle my_kui = new MyNewPanAllModle();
                    my_kui.my_img = newPanAllModles_All.get(i).defaultimage;
                    my_kui.peiCode = newPanAllModles_All.get(i).prodcode;
                    my_kui.peiId = newPanAllModles_All.get(i).prodid;
                    my_kui.peiName = newPanAllModles_All.get(i).prodname;
                    my_kui.tuHao = newPanAllModles_All.get(i).drowingno;
                    my_kui.cheXing = newPanAllModles_All.get(i).fitcar;
                    my_kui.adress = newPanAllModles_All.get(i).prodarea;
                    my_kui.guiGe = newPanAllModles_All.get(i).spec;
                    my_kui.brandname = newPanAllModles_All.get(i).brandname;
                    my_kui.cangName = newPanAllModles_All.get(i).storename;
                    my_kui.whid = newPanAllModles_All.get(i).whid;
                    my_kui.huoName = newPanAllModles_All.get(i).stkid;
                    my_kui.zM_nums = newPanAllModles_All.get(i).paperqty;
                    my_kui.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                    my_kui.sP_nums = newPanAllModles_All.get(i).mrealqty;
                    my_kui.sP_money = newPanAllModles_All.get(i).dis_realamt;
                    my_kui.pYK_nums = MyDoubleUtils.sub(my_kui.sP_nums, my_kui.zM_nums);
                    my_kui.pYK_money = newPanAllModles_All.get(i).minusamt;
                    myNewPanAllModles_Kui.add(my_kui);
                } else if (paperqtyDou == mrealqtyDou) {
                    // Exact double equality of the parsed quantities, such as book 10 and counted
                    // 10.
                    newPanAllModles_All.get(i).panState = 4;//盘平
                    //存入平list
                    MyNewPanAllModle my_ping = new MyNewPanAllModle();
                    my_ping.my_img = newPanAllModles_All.get(i).defaultimage;
                    my_ping.peiCode = newPanAllModles_All.get(i).prodcode;
                    my_ping.peiId = newPanAllModles_All.get(i).prodid;
                    my_ping.peiName = newPanAllModles_All.get(i).prodname;
                    my_ping.tuHao = newPanAllModles_All.get(i).drowingno;
                    my_ping.cheXing = newPanAllModles_All.get(i).fitcar;
                    my_ping.adress = newPanAllModles_All.get(i).prodarea;
                    my_ping.guiGe = newPanAllModles_All.get(i).spec;
                    my_ping.brandname = newPanAllModles_All.get(i).brandname;
                    my_ping.cangName = newPanAllModles_All.get(i).storename;
                    my_ping.whid = newPanAllModles_All.get(i).whid;
                    my_ping.huoName = newPanAllModles_All.get(i).stkid;
                    my_ping.zM_nums = newPanAllModles_All.get(i).paperqty;
                    my_ping.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                    my_ping.sP_nums = newPanAllModles_All.get(i).mrealqty;
                    my_ping.sP_money = newPanAllModles_All.get(i).dis_realamt;
                    my_ping.pYK_nums = MyDoubleUtils.sub(my_ping.sP_nums, my_ping.zM_nums);
                    my_ping.pYK_money = newPanAllModles_All.get(i).minusamt;
                    myNewPanAllModles_Ping.add(my_ping);
                }
            }
        }
        //将未盘的归为首位
        if (!isSaoma) {
            // After manual edits and loads, uncounted rows are moved to the top of the All list in
            // their existing relative order.
            List<NewPanAllModle> list_newWei = new ArrayList<>();
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (newPanAllModles_All.get(i).panState == 1) {
                    list_newWei.add(newPanAllModles_All.get(i));
                }
            }
            // Removing and then reinserting at index 0 keeps the counted rows after the uncounted
            // ones without re-sorting either group.
            newPanAllModles_All.removeAll(list_newWei);
            newPanAllModles_All.addAll(0, list_newWei);
        } else {
            // After a scan the scanned row is at index 0, placed there by setSouOrSao or
            // setSouOrSaoYC, so its quantities drive the feedback.
            String mrealqty = newPanAllModles_All.get(0).mrealqty;
            String paperqty = newPanAllModles_All.get(0).paperqty;
            double realqty = MyIntegerUtils.parseDouble(mrealqty);
            double realpaperqty = MyIntegerUtils.parseDouble(paperqty);
            if (realqty > realpaperqty) {
                // Counted at or above book gives two vibration pulses; below book gives four. All
                // three branches play the same sound.
                VibratorUtil.Vibrate(this, new long[]{200, 200,}, false);
                MediaPlayer mp1 = MediaPlayer.create(this, R.raw.right);
                mp1.setLooping(false);
                mp1.setOnCompletionListener(releaseOnCompletion);
                mp1.start();
            } else if (realqty == realpaperqty) {
                VibratorUtil.Vibrate(this, new long[]{200, 200,}, false);
                MediaPlayer mp1 = MediaPlayer.create(this, R.raw.right);
                mp1.setLooping(false);
                mp1.setOnCompletionListener(releaseOnCompletion);
                mp1.start();
            } else {
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200,}, false);
                MediaPlayer mp1 = MediaPlayer.create(this, R.raw.right);
                mp1.setLooping(false);
                mp1.setOnCompletionListener(releaseOnCompletion);
                mp1.start();
            }
        }
        // Footer and header counts are refreshed before the list redraw so all three show the same
        // classification.
        setBootmDatas();
        setHeadDatas();
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Marks a row as counted equal to book. In the All tab the position is a master index; in the
     * other tabs it is looked up in that tab's list and mapped to the master row.
     */
    public void setDatas_ping(int position) {
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            newPanAllModles_All.get(position).mrealqty = newPanAllModles_All.get(position).paperqty;
            newPanAllModles_All.get(position).checkstate = "1";
            setDataFirst(false);
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                // A master row matches when both prodid and whid agree, which tells apart the same
                // product held in different warehouses; the first match is changed and the loop
                // stops.
                if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = newPanAllModles_All.get(i).paperqty;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = newPanAllModles_All.get(i).paperqty;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        } else {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = newPanAllModles_All.get(i).paperqty;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        }
    }

    /**
     * Marks a row as counted zero. A book quantity of 0 copies the book value; otherwise "0" is
     * written. Book 5 therefore becomes counted "0" and lands in the under list.
     */
    public void setDatas_wu(int position) {
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            double num = MyIntegerUtils.parseDouble(newPanAllModles_All.get(position).paperqty);
            if (num == 0) {
                newPanAllModles_All.get(position).mrealqty = newPanAllModles_All.get(position).paperqty;
                newPanAllModles_All.get(position).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(position).mrealqty = 0 + "";
                newPanAllModles_All.get(position).checkstate = "1";
                setDataFirst(false);
            }
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            double num = MyIntegerUtils.parseDouble(myNewPanAllModles_Ying.get(position).zM_nums);
            // Unlike setDatas_ping, the search does not stop, so the last row matching prodid and
            // whid is changed; with no match index 0 is used.
            int realPosition = 0;
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    realPosition = i;
                }
            }
            if (num == 0) {
                newPanAllModles_All.get(realPosition).mrealqty = newPanAllModles_All.get(realPosition).paperqty;
                newPanAllModles_All.get(realPosition).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(realPosition).mrealqty = 0 + "";
                newPanAllModles_All.get(realPosition).checkstate = "1";
                setDataFirst(false);
            }
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            double num = MyIntegerUtils.parseDouble(myNewPanAllModles_Kui.get(position).zM_nums);
            int realPosition = 0;
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    realPosition = i;
                }
            }
            if (num == 0) {
                newPanAllModles_All.get(realPosition).mrealqty = newPanAllModles_All.get(realPosition).paperqty;
                newPanAllModles_All.get(realPosition).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(realPosition).mrealqty = 0 + "";
                newPanAllModles_All.get(realPosition).checkstate = "1";
                setDataFirst(false);
            }
        } else {
            double num = MyIntegerUtils.parseDouble(myNewPanAllModles_Ping.get(position).zM_nums);
            int realPosition = 0;
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    realPosition = i;
                }
            }
            if (num == 0) {
                newPanAllModles_All.get(realPosition).mrealqty = newPanAllModles_All.get(realPosition).paperqty;
                newPanAllModles_All.get(realPosition).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(realPosition).mrealqty = 0 + "";
                newPanAllModles_All.get(realPosition).checkstate = "1";
                setDataFirst(false);
            }
        }
    }

    //确定盘点
    public void setPanOkDatas(int position, String nums) {
        // Stores the typed count on the row chosen by the same tab-and-lookup rule as
        // setDatas_ping, then reclassifies.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            newPanAllModles_All.get(position).mrealqty = nums;
            newPanAllModles_All.get(position).checkstate = "1";
            setDataFirst(false);
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = nums;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = nums;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        } else {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = nums;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        }
    }

    /**
     * Finds the scanned row, adds one to its counted quantity and moves it to the top. Two
     * candidate codes are derived from the input, and each is compared with barcode, prodcode and
     * prodid.
     */
    public void setSouOrSao(String barcode_Or_id) {
        String barcode = Constant.getBarcode(barcode_Or_id);
        String barcode_or_code = Constant.confirmPick(barcode_Or_id, this);
        int realPosition = 0;
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            // Because && binds tighter than ||, the second candidate is compared only when it is
            // non-empty, while the first candidate is compared against barcode, prodcode and the
            // normalized prodid unconditionally.
            if (StringUtil.isSame(barcode, newPanAllModles_All.get(i).barcode) || StringUtil.isSame(barcode, StringUtil.replaceLine(newPanAllModles_All.get(i).prodcode)) || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(newPanAllModles_All.get(i).prodid)))
                    || !StringUtil.isEmpty(barcode_or_code) && StringUtil.isSame(barcode_or_code, newPanAllModles_All.get(i).barcode) || !StringUtil.isEmpty(barcode_or_code) && StringUtil.isSame(barcode_or_code, StringUtil.replaceLine(newPanAllModles_All.get(i).prodcode)) || !StringUtil.isEmpty(barcode_or_code) && StringUtil.isSame(barcode_or_code, StringUtil.replaceLine(StringUtil.subZeroAndDot(newPanAllModles_All.get(i).prodid)))) {
                realPosition = i;

                //一单多仓数据重复的情况
                for (int j = 0; j < newPanAllModles_All.size(); j++) {
                    // If any other row has the same prodid (the product appears in more than one
                    // warehouse), scanning cannot tell which row to count, so the user is told to
                    // count by hand and nothing changes.
                    if (newPanAllModles_All.get(realPosition).prodid.equals(newPanAllModles_All.get(j).prodid)) {
                        if (realPosition != j) {
                            ToastUtil.showToast("配件存在多仓情况，请手动盘点");
                            return;
                        }
                    }
                }
                MobclickAgent.onEvent(NewPanInfoActivity.this, "check_billinginfo_scanmy", UmengparameterUtils.setParameter());
                StatService.onEvent(NewPanInfoActivity.this, "check_billinginfo_scanmy", "check_billinginfo_scanmy", 1, UmengparameterUtils.setParameter());

                // The matched row is moved to index 0 so it shows first and setDataFirst(true) can
                // read it for the scan feedback.
                List<NewPanAllModle> listNew = new ArrayList<>();
                listNew.add(newPanAllModles_All.get(realPosition));
                newPanAllModles_All.remove(realPosition);
                newPanAllModles_All.add(0, listNew.get(0));
                double nums = MyIntegerUtils.parseDouble(newPanAllModles_All.get(0).mrealqty);
                // One scan adds one unit: a counted quantity of "4" becomes "5.0", which
                // setDataFirst then normalizes.
                newPanAllModles_All.get(0).mrealqty = (nums + 1) + "";
                newPanAllModles_All.get(0).checkstate = "1";

                setDataFirst(true);
                return;
            }
        }
        // No row matched: play the error sound and report that nothing was found.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.cuowu);
        mp.setLooping(false);
        mp.setOnCompletionListener(releaseOnCompletion);
        mp.start();
        ToastUtil.showToast("未搜索到数据");
    }

    /**
     * Same flow as setSouOrSao, but the row is matched by drawing number and the parsed label's
     * quantity is added instead of one.
     */
    public void setSouOrSaoYC(YCModel ycModel) {
        String drawingno = ycModel.drawingno;
        // The quantity is normalized and read as an int; a label with qty "3" adds 3 to the row's
        // counted quantity.
        int qty = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(ycModel.qty));
        int realPosition = 0;
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (StringUtil.isSame(drawingno, newPanAllModles_All.get(i).drowingno)) {
                realPosition = i;

                //一单多仓数据重复的情况
                for (int j = 0; j < newPanAllModles_All.size(); j++) {
                    if (newPanAllModles_All.get(realPosition).prodid.equals(newPanAllModles_All.get(j).prodid)) {
                        if (realPosition != j) {
                            ToastUtil.showToast("配件存在多仓情况，请手动盘点");
                            return;
                        }
                    }
                }

                MobclickAgent.onEvent(NewPanInfoActivity.this, "check_billinginfo_scanyc", UmengparameterUtils.setParameter());
                StatService.onEvent(NewPanInfoActivity.this, "check_billinginfo_scanyc", "check_billinginfo_scanyc", 1, UmengparameterUtils.setParameter());

                List<NewPanAllModle> listNew = new ArrayList<>();
                listNew.add(newPanAllModles_All.get(realPosition));
                newPanAllModles_All.remove(realPosition);
                newPanAllModles_All.add(0, listNew.get(0));
                double nums = MyIntegerUtils.parseDouble(newPanAllModles_All.get(0).mrealqty);
                // A row counted at 2 with a label quantity of 3 becomes "5.0".
                newPanAllModles_All.get(0).mrealqty = (nums + qty) + "";
                newPanAllModles_All.get(0).checkstate = "1";

                setDataFirst(true);
                return;
            }
        }
        MediaPlayer mp = MediaPlayer.create(this, R.raw.cuowu);
        mp.setLooping(false);
        mp.setOnCompletionListener(releaseOnCompletion);
        mp.start();
        ToastUtil.showToast("未搜索到数据");
    }

    public void setBootmDatas() {
        // Counted total is the sum of the three counted groups, so rows that fit no group are left
        // out of it.
        int yiPan = myNewPanAllModles_Ying.size() + myNewPanAllModles_Kui.size() + myNewPanAllModles_Ping.size();
        tv_yiPan.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_inventory_have_disk), yiPan)));
        tv_weiPan.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_inventory_no_disk), myNewPanAllModles_Wei.size())));
    }

    /**
     * Tab labels show each list's size, then the visible indicator is reapplied and only its tab
     * is drawn in the highlight colour.
     */
    public void setHeadDatas() {
        tv_pan_All.setText("全部[" + (newPanAllModles_All.size()) + "]");
        tv_pan_ying.setText("盘盈[" + (myNewPanAllModles_Ying.size()) + "]");
        tv_pan_kui.setText("盘亏[" + (myNewPanAllModles_Kui.size()) + "]");
        tv_pan_ping.setText("盘平[" + (myNewPanAllModles_Ping.size()) + "]");
        // Visibility is set again to the state already found, so the branch mainly serves to pick
        // which tab gets the highlight colour.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.VISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            view_pan_ping.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.VISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            view_pan_ping.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.VISIBLE);
            view_pan_ping.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.color_huise));
        } else {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            view_pan_ping.setVisibility(View.VISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.chengse));
        }
    }

    //保存进行中的单据到本地
    public void saveSharedpreferences(int state) {
        // Mode 1 stores the whole master list as JSON; mode 2 stores an empty string, which
        // getSharedpreferences treats as no draft. The parameter hides the field of the same name.
        if (state == 1) {
            String json = new Gson().toJson(newPanAllModles_All);
            sp.putString(mUser.userid + mHjInventoryInformationList.docno, json);
        } else if (state == 2) {
            sp.putString(mUser.userid + mHjInventoryInformationList.docno, "");
        }
    }

    public void getSharedpreferences() {
        // A non-empty draft replaces the master list; an empty or unparsable list leaves it empty,
        // which sends getIsSharedpreferencesDialog to the server.
        if (!StringUtil.isEmpty(sp.getString(mUser.userid + mHjInventoryInformationList.docno))) {
            Gson gson = new Gson();
            List<NewPanAllModle> list = gson.fromJson(sp.getString(mUser.userid + mHjInventoryInformationList.docno), new TypeToken<List<NewPanAllModle>>() {
            }.getType());
            newPanAllModles_All.clear();
            if (!(list == null || list.size() == 0)) {
                newPanAllModles_All.addAll(list);
            }
        }
        getIsSharedpreferencesDialog();
    }

    //判断是否上次未保存并加载dialog
    public void getIsSharedpreferencesDialog() {
        // No rows means no usable draft, so the sheet is fetched from the server; otherwise the
        // user chooses between the draft and a fresh load.
        if (newPanAllModles_All == null || newPanAllModles_All.size() == 0) {
            getCheckInfoById();
        } else {
            SweetAlertDialog swDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            swDialog.setTitleText("您上次有未处理的盘点数据，是否加载？").setCancelText("确定").setConfirmText("取消").showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Loading a draft counts as an extra change: this step plus
                            // setDataFirst brings isBaoCun to 2, so leaving asks to save even
                            // without new edits.
                            isBaoCun++;
                            setDataFirst(false);
                            sweetAlertDialog.dismiss();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Declining the draft reloads from the server, whose response clears the draft
                    // rows from the master list.
                    getCheckInfoById();
                    sweetAlertDialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the capture screen's successful result is handled; its productId is the code and
        // originalCode decides the parsing path.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String value = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            if (value != null) {
                // Same routing as the scan broadcast: codes rejected by isMatches go straight to
                // the barcode match, the rest are tried as a YCModel first.
                if (!StringUtil.isMatches(originalCode)) {
                    et_editText.setText("");
                    et_editText.setText(value);
                    setSouOrSao(value);
                } else {
                    YCScanUtils.getInstence().setIsYC(NewPanInfoActivity.this, value, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel ycModel) {
                            et_editText.setText("");
                            et_editText.setText(ycModel.barcode);
                            setSouOrSaoYC(ycModel);
                        }

                        @Override
                        public void failue() {
                            et_editText.setText("");
                            et_editText.setText(value);
                            setSouOrSao(value);
                        }
                    });
                }
            } else {
                // The capture screen returned OK without a code.
                ToastUtil.showToast(NewPanInfoActivity.this, "未扫到任何信息！");
            }
        }
    }

    /**
     * Shows whichever list the visible tab selects; getCount and getView use the same visibility
     * test, so they always read the same list.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (view_pan_all.getVisibility() == View.VISIBLE) {
                return newPanAllModles_All.size();
            } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
                return myNewPanAllModles_Ying.size();
            } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
                return myNewPanAllModles_Kui.size();
            } else {
                return myNewPanAllModles_Ping.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Positions are used directly by onItemClick and the edit methods, so items and ids
            // are not provided.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are reused, so each branch below must reset every field it may have
            // changed for a previous row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.item_u_newpaninfo, null);
                holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_pei_info = (TextView) convertView.findViewById(R.id.tv_pei_info);
                holder.tv_pei_cang = (TextView) convertView.findViewById(R.id.tv_pei_cang);
                holder.tv_zM = (TextView) convertView.findViewById(R.id.tv_zM);
                holder.tv_num_money_zM = (TextView) convertView.findViewById(R.id.tv_num_money_zM);
                holder.tv_sP = (TextView) convertView.findViewById(R.id.tv_sP);
                holder.tv_num_money_sP = (TextView) convertView.findViewById(R.id.tv_num_money_sP);
                holder.tv_wP = (TextView) convertView.findViewById(R.id.tv_wP);
                holder.tv_num_money_wP = (TextView) convertView.findViewById(R.id.tv_num_money_wP);
                convertView.setTag(holder);
            } else {
                holder = (NewPanInfoActivity.ViewHolder) convertView.getTag();
            }
            // All tab: the status label follows panState, and the difference line is shown only
            // for over and under rows.
            if (view_pan_all.getVisibility() == View.VISIBLE) {
                MyUILUtils.displayImage(newPanAllModles_All.get(position).defaultimage, holder.img_title);
                if ("".equals(newPanAllModles_All.get(position).defaultimage)) {
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                }
                holder.tv_code_name.setText(newPanAllModles_All.get(position).prodcode + "  " + newPanAllModles_All.get(position).prodname);
                holder.tv_pei_info.setText(newPanAllModles_All.get(position).drowingno + "  " + newPanAllModles_All.get(position).fitcar + "  " + newPanAllModles_All.get(position).prodarea + "  " + newPanAllModles_All.get(position).spec);
                holder.tv_pei_cang.setText("仓库:" + newPanAllModles_All.get(position).storename + "  货架:" + newPanAllModles_All.get(position).stkid);
                holder.tv_num_money_zM.setText(newPanAllModles_All.get(position).paperqty + "    ￥" + newPanAllModles_All.get(position).dis_paperamt);
                holder.tv_num_money_sP.setText(newPanAllModles_All.get(position).mrealqty + "    ￥" + newPanAllModles_All.get(position).dis_realamt);
                // Cleared first because a recycled view may still hold a previous row's difference
                // text.
                holder.tv_num_money_wP.setText("");
                if (newPanAllModles_All.get(position).panState == 1) {
                    //未盘
                    holder.tv_wP.setText("未盘");
                    holder.tv_num_money_wP.setVisibility(View.GONE);
                    holder.tv_wP.setBackgroundResource(R.drawable.textround_huior_bai);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_huise));
                } else if (newPanAllModles_All.get(position).panState == 2) {
                    //盘盈
                    holder.tv_wP.setText("盘盈");
                    holder.tv_wP.setBackgroundResource(R.drawable.textround_danhong);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_white));

                    //盘盈浮动单位
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#FF6600"));
                    // Difference is computed live as counted minus book, followed by minusamt as
                    // its money value.
                    holder.tv_num_money_wP.setText(MyDoubleUtils.sub(newPanAllModles_All.get(position).mrealqty, newPanAllModles_All.get(position).paperqty) + "   ￥" + newPanAllModles_All.get(position).minusamt);
                } else if (newPanAllModles_All.get(position).panState == 3) {
                    //盘亏
                    holder.tv_wP.setText("盘亏");
                    holder.tv_wP.setBackgroundResource(R.drawable.textrounddlv);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_white));

                    //盘亏浮动单位
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#00FF00"));
                    holder.tv_num_money_wP.setText(MyDoubleUtils.sub(newPanAllModles_All.get(position).mrealqty, newPanAllModles_All.get(position).paperqty) + "   ￥" + newPanAllModles_All.get(position).minusamt);
                } else if (newPanAllModles_All.get(position).panState == 4) {
                    //盘平
                    holder.tv_wP.setText("盘平");
                    holder.tv_num_money_wP.setVisibility(View.GONE);
                    holder.tv_wP.setBackgroundResource(R.drawable.textround9);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_danlan));
                }
            } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
                // Filtered tabs read the prepared fields that setDataFirst copied, including the
                // precomputed difference pYK_nums.
                MyUILUtils.displayImage(myNewPanAllModles_Ying.get(position).my_img, holder.img_title);
                if ("".equals(myNewPanAllModles_Ying.get(position).my_img)) {
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                }
                holder.tv_code_name.setText(myNewPanAllModles_Ying.get(position).peiCode + "  " + myNewPanAllModles_Ying.get(position).peiName);
                holder.tv_pei_info.setText(myNewPanAllModles_Ying.get(position).tuHao + "  " + myNewPanAllModles_Ying.get(position).cheXing + "  " + myNewPanAllModles_Ying.get(position).adress + "  " + myNewPanAllModles_Ying.get(position).guiGe);
                holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Ying.get(position).cangName + "  货架:" + myNewPanAllModles_Ying.get(position).huoName);
                holder.tv_num_money_zM.setText(myNewPanAllModles_Ying.get(position).zM_nums + "    ￥" + myNewPanAllModles_Ying.get(position).zM_money);
                holder.tv_num_money_sP.setText(myNewPanAllModles_Ying.get(position).sP_nums + "    ￥" + myNewPanAllModles_Ying.get(position).sP_money);
                // Made visible again because a recycled row may have come from an uncounted or
                // equal row that hid it.
                holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                holder.tv_num_money_wP.setTextColor(Color.parseColor("#FF6600"));
                holder.tv_num_money_wP.setText(myNewPanAllModles_Ying.get(position).pYK_nums + "    ￥" + myNewPanAllModles_Ying.get(position).pYK_money);

                holder.tv_wP.setText("盘盈");
                holder.tv_wP.setBackgroundResource(R.drawable.textround_danhong);
                holder.tv_wP.setTextColor(getResources().getColor(R.color.color_white));
            } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
                MyUILUtils.displayImage(myNewPanAllModles_Kui.get(position).my_img, holder.img_title);
                if ("".equals(myNewPanAllModles_Kui.get(position).my_img)) {
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                }
                holder.tv_code_name.setText(myNewPanAllModles_Kui.get(position).peiCode + "  " + myNewPanAllModles_Kui.get(position).peiName);
                holder.tv_pei_info.setText(myNewPanAllModles_Kui.get(position).tuHao + "  " + myNewPanAllModles_Kui.get(position).cheXing + "  " + myNewPanAllModles_Kui.get(position).adress + "  " + myNewPanAllModles_Kui.get(position).guiGe);
                holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Kui.get(position).cangName + "  货架:" + myNewPanAllModles_Kui.get(position).huoName);
                holder.tv_num_money_zM.setText(myNewPanAllModles_Kui.get(position).zM_nums + "    ￥" + myNewPanAllModles_Kui.get(position).zM_money);
                holder.tv_num_money_sP.setText(myNewPanAllModles_Kui.get(position).sP_nums + "    ￥" + myNewPanAllModles_Kui.get(position).sP_money);
                holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                holder.tv_num_money_wP.setTextColor(Color.parseColor("#00FF00"));
                holder.tv_num_money_wP.setText(myNewPanAllModles_Kui.get(position).pYK_nums + "   ￥" + myNewPanAllModles_Kui.get(position).pYK_money);
                holder.tv_wP.setText("盘亏");
                holder.tv_wP.setBackgroundResource(R.drawable.textrounddlv);
                holder.tv_wP.setTextColor(getResources().getColor(R.color.color_white));
            } else {
                // Equal rows have no difference, so the difference line is hidden.
                MyUILUtils.displayImage(myNewPanAllModles_Ping.get(position).my_img, holder.img_title);
                if ("".equals(myNewPanAllModles_Ping.get(position).my_img)) {
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                }
                holder.tv_code_name.setText(myNewPanAllModles_Ping.get(position).peiCode + "  " + myNewPanAllModles_Ping.get(position).peiName);
                holder.tv_pei_info.setText(myNewPanAllModles_Ping.get(position).tuHao + "  " + myNewPanAllModles_Ping.get(position).cheXing + "  " + myNewPanAllModles_Ping.get(position).adress + "  " + myNewPanAllModles_Ping.get(position).guiGe);
                holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Ping.get(position).cangName + "  货架:" + myNewPanAllModles_Ping.get(position).huoName);
                holder.tv_num_money_zM.setText(myNewPanAllModles_Ping.get(position).zM_nums + "    ￥" + myNewPanAllModles_Ping.get(position).zM_money);
                holder.tv_num_money_sP.setText(myNewPanAllModles_Ping.get(position).sP_nums + "    ￥" + myNewPanAllModles_Ping.get(position).sP_money);
                holder.tv_wP.setText("盘平");
                holder.tv_num_money_wP.setVisibility(View.GONE);
                holder.tv_wP.setBackgroundResource(R.drawable.textround9);
                holder.tv_wP.setTextColor(getResources().getColor(R.color.color_danlan));
            }
            return convertView;
        }
    }

    /**
     * Caches the views of one list row so getView can refill a recycled row without looking them
     * up again.
     */
    class ViewHolder {
        ImageView img_title;
        TextView tv_code_name;
        TextView tv_pei_info;
        TextView tv_pei_cang;
        TextView tv_zM;
        TextView tv_num_money_zM;
        TextView tv_sP;
        TextView tv_num_money_sP;
        TextView tv_wP;
        TextView tv_num_money_wP;
    }
}
