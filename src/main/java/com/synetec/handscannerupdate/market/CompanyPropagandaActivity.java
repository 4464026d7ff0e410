/*
 * Lets a supplier edit three promotional image slots and store them on the server, each slot
 * holding an image, an on/off switch and a link target. On start, mData is restored from saved
 * state or fetched by loadData, padded to three entries and drawn by fillData. Every later edit
 * writes into mData at the index held in the shared field position, which each click handler sets
 * before it opens a dialog or another screen. Images come from the camera or gallery and go to a
 * crop screen unless they are already 3:1. submit swaps local image paths for the URLs returned by
 * the upload, and save then posts the slots that have images. The preview labels open a shop page
 * whose address is fetched once and then cached in the app context.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.DialogListAdapter;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Parametere;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ClipPictureActivity;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UploadImageUtil;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.first.model.GetAppImgInfo;
import com.synetec.handscannerupdate.mymodle.PartsBean;
import com.synetec.wmsboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 企业宣传
 */
public class CompanyPropagandaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each row on screen is a set of switch, image, link label, delete icon and preview label; the
     * first, second and third sets belong to mData indexes 0, 1 and 2.
     */
    private ToggleButton tgbtn_first;
    private ImageView iv_first;
    private TextView tv_url_address_first;
    private ImageView iv_delete_first;
    private ToggleButton tgbtn_second;
    private ImageView iv_second;
    private TextView tv_url_address_second;
    private ImageView iv_delete_second;
    private ToggleButton tgbtn_third;
    private ImageView iv_third;
    private TextView tv_url_address_third;
    private ImageView iv_delete_third;
    private TextView tv_preview_first;
    private TextView tv_preview_second;
    private TextView tv_preview_third;
    private TextView tv_popularize_code;
    /**
     * Both list dialogs are built on first use and reused afterwards; their click handlers read
     * the shared position field at click time, not when the dialog was built.
     */
    private Dialog mPhotoDialog;
    /**
     * Order matters: showPhotoSelect starts the camera for row 0 and the gallery for row 1.
     */
    private ArrayList<String> mPhotoData;
    /**
     * Order matters: showUrlTypeDialog handles choices by row index, and fillData reuses entries
     * 0, 1 and 3 as the labels for link types 1, 2 and 4.
     */
    private ArrayList<String> mTypeData;
    private Dialog mTypeDialog;
    /**
     * One record per slot, in display order. After loading it holds at least three entries, and
     * only indexes 0 to 2 are bound to rows. It is kept across recreation through
     * onSaveInstanceState.
     */
    private ArrayList<GetAppImgInfo> mData;
    String cariodPath = null;//裁剪后图片路径
    /**
     * Kept in a field because the camera result arrives later in onActivityResult. The file is
     * deleted once a crop of it succeeds.
     */
    String takePhotoPathStr = null;//拍照后图片路径
    private EditText et_url_content;
    private Dialog urlDialog;

    public static final String REGEX_URL = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
    /**
     * Shared slot index. It must be set before showPhotoSelect, showUrlTypeDialog, showUrlDialog
     * or the product search, because their callbacks and onActivityResult all write to
     * mData.get(position). fillData also overwrites it.
     */
    private int position;//position（0左，1中，2右）
    private static final String DATA_KEY = "DATA_KEY";
    private UploadImageUtil uploadImageUtil;
    /**
     * Set to false while a submit is in flight, so a second tap on save only shows the loading
     * dialog. It is set back to true on failure and in onRequestPrepared of both the upload and
     * the save request.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_propaganda);
        uploadImageUtil = new UploadImageUtil(this);
        // initView must run before the restore below, because it replaces mData with an empty list
        // and would wipe restored slots if it ran afterwards.
        initView();
        if (savedInstanceState != null) {
            mData = (ArrayList<GetAppImgInfo>) savedInstanceState.getSerializable(DATA_KEY);
        }
        // A missing or empty restored list starts a fresh load; fillData is then called from the
        // load callbacks instead of here.
        if (mData == null || mData.size() == 0) {
            mData = new ArrayList<>();
            loadData();//加载数据
        } else {
            fillData();//填充布局
        }
        if(mUser != null){
            // The popularize-code label shows the signed-in user's company ID.
            tv_popularize_code.setText(StringUtil.parseEmpty(mUser.xpartscompanyid));
        }
    }

    /**
     * Binds the rows, wires every clickable view to onClick and builds the option lists used by
     * the two list dialogs. It ends by resetting mData, which onCreate relies on when it restores
     * saved state afterwards.
     */
    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("企业宣传");
        View back = findViewById(R.id.rl_back);
        back.setOnClickListener(this);
        // The shared title bar's search area is hidden on this screen.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.tv_save).setOnClickListener(this);
        tv_popularize_code = (TextView) findViewById(R.id.tv_popularize_code);

        tgbtn_first = (ToggleButton) findViewById(R.id.tgbtn_first);
        iv_first = (ImageView) findViewById(R.id.iv_first);
        tv_url_address_first = (TextView) findViewById(R.id.tv_url_address_first);
        iv_delete_first = (ImageView) findViewById(R.id.iv_delete_first);
        iv_first.setOnClickListener(this);
        tv_url_address_first.setOnClickListener(this);
        iv_delete_first.setOnClickListener(this);

        tgbtn_second = (ToggleButton) findViewById(R.id.tgbtn_second);
        iv_second = (ImageView) findViewById(R.id.iv_second);
        tv_url_address_second = (TextView) findViewById(R.id.tv_url_address_second);
        iv_delete_second = (ImageView) findViewById(R.id.iv_delete_second);
        iv_second.setOnClickListener(this);
        tv_url_address_second.setOnClickListener(this);
        iv_delete_second.setOnClickListener(this);

        tgbtn_third = (ToggleButton) findViewById(R.id.tgbtn_third);
        iv_third = (ImageView) findViewById(R.id.iv_third);
        tv_url_address_third = (TextView) findViewById(R.id.tv_url_address_third);
        iv_delete_third = (ImageView) findViewById(R.id.iv_delete_third);
        iv_third.setOnClickListener(this);
        tv_url_address_third.setOnClickListener(this);
        iv_delete_third.setOnClickListener(this);

        tv_preview_first = (TextView) findViewById(R.id.tv_preview_first);
        tv_preview_second = (TextView) findViewById(R.id.tv_preview_second);
        tv_preview_third = (TextView) findViewById(R.id.tv_preview_third);
        tv_preview_first.setOnClickListener(this);
        tv_preview_second.setOnClickListener(this);
        tv_preview_third.setOnClickListener(this);

        mTypeData = new ArrayList<>();
        mTypeData.add("云店铺首页");
        mTypeData.add("云店铺商品列表");
        mTypeData.add("云店铺指定商品");
        mTypeData.add("易企秀宣传");
        mTypeData.add("其他网址");

        mPhotoData = new ArrayList<>();
        mPhotoData.add("相机拍照");
        mPhotoData.add("从手机相册选择");
        mData = new ArrayList<>();
    }

    /**
     * Fetches the company's stored slot records through ApiCaller2. Success and failure both pad
     * mData to three entries before fillData, so the screen always has three slots to edit, even
     * when the server returns nothing.
     */
    private void loadData() {
        showLoadDialog("加载中...");
        // Passing state -1 in the query below is a value the server interprets; it is sent
        // unchanged.
        Paramats paramats = new Paramats("AppImageAction.GetSerAppImgInfo", mUser.rentid);
        paramats.setParameter("companyId", mUser.xpartscompanyid);//	供应商ID
        paramats.setParameter("state", -1);// 图片状态
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {
                ReturnValue temp = (ReturnValue) MyGsonUtils.parseJSON(result, ReturnValue.class);
                ArrayList<GetAppImgInfo> temp1 = (ArrayList<GetAppImgInfo>) temp.getPersons("table", GetAppImgInfo.class);
                if (temp1 != null) {
                    for (int i = 0; i < temp1.size(); i++) {
                        // Records whose companyid is "0" are dropped. The rest are appended in
                        // server order, and that order decides which row each record fills.
                        if (!StringUtil.isSame("0", temp1.get(i).companyid)) {//去掉companyID为0的数据
                            mData.add(temp1.get(i));
                        }
                    }
                }
                // Adds placeholder records until there are three. A reply with two kept records
                // gets one placeholder; a reply with four or more gets none, and the extras are
                // never shown.
                for (; mData.size() < 3; ) {
                    mData.add(new GetAppImgInfo(mUser != null ? mUser.xpartscompanyid : "", "1", 1,"0"));
                }
                fillData();
                dismissLoadDialog();
            }

            @Override
            public void onResponseFailed(String error) {
                // The error body is parsed as a ReturnValue; if parsing yields null, no toast is
                // shown.
                ReturnValue temp = (ReturnValue) MyGsonUtils.parseJSON(error, ReturnValue.class);
                dismissLoadDialog();
                if (temp != null && temp.State != 0) {
                    ToastUtil.showToast(StringUtil.parseEmpty(temp.Message));
                }
                // Every failure still pads to three slots. A reply other than State 0 also shows
                // its message.
                for (; mData.size() < 3; ) {
                    mData.add(new GetAppImgInfo(mUser != null ? mUser.xpartscompanyid : "", "1", 1,"0"));
                }
                fillData();
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * Draws mData onto the three rows: it sets the switches, the link label with its delete icon,
     * the preview label and the image for each slot.
     */
    private void fillData() {
        // All switches are cleared first, so only slots whose state is 0 end up checked.
        tgbtn_first.setChecked(false);
        tgbtn_second.setChecked(false);
        tgbtn_third.setChecked(false);
        // Entries past index 2 match no switch case, and setUrlText ignores a position above 2, so
        // only the first three records reach the screen.
        for (int i = 0; i < mData.size(); i++) {//填充开关状态
            if (mData.get(i).state == 0) {
                switch (i) {
                    case 0:
                        tgbtn_first.setChecked(true);
                        break;
                    case 1:
                        tgbtn_second.setChecked(true);
                        break;
                    case 2:
                        tgbtn_third.setChecked(true);
                        break;
                }
            }
            // position is set to i because setUrlText writes to the row at position. This leaves
            // position at the last slot that has a link type.
            if(!StringUtil.isEmpty(mData.get(i).linktype)){
                position = i;
                // Link type codes: 0 shows the custom URL itself, 1 and 2 show a shop page label,
                // 3 shows "商品[code]" for a chosen product, and 4 shows the fourth type label and
                // makes that row's preview visible. Any other number leaves the row's label
                // unchanged.
                switch (Integer.valueOf(mData.get(i).linktype)) {
                    case 0:
                        setUrlText(StringUtil.parseEmpty(mData.get(i).linkurl));
                        break;
                    case 1:
                        setUrlText(mTypeData.get(0));
                        break;
                    case 2:
                        setUrlText(mTypeData.get(1));
                        break;
                    case 3:
                        setUrlText("商品["+StringUtil.parseEmpty(mData.get(i).prodcode)+"]");
                        break;
                    case 4:
                        setUrlText(mTypeData.get(3));
                        switch (i) {
                            case 0:
                                //第一张显示预览
                                tv_preview_first.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                tv_preview_second.setVisibility(View.VISIBLE);
                                break;
                            default:
                                tv_preview_third.setVisibility(View.VISIBLE);
                                break;
                        }
                        break;
                }
            }
            if(!StringUtil.isEmpty(mData.get(i).imageurl)){
                switch (i) {
                    case 0:
                        if(!mData.get(i).imageurl.contains("http")){
                            MyUILUtils.displayImage("file://"+mData.get(i).imageurl,iv_first);
                        }else{
                            MyUILUtils.displayImage(mData.get(i).imageurl,iv_first);
                        }
                        break;
                    case 1:
                        if(!mData.get(i).imageurl.contains("http")){
                            MyUILUtils.displayImage("file://"+mData.get(i).imageurl,iv_second);
                        }else{
                            MyUILUtils.displayImage(mData.get(i).imageurl,iv_second);
                        }
                        break;
                    case 2:
                        if(!mData.get(i).imageurl.contains("http")){
                            MyUILUtils.displayImage("file://"+mData.get(i).imageurl,iv_third);
                        }else{
                            MyUILUtils.displayImage(mData.get(i).imageurl,iv_third);
                        }
                        break;
                }
            }
        }

        // The listener is attached only after the switches are set, so the setChecked calls above
        // do not write state back into mData.
        tgbtn_first.setOnCheckedChangeListener(OnCheckedChangeListener);
        tgbtn_second.setOnCheckedChangeListener(OnCheckedChangeListener);
        tgbtn_third.setOnCheckedChangeListener(OnCheckedChangeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_preview_first://预览item1
            case R.id.tv_preview_second:
            case R.id.tv_preview_third:
                // All three preview labels lead to the same company page, whatever their row.
                getCompanyInfoById();
                break;
            case R.id.tv_save://保存
                // Save proceeds only if at least one slot has an image; slots without one are also
                // left out of the posted JSON in save.
                ArrayList<GetAppImgInfo> temp = new ArrayList<>();
                for(int i =0;i<mData.size();i++){
                    if(!StringUtil.isEmpty(mData.get(i).imageurl)){
                        temp.add(mData.get(i));//有图片的添加到数据源
                    }
                }
                if (temp.size() > 0) {
                    // The first tap starts submit and locks the button. Taps while it is locked
                    // only bring the loading dialog back.
                    if(isButtonClick){
                        isButtonClick = false;
                        submit();
                    }else{
                        showLoadDialog();
                    }
                } else {
                    ToastUtil.showToast("请先选择或者拍摄图片");
                }
                break;
            case R.id.iv_first://选择或拍照
                position = 0;
                showPhotoSelect();
                break;
            case R.id.iv_second://选择或拍照
                position = 1;
                showPhotoSelect();
                break;
            case R.id.iv_third://选择或拍照
                position = 2;
                showPhotoSelect();
                break;
            case R.id.tv_url_address_first://选择跳转类型
                position = 0;
                showUrlTypeDialog();
                break;
            case R.id.tv_url_address_second://选择跳转类型
                position = 1;
                showUrlTypeDialog();
                break;
            case R.id.tv_url_address_third://选择跳转类型
                position = 2;
                showUrlTypeDialog();
                break;
            case R.id.iv_delete_first://删除跳转类型
                tv_url_address_first.setText("");
                iv_delete_first.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_second://删除跳转类型
                tv_url_address_second.setText("");
                iv_delete_second.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_third://删除跳转类型
                tv_url_address_third.setText("");
                iv_delete_third.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示跳转类型列表
     */
    private void showUrlTypeDialog() {
        if (mTypeDialog == null) {
            mTypeDialog = MyDialog.getListDialog(this, new DialogListAdapter(this, mTypeData), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Rows 0, 1 and 3 clear the product fields and link URL and set linktype to
                    // "1", "2" or "4". Row 2 opens the product search with request code 6 and
                    // finishes in onActivityResult. Row 4 opens the custom URL dialog. The preview
                    // label is shown only for type "4".
                    switch (position) {
                        case 0:
                            mData.get(CompanyPropagandaActivity.this.position).prodcode = "";
                            mData.get(CompanyPropagandaActivity.this.position).prodname = "";
                            mData.get(CompanyPropagandaActivity.this.position).productid = "";
                            mData.get(CompanyPropagandaActivity.this.position).linktype = "1";//云店铺首页
                            mData.get(CompanyPropagandaActivity.this.position).linkurl = "";
                            switch (CompanyPropagandaActivity.this.position) {
                            case 0:
                                tv_preview_first.setVisibility(View.GONE);
                                break;
                            case 1:
                                tv_preview_second.setVisibility(View.GONE);
                                break;
                            default:
                                tv_preview_third.setVisibility(View.GONE);
                                break;
                            }
                            // Here position is the list row, so the label becomes the text of the
                            // chosen type.
                            setUrlText(mTypeData.get(position));
                            break;
                        case 1:
                            mData.get(CompanyPropagandaActivity.this.position).prodcode = "";
                            mData.get(CompanyPropagandaActivity.this.position).prodname = "";
                            mData.get(CompanyPropagandaActivity.this.position).productid = "";
                            mData.get(CompanyPropagandaActivity.this.position).linktype = "2";//云店铺商品列表
                            mData.get(CompanyPropagandaActivity.this.position).linkurl = "";
                            switch (CompanyPropagandaActivity.this.position) {
                            case 0:
                                tv_preview_first.setVisibility(View.GONE);
                                break;
                            case 1:
                                tv_preview_second.setVisibility(View.GONE);
                                break;
                            default:
                                tv_preview_third.setVisibility(View.GONE);
                                break;
                            }
                            setUrlText(mTypeData.get(position));
                            break;
                        case 2:
                            Intent intent = new Intent(CompanyPropagandaActivity.this, AllStatisticsSearchActivity.class);
                            intent.putExtra("pag", "14_1");
                            startActivityForResult(intent, 6);
                            break;
                        case 3:
                            mData.get(CompanyPropagandaActivity.this.position).prodcode = "";
                            mData.get(CompanyPropagandaActivity.this.position).prodname = "";
                            mData.get(CompanyPropagandaActivity.this.position).productid = "";
                            mData.get(CompanyPropagandaActivity.this.position).linktype = "4";//易企秀宣传
                            mData.get(CompanyPropagandaActivity.this.position).linkurl = "";
                            switch (CompanyPropagandaActivity.this.position) {
                                case 0:
                                    //第一张显示预览
                                    tv_preview_first.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    tv_preview_second.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    tv_preview_third.setVisibility(View.VISIBLE);
                                    break;
                            }
                            setUrlText(mTypeData.get(position));
                            break;
                        case 4:
                            showUrlDialog();
                            break;
                    }
                    // The dialog closes after every choice, including rows 2 and 4, which continue
                    // in another screen or dialog.
                    if (mTypeDialog != null && mTypeDialog.isShowing() && !isFinishing()) {
                        mTypeDialog.dismiss();
                    }
                }
            });
        }
        if (mTypeDialog != null && !mTypeDialog.isShowing() && !isFinishing()) {
            mTypeDialog.show();
        }
    }

    /**
     * 显示相册选择列表
     */
    private void showPhotoSelect() {
        if (mPhotoDialog == null) {
            mPhotoDialog = MyDialog.getListDialog(this, new DialogListAdapter(this, mPhotoData), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position == 0) {
                        // The name is based on the current time in milliseconds, so each photo
                        // gets its own file name.
                        String takePhotoPathName = "img_" + System.currentTimeMillis() + ".jpg";
                        takePhotoPathStr = ImageUtil.takePhoto(CompanyPropagandaActivity.this, takePhotoPathName);
                    } else if (position == 1) {
                        ImageUtil.choosePhoto(CompanyPropagandaActivity.this);
                    }
                    if (mPhotoDialog != null && mPhotoDialog.isShowing() && !isFinishing()) {
                        mPhotoDialog.dismiss();
                    }
                }
            });
        }
        if (mPhotoDialog != null && !mPhotoDialog.isShowing() && !isFinishing()) {
            mPhotoDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, including a cancelled crop or search, is dropped here before
        // the switch.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0://拍照
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    // A photo that is not already 3:1 goes to the crop screen with request code 3;
                    // otherwise it is used directly.
                    if (!sizeIsOk(takePhotoPathStr)) {
                        Intent intent = new Intent(this, ClipPictureActivity.class);
                        intent.putExtra("path", takePhotoPathStr);
                        double temp = 1.0;
                        // The division is done in double to get about 0.333; an int division 1 / 3
                        // would give 0.
                        double clipRatio = temp / 3;
                        intent.putExtra("clipRatio", clipRatio);
                        startActivityForResult(intent, 3);
                    } else {
                        setImage(takePhotoPathStr);
                    }
                }
                break;
            case 1: //相册
                if (data != null) {
                    // The picked Uri is converted to a file path. An empty Uri or an empty path
                    // ends handling without changing the slot.
                    Uri uri = data.getData();
                    if (StringUtil.isEmpty(uri)) {
                        return;
                    }
                    String pickPathStr = ImageUtil.uriConverToPath(getApplicationContext(), uri);//转换成路径
                    if (StringUtil.isEmpty(pickPathStr)) {
                        return;
                    }
                    if (!sizeIsOk(pickPathStr)) {
                        Intent intent = new Intent(this, ClipPictureActivity.class);
                        intent.putExtra("path", pickPathStr);
                        double temp = 1.0;
                        double clipRatio = temp / 3;
                        intent.putExtra("clipRatio", clipRatio);
                        startActivityForResult(intent, 3);
                    } else {
                        setImage(pickPathStr);
                    }
                }
                break;
            case 3: //剪切后
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (data != null) {
                    // The crop screen returns the path of a new file. Since the crop replaces the
                    // camera original, that original is deleted before the cropped image is set.
                    cariodPath = data.getStringExtra("path");
                    if (StringUtil.isEmpty(cariodPath)) {
                        return;
                    }
                    if (!StringUtil.isEmpty(takePhotoPathStr)) {
                        FileHelper.deleteFile(takePhotoPathStr);
                    }
                    setImage(cariodPath);
                }
                break;
            case 6:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (data != null) {
                    // A product returned from the search turns the slot into link type "3": its
                    // code, name and product ID are copied, the URL is cleared and the preview is
                    // hidden.
                    PartsBean serializableExtra = (PartsBean) data.getSerializableExtra("part_data");
                    if(serializableExtra != null){
                        mData.get(position).linktype = "3";//云店铺指定商品
                        mData.get(position).prodcode = serializableExtra.code;
                        mData.get(position).prodname = serializableExtra.name;
                        mData.get(position).productid = serializableExtra.prodid;
                        setUrlText("商品["+serializableExtra.code+"]");
                        mData.get(position).linkurl = "";
                        switch (position) {
                            case 0:
                                tv_preview_first.setVisibility(View.GONE);
                                break;
                            case 1:
                                tv_preview_second.setVisibility(View.GONE);
                                break;
                            default:
                                tv_preview_third.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * inJustDecodeBounds reads only the image size, without loading pixels. The result is true
     * when width / 3 in int division equals height. For example, 1500x500 gives 500 == 500, true;
     * 1502x500 also gives 500, true; and 1000x500 gives 333, false, so that image is cropped.
     */
    private boolean sizeIsOk(String takePhotoPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(takePhotoPath, opt);
        int bmpWidth = opt.outWidth / 3;
        int bmpheight = opt.outHeight;
        if (bmpWidth == bmpheight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the path in the slot at position and shows it in that row. A position above 2 stores
     * the path but displays nothing.
     */
    private void setImage(String takePhotoPath) {
        mData.get(position).imageurl = takePhotoPath;
        switch (position) {
            case 0:
                MyUILUtils.displayImage("file://"+takePhotoPath,iv_first);
                break;
            case 1:
                MyUILUtils.displayImage("file://"+takePhotoPath,iv_second);
                break;
            case 2:
                MyUILUtils.displayImage("file://"+takePhotoPath,iv_third);
                break;
        }
    }

    /**
     * Only positions 0 to 2 have rows; any other value changes nothing.
     */
    private void setUrlText(String content) {//显示跳转内容并显示删除按钮
        switch (position) {
            case 0:
                tv_url_address_first.setText(content);
                iv_delete_first.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_url_address_second.setText(content);
                iv_delete_second.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_url_address_third.setText(content);
                iv_delete_third.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Shared by all three switches. Checked writes state 0 and unchecked writes state 1, matching
     * fillData, which shows state 0 as checked. It needs mData to hold at least three entries.
     */
    private CompoundButton.OnCheckedChangeListener OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
            switch (compoundButton.getId()) {
                case R.id.tgbtn_first:
                    if (isCheck) {
                        mData.get(0).state = 0;
                    }else{
                        mData.get(0).state = 1;
                    }
                    break;
                case R.id.tgbtn_second:
                    if (isCheck) {
                        mData.get(1).state = 0;
                    }else{
                        mData.get(1).state = 1;
                    }
                    break;
                case R.id.tgbtn_third:
                    if (isCheck) {
                        mData.get(2).state = 0;
                    }else{
                        mData.get(2).state = 1;
                    }
                    break;
            }
        }
    };

    /**
     * 展示链接地址dialog
     */
    private void showUrlDialog() {
        if (urlDialog == null) {
            urlDialog = new Dialog(this, R.style.custom_dialog);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_company_url, null);
            et_url_content = (EditText) inflate.findViewById(R.id.et_url_content);
            inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text or text that fails REGEX_URL only shows a toast and keeps the
                    // dialog open. Valid text sets the slot to linktype "0" with that URL, clears
                    // the product fields, hides the preview and closes the dialog.
                    String text = et_url_content.getText().toString();
                    if (StringUtil.isEmpty(text)) {
                        ToastUtil.showToast("网址不能为空！");
                    } else if (!Pattern.matches(REGEX_URL, text)) {
                        ToastUtil.showToast("网址格式不正确！");
                    } else {
                        mData.get(position).prodcode = "";
                        mData.get(position).prodname = "";
                        mData.get(position).productid = "";
                        mData.get(position).linktype = "0";//其他网址
                        mData.get(position).linkurl = text;
                        switch (position) {
                        case 0:
                            tv_preview_first.setVisibility(View.GONE);
                            break;
                        case 1:
                            tv_preview_second.setVisibility(View.GONE);
                            break;
                        default:
                            tv_preview_third.setVisibility(View.GONE);
                            break;
                        }
                        setUrlText(text);
                        if (urlDialog != null && urlDialog.isShowing() && !isFinishing()) {
                            urlDialog.dismiss();
                        }
                    }
                }
            });
            inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (urlDialog != null && urlDialog.isShowing() && !isFinishing()) {
                        urlDialog.dismiss();
                    }
                }
            });
            urlDialog.setContentView(inflate);
            urlDialog.setCancelable(false);
        }
        // The edit box is refilled on every show: with the slot's saved URL if the slot is already
        // type "0", otherwise with empty text.
        if(mData.get(position).linktype != null && "0".equals(mData.get(position).linktype.trim())){
            et_url_content.setText(StringUtil.parseEmpty(mData.get(position).linkurl));
        }else{
            et_url_content.setText("");
        }
        if (urlDialog != null && !urlDialog.isShowing() && !isFinishing()) {
            urlDialog.show();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        showLoadDialog("上传图片中。。。");
        ArrayList<Parametere> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            // A slot counts as local when its image path is non-empty and has no "http". It is
            // sent under the key "fileName_" plus its slot index.
            if (!StringUtil.isEmpty(mData.get(i).imageurl) && !mData.get(i).imageurl.contains("http")){
                File file = new File(mData.get(i).imageurl);
                list.add(new Parametere("fileName_" + i, file.getAbsolutePath()));
            }
        }
        if (list.size() > 0) {
            new ApiCaller(new OnHttpListener() {
                @Override
                public void onResponseSuccess(String result) {
                    // The reply is read as comma-separated URLs in the same order as the local
                    // slots. For example, if slots 0 and 2 are local and the reply is "u0,u2",
                    // slot 0 gets u0 and slot 2 gets u2, while slot 1 keeps its URL. Extra URLs
                    // are ignored; if there are too few, the later local slots keep their paths.
                    String[] split = result.split(",");
                    for (int i = 0, isHas = 0; split != null && isHas < split.length &&i<mData.size(); i++) {
                        if (!StringUtil.isEmpty(mData.get(i).imageurl) && !mData.get(i).imageurl.contains("http")) {
                            if (isHas < split.length) {
                                mData.get(i).imageurl = split[isHas];
                                isHas++;
                            }
                        }
                    }
                    // save runs only after the paths have been replaced, so the posted JSON
                    // carries server URLs for the uploaded images.
                    save();
                }

                @Override
                public void onResponseFailed(String error) {
                    isButtonClick = true;
                    dismissLoadDialog();
                    ToastUtil.showToast("图片上传失败，请稍候再试！");
                }

                @Override
                public void onRequestPrepared() {
                    isButtonClick = true;
                }
            }).call(uploadImageUtil.pushImageRequest(list), this);
        } else {
            save();
        }
    }

    /**
     * Posts every slot that has an image as a Gson JSON array, along with the creator's user ID.
     * Both outcomes unlock the save button and close the loading dialog.
     */
    private void save() {
        showLoadDialog("保存中。。。");
        Paramats paramats = new Paramats("AppImageAction.AddSerAppImgInfo", mUser.rentid);
        paramats.setParameter("creater", mUser.userid);//创建人ID
        ArrayList<GetAppImgInfo> temp = new ArrayList<>();
        for(int i =0;i<mData.size();i++){
            if(!StringUtil.isEmpty(mData.get(i).imageurl)){
                temp.add(mData.get(i));//有图片的添加到数据源
            }
        }
        paramats.setParameter("jsonStr", new Gson().toJson(temp));
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {
                isButtonClick = true;
                ReturnValue temp = (ReturnValue) MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                if (temp != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(temp.Message));
                }
            }

            @Override
            public void onResponseFailed(String error) {
                isButtonClick = true;
                // On failure the raw error text is shown first, then the parsed Message if the
                // text parses as a ReturnValue.
                ToastUtil.showToast(StringUtil.parseEmpty(error));
                ReturnValue temp = (ReturnValue) MyGsonUtils.parseJSON(error, ReturnValue.class);
                dismissLoadDialog();
                if (temp != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(temp.Message));
                }
            }

            @Override
            public void onRequestPrepared() {
                isButtonClick = true;
            }
        }).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(DATA_KEY, mData);
    }

    /**
     * A ChainInfo cached in AppContext under "chainInfo" opens the shop page at once. Otherwise a
     * signed-in user is required, and the company info is fetched from the server.
     */
    protected void getCompanyInfoById() {
        Object temp = AppContext.getInstance().get("chainInfo");
        if (temp != null && !StringUtil.isEmpty(temp.toString())) {
            ChainInfo info = (ChainInfo) temp;
            String videourl = info.videourl;
            Intent intent = new Intent(this, HjWeiShopActivity.class);
            intent.putExtra("weidianurl", videourl);
            startActivity(intent);
            return;
        }
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        showLoadDialog();
        Paramats paramats = new Paramats("CompanyAction.GetCompanyInfoById", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("CompanyId", mUser.xpartscompanyid);
        ApiCaller2 caller = new ApiCaller2(new GetCompanyInfoByIdListener(this));
        caller.entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Uses the first row of the "table" result. Only a ChainInfo with a non-empty videourl is
     * cached and opened. An empty one shows a toast and is not cached, so the next preview tap
     * asks the server again.
     */
    private class GetCompanyInfoByIdListener extends DefaultHttpCallback {
        public GetCompanyInfoByIdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<ChainInfo> persons = person.getPersons("table", ChainInfo.class);
            if (persons != null && persons.size() > 0) {
                ChainInfo info = persons.get(0);
                String videourl = info.videourl;
                if (StringUtil.isEmpty(videourl)) {
                    ToastUtil.showToast(getApplicationContext(), "企业宣传地址不能为空");
                    return;
                }
                AppContext.getInstance().put("chainInfo", info);
                Intent intent = new Intent(CompanyPropagandaActivity.this, HjWeiShopActivity.class);
                intent.putExtra("weidianurl", videourl);
                startActivity(intent);
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(CompanyPropagandaActivity.this, person.Message);
            }
        }
    }
}
