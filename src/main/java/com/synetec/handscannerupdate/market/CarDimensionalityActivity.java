/*
 * Lists vehicles with repair-shop demand in a pull-to-refresh list, ten per page, and opens the
 * demand inventory for a tapped vehicle. onRefresh resets page to 1 and onLoadMore advances it;
 * both call getPurPurchases. GetPurPurchasesListener then replaces or extends the shared mList and
 * corrects page when nothing comes back. The keyword comes from the search box or the search
 * button, and the isButtonClick flag keeps a repeated keyword from the box from firing another
 * request while one is pending.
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
import com.synetec.handscanner.http.Constant;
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

public class CarDimensionalityActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    public ImageView img_top;
    TextView title;

    EditText editext01;

    XListView xLv;
    // 数据集
    List<Object> mList = new ArrayList<Object>();
    //适配器
    CarDimensionalityAdapter carDimensionalityAdapter;
    //页数
    int page = 1;
    /**
     * The last submitted search text, which the search box compares with new input.
     */
    String keyword = "";
    String customerXpartsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_cardimensionality);
        // Empty when the extra is absent; it is sent to the server only when the screen was opened
        // with isMemberInfo.
        customerXpartsId = StringUtil.parseEmpty(getIntent().getStringExtra("customerXpartsId"));
        initView();
    }

    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);

        editext01 = (EditText) findViewById(R.id.editext01);
        img_top = (ImageView) findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        findViewById(R.id.rl_search01).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        xLv.setOnItemClickListener(this);
        carDimensionalityAdapter = new CarDimensionalityAdapter(this, mList);
        xLv.setAdapter(carDimensionalityAdapter);
        title.setText("修理厂需求[车辆维度]");

        editSearchKey(this, editext01, new BaseResult() {
            @Override
            public void sucess(Object obj) {
                // If the flag is false (a box search is still pending) and the keyword is
                // unchanged, only the loading dialog is shown. Otherwise the flag is cleared, the
                // keyword is stored and page 1 is reloaded.
                if (!isButtonClick && StringUtil.isSame(obj.toString(), keyword)) {
                    showLoadDialog();
                } else {
                    isButtonClick = false;
                    keyword = obj.toString();
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });

        onRefresh();
    }

    /**
     * Set true when each response arrives, and false when the search box starts a request.
     */
    private boolean isButtonClick = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_top:
                // Scrolls back to the first row; the adapter shows this icon while rows at index
                // 10 or later are drawn.
                xLv.setSelection(0);
                break;
            case R.id.rl_search01:
                // The button always reloads, even when the keyword is unchanged, and does not
                // touch isButtonClick.
                keyword = editext01.getText().toString();

                onRefresh();

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's positions run one ahead of mList, so position 1 maps to mList index 0.
        CarDimensionalityModle carDimensionalityModle = (CarDimensionalityModle) mList.get(position - 1);
        Intent intent = new Intent(this, DemandInventoryActivity.class);
        intent.putExtra("isCarDimensionality", true);
        // The model must be Serializable or Parcelable to travel as an extra.
        intent.putExtra("carDimensionalityModle", carDimensionalityModle);
        // The vehicle's vendorxpartsid is passed as customerXpartsId, and its bullet goes in the
        // third field of the parameter model.
        intent.putExtra("customerXpartsId", carDimensionalityModle.vendorxpartsid);
        intent.putExtra("prodMoreParmtModel", new ProdMoreParmtModel("", "", carDimensionalityModle.bullet, ""));
        startActivity(intent);
    }

    private void onLoad() {
        xLv.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getPurPurchases();
    }

    @Override
    public void onLoadMore() {
        // If the request fails or returns no rows, the response handler steps page back.
        page++;
        getPurPurchases();
    }

    /**
     * 获取车辆维度
     */
    protected void getPurPurchases() {
        showLoadDialog();
        Paramats paramats = new Paramats("CarOwnerAction.GetSerRepairPlateNumber", mUser.rentid);
        paramats.setParameter("keyword", keyword);

        // With isMemberInfo, the search is scoped by the given customerXpartsId and supperXid "0";
        // otherwise it is scoped by the user's own xpartscompanyid.
        if (getIntent().hasExtra("isMemberInfo")) {
            paramats.setParameter("supperXid", "0");
            paramats.setParameter("customerXpartsId", customerXpartsId);
        } else {
            paramats.setParameter("supperXid", mUser.xpartscompanyid);
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        // Fixed page size of 10, so page 3 asks for the third block of ten rows.
        pager.PageSize = 10;
        paramats.Pager = pager;
        GetPurPurchasesListener listener = new GetPurPurchasesListener(this);
        ApiCaller2 caller = new ApiCaller2(listener);
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * 请求返回
     *
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String Json) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(Json, ReturnValue.class);
            // An empty result on a later page keeps the list, steps page back and stops the
            // footer; only page 1 clears the list and sets the result to -1.
            List<CarDimensionalityModle> modl = value.getPersons("table", CarDimensionalityModle.class);
            onLoad();
            if (modl != null && modl.size() > 0) {
                if (page == 1) {
                    mList.clear();
                }
                xLv.setResult(modl.size());
                xLv.stopLoadMore();
                mList.addAll(modl);
                carDimensionalityAdapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mList.clear();
                    carDimensionalityAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                } else {
                    page--;
                }
                xLv.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String Json) {
            // A failure is handled like an empty result: page 1 clears the list, and later pages
            // step page back so the next load-more retries the same page.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(Json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(CarDimensionalityActivity.this, value.Message);
            } else {
                ToastUtil.showToast(CarDimensionalityActivity.this, getString(R.string.server_error));
            }

            onLoad();
            if (page == 1) {
                mList.clear();
                carDimensionalityAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            xLv.stopLoadMore();
        }
    }

}
