/*
 * Shows the purchase history of one product. onCreate takes the product id peiId from the Intent,
 * initView binds the list and creates the adapter, and getCaiLiShi requests the first page of up
 * to 50 rows. GetCaiLiShi parses the "dtPurchaseHistory" table into peiCaiGous and only then
 * attaches the adapter, which reads that shared list for every row.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PeiCaiGouModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购历史
 */

public class MarketCatCaiSearchActivity extends BaseActivity implements View.OnClickListener {
    TextView gongSiLiShi;
    RelativeLayout rl_back;
    ListView listView;
    MyAdapter mAdapter;
    String peiId="";
    /**
     * Shared by the response callback, which refills it, and the adapter, which reads it by
     * position.
     */
    List<PeiCaiGouModle> peiCaiGous=new ArrayList<PeiCaiGouModle>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cat_cai_search);

        peiId=getIntent().getStringExtra("peiId");

        initView();
        getCaiLiShi();

    }

    public void  initView(){
        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        gongSiLiShi =(TextView)findViewById(R.id.gongsilishi);
        listView=(ListView)findViewById(R.id.listView);
        rl_back.setOnClickListener(this);

        // The adapter is not attached here, so the list stays empty until a successful response
        // attaches it.
        mAdapter= new MyAdapter();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }

    }
    public void getCaiLiShi() {
        // Sends the product id with page 1 and a page size of 50, so at most the first 50 history
        // rows are requested.
        Paramats paramats=new Paramats( "PurchaseAction.GetProductPurchaseHistory",mUser.rentid);

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        paramats.setParameter("prodId", peiId);// 配件id

        Pager pager = new Pager();
        pager.PageIndex=1;
        pager.PageSize=50;
        paramats.Pager=pager;

        new ApiCaller2(new GetCaiLiShi(this)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }
    private class GetCaiLiShi extends DefaultHttpCallback {

        public GetCaiLiShi(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            try {

                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);

                // Cleared before refilling so a repeated response does not duplicate rows. Any
                // exception is swallowed: if parsing fails the adapter is never attached, and if
                // the table read fails after clear the list is empty.
                peiCaiGous.clear();

                peiCaiGous.addAll(returnValue.getPersons("dtPurchaseHistory", PeiCaiGouModle.class));

                listView.setAdapter(mAdapter);

            } catch (Exception e) {
            }

        }

        @Override
        public void onResponseFailed(String result) {
            // Shows the server's Message when the failure text parses, otherwise the generic
            // server_error string.
            ReturnValue values = GsonUtil.getPerson(result, ReturnValue.class);
            if (values!=null)
                ToastUtil.showToast(getApplicationContext(), values.Message);
            else
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));

        }

    }

    /**
     * Rows come straight from peiCaiGous by position. getItem returns null and getItemId returns
     * 0, so callers cannot fetch rows through the adapter.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return peiCaiGous.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            // A new row view is inflated only when none is recycled, and its four views are cached
            // in a ViewHolder tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MarketCatCaiSearchActivity.this).inflate(R.layout.item_markcatsearch, null);
                holder.kehuName=(TextView)convertView.findViewById(R.id.kehuName);
                holder.shijian=(TextView)convertView.findViewById(R.id.shijian);
                holder.jiage=(TextView)convertView.findViewById(R.id.jiage);
                holder.tv_nums=(TextView)convertView.findViewById(R.id.tv_nums);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.kehuName.setText(peiCaiGous.get(position).getVendorName());//供应商名称
            holder.shijian.setText(peiCaiGous.get(position).getOrderdate());//采购时间
            // The unit price is shown with a yuan sign prefixed.
            holder.jiage.setText("¥"+peiCaiGous.get(position).getPrice());//采购单价
            holder.tv_nums.setText(peiCaiGous.get(position).getQty());//采购数量

            return convertView;
        }

    }
    /**
     * Caches the supplier, date, price and quantity views of one row so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView kehuName,shijian,jiage,tv_nums;

    }
}
