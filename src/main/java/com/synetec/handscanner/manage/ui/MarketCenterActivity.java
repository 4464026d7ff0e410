/*
 * Shows the marketing-centre menu and routes each tile tap by view id. Four tiles only show a
 * placeholder toast. Two tiles log the stored user in again and open DiscountWebActivity with a
 * page flag. Three tiles first pass a mobile-right check before going on. The cloud-procurement
 * tile chains two server calls: the right check, then checkIsRegisted, whose callback picks
 * between the registration screen and the supplier screen. Replies arrive asynchronously in the
 * inner DefaultHttpCallback subclasses, which start activities from the enclosing instance.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketCenterActivity extends BaseActivity implements View.OnClickListener {
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_market_center);
          // initView must run after setContentView, because every findViewById lookup resolves
          // against that layout; each tile registers this activity as its click listener.
          initView();
     }

     private void initView() {
          ((TextView) findViewById(R.id.tv_title)).setText("营销中心");
          findViewById(R.id.rl_back).setOnClickListener(this);
          findViewById(R.id.ly_time_limit).setOnClickListener(this);
          findViewById(R.id.ly_group_purchase).setOnClickListener(this);
          findViewById(R.id.ly_full_reduce).setOnClickListener(this);
          findViewById(R.id.ly_sale).setOnClickListener(this);
          findViewById(R.id.ly_flowdirect).setOnClickListener(this);
          findViewById(R.id.ly_market_report).setOnClickListener(this);
          findViewById(R.id.ly_youhuijuan).setOnClickListener(this);
          findViewById(R.id.ly_pingtai).setOnClickListener(this);
          findViewById(R.id.ly_settled_cloud_procurement).setOnClickListener(this);
     }
     
     /**
      * Asks the cloud-purchase service whether the user's company is registered, sending the rent,
      * chain and user ids, the token and the xparts company id; rentid goes both into the Paramats
      * constructor and into the parameters. It is only reached after the MOBILE0301 right check
      * succeeds.
      */
     private void checkIsRegisted(){
    	 
    	 Paramats paramats = new Paramats("CloudPurchaseAction.CheckIsRegisted",MarketCenterActivity.this.mUser.rentid);
    	 paramats.setParameter("rentid",MarketCenterActivity.this.mUser.rentid);
    	 paramats.setParameter("chainid",MarketCenterActivity.this.mUser.chainid);
    	 paramats.setParameter("userid",MarketCenterActivity.this.mUser.userid);
    	 paramats.setParameter("usertoken",MarketCenterActivity.this.mUser.userToken);
    	 paramats.setParameter("CompanyId",MarketCenterActivity.this.mUser.xpartscompanyid); 
    	 // The outcome is decided in CheckIsRegistedListener, not here, so nothing after this call
    	 // can rely on the result.
    	 new ApiCaller2(new CheckIsRegistedListener(MarketCenterActivity.this)).entrace("https://api.vendor.example/appservice.asmx/",paramats, MarketCenterActivity.this, false);
     }

     @Override
     public void onClick(View view) {
          switch (view.getId()) {
          case R.id.rl_back:
               finish();
               break;
          case R.id.ly_time_limit:
              ToastUtil.showToast(this,"敬请期待");
               break;
          case R.id.ly_group_purchase:
               ToastUtil.showToast(this,"敬请期待");
               break;
          case R.id.ly_full_reduce:
        	  ToastUtil.showToast(this,"敬请期待");
               break;
          case R.id.ly_sale:
        	  ToastUtil.showToast(this,"敬请期待");
               break;
          case R.id.ly_youhuijuan:
               newLogin(1);
               break;
          case R.id.ly_pingtai:
               newLogin(2);
               break;
          case R.id.ly_flowdirect:
        	  // Right code MOBILE0302 gates the flow-direction screen. On failure the callback
        	  // text is parsed as a ReturnValue, so the server's Message is shown when present;
        	  // otherwise a generic no-permission toast appears.
        	  checkMobileRight("MOBILE0302",new CheckTight() {
					@Override
					public void sucess(String msg) {
		         	Intent intent10 = new Intent(MarketCenterActivity.this, FlowDirectActivity.class);
		        	startActivity(intent10);		
					}
					@Override
					public void failure(String s) {
		                ReturnValue value= GsonUtil.getPerson(s, ReturnValue.class);
		                if (value != null && !StringUtil.isEmpty(value.Message)) {
		                    ToastUtil.showToast(MarketCenterActivity.this, value.Message);
		                } else {
		                    ToastUtil.showToast(MarketCenterActivity.this,"没有该权限");
		                }				
					}
				});
       	
               break;
          case R.id.ly_market_report:
        	  // Same pattern with right code MOBILE0303, gating the market report screen.
        	  checkMobileRight("MOBILE0303",new CheckTight() {
					@Override
					public void sucess(String msg) {
		         	Intent intent5 = new Intent(MarketCenterActivity.this, MarketReportActivity.class);
		        	startActivity(intent5);	
					}
					@Override
					public void failure(String s) {
		                ReturnValue value= GsonUtil.getPerson(s, ReturnValue.class);
		                if (value != null && !StringUtil.isEmpty(value.Message)) {
		                    ToastUtil.showToast(MarketCenterActivity.this, value.Message);
		                } else {
		                    ToastUtil.showToast(MarketCenterActivity.this,"没有该权限");
		                }				
					}
				});
               	break;
          case R.id.ly_settled_cloud_procurement:
        	  // MOBILE0301 gates cloud procurement; on success a second call checks registration
        	  // instead of opening a screen directly.
        	  checkMobileRight("MOBILE0301",new CheckTight() {
					@Override
					public void sucess(String msg) {
						checkIsRegisted();	
					}
					@Override
					public void failure(String s) {
		                ReturnValue value= GsonUtil.getPerson(s, ReturnValue.class);
		                if (value != null && !StringUtil.isEmpty(value.Message)) {
		                    ToastUtil.showToast(MarketCenterActivity.this, value.Message);
		                } else {
		                    ToastUtil.showToast(MarketCenterActivity.this,"没有该权限");
		                }				
					}
				});
          
        	  break;

          }
     }
     
     
     /**
      * Logs in again with the stored user code and password to get a fresh login token, then
      * NewLogin opens the web page chosen by pag. The load dialog is shown before the request, and
      * NewLogin's handlers dismiss it.
      */
     public void newLogin(int pag) {
 		showLoadDialog();
 		if (mUser != null && !StringUtil.isEmpty("https://api.vendor.example/appservice.asmx/")) {
 			Paramats paramats = new Paramats("AccountAction.Login");
 			paramats.setParameter("code", mUser.code);
 			paramats.setParameter("pwd", mUser.password);

 			new ApiCaller2(new NewLogin(this,pag)).entrace("https://api.vendor.example/appservice.asmx/", paramats, this,false);
 		}
 	}
    /**
     * Callback for newLogin; it keeps the page flag so the success handler knows which page to
     * open.
     */
    private class NewLogin extends DefaultHttpCallback {
 		int pag;
		public NewLogin(Context context,int pag) {
			super(context);
			this.pag=pag;
		}
		@Override
		public void onResponseSuccess(String result) {
 			try {
 				// Expects the reply shaped as Items[0].Value[0].logintoken. A missing key or an
 				// empty array makes org.json throw JSONException, which is caught and only
 				// printed, so no screen opens.
 				JSONObject jsonObject = new JSONObject(result);
 				JSONArray jsonArray = jsonObject.getJSONArray("Items");
 				JSONObject jsonObject2 = (JSONObject)jsonArray.get(0);
 				JSONArray jsonArray2 = jsonObject2.getJSONArray("Value");
 				JSONObject jsonObject3 = (JSONObject)jsonArray2.get(0);
				// The token is stored in userNewToken before the dialog closes and the next screen
				// starts.
				userNewToken = jsonObject3.get("logintoken").toString();
 				dismissLoadDialog();
 				// pag 1 (the youhuijuan tile) sends extra "1"; any other value, including 2 from
 				// the pingtai tile, sends "2".
 				if (pag==1) {
 					Intent intent = new Intent(MarketCenterActivity.this, DiscountWebActivity.class);
 					intent.putExtra("pag","1");
 			     	startActivity(intent);
				}else{
 					Intent intent = new Intent(MarketCenterActivity.this, DiscountWebActivity.class);
 					intent.putExtra("pag","2");
 			     	startActivity(intent);
				}
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}
 			
 		}

 		@Override
 		public void onResponseFailed(String result) {
 			dismissLoadDialog();
 			// Shows the server's Message when the reply parses as a ReturnValue, otherwise the
 			// server_error string.
 			ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
 			if (value != null) {
 				ToastUtil.showToast(getApplicationContext(), value.Message);
 			} else {
 				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
 			}
 		}
 	}
     
     
     /**
      * Handles the registration check. Here the service reports "not registered" as a success
      * reply and "registered" as a failed reply with State 0.
      */
     private class CheckIsRegistedListener extends DefaultHttpCallback{

		public CheckIsRegistedListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			// 未注册
			Intent opencloudIntent = new Intent(MarketCenterActivity.this, OpenCloudPurchaseActivity.class);
			startActivity(opencloudIntent);
		}
		

		@Override
		public void onResponseFailed(String result){
		 ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
		 // A failed reply whose State is not 0 is treated as an error, and its Message is shown.
		 if(returnValue != null && returnValue.State ==0){
			 // 已注册
			 Intent intent = new Intent(MarketCenterActivity.this, CloudPurchaseSupplierActivity.class);
			 startActivity(intent);
		 }else if (returnValue != null) {
	            ToastUtil.showToast(MarketCenterActivity.this, returnValue.Message);
	        } else {
	            ToastUtil.showToast(MarketCenterActivity.this, getString(R.string.server_error));
	        }
		}
     }
}
