/*
 * Shows a car model tree as a flat, expandable ListView in which each row carries its depth in
 * level. The type argument picks one of two remote sources, and the top level is loaded first,
 * while no current model is set. Tapping a row either collapses it by removing the deeper rows
 * that follow it, or expands it by inserting children from cacheMap or, if none are cached, by
 * fetching them. The fetch callbacks read currentCarModel and currentPosition as the tap left
 * them, and these two fields are what tie each response to the row it expands. The check icon
 * toggles a row together with every deeper row that follows it.
 */
package com.synetec.handscanner.manage.selectcar_update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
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

public class SelectCarUpdateFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		SelectApplicableModelClassficUpdateAdapt.OnClick {
	Activity activity;
	List<CarModel> mList;
	/**
	 * Children already fetched, keyed by uuid for platform rows and by id for custom rows, so that
	 * expanding a row again reuses them instead of sending another request.
	 */
	Map<String, List<CarModel>> cacheMap = new HashMap<String, List<CarModel>>();
	/**
	 * The row being expanded; null means the top level is being loaded. Both request methods and
	 * both callbacks read it.
	 */
	CarModel currentCarModel;
	/**
	 * Index of the row being expanded; fetched children are inserted right after it.
	 */
	int currentPosition;
	int type = 0; // 0.平台车型  1.自定义车型
	public SelectApplicableModelClassficUpdateAdapt mseSelectApplicableModelShopAdapt;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_select, null);
		// initData has to run first, because initView chooses the request according to type.
		initData();
		initView(view);
		return view;
	}
	
	private void initData() {
		Bundle data = getArguments();
		if (data != null) {
			// getInt returns 0 when the key is absent, so a missing argument means platform
			// models.
			type = data.getInt("type");
		}
	}
	
	private void initView(View view) {
		ListView lvCar = (ListView)view.findViewById(R.id.lv_car);
		View emptyview = view.findViewById(R.id.first_load);
		emptyview.setVisibility(View.GONE);
		
		mList = new ArrayList<>();
		// The adapter shares this list, so every later change to mList, followed by
		// notifyDataSetChanged, updates the view.
		mseSelectApplicableModelShopAdapt = new SelectApplicableModelClassficUpdateAdapt(activity, mList);
		mseSelectApplicableModelShopAdapt.setonClick(this);
		lvCar.setAdapter(mseSelectApplicableModelShopAdapt);
		// currentCarModel is still null at this point, so either call loads the top level.
		if (type == 0 ) {
			getCarModelsUpdate();
		} else {
			getCarModels();
		}
		lvCar.setOnItemClickListener(this);
	}
	
	/**
	 * 查询车型  自定义
	 */
	protected void getCarModels() {
		// Without a logged-in user no request is sent and the list stays empty.
		if(mUser == null){
			ToastUtil.showToast(activity, getString(R.string.no_login));
			return;
		}
		showLoadDialog();
		Paramats paramats = new Paramats("ProductAction.GetFitCarTree", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		// With no current model, the empty parentId and name ask for the root nodes.
		paramats.setParameter("parentId", (currentCarModel == null ? "" : currentCarModel.id)); //获取车型父节点
		paramats.setParameter("name", (currentCarModel == null ? "" : currentCarModel.name)); //名称
		ApiCaller2 caller = new ApiCaller2(new GetCarModelsListener(activity));
		caller.entrace(Constant.getErpUrl(activity), paramats, activity, false);
	}
	/**
	 * 查询车型  平台
	 */
	protected void getCarModelsUpdate() {
		if(mUser == null){
			ToastUtil.showToast(activity, getString(R.string.no_login));
			return;
		}
		showLoadDialog();
		Paramats paramats = new Paramats("EPCSearchAction.SearchModel", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("uuid", (currentCarModel == null ? "" : currentCarModel.uuid)); //获取车型父节点
		// With no current model, the empty uuid and level "0" ask for the roots; otherwise the
		// tapped row's own level is sent.
		paramats.setParameter("level", (currentCarModel == null ? "0" : currentCarModel.level)); //层级
		ApiCaller2 caller = new ApiCaller2(new GetCarModelsListenerUpdate(activity));
		caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);
	}
	
	
	private class GetCarModelsListener extends DefaultHttpCallback{
		public GetCarModelsListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<CarModel> carModels = returnValue.getPersons("table", CarModel.class);
			// Every returned row is tagged carType 1 and given a depth one greater than the
			// expanded row, or 1 at the top; for example, children of a level 2 row become level
			// 3, which the adapter indents by 64 px.
			if (carModels != null && carModels.size()>0) {
				for (int i = 0; i < carModels.size(); i++) {
					carModels.get(i).carType = 1;
					if (currentCarModel == null) {
						carModels.get(i).level = 1;
					} else {
						carModels.get(i).level = currentCarModel.level + 1;
					}
				}
				
				// A top-level load replaces the whole list. A child load is cached under the
				// parent's id and spliced in after the parent, so a parent at index 4 gets its
				// children at 5, 6 and so on.
				if (currentCarModel == null) {
					mList.clear();
					mList.addAll(carModels);
					
				} else {
					List<CarModel> mLists = new ArrayList<>();
					for (CarModel carModel : carModels) {
						mLists.add(carModel);
					}
					cacheMap.put(currentCarModel.id, mLists);
					mList.addAll(currentPosition+1, mLists);
				}
				mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			} else {
				// An empty result changes neither the list nor the cache.
				ToastUtil.showToast(activity, "暂无数据");
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if(returnValue != null){
				ToastUtil.showToast(activity, returnValue.Message);
			}else{
				ToastUtil.showToast(activity, getString(R.string.server_error));
			}
			// Only a failed top-level load empties the list; a failed child load leaves the rows
			// already shown in place.
			if (currentCarModel == null) {
				mList.clear();
				mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			}
		}
	}
	private class GetCarModelsListenerUpdate extends DefaultHttpCallback{
		public GetCarModelsListenerUpdate(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<CarModel> carModels = returnValue.getPersons("table0", CarModel.class);
			if (carModels != null && carModels.size()>0) {
				for (int i = 0; i < carModels.size(); i++) {
					// Platform rows are tagged carType 0, which makes the adapter and onItemClick
					// use is_end and uuid for them.
					carModels.get(i).carType = 0;
					if (currentCarModel == null) {
						carModels.get(i).level = 1;
					} else {
						carModels.get(i).level = currentCarModel.level + 1;
					}
				}
				
				if (currentCarModel == null) {
					mList.clear();
					mList.addAll(carModels);
					
				} else {
					List<CarModel> mLists = new ArrayList<>();
					for (CarModel carModel : carModels) {
						mLists.add(carModel);
					}
					// Cached under the parent's uuid, matching the lookup that onItemClick makes
					// for carType 0 rows.
					cacheMap.put(currentCarModel.uuid, mLists);
					mList.addAll(currentPosition+1, mLists);
				}
				mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(activity, "暂无数据");
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			dismissLoadDialog();
			if(returnValue != null){
				ToastUtil.showToast(activity, returnValue.Message);
			}else{
				ToastUtil.showToast(activity, getString(R.string.server_error));
			}
			
			// As in the custom callback, the list is cleared only when the top level fails to
			// load.
			if (currentCarModel == null) {
				mList.clear();
				mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The tapped row becomes currentCarModel in both branches, so a fetch started here and its
		// callback both work on this row.
		currentCarModel = mList.get(position);
		if (currentCarModel.isexpand) {
			currentCarModel.isexpand = false;
			List<CarModel> cacheList=new ArrayList<CarModel>();
			// The descendants are the unbroken run of deeper rows after the tapped one; the scan
			// stops at the first row of equal or lesser level. Example: a level 1 row at index 2,
			// rows 3 to 5 at levels 2, 3 and 2, and row 6 at level 1; rows 3 to 5 are removed.
			for(int i = position + 1; i < mList.size(); i++){
				if (currentCarModel.level < mList.get(i).level) {
					cacheList.add(mList.get(i));
				} else {
					break;
				}
			}
			mList.removeAll(cacheList); // 删除从 position 到 cacheList.size() 个item
			mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			
		} else {
			currentCarModel.isexpand = true;
			currentPosition = position;
			List<CarModel> cacheList;
			if (currentCarModel.carType == 0) {
				cacheList = cacheMap.get(currentCarModel.uuid);
			} else {
				cacheList = cacheMap.get(currentCarModel.id);
			}
			// A non-empty cached child list is reinserted right after the row, with no request.
			if (cacheList != null && cacheList.size() > 0) {
				mList.addAll(currentPosition+1, cacheList);
				mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			} else {
				// The source is chosen by the fragment's type rather than by the row's carType.
				if (type == 0) {
					if (StringUtil.isSame(currentCarModel.is_end, "1")) { //末级了,不需要再去加载
						ToastUtil.showToast(activity, "已经是末级了哦");
						return;
					}
					getCarModelsUpdate();
				} else {
					if (StringUtil.isSame(currentCarModel.childlength, "0")) { //末级了,不需要再去加载
						ToastUtil.showToast(activity, "已经是末级了哦");
						return;
					}
					getCarModels();
				}
			}
		}
	}

	@Override
	public void onClickCheck(int position, CarModel carModel) {
		// The new state is applied to the row and to the unbroken run of deeper rows after it,
		// using the same level scan as collapsing. Rows that are not in mList at that moment keep
		// their own flags.
		if (carModel.isSelect) { //取消选中
			carModel.isSelect = false;
			for(int i = position + 1; i < mList.size(); i++){
				if (carModel.level < mList.get(i).level) {
					mList.get(i).isSelect = false;
				} else {
					break;
				}
			}
		} else {
			//选中
			carModel.isSelect = true;
			for(int i = position + 1; i < mList.size(); i++){
				if (carModel.level < mList.get(i).level) {
					mList.get(i).isSelect = true;
				} else {
					break;
				}
			}
		}
		mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
	}
	
	
}
