/*
 * Warehouse home tab: inflates a menu of warehouse entries and routes every tap through onClick.
 * Most entries first ask BaseActivity.checkUpdataMobileRight whether mUser holds the shared browse
 * permission code for that entry's module code. The sucess callback opens the target screen,
 * sometimes with a marker extra, and the failure callback shows the server's message. The
 * exchange-pack-task entry is shown or hidden by the "StoreScanCodeToMan" value in AppContext, and
 * a tap on it opens its screen at once with no permission check.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.market.LianMengClientActivity;
import com.synetec.handscannerupdate.warehouse.activity.ExchangePackTaskActivity;
import com.synetec.wmsboard.R;

public class WarehouseFragment extends BaseFragment implements View.OnClickListener{
	TextView tvOrderPending;
	/**
	 * Host activity saved in onAttach; every Intent built in this fragment, including those inside
	 * the permission callbacks, uses it as the launching context.
	 */
	Activity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is passed only for layout parameters; attachToRoot is false because the
		// fragment manager adds the returned view itself.
		View view =inflater.inflate(R.layout.fragment_warehouse_update, container,false);
		initView(view);
		return view;
	}



	
	
	/**
	 * Looks up the title and menu rows, points all of them at this fragment's onClick, and sets
	 * the visibility of the exchange-pack-task row from the shared setting.
	 */
	private void initView(View view){
		TextView title_name=(TextView)view.findViewById(R.id.title_name);
		tvOrderPending = (TextView) view.findViewById(R.id.tv_order_pending);

		title_name.setText("仓库");

		// Ten clickable rows are registered here, and each id has a case in onClick; an id added
		// here without a matching case would do nothing when tapped.
		view.findViewById(R.id.rl_warehouse_work).setOnClickListener(this);
		view.findViewById(R.id.rl_warehouse_inventory).setOnClickListener(this);
		view.findViewById(R.id.rl_inventory_query).setOnClickListener(this);
		view.findViewById(R.id.rl_stock_flow).setOnClickListener(this);
		view.findViewById(R.id.rl_stock_early_warning).setOnClickListener(this);
		view.findViewById(R.id.ly_warehouse_chain).setOnClickListener(this);
		view.findViewById(R.id.ly_wareouse_supply_chain).setOnClickListener(this);
		view.findViewById(R.id.rl_warehouse_produce).setOnClickListener(this);
		view.findViewById(R.id.rl_produce_return).setOnClickListener(this);
		view.findViewById(R.id.rl_exchange_pack_task).setOnClickListener(this);

		// Defaults to "0", so the exchange-pack-task row stays hidden when AppContext holds no
		// "StoreScanCodeToMan" value.
		String Storescancodetoman="0";
		if((AppContext.getInstance().get("StoreScanCodeToMan")!=null)){
			// The value is converted with toString(), so a stored number 1 and a stored string "1"
			// both give "1" and both show the row.
			Storescancodetoman=AppContext.getInstance().get("StoreScanCodeToMan").toString();
		}
		// Only an exact "0" hides the row; any other value, such as "1" or "2", makes the lr_ and
		// v_ exchange-pack-task views visible.
		if(StringUtil.isSame(Storescancodetoman,"0")){
			view.findViewById(R.id.lr_exchange_pack_task).setVisibility(View.GONE);
			view.findViewById(R.id.v_exchange_pack_task).setVisibility(View.GONE);
		}else {
			view.findViewById(R.id.lr_exchange_pack_task).setVisibility(View.VISIBLE);
			view.findViewById(R.id.v_exchange_pack_task).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {

		// In each permission-checked case, the module code string picks the module to check, while
		// the second code is the same browse code every time.
		switch (v.getId()) {
			case R.id.ly_warehouse_chain:

				// The check runs asynchronously, so the screen opens only when sucess is called
				// back; a tap with no reply opens nothing.
				BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.ware_ruku_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String msg) {
						Intent intent = new Intent(activity, ChainStorageActivity.class);
						startActivity(intent);
					}

					@Override
					public void failure(String msg) {
						// The failure text is parsed as a ReturnValue JSON body; when parsing
						// gives null, the generic server_error string is shown in its place.
						ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(getActivity(), returnValue.Message);
						} else {
							ToastUtil.showToast(getActivity(), getString(R.string.server_error));
						}
					}
				});


				break;

			// Same permission flow for the supply module, but the LianMengClientActivity is opened
			// with "issupply" set to 1 so that screen can tell it came from here.
			case R.id.ly_wareouse_supply_chain:

				BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.ware_lianmeng_supply_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String msg) {
						Intent intent =new Intent(activity,LianMengClientActivity.class);
						intent.putExtra("issupply",1);
						startActivity(intent);
					}

					@Override
					public void failure(String msg) {
						ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(getActivity(), returnValue.Message);
						} else {
							ToastUtil.showToast(getActivity(), getString(R.string.server_error));
						}
					}
				});
				break;

			// Warehouse work entry, checked against the cangku module code before
			// WareHouseOperationsActivity opens.
			case R.id.rl_warehouse_work:

				BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.ware_cangku_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String msg) {
						Intent intent = new Intent(activity, WareHouseOperationsActivity.class);
						startActivity(intent);
					}

					@Override
					public void failure(String msg) {
						ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(getActivity(), returnValue.Message);
						} else {
							ToastUtil.showToast(getActivity(), getString(R.string.server_error));
						}
					}
				});


				break;

			// Stocktaking entry, gated on the pan module code before InvenToryListActivity opens.
			case R.id.rl_warehouse_inventory:

				BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.ware_pan_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String msg) {
						Intent intent =new Intent(activity, InvenToryListActivity.class);
						startActivity(intent);
					}

					@Override
					public void failure(String msg) {
						ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(getActivity(), returnValue.Message);
						} else {
							ToastUtil.showToast(getActivity(), getString(R.string.server_error));
						}
					}
				});
				break;

			// Inventory query entry, gated on the cha module code before
			// InventoryQueryListActivity opens.
			case R.id.rl_inventory_query:

				BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.ware_cha_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String msg) {
						Intent intent = new Intent(activity, InventoryQueryListActivity.class);
						startActivity(intent);
					}

					@Override
					public void failure(String msg) {
						ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(getActivity(), returnValue.Message);
						} else {
							ToastUtil.showToast(getActivity(), getString(R.string.server_error));
						}
					}
				});
				break;

			// Produce entry, gated on the cai module code before WareHouseProduceActivity opens.
			case R.id.rl_warehouse_produce:

				BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.ware_cai_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String msg) {
						Intent intent = new Intent(activity, WareHouseProduceActivity.class);
						startActivity(intent);
					}

					@Override
					public void failure(String msg) {
						ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(getActivity(), returnValue.Message);
						} else {
							ToastUtil.showToast(getActivity(), getString(R.string.server_error));
						}
					}
				});
				break;

			// Produce-return entry, gated on the caitui module code before
			// WareHouseProduceReturnActivity opens.
			case R.id.rl_produce_return:

				BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.ware_caitui_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String msg) {
						Intent intent = new Intent(activity, WareHouseProduceReturnActivity.class);
						startActivity(intent);

					}

					@Override
					public void failure(String msg) {
						ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(getActivity(), returnValue.Message);
						} else {
							ToastUtil.showToast(getActivity(), getString(R.string.server_error));
						}
					}
				});
				break;

			// Stock flow reuses the general AllSearchDynamicActivity; the "pag" value "8_3" is
			// what tells that screen which search to run.
			case R.id.rl_stock_flow:

				BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.ware_liu_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String msg) {
						Intent intent = new Intent(activity, AllSearchDynamicActivity.class);
						intent.putExtra("pag","8_3");
						startActivity(intent);
					}

					@Override
					public void failure(String msg) {
						ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(getActivity(), returnValue.Message);
						} else {
							ToastUtil.showToast(getActivity(), getString(R.string.server_error));
						}
					}
				});
				break;

			case R.id.rl_stock_early_warning:

				// Early warning is checked with the ware_inventory_warning string rather than a
				// *_module_code string, and opens StockEarlyWarnActivity with "iswarehouseindex"
				// set to 1.
				BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.ware_inventory_warning), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String msg) {
						Intent intent = new Intent(activity, StockEarlyWarnActivity.class);
						intent.putExtra("iswarehouseindex",1);
						startActivity(intent);
					}

					@Override
					public void failure(String msg) {
						ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
						if (returnValue != null) {
							ToastUtil.showToast(getActivity(), returnValue.Message);
						} else {
							ToastUtil.showToast(getActivity(), getString(R.string.server_error));
						}
					}
				});

				break;

			// This entry opens ExchangePackTaskActivity directly, with no call to
			// checkUpdataMobileRight; whether it is reachable depends only on the visibility set
			// in initView.
			case R.id.rl_exchange_pack_task:
				startActivity(new Intent(activity, ExchangePackTaskActivity.class));
				break;
		}
	}
}
