package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.AllChainAdapt;
import com.synetec.handscanner.model.ChainList;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.UpdateMainActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换连锁: lists the chains of the tenant (ChainAction.GetChainList) and makes the tapped one the
 * current chain of the stored user, then restarts the main screen on it. Extra "newtype" 1 (from
 * the side menu) restarts UpdateMainActivity, otherwise the shop's PayMainActivity.
 */
public class ToggleLinkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	List<ChainList> mList = new ArrayList<ChainList>();
	AllChainAdapt mAllChainAdapt;
	TextView tvNoChain;
	/**
	 * 1 restarts UpdateMainActivity after a switch. Any other value restarts PayMainActivity, and
	 * 0 is used when the extra is absent.
	 */
	int newtype = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toggle_link);
		newtype = getIntent().getIntExtra("newtype", 0);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("切换连锁");
		findViewById(R.id.rl_back).setOnClickListener(this);
		tvNoChain = (TextView) findViewById(R.id.tv_no_chain);
		ListView lvChain = (ListView) findViewById(R.id.lv_chain);
		mAllChainAdapt = new AllChainAdapt(this, mList);
		lvChain.setAdapter(mAllChainAdapt);
		lvChain.setOnItemClickListener(this);
		// The list is asked for once per creation. Until the reply arrives the list is empty and
		// tv_no_chain keeps its layout visibility.
		getChainList();
	}

	private void getChainList() {
		// Without a stored user no request is sent and the list stays empty for the life of the
		// screen.
		if (mUser == null) {
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		Paramats paramats = new Paramats("ChainAction.GetChainList", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("keywords", "");
		paramats.setParameter("chaintypeid", "");
		showLoadDialog();
		new ApiCaller2(new GetChainListListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mList, the same list object the adapter was built on, so the two always
		// agree.
		ChainList chain = mList.get(position);
		if (mUser == null) {
			return;
		}
		// Tapping the chain already in use only closes the screen.
		if (StringUtil.isSame(chain.id, mUser.chainid)) {
			finish();
			return;
		}
		// The chain id, name and ismain are always overwritten. xpartscompanyid is replaced only
		// when the chain has a non-empty one; otherwise the previous value stays.
		mUser.chainid = chain.id;
		mUser.chainname = chain.name;
		mUser.ismain = chain.ismain;
		if (!StringUtil.isEmpty(chain.xpartscompanyid)) {
			mUser.xpartscompanyid = chain.xpartscompanyid;
		}
		// The in-memory user and the stored copy are both updated before the restart, so the new
		// main screen starts on the new chain.
		AppContext.getInstance().setUserBean(mUser);
		DataUtil.addUser(this, mUser);
		ToastUtil.showToast(this, "已切换到" + StringUtil.ifNull(chain.name));
		// The open screens belong to the old chain, so they are closed and the main screen starts
		// again.
		AppContext.getInstance().clearActivity();
		Intent intent = new Intent(this, newtype == 1 ? UpdateMainActivity.class : PayMainActivity.class);
		// NEW_TASK with CLEAR_TASK makes the main screen the only activity of a fresh task. Back
		// then leaves the app instead of returning to screens of the old chain.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	private class GetChainListListener extends DefaultHttpCallback {
		public GetChainListListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String content) {
			dismissLoadDialog();
			ReturnValue value = GsonUtil.getPerson(content, ReturnValue.class);
			List<ChainList> chains = value == null ? null : value.getPersons("table", ChainList.class);
			// Clearing before adding makes a reply replace the list rather than append to it. A
			// null body or a missing "table" leaves it empty and shows tv_no_chain.
			mList.clear();
			if (chains != null) {
				mList.addAll(chains);
			}
			mAllChainAdapt.notifyDataSetChanged();
			tvNoChain.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onResponseFailed(String content) {
			dismissLoadDialog();
			// A failure keeps whatever list was already loaded, and the empty-state text shows
			// only if nothing was.
			tvNoChain.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
			// A parseable error body shows its Message; anything else shows the generic server
			// error text.
			ReturnValue value = GsonUtil.getPerson(content, ReturnValue.class);
			if (value != null) {
				ToastUtil.showToast(ToggleLinkActivity.this, value.Message);
			} else {
				ToastUtil.showToast(ToggleLinkActivity.this, getString(R.string.server_error));
			}
		}
	}
}
