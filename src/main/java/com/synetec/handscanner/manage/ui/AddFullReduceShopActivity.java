/*
 * Screen that lists products to add to a promotion, with the promotion kind taken from the "type"
 * intent extra, which decides the title, the list request flag and whether tapping a row does
 * anything. onCreate reads the extra before building views, because initView and
 * getActivityProducts both branch on type. The product list is requested as page pageIndex of ten
 * items. Tapping a row opens a confirm dialog only for types 2 and 3, and its OK button posts an
 * add request only for type 2. The header's right button opens an advanced search popup.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.AddFullReduceShopAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFullReduceShopActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	int type = 0;//1=添加团购商品 ，0=添加打折商品 ，2=满减---添加商品，3=限时特价----添加商品
	/**
	 * Page number sent in the product-list Pager; it starts at 1 and is not changed anywhere in
	 * this class.
	 */
	int pageIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_full_reduce_shop);
		
		// Must run before initView, which picks the title and the list flag from type; in the
		// other order type would still be the default 0, so the discount title and flag 2 would be
		// used whatever extra was passed.
		initData();
		
		initView();
	}
	private void initData() {
		Intent intent = getIntent();
		if (intent!=null) {
			type =intent.getIntExtra("type", 0);
		}
		
	}
	private void initView() {
		RelativeLayout rl_change_content =(RelativeLayout) findViewById(R.id.rl_change_content);
		rl_change_content.setVisibility(View.VISIBLE);
		rl_change_content.setOnClickListener(this);
		TextView tv_change_content =(TextView) findViewById(R.id.tv_change_content);
		tv_change_content.setText("高级搜索");
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// Types 2 and 3 share one title; a type outside 0 to 3 leaves whatever title text the
		// layout already has.
		if (type==2||type==3) {
			tv_title.setText("添加商品");
		} else {
			if (type==1) {
				tv_title.setText("选择团购商品");
			} else if(type == 0){
				
				tv_title.setText("选择打折商品");
			}
		}
		
		findViewById(R.id.rl_back).setOnClickListener(this);
		ListView lv_shop =(ListView) findViewById(R.id.lv_shop);
		// The adapter receives a fixed list of four empty maps built here; the product request
		// below does not touch this list.
		List<Map<String,Object>> list =new ArrayList<Map<String,Object>>();
		list.add(new HashMap<String,Object>());
		list.add(new HashMap<String,Object>());
		list.add(new HashMap<String,Object>());
		list.add(new HashMap<String,Object>());
		AddFullReduceShopAdapt adapt =new AddFullReduceShopAdapt(this, list);
		lv_shop.setAdapter(adapt);
		lv_shop.setOnItemClickListener(this);
		
		getActivityProducts();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.bn_search:
		
		break;
		case R.id.rl_change_content:
			showPopuWindow(v);
			break;


		default:
			break;
		}
	}
	
	
	
	/**
	 * Builds the advanced search panel from ppw_add_full_reduce_shop and shows it just below the
	 * clicked header view, as wide as the screen and filling the height.
	 */
	private void showPopuWindow(View v) {
		View contentView = getLayoutInflater().inflate(R.layout.ppw_add_full_reduce_shop, null);
		
		 View view_huise = contentView.findViewById(R.id.view_huise);//灰色背景
		 
		 EditText  et_code =(EditText) contentView.findViewById(R.id.et_code); 
		 
		 EditText  et_draw_no =(EditText) contentView.findViewById(R.id.et_draw_no); 
		 
		 TextView  tv_name =(TextView) contentView.findViewById(R.id.tv_name); 
		 
		 TextView  tv_car_fit=(TextView) contentView.findViewById(R.id.tv_car_fit); 
		 
		 TextView  tv_category=(TextView) contentView.findViewById(R.id.tv_category); 
		 
		 TextView  tv_classfic=(TextView) contentView.findViewById(R.id.tv_classfic); 
		 
		 EditText  et_brand=(EditText) contentView.findViewById(R.id.et_brand); 
		 
		 EditText  et_spec=(EditText) contentView.findViewById(R.id.et_spec); 
		 
		 CheckBox  cb_check =(CheckBox) contentView.findViewById(R.id.cb_check); 
		 
		 
		 

		int pop_width = CommonUtil.getScreenWidth(this);
		int pop_height = LayoutParams.MATCH_PARENT;
		final PopupWindow mPw = new PopupWindow(contentView, pop_width,pop_height);

		mPw.setOutsideTouchable(true);
		mPw.setFocusable(true);
		mPw.setAnimationStyle(R.style.popwin_anim_style);
		// A transparent background drawable, together with the outside-touchable and focusable
		// settings above, lets outside taps and the back key close the popup on older platform
		// versions as well.
		mPw.setBackgroundDrawable(new ColorDrawable(0));

		mPw.showAsDropDown(v, 0, 0);
//		返回 - 关闭

		view_huise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPw.dismiss();
			}
		});
//		监听在PopupWindow消失时使用
		mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row taps only matter for types 2 and 3; for types 0 and 1 a tap does nothing.
		if (type==2||type==3) {
			initDialog();
		}
		
	}
	private void initDialog() {
		
		
		
		final Dialog dlg=new Dialog(this, R.style.alertView); 			
		View view=null;
		
		// Type 2 uses the full-reduction layout; any other type reaching here, which from
		// onItemClick can only be 3, uses the sale layout.
		if (type==2) {
			view= LayoutInflater.from(AddFullReduceShopActivity.this).inflate(R.layout.dlg_full_reduce_top, null);
		} else {
			EditText et_deal_price=(EditText) findViewById(R.id.et_deal_price);
			view= LayoutInflater.from(AddFullReduceShopActivity.this).inflate(R.layout.dlg_sale_top, null);
			
			
		}
		
		 CheckBox cb =(CheckBox) view.findViewById(R.id.cb);
		
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// addProduce only sends a request when type is 2, so for type 3 pressing OK posts
				// nothing.
				addProduce();
				
				
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		
		
		
		
		Window win = dlg.getWindow();  
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.mystyle);
		
		// The dialog is shown first, then given its content view, then sized; the width set
		// afterwards is the screen width minus 16dp, applied to a window already on screen.
		dlg.show();//显示对话框


		dlg.setContentView(view);
		win.setLayout(CommonUtil.getScreenWidth(getApplicationContext())-CommonUtil.dip2px(getApplicationContext(), 16), LayoutParams.WRAP_CONTENT);
		dlg.setCanceledOnTouchOutside(true);
		
		
	}
	/**
	 * Posts ActivityAction.ActivityCutProductAdd with the user's ids and token and mid 0; the
	 * reply goes to ActivityCutProductAddListener.
	 */
	protected void addProduce() {
		if (type == 2) {
			
		
			// Without a logged-in user nothing is sent: any loading dialog is closed and a
			// not-logged-in toast is shown.
			if (mUser == null) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.no_login));
				return;
			}

			Paramats paramats = new Paramats(
					"ActivityAction.ActivityCutProductAdd", mUser.rentid);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainid", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", userToken);
			paramats.setParameter("mid", 0);
			new ApiCaller2(new ActivityCutProductAddListener(this)).entrace(
					Constant.getErpUrl(this), paramats, this, false);
		}
		
	}
	
	/**
	 * Requests one page of activity products: flag 2 for type 0, flag 1 for type 1 and no flag for
	 * types 2 and 3; mid and orderby go as empty strings, and the page is pageIndex with ten items
	 * per page.
	 */
	private void getActivityProducts() {

		// Same guard as addProduce; since initView calls this, a missing user triggers the toast
		// as soon as the screen opens.
		if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.no_login));
			return;
		}

		Paramats paramats = new Paramats(
				"ActivityAction.ActivityProducts", mUser.rentid);
		if (type == 0) {
			
			paramats.setParameter("flag", 2);
		} else if (type == 1) {
			paramats.setParameter("flag", 1);
		}
		
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("mid", "");
		paramats.setParameter("orderby", "");
		Pager pager=new Pager();
		pager.PageIndex=pageIndex;
		pager.PageSize=10;
		paramats.Pager=pager;
		
		new ApiCaller2(new ActivityProductsListener(this)).entrace(
				Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * Handles the product-list reply; success only closes the loading dialog and parses the body
	 * into a ReturnValue.
	 */
	class ActivityProductsListener extends DefaultHttpCallback {

		public ActivityProductsListener(Context context) {
			super(context);

		}


		@Override
		public void onResponseSuccess(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// When parsing gives null, a generic server_error toast replaces the server's own
			// message.
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (returnValue != null) {
					ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
		}
	}
	
	
	
	

	/**
	 * Handles the add-product reply: success toasts the server's Message text, and failure falls
	 * back to server_error when the body parses to null.
	 */
	class ActivityCutProductAddListener extends DefaultHttpCallback {

		public ActivityCutProductAddListener(Context context) {
			super(context);

		}


		@Override
		public void onResponseSuccess(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			
			ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			
		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (returnValue != null) {
					ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
		}
	}
	

}
