/*
 * Edits one contact person of a customer. When a LinkNameModle arrives in the intent, the existing
 * contact is loaded from the server; otherwise the form starts blank for the customer given by the
 * cusId and cusName extras. Every widget writes into the shared linkAddAndDetailModle, and
 * isClickChange records that something was touched so that leaving asks for confirmation first.
 * Business card photos can be taken or picked, viewed enlarged, or sent to a recognition service
 * whose JSON fills the name and phone fields. Saving is a chain of uploads (card front, then card
 * back, then each local list photo), each started from the previous success callback, and the last
 * step calls sureLinkInfo to post the contact.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.manage.ui.MarketCatSearchActivity;
import com.synetec.handscanner.model.BusinessCardRecognition;
import com.synetec.handscanner.model.BusinessCardRecognitionAddress;
import com.synetec.handscanner.model.BusinessCardRecognitionTel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.Bimp;
import com.synetec.handscanner.util.CardRecognizeRestAPI;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwitchButton;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.ContactActivity;
import com.synetec.handscannerupdate.basis.model.ImportCustomerModel;
import com.synetec.handscannerupdate.mymodle.LinkAddAndDetailModle;
import com.synetec.handscannerupdate.mymodle.LinkNameModle;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class LinkAddAndDetailActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, TextWatcher,
        DataPickerPopWindow.PopDataPickerWindow, View.OnLongClickListener {

    /**
     * Non-null when an existing contact is opened. It decides edit versus add in onCreate and
     * sureLinkInfo, and it supplies the contact id and customer used for loading and saving.
     */
    LinkNameModle linkNameModle;
    LinearLayout lr_QQExample, lr_telExample, lr_more;
    TextView bir_birexplain, mianlinkexplain, salesexplain;
    TextView tv_selectCus;
    EditText name, phone, QQ, mailbox, hobby, deduct, remark, department, duty, tel, fax;
    RadioGroup radioGroupIdSex, radioGroupIdSignificance;
    RadioButton radio1IdSex, radio2IdSex, radio1IdSignificance, radio2IdSignificance, radio3IdSignificance;
    CheckBox ck_consignee, ck_reckoner;
    SwitchButton switch_bir, switch_mianlink, switch_sales;
    /**
     * Set just before a camera or gallery picker opens and read again when its result comes back
     * in onActivityResult and setBusinessPic, so it must not change while a picker is open.
     */
    public int zType;
    ImageView img_businessF, img_businessZ;
    TextView tv_bir;
    DataPickerPopWindow dataPickerPopWindow;
    HorizontalListView hLv;
    LinkAddAndDetailAdapter linkAddAndDetailAdapter;

    /**
     * Holds the form state. Widgets copy into it through the listeners and sureLinkInfo reads from
     * it, so the on-screen text is not consulted at save time.
     */
    LinkAddAndDetailModle linkAddAndDetailModle = new LinkAddAndDetailModle();
    File file, fileListSeeUrl;
    /**
     * tagBusiness marks which card side's upload is in flight (1 front, 2 back) for
     * AddUserPhotoBusinessCallback; pag is the index in mListPic of the list photo currently being
     * uploaded.
     */
    int tagBusiness, pag;
    /**
     * 所属客户id
     */
    public String cusId;
    /**
     * 所属客户名称
     */
    public String cusName;
    /**
     * 数据是否有改动
     */
    public boolean isClickChange;

    /**
     * Receives the card recognition outcome from the worker thread in addVCard, so the form is
     * filled on the thread that owns the views. Message 1 carries the JSON text and message 2 a
     * failure text; the loading dialog opened by setBusinessPic is closed first in either case.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    initdata(msg.obj + "");
                    break;
                case 2:
                    ToastUtil.showToast(getApplicationContext(), msg.obj + "");
                    break;
            }

        }

    };
    private File photoFile;
    /**
     * Last decoded card bitmap. setBusinessPic replaces it with each new decode, and the card
     * views display it.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_add_and_detail);
        // cusId and cusName from the intent are used only for a new contact; for an existing one,
        // initdataInfo takes the customer from linkNameModle.
        cusId = getIntent().getStringExtra("cusId");
        cusName = getIntent().getStringExtra("cusName");
        linkNameModle = (LinkNameModle) getIntent().getSerializableExtra("linkNameModle");
        initView();
        // With a contact to edit, the form is filled later from the detail callback; otherwise it
        // is filled at once with the model defaults and the passed customer.
        if (linkNameModle != null) {
            customerActionGetCustomerLinkmanDetail();
        } else {
            initdataInfo(null);
        }
    }

    /**
     * Finds the widgets, wires the click listeners and sizes the card images and photo strip from
     * the screen width. Text and checked listeners are left to setTextChangedListener, so that
     * filling the form is not counted as an edit.
     */
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("联系人");
        lr_QQExample = (LinearLayout) findViewById(R.id.lr_QQExample);
        lr_telExample = (LinearLayout) findViewById(R.id.lr_telExample);
        lr_more = (LinearLayout) findViewById(R.id.lr_more);
        lr_more.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.title_sure).setOnClickListener(this);
        findViewById(R.id.title_sure).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_businessAdd).setOnClickListener(this);
        findViewById(R.id.tv_bookAdd).setOnClickListener(this);
        tv_selectCus = (TextView) findViewById(R.id.tv_selectCus);
        tv_selectCus.setOnClickListener(this);
        findViewById(R.id.img_selectCus).setOnClickListener(this);
        name = (EditText) findViewById(R.id.et_name);
        phone = (EditText) findViewById(R.id.et_phone);
        QQ = (EditText) findViewById(R.id.et_QQ);
        mailbox = (EditText) findViewById(R.id.et_mailbox);
        radioGroupIdSex = (RadioGroup) findViewById(R.id.radioGroupIdSex);
        radio1IdSex = (RadioButton) findViewById(R.id.radio1IdSex);
        radio2IdSex = (RadioButton) findViewById(R.id.radio2IdSex);
        tv_bir = (TextView) findViewById(R.id.tv_bir);
        tv_bir.setOnClickListener(this);
        switch_bir = (SwitchButton) findViewById(R.id.switch_bir);
        bir_birexplain = (TextView) findViewById(R.id.tv_birexplain);
        hobby = (EditText) findViewById(R.id.et_hobby);
        department = (EditText) findViewById(R.id.et_department);
        duty = (EditText) findViewById(R.id.et_duty);
        tel = (EditText) findViewById(R.id.et_tel);
        fax = (EditText) findViewById(R.id.et_fax);
        radioGroupIdSignificance = (RadioGroup) findViewById(R.id.radioGroupIdSignificance);
        radio1IdSignificance = (RadioButton) findViewById(R.id.radio1IdSignificance);
        radio2IdSignificance = (RadioButton) findViewById(R.id.radio2IdSignificance);
        radio3IdSignificance = (RadioButton) findViewById(R.id.radio3IdSignificance);
        switch_mianlink = (SwitchButton) findViewById(R.id.switch_mianlink);
        mianlinkexplain = (TextView) findViewById(R.id.tv_mianlinkexplain);
        ck_consignee = (CheckBox) findViewById(R.id.ck_consignee);
        ck_reckoner = (CheckBox) findViewById(R.id.ck_reckoner);
        ck_consignee.setOnClickListener(this);
        ck_reckoner.setOnClickListener(this);
        img_businessZ = (ImageView) findViewById(R.id.img_businessZ);
        img_businessF = (ImageView) findViewById(R.id.img_businessF);
        img_businessZ.setOnClickListener(this);
        img_businessF.setOnClickListener(this);
        switch_sales = (SwitchButton) findViewById(R.id.switch_sales);
        salesexplain = (TextView) findViewById(R.id.tv_salesexplain);
        deduct = (EditText) findViewById(R.id.et_deduct);
        remark = (EditText) findViewById(R.id.et_remark);
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        // The adapter is built from mListPic, and the rest of this class changes that list in
        // place with clear and add before calling notifyDataSetChanged, rather than assigning a
        // new list.
        linkAddAndDetailAdapter = new LinkAddAndDetailAdapter(this, linkAddAndDetailModle.mListPic);
        hLv.setAdapter(linkAddAndDetailAdapter);
        //设置控件宽高
        img_businessZ.setLayoutParams(new RelativeLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils
                .dip2px(this, 126)) / 2, (LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils
                .dip2px(this, 126)) / 2 * 2 / 3));
        img_businessF.setLayoutParams(new RelativeLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils
                .dip2px(this, 126)) / 2, (LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils
                .dip2px(this, 126)) / 2 * 2 / 3));
        // The params are read back and changed so that the margins apply on top of the size just
        // set; the back image gets only a left margin.
        RelativeLayout.LayoutParams mParamsZ = (RelativeLayout.LayoutParams) img_businessZ.getLayoutParams();
        mParamsZ.leftMargin = 10;
        mParamsZ.rightMargin = 10;
        img_businessZ.setLayoutParams(mParamsZ);
        RelativeLayout.LayoutParams mParamsF = (RelativeLayout.LayoutParams) img_businessF.getLayoutParams();
        mParamsF.leftMargin = 10;
        img_businessF.setLayoutParams(mParamsF);
        // The strip is the screen width minus dip2px(96), and its height is a quarter of that
        // width plus dip2px(40). With 1080 px and dip2px giving 288 and 120, that is 792 wide and
        // 198 + 120 = 318 high.
        hLv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils
                .dip2px(this, 96), (LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this,
                96)) / 4 + LayoutParamentUtils.dip2px(this, 40)));
        LinearLayout.LayoutParams mParamshLv = (LinearLayout.LayoutParams) hLv.getLayoutParams();
        mParamshLv.leftMargin = 10;
        hLv.setLayoutParams(mParamshLv);
        linkAddAndDetailAdapter.notifyDataSetChanged();
    }

    /**
     * 设置文本输入框监听器
     */
    public void setTextChangedListener() {
        // Registers this activity as the text watcher and checked listener of every input. The
        // single watcher then routes each edit to the model field of whichever EditText has focus
        // (see afterTextChanged), and each call adds another watcher rather than replacing one.
        name.addTextChangedListener(this);
        phone.addTextChangedListener(this);
        QQ.addTextChangedListener(this);
        mailbox.addTextChangedListener(this);
        hobby.addTextChangedListener(this);
        department.addTextChangedListener(this);
        duty.addTextChangedListener(this);
        tel.addTextChangedListener(this);
        fax.addTextChangedListener(this);
        deduct.addTextChangedListener(this);
        remark.addTextChangedListener(this);
        switch_bir.setOnCheckedChangeListener(this);
        switch_mianlink.setOnCheckedChangeListener(this);
        switch_sales.setOnCheckedChangeListener(this);
        radioGroupIdSex.setOnCheckedChangeListener(this);
        radioGroupIdSignificance.setOnCheckedChangeListener(this);
        // A long press opens the enlarged card view; a short press opens the photo chooser wired
        // in initView.
        img_businessZ.setOnLongClickListener(this);
        img_businessF.setOnLongClickListener(this);
    }

    /**
     * 更新数据
     *
     * @param linkAddAndDetailModle
     */
    public void initdataInfo(LinkAddAndDetailModle linkAddAndDetailModle) {
        // Copies the server row's fields (linkname, mobileno and so on) into the form model's own
        // fields, turns its text codes into the small ints the widgets use, and then pushes the
        // model into the widgets. With null, only the customer from the intent is set, and every
        // other field keeps the model defaults.
        if (linkAddAndDetailModle != null) {
            this.linkAddAndDetailModle.name = linkAddAndDetailModle.linkname;
            this.linkAddAndDetailModle.phone = linkAddAndDetailModle.mobileno;
            this.linkAddAndDetailModle.QQ = linkAddAndDetailModle.qqnum;
            this.linkAddAndDetailModle.mailbox = linkAddAndDetailModle.email;
            // The server's sex code maps crosswise: "1" becomes mySex 2 (second radio) and "0"
            // becomes 1. sureLinkInfo maps back the same way, 1 to "0" and 2 to "1", and any other
            // code leaves no radio checked.
            switch (linkAddAndDetailModle.sex) {
                case "1":
                    this.linkAddAndDetailModle.mySex = 2;
                    break;
                case "0":
                    this.linkAddAndDetailModle.mySex = 1;
                    break;
                default:
                    this.linkAddAndDetailModle.mySex = 0;
                    break;
            }
            // islunar "1" takes the solar birthday field and "2" the lunar one. Any other code
            // falls back to lunar and leaves bir as it was.
            switch (linkAddAndDetailModle.islunar) {
                case "1":// 公历
                    this.linkAddAndDetailModle.bir_birexplain = 1;
                    this.linkAddAndDetailModle.bir = linkAddAndDetailModle.birthday;
                    break;
                case "2":// 农历
                    this.linkAddAndDetailModle.bir_birexplain = 2;
                    this.linkAddAndDetailModle.bir = linkAddAndDetailModle.lunarbirthday;
                    break;
                default:
                    this.linkAddAndDetailModle.bir_birexplain = 2;
                    break;
            }
            this.linkAddAndDetailModle.hobby = linkAddAndDetailModle.hobby;
            // The customer comes from the list entry that opened this screen, not from the detail
            // row.
            this.linkAddAndDetailModle.cusName = linkNameModle.cusName;
            this.linkAddAndDetailModle.cusId = linkNameModle.cusId;
            this.linkAddAndDetailModle.department = linkAddAndDetailModle.department;
            this.linkAddAndDetailModle.duty = linkAddAndDetailModle.duty;
            this.linkAddAndDetailModle.tel = linkAddAndDetailModle.tel;
            this.linkAddAndDetailModle.fax = linkAddAndDetailModle.fax;
            // Importance arrives as one of three text labels and is stored as 1, 2 or 3.
            // sureLinkInfo sends the same labels back, and 0 sends an empty string.
            switch (linkAddAndDetailModle.imprtlvl) {
                case "决策人":
                    this.linkAddAndDetailModle.significance = 1;
                    break;
                case "重要":
                    this.linkAddAndDetailModle.significance = 2;
                    break;
                case "普通":
                    this.linkAddAndDetailModle.significance = 3;
                    break;
                default:
                    this.linkAddAndDetailModle.significance = 0;
                    break;
            }
            // Switch-backed flags use 1 for yes and 2 for no; any code other than "1" counts as
            // no.
            switch (linkAddAndDetailModle.ismaincontactman) {
                case "1":// 是
                    this.linkAddAndDetailModle.mianlink = 1;
                    break;
                case "0":// 否
                    this.linkAddAndDetailModle.mianlink = 2;
                    break;
                default:
                    this.linkAddAndDetailModle.mianlink = 2;
                    break;
            }
            // function packs the two roles: 1 receiver, 2 settlement, 3 both, 0 neither. For
            // example, ismainreceipt "1" with ismansettlement "0" gives 1. The both-case is tested
            // first so that neither single-role branch catches it.
            if (StringUtil.isSame(linkAddAndDetailModle.ismainreceipt, "1")
                    && StringUtil.isSame(linkAddAndDetailModle.ismansettlement, "1")) {
                this.linkAddAndDetailModle.function = 3;
            } else if (StringUtil.isSame(linkAddAndDetailModle.ismainreceipt, "1")) {
                this.linkAddAndDetailModle.function = 1;
            } else if (StringUtil.isSame(linkAddAndDetailModle.ismansettlement, "1")) {
                this.linkAddAndDetailModle.function = 2;
            } else {
                this.linkAddAndDetailModle.function = 0;
            }
            this.linkAddAndDetailModle.businessZHttp = linkAddAndDetailModle.cardfronturl;
            this.linkAddAndDetailModle.businessFHttp = linkAddAndDetailModle.cardbackurl;
            switch (linkAddAndDetailModle.isguide) {
                case "0":// 否
                    this.linkAddAndDetailModle.sales = 2;
                    break;
                case "1":// 是
                    this.linkAddAndDetailModle.sales = 1;
                    break;
                default:
                    this.linkAddAndDetailModle.sales = 2;
                    break;
            }
            this.linkAddAndDetailModle.deduct = linkAddAndDetailModle.commissionrate;
            this.linkAddAndDetailModle.remark = linkAddAndDetailModle.remarks;

            // The photo list is emptied and refilled in place from the comma-separated URLs as
            // URL-only entries. For example, "a.jpg,b.jpg," splits into two entries because
            // String.split drops trailing empty strings, which matches the trailing comma that
            // sureLinkInfo writes.
            this.linkAddAndDetailModle.mListPic.clear();
            if (!StringUtil.isEmpty(linkAddAndDetailModle.liftimgs)) {
                String[] pic = linkAddAndDetailModle.liftimgs.split(",");
                for (int i = 0; i < pic.length; i++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlHttp = pic[i];
                    this.linkAddAndDetailModle.mListPic.add(picUrlHttpOrFileModle);
                }
            }
        } else {
            this.linkAddAndDetailModle.cusId = cusId;
            this.linkAddAndDetailModle.cusName = cusName;
        }
        // From here both paths display the model. The switches below set widgets only for the
        // known codes, so a 0 leaves the matching radios and boxes unchecked.
        name.setText(this.linkAddAndDetailModle.name);
        phone.setText(this.linkAddAndDetailModle.phone);
        QQ.setText(this.linkAddAndDetailModle.QQ);
        mailbox.setText(this.linkAddAndDetailModle.mailbox);
        switch (this.linkAddAndDetailModle.mySex) {
            case 1:
                radio1IdSex.setChecked(true);
                break;
            case 2:
                radio2IdSex.setChecked(true);
                break;
        }
        tv_bir.setText(this.linkAddAndDetailModle.bir);
        switch (this.linkAddAndDetailModle.bir_birexplain) {
            case 1:// 公历
                switch_bir.setChecked(true);
                bir_birexplain.setText("公历");
                break;
            case 2:// 农历
                switch_bir.setChecked(false);
                bir_birexplain.setText("农历");
                break;
        }
        hobby.setText(this.linkAddAndDetailModle.hobby);
        tv_selectCus.setText(this.linkAddAndDetailModle.cusName);
        department.setText(this.linkAddAndDetailModle.department);
        duty.setText(this.linkAddAndDetailModle.duty);
        tel.setText(this.linkAddAndDetailModle.tel);
        fax.setText(this.linkAddAndDetailModle.fax);
        switch (this.linkAddAndDetailModle.significance) {
            case 1:// 决策人
                radio1IdSignificance.setChecked(true);
                break;
            case 2:// 重要
                radio2IdSignificance.setChecked(true);
                break;
            case 3:// 普通
                radio3IdSignificance.setChecked(true);
                break;
        }
        switch (this.linkAddAndDetailModle.mianlink) {
            case 1:// 是
                switch_mianlink.setChecked(true);
                mianlinkexplain.setText("是");
                break;
            case 2:// 否
                switch_mianlink.setChecked(false);
                mianlinkexplain.setText("否");
                break;
        }
        switch (this.linkAddAndDetailModle.function) {
            case 1:// 收货人
                ck_consignee.setChecked(true);
                break;
            case 2:// 结算人
                ck_reckoner.setChecked(true);
                break;
            case 3:
                ck_consignee.setChecked(true);
                ck_reckoner.setChecked(true);
                break;
        }
        switch (this.linkAddAndDetailModle.sales) {
            case 1:// 是
                switch_sales.setChecked(true);
                salesexplain.setText("是");
                break;
            case 2:// 否
                switch_sales.setChecked(false);
                salesexplain.setText("否");
                break;
        }
        deduct.setText(this.linkAddAndDetailModle.deduct);
        remark.setText(this.linkAddAndDetailModle.remark);
        // Card images are loaded from their server URLs; a locally chosen card is shown instead
        // from its bitmap in setBusinessPic.
        MyUILUtils.displayImage(this.linkAddAndDetailModle.businessZHttp, img_businessZ);
        MyUILUtils.displayImage(this.linkAddAndDetailModle.businessFHttp, img_businessF);
        linkAddAndDetailAdapter.notifyDataSetChanged();
        // Listeners are attached last, so the setText and setChecked calls above fire none of them
        // and isClickChange stays false after loading.
        setTextChangedListener();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // With unsaved edits, a warning asks first. Its cancel button carries the exit
                // label and finishes the activity, while its confirm button only closes the
                // warning and stays on the form.
                if (isClickChange) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("拜访记录有改动还未保存,确定退出?")
                            .setCancelText("确定退出").setConfirmText("继续操作").showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    LinkAddAndDetailActivity.this.finish();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).show();
                } else {
                    isClickChange = false;
                    finish();
                }
                break;
            // Name, mobile number and customer are required. If either card side is a local file,
            // the save begins with the card upload and continues from its callback. Otherwise, the
            // first list photo with a local file starts the list upload, and with none the contact
            // is posted straight away.
            case R.id.title_sure:// 确定
                // 保存信息
                if (StringUtil.isEmpty(linkAddAndDetailModle.name) || StringUtil.isEmpty(linkAddAndDetailModle.phone)
                        || StringUtil.isEmpty(linkAddAndDetailModle.cusName)) {
                    ToastUtil.showToast(this, "姓名,手机,所属客户不能为空哦!");
                } else {
                    if (!StringUtil.isEmpty(linkAddAndDetailModle.businessZFile) || !StringUtil.isEmpty(linkAddAndDetailModle
                            .businessFFile)) {
                        getHttpImageBusinessUrl();
                    } else {
                        // 是否上传列表图 ，没有就直接保存
                        boolean listSeeSave = false;
                        // Only the index of the first local list photo is passed here; the upload
                        // callback then walks forward from it by incrementing pag.
                        for (int i = 0; i < linkAddAndDetailModle.mListPic.size(); i++) {
                            if (!StringUtil.isEmpty(linkAddAndDetailModle.mListPic.get(i).picUrlFile)) {
                                getHttpImageListSeeUrl(i);
                                listSeeSave = true;
                                break;
                            }
                        }
                        if (!listSeeSave) {
                            sureLinkInfo();
                        }
                    }
                }
                break;
            case R.id.img_selectCus: {
                Intent intent = new Intent(LinkAddAndDetailActivity.this, MarketCatSearchActivity.class);
                // Request 217 returns the chosen customer's name and id in keHuName and keHuId,
                // which onActivityResult reads.
                intent.putExtra("pag", "1");
                startActivityForResult(intent, 217);
                break;
            }
            case R.id.lr_more:
                lr_QQExample.setVisibility(View.VISIBLE);
                lr_telExample.setVisibility(View.VISIBLE);
                lr_more.setVisibility(View.GONE);
                break;
            case R.id.tv_selectCus:
                // showCustomDialog and mListSearch are inherited from BaseActivity. The callbacks
                // below mark the form as changed and write the chosen customer into the model;
                // clearing the search sets cusId and cusName to empty strings, which makes the
                // required-customer check fail on save.
                showCustomDialog(0, linkAddAndDetailModle.cusName, 21, new
                        HandleFullDialogItemClickEvent() {

                            @Override
                            public void setValue(String value) {
                                isClickChange = true;
                                if (mfuzzyQueryDialog != null) {
                                    mfuzzyQueryDialog.dismiss();
                                }
                            }

                            @Override
                            public void noValueListenener() {
                                isClickChange = true;
                                linkAddAndDetailModle.cusId = "";
                                linkAddAndDetailModle.cusName = "";
                                tv_selectCus.setText("");
                            }

                            @Override
                            public void itemclick(int pag) {
                                isClickChange = true;
                                if (mfuzzyQueryDialog != null && !isFinishing()) {
                                    mfuzzyQueryDialog.dismiss();
                                }
                                // The row id is parsed as a double and cast to int before being
                                // stored as text, so "15.0" becomes "15". If parsing throws
                                // NumberFormatException, the previous cusId stays.
                                Map<?, ?> map = mListSearch.get(pag);
                                if (!StringUtil.isEmpty(map.get("name"))) {
                                    linkAddAndDetailModle.cusName = map.get("name").toString();
                                    ((TextView) findViewById(R.id.tv_selectCus)).setText(linkAddAndDetailModle
                                            .cusName);
                                }
                                if (!StringUtil.isEmpty(map.get("id"))) {
                                    try {
                                        linkAddAndDetailModle.cusId = (int) StringUtil.parseDouble(map.get("id")
                                                .toString()) + "";
                                    } catch (java.lang.NumberFormatException e) {

                                    }

                                }

                            }
                        });
                break;
            case R.id.tv_businessAdd:// 添加名片
                // zType 2 sends the photo to card recognition instead of to a card side. For a
                // camera shot, the target path is kept in businessAddFile, because the request 0
                // branch of onActivityResult reads the path from the model and not from the result
                // intent.
                zType = 2;
                MyDialog.ShowDialog(LinkAddAndDetailActivity.this, "请选择", new String[]{"拍照", "相册"},
                        new MyDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String option) {
                                if (StringUtil.isSame(option, "拍照")) {
                                    String photoname = "img_" + System.currentTimeMillis() + ".jpg";
                                    linkAddAndDetailModle.businessAddFile = ImageUtil.takePhoto(LinkAddAndDetailActivity.this, photoname);
                                } else if (StringUtil.isSame(option, "相册")) {
                                    ImageUtil.choosePhoto(LinkAddAndDetailActivity.this);
                                }
                                // Focus is cleared because afterTextChanged stores text into the
                                // model field of the focused EditText. When recognition later
                                // calls setText on other fields, a lingering focus would copy that
                                // text into the wrong model field.
                                clearFocus();
                            }
                        });
                break;
            case R.id.tv_bookAdd: {
                Intent intent = new Intent(this, ContactActivity.class);
                // Request 199 returns the picked person as an ImportCustomerModel, whose name and
                // mobile fill the form.
                intent.putExtra("isCustomer", "isCustomer");
                intent.putExtra("isLinkAddDetail", true);
                startActivityForResult(intent, 199);
                clearFocus();
                break;
            }
            case R.id.tv_bir:
                // The picker is built once with today's date and the year 1900 as arguments and is
                // then reused; its result comes back through SaveData. Calendar.MONTH is
                // zero-based, so month is in the range 0 to 11.
                Calendar date = Calendar.getInstance();
                int year = date.get(Calendar.YEAR);
                int month = date.get(Calendar.MONTH);
                int day = date.get(Calendar.DAY_OF_MONTH);
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, year, month, day, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                // The window behind is dimmed to 0.4 while the picker shows, and the dismiss
                // listener sets it back to 1.0.
                dataPickerPopWindow.backgroundAlpha(LinkAddAndDetailActivity.this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(LinkAddAndDetailActivity.this, 1.0f);
                    }
                });
                dataPickerPopWindow.showAtLocation((View) findViewById(R.id.tv_bir), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img_businessZ:
            case R.id.img_businessF:
                // Tapping a card side records it in zType (0 front, 1 back) before the chooser
                // opens, so that the later result is stored in businessZFile or businessFFile.
                if (v.getId() == R.id.img_businessZ) {
                    zType = 0;
                } else {
                    zType = 1;
                }
                MyDialog.ShowDialog(LinkAddAndDetailActivity.this, "请选择", new String[]{"拍照", "相册"}, new MyDialog
                        .DialogItemClickListener() {
                    @Override
                    public void confirm(String option) {
                        if (StringUtil.isSame(option, "拍照")) {
                            String photoname = "img_" + System.currentTimeMillis() + ".jpg";
                            if (zType == 0) {
                                linkAddAndDetailModle.businessZFile = ImageUtil.takePhoto(LinkAddAndDetailActivity
                                        .this, photoname);
                            } else if (zType == 1) {
                                linkAddAndDetailModle.businessFFile = ImageUtil.takePhoto(LinkAddAndDetailActivity
                                        .this, photoname);
                            }
                        } else if (StringUtil.isSame(option, "相册")) {
                            ImageUtil.choosePhoto(LinkAddAndDetailActivity.this);
                        }
                    }
                });
                break;
            case R.id.ck_consignee:// 收货人
                // The click arrives after the box has toggled, so isChecked already shows the new
                // state, and function is recomputed from both boxes. For example, checking this
                // box while the settlement box is on gives 3, and unchecking it afterwards gives
                // 2.
                if (ck_consignee.isChecked()) {
                    ck_consignee.setChecked(true);
                    if (ck_reckoner.isChecked()) {
                        linkAddAndDetailModle.function = 3;
                    } else {
                        linkAddAndDetailModle.function = 1;
                    }
                } else {
                    ck_consignee.setChecked(false);
                    if (ck_reckoner.isChecked()) {
                        linkAddAndDetailModle.function = 2;
                    } else {
                        linkAddAndDetailModle.function = 0;
                    }
                }
                break;
            case R.id.ck_reckoner:// 结算人
                // Mirrors the receiver box with the roles swapped: checking this box alone gives
                // 2, and checking it with the receiver box also on gives 3.
                if (ck_reckoner.isChecked()) {
                    ck_reckoner.setChecked(true);
                    if (ck_consignee.isChecked()) {
                        linkAddAndDetailModle.function = 3;
                    } else {
                        linkAddAndDetailModle.function = 2;
                    }
                } else {
                    ck_reckoner.setChecked(false);
                    if (ck_consignee.isChecked()) {
                        linkAddAndDetailModle.function = 1;
                    } else {
                        linkAddAndDetailModle.function = 0;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press shows a card side only when it has an uploaded URL or a local file.
        // Returning true consumes the event, so the short-click chooser does not open as well.
        switch (v.getId()) {
            case R.id.img_businessZ:
                if (!StringUtil.isEmpty(linkAddAndDetailModle.businessZHttp) || !StringUtil.isEmpty(linkAddAndDetailModle
                        .businessZFile)) {// 查看名片图片
                    lookBusiness(1);
                }
                break;
            case R.id.img_businessF:
                if (!StringUtil.isEmpty(linkAddAndDetailModle.businessFHttp) || !StringUtil.isEmpty(linkAddAndDetailModle
                        .businessFFile)) {// 查看名片图片
                    lookBusiness(2);
                }
                break;
        }
        return true;
    }

    /**
     * 查看名片图片
     *
     * @param isZF
     */
    public void lookBusiness(int isZF) {
        // Shows one card side in a borderless dialog sized to 90% of the display width and 70% of
        // its height; isZF 1 is the front and any other value is the back. On a 1080 by 1920
        // display, the dialog is 972 by 1344.
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View viewdia = (View) LayoutInflater.from(this).inflate(R.layout.dialog_u_printstyle, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(viewdia);
        dialogHandle.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * 0.7);
        lp.width = (int) (display.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(lp);
        ImageView line = (ImageView) viewdia.findViewById(R.id.image);
        if (isZF == 1) {
            if (!StringUtil.isEmpty(linkAddAndDetailModle.businessZHttp)) {
                MyUILUtils.displayImage(linkAddAndDetailModle.businessZHttp, line);
            } else if (!StringUtil.isEmpty(linkAddAndDetailModle.businessZFile)) {
                // Local files are loaded with a "file://" prefix; an HTTP URL, when present, is
                // shown in preference to a local file.
                MyUILUtils.displayImage("file://" + linkAddAndDetailModle.businessZFile, line);
            }
        } else {
            if (!StringUtil.isEmpty(linkAddAndDetailModle.businessFHttp)) {
                MyUILUtils.displayImage(linkAddAndDetailModle.businessFHttp, line);
            } else if (!StringUtil.isEmpty(linkAddAndDetailModle.businessFFile)) {
                MyUILUtils.displayImage("file://" + linkAddAndDetailModle.businessFFile, line);
            }
        }
        // Tapping rl_x closes the viewer.
        RelativeLayout rl_x = (RelativeLayout) viewdia.findViewById(R.id.rl_x);
        rl_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Shows the same unsaved-changes warning as the back button in the title bar.
        if (isClickChange) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("拜访记录有改动还未保存,确定退出?")
                    .setCancelText("确定退出").setConfirmText("继续操作").showCancelButton(true).setCancelClickListener(new SweetAlertDialog
                    .OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                    LinkAddAndDetailActivity.this.finish();
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();

                }
            }).show();
        } else {
            isClickChange = false;
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void SaveData(String s) {
        // Receives the date chosen in the picker. The text is stored unchanged in bir and later
        // sent as birthday or lunarbirthday, depending on the calendar switch.
        isClickChange = true;
        tv_bir.setText(s);
        linkAddAndDetailModle.bir = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Applies rules only to the commission rate while the user types. Replacing the text with
        // setText fires the watcher again, and the second pass finds the text already valid.
        if (deduct.hasFocus()) {
            if (s.toString().contains(".")) {
                // More than two digits after the point are cut off. "12.345" has its point at
                // index 2 and length 6, so 6 - 1 - 2 = 3 > 2, and the text becomes its first 2 + 3
                // characters, "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {

                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    deduct.setText(s);
                    deduct.setSelection(s.length());
                }
            }
            // A lone "." becomes "0.", with the cursor placed after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                deduct.setText(s);
                deduct.setSelection(2);
            }

            // A leading zero may be followed only by a point: typing "05" leaves just "0" with the
            // cursor at 1, while "0.5" is kept.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    deduct.setText(s.subSequence(0, 1));
                    deduct.setSelection(1);
                    return;
                }
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text change marks the form as changed. Because one watcher serves all eleven fields,
        // the target is chosen by focus and not by the Editable, so text set on a field without
        // focus is stored in the focused field's model slot, or nowhere if no field has focus.
        isClickChange = true;
        if (name.hasFocus()) {
            linkAddAndDetailModle.name = s + "";
        } else if (phone.hasFocus()) {
            linkAddAndDetailModle.phone = s + "";
        } else if (QQ.hasFocus()) {
            linkAddAndDetailModle.QQ = s + "";
        } else if (mailbox.hasFocus()) {
            linkAddAndDetailModle.mailbox = s + "";
        } else if (hobby.hasFocus()) {
            linkAddAndDetailModle.hobby = s + "";
        } else if (department.hasFocus()) {
            linkAddAndDetailModle.department = s + "";
        } else if (duty.hasFocus()) {
            linkAddAndDetailModle.duty = s + "";
        } else if (tel.hasFocus()) {
            linkAddAndDetailModle.tel = s + "";
        } else if (fax.hasFocus()) {
            linkAddAndDetailModle.fax = s + "";
        } else if (deduct.hasFocus()) {
            // The rate is cut to two decimals again here with the same rule as onTextChanged; for
            // example, "3.14159" is stored as "3.14".
            if ((s + "").contains(".")) {
                if (s.length() - 1 - (s + "").toString().indexOf(".") > 2) {
                    linkAddAndDetailModle.deduct = (s + "").subSequence(0, (s + "").indexOf(".") + 3) + "";
                } else {
                    linkAddAndDetailModle.deduct = s.toString();
                }
            } else {
                linkAddAndDetailModle.deduct = s.toString();
            }
        } else if (remark.hasFocus()) {
            linkAddAndDetailModle.remark = s.toString();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio changes mark the form as changed and store 1 to 3 for importance and 1 or 2 for
        // sex, which are the same codes initdataInfo produces.
        isClickChange = true;
        switch (group.getId()) {
            case R.id.radioGroupIdSignificance:
                if (checkedId == radio1IdSignificance.getId()) {
                    // 决策人
                    linkAddAndDetailModle.significance = 1;
                } else if (checkedId == radio2IdSignificance.getId()) {
                    // 重要
                    linkAddAndDetailModle.significance = 2;
                } else if (checkedId == radio3IdSignificance.getId()) {
                    // 普通
                    linkAddAndDetailModle.significance = 3;
                }
                break;
            case R.id.radioGroupIdSex:
                if (checkedId == radio1IdSex.getId()) {
                    linkAddAndDetailModle.mySex = 1;
                } else if (checkedId == radio2IdSex.getId()) {
                    linkAddAndDetailModle.mySex = 2;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch updates its label and stores 1 for on and 2 for off. sureLinkInfo sends "1"
        // for code 1 and "0" otherwise; for the calendar, it chooses between the solar and lunar
        // fields instead.
        isClickChange = true;
        switch (buttonView.getId()) {
            case R.id.switch_bir:
                if (isChecked) {// 公历
                    bir_birexplain.setText("公历");
                    linkAddAndDetailModle.bir_birexplain = 1;
                } else {// 农历
                    bir_birexplain.setText("农历");
                    linkAddAndDetailModle.bir_birexplain = 2;
                }
                break;
            case R.id.switch_mianlink:
                if (isChecked) {// 是
                    mianlinkexplain.setText("是");
                    linkAddAndDetailModle.mianlink = 1;
                } else {
                    mianlinkexplain.setText("否");
                    linkAddAndDetailModle.mianlink = 2;
                }
                break;
            case R.id.switch_sales:
                if (isChecked) {// 是
                    salesexplain.setText("是");
                    linkAddAndDetailModle.sales = 1;
                } else {
                    salesexplain.setText("否");
                    linkAddAndDetailModle.sales = 2;
                }
                break;
        }
    }

    /**
     * 清除焦点
     */
    public void clearFocus() {
        // Clears the same eleven inputs that afterTextChanged routes by focus.
        name.clearFocus();
        phone.clearFocus();
        QQ.clearFocus();
        mailbox.clearFocus();
        hobby.clearFocus();
        department.clearFocus();
        duty.clearFocus();
        tel.clearFocus();
        fax.clearFocus();
        deduct.clearFocus();
        remark.clearFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, including a cancelled one, marks the form as changed.
        isClickChange = true;
        // Request 0 is a camera shot and request 1 is a gallery pick. zType chooses the target: 0
        // is the front, 1 is the back, 2 is a card to recognize, and 3 is a list photo.
        if (resultCode == RESULT_OK && requestCode == 0) {
            // For a camera shot, the path was stored in the model when the camera was started, so
            // the result intent is not read here.
            String path = "";
            if (zType == 0) {
                if (!StringUtil.isEmpty(linkAddAndDetailModle.businessZFile)) {
                    path = linkAddAndDetailModle.businessZFile;
                }
            } else if (zType == 1) {
                if (!StringUtil.isEmpty(linkAddAndDetailModle.businessFFile)) {
                    path = linkAddAndDetailModle.businessFFile;
                }
            } else if (zType == 2) {
                if (!StringUtil.isEmpty(linkAddAndDetailModle.businessAddFile)) {
                    path = linkAddAndDetailModle.businessAddFile;
                }
            } else if (zType == 3) {
                // A list photo taken through photograph is appended as a local-file entry and
                // shown at once; it is uploaded at save time.
                if (!StringUtil.isEmpty(fileTemp)) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = fileTemp;
                    linkAddAndDetailModle.mListPic.add(picUrlHttpOrFileModle);
                    linkAddAndDetailAdapter.notifyDataSetChanged();
                }
            }
            // Card photos go on to setBusinessPic, which shows them or, for zType 2, runs
            // recognition. With zType 3, path stays empty and this step is skipped.
            if (zType != 3) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap = null;
                }
                setBusinessPic(path);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            // A gallery pick is turned from its Uri into a file path, and a result with no data,
            // Uri or path is ignored. Here only zType 0, 1 and 2 store the path in the model.
            if (data == null) {
                return;
            } else {
                Uri uri = data.getData();
                if (!StringUtil.isEmpty(uri)) {
                    String path = ImageUtil.uriConverToPath(getApplicationContext(), uri);
                    if (StringUtil.isEmpty(path)) {
                        return;
                    } else {
                        if (zType == 0) {
                            linkAddAndDetailModle.businessZFile = path;
                        } else if (zType == 1) {
                            linkAddAndDetailModle.businessFFile = path;
                        } else if (zType == 2) {
                            linkAddAndDetailModle.businessAddFile = path;
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap = null;
                        }
                        setBusinessPic(path);
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 199) {
            // The picked name and mobile are written to the model directly as well as to the
            // fields, because the focus-routed watcher stores setText results only for a focused
            // field.
            ImportCustomerModel importCustomerModel = (ImportCustomerModel) data.getSerializableExtra
                    ("importcustomermodels");
            if (importCustomerModel != null) {
                linkAddAndDetailModle.name = importCustomerModel.name;
                linkAddAndDetailModle.phone = importCustomerModel.mobile;
                name.setText(importCustomerModel.name);
                phone.setText(importCustomerModel.mobile);
            }
        } else if (requestCode == 217 && resultCode == RESULT_OK) {
            // Sets the customer chosen in MarketCatSearchActivity.
            linkAddAndDetailModle.cusName = data.getStringExtra("keHuName");
            linkAddAndDetailModle.cusId = data.getStringExtra("keHuId");
            tv_selectCus.setText(linkAddAndDetailModle.cusName);
        } else if (requestCode == 22 && resultCode ==RESULT_OK) {
            if (data != null) {
                // Photos chosen in AddSelectImageViewActivity arrive as local paths and are
                // appended after the existing entries.
                ArrayList<String> returnList = data.getStringArrayListExtra("result");
                for (int j = 0; j < returnList.size(); j++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = returnList.get(j);
                    linkAddAndDetailModle.mListPic.add(picUrlHttpOrFileModle);
                }
                linkAddAndDetailAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 101 && resultCode == 11) {
            if (data != null) {
                // Result code 11 on request 101 replaces the whole photo list with the returned
                // one. Both the file path and the URL of each entry are copied into new objects,
                // so the list keeps uploaded and local pictures alike.
                List<PicUrlHttpOrFileModle> imgLinkAndSeeUrls = (List<PicUrlHttpOrFileModle>) data.getSerializableExtra
                        ("imgLinkAndSeeUrls");
                linkAddAndDetailModle.mListPic.clear();
                for (int i = 0; i < imgLinkAndSeeUrls.size(); i++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = imgLinkAndSeeUrls.get(i).picUrlFile;
                    picUrlHttpOrFileModle.picUrlHttp = imgLinkAndSeeUrls.get(i).picUrlHttp;
                    linkAddAndDetailModle.mListPic.add(picUrlHttpOrFileModle);
                }
                linkAddAndDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置名片
     *
     * @param string
     */
    public void setBusinessPic(String string) {
        // Decodes the image at the given path, scales it with zoomImage to 1024 by 768, and writes
        // it to a new file. The loading dialog is shown only for zType 2 and is closed on any
        // failure.
        if (zType == 2) {
            showLoadDialog("正在识别");
        }
        File file = null;
        bitmap = null;
        try {
            bitmap = Bimp.revitionImageSize(string);
            bitmap = ImageUtil.zoomImage(bitmap, 1024, 768);
            file = FileHelper.saveBitmap(bitmap);
        } catch (IOException e) {
            dismissLoadDialog();
        }
        // A failed decode or save stops here without touching the views.
        if (file == null) {
            dismissLoadDialog();
            return;
        }
        // The card views show the scaled bitmap. The saved file is used only for recognition,
        // because the later upload reads the original businessZFile or businessFFile path again.
        if (zType == 0) {
            img_businessZ.setImageBitmap(bitmap);
        } else if (zType == 1) {
            img_businessF.setImageBitmap(bitmap);
        }
        if (zType == 2) {
            addVCard(file);
        }

    }

    /**
     * 名片识别
     *
     * @param file
     */
    private void addVCard(final File file) {
        // The recognition call runs on a new thread and hands its result to mHandler, because
        // views may be changed only on the main thread. An empty answer is sent as message 2 with
        // the failure text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sb = CardRecognizeRestAPI.cardRecognize(file.getAbsolutePath());
                if (!StringUtil.isEmpty(sb)) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = sb;
                    mHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = "识别失败";
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 初始化数据
     */
    private void initdata(String json) {
        // Parses the recognition JSON into typed lists under organization, formatted_name,
        // telephone and address, and passes them to setvalue. Any exception ends the fill without
        // a message.
        LogFactory.createLog().i(json);
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                List<BusinessCardRecognition> orgNameList = JSON.parseArray(jsonObject.getString("organization"),
                        BusinessCardRecognition.class);
                List<BusinessCardRecognition> realNameList = JSONObject.parseArray(jsonObject.getString
                        ("formatted_name"), BusinessCardRecognition.class);
                List<BusinessCardRecognitionTel> orgTelList = JSONObject.parseArray(jsonObject.getString("telephone"),
                        BusinessCardRecognitionTel.class);
                List<BusinessCardRecognitionAddress> orgAddressList = JSONObject.parseArray(jsonObject.getString
                        ("address"), BusinessCardRecognitionAddress.class);
                setvalue(orgNameList, realNameList, orgTelList, orgAddressList);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Writes recognized values both to the widgets and directly to the model, since the watcher
     * stores setText results only for a focused field.
     */
    private void setvalue(List<BusinessCardRecognition> orgNameList, List<BusinessCardRecognition> realNameList,
                          List<BusinessCardRecognitionTel> orgTelList, List<BusinessCardRecognitionAddress>
                                  orgAddressList) {
        // The first recognized formatted name fills the name field and the model.
        if (realNameList != null && realNameList.size() > 0) {
            BusinessCardRecognition BusinessCardRecognition = realNameList.get(0);
            name.setText(BusinessCardRecognition.item);
            linkAddAndDetailModle.name = BusinessCardRecognition.item;
        }
        if (orgTelList != null && orgTelList.size() > 0) {
            // Each phone entry is sorted by its type list: work plus voice fills the landline,
            // cellular plus voice the mobile, and work plus facsimile the fax. Later entries of
            // the same kind overwrite earlier ones, so with two mobile numbers the second is kept.
            for (BusinessCardRecognitionTel businessCardRecognitionTel : orgTelList) {
                List<String> typeList = JsonUtil.toJsonStrList(businessCardRecognitionTel.item.type);
                if (typeList.contains("work") && typeList.contains("voice")) {
                    tel.setText(businessCardRecognitionTel.item.number);
                    linkAddAndDetailModle.tel = businessCardRecognitionTel.item.number;
                } else if (typeList.contains("cellular") && typeList.contains("voice")) {
                    phone.setText(businessCardRecognitionTel.item.number);
                    linkAddAndDetailModle.phone = businessCardRecognitionTel.item.number;
                } else if (typeList.contains("work") && typeList.contains("facsimile")) {
                    fax.setText(businessCardRecognitionTel.item.number);
                    linkAddAndDetailModle.fax = businessCardRecognitionTel.item.number;
                }
            }
        }

    }

    /**
     * 提交发送联系人信息
     */
    public void sureLinkInfo() {
        // Builds the request from the model: an edit uses the Edit action with the contact id, and
        // a new contact uses the Add action. Some keys differ between the two, such as linkmanname
        // versus linkname and QQ versus QQnum.
        showLoadDialog();
        Paramats paramats = null;
        if (linkNameModle != null) {
            paramats = new Paramats("CustomerAction.CustomerLinkmanEdit", mUser.rentid);
        } else {
            paramats = new Paramats("CustomerAction.CustomerLinkmanAdd", mUser.rentid);
        }
        if (linkNameModle != null && !StringUtil.isEmpty(linkNameModle.id)) {
            paramats.setParameter("id", linkNameModle.id);
        }
        paramats.setParameter("customerid", linkAddAndDetailModle.cusId);
        if (linkNameModle != null) {
            paramats.setParameter("linkmanname", linkAddAndDetailModle.name);
        } else {
            paramats.setParameter("linkname", linkAddAndDetailModle.name);
        }
        // Yes/no flags send "1" only for code 1; codes 2 and 0 both send "0".
        paramats.setParameter("isguide", linkAddAndDetailModle.sales == 1 ? "1" : "0");
        paramats.setParameter("tel", linkAddAndDetailModle.tel);
        if (linkNameModle != null) {
            paramats.setParameter("QQ", linkAddAndDetailModle.QQ);
        } else {
            paramats.setParameter("QQnum", linkAddAndDetailModle.QQ);
        }
        paramats.setParameter("mobileno", linkAddAndDetailModle.phone);
        // Only the birthday field for the chosen calendar is sent, together with islunar "1" for
        // solar or "2" for lunar.
        if (linkAddAndDetailModle.bir_birexplain == 1) {
            paramats.setParameter("birthday", linkAddAndDetailModle.bir);
            paramats.setParameter("islunar", "1");
        } else {
            paramats.setParameter("lunarbirthday", linkAddAndDetailModle.bir);
            paramats.setParameter("islunar", "2");
        }
        paramats.setParameter("email", linkAddAndDetailModle.mailbox);
        paramats.setParameter("fax", linkAddAndDetailModle.fax);
        paramats.setParameter("remarks", linkAddAndDetailModle.remark);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("username", mUser.username);
        // The rate goes out as stored by afterTextChanged, already limited to two decimals.
        paramats.setParameter("Rate", linkAddAndDetailModle.deduct);
        switch (linkAddAndDetailModle.significance) {
            case 1:
                paramats.setParameter("imprtlvl", "决策人");
                break;
            case 2:
                paramats.setParameter("imprtlvl", "重要");
                break;
            case 3:
                paramats.setParameter("imprtlvl", "普通");
                break;
            default:
                paramats.setParameter("imprtlvl", "");
                break;
        }
        paramats.setParameter("duty", linkAddAndDetailModle.duty);
        // Sex codes are mapped back crosswise from the form: radio 1 sends "0", radio 2 sends "1",
        // and no choice sends an empty string.
        String sex = "";
        if (linkAddAndDetailModle.mySex == 1) {
            sex = "0";
        } else if (linkAddAndDetailModle.mySex == 2) {
            sex = "1";
        }
        paramats.setParameter("sex", sex);
        paramats.setParameter("ismaincontactman", linkAddAndDetailModle.mianlink == 1 ? "1" : "0");
        paramats.setParameter("department", linkAddAndDetailModle.department);
        paramats.setParameter("cardfronturl", linkAddAndDetailModle.businessZHttp);
        paramats.setParameter("cardbackurl", linkAddAndDetailModle.businessFHttp);
        // Only roles that are on are sent, as "1", and a role that is off is left out of the
        // request; for example, function 2 sends only ismansettlement.
        if (linkAddAndDetailModle.function == 1) {
            paramats.setParameter("ismainreceipt", "1");// 是否主要收货人
        } else if (linkAddAndDetailModle.function == 2) {
            paramats.setParameter("ismansettlement", "1");// 是否主要结算人
        } else if (linkAddAndDetailModle.function == 3) {
            paramats.setParameter("ismainreceipt", "1");// 是否主要收货人
            paramats.setParameter("ismansettlement", "1");// 是否主要结算人
        }
        paramats.setParameter("hobby", linkAddAndDetailModle.hobby);
        // All list photo URLs are joined with a comma after each one, so two entries give
        // "u1,u2,". initdataInfo splits this form back into entries.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < linkAddAndDetailModle.mListPic.size(); i++) {
            sb.append(linkAddAndDetailModle.mListPic.get(i).picUrlHttp);
            sb.append(",");
        }
        paramats.setParameter("liftimgs", sb.toString());
        // The response arrives in SureLinkInfo.
        ApiCaller2 caller = new ApiCaller2(new SureLinkInfo(this));
        caller.entrace(Constant.getErpUrl(LinkAddAndDetailActivity.this), paramats, this, false);
    }

    /**
     * Handles the reply to the save post made in sureLinkInfo.
     */
    private class SureLinkInfo extends DefaultHttpCallback {

        public SureLinkInfo(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseSuccess(String strData) {
            // On success, the activity returns RESULT_OK to its caller and closes; the parsed
            // reply is not inspected.
            dismissLoadDialog();
            ReturnValue rt = GsonUtil.getPerson(strData, ReturnValue.class);
            LinkAddAndDetailActivity.this.setResult(RESULT_OK);
            LinkAddAndDetailActivity.this.finish();
        }

        @Override
        public void onResponseFailed(String strData) {
            // On failure, the server message is shown when the reply parses, and otherwise the
            // generic server_error text; the form stays open for another try.
            dismissLoadDialog();
            ReturnValue rt = GsonUtil.getPerson(strData, ReturnValue.class);
            if (rt != null) {
                ToastUtil.showToast(LinkAddAndDetailActivity.this, rt.Message);
            } else {
                ToastUtil.showToast(LinkAddAndDetailActivity.this, getString(R.string
                        .server_error));
            }
        }
    }

    /**
     * 获取联系人详情
     */
    public void customerActionGetCustomerLinkmanDetail() {
        // Loads one contact by the customer id and link id from linkNameModle, and the callback
        // fills the form from the reply.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetCustomerLinkmanDetail", mUser.rentid);
        paramats.setParameter("customerid", linkNameModle.cusId);
        paramats.setParameter("linkid", linkNameModle.id);
        ApiCaller2 caller = new ApiCaller2(new CustomerActionGetCustomerLinkmanDetail(this));
        caller.entrace(Constant.getErpUrl(LinkAddAndDetailActivity.this), paramats, this, false);
    }

    /**
     * Handles the reply to the detail request made in customerActionGetCustomerLinkmanDetail.
     */
    private class CustomerActionGetCustomerLinkmanDetail extends DefaultHttpCallback {

        public CustomerActionGetCustomerLinkmanDetail(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseSuccess(String strData) {
            dismissLoadDialog();
            ReturnValue rt = GsonUtil.getPerson(strData, ReturnValue.class);
            // The detail reply carries its rows under "table", parsed as LinkAddAndDetailModle
            // with the server field names, which initdataInfo then copies into the form fields.
            List<LinkAddAndDetailModle> table = rt.getPersons("table", LinkAddAndDetailModle.class);
            if (table != null && table.size() != 0) {
                initdataInfo(table.get(0));
            }
        }

        @Override
        public void onResponseFailed(String strData) {
            dismissLoadDialog();
            ReturnValue rt = GsonUtil.getPerson(strData, ReturnValue.class);
            if (rt != null) {
                ToastUtil.showToast(LinkAddAndDetailActivity.this, rt.Message);
            } else {
                ToastUtil.showToast(LinkAddAndDetailActivity.this, getString(R.string
                        .server_error));
            }
        }
    }

    /**
     * Path of the list photo being taken by photograph, read back in the request 0 branch when
     * zType is 3.
     */
    String fileTemp = "";

    /**
     * Starts a camera shot for the photo list; zType 3 routes the result to the list instead of to
     * the card views.
     */
    public void photograph() {
        zType = 3;
        fileTemp = ImageUtil.takePhoto(this, "img_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Opens the multi-image picker; request 22 returns the chosen paths in a "result" string list.
     */
    public void photoAlbumSelect() {
        Intent intent = new Intent(this, AddSelectImageViewActivity.class);
        intent.putExtra("isshowphoto", true);
        startActivityForResult(intent, 22);
    }

    /**
     * 上传名片图片
     */
    public void getHttpImageBusinessUrl() {
        // Re-reads the original image file of one card side, saves it through saveBitmap_cos100,
        // and posts it as a multipart file to the upload URL; AddUserPhotoBusinessCallback
        // receives the resulting URL. Nothing is sent while mUser is null.
        if (mUser != null) {
            try {
                File file = null;
                Bitmap bitmap = null;
                // The front is uploaded while tagBusiness is 0 or no back file is set; otherwise
                // this call falls through to the back image, so a second save after a success
                // uploads only the back.
                if ((tagBusiness == 0 || StringUtil.isEmpty(linkAddAndDetailModle.businessFFile))
                        && !StringUtil.isEmpty(linkAddAndDetailModle.businessZFile)) {// 先上传正面
                    showLoadDialog("正在上传正面图片...");
                    tagBusiness = 1;
                    bitmap = ImageUtil.revitionImageSize(linkAddAndDetailModle.businessZFile);
                } else if (!StringUtil.isEmpty(linkAddAndDetailModle.businessFFile)) {
                    showLoadDialog("正在上传反面图片...");
                    tagBusiness = 2;
                    bitmap = ImageUtil.revitionImageSize(linkAddAndDetailModle.businessFFile);
                }
                file = FileHelper.saveBitmap_cos100(bitmap);
                ApiCaller apiCaller = new ApiCaller(new AddUserPhotoBusinessCallback(getApplicationContext()));
                MultipartFormEntity requestEntity = new MultipartFormEntity(Constant.getUploadUrl(LinkAddAndDetailActivity
                        .this));
                requestEntity.setFileField(file);
                requestEntity.setFileFieldName(file.getName());
                apiCaller.call(requestEntity, LinkAddAndDetailActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
                dismissLoadDialog();
                ToastUtil.showmToast(LinkAddAndDetailActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Shared by both card-side uploads; tagBusiness tells it which side the reply belongs to.
     */
    class AddUserPhotoBusinessCallback extends DefaultHttpCallback {

        public AddUserPhotoBusinessCallback(Context mContext) {
            super(mContext);
        }

        @Override
        public void onRequestPrepared() {
            // The progress dialog is closed as soon as the request is prepared, and again in the
            // response handlers.
            dismissLoadDialog();
        }

        @Override
        public void onResponseSuccess(String strData) {
            dismissLoadDialog();
            if (file != null) {
                file.delete();
            }
            // The reply text is taken as the uploaded image URL. After the front, a pending back
            // file triggers a second upload with tagBusiness 2, which getHttpImageBusinessUrl
            // routes to the back branch; otherwise the list photos follow.
            if (tagBusiness == 1) {// 正面上传完成
                linkAddAndDetailModle.businessZHttp = strData;
                if (!StringUtil.isEmpty(linkAddAndDetailModle.businessFFile)) {
                    tagBusiness = 2;
                    getHttpImageBusinessUrl();
                } else {
                    boolean listSeeSave = false;
                    for (int i = 0; i < linkAddAndDetailModle.mListPic.size(); i++) {
                        if (!StringUtil.isEmpty(linkAddAndDetailModle.mListPic.get(i).picUrlFile)) {
                            getHttpImageListSeeUrl(i);
                            listSeeSave = true;
                            break;
                        }
                    }
                    if (!listSeeSave) {
                        sureLinkInfo();
                    }
                }
            } else if (tagBusiness == 2) {// 反面上传完成
                // After the back, the list upload starts from the first entry that still has a
                // local file, or the contact is posted directly if there is none.
                linkAddAndDetailModle.businessFHttp = strData;
                boolean listSeeSave = false;
                for (int i = 0; i < linkAddAndDetailModle.mListPic.size(); i++) {
                    if (!StringUtil.isEmpty(linkAddAndDetailModle.mListPic.get(i).picUrlFile)) {
                        getHttpImageListSeeUrl(i);
                        listSeeSave = true;
                        break;
                    }
                }
                if (!listSeeSave) {
                    sureLinkInfo();
                }
            }
        }

        @Override
        public void onResponseFailed(String strData) {
            // A failed card upload stops the chain. The model keeps its local paths, so pressing
            // save again starts the card upload again.
            if (file != null) {
                file.delete();
            }
            dismissLoadDialog();
            ToastUtil.showmToast(LinkAddAndDetailActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * 上传列表展示图片
     */
    public void getHttpImageListSeeUrl(int position) {
        // Position -1 continues with the current pag; any other value starts at that index and
        // shows the progress dialog.
        if (position != -1) {
            pag = position;
        }
        if (pag == position) {
            showLoadDialog("正在上传列表图片...");
        }
        if (mUser != null) {
            try {
                File file = null;
                Bitmap bitmap = null;
                // Each entry is re-encoded from its local file through saveBitmap_cos100 before
                // upload, and AddUserPhotoListSeeCallback continues the walk.
                bitmap = ImageUtil.revitionImageSize(linkAddAndDetailModle.mListPic.get(pag).picUrlFile);
                file = FileHelper.saveBitmap_cos100(bitmap);
                ApiCaller apiCaller = new ApiCaller(new AddUserPhotoListSeeCallback(getApplicationContext()));
                MultipartFormEntity requestEntity = new MultipartFormEntity(Constant.getUploadUrl(LinkAddAndDetailActivity
                        .this));
                requestEntity.setFileField(file);
                requestEntity.setFileFieldName(file.getName());
                apiCaller.call(requestEntity, LinkAddAndDetailActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles one list photo upload; pag tells it which entry the reply belongs to.
     */
    class AddUserPhotoListSeeCallback extends DefaultHttpCallback {

        public AddUserPhotoListSeeCallback(Context mContext) {
            super(mContext);
        }

        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
        }

        @Override
        public void onResponseSuccess(String strData) {
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            // The URL is stored on the entry at pag, and then pag moves to the next index;
            // reaching the list size resets pag to 0 and posts the contact. For example, with
            // local photos at indexes 1 and 2 of a three-entry list, the chain uploads 1, then 2,
            // then saves.
            linkAddAndDetailModle.mListPic.get(pag).picUrlHttp = strData;
            pag++;
            if (pag == linkAddAndDetailModle.mListPic.size()) {// 全部图片上传完成，保存信息
                pag = 0;
                dismissLoadDialog();
                sureLinkInfo();
            } else {
                getHttpImageListSeeUrl(-1);
            }
        }

        @Override
        public void onResponseFailed(String strData) {
            // On failure, pag is reset to 0 and the chain stops. Entries already uploaded keep
            // their URLs but still have their local files, so the next save starts again from the
            // first of them.
            dismissLoadDialog();
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            pag = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(LinkAddAndDetailActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

}
