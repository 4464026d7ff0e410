/*
 * Static helpers that each send one named action to a remote service through ApiCaller2 and pass
 * what comes back to a BaseActivity.BaseResult callback. Every request builds a Paramats from an
 * action name and the user's rentid, adds method-specific parameters, and posts to either
 * Constant.getErpUrl(context) or a fixed service URL. Several lookups keep their result in the
 * AppContext singleton under a string key, so later calls answer from that store without a
 * request. On failure the body is parsed as ReturnValue and its Message, or the generic
 * server_error text, is toasted; only some methods also call failue.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Place;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.model.IdNameModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own; the only state shared between calls is the AppContext key/value
 * store that the caching methods read and write.
 */
public class CommonBase {
    /**
     * Passes the raw response string straight to sucess without parsing it, so the caller must
     * decode it. A null baseResult is allowed: the request still runs and errors are still
     * toasted.
     */
    public static void mobileGetProductPriceName(final Context context, User user, final BaseActivity.BaseResult baseResult) {
        Paramats paramats = new Paramats("ProductAction.MobileGetProductPriceName", user.rentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                // The null check lets callers fire the request without a callback; success is then
                // silently ignored.
                if (baseResult!=null){
                    baseResult.sucess(result);
                }
            }

            @Override
            public void onResponseFailed(String result) {
                // On failure the message is shown first and failue is called second, so the caller
                // learns of the failure after the user has already seen the toast.
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (baseResult!=null){
                    baseResult.failue();
                }
            }

        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Asks for the value of the given company_id and returns the raw response string; unlike the
     * ERP calls it posts to the fixed service URL.
     */
    public static void getSld(final Context context, String companyId, User user, final BaseActivity.BaseResult baseResult) {
        Paramats paramats = new Paramats("CompanyAction.GetSld", user.rentid);
        paramats.setParameter("company_id", companyId);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                if (baseResult!=null){
                    baseResult.sucess(result);
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (baseResult!=null){
                    baseResult.failue();
                }
            }

        }).entrace("https://service.example/appservice.asmx/", paramats, context, false);
    }
    /**
     * Requests a URL for placing an order on a customer's behalf, sending the customer's ids
     * together with the logged-in user's xpartscompanyid as the vendor id; the raw response string
     * goes to sucess.
     */
    public static void requestdaike(final Context context, String customerXpartsId, String customerId, User user, final BaseActivity.BaseResult baseResult) {
        Paramats paramats = new Paramats("CompanyAction.GetReplaceOrderUrl", user.rentid);
        paramats.setParameter("customerid", customerId);
        paramats.setParameter("CompanyAction.GetReplaceOrderUrl", "android_assistant_one_key_registration");
        // A fixed entrance value is sent with every call of this method.
        paramats.setParameter("registerentrance", "android_assistant_one_key_registration");
        paramats.setParameter("customerxpartsid", customerXpartsId);
        paramats.setParameter("vendorxpartsid", user.xpartscompanyid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String result) {
                if (baseResult!=null){
                    baseResult.sucess(result);
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (baseResult!=null){
                    baseResult.failue();
                }
            }

        }).entrace("https://service.example/appservice.asmx/", paramats, context, false);
    }
    /**
     * Returns the logged-in company's ChainInfo, fetching it at most once while the AppContext
     * store keeps it. First call: nothing cached, so a request is sent and row 0 is stored under
     * "chainInfo". Second call: the cached object is cast to ChainInfo and returned at once, so
     * that key must only ever hold a ChainInfo.
     */
    public static void getCompanyInfoById(final Activity activity, User user, final BaseActivity.BaseResult baseResult) {
        Object o = AppContext.getInstance().get("chainInfo");
        // The cache check comes before the user check, so once the info is cached it is returned
        // even when user is null.
        if (o != null && !StringUtil.isEmpty(o.toString())) {
            if (baseResult != null) {
                baseResult.sucess((ChainInfo) o);
            }
            return;
        }
        // Without a user there is no rentid or company id to send, so the method only toasts the
        // not-logged-in text and never calls baseResult.
        if (user==null){
            ToastUtil.showToast(activity, activity.getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("CompanyAction.GetCompanyInfoById", user.rentid);
        paramats.setParameter("CompanyId", user.xpartscompanyid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // Rows are read from the response table named "table". An empty or missing table
                // stores nothing and calls no callback, so the caller hears nothing in that case.
                List<ChainInfo> persons = returnValue.getPersons("table", ChainInfo.class);
                if (persons != null && persons.size() > 0) {
                    // Only the first row is used; any further rows are ignored.
                    ChainInfo connectionCompany = persons.get(0);
                    AppContext.getInstance().put("chainInfo", connectionCompany);
                    // Unlike the cached branch, this callback is made without a null check on
                    // baseResult.
                    baseResult.sucess(connectionCompany);
                }
            }

            // Failure here only toasts; baseResult is not told, so a caller waiting on this result
            // gets no callback.
            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(activity, returnValue.Message);
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.server_error));
                }
            }

        }).entrace("https://service.example/appservice.asmx/", paramats, activity, false);
    }
    /**
     * Deletes a shelf by id and name. On success it records the "storage_del" event and toasts the
     * server's message; when isResult is true, context must be an Activity, because it is cast to
     * one to set the result and close.
     */
    public static void deteleInfo(final User user, final Context context, String shelfName, String id, final boolean isResult) {
        Paramats paramats = new Paramats("StkShelfAction.DeleteStkShelf", user.rentid);
        paramats.setParameter("shelfname", shelfName);
        paramats.setParameter("id", id);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                // The same event name is sent to both analytics services (Umeng and Baidu), each
                // with the parameter map from UmengparameterUtils.
                MobclickAgent.onEvent(context, "storage_del", UmengparameterUtils.setParameter());
                StatService.onEvent(context, "storage_del", "storage_del", 1, UmengparameterUtils.setParameter());
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                ToastUtil.showToast(context, returnValue.Message);
                // With isResult set, the calling screen returns RESULT_CANCELED with an empty
                // intent and closes.
                if (isResult) {
                    Intent intent = new Intent();
                    ((Activity) context).setResult(Activity.RESULT_CANCELED, intent);
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onResponseFailed(String result) {
                // Here and in the other failure handlers, a body that does not parse as
                // ReturnValue leaves returnValue null, which falls back to the generic server error text.
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
    /**
     * Caches each customer base-info list under type + "_" + flag; for example type "dt" and flag
     * 1 use the key "dt_1", so each combination is fetched once and then served from AppContext.
     */
    public static void getAddCustomerList(final int flag, User user, final Context context, final String type, final BaseActivity.BaseResult baseResult) {
        Object o = AppContext.getInstance().get(type + "_" + flag);
        // A stored value that StringUtil.isEmpty treats as empty is not served from the store, so
        // the request runs again.
        if (o != null && !StringUtil.isEmpty(o)) {
            baseResult.sucess((List<IdNameModel>) o);
            return;
        }
        Paramats paramats = new Paramats("CustomerAction.GetCustomerBaseInfo", user.rentid);
        // flag is sent to the server and also forms part of the cache key, so the two always stay
        // in step.
        paramats.setParameter("flag", flag);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // type serves twice: as the name of the table read from the response and as the
                // prefix of the cache key.
                List<IdNameModel> persons = returnValue.getPersons(type, IdNameModel.class);
                // Whatever getPersons returns is stored before the callback, including an empty
                // list.
                AppContext.getInstance().put(type + "_" + flag, persons);
                baseResult.sucess(persons);
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
    /**
     * Fetches the route list from table "dt" with no caching, so every call makes a new request.
     */
    public static void getAddCustomerCircuit(User user, final Context context, final BaseActivity.BaseResult baseResult) {
        Paramats paramats = new Paramats("CommonAction.GetDrpRouteList", user.rentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                List<IdNameModel> dt = returnValue.getPersons("dt", IdNameModel.class);
                baseResult.sucess(dt);
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
    /**
     * Reads table "table" as a field map via getDataTableFieldValue2 and keeps it under the fixed
     * key "getStoreKindList"; the key contains no user field, so the first stored map is what
     * every later call returns.
     */
    public static void getStoreKindList(User user, final Context context, final BaseActivity.BaseResult baseResult) {
        Object o = AppContext.getInstance().get("getStoreKindList");
        if (o != null && !StringUtil.isEmpty(o)) {
            // The cast assumes the stored value is the map put there by the success handler below.
            baseResult.sucess((Map<String, Object>) o);
            return;
        }
        Paramats paramats = new Paramats("BasStoreAction.GetStoreKindList", user.rentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                Map<String, Object> dataTableFieldValue2 = returnValue.getDataTableFieldValue2("table");
                AppContext.getInstance().put("getStoreKindList", dataTableFieldValue2);
                baseResult.sucess(dataTableFieldValue2);
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
    /**
     * Same caching pattern as getStoreKindList, but it sends the shelf-product action and uses the
     * key "getHuojiaKindList"; the result is a field map from table "table".
     */
    public static void getHuojiaKindList(User user, final Context context, final BaseActivity.BaseResult baseResult) {
        Object o = AppContext.getInstance().get("getHuojiaKindList");
        if (o != null && !StringUtil.isEmpty(o)) {
            baseResult.sucess((Map<String, Object>) o);
            return;
        }

        Paramats paramats = new Paramats("StkShelfAction.GetStkShelfProduct", user.rentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                Map<String, Object> dataTableFieldValue2 = returnValue.getDataTableFieldValue2("table");
                AppContext.getInstance().put("getHuojiaKindList", dataTableFieldValue2);
                baseResult.sucess(dataTableFieldValue2);
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
    /**
     * Fetches the role list as a field map and caches it under "getJueseList". Besides the rentid
     * given to the Paramats constructor, the user's rentid, chainid, userid and token are also
     * sent as explicit parameters.
     */
    public static void getJueseList(User user, final Context context, final BaseActivity.BaseResult baseResult) {
        Object o = AppContext.getInstance().get("getJueseList");
        if (o != null && !StringUtil.isEmpty(o)) {
            baseResult.sucess((Map<String, Object>) o);
            return;
        }

        Paramats paramats = new Paramats("UserRoleAction.GetRoleList", user.rentid);
        paramats.setParameter("rentid", user.rentid);
        paramats.setParameter("chainid", user.chainid);
        paramats.setParameter("userid", user.userid);
        paramats.setParameter("usertoken", user.userToken);
        // tarchainid is always sent empty by this method.
        paramats.setParameter("tarchainid", "");
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                Map<String, Object> dataTableFieldValue2 = returnValue.getDataTableFieldValue2("table");
                AppContext.getInstance().put("getJueseList", dataTableFieldValue2);
                baseResult.sucess(dataTableFieldValue2);
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
    /**
     * Fetches one level of areas under parentid, with flag sent unchanged, as IdNameModel rows
     * from "table". Nothing is cached, so walking down province, city and district makes one
     * request per level.
     */
    public static void getXDSSQList(User user, final Context context, final BaseActivity.BaseResult baseResult, int parentid, int flag) {
        Paramats paramats = new Paramats("CommonAction.GetBaseAreaList", user.rentid);
        paramats.setParameter("parentid", parentid);
        paramats.setParameter("flag", flag);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                List<IdNameModel> dt = returnValue.getPersons("table", IdNameModel.class);
                baseResult.sucess(dt);
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
    /**
     * Fetches Place rows for the given parent id, sent under the key "ProvideId", from the fixed
     * service URL; nothing is cached.
     */
    public static void getSSQList(User user, final Context context, final BaseActivity.BaseResult baseResult, int parentid) {
        Paramats paramats = new Paramats("CompanyAction.GetProvinceCitiesForList", user.rentid);
        paramats.setParameter("ProvideId", parentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                List<Place> dt = returnValue.getPersons("table", Place.class);
                baseResult.sucess(dt);
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

        }).entrace("https://service.example/appservice.asmx/", paramats, context, false);
    }
    /**
     * Searches stores using four string filters that are sent as given and returns CangkuModel
     * rows from "table"; nothing is cached, so every search hits the server.
     */
    public static void getStoreList(User user, final Context context, final BaseActivity.BaseResult baseResult, String kind, String storeName, String flag, String remark) {
        Paramats paramats = new Paramats("BasStoreAction.GetStoreList", user.rentid);
        paramats.setParameter("kind", kind);
        paramats.setParameter("storename", storeName);
        paramats.setParameter("flag", flag);
        paramats.setParameter("remark", remark);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                List<CangkuModel> dt = returnValue.getPersons("table", CangkuModel.class);
                baseResult.sucess(dt);
            }

            @Override
            public void onResponseFailed(String result) {
                // This failure handler calls failue first, with no null check on baseResult, and
                // only then toasts the message.
                baseResult.failue();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue!=null){
                    ToastUtil.showToast(context, returnValue.Message);
                }else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }

            }

        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

}
