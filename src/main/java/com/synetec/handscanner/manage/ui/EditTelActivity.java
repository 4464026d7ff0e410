/*
 * Edits one business telephone entry. When the launching intent carries an existing entry, its
 * name and number prefill the two fields and saving sends an update; otherwise saving sends an
 * add. The save button runs validateData first, then sets isLoading and picks the request by
 * whether getBusinessTelephone is non-null, so initData must run before initView. Each request's
 * callback dismisses the loading dialog. On success it returns RESULT_OK and closes; on failure it
 * clears isLoading so the user can retry, and shows the server's message or a generic error.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GetBusinessTelephone;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;

/**
 * 商务电话编辑页面
 *
 */
public class EditTelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The text of etBiaoshi is sent as the Name parameter and the text of etTel as Telephone, in
     * both add and update.
     */
    EditText etBiaoshi, etTel;
    /**
     * Non-null only when the launching intent carried an entry. Its presence switches saving to
     * update mode and supplies the Id sent with the update.
     */
    GetBusinessTelephone getBusinessTelephone;
    /**
     * Blocks a second request while one is in flight. It is set in onClick and cleared only by the
     * failure callbacks, because success closes the screen.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tel);
        // Runs before initView so the fields can be prefilled from the entry it reads.
        initData();
        initView();

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves getBusinessTelephone null, which means add mode. An extra of
            // another Serializable type makes the cast below throw ClassCastException.
            Serializable serializable = intent.getSerializableExtra("getBusinessTelephone");
            if (null != serializable) {
                getBusinessTelephone = (GetBusinessTelephone) serializable;
            }
        }
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商务电话");
        findViewById(R.id.rl_back).setOnClickListener(this);
        RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
        rlChangeContent.setOnClickListener(this);
        rlChangeContent.setVisibility(View.VISIBLE);
        TextView tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
        tvChangeContent.setText("保存");


        etBiaoshi = (EditText) findViewById(R.id.et_biaoshi);
        etTel = (EditText) findViewById(R.id.et_tel);
        if (getBusinessTelephone != null) {
            etBiaoshi.setText(getBusinessTelephone.name);
            etTel.setText(getBusinessTelephone.telephone);
        }
    }

    /**
     * 添加商务电话
     */
    private void addBusinessTelephone() {
        // The action name and rentid go into the constructor. The same five session values from
        // mUser are then set as parameters here and in updateBusinessTelephone.
        Paramats paramats = new Paramats("CompanyAction.AddBusinessTelephone", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("companyId", mUser.xpartscompanyid);

        paramats.setParameter("Name", etBiaoshi.getText().toString());
        // Only the number is trimmed; the name is sent exactly as typed.
        paramats.setParameter("Telephone", etTel.getText().toString().trim());

        ApiCaller2 apiCaller = new ApiCaller2(new AddBusinessTelephoneListener(this));
        apiCaller.entrace("https://app-service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * 修改商务电话
     */
    private void updateBusinessTelephone() {
        Paramats paramats = new Paramats("CompanyAction.UpdateBusinessTelephone", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("companyId", mUser.xpartscompanyid);

        paramats.setParameter("Name", etBiaoshi.getText().toString());
        paramats.setParameter("Telephone", etTel.getText().toString().trim());
        // Only the update sends Id. getBusinessTelephone is non-null here because onClick calls
        // this method only in that case.
        paramats.setParameter("Id", getBusinessTelephone.id);

        ApiCaller2 apiCaller = new ApiCaller2(new UpdateBusinessTelephoneListener(this));
        apiCaller.entrace("https://app-service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * A non-static inner class, so it can call the activity's dismissLoadDialog, setResult and
     * finish directly.
     */
    private class AddBusinessTelephoneListener extends DefaultHttpCallback {

        public AddBusinessTelephoneListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ToastUtil.showToast(getApplicationContext(), "添加成功");
            // Reports RESULT_OK to the activity that started this one for a result, then closes
            // the screen.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            isLoading = false;
            // Parses the error body. If parsing yields null or a Message that StringUtil.isEmpty
            // rejects, the generic server_error string is shown instead.
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(EditTelActivity.this, person.Message);
            } else {
                ToastUtil.showToast(EditTelActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Mirrors AddBusinessTelephoneListener; only the success toast text differs.
     */
    private class UpdateBusinessTelephoneListener extends DefaultHttpCallback {

        public UpdateBusinessTelephoneListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ToastUtil.showToast(getApplicationContext(), "修改成功");
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(EditTelActivity.this, person.Message);
            } else {
                ToastUtil.showToast(EditTelActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_content:
                // Invalid input shows one toast from validateData and nothing else: no dialog and
                // no request.
                if (validateData()) {
                    showLoadDialog();
                    // If a request is already running, the tap only shows the dialog again.
                    if (!isLoading) {
                        isLoading = true;
                        if (getBusinessTelephone != null) {
                            updateBusinessTelephone();
                        } else {
                            addBusinessTelephone();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks run in order: the first field non-empty, the number non-empty, then the number
     * accepted by StringUtil.IsValidMobileNo. The first failing check toasts and returns false, so
     * with both fields empty only the first field's toast appears.
     */
    private boolean validateData() {

        String biaoshi = etBiaoshi.getText().toString();
        String tel = etTel.getText().toString();
        if (StringUtil.isEmpty(biaoshi)) {
            ToastUtil.showToast(getApplicationContext(), "标识不能为空");
            return false;
        }
        if (StringUtil.isEmpty(tel)) {
            ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
            return false;
        }
        if (!StringUtil.IsValidMobileNo(tel)) {
            ToastUtil.showToast(getApplicationContext(), "电话号码格式不正确");
            return false;
        }
        return true;
    }
}
