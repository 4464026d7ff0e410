/*
 * Shows a paged list of statement bills for either customers or suppliers, chosen by isGongOrKe,
 * inside DuiZhangInfoActivity. Loads start from several places: a tab becoming visible, pull
 * refresh or load more, a local broadcast with new dates or search text, and filter results
 * returned to onActivityResult. Each one calls getKeZhangInfo or getGongZhangInfo. Those methods
 * build the request from shared fields (page, type, dates, search text, dynamic filters) and hand
 * the reply to GetKeZhang or GetGongZhangInfo. The callbacks use isRefLodPag to replace or append
 * rows in keZhangInfoModles and recompute the summary totals, and MyAdapter1 draws a summary row
 * followed by one row per bill. Callers set page and isRefLodPag before each request, because the
 * callbacks read them only when the reply arrives.
 */
package com.synetec.handscannerupdate.statistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.MarkInfoActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.KeDuiZhangInfoModle;
import com.synetec.handscannerupdate.warehouse.ProduceReturnStorageActivity;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own row-click, pull-refresh/load-more and back-to-top click listener, so all list
 * interaction is handled by the methods of this class.
 */
public class DuiZhangInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {
    XListView xListView;
    DuiZhangInfoActivity activity;
    MyAdapter1 mAdapter1;
    ImageView img_top;
    /**
     * Set true by setUserVisibleHint when the page is shown and never reset here. onVisible loads
     * only when it is true and the view exists, so a page that has never been shown sends no
     * request from onCreateView.
     */
    boolean isvisible = false;
    Dialog loadDialog;
    /**
     * "1" selects the customer request, callback, labels and detail routes. Every other value,
     * including the empty default, takes the supplier path, except in onItemClick, which routes
     * only "1" and "2".
     */
    String isGongOrKe = "";
    /**
     * Sent as customerId or supplierId on every request. A type 3 dynamic filter overwrites it,
     * and since it is a field, the new id stays for all later requests.
     */
    String keId = "";
    /**
     * Sent as searchKey on every request. searchContent keeps the text of the last broadcast
     * search that started a request, so a repeat of the same text while isLoading is set only
     * shows the dialog again.
     */
    String serachKey = "";
    String searchContent;
    /**
     * One-based page number sent as PageIndex. onLoadMore advances it and a failed load more steps
     * it back, so page 3 goes to 4 and a failure returns it to 3.
     */
    int page = 1;
    /**
     * Read by the callbacks when the reply arrives, not when the request is sent, so every request
     * path sets it just before calling the request method.
     */
    int isRefLodPag = 1; // 1刷新 2加载
    /**
     * Sent as the type parameter. onVisible sets it from the tab position, and refresh, load more,
     * broadcasts and filter results reuse it unchanged.
     */
    String type = "";
    String beginDate = "";
    String endDate = "";
    /**
     * Filled together with map in onActivityResult. Whenever map is non-null the request builders
     * walk this list, and a control's type decides which parameters a matching map entry produces.
     */
    ArrayList<DynamicControlModle> dynamicModles;
    Map<Integer, SaveSearchModel> map;

    /**
     * Stores the mode, the preset customer or supplier id and the date range. onAttach sets the
     * activity reference again from the host.
     */
    public DuiZhangInfoFragment(String isGongOrKe, String keId, String beginDate, String endDate, DuiZhangInfoActivity activity) {
        this.isGongOrKe = isGongOrKe;
        this.keId = keId;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.activity = activity;
    }

    View view;
    String title_yingShou = "";
    String title_shiShou = "";
    String title_yuEr = "";

    /**
     * Leaves isGongOrKe empty and activity null until onAttach, so a fragment built this way takes
     * the supplier path.
     */
    public DuiZhangInfoFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity reference is needed for detail intents and for setIndatas in the success
        // callbacks, so it is taken only from a DuiZhangInfoActivity host.
        if (activity instanceof DuiZhangInfoActivity) {
            this.activity = (DuiZhangInfoActivity) activity;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver for "jason.broadcast.Time" on the first resume only. The flag is
        // never cleared, so later resumes skip registration, and onDestroy unregisters it.
        if (!isReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("jason.broadcast.Time");
            lbm.registerReceiver(broadcastReceiver, intentFilter);
            isReceiverRegistered = true;
        }
    }

    boolean isReceiverRegistered = false;

    /**
     * A "pag" of "1" carries a new date range and a "pag" of "2" carries new search text. Both
     * restart at page 1 as a refresh. Only a visible page sends a request; a hidden page just
     * keeps the new values for its next load.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pag = intent.getStringExtra("pag");
            if ("1".equals(pag)) {
                // 刷新
                beginDate = intent.getStringExtra("timeStart");
                endDate = intent.getStringExtra("timeEnd");
                isRefLodPag = 1;
                page = 1;
                if(isVisibleToUser){
                    if ("1".equals(isGongOrKe)) {
                        getKeZhangInfo(page, type);
                    } else {
                        getGongZhangInfo(page, type);
                    }
                }

            } else if ("2".equals(pag)) {
                // 头部筛选
                isRefLodPag = 1;
                page = 1;
                serachKey = intent.getStringExtra("search");
                if ("1".equals(isGongOrKe)) {
                    if(isVisibleToUser){
                        // If a request started by the same search text is still pending, no second
                        // request is sent and the dialog is shown again instead. Otherwise the
                        // text is recorded, isLoading is set and the first page is requested.
                        if (isLoading && serachKey.equals(searchContent)) {

                            showLoadDialog();

                        } else {
                            searchContent = serachKey;
                            isLoading = true;
                            getKeZhangInfo(page, type);

                        }
                    }

                } else {
                    if(isVisibleToUser){
                        if (isLoading && serachKey.equals(searchContent)) {

                            showLoadDialog();

                        } else {
                            searchContent = serachKey;
                            isLoading = true;
                            getGongZhangInfo(page, type);

                        }

                    }

                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the same lbm used in onResume, pairing with the single registration
        // made there.
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView has to run before onVisible, because the request's callbacks use xListView and
        // mAdapter1. onVisible(0) loads only if setUserVisibleHint already marked the page
        // visible, and then it always uses tab position 0.
        view = inflater.inflate(R.layout.frament_u_duizhanginfo, container, false);

        initView();
        onVisible(0);
        return view;
    }

    public void initView() {
        img_top = (ImageView) view.findViewById(R.id.img_top);
        // 设置顶部按钮点击事件监听
        img_top.setOnClickListener(this);

        xListView = (XListView) view.findViewById(R.id.xlistView);
        // The fragment handles row clicks, pull to refresh and load more itself. The adapter reads
        // keZhangInfoModles directly, so every change to that list must be followed by
        // notifyDataSetChanged.
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter1 = new MyAdapter1();
        xListView.setAdapter(mAdapter1);

    }

    /**
     * Maps the tab position to the type filter and reloads page 1 as a refresh. In customer mode,
     * 0 gives "", 1 gives "arrears" and any other value gives "receivables". In supplier mode, 0
     * gives "", 1 gives "payable" and any other value gives "payment".
     */
    public void onVisible(int postion) {
        if (isvisible && view != null) {
            if ("1".equals(isGongOrKe)) {
                if (postion == 0) {
                    type = "";
                    isRefLodPag = 1;
                    page = 1;
                    getKeZhangInfo(page, type);
                } else if (postion == 1) {
                    type = "arrears";
                    isRefLodPag = 1;
                    page = 1;
                    getKeZhangInfo(page, type);
                } else {

                    type = "receivables";
                    isRefLodPag = 1;
                    page = 1;
                    getKeZhangInfo(page, type);

                }

            } else {
                if (postion == 0) {
                    type = "";
                    isRefLodPag = 1;
                    page = 1;
                    getGongZhangInfo(page, type);
                } else if (postion == 1) {
                    type = "payable";
                    isRefLodPag = 1;
                    page = 1;
                    getGongZhangInfo(page, type);
                } else {
                    type = "payment";
                    isRefLodPag = 1;
                    page = 1;
                    getGongZhangInfo(page, type);
                }

            }
        }

    }

    /**
     * Last value passed to setUserVisibleHint. Broadcasts and filter results send a request only
     * while it is true.
     */
    boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUsers) {
        super.setUserVisibleHint(isVisibleToUsers);
        isVisibleToUser = isVisibleToUsers;
        if (isVisibleToUser) {
            if (DuiZhangInfoActivity.pag == 0) {
                isvisible = true;
                onVisible(0);
            } else if (DuiZhangInfoActivity.pag == 1) {
                isvisible = true;
                onVisible(1);

            } else {
                isvisible = true;
                onVisible(2);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (pos == 1) {
            return;
        }
        KeDuiZhangInfoModle modle = keZhangInfoModles.get(pos - 2);
        // 跳转详情页
        Intent intent = null;
        String ordertype = modle.getOrdertype();
        // Customer routes: AR, AI, AG and AP open ReconciliationDocnoInfoActivity with tag 2, 3, 4
        // and 1; ST and SS open MarkInfoActivity with pag "2" and "1"; WX opens
        // RepairOrderActivity. Each route passes refbillid as the id extra its screen reads.
        if (StringUtil.isSame(isGongOrKe, "1")) {
            switch (ordertype) {
                case "AR":
                    intent = new Intent(activity, ReconciliationDocnoInfoActivity.class);
                    intent.putExtra("tag", 2);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("creatername", modle.getCreatername());
                    break;
                case "AI":
                    intent = new Intent(activity, ReconciliationDocnoInfoActivity.class);
                    intent.putExtra("tag", 3);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("creatername", modle.getCreatername());
                    break;
                case "AG":
                    intent = new Intent(activity, ReconciliationDocnoInfoActivity.class);
                    intent.putExtra("tag", 4);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("creatername", modle.getCreatername());
                    break;
                case "AP":
                    intent = new Intent(activity, ReconciliationDocnoInfoActivity.class);
                    intent.putExtra("tag", 1);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("creatername", modle.getCreatername());

                    break;
                case "ST":
                    intent = new Intent(activity, MarkInfoActivity.class);
                    intent.putExtra("pag", "2");
                    intent.putExtra("danId", modle.getRefbillid());
                    break;
                case "SS":
                    intent = new Intent(activity, MarkInfoActivity.class);
                    intent.putExtra("pag", "1");
                    intent.putExtra("docState", "1");
                    intent.putExtra("danId", modle.getRefbillid());
                    intent.putExtra("danHao", modle.getBillcode());
                    break;
                case "WX":
                    intent = new Intent(activity, RepairOrderActivity.class);
                    intent.putExtra("repairid", modle.getRefbillid());
                    break;
            }
        } else if (StringUtil.isSame(isGongOrKe, "2")) {
            switch (ordertype) {
                case "AT":
                    intent = new Intent(activity, ReconciliationDocnoInfoActivity.class);
                    intent.putExtra("tag", 5);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("creatername", modle.getCreatername());
                    break;
                case "AA":
                    intent = new Intent(activity, ReconciliationDocnoInfoActivity.class);
                    intent.putExtra("tag", 6);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("creatername", modle.getCreatername());
                    break;
                case "AM":
                    intent = new Intent(activity, ReconciliationDocnoInfoActivity.class);
                    intent.putExtra("tag", 7);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("creatername", modle.getCreatername());
                    break;
                case "PP":
                    intent = new Intent(activity, ProduceReturnStorageActivity.class);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("pagetype", 2);
                    break;
                case "PT":
                    intent = new Intent(activity, ProduceReturnStorageActivity.class);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("pagetype", 1);
                    break;
                case "DS":
                    intent = new Intent(activity, ProduceReturnStorageActivity.class);
                    intent.putExtra("mid", modle.getRefbillid());
                    intent.putExtra("pagetype", 3);
                    break;
            }

        }

        // An ordertype with no case leaves intent null, and so does a mode other than "1" or "2";
        // then the tap does nothing.
        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * View type ids must lie between 0 and getViewTypeCount() - 1, so these two are 0 and 1 to
     * match the count of 2.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    /**
     * Row 0 is the summary row built from the title_ totals, and row pos (pos of 1 or more) shows
     * keZhangInfoModles.get(pos - 1). With three bills, getCount is 4 and rows 1 to 3 show list
     * entries 0 to 2.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row keeps the summary visible even when the list is empty, so an empty
            // result still shows its zero totals.
            return keZhangInfoModles.size() + 1;
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {

            int type = getItemViewType(pos);
            // Because two view types are reported, a recycled view always has the same type as
            // pos, so its tag is a ViewHolder filled for that same layout.
            ViewHolder holder = null;
            if (view == null) {
                switch (type) {
                    case TYPE_1:
                        holder = new ViewHolder();
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_duizhanginfohead, null);
                        holder.tv_yingAllMoney = (TextView) view.findViewById(R.id.tv_yingAllMoney);
                        holder.yingAllMoney = (TextView) view.findViewById(R.id.yingAllMoney);
                        holder.tv_shijiAllMoney = (TextView) view.findViewById(R.id.tv_shijiAllMoney);
                        holder.shijiAllMoney = (TextView) view.findViewById(R.id.shijiAllMoney);
                        holder.tv_yingshouAllMoney = (TextView) view.findViewById(R.id.tv_yingshouAllMoney);
                        holder.yingshouAllMoney = (TextView) view.findViewById(R.id.yingshouAllMoney);
                        view.setTag(holder);
                        break;
                    case TYPE_2:
                        holder = new ViewHolder();
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_duizhanginfo, null);
                        holder.danName = (TextView) view.findViewById(R.id.danName);
                        holder.danHao = (TextView) view.findViewById(R.id.danHao);
                        holder.time = (TextView) view.findViewById(R.id.time);
                        holder.xianjin = (TextView) view.findViewById(R.id.xianjin);
                        holder.guanliyuan = (TextView) view.findViewById(R.id.guanliyuan);
                        holder.zonger = (TextView) view.findViewById(R.id.zonger);
                        holder.yishou = (TextView) view.findViewById(R.id.yishou);
                        holder.yingshou = (TextView) view.findViewById(R.id.yingshou);
                        holder.danName1 = (TextView) view.findViewById(R.id.danName1);
                        holder.xianjin1 = (TextView) view.findViewById(R.id.xianjin1);
                        holder.guanliyuan1 = (TextView) view.findViewById(R.id.guanliyuan1);

                        view.setTag(holder);
                        break;

                }

            } else {

                switch (type) {
                    case TYPE_1:
                        holder = (ViewHolder) view.getTag();
                        break;
                    case TYPE_2:
                        holder = (ViewHolder) view.getTag();
                        break;

                }
            }
            switch (type) {
                case TYPE_1:

                    // Customer mode labels the three totals receivable, received and receivable
                    // balance. Supplier mode labels them payable, paid and payable balance. The
                    // values are the strings the success callbacks set on refresh.
                    if ("1".equals(isGongOrKe)) {
                        holder.tv_yingAllMoney.setText("应收：");
                        holder.tv_shijiAllMoney.setText("实收：");
                        holder.tv_yingshouAllMoney.setText("应收余额：");
                        holder.yingAllMoney.setText(StringUtil.exactValue(title_yingShou));
                        holder.shijiAllMoney.setText(StringUtil.exactValue(title_shiShou));
                        holder.yingshouAllMoney.setText(StringUtil.exactValue(title_yuEr));

                    } else {
                        holder.tv_yingAllMoney.setText("应付:");
                        holder.tv_shijiAllMoney.setText("实付:");
                        holder.tv_yingshouAllMoney.setText("应付余额:");
                        holder.yingAllMoney.setText(StringUtil.exactValue(title_yingShou));
                        holder.shijiAllMoney.setText(StringUtil.exactValue(title_shiShou));
                        holder.yingshouAllMoney.setText(StringUtil.exactValue(title_yuEr));
                    }
                    break;
                case TYPE_2:
                    // Customer and supplier rows use different TextViews for name, payment method
                    // and creator. Each bind sets all six visibilities, so a recycled row never
                    // keeps a state left by an earlier bind.
                    if ("1".equals(isGongOrKe)) {
                        holder.danName1.setVisibility(View.GONE);
                        holder.xianjin1.setVisibility(View.GONE);
                        holder.guanliyuan1.setVisibility(View.GONE);
                        holder.danName.setVisibility(View.VISIBLE);
                        holder.xianjin.setVisibility(View.VISIBLE);
                        holder.guanliyuan.setVisibility(View.VISIBLE);
                        holder.danName.setText(keZhangInfoModles.get(pos - 1).getName());


                        holder.danHao.setText(keZhangInfoModles.get(pos - 1).getBillcode());
                        holder.time.setText(keZhangInfoModles.get(pos - 1).getDates());
                        holder.xianjin.setText(keZhangInfoModles.get(pos - 1).getPaymentname());
                        holder.guanliyuan.setText(keZhangInfoModles.get(pos - 1).getCreatername());
                        // On tab index 2 only the total is shown. On other tabs the paid amount is
                        // also shown, along with the balance from MyDoubleUtils.subKeep of amt and
                        // paidamt; the balance is formatted into a string resource and parsed as
                        // HTML.
                        if (DuiZhangInfoActivity.pag == 2) {
                            holder.zonger.setText("总额：" + StringUtil.exactValue(keZhangInfoModles.get(pos - 1).getAmt()));
                            holder.yishou.setVisibility(View.GONE);
                            holder.yingshou.setVisibility(View.GONE);
                        } else {
                            holder.zonger.setText("总额：" + StringUtil.exactValue(keZhangInfoModles.get(pos - 1).getAmt()));
                            holder.yishou.setText("已收：" + StringUtil.exactValue(keZhangInfoModles.get(pos - 1).getPaidamt()));
                            String price = MyDoubleUtils.subKeep(keZhangInfoModles.get(pos - 1).getAmt(), keZhangInfoModles.get(pos - 1).getPaidamt());
                            holder.yingshou.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_balance_of_account_collect), StringUtil.exactValue(price))));
                            holder.yishou.setVisibility(View.VISIBLE);
                            holder.yingshou.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.danName1.setVisibility(View.VISIBLE);
                        holder.xianjin1.setVisibility(View.VISIBLE);
                        holder.guanliyuan1.setVisibility(View.VISIBLE);
                        holder.danName.setVisibility(View.GONE);
                        holder.xianjin.setVisibility(View.GONE);
                        holder.guanliyuan.setVisibility(View.GONE);
                        holder.danName1.setText(keZhangInfoModles.get(pos - 1).getName());
                        holder.danHao.setText(keZhangInfoModles.get(pos - 1).getBillcode());
                        holder.time.setText(keZhangInfoModles.get(pos - 1).getDates());
                        holder.xianjin1.setText(keZhangInfoModles.get(pos - 1).getPaymentname());
                        holder.guanliyuan1.setText(keZhangInfoModles.get(pos - 1).getCreatername());

                        // Same split as the customer row: tab index 2 shows only the total, and
                        // other tabs add the paid amount and the balance formatted through the
                        // payable string resource.
                        if (DuiZhangInfoActivity.pag == 2) {
                            holder.zonger.setText("总额：" + StringUtil.exactValue(keZhangInfoModles.get(pos - 1).getAmt()));
                            holder.yishou.setVisibility(View.GONE);
                            holder.yingshou.setVisibility(View.GONE);
                        } else {
                            holder.zonger.setText("总额：" + StringUtil.exactValue(keZhangInfoModles.get(pos - 1).getAmt()));
                            holder.yishou.setText("已付：" + StringUtil.exactValue(keZhangInfoModles.get(pos - 1).getPaidamt()));
                            String price = MyDoubleUtils.subKeep(keZhangInfoModles.get(pos - 1).getAmt(), keZhangInfoModles.get(pos - 1).getPaidamt());
                            holder.yingshou.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_balance_of_account_pay), StringUtil.exactValue(price))));
                            holder.yishou.setVisibility(View.VISIBLE);
                            holder.yingshou.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }


            // Tracks the most recently bound position. Binding position 10 or later shows the
            // back-to-top button, and binding a lower position hides it again, as happens when
            // scrolling back to the top.
            if (pos >= 10) {
                img_top.setVisibility(View.VISIBLE);
            } else {
                img_top.setVisibility(View.GONE);
            }


            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the summary row; every later position is a bill row.
            if (position == 0) {
                return TYPE_1;
            } else {
                return TYPE_2;
            }
        }

    }

    /**
     * Caches the TextViews of both row layouts. A summary holder fills only the label and amount
     * fields and a bill holder only the bill fields, so a holder is only valid for its own row
     * type.
     */
    class ViewHolder {
        TextView danName1;
        TextView xianjin1;
        TextView guanliyuan1;
        TextView tv_shijiAllMoney;
        TextView shijiAllMoney;
        TextView tv_yingAllMoney;
        TextView yingAllMoney;
        TextView tv_yingshouAllMoney;
        TextView yingshouAllMoney;

        TextView danName;
        TextView danHao;
        TextView time;
        TextView xianjin;
        TextView guanliyuan;
        TextView zonger;
        TextView yishou;
        TextView yingshou;
        View view1;
        View view2;
        LinearLayout linear01;
        LinearLayout lr_allEnd;
    }

    /**
     * Set true only by the broadcast search path and cleared by every reply of either request,
     * success or failure.
     */
    boolean isLoading = false;

    @Override
    public void onRefresh() {
        if ("1".equals(isGongOrKe)) {
            page = 1;
            isRefLodPag = 1;
            getKeZhangInfo(page, type);
        } else {
            page = 1;
            isRefLodPag = 1;
            getGongZhangInfo(page, type);
        }

    }

    @Override
    public void onLoadMore() {
        if ("1".equals(isGongOrKe)) {
            page = page + 1;
            isRefLodPag = 2;
            getKeZhangInfo(page, type);
        } else {

            page = page + 1;
            isRefLodPag = 2;
            getGongZhangInfo(page, type);
        }
    }

    /**
     * Backing list for both modes. Refresh replies replace its contents and load-more replies
     * append to it; the adapter and onItemClick index into it directly.
     */
    List<KeDuiZhangInfoModle> keZhangInfoModles = new ArrayList<>();

    // 获取客户对账列表
    public void getKeZhangInfo(int bianHao, String tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.GetCustomerBillDetails", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("searchKey", serachKey);
        paramats.setParameter("type", tag);
        paramats.setParameter("beginDate", beginDate);
        paramats.setParameter("endDate", endDate);
        // Each saved filter entry is matched against every dynamic control whose name equals the
        // entry's pag, and the control type, after MyStringUtil.SubZero, decides what is sent.
        // Types 0, 1 and 2 send nameStr under the control name, type 3 replaces keId with keyStr,
        // and types 4 and 5 send a begin_ and end_ pair.
        if (map != null) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, SaveSearchModel> entry = (Map.Entry<Integer, SaveSearchModel>) iterator.next();
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);

                        }


                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);

                        }

                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            keId = entry.getValue().keyStr;
                        }

                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // For a type 4 control named billdate, this sends begin_billdate and
                            // end_billdate from the entry's start and end time strings. Type 5
                            // uses the same names with startJianQu and endJianQu.
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);

                        }

                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);

                        }

                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);

                        }

                    }
                }
            }
        }
        // Set after the filter loop, so an id chosen by a type 3 filter is the one sent.
        paramats.setParameter("customerId", keId);
        Pager pager = new Pager();
        pager.PageIndex = bianHao;
        // Ten rows per page. A full first page plus the summary row gives the list 11 rows, enough
        // to reach position 10 and show the back-to-top button.
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetKeZhang(getActivity())).entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    private class GetKeZhang extends DefaultHttpCallback {

        public GetKeZhang(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue person = MyGsonUtils.parseJSON(response, ReturnValue.class);
            if (isRefLodPag == 1) {
                // The first row of dtTotal gives tlamt and paidamt, and the balance is their
                // difference as a double string: "1200.5" and "200" give "1000.5". An empty table
                // sets all three totals to "0.0", a non-numeric amount sets only the balance to
                // "0.0", and a null table keeps the previous totals.
                List<Map<String, Object>> data = person.getDataTableFieldValue("dtTotal");
                if (data != null) {
                    if (data.size() == 0) {
                        title_yingShou = "0.0";
                        title_shiShou = "0.0";
                        title_yuEr = "0.0";
                    } else {
                        title_yingShou = data.get(0).get("tlamt").toString();
                        title_shiShou = data.get(0).get("paidamt").toString();
                        try {
                            title_yuEr = Double.parseDouble(title_yingShou) - Double.parseDouble(title_shiShou) + "";
                        } catch (Exception e) {
                            title_yuEr = "0.0";
                        }
                    }
                }
                // A non-empty table replaces the rows and passes its size to setResult; an empty
                // table clears them and passes -1. In both cases the hosting activity receives
                // mode 1, the totalBill, totalArrearsBill and totalPayment fields, and the
                // computed balance.
                List<KeDuiZhangInfoModle> keDuiZhang = person.getPersons("table", KeDuiZhangInfoModle.class);
                if (keDuiZhang != null) {
                    if (keDuiZhang.size() != 0) {
                        // 有数据
                        keZhangInfoModles.clear();
                        keZhangInfoModles.addAll(keDuiZhang);
                        mAdapter1.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(keDuiZhang.size());
                        xListView.stopLoadMore();

                    } else {
                        // 没数据

                        keZhangInfoModles.clear();
                        xListView.setResult(-1);
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                    }
                    activity.setIndatas(1, person.getDataFieldValue("totalBill"), person.getDataFieldValue("totalArrearsBill"), person.getDataFieldValue("totalPayment"), title_yuEr);


                } else {

                    // A missing table clears the rows and passes -1 but does not send new totals
                    // to the activity.
                    keZhangInfoModles.clear();
                    xListView.setResult(-1);
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    keZhangInfoModles.clear();
                    mAdapter1.notifyDataSetChanged();
                }


            } else if (isRefLodPag == 2) {
                // An empty or missing page leaves the rows as they are and passes -2. Otherwise
                // the page is appended and its size is passed to setResult.
                List<KeDuiZhangInfoModle> keDuiZhang = person.getPersons("table", KeDuiZhangInfoModle.class);
                if (keDuiZhang == null || keDuiZhang.size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    keZhangInfoModles.addAll(person.getPersons("table", KeDuiZhangInfoModle.class));
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(person.getPersons("table", KeDuiZhangInfoModle.class).size());
                    xListView.stopLoadMore();
                }
            }

        }

        @Override
        public void onResponseFailed(String response) {
            // A failed refresh empties the list; a failed load more keeps the rows already shown
            // and steps the page back so the same page is requested again.
            dismissLoadDialog();
            isLoading = false;
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (isRefLodPag == 2) {
                page = page - 1;
            } else {
                keZhangInfoModles.clear();
            }
            xListView.setResult(-1);
            xListView.stopRefresh();
            xListView.stopLoadMore();
            mAdapter1.notifyDataSetChanged();
            // The failure body is parsed for a Message to show. If it cannot be parsed, the
            // generic server error string is shown instead.
            if (person != null) {
                ToastUtil.showToast(getActivity(), person.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the back-to-top button is routed here; it jumps the list to its first row.
        switch (v.getId()) {
            case R.id.img_top:
                xListView.setSelection(0);
                break;
            default:
                break;
        }
    }

    // 获取供应商列表
    public void getGongZhangInfo(int bianHao, String tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.GetSupplierBillDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("searchKey", serachKey);
        paramats.setParameter("type", tag);
        paramats.setParameter("beginDate", beginDate);
        paramats.setParameter("endDate", endDate);
        // Same filter matching as the customer request: types 0 to 2 send nameStr, type 3 replaces
        // keId with keyStr, and types 4 and 5 send begin_ and end_ pairs.
        if (map != null) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, SaveSearchModel> entry = (Map.Entry<Integer, SaveSearchModel>) iterator.next();
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);

                        }


                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);

                        }

                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            keId = entry.getValue().keyStr;
                        }

                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);

                        }

                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);

                        }

                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);

                        }

                    }
                }
            }
        }
        paramats.setParameter("supplierId", keId);
        Pager pager = new Pager();
        pager.PageIndex = bianHao;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetGongZhangInfo(getActivity())).entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    private class GetGongZhangInfo extends DefaultHttpCallback {

        public GetGongZhangInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue person = MyGsonUtils.parseJSON(response, ReturnValue.class);
            if (isRefLodPag == 1) {
                // A null or empty dtTotal resets all three totals to "0.0". Otherwise the balance
                // is tlamt minus paidamt, so "800" and "800.0" give "0.0".
                List<Map<String, Object>> data = person.getDataTableFieldValue("dtTotal");
                if (data != null && data.size() != 0) {
                    title_yingShou = data.get(0).get("tlamt").toString();
                    title_shiShou = data.get(0).get("paidamt").toString();
                    title_yuEr = Double.parseDouble(title_yingShou) - Double.parseDouble(title_shiShou) + "";
                } else {
                    title_yingShou = "0.0";
                    title_shiShou = "0.0";
                    title_yuEr = "0.0";
                }

                // Same replace-or-clear handling as the customer callback, passing the row count
                // or -1 to setResult.
                List<KeDuiZhangInfoModle> keDuiZhang = person.getPersons("table", KeDuiZhangInfoModle.class);
                if (keDuiZhang != null) {
                    if (keDuiZhang.size() != 0) {
                        // 有数据
                        keZhangInfoModles.clear();
                        keZhangInfoModles.addAll(keDuiZhang);
                        mAdapter1.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(keDuiZhang.size());
                        xListView.stopLoadMore();

                    } else {
                        // 没数据

                        keZhangInfoModles.clear();
                        mAdapter1.notifyDataSetChanged();
                        xListView.setResult(-1);
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    }


                    // Reports mode 2 to the activity, with totalPayAble in the slot the customer
                    // callback fills with totalArrearsBill.
                    activity.setIndatas(2, person.getDataFieldValue("totalBill"), person.getDataFieldValue("totalPayAble"), person.getDataFieldValue("totalPayment"), title_yuEr);
                } else {
                    keZhangInfoModles.clear();
                    xListView.setResult(-1);
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    mAdapter1.notifyDataSetChanged();
                }


            } else if (isRefLodPag == 2) {
                // An empty or missing page passes -2 and keeps the current rows; otherwise the
                // page is appended and its size is reported.
                List<KeDuiZhangInfoModle> keDuiZhang = person.getPersons("table", KeDuiZhangInfoModle.class);
                if (keDuiZhang == null || person.getPersons("table", KeDuiZhangInfoModle.class).size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    keZhangInfoModles.addAll(person.getPersons("table", KeDuiZhangInfoModle.class));
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(person.getPersons("table", KeDuiZhangInfoModle.class).size());
                    xListView.stopLoadMore();
                }

            }

        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);

            if (isRefLodPag == 2) {
                page = page - 1;
            } else {
                keZhangInfoModles.clear();
            }
            xListView.setResult(-1);
            xListView.stopRefresh();
            xListView.stopLoadMore();
            mAdapter1.notifyDataSetChanged();
            if (person != null) {
                ToastUtil.showToast(getActivity(), person.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                isRefLodPag = 1;
                page = 1;
                // These replace the previous filters entirely. keId is not reset, so an id set by
                // an earlier type 3 filter stays unless a new one overrides it.
                dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
                map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
                if ("1".equals(isGongOrKe)) {
                    if (isVisibleToUser) {
                        getKeZhangInfo(page, type);
                    }
                } else {
                    if (isVisibleToUser) {
                        getGongZhangInfo(page, type);
                    }
                }

            }
        }
    }
}
