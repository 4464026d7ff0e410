/*
 * An Android screen that requests an account summary report from the ERP server and shows it in a
 * paged pull-to-refresh list: a totals row first, then one row per account. initView wires the
 * list and starts the first request. onRefresh and onLoadMore set page and isRefLodPag before
 * calling getShouZhiInfo, and the GetShouZhiInfo callback uses isRefLodPag to either replace or
 * append the shared gongDuiZhangModles list and listMapMoney totals. MyAdapter reads that shared
 * state, rendering position 0 as the totals header and position n as account n-1. Tapping an
 * account row opens AccountLiuShuiActivity for that account.
 */
package com.synetec.handscannerupdate.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.GongDuiZhangModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JieYuFormsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    ImageView img_top;
    RelativeLayout rl_back;
    RelativeLayout rl_search;
    TextView tv_title;

    XListView xListview;
    /**
     * Page requested next. It is reset to 1 on refresh, incremented before a load-more, and
     * decremented again if that load-more fails.
     */
    int page = 1;//页码
    /**
     * The callback reads this flag when the response arrives: 1 replaces the list and the totals,
     * 2 appends rows to the list.
     */
    int isRefLodPag=1;//1下拉,2上划
    MyAdapter myAdapter;
    /**
     * These must be 0 and 1, because Android requires item view types to lie in the range 0 to
     * getViewTypeCount()-1, and the count here is 2.
     */
    final int TYPE_1 = 0, TYPE_2 = 1;
    List<GongDuiZhangModle> gongDuiZhangModles = new ArrayList<>();
    String nowTime ;
    TextView tv_chuMoney,tv_zongShouMoney,tv_zongZhiMoney,tv_zongJieMoney;
    /**
     * Holds the first row of the dtSummary table. When it is empty, the header row shows blank
     * amounts.
     */
    Map<String, Object> listMapMoney = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jieyufroms);
        initView();
    }
    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        img_top = (ImageView) findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("账户汇总");
        tv_chuMoney = (TextView) findViewById(R.id.chuMoney);
        tv_zongZhiMoney = (TextView) findViewById(R.id.zongShouMoney);
        tv_zongZhiMoney = (TextView) findViewById(R.id.zongZhiMoney);
        tv_zongJieMoney = (TextView) findViewById(R.id.zongJieMoney);

        xListview = (XListView) findViewById(R.id.xListview);
        xListview.setOnItemClickListener(this);
        /**
         * 设置没上拉或者下拉
         */
        xListview.setPullRefreshEnable(true);
        xListview.setPullLoadEnable(true);
        xListview.setXListViewListener(this);
        myAdapter = new MyAdapter();
        // Must run before getShouZhiInfo, because nowTime is sent as endDate.
        getNowNear();
        xListview.setAdapter(myAdapter);
        // The first request uses page 1, and isRefLodPag starts at 1, so it goes through the
        // replace branch.
        getShouZhiInfo(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top:
                xListview.setSelection(0);//ListView 滚动到某个位置
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions 0 and 1 never open anything. The first account arrives at position 2 and maps
        // to list index 0 through i-2, so position 5 opens account 3.
        if (i>1){
            Intent intent = new Intent(JieYuFormsActivity.this, AccountLiuShuiActivity.class);
            intent.putExtra("zhangId", gongDuiZhangModles.get(i-2).getAccountid());
            intent.putExtra("yingHangType",gongDuiZhangModles.get(i-2).getFkname());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh starts over from page 1 in replace mode, so stale appended pages are dropped
        // when the response lands.
        isRefLodPag=1;
        page = 1;
        getShouZhiInfo(page);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request. onResponseFailed undoes it so the same page
        // is retried.
        isRefLodPag=2;
        ++page;
        getShouZhiInfo(page);
    }

    public void getNowNear(){
        // Taken once when the screen is built, so later refreshes and load-mores keep using the
        // same end date.
        nowTime = MyTimeUtils.getTime1();
    }

    /**
     * 获取数据
     */
    public void getShouZhiInfo(int PageIndex) {
        showLoadDialog();
        // The report covers everything from a fixed start date up to nowTime, 10 rows per page,
        // for the logged-in user's rentid, chainid and userid.
        Paramats paramats = new Paramats("ReportsAction.GetAccountSummary", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("beginDate", "2009-01-01");
        paramats.setParameter("endDate", nowTime);
        Pager pager = new Pager();
        pager.PageIndex = PageIndex;
        pager.PageSize = 10;
        paramats.Pager = pager;

        // The call is asynchronous. Results come back through GetShouZhiInfo, which also dismisses
        // the loading dialog shown above.
        new ApiCaller2(new GetShouZhiInfo(this))
                .entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 回调数据
     */
    private class GetShouZhiInfo extends DefaultHttpCallback {

        public GetShouZhiInfo(Context context) {
            super(context);
        }

        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (isRefLodPag==1){
                try {
                    List<Map<String, Object>> mapList = returnValue.getDataTableFieldValue("dtSummary");
                    // An empty dtSummary becomes an empty map rather than null, so the adapter's
                    // size check shows blanks instead of failing.
                    listMapMoney = mapList.isEmpty() ? new HashMap<String, Object>() : mapList.get(0);
                    gongDuiZhangModles.clear();
                    gongDuiZhangModles.addAll(returnValue.getPersons("table", GongDuiZhangModle.class));
                    myAdapter.notifyDataSetChanged();
                    xListview.stopRefresh();
                    // Passes the number of rows just received to XListView, parsing the table a
                    // second time to get it.
                    xListview.setResult(returnValue.getPersons("table", GongDuiZhangModle.class).size());
                    xListview.stopLoadMore();
                }catch (Exception e){
                    xListview.stopRefresh();
                    xListview.stopLoadMore();
                }



            }else if (isRefLodPag==2){
                // An empty page reports -2 to XListView and leaves the list untouched. The
                // incremented page number is kept in this case.
                if (returnValue.getPersons("table", GongDuiZhangModle.class).size() == 0) {
                    xListview.setResult(-2);
                    xListview.stopLoadMore();
                } else {
                    // Appends after the existing rows, so the adapter's position arithmetic keeps
                    // working unchanged.
                    gongDuiZhangModles.addAll(returnValue.getPersons("table", GongDuiZhangModle.class));
                    myAdapter.notifyDataSetChanged();
                    xListview.stopRefresh();
                    xListview.setResult(returnValue.getPersons("table", GongDuiZhangModle.class).size());
                    xListview.stopLoadMore();
                }
            }

        }

        public void onResponseFailed(String result) {
            // Shows the server's Message when the failure body parses. Otherwise it shows the
            // generic server_error string.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(),
                        getString(R.string.server_error));
            }
            // Only a failed load-more rolls the page back. For example, a failed request for page
            // 3 sets page to 2, and the next scroll asks for page 3 again.
            if (isRefLodPag==2){
                --page;
            }
            xListview.stopRefresh();
            xListview.stopLoadMore();
            dismissLoadDialog();
        }
    }
    /**
     * One holder type serves both row kinds. Each instance fills only the fields of its own
     * layout: the eight header views for the totals row, or the six text views for an account row.
     */
    class ViewHolder {
        TextView textZhangHu, zhuangState, textChuQi, textShouRu, textZhiChu, textJieYu;
        TextView tv_chuMoneyName,tv_zongShouMoneyName,tv_zongZhiMoneyName,tv_zongJieMoneyName;
        TextView tv_chuMoney,tv_zongShouMoney,tv_zongZhiMoney,tv_zongJieMoney;
    }
    class MyAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            // Two view types let Android recycle header and account rows in separate pools, so a
            // convertView always matches the layout of its position.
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
            // The extra slot is the totals header, so an empty account list still yields one row.
            return gongDuiZhangModles.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are not used by this screen. onItemClick reads
            // gongDuiZhangModles directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int itemType = getItemViewType(position);
            // A new view is inflated with the layout for its type, and its holder is stored in the
            // tag. Recycled views then reuse that holder without repeating findViewById.
            if (convertView == null) {
                switch (itemType) {
                    case TYPE_1:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(JieYuFormsActivity.this).inflate(R.layout.item_jieyufromshead, null);
                        holder.tv_chuMoneyName = (TextView) convertView.findViewById(R.id.chuMoneyName);
                        holder.tv_zongShouMoneyName = (TextView) convertView.findViewById(R.id.zongShouMoneyName);
                        holder.tv_zongZhiMoneyName = (TextView) convertView.findViewById(R.id.zongZhiMoneyName);
                        holder.tv_zongJieMoneyName = (TextView) convertView.findViewById(R.id.zongJieMoneyName);

                        holder.tv_chuMoney = (TextView) convertView.findViewById(R.id.chuMoney);
                        holder.tv_zongShouMoney = (TextView) convertView.findViewById(R.id.zongShouMoney);
                        holder.tv_zongZhiMoney = (TextView) convertView.findViewById(R.id.zongZhiMoney);
                        holder.tv_zongJieMoney = (TextView) convertView.findViewById(R.id.zongJieMoney);
                        convertView.setTag(holder);
                        break;
                    case TYPE_2:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(JieYuFormsActivity.this).inflate(R.layout.item_jieyufroms, null);
                        holder.textZhangHu = (TextView) convertView.findViewById(R.id.textZhangHu);
                        holder.zhuangState = (TextView) convertView.findViewById(R.id.zhuangState);
                        holder.textChuQi = (TextView) convertView.findViewById(R.id.textChuQi);
                        holder.textShouRu = (TextView) convertView.findViewById(R.id.textShouRu);
                        holder.textZhiChu = (TextView) convertView.findViewById(R.id.textZhiChu);
                        holder.textJieYu = (TextView) convertView.findViewById(R.id.textJieYu);
                        convertView.setTag(holder);
                        break;
                }
            }else {
                // Because views are recycled per type, the tag already holds a holder with the
                // right fields populated.
                switch (itemType) {
                    case TYPE_1:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case TYPE_2:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                }
            }
            switch (itemType) {
                case TYPE_1:
                    holder.tv_chuMoneyName.setText("初期");
                    holder.tv_zongShouMoneyName.setText("总收入");
                    holder.tv_zongZhiMoneyName.setText("总支出");
                    holder.tv_zongJieMoneyName.setText("总结余");
                    if (listMapMoney.size()==0){
                        holder.tv_chuMoney.setText("");
                        holder.tv_zongShouMoney.setText("");
                        holder.tv_zongZhiMoney.setText("");
                        holder.tv_zongJieMoney.setText("");
                    }else {
                        // Each total reads its key from the summary row as text and passes it
                        // through StringUtil.exactValue, then subZeroAndDot, before display.
                        holder.tv_chuMoney.setText(StringUtil.subZeroAndDot((StringUtil.exactValue(listMapMoney.get("tlbeginamt").toString()))));
                        holder.tv_zongShouMoney.setText(StringUtil.subZeroAndDot((StringUtil.exactValue(listMapMoney.get("tlinamt").toString()))));
                        holder.tv_zongZhiMoney.setText(StringUtil.subZeroAndDot((StringUtil.exactValue(listMapMoney.get("tloutamt").toString()))));
                        holder.tv_zongJieMoney.setText(StringUtil.subZeroAndDot((StringUtil.exactValue(listMapMoney.get("tlendamt").toString()))));
                    }

                    break;
                case TYPE_2:
                    // position - 1 skips the header, so adapter position 1 shows the first
                    // account.
                    holder.textZhangHu.setText(gongDuiZhangModles.get(position - 1).getName());
                    holder.zhuangState.setText(gongDuiZhangModles.get(position - 1).getFkname());
                    holder.textChuQi.setText(gongDuiZhangModles.get(position - 1).getBeginamt());
                    holder.textShouRu.setText(gongDuiZhangModles.get(position - 1).getInamt());
                    holder.textZhiChu.setText(gongDuiZhangModles.get(position - 1).getOutamt());
                    holder.textJieYu.setText(gongDuiZhangModles.get(position - 1).getEndamt());
                    break;
            }
            // The back-to-top button's visibility follows the last row bound. Binding position 12
            // shows it; scrolling back up until position 3 is bound hides it.
            if (position >= 10) {
                img_top.setVisibility(View.VISIBLE);
            } else {
                img_top.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
