/*
 * Shows a tree of car models as a flat list: the top level loads when the view is created, and a
 * node's children are fetched from the server the first time it is expanded. Clicking a non-leaf
 * row expands it by inserting its children right after it, or collapses it by removing the deeper
 * rows that follow. Clicking a level-2 row hands the chosen model back to the host activity.
 * parentIdStr and currentCarModel record which node a request is for, and fetched children are
 * cached by parent id so that expanding the same node again needs no network call.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.SelectApplicableModelClassficAdapt;
import com.synetec.handscanner.manage.ui.SelectApplicableModelsficActivity;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车型
 */
public class SelectCarFragment  extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
	//加载提示
	RelativeLayout rlFirstLoad, rlLoad, rlClick;

	/**
	 * Set only when the host is SelectApplicableModelsficActivity, and null otherwise; it serves
	 * as the adapter and toast context and receives the result.
	 */
	SelectApplicableModelsficActivity selectApplicableModelsficActivity;

	/**
	 * Sent as the request key; "-1" marks the top level, whose reply replaces the whole list.
	 */
	String parentIdStr = "-1";
	/**
	 * Visible rows in display order; an expanded node's descendants follow it directly and have a
	 * greater level.
	 */
	List<CarModel> mList;

	public SelectApplicableModelClassficAdapt mseSelectApplicableModelShopAdapt;
	CarModel currentCarModel;
	int currentPosition = 0;
	//已加载的子级车型缓存，按父级 id 存放
	Map<String, List<CarModel>>cacheMap=new HashMap<String, List<CarModel>>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof SelectApplicableModelsficActivity) {
			this.selectApplicableModelsficActivity=(SelectApplicableModelsficActivity) activity;
		}
	}

	/**
	 * Read from the fragment arguments and sent as the request type; it stays 0 when there are no
	 * arguments.
	 */
	int type=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=  inflater.inflate(R.layout.fragment_car_select, null);
		// Must run before initView, because initView sends the first request, which includes type.
		initData();
		initView(view);
		return view;
	}

	private void initData() {
	  Bundle bundle =getArguments();	
	  if (bundle!=null) {
		type	=bundle.getInt("type");
	  }	 
	}

	/**
	 * 加载控件
	 */
	private void initView(View view) {
		rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) (rlFirstLoad.findViewById(R.id.rl_load));
		rlClick = (RelativeLayout) (rlFirstLoad.findViewById(R.id.rl_click));
		rlClick.setOnClickListener(this);
		ListView lv_car=(ListView) view.findViewById(R.id.lv_car);
			mList = new ArrayList<CarModel>();
			// The adapter is given mList itself, so edits to mList followed by
			// notifyDataSetChanged redraw the list.
			mseSelectApplicableModelShopAdapt = new SelectApplicableModelClassficAdapt(selectApplicableModelsficActivity, mList);
			lv_car.setAdapter(mseSelectApplicableModelShopAdapt);
			getCarModels();
		lv_car.setOnItemClickListener(this);
	}

	/**
	 * 获取 车型车系
	 */
	protected void getCarModels() {
		// Without a logged-in user no request is sent and the loading overlay stays visible.
		if (mUser == null) {
			ToastUtil.showToast(selectApplicableModelsficActivity, getString(R.string.no_login));
			return;
		}
		Paramats p = new Paramats("MainKeyAction.GetCarModelsForMobile", mUser.rentid);
		p.setParameter("rentid",mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		p.setParameter("key", parentIdStr);
		p.setParameter("type", type);
		new ApiCaller2(new GetCarModelsListener(selectApplicableModelsficActivity)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/",p,selectApplicableModelsficActivity, false);
	}

	private class GetCarModelsListener extends DefaultHttpCallback {
		// 发起请求时的父级 id 与父级车型
		private final String reqParentId = parentIdStr;
		private final CarModel reqCarModel = currentCarModel;

		public GetCarModelsListener(Context context) {
			super(context);
		}

		public void onResponseSuccess(String success) {
			LogFactory.createLog().i(success);
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue=GsonUtil.getPerson(success, ReturnValue.class);
			List<CarModel>list=returnValue.getPersons("table", CarModel.class);
			// An empty or missing table only hides the overlay and leaves the rows unchanged.
			if (list != null && list.size() > 0) {
				if (StringUtil.isSame(reqParentId, "-1")) {
					mList.clear();
					mList.addAll(list);
				} else {
					if (reqCarModel != null) {
						List<CarModel>mCarList=new ArrayList<CarModel>();
						for (CarModel carModelsinfo : list) {
							// Children sit one level below their parent; for example, a parent at
							// level 1 yields level-2 rows, which act as leaves when clicked.
							carModelsinfo.level = reqCarModel.level + 1;
							mCarList.add(carModelsinfo);
						}
						// The children are cached even if the parent was collapsed in the
						// meantime, so the next expansion reads the cache.
						cacheMap.put(reqParentId, mCarList);
						// The parent's row is looked up again because it may have moved since the
						// click; children are inserted only if the parent is still shown and still
						// expanded.
						int parentPos = mList.indexOf(reqCarModel);
						if (parentPos >= 0 && reqCarModel.isexpand) {
							mList.addAll(parentPos + 1, mCarList);
						}
					}
				}
				mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			}
		}

		public void onResponseFailed(String failed) {
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue=GsonUtil.getPerson(failed, ReturnValue.class);
			if (returnValue!=null) {
				ToastUtil.showToast(selectApplicableModelsficActivity,returnValue.Message);
			}else {
				ToastUtil.showToast(selectApplicableModelsficActivity,SelectCarFragment.this.getString(R.string.server_error));
			}

			// When the top-level load fails, the list is emptied.
			if(StringUtil.isSame(parentIdStr, "-1")){
				mList.clear();
				mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentCarModel = mList.get(position);
		
		// A level-2 row returns a result only if the launching intent carries the isSerViceProd
		// extra; otherwise the click does nothing.
		if (currentCarModel.level == 2) {//二级车型：直接返回选中结果
			if (selectApplicableModelsficActivity.getIntent().hasExtra("isSerViceProd")) {
				Intent intent=new Intent();
				intent.putExtra("currentCarModel", currentCarModel);
				selectApplicableModelsficActivity.setResult(Activity.RESULT_OK,intent);
				selectApplicableModelsficActivity.finish();
			}
		} else {// 其他级别：展开或收起子级
			if (currentCarModel.isexpand) {
				List<CarModel> list_ = new ArrayList<CarModel>();
				currentCarModel.isexpand = false;
				// Collects the consecutive deeper rows that follow the node; for example, with
				// rows A(0) B(1) C(2) D(0), collapsing A gathers B and C and stops at D.
				for (int i = position + 1; i < mList.size(); i++) {
					if (currentCarModel.level < mList.get(i).level) {
						list_.add(mList.get(i));
					} else {
						break;
					}
				}
				mList.removeAll(list_);
				mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			} else {
				currentCarModel.isexpand = true;
				// Makes this node the target of any request that follows.
				parentIdStr = currentCarModel.id;
				currentPosition = position;
				List<CarModel> list_data_ = cacheMap.get(parentIdStr);
				// Cached children are inserted directly below the node; only a node with no cache
				// entry triggers a request.
				if (list_data_ != null && list_data_.size() > 0) {
					mList.addAll(currentPosition + 1, list_data_);
					mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
				} else {
					getCarModels();
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_click:
			// Retry hides the retry view, shows the spinner and requests again for the current
			// parentIdStr.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getCarModels();
			break;

		default:
			break;
		}
	}
}
