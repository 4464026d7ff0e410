/*
 * Shows shipping details for an order: company, tracking number, service phone, item count, a
 * product image, a status label and a list of route traces. One inflated view is kept across
 * onCreateView calls and is removed from any old parent before it is returned. A load starts from
 * initView when the host is ViewLogisticsActivity, from setUserVisibleHint when the page becomes
 * visible, and from the retry area. Each load goes through getDeliveryShipping, which chooses the
 * id parameter from the host activity and the "ss" extra. GetDeliveryShippingListener hides the
 * loading overlay and fills the views from the response.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.adapt.RouteItemAdapter;
import com.synetec.handscanner.model.DeliveryShipping;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.RouteInfo;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.LogisticsInfoActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class ViewLogisticsFragment extends BaseFragment implements View.OnClickListener {
	View view;
	ImageView mIvLogisticsHead;
	ImageLoader mImageLoader;
	RelativeLayout rlFirstLoad, rlClick, rlLoad;
	TextView tvCount,tvLogisticsStatus, tvLogisticsCompany, tvLogisticsNo, tvLogisticsTel;
	
	String mIdStr;
	int isSale = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The view is built only once, so initialisation and the first load run on the first call
		// alone. Later calls return the same view.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_viewlogistics, null);
			initDate();
			initView();
			// This does nothing unless setUserVisibleHint(true) already arrived before the view
			// existed, because onVisible needs both isvisible and a view.
			onVisible();
		} else {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initDate() {
		Intent intent = getActivity().getIntent();
		if(intent != null){
			mIdStr = intent.getStringExtra("id");
			// A missing extra gives 0, and getDeliveryShipping treats any value other than 1 the
			// same way as 2.
			isSale = intent.getIntExtra("ss", 0);   ///1发货退货 ，2 收货退货
		}
	}
	
	private void initView() {
		mImageLoader = new ImageLoader(getActivity());
		rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		 tvCount = (TextView)view.findViewById(R.id.tv_count);
		 mIvLogisticsHead = (ImageView)view.findViewById(R.id.iv_logistics_head);
		 tvLogisticsStatus = (TextView)view.findViewById(R.id.tv_logistics_status);
		 tvLogisticsCompany = (TextView)view.findViewById(R.id.tv_logistics_company);
		 tvLogisticsNo = (TextView)view.findViewById(R.id.tv_logistics_no);
		 tvLogisticsTel = (TextView)view.findViewById(R.id.tv_logistics_tel);
		 ListView lvRoute = (ListView)view.findViewById(R.id.lv_route);
		 infos = new ArrayList<RouteInfo>();
		 itemAdapter = new RouteItemAdapter(getActivity(), infos);
		 lvRoute.setAdapter(itemAdapter);
		 if(getActivity() instanceof ViewLogisticsActivity){
			 getDeliveryShipping();
		 }
	}

	/**
	 * isvisible is only ever set to true, never back to false.
	 */
	boolean isVisibleToUser,isvisible = false;
	List<RouteInfo> infos;
	RouteItemAdapter itemAdapter;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {   //当该Fragment被用户可见时，会回调setUserVisibleHint()方法
		 super.setUserVisibleHint(isVisibleToUser);
		 this.isVisibleToUser = isVisibleToUser;
		 // Only a true hint triggers a load, so the request is sent again each time the page
		 // becomes visible.
		 if (isVisibleToUser) {
			 isvisible = true;
			 onVisible();
		 }
    }
	
	public void onVisible() {
        if (!isvisible || view == null) {
            return;
        }
        getDeliveryShipping();
	}
	
	public void getDeliveryShipping(){
		Paramats paramats = new Paramats(
				"WOrderAction.GetDeliveryShipping",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("usertoken",mUser.userToken);
		paramats.setParameter("userId",
				mUser.userid);
		// Inside LogisticsInfoActivity the host's mid is sent as delivery_Id. Otherwise the intent
		// id, passed through subZeroAndDot, is sent as sal_id when isSale is 1 and as sq_id for
		// any other value.
		if(getActivity() instanceof LogisticsInfoActivity){
			paramats.setParameter("delivery_Id", ((LogisticsInfoActivity)getActivity()).mid);
		}else{
			if(isSale == 1){  //发货退单
				paramats.setParameter("sal_id", StringUtil.subZeroAndDot(mIdStr));   ///销售id   充退单id 
			}else{ //2
				paramats.setParameter("sq_id", StringUtil.subZeroAndDot(mIdStr));   ///收货单id    充退单id
			}
		}
		
		paramats.setParameter("xpartsid",
				mUser.xpartscompanyid);
		new ApiCaller2(new GetDeliveryShippingListener(getActivity())).entrace(
				"https://app.example/appservice.asmx/", paramats, getActivity(), false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_click:    //重新加载
			// Swaps the retry area for the spinner inside first_load. Both callbacks then hide the
			// whole first_load container.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getDeliveryShipping();    ///物流
			break;
		}
	}
	
	class GetDeliveryShippingListener extends DefaultHttpCallback {
		public GetDeliveryShippingListener(Context cx) {
			super(cx);
		}

		@Override
		public void onResponseSuccess(String json) {
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
			// All values come from the response data. item_count passes through subZeroAndDot
			// before it is shown with a fixed suffix.
			String logistic_company = returnValue.getDataFieldValue("logistic_company");    ///物流公司
			String logistic_code= returnValue.getDataFieldValue("logistic_code");    ///物流编码
			String logistic_service_tel= returnValue.getDataFieldValue("logistic_service_tel");    ///服务电话
			String orderValue= returnValue.getDataFieldValue("delivery_shipping");    ///快递单信息
			String itemcount= StringUtil.subZeroAndDot(returnValue.getDataFieldValue("item_count"));    ///项数 
			String proImg= returnValue.getDataFieldValue("pro_img");    ///产品图片

			// With no image URL the header image keeps whatever it showed before.
			if(!StringUtil.isEmpty(proImg)){
				mImageLoader.DisplayImage(proImg, mIvLogisticsHead, false);
			}
			// delivery_shipping holds a nested JSON string that is parsed into DeliveryShipping.
			// When the result is null, the status label and the trace list keep their previous
			// content.
			DeliveryShipping shipping = JsonUtil.toObject(orderValue, DeliveryShipping.class);
			
			tvCount.setText(itemcount+"\u9879");
			// State is parsed as a double, and only 3, 4 and 2 map to a label. Any other state
			// leaves the previous status text.
			if(shipping != null && StringUtil.parseDouble(shipping.State) == 3){
				tvLogisticsStatus.setText("\u5df2\u7b7e\u6536");
			}else if(shipping != null && StringUtil.parseDouble(shipping.State) == 4){
				tvLogisticsStatus.setText("\u95ee\u9898\u4ef6");
			}else if(shipping != null && StringUtil.parseDouble(shipping.State) == 2){
				tvLogisticsStatus.setText("\u5728\u9014\u4e2d");
			}
			
			if(shipping != null && !StringUtil.isEmpty(shipping.Traces)){
				List<RouteInfo> routeInfos = JsonUtil.toObjectList(
						shipping.Traces, RouteInfo.class);
				// The list is replaced only when the new traces are non-empty, so an empty or
				// unparsable Traces keeps the rows already shown.
				if(routeInfos != null && routeInfos.size() > 0){
					// 重新加载时先清空旧的路由记录
					infos.clear();
					infos.addAll(routeInfos);
					itemAdapter.notifyDataSetChanged();
				}
			}
			tvLogisticsCompany.setText(logistic_company);
			tvLogisticsNo.setText(logistic_code);
			tvLogisticsTel.setText(logistic_service_tel);
		}

		@Override
		public void onResponseFailed(String text) {
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue = GsonUtil.getPerson(text, ReturnValue.class);
			// A failure text that does not parse shows no message, but the overlay is still
			// hidden.
			if (returnValue != null) {
				ToastUtil.showmToast(getActivity(), returnValue.Message, Toast.LENGTH_LONG);
			}
		}
	}
}
