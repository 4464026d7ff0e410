/*
 * Shows a paged list of stock-in and stock-out bills for the hosting WareHouseOperationsActivity,
 * fetching ten rows at a time from the ERP endpoint with filters read from that activity's fields.
 * A refresh can come from becoming visible, a pull gesture, the retry panel, a
 * "jason.broadcast.PupSearch" broadcast, or a return from a bill screen with request code 99. Each
 * refresh resets page to 1 and asks the activity to reload its head counts. Load-more raises page,
 * and the response callback either replaces the rows (page 1) or appends them, stepping page back
 * when a later page is empty or fails. Tapping a row opens GodownActivity or YCGodownActivity, and
 * bills with no operator assigned first go through a CheckBillState request whose outcome becomes
 * the booIsSao extra.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.warehouse.adapt.WareHouseOperationAdapt;
import com.synetec.handscannerupdate.warehouse.yc.YCGodownActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be attached to a WareHouseOperationsActivity, because onAttach casts to it and every
 * request reads its filter fields.
 */
public class WareHouseOperationFragment extends BaseFragment implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

    XListView lvList;
    RelativeLayout rlClick;
    RelativeLayout rlLoad, rlFirstLoad;
    /**
     * One-based page index sent as PageIndex. onRefresh resets it to 1, onLoadMore raises it, and
     * the callbacks lower it again when a later page yields nothing.
     */
    int page = 1;
    WareHouseOperationsActivity activity;
    WareHouseOperationAdapt mWareHouseOperationAdapt;
    /**
     * Holds GetStockOutAndInList rows typed as Object. onItemClick casts them back, so only that
     * type should be added.
     */
    List<Object> mList;
    Dialog loadDialog;
    /**
     * Set when a broadcast starts a new search and cleared by either response callback. While it
     * is set, a repeat of the same search text only re-shows the dialog and sends no new request.
     */
    boolean isLoading = false;
    /**
     * One-shot switch: when getTopDatas(false) clears it, the next getPurPurchases skips the load
     * dialog and sets it back to true.
     */
    boolean isFlush = true;
    String searchContent;
    /**
     * Server state filter derived from activity.pag in getPurPurchases. The value "1" also marks
     * opened bills with isAccomplish.
     */
    String state;
    /**
     * Mirrors setUserVisibleHint so that broadcasts are ignored while this page is not shown.
     */
    boolean isVisibleToUser;
    // 页面广播的接收者
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the visible page reacts, so one broadcast does not make every page send a
            // request.
            if (!isVisibleToUser)
                return;
            String s = intent.getStringExtra("search");
            // A broadcast without a search extra is treated as a plain refresh.
            if (s == null) {
                onRefresh();
            } else {
                // Example: searching "A" and then "A" again before the first answer arrives only
                // shows the dialog again, while searching "B" sends a new request.
                if (isLoading && s.equals(searchContent)) {
                    showLoadDialog();
                } else {
                    isLoading = true;
                    searchContent = s;
                    onRefresh();
                }

            }
        }
    };

    /**
     * The cast throws ClassCastException if any other activity hosts this fragment.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (WareHouseOperationsActivity) activity;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout root's XML layout params are not resolved
        // against container.
        View view = inflater.inflate(R.layout.view_u_refresh_load_list, null);
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Each time the page becomes visible it reloads page 1. Becoming hidden only updates the
        // flag.
        if (isVisibleToUser) {
            onRefresh();
        }
    }

    /**
     * Passing false suppresses the load dialog for the next request only.
     */
    public void getTopDatas(boolean isTurn) {
        isFlush = isTurn;
    }

    private void initView(View view) {

        // The receiver is registered on each view creation and removed only in onDestroy.
        registerRroadCast();
        rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
        // The first-load panel covers the list until the first response, success or failure, hides
        // it.
        rlFirstLoad.setVisibility(View.VISIBLE);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        lvList = (XListView) view.findViewById(R.id.lv_list);
        mList = new ArrayList<Object>();
        mWareHouseOperationAdapt = new WareHouseOperationAdapt(activity, mList);
        lvList.setAdapter(mWareHouseOperationAdapt);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        lvList.setOnItemClickListener(this);
    }

    private void registerRroadCast() {
        // The action string must match the one used by whoever sends the search broadcasts.
        IntentFilter fil = new IntentFilter("jason.broadcast.PupSearch");
        lbm.registerReceiver(broadcastReceiver, fil);
    }

    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Ends only the pull-to-refresh indicator. The callbacks stop load-more separately.
     */
    private void onLoad() {
        if (lvList != null) {
            lvList.stopRefresh();

        }

    }

    public void onRefresh() {
        page = 1;
        // Without a logged-in user nothing is requested, and the search lock is released so later
        // searches are not blocked.
        if (mUser != null) {
            getPurPurchases();
            // Head counts are reloaded together with page 1 but not on load-more.
            activity.getPurPurchasesHeadNums();
        } else {
            isLoading = false;
        }

    }

    @Override
    public void onLoadMore() {
        page++;
        getPurPurchases();

    }

    protected void getPurPurchases() {
        if (isFlush) {
            showLoadDialog();
        } else {
            isFlush = true;
        }
        Paramats p = new Paramats("StockInAction.GetStockOutAndInList", mUser.rentid);
        // Maps the activity's tab index to state: 0 gives "" (all), 1 gives "0", 2 gives "2", and
        // any other value gives "1".
        if (activity.pag == 0) {
            state = "";
        } else if (activity.pag == 1) {
            state = "0";
        } else if (activity.pag == 2) {
            state = "2";
        } else {
            state = "1";
        }


        // Every filter value is read from the activity at request time, so changing those fields
        // and then calling onRefresh applies them.
        p.setParameter("keywords", activity.keywordStr);
        p.setParameter("outin", activity.outin);
        p.setParameter("taskid", activity.outAll);
        p.setParameter("whid", activity.whidStr);
        p.setParameter("whname", activity.whname);
        p.setParameter("state", state);
        p.setParameter("docno", activity.docnoStr);
        p.setParameter("custname", activity.custnameStr);
        p.setParameter("empid", activity.empidStr);
        p.setParameter("empname", activity.empnameStr);
        p.setParameter("priority", activity.priorityStr);
        p.setParameter("begintime", activity.begintime);
        p.setParameter("endtime", activity.endtime);
        p.setParameter("paymentId", activity.paymentId);
        p.setParameter("deliverId", activity.deliverId);

        Pager pager = new Pager();
        pager.PageIndex = page;
        // Fixed page size of 10, so page 3 asks the server for rows 21 to 30.
        pager.PageSize = 10;
        p.Pager = pager;
        ApiCaller2 apiCaller = new ApiCaller2(new GetPurPurchasesListener(
                activity));
        // The request is asynchronous, and its result arrives in GetPurPurchasesListener.
        apiCaller.entrace(Constant.getErpUrl(activity), p, activity, false);
    }

    private class GetPurPurchasesListener extends DefaultHttpCallback {
        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            if (rlFirstLoad != null) {
                rlFirstLoad.setVisibility(View.GONE);
            }
            dismissLoadDialog();
            isLoading = false;
            // Rows are taken from the "table" entry of the parsed ReturnValue.
            ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
            List<GetStockOutAndInList> mL = rv.getPersons("table",
                    GetStockOutAndInList.class);
            onLoad();
            // An empty answer for page 1 clears the list and shows the no-data state; an empty
            // answer for a later page keeps the rows, steps page back and stops load-more.
            if (mL != null && mL.size() > 0) {
                // Page 1 replaces the list so a refresh never duplicates rows. Later pages append.
                if (page == 1) {
                    mList.clear();
                }
                // setResult receives the row count here and -1 when there is no data.
                lvList.setResult(mL.size());
                lvList.stopLoadMore();
                mList.addAll(mL);
                mWareHouseOperationAdapt.notifyDataSetChanged();
            } else if (page == 1) {
                mList.clear();
                mWareHouseOperationAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
            } else {
                // Example: if page 2 comes back empty, page returns to 1, so the next load-more
                // asks for page 2 again.
                page--;
                lvList.stopLoadMore();
            }

        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            isLoading = false;
            if (rlFirstLoad != null) {
                rlFirstLoad.setVisibility(View.GONE);
            }
            // The failure body is parsed for a server message. If parsing yields null, the generic
            // server error string is shown instead.
            ReturnValue rv2 = GsonUtil.getPerson(json, ReturnValue.class);
            if (rv2 != null) {
                ToastUtil.showToast(activity, rv2.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list and shows the no-data state. A failed later
            // page keeps the rows and steps page back so it can be retried.
            if (page == 1 && mList != null && mWareHouseOperationAdapt != null
                    && lvList != null) {
                mList.clear();
                mWareHouseOperationAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
            } else if (page > 1) {
                page--;
            }
            if (lvList != null) {
                lvList.stopLoadMore();
            }


        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position 0 is the list header, the last row past the data is the footer
        if (position < 1 || mList.size() <= position - 1)
            return;
        // The index is offset by one because the header takes position 0, so position 3 reads
        // mList index 2.
        final GetStockOutAndInList stockOutAndInListHead = (GetStockOutAndInList) mList.get(position - 1);
        // An empty empid means no operator is assigned, so the server must first confirm that the
        // bill can be taken.
        if ("".equals(stockOutAndInListHead.empid)) {
            // reftype 1 is handled as stock-in ("in", flag 2), and any other value as stock-out
            // ("out", flag 1).
            if (stockOutAndInListHead.reftype == 1) {
                checkBillState(stockOutAndInListHead.id, "in", new ResultIsSao() {

                    @Override
                    public void sucess(boolean is) {
                        Intent i = new Intent(activity, GodownActivity.class);
                        i.putExtra("isChuOrRu", "in");

                        i.putExtra("danHao", stockOutAndInListHead.docno);
                        i.putExtra("mid", stockOutAndInListHead.id);
                        i.putExtra("cangName", stockOutAndInListHead.whname);
                        i.putExtra("wqty", stockOutAndInListHead.details);
                        i.putExtra("pqty", stockOutAndInListHead.qty);
                        // is is true when CheckBillState succeeded and false when it failed. The
                        // screen opens in both cases.
                        i.putExtra("booIsSao", is);
                        i.putExtra("empname", stockOutAndInListHead.empname);
                        i.putExtra("gongName", stockOutAndInListHead.companyname);
                        i.putExtra("refbillcode", stockOutAndInListHead.refbillcode);
                        i.putExtra("deliveryareaname", stockOutAndInListHead.deliveryareaname);
                        if (StringUtil.isSame(state, "1")) {
                            i.putExtra("isAccomplish", true);
                        }
                        startActivityForResult(i, 99);

                    }

                    @Override
                    public void failue() {

                    }
                });
            } else {
                checkBillState(stockOutAndInListHead.id, "out", new ResultIsSao() {

                    @Override
                    public void sucess(boolean is) {
                        Intent i;
                        // series_type "1" sends stock-out bills to YCGodownActivity, while
                        // stock-in always uses GodownActivity.
                        if ("1".equals(mUser.series_type)) {
                            i = new Intent(activity, YCGodownActivity.class);
                        } else {
                            i = new Intent(activity, GodownActivity.class);

                        }
                        i.putExtra("isChuOrRu", "out");

                        i.putExtra("danHao", stockOutAndInListHead.docno);
                        i.putExtra("mid", stockOutAndInListHead.id);
                        i.putExtra("cangName", stockOutAndInListHead.whname);
                        i.putExtra("wqty", stockOutAndInListHead.details);
                        i.putExtra("pqty", stockOutAndInListHead.qty);
                        i.putExtra("booIsSao", is);
                        i.putExtra("empname", stockOutAndInListHead.empname);
                        i.putExtra("gongName", stockOutAndInListHead.companyname);
                        i.putExtra("refbillcode", stockOutAndInListHead.refbillcode);
                        i.putExtra("deliveryareaname", stockOutAndInListHead.deliveryareaname);
                        if (StringUtil.isSame(state, "1")) {
                            i.putExtra("isAccomplish", true);
                        }
                        startActivityForResult(i, 99);

                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        } else {
            // For an assigned bill, booIsSao is true only when the assignee is the current user,
            // and no server check is made.
            boolean booIsSao = stockOutAndInListHead.empid.equals(mUser.userid);
            Intent i;
            if (stockOutAndInListHead.reftype == 1) {
                i = new Intent(activity, GodownActivity.class);
                i.putExtra("isChuOrRu", "in");
            } else {
                if ("1".equals(mUser.series_type)) {
                    i = new Intent(activity, YCGodownActivity.class);
                } else {
                    i = new Intent(activity, GodownActivity.class);
                }
                i.putExtra("isChuOrRu", "out");
            }

            i.putExtra("danHao", stockOutAndInListHead.docno);
            i.putExtra("mid", stockOutAndInListHead.id);
            i.putExtra("cangName", stockOutAndInListHead.whname);
            i.putExtra("wqty", stockOutAndInListHead.details);
            i.putExtra("pqty", stockOutAndInListHead.qty);
            i.putExtra("booIsSao", booIsSao);
            i.putExtra("empname", stockOutAndInListHead.empname);
            i.putExtra("gongName", stockOutAndInListHead.companyname);
            i.putExtra("refbillcode", stockOutAndInListHead.refbillcode);
            i.putExtra("deliveryareaname", stockOutAndInListHead.deliveryareaname);
            if (StringUtil.isSame(state, "1")) {
                i.putExtra("isAccomplish", true);
            }
            startActivityForResult(i, 99);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any bill screen opened with request 99 reloads page 1, whatever the
        // result code.
        if (requestCode == 99) {
            onRefresh();
        }
    }

    /**
     * Holds the callback of the latest checkBillState call. CheckBillStateListener reads this
     * field at response time, so a second tap before the first answer changes which callback
     * receives it.
     */
    ResultIsSao getIsSaoRequestResult;

    /**
     * 单据是否可操作
     */
    private void checkBillState(String mid, String inOut,
                                ResultIsSao getIsSaoRequestResult) {
        this.getIsSaoRequestResult = getIsSaoRequestResult;
        Paramats p = new Paramats("StockOutInAction.CheckBillState", mUser.rentid);
        p.setParameter("outstate", 0);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("mid", mid);
        p.setParameter("checkername", mUser.username);
        p.setParameter("checkid", mUser.userid);
        // The server flag is 2 for stock-in and 1 for stock-out.
        if (inOut.equals("in")) {
            p.setParameter("flag", 2);
        } else {
            p.setParameter("flag", 1);
        }
        ApiCaller2 apiCaller = new ApiCaller2(new CheckBillStateListener(
                getActivity()));
        apiCaller.entrace(Constant.getErpUrl(getActivity()), p, getActivity(),
                false);
    }

    private class CheckBillStateListener extends DefaultHttpCallback {
        public CheckBillStateListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // Any successful response counts as operable, and the body is not read.
            getIsSaoRequestResult.sucess(true);
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(getActivity(), rv.Message);
            } else {
                ToastUtil.showToast(getActivity(),
                        getString(R.string.server_error));
            }
            // A failure is reported as sucess(false), so the bill screen still opens after the
            // toast. failue() is not called here.
            getIsSaoRequestResult.sucess(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click:
                // Swaps the retry panel for the loading spinner before requesting page 1 again.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;

            default:
                break;
        }

    }

}
