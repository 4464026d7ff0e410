/*
 * Runs a barcode picking screen for one outbound or inbound warehouse document. It receives the
 * document header and its detail lines through the launching Intent, matches each scanned or typed
 * barcode against those lines, and lets the user add a counted quantity to the matched line.
 * Barcodes arrive by three routes: the camera decoder through handleDecode, a scanner key on the
 * barcode field, or the manual confirm button. All three go through comPare, which sets the shared
 * current line, remaining count and scan quantity that clickScannerOk later reads. Each commit
 * updates the line and the header totals in memory and marks the screen dirty, and leaving a dirty
 * screen offers to post the whole detail list to the server.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.OutJianMaList;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.StockOutDetailInfoList;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AlertSelDialog;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.zxing.decoding.CaptureActivityHandler;
import com.synetec.handscanner.zxing.view.ViewfinderView2;
import com.synetec.wmsboard.R;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.InactivityTimer;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * 出仓、入仓捡码
 */
public class WarehousInspectionYardsActivity2 extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * 控件
     */
    EditText                                         mEtScanNo;
    /**
     * Private preferences that keep the input mode between visits; the key holds "1" for camera
     * mode and an empty string for manual entry, written by showScanner and showEnterScanner.
     */
    SharedPreferences                                mSettings;
    /**
     * Mode read at start-up; an empty value opens manual entry, anything else opens the camera.
     */
    String                                           mScaneOrEnterStr;
    ImageView                                        mivSwitch;
    /**
     * Target, picked and pending counts of the current detail line.
     */
    private TextView                                 mTargetCountTv, mProduceYijianTv, mProduceDaijianTv;
    private TextView                                 mBianmaTv, mHuojiaTv, mNameTv, mSpecTv, mFigureNoTv, mCompany, mSupplyTv, mPlaceTv, mCarModeTv;
    /**
     * Header counts: checked lines, pending lines, picked quantity and pending quantity.
     */
    private TextView                                 mYijianTv1, mDaijianTv, mYijianTv2, mDaijianTv3;
    TextView                                         mtvScanTitle;
    LinearLayout                                     lyShowDate;
    TextView                                         tvNodate;
    EditText                                         etnum;
    RelativeLayout                                   mRlEnterScan;

    private Button                                   mConfirmBtn;
    /**
     * Current input mode, 1 for camera and 0 for manual entry; onClick flips it from the switch
     * row.
     */
    int                                              isScannerOrEnter   = 0;
    /**
     * Becomes true on the first commit in clickScannerOk and is never reset here; while true,
     * leaving the screen asks whether to submit first.
     */
    boolean                                          isRefresh          = false;
    /**
     * Route of the last barcode: 1 for the scanner key or Enter in the quantity field, 2 for the
     * manual confirm button, 3 for the camera. clickScannerOk uses it to decide whether the
     * quantity panel stays open after a commit.
     */
    int                                              istool             = 0;
    /**
     * 数据
     */
    StockOutDetailInfoList                           mCurrentStockOutDetailInfo;
    /**
     * Detail lines from the Intent; comPare searches them, their pickqtytemp values are changed in
     * place, and the whole list is sent as the table parameter on submit.
     */
    List<StockOutDetailInfoList>                     mStockOutDetailInfoLists;
    /**
     * Document header; clickScannerOk rewrites its checkdetails and totalpickqty strings and
     * refreshData shows them.
     */
    OutJianMaList                                    mOutJianMaList;
    /**
     * An empty mOutOrEnterStr means outbound and a non-empty one means inbound; it picks the
     * titles, the submit prompt and the server action name.
     */
    String                                           mOutOrEnterStr, promptInformationStr;
    /** zxing相关变量 */
    private CaptureActivityHandler                   handler;
    private ViewfinderView2                          viewfinderView;
    /**
     * Tells onResume whether the preview surface already exists, so the camera opens either at
     * once or later in surfaceCreated, and not twice.
     */
    private boolean                                  hasSurface;
    /**
     * Reset to null in onResume before the decode handler is built.
     */
    private Vector<BarcodeFormat>                    decodeFormats;
    private String                                   characterSet;
    private InactivityTimer                          inactivityTimer;

    /**
     * Order matters: CameraManager must be initialised before initView, because initView may
     * switch to camera mode and open the driver, and initData must fill the Intent fields before
     * initView reads mOutJianMaList and mOutOrEnterStr.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianma_qcode);
        CameraManager.init(getApplication());
        initShareSprence();
        initData();
        initView();
    }

    private void initShareSprence() {
        mSettings = this.getSharedPreferences("qpyspsaveSacneOrEnter", MODE_PRIVATE);
        // A missing key gives an empty string, which initView treats as manual-entry mode.
        mScaneOrEnterStr = mSettings.getString("sacneOrEnter", "");
    }

    private void initData() {
        Intent intent = getIntent();
        // initView reads mOutJianMaList directly, so the caller has to supply an OutJianMaList
        // under "outjianmaList" and the detail list under "allproduce".
        if (intent != null) {
            mOutOrEnterStr = intent.getStringExtra("outOrEnter");
            mOutJianMaList = (OutJianMaList) intent.getSerializableExtra("outjianmaList");
            mStockOutDetailInfoLists = (List<StockOutDetailInfoList>) intent.getSerializableExtra("allproduce");
        }
    }

    private void initView() {
        tvNodate = (TextView) findViewById(R.id.tv_no_data);
        lyShowDate = (LinearLayout) findViewById(R.id.ly_show_date);
        etnum = (EditText) findViewById(R.id.et_num);
        etnum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Clamps the typed quantity to the remaining count of the current line; with a target
            // of 10 and 7 already picked, typing 5 rewrites the field to 3. Setting the text fires
            // this watcher again, but the new value no longer exceeds the limit, so it stops
            // there.
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.parseDouble(etnum.getText().toString()) > produceDaijianCount) {
                    etnum.setText(StringUtil.subZeroAndDot(produceDaijianCount + ""));
                }
            }
        });

        etnum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter on key-up commits, so one press commits once, and an empty quantity
                // is ignored. istool 1 keeps the panel open after the commit until the line is
                // full. Returning false lets the event reach the EditText.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (StringUtil.isEmpty(etnum.getText().toString())) return false;
                    CommonUtil.hiddenInput(WarehousInspectionYardsActivity2.this, etnum);
                    istool = 1;
                    clickScannerOk();
                }
                return false;
            }
        });

        findViewById(R.id.bn_confirm).setOnClickListener(this);
        TextView tvCarOnShow = (TextView) findViewById(R.id.tv_out_wareous_indicate);

        mtvScanTitle = (TextView) findViewById(R.id.jianma_tv_scan_title);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        //
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        // An empty outOrEnter extra selects the outbound texts; any other value selects the
        // inbound ones.
        if (StringUtil.isEmpty(mOutOrEnterStr)) {
            mTvTitle.setText("出仓捡码");
            promptInformationStr = "是否提交出仓捡码数据";
            tvCarOnShow.setText("出仓单");
        } else {
            promptInformationStr = "是否提交入仓捡码数据";
            tvCarOnShow.setText("入仓单");
            mTvTitle.setText("入仓捡码");
        }
        //
        RelativeLayout mRlSwitchScanMode = (RelativeLayout) findViewById(R.id.rl_switch_scan_mode);
        mRlSwitchScanMode.setVisibility(View.VISIBLE);
        mRlSwitchScanMode.setOnClickListener(this);
        mivSwitch = (ImageView) findViewById(R.id.iv_switch_off_on);
        //
        mRlEnterScan = (RelativeLayout) findViewById(R.id.rl_enter_scan);
        mEtScanNo = (EditText) findViewById(R.id.jianma_et_scan_no);
        mEtScanNo.setOnKeyListener(onKey);

        viewfinderView = (ViewfinderView2) findViewById(R.id.jianma_viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        mBianmaTv = (TextView) findViewById(R.id.jianma_tv_code);
        mHuojiaTv = (TextView) findViewById(R.id.jianma_tv_huojia);
        mNameTv = (TextView) findViewById(R.id.jianma_tv_name);
        mSpecTv = (TextView) findViewById(R.id.jianma_tv_spec);
        mFigureNoTv = (TextView) findViewById(R.id.jianma_tv_figure_no);
        mCompany = (TextView) findViewById(R.id.jianma_tv_company);
        mSupplyTv = (TextView) findViewById(R.id.jianma_tv_warehouse);
        mPlaceTv = (TextView) findViewById(R.id.tv_place_origin);

        mCarModeTv = (TextView) findViewById(R.id.jianma_tv_car_coil);

        mTargetCountTv = (TextView) findViewById(R.id.jianma_target_count);
        mProduceYijianTv = (TextView) findViewById(R.id.jianma_yijian_count);
        mProduceDaijianTv = (TextView) findViewById(R.id.jianma_daijian_count);


        mConfirmBtn = (Button) findViewById(R.id.jianma_bn_barcode_recognition);

        // Both this button and Enter in the quantity field end in clickScannerOk.
        mConfirmBtn.setOnClickListener(this);


        ((TextView) findViewById(R.id.jianma_pandian_donco)).setText(mOutJianMaList.docno);

        ((TextView) findViewById(R.id.tv_refbillcode)).setText(mOutJianMaList.refbillcode);

        ((TextView) findViewById(R.id.jianma_storage)).setText(mOutJianMaList.whname);

        ((TextView) findViewById(R.id.jianma_person)).setText(mOutJianMaList.empname);

        ((TextView) findViewById(R.id.jianma_pinzhong_count)).setText(mOutJianMaList.details);

        ((TextView) findViewById(R.id.jianma_count)).setText(mOutJianMaList.totalqty);

        ((TextView) findViewById(R.id.jianma_xianshi_tv)).setText("限时:" + mOutJianMaList.targettime);


        TextView mTvchaoshi = (TextView) findViewById(R.id.jianma_chaoshi_tv);
        // The overtime label is set only when timeoutnums is non-empty; otherwise it keeps its
        // layout text.
        if (!StringUtil.isEmpty(mOutJianMaList.timeoutnums)) {
            mTvchaoshi.setText("[超时" + mOutJianMaList.timeoutnums + "分钟]");
        }

        mYijianTv1 = (TextView) findViewById(R.id.jianma_yijian_kinds);
        mDaijianTv = (TextView) findViewById(R.id.jianma_daijian_kind);
        mYijianTv2 = (TextView) findViewById(R.id.jianma_yijian2_count);
        mDaijianTv3 = (TextView) findViewById(R.id.jianma_total_daijian_count);
        // Header counts are shown before any line is scanned; mCurrentStockOutDetailInfo is still
        // null here, so only the header part of refreshData runs.
        refreshData();

        // Restores the saved mode; showEnterScanner and showScanner also write the mode back, so
        // the preference is rewritten on each start.
        if (StringUtil.isEmpty(mScaneOrEnterStr)) {
            showEnterScanner();
        } else {
            isScannerOrEnter = 1;
            mivSwitch.setImageResource(R.mipmap.on);
            showScanner();
        }
    }

    /**
     * 抬头数据
     */
    private void setProduceData() {
        // Fills the product panel from mCurrentStockOutDetailInfo, which comPare sets just before
        // calling this.
        mBianmaTv.setText(mCurrentStockOutDetailInfo.prodcode);
        mHuojiaTv.setText(mCurrentStockOutDetailInfo.stkid);
        mNameTv.setText(mCurrentStockOutDetailInfo.prodname);
        mSpecTv.setText(mCurrentStockOutDetailInfo.spec);
        mFigureNoTv.setText(mCurrentStockOutDetailInfo.drowingno);
        mCompany.setText(mCurrentStockOutDetailInfo.unitname);
        mSupplyTv.setText(mCurrentStockOutDetailInfo.supplyname);
        mPlaceTv.setText(mCurrentStockOutDetailInfo.prodarea);
        mCarModeTv.setText(mCurrentStockOutDetailInfo.fitcar);

        mTargetCountTv.setText("目标数:" + mCurrentStockOutDetailInfo.qty);
        mProduceYijianTv.setText("已检数:" + StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp));
        // Remaining count is target minus picked; it must be computed before etnum is filled
        // below, because the quantity watcher clamps against it.
        produceDaijianCount = StringUtil.parseDouble(mCurrentStockOutDetailInfo.qty) - StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp);
        mProduceDaijianTv.setText("待检数:" + produceDaijianCount);
        // A fully picked line plays sound 1 and disables confirm. Otherwise sound 0 plays, the
        // panel is shown and prefilled with the scan quantity, 1 for a plain match or the number
        // parsed from the barcode suffix.
        if (StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp) == StringUtil.parseDouble(mCurrentStockOutDetailInfo.qty)) {
            playSound(1);
            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.barcode_recognition_btn_notenable));
        } else {
            playSound(0);
            lyShowDate.setVisibility(View.VISIBLE);
            etnum.setText(StringUtil.subZeroAndDot(mScanCount + ""));// 通过扫码赋值
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.barcode_recognition_btn_enable));
        }
        tvNodate.setVisibility(View.GONE);

    }

    private void clearData() {
        // Shown when no detail line matches; the message uses currentBarcode, the code as passed
        // to comPare before any quantity suffix was stripped.
        tvNodate.setVisibility(View.VISIBLE);
        tvNodate.setText("未检索到配件信息\n(条码:" + currentBarcode + ")");

        lyShowDate.setVisibility(View.GONE);
        etnum.setText("");
        mEtScanNo.setText("");
        mBianmaTv.setText("");
        mHuojiaTv.setText("");
        mNameTv.setText("");
        mSpecTv.setText("");
        mFigureNoTv.setText("");
        mCompany.setText("");
        mSupplyTv.setText("");
        mPlaceTv.setText("");
        mCarModeTv.setText("");

        mTargetCountTv.setText("");
        mProduceYijianTv.setText("");
        mProduceDaijianTv.setText("");

        // The scan quantity is reset and confirm is disabled, so the button cannot commit against
        // the previously matched line.
        mScanCount = 0;
        mConfirmBtn.setEnabled(false);
        mConfirmBtn.setBackgroundResource(R.color.barcode_recognition_btn_notenable);

    }


    /**
     * 刷新已检和待检数据
     */
    private void refreshData() {
        // Pending lines are details minus checkdetails and pending quantity is totalqty minus
        // totalpickqty; with 8 lines and 3 checked the label shows 5.0, since the doubles are
        // turned straight into text.
        mYijianTv1.setText(mOutJianMaList.checkdetails);
        double daijian = StringUtil.parseDouble(mOutJianMaList.details) - StringUtil.parseDouble(mOutJianMaList.checkdetails);
        mDaijianTv.setText(daijian + "");
        mYijianTv2.setText(StringUtil.parseDouble(mOutJianMaList.totalpickqty) + "");
        double dj = StringUtil.parseDouble(mOutJianMaList.totalqty) - StringUtil.parseDouble(mOutJianMaList.totalpickqty);
        mDaijianTv3.setText(dj + "");

        // Per-line counts refresh only once a line has been matched; produceDaijianCount is
        // recomputed here so later clamps use the new remainder.
        if (mCurrentStockOutDetailInfo != null) {
            mProduceYijianTv.setText("已检数:" + StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp));
            produceDaijianCount = StringUtil.parseDouble(mCurrentStockOutDetailInfo.qty) - StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp);
            mProduceDaijianTv.setText("待检数:" + produceDaijianCount);
        }

    }

    /**
     * 扫码条码
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {

        // The check ignores the event action, so both the down and the up event of the scanner key
        // pass it; clearing the field before comparing means the second event finds empty text and
        // does nothing. After a match with confirm enabled it commits at once with the prefilled
        // quantity, so a gun scan needs no extra press. Returning true consumes the key.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LogFactory.createLog().i(v.getId() + "--->" + keyCode + "-->" + event.getAction());
            // 扫描枪录入完成时发送的按键
            if ((v.getId() == R.id.jianma_et_scan_no) && (120 == keyCode)) {

                CommonUtil.hiddenInput(WarehousInspectionYardsActivity2.this, v);//隐藏键盘
                String temp = ((EditText) v).getText().toString();
                mEtScanNo.setText("");
                if (!StringUtil.isEmpty(temp)) {
                    String mSomeCode = Constant.getBarcode(temp);//过滤条码
                    istool = 1;
                    comPare(mSomeCode);
                    if (isFind && mConfirmBtn.isEnabled()) {
                        clickScannerOk();
                    }
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Quantity put into the quantity field on a match: 1 for an exact barcode match, or the suffix
     * value parsed by confirmPick.
     */
    double  mScanCount;
    /**
     * Remaining count of the current line, target minus picked; the quantity field is clamped to
     * it.
     */
    double  produceDaijianCount;
    /**
     * Last barcode passed to comPare, shown in the not-found message.
     */
    String  currentBarcode;
    /**
     * Result of the last comPare; the scanner-key path reads it to decide whether to commit at
     * once.
     */
    boolean isFind = false;

    /**
     * 扫码条码处理，拆出条码末尾的数量，返回去掉数量后的条码
     */
    private String confirmPick(String barcode) {
        // Splits a trailing quantity from a barcode, returns the code part or an empty string, and
        // sets mScanCount on the way. Without a dot the last three characters are the quantity:
        // "ABC123005" gives 5 and returns "ABC123". With a dot the quantity starts three
        // characters before the first dot: "P10025.5" gives 25.5 and returns "P10". Codes shorter
        // than three characters return empty without a message.
        try {
            if (StringUtil.isEmpty(barcode)) {
                playSound(1, 0);
                ToastUtil.showmToast(getApplicationContext(), "条形码不能为空", Toast.LENGTH_LONG);
                return "";
            }

            String mSomeBarcode = barcode.trim();
            if (mSomeBarcode.length() < 3) {
                return "";
            }
            // A dot inside the first three characters leaves no room for the three digits before
            // it, so the barcode is rejected with a toast.
            if (!(mSomeBarcode.indexOf(".") == -1)) {
                if (mSomeBarcode.indexOf(".") - 3 < 0) {
                    ToastUtil.showToast(getApplicationContext(), "条码制定有问题，小数点前面的三位也是数量");
                    return "";
                }
                mScanCount = StringUtil.parseDouble(mSomeBarcode.substring(mSomeBarcode.indexOf(".") - 3));
                return mSomeBarcode.substring(0, mSomeBarcode.indexOf(".") - 3);
            } else {

                // 末尾三位为数量，条码还要去掉这三位
                mScanCount = (int) StringUtil.parseDouble(mSomeBarcode.substring(mSomeBarcode.length() - 3));
            }
            // Only the no-dot branch reaches here; the dot branch has already returned.
            mSomeBarcode = mSomeBarcode.substring(0, mSomeBarcode.length() - 3);
            return mSomeBarcode;
        } catch (NumberFormatException n) {
            // A NumberFormatException raised while parsing the quantity ends in a toast and an
            // empty result, which matches no line.
            ToastUtil.showmToast(getApplicationContext(), "格式转化有问题", Toast.LENGTH_LONG);
            return "";

        }
    }

    /**
     * 检索库存，比较条码
     */
    private void comPare(String barcode) {
        // Two passes over the detail lines. The first looks for an exact barcode match with
        // quantity 1; the second runs only if that fails and matches the code left after
        // confirmPick strips the quantity suffix. The first matching line wins and later
        // duplicates are not reached. Scanning "ABC123005" against a line with barcode "ABC123"
        // misses the first pass and matches the second with quantity 5.
        currentBarcode = barcode;
        isFind = false;
        if (mStockOutDetailInfoLists != null && mStockOutDetailInfoLists.size() > 0) {
            // Preset to 1 so an exact match prefills one unit; confirmPick overwrites it in the
            // second pass.
            mScanCount = 1;
            for (StockOutDetailInfoList infoList : mStockOutDetailInfoLists) {
                if (StringUtil.isSame(barcode, infoList.barcode)) {
                    isFind = true;
                    mCurrentStockOutDetailInfo = infoList;
                    setProduceData();
                    mtvScanTitle.setText(getString(R.string.has_scan_code));
                    break;
                }
            }
            if (!isFind) {
                String mSomeBarcode = confirmPick(barcode);
                for (StockOutDetailInfoList infoList : mStockOutDetailInfoLists) {
                    // The isEmpty check stops the loop from matching anything when confirmPick
                    // rejected the barcode.
                    if (!StringUtil.isEmpty(mSomeBarcode) && StringUtil.isSame(mSomeBarcode, infoList.barcode)) {
                        isFind = true;
                        mCurrentStockOutDetailInfo = infoList;
                        setProduceData();
                        mtvScanTitle.setText(getString(R.string.has_scan_code));
                        break;
                    }
                }
            }

        }
        // An empty or null list also lands here, so the screen shows not found, clears the panel
        // and vibrates.
        if (!isFind) {
            clearData();
            mtvScanTitle.setText(getString(R.string.hasnot_scan_code));
            playVibrate();
        }
    }

    /**
     * If the surface already exists the camera opens now; otherwise the callback defers opening to
     * surfaceCreated. showScanner also calls this directly to start the camera when switching
     * modes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        // Beeping is turned off unless the ringer is in normal mode; vibration is turned back on
        // at every resume.
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

    }

    @Override
    protected void onPause() {
        // Stops decoding synchronously and drops the handler so initCamera builds a new one, then
        // closes the camera; showEnterScanner calls this directly to release the camera in manual
        // mode.
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();

    }

    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Handles a camera decode: an empty text shows a toast; otherwise the code is matched, istool
     * is set to 3 and a restart_preview message keeps the camera scanning. A camera match does not
     * commit by itself; the user presses confirm, which then closes the panel after one commit.
     * Exceptions are printed and swallowed.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        String temp = result.getText();
        try {
            if (temp.equals("")) {
                Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            } else {
                String mSomeCode = Constant.getBarcode(temp);
                comPare(mSomeCode);
                istool = 3;
                handler.sendEmptyMessage(R.id.restart_preview);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Open failures return before the decode handler is created, so the preview stays idle without
     * a message. The handler is built only when null, and onPause nulls it so the next open
     * rebuilds it.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {

            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(WarehousInspectionYardsActivity2.this, decodeFormats, characterSet);
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface guard opens the camera once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface before opening the camera.
        hasSurface = false;
    }

    public ViewfinderView2 getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void onBackPressed() {
        // Same dirty check as the back row, but the dialog text is the savedate string rather than
        // promptInformationStr. Confirm submits, and the screen closes only when the post
        // succeeds; cancel finishes and drops the in-memory counts.
        if (isRefresh) {
            new AlertSelDialog(WarehousInspectionYardsActivity2.this, getString(R.string.savedate), new AlertSelDialog.OnSelectedListener() {

                @Override
                public void onDefine() {
                    stockOutOrInGetCode();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The typed code is filtered and matched but not committed; the user then commits with
            // the recognition button.
            case R.id.bn_confirm:// 手动

                String barcode = mEtScanNo.getText().toString();
                if (StringUtil.isEmpty(barcode)) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.input_bar_code));
                    break;
                }
                CommonUtil.hiddenInput(WarehousInspectionYardsActivity2.this, mEtScanNo);
                mEtScanNo.setText("");

                String mSomeCode = Constant.getBarcode(barcode);//过滤条码
                istool = 2;
                comPare(mSomeCode);
                break;
            // Commits using whichever istool the last lookup set.
            case R.id.jianma_bn_barcode_recognition:// 确认检码
                clickScannerOk();
                break;
            case R.id.rl_back:
                if (isRefresh) {
                    new AlertSelDialog(this, promptInformationStr, new AlertSelDialog.OnSelectedListener() {

                        @Override
                        public void onDefine() {
                            stockOutOrInGetCode();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }).show();
                } else {
                    finish();
                }
                break;
            case R.id.rl_switch_scan_mode:

                // Switching to manual entry releases the camera and shows the keyboard; switching
                // to camera hides the keyboard and starts the preview. Both save the mode.
                if (isScannerOrEnter == 1) {
                    isScannerOrEnter = 0;
                    mivSwitch.setImageResource(R.mipmap.off);
                    showEnterScanner();
                    KeyBoardUtil.showSoftInput(mEtScanNo);
                } else {
                    KeyBoardUtil.hideSoftInput(this);
                    showScanner();
                    isScannerOrEnter = 1;
                    mivSwitch.setImageResource(R.mipmap.on);
                }
                break;
            default:
                break;
        }

    }

    private void clickScannerOk() {

        // Marks the screen dirty so leaving prompts for submission.
        if (!isRefresh) {
            isRefresh = true;
        }
        // A line counts as checked on its first commit, while its picked quantity is still zero;
        // later commits on the same line leave checkdetails unchanged.
        if (StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp) == 0d) {
            mOutJianMaList.checkdetails = (StringUtil.parseDouble(mOutJianMaList.checkdetails) + 1d) + "";
        }
        // The same typed quantity is added to the header total and to the line: a line with target
        // 10, 0 picked and 4 typed ends with 4 picked, the header total 4 higher and 6 remaining.
        mOutJianMaList.totalpickqty = (StringUtil.parseDouble(mOutJianMaList.totalpickqty)
                + StringUtil.parseDouble(etnum.getText().toString())) + "";
        mCurrentStockOutDetailInfo.pickqtytemp = (StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp) + StringUtil.parseDouble(etnum
                .getText().toString())) + "";
        // refreshData recomputes produceDaijianCount from the new picked value, which the clamp
        // below needs.
        refreshData();

        // 扫描枪录入时数量不超过待检数
        if (istool == 1 && StringUtil.parseDouble(etnum.getText().toString()) > produceDaijianCount) {
            etnum.setText(StringUtil.subZeroAndDot(produceDaijianCount + ""));
        }

        // Button and camera routes close the panel after each commit; the scanner route closes it
        // only once the line is fully picked.
        if (istool == 2 || istool == 3) {
            mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.barcode_recognition_btn_notenable));
            mConfirmBtn.setEnabled(false);
            lyShowDate.setVisibility(View.GONE);
            etnum.setText("");
        } else if (istool == 1 && (StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp) == StringUtil.parseDouble(mCurrentStockOutDetailInfo.qty))) {
            lyShowDate.setVisibility(View.GONE);
            etnum.setText("");
            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.barcode_recognition_btn_notenable));
        }
    }

    /**
     * 提交捡码数据
     */
    public void stockOutOrInGetCode() {
        // Without a logged-in user nothing is sent; an open loading dialog is dismissed and a
        // toast is shown.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }


        Paramats param = null;
        // The action name follows the same empty or non-empty mOutOrEnterStr rule as the titles.
        if (StringUtil.isEmpty(mOutOrEnterStr)) {// 出仓
            param = new Paramats("StockOutAction.StockOutGetCode", mUser.rentid);
        } else {// 入仓
            param = new Paramats("StockInAction.StockInGetCode", mUser.rentid);
        }
        param.setParameter("rentid", mUser.rentid);
        param.setParameter("chainid", mUser.chainid);
        param.setParameter("userid", mUser.userid);
        param.setParameter("usertoken", userToken);

        // Sends every detail line, touched or not, with its updated pickqtytemp.
        param.setParameter("table", mStockOutDetailInfoLists);

        LogFactory.createLog().i(param);
        StateUpdListener listener = new StateUpdListener(this);

        // Posts to the URL from Constant.getErpUrl; the outcome comes back through
        // StateUpdListener.
        new ApiCaller2(listener).entrace(Constant.getErpUrl(this), param, this, false);
    }

    class StateUpdListener extends DefaultHttpCallback {

        public StateUpdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // On success the server message is shown when the reply parses, RESULT_OK is set and
            // the screen closes.
            super.onResponseSuccess(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue json = GsonUtil.getPerson(result, ReturnValue.class);
            if (json != null) {
                ToastUtil.showToast(WarehousInspectionYardsActivity2.this.getApplicationContext(), json.Message);
            }
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the screen stays open with its counts intact, so the user can submit
            // again.
            super.onResponseFailed(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            Log.e("LOG", result);
            ReturnValue json = GsonUtil.getPerson(result, ReturnValue.class);
            if (json != null) {
                ToastUtil.showToast(WarehousInspectionYardsActivity2.this.getApplicationContext(), json.Message);
            }
        }
    }

    private void showScanner() {
        // Shows the preview and starts the camera by calling onResume directly, then saves camera
        // mode; commit writes the preference synchronously.
        findViewById(R.id.ly_surfaceView).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_viewfinderView).setVisibility(View.VISIBLE);
        onResume();
        mRlEnterScan.setVisibility(View.GONE);
        mSettings.edit().putString("sacneOrEnter", "1").commit();
    }

    private void showEnterScanner() {
        // Hides the preview and releases the camera through onPause, then saves manual mode as an
        // empty value.
        findViewById(R.id.ly_surfaceView).setVisibility(View.GONE);
        findViewById(R.id.rl_viewfinderView).setVisibility(View.GONE);
        onPause();
        mRlEnterScan.setVisibility(View.VISIBLE);
        mSettings.edit().putString("sacneOrEnter", "").commit();
    }

}
