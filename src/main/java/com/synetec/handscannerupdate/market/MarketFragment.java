/*
 * Sales tab of the main screen. initView registers the fragment as the click listener of ten entry
 * rows. onClick maps each row to a module-code string resource and a target intent. open() then
 * asks BaseActivity.checkUpdataMobileRight for the browse permission (popedom_code_liulan) of that
 * module. The intent starts only from the sucess callback; failure parses the response and toasts
 * its Message, or the generic server_error. Intents are built with the activity saved in onAttach,
 * so that must run before any click.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.activity.PackListActivity;
import com.synetec.wmsboard.R;

/**
 * Sales home tab (销售) of the main screen. Each entry opens its screen only after the browse
 * permission check of its module succeeds, as the warehouse tab does.
 */
public class MarketFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Kept from onAttach so that the permission callbacks, which arrive asynchronously, have a
	 * context for building intents.
	 */
	Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_update, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		TextView title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("销售");
		view.findViewById(R.id.rl_market_order).setOnClickListener(this);
		view.findViewById(R.id.rl_market_return).setOnClickListener(this);
		view.findViewById(R.id.rl_market_pack).setOnClickListener(this);
		view.findViewById(R.id.rl_market_logistics).setOnClickListener(this);
		view.findViewById(R.id.rl_market_logistics_ps).setOnClickListener(this);
		view.findViewById(R.id.rl_market_cashier).setOnClickListener(this);
		view.findViewById(R.id.rl_market_league_order).setOnClickListener(this);
		view.findViewById(R.id.rl_market_league_client).setOnClickListener(this);
		view.findViewById(R.id.rl_market_promotion).setOnClickListener(this);
		view.findViewById(R.id.rl_market_service).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case assigns its own intent; there is no default case, so a click from any other
		// view id does nothing.
		Intent intent;
		switch (v.getId()) {
			case R.id.rl_market_order:
				// A series_type of "1" opens the quotation list, as the home tile does.
				intent = "1".equals(mUser.series_type) ? new Intent(activity, com.synetec.handscannerupdate.market.quotation.QuotationActivity.class)
						: new Intent(activity, MarkActivity.class);
				open(R.string.markmodule_code, intent);
				break;
			case R.id.rl_market_return:
				open(R.string.mark_tui_module_code, new Intent(activity, SaleReturnListActivity.class));
				break;
			case R.id.rl_market_pack:
				open(R.string.mark_dabao_module_code, new Intent(activity, PackListActivity.class));
				break;
			case R.id.rl_market_logistics:
				open(R.string.mark_fayun_module_code, new Intent(activity, WuLiuActivity.class));
				break;
			case R.id.rl_market_logistics_ps:
				open(R.string.mark_logistics_ps_module_code, new Intent(activity, LogsticPSActivity.class));
				break;
			case R.id.rl_market_cashier:
				open(R.string.mark_shou_module_code, new Intent(activity, CashierActivity.class));
				break;
			case R.id.rl_market_league_order:
				open(R.string.mark_lianmeng_module_code, new Intent(activity, LianMengOrderActivity2.class));
				break;
			case R.id.rl_market_league_client:
				// The extra is put before open() because the callback later starts this same
				// Intent object.
				intent = new Intent(activity, LianMengClientActivity.class);
				// issupply 0 opens the shared client screen as a customer list.
				intent.putExtra("issupply", 0);
				open(R.string.mark_liankehu_module_code, intent);
				break;
			case R.id.rl_market_promotion:
				open(R.string.mark_tuiguang_module_code, new Intent(activity, YinXiaoTuiGuangActivity.class));
				break;
			case R.id.rl_market_service:
				open(R.string.basis_prodservice_module_code, new Intent(activity, SerViceActivity.class));
				break;
		}
	}

	/**
	 * Starts the intent when the user may browse the module; otherwise shows the server's message.
	 */
	private void open(int moduleCode, final Intent intent) {
		// moduleCode is a string resource id resolved to its text here. The intent is final
		// because the anonymous callback captures it and starts it later.
		BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(moduleCode), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
			@Override
			public void sucess(String msg) {
				// Started from the fragment only when the permission check reports success;
				// nothing else in the tab opens these screens.
				startActivity(intent);
			}

			@Override
			public void failure(String msg) {
				// msg is the raw response text; if it does not parse as a ReturnValue the generic
				// server_error string is shown instead of a server message.
				ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
				if (returnValue != null) {
					ToastUtil.showToast(getActivity(), returnValue.Message);
				} else {
					ToastUtil.showToast(getActivity(), getString(R.string.server_error));
				}
			}
		});
	}
}
