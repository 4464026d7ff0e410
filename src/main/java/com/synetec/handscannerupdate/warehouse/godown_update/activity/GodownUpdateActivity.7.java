package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出库入库产品扫描(新)
 *
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener {

    TextView tv_xiangma,tv_sendAdree;

    EditText et_search;

    String refiorder;
    GetStockOutAndInList getStockOutAndInList;
    int tag;
    /**
     * Backing list for adapterdialog. It is cleared and refilled in place, so the adapter keeps
     * the same list reference.
     */
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<GoDownUpdateModle>();
    /**
     * Popup labels, kept in the same order as the rows of the last delivery-area response.
     */
    List<Object> listPupop = new ArrayList<Object>();
    /**
     * Empty until an area is chosen. The empty-id first entry in the popup also sets it back to
     * empty.
     */
    String deliveryareaId = "";


    MyAdapterdialog adapterdialog;

    public void setBaiDuInstence() {
        BaiduSpeakUtils.getInstence().initTTs();
    }

    public void setVoice(String str) {
        BaiduSpeakUtils.getInstence().speak(str);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the scanner result for request 99. A cancelled scan is ignored.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String barCodeId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            // A null productId means nothing was read. The search box keeps its text and no lookup
            // is done.
            if (barCodeId != null) {
                et_search.setText(barCodeId);
                // The scanned id also goes into the search box, so the user can see what was
                // looked up.
                scanTo(barCodeId, originalCode);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
    }

    /**
     * Loads the document header and hands it to setHeadOthers, passing null on any failure.
     */
    private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {

        public GetTaskActionGetTaskDetailByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // The header rows come from the "dtHeader" table of the response.
                List<PackListInfoModle> PackListInfoModle = returnValue.getPersons("dtHeader", com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle.class);
                setHeadOthers(PackListInfoModle);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, GodownUpdateActivity.this.getString(R.string.server_error));
                // When the response can't be parsed, or the request fails, setHeadOthers gets null
                // and has to cope with it.
                setHeadOthers(null);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            setHeadOthers(null);
        }
    }

    /**
     * Saves the scanned data, then either confirms the document or closes the screen, depending on
     * isFinishDocno.
     */
    private class BaoCun extends DefaultHttpCallback {
        boolean isFinishDocno;
        Dialog dialog;

        public BaoCun(Context context, Dialog dialog, boolean isFinishDocno) {
            super(context);
            this.dialog = dialog;
            this.isFinishDocno = isFinishDocno;
        }

        @Override
        public void onResponseSuccess(String result) {
            // reftype 1 is logged under the inbound event names and any other value under the
            // outbound ones. The same event goes to both analytics services.
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            // Dismiss only a dialog that is still showing on a live activity. Dismissing after the
            // window is gone can throw.
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // When the document is to be finished, a successful save leads on to confirmStockOut,
            // which closes the screen once it succeeds. Otherwise the screen closes right after
            // saving.
            if (isFinishDocno) {
                confirmStockOut();
            } else {
                finish();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Confirms the document on the server and closes the screen on success.
     */
    private class ConfirmStockOutListener extends DefaultHttpCallback {

        public ConfirmStockOutListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // The analytics event is recorded only after the confirmation succeeds, and then the
            // screen always closes.
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit", 1, UmengparameterUtils.setParameter());
            }
            // Closes even when the response could not be parsed, because the request itself
            // succeeded.
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

    }


    /**
     * Completes the inbound or outbound document. On success the caller gets RESULT_OK and the
     * screen closes. On failure the screen stays open.
     */
    private class ChuOrRuOk extends DefaultHttpCallback {
        Dialog upLoadDialog;


        public ChuOrRuOk(Context context, Dialog upLoadDialog) {
            super(context);
            this.upLoadDialog = upLoadDialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());
            }
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            // A second dismiss call is made here. It runs whether or not Message was present.
            dismissLoadDialog();
            if (upLoadDialog != null && upLoadDialog.isShowing() && !isFinishing()) {
                upLoadDialog.dismiss();
            }
            // RESULT_OK tells the calling screen that the audit succeeded, so it can refresh.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (upLoadDialog != null && upLoadDialog.isShowing() && !isFinishing()) {
                upLoadDialog.dismiss();
            }
        }

    }


    /**
     * Sends a new delivery area to the server and applies it locally only after the server answers
     * with success.
     */
    private class GetStockOutInActionEditStkOutDeliverArea extends DefaultHttpCallback {

        /**
         * These fields hold the label and the chosen area until the response arrives. They hide
         * the activity's fields of the same names.
         */
        TextView tv_sendAdree;
        String deliveryareaName,deliveryareaId;

        public GetStockOutInActionEditStkOutDeliverArea(Context context,TextView tv_sendAdree,String deliveryareaName,String deliveryareaId) {
            super(context);
            this.tv_sendAdree=tv_sendAdree;
            this.deliveryareaName=deliveryareaName;
            this.deliveryareaId=deliveryareaId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            if(tv_sendAdree!=null){
                tv_sendAdree.setText("发货区:"+deliveryareaName);
            }
            // Cached area name and id are updated only in the success path. A failed edit leaves
            // both at their previous values.
            getStockOutAndInList.deliveryareaname=deliveryareaName;
            // This callback's own deliveryareaId field hides the activity field, so the outer
            // instance has to be named explicitly.
            GodownUpdateActivity.this.deliveryareaId=deliveryareaId;
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    /**
     * Fetches the delivery areas and shows them in a bottom popup. The current area is added as
     * the first choice.
     */
    private class GetCommonActionGetDeliveryArea extends DefaultHttpCallback {

        TextView tv_sendAdree;
        int tag;

        public GetCommonActionGetDeliveryArea(Context context,TextView tv_sendAdree,int tag) {
            super(context);
            this.tv_sendAdree=tv_sendAdree;
            this.tag=tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> dts = returnValue.getDataTableFieldValue("dt");
                // first entry: the current delivery area with an empty id
                Map<String,Object> map=new HashMap<String,Object>();
                map.put("id","");

                map.put("name",getStockOutAndInList.deliveryareaname);
                // Puts the current delivery area first with an empty id, so the list always has at
                // least one entry. Index p in the popup then matches the same index in dts,
                // because listPupop is built from dts in the same order.
                dts.add(0,map);

                listPupop.clear();
                for (int i = 0; i < dts.size(); i++) {
                    // A null name becomes an empty string, so listPupop stays the same length as
                    // dts and the two lists stay aligned by index.
                    listPupop.add(dts.get(i).get("name") != null ? dts.get(i).get("name").toString() : "");
                }

                // The popup reports the chosen index as an Object, which is cast back to int
                // below.
                SelectPicPopupWindow03 popupWindow = new SelectPicPopupWindow03(GodownUpdateActivity.this, 36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object pos) {

                        int p=(int)pos;

                        // With tag 1 the choice is sent to the server, and local state changes
                        // only once that call succeeds. With any other tag only the local
                        // deliveryareaId and the label change.
                        if(tag==1){
                            getStockOutInActionEditStkOutDeliverArea(tv_sendAdree,dts.get(p).get("id")!=null?dts.get(p).get("id").toString():"",listPupop.get(p).toString());
                        }else{
                            deliveryareaId=dts.get(p).get("id")!=null?dts.get(p).get("id").toString():"";
                            tv_sendAdree.setText("发货区:"+listPupop.get(p).toString());
                        }

                    }
                });
                // Anchored to the area label so the popup opens over this screen.
                popupWindow.showAtLocation(tv_sendAdree, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }







    /**
     * Applies a new stock location to one scanned row after the server accepts it.
     */
    private class UpdateInventoryCallback extends DefaultHttpCallback {
        String stkId;
        GoDownUpdateModle ruOrChuGoDownModle;

        public UpdateInventoryCallback(Context context, GoDownUpdateModle ruOrChuGoDownModle, String stkId) {
            super(context);
            this.ruOrChuGoDownModle = ruOrChuGoDownModle;
            this.stkId = stkId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            if (result != null) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
            if (ruOrChuGoDownModle != null) {
                // The stock id is written onto the scanned row only after the server accepts the
                // change, and then the row is moved.
                ruOrChuGoDownModle.stkid = stkId;
            }
            // Runs even when ruOrChuGoDownModle is null, so setScanDatasMove has to handle null.
            setScanDatasMove(ruOrChuGoDownModle);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }



    /**
     * Loads the batch codes for an order into the dialog list and updates the counter label.
     */
    private class GetbatchCode extends DefaultHttpCallback {

        public GetbatchCode(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // This variant of the loading-dialog dismissal is used for the batch-code calls.
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // The list is rebuilt on every successful response, so earlier results never pile
                // up.
                goDownXiangModlesTemp.clear();

                List<Map<String, Object>> dts = returnValue.getDataTableFieldValue("dt");

                for(int i=0;i<dts.size();i++){
                    // Rows whose batchcode is null or empty are skipped, so the counter shows only
                    // usable codes.
                    if(!StringUtil.isEmpty(dts.get(i).get("batchcode")!=null?dts.get(i).get("batchcode").toString():"")){
                        GoDownUpdateModle goDownUpdateModle=new GoDownUpdateModle();
                        // Stored trimmed. The emptiness test above runs on the untrimmed value.
                        goDownUpdateModle.batchCode=dts.get(i).get("batchcode")!=null?dts.get(i).get("batchcode").toString().trim():"";
                        goDownUpdateModle.isbatchCode=true;
                        goDownXiangModlesTemp.add(goDownUpdateModle);
                    }
                }
                adapterdialog.notifyDataSetChanged();
                if(tv_xiangma!=null) {
                    tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            // On failure the list is emptied and the counter reset to 0, so stale codes are not
            // shown as current.
            goDownXiangModlesTemp.clear();
            adapterdialog.notifyDataSetChanged();
            if(tv_xiangma!=null) {
                tv_xiangma.setText("批次码:0" );
            }

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Deletes a batch code, then reloads the list for the same order.
     */
    private class  GetSalSaleActionDeleteBatchCode  extends DefaultHttpCallback {

        String refiorder;

        public GetSalSaleActionDeleteBatchCode(Context context,String refiorder) {
            super(context);
            this.refiorder=refiorder;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // Falls back to a fixed success message when the server sends an empty Message.
                ToastUtil.showToast(StringUtil.isEmpty(returnValue.Message)?"删除成功！":returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // After a delete attempt that got a response, the batch codes for the same order are
            // fetched again so the dialog matches the server.
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }



}
