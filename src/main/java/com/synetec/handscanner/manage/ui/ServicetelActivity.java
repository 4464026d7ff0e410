/*
 * Shows a list of business telephone entries fetched from the server and lets the user open an
 * edit screen to add a new entry or change an existing one. initView wires the views, binds
 * ServerTelAdapt to the shared mList and starts the first fetch through getBusinessTelephone.
 * GetBusinessTelephoneListener then refills mList in place from the parsed "table" and refreshes
 * the adapter. Adding or editing starts EditTelActivity with request code 100, and a RESULT_OK
 * return shows a loading dialog and fetches again so the list reflects the change.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ServerTelAdapt;
import com.synetec.handscanner.model.GetBusinessTelephone;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class ServicetelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ServerTelAdapt mServerTelAdapt;
    /**
     * The adapter is built over this exact list object, so later updates must clear and refill it
     * in place; assigning a new list here would leave the adapter showing the old one.
     */
    List<GetBusinessTelephone> mList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_telephone);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("商务电话");
        RelativeLayout change_btn = findViewById(R.id.rl_change_content);
        change_btn.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_change_content)).setText("电话充值");
        change_btn.setVisibility(View.VISIBLE);
        findViewById(R.id.ly_add_new_tel).setOnClickListener(this);
        ListView lvServerTel= findViewById(R.id.lv_server_tel);
        mList=new ArrayList<>();
        mServerTelAdapt=new ServerTelAdapt(this,mList);
        lvServerTel.setAdapter(mServerTelAdapt);
        lvServerTel.setOnItemClickListener(this);
        // The first fetch starts with no loading dialog created; only the refresh after an edit
        // shows one.
        getBusinessTelephone();
    }

    private void getBusinessTelephone() {
        // Every parameter is read from mUser, so the user session must already be set when
        // initView runs, otherwise this throws before any request is made.
        Paramats paramats = new Paramats("CompanyAction.GetBusinessTelephone", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("companyId", mUser.xpartscompanyid);
        // The listener is an inner class bound to this activity, which lets its callbacks reach
        // mList, mServerTelAdapt and the inherited loadDialog.
        ApiCaller2 vipCaller=new ApiCaller2(new GetBusinessTelephoneListener(this));
        vipCaller.entrace("https://dc.vendor.example/appservice.asmx/", paramats, this,false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_content:
                intent = new Intent(this, FlowDirectActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_add_new_tel:
                intent = new Intent(this, EditTelActivity.class);
                // Request code 100 is the value onActivityResult checks to trigger a reload after
                // the edit screen closes.
                startActivityForResult(intent, 100);
                break;
        }
    }

    private class GetBusinessTelephoneListener extends DefaultHttpCallback {

        public GetBusinessTelephoneListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String nameString) {
            LogFactory.createLog().i(nameString);
            // loadDialog is null on the first load and only exists after an edit triggered a
            // refresh; the isFinishing check skips dismissing when the window is already going
            // away.
            if (loadDialog != null&&!isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue rm= GsonUtil.getPerson(nameString,ReturnValue.class);
            List<GetBusinessTelephone> flowTelList= rm.getPersons("table", GetBusinessTelephone.class);
            // A response without a usable table leaves the current rows on screen rather than
            // emptying the list.
            if (flowTelList==null){
                return;
            }
            // Clear followed by addAll keeps the same list instance the adapter holds, then
            // notifyDataSetChanged redraws the rows.
            ServicetelActivity.this.mList.clear();
            mList.addAll(flowTelList);
            mServerTelAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String value) {
            if (loadDialog != null&&!isFinishing()) {
                loadDialog.dismiss();
            }
            // The failure body is parsed for a server message; if parsing yields null the generic
            // server error string is shown instead.
            ReturnValue returnValue= GsonUtil.getPerson(value,ReturnValue.class);
            if (returnValue!=null){
                ToastUtil.showToast(ServicetelActivity.this,returnValue.Message);
            }else{
                ToastUtil.showToast(ServicetelActivity.this,getString(R.string.server_error));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add or edit screen reloads; a cancelled edit leaves the list
        // untouched and shows no dialog.
        if (requestCode==100&&resultCode== RESULT_OK){
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !this.isFinishing())
                loadDialog.show();
            getBusinessTelephone();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes mList directly, which matches the adapter rows because both
        // share the one list; the entry goes along as an extra so the same edit screen opens with
        // existing data instead of empty.
        GetBusinessTelephone getBusinessTelephone= mList.get(position);
        Intent intent = new Intent(this, EditTelActivity.class);
        intent.putExtra("getBusinessTelephone",getBusinessTelephone);
        startActivityForResult(intent, 100);
    }
}
