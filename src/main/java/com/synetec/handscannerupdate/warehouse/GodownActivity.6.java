package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {

    String mid = "";
    String isChuOrRu = "";
    String danHao = "";
    String gongName = "";
    String refbillcode = "";
    List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<>();
    List<MyGoDownModle> myGoDownModles = new ArrayList<>();
    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<>();
    EditText et_editText, et_skid;
    LinearLayout lr_saoVisible;
    TextView tv_daJianNums, tv_addCases;
    private TextView tv_mode;
    boolean isClick;
    private boolean isButtonClick = true;

    String deliveryareaname = "";

    public void lisnerItemRuOrChuBC(View view, final Dialog d) {
        View v_top = view.findViewById(R.id.v_top);
        View v_bottom = view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
        tv_refbillcode.setText("来源单号:" + refbillcode + "    " + "对象:" + gongName);

        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);


        // Only out-bills show the delivery area, with "未指定" when none is set; the edit icon stays
        // hidden either way.
        if (isChuOrRu.equals("out")) {
            tv_is.setText(getResources().getString(R.string.meng_info15));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(deliveryareaname) ? deliveryareaname : "未指定"));

        } else {
            tv_is.setText(getResources().getString(R.string.meng_info16));
            lr_sendAdree.setVisibility(View.GONE);
        }
        img_eidtSendAdree.setVisibility(View.GONE);


        tv_ok.setText("保存");
        tv_cancle.setText("退出");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isButtonClick lets only the first tap send a save; later taps just show the
                // loading dialog until something resets the flag.
                if (isButtonClick) {
                    isButtonClick = false;
                    if ("in".equals(isChuOrRu)) {
                        baoCun("StockInAction.StockInGetCode", d);
                    } else {
                        baoCun("StockOutAction.StockOutGetCode", d);
                    }
                } else {
                    showLoadDialog();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog, calls saveSharedpreferences(1) and leaves the screen.
                d.dismiss();
                saveSharedpreferences(1);
                finish();
            }
        });
        // Tapping the areas above or below the panel only closes the dialog and keeps the screen
        // open.
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();

            }
        });
        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();

            }
        });

    }

    /**
     * Builds one save request from every scanned line in both lists; the dialog is handed to the
     * callback, which decides when it closes.
     */
    public void baoCun(String UrlN, Dialog dialog) {
        showLoadDialog("正在保存配件，请稍后！");
        final Paramats paramats = new Paramats(UrlN, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docno", danHao);
        // Only the exact out method name selects stock_state "2"; any other method name, not just
        // the in method, falls back to "1".
        if (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")) {
            paramats.setParameter("stock_state", "2");
        } else {
            paramats.setParameter("stock_state", "1");
        }

        List<MyGoDownBCModle> myGoDownBCModles = new ArrayList<>();
        List<MyGoDownBCOutModle> myGoDownOutModles = new ArrayList<>();
        // Lines from myGoDownModles go first and ruOrChuModles second, so the table keeps that
        // order; each line sends its picked quantity with the bill id mid.
        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")) {
                myGoDownOutModles.add(new MyGoDownBCOutModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid, myGoDownModles.get(i).peiId, StringUtil.parseEmpty(myGoDownModles.get(i).batchcode), myGoDownModles.get(i).refiorder,myGoDownModles.get(i).refbilltypeid,myGoDownModles.get(i).cangName));
            } else {
                myGoDownBCModles.add(new MyGoDownBCModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid));
            }
        }

        for (int i = 0; i < ruOrChuModles.size(); i++) {
            if (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")) {
                myGoDownOutModles.add(new MyGoDownBCOutModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid, ruOrChuModles.get(i).prodid, StringUtil.parseEmpty(ruOrChuModles.get(i).batchcode), ruOrChuModles.get(i).refiorder,ruOrChuModles.get(i).refbilltypeid, ruOrChuModles.get(i).whid));
            } else {
                myGoDownBCModles.add(new MyGoDownBCModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid));
            }
        }
        // Out-bills send the richer out-model list and in-bills the short in-model list, both
        // serialized as JSON under the same "table" key.
        paramats.setParameter("table", (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode") ? JSON.toJSON(myGoDownOutModles) : JSON.toJSON(myGoDownBCModles)));//传参json

        // Box codes are gathered only for the two save methods; entries with an empty box_code are
        // skipped so no blank item reaches the list.
        if(StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")||StringUtil.isSame(UrlN, "StockInAction.StockInGetCode")){
            paramats.setParameter("bill_id", mid);
            paramats.setParameter("code_type", "0");
            StringBuffer stringBuffer=new StringBuffer();
            for (int i=0;i<myGoDownModles.size();i++){
                if(!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())){
                    for (int j=0;j<myGoDownModles.get(i).codeInfos.size();j++){
                        if(!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).box_code)){
                            stringBuffer.append(myGoDownModles.get(i).codeInfos.get(j).box_code);
                            stringBuffer.append(",");
                        }
                    }
                }
            }

            for (int i=0;i<ruOrChuModles.size();i++){
                for (int j=0;j<ruOrChuModles.get(i).codeInfos.size();j++){
                    if(!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).box_code)){
                        stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(j).box_code);
                        stringBuffer.append(",");
                    }
                }
            }

            // The trailing comma from the loops is dropped here, so "a,b," is sent as "a,b"; an
            // empty buffer sends an empty string.
            paramats.setParameter("box_codes", !StringUtil.isEmpty(stringBuffer)?stringBuffer.substring(0,stringBuffer.length()-1):"");

        }

        // Security codes are sent only on out-bills, and only for entries with tag 0, each as
        // "code:lineId" from the owning line's id.
        if (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")) {
            StringBuffer stringBuffer=new StringBuffer();
            for (int i=0;i<myGoDownModles.size();i++){
                if(!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())){
                    for (int j=0;j<myGoDownModles.get(i).codeInfos.size();j++){
                        if(myGoDownModles.get(i).codeInfos.get(j).tag==0&&!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).security_code)){
                            stringBuffer.append(myGoDownModles.get(i).codeInfos.get(j).security_code + ":" + myGoDownModles.get(i).id);

                            stringBuffer.append(",");
                        }
                    }
                }
            }
            for (int i=0;i<ruOrChuModles.size();i++){
                for (int j=0;j<ruOrChuModles.get(i).codeInfos.size();j++){
                    if(ruOrChuModles.get(i).codeInfos.get(j).tag==0&&!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).security_code)){
                        stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(j).security_code+":"+ruOrChuModles.get(i).id);
                        stringBuffer.append(",");
                    }
                }
            }

            paramats.setParameter("security_codes", !StringUtil.isEmpty(stringBuffer)?stringBuffer.substring(0,stringBuffer.length()-1):"");
        }

        // Entries with tag 2 and a non-empty drawingno are sent as a separate JSON list, only on
        // out-bills.
        List<MyYuCaiParmtModel> myYuCaiParmtModels=new ArrayList<>();
        if(StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")){
            for (int i=0;i<myGoDownModles.size();i++){
                if(!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())){
                    for (int j=0;j<myGoDownModles.get(i).codeInfos.size();j++){
                        if(myGoDownModles.get(i).codeInfos.get(j).tag==2&&!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).drawingno)){
                            myYuCaiParmtModels.add(new MyYuCaiParmtModel(myGoDownModles.get(i).codeInfos.get(j).barcode,myGoDownModles.get(i).codeInfos.get(j).prodmarkcode,myGoDownModles.get(i).codeInfos.get(j).vendorthreecode,myGoDownModles.get(i).codeInfos.get(j).drawingno));
                        }
                    }
                }
            }


            for (int i=0;i<ruOrChuModles.size();i++){
                for (int j=0;j<ruOrChuModles.get(i).codeInfos.size();j++){
                    if(ruOrChuModles.get(i).codeInfos.get(j).tag==2&&!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).drawingno)){
                        myYuCaiParmtModels.add(new MyYuCaiParmtModel(ruOrChuModles.get(i).codeInfos.get(j).barcode,ruOrChuModles.get(i).codeInfos.get(j).prodmarkcode,ruOrChuModles.get(i).codeInfos.get(j).vendorthreecode,ruOrChuModles.get(i).codeInfos.get(j).drawingno));
                    }
                }

            }
            paramats.setParameter("yuChaiBarcodeDetail",JSON.toJSON(myYuCaiParmtModels));
        }

        new ApiCaller2(new BaoCun(GodownActivity.this, dialog)).entrace(Constant.getErpUrl(GodownActivity.this), paramats, GodownActivity.this, false);
    }

    /**
     * sc is passed through to the callback with the scanned code; the server is asked about the
     * box with code_type "0" for bill mid.
     */
    public void newSaocases(String security_code, final String sc
    ) {
        showLoadDialog();

        Paramats paramats = new Paramats("StockOutAction.ScanBoxCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("code_type", "0");
        paramats.setParameter("box_code", security_code);
        paramats.setParameter("bill_id", mid);

        new ApiCaller2(new NewSaocases(GodownActivity.this, sc, security_code)).entrace(Constant.getErpUrl(GodownActivity.this), paramats, GodownActivity.this, false);


    }

    /**
     * Removes the first entry whose box_code equals security_code, searching all lines in order,
     * then moves num units from picked back to waiting.
     */
    public void deleteXiang(final String security_code, final int num
    ) {
        for (int j = 0; j < myAllGoDownModles.size(); j++) {
            for (int i = 0; i < myAllGoDownModles.get(j).codeInfos.size(); i++) {
                if (StringUtil.isSame(security_code, myAllGoDownModles.get(j).codeInfos.get(i).box_code)) {
                    isClick = true;
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    // The entry is removed inside the loop, but the method returns right after, so
                    // the shifted indexes are never used.
                    myAllGoDownModles.get(j).codeInfos.remove(i);
                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                    setVoice("减一箱");

                    // Worked numbers: picked "5", waiting "3", num 2 gives picked "3" and waiting
                    // "5"; subZeroAndDot turns "3.0" into "3".
                    double YiJianNums = MyIntegerUtils.parseDouble(myAllGoDownModles.get(j).pickqtytemp);
                    YiJianNums = YiJianNums - num;
                    double weiJianShu = MyIntegerUtils.parseDouble(myAllGoDownModles.get(j).daiJianQty);
                    weiJianShu = weiJianShu + num;
                    myAllGoDownModles.get(j).daiJianQty = StringUtil.subZeroAndDot("" + weiJianShu);
                    myAllGoDownModles.get(j).pickqtytemp = StringUtil.subZeroAndDot("" + YiJianNums);

                    tv_daJianNums.setText(myAllGoDownModles.get(j).daiJianQty);
                    setXiangNums(myAllGoDownModles.get(j).pickqtytemp, myAllGoDownModles.get(j).codeInfos);
                    if (StringUtil.isEmpty(myAllGoDownModles.get(j).box_code_count)) {
                        myAllGoDownModles.get(j).box_code_count = "0";
                    }
                    if (StringUtil.isEmpty(myAllGoDownModles.get(j).pickqtytemp)) {
                        myAllGoDownModles.get(j).pickqtytemp = "0";
                    }


                    // The scan panel stays visible only while the line still holds box codes.
                    if (myAllGoDownModles.get(j).codeInfos.size() == 0) {
                        lr_saoVisible.setVisibility(View.GONE);
                    }

                    getFirstDatas();

                    return;
                }
            }
        }
        // Shown only when no line holds the given box code.
        ToastUtil.showToast("没有找到可删除的箱码！");

    }

    /**
     * Unlike the save request, every box_code is joined here, empty ones included, from
     * myGoDownModles and then ruOrChuModles.
     */
    public void baoCunXiang(String op_type
    ) {
        Paramats paramats = new Paramats("StockOutAction.SaveBoxCodes", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("bill_id", mid);
        paramats.setParameter("docno", danHao);
        paramats.setParameter("code_type", "0");
        paramats.setParameter("op_type", op_type);
        //根据本地的扫码源箱码Id去拼接保存箱码
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {
                for (int j = 0; j < myGoDownModles.get(i).codeInfos.size(); j++) {
                    stringBuffer.append(myGoDownModles.get(i).codeInfos.get(j).box_code);
                    stringBuffer.append(",");
                }
            }
        }


        for (int i = 0; i < ruOrChuModles.size(); i++) {
            for (int j = 0; j < ruOrChuModles.get(i).codeInfos.size(); j++) {
                stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(j).box_code);
                stringBuffer.append(",");
            }
        }

        paramats.setParameter("box_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        new ApiCaller2(new BaoCunXiang(GodownActivity.this)).entrace(Constant.getErpUrl(GodownActivity.this), paramats, GodownActivity.this, false);
    }

    /**
     * Leaves the screen after a failed save as well as a successful one, with the server message
     * or a generic error.
     */
    private class BaoCunXiang extends DefaultHttpCallback {

        public BaoCunXiang(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            // A success reply that cannot be parsed closes nothing and shows nothing.
            if (value != null) {
                ToastUtil.showToast(value.Message);
                finish();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            finish();
        }
    }

    interface SecurityMethod {
        void sucess(String s, String unit);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 carries a part scan; the branches below are tried in order and each one that
        // handles the scan returns at once.
        if (requestCode == 99) {

            switch (resultCode) {
                case RESULT_OK:
                    String productId;
                    String originalCode;
                    productId = data.getStringExtra("productId");
                    originalCode = data.getStringExtra("originalCode");
                    if (productId != null) {
                        // In manufacturer-code mode the raw originalCode is looked up instead of
                        // productId.
                        if (StringUtil.isSame(tv_mode.getText().toString(), "厂家码")) {
                            getProductActionDrawingNumberCode(originalCode, true, null);
                            return;
                        }
                        // A hidden add-box button means plain part scanning; in-bills whose
                        // original code matches isMatches are checked by YCScanUtils first and
                        // fall back to the plain path if that fails.
                        if(tv_addCases.getVisibility()==View.GONE) {
                            if (isChuOrRu.equals("in")) {
                                if (!StringUtil.isMatches(originalCode)) {
                                    et_editText.setText("");
                                    et_editText.setText(productId);
                                    setTitleDatas(productId, "ok", null,null);

                                } else {
                                    final String finalBarcode = productId;
                                    YCScanUtils.getInstence().setIsYC(this, productId, new YCScanUtils.YCScan_sucessOrError() {
                                        @Override
                                        public void sucess(YCModel model) {
                                            et_editText.setText("");
                                            et_editText.setText(model.barcode);
                                            setTitleDatasYuCaiInWhid(model);
                                        }

                                        @Override
                                        public void failue() {
                                            et_editText.setText("");
                                            et_editText.setText(finalBarcode);
                                            setTitleDatas(finalBarcode, "ok", null,null);
                                        }
                                    });
                                }
                            } else {
                                et_editText.setText("");
                                et_editText.setText(productId);
                                setTitleDatas(productId, "ok", null,originalCode);
                            }
                            return;
                        }

                        // While the box button reads "添加箱包" or "删除箱包", the scan is sent as a box
                        // code.
                        if(StringUtil.isSame(tv_addCases.getText().toString(),"添加箱包")||StringUtil.isSame(tv_addCases.getText().toString(),"删除箱包")){
                            et_editText.setText("");
                            et_editText.setText(productId);
                            newSaocases(productId,"ok");
                            return;
                        }
                        // For this scan address only the value after "p=" is kept, cut at the
                        // first "&"; with no "p=", indexOf returns -1 and the substring starts at
                        // 1.
                        if (productId.contains("http://scan.example/q/?")) {
                            productId = productId.substring(productId.indexOf("p=") + 2);//字符串长度小于start就报错
                            if (productId.contains("&")) {
                                productId = productId.substring(0, productId.indexOf("&"));
                            }
                        }
                        et_editText.setText("");
                        et_editText.setText(productId);
                        getsecurityMethod(productId, new SecurityMethod() {
                            @Override
                            public void sucess(String sc, String unit) {

                            }
                        });
                    } else {
                        ToastUtil.showToast(this, "未扫到任何信息！");
                    }
                    break;
            }


        }else if (requestCode == 199) {
            switch (resultCode) {
                case RESULT_OK:
                    String productId;
                    productId = data.getStringExtra("productId");
                    String idStr= data.getStringExtra("productId");
                    data.getStringExtra("originalCode");
                    data.getStringExtra("barcodePIDStr");
                    if (productId != null) {

                        et_skid.setText("");
                        if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                            // qrCode is worked out but not used afterwards.
                            String qrCode = idStr.substring(idStr.indexOf("x=") + 2);//字符串长度小于start就报错
                            // A "&" at index 0 is not cut, since the check is > 0.
                            if (qrCode.indexOf("&") > 0) {
                                qrCode = qrCode.substring(0, qrCode.indexOf("&"));
                            }
                            productId = productId.substring(productId.indexOf("c=") + 2);//字符串长度小于start就报错
                            if (productId.indexOf("&") > 0) {
                                productId = productId.substring(0, productId.indexOf("&"));
                            }
                        }

                        et_skid.setText(productId);


                    } else {
                        Toast.makeText(this,"未扫到任何的产品的信息",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    }


    /**
     * Loads the box code list of bill mid; the reply goes to GetXiangMa.
     */
    public void getXiangMa() {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetBoxCodeList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("bill_id", mid);
        new ApiCaller2(new GetXiangMa(GodownActivity.this)).entrace(Constant.getErpUrl(GodownActivity.this), paramats, GodownActivity.this, false);
    }


}
