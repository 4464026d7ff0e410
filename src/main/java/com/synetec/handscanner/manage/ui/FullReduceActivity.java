/*
 * Shows a paged, searchable list of promotion activities of one kind, chosen by the integer "type"
 * extra; 2 and 3 each select their own server query and title. onCreate reads the extra before
 * building views, and view setup ends with a refresh. After a 2-second delay that refresh resets
 * pageIndex to 1 and sends a 10-row page request, whose callback fills or clears the shared mList
 * behind the adapter. Tapping the header button or a row opens AddEditFullReduceActivity with the
 * same type, and a row also passes its record. activityDelete and activityIsStart send single
 * actions and refresh the list on success; the refreshed list reply then dismisses the loading
 * dialog they showed.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.FullReduceAdapt;
import com.synetec.handscanner.model.FullReduceAndPromite;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 满减-特价界面
 */
public class FullReduceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * 底部列表
     */
    XListView lvFullReduce;
    /**
     * 满减-特价适配器
     */
    FullReduceAdapt mFullReduceAdapt;
    /**
     * 集合
     */
    List<FullReduceAndPromite> mList;
    /**
     * 搜索
     */
    EditText etKey;
    /**
     * 满减或特价：type=2：满减  type=3：特价
     */
    int type = 0;
    /**
     * 分页控制
     */
    int pageIndex = 1;
    /**
     * 搜索条件
     */
    String strwhereStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_reduction);
        // initdata must run before initView, because initView picks the title from type and would
        // otherwise still see 0.
        initdata();
        initView();
    }

    /**
     * 接收数据
     */
    private void initdata() {
        Intent intent = getIntent();
        if (intent != null) {
            // The default 0 matches neither 2 nor 3, so a missing extra leaves the title unset and
            // makes the add button and row taps do nothing.
            type = intent.getIntExtra("type", 0);
        }
    }

    /**
     * 设置控件
     */
    private void initView() {
        RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
        rlChangeContent.setVisibility(View.VISIBLE);
        rlChangeContent.setOnClickListener(this);
        TextView tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
        tvChangeContent.setText("添加");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.bn_search).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        etKey = (EditText) findViewById(R.id.et_key);

        lvFullReduce = (XListView) findViewById(R.id.lv_full_reduce);

        // The same list object is handed to the adapter and is afterwards only cleared or appended
        // to, never replaced.
        mList = new ArrayList<>();
        mFullReduceAdapt = new FullReduceAdapt(this, mList);
        lvFullReduce.setAdapter(mFullReduceAdapt);

        if (type == 2) {
            tvTitle.setText("满减活动");
        } else if (type == 3) {
            tvTitle.setText("特价促销");
        }
        lvFullReduce.setOnItemClickListener(this);
        lvFullReduce.setPullLoadEnable(true);
        lvFullReduce.setPullRefreshEnable(true);
        lvFullReduce.setXListViewListener(this);
        // Loads page 1 on start; the request goes out 2 seconds after this call because onRefresh
        // posts with a delay.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_content:
                if (type == 2 || type == 3) {
                    Intent intent = new Intent(FullReduceActivity.this, AddEditFullReduceActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_search:
                // The typed key stays in strwhereStr and is sent as strwhere on every later page
                // request, load-more included, until the next search.
                strwhereStr = etKey.getText().toString();
                // This dialog is dismissed by the list reply callbacks, or by getData when no user
                // is logged in.
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type == 2 || type == 3) {
            // Maps the list position to mList by subtracting one, so position 1 opens
            // mList.get(0).
            FullReduceAndPromite fullReduceAndPromite = mList.get(position - 1);
            Intent intent = new Intent(FullReduceActivity.this, AddEditFullReduceActivity.class);
            intent.putExtra("type", type);
            // Unlike the add button, which sends only the type, this path also sends the tapped
            // record under the key fullReduceAndPromite.
            intent.putExtra("fullReduceAndPromite", fullReduceAndPromite);
            startActivity(intent);
        }
    }

    /**
     * 获取活动
     */
    private void getData() {
        // With no logged-in user, no request is sent, any loading dialog is closed and a
        // not-logged-in toast is shown.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramats = null;
        // Type 2 asks GetSalePromotionIndex with flag 3, and type 3 asks GetStockPromotionIndex
        // with flag 5; any other type leaves paramats null.
        if (type == 2) {
            paramats = new Paramats("GetSalePromotionIndex", mUser.rentid);
            paramats.setParameter("flag", 3);
        } else if (type == 3) {
            paramats = new Paramats("GetStockPromotionIndex", mUser.rentid);
            paramats.setParameter("flag", 5);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("isindex", 0);
        paramats.setParameter("strwhere", strwhereStr); //查询条件
        // Each request asks for one page of 10 rows at the current pageIndex; the reply handler
        // appends pages after the first.
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;//页码
        pager.PageSize = 10;//每页显示数据条数
        paramats.Pager = pager;
        // The reply goes to GetGroupBuyingIndexListener, which merges it into mList and adjusts
        // pageIndex.
        ApiCaller2 apiCaller = new ApiCaller2(new GetGroupBuyingIndexListener(FullReduceActivity.this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, FullReduceActivity.this, false);
    }

    /**
     * 数据获取失败 或者 完成
     */
    private void onLoad() {
        // This runs right after getData sends the request, so the pull-to-refresh indicator stops
        // without waiting for the reply; load-more is stopped separately in the reply handlers.
        lvFullReduce.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // pageIndex is reset to 1 just before the request is built, so a successful reply replaces
        // mList instead of appending to it.
        lvFullReduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                getData();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        lvFullReduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number goes up before the request; the response callback steps it
                // back when the request fails or returns no rows.
                pageIndex++;
                getData();
                onLoad();
            }
        }, 2000);
    }

    /**
     * 活动删除
     */
    public void activityDelete(String mid) {
        // The dialog opens before the login check so that branch has something to dismiss; on
        // success it stays open until the refreshed list reply closes it.
        loadDialog = DialogUtil.createLoadingDialog(FullReduceActivity.this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ActivityAction.ActivityDelete", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        // mid is sent as an int when StringUtil.parseDouble accepts it, and the cast drops any
        // fraction, so 12.7 becomes 12; if parsing throws, the raw string is sent instead.
        try {
            paramats.setParameter("mid", (int) StringUtil.parseDouble(mid)); //单据id
        } catch (Exception e) {
            paramats.setParameter("mid", mid);
        }
        ApiCaller2 apiCaller = new ApiCaller2(new ActivityDeleteListener(FullReduceActivity.this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, FullReduceActivity.this, false);
    }

    class ActivityDeleteListener extends DefaultHttpCallback {

        public ActivityDeleteListener(Context _context) {
            super(_context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // Shows the server message and then reloads page 1; this callback leaves loadDialog
            // open for the list reply to close.
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), person.Message);
            onRefresh();
        }

        @Override
        public void onResponseFailed(String reason) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // A failure reason is read as a ReturnValue to show its Message; when getPerson gives
            // null, a generic server-error toast is shown instead.
            ReturnValue person = GsonUtil.getPerson(reason, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * 活动开始或停用
     */
    public void activityIsStart(int ischeck, String id) {
        loadDialog = DialogUtil.createLoadingDialog(FullReduceActivity.this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ActivityAction.ActivityIsStart", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        try {
            // Uses the same int-or-string fallback as mid in activityDelete, under the key
            // activityid.
            paramats.setParameter("activityid", (int) StringUtil.parseDouble(id)); //单据id
        } catch (Exception e) {
            paramats.setParameter("activityid", id);
        }
        // ischeck is passed through unchanged as state.
        paramats.setParameter("state", ischeck);
        ApiCaller2 apiCaller = new ApiCaller2(new ActivityIsStartListener(FullReduceActivity.this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, FullReduceActivity.this, false);
    }

    class ActivityIsStartListener extends DefaultHttpCallback {

        public ActivityIsStartListener(Context _context) {
            super(_context);
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            // As in ActivityDeleteListener, success shows the message and reloads page 1, and that
            // reload closes the dialog.
            ToastUtil.showToast(getApplicationContext(), person.Message);
            onRefresh();
        }

        @Override
        public void onResponseFailed(String reason) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue person = GsonUtil.getPerson(reason, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Handles list-page replies for both types: rows on page 1 replace mList and rows on later
     * pages are appended; no rows or a failure steps pageIndex back above page 1 and clears mList
     * on page 1.
     */
    class GetGroupBuyingIndexListener extends DefaultHttpCallback {

        public GetGroupBuyingIndexListener(Context _context) {
            super(_context);
        }

        @Override
        public void onResponseSuccess(String json) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            List<FullReduceAndPromite> list = null;
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            list = person.getPersons("table", FullReduceAndPromite.class);
            // An empty page 1 clears the old rows; an empty later page steps pageIndex back. Either
            // way load more is stopped.
            if (list != null && list.size() > 0) {
                // Clearing only on page 1 lets a refresh replace the list while load-more keeps
                // earlier rows; two full pages leave 20 rows.
                if (pageIndex == 1) {
                    mList.clear();
                }
                // This page's row count is handed to XListView; a failure on page 1 hands it -1
                // instead.
                lvFullReduce.setResult(list.size());
                lvFullReduce.stopLoadMore();
                mList.addAll(list);
                mFullReduceAdapt.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
                lvFullReduce.stopLoadMore();
            } else {
                mList.clear();
                mFullReduceAdapt.notifyDataSetChanged();
                lvFullReduce.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String reason) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue person = GsonUtil.getPerson(reason, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // A failed page 1 empties the list, while a failed later page undoes the increment
            // from onLoadMore: failing at page 3 leaves pageIndex 2, so the retry asks for page 3
            // again.
            if (pageIndex == 1) {
                mList.clear();
                mFullReduceAdapt.notifyDataSetChanged();
                lvFullReduce.setResult(-1);
            } else {
                pageIndex--;
            }
            lvFullReduce.stopLoadMore();
        }
    }
}
