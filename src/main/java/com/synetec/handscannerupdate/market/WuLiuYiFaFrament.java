/*
 * Shows a paged, pull-to-refresh list of shipped delivery documents, fetched ten at a time from
 * the ERP service with the current user's credentials. getWuLiuInfo builds the request from the
 * host activity's keyword box and the filter fields. The GetXiaoBiaoInfo callback either replaces
 * the list or appends to it, depending on isRefLodPag, and MyAdapter1 renders wuLiuDanModles.
 * Filters arrive from a search screen through onActivityResult, and a local broadcast triggers
 * refreshes when the keyword changes. Loading starts only once the fragment is visible and
 * WuLiuActivity.pag equals 1, and tapping a row opens its detail screen.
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
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: WuLiuYiFaFrament
 * @Description:物流已发货单
 */
public class WuLiuYiFaFrament extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Captured in onAttach; getWuLiuInfo casts it to WuLiuActivity to read its edit text, so the
     * fragment must be hosted by that activity.
     */
    Activity activity;
    View view;
    MyAdapter1 mAdapter1;
    Dialog loadDialog;
    /**
     * Gates both automatic loading in onVisible and broadcast handling; it is set true only in
     * setUserVisibleHint when the host's pag is 1.
     */
    boolean isvisible = false;
    XListView xListView;
    /**
     * page is the 1-based PageIndex sent to the server; isRefLodPag tells the response callback
     * whether to replace the rows (1) or append them (2).
     */
    int page = 1, isRefLodPag = 1;//1刷新，2加载
    /*************广播筛选参数***************/
    List<WuLiuDanModle> wuLiuDanModles = new ArrayList<>();
    String docnoStr = "";//当前搜索条件，单号
    String customNameStr = "", customIdStr = "";//当前搜索条件，客户
    String employIdStr = "", employName = "";//当前搜索条件，业务员
    String numberlogisticStr = "";//当前搜索条件，物流单号
    String logisticsIdStr = "", logisticsNameStr = "";//当前搜索条件，物流公司
    String receiverManId = "", receiverManName = "";//当前搜索条件，联系人
    String starttime = "", endtime = "";//当前搜索条件，开始时间/截止时间
    String keywordStr = "";//当前搜索条件，关键词搜索，广播对比，避免新的条件进来而关键词没有清空最新的广播会重新请求两次数据
    /**
     * Cleared when a broadcast starts a refresh and set back to true by every response, success or
     * failure, so repeated same-keyword broadcasts do not start overlapping requests.
     */
    private boolean isButtonClick = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first because it looks up the list inside this inflated view.
        view = inflater.inflate(R.layout.view_listview, container, false);
        initView();
        // A default date window is set before the first load; onVisible loads now only if
        // visibility was already granted before the view existed.
        starttime = MyTimeUtils.getOld1Datas();
        endtime = MyTimeUtils.getTime1();
        onVisible(1);
        return view;

    }

    /**
     * Registered through lbm from initView and unregistered in onDestroy.
     */
    private void registerRroadCast() {
        IntentFilter mIf = new IntentFilter();
        mIf.addAction("jason.broadcast.PupSearch");
        lbm.registerReceiver(broadcastReceiver, mIf);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isvisible) {
                // Trace: keywordStr is "a" and a request is pending (isButtonClick false). A
                // broadcast carrying "a" only shows the dialog, while one carrying "b" stores "b"
                // and refreshes. With no request pending, any broadcast refreshes, even with an
                // unchanged keyword.
                if (isButtonClick || !StringUtil.isSame(intent.getStringExtra("keywordStr"), keywordStr)) {
                    isButtonClick = false;
                    keywordStr = intent.getStringExtra("keywordStr");
                    onRefresh();
                } else {
                    // No request starts here; the dialog is dismissed by the response of the
                    // request already in flight.
                    showLoadDialog();
                }
            }
        }
    };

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

    /**
     * Requires the view to exist (onCreateView has run) and the fragment to be marked visible;
     * other state values do nothing.
     */
    public void onVisible(int state) {
        if (isvisible && view != null && state == 1) {
            getWuLiuInfo(page);
        }
    }

    boolean isVisibleToUserMy;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept so onActivityResult can tell whether to reload at once or leave the new filters for
        // the next visible load.
        isVisibleToUserMy = isVisibleToUser;
        if (isVisibleToUser) {
            // Visibility alone is not enough; the host's pag must also be 1.
            if (WuLiuActivity.pag == 1) {
                isvisible = true;
                onVisible(1);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 in replace mode drops any rows appended by earlier load-more calls
        // once the response arrives.
        isRefLodPag = 1;
        page = 1;
        getWuLiuInfo(page);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request; if nothing comes back or the call fails, the
        // callbacks step it back.
        isRefLodPag = 2;
        page++;
        getWuLiuInfo(page);
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView tv_adress;
        TextView tv_lianXiRen;
        TextView danInfo;
        TextView jianNums;
        TextView isDaBao;
        TextView tv_wuLiuName;
        TextView tv_wuLiuDanInfo;
        TextView tv_wuLiuDaiShou;
        TextView tv_wuLiuMoney;
    }

    /**
     * Every filter is sent on each call, and an empty string means the filter is unset. PageSize
     * 10 with PageIndex 3 asks for the third block of ten records. The call is asynchronous, and
     * its result goes to GetXiaoBiaoInfo.
     */
    public void getWuLiuInfo(int page) {
        showLoadDialog();
        Paramats p = new Paramats("SalDeliveryAction.GetSalDeliveries", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        /*************接口参数***************/
        p.setParameter("keyword", ((WuLiuActivity) activity).editext.getText().toString());
        // The document state is fixed at "1", so this list only ever requests that state.
        p.setParameter("docState", "1");/*/1已发货*/
        p.setParameter("docNo", docnoStr);//单号
        p.setParameter("customerId", customIdStr);////客户ID
        p.setParameter("customerName", customNameStr);//客户名称
        p.setParameter("sendUserId", employIdStr);//业务员id
        p.setParameter("sendUserName", employName);//业务员名称
        p.setParameter("freightCode", numberlogisticStr);//物流单号
        p.setParameter("logisticsId", logisticsIdStr);//物流公司id
        p.setParameter("logisticsName", logisticsNameStr);//物流公司名称
        p.setParameter("receiverManId", receiverManId);//联系人
        p.setParameter("receiverManName", receiverManName);//联系人名称
        p.setParameter("begin_Date", starttime);//开单-开始时间
        p.setParameter("end_Date", endtime);//开单-截止时间
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        p.Pager = pager;
        new ApiCaller2(new GetXiaoBiaoInfo(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), p, getActivity(), false);
    }

    /**
     * Handles both outcomes of getWuLiuInfo; each path re-enables broadcast refreshes and stops
     * the list's refresh and load indicators.
     */
    private class GetXiaoBiaoInfo extends DefaultHttpCallback {
        public GetXiaoBiaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            // ReturnValue.getPersons extracts the rows from the "dtSalDelivery" table of the
            // response.
            ReturnValue ret = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (isRefLodPag == 1) {//刷新
                try {
                    // A refresh replaces the whole list, so stale rows from earlier pages or
                    // filters are dropped.
                    wuLiuDanModles.clear();
                    wuLiuDanModles.addAll(ret.getPersons("dtSalDelivery", WuLiuDanModle.class));
                    // Setting the adapter again makes the list rebuild from the replaced data.
                    xListView.setAdapter(mAdapter1);
                    xListView.stopRefresh();
                    // The footer receives this page's row count; the load-more path passes -2
                    // instead when a page is empty.
                    xListView.setResult(ret.getPersons("dtSalDelivery", WuLiuDanModle.class).size());
                    xListView.stopLoadMore();
                } catch (Exception e) {
                }
            } else if (isRefLodPag == 2) {//加载
                // An empty page during load-more reports -2 to the list footer and keeps the
                // existing rows; page, already incremented by onLoadMore, is stepped back.
                if (ret.getPersons("dtSalDelivery", WuLiuDanModle.class).size() == 0) {
                    if (page > 1) {
                        page--;
                    }
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    // Appending and notifying the existing adapter keeps the rows already loaded
                    // in place.
                    wuLiuDanModles.addAll(ret.getPersons("dtSalDelivery", WuLiuDanModle.class));
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(ret.getPersons("dtSalDelivery", WuLiuDanModle.class).size());
                    xListView.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the server's Message is shown if the body parses, otherwise a generic
            // server-error string. page is stepped back, so if page 3 fails, page becomes 2 and
            // the next load-more asks for page 3 again. A failed refresh leaves page at 1.
            isButtonClick = true;
            xListView.stopRefresh();
            xListView.stopLoadMore();
            ReturnValue ret = GsonUtil.getPerson(result, ReturnValue.class);
            if (ret != null) {
                ToastUtil.showToast(getActivity(), ret.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }
            if (page > 1) {
                page--;
            }
            dismissLoadDialog();
        }

    }


    /**
     * getItem and getItemId return placeholders, so the click handler reads records directly from
     * wuLiuDanModles.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row inflates the layout once and caches its views in a
            // ViewHolder tag, while a reused row only rebinds the data below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_u_wuliuyifa, null);
                convertView.setTag(holder);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.tv_adress = (TextView) convertView
                        .findViewById(R.id.tv_adress);
                holder.tv_lianXiRen = (TextView) convertView
                        .findViewById(R.id.tv_lianXiRen);
                holder.danInfo = (TextView) convertView.findViewById(R.id.danInfo);
                holder.jianNums = (TextView) convertView.findViewById(R.id.jianNums);
                holder.isDaBao = (TextView) convertView.findViewById(R.id.isDaBao);

                holder.tv_wuLiuName = (TextView) convertView.findViewById(R.id.tv_wuLiuName);//物流公司
                holder.tv_wuLiuDanInfo = (TextView) convertView.findViewById(R.id.tv_wuLiuDanInfo);//物流单号
                holder.tv_wuLiuDaiShou = (TextView) convertView.findViewById(R.id.tv_wuLiuDaiShou);//代收金额
                holder.tv_wuLiuMoney = (TextView) convertView.findViewById(R.id.tv_wuLiuMoney);//物流费用
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(wuLiuDanModles.get(position).customername);
            holder.time.setText(wuLiuDanModles.get(position).datesstring);
            holder.tv_adress.setText(wuLiuDanModles.get(position).address);
            holder.tv_lianXiRen.setText(wuLiuDanModles.get(position).linkname);
            holder.danInfo.setText(wuLiuDanModles.get(position).docno);

            // Every branch sets the label's visibility, which matters because a recycled row may
            // still show the label from a previous record. An empty packcount hides it; otherwise
            // the value from SubZero is parsed as an int, and only a positive count shows the
            // label.
            if(!"".equals(wuLiuDanModles.get(position).packcount)){
                if(Integer.parseInt(MyStringUtil.SubZero(wuLiuDanModles.get(position).packcount))>0){
                    holder.isDaBao.setText("有打包");
                    holder.isDaBao.setVisibility(View.VISIBLE);
                }else{
                    holder.isDaBao.setVisibility(View.GONE);
                }
            }else{
                holder.isDaBao.setVisibility(View.GONE);
            }

            holder.tv_wuLiuName.setText(wuLiuDanModles.get(position).freightcompanyname);
            holder.tv_wuLiuDanInfo.setText(wuLiuDanModles.get(position).freightcode);

            // Amounts are shown exactly as received, after the currency sign, with no formatting.
            holder.tv_wuLiuDaiShou.setText("代收金额" + "  ￥" + wuLiuDanModles.get(position).behalfamt);
            holder.tv_wuLiuMoney.setText("物流费用" + "  ￥" + wuLiuDanModles.get(position).freightmoney);

            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(getActivity(), LogisticsInfoActivity.class);
        // The list reports positions one higher than the data index, so position 1 maps to the
        // first record. The detail screen gets pagOrDocno 0 when packcount reduces to "0", and 1
        // otherwise.
        if(StringUtil.isSame(MyStringUtil.SubZero(wuLiuDanModles.get(position - 1).packcount),"0")){
            it.putExtra("pagOrDocno", 0);

        }else {
            it.putExtra("pagOrDocno", 1);
        }
        // The record's id is passed as "mid" so the detail screen can identify the document.
        it.putExtra("mid", wuLiuDanModles.get(position - 1).id);
        WuLiuYiFaFrament.this.getActivity().startActivity(it);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and non-null data applies new filters.
        if (requestCode == 100 && getActivity().RESULT_OK == resultCode && data != null) {
            Log.e("物流单搜索回来--已发");
            Serializable serializable = data.getSerializableExtra("map");
            // All filters are cleared first, so any filter absent from the returned map is
            // dropped. This includes the dates, which then stay empty rather than returning to the
            // default window.
            docnoStr = "";//当前搜索条件，单号
            customNameStr = "";
            customIdStr = "";//当前搜索条件，客户
            employIdStr = "";
            employName = "";//当前搜索条件，业务员
            numberlogisticStr = "";//当前搜索条件，物流单号
            logisticsIdStr = "";
            logisticsNameStr = "";//当前搜索条件，物流公司
            receiverManId = "";
            receiverManName = "";//当前搜索条件，联系人
            starttime = "";
            endtime = "";//当前搜索条件，开始时间/截止时间
            if (!StringUtil.isEmpty(serializable)) {
                // The map's Integer keys are only iterated; each entry's pag chooses the filter it
                // fills. Unknown pag values are ignored, and if two entries share a pag, the one
                // iterated later wins. Id-like values pass through subZeroAndDot before use.
                Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) serializable;
                for (Integer keys : map.keySet()) {
                    SaveSearchModel ssmodel = map.get(keys);
                    if (StringUtil.isSame(ssmodel.pag, "doc")) {
                        docnoStr = StringUtil.subZeroAndDot(ssmodel.nameStr);
                    } else if (StringUtil.isSame(ssmodel.pag, "customer")) {
                        customNameStr = ssmodel.nameStr;
                        customIdStr = StringUtil.subZeroAndDot(ssmodel.keyStr);
                    } else if (StringUtil.isSame(ssmodel.pag, "employ")) {
                        employIdStr = StringUtil.subZeroAndDot(ssmodel.keyStr);
                        employName = ssmodel.nameStr;
                    } else if (StringUtil.isSame(ssmodel.pag, "numberlogistics")) {
                        numberlogisticStr = ssmodel.nameStr;
                    } else if (StringUtil.isSame(ssmodel.pag, "logisticscompany")) {
                        logisticsIdStr = StringUtil.subZeroAndDot(ssmodel.keyStr);
                        logisticsNameStr = ssmodel.nameStr;
                    } else if (StringUtil.isSame(ssmodel.pag, "link_man")) {
                        receiverManId = StringUtil.subZeroAndDot(ssmodel.keyStr);
                        receiverManName = ssmodel.nameStr;
                    } else if (StringUtil.isSame(ssmodel.pag, "billingdate")) {
                        starttime = ssmodel.startimeStr;
                        endtime = ssmodel.endtimeStr;
                    }
                }
            }
            // The search resets to page 1 in replace mode. If the fragment is hidden, the new
            // filters are kept and used by the next load that onVisible starts.
            page = 1;
            isRefLodPag = 1;
            if (isVisibleToUserMy) {
                getWuLiuInfo(page);
            }

        }
    }

}
