package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.SaoMaCangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketCatFoundActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener{

    String danId = "";
    List<SaoMaCangModle> saoMaCangModles = new ArrayList<>();
    int page = 1;
    List<User> users = new ArrayList<>();
    /**
     * These are per-row display settings for the warehouse selection list, with one entry for each
     * entry in saoMaCangModles.
     */
    class User{
        int imageVisible;
        float cangSize;
        String cangYanSe;
        float keYongSize;
        String keYongYanSe;

        public User(int imageVisible, float cangSize, String cangYanSe, float keYongSize, String keYongYanSe) {
            this.imageVisible = imageVisible;
            this.cangSize = cangSize;
            this.cangYanSe = cangYanSe;
            this.keYongSize = keYongSize;
            this.keYongYanSe = keYongYanSe;
        }
    }

    boolean isScan;

    String saoMaPeiId = "";

    String saoMaGongId = "";
    String saoMoRenWhid = "";
    String saoTuHao = "";
    String saoMengXunPeiId = "";
    String saoMmengName = "";
    String saoMengSouJia = "";
    String saoMengKuCun = "";
    String saoPeiBianMa = "";
    String saoPeiMingCheng = "";
    String saoPeiGuiGe = "";
    String saoShiYong = "";
    String saoCanDi = "";
    String saoDanWei = "";
    String saoPinPai = "";
    String barcode = "";
    private boolean isButtonClick = true;

   /**
     * 密码
     */
    String pw1;
    String pw2;
    String pw3;

/**
     * 扫码查询配件后，处理的结果
     */
    class  SaoInfo extends DefaultHttpCallback {
        String originalCode="";
        Dialog dialogPwd;
        public SaoInfo(Context context,String originalCode,Dialog dialogPwd) {
            super(context);
            this.originalCode=originalCode;
            this.dialogPwd=dialogPwd;
        }

        @Override
        public void onResponseSuccess(String result) {
            // 启动复位
            isButtonClick = true;
            dismissLoadDialog();
            // The password fields are cleared after a successful lookup so that a later password
            // prompt starts empty.
            pw1="";
            pw2="";
            pw3="";
            if (dialogPwd != null && dialogPwd.isShowing() && !isFinishing()) {
                dialogPwd.dismiss();
            }
            // The list is reloaded from the first page, because each scan result can change the
            // document's contents.
            page = 1;

            // The scan-billing event is counted only when no document exists yet, meaning this
            // scan is about to create one.
            if (StringUtil.isEmpty(danId)) {
                MobclickAgent.onEvent(MarketCatFoundActivity.this,"market_scan_billing", UmengparameterUtils.setParameter());
                StatService.onEvent(MarketCatFoundActivity.this,"market_scan_billing","market_scan_billing",1,UmengparameterUtils.setParameter());
            }
            try {
                JSONObject jso = new JSONObject(result);
                JSONArray jsonArray= jso.getJSONArray("Items");
                // When Items is not empty, its first entry's Value becomes the document id. When
                // it is empty, the existing danId is kept and its parts list is still reloaded
                // from page 1.
                if(jsonArray.length()>0){
                    JSONObject jso2 = (JSONObject) jso.getJSONArray("Items").get(0);
                    danId= jso2.getString("Value");
                    getMarkCatPeis(page,danId);
                }else{
                    getMarkCatPeis(page,danId);
                }

                // The action buttons appear only once a document id exists. The
                // str_isSaleStoreMinusQty setting "1" hides the audit button and turns the quote
                // button into convert-to-sales-order. Any other value, or no value, shows both
                // buttons.
                if (!StringUtil.isEmpty(danId)) {
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null &&
                            StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(),"1")) {
                        shenHe.setVisibility(View.GONE);
                        baoJiaDan.setText("转销售单");
                        baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setText("转报价单");
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setVisibility(View.VISIBLE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

        @Override
        public void onResponseFailed(String result) {

            // 启动复位
            isButtonClick = true;
            dismissLoadDialog();
            if (dialogPwd != null && dialogPwd.isShowing() && !isFinishing()) {
                dialogPwd.dismiss();
            }


            page = 1;
            // A null value means the body could not be parsed as a ReturnValue. That case only
            // shows the generic server error.
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                dismissLoadDialog();
                JSONObject jso = null;
                try {
                    jso = new JSONObject(result);
                    String state = jso.getString("State");
                    // State "0" means nothing was found. A toast is shown only when a barcode was
                    // actually scanned, and the server message is used if there is one, otherwise
                    // a default text.
                    if ("0".equals(state)) {
                        isScan = false;
                        if (StringUtil.isEmpty(value.Message)) {
                            if (!StringUtil.isEmpty(barcode)) {
                                ToastUtil.showToast(MarketCatFoundActivity.this, "查找不到配件！");
                            }
                        } else {
                            if (!StringUtil.isEmpty(barcode)) {
                                ToastUtil.showToast(MarketCatFoundActivity.this, value.Message);
                            }
                        }
                    } else if ("2".equals(state)) {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "多条仓库记录！");
                        ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                        saoMaCangModles.clear();

                        saoMaCangModles.addAll(returnValue.getPersons("dtProduct", SaoMaCangModle.class));
                        users.clear();
                        for(int i=0;i<saoMaCangModles.size();i++){
                            User user = new User(View.GONE,12,"#333333",12,"#333333");
                            users.add(user);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatFoundActivity.this);
                        View view = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.dialog_selectcang, null);

                        builder.setView(view);
                        AlertDialog dialog = builder.show();
                        // originalCode is passed on so that the scan can be repeated once a
                        // warehouse is picked.
                        onClickListener4(view,dialog,originalCode);

                    } else if ("3".equals(state)) {
                        try {
                            JSONObject jso2 = (JSONObject) jso.getJSONArray("Items").get(0);
                            saoMaPeiId = jso2.getString("Value");

                            // In state "3" the Items array is read by fixed position, and the
                            // order is not sequential: index 14 holds the supplier id and comes
                            // before indices 1 to 13. The array must have at least 15 entries. Any
                            // short array throws inside this try, gets logged, and no dialog is
                            // shown.
                            JSONObject jso3 = (JSONObject) jso.getJSONArray("Items").get(14);
                            saoMaGongId = jso3.getString("Value");

                            JSONObject jso4 = (JSONObject) jso.getJSONArray("Items").get(1);
                            saoMoRenWhid = jso4.getString("Value");

                            JSONObject jso5 = (JSONObject) jso.getJSONArray("Items").get(2);
                            saoTuHao = jso5.getString("Value");

                            JSONObject jso6 = (JSONObject) jso.getJSONArray("Items").get(3);
                            saoMengXunPeiId = jso6.getString("Value");

                            JSONObject jso7 = (JSONObject) jso.getJSONArray("Items").get(4);
                            saoMmengName = jso7.getString("Value");

                            JSONObject jso8 = (JSONObject) jso.getJSONArray("Items").get(5);
                            saoMengSouJia = jso8.getString("Value");

                            JSONObject jso9 = (JSONObject) jso.getJSONArray("Items").get(6);
                            saoMengKuCun = jso9.getString("Value");

                            JSONObject jso10 = (JSONObject) jso.getJSONArray("Items").get(7);
                            saoPeiBianMa = jso10.getString("Value");

                            JSONObject jso11 = (JSONObject) jso.getJSONArray("Items").get(8);
                            saoPeiMingCheng = jso11.getString("Value");

                            JSONObject jso12 = (JSONObject) jso.getJSONArray("Items").get(9);
                            saoPeiGuiGe = jso12.getString("Value");

                            JSONObject jso13 = (JSONObject) jso.getJSONArray("Items").get(10);
                            saoShiYong = jso13.getString("Value");

                            JSONObject jso14 = (JSONObject) jso.getJSONArray("Items").get(11);
                            saoCanDi = jso14.getString("Value");

                            JSONObject jso15 = (JSONObject) jso.getJSONArray("Items").get(12);
                            saoDanWei = jso15.getString("Value");


                            JSONObject jso16 = (JSONObject) jso.getJSONArray("Items").get(13);
                            saoPinPai = jso16.getString("Value");


                            // A non-empty mengXunPeiId other than "0" opens the
                            // dialog_markcatlianmeng2 dialog and sets pagJi 2. Otherwise the
                            // dialog_markcatjijian dialog opens and pagJi is 3. The other dialog
                            // is dismissed, so only one of the two is visible at a time.
                            if (!"".equals(saoMengXunPeiId) && !"0".equals(saoMengXunPeiId)) {
                                // The builder, view and dialog are created once and then reused on
                                // later scans. The first show() sizes the window to the full
                                // display and sets the content view. Later scans only call show()
                                // again, so the same view2 keeps its earlier state.
                                if (alertDialog2 == null) {
                                    alertDialog2 = new AlertDialog.Builder(MarketCatFoundActivity.this);
                                    view2 = LayoutInflater.from(MarketCatFoundActivity.this)
                                            .inflate(R.layout.dialog_markcatlianmeng2, null);
                                    dialog2 = alertDialog2.show();
                                    Display display = getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams params = dialog2.getWindow().getAttributes();
                                    params.width = display.getWidth();
                                    params.height = display.getHeight();
                                    dialog2.getWindow().setAttributes(params);
                                    dialog2.getWindow().setContentView(view2);
                                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear
                                    // for the edit fields in the custom content view, which an
                                    // AlertDialog would otherwise block.
                                    dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                }
                                if (dialog2 != null && !dialog2.isShowing()) {
                                    dialog2.show();
                                }
                                // This is the shared dialog field, not the cang-selection dialog.
                                // It hides the jijian dialog if an earlier scan left it open.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                pagJi = 2;
                                onClickListener2_2(view2,dialog2);

                                // The 2 passed here and to onClickListener3 matches the mode
                                // passed to setPassWordDialog for this scan path.
                                getHistoryMoney(view2, dialog2, 2);
                            } else {
                                if (alertDialog == null) {
                                    alertDialog = new AlertDialog.Builder(MarketCatFoundActivity.this);
                                    view1 = LayoutInflater.from(MarketCatFoundActivity.this)
                                            .inflate(R.layout.dialog_markcatjijian, null);
                                    dialog = alertDialog.show();
                                    Display display = getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    params.width = display.getWidth();
                                    params.height = display.getHeight();
                                    dialog.getWindow().setAttributes(params);
                                    dialog.getWindow().setContentView(view1);
                                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                }
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                                if (dialog2 != null && dialog2.isShowing()) {
                                    dialog2.dismiss();
                                }
                                pagJi = 3;
                                onClickListener3(view1,dialog,2);

                                getHistoryMoney(view1, dialog, 2);
                            }
                        } catch (Exception e) {
                            Log.e("错误---" + e.toString());
                        }
                    } else {
                        // States -21, -22 and -23 ask for a password. Any password dialog that is
                        // open is closed before setPassWordDialog builds a new one from the
                        // returned state and message.
                        if (value.State == -21 ||value.State == -22 ||value.State == -23 ) {
                            ToastUtil.showToast(value.Message);
                            if (dialogPwd != null && dialogPwd.isShowing() && !isFinishing()) {
                                dialogPwd.dismiss();
                            }
                            setPassWordDialog(value.State,value.Message, 2);
                        } else {
                            ToastUtil.showToast(value.Message);
                            dismissLoadDialog();
                            isScan = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }


    AlertDialog.Builder alertDialog;
    View view1;
    AlertDialog dialog;

        AlertDialog.Builder alertDialog2;
        View view2;
        AlertDialog dialog2;


        /**
         * This callback handles adding a part. On success it reloads the list, and it closes the
         * given dialog whatever the outcome, except when the JSON cannot be parsed.
         */
        private class GetTianJiPeis extends DefaultHttpCallback{
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;

        public GetTianJiPeis(Context context,AlertDialog dialog,String nums,String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                dismissLoadDialog();
                JSONObject jso = new JSONObject(result);
                // Only state 1 counts as success. Any other state shows the server message but
                // still closes the dialog.
                if (1 == jso.getInt("State")) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "添加配件成功");
                    // When no document exists yet, the server creates one with this add request
                    // and returns its id as the first item.
                    if ("".equals(danId)) {//第一次创建单据数据
                        JSONObject jso2 = (JSONObject) jso.getJSONArray("Items").get(0);
                        danId = jso2.getString("Value");

                        getMarkCatPeis(page, danId);
                    } else {

                        getMarkCatPeis(page, danId);
                    }
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(MarketCatFoundActivity.this, jso.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if(value != null){
                ToastUtil.showToast(getApplicationContext(), value.Message);
                dialog.dismiss();
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }

    }

    /**
     * 修改某一配件
     */
    class GetXiuMengPeis extends DefaultHttpCallback{

        String nums = "";
        String xiaoPic = "";
        AlertDialog dialog;

        public GetXiuMengPeis(Context context,AlertDialog dialog,String nums,String xiaoPic) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.xiaoPic = xiaoPic;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatFoundActivity.this, "修改成功");
            dialog.dismiss();
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if(value != null){
                ToastUtil.showToast(MarketCatFoundActivity.this, value.Message);
                dialog.dismiss();
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(MarketCatFoundActivity.this, getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }

    }

    /**
     * This has the same flow as GetXiuMengPeis, but is used for edits made in the dialog that
     * carries no quantity or price arguments.
     */
    class GetXiuJiPeis extends DefaultHttpCallback{
        AlertDialog dialog;

        public GetXiuJiPeis(Context context,AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            ToastUtil.showToast(MarketCatFoundActivity.this, "修改成功");
            dialog.dismiss();
            dismissLoadDialog();
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if(value != null){
                ToastUtil.showToast(getApplicationContext(), value.Message);
                 dismissLoadDialog();
                dialog.dismiss();
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                dialog.dismiss();
            }
        }

    }

    /**
     * This records which part dialog is open, 2 for the lianmeng dialog and 3 for the jijian
     * dialog, as set after a state "3" scan.
     */
    int pagJi;
    TextView shenHe;
    TextView baoJiaDan;






    /**
     * This is a static reference to an activity instance and outlives it unless it is cleared
     * somewhere.
     */
    public static MarketCatFoundActivity activity;



}
