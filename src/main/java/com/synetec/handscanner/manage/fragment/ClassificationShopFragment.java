/*
 * Shows a paged, pull-to-refresh list of product classifications, requesting only entries whose
 * parent id is "0", ten per page. Pull-to-refresh and load-more each wait two seconds, set or
 * advance the shared page counter, and send one request. ClassifyListener then either replaces the
 * rows (page 1) or appends them to mList, which the adapter also displays. The retry panel's click
 * and onResume restart the same refresh path; onResume does so only when the app-wide "addclass"
 * value is non-empty.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ClassificationShopAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ShopClassfic;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.OnelineOrderNewProdClassifyActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class ClassificationShopFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Set in onAttach only when the host is a FragmentActivity; every toast, the adapter and each
     * request use it.
     */
    FragmentActivity mFragmentActivity;
    List<ShopClassfic> mList;
    /**
     * Static, so it holds the adapter of the view created most recently.
     */
    public static ClassificationShopAdapt mClassificationShopAdapt;
    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    XListView mlvView;
    public static String selectMenuId = "";   // 当前选中的项
    /**
     * Copied from the host in onAttach, which runs before onCreateView, so initView can hand it to
     * the adapter.
     */
    public boolean isBasisIn; //是否从标准进货中进入

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
            mFragmentActivity = (FragmentActivity) activity;
        }

        //是否从标准进货中进入
        if (activity instanceof OnelineOrderNewProdClassifyActivity) {
            isBasisIn = ((OnelineOrderNewProdClassifyActivity) activity).isBasisIn;
        }
    }

    /**
     * Page index sent with each request; onRefresh resets it to 1, and the callbacks compare it
     * with 1 to decide between replace and append.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classification_shop, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        mlvView = (XListView) view.findViewById(R.id.lv_view);
        mList = new ArrayList<ShopClassfic>();
        mClassificationShopAdapt = new ClassificationShopAdapt(mFragmentActivity, mList, 0, mUser);
        mClassificationShopAdapt.setInDatas(isBasisIn);
        mlvView.setAdapter(mClassificationShopAdapt);
        mlvView.setPullRefreshEnable(true);
        mlvView.setPullLoadEnable(true);
        mlvView.setXListViewListener(this);
        // Clears the flag before the first load, so a value left from earlier does not make
        // onResume start a second refresh straight away.
        AppContext.getInstance().put("addclass", "");
        onRefresh();
    }

    private void onLoad() {
        mlvView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // onLoad runs in the same runnable right after getClassifyList, not in the response
        // callback, so the refresh header is stopped by the delayed task.
        mlvView.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                getClassifyList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // onLoad here stops only the refresh header; the load-more footer is stopped by
        // ClassifyListener once a response arrives.
        mlvView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // page rises before the request; a failed or empty load-more steps it back.
                page++;
                getClassifyList();
                onLoad();
            }
        }, 2000);
    }

    protected void getClassifyList() {
        // Without a user no request is sent, so neither callback runs to stop the list's header or
        // footer.
        if (mUser == null) {
            ToastUtil.showToast(mFragmentActivity, getString(R.string.no_login));
            return;
        }
        Paramats params = new Paramats("ProductsAction.ClassifyList", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("keyword", "");
        params.setParameter("orderby", "");
        params.setParameter("py", "");
        params.setParameter("menuid", "");
        params.setParameter("parentid", "0");
        Pager pager = new Pager();
        // Page and size decide which rows come back: page 3 with size 10 asks for rows 21 to 30.
        pager.PageIndex = page;
        pager.PageSize = 10;
        params.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new ClassifyListener(mFragmentActivity));
        caller.entrace(Constant.getErpUrl(mFragmentActivity), params, mFragmentActivity, false);
    }

    private class ClassifyListener extends DefaultHttpCallback {

        public ClassifyListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // Hides the first-load panel on any parsed success, whatever the page.
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<ShopClassfic> mDatas = returnValue.getPersons("table", ShopClassfic.class);
            if (mDatas != null && mDatas.size() > 0) {
                // A first page empties both the list and the adapter before adding rows, so a
                // pull-to-refresh replaces rather than duplicates.
                if (page == 1) {
                    mList.clear();
                    mClassificationShopAdapt.refresh();
                }
                mlvView.setResult(mDatas.size());
                mlvView.stopLoadMore();
                mList.addAll(mDatas);
                mClassificationShopAdapt.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mList.clear();
                    mClassificationShopAdapt.refresh();
                    mClassificationShopAdapt.notifyDataSetChanged();
                    // An empty first page clears the rows and passes -1 to the list instead of a
                    // row count.
                    mlvView.setResult(-1);
                } else {
                    // Example: load-more moved page from 2 to 3 and page 3 came back empty, so
                    // page returns to 2 and the next load-more asks for 3 again.
                    page--;
                }
                mlvView.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Shows the server's Message when the body parses, and a generic server-error text
            // otherwise.
            if (returnValue != null) {
                ToastUtil.showToast(mFragmentActivity, returnValue.Message);
            } else {
                ToastUtil.showToast(mFragmentActivity, getString(R.string.server_error));
            }

            // A failed first page empties the list but, unlike the success path, does not call the
            // adapter's refresh.
            if (page == 1) {
                mList.clear();
                mClassificationShopAdapt.notifyDataSetChanged();
                mlvView.setResult(-1);
            } else {
                page--;
                // A failed later page steps the counter back and passes -2 to the list.
                mlvView.setResult(-2);
            }
            mlvView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click:
                // Swaps the tap-to-retry area for the loading indicator before reloading.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Object isAddClass = AppContext.getInstance().get("addclass");
        // Checks both the stored object and its string form, then clears the flag so a single set
        // value triggers only one reload.
        if (!StringUtil.isEmpty(isAddClass) && !(StringUtil.isEmpty(isAddClass.toString()))) {
            AppContext.getInstance().put("addclass", "");
            onRefresh();
        }
    }
}
