/*
 * Shows a message overview with four categories: platform, order, internal and external. Each
 * category has an unread badge and the title and time of its latest message. getMsgInfo posts a
 * MessageAction.GetMsgInfo request, and GetMsgInfoListener passes the first "table" row to setdata
 * for the badges and page title, and the "msgdt" list to setLastMessage for the latest titles and
 * times. The same reload runs at start, when a local "cn.qpyun.message.reload" broadcast arrives,
 * and when a category screen opened from onClick returns RESULT_OK. The receiver registered in
 * initView is unregistered in onDestroy.
 */
package com.synetec.handscanner.manage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GetMsgInfo;
import com.synetec.handscanner.model.Msgdt;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 消息界面
 */

public class MessageListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Local broadcast manager fetched in onCreate before initView runs, because initView registers
     * the reload receiver through it and onDestroy unregisters through it.
     */
    LocalBroadcastManager lbm;
    TextView tvTitle;
    //    平台消息,订单消息,内部消息,外部消息
    TextView tvQpyIndicate, tvOrderIndicate, tvInternalIndicate, tvExternaIndicate;
    /**
     * Latest message title per category, filled by setLastMessage; each keeps its layout text
     * until a message of its type arrives.
     */
    TextView tvLatestQpyunMessageTitle, tvLatestOrderMessageTitle, tvLatestInternalMessageTitle, tvLatestExternalMessageTitle;
    TextView tvLatestQpyMessageTime, tvLatestOrderMessageTime, tvLatestInternalMessageTime, tvLatestExternalMessageTime;
    /**
     * Reload receiver, created in initView, so the null check in onDestroy covers a destroy that
     * happens before initView ran.
     */
    MyMessageBroadCast myMessageBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Must come before initView, which registers the receiver through lbm.
        lbm = LocalBroadcastManager.getInstance(MessageListActivity.this);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.rl_qpyun_message).setOnClickListener(this);
        tvQpyIndicate = (TextView) findViewById(R.id.tv_qpy_indicate);
        tvLatestQpyunMessageTitle = (TextView) findViewById(R.id.tv_latest_qpy_message_title);
        tvLatestQpyMessageTime = (TextView) findViewById(R.id.tv_latest_qpy_message_time);


        findViewById(R.id.rl_order_message).setOnClickListener(this);
        tvOrderIndicate = (TextView) findViewById(R.id.tv_order_indicate);
        tvLatestOrderMessageTitle = (TextView) findViewById(R.id.tv_latest_order_message_title);
        tvLatestOrderMessageTime = (TextView) findViewById(R.id.tv_latest_order_message_time);

        findViewById(R.id.rl_internal_message).setOnClickListener(this);
        tvInternalIndicate = (TextView) findViewById(R.id.tv_internal_indicate);
        tvLatestInternalMessageTitle = (TextView) findViewById(R.id.tv_latest_internal_message_title);
        tvLatestInternalMessageTime = (TextView) findViewById(R.id.tv_latest_internal_message_time);

        findViewById(R.id.rl_external_message).setOnClickListener(this);
        tvExternaIndicate = (TextView) findViewById(R.id.tv_externa_indicate);
        tvLatestExternalMessageTitle = (TextView) findViewById(R.id.tv_latest_external_message_title);
        tvLatestExternalMessageTime = (TextView) findViewById(R.id.tv_latest_external_message_time);

        // The first load runs without a loading dialog; only reloads from onActivityResult show
        // one.
        getMsgInfo();
        myMessageBroadCast = new MyMessageBroadCast();
        IntentFilter filter = new IntentFilter();
        // Only this action triggers a reload, and LocalBroadcastManager delivers it only from
        // senders inside this app process.
        filter.addAction("cn.qpyun.message.reload");
        lbm.registerReceiver(myMessageBroadCast, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; a receiver left registered would keep calling
        // getMsgInfo on this destroyed activity.
        if (myMessageBroadCast != null) {
            lbm.unregisterReceiver(myMessageBroadCast);
        }
    }

    /**
     * Calls getMsgInfo on every matching broadcast, so each one sends a fresh request whose result
     * overwrites the badges and latest messages.
     */
    class MyMessageBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMsgInfo();
        }
    }

    /**
     * Builds the request from the logged-in user's fields; mUser is read without a null check
     * here, so it must already be set when this runs.
     */
    protected void getMsgInfo() {
        Paramats paramats;
        paramats = new Paramats("MessageAction.GetMsgInfo", mUser.rentid);

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        // The same value is sent under both the "userid" and "userId" keys.
        paramats.setParameter("userid", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("userId", StringUtil.subZeroAndDot(mUser.datecenterId));
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        paramats.setParameter("app", "ERP");
        ApiCaller2 caller = new ApiCaller2(new GetMsgInfoListener(MessageListActivity.this));
        caller.entrace("https://api.example/appservice.asmx/", paramats, MessageListActivity.this, false);
    }

    /**
     * Each badge shows its unread count, shows "99+" for 100 or more, and is hidden (INVISIBLE, so
     * it keeps its space) at zero or below. For counts 3, 0, 120 and 2 the badges read "3",
     * hidden, "99+" and "2", and the title becomes 消息(125) because the total adds up the uncapped
     * counts.
     */
    public void setdata(GetMsgInfo getMsgInfo) {
        if (getMsgInfo.platformmsg > 0) {
            tvQpyIndicate.setVisibility(View.VISIBLE);
            if (getMsgInfo.platformmsg >= 100) {
                tvQpyIndicate.setText("99+");
            } else {
                tvQpyIndicate.setText(getMsgInfo.platformmsg + "");
            }

        } else {
            tvQpyIndicate.setVisibility(View.INVISIBLE);
        }

        if (getMsgInfo.ordermsg > 0) {
            tvOrderIndicate.setVisibility(View.VISIBLE);
            if (getMsgInfo.ordermsg >= 100) {
                tvOrderIndicate.setText("99+");
            } else {
                tvOrderIndicate.setText(getMsgInfo.ordermsg + "");
            }

        } else {
            tvOrderIndicate.setVisibility(View.INVISIBLE);
        }

        // Same rule as the other badges, except the text is set before the badge is made visible.
        if (getMsgInfo.staffmsg > 0) {
            if (getMsgInfo.staffmsg >= 100) {
                tvInternalIndicate.setText("99+");
            } else {
                tvInternalIndicate.setText(getMsgInfo.staffmsg + "");
            }
            tvInternalIndicate.setVisibility(View.VISIBLE);
        } else {
            tvInternalIndicate.setVisibility(View.INVISIBLE);
        }

        if (getMsgInfo.shopmsg > 0) {
            tvExternaIndicate.setVisibility(View.VISIBLE);
            if (getMsgInfo.shopmsg >= 100) {
                tvExternaIndicate.setText("99+");
            } else {
                tvExternaIndicate.setText(getMsgInfo.shopmsg + "");
            }

        } else {
            tvExternaIndicate.setVisibility(View.INVISIBLE);
        }
        // The sum uses the raw counts, so a count of 100 or more adds its full value, not 99.
        int total = getMsgInfo.platformmsg + getMsgInfo.ordermsg + getMsgInfo.staffmsg + getMsgInfo.shopmsg;
        if (total > 0) {
            tvTitle.setText("消息(" + total + ")");
        } else {
            tvTitle.setText("消息");
        }
    }

    /**
     * Routes each message to a category by its lowercased msgtype, so matching ignores case; types
     * other than the four are skipped. When several messages share a type, a later one overwrites
     * an earlier one, so list order decides which is shown.
     */
    public void setLastMessage(List<Msgdt> list) {
        for (Msgdt msgdt : list) {
            if (StringUtil.isSame("shopmsg", msgdt.msgtype.toLowerCase())) {
                // createdate is parsed and then reformatted through StringUtil before it is
                // displayed.
                tvLatestExternalMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
                tvLatestExternalMessageTitle.setText(msgdt.title);
            } else if (StringUtil.isSame("staffmsg", msgdt.msgtype.toLowerCase())) {
                tvLatestInternalMessageTitle.setText(msgdt.title);
                tvLatestInternalMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
            } else if (StringUtil.isSame("ordermsg", msgdt.msgtype.toLowerCase())) {
                tvLatestOrderMessageTitle.setText(msgdt.title);
                tvLatestOrderMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
            } else if (StringUtil.isSame("platformmsg", msgdt.msgtype.toLowerCase())) {
                tvLatestQpyunMessageTitle.setText(msgdt.title);
                tvLatestQpyMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each category row opens EachMessageListActivity with a "type" extra from 0 to 3, in the
        // order platform, order, internal, external. All rows use request code 100, so
        // onActivityResult handles them the same way.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_qpyun_message:
                intent = new Intent(MessageListActivity.this, EachMessageListActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_order_message:
                intent = new Intent(MessageListActivity.this, EachMessageListActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_internal_message:
                intent = new Intent(MessageListActivity.this, EachMessageListActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_external_message:
                intent = new Intent(MessageListActivity.this, EachMessageListActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a category screen triggers a reload; leaving that screen without a
        // result keeps the current counts.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // The dialog shown here is dismissed by GetMsgInfoListener on both success and
            // failure.
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !this.isFinishing()) {
                loadDialog.show();
            }
            getMsgInfo();
        }
    }

    /**
     * Handles the GetMsgInfo response: dismisses any loading dialog, then reads the "table" and
     * "msgdt" data tables from the parsed ReturnValue.
     */
    private class GetMsgInfoListener extends DefaultHttpCallback {
        public GetMsgInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            if (loadDialog != null && !MessageListActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue jsonResult = GsonUtil.getPerson(response, ReturnValue.class);
            List<GetMsgInfo> getMsgInfo = jsonResult.getPersons("table", GetMsgInfo.class);
            List<Msgdt> msgdtList = jsonResult.getPersons("msgdt", Msgdt.class);
            // Only the first row of "table" carries the counts; an empty or missing table leaves
            // the badges and title unchanged.
            if (getMsgInfo != null && getMsgInfo.size() > 0) {
                setdata(getMsgInfo.get(0));
            }
            // Without a "msgdt" list the latest titles and times keep their previous text.
            if (msgdtList != null && msgdtList.size() > 0) {
                setLastMessage(msgdtList);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            // A failed request only closes the dialog; the screen keeps its previous counts and
            // shows no error.
            if (loadDialog != null && !MessageListActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
        }
    }

}
