/*
 * Shows one customer record handed in by the caller, lets the user edit it, text or call the
 * customer, send them their shop login through a share panel, and browse their orders in four
 * status tabs. initData must run before initView, because every view-filling step reads the
 * customer map. Each server request goes through ApiCaller2 with an inner DefaultHttpCallback
 * subclass whose callbacks write back into this activity's fields and views. The tab fields type,
 * paid, state and ischeck are shared state that getOrderList reads to choose the endpoint and
 * filters. After an edit the customer is fetched again and the map replaced, and onResume reloads
 * orders whenever the shared "refresh" flag is set.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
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
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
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
 * Acts as the click listener for every clickable view on the screen and as the item listener for
 * the order list.
 */
public class PayCustomInfoActivity  extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * First-load overlay; hidden by the order-list callbacks on success and on failure.
     */
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    /**
     * Retry area inside the overlay; tapping it swaps to the loading view and requests the order
     * list again.
     */
    RelativeLayout rlClick;
    TextView tvAccount, tvName, tvType, tvArea, tvBiaoshi, tvAddress, tvCompanyMobile, tvContactPeople, tvMobile, tvRemark;
    Button bnSend;

    LinearLayout lyInfo, lyTransaction;
    ImageView ivInfoIndicate, ivTradeIndicate;
    LinearLayout mlyConfirm;//确认订单
    LinearLayout mlyToBePay;//待付款
    LinearLayout mlyTvToBeSend;//待发货
    LinearLayout mlyTvToBeReturn;//待退货
    TextView mTvConfirmNumIndicate;//确认订单数量指示器
    TextView mTvToBePayIndicate;//待付款数量指示器
    TextView mTvToBeSendIndicate;//待发货数量指示器
    TextView mTvToBeReturnIndicate;//待退货数量指示器
    TextView mTvConfirmNum;//确认订单数量
    TextView mTvToBePay;//待付款数量
    TextView mTvToBeSend;//待发货数量
    TextView mTvToBeReturn;//待退货数量
    /**
     * Wrapper received from the caller; it is passed on unchanged to the edit screen and updated
     * after a refresh.
     */
    SerializableMap serializablemap;
    /**
     * Customer record read by almost every method; replaced by the first row of the refresh
     * response after an edit.
     */
    Map<String, Object> map;
    CarrientOutFragmentAdapt payCustomManageInfoAdapt;
    /**
     * Backing list shared with the adapter; callbacks clear and refill this same instance, so
     * assigning a new list would cut the adapter off from updates.
     */
    List<Map<String, Object>> mList;

    /**
     * The initial values paid 0, state 0, ischeck 1 match the 待付款 tab (type 1), which initView
     * selects first.
     */
    int paid = 0;//是否支付0否1是
    int state = 0;
    int ischeck = 1;
    /**
     * Filled by the link-man response and forwarded as extras to the edit screen; they stay null
     * until that response arrives.
     */
    String linkman,mobileStr,linkidStr;
    int type = 1;//0确认订单，1待付款，2待发货，3待退货



    /**
     * 分享结果回调
     */
    private UMShareListener umShareListener = new UMShareListener() {

        // All three callbacks only toast the share target followed by the outcome text.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            //分享成功的
            Toast.makeText(PayCustomInfoActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            //分享失败的
            Toast.makeText(PayCustomInfoActivity.this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            //分享取消的
            Toast.makeText(PayCustomInfoActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_custom_info);
        // Order matters: initView and setData dereference map, which is set only here.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null){
            serializablemap = (SerializableMap) intent.getSerializableExtra("serializablemap");
            // map is taken from the wrapper, so both refer to whatever getMap returns.
            map = serializablemap.getMap();
        }
    }

    /**
     * Binds views and listeners, fills the company section, then starts two requests: the account
     * lookup (only when xpartsid is present) and the order list for the default tab.
     */
    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        bnSend = (Button) findViewById(R.id.bn_send);
        bnSend.setOnClickListener(this);
        // Send stays disabled until the account lookup succeeds, or until the branch below finds a
        // mobile number with no xpartsid.
        bnSend.setEnabled(false);
        findViewById(R.id.ly_trade_click).setOnClickListener(this);
        findViewById(R.id.ly_info_click).setOnClickListener(this);
        TextView tvTradeCount = (TextView) findViewById(R.id.tv_trade_count);
        if(!StringUtil.isEmpty(map.get("scount"))){
            // scount may arrive as a decimal string; for example "12.0" parses to 12.0, the cast
            // truncates it to 12, and the text becomes 进行交易12笔.
            tvTradeCount.setText("进行交易" + (int)StringUtil.parseDouble(map.get("scount").toString()) + "笔");
        }else{
            tvTradeCount.setText("进行交易0笔");
        }
        ivInfoIndicate = (ImageView) findViewById(R.id.iv_info_indicate);
        ivTradeIndicate = (ImageView) findViewById(R.id.iv_trade_indicate);
        lyTransaction = (LinearLayout) findViewById(R.id.ly_transaction);
        lyInfo = (LinearLayout) findViewById(R.id.ly_info);
        RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
        // Made visible so it serves as the 修改 entry that opens the edit screen.
        rlChangeContent.setVisibility(View.VISIBLE);
        rlChangeContent.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_change_content)).setText("修改");
        ((TextView) findViewById(R.id.tv_title)).setText("客户管理");
        findViewById(R.id.rl_back).setOnClickListener(this);
        /**
         * 公司信息
         */
        setData();
        /**
         * 联系方式
         */
        findViewById(R.id.tv_send_sms).setOnClickListener(this);
        findViewById(R.id.tv_dial_tel).setOnClickListener(this);
        /**
         * 账户管理
         */
        ScrollViewWithListView scrollViewWithListView = (ScrollViewWithListView) findViewById(R.id.lv_order);
        mlyConfirm = (LinearLayout) findViewById(R.id.ly_confirm);
        mlyConfirm.setOnClickListener(this);
        mlyToBePay = (LinearLayout) findViewById(R.id.ly_to_be_pay);
        mlyToBePay.setOnClickListener(this);
        mlyTvToBeSend = (LinearLayout) findViewById(R.id.ly_tv_to_be_send);
        mlyTvToBeSend.setOnClickListener(this);
        mlyTvToBeReturn = (LinearLayout) findViewById(R.id.ly_tv_to_be_return);
        mlyTvToBeReturn.setOnClickListener(this);
        mTvConfirmNumIndicate = (TextView) findViewById(R.id.tv_confirm_num_indicate);
        mTvToBePayIndicate = (TextView) findViewById(R.id.tv_to_be_pay_indicate);
        mTvToBeSendIndicate = (TextView) findViewById(R.id.tv_to_be_send_indicate);
        mTvToBeReturnIndicate = (TextView) findViewById(R.id.tv_to_be_return_indicate);
        mTvConfirmNum = (TextView) findViewById(R.id.tv_confirm_num);
        mTvToBePay = (TextView) findViewById(R.id.tv_to_be_pay);
        mTvToBeSend = (TextView) findViewById(R.id.tv_to_be_send);
        mTvToBeReturn = (TextView) findViewById(R.id.tv_to_be_return);
        mList = new ArrayList<>();
        // The adapter renders mList differently per tab, so setType is called whenever the tab
        // changes.
        payCustomManageInfoAdapt = new CarrientOutFragmentAdapt(this, mList);
        scrollViewWithListView.setAdapter(payCustomManageInfoAdapt);
        scrollViewWithListView.setOnItemClickListener(this);

        // With xpartsid, the lookup runs in mode 0, which enables Send on success. Without it but
        // with a mobile, Send is enabled at once, and because sendInfoStr is still empty the first
        // tap runs the lookup in mode 1.
        if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"xpartsid"))){
            GetUserInfoByXid(0);
        }else if(StringUtil.isEmpty(StringUtil.getMapValue(map,"xpartsid")) && !StringUtil.isEmpty(map.get("mobile"))){
            bnSend.setEnabled(true);
            bnSend.setBackgroundResource(R.drawable.green_back_corners_boder);
        }
        // Tab 1 is highlighted and set on the adapter to match the initial filter fields before
        // the first order request.
        changeCurrentBackColor(1);
        payCustomManageInfoAdapt.setType(1);
        getOrderList();
    }

    /**
     * Looks views up again on each call, so it can run again after a refresh. A field is written
     * only when its value is non-empty, so a value cleared on the server leaves the old text
     * showing. It ends by requesting the contact person.
     */
    private void setData() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvBiaoshi = (TextView) findViewById(R.id.tv_biaoshi);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCompanyMobile = (TextView) findViewById(R.id.tv_company_mobile);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvContactPeople = (TextView) findViewById(R.id.tv_contact_people);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        if(!StringUtil.isEmpty(map.get("myname"))){
            tvName.setText(map.get("myname").toString());
        }
        if(!StringUtil.isEmpty(map.get("ctypename"))){
            tvType.setText(map.get("ctypename").toString());
        }
        if(!StringUtil.isEmpty(map.get("areaname"))){
            tvArea.setText(map.get("areaname").toString());
        }
        if(!StringUtil.isEmpty(map.get("address"))){
            tvAddress.setText(map.get("address").toString());
        }
        if(!StringUtil.isEmpty(map.get("mobile"))){
            tvCompanyMobile.setText(map.get("mobile").toString());
        }
        if(!StringUtil.isEmpty(map.get("remark"))){
            tvRemark.setText(map.get("remark").toString());
        }
        if(!StringUtil.isEmpty(map.get("ispass"))){
            // Compared as a number, so "1" and "1.0" both display 已开通 and any other parsed value
            // shows 未开通.
            if(StringUtil.parseDouble(map.get("ispass").toString()) == 1.0){
                tvBiaoshi.setText("已开通");
            }else{
                tvBiaoshi.setText("未开通");
            }
        }

        getCustomerLinkMan();
    }

    /**
     * Lookup mode read by the account callback: 0 means only fill the account and enable Send, 1
     * means open the share panel.
     */
    int isShowShare = 0;
    /**
     * Invitation text built from the lookup response; while it is empty, Send triggers a lookup
     * instead of sharing.
     */
    String sendInfoStr = "";

    /**
     * Opens the share panel limited to WeChat and SMS, carrying sendInfoStr, the app icon image
     * and a download link; the outcome is reported to umShareListener.
     */
    protected void shareDialog() {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.SMS,
        };
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_wx));
        new ShareAction(PayCustomInfoActivity.this).setDisplayList(displaylist)
                .withText(sendInfoStr)
                .withMedia(image)
                .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.synetec.cloudshop")
                .setListenerList(umShareListener)
                .open();
    }

    @Override
    public void onClick(View view) {
        Intent intent =null;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Retry after the first load: shows the spinner and requests the orders again for the
            // current tab.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getOrderList();
                break;
            case R.id.rl_change_content:
                // Request code 99 is matched in onActivityResult; isaddoralter 2 is sent along
                // with the current record and contact fields.
                intent = new Intent(this, PayAlterCustomActivity.class);
                if(serializablemap!=null){
                    intent.putExtra("serializablemap", serializablemap);
                }
                intent.putExtra("linkman", linkman);
                intent.putExtra("mobileStr", mobileStr);
                intent.putExtra("linkidStr", linkidStr);
                intent.putExtra("isaddoralter", 2);
                startActivityForResult(intent, 99);
                break;
            case R.id.ly_trade_click:
                // Collapses or expands the trade section and switches the arrow icon to match.
                if(lyTransaction.getVisibility() == View.GONE){
                    ivTradeIndicate.setImageResource(R.mipmap.down);
                    lyTransaction.setVisibility(View.VISIBLE);
                }else{
                    ivTradeIndicate.setImageResource(R.mipmap.pull);
                    lyTransaction.setVisibility(View.GONE);
                }

                break;
            case R.id.ly_info_click:
                // Same toggle for the company info section.
                if(lyInfo.getVisibility()==View.GONE){
                    ivInfoIndicate.setImageResource(R.mipmap.down);
                    lyInfo.setVisibility(View.VISIBLE);
                }else{
                    ivInfoIndicate.setImageResource(R.mipmap.pull);
                    lyInfo.setVisibility(View.GONE);
                }
                break;
            case R.id.bn_send:
                // With no invitation text yet, the lookup runs in mode 1, which checks the company
                // mobile and opens the share panel on success.
                if(StringUtil.isEmpty(sendInfoStr)){
                    GetUserInfoByXid(1);
                }else{
                    shareDialog();
                }
                break;
            // Each status tab sets the filters, highlights itself, shows a loading dialog that the
            // order callbacks dismiss, retypes the adapter and reloads. 确认订单 sends paid 0, state
            // 0, ischeck 0.
            case R.id.ly_confirm:
                type = 0;
                paid = 0;
                state = 0;
                ischeck = 0;
                changeCurrentBackColor(0);
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                payCustomManageInfoAdapt.setType(0);
                getOrderList();
                break;
            // 待付款 sends paid 0, state 0, ischeck 1.
            case R.id.ly_to_be_pay:
                type = 1;
                paid = 0;
                state = 0;
                ischeck = 1;
                changeCurrentBackColor(1);
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                payCustomManageInfoAdapt.setType(1);
                getOrderList();
                break;
            // 待发货 differs from 待付款 only by paid 1.
            case R.id.ly_tv_to_be_send:
                type = 2;
                paid = 1;
                state = 0;
                ischeck = 1;
                changeCurrentBackColor(2);
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                payCustomManageInfoAdapt.setType(2);
                getOrderList();
                break;
            case R.id.ly_tv_to_be_return:
                // paid, state and ischeck are left as they were because the return-order request
                // sends none of them.
                type = 3;
                changeCurrentBackColor(3);
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                payCustomManageInfoAdapt.setType(3);
                getOrderList();
                break;
            case R.id.tv_send_sms:
                // The number is checked twice, first the map value and then its string form, and
                // either empty case shows a toast and stops.
                if (StringUtil.isEmpty(map.get("mobile"))) {
                    ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
                    break;
                } else {
                    if (StringUtil.isEmpty(map.get("mobile").toString())) {
                        ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
                        break;
                    }
                }
                // The smsto URI opens the messaging app addressed to the customer's mobile.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + map.get("mobile").toString()));
                startActivity(intent);
                break;
            case R.id.tv_dial_tel:
                if (StringUtil.isEmpty(map.get("mobile"))) {
                    ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
                    break;
                } else {
                    if (StringUtil.isEmpty(map.get("mobile").toString())) {
                        ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
                        break;
                    }
                }
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + map.get("mobile").toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Resets all four tabs to the plain background with black text, then gives the tab at index a
     * white background and red text; an index outside 0–3 leaves every tab plain.
     */
    private void changeCurrentBackColor(int index) {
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

        if (index == 0) {
            mTvConfirmNum.setTextColor(getResources().getColor(R.color.red_color));
            mTvConfirmNumIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mlyConfirm.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (index == 1) {
            mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBePay.setTextColor(getResources().getColor(R.color.red_color));
            mlyToBePay.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (index == 2) {
            mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBeSend.setTextColor(getResources().getColor(R.color.red_color));
            mlyTvToBeSend.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (index == 3) {
            mTvToBeReturnIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBeReturn.setTextColor(getResources().getColor(R.color.red_color));
            mlyTvToBeReturn.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Mode 0 sends an empty customerMobile. Mode 1 requires the company mobile shown on screen to
     * pass IsValidMobileNo, otherwise it toasts and sends nothing.
     */
    private void GetUserInfoByXid(int isShowShare) {
        // Stored in the field because the response listener takes no parameter and reads the mode
        // from here.
        this.isShowShare = isShowShare;
        try {
            Paramats paramats = new Paramats("AccountAction.GetUserInfoByXid", mUser.rentid);
            if(isShowShare == 0){
                paramats.setParameter("customerMobile", "");
            }else{
                if(!StringUtil.IsValidMobileNo(tvCompanyMobile.getText().toString())){
                    ToastUtil.showToast(getApplicationContext(), "公司手机号码不正确");
                    return;
                }
                paramats.setParameter("customerMobile", tvCompanyMobile.getText().toString());
            }
            paramats.setParameter("usertoken", mUser.userToken);
            paramats.setParameter("userId", mUser.userid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
            if(!StringUtil.isEmpty(map)){
                paramats.setParameter("customerid", map.get("customerid").toString());
            }
            if(!StringUtil.isEmpty( map.get("xpartsid").toString())){
                // xpartsid may be a decimal string; for example "105.0" becomes 105.00 after
                // setScale(2) and 105 after intValue.
                paramats.setParameter("customercompanyid", new BigDecimal(map.get("xpartsid").toString()).setScale(2, BigDecimal.ROUND_HALF_UP).intValue());
            }else{
                paramats.setParameter("customercompanyid", "");
            }
            // This request goes to a fixed service address rather than Constant.getErpUrl.
            new ApiCaller2(new GetUserInfoByXidListener(this)).entrace("https://api.example/appservice.asmx/", paramats, this, false);
        } catch (Exception e) {

        }
    }

    /**
     * On success it builds the invitation text and shows the account; on failure it toasts the
     * server message.
     */
    class GetUserInfoByXidListener extends DefaultHttpCallback {
        public GetUserInfoByXidListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
            String pwd = returnValue.getDataFieldValue("pwd");
            String companyId = returnValue.getDataFieldValue("companyid");
            try {
                if(!StringUtil.isEmpty(companyId)){
                    // Normalises companyid the same way ("88.00" becomes "88"). If the value is
                    // not numeric, BigDecimal throws and the raw value is kept.
                    companyId = "" + new BigDecimal(companyId).setScale(2, BigDecimal.ROUND_HALF_UP).intValue();
                }
            } catch (Exception e) {
                companyId = returnValue.getDataFieldValue("companyid");
            }
            String chainname = returnValue.getDataFieldValue("chainname");
            String usercode = returnValue.getDataFieldValue("usercode");
            String DownloadUrl = returnValue.getDataFieldValue("DownloadUrl");
            // Joins usercode@companyId, the chain name, the initial password and the download
            // link. Once it is set, the next Send tap opens the share panel directly.
            sendInfoStr = "尊敬的用户您好," + usercode + "@" + companyId + "是您在" + chainname + "商城的登录账号，初始密码为" +  pwd + "," + DownloadUrl;
            /**
             * 账号
             */
            tvAccount.setText(usercode);
            /**
             * 判断是发送还是分享
             */
            if(isShowShare == 0){
                // Mode 0 only unlocks Send; mode 1 goes straight on to sharing.
                bnSend.setEnabled(true);
                bnSend.setBackgroundResource(R.drawable.green_back_corners_boder);
            }else if(isShowShare == 1){
                shareDialog();
            }

        }

        @Override
        public void onResponseFailed(String jsonData) {

            ReturnValue returnValue = GsonUtil.getPerson(jsonData, ReturnValue.class);
            // Shows a toast only when the failure body parses and carries a message.
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        }
    }


    /**
     * 根据当前tab类型，获取订单分类列表
     */
    private void getOrderList() {
        // When offline no request is made, so no order callback runs.
        if (!ConnectivityUtil.isOnline(this)) {
            return;
        }

        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats paramats;
        // Tab 3 uses the return-order endpoint without status filters. Every other tab uses the
        // unconfirmed-order endpoint filtered by ischeck, paid, state and the user's own company
        // id.
        if(type == 3){
            paramats = new Paramats("OrderManageAction.GetSalReturnOrderList", mUser.rentid);
        }else{
            paramats = new Paramats("OrderManageAction.GetUnconfirmedOrderList", mUser.rentid);
            paramats.setParameter("ischeck", ischeck);
            paramats.setParameter("customerxpartsid", mUser.xpartscompanyid);
            paramats.setParameter("paid", paid);
            paramats.setParameter("state", state);
        }


        if(!StringUtil.isEmpty(map.get("customerid"))){
            paramats.setParameter("customerid", map.get("customerid").toString());
        }

        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userId", mUser.userid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("keywords", "");
        // One page of up to 1000 rows is requested, with no further paging.
        com.synetec.handscanner.model.Pager pager = new com.synetec.handscanner.model.Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramats.Pager = pager;
        new ApiCaller2(new GetUnconfirmedOrderListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    class GetUnconfirmedOrderListener extends DefaultHttpCallback {
        public GetUnconfirmedOrderListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            // Both outcomes hide the first-load overlay and dismiss the tab-switch dialog.
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("table");
            // The list is cleared before the counts are updated and refilled in place, and the
            // adapter is then notified.
            mList.clear();
            setHeadValue(returnValue);
            mList.addAll(list);
            payCustomManageInfoAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String jsonData) {
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(jsonData, ReturnValue.class);
            // A failure empties the list so that orders from the previous tab do not stay under
            // the new tab.
            mList.clear();
            payCustomManageInfoAdapt.notifyDataSetChanged();
            if(returnValue != null){
                setHeadValue(returnValue);
            }
        }

        /**
         * Every order response carries all four tab counts, so each badge updates regardless of
         * the active tab; a count that is absent leaves its badge unchanged, and "3.0" is shown as
         * 3.
         */
        private void setHeadValue(ReturnValue returnValue) {
            String isNotCheckCount = returnValue.getDataFieldValue("isNotCheckCount");//待确认
            String isNotPaidCount = returnValue.getDataFieldValue("isNotPaidCount");//待付款
            String isNotSendCount = returnValue.getDataFieldValue("isNotSendCount");//待发货
            String salReturnCount = returnValue.getDataFieldValue("salReturnCount");//待退货
            if (isNotCheckCount != null) {
                mTvConfirmNum.setText("" + (int) StringUtil.parseDouble(isNotCheckCount.toString()));
            }
            if (isNotPaidCount != null) {
                mTvToBePay.setText("" + (int) StringUtil.parseDouble(isNotPaidCount.toString()));
            }
            if (isNotSendCount != null) {
                mTvToBeSend.setText("" + (int) StringUtil.parseDouble(isNotSendCount.toString()));
            }
            if (salReturnCount != null) {
                mTvToBeReturn.setText("" + (int) StringUtil.parseDouble(salReturnCount.toString()));
            }
        }
    }

    /**
     * 帐户管理跳转详情
     *
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the current tab type and the clicked row wrapped in a new
        // SerializableMap under "serializableMap". The local map hides the field of the same name.
        SerializableMap serializableMap = new SerializableMap();
        Map<String, Object> map = mList.get(position);
        Intent intent = new Intent(this, PayOrderDetailCartActivity.class);
        intent.putExtra("type", type);
        serializableMap.setMap(map);
        intent.putExtra("serializableMap", serializableMap);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen (request 99) triggers a refetch of the
        // customer.
        if(requestCode == 99 && resultCode == RESULT_OK){
            getAccountTradeList();
        }
    }
    /**
     * 重新获取客户信息
     */
    protected void getAccountTradeList() {

        // Fetches the customer list filtered by customerid, first page of 10 rows; the callback
        // uses only the first row.
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("GetCustomersList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        if(!StringUtil.isEmpty(map.get("customerid"))){
            paramats.setParameter("customerid", map.get("customerid").toString());
        }

        paramats.setParameter("keyword", "");
        paramats.setParameter("orderby", "");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetCustomersListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    private class GetCustomersListener extends DefaultHttpCallback {
        public GetCustomersListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            LogFactory.createLog().i(data);
            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("table");
            if (list != null && list.size() > 0) {
                // Replaces the record and updates the wrapper, so the next edit receives the new
                // data.
                map = list.get(0);
                if(serializablemap != null){
                    serializablemap.setMap(map);
                }
                // RESULT_OK tells the screen that opened this one that the customer changed;
                // setData then redraws the fields and reloads the contact person.
                setResult(RESULT_OK);
                setData();
            }
        }

        @Override
        public void onResponseFailed(String jsonData) {
            ReturnValue returnValue = GsonUtil.getPerson(jsonData, ReturnValue.class);
            if (returnValue != null) {
                // Shows the server message, or the generic server error when the body does not
                // parse.
                ToastUtil.showToast(PayCustomInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PayCustomInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

    private void getCustomerLinkMan(){
        // Shows a loading dialog that either callback dismisses; it replaces whatever dialog
        // loadDialog referred to before.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("CustomerAction.GetCustomerLinkMan", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // customerid is required here, since toString is called on it directly.
        paramats.setParameter("customerid", map.get("customerid").toString());
        new ApiCaller2(new GetCustomerLinkManListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetCustomerLinkManListener extends DefaultHttpCallback {
        public GetCustomerLinkManListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            LogFactory.createLog().i(data);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
            // Kept for the edit screen and shown in the contact section.
            linkman = returnValue.getDataFieldValue("linkman");
            mobileStr = returnValue.getDataFieldValue("mobile");
            linkidStr = returnValue.getDataFieldValue("linkid");
            tvMobile.setText(mobileStr);
            tvContactPeople.setText(linkman);
        }

        @Override
        public void onResponseFailed(String jsonData) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty "refresh" value in the shared AppContext triggers one reload; it is reset to
        // "" first, so later resumes skip the reload until it is set again.
        if(!StringUtil.isEmpty(AppContext.getInstance().get("refresh"))){
            AppContext.getInstance().put("refresh","");
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }
            getOrderList();
        }
    }

}
