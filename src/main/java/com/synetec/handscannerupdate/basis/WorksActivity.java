/*
 * Shows the searchable list of work areas and is the hub for adding, editing and deleting them. A
 * search term comes from the keyword box, a hardware scan broadcast or the camera scanner; each
 * one stores it in keywords and calls onRefresh, which sends one GetCargoAccessList request. The
 * response handler replaces mList and notifies mWorksAdapt. Returning with RESULT_OK from the add
 * or detail screen (request code 0), or a successful delete, starts the same reload, so the list
 * is always rebuilt from the server and never patched locally.
 */
package com.synetec.handscannerupdate.basis;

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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.adapt.WorksAdapt;
import com.synetec.handscannerupdate.basis.model.WorksModel;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WorksActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {


    private EditText et_works_keywords;
    private XListView lvList;
    /**
     * Backing list shared with mWorksAdapt; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    List<WorksModel> mList;
    /**
     * Current search term sent as the "keywords" parameter; it is null on the first load from
     * onCreate.
     */
    private String keywords;
    WorksAdapt mWorksAdapt;
    /**
     * Set when a search from the keyword box starts a request and cleared by either response
     * handler; it stops the same term from starting a second request while one is in flight.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_works);
        initView();
        // The first load runs with no keywords, so the server's unfiltered result fills the list.
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the camera scanner started from iv_code; its scanned productId becomes
        // the new search term.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                String productId = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(productId)) {
                    et_works_keywords.setText("");
                    et_works_keywords.setText((productId));
                    keywords = productId;
                    onRefresh();
                } else {
                    Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    private void initView() {
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("工作区");
        ImageView iv_u_new_add = (ImageView) findViewById(R.id.img_search);
        iv_u_new_add.setImageDrawable(getResources().getDrawable(R.mipmap.iv_u_new_add));
        iv_u_new_add.setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);

        et_works_keywords = (EditText) findViewById(R.id.et_works_keywords);
        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        mWorksAdapt = new WorksAdapt(this, mList);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        lvList.setAdapter(mWorksAdapt);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WorksActivity.this, WorksDetailActivity.class);
                // The clicked position is shifted down by one before indexing mList, so row 1 maps
                // to mList index 0.
                intent.putExtra("worksModel", mList.get(position - 1));
                startActivityForResult(intent, 0);
            }
        });

        BaseActivity.editSearchKey(this, et_works_keywords, new BaseResult() {
            @Override
            public void sucess(Object data) {
                // The same term arriving again while isLoading is true only shows the dialog
                // again; a new term, or any term when idle, starts a fresh search.
                if (isLoading && data.toString().equals(keywords)) {
                    showLoadDialog();
                } else {
                    isLoading = true;
                    keywords = data.toString();
                    onRefresh();
                }
            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The broadcast callback is registered here and removed in onPause, so scans only change
        // the search while this screen is in front.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String content, String scancode, String returncode) {
                et_works_keywords.setText("");
                et_works_keywords.setText((content));
                keywords = content;
                onRefresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    private void getWorksInfo() {
        // The dialog is dismissed in both response handlers of GetWorksInfoListener.
        showLoadDialog();
        Paramats paramats = new Paramats("DictionaryManageAction.GetCargoAccessList", mUser.rentid);
        paramats.setParameter("keywords", keywords);
        new ApiCaller2(new GetWorksInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetWorksInfoListener extends DefaultHttpCallback {
        public GetWorksInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows are read from the "table" field of the parsed reply.
            List<WorksModel> worksModelList = value.getPersons("table", WorksModel.class);
            // The pull-refresh indicator stops on success and on failure alike, because both paths
            // call onLoad.
            onLoad();
            if (worksModelList != null && worksModelList.size() > 0) {
                mList.clear();
                // A non-empty result passes its row count to the list; an empty or missing table
                // passes -1 and leaves mList empty.
                lvList.setResult(worksModelList.size());
                lvList.stopLoadMore();
                mList.addAll(worksModelList);
                mWorksAdapt.notifyDataSetChanged();
            } else {
                mList.clear();
                mWorksAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(WorksActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(WorksActivity.this, getString(R.string.server_error));
            }
            // A failed load also empties the list, so rows from an earlier search are not left on
            // screen.
            onLoad();
            mList.clear();
            mWorksAdapt.notifyDataSetChanged();
            lvList.setResult(-1);
            lvList.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_search:
                startActivityForResult(new Intent(this, AddWorksActivity.class), 0);
                break;
            case R.id.iv_code:
                Intent openCameraIntent = new Intent(this, MipcaActivityCapture.class);
                openCameraIntent.putExtra("ignorecomparenum", 1);// 不对比
                startActivityForResult(openCameraIntent, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Once this is called, the list consumes every touch while the adapter's currentOpen is
     * anything but -1, which blocks the list's own scrolling and clicks.
     */
    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mWorksAdapt.currentOpen != -1;
            }
        });
    }

    private void onLoad() {
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        getWorksInfo();
    }

    @Override
    public void onLoadMore() {
        // Loading more reruns the same query, and the handler then replaces the list rather than
        // appending, so no page offset is sent.
        getWorksInfo();
    }

    /**
     * Sends a delete for the model's id, passed through subZeroAndDot; the list only changes after
     * the success handler reloads it.
     */
    public void deleteWorksItem(WorksModel worksModel) {
        Paramats paramats = new Paramats("DictionaryManageAction.DeleteDictionnaryById", mUser.rentid);
        paramats.setParameter("id", StringUtil.subZeroAndDot(worksModel.id));
        new ApiCaller2(new DeleteWorksItemListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class DeleteWorksItemListener extends DefaultHttpCallback {
        public DeleteWorksItemListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // 友盟+百度统计
            MobclickAgent.onEvent(WorksActivity.this, "working_del", UmengparameterUtils.setParameter());
            // Both analytics services record the same "working_del" event only after the server
            // has accepted the delete.
            StatService.onEvent(WorksActivity.this, "working_del", "working_del", 1, UmengparameterUtils.setParameter());

            LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(returnValue.Message);
            // The reload shows the load dialog and rebuilds mList with the current keywords.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String msg) {
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(WorksActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(WorksActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }
}
