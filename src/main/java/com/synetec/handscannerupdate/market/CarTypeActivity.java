/*
 * Shows a paged, searchable list of CarDimensionalityModle rows fetched from a remote service, and
 * opens DemandInventoryActivity for a tapped row. onRefresh resets page to 1 and onLoadMore
 * increments it. Both then call getPurPurchases, which shows a load dialog and posts the keyword,
 * the page index and a page size of 10. GetPurPurchasesListener fills or extends mList, which
 * CarTypeAdapter holds by reference, then notifies the adapter. isButtonClick is cleared by a
 * search and set again by every response, so an unchanged keyword is not re-sent while a request
 * is pending.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.CarDimensionalityModle;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class CarTypeActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    TextView title;
    XListView xLv;
    EditText editext01;
    public ImageView img_top;
    CarTypeAdapter carTypeAdapter;
    /**
     * Same list instance handed to CarTypeAdapter, so the listener's changes appear after
     * notifyDataSetChanged. It holds CarDimensionalityModle objects that onItemClick and the
     * adapter cast back.
     */
    List<Object> mList = new ArrayList<Object>();
    /**
     * One-based page index sent as PageIndex. The listener steps it back when a later page fails
     * or is empty, so the next load-more asks for that page again.
     */
    int page = 1;
    String keyword = "";
    String customerXpartsId = "";
    /**
     * Starts true so the first search callback always refreshes, even with an unchanged keyword.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_cartype);
        // Read once here, but only sent to the server when the intent also carries isMemberInfo.
        customerXpartsId = StringUtil.parseEmpty(getIntent().getStringExtra("customerXpartsId"));
        initView();
    }

    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search01).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        title.setText("修理厂需求[车型维度]");
        editext01 = (EditText) findViewById(R.id.editext01);
        editext01.setHint("品牌、车型");
        img_top = (ImageView) findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        xLv.setOnItemClickListener(this);
        carTypeAdapter = new CarTypeAdapter(this, mList);
        xLv.setAdapter(carTypeAdapter);
        editSearchKey(this, editext01, new BaseResult() {

            @Override
            public void sucess(Object obj) {
                // If the user searches "X", the flag is true, so keyword becomes "X", a refresh
                // starts and the flag drops to false. A second "X" arriving before the response
                // fails both tests and sends no request.
                if (isButtonClick || !StringUtil.isSame(obj.toString(), keyword)) {
                    isButtonClick = false;
                    keyword = obj.toString();
                    onRefresh();
                } else {
                    showLoadDialog();
                }
            }

            @Override
            public void failue() {
            }
        });
        // First load runs with the empty keyword, so it requests page 1 with no filter text.
        onRefresh();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_top:
                xLv.setSelection(0);
                break;
            case R.id.rl_search01:
                // The search button reads the field directly and refreshes without consulting
                // isButtonClick.
                keyword = editext01.getText().toString();
                onRefresh();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by the list header
        CarDimensionalityModle carDimensionalityModle = (CarDimensionalityModle) mList.get(position - 1);
        Intent it = new Intent(this, DemandInventoryActivity.class);
        it.putExtra("carDimensionalityModle", carDimensionalityModle);
        // Only the row's bullet value is passed on; the other three arguments are empty strings.
        it.putExtra("prodMoreParmtModel", new ProdMoreParmtModel("", "", carDimensionalityModle.bullet, ""));
        startActivity(it);
    }

    private void onLoad() {
        // Ends only the pull-to-refresh state; the listener calls stopLoadMore separately on every
        // path.
        xLv.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getPurPurchases();
    }

    @Override
    public void onLoadMore() {
        page++;
        getPurPurchases();
    }

    private class GetPurPurchasesListener extends DefaultHttpCallback {
        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // Reset before parsing so the next search callback triggers a refresh whatever this
            // response holds.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue mTranslationObject = GsonUtil.getPerson(response, ReturnValue.class);

            List<CarDimensionalityModle> mLists = mTranslationObject.getPersons("table", CarDimensionalityModle.class);
            onLoad();
            if (mLists != null && mLists.size() > 0) {
                // Page 1 replaces the list and later pages append to it. An empty later page
                // leaves the rows already shown untouched and steps page back.
                if (page == 1) {
                    mList.clear();
                }
                // Passes the number of rows received; the empty first-page path passes -1 instead.
                xLv.setResult(mLists.size());
                xLv.stopLoadMore();
                mList.addAll(mLists);
                carTypeAdapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mList.clear();
                    carTypeAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                } else {
                    // If page 3 comes back empty, page returns to 2, so the next onLoadMore
                    // requests page 3 again.
                    page--;
                }
                xLv.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            isButtonClick = true;
            dismissLoadDialog();
            // When the body cannot be parsed into a ReturnValue, the generic server_error string
            // is shown instead of the server message.
            ReturnValue mTranslationObject = GsonUtil.getPerson(response, ReturnValue.class);
            if (mTranslationObject != null) {
                ToastUtil.showToast(CarTypeActivity.this, mTranslationObject.Message);
            } else {
                ToastUtil.showToast(CarTypeActivity.this, CarTypeActivity.this.getString(R.string.server_error));
            }
            onLoad();
            // Failure follows the same rule as an empty result: page 1 empties the list, later
            // pages step page back.
            if (page == 1) {
                mList.clear();
                carTypeAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            xLv.stopLoadMore();
        }

    }

    protected void getPurPurchases() {
        showLoadDialog();
        Paramats paramats = new Paramats("CarOwnerAction.GetSerRepairVehicle", mUser.rentid);
        paramats.setParameter("keyword", keyword);
        // Only the presence of the isMemberInfo extra is checked, not its value. With it,
        // supperXid is "0" and customerXpartsId is added; without it, the user's company id is
        // sent.
        if (getIntent().hasExtra("isMemberInfo")) {
            paramats.setParameter("supperXid", "0");
            paramats.setParameter("customerXpartsId", customerXpartsId);
        } else {
            paramats.setParameter("supperXid", mUser.xpartscompanyid);
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        // Ten rows per page; CarTypeAdapter's back-to-top threshold of position 10 lines up with
        // the start of page 2.
        pager.PageSize = 10;
        paramats.Pager = pager;
        // A new listener is created for each request; the activity passes itself as the context.
        new ApiCaller2(new GetPurPurchasesListener(this)).entrace(
                "http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

}
