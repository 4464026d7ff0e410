/*
 * Shows a paged, filterable list of storage documents fetched from the server. onRefresh and
 * onLoadMore each wait two seconds on the list view, then set pageIndex and call getServerData.
 * getServerData builds a Paramats request from the user fields, keyword, date range and state
 * filter, and posts it through ApiCaller2. ServerHttpListener handles the reply: it replaces or
 * appends rows in allList, which StorageListAdapt also uses, and steps pageIndex back when a later
 * page is empty or fails. The filter dialog, date pickers and search box only write fields, which
 * take effect on the next refresh.
 */
package com.synetec.handscanner.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.StorageListAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.http.UrlEncryptionUtil;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 入库单列表
 *
 */
public class StorageListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    /**
     * Adapter bound to allList, so changes to that list show after notifyDataSetChanged.
     */
    StorageListAdapt mStorageListAdapt;
    XListView mLvWarListView;

    /**
     * One-based page number sent as Pager.PageIndex. onRefresh resets it to 1, onLoadMore raises
     * it, and the response handlers lower it again when a later page brings nothing.
     */
    int pageIndex = 1;
    /**
     * -1 means no state filter, which sends "0,2"; otherwise it is the spinner index 0 to 3, sent
     * as the state value.
     */
    int selectPosition = -1;

    /**
     * Rows shared with the adapter; a reply for page 1 clears it first, and replies for later
     * pages append to it.
     */
    List<Map<String, Object>> allList = new ArrayList<>();

    /**
     * Routes the next picked date: 1 fills the start date, 2 the end date. The date text views set
     * it just before opening the picker.
     */
    int timeFlag = 1;

    TextView tvStartTime,
            tvEndTime;

    /**
     * Dates in yyyy-MM-dd form; while a value is empty its filter parameter is left out of the
     * request.
     */
    String starTimeStr = "",
            endTimeStr = "";
    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    LinearLayout lyContent;
    String keywords;
    ImageView iv_search;
    EditText et_key;

    String userId,
            rentId,
            chainId;

    /**
     * Builds a zero-padded date string and writes it to the field and text view chosen by
     * timeFlag. For example, monthOfYear 2 and dayOfMonth 5 give month "03" and day "05".
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            if (timeFlag == 1) {
                String monthStr = "", dayStr = "";
                // The picker's month is zero-based, hence the +1 before padding.
                if (monthOfYear + 1 < 10) {
                    monthStr = "0" + (monthOfYear + 1);
                } else {
                    monthStr = (monthOfYear + 1) + "";
                }
                if (dayOfMonth < 10) {
                    dayStr = "0" + dayOfMonth;
                } else {
                    dayStr = dayOfMonth + "";
                }

                starTimeStr = year + "-" + monthStr + "-" + dayStr;
                tvStartTime.setText(year + "-" + monthStr + "-" + dayStr);
            } else if (timeFlag == 2) {
                String monthStr = "", dayStr = "";
                if (monthOfYear + 1 < 10) {
                    monthStr = "0" + (monthOfYear + 1);
                } else {
                    monthStr = (monthOfYear + 1) + "";
                }
                if (dayOfMonth < 10) {
                    dayStr = "0" + dayOfMonth;
                } else {
                    dayStr = dayOfMonth + "";
                }

                endTimeStr = year + "-" + monthStr + "-" + dayStr;
                tvEndTime.setText(year + "-" + monthStr + "-" + dayStr);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().addActivity(this);
        setContentView(R.layout.storage_list_activity);

        // User fields are copied only when a user is present; getServerData separately sends
        // nothing without one.
        if (null != mUser) {
            userId = mUser.userid;
            userToken = mUser.userToken;
            rentId = mUser.rentid;
            chainId = mUser.chainid;
        }
        // Created before init so the show and dismiss calls in the click and response handlers
        // always find a dialog.
        loadDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.wait));

        init();

    }

    private void init() {
        lyContent = (LinearLayout) findViewById(R.id.ly_content);
        RelativeLayout rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // Both live inside the first-load overlay: rlLoad is the waiting state, and rlClick is the
        // retry target shown after a -1000 failure.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);

        et_key = (EditText) findViewById(R.id.et_key);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        mLvWarListView = (XListView) findViewById(R.id.lv_warehouse_list);
        // Touches go to mDetector first; when it returns true, the list view's own touch handling
        // is skipped for that event.
        mLvWarListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        mStorageListAdapt = new StorageListAdapt(this, allList);
        mLvWarListView.setAdapter(mStorageListAdapt);

        tv_content.setText("\u8fc7\u6ee4");
        tv_title.setText("\u5165\u5e93\u5355\u5217\u8868");

        rl_search.setVisibility(View.VISIBLE);

        rl_search.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        mLvWarListView.setOnItemClickListener(this);
        mLvWarListView.setPullRefreshEnable(true);
        mLvWarListView.setPullLoadEnable(true);
        mLvWarListView.setXListViewListener(this);
        rlClick.setOnClickListener(this);

        // First load; the request itself runs two seconds later from the posted runnable.
        onRefresh();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_click:

                // Swaps the retry prompt back to the loading indicator before asking again.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;

            case R.id.rl_search:
                initDialog();
                break;

            case R.id.rl_back:
                finish();
                break;

            case R.id.iv_search:
                // The keyword is read only when the search icon is tapped; text typed without
                // tapping is not sent.
                keywords = et_key.getText().toString();
                loadDialog.show();
                onRefresh();
                break;

        }
    }

    /**
     * Builds a new filter dialog on each open and rebinds tvStartTime and tvEndTime to its views,
     * so dateListener writes into the dialog that is currently open.
     */
    private void initDialog() {
        final Dialog dialogAvand = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.avand_filter_dialog, null);
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        Spinner sp = (Spinner) view.findViewById(R.id.sp);

        Button bn_cancle = (Button) view.findViewById(R.id.bn_cancle);
        Button bn_ok = (Button) view.findViewById(R.id.bn_ok);

        // Reopening the dialog shows the dates chosen earlier.
        tvStartTime.setText(starTimeStr);
        tvEndTime.setText(endTimeStr);

        // The spinner has four entries, and selectPosition tracks indexes 0 to 3.
        String[] sp_state = {getString(R.string.zhengzaichucang), getString(R.string.addnew),
                getString(R.string.alreadstorage), getString(R.string.startdistribution)};
        sp.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_dropdown, sp_state));
        // When selectPosition is -1, no selection is set and the spinner shows its first entry.
        if (selectPosition == 0) {
            sp.setSelection(0);
        } else if (selectPosition == 1) {
            sp.setSelection(1);
        } else if (selectPosition == 2) {
            sp.setSelection(2);
        } else if (selectPosition == 3) {
            sp.setSelection(3);
        }

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeFlag = 1;
                showDateDialog();
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeFlag = 2;
                showDateDialog();
            }
        });

        // The chosen index is stored at once, not on OK, and cancel does not undo it.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    selectPosition = 0;
                } else if (position == 1) {
                    selectPosition = 1;
                } else if (position == 2) {
                    selectPosition = 2;
                } else if (position == 3) {
                    selectPosition = 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        Window dialogWindow = dialogAvand.getWindow();
        // 设置显示位置
        dialogWindow.setGravity(Gravity.CENTER);

        // 设置显示动画
        dialogWindow.setWindowAnimations(R.style.mystyle);

        dialogAvand.show();
        dialogAvand.setContentView(view);
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        bn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears only the two text views; starTimeStr and endTimeStr keep their
                // values for the next request.
                dialogAvand.dismiss();
                tvStartTime.setText("");
                tvEndTime.setText("");
            }
        });

        bn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAvand.dismiss();
                // Replaces the shared loading dialog with a fresh one, then refreshes with the
                // current filter fields.
                loadDialog = DialogUtil.createLoadingDialog(StorageListActivity.this, getResources().getString(R.string.wait));
                loadDialog.show();

                onRefresh();

            }
        });

    }

    /**
     * 获取服务端数据
     */
    private void getServerData() {
        // Without a logged-in user, no request is sent.
        if (null == mUser) {
            return;
        }

        ApiCaller2 api = new ApiCaller2(new ServerHttpListener(this));

        Map<String, Object> requestData = new HashMap<String, Object>();

        // Request GetOtherStorage scoped to the rent id; the pager carries the current pageIndex,
        // so page 1 after refresh and higher pages after load-more.
        Paramats paramats = new Paramats("GetOtherStorage", mUser.rentid);
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        paramats.Pager = pager;

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("flag", -1);

        if (!StringUtil.isEmpty(keywords)) {
            paramats.setParameter("keyword", keywords);
        }

        if (!StringUtil.isEmpty(starTimeStr)) {
            paramats.setParameter("begindate", starTimeStr.trim());
        }
        if (!StringUtil.isEmpty(endTimeStr)) {
            paramats.setParameter("enddate", endTimeStr.trim());
        }
        // Example: choosing the third spinner entry sets selectPosition to 2, so state is sent as
        // the number 2; with no choice, the string "0,2" is sent.
        if (selectPosition == -1) {
            paramats.setParameter("state", "0,2");
        } else {
            paramats.setParameter("state", selectPosition);
        }
        // Applied to paramats before JSON conversion, so whatever it adds or changes is part of
        // the sent body.
        UrlEncryptionUtil.encryption(paramats);

        requestData.put("data", GsonUtil.converToJson(paramats));

        // The JSON travels under the key "data" to the Entrance endpoint of the ERP base URL, with
        // this activity passed to the caller.
        api.call(new RequestEntity(Constant.getErpUrl(this) + "Entrance", 1, requestData), this, false);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list-view position is shifted down by one before indexing allList, so list row 1
        // reads allList entry 0.
        Map<String, Object> mapItem = allList.get(position - 1);
        Intent i = new Intent(StorageListActivity.this, StorageDetailActivity.class);

        try {
            // Gson reads JSON numbers in an untyped map as Double, hence the Double cast for
            // state. A type mismatch shows a toast, but the detail screen still starts with
            // whatever extras were set before the failure.
            i.putExtra("mid", "" + mapItem.get("id"));
            i.putExtra("docno", (String) mapItem.get("docno"));
            i.putExtra("statename", (String) mapItem.get("statenames"));
            i.putExtra("state", (Double) mapItem.get("state"));
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), "\u663e\u793a\u6570\u636e\u683c\u5f0f\u95ee\u9898");
        }

        startActivity(i);

    }

    private void onLoad() {
        // Stops the pull-refresh indicator right after the request is issued, not when the reply
        // arrives.
        mLvWarListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        mLvWarListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                getServerData();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mLvWarListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request. A failed or empty page is rolled back
                // in the response handler, so the next load-more asks for it again.
                pageIndex++;
                getServerData();
                onLoad();
            }
        }, 2000);
    }

    /**
     * 弹出时间选择框
     */
    private void showDateDialog() {
        // The picker opens on today's date, and setMaxDate below blocks picking any later day.
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        DatePickerDialog dpd = new DatePickerDialog(this, dateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 获取dialog里的datepicker
        DatePicker dp = dpd.getDatePicker();
        // Shows only the spinner-style picker, without the calendar grid.
        dp.setCalendarViewShown(false);
        dp.setMaxDate(System.currentTimeMillis());

        dpd.show();

    }

    /**
     * Handles both reply outcomes on this activity's fields, including views, allList and
     * pageIndex.
     */
    class ServerHttpListener extends DefaultHttpCallback {

        public ServerHttpListener(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is dismissed only while the activity is not finishing.
            if (null != loadDialog && !StorageListActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }

            // The first success hides the first-load overlay for good and shows the content.
            rlFirstLoad.setVisibility(View.GONE);
            lyContent.setVisibility(View.VISIBLE);
            LogFactory.createLog().i(result);

            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows come from the data table named "table" in the reply.
            List<Map<String, Object>> list = mReturnValue.getDataTableFieldValue("table");

            // The list is cleared on page 1, even when the new page has no rows.
            if (pageIndex == 1) {
                allList.clear();
            }
            // A non-empty page passes its row count to the list. An empty later page steps back,
            // for example page 3 returns to 2. An empty page 1 leaves the list cleared.
            if (list.size() > 0) {
                mLvWarListView.setResult(list.size());
                mLvWarListView.stopLoadMore();
            } else if (pageIndex > 1) {
                pageIndex--;
                mLvWarListView.stopLoadMore();
            }

            // Adding after the page-1 clear means page 1 replaces the rows and later pages append
            // to them.
            allList.addAll(list);
            mStorageListAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            if (null != loadDialog && !StorageListActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // State -1000 keeps the overlay and shows the retry target, returning before the list
            // handling and the message toast below.
            if (mReturnValue.State == -1000) {

                rlLoad.setVisibility(View.GONE);
                rlClick.setVisibility(View.VISIBLE);
                return;
            } else {
                rlFirstLoad.setVisibility(View.GONE);
                lyContent.setVisibility(View.VISIBLE);
            }
            // A failure while paging past page 1 with rows already shown keeps those rows and steps
            // pageIndex back. Any other failure empties the list.
            if (allList != null && allList.size() > 0 && pageIndex > 1) {
                pageIndex--;
                mLvWarListView.setResult(-2);// 翻页的时候变动
            } else {
                allList.clear();
                mStorageListAdapt.notifyDataSetChanged();
                mLvWarListView.setResult(-1);
            }

            // Shows the server's message for every failure except -1000.
            ToastUtil.showmToast(StorageListActivity.this.getApplicationContext(), mReturnValue.Message, Toast.LENGTH_LONG);
            mLvWarListView.stopLoadMore();
        }
    }

    /**
     * 外界点击详情操作回来刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty "detail" entry in AppContext triggers one refresh; clearing it to null keeps
        // later resumes from refreshing again.
        if (!StringUtil.isEmpty(AppContext.getInstance().get("detail"))) {

            if (null != loadDialog && !StorageListActivity.this.isFinishing()) {
                loadDialog.show();
            }
            AppContext.getInstance().put("detail", null);
            onRefresh();
        }

    }
}
