/*
 * Shows one tab of an overdue-stock report, paged 10 rows at a time from the
 * ReportsAction.GetSalesAnalysis service, with a drill-down dialog that pages detail rows for a
 * tapped row. The host's ZhiXiaoActivity.pag picks the age bucket sent as dateType. pupType picks
 * the grouping: a local broadcast changes it, and search filters come back through
 * onActivityResult. The main list and the dialog list share this fragment as their pull listener.
 * onRefresh and onLoadMore check whether dialogHandle is showing to decide which list and page
 * counter (page or page_zx) they drive. isRefLodPag tells the response callback whether to replace
 * rows or append them.
 */
package com.synetec.handscannerupdate.statistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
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
import com.synetec.handscannerupdate.statistics.adapter.MyAdapter_ZX;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the pull listener, click listener and row-click listener for both the main
 * XListView and, once the dialog opens, the dialog's XListView, so every callback must branch on
 * which list is active.
 */
public class ZhiXiaoFragment extends BaseFragment implements  XListView.IXListViewListener,View.OnClickListener,AdapterView.OnItemClickListener{

    //加载动画
    Dialog loadDialog;
    /**
     * Set only by setUserVisibleHint when the host's pag is 0 to 3; onVisible refuses to load
     * while it is false.
     */
    boolean isvisible = false;
    View view;
    XListView xListView;
    MyAdapter1 mAdapter1;
    /**
     * Last visibility hint; activity results and broadcasts only reload while it is true.
     */
    boolean isVisibleToUser;
    /**
     * Row picked in onItemClick; the dialog title and the detail request's id parameter are read
     * from it.
     */
    XiaoShouBiaoModle xiaoShouBiaoModle;
    /**
     * One-based page index of the main list; reset to 1 on refresh and raised by one on load-more.
     */
    int page=1;
    /**
     * 1 means the next main response replaces the rows and re-reads the summary; 2 means it
     * appends a page.
     */
    int isRefLodPag=1;
    /**
     * Grouping sent as "type"; it also selects the row layout in MyAdapter1 and the id field used
     * for drill-down. An empty value turns off drill-down.
     */
    String pupType="SupplierSummary";
    /**
     * Saved search values keyed by an Integer; each entry is matched to a control in dynamicModles
     * by name when the request is built.
     */
    Map<Integer,SaveSearchModel> map;
    ArrayList<DynamicControlModle> dynamicModles;
    /**
     * Age bucket sent with every request; set by onVisible from the tab index and kept for
     * refreshes and drill-down.
     */
    String dateType="";
    List<XiaoShouBiaoModle> xiaoShouBiaoModles = new ArrayList<>();
    /**
     * Rows of the "dtSummary" table; only the first row feeds the header totals.
     */
    List<Map<String, Object>> titleMaps=new ArrayList<>();
    ImageView img_top;

    /**
     * Values line up with the case 0 and case 1 branches in MyAdapter1.getView.
     */
    final int TYPE_1=0,TYPE_2=1;


    /**
     * Registering in onResume and unregistering in onPause keeps the PupSearch broadcast live only
     * while the fragment is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("jason.broadcast.PupSearch");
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_u_zhixiao, container, false);
        initView();
        // Covers the case where the visibility hint came before the view existed: onVisible
        // returned early then, and this call performs the first load.
        onVisible(ZhiXiaoActivity.pag);
        return view;
    }

    public void initView() {
        img_top = (ImageView) view.findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        xListView =(XListView) view.findViewById(R.id.xlistView);
        xListView.setOnItemClickListener(this);
        mAdapter1=new MyAdapter1();
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setAdapter(mAdapter1);

        // The drill-down adapter is bound to mList here, so later code must change mList in place
        // rather than replace it.
        myAdapter_zx=new MyAdapter_ZX(getActivity(),mList);
        myAdapter_zx.getTag("2_1");

    }

    /**
     * Maps the tab index to a dateType and reloads page 1 in replace mode; for example pag 2 sends
     * "MoreThanThreeMonth". An index outside 0 to 3 leaves the list untouched.
     */
    public void onVisible(int pag) {
        // Guards against loading before the fragment has been shown or before onCreateView has
        // built the list.
        if (!isvisible || view == null) {
            return;
        }
        if(pag==0){
            isRefLodPag=1;
            page=1;
            dateType="MoreThanOneYear";
            getZhiBiaoInfo(page,dateType);

        }else if(pag==1){
            isRefLodPag=1;
            page=1;
            dateType="MoreThanHalfYear";
            getZhiBiaoInfo(page,dateType);
        }else if(pag==2){
            isRefLodPag=1;
            page=1;
            dateType="MoreThanThreeMonth";
            getZhiBiaoInfo(page,dateType);
        }else if(pag==3){
            isRefLodPag=1;
            page=1;
            dateType="MoreThanOneMonth";
            getZhiBiaoInfo(page,dateType);
        }


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) { //加载数据

            // isvisible becomes true only for a known tab index, so an unknown pag keeps onVisible
            // disabled.
            if (ZhiXiaoActivity.pag == 0) {
                isvisible = true;
                onVisible(0);
            } else if (ZhiXiaoActivity.pag == 1) {
                isvisible = true;
                onVisible(1);
            } else if (ZhiXiaoActivity.pag == 2) {
                isvisible = true;
                onVisible(2);
            } else if (ZhiXiaoActivity.pag == 3) {
                isvisible = true;
                onVisible(3);
            }

        }

    }


    /**
     * Only shows the two times in a toast; it neither stores them nor triggers a request.
     */
    public void setMyTime(String startTime, String endTime) {
        ToastUtil.showToast("开始时间--"+startTime+"结束时间---"+endTime);
    }


    /**
     * When the drill-down dialog is showing, the pull came from its list, so only the detail data
     * restarts at page 1; otherwise the main list reloads page 1 in replace mode.
     */
    @Override
    public void onRefresh() {
        if (dialogHandle!=null&&dialogHandle.isShowing()){
            page_zx=1;

            getZXShopInfo();

        }
        else {
            page=1;
            isRefLodPag=1;
            getZhiBiaoInfo(page,dateType);
        }

    }

    @Override
    public void onLoadMore() {
        if (dialogHandle!=null&&dialogHandle.isShowing()){
            // page_zx goes up before the request. A failed request steps it back, but an empty
            // page does not, so the next pull asks for the page after it.
            page_zx++;

            getZXShopInfo();

        }
        else {
            // Page goes up before the request; onResponseFailed steps it back when a load-more
            // fails, so the same page is asked for again.
            page = page + 1;
            isRefLodPag = 2;
            getZhiBiaoInfo(page, dateType);
        }
    }

    /**
     * Ends only the dialog list's refresh animation; the main list stops its own indicators inside
     * GetPanBiaoInfo.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    /**
     * Builds the main request: the user identity, dateType and pupType, then any saved search
     * filters, then a Pager of 10 rows at the given page. The reply goes to GetPanBiaoInfo, which
     * reads isRefLodPag, so that field must be set before this call.
     */
    public void getZhiBiaoInfo(int page, String dateType) {

        // The loading dialog opened here is closed in both branches of GetPanBiaoInfo.
        showLoadDialog();
        Paramats paramats=new Paramats("ReportsAction.GetSalesAnalysis",mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("dateType", dateType);
        paramats.setParameter("type", pupType);
        // map and dynamicModles arrive together from onActivityResult and are cleared together by
        // the broadcast, so a non-null map is used alongside its control list.
        if (null != map) {

            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {

                // Every saved entry is compared with every control; a parameter is added only
                // where the entry's pag equals the control name.
                for (int i = 0; i < dynamicModles.size(); i++) {

                    // The control type is normalized with MyStringUtil.SubZero before comparison.
                    // Types 0, 1 and 2 send the control name with nameStr; 3, 4 and 5 send the
                    // pairs shown below.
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

                            // For type 3 the parameter names come from the control's SuggestModel
                            // rather than its own name: the text field carries nameStr and the key
                            // field carries keyStr.
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);

                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // A type 4 control named "x" yields two parameters, "begin_x" and
                            // "end_x", filled from the saved start and end times.
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);

                        }

                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    }else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {

                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // Type 5 uses the same begin_/end_ naming as type 4 but fills it from
                            // the startJianQu and endJianQu values.
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }


                }

            }

        }

        Pager pager=new Pager();
        pager.PageIndex=page;
        pager.PageSize=10;
        paramats.Pager=pager;
        // The final false argument and the ERP base URL are passed through to ApiCaller2
        // unchanged.
        new ApiCaller2(new GetPanBiaoInfo(getActivity())).entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    /**
     * Callback for the main list; it reads isRefLodPag when the reply arrives to decide between
     * replacing and appending.
     */
    private class GetPanBiaoInfo extends DefaultHttpCallback {
        public GetPanBiaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {

            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(json,ReturnValue.class);
            // Replace mode re-reads the header totals as well as the rows, so a refresh also
            // updates the summary row.
            if(isRefLodPag==1){
                titleMaps = returnValue.getDataTableFieldValue("dtSummary");
               List<XiaoShouBiaoModle> persons= returnValue.getPersons("table", XiaoShouBiaoModle.class);
                if (persons != null ) {

                    // A non-empty page 1 replaces the rows and reports its size to the list. An
                    // empty or missing table clears the rows and reports -1.
                    if (persons.size() != 0 ) {
                        xiaoShouBiaoModles.clear();
                        xiaoShouBiaoModles.addAll(persons);
                        mAdapter1.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(persons.size());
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

            }else if(isRefLodPag==2){
                // Append mode leaves titleMaps alone, so the header totals stay as they were at
                // page 1.
                List<XiaoShouBiaoModle>  xiaoShouBiaoModle= returnValue.getPersons("table", XiaoShouBiaoModle.class);
                if(xiaoShouBiaoModle!=null&&xiaoShouBiaoModle.size()!=0){

                    xiaoShouBiaoModles.addAll(returnValue.getPersons("table", XiaoShouBiaoModle.class));
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("table", XiaoShouBiaoModle.class).size());
                    xListView.stopLoadMore();

                }else {
                    // An empty later page reports -2 and keeps the rows already shown; page is not
                    // stepped back here.
                    xListView.setResult(-2);
                    xListView.stopLoadMore();

                }


            }


        }

        /**
         * A failed load-more steps page back by one and keeps the rows: if page 3 fails, page
         * returns to 2 and the next pull asks for 3 again. A failed refresh clears the rows and
         * reports -1.
         */
        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json,ReturnValue.class);
            if (isRefLodPag == 2) {
                page--;
            } else {
                xiaoShouBiaoModles.clear();
            }
            xListView.stopRefresh();
            if (isRefLodPag != 2)
                xListView.setResult(-1);
            xListView.stopLoadMore();
            mAdapter1.notifyDataSetChanged();

            if (returnValue != null)
                ToastUtil.showToast(getActivity(), returnValue.Message);
            else
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));

            dismissLoadDialog();
        }

    }

    //view holder
    class ViewHolder{
        /**
         * Each holder fills only one group of fields: the first three TextViews and lr_end are for
         * data rows, the rest for the header row.
         */
        TextView dianName,miaoShu,dingDanNums,shuLiang,jinEr;
        LinearLayout lr_end;
        TextView tv_chuMoney, tv_zongShouMoney, tv_zongZhiMoney;
        TextView tv_chuMoneyName,tv_zongShouMoneyName, tv_zongZhiMoneyName;
    }

    /**
     * Adapter whose position 0 is a summary header and whose positions 1 and up are data rows.
     * With 3 rows, getCount is 4 and position 1 shows index 0.
     */
    class MyAdapter1 extends BaseAdapter{

        @Override
        public int getViewTypeCount() {
            // Two view types let the list recycle header and data views separately, so a recycled
            // view always carries the matching holder.
            return 2;
        }
        @Override
        public int getItemViewType(int position) {
            if(position==0)
                return TYPE_1;
            else
                return TYPE_2;
        }

        @Override
        public int getCount() {
            // The +1 is the header row, which is present even when there are no data rows.
            return xiaoShouBiaoModles.size()+1;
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
            // A view is inflated only when none is recycled; otherwise the holder stored in its
            // tag is reused, and the fields below are reset on every call.
            ViewHolder viewHolder = null;
            int type = getItemViewType(position);

            if (convertView == null) {
                switch (type) {
                    case 0:
                        viewHolder = new ViewHolder();
                        convertView= LayoutInflater.from(getActivity()).inflate(R.layout.item_u_zhixiaohead, null);
                        viewHolder.tv_chuMoney= (TextView) convertView.findViewById(R.id.chuMoney);
                        viewHolder.tv_zongShouMoney= (TextView) convertView.findViewById(R.id.zongShouMoney);
                        viewHolder.tv_zongZhiMoney= (TextView) convertView.findViewById(R.id.zongZhiMoney);
                        viewHolder.tv_chuMoneyName= (TextView) convertView.findViewById(R.id.chuMoneyName);
                        viewHolder.tv_zongShouMoneyName= (TextView) convertView.findViewById(R.id.zongShouMoneyName);
                        viewHolder.tv_zongZhiMoneyName= (TextView) convertView.findViewById(R.id.zongZhiMoneyName);
                        convertView.setTag(viewHolder);
                        break;
                    case 1:
                        viewHolder = new ViewHolder();
                        convertView= LayoutInflater.from(getActivity()).inflate(R.layout.item_u_zhixiao, null);
                        viewHolder.dianName= (TextView) convertView.findViewById(R.id.dianName);
                        viewHolder.dingDanNums= (TextView) convertView.findViewById(R.id.dingDanNums);
                        viewHolder.shuLiang= (TextView) convertView.findViewById(R.id.shuLiang);
                        viewHolder.jinEr= (TextView) convertView.findViewById(R.id.jinEr);
                        viewHolder.miaoShu= (TextView) convertView.findViewById(R.id.miaoShu);
                        viewHolder.lr_end= (LinearLayout) convertView.findViewById(R.id.lr_end);

                        convertView.setTag(viewHolder);
                        break;

                }
            }else {
                switch (type) {
                    case 0:
                        viewHolder = (ViewHolder)convertView.getTag();
                        break;
                    case 1:
                        viewHolder = (ViewHolder)convertView.getTag();
                        break;
                }
            }

            // The header labels are fixed text, and its totals come from the first row of
            // titleMaps. Only tlpz and fqty pass through subZeroAndDot; famt is shown as returned.
            switch (type) {
                case 0:
                    viewHolder.tv_chuMoneyName.setText("品种");
                    viewHolder.tv_zongShouMoneyName.setText("数量");
                    viewHolder.tv_zongZhiMoneyName.setText("金额");
                    // With no summary row the three totals are blanked, so a recycled header does
                    // not keep old figures.
                    if(titleMaps.size()==0){
                        viewHolder.tv_chuMoney.setText("");
                        viewHolder.tv_zongShouMoney.setText("");
                        viewHolder.tv_zongZhiMoney.setText("");
                    }else {

                        viewHolder.tv_chuMoney.setText(StringUtil.subZeroAndDot(titleMaps.get(0).get("tlpz").toString()));
                        viewHolder.tv_zongShouMoney.setText(StringUtil.subZeroAndDot(titleMaps.get(0).get("fqty").toString()));
                        viewHolder.tv_zongZhiMoney.setText(titleMaps.get(0).get("famt").toString());
                    }

                    break;
                case 1:
                    // An empty pupType gives a product-level row with a description line.
                    // dingDanNums is made INVISIBLE, not GONE, so it keeps its space in the
                    // layout.
                    if ("".equals(pupType)) {

                        viewHolder.dianName.setVisibility(View.VISIBLE);
                        viewHolder.miaoShu.setVisibility(View.VISIBLE);
                        viewHolder.dingDanNums.setVisibility(View.INVISIBLE);
                        viewHolder.shuLiang.setVisibility(View.VISIBLE);
                        viewHolder.jinEr.setVisibility(View.VISIBLE);

                        viewHolder.dianName.setText(xiaoShouBiaoModles.get(position-1).getProdcode()+"  "+xiaoShouBiaoModles.get(position-1).getProdname());
                        viewHolder.miaoShu.setText(xiaoShouBiaoModles.get(position-1).getDrawingno() + "  " + xiaoShouBiaoModles.get(position-1).getFitcarname() + "  " + xiaoShouBiaoModles.get(position-1).getAddressname() + "  " + xiaoShouBiaoModles.get(position-1).getSpec() + "  " + xiaoShouBiaoModles.get(position-1).getFeaturecodes());
                        viewHolder.shuLiang.setText("数量：" + StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position-1).getFqty()));

                        viewHolder.jinEr.setText("金额：" + xiaoShouBiaoModles.get(position - 1).getFamt());

                    }
                   else if ("WhidSummary".equals(pupType)) {
                        // The three grouped types share one layout: the description is hidden and
                        // the name comes from the group's own field (whname, supplyname or
                        // chainName).
                        viewHolder.dianName.setVisibility(View.VISIBLE);
                        viewHolder.miaoShu.setVisibility(View.GONE);
                        viewHolder.dingDanNums.setVisibility(View.VISIBLE);
                        viewHolder.shuLiang.setVisibility(View.VISIBLE);
                        viewHolder.jinEr.setVisibility(View.VISIBLE);

                        viewHolder.dianName.setText(xiaoShouBiaoModles.get(position-1).getWhname());
                        viewHolder.dingDanNums.setText("品种：" + StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position-1).getTlpz()));
                        viewHolder.shuLiang.setText("数量：" + StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position-1).getFqty()));
                        viewHolder.jinEr.setText("金额：" + xiaoShouBiaoModles.get(position - 1).getFamt());
                    }
                   else if ("SupplierSummary".equals(pupType)) {
                        viewHolder.dianName.setVisibility(View.VISIBLE);
                        viewHolder.miaoShu.setVisibility(View.GONE);
                        viewHolder.dingDanNums.setVisibility(View.VISIBLE);
                        viewHolder.shuLiang.setVisibility(View.VISIBLE);
                        viewHolder.jinEr.setVisibility(View.VISIBLE);

                        viewHolder.dianName.setText(xiaoShouBiaoModles.get(position-1).getSupplyname());
                        viewHolder.dingDanNums.setText("品种：" + StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position-1).getTlpz()));
                        viewHolder.shuLiang.setText("数量：" + StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position-1).getFqty()));
                        viewHolder.jinEr.setText("金额：" + xiaoShouBiaoModles.get(position - 1).getFamt());
                    }
                  else if ("StoreSummary".equals(pupType)) {
                        viewHolder.dianName.setVisibility(View.VISIBLE);
                        viewHolder.miaoShu.setVisibility(View.GONE);
                        viewHolder.dingDanNums.setVisibility(View.VISIBLE);
                        viewHolder.shuLiang.setVisibility(View.VISIBLE);
                        viewHolder.jinEr.setVisibility(View.VISIBLE);

                        viewHolder.dianName.setText(xiaoShouBiaoModles.get(position-1).getChainName());
                        viewHolder.dingDanNums.setText("品种：" + StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position-1).getTlpz()));
                        viewHolder.shuLiang.setText("数量：" + StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position-1).getFqty()));
                        viewHolder.jinEr.setText("金额：" + xiaoShouBiaoModles.get(position - 1).getFamt());
                    }
                    break;
            }
            // Shows the back-to-top button once any view at position 10 or later is built, and
            // hides it when a view before 10 is built. The last view bound decides its state.
            if (position >= 10) {
                img_top.setVisibility(View.VISIBLE);
            } else {
                img_top.setVisibility(View.GONE);
            }

            return convertView;
        }


    }


    /**
     * Handles the back-to-top button on the main list and the retry area inside the drill-down
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top:
                xListView.setSelection(0);
                break;
            case R.id.rl_click:
                // Swaps the retry area for the loading area before retrying; onRefresh then takes
                // the dialog branch because the dialog is still showing.
                rl_click.setVisibility(View.GONE);
                rl_load.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below 2 are ignored; position 2 maps to index 0 of the rows, so a tap at
        // position 5 opens index 3.
        if(position>=2){
            xiaoShouBiaoModle=xiaoShouBiaoModles.get(position -2);
            // Drill-down is offered only for the grouped types; with an empty pupType a tap does
            // nothing beyond storing the row.
            if (!StringUtil.isEmpty(pupType)) {
                dialogHandle = new Dialog(getActivity(), R.style.Theme_Transparent);
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_statictics_zx, null);
                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandle.setContentView(dialogView);
                // The dialog must be showing before onRefresh at the end runs, because onRefresh
                // checks isShowing to take the detail path.
                if (dialogHandle != null && !dialogHandle.isShowing() && !getActivity().isFinishing()) {
                    dialogHandle.show();
                }


                // Binds the dialog's views into fields before the first detail request, because
                // getZXShopInfo and its callback use rl_load, rl_click, first_load and xLv.
                lisnerItemZX(dialogView);

                //获得屏幕分辨率对象
                Display d = getActivity().getWindowManager().getDefaultDisplay();
                //取得dialog的属性
                WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
                //设置高度
                p.height = (int) (d.getHeight() * 0.8);
                //设置宽度
                p.width = (int) (d.getWidth() * 0.9);
                //设置dialog的属性
                dialogHandle.getWindow().setAttributes(p);

                // Starts the detail list at page 1; the dialog is sized first, to 80% of the
                // display height and 90% of its width, e.g. 1536 by 972 on a 1920 by 1080 display.
                onRefresh();

            }
        }
    }

    /**
     * Fields of the drill-down dialog. They are set anew each time lisnerItemZX binds a freshly
     * inflated dialog view.
     */
    Dialog dialogHandle;
    RelativeLayout rl_load, rl_click;
    RelativeLayout first_load;
    XListView xLv;
    MyAdapter_ZX myAdapter_zx;
    List<Object> mList = new ArrayList<>();
    /**
     * One-based page index of the detail list; it is independent of page, so paging the dialog
     * does not disturb the main list.
     */
    public int page_zx = 1;
    /**
     * Wires a newly inflated dialog: it sets the title from the selected row's group name and
     * hooks the dialog list to this fragment's pull callbacks. It also empties mList, so no rows
     * from an earlier drill-down show while page 1 loads.
     */
    public void lisnerItemZX(View dialogViews) {
        TextView tv_name = (TextView) dialogViews.findViewById(R.id.tv_name);
        TextView tv_cancle = (TextView) dialogViews.findViewById(R.id.tv_cancle);
        first_load = (RelativeLayout) dialogViews.findViewById(R.id.first_load);
        rl_load = (RelativeLayout) first_load.findViewById(R.id.rl_load);
        rl_click = (RelativeLayout) first_load.findViewById(R.id.rl_click);
        rl_click.setOnClickListener(this);
        // Cases cover only the three grouped types; onItemClick blocks an empty pupType, so the
        // title is always set on that path.
        switch (pupType) {
            case "WhidSummary":
                tv_name.setText(StringUtil.parseEmpty(xiaoShouBiaoModle.getWhname()));
                break;
            case "SupplierSummary":
                tv_name.setText(StringUtil.parseEmpty(xiaoShouBiaoModle.getSupplyname()));
                break;
            case "StoreSummary":
                tv_name.setText(StringUtil.parseEmpty(xiaoShouBiaoModle.getChainName()));
                break;
        }
        xLv = (XListView) dialogViews.findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        // With this fragment as listener, pulls on the dialog list arrive in onRefresh and
        // onLoadMore, which route them by the dialog's showing state.
        xLv.setXListViewListener(this);
        mList.clear();
        xLv.setAdapter(myAdapter_zx);

        // Dismissing is what switches onRefresh and onLoadMore back to the main list.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null) {

                    dialogHandle.dismiss();
                }

            }
        });


    }

    /**
     * Requests one page of detail rows for the selected group row. It sends the same dateType, an
     * empty type and a single id parameter chosen by pupType; the reply goes to GetZXShopInfo.
     */
    public void getZXShopInfo() {
        // Offline, no request is made; the loading area is swapped for the retry area, whose click
        // calls onRefresh again.
        if (!ConnectivityUtil.isOnline(getActivity())) {
            rl_load.setVisibility(View.GONE);
            rl_click.setVisibility(View.VISIBLE);
            return;
        }
        Paramats paramats = new Paramats("ReportsAction.GetSalesAnalysis", mUser.rentid);
        paramats.setParameter("dateType", dateType);
        // Sending an empty type asks for the product-level rows, the same shape MyAdapter1 shows
        // when pupType is empty.
        paramats.setParameter("type", "");
        switch (pupType) {
            case "WhidSummary":
                paramats.setParameter("whid", StringUtil.parseEmpty(xiaoShouBiaoModle.whid));
                break;
            case "SupplierSummary":
                paramats.setParameter("supplyid", StringUtil.parseEmpty(xiaoShouBiaoModle.supplyid));
                break;
            case "StoreSummary":
                paramats.setParameter("tarChainId", StringUtil.parseEmpty(xiaoShouBiaoModle.chainid));
                break;
        }
        // Detail pages are 10 rows, the same size as the main list.
        Pager pager = new Pager();
        pager.PageIndex = page_zx;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new GetZXShopInfo(getActivity())).entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);

    }

    // ZXShopInfo
    private class GetZXShopInfo extends DefaultHttpCallback {
        public GetZXShopInfo(Context context) {
            super(context);
        }

        /**
         * Hides the first-load area and ends the refresh animation. Page 1 replaces mList, a
         * non-empty later page appends, and an empty later page reports -2 and keeps the rows.
         */
        @Override
        public void onResponseSuccess(String json) {
            first_load.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(json,ReturnValue.class);
            List<XiaoShouBiaoModle> persons = returnValue.getPersons("table", XiaoShouBiaoModle.class);
            onLoad();
            if (persons != null && persons.size() > 0) {
                if (page_zx == 1) {
                    mList.clear();
                }
                xLv.setResult(persons.size());
                xLv.stopLoadMore();
                mList.addAll(persons);
                myAdapter_zx.notifyDataSetChanged();

            } else {
                // An empty first page clears the list and reports -1, while an empty later page
                // reports -2 and does not step page_zx back.
                if (page_zx == 1) {
                    mList.clear();
                    myAdapter_zx.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    xLv.setResult(-2);
                    xLv.stopLoadMore();
                    myAdapter_zx.notifyDataSetChanged();
                }
            }
        }

        /**
         * Shows the server message, or a generic error when the body cannot be parsed, and ends
         * the refresh animation. A failed first page empties the list.
         */
        @Override
        public void onResponseFailed(String json) {
            first_load.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(json,ReturnValue.class);
            if (returnValue != null)
                ToastUtil.showToast(getActivity(), returnValue.Message);
            else
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            onLoad();
            // A failure on a later page keeps the loaded rows, steps the page back and stops the
            // load-more indicator.
            if (page_zx == 1) {
                mList.clear();
                myAdapter_zx.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page_zx--;
            }
            xLv.stopLoadMore();

        }
    }


    /**
     * The filters are read from the serializable extras "dynamicModles" and "mapModle"; a reload
     * happens only for RESULT_OK while the tab is visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 returns the search filters. They apply to a reload from page 1 that
        // replaces the current rows.
        if (requestCode == 3) {

            if (Activity.RESULT_OK == resultCode) {

                dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
                map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");

                // When the tab is not visible the filters are stored but not sent until the next
                // load builds a request.
                if (isVisibleToUser) {

                    isRefLodPag=1;
                    page=1;
                    getZhiBiaoInfo(page,dateType);
                }


            }
        }
    }

    /**
     * Receives the "jason.broadcast.PupSearch" broadcast registered in onResume. It switches the
     * grouping and resets paging to page 1 in replace mode.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            isRefLodPag=1;
            page=1;
            // pupType is set from the "type" extra even while the tab is hidden, so the next load
            // and any drill-down use the new grouping.
            pupType=intent.getStringExtra("type");
            // While visible, the saved filters are dropped before the reload, because they were
            // built for the previous grouping's controls.
            if(isVisibleToUser){
                map=null;
                dynamicModles=null;
                getZhiBiaoInfo(page,dateType);

            }
        }
    };

}
