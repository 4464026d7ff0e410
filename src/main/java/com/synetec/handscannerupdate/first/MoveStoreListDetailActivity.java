/*
 * Loads the product rows of one move document by its id through StkMoveAction.GetMoveDetailInFo
 * and shows them under head fields taken from the intent model. Row cancels and the audit each go
 * through a confirmation dialog and a request handled by ChangeListener, which then reloads the
 * rows. The state field decides whether anything can still be changed: setState applies it to the
 * audit button and the adapter. It is set first from the intent, then possibly from the loaded
 * rows, and it is forced to "1" after an audit.
 */
package com.synetec.handscannerupdate.first;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.adapt.MoveStoreListDetailAdapter;
import com.synetec.handscannerupdate.first.model.MoveStoreListDetailModle;
import com.synetec.handscannerupdate.first.model.MoveStoreListModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 移仓单详情: the head of one move document (passed as "moveStoreListModle") and its product rows.
 * A document awaiting audit (state "0") lets each row be cancelled and the document be audited;
 * either change is reported back with RESULT_OK so the list reloads. "isQuickMove" marks a document
 * just made by the quick move screen: going back then opens the move document list.
 */
public class MoveStoreListDetailActivity extends BaseActivity implements View.OnClickListener, MoveStoreListDetailAdapter.Onclick {

    /**
     * Every request and initView read this model's fields, so the "moveStoreListModle" extra must
     * be present.
     */
    MoveStoreListModle moveStoreListModle;
    boolean isQuickMove;
    TextView title, tv_docno, tv_state, tv_whOut, tv_whIn, tv_empname, tv_dates, tv_total, tv_audit;
    ListView lv_detail;
    MoveStoreListDetailAdapter mAdapter;
    /**
     * Typed as List<Object> to match the adapter; the rows are MoveStoreListDetailModle objects,
     * which cancle casts back.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Holds the parseEmpty form of the state; "0" means awaiting audit. It is empty until initView
     * calls setState.
     */
    String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_store_list_detail);
        // Order matters: the extras are read before initView fills the head from them.
        // getMoveDetail runs last because its callback uses the adapter and text views created in
        // initView.
        moveStoreListModle = (MoveStoreListModle) getIntent().getSerializableExtra("moveStoreListModle");
        isQuickMove = getIntent().getBooleanExtra("isQuickMove", false);
        initView();
        getMoveDetail();
    }

    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("移仓单详情");
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_whOut = (TextView) findViewById(R.id.tv_whOut);
        tv_whIn = (TextView) findViewById(R.id.tv_whIn);
        tv_empname = (TextView) findViewById(R.id.tv_empname);
        tv_dates = (TextView) findViewById(R.id.tv_dates);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_audit = (TextView) findViewById(R.id.tv_audit);
        tv_audit.setOnClickListener(this);
        lv_detail = (ListView) findViewById(R.id.lv_detail);
        // The adapter shares mList, so refilling the list and calling notifyDataSetChanged is
        // enough to redraw it.
        mAdapter = new MoveStoreListDetailAdapter(this, mList);
        mAdapter.setOnclick(this);
        lv_detail.setAdapter(mAdapter);

        tv_docno.setText("单号：" + StringUtil.parseEmpty(moveStoreListModle.docno));
        tv_state.setText(StringUtil.parseEmpty(moveStoreListModle.stateName));
        tv_whOut.setText("移出：" + StringUtil.parseEmpty(moveStoreListModle.whOutName));
        tv_whIn.setText("移入：" + StringUtil.parseEmpty(moveStoreListModle.whInName));
        tv_empname.setText("经办人：" + StringUtil.parseEmpty(moveStoreListModle.empname));
        tv_dates.setText(StringUtil.parseEmpty(moveStoreListModle.dates));
        // The first state comes from the model passed in; the loaded rows may replace it.
        setState(moveStoreListModle.state);
    }

    /**
     * Shows the audit button and the row cancel actions only while the document awaits audit.
     */
    private void setState(String newState) {
        // The state is stored in its parseEmpty form before being compared with "0".
        state = StringUtil.parseEmpty(newState);
        tv_audit.setVisibility(StringUtil.isSame(state, "0") ? View.VISIBLE : View.GONE);
        // The adapter is given the new state, and the rows are then redrawn to reflect it.
        mAdapter.getUpsDatas("", state);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // With isQuickMove set, the move list is started before this screen finishes, so
                // going back lands on that list.
                if (isQuickMove) {
                    startActivity(new Intent(this, MoveStoreListActivity.class));
                }
                finish();
                break;
            case R.id.tv_audit:
                // The audit request is sent only after the user confirms; cancelling the dialog
                // does nothing.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否审核这张移仓单?")
                        .setCancelText("否")
                        .setConfirmText("是")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                auditMove();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Empty because this screen needs no action for the adapter's plain click.
     */
    @Override
    public void onClick() {
    }

    @Override
    public void cancle(final int position) {
        // The row is looked up when cancel is tapped; the dialog's callback then uses that
        // captured model, not the position.
        final MoveStoreListDetailModle modle = (MoveStoreListDetailModle) mList.get(position);
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("是否取消该商品的移仓?")
                .setCancelText("否")
                .setConfirmText("是")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        cancelDetail(modle);
                    }
                })
                .show();
    }

    /**
     * 查询移仓单明细
     */
    protected void getMoveDetail() {
        showLoadDialog();
        // The action name goes with the tenant id of the logged-in user; mid carries the document
        // id.
        Paramats paramats = new Paramats("StkMoveAction.GetMoveDetailInFo", mUser.rentid);
        paramats.setParameter("mid", moveStoreListModle.id);
        new ApiCaller2(new GetMoveDetailListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetMoveDetailListener extends DefaultHttpCallback {
        public GetMoveDetailListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The list is cleared before parsing is checked, so an unparseable answer shows an
            // empty list and "共0种商品".
            mList.clear();
            if (returnValue != null) {
                List<MoveStoreListDetailModle> list = returnValue.getPersons("dtMoveDetail", MoveStoreListDetailModle.class);
                if (list != null) {
                    mList.addAll(list);
                    // Rows carry the document state, which is newer than the one passed in.
                    if (list.size() > 0 && !StringUtil.isEmpty(list.get(0).state)) {
                        // Only the first row's state is used, and only when it is not blank; an
                        // empty list keeps the current state.
                        setState(list.get(0).state);
                    }
                }
            }
            // For example, three rows give "共3种商品".
            tv_total.setText("共" + mList.size() + "种商品");
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String errorMessage) {
            dismissLoadDialog();
            showMessage(errorMessage);
        }
    }

    /**
     * 取消一行移仓明细
     */
    protected void cancelDetail(MoveStoreListDetailModle modle) {
        showLoadDialog();
        Paramats paramats = new Paramats("StkMoveAction.DeleteMoveDetailInfo", mUser.rentid);
        paramats.setParameter("mid", moveStoreListModle.id);
        paramats.setParameter("id", modle.id);
        // false marks a row cancel, so the state is left for the reload to refresh.
        new ApiCaller2(new ChangeListener(this, false)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 审核移仓单
     */
    protected void auditMove() {
        showLoadDialog();
        Paramats paramats = new Paramats("StkMoveAction.AuditMoveInfo", mUser.rentid);
        paramats.setParameter("mid", moveStoreListModle.id);
        // true marks an audit, which ChangeListener answers by changing the state at once.
        new ApiCaller2(new ChangeListener(this, true)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Answer to a cancel or an audit: the list screen must reload; an audited document can no
     * longer be changed.
     */
    private class ChangeListener extends DefaultHttpCallback {
        boolean audit;

        public ChangeListener(Context context, boolean audit) {
            super(context);
            this.audit = audit;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The response text is parsed by showMessage, which shows its Message as a toast.
            showMessage(result);
            // RESULT_OK is set on every successful change, so the calling screen reloads even if
            // the user leaves right away.
            setResult(RESULT_OK);
            if (audit) {
                // Forcing state "1" hides the audit button before the reload answers.
                setState("1");
            }
            // Reloading removes cancelled rows and lets the server's state replace the local one.
            getMoveDetail();
        }

        @Override
        public void onResponseFailed(String errorMessage) {
            dismissLoadDialog();
            showMessage(errorMessage);
        }
    }

    private void showMessage(String json) {
        // Success and failure texts are both parsed as a ReturnValue; text that cannot be parsed
        // falls back to the server_error string.
        ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
        if (returnValue != null) {
            ToastUtil.showToast(this, returnValue.Message);
        } else {
            ToastUtil.showToast(this, getString(R.string.server_error));
        }
    }
}
