/*
 * Shows delivery records grouped by customer in a pull-to-refresh list, fetched ten at a time from
 * the ERP endpoint by getWuLiuInfo. Filter fields are filled from the map returned to
 * onActivityResult, and the keyword comes from the host activity's edit text on every request.
 * isRefLodPag decides whether a response replaces the list (refresh) or is appended (load more). A
 * local broadcast triggers a refresh, while isButtonClick holds off repeat requests until the
 * previous response arrives. Tapping a row opens the detail screen for that customer and the
 * current date range.
 */
package com.synetec.handscannerupdate.market;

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
import android.widget.BaseAdapter;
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
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.WuLiuDanModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WuLiuWeiFaFrament extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    View view;
    XListView xListView;
    /**
     * isvisible only becomes true once the page has been shown while WuLiuActivity.pag is 0, and
     * nothing here sets it back; it gates the first load and broadcast handling. isVisibleToUserMy
     * tracks the latest hint and decides whether onActivityResult fetches at once.
     */
    boolean isvisible = false, isVisibleToUserMy;
    /**
     * page is the 1-based index sent to the server; isRefLodPag is 1 for replace mode and 2 for
     * append mode, read when the response comes back.
     */
    int page = 1, isRefLodPag = 1;
    List<WuLiuDanModle> wuLiuDanModles = new ArrayList<WuLiuDanModle>();
    MyAdapter1 mAdapter1;
    Dialog loadDialog;
    Activity wuLiuActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so getWuLiuInfo can read the host's search box; the cast there assumes the host is
        // a WuLiuActivity.
        wuLiuActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_listview, container, false);
        initView();
        // Default date range used until a filter result replaces it.
        starttime = MyTimeUtils.getOld1Datas();
        endtime = MyTimeUtils.getTime1();
        // Loads only if setUserVisibleHint already marked the page visible; otherwise the first
        // load comes from setUserVisibleHint.
        onVisible(0);
        return view;
    }

    private void registerRroadCast() {
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.PupSearch");
        // Registered from initView on every onCreateView, but unregistered only in onDestroy.
        lbm.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    public void initView() {
        registerRroadCast();
        xListView = (XListView) view.findViewById(R.id.xListView);
        mAdapter1 = new MyAdapter1();
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setAdapter(mAdapter1);
    }

    public void onVisible(int pag) {
        // The view check matters because setUserVisibleHint can arrive before onCreateView; in
        // that case only the flag is set, and onCreateView performs the load.
        if (isvisible && view != null) {
            if (pag == 0) {
                getWuLiuInfo(page);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleToUserMy = isVisibleToUser;
        if (isVisibleToUser && WuLiuActivity.pag == 0) {
            isvisible = true;
            onVisible(0);
        }
    }


    /**
     * Rows read straight from wuLiuDanModles; getItem and getItemId return placeholders, so
     * onItemClick indexes the list itself.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return wuLiuDanModles.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_wuliu, null);
                convertView.setTag(viewHolder);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
                viewHolder.tv_lianXiRen = (TextView) convertView.findViewById(R.id.tv_lianXiRen);
                viewHolder.danInfo = (TextView) convertView.findViewById(R.id.danInfo);
                viewHolder.jianNums = (TextView) convertView.findViewById(R.id.jianNums);
                viewHolder.isDaBao = (TextView) convertView.findViewById(R.id.isDaBao);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(wuLiuDanModles.get(position).customername);
            viewHolder.time.setText(wuLiuDanModles.get(position).datesstring);
            viewHolder.tv_adress.setText(wuLiuDanModles.get(position).address);
            viewHolder.tv_lianXiRen.setText(wuLiuDanModles.get(position).linknames);
            // An empty docnos leaves the order summary blank. Otherwise it shows at most the first
            // 11 characters of docnos followed by the shipment count.
            if (!"".equals(wuLiuDanModles.get(position).docnos)) {
                viewHolder.danInfo.setText(wuLiuDanModles.get(position).docnos.substring(0, Math.min(11, wuLiuDanModles.get(position).docnos.length())) + "..." + StringUtil.subZeroAndDot(wuLiuDanModles.get(position).itemcount) + "张发运单");
            } else {
                viewHolder.danInfo.setText("");
            }
            // The packed label shows only for a positive pack count, for example "2" shows it
            // while "0" or an empty string hides it; GONE is set explicitly because recycled rows
            // may still show it.
            if (!"".equals(wuLiuDanModles.get(position).packcount)) {
                if (Integer.parseInt(MyStringUtil.SubZero(wuLiuDanModles.get(position).packcount)) > 0) {
                    viewHolder.isDaBao.setText("有打包");
                    viewHolder.isDaBao.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.isDaBao.setVisibility(View.GONE);
                }
            } else {
                viewHolder.isDaBao.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView name, time, tv_adress, tv_lianXiRen, danInfo, isDaBao, jianNums;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), LogisticsYetInfoActivity.class);
        // Position is shifted down by one before indexing, so click position 1 maps to the first
        // record; the list counts a row ahead of the data.
        intent.putExtra("customerId", wuLiuDanModles.get(position - 1).customerid);
        intent.putExtra("customerName", wuLiuDanModles.get(position - 1).customername);
        // The detail screen receives the same date filter that produced this list, which may be
        // empty after a filter result without a billing date.
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        this.isRefLodPag = 1;
        // Refresh always restarts at the first page in replace mode.
        page = 1;
        getWuLiuInfo(page);
    }

    @Override
    public void onLoadMore() {
        this.isRefLodPag = 2;
        // The page is advanced before the request; onResponseFailed rolls it back if this load
        // fails.
        page++;
        getWuLiuInfo(page);
    }


    public void getWuLiuInfo(int page) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDeliveryGroupByCustomer", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // The keyword is read live at each request, so a load more uses whatever text is in the
        // box now.
        paramats.setParameter("keyword", ((WuLiuActivity) wuLiuActivity).editext.getText().toString());
        paramats.setParameter("docNo", docnoStr);
        paramats.setParameter("customerId", customIdStr);
        paramats.setParameter("customerName", customNameStr);
        paramats.setParameter("sendUserId", employIdStr);
        paramats.setParameter("sendUserName", employName);
        paramats.setParameter("freightCode", numberlogisticStr);
        paramats.setParameter("logisticsId", logisticsIdStr);
        paramats.setParameter("logisticsName", logisticsNameStr);
        paramats.setParameter("receiverManId", receiverManId);
        paramats.setParameter("receiverManName", receiverManName);
        paramats.setParameter("begin_Date", starttime);
        paramats.setParameter("end_Date", endtime);
        Pager pager = new Pager();
        pager.PageIndex = page;
        // With ten rows per page, page 3 asks for the server's 21st to 30th grouped records.
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 post = new ApiCaller2(new GetXiaoBiaoInfo(getActivity()));
        post.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    private class GetXiaoBiaoInfo extends DefaultHttpCallback {
        public GetXiaoBiaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Any reply clears the busy flag, so the next broadcast sends a fresh refresh.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue plamat = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Replace mode clears the list and reattaches the adapter so the new contents redraw;
            // setResult gets the returned row count.
            if (isRefLodPag == 1) {
                try {
                    wuLiuDanModles.clear();
                    wuLiuDanModles.addAll(plamat.getPersons("dtSalDelivery", WuLiuDanModle.class));
                    xListView.setAdapter(mAdapter1);
                    xListView.stopRefresh();
                    xListView.setResult(plamat.getPersons("dtSalDelivery", WuLiuDanModle.class).size());
                    xListView.stopLoadMore();

                } catch (Exception e) {
                }
            } else if (isRefLodPag == 2) {
                // An empty page in append mode keeps the current rows and passes -2 to setResult;
                // page is left at the advanced value.
                if (plamat.getPersons("dtSalDelivery", WuLiuDanModle.class).size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    wuLiuDanModles.addAll(plamat.getPersons("dtSalDelivery", WuLiuDanModle.class));
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(plamat.getPersons("dtSalDelivery", WuLiuDanModle.class).size());
                    xListView.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            // The error body is parsed for a server message; if that gives null, the generic
            // server error string is shown.
            ReturnValue plamat2 = GsonUtil.getPerson(result, ReturnValue.class);
            if (plamat2 != null) {
                ToastUtil.showToast(plamat2.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // Undoes the increment from onLoadMore, so if page 3 fails page returns to 2 and the
            // next load more asks for 3 again; the guard keeps page at least 1.
            if (isRefLodPag == 2 && page > 1) {
                page--;
            }
            // Both indicators are stopped because a failure can happen in either mode.
            xListView.stopRefresh();
            xListView.stopLoadMore();
            dismissLoadDialog();
        }
    }

    String docnoStr = "", customNameStr = "", customIdStr = "", employIdStr = "", employName = "",
            numberlogisticStr = "", logisticsIdStr = "", logisticsNameStr = "", receiverManId = "", receiverManName = "", starttime = "", endtime = "";
    String keywordStr = "";
    private boolean isButtonClick = true;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isvisible) {
                // A changed keyword always refreshes; the same keyword refreshes only when no
                // request is pending, otherwise the dialog is shown again and no new request is
                // sent.
                if (isButtonClick || !StringUtil.isSame(intent.getStringExtra("keywordStr"), keywordStr)) {
                    isButtonClick = false;
                    keywordStr = intent.getStringExtra("keywordStr");
                    onRefresh();
                } else {
                    showLoadDialog();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns the search filters. Every filter, including the dates, is cleared
        // first so that an entry missing from the new map does not keep an old value.
        if (requestCode == 100 && resultCode == getActivity().RESULT_OK && data != null) {
            Serializable map = data.getSerializableExtra("map");
            docnoStr = "";
            customNameStr = "";
            customIdStr = "";
            employIdStr = "";
            employName = "";
            numberlogisticStr = "";
            logisticsIdStr = "";
            logisticsNameStr = "";
            receiverManId = "";
            receiverManName = "";
            starttime = "";
            endtime = "";
            if (!StringUtil.isEmpty(map)) {
                // Each entry's pag tag chooses which filter it fills; if two entries share a tag,
                // the one iterated last wins. Ids and the document number pass through
                // subZeroAndDot, names do not.
                Map<Integer, SaveSearchModel> map2 = (Map<Integer, SaveSearchModel>) map;
                Set<Integer> keys = map2.keySet();
                for (Integer key : keys) {
                    SaveSearchModel saveSearchModel = map2.get(key);
                    if (StringUtil.isSame(saveSearchModel.pag, "doc")) {
                        docnoStr = StringUtil.subZeroAndDot(saveSearchModel.nameStr);
                    } else if (StringUtil.isSame(saveSearchModel.pag, "customer")) {
                        customNameStr = saveSearchModel.nameStr;
                        customIdStr = StringUtil.subZeroAndDot(saveSearchModel.keyStr);
                    } else if (StringUtil.isSame(saveSearchModel.pag, "employ")) {
                        employIdStr = StringUtil.subZeroAndDot(saveSearchModel.keyStr);
                        employName = saveSearchModel.nameStr;
                    } else if (StringUtil.isSame(saveSearchModel.pag, "numberlogistics")) {
                        numberlogisticStr = saveSearchModel.nameStr;
                    } else if (StringUtil.isSame(saveSearchModel.pag, "logisticscompany")) {
                        logisticsIdStr = StringUtil.subZeroAndDot(saveSearchModel.keyStr);
                        logisticsNameStr = saveSearchModel.nameStr;
                    } else if (StringUtil.isSame(saveSearchModel.pag, "link_man")) {
                        receiverManId = StringUtil.subZeroAndDot(saveSearchModel.keyStr);
                        receiverManName = saveSearchModel.nameStr;
                    } else if (StringUtil.isSame(saveSearchModel.pag, "billingdate")) {
                        // Only a billing date entry restores a date range; without one both dates
                        // stay empty.
                        starttime = saveSearchModel.startimeStr;
                        endtime = saveSearchModel.endtimeStr;
                    }
                }
            }
            // Filters change the result set, so the list restarts at page 1 in replace mode.
            page = 1;
            isRefLodPag = 1;
            // When the page is not visible, only the reset is kept and no request is sent here.
            if (isVisibleToUserMy) {
                getWuLiuInfo(page);
            }
        } else if (requestCode == 101 && resultCode == getActivity().RESULT_OK && data != null) {
            onRefresh();
        }
    }
}
