/*
 * Lists move-store records from the server, ten per page, filtered by a keyword and a status flag,
 * and lets the user open, add or delete them. The keyword can come from the search box, from the
 * hardware scanner broadcast while the screen is in front, or from a camera scan. Each of these
 * sources, and each filter tab, stores its value and calls onRefresh. onRefresh and onLoadMore set
 * page and call getPurPurchases, whose listener merges the reply into mList and rolls page back
 * when a load fails or returns nothing. Deleting asks for confirmation, calls the delete action
 * and then reloads the first page.
 */
package com.synetec.handscannerupdate.first;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.adapt.MoveStoreListAdapter;
import com.synetec.handscannerupdate.first.model.MoveStoreListModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class MoveStoreListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.IXListViewListener , MoveStoreListAdapter.DelOnClick{
    /**
     * Public and static, so code outside the class can reach the most recently created instance.
     */
    public static MoveStoreListActivity activity;
    TextView title;
    EditText et_topSearch;
    TextView tv_all,tv_waitAudit,tv_yetAudit;
    XListView xLv;
    MoveStoreListAdapter moveStoreListAdapter;
    /**
     * 1-based page index shared by the request and its listener.
     */
    int page =1;
    List<Object> mList = new ArrayList<>();
    String keywordStr = "";
    /**
     * Status filter sent with each query: -1 for tv_all, -2 for tv_waitAudit and 1 for
     * tv_yetAudit.
     */
    String flag = "-1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_move_store_list);
        initView();
    }

    /**
     * Wires the title bar, the three tabs and the list, then sets the hint and the search handling
     * before the first load.
     */
    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        title = findViewById(R.id.title);
        //点击添加
        findViewById(R.id.rl_add).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_add).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.INVISIBLE);
        et_topSearch = findViewById(R.id.et_topSearch);
        findViewById(R.id.img_topScan).setOnClickListener(this);
        tv_all = findViewById(R.id.tv_all);
        tv_waitAudit = findViewById(R.id.tv_waitAudit);
        tv_yetAudit = findViewById(R.id.tv_yetAudit);

        tv_all.setOnClickListener(this);
        tv_waitAudit.setOnClickListener(this);
        tv_yetAudit.setOnClickListener(this);

        xLv = findViewById(R.id.xLv);
        xLv.setOnItemClickListener(this);

        moveStoreListAdapter = new MoveStoreListAdapter(this,mList);
        // Registers this activity as the adapter's DelOnClick, so deletion goes through delDocno.
        moveStoreListAdapter.setDelOnClick(this);
        xLv.setAdapter(moveStoreListAdapter);

        // Both pull-to-refresh and load-more are enabled, and this activity receives them as
        // onRefresh and onLoadMore.
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        xLv.setOnItemClickListener(this);

        title.setText("移仓单列表");
        et_topSearch.setHint("单号，经办人");
        // The keyword is read from the box only when editSearchKey reports success, and the list
        // then restarts from page 1.
        editSearchKey(MoveStoreListActivity.this, et_topSearch, new BaseResult() {
            @Override
            public void sucess(Object obj) {
                keywordStr = et_topSearch.getText().toString();
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });
        // Loads the first page with an empty keyword and flag -1.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so scans fill the search box only while this
        // screen is in front. The first callback value becomes the keyword.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String aty2, String str2, String products) {
                et_topSearch.setText(aty2);
                keywordStr = et_topSearch.getText().toString();
                onRefresh();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_topScan:
                Intent intent = new Intent(MoveStoreListActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_add:
                // Opens QuickMoveStoreListActivity only if the server grants the add right for
                // this module. A refusal shows the server's Message, or a generic error when the
                // body is not a ReturnValue.
                checkUpdataMobileRight(MoveStoreListActivity.this, mUser, getResources().getString(R.string.ware_quickMoveStore_module_code), getResources().getString(R.string.popedom_code_xinzeng), new CheckTight() {
                    @Override
                    public void sucess(String message) {
                        Intent intent = new Intent(MoveStoreListActivity.this,QuickMoveStoreListActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String errorMessage) {
                        ReturnValue returnValue = GsonUtil.getPerson(errorMessage,ReturnValue.class);
                        if (returnValue!=null){
                            ToastUtil.showToast(MoveStoreListActivity.this, returnValue.Message);
                        }else {
                            ToastUtil.showToast(MoveStoreListActivity.this, getString(R.string.server_error));
                        }
                    }
                });
                break;
            case R.id.tv_all:
                // Each tab sets its flag, highlights itself through setTextColor and reloads from
                // page 1.
                flag = "-1";
                setTextColor(1);
                onRefresh();
                break;
            case R.id.tv_waitAudit:
                flag = "-2";
                setTextColor(2);
                onRefresh();
                break;
            case R.id.tv_yetAudit:
                flag = "1";
                setTextColor(3);
                onRefresh();
                break;
        }
    }
    /**
     * whichOne values 1, 2 and 3 select tv_all, tv_waitAudit and tv_yetAudit. The chosen tab gets
     * color_juse and its underline view, and the other two are reset.
     */
    public void setTextColor(int whichOne){
        switch (whichOne){
            case 1:
                tv_all.setTextColor(getResources().getColor(R.color.color_juse));
                tv_waitAudit.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_yetAudit.setTextColor(getResources().getColor(R.color.color_danBlack));
                findViewById(R.id.v_all).setVisibility(View.VISIBLE);
                findViewById(R.id.v_waitAudit).setVisibility(View.INVISIBLE);
                findViewById(R.id.v_yetAudit).setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_all.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_waitAudit.setTextColor(getResources().getColor(R.color.color_juse));
                tv_yetAudit.setTextColor(getResources().getColor(R.color.color_danBlack));
                findViewById(R.id.v_all).setVisibility(View.INVISIBLE);
                findViewById(R.id.v_waitAudit).setVisibility(View.VISIBLE);
                findViewById(R.id.v_yetAudit).setVisibility(View.INVISIBLE);
                break;
            case 3:
                tv_all.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_waitAudit.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_yetAudit.setTextColor(getResources().getColor(R.color.color_juse));
                findViewById(R.id.v_all).setVisibility(View.INVISIBLE);
                findViewById(R.id.v_waitAudit).setVisibility(View.INVISIBLE);
                findViewById(R.id.v_yetAudit).setVisibility(View.VISIBLE);
                break;

        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one ahead of mList: list position 1 is mList's element 0. The detail
        // screen is started with code 100, so an OK result reloads the list.
        MoveStoreListModle moveStoreListModle = (MoveStoreListModle) mList.get(position-1);
        Intent intent = new Intent(MoveStoreListActivity.this,MoveStoreListDetailActivity.class);
        intent.putExtra("moveStoreListModle",moveStoreListModle);
        startActivityForResult(intent,100);

    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so the listener replaces mList instead of appending
        // to it.
        page = 1;
        getPurPurchases();

    }

    @Override
    public void onLoadMore() {

        // Page advances before the request and is rolled back if it fails or returns nothing.
        page ++;
        getPurPurchases();
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    /**
     * 查询移仓单列表
     */
    protected void getPurPurchases(){
        showLoadDialog();
        // Needs a non-null mUser for its rentid.
        Paramats paramats = new Paramats("StkMoveAction.GetMoveListInFo",mUser.rentid);
        paramats.setParameter("keyword",keywordStr);
        paramats.setParameter("flag",flag);
        Pager pager = new Pager();
        pager.PageIndex = page;
        // With a page size of 10, page 3 asks for records 21 to 30.
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetPurPurchasesListener(MoveStoreListActivity.this)).entrace(Constant.getErpUrl(MoveStoreListActivity.this), paramats, MoveStoreListActivity.this, false);
    }
    /**
     * Callback for getPurPurchases. It reads the shared page field when the reply arrives.
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback{
        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            MoveStoreListActivity.this.dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
            // An unparsable body is treated like an empty result.
            List<MoveStoreListModle> list = returnValue == null ? null : returnValue.getPersons("dtMove",MoveStoreListModle.class);
            // Stops the pull-to-refresh indicator for every successful reply.
            onLoad();
            // A non-empty reply on page 1 replaces the list, and later pages append. For example,
            // 10 rows on page 1 give mList 10 rows, and 4 rows on page 2 then give 14.
            if (list != null && list.size() > 0){
                if (page == 1){
                    mList.clear();
                }
                // setResult receives this page's row count.
                xLv.setResult(list.size());
                xLv.stopLoadMore();
                mList.addAll(list);
                moveStoreListAdapter.notifyDataSetChanged();
            }else {
                // An empty reply on page 1 clears the list and passes -1 to setResult. On a later
                // page it only steps page back, so an empty page 3 leaves page at 2 and the next
                // load-more asks for 3 again.
                if (page == 1){
                    mList.clear();
                    moveStoreListAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    page--;
                }
            }
        }

        @Override
        public void onResponseFailed(String errorMessage) {
            MoveStoreListActivity.this.dismissLoadDialog();
            // The error body is parsed for a server Message, with a generic text when it is not a
            // ReturnValue.
            ReturnValue returnValue = GsonUtil.getPerson(errorMessage, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MoveStoreListActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(MoveStoreListActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // Same rollback as an empty reply: a failed first page empties the list, and a failed
            // later page decrements page.
            if (page == 1){
                mList.clear();
                moveStoreListAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            xLv.stopLoadMore();
        }
    }

    @Override
    public void delDocno(final MoveStoreListModle moveStoreListModle) {
        // The cancel button runs the deletion; the confirm button only closes the dialog.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("是否删除这张移仓单?")
                .setCancelText("是")
                .setConfirmText("否")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                       // The dialog closes after the delete request has been sent.
                       getStkMoveActionDeleteMoveInfo(moveStoreListModle);
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 删除移仓单
     */
    protected void getStkMoveActionDeleteMoveInfo(MoveStoreListModle moveStoreListModle){
        showLoadDialog();
        Paramats paramats = new Paramats("StkMoveAction.DeleteMoveInfo",mUser.rentid);
        // The record is identified by its id, sent as mid.
        paramats.setParameter("mid",moveStoreListModle.id);
        new ApiCaller2(new GetStkMoveActionDeleteMoveInfo(MoveStoreListActivity.this)).entrace(Constant.getErpUrl(MoveStoreListActivity.this), paramats, MoveStoreListActivity.this, false);
    }
    /**
     * Callback for the delete request; both outcomes dismiss the loading dialog first.
     */
    private class GetStkMoveActionDeleteMoveInfo extends DefaultHttpCallback {
        public GetStkMoveActionDeleteMoveInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            MoveStoreListActivity.this.dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (returnValue != null){
                ToastUtil.showToast(MoveStoreListActivity.this,returnValue.Message);
            }else {
                ToastUtil.showToast(MoveStoreListActivity.this,getString(R.string.server_error));
            }
            // Reloads page 1 after every successful reply, so a deleted record drops out of the
            // list.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String errorMessage) {
            MoveStoreListActivity.this.dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMessage,ReturnValue.class);
            if (returnValue != null){
                ToastUtil.showToast(MoveStoreListActivity.this,returnValue.Message);
            }else {
                ToastUtil.showToast(MoveStoreListActivity.this,getString(R.string.server_error));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the camera scan started from img_topScan.
        if (requestCode == 99 && resultCode == RESULT_OK ){
            if (data!=null){
                // A null productId means the scan returned nothing, and the current keyword is
                // kept.
                String etNumber = data.getStringExtra("productId");
                if (etNumber!=null){
                    et_topSearch.setText(etNumber);
                    keywordStr = et_topSearch.getText().toString();
                    onRefresh();
                }else {
                    ToastUtil.showToast(this,"未扫到任何信息！");
                }
            }
        }else if (requestCode == 100 && resultCode == RESULT_OK){
            onRefresh();
        }
    }
}
