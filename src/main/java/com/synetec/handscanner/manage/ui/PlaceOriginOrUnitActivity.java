/*
 * Shows a searchable, paged list of either places of origin or units, chosen by the "placeorunit"
 * intent extra ("1" means origin, anything else means unit). Pull-to-refresh, load-more, search
 * and the retry view all reach getBrandList after a 2-second post, and BrandListener fills the
 * shared mList that the adapter renders. A dialog adds a new name or renames the selected entry,
 * and rows can be deleted. Each add, edit or delete that succeeds triggers a refresh from page 1.
 * Tapping a row returns that PlaceUnit to the caller as the activity result and closes the screen.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.PlaceOriginOrUnitAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.PlaceUnit;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.view.NumberSlideBar;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, side-bar letter touches, list refresh and load-more, and
 * row taps, so all of that state lives in the fields below.
 */
public class PlaceOriginOrUnitActivity extends BaseActivity implements View.OnClickListener, NumberSlideBar.OnTouchLetterChangeListenner, XListView.IXListViewListener, AdapterView.OnItemClickListener {


    TextView mfloatLetter;
    XListView lvBrand;

    EditText etKey;

    Dialog editDialog;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad; //正在加载布局
    RelativeLayout rlClick; //点击加载布局

    /**
     * Mode flag read from the intent; "1" selects origin (server type 4), and any other value,
     * including null, selects unit (type 8).
     */
    String mPlaceorunitStr;

    PlaceOriginOrUnitAdapt mPlaceOriginAdapt;

    List<PlaceUnit> mList;
    /**
     * One-based page index sent to the server; load-more increments it before the request, and the
     * response callbacks step it back when that page comes back empty or fails.
     */
    int page = 1;

    /**
     * Search text sent as "keyword"; it is only updated when the search button is pressed, so
     * later refreshes and load-mores reuse the last search.
     */
    String keywordStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);

        // initData must run first, because initView reads mPlaceorunitStr to pick the title and
        // the adapter mode.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPlaceorunitStr = intent.getStringExtra("placeorunit");
        }
    }

    private void initView() {


        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
        rlChangeContent.setVisibility(View.VISIBLE);
        rlChangeContent.setOnClickListener(this);

        TextView tv_change_content = (TextView) findViewById(R.id.tv_change_content);
        tv_change_content.setText("新增");

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        mfloatLetter = (TextView) findViewById(R.id.float_letter);
        findViewById(R.id.rl_back).setOnClickListener(this);

        etKey = (EditText) findViewById(R.id.et_key);
        Button bnSearch = (Button) findViewById(R.id.bn_search);
        bnSearch.setOnClickListener(this);

        lvBrand = (XListView) findViewById(R.id.lv_brand);

        NumberSlideBar sideBar = (NumberSlideBar) findViewById(R.id.numberSlider);
        sideBar.setOnTouchLetterChangeListenner(this);

        mList = new ArrayList<>();



        // StringUtil.isSame decides the mode here and again in the dialog and the request
        // builders, so all of them agree for the lifetime of the activity.
        if (StringUtil.isSame(mPlaceorunitStr, "1")) {
            tvTitle.setText("产地");
            mPlaceOriginAdapt = new PlaceOriginOrUnitAdapt(this, mList, 1);
        }else {
            mPlaceOriginAdapt = new PlaceOriginOrUnitAdapt(this, mList, 0);
            tvTitle.setText("单位");

        }

        lvBrand.setAdapter(mPlaceOriginAdapt);
        lvBrand.setPullRefreshEnable(true);
        lvBrand.setPullLoadEnable(true);
        lvBrand.setXListViewListener(this);  //下拉刷新
        // Starts the first load; the fetch itself happens 2 seconds later, and rlFirstLoad stays
        // visible until BrandListener gets either a success or a failure.
        onRefresh();

        lvBrand.setOnItemClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click:
                // The retry view swaps to the loading view before reloading page 1.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_search: //搜索
                keywordStr = etKey.getText().toString();
                // Replaces the shared loadDialog; BrandListener dismisses it when the page-1
                // response arrives.
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                onRefresh();
                break;
            case R.id.rl_change_content:
                // Flag 0 opens the dialog empty and makes OK call addData.
                initDialog(0);
                break;
        }
    }

    /**
     * Set by showEditeData before the edit dialog opens; the dialog text and editeData's "bid"
     * both read it.
     */
    PlaceUnit selectPlaceUnit;

    private void initDialog(int flag) { //弹出dialog
        // A new Dialog is built on every call and stored in editDialog, so the add and edit
        // success callbacks dismiss the most recent one.
        editDialog = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_add_or_update_place, null);
        final EditText etPlace = (EditText) view.findViewById(R.id.et_place);
        if (flag == 1) {
            if (selectPlaceUnit != null) {
                etPlace.setText(selectPlaceUnit.name);
            }
        }

        TextView tvIndicate = (TextView) view.findViewById(R.id.tv_indicate);
        if (StringUtil.isSame(mPlaceorunitStr, "1")) {
            tvIndicate.setText("产地");
        }else {
            tvIndicate.setText("单位");
        }

        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = etPlace.getText().toString();
                // Blank input only shows a toast and leaves the dialog open, so no request is
                // sent.
                if (StringUtil.isEmpty(str)) {
                    if (StringUtil.isSame(mPlaceorunitStr, "1")) {
                        ToastUtil.showToast(getApplicationContext(), "产地不能为空");
                    }else {
                        ToastUtil.showToast(getApplicationContext(), "单位不能为空");
                    }
                    return;
                }
                // flag is captured by this anonymous listener, which is why the same dialog code
                // serves both editing (1) and adding (0).
                if (flag == 1) {
                    editeData(str);
                } else {
                    addData(str);
                }

            }
        });

        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });

        Window window = editDialog.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        // The window is sized after show and setContentView: screen width less CommonUtil.dip2px
        // of 16. For example, if that gives 48 px on a 1080 px screen, the dialog is 1032 px wide.
        editDialog.show();
        editDialog.setContentView(view);
        int width = CommonUtil.getScreenWidth(getApplicationContext());
        window.setLayout(width - CommonUtil.dip2px(getApplicationContext(), 16), WindowManager.LayoutParams.WRAP_CONTENT);
        editDialog.setCanceledOnTouchOutside(true);   //点击屏幕外Dialog消失

    }

    @Override
    public void onTouchLetterChange(boolean touch, String s) {
        // The float letter stays visible while touching and hides 100 ms after release.
        mfloatLetter.setText(s);
        if (touch) {
            mfloatLetter.setVisibility(View.VISIBLE);
        } else {
            mfloatLetter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mfloatLetter.setVisibility(View.GONE);
                }
            }, 100);
        }
        // 该字母首次出现的位置
        int position = mPlaceOriginAdapt.getPositionForSection(s.charAt(0));
        // Index p in mList is shown at list-view position p + 1 here, matching the minus one in
        // onItemClick; -1 means no entry starts with that letter, so the list does not move.
        if (position != -1) {
            lvBrand.setSelection(position + 1);
        }
    }

    private void getBrandList() {
        // With no logged-in user, any loading dialog is closed and no request is made; the list is
        // left as it was.
        if (mUser == null) {

            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }

            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }

        // The same BrandList action serves both modes; only "type" differs, and it is sent here as
        // the string "4" or "8".
        Paramats paramats = new Paramats("CommonAction.BrandList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", keywordStr);
        paramats.setParameter("id", "");
        paramats.setParameter("py", "");
        if (StringUtil.isSame(mPlaceorunitStr, "1")) {
            paramats.setParameter("type","4");
        }else {
            paramats.setParameter("type","8");
        }
        // Results are ordered by pycode, which the side-bar letter lookup relies on when it finds
        // the first position for a letter.
        paramats.setParameter("orderby", "pycode");


        // Ten rows per page, so page 3 asks for rows 21 to 30.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;

        paramats.Pager = pager;
        // The response arrives in BrandListener, which always sees the current value of page, not
        // the one at send time.
        new ApiCaller2(new BrandListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private void onLoad() {
        // Only the refresh indicator is stopped here; load-more is stopped by BrandListener once
        // the response arrives.
        lvBrand.stopRefresh();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // The 2-second delay runs before every refresh, including those after search, add, edit
        // and delete.
        lvBrand.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Resetting to 1 makes BrandListener clear mList before adding rows, so a refresh
                // replaces the list rather than appending to it.
                page = 1;
                getBrandList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        lvBrand.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Incremented before the request. If page 2 comes back empty, the callback returns
                // page to 1, so the next load-more asks for page 2 again.
                page++;
                getBrandList();
                onLoad();
            }
        }, 2000);
    }

    /**
     * Shows a loading dialog that is not dismissed on success here; the refresh that follows ends
     * in BrandListener, which dismisses it.
     */
    public void addData(String name) {

        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }

        Paramats paramats = new Paramats("CommonAction.BrandAdd", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("name", name);
        // Type is sent as an integer here, 4 for origin and 8 for unit, from the same mode test
        // used for the list.
        if (StringUtil.isSame(mPlaceorunitStr, "1")) {
            paramats.setParameter("type", 4);
        }else {
            paramats.setParameter("type", 8);
        }


        new ApiCaller2(new BrandAddListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * position is used directly as an mList index, unlike onItemClick, which subtracts one.
     */
    public void showEditeData(int position) {

        selectPlaceUnit = mList.get(position);

        initDialog(1);

    }

    /**
     * Sends only the selected entry's id as "bid" plus the new name; no type is included in this
     * request.
     */
    public void editeData(String name) {

        Paramats paramats = new Paramats("CommonAction.BrandEdit", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("bid", selectPlaceUnit.id);
        paramats.setParameter("name", name);

        new ApiCaller2(new BrandEditListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * position is a direct mList index; the row is read before the request, and the list refreshes
     * only after the server succeeds.
     */
    public void deleteData(int position) {

        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }

        PlaceUnit placeUnit = mList.get(position);

        Paramats paramats = new Paramats("CommonAction.BrandDelete", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("bid", placeUnit.id);

        new ApiCaller2(new RandDeleteListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list-view position runs one ahead of mList, so row position 1 returns mList.get(0).
        PlaceUnit placeUnir = mList.get(position - 1);
        Intent data = new Intent();
        data.putExtra("placeunit", placeUnir);
        // PlaceUnit must be Serializable or Parcelable for the putExtra call above to compile, and
        // the caller receives it under the key "placeunit".
        setResult(RESULT_OK, data);
        finish();

    }


    /**
     * Handles the delete response: success shows the server message and reloads page 1, and
     * failure shows the message or a generic server error.
     */
    private class RandDeleteListener extends DefaultHttpCallback {
        public RandDeleteListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);


            // The loading dialog from deleteData stays up until the refresh's BrandListener
            // response dismisses it.
            onRefresh();

        }

        @Override
        public void onResponseFailed(String result) {

            // On failure the loading dialog is closed here, and the list is left as it was.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, getString(R.string.server_error));
            }


        }
    }

    /**
     * Handles rename responses; the edit dialog is closed only on success, so a failed rename
     * leaves the typed name in place for another try.
     */
    private class BrandEditListener extends DefaultHttpCallback {
        public BrandEditListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);

             // Dismissed before the refresh, so the dialog is gone while the list reloads 2
             // seconds later.
             if (editDialog != null && !isFinishing()) {
                editDialog.dismiss();
            }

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
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, getString(R.string.server_error));
            }


        }
    }


    /**
     * Handles add responses the same way as edits: close the dialog and reload on success, and
     * keep the dialog open on failure.
     */
    private class BrandAddListener extends DefaultHttpCallback {
        public BrandAddListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);

             // The loading dialog shown by addData stays up until the following page-1 load
             // responds.
             if (editDialog != null && !isFinishing()) {
                editDialog.dismiss();
            }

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
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, getString(R.string.server_error));
            }


        }
    }

    /**
     * Merges one page of results into mList and keeps the page counter, the list's result state
     * and the first-load view consistent with what came back.
     */
    private class BrandListener extends DefaultHttpCallback {


        public BrandListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);

            // Hidden on any response, so the first-load view shows only until the first fetch
            // ends.
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<PlaceUnit> placeUnitList = returnValue.getPersons("table", PlaceUnit.class);

            // Rows come from the "table" element of the response; a null or empty list takes the
            // else branch.
            if (placeUnitList != null && placeUnitList.size() > 0) {

                // Page 1 replaces the list, and later pages append; for example, after a refresh
                // of 10 rows, load-more page 2 returning 4 rows leaves 14.
                if (page == 1) {
                    mList.clear();
                }
                // The row count is passed to the list view before the rows are added and the
                // adapter is notified.
                lvBrand.setResult(placeUnitList.size());
                lvBrand.stopLoadMore();
                mList.addAll(placeUnitList);
                mPlaceOriginAdapt.notifyDataSetChanged();
            } else {
                // An empty later page keeps the list and steps page back; only an empty first
                // page clears the list and passes -1 to the list's result state.
                if (page == 1) {
                    mList.clear();
                    mPlaceOriginAdapt.notifyDataSetChanged();
                    lvBrand.setResult(-1);
                } else {
                    page--;
                }
                lvBrand.stopLoadMore();
            }

        }

        /**
         * Mirrors the empty-result handling: a failed page 1 empties the list, and a failed later
         * page keeps the rows and undoes the page increment.
         */
        @Override
        public void onResponseFailed(String result) {

            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // Hidden on failure too, so the user sees the empty list rather than an endless
            // first-load view.
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, getString(R.string.server_error));
            }

            // For example, if load-more for page 3 fails, page returns to 2, and the next
            // load-more asks for page 3 again.
            if (page == 1) {
                mList.clear();
                mPlaceOriginAdapt.notifyDataSetChanged();
                lvBrand.setResult(-1);
            } else {
                page--;
            }


            lvBrand.stopLoadMore();
        }
    }
}
