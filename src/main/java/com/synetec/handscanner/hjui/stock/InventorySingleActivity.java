/*
 * Runs a single-product stock count: the product arrives in the launching intent, and the user
 * either scans with the camera or types a barcode to confirm it and add a quantity. qCodeProduct
 * checks the code against the product's barcode or product code and can split off a trailing
 * three-digit quantity; a match enables the confirm button, which adds that quantity to the
 * displayed count. The first confirm on an order in state "0" sends StartCheck, and endCheck later
 * sends EndCheck to save, reset or close the count, with PanJieListener updating the screen from
 * the reply. Camera preview runs through onResume/onPause and the SurfaceHolder callbacks, and the
 * chosen scan mode is stored in SharedPreferences so the screen reopens in the same mode.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.HjInventoryProduceList;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.PjProductBean;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AlertSelDialog;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 单品盘点
 */
public class InventorySingleActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private TextView mTitleTv;
    TextView mtvScanTitle;
    private Button mBarCodeBtn;
    private TextView mBianmaTv;
    private TextView mNameTv;
    private TextView mSpecTv;
    private TextView mFigureNoTv;
    private TextView mStorageTv;
    private TextView mBookCountTv;
    private TextView mHuojiaTv;
    private TextView mYipCountTv;
    private TextView mCompanyTv;

    private String id;
    private String detailId;
    /**
     * "0" means StartCheck has not been sent for this order yet; updOrderState sends it only in
     * that state, and a successful reply sets it to "1".
     */
    private String orderState;
    /**
     * Holds exactly one element, bean, and is sent as the "table" parameter of EndCheck, so any
     * later change to bean is part of the next submission.
     */
    private List<PjProductBean> list;
    /**
     * Copy of the product's fields in the shape the server expects; its realqty, start/end dates
     * and checkstate are rewritten before each EndCheck.
     */
    private PjProductBean bean;
    /**
     * Quantity carried by the last scanned code: 1 for a plain match, or the parsed trailing
     * digits; the confirm button adds it to the displayed count.
     */
    private double saoCount;
    private HjInventoryProduceList mProductBean;
    private Button mResetBtn;
    private Button mPanjieBtn;
    private View mInvisbleView;
    private AlertSelDialog mDialog;
    private AlertSelDialog mSubDialog;
    private HjInventoryInformationList mHjInventoryInformationList;
    /**
     * Counted quantity when the screen opened; endCheck sends changes relative to this baseline
     * rather than the absolute count.
     */
    private Double yipCount;
    /**
     * Running number of counted details sent as "totaldetails"; raised by one the first time this
     * product moves out of state "0".
     */
    private Double countStr;
    //enter scanner relative
    ViewfinderView2 mViewfinderView;
    RelativeLayout mRlEnterScan;
    EditText mEtScanNo;
    //scanner -- switch scan mode
    RelativeLayout rlSwitchScanMode;
    ImageView mivSwitch;
    //手输 : 0 ; 扫盘 : 1
    int isScannerOrEnter = 0;
    SharedPreferences mSettings;
    /**
     * Set once the preview surface exists, so onResume can open the camera at once instead of
     * waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    /**
     * Decoding handler; created in initCamera only when null and dropped in onPause, so each
     * resume gets a fresh one.
     */
    private CaptureActivityHandler handler;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    String mScaneOrEnterStr;
    /**
     * Becomes true after a successful close reply and makes qCodeProduct refuse further scans; a
     * reset sets it back to false.
     */
    private boolean flag = false;
    /**
     * True while a confirmed count has not been submitted; back navigation then asks whether to
     * save first.
     */
    private boolean isSubInfo = false;
    private boolean isRestOrPanJ = true;  //是否为按了盘结按钮,因为重置和完成公用一个方法

    /**
     * initView must run before initData, because initData writes to the buttons, the switch icon
     * and the list that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product_inventory);

        // 初始化Camera
        CameraManager.init(getApplication());
        //shareSprence -- 扫盘
        initShareSprence();
        //initView
        initView();
        //getIntent date
        initData();
    }

    /**
     * A non-empty stored value means the user last chose camera scanning; an empty one means
     * manual entry.
     */
    private void initShareSprence() {
        mSettings = getSharedPreferences("qpyspsaveSacneOrEnter", MODE_PRIVATE);
        mScaneOrEnterStr = mSettings.getString("sacneOrEnter", "");
    }

    /**
     * A product already in state "2" is shown as closed with the confirm button greyed out.
     * Without extras the list stays empty and bean keeps no product data.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        bean = new PjProductBean();
        if (bundle != null) {
            mProductBean = (HjInventoryProduceList) bundle.getSerializable("hjInventory");
            mHjInventoryInformationList = (HjInventoryInformationList) bundle.getSerializable("mHjInventoryInformationList");
            // A missing or empty "checkdetails" extra starts the details counter at 0.
            if (TextUtils.isEmpty(bundle.getString("checkdetails"))) {
                countStr = 0D;
            } else {
                countStr = Double.valueOf(bundle.getString("checkdetails"));
                LogFactory.createLog().i("countStr-->" + countStr);
            }
            yipCount = Double.valueOf(mProductBean.mrealqty);
            id = bundle.getString("id");
            orderState = bundle.getString("orderState");
            if (!TextUtils.isEmpty(mProductBean.getCheckstate()) && "2".equals(mProductBean.getCheckstate())) {
                mBarCodeBtn.setText("单品已盘结");
                mInvisbleView.setVisibility(View.GONE);
                mBarCodeBtn.setBackgroundColor(getResources().getColor(R.color.huise));
                mBarCodeBtn.setEnabled(false);
                setTvVaule();
            }
            if (mProductBean != null) {
                bean.setMid(mProductBean.getMid());
                bean.setId(mProductBean.getId());
                bean.setProcode(mProductBean.getBarcode());
                bean.setWhid(mProductBean.getWhid());
                bean.setPaperqty(mProductBean.getPaperqty());
                bean.setProdid(mProductBean.getProdid());
                bean.setRealqty(mProductBean.mrealqty);
                bean.setPaperprice(mProductBean.getPaperprice());
                bean.setStartcheckdate(mProductBean.getStartcheckdate());
                list.add(bean);
            }
        }
        //if not enter sacn method ;else show scanner .
        if (!StringUtil.isEmpty(mScaneOrEnterStr)) {
            mivSwitch.setImageResource(R.mipmap.on);//on
            isScannerOrEnter = 1;
            showScanner();
        } else {
            showEnterScanner();
        }
    }

    public void initView() {
        mtvScanTitle = findViewById(R.id.tv_scan_title);
        mInvisbleView = findViewById(R.id.rl_pj_reset);
        findViewById(R.id.bn_confirm).setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        rlSwitchScanMode = findViewById(R.id.rl_switch_scan_mode);
        rlSwitchScanMode.setVisibility(View.VISIBLE);
        rlSwitchScanMode.setOnClickListener(this);
        mivSwitch = findViewById(R.id.iv_switch_off_on);
        findViewById(R.id.bn_reset_invite).setOnClickListener(this);
        findViewById(R.id.bn_code_recognition).setOnClickListener(this);
        list = new ArrayList<>();
        findViewById(R.id.rl_back).setOnClickListener(this);
        mTitleTv.setText("单品盘点");
        mBianmaTv = (TextView) findViewById(R.id.tv_code);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mSpecTv = (TextView) findViewById(R.id.tv_spec);
        mFigureNoTv = (TextView) findViewById(R.id.tv_figure_no);
        mStorageTv = (TextView) findViewById(R.id.tv_warehouse);
        mBookCountTv = (TextView) findViewById(R.id.tv_book_number_);
        mCompanyTv = (TextView) findViewById(R.id.tv_company);
        mHuojiaTv = (TextView) findViewById(R.id.tv_shelf);
        mYipCountTv = (TextView) findViewById(R.id.tv_already_book);
        mResetBtn = (Button) findViewById(R.id.bn_reset_invite);
        mPanjieBtn = (Button) findViewById(R.id.bn_wind);
        mPanjieBtn.setOnClickListener(this);
        mBarCodeBtn = (Button) findViewById(R.id.bn_code_recognition);
        // Stays disabled until qCodeProduct finds a match, so no quantity can be confirmed before
        // a valid scan.
        mBarCodeBtn.setEnabled(false);
        mBarCodeBtn.setOnClickListener(this);
        mtvScanTitle = (TextView) findViewById(R.id.tv_scan_title);

        mViewfinderView = (ViewfinderView2) findViewById(R.id.viewfinder_view);
        mRlEnterScan = (RelativeLayout) findViewById(R.id.rl_enter_scan);
        mEtScanNo = (EditText) findViewById(R.id.et_scan_no);
        mEtScanNo.setOnKeyListener(onKey);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        mEtScanNo.setFocusable(true);
        mEtScanNo.setFocusableInTouchMode(true);
        mEtScanNo.requestFocus();//请求焦点
        // The task runs on the Timer's own thread after the delay, not on the UI thread.
        Timer timer = new Timer();
        // schedule(TimerTask task, long delay) 指定时间执行某操作
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtScanNo.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtScanNo, 0);
            }
        }, 400);//这里设置延迟时间为400毫秒,如果太低的话输入法弹不出来.显示不全


    }

    /**
     * Calls onResume directly to open the camera or register the surface callback, and stores "1"
     * so the next launch starts in scanner mode.
     */
    private void showScanner() {
        findViewById(R.id.ly_surfaceView).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_viewfinderView).setVisibility(View.VISIBLE);
        onResume();
        mRlEnterScan.setVisibility(View.GONE);
        mSettings.edit().putString("sacneOrEnter", "1").commit();
    }

    /**
     * Calls onPause directly to stop decoding and release the camera, and stores an empty string
     * so the next launch starts with typed entry.
     */
    private void showEnterScanner() {
        findViewById(R.id.ly_surfaceView).setVisibility(View.GONE);
        findViewById(R.id.rl_viewfinderView).setVisibility(View.GONE);
        onPause();
        mRlEnterScan.setVisibility(View.VISIBLE);
        mSettings.edit().putString("sacneOrEnter", "").commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Without a surface yet, the callback is registered and surfaceCreated opens the camera
        // later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Cleared before initCamera builds a new handler, so the handler is created with null
        // formats and character set.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Beeping is turned off when the ringer is silent or on vibrate.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the decode thread before closing the camera, and clears the reference so
        // initCamera creates a new handler after the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * An empty decoded text only shows a toast; otherwise the text is normalised with
     * Constant.getBarcode and matched. The restart message then sends the preview back to decoding
     * for the next code. Any exception is printed and swallowed.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        String resultString = obj.getText();

        try {
            if (resultString.equals("")) {
                Toast.makeText(InventorySingleActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
            } else {
                qCodeProduct(Constant.getBarcode(resultString));
                handler.sendEmptyMessage(R.id.restart_preview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the camera cannot be opened, the method returns without creating a handler, so no
     * decoding happens until a later resume succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // 打开Camera硬件设备
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(InventorySingleActivity.this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps the camera from being opened twice when the surface is created again
        // while the flag is still set.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView2 getViewfinderView() {
        return mViewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // updOrderState dismisses the loading dialog on each early return, and otherwise the
            // StartCheck callbacks dismiss it. The count change below does not wait for that
            // reply.
            case R.id.bn_code_recognition:
                //条码识别
                loadDialog = DialogUtil.createLoadingDialog(this, "请稍后.......");
                loadDialog.show();
                updOrderState();
                if (TextUtils.isEmpty(bean.getStartcheckdate())) {
                    bean.setStartcheckdate(StringUtil.getCurrentDateTime());
                }
                // Disabled after use, so each scan can be added only once until the next match
                // enables it again.
                mBarCodeBtn.setEnabled(false);
                mBarCodeBtn.setBackgroundColor(getResources().getColor(R.color.huise));
                isSubInfo = true;
                // Adds the last scan quantity to the shown count, for example "5" plus saoCount 12
                // gives "17.0". The text is then copied into bean and the product, so it becomes
                // the realqty for the next EndCheck.
                Double aa = Double.valueOf(mYipCountTv.getText().toString().trim());
                aa += saoCount;
                mYipCountTv.setText("" + aa);
                bean.setRealqty("" + mYipCountTv.getText().toString());
                mProductBean.setMrealqty(mYipCountTv.getText().toString());
                break;
            case R.id.bn_confirm:
                //确认按钮
                final String no = mEtScanNo.getText().toString();
                if (StringUtil.isEmpty(no)) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.input_bar_code));
                    return;
                }
                String barcode = Constant.getBarcode(no);
                qCodeProduct(barcode);

                break;
            case R.id.bn_reset_invite:
                //重置和完成改为是否为同一个方法,所以用布尔值
                if (Double.valueOf(bean.getRealqty()) <= 0) {
                    return;
                }
                isRestOrPanJ = false;
                mDialog = new AlertSelDialog(this, "\"重盘\"将会重置当前的已盘数为0", "继续", new AlertSelDialog.OnSelectedListener() {

                    @Override
                    public void onDefine() {
                        // Submits a zero count with no end date and state "1". Clearing isSubInfo
                        // keeps the screen open after the reply.
                        bean.setRealqty("0");
                        isSubInfo = false;
                        endCheck("", "1");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mDialog.show();
                break;
            case R.id.bn_wind:
                // Closes the product: the end date is the current time, the state is "2", and a
                // successful reply sets flag, which blocks further scans.
                isSubInfo = false;
                isRestOrPanJ = true;
                endCheck(StringUtil.getCurrentDateTime(), "2");
                break;
            case R.id.rl_back:
                // With an unsubmitted count, the dialog either saves (EndCheck with state "1";
                // since isSubInfo stays true, the screen then finishes) or discards and finishes
                // at once.
                if (isSubInfo) {
                    mSubDialog = new AlertSelDialog(this, getString(R.string.savedate), "提交", new AlertSelDialog.OnSelectedListener() {

                        @Override
                        public void onDefine() {
                            endCheck("", "1");
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                    mSubDialog.show();
                    return;
                } else {
                    finish();
                }
                break;
            case R.id.rl_switch_scan_mode: {
                // Switching to typed entry releases the camera and shows the keyboard; switching
                // to scanning starts the camera and hides the keyboard.
                if (isScannerOrEnter == 1) {
                    isScannerOrEnter = 0;
                    mivSwitch.setImageResource(R.mipmap.off);//on off
                    showEnterScanner();
                    // 弹出键盘
                    KeyBoardUtil.showSoftInput(mEtScanNo);
                } else {
                    showScanner();
                    isScannerOrEnter = 1;
                    mivSwitch.setImageResource(R.mipmap.on);//on
                    KeyBoardUtil.hideSoftInput(this);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 二维码条码对比商品
     */
    public void qCodeProduct(String barcode) {
        // Refuses scans once the product is closed, whether closed here (flag) or already closed
        // when the screen opened (state "2").
        if (flag || mProductBean.getCheckstate().equals("2")) {
            ToastUtil.showToast(this, "单品已盘结");
            return;
        }
        // Defaults the quantity to 1 and greys out the button, so a mismatch can never be
        // confirmed.
        saoCount = 1;
        mBarCodeBtn.setEnabled(false);
        mBarCodeBtn.setBackgroundColor(getResources().getColor(R.color.huise));
        // First case: the whole code equals the barcode or the line-stripped product code, and the
        // quantity stays 1.
        if (StringUtil.isSame(barcode, mProductBean.barcode) || StringUtil.isSame(barcode, StringUtil.replaceLine(mProductBean.prodcode))) {
            playBeepSoundAndVibrate();
            mtvScanTitle.setText(getString(R.string.has_scan_code));
            setTvVaule();
            mBarCodeBtn.setBackgroundColor(getResources().getColor(R.color.chengse));
            mBarCodeBtn.setEnabled(true);
        } else {
            // Second case, with a dot: the three characters before the dot plus everything after
            // it are the quantity. For example "ABC012.5" has the dot at 6, so the quantity is
            // "012.5" (12.5) and the remaining code "ABC" is matched.
            if (barcode.indexOf(".") != -1) {
                // With fewer than three characters before the dot, for example "12.5", no quantity
                // can be split off; the toast is shown and nothing is enabled.
                if ((barcode.indexOf(".") - 3) < 0) {
                    ToastUtil.showToast(getApplicationContext(), "条码制定有问题，小数点前面的三位也是数量");
                    return;
                }
                saoCount = StringUtil.parseDouble(barcode.substring((barcode.indexOf(".") - 3)));
                String subBar = barcode.substring(0, (barcode.indexOf(".") - 3));
                // On a mismatch the parsed quantity stays in saoCount, but the button remains
                // disabled, so it cannot be added.
                if (!StringUtil.isSame(subBar, mProductBean.barcode) &&
                        !StringUtil.isSame(subBar, StringUtil.replaceLine(mProductBean.prodcode))) {
                    mtvScanTitle.setText(getString(R.string.hasnot_scan_code));
                } else {
                    playBeepSoundAndVibrate();
                    mtvScanTitle.setText(getString(R.string.has_scan_code));
                    setTvVaule();
                    mBarCodeBtn.setBackgroundColor(getResources().getColor(R.color.chengse));
                    mBarCodeBtn.setEnabled(true);
                }
            } else {
                // 条码不足三位时无法拆出数量,视为不匹配
                if (barcode.length() < 3) {
                    mtvScanTitle.setText(getString(R.string.hasnot_scan_code));
                    return;
                }
                // Third case, no dot: the last three characters are the quantity. For example
                // "ABC012" gives 12 and matches "ABC".
                saoCount = StringUtil.parseDouble(barcode.substring((barcode.length() - 3)));
                String subBar = barcode.substring(0, (barcode.length() - 3));
                if (!StringUtil.isSame(subBar, mProductBean.barcode) &&
                        !StringUtil.isSame(subBar, StringUtil.replaceLine(mProductBean.prodcode))) {
                    mtvScanTitle.setText(getString(R.string.hasnot_scan_code));
                } else {
                    playBeepSoundAndVibrate();
                    mtvScanTitle.setText(getString(R.string.has_scan_code));
                    setTvVaule();
                    mBarCodeBtn.setBackgroundColor(getResources().getColor(R.color.chengse));
                    mBarCodeBtn.setEnabled(true);
                }
            }
        }
    }

    /**
     * Sends StartCheck only while orderState is "0". In every other case, and on each early
     * return, the loading dialog opened by the confirm button is dismissed here.
     */
    public void updOrderState() {
        if (!orderState.equals("0")) {
            // The isFinishing check avoids dismissing a dialog while the activity is closing.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }
        if (!ConnectivityUtil.isOnline(this)) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, "当前无网络连接");
            return;
        }
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }

        Paramats params = new Paramats("StockCheckAction.StartCheck", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("mid", bean.getMid());
        params.setParameter("checkerid", mUser.userid);
        params.setParameter("checkername", mUser.username);
        new ApiCaller2(new StateUpdListener(this)).entrace(Constant.getErpUrl(this), params, this, false);
    }

    /**
     * Reply to StartCheck. Success stamps bean's start date, reports RESULT_OK to the caller and
     * sets orderState to "1", so later confirms skip the request.
     */
    class StateUpdListener extends DefaultHttpCallback {

        public StateUpdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            super.onResponseSuccess(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            Date d = new Date();
            // The time uses hyphens between hours, minutes and seconds, and replaces whatever
            // start date the click handler set.
            CharSequence sysTimeStr = DateFormat.format("yyyy-MM-dd HH-mm-ss", d);
            bean.setStartcheckdate(sysTimeStr.toString());
            setResult(RESULT_OK);
            orderState = "1";
        }

        @Override
        public void onResponseFailed(String result) {
            super.onResponseFailed(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            Log.e("LOG", result);
            // The failure body is parsed into a ReturnValue, and its Message is shown only if
            // parsing gives an object.
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(getApplicationContext(), r.Message);
            }
        }
    }

    /**
     * The first argument is both the end date and, only if bean has none yet, the start date: the
     * reset and save paths pass "" and closing passes the current time. The second argument
     * becomes bean's checkstate.
     */
    public void endCheck(String startcheckdate, String checkstate) {
        if (!ConnectivityUtil.isOnline(this)) {
            ToastUtil.showToast(this, "当前无网络连接");
            return;
        }
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        if (TextUtils.isEmpty(bean.getStartcheckdate())) {
            bean.setStartcheckdate(startcheckdate);
        }

        bean.setEndcheckdate(startcheckdate);
        bean.setCheckstate(checkstate);

        Paramats params = new Paramats("StockCheckAction.EndCheck", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("table", list);
        params.setParameter("checkerid", mUser.userid);
        params.setParameter("checkername", mUser.username);
        params.setParameter("flag", "1");
        // Only the first submission for a product still in state "0" raises the details counter;
        // marking it "1" stops any second increase.
        if (mProductBean.getCheckstate().equals("0")) {
            countStr++;
            mProductBean.setCheckstate("1");
        }
        params.setParameter("totaldetails", countStr);
        // The totals change only by the difference from the opening count. For example mtlreqlaty
        // 100, yipCount 5 and realqty 17 give checknum 112; with price 2.5 and mtlrealamt 250,
        // checkamt is 12*2.5+250 = 280.
        params.setParameter("checknum", Double.valueOf(mHjInventoryInformationList.mtlreqlaty)+(Double.valueOf(bean.getRealqty()) - yipCount));
        params.setParameter("checkamt", (Double.valueOf(bean.getRealqty()) - yipCount) * Double.valueOf(bean.getPaperprice()) +
                StringUtil.parseDouble(mHjInventoryInformationList.mtlrealamt));

        new ApiCaller2(new PanJieListener(this)).entrace(Constant.getErpUrl(this), params, this, true);
    }

    /**
     * Reply to EndCheck. isRestOrPanJ chooses the close branch (hide the reset/close buttons, set
     * flag) or the reset branch (clear the count, allow scanning again), and isSubInfo still true
     * means the save came from back navigation, so the screen finishes.
     */
    public class PanJieListener extends DefaultHttpCallback {
        public PanJieListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            super.onResponseSuccess(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            // RESULT_OK tells the launching screen that the count changed.
            setResult(RESULT_OK);
            if (isRestOrPanJ) {
                mInvisbleView.setVisibility(View.GONE);
                mBarCodeBtn.setText("单品已盘结");
                setTvVaule();
                flag = true;
            } else {
                mBarCodeBtn.setText("条码识别确认");
                mYipCountTv.setText("");
                mProductBean.setMrealqty("0");
                flag = false;
            }
            // The confirm button always ends disabled, whichever branch ran, so a new scan is
            // needed before another confirm.
            mBarCodeBtn.setEnabled(false);
            ToastUtil.showToast(InventorySingleActivity.this, r.Message);
            mBarCodeBtn.setBackgroundColor(getResources().getColor(R.color.huise));

            if (isSubInfo) {
                mBarCodeBtn.setText("条码识别确认");
                mInvisbleView.setVisibility(View.VISIBLE);
                finish();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            super.onResponseFailed(result);
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(InventorySingleActivity.this, r.Message);
            }
        }
    }

    /**
     * Works like the back button in the title bar: an unsubmitted count asks whether to save
     * first.
     */
    @Override
    public void onBackPressed() {
        if (isSubInfo) {
            mSubDialog = new AlertSelDialog(this, getString(R.string.savedate), "提交", new AlertSelDialog.OnSelectedListener() {

                @Override
                public void onDefine() {
                    endCheck("", "1");
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            mSubDialog.show();
        } else {
            finish();
        }
    }

    /**
     * make change the value when qrcode or one dimensional code scan value to an EditText .
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (v.getId() == R.id.et_scan_no) {
                // Acts on Enter or one of the other listed key codes, and only on key-up. The
                // matching key-down returns false, so the field receives it.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 120 || keyCode == 139 || keyCode == 140 || keyCode == 141) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        CommonUtil.hiddenInput(InventorySingleActivity.this, v);
                        EditText editText = (EditText) v;
                        String barocode = editText.getText().toString();
                        // The field is cleared after matching so the next scan starts empty, and
                        // an empty field is ignored. Returning true consumes the key-up.
                        if (!StringUtil.isEmpty(barocode)) {
                            String barcode = Constant.getBarcode(barocode);
                            qCodeProduct(barcode);
                            mEtScanNo.setText("");
                        }
                        return true;
                    }
                    return false;
                } else return false;
            } else {
                return false;
            }
        }
    };

    /**
     * Fills the detail views from the product. The count view gets mrealqty, which is the base the
     * confirm button reads and adds the scan quantity to.
     */
    public void setTvVaule() {
        mBianmaTv.setText(mProductBean.getProdcode());
        mNameTv.setText(mProductBean.getProdname());
        mSpecTv.setText(mProductBean.getSpec());
        mFigureNoTv.setText(mProductBean.getDrowingno());
        mStorageTv.setText(mProductBean.getName());
        mBookCountTv.setText(mProductBean.getPaperqty());
        mCompanyTv.setText(mProductBean.getUnitname());
        mHuojiaTv.setText(mProductBean.stkid);
        mYipCountTv.setText(mProductBean.mrealqty);
    }
}
