/*
 * Shows a VIN as 17 single-character cells that can be edited, and looks up the vehicle models
 * that match it. onCreate builds the views and copies the vin extra into listGv, the array that
 * IdentifyResultAdapter draws. It then calls reLoad, which hides the KeyVINRequestResult key pad
 * and runs matchVIN with the joined cells. Tapping a cell sets selectPosition and opens the key
 * pad, and the key pad's callback edits listGv and moves that cursor. The copy, paste and confirm
 * buttons also read or write listGv directly. Results fill carTypeData, tapping a result opens
 * SelectCarEPCDataActivity, and onDestroy removes the image at the pic path from the media store.
 */
package com.synetec.handscannerupdate.market;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyToastColorUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.RoundCornerImageView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.view.KeyVINRequestResult;
import com.synetec.handscannerupdate.mymodle.CarTypeBean;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * @功能说明:拍照解析
 */
public class IdentifyResultActivity extends BaseActivity implements View.OnClickListener{

    private ListView4ScrollView resultLv;
    /**
     * Backing list for carTypeAdapter: matchVIN replaces or extends it, and the result list's item
     * click reads from it by position.
     */
    private ArrayList<CarTypeBean> carTypeData;
    private com.synetec.handscannerupdate.market.adapt.CarTypeAdapter carTypeAdapter;

    private View rl_load;
    private View rl_no_data;
    private View view_loading;
    private RoundCornerImageView iv_result_img;//引用自定义的圆角图片显示
    private ImageView img_vin;//VIN图片
    private TextView tv_dialog_select_carType;
    ImageView img_copy;
    ImageView img_paste;

    private TextView tv_submit;
    private TextView tv_ok;

    /**
     * Path from the pic extra; onDestroy uses it to remove that image from the media store and
     * skips the removal when it is empty.
     */
    private String pic;

    GridView gv_VIN;
    //手写VIN
    String[] listGv=new String[17];
    /**
     * Draws listGv, which always holds 17 cells of one character or a single space; the adapter
     * holds the same array, so edits show after notifyDataSetChanged.
     */
    IdentifyResultAdapter identifyResultAdapter;
    /**
     * Index of the highlighted cell. 99 lies outside 0..16, so no cell is highlighted until one is
     * tapped; after that the key pad steps keep it within 0..16.
     */
    public int selectPosition = 99;
    /**
     * Root view inflated in onCreate; it is handed to KeyVINRequestResult whenever the key pad is
     * opened.
     */
    View view;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the paste icon and isClick, since the clipboard may have changed while the
        // screen was away.
        setIsVisible();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view= LayoutInflater.from(this).inflate(R.layout.activity_identify_result, null);
        setContentView(view);
        initView();
        // The isVIN extra picks which of the two image views shows the photo; with no pic path the
        // chosen view is hidden as well, so neither shows.
        if (getIntent().hasExtra("isVIN")) {
            img_vin.setVisibility(View.VISIBLE);
            iv_result_img.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(getIntent().getStringExtra("pic"))) {
                MyUILUtils.displayImage("file://"+getIntent().getStringExtra("pic"), img_vin);
            } else {
                img_vin.setVisibility(View.GONE);
            }
        } else {
            img_vin.setVisibility(View.GONE);
            iv_result_img.setVisibility(View.VISIBLE);

            if (!StringUtil.isEmpty(getIntent().getStringExtra("pic"))) {
                MyUILUtils.displayImage("file://"+getIntent().getStringExtra("pic"), iv_result_img);
            } else {
                iv_result_img.setVisibility(View.GONE);
            }
        }
        pic = getIntent().getStringExtra("pic");
        // initView has to run first: its adapter already holds listGv, and initData fills that
        // same array, so the grid shows the vin without a new adapter.
        initData();
        // Starts the lookup at once with whatever vin arrived, without the length check that tv_ok
        // applies.
        reLoad();
    }
    public void initData(){
        String vin = StringUtil.parseEmpty(getIntent().getStringExtra("vin"));
        // Only the first 17 characters are kept and the rest of the cells are padded with spaces;
        // for example "LSV12" fills cells 0–4 and sets cells 5–16 to a single space.
        if(vin.length()>17){
            vin = vin.substring(0,17);
        }
        for (int i = 0; i < vin.length(); i++) {
            listGv[i] = vin.substring(i, i + 1);
        }
        for (int i = vin.length(); i < 17; i++) {
            listGv[i] = " ";
        }
    }
    private void initView(){
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("拍照解析");
        iv_result_img = (RoundCornerImageView) findViewById(R.id.iv_result_img);
        img_vin = (ImageView) findViewById(R.id.img_vin);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_ok= (TextView) findViewById(R.id.tv_ok);
        rl_load= findViewById(R.id.rl_load);
        rl_no_data= findViewById(R.id.rl_no_data);
        view_loading= findViewById(R.id.view_loading);
        tv_dialog_select_carType= (TextView) findViewById(R.id.tv_dialog_select_carType);
        // Underlines the text of the link that opens EPCActivity for choosing a model by hand.
        tv_dialog_select_carType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_dialog_select_carType.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        resultLv = (ListView4ScrollView) findViewById(R.id.xlv);

        carTypeData = new ArrayList<CarTypeBean>();
        carTypeAdapter = new com.synetec.handscannerupdate.market.adapt.CarTypeAdapter(this,carTypeData);
        resultLv.setAdapter(carTypeAdapter);

        resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent2 = new Intent(IdentifyResultActivity.this, SelectCarEPCDataActivity.class);
                // position indexes carTypeData directly, which matches because the adapter shows
                // that list in order.
                CarTypeBean carTypeBean = carTypeData.get(position);
                // Several optional bean fields go through parseEmpty before they are put into the
                // CarModel passed to SelectCarEPCDataActivity.
                CarModel carModel = new CarModel(carTypeBean.vehicleuuid, carTypeBean.vehicledesc, carTypeBean.servicestypecy, carTypeBean.servicestypejx,
                        carTypeBean.servicestypesg, carTypeBean.servicestypeby, carTypeBean.vin, StringUtil.parseEmpty(carTypeBean.bom_table_suffix),
                        StringUtil.parseEmpty(carTypeBean.bom_main_key_uuid),StringUtil.parseEmpty(carTypeBean.brandname),
                        StringUtil.parseEmpty(carTypeBean.brandid),StringUtil.parseEmpty(carTypeBean.branduuid),
                        StringUtil.parseEmpty(carTypeBean.defaultimage));
                intent2.putExtra("carModel", carModel);
                startActivity(intent2);
            }
        });

        gv_VIN= (GridView) findViewById(R.id.gv_VIN);
        img_copy= (ImageView) findViewById(R.id.img_copy);
        img_paste= (ImageView) findViewById(R.id.img_paste);
        img_copy.setOnClickListener(this);
        img_paste.setOnClickListener(this);
        identifyResultAdapter =new IdentifyResultAdapter(this, listGv);
        gv_VIN.setAdapter(identifyResultAdapter);
        gv_VIN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped cell; the key pad callback below edits whichever cell
                // selectPosition names when a key comes in.
                selectPosition = position;
                identifyResultAdapter.notifyDataSetChanged();
                KeyVINRequestResult.getInstence().setKeyVINRequestResult(IdentifyResultActivity.this, IdentifyResultActivity.this.view, new KeyVINRequestResult.GetKeyVINRequestResult() {
                    @Override
                    public void sucess(int keyStatus, String val) {
                        // Each status code changes the cells or the cursor, and the grid is
                        // redrawn after any code.
                        switch (keyStatus) {
                            // Status 2 blanks the current cell and steps back, stopping at cell 0.
                            case 2:
                                listGv[selectPosition] = " ";
                                if (selectPosition > 0) {
                                    selectPosition -= 1;
                                }
                                break;
                            // Status 3 writes val into the current cell and steps forward,
                            // stopping at cell 16.
                            case 3:
                                listGv[selectPosition] = val;
                                if (selectPosition < 16) {
                                    selectPosition += 1;
                                }
                                break;
                            // Status 4 checks the VIN and runs the lookup if it passes.
                            case 4:
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < listGv.length; i++) {
                                    stringBuffer.append(listGv[i]);
                                }
                                // Spaces mark empty cells, so after they are stripped 0 characters
                                // means nothing was entered and 17 means every cell is filled; for
                                // example 16 filled cells shows the error toast.
                                if (stringBuffer.toString().replace(" ", "").length() == 0) {
                                    ToastUtil.showToast("VIN码不能为空");
                                } else if (stringBuffer.toString().replace(" ", "").length() == 17) {
                                    reLoad();
                                } else {
                                    ToastUtil.showToast("请输入正确VIN码");
                                }
                                break;
                            // Statuses 5 and 6 only move the cursor left or right within 0..16.
                            case 5:
                                if (selectPosition > 0)
                                    selectPosition -= 1;
                                break;
                            case 6:
                                if (selectPosition < 16)
                                    selectPosition += 1;
                                break;
                        }
                        identifyResultAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
    /**
     * True only while setIsVisible last found text on the clipboard; paste does nothing while it
     * is false.
     */
    boolean isClick;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_select_carType:
                Intent intent = new Intent(IdentifyResultActivity.this, EPCActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_back:
                jumpCamera();
                break;
            // Confirm button: uses the same 0-or-17 rule as key pad status 4 before it starts a
            // lookup.
            case R.id.tv_ok:
            {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < listGv.length; i++) {
                    stringBuffer.append(listGv[i]);
                }
                if (stringBuffer.toString().replace(" ", "").length() == 0) {
                    ToastUtil.showToast("VIN码不能为空");
                } else if (stringBuffer.toString().replace(" ", "").length() == 17) {
                    // isButtonClick is cleared here and set true again by matchVIN's callbacks;
                    // while it is false, a second tap shows the load dialog instead of sending
                    // another request.
                    if (isButtonClick) {
                        isButtonClick = false;
                        reLoad();
                    } else {
                        showLoadDialog();
                    }
                } else {
                    ToastUtil.showToast("请输入正确VIN码");
                }
            }
                break;
            case R.id.tv_submit:
                jumpCamera();
                break;
            case R.id.img_copy:
                // Copies all 17 cells as they are, so empty cells come out as spaces inside the
                // copied text.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                MyToastColorUtils.showBlueBgUtils(this,"复制成功");
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < listGv.length; i++) {
                    stringBuffer.append(listGv[i]);
                }
                cm.setText(stringBuffer.toString());
                // The copy has just put text on the clipboard, so this switches the paste icon to
                // its active state.
                setIsVisible();
                break;
            case R.id.img_paste:
            {
                // Does nothing unless setIsVisible found clipboard text.
                if (isClick) {
                    ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    String txt = cm2.getText() == null ? "" : cm2.getText().toString();
                    if (txt.length() > 17) {
                        txt = txt.substring(0, 17);
                    }
                    // Overwrites cells from index 0 for the pasted length only; with a
                    // 10-character paste, cells 10–16 keep their earlier content.
                    for (int i = 0; i < txt.length(); i++) {
                        listGv[i] = txt.substring(i, i + 1);
                    }
                    identifyResultAdapter.notifyDataSetChanged();
                    MyToastColorUtils.showBlueBgUtils(this, "粘贴成功");
                }
            }
            break;
        }
    }
    /**
     * Sets the paste icon and isClick from whether the clipboard currently holds non-empty text.
     */
    public void setIsVisible() {
        ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String txt = cm2.getText() == null ? "" : cm2.getText().toString();
        if (!StringUtil.isEmpty(txt)) {
            if (img_paste != null) {
                img_paste.setBackgroundResource(R.mipmap.niantie);
                isClick = true;
            }
        }
        else {
            if (img_paste != null) {
                img_paste.setBackgroundResource(R.mipmap.niantiehui);
                isClick = false;
            }
        }
    }


    /**
     * 跳转到拍照页面
     */
    private void jumpCamera(){
        // Just closes the screen; the back key, the back button and tv_submit all end here.
        finish();
    }

    /**
     * Starts true so the first confirm tap sends a request; it is cleared in onClick and set true
     * by each matchVIN callback, including onRequestPrepared.
     */
    private boolean isButtonClick=true;
    /**
     * 根据VIN获取车型
     * @param isMore
     */
    private void matchVIN(final boolean isMore, boolean load_pic){
        // load_pic shows the loading overlay and hides the no-data view before the request; reLoad
        // always passes true.
        if(load_pic){
            view_loading.setVisibility(View.VISIBLE);
            rl_load.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        }else{
            view_loading.setVisibility(View.GONE);
        }
        // Request parameters are the action name, the joined 17-cell VIN, the device IP and the
        // current user's ids.
        Paramats paramats = new Paramats("EPCSearchAction.GetVehicleByVin",mUser.rentid);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < listGv.length; i++) {
            stringBuffer.append(listGv[i]);
        }
        // The joined VIN keeps spaces for empty cells, so a VIN that has not passed the 0-or-17
        // check is sent as it is.
        paramats.setParameter("vin", stringBuffer.toString());
        paramats.setParameter("ip", CommonUtil.getIPAddress(this));
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("rentid",mUser.rentid);
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String json) {
                isButtonClick=true;
                // Records a VIN lookup event with both analytics services before the response is
                // handled.
                MobclickAgent.onEvent(IdentifyResultActivity.this,"epc_vin_discern", UmengparameterUtils.setParameter());
                StatService.onEvent(IdentifyResultActivity.this,"epc_vin_discern", "epc_vin_discern",1, UmengparameterUtils.setParameter());
                rl_load.setVisibility(View.GONE);
                ReturnValue returnValue = MyGsonUtils.parseJSON(json,ReturnValue.class);
                // Parses the rows under the "table" key of the response into CarTypeBean objects.
                ArrayList<CarTypeBean> carTypeList = (ArrayList<CarTypeBean>) returnValue.getPersons("table",CarTypeBean.class);
                if (carTypeList != null && carTypeList.size() > 0) {
                    view_loading.setVisibility(View.GONE);
                    // isMore false replaces the current results and true appends to them; reLoad
                    // always passes false.
                    if (!isMore) {
                        carTypeData.clear();
                    }
                    carTypeData.addAll(carTypeList);
                    carTypeAdapter.notifyDataSetChanged();
                } else {
                    // An empty result shows the no-data view and clears the old list only for a
                    // fresh lookup; when appending, the current list stays.
                    if (!isMore) {
                        rl_no_data.setVisibility(View.VISIBLE);
                        carTypeData.clear();
                        carTypeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onResponseFailed(String msg) {
                isButtonClick=true;
                // A failed fresh lookup is handled the same way as an empty result.
                if (!isMore) {
                    rl_no_data.setVisibility(View.VISIBLE);
                    carTypeData.clear();
                    carTypeAdapter.notifyDataSetChanged();
                }
                rl_load.setVisibility(View.GONE);
            }

            @Override
            public void onRequestPrepared() {
                isButtonClick=true;
            }
        });

        caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }


    public void reLoad(){
        // Hides the key pad's lr_gv view if the shared KeyVINRequestResult instance has created
        // one, so results are not covered.
        if (KeyVINRequestResult.getInstence().lr_gv != null) {
            KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
        }

        matchVIN(false,true);
    }

    @Override
    public void onBackPressed() {
        jumpCamera();
    }

    @Override
    protected void onDestroy() {
        // Removes the media-store row whose DATA column equals the pic path, then asks the media
        // scanner to rescan that file so the gallery updates.
        if (!StringUtil.isEmpty(pic)) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            getContentResolver().delete(uri, MediaStore.Images.Media.DATA

                    + "=?", new String[]{pic});
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            Uri uri2 = Uri.fromFile(new File(pic));

            intent.setData(uri2);

            sendBroadcast(intent);
        }
        // The cleanup runs before super.onDestroy.
        super.onDestroy();
    }
}
