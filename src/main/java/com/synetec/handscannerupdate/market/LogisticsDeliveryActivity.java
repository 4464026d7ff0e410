/*
 * Collects shipment details (tracking number, carrier, fee, collected amount, packages, weight,
 * sender, remark and a waybill photo) for one or more sales rows and submits them as a save or as
 * an audit request. onCreate reads the row list, the edited row and the default carrier from the
 * Intent, and init then fills the form and wires every handler. Carrier, sender, scan result and
 * photo come back through onActivityResult or the fuzzy-search dialog and are held in fields. When
 * a local photo is pending, a submit first uploads it, and AddUserPhotoCallback stores the
 * returned URL in freight_image before calling getBaoCunInfo or getShenHeInfo.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.market.adapt.MyLogisticsDeliveryAdapter;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.LogisticsParamt;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Description: <b>物流发货单</b><br>
 */
public class LogisticsDeliveryActivity extends BaseActivity {
    /**
     * Keys for the Intent extras that onCreate reads. The caller supplies the mode, the edited
     * row, the full row list, the customer and a default carrier.
     */
    public static final String TYPE_KEY = "type";
    public static final String DATA_KEY = "data";
    public static final String ALL_DATA_KEY = "allData";
    public static final String CUSTOMERID = "CUSTOMERID"; //客户id
    public static final String CUSTOMERNAME = "CUSTOMERNAME"; //客户名称
    public static final String LOGIS_ID = "LOGIS_ID";  //物流id
    public static final String LOGIS_NAME = "LOGIS_NAME";  //物流名称
    public static final String LOGIS_TEL = "LOGIS_TEL";  //物流电话
    /**
     * Default carrier id, name and phone from the caller. They seed the form when a record has no
     * carrier, and setLogisticsName adds them as one candidate.
     */
    private String logistid;
    private String logistname;
    private String logisttel;
    /**
     * Passed unchanged as customerId and customerName in both the save request and the audit
     * request.
     */
    String customerId;
    String customerName;
    /**
     * A missing extra gives 0, which takes the same path as add. The value is forwarded to the
     * request builders as their tag argument, where 2 selects the single edited row.
     */
    int type;    //1:添加 2:修改
    /**
     * Row being edited. When it is null, onCreate may open the carrier picker, and the request
     * builders only read it when type is 2.
     */
    LogisticsD_InfoModle mData;
    /**
     * All rows handed over by the caller. Only those with isCheck set count toward defaults,
     * candidates, the summed amount and salIds. Every loop over it tolerates null.
     */
    List<LogisticsD_InfoModle> mList;
    SelectPicPopupWindow03 menuWindow03;
    /**
     * Camera output file. It always uses the same fixed path, so each new capture overwrites the
     * previous one.
     */
    private File photoFile;


    /**
     * 初始化变量
     */

    EditText et_wuLiuHao; //物流单号
    TextView tv_wuLiuName; //物流公司
    EditText et_wuLiuPhone; //物流电话
    EditText et_wuLiuFeiYong;   //物流费用
    EditText et_daiShouJinEr; //代收金额
    EditText et_yunFei;
    EditText et_jianNums; //件数
    EditText et_allZhongLiang;   //总重量
    TextView tv_faHuoYuan; //发货员
    EditText et_remark; //备注
    TextView tv_keDaiShou;
    RelativeLayout rl_mianDan;
    TextView tv_mianDan;
    /**
     * Text sent as behalfAmt. It comes from the summed or stored amount, or from tapping the hint.
     * Typing into et_daiShouJinEr does not change it.
     */
    String str_daiShouJinEr;

    /**
     * Of these fields, only wuLiuId and faHuoYuanId feed the requests, as logisticsId and
     * sendUserId. The visible names are read from the text views.
     */
    String wuLiuDocno = "";
    String wuLiuName = "";
    String wuLiuId = "";
    String wuLiuPhone = "";
    String wuLiuFei = "";
    String daiShouFei = "";
    String daiDianFei = "";
    String nums = "";
    String weight = "";
    String faHuoYuan = "";
    String faHuoYuanId = "";

    /**
     * 上传图片用到的变量
     */
    ImageView img_logistics;
    ImageView img_delete;
    /**
     * Image state. bmp is the scaled local preview, fileName is the local path, and a non-empty
     * fileName triggers an upload before submit. freight_image is the server URL. fillData and the
     * pickers leave only one of fileName or freight_image set.
     */
    Bitmap bmp;
    String fileName = "";
    String freight_image = "";  //物流面单图片网址


    TextView ok;
    TextView shenHeFaYun;
    View llAudit;
    /**
     * Remembers which fuzzy search is open: 17 for staff, 4 for carrier. itemclick reads it to
     * decide which fields to fill.
     */
    int tag = 0;

    /**
     * Set to false as a submit starts. Failure callbacks and finished submits set it back to true.
     * A tap while it is false only shows the loading dialog again.
     */
    private boolean isButtonClick = true;    //保存/审核按钮是否能被点击


    /**
     * JSON strings of the sales rows to submit, appended by the request builders. It is cleared
     * only in the two failure callbacks, so a retry after a failure starts from an empty list.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_delivery);
        type = getIntent().getIntExtra(TYPE_KEY, 0);
        // May be null when the caller passes no list. Every loop over mList checks for null first.
        mList = (List<LogisticsD_InfoModle>) getIntent().getSerializableExtra(ALL_DATA_KEY);
        mData = (LogisticsD_InfoModle) getIntent().getSerializableExtra(DATA_KEY);
        logistid = getIntent().getStringExtra(LOGIS_ID);
        logistname = getIntent().getStringExtra(LOGIS_NAME);
        logisttel = getIntent().getStringExtra(LOGIS_TEL);
        customerId = getIntent().getStringExtra(CUSTOMERID);
        customerName = getIntent().getStringExtra(CUSTOMERNAME);
        // init must run after the extras are read, because it chooses between edit fill and
        // defaults from type and mData. It must also run before the picker dialog, which writes
        // into views bound here.
        init();
        if (mData == null) {
            // The picker dialog only opens for a new entry that has more than one distinct
            // candidate company.
            if (setLogisticsName().size() > 1) {  //弹框选择物流信息
                initDialog();
            }
        }
    }

    /**
     * description: <b>init</b><br>
     */
    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("填写物流发运单");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Binds every form view. The submit handlers and fillData read these fields, so binding
        // has to finish before any of them run.
        et_wuLiuHao = (EditText) findViewById(R.id.wuLiuHao);
        tv_wuLiuName = (TextView) findViewById(R.id.wuLiuName);
        et_wuLiuPhone = (EditText) findViewById(R.id.wuLiuPhone);
        et_wuLiuFeiYong = (EditText) findViewById(R.id.wuLiuFeiYong);
        et_daiShouJinEr = (EditText) findViewById(R.id.daiShouJinEr);
        et_yunFei = (EditText) findViewById(R.id.yunFei);
        et_jianNums = (EditText) findViewById(R.id.jianNums);
        et_allZhongLiang = (EditText) findViewById(R.id.allZhongLiang);
        tv_faHuoYuan = (TextView) findViewById(R.id.faHuoYuan);
        et_remark = (EditText) findViewById(R.id.remark);
        RelativeLayout rl_wuLiu = (RelativeLayout) findViewById(R.id.rl_searchWuLiu);
        RelativeLayout rl_faHuo = (RelativeLayout) findViewById(R.id.rl_searchFaHuo);
        tv_keDaiShou = (TextView) findViewById(R.id.keDaiShou);
        rl_mianDan = (RelativeLayout) findViewById(R.id.rl_mianDan);
        tv_mianDan = (TextView) findViewById(R.id.tv_mianDan);
        img_logistics = (ImageView) findViewById(R.id.img_logistics);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        ok = (TextView) findViewById(R.id.ok);
        shenHeFaYun = (TextView) findViewById(R.id.shenHeFaYun);
        llAudit = findViewById(R.id.ll_audit);
        // In edit mode with a record, the form shows that record. Otherwise the checked rows
        // decide between prefilling and defaults.
        if (type == 2 && mData != null) {   //如果是修改物流发货单，数据进行填充
            fillData(mData);
        } else {
            LogisticsD_InfoModle mTempData = null;
            int isCheckId = 0; //所选单据的发运单号为空或不一致时显示物流默认信息，反之填充数据
            // Example: checked rows with sddocno "A" and "A" prefill from the first row. "A" and
            // "B" set the marker. So does a first checked row whose sddocno is empty, because any
            // later row then differs from it.
            for (int i = 0; mList != null && i < mList.size(); i++) {
                LogisticsD_InfoModle mTempDataModle = mList.get(i);
                if (mTempDataModle.isCheck) {
                    if (mTempData == null) {
                        if (StringUtil.isEmpty(mTempDataModle.sddocno)) {
                            isCheckId = 5;
                        }
                        mTempData = mTempDataModle;
                    } else if (!TextUtils.equals(mTempData.sddocno, mTempDataModle.sddocno)) {
                        isCheckId = 5;
                    }
                }
            }
            // The value 5 only marks "do not prefill". When no row is checked at all, mTempData
            // stays null and the default logistics details are used as well.
            if (isCheckId == 5 || mTempData == null) {
                // Default path. The caller's carrier is used, the logged-in user becomes sender,
                // the fee starts at "0" and any image state is cleared.
                wuLiuId = logistid;
                tv_wuLiuName.setText(StringUtil.parseEmpty(logistname));
                et_wuLiuPhone.setText(StringUtil.parseEmpty(logisttel));
                tv_faHuoYuan.setText(mUser.username);
                faHuoYuanId = mUser.userid;
                //清空图片
                freight_image = "";
                bmp = null;
                fileName = "";
                img_delete.setVisibility(View.GONE);
                et_wuLiuFeiYong.setText("0");
                String daiShouJinEr = "";
                // Adds behalfamt over every checked row, starting from an empty string. For
                // example, checked rows of 10.5 and 4.5 give their sum, 15, as the collectable
                // amount.
                for (int i = 0; mList != null && i < mList.size(); i++) {
                    LogisticsD_InfoModle mTempDataModle = mList.get(i);
                    if (mTempDataModle.isCheck) {
                        daiShouJinEr = MyDoubleUtils.add(daiShouJinEr, mTempDataModle.behalfamt);
                    }
                }
                // The total is only shown as a hint and stored for sending. et_daiShouJinEr stays
                // empty until the hint is tapped.
                str_daiShouJinEr = daiShouJinEr;
                tv_keDaiShou.setText("可代收:" + daiShouJinEr);
            } else {
                fillData(mTempData);
            }
        }
        // Opens the scanner with request code 199. onActivityResult then writes the scanned value
        // into the tracking-number field.
        findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LogisticsDeliveryActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 199);

            }
        });

        // The two search rows open the history search with request code 3 for carriers and 4 for
        // staff. The chosen entry returns in onActivityResult.
        rl_wuLiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(LogisticsDeliveryActivity.this, AllSearchHistoryActivity.class);
                mIntent.putExtra("data_source", "freight_company");
                startActivityForResult(mIntent, 3);
            }
        });

        // Tapping the name text itself opens the base class's fuzzy-search dialog instead of the
        // history screen.
        tv_wuLiuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopEdit("freightCompanyName");
            }
        });

        rl_faHuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(LogisticsDeliveryActivity.this, AllSearchHistoryActivity.class);
                mIntent.putExtra("data_source", "staff");
                startActivityForResult(mIntent, 4);
            }
        });

        tv_faHuoYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopEdit("salesman");
            }
        });

        // Strips the prefix from the hint and copies the remaining amount into both the edit field
        // and str_daiShouJinEr, so that amount is what gets sent.
        tv_keDaiShou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String daiShouJinEr = tv_keDaiShou.getText().toString().replace("可代收:", "");
                et_daiShouJinEr.setText(daiShouJinEr);
                str_daiShouJinEr = tv_keDaiShou.getText().toString().replace("可代收:", "");
            }
        });
        // Opens a preview only when an image exists. A local bitmap takes priority, and a remote
        // URL is loaded only if it contains "http".
        img_logistics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(freight_image) || !StringUtil.isEmpty(fileName)) {
                    final Dialog mDialog = new Dialog(LogisticsDeliveryActivity.this, R.style.Theme_Transparent);
                    View view = LayoutInflater.from(LogisticsDeliveryActivity.this).inflate(R.layout.dialog_u_printstyle, null);
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mDialog.setContentView(view);
                    mDialog.show();
                    // The dialog is sized after show(), to 70% of the screen height and 90% of its
                    // width.
                    Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                    WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                    p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
                    p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
                    mDialog.getWindow().setAttributes(p); // 设置生效
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    if (bmp != null) {
                        image.setImageBitmap(bmp);
                    } else {
                        if (!StringUtil.isEmpty(freight_image) && StringUtil.isContain(freight_image, "http")) {
                            MyUILUtils.displayImage(freight_image, image);
                        }
                    }
                    view.findViewById(R.id.rl_x).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });

        // Removes the current image. For a remote image it also blanks the URL so nothing is sent.
        // Both branches hide the delete icon and show the add-photo row again.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(freight_image)) {
                    freight_image = "";
                    fileName = "";
                    bmp = null;
                    MyUILUtils.displayImage(freight_image, img_logistics);
                } else {
                    fileName = "";
                    bmp = null;
                    img_logistics.setImageBitmap(null);
                }
                img_delete.setVisibility(View.GONE);
                rl_mianDan.setVisibility(View.VISIBLE);
            }
        });

        rl_mianDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reports the chosen label. One option starts the camera into photoFile
                // with request 1, the other opens the gallery with request 2.
                menuWindow03 = new SelectPicPopupWindow03(LogisticsDeliveryActivity.this, 69,
                        null,
                        new SelectPicPopupWindow03.ClickInemListener() {
                            @Override
                            public void result(Object obj) {
                                if (StringUtil.isSame(obj.toString(), "拍照")) {
                                    photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/" + "a" + ".jpg");
                                    // The folder is created first so the camera app can write to
                                    // the fixed path.
                                    if (!photoFile.getParentFile().exists()) {
                                        photoFile.getParentFile().mkdirs();
                                    }
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                    startActivityForResult(intent, 1);
                                } else if (StringUtil.isSame(obj.toString(), "相册选择")) {
                                    Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                                    getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    // setAction replaces ACTION_PICK but keeps the data and type
                                    // set just above. KitKat and later use the document picker,
                                    // older versions use GET_CONTENT.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                        getAlbum.setAction(Intent.ACTION_GET_CONTENT);
                                    } else {
                                        getAlbum.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                    }
                                    startActivityForResult(getAlbum, 2);
                                }
                            }
                        });
                menuWindow03.showAtLocation((View) findViewById(R.id.rl_mianDan), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        tv_mianDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same source popup as the add-photo row, anchored to the same view.
                menuWindow03 = new SelectPicPopupWindow03(LogisticsDeliveryActivity.this, 69,
                        null,
                        new SelectPicPopupWindow03.ClickInemListener() {
                            @Override
                            public void result(Object obj) {
                                if (StringUtil.isSame(obj.toString(), "拍照")) {
                                    photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/" + "a" + ".jpg");
                                    if (!photoFile.getParentFile().exists()) {
                                        photoFile.getParentFile().mkdirs();
                                    }
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                    startActivityForResult(intent, 1);
                                } else if (StringUtil.isSame(obj.toString(), "相册选择")) {
                                    Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                                    getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                        getAlbum.setAction(Intent.ACTION_GET_CONTENT);
                                    } else {
                                        getAlbum.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                    }
                                    startActivityForResult(getAlbum, 2);
                                }
                            }
                        });
                menuWindow03.showAtLocation((View) findViewById(R.id.rl_mianDan), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These four fields are required. The collected amount, weight and other fields
                // may be empty.
                if (StringUtil.isEmpty(et_wuLiuHao.getText().toString())
                        || StringUtil.isEmpty(tv_wuLiuName.getText().toString())
                        || StringUtil.isEmpty(et_wuLiuFeiYong.getText().toString())
                        || StringUtil.isEmpty(tv_faHuoYuan.getText().toString())) {
                    ToastUtil.showToast("物流单号,物流公司,物流费用,发货员不能为空哦!");

                } else {
                    // With a pending local image, the upload runs first with isSave 1, and its
                    // callback continues to the save. Otherwise the save request goes out at once.
                    if (isButtonClick) {
                        isButtonClick = false;
                        if (!StringUtil.isEmpty(fileName)) {
                            getHttpImageUrl(mData, type, 1);
                        } else {
                            getBaoCunInfo(mData, type);
                        }
                    } else {
                        showLoadDialog();
                    }
                }
            }
        });

        shenHeFaYun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the save button. A pending image is uploaded with isSave 2, so
                // its callback continues to the audit.
                if (StringUtil.isEmpty(et_wuLiuHao.getText().toString())
                        || StringUtil.isEmpty(tv_wuLiuName.getText().toString())
                        || StringUtil.isEmpty(et_wuLiuFeiYong.getText().toString())
                        || StringUtil.isEmpty(tv_faHuoYuan.getText().toString())) {
                    ToastUtil.showToast("物流单号,物流公司,物流费用,发货员不能为空哦!");
                } else {
                    if (isButtonClick) {
                        isButtonClick = false;
                        if (!StringUtil.isEmpty(fileName)) {
                            getHttpImageUrl(mData, type, 2);
                        } else {
                            getShenHeInfo(mData, type);
                        }
                    } else {
                        showLoadDialog();
                    }
                }
            }
        });
    }

    /**
     * description: <b>显示弹框</b><br>
     */
    public void initDialog() {
        // Builds the carrier picker dialog. It shows first, then lisnerItem fills it, then its
        // width is set to 70% of the screen.
        final Dialog mDialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_logistics_delivery, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.show();

        lisnerItem(view, mDialog);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        mDialog.getWindow().setAttributes(p); // 设置生效
    }

    /**
     * 物流公司选择弹框的列表及按钮监听
     */

    public void lisnerItem(View view, final Dialog mDialog) {
        TextView yesText = (TextView) view.findViewById(R.id.tv_ok);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_cancle);
        ListView listView = (ListView) view.findViewById(R.id.lv_dialog);
        // Builds the candidates again, separately from the count check in onCreate. The click
        // handlers below change isCheck on these same objects.
        final List<Object> removeSameList = setLogisticsName();
        final MyLogisticsDeliveryAdapter adapter = new MyLogisticsDeliveryAdapter(this, removeSameList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: only the tapped position stays checked, and the adapter then
                // redraws the marks.
                for (int i = 0; i < removeSameList.size(); i++) {
                    LogisticsD_InfoTempModle itemModle = (LogisticsD_InfoTempModle) removeSameList.get(i);
                    if (position == i) {
                        itemModle.isCheck = true;
                    } else {
                        itemModle.isCheck = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the checked candidate's id, name and phone, and empties the tracking
                // number. If nothing is checked, the dialog stays open.
                for (int i = 0; i < removeSameList.size(); i++) {
                    LogisticsD_InfoTempModle itemModle = (LogisticsD_InfoTempModle) removeSameList.get(i);
                    if (itemModle.isCheck) {
                        wuLiuId = itemModle.id;
                        tv_wuLiuName.setText(itemModle.name);
                        et_wuLiuPhone.setText(itemModle.tel);
                        et_wuLiuHao.setText("");
                        mDialog.dismiss();
                    }
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * description: <b>设置物流名称的集合</b><br>
     */
    public List<Object> setLogisticsName() {
        // Candidates come from three places, in order: checked rows with a carrier name, the
        // caller's default carrier, and the newest carrier-history entry. Duplicates are then
        // removed by ListUtils.removeSameLogistics.
        List<Object> removeSameList = new ArrayList<Object>();
        for (int i = 0; mList != null && i < mList.size(); i++) {
            LogisticsD_InfoModle mLogisticsD_InfoModle = mList.get(i);
            if (mLogisticsD_InfoModle.isCheck) {
                if (!StringUtil.isEmpty(mLogisticsD_InfoModle.freightcompanyname)) {
                    removeSameList.add(new LogisticsD_InfoTempModle(mLogisticsD_InfoModle.freightcompanyname, mLogisticsD_InfoModle.freightcompanphone, mLogisticsD_InfoModle.freightcompanyid));
                }
            }
        }
        if (!StringUtil.isEmpty(logistname)) {
            removeSameList.add(new LogisticsD_InfoTempModle(logistname, logisttel, logistid));
        }
        //获取历史搜索
        SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
        // History is stored under the user id followed by "freight_company". Only the first entry
        // of the stored list is used.
        if (!"".equals(sp.getString(mUser.userid + "freight_company"))) {
            Gson gson = new Gson();
            String string = sp.getString(mUser.userid + "freight_company");
            // Gson may return null for the stored text, so the result is checked before the first
            // element is read.
            List<LiShiSearchHistoryModle> list = gson.fromJson(string, new TypeToken<List<LiShiSearchHistoryModle>>() {
            }.getType());
            if (list != null && list.size() != 0) {
                if (!StringUtil.isEmpty(list.get(0).name)) {
                    removeSameList.add(new LogisticsD_InfoTempModle(list.get(0).name, list.get(0).tel, list.get(0).getId()));
                }
            }
        }
        return ListUtils.removeSameLogistics(removeSameList);
    }

    /**
     * description: <b>填充数据</b><br>
     *
     * @param mData
     * @return void
     */
    private void fillData(LogisticsD_InfoModle mData) {
        // A record without a carrier name falls back to the caller's default carrier, so the form
        // always starts with some carrier when one was passed.
        if (StringUtil.isEmpty(mData.freightcompanyname)) {
            wuLiuId = logistid;
            tv_wuLiuName.setText(StringUtil.parseEmpty(logistname));
            et_wuLiuPhone.setText(StringUtil.parseEmpty(logisttel));
        } else {
            wuLiuId = mData.freightcompanyid;
            tv_wuLiuName.setText(mData.freightcompanyname);
            et_wuLiuPhone.setText(mData.freightcompanphone);
        }
        // Assigned before the sender check. The branch below replaces it with the current user's
        // id when the record has no sender name.
        faHuoYuanId = mData.senduserid;
        et_wuLiuHao.setText(mData.freightcode);
        // An empty stored fee is shown as "0", so the required-field check passes without any
        // typing.
        et_wuLiuFeiYong.setText(StringUtil.isEmpty(mData.freightmoney) ? "0" : mData.freightmoney);
        str_daiShouJinEr = mData != null ? StringUtil.parseEmpty(mData.behalfamt) : "";
        tv_keDaiShou.setText("可代收:" + str_daiShouJinEr);
        et_yunFei.setText(mData.productprotectmoney);
        et_jianNums.setText(mData.packages);
        et_allZhongLiang.setText(mData.weight);

        if (StringUtil.isEmpty(mData.senduser)) {
            tv_faHuoYuan.setText(mUser.username);
            faHuoYuanId = mUser.userid;
        } else {
            tv_faHuoYuan.setText(mData.senduser);
        }
        et_remark.setText(mData.remark);
        // Loads the stored image URL and clears any local image, so a submit sends this URL unless
        // a new photo replaces it.
        MyUILUtils.displayImage(mData.freight_image, img_logistics);
        freight_image = mData.freight_image;
        bmp = null;
        fileName = "";
        // With no stored image the delete icon is hidden. With one, the add-photo row is hidden
        // instead.
        if (StringUtil.isEmpty(freight_image)) {
            img_delete.setVisibility(View.GONE);
        } else {
            rl_mianDan.setVisibility(View.GONE);
        }
        //flag为1时隐藏保存和审核操作
        if (StringUtil.isSame("1", mData.flag)) {
            ok.setVisibility(View.GONE);
            llAudit.setVisibility(View.GONE);
        }

    }

    /**
     * 模糊查询选择发货员或物流公司
     */
    private void showTopEdit(String visitaddr) {
        // Sets tag before the dialog opens, because the item handler relies on it to decide which
        // fields to fill.
        if (StringUtil.isSame(visitaddr, "salesman")) {
            tag = 17;
        } else if (StringUtil.isSame(visitaddr, "freightCompanyName")) {
            tag = 4;
        }
        super.showCustomDialog(0, "", tag, new HandleFullDialogItemClickEvent() {
            @Override
            public void setValue(String value) {
                if (mfuzzyQueryDialog != null) {
                    mfuzzyQueryDialog.dismiss();
                }
            }

            @Override
            public void itemclick(int position) {
                // mListSearch is filled by the base dialog. Rows are read by key: username and
                // userid for staff; myname, customerid, mobile and tel for carriers.
                Map<String, Object> map = mListSearch.get(position);
                if (tag == 17) {
                    tv_faHuoYuan.setText(map.get("username").toString());
                    faHuoYuanId = map.get("userid").toString();
                } else if (tag == 4) {
                    tv_wuLiuName.setText(map.get("myname").toString());
                    wuLiuName = map.get("myname").toString();
                    wuLiuId = map.get("customerid").toString();
                    // If mobile is empty, the phone is taken from tel instead. For example, mobile
                    // "" and tel "0571" shows "0571".
                    String wuTel = map.get("mobile").toString();
                    et_wuLiuPhone.setText(StringUtil.parseEmpty
                            (map.get(StringUtil.isEmpty(wuTel) ? "tel" : "mobile").toString()));
                }
                if (mfuzzyQueryDialog != null) {
                    mfuzzyQueryDialog.dismiss();
                }
            }

            @Override
            public void noValueListenener() {
            }
        });
    }

    /**
     * Carries the record, the mode and the save-or-audit choice across the upload, so the matching
     * request can follow it. Its tag field hides the activity's tag inside this class.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {
        LogisticsD_InfoModle logisticsD_InfoModle;
        int tag;
        int isSave;    //1:保存 2:审核

        public AddUserPhotoCallback(Context context,
                                    LogisticsD_InfoModle logisticsD_InfoModle, int tag, int isSave) {
            super(context);
            this.logisticsD_InfoModle = logisticsD_InfoModle;
            this.tag = tag;
            this.isSave = isSave;
        }

        @Override
        public void onRequestPrepared() {
        }

        @Override
        public void onResponseSuccess(String result) {
            // Removes the compressed temporary file and stores the response as the image URL. The
            // chosen request is then sent with that URL.
            dismissLoadDialog();
            if (file != null) {
                file.delete();
            }
            freight_image = result;
            if (isSave == 1) {
                getBaoCunInfo(logisticsD_InfoModle, tag);
            } else {
                getShenHeInfo(logisticsD_InfoModle, tag);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // Re-enables the buttons and keeps fileName, so tapping again retries the upload.
            isButtonClick = true;
            dismissLoadDialog();
            if (file != null) {
                file.delete();
            }
            dismissLoadDialog();
            ToastUtil.showmToast(LogisticsDeliveryActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * Compressed temporary file, shared between getHttpImageUrl and the upload callback that
     * deletes it.
     */
    File file;

    /**
     * Scales the image at fileName and saves it through FileHelper.saveBitmap_cos100. It then
     * sends the file as multipart form data to the upload URL, with the file name as the field
     * name. A missing user, a null file or an IOException only re-enables the buttons.
     */
    public void getHttpImageUrl(LogisticsD_InfoModle logisticsD_InfoModle, int tag, int isSave) {
        showLoadDialog("正在上传图片...");
        if (mUser != null) {
            try {
                file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(fileName));
                if (file == null) {
                    isButtonClick = true;
                    return;
                }
                ApiCaller apiCaller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext(),
                        logisticsD_InfoModle, tag, isSave));
                MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));
                entity.setFileField(file);
                entity.setFileFieldName(file.getName());
                apiCaller.call(entity, this);
            } catch (IOException e) {
                e.printStackTrace();
                isButtonClick = true;
            }
        } else {
            isButtonClick = true;
        }
    }


    /**
     * Builds the save call: user credentials, customer, the form values and the image URL, plus
     * salIds. The request goes through ApiCaller2 to the ERP URL, and GetBaoCunInfo handles the
     * reply.
     */
    public void getBaoCunInfo(LogisticsD_InfoModle mLogisticsD_InfoModle, int tag) {
        showLoadDialog();

        Paramats paramats = new Paramats("SalDeliveryAction.BatchSaveSalDelivs",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerId", customerId); //客户id
        paramats.setParameter("customerName", customerName); //客户名称
        // Values are read from the views at send time, so any edits made while an upload is
        // running are included.
        paramats.setParameter("freightCode", et_wuLiuHao.getText().toString());//物流单号(必传)
        paramats.setParameter("logisticsId", wuLiuId);//物流公司id(必传)
        paramats.setParameter("logisticsName", tv_wuLiuName.getText().toString());//物流公司名称(必传)
        paramats.setParameter("freightMoney", et_wuLiuFeiYong.getText().toString());//物流费用(必传)
        paramats.setParameter("behalfAmt", str_daiShouJinEr);//代收金额
        paramats.setParameter("productprotectMoney", et_yunFei.getText().toString());//运费
        paramats.setParameter("packages", et_jianNums.getText().toString());//件数
        paramats.setParameter("weight", et_allZhongLiang.getText().toString());//总重
        paramats.setParameter("sendUserId", faHuoYuanId);//发货员id(必传)
        paramats.setParameter("remark", et_remark.getText().toString());//备注
        paramats.setParameter("freightcompanphone", et_wuLiuPhone.getText().toString());//物流电话
        paramats.setParameter("linkmanId", "");//联系人id
        // Holds the freshly uploaded URL, the record's existing URL, or an empty string when there
        // is no image.
        paramats.setParameter("freight_image", freight_image);//面单图片网址
        // Any type other than 2 (edit) sends every checked row. Type 2 sends only the single row
        // being edited. Each entry is a JSON string built from id, docno and sdid.
        if (tag != 2) {
            for (int i = 0; mList != null && i < mList.size(); i++) {
                LogisticsD_InfoModle logisticsD_InfoModle = mList.get(i);
                if (logisticsD_InfoModle.isCheck) {
                    LogisticsParamt paramt = new LogisticsParamt(logisticsD_InfoModle.id,
                            logisticsD_InfoModle.docno, logisticsD_InfoModle.sdid);  //salid, docno, sdid
                    String strjson = new Gson().toJson(paramt);
                    list.add(strjson);
                }
            }
        } else {
            LogisticsParamt paramt = new LogisticsParamt(mLogisticsD_InfoModle.id,
                    mLogisticsD_InfoModle.docno, mLogisticsD_InfoModle.sdid);
            String strjson = new Gson().toJson(paramt);
            list.add(strjson);
        }
        // JSONArray wraps each entry as a string. Two checked rows therefore give an array of two
        // quoted JSON texts, not two nested objects.
        paramats.setParameter("salIds", new JSONArray(list).toString());//物流发运单中的销售单据
        new ApiCaller2(new GetBaoCunInfo(this)).entrace(Constant.getErpUrl(LogisticsDeliveryActivity.this),
                paramats, this, false);
    }


    /**
     * Same parameters as the save call, but with the audit action and GetShenHeInfo as the reply
     * handler.
     */
    public void getShenHeInfo(LogisticsD_InfoModle mLogisticsD_InfoModle, int tag) {
        showLoadDialog();

        Paramats paramats = new Paramats("SalDeliveryAction.BatchAuditSalDelivs",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerId", customerId); //客户id
        paramats.setParameter("customerName", customerName); //客户名称
        paramats.setParameter("freightCode", et_wuLiuHao.getText().toString());//物流单号(必传)
        paramats.setParameter("logisticsId", wuLiuId);//物流公司id(必传)
        paramats.setParameter("logisticsName", tv_wuLiuName.getText().toString());//物流公司名称(必传)
        paramats.setParameter("freightMoney", et_wuLiuFeiYong.getText().toString());//物流费用(必传)
        // As in save, the amount comes from str_daiShouJinEr, not from the edit field.
        paramats.setParameter("behalfAmt", str_daiShouJinEr);//代收金额
        paramats.setParameter("productprotectMoney", et_yunFei.getText().toString());//运费
        paramats.setParameter("packages", et_jianNums.getText().toString());//件数
        paramats.setParameter("weight", et_allZhongLiang.getText().toString());//总重
        paramats.setParameter("sendUserId", faHuoYuanId);//发货员id(必传)
        paramats.setParameter("remark", et_remark.getText().toString());//备注
        paramats.setParameter("freightcompanphone", et_wuLiuPhone.getText().toString());//物流电话
        paramats.setParameter("linkmanId", "");//联系人id
        paramats.setParameter("freight_image", freight_image);//面单图片网址
        // Same selection rule as in save: all checked rows for any type other than 2, otherwise
        // the edited row only.
        if (tag != 2) {
            for (int i = 0; mList != null && i < mList.size(); i++) {
                LogisticsD_InfoModle logisticsD_InfoModle = mList.get(i);
                if (logisticsD_InfoModle.isCheck) {
                    LogisticsParamt paramt = new LogisticsParamt(logisticsD_InfoModle.id,
                            logisticsD_InfoModle.docno, logisticsD_InfoModle.sdid);  //salid, docno, sdid
                    String strjson = new Gson().toJson(paramt);
                    list.add(strjson);
                }
            }
        } else {
            LogisticsParamt paramt = new LogisticsParamt(mLogisticsD_InfoModle.id,
                    mLogisticsD_InfoModle.docno, mLogisticsD_InfoModle.sdid);
            String strjson = new Gson().toJson(paramt);
            list.add(strjson);
        }
        // Because list is shared, anything left from an earlier successful build would be sent
        // again. The failure callbacks clear it.
        paramats.setParameter("salIds", new JSONArray(list).toString());//物流发运单中的销售单据
        new ApiCaller2(new GetShenHeInfo(this)).entrace(Constant.getErpUrl(LogisticsDeliveryActivity.this),
                paramats, this, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below needs RESULT_OK, so a cancelled child activity changes nothing.
        if ((requestCode == 199) && (resultCode == RESULT_OK)) {
            String productId = data.getStringExtra("productId");//扫描结果

            if (productId != null) {
                et_wuLiuHao.setText("");
                et_wuLiuHao.setText(productId);
            } else {
                Toast.makeText(LogisticsDeliveryActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if ((requestCode == 3) && (resultCode == RESULT_OK)) {
            // Request 3 returns a carrier from history: its name, id and phone fill the form, and
            // an empty phone becomes an empty field.
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            tv_wuLiuName.setText(historyModle.getName());
            wuLiuName = historyModle.getName();
            wuLiuId = historyModle.getId();
            et_wuLiuPhone.setText(StringUtil.parseEmpty(historyModle.tel));
        } else if ((requestCode == 4) && (resultCode == RESULT_OK)) {
            // Request 4 returns a staff member. Only the name and id are used.
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            tv_faHuoYuan.setText(historyModle.getName());
            faHuoYuanId = historyModle.getId();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            //1：代表的是从拍照获取图片那里过来的，
            if (photoFile == null) {
                // Rebuilds the same fixed camera path when the field is null, so the captured file
                // can still be found.
                photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/" + "a" + ".jpg");
            }
            fileName = photoFile.getPath();
            // Choosing a new local image discards the remote URL, so the later upload result
            // becomes the only image sent.
            if (!StringUtil.isEmpty(freight_image)) {
                MyUILUtils.displayImage("", img_logistics);
                freight_image = "";
            }
            try {
                // The scaled bitmap is kept for the preview. If it cannot be read, fileName stays
                // set but the preview and visibility do not change.
                bmp = ImageUtil.revitionImageSize(fileName);
                img_logistics.setImageBitmap(bmp);
                img_delete.setVisibility(View.VISIBLE);
                rl_mianDan.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            // The file path is resolved by API level. Older versions use getAbsolutePath, newer
            // ones inspect document and content URIs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String str = getAbsolutePath(uri, data);
                if (str != null) {
                    fileName = str;
                }
            } else {
                //4.4以上进行处理
                if (DocumentsContract.isDocumentUri(this, uri)) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    if (TextUtils.equals(uri.getAuthority(), "com.android.providers.media.documents")) {
                        // The media document id has the form type:number. For example, "image:42"
                        // becomes the query "_id=42" against the external images table.
                        String id = documentId.split(":")[1];
                        String whereClause = "_id=" + id;
                        String path = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, whereClause);
                        if (path != null) {
                            fileName = path;
                        }
                    } else if (TextUtils.equals(uri.getAuthority(), "com.android.providers.downloads.documents")) {
                        try {
                            // The downloads provider's id must parse as a long. Otherwise the
                            // exception is caught and fileName keeps its previous value.
                            Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                            String path = getImagePath(contentUri, null);
                            if (path != null) {
                                fileName = path;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    //如果是普通的Uri，直接使用普通的方法来处理即可
                    String path = getImagePath(uri, null);
                    if (path != null) {
                        fileName = path;
                    }
                }
            }
            // The same image-state steps as the camera branch, applied to the path resolved above.
            if (!StringUtil.isEmpty(freight_image)) {
                MyUILUtils.displayImage("", img_logistics);
                freight_image = "";
            }
            try {
                bmp = ImageUtil.revitionImageSize(fileName);
                img_logistics.setImageBitmap(bmp);
                img_delete.setVisibility(View.VISIBLE);
                rl_mianDan.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param uri
     * @param data
     * @Description [4.4以下获取绝对路径]
     */
    public String getAbsolutePath(final Uri uri, Intent data) {
        // Returns null for a null URI. A file URI or one without a scheme gives its path, and a
        // content URI gives the first row's DATA column.
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data_ = null;
        if (scheme == null) {
            data_ = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data_ = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri,
                    new String[]{ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ImageColumns.DATA);
                    if (index > -1) {
                        data_ = cursor.getString(index);
                    }
                }
                cursor.close();
            } else {

                // When the resolver returns no cursor, the path part of the returned URI is used
                // as is.
                data_ = data.getData().getPath();
            }
        }
        return data_;
    }

    public String getImagePath(Uri uri, String selection) {
        // Queries the given URI with an optional filter. It returns the DATA column of the first
        // row, or null when there is no cursor or no rows.
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Handles the save reply. Success records an analytics event under two services, re-enables
     * the buttons and returns RESULT_OK with the original Intent before closing.
     */
    private class GetBaoCunInfo extends DefaultHttpCallback {

        public GetBaoCunInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            MobclickAgent.onEvent(LogisticsDeliveryActivity.this, "logistics_save",
                    UmengparameterUtils.setParameter());
            StatService.onEvent(LogisticsDeliveryActivity.this, "logistics_save", "logistics_save",
                    1, UmengparameterUtils.setParameter());
            isButtonClick = true;
            dismissLoadDialog();
            ToastUtil.showToast("保存成功");
            setResult(RESULT_OK, getIntent());
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            // Shows the server's Message when the body parses and the message is not empty.
            // Otherwise it shows the generic server error text.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);     //解析
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(LogisticsDeliveryActivity.this, person.Message);
            } else {
                ToastUtil.showToast(LogisticsDeliveryActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
            // Clears the accumulated row strings so a retried save does not send them twice.
            list.clear();
        }
    }

    /**
     * Handles the audit reply the same way as save, under the audit event name and with its own
     * success text.
     */
    private class GetShenHeInfo extends DefaultHttpCallback {

        public GetShenHeInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            MobclickAgent.onEvent(LogisticsDeliveryActivity.this, "logistics_audit",
                    UmengparameterUtils.setParameter());
            StatService.onEvent(LogisticsDeliveryActivity.this, "logistics_audit", "logistics_audit",
                    1, UmengparameterUtils.setParameter());
            isButtonClick = true;
            dismissLoadDialog();
            ToastUtil.showToast("审核成功");
            setResult(RESULT_OK, getIntent());
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);     //解析
            // Unlike the save handler, any parsed reply shows its Message, even an empty one.
            if (person != null) {
                ToastUtil.showToast(LogisticsDeliveryActivity.this, person.Message);
            } else {
                ToastUtil.showToast(LogisticsDeliveryActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
            // Clears the accumulated row strings for the same reason as in the save failure path.
            list.clear();
        }
    }
}
