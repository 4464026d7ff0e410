package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener {

    Dialog dialogNullSkidHandle;
    EditText et_skid;
    GetStockOutAndInList getStockOutAndInList;
    Gson gson;
    List<OverlookGodownModle> listOverlook;
    SharedPreferencesHelper sp;

    /**
     * The first argument goes out as saleDetailId and the second as batchCode. Only the sale
     * detail id is handed to the callback, so the response handler knows which line to update.
     */
    public void getSalSaleActionDeleteBatchCode(String position, String id) {//删除一个保存的批次码
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.DeleteBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", position);
        paramats.setParameter("batchCode", id);
        new ApiCaller2(new GetSalSaleActionDeleteBatchCode(GodownUpdateActivity.this, position)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);

    }

    public void getbatchCode(String current) {//获取批次码
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetBatchCodes", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", current);
        new ApiCaller2(new GetbatchCode(GodownUpdateActivity.this)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);

    }

    public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {//未指定货架
        // 创建自定义样式dialog
        dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(view);
        // The dialog is shown before its width is set. The window attributes below are applied to
        // the window after it is showing. Showing is skipped while the activity is finishing.
        if (null != dialogNullSkidHandle && !dialogNullSkidHandle.isShowing() && !this.isFinishing()) {
            dialogNullSkidHandle.show();
        }
        Display d = (getWindowManager()).getDefaultDisplay(); // 获取屏幕宽、高用
        final WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);
        dialogNullSkidHandle.getWindow().setAttributes(p); // 设置生效
        // Back presses are swallowed and the dialog is not cancelable. The user has to leave
        // through confirm, cancel or ignore.
        dialogNullSkidHandle.setOnKeyListener(keylistener);
        dialogNullSkidHandle.setCancelable(false);
        et_skid = (EditText) view.findViewById(R.id.et_skid);
        ImageView img_scanSkid = (ImageView) view.findViewById(R.id.img_scanSkid);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_overlook = (TextView) view.findViewById(R.id.tv_overlook);
        img_scanSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Opens the scanner with request code 199. The scanned shelf is expected back
                // through onActivityResult under that code.
                startActivityForResult(intent, 199);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shelf is required before querying stock. Empty input only shows a toast and
                // keeps the dialog open.
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }
                // The dialog is dismissed before the stock query starts, so the loading dialog is
                // not stacked behind it.
                if (null != dialogNullSkidHandle && dialogNullSkidHandle.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // The shelf text is read again here, so a value filled in from a scan result is
                // used as well.
                updateInventory(ruOrChuGoDownModle, et_skid.getText().toString());//查询库存
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialogNullSkidHandle && dialogNullSkidHandle.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });
        // Ignore records this product so it is skipped for this document. The entry is keyed by
        // docno, prodId and whid, the same three fields checked in isOverlookProdSkid.
        tv_overlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialogNullSkidHandle && dialogNullSkidHandle.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                if (ruOrChuGoDownModle != null) {
                    OverlookGodownModle overlookGodownModle = new OverlookGodownModle();
                    overlookGodownModle.docno = getStockOutAndInList.docno;
                    overlookGodownModle.prodId = ruOrChuGoDownModle.prodid;
                    overlookGodownModle.whid = ruOrChuGoDownModle.whid;
                    // The list is created lazily. Once isOverlookProdSkid has loaded it from
                    // preferences, the new entry is appended to the saved entries rather than
                    // replacing them.
                    if (listOverlook == null)
                        listOverlook = new ArrayList<>();
                    listOverlook.add(overlookGodownModle);
                }
                if (gson == null)
                    gson = new Gson();
                // The whole list is written back as JSON under "listOverlook" each time, so
                // preferences always hold the full ignore list.
                String listOverlookResult = gson.toJson(listOverlook);
                sp.putString("listOverlook", listOverlookResult);
            }
        });
    }

    /**
     * Returns true when this product and warehouse were ignored for the current document. A null
     * model is compared as empty prodid and whid.
     */
    public boolean isOverlookProdSkid(GoDownUpdateModle goDownUpdateListModle) {//是否是已忽略的商品
        // An empty string from preferences means nothing has been saved yet, and the answer is
        // false without parsing.
        if (!"".equals(sp.getString("listOverlook"))) {
            if (gson == null)
                gson = new Gson();
            // Reloading replaces the in-memory listOverlook with the saved copy. Later additions
            // in the ignore button then extend what is already persisted.
            listOverlook = (List<OverlookGodownModle>) gson.fromJson(sp.getString("listOverlook"), new TypeToken<List<OverlookGodownModle>>() {
            }.getType());
            if (listOverlook != null) {
                for (int i = 0; i < listOverlook.size(); i++) {
                    // All three keys must match. The same product ignored under another document
                    // or warehouse does not count.
                    if (StringUtil.isSame(listOverlook.get(i).docno, getStockOutAndInList.docno)
                            && StringUtil.isSame(listOverlook.get(i).prodId, goDownUpdateListModle != null ? goDownUpdateListModle.prodid : "")
                            && StringUtil.isSame(listOverlook.get(i).whid, goDownUpdateListModle != null ? goDownUpdateListModle.whid : "")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back press is consumed. Repeated key events fall through and return
            // false.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };


    /**
     * Queries stock for the product at the given shelf. A null model sends empty whid, prodId and
     * vendorid. The model and shelf go to the callback so the result can be applied to that line.
     */
    public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle, String et_skid) {//查询库存
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", et_skid);
        paramats.setParameter("whid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
        paramats.setParameter("prodId", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
        paramats.setParameter("vendorid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.vendorid : "");
        new ApiCaller2(new UpdateInventoryCallback(GodownUpdateActivity.this, ruOrChuGoDownModle, et_skid)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * The text view and list position go to the callback, which fills in the delivery area for
     * that row.
     */
    public void getCommonActionGetDeliveryArea(final TextView tvStockInOutAreaSign, final int position) {
        showLoadDialog();
        Paramats paramats = new Paramats("CommonAction.GetDeliveryArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("wqty", getStockOutAndInList.details);
        paramats.setParameter("pqty", getStockOutAndInList.qty);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        new ApiCaller2(new GetCommonActionGetDeliveryArea(GodownUpdateActivity.this, tvStockInOutAreaSign, position)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * The chosen area id and name go to the callback, so the label can be updated once the server
     * accepts the change.
     */
    public void getStockOutInActionEditStkOutDeliverArea(final TextView tvStockInOutAreaSign, String deliveryareaId, String deliveryareaName) {//修改出库单配送区域
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("deliveryareaId", deliveryareaId);
        new ApiCaller2(new GetStockOutInActionEditStkOutDeliverArea(GodownUpdateActivity.this, tvStockInOutAreaSign, deliveryareaName, deliveryareaId)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * The dialog is shown before the listeners are wired and the width is set to 90% of the
     * screen. For example, a 720 px wide screen gives a 648 px dialog.
     */
    public void showEditDialog(final GoDownUpdateModle goDownUpdateListModle) {//出入库点击修改出入库数量
        // 创建自定义样式dialog
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_godown_nums, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (null != dialog && !dialog.isShowing() && !this.isFinishing()) {
            dialog.show();
        }
        lisnerItemDialog(view, dialog, goDownUpdateListModle);
        Display d = (getWindowManager()).getDefaultDisplay(); // 获取屏幕宽、高用
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p); // 设置生效
    }

    public void lisnerItemDialog(View view, final Dialog dialog, final GoDownUpdateModle goDownUpdateListModle) {

        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // Prefilled with the line's total quantity, which is also the upper limit checked on
        // confirm.
        et_nums.setText(goDownUpdateListModle.qty);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                    return;
                }
                // The accepted quantity must lie between 0 and qty inclusive. Both sides go
                // through MyIntegerUtils.parseDouble, so decimal quantities are compared as
                // numbers.
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < 0) {
                    ToastUtil.showToast("数量不能小于0！");
                    return;
                }
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(goDownUpdateListModle.qty)) {
                    ToastUtil.showToast("已验数量不能大于总数！");
                    return;
                }
                // Lowering the quantity below the current pickqtytemp after box or
                // anti-counterfeit codes were scanned needs confirmation, because the scanned
                // codes are then cleared. Raising it, or lowering it with no codes, goes straight
                // through.
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < MyIntegerUtils.parseDouble(goDownUpdateListModle.pickqtytemp) && goDownUpdateListModle.codeInfos.size() != 0) {
                    // The buttons are swapped. The cancel button is labeled "是" (yes) and performs
                    // the change, while the confirm button is labeled "否" (no) and only closes the
                    // alert.
                    new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("当前配件已扫箱码或者防伪码,数量改小箱包防伪码记录会全清空，是否继续？").setCancelText("是")
                            .setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    if (null != dialog && dialog.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                                        dialog.dismiss();
                                    }
                                    setVoice("成功");
                                    // Codes are cleared before the new quantity is stored, so the
                                    // line never keeps codes counted against the old, larger
                                    // amount.
                                    goDownUpdateListModle.codeInfos.clear();
                                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                                    goDownUpdateListModle.pickqtytemp = et_nums.getText().toString();
                                    // picknullqty is the quantity still unchecked. For example,
                                    // qty 10 with pickqtytemp 7 gives 3.
                                    goDownUpdateListModle.picknullqty = MyDoubleUtils.sub(goDownUpdateListModle.qty, goDownUpdateListModle.pickqtytemp);
                                    // Called after both fields are updated, so the moved row
                                    // reflects the new counts.
                                    setScanDatasMove(goDownUpdateListModle);

                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();


                } else {
                    // reftype 1 is logged as a warehouse-in edit and any other value as
                    // warehouse-out. The same event name is sent to both analytics services.
                    if (getStockOutAndInList.reftype == 1) {
                        MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_edit_nums", UmengparameterUtils.setParameter());
                        StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_edit_nums", "warehouse_in_edit_nums", 1, UmengparameterUtils.setParameter());
                    } else {
                        MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_edit_nums", UmengparameterUtils.setParameter());
                        StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_edit_nums", "warehouse_out_edit_nums", 1, UmengparameterUtils.setParameter());
                    }
                    if (null != dialog && dialog.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    setVoice("成功");
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                    goDownUpdateListModle.pickqtytemp = et_nums.getText().toString();
                    // Same remaining-quantity rule as the confirmed path. For example, qty 5 with
                    // 5 entered gives 0.
                    goDownUpdateListModle.picknullqty = MyDoubleUtils.sub(goDownUpdateListModle.qty, goDownUpdateListModle.pickqtytemp);
                    setScanDatasMove(goDownUpdateListModle);
                }
            }
        });
    }


    /**
     * Shown after a successful in or out operation, with its buttons wired in lisnerItemRuOrChu.
     */
    public void showInOutOk() {//出入库成功

        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_u_godown, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (null != dialog && !dialog.isShowing() && !this.isFinishing()) {
            dialog.show();
        }
        lisnerItemRuOrChu(view, dialog);
        Display d = (getWindowManager()).getDefaultDisplay(); // 获取屏幕宽、高用
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The factors of 1.0 stretch the dialog to the full display height and width.
        lp.height = (int) (d.getHeight() * 1.0);
        lp.width = (int) (d.getWidth() * 1.0);
        dialog.getWindow().setAttributes(lp); // 设置生效

    }

}
