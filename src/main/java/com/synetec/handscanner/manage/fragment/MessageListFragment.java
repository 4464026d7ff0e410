package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.EachMessageListActivity;
import com.synetec.handscanner.model.GetMsgInfo;
import com.synetec.handscanner.model.Msgdt;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.OnelineOrderActivity;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Shows unread counts and the latest message per category in five rows, and reloads them on return
 * from a row, on being shown again, on a refresh flag and on a local broadcast.
 */
public class MessageListFragment extends BaseFragment implements View.OnClickListener{
	FragmentActivity mPayMainActivity;
	TextView  tvQpyIndicate ,tvLatestQpyMessageTime,tvLatestQpyunMessageTitle;
	TextView  tvOrderIndicate,tvLatestOrderMessageTime,tvLatestOrderMessageTitle;
	TextView  tvInternalIndicate,tvLatestInternalMessageTime,tvLatestInternalMessageTitle;
	TextView  tvExternaIndicate,tvLatestExternalMessageTime,tvLatestExternalMessageTitle;
	TextView tvInquiryMessageIndicate,tvInquiryMessageTime,tvInquiryMessageTitle;
	TextView tvTitle;
	
	
	 Dialog loadDialog;
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
        	mPayMainActivity = (FragmentActivity) activity;
        }
        // Obtained here because initView registers the receiver during onCreateView, which runs
        // after onAttach.
        lbm=LocalBroadcastManager.getInstance(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_message_list, null);
		initView( view);
		
		return view;
	}

	private void initView(View view) {
		// Any arguments bundle, whatever it holds, hides the header.
		if(getArguments()!=null){
			view.findViewById(R.id.head_title).setVisibility(View.GONE);
		}
		view.findViewById(R.id.rl_inquiry_message).setOnClickListener(this);
		tvInquiryMessageIndicate=(TextView) view.findViewById(R.id.tv_inquiry_message_indicate);
		tvInquiryMessageTime=(TextView) view.findViewById(R.id.tv_inquiry_message_time);
		tvInquiryMessageTitle=(TextView) view.findViewById(R.id.tv_inquiry_message_title);
		view.findViewById(R.id.rl_back).setVisibility(View.GONE);
	    tvTitle= (TextView) view.findViewById(R.id.tv_title);
		
		view.findViewById(R.id.rl_qpyun_message).setOnClickListener(this);
		tvQpyIndicate=(TextView) view.findViewById(R.id.tv_qpy_indicate);
		tvLatestQpyunMessageTitle=(TextView) view.findViewById(R.id.tv_latest_qpy_message_title);
		tvLatestQpyMessageTime=(TextView) view.findViewById(R.id.tv_latest_qpy_message_time);
		
		view.findViewById(R.id.rl_order_message).setOnClickListener(this);
		tvOrderIndicate=(TextView) view.findViewById(R.id.tv_order_indicate);
		tvLatestOrderMessageTitle=(TextView) view.findViewById(R.id.tv_latest_order_message_title);
		tvLatestOrderMessageTime=(TextView) view.findViewById(R.id.tv_latest_order_message_time);
		
		
		view.findViewById(R.id.rl_internal_message).setOnClickListener(this);
		tvInternalIndicate=(TextView) view.findViewById(R.id.tv_internal_indicate);
		tvLatestInternalMessageTitle=(TextView) view.findViewById(R.id.tv_latest_internal_message_title);
		tvLatestInternalMessageTime=(TextView) view.findViewById(R.id.tv_latest_internal_message_time);
		
		view.findViewById(R.id.rl_external_message).setOnClickListener(this);
		tvExternaIndicate=(TextView) view.findViewById(R.id.tv_externa_indicate);
		tvLatestExternalMessageTitle=(TextView) view.findViewById(R.id.tv_latest_external_message_title);
		tvLatestExternalMessageTime=(TextView) view.findViewById(R.id.tv_latest_external_message_time);
		Object refresh=AppContext.getInstance().get("messagerefresh");
		// initView fetches unconditionally below, so clearing a pending refresh flag here keeps
		// onResume from sending a second request.
		if(!(refresh==null||StringUtil.isEmpty(refresh))){
			AppContext.getInstance().put("messagerefresh", "");
			
		}
		
		getMsgInfo();
		myMessageBroadCast = new MyMessageBroadCast();
		IntentFilter filter = new IntentFilter();
		// Any local broadcast with this action reloads the counts through MyMessageBroadCast.
		filter.addAction("cn.qpyun.message.reload");	
		
		lbm.registerReceiver(myMessageBroadCast, filter);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refetch each time the fragment is shown again through show/hide.
		if(!hidden){
			
			getMsgInfo();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only when another screen has left a non-empty "messagerefresh" value;
		// resetting it to "" makes one flag cause one reload.
		Object refresh=AppContext.getInstance().get("messagerefresh");
		if(!(refresh==null||StringUtil.isEmpty(refresh))){
			getMsgInfo();
			AppContext.getInstance().put("messagerefresh", "");
		
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only once onCreateView has run, so this guard avoids unregistering
		// one that was never registered.
		if(myMessageBroadCast!=null){
			lbm.unregisterReceiver(myMessageBroadCast);
		}
	}
	
	
	protected void getMsgInfo() { 
		// Both "userid" and "userId" are sent, taken from different user fields.
		Paramats paramats=new Paramats("MessageAction.GetMsgInfo",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("userId", StringUtil.subZeroAndDot(mUser.datecenterId));
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("xpartsid", mUser.xpartscompanyid);
		paramats.setParameter("app", "ERP");
		ApiCaller2 apiCaller=new ApiCaller2(new GetMsgInfoListener(mPayMainActivity));
		apiCaller.entrace("https://dc.msgcenter.example/appservice.asmx/", paramats, mPayMainActivity, false);
	}
	private class GetMsgInfoListener extends DefaultHttpCallback{

		public GetMsgInfoListener(Context context) {
			super(context);
		
		}

		@Override
		public void onResponseSuccess(String response) {
			LogFactory.createLog().i(response);
			// loadDialog is created only in onActivityResult, so on other reloads it is null and
			// nothing is dismissed.
			if(loadDialog != null&&!mPayMainActivity.isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue returnValue=GsonUtil.getPerson(response, ReturnValue.class);
			// Only the first row of "table" is read for the counts; an empty or missing table
			// leaves badges and title unchanged.
			List<GetMsgInfo> getMsgInfos=returnValue.getPersons("table",GetMsgInfo.class);
			List<Msgdt> msgdts=returnValue.getPersons("msgdt",Msgdt.class);
			if(getMsgInfos!=null&&getMsgInfos.size()>0){
				GetMsgInfo getMsgInfo=getMsgInfos.get(0);
				setdata(getMsgInfo);
			}
			if(msgdts!=null&&msgdts.size()>0){
				setLastMessage(msgdts);
			}
			
		}

		@Override
		public void onResponseFailed(String response) {
			if(loadDialog != null&&!mPayMainActivity.isFinishing()){
				loadDialog.dismiss();
			}
			
		}
		
	}
	public void  setdata(GetMsgInfo getMsgInfo){
		// Each badge hides with INVISIBLE, keeping its layout space, for counts of zero or below,
		// and shows "99+" from 100 up: 7 shows "7", 150 shows "99+".
		if(getMsgInfo.platformmsg>0){
			tvQpyIndicate.setVisibility(View.VISIBLE);
			if(getMsgInfo.platformmsg>=100){
				tvQpyIndicate.setText("99+");
			}else{
				tvQpyIndicate.setText(""+getMsgInfo.platformmsg);
			}
		}else{
			tvQpyIndicate.setVisibility(View.INVISIBLE);
		}
		
		
		if(getMsgInfo.ordermsg>0){
			tvOrderIndicate.setVisibility(View.VISIBLE);
			if(getMsgInfo.ordermsg>=100){
				tvOrderIndicate.setText("99+");
			}else{
				tvOrderIndicate.setText(""+getMsgInfo.ordermsg);
			}
		}else{
			tvOrderIndicate.setVisibility(View.INVISIBLE);
		}
		
		
		if(getMsgInfo.staffmsg>0){
			if(getMsgInfo.staffmsg>=100){
				tvInternalIndicate.setText("99+");
			}else{
				tvInternalIndicate.setText(""+getMsgInfo.staffmsg);
			}
			tvInternalIndicate.setVisibility(View.VISIBLE);
		}else{
			tvInternalIndicate.setVisibility(View.INVISIBLE);
		}
		
		
		if(getMsgInfo.shopmsg>0){
			tvExternaIndicate.setVisibility(View.VISIBLE);
			if(getMsgInfo.shopmsg>=100){
				tvExternaIndicate.setText("99+");
			}else{
				tvExternaIndicate.setText(""+getMsgInfo.shopmsg);
			}
		}else{
			tvExternaIndicate.setVisibility(View.INVISIBLE);
		}
		
		if(getMsgInfo.enquiryordermsg>0){
			tvInquiryMessageIndicate.setVisibility(View.VISIBLE);
			if(getMsgInfo.enquiryordermsg>=100){
				tvInquiryMessageIndicate.setText("99+");
			}else{
				tvInquiryMessageIndicate.setText(""+getMsgInfo.enquiryordermsg);
			}
		}else{
			tvInquiryMessageIndicate.setVisibility(View.INVISIBLE);
		}
		
		
	
		// The title uses the uncapped total, so counts 3, 0, 120, 0 and 1 give "消息(124)" while the
		// internal badge reads "99+".
		int count=getMsgInfo.platformmsg+getMsgInfo.ordermsg+getMsgInfo.staffmsg+getMsgInfo.shopmsg+getMsgInfo.enquiryordermsg;
		if(count>0){
			tvTitle.setText("消息("+count+")");
			if(mactivity instanceof OnelineOrderActivity){
				((OnelineOrderActivity)mactivity).setTitle("消息("+count+")");
			}
		}else{
			tvTitle.setText("消息");
			if(mactivity instanceof OnelineOrderActivity){
				((OnelineOrderActivity)mactivity).setTitle("消息");
			}
			
		}
		// The total is stored as a string, and a total of zero is stored as "0".
		new PreferencesUtils(mactivity).saveData("message_number_filename", "message_number", ""+(count));
	
	}
	
	
	/**
	 * Entries are matched on msgtype lowercased, so msgtype must not be null. Unknown types are
	 * ignored, and when several entries share a type the last one in the list sets that row.
	 */
	public void setLastMessage(List<Msgdt> msgdts){
		for (Msgdt msgdt : msgdts) {
			if(StringUtil.isSame("shopmsg", msgdt.msgtype.toLowerCase())){
				tvLatestExternalMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
				tvLatestExternalMessageTitle.setText(msgdt.title);
			}else if(StringUtil.isSame("staffmsg", msgdt.msgtype.toLowerCase())){
				tvLatestInternalMessageTitle.setText(msgdt.title);
				tvLatestInternalMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
			}else if (StringUtil.isSame("ordermsg", msgdt.msgtype.toLowerCase())){
				tvLatestOrderMessageTitle.setText(msgdt.title);
				tvLatestOrderMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
			}else if (StringUtil.isSame("platformmsg", msgdt.msgtype.toLowerCase())){
				tvLatestQpyunMessageTitle.setText(msgdt.title);
				tvLatestQpyMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
			}else if (StringUtil.isSame("enquiryordermsg", msgdt.msgtype.toLowerCase())){
				tvInquiryMessageTitle.setText(msgdt.title);
				tvInquiryMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The "type" extra picks the category: 0 platform, 1 order, 2 internal, 3 external, 4
		// inquiry. All use request code 100.
		switch (v.getId()) {
		case R.id.rl_qpyun_message:
			Intent intent=new Intent(mPayMainActivity,EachMessageListActivity.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_order_message:
			Intent intent2=new Intent(mPayMainActivity,EachMessageListActivity.class);
			intent2.putExtra("type", 1);
			startActivityForResult(intent2, 100);
			break;
		case R.id.rl_internal_message:
			Intent intent3=new Intent(mPayMainActivity,EachMessageListActivity.class);
			intent3.putExtra("type", 2);
			startActivityForResult(intent3, 100);
			break;
		case R.id.rl_external_message:
			Intent intent4=new Intent(mPayMainActivity,EachMessageListActivity.class);
			intent4.putExtra("type", 3);
			startActivityForResult(intent4, 100);
			break;
		case R.id.rl_inquiry_message:
			Intent intent5=new Intent(mPayMainActivity,EachMessageListActivity.class);
			intent5.putExtra("type", 4);
			startActivityForResult(intent5, 100);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the opened list reports RESULT_OK; the loading dialog shown here is
		// dismissed by the response callbacks.
		if(resultCode==Activity.RESULT_OK&&requestCode==100){
			loadDialog = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
			if (loadDialog != null&&!mPayMainActivity.isFinishing()) {
				loadDialog.show();
			} 
			getMsgInfo();
		}
	}
	
	LocalBroadcastManager lbm;
	MyMessageBroadCast myMessageBroadCast;
	class MyMessageBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			getMsgInfo();
		}
		
	}
}
