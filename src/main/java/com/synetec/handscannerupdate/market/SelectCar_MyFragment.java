/*
 * Shows a drillable list of car models for one vehicle category inside EPCActivity, and keeps the
 * activity's breadcrumb list in step with it (mHorizontList1 when index is 0, mHorizontList2 when
 * it is 1). Clicking an item that is not a leaf raises level, appends the item to the breadcrumb,
 * remembers the previous parent id and requests that item's children. GetCarModelsListener then
 * either replaces mList, reorders it and rebuilds the side index bar, or calls endDrillDown to
 * roll that step back. Clicking a leaf (is_end "1") either returns it as the activity result or
 * opens SelectCarEPCDataActivity. The fragment relies on its host being an EPCActivity and shares
 * that activity's isButtonClick flag, so only one drill-down request runs at a time.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.CarTypeSideBar;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCar_MyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	ArrayList<CarModel> mList = new ArrayList<CarModel>();
	Activity activity;
	View view;

	ListView lv;

	/**
	 * Besides choosing the category, index picks which breadcrumb list is edited, and getCarModels
	 * sends index + 1 as the type.
	 */
	int index; // 上面切换的标识(0是乘用车;1是商用车)
	SelectCar_MyAdapter selectCar_MyAdapter;// 左侧列表适配器
	private CarTypeSideBar slideBar;
	/**
	 * "-1" marks the top level; getCarModels sends this value as key, and responses that arrive
	 * while it is "-1" may reset the breadcrumb.
	 */
	public String parentIdStr = "-1";// 上级id
	/**
	 * Depth of the drill-down. At 0 the list gets a hot section, first-letter index entries and a
	 * 30dp side bar; deeper levels use whole group names and a 100dp bar.
	 */
	public int level = 0;
	EPCActivity epcActivity;
	/**
	 * Both fields are set just before a drill-down request and are read by endDrillDown, so a
	 * level that returns nothing can be undone.
	 */
	private CarModel drilledModel;// 正在进入的下级
	private String prevParentIdStr;// 进入下级前的上级id

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		if (activity instanceof EPCActivity) {
			epcActivity = (EPCActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_selectcar_myfragment, null);
		initView();
		// Product selection resumes from the breadcrumb the activity already holds. For example,
		// [乘用车, brand, series] gives level 2, is copied into mHorizontList1 because its first name
		// is 乘用车, and requests the children of series.
		if (epcActivity.getIntent().hasExtra("isProdSelect")
				&& (!epcActivity.isSelectEPC)) {// 选择产品:型号
			level = epcActivity.mHorizontList.size() - 1;
			if (epcActivity.mHorizontList.get(0) != null
					&& StringUtil.isSame(epcActivity.mHorizontList.get(0).name,
					"乘用车")) {
				((EPCActivity) activity).mHorizontList1.clear();
				((EPCActivity) activity).mHorizontList1
						.addAll(epcActivity.mHorizontList);
			} else {
				((EPCActivity) activity).mHorizontList2.clear();
				((EPCActivity) activity).mHorizontList2
						.addAll(epcActivity.mHorizontList);
			}
			parentIdStr = epcActivity.mHorizontList
					.get(epcActivity.mHorizontList.size() - 1).id;
			getCarModels(2);
		} else {
			// Otherwise the list saved by onSaveInstanceState is restored, and a request is made
			// only when nothing was restored, so a recreated fragment does not fetch again.
			if (savedInstanceState != null) {
				ArrayList<CarModel> savedList = (ArrayList<CarModel>) savedInstanceState
						.get("mListCarModel");
				if (savedList != null) {
					mList.addAll(savedList);
				}
			}
			if (mList != null && mList.size() <= 0) {
				getCarModels(2);
			}
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mListCarModel", mList);
	}

	/**
	 * Must run after view is inflated. The adapter is given mList itself, so later edits to mList
	 * appear after notifyDataSetChanged.
	 */
	public void initView() {
		// 左侧列表
		lv = (ListView) view.findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		selectCar_MyAdapter = new SelectCar_MyAdapter(activity, this, mList);
		lv.setAdapter(selectCar_MyAdapter);
		slideBar = (CarTypeSideBar) view.findViewById(R.id.slideBar);
		slideBar.setOnTouchingLetterChangedListener(new CarTypeSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = selectCar_MyAdapter.getPositionForSelection(s,
						level);
				if (position != -1) {
					lv.setSelection(position);
				}
			}
		});
	}

	/**
	 * Changing the category only refreshes the breadcrumb view; it does not reload mList.
	 */
	public void setIndex(int index) {
		this.index = index;
		if ((EPCActivity) activity != null) {
			((EPCActivity) activity).horizontalAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> viewView, View view, int i, long l) {
		CarModel carModel = mList.get(i);
		// Leaf branch: a leaf already at the end of the breadcrumb is replaced, so at most one
		// leaf ends it. For example, [乘用车, A, leafX] followed by a click on leafY gives [乘用车, A,
		// leafY].
		if (StringUtil.isSame(carModel.is_end, "1")) {
			if (index == 0) {
				if (((EPCActivity) activity).mHorizontList1.size() > 0
						&& StringUtil.isSame(
						((EPCActivity) activity).mHorizontList1
								.get(((EPCActivity) activity).mHorizontList1
										.size() - 1).is_end, "1")) {
					((EPCActivity) activity).mHorizontList1
							.remove(((EPCActivity) activity).mHorizontList1
									.size() - 1);
				}
				((EPCActivity) activity).mHorizontList1.add(carModel);
			} else if (index == 1) {
				if (((EPCActivity) activity).mHorizontList2.size() > 0
						&& StringUtil.isSame(
						((EPCActivity) activity).mHorizontList2
								.get(((EPCActivity) activity).mHorizontList2
										.size() - 1).is_end, "1")) {
					((EPCActivity) activity).mHorizontList2
							.remove(((EPCActivity) activity).mHorizontList2
									.size() - 1);
				}
				((EPCActivity) activity).mHorizontList2.add(carModel);
			}
			// In selection mode the leaf and the whole breadcrumb go back to the caller, and this
			// activity closes.
			if (epcActivity.getIntent().hasExtra("isProdSelect")
					|| epcActivity.getIntent().hasExtra("isSpecial")) {// 选择产品进入
				Intent intent = new Intent();
				intent.putExtra("carModel",
						carModel);
				if (index == 0) {
					intent.putExtra("mSelectCarHorizontList",
							((EPCActivity) activity).mHorizontList1);
				} else if (index == 1) {
					intent.putExtra("mSelectCarHorizontList",
							((EPCActivity) activity).mHorizontList2);
				}
				epcActivity.setResult(Activity.RESULT_OK, intent);
				epcActivity.finish();
			} else {
				Intent intent = new Intent(activity, SelectCarEPCDataActivity.class);
				// The EPC tag is set only below the top level, and only when the model has a
				// non-empty bom_main_key_uuid.
				if (level != 0 && (!StringUtil.isEmpty(carModel.bom_main_key_uuid))) {
					carModel.isEPCTag = true;
				} else {
					carModel.isEPCTag = false;
				}
				intent.putExtra("carModel", carModel);
				if (index == 0) {
					intent.putExtra("mSelectCarHorizontList",
							((EPCActivity) activity).mHorizontList1);
				} else if (index == 1) {
					intent.putExtra("mSelectCarHorizontList",
							((EPCActivity) activity).mHorizontList2);
				}
				startActivity(intent);
			}
		} else {
			// isButtonClick is cleared here and set back in both listener callbacks and in the
			// not-logged-in branch, so a click made while a request is pending only shows the
			// loading dialog. prevParentIdStr has to be saved before parentIdStr is overwritten so
			// endDrillDown can restore it.
			if (epcActivity.isButtonClick) {
				epcActivity.isButtonClick = false;
				level++;
				setHorizontListDatas(carModel);
				prevParentIdStr = parentIdStr;
				drilledModel = carModel;
				parentIdStr = carModel.id;
				getCarModels(2);
			} else {
				showLoadDialog();
			}
		}
	}

	/**
	 * GetCarModelsForMobile方法获取车型
	 *
	 * @param tag 请求标识，为2时可能重置上面横向列表
	 */
	protected void getCarModels(int tag) {

		// Without a user the flags are restored, so later clicks and searches are not blocked.
		if (mUser == null) {
			ToastUtil.showToast(activity,
					getString(R.string.no_login));
			epcActivity.isButtonClick = true;
			epcActivity.isButtonClickSearch = true;
			return;
		}
		showLoadDialog();
		Paramats paramats = new Paramats("MainKeyAction.GetCarModelsForMobile",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		// The activity's search text is sent with the parent id, so a search filters the current
		// level.
		paramats.setParameter("keyword", ((EPCActivity) activity).et_topSearch
				.getText().toString());
		paramats.setParameter("key", parentIdStr);//上级id
		paramats.setParameter("type", index + 1);// 车型分类(1是乘用车;2是商用车)
		paramats.setParameter("orderByType", "0");//排序方式(0是首字母排序)
		ApiCaller2 apiCaller = new ApiCaller2(new GetCarModelsListener(activity, tag));
		apiCaller.entrace(Constant.getErpUrl(activity), paramats, activity, false);
	}

	private class GetCarModelsListener extends DefaultHttpCallback {
		int tag;

		public GetCarModelsListener(Context context, int tag) {
			super(context);
			this.tag = tag;
		}

		@Override
		public void onResponseSuccess(String result) {
			epcActivity.isButtonClick = true;
			epcActivity.isButtonClickSearch = true;
			dismissLoadDialog();
			ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
			List<CarModel> persons = value.getPersons("table",
					CarModel.class);
			if (persons != null && persons.size() > 0) {
				// At the root outside product selection, or whenever isSelectEPC is set, a tag-2
				// response resets the breadcrumb. At level 0 this leaves the single root entry;
				// deeper down, setHorizontListDatas(null) only drops a trailing leaf.
				if (((StringUtil.isSame(parentIdStr, "-1") && (!epcActivity.getIntent()
						.hasExtra("isProdSelect"))) || epcActivity.isSelectEPC)
						&& tag == 2) {
					setHorizontListDatas(null);
				}
				mList.clear();
				mList.addAll(persons);
				// Reordering happens before the adapter is notified, and getItemTitleData runs
				// afterwards, so the index letters follow the final order.
				setNullDatas();
				selectCar_MyAdapter.notifyDataSetChanged();
				lv.setSelection(0);
				getItemTitleData();
				endDrillDown(false);
			} else {
				// An empty result undoes the drill-down while mList is left untouched, so the
				// previous level stays on screen.
				endDrillDown(true);
			}
		}

		@Override
		public void onResponseFailed(String datas) {
			epcActivity.isButtonClick = true;
			epcActivity.isButtonClickSearch = true;
			dismissLoadDialog();
			ReturnValue value = GsonUtil.getPerson(datas, ReturnValue.class);
			if (value != null) {
				ToastUtil.showToast(activity, value.Message);
			}
			if (((StringUtil.isSame(parentIdStr, "-1") && (!epcActivity.getIntent()
					.hasExtra("isProdSelect"))) || epcActivity.isSelectEPC)
					&& tag == 2) {
				setHorizontListDatas(null);
			}
			// State -99 keeps the current list and undoes the drill-down, as does an unparsable
			// response. Any other failure empties the list but keeps the new level.
			if (value != null && value.State != -99) {
				mList.clear();
				setNullDatas();
				selectCar_MyAdapter.notifyDataSetChanged();
				lv.setSelection(0);
			}
			endDrillDown(value == null || value.State == -99);
		}
	}

	/**
	 * drilledModel is cleared on every call, so a later reload cannot undo an old step. The last
	 * breadcrumb entry is removed only if it is the same object that was pushed.
	 */
	private void endDrillDown(boolean undo) {
		CarModel model = drilledModel;
		drilledModel = null;
		if (!undo || model == null) {
			return;
		}
		level--;
		parentIdStr = prevParentIdStr;
		List<CarModel> trail = index == 0 ? ((EPCActivity) activity).mHorizontList1
				: ((EPCActivity) activity).mHorizontList2;
		if (trail.size() > 0 && trail.get(trail.size() - 1) == model) {
			trail.remove(trail.size() - 1);
		}
		((EPCActivity) activity).horizontalAdapter.notifyDataSetChanged();
	}

	/**
	 * 把view_group为“”的数据放到后面去
	 */
	public void setNullDatas() {
		// Items whose view_group is empty get "未定义" and move to the end in their original order.
		// At level 0, items with epckeytype 2 or 3 are also copied through a JSON round trip and
		// placed at the front under "热门", so they appear twice; the copy keeps the original's
		// group unchanged. For example, [A "B", C "", D "A" type 2] becomes [D 热门, A, D, C 未定义].
		List<CarModel> mListNull = new ArrayList<>();
		List<CarModel> mListHot = new ArrayList<>();
		for (int i = 0; i < mList.size(); i++) {
			CarModel model = mList.get(i);
			if (StringUtil.isEmpty(model.view_group)) {
				model.view_group = "未定义";
				mListNull.add(model);
			}
			if ((level == 0) && (StringUtil.isSame(model.epckeytype, "2")
					|| StringUtil.isSame(model.epckeytype, "3"))) {
				String modelStr = JSON.toJSONString(model);
				CarModel carModel = GsonUtil.getPerson(modelStr, CarModel.class);
				carModel.view_group = "热门";
				mListHot.add(carModel);
			}
		}
		mList.removeAll(mListNull);
		if (mList.size() > 0) {
			mList.addAll(mList.size(), mListNull);
		} else {
			mList.addAll(mListNull);
		}
		mList.addAll(0, mListHot);
	}

	/**
	 * 设置上面横向列表值
	 */
	public void setHorizontListDatas(CarModel carModel) {
		// Drops a trailing leaf first. Then level 0 resets the trail to a single root entry with
		// id "-1", and deeper levels append carModel when it is not null.
		if (index == 0) {
			if (((EPCActivity) activity).mHorizontList1.size() > 0
					&& StringUtil.isSame(((EPCActivity) activity).mHorizontList1
					.get(((EPCActivity) activity).mHorizontList1.size() - 1).is_end,
					"1")) {
				((EPCActivity) activity).mHorizontList1.remove(((EPCActivity) activity).mHorizontList1.size() - 1);
			}
			if (level == 0) {
				CarModel carModel1 = new CarModel();
				carModel1.id = "-1";
				carModel1.name = "乘用车";
				((EPCActivity) activity).mHorizontList1.clear();
				((EPCActivity) activity).mHorizontList1.add(carModel1);
			} else {
				if (carModel != null) {
					((EPCActivity) activity).mHorizontList1.add(carModel);
				}
			}
		} else if (index == 1) {
			if (((EPCActivity) activity).mHorizontList2.size() > 0
					&& StringUtil.isSame(((EPCActivity) activity).mHorizontList2
					.get(((EPCActivity) activity).mHorizontList2.size() - 1).is_end,
					"1")) {
				((EPCActivity) activity).mHorizontList2.remove(((EPCActivity) activity).mHorizontList2.size() - 1);
			}
			if (level == 0) {
				CarModel carModel1 = new CarModel();
				carModel1.id = "-1";
				carModel1.name = "商用车";
				((EPCActivity) activity).mHorizontList2.clear();
				((EPCActivity) activity).mHorizontList2.add(carModel1);
			} else {
				if (carModel != null) {
					((EPCActivity) activity).mHorizontList2.add(carModel);
				}
			}
		}
		((EPCActivity) activity).horizontalAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取侧滑头部数据
	 */
	private void getItemTitleData() {
		// Collects distinct index entries in first-seen order. At level 0 each entry is the
		// upper-cased first character of view_group ("热门" gives "热"); deeper down it is the whole
		// group name. setNullDatas has filled empty groups beforehand, which substring(0,1) needs.
		ArrayList<String> lettersList = new ArrayList<>();
		for (int i = 0; mList != null && i < mList.size(); i++) {
			boolean isHaveItem = true;
			for (int j = lettersList.size() - 1; j >= 0; j--) {
				if (level == 0) {
					if (lettersList.get(j).equals(mList.get(i).view_group.toUpperCase().substring(0,1))) {
						isHaveItem = false;
						break;
					}
				} else {
					if (lettersList.get(j).equals(mList.get(i).view_group)) {
						isHaveItem = false;
						break;
					}
				}
			}
			if (isHaveItem) {
				if (level != 0) {
					lettersList.add(mList.get(i).view_group);
				}else {
					lettersList.add(mList.get(i).view_group.toUpperCase().substring(0,1));
				}
			}
		}
		// The side bar is shown only when there are at least two entries; with one entry or none
		// it is hidden.
		if (lettersList.size() > 1) {
			slideBar.setA_Z(lettersList);
			slideBar.invalidate();
			ViewGroup.LayoutParams params = slideBar.getLayoutParams();
			if (level == 0) {
				params.width = LayoutParamentUtils.dip2px(activity, 30);
			} else {
				if (mList.size() != 0 && !StringUtil.isEmpty(mList.get(0).year_name)) {
					params.width = LayoutParamentUtils.dip2px(activity, 100);
				} else {
					params.width = LayoutParamentUtils.dip2px(activity, 100);
				}
			}
			slideBar.setLayoutParams(params);
			slideBar.setVisibility(View.VISIBLE);
		} else {
			slideBar.setVisibility(View.GONE);
		}
	}
}
