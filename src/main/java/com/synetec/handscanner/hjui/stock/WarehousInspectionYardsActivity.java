/*
 * Runs the picking check of one stock-out or stock-in document on a handheld scanner. Each
 * barcode, whether from the camera, a hardware scan key or typed in, is matched to a line of the
 * document, and the quantity the user confirms is added to that line's picked count and to the
 * document totals. The intent supplies the document header and its lines, and an empty
 * mOutOrEnterStr selects the stock-out server actions while any value selects stock-in. comPare
 * finds the line and fills the panel through setProduceData, clickScannerOk commits the quantity,
 * and refreshData redraws the totals. Saving sends every line to a GetCode action, submitting then
 * chains to a Confirm action, and reset zeroes the counts before a ReSet action. Camera decoding
 * follows the lifecycle, with hasSurface, onResume and surfaceCreated deciding when the driver
 * opens and the CaptureActivityHandler is built.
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

import com.baidu.mobstat.StatService;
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
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.zxing.decoding.CaptureActivityHandler;
import com.synetec.handscanner.zxing.view.ViewfinderView2;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.InactivityTimer;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * 出仓、入仓捡码
 */
public class WarehousInspectionYardsActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Header of the scan area; comPare switches it between the found and not-found strings after
     * each lookup.
     */
    TextView mtvScanTitle;
    /**
     * Manual entry panel, shown in keyboard mode and hidden while the camera preview is visible.
     */
    RelativeLayout mRlEnterScan;
    EditText mEtScanNo;
    ImageView mivSwitch;


    /**
     * Lines of the document passed in as "allproduce"; their pickqtytemp values are changed in
     * place and the whole list is sent to the server on save.
     */
    List<StockOutDetailInfoList> mStockOutDetailInfoLists;
    /**
     * Line found by the last successful comPare; setProduceData, refreshData and clickScannerOk
     * all read it, and a later scan that finds nothing leaves it pointing at the previous match.
     */
    StockOutDetailInfoList mCurrentStockOutDetailInfo;

    private InactivityTimer inactivityTimer;
    /**
     * True between surfaceCreated and surfaceDestroyed; tells onResume whether the camera can open
     * at once or must wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Decoding handler; initCamera creates it only when it is null, and onPause drops it, so each
     * resume builds a fresh one.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView2 viewfinderView;
    /**
     * Quantity proposed in the count box after a match: 1 for a direct match, or the suffix parsed
     * by confirmPick when the code carried a quantity.
     */
    double mScanCount;

    Button bnJianmaInfoSubBtn;
    LinearLayout lyShowDate;
    TextView tvNodate;
    /**
     * Quantity to commit; its text watcher caps any value above produceDaijianCount.
     */
    EditText etnum;

    private TextView mBianmaTv;
    private TextView mHuojiaTv;
    private TextView mNameTv;
    private TextView mSpecTv;
    private TextView mFigureNoTv;
    private TextView mCompany;
    private TextView mSupplyTv;
    private TextView mPlaceTv;
    private TextView mCarModeTv;
    private TextView mTargetCountTv;
    private TextView mProduceYijianTv;
    private TextView mProduceDaijianTv;
    private Button mConfirmBtn;


    private TextView mYijianTv1;
    private TextView mDaijianTv;
    private TextView mYijianTv2;
    private TextView mDaijianTv3;
    /**
     * Remaining quantity of the current line, abs(qty) minus abs(pickqtytemp); setProduceData and
     * refreshData recompute it and the quantity box uses it as its cap.
     */
    double produceDaijianCount;

    /**
     * Document header from the intent; checkdetails and totalpickqty are held as decimal strings
     * and rewritten by clickScannerOk and by reset.
     */
    OutJianMaList mOutJianMaList;
    private String characterSet;
    private Vector<BarcodeFormat> decodeFormats;
    /**
     * Toast text shown when submit is pressed before every unit is picked; initView fills it for
     * the chosen direction.
     */
    String mdataConfirmstrStr = "";
    String promptInformationStr;

    SharedPreferences mSettings;
    /**
     * Empty means stock-out, any other value stock-in; it chooses the titles, prompts and every
     * server action name.
     */
    String mOutOrEnterStr;
    /**
     * Input mode saved on the last run: "1" starts the camera, empty starts manual entry.
     */
    String mScaneOrEnterStr;

    /**
     * Current input mode behind the switch: 1 for camera, 0 for manual entry.
     */
    int isScannerOrEnter = 0;
    /**
     * Set by the first commit; back navigation asks whether to save only once it is true.
     */
    boolean isRefresh = false;//进入之后是否做过操作
    /**
     * Source of the last scan: 1 the Enter key in a text box, 2 the manual query button, 3 the
     * camera; clickScannerOk uses it to decide when to close the quantity panel.
     */
    int istool = 0;
    /**
     * Save mode of the last stockOutOrInGetCode call, read by StateUpdListener: 0 saves and
     * closes, 1 saves and then confirms.
     */
    int isInOutWarehouse = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianma_qcode);
        // The camera manager, the saved mode and the intent extras are all set up before initView,
        // which reads them and may open the camera through showScanner.
        CameraManager.init(getApplication());
        initShareSprence();
        initData();
        initView();
    }

    private void initShareSprence() {
        // Private store that keeps the last input mode across launches.
        mSettings = getSharedPreferences("qpyspsaveSacneOrEnter", MODE_PRIVATE);
        mScaneOrEnterStr = mSettings.getString("sacneOrEnter", "");
    }

    private void initData() {
        Intent intent = getIntent();
        // The caller must pass "outjianmaList", because initView reads its fields without a null
        // check; if "allproduce" is absent the line list stays null and every scan ends as not
        // found.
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
        // Clamps the quantity box: typing 5 while 2 remain rewrites it to 2. Setting the text
        // calls afterTextChanged again, but the new value is no longer above the cap, so the
        // rewrite stops there.
        etnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.parseDouble(etnum.getText().toString()) > produceDaijianCount) {
                    etnum.setText(StringUtil.subZeroAndDot("" + produceDaijianCount));
                }
            }
        });
        etnum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter commits; an empty box is ignored, and the event is
                // never consumed.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    if (StringUtil.isEmpty(etnum.getText().toString())) {
                        return false;
                    }
                    CommonUtil.hiddenInput(WarehousInspectionYardsActivity.this, etnum);
                    // Marks the commit as keyboard driven, so clickScannerOk keeps the panel open
                    // until the line is fully picked.
                    istool = 1;
                    clickScannerOk();

                }
                return false;
            }
        });
        findViewById(R.id.bn_confirm).setOnClickListener(this);

        TextView tvInOutWareIndicate = (TextView) findViewById(R.id.tv_out_wareous_indicate);
        mtvScanTitle = (TextView) findViewById(R.id.jianma_tv_scan_title);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // The same empty test used throughout picks the stock-out or stock-in wording.
        if (StringUtil.isEmpty(mOutOrEnterStr)) {
            tvTitle.setText("出仓捡码");
            promptInformationStr = "是否提交出仓捡码数据";
            tvInOutWareIndicate.setText("出仓单");
        } else {
            promptInformationStr = "是否提交入仓捡码数据";
            tvInOutWareIndicate.setText("入仓单");
            tvTitle.setText("入仓捡码");
        }
        bnJianmaInfoSubBtn = (Button) findViewById(R.id.jianma_info_subBtn);

        if (StringUtil.isEmpty(mOutOrEnterStr)) {
            bnJianmaInfoSubBtn.setText("确定出仓");
            mdataConfirmstrStr = "出仓单的目标数与已检数不一致";
        } else {
            bnJianmaInfoSubBtn.setText("确定入仓");
            mdataConfirmstrStr = "入仓单的目标数与已检数不一致";
        }
        bnJianmaInfoSubBtn.setOnClickListener(this);
        ((Button) findViewById(R.id.jianma_info_resetBtn)).setOnClickListener(this);

        RelativeLayout rlSwitch = (RelativeLayout) findViewById(R.id.rl_switch_scan_mode);
        rlSwitch.setVisibility(View.VISIBLE);
        rlSwitch.setOnClickListener(this);
        mivSwitch = (ImageView) findViewById(R.id.iv_switch_off_on);

        mRlEnterScan = (RelativeLayout) findViewById(R.id.rl_enter_scan);

        mEtScanNo = (EditText) findViewById(R.id.jianma_et_scan_no);
        // Scanners that type into this box and end with Enter or a function key are handled by the
        // shared onKey listener.
        mEtScanNo.setOnKeyListener(onKey);

        viewfinderView = (ViewfinderView2) findViewById(R.id.jianma_viewfinder_view);
        hasSurface = false;

        inactivityTimer = new InactivityTimer(WarehousInspectionYardsActivity.this);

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

        mConfirmBtn.setOnClickListener(this);

        ((TextView) findViewById(R.id.jianma_pandian_donco)).setText(mOutJianMaList.docno);
        //来源
        TextView tvReOut = (TextView) findViewById(R.id.tv_refbillcode);
        tvReOut.setText(mOutJianMaList.refbillcode);
        ((TextView) findViewById(R.id.jianma_storage)).setText(mOutJianMaList.whname);
        ((TextView) findViewById(R.id.jianma_person)).setText(mOutJianMaList.empname);
        ((TextView) findViewById(R.id.jianma_pinzhong_count)).setText(mOutJianMaList.details);
        ((TextView) findViewById(R.id.jianma_count)).setText(Math.abs(StringUtil.parseDouble(mOutJianMaList.totalqty)) + "");

        ((TextView) findViewById(R.id.jianma_xianshi_tv)).setText("限时:" + mOutJianMaList.targettime);
        TextView chaoshiTv = (TextView) findViewById(R.id.jianma_chaoshi_tv);
        // Overdue minutes appear only when the document carries a value.
        if (!StringUtil.isEmpty(mOutJianMaList.timeoutnums)) {
            chaoshiTv.setText("[超时" + mOutJianMaList.timeoutnums + "分钟]");
        }

        mYijianTv1 = (TextView) findViewById(R.id.jianma_yijian_kinds);
        mDaijianTv = (TextView) findViewById(R.id.jianma_daijian_kind);
        mYijianTv2 = (TextView) findViewById(R.id.jianma_yijian2_count);
        mDaijianTv3 = (TextView) findViewById(R.id.jianma_total_daijian_count);

        // Totals are drawn before any scan; no line is current yet, so only the document counts
        // are filled.
        refreshData();

        // Restores the saved mode, and with no saved value the screen starts in manual entry.
        if (StringUtil.isEmpty(mScaneOrEnterStr)) {
            showEnterScanner();
        } else {
            isScannerOrEnter = 1;
            // The switch icon is set before showScanner so that it matches camera mode.
            mivSwitch.setImageResource(R.mipmap.on);
            showScanner();
        }
    }


    /**
     * Fills the detail panel from the current line and decides whether another quantity can be
     * committed. produceDaijianCount is computed before the box is filled, so the text watcher
     * caps the proposed quantity against this line. For example, qty 10, pickqtytemp 8 and a
     * scanned count of 5 give 2 remaining, and the box ends at 2.
     */
    private void setProduceData() {
        if (mCurrentStockOutDetailInfo == null) {
            return;
        }
        mBianmaTv.setText(mCurrentStockOutDetailInfo.prodcode);
        mHuojiaTv.setText(mCurrentStockOutDetailInfo.stkid);
        mNameTv.setText(mCurrentStockOutDetailInfo.prodname);
        mSpecTv.setText(mCurrentStockOutDetailInfo.spec);
        mFigureNoTv.setText(mCurrentStockOutDetailInfo.drowingno);
        mCompany.setText(mCurrentStockOutDetailInfo.unitname);
        mSupplyTv.setText(mCurrentStockOutDetailInfo.supplyname);
        mPlaceTv.setText(mCurrentStockOutDetailInfo.prodarea);
        mCarModeTv.setText(mCurrentStockOutDetailInfo.fitcar);
        mTargetCountTv.setText("目标数:" + Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.qty)));
        mProduceYijianTv.setText("已检数:" + Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp)));
        produceDaijianCount = Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.qty)) -
                Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp));
        mProduceDaijianTv.setText("待检数:" + produceDaijianCount);

        // Exact comparison of the absolute values; a line whose picked count equals its target
        // plays sound 1 and cannot be committed again.
        if (Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp)) ==
                Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.qty))) {
            playSound(1);
            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.barcode_recognition_btn_notenable));
        } else {
            playSound(0);
            lyShowDate.setVisibility(View.VISIBLE);
            etnum.setText(StringUtil.subZeroAndDot("" + mScanCount));
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.barcode_recognition_btn_enable));
        }

        tvNodate.setVisibility(View.GONE);
    }

    /**
     * Shows the not-found message with the last raw barcode and empties every field. mScanCount
     * returns to 0 and the commit button is disabled, so nothing can be committed until a later
     * scan matches.
     */
    private void clearData() {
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

        mScanCount = 0;

        mConfirmBtn.setEnabled(false);
        mConfirmBtn.setBackgroundResource(R.color.barcode_recognition_btn_notenable);
    }


    /**
     * An argument of 1 colours the submit button as ready; any other value uses the other colour.
     */
    private void changeColor(int isFlease) {
        if (isFlease == 1) {
            bnJianmaInfoSubBtn.setBackgroundColor(getResources().getColor(R.color.chengse));
        } else {
            bnJianmaInfoSubBtn.setBackgroundColor(getResources().getColor(R.color.huise));
        }
    }

    /**
     * Redraws the document totals and, when a line is current, its picked and remaining counts.
     * Remaining kinds is details minus checkdetails, so 5 and 2 give 3.0. Remaining quantity is
     * abs(totalqty) minus totalpickqty, so -20 and 20 give 0, which colours the submit button as
     * ready.
     */
    private void refreshData() {
        mYijianTv1.setText(mOutJianMaList.checkdetails);
        double daijianKinds = StringUtil.parseDouble(mOutJianMaList.details)
                - StringUtil.parseDouble(mOutJianMaList.checkdetails);
        mDaijianTv.setText(daijianKinds + "");
        mYijianTv2.setText(StringUtil.parseDouble(mOutJianMaList.totalpickqty) + "");
        double daijianCount = Math.abs(StringUtil.parseDouble(mOutJianMaList.totalqty))
                - StringUtil.parseDouble(mOutJianMaList.totalpickqty);
        mDaijianTv3.setText(daijianCount + "");
        if (daijianCount == 0) {
            changeColor(1);
        } else {
            changeColor(0);
        }


        // This also refreshes produceDaijianCount, which the quantity watcher and clickScannerOk
        // use as their cap.
        if (mCurrentStockOutDetailInfo != null) {
            mProduceYijianTv.setText("已检数:" +
                    Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp)));
            produceDaijianCount = Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.qty)) -
                    Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp));
            mProduceDaijianTv.setText("待检数:" + produceDaijianCount);
        }
    }

    /**
     * Shows the preview and calls onResume, which opens the camera or waits for the surface. It
     * then saves "1" with a synchronous commit so that the next launch starts in camera mode.
     */
    private void showScanner() {
        findViewById(R.id.ly_surfaceView).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_viewfinderView).setVisibility(View.VISIBLE);
        onResume();
        mRlEnterScan.setVisibility(View.GONE);
        mSettings.edit().putString("sacneOrEnter", "1").commit();
    }

    /**
     * Hides the preview and calls onPause to stop decoding and close the camera driver. It then
     * saves an empty mode so that the next launch starts in manual entry.
     */
    private void showEnterScanner() {
        findViewById(R.id.ly_surfaceView).setVisibility(View.GONE);
        findViewById(R.id.rl_viewfinderView).setVisibility(View.GONE);
        onPause();
        mRlEnterScan.setVisibility(View.VISIBLE);
        mSettings.edit().putString("sacneOrEnter", "").commit();
    }

    // 获得输入的条码或则扫描的条码与明细对应
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LogFactory.createLog().i(v.getId() + "--->" + keyCode + "-->" + event.getAction());
            if (((v.getId() == R.id.jianma_et_scan_no) && ((KeyEvent.KEYCODE_SYSRQ == keyCode) || (keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_F9)
                    || (keyCode == KeyEvent.KEYCODE_F10) || (keyCode == KeyEvent.KEYCODE_F11)))) {
                String lastCode = ((EditText) v).getText().toString();
                lastCode = Constant.getBarcode(lastCode);
                mEtScanNo.setText(lastCode);
                mEtScanNo.setText("");
                CommonUtil.hiddenInput(WarehousInspectionYardsActivity.this, v);
                if (!StringUtil.isEmpty(lastCode)) {
                    istool = 1;
                    comPare(lastCode);
                    // The commit uses the quantity that setProduceData placed in etnum; the button
                    // is disabled for fully picked lines, so those scans only display the line.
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
     * Result of the last comPare, read by the key listener right after the call.
     */
    boolean isFind = false;

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // With a surface the camera opens now; otherwise surfaceCreated opens it once the holder
        // is ready.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // The beep is allowed only in normal ringer mode; vibration is switched back on at every
        // resume.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding stops before the driver closes, and the handler is cleared so that initCamera
        // builds a new one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer created in initView.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Lets comPare report the analytics event only for the first scan on this screen.
     */
    private boolean isFirst = true;

    /**
     * 解析条码，返回去掉末尾数量后的条码，数量存入mScanCount
     */
    private String confirmPick(String barcode) {
        // Takes the last three characters before a decimal point, or the last three when there is
        // no point, as the quantity and returns the rest as the code. "AB12005" gives "AB12" and
        // count 5, and "AB12003.5" gives "AB12" and count 3.5. A code shorter than 3 returns ""
        // silently, and fewer than three characters before the point returns "" with a toast.
        try {
            if (StringUtil.isEmpty(barcode)) {
                playSound(1, 0);
                ToastUtil.showmToast(getApplicationContext(), "条形码不能为空", Toast.LENGTH_LONG);
                return "";
            }
            barcode = barcode.trim();
            int barLength = barcode.length();
            if (barLength < 3) {
                return "";
            }
            if (barcode.indexOf(".") != -1) {
                if (barcode.indexOf(".") - 3 < 0) {
                    ToastUtil.showToast(getApplicationContext(), "条码制定有问题，小数点前面的三位也是数量");
                    return "";
                }
                String countStr = barcode.substring(barcode.indexOf(".") - 3);
                mScanCount = StringUtil.parseDouble(countStr);
                return barcode.substring(0, barcode.indexOf(".") - 3);
            } else {
                String countStr = barcode.substring(barLength - 3);
                // Without a point the count is cut to a whole number.
                mScanCount = (int) StringUtil.parseDouble(countStr);
                return barcode.substring(0, barLength - 3);
            }


        } catch (NumberFormatException e) {
            ToastUtil.showmToast(getApplicationContext(), "格式转化有问题", Toast.LENGTH_LONG);
            return "";
        }
    }

    /**
     * Raw text of the last scan, shown by clearData in the not-found message.
     */
    String currentBarcode;

    /**
     * Matches a code against each line's barcode, its prodcode after replaceLine, or its prodid
     * after subZeroAndDot and replaceLine, and takes the first hit. A direct match proposes one
     * unit. Otherwise confirmPick strips a quantity suffix and the search repeats with the shorter
     * code, carrying that quantity. If nothing matches, the panel is cleared and the device
     * vibrates, while the previous line stays current.
     */
    private void comPare(String substring) {

        if (isFirst) {
            isFirst = false;
            MobclickAgent.onEvent(WarehousInspectionYardsActivity.this, "old_in_out_code", UmengparameterUtils.setParameter());
            StatService.onEvent(WarehousInspectionYardsActivity.this, "old_in_out_code", "old_in_out_code", 1, UmengparameterUtils.setParameter());
        }

        currentBarcode = substring;
        isFind = false;
        if (mStockOutDetailInfoLists != null && mStockOutDetailInfoLists.size() > 0) {
            // mScanCount must be set before setProduceData copies it into the quantity box.
            mScanCount = 1;//不解析条码时，一个条码就是一件商品
            for (StockOutDetailInfoList info : mStockOutDetailInfoLists) {
                if (StringUtil.isSame(substring, info.barcode) ||
                        StringUtil.isSame(substring, StringUtil.replaceLine(info.prodcode))
                        || StringUtil.isSame(substring, StringUtil.replaceLine(StringUtil.subZeroAndDot(info.prodid)))) {
                    isFind = true;
                    mCurrentStockOutDetailInfo = info;
                    setProduceData();
                    mtvScanTitle.setText(getString(R.string.has_scan_code));
                    break;
                }
            }
            if (!isFind) {//未直接匹配时，去掉条码末尾的数量后再匹配
                // If the suffix cannot be parsed, newBarcode is "" and the second pass matches
                // nothing.
                String newBarcode = confirmPick(substring);
                // confirmPick has already stored the parsed suffix in mScanCount, so a match here
                // proposes that quantity.
                for (StockOutDetailInfoList info : mStockOutDetailInfoLists) {
                    if (!StringUtil.isEmpty(newBarcode) && (StringUtil.isSame(newBarcode, info.barcode) ||
                            StringUtil.isSame(newBarcode, StringUtil.replaceLine(info.prodcode))
                            || StringUtil.isSame(newBarcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(info.prodid))))) {
                        isFind = true;
                        mCurrentStockOutDetailInfo = info;
                        setProduceData();
                        mtvScanTitle.setText(getString(R.string.has_scan_code));
                        break;
                    }
                }
            }
        }

        // Also reached when the line list is null or empty.
        if (!isFind) {
            clearData();
            mtvScanTitle.setText(getString(R.string.hasnot_scan_code));
            playVibrate();
        }
    }

    /**
     * 回调方法
     */
    public void handleDecode(final Result obj, Bitmap barcode) {
        // Resets the inactivity timer, normalises the decoded text and matches it. Setting istool
        // to 3 means a later commit closes the quantity panel. Sending restart_preview to the
        // handler lets the next code be read, and any exception is printed and swallowed so that a
        // bad scan does not end the screen.
        inactivityTimer.onActivity();
        String id = (obj.getText());
        try {
            if (id.equals("")) {
                Toast.makeText(WarehousInspectionYardsActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
            } else {
                id = Constant.getBarcode(id);
                comPare(id);
                istool = 3;
                handler.sendEmptyMessage(R.id.restart_preview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * If opening the camera fails the method returns without creating a handler, so nothing is
     * decoded until a later resume succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        // A handler that survived is reused; only onPause clears it.
        if (handler == null) {
            handler = new CaptureActivityHandler(WarehousInspectionYardsActivity.this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag lets only the first surface callback open the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Afterwards onResume waits for surfaceCreated again instead of opening the camera
        // directly.
        hasSurface = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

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
        // After any commit, leaving asks whether to save. Confirming saves in mode 0, which closes
        // the screen on success. Cancelling closes without saving and drops the local counts.
        // Unlike the title bar back button, this path shows no loading dialog.
        if (isRefresh) {
            new AlertSelDialog(WarehousInspectionYardsActivity.this, getString(R.string.savedate), new AlertSelDialog.OnSelectedListener() {
                @Override
                public void onDefine() {
                    stockOutOrInGetCode(0);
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
            case R.id.jianma_info_subBtn://确定出仓或入仓
                // Submits only when every unit is picked, for example totalqty -20 with
                // totalpickqty 20; it then saves in mode 1, which goes on to the confirm action.
                if (Math.abs(StringUtil.parseDouble(mOutJianMaList.totalqty)) == StringUtil.parseDouble(mOutJianMaList.totalpickqty)) {
                    stockOutOrInGetCode(1);
                } else {
                    ToastUtil.showToast(getApplicationContext(), mdataConfirmstrStr);
                }
                break;
            case R.id.jianma_info_resetBtn://重检
                new AlertSelDialog(WarehousInspectionYardsActivity.this, "确定要重检吗？", new AlertSelDialog.OnSelectedListener() {
                    @Override
                    public void onDefine() {

                        // Local counts drop to zero before the server call, so the screen shows
                        // zero even if the reset request fails.
                        for (StockOutDetailInfoList info : mStockOutDetailInfoLists) {
                            info.pickqtytemp = "0";
                        }

                        // Redraws the current line, which re-enables its commit button; it returns
                        // early when no line is current.
                        setProduceData();

                        if (mOutJianMaList != null) {
                            mOutJianMaList.totalpickqty = "0";
                            mOutJianMaList.checkdetails = "0";
                            refreshData();
                        }

                        reSetStocOutkDetail();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
            case R.id.rl_back:
                if (isRefresh) {
                    new AlertSelDialog(this, promptInformationStr, new AlertSelDialog.OnSelectedListener() {
                        @Override
                        public void onDefine() {

                            // Both listeners dismiss this dialog, and in mode 0 success also
                            // closes the screen.
                            loadDialog = DialogUtil.createLoadingDialog(WarehousInspectionYardsActivity.this, getString(R.string.wait));
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.show();
                            }
                            stockOutOrInGetCode(0);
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
            case R.id.bn_confirm://手动输入查询
                // The query button only looks up the line; the quantity is committed afterwards
                // with the recognition button.
                String barcode = mEtScanNo.getText().toString();
                if (StringUtil.isEmpty(barcode)) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.input_bar_code));
                    return;
                }
                CommonUtil.hiddenInput(WarehousInspectionYardsActivity.this, mEtScanNo);
                mEtScanNo.setText("");

                barcode = Constant.getBarcode(barcode);
                istool = 2;
                comPare(barcode);
                break;
            case R.id.rl_switch_scan_mode:
                // Switching to manual entry pauses the camera and raises the keyboard; switching
                // back hides the keyboard first.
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

            case R.id.jianma_bn_barcode_recognition://扫完条码之后点击确定按钮
                clickScannerOk();
                break;
        }
    }

    /**
     * Commits the quantity box to the current line and the document totals, and marks the screen
     * as changed. checkdetails counts lines with any picked quantity, so it grows only while this
     * line is still at 0. For example, pickqtytemp 0 and a box of 3 add 1 to checkdetails and 3 to
     * totalpickqty, and set pickqtytemp to "3.0". A current line from an earlier successful
     * comPare is required.
     */
    private void clickScannerOk() {
        if (!isRefresh) {
            isRefresh = true;
        }
        // This test must run before pickqtytemp is increased below, or a first commit would not be
        // counted.
        if (StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp) == 0) {
            mOutJianMaList.checkdetails = "" + (StringUtil.parseDouble(mOutJianMaList.checkdetails) + 1);
        }
        mOutJianMaList.totalpickqty = "" + (StringUtil.parseDouble(mOutJianMaList.totalpickqty)
                + StringUtil.parseDouble(etnum.getText().toString()));
        mCurrentStockOutDetailInfo.pickqtytemp = "" + (Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp))
                + Math.abs(StringUtil.parseDouble(etnum.getText().toString())));
        // refreshData recomputes produceDaijianCount from the new pickqtytemp.
        refreshData();
        // Keyboard commits keep the box filled, capped at what is left on the line.
        if (istool == 1 && StringUtil.parseDouble(etnum.getText().toString()) > produceDaijianCount) {
            etnum.setText(StringUtil.subZeroAndDot("" + produceDaijianCount));
        }
        // Camera and query button scans close the panel after each commit; keyboard commits close
        // it only once the line is complete.
        if (istool == 2 || istool == 3) {
            mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.barcode_recognition_btn_notenable));
            mConfirmBtn.setEnabled(false);
            lyShowDate.setVisibility(View.GONE);
            etnum.setText("");
        } else if (istool == 1) {
            if (Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.pickqtytemp)) ==
                    Math.abs(StringUtil.parseDouble(mCurrentStockOutDetailInfo.qty))) {
                lyShowDate.setVisibility(View.GONE);
                etnum.setText("");
                mConfirmBtn.setEnabled(false);
                mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.barcode_recognition_btn_notenable));
            }
        }
    }

    /**
     * Sends every line with its pickqtytemp as "table" to the GetCode action for the direction.
     * The argument is kept for StateUpdListener, where 0 closes the screen and 1 goes on to
     * confirmStockOut. Without a logged-in user it dismisses the loading dialog, shows a toast and
     * stops.
     */
    public void stockOutOrInGetCode(int isInOutWarehouse) {
        this.isInOutWarehouse = isInOutWarehouse;
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramats;
        if (StringUtil.isEmpty(mOutOrEnterStr)) {//出仓
            paramats = new Paramats("StockOutAction.StockOutGetCode", mUser.rentid);
            // Stock-out also sends bill_id, taken from the first line's mid, and the document
            // number; stock-in sends neither.
            if (mStockOutDetailInfoLists != null && mStockOutDetailInfoLists.size() > 0) {
                paramats.setParameter("bill_id", mStockOutDetailInfoLists.get(0).mid);
            }
            paramats.setParameter("docno", mOutJianMaList != null ? mOutJianMaList.docno : "");
        } else {//入仓
            paramats = new Paramats("StockInAction.StockInGetCode", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("table", mStockOutDetailInfoLists);


        ApiCaller2 apiCaller2 = new ApiCaller2(new StateUpdListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, WarehousInspectionYardsActivity.this, false);
    }

    /**
     * Handles the save reply. On success it shows the server message and sets RESULT_OK; mode 0
     * then closes the screen, while mode 1 keeps the loading dialog up and calls confirmStockOut.
     * On failure it dismisses the dialog and the screen stays open with its local counts.
     */
    class StateUpdListener extends DefaultHttpCallback {
        public StateUpdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            super.onResponseSuccess(result);
            ReturnValue context = GsonUtil.getPerson(result, ReturnValue.class);
            if (context != null) {
                ToastUtil.showToast(getApplicationContext(), context.Message);
            }
            setResult(RESULT_OK);
            if (isInOutWarehouse == 0) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                finish();
            } else {
                confirmStockOut();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            super.onResponseFailed(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            Log.e("LOG", result);
            ReturnValue context = GsonUtil.getPerson(result, ReturnValue.class);
            if (context != null) {
                ToastUtil.showToast(getApplicationContext(), context.Message);
            }
        }
    }

    /**
     * Second step of submit, called from StateUpdListener in mode 1. It sends the header id, the
     * user as checker, and the header's wholeqty and partqty.
     */
    void confirmStockOut() {
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }

        Paramats paramats;
        if (StringUtil.isEmpty(mOutOrEnterStr)) {
            paramats = new Paramats("StockOutAction.ConfirmStockOut", mUser.rentid);
        } else {
            paramats = new Paramats("StockInAction.ConfirmStockIn", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("id", mOutJianMaList.id);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("wqty", mOutJianMaList.wholeqty);
        paramats.setParameter("pqty", mOutJianMaList.partqty);
        ApiCaller2 apiCaller2 = new ApiCaller2(new ConfirmStockOutListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, WarehousInspectionYardsActivity.this, false);

    }

    /**
     * On success it returns RESULT_OK with data 1, which sets a confirmed document apart from a
     * plain save that sets no data, and closes the screen. On failure it shows the server message,
     * or a generic error when the reply cannot be parsed.
     */
    private class ConfirmStockOutListener extends DefaultHttpCallback {


        public ConfirmStockOutListener(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            Intent intent = new Intent();
            intent.putExtra("data", 1);
            setResult(RESULT_OK, intent);
            WarehousInspectionYardsActivity.this.finish();
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue context = GsonUtil.getPerson(result, ReturnValue.class);
            if (context != null) {
                ToastUtil.showToast(getApplicationContext(), context.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Asks the server to clear the saved counts of this document, keyed by the header id as "mid".
     * It is called after the local counts are already zero.
     */
    void reSetStocOutkDetail() {
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }

        loadDialog = DialogUtil.createLoadingDialog(WarehousInspectionYardsActivity.this, this.getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats;
        if (StringUtil.isEmpty(mOutOrEnterStr)) {
            paramats = new Paramats("StockOutAction.ReSetStocOutkDetail", mUser.rentid);
        } else {
            paramats = new Paramats("StockInAction.ReSetStocInkDetail", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("mid", mOutJianMaList.id);
        ApiCaller2 apiCaller2 = new ApiCaller2(new ReSetStocOutkDetailListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, WarehousInspectionYardsActivity.this, false);

    }

    /**
     * On success it sets RESULT_OK but leaves the screen open for new scans. On failure it shows
     * the server message or a generic error, and the local counts stay at zero.
     */
    private class ReSetStocOutkDetailListener extends DefaultHttpCallback {

        public ReSetStocOutkDetailListener(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            setResult(RESULT_OK);
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue context = GsonUtil.getPerson(result, ReturnValue.class);
            if (context != null) {
                ToastUtil.showToast(getApplicationContext(), context.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }
}
