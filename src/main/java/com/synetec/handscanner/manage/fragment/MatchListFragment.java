/*
 * Lists products that match search criteria passed in the fragment arguments, fetched ten per page
 * through the ERP "GetSaleOrderProductList" call, and records the tapped row as a RelateProducts.
 * initData copies the arguments into fields, initView builds the XListView and adapter, and
 * onCreateView then calls onRefresh. onRefresh resets page to 1 and onLoadMore advances it; the
 * callback replaces mList for page 1 and appends for later pages. Rows are raw maps, and the price
 * column read for a product comes from a per-product choice in the adapter's map, then the
 * activity's fieldStr, then "xpartsprice". sendMorePrice opens a price-picker activity, and
 * onActivityResult stores the chosen field for selectProdidStr.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.MatchListAdapt;
import com.synetec.handscanner.manage.ui.FittingMatchingActivity;
import com.synetec.handscanner.manage.ui.SendOfferMorePriceActivity;
import com.synetec.handscanner.model.GetProductPriceName;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.RelateProducts;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  选择配件匹配
 */
public class MatchListFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * An unchecked cast, so attaching to any other activity type throws ClassCastException.
     */
    FittingMatchingActivity mActivity;

    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    MatchListAdapt matchListAdapt;
    XListView lvMatcheList;
    /**
     * Holds the Map<String, Object> rows from the response table, in the order the pages arrived.
     */
    List<Object> mList;
    /**
     * One-based page index; onLoadMore raises it before a request and a failed later page lowers
     * it again.
     */
    int page = 1;

    String codeStr;
    String drawNoStr;//图号
    String prodnameStr;//配件名称
    String prodcodeStr;//配件编码
    String carModelStr;//车型名称
    String mCarIdStr;//车型id
    String specialStr;//特性
    String adddreStr;//地点
    String whidStr;//仓库
    String whidNameStr;
    String verdoridStr;//供应商
    String mSupperName;
    /**
     * Taken from the arguments and sent as "priceLeve". The displayed column instead comes from
     * mActivity.fieldStr.
     */
    String fieldStr;
    /**
     * Sent as iszeroqty, 1 when set and 0 otherwise, defaulting to false when the argument is
     * missing.
     */
    boolean isCheck;//库存不为0

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FittingMatchingActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_matche_list, null);
        // initData must come first, because the request built by onRefresh reads these fields;
        // onRefresh runs last, after the adapter exists.
        initData();
        initView(view);
        onRefresh();
        return view;
    }

    private void initData() {
        // getArguments() must not be null; any missing string key leaves its field null, and that
        // null is sent as the parameter.
        Bundle data = getArguments();
        codeStr = data.getString("codeStr");
        drawNoStr = data.getString("drawNoStr");
        prodnameStr = data.getString("prodnameStr");
        prodcodeStr = data.getString("prodcodeStr");
        carModelStr = data.getString("carModelStr");
        mCarIdStr = data.getString("mCarIdStr");
        specialStr = data.getString("specialStr");
        adddreStr = data.getString("adddreStr");
        whidStr = data.getString("whidStr");
        whidNameStr = data.getString("whidNameStr");
        verdoridStr = data.getString("verdoridStr");
        mSupperName = data.getString("mSupperName");
        fieldStr=data.getString("fieldStr");
        isCheck=data.getBoolean("isCheck",false);
    }

    private void initView(View view) {
        rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        lvMatcheList = (XListView) view.findViewById(R.id.lv_matche_list);
        lvMatcheList.setPullRefreshEnable(true);
        // Pull-down triggers onRefresh and pull-up triggers onLoadMore, through the listener set
        // on the next line.
        lvMatcheList.setPullLoadEnable(true);
        lvMatcheList.setXListViewListener(this);

        mList = new ArrayList<Object>();
        // Field names are lower-cased, like the default "xpartsprice", so they can be used as keys
        // into the row maps.
        if (StringUtil.isEmpty(mActivity.fieldStr)){
            matchListAdapt = new MatchListAdapt(mActivity, mList,this,"xpartsprice");
        }else{
            matchListAdapt = new MatchListAdapt(mActivity, mList,this,mActivity.fieldStr.toLowerCase());
        }

        lvMatcheList.setAdapter(matchListAdapt);
        lvMatcheList.setOnItemClickListener(this);
    }

    protected void getProductPriceName() {
        // mUser comes from BaseFragment and must be non-null here, since its fields fill several
        // parameters.
        Paramats paramats = new Paramats("GetSaleOrderProductList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("orderby", "");
        paramats.setParameter("verdorid", verdoridStr);
        paramats.setParameter("prodcode", codeStr);
        paramats.setParameter("drawingno", drawNoStr);
        paramats.setParameter("prodname", prodnameStr);
        paramats.setParameter("fitcar", carModelStr);
        paramats.setParameter("fitcarid", mCarIdStr);
        paramats.setParameter("addressname", adddreStr);//地点
        paramats.setParameter("whid", whidStr);
        Pager pager = new Pager();
        pager.PageIndex = page;
        // Fixed page size of ten; for example, page 3 sends PageIndex 3 with PageSize 10.
        pager.PageSize = 10;
        paramats.Pager = pager;
        if (isCheck){
            paramats.setParameter("iszeroqty",1);
        }else{
            paramats.setParameter("iszeroqty",0);
        }
        paramats.setParameter("priceLeve",fieldStr);
        new ApiCaller2(new GetSaleOrderProductListListener(mActivity)).entrace(Constant.getErpUrl(mActivity), paramats, mActivity, false);

    }

    private class GetSaleOrderProductListListener extends DefaultHttpCallback {

        public GetSaleOrderProductListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String responseString) {
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue rv = GsonUtil.getPerson(responseString, ReturnValue.class);
            // stopRefresh is called on both success and failure, so the pull-to-refresh header
            // always closes.
            onLoad();
            List<Map<String, Object>> list = rv.getDataTableFieldValue("table");
            if (list != null && list.size() > 0) {
                // Page 1 replaces the list and later pages append. setResult receives the row
                // count, or -1 when the first page is empty.
                if (page == 1) {
                    mList.clear();
                }
                lvMatcheList.setResult(list.size());
                lvMatcheList.stopLoadMore();
                mList.addAll(list);
                matchListAdapt.notifyDataSetChanged();
            } else {
                // An empty later page leaves the list and the page counter unchanged, and
                // stopLoadMore is not called on this path.
                if (page == 1) {
                    mList.clear();
                    matchListAdapt.notifyDataSetChanged();
                    lvMatcheList.setResult(-1);
                    lvMatcheList.stopLoadMore();
                }

            }
        }

        @Override
        public void onResponseFailed(String responseString) {
            rlFirstLoad.setVisibility(View.GONE);
            onLoad();
            ReturnValue rv = GsonUtil.getPerson(responseString, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(mActivity, rv.Message);
            } else {
                ToastUtil.showToast(mActivity, getString(R.string.server_error));
            }
            // A failed first page clears the list; a failed later page keeps what is shown. page
            // is decremented, so the next load-more asks for the same page again.
            if (page == 1) {
                mList.clear();
                matchListAdapt.notifyDataSetChanged();
                lvMatcheList.setResult(-1);
            } else {
                page--;
            }
            // Runs on both failure branches, so load-more always ends after an error.
            lvMatcheList.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            default:
                break;
        }
    }

    private void onLoad() {
        lvMatcheList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getProductPriceName();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request; the failure callback steps it back.
        page++;
        getProductPriceName();
    }

    /**
     * Set by sendMorePrice and read in onActivityResult to know which product the chosen price
     * field belongs to.
     */
    String selectProdidStr;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a null intent is ignored; requestCode and resultCode are not checked.
        if (data == null) {
            return;
        }
        GetProductPriceName priceName= (GetProductPriceName) data.getSerializableExtra("getProductPriceName");
        // Records the chosen field, lower-cased, against the product id. onItemClick later prefers
        // this entry over the default column.
        matchListAdapt.map.put(selectProdidStr,priceName.field.toLowerCase());
        matchListAdapt.notifyDataSetChanged();
        // If the repriced product is the one currently selected, its price is refreshed now. The
        // row index comes from the result's "position" extra.
        if (realProducts != null) {
            if (selectProdidStr.equals(realProducts.productId)) {
                Map<String, Object> mapAdapt = (Map<String, Object>) mList.get(data.getIntExtra("position",-1));
                realProducts.xpartsPrice = StringUtil.getMapValue(mapAdapt, priceName.field.toLowerCase());
            }
        }

    }

    /**
     * The row most recently tapped; it is null until the first tap.
     */
    public RelateProducts realProducts;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of mList indices, so position - 1 is used here and again
        // for setSelectPosition.
        Map<String, Object> map = (Map<String, Object>) mList.get(position - 1);
        realProducts = new RelateProducts();
        realProducts.productId = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "prodid"));
        realProducts.productName = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "namealias"));
        // Price precedence is the per-product choice, then the activity's fieldStr column, then
        // "xpartsprice". For example, if the adapter map holds "12"→"price2", the price is read
        // from the row key "price2".
        if (!StringUtil.isEmpty(StringUtil.getMapValue(matchListAdapt.map, realProducts.productId))) {
            realProducts.xpartsPrice = StringUtil.getMapValue(map, StringUtil.getMapValue(matchListAdapt.map, realProducts.productId));
        } else {
            if (StringUtil.isEmpty(mActivity.fieldStr)){
                realProducts.xpartsPrice = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "xpartsprice"));
            }else{
                String fieldStr = StringUtil.getMapValue(map, mActivity.fieldStr.toLowerCase());
                realProducts.xpartsPrice = StringUtil.subZeroAndDot(fieldStr);
            }

        }
        // fqty is copied as it is, without subZeroAndDot, unlike the id and price.
        realProducts.fqty = StringUtil.getMapValue(map, "fqty");
        realProducts.whid = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "whid"));
        matchListAdapt.setSelectPosition(position - 1);
        matchListAdapt.notifyDataSetChanged();
    }

    /**
     * Called with a product id and row index; it launches SendOfferMorePriceActivity with
     * querycondition 1 and request code 99 from the host activity.
     */
    public void sendMorePrice(String prodid,int position){
        selectProdidStr=prodid;
        Intent intent=new Intent(mActivity,SendOfferMorePriceActivity.class);
        intent.putExtra("querycondition",1);
        intent.putExtra("position",position);
        mActivity.startActivityForResult(intent,99);

    }

}
