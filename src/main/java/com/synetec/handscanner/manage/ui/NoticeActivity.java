/*
 * Shows notices in three tabs (received internal, received external, sent) as a paged list of 10
 * rows, and lets the user open, mark read, delete or add notices. The tab choice is kept in mType,
 * and getOrderList, setMessageRead and deleMessage each read it to pick the service action and the
 * numeric "type" parameter. pageIndex is shared: onRefresh and onLoadMore set it, and
 * GetReceiverMessageListener uses it to decide whether to replace the list, append to it or step
 * the page back. Pull refresh, load-more and the first load all run 2 seconds after they are asked
 * for, posted on the list view.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.NoticeAdapt;
import com.synetec.handscanner.model.NoticeMessage;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述            : 通知列表
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Shown on both received tabs and hidden on the sent tab.
	 */
	TextView tvSetAllRead;
	TextView mTvInternaMessage;
	TextView mTvExternalMessage;
	TextView mTvSentOut;
	XListView lvMessage;
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	/**
	 * This same instance is handed to the adapter and is never reassigned, so changes made to it
	 * in place, followed by notifyDataSetChanged, update the list on screen.
	 */
	List<NoticeMessage> mList;

	/**
	 * The adapter type is 0 for both received tabs and 1 for the sent tab, set in onClick.
	 */
	NoticeAdapt mNoticeAdapt;
	/**
	 * 0 内部消息，1 外部消息，2 已发出
	 */
	int mType = 0;

	/**
	 * 当前选择消息
	 */
	NoticeMessage currentNoticeMessage;

	/**
	 * 是否全部标记为已读 0单条 1全部
	 */
	int isSetAllRead = 0;

	/**
	 * 当前页数
	 */
	int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		tvSetAllRead = (TextView) findViewById(R.id.tv_set_all_read);
		tvSetAllRead.setOnClickListener(this);
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		// The loading and tap-to-retry panels are looked up inside the first_load container, which
		// is hidden once any list response arrives.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad
				.findViewById(R.id.rl_click);
		// Tapping the retry panel swaps it for the loading panel and reloads page 0.
		rlClick.setOnClickListener(this);

		RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
		rlChangeContent.setVisibility(View.VISIBLE);
		rlChangeContent.setOnClickListener(this);//新增

		((TextView) findViewById(R.id.tv_change_content)).setText("新增");
		((TextView) findViewById(R.id.tv_title)).setText("通知");
		findViewById(R.id.rl_back).setOnClickListener(this);

		mTvInternaMessage = (TextView) findViewById(R.id.tv_internal_message); // 内部消息
		mTvInternaMessage.setOnClickListener(this);
		mTvExternalMessage = (TextView) findViewById(R.id.tv_external_message); // 外部消息
		mTvExternalMessage.setOnClickListener(this);
		mTvSentOut = (TextView) findViewById(R.id.tv_sent_out); // 已发出
		mTvSentOut.setOnClickListener(this);

		lvMessage = (XListView) findViewById(R.id.lv_message);
		mList = new ArrayList<NoticeMessage>();
		mNoticeAdapt = new NoticeAdapt(this, mList);
		lvMessage.setAdapter(mNoticeAdapt);
		lvMessage.setOnItemClickListener(this);
		lvMessage.setPullRefreshEnable(true);
		lvMessage.setPullLoadEnable(true);
		lvMessage.setXListViewListener(NoticeActivity.this);

		// The first load goes through onRefresh, so the list is empty for 2 seconds before the
		// request is sent.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back: // 返回
			finish();
			break;
		case R.id.rl_change_content: // 新增
			Intent intent = new Intent(this, AddNewNoticeActivity.class);
			// Request code 99 is matched in onActivityResult, where a successful add reloads the
			// list.
			startActivityForResult(intent, 99);
			break;
		case R.id.rl_click: // 点击刷新
			isSetAllRead = 0;
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.tv_external_message: // 外部消息
			// Each tab switch resets the mark-all flag, shows a loading dialog, restyles the tabs
			// and reloads from page 0; the dialog is dismissed by the list callback.
			tvSetAllRead.setVisibility(View.VISIBLE);
			mType = 1;
			isSetAllRead = 0;
			loadDialog = DialogUtil.createLoadingDialog(NoticeActivity.this,
					getString(R.string.wait));
			if (loadDialog != null && !NoticeActivity.this.isFinishing()) {
				loadDialog.show();
			}
			changeTabIndicate();
			mNoticeAdapt.setType(0);
			onRefresh();
			break;
		case R.id.tv_internal_message: // 内部消息
			tvSetAllRead.setVisibility(View.VISIBLE);
			mType = 0;
			isSetAllRead = 0;
			loadDialog = DialogUtil.createLoadingDialog(NoticeActivity.this,
					getString(R.string.wait));
			if (loadDialog != null && !NoticeActivity.this.isFinishing()) {
				loadDialog.show();
			}
			changeTabIndicate();
			mNoticeAdapt.setType(0);
			onRefresh();
			break;
		case R.id.tv_sent_out: // 已发出
			// On the sent tab the mark-all button is hidden, and onItemClick does not mark items
			// read there either.
			tvSetAllRead.setVisibility(View.GONE);

			loadDialog = DialogUtil.createLoadingDialog(NoticeActivity.this,
					getString(R.string.wait));
			if (!NoticeActivity.this.isFinishing()) {
				loadDialog.show();
			}

			mType = 2;
			isSetAllRead = 0;
			changeTabIndicate();
			mNoticeAdapt.setType(1);
			onRefresh();
			break;
		case R.id.tv_set_all_read: // 全部标记已读
			isSetAllRead = 1;
			setMessageRead();
			break;
		}
	}

	/**
	 * 改变选项卡背景
	 */
	private void changeTabIndicate() {
		if (mType == 1) {
			mTvInternaMessage.setTextColor(getResources().getColor(R.color.black));
			mTvInternaMessage.setBackgroundResource(R.drawable.left_huise_line_corner_boder);
			mTvExternalMessage.setTextColor(getResources().getColor(R.color.white));
			mTvExternalMessage.setBackgroundResource(R.color.green_color);
			mTvSentOut.setTextColor(getResources().getColor(R.color.black));
			mTvSentOut.setBackgroundResource(R.drawable.right_huise_bg_corner_boder);

		} else if (mType == 0) {
			mTvInternaMessage.setTextColor(getResources().getColor(R.color.white));
			mTvInternaMessage.setBackgroundResource(R.drawable.left_green_line_corner_boder);
			mTvExternalMessage.setTextColor(getResources().getColor(R.color.black));
			mTvExternalMessage.setBackgroundResource(R.color.huise2);
			mTvSentOut.setTextColor(getResources().getColor(R.color.black));
			mTvSentOut.setBackgroundResource(R.drawable.right_huise_bg_corner_boder);
		}else if (mType == 2) {
			mTvInternaMessage.setTextColor(getResources().getColor(R.color.black));
			mTvInternaMessage.setBackgroundResource(R.drawable.left_huise_line_corner_boder);
			mTvExternalMessage.setTextColor(getResources().getColor(R.color.black));
			mTvExternalMessage.setBackgroundResource(R.color.huise2);
			mTvSentOut.setTextColor(getResources().getColor(R.color.white));
			mTvSentOut.setBackgroundResource(R.drawable.right_green_bg_corner_boder);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view's positions are taken as one ahead of mList indexes, so a tap at position
		// 1 opens mList.get(0).
		currentNoticeMessage = mList.get(position - 1);

		// Only received messages are marked read when opened. The detail screen opens at once,
		// without waiting for the read request.
		if (mType == 0 || mType == 1) {
			isSetAllRead = 0;
			setMessageRead();
		}
		Intent intent = new Intent(this, NoticeDetailActivity.class);
		// NoticeDetailActivity reads the notice back under this same key with
		// getSerializableExtra.
		intent.putExtra("currentNoticeMessage", currentNoticeMessage);
		startActivity(intent);
	}

	/**
	 * 设置消息为已读
	 */
	private void setMessageRead() {
		if (mUser == null) {
			if (loadDialog != null && !NoticeActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(this, this.getString(R.string.no_login));
			return;
		}

		Paramats paramats = new Paramats("MessageAction.SetMsgReadForAll",
				mUser.rentid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("userId", mUser.userid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		// messageid is sent only after some message has been opened. In mark-all mode it still
		// carries the last opened message, if there is one.
		if (currentNoticeMessage != null) {
			paramats.setParameter("messageid", currentNoticeMessage.id);
		}
		paramats.setParameter("XpartId", mUser.xpartscompanyid);

		// Mapping of the type value: a single read sends 1 for internal and 0 for external, and
		// mark-all sends 11 for internal and 10 for external. For example, mark-all on the
		// external tab has mType 1 and isSetAllRead 1, so it sends 10.
		if (isSetAllRead == 0) // 单条标记为已读
		{
			if (mType == 0) {
				paramats.setParameter("type", 1);
			} else {
				paramats.setParameter("type", 0);
			}
			
		} else { // 全部标记为已读
			if (mType == 0) {
				paramats.setParameter("type", 11);
			} else {
				paramats.setParameter("type", 10);
			}
			
		}

		// The listener is built only after isSetAllRead is set, because its field copies the flag
		// at construction.
		ApiCaller2 apiCaller = new ApiCaller2(new SetMessageReadListener(
				NoticeActivity.this));
		apiCaller.entrace("https://api.example/appservice.asmx/", paramats, NoticeActivity.this, false);
	}

	/**
	 * 设置消息为已读 回调
	 */
	class SetMessageReadListener extends DefaultHttpCallback {

		private final int mIsSetAllRead = isSetAllRead;

		public SetMessageReadListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// The mark-all flag is captured when the request is sent, so a tab switch in between
			// does not change which branch runs.
			if (mIsSetAllRead == 0) { // 单条标记已读
				// currentNoticeMessage is the object taken from mList in onItemClick, so flagging
				// it changes the row the adapter shows.
				currentNoticeMessage.isreader = "1";
			} else { // 全部标记已读
				for (NoticeMessage noticeMessage : mList) {
					noticeMessage.isreader = "1";
				}
			}
			mNoticeAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			// If the error body parses and carries a Message, that message is shown; otherwise the
			// generic server error is shown.
			ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
			if (value != null && !StringUtil.isEmpty(value.Message)) {
				ToastUtil.showToast(NoticeActivity.this, value.Message);
			} else {
				ToastUtil.showToast(NoticeActivity.this,getString(R.string.server_error));
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the add screen started with request code 99 reloads; a
		// cancelled add leaves the list as it is.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) { // 新增成功
			loadDialog = DialogUtil.createLoadingDialog(NoticeActivity.this,
					getString(R.string.wait));
			if (loadDialog != null && !NoticeActivity.this.isFinishing()) {
				loadDialog.show();
			}
			onRefresh();
		}
	}

	/**
	 * 获取通知 消息
	 */
	private void getOrderList() {
		if (mUser == null) {
			if (loadDialog != null && !NoticeActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(this, this.getString(R.string.no_login));
			return;
		}

		Paramats paramats = null;
		// Both received tabs call one action that differs only in type, while the sent tab calls a
		// separate action with no XpartId or type.
		if (mType == 0 || mType == 1) {
			paramats = new Paramats("MessageAction.GetReceiverMsgForAll",
					mUser.rentid);
			paramats.setParameter("XpartId", mUser.xpartscompanyid); // 第三方公司ID
			if (mType == 0) {
				paramats.setParameter("type", 1); // 0：外部，1：内部
			} else {
				paramats.setParameter("type", 0); // 0：外部，1：内部
			}
			paramats.setParameter("UserId", mUser.userid); // 用户ID
			paramats.setParameter("RentId", mUser.rentid); // 租户ID
			paramats.setParameter("ChainId", mUser.chainid); // 店铺ID
		} else if (mType == 2) {// 已发送
			paramats = new Paramats("MsgManageAction.GetSendMessage",
					mUser.rentid);
			paramats.setParameter("UserId", mUser.userid); // 用户ID
			paramats.setParameter("RentId", mUser.rentid); // 租户ID
			paramats.setParameter("ChainId", mUser.chainid); // 店铺ID
		}
		// The user token is added for every tab.
		paramats.setParameter("usertoken", mUser.userToken);

		Pager pager = new Pager();
		pager.PageIndex = pageIndex;
		// With PageSize 10, pageIndex 0 asks for the first 10 rows and each load-more asks for the
		// next page.
		pager.PageSize = 10;
		paramats.Pager = pager;

		ApiCaller2 apiCaller = new ApiCaller2(new GetReceiverMessageListener(
				NoticeActivity.this));
		// Sent messages come from the ERP address returned by Constant.getErpUrl, and received
		// messages come from the app service address.
		if (mType == 2) {
			apiCaller.entrace(Constant.getErpUrl(this), paramats,
					NoticeActivity.this, false);
		} else {
			apiCaller.entrace("https://api.example/appservice.asmx/",
					paramats, NoticeActivity.this, false);
		}

	}

	/**
	 * 获取通知返回值
	 */
	class GetReceiverMessageListener extends DefaultHttpCallback {
		public GetReceiverMessageListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {

			// Success and failure both dismiss the loading dialog, and this closes the dialogs
			// opened by tab switches, adds and deletes.
			if (loadDialog != null && !NoticeActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
			List<NoticeMessage> list = value.getPersons("table", NoticeMessage.class);
			if (list != null && list.size() > 0) {
				// Page 0 replaces what is shown, and a later page is appended after the earlier
				// rows.
				if (pageIndex == 0) {
					mList.clear();
				}
				// The list view is told how many rows arrived on this page.
				lvMessage.setResult(list.size());
				lvMessage.stopLoadMore();
				mList.addAll(list);
				mNoticeAdapt.notifyDataSetChanged();
			} else if (pageIndex == 0) {
				mList.clear();
				mNoticeAdapt.notifyDataSetChanged();
				lvMessage.setResult(-1);
				lvMessage.stopLoadMore();
			} else {
				pageIndex--;
				lvMessage.stopLoadMore();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			if (loadDialog != null && !NoticeActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
			if (value != null && !StringUtil.isEmpty(value.Message)) {
				ToastUtil.showToast(NoticeActivity.this, value.Message);
			} else {
				ToastUtil.showToast(NoticeActivity.this, getString(R.string.server_error));
			}

			// A failed first page empties the list. A failed later page keeps the rows already
			// loaded, steps pageIndex back and reports -2.
			if (pageIndex == 0) {
				mList.clear();
				mNoticeAdapt.notifyDataSetChanged();
				lvMessage.setResult(-1);
			} else {
				pageIndex--;
				lvMessage.setResult(-2);
			}
			lvMessage.stopLoadMore();
		}
	}

	/**
	 * Public so it can be called from outside the activity. The request uses the current tab's
	 * type mapping: 1 for internal, 0 otherwise.
	 */
	public void deleMessage(String id) {

		// With no connection it returns without a message and without showing the dialog.
		if (!ConnectivityUtil.isOnline(this)) {
			return;
		}

		if (mUser == null) {
			ToastUtil.showToast(this, this.getString(R.string.no_login));
			return;
		}

		loadDialog = DialogUtil.createLoadingDialog(NoticeActivity.this,
				getString(R.string.wait));
		if (!NoticeActivity.this.isFinishing()) {
			loadDialog.show();
		}
		Paramats paramats = new Paramats("MessageAction.DeleteMsgForAll",
				mUser.rentid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("userId", mUser.userid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("xpartid", mUser.xpartscompanyid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("messageid", id);
		if (mType == 0) {
			paramats.setParameter("type", 1);
		} else {
			paramats.setParameter("type", 0);
		}
		ApiCaller2 apiCaller = new ApiCaller2(new DeleteReceiverMsgListener(
				NoticeActivity.this));
		apiCaller.entrace("https://api.example/appservice.asmx/", paramats,
				NoticeActivity.this, false);
	}

	class DeleteReceiverMsgListener extends DefaultHttpCallback {

		public DeleteReceiverMsgListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			ReturnValue value = GsonUtil
					.getPerson(result, ReturnValue.class);
			// After a delete succeeds, the list reloads from page 0 at once, without the 2-second
			// delay, and the list callback dismisses the dialog.
			ToastUtil.showToast(getApplicationContext(), value.Message);
			// 刷新
			pageIndex = 0;
			getOrderList();
		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !NoticeActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
			if (value != null && !StringUtil.isEmpty(value.Message)) {
				ToastUtil.showToast(NoticeActivity.this, value.Message);
			} else {
				ToastUtil.showToast(NoticeActivity.this,getString(R.string.server_error));
			}
		}

	}

	/**
	 * 结束下拉刷新
	 */
	private void onLoad() {
		// Stops only the pull-refresh header; load-more is stopped in GetReceiverMessageListener.
		lvMessage.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// 刷新
		lvMessage.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reset inside the delayed task, so a refresh always asks for page 0 even if
				// load-more has advanced the page in the meantime.
				pageIndex = 0;
				getOrderList();
				// Called as soon as the request is issued, not when its response arrives, so the
				// refresh header closes before the new rows are shown.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		lvMessage.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request; a failed or empty load-more steps it back, so
				// the next load-more asks for the same page.
				pageIndex++;
				getOrderList();
				onLoad();
			}
		}, 2000);
	}
}
