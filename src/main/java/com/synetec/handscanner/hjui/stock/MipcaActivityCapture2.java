/*
 * Runs a continuous stock count over a whole inventory document. It receives the document header
 * and its product list from the launching intent. Each barcode, read by the camera decoder or
 * typed in by hand, is matched against that list, and the counted quantities are added to the list
 * entries and to running totals. A code that matches no entry is tried again with its quantity
 * suffix cut off. The first confirm on a header in state "0" calls StartCheck once, and leaving
 * after any change can send the whole list and totals through EndCheck. Switching between camera
 * and manual mode calls onResume and onPause directly, and the chosen mode is saved in shared
 * preferences.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.HjInventoryProduceList;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AlertSelDialog;
import com.synetec.handscanner.util.AlertSetCountDialog;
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
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

/**
 * Screen that acts as the SurfaceHolder callback for the camera preview and as the single click
 * listener for every button. The onClick switch sends each click to its handler by view id.
 */
public class MipcaActivityCapture2 extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Decode loop bound to the open camera. It is created in initCamera only while null and is set
     * back to null in onPause, so each open of the camera gets a new one.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView2 viewfinderView;
    /**
     * True while the preview surface exists. onResume uses it to choose between opening the camera
     * at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Reset to null in each onResume and passed as is to the CaptureActivityHandler constructor in
     * initCamera.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;

    TextView mtvScanTitle;
    TextView tvCoilIndicate;// 已盘指示
    TextView tvAlreadyBook;// 已盘帐面数
    TextView tvAlreadyBookIndicate;// 已盘帐面数指示
    TextView tvCode;// 商品编码
    TextView tvName;// 商品名称
    TextView tvSpec;// 商品规格
    TextView tvFigureNo;// 商品图号
    TextView tvCompany;// 商品单位
    TextView tvWarehouse;// 商品仓库
    TextView tvShelf;// 商品货架
    TextView tvStatus;// 商品盘点状态
    TextView tvCoil;// 商品已盘时间
    TextView tvBookNumber;// 账面数
    TextView tvAlreadyKind;// 已盘品种 tv_already_kind
    TextView tvAlreadyNumber;// 已盘数量 tv_already_number
    
    TextView tvAlreadyMoney;// 已盘金额 tv_already_money
    TextView tvShougongShuru;// 手工输入数量
    RelativeLayout mRlEnterScan;// 手工输入
    EditText mEtScanNo;// 输入的编号
    Button bnBarCode;// 点击扫码继续
    Button bnCoil;// 点击确认为已盘标识
    ImageView mivSwitch;
    /**
     * Entry last matched by comPare. The confirm, mark-as-counted and manual-quantity handlers all
     * read and change this object. It keeps its old value when a later scan matches nothing.
     */
    HjInventoryProduceList mCurrentHjInventoryProduceList;
    /**
     * Shared table from the intent. Entries are changed in place by bacodeConfirm and
     * setAlreadyPan, then sent whole to EndCheck and returned as the activity result.
     */
    List<HjInventoryProduceList> mHjInventoryProduceLists;
    HjInventoryInformationList mhjiHjInventoryInformationList;
    
    /**
     * Running totals of counted kinds, quantity and amount. bacodeConfirm reloads them from the
     * on-screen text before each update, so the displayed values are where the totals come from.
     */
    int totalScanKind;
    double totalScanCount, totalScanMoney;

    // 数量
    double mScanCount;

    // 存储扫描或者手工输入的值{空：手工输入；1：扫描}
    SharedPreferences mSettings;
    /**
     * "1" restores camera mode on the next launch; an empty string, which is also the default,
     * restores manual mode.
     */
    String mScaneOrEnterStr;

    // 切换扫描模式{0：手工输入；1：快速扫描}
    int isScannerOrEnter = 0;

    /**
     * Stays true until StartCheck succeeds. While true, a confirm on a header whose checkstate is
     * "0" goes through startCheck instead of counting at once.
     */
    boolean isFirst = true;

    /**
     * Set by the first confirm or mark-as-counted click. From then on, leaving the screen asks
     * whether to upload through endCheck.
     */
    boolean isRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        // Order matters here. initView reads the saved mode and the header object, so both must be
        // loaded first. CameraManager.init must also run before initView, because showScanner can
        // open the camera from there.
        initShareSprence();
        initdata();
        initView();

    }

    private void initShareSprence() {
        // Reads the mode stored under "sacneOrEnter" by showScanner and showEnterScanner. A
        // missing value gives "", which means manual mode.
        mSettings = getSharedPreferences("qpyspsaveSacneOrEnter",
                MODE_PRIVATE);
        mScaneOrEnterStr = mSettings.getString("sacneOrEnter", "");
    }

    /**
     * @Title: zaiPandata
     * @Description:再盘data
     * @return void
     */
    private void zaiPandata() {
        // Puts the screen into the "counted again" state after a confirm. The confirm button and
        // the manual-quantity link are disabled, so the same quantity cannot be added twice. They
        // come back when the next matched entry goes through setStatus with state 1.
        ShowAlreadyBoo();

        bnCoil.setVisibility(View.VISIBLE);
        bnCoil.setEnabled(true);
        bnCoil.setBackgroundColor(getResources().getColor(
                R.color.coil_green_btn_enable));
        bnBarCode.setEnabled(false);
        tvShougongShuru.setVisibility(View.GONE);
        bnBarCode.setBackgroundColor(getResources().getColor(
                R.color.barcode_recognition_btn_notenable));
    }

    private void initdata() {
        // Reads the product list from "qpyallproduce" and the header from
        // "hjInventoryInformationList". If there is no intent, both fields stay null.
        Intent iv = getIntent();
        if (iv != null) {
            mHjInventoryProduceLists = (List<HjInventoryProduceList>) iv
                    .getSerializableExtra("qpyallproduce");
            mhjiHjInventoryInformationList = (HjInventoryInformationList) iv
                    .getSerializableExtra("hjInventoryInformationList");
        }
    }

    /**
     * @Title: hideCoi
     * @Description:隐藏已盘标注
     * @return void
     */
    private void hideCoi() {
        // Hides the counted-time label and value; setStatus uses this for state 0.
        tvCoilIndicate.setVisibility(View.GONE);
        tvCoil.setVisibility(View.GONE);
    }

    /**
     * @Title: showCoi
     * @Description: 显示已盘标注
     * @return void
     */
    private void showCoi() {
        tvCoilIndicate.setVisibility(View.VISIBLE);
        tvCoil.setVisibility(View.VISIBLE);
    }

    /**
     * @Title: hideAlreadyBoo
     * @Description: 隐藏已盘帐面数
     * @return void
     */
    private void hideAlreadyBoo() {
        // Hides the counted book quantity pair; only the state-0 branch of setStatus calls this.
        tvAlreadyBook.setVisibility(View.GONE);
        tvAlreadyBookIndicate.setVisibility(View.GONE);
    }

    /**
     * @Title: ShowAlreadyBoo
     * @Description: 显示已盘帐面数
     * @return void
     */
    private void ShowAlreadyBoo() {
        tvAlreadyBook.setVisibility(View.VISIBLE);
        tvAlreadyBookIndicate.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the views, fills the header summary and seeds the running totals. It ends by restoring
     * the saved input mode.
     */
    private void initView() {
        // 手工输入数量
        tvShougongShuru = (TextView) findViewById(R.id.tv_shougong_shuru);
        tvShougongShuru.setOnClickListener(this);
        findViewById(R.id.bn_confirm).setOnClickListener(this);
        // 是否存在该条码
        mtvScanTitle = (TextView) findViewById(R.id.tv_scan_title);
        // 已盘指示
        tvCoilIndicate = (TextView) findViewById(R.id.tv_coil_indicate);
        tvAlreadyBookIndicate = (TextView) findViewById(R.id.tv_already_book_indicate);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSpec = (TextView) findViewById(R.id.tv_spec);
        tvFigureNo = (TextView) findViewById(R.id.tv_figure_no);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvWarehouse = (TextView) findViewById(R.id.tv_warehouse);
        tvShelf = (TextView) findViewById(R.id.tv_shelf);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvCoil = (TextView) findViewById(R.id.tv_coil);
        tvBookNumber = (TextView) findViewById(R.id.tv_book_number);
        tvAlreadyBook = (TextView) findViewById(R.id.tv_already_book);

        // 赋值
        ((TextView) findViewById(R.id.tv_inventory_no))
                .setText(mhjiHjInventoryInformationList.docno);

        ((TextView) findViewById(R.id.tv_kind))
                .setText(mhjiHjInventoryInformationList.details);

        tvAlreadyKind = (TextView) findViewById(R.id.tv_already_kind);
        // An empty count of checked kinds is shown as "0", so the parseInt at the end of initView
        // always sees a number.
        if (StringUtil.isEmpty( mhjiHjInventoryInformationList.checkdetails)) {
            tvAlreadyKind.setText("0");
        } else {
            tvAlreadyKind.setText(mhjiHjInventoryInformationList.checkdetails);
        }
        ((TextView) findViewById(R.id.tv_number))
                .setText(mhjiHjInventoryInformationList.tlpaperqty);
        tvAlreadyNumber = (TextView) findViewById(R.id.tv_already_number);
        tvAlreadyNumber.setText(mhjiHjInventoryInformationList.mtlreqlaty
                + "");
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        // The book amount is rounded half up to two places; for example "12.345" shows as "12.35".
        // Text that BigDecimal cannot parse is shown unchanged.
        if (!StringUtil.isEmpty(mhjiHjInventoryInformationList.tlpaperamt)) {
            try {
                BigDecimal b = new BigDecimal(mhjiHjInventoryInformationList.tlpaperamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_money.setText(b.toPlainString());
            } catch (Exception e) {
                tv_money.setText(mhjiHjInventoryInformationList.tlpaperamt);
            }
        }

        tvAlreadyMoney = (TextView) findViewById(R.id.tv_already_money);
        // Same rounding for the counted amount. When the value is empty the view keeps its layout
        // text, which then seeds totalScanMoney below.
        if (!StringUtil.isEmpty(mhjiHjInventoryInformationList.mtlrealamt)) {
            try {
                BigDecimal b = new BigDecimal(mhjiHjInventoryInformationList.mtlrealamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                tvAlreadyMoney.setText(b.toPlainString());
            } catch (Exception e) {
                tvAlreadyMoney.setText(mhjiHjInventoryInformationList.mtlrealamt);
            }
        }

        // The totals are parsed back from the texts just set, so they start from the same rounded
        // values the user sees.
        totalScanKind = StringUtil.parseInt(tvAlreadyKind.getText().toString());
        totalScanCount = StringUtil.parseDouble(tvAlreadyNumber.getText()
                .toString());
        totalScanMoney = StringUtil.parseDouble(tvAlreadyMoney.getText()
                .toString());

        bnCoil = (Button) findViewById(R.id.bn_coil);
        bnCoil.setOnClickListener(this);
        bnBarCode = (Button) findViewById(R.id.bn_barcode_recognition);
        bnBarCode.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText("整单连续盘点");

        // 切换扫码
        RelativeLayout mrlSwitchScan = (RelativeLayout) findViewById(R.id.rl_switch_scan_mode);
        mrlSwitchScan.setVisibility(View.VISIBLE);
        mrlSwitchScan.setOnClickListener(this);

        mivSwitch = (ImageView) findViewById(R.id.iv_switch_off_on);

        mRlEnterScan = (RelativeLayout) findViewById(R.id.rl_enter_scan);
        mEtScanNo = (EditText) findViewById(R.id.et_scan_no);
        mEtScanNo.setOnKeyListener(onKey);

        viewfinderView = (ViewfinderView2) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        // Empty saved mode starts manual entry with the switch icon left as set in the layout. Any
        // other value turns the switch on and starts the camera.
        if (StringUtil.isEmpty(mScaneOrEnterStr)) {
            showEnterScanner();
        } else {
            isScannerOrEnter = 1;
            mivSwitch.setImageResource(R.mipmap.on);
            showScanner();
        }
    }

    /**
     * Shows the preview and calls onResume directly, which either opens the camera or waits for
     * the surface callback. The mode is saved as "1" with a synchronous commit.
     */
    private void showScanner() {
        findViewById(R.id.ly_surfaceView).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_viewfinderView).setVisibility(View.VISIBLE);
        onResume();
        // 隐藏手工输入数量
        mRlEnterScan.setVisibility(View.GONE);
        // 将扫码状态放到后台
        mSettings.edit().putString("sacneOrEnter", "1").commit();
    }

    /**
     * Hides the preview and calls onPause directly, which stops the decode loop and closes the
     * camera driver. The mode is saved as an empty string.
     */
    private void showEnterScanner() {
        findViewById(R.id.ly_surfaceView).setVisibility(View.GONE);
        findViewById(R.id.rl_viewfinderView).setVisibility(View.GONE);
        onPause();
        // 显示手工输入数量
        mRlEnterScan.setVisibility(View.VISIBLE);
        // 将扫码状态放到后台
        mSettings.edit().putString("sacneOrEnter", "").commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the surface already exists, the camera opens now. Otherwise this activity registers
        // as the surface callback, and surfaceCreated opens it later.
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // Activity重新启动的时候调用initcamera（）
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // The beep is on only when the ringer mode is normal; silent and vibrate modes turn it
        // off. Vibration is always set back on.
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
        // The decode loop is stopped before the driver is closed. The handler is set to null so
        // that initCamera builds a new one on the next open.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Shuts down the inactivity timer created in initView, before the base class teardown.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Called with each decoded result. It resets the inactivity timer, converts the text with
     * Constant.getBarcode, matches it and then asks the handler to restart the preview for the
     * next scan. An exception in these steps is printed and caught, and the restart message is
     * then not sent.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        String resultString = obj.getText();
        try {
            if (resultString.equals("")) {
                Toast.makeText(MipcaActivityCapture2.this, "Scan failed!",
                        Toast.LENGTH_SHORT).show();
            } else {
                String resultBarcode = Constant.getBarcode(resultString);
                comPare(resultBarcode);
                // 再来一条
                handler.sendEmptyMessage(R.id.restart_preview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 截掉条码末尾的三位数量（有小数点时为小数点前三位起），数量存入mScanCount
     * @param source 扫描到的条码
     * @return 截位后的条码，无法截位时返回空串
     */
    private String confirmPick(String source) {
        // Besides returning the cut code, this also writes the parsed quantity into mScanCount,
        // even when the cut code later matches nothing.
        try {
            if (StringUtil.isEmpty(source)) {
                playSound(1, 0);
                ToastUtil.showmToast(getApplicationContext(), "条形码不能为空", Toast.LENGTH_LONG);
                return "";
            }
            source = source.trim();
            int lenth = source.length();
            // Codes shorter than three characters give "" with no toast. comPare then treats "" as
            // no match.
            if (lenth < 3)
                return "";
            // Uses the first '.'. For example "ABC123012.5" has '.' at index 9, so the quantity is
            // "012.5", which is 12.5, and the code is "ABC123".
            if (source.indexOf(".") != -1) {
                // A '.' within the first three characters leaves no room for the three digits
                // before it, so the code is rejected.
                if (!(source.indexOf(".") - 3 >= 0)) {
                    ToastUtil.showToast(getApplicationContext(),
                            "条码制定有问题，小数点前面的三位也是数量");
                    return "";
                }
                mScanCount = StringUtil.parseDouble(source.substring(source
                        .indexOf(".") - 3));
                source = source.substring(0, source.indexOf(".") - 3);
                return source;
            } else {
                // Without a decimal point the last three characters are the quantity. For example
                // "ABC123005" gives a quantity of 5 and the code "ABC123".
                mScanCount = StringUtil.parseDouble(source.substring(lenth
                        - 3));// 取商品数量
                source = source.substring(0, lenth
                        - 3);// 前面的品名就是商品名了
                return source;
            }
        } catch (NumberFormatException e) {
            ToastUtil.showmToast(getApplicationContext(), "格式转化有问题", Toast.LENGTH_LONG);
            return "";
        }
    }

    /**
     * Copies the matched entry into the detail views, then lets setStatus choose which buttons and
     * labels apply to its checkstate.
     */
    private void setData() {

        tvCode.setText(mCurrentHjInventoryProduceList.prodcode);
        tvName.setText(mCurrentHjInventoryProduceList.prodname);
        tvSpec.setText(mCurrentHjInventoryProduceList.spec);
        tvFigureNo.setText(mCurrentHjInventoryProduceList.drowingno);
        tvCompany.setText(mCurrentHjInventoryProduceList.unitname);
        tvWarehouse.setText(mCurrentHjInventoryProduceList.name);
        tvShelf.setText(mCurrentHjInventoryProduceList.stkid);
        tvBookNumber.setText(mCurrentHjInventoryProduceList.paperqty);
        tvAlreadyBook.setText(mCurrentHjInventoryProduceList.mrealqty);
        setStatus();
    }

    private void bacodeConfirm() {
        // Sets the "qpyallproduceprefresh" flag in the shared AppContext whenever an entry
        // changes.
        AppContext.getInstance().put("qpyallproduceprefresh", "1");
        // 点击确认按钮设置状态为再盘
        mCurrentHjInventoryProduceList.checkstate = "1";
        // 设置实盘数量
        mCurrentHjInventoryProduceList.mrealqty = ""
                + (StringUtil
                .parseDouble(mCurrentHjInventoryProduceList.mrealqty) + mScanCount);
        mCurrentHjInventoryProduceList.realqty = mCurrentHjInventoryProduceList.mrealqty;

        // Totals are reloaded from the views rather than trusted from the fields, so they always
        // continue from the displayed figures.
        totalScanKind = StringUtil.parseInt(tvAlreadyKind.getText().toString());
        totalScanCount = StringUtil.parseDouble(tvAlreadyNumber.getText()
                .toString());
        totalScanMoney = StringUtil.parseDouble(tvAlreadyMoney.getText()
                .toString());
        // An empty start date means this entry is being counted for the first time. Only then is
        // the start date stamped and the kind count raised, so recounts do not add a kind again.
        if (StringUtil.isEmpty(mCurrentHjInventoryProduceList.startcheckdate)) {
            mCurrentHjInventoryProduceList.startcheckdate = StringUtil
                    .getCurrentDateTime();
            totalScanKind++;
        }

        totalScanCount += mScanCount;
        // The amount grows by the entry's unit price times this count. For example a price of 2.5
        // and a count of 4 add 10.
        totalScanMoney += StringUtil
                .parseDouble(mCurrentHjInventoryProduceList.paperprice)
                * mScanCount;

        // 状态->再盘
        tvStatus.setText(getString(R.string.zaipan));
        // 盘点帐面数->实盘数量
        tvAlreadyBook.setText(mCurrentHjInventoryProduceList.mrealqty);

        tvAlreadyKind.setText(totalScanKind + "");
        // Double concatenation shows whole quantities with ".0", for example "7.0". initView and
        // the next bacodeConfirm parse that text back.
        tvAlreadyNumber.setText(totalScanCount + "");
        try {
            if (!StringUtil.isEmpty(Double.valueOf(totalScanMoney))) {
                // The total amount is shown rounded half up to two places. The unrounded double
                // stays in totalScanMoney for EndCheck.
                BigDecimal b = new BigDecimal(totalScanMoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                tvAlreadyMoney.setText(b.toPlainString());
            }
        } catch (Exception e) {
            tvAlreadyMoney.setText("" + totalScanMoney);
        }

        zaiPandata();
    }

    /**
     * @Title: setStatus
     * @Description:盘点状态 0->未盘 1->再盘 2->已盘
     * @return void
     */
    private void setStatus() {
        // checkstate is parsed as a number. A value that is none of 0, 1 or 2 matches no branch
        // and leaves the buttons as they were.
        if (StringUtil
                .parseDouble(mCurrentHjInventoryProduceList.checkstate) == 0) {// 未盘
            // 状态->未盘
            tvStatus.setText(getString(R.string.weipan));
            hideCoi();
            hideAlreadyBoo();
            // State 0 (not counted): the mark-as-counted button is hidden and disabled, while
            // confirm and manual quantity entry are offered.
            bnCoil.setEnabled(false);
            bnCoil.setBackgroundColor(getResources().getColor(
                    R.color.coil_huise_btn_notenable));
            bnCoil.setVisibility(View.GONE);
            bnBarCode.setEnabled(true);
            tvShougongShuru.setVisibility(View.VISIBLE);
            bnBarCode.setBackgroundColor(getResources().getColor(
                    R.color.barcode_recognition_btn_enable));
        } else if (StringUtil
                .parseDouble(mCurrentHjInventoryProduceList.checkstate) == 1) {// 再盘
            // 状态->再盘
            tvStatus.setText(getString(R.string.zaipan));
            // State 1 (counted, may be counted again): both buttons are enabled, so the user can
            // add more or close the entry as counted.
            ShowAlreadyBoo();
            bnCoil.setEnabled(true);
            bnCoil.setVisibility(View.VISIBLE);
            bnCoil.setBackgroundColor(getResources().getColor(
                    R.color.coil_green_btn_enable));
            bnBarCode.setEnabled(true);
            tvShougongShuru.setVisibility(View.VISIBLE);
            bnBarCode.setBackgroundColor(getResources().getColor(
                    R.color.barcode_recognition_btn_enable));
        } else if (StringUtil
                .parseDouble(mCurrentHjInventoryProduceList.checkstate) == 2) {// 已盘
            // State 2 (counted): shows the end time, hides manual entry and disables confirm with
            // the "already counted" label.
            ShowAlreadyBoo();
            showCoi();
            // 状态->已盘
            tvCoil.setText(mCurrentHjInventoryProduceList.endcheckdate);
            tvStatus.setText(getString(R.string.yipan));
            bnCoil.setVisibility(View.GONE);
            tvShougongShuru.setVisibility(View.GONE);
            bnBarCode.setEnabled(false);
            bnBarCode.setText(getString(R.string.productyipan));
            bnBarCode.setBackgroundColor(getResources().getColor(
                    R.color.barcode_recognition_btn_notenable));
        }
    }

    /**
     * @Title: clearData
     * @Description: 清空数据
     * @return void
     */
    private void clearData() {
        // Used when a scan matches nothing. It blanks the details and disables both buttons. Its
        // reset of the confirm label undoes the relabel that setStatus and setAlreadyPan make for
        // state 2.
        tvCode.setText("");
        tvName.setText("");
        tvSpec.setText("");
        tvFigureNo.setText("");
        tvCompany.setText("");
        tvWarehouse.setText("");
        tvShelf.setText("");
        tvStatus.setText("");
        tvCoil.setText("");
        tvBookNumber.setText("");
        tvAlreadyBook.setText("");
        bnCoil.setEnabled(false);
        bnCoil.setBackgroundColor(getResources().getColor(
                R.color.coil_huise_btn_notenable));
        tvShougongShuru.setVisibility(View.GONE);
        bnBarCode.setEnabled(false);
        bnBarCode.setText("条码识别确认");
        bnBarCode.setBackgroundColor(getResources().getColor(
                R.color.barcode_recognition_btn_notenable));
    }

    /**
     * Matches a code in two passes. The first pass compares the whole code with each entry's
     * barcode and with its prodcode after StringUtil.replaceLine. Only if that fails is the
     * quantity suffix cut off and the compare repeated. The first hit wins, and a null or empty
     * list counts as no match.
     */
    private void comPare(String barcode) {
        boolean isCompare = false;
        if (mHjInventoryProduceLists != null
                && mHjInventoryProduceLists.size() > 0) {
            // A direct match counts as one unit. The retry pass replaces this with the quantity
            // cut from the code.
            mScanCount = 1;
            for (HjInventoryProduceList hjip : mHjInventoryProduceLists) {

                if (StringUtil.isSame(barcode, hjip.barcode)
                        || StringUtil.isSame(barcode,
                        StringUtil.replaceLine(hjip.prodcode))) {
                    isCompare = true;
                    playBeepSoundAndVibrate();
                    mCurrentHjInventoryProduceList = hjip;
                    setData();
                    mtvScanTitle
                            .setText(getString(R.string.has_scan_code));
                    break;
                }
            }
            // 如果没有该条码则进行截位，用截位后的条码再比对
            if (isCompare == false) {
                String barcodeTemp = confirmPick(barcode);
                for (HjInventoryProduceList hjip : mHjInventoryProduceLists) {
                    // An empty result from confirmPick skips every entry, so a code that cannot be
                    // cut can never match.
                    if (!StringUtil.isEmpty(barcodeTemp)
                            && (StringUtil.isSame(barcodeTemp, hjip.barcode)
                            || StringUtil.isSame(barcodeTemp,
                            StringUtil.replaceLine(hjip.prodcode)))) {
                        isCompare = true;
                        playBeepSoundAndVibrate();
                        mCurrentHjInventoryProduceList = hjip;
                        setData();
                        mtvScanTitle
                                .setText(getString(R.string.has_scan_code));
                        break;
                    }
                }
            }
        }

        // On no match the previous entry stays in mCurrentHjInventoryProduceList, but clearData
        // disables the buttons that act on it.
        if (isCompare == false) {
            clearData();
            tvShougongShuru.setVisibility(View.GONE);
            mtvScanTitle.setText(getString(R.string.hasnot_scan_code));
        } else {
            tvShougongShuru.setVisibility(View.VISIBLE);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If the driver fails to open, the method returns without a decode handler, so no
            // scans are delivered until the next successful open.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(MipcaActivityCapture2.this,
                    decodeFormats, characterSet);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps repeated surfaceCreated calls from opening the camera twice for one
        // surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume registers for the surface callback instead of opening
        // the camera at once.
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

    /**
     * @Title: setAlreadyPan
     * @Description: 已盘状态->确认为已盘
     */
    public void setAlreadyPan() {
        AppContext.getInstance().put("qpyallproduceprefresh", "1");
        // 设置已盘状态为 “2”
        mCurrentHjInventoryProduceList.checkstate = "2";
        mCurrentHjInventoryProduceList.endcheckdate = StringUtil
                .getCurrentDateTime();
        // 盘点时间->当前时间
        showCoi();
        tvCoil.setText(mCurrentHjInventoryProduceList.endcheckdate);
        // 状态->已盘
        tvStatus.setText(getString(R.string.yipan));
        // 按钮->隐藏
        bnCoil.setVisibility(View.GONE);
        // 按钮状态->不可点击
        bnBarCode.setEnabled(false);
        // 隐藏手工输入
        tvShougongShuru.setVisibility(View.GONE);
        // 按钮状态->产品已盘
        bnBarCode.setText(getString(R.string.productyipan));
        bnBarCode.setBackgroundColor(getResources().getColor(
                R.color.barcode_recognition_btn_notenable));

    }

    /**
     * Uploads the whole table with the totals through StockCheckAction.EndCheck. Without a
     * logged-in user it closes any open loading dialog, shows a toast and sends nothing. The
     * activity finishes only from StateUpdListener's success path.
     */
    public void endCheck() {
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.no_login));
            return;
        }
        Paramats outbound = new Paramats("StockCheckAction.EndCheck",
                mUser.rentid);
        outbound.setParameter("rentid", mUser.rentid);
        outbound.setParameter("chainid", mUser.chainid);
        outbound.setParameter("userid", mUser.userid);
        outbound.setParameter("usertoken", userToken);
        outbound.setParameter("table", mHjInventoryProduceLists);
        // Sends flag 2 and the totals as parameters; the service decides what they mean.
        outbound.setParameter("flag", 2);
        outbound.setParameter("checkername", mUser.username);
        outbound.setParameter("checkerid", mUser.userid);
        outbound.setParameter("totaldetails", totalScanKind);
        outbound.setParameter("checknum", totalScanCount);
        outbound.setParameter("checkamt", totalScanMoney);
        LogFactory.createLog().i(outbound);

        new ApiCaller2(new StateUpdListener(this)).entrace(Constant.getErpUrl(this),
                outbound, this, false);
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Once anything was changed, leaving offers to save. Confirming uploads through endCheck,
        // and the screen closes only if the upload succeeds. Cancelling closes the screen without
        // uploading.
        if (isRefresh) {
            AlertSelDialog dialog = new AlertSelDialog(this,
                    getString(R.string.savedate),
                    new AlertSelDialog.OnSelectedListener() {
                        @Override
                        public void onDefine() {
                            endCheck();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Kept as a field so the dialog's own callback can dismiss it. The dialog stays open while the
     * input is rejected.
     */
    AlertSetCountDialog alertSetCountDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Manual code entry: converted with Constant.getBarcode and then matched like a scan.
            // Unlike the key listener, this path does not clear the text field.
            case R.id.bn_confirm:
                String input = mEtScanNo.getText().toString();
                if (StringUtil.isEmpty(input)) {
                    ToastUtil.showToast(getApplicationContext(),
                            getString(R.string.input_bar_code));
                    return;
                }
                input = Constant.getBarcode(input);
                comPare(input);
                break;
            case R.id.rl_back:
                if (isRefresh) {
                    AlertSelDialog dialog = new AlertSelDialog(this,
                            getString(R.string.savedate),
                            new AlertSelDialog.OnSelectedListener() {
                                @Override
                                public void onDefine() {
                                    endCheck();
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                    dialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.bn_barcode_recognition: // 条码识别确认
                if (!isRefresh) {
                    isRefresh = true;
                }
                // A header in state "0" needs a successful StartCheck first. The loading dialog is
                // shown and StartCheckListener applies this confirm when the call succeeds. After
                // that, isFirst is false and confirms go straight through.
                if (StringUtil.isSame("0", mhjiHjInventoryInformationList.checkstate)) {
                    if (isFirst) {
                        loadDialog = DialogUtil.createLoadingDialog(this,
                                "请稍后.......");
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.show();
                        }
                        // 未初始化请求初始化
                        startCheck();
                    } else {
                        bacodeConfirm();
                    }
                } else {
                    bacodeConfirm();
                }

                break;
            case R.id.bn_coil: // 确认为已盘
                if (!isRefresh) {
                    isRefresh = true;
                }
                setAlreadyPan();
                break;
            case R.id.rl_switch_scan_mode:
                // Switching to manual mode shows the soft keyboard and closes the camera;
                // switching to scanner mode hides the keyboard and opens the camera. The icon and
                // isScannerOrEnter follow each change.
                if (isScannerOrEnter == 1) {
                    isScannerOrEnter = 0;
                    mivSwitch.setImageResource(R.mipmap.off);
                    // 弹出软件盘
                    KeyBoardUtil.showSoftInput(mEtScanNo);
                    showEnterScanner();
                } else {
                    KeyBoardUtil.hideSoftInput(this);
                    showScanner();
                    isScannerOrEnter = 1;
                    mivSwitch.setImageResource(R.mipmap.on);
                }
                break;
            case R.id.tv_shougong_shuru: // 手动输入已盘>盘点账面数
                // The suggested value is the book quantity minus what has already been counted,
                // with a floor of 0. For example a book quantity of 10 with 4 counted suggests
                // "6.0".
                double canPanNum = StringUtil
                        .parseDouble(mCurrentHjInventoryProduceList.paperqty)
                        - StringUtil
                        .parseDouble(mCurrentHjInventoryProduceList.mrealqty);// 默认显示可盘数量
                if (canPanNum <= 0)
                    canPanNum = 0;

                alertSetCountDialog = new AlertSetCountDialog(
                        MipcaActivityCapture2.this, canPanNum + "",
                        new AlertSetCountDialog.OnSelectedListener() {
                            @Override
                            public void onDefine(String shuliang) {
                                double shulianginput = StringUtil
                                        .parseDouble(shuliang);

                                // Zero, negative or unparseable input is refused with a toast, and
                                // the dialog stays open.
                                if (shulianginput <= 0) {
                                    ToastUtil
                                            .showToast(getApplicationContext(), "数据不合法,请检查输入的数值");
                                    return;
                                }
                                if (alertSetCountDialog != null)
                                    alertSetCountDialog.dismiss();
                                // The entered amount replaces the 1 or the suffix quantity set by
                                // comPare. The click is then sent through the normal confirm path,
                                // including the StartCheck step when it is needed.
                                mScanCount = shulianginput;
                                bnBarCode.performClick();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                alertSetCountDialog.setTitle("手工输入实盘数");
                alertSetCountDialog.show();
                break;
        }

    }

    /**
     * Marks the document as started through StockCheckAction.StartCheck, using the header id. The
     * loading dialog shown by the caller is closed by StartCheckListener or, when no user is
     * logged in, here.
     */
    protected void startCheck() {
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.no_login));
            return;
        }
        Paramats outbound = new Paramats("StockCheckAction.StartCheck",
                mUser.rentid);
        outbound.setParameter("rentid", mUser.rentid);
        outbound.setParameter("chainid", mUser.chainid);
        outbound.setParameter("userid", mUser.userid);
        outbound.setParameter("usertoken", userToken);
        outbound.setParameter("mid", mhjiHjInventoryInformationList.id);
        outbound.setParameter("checkerid", mUser.userid);
        outbound.setParameter("checkername", mUser.username);
        new ApiCaller2(new StartCheckListener(this)).entrace(Constant.getErpUrl(this),
                outbound, this, false);
    }


    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            switch (view.getId()) {
                case R.id.et_scan_no:
                    // Reacts to Enter or to one of the other listed key codes, and only on key up,
                    // so each press submits the field once. The field is cleared after the match,
                    // and the event is consumed.
                    if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 120 || keyCode == 139 || keyCode == 140 || keyCode == 141)
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        CommonUtil.hiddenInput(MipcaActivityCapture2.this, view);
                        String code = ((EditText) view).getText().toString();
                        if (!StringUtil.isEmpty(code)) {
                            String inputbar = Constant.getBarcode(code);
                            comPare(inputbar);
                            mEtScanNo.setText("");
                        }
                        return true;
                    }
            }
            return false;
        }
    };

    /**
     * Result handler for StartCheck. It links the header's first confirm to the actual count
     * update.
     */
    private class StartCheckListener extends DefaultHttpCallback {

        public StartCheckListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String content) {

            LogFactory.createLog().i(content);

            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // Setting isFirst to false stops StartCheck from being called again. The confirm that
            // was waiting on this call is then applied.
            isFirst = false;
            bacodeConfirm();
        }

        @Override
        public void onResponseFailed(String content) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }

            // On failure the confirm is dropped and isFirst stays true, so the next click calls
            // StartCheck again. The toast shows the server's Message when the body parses as a
            // ReturnValue, and a generic error otherwise.
            ReturnValue resultData = GsonUtil.getPerson(content,
                    ReturnValue.class);
            if (resultData != null) {
                ToastUtil
                        .showToast(getApplicationContext(), resultData.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(),
                        getString(R.string.server_error));
            }

        }

    }


    /**
     * Result handler for EndCheck. It decides whether the screen closes after a save.
     */
    class StateUpdListener extends DefaultHttpCallback {

        public StateUpdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String obj) {
            super.onResponseSuccess(obj);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // The changed list goes back to the caller as "result" with RESULT_OK, and then the
            // screen closes.
            Intent data = new Intent();
            data.putExtra("result", (Serializable) mHjInventoryProduceLists);
            MipcaActivityCapture2.this.setResult(RESULT_OK, data);
            MipcaActivityCapture2.this.finish();
        }

        @Override
        public void onResponseFailed(String obj) {
            super.onResponseFailed(obj);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            Log.e("LOG", obj);
            // On failure the screen stays open so the user can try to save again. A server message
            // is shown only when the body parses as a ReturnValue.
            ReturnValue resultData = GsonUtil.getPerson(obj, ReturnValue.class);
            if (resultData != null) {
                ToastUtil
                        .showToast(getApplicationContext(), resultData.Message);
            }
        }
    }

}
