/*
 * Collects a warehouse name, a remark, an enabled flag and a warehouse type picked from a
 * server-supplied list, then submits them as an add-store request and closes the screen on
 * success. Tapping the type field fetches the kinds through CommonBase.getStoreKindList, wraps
 * each entry as a KeyModel and shows them in a bottom popup; the pick is stored in keymodel and
 * its value is displayed. The confirm button checks the name, the type text and keymodel, then
 * calls addStoreInfo only while isLoading is false. The failure callback clears isLoading so the
 * user can submit again.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加仓库页面
 */
public class AddCangkuActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_addcangku_type;
    private EditText et_addcangku_name, et_addcangku_beizhu;
    private CheckBox cb_addcangku_qiyong;
    /**
     * The selected warehouse type, null until the user picks one from the popup; addStoreInfo
     * reads keymodel.key, so onClick checks it before submitting.
     */
    private KeyModel keymodel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_cangku);
        (findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("添加仓库");
        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setOnClickListener(this);
        title_sure.setVisibility(View.VISIBLE);
        (findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
        tv_addcangku_type = (TextView) findViewById(R.id.tv_addcangku_type);
        tv_addcangku_type.setOnClickListener(this);
        et_addcangku_name = (EditText) findViewById(R.id.et_addcangku_name);
        et_addcangku_beizhu = (EditText) findViewById(R.id.et_addcangku_beizhu);
        cb_addcangku_qiyong = (CheckBox) findViewById(R.id.cb_addcangku_qiyong);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(et_addcangku_name.getWindowToken(),0);

    }

    /**
     * Set true in onClick just before addStoreInfo and reset only in onResponseFailed, because a
     * successful request finishes the activity.
     */
    boolean isLoading = false;

    private void addStoreInfo() {
        // The action name and the tenant id of the logged-in user identify the request; the fields
        // below are its parameters.
        Paramats paramats = new Paramats("BasStoreAction.AddStore", mUser.rentid);
        paramats.setParameter("remark", et_addcangku_beizhu.getText().toString());
        paramats.setParameter("depid", "");
        paramats.setParameter("depname", "");
        // The enabled checkbox is sent as the string "1" when checked and "0" otherwise.
        paramats.setParameter("flag", cb_addcangku_qiyong.isChecked() ? "1" : "0");
        paramats.setParameter("name", et_addcangku_name.getText().toString());//仓库名称
        paramats.setParameter("kind", keymodel.key);//仓库类型id key
        new ApiCaller2(new AddStoreInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class AddStoreInfoListener extends DefaultHttpCallback {

        public AddStoreInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // On success the "warehouse_add" event goes to both analytics services before the
            // dialog closes and the server message is shown.
            MobclickAgent.onEvent(AddCangkuActivity.this, "warehouse_add",UmengparameterUtils.setParameter());
            StatService.onEvent(AddCangkuActivity.this, "warehouse_add", "warehouse_add", 1,UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ReturnValue returnvalue = GsonUtil.getPerson(json, ReturnValue.class);
            ToastUtil.showToast(returnvalue.Message);
            finish();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnvalue = GsonUtil.getPerson(json, ReturnValue.class);
            // Falls back to the generic server_error string when the body cannot be parsed or
            // carries an empty Message.
            if (returnvalue != null && !StringUtil.isEmpty(returnvalue.Message)) {
                ToastUtil.showToast(AddCangkuActivity.this, returnvalue.Message);
            } else {
                ToastUtil.showToast(AddCangkuActivity.this, getString(R.string.server_error));
            }
        }
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                // The checks run in order (name, type text, picked model) and each one stops with
                // a toast before any loading dialog is shown.
                if (et_addcangku_name.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完仓库名称信息");
                    return;
                }
                if (tv_addcangku_type.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完仓库类型信息");
                    return;
                }
                if(keymodel==null){
                    ToastUtil.showToast("请补充完仓库类型信息");
                    return;
                }
                // The dialog appears on every tap that passes validation, but a request is sent
                // only when isLoading is false.
                showLoadDialog();
                if (!isLoading) {
                    isLoading = true;
                    addStoreInfo();
                }
                break;
            case R.id.tv_addcangku_type:
                // The kind list is fetched again on every tap of the type field.
                CommonBase.getStoreKindList(mUser, this, new BaseResult() {
                    @Override
                    public void sucess(Object obj) {
                        List<Object> storekindlist = new ArrayList<Object>();
                        // Each map entry becomes a KeyModel of key and display text; an entry
                        // ("2", "raw") shows "raw" and later sends "2" as the kind parameter.
                        Map<String, String> Map = (Map<String, String>) obj;
                        // With a null map no popup is shown and the field stays as it was.
                        if (Map != null) {
                            for (Map.Entry<String, String> entry : Map.entrySet()) {
                                String mapKey = entry.getKey();
                                String mapValue = entry.getValue();
                                KeyModel model = new KeyModel(mapKey, mapValue);
                                storekindlist.add(model);
                            }
                            SelectPicPopupWindow03 Pop = new SelectPicPopupWindow03(AddCangkuActivity.this,
                                    16, storekindlist, new SelectPicPopupWindow03.ClickInemListener() {

                                @Override
                                public void result(Object obj) {
                                    // The same KeyModel object is later submitted, so its key is
                                    // the value addStoreInfo sends.
                                    keymodel = (KeyModel) obj;
                                    tv_addcangku_type.setText("" + keymodel.value);
                                }
                            });
                            Pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            default:
                break;
        }

    }

}
