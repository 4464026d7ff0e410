/*
 * Lists allyable vendors in pages and sends an alliance application for a chosen row. onCreate
 * builds the views and loads page 1. Search and pull-to-refresh go through onRefresh, which resets
 * page and mode, and pull-up goes through onLoadMore. Both call getSupplyDatas, and its callback
 * reads isRefLodPag when the response arrives to replace or append supplyList. A row's button
 * calls getShenQing, guarded by isButtonClick. A successful application reloads the list from page
 * 1.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.AddLianKhModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联盟供应商: searches the vendors this company can ally with (name, phone) fifteen at a
 * time, and applies to one with 申请 (InserCustomerRelation, state 0), as the new-alliance-vendor
 * list does.
 */
public class AddChainSupplyActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    RelativeLayout rl_back;
    TextView tv_title, tv_search;
    EditText et_editext;
    XListView xListView;
    MyAdapter mAdapter;
    /**
     * Backs the adapter: an adapter position is an index into this list, and getShenQing relies on
     * that to find the vendor.
     */
    List<AddLianKhModle> supplyList = new ArrayList<>();
    /** page: page index sent to the server; isRefLodPag 1 replaces the list, 2 appends to it */
    int page = 1, isRefLodPag = 1;
    /**
     * True while no application request is pending. A tap clears it, and both GetShenQing
     * callbacks set it back.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chain_supply);
        initView();
        // Initial load of page 1, in replace mode.
        getSupplyDatas(page);
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.title);
        et_editext = (EditText) findViewById(R.id.editext);
        tv_search = (TextView) findViewById(R.id.tv_search);
        xListView = (XListView) findViewById(R.id.xlistView);
        tv_title.setText("添加联盟供应商");
        et_editext.setHint("供应商名称，手机，电话");
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter = new MyAdapter();
        xListView.setAdapter(mAdapter);
        rl_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                // Search reuses refresh, so a new keyword always starts again at page 1 and
                // replaces the list.
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefLodPag = 1;
        getSupplyDatas(page);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request is sent.
        page++;
        isRefLodPag = 2;
        getSupplyDatas(page);
    }

    /**
     * 可联盟的供应商
     */
    public void getSupplyDatas(int pager) {
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetVendorCanUnionTable", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        // The box text is read on every call, refresh and load-more alike.
        paramats.setParameter("keywords", et_editext.getText().toString().trim());
        Pager pager2 = new Pager();
        pager2.PageIndex = pager;
        pager2.PageSize = 15;
        paramats.Pager = pager2;
        // The result arrives in GetSupplyDatas on this activity.
        new ApiCaller2(new GetSupplyDatas(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    class GetSupplyDatas extends DefaultHttpCallback {

        public GetSupplyDatas(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue rz = MyGsonUtils.parseJSON(json, ReturnValue.class);
            // This is null when the JSON cannot be parsed or has no table rows.
            List<AddLianKhModle> persons = rz == null ? null : rz.getPersons("table", AddLianKhModle.class);
            // The list is cleared only when the response arrives, so the old rows stay visible
            // while a refresh is loading.
            if (isRefLodPag == 1) {
                supplyList.clear();
            }
            if (persons == null || persons.size() == 0) {
                // An empty refresh reports -1 and an empty load-more reports -2; otherwise the row
                // count is reported, e.g. 7 rows give 7.
                xListView.setResult(isRefLodPag == 1 ? -1 : -2);
            } else {
                supplyList.addAll(persons);
                xListView.setResult(persons.size());
            }
            // Both indicators are stopped whichever gesture started the request.
            xListView.stopRefresh();
            xListView.stopLoadMore();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            // Shows the server's Message when the body parses, and the generic server error
            // otherwise.
            ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(getApplicationContext(), r.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // Any failure empties the list, in refresh and load-more mode alike.
            supplyList.clear();
            xListView.setResult(-1);
            xListView.stopRefresh();
            xListView.stopLoadMore();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 联盟供应商申请
     */
    public void getShenQing(int position) {
        showLoadDialog();
        Paramats paramats = new Paramats("InserCustomerRelation", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        // The row's companyid identifies the vendor, and the current user's company is the owner
        // side of the relation.
        paramats.setParameter("VendorxpartsId", supplyList.get(position).companyid);//联盟中的id
        paramats.setParameter("customerxpartsid", mUser.xpartscompanyid);//拥有者id
        paramats.setParameter("state", "0");
        // The result arrives in GetShenQing.
        new ApiCaller2(new GetShenQing(this)).entrace("https://api.example/appservice.asmx/", paramats, this, false);
    }

    class GetShenQing extends DefaultHttpCallback {

        public GetShenQing(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String json) {
            // Reset first so the next tap can send a new application.
            isButtonClick = true;
            dismissLoadDialog();
            ToastUtil.showToast("操作成功");
            // Fetches the list again from page 1 in replace mode.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(getApplicationContext(), r.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView dianName;
        TextView phone;
        TextView add;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return supplyList.size();
        }

        @Override
        public Object getItem(int position) {
            return supplyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so the item root's layout params from XML are not
                // applied.
                convertView = LayoutInflater.from(AddChainSupplyActivity.this).inflate(R.layout.item_add_chain_supply, null);
                viewHolder.dianName = (TextView) convertView.findViewById(R.id.dianName);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                viewHolder.add = (TextView) convertView.findViewById(R.id.add);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            AddLianKhModle modle = supplyList.get(position);
            viewHolder.dianName.setText(modle.companyname);
            viewHolder.phone.setText(modle.telephone);
            viewHolder.add.setText("申请");
            // The listener is set again on every bind, so a recycled row applies for its current
            // position.
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap while an application is pending only shows the loading dialog.
                    if (isButtonClick) {
                        isButtonClick = false;
                        // The flag is cleared before sending, so further taps only show the dialog
                        // until a callback resets it.
                        getShenQing(position);
                    } else {
                        showLoadDialog();
                    }
                }
            });
            return convertView;
        }
    }
}
