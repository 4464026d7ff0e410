/*
 * Shows a paged list of operation log rows fetched from the server, filtered by the keyword box
 * and by start and end date texts. Pull-to-refresh and the search icon reset page to 1, load-more
 * increments it, and both then call getServiceOperateLog, whose reply lands in
 * GetServiceOperateLogListener to replace or extend mList. The two date fields share one lazily
 * built picker popup, and isStartPag records which field is open so that SaveData writes the
 * picked date to that field and broadcasts both dates locally. A FangwenRizhiModel passed in the
 * launching intent pre-fills the keyword before the first request.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.safe.adapt.CaozuoHistoryAdapt;
import com.synetec.handscannerupdate.safe.model.CaozuoHistoryModel;
import com.synetec.handscannerupdate.safe.model.FangwenRizhiModel;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 操作历史
 */
public class CaozuoHistoryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,DataPickerPopWindow.PopDataPickerWindow {
    XListView lvList;
    /**
     * One-based page index sent to the server, shared by refresh, load-more and the reply
     * listener, which reads it to choose between replacing and appending.
     */
    int page = 1;
    //适配器
    CaozuoHistoryAdapt mCaozuoHistoryAdapt;
    /**
     * Backing list owned by the adapter; it is only mutated in place (clear, addAll) so the
     * adapter keeps the same reference.
     */
    List<CaozuoHistoryModel> mList;
    private EditText et_keywords;
    private TextView tv_yuangong_liansuo;
    private FangwenRizhiModel fangwenRizhiModel;
    //开始和结束的 日期
    private TextView tv_style_time_chuanJiantimeStart;
    private TextView tv_style_time_chuanJiantimeEnd;
    //1: 选择开始日期, 2: 选择结束日期
    int isStartPag ;
    /**
     * Built on the first date tap and then reused for both fields, so its initial date is the day
     * of that first tap.
     */
    DataPickerPopWindow dataPickerPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first because initData writes into et_keywords, and initData must run
        // before the request so a passed-in user name is part of the first query.
        initUI();
        initData();
        getServiceOperateLog();
    }

    private void initData() {
        fangwenRizhiModel = (FangwenRizhiModel) getIntent().getSerializableExtra("fangwenRizhiModel");
        // Without the extra, the keyword stays empty and the first query is unfiltered by user.
        if(fangwenRizhiModel!=null){
            et_keywords.setText(fangwenRizhiModel.user_name);
        }

    }

    private void initUI() {
        setContentView(R.layout.activity_u_caozuo_history);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("操作历史");
        ImageView img = (ImageView) findViewById(R.id.img_search);
        et_keywords = (EditText)findViewById(R.id.et_keywords);
        findViewById(R.id.iv_keywords).setOnClickListener(this);
        img.setVisibility(View.GONE);

        tv_style_time_chuanJiantimeStart = (TextView) findViewById(R.id.tv_style_time_chuanJiantimeStart);
        tv_style_time_chuanJiantimeEnd = (TextView) findViewById(R.id.tv_style_time_chuanJiantimeEnd);
        tv_style_time_chuanJiantimeStart.setOnClickListener(this);
        tv_style_time_chuanJiantimeEnd.setOnClickListener(this);

        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        mCaozuoHistoryAdapt = new CaozuoHistoryAdapt(this, mList);
        lvList.setAdapter(mCaozuoHistoryAdapt);
        // Both gestures are enabled and routed to onRefresh and onLoadMore through the listener
        // set below.
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }


    /**
     * Builds the request from the current page with a page size of 10, plus the keyword and both
     * date labels exactly as they are shown. The call returns at once and the result arrives in
     * GetServiceOperateLogListener, which also closes the loading dialog opened here.
     */
    private void getServiceOperateLog() {
        showLoadDialog();
        Paramats paramats = new Paramats("OperateLogAction.GetServiceOperateLog", mUser.rentid);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        paramats.setParameter("keyword", et_keywords.getText().toString());
        paramats.setParameter("begin_date", tv_style_time_chuanJiantimeStart.getText().toString());
        paramats.setParameter("end_date", tv_style_time_chuanJiantimeEnd.getText().toString());
        new ApiCaller2(new CaozuoHistoryActivity.GetServiceOperateLogListener(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_keywords:
                // Searching restarts from page 1 so results for the new keyword replace the old
                // list instead of being appended to it.
                onRefresh();
                break;
            case R.id.tv_style_time_chuanJiantimeStart: {
                // Marks the start field so SaveData knows where to write the picked date.
                isStartPag =1;
                Calendar c = Calendar.getInstance();
                int birthYear = c.get(Calendar.YEAR);
                int BirthMonth = c.get(Calendar.MONTH);
                int BirthDay = c.get(Calendar.DAY_OF_MONTH);
                // The listener is registered only once, when the popup is created, since the same
                // popup serves both date fields.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this,
                            birthYear, BirthMonth, BirthDay, 1900,
                            "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                //设置windowp里面的窗口的背景
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                //pop窗口关闭,窗口的背景也消失
                dataPickerPopWindow.setOnDismissListener(new backGroudDismissListener());
                dataPickerPopWindow.showAtLocation(tv_style_time_chuanJiantimeStart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
            case R.id.tv_style_time_chuanJiantimeEnd: {
                // Marks the end field; the popup itself is shared with the start-date case.
                isStartPag = 2;
                Calendar c = Calendar.getInstance();
                int birthYear = c.get(Calendar.YEAR);
                int BirthMonth = c.get(Calendar.MONTH);
                int BirthDay = c.get(Calendar.DAY_OF_MONTH);
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this,
                            birthYear, BirthMonth, BirthDay, 1900,
                            "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                //设置windowp里面的窗口的背景
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                //pop窗口关闭,窗口的背景也消失
                dataPickerPopWindow.setOnDismissListener(new backGroudDismissListener());
                dataPickerPopWindow.showAtLocation(tv_style_time_chuanJiantimeStart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
        }

    }
    /**
     * 取消 时取消屏幕暗屏
     */
    private class backGroudDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores the window alpha to 1.0 that was lowered to 0.4 when the picker opened.
            dataPickerPopWindow.backgroundAlpha(CaozuoHistoryActivity.this, 1.0f);
        }
    }

    /**
     * Handles the operate log reply. A first-page success replaces the whole list; a load-more
     * success appends the returned page to the rows already shown.
     */
    private class GetServiceOperateLogListener extends DefaultHttpCallback {

        public GetServiceOperateLogListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            List<CaozuoHistoryModel> lm = rv.getPersons("data", CaozuoHistoryModel.class);
            // Example: after two load-mores page is 3, so a reply of 4 rows is appended to the 20
            // already shown, giving 24; on page 1 the old rows are cleared first.
            if (page == 1) {
                mList.clear();
            }
            mList.addAll(lm);
            // Passes the size of this page only, not the list total, to the list view.
            lvList.setResult(lm.size());
            mCaozuoHistoryAdapt.notifyDataSetChanged();
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String result) {
            // The server message is shown, the loading dialog and the footer stop, a later page
            // steps back and the list keeps its rows.
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(CaozuoHistoryActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(CaozuoHistoryActivity.this, getString(R.string.server_error));
            }
            if (page > 1) {
                page--;
            }
            lvList.stopLoadMore();
            dismissLoadDialog();
        }
    }

    private void onLoad() {
        // Only the pull-to-refresh header is stopped here; the load-more footer is stopped in the
        // failure path.
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getServiceOperateLog();
        // Runs right after the request is sent, so the refresh header closes without waiting for
        // the reply.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so getServiceOperateLog sends the next page; a failed reply
        // lowers it again.
        page++;
        getServiceOperateLog();
        onLoad();
    }

    @Override
    public void SaveData(String mStringBirthDay) {
        if (isStartPag == 1) {
            tv_style_time_chuanJiantimeStart.setText(mStringBirthDay);
        } else {
            tv_style_time_chuanJiantimeEnd.setText(mStringBirthDay);
        }

        // Carries both current labels, even the one not just changed, plus a fixed "pag" value of
        // "1".
        Intent intent = new Intent("jason.broadcast.Time");
        intent.putExtra("timeStart",tv_style_time_chuanJiantimeStart.getText().toString());
        intent.putExtra("timeEnd",tv_style_time_chuanJiantimeEnd.getText().toString());
        intent.putExtra("pag","1");
        // 发送广播
        LocalBroadcastManager.getInstance(CaozuoHistoryActivity.this).sendBroadcast(intent);
    }
}
