/*
 * Shows a payment QR code for a customer's delivery collection and waits for it to be paid.
 * onCreate reads the parameter model and the payment link from the intent, then draws the link as
 * a QR code next to the amount. While the activity is resumed, a Timer ticks every two seconds
 * and, through a main-thread Handler, asks the payment service for the gathering record; once its
 * pay state is positive, the finish screen opens. The edit icon first fetches the plan's pay state
 * and unchecked amount, then opens a dialog for a reduction and this collection; on confirm the
 * code may create an IOU, call submit, or both. submit requests a new gathering and replaces
 * gathering_id and the QR link that polling and sharing use, while sharing sends the QR image and
 * link through the Umeng share board or opens a station-message dialog.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.LogsticPSInfoCusDetailGatheringFinishModle;
import com.synetec.handscannerupdate.mymodle.LogsticPSInfoCusDetailParmtModle;
import com.synetec.handscannerupdate.mymodle.PlanListInfoCusDetailModle;
import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mUser, showLoadDialog and dismissLoadDialog are inherited from BaseActivity; initView and the
 * request builders read mUser.rentid and mUser.chainname, so a logged-in user is expected before
 * this screen starts.
 */
public class LogsticPSInfoCusDetailGatheringActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_code;
    /**
     * Link encoded into the QR code. setDatas sets it from the scan_payment_url extra, and submit
     * replaces it with the link the server returns. share also uses it as the target URL.
     */
    String qrcodeUrl;
    TextView tv_gathering;
    /**
     * Last QR bitmap drawn by setBarcodeOrMoney; share wraps this same bitmap as the shared image,
     * so an empty link leaves the previous code in place.
     */
    private Bitmap qrcode;
    /**
     * Raw text of the this-collection field, written by its watcher after every edit; tv_ok and
     * the IOU success callback copy it into the model's money before submit.
     */
    String str_temp;

    /**
     * Held as a field because tv_ok and planActionAddIOU read its checked state after the dialog
     * wiring returns; each new dialog rebinds it to that dialog's checkbox.
     */
    CheckBox ck_exceed;
    /**
     * Shared, mutable request model. The dialog writes discount_money and money into it, and
     * submit, getDialogType, planActionAddIOU and the poll read ids and amounts from it. It must
     * be in the intent, because setBarcodeOrMoney dereferences it during onCreate.
     */
    LogsticPSInfoCusDetailParmtModle logsticPSInfoCusDetailParmtModle;
    /**
     * Optional extra; it only supplies contact and customer values for the station-message dialog.
     */
    PlanListInfoCusDetailModle planListInfoCusDetailModle;
    String scan_payment_url;//付款链接
    /**
     * The poll queries this id every two seconds, and submit overwrites it so polling follows the
     * newly created gathering.
     */
    String gathering_id;//收款单ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logstic_psinfo_cus_detail_gathering);

        logsticPSInfoCusDetailParmtModle = (LogsticPSInfoCusDetailParmtModle) getIntent().getSerializableExtra("logsticPSInfoCusDetailParmtModle");
        planListInfoCusDetailModle = (PlanListInfoCusDetailModle) getIntent().getSerializableExtra("planListInfoCusDetailModle");
        scan_payment_url = getIntent().getStringExtra("scan_payment_url");

        gathering_id = getIntent().getStringExtra("gathering_id");

        // Sets this window's brightness to 230/255, about 0.90.
        setBrightness(LogsticPSInfoCusDetailGatheringActivity.this, 230);
        // setDatas must run before initView, because initView calls setBarcodeOrMoney, which draws
        // from the qrcodeUrl that setDatas fills.
        setDatas();
        initView();
    }

    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(mUser.chainname);
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        img_code = (ImageView) findViewById(R.id.img_code);
        tv_gathering = (TextView) findViewById(R.id.tv_gathering);

        // The edit icon does not open the dialog directly; getDialogType first loads the pay state
        // and unchecked amount, and its success callback opens it.
        findViewById(R.id.img_eidt).setOnClickListener(this);

        findViewById(R.id.lr_share).setOnClickListener(this);

        setBarcodeOrMoney();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.img_eidt:

                getDialogType();
                break;
            case R.id.lr_share:
                share();
                break;
        }
    }

    /**
     * Both timer objects are created lazily by autoFlush and discarded in onPause.
     */
    TimerTask mTimeTask; // 通过定时器来定时捕获数据
    Timer mTimer;

    @Override
    protected void onResume() {
        super.onResume();

        // Polling starts on every resume and stops in onPause, so it runs only between those two
        // callbacks.
        autoFlush();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A cancelled Timer or TimerTask cannot be scheduled again (Timer.schedule throws
        // IllegalStateException). Both are cancelled and nulled here so autoFlush builds fresh
        // ones on the next resume.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }

    /**
     * Redraws the QR code from qrcodeUrl and the amount label from the model's money; called from
     * initView and again after submit returns a new link.
     */
    public void setBarcodeOrMoney() {
        // With an empty link the image view keeps whatever bitmap it had, while the amount text is
        // still updated.
        if (!StringUtil.isEmpty(qrcodeUrl)) {
            // The code is square, with a side equal to the window width less the pixel value
            // dip2px returns for 40.
            qrcode = BitmapUtil.createQRCode(qrcodeUrl, LayoutParamentUtils.getWindowParamentWidth(this)-LayoutParamentUtils.dip2px(this, 40));
            img_code.setImageBitmap(qrcode);
        }
        // Shows money exactly as stored, prefixed with the yuan sign; no number formatting happens
        // here.
        tv_gathering.setText("¥" + logsticPSInfoCusDetailParmtModle.money);
    }

    /**
     * Contact and customer values that setDatas copies from planListInfoCusDetailModle and that
     * the station-message dialog displays; isSaleOrder is only read there.
     */
    private String mobile;
    private String shopNumber;
    private String linkman;
    private String tel;
    private String customerName;
    private String customerId;
    private Boolean isSaleOrder;

    /**
     * Copies the intent's payment link into qrcodeUrl. When the plan model is present, its contact
     * fields go into the station-message fields; without it those fields stay null.
     */
    public void setDatas() {
        qrcodeUrl = scan_payment_url;

        if (planListInfoCusDetailModle != null) {
            mobile = planListInfoCusDetailModle.linktel;
            linkman = planListInfoCusDetailModle.linkman;
            shopNumber = planListInfoCusDetailModle.cust_xid;
            tel = planListInfoCusDetailModle.tel;
            customerName = planListInfoCusDetailModle.cust_name;
        }
    }

    /**
     * Maps 0..255 onto the 0..1 range of WindowManager.LayoutParams.screenBrightness by
     * multiplying by 1/255; e.g. 255 gives 1.0 and 230 about 0.902.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0--->1
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Opens the share board listing only the WEIXIN entry from displaylist. A click on the board
     * either opens the station-message dialog or performs the real share with the QR image, link,
     * amount text and chain-name title.
     */
    private void share() {

        // Built once each time the board opens, from the qrcode bitmap current at that moment.
        UMImage image = new UMImage(this, qrcode);
        new ShareAction(this)
                .setDisplayList(displaylist)
                .setListenerList(umShareListener)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
                        // The board reports the clicked platform's mShowWord; this one key diverts
                        // to the in-app station message instead of a share.
                        if(platform.mShowWord.equals("umeng_socialize_station_message")) {
                            showStationMessage();
                        } else {
                            // A second ShareAction shares to the chosen platform with qrcodeUrl as
                            // the link and the same umShareListener for the result toasts.
                            new ShareAction(LogsticPSInfoCusDetailGatheringActivity.this)
                                    .withTargetUrl(qrcodeUrl)
                                    .withText("您需要支付￥" + logsticPSInfoCusDetailParmtModle.money + "元 ")
                                    .withTitle(mUser.chainname + "正在向您收款")
                                    .withMedia(image)
                                    .setPlatform(share_media)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    }
                })
                .open();
    }

    /**
     * Platforms shown on the share board; only WEIXIN is listed.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN
    };

    /**
     * Reports share success, failure and cancellation as short toasts naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(LogsticPSInfoCusDetailGatheringActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LogsticPSInfoCusDetailGatheringActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(LogsticPSInfoCusDetailGatheringActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Gap between the actual receivable and this collection. The collection watcher sets it only
     * when the entry is below the actual receivable. tv_ok tests it, and planActionAddIOU sends it
     * as the IOU money.
     */
    public String str_exceed = "";

    /**
     * Builds a new dialog on each call, wires its controls via lisnerItemDialog and sizes it to
     * 90% of the display width, e.g. 1080 px wide gives 972 px.
     */
    public void showGatheringEdit() {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_logsticps_cus_detail_gathering, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(dialog);
        dialogHandle.show();

        lisnerItemDialog(dialog, dialogHandle);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9); // 宽度
        dialogHandle.getWindow().setAttributes(lp);
        // Back presses do not close it; only the cancel and ok buttons dismiss it, and ok can
        // return early and keep it open.
        dialogHandle.setCancelable(false);
    }

    /**
     * Filled by GetDialogType just before the dialog opens. A pay_state above 0 is treated as
     * already paid, and un_check_amt is the receivable shown.
     */
    String pay_state = "", un_check_amt = "";

    /**
     * Fills the edit dialog from pay_state, un_check_amt and the model's discount, then links the
     * reduction field, the this-collection field, the quick-reduction chips, the IOU checkbox and
     * the buttons. Editing the reduction recomputes the actual receivable and rewrites the
     * this-collection field. That field's own watcher then decides whether the IOU row is shown.
     */
    public void lisnerItemDialog(View dialog, final Dialog dialogHandle) {
        LinearLayout lr_noyet = (LinearLayout) dialog.findViewById(R.id.lr_noyet);
        TextView tv_receivable = (TextView) dialog.findViewById(R.id.tv_receivable);

        TextView tv_reduction1 = (TextView) dialog.findViewById(R.id.tv_reduction1);
        TextView tv_reduction2 = (TextView) dialog.findViewById(R.id.tv_reduction2);
        TextView tv_reduction3 = (TextView) dialog.findViewById(R.id.tv_reduction3);

        TextView tv_actualReceivable = (TextView) dialog.findViewById(R.id.tv_actualReceivable);//实际应收

        EditText et_reduction = (EditText) dialog.findViewById(R.id.et_reduction);

        EditText et_nowReceivables = (EditText) dialog.findViewById(R.id.et_nowReceivables);

        LinearLayout lr_exceed = (LinearLayout) dialog.findViewById(R.id.lr_exceed);

        TextView tv_exceed = (TextView) dialog.findViewById(R.id.tv_exceed);

        ck_exceed = (CheckBox) dialog.findViewById(R.id.ck_exceed);

        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);

        tv_receivable.setText(un_check_amt);//应收

        // Set before the watchers are attached below, so the prefilled discount triggers no
        // recalculation; the initial actual receivable is computed separately just after.
        et_reduction.setText(logsticPSInfoCusDetailParmtModle.discount_money);

        // Unpaid (pay_state at or below 0): show the not-yet-paid block and subtract the discount,
        // e.g. 100.00 receivable with a discount of 5 gives the subKeep difference 95. Paid: show
        // the receivable unchanged.
        if (MyIntegerUtils.parseDouble(pay_state) <= 0) {
            lr_noyet.setVisibility(View.VISIBLE);
            tv_actualReceivable.setText(MyDoubleUtils.subKeep(un_check_amt, logsticPSInfoCusDetailParmtModle.discount_money));//实际应收=应收-减免
        } else {
            lr_noyet.setVisibility(View.GONE);
            tv_actualReceivable.setText(un_check_amt);//已付款状态
        }

        // Suggestions are derived from the receivable text just set.
        getReductionListDatas(tv_receivable.getText().toString());

        // Shows one chip per suggestion, at most three; with zero suggestions no case matches and
        // the chips keep the visibility the layout gives them.
        switch (listTempReductionList.size()) {
            case 1:
                tv_reduction1.setVisibility(View.VISIBLE);
                tv_reduction2.setVisibility(View.GONE);
                tv_reduction3.setVisibility(View.GONE);

                tv_reduction1.setText("立减" + listTempReductionList.get(0));
                break;
            case 2:
                tv_reduction1.setVisibility(View.VISIBLE);
                tv_reduction2.setVisibility(View.VISIBLE);
                tv_reduction3.setVisibility(View.GONE);

                tv_reduction1.setText("立减" + listTempReductionList.get(0));
                tv_reduction2.setText("立减" + listTempReductionList.get(1));
                break;
            case 3:
                tv_reduction1.setVisibility(View.VISIBLE);
                tv_reduction2.setVisibility(View.VISIBLE);
                tv_reduction3.setVisibility(View.VISIBLE);

                tv_reduction1.setText("立减" + listTempReductionList.get(0));
                tv_reduction2.setText("立减" + listTempReductionList.get(1));
                tv_reduction3.setText("立减" + listTempReductionList.get(2));
                break;
        }

        // Watches the reduction field. onTextChanged normalises what the user types, and
        // afterTextChanged pushes the new value into the actual receivable, the this-collection
        // field and the model.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps at most two decimals: for 12.345 the dot is at index 2 and 6 - 1 - 2 = 3 >
                // 2, so the text is cut to 12.34.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString()
                                .subSequence(0,
                                        charSequence.toString().indexOf(".") + 3);
                        // The text is rewritten only while this field has focus. setText re-enters
                        // the watcher with the cut text, which now has two decimals and passes
                        // through unchanged.
                        if (et_reduction.hasFocus()) {
                            et_reduction.setText(charSequence);
                            et_reduction.setSelection(charSequence.length());
                        }
                    }
                }
                // A lone dot becomes 0. with the cursor after the dot, at position 2.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    if (et_reduction.hasFocus()) {
                        et_reduction.setText(charSequence);
                        et_reduction.setSelection(2);
                    }
                }
                // A leading zero not followed by a dot is dropped by keeping only the second
                // character, so 05 becomes 5 with the cursor at 1.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        if (et_reduction.hasFocus()) {
                            et_reduction.setText(charSequence.subSequence(1, 2));
                            et_reduction.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                CharSequence s = null;

                // s holds a two-decimal cut of the text when it has more than two decimals;
                // otherwise it stays null.
                if (editable.toString().contains(".")) {
                    if (editable.length() - 1 - editable.toString().indexOf(".") > 2) {
                        s = editable.toString()
                                .subSequence(0,
                                        editable.toString().indexOf(".") + 3);
                    }
                }

                // The cut value drives the subtraction, but discount_money stores the full typed
                // text in every branch.
                if (s != null) {
                    // The actual receivable is set before the this-collection field because
                    // setting that field fires its watcher, which compares the entry against
                    // tv_actualReceivable. In the reverse order it would compare against the stale
                    // value. Both receive the same difference here, so that watcher sees an entry
                    // equal to the actual receivable.
                    tv_actualReceivable.setText(MyDoubleUtils.subKeep(tv_receivable.getText().toString(), s.toString()));
                    et_nowReceivables.setText(MyDoubleUtils.subKeep(tv_receivable.getText().toString(), s.toString()));
                    logsticPSInfoCusDetailParmtModle.discount_money = editable.toString();
                } else {
                    // A lone dot counts as a reduction of 0.
                    if (StringUtil.isSame(editable.toString(), ".")) {
                        tv_actualReceivable.setText(MyDoubleUtils.subKeep(tv_receivable.getText().toString(), "0"));
                        et_nowReceivables.setText(MyDoubleUtils.subKeep(tv_receivable.getText().toString(), "0"));
                        logsticPSInfoCusDetailParmtModle.discount_money = editable.toString();
                    } else {
                        tv_actualReceivable.setText(MyDoubleUtils.subKeep(tv_receivable.getText().toString(), editable.toString()));
                        et_nowReceivables.setText(MyDoubleUtils.subKeep(tv_receivable.getText().toString(), editable.toString()));
                        logsticPSInfoCusDetailParmtModle.discount_money = editable.toString();
                    }
                }
            }
        };
        et_reduction.addTextChangedListener(textWatcher);

        // Watches the this-collection field and applies the same input normalisation as the
        // reduction field. It then checks the entry against the actual receivable to drive the IOU
        // row and str_exceed.
        TextWatcher textWatcher_nowReceivables = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString()
                                .subSequence(0,
                                        charSequence.toString().indexOf(".") + 3);
                        // Same focus-guarded rewrite as the reduction field: cut to two decimals,
                        // turn a lone dot into 0., drop a leading zero.
                        if (et_nowReceivables.hasFocus()) {
                            et_nowReceivables.setText(charSequence);
                            et_nowReceivables.setSelection(charSequence.length());
                        }
                    }
                }
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    if (et_nowReceivables.hasFocus()) {
                        et_nowReceivables.setText(charSequence);
                        et_nowReceivables.setSelection(2);
                    }
                }
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        if (et_nowReceivables.hasFocus()) {
                            et_nowReceivables.setText(charSequence.subSequence(1, 2));
                            et_nowReceivables.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                CharSequence s = null;

                if (editable.toString().contains(".")) {
                    if (editable.length() - 1 - editable.toString().indexOf(".") > 2) {
                        s = editable.toString()
                                .subSequence(0,
                                        editable.toString().indexOf(".") + 3);
                    }
                }

                // IOU handling applies only while unpaid; for a paid plan the IOU row is simply
                // hidden.
                if (MyIntegerUtils.parseDouble(pay_state) <= 0) {
                    if (s != null) {
                        // A negative result is the case the toast describes: the entry exceeds the
                        // actual receivable. Each of the three branches (cut text, lone dot as 0,
                        // raw text) applies the same three-way rule.
                        double b = MyDoubleUtils.compareD(tv_actualReceivable.getText().toString(), s.toString());
                        if (b < 0) {
                            ToastUtil.showToast("本次收款不能大于实际应收");
                            // Resetting the field to the actual receivable fires this watcher
                            // again, which then takes the equal branch and hides the row.
                            et_nowReceivables.setText(tv_actualReceivable.getText().toString());
                            lr_exceed.setVisibility(View.GONE);
                            ck_exceed.setChecked(false);
                        } else if (b == 0.0) {
                            lr_exceed.setVisibility(View.GONE);
                            ck_exceed.setChecked(false);
                        } else {
                            // Part payment: the row offers an IOU for the difference, left
                            // unchecked so the user must opt in. E.g. actual 100.00 and entry 60
                            // show and store the subKeep difference 40.
                            lr_exceed.setVisibility(View.VISIBLE);
                            ck_exceed.setChecked(false);
                            ck_exceed.setEnabled(true);
                            tv_exceed.setText("应收差额" + MyDoubleUtils.subKeep(tv_actualReceivable.getText().toString(), s.toString()) + ",自动生成欠条");
                            str_exceed = MyDoubleUtils.subKeep(tv_actualReceivable.getText().toString(), s.toString());
                        }
                    } else {
                        // A lone dot is compared as 0, so the whole actual receivable becomes the
                        // IOU difference.
                        if (StringUtil.isSame(editable.toString(), ".")) {
                            double b = MyDoubleUtils.compareD(tv_actualReceivable.getText().toString(), "0");
                            if (b < 0) {
                                ToastUtil.showToast("本次收款不能大于实际应收");
                                et_nowReceivables.setText(tv_actualReceivable.getText().toString());
                                lr_exceed.setVisibility(View.GONE);
                                ck_exceed.setChecked(false);
                            } else if (b == 0.0) {
                                lr_exceed.setVisibility(View.GONE);
                                ck_exceed.setChecked(false);
                            } else {
                                lr_exceed.setVisibility(View.VISIBLE);
                                ck_exceed.setChecked(false);
                                ck_exceed.setEnabled(true);
                                tv_exceed.setText("应收差额" + MyDoubleUtils.subKeep(tv_actualReceivable.getText().toString(), "0") + ",自动生成欠条");
                                str_exceed = MyDoubleUtils.subKeep(tv_actualReceivable.getText().toString(), "0");
                            }
                        } else {
                            double b = MyDoubleUtils.compareD(tv_actualReceivable.getText().toString(), editable.toString());
                            if (b < 0) {
                                ToastUtil.showToast("本次收款不能大于实际应收");
                                et_nowReceivables.setText(tv_actualReceivable.getText().toString());
                                lr_exceed.setVisibility(View.GONE);
                                ck_exceed.setChecked(false);
                            } else if (b == 0.0) {
                                lr_exceed.setVisibility(View.GONE);
                                ck_exceed.setChecked(false);
                            } else {
                                lr_exceed.setVisibility(View.VISIBLE);
                                ck_exceed.setChecked(false);
                                ck_exceed.setEnabled(true);
                                tv_exceed.setText("应收差额" + MyDoubleUtils.subKeep(tv_actualReceivable.getText().toString(), editable.toString()) + ",自动生成欠条");
                                str_exceed = MyDoubleUtils.subKeep(tv_actualReceivable.getText().toString(), editable.toString());
                            }
                        }
                    }
                } else {
                    lr_exceed.setVisibility(View.GONE);
                }
                // Kept as raw text in every branch, including the paid case, for tv_ok and the IOU
                // success callback.
                str_temp = editable.toString();
            }
        };
        et_nowReceivables.addTextChangedListener(textWatcher_nowReceivables);

        // Each chip writes its suggestion into the reduction field, which runs the reduction
        // watcher just as typing would.
        tv_reduction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_reduction.setText(listTempReductionList.get(0));
            }
        });

        tv_reduction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_reduction.setText(listTempReductionList.get(1));
            }
        });

        tv_reduction3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_reduction.setText(listTempReductionList.get(2));
            }
        });

        // Runs after the click has toggled the box, so isChecked reports the new state.
        ck_exceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ck_exceed.isChecked()) {
                    // The cancel button carries the yes label and keeps the box checked; the
                    // confirm button carries the no label and unchecks it.
                    new SweetAlertDialog(LogsticPSInfoCusDetailGatheringActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否生成欠条?")
                            .setCancelText("是")
                            .setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    ck_exceed.setChecked(true);
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    ck_exceed.setChecked(false);
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    ck_exceed.setChecked(false);
                }
            }
        });

        // Chooses between creating an IOU, regenerating the payment code, or both, from str_temp,
        // str_exceed, pay_state and the discount.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A collection at or below 0 is accepted only when the IOU box is checked;
                // returning here leaves the dialog open.
                if (!ck_exceed.isChecked() && MyIntegerUtils.parseDouble(str_temp) <= 0) {
                    ToastUtil.showToast(LogsticPSInfoCusDetailGatheringActivity.this,"本次收款不能为0,请进行转欠条。");
                    return;
                }

                // The IOU path is taken for a positive difference on an unpaid plan or for any
                // non-zero discount. Otherwise the entry simply becomes the new amount and a new
                // code is requested.
                if ((MyIntegerUtils.parseDouble(str_exceed) > 0 && MyIntegerUtils.parseDouble(pay_state) <= 0)
                        || MyIntegerUtils.parseDouble(logsticPSInfoCusDetailParmtModle.discount_money) != 0.00) {
                    // With the box checked, money is not set here; the IOU success callback copies
                    // str_temp into money before calling submit.
                    if (ck_exceed.isChecked()) {
                        //创建欠条
                        planActionAddIOU();
                    } else {
                        logsticPSInfoCusDetailParmtModle.money = str_temp;
                        // When unchecked but with a discount, planActionAddIOU is still called,
                        // and it then sends no money parameter.
                        if (MyIntegerUtils.parseDouble(logsticPSInfoCusDetailParmtModle.discount_money) != 0.00) {
                            planActionAddIOU();
                        } else {
                            submit();
                        }
                    }
                } else {
                    //直接重新生成付款码
                    logsticPSInfoCusDetailParmtModle.money = str_temp;
                    submit();
                }

                // The dialog closes at once on these paths, before any server reply; failures
                // appear only as toasts.
                dialogHandle.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHandle.dismiss();
            }
        });

    }

    /**
     * Quick-reduction suggestions for the current receivable, rebuilt by getReductionListDatas and
     * read by the chip click listeners.
     */
    List<String> listTempReductionList;

    /**
     * Builds up to three reductions that round the receivable down: the decimal part, the last
     * integer digit with the decimals, and, for amounts of 10000 or more, the last two digits with
     * the decimals. Zero parts are skipped. For 12345.67 the list is 0.67, 5.67, 45.67; for 208.00
     * only 8.00; for 12340 only 40.
     */
    public void getReductionListDatas(String str) {
        if (listTempReductionList == null) {
            listTempReductionList = new ArrayList<>();
        }
        listTempReductionList.clear();

        // Splits on a literal dot; text with more than one dot matches neither branch and yields
        // an empty list.
        String[] item = str.split("\\.");
        if (item != null && item.length == 2) {
            // No 0.xx suggestion when the decimals are exactly 00.
            if (!StringUtil.isSame(item[1], "00")) {
                listTempReductionList.add("0" + "." + item[1]);
            }
            if (item != null && item[0].length() >= 1) {
                if (!StringUtil.isSame(item[0].charAt(item[0].length() - 1) + "", "0")) {
                    listTempReductionList.add("" + item[0].charAt(item[0].length() - 1) + "." + item[1]);
                }
            }
            if (item != null && item[0].length() >= 2) {
                if (!StringUtil.isSame(item[0].charAt(item[0].length() - 2) + "", "0")) {
                    // The two-digit suggestion needs a non-zero tens digit and an amount of at
                    // least 10000. E.g. 208.50 has tens digit 0, and 1250.50 is below the limit,
                    // so neither gets one.
                    if (MyIntegerUtils.parseDouble(str) >= 10000) {
                        listTempReductionList.add("" + item[0].charAt(item[0].length() - 2) + item[0].charAt(item[0].length() - 1) + "." + item[1]);
                    }

                }
            }
        } else if (item != null && item.length == 1) {
            // Integer-only text follows the same rules without decimals.
            if (item != null && item[0].length() >= 1) {
                if (!StringUtil.isSame(item[0].charAt(item[0].length() - 1) + "", "0")) {
                    listTempReductionList.add("" + item[0].charAt(item[0].length() - 1));
                }
            }
            if (item != null && item[0].length() >= 2) {
                if (!StringUtil.isSame(item[0].charAt(item[0].length() - 2) + "", "0")) {
                    if (MyIntegerUtils.parseDouble(str) >= 10000) {
                        listTempReductionList.add("" + item[0].charAt(item[0].length() - 2) + item[0].charAt(item[0].length() - 1));
                    }
                }
            }
        }
    }

    //重新生成付款码
    private void submit() {
        // Requests a new gathering for the model's current money and discount. On success, the
        // returned id and payment link replace gathering_id and qrcodeUrl, and the QR code is
        // redrawn.
        if (mUser == null) {
            ToastUtil.showToast("用户信息已过期，请重新登录");
            return;
        }
        showLoadDialog("正在重新生成付款码...");
        // Sends the model's ids, customer, bill info, discount_money and money as they stand after
        // the dialog's edits.
        Paramats p = new Paramats("PaymentAction.AddGathering", mUser.rentid);
        p.setParameter("xid", logsticPSInfoCusDetailParmtModle.xid);
        p.setParameter("rentid", logsticPSInfoCusDetailParmtModle.rentid);
        p.setParameter("chainid", logsticPSInfoCusDetailParmtModle.chainid);
        p.setParameter("cust_id", logsticPSInfoCusDetailParmtModle.cust_id);
        p.setParameter("from_app", logsticPSInfoCusDetailParmtModle.from_app);
        p.setParameter("cust_xid", logsticPSInfoCusDetailParmtModle.cust_xid);
        p.setParameter("bill_info", logsticPSInfoCusDetailParmtModle.bill_info);
        p.setParameter("discount_money", logsticPSInfoCusDetailParmtModle.discount_money);
        p.setParameter("money", logsticPSInfoCusDetailParmtModle.money);
        p.setParameter("creator", logsticPSInfoCusDetailParmtModle.creator);
        p.setParameter("remark", logsticPSInfoCusDetailParmtModle.remark);
        p.setParameter("user_code", logsticPSInfoCusDetailParmtModle.user_code);
        p.setParameter("user_name", logsticPSInfoCusDetailParmtModle.user_name);
        p.setParameter("cust_name", logsticPSInfoCusDetailParmtModle.cust_name);

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue r = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                //去收款
                gathering_id = r.getDataFieldValue("gathering_id");
                // Replacing gathering_id points the two-second poll at the new gathering; the
                // redraw then shows the new link and the updated money.
                qrcodeUrl  = r.getDataFieldValue("scan_payment_url");
                setBarcodeOrMoney();
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue r = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                // Failures show the server's message only when it is non-empty.
                if (r != null && !StringUtil.isEmpty(r.Message)) {
                    ToastUtil.showToast(StringUtil.parseEmpty(r.Message));
                }

            }
        }).entrace("https://dc.payservice.example/appservice.asmx/", p, this, false);

    }

    /**
     * Station-message dialog and its views, built on first use and reused afterwards.
     */
    private Dialog sendMessage;
    private TextView tv_client, tv_receiver, tv_receiver_name, tv_shop_number, tv_bind_shop_number;
    private ImageView iv_select_shop_number;
    private EditText et_remark, et_link;

    /**
     * Builds the station-message dialog lazily from the customer, contact and shop-number fields
     * that setDatas copied, then shows it. Content is filled only on the first build, so later
     * calls show the values from that first time.
     */
    private void showStationMessage() {
        if (sendMessage == null) {
            sendMessage = new Dialog(LogsticPSInfoCusDetailGatheringActivity.this, R.style.confirm_dialog);
            View view;
            view = LayoutInflater.from(LogsticPSInfoCusDetailGatheringActivity.this).inflate(R.layout.dialog_station_message, null);

            view.findViewById(R.id.iv_close).setOnClickListener(LogsticPSInfoCusDetailGatheringActivity.this);
            view.findViewById(R.id.tv_cancel).setOnClickListener(LogsticPSInfoCusDetailGatheringActivity.this);
            view.findViewById(R.id.tv_send).setOnClickListener(LogsticPSInfoCusDetailGatheringActivity.this);


            tv_client = view.findViewById(R.id.tv_client);
            view.findViewById(R.id.ll_select_client).setOnClickListener(LogsticPSInfoCusDetailGatheringActivity.this);

            view.findViewById(R.id.ll_receiver).setOnClickListener(LogsticPSInfoCusDetailGatheringActivity.this);
            tv_receiver = view.findViewById(R.id.tv_receiver);
            tv_receiver_name = view.findViewById(R.id.tv_receiver_name);

            et_link = view.findViewById(R.id.et_link);
            et_remark = view.findViewById(R.id.et_remark);

            tv_shop_number = view.findViewById(R.id.tv_shop_number);
            iv_select_shop_number = view.findViewById(R.id.iv_select_shop_number);
            iv_select_shop_number.setOnClickListener(LogsticPSInfoCusDetailGatheringActivity.this);

            tv_bind_shop_number = view.findViewById(R.id.tv_bind_shop_number);
            tv_bind_shop_number.setOnClickListener(LogsticPSInfoCusDetailGatheringActivity.this);

            sendMessage.setContentView(view);
            sendMessage.setCancelable(false);

            tv_client.setText(StringUtil.parseEmpty(customerName));
            // Boolean.TRUE.equals treats a null isSaleOrder as false, so the selector keeps its
            // normal background unless the flag is true.
            if (Boolean.TRUE.equals(isSaleOrder))
                view.findViewById(R.id.ll_select_client).setBackgroundResource(R.drawable.textround_linegray_bcgray);

            tv_receiver.setText(mobile);
            tv_receiver_name.setText("联系人：" + linkman);

            tv_shop_number.setText(StringUtil.parseEmpty(shopNumber));
            // With a shop number, the number and its selector are shown; without one, a
            // bind-shop-number entry replaces them.
            if (!StringUtil.isEmpty(shopNumber)) {
                iv_select_shop_number.setVisibility(View.VISIBLE);
                tv_shop_number.setVisibility(View.VISIBLE);
                tv_bind_shop_number.setVisibility(View.GONE);
            } else {
                iv_select_shop_number.setVisibility(View.GONE);
                tv_shop_number.setVisibility(View.GONE);
                tv_bind_shop_number.setVisibility(View.VISIBLE);
            }

            Window window1 = sendMessage.getWindow();
            WindowManager.LayoutParams lp = window1.getAttributes();
            // Width is the screen width less the pixels dip2px returns for 32.
            lp.width = CommonUtil.getScreenWidth(LogsticPSInfoCusDetailGatheringActivity.this) - LayoutParamentUtils.dip2px(LogsticPSInfoCusDetailGatheringActivity.this, 32);
            window1.setAttributes(lp);
        }
        // Shows the dialog only if it is not already on screen and the activity is not finishing,
        // so it is not attached to a closing activity.
        if (sendMessage != null && !sendMessage.isShowing() && !isFinishing()) {
            sendMessage.show();
        }
    }

    /**
     * Fetches the plan's pay state and unchecked amount from the ERP URL; the edit dialog opens
     * only in the success callback, with the values just fetched.
     */
    public void getDialogType() {
        showLoadDialog();
        Paramats p = new Paramats("PlanAction.GetDetailsPayState", mUser.rentid);
        p.setParameter("id", logsticPSInfoCusDetailParmtModle.plan_id);
        p.setParameter("cust_id", logsticPSInfoCusDetailParmtModle.cust_id);

        new ApiCaller2(new GetDialogType(LogsticPSInfoCusDetailGatheringActivity.this)).entrace(Constant.getErpUrl(LogsticPSInfoCusDetailGatheringActivity.this), p, LogsticPSInfoCusDetailGatheringActivity.this, false);
    }

    /**
     * Callback for the pay-state request issued by getDialogType.
     */
    private class GetDialogType extends DefaultHttpCallback {
        public GetDialogType(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);

            // String concatenation turns a missing value into the text null rather than a null
            // reference.
            pay_state = "" + r.getReturnItemValue("pay_state");
            un_check_amt = "" + r.getReturnItemValue("un_check_amt");

            // Opened after both fields are set, since lisnerItemDialog reads them at once.
            showGatheringEdit();

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);

            // Shows the server message when the reply parses, otherwise the generic server-error
            // string; the dialog is not opened.
            if (r != null) {
                ToastUtil.showToast(LogsticPSInfoCusDetailGatheringActivity.this, r.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoCusDetailGatheringActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * Asks the ERP service to create an IOU for the plan and customer; the success callback then
     * either closes the screen or regenerates the payment code for the collected amount.
     */
    public void planActionAddIOU() {
        showLoadDialog("正在生成欠条,请稍后...");
        Paramats p = new Paramats("PlanAction.AddIOU", mUser.rentid);
        p.setParameter("user_id", mUser.userid);
        p.setParameter("user_name", mUser.username);

        // The IOU amount is the difference str_exceed, sent only when the box is checked; the
        // discount-only path calls this without a money parameter.
        if (ck_exceed.isChecked()) {
            p.setParameter("money", str_exceed);
        }
        p.setParameter("plan_id", logsticPSInfoCusDetailParmtModle.plan_id);
        p.setParameter("plan_docno", logsticPSInfoCusDetailParmtModle.plan_docno);
        p.setParameter("customer_id", logsticPSInfoCusDetailParmtModle.cust_id);

        new ApiCaller2(new PlanActionAddIOU(LogsticPSInfoCusDetailGatheringActivity.this)).entrace(Constant.getErpUrl(LogsticPSInfoCusDetailGatheringActivity.this), p, LogsticPSInfoCusDetailGatheringActivity.this, false);
    }

    /**
     * Runs after an IOU is created: copies str_temp into money, then finishes if nothing is being
     * collected now, otherwise calls submit.
     */
    private class PlanActionAddIOU extends DefaultHttpCallback {
        public PlanActionAddIOU(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            //生成二维码，进行收取应收
            logsticPSInfoCusDetailParmtModle.money = str_temp;

            // E.g. actual 100.00, with 0 entered and the box checked, gives an IOU for 100 and
            // nothing to collect, so the activity closes. With 60 entered, the IOU is for 40 and
            // submit then regenerates the code for 60.
            if (MyIntegerUtils.parseDouble(str_temp) == 0) {
                //欠条生成成功，关闭当前页面
                LogsticPSInfoCusDetailGatheringActivity.this.finish();
            } else {
                //重新生成二维码
                submit();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);

            if (r != null) {
                ToastUtil.showToast(LogsticPSInfoCusDetailGatheringActivity.this, r.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoCusDetailGatheringActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Schedules the poll to fire at once and then every 2000 ms. Existing objects are reused, and
     * onPause nulls them, so each resume starts one fresh schedule.
     */
    private void autoFlush() {

        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimeTask == null) {
            // 创建刷新数据任务
            mTimeTask = new TimerTask() {
                // Runs on the Timer's own thread, so it only posts a message and leaves the
                // request to timeHandler.
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }
            };
        }
        if (mTimer != null && mTimeTask != null) {
            mTimer.schedule(mTimeTask, 0, 2000);
        }
    }

    /**
     * Created during activity construction, so it handles messages on the main thread; message 1
     * triggers one status request. A request goes out on every tick whether or not the previous
     * one has answered.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                gatheringAction_GetGatheringInfo();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Queries the payment service for the gathering with gathering_id; the response decides
     * whether payment has arrived.
     */
    public void gatheringAction_GetGatheringInfo() {
        Paramats p = new Paramats("GatheringAction.GetGatheringInfo", mUser.rentid);
        p.setParameter("id", gathering_id);

        new ApiCaller2(new GatheringAction_GetGatheringInfo(LogsticPSInfoCusDetailGatheringActivity.this)).entrace("https://dc.payservice.example/appservice.asmx/", p, this, false);
    }

    /**
     * Callback for each poll request.
     */
    private class GatheringAction_GetGatheringInfo extends DefaultHttpCallback {


        public GatheringAction_GetGatheringInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);

            List<LogsticPSInfoCusDetailGatheringFinishModle> list_logsticPSInfoCusDetailGatheringFinishModles = r.getPersons("data", LogsticPSInfoCusDetailGatheringFinishModle.class);

            // No record in data: wait for the next tick.
            if (list_logsticPSInfoCusDetailGatheringFinishModles == null || list_logsticPSInfoCusDetailGatheringFinishModles.size() == 0) {
                return;
            }

            // A pay state above 0 means paid. The first record is tagged with the customer and
            // plan ids from the model and passed to the finish screen.
            if (MyIntegerUtils.parseDouble(list_logsticPSInfoCusDetailGatheringFinishModles.get(0).pay_state) > 0) {
                Intent intent = new Intent(LogsticPSInfoCusDetailGatheringActivity.this, LogsticPSInfoCusDetailGatheringFinishActivity.class);
                list_logsticPSInfoCusDetailGatheringFinishModles.get(0).cus_id = logsticPSInfoCusDetailParmtModle.cust_id;
                list_logsticPSInfoCusDetailGatheringFinishModles.get(0).plan_id = logsticPSInfoCusDetailParmtModle.plan_id;
                intent.putExtra("logsticPSInfoCusDetailGatheringFinishModle", (Serializable) list_logsticPSInfoCusDetailGatheringFinishModles.get(0));
                LogsticPSInfoCusDetailGatheringActivity.this.startActivity(intent);

                // Finishing pauses this activity, and onPause cancels the timer, which ends the
                // polling.
                LogsticPSInfoCusDetailGatheringActivity.this.finish();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // Failures are ignored; the next tick simply retries.
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);

        }
    }
}
