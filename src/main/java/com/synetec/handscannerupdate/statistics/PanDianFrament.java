/*
 * Shows a paged stock-count report: a header row of totals for the counted, overage and loss
 * groups, then rows of per-document, per-product or per-warehouse results. Each load goes through
 * getPanBiaoInfo. It builds a ReportsAction.GetInventoryReport call from the user, the date range
 * chosen by PanDianActivity.pag, the report type in pupType and any search filters, and sends it
 * with ApiCaller2. GetPanBiaoInfo handles the reply and, depending on isRefLodPag, either replaces
 * or appends to xiaoShouBiaoModles before notifying MyAdapter1. Every trigger (tab change, pull
 * refresh, load more, search broadcast, search result) sets page and isRefLodPag before the
 * request, because the callback reads isRefLodPag only when the reply arrives.
 */
package com.synetec.handscannerupdate.statistics;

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
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouBiaoModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanDianFrament extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {

    View view;
    Dialog loadDialog;
    XListView xListView;
    ImageView img_top;
    /**
     * Becomes true once the fragment is shown while PanDianActivity.pag is between 0 and 3, and
     * nothing here sets it back to false; onVisible does nothing until it is true.
     */
    boolean isvisible = false;
    /**
     * Mirrors the last visibility hint; the search broadcast and the search result request data
     * only while it is true.
     */
    boolean isVisibleToUser;
    /**
     * 1-based page index sent as Pager.PageIndex; refresh resets it to 1 and load more adds one.
     */
    int page = 1;
    /**
     * Read by the response callback when the reply arrives, not when the request is sent, so it
     * must be set before each call to getPanBiaoInfo.
     */
    int isRefLodPag = 1;//1：刷新  2：加载
    /**
     * Report type sent as the type parameter; the adapter also uses it to pick the data-row
     * layout, for the values empty string, CommoditySummary and WhidSummary.
     */
    String pupType = "CommoditySummary";
    /**
     * Date range key sent as dateType; stays empty until onVisible sets now, yesterday, thisweek
     * or thismonth.
     */
    String dateType = "";
    /**
     * Rows behind the adapter; list position k shows index k - 1 because position 0 is the header.
     */
    List<XiaoShouBiaoModle> xiaoShouBiaoModles = new ArrayList<>();
    /**
     * Only the first row of each table feeds the header: titlemaps1 comes from dtInventory,
     * titlemaps2 from dtOverage and titlemaps3 from dtLoss, and all three are replaced only by a
     * refresh reply.
     */
    List<Map<String, Object>> titlemaps1 = new ArrayList<>();
    List<Map<String, Object>> titlemaps2 = new ArrayList<>();
    List<Map<String, Object>> titlemaps3 = new ArrayList<>();
    MyAdapter1 mAdapter1;
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Search filters from the result of request code 3, with each value matched by its pag against
     * the dynamicModles names; both are set together in onActivityResult and cleared together by
     * the broadcast.
     */
    Map<Integer, SaveSearchModel> map;
    ArrayList<DynamicControlModle> dynamicModles;
    /**
     * Custom range, sent only while PanDianActivity.pag is 4 and set through setMyTime.
     */
    String specialStartDate = "", specialEndDate = "";

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("jason.broadcast.PupSearch");
        lbm.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null)
            lbm.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (broadcastReceiver != null)
            lbm.unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // A report-type change restarts at page 1 with the type from the type extra and drops the
        // current filters. The request goes out only while the fragment is visible; otherwise the
        // new type is used by the next load.
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefLodPag = 1;
            page = 1;
            // getStringExtra gives null when the extra is absent, and then no data-row branch in
            // the adapter matches.
            pupType = intent.getStringExtra("type");
            map = null;
            dynamicModles = null;
            if (isVisibleToUser) {
                getPanBiaoInfo(page, dateType);
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_u_pandian, container, false);
        initView();
        onVisible(0);
        return view;
    }

    /**
     * Pull refresh and load more are both enabled with this fragment as listener, so onRefresh and
     * onLoadMore drive the paging.
     */
    public void initView() {
        img_top = (ImageView) view.findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        xListView = (XListView) view.findViewById(R.id.xlistView);
        mAdapter1 = new MyAdapter1();
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setAdapter(mAdapter1);
    }

    /**
     * Maps tab 0 to now, 1 to yesterday, 2 to thisweek and 3 to thismonth, restarting at page 1
     * each time; any other tab, including 4, changes nothing. Returns early until the view exists
     * and isvisible is set, so a call before onCreateView does nothing.
     */
    public void onVisible(int tab) {
        if (!isvisible || view == null) {
            return;
        }
        if (tab == 0) {
            isRefLodPag = 1;
            page = 1;
            dateType = "now";
            getPanBiaoInfo(page, dateType);
        } else if (tab == 1) {
            isRefLodPag = 1;
            page = 1;
            dateType = "yesterday";
            getPanBiaoInfo(page, dateType);
        } else if (tab == 2) {
            isRefLodPag = 1;
            page = 1;
            dateType = "thisweek";
            getPanBiaoInfo(page, dateType);
        } else if (tab == 3) {
            isRefLodPag = 1;
            page = 1;
            dateType = "thismonth";
            getPanBiaoInfo(page, dateType);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (PanDianActivity.pag == 0) {
                this.isvisible = true;
                onVisible(0);
            } else if (PanDianActivity.pag == 1) {
                this.isvisible = true;
                onVisible(1);
            } else if (PanDianActivity.pag == 2) {
                this.isvisible = true;
                onVisible(2);
            } else if (PanDianActivity.pag == 3) {
                this.isvisible = true;
                onVisible(3);
            }
        }
    }

    /**
     * Stores a custom range and refreshes; getPanBiaoInfo sends these dates only while
     * PanDianActivity.pag is 4, and otherwise keeps them unused.
     */
    public void setMyTime(String start, String end) {
        specialStartDate = start;
        specialEndDate = end;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefLodPag = 1;
        getPanBiaoInfo(page, dateType);
    }

    @Override
    public void onLoadMore() {
        page++;
        isRefLodPag = 2;
        getPanBiaoInfo(page, dateType);
    }


    /**
     * The page and dateType parameters shadow the fields of the same name. The loading dialog
     * shown first is dismissed by the callback, on success or on failure.
     */
    public void getPanBiaoInfo(int page, String dateType) {
        showLoadDialog();

        Paramats paramats = new Paramats("ReportsAction.GetInventoryReport", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // Tab 4 sends the stored custom dates with dateType special; every other tab sends the
        // dateType passed in.
        if (PanDianActivity.pag == 4) {
            paramats.setParameter("specialStartDate", specialStartDate);
            paramats.setParameter("specialEndDate", specialEndDate);
            paramats.setParameter("dateType", "special");
        } else {
            paramats.setParameter("dateType", dateType);
        }
        paramats.setParameter("type", pupType);
        // Each saved filter is compared with every dynamic control, and a parameter is added when
        // the filter's pag equals the control name. Names and values depend on the control type
        // after MyStringUtil.SubZero. Types 0, 1 and 2 send the name with nameStr. Type 3 sends
        // the SuggestModel text and key names with nameStr and keyStr. Types 4 and 5 send a range,
        // so a control named price yields begin_price and end_price.
        if (null != map) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                // Reads dynamicModles.size() whenever map is set, so the two must be assigned
                // together.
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
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // Type 4 takes the range from startimeStr and endtimeStr, while type 5
                            // below takes it from startJianQu and endJianQu.
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }
                    }
                    else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    }else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }


        // Pages hold 10 rows; on load more, the callback treats an empty table as the end of the
        // data.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // GetPanBiaoInfo handles the reply and reads isRefLodPag at that moment, so a later
        // trigger changes how a pending reply is applied.
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPanBiaoInfo(getActivity()));
        apiCaller2.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    /**
     * 盘点报表请求回调，刷新或追加列表数据
     */
    private class GetPanBiaoInfo extends DefaultHttpCallback {
        public GetPanBiaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String Result) {

            // The dialog is closed before parsing, so it goes away even when the handling below
            // throws.
            dismissLoadDialog();
            ReturnValue returnvalue = MyGsonUtils.parseJSON(Result, ReturnValue.class);

            try {
                if (isRefLodPag == 1) {
                    // Header totals are replaced only here, so load-more replies keep the totals
                    // from the last refresh.
                    titlemaps1 = returnvalue.getDataTableFieldValue("dtInventory");
                    titlemaps2 = returnvalue.getDataTableFieldValue("dtOverage");
                    titlemaps3 = returnvalue.getDataTableFieldValue("dtLoss");
                    // Rows come from the table result as XiaoShouBiaoModle objects; a null result
                    // is handled the same way as an empty one.
                    List<XiaoShouBiaoModle> temp = returnvalue.getPersons("table", XiaoShouBiaoModle.class);
                    if (null != temp) {
                        if (temp.size() != 0) {
                            xiaoShouBiaoModles.clear();
                            xiaoShouBiaoModles.addAll(temp);
                            mAdapter1.notifyDataSetChanged();
                            xListView.stopRefresh();
                            xListView.setResult(temp.size());
                            xListView.stopLoadMore();
                        } else {
                            xiaoShouBiaoModles.clear();
                            xListView.stopRefresh();
                            xListView.setResult(-1);
                            xListView.stopLoadMore();
                            mAdapter1.notifyDataSetChanged();
                        }
                    } else {
                        xiaoShouBiaoModles.clear();
                        xListView.stopRefresh();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                    }
                } else if (isRefLodPag == 2) {
                    // An empty page leaves the rows unchanged and only stops the load-more
                    // indicator, with -2.
                    if (returnvalue.getPersons("table", XiaoShouBiaoModle.class).size() == 0) {
                        xListView.setResult(-2);
                        xListView.stopLoadMore();

                    } else {
                        // Appends after the existing rows, so page 2 fills list positions 11 to 20
                        // behind the header.
                        xiaoShouBiaoModles.addAll(returnvalue.getPersons("table", XiaoShouBiaoModle.class));
                        mAdapter1.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(returnvalue.getPersons("table", XiaoShouBiaoModle.class).size());
                        xListView.stopLoadMore();
                    }
                }
            } catch (Exception e) {
            }


        }

        @Override
        public void onResponseFailed(String Result) {
            ReturnValue returnvalue = GsonUtil.getPerson(Result, ReturnValue.class);
            xiaoShouBiaoModles.clear();
            xListView.stopRefresh();
            xListView.setResult(-1);
            xListView.stopLoadMore();
            mAdapter1.notifyDataSetChanged();
            if (returnvalue != null) {
                ToastUtil.showToast(getActivity(), returnvalue.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_top:
                xListView.setSelection(0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
            if (isVisibleToUser) {
                isRefLodPag = 1;
                page = 1;
                getPanBiaoInfo(page, dateType);
            }
        }
    }

    /**
     * Position 0 is always the header built from the three summary tables; each later position
     * shows xiaoShouBiaoModles[position - 1]. With three rows the count is 4.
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
            } else
                return TYPE_2;
        }

        @Override
        public int getCount() {
            return xiaoShouBiaoModles.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_pandianhead, null);
                        holder.panPin = (TextView) convertView.findViewById(R.id.panPin);
                        holder.panShu = (TextView) convertView.findViewById(R.id.panShu);
                        holder.panCang = (TextView) convertView.findViewById(R.id.panCang);
                        holder.yingPin = (TextView) convertView.findViewById(R.id.yingPin);
                        holder.yingShu = (TextView) convertView.findViewById(R.id.yingShu);
                        holder.yingJin = (TextView) convertView.findViewById(R.id.yingJin);
                        holder.kuiPin = (TextView) convertView.findViewById(R.id.kuiPin);
                        holder.kuiShu = (TextView) convertView.findViewById(R.id.kuiShu);
                        holder.kuiJin = (TextView) convertView.findViewById(R.id.kuiJin);
                        convertView.setTag(holder);
                        break;
                    case TYPE_2:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_pandian, null);
                        holder.Name = (TextView) convertView.findViewById(R.id.Name);
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.panDianDanHao = (TextView) convertView.findViewById(R.id.panDianDanHao);
                        holder.panDianRen = (TextView) convertView.findViewById(R.id.panDianRen);
                        holder.panYingKui = (TextView) convertView.findViewById(R.id.panYingKui);
                        holder.panQianShu = (TextView) convertView.findViewById(R.id.panQianShu);
                        holder.shiPanShu = (TextView) convertView.findViewById(R.id.shiPanShu);
                        holder.yingKuiShu = (TextView) convertView.findViewById(R.id.yingKuiShu);
                        holder.yingKuiEr = (TextView) convertView.findViewById(R.id.yingKuiEr);
                        holder.panYingKuiTop = (TextView) convertView.findViewById(R.id.panYingKuiTop);
                        holder.lr_endPanDian = (LinearLayout) convertView.findViewById(R.id.lr_endPanDian);
                        convertView.setTag(holder);
                        break;
                }
            } else {
                // Recycled views carry the holder stored with setTag when they were inflated.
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
                    // Each header group shows the tlpz, tlqty and tlamt fields of its table's
                    // first row, and an empty table leaves only the labels. tlpz and tlqty pass
                    // through StringUtil.subZeroAndDot; tlamt is shown as returned.
                    if (titlemaps1.size() == 0) {
                        holder.panPin.setText("品种：");
                        holder.panShu.setText("数量：");
                        holder.panCang.setText("金额：");

                    } else {
                        holder.panPin.setText("品种：" + StringUtil.subZeroAndDot("" + titlemaps1.get(0).get("tlpz")));
                        holder.panShu.setText("数量：" + StringUtil.subZeroAndDot(titlemaps1.get(0).get("tlqty") + ""));
                        holder.panCang.setText("金额：" + titlemaps1.get(0).get("tlamt"));
                    }
                    if (titlemaps2.size() == 0) {
                        holder.yingPin.setText("品种：");
                        holder.yingShu.setText("数量：");
                        holder.yingJin.setText("金额：");
                    } else {
                        // Overage and loss values go through format strings rendered as HTML, with
                        // the loss group using the weak_red variants.
                        holder.yingPin.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_varieties), StringUtil.subZeroAndDot("" + titlemaps2.get(0).get("tlpz")))));
                        holder.yingShu.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_number), StringUtil.subZeroAndDot(titlemaps2.get(0).get("tlqty") + ""))));
                        holder.yingJin.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_sum), titlemaps2.get(0).get("tlamt"))));
                    }
                    if (titlemaps3.size() == 0) {
                        holder.kuiPin.setText("品种：");
                        holder.kuiShu.setText("数量：");
                        holder.kuiJin.setText("金额：");
                    } else {
                        holder.kuiPin.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_varieties_weak_red), StringUtil.subZeroAndDot("" + titlemaps3.get(0).get("tlpz")))));
                        holder.kuiShu.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_number_weak_red), StringUtil.subZeroAndDot(titlemaps3.get(0).get("tlqty") + ""))));
                        holder.kuiJin.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_sum_weak_red), titlemaps3.get(0).get("tlamt"))));
                    }
                    break;

                case TYPE_2:
                    // An empty pupType gives the detailed row: date, document number, auditor and
                    // the inline gain or loss badge, with the top badge hidden.
                    if ("".equals(pupType)) {
                        holder.Name.setVisibility(View.VISIBLE);
                        holder.panYingKuiTop.setVisibility(View.GONE);
                        holder.time.setVisibility(View.VISIBLE);
                        holder.lr_endPanDian.setVisibility(View.VISIBLE);
                        holder.panDianDanHao.setVisibility(View.VISIBLE);
                        holder.panDianRen.setVisibility(View.VISIBLE);
                        holder.panYingKui.setVisibility(View.VISIBLE);
                        holder.panQianShu.setVisibility(View.VISIBLE);
                        holder.shiPanShu.setVisibility(View.VISIBLE);
                        holder.yingKuiShu.setVisibility(View.VISIBLE);
                        holder.yingKuiEr.setVisibility(View.VISIBLE);

                        holder.Name.setText(xiaoShouBiaoModles.get(position - 1).getProdcode() + "  " + xiaoShouBiaoModles.get(position - 1).getProdname());
                        holder.time.setText(xiaoShouBiaoModles.get(position - 1).getCdates());
                        holder.panDianDanHao.setText(xiaoShouBiaoModles.get(position - 1).getDocno());
                        holder.panDianRen.setText(xiaoShouBiaoModles.get(position - 1).getAuditname());
                        // The badge reads 盘盈 only for a quantity above zero; zero or an empty
                        // quantity falls through to 盘亏. For example, 3 gives 盘盈 and -2.5 gives 盘亏.
                        if (!"".equals(xiaoShouBiaoModles.get(position - 1).getQty()) && Double.parseDouble(xiaoShouBiaoModles.get(position - 1).getQty()) > 0) {
                            holder.panYingKui.setText("盘盈");
                            holder.panYingKui.setBackgroundResource(R.drawable.textround12);
                        } else {
                            holder.panYingKui.setText("盘亏");
                            holder.panYingKui.setBackgroundResource(R.drawable.textrounddlv);
                        }
                        holder.panQianShu.setText("盘前：" + (StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getPaperqty())));
                        holder.shiPanShu.setText("实盘：" + (StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getRealqty())));
                        // The sign picks the format: 0 and above use profit_loss and below zero
                        // use the green variant, so 0 shows the 盘亏 badge with the plain format. An
                        // empty quantity skips this line.
                        if (!"".equals(xiaoShouBiaoModles.get(position - 1).getQty())) {
                            if (Double.parseDouble(xiaoShouBiaoModles.get(position - 1).getQty()) >= 0) {
                                holder.yingKuiShu.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getQty()))));
                            } else {
                                holder.yingKuiShu.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss_green), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getQty()))));
                            }
                        }
                        // The amount follows the same rule, using profit_loss_number or its
                        // weak_red variant.
                        if (!"".equals(xiaoShouBiaoModles.get(position - 1).getAmt())) {
                            if (Double.parseDouble(xiaoShouBiaoModles.get(position - 1).getAmt()) >= 0) {
                                holder.yingKuiEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss_number), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getAmt()))));
                            } else {
                                holder.yingKuiEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss_number_weak_red), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getAmt()))));
                            }
                        }

                    } else if ("CommoditySummary".equals(pupType)) {
                        // CommoditySummary shows the product code and name with the badge on top,
                        // and hides the per-document fields and the inline badge.
                        holder.Name.setVisibility(View.VISIBLE);
                        holder.panYingKuiTop.setVisibility(View.VISIBLE);
                        holder.time.setVisibility(View.GONE);
                        holder.lr_endPanDian.setVisibility(View.GONE);
                        holder.panDianDanHao.setVisibility(View.GONE);
                        holder.panDianRen.setVisibility(View.GONE);
                        holder.panYingKui.setVisibility(View.GONE);
                        holder.panQianShu.setVisibility(View.VISIBLE);
                        holder.shiPanShu.setVisibility(View.VISIBLE);
                        holder.yingKuiShu.setVisibility(View.VISIBLE);
                        holder.yingKuiEr.setVisibility(View.VISIBLE);

                        holder.Name.setText(xiaoShouBiaoModles.get(position - 1).getProdcode() + "  " + xiaoShouBiaoModles.get(position - 1).getProdname());
                        if (!"".equals(xiaoShouBiaoModles.get(position - 1).getQty()) && Double.parseDouble(xiaoShouBiaoModles.get(position - 1).getQty()) > 0) {
                            holder.panYingKuiTop.setText("盘盈");
                            holder.panYingKuiTop.setBackgroundResource(R.drawable.textround12);
                        } else {
                            holder.panYingKuiTop.setText("盘亏");
                            holder.panYingKuiTop.setBackgroundResource(R.drawable.textrounddlv);
                        }
                        holder.panQianShu.setText("盘前：" + (StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getPaperqty())));
                        holder.shiPanShu.setText("实盘：" + (StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getRealqty())));
                        if (!"".equals(xiaoShouBiaoModles.get(position - 1).getQty())) {
                            if (Double.parseDouble(xiaoShouBiaoModles.get(position - 1).getQty()) >= 0) {
                                holder.yingKuiShu.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getQty()))));
                            } else {
                                holder.yingKuiShu.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss_green), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getQty()))));
                            }
                        }
                        if (!"".equals(xiaoShouBiaoModles.get(position - 1).getAmt())) {
                            if (Double.parseDouble(xiaoShouBiaoModles.get(position - 1).getAmt()) >= 0) {
                                holder.yingKuiEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss_number), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getAmt()))));
                            } else {
                                holder.yingKuiEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss_number_weak_red), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getAmt()))));
                            }
                        }
                    } else if ("WhidSummary".equals(pupType)) {
                        // WhidSummary titles the row with the warehouse name instead of the
                        // product and otherwise matches CommoditySummary. Any other pupType sets
                        // no fields on the row.
                        holder.Name.setVisibility(View.VISIBLE);
                        holder.panYingKuiTop.setVisibility(View.VISIBLE);
                        holder.time.setVisibility(View.GONE);
                        holder.lr_endPanDian.setVisibility(View.GONE);
                        holder.panDianDanHao.setVisibility(View.GONE);
                        holder.panDianRen.setVisibility(View.GONE);
                        holder.panYingKui.setVisibility(View.GONE);
                        holder.panQianShu.setVisibility(View.VISIBLE);
                        holder.shiPanShu.setVisibility(View.VISIBLE);
                        holder.yingKuiShu.setVisibility(View.VISIBLE);
                        holder.yingKuiEr.setVisibility(View.VISIBLE);
                        holder.Name.setText(xiaoShouBiaoModles.get(position - 1).getWhidname());
                        if (!"".equals(xiaoShouBiaoModles.get(position - 1).getQty()) && Double.parseDouble(xiaoShouBiaoModles.get(position - 1).getQty()) > 0) {
                            holder.panYingKuiTop.setText("盘盈");
                            holder.panYingKuiTop.setBackgroundResource(R.drawable.textround12);
                        } else {
                            holder.panYingKuiTop.setText("盘亏");
                            holder.panYingKuiTop.setBackgroundResource(R.drawable.textrounddlv);
                        }
                        holder.panQianShu.setText("盘前：" + (StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getPaperqty())));
                        holder.shiPanShu.setText("实盘：" + (StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getRealqty())));
                        if (!"".equals(xiaoShouBiaoModles.get(position - 1).getQty())) {
                            if (Double.parseDouble(xiaoShouBiaoModles.get(position - 1).getQty()) >= 0) {
                                holder.yingKuiShu.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getQty()))));
                            } else {
                                holder.yingKuiShu.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss_green), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getQty()))));
                            }
                        }
                        if (!"".equals(xiaoShouBiaoModles.get(position - 1).getAmt())) {
                            if (Double.parseDouble(xiaoShouBiaoModles.get(position - 1).getAmt()) >= 0) {
                                holder.yingKuiEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss_number), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getAmt()))));
                            } else {
                                holder.yingKuiEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_profit_loss_number_weak_red), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getAmt()))));
                            }
                        }
                    }
                    break;
            }
            // The top button shows once position 10 or later is drawn, which is the tenth data
            // row, and hides again when a row above it is bound.
            if (position >= 10) {
                img_top.setVisibility(View.VISIBLE);
            } else {
                img_top.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Shared by both view types: the header uses the pan, ying and kui groups and data rows use
     * the rest, so the fields of the other layout are never assigned.
     */
    class ViewHolder {
        TextView panPin, panShu, panCang, kuiPin, kuiShu, kuiJin, yingPin, yingShu, yingJin;
        TextView panYingKui;
        TextView panYingKuiTop;
        TextView Name;
        TextView time;
        LinearLayout lr_endPanDian;
        TextView panDianDanHao;
        TextView panDianRen;
        TextView panQianShu;
        TextView shiPanShu;
        TextView yingKuiShu;
        TextView yingKuiEr;
    }
}
