/*
 * Shows a paged list of records fetched from a remote service, filtered by the keyword field, with
 * pull-to-refresh and load-more; it also opens another activity to add a record and removes a
 * record by id. The shared `page` counter drives every list request: refresh, the search icon and
 * a returned result reset it to 1, load-more increments it, and the list callback uses it to
 * decide whether to replace or append to `mList`. Requests go through ApiCaller2, and results
 * arrive in the two inner callbacks, which update `mList` and notify the adapter.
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
import com.synetec.handscannerupdate.safe.adapt.PaichuRiqiAdapt;
import com.synetec.handscannerupdate.safe.model.PaichuRiqiModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class PaichuRiqiActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	XListView lvList;
    PaichuRiqiAdapt mPaichuRiqiAdapt;
	/**
	 * The adapter is built over this same list instance and the callbacks mutate it in place
	 * before notifying, so it must not be reassigned after initUI.
	 */
	List<PaichuRiqiModel> mList;
	private TextView tv_yuangong_liansuo;
	/**
	 * One-based index of the page last requested; each request pairs it with a page size of 10.
	 */
	int page =1;
    private EditText et_keywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first because the request reads et_keywords and the callbacks use lvList
        // and the adapter.
        initUI();
       getcloseTimeList();

    }


    private void initUI() {
        setContentView(R.layout.activity_u_paichu_riqi);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("排除日期");

        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        findViewById(R.id.iv_keywords).setOnClickListener(this);
        img_search.setImageDrawable(getResources().getDrawable(
                R.mipmap.iv_u_new_add));
        img_search.setOnClickListener(this);
        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<PaichuRiqiModel>();
        mPaichuRiqiAdapt = new PaichuRiqiAdapt(this, mList);
        lvList.setAdapter(mPaichuRiqiAdapt);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        // Item clicks are received but do nothing.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent triggers a reload from page 1, whatever the request or result code;
        // a result without an Intent leaves the list as it is.
        if (data != null) {
            page = 1;
            getcloseTimeList();
        }
    }

    /**
     * Sends the remove request for the given id; the current page is sent with it, and the list is
     * reloaded from page 1 when the success callback runs.
     */
    public void removecloseTime(int id) {
        Paramats paramats = new Paramats("ElectricFenceAction.RemovecloseTime", mUser.rentid);

        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        paramats.setParameter("id", id);
        new ApiCaller2(new RemovecloseTimeListener(this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    public void getcloseTimeList() {
        // Both branches of the list callback dismiss this dialog.
        showLoadDialog();
        Paramats paramats = new Paramats("ElectricFenceAction.GetcloseTimeList", mUser.rentid);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The keyword is read when the request is built, so an empty field sends an empty name.
        paramats.setParameter("name", et_keywords.getText().toString());
        new ApiCaller2(new GetcloseTimeListListener(this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    // Consumes list touches while an item of the adapter is open
    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list's own scrolling does not see it.
                return mPaichuRiqiAdapt.currentOpen != -1;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_keywords:
                // Searching restarts from page 1 with the current keyword.
                onRefresh();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, AddPaichuRiqiActivity.class);
                // The request code is not checked in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Only the refresh header is stopped here; the load-more footer is stopped in the callbacks.
     */
    private void onLoad() {
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getcloseTimeList();
        // The header is stopped as soon as the request is sent, and the callback stops it again
        // when the response arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // A failed or empty later page steps page back in the list callback.
        page++;
        getcloseTimeList();
        onLoad();
    }

    private class GetcloseTimeListListener extends DefaultHttpCallback {
        public GetcloseTimeListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String jsonStr) {
            LogFactory.createLog().i(jsonStr);
            ReturnValue rv = GsonUtil.getPerson(jsonStr, ReturnValue.class);
            List<PaichuRiqiModel> paichuRiqiModelList = rv.getPersons("data", PaichuRiqiModel.class);
            onLoad();
            dismissLoadDialog();
            // A non-empty page replaces the list on page 1 and is appended on later pages; for
            // example, page 2 with 4 rows adds them after page 1's rows.
            if (paichuRiqiModelList != null && paichuRiqiModelList.size() > 0) {
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(paichuRiqiModelList);
                // Passes the number of rows in this page; the branches below pass -1 when the
                // first page has nothing to show.
                lvList.setResult(paichuRiqiModelList.size());
                mPaichuRiqiAdapt.notifyDataSetChanged();
                lvList.stopLoadMore();

            } else if (page == 1) {
                mList.clear();
                mPaichuRiqiAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
            } else {
                // For example, load-more raises page from 2 to 3; an empty page 3 sets it back to
                // 2, so the next load-more asks for page 3 again.
                page--;
                lvList.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String tag) {
            ReturnValue rv = GsonUtil.getPerson(tag, ReturnValue.class);
            onLoad();
            // A failure on page 1 empties the list; on a later page, only the counter steps back,
            // and the rows already loaded stay.
            if (page == 1) {
                mList.clear();
            } else {
                page--;
            }
            mPaichuRiqiAdapt.notifyDataSetChanged();

            lvList.setResult(-1);
            lvList.stopLoadMore();
            dismissLoadDialog();
        }
    }

    private class RemovecloseTimeListener extends DefaultHttpCallback {
        public RemovecloseTimeListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String jsonStr) {
            LogFactory.createLog().i(jsonStr);
            ReturnValue rv = GsonUtil.getPerson(jsonStr, ReturnValue.class);
            // Shows the server's message for the removal.
            ToastUtil.showToast(rv.Message);
            // Reloads from page 1 so the list reflects the removal.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String tag) {
            ReturnValue rv = GsonUtil.getPerson(tag, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(PaichuRiqiActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(PaichuRiqiActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // The list is cleared only when the current page is 1; otherwise the loaded rows stay.
            if (page == 1) {
                mList.clear();
                mPaichuRiqiAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
            }
            lvList.stopLoadMore();
        }
    }
}
