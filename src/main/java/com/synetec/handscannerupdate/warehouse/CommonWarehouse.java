/*
 * Wraps the ERP server calls behind the warehouse, purchase, return and stock-check screens. Each
 * method builds a Paramats naming a server action and the user's rentid, adds request fields, and
 * sends it with ApiCaller2 to Constant.getErpUrl. The reply comes back through an OnHttpListener
 * or a DefaultHttpCallback subclass. Most methods are static and pick the action from an int code
 * such as pag_in or showDocument, and the same number names different documents in different
 * methods. Results reach the caller through BaseActivity.BaseResult or ResultCallback as raw JSON,
 * a parsed ReturnValue, or rows read from a named table. The two instance request methods share
 * the mBaseResult field, and the instance getAvailableStrores also caches store lists in
 * AppContext.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.GetFreightTypes;
import com.synetec.handscannerupdate.warehouse.model.GetPriorityLevel;
import com.synetec.handscannerupdate.warehouse.model.GetStkChecks;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * Holds a Context and a callback slot for its instance methods. The static methods ignore both and
 * take their context and callback as arguments.
 */
public class CommonWarehouse {
    /**
     * Set once by the constructor. The instance methods use it for the ERP URL, for sending and
     * for toasts, except getHistoryMoney, whose own context parameter hides this field.
     */
    Context context;

    public CommonWarehouse(Context mContext) {
        this.context=mContext;
    }
    /**
     * Holds the callback from the last getAvailableStrores or getHistoryMoney call on this
     * instance. Listeners read it when the reply arrives, not when the request is sent. So if a
     * second call on the same instance comes before the first reply, that first reply goes to the
     * second callback.
     */
    BaseActivity.BaseResult mBaseResult;

    /*在线订单：销售出库单添加商品之后拣货转采购反馈
     *@param user  用户
     *@param data 封装的参数
     *@supplier_rentid 新生成的采购，供应商机构id
     *@supplier_chainid  供应商连锁id
     *@supplier_xid   供应商id
     *@store_id   仓库id
     *@sale_id     销售出id
     *@ignore_reaickup 是否忽略重复拣货，0——不忽略；1——忽略
     *回调方法*/
    public void pickUpToPurchase(User user, Map<String, Object> data, int ignore_reaickup, ResultCallback callback) {
        // The keys read from data must match these names exactly. Each value is fetched through
        // StringUtil.getMapValue and sent under the same key.
        Paramats params = new Paramats("LeagueAction.PickUpToPurchase", user.rentid);
        params.setParameter("supplier_rentid", StringUtil.getMapValue(data,"supplier_rentid"));
        params.setParameter("supplier_chainid", StringUtil.getMapValue(data,"supplier_chainid"));
        params.setParameter("supplier_xid", StringUtil.getMapValue(data,"supplier_xid"));
        params.setParameter("store_id", StringUtil.getMapValue(data,"store_id"));
        params.setParameter("sale_id", StringUtil.getMapValue(data,"sale_id"));
        // The server field is spelled ignore_repickup while the Java argument is ignore_reaickup.
        // The int is sent as given, so 0 keeps the repeat-pickup check and 1 skips it.
        params.setParameter("ignore_repickup", ignore_reaickup);
        // Nothing is parsed or shown to the user here. Success forwards the raw JSON and failure
        // forwards the message text, so the caller does its own toasts and parsing.
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                // The callback is optional. With a null callback the request is still sent and its
                // reply is dropped.
                if (callback != null)
                    callback.sucess(jsonStr);
            }

            @Override
            public void onResponseFailed(String msg) {
                if (callback != null)
                    callback.faliure(msg);
            }


            @Override
            public void onRequestPrepared() {

            }

        });
        // The reply is delivered only through the listener above, so this method itself returns
        // nothing.
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }
    //审核退货单
   public static void auditStkCheck(final int pag_in, final String docno, final Context context, String mid, User user, final BaseActivity.BaseResult baseResult){
       // pag_in 3 audits a stock check and 4 audits a sales return. These are the only two codes
       // that set params.
       Paramats params=null;
       if (pag_in==3){
           //盘点
           params = new Paramats("StockCheckAction.AuditStkCheck", user.rentid);
       }else if (pag_in==4){
           //销售退货
           params = new Paramats("SalesReturnAction.AuditSalReturnDoc", user.rentid);
           // Only the sales-return audit sends docno. Both kinds send the record id, which arrives
           // as mid and goes out under the key "id".
           params.setParameter("docno", docno);
       }
       params.setParameter("id",mid);
       ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
           @Override
           public void onResponseSuccess(String jsonStr) {

               // The success body is parsed with GsonUtil only to show the server's Message. If
               // parsing yields null, the generic server_error string is shown instead.
               ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
               if (value != null) {
                   ToastUtil.showToast(context, value.Message);
               } else {
                   ToastUtil.showToast(context, context.getString(R.string.server_error));
               }
               // The caller gets the raw JSON after the toast, whether or not parsing worked, so
               // it can read any extra fields itself.
               if (baseResult!=null){
                   baseResult.sucess(jsonStr);
               }
           }

           @Override
           public void onResponseFailed(String msg) {
               // Failure text is parsed the same way because the server can send a ReturnValue
               // body on failure as well. Anything that does not parse falls back to the generic
               // message.
               ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
               if (value != null) {
                   ToastUtil.showToast(context, value.Message);
               } else {
                   ToastUtil.showToast(context, context.getString(R.string.server_error));
               }
               // failue() carries no data. The toast above is the only place the reason is shown.
               if (baseResult!=null){
                   baseResult.failue();
               }
           }

           @Override
           public void onRequestPrepared() {

           }
       });
       caller.entrace(Constant.getErpUrl(context), params, context, false);
   }
    //修改盘点明细商品批号
    public static void editStkCheckDetailStk(final int pag_in, final Context context, final String batchStr, String mid, User user, String stkid, final BaseActivity.BaseResult baseResult){
        // Only pag_in 3, stock check, gives this method an action.
        Paramats params=null;

        if (pag_in==3){
            //盘点
            params = new Paramats("StockCheckAction.EditStkCheckDetailStk", user.rentid);
        }
        // The batch string is sent under "id" and the record id under "mid". The server reads the
        // field names, not the argument names, so swapping them changes which row is edited.
        params.setParameter("stkid",stkid);
        params.setParameter("id",batchStr);
        params.setParameter("mid",mid);
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                // Success shows the server message and then reports an empty string, so the caller
                // gets no updated data and has to reload the detail to see the change.
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                ToastUtil.showToast(context, value.Message);
                baseResult.sucess("");
            }

            @Override
            public void onResponseFailed(String msg) {
                // On failure the parsed message is shown, or the generic server_error string when
                // the text does not parse.
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                baseResult.failue();
            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }
    //修改盘点明细盘点数单价
    public static void editPurchaseDetial(final int pag_in, final Context context, User user, final Map<String, Object> data, final BaseActivity.BaseResult baseResult){
        // pag_in picks the document: 3 stock check, 2 purchase, 4 sales return, 5 purchase return.
        // Each branch sends its own set of fields.
        Paramats params=null;

        if (pag_in==3){
            //盘点
            params = new Paramats("StockCheckAction.EditStkCheckDetail", user.rentid);
            // For stock checks the map's price and qty go out as realPrice and realQty. Both pass
            // through StringUtil.subZeroAndDot first.
            params.setParameter("realPrice", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "price")));
            params.setParameter("realQty", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "qty")));
        }else if (pag_in==2){
            //采购
            params = new Paramats("EditPurchaseDetial", user.rentid);
            params.setParameter("qty", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "qty")));
            params.setParameter("price", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "price")));
            params.setParameter("whid", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "whid")));
            params.setParameter("stkid", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "stkid")));
            // remark is the only text field here and is sent without subZeroAndDot. The numeric
            // and id fields all pass through it.
            params.setParameter("remark", StringUtil.getMapValue(data, "remark"));

        }else if (pag_in==4){
            //销售退货
            params = new Paramats("EditSalesReturnDetial", user.rentid);
            params.setParameter("qty", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "qty")));
            params.setParameter("price", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "price")));
            params.setParameter("whid", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "whid")));
            params.setParameter("remark", StringUtil.getMapValue(data, "remark"));
            // Sales-return lines also carry a reason and a vocherprice, both taken from the same
            // map.
            params.setParameter("reason", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "reason")));
            params.setParameter("vocherprice", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "vocherprice")));

        }else if (pag_in==5){
            //采购退货
            params = new Paramats("PurReturnAction.EditPurReturnDetail", user.rentid);
            // Purchase-return lines send only qty, price and reason, with no warehouse, stock id
            // or remark.
            params.setParameter("qty", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "qty")));
            params.setParameter("price", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "price")));
            params.setParameter("reason", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "reason")));

        }
        // id and mid are added after the branches, so every document kind sends both the line id
        // and the master id.
        params.setParameter("id", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "id")));
        params.setParameter("mid", StringUtil.subZeroAndDot(StringUtil.getMapValue(data, "mid")));
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                // Success reports an empty string, as in editStkCheckDetailStk. The server message
                // is the only feedback.
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                ToastUtil.showToast(context, value.Message);
                baseResult.sucess("");
            }

            @Override
            public void onResponseFailed(String msg) {
                // Failure shows the parsed message, or the generic server_error string when the
                // text does not parse.
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                baseResult.failue();
            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }
    //盘点明细
    public static void getStkCheck(final int pag_in, final Context context, final String mid, User user, final BaseActivity.BaseResult baseResult){
        Paramats params=null;

        // pag_in 3 loads a stock-check header and 4 loads a sales-return header. Both are looked
        // up by mid.
        if (pag_in==3){
            //盘点
            params = new Paramats("StockCheckAction.GetStkCheck", user.rentid);
        }else if (pag_in==4){
            //销售退货详情
            params = new Paramats("SalesReturnAction.GetSaleReturn", user.rentid);
        }
        params.setParameter("mid",mid);
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {

                // The reply is parsed once, and the branch taken depends on pag_in.
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                if (value!=null &&pag_in==3){
                    // For stock checks only the first row of dtStkCheck is passed on, as a
                    // GetStkChecks object.
                    List<GetStkChecks> lst1 = value.getPersons("dtStkCheck", GetStkChecks.class);
                    // If the table is missing or empty, or the reply did not parse, no callback
                    // fires. A screen waiting on it gets neither sucess nor failue.
                    if (lst1!=null&& lst1.size()>0){
                        GetStkChecks get=lst1.get(0);
                        baseResult.sucess(get);
                    }
                }else  if (value!=null &&pag_in==4){
                    // For sales returns only the first row of dtSaleReturn is passed on, as a
                    // DtSaleReturn object.
                    List<DtSaleReturn> lst1 = value.getPersons("dtSaleReturn", DtSaleReturn.class);
                    if (lst1!=null&& lst1.size()>0){
                        DtSaleReturn get=lst1.get(0);
                        baseResult.sucess(get);
                    }
                }
            }

            @Override
            public void onResponseFailed(String msg) {
                // Unlike the other failure handlers, there is no generic toast when the text does
                // not parse. failue() is still always called.
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(context, value.Message);
                }
                baseResult.failue();
            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    /**
     * Returns the store list for pag_in 1, 2 or 3, each kind cached under its own AppContext key.
     * A cached non-empty JSON string is parsed and returned at once, with no request. Otherwise
     * the server is asked and the result is cached for next time. The callback is kept in this
     * instance's mBaseResult, so each caller's new CommonWarehouse gets its own reply.
     */
    public void getAvailableStrores(final int pag_in, final User paramat, final BaseActivity.BaseResult baseResult) {
        // Stored before the cache check because both the cached path and the network path report
        // through this field.
        mBaseResult = baseResult;
        // On a cache hit the callback runs before this method returns, and on a miss it runs later
        // from the listener, so callers must handle both timings. A pag_in outside 1 to 3 skips
        // the cache lookup.
        if (pag_in == 1) {
            Object getPur = AppContext.getInstance().get("wareDtProducts");
            // A null entry, or one StringUtil.isEmpty treats as empty, falls through to the
            // request. Otherwise the stored text is parsed with fastjson, for example
            // "[{...},{...}]" into a two-item List of DtProducts.
            if (getPur != null && !StringUtil.isEmpty(getPur)){
                List<DtProducts> products = JSON.parseArray(getPur.toString(), DtProducts.class);
                mBaseResult.sucess(products);
                return;
            }
        } else if (pag_in == 2) {
            Object getPur = AppContext.getInstance().get("saleReturnStrores");
            if (getPur != null && !StringUtil.isEmpty(getPur)){
                List<DtProducts> products = JSON.parseArray(getPur.toString(), DtProducts.class);
                mBaseResult.sucess(products);
                return;
            }

        }else if (pag_in == 3) {
            Object getPur = AppContext.getInstance().get("PurReturnStrores");
            if (getPur != null && !StringUtil.isEmpty(getPur)){
                List<DtProducts> products = JSON.parseArray(getPur.toString(), DtProducts.class);
                mBaseResult.sucess(products);
                return;
            }

        }

        // Picks the server action with the same pag_in codes as the cache keys: 1 purchase, 2
        // sales return, 3 purchase return.
        Paramats params = null;
        if (pag_in == 1) {
            params = new Paramats("PurPurchaseAction.GetAvailableStrores", paramat.rentid);
        } else if (pag_in == 2) {
            params = new Paramats("SalesReturnAction.GetAvailableStrores", paramat.rentid);
        }else if (pag_in == 3) {
            params = new Paramats("PurReturnAction.GetAvailableStrores", paramat.rentid);
        }
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                // The reply is parsed with Gson, while the cache is written with fastjson and read
                // back with fastjson.
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                if (pag_in==1){
                    // Every kind reads the dtStore table. The list is written to its cache key
                    // before the callback runs, so a callback that calls again gets the cached
                    // copy.
                    List<DtProducts> dtProducts = value.getPersons("dtStore", DtProducts.class);
                    // This method writes the cache only after a successful fetch and never clears
                    // it. Later calls for this kind return the stored list without asking the
                    // server.
                    AppContext.getInstance().put("wareDtProducts",JSON.toJSONString(dtProducts));
                    mBaseResult.sucess(dtProducts);
                }else if (pag_in==2){
                    List<DtProducts> dtStrores = value.getPersons("dtStore", DtProducts.class);
                    AppContext.getInstance().put("saleReturnStrores",JSON.toJSONString(dtStrores));
                    mBaseResult.sucess(dtStrores);
                }else if (pag_in==3){
                    List<DtProducts> dtStrores = value.getPersons("dtStore", DtProducts.class);
                    AppContext.getInstance().put("PurReturnStrores",JSON.toJSONString(dtStrores));
                    mBaseResult.sucess(dtStrores);
                }

            }

            @Override
            public void onResponseFailed(String msg) {
                // Failure shows the parsed message or the generic server_error string, then
                // reports failue if a callback was given.
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (mBaseResult != null) {
                    mBaseResult.failue();
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }
    /**
     * Loads price info for one product, warehouse and customer. The listener reads this instance's
     * mBaseResult when the reply comes, so each caller's new CommonWarehouse gets its own reply.
     */
    public void getHistoryMoney(Context context, User user ,BaseActivity.BaseResult baseResult2,String pid,String whid,String custid){
        // The listener reads this field, not the argument, when the reply arrives.
        mBaseResult = baseResult2;
        Paramats params = new Paramats("SalesOrderAction.GetProductPriceInfoByProdId", user.rentid);
        // Besides the rentid passed to Paramats, this action also takes rentid, chainid, userid
        // and usertoken as ordinary parameters.
        params.setParameter("rentid", user.rentid);
        params.setParameter("chainid", user.chainid);
        params.setParameter("userid", user.userid);
        params.setParameter("usertoken", user.userToken);
        // The price lookup is keyed by product, warehouse and customer ids, which are sent as the
        // strings the caller passes.
        params.setParameter("prodId", pid);
        params.setParameter("whid", whid);
        params.setParameter("customerId", custid);

        // A named inner listener is used here instead of an anonymous one. The context used is the
        // method argument.
        ApiCaller2 caller = new ApiCaller2(new GetProductPriceInfoByProdIdListener(context));
        caller.entrace(Constant.getErpUrl(context), params, context, false);

    }

    /**
     * It is a non-static inner class so it can reach the outer instance's mBaseResult when the
     * reply comes.
     */
    class GetProductPriceInfoByProdIdListener extends DefaultHttpCallback {

        public GetProductPriceInfoByProdIdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String jsonStr) {
            // Success forwards the raw JSON, and the caller parses the price data itself.
            if (mBaseResult != null){
                mBaseResult.sucess(jsonStr);
            }
        }

        /**
         * The failure override is empty, so the caller's callback receives nothing when the
         * request fails.
         */
        @Override
        public void onResponseFailed(String msg) {

        }
    }

    //查询运费方式
    public static void getFreightTypes(int pag_in, Context context, User user, final BaseActivity.BaseResult baseResult) {
        // pag_in 1 asks for purchase-in freight types and 3 for purchase-return freight types.
        Paramats params = null;
        if (pag_in == 1) {
            //采购入库单
            params = new Paramats("PurPurchaseAction.GetFreightTypes", user.rentid);
        }else if (pag_in ==3){
            //采购退货单
            params = new Paramats("PurReturnAction.GetFreightTypes", user.rentid);
        }
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                // Rows come from the reply's "table" and are mapped to GetFreightTypes.
                List<GetFreightTypes> getFreightTypes = value.getPersons("table", GetFreightTypes.class);
                if (baseResult != null){
                    baseResult.sucess(getFreightTypes);
                }
            }

            // The failure handler is empty, so the callback only ever receives a successful
            // result.
            @Override
            public void onResponseFailed(String msg) {

            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    //查询采购单状态
    public static void getPurchaseStateList(Context context, User user, final BaseActivity.BaseResult baseResult) {
        // A final local copy of the argument that the anonymous listener captures. This static
        // method cannot touch the instance field of the same name.
        final BaseActivity.BaseResult mBaseResult = baseResult;
        Paramats params = null;
        // The action name has no "Action." prefix and takes no parameters beyond the rentid.
        params = new Paramats("GetPurchaseStateList", user.rentid);
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                // The purchase states are read from "table" into DtProducts objects, the same row
                // type used for store lists.
                List<DtProducts> dtProducts = value.getPersons("table", DtProducts.class);

                if (mBaseResult != null){
                    mBaseResult.sucess(dtProducts);
                }
            }

            @Override
            public void onResponseFailed(String msg) {

            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    //查询当前用户
    public static void getUsers(Context context, User user, int pageindex, int pagesize, String keyword, final BaseActivity.BaseResult baseResult) {
        // Like getPurchaseStateList, this keeps a final local copy of the callback for the
        // listener, and failures are ignored.
        final BaseActivity.BaseResult mBaseResult = baseResult;
        Paramats params = null;
        params = new Paramats("UserAction.GetUsers", user.rentid);
        params.setParameter("keyword", keyword);
        // Paging travels in params.Pager rather than as ordinary parameters. For example,
        // pageindex 1 with pagesize 20 puts those two numbers on the Pager.
        Pager pager=new Pager();
        pager.PageIndex=pageindex;
        pager.PageSize=pagesize;
        params.Pager=pager;
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                // The whole ReturnValue is passed on, so the caller reads the user rows and any
                // other fields it needs.
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);

                if (mBaseResult != null){
                    mBaseResult.sucess(value);
                }
            }

            @Override
            public void onResponseFailed(String msg) {

            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    //查询仓库
    public static void getAvailableStrores(final int pag_in, Context context, User user, final BaseActivity.BaseResult baseResult) {
        // This static overload uses its own pag_in codes, different from the instance version, and
        // does no caching: 1 stock check, 3 purchase stores, any other value stock move.
        Paramats params = null;
        if (pag_in == 1) {
            //盘点单
            params = new Paramats("StockCheckAction.GetAvailableStrores", user.rentid);
        }else if (pag_in == 3){
            //补货列表
            params = new Paramats("LeagueAction.GetPurchaseStores", user.rentid);
        } else {
            params = new Paramats("StkMoveAction.GetAvailableStrores", user.rentid);
            // Only the stock-move action gets a keyword, always an empty string.
            params.setParameter("keyword", "");
        }
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                // For pag_in 3 the raw JSON is returned before any table parsing because that
                // reply is read by the caller. With no callback, pag_in 3 falls through to the
                // dtStore path below.
                if (pag_in == 3 && baseResult != null){
                    baseResult.sucess(jsonStr);
                    return;
                }
                // The other codes read the dtStore table into DtProducts objects.
                List<DtProducts> getAvailableStroress = value.getPersons("dtStore", DtProducts.class);
                if (baseResult != null){
                    baseResult.sucess(getAvailableStroress);
                }
            }

            // Failure reports failue() with no toast and no message.
            @Override
            public void onResponseFailed(String msg) {
                baseResult.failue();
            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    static public void getPriorityLevel(Context context, User user, final BaseActivity.BaseResult baseResult) {
        final BaseActivity.BaseResult mBaseResult = baseResult;
        Paramats params = null;
        // Priority levels come from "table" as GetPriorityLevel rows. Failures are ignored.
        params = new Paramats("StockInAction.GetPriorityLevel", user.rentid);
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                List<GetPriorityLevel> getFreightTypes = value.getPersons("table", GetPriorityLevel.class);

                if (mBaseResult != null){
                    mBaseResult.sucess(getFreightTypes);
                }
            }

            @Override
            public void onResponseFailed(String msg) {

            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    //查询供应商
    static public void getLeagueSupplierList(Context context, User user, String key_word, final BaseActivity.BaseResult baseResult) {
        final BaseActivity.BaseResult mBaseResult = baseResult;
        Paramats params = null;
        // Searches suppliers by keyword and hands the whole ReturnValue to the caller. Failures
        // are ignored.
        params = new Paramats("LeagueAction.GetLeagueSupplierList", user.rentid);
        params.setParameter("keyword", key_word);
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                if (mBaseResult != null){
                    mBaseResult.sucess(value);
                }
            }

            @Override
            public void onResponseFailed(String msg) {

            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    //查询当前机构的机构得到list
    static public void getDepartments(Context context, User user, String key_word, final BaseActivity.BaseResult baseResult) {
        final BaseActivity.BaseResult mBaseResult = baseResult;
        Paramats params = null;
        // Searches departments by keyword within the user's own organisation: the user's rentid
        // and chainid go out as deptrentid and deptchainid.
        params = new Paramats("CommonAction.GetDepartments", user.rentid);
        params.setParameter("keyword", key_word);
        params.setParameter("deptrentid", user.rentid);
        params.setParameter("deptchainid", user.chainid);
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                if (mBaseResult != null){
                    mBaseResult.sucess(value);
                }
            }

            @Override
            public void onResponseFailed(String msg) {

            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    //单据操作
    public static void operationDocno(int showDocument, final Context context, String mid, String docno, User user, String msg, String freightType, String totalfreightamt, final BaseActivity.BaseResult baseResult) {
        // Maps the button name to an order code. For example, "btnPriceAudit" gives 3 and
        // "btnSyncToIn" gives 4. A name that matches none leaves order at 0, the same code as
        // btnDelete, so it takes the delete branch. btnPrintBarCode gives 6, which returns before
        // any request without calling the callback.
        int order = 0;
        if (StringUtil.isSame(msg, "btnPrintBarCode")) {
            order = 6;
        } else if (StringUtil.isSame(msg, "btnQtyAudit")) {
            order = 2;
        } else if (StringUtil.isSame(msg, "btnPriceAudit")) {
            order = 3;
        } else if (StringUtil.isSame(msg, "btnAudit")) {
            order = 1;
        } else if (StringUtil.isSame(msg, "btnPurReturn")) {
            order = 5;
        } else if (StringUtil.isSame(msg, "btnDelete")) {
            order = 0;
        } else if (StringUtil.isSame(msg, "btnSyncToIn")) {
            order = 4;
        }
        Paramats params = null;

        // showDocument 0 is a purchase, 1 a purchase return, and any other value a sales return.
        // Purchase and sales-return deletes send the id as "id", while a purchase-return delete
        // sends it as "mid".
        if (order == 0) {
            //删除
            if (showDocument == 0) {
                //采购
                params = new Paramats("DeletePurchase", user.rentid);
                params.setParameter("id", mid);
            } else if (showDocument == 1) {
                //采购退货
                params = new Paramats("PurReturnAction.DeletePurReturn", user.rentid);
                params.setParameter("mid", mid);
            } else {
                //销售退货
                params = new Paramats("DeleteSalesReturn", user.rentid);
                params.setParameter("id", mid);
            }
        } else if (order == 6) {
            //打印条码
            return;

        } else if (order == 1) {
            //审核
            if (showDocument == 0) {
                // Plain audit picks an action per document kind, and all three then share the id
                // and docno fields set below.
                params = new Paramats("PurPurchaseAction.AuditPurPurchaseDoc", user.rentid);
            } else if (showDocument == 1) {
                params = new Paramats("PurReturnAction.AuditPurReturnDoc", user.rentid);
            } else {
                params = new Paramats("SalesReturnAction.AuditSalReturnDoc", user.rentid);

                // A sales-return audit also sends cust_id and plan_id from AppContext, but only
                // when a non-empty cust_id is stored there.
                if (AppContext.getInstance().get("cust_id") != null && !StringUtil.isEmpty(AppContext.getInstance().get("cust_id").toString()) ) {
                    String cust_id=AppContext.getInstance().get("cust_id").toString();
                    params.setParameter("cust_id",cust_id);
                    String plan_id=AppContext.getInstance().get("plan_id").toString();
                    params.setParameter("plan_id",plan_id);
                }
            }
            // Sent for every audit kind after the per-kind action is chosen.
            params.setParameter("id", mid);
            params.setParameter("docno", docno);

        } else if (order == 2) {
            //数量审核
            if (showDocument == 0) {
                params = new Paramats("PurPurchaseAction.QtyAudit", user.rentid);
            } else if (showDocument == 1) {
                params = new Paramats("PurReturnAction.QtyAudit", user.rentid);
            } else {
                params = new Paramats("SalesReturnAction.QtyAudit", user.rentid);
            }
            // Quantity audit sends only mid for all three document kinds.
            params.setParameter("mid", mid);

        } else if (order == 3) {
            //金额审核
            if (showDocument == 0) {
                params = new Paramats("PurPurchaseAction.PriceAudit", user.rentid);
                // Only the purchase price audit sends the freight type and total freight amount.
                // The return kinds send just mid.
                params.setParameter("freightType", freightType);
                params.setParameter("totalfreightamt", totalfreightamt);
            } else if (showDocument == 1) {
                params = new Paramats("PurReturnAction.PriceAudit", user.rentid);
            } else {
                params = new Paramats("SalesReturnAction.PriceAudit", user.rentid);
            }
            params.setParameter("mid", mid);

        } else if (order == 4) {
            //同步入库单
            params = new Paramats("PurPurchaseAction.SyncToIn", user.rentid);
            // Sync-to-stock-in and convert-to-purchase-return, order 4 and 5, ignore showDocument
            // and always use purchase actions with mid and docno.
            params.setParameter("mid", mid);
            params.setParameter("docno", docno);

        } else if (order == 5) {
            //转采购退货单
            params = new Paramats("PurPurchaseAction.ConvertToPurReturn", user.rentid);
            params.setParameter("mid", mid);
            params.setParameter("docno", docno);
        }

        // Success forwards the raw JSON for the caller to read. Failure shows the parsed or
        // generic message and then reports failue.
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                if (baseResult != null) {
                    baseResult.sucess(jsonStr);
                }
            }

            @Override
            public void onResponseFailed(String msg) {
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (baseResult != null) {
                    baseResult.failue();
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    //查询退货原因
    public static void returnReason(int pag_in, Context context, User user, final BaseActivity.BaseResult baseResult) {
        Paramats params = null;
        // pag_in 2 asks for sales-return reasons and 3 for purchase-return reasons.
        if (pag_in == 2) {
            //销售退货单
            params = new Paramats("SalesReturnAction.GetReturnReasons", user.rentid);
        }else if (pag_in==3){
            //采购退货
            params = new Paramats("PurReturnAction.GetReturnReasons", user.rentid);
        }
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                // Reasons are read from "table" as generic field maps rather than a model class.
                // When that gives null, the callback is skipped.
                List<Map<String, Object>> type = value.getDataTableFieldValue("table");
                if (baseResult != null && type!=null) {
                    baseResult.sucess(type);
                }
            }

            @Override
            public void onResponseFailed(String msg) {

            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }

    //查询客户性质
    public static void getKeState(Context context, User user, final BaseActivity.BaseResult baseResult){
        final BaseActivity.BaseResult mBaseResult = baseResult;
        Paramats params = null;
        // This and getGongState send the same action and user fields, and differ only in flag.
        // Both read the custypetb table into GetFreightTypes rows.
        params = new Paramats("CustomerAction.GetCustomerBaseInfo", user.rentid);
        params.setParameter("rentid", user.rentid);
        params.setParameter("chainid", user.chainid);
        params.setParameter("userid", user.userid);
        params.setParameter("usertoken", user.userToken);
        // flag 0 is the request this method makes. Failures are ignored.
        params.setParameter("flag", 0);
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                List<GetFreightTypes> types = value.getPersons("custypetb", GetFreightTypes.class);
                if (mBaseResult != null){
                    mBaseResult.sucess(types);
                }
            }

            @Override
            public void onResponseFailed(String msg) {

            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }
    //查询客户工种
    public static void getGongState(Context context, User user, final BaseActivity.BaseResult baseResult){
        final BaseActivity.BaseResult mBaseResult = baseResult;
        Paramats params = null;
        params = new Paramats("CustomerAction.GetCustomerBaseInfo", user.rentid);
        params.setParameter("rentid", user.rentid);
        params.setParameter("chainid", user.chainid);
        params.setParameter("userid", user.userid);
        params.setParameter("usertoken", user.userToken);
        // flag 1 here and 0 in getKeState. Otherwise the request and reply handling are the same.
        params.setParameter("flag", 1);
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String jsonStr) {
                ReturnValue value = GsonUtil.getPerson(jsonStr, ReturnValue.class);
                List<GetFreightTypes> types = value.getPersons("custypetb", GetFreightTypes.class);
                if (mBaseResult != null){
                    mBaseResult.sucess(types);
                }
            }

            @Override
            public void onResponseFailed(String msg) {

            }

            @Override
            public void onRequestPrepared() {

            }
        });
        caller.entrace(Constant.getErpUrl(context), params, context, false);
    }



}
