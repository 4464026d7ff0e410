/*
 * Loads a paged purchase report from the ERP endpoint and shows it in a pull-to-refresh list whose
 * first row is a totals header. A request can start from a visibility change, with the date range
 * taken from CaiGouActivity.pag, or from a pull gesture, a custom date range, a filter result or a
 * local broadcast that switches the report type. Every path goes through getCaiBiaoInfo, which
 * builds the request from the shared fields page, dateType, pupType, map and dynamicModles. The
 * GetCaiBiaoInfo callback reads isRefLodPag when the response arrives, not when the request was
 * sent, to decide whether to replace or append rows. It then tells MyAdapter1 to redraw.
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

public class CaiGouFrament extends BaseFragment implements XListView.IXListViewListener,View.OnClickListener {

    /**
     * Root of the inflated layout. onVisible returns early while this is still null, which is the
     * case before onCreateView runs.
     */
    View view;
    XListView xListView;
    ImageView img_top;
    /**
     * Set to true only by setUserVisibleHint, and only when pag is 0 to 3. No assignment in this
     * class sets it back to false, so once set, later onVisible calls always pass this check.
     */
    boolean isvisible = false;
    /**
     * One-based page index sent as Pager.PageIndex. onLoadMore increments it. It is stepped back
     * when a load-more page comes back empty, or when a request fails while it is above 1.
     */
    int page = 1;
    /**
     * Tells the callback how to apply the response: 1 replaces the rows and the summary, 2 appends
     * rows. Each caller sets it before calling getCaiBiaoInfo.
     */
    int isRefLodPag = 1;
    /**
     * Sent as the "type" parameter and also picks which fields each list row shows. The broadcast
     * receiver replaces it.
     */
    String pupType = "SupplierSummary";
    /**
     * Stays empty until onVisible sets one of "now", "yesterday", "thisweek" or "thismonth". When
     * pag is 4, the request sends "special" instead of this value.
     */
    String dateType = "";
    /**
     * Backs list rows 1..n. Adapter position p reads element p - 1.
     */
    List<XiaoShouBiaoModle> xiaoShouBiaoModles = new ArrayList<XiaoShouBiaoModle>();
    /**
     * Rows of the "dtSummary" table from the last refresh. The header reads only element 0.
     */
    List<Map<String,Object>> titleMaps = new ArrayList<Map<String, Object>>();
    MyAdapter1 mAdapter1;
    //筛选弹出框字段
    Map<Integer,SaveSearchModel> map;
    /**
     * Filter control definitions that go with map. onActivityResult assigns both and the receiver
     * clears both, so a non-null map always comes with its control list.
     */
    ArrayList<DynamicControlModle> dynamicModles;
    Dialog loadDialog;
    /**
     * View type ids for the header and data rows. Android adapters require these to lie in
     * 0..getViewTypeCount()-1, which here is 0..1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Last value passed to setUserVisibleHint. onActivityResult and the receiver use it to decide
     * whether to refetch at once or leave the new state for the next request.
     */
    boolean isVisibleToUser;
    /**
     * Custom range used only when CaiGouActivity.pag is 4. setMyTime sets it.
     */
    String specialStartDate = "",specialEndDate = "";
    public CaiGouFrament() {
    }

    /**
     * The receiver is registered on every resume and removed in onPause, so a type-change
     * broadcast sent while the fragment is paused is not received.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.PupSearch");
        lbm.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }

    }

    /**
     * onVisible runs after initView because setUserVisibleHint may already have fired while view
     * was still null. That earlier call returned early, so this is where such a page first loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_u_caigou,container,false);
        initView();
        onVisible(CaiGouActivity.pag);
        return  view;
    }

    /**
     * Both gestures are enabled and this fragment is the listener, so a pull down calls onRefresh
     * and a pull up calls onLoadMore.
     */
    public void initView(){
        img_top = (ImageView)view.findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        xListView = (XListView)view.findViewById(R.id.xlistView);
        mAdapter1 = new MyAdapter1();
        xListView.setPullRefreshEnable(true);// 设置需要下拉刷新
        xListView.setPullLoadEnable(true);// 设置需要上拉加载
        xListView.setXListViewListener(this);
        xListView.setAdapter(mAdapter1);
    }

    /**
     * Maps pag to a date type and restarts at page 1. For example, pag 2 gives dateType
     * "thisweek", page 1 and isRefLodPag 1. Any other value, including 4, requests nothing here.
     */
    public void onVisible(int pag){
        if(isvisible){
            if(view == null){
                return;
            }
            if(pag == 0){
                isRefLodPag = 1;
                page = 1;
                dateType = "now";
                getCaiBiaoInfo(page,dateType);
            }else if(pag == 1){
                isRefLodPag = 1;
                page = 1;
                dateType = "yesterday";
                getCaiBiaoInfo(page,dateType);
            }else if(pag == 2){
                isRefLodPag = 1;
                page = 1;
                dateType = "thisweek";
                getCaiBiaoInfo(page,dateType);
            }else if(pag == 3){
                isRefLodPag = 1;
                page = 1;
                dateType = "thismonth";
                getCaiBiaoInfo(page,dateType);
            }
        }
    }

    /**
     * isvisible is set, and a load starts, only when pag is 0 to 3. With pag 4, becoming visible
     * triggers no request from this method.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if(isVisibleToUser){
            if(CaiGouActivity.pag == 0){
                isvisible = true;
                onVisible(0);
            }else if(CaiGouActivity.pag == 1){
                isvisible = true;
                onVisible(1);
            }else if(CaiGouActivity.pag == 2){
                isvisible = true;
                onVisible(2);
            }else if(CaiGouActivity.pag == 3){
                isvisible = true;
                onVisible(3);
            }
        }
    }

    //用户自定义的时间调用
    public void setMyTime(String startDate,String endDate){
        // The range is stored before the refresh so that getCaiBiaoInfo can read it. It is sent
        // only while pag is 4; otherwise the refresh uses the current dateType.
        specialStartDate = startDate;
        specialEndDate = endDate;
        onRefresh();
    }

    /**
     * Restarts at page 1 but keeps the current dateType, pupType and filters, so a pull repeats
     * the last query from the top.
     */
    @Override
    public void onRefresh() {
        page=1;
        isRefLodPag = 1;
        getCaiBiaoInfo(page,dateType);
    }

    /**
     * page is raised before the request is sent. If the next page comes back empty, the callback
     * lowers it again so that another pull asks for the same page.
     */
    @Override
    public void onLoadMore() {
        page++;
        isRefLodPag = 2;
        getCaiBiaoInfo(page,dateType);
    }

    /**
     * Shows the loading dialog, which the callback dismisses on both success and failure. The
     * Pageindex argument becomes the pager index; dateType is ignored when pag is 4.
     */
    public void getCaiBiaoInfo(int Pageindex, String dateType){
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.GetPurchaseReport", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // For a custom range, "special" and both dates replace the date type passed in.
        if(CaiGouActivity.pag == 4){
            paramats.setParameter("specialStartDate", specialStartDate);
            paramats.setParameter("specialEndDate", specialEndDate);
            paramats.setParameter("dateType", "special");
        }else{
            paramats.setParameter("dateType", dateType);
        }
        paramats.setParameter("type", pupType);

        // For each saved entry, every control whose name equals the entry's pag field adds
        // parameters according to SubZero of its ctrlType. Types 0, 1 and 2 send nameStr under the
        // control name. Type 3 sends nameStr under SuggestModel's text and keyStr under
        // SuggestModel's key. Types 4 and 5 send a prefixed pair: a control named "x" of type 4
        // adds "begin_x" and "end_x" from startimeStr and endtimeStr. Type 5 fills the same pair
        // from startJianQu and endJianQu. Any other type adds nothing.
        if(map != null){
            for(Map.Entry<Integer, SaveSearchModel> entry:map.entrySet()){
                for(int i = 0;i<dynamicModles.size();i++){
                    if("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    }else if("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    }else if("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    }else if("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            paramats.setParameter("begin_"+dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_"+dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }
                    }else if("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    }else if("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            paramats.setParameter("begin_"+dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_"+dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }
        // The page size is fixed at 10, and PageIndex counts from 1, so page 3 asks for rows 21 to
        // 30.
        Pager pager = new Pager();
        pager.PageIndex = Pageindex;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The response comes back through GetCaiBiaoInfo, which reads isRefLodPag and page as they
        // stand at that moment.
        ApiCaller2 apiCaller = new ApiCaller2(new GetCaiBiaoInfo(getActivity()));
        apiCaller.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    @Override
    public void onClick(View view) {
        // The floating button scrolls back to the header row.
        if (view.getId() == R.id.img_top) {
            xListView.setSelection(0);// 返回到第0个位置
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 3 with RESULT_OK replaces the filter state. When the page
        // is hidden, nothing is fetched, and the next request sends the new filters.
        if(requestCode == 3){
            if(getActivity().RESULT_OK == resultCode){
               dynamicModles = (ArrayList<DynamicControlModle>)data.getSerializableExtra("dynamicModles");
                map = (Map<Integer, SaveSearchModel>)data.getSerializableExtra("mapModle");
                if(isVisibleToUser){
                    isRefLodPag = 1;
                    page = 1;
                    getCaiBiaoInfo(page,dateType);
                }
            }
        }
    }

    /**
     * Position 0 is always the summary header, and positions 1..n map to xiaoShouBiaoModles index
     * position - 1. getCount adds one for the header, so it still shows when there are no rows.
     */
    class MyAdapter1 extends BaseAdapter{
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 uses the header layout. Because getViewTypeCount declares two types,
            // the list only hands back a recycled view of the same type.
            if (position == 0) {
                return TYPE_1;
            } else {
                return TYPE_2;
            }
        }
        @Override
        public int getCount() {
            // An empty result still gives a count of 1: the header row alone.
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

        /**
         * Builds a holder once per new view and stores it as the view's tag. Recycled views reuse
         * that holder, so lookups by id happen only at inflation.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder holder = null;
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_xiaoshouhead, null);
                        holder.tv_chuMoney = (TextView) convertView.findViewById(R.id.chuMoney);
                        holder.tv_zongShouMoney = (TextView) convertView.findViewById(R.id.zongShouMoney);
                        holder.tv_zongZhiMoney = (TextView) convertView.findViewById(R.id.zongZhiMoney);
                        holder.tv_zongJieMoney = (TextView) convertView.findViewById(R.id.zongJieMoney);
                        holder.tv_chuMoneyName = (TextView) convertView.findViewById(R.id.chuMoneyName);
                        holder.tv_zongShouMoneyName = (TextView) convertView.findViewById(R.id.zongShouMoneyName);
                        holder.tv_zongZhiMoneyName = (TextView) convertView.findViewById(R.id.zongZhiMoneyName);
                        holder.tv_zongJieMoneyName = (TextView) convertView.findViewById(R.id.zongJieMoneyName);
                        holder.lr_2 = (LinearLayout) convertView.findViewById(R.id.lr_2);
                        convertView.setTag(holder);
                        break;
                    case TYPE_2:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_caigou, null);
                        holder.lr_zhichu = (LinearLayout) convertView.findViewById(R.id.lr_zhichu);
                        holder.tv_name = (TextView) convertView.findViewById(R.id.name);
                        holder.tv_caiGouJinEr = (TextView) convertView.findViewById(R.id.caiGouJinEr);
                        holder.tv_dingDan = (TextView) convertView.findViewById(R.id.dingDan);
                        holder.tv_pinZhong = (TextView) convertView.findViewById(R.id.pinZhong);
                        holder.tv_shuLiang = (TextView) convertView.findViewById(R.id.shuLiang);
                        holder.lr_gongName = (LinearLayout) convertView.findViewById(R.id.lr_gongName);
                        holder.gongName = (TextView) convertView.findViewById(R.id.gongName);
                        holder.riQi = (TextView) convertView.findViewById(R.id.riQi);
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
            // Binding runs for every call, whether the view is new or recycled, so every field a
            // row shows must be set here.
            switch (type) {
                case TYPE_1:
                    // The header reuses a shared layout. Its second line is hidden and the four
                    // labels are set to the purchase column names.
                    holder.lr_2.setVisibility(View.GONE);
                    holder.tv_chuMoneyName.setText("品种");
                    holder.tv_zongShouMoneyName.setText("数量");
                    holder.tv_zongZhiMoneyName.setText("订单");
                    holder.tv_zongJieMoneyName.setText("金额");
                    // With no summary row, such as before the first response, the values are
                    // blanked so that a recycled header shows no stale totals.
                    if(titleMaps.size() == 0){
                        holder.tv_chuMoney.setText("");
                        holder.tv_zongShouMoney.setText("");
                        holder.tv_zongZhiMoney.setText("");
                        holder.tv_zongJieMoney.setText("");
                    }else {
                        // Variety count and order count pass through subZeroAndDot, while the
                        // amount is shown exactly as returned. The second column is always left
                        // blank.
                        holder.tv_chuMoney.setText(StringUtil.subZeroAndDot("" + titleMaps.get(0).get("tlpz")));
                        holder.tv_zongShouMoney.setText("");
                        holder.tv_zongZhiMoney.setText(StringUtil.subZeroAndDot("" + titleMaps.get(0).get("tlorder")));
                        holder.tv_zongJieMoney.setText("" + titleMaps.get(0).get("tlamt"));
                    }
                    break;
                case TYPE_2:
                    // Each pupType branch sets the visibility of all eight row views, because a
                    // recycled row may last have been bound under a different type. A pupType that
                    // matches no branch leaves whatever the view showed before.
                    if(xiaoShouBiaoModles.size() != 0){
                        if ("PurchaseDetail".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.GONE);
                            holder.lr_gongName.setVisibility(View.VISIBLE);
                            holder.gongName.setVisibility(View.VISIBLE);
                            holder.riQi.setVisibility(View.VISIBLE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.INVISIBLE);
                            holder.tv_shuLiang.setVisibility(View.VISIBLE);
                            // In detail mode the name line joins product code and name with two
                            // spaces. The order field shows quantity and amount joined by "*"
                            // inside the formatted resource string.
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getProdcode() + "  " + xiaoShouBiaoModles.get(position - 1).getProdname());
                            holder.gongName.setText(xiaoShouBiaoModles.get(position - 1).getSupplyname());
                            holder.riQi.setText(xiaoShouBiaoModles.get(position - 1).getDates());
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(
                                    R.string.fragment_sale_volume_and_price), StringUtil.subZeroAndDot(xiaoShouBiaoModles
                                    .get(position - 1).getQty()) + "*"
                                    + xiaoShouBiaoModles.get(position - 1).getAmt())));
                            holder.tv_shuLiang.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_sum),xiaoShouBiaoModles.get(position - 1).getAmt())));

                        } else if ("".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.GONE);
                            holder.lr_gongName.setVisibility(View.VISIBLE);
                            holder.gongName.setVisibility(View.VISIBLE);
                            holder.riQi.setVisibility(View.VISIBLE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.INVISIBLE);
                            holder.tv_shuLiang.setVisibility(View.VISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getDocno());
                            holder.riQi.setText(xiaoShouBiaoModles.get(position - 1).getAuditdate());
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_varieties),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getDetails()))));
                            holder.tv_shuLiang.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_sum),xiaoShouBiaoModles.get(position - 1).getTlamt())));
                        } else if ("CommoditySummary".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.VISIBLE);
                            holder.lr_gongName.setVisibility(View.GONE);
                            holder.gongName.setVisibility(View.GONE);
                            holder.riQi.setVisibility(View.GONE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.INVISIBLE);
                            holder.tv_shuLiang.setVisibility(View.VISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getProdcode() + "  " + xiaoShouBiaoModles.get(position - 1).getProdname());
                            holder.tv_caiGouJinEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_sum), xiaoShouBiaoModles.get(position - 1).getTlamt())));
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_order),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlbillnum()))));
                            holder.tv_shuLiang.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves_number),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlqty()))));
                        } else if ("SupplierSummary".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.VISIBLE);
                            holder.lr_gongName.setVisibility(View.GONE);
                            holder.gongName.setVisibility(View.GONE);
                            holder.riQi.setVisibility(View.GONE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.VISIBLE);
                            holder.tv_shuLiang.setVisibility(View.VISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getName());
                            holder.tv_caiGouJinEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_sum), xiaoShouBiaoModles.get(position - 1).getTlamt())));
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_order),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlorder()))));
                            holder.tv_pinZhong.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_varieties),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlpz()))));
                            holder.tv_shuLiang.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves_number),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlqty()))));
                        } else if ("BuyerSummary".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.VISIBLE);
                            holder.lr_gongName.setVisibility(View.GONE);
                            holder.gongName.setVisibility(View.GONE);
                            holder.riQi.setVisibility(View.GONE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.VISIBLE);
                            holder.tv_shuLiang.setVisibility(View.INVISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getPurman());
                            holder.tv_caiGouJinEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_sum), xiaoShouBiaoModles.get(position - 1).getTlamt())));
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_order),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlorder()))));
                            holder.tv_pinZhong.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_varieties),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlpz()))));
                        } else if ("StoreSummary".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.VISIBLE);
                            holder.lr_gongName.setVisibility(View.GONE);
                            holder.gongName.setVisibility(View.GONE);
                            holder.riQi.setVisibility(View.GONE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.VISIBLE);
                            holder.tv_shuLiang.setVisibility(View.INVISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getChainName());
                            holder.tv_caiGouJinEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_sum), xiaoShouBiaoModles.get(position - 1).getTlamt())));
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_order),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlorder()))));
                            holder.tv_pinZhong.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_varieties),
                                    StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlpz()))));
                        }
                    }
                    break;
            }
            // Follows the row being bound. Binding row 10 or beyond shows the scroll-to-top
            // button, and binding a lower row hides it, so scrolling back up near the top hides it
            // again.
            if (position >= 10) {
                img_top.setVisibility(View.VISIBLE);
            } else {
                img_top.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * One holder class serves both row types. A header holder fills only the first four amount and
     * label fields plus lr_2; a data row holder fills the rest.
     */
    class ViewHolder{
        LinearLayout lr_2,lr_gongName,lr_zhichu;
        TextView tv_chuMoneyName,tv_zongShouMoneyName,tv_zongZhiMoneyName,tv_zongJieMoneyName,
                tv_chuMoney,tv_zongShouMoney,tv_zongZhiMoney,tv_zongJieMoney,
                tv_name,tv_caiGouJinEr,tv_dingDan,tv_pinZhong,tv_shuLiang,gongName,riQi;
    }

    /**
     * Applies the report response to the list state. It relies on isRefLodPag and page having been
     * set by whichever caller started the request.
     */
    private class GetCaiBiaoInfo extends DefaultHttpCallback {

        public GetCaiBiaoInfo(Context context){
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // The dialog is dismissed before parsing, so it closes even if the body yields no
            // rows.
            dismissLoadDialog();
            ReturnValue value = MyGsonUtils.parseJSON(json,ReturnValue.class);
            // A refresh replaces both the summary and the rows. It reports the row count to the
            // list, or -1 when the table is missing or empty. In the -1 case the old rows are
            // cleared, so for example a filter with no match shows only the header.
            if (isRefLodPag == 1) {
                titleMaps = value.getDataTableFieldValue("dtSummary");
                List<XiaoShouBiaoModle> temp = value.getPersons("table", XiaoShouBiaoModle.class);
                if (temp != null) {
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
                // A load-more response is appended after the existing rows, and the count of new
                // rows is reported to the list.
                List<XiaoShouBiaoModle> temp;
                temp = value.getPersons("table", XiaoShouBiaoModle.class);
                // An empty next page leaves the existing rows in place and reports -2 to the list.
                // The page counter advanced by onLoadMore is stepped back.
                if (temp == null || temp.size() == 0) {
                    page--;
                    xListView.setResult(-2);// 无数据返回
                    xListView.stopLoadMore();
                } else {
                    xiaoShouBiaoModles.addAll(value.getPersons("table", XiaoShouBiaoModle.class));
                    mAdapter1.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(value.getPersons("table", XiaoShouBiaoModle.class).size());
                    xListView.stopLoadMore();
                }
            }
        }

        /**
         * On failure the rows are cleared and -1 is reported, whether the request was a refresh or
         * a load more. page is stepped back only when above 1, so a failed first page stays at 1.
         */
        @Override
        public void onResponseFailed(String json) {
            ReturnValue value = GsonUtil.getPerson(json,ReturnValue.class);
            xiaoShouBiaoModles.clear();
            xListView.stopRefresh();
            xListView.setResult(-1);
            xListView.stopLoadMore();
            mAdapter1.notifyDataSetChanged();
            if (page > 1) {
                page--;
            }
            // The server's Message is shown when the failure body parses; otherwise the generic
            // server error string is shown.
            if (value!= null) {
                ToastUtil.showToast(getActivity(), value.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Reacts to "jason.broadcast.PupSearch", which the fragment receives only while registered
     * between onResume and onPause.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The report type is replaced even when this page is hidden. Then only the next
            // request picks up the new type, and the reset paging stays in place.
            isRefLodPag = 1;
            page = 1;
            // The new type comes from the "type" extra. The filter map and its control list are
            // dropped, so the next request sends no filter parameters.
            pupType = intent.getStringExtra("type");
            map = null;
            dynamicModles = null;
            // Only a visible page fetches at once, using the dateType it already holds.
            if(isVisibleToUser){
                getCaiBiaoInfo(page,dateType);
            }
        }
    };
}
