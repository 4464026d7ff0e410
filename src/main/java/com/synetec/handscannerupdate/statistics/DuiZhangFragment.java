/*
 * Shows a paged, pull-to-refresh list of account balances with a totals row above the data rows.
 * The list covers customer accounts when isGongOrKe is "1" and supplier accounts otherwise.
 * Requests start from visibility changes, pull refresh, load-more, a search broadcast or returned
 * filter settings. Each of these sets page and isRefLodPag, then calls getKeZhang or getGongZhang,
 * which send a report action for a page of 10 rows. The matching callback reads isRefLodPag to
 * decide whether the rows replace or extend keDuiZhangModles, then refreshes MyAdapter1 and the
 * list footer. Fields such as page, type, serachKey, map and isLoading carry state between these
 * entry points and the asynchronous callbacks, so they must be set before each request is sent.
 */
package com.synetec.handscannerupdate.statistics;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.KeDuiZhangModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 对账fragment
 */
public class DuiZhangFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * List whose refresh and load-more gestures call onRefresh and onLoadMore, and whose footer
     * state each callback sets through setResult.
     */
    XListView xListView;
    View view;
    Dialog loadDialog;
    /**
     * Filled from totalReceivable on the customer side and from payable on the supplier side, and
     * shown in the adapter's first row.
     */
    String totalReceivable;//应收/应付总额

    /**
     * Filter control definitions returned with request code 3; each control's name and type decide
     * which request parameters a saved value becomes. Set together with map and only read when map
     * is non-null.
     */
    ArrayList<DynamicControlModle> dynamicModles;
    /**
     * Saved filter values from the same result; null until the first filter result arrives, and
     * while null no filter parameters are sent.
     */
    Map<Integer, SaveSearchModel> map;


    /**
     * Set only by setUserVisibleHint when the activity's pag is 0 or 1, and checked by onVisible
     * together with view, so the call from onCreateView loads data only if the fragment was
     * already shown.
     */
    boolean isvisible = false;

    String isGongOrKe = "";//1客账，否则供账
    /**
     * Page index sent to the server, starting at 1; onLoadMore advances it before the request, and
     * a failed load-more steps it back.
     */
    int page = 1;
    int isRefLodPag = 1;//1刷新，2加载更多
    String type = "";//传给服务器的筛选类型
    ImageView img_top;
    /**
     * Last search key for which a request was started; the search receiver compares against it to
     * skip a duplicate request while isLoading is true.
     */
    String searchContent;

    MyAdapter1 mAdapter1;
    /**
     * Current search keyword, sent as searchKey on every request; each search broadcast replaces
     * it, and later refreshes and page loads keep using it.
     */
    String serachKey = "";
    /**
     * Rows shown below the totals row; replaced on a non-empty refresh, appended on load-more, and
     * cleared on an empty or failed refresh.
     */
    List<KeDuiZhangModle> keDuiZhangModles = new ArrayList<KeDuiZhangModle>();
    /**
     * View type ids for MyAdapter1: TYPE_1 is the totals row at position 0 and TYPE_2 is every
     * data row. Android requires them to lie within 0 to getViewTypeCount() - 1, which is why they
     * are 0 and 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Host activity that receives the header figures through setIndatas after a non-empty refresh;
     * stays null when the no-argument constructor is used.
     */
    KeDuiZhangActivity activity;

    public DuiZhangFragment() {
        super();
    }

    /**
     * isGongOrKe picks the side: "1" for customer accounts, any other value for supplier accounts.
     */
    public DuiZhangFragment(String isGongOrKe, KeDuiZhangActivity activity) {
        super();
        this.isGongOrKe = isGongOrKe;
        this.activity = activity;
    }

    /**
     * True from the moment the search receiver starts a request until a callback runs; only the
     * receiver sets it, but both callbacks clear it.
     */
    boolean isLoading = false;

    @Override
    public void onResume() {
        super.onResume();
        // Listens through lbm for the header search broadcast; onDestroy unregisters the receiver.
        IntentFilter intentFilter2 = new IntentFilter("jason.broadcast.head_Search");
        lbm.registerReceiver(broadcastReceiver, intentFilter2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    //头部搜索接受事件
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefLodPag = 1;
            page = 1;
            serachKey = intent.getStringExtra("search");//获取搜索关键字

            // Both branches follow the same rule. If a load is running for the same key, only the
            // loading dialog is shown again. Otherwise the key is recorded in searchContent,
            // isLoading is set and a new request is sent. Example: sending the key abc twice while
            // the first request is pending results in one request.
            if ("1".equals(isGongOrKe)) {
                if (isVisibleToUser) {
                    if (isLoading) {//正在加载,并且是同一搜索则不重复请求
                        if (serachKey.equals(searchContent)) {
                            showLoadDialog();
                        } else {
                            searchContent = serachKey;
                            isLoading = true;
                            getKeZhang(page, type);
                        }
                    } else {
                        searchContent = serachKey;
                        isLoading = true;
                        getKeZhang(page, type);
                    }
                }
            } else {
                if (isVisibleToUser) {
                    if (isLoading) {//正在加载
                        if (serachKey.equals(searchContent)) {
                            showLoadDialog();
                        } else {
                            isLoading = true;
                            searchContent = serachKey;
                            getGongZhang(page, type);
                        }
                    } else {
                        isLoading = true;
                        searchContent = serachKey;
                        getGongZhang(page, type);
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onVisible(0) here only sends a request when isvisible is already true, that is, when
        // setUserVisibleHint ran before the view existed.
        view = inflater.inflate(R.layout.frament_duizhang, container, false);
        initView();
        onVisible(0);
        return view;
    }

    public void initView() {
        img_top = (ImageView) view.findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        xListView = (XListView) view.findViewById(R.id.xlistView);
        xListView.setOnItemClickListener(this);
        // Pull refresh and load-more are both enabled; they reach onRefresh and onLoadMore through
        // the listener set below.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter1 = new MyAdapter1();
        xListView.setAdapter(mAdapter1);
    }

    /**
     * Restarts the list at page 1 in refresh mode for the selected tab. pag 0 clears the filter
     * type so every account is listed; any other value asks for outstanding balances, "arrears"
     * for customers and "unpaid" for suppliers. The chosen type is stored, so refresh, load-more
     * and searches keep it.
     */
    public void onVisible(int pag) {
        if (isvisible && view != null) {
            if ("1".equals(this.isGongOrKe)) {//客账
                if (pag == 0) {//所有应收
                    isRefLodPag = 1;
                    page = 1;
                    type = "";
                    getKeZhang(page, type);
                } else {//欠款
                    isRefLodPag = 1;
                    page = 1;
                    type = "arrears";
                    getKeZhang(page, type);
                }
            } else {//供账
                if (pag == 0) {//所有应付
                    isRefLodPag = 1;
                    page = 1;
                    type = "";
                    getGongZhang(page, type);
                } else {//应付欠款
                    isRefLodPag = 1;
                    page = 1;
                    type = "unpaid";
                    getGongZhang(page, type);
                }
            }
        }
    }

    boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (KeDuiZhangActivity.pag == 0) {
                isvisible = true;
                onVisible(0);
            } else if (KeDuiZhangActivity.pag == 1) {
                isvisible = true;
                onVisible(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions run one ahead of adapter positions. Position 1 is the totals row and is
        // ignored, and position p opens the detail of row p - 2. Example: position 3 opens
        // keDuiZhangModles index 1, which the adapter drew at its position 2.
        if (position != 1) {
            Intent intent = new Intent(getActivity(), DuiZhangInfoActivity.class);
            // The detail screen gets the side flag as pag, plus the customer id and name of the
            // clicked row.
            intent.putExtra("pag", isGongOrKe);
            intent.putExtra("keId", keDuiZhangModles.get(position - 2).getCustomerid());
            intent.putExtra("keName", keDuiZhangModles.get(position - 2).getName());
            startActivity(intent);
        }
    }

    /**
     * Pull refresh reloads page 1 with the current type, search key and filters, and the result
     * replaces the list.
     */
    @Override
    public void onRefresh() {
        isRefLodPag = 1;
        page = 1;
        if ("1".equals(isGongOrKe)) {
            getKeZhang(page, type);
        } else {
            getGongZhang(page, type);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page, and the callback appends its rows. Example: when page
        // 2 is the last one loaded, page becomes 3 before the request.
        isRefLodPag = 2;
        page = page + 1;
        if ("1".equals(isGongOrKe)) {
            getKeZhang(page, type);
        } else {
            getGongZhang(page, type);
        }
    }

    /**
     * 客户列表
     *
     * @param pag  页码
     * @param type 筛选类型
     */
    public void getKeZhang(int pag, String type) {
        // Shows the loading dialog before sending; each callback path dismisses it again.
        showLoadDialog();
        // Builds the customer bill request from the user's tenant, chain, id and token, plus the
        // search key and filter type; the pag argument becomes the page index further down.
        Paramats paramats = new Paramats("ReportsAction.GetAllCustomerBill", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("searchKey", serachKey);
        paramats.setParameter("type", type);

        // For every saved entry, each control whose name equals the entry's pag adds parameters
        // chosen by its type, read through MyStringUtil.SubZero. Types 0, 1 and 2 map the name to
        // nameStr. Type 3 maps the suggest text key to nameStr and the suggest key to keyStr.
        // Types 4 and 5 send a begin_ and end_ pair. Example: a type 4 control named date adds
        // begin_date and end_date. Other types add nothing.
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//table
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//combox
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//suggestBox
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//yueJian

                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }

                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//time
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//TimeJian
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }

        Pager pag1 = new Pager();
        pag1.PageIndex = pag;
        // Fixed page size of 10 rows; load-more simply asks for the next index at this size.
        pag1.PageSize = 10;
        paramats.Pager = pag1;
        // The response arrives later in GetKeZhang, which reads isRefLodPag and the list as they
        // are at that moment, not as they were when this call was made.
        ApiCaller2 caller = new ApiCaller2(new GetKeZhang(getActivity()));
        caller.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    /**
     * Holder cached in each row view's tag. Totals rows fill allMoney and allMoneyName, data rows
     * fill name and nameMoney, and the other pair stays null.
     */
    class ViewHolder {
        TextView name;
        TextView nameMoney;
        TextView allMoney;
        TextView allMoneyName;
    }

    /**
     * Adapter with one totals row at position 0 followed by the data rows, so a data row's index
     * is its position - 1.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_1;
            } else {
                return TYPE_2;
            }
        }

        @Override
        public int getCount() {
            // One extra row for the totals, which is shown even when the list is empty. Example: 3
            // rows give a count of 4.
            return keDuiZhangModles.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Neither item nor id is used; onItemClick reads keDuiZhangModles directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);//得到item的类型

            ViewHolder holder = null;
            // A recycled view always has the same view type, because getViewTypeCount and
            // getItemViewType keep the types apart, so its tag holds the matching holder.
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_duizhanghead, null);
                        holder.allMoney = (TextView) convertView.findViewById(R.id.allMoney);
                        holder.allMoneyName = (TextView) convertView.findViewById(R.id.allMoneyName);
                        convertView.setTag(holder);
                        break;
                    case TYPE_2:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_duizhang, null);
                        holder.name = (TextView) convertView.findViewById(R.id.name);
                        holder.nameMoney = (TextView) convertView.findViewById(R.id.nameMoney);
                        convertView.setTag(holder);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_1:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case TYPE_2:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case TYPE_1:
                    // The label follows the side, while the amount is whatever the last successful
                    // refresh stored in totalReceivable.
                    if ("1".equals(isGongOrKe)) {
                        holder.allMoneyName.setText("应收总额：");
                    } else {
                        holder.allMoneyName.setText("应付总额：");
                    }
                    holder.allMoney.setText(totalReceivable);
                    break;
                case TYPE_2:
                    holder.name.setText(keDuiZhangModles.get(position - 1).getName());
                    holder.nameMoney.setText(keDuiZhangModles.get(position - 1).getBalanceamt());
                    break;
            }
            // The back-to-top button appears when a row at position 10 or later is drawn and hides
            // again when an earlier row is drawn; clicking it scrolls up in onClick.
            if (position >= 10) {
                img_top.setVisibility(View.VISIBLE);
            } else {
                img_top.setVisibility(View.GONE);
            }
            return convertView;
        }
    }


    /**
     * Handles customer bill responses. isRefLodPag decides between refresh handling, which
     * replaces the rows and header figures, and load-more handling, which appends rows.
     */
    private class GetKeZhang extends DefaultHttpCallback {

        public GetKeZhang(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // Clearing isLoading here lets the search receiver send the next request, even for the
            // same key.
            dismissLoadDialog();
            isLoading = false;
            ReturnValue value = MyGsonUtils.parseJSON(json, ReturnValue.class);
            if (isRefLodPag == 1) {//刷新

                // Header totals are read only on refresh; a load-more leaves the previous total in
                // place.
                totalReceivable = value.getDataFieldValue("totalReceivable");//金额
                List<KeDuiZhangModle> questions = value.getPersons("table", KeDuiZhangModle.class);
                if (questions != null) {
                    if (questions.size() != 0) {
                        keDuiZhangModles.clear();
                        keDuiZhangModles.addAll(questions);
                        mAdapter1.notifyDataSetChanged();
                        xListView.stopRefresh();
                        // On refresh the footer gets the number of rows received, or -1 when none
                        // came back; load-more passes -2 for an empty page.
                        xListView.setResult(questions.size());
                        xListView.stopLoadMore();
                        // Passes side 1 with the customer count and arrears total to the host
                        // activity; only a non-empty refresh updates these figures.
                        activity.setIndatas(1, value.getDataFieldValue("totalCustomer"), value.getDataFieldValue("totalArrears"));
                    } else {
                        keDuiZhangModles.clear();
                        xListView.stopRefresh();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                    }
                } else {
                    keDuiZhangModles.clear();
                    xListView.stopRefresh();
                    xListView.setResult(-1);
                    xListView.stopLoadMore();
                    mAdapter1.notifyDataSetChanged();
                }
            } else if (isRefLodPag == 2) {//加载

                // A null or empty page ends loading without touching the rows, and page stays at
                // the requested index.
                if (value.getPersons("table", KeDuiZhangModle.class) == null || value.getPersons("table", KeDuiZhangModle.class).size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    keDuiZhangModles.addAll(value.getPersons("table", KeDuiZhangModle.class));
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(value.getPersons("table", KeDuiZhangModle.class).size());
                    xListView.stopLoadMore();
                }
            }

        }

        @Override
        public void onResponseFailed(String json) {
            // Parses the failure body so that any server message can be shown to the user.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // A failed refresh clears the list; a failed load-more keeps the rows already shown
            // and steps the page back so the same page is requested again.
            if (isRefLodPag == 2) {
                page = page - 1;
            } else {
                keDuiZhangModles.clear();
            }
            xListView.stopRefresh();
            xListView.setResult(-1);
            xListView.stopLoadMore();
            mAdapter1.notifyDataSetChanged();
            // A missing or empty message falls back to the generic server error text.
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }
            dismissLoadDialog();
            isLoading = false;
        }
    };

    /**
     * 供账列表
     *
     * @param pag  页码
     * @param type 筛选类型
     */
    public void getGongZhang(int pag, String type) {
        // Same request as getKeZhang but with the supplier bill action; the filters, paging and
        // search key are added the same way.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.GetSupplierBill", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("searchKey", serachKey);
        paramats.setParameter("type", type);

        // Same filter mapping as in getKeZhang, keyed by control name and control type.
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//table
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//combox
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//suggestBox
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//yueJian

                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }

                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//time
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//TimeJian
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }

        Pager pag1 = new Pager();
        pag1.PageIndex = pag;
        pag1.PageSize = 10;
        paramats.Pager = pag1;
        ApiCaller2 caller = new ApiCaller2(new GetGongZhang(getActivity()));
        caller.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    /**
     * Supplier counterpart of GetKeZhang. It differs in the payable total, the supplier header
     * figures and how the error toast is chosen.
     */
    private class GetGongZhang extends DefaultHttpCallback {

        public GetGongZhang(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue value = MyGsonUtils.parseJSON(json, ReturnValue.class);
            if (isRefLodPag == 1) {//刷新
                // Any exception while handling a refresh response is caught and ignored, so the
                // remaining steps of that refresh are skipped.
                try {
                    totalReceivable = value.getDataFieldValue("payable");//金额
                    List<KeDuiZhangModle> questions = value.getPersons("table", KeDuiZhangModle.class);
                    if (questions != null) {
                        if (questions.size() != 0) {
                            keDuiZhangModles.clear();
                            keDuiZhangModles.addAll(questions);
                            mAdapter1.notifyDataSetChanged();
                            xListView.stopRefresh();
                            xListView.setResult(questions.size());
                            xListView.stopLoadMore();
                            // Passes side 2 with totalSupplier and recordCount to the host
                            // activity.
                            activity.setIndatas(2, value.getDataFieldValue("totalSupplier"), value.getDataFieldValue("recordCount"));
                        } else {
                            keDuiZhangModles.clear();
                            xListView.stopRefresh();
                            xListView.setResult(-1);
                            xListView.stopLoadMore();
                            mAdapter1.notifyDataSetChanged();
                        }
                    } else {
                        keDuiZhangModles.clear();
                        xListView.stopRefresh();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            } else if (isRefLodPag == 2) {//加载
                if (value.getPersons("table", KeDuiZhangModle.class) == null || value.getPersons("table", KeDuiZhangModle.class).size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    keDuiZhangModles.addAll(value.getPersons("table", KeDuiZhangModle.class));
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(value.getPersons("table", KeDuiZhangModle.class).size());
                    xListView.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (isRefLodPag == 2) {
                page = page - 1;
            } else {
                keDuiZhangModles.clear();
            }
            xListView.stopRefresh();
            xListView.setResult(-1);
            xListView.stopLoadMore();
            mAdapter1.notifyDataSetChanged();
            // Unlike the customer callback, any non-null result shows its Message, even an empty
            // one.
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }
            dismissLoadDialog();
            isLoading = false;
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 with RESULT_OK carries the filter screen's result.
        if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {
            // Both filter fields are replaced together from the result extras; the current type
            // and search key stay as they are.
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
            // A filter change restarts from page 1 in refresh mode, so the results replace the list.
            isRefLodPag = 1;
            page = 1;
            // While the fragment is not visible, the new filters are only stored, and the next
            // request uses them.
            if ("1".equals(isGongOrKe)) {//客账
                if (isVisibleToUser) {
                    getKeZhang(page, type);
                }
            } else {//供账
                if (isVisibleToUser) {
                    getGongZhang(page, type);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Scrolls the list back to position 0.
        if (v.getId() == R.id.img_top) {
            xListView.setSelection(0);
        }
    }
}
