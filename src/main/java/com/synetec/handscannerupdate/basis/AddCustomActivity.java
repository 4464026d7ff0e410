/*
 * Drives a form that creates a new customer or supplier record or edits an existing one, then
 * sends it to the ERP server. initData reads the intent: when the isXiuagai extra is present, the
 * fields are filled from a SupplyDetailModel; otherwise getCustomerBaseInfo fills in default
 * options. The pickers fetch lists through CommonBase and store the chosen IdNameModel or region
 * id in fields that both save paths read. A card photo goes from the camera or gallery through
 * onActivityResult to mingpianShibei, which uploads it for a URL and can run card recognition on a
 * worker thread; mHandler brings that result back to fill the form. The confirm button calls
 * updateCustomerInfo or addCustomerInfo, and isLoad blocks a second save until the response
 * listener clears it.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.BusinessCardRecognition;
import com.synetec.handscanner.model.BusinessCardRecognitionAddress;
import com.synetec.handscanner.model.BusinessCardRecognitionTel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.Bimp;
import com.synetec.handscanner.util.CardRecognizeRestAPI;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.model.IdNameModel;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.handscannerupdate.basis.model.SupplyDetailModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles all of its own clicks in onClick. The option models and the province, city and district
 * ids are the state shared by the pickers, the card recognition and both save requests.
 */
public class AddCustomActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    /**
     * 客户类型
     */
    private TextView tv_supplydetail_iskehu;
    /**
     * Rewritten from the type label's text just before each save, so the initial 1 only stays when
     * the label matches none of the three texts. The code 0 stands for the label 既是客户又是供应商.
     */
    private int type = 1;/***1:客户 2：供应商*/
    /**
     * Type popup; onClick rebuilds it on every tap of the type label.
     */
    SelectPicPopupWindow03 stockEarlyWarnType;
    /**
     * Photo file path from ImageUtil.takePhoto. onActivityResult reads it back when request code 0
     * returns.
     */
    public String takePhotoPathStr;
    // 客户图片
    private ImageView iv_customer_zhengmian;
    private ImageView iv_customer_fanmian;
    /**
     * 正反面标志 0，正面，1反面
     */
    int zhengType = 0;

    /**
     * Filled from the detail model when editing and overwritten by successful uploads. Both add
     * and edit send these URLs as cardFrontUrl and cardBackUrl.
     */
    public String cardFrontUrl;
    public String cardBackUrl;
    /**
     * Taken from the intent and sent unchanged on edit, while the add request always sends "0".
     */
    String ispass = "";

    /**
     * Set by the overwrite dialog in edit mode. If true, recognition runs and its results replace
     * the form text; if false, the image is only previewed and uploaded.
     */
    boolean isUpdateRead;
    private EditText et_addcustomer_code;
    private EditText et_addcustomer_name;
    private EditText et_customer_fuzeren;
    private EditText et_customer_tel;
    private TextView tv_customer_pricelevel; // 价格等级
    private TextView tv_customer_jiesuan; // 结算方式
    private TextView tv_customer_wuliu; // 物流方式
    private TextView tv_customer_type;// 类型
    private TextView tv_customer_quyu; // 客户区域
    private TextView tv_customer_circuit; // 线路
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_qu;
    private EditText et_customer_adress;// 详细地址
    private EditText et_customer_remark; // 备注
    TextView title_sure;
    /**
     * Each stays null until the user picks a value, the base-info response arrives, or the edit
     * prefill creates it. The save paths refuse to send while any of the five required ones is
     * null.
     */
    IdNameModel areatbModel;
    IdNameModel custypetbModel;
    IdNameModel paymenttbModel;
    IdNameModel pricetbModel;
    IdNameModel transtbModel;
    IdNameModel circuitModel;
    private SupplyDetailModel mSupplyDetailModel;
    KeyModel keymodel;
    // 选择的省市区
    int provideIdStr;
    int cityId;
    int quyuId;
    /**
     * Non-null marks edit mode. It chooses between updateCustomerInfo and addCustomerInfo and
     * skips the base-info request.
     */
    private String isXiuagai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_custom);
        this.initView();
        this.initData();
    }

    /**
     * Reads the intent. A detail model, if present, always sets the title, region ids, card images
     * and type label. The field-by-field prefill and the option ids happen only when isXiuagai is
     * also set.
     */
    private void initData() {
        tv_supplydetail_iskehu = (TextView) findViewById(R.id.tv_supplydetail_iskehu);
        tv_supplydetail_iskehu.setOnClickListener(this);
        Intent intent = getIntent();
        isXiuagai = intent.getStringExtra("isXiuagai"); // 判断是否为修改传过来的标志
        ispass = intent.getStringExtra("ispass");
        // Read as a Serializable extra; it is absent when a new customer is being added.
        mSupplyDetailModel = (SupplyDetailModel) intent.getSerializableExtra("supplyDetailModel");

        if (mSupplyDetailModel != null) {
            tvTitle.setText("客户修改");
            provideIdStr = mSupplyDetailModel.province;
            cityId = mSupplyDetailModel.municipal;
            quyuId = mSupplyDetailModel.countylevel;
            cardFrontUrl = mSupplyDetailModel.cardfronturl;
            cardBackUrl = mSupplyDetailModel.cardbackurl;
            // Shows the stored card images from their URLs, so an edit opens with the existing
            // front and back.
            MyUILUtils.displayImage(cardFrontUrl, iv_customer_zhengmian);
            MyUILUtils.displayImage(cardBackUrl, iv_customer_fanmian);
            // Type codes 0, 1 and 2 become label texts, which the save paths later map back to the
            // same codes. Any other code leaves the label as laid out.
            switch (mSupplyDetailModel.type) {
                case 0:
                    tv_supplydetail_iskehu.setText("既是客户又是供应商");
                    break;
                case 1:
                    tv_supplydetail_iskehu.setText("客户");
                    break;
                case 2:
                    tv_supplydetail_iskehu.setText("供应商");
                    break;
                default:
                    break;
            }

        }


        // Add mode: default option choices arrive later, from GetCustomerBaseInfoListener.
        if (isXiuagai == null) {
            getCustomerBaseInfo();
        }

        // 判断是否为修改客户信息
        if (isXiuagai != null) {

            // Everything this block reads comes from mSupplyDetailModel. The displayed names go
            // into the text views, while the option ids are copied into fresh IdNameModel objects
            // below.
            et_addcustomer_code.setText(mSupplyDetailModel.code);
            et_addcustomer_name.setText(mSupplyDetailModel.name);
            et_customer_fuzeren.setText(mSupplyDetailModel.linkname);
            et_customer_tel.setText(mSupplyDetailModel.mobie);
            tv_customer_pricelevel.setText(mSupplyDetailModel.pricelevel);
            tv_customer_jiesuan.setText(mSupplyDetailModel.payname);
            tv_customer_wuliu.setText(mSupplyDetailModel.transname);
            tv_customer_type.setText(mSupplyDetailModel.customertype);
            tv_customer_quyu.setText(mSupplyDetailModel.areaname);
            tv_customer_circuit.setText(mSupplyDetailModel.routename);
            tv_province.setText(mSupplyDetailModel.proname);
            tv_city.setText(mSupplyDetailModel.cityname);
            tv_qu.setText(mSupplyDetailModel.disname);
            et_customer_adress.setText(mSupplyDetailModel.address);
            et_customer_remark.setText(mSupplyDetailModel.remark);
            provideIdStr = mSupplyDetailModel.province;
            cityId = mSupplyDetailModel.municipal;
            quyuId = mSupplyDetailModel.countylevel;

            // Fresh models that hold only ids, so an edit saved without touching a picker resends
            // the stored ids. Their names stay in the text views.
            pricetbModel = new IdNameModel();
            paymenttbModel = new IdNameModel();
            transtbModel = new IdNameModel();
            custypetbModel = new IdNameModel();
            areatbModel = new IdNameModel();
            circuitModel = new IdNameModel();

            pricetbModel.id = mSupplyDetailModel.pricelevelid;
            paymenttbModel.id = mSupplyDetailModel.paymentid;
            transtbModel.id = mSupplyDetailModel.transmodeid;
            custypetbModel.id = mSupplyDetailModel.customertypeid;
            areatbModel.id = mSupplyDetailModel.areaid;
            // The route id is stored as a string on the detail model and is turned into the int id
            // here through MyIntegerUtils.
            circuitModel.id = MyIntegerUtils.parseInt(mSupplyDetailModel.routeid);

        }


        // When the model's modifyCusPriceLevel is "0", the price level picker is greyed out and
        // disabled, so the loaded price level stays.
        if (mSupplyDetailModel != null && StringUtil.isSame(mSupplyDetailModel.modifyCusPriceLevel, "0")) {
            tv_customer_pricelevel.setBackgroundResource(R.color.color_e4e4e4);
            tv_customer_pricelevel.setEnabled(false);
        }


        // Ensures circuitModel is never null, so both save paths can read circuitModel.id even
        // when no route was picked or loaded.
        if (circuitModel == null) {
            circuitModel = new IdNameModel();
        }


        // Runs last so it can disable the views after the prefill has written into them.
        setIsEnable();
    }

    // 初始化View
    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);// 返回
        ((View) findViewById(R.id.rl_search)).setVisibility(View.GONE);
        // "新增客户" is the default title; initData switches it to "客户修改" when a detail model is
        // passed.
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("新增客户");
        title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setOnClickListener(this);
        title_sure.setVisibility(View.VISIBLE);
        et_addcustomer_code = (EditText) findViewById(R.id.et_addcustomer_code);

        et_addcustomer_name = (EditText) findViewById(R.id.et_addcustomer_name);
        et_customer_fuzeren = (EditText) findViewById(R.id.et_customer_fuzeren);
        et_customer_tel = (EditText) findViewById(R.id.et_customer_tel);

        tv_customer_pricelevel = (TextView) findViewById(R.id.tv_customer_pricelevel);
        tv_customer_jiesuan = (TextView) findViewById(R.id.tv_customer_jiesuan);
        tv_customer_wuliu = (TextView) findViewById(R.id.tv_customer_wuliu);
        tv_customer_type = (TextView) findViewById(R.id.tv_customer_type);
        tv_customer_quyu = (TextView) findViewById(R.id.tv_customer_quyu);
        tv_customer_circuit = (TextView) findViewById(R.id.tv_customer_circuit);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);

        tv_qu = (TextView) findViewById(R.id.tv_qu);
        et_customer_adress = (EditText) findViewById(R.id.et_customer_adress);
        et_customer_remark = (EditText) findViewById(R.id.et_customer_remark);

        findViewById(R.id.ly_customer_zhengmian).setOnClickListener(this);
        findViewById(R.id.ly_customer_fanmian).setOnClickListener(this);
        iv_customer_zhengmian = (ImageView) findViewById(R.id.iv_customer_zhengmian);
        iv_customer_fanmian = (ImageView) findViewById(R.id.iv_customer_fanmian);

        tv_customer_pricelevel.setOnClickListener(this);
        tv_customer_jiesuan.setOnClickListener(this);
        tv_customer_wuliu.setOnClickListener(this);
        tv_customer_type.setOnClickListener(this);
        tv_customer_quyu.setOnClickListener(this);
        tv_customer_circuit.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_qu.setOnClickListener(this);

        // Asks the input method to show for the name field's window token.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(et_addcustomer_name.getWindowToken(), 0);
        // Gives a new customer a time-based code from MyTimeUtils without typing; the edit prefill
        // replaces it with the stored code.
        et_addcustomer_code.setText(MyTimeUtils.getTime1ff());
    }

    /**
     * 省市区
     *
     * @param id       省id市id
     * @param v        点击的View
     * @param tag      标签标志
     * @param listType 获取列表标志 1时获取省列表 2时获取市列表 3时获取区列表
     */
    private void getProviceOrCityOrPlace(int id, final View v, final int tag, int listType) {
        // The loading dialog stays up until the list request ends in either sucess or failue, both
        // of which dismiss it.
        showLoadDialog();
        CommonBase.getXDSSQList(mUser, this, new BaseResult() {
            @Override
            public void sucess(Object result) {
                dismissLoadDialog();
                if (result != null) {
                    List<IdNameModel> list = (List<IdNameModel>) result;
                    new SelectPicPopupWindow03(AddCustomActivity.this, 51, (List) list, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object val) {
                            IdNameModel model = (IdNameModel) val;
                            // tag picks the level being set. A new province clears the city and
                            // district ids and texts, and a new city clears the district, so a
                            // lower level never points at a replaced parent. For example, province
                            // A, city B and district C, then choosing province D, leaves D with
                            // city 0 and district 0.
                            if (tag == 0) {// 省份
                                provideIdStr = model.id;
                                tv_province.setText(model.name);

                                cityId = 0;
                                quyuId = 0;
                                tv_city.setText("");
                                tv_qu.setText("");
                            } else if (tag == 1) {// 市
                                cityId = model.id;
                                tv_city.setText(model.name);
                                quyuId = 0;
                                tv_qu.setText("");
                            } else if (tag == 2) {
                                quyuId = model.id;
                                tv_qu.setText(model.name);
                            }

                        }
                    }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        }, id, listType);
    }

    // 修改的实现方法
    private void updateCustomerInfo() {
        // Builds the CustomerEdit request. It checks the required option models and text fields in
        // order and stops with a toast at the first one missing. It then sets isLoad and sends
        // through ApiCaller2; UpdateCustomerInfoListener clears isLoad when the response comes
        // back.
        Paramats paramats = new Paramats("CustomerAction.CustomerEdit", mUser.rentid);
        paramats.setParameter("name", et_addcustomer_name.getText().toString());
        paramats.setParameter("customerCode", et_addcustomer_code.getText().toString());
        paramats.setParameter("cid", mSupplyDetailModel.id);
        paramats.setParameter("customertypeid", custypetbModel.id);

        if (custypetbModel == null) {
            ToastUtil.showToast("请补充完客户类型信息");
            return;
        }

        if (pricetbModel == null) {
            ToastUtil.showToast("请补充完价格级别信息");
            return;
        }

        if (transtbModel == null) {
            ToastUtil.showToast("请补充完送货方式信息");
            return;
        }

        if (paymenttbModel == null) {
            ToastUtil.showToast("请补充完结算方式信息");
            return;
        }

        if (areatbModel == null) {
            ToastUtil.showToast("请补充完客户区域信息");
            return;
        }

        // Text checks compare with the empty string only. If the code is blank and the name is
        // filled, the code toast is shown and nothing is sent.
        if (et_addcustomer_code.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完客户编码信息");
            return;
        }

        if (et_addcustomer_name.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完客户名称信息");
            return;
        }

        if (et_customer_tel.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完手机号信息");
            return;
        }

        if (et_customer_fuzeren.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完负责人信息");
            return;
        }

        // Only the province is required; the city and district may still be 0 when the request is
        // sent.
        if (tv_province.getText().toString().equals("")) {
            ToastUtil.showToast("请选择省份");
            return;
        }

        if (et_customer_adress.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完详细地址信息");
            return;
        }
        // From here on, isLoad makes a second tap on the confirm button show the loading dialog
        // instead of sending again.
        showLoadDialog("保存中...");
        isLoad = true;

        paramats.setParameter("pricelevelid", pricetbModel.id);
        paramats.setParameter("transmodeid", transtbModel.id);
        paramats.setParameter("paymentid", paymenttbModel.id);
        paramats.setParameter("areaid", areatbModel.id);
        // routeId is added only when StringUtil.isEmpty judges the route id non-empty, while the
        // other option ids are always sent.
        if (!StringUtil.isEmpty(circuitModel.id)) {
            paramats.setParameter("routeId", circuitModel.id);//线路id
        }
        paramats.setParameter("province", provideIdStr);
        paramats.setParameter("municipal", cityId);
        paramats.setParameter("countylevel", quyuId);
        // The detailed address text is sent under both areaname and address.
        paramats.setParameter("areaname", et_customer_adress.getText().toString());
        paramats.setParameter("ispass", ispass);
        paramats.setParameter("address", et_customer_adress.getText().toString());
        paramats.setParameter("companymobile", et_customer_tel.getText().toString());
        paramats.setParameter("remark", et_customer_remark.getText().toString());
        paramats.setParameter("creater", mUser.userid);
        paramats.setParameter("linkman", et_customer_fuzeren.getText().toString());
        // The linkid from the loaded record goes with the contact fields, so the edit refers to
        // the stored contact.
        paramats.setParameter("linkid", mSupplyDetailModel.linkid);
        paramats.setParameter("mobie", et_customer_tel.getText().toString());
        paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
        paramats.setParameter("cardFrontUrl", cardFrontUrl);
        paramats.setParameter("cardBackUrl", cardBackUrl);
        paramats.setParameter("isdelete", 0);/**<param name="isdelete">是否删除，1删除，0保存</param>*/
        // Turns the label text into the type code, for example "供应商" gives 2. An unmatched text
        // keeps the previous value of the field.
        String type = tv_supplydetail_iskehu.getText().toString();
        if (StringUtil.isSame(type, "客户")) {//客户
            this.type = 1;
        } else if (StringUtil.isSame(type, "供应商")) {//供应商
            this.type = 2;
        } else if (StringUtil.isSame(type, "既是客户又是供应商")) {//既是客户又是供应商
            this.type = 0;
        }
        paramats.setParameter("type", this.type);/**<param name="type">商客性质 ,1：客户 2：供应商</param>*/
        new ApiCaller2(new UpdateCustomerInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    // 获取新增客户的基本信息
    private void getCustomerBaseInfo() {
        // Requests the option lists for a new customer; GetCustomerBaseInfoListener takes the
        // first entry of each list as the default.
        Paramats paramats = new Paramats("CustomerAction.GetCustomerBaseInfo", mUser.rentid);
        new ApiCaller2(new GetCustomerBaseInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    // 新增客户接口
    private void addCustomerInfo() {
        // Builds the CustomerAdd request with the same checks as the edit path, in a slightly
        // different order. It sends no cid, linkid, isdelete or vendorxpartsid, but adds empty
        // organizationcode and managelicence fields.
        Paramats paramats = new Paramats("CustomerAction.CustomerAdd", mUser.rentid);
        paramats.setParameter("name", et_addcustomer_name.getText().toString());
        paramats.setParameter("customerCode", et_addcustomer_code.getText().toString());

        // The price, transport, type, area and payment models are checked for null here, since the
        // base-info request may have failed or not yet returned.
        if (custypetbModel == null) {
            ToastUtil.showToast("请补充完客户类型信息");
            return;
        }

        if (pricetbModel == null) {
            ToastUtil.showToast("请补充完价格级别信息");
            return;
        }

        if (transtbModel == null) {
            ToastUtil.showToast("请补充完送货方式信息");
            return;
        }

        if (areatbModel == null) {
            ToastUtil.showToast("请补充完客户区域信息");
            return;
        }

        if (paymenttbModel == null) {
            ToastUtil.showToast("请补充完结算方式信息");
            return;
        }

        if (et_addcustomer_code.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完客户编码信息");
            return;
        }

        if (et_addcustomer_name.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完客户名称信息");
            return;
        }

        if (tv_province.getText().toString().equals("")) {
            ToastUtil.showToast("请选择省份");
            return;
        }

        if (et_customer_adress.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完详细地址信息");
            return;
        }

        if (et_customer_tel.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完手机号信息");
            return;
        }

        if (et_customer_fuzeren.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完负责人信息");
            return;
        }

        // isLoad is set only after every check passes, so a rejected tap leaves the button free
        // for another try.
        showLoadDialog("保存中...");
        isLoad = true;
        paramats.setParameter("customertypeid", custypetbModel.id);
        paramats.setParameter("pricelevelid", pricetbModel.id);
        paramats.setParameter("transmodeid", transtbModel.id);
        paramats.setParameter("paymentid", paymenttbModel.id);
        paramats.setParameter("areaid", areatbModel.id);
        if (!StringUtil.isEmpty(circuitModel.id)) {
            paramats.setParameter("routeId", circuitModel.id);//线路id
        }
        paramats.setParameter("province", provideIdStr);
        paramats.setParameter("municipal", cityId);
        paramats.setParameter("countylevel", quyuId);
        // When adding, the customer type is sent as "flag", turned from the label picked in the
        // type popup into its code as in updateCustomerInfo.
        String type = tv_supplydetail_iskehu.getText().toString();
        if (StringUtil.isSame(type, "客户")) {//客户
            this.type = 1;
        } else if (StringUtil.isSame(type, "供应商")) {//供应商
            this.type = 2;
        } else if (StringUtil.isSame(type, "既是客户又是供应商")) {//既是客户又是供应商
            this.type = 0;
        }
        paramats.setParameter("flag", this.type);/**<param name="type">商客性质 ,1：客户 2：供应商</param>*/
        paramats.setParameter("areaname", et_customer_adress.getText().toString());
        // A new record is always sent with ispass "0", whatever the intent carried.
        paramats.setParameter("ispass", "0");
        paramats.setParameter("address", et_customer_adress.getText().toString());
        paramats.setParameter("companymobile", et_customer_tel.getText().toString());
        paramats.setParameter("remark", et_customer_remark.getText().toString());
        paramats.setParameter("creater", mUser.userid);
        paramats.setParameter("linkman", et_customer_fuzeren.getText().toString());
        paramats.setParameter("mobie", et_customer_tel.getText().toString());
        paramats.setParameter("organizationcode", "");
        paramats.setParameter("managelicence", "");
        paramats.setParameter("cardFrontUrl", cardFrontUrl);
        paramats.setParameter("cardBackUrl", cardBackUrl);
        // This call passes one more boolean than the edit and base-info calls do.
        new ApiCaller2(new AddSupplyInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false, false);

    }

    /**
     * Routes each registered view by id: back closes the screen, confirm saves, the card areas
     * open the photo source dialog, and the remaining ids open pickers.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                // While a save request is outstanding, a tap only shows the loading dialog again.
                if (!isLoad) {
                    if (isXiuagai != null) {
                        updateCustomerInfo();
                    } else {
                        addCustomerInfo();
                    }
                } else {
                    showLoadDialog();
                }
                break;
            case R.id.ly_customer_zhengmian:
            case R.id.ly_customer_fanmian:
                // Both card areas share this path; zhengType records which side the coming image
                // belongs to.
                if (v.getId() == R.id.ly_customer_zhengmian) {
                    zhengType = 0;
                } else {
                    zhengType = 1;
                }
                // "拍照" builds a file name from the current milliseconds (millis 123456 gives
                // "img_123456.jpg") and keeps the path ImageUtil returns. "相册" opens the gallery.
                // onActivityResult treats request code 0 as a photo and 1 as a gallery pick.
                MyDialog.ShowDialog(AddCustomActivity.this, "请选择", new String[]{"拍照", "相册"}, new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String text) {
                        if (text == "拍照") {
                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                            takePhotoPathStr = ImageUtil.takePhoto(AddCustomActivity.this, fileName);
                        } else if (text == "相册") {
                            ImageUtil.choosePhoto(AddCustomActivity.this);
                        }
                    }
                });
                break;
            // Each key names the list to fetch and the model field that startDlg fills with the
            // choice.
            case R.id.tv_customer_pricelevel:// 价格等级
                startDlg(v, "pricetb");
                break;
            case R.id.tv_customer_jiesuan:// 结算方式
                startDlg(v, "paymenttb");
                break;
            case R.id.tv_customer_wuliu:// 物流方式
                startDlg(v, "transtb");
                break;
            case R.id.tv_customer_type://类型
                startDlg(v, "custypetb");
                break;
            case R.id.tv_customer_quyu://客户区域
                startDlg(v, "areatb");
                break;
            case R.id.tv_customer_circuit://线路
                circuit(v);
                break;
            case R.id.tv_province:// 省
                getProviceOrCityOrPlace(0, v, 0, 1);
                break;
            case R.id.tv_city:// 市
                // The city list is fetched for the chosen province id, and the district list for
                // the chosen city id, so the parent level must be set first.
                if (provideIdStr == 0) {
                    ToastUtil.showToast("请先选择省");
                    return;
                }
                // 获取市
                getProviceOrCityOrPlace(provideIdStr, v, 1, 2);
                break;
            case R.id.tv_qu:// 区县
                if (cityId == 0 || provideIdStr == 0) {
                    ToastUtil.showToast("请先选择市");
                    return;
                }
                getProviceOrCityOrPlace(cityId, v, 2, 3);
                break;
            case R.id.tv_supplydetail_iskehu:/**1:客户 2：供应商*/
                // Rebuilt on each tap. The chosen value's text becomes the label, which both save
                // paths map to a type code.
                stockEarlyWarnType = null;
                if (stockEarlyWarnType == null) {
                    stockEarlyWarnType = new SelectPicPopupWindow03(this, 52,
                            null, new SelectPicPopupWindow03.ClickInemListener() {

                        @Override
                        public void result(Object val) {
                            tv_supplydetail_iskehu.setText(val.toString());

                        }
                    });
                }
                stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_supplydetail_iskehu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the camera and gallery results and passes the image path to mingpianShibei.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns here, so a cancelled camera or gallery does
        // nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {// 拍照
            // In add mode the photo goes straight to recognition. In edit mode a dialog asks
            // first: its "是" button is wired as the cancel button and sets isUpdateRead true, and
            // "否" is the confirm button and sets it false. Either way the image is still previewed
            // and uploaded.
            if (StringUtil.isEmpty(isXiuagai)) {
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    mingpianShibei(takePhotoPathStr);
                }
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否覆盖客户信息?")
                        .setCancelText("是")
                        .setConfirmText("否")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                isUpdateRead = true;
                                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                                    mingpianShibei(takePhotoPathStr);
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                isUpdateRead = false;
                                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                                    mingpianShibei(takePhotoPathStr);
                                }
                            }
                        })
                        .show();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {// 相册
            // A gallery result without intent data is ignored.
            if (data == null) {
                return;
            }
            if (StringUtil.isEmpty(isXiuagai)) {
                Uri fileUri = data.getData();
                if (!StringUtil.isEmpty(fileUri)) {
                    // The content URI is turned into a file path; an empty path stops processing
                    // before any upload.
                    String path = ImageUtil.uriConverToPath(this.getApplicationContext(), fileUri);
                    if (StringUtil.isEmpty(path)) {
                        return;
                    }
                    mingpianShibei(path);
                }
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否覆盖客户信息?")
                        .setCancelText("是")
                        .setConfirmText("否")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Overwrite chosen: recognition will run and replace the form
                                // text.
                                sDialog.dismiss();
                                isUpdateRead = true;
                                Uri fileUri = data.getData();
                                if (!StringUtil.isEmpty(fileUri)) {
                                    String path = ImageUtil.uriConverToPath(AddCustomActivity.this.getApplicationContext(), fileUri);
                                    if (StringUtil.isEmpty(path)) {
                                        return;
                                    }
                                    mingpianShibei(path);
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // No overwrite: mingpianShibei only previews and uploads this
                                // image.
                                sDialog.dismiss();
                                isUpdateRead = false;
                                Uri fileUri = data.getData();
                                if (!StringUtil.isEmpty(fileUri)) {
                                    String path = ImageUtil.uriConverToPath(AddCustomActivity.this.getApplicationContext(), fileUri);
                                    if (StringUtil.isEmpty(path)) {
                                        return;
                                    }
                                    mingpianShibei(path);
                                }
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * 名片识别
     *
     * @param path
     */
    private void mingpianShibei(String path) {
        // Scales the image, saves it to a file, shows and uploads it for the side in zhengType,
        // and starts recognition in add mode or when overwriting was chosen.
        Bitmap bitmap = null;
        File file = null;
        // The "正在识别" dialog is shown only when recognition will follow.
        if (isUpdateRead || StringUtil.isEmpty(isXiuagai)) {
            loadDialog = DialogUtil.createLoadingDialog(this, "正在识别");
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }
        }

        try {

            // Resized by Bimp, then zoomed with 1024 and 768 as target sizes, then written out by
            // FileHelper.saveBitmap.
            bitmap = Bimp.revitionImageSize(path);
            bitmap = ImageUtil.zoomImage(bitmap, 1024d, 768d);
            file = FileHelper
                    .saveBitmap(bitmap);
        } catch (IOException e) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
        }

        // A missing file, whether after an IOException or a null save, dismisses the dialog and
        // skips both the upload and the recognition.
        if (file == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }
        // AddUserPhotoCallback keeps zhengType as it is when the upload starts, so tapping the
        // other card side before the response arrives does not change where the URL is stored.
        if (zhengType == 0) {
            // The preview uses the scaled bitmap, so it shows what was uploaded.
            iv_customer_zhengmian.setImageBitmap(bitmap);
            addUpload(file);
        } else if (zhengType == 1) {
            iv_customer_fanmian.setImageBitmap(bitmap);
            addUpload(file);
        }

        // Recognition starts right after the upload request, so the two run side by side.
        if (isUpdateRead || StringUtil.isEmpty(isXiuagai)) {
            addVCard(file);
        }
    }

    /**
     * Posts the saved image as a multipart form with user id, token, chain id and rent id as text
     * fields, using the file's own name as the file field name. Nothing is sent when mUser is
     * null.
     */
    private void addUpload(File file) {
        if (mUser != null) {
            ApiCaller caller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", mUser.userid);
            params.put("userToken", userToken);
            params.put("chainId", mUser.chainid);
            params.put("rentId", mUser.rentid);
            MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));
            entity.setTextFields(params);
            entity.setFileField(file);
            entity.setFileFieldName(file.getName());
            caller.call(entity, this);
        }
    }

    /**
     * On success, the returned string is stored as the URL for whichever side zhengType named when
     * the upload started.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {
        /**
         * The initializer runs when addUpload constructs the callback, which is the point where
         * the side is fixed.
         */
        private final int face = zhengType;

        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
        }

        @Override
        public void onResponseSuccess(String result) {

            // An empty result leaves the stored URL for that side unchanged.
            if (!StringUtil.isEmpty(result)) {
                if (face == 0) {
                    cardFrontUrl = result;
                } else if (face == 1) {
                    cardBackUrl = result;
                }
            }
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
        }

        @Override
        public void onResponseFailed(String errorInfo) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // Shows the failure text as the callback receives it.
            ToastUtil.showToast(getApplicationContext(), errorInfo);
        }
    }

    /**
     * Runs card recognition on a new thread, since CardRecognizeRestAPI returns its result
     * directly, and hands the outcome to mHandler: what 1 carries the raw result string and what 2
     * carries a failure text.
     */
    private void addVCard(File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = CardRecognizeRestAPI.cardRecognize(file.getAbsolutePath());

                if (!StringUtil.isEmpty(result)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "识别失败";
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Created without an explicit Looper while the activity is being built, so handleMessage runs
     * on that thread and can update the views the worker thread cannot touch.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // Code 1 parses the text and fills the form; code 2 shows the failure toast.
            switch (msg.what) {
                case 1:
                    initdata(msg.obj + "");
                    break;
                case 2:
                    ToastUtil.showToast(getApplicationContext(), msg.obj + "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses the recognition JSON with fastjson and reads the organization, formatted_name,
     * telephone and address arrays into model lists for setvalue. A parse exception is caught and
     * leaves the form unchanged.
     */
    private void initdata(String str) {

        LogFactory.createLog().i(str);
        if (!StringUtil.isEmpty(str)) {
            try {
                JSONObject item = JSON.parseObject(str);
                List<BusinessCardRecognition> organization = JSON.parseArray(item.getString("organization"), BusinessCardRecognition.class);//公司
                List<BusinessCardRecognition> formatted_name = JSONObject.parseArray(item.getString("formatted_name"), BusinessCardRecognition.class);//人名
                List<BusinessCardRecognitionTel> telephone = JSONObject.parseArray(item.getString("telephone"), BusinessCardRecognitionTel.class);//电话
                List<BusinessCardRecognitionAddress> address = JSONObject.parseArray(item.getString("address"), BusinessCardRecognitionAddress.class);//地址
                setvalue(organization, formatted_name, telephone, address);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes into the form from the first entry of each non-empty list; a null or empty list
     * leaves its field as it was. The organization item is a JSON string read as a map whose
     * "name" becomes the customer name, and the first formatted_name item becomes the contact.
     */
    private void setvalue(List<BusinessCardRecognition> organization, List<BusinessCardRecognition> formatted_name, List<BusinessCardRecognitionTel> telephone, List<BusinessCardRecognitionAddress> address) {
        if (organization != null && organization.size() > 0) {
            BusinessCardRecognition organizationitem = organization.get(0);
            Map<String, Object> map = JsonUtil.toMap(organizationitem.item);
            et_addcustomer_name.setText(StringUtil.getMapValue(map, "name"));
        }

        if (formatted_name != null && formatted_name.size() > 0) {
            BusinessCardRecognition formatted_nameitem = formatted_name.get(0);
            et_customer_fuzeren.setText(formatted_nameitem.item);
        }

        if (address != null && address.size() > 0) {
            BusinessCardRecognitionAddress addressitem = address.get(0);
            // Joins country, region, locality and street with no separator, each passed through
            // StringUtil.ifNull first.
            et_customer_adress.setText(StringUtil.ifNull(addressitem.item.country)
                    + StringUtil.ifNull(addressitem.item.region)
                    + StringUtil.ifNull(addressitem.item.locality)
                    + StringUtil.ifNull(addressitem.item.street));
        }

        if (telephone != null && telephone.size() > 0) {
            // 取第一个工作电话
            for (BusinessCardRecognitionTel telephoneitemx : telephone) {
                if (JsonUtil.toJsonStrList(telephoneitemx.item.type).contains("work")) {
                    et_customer_tel.setText(telephoneitemx.item.number);
                    break;
                }
            }
        }
    }

    /**
     * 客户
     */
    private class GetCustomerBaseInfoListener extends DefaultHttpCallback {

        public GetCustomerBaseInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Takes the first entry of the price, transport, customer type and area lists as the
            // defaults and shows their names. Payment is not read here, so paymenttbModel stays
            // null until the user picks it.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<IdNameModel> pricetb = person.getPersons("pricetb", IdNameModel.class);//价格级别
            List<IdNameModel> transtb = person.getPersons("transtb", IdNameModel.class);//物流方式
            List<IdNameModel> custypetb = person.getPersons("custypetb", IdNameModel.class);//客户类型
            List<IdNameModel> areatb = person.getPersons("areatb", IdNameModel.class);//客户区域
            if (pricetb != null && pricetb.size() > 0) {
                IdNameModel pricetbItem = pricetb.get(0);
                pricetbModel = pricetb.get(0);
                tv_customer_pricelevel.setText(pricetbItem.name);
            }

            if (transtb != null && transtb.size() > 0) {
                IdNameModel transtbitem = transtb.get(0);
                transtbModel = transtb.get(0);
                tv_customer_wuliu.setText(transtbitem.name);
            }

            if (custypetb != null && custypetb.size() > 0) {
                IdNameModel custypetbitem = custypetb.get(0);
                custypetbModel = custypetb.get(0);
                tv_customer_type.setText(custypetbitem.name);
            }

            if (areatb != null && areatb.size() > 0) {
                IdNameModel areatsb = areatb.get(0);
                areatbModel = areatb.get(0);
                tv_customer_quyu.setText(areatsb.name);
            }
            // A missing or empty list leaves a blank IdNameModel, so the null checks in the save
            // paths pass and that blank model's id is sent.
            if (pricetbModel == null) {
                pricetbModel = new IdNameModel();
            }
            if (transtbModel == null) {
                transtbModel = new IdNameModel();
            }
            if (custypetbModel == null) {
                custypetbModel = new IdNameModel();
            }
            if (areatbModel == null) {
                areatbModel = new IdNameModel();
            }

        }

        @Override
        public void onResponseFailed(String errorInfo) {
            // Parses errorInfo as a ReturnValue and shows its Message; if that yields null, the
            // server_error string is shown instead.
            ReturnValue person = GsonUtil.getPerson(errorInfo, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(AddCustomActivity.this, person.Message);
            } else {
                ToastUtil.showToast(AddCustomActivity.this, AddCustomActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * True from the moment a save request is sent until its listener reports success or failure.
     */
    private boolean isLoad = false;


    private class AddSupplyInfoListener extends DefaultHttpCallback {

        public AddSupplyInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            // Records the new customer as the event client_add_client in both the Umeng and Baidu
            // Mobile Stat analytics.
            MobclickAgent.onEvent(AddCustomActivity.this, "client_add_client", UmengparameterUtils.setParameter());// 新建客户
            StatService.onEvent(AddCustomActivity.this, "client_add_client", "client_add_client", 1, UmengparameterUtils.setParameter());
            // Cleared before any toast, so the flag is already reset when the activity finishes.
            isLoad = false;
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // A non-empty server message replaces the default success text. RESULT_CANCELED is sent
            // in both cases before the activity finishes.
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast("添加成功");
            }
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        @Override
        public void onResponseFailed(String errorInfo) {
            // Cleared on failure so the user can fix the form and tap confirm again.
            isLoad = false;
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(errorInfo, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(AddCustomActivity.this, person.Message);
            } else {
                ToastUtil.showToast(AddCustomActivity.this, AddCustomActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * Fetches the option list named by type and shows it in a popup anchored at the tapped view.
     * The choice's name goes into that view and its model into the matching field, for example
     * "paymenttb" fills paymenttbModel. A failed fetch shows nothing.
     */
    private void startDlg(final View v, final String type) {
        CommonBase.getAddCustomerList(0, mUser, this, type, new BaseResult() {
            @Override
            public void sucess(Object result) {
                // Copying into a new list turns a null result into an empty popup.
                final List<IdNameModel> data = new ArrayList<>();
                final List<IdNameModel> cateList = (List<IdNameModel>) result;
                if (cateList != null) {
                    data.addAll(cateList);
                }

                SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(AddCustomActivity.this, 16, (List) data, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object val) {
                        IdNameModel depoyModel = (IdNameModel) val;
                        ((TextView) v).setText(depoyModel.name);
                        if (StringUtil.isSame(type, "pricetb")) {
                            pricetbModel = depoyModel;
                        } else if (StringUtil.isSame(type, "paymenttb")) {
                            paymenttbModel = depoyModel;
                        } else if (StringUtil.isSame(type, "transtb")) {
                            transtbModel = depoyModel;
                        } else if (StringUtil.isSame(type, "custypetb")) {
                            custypetbModel = depoyModel;
                        } else if (StringUtil.isSame(type, "areatb")) {
                            areatbModel = depoyModel;
                        }
                    }
                });
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void failue() {

            }
        });
    }

    /**
     * Same popup flow for the route list; the choice is stored in circuitModel, which the save
     * paths send as routeId.
     */
    private void circuit(final View v) {
        CommonBase.getAddCustomerCircuit(mUser, this, new BaseResult() {
            @Override
            public void sucess(Object result) {
                final List<IdNameModel> data = new ArrayList<>();
                final List<IdNameModel> cateList = (List<IdNameModel>) result;
                if (cateList != null) {
                    data.addAll(cateList);
                }

                SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(AddCustomActivity.this, 16, (List) data, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object val) {
                        IdNameModel depoyModel = (IdNameModel) val;
                        ((TextView) v).setText(depoyModel.name);
                        circuitModel = depoyModel;
                    }
                });
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void failue() {

            }
        });
    }

    /**
     * If the intent has an isEdit extra, whatever its value, disables every input, picker, card
     * area and the confirm button, then shows a no-permission toast. The back button stays active.
     */
    public void setIsEnable() {
        if (getIntent().hasExtra("isEdit")) {
            findViewById(R.id.ly_customer_zhengmian).setEnabled(false);
            findViewById(R.id.ly_customer_fanmian).setEnabled(false);
            et_addcustomer_code.setEnabled(false);
            et_addcustomer_name.setEnabled(false);
            et_customer_fuzeren.setEnabled(false);
            et_customer_tel.setEnabled(false);
            tv_customer_pricelevel.setEnabled(false);
            tv_customer_jiesuan.setEnabled(false);
            tv_supplydetail_iskehu.setEnabled(false);
            tv_customer_wuliu.setEnabled(false);
            tv_customer_type.setEnabled(false);
            tv_customer_circuit.setEnabled(false);
            tv_customer_quyu.setEnabled(false);
            tv_province.setEnabled(false);
            tv_city.setEnabled(false);
            tv_qu.setEnabled(false);
            et_customer_adress.setEnabled(false);
            et_customer_remark.setEnabled(false);
            title_sure.setEnabled(false);
            ToastUtil.showToast("没有权限,请到ERP管理后台查看!");
        }
    }


    /**
     * 修改客户修改
     */
    private class UpdateCustomerInfoListener extends DefaultHttpCallback {

        public UpdateCustomerInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // isLoad is cleared first, so a later save is possible once the screen stays open.
            isLoad = false;
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast("修改成功");
            }
            // An empty intent is returned with RESULT_CANCELED, the same code the add path uses.
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }

        @Override
        public void onResponseFailed(String errorInfo) {
            // Clears the flag and keeps the form open so the user can fix it and tap confirm
            // again.
            isLoad = false;
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(errorInfo, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(AddCustomActivity.this, person.Message);
            } else {
                ToastUtil.showToast(AddCustomActivity.this, AddCustomActivity.this.getString(R.string.server_error));
            }
        }
    }
}
