/*
 * Shows the sales history of one product (peiId) in a list, which can be filtered by customer name
 * and customer id. The intent extras supply the product id, customer id and starting search text.
 * Edits to the search box, the search button and the category label each call getPeiXiao, which
 * requests the first page of history. The GetPeiXiao callback replaces the shared peiXiaoShous
 * list and reattaches MyAdapter, which reads that list for its row count and its row contents.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PeiXiaoShouModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MarketCatLieBiaoSearchActivity extends BaseActivity implements View.OnClickListener{

    EditText searchEdit;
    RelativeLayout rl_back, search;
    TextView fenLeiName;
    Dialog loadDialog;

    ListView listView;
    MyAdapter mAdapter;

    /**
     * Each starts as "" but is replaced by getStringExtra, which gives null for a missing extra;
     * keId is reset to "" when the user clears the filter, so later requests stop restricting by
     * customer id.
     */
    String keId = "", peiId = "", keName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cat_lie_biao_search);
        keId = getIntent().getStringExtra("keId");
        peiId = getIntent().getStringExtra("peiId");
        keName = getIntent().getStringExtra("keName");
        initView();
    }

    public void initView() {
        rl_back = findViewById(R.id.rl_back);
        searchEdit = findViewById(R.id.searchEdit);
        search = findViewById(R.id.search);
        fenLeiName = findViewById(R.id.fenLeiName);
        listView = findViewById(R.id.listView);

        rl_back.setOnClickListener(this);
        search.setOnClickListener(this);
        fenLeiName.setOnClickListener(this);

        mAdapter = new MyAdapter();
        searchEdit.addTextChangedListener(watcher);
        // Setting the text fires the watcher registered just above, which already requests a
        // search for keName when it is non-empty; the unfiltered request below is only sent
        // when there is no keName.
        searchEdit.setText(keName);
        // The null check covers an intent that has no keName extra.
        if (keName == null || keName.isEmpty()) {
            getPeiXiao("");
        }
    }

    List<PeiXiaoShouModle> peiXiaoShous = new ArrayList<>();

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fenLeiName) {
            try {
                // Decoding "" returns "", so this asks for unfiltered history with the customer id
                // dropped. The setText("") that follows fires the watcher, which empties the list
                // until the response arrives.
                keId = "";
                getPeiXiao(URLDecoder.decode("", "utf-8"));
                searchEdit.setText("");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_back) {

            finish();

        } else if (id == R.id.search) {
            try {

                // An empty box resets keId and fetches everything. Otherwise the text is
                // URL-decoded, so "a+b" becomes "a b". A malformed "%" escape throws
                // IllegalArgumentException, which is caught, so no request is sent.
                if ("".equals(searchEdit.getText().toString())) {
                    keId = "";
                    getPeiXiao("");
                } else {
                    getPeiXiao(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                }

            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the typed name as customerName, keId as customerId and the fixed peiId as prodId. Only
     * page 1 with page size 50 is requested, and no further pages are fetched.
     */
    public void getPeiXiao(String customerName) {
        Paramats paramats = new Paramats("SalesOrderAction.GetProductSaleHistory", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);


        paramats.setParameter("prodId", peiId);
        paramats.setParameter("customerName", customerName);
        paramats.setParameter("customerId", keId);


        Pager pager = new Pager();

        pager.PageIndex = 1;
        pager.PageSize = 50;
        paramats.Pager = pager;

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPeiXiao(this));

        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    private class GetPeiXiao extends DefaultHttpCallback {

        public GetPeiXiao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            // If the result does not parse or dtSaleHistory cannot be read, the empty catch
            // swallows the exception. The list then stays as clear() left it, and the adapter is
            // not reattached.
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);

            try {
                peiXiaoShous.clear();
                peiXiaoShous.addAll(returnValue.getPersons("dtSaleHistory", PeiXiaoShouModle.class));
                // Setting the adapter again, rather than notifying it, makes the ListView query
                // getCount and rebuild every row from the refreshed list.
                listView.setAdapter(mAdapter);
            } catch (Exception e) {

            }


        }

        @Override
        public void onResponseFailed(String result) {
            // Shows the server's Message when the failure body parses, and the generic
            // server_error string when it does not.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {

                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Builds rows straight from peiXiaoShous by position; getItem and getItemId return no per-row
     * data.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return peiXiaoShous.size();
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
            // A new view is inflated only when there is none to recycle; a recycled view brings
            // back its ViewHolder through the tag, so the findViewById lookups run once per row
            // view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MarketCatLieBiaoSearchActivity.this).inflate(R.layout.item_markcatsearch, null);
                holder.kehuName =  convertView.findViewById(R.id.kehuName);
                holder.shijian = convertView.findViewById(R.id.shijian);
                holder.jiage = convertView.findViewById(R.id.jiage);
                holder.tv_nums = convertView.findViewById(R.id.tv_nums);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.kehuName.setText(peiXiaoShous.get(position).getCustomerName());
            holder.shijian.setText(peiXiaoShous.get(position).getDates());
            // The price is shown with a "¥" prefix in front of the model's value.
            holder.jiage.setText("¥" + peiXiaoShous.get(position).getOrprice());
            holder.tv_nums.setText(peiXiaoShous.get(position).getQty());

            return convertView;
        }
    }

    class ViewHolder {
        TextView kehuName, shijian, jiage, tv_nums;
    }

    /**
     * Every edit first empties the list so that old results disappear while a new request is
     * pending. Non-empty text sends one request per change, which means one per keystroke. Empty
     * text sends nothing, unlike the search button, which fetches everything.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (s.toString().equals("")) {
                    peiXiaoShous.clear();
                    mAdapter.notifyDataSetChanged();
                } else {

                    peiXiaoShous.clear();
                    mAdapter.notifyDataSetChanged();

                    // A stray "%" makes decode throw IllegalArgumentException; the catch below
                    // swallows it after the list has already been cleared.
                    getPeiXiao(URLDecoder.decode(s.toString(), "utf-8"));


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };
}
