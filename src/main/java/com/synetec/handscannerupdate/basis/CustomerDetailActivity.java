/*
 * Shows one customer record passed in through the intent and lets the user browse that customer's
 * orders by status, edit the record, phone or text the customer, and share login details. onCreate
 * reads the model, wires the views, then starts separate ApiCaller2 requests. The detail request
 * fills the labels and supplyDetailModel, the order request fills mList and the four tab counts,
 * and the account request builds sendInfoStr for sharing. The filter fields type, paid, state and
 * ischeck are shared state: each tab click sets them, then getOrderList reads them. Editing,
 * calling and sharing rely on earlier responses, since they read supplyDetailModel, the phone
 * label and sendInfoStr.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CarrientOutFragmentAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.model.CustomerOrSupplierModel;
import com.synetec.handscannerupdate.basis.model.SupplyDetailModel;
import com.synetec.handscannerupdate.statistics.DuiZhangInfoActivity;
import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Send button; enabled either here when the customer has no xpartsid but has a mobile number,
     * or after the account lookup in mode 0 succeeds.
     */
    Button bnSend;
    private TextView tv_supply_change;
    private LinearLayout ll_supply_gone1, ll_supply_gone2;
    /**
     * True while ll_supply_gone1 is visible and ll_supply_gone2 hidden; each tv_supply_change tap
     * flips it together with the two layouts and the arrow text.
     */
    private boolean change = true;
    /**
     * Adapter bound to mList; it is told the current type before each reload so rows render for
     * the selected tab.
     */
    CarrientOutFragmentAdapt payCustomManageInfoAdapt;
    /**
     * Backing list shared with the adapter by reference, so the listeners must clear and refill
     * this same instance rather than replace it.
     */
    List<Map<String, Object>> mList;
    /**
     * Record passed in by the caller under "customerOrSupplierModel"; its id keys every request
     * here, and its xpartsid and mobileno decide how the send button starts.
     */
    private CustomerOrSupplierModel mCustomerOrSupplierModel;
    /**
     * Full record from the detail request; it stays null until the first success, and the edit,
     * call, message and statement actions check it before use.
     */
    private SupplyDetailModel supplyDetailModel;
    private TextView tv_supplydetail_type, tv_supplydetail_personname, tv_supplydetail_tel, tv_supplydetail_isLianmeng, tv_supplydetail_pricelevel,
            tv_supplydetail_adress, tv_supplydetail_jiesuan, tv_supplydetail_songhuo, tv_supplydetail_yingshouzhang, tv_supplydetail_quyu,
            tv_supplydetail_circuit, tv_supplydetail_yingshouzhang2, tv_supply_remark, tv_supplydetail_iskehu;
    private CheckBox cb_supply_qiyong;
    private TextView title;
    private TextView tv_jiaoyi;
    /**
     * The four tab containers, in the order 0 to 3 used by type and changeCurrentBackColor.
     */
    LinearLayout mlyConfirm;
    LinearLayout mlyToBePay;
    LinearLayout mlyTvToBeSend;
    LinearLayout mlyTvToBeReturn;
    /**
     * Selected tab: 0 unchecked, 1 unpaid, 2 not sent out, 3 sales returns. The starting values of
     * type, paid, state and ischeck match the tab 1 filter, so the first load in onCreate lists
     * that tab.
     */
    int type = 1;
    int paid = 0;//1已付款、0未付款
    int state = 0;//0 待发货 1 已发货 2已收货 3全部
    int ischeck = 1;//单据状态：0-未审,1-已审
    int typestatus = 1;
    /**
     * Count labels and their captions for the four tabs, recoloured by changeCurrentBackColor and
     * filled by setHeadValue.
     */
    TextView mTvConfirmNum;
    TextView mTvToBePay;
    TextView mTvToBeSend;
    TextView mTvToBeReturn;
    TextView mTvConfirmNumIndicate;
    TextView mTvToBePayIndicate;
    TextView mTvToBeSendIndicate;
    TextView mTvToBeReturnIndicate;
    /**
     * Share text built by the account lookup; it stays empty until that call succeeds, which the
     * send button uses to decide whether to fetch first.
     */
    String sendInfoStr = "";
    /**
     * Mode of the pending account lookup, kept so the listener knows what to do: 0 only enables
     * the send button, 1 also opens the share panel.
     */
    int isShowShare = 0;//是否走分享接口

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Returns RESULT_CANCELED with an empty intent, so a caller's onActivityResult
                // receives non-null data.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.bn_send:
                // The first tap fetches the account in mode 1, whose listener opens the share
                // panel; later taps reuse the cached text without a request.
                if (StringUtil.isEmpty(sendInfoStr)) {
                    GetUserInfoByXid(1);
                } else {
                    shareDialog();
                }
                break;
            case R.id.title_sure:
                // Asks the server for edit permission with flag "1"; tag 2 makes the listener open
                // the editor.
                getCustomerActionGetModuleParameter("1", 2);
                break;
            case R.id.ly_confirm:
                // Unchecked tab: ischeck 0 with paid and state 0. Every tab follows the same
                // order: set filters, highlight, show the loading dialog, tell the adapter,
                // reload; the list listener closes the dialog.
                type = 0;
                paid = 0;
                state = 0;
                ischeck = 0;
                changeCurrentBackColor(0);
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                // The adapter must know the type before the new rows arrive.
                payCustomManageInfoAdapt.setType(type);
                getOrderList();
                break;
            //待付款
            case R.id.ly_to_be_pay:
                // Tab 1: checked orders that are not yet paid.
                type = 1;
                paid = 0;
                state = 0;
                ischeck = 1;
                changeCurrentBackColor(1);
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                payCustomManageInfoAdapt.setType(type);
                getOrderList();

                break;
            case R.id.ly_tv_to_be_send:
                // Tab 2: checked, paid orders still at state 0.
                type = 2;//未出库
                paid = 1;
                state = 0;
                ischeck = 1;
                changeCurrentBackColor(2);
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                payCustomManageInfoAdapt.setType(type);
                getOrderList();

                break;
            case R.id.ly_tv_to_be_return:
                // Returns use another endpoint that ignores paid, state and ischeck, so those keep
                // whatever the previous tab set.
                type = 3;//销售退单
                changeCurrentBackColor(3);

                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                payCustomManageInfoAdapt.setType(type);
                getOrderList();

                break;
            case R.id.tv_supply_change:
                // Swaps which of the two info panels is visible; the arrow text shows the
                // direction for the next tap.
                if (change) {
                    ll_supply_gone1.setVisibility(View.GONE);
                    ll_supply_gone2.setVisibility(View.VISIBLE);
                    change = !change;
                    tv_supply_change.setText("》");
                } else {
                    ll_supply_gone1.setVisibility(View.VISIBLE);
                    ll_supply_gone2.setVisibility(View.GONE);
                    change = !change;
                    tv_supply_change.setText("《");
                }
                break;
            case R.id.ll_yuangong_other:
                // Opens AddYuangong2Activity with no extras and no result expected.
                Intent intent = new Intent(this, AddYuangong2Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_yingshouzhang:
                Intent to = new Intent(this, DuiZhangInfoActivity.class);
                // The statement screen always gets pag "1", and gets the customer id and name only
                // once the detail has loaded; the id becomes a string by concatenation.
                to.putExtra("pag", "1");
                if (supplyDetailModel != null) {
                    to.putExtra("keId", StringUtil.parseEmpty(supplyDetailModel.id + ""));
                    to.putExtra("keName", StringUtil.parseEmpty(supplyDetailModel.name));
                }
                startActivity(to);
                break;
            case R.id.tv_tel:
                // Opens the dialer with the number filled in rather than placing the call, so no
                // call permission is involved.
                if (supplyDetailModel == null) return;
                if (!StringUtil.isEmpty(supplyDetailModel.mobie)) {
                    startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + supplyDetailModel.mobie)));
                } else {
                    ToastUtil.showToast(CustomerDetailActivity.this, "手机号为空");
                }
                break;
            case R.id.tv_email:
                if (supplyDetailModel == null) return;
                // This view opens an SMS composer for the same mobie number through smsto, with an
                // empty body.
                if (!StringUtil.isEmpty(supplyDetailModel.mobie)) {
                    Intent intent1 = new Intent("android.intent.action.SENDTO",
                            Uri.parse("smsto:" + supplyDetailModel.mobie));
                    intent1.putExtra("sms_body", "");
                    startActivity(intent1);
                } else {
                    ToastUtil.showToast(CustomerDetailActivity.this, "手机号为空");
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_customer_detail);
        // initData must run first because initView reads fields of mCustomerOrSupplierModel and
        // starts requests with them.
        initData();
        initView();
        // Loads the orders for the default tab given by the field initializers.
        getOrderList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor is started with request 0; any result carrying data reloads the detail, while
        // a result with null data leaves the screen as it is.
        if (data != null)
            getCustomOrSupplyDetail();
    }

    private void initData() {
        // The caller must supply this extra, because initView reads the model's fields straight
        // away.
        mCustomerOrSupplierModel = (CustomerOrSupplierModel) getIntent()
                .getSerializableExtra("customerOrSupplierModel");
    }

    /**
     * 初始化View
     */
    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("客户详情");

        bnSend = findViewById(R.id.bn_send);
        bnSend.setOnClickListener(this);

        ImageView img_sousuo = findViewById(R.id.img_search);
        img_sousuo.setVisibility(View.INVISIBLE);

        tv_supply_change = findViewById(R.id.tv_supply_change);
        ll_supply_gone1 = findViewById(R.id.ll_supply_gone1);
        ll_supply_gone2 = findViewById(R.id.ll_supply_gone2);
        tv_jiaoyi = findViewById(R.id.tv_jiaoyi);

        tv_supply_change.setOnClickListener(this);
        TextView title_sure = findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setText("修改");
        // Drops the drawable background and uses white text for the title-bar edit action.
        title_sure.setBackgroundDrawable(null);
        title_sure.setTextColor(Color.WHITE);
        title_sure.setOnClickListener(this);

        tv_supplydetail_type = findViewById(R.id.tv_supplydetail_type);
        tv_supplydetail_personname = findViewById(R.id.tv_supplydetail_personname);
        tv_supplydetail_tel = findViewById(R.id.tv_supplydetail_tel);
        tv_supplydetail_isLianmeng = findViewById(R.id.tv_supplydetail_isLianmeng);
        tv_supplydetail_pricelevel = findViewById(R.id.tv_supplydetail_pricelevel);
        tv_supplydetail_jiesuan = findViewById(R.id.tv_supplydetail_jiesuan);
        tv_supplydetail_songhuo = findViewById(R.id.tv_supplydetail_songhuo);
        tv_supplydetail_yingshouzhang = findViewById(R.id.tv_supplydetail_yingshouzhang);
        tv_supplydetail_quyu = findViewById(R.id.tv_supplydetail_quyu);
        tv_supplydetail_circuit = findViewById(R.id.tv_supplydetail_circuit);
        tv_supplydetail_yingshouzhang2 = findViewById(R.id.tv_supplydetail_yingshouzhang2);
        tv_supply_remark = findViewById(R.id.tv_supply_remark);
        findViewById(R.id.tv_tel).setOnClickListener(this);
        findViewById(R.id.tv_email).setOnClickListener(this);

        tv_supplydetail_adress = findViewById(R.id.tv_supplydetail_adress);
        tv_supplydetail_iskehu = findViewById(R.id.tv_supplydetail_iskehu);
        tv_supplydetail_iskehu.setOnClickListener(this);
        cb_supply_qiyong = findViewById(R.id.cb_supply_qiyong);

        findViewById(R.id.ll_yingshouzhang).setOnClickListener(this);
        mlyConfirm = findViewById(R.id.ly_confirm);
        mlyConfirm.setOnClickListener(this);
        mlyToBePay = findViewById(R.id.ly_to_be_pay);
        mlyToBePay.setOnClickListener(this);
        mlyTvToBeSend = findViewById(R.id.ly_tv_to_be_send);
        mlyTvToBeSend.setOnClickListener(this);
        mlyTvToBeReturn = findViewById(R.id.ly_tv_to_be_return);
        mlyTvToBeReturn.setOnClickListener(this);
        mTvConfirmNumIndicate = findViewById(R.id.tv_confirm_num_indicate);
        mTvToBePayIndicate = findViewById(R.id.tv_to_be_pay_indicate);
        mTvToBeSendIndicate = findViewById(R.id.tv_to_be_send_indicate);
        mTvToBeReturnIndicate = findViewById(R.id.tv_to_be_return_indicate);
        mTvConfirmNum = findViewById(R.id.tv_confirm_num);
        mTvToBePay = findViewById(R.id.tv_to_be_pay);
        mTvToBeSend = findViewById(R.id.tv_to_be_send);
        mTvToBeReturn = findViewById(R.id.tv_to_be_return);

        mList = new ArrayList<>();
        // The adapter and this activity share mList; the listeners refill it in place.
        payCustomManageInfoAdapt = new CarrientOutFragmentAdapt(CustomerDetailActivity.this, mList);
        // A ScrollViewWithListView holds the orders, and row taps go to onItemClick.
        ScrollViewWithListView lv_order = findViewById(R.id.lv_order);
        lv_order.setAdapter(payCustomManageInfoAdapt);
        lv_order.setOnItemClickListener(this);

        // A customer with an xpartsid gets an account lookup in mode 0, which enables sending only
        // if it succeeds. Without one, sending is enabled only when a mobile number exists, and a
        // tap then runs a mode 1 lookup that checks the displayed phone number.
        if (!StringUtil.isEmpty(mCustomerOrSupplierModel.xpartsid)) {
            GetUserInfoByXid(0);
        } else {
            if (StringUtil.isEmpty(mCustomerOrSupplierModel.xpartsid) && !StringUtil.isEmpty(mCustomerOrSupplierModel.mobileno)) {
                bnSend.setEnabled(true);
                bnSend.setBackgroundResource(R.drawable.green_back_corners_boder);
            }
        }
        // Sent after the account request; both run asynchronously, so their responses can arrive
        // in either order.
        getCustomOrSupplyDetail();
    }

    private void getCustomOrSupplyDetail() {
        // The listener closes this dialog on both success and failure.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetCustomerInfoById", mUser.rentid);
        paramats.setParameter("id", mCustomerOrSupplierModel.id);
        // Fetches by the customer id with flag 1; the listener reads the first row of "table".
        paramats.setParameter("flag", 1);
        new ApiCaller2(new GetWorksDetailListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Fills supplyDetailModel and every info label from the detail response.
     */
    private class GetWorksDetailListener extends DefaultHttpCallback {
        public GetWorksDetailListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String jsonStr) {
            LogFactory.createLog().i(jsonStr);
            ReturnValue val = GsonUtil.getPerson(jsonStr, ReturnValue.class);
            List<SupplyDetailModel> models = val.getPersons("table", SupplyDetailModel.class);
            String modifyCusPriceLevel = val.getDataFieldValue("modifyCusPriceLevel");
            // Only the first row is used; modifyCusPriceLevel from the data fields is copied into
            // it through parseEmpty, so the model carries it when passed to the editor.
            supplyDetailModel = models.get(0);
            supplyDetailModel.modifyCusPriceLevel = StringUtil.parseEmpty(modifyCusPriceLevel);
            // type 1, 0 and 2 pick the role label; any other value leaves the label's previous
            // text.
            switch (supplyDetailModel.type) {
                case 1:
                    tv_supplydetail_iskehu.setText("客户");
                    break;
                case 0:
                    tv_supplydetail_iskehu.setText("既是供应商又是客户");
                    break;
                case 2:
                    tv_supplydetail_iskehu.setText("供应商");
                    break;
            }
            // An empty customertype keeps whatever the type label already shows.
            if (!supplyDetailModel.customertype.equals("")) {
                tv_supplydetail_type.setText(supplyDetailModel.customertype);
            }

            tv_supplydetail_personname.setText(supplyDetailModel.linkname);
            tv_supplydetail_tel.setText(supplyDetailModel.mobie);
            // The address is province, city, district and street joined by single spaces; the
            // first three go through parseEmpty, the street does not.
            tv_supplydetail_adress.setText(StringUtil.parseEmpty(supplyDetailModel.proname) + " " + StringUtil.parseEmpty(supplyDetailModel.cityname)
                    + " " + StringUtil.parseEmpty(supplyDetailModel.disname) + " " + supplyDetailModel.address);
            // The alliance flag is compared after StringUtil.subZeroAndDot, so only a value that
            // comes out as "1" shows the allied label.
            if (StringUtil.subZeroAndDot(supplyDetailModel.leaguereation).equals("1")) {
                tv_supplydetail_isLianmeng.setText("已联盟");
            } else {
                tv_supplydetail_isLianmeng.setText("未联盟");
            }
            // The title changes from the fixed heading set in initView to the customer name.
            title.setText(supplyDetailModel.name);
            tv_supplydetail_pricelevel.setText(supplyDetailModel.pricelevel);
            tv_supplydetail_jiesuan.setText(supplyDetailModel.payname);

            tv_supplydetail_songhuo.setText(supplyDetailModel.transname);
            // The same balanceamt is shown in both panels, formatted by exactValue and prefixed
            // with a yuan sign.
            tv_supplydetail_yingshouzhang.setText("￥" + StringUtil.exactValue(supplyDetailModel.balanceamt));
            tv_supplydetail_quyu.setText(supplyDetailModel.areaname);
            tv_supplydetail_circuit.setText(supplyDetailModel.routename);

            tv_supplydetail_yingshouzhang2.setText("￥" + StringUtil.exactValue(supplyDetailModel.balanceamt));
            tv_supply_remark.setText(supplyDetailModel.remark);
            dismissLoadDialog();
        }


        @Override
        public void onResponseFailed(String resultStr) {
            // Shows the server message when the body parses, otherwise the generic server error;
            // the dialog closes either way.
            ReturnValue val = GsonUtil.getPerson(resultStr, ReturnValue.class);
            if (val != null)
                ToastUtil.showToast(CustomerDetailActivity.this, val.Message);
            else
                ToastUtil.showToast(CustomerDetailActivity.this, getString(R.string.server_error));
            dismissLoadDialog();
        }
    }

    /**
     * 获取用户详细信息2 弹出分享框
     */
    private void GetUserInfoByXid(int isShowShare) {
        // Stored in the field so the listener, which runs later, can act on the mode.
        this.isShowShare = isShowShare;
        try {
            Paramats para = new Paramats("AccountAction.GetUserInfoByXid", mUser.rentid);
            // Mode 0 sends an empty customerMobile. Mode 1 sends the displayed phone number, which
            // the detail response fills, and stops with a toast, sending nothing, if
            // IsValidMobileNo rejects it.
            if (isShowShare == 0) {
                para.setParameter("customerMobile", "");
            } else {
                if (!StringUtil.IsValidMobileNo(tv_supplydetail_tel.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), "公司手机号码不正确");
                    return;
                }
                para.setParameter("customerMobile", tv_supplydetail_tel.getText().toString());
            }
            // The vendor side is identified from mUser and the customer side from the passed
            // model.
            para.setParameter("usertoken", mUser.userToken);
            para.setParameter("userId", mUser.userid);
            para.setParameter("rentid", mUser.rentid);
            para.setParameter("chainid", mUser.chainid);
            para.setParameter("vendorxpartsid", mUser.xpartscompanyid);
            para.setParameter("customerid", mCustomerOrSupplierModel.id);
            para.setParameter("customercompanyid", mCustomerOrSupplierModel.xpartsid);
            // This request goes to a fixed service address rather than Constant.getErpUrl.
            new ApiCaller2(new GetUserInfoByXidListener(this)).entrace("https://dc.vendor.example/appservice.asmx/", para, this, false);
        } catch (Exception e) {
        }
    }

    /**
     * 获取用户详细信息2
     */
    class GetUserInfoByXidListener extends DefaultHttpCallback {
        public GetUserInfoByXidListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String jsonStr) {
            // Builds the share message from the account fields, then acts on the stored mode.
            ReturnValue val = GsonUtil.getPerson(jsonStr, ReturnValue.class);
            String password = val.getDataFieldValue("pwd");// 密码
            String chainid = val.getDataFieldValue("companyid");
            try {
                if (!StringUtil.isEmpty(chainid)) {
                    // companyid can come back as a decimal string; rounding to two places and
                    // taking intValue drops the fraction, so "123.00" becomes "123" and "123.456"
                    // becomes 123.46 then "123". If it does not parse, the raw value is kept.
                    BigDecimal orderNoNum = new BigDecimal(chainid).setScale(2, BigDecimal.ROUND_HALF_UP);
                    chainid = orderNoNum.intValue() + "";// 没有0.00结尾
                }
            } catch (Exception e) {
                chainid = val.getDataFieldValue("companyid");
            }
            String chainname = val.getDataFieldValue("chainname");//商家名字
            String userCode = val.getDataFieldValue("usercode");// 账号
            String downloadUrl = val.getDataFieldValue("DownloadUrl");// 下载地址
            // The message holds usercode@companyid, the shop name, the initial password and the
            // download address.
            sendInfoStr = "尊敬的用户您好," + userCode + "@" + chainid + "是您在" + chainname
                    + "商城的登录账号，初始密码为" + password + "," + downloadUrl;

            // Mode 0 only enables the button, so a later tap shares the cached text without
            // another request; mode 1 came from a tap and opens the panel straight away.
            if (isShowShare == 0) {
                bnSend.setEnabled(true);
            } else if (isShowShare == 1) {
                shareDialog();
            }
        }

        @Override
        public void onResponseFailed(String resultStr) {
            // Failure shows the server message only when there is one; sendInfoStr stays empty, so
            // the next tap requests again.
            ReturnValue val = GsonUtil.getPerson(resultStr, ReturnValue.class);
            if (val != null && !StringUtil.isEmpty(val.Message))
                ToastUtil.showToast(getApplicationContext(), val.Message);
        }
    }

    /**
     * 分享框
     */
    protected void shareDialog() {
        // The share panel offers only the WEIXIN and SMS targets.
        final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS};
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_wx));
        // The panel carries sendInfoStr as text, the iv_wx image and a fixed target link, and
        // reports results to umShareListener.
        new ShareAction(this)
                .setDisplayList(displaylist)
                .withText(sendInfoStr)
                .withMedia(image)
                .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.synetec.cloudshop")
                .setListenerList(umShareListener)
                .open();
    }

    /**
     * Reports each share outcome with a short toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CustomerDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CustomerDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CustomerDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Resets all four tabs to the plain look, then highlights pos with a white background and red
     * text; a pos outside 0 to 3 leaves none highlighted.
     */
    private void changeCurrentBackColor(int pos) {
        mlyConfirm.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mlyToBePay.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mlyTvToBeSend.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mlyTvToBeReturn.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mTvConfirmNum.setTextColor(getResources().getColor(R.color.black));
        mTvToBePay.setTextColor(getResources().getColor(R.color.black));
        mTvToBeSend.setTextColor(getResources().getColor(R.color.black));
        mTvToBeReturn.setTextColor(getResources().getColor(R.color.black));
        mTvConfirmNumIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvToBeReturnIndicate.setTextColor(getResources().getColor(R.color.black));
        if (pos == 0) {
            mTvConfirmNum.setTextColor(getResources().getColor(R.color.red_color));
            mTvConfirmNumIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mlyConfirm.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (pos == 1) {
            mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBePay.setTextColor(getResources().getColor(R.color.red_color));
            mlyToBePay.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (pos == 2) {
            mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBeSend.setTextColor(getResources().getColor(R.color.red_color));
            mlyTvToBeSend.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (pos == 3) {
            mTvToBeReturn.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBeReturnIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mlyTvToBeReturn.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void getOrderList() {
        // When offline, the method returns without sending a request.
        if (!ConnectivityUtil.isOnline(CustomerDetailActivity.this)) {
            return;
        }
        // Without a logged-in user, closes the dialog that the tab click opened and shows the
        // login message.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ToastUtil.showToast(CustomerDetailActivity.this, getString(R.string.no_login));
            return;
        }

        // 获取接口信息
        Paramats param;
        // Type 3 queries sales returns with only customerid and keywords; the other types query
        // the order list with the ischeck, paid and state filters plus the vendor company id.
        if (type == 3) {
            param = new Paramats("OrderManageAction.GetSalReturnOrderList", mUser.rentid);
        } else {
            param = new Paramats("OrderManageAction.GetUnconfirmedOrderList", mUser.rentid);
            param.setParameter("ischeck", ischeck);// 单据状态：0-未审,1-已审
            param.setParameter("customerxpartsid", mUser.xpartscompanyid);
            param.setParameter("paid", paid);// 1已付款、0未付款
            param.setParameter("state", state);// 0 待发货 1 已发货 2已收货 3全部
        }
        param.setParameter("customerid", mCustomerOrSupplierModel.id);// 客户Id
        param.setParameter("keywords", "");
        Pager page = new Pager();
        // A single page of up to 1000 rows, so the list shows at most the first 1000 orders
        // matching the filter.
        page.PageIndex = 1;
        page.PageSize = 1000;
        param.Pager = page;
        new ApiCaller2(new GetUnconfirmedOrderListener(CustomerDetailActivity.this)).entrace(Constant.getErpUrl(CustomerDetailActivity.this), param, CustomerDetailActivity.this, false);
    }

    /**
     * 获取订单列表
     */
    class GetUnconfirmedOrderListener extends DefaultHttpCallback {
        public GetUnconfirmedOrderListener(Context ctx) {
            super(ctx);
        }

        @Override
        public void onResponseSuccess(String jsonStr) {
            // Closes the dialog first, then replaces the list: clear, refresh the four counts, add
            // the new rows, notify the adapter.
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ReturnValue val = GsonUtil.getPerson(jsonStr, ReturnValue.class);
            List<Map<String, Object>> list = val.getDataTableFieldValue("table");
            String rowcount = val.getDataFieldValue("rowCount");
            // rowCount goes through subZeroAndDot into the transaction count label.
            tv_jiaoyi.setText("进行交易" + StringUtil.subZeroAndDot(rowcount) + "笔");
            mList.clear();
            setHeadValue(val);
            mList.addAll(list);
            payCustomManageInfoAdapt.notifyDataSetChanged();
        }


        private void setHeadValue(ReturnValue val) {
            // Counts for all four tabs come with each list response, so every tab's number updates
            // whichever tab is selected.
            String notCheck = val.getDataFieldValue("isNotCheckCount");
            String notPay = val.getDataFieldValue("isNotPaidCount");
            String notSend = val.getDataFieldValue("isNotSendCount");
            String salReturn = val.getDataFieldValue("salReturnCount");

            if (notCheck != null) {
                // Each count is cast to int after parseDouble, dropping any fraction; a missing
                // field leaves the old number.
                mTvConfirmNum.setText("" + (int) StringUtil.parseDouble(notCheck.toString()));
            }

            if (notPay != null) {
                mTvToBePay.setText("" + (int) StringUtil.parseDouble(notPay.toString()));
            }

            if (notSend != null) {
                mTvToBeSend.setText("" + (int) StringUtil.parseDouble(notSend.toString()));
            }

            if (salReturn != null) {
                mTvToBeReturn.setText("" + (int) StringUtil.parseDouble(salReturn.toString()));
            }
        }

        @Override
        public void onResponseFailed(String resultStr) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ReturnValue val = GsonUtil.getPerson(resultStr, ReturnValue.class);
            // On failure the list is emptied, and the counts are still updated if the body parses.
            mList.clear();
            payCustomManageInfoAdapt.notifyDataSetChanged();
            if (val != null) {
                setHeadValue(val);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * 获取客户修改权限（是否可修改）
     */
    private void getCustomerActionGetModuleParameter(String flag, int i) {
        // The listener closes this dialog on both success and failure.
        showLoadDialog();
        Paramats para = new Paramats("CustomerAction.GetModuleParameter", mUser.rentid);
        para.setParameter("flag", flag);
        new ApiCaller2(new GetCustomerActionGetModuleParameter(this, i)).entrace(Constant.getErpUrl(this), para, this, false);
    }

    private class GetCustomerActionGetModuleParameter extends DefaultHttpCallback {
        /**
         * Action code chosen by the caller; only 2, sent by the edit button, is handled.
         */
        int tag;


        public GetCustomerActionGetModuleParameter(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String jsonStr) {
            dismissLoadDialog();
            ReturnValue val = GsonUtil.getPerson(jsonStr, ReturnValue.class);
            if (val != null) {
                if (tag == 2) {
                    // btnedit "1" opens AddCustomActivity editable, and any other value opens it
                    // with isEdit false. Both need the loaded detail and use request code 0, so
                    // returning reloads the detail through onActivityResult.
                    String btnedit = val.getDataFieldValue("btnedit");// 1 可修改，其余只读
                    if (StringUtil.isSame(btnedit, "1")) {
                        if (supplyDetailModel != null) {
                            Intent intent = new Intent(CustomerDetailActivity.this, AddCustomActivity.class);
                            intent.putExtra("isXiuagai", "isXiuagai");
                            intent.putExtra("supplyDetailModel", supplyDetailModel);
                            intent.putExtra("ispass", supplyDetailModel.ispass);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        if (supplyDetailModel != null) {
                            Intent intent = new Intent(CustomerDetailActivity.this, AddCustomActivity.class);
                            intent.putExtra("isXiuagai", "isXiuagai");
                            intent.putExtra("supplyDetailModel", supplyDetailModel);
                            intent.putExtra("ispass", supplyDetailModel.ispass);
                            intent.putExtra("isEdit", false);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String resultStr) {
            dismissLoadDialog();
            ReturnValue val = GsonUtil.getPerson(resultStr, ReturnValue.class);
            // Shows the server message if present, otherwise the generic server error.
            if (val != null && !StringUtil.isEmpty(val.Message)) {
                ToastUtil.showToast(CustomerDetailActivity.this, val.Message);
            } else {
                ToastUtil.showToast(CustomerDetailActivity.this, getString(R.string.server_error));
            }
        }
    }
}
