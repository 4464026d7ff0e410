/*
 * Collects a shelf name and its owning warehouse and submits them as an add-shelf request. There
 * are two entry paths. When launched with a "huoHao" extra, the name is prefilled, whid comes from
 * the intent, and getCangName loads the store list to display the warehouse whose id matches whid.
 * Otherwise the user taps the warehouse field, CangkuActivity is opened for a result, and
 * onActivityResult stores the picked id in both cangkuId and whid. addHuojiaInfo sends whid on the
 * first path and cangkuId on the second. Success finishes with RESULT_CANCELED, and failure clears
 * isLoading so the user can retry.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.CangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 添加货架页面
 */
public class AddHuojiaActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_addhuojia_baocun, tv_addhuojia_type;
    private EditText et_addhuojia_name;
    /**
     * Set only by onActivityResult; cangkuId stays null until a warehouse is picked.
     */
    private String cangkuId, cangkuName;

    /**
     * huoHao is the prefilled shelf name from the intent; whid starts as the intent's warehouse id
     * and is overwritten by any later pick.
     */
    String huoHao = "";
    String whid = "";
    String warehouseid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_huojia);
        (findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("添加货架");
        TextView tv_sure = (TextView) findViewById(R.id.title_sure);
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
        (findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
        tv_sure.setOnClickListener(this);
        tv_addhuojia_type = (TextView) findViewById(R.id.tv_addhuojia_type);
        tv_addhuojia_type.setOnClickListener(this);
        et_addhuojia_name = (EditText) findViewById(R.id.et_addhuojia_name);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(et_addhuojia_name.getWindowToken(),0);
        if (getIntent().hasExtra("huoHao")) {
            huoHao = getIntent().getStringExtra("huoHao");
            whid = getIntent().getStringExtra("whid");
            et_addhuojia_name.setText(huoHao);
            // The lookup is asynchronous, so the warehouse field stays blank (and confirm rejects
            // it) until the list arrives with a matching id.
            getCangName();// 获取仓库名称
        }
    }
    public void  getCangName(){

        Paramats paramats = new Paramats("BasStoreAction.GetStoreList",mUser.rentid);
        // Besides the action, the tenant, chain, user id and user token are sent as parameters.
        paramats.setParameter("rentid",mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        new ApiCaller2(new GetCangName(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    private class GetCangName extends DefaultHttpCallback {

        public GetCangName(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {

            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // Rows under "table" are searched linearly and the first id equal to whid wins; with
            // whid "7" and rows "3","7", the second row's name is shown. With no match the field
            // stays empty.
            List<CangModle> list = returnValue.getPersons("table", CangModle.class);
            for (int i=0;i<list.size();i++){
                if (list.get(i).getId().equals(whid)){
                    tv_addhuojia_type.setText(list.get(i).getName());//根据仓库id回显仓库名字
                    return;
                }
            }
        }

        @Override
        public void onResponseFailed(String json) {

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither request code nor result code is checked, so any non-null data is read as a
        // "cangkuModel" extra; a null data changes nothing.
        if (data != null) {
            CangkuModel selectedModel = (CangkuModel) data.getSerializableExtra("cangkuModel");
            cangkuId = selectedModel.id;
            cangkuName = selectedModel.name;
            tv_addhuojia_type.setText(cangkuName);
            // Updating whid as well means the huoHao path submits the newly picked warehouse
            // rather than the one from the intent.
            whid = selectedModel.id;//根据所选仓库更新仓库id
        }
    }

    boolean isLoading = false;

    /***添加货架信息*/
    private void addHuojiaInfo() {
        Paramats paramats = new Paramats("StkShelfAction.AddStkShelf",mUser.rentid);
        // On the non-huoHao path the warehouse text is set only by a pick, so the emptiness check
        // in onClick keeps a null cangkuId from being sent.
        if (getIntent().hasExtra("huoHao")) {
            paramats.setParameter("whid", whid);
            paramats.setParameter("shelfname", et_addhuojia_name.getText().toString());
        } else {
            paramats.setParameter("whid", cangkuId);
            paramats.setParameter("shelfname", et_addhuojia_name.getText().toString());
        }
        ApiCaller2 apiCaller2 = new ApiCaller2(new AddHuojiaInfoListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class AddHuojiaInfoListener extends DefaultHttpCallback {

        public AddHuojiaInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            MobclickAgent.onEvent(AddHuojiaActivity.this, "storage_add",UmengparameterUtils.setParameter());
            StatService.onEvent(AddHuojiaActivity.this, "storage_add", "storage_add", 1,UmengparameterUtils.setParameter());
            // The raw response body is logged before it is parsed for its message.
            LogFactory.createLog().i(json);
            ReturnValue returnvalue = GsonUtil.getPerson(json, ReturnValue.class);
            ToastUtil.showToast(returnvalue.Message);

            Intent intent = new Intent();
            // The caller receives RESULT_CANCELED with an empty intent even after a successful
            // add.
            setResult(RESULT_CANCELED, intent);

            finish();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnvalue = GsonUtil.getPerson(json, ReturnValue.class);
            // Only a null parse falls back to server_error; a parsed response shows its Message as
            // is.
            if (returnvalue != null) {
                ToastUtil.showToast(AddHuojiaActivity.this, returnvalue.Message);
            } else {
                ToastUtil.showToast(AddHuojiaActivity.this, getString(R.string.server_error));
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

                if (et_addhuojia_name.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完货架名称信息");
                    return;
                }
                if (tv_addhuojia_type.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完所属仓库信息");
                    return;
                }
                // As with the warehouse screen, the dialog shows on each valid tap while only the
                // first tap, with isLoading false, sends the request.
                showLoadDialog();
                if (!isLoading) {
                    isLoading = true;
                    addHuojiaInfo();
                }
                break;
            case R.id.tv_addhuojia_type:
                Intent intentCang = new Intent(this, CangkuActivity.class);
                // The marker extra is passed to CangkuActivity; request code 0 is not inspected
                // when the result returns.
                intentCang.putExtra("isHuojia", "isHuojia");
                startActivityForResult(intentCang,0);
                break;
        }

    }

}
