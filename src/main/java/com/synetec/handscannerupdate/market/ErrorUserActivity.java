/*
 * Lets a user correct a vehicle model record by choosing a brand and series, picking or typing a
 * displacement, gearbox and model year, attaching photos and submitting. The incoming CarModel
 * fills the brand and series fields. When it has a series uuid, a request returns years, engines
 * and gears tables that setYearOrDatas turns into the three grids through the shared maps. Grid
 * taps and the add dialogs update str_displacement, str_gearBox and str_year, and each change
 * rebuilds the combined name line. On save, photos are uploaded one per request in slot order:
 * each callback advances nowSelectPag and appends to mListHttp, and once every slot is handled the
 * correction is posted with those results as JSON.
 */
package com.synetec.handscannerupdate.market;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.ErrorMessageModel;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MyGridView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.adapt.ErrorMessageAdapter;
import com.synetec.handscannerupdate.market.adapt.ErrorUserAdapter;
import com.synetec.handscannerupdate.mymodle.ErrorUserPicInfoModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own view clicks, grid and list item clicks and long clicks; each handler tells the
 * source apart by view id or by comparing the AdapterView it gets.
 */
public class ErrorUserActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnItemLongClickListener {
    ListView4ScrollView lv4;
    MyGridView gv_displacement, gv_gearBox, gv_year;
    TextView tv_brand, tv_carType, tv_vin, tv_allCarName;
    EditText et_linkman, et_linkTel;
    CarModel carModel;
    TextView title;
    ErrorMessageAdapter errorMessageAdapter_displacement, errorMessageAdapter_gearBox, errorMessageAdapter_year;
    ErrorUserAdapter errorUserAdapter;
    /**
     * Holds the three option lists under keys type1 (displacement), type2 (gearbox) and type3
     * (year). Each grid adapter is built with this map and one key, and setYearOrDatas puts the
     * same list objects back under the same keys.
     */
    public Map<String, List<ErrorMessageModel>> maps = new HashMap<String, List<ErrorMessageModel>>();
    /**
     * Backing lists for type1, type2 and type3 in that order; they are cleared and refilled in
     * place and are never replaced.
     */
    List<ErrorMessageModel> listTemp1 = new ArrayList<>();
    List<ErrorMessageModel> listTemp2 = new ArrayList<>();
    List<ErrorMessageModel> listTemp3 = new ArrayList<>();
    /**
     * Holds the four ErrorUserPicInfoModel photo slots built in setDatas. An empty img_url marks a
     * slot without a picture, and the upload loop's bound of 4 relies on this count.
     */
    List<Object> mList = new ArrayList<>();
    public SelectPicPopupWindow03 menuWindow03;
    /**
     * Output file of the latest camera capture; saved in onSaveInstanceState so onActivityResult
     * can still read it after the activity is recreated.
     */
    public File photoFile;
    /**
     * Path of the most recently loaded picture, from the camera or the gallery.
     */
    public String fileName = "";
    ImageView img_displacement, img_year;

    public String brandId = "";
    public String brandUUID = "";
    public String brandName = "";
    public String carId = "";
    public String carUUID = "";
    public String carName = "";
    /**
     * Current selection of each grid, empty when the matching list is empty; all three are
     * required for saving and go into the combined name.
     */
    public String str_displacement = "", str_gearBox = "", str_year = "";
    /**
     * Copied from the CarModel or from the chosen brand row, cleared together with the brand, and
     * sent as correctBomTable.
     */
    public String bom_table_suffix = "";
    /**
     * Index into mList of the slot being uploaded. It starts at 0, moves forward during an upload
     * run, reaches 4 once every slot is handled, and is reset to 0 after a failed upload or save.
     */
    public int nowSelectPag;
    /**
     * One entry per uploaded photo, holding the slot code and the upload response; serialized to
     * JSON as imgJson when saving and cleared on failure.
     */
    List<ErrorUserPicInfoModel> mListHttp = new ArrayList<>();//post的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_user);
        // initView and setDatas read carModel's fields directly, so the activity must be started
        // with a CarModel under the key carModel.
        carModel = (CarModel) getIntent().getSerializableExtra("carModel");
        initView();
        // The camera's file and slot survive a recreation while the camera app is open.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            // The adapter must already exist here, which is why this block runs after initView;
            // the slot list itself has just been rebuilt empty by setDatas.
            errorUserAdapter.SelectPosition = savedInstanceState.getInt("selectPosition");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are needed to finish a camera capture: the file to read and the slot to
        // store it in.
        outState.putSerializable("photoFile", photoFile);
        outState.putInt("selectPosition", errorUserAdapter.SelectPosition);
    }

    /**
     * Binds the views and listeners, then builds the adapters and seeds the data; the order of the
     * last steps matters, as noted at each one.
     */
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("车型纠错");
        tv_vin = (TextView) findViewById(R.id.tv_vin);
        tv_vin.setText(StringUtil.isEmpty(carModel.vin) ? "暂无数据" : carModel.vin);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        gv_displacement = (MyGridView) findViewById(R.id.gv_displacement);
        gv_gearBox = (MyGridView) findViewById(R.id.gv_gearBox);
        gv_year = (MyGridView) findViewById(R.id.gv_year);
        img_displacement = (ImageView) findViewById(R.id.img_displacement);
        img_year = (ImageView) findViewById(R.id.img_year);
        img_displacement.setOnClickListener(this);
        img_year.setOnClickListener(this);
        tv_allCarName = (TextView) findViewById(R.id.tv_allCarName);
        et_linkman = (EditText) findViewById(R.id.et_linkman);
        et_linkTel = (EditText) findViewById(R.id.et_linkTel);
        lv4 = (ListView4ScrollView) findViewById(R.id.lv4);
        lv4.setOnItemClickListener(this);
        lv4.setOnItemLongClickListener(this);
        gv_displacement.setOnItemClickListener(this);
        gv_gearBox.setOnItemClickListener(this);
        gv_year.setOnItemClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        ((TextView) findViewById(R.id.amend)).setText("保存");
        findViewById(R.id.img_search).setVisibility(View.GONE);
        findViewById(R.id.amend).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_brand).setOnClickListener(this);
        findViewById(R.id.tv_carType).setOnClickListener(this);
        findViewById(R.id.img_brand).setOnClickListener(this);
        findViewById(R.id.img_carType).setOnClickListener(this);
        // SelectPosition on this adapter records which photo slot a long press chose, and
        // onActivityResult writes into that slot.
        errorUserAdapter = new ErrorUserAdapter(ErrorUserActivity.this, mList);
        lv4.setAdapter(errorUserAdapter);

        // Runs before the grid adapters exist, which is why setYearOrDatas null-checks them. It
        // puts the three lists into maps, with the default AT and MT gearbox entries, so the
        // adapters below start with every key present.
        setYearOrDatas(null, null, null);

        errorMessageAdapter_displacement = new ErrorMessageAdapter(ErrorUserActivity.this, maps, "type1");
        gv_displacement.setAdapter(errorMessageAdapter_displacement);
        errorMessageAdapter_gearBox = new ErrorMessageAdapter(ErrorUserActivity.this, maps, "type2");
        gv_gearBox.setAdapter(errorMessageAdapter_gearBox);
        errorMessageAdapter_year = new ErrorMessageAdapter(ErrorUserActivity.this, maps, "type3");
        gv_year.setAdapter(errorMessageAdapter_year);
        // Fills the photo slots and the brand and series fields, and may start loading the series'
        // options.
        setDatas();
        // Built again because setDatas has set the brand and series texts since the first build
        // inside setYearOrDatas.
        setallCarName();//设置车系
    }

    /**
     * Builds the four photo slots in a fixed order (front, rear, licence or nameplate, centre
     * console); the upload callback maps each index to a code. It then copies the brand and series
     * fields from carModel.
     */
    public void setDatas() {
        for (int i = 0; i < 4; i++) {

            ErrorUserPicInfoModel errorUserPicInfoModel = new ErrorUserPicInfoModel();
            switch (i) {
                case 0:
                    errorUserPicInfoModel.topInfo = "车头照片";
                    errorUserPicInfoModel.bottomInfo = "请在车头拍摄车头位置整体照";
                    // An empty string, not null, marks a slot with no picture; the upload loop
                    // switches on this value.
                    errorUserPicInfoModel.img_url = "";
                    break;
                case 1:
                    errorUserPicInfoModel.topInfo = "车尾照片";
                    errorUserPicInfoModel.bottomInfo = "请在车尾拍摄车尾位置整体照";
                    errorUserPicInfoModel.img_url = "";
                    break;
                case 2:
                    errorUserPicInfoModel.topInfo = "行驶证/车辆铭牌照片";
                    errorUserPicInfoModel.bottomInfo = "拍摄时请勿遮挡任何信息";
                    errorUserPicInfoModel.img_url = "";
                    break;
                case 3:
                    errorUserPicInfoModel.topInfo = "中控照片";
                    errorUserPicInfoModel.bottomInfo = "请在后座拍摄中控位置整体照";
                    errorUserPicInfoModel.img_url = "";
                    break;
            }
            mList.add(errorUserPicInfoModel);
        }

        // The same parsed values go both into the text views and into the fields sent on save.
        tv_brand.setText(StringUtil.parseEmpty(carModel.brandname));
        brandName = StringUtil.parseEmpty(carModel.brandname);
        brandId = StringUtil.parseEmpty(carModel.brandid);
        brandUUID = StringUtil.parseEmpty(carModel.branduuid);
        bom_table_suffix = StringUtil.parseEmpty(carModel.bom_table_suffix);
        tv_carType.setText(StringUtil.parseEmpty(carModel.carTypeName));
        carName = StringUtil.parseEmpty(carModel.carTypeName);
        carId = StringUtil.parseEmpty(carModel.carTypeID);
        carUUID = StringUtil.parseEmpty(carModel.carTypeUUID);
        // Options are only requested when a series uuid is known; otherwise the grids keep the
        // defaults set in initView.
        if (!StringUtil.isEmpty(carUUID)) {//车系不为空，给出年款等信息
            setIsClickYear(false);
            getYearOrInfo(carUUID);
        }
    }

    /**
     * Rebuilds the three option lists from server tables, any of which may be null. It then
     * selects the first entry of each list and refreshes the adapters and the combined name.
     */
    public void setYearOrDatas(List<Map<String, Object>> list_year, List<Map<String, Object>> list_datas, List<Map<String, Object>> list_gearBox) {
        // Clearing rather than replacing keeps the list objects that maps already holds.
        listTemp1.clear();
        listTemp2.clear();
        listTemp3.clear();
        //年款信息
        if (list_year != null && list_year.size() != 0) {
            for (int i = 0; i < list_year.size(); i++) {
                ErrorMessageModel errorMessageModel = new ErrorMessageModel();
                // Rows with an empty yearname are skipped, so the grid may have fewer items than
                // the table has rows.
                if (!StringUtil.isEmpty(list_year.get(i).get("yearname"))) {
                    errorMessageModel.Message = StringUtil.isEmpty(list_year.get(i).get("yearname")) ? "" : list_year.get(i).get("yearname").toString();
                    listTemp3.add(errorMessageModel);
                }
            }
        }
        if (list_datas != null && list_datas.size() != 0) {
            for (int i = 0; i < list_datas.size(); i++) {
                ErrorMessageModel errorMessageModel = new ErrorMessageModel();
                if (!StringUtil.isEmpty(list_datas.get(i).get("enginename"))) {
                    errorMessageModel.Message = StringUtil.isEmpty(list_datas.get(i).get("enginename")) ? "" : list_datas.get(i).get("enginename").toString();
                    listTemp1.add(errorMessageModel);
                }
            }
        }
        // Fewer than two gear rows, null or empty included, fall back to AT and MT. Example: a
        // single gears row named CVT is dropped and the grid shows AT and MT.
        if (list_gearBox == null || list_gearBox.size() < 2) {
            for (int i = 0; i < 2; i++) {
                switch (i) {
                    case 0:
                        ErrorMessageModel errorMessageModel = new ErrorMessageModel();
                        errorMessageModel.Message = "AT";
                        listTemp2.add(errorMessageModel);
                        break;
                    case 1:
                        ErrorMessageModel errorMessageModel_1 = new ErrorMessageModel();
                        errorMessageModel_1.Message = "MT";
                        listTemp2.add(errorMessageModel_1);
                        break;
                }
            }
        } else {
            // With two or more rows, each non-empty gearname becomes an option, in table order.
            for (int i = 0; i < list_gearBox.size(); i++) {
                ErrorMessageModel errorMessageModel = new ErrorMessageModel();
                if (!StringUtil.isEmpty(list_gearBox.get(i).get("gearname"))) {
                    errorMessageModel.Message = StringUtil.isEmpty(list_gearBox.get(i).get("gearname")) ? "" : list_gearBox.get(i).get("gearname").toString();
                    listTemp2.add(errorMessageModel);
                }
            }
        }

        maps.put("type1", listTemp1);
        maps.put("type2", listTemp2);
        maps.put("type3", listTemp3);
        // The first entry of each non-empty list becomes the selection. An empty list leaves that
        // selection empty, which blocks saving until the user adds a value.
        if (maps != null && maps.get("type1").size() > 0) {
            maps.get("type1").get(0).isSelectPosition = true;
            str_displacement = maps.get("type1").get(0).Message;
        } else str_displacement = "";

        if (maps != null && maps.get("type2").size() > 0) {
            maps.get("type2").get(0).isSelectPosition = true;
            str_gearBox = maps.get("type2").get(0).Message;
        } else str_gearBox = "";

        if (maps != null && maps.get("type3").size() > 0) {
            maps.get("type3").get(0).isSelectPosition = true;
            str_year = maps.get("type3").get(0).Message;
        } else str_year = "";

        // These are null on the first call from initView, before the adapters are built.
        if (errorMessageAdapter_displacement != null)
            errorMessageAdapter_displacement.notifyDataSetChanged();
        if (errorMessageAdapter_gearBox != null)
            errorMessageAdapter_gearBox.notifyDataSetChanged();
        if (errorMessageAdapter_year != null)
            errorMessageAdapter_year.notifyDataSetChanged();

        setallCarName();//设置车系
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_brand:
            case R.id.img_brand:
                // Brand picker. itemclick takes the chosen row from the inherited search results
                // and noValueListenener clears the brand; setValue has an empty body, so typed
                // text is not stored as a brand.
                showCustomDialog(0, brandName, 72, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void setValue(String value) {

                    }

                    @Override
                    public void noValueListenener() {
                        // Clearing the brand also clears the series and resets the options, since
                        // a series is chosen within a brand.
                        brandName = "";
                        brandId = "";
                        brandUUID = "";
                        bom_table_suffix = "";
                        tv_brand.setText(brandName);
                        carId = "";
                        carUUID = "";
                        carName = "";
                        tv_carType.setText(carName);//同时清空车系
                        setYearOrDatas(null, null, null);
                        setallCarName();//设置车系
                    }

                    @Override
                    public void itemclick(int position) {
                        // Dismissed only when the dialog exists and the activity is not finishing.
                        if (mfuzzyQueryDialog != null && !ErrorUserActivity.this.isFinishing())
                            mfuzzyQueryDialog.dismiss();
                        // position indexes mListSearch, the list behind the dialog; each row must
                        // carry name, id, uuid and bom_table_suffix, since toString is called on
                        // each value.
                        Map<String, Object> map = mListSearch.get(position);
                        brandName = StringUtil.parseEmpty(map.get("name").toString());
                        brandId = StringUtil.parseEmpty(map.get("id").toString());
                        brandUUID = StringUtil.parseEmpty(map.get("uuid").toString());
                        bom_table_suffix = StringUtil.parseEmpty(map.get("bom_table_suffix").toString());
                        tv_brand.setText(brandName);
                        carId = "";
                        carUUID = "";
                        carName = "";
                        tv_carType.setText(carName);//同时清空车系
                        // A new brand has no series yet, so the options drop back to the defaults,
                        // which are only AT and MT.
                        setYearOrDatas(null, null, null);
                        setallCarName();//设置车系
                    }
                });
                break;
            case R.id.img_carType:
            case R.id.tv_carType:
                // A series is looked up within a brand, so the brand must be chosen first.
                if (StringUtil.isEmpty(brandName)) {
                    ToastUtil.showToast("请先选择品牌!");
                    return;
                }
                // The dialog receives the current series name and the brand id joined by three
                // commas.
                showCustomDialog(0, carName + ",,," + brandId, 73, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void setValue(String value) {
                        // A typed series has no id or uuid, so no options can be fetched and the
                        // grids reset to the defaults; the user then adds displacement and year by
                        // hand.
                        carId = "";
                        carUUID = "";
                        carName = value;//手动输入车系
                        tv_carType.setText(carName);//携带车系
                        setallCarName();//设置车系
                        setYearOrDatas(null, null, null);
                    }

                    @Override
                    public void noValueListenener() {
                        carName = "";
                        carId = "";
                        carUUID = "";
                        tv_carType.setText(carName);//携带车系
                        setallCarName();//设置车系
                        setYearOrDatas(null, null, null);
                    }

                    @Override
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null && !ErrorUserActivity.this.isFinishing())
                            mfuzzyQueryDialog.dismiss();
                        Map<String, Object> map = mListSearch.get(position);
                        carName = StringUtil.parseEmpty(map.get("name").toString());
                        carId = StringUtil.parseEmpty(map.get("id").toString());
                        carUUID = StringUtil.parseEmpty(map.get("uuid").toString());
                        tv_carType.setText(carName);
                        setallCarName();//设置车系
                        // setIsClickYear enables both add icons whatever argument it gets.
                        setIsClickYear(false);
                        // Replaces all three option lists when the response arrives.
                        getYearOrInfo(carUUID);
                    }
                });
                break;
            case R.id.img_displacement://排量
                // Tag 2 opens the displacement dialog and tag 1 the year dialog.
                createDialog(2);
                break;
            case R.id.img_year://年款
                createDialog(1);
                break;
            case R.id.rl_search://保存
                // Brand and series are checked through their text views, the three options through
                // the stored selections.
                if (StringUtil.isEmpty(tv_brand.getText().toString()) || StringUtil.isEmpty(tv_carType.getText().toString()) || StringUtil.isEmpty(str_displacement) || StringUtil.isEmpty(str_gearBox) || StringUtil.isEmpty(str_year)) {
                    ToastUtil.showToast("品牌、车系、排量、变数箱、年款都是必填项!");
                    return;
                }
                //点保存上传时，检测文本上传，检查图片是否为空post图片，检查通过则利用图片url表保存
                if (isButtonClick) {
                    // isButtonClick keeps a second save from starting while one is running. The
                    // first press clears it and the upload and save callbacks set it back; a press
                    // while it is clear only shows the loading dialog.
                    isButtonClick = false;
                } else {
                    showLoadDialog();
                    return;
                }
                // At least one slot must hold a picture path; getHttpImageUrl skips slots without
                // one.
                boolean imgIsHaveImg = false;
                for (int i = 0; i < mList.size(); i++) {
                    if (!StringUtil.isEmpty(((ErrorUserPicInfoModel) mList.get(i)).img_url)) {
                        imgIsHaveImg = true;
                        break;
                    }
                }
                if (imgIsHaveImg) {
                    getHttpImageUrl();//选中图片-post图片-拿到图片url-保存到对象-返回图片url表
                } else {
                    // No request was started, so the guard is released here.
                    isButtonClick = true;
                    ToastUtil.showToast("至少上传一张图片!");
                }
                break;
        }
    }

    /**
     * Shows the add dialog for a year (tag 1) or a displacement (any other tag), 80% of the screen
     * width wide. Example: on a 1080-pixel-wide display the dialog is 864 pixels wide.
     */
    public void createDialog(final int tag) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_error_year, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        if (!isFinishing())
            dialog.show();
        // Wired after show, with the dialog passed in so OK and cancel can dismiss it.
        onclickView(contentView, dialog, tag);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.anim_popup_dir);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(p);// 设置生效
        dialog.setCancelable(true);
    }

    /**
     * Fills the add dialog. A year dialog hides the L or T unit choice; a displacement dialog
     * shows it with L preselected. OK passes the typed text to setYearOrNums.
     */
    public void onclickView(View view, final Dialog dialog, final int tag) {
        if (dialog != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final EditText et_error = (EditText) view.findViewById(R.id.et_error);
        LinearLayout lr_LOrLT = (LinearLayout) view.findViewById(R.id.lr_LOrLT);
        final TextView tv_L = (TextView) view.findViewById(R.id.tv_L);
        final TextView tv_LT = (TextView) view.findViewById(R.id.tv_LT);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        if (tag == 1) {
            tv_name.setText("新增年款");
            lr_LOrLT.setVisibility(View.GONE);
        } else {
            tv_name.setText("新增排量");
            lr_LOrLT.setVisibility(View.VISIBLE);
            tv_L.setBackgroundResource(R.drawable.textround_dan_blue);
            tv_L.setTextColor(getResources().getColor(R.color.white));

            tv_LT.setBackgroundResource(R.drawable.textround_gray_f2);
            tv_LT.setTextColor(getResources().getColor(R.color.color_huise));
            // pag records the unit, 1 for L and 2 for T; it is reset to 1 each time a displacement
            // dialog opens and is read only by setYearOrNums.
            pag = 1;//默认选中L
        }

        tv_L.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_L.setBackgroundResource(R.drawable.textround_dan_blue);
                tv_L.setTextColor(getResources().getColor(R.color.white));

                tv_LT.setBackgroundResource(R.drawable.textround_gray_f2);
                tv_LT.setTextColor(getResources().getColor(R.color.color_huise));
                pag = 1;
            }
        });
        tv_LT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_L.setBackgroundResource(R.drawable.textround_gray_f2);
                tv_L.setTextColor(getResources().getColor(R.color.color_huise));

                tv_LT.setBackgroundResource(R.drawable.textround_dan_blue);
                tv_LT.setTextColor(getResources().getColor(R.color.white));
                pag = 2;
            }
        });

        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open.
                if (StringUtil.isEmpty(et_error.getText().toString())) {
                    ToastUtil.showToast("还未输入任何的内容");
                    return;
                }
                // tag and the current pag decide which list receives the text and which suffix it
                // gets.
                setYearOrNums(tag, et_error.getText().toString());
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //新增年款或排量后处理方法
    public void setYearOrNums(int tag, String str) {
        // Adds a typed value to the year list (tag 1) or the displacement list and makes it the
        // only selection. A value already present is only selected, with a toast. New values go to
        // index 0, so the grid shows them first.
        if (tag == 1) {//年款
            ErrorMessageModel errorMessageModel = new ErrorMessageModel();
            errorMessageModel.Message = str;
            // An empty list just takes the value at index 0.
            if (maps.get("type3") == null || maps.get("type3").size() <= 0) {
                maps.get("type3").add(0, errorMessageModel);//没有则直接插入为0位置，默认选中
                str_year = maps.get("type3").get(0).Message;
                maps.get("type3").get(0).isSelectPosition = true;
                for (int i = 0; i < maps.get("type3").size(); i++) {
                    if (i != 0) maps.get("type3").get(i).isSelectPosition = false;
                }
                errorMessageAdapter_year.notifyDataSetChanged();
                setallCarName();
                return;
            }
            for (int i = 0; i < maps.get("type3").size(); i++) {
                // isSame compares the stored text with the new text; on a match the existing entry
                // is selected instead of a duplicate being added.
                if (StringUtil.isSame(maps.get("type3").get(i).Message, errorMessageModel.Message)) {//集合中有该对象了
                    ToastUtil.showToast("已存在");
                    str_year = maps.get("type3").get(i).Message;//携带年款
                    maps.get("type3").get(i).isSelectPosition = true;
                    for (int j = 0; j < maps.get("type3").size(); j++) {
                        if (j != i) maps.get("type3").get(j).isSelectPosition = false;
                    }
                    errorMessageAdapter_year.notifyDataSetChanged();
                    setallCarName();
                    return;
                }
            }

            //在list中没有该对象，则set默认第一个选中
            maps.get("type3").add(0, errorMessageModel);//没有则直接插入为0位置，默认选中
            // Inserting at 0 shifts every older entry one place, and each is deselected. Example:
            // [2018, 2019] with 2019 selected, adding 2020, gives [2020, 2018, 2019] with only
            // 2020 selected.
            str_year = maps.get("type3").get(0).Message;//携带年款
            maps.get("type3").get(0).isSelectPosition = true;
            for (int i = 0; i < maps.get("type3").size(); i++) {
                if (i != 0) maps.get("type3").get(i).isSelectPosition = false;
            }
            errorMessageAdapter_year.notifyDataSetChanged();
        } else {//排量
            ErrorMessageModel errorMessageModel = new ErrorMessageModel();
            // The unit suffix comes from pag: 1 gives L and anything else gives T. Example: typing
            // 1.5 with T chosen stores 1.5T; a later 1.5 with T is found as a duplicate, while 1.5
            // with L is a new entry.
            if (pag == 1) errorMessageModel.Message = str + "L";
            else errorMessageModel.Message = str + "T";
            if (maps.get("type1") == null || maps.get("type1").size() <= 0) {
                maps.get("type1").add(0, errorMessageModel);//没有则直接插入为0位置，默认选中
                str_displacement = maps.get("type1").get(0).Message;//携带排量
                maps.get("type1").get(0).isSelectPosition = true;
                for (int i = 0; i < maps.get("type1").size(); i++) {
                    if (i != 0) maps.get("type1").get(i).isSelectPosition = false;
                }
                errorMessageAdapter_displacement.notifyDataSetChanged();
                setallCarName();
                return;
            }

            for (int i = 0; i < maps.get("type1").size(); i++) {
                if (StringUtil.isSame(maps.get("type1").get(i).Message, errorMessageModel.Message)) {//集合中有该对象了
                    ToastUtil.showToast("已存在");
                    str_displacement = maps.get("type1").get(i).Message;//携带排量
                    maps.get("type1").get(i).isSelectPosition = true;
                    for (int j = 0; j < maps.get("type1").size(); j++) {
                        if (j != i) maps.get("type1").get(j).isSelectPosition = false;
                    }
                    errorMessageAdapter_displacement.notifyDataSetChanged();
                    setallCarName();
                    return;
                }
            }
            //在list中没有该对象，则set默认第一个选中
            maps.get("type1").add(0, errorMessageModel);//没有则直接插入为0位置，默认选中
            str_displacement = maps.get("type1").get(0).Message;//携带排量
            maps.get("type1").get(0).isSelectPosition = true;
            for (int i = 0; i < maps.get("type1").size(); i++) {
                if (i != 0) maps.get("type1").get(i).isSelectPosition = false;
            }
            errorMessageAdapter_displacement.notifyDataSetChanged();
        }
        // Reached only by the year and displacement paths that insert a new entry; the other paths
        // rebuild the name before they return.
        setallCarName();//设置车系
    }

    /**
     * Asks the server for the series' configuration; the loading dialog stays up until
     * GetYearOrInfo handles success or failure.
     */
    public void getYearOrInfo(String carid) {//获取车型年款信息
        showLoadDialog();
        // mUser comes from the base activity and must be set, since its rentid is read here.
        Paramats paramats = new Paramats("MainKeyAction.GetCarConfigureBassInfo", mUser.rentid);
        paramats.setParameter("carid", carid);
        new ApiCaller2(new GetYearOrInfo(ErrorUserActivity.this))
                .entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, ErrorUserActivity.this, false);
    }

    /**
     * Feeds the series' tables into setYearOrDatas; on failure the grids fall back to the defaults
     * so the form stays usable.
     */
    class GetYearOrInfo extends DefaultHttpCallback {
        public GetYearOrInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue model = GsonUtil.getPerson(response, ReturnValue.class);//实体类

            // Tables years, engines and gears go to the year, displacement and gearbox lists, in
            // the argument order setYearOrDatas expects.
            List<Map<String, Object>> list_year = model.getDataTableFieldValue("years");
            List<Map<String, Object>> list_datas = model.getDataTableFieldValue("engines");
            List<Map<String, Object>> list_gearBox = model.getDataTableFieldValue("gears");
            setYearOrDatas(list_year, list_datas, list_gearBox);

            setIsClickYear(true);
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            //车系获取失败，抽取默认排量和变数箱数据
            setYearOrDatas(null, null, null);

            setIsClickYear(true);
        }
    }

    /**
     * Save guard: true when a save may start; see the save branch of onClick.
     */
    private boolean isButtonClick = true;
    /**
     * Unit chosen in the displacement dialog: 0 until a displacement dialog opens, then 1 for L or
     * 2 for T.
     */
    int pag;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == lv4) {
            ErrorUserPicInfoModel mModel = (ErrorUserPicInfoModel) mList.get(position);
            // Slots without a picture ignore taps; pictures are added by long press.
            if (!StringUtil.isEmpty(mModel.img_url)) {
                final Dialog dialogHandle = new Dialog(ErrorUserActivity.this, R.style.Theme_Transparent);
                View v_dialog = LayoutInflater.from(ErrorUserActivity.this).inflate(R.layout.dialog_u_printstyle, null);
                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandle.setContentView(v_dialog);
                dialogHandle.show();

                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
                WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
                // The preview is 80% of the screen height and full width. Example: a 1920 by 1080
                // display gives a dialog 1536 high and 1080 wide.
                p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
                p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕宽度
                dialogHandle.getWindow().setAttributes(p);// 设置生效

                ImageView image = (ImageView) v_dialog.findViewById(R.id.image);
                // bt is the bitmap loaded when the picture was chosen; the file is not read again
                // here.
                if (null != mModel.bt)
                    image.setImageBitmap(mModel.bt);
                RelativeLayout rl_x = (RelativeLayout) v_dialog.findViewById(R.id.rl_x);
                rl_x.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHandle.dismiss();
                    }
                });
            }
        } else {
            if (parent == gv_displacement) {
                // Single selection: the tapped index is flagged, every other entry is cleared, and
                // its text becomes the stored selection.
                for (int i = 0; i < maps.get("type1").size(); i++) {
                    if (i == position) {
                        maps.get("type1").get(i).isSelectPosition = true;
                        str_displacement = maps.get("type1").get(i).Message;
                    } else maps.get("type1").get(i).isSelectPosition = false;
                }
                errorMessageAdapter_displacement.notifyDataSetChanged();
            } else if (parent == gv_gearBox) {
                for (int i = 0; i < maps.get("type2").size(); i++) {
                    if (i == position) {
                        maps.get("type2").get(i).isSelectPosition = true;
                        str_gearBox = maps.get("type2").get(i).Message;
                    } else maps.get("type2").get(i).isSelectPosition = false;
                }
                errorMessageAdapter_gearBox.notifyDataSetChanged();
            } else if (parent == gv_year) {
                for (int i = 0; i < maps.get("type3").size(); i++) {
                    if (i == position) {
                        maps.get("type3").get(i).isSelectPosition = true;
                        str_year = maps.get("type3").get(i).Message;
                    } else maps.get("type3").get(i).isSelectPosition = false;
                }
                errorMessageAdapter_year.notifyDataSetChanged();
            }
            setallCarName();//设置车系
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //选取拍照上传图片
        errorUserAdapter.SelectPosition = position;
        // The slot was recorded before the picker opens because onActivityResult writes into mList
        // at SelectPosition. The popup reports the chosen action by its label: the camera uses
        // request code 1, the gallery request code 2.
        menuWindow03 = new SelectPicPopupWindow03(ErrorUserActivity.this, 69, null, new SelectPicPopupWindow03.ClickInemListener() {

            @Override
            public void result(Object str) {
                Intent cmera;
                if (StringUtil.isSame(str.toString(), "拍照")) {
                    // Each slot's camera photo has its own file, so a new photo overwrites only
                    // that slot's previous one.
                    photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/a" + position + ".jpg");
                    // mkdirs creates the folder on first use.
                    if (!photoFile.getParentFile().exists()) {
                        photoFile.getParentFile().mkdirs();
                    }
                    cmera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to photoFile, so onActivityResult reads the
                    // file rather than the result Intent.
                    cmera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(cmera, 1);
                } else if (StringUtil.isSame(str.toString(), "相册选择")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Before KitKat the picker uses GET_CONTENT and from KitKat on OPEN_DOCUMENT,
                    // whose document URIs are resolved in onActivityResult.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                    } else {
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    }
                    startActivityForResult(intent, 2);
                }
            }
        });
        // 显示窗口
        menuWindow03.showAtLocation(lv4, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        // Consuming the long press keeps the item click from firing as well.
        return true;
    }

    /**
     * Stores a captured or picked picture into the slot at SelectPosition: the path goes to
     * img_url and a loaded bitmap to bt, then the photo list is refreshed. Request 1 is the camera
     * and 2 the gallery; any other result only refreshes the list.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // photoFile is set just before the camera intent, and kept across a recreation.
            fileName = photoFile.getPath();
            try {
                // revitionImageSize loads the file as a bitmap; on IOException the slot keeps its
                // old picture.
                Bitmap bm = ImageUtil.revitionImageSize(fileName);
                ErrorUserPicInfoModel errorUserPicInfoModel = (ErrorUserPicInfoModel) mList.get(errorUserAdapter.SelectPosition);
                errorUserPicInfoModel.img_url = fileName;
                errorUserPicInfoModel.bt = bm;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // pah stays null when no path can be resolved, which ends the method before the slot
            // is touched.
            String pah = null;
            Uri uri = null;
            if (data != null)
                uri = data.getData();
            // 判断手机系统版本号
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // 4.4以下系统使用这个方法处理图片
                pah = getAbsolutePath(this, uri, data);

                if (pah != null)
                    fileName = pah;
            } else {
                // 4.4及以上系统使用这个方法处理图片
                if (DocumentsContract.isDocumentUri(this, uri)) {
                    // A media document id has the form type:number, such as image:42; the number
                    // after the colon is the row id in the external images table, giving the
                    // selection _id=42.
                    String docId = DocumentsContract.getDocumentId(uri);
                    if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        String selection = "_id=" + docId.split(":")[1];
                        pah = getImagePath(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        // Only a plain number is a download row id; newer versions also give
                        // ids such as "msf:12", whose path is not found here.
                        try {
                            // A download document is looked up by appending its numeric id to the
                            // public downloads URI; a non-numeric id throws NumberFormatException
                            // and leaves pah null.
                            pah = getImagePath(this, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // Plain content URIs, such as those from a gallery app, are queried directly
                    // for their data column.
                    pah = getImagePath(this, uri, null);
                }

                if (pah != null)
                    fileName = pah;
            }
            // When no path is found, the slot keeps what it had.
            if (pah == null) {
                return;
            }
            try {
                Bitmap bm = ImageUtil.revitionImageSize(fileName);
                ErrorUserPicInfoModel errorUserPicInfoModel = (ErrorUserPicInfoModel) mList.get(errorUserAdapter.SelectPosition);
                errorUserPicInfoModel.img_url = fileName;
                errorUserPicInfoModel.bt = bm;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs for every result but a pick whose path is not found, cancelled ones included.
        errorUserAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves a URI to a file path on systems before KitKat. File URIs and URIs without a scheme
     * give their path part, content URIs are queried for the data column, and any other scheme
     * returns null. When the query yields no cursor, the path of the Intent's data URI is used.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    public String getAbsolutePath(final Context context, final Uri uri, final Intent data) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        String scheme = uri.getScheme();
        if (scheme == null)
            path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

            cursor = contentResolver.query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex returns -1 when the column is absent, which leaves path null.
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // Closed only on the non-null branch, where a cursor was opened.
                cursor.close();
            } else
                path = data.getData().getPath();
        }
        return path;
    }

    /**
     * Uploads one photo per call, starting at nowSelectPag. The upload callback advances the index
     * and calls back in here, so slots go up in order, and once every slot is handled the
     * correction is saved.
     */
    public void getHttpImageUrl() {
        showLoadDialog("正在上传图片...");
        if (mUser != null) {
            try {
                //跳过没有图片的位置
                for (int i = nowSelectPag; i < mList.size(); i++) {
                    switch (((ErrorUserPicInfoModel) mList.get(i)).img_url) {
                        case "":
                            nowSelectPag++;
                            break;
                    }

                    if (nowSelectPag == i) {//当前位置有图片
                        break;
                    }
                }
                //剩余位置都没图片，直接保存
                if (nowSelectPag == 4) {
                    dismissLoadDialog();
                    saveErrorUser();
                    return;
                }

                if (!StringUtil.isEmpty(((ErrorUserPicInfoModel) mList.get(nowSelectPag)).img_url)) {
                    //转化压缩
                    File file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(((ErrorUserPicInfoModel) mList.get(nowSelectPag)).img_url)); //获取到文件
                    if (file == null) return;
                    ApiCaller caller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext(), file));
                    // The request is a multipart form whose file field is named after the file.
                    MultipartFormEntity multipartFormEntity = new MultipartFormEntity(Constant.getUploadUrl(this));
                    multipartFormEntity.setFileField(file);
                    multipartFormEntity.setFileFieldName(file.getName());
                    caller.call(multipartFormEntity, this);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles one photo upload: it records the result, advances to the next slot, then either
     * uploads again or saves.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {//上传图片返回的图片url先存于对象

        File file;

        public AddUserPhotoCallback(Context context, File file) {
            super(context);
            this.file = file;
        }

        @Override
        public void onRequestPrepared() {
            // The save guard is released when each upload request is prepared, not only when it
            // finishes.
            isButtonClick = true;
        }

        @Override
        public void onResponseSuccess(String data) {
            isButtonClick = true;
            dismissLoadDialog();
            if (file != null)
                file.delete();
            ErrorUserPicInfoModel model = null;
            // The slot index picks the code stored with the result: slot 0 gives 4, slot 1 gives
            // 3, slot 2 gives 0 and slot 3 gives 5, each paired with the response data.
            switch (nowSelectPag) {//第几张图片
                case 0:
                    model = new ErrorUserPicInfoModel("4", data);
                    break;
                case 1:
                    model = new ErrorUserPicInfoModel("3", data);
                    break;
                case 2:
                    model = new ErrorUserPicInfoModel("0", data);
                    break;
                case 3:
                    model = new ErrorUserPicInfoModel("5", data);
                    break;
                default:
                    model = new ErrorUserPicInfoModel("4", data);
                    break;
            }

            // Results are appended in slot order; skipped slots leave no entry.
            mListHttp.add(model);
            nowSelectPag++;
            // Example: with pictures only in slots 0 and 1, the first success moves to 1 and
            // uploads again. The second moves to 2, and getHttpImageUrl then skips slots 2 and 3
            // and saves.
            if (nowSelectPag == 4) {
                saveErrorUser();//保存
            } else {
                getHttpImageUrl();
            }
        }

        @Override
        public void onResponseFailed(String errorNo) {
            isButtonClick = true;
            dismissLoadDialog();
            if (file != null)
                file.delete();
            dismissLoadDialog();
            // A failure discards progress: the next save starts again from slot 0 with an empty
            // result list, so pictures already uploaded are sent again.
            nowSelectPag = 0;
            mListHttp.clear();
            ToastUtil.showmToast(ErrorUserActivity.this, "图片上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * Joins brand, series, year with 年 appended, displacement and gearbox, two spaces apart; the
     * text is also sent as correctCarName. Example: brand A, series B, year 2019, 1.5T and AT give
     * A  B  2019年  1.5T  AT, and an empty year leaves only its spaces.
     */
    public void setallCarName() {//设置车系 ---- 品牌 + 车系 + 年款 + 排量 + 变速箱
        String setText = tv_brand.getText().toString() + "  " + tv_carType.getText().toString() + "  " + (StringUtil.isEmpty(str_year) ? "" : str_year + "年") + "  " + str_displacement + "  " + str_gearBox;
        tv_allCarName.setText(setText);
    }

    /**
     * Enables the year and displacement add icons and gives both the same image; the argument is
     * not read, so false and true have the same effect.
     */
    public void setIsClickYear(boolean bool) {//年款和排量图标设为可点击
        //这两个图片使能性改为true
        img_year.setEnabled(true);
        img_displacement.setEnabled(true);
        img_year.setImageResource(R.mipmap.bilan);
        img_displacement.setImageResource(R.mipmap.bilan);
    }

    /**
     * Posts the correction: the combined name, the raw displacement and gearbox, brand and series
     * ids and names, the contact fields and the upload results as JSON. The year reaches the
     * server only inside the combined name.
     */
    public void saveErrorUser() {//保存纠错数据
        showLoadDialog();
        Paramats paramats = new Paramats("MainKeyAction.UploadCorrectCarModelInfo", mUser.rentid);
        paramats.setParameter("companyId", mUser.xpartscompanyid);//传入companyid
        paramats.setParameter("correctUuid", StringUtil.parseEmpty(carModel.uuid));//传入uuid
        paramats.setParameter("correctBomTable", bom_table_suffix);//传入后缀
        paramats.setParameter("correctCarName", tv_allCarName.getText().toString());//引用已拼装字符串
        paramats.setParameter("correctRemark", "");//传空值
        paramats.setParameter("vin", StringUtil.parseEmpty(carModel.vin));//传入vin
        paramats.setParameter("displacement", str_displacement);
        paramats.setParameter("gearbox", str_gearBox);
        paramats.setParameter("linkname", et_linkman.getText().toString());
        paramats.setParameter("linkphone", et_linkTel.getText().toString());
        paramats.setParameter("brandUUID", brandUUID);
        paramats.setParameter("brandName", brandName);
        paramats.setParameter("carUUID", carUUID);
        paramats.setParameter("carName", carName);
        // Serialized here, after the last upload callback has appended its entry.
        paramats.setParameter("imgJson", JSON.toJSONString(mListHttp));
        new ApiCaller2(new SaveErrorUser(this))
                .entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, ErrorUserActivity.this, false);
    }

    /**
     * On success, logs a save event with two analytics services, shows the server's message and
     * closes the screen. On failure, resets upload progress as a failed upload does and shows the
     * server's message.
     */
    class SaveErrorUser extends DefaultHttpCallback {
        public SaveErrorUser(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            isButtonClick = true;
            MobclickAgent.onEvent(ErrorUserActivity.this, "epc_error_save", UmengparameterUtils.setParameter());
            StatService.onEvent(ErrorUserActivity.this, "epc_error_save", "epc_error_save", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ReturnValue model = GsonUtil.getPerson(response, ReturnValue.class);//实体类
            if (model != null) {
                ToastUtil.showToast(model.Message);//弹出服务器的提示语
                // The activity only closes when the response parses; otherwise the form stays open
                // with the guard released.
                finish();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            isButtonClick = true;
            dismissLoadDialog();
            // Clearing the results means a retry uploads every picture again before saving.
            nowSelectPag = 0;
            mListHttp.clear();
            ReturnValue model = GsonUtil.getPerson(response, ReturnValue.class);//实体类
            if (model != null)
                ToastUtil.showToast(model.Message);//弹出服务器的提示语
        }
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context   The context.
     * @param uri       The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getImagePath(Context context, Uri uri, String selection) {
        // Queries all columns with the optional selection and reads the data column of the first
        // row; the result is null when the cursor is null or has no rows.
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

}
