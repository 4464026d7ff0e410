/*
 * Routes one scanned barcode to the matching business lookup. The code's prefix, or the parameters
 * of a scanned URL, picks an ERP query: stock check, purchase, stock transfer, sale, league sale,
 * package label, shelf or anti-counterfeit code. Each query is sent through ApiCaller2 with a
 * DefaultHttpCallback subclass, whose handler parses the reply into ReturnValue, usually runs
 * checkMobileRightSao, then opens a detail screen or shows a toast. getBarcodeInPage must run
 * first, because it stores the Activity, User and caller callback in fields that every later
 * request and callback reads. The class is used as a shared singleton, so each new scan replaces
 * those fields. Codes it does not recognise go back to the caller through IsFirstSouResult.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.basis.AddHuojiaActivity;
import com.synetec.handscannerupdate.basis.HuojiaXiangqingActivity;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.first.WebViewActivity;
import com.synetec.handscannerupdate.market.MarkInfoActivity;
import com.synetec.handscannerupdate.mymodle.SaleBean;
import com.synetec.handscannerupdate.warehouse.ChainStorageOrderDeatilActivity;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.GodownActivity;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
import com.synetec.handscannerupdate.warehouse.NewPanInfoActivity;
import com.synetec.handscannerupdate.warehouse.ProduceReturnStorageActivity;
import com.synetec.handscannerupdate.warehouse.QXResultSucess;
import com.synetec.handscannerupdate.warehouse.ResultIsSao;
import com.synetec.handscannerupdate.warehouse.WarehouseEditAdddActivity;
import com.synetec.handscannerupdate.warehouse.model.GetLeagueSales;
import com.synetec.handscannerupdate.warehouse.model.GetPurPurchases;
import com.synetec.handscannerupdate.warehouse.model.GetStkChecks;
import com.synetec.handscannerupdate.warehouse.yc.YCGodownActivity;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaoMaRuleUtils {
    /**
     * Shared instance, created lazily by getInstance and kept for later scans, so the fields below
     * carry over from one scan to the next.
     */
    static SaoMaRuleUtils instance;
    /**
     * Caller's callback for codes this class leaves to the caller; replaced on every
     * getBarcodeInPage call.
     */
    IsFirstSouResult isFirstSouResule;
    /**
     * Activity from the latest scan. Most handlers cast it to BaseActivity for the loading dialog,
     * so those paths need a BaseActivity subclass here.
     */
    Activity activity;
    /**
     * Logged-in user whose rentid, chainid, userid, userToken, username, series_type and
     * xpartscompanyid feed the request parameters and screen choices below.
     */
    User mUser;
    /**
     * Set by checkBillState just before its request and called by CheckBillStateListener when that
     * request ends. A second bill check started before the first returns replaces it.
     */
    ResultIsSao getIsSaoRequestResult;
    /**
     * Shelf id parsed from a shelf URL by getBarcodeInPage. It is read later by the failure path
     * of GetStkShelfListener to prefill a new shelf.
     */
    String huoId = "";
    /**
     * Shelf code from the same URL's c value. It is sent as the keywords filter by GetStkShelfInfo
     * and passed to AddHuojiaActivity when the lookup fails.
     */
    String huoHao = "";
    /**
     * Holds the most recent callback given to checkMobileRightSao. That method calls its parameter
     * directly rather than this field.
     */
    QXResultSucess qxResultSucess;

    /**
     * Returns the shared instance, creating it on the first call. Not synchronized, so it relies
     * on being called from the UI thread.
     */
    public static SaoMaRuleUtils getInstance() {
        if (instance == null) {
            instance = new SaoMaRuleUtils();
        }
        return instance;
    }

    /**
     * 判断扫到的是什么条码，然后做相应的处理
     *
     * @param barcode
     * @param activity
     * @param user
     */
    public void getBarcodeInPage(String barcode, String barcode_http, final Activity activity, User user, String is_check, IsFirstSouResult isFirstSouResule) {
        // These must be stored before any branch runs, because the request methods and their
        // asynchronous callbacks read activity, mUser and isFirstSouResule from the fields rather
        // than from parameters.
        this.activity = activity;
        this.mUser = user;
        this.isFirstSouResule = isFirstSouResule;
        // An empty barcode stops here with a toast. barcode_http is not checked for empty, and it
        // must not be null, since the next line calls toLowerCase on it.
        if (StringUtil.isSame("", barcode)) {
            ToastUtil.showToast("扫到的条码为空");
            return;
        }
        // This test has priority over every prefix rule. When barcode_http holds both "http" and
        // "pcd=", ignoring case, the plain barcode goes back to the caller untouched.
        if (barcode_http.toLowerCase().contains("http") && barcode_http.toLowerCase().contains("pcd=")) {
            this.isFirstSouResule.sucess(barcode);//交给调用方处理
        } else if (barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "SE")) {
            MobclickAgent.onEvent(activity, "first_scan_check", UmengparameterUtils.setParameter());
            StatService.onEvent(activity, "first_scan_check", "first_scan_check", 1, UmengparameterUtils.setParameter());
            getPurPurchasesPan(barcode);//盘
        } else if (barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "PP")) {
            MobclickAgent.onEvent(activity, "first_scan_purchase", UmengparameterUtils.setParameter());
            StatService.onEvent(activity, "first_scan_purchase", "first_scan_purchase", 1, UmengparameterUtils.setParameter());
            getPurPurchasesRu(barcode);
        } else if (barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "SI") || barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "SP")) {
            MobclickAgent.onEvent(activity, "first_scan_out_in", UmengparameterUtils.setParameter());
            StatService.onEvent(activity, "first_scan_out_in", "first_scan_out_in", 1, UmengparameterUtils.setParameter());
            getPurPurchasesCang(barcode);//调出调入
        } else if (barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "SS")) {
            MobclickAgent.onEvent(activity, "first_scan_mark", UmengparameterUtils.setParameter());
            StatService.onEvent(activity, "first_scan_mark", "first_scan_mark", 1, UmengparameterUtils.setParameter());
            getXiaoInfo(barcode);
        } else if (barcode.length() >= 1 && StringUtil.isSame(barcode.substring(0, 1).toLowerCase(), "t")) {
            getPackageActionGetPackageDetail(barcode);//箱标
        } else if (barcode.length() >= 4 && StringUtil.isSame(barcode.substring(0, 4), "http")) {
            // This event is logged for every URL, whichever sub-branch below ends up handling it.
            MobclickAgent.onEvent(activity, "first_scan_skid", UmengparameterUtils.setParameter());
            StatService.onEvent(activity, "first_scan_skid", "first_scan_skid", 1, UmengparameterUtils.setParameter());
            // Both fields start as the whole URL and are then cut down. If the shelf URL has no
            // "id=", both stay as the full URL.
            this.huoId = barcode;
            this.huoHao = barcode;
            if (barcode.contains("a=hj")) {  //获取http地址的货位id
                if (barcode.contains("id=")) {
                    huoId = huoId.substring(huoId.indexOf("id=") + 3);
                    huoHao = huoHao.substring(huoHao.indexOf("c=") + 2);
                    if (huoId.indexOf("&") > 0) {
                        huoId = huoId.substring(0, huoId.indexOf("&"));
                    }
                    if (huoHao.indexOf("&") > 0) {
                        huoHao = huoHao.substring(0, huoHao.indexOf("&"));
                    }
                }
                // The first argument 1 asks the server to check the browse permission for the
                // shelf module. The success callback reads the huoId field when it runs, not when
                // the check starts.
                checkMobileRightSao(1, activity.getResources().getString(R.string.basis_huo_module_code), activity.getResources().getString(R.string.popedom_code_liulan), new QXResultSucess() {
                    @Override
                    public void sucess() {
                        GetStkShelfInfo(huoId, is_check);
                    }

                    // Left empty: on denial checkMobileRightSao has already shown the server
                    // message, and it never calls this method.
                    @Override
                    public void faliure() {

                    }
                });

            } else if (barcode.toLowerCase().contains("a=xb")) {  //获取http地址的c值、箱标
                barcode = barcode.replace("-", "");
                barcode = barcode.substring(barcode.indexOf("c=") + 2);
                if (barcode.indexOf("&") > 0) {
                    barcode = barcode.substring(0, barcode.indexOf("&"));
                }
                getPackageActionGetPackageDetail(barcode);
            } else if (barcode.contains("http://ac.vendor.example/q/?")) { //防伪码
                barcode = barcode.substring(barcode.indexOf("p=") + 2);
                if (barcode.contains("&")) {
                    barcode = barcode.substring(0, barcode.indexOf("&"));
                }
                getsecurityMethod(barcode);
            } else if (barcode.contains("a=SS")) { //销售单
                barcode = barcode.substring(barcode.indexOf("c=") + 2);
                if (barcode.indexOf("&") > 0) {
                    barcode = barcode.substring(0, barcode.indexOf("&"));
                }
                getXiaoInfo(barcode);
            } else {
                // Any other URL opens in the in-app web view, passed under the "http" extra.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("http", barcode);
                activity.startActivity(intent);
            }
        } else {
            // Codes with no known prefix go back to the caller to handle.
            this.isFirstSouResule.sucess(barcode);//交给调用方处理
        }
    }

    /**
     * Function:防伪码
     */
    public void getsecurityMethod(String data) {
        // The loading dialog on the BaseActivity is created once and reused. It is shown only
        // while the activity is not finishing, so a dismissed screen does not get a window.
        if (((BaseActivity) activity).loadDialog == null) {
            ((BaseActivity) activity).loadDialog = DialogUtil.createLoadingDialog(
                    activity, activity.getString(R.string.wait));
        }
        if (((BaseActivity) activity).loadDialog != null && !((BaseActivity) activity).isFinishing())
            ((BaseActivity) activity).loadDialog.show();
        // Unlike the other lookups, this request goes to a fixed service address instead of
        // Constant.getErpUrl.
        Paramats paramats = new Paramats("SecurityCodeAction.AppHomeScan", mUser.rentid);
        paramats.setParameter("security_code", data);
        new ApiCaller2(new GetsecurityMethod(activity, data)).entrace("https://dc.vendor.example/appservice.asmx/", paramats, activity, false);
    }

    /**
     * Callback for the anti-counterfeit lookup. It keeps the raw code so the later "not
     * recognised" dialog can show it.
     */
    private class GetsecurityMethod extends DefaultHttpCallback {
        String codeString = "";

        public GetsecurityMethod(Context context, String data) {
            super(context);
            codeString = data;
        }

        /**
         * A non-empty "data" table is handed on to getProdId, which finds the product by the first
         * row's "sn". An empty or missing table ends with a toast.
         */
        public void onResponseSuccess(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            List<Map<String, Object>> mList = returnValue.getDataTableFieldValue("data");
            if (mList != null && mList.size() != 0) {
                getProdId(mList, codeString);
            } else {
                ToastUtil.showToast("防伪码查询失败");
            }
            // The dialog is dismissed right after getProdId has only sent its request, so the
            // product lookup runs with no loading indicator.
            if (((BaseActivity) activity).loadDialog != null && !((BaseActivity) activity).isFinishing())
                ((BaseActivity) activity).loadDialog.dismiss();
        }

        public void onResponseFailed(String response) {
            ToastUtil.showToast("防伪码查询失败");
            if (((BaseActivity) activity).loadDialog != null && !((BaseActivity) activity).isFinishing())
                ((BaseActivity) activity).loadDialog.dismiss();
        }
    }


    /**
     * Looks up the product id for the first anti-counterfeit row's "sn". With a null or empty list
     * no bar_code parameter is set but the request is still sent; the only call here, from
     * GetsecurityMethod, passes a non-empty list.
     */
    public void getProdId(final List<Map<String, Object>> mList, final String codeString) {
        Paramats paramats = new Paramats("ProductAction.GetProductIdByBarCode", mUser.rentid);
        if (mList != null && mList.size() != 0)
            paramats.setParameter("bar_code", mList.get(0).get("sn"));
        new ApiCaller2(new GetProdId(activity, mList, codeString)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /**
     * Callback for the product-id lookup. A usable pid opens the part details screen; otherwise
     * the user is offered to create a part prefilled from the anti-counterfeit row.
     */
    private class GetProdId extends DefaultHttpCallback {
        String securityCode = "";
        List<Map<String, Object>> mList;

        public GetProdId(Context context, List<Map<String, Object>> data, String codeString) {
            super(context);
            this.securityCode = codeString;
            this.mList = data;
        }

        public void onResponseSuccess(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            String pid = returnValue.getReturnItemValue("pid").toString();
            // A pid that is empty or equal to "0" counts as not found.
            if (!StringUtil.isEmpty(pid) && !StringUtil.isSame("0", pid)) {
                Intent intent = new Intent(activity, PartsDetailsActivity.class);
                intent.putExtra("id", pid + "");
                activity.startActivity(intent);
            } else {
                ToastUtil.showToast(activity, "没有搜索到任何的配件信息哦!");
                // Prompt dialog built from dialog_u_first with a transparent theme and no title.
                final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);
                LayoutInflater inflater = LayoutInflater.from(activity);
                View lunchViews = inflater.inflate(R.layout.dialog_u_first, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(lunchViews);
                dialog.show();
                Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                // Width is set to 90% of the display width after show(), when the window
                // attributes are in use. For example, 1080 px gives 972.
                p.width = (int) (d.getWidth() * 0.9);
                dialog.getWindow().setAttributes(p);
                TextView tvName = (TextView) lunchViews.findViewById(R.id.tv_name);
                TextView tvAdd = (TextView) lunchViews.findViewById(R.id.tv_add);
                TextView tvCancle = (TextView) lunchViews.findViewById(R.id.tv_cancle);
                tvName.setText("内容" + securityCode + "未能有效识别,您是否要将此信息添加为配件?");
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(activity, AddShopProduceActivity.class);
                        // Prefills the new part from the first anti-counterfeit row: classname as
                        // prodName, price as price and sn as prodCode. With no rows the screen
                        // opens empty.
                        if (mList != null && mList.size() != 0) {
                            intent.putExtra("prodName", mList.get(0).get("classname").toString());
                            intent.putExtra("price", mList.get(0).get("price").toString());
                            intent.putExtra("prodCode", mList.get(0).get("sn").toString());
                        }
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }

        /**
         * A failed request shows the same toast and add-part prompt as a zero or empty pid, using
         * the same layout, sizing and prefill.
         */
        public void onResponseFailed(String response) {
            ToastUtil.showToast(activity, "没有搜索到任何的配件信息哦!");
            final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View lunchViews = inflater.inflate(R.layout.dialog_u_first, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(lunchViews);
            dialog.show();
            Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.9);
            dialog.getWindow().setAttributes(p);
            TextView tvName = (TextView) lunchViews.findViewById(R.id.tv_name);
            TextView tvAdd = (TextView) lunchViews.findViewById(R.id.tv_add);
            TextView tvCancle = (TextView) lunchViews.findViewById(R.id.tv_cancle);
            tvName.setText("内容" + securityCode + "未能有效识别,您是否要将此信息添加为配件?");
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AddShopProduceActivity.class);
                    if (mList != null && mList.size() != 0) {
                        intent.putExtra("prodName", mList.get(0).get("classname").toString());
                        intent.putExtra("price", mList.get(0).get("price").toString());
                        intent.putExtra("prodCode", mList.get(0).get("sn").toString());
                    }
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            });
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Passing 0 as ec2 skips the check and calls success at once; every call in this class passes
     * 1, which asks BaseActivity.checkUpdataMobileRight about the module and permission codes. On
     * denial the server Message, or the generic server error if the reply can't be parsed, is
     * toasted, and the callback's faliure is never called.
     */
    private void checkMobileRightSao(int ec2, String moduleCode, String popedomCode, final QXResultSucess qxResultSucess) {
        this.qxResultSucess = qxResultSucess;
        if (ec2 == 0) {
            qxResultSucess.sucess();
        } else {
            BaseActivity.checkUpdataMobileRight(activity, mUser, moduleCode, popedomCode, new BaseActivity.CheckTight() {
                @Override
                public void sucess(String response) {
                    qxResultSucess.sucess();
                }

                @Override
                public void failure(String response) {
                    ReturnValue values = GsonUtil.getPerson(response, ReturnValue.class);

                    if (values != null) {
                        ToastUtil.showToast(activity, values.Message);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.server_error));
                    }

                }
            });
        }
    }

    /**
     * Stock check lookup by document number, first page of 10. Only the first row of the reply is
     * used.
     */
    protected void getPurPurchasesPan(String barcode) {
        ((BaseActivity) activity).showLoadDialog();
        Paramats paramats = new Paramats("StockCheckAction.GetStkChecks", mUser.rentid);
        paramats.setParameter("docNo", barcode);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetStkChecksListener(activity, barcode)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    private class GetStkChecksListener extends DefaultHttpCallback {
        String barcode = "";

        public GetStkChecksListener(Context context, String barcode) {
            super(context);
            this.barcode = barcode;
        }

        /**
         * The loader is dismissed before the permission check, which makes its own request.
         */
        public void onResponseSuccess(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue values = GsonUtil.getPerson(response, ReturnValue.class);
            List<GetStkChecks> getStkChecks = values.getPersons("dtStkCheck", GetStkChecks.class);
            checkMobileRightSao(1, activity.getResources().getString(R.string.ware_pan_module_code), activity.getResources().getString(R.string.popedom_code_liulan), new QXResultSucess() {
                @Override
                public void sucess() {
                    if (getStkChecks != null && getStkChecks.size() > 0) {
                        HjInventoryInformationList mHjInventoryInformationList = new HjInventoryInformationList();
                        mHjInventoryInformationList.id = getStkChecks.get(0).id;
                        mHjInventoryInformationList.docno = getStkChecks.get(0).docNo;
                        Intent intent = new Intent(activity, NewPanInfoActivity.class);

                        // A stock check whose state name is the final-approved value opens
                        // NewPanInfoActivity in state 2. Any other state opens it in state 1 for
                        // further counting.
                        if (StringUtil.isSame(getStkChecks.get(0).checkstateName, "已终审")) { //盘点单已终审则进入已终审的盘点详情
                            intent.putExtra("state", 2);
                        } else { //未终审的盘点
                            intent.putExtra("state", 1);
                        }

                        // The screen gets only the id and docno of the first matching check,
                        // wrapped in an HjInventoryInformationList.
                        intent.putExtra("HjInventoryInformationList", mHjInventoryInformationList);
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.showToast("未扫到任何信息");
                    }
                }

                @Override
                public void faliure() {

                }
            });
        }

        public void onResponseFailed(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ToastUtil.showToast("未扫到任何信息");
        }
    }

    /**
     * Purchase order lookup. Note the parameter name "keyword" here, against "keywords" in the
     * transfer and shelf lookups.
     */
    protected void getPurPurchasesRu(String barcode) {
        ((BaseActivity) activity).showLoadDialog();
        Paramats paramats = new Paramats("PurPurchaseAction.GetPurPurchases", mUser.rentid);
        paramats.setParameter("keyword", barcode);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetPurPurchasesListener(activity, barcode)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    private class GetPurPurchasesListener extends DefaultHttpCallback {
        String barcode = "";

        public GetPurPurchasesListener(Context context, String barcode) {
            super(context);
            this.barcode = barcode;
        }

        public void onResponseSuccess(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue values = GsonUtil.getPerson(response, ReturnValue.class);
            List<GetPurPurchases> dtPurPurchase = values.getPersons("dtPurPurchase", GetPurPurchases.class);
            checkMobileRightSao(1, activity.getResources().getString(R.string.ware_cai_module_code), activity.getResources().getString(R.string.popedom_code_liulan), new QXResultSucess() {
                @Override
                public void sucess() {
                    if (dtPurPurchase != null && dtPurPurchase.size() != 0) {
                        // state is compared as a double. A purchase in state 1 opens
                        // ProduceReturnStorageActivity as pagetype 2; any other state opens
                        // WarehouseEditAdddActivity as type 1 with the vendor id passed through
                        // subZeroAndDot.
                        if (dtPurPurchase.get(0).state == 1.0) {
                            Intent intent = new Intent(activity, ProduceReturnStorageActivity.class);
                            intent.putExtra("mid", dtPurPurchase.get(0).id);
                            intent.putExtra("pagetype", 2);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, WarehouseEditAdddActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("vendorid", StringUtil.subZeroAndDot(dtPurPurchase.get(0).vendorid));
                            intent.putExtra("mid", dtPurPurchase.get(0).id);
                            activity.startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast("未扫到任何信息");
                    }
                }

                @Override
                public void faliure() {

                }
            });
        }

        public void onResponseFailed(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ToastUtil.showToast("未扫到任何信息");
        }
    }


    /**
     * Stock out/in list lookup by keyword, with an empty state parameter, first page of 10.
     */
    protected void getPurPurchasesCang(String barcode) {
        ((BaseActivity) activity).showLoadDialog();
        Paramats paramats = new Paramats("StockInAction.GetStockOutAndInList", mUser.rentid);
        paramats.setParameter("keywords", barcode);
        paramats.setParameter("state", "");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetPurPurchasesCang(activity, barcode)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /**
     * Callback for checkBillState. It turns the reply into the boolean passed to
     * getIsSaoRequestResult: true on success, false after toasting the server message on failure.
     * The screen therefore opens either way, with the flag telling it the outcome.
     */
    private class CheckBillStateListener extends DefaultHttpCallback {
        public CheckBillStateListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            getIsSaoRequestResult.sucess(true);
        }

        @Override
        public void onResponseFailed(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(activity, mReturnValue.Message);
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.server_error));
            }
            getIsSaoRequestResult.sucess(false);
        }
    }

    /**
     * Asks the server about a transfer bill for the current user, with outstate 0 and the user's
     * ids, token and name. flag is 2 for "in" and 1 for anything else. The callback field is set
     * before the request, so the listener can reach it when the reply arrives.
     */
    private void checkBillState(String mid, String isChuOrRu, ResultIsSao getIsSaoRequestResult) {
        ((BaseActivity) activity).showLoadDialog();
        this.getIsSaoRequestResult = getIsSaoRequestResult;
        Paramats paramats = new Paramats("StockOutInAction.CheckBillState", mUser.rentid);
        paramats.setParameter("outstate", 0);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", mid);
        paramats.setParameter("checkername", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        if (isChuOrRu.equals("in")) {
            paramats.setParameter("flag", 2);
        } else {
            paramats.setParameter("flag", 1);
        }
        new ApiCaller2(new CheckBillStateListener(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * Callback for the out/in list. It checks the warehouse browse permission, takes the first
     * bill, and opens GodownActivity or YCGodownActivity with request code 99 so the caller's
     * onActivityResult can refresh.
     */
    private class GetPurPurchasesCang extends DefaultHttpCallback {
        String barcode = "";

        public GetPurPurchasesCang(Context context, String barcode) {
            super(context);
            this.barcode = barcode;
        }

        public void onResponseSuccess(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue values = GsonUtil.getPerson(response, ReturnValue.class);
            List<GetStockOutAndInList> mList = values.getPersons("table", GetStockOutAndInList.class);
            checkMobileRightSao(1, activity.getResources().getString(R.string.ware_cangku_module_code), activity.getResources().getString(R.string.popedom_code_liulan), new QXResultSucess() {
                @Override
                public void sucess() {
                    if (mList != null && mList.size() != 0) {
                        final GetStockOutAndInList getStockOutAndInList = mList.get(0);
                        // An empty empid means no operator is recorded on the bill. The server's
                        // bill state check then supplies booIsSao: reftype 1 is handled as
                        // inbound, and any other reftype as outbound.
                        if ("".equals(getStockOutAndInList.empid)) {
                            if (getStockOutAndInList.reftype == 1) {
                                checkBillState(getStockOutAndInList.id, "in", new ResultIsSao() {
                                    @Override
                                    public void sucess(boolean booIsSao) {
                                        Intent intent = new Intent(activity, GodownActivity.class);
                                        intent.putExtra("isChuOrRu", "in");
                                        intent.putExtra("danHao", getStockOutAndInList.docno);
                                        intent.putExtra("mid", getStockOutAndInList.id);
                                        intent.putExtra("cangName", getStockOutAndInList.whname);
                                        intent.putExtra("wqty", getStockOutAndInList.details);
                                        intent.putExtra("pqty", getStockOutAndInList.qty);
                                        intent.putExtra("booIsSao", booIsSao);
                                        intent.putExtra("empname", getStockOutAndInList.empname);
                                        intent.putExtra("refbillcode", getStockOutAndInList.refbillcode);
                                        intent.putExtra("gongName", getStockOutAndInList.companyname);
                                        intent.putExtra("deliveryareaname", getStockOutAndInList.deliveryareaname);
                                        activity.startActivityForResult(intent, 99);
                                    }

                                    @Override
                                    public void failue() {

                                    }
                                });

                            } else {
                                checkBillState(getStockOutAndInList.id, "out", new ResultIsSao() {
                                    @Override
                                    public void sucess(boolean booIsSao) {
                                        Intent intent;
                                        // Only outbound bills switch screens: series_type "1"
                                        // opens YCGodownActivity, and any other value opens
                                        // GodownActivity. Inbound bills open GodownActivity in
                                        // both branches.
                                        if ("1".equals(mUser.series_type)) { //series_type为1时跳转到新界面
                                            intent = new Intent(activity, YCGodownActivity.class);
                                        } else {
                                            intent = new Intent(activity, GodownActivity.class);
                                        }
                                        intent.putExtra("isChuOrRu", "out");
                                        intent.putExtra("danHao", getStockOutAndInList.docno);
                                        intent.putExtra("mid", getStockOutAndInList.id);
                                        intent.putExtra("cangName", getStockOutAndInList.whname);
                                        intent.putExtra("wqty", getStockOutAndInList.details);
                                        intent.putExtra("pqty", getStockOutAndInList.qty);
                                        intent.putExtra("booIsSao", booIsSao);
                                        intent.putExtra("empname", getStockOutAndInList.empname);
                                        intent.putExtra("refbillcode", getStockOutAndInList.refbillcode);
                                        intent.putExtra("gongName", getStockOutAndInList.companyname);
                                        intent.putExtra("deliveryareaname", getStockOutAndInList.deliveryareaname);
                                        activity.startActivityForResult(intent, 99);
                                    }

                                    @Override
                                    public void failue() {

                                    }
                                });
                            }
                        } else {
                            // With an operator already recorded, no server call is made. booIsSao
                            // is true only when that operator is the current user, so another
                            // user's bill opens with the flag false.
                            boolean booIsSao = getStockOutAndInList.empid.equals(mUser.userid);

                            Intent intent;
                            if (getStockOutAndInList.reftype == 1) {
                                intent = new Intent(activity, GodownActivity.class);
                                intent.putExtra("isChuOrRu", "in");
                            } else {
                                if ("1".equals(mUser.series_type)) { //series_type为1时跳转到新界面
                                    intent = new Intent(activity, YCGodownActivity.class);
                                } else {
                                    intent = new Intent(activity, GodownActivity.class);
                                }
                                intent.putExtra("isChuOrRu", "out");
                            }

                            intent.putExtra("danHao", getStockOutAndInList.docno);
                            intent.putExtra("mid", getStockOutAndInList.id);
                            intent.putExtra("cangName", getStockOutAndInList.whname);
                            intent.putExtra("wqty", getStockOutAndInList.details);
                            intent.putExtra("pqty", getStockOutAndInList.qty);
                            intent.putExtra("booIsSao", booIsSao);
                            intent.putExtra("empname", getStockOutAndInList.empname);
                            intent.putExtra("refbillcode", getStockOutAndInList.refbillcode);
                            intent.putExtra("gongName", getStockOutAndInList.companyname);
                            intent.putExtra("deliveryareaname", getStockOutAndInList.deliveryareaname);
                            activity.startActivityForResult(intent, 99);
                        }
                    } else {
                        ToastUtil.showToast("未扫到任何信息");
                    }
                }

                @Override
                public void faliure() {

                }
            });
        }

        public void onResponseFailed(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ToastUtil.showToast("未扫到任何信息");
        }
    }

    /**
     * 根据销售单号查询销售单信息
     */
    public void getXiaoInfo(String codeString) {
        ((BaseActivity) activity).showLoadDialog();
        // Sale document lookup by docno, first page of 10. A failed request falls back to the
        // league sale lookup with the same code.
        Paramats paramats = new Paramats("SalSaleAction.ScanSalDocno", mUser.rentid);
        paramats.setParameter("docno", codeString);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetXiaoInfo(activity, codeString)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    private class GetXiaoInfo extends DefaultHttpCallback {
        String barcode = "";

        public GetXiaoInfo(Context context, String barcode) {
            super(context);
            this.barcode = barcode;
        }

        /**
         * Callback for the sale lookup. Rows in "data" lead to the sales-module permission check
         * and then MarkInfoActivity; an empty table only shows a toast, with no fallback.
         */
        public void onResponseSuccess(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue values = GsonUtil.getPerson(response, ReturnValue.class);
            final List<Map<String, Object>> dataTableFieldValue = values.getDataTableFieldValue("data");
            if (dataTableFieldValue != null && dataTableFieldValue.size() != 0) {
                checkMobileRightSao(1, activity.getResources().getString(R.string.markmodule_code), activity.getResources().getString(R.string.popedom_code_liulan), new QXResultSucess() {
                    @Override
                    public void sucess() {
                        Intent intent = new Intent(activity, MarkInfoActivity.class);
                        intent.putExtra("pag", "1");
                        // Every field from the first row is null-checked and becomes "" when
                        // missing, both in these extras and in the SaleBean built below.
                        intent.putExtra("docState", dataTableFieldValue.get(0).get("state") != null ? dataTableFieldValue.get(0).get("state").toString() : "");
                        intent.putExtra("danId", dataTableFieldValue.get(0).get("id") != null ? dataTableFieldValue.get(0).get("id").toString() : "");
                        intent.putExtra("danHao", dataTableFieldValue.get(0).get("docno") != null ? dataTableFieldValue.get(0).get("docno").toString() : "");
                        SaleBean saleBean = new SaleBean(dataTableFieldValue.get(0).get("id") != null ? dataTableFieldValue.get(0).get("id").toString() : "", dataTableFieldValue.get(0).get("docno") != null ? dataTableFieldValue.get(0).get("docno").toString() : "", dataTableFieldValue.get(0).get("tlamt") != null ? dataTableFieldValue.get(0).get("tlamt").toString() : "", dataTableFieldValue.get(0).get("cust_name") != null ? dataTableFieldValue.get(0).get("cust_name").toString() : "", dataTableFieldValue.get(0).get("customerid") != null ? dataTableFieldValue.get(0).get("customerid").toString() : "", dataTableFieldValue.get(0).get("tel") != null ? dataTableFieldValue.get(0).get("tel").toString() : "", dataTableFieldValue.get(0).get("linkman") != null ? dataTableFieldValue.get(0).get("linkman").toString() : "", dataTableFieldValue.get(0).get("cust_xpartsid") != null ? dataTableFieldValue.get(0).get("cust_xpartsid").toString() : "", dataTableFieldValue.get(0).get("hasexigence") != null ? dataTableFieldValue.get(0).get("hasexigence").toString() : "");
                        intent.putExtra("saleBean", saleBean);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void faliure() {

                    }
                });
            } else {

                ToastUtil.showToast("未扫到任何信息");
            }
        }

        /**
         * Only a failed request, not an empty result, triggers the league sale lookup.
         */
        public void onResponseFailed(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            getLianInfo(barcode);
        }
    }

    /**
     * League sale lookup by docno and the user's xpartscompanyid. It is sent to the same fixed
     * service address as the anti-counterfeit lookup rather than the ERP URL.
     */
    public void getLianInfo(String codeString) {
        ((BaseActivity) activity).showLoadDialog();
        Paramats paramats = new Paramats("LeagueAction.ScanSalDocno", mUser.rentid);
        paramats.setParameter("docno", codeString);
        paramats.setParameter("xid", mUser.xpartscompanyid);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetLianInfo(activity, codeString)).entrace("https://dc.vendor.example/appservice.asmx/", paramats, activity, false);
    }

    private class GetLianInfo extends DefaultHttpCallback {
        String barcode = "";

        public GetLianInfo(Context context, String barcode) {
            super(context);
            this.barcode = barcode;
        }

        public void onResponseSuccess(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue values = GsonUtil.getPerson(response, ReturnValue.class);
            final List<GetLeagueSales> mList = values.getPersons("data", GetLeagueSales.class);
            // Checked against the warehouse inbound module. The first league sale opens
            // ChainStorageOrderDeatilActivity with request code 101.
            checkMobileRightSao(1, activity.getResources().getString(R.string.ware_ruku_module_code), activity.getResources().getString(R.string.popedom_code_liulan), new QXResultSucess() {
                @Override
                public void sucess() {
                    if (mList != null && mList.size() != 0) {
                        GetLeagueSales getLeagueSales = mList.get(0);
                        Intent intent = new Intent(activity, ChainStorageOrderDeatilActivity.class);
                        intent.putExtra("getLeagueSales", getLeagueSales);
                        activity.startActivityForResult(intent, 101);
                    } else {
                        ToastUtil.showToast("未扫到任何信息");
                    }
                }

                @Override
                public void faliure() {

                }
            });
        }

        /**
         * On failure the server message, or the generic error, is toasted and then followed by the
         * "nothing found" toast.
         */
        public void onResponseFailed(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(activity, mReturnValue.Message);
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.server_error));
            }
            ToastUtil.showToast("未扫到任何信息");
        }
    }


    /**
     * 根据货位id查询货位信息
     */
    public void GetStkShelfInfo(String barcodeString, String isScan) {
        ((BaseActivity) activity).showLoadDialog();
        // whid carries the shelf id and keywords carries the huoHao field from the last shelf URL.
        // is_scan is the is_check value the caller gave getBarcodeInPage.
        Paramats paramats = new Paramats("StkShelfAction.GetStkShelfList", mUser.rentid);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10;
        paramats.Pager = pager;
        paramats.setParameter("whid", barcodeString);
        paramats.setParameter("keywords", huoHao);
        paramats.setParameter("is_scan", isScan);
        new ApiCaller2(new GetStkShelfListener(activity, barcodeString)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    private class GetStkShelfListener extends DefaultHttpCallback {
        String barcode = "";

        public GetStkShelfListener(Context context, String barcode) {
            super(context);
            this.barcode = barcode;
        }

        /**
         * The first HuojiaModel of "table" opens the shelf detail screen; an empty table only
         * shows a toast.
         */
        public void onResponseSuccess(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue values = GsonUtil.getPerson(response, ReturnValue.class);
            List<HuojiaModel> list = values.getPersons("table", HuojiaModel.class);
            if (list != null && list.size() != 0) {
                Intent intent = new Intent(activity, HuojiaXiangqingActivity.class);
                intent.putExtra("huojiaModel", list.get(0));
                activity.startActivity(intent);
            } else {
                ToastUtil.showToast("未扫到任何的信息");
            }
        }

        /**
         * Any failure opens AddHuojiaActivity prefilled with the parsed shelf code and id, so a
         * shelf the server does not return can be created from the scan.
         */
        public void onResponseFailed(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            Intent intent = new Intent(activity, AddHuojiaActivity.class);
            intent.putExtra("huoHao", huoHao);
            intent.putExtra("whid", huoId);
            activity.startActivity(intent);
        }
    }

    /**
     * Function:箱标调整及其对应的方法
     */
    public void getPackageActionGetPackageDetail(String barcode) {
        ((BaseActivity) activity).showLoadDialog();
        // Package label lookup by packageCode, with no paging.
        Paramats paramats = new Paramats("PackageAction.GetPackageDetail", mUser.rentid);
        paramats.setParameter("packageCode", barcode);
        new ApiCaller2(new getPackageActionGetPackageDetail(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /**
     * Callback for the package lookup. It reads the header rows from "dtMain" and item rows from
     * "dtDetail", both as XBInfoModle.
     */
    private class getPackageActionGetPackageDetail extends DefaultHttpCallback {
        public getPackageActionGetPackageDetail(Context context) {
            super(context);
        }

        public void onResponseSuccess(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue response1 = GsonUtil.getPerson(response, ReturnValue.class);
            List<XBInfoModle> dtMain = response1.getPersons("dtMain", XBInfoModle.class);
            List<XBInfoModle> dtDetail = response1.getPersons("dtDetail", XBInfoModle.class);
            // The dialog opens when either list has rows, so a label with items but no header
            // still shows its items.
            if ((dtMain != null && dtMain.size() != 0) || (dtDetail != null && dtDetail.size() != 0)) {
                setXBInfoDialog(dtMain, dtDetail);
            } else {
                ToastUtil.showToast("未扫到任何的信息");
            }
        }

        /**
         * On failure two toasts run in turn: the server message, or the generic error, and then
         * "nothing found".
         */
        public void onResponseFailed(String response) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(activity, mReturnValue.Message);
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.server_error));
            }
            ToastUtil.showToast("未扫到任何信息");
        }
    }

    /**
     * 设置箱标详情的dialog
     */
    public void setXBInfoDialog(List<XBInfoModle> dtMain, List<XBInfoModle> dtDetail) {
        // Builds the package label dialog from dialog_xb_iofo. It is shown only while the activity
        // is not finishing, then filled by listnerItem and widened to 90% of the screen.
        final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View lunchViews = inflater.inflate(R.layout.dialog_xb_iofo,
                null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(lunchViews);
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
        listnerItem(lunchViews, dialog, dtMain, dtDetail);
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        // Not cancelable, so back and outside taps do nothing; the img_x button wired in
        // listnerItem is the way to close it.
        dialog.setCancelable(false);
    }

    /**
     * 箱标详情的dialog
     *
     * @param lunchViews
     */
    public void listnerItem(View lunchViews, final Dialog dialog, final List<XBInfoModle> dtMain, List<XBInfoModle> dtDetail) {
        // Fills the package dialog: detail rows go into the list, and the first header row fills
        // the text fields.
        TextView tv_docno = (TextView) lunchViews.findViewById(R.id.tv_docno);
        TextView tv_cusName = (TextView) lunchViews.findViewById(R.id.tv_cusName);
        TextView tv_cusAdrees = (TextView) lunchViews.findViewById(R.id.tv_cusAdrees);
        TextView tv_logisName = (TextView) lunchViews.findViewById(R.id.tv_logisName);
        TextView tv_logisDocno = (TextView) lunchViews.findViewById(R.id.tv_logisDocno);
        TextView tv_edit = (TextView) lunchViews.findViewById(R.id.tv_edit);
        TextView tv_man = (TextView) lunchViews.findViewById(R.id.tv_man);
        TextView tv_allNums = (TextView) lunchViews.findViewById(R.id.tv_allNums);
        ImageView img_x = (ImageView) lunchViews.findViewById(R.id.img_x);
        // The edit action is hidden in this scan view.
        tv_edit.setVisibility(View.GONE);
        ListView lv = (ListView) lunchViews.findViewById(R.id.lv);
        // Detail rows are copied into a new list for XBInfoAdapter; null details give an empty
        // list.
        List<Object> mList = new ArrayList<Object>();
        mList.clear();
        if (dtDetail != null) {
            mList.addAll(dtDetail);
        }
        lv.setAdapter(new XBInfoAdapter(activity, mList));
        // With no header row the text views keep their layout defaults.
        if (dtMain != null && dtMain.size() != 0) {
            XBInfoModle model = dtMain.get(0);
            tv_docno.setText("[" + model.packagecode + "]");
            tv_cusName.setText(model.receiver);
            tv_cusAdrees.setText(model.customeraddr);
            tv_logisName.setText(model.logisticsname);
            tv_logisDocno.setText(model.freightcode);
            tv_man.setText("打包人：" + model.packusername + "，" + model.nailtime);
            // Shows item lines and total pieces, e.g. cnt 3 and qty 12 give "共：3项12件".
            tv_allNums.setText("共：" + model.cnt + "项" + model.qty + "件");
        }
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is guarded so a dialog that is no longer showing, or whose activity
                // is finishing, is left alone.
                if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }

            }
        });
    }
}
