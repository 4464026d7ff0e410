/*
 * Shows a list of prices and returns the one the user taps. The integer extra querycondition picks
 * the mode. When it is 1, the list holds price names from GetProductPriceName. Any other value
 * loads one product's price columns for a warehouse, keyed by prodId and whid. Both callbacks fill
 * the same List<Object>, and onItemClick casts each entry by the same querycondition test. Tapping
 * the grey backdrop closes the screen without a result.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.SendOfferMorePriceAdapt;
import com.synetec.handscanner.model.GetProductPriceInfoByProdId;
import com.synetec.handscanner.model.GetProductPriceName;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendOfferMorePriceActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    SendOfferMorePriceAdapt mSendOfferMorePriceAdapt;
    /**
     * Holds GetProductPriceName items or GetProductPriceInfoByProdId items, never both. Only one
     * request is sent, chosen by querycondition.
     */
    List<Object> mList;
    String prodIdStr;
    String whidStr;
    /**
     * Defaults to 0 when the extra is missing, which selects the per-product price mode.
     */
    int querycondition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_offer_more_price);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent!=null){
            querycondition = intent.getIntExtra("querycondition", 0);
            // prodId and whid are read only in the per-product mode. In name mode they stay null.
            if (querycondition!=1) {
                prodIdStr = intent.getStringExtra("prodId");
                whidStr = intent.getStringExtra("whid");
            }
        }
    }

    private void initView() {
        // finish without setResult, so the caller receives RESULT_CANCELED.
        findViewById(R.id.view_huise).setOnClickListener(this);
        ListView lvPrices = (ListView) findViewById(R.id.lv_prices);
        mList = new ArrayList<>();
        mSendOfferMorePriceAdapt = new SendOfferMorePriceAdapt(this,mList);
        lvPrices.setAdapter(mSendOfferMorePriceAdapt);
        lvPrices.setOnItemClickListener(this);
        if (querycondition!=1){
            getProductPriceInfoByProdId();
        }else{
            getProductPriceName();
        }
    }
    //获取价格名称集
    protected  void getProductPriceName(){
        // This request shows no loading dialog and sends an empty price level.
        Paramats paramats = new Paramats("ProductAction.GetProductPriceName", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("priceLeve", "");
        new ApiCaller2(new GetProductPriceNameListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    //获取商品下面的价格集
    protected void getProductPriceInfoByProdId(){
        // With no logged-in user nothing is requested and the list stays empty.
        if (mUser==null){
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("SalesOrderAction.GetProductPriceInfoByProdId", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // The customer id is fixed at 0 for this lookup.
        paramats.setParameter("customerId",0);
        paramats.setParameter("prodId",prodIdStr);
        paramats.setParameter("whid",whidStr);
        new ApiCaller2(new GetProductPriceInfoByProdIdListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.view_huise:
                finish();
                break;
        }
    }

    //获取价格名称集
    private class GetProductPriceNameListener extends DefaultHttpCallback {
        public GetProductPriceNameListener(Context context) {
            super(context);
        }


        @Override
        public void onResponseSuccess(String result) {
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows come from the "priceName" part of the reply. An empty or missing result leaves
            // the list empty and shows no message.
            List<GetProductPriceName> getProductPriceName = value.getPersons("priceName", GetProductPriceName.class);
            if (getProductPriceName!=null&&getProductPriceName.size()>0){
                mList.addAll(getProductPriceName);
                mSendOfferMorePriceAdapt.notifyDataSetChanged();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(SendOfferMorePriceActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(SendOfferMorePriceActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetProductPriceInfoByProdIdListener extends DefaultHttpCallback {
        public GetProductPriceInfoByProdIdListener(Context context) {
            super(context);
        }


        @Override
        public void onResponseSuccess(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
           // Only the first row of "productPriceInfo" is used. Each of its non-null columns
           // becomes one list entry of column name and value. For example, a row of {A: 10, B:
           // null} gives one entry ("A", "10").
           List<Map<String,Object>> maps = value.getDataTableFieldValue("productPriceInfo");
            if (maps!=null&&maps.size()>0){
                // get(0) is reached only when the result has at least one row.
                Map<String, Object> map = maps.get(0);
                Set<String> objects = map.keySet();
                // Entries appear in the map's key iteration order, which is set by the map type
                // the parser returns.
                for (String key : objects) {
                    Object o = map.get(key);
                    // Columns with a null value are skipped.
                    if (o == null) {
                        continue;
                    }
                    GetProductPriceInfoByProdId getProductPriceInfoByProdId = new GetProductPriceInfoByProdId(key.toString(), o.toString());
                    mList.add(getProductPriceInfoByProdId);

                }
                mSendOfferMorePriceAdapt.notifyDataSetChanged();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(SendOfferMorePriceActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(SendOfferMorePriceActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        if (querycondition!=1) {
            // Returns just the price field of the tapped entry under "price".
            GetProductPriceInfoByProdId product2  = (GetProductPriceInfoByProdId) mList.get(position);
            intent.putExtra("price",product2.price);

        }else {
            GetProductPriceName product2  = (GetProductPriceName) mList.get(position);
            // Returns the whole tapped item. The caller's "position" extra is echoed back, or -1
            // if it was absent, so the caller can tell which row opened this screen.
            intent.putExtra("getProductPriceName",product2);
            int sourcePosition = getIntent().getIntExtra("position", -1);
            intent.putExtra("position",sourcePosition);
        }
        // Both modes set RESULT_OK and close the screen right after a single tap.
        setResult(RESULT_OK,intent);
        finish();

    }
}
