package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.interface_modle.DialogUtilsClickInterface;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.WeiDaBaoErModle;
import com.synetec.handscannerupdate.mymodle.WeiDaBaoYiModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements IXListViewListener so the list's pull-down calls onRefresh and its pull-up calls
 * onLoadMore, both of which reload through getDaBaoAllDatas for the tab in DaBaoActivity.pag.
 */
public class DaBaoFrament extends BaseFragment implements XListView.IXListViewListener {
    View view;
    XListView xListView;
    /**
     * Gate for onVisible: it starts false and is set true in setUserVisibleHint once the fragment
     * becomes visible, so onCreateView and onResume load nothing before the first visibility
     * callback.
     */
    boolean isvisible = false;
    /**
     * Holds the merge-or-per-order confirmation created in setScanSSInto; intoPack and the
     * dialog's own callbacks dismiss it through this field.
     */
    Dialog dialog;
    Dialog loadDialog;
    /**
     * Delivery type sent as deliveryType (or type in the report queries) and passed to the pack
     * screen; starts as liDeliver and is switched between liDeliver and liSince only by the
     * broadcast receiver.
     */
    String pupType = "liDeliver";
    /**
     * Free-text key sent with list and detail queries; set from the search broadcast or from the
     * scan result of request 99, and cleared by the isPrintIn reset and the scan dialog's dismiss
     * listener.
     */
    String searchKey = "";
    /**
     * Flag values for getDaBaoAllDatas: 1 maps to nopack and 2 to inpack; the third tab passes the
     * literal 3, which maps to donepack.
     */
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    /**
     * One-based page index sent as Pager.PageIndex; onRefresh and onVisible reset it to 1 and
     * onLoadMore adds 1 before requesting.
     */
    int page = 1;
    MyAdapter1 mAdapter1;
    /**
     * The response callbacks read this at the time the reply arrives, not when the request was
     * sent, so it must be set before each call to getDaBaoAllDatas; 1 replaces listObject and 2
     * appends to it.
     */
    int isRefLodPag = 1;//1表示刷新  2表示加载
    /**
     * Mixed row list backing MyAdapter1: WeiDaBaoYiModle customer rows, each optionally followed
     * directly by its WeiDaBaoErModle order rows after an expand; the adapter and the
     * expand/collapse logic both depend on that ordering.
     */
    List<Object> listObject = new ArrayList<>();
    /**
     * Store id sent as spotId with the customer list query and passed to the pack screen; set
     * through getTopParamt.
     */
    public String spotId;
    /**
     * Last date range taken from a ctrlType 4 filter; the pack-screen launchers fill these with
     * MyTimeUtils.getTime1() when empty and keep that value for later launches.
     */
    String begin_Date = "";
    String end_Date = "";
    /**
     * True while no list or scan response is pending; every success and failure callback except
     * the detail callback sets it back to true, and the search broadcast uses it with
     * searchKey_old to decide whether to query again.
     */
    private boolean isButtonClick = true;


    /**
     * Listens for "jason.broadcast.PupSearch" while registered: tag "1" carries a new search key,
     * any other tag carries a delivery type; the new value is stored even when the fragment is
     * hidden so its next load uses it.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = intent.getStringExtra("tag");
            if ("1".equals(tag)) {//如果等于1代表搜索   如果不等于1代表不是搜索的
                searchKey = intent.getStringExtra("search");
            } else {
                // Only the two delivery type strings checked below change pupType; any other value
                // leaves the previous type in place but still triggers the refresh below.
                String type = intent.getStringExtra("type");
                if (type.equals("物流托运")) {
                    pupType = "liDeliver";
                } else if (type.equals("客户自提")) {
                    pupType = "liSince";
                }
            }


            // Only the visible tab reacts to the broadcast with a network call; hidden tabs pick
            // up the stored key or type on their next onVisible.
            if (isVisibleToUser) {
                if ("1".equals(tag)) {
                    // Queries again when the previous request has finished or the key changed; for
                    // example a second broadcast with the same key while a request is still
                    // pending does not send another request and only shows the load dialog again.
                    if (isButtonClick || !StringUtil.isSame(searchKey, searchKey_old)) {
                        // Cleared here and set back by the response callbacks, so a repeated
                        // identical key is ignored until the current request returns.
                        isButtonClick = false;
                        searchKey_old = searchKey;
                        // Keys longer than two characters whose first two characters are "ss" in
                        // any case, for example "SS0001", go to the order-scan flow; "ss" alone,
                        // being exactly two characters, goes to the plain refresh.
                        if (!StringUtil.isEmpty(searchKey) && searchKey.length() > 2 && StringUtil.isSame(searchKey.substring(0, 2).toLowerCase(), "ss")) {//水业扫描
                            setScanSSDatas(searchKey);
                        } else {
                            // Clearing the scanned customer makes getDaBaoAllDatas send searchKey
                            // instead of a customer id filter and stops its callback from starting
                            // setScanSSInto.
                            customeridTempSS = "";
                            onRefresh();
                        }

                    } else {
                        showLoadDialog();
                    }

                } else {
                    // A delivery type change always reloads page 1 of the current tab without the
                    // scanned customer filter.
                    customeridTempSS = "";
                    onRefresh();
                }
            }
        }
    };

    /**
     * Registers the receiver on each resume and then reloads the current tab; onVisible returns
     * early until setUserVisibleHint has set isvisible and the view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.PupSearch");
        lbm.registerReceiver(broadcastReceiver, intentFilter);

        // Tab indices other than 0, 1 and 2 load nothing.
        if (DaBaoActivity.pag == 0) {
            onVisible(0);
        } else if (DaBaoActivity.pag == 1) {
            onVisible(1);
        } else if (DaBaoActivity.pag == 2) {
            onVisible(2);
        }
    }

    /**
     * Stores the store id from the host; only the visible tab refreshes at once, hidden tabs use
     * the new id on their next load.
     */
    public void getTopParamt(String spotId) {
        this.spotId = spotId;
        if (isVisibleToUser) {
            onRefresh();
        }
    }

    /**
     * Unregisters the receiver registered in onResume; after this no broadcast reaches the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * Inflates the list, wires it and tries to load tab 0; that load only happens if
     * setUserVisibleHint already ran, otherwise the later visibility call loads the right tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_listview, container, false);
        initView();
        onVisible(0);
        return view;
    }

    /**
     * Enables pull-down refresh and pull-up loading with this fragment as listener; the adapter is
     * created here but attached to the list in onVisible.
     */
    public void initView() {
        xListView = (XListView) view.findViewById(R.id.xListView);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter1 = new MyAdapter1();
    }

    /**
     * Loads page 1 of the given tab (0, 1 or 2), resetting paging so the callback replaces the
     * list; does nothing before the view exists or before the fragment has been made visible.
     */
    public void onVisible(int i) {
        if (!isvisible || view == null) {
            return;
        }
        // When the app-wide "isPrintIn" value is "true", the saved filters, scanned customer and
        // search key are cleared and the value is set to "false", so the reset happens once per
        // flag.
        if (AppContext.getInstance().get("isPrintIn") != null && StringUtil.isSame(AppContext.getInstance().get("isPrintIn").toString(), "true")) {
            // dynamicModles is cleared only together with map because every request builder walks
            // dynamicModles whenever map is non-null.
            if (map != null) {
                dynamicModles = null;
                map = null;
            }
            customeridTempSS = "";
            searchKey = "";
            AppContext.getInstance().put("isPrintIn", "false");
        }
        isRefLodPag = 1;
        page = 1;
        // Tab 0 requests flag 1, tab 1 flag 2 and tab 2 flag 3; all tabs share the same adapter
        // and row list.
        if (i == 0) {
            xListView.setAdapter(mAdapter1);
            getDaBaoAllDatas(TYPE_1, page);
        } else if (i == 1) {
            xListView.setAdapter(mAdapter1);
            getDaBaoAllDatas(TYPE_2, page);
        } else if (i == 2) {
            xListView.setAdapter(mAdapter1);
            getDaBaoAllDatas(3, page);
        }
    }


    /**
     * Last value passed to setUserVisibleHint; broadcast handling, getTopParamt and activity
     * results only start a request while this is true.
     */
    boolean isVisibleToUser;

    /**
     * Called by the paging container when the tab becomes shown or hidden; on show it marks the
     * fragment usable for onVisible and loads the tab given by DaBaoActivity.pag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (DaBaoActivity.pag == 0) {
                isvisible = true;
                onVisible(0);
            } else if (DaBaoActivity.pag == 1) {
                isvisible = true;
                onVisible(1);
            } else if (DaBaoActivity.pag == 2) {
                isvisible = true;
                onVisible(2);
            }

        }
    }

    /**
     * Pull-down or programmatic refresh: sets replace mode and page 1 before requesting, so the
     * callback clears listObject and any expanded order rows.
     */
    @Override
    public void onRefresh() {
        isRefLodPag = 1;
        page = 1;
        if (DaBaoActivity.pag == 0) {
            getDaBaoAllDatas(TYPE_1, page);
        } else if (DaBaoActivity.pag == 1) {
            getDaBaoAllDatas(TYPE_2, page);
        } else if (DaBaoActivity.pag == 2) {
            getDaBaoAllDatas(3, page);
        }
    }

    /**
     * Pull-up paging: append mode with the next page index, for example page 1 after a refresh
     * becomes 2 on the first load-more and 3 on the second.
     */
    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        page = page + 1;
        if (DaBaoActivity.pag == 0) {
            getDaBaoAllDatas(TYPE_1, page);
        } else if (DaBaoActivity.pag == 1) {
            getDaBaoAllDatas(TYPE_2, page);
        } else if (DaBaoActivity.pag == 2) {
            getDaBaoAllDatas(3, page);
        }
    }

    /**
     * Builds a PackageAction.GetPackCustomers call with the user's credentials, delivery type,
     * store id and packType from flag, adds the saved filters or a default date pair, then either
     * the scanned customer or the search key, and requests page pag of 10 rows; GetDaBaoAllDatas
     * handles the reply.
     */
    public void getDaBaoAllDatas(int flag, int pag) {
        showLoadDialog();
        Paramats params = new Paramats("PackageAction.GetPackCustomers", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);//租户ID
        params.setParameter("chainid", mUser.chainid);//(int, optional): 子系统ID ,
        params.setParameter("userid", mUser.userid);//(int, optional): 用户ID,
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("deliveryType", pupType);//liDeliver：物流托运 liSince 客户自提
        params.setParameter("spotId", spotId);//spotId (int, optional): 门店Id ,
        params.setParameter("isAppDo", "1");//isAppDo (int, optional): 判定是不是手机端捞取数据，是的话“1”，
        // A flag other than 1, 2 or 3 sends no packType at all.
        if (flag == 1) {
            params.setParameter("packType", "nopack");//    packType (string, optional): 打包状态，未打包nopack，打包中inpack，已打包donepack
        } else if (flag == 2) {
            params.setParameter("packType", "inpack");
        } else if (flag == 3) {
            params.setParameter("packType", "donepack");
        }
        // Each saved entry is matched to the control whose name equals entry.pag; entries with no
        // matching control add nothing. After SubZero, ctrlType 0, 1 and 2 send nameStr under the
        // control name, 3 sends nameStr under the suggest text key and keyStr under the suggest
        // key, 4 and 5 send "begin_" and "end_" plus the name. For example a type 4 control named
        // "Date" sends begin_Date and end_Date, and type 4 also updates the begin_Date and
        // end_Date fields later handed to the pack screen.
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int j = 0; j < dynamicModles.size(); j++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//显示的内容 name为value
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是从服务器上获取的建议框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).SuggestModel.getText(), entry.getValue().nameStr);
                            params.setParameter(dynamicModles.get(j).SuggestModel.getKey(), entry.getValue().keyStr);
                        }

                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//时间
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            begin_Date = entry.getValue().startimeStr;
                            end_Date = entry.getValue().endtimeStr;
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), begin_Date);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), end_Date);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是纯文本的搜索框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//日期截取
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startJianQu);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }
        }else {
            params.setParameter("begin_Date", MyTimeUtils.getTime1());//开始时间
            params.setParameter("end_Date", MyTimeUtils.getTime1());//结束时间
        }
        // In the scan flow the list is narrowed to the scanned order's customer, with customername
        // and searchKey sent empty so the "ss" order number does not also act as a text filter.
        if (!StringUtil.isEmpty(customeridTempSS)) {
            params.setParameter("customerid", customeridTempSS);
            params.setParameter("customername", "");
            params.setParameter("searchKey", "");//searchKey (string, optional): 查询关键字
        } else {
            params.setParameter("searchKey", searchKey);//searchKey (string, optional): 查询关键字
        }
        // Ten rows per page here, unlike the fifteen used by the report queries below.
        Pager pager = new Pager();
        pager.PageIndex = pag;
        pager.PageSize = 10;
        params.Pager = pager;
        // The callback object is created per request, but it reads isRefLodPag from the fragment
        // when the reply arrives.
        new ApiCaller2(new GetDaBaoAllDatas(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), params, getActivity(), false);

    }

    /**
     * Applies a GetPackCustomers reply to listObject, choosing replace or append by isRefLodPag,
     * and then continues the scan flow when a scanned customer is pending.
     */
    private class GetDaBaoAllDatas extends DefaultHttpCallback {

        public GetDaBaoAllDatas(Context context) {
            super(context);
        }

        /**
         * Rows come from the "dt" table of the parsed reply as WeiDaBaoYiModle; the load dialog is
         * closed and the search gate reopened before any list change.
         */
        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Replace mode: an empty or missing table clears the list and reports -1 to the list
            // view, otherwise the list is replaced and the row count is reported; both paths stop
            // the refresh and load-more indicators.
            if (isRefLodPag == 1) {//刷新

                List<WeiDaBaoYiModle> listModle = value.getPersons("dt", WeiDaBaoYiModle.class);
                if (listModle != null) {
                    if (listModle.size() == 0) {
                        listObject.clear();
                        xListView.stopRefresh();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                    } else {
                        listObject.clear();
                        listObject.addAll(listModle);
                        mAdapter1.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(listModle.size());
                        xListView.stopLoadMore();
                    }
                } else {
                    listObject.clear();
                    xListView.stopRefresh();
                    xListView.setResult(-1);
                    xListView.stopLoadMore();
                    mAdapter1.notifyDataSetChanged();
                }
            } else if (isRefLodPag == 2) {//加载
                List<WeiDaBaoYiModle> listModle = value.getPersons("dt", WeiDaBaoYiModle.class);
                if (listModle.size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    listObject.addAll(value.getPersons("dt", WeiDaBaoYiModle.class));
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(value.getPersons("dt", WeiDaBaoYiModle.class).size());
                    xListView.stopLoadMore();
                }
            }
            // Runs after the list has been replaced with the scanned customer's rows, so
            // setScanSSInto can take the first row of listObject as that customer.
            if(!StringUtil.isEmpty(customeridTempSS)){
                setScanSSInto();
            }

        }

        /**
         * Ends any scan flow by clearing the scanned customer, shows the server's Message when the
         * error body parses, otherwise the generic server_error text, then closes the load dialog.
         */
        @Override
        public void onResponseFailed(String e) {
            isButtonClick = true;
            customeridTempSS = "";
            ReturnValue value = GsonUtil.getPerson(e, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }


    /**
     * Builds a ReportsAction.GetPackAgeManage call for packState nopackage with the same filter
     * mapping as getDaBaoAllDatas, but without store id or scanned-customer handling and with page
     * size 15; GetDaBao handles the reply.
     */
    public void getDaBao(int pag) {
        showLoadDialog();
        Paramats params = new Paramats("ReportsAction.GetPackAgeManage", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);//租户ID
        params.setParameter("chainid", mUser.chainid);//(int, optional): 子系统ID ,
        params.setParameter("userid", mUser.userid);//(int, optional): 用户ID,
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("type", pupType);
        params.setParameter("searchKey", searchKey);
        params.setParameter("packState", "nopackage");//haspackage：打包中，nopackage：未打包，donepackage：已打包
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int j = 0; j < dynamicModles.size(); j++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//显示的内容 name为value
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是从服务器上获取的建议框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).SuggestModel.getText(), entry.getValue().nameStr);
                            params.setParameter(dynamicModles.get(j).SuggestModel.getKey(), entry.getValue().keyStr);
                        }

                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//时间
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            begin_Date = entry.getValue().startimeStr;
                            end_Date = entry.getValue().endtimeStr;
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), begin_Date);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), end_Date);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是纯文本的搜索框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//日期截取
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startJianQu);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }
        }else {
            params.setParameter("begin_Date", MyTimeUtils.getTime1());//开始时间
            params.setParameter("end_Date", MyTimeUtils.getTime1());//结束时间
        }
        Pager pager = new Pager();
        pager.PageIndex = pag;
        pager.PageSize = 15;
        params.Pager = pager;

        new ApiCaller2(new GetDaBao(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), params, getActivity(), false);

    }

    /**
     * Same replace/append handling as GetDaBaoAllDatas, but reads the "table" result, returns
     * early on an empty table, and neither continues a scan flow nor clears the scanned customer
     * on failure.
     */
    private class GetDaBao extends DefaultHttpCallback {

        public GetDaBao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Replace mode: an empty table clears the list and reports -1; a filled table replaces
            // the list and reports its size; a missing table behaves like an empty one.
            if (isRefLodPag == 1) {//刷新

                List<WeiDaBaoYiModle> listModle = value.getPersons("table", WeiDaBaoYiModle.class);
                if (listModle != null) {
                    if (listModle.size() == 0) {
                        listObject.clear();
                        xListView.stopRefresh();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                        return;
                    }
                    listObject.clear();
                    listObject.addAll(listModle);
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(listModle.size());
                    xListView.stopLoadMore();
                } else {
                    listObject.clear();
                    xListView.stopRefresh();
                    xListView.setResult(-1);
                    xListView.stopLoadMore();
                    mAdapter1.notifyDataSetChanged();
                }
            } else if (isRefLodPag == 2) {//加载
                List<WeiDaBaoYiModle> listModle = value.getPersons("table", WeiDaBaoYiModle.class);
                if (listModle.size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                    return;
                }
                listObject.addAll(value.getPersons("table", WeiDaBaoYiModle.class));
                mAdapter1.notifyDataSetChanged();
                xListView.stopRefresh();
                xListView.setResult(value.getPersons("table", WeiDaBaoYiModle.class).size());
                xListView.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String e) {
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(e, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Builds a ReportsAction.GetPackaged call for packState haspackage; parameters, filter mapping
     * and page size 15 match getDaBao, and GetDaBaoZhong handles the reply.
     */
    public void getDaBaoZhong(int pag) {
        showLoadDialog();
        Paramats params = new Paramats("ReportsAction.GetPackaged", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);//租户ID
        params.setParameter("chainid", mUser.chainid);//(int, optional): 子系统ID ,
        params.setParameter("userid", mUser.userid);//(int, optional): 用户ID,
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("type", pupType);
        params.setParameter("searchKey", searchKey);
        params.setParameter("packState", "haspackage");//haspackage：打包中，nopackage：未打包，donepackage：已打包
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int j = 0; j < dynamicModles.size(); j++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//显示的内容 name为value
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是从服务器上获取的建议框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).SuggestModel.getText(), entry.getValue().nameStr);
                            params.setParameter(dynamicModles.get(j).SuggestModel.getKey(), entry.getValue().keyStr);
                        }

                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//时间
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            begin_Date = entry.getValue().startimeStr;
                            end_Date = entry.getValue().endtimeStr;
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), begin_Date);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), end_Date);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是纯文本的搜索框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//日期截取
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startJianQu);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }
        }else {
            params.setParameter("begin_Date", MyTimeUtils.getTime1());//开始时间
            params.setParameter("end_Date", MyTimeUtils.getTime1());//结束时间
        }
        Pager pager = new Pager();
        pager.PageIndex = pag;
        pager.PageSize = 15;
        params.Pager = pager;

        new ApiCaller2(new GetDaBaoZhong(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), params, getActivity(), false);

    }

    /**
     * Applies a GetPackaged reply from its "table" result with the same replace/append rules as
     * GetDaBao.
     */
    private class GetDaBaoZhong extends DefaultHttpCallback {

        public GetDaBaoZhong(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Replace mode: empty or missing table clears the list and reports -1, otherwise the
            // list is replaced and its size reported.
            if (isRefLodPag == 1) {//刷新

                List<WeiDaBaoYiModle> listModle = value.getPersons("table", WeiDaBaoYiModle.class);
                if (listModle != null) {
                    if (listModle.size() == 0) {
                        listObject.clear();
                        xListView.stopRefresh();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                        return;
                    }
                    listObject.clear();
                    listObject.addAll(listModle);
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(listModle.size());
                    xListView.stopLoadMore();
                } else {
                    listObject.clear();
                    xListView.stopRefresh();
                    xListView.setResult(-1);
                    xListView.stopLoadMore();
                    mAdapter1.notifyDataSetChanged();
                }
            } else if (isRefLodPag == 2) {//加载
                List<WeiDaBaoYiModle> listModle = value.getPersons("table", WeiDaBaoYiModle.class);
                if (listModle.size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                    return;
                }
                listObject.addAll(value.getPersons("table", WeiDaBaoYiModle.class));
                mAdapter1.notifyDataSetChanged();
                xListView.stopRefresh();
                xListView.setResult(value.getPersons("table", WeiDaBaoYiModle.class).size());
                xListView.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String e) {
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(e, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Builds a ReportsAction.GetCompletePackAges call for packState donepackage with the same
     * parameters, filters and page size 15 as getDaBao; GetYetPack handles the reply.
     */
    public void getYetPack(int pag) {
        showLoadDialog();
        Paramats params = new Paramats("ReportsAction.GetCompletePackAges", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);//租户ID
        params.setParameter("chainid", mUser.chainid);//(int, optional): 子系统ID ,
        params.setParameter("userid", mUser.userid);//(int, optional): 用户ID,
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("type", pupType);
        params.setParameter("searchKey", searchKey);
        params.setParameter("packState", "donepackage");//haspackage：打包中，nopackage：未打包，donepackage：已打包

        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int j = 0; j < dynamicModles.size(); j++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//显示的内容 name为value
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是从服务器上获取的建议框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).SuggestModel.getText(), entry.getValue().nameStr);
                            params.setParameter(dynamicModles.get(j).SuggestModel.getKey(), entry.getValue().keyStr);
                        }

                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//时间
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            begin_Date = entry.getValue().startimeStr;
                            end_Date = entry.getValue().endtimeStr;
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), begin_Date);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), end_Date);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是纯文本的搜索框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//日期截取
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startJianQu);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }
        }else {
            params.setParameter("begin_Date", MyTimeUtils.getTime1());//开始时间
            params.setParameter("end_Date", MyTimeUtils.getTime1());//结束时间
        }
        Pager pager = new Pager();
        pager.PageIndex = pag;
        pager.PageSize = 15;
        params.Pager = pager;
        new ApiCaller2(new GetYetPack(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), params, getActivity(), false);

    }

    /**
     * Applies a GetCompletePackAges reply from its "table" result with the same replace/append
     * rules as GetDaBao.
     */
    private class GetYetPack extends DefaultHttpCallback {

        public GetYetPack(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Replace mode: empty or missing table clears the list and reports -1, otherwise the
            // list is replaced and its size reported.
            if (isRefLodPag == 1) {//刷新

                List<WeiDaBaoYiModle> listModle = value.getPersons("table", WeiDaBaoYiModle.class);
                if (listModle != null) {
                    if (listModle.size() == 0) {
                        listObject.clear();
                        xListView.stopRefresh();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                        return;
                    }
                    listObject.clear();
                    listObject.addAll(listModle);
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(listModle.size());
                    xListView.stopLoadMore();
                } else {
                    listObject.clear();
                    xListView.stopRefresh();
                    xListView.setResult(-1);
                    xListView.stopLoadMore();
                    mAdapter1.notifyDataSetChanged();
                }
            } else if (isRefLodPag == 2) {//加载
                List<WeiDaBaoYiModle> listModle = value.getPersons("table", WeiDaBaoYiModle.class);
                if (listModle.size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                    return;
                }
                listObject.addAll(value.getPersons("table", WeiDaBaoYiModle.class));
                mAdapter1.notifyDataSetChanged();
                xListView.stopRefresh();
                xListView.setResult(value.getPersons("table", WeiDaBaoYiModle.class).size());
                xListView.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String e) {
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(e, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }


    /**
     * Fetches the orders of one customer (id, address and refcustomer identify the row) for
     * packType chosen by i (1 nopack, 2 inpack, 3 donepack), with the same filters as the list; no
     * pager is set, and postion is the index of the customer row in listObject at click time.
     */
    public void getDaBaoEr(int i, int postion, String customerId, String customerAddr, String refCustomer) {
        showLoadDialog();
        Paramats params = new Paramats("PackageAction.GetPackDocDetailGroupCustomer", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);//租户ID
        params.setParameter("chainid", mUser.chainid);//(int, optional): 子系统ID
        params.setParameter("userid", mUser.userid);//(int, optional): 用户ID
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("deliveryType", pupType);//liDeliver：物流托运 liSince 客户自提
        params.setParameter("searchKey", searchKey);//searchKey (string, optional): 查询关键字
        params.setParameter("customerid", customerId);//客户ID
        params.setParameter("customeraddr", customerAddr);//客户地址
        params.setParameter("refcustomer", refCustomer);//直发人名
        params.setParameter("isAppDo", "1");//isAppDo (int, optional): 判定是不是手机端捞取数据，是的话“1”

        if (i == 1) {
            params.setParameter("packType", "nopack");//    packType (string, optional): 打包状态，未打包nopack，打包中inpack，已打包donepack
        } else if (i == 2) {
            params.setParameter("packType", "inpack");
        } else if (i == 3) {
            params.setParameter("packType", "donepack");
        }
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int j = 0; j < dynamicModles.size(); j++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//显示的内容 name为value
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是从服务器上获取的建议框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).SuggestModel.getText(), entry.getValue().nameStr);
                            params.setParameter(dynamicModles.get(j).SuggestModel.getKey(), entry.getValue().keyStr);
                        }

                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//时间
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            begin_Date = entry.getValue().startimeStr;
                            end_Date = entry.getValue().endtimeStr;
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), begin_Date);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), end_Date);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是纯文本的搜索框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//日期截取
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startJianQu);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }
        }else {
            params.setParameter("begin_Date", MyTimeUtils.getTime1());//开始时间
            params.setParameter("end_Date", MyTimeUtils.getTime1());//结束时间
        }

        // The position travels with the callback so the orders can be inserted right after the row
        // that was tapped.
        new ApiCaller2(new GetDaBaoEr(getActivity(), postion)).entrace(
                Constant.getErpUrl(getActivity()), params, getActivity(), false);
    }

    /**
     * Inserts a customer's WeiDaBaoErModle order rows into listObject directly after the customer
     * row, which is what makes that row count as expanded.
     */
    private class GetDaBaoEr extends DefaultHttpCallback {
        int position;

        public GetDaBaoEr(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Orders come from the "dt" table; for example a customer at index 2 with three orders
            // gets them at indices 3 to 5 and every later customer moves down by three.
            List<WeiDaBaoErModle> listModle = value.getPersons("dt", WeiDaBaoErModle.class);
            if (listModle != null && listModle.size() != 0) {
                listObject.addAll(position + 1, listModle);
            }
            // The adapter is refreshed even when no orders arrived, leaving the customer row
            // collapsed.
            mAdapter1.notifyDataSetChanged();

        }

        /**
         * Shows the server's Message or the generic server_error text and closes the load dialog;
         * the list and isButtonClick are left as they were.
         */
        @Override
        public void onResponseFailed(String e) {
            ReturnValue returnValue = GsonUtil.getPerson(e, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Renders listObject with two row layouts: a customer header for WeiDaBaoYiModle and an order
     * line for WeiDaBaoErModle.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return listObject.size();
        }


        /**
         * Declares three view types so the values 1 and 2 returned for the two row classes fall
         * inside the allowed range 0 to 2.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Customer rows are type 1 and order rows type 2; getView uses the same value to pick
            // both the layout and the holder fields it fills.
            if (listObject.get(position) instanceof WeiDaBaoYiModle) {
                return 1;
            } else if (listObject.get(position) instanceof WeiDaBaoErModle) {
                return 2;
            } else {
                return position;
            }
        }

        /**
         * Rows are read straight from listObject in getView, so the item and id lookups are not
         * used for binding.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Standard holder reuse: a recycled view arrives with the same view type, so its tag holds
         * a ViewHolder whose fields match that layout.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder viewHolder = null;
            //以viewType为判断条件, 初始化不同布局
            if (convertView == null) {
                switch (type) {
                    // Customer layout: only the header fields of the holder are bound here; the
                    // order fields stay null for this row kind.
                    case 1:
                        viewHolder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_dabao, null);
                        viewHolder.lr_isDaBao = (LinearLayout) convertView.findViewById(R.id.lr_isDaBao);
                        viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                        viewHolder.isDaBao = (TextView) convertView.findViewById(R.id.isDaBao);
                        viewHolder.adress = (TextView) convertView.findViewById(R.id.adress);
                        viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                        viewHolder.danInfo = (TextView) convertView.findViewById(R.id.danInfo);
                        viewHolder.tv_timehead = (TextView) convertView.findViewById(R.id.tv_timehead);
                        convertView.setTag(viewHolder);
                        break;
                    // Order layout: only the order fields of the holder are bound here.
                    case 2:
                        viewHolder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_dabaoerji, null);
                        viewHolder.tv_danHao = (TextView) convertView.findViewById(R.id.danHao);
                        viewHolder.tv_jianShu = (TextView) convertView.findViewById(R.id.jianShu);
                        viewHolder.tv_time = (TextView) convertView.findViewById(R.id.time);
                        viewHolder.img_gou = (ImageView) convertView.findViewById(R.id.img_gou);
                        convertView.setTag(viewHolder);
                        break;
                    default:
                        break;
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //向每个item填充数据
            switch (type) {
                case 1:
                    final WeiDaBaoYiModle baoYiModle = (WeiDaBaoYiModle) listObject.get(position);
                    // The refcustomer line is shown only when the row has one, and hidden
                    // otherwise so a recycled view does not keep an earlier customer's text.
                    if (!StringUtil.isEmpty(baoYiModle.refcustomer)) {
                        viewHolder.tv_type.setText("直发：" + baoYiModle.refcustomer);
                        viewHolder.tv_type.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_type.setVisibility(View.GONE);
                    }
                    // Appends the deliverer in parentheses when present, for example customer "A"
                    // with deliverer "B" shows "A  (B)".
                    viewHolder.name.setText(baoYiModle.customername + (!StringUtil.isEmpty(baoYiModle.delivername) ? ("  (" + baoYiModle.delivername + ")") : ("")));
                    viewHolder.adress.setText(baoYiModle.customeraddr);
                    // Combines order count and piece count into the tappable summary, for example
                    // 3 and 12 give "3单共12件,点击查看>>".
                    viewHolder.danInfo.setText(baoYiModle.salenum + "单共" + baoYiModle.saleqty + "件,点击查看>>");
                    viewHolder.tv_timehead.setText(baoYiModle.datesstring);
                    // The status badge text, background and color are set here for tabs 0 and 1.
                    if (DaBaoActivity.pag == 0) {
                        viewHolder.isDaBao.setText("未打包");
                        viewHolder.isDaBao.setBackgroundResource(R.drawable.textround2);
                        viewHolder.isDaBao.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (DaBaoActivity.pag == 1) {
                        viewHolder.isDaBao.setText("打包中");
                        viewHolder.isDaBao.setBackgroundResource(R.drawable.textround5);
                        viewHolder.isDaBao.setTextColor(getResources().getColor(R.color.color_white));
                    }
                    // Tapping the summary toggles the customer: if order rows follow it they are
                    // collapsed, otherwise getDaBaoEr fetches them for the current tab.
                    viewHolder.danInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果是展开
                            if (listObject.size() == 0) {
                                // With an empty list there is nothing to expand or collapse.
                                return;
                            }
                            try {
                                // A non-customer row right after this one means it is expanded;
                                // the loop gathers the consecutive order rows up to the next
                                // customer row and removes them in one step.
                                if (!(listObject.get(position + 1) instanceof WeiDaBaoYiModle)) {
                                    List<Object> objects = new ArrayList<>();
                                    for (int i = position + 1; i < listObject.size(); i++) {
                                        Object object = listObject.get(i);
                                        if (!(object instanceof WeiDaBaoErModle)) {
                                            break;
                                        }
                                        objects.add(object);
                                    }
                                    listObject.removeAll(objects);
                                    mAdapter1.notifyDataSetChanged();
                                } else {
                                    if (DaBaoActivity.pag == 0) {
                                        getDaBaoEr(1, position, baoYiModle.customerid, baoYiModle.customeraddr, baoYiModle.refcustomer);
                                    } else if (DaBaoActivity.pag == 1) {
                                        getDaBaoEr(2, position, baoYiModle.customerid, baoYiModle.customeraddr, baoYiModle.refcustomer);
                                    } else if (DaBaoActivity.pag == 2) {
                                        getDaBaoEr(3, position, baoYiModle.customerid, baoYiModle.customeraddr, baoYiModle.refcustomer);
                                    }

                                }
                            } catch (Exception e) {
                                if (DaBaoActivity.pag == 0) {
                                    getDaBaoEr(1, position, baoYiModle.customerid, baoYiModle.customeraddr, baoYiModle.refcustomer);
                                } else if (DaBaoActivity.pag == 1) {
                                    getDaBaoEr(2, position, baoYiModle.customerid, baoYiModle.customeraddr, baoYiModle.refcustomer);
                                } else if (DaBaoActivity.pag == 2) {
                                    getDaBaoEr(3, position, baoYiModle.customerid, baoYiModle.customeraddr, baoYiModle.refcustomer);
                                }
                            }
                        }
                    });
                    //打包进入
                    viewHolder.lr_isDaBao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), DaBaoProceedUpdateActivity.class);
                            if (DaBaoActivity.pag == 0) {
                                intent.putExtra("packState", "nopackage");
                            } else if (DaBaoActivity.pag == 1) {
                                intent.putExtra("packState", "haspackage");
                            } else if (DaBaoActivity.pag == 2) {
                                intent.putExtra("packState", "donepackage");
                            }
                            intent.putExtra("type", pupType);
                            intent.putExtra("keId", baoYiModle.customerid);
                            intent.putExtra("keCode", baoYiModle.customercode);
                            intent.putExtra("keName", baoYiModle.customername);
                            intent.putExtra("customerAddr", baoYiModle.customeraddr);
                            intent.putExtra("refcustomer", baoYiModle.refcustomer);//直发人
                            intent.putExtra("customerId", baoYiModle.customerid);
                            intent.putExtra("deliverName", baoYiModle.delivername);
                            intent.putExtra("deliveryId", baoYiModle.deliverid);
                            // Empty dates are filled with MyTimeUtils.getTime1() and stored in the
                            // fields, so later launches reuse the same value.
                            if (StringUtil.isEmpty(begin_Date)) {
                                begin_Date = MyTimeUtils.getTime1();
                            }
                            if (StringUtil.isEmpty(end_Date)) {
                                end_Date = MyTimeUtils.getTime1();
                            }
                            intent.putExtra("begin_Date", begin_Date);
                            intent.putExtra("end_Date", end_Date);
                            intent.putExtra("dynamicModles", dynamicModles);
                            intent.putExtra("map", (Serializable) map);
                            intent.putExtra("searchKey", searchKey);
                            intent.putExtra("spotId", spotId);
                            startActivityForResult(intent, 199);
                        }
                    });
                    break;
                // Order row: number, piece text such as 2 and 5 giving "2件,总数5", and time; orders
                // whose canPack is "0" are drawn in the grey color, the others in black.
                case 2:
                    final WeiDaBaoErModle baoErModle = (WeiDaBaoErModle) listObject.get(position);
                    viewHolder.tv_danHao.setText(baoErModle.docno);
                    viewHolder.tv_jianShu.setText(baoErModle.saleqty + "件,总数" + baoErModle.qtys);
                    viewHolder.tv_time.setText(baoErModle.datesstring);
                    if (StringUtil.isSame(baoErModle.canPack, "0")) {
                        viewHolder.img_gou.setVisibility(View.GONE);
                        viewHolder.tv_danHao.setTextColor(getResources().getColor(R.color.color_huise));
                        viewHolder.tv_jianShu.setTextColor(getResources().getColor(R.color.color_huise));
                        viewHolder.tv_time.setTextColor(getResources().getColor(R.color.color_huise));
                    } else {
                        viewHolder.img_gou.setVisibility(View.GONE);
                        viewHolder.tv_danHao.setTextColor(getResources().getColor(R.color.color_black));
                        viewHolder.tv_jianShu.setTextColor(getResources().getColor(R.color.color_black));
                        viewHolder.tv_time.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    /**
     * One holder class serves both layouts; each row kind sets only its own fields, and getView
     * reads only those fields for that kind.
     */
    class ViewHolder {
        TextView name;
        TextView isDaBao;
        TextView adress;
        TextView danInfo;
        TextView tv_type;
        LinearLayout lr_isDaBao;

        TextView tv_timehead;
        ImageView img_gou;
        TextView tv_danHao, tv_jianShu, tv_time;

    }

    /**
     * Saved filter controls and values, delivered together by request 3; map's entries name their
     * control through SaveSearchModel.pag, and every request builder reads dynamicModles whenever
     * map is non-null.
     */
    ArrayList<DynamicControlModle> dynamicModles;
    Map<Integer, SaveSearchModel> map;

    /**
     * Request 99 returns a scanned code as the new search key, 3 returns new filters, 199 returns
     * from the pack screen; each refreshes only while the tab is visible and only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == getActivity().RESULT_OK) {
            // Unlike the broadcast path, a scan result is not checked against searchKey_old, so
            // the same code scanned twice queries again.
            searchKey = data.getStringExtra("productId");
            if (isVisibleToUser) {
                if (!StringUtil.isEmpty(searchKey) && searchKey.length() > 2 && StringUtil.isSame(searchKey.substring(0, 2).toLowerCase(), "ss")) {//水业扫描
                    setScanSSDatas(searchKey);
                } else {
                    customeridTempSS = "";
                    onRefresh();
                }
            }
        } else if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {
            // Both halves of the filter pair are replaced together so the request builders see
            // controls that match the saved entries.
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
            if (isVisibleToUser) {
                customeridTempSS = "";
                onRefresh();
            }
        } else if (requestCode == 199 && resultCode == getActivity().RESULT_OK) {
            // Returning from the pack screen reloads page 1 without the scanned customer filter,
            // so packed orders leave the list.
            if (isVisibleToUser) {
                customeridTempSS = "";
                onRefresh();
            }
        }
    }


    /**
     * Customer id of the last scanned "ss" order; while non-empty, getDaBaoAllDatas filters by
     * this customer and its callback continues into setScanSSInto. It is cleared by intoPack, the
     * dialog's dismiss listener, failures and every non-scan refresh path.
     */
    String customeridTempSS;
    /**
     * Last search key that passed the gate in the broadcast receiver; a broadcast with the same
     * key while a request is pending does not query again.
     */
    private String searchKey_old = "";

    /**
     * 获取水业单据的客户信息
     */
    public void setScanSSDatas(String ssKeyWord) {
        // Asks PackageAction.GetCustomerBySSDocno for the customer of the scanned order, using the
        // same delivery type, tab packType and filters as the list query but no pager;
        // SetScanSSDatas keeps the scanned code for comparison.
        showLoadDialog();
        Paramats params = new Paramats("PackageAction.GetCustomerBySSDocno", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);//租户ID
        params.setParameter("chainid", mUser.chainid);//(int, optional): 子系统ID
        params.setParameter("userid", mUser.userid);//(int, optional): 用户ID
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("deliveryType", pupType);//liDeliver：物流托运 liSince 客户自提
        params.setParameter("searchKey", ssKeyWord);//searchKey (string, optional): 查询关键字
        params.setParameter("isAppDo", "1");//isAppDo (int, optional): 判定是不是手机端捞取数据，是的话“1”
        if (DaBaoActivity.pag == 0) {
            params.setParameter("packType", "nopack");//    packType (string, optional): 打包状态，未打包nopack，打包中inpack，已打包donepack
        } else if (DaBaoActivity.pag == 1) {
            params.setParameter("packType", "inpack");
        } else if (DaBaoActivity.pag == 2) {
            params.setParameter("packType", "donepack");
        }
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int j = 0; j < dynamicModles.size(); j++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//显示的内容 name为value
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);//value当前下拉框
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是从服务器上获取的建议框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).SuggestModel.getText(), entry.getValue().nameStr);
                            params.setParameter(dynamicModles.get(j).SuggestModel.getKey(), entry.getValue().keyStr);
                        }

                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//时间
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            begin_Date = entry.getValue().startimeStr;
                            end_Date = entry.getValue().endtimeStr;
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), begin_Date);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), end_Date);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//这是纯文本的搜索框
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//日期截取
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            params.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startJianQu);
                            params.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }
        }else {
            params.setParameter("begin_Date", MyTimeUtils.getTime1());//开始时间
            params.setParameter("end_Date", MyTimeUtils.getTime1());//结束时间
        }
        new ApiCaller2(new SetScanSSDatas(getActivity(), ssKeyWord)).entrace(
                Constant.getErpUrl(getActivity()), params, getActivity(), false);
    }

    /**
     * Order rows of the last scan reply, each read for its "docno" and "canpack" values; kept so
     * setScanSSInto can count blocked orders after the list refresh.
     */
    List<Map<String, Object>> dtss;

    /**
     * Handles the scan reply: records the customer and the customer's order rows, refuses when the
     * scanned order cannot be packed, otherwise refreshes the list filtered to that customer.
     */
    private class SetScanSSDatas extends DefaultHttpCallback {
        String ssKeyWord;

        public SetScanSSDatas(Context context, String ssKeyWord) {
            super(context);
            this.ssKeyWord = ssKeyWord;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (value != null) {
                // The customer id is stored before the canpack check, and that check clears it
                // again when the scanned order is refused.
                customeridTempSS = value.getDataFieldValue("customerid");
                dtss = value.getDataTableFieldValue("dt");

                for (int i = 0; dtss != null && i < dtss.size(); i++) {
                    // If the scanned order itself has canpack "0", the flow stops with a message
                    // and no refresh. customeridTempSS is cleared so a later refresh is not
                    // filtered by that customer.
                    if (StringUtil.isSame(ssKeyWord, dtss.get(i).get("docno").toString()) && StringUtil.isSame("0", dtss.get(i).get("canpack").toString())) {
                        customeridTempSS = "";
                        ToastUtil.showToast("此销售单不能进行打包了");
                        return;
                    }
                }
                // The refresh runs with customeridTempSS set, so GetDaBaoAllDatas will call
                // setScanSSInto once the customer's rows are loaded; when the reply does not
                // parse, no refresh starts.
                onRefresh();
            }
        }

        /**
         * On failure the scan flow is dropped and the tab reloads unfiltered, after showing the
         * server's Message or the generic server_error text.
         */
        @Override
        public void onResponseFailed(String e) {
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(e, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            customeridTempSS = "";
            onRefresh();
        }
    }

    /**
     * 扫描销售单后：只剩一张可打包的单据时直接按单打包，否则提示是否合并打包
     */
    public void setScanSSInto() {

        // Counts orders whose canpack is "0"; when exactly one order remains packable (k + 1
        // equals the row count) it packs per order at once, for example three rows with two
        // blocked give 2 + 1 = 3. With one blocked of three, 1 + 1 is not 3 and the merge question
        // is shown.
        int k = 0;
        for (int i = 0; dtss != null && i < dtss.size(); i++) {
            if (StringUtil.isSame(dtss.get(i).get("canpack").toString(),"0")) {
                k++;
            }
        }

        if (dtss != null) {
            if (k + 1 == dtss.size()) {
                // The list was just filtered to the scanned customer, so its first row is the
                // customer to pack; an empty list shows an error text instead.
                if (listObject == null || listObject.size() < 1) {
                    ToastUtil.showToast("数据出错");
                } else {
                    intoPack((WeiDaBaoYiModle)listObject.get(0), 2);
                }
                return;
            }
            // Several packable orders but no customer row loaded means the scan matched no
            // customer, so no dialog is shown.
            if (listObject.size() <= 0) {
                ToastUtil.showToast("此张销售单据没有查到任何客户信息!");
                return;
            }
        }

        // Without dtss both checks above are skipped and the dialog is shown directly; sucess
        // leads to intoPack with type 1, cancle to type 2, both with the first row of listObject.
        dialog = DialogUtil.getConfirmDialogCancleOnClick(getActivity(), "当前单据对应的客户有多张单据，是否合并打包？点击页面空白处取消", "合并打包", "按单打包", new DialogUtilsClickInterface() {
            @Override
            public void sucess() {
                // The dialog is closed before launching so the dismiss listener runs for this path
                // too.
                dialog.dismiss();
                if (listObject == null || listObject.size() < 1) {
                    ToastUtil.showToast("数据出错");
                } else {
                    intoPack((WeiDaBaoYiModle)listObject.get(0), 1);
                }
            }

            @Override
            public void cancle() {
                // Dismisses only while the dialog is still showing and the host activity is not
                // finishing.
                if (dialog != null && dialog.isShowing() && !getActivity().isFinishing()) {
                    dialog.dismiss();
                }


                if (listObject == null || listObject.size() < 1) {
                    ToastUtil.showToast("数据出错");
                } else {
                    intoPack((WeiDaBaoYiModle)listObject.get(0), 2);
                }
            }
        }, true);

        // Whenever the dialog closes, by a button or otherwise, the scanned customer and search
        // key are cleared so the next refresh lists the tab unfiltered.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                customeridTempSS = "";
                searchKey = "";
            }
        });
    }

    /**
     * @param model
     * @param type  1合并 2按单
     */
    public void intoPack(WeiDaBaoYiModle model, int type) {
        // Closes any open scan dialog and clears the scanned customer before launching, so
        // returning with request 199 reloads the unfiltered list.
        if (dialog != null && dialog.isShowing() && !getActivity().isFinishing()) {
            dialog.dismiss();
        }
        customeridTempSS = "";

        // Builds the same extras as the row's pack click, except that searchKey is sent empty and
        // the scanned code travels separately as searchKeyTempSS.
        Intent in = new Intent(getActivity(), DaBaoProceedUpdateActivity.class);
        if (DaBaoActivity.pag == 0) {
            in.putExtra("packState", "nopackage");
        } else if (DaBaoActivity.pag == 1) {
            in.putExtra("packState", "haspackage");
        } else if (DaBaoActivity.pag == 2) {
            in.putExtra("packState", "donepackage");
        }
        in.putExtra("type", pupType);
        in.putExtra("keId", model.customerid);
        in.putExtra("keCode", model.customercode);
        in.putExtra("keName", model.customername);
        in.putExtra("customerAddr", model.customeraddr);
        in.putExtra("refcustomer", model.refcustomer);//直发人
        in.putExtra("customerId", model.customerid);
        in.putExtra("deliverName", model.delivername);
        in.putExtra("deliveryId", model.deliverid);
        // Empty dates are filled with MyTimeUtils.getTime1() and kept in the fields, matching the
        // row click path.
        if (StringUtil.isEmpty(begin_Date)) {
            begin_Date = MyTimeUtils.getTime1();
        }
        if (StringUtil.isEmpty(end_Date)) {
            end_Date = MyTimeUtils.getTime1();
        }
        in.putExtra("begin_Date", begin_Date);
        in.putExtra("end_Date", end_Date);
        in.putExtra("dynamicModles", dynamicModles);
        in.putExtra("map", (Serializable) map);
        in.putExtra("searchKey", "");
        // Per-order packing passes the scanned code, for example "SS0001", while merged packing
        // passes an empty string so the pack screen is not limited to that order.
        in.putExtra("searchKeyTempSS", type == 1 ? "" : searchKey);
        in.putExtra("spotId", spotId);
        startActivityForResult(in, 199);
    }

}
