/*
 * Shows a customer's contact list and loads it from the ERP server. The host must call
 * getTopParamt with the customer id and name before the view is created, because initView hands
 * both to LinkNameAdapter and getLinkInfos sends the id in its request. The response callback
 * refills mList, the list the adapter holds, and refreshes the adapter. The add button starts
 * LinkAddAndDetailActivity through the host activity.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscannerupdate.basis.adapt.LinkNameAdapter;
import com.synetec.handscannerupdate.mymodle.LinkNameModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class LinkNameFragment extends BaseFragment implements View.OnClickListener {
    Activity activity;
    View view;
    ListView lv;
    List<Object> mList = new ArrayList<>();
    LinkNameAdapter linkNameAdapter;
    public String cusName;
    public String cusId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused on later onCreateView calls. A reused view is first
        // detached from its old parent, because a View that already has a parent cannot be added
        // to another container.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.fragment_link_name, null);
            initView();
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        return view;
    }

    public void initView() {
        view.findViewById(R.id.lr_add).setOnClickListener(this);
        lv = (ListView) view.findViewById(R.id.lv);
        linkNameAdapter = new LinkNameAdapter(activity, mList);
        linkNameAdapter.getTopParmt(cusId, cusName);
        lv.setAdapter(linkNameAdapter);
        getLinkInfos();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.lr_add:
                intent = new Intent(activity, LinkAddAndDetailActivity.class);
                intent.putExtra("cusId", cusId);
                intent.putExtra("cusName", cusName);
                // Started from the host activity rather than the fragment, so the result with
                // request code 66 arrives in the activity's onActivityResult.
                activity.startActivityForResult(intent, 66);
                break;
        }
        if (intent != null && view.getId() != R.id.lr_add) {
            startActivity(intent);
        }
    }

    public void getTopParamt(String cusId, String cusName) {
        this.cusId = cusId;
        this.cusName = cusName;

    }

    public void getLinkInfos() {
        showLoadDialog();
        Paramats p = new Paramats("CustomerAction.GetCustomerLinkmanList",
                mUser != null ? mUser.rentid : "0");
        p.setParameter("customerid", cusId);
        ApiCaller2 aca = new ApiCaller2(new GetLinkInfos(activity));
        aca.entrace(Constant.getErpUrl(activity), p, activity, false);
    }

    private class GetLinkInfos extends DefaultHttpCallback {

        public GetLinkInfos(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(result, ReturnValue.class);
            List<LinkNameModle> mList2 = ret.getPersons("table", LinkNameModle.class);
            // clear plus addAll keeps the same list instance the adapter was built with, so
            // notifyDataSetChanged picks up the new rows; assigning a new list would leave the
            // adapter on the old one.
            mList.clear();
            mList.addAll(mList2);
            linkNameAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // On failure the list is emptied, so contacts from an earlier load are no longer
            // shown.
            mList.clear();
            linkNameAdapter.notifyDataSetChanged();
            ReturnValue ret = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }
}
