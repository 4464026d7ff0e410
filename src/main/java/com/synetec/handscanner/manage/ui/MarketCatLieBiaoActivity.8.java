package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.JudgeHaveMidModel;
import com.synetec.handscanner.mymodel.PeiLianMengInfoModle;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MarketCatLieBiaoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    public static MarketCatLieBiaoActivity activity;
    int pagJi;
    String shangJinJia = "";// 上一次进价
    String shangShouJia = "";// 上一次售价
    String shangBaoJia = "";// 上一次报价
    ArrayList<JudgeHaveMidModel> isJudgeHaveModles = new ArrayList<>();
    ArrayList<PeiLianMengInfoModle> peiLianMengInfos = new ArrayList<>();
    ZiYouPeiModle ziYouPeiNowModle;
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<>();
    int pagIsTianOrXiu = 0;
    List<Object> listKeyMomey = new ArrayList<>();
    List<Object> listValuesMomey = new ArrayList<>();

    /**
     * Callback for the price-history request started by getHistoryMoney. It fills the last-price
     * fields, re-runs the dialog's click setup so the dialog shows them, and collects the
     * productPriceInfo pairs.
     */
    class GtHistoryMoney extends DefaultHttpCallback {
        View view;
        AlertDialog dialog;

        public GtHistoryMoney(Context context, View view, AlertDialog dialog) {
            super(context);
            this.view = view;
            this.dialog = dialog;
        }

        /**
         * The listener picked by pagJi runs before listKeyMomey and listValuesMomey are refilled.
         * During that call it still sees the pairs left by the previous response, or empty lists
         * on the first one.
         */
        @Override
        public void onResponseSuccess(String result) {
            ReturnValue summaryValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // The history list is replaced only when dtLastPrice is non-empty. Otherwise the rows
            // from an earlier request are kept.
            if (!"".equals(summaryValue.getReturnItemValue("dtLastPrice"))) {
                selectPeiHistorys.clear();
                selectPeiHistorys.addAll(summaryValue.getPersons("dtLastPrice", SelectPeiHistoryModle.class));
            }
            // A positive purchase price on the first order-detail row outranks the history. In
            // that case only shangJinJia changes, and shangShouJia and shangBaoJia keep whatever
            // they held before.
            if (isJudgeHaveModles != null && isJudgeHaveModles.size() != 0
                    && MyIntegerUtils.parseDouble(isJudgeHaveModles.get(0).getPurprice()) > 0) {
                shangJinJia = isJudgeHaveModles.get(0).getPurprice();
            } else if (!"".equals(summaryValue.getReturnItemValue("dtLastPrice")) && selectPeiHistorys.size() != 0) {
                shangJinJia = selectPeiHistorys.get(0).getPurlastprice();
                shangShouJia = selectPeiHistorys.get(0).getLastsaleprice();
                shangBaoJia = selectPeiHistorys.get(0).getQoutedprice();
                if ("".equals(shangJinJia)) {
                    shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else {
                    if (!shangJinJia.contains("*")) {
                        shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangJinJia));
                    }
                }
                if ("".equals(shangShouJia)) {
                    shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else {
                    if (!shangShouJia.contains("*")) {
                        shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangShouJia));
                    }
                }
                if ("".equals(shangBaoJia)) {
                    shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else {
                    if (!shangBaoJia.contains("*")) {
                        shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangBaoJia));
                    }
                }
            } else {
                shangJinJia = "0.00";
                shangShouJia = "0.00";
                shangBaoJia = "0.00";
            }
            // The dialog branch in JudgeHaveMid chose pagJi: 1 for the dialog_markcatzhengchang
            // layout, 2 for dialog_markcatlianmeng2, 3 for dialog_markcatjijian. This call re-runs
            // the matching setup on the same view and dialog now that the prices are known. Any
            // other value falls through to onClickListener3.
            if (pagJi == 1) {
                onClickListener1(this.view, this.dialog);
            } else if (pagJi == 2) {
                onClickListener2(this.view, this.dialog);
            } else {
                onClickListener3(this.view, this.dialog);
            }
            // Each map entry of every productPriceInfo row is flattened into two parallel lists.
            // Index i of listKeyMomey pairs with index i of listValuesMomey. Keys repeated across
            // rows are appended again, not merged.
            listKeyMomey.clear();
            listValuesMomey.clear();
            List<Map<String, Object>> listProductPriceInfo = summaryValue.getDataTableFieldValue("productPriceInfo");
            if (listProductPriceInfo != null) {
                Iterator<Map<String, Object>> iterator = listProductPriceInfo.iterator();
                while (iterator.hasNext()) {
                    Map<String, Object> map = iterator.next();
                    Iterator<Map.Entry<String, Object>> entries = map.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String, Object> entry = entries.next();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        listKeyMomey.add(key);
                        listValuesMomey.add(value);
                    }
                }
            }
        }

        /**
         * A toast appears only when the body parses, State is non-zero and Message is non-empty.
         * Any other failure is silent.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue baseReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (baseReturnValue != null) {
                if (baseReturnValue.State != 0) {
                    if (!StringUtil.isEmpty(baseReturnValue.Message)) {
                        ToastUtil.showToast(getApplicationContext(), baseReturnValue.Message);
                    }
                }
            }
        }
    }

    // 判断是否为联盟中品或急件
    private class JudgeHaveMid extends DefaultHttpCallback {

        public JudgeHaveMid(Context context) {
            super(context);
        }


        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is dismissed first, so it also closes when parsing below throws
            // and the catch swallows the error.
            dismissLoadDialog();
            try {
                ReturnValue summaryValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                // Each list is replaced only when its field is non-empty. An empty field leaves
                // the previous request's rows in place. The test below also checks the field
                // itself, so those leftover rows can't choose the branch.
                if (!"".equals(summaryValue.getReturnItemValue("dtSalOrderDetail"))) {
                    isJudgeHaveModles.clear();
                    isJudgeHaveModles.addAll(summaryValue.getPersons("dtSalOrderDetail", JudgeHaveMidModel.class));
                }
                if (!"".equals(summaryValue.getReturnItemValue("dtProduct"))) {
                    peiLianMengInfos.clear();
                    peiLianMengInfos.addAll(summaryValue.getPersons("dtProduct", PeiLianMengInfoModle.class));
                }

                // Choice of dialog. With order-detail rows, pagIsTianOrXiu is 1: cansale > 0 opens
                // the normal dialog, else isexigence "1" opens the jijian dialog, else
                // ispushtovendor "1" opens lianmeng2, else the normal dialog. Without them,
                // pagIsTianOrXiu is 2: cansale > 0 opens the normal dialog, else any dtProduct
                // rows open lianmeng2, else the jijian dialog.
                if (isJudgeHaveModles.size() != 0 && !"".equals(summaryValue.getReturnItemValue("dtSalOrderDetail"))) {
                    // Integer.parseInt throws on any text that isn't a whole number. The catch
                    // below then swallows the exception and no dialog opens. A null
                    // ziYouPeiNowModle ends the same way.
                    if (Integer.parseInt(MyStringUtil.SubZero(ziYouPeiNowModle.getCansale())) > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                        View view = inflater.inflate(R.layout.dialog_markcatzhengchang, null);
                        // show() comes before the window is touched, so the dialog's window exists
                        // when its size is set and its content is replaced.
                        AlertDialog dialog = builder.show();
                        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                        // The dialog is sized to the full display width and height.
                        p.width = d.getWidth();
                        p.height = d.getHeight();
                        dialog.getWindow().setAttributes(p); // 设置生效
                        dialog.getWindow().setContentView(view);
                        // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields in the custom view bring
                        // up the soft keyboard.
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        // pagJi records which setup to repeat once the history prices arrive. It
                        // must match the layout inflated just above.
                        pagJi = 1;
                        pagIsTianOrXiu = 1;
                        // The setup runs first with the prices left from before. getHistoryMoney
                        // then fetches the current ones, and GtHistoryMoney calls the same setup
                        // again with them.
                        onClickListener1(view, dialog);
                        getHistoryMoney(view, dialog);
                    } else {
                        // The urgent check comes before the push-to-vendor check, so a row with
                        // both flags set opens the jijian dialog.
                        if ("1".equals(MyStringUtil.SubZero(isJudgeHaveModles.get(0).getIsexigence()))) {//急件
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatjijian, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 3;
                            pagIsTianOrXiu = 1;
                            onClickListener3(view, dialog);
                            getHistoryMoney(view, dialog);
                        } else if ("1".equals(MyStringUtil.SubZero(isJudgeHaveModles.get(0).getIspushtovendor().toString()))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatlianmeng2, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 1;
                            onClickListener2(view, dialog);
                            getHistoryMoney(view, dialog);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatzhengchang, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 1;
                            pagIsTianOrXiu = 1;
                            onClickListener1(view, dialog);
                            getHistoryMoney(view, dialog);
                        }
                    }
                } else {
                    // pagIsTianOrXiu is 2 in this branch, where the request returned no
                    // order-detail rows.
                    if (Integer.parseInt(MyStringUtil.SubZero(ziYouPeiNowModle.getCansale())) > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                        View view = inflater.inflate(R.layout.dialog_markcatzhengchang, null);
                        AlertDialog dialog = builder.show();
                        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                        p.width = d.getWidth();
                        p.height = d.getHeight();
                        dialog.getWindow().setAttributes(p); // 设置生效
                        dialog.getWindow().setContentView(view);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        pagJi = 1;
                        pagIsTianOrXiu = 2;
                        onClickListener1(view, dialog);
                        getHistoryMoney(view, dialog);
                    } else {
                        // The dtProduct rows decide between the lianmeng2 dialog and the jijian
                        // dialog when nothing can be sold.
                        if (peiLianMengInfos.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatlianmeng2, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 2;
                            pagIsTianOrXiu = 2;
                            onClickListener2(view, dialog);
                            getHistoryMoney(view, dialog);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                            View view = inflater.inflate(R.layout.dialog_markcatjijian, null);
                            AlertDialog dialog = builder.show();
                            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                            p.width = d.getWidth();
                            p.height = d.getHeight();
                            dialog.getWindow().setAttributes(p); // 设置生效
                            dialog.getWindow().setContentView(view);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            pagJi = 3;
                            pagIsTianOrXiu = 2;
                            onClickListener3(view, dialog);
                            getHistoryMoney(view, dialog);
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }

        /**
         * The server's Message is shown even when it is empty. The generic server_error text is
         * used only when the body can't be parsed.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue baseReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (baseReturnValue != null) {
                ToastUtil.showToast(getApplicationContext(), baseReturnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }
}
