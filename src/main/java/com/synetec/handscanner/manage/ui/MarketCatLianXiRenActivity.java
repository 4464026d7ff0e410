/*
 * Shows the contacts of one customer, whose id and name arrive as the keId and keName intent
 * extras, and returns the tapped contact to the caller. initView sends a single
 * CustomerAction.GetLinkmen request to the ERP URL. GetKeLianXiRen fills keHuLianXiModles from the
 * dtLinkMen table and attaches the adapter, which shows each contact's name, address, phone and
 * default badge. Tapping a row puts shouHuoMan, adress and lianXiPhone extras into a RESULT_OK
 * intent and finishes.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.CustomerContactModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class MarketCatLianXiRenActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView back;
    ListView listView;
    TextView dianName;
    String keId = "";
    String keName = "";
    List<CustomerContactModle> keHuLianXiModles = new ArrayList<>();
    MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cat_lian_xi_ren);
        // getStringExtra returns null when the caller left an extra out, and that null replaces
        // the empty-string defaults.
        keId = getIntent().getStringExtra("keId");
        keName = getIntent().getStringExtra("keName");
        initView();
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.listView);
        dianName = (TextView) findViewById(R.id.dianName);
        dianName.setText(keName);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        mAdapter = new MyAdapter();
        // Sent after the adapter is created because the success callback attaches mAdapter.
        getKeLianXiRen();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // Index i is valid for this list because the adapter's count comes from it.
        intent.putExtra("shouHuoMan", keHuLianXiModles.get(i).getLinkname());
        intent.putExtra("adress", keHuLianXiModles.get(i).getAddress());
        intent.putExtra("lianXiPhone", keHuLianXiModles.get(i).getTel());
        setResult(RESULT_OK, intent);
        finish();
    }

    class ViewHolder {
        TextView name;
        TextView diZhi;
        TextView dianHua;
        TextView moRen;
    }

    /**
     * 搜索客户的联系人
     */
    public void getKeLianXiRen() {
        // The request is keyed by the customer id passed in and carries the user's rent, chain and
        // user ids and token.
        Paramats params = new Paramats("CustomerAction.GetLinkmen", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("customerId", keId);
        ApiCaller2 caller = new ApiCaller2(new GetKeLianXiRen(this));
        caller.entrace(Constant.getErpUrl(this), params, this, false);
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return keHuLianXiModles.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(MarketCatLianXiRenActivity.this).inflate(
                        R.layout.item_marketcatlianxiren, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.diZhi = (TextView) convertView.findViewById(R.id.dizhi);
                viewHolder.dianHua = (TextView) convertView.findViewById(R.id.dianhua);
                viewHolder.moRen = (TextView) convertView.findViewById(R.id.moren);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(keHuLianXiModles.get(i).getLinkname());
            viewHolder.diZhi.setText(keHuLianXiModles.get(i).getAddress());
            viewHolder.dianHua.setText(keHuLianXiModles.get(i).getTel());
            // The badge is hidden only when the flag's string form is exactly "0", so a value of 0
            // hides it and 1 shows it.
            if ("0".equals(String.valueOf(keHuLianXiModles.get(i).ismaincontactman))) {
                viewHolder.moRen.setVisibility(View.GONE);
            } else {
                viewHolder.moRen.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private class GetKeLianXiRen extends DefaultHttpCallback {

        public GetKeLianXiRen(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String mResponseInfo) {
            ReturnValue returnValue = GsonUtil.getPerson(mResponseInfo, ReturnValue.class);
            // The list is cleared and refilled in place, so the adapter keeps reading the same
            // reference.
            keHuLianXiModles.clear();
            keHuLianXiModles.addAll(returnValue.getPersons("dtLinkMen", CustomerContactModle.class));
            // The adapter is attached only on success, so the list stays empty until a reply
            // arrives.
            listView.setAdapter(mAdapter);
        }

        /**
         * A failed response leaves the list unchanged.
         */
        @Override
        public void onResponseFailed(String mResponseInfo) {

        }
    }
}
