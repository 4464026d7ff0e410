/*
 * Collects a shipment form for selected delivery rows and sends it to the ERP server as a save or
 * an audit request. onCreate reads the customer, row list and shipment record from the Intent and
 * hands them to a LogisticsDeliveryUpdateFragment, whose model this activity keeps and reads on
 * each button press. Save and audit validate the form, upload each waybill image that has a local
 * file one at a time through a callback chain driven by the shared pag index, then call
 * getBaoCunInfo or getShenHeInfo. isButtonClick blocks a second chain until a request ends.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.mymodle.LogisticsDeliveryUpdateModle;
import com.synetec.handscannerupdate.mymodle.LogisticsPackParamt;
import com.synetec.handscannerupdate.mymodle.LogisticsParamt;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.handscannerupdate.mymodle.YetLogisticsDocnosMolde;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Handles its own clicks; onClick dispatches on the view id of the back, save and audit buttons
 * registered in initView.
 */
public class LogisticsDeliveryUpdateActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 标题
     */
    TextView title;

    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * Holds the form; kept so onActivityResult can forward results to it.
     */
    private LogisticsDeliveryUpdateFragment logisticsDeliveryUpdateFragment;
    //发货的列表字段数据
    List<Object> modles;
    /**
     * Row passed in through the Intent and handed to the fragment with the shipment record and row
     * list.
     */
    LogisticsD_InfoModle logisticsD_InfoModle;
    /**
     * Same model reference the fragment exposes after getTopDatas; validation and both request
     * builders read its fields at click time.
     */
    LogisticsDeliveryUpdateModle logisticsDeliveryUpdateModle;
    //物流单发车信息
    YetLogisticsDocnosMolde yetLogisticsDocnosMolde;
    /**
     * Deleted by both upload callbacks when it is non-null.
     */
    File fileListSeeUrl;
    //客户ID
    String customerId;
    //客户名称
    String customerName;
    File file;
    /**
     * Index into mListPic of the image being uploaded. Both getHttpImageListSeeUrl and
     * AddUserPhotoListSeeCallback read and move it, so only one upload chain may run at once.
     */
    int pag;
    //防止重复提交
    private boolean isButtonClick = true;
    /**
     * Accumulates one JSON string per checked row for the salIds parameter. It is a field, so the
     * failure callbacks clear it; otherwise a retry would append the same rows again.
     */
    List<String>  list= new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_delivery_update);
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("customerName");
        // The list may mix LogisticsD_InfoModle and PackForwardingModle entries; the request
        // builders scan it for checked rows of either type and skip any other type.
        modles = (List<Object>) getIntent().getSerializableExtra("modles");
        yetLogisticsDocnosMolde = (YetLogisticsDocnosMolde) getIntent().getSerializableExtra("yetLogisticsDocnosMolde");
        logisticsD_InfoModle = (LogisticsD_InfoModle) getIntent().getSerializableExtra("logisticsD_InfoModle");
        // Falls back to an empty record so the fragment and the later field reads have an object
        // to use.
        if(yetLogisticsDocnosMolde == null){
            yetLogisticsDocnosMolde = new YetLogisticsDocnosMolde();
        }
        initView();
    }

    public void initView(){
        title = (TextView)findViewById(R.id.title);
        title.setText("填写物流发运单");
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_aduit).setOnClickListener(this);

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        logisticsDeliveryUpdateFragment = new LogisticsDeliveryUpdateFragment();
        // Gives the fragment its data before the transaction commits, so it is ready when the
        // fragment is attached.
        logisticsDeliveryUpdateFragment.getTopDatas(yetLogisticsDocnosMolde,logisticsD_InfoModle,modles);
        logisticsDeliveryUpdateModle = logisticsDeliveryUpdateFragment.logisticsDeliveryUpdateModle;
        transaction.replace(R.id.fl_content, logisticsDeliveryUpdateFragment);
        transaction.commit();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_save:
                // Freight number, logistics company, freight fee and shipper are required; any
                // empty one stops the save with a toast.
                if(  StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuDocno)
                    || StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuName)
                    || StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuFei)
                    || StringUtil.isEmpty(logisticsDeliveryUpdateModle.faHuoYuan)){
                    ToastUtil.showToast("物流单号,物流公司,物流费用,发货员不能为空哦!");
                    return;
                }
                // The receiver mobile is optional, but a non-empty value must pass
                // StringUtil.isMobileNO.
                if(!StringUtil.isEmpty(logisticsDeliveryUpdateModle.takeMobile)){
                    if(!StringUtil.isMobileNO(logisticsDeliveryUpdateModle.takeMobile)){
                        ToastUtil.showToast("收货手机格式不正确!");
                        return;
                    }
                }
                // Caps the images at three, matching the three image parameters the request
                // builders can send.
                if(yetLogisticsDocnosMolde != null && yetLogisticsDocnosMolde.mListPic.size() > 3 ){
                    ToastUtil.showToast("面单图片不能大于三张!");
                    return;
                }

                // The flag is cleared before any request starts and restored only by a failure or
                // a success callback, so a second tap cannot start a parallel chain.
                if (isButtonClick) {//是否重复点击
                    isButtonClick = false;
                    // Starts the chain at the first image with a local file; entries without one
                    // keep their existing picUrlHttp and are not uploaded.
                    for (int i = 0; yetLogisticsDocnosMolde!= null && i < yetLogisticsDocnosMolde.mListPic.size(); i++) {
                        if(!StringUtil.isEmpty(yetLogisticsDocnosMolde.mListPic.get(i).picUrlFile)){
                            //面单图片
                            getHttpImageListSeeUrl(i,1);
                            // Returns here because the upload callback calls getBaoCunInfo after
                            // the last image, so saving now would run before the URLs are known.
                            return;
                        }
                    }
                    //不需要上传面单图片,直接保存信息
                    getBaoCunInfo();
                }else{
                    // A tap while a chain or request is running only shows the loading dialog
                    // again.
                    showLoadDialog();
                }
                break;
            // Same checks as save, but typeTag 2 makes the upload chain end in the audit request
            // instead.
            case R.id.tv_aduit:
                //审核
                if(  StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuDocno)
                        || StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuName)
                        || StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuFei)
                        || StringUtil.isEmpty(logisticsDeliveryUpdateModle.faHuoYuan)){
                    ToastUtil.showToast("物流单号,物流公司,物流费用,发货员不能为空哦!");
                    return;
                }
                if(!StringUtil.isEmpty(logisticsDeliveryUpdateModle.takeMobile)){
                    if(!StringUtil.isMobileNO(logisticsDeliveryUpdateModle.takeMobile)){
                        ToastUtil.showToast("收货手机格式不正确!");
                        return;
                    }
                }
                if(yetLogisticsDocnosMolde != null && yetLogisticsDocnosMolde.mListPic.size() > 3 ){
                    ToastUtil.showToast("面单图片不能大于三张!");
                    return;
                }

                if (isButtonClick) {//是否重复点击
                    isButtonClick = false;
                    for (int i = 0; yetLogisticsDocnosMolde!= null && i < yetLogisticsDocnosMolde.mListPic.size(); i++) {
                        if(!StringUtil.isEmpty(yetLogisticsDocnosMolde.mListPic.get(i).picUrlFile)){
                            //面单图片
                            getHttpImageListSeeUrl(i,2);
                            return;
                        }
                    }
                    //不需要上传面单图片,直接调审核接口
                    getShenHeInfo();
                }else{
                    showLoadDialog();
                }
                break;

        }
    }



    /**
     * 上传图片
     */

    public void getHttpImageListSeeUrl( int pag ,int typeTag) {// 上传列表图
        // A non-negative argument starts a new chain at that index; the callback passes -1 to
        // continue from the stored pag.
        if (pag != -1) {
            this.pag = pag;
        }
        // True only on the first call of a chain, so the upload dialog is shown once. On a
        // continuation the argument is -1 and pag is never negative, so no dialog appears.
        if (this.pag == pag) {
            showLoadDialog("正在上传列表图片...");
        }
        if (mUser != null) {
            try {
                // Each image is compressed before upload. The chain goes on from the start index
                // through the end of mListPic, skipping entries with no local file. On an
                // IOException the chain stops and isButtonClick is restored so the user can retry.
                File file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(
                        yetLogisticsDocnosMolde != null
                        ? yetLogisticsDocnosMolde.mListPic.get(this.pag).picUrlFile:""));// 对取得的图片压缩
                // typeTag travels in the callback so the chain knows which request to send after
                // the last upload.
                ApiCaller apiCaller = new ApiCaller(new AddUserPhotoListSeeCallback(this.getApplicationContext(), typeTag));
                MultipartFormEntity formEntity = new MultipartFormEntity(Constant.getUploadUrl(this));
                formEntity.setFileField(file);
                formEntity.setFileFieldName(file.getName());
                apiCaller.call(formEntity, this);
            } catch (IOException e) {
                e.printStackTrace();
                // Resets the index and the click guard so the user can start over.
                this.pag = 0;
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showmToast(LogisticsDeliveryUpdateActivity.this,"上传失败,请重试",Toast.LENGTH_LONG);
            }
        }
    }

    // 列表图返回
    class AddUserPhotoListSeeCallback extends DefaultHttpCallback {
        /**
         * 1 means save, anything else means audit, as chosen in onResponseSuccess.
         */
        int typeTag;
        public AddUserPhotoListSeeCallback(Context context,int typeTag) {
            super(context);
            this.typeTag = typeTag;
        }
        @Override
        public void onRequestPrepared() {
            // Closes the loading dialog when the base callback reports the request as prepared.
            dismissLoadDialog();
        }
        @Override
        public void onResponseSuccess(String result) {
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
                // The server's reply becomes the remote URL of the image just uploaded; the
                // request builders send picUrlHttp.
                yetLogisticsDocnosMolde.mListPic.get(pag).picUrlHttp = result;

                // Moves past the uploaded entry and any entries without a local file. Example:
                // three entries with files only at 0 and 2. After index 0 succeeds pag becomes 1,
                // entry 1 is empty so pag becomes 2, and entry 2 is uploaded. After it succeeds
                // pag reaches 3, equal to the size.
                pag++;
                while (pag < yetLogisticsDocnosMolde.mListPic.size()
                        && StringUtil.isEmpty(yetLogisticsDocnosMolde.mListPic.get(pag).picUrlFile)) {
                    pag++;
                }
                // Reaching the list size means no image is left; pag is reset to 0 before the save
                // or audit request is sent.
                if (pag == yetLogisticsDocnosMolde.mListPic.size()) {// 全返回
                    pag = 0;
                    dismissLoadDialog();
                    if(typeTag == 1){
                        getBaoCunInfo();
                    }else{
                        getShenHeInfo();
                    }


                } else {
                    // Continues with -1 so the stored pag is kept and the dialog is not shown
                    // again.
                    getHttpImageListSeeUrl(-1,typeTag);
                }
            }
        @Override
        public void onResponseFailed(String strErrCode) {
            dismissLoadDialog();

            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            // After a failure the index resets to 0 and isButtonClick is restored, so the user can
            // press again.
            pag = 0;
            isButtonClick = true;
            dismissLoadDialog();
            ToastUtil.showmToast(LogisticsDeliveryUpdateActivity.this,"上传失败,请重试",Toast.LENGTH_LONG);
        }
    }

    //保存方法
    public void getBaoCunInfo(){
        showLoadDialog();
        // Builds the batch-save call for the ERP endpoint, scoped by the user's rentid; the
        // parameters below copy the form fields and user credentials.
        Paramats params = new Paramats("SalDeliveryAction.BatchSaveSalDelivs",mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid",mUser.chainid);
        params.setParameter("userid",mUser.userid);
        params.setParameter("usertoken",mUser.userToken);
        params.setParameter("customerId",customerId);
        params.setParameter("customerName",customerName);
        params.setParameter("freightCode",logisticsDeliveryUpdateModle.wuLiuDocno);
        params.setParameter("logisticsId",logisticsDeliveryUpdateModle.wuLiuId);
        params.setParameter("logisticsName",logisticsDeliveryUpdateModle.wuLiuName);
        params.setParameter("freightMoney",logisticsDeliveryUpdateModle.wuLiuFei);
        params.setParameter("behalfAmt",logisticsDeliveryUpdateModle.daiShouFei);
        params.setParameter("productprotectMoney",logisticsDeliveryUpdateModle.daiDianFei);
        params.setParameter("packages",logisticsDeliveryUpdateModle.nums);
        params.setParameter("weight",logisticsDeliveryUpdateModle.weight);
        params.setParameter("sendUserId",logisticsDeliveryUpdateModle.faHuoYuanId);
        params.setParameter("remark",logisticsDeliveryUpdateModle.remark);
        params.setParameter("receiveTel",logisticsDeliveryUpdateModle.takeTel);
        params.setParameter("receiveMobile",logisticsDeliveryUpdateModle.takeMobile);
        params.setParameter("deliveryAddr",logisticsDeliveryUpdateModle.takeAdress);
        params.setParameter("freightcompanphone",logisticsDeliveryUpdateModle.wuLiuPhone);
        // Always sent as an empty string.
        params.setParameter("linkmanId","");
        params.setParameter("deliveryId",yetLogisticsDocnosMolde != null ? yetLogisticsDocnosMolde.id :"");
        // Index 0 maps to freight_image, 1 to freightImage1 and 2 to freightImage2. The switch has
        // no case for a fourth index, and the click check allows at most three images.
        for (int i = 0; i< yetLogisticsDocnosMolde.mListPic.size();i++){
            switch (i){
                case 0:
                    params.setParameter("freight_image",yetLogisticsDocnosMolde.mListPic.get(0).picUrlHttp);
                    break;
                case 1:
                    params.setParameter("freightImage1",yetLogisticsDocnosMolde.mListPic.get(1).picUrlHttp);
                    break;
                case 2:
                    params.setParameter("freightImage2",yetLogisticsDocnosMolde.mListPic.get(2).picUrlHttp);
                    break;
            }
        }

        // Only checked rows are sent. An info row becomes a LogisticsParamt of id, docno and sdid;
        // a package row becomes a LogisticsPackParamt of packageid, packagecode and sdid.
        for(int i = 0 ;i < modles.size();i++){
            if(modles.get(i) instanceof LogisticsD_InfoModle) {
                LogisticsD_InfoModle logisticsD_InfoModle = (LogisticsD_InfoModle) modles.get(i);
                if(logisticsD_InfoModle.isCheck){
                    LogisticsParamt logisticsParamt = new LogisticsParamt(logisticsD_InfoModle.id,logisticsD_InfoModle.docno,logisticsD_InfoModle.sdid);
                    Gson gson = new Gson();
                    String json = gson.toJson(logisticsParamt);
                    list.add(json);
                }
            }else if(modles.get(i) instanceof PackForwardingModle){
                PackForwardingModle packForwardingModle = (PackForwardingModle) modles.get(i);
                if(packForwardingModle.isCheck){
                    LogisticsPackParamt logisticsParamt = new LogisticsPackParamt(packForwardingModle.packageid,packForwardingModle.packagecode,packForwardingModle.sdid);
                    Gson gson = new Gson();
                    String json = gson.toJson(logisticsParamt);
                    list.add(json);
                }
            }
        }
        // org.json wraps each Gson string as a string element, so salIds is an array of quoted
        // JSON strings, such as ["{...}","{...}"] for two checked rows, not an array of nested
        // objects.
        JSONArray jsonArray = new JSONArray(list);
        params.setParameter("salIds", jsonArray.toString());
        ApiCaller2 postDatas  = new ApiCaller2(new GetBaoCunInfo(this));
        postDatas.entrace(Constant.getErpUrl(this),params , this,false);
    }

    /**
     * Ends the save flow: success logs an analytics event to Umeng and Baidu and closes the
     * screen; failure restores the click guard.
     */
    private class GetBaoCunInfo extends DefaultHttpCallback{
        public GetBaoCunInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            //统计
            MobclickAgent.onEvent(LogisticsDeliveryUpdateActivity.this,
                    "logistics_save", UmengparameterUtils.setParameter());
            StatService.onEvent(LogisticsDeliveryUpdateActivity.this,
                    "logistics_save", "logistics_save", 1, UmengparameterUtils.setParameter());
            isButtonClick = true;
            dismissLoadDialog();
            ToastUtil.showToast("保存成功");
            // Returns RESULT_OK with the Intent that opened this screen, so the caller can react
            // to the save.
            setResult(RESULT_OK, getIntent());
            finish();
        }

        @Override
        public void onResponseFailed(String strErrCode) {
            isButtonClick = true;
            // Parses the failure body as a ReturnValue and shows its Message, or the generic
            // server error when parsing fails or Message is empty.
            ReturnValue person = GsonUtil.getPerson(strErrCode, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(LogisticsDeliveryUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(LogisticsDeliveryUpdateActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
            // Clears the accumulated row JSON so a retry rebuilds salIds from scratch.
            list.clear();
        }
    }

    //审核方法
    public void getShenHeInfo(){
        showLoadDialog();
        // Same parameters as getBaoCunInfo, sent to the batch-audit action; keep the two builders
        // in step when fields change.
        Paramats params = new Paramats("SalDeliveryAction.BatchAuditSalDelivs",mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid",mUser.chainid);
        params.setParameter("userid",mUser.userid);
        params.setParameter("usertoken",mUser.userToken);
        params.setParameter("customerId",customerId);
        params.setParameter("customerName",customerName);
        params.setParameter("freightCode",logisticsDeliveryUpdateModle.wuLiuDocno);
        params.setParameter("logisticsId",logisticsDeliveryUpdateModle.wuLiuId);
        params.setParameter("logisticsName",logisticsDeliveryUpdateModle.wuLiuName);
        params.setParameter("freightMoney",logisticsDeliveryUpdateModle.wuLiuFei);
        params.setParameter("behalfAmt",logisticsDeliveryUpdateModle.daiShouFei);
        params.setParameter("productprotectMoney",logisticsDeliveryUpdateModle.daiDianFei);
        params.setParameter("packages",logisticsDeliveryUpdateModle.nums);
        params.setParameter("weight",logisticsDeliveryUpdateModle.weight);
        params.setParameter("sendUserId",logisticsDeliveryUpdateModle.faHuoYuanId);
        params.setParameter("remark",logisticsDeliveryUpdateModle.remark);
        params.setParameter("freightcompanphone",logisticsDeliveryUpdateModle.wuLiuPhone);
        params.setParameter("receiveTel",logisticsDeliveryUpdateModle.takeTel);
        params.setParameter("receiveMobile",logisticsDeliveryUpdateModle.takeMobile);
        params.setParameter("deliveryAddr",logisticsDeliveryUpdateModle.takeAdress);
        params.setParameter("linkmanId","");
        params.setParameter("deliveryId",yetLogisticsDocnosMolde != null ? yetLogisticsDocnosMolde.id :"");
        // Same image slot mapping as the save request: indexes 0, 1 and 2 only.
        for (int i = 0; i< yetLogisticsDocnosMolde.mListPic.size();i++){
            switch (i){
                case 0:
                    params.setParameter("freight_image",yetLogisticsDocnosMolde.mListPic.get(0).picUrlHttp);
                    break;
                case 1:
                    params.setParameter("freightImage1",yetLogisticsDocnosMolde.mListPic.get(1).picUrlHttp);
                    break;
                case 2:
                    params.setParameter("freightImage2",yetLogisticsDocnosMolde.mListPic.get(2).picUrlHttp);
                    break;
            }
        }

        // Same checked-row conversion as the save request; rows are appended to the shared list
        // field.
        for(int i = 0 ;i < modles.size();i++){
            if(modles.get(i) instanceof LogisticsD_InfoModle) {
                LogisticsD_InfoModle logisticsD_InfoModle = (LogisticsD_InfoModle) modles.get(i);
                if(logisticsD_InfoModle.isCheck){
                    LogisticsParamt logisticsParamt = new LogisticsParamt(logisticsD_InfoModle.id,logisticsD_InfoModle.docno,logisticsD_InfoModle.sdid);
                    Gson gson = new Gson();
                    String json = gson.toJson(logisticsParamt);
                    list.add(json);
                }
            }else if(modles.get(i) instanceof PackForwardingModle){
                PackForwardingModle packForwardingModle = (PackForwardingModle) modles.get(i);
                if(packForwardingModle.isCheck){
                    LogisticsPackParamt logisticsParamt = new LogisticsPackParamt(packForwardingModle.packageid,packForwardingModle.packagecode,packForwardingModle.sdid);
                    Gson gson = new Gson();
                    String json = gson.toJson(logisticsParamt);
                    list.add(json);
                }
            }
        }
        JSONArray jsonArray = new JSONArray(list);
        params.setParameter("salIds", jsonArray.toString());
        ApiCaller2 postDatas  = new ApiCaller2(new GetShenHeInfo(this));
        postDatas.entrace(Constant.getErpUrl(this),params , this,false);
    }

    /**
     * Ends the audit flow; it mirrors GetBaoCunInfo with the audit analytics event and toast.
     */
    private class GetShenHeInfo extends DefaultHttpCallback{
        public GetShenHeInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            //统计
            MobclickAgent.onEvent(LogisticsDeliveryUpdateActivity.this,
                    "logistics_audit", UmengparameterUtils.setParameter());
            StatService.onEvent(LogisticsDeliveryUpdateActivity.this,
                    "logistics_audit", "logistics_audit", 1, UmengparameterUtils.setParameter());
            isButtonClick = true;
            dismissLoadDialog();
            ToastUtil.showToast("审核成功");
            setResult(RESULT_OK, getIntent());
            finish();
        }

        @Override
        public void onResponseFailed(String strErrCode) {
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(strErrCode, ReturnValue.class);
            // Shows person.Message whenever parsing returns an object, without the empty-message
            // check the save handler makes.
            if (person != null) {
                ToastUtil.showToast(LogisticsDeliveryUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(LogisticsDeliveryUpdateActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
            list.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 101, result code 11 and non-null data reaches the
        // fragment; any other result is ignored here.
        if (requestCode == 101 &&
                resultCode == 11) {
            if (data != null)
            {
                if(logisticsDeliveryUpdateFragment != null){
                    logisticsDeliveryUpdateFragment.onActivityResult(requestCode,resultCode,data);
                }
            }
        }
    }
}
