package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Warehouse screen. Holds the request callbacks and the dialog adapter that lists
 * batch codes, carton codes and security codes and lets the user delete them.
 */
public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {

    MyAdapter myAdapter;

    TextView tv_xiangma;
    MyAdapterdialog adapterdialog;

    String cangName="";
    String deliveryareaname="";
    List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<>();
    List<MyGoDownModle> myGoDownModles = new ArrayList<>();
    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<>();//拿来判断的数据
    List<GoDownXiangModle> goDownXiangModlesTemp = new ArrayList<>();
    String refiorder;//订单号

    String deliveryareaId = "";

    int position_info;
    View view1;
    View view2;
    boolean isClick;


    class DialogHolder {
        TextView tv_xiangmaDan, tv_nums, tv_xiangma;
        ImageView img_delete;
    }



    /**
     * Lists the codes of one goods line in the dialog. Each row is a batch code, a carton code or
     * a security code, and it may offer a delete button.
     */
    class MyAdapterdialog extends BaseAdapter {

        List<GoDownXiangModle> goDownXiangModles;

        public MyAdapterdialog(List<GoDownXiangModle> goDownXiangModles) {
            this.goDownXiangModles = goDownXiangModles;
        }

        @Override
        public int getCount() {
            return goDownXiangModles.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DialogHolder holder = null;
            if (convertView == null) {
                holder = new DialogHolder();
                convertView = LayoutInflater.from(GodownActivity.this).inflate(R.layout.item_newdialog, null);
                holder.tv_xiangmaDan = (TextView) convertView.findViewById(R.id.tv_xiangmaDan);
                holder.tv_xiangma = (TextView) convertView.findViewById(R.id.tv_xiangma);
                holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
                holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
                convertView.setTag(holder);
            } else {
                holder = (DialogHolder) convertView.getTag();
            }

            // Row type is chosen in this order: batch flag first, then a non-empty security code,
            // otherwise a carton code with its quantity.
            if (goDownXiangModles.get(position).isbatchCode) {//////////////批次码
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).batchCode);
                holder.tv_nums.setText("批次码");
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
            } else {
                if (StringUtil.isEmpty(goDownXiangModles.get(position).security_code)) {///箱码
                    holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).box_code);
                    holder.tv_nums.setText(goDownXiangModles.get(position).qty);
                    holder.tv_nums.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).security_code);
                    holder.tv_nums.setText("防伪码");
                    holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
                }
            }

            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In both dialogs the cancel button carries the "确定" label and its listener
                    // does the delete, while the confirm button, labelled "取消", only dismisses.
                    // Keep labels and listeners paired like this, or the buttons will do the
                    // opposite of what they say.
                    if (goDownXiangModles.get(position).isbatchCode) {
                        new SweetAlertDialog(GodownActivity.this, SweetAlertDialog.WARNING_TYPE).
                                setTitleText("确定删除此批次码吗?").setCancelText("确定").setConfirmText("取消").
                                showCancelButton(true).
                                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Batch codes are deleted on the server only. The list
                                        // changes when the delete callback reloads the batch
                                        // codes.
                                        getSalSaleActionDeleteBatchCode(refiorder, goDownXiangModles.get(position).batchCode);//删除批次码
                                        sDialog.dismiss();
                                    }
                                }).
                                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
                    } else {
                        new SweetAlertDialog(GodownActivity.this, SweetAlertDialog.WARNING_TYPE).
                                setTitleText("确定删除此箱包或者防伪码吗?").setCancelText("确定").setConfirmText("取消").
                                showCancelButton(true).
                                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Carton and security codes are removed only from the
                                        // local lists here, with no request sent.
                                        isClick = true;

                                        // A visibility of 0 is View.VISIBLE. Which of view1 and
                                        // view2 is shown decides which list position_info indexes
                                        // into. The other lists get the same removal for every
                                        // entry whose id and warehouse match.
                                        if (view1.getVisibility() == 0) {//在未分配中--对对象所有信息进行删除

                                            // Every mirrored list is trimmed with the same row
                                            // index. This needs each matching entry's codeInfos to
                                            // hold the codes in the same order as the list shown.
                                            myAllGoDownModles.get(position_info).codeInfos.remove(position);
                                            // The carton text and the serial text are rebuilt from
                                            // what is left, after the removal.
                                            setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);// 设置箱码
                                            setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);// 设置序列号
                                            for (int i = 0; i < ruOrChuModles.size(); i++) {
                                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(position_info).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(position_info).whid)) {
                                                    ruOrChuModles.get(i).codeInfos.remove(position);
                                                }
                                            }
                                            for (int i = 0; i < myGoDownModles.size(); i++) {
                                                // myGoDownModles keeps the warehouse in cangName, so
                                                // that field is compared with whid.
                                                if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(position_info).id) &&
                                                        StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(position_info).whid)) {
                                                    myGoDownModles.get(i).codeInfos.remove(position);
                                                }
                                            }

                                        } else if (view2.getVisibility() == 0) {//在未入库中---对对象所有信息进行删除

                                            ruOrChuModles.get(position_info).codeInfos.remove(position);
                                            setXiangOrSecurityCode( ruOrChuModles.get(position_info).codeInfos);// 设置箱码
                                            setXiangOrSecurityOrder( ruOrChuModles.get(position_info).codeInfos);// 设置序列号

                                            for (int i = 0; i < myAllGoDownModles.size(); i++) {
                                                if (StringUtil.isSame(ruOrChuModles.get(position_info).id, myAllGoDownModles.get(i).id) &&
                                                        StringUtil.isSame(ruOrChuModles.get(position_info).whid, myAllGoDownModles.get(i).whid)) {
                                                    myAllGoDownModles.get(i).codeInfos.remove(position);
                                                }
                                            }

                                        } else {
                                            myGoDownModles.get(position_info).codeInfos.remove(position);
                                            setXiangOrSecurityCode(myGoDownModles.get(position_info).codeInfos);// 设置箱码
                                            setXiangOrSecurityOrder(myGoDownModles.get(position_info).codeInfos);// 设置序列号
                                            for (int i = 0; i < myAllGoDownModles.size(); i++) {
                                                if (StringUtil.isSame(myGoDownModles.get(position_info).id, myAllGoDownModles.get(i).id) &&
                                                        StringUtil.isSame(myGoDownModles.get(position_info).cangName, myAllGoDownModles.get(i).whid)) {
                                                    myAllGoDownModles.get(i).codeInfos.remove(position);
                                                }
                                            }
                                        }
                                        // Refresh the dialog list only after all the mirrored
                                        // lists have been trimmed.
                                        adapterdialog.notifyDataSetChanged();
                                        sDialog.dismiss();
                                    }
                                }).
                                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
                    }
                }
            });

            // Batch codes can always be deleted. Carton and security codes can be deleted only
            // when security_code_tag is "1". INVISIBLE keeps the row layout the same width.
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.img_delete.setVisibility(View.VISIBLE);
            } else {
                if (!StringUtil.isSame(goDownXiangModles.get(position).security_code_tag, "1")) {
                    holder.img_delete.setVisibility(View.INVISIBLE);
                } else {
                    holder.img_delete.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Loads the batch codes of an order into goDownXiangModlesTemp and updates the count label.
     */
    private class GetbatchCode extends DefaultHttpCallback {
        public GetbatchCode(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                // The list is cleared before it is refilled, so a reload replaces it rather than
                // adding to it.
                goDownXiangModlesTemp.clear();
                List<Map<Object, Object>> dt = person.getDataTableFieldValue("dt");

                for (int i = 0; i < dt.size(); i++) {
                    String codeNews = dt.get(i).get("batchcode") != null ? dt.get(i).get("batchcode").toString() : "";
                    // Rows with a null or empty batchcode are skipped. Blankness is checked before
                    // trimming, but the stored value is trimmed, so a code of spaces only is kept
                    // as "".
                    if (!StringUtil.isEmpty(codeNews)) {
                        GoDownXiangModle goDownXiangModlemy = new GoDownXiangModle();
                        goDownXiangModlemy.batchCode = dt.get(i).get("batchcode") != null ? dt.get(i).get("batchcode").toString().trim() : "";
                        goDownXiangModlemy.isbatchCode = true;
                        goDownXiangModlesTemp.add(goDownXiangModlemy);
                    }
                }
                adapterdialog.notifyDataSetChanged();
                if (tv_xiangma != null) {
                    // The label shows how many codes were kept. For example, 3 rows with one of
                    // them empty shows "批次码:2".
                    tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
                }
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialogNull();
            // On failure the old list is dropped and the count shows 0, so stale codes never stay
            // on screen.
            goDownXiangModlesTemp.clear();
            adapterdialog.notifyDataSetChanged();
            if (tv_xiangma != null) {
                tv_xiangma.setText("批次码:0");
            }
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * After a batch code is added, the order's batch codes are reloaded.
     */
    private class GetSalSaleActionAddBatchCode extends DefaultHttpCallback {
        String refiorder;

        public GetSalSaleActionAddBatchCode(Context context, String refiorder) {
            super(context);
            this.refiorder = refiorder;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // The reload runs whether or not the response parsed, so the list always reflects the
            // server.
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }





    /**
     * After a batch code is deleted, the order's batch codes are reloaded.
     */
    private class GetSalSaleActionDeleteBatchCode extends DefaultHttpCallback {
        String refiorder;

        public GetSalSaleActionDeleteBatchCode(Context context, String refiorder) {
            super(context);
            this.refiorder = refiorder;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                // When the server sends an empty message, a fixed success text is shown instead.
                ToastUtil.showToast(StringUtil.isEmpty(person.Message) ? "删除成功！" : person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Both results are parsed and then ignored. No dialog is closed and nothing is shown.
     */
    private class GetStockInActionConfirmSingleStockIn extends DefaultHttpCallback {
        public GetStockInActionConfirmSingleStockIn(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
        }
    }


    List<Object> listPupop = new ArrayList<>();
    /**
     * Shows the delivery areas in a bottom popup and stores the chosen area id in deliveryareaId.
     */
    private class GetCommonActionGetDeliveryArea extends DefaultHttpCallback {
        TextView tv_sendAdree;

        public GetCommonActionGetDeliveryArea(Context context, TextView tv_sendAdree) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                final List<Map<Object, Object>> dt = person.getDataTableFieldValue("dt");
                // A first entry with an empty id and the current area name is put ahead of the
                // server rows. Choosing it sets deliveryareaId to "". Because it is added to dt
                // before listPupop is built, popup indexes and dt indexes stay aligned.
                Map<Object, Object> map = new HashMap<>();
                map.put("id", "");
                map.put("name", deliveryareaname);
                dt.add(0, map);
                listPupop.clear();
                for (int i = 0; i < dt.size(); i++) {
                    listPupop.add(dt.get(i).get("name") != null ? dt.get(i).get("name").toString() : "");
                }
                SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(GodownActivity.this, 36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object result) {
                        // The popup returns the chosen index as an Integer. It indexes both dt and
                        // listPupop.
                        int position = (int) result;
                        deliveryareaId = (dt.get(position).get("id") != null ? dt.get(position).get("id").toString() : "");
                        tv_sendAdree.setText(listPupop.get(position).toString());
                    }
                });
                menuWindow.showAtLocation(tv_sendAdree, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * After a location change, writes the new stock location into whichever model was passed and
     * into the matching entries of myAllGoDownModles.
     */
    private class UpdateInventoryCallback extends DefaultHttpCallback {
        RuOrChuGoDownModle ruOrChuGoDownModle;
        MyGoDownModle myGoDownModle;
        String stkId;

        public UpdateInventoryCallback(Context context, RuOrChuGoDownModle ruOrChuGoDownModle, MyGoDownModle myGoDownModle, String stkId) {
            super(context);
            this.ruOrChuGoDownModle = ruOrChuGoDownModle;
            this.myGoDownModle = myGoDownModle;
            this.stkId = stkId;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            // A null response skips only the toast. The models are still updated below.
            if (null != response) {
                ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
                if (null != person) {
                    ToastUtil.showToast(getApplicationContext(), person.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
            if (ruOrChuGoDownModle != null) {
                // For RuOrChuGoDownModle the location goes in stkid. For MyGoDownModle it goes in
                // cangName.
                ruOrChuGoDownModle.stkid = stkId;
            }
            if (myGoDownModle != null) {
                myGoDownModle.cangName = stkId;
            }
            // If both models are given, only the RuOrChuGoDownModle is used for matching.
            for (int i = 0; i < myAllGoDownModles.size(); i++) {
                if (null != ruOrChuGoDownModle) {
                    if (StringUtil.isSame(ruOrChuGoDownModle.id, myAllGoDownModles.get(i).id) && StringUtil.isSame(ruOrChuGoDownModle.whid, myAllGoDownModles.get(i).whid)) {
                        myAllGoDownModles.get(i).stkid = stkId;
                    }
                } else if (null != myGoDownModle) {
                    // This runs after cangName was overwritten with stkId, so the comparison with
                    // whid uses the new value.
                    if (StringUtil.isSame(myGoDownModle.id, myAllGoDownModles.get(i).id) && StringUtil.isSame(myGoDownModle.cangName, myAllGoDownModles.get(i).whid)) {
                        myAllGoDownModles.get(i).stkid = stkId;
                    }
                }
            }
            // The main list is refreshed once, after all the matching entries have been updated.
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }
}
