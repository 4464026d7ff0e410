package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen that lists warehouse in/out records and submits the audit; the HTTP callbacks below each
 * end by dismissing a loading dialog on both success and failure.
 */
public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {
    String isChuOrRu = "";
    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<>();
    /**
     * Cleared on submit elsewhere and set back to true in both audit callbacks, so a failed
     * request never leaves the button locked.
     */
    private boolean isButtonClick = true;


    /**
     * Callback for the audit submit; only success finishes the screen, while failure keeps the
     * user here and saves state 1 instead of 2.
     */
    private class ChuOrRuOk extends DefaultHttpCallback {
        Dialog dialog;

        public ChuOrRuOk(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            // Any value other than "in" is counted as an outbound audit, including an empty
            // isChuOrRu.
            if (StringUtil.isSame(isChuOrRu, "in")) {
                MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());//百度统计
            } else {
                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());//百度统计
            }
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {

                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            // Dismissing a dialog after the activity has started finishing can throw, so the
            // window state is checked first.
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }

            // Result and saved state are written before finish() so the caller sees RESULT_OK.
            setResult(RESULT_OK);
            saveSharedpreferences(2);
            finish();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {

                ToastUtil.showToast(returnValue.Message);
            } else {

                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            saveSharedpreferences(1);

        }
    }


    private class getRuMa extends DefaultHttpCallback {
        public getRuMa(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();//实例化百度统计
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // A null parse result or a missing "table" both lead to an empty list rather than an
            // exception.
            List<RuOrChuGoDownModle> myGetAllGoDownModles = returnValue != null ? returnValue.getPersons("table", RuOrChuGoDownModle.class) : null;
            // The list is cleared even when nothing came back, so stale rows never survive a
            // reload.
            myAllGoDownModles.clear();
            if (myGetAllGoDownModles == null || myGetAllGoDownModles.size() == 0) {
            } else {
                myAllGoDownModles.addAll(myGetAllGoDownModles);
            }
            // Runs on empty data too, so the list view and first-item state are always refreshed.
            setListDatas();//初始化数据
            getFirstDatas();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            setBaiDuInstence();//实例化百度统计
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {

                ToastUtil.showToast(returnValue.Message);
            } else {

                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    public interface GetProductActionDrawingSucess {
        void sucess();

        void failue();
    }

    /**
     * Callback for the factory-code lookup; failue() is only reported when the response cannot be
     * parsed or the request fails, never after a successful parse.
     */
    private class GetProductActionDrawingNumberCode extends DefaultHttpCallback {
        boolean isToast;
        GetProductActionDrawingSucess getProductActionDrawingSucess;

        public GetProductActionDrawingNumberCode(Context context, boolean isToast, GetProductActionDrawingSucess getProductActionDrawingSucess) {
            super(context);
            this.isToast = isToast;
            this.getProductActionDrawingSucess = getProductActionDrawingSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                String prodcode = returnValue.getDataFieldValue("prodcode");
                // A parsed response with no prodcode still reaches setTitleDatas with whatever
                // getDataFieldValue returns.
                setTitleDatas(prodcode, "sao", null, null);

            } else {
                if (getProductActionDrawingSucess != null) {
                    getProductActionDrawingSucess.failue();
                }
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            // isToast lets silent background lookups fall through to the failue() callback without
            // a message.
            if (isToast) {
                ToastUtil.showToast("厂家码查询失败");
            }
            if (getProductActionDrawingSucess != null) {
                getProductActionDrawingSucess.failue();
            }

            dismissLoadDialog();
        }
    }

    interface SecurityMethod {
        void sucess(String s, String security_code);
    }

    /**
     * Callback for the security-code lookup; the scanned code is kept so it can be attached to the
     * resulting item.
     */
    private class GetsecurityMethod extends DefaultHttpCallback {
        String securityCode;

        public GetsecurityMethod(Context context, String securityCode) {
            super(context);
            this.securityCode = securityCode;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue == null) {
                ToastUtil.showToast("防伪码查询失败");
                // Early return skips the dismiss at the end, so the dialog is closed here.
                loadDialog.dismiss();
                return;
            }
            // A missing seriesType becomes "", which takes the single-item branch.
            String seriesType = mReturnValue.getReturnItemValue("seriesType") != null ? StringUtil.parseEmpty(mReturnValue.getReturnItemValue("seriesType").toString()) : "";
            List<Map<String, Object>> datas = mReturnValue.getDataTableFieldValue("data");
            if (datas == null || datas.size() == 0) {
                ToastUtil.showToast("防伪码查询失败");

            } else {
                if (StringUtil.isSame(seriesType, "1"))//属于系列商品
                {
                    setTitleDatasYuCai(datas, securityCode);

                } else//单个商品直接使用数据带出
                {
                    // Only the first row's "sn" is used; a null "sn" would throw here before the
                    // dialog is dismissed.
                    String ProdCode = datas.get(0).get("sn").toString();
                    setTitleDatas(ProdCode, "sao", securityCode, null);
                }
            }


            loadDialog.dismiss();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            ToastUtil.showToast("防伪码查询失败");
            loadDialog.dismiss();
        }
    }
}
