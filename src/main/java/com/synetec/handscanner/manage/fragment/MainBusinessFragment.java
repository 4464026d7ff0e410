/*
 * Shows a searchable list of brand or category entries for MainBusinessChoiceActivity, loaded
 * through a remote "BrandAction.GetBrands" call. An integer "type" from the fragment arguments
 * sets the search hint and the brandType sent to the server, and is also passed to the adapter.
 * The search button and the retry area both call getRePortReceiveDetailList. Its asynchronous
 * callback merges up to three result tables into mList and refreshes the adapter. mList is saved
 * under "data" so it survives recreation, and loadDialog is created by the search button and
 * dismissed by either callback.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.MainBusinessChoiceAdapt;
import com.synetec.handscanner.manage.ui.MainBusinessChoiceActivity;
import com.synetec.handscanner.model.CloudPurchaseBrand;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 雲採購--選擇品牌
 */
public class MainBusinessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only when the host is a MainBusinessChoiceActivity; for any other host a toast is shown
     * and this stays null, although later code dereferences it.
     */
    MainBusinessChoiceActivity mActivity;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad,rlClick;
    EditText etSearch; //搜索
    Dialog loadDialog;
    MainBusinessChoiceAdapt mainBusinessChoiceAdapt;
    ListView lvCar;
    List<CloudPurchaseBrand> mList;
    /**
     * Read in initView from the arguments, defaulting to -1; only the values 0 to 3 add a
     * brandType to the request.
     */
    int type;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainBusinessChoiceActivity) {
            mActivity = (MainBusinessChoiceActivity)activity;
        } else {
            ToastUtil.showToast(activity,"invalidate activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_business_choice, null);
        initView(view);
        if (savedInstanceState != null) {
            // Restores the list written by onSaveInstanceState, so the previous result is shown
            // until the new request returns.
            mList = (List<CloudPurchaseBrand>) savedInstanceState.getSerializable("data");
        }
        if (mList == null) {
            mList = new ArrayList<CloudPurchaseBrand>();
        }
        // Must run after initView, because type is read there. The callback refreshes mList in
        // place and only calls notifyDataSetChanged, so mList must stay this same instance.
        mainBusinessChoiceAdapt = new MainBusinessChoiceAdapt(mActivity, mList, type);
        lvCar.setAdapter(mainBusinessChoiceAdapt);
        // The request is sent on every view creation, even when a saved list was just restored.
        getRePortReceiveDetailList();
        return view;
    }

    private void initView(View view) {
        rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick=(RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        // getArguments() must not be null here. A missing key gives -1, which shows the brand hint
        // and sends no brandType.
        type=getArguments().getInt("type",-1);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        if (type==2){
            etSearch.setHint("搜索类别");
        }else{
            etSearch.setHint("搜索品牌");
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is left-aligned while the box has content and centred when it is empty, so
                // the hint sits in the middle.
                String searchTextView = etSearch.getText().toString();
                if (searchTextView != null && searchTextView.length() > 0) {
                    etSearch.setGravity(Gravity.LEFT
                            | Gravity.CENTER_VERTICAL);
                } else {
                    etSearch.setGravity(Gravity.CENTER);
                }
            }
        });

        Button btnSearch = (Button) view.findViewById(R.id.bn_search);
        btnSearch.setOnClickListener(this);

        lvCar = (ListView) view.findViewById(R.id.lv_car);
    }


    protected void getRePortReceiveDetailList() {
        if(mUser==null){
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !mActivity.isFinishing()) {
                loadDialog.dismiss();
            }
        }
        Paramats p = new Paramats("BrandAction.GetBrands");
        // Maps type to brandType as 0→0, 1→1, 2→4 and 3→5. Any other type, such as the default -1,
        // omits the parameter.
        if (type==0){
            p.setParameter("brandType",0);
        }else if (type==1){
            p.setParameter("brandType", 1);
        }else if (type==2){
            p.setParameter("brandType",4);
        }else if (type==3){
            p.setParameter("brandType",5);
        }
        // Sends the current search text, which is an empty string when the box is empty.
        p.setParameter("keyword",etSearch.getText().toString());
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // One request with PageIndex 1; this fragment has no load-more, so no further page is ever
        // asked for.
        pager.PageSize = 0;
        p.Pager = pager;
        new ApiCaller2(new GetBrandsListener(mActivity))
                .entrace("http://203.0.113.10:10004/hosting/appserver.asmx/",p, mActivity, false);

    }

    /**
     * Both callback paths dismiss the loading dialog (if the activity is still alive) and hide the
     * first-load overlay before handling the response.
     */
    private class GetBrandsListener extends DefaultHttpCallback {

        public GetBrandsListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String responseString) {
            LogFactory.createLog().i(responseString);
            if (loadDialog != null && !mActivity.isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue rv = GsonUtil.getPerson(responseString, ReturnValue.class);
            // Rows from "table" keep whatever type they were parsed with. Rows from "table1" and
            // "table2" are stamped 1 and 2 so each entry carries its source table.
            List<CloudPurchaseBrand> list0 = rv.getPersons("table", CloudPurchaseBrand.class);

            String table1 =rv.getDataFieldValue("table1");
            List<CloudPurchaseBrand> list1=null;
            // table1 and table2 are parsed only when their field value is non-empty; otherwise
            // their list stays null and is skipped below.
            if (!StringUtil.isEmpty(table1)){
                list1= rv.getPersons("table1", CloudPurchaseBrand.class);
                for (CloudPurchaseBrand cloudPurchaseBrand:list1){
                    cloudPurchaseBrand.type=1;
                }
            }

            String table2 =rv.getDataFieldValue("table2");
            List<CloudPurchaseBrand> list2=null;
            if (!StringUtil.isEmpty(table2)){
                list2= rv.getPersons("table2", CloudPurchaseBrand.class);
                for (CloudPurchaseBrand cloudPurchaseBrand:list2){
                    cloudPurchaseBrand.type=2;
                }
            }

            // The list is replaced in a fixed order: table, then table1, then table2. For example,
            // 3, 2 and 0 rows give 5 entries, with the first three from "table".
            mList.clear();
            if (list0!=null&&list0.size()>0){
                mList.addAll(list0);
            }
            if (list1!=null&&list1.size()>0){
                mList.addAll(list1);
            }
            if (list2!=null&&list2.size()>0){
                mList.addAll(list2);
            }
            mainBusinessChoiceAdapt.notifyDataSetChanged();
        }


        @Override
        public void onResponseFailed(String responseString) {
            if (loadDialog != null && !mActivity.isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // rv is null when the response cannot be parsed, in which case the generic
            // server-error string is shown instead of the server message.
            ReturnValue rv = GsonUtil.getPerson(responseString, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(mActivity, rv.Message);
            } else {
                ToastUtil.showToast(mActivity, getString(R.string.server_error));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_search:    //搜索按钮
                // A new dialog is created on each click and kept in the field so the callback can
                // dismiss it.
                loadDialog = DialogUtil.createLoadingDialog(mActivity, getString(R.string.wait));
                if (loadDialog != null && !mActivity.isFinishing()) {
                    loadDialog.show();
                }
                getRePortReceiveDetailList();
                break;
            case R.id.rl_click:
                // Swaps the retry area for the loading indicator before sending the request again.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getRePortReceiveDetailList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast relies on mList being a Serializable list; the ArrayList created in
        // onCreateView is one.
        outState.putSerializable("data", (Serializable) mList);
    }

}
