/*
 * Shows the white-user list of the electric-fence service, ten rows per page, with keyword search,
 * pull-to-refresh and load-more. getcloseTimeList sends the current page and the keyword box's
 * text, and its listener merges the rows into mList. The add icon opens YuangongGuanliActivity for
 * a result, and any return refreshes from page 1. removeWhiteUser deletes one user by id and also
 * refreshes on success. The listener reads the shared page field when the reply arrives, not the
 * page that was sent, so page must not change while a request is in flight.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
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
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.YuangongGuanliActivity;
import com.synetec.handscannerupdate.safe.adapt.BaiMingdanAdapt;
import com.synetec.handscannerupdate.safe.model.BaiMingDanModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class BaiMingdanActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    XListView lvList;
    private EditText et_keywords;
    private TextView tv_yuangong_liansuo;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    List<BaiMingDanModel> mList;
    BaiMingdanAdapt mBaiMingdanAdapt;

    /**
     * Starts at 1; page 1 replaces the list, later pages append to it. The page number is sent
     * as Pager.PageIndex with the request.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        getcloseTimeList();
    }

    /**
     * Refreshes on every return regardless of request or result code, so coming back from the add
     * screen reloads page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onRefresh();
    }

    private void initUI() {
        setContentView(R.layout.activity_u_baimingdan);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("白名单");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        findViewById(R.id.iv_keywords).setOnClickListener(this);
        img_search.setImageDrawable(getResources().getDrawable(R.mipmap.iv_u_new_add));
        img_search.setOnClickListener(this);
        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        mBaiMingdanAdapt = new BaiMingdanAdapt(this, mList);
        lvList.setAdapter(mBaiMingdanAdapt);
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
     * Sends the user id to RemoveWhiteUser; on success the server message is toasted and the list
     * reloads from page 1.
     */
    public void removeWhiteUser(int user_id) {
        Paramats paramats = new Paramats("ElectricFenceAction.RemoveWhiteUser", mUser.rentid);
        paramats.setParameter("user_id",user_id);
        new ApiCaller2(new RemoveWhiteUserListListener(this)).entrace("https://api.example/appservice.asmx/",paramats, BaiMingdanActivity.this, false);
    }

    private class RemoveWhiteUserListListener extends DefaultHttpCallback {
        public RemoveWhiteUserListListener(Context context) {
            super(context);
        }
        @Override
        public void onResponseSuccess(String data) {
            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
            ToastUtil.showToast(returnValue.Message);
            onRefresh();
        }
        @Override
        public void onResponseFailed(String data) {
            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(BaiMingdanActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(BaiMingdanActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * The keyword is read from the box at send time, so the search icon simply refreshes with
     * whatever is typed. The loading dialog shown here is dismissed by both listener branches.
     */
    public void getcloseTimeList() {
        showLoadDialog();
        Paramats paramats = new Paramats("ElectricFenceAction.GetWhiteUsers", mUser.rentid);
        paramats.setParameter("keyword",et_keywords.getText().toString());
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetcloseTimeListListener(this)).entrace("https://api.example/appservice.asmx/",paramats, this, false);
    }

    private class GetcloseTimeListListener extends DefaultHttpCallback{

        public GetcloseTimeListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            LogFactory.createLog().i(data);
            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
            // Rows come from the reply's data field; a null list is treated the same as zero rows.
            List<BaiMingDanModel> list = returnValue.getPersons("data", BaiMingDanModel.class);
            onLoad();
            // An empty result on page 1 clears the current rows; the load-more footer is always stopped.
            if (page == 1) {
                mList.clear();
            }
            if (list!=null&&list.size()>0) {
                mList.addAll(list);
            }
            mBaiMingdanAdapt.notifyDataSetChanged();
            // The row count for this page, or 0 when data was missing, is passed to the list view.
            lvList.setResult(list != null ? list.size() : 0);
            lvList.stopLoadMore();
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String data) {
            ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
            onLoad();
            // On failure only page 1 clears the list; a failed later page keeps the rows already
            // shown and steps page back.
            if (page == 1) {
                mList.clear();
                mBaiMingdanAdapt.notifyDataSetChanged();
                // Passes -1 instead of a row count when the first page fails.
                lvList.setResult(-1);
            } else {
                // Example: pages 1 and 2 are shown, load-more raises page to 3, that request
                // fails, page returns to 2, and the next load-more asks for 3 again.
                page--;
            }
            lvList.stopLoadMore();
            dismissLoadDialog();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Searching restarts at page 1 so the filtered rows replace the current ones.
            case R.id.iv_keywords:
                onRefresh();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, YuangongGuanliActivity.class);
                // The isBaimingdan extra is passed for the employee screen to read; its return is
                // handled in onActivityResult.
                intent.putExtra("isBaimingdan", "isBaimingdan");
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置是否允许上下滑动
     */
    public void setIsScollview() {
        // Consumes every touch on the list while the adapter's currentOpen is anything other than
        // -1, so the list gets no scroll gestures then; at -1, touches pass through normally.
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //返回true或false 控制scrollView
                return mBaiMingdanAdapt.currentOpen != -1;
            }
        });
    }

    /**
     * Only stops the pull-refresh header; load-more is stopped separately in the listeners.
     */
    private void onLoad() {
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 before requesting, so the reply replaces the rows rather than
        // appending. onLoad runs straight after sending, so the refresh header closes without
        // waiting for the reply.
        page = 1;
        getcloseTimeList();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failed load steps it back again.
        page++;
        getcloseTimeList();
        // Same early header stop as onRefresh; the load-more footer is stopped when the reply
        // arrives.
        onLoad();
    }
}
