/*
 * Edits the list of car models a product fits. onCreate copies the two incoming lists into local
 * ArrayLists, and initView wires the title bar, the add button and the list. After every change,
 * refresh rebuilds the shown list mList from both lists. Models picked in the select screen are
 * merged in by addNew, which skips ones already present, and a row's delete removes its model from
 * whichever list holds it. Finish hands both lists back; back leaves without a result.
 */
package com.synetec.handscanner.manage.selectcar_update;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用车型 of a product being added or edited: shows the chosen platform and private car models
 * (extras "listPlatformTemp", "listPrivatelyTemp"; "fitcarnameStr" is the stored fit text shown
 * when none are chosen yet). "添加" opens SelectApplicableModelsficUpdateActivity and adds the
 * models picked there; a row's delete button drops it. "完成" returns both lists with RESULT_OK.
 */
public class ApplicableModelsUpdateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult to pick out the select screen's answer.
	 */
	private static final int REQUEST_SELECT = 99;

	/**
	 * Own lists filled from the extras; these, not the extras, are edited and returned.
	 */
	ArrayList<CarModel> listPlatformTemp = new ArrayList<CarModel>();
	ArrayList<CarModel> listPrivatelyTemp = new ArrayList<CarModel>();
	/** Platform models first, then private ones, as shown. */
	List<CarModel> mList = new ArrayList<CarModel>();
	CarAdapt mCarAdapt;
	TextView tvNoCar;
	String fitcarnameStr;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applicable_models_update);
		Intent intent = getIntent();
		if (intent != null) {
			fitcarnameStr = intent.getStringExtra("fitcarnameStr");
			// Either extra may be missing; a null list is skipped and the local list stays empty.
			List<CarModel> platform = (List<CarModel>) intent.getSerializableExtra("listPlatformTemp");
			List<CarModel> privately = (List<CarModel>) intent.getSerializableExtra("listPrivatelyTemp");
			if (platform != null) {
				listPlatformTemp.addAll(platform);
			}
			if (privately != null) {
				listPrivatelyTemp.addAll(privately);
			}
		}
		initView();
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("适用车型");
		findViewById(R.id.rl_back).setOnClickListener(this);
		RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
		rlChangeContent.setVisibility(View.VISIBLE);
		rlChangeContent.setOnClickListener(this);
		TextView tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
		tvChangeContent.setText("添加");
		tvNoCar = (TextView) findViewById(R.id.tv_no_car);
		Button btnFinish = (Button) findViewById(R.id.btn_finish);
		btnFinish.setOnClickListener(this);
		ListView lvCar = (ListView) findViewById(R.id.lv_application_car);
		mCarAdapt = new CarAdapt();
		lvCar.setAdapter(mCarAdapt);
		refresh();
	}

	private void refresh() {
		// Clearing first keeps rows from doubling, since refresh runs after each add and delete.
		mList.clear();
		mList.addAll(listPlatformTemp);
		mList.addAll(listPrivatelyTemp);
		mCarAdapt.notifyDataSetChanged();
		if (mList.isEmpty()) {
			tvNoCar.setVisibility(View.VISIBLE);
			// With no chosen models the stored fit text stands in, or 暂无适用车型 when that is empty.
			tvNoCar.setText(StringUtil.isEmpty(fitcarnameStr) ? "暂无适用车型" : fitcarnameStr);
		} else {
			tvNoCar.setVisibility(View.GONE);
		}
	}

	void deleteCar(int position) {
		// Guards against a stale position from a row listener firing after the list shrank.
		if (position < 0 || position >= mList.size()) {
			return;
		}
		CarModel car = mList.get(position);
		// The platform list is tried first; the private list is searched only when the platform
		// list did not hold the model. Removal goes by CarModel.equals.
		if (!listPlatformTemp.remove(car)) {
			listPrivatelyTemp.remove(car);
		}
		refresh();
	}

	/** Adds the models not yet in the list (same id and name). */
	private static void addNew(List<CarModel> target, List<CarModel> picked) {
		if (picked == null) {
			return;
		}
		for (CarModel car : picked) {
			boolean have = false;
			// target grows inside the loop, so a model that appears twice in picked is added once:
			// the second copy finds the first.
			for (CarModel old : target) {
				if (StringUtil.isSame(old.id, car.id) && StringUtil.isSame(old.name, car.name)) {
					have = true;
					break;
				}
			}
			if (!have) {
				target.add(car);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_change_content:
				startActivityForResult(new Intent(this, SelectApplicableModelsficUpdateActivity.class), REQUEST_SELECT);
				break;
			case R.id.btn_finish:
				Intent intent = new Intent();
				intent.putExtra("listPlatformTemp", listPlatformTemp);
				// ArrayList is Serializable, so each list goes back as a Serializable extra under
				// the same key it came in with.
				intent.putExtra("listPrivatelyTemp", listPrivatelyTemp);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT && resultCode == RESULT_OK && data != null) {
			// Each kind merges into its own list; addNew ignores a missing extra.
			addNew(listPlatformTemp, (List<CarModel>) data.getSerializableExtra("listPlatformTemp"));
			addNew(listPrivatelyTemp, (List<CarModel>) data.getSerializableExtra("listPrivatelyTemp"));
			refresh();
		}
	}

	private class CarAdapt extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ApplicableModelsUpdateActivity.this)
						.inflate(R.layout.view_application_models_item, null);
			}
			// There is no holder here, so the two views are looked up on every bind.
			TextView tvModelName = (TextView) convertView.findViewById(R.id.tv_model_name);
			RelativeLayout rlDelete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
			tvModelName.setText(mList.get(position).name);
			rlDelete.setVisibility(View.VISIBLE);
			// Replaced on each bind, so the listener captures this row's position and not that of
			// the row it showed before.
			rlDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCar(position);
				}
			});
			return convertView;
		}
	}
}
