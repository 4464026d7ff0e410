/*
 * Collects a name, an 18-character ID number, a bank and a card number, checks them, and sends
 * them to the backend to bind the bank card. The bank is picked from the inherited list dialog,
 * whose item handler fills bankCodeStr and bankNameStr; the text fields are read only when the
 * bind button is tapped. isLoading blocks a second submission while a request is outstanding;
 * bindUserBank's early returns and both callbacks clear it. On success the name and card number go
 * back to the caller with RESULT_OK and the screen closes; on failure it stays open and shows a
 * message.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.Map;

/**
 * 绑定银行卡
 */
public class BindBankActivity extends BaseActivity implements View.OnClickListener {

    EditText etName;
    EditText eCard;
    EditText etCardNo;
    TextView mTvTitle;
    TextView mTvBank; // 开户行
    // 传给服务器的字段
    String bankCodeStr = "";
    String bankNameStr = "";
    String mNameStr = "";
    String mIdcardnumberStr = "";
    String mBankcardnumStr = "";

    /**
     * True from the start of a bind request until a callback or an early return in bindUserBank
     * clears it.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        initView();
    }

    private void initView() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("绑定个人银行卡");
        findViewById(R.id.rl_back).setOnClickListener(this);

        etName = (EditText) findViewById(R.id.et_name);
        eCard = (EditText) findViewById(R.id.et_card);
        mTvBank = (TextView) findViewById(R.id.tv_bank);
        etCardNo = (EditText) findViewById(R.id.et_card_no);
        Button bnCommit = (Button) findViewById(R.id.bn_bangding);
        bnCommit.setOnClickListener(this);
        mTvBank.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                // 返回
                this.finish();
                break;
            case R.id.bn_bangding:
                // 绑定
                mNameStr = etName.getText().toString();
                mIdcardnumberStr = eCard.getText().toString();
                mBankcardnumStr = etCardNo.getText().toString();
                if (StringUtil.isEmpty(mNameStr)) {
                    ToastUtil.showToast(getApplicationContext(), "请填写姓名");
                    return;
                }
                if (StringUtil.isEmpty(mIdcardnumberStr) || mIdcardnumberStr.length() != 18) {
                    ToastUtil.showToast(getApplicationContext(), "请正确填写身份证号码");
                    return;
                }
                if (StringUtil.isEmpty(bankNameStr)) {
                    ToastUtil.showToast(getApplicationContext(), "请选择开户行");
                    return;
                }
                // The card number must be 16 to 19 characters long; the EditText's current text is
                // measured, the same text just read into mBankcardnumStr.
                if (etCardNo.length() < 16 || etCardNo.length() > 19) {
                    ToastUtil.showToast(getApplicationContext(), "请输入正确的银行卡号");
                    return;
                }

                // A tap while a request is outstanding only shows the loading dialog and sends no
                // second bind.
                if (isLoading) {
                    this.showLoadDialog();
                } else {
                    isLoading = true;
                    bindUserBank();
                }
                break;
            case R.id.tv_bank:

                // 开户行
                showPublicDialog(8, 0, "", "", this, new HandleDialogItemClickEvent() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void itemclick(int position) {

                        // Dismisses only when the dialog exists and the activity is not finishing.
                        if (mPublicDialog != null && !BindBankActivity.this.isFinishing()) {
                            mPublicDialog.dismiss();
                        }
                        Map<String, Object> map = mPublicList.get(position);
                        // code and cardname are copied only when present, so a row without
                        // cardname leaves the previous bank name and label in place.
                        if (!StringUtil.isEmpty(map.get("code"))) {
                            bankCodeStr = map.get("code").toString();
                        }
                        if (!StringUtil.isEmpty(map.get("cardname"))) {
                            bankNameStr = map.get("cardname").toString();
                            mTvBank.setText(bankNameStr);
                        }
                    }
                });
                break;

        }
    }

    /**
     * 绑定用户银行卡信息
     */
    private void bindUserBank() {

        // Each early return clears isLoading so the button can be tapped again.
        if (!ConnectivityUtil.isOnline(this)) {
            isLoading = false;
            return;
        }
        if (mUser == null) {
            isLoading = false;
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        String url = "https://api.backend.example/appservice.asmx/";
        // Sends the user's session ids together with the card owner's name, ID number, bank code,
        // bank name and card number.
        Paramats p = new Paramats("AccountManageAction.BindUserBank", mUser.rentid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("userid", mUser.userid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("xpartsid", mUser.xpartscompanyid);
        p.setParameter("bankcode", bankCodeStr);
        p.setParameter("idcardnumber", mIdcardnumberStr); // 身份证号
        p.setParameter("username", mNameStr); // 真实姓名
        p.setParameter("bankname", bankNameStr); // 银行名称
        p.setParameter("bankcardnum", mBankcardnumStr); // 银行账号

        new ApiCaller2(new BindUserBankListener(this)).entrace(url, p, this, false);
    }

    private class BindUserBankListener extends DefaultHttpCallback {

        public BindUserBankListener(Context super_context) {
            super(super_context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // Returns the entered name and card number to the caller as "namestr" and "carno" with
            // RESULT_OK, then closes the screen even when the response body does not parse.
            Intent intent = new Intent();
            intent.putExtra("namestr", mNameStr);
            intent.putExtra("carno", mBankcardnumStr);
            setResult(RESULT_OK, intent);
            // person is checked for null, as in onResponseFailed.
            if (null != person) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            }
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            // A failure leaves the form filled in and the screen open, so the user can correct it
            // and submit again.
            dismissLoadDialog();
            isLoading = false;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (null != person) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }
}
