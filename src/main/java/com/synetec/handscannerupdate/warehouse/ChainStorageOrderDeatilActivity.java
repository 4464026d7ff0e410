/*
 * Shows the lines of one alliance sales document and lets the user pull that document into a
 * purchase in a chosen warehouse. The GetLeagueSales header arrives as a Serializable extra and
 * fills the number and amount. The detail lines are loaded ten at a time through
 * getLeagueSaleDetails, and GetStkChecksListener merges them into mList for the adapter.
 * getDefaultStore fills the warehouse choices and the default warehouseId. pickUpToPurchase then
 * sends that id. A success opens a dialog that leads to WarehouseEditAdddActivity, while a State 0
 * failure asks for confirmation and retries with cover 1.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.warehouse.adapt.ChainStorageDetailAdapt;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.DtSalSaleDetials;
import com.synetec.handscannerupdate.warehouse.model.GetLeagueSales;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChainStorageOrderDeatilActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	/**
	 * The document header from the launching Intent. Every request and the header views read its
	 * rentid, chainid, doc_id, xpartsid, docno and amt.
	 */
	GetLeagueSales getLeagueSales;
	XListView mlvList;
	/**
	 * 1-based page number of the detail list. onRefresh resets it, onLoadMore raises it, and the
	 * listener lowers it again when a later page fails or is empty.
	 */
	int page=1;
	ChainStorageDetailAdapt mChainStorageDetailAdapt;
	List<DtSalSaleDetials> mList;
	RelativeLayout rlFirstLoad,rlLoad,rlClick;
	TextView tvWarehouse;
	
	/**
	 * Warehouse choices for the picker dialog. Items are added only by getDefaultStore, so the
	 * picker shows an empty list until that call succeeds.
	 */
	List<Object> list = new ArrayList<>();
	/**
	 * Sent as store_id when extracting. It stays null until the default-store call returns or the
	 * user picks a warehouse.
	 */
	String warehouseId;
	String warehouseName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_storage_order_detail);
		initData();
		initView();
	}
	
	private void initData() {
		Intent intent = getIntent();
		if (intent!=null) {
			// When the extra is missing this stays null, and initView then dereferences it for the
			// header text.
			getLeagueSales = (GetLeagueSales) intent.getSerializableExtra("getLeagueSales");
		}
	}
	
	private void initView() {
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		// The first-load overlay covers the list until the first detail response arrives. Its
		// rl_click part lets the user retry by tapping it.
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlFirstLoad.setVisibility(View.VISIBLE);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		
		tvWarehouse = (TextView) findViewById(R.id.tv_warehouse);
		tvWarehouse.setOnClickListener(this);
		findViewById(R.id.rl_more_warehouse).setOnClickListener(this);
				
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView tvtitle = (TextView)findViewById(R.id.title);
		tvtitle.setText("\u5165\u5e93\u8054\u76df\u8be6\u60c5\u9875\u9762");
		TextView tvNo = (TextView)findViewById(R.id.tv_no);
		TextView tvPrice = (TextView)findViewById(R.id.tv_amt);
		// Shows the document number and the amount after StringUtil.subZeroAndDot, each after a
		// fixed prefix.
		tvNo.setText("\u5355\u53f7\uff1a"+getLeagueSales.docno);
		tvPrice.setText("\uffe5"+StringUtil.subZeroAndDot(getLeagueSales.amt));
		findViewById(R.id.tv_storage).setOnClickListener(this);
		mlvList = (XListView)findViewById(R.id.lv_list);
		mList = new ArrayList<DtSalSaleDetials>();
		mChainStorageDetailAdapt = new ChainStorageDetailAdapt(this, mList);
		mlvList.setAdapter(mChainStorageDetailAdapt);
		mlvList.setPullRefreshEnable(true);
        mlvList.setPullLoadEnable(true);
        mlvList.setXListViewListener(this);
        // The first detail page and the default-warehouse lookup are started together. Neither
        // depends on the other's result.
        onRefresh();
        
        getDefaultStore();
	}
	
	
	private void getDefaultStore() {
		// The first argument 3 is passed to CommonWarehouse as is. The result is parsed in sucess
		// below.
		CommonWarehouse.getAvailableStrores(3, ChainStorageOrderDeatilActivity.this, mUser, new BaseResult() {

			@Override
			public void sucess(Object res) {
				ReturnValue result = GsonUtil.getPerson(res.toString(), ReturnValue.class);
				// Each DtProducts in data becomes one picker option. The default_in_store fields
				// that follow set the pre-selected id and name, whether or not the list was empty.
				List<DtProducts> persons = result.getPersons("data", DtProducts.class);
				if (persons!=null&&persons.size()>0) {
					list.addAll(persons);
				}
		    	warehouseId = result.getDataFieldValue("default_in_store");
		    	warehouseName = result.getDataFieldValue("default_in_store_name");
				tvWarehouse.setText(warehouseName);
			}

			@Override
			public void failue() {
				
			}
		});
	}
	
	/**
	 * cover is sent to CommonWarehouse.pickUpToPurchase. The tv_storage button sends 0, and after
	 * the user confirms the already-extracted prompt the call repeats with 1.
	 */
	public void pickUpToPurchase(int cover) {
		CommonWarehouse com = new CommonWarehouse(this);
		Map<String,Object>map = new HashMap<>();
		map.put("supplier_rentid", getLeagueSales.rentid);//租户id
		map.put("supplier_chainid", getLeagueSales.chainid);//连锁id,
		map.put("supplier_xid", getLeagueSales.xpartsid);//往来id,
		map.put("sale_id", getLeagueSales.doc_id);//单据id
		map.put("store_id", warehouseId);//仓库的id
		com.pickUpToPurchase(mUser,map,cover,new ResultCallback() {
			
			@Override
			public void sucess(String result) {
				// RESULT_OK is set before anything is parsed, so the caller sees a success even if
				// the user just closes the follow-up dialog.
				setResult(RESULT_OK);
				dismissLoadDialog();
				ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
				// purchase_id and supplier_id go to the follow-up dialog, which passes them as mid
				// and vendorid to the edit screen. The server's Message becomes the dialog text.
				String id = returnValue.getDataFieldValue("purchase_id");
				String code = returnValue.getDataFieldValue("purchase_code");
				String vendorid = returnValue.getDataFieldValue("supplier_id");
				initDialog(returnValue.Message, id, vendorid);
			}
			
			@Override
			public void faliure(String errorResult) {
				dismissLoadDialog();
				ReturnValue result = GsonUtil.getPerson(errorResult, ReturnValue.class);
				// State 0 means the server refused because this sale was already extracted. The
				// user is asked to confirm, and a confirm reopens the loading dialog and repeats
				// the call with cover 1. Any other parsable error only shows its Message.
				if (result!=null&&result.State==0) {
					DialogUtil.tishiDialog(ChainStorageOrderDeatilActivity.this, "\u8be5\u9500\u552e\u5355\u5df2\u7ecf\u63d0\u53d6\u5165\u5e93\u5355\u4e86,\u4ecd\u9700\u8981\u518d\u6b21\u63d0\u53d6\u5417\uff1f", new BaseResult() {
						
						@Override
						public void sucess(Object res) {
							showLoadDialog();
							pickUpToPurchase(1);
						}
						
						@Override
						public void failue() {
						}
					});
				}else {
					if (result!=null) {
						ToastUtil.showToast(getApplicationContext(), result.Message);
					}
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back://返回
			finish();
			break;
		case R.id.tv_storage://去提取入库
			showLoadDialog();
			pickUpToPurchase(0);
			break;
		case R.id.tv_warehouse://选择仓库
		case R.id.rl_more_warehouse:
			// Both the warehouse text and its arrow open the same picker over list. The chosen
			// item is cast back to DtProducts, which works because getDefaultStore adds only
			// DtProducts.
			DialogUtil.initDialog(ChainStorageOrderDeatilActivity.this, list, 0, new BaseResult() {
				
				@Override
				public void sucess(Object res) {
					DtProducts products = (DtProducts) res;
					warehouseId = products.id;
					String name = products.name;
					tvWarehouse.setText(name);
				}

				@Override
				public void failue() {
					dismissLoadDialog();
				}
			});
			break;
		// Retry from the first-load overlay: the tap target is swapped for the spinner and page 1
		// is requested again.
		case R.id.rl_click://点击去请求数据
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stops only the pull-to-refresh header. The load-more footer is stopped separately in each
	 * response branch.
	 */
	private  void onLoad(){
        mlvList.stopRefresh();
    }

	@Override
	public void onRefresh() {
		page = 1;
		getLeagueSaleDetails();
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request; a failed or empty load-more lowers it again.
		page++;
		getLeagueSaleDetails();
	}
	
	/***联盟销售单明细接口**/
    protected void getLeagueSaleDetails() {
        Paramats paramats = new Paramats("LeagueAction.GetLeagueSaleDetails", mUser.rentid);
        paramats.setParameter("supplier_rentid", getLeagueSales.rentid);  //供应商租户id
        paramats.setParameter("supplier_chainid", getLeagueSales.chainid);  //供应商的连锁id
        paramats.setParameter("sal_id", getLeagueSales.doc_id);  //单据id
        // Pages are ten rows each. For example, the third load-more after a refresh asks for
        // PageIndex 4 and rows 31 to 40.
        Pager pager = new Pager();
        pager.PageIndex =page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 ac=new ApiCaller2(new GetStkChecksListener(this));
        String url = Constant.getErpUrl(this);
        ac.entrace(url, paramats, this,false);
    }


    /**
     * 获取联盟销售单明细
     */
    private class GetStkChecksListener extends DefaultHttpCallback {

        public GetStkChecksListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
        	LogFactory.createLog().i(response);
            dismissLoadDialog();
            // Any response, success or not, removes the first-load overlay for good.
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            List<DtSalSaleDetials> persons = returnValue.getPersons("dtSalSaleDetials", DtSalSaleDetials.class);
            
            onLoad();
            if (persons != null&& persons.size()>0) {
            	// Page 1 replaces the list and later pages append, so a pull-to-refresh does not
            	// duplicate rows.
            	if (page==1) {
            		mList.clear();
				}
				// Passes the row count of this page to the list. The empty first page below passes
				// -1 instead.
				mlvList.setResult(persons.size());
				mlvList.stopLoadMore();
				mList.addAll(persons);
				mChainStorageDetailAdapt.notifyDataSetChanged();

			} else {
				// An empty page after the first steps page back and stops the load-more footer.
				if(page==1){
					// 当前没有数据
					mList.clear();
					mChainStorageDetailAdapt.notifyDataSetChanged();
					mlvList.setResult(-1);
					mlvList.stopLoadMore();
				} else {
					// Worked case: page 3 comes back empty, page drops back to 2, and the next
					// load-more asks for page 3 again.
					page--;
					mlvList.stopLoadMore();
				}
			}
        }

        @Override
        public void onResponseFailed(String error) {
        	dismissLoadDialog();
        	rlFirstLoad.setVisibility(View.GONE);
            ReturnValue result = GsonUtil.getPerson(error, ReturnValue.class);
            if (result != null) {

                ToastUtil.showToast(getApplicationContext(), result.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            onLoad();
			// The same rule applies on failure: a failed first page empties the list, and a failed
			// later page only undoes the page increment.
			if (page==1) {
				mList.clear();
				mChainStorageDetailAdapt.notifyDataSetChanged();
				mlvList.setResult(-1);
			} else {
				page--;
			}
			mlvList.stopLoadMore();
        }

    }
    
    private void initDialog(String title,String id,String vendorid) {

		// Builds the post-extraction dialog from dlg_storage_withdraw. title is the server
		// message, id is the new purchase id and vendorid is the supplier id.
		final Dialog dialog = new Dialog(this, R.style.alertView2);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_storage_withdraw, null);
		TextView tvRetrn = (TextView) view.findViewById(R.id.tv_back);
		TextView tvNO = (TextView) view.findViewById(R.id.tv_no);//编号
		tvNO.setText(title);
		view.findViewById(R.id.tv_produce_storage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// type 1 and the mid/vendorid extras open the edit screen on the purchase just
            	// created. The dialog closes after the launch.
            	Intent intent = new Intent(ChainStorageOrderDeatilActivity.this, WarehouseEditAdddActivity.class);
    			intent.putExtra("type", 1);
    			intent.putExtra("vendorid", vendorid);
    			intent.putExtra("mid", id);
    			startActivity(intent);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        tvRetrn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);

        // The content view is set after show(), and the window is sized after that. For example,
        // on a 1080px-wide screen where dip2px maps 32dp to 96px, the dialog is 984px wide.
        dialog.show();
        dialog.setContentView(view);

        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), CommonUtil.dip2px(this, 185));
        // 设置popu以外的是否能取消
        dialog.setCanceledOnTouchOutside(true);

    }

}
