/*
 * Shows one category of messages picked by the "type" extra (0 platform, 1 order, 2 internal, 3
 * external, 4 enquiry) and loads it from a remote service ten rows at a time into a shared list.
 * onRefresh and onLoadMore set the shared page counter and, after a delay, call the fetch method
 * for the current type. Each fetch has its own callback that replaces or appends rows in mList and
 * notifies whichever adapter initView created. A tap stores the row in currentObject, which later
 * mark-read, order-detail and quote callbacks and onActivityResult cast and update, so they expect
 * it to still hold the tapped row.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.OrderMessageListAdapt;
import com.synetec.handscanner.manage.adapt.QpyunMessageListAdapt;
import com.synetec.handscanner.model.GetCloudPurchaseParameters;
import com.synetec.handscanner.model.GetOrderMsgList;
import com.synetec.handscanner.model.GetPlatMsgList;
import com.synetec.handscanner.model.GetReceiverMessage;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.PaymentWebViewActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 详细消息列表
 */
public class EachMessageListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Message category read from the intent. It stays 0 when there is no intent and becomes -1
     * when the extra is absent; -1 leaves the title unset and follows the platform path
     * everywhere, since every dispatch ends in an else branch.
     */
    int                      type = 0;
    /**
     * rlLoad and rlClick are children of rlFirstLoad. Each list callback hides the whole
     * rlFirstLoad container after the first response.
     */
    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    XListView lvMessage;
    /**
     * Page index sent in every Pager. onRefresh sets it to 0 for types 2 and 3 and to 1 otherwise,
     * and onLoadMore adds one. Callbacks compare it with that first value to decide whether to
     * clear the list.
     */
    int                      page = 1;
    /**
     * A single list is handed to whichever adapter is built. It holds GetReceiverMessage,
     * GetPlatMsgList or GetOrderMsgList rows, depending on type.
     */
    List<Object>             mList;
    /**
     * Only one of these two adapters is created and the other stays null. Each callback notifies
     * the adapter that matches its own type.
     */
    QpyunMessageListAdapt    mQpyunMessageListAdapt;
    OrderMessageListAdapt    mOrderMessageListAdapt;
    /**
     * Set in onItemClick before any request that reads it, and cast by later callbacks to the row
     * class that matches type.
     */
    Object                   currentObject;            // 当前用户点击的对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDate must run before initView, because initView reads type to choose the title, the
        // adapter and the first fetch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_each_message_list);
        initDate();
        initView();
    }

    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1, which matches no title branch.
            type = intent.getIntExtra("type", -1);
        }
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        // Tapping rlClick retries the load through onClick.
        rlClick.setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Any other value of type keeps whatever title the layout already holds.
        if (type == 0) {
            tvTitle.setText("平台消息");
        } else if (type == 1) {
            tvTitle.setText("订单消息");
        } else if (type == 2) {
            tvTitle.setText("内部消息");
        } else if (type == 3) {
            tvTitle.setText("外部消息");
        } else if (type == 4) {
            tvTitle.setText("询价消息");
        }

        lvMessage = (XListView) findViewById(R.id.lv_message);
        lvMessage.setPullRefreshEnable(true);
        lvMessage.setPullLoadEnable(true);
        // This activity is the pull listener, so pulling down calls onRefresh and pulling up calls
        // onLoadMore.
        lvMessage.setXListViewListener(this);
        mList = new ArrayList<>();
        // Types 1 and 4 both list GetOrderMsgList rows, so they share the order adapter. Every
        // other type uses the other adapter.
        if (type == 1 || type == 4) {
            mOrderMessageListAdapt = new OrderMessageListAdapt(this, mList);
            lvMessage.setAdapter(mOrderMessageListAdapt);
        } else {
            mQpyunMessageListAdapt = new QpyunMessageListAdapt(this, mList);
            lvMessage.setAdapter(mQpyunMessageListAdapt);
        }
        lvMessage.setOnItemClickListener(this);

        // The first load goes through the same delayed path as a pull-to-refresh, so the request
        // leaves about two seconds after the view is built.
        onRefresh();// 获取数据
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.rl_click) {// 点击加载
            // Swaps the retry view for the loading view before fetching again, so the user sees
            // progress.
            rlClick.setVisibility(View.GONE);
            rlLoad.setVisibility(View.VISIBLE);
            onRefresh();
        }
    }

    /***
     * 获得消息列表
     */
    protected void getReceiverMessage() {
        // Builds the external-message request used for type 3. The user id is mUser.datecenterId
        // passed through StringUtil.subZeroAndDot.
        Paramats paramats = new Paramats("MessageAction.GetReceiverMessage", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("UserId", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("XpartId", mUser.xpartscompanyid);
        paramats.setParameter("isread", "");

        // Page size is fixed at 10. Because the index comes from the shared page field, refresh
        // and load-more both reuse this method.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new GetMsgInfoListener(this)).entrace("https://dc.message-service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Parses the "table" rows of the reply as GetReceiverMessage and merges them into mList for
     * types 2 and 3.
     */
    private class GetMsgInfoListener extends DefaultHttpCallback {
        public GetMsgInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            // The first-load overlay is hidden on every reply, whether it succeeds or fails.
            rlFirstLoad.setVisibility(View.GONE);
            List<GetReceiverMessage> persons = GsonUtil.getPerson(response, ReturnValue.class).getPersons("table", GetReceiverMessage.class);
            // For this type the first page is 0, because onRefresh sets page to 0. Example: a
            // refresh clears the list and adds 10 rows; load-more then sends page 1 and appends,
            // giving 20 rows.
            if (page == 0) {
                mList.clear();
            }

            if (persons != null && persons.size() > 0) {
                // Passes the row count of this page to the list view. An empty first page passes
                // -1 instead.
                lvMessage.setResult(persons.size());
                lvMessage.stopLoadMore();
                mList.addAll(persons);
            } else {
                // An empty later page leaves the loaded rows and the footer state unchanged.
                if (page == 0) {
                    lvMessage.setResult(-1);
                    lvMessage.stopLoadMore();
                }
            }
            mQpyunMessageListAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String response) {
            // A failure on the first page empties the list and passes -1. A failure on a later
            // page keeps the rows already shown. In both cases load-more is stopped.
            rlFirstLoad.setVisibility(View.GONE);
            if (page == 0) {
                mList.clear();
                mQpyunMessageListAdapt.notifyDataSetChanged();
                lvMessage.setResult(-1);
            }
            lvMessage.stopLoadMore();
        }
    }

    // 设置为已读
    protected void setMessageRead(String messageId) {
        // Marks one external message read. It sends the user identity, isread 1 and the message id
        // passed through subZeroAndDot.
        Paramats paramats = new Paramats("MessageAction.SetMessageRead", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("UserId", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("XpartId", mUser.xpartscompanyid); // 供应商Id
        paramats.setParameter("isread", 1);// 0-未读 1-已读
        paramats.setParameter("MessageId", StringUtil.subZeroAndDot(messageId));// 消息id
        new ApiCaller2(new SetMessageReadListener(this)).entrace("https://dc.message-service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * On success, shows the server's Message text and sets isreader to 1 on currentObject, which
     * must then be a GetReceiverMessage.
     */
    private class SetMessageReadListener extends DefaultHttpCallback {
        public SetMessageReadListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            ((GetReceiverMessage) currentObject).isreader = 1;
            mQpyunMessageListAdapt.notifyDataSetChanged();
            // RESULT_OK tells the activity that started this screen that a read state changed.
            setResult(RESULT_OK);
        }

        @Override
        public void onResponseFailed(String response) {
        }
    }

    /***
     * 获得内部消息列表
     */
    protected void getInternalReceiverMessage() {
        // Internal-message request for type 2. It uses the same action name as the external
        // request, but different parameter keys (RentId, ChainId, Receiver, userid) and the ERP
        // URL from Constant.getErpUrl.
        Paramats paramats = new Paramats("MessageAction.GetReceiverMessage", mUser.rentid);
        paramats.setParameter("RentId", mUser.rentid);
        paramats.setParameter("ChainId", mUser.chainid);
        paramats.setParameter("Receiver", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("XpartId", mUser.xpartscompanyid);
        paramats.setParameter("isread", "");

        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new GetInternalReceiverMessageListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles replies exactly like GetMsgInfoListener, also treating page 0 as the first page.
     */
    private class GetInternalReceiverMessageListener extends DefaultHttpCallback {
        public GetInternalReceiverMessageListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            rlFirstLoad.setVisibility(View.GONE);
            List<GetReceiverMessage> persons = GsonUtil.getPerson(response, ReturnValue.class).getPersons("table", GetReceiverMessage.class);
            if (page == 0) {
                mList.clear();
            }

            if (persons != null && persons.size() > 0) {
                lvMessage.setResult(persons.size());
                lvMessage.stopLoadMore();
                mList.addAll(persons);
            } else {
                if (page == 0) {
                    lvMessage.setResult(-1);
                    lvMessage.stopLoadMore();
                }
            }
            mQpyunMessageListAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String response) {
            rlFirstLoad.setVisibility(View.GONE);
            if (page == 0) {
                mList.clear();
                mQpyunMessageListAdapt.notifyDataSetChanged();
                lvMessage.setResult(-1);
            }
            lvMessage.stopLoadMore();
        }
    }

    // 设置为已读
    protected void setInternalMessageRead(String messageId) {
        // The internal read request sends the read flag under "isreader", puts mUser.userid in
        // UserId and moves the data-centre id to dcuserid.
        Paramats paramats = new Paramats("MessageAction.SetMessageRead", mUser.rentid);
        paramats.setParameter("RentId", mUser.rentid);
        paramats.setParameter("ChainId", mUser.chainid);
        paramats.setParameter("UserId", mUser.userid);
        paramats.setParameter("dcuserid", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("isreader", 1);
        paramats.setParameter("MessageId", StringUtil.subZeroAndDot(messageId));

        new ApiCaller2(new SetInternalMessageReadListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * On success, toasts the server Message, marks currentObject as read through isreader and
     * reports RESULT_OK.
     */
    private class SetInternalMessageReadListener extends DefaultHttpCallback {
        public SetInternalMessageReadListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            ((GetReceiverMessage) currentObject).isreader = 1;
            mQpyunMessageListAdapt.notifyDataSetChanged();
            setResult(RESULT_OK);
        }

        @Override
        public void onResponseFailed(String response) {
        }
    }

    /***
     * 获得订单消息列表
     */
    protected void getOrderMsgList() {
        // Order-message request for types 1 and 4. Type 4 adds the enquiry order-type filter and
        // type 1 sends none. Both userid and userId carry the same value.
        Paramats paramats = new Paramats("MessageAction.GetOrderMsgList", mUser.rentid);
        paramats.setParameter("userid", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("userId", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        paramats.setParameter("state", "");
        if (type == 4) {
            paramats.setParameter("orderType", "enquiryordermsg");
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new GetOrderMsgListener(this)).entrace("https://dc.message-service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * For types 1 and 4 the first page is 1, because onRefresh leaves page at 1. Example: a
     * refresh with page 1 clears the list, and load-more with page 2 appends.
     */
    private class GetOrderMsgListener extends DefaultHttpCallback {
        public GetOrderMsgListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            rlFirstLoad.setVisibility(View.GONE);
            List<GetOrderMsgList> persons = GsonUtil.getPerson(response, ReturnValue.class).getPersons("table", GetOrderMsgList.class);
            if (page == 1) {
                mList.clear();
            }

            if (persons != null && persons.size() > 0) {
                lvMessage.setResult(persons.size());
                lvMessage.stopLoadMore();
                mList.addAll(persons);
            } else {
                if (page == 1) {
                    lvMessage.setResult(-1);
                    lvMessage.stopLoadMore();
                }
            }
            mOrderMessageListAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String response) {
            rlFirstLoad.setVisibility(View.GONE);
            if (page == 1) {
                mList.clear();
                mOrderMessageListAdapt.notifyDataSetChanged();
                lvMessage.setResult(-1);
            }
            lvMessage.stopLoadMore();
        }
    }

    // 订单消息设置为已读
    protected void setUpdateOrderMsgById(String id) {
        // Marks an order message read using only the row id and isread 1.
        Paramats paramats = new Paramats("MessageAction.UpdateOrderMsgById", mUser.rentid);
        paramats.setParameter("isread", 1);
        paramats.setParameter("id", StringUtil.subZeroAndDot(id));
        new ApiCaller2(new UpdateOrderMsgByIdListener(this)).entrace("https://dc.message-service.example/appservice.asmx/", paramats, this, false);
    }

    private class UpdateOrderMsgByIdListener extends DefaultHttpCallback {
        public UpdateOrderMsgByIdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            // Setting state to 1 matches onItemClick's test, so a later tap on this row does not
            // send the mark-read request again.
            if (currentObject instanceof GetOrderMsgList) {
                ((GetOrderMsgList) currentObject).state = 1;
            }
            mOrderMessageListAdapt.notifyDataSetChanged();
            setResult(RESULT_OK);
        }

        @Override
        public void onResponseFailed(String response) {
        }
    }

    /***
     * 获得平台消息列表
     */
    protected void getPlatMsgList() {
        // Platform-message request for type 0 and any unmatched type. It adds app "ERP" and the
        // same paging as the other lists.
        Paramats paramats = new Paramats("MessageAction.GetPlatMsgList", mUser.rentid);
        paramats.setParameter("userid", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("userId", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("isread", "");
        paramats.setParameter("app", "ERP");
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetPlatMsgListListener(this)).entrace("https://dc.message-service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Also treats page 1 as the first page: that page clears mList, and later pages append.
     */
    private class GetPlatMsgListListener extends DefaultHttpCallback {
        public GetPlatMsgListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            rlFirstLoad.setVisibility(View.GONE);
            List<GetPlatMsgList> persons = GsonUtil.getPerson(response, ReturnValue.class).getPersons("table", GetPlatMsgList.class);
            if (page == 1) {
                mList.clear();
            }

            if (persons != null && persons.size() > 0) {
                lvMessage.setResult(persons.size());
                lvMessage.stopLoadMore();
                mList.addAll(persons);
            } else {
                if (page == 1) {
                    lvMessage.setResult(-1);
                    lvMessage.stopLoadMore();
                }
            }
            mQpyunMessageListAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String response) {
            rlFirstLoad.setVisibility(View.GONE);
            if (page == 1) {
                mList.clear();
                mQpyunMessageListAdapt.notifyDataSetChanged();
                lvMessage.setResult(-1);
            }
            lvMessage.stopLoadMore();
        }
    }

    // 平台消息设置为已读
    protected void updatePlatById(String id) {
        // Marks a platform message read using the user id, the row id and isread 1.
        Paramats paramats = new Paramats("MessageAction.UpdatePlatById", mUser.rentid);
        paramats.setParameter("userid", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("userId", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("id", StringUtil.subZeroAndDot(id));
        paramats.setParameter("isread", 1);
        new ApiCaller2(new UpdatePlatByIdListener(this)).entrace("https://dc.message-service.example/appservice.asmx/", paramats, this, false);
    }

    private class UpdatePlatByIdListener extends DefaultHttpCallback {
        public UpdatePlatByIdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ((GetPlatMsgList) currentObject).operation = 1;
            mQpyunMessageListAdapt.notifyDataSetChanged();
            setResult(RESULT_OK);
        }

        @Override
        public void onResponseFailed(String response) {
        }
    }

    /**
     * Chooses how to open an order from the lower-cased ordertype. "onlineorder" gets doctype SQ
     * and "salestrolley" gets doctype SO, but only when fromcompanyid equals the user's
     * xpartscompanyid. Otherwise, and for any other order type, the mobileurl opens in a web view
     * and no request is sent. Example: "OnlineOrder" from the user's own company requests detail
     * with doctype SQ and order.orderid.
     */
    private void getOrderDetail(GetOrderMsgList order) {
        Paramats paramats = new Paramats("OrderManageAction.GetOrderDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("userId", mUser.userid);
        paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);

        if (StringUtil.isSame(order.ordertype.toLowerCase(), "onlineorder")) {
            if (!mUser.xpartscompanyid.equals(order.fromcompanyid)) {
                jumpWebView("网上订单", order.mobileurl);
                return;
            }
            paramats.setParameter("doctype", "SQ");
        } else if (StringUtil.isSame(order.ordertype.toLowerCase(), "salestrolley")) {
            if (!mUser.xpartscompanyid.equals(order.fromcompanyid)) {
                jumpWebView("销售订单", order.mobileurl);
                return;
            }
            paramats.setParameter("doctype", "SO");
        } else {
            jumpWebView("其他订单", order.mobileurl);
            return;
        }

        paramats.setParameter("id", order.orderid);
        new ApiCaller2(new GetOrderDetailListener(EachMessageListActivity.this)).entrace(Constant.getErpUrl(this), paramats, EachMessageListActivity.this, false);
    }

    /**
     * Reads the first row of the "main" table and the state_code field, then opens
     * PayOrderDetailCartActivity with that row.
     */
    class GetOrderDetailListener extends DefaultHttpCallback {

        public GetOrderDetailListener(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("main");
            String statecode = returnValue.getDataFieldValue("state_code");
            // An empty or absent "main" table opens nothing.
            if (list != null && list.size() > 0) {
                Map<String, Object> map = list.get(0);
                Intent intent = new Intent(EachMessageListActivity.this, PayOrderDetailCartActivity.class);
                // State codes map to type extras: un_check 0, un_pay 1, un_send 2, un_return 3,
                // completed 4, closed 6, un_signin 7. Any other code sends no type extra. The "" +
                // prefix makes a String, so a missing cusname becomes the text "null".
                if (StringUtil.isSame(statecode.toLowerCase(), "un_check")) {
                    intent.putExtra("type", 0);
                    map.put("name", "" + map.get("cusname"));
                } else if (StringUtil.isSame(statecode.toLowerCase(), "un_pay")) {
                    intent.putExtra("type", 1);
                    map.put("name", "" + map.get("cusname"));
                } else if (StringUtil.isSame(statecode.toLowerCase(), "un_send")) {
                    intent.putExtra("type", 2);
                    map.put("name", "" + map.get("cusname"));
                } else if (StringUtil.isSame(statecode.toLowerCase(), "un_return")) {
                    // Only un_return and completed copy cusname under "customername". Every other
                    // matched state copies it under "name".
                    map.put("customername", "" + map.get("cusname"));
                    intent.putExtra("type", 3);
                } else if (StringUtil.isSame(statecode.toLowerCase(), "completed")) {
                    map.put("customername", "" + map.get("cusname"));
                    intent.putExtra("type", 4);
                } else if (StringUtil.isSame(statecode.toLowerCase(), "closed")) {
                    intent.putExtra("type", 6);
                    map.put("name", "" + map.get("cusname"));
                } else if (StringUtil.isSame(statecode.toLowerCase(), "un_signin")) {
                    intent.putExtra("type", 7);
                    map.put("name", "" + map.get("cusname"));
                }
                SerializableMap serializableMap = new SerializableMap();

                // doctype is taken again from currentObject, not from the order passed to
                // getOrderDetail, so it relies on currentObject still being the tapped row.
                GetOrderMsgList orderItem = (GetOrderMsgList) currentObject;
                if (StringUtil.isSame(orderItem.ordertype.toLowerCase(), "onlineorder")) {
                    map.put("doctype", "SQ");
                } else if (StringUtil.isSame(orderItem.ordertype.toLowerCase(), "salestrolley")) {
                    map.put("doctype", "SO");
                }
                serializableMap.setMap(map);
                intent.putExtra("serializableMap", serializableMap);
                startActivity(intent);
            }
        }

        @Override
        public void onResponseFailed(String result) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing mList, so position 1 reads
        // mList.get(0).
        currentObject = mList.get(position - 1);
        // For type 1, a shippingorder opens its mobileurl and any other order goes through
        // getOrderDetail. The mark-read request is sent separately, so both requests can be in
        // flight at once.
        if (type == 1) {
            GetOrderMsgList msgItem = (GetOrderMsgList) currentObject;
            if (msgItem.ordertype.toLowerCase().equals("shippingorder")) {
                jumpWebView("物流发运单", msgItem.mobileurl);
            } else {
                getOrderDetail(msgItem);
            }
            if (msgItem.state != 1) {
                setUpdateOrderMsgById(msgItem.id);
            }
        } else if (type == 4) {
            GetOrderMsgList msgItem = (GetOrderMsgList) currentObject;
            if (msgItem.state != 1) {
                setUpdateOrderMsgById(msgItem.id);
            }
            getCloudPurchaseParameters();
        } else {
            // Other types open the detail screen with request code 100. The row is passed under a
            // key chosen by its class, and onActivityResult marks it read when the result is OK.
            Intent intent = new Intent(EachMessageListActivity.this, QpyunMessageDetailActivity.class);
            if (currentObject instanceof GetReceiverMessage) {
                intent.putExtra("getreceivermessage", (GetReceiverMessage) currentObject);
            } else if (currentObject instanceof GetPlatMsgList) {
                intent.putExtra("getplatmsglist", (GetPlatMsgList) currentObject);
            }
            intent.putExtra("type", type);
            startActivityForResult(intent, 100);
        }
    }


    public void getCloudPurchaseParameters() {
        // This request carries only the action name, with no user fields or paging.
        Paramats paramats = new Paramats("CloudPurchaseAction.GetCloudPurchaseParameters");
        new ApiCaller2(new GetCloudPurchaseParametersListener(EachMessageListActivity.this)).entrace("https://dc.message-service.example/appservice.asmx/", paramats, EachMessageListActivity.this, false);
    }

    private class GetCloudPurchaseParametersListener extends DefaultHttpCallback {
        public GetCloudPurchaseParametersListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue dataValue = GsonUtil.getPerson(response, ReturnValue.class);
            List<GetCloudPurchaseParameters> paramList = dataValue.getPersons("table", GetCloudPurchaseParameters.class);
            // Defaults to 0 and takes the value of the first row whose code is QuoteExpireTime.
            // Example: if the table holds such a row with value 30, the quote screen receives 30.
            int quoteExpireTime = 0;
            if (paramList != null && paramList.size() > 0) {
                for (GetCloudPurchaseParameters item : paramList) {
                    if (StringUtil.isSame(item.code, "QuoteExpireTime")) {
                        quoteExpireTime = item.value;
                        break;
                    }
                }
            }

            // Opens the quote screen for the tapped order, with queryType 2 and the customer's
            // company id.
            if (currentObject instanceof GetOrderMsgList) {
                GetOrderMsgList msgItem = (GetOrderMsgList) currentObject;
                Intent it = new Intent(EachMessageListActivity.this, InquryOfferActivity.class);
                it.putExtra("enquiryOrderId", msgItem.orderid);
                it.putExtra("customerXpartsId", msgItem.fromcompanyid);
                it.putExtra("queryType", 2);
                it.putExtra("quoteExpireTime", quoteExpireTime);
                startActivity(it);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            // A failure still opens the quote screen, but without the quoteExpireTime extra.
            if (currentObject instanceof GetOrderMsgList) {
                GetOrderMsgList msgItem = (GetOrderMsgList) currentObject;
                Intent it = new Intent(EachMessageListActivity.this, InquryOfferActivity.class);
                it.putExtra("enquiryOrderId", msgItem.orderid);
                it.putExtra("customerXpartsId", msgItem.fromcompanyid);
                it.putExtra("queryType", 2);
                startActivity(it);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen (request 100) updates the row. Type 0 rows set
        // operation and all others set isreader. Any exception from the cast is caught and
        // ignored, and RESULT_OK is still passed up.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                if (type == 0) {
                    ((GetPlatMsgList) currentObject).operation = 1;
                    mQpyunMessageListAdapt.notifyDataSetChanged();
                } else {
                    ((GetReceiverMessage) currentObject).isreader = 1;
                    mQpyunMessageListAdapt.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
            setResult(RESULT_OK);
        }
    }

    /**
     * Only stops the pull-to-refresh indicator. The load-more footer is stopped by the list
     * callbacks instead.
     */
    private void onLoad() {
        lvMessage.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The reset and the fetch both run about 2000 ms after the pull, inside the posted
        // Runnable.
        lvMessage.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Types 2 and 3 start at page 0 and the others at page 1, matching the first-page
                // test in each callback.
                page = 1;
                if (type == 3) {// 外部消息
                    page = 0;
                    getReceiverMessage();
                } else if (type == 2) {// 内部消息
                    page = 0;
                    getInternalReceiverMessage();
                } else if (type == 1 || type == 4) {// 订单消息
                    getOrderMsgList();
                } else {
                    getPlatMsgList();// 平台消息
                }
                // Runs right after the request is sent, not when the reply arrives, because
                // ApiCaller2 calls back through a listener.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        lvMessage.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Adds one to the page with no upper limit. Example: after a refresh, type 1 moves
                // from page 1 to 2 and type 3 from page 0 to 1.
                page += 1;
                if (type == 3) {// 外部消息
                    getReceiverMessage();
                } else if (type == 2) {// 内部消息
                    getInternalReceiverMessage();
                } else if (type == 1 || type == 4) {// 订单消息
                    getOrderMsgList();
                } else {
                    getPlatMsgList();// 平台消息
                }
                onLoad();
            }
        }, 2000);
    }

    // 打开链接,跳转到WebView
    private void jumpWebView(String title, String url) {
        // Appends the login token as query parameter t, using & when the URL already has a query.
        // For example, a URL ending "?id=5" becomes "?id=5&t=" plus the token, while a URL with no
        // "?" gets "?t=".
        String linkUrl = url;
        Intent intent = new Intent(EachMessageListActivity.this, PaymentWebViewActivity.class);
        intent.putExtra("TITLE_KEY", title);
        StringBuilder buffer = new StringBuilder(linkUrl);
        if (linkUrl.contains("?")) {
            buffer.append("&t=" + mUser.logintoken);
        } else {
            buffer.append("?t=" + mUser.logintoken);
        }
        intent.putExtra("URL_KEY", buffer.toString());
        // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TOP starts the web view in a task as
        // needed and clears any activities above an existing instance of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
