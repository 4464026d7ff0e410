/*
 * Shows a paged list of car models applicable to a product, in one of two modes set by the "type"
 * extra. Mode 0 queries models by three id strings that build up over time plus a list of pending
 * deletions; any other mode queries by product id. onRefresh and onLoadMore post a delayed
 * request, and the response listeners either replace or extend mList. Adding goes through a
 * selection screen started with request code 99, whose result updates the id strings and sets
 * isRecord so that the next successful list response sets this screen's result. Deleting in mode 0
 * only records the id locally; other modes call a server delete and then refresh.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ApplicableModelsAdapt;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用车型
 */
public class ApplicableModelsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    TextView tvNoCar;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlClick;
    RelativeLayout rlLoad;
    XListView lvApplicationCar;
    List<CarModel> mList;
    ApplicableModelsAdapt applicableModelsAdapt;
    /**
     * 1-based page number. onRefresh resets it to 1 and onLoadMore increments it. The listeners
     * decrement it when a later page comes back empty or fails, so the next load-more asks for the
     * same page again.
     */
    int pageIndex = 1;
    /**
     * In mode 0 these strings are appended to by each selection result rather than replaced, so
     * every selection made on this screen stays in the query.
     */
    String caridsoneStr = "";
    String caridstwoStr = "";
    String caridsthreeStr = "";
    ProduceInfo produceInfo;
    int type = 0;
    /**
     * Set to 1 by onActivityResult. The next successful list response sets the activity result and
     * puts it back to 0; a failed response leaves it at 1 for the following request.
     */
    int isRecord = 0;//是否返回结果
    /**
     * Comma-terminated ids removed in mode 0. For example, deleting cars with ids 5 and 8 gives
     * "5,8,". It is sent with every id-based query and stored in AppContext when the screen is
     * left.
     */
    String deleteCarIdStr = "";

    /**
     * Name and id of a model passed in by the caller. A non-empty name is shown as the first row
     * until the first page response replaces the list.
     */
    public String fitcarnameStr = "";
    public String fitcarnameId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicable_models);

        // initData must run first because initView reads type, the id strings and the fitcarname
        // values that it fills in.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            deleteCarIdStr = intent.getStringExtra("deleteCarIdStr");

            deleteCarIdStr = StringUtil.ifNull(deleteCarIdStr);


            produceInfo = (ProduceInfo) intent.getSerializableExtra("produceInfo");

            caridsoneStr = intent.getStringExtra("caridsoneStr");
            caridstwoStr = intent.getStringExtra("caridstwoStr");
            caridsthreeStr = intent.getStringExtra("caridsthreeStr");

            fitcarnameStr = intent.getStringExtra("fitcarnameStr");
            fitcarnameId = intent.getStringExtra("fitcarnameId");

        }

    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        tvNoCar = (TextView) findViewById(R.id.tv_no_car);

        RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
        rlChangeContent.setVisibility(View.VISIBLE);
        rlChangeContent.setOnClickListener(this);
        TextView tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
        tvChangeContent.setText("添加");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("适用车型");
        findViewById(R.id.rl_back).setOnClickListener(this);

        lvApplicationCar = (XListView) findViewById(R.id.lv_application_car);
        mList = new ArrayList<>();

        // Mode 0 with no ids has nothing to query, so the first-load view is hidden, pull gestures
        // stay off and no listener is set. The empty-state text stays visible until a selection
        // result arrives.
        if (type == 0) {
            if (StringUtil.isEmpty(caridsoneStr) && StringUtil.isEmpty(caridstwoStr) && StringUtil.isEmpty(caridsthreeStr)) {
                rlFirstLoad.setVisibility(View.GONE);
                lvApplicationCar.setPullRefreshEnable(false);
                lvApplicationCar.setPullLoadEnable(false);
            } else {
                tvNoCar.setVisibility(View.GONE);
                lvApplicationCar.setPullRefreshEnable(true);
                lvApplicationCar.setPullLoadEnable(true);
                lvApplicationCar.setXListViewListener(this);
                // onRefresh only posts a request delayed by 2000 ms, so the adapter created at the
                // end of this method exists before any response touches it.
                onRefresh();
            }
        } else if (type == 1) {
            lvApplicationCar.setPullRefreshEnable(true);
            lvApplicationCar.setPullLoadEnable(true);
            lvApplicationCar.setXListViewListener(this);
            onRefresh();

            tvNoCar.setVisibility(View.GONE);
        }
        //传入的车型先显示在列表中
        if (!StringUtil.isEmpty(fitcarnameStr)) {
            CarModel carModel = new CarModel();
            carModel.id = fitcarnameId;
            carModel.name = fitcarnameStr;
            mList.add(carModel);
        }


        applicableModelsAdapt = new ApplicableModelsAdapt(this, mList);

        lvApplicationCar.setAdapter(applicableModelsAdapt);
    }


    @Override
    public void onBackPressed() {
        // The back key and the rl_back button both store the pending deletions in AppContext
        // before closing, so either exit passes them on.
        if (!StringUtil.isEmpty(deleteCarIdStr))
            AppContext.getInstance().put("deleteCarIdStr", deleteCarIdStr);
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                if (!StringUtil.isEmpty(deleteCarIdStr))
                    AppContext.getInstance().put("deleteCarIdStr", deleteCarIdStr);
                finish();
                break;
            case R.id.rl_change_content:
                // Request code 99 is the one onActivityResult checks. produceInfo is only passed
                // in mode 1.
                Intent intent = new Intent(this, SelectApplicableModelsficActivity.class);
                if (type == 1)
                    intent.putExtra("produceInfo", produceInfo);
                intent.putExtra("type", type);
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_click:
                // This is a retry from the first-load view: the click area is swapped for the
                // loading indicator and page 1 is requested again.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }


    //获取适用车型
    protected void getCarModelByIds() {

        // Without a logged-in user no request is sent. Any loading dialog already shown by
        // onActivityResult or deleteCar is dismissed here, because no listener will run to close
        // it.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(ApplicableModelsActivity.this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("MainKeyAction.GetCarModelByIds", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("caridsone", caridsoneStr);
        paramats.setParameter("caridstwo", caridstwoStr);
        paramats.setParameter("caridsthree", caridsthreeStr);
        // The pending deletions go with every query. In mode 0 this is the only way a deletion
        // made on this screen reaches the server.
        paramats.setParameter("caridsdelete", deleteCarIdStr);

        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The id-based query goes to this fixed base URL, while the product-based calls use
        // Constant.getErpUrl.
        new ApiCaller2(new GetCarModelByIdsListener(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    private class GetCarModelByIdsListener extends DefaultHttpCallback {

        public GetCarModelByIdsListener(Context hostActivity) {
            super(hostActivity);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }

            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // A response that does not parse, or has no "table" rows, gives a null list, which is
            // handled the same as an empty page.
            List<CarModel> list = returnValue != null ? returnValue.getPersons("table", CarModel.class) : null;
            if (list != null && list.size() > 0) {
                // Page 1 replaces the rows, including any seeded row; later pages append to them.
                if (pageIndex == 1) {
                    mList.clear();

                }

                tvNoCar.setVisibility(View.GONE);
                lvApplicationCar.setResult(list.size());
                lvApplicationCar.stopLoadMore();
                mList.addAll(list);
                applicableModelsAdapt.notifyDataSetChanged();

            } else {
                // An empty first page clears the list, sets "cleandata" to "1" in AppContext and
                // passes -1 to the list view. An empty later page only rolls the page back: if
                // page 3 is empty, pageIndex returns to 2 and the next load-more asks for 3 again.
                if (pageIndex == 1) {
                    AppContext.getInstance().put("cleandata", "1");
                    mList.clear();
                    applicableModelsAdapt.notifyDataSetChanged();
                    lvApplicationCar.setResult(-1);
                } else {
                    pageIndex--;
                }
                lvApplicationCar.stopLoadMore();
            }
            // After a selection, the full accumulated id strings are returned to the caller. If
            // the page had rows, the first row's name is also returned as "fitcarname". This
            // happens once per selection, since isRecord is cleared afterwards.
            if (isRecord == 1) {
                Intent intent = new Intent();
                intent.putExtra("caridsone", caridsoneStr);
                intent.putExtra("caridstwo", caridstwoStr);
                intent.putExtra("caridsthree", caridsthreeStr);
                if (list != null && list.size() > 0)
                    intent.putExtra("fitcarname", list.get(0).name);
                setResult(RESULT_OK, intent);

                isRecord = 0;
            }
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // A failed request is handled like an empty page. The difference is that a failed
            // later page also passes -2 to the list view, which an empty later page does not.
            if (pageIndex == 1) {
                AppContext.getInstance().put("cleandata", "1");
                mList.clear();
                applicableModelsAdapt.notifyDataSetChanged();
                lvApplicationCar.setResult(-1);
            } else {
                pageIndex--;
                lvApplicationCar.setResult(-2);

            }

            lvApplicationCar.stopLoadMore();

        }
    }

    ;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            if (data != null) {
                // Pull gestures and the listener are switched on here because mode 0 without
                // initial ids left them off in initView.
                lvApplicationCar.setPullRefreshEnable(true);
                lvApplicationCar.setPullLoadEnable(true);
                lvApplicationCar.setXListViewListener(this);
                // Outside mode 0 the pending deletions are dropped, because those modes delete
                // through the server instead.
                if (type != 0)
                    deleteCarIdStr = "";
                // In mode 0 the returned fragments are appended to the existing strings after
                // passing them through ifNull, so earlier selections are kept. The else branch
                // replaces the strings with the returned values.
                if (type == 0) {
                    caridsoneStr = StringUtil.ifNull(caridsoneStr);
                    caridstwoStr = StringUtil.ifNull(caridstwoStr);
                    caridsthreeStr = StringUtil.ifNull(caridsthreeStr);
                    caridsoneStr += data.getStringExtra("caridsone");
                    caridstwoStr += data.getStringExtra("caridstwo");
                    caridsthreeStr += data.getStringExtra("caridsthree");

                } else {
                    caridsoneStr = data.getStringExtra("caridsone");
                    caridstwoStr = data.getStringExtra("caridstwo");
                    caridsthreeStr = data.getStringExtra("caridsthree");
                }
                loadDialog = DialogUtil.createLoadingDialog(ApplicableModelsActivity.this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                // isRecord must be set before the refresh so that the coming response returns the
                // result to the caller.
                isRecord = 1;
                onRefresh();

            }
        }
    }

    @Override
    public void onLoadMore() {
        // After a 2000 ms delay the page is advanced and requested. onLoad stops the refresh
        // header as soon as the request is sent, while stopLoadMore is left to the listeners.
        lvApplicationCar.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex++;
                if (type == 0)
                    getCarModelByIds();
                else
                    getCarModelByProductid();
                onLoad();
            }
        }, 2000);
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        lvApplicationCar.stopRefresh();

    }

    @Override
    public void onRefresh() {
        lvApplicationCar.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Resetting to page 1 makes the listener replace mList instead of appending to it.
                pageIndex = 1;
                if (type == 0)
                    getCarModelByIds();
                else
                    getCarModelByProductid();
                onLoad();
            }
        }, 2000);
    }

    //删除适用车型
    public void deleteCar(final int position) {
        // The position is an index into mList, the same list the adapter shows.
        final CarModel car = mList.get(position);
        loadDialog = DialogUtil.createLoadingDialog(ApplicableModelsActivity.this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        // A mode 0 deletion stays local. The id and a comma are appended, and the refresh sends
        // the list as caridsdelete. The list listener then dismisses the loading dialog.
        if (type == 0 && car != null) {
            deleteCarIdStr += car.id + ",";
            onRefresh();

        } else {


            // In other modes the model is deleted on the server by product id (when present), car
            // name and car id.
            Paramats paramats = new Paramats("ProductsAction.ProFitcarsDelete", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", mUser.userToken);
            if (produceInfo != null)
                paramats.setParameter("prodid", produceInfo.id);
            paramats.setParameter("carname", car.name);
            paramats.setParameter("carid", car.id);


            new ApiCaller2(new ProFitcarsDeleteListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
        }
    }

    private class ProFitcarsDeleteListener extends DefaultHttpCallback {


        public ProFitcarsDeleteListener(Context hostActivity) {
            super(hostActivity);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // The server message is shown and the list is refreshed. The loading dialog stays
                // up until the list response dismisses it.
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
            onRefresh();

        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the dialog is closed here because no refresh follows. The server message
            // is shown if it parses, otherwise the generic server error.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ApplicableModelsActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ApplicableModelsActivity.this, getString(R.string.server_error));
            }
        }
    }


    ;

    //获取适用车型
    protected void getCarModelByProductid() {
        // Same guard as getCarModelByIds: with no user, close any loading dialog and stop.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(ApplicableModelsActivity.this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ProductsAction.ProFitcarsList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // The product-based query pages by 10 rows, the same as the id-based query, and is sent to
        // the ERP URL.
        paramats.setParameter("prodid", produceInfo.id);

        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new ProFitcarsListListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class ProFitcarsListListener extends DefaultHttpCallback {


        public ProFitcarsListListener(Context hostActivity) {
            super(hostActivity);
        }

        @Override
        public void onResponseSuccess(String result) {

            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<CarModel> list = returnValue != null ? returnValue.getPersons("table", CarModel.class) : null;
            // The paging and empty-page handling are the same as the id-based listener, including
            // the page rollback and the "cleandata" flag.
            if (list != null && list.size() > 0) {
                if (pageIndex == 1) {
                    mList.clear();

                }

                tvNoCar.setVisibility(View.GONE);
                lvApplicationCar.setResult(list.size());
                lvApplicationCar.stopLoadMore();
                mList.addAll(list);
                applicableModelsAdapt.notifyDataSetChanged();

            } else {
                if (pageIndex == 1) {
                    AppContext.getInstance().put("cleandata", "1");
                    mList.clear();
                    applicableModelsAdapt.notifyDataSetChanged();
                    lvApplicationCar.setResult(-1);
                } else {
                    pageIndex--;
                }
                lvApplicationCar.stopLoadMore();
            }
            if (isRecord == 1) {
                // Unlike the id-based listener, the result is only RESULT_OK with no data, because
                // the selection result itself replaced the id strings in this mode.
                setResult(RESULT_OK);
                isRecord = 0;
            }
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // As with the id-based query, a failed first page clears the list and a failed later
            // page rolls pageIndex back and passes -2 to the list view.
            if (pageIndex == 1) {
                AppContext.getInstance().put("cleandata", "1");
                mList.clear();
                applicableModelsAdapt.notifyDataSetChanged();
                lvApplicationCar.setResult(-1);
            } else {
                pageIndex--;
                lvApplicationCar.setResult(-2);

            }

            lvApplicationCar.stopLoadMore();

        }
    }

    ;

}
