/*
 * Shows a paged, pull-to-refresh list of either limited-time discount or group-buying activities,
 * chosen by the integer "type" extra, and lets the user search, open the add screen, open an item,
 * change an activity's state or delete a product from one. Every list load goes through onRefresh
 * or onLoadMore, which after a two-second delay set pageIndex and call getData. getData builds a
 * Paramats request, and GetGroupBuyingIndexListener fills mList, which the adapter shares.
 * activityIsStart and activityProductDelete send their own requests and, on success, call
 * onRefresh so the list reloads from page one. The loadDialog field is shared: whichever method
 * shows it, the list callback or a failure callback dismisses it.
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
import com.synetec.handscanner.manage.adapt.GroupTimeLimitAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.SecondKillAndGroupBuy;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTimeLimitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Set from the launching intent before the view is built. 0 selects the time-limited list
     * (flag 2) and 1 the group-buying list (flag 1), and the same mapping drives the title, the
     * item click target and the delete request.
     */
    int type = 0;
    /**
     * The same instance is handed to the adapter, so rows change on screen only after this list is
     * changed and notifyDataSetChanged is called.
     */
    List<SecondKillAndGroupBuy> mList;
    XListView mLvdata;
    EditText etKey;
    GroupTimeLimitAdapt mGroupTimeLimitAdapt;
    /**
     * Search text sent as strwhere. It is null until the search button is first pressed, then kept
     * for every later refresh and page load.
     */
    String strwhereStr;
    /**
     * Page number sent to the server, starting at 1. onRefresh resets it to 1, onLoadMore raises
     * it, and the list callback steps it back when a later page brings nothing.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_reduction);
        // initdata must run first because initView reads type for the title, and its closing
        // onRefresh builds the request from it.
        initdata();
        initView();
    }

    private void initdata() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
    }

    private void initView() {
        RelativeLayout rl_change_content = (RelativeLayout) findViewById(R.id.rl_change_content);
        rl_change_content.setVisibility(View.VISIBLE);
        rl_change_content.setOnClickListener(this);
        etKey = (EditText) findViewById(R.id.et_key);
        TextView tvChangContent = (TextView) findViewById(R.id.tv_change_content);
        tvChangContent.setText("添加");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bn_search).setOnClickListener(this);
        mLvdata = (XListView) findViewById(R.id.lv_full_reduce);
        mList = new ArrayList<>();
        mGroupTimeLimitAdapt = new GroupTimeLimitAdapt(this, mList);
        mLvdata.setAdapter(mGroupTimeLimitAdapt);
        mLvdata.setOnItemClickListener(this);
        mLvdata.setPullLoadEnable(true);
        mLvdata.setPullRefreshEnable(true);
        // Both pull gestures are routed to onRefresh and onLoadMore through this listener.
        mLvdata.setXListViewListener(this);
        if (type == 0) {
            tvTitle.setText("限时打折");
        } else if (type == 1) {
            tvTitle.setText("团购活动");
        }
        // Starts the first load. No loading dialog is shown for it, only for searches and actions.
        onRefresh();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Without a logged-in user no request is made. The dialog that a search or action may have
        // opened is closed here, since no callback will run to close it.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramas = null;
        if (type == 0) {
            paramas = new Paramats("GetSecondKillIndex", mUser.rentid);
            paramas.setParameter("flag", 2);
        } else if (type == 1) {
            paramas = new Paramats("GetGroupBuyingIndex", mUser.rentid);
            paramas.setParameter("flag", 1);
        }
        // These four identity fields are sent in the same way by every request in this class.
        paramas.setParameter("rentid", mUser.rentid);
        paramas.setParameter("chainid", mUser.chainid);
        paramas.setParameter("userid", mUser.userid);
        paramas.setParameter("usertoken", userToken);
        paramas.setParameter("isindex", 0);
        paramas.setParameter("strwhere", strwhereStr);
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        // Each request asks for page pageIndex with a fixed size of 10.
        pager.PageSize = 10;
        paramas.Pager = pager;
        // The listener is an inner class, so its callbacks write straight into this activity's
        // mList, pageIndex and loadDialog.
        ApiCaller2 caller2 = new ApiCaller2(new GetGroupBuyingIndexListener(this));
        caller2.entrace(Constant.getErpUrl(this), paramas, this, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_change_content:
                Intent intent = new Intent(this, AddFullReduceShopActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_search:
                // The filter is read only here, so editing the box afterwards changes nothing
                // until the button is pressed again.
                strwhereStr = etKey.getText().toString();
                // The dialog shown here is dismissed by the list callback that the refresh leads
                // to.
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is one ahead of the index in mList, so the first data row (position 1) maps to
        // mList.get(0).
        SecondKillAndGroupBuy s = mList.get(position - 1);
        if (type == 1) {
            Intent intent = new Intent(this, GroupActivityEditeActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (type == 0) {
            Intent intent = new Intent(this, TimeLimitEditActivity.class);
            intent.putExtra("secondkillandgroupbuy", s);
            startActivity(intent);
        }
    }

    private void onLoad() {
        // Stops only the refresh animation. The load-more footer is stopped in the list callback.
        mLvdata.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The load runs two seconds after the gesture. pageIndex is reset to 1 so the callback
        // replaces mList instead of appending, and stopRefresh is called right after getData
        // returns.
        mLvdata.postDelayed(new Runnable() {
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
        // Uses the same two-second delay as onRefresh.
        mLvdata.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number is raised before the request is sent. If that page fails or is
                // empty, the response handler rolls it back.
                pageIndex++;
                getData();
                onLoad();
            }
        }, 2000);
    }

    /**
     * 是否启动活动
     */
    public void activityIsStart(int state, String activityid) {
        // The dialog is shown before the login check, so that branch has to dismiss it again.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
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
        Paramats paramas = new Paramats("ActivityAction.ActivityIsStart", mUser.rentid);
        paramas.setParameter("rentid", mUser.rentid);
        paramas.setParameter("chainid", mUser.chainid);
        paramas.setParameter("userid", mUser.userid);
        paramas.setParameter("usertoken", userToken);
        try {
            // If StringUtil.parseDouble succeeds, the id is sent as an int truncated by the cast
            // ("12.7" gives 12). If it throws, the raw string is sent instead.
            paramas.setParameter("activityid", (int) StringUtil.parseDouble(activityid));
        } catch (Exception e) {
            paramas.setParameter("activityid", activityid);
        }
        paramas.setParameter("state", state);
        ApiCaller2 caller2 = new ApiCaller2(new ActivityIsStartListener(this));
        caller2.entrace(Constant.getErpUrl(this), paramas, this, false);
    }

    /**
     * 是否启动活动 接口回调
     */
    class ActivityIsStartListener extends DefaultHttpCallback {

        public ActivityIsStartListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The dialog stays up here, because onRefresh leads to a list request whose callback
            // dismisses it.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * 删除商品
     */
    public void activityProductDelete(String mid, String pid) {
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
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
        Paramats paramas = new Paramats("ActivityAction.ActivityProductDelete", mUser.rentid);
        paramas.setParameter("rentid", mUser.rentid);
        paramas.setParameter("chainid", mUser.chainid);
        paramas.setParameter("userid", mUser.userid);
        paramas.setParameter("usertoken", userToken);
        try {
            // Uses the same numeric-or-string fallback as activityid in activityIsStart.
            paramas.setParameter("mid", (int) StringUtil.parseDouble(mid));
        } catch (Exception e) {
            paramas.setParameter("mid", mid);
        }
        paramas.setParameter("pid", pid);
        // flag follows the same type mapping as getData, so the delete targets the kind of list
        // being shown.
        if (type == 0) {
            paramas.setParameter("flag", 2);
        } else if (type == 1) {
            paramas.setParameter("flag", 1);
        }
        ApiCaller2 caller2 = new ApiCaller2(new ActivityProductDeleteListener(this));
        caller2.entrace(Constant.getErpUrl(this), paramas, this, false);
    }

    class ActivityProductDeleteListener extends DefaultHttpCallback {

        public ActivityProductDeleteListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // As in ActivityIsStartListener, the dialog is left open for the list callback that
            // follows onRefresh.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取活动列表 接口回调
     */
    class GetGroupBuyingIndexListener extends DefaultHttpCallback {

        public GetGroupBuyingIndexListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Closes the dialog opened by a search, a state change or a delete.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<SecondKillAndGroupBuy> secondKillAndGroupBuys = returnValue.getPersons("table", SecondKillAndGroupBuy.class);
            // An empty or missing table stops the load-more footer; on the first page it also
            // clears the old rows, on a later page it steps pageIndex back.
            if (secondKillAndGroupBuys != null && secondKillAndGroupBuys.size() > 0) {
                // Only page 1 replaces the old rows; later pages append. For example, a refresh
                // leaves 10 fresh rows, and one load-more of 10 grows mList to 20.
                if (pageIndex == 1) {
                    mList.clear();
                }
                // Passes the number of rows just received to the list view.
                mLvdata.setResult(secondKillAndGroupBuys.size());
                mLvdata.stopLoadMore();
                mList.addAll(secondKillAndGroupBuys);
                mGroupTimeLimitAdapt.notifyDataSetChanged();
            } else {
                if (pageIndex == 1) {
                    mList.clear();
                    mGroupTimeLimitAdapt.notifyDataSetChanged();
                } else {
                    pageIndex--;
                }
                mLvdata.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // A null parse result falls back to the generic server error text.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // On a failed first page the old rows are cleared and -1 is passed, so the list shows
            // the empty state. A failed later page keeps the rows already loaded and steps
            // pageIndex back.
            if (pageIndex == 1) {
                mList.clear();
                mGroupTimeLimitAdapt.notifyDataSetChanged();
                mLvdata.setResult(-1);
            } else {
                pageIndex--;
            }
            mLvdata.stopLoadMore();
        }
    }
}
