/*
 * Shows one supplier's details and lets the user edit the record, call or text its mobile number,
 * open its statement and purchase screens, and share login details. onCreate reads the
 * CustomerOrSupplierModel from the intent, binds the views, then requests the full record;
 * GetWorksDetailListener stores the first returned row in supplyDetailModel and fills the views.
 * Most click handlers read supplyDetailModel, so they return early or do nothing until that
 * request has succeeded. The share flow is two steps: GetUserInfoByXid fetches account data,
 * GetUserInfoByXidListener builds sendInfoStr from it, and shareDialog sends that text.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.model.CustomerOrSupplierModel;
import com.synetec.handscannerupdate.basis.model.SupplyDetailModel;
import com.synetec.handscannerupdate.statistics.CaiGouActivity;
import com.synetec.handscannerupdate.statistics.DuiZhangInfoActivity;
import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;
import java.util.List;

public class SupplyDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Passed in by the caller; only its id and xpartsid are read, and they key every request made
     * here.
     */
    private CustomerOrSupplierModel mCustomerOrSupplierModel;
    /**
     * Null until the detail request succeeds, and replaced on every reload.
     */
    private SupplyDetailModel supplyDetailModel;//供应商信息
    private TextView tv_supplydetail_iskehu, tv_supplydetail_personname, tv_supplydetail_tel, tv_qiyong;
    private TextView tv_supplydetail_yingshouzhang, tv_supplydetail_jiezhang, tv_supplydetail_remark, tv_supplydetail_adress, tv_supplydetail_caigou,tv_supplydetail_yingshouzhang2
            ,tv_supply_change,tv_supplydetail_songhuo,tv_supplydetail_jiesuan;
    private LinearLayout ll_supply_gone1,ll_supply_gone2;
    private TextView title,tv_supplydetail_type;
    private Button bnSend;
    /**
     * True while ll_supply_gone1 is showing; each tap on tv_supply_change flips it along with the
     * two layouts' visibility.
     */
    private boolean change=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_supply_detail);
        // The order matters: the request reads mCustomerOrSupplierModel.id, which initData sets,
        // and its callback writes to the views that initView looks up.
        initData();
        initView();
        getCustomOrSupplyDetail();//获取供应商信息
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen reloads whenever the started activity returns an intent, whatever the request
        // or result code is; if it returns none, the shown data stays as it was.
        if (null != data) {
            getCustomOrSupplyDetail();
        }
    }

    private void initData() {
        // No null check is made, so a launch without this extra fails in getCustomOrSupplyDetail
        // when the id is read.
        mCustomerOrSupplierModel = (CustomerOrSupplierModel) getIntent().getSerializableExtra("customerOrSupplierModel");
    }

    private void initView() {
        RelativeLayout rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("供应商详情");
        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
        tv_supply_change=(TextView)findViewById(R.id.tv_supply_change);
        ll_supply_gone1=(LinearLayout)findViewById(R.id.ll_supply_gone1);
        ll_supply_gone2=(LinearLayout)findViewById(R.id.ll_supply_gone2);
        findViewById(R.id.ll_caigoujilu).setOnClickListener(this);
        tv_supply_change.setOnClickListener(this);
        TextView tv_right = (TextView)findViewById(R.id.title_sure);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("修改");
        // The "修改" title button reuses the title_sure view with its background cleared; a click
        // first asks the server whether editing is allowed.
        tv_right.setBackgroundDrawable(null);
        tv_right.setTextColor(Color.WHITE);
        tv_right.setOnClickListener(this);
        tv_supplydetail_type=(TextView)findViewById(R.id.tv_supplydetail_type);
        tv_supplydetail_personname = (TextView) findViewById(R.id.tv_supplydetail_personname);
        tv_supplydetail_tel = (TextView) findViewById(R.id.tv_supplydetail_tel);
        tv_qiyong = (TextView) findViewById(R.id.tv_qiyong);
        tv_supplydetail_yingshouzhang = (TextView) findViewById(R.id.tv_supplydetail_yingshouzhang);
        tv_supplydetail_yingshouzhang2 = (TextView) findViewById(R.id.tv_supplydetail_yingshouzhang2);
        tv_supplydetail_jiezhang = (TextView) findViewById(R.id.tv_supplydetail_jiezhang);
        tv_supplydetail_adress = (TextView) findViewById(R.id.tv_supplydetail_adress);
        tv_supplydetail_remark = (TextView) findViewById(R.id.tv_supplydetail_remark);
        tv_supplydetail_caigou = (TextView) findViewById(R.id.tv_supplydetail_caigou);
        tv_supplydetail_iskehu = (TextView) findViewById(R.id.tv_supplydetail_iskehu);
        findViewById(R.id.ll_yingshouzhang).setOnClickListener(this);
        tv_supplydetail_iskehu.setOnClickListener(this);
        bnSend = (Button) findViewById(R.id.bn_send);
        bnSend.setOnClickListener(this);
        findViewById(R.id.tv_email).setOnClickListener(this);
        findViewById(R.id.tv_tel).setOnClickListener(this);
    }

    /**
     * 获取供应商详情
     */
    private void getCustomOrSupplyDetail() {
        // The loading dialog opened here is closed in every path of GetWorksDetailListener.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetCustomerInfoById", mUser.rentid);
        paramats.setParameter("id", mCustomerOrSupplierModel.id);
        // The flag value 1 goes with the id to CustomerAction.GetCustomerInfoById; the response is
        // read as a table of SupplyDetailModel rows.
        paramats.setParameter("flag", 1);

        ApiCaller2 asyncToken = new ApiCaller2(new GetWorksDetailListener(this));
        asyncToken.entrace(Constant.getErpUrl(SupplyDetailActivity.this), paramats,SupplyDetailActivity.this, false);
    }

    /**
     * 获取集团店用户信息
     */
    private void GetUserInfoByXid(int isShowShare) {
        // The mode is kept in a field because the callback runs later and reads it to decide
        // between enabling bnSend and opening the share panel.
        this.isShowShare = isShowShare;//0.只获取信息 1.获取后分享
        try {
            Paramats paramats = new Paramats("AccountAction.GetUserInfoByXid", mUser.rentid);
            // Mode 0 sends an empty customerMobile; mode 1 sends the mobile number shown on screen
            // and stops with a toast, making no request, if that number fails
            // StringUtil.IsValidMobileNo.
            if (isShowShare == 0) {
                paramats.setParameter("customerMobile", "");
            } else {
                if (StringUtil.IsValidMobileNo(tv_supplydetail_tel.getText().toString())) {
                    paramats.setParameter("customerMobile", tv_supplydetail_tel.getText().toString());
                } else {
                    ToastUtil.showToast(getApplicationContext(), "公司手机号码不正确");
                    return;
                }
            }
            // The account fields come from mUser, which this class uses but does not declare; the
            // customer fields come from the model passed in through the intent.
            paramats.setParameter("usertoken", mUser.userToken);
            paramats.setParameter("userId", mUser.userid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
            paramats.setParameter("customerid", mCustomerOrSupplierModel.id);
            paramats.setParameter("customercompanyid", mCustomerOrSupplierModel.xpartsid);

            ApiCaller2 apiCaller2 = new ApiCaller2(new GetUserInfoByXidListener(this));// 用户信息
            // This call goes to a fixed service address, not to Constant.getErpUrl like the other
            // requests, and no loading dialog is shown for it.
            apiCaller2.entrace("https://dc.service.example/appservice.asmx/", paramats, SupplyDetailActivity.this, false);
        } catch (Exception e) {
        }
    }

    /**
     * Turns the account response into the share text and then, depending on isShowShare, either
     * enables the send button or opens the share panel.
     */
    class GetUserInfoByXidListener extends DefaultHttpCallback {
        public GetUserInfoByXidListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            String pwd = returnValue.getDataFieldValue("pwd");// 初始密码
            String companyid = returnValue.getDataFieldValue("companyid");// 商城ID
            try {
                if (!StringUtil.isEmpty(companyid)) {
                    // A numeric companyid is rounded to two places and then cut to its integer
                    // part, so "1001.0" becomes "1001" and "12.50" becomes "12".
                    companyid = new BigDecimal(companyid).setScale(2, BigDecimal.ROUND_HALF_UP).intValue() + "";
                }
            } catch (Exception e) {
                // If the value cannot be parsed as a number, the raw field is used unchanged.
                companyid = returnValue.getDataFieldValue("companyid");
            }
            String chainname = returnValue.getDataFieldValue("chainname");// 商城名称
            String usercode = returnValue.getDataFieldValue("usercode");// 登录账号
            String url = returnValue.getDataFieldValue("DownloadUrl");// 下载地址

            // The message puts together the login name as usercode@companyid, the shop name, the
            // initial password and the download link; fields the response lacks appear as whatever
            // getDataFieldValue returns for them.
            sendInfoStr = "尊敬的用户您好," + usercode + "@" + companyid + "是您在" + chainname + "商城的登录账号，初始密码为" + pwd + "," + url;

            // With any isShowShare value other than 0 or 1, the text is stored but nothing else
            // happens.
            if (isShowShare == 0) {
                bnSend.setEnabled(true);
            } else if (isShowShare == 1) {
                shareDialog();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        }
    }

    int type = 2;//1客户 2供应商
    /**
     * Empty until account data has been fetched; once it is set, later taps on bnSend share it
     * again without a new request.
     */
    String sendInfoStr = "";
    int isShowShare = 0;// 0.只获取信息 1.获取后分享

    protected void shareDialog() {
        // Only these two targets appear in the share panel.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS};
        UMImage thumb = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_wx));
        // The panel opens on the same message each time; umShareListener reports the outcome of
        // the chosen target with a toast.
        new ShareAction(this).setDisplayList(displaylist)
                .withText(sendInfoStr)
                .withMedia(thumb)
                .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.synetec.cloudshop")
                .setListenerList(umShareListener)
                .open();
    }
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(SupplyDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SupplyDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SupplyDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public void onClick(View view) {
        // Handles the back area, the title edit button, the fold toggle, the statement row, the
        // purchase row and the call, text and send buttons.
        switch (view.getId()) {
            case R.id.bn_send:
                // The first tap fetches the account data in mode 1, so the panel opens once the
                // response arrives; later taps reuse the cached text.
                if (StringUtil.isEmpty(sendInfoStr)) {
                    GetUserInfoByXid(1);
                } else {
                    shareDialog();
                }
                break;
            case R.id.rl_back:
               // Always returns RESULT_CANCELED with an empty intent, so a caller that checks only
               // for a non-null intent, as onActivityResult here does, will still see a result.
               setResult(RESULT_CANCELED, new Intent());
               finish();
               break;
            case R.id.title_sure:
                // Passes "2" as the server flag and 4 as the local tag that the callback checks
                // before opening the edit screen.
                getCustomerActionGetModuleParameter("2", 4);//是否供应商
                break;
            case R.id.tv_supply_change:
                // The arrow text shows which state is current: "》" while ll_supply_gone2 is
                // visible and "《" while ll_supply_gone1 is.
                if(change){//展开
                    ll_supply_gone1.setVisibility(View.GONE);
                    ll_supply_gone2.setVisibility(View.VISIBLE);
                    change=!change;
                    tv_supply_change.setText("》");
                }else {//缩起
                    ll_supply_gone1.setVisibility(View.VISIBLE);
                    ll_supply_gone2.setVisibility(View.GONE);
                    change=!change;
                    tv_supply_change.setText("《");
                }
                break;
            case R.id.ll_yingshouzhang:
                // Until the detail request succeeds there is no id or name to pass, so the tap is
                // ignored.
                if (supplyDetailModel==null)return;
                Intent intent2 = new Intent(this, DuiZhangInfoActivity.class);
                intent2.putExtra("pag", "2");
                intent2.putExtra("keId", "" + supplyDetailModel.id);
                intent2.putExtra("keName", supplyDetailModel.name);
                startActivity(intent2);
                break;
            case R.id.ll_caigoujilu:
                // Opens the purchase screen with no extras, so it does not get this supplier's id.
                startActivity(new Intent(this, CaiGouActivity.class));
                break;
            case R.id.tv_tel:
                if (supplyDetailModel==null)return;
                // An empty mobie string gives a toast instead of opening the dialer with a bare
                // "tel:" URI.
                if (!supplyDetailModel.mobie.equals("")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + supplyDetailModel.mobie)));
                }else {
                    ToastUtil.showToast(this,"手机号为空");
                }
                break;
            case R.id.tv_email:
                if (supplyDetailModel==null)return;
               if (!supplyDetailModel.mobie.equals("")) {
                    // The smsto: URI opens a messaging app addressed to the supplier's mobile
                    // number, with an empty message body.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + supplyDetailModel.mobie));
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(this,"手机号为空");
                }
                break;
            default:
                break;
        }
    }

    // 查询是否可以修改供应商信息
    private void getCustomerActionGetModuleParameter(String flag, int falg) {
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetModuleParameter", mUser.rentid);
        paramats.setParameter("flag", flag);
        // The flag chosen by the click is passed to the callback as its tag, which decides what
        // the response leads to.
        ApiCaller2 asyncToken = new ApiCaller2(new GetCustomerActionGetModuleParameter(this, falg));
        asyncToken.entrace(Constant.getErpUrl(SupplyDetailActivity.this), paramats,SupplyDetailActivity.this, false);
    }

    /**
     * Decides from the btnedit field whether the edit screen is opened in editable mode.
     */
    private class GetCustomerActionGetModuleParameter extends DefaultHttpCallback {
        //是否修改供应商
        public GetCustomerActionGetModuleParameter(Context context, int falg) {
            super(context);
            this.tag = falg;
        }

        /**
         * Only the value 4 is acted on; a response for any other tag just closes the loading
         * dialog.
         */
        int tag;

        @Override
        public void onResponseSuccess(String result) {
            // The dialog is closed first, so it goes away even when the response cannot be used.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // If the details have not loaded yet, nothing opens, because the edit screen needs
            // supplyDetailModel.
            if (null != returnValue && null != supplyDetailModel) {
                if (tag == 4) {//是否供应商
                    //0不可编辑1可编辑
                    if (StringUtil.isSame(returnValue.getDataFieldValue("btnedit"), "1")) {
                        // Request code 0 with startActivityForResult means a returned intent makes
                        // onActivityResult reload this screen with the edited data.
                        Intent intent = new Intent(SupplyDetailActivity.this, AddSupplyActivity.class);
                        intent.putExtra("isXiugai", "isXiugai");
                        intent.putExtra("supplyDetailModel", supplyDetailModel);
                        intent.putExtra("ispass", supplyDetailModel.ispass);
                        startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(SupplyDetailActivity.this, AddSupplyActivity.class);
                        intent.putExtra("isXiugai", "isXiugai");
                        intent.putExtra("supplyDetailModel", supplyDetailModel);
                        intent.putExtra("ispass", supplyDetailModel.ispass);
                        // Same launch as the editable case, with isEdit set to false added; "0" or
                        // a missing btnedit field both lead here.
                        intent.putExtra("isEdit", false);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        }
        @Override
        public void onResponseFailed(String failString) {
            // Falls back to the generic server error string when the body cannot be parsed or has
            // no Message.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(failString, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(SupplyDetailActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(SupplyDetailActivity.this, getString(R.string.server_error));
            }
        }
    }
    /**
     * Fills the screen from the detail response; only the first row of the "table" list is used.
     */
    private class GetWorksDetailListener extends DefaultHttpCallback {
        public GetWorksDetailListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // A body that cannot be parsed gives a null ReturnValue, which is treated the same as
            // an empty result list.
            List<SupplyDetailModel> models = returnValue == null ? null : returnValue.getPersons("table", SupplyDetailModel.class);
            if (models == null || models.isEmpty()) {
                ToastUtil.showToast(SupplyDetailActivity.this, getString(R.string.server_error));
                dismissLoadDialog();
                return;
            }
            // Any rows after the first are ignored.
            supplyDetailModel = models.get(0);

            tv_supplydetail_type.setText(supplyDetailModel.customertype);
            tv_supplydetail_personname.setText(supplyDetailModel.linkname);
            tv_supplydetail_tel.setText(supplyDetailModel.mobie);
            tv_qiyong.setText(supplyDetailModel.statename);
            // The same balance is written to two views, one in each of the two layouts that the
            // fold toggle switches between.
            tv_supplydetail_yingshouzhang.setText("￥" + StringUtil.exactValue(supplyDetailModel.vbalanceamt));
            tv_supplydetail_yingshouzhang2.setText("￥" + StringUtil.exactValue(supplyDetailModel.vbalanceamt));
            tv_supplydetail_jiezhang.setText(supplyDetailModel.payname);
            // Missing province, city and district parts go through StringUtil.parseEmpty, while
            // address is added as it is, all separated by single spaces.
            tv_supplydetail_adress.setText(StringUtil.parseEmpty(supplyDetailModel.proname) + " " + StringUtil.parseEmpty(supplyDetailModel.cityname) + " " + StringUtil.parseEmpty(supplyDetailModel.disname) + " " + supplyDetailModel.address);
            tv_supplydetail_remark.setText(supplyDetailModel.remark);
            tv_supplydetail_caigou.setText("");
            title.setText(supplyDetailModel.name);
            // Any type other than 0, 1 or 2 leaves tv_supplydetail_iskehu with its previous text.
            switch (supplyDetailModel.type) {
                case 1://1客户
                    tv_supplydetail_iskehu.setText("客户");
                    break;
                case 2://2供货商
                    tv_supplydetail_iskehu.setText("供应商");
                    break;
                case 0:
                    tv_supplydetail_iskehu.setText("既是供应商又是客户");
                    break;
            }
            dismissLoadDialog();
        }
        @Override
        public void onResponseFailed(String failString) {
            // Unlike the edit-permission callback, a parsed failure body is shown with its Message
            // even when that Message is empty.
            ReturnValue returnValue = GsonUtil.getPerson(failString, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(SupplyDetailActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(SupplyDetailActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }
}
