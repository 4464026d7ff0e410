/*
 * Shows a paged list of access log rows from the server, filtered by the keyword box, and opens
 * RIzhiDetailActivity with the tapped row. Pull-to-refresh and the search icon reset page to 1,
 * load-more increments it, and both call getLogList, whose reply goes to GetLogListListener. That
 * listener replaces the list on page 1 and appends on later pages; an empty or failed later page
 * steps page back so the same page is asked again, while an empty or failed first page clears the
 * list.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.safe.adapt.FangwenRizhiAdapt;
import com.synetec.handscannerupdate.safe.model.FangwenRizhiModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问日志
 */
public class FangwenRizhiActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    XListView lvList;
    /**
     * One-based page index shared between the request builder and the reply listener.
     */
    int page = 1;
    //适配器
    FangwenRizhiAdapt mFangwenRizhiAdapt;
    List<FangwenRizhiModel> mList;
    private EditText et_keywords;
    private TextView tv_yuangong_liansuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        getLogList();
    }

    private void initUI() {
        setContentView(R.layout.activity_u_fangwen_rizhi);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("访问日志");
        ImageView img = (ImageView) findViewById(R.id.img_search);
        et_keywords = (EditText)findViewById(R.id.et_keywords);
        findViewById(R.id.iv_keywords).setOnClickListener(this);
        img.setVisibility(View.GONE);
        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        mFangwenRizhiAdapt = new FangwenRizhiAdapt(this, mList);
        lvList.setAdapter(mFangwenRizhiAdapt);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FangwenRizhiActivity.this,RIzhiDetailActivity.class);
                // Subtracts one from the click position to reach the mList index, so the row at
                // position 1 opens mList.get(0).
                intent.putExtra("model",mList.get(position-1));
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the keyword and the current page with a page size of 10; the reply arrives
     * asynchronously in GetLogListListener, which closes the loading dialog opened here.
     */
    private void getLogList() {
        showLoadDialog();
        Paramats paramats = new Paramats("ElectricFenceAction.GetLogList", mUser.rentid);
        paramats.setParameter("keyword", et_keywords.getText().toString());
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new FangwenRizhiActivity.GetLogListListener(this)).entrace("https://dc.example/appservice.asmx/", paramats, this ,false );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_keywords:
                // Keyword search goes through the refresh path so it starts over at page 1.
                onRefresh();
                break;
        }
    }

    private class GetLogListListener extends DefaultHttpCallback {

        public GetLogListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            List<FangwenRizhiModel> lm = rv.getPersons("data", FangwenRizhiModel.class);
            // A null or empty data list is treated like the end of the results rather than as an
            // error.
            if (lm != null && lm.size() > 0) {
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(lm);
                mFangwenRizhiAdapt.notifyDataSetChanged();
                lvList.setResult(lm.size());
                lvList.stopLoadMore();
            } else {
                if (page == 1) {
                    mList.clear();
                    mFangwenRizhiAdapt.notifyDataSetChanged();
                    // An empty first page clears any earlier rows and passes -1 to the list view
                    // instead of a row count.
                    lvList.setResult(-1);
                    lvList.stopLoadMore();
                } else {
                    // Example: load-more moved page to 4 and nothing came back, so page returns to
                    // 3 and a further load-more asks for page 4 again.
                    page--;
                    lvList.stopLoadMore();
                }
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue rv = GsonUtil.getPerson(error, ReturnValue.class);
            // A failed first page empties the list just like an empty reply; on later pages the
            // rows already shown are kept.
            if (page == 1) {
                mList.clear();
                mFangwenRizhiAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
            } else {
                page--;
            }
            lvList.stopLoadMore();
            dismissLoadDialog();
        }
    }

    private void onLoad() {
        // Stops only the refresh header, right after the request is sent and before any reply
        // arrives.
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getLogList();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so getLogList fetches the next page; an empty or failed reply
        // lowers it again.
        page++;
        getLogList();
        onLoad();
    }

}
