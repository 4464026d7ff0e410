/*
 * Lists customers page by page from the ERP service and returns the one the user taps to the
 * caller. onCreate sets up the list and calls reLoad. Refresh and load-more move pageIndex and
 * call loadData, which adds filters from AllSearchDynamicActivity, the user's identity fields and
 * the Pager. A tapped row is put into the result intent under CASHIER_CLIENT_DATA with RESULT_OK,
 * and the screen finishes.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.CashierClientBean;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.market.adapt.CashierClientListAdapter;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class description：选择客户
 */

public class CashierSelectClientActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener{

    /**
     * The caller reads the chosen CashierClientBean back from the result intent under this key.
     */
    public static final String CASHIER_CLIENT_DATA = "CASHIER_CLIENT_DATA";

    private XListView xlv;
    private CashierClientListAdapter mAdapter;
    private ArrayList<CashierClientBean> mData;

    /**
     * One-based page number. It is raised before a load-more request and lowered when a later page
     * is empty or the call fails.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    /***动态添加控件**/
    ArrayList<DynamicControlModle> dynamicModles ;
    /**
     * Filters from the search screen, set together with dynamicModles in onActivityResult. While
     * it is null, no filter parameters are sent.
     */
    Map<Integer, SaveSearchModel> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_select_client);
        initView();
        reLoad();

    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("客户选择");
        xlv = (XListView) findViewById(R.id.xlv);
        mData = new ArrayList<CashierClientBean>();
        xlv.setAdapter(mAdapter = new CashierClientListAdapter(this, mData));
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reusing the launching intent means the caller's own extras come back with the
                // result as well.
                Intent intent = getIntent();
                // The click position is one ahead of the data index, so position 1 returns
                // mData.get(0).
                intent.putExtra(CASHIER_CLIENT_DATA, (Serializable) mData.get(position - 1));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadData(true, false);
    }

    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    /**
     * On success, a refresh or reload replaces the rows and a load-more appends them; the list is
     * then told how the page ended.
     */
    private void loadData(final boolean isLoadMore, boolean isNeedDialog) {
        if (isNeedDialog) {
            showLoadDialog("请稍候...");
        }
        Paramats paramats = new Paramats("ScanGatheringAction.CustomerUnBalancedList", mUser.rentid);
        if (map != null) {
            // Each saved entry is matched to the controls whose name equals its pag, and the
            // control type picks the fields that are sent.
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for(int j =0;j<dynamicModles.size();j++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//标准
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//select
                        // Type 2 sends nameStr on this screen, where the history screen sends
                        // keyStr.
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//suggest
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter(dynamicModles.get(j).SuggestModel.getText(), entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(j).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//日期
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//简区
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }

        }
        // The identity fields are added on every request, whether or not there are filters.
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        paramats.Pager = pager;

        // The endpoint comes from Constant.getErpUrl for this context, not from a fixed address.
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue wapperDar = MyGsonUtils.parseJSON(result, ReturnValue.class);
                List<CashierClientBean> list = wapperDar.getPersons("data", CashierClientBean.class);
                dismissLoadDialog();
                if (!isLoadMore) {
                    mData.clear();
                }
                if (list != null) {
                    mData.addAll(list);
                    // -1 means the first page is empty or there is no list. -2 means a later page
                    // is empty, and pageIndex steps back so the next load-more asks for that page
                    // again. For example, if page 4 is empty, pageIndex goes from 4 to 3.
                    if (pageIndex == 1 && mData.size() == 0) {
                        xlv.setResult(-1);
                    } else if (list.size() == 0) {
                        xlv.setResult(-2);
                        pageIndex--;
                    } else {
                        xlv.setResult(list.size());
                    }
                } else {
                    xlv.setResult(-1);
                }
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue wapperDar = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                // Only a reLoad clears the rows on failure; a failed refresh or load-more keeps
                // the current list.
                if (isNeedDialog) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // A failed load-more is undone, and page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                onLoad();
                if (wapperDar != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(wapperDar.Message));
                }
            }
        }).entrace(Constant.getErpUrl(this), paramats,
                this, false);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                // The result comes back with request code 0, which onActivityResult checks before
                // it reads the filters.
                intent.putExtra("pag","14_1");
                startActivityForResult(intent, 0);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new filters replace the old ones, and the list reloads from page 1 with the blocking
        // dialog.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
            reLoad();
        }
    }
}
