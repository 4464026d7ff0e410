/*
 * Lets the user view or edit an e-commerce product's extra attributes and returns them to the
 * calling screen as Intent extras: barcode, spec, brand, origin, category, unit, pack count,
 * weight, volume, feature codes and stock-warning limits. onCreate reads the launch Intent in
 * initData, then initView binds the views and fills them from a passed ProduceInfo. Brand, origin,
 * category and unit are chosen in child screens started for result, and onActivityResult stores
 * each choice in the String fields that tv_ok sends back. A scan broadcast is registered in
 * onResume and removed in onPause, and an "isEdit" extra puts every input into read-only mode.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.model.Brand;
import com.synetec.handscanner.model.ChildrenClassfic;
import com.synetec.handscanner.model.PlaceUnit;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

/**
 * 电商商品更多信息
 */
public class ShopProducMoreActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * etBarcode is a TextView, so its value comes from scans, prodCode or produceInfo rather than
	 * typing; tv_ok reads its text.
	 */
	TextView tvBrand, tvAddress, tvCategory, tvPieceworkUnit, etBarcode;
	EditText etSpec, etCharacteristicCode, etPackNumber, et_weight, et_volume;
	/**
	 * These strings, not the label texts, are what tv_ok returns; initView and onActivityResult
	 * update each one together with its label, so a value is null if it is never picked and no
	 * produceInfo is given.
	 */
	String brandNameStr, addressnameStr, categoryidStr, categorynameStr, unitnameStr;
	String prodCode = "";// 商品条码
	ProduceInfo produceInfo;
	ImageView img_scan;
	/**
	 * Only "1" allows scanning, both through the broadcast and through the visible scan button;
	 * any other value, including an absent extra, keeps scanning off.
	 */
	String isEditBarCode;

	EditText etLowLimit;// 商品库存预警-最低库存
	EditText etUpLimit;// 商品库存预警-最高库存
	EditText etBiaozhunInventory;// 商品库存预警-标准库存
	ImageView ivInventoryWarn;// 库存预警设置
	LinearLayout lyInventoryWareContent;// 库存预警开关状态
	/**
	 * initView resets this to 0 and collapses the section, so the initializer value of 1 is never
	 * what the user first sees.
	 */
	int isOpenInventoryWarn = 1;// 库存预警开关状态 0:关闭 1:打开

	@Override
	protected void onResume() {
		super.onResume();

		// Registered on every resume and unregistered in onPause, so scan broadcasts only reach
		// this screen while it is in front.
		Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
			@Override
			public void sucess(String barcodeValue, String pden, String unitkty) {
				if (StringUtil.isSame(isEditBarCode, "1")) {// 允许手动编辑条码
					etBarcode.setText(barcodeValue);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.getInstance(this).unRegisterScanBroadCast2();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_produce_more);
		// initData must run first because initView reads produceInfo, prodCode and isEditBarCode.
		initData();
		initView();

		Intent intent = getIntent();
		if (intent != null) {
			// This runs after initView, so the "spec" extra overwrites any spec that initView
			// copied from produceInfo.
			etSpec.setText(StringUtil.parseEmpty(intent.getStringExtra("spec")));

			tvBrand.setText(brandNameStr);
			tvAddress.setText(addressnameStr);
		}
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			produceInfo = (ProduceInfo) intent.getSerializableExtra("produceInfo");
			// Unlike the other extras, prodCode is not passed through parseEmpty, so it may be
			// null; initView checks it with isEmpty before using it.
			prodCode = intent.getStringExtra("prodCode");
			brandNameStr = StringUtil.parseEmpty(intent.getStringExtra("brand"));
			addressnameStr = StringUtil.parseEmpty(intent.getStringExtra("address"));
			isEditBarCode = StringUtil.parseEmpty(intent.getStringExtra("isEditBarCode"));
		}
	}

	private void initView() {
		findViewById(R.id.ly_inventory_warning).setOnClickListener(this);// 库存预警开关
		ivInventoryWarn = (ImageView) findViewById(R.id.iv_inventory_warn);// 库存预警开关
		img_scan = (ImageView) findViewById(R.id.img_scan);
		img_scan.setOnClickListener(this);
		lyInventoryWareContent = (LinearLayout) findViewById(R.id.ly_inventory_ware_content);// 库存预警
		etLowLimit = (EditText) findViewById(R.id.et_low_limit);// 库存预警-最低库存
		etUpLimit = (EditText) findViewById(R.id.et_up_limit);// 库存预警-最高库存
		etBiaozhunInventory = (EditText) findViewById(R.id.et_biaozhun_inventory);// 库存预警-标准库存
		// The limit fields are filled only when a product is supplied; otherwise they start empty.
		if (produceInfo != null) {
			etLowLimit.setText(produceInfo.lowerlimit);// 最低库存
			etUpLimit.setText(produceInfo.upperlimit);// 最高库存
			etBiaozhunInventory.setText(produceInfo.standardnumber);// 标准库存
		}

		((TextView) findViewById(R.id.tv_title)).setText("电商商品");
		findViewById(R.id.rl_back).setOnClickListener(this);

		etBarcode = (TextView) findViewById(R.id.tv_bar_code);
		if (!StringUtil.isEmpty(prodCode)) {
			etBarcode.setText(prodCode);
		}
		// Set after prodCode, so the product's barcode wins: with prodCode "A" and
		// produceInfo.barcode "B", the view shows "B".
		if (produceInfo != null) {
			etBarcode.setText(produceInfo.barcode);
		}
		tvBrand = (TextView) findViewById(R.id.tv_brand);
		if (produceInfo != null) {
			brandNameStr = produceInfo.brandname;
			tvBrand.setText(brandNameStr);
		}
		tvBrand.setOnClickListener(this);

		tvAddress = (TextView) findViewById(R.id.tv_address);
		if (produceInfo != null) {
			addressnameStr = produceInfo.addressname;
			tvAddress.setText(addressnameStr);
		}
		tvAddress.setOnClickListener(this);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		if (produceInfo != null) {
			categoryidStr = produceInfo.categoryid;
			categorynameStr = produceInfo.categoryname;
			tvCategory.setText(categorynameStr);
		}
		tvCategory.setOnClickListener(this);
		tvPieceworkUnit = (TextView) findViewById(R.id.tv_piecework_unit);
		if (produceInfo != null) {
			unitnameStr = produceInfo.unitname;
			tvPieceworkUnit.setText(unitnameStr);
		}
		tvPieceworkUnit.setOnClickListener(this);
		etSpec = (EditText) findViewById(R.id.et_spec);
		if (produceInfo != null) {
			etSpec.setText(produceInfo.spec);
		}
		etPackNumber = (EditText) findViewById(R.id.et_pack_number);
		if (produceInfo != null) {
			etPackNumber.setText(produceInfo.packnumber);
		}
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_volume = (EditText) findViewById(R.id.et_volume);
		if (produceInfo != null) {
			et_weight.setText(produceInfo.weight);
			et_volume.setText(produceInfo.volume);
		}
		etCharacteristicCode = (EditText) findViewById(R.id.et_characteristic_code);
		if (produceInfo != null) {
			etCharacteristicCode.setText(produceInfo.featurecodes);
		}
		findViewById(R.id.tv_ok).setOnClickListener(this);

		// The warning section always opens collapsed with the switch off; the first tap on
		// ly_inventory_warning expands it.
		ivInventoryWarn.setImageResource(R.mipmap.iv_u_close);
		isOpenInventoryWarn = 0;
		lyInventoryWareContent.setVisibility(View.GONE);

		if (StringUtil.isSame(isEditBarCode, "1")) {
			img_scan.setVisibility(View.VISIBLE);
		} else {
			img_scan.setVisibility(View.GONE);
		}
		// Must come after every view is bound, because setIsEnable calls setEnabled on each field.
		setIsEnable();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.img_scan:
				Intent intent = new Intent(this, MipcaActivityCapture.class);
				intent.putExtra("morevalue", 1);
				// The request codes 199, 99, 100, 101 and 102 are matched in onActivityResult, so
				// a code has to be changed in both places.
				startActivityForResult(intent, 199);
				break;
			case R.id.tv_brand:
				Intent intentStr = new Intent(this, BrandActivity.class);
				startActivityForResult(intentStr, 99);
				break;
			case R.id.tv_address:
				Intent intentstr = new Intent(this, PlaceOriginOrUnitActivity.class);// 产地
				// The same picker serves origin ("1") and unit ("0"); both return a PlaceUnit
				// under "placeunit" and differ only by request code.
				intentstr.putExtra("placeorunit", "1");
				startActivityForResult(intentstr, 100);
				break;
			case R.id.tv_category:
				Intent intentst = new Intent(this, ClassficActivity.class);
				startActivityForResult(intentst, 101);
				break;
			case R.id.tv_piecework_unit:
				Intent intents = new Intent(this, PlaceOriginOrUnitActivity.class);// 单位
				intents.putExtra("placeorunit", "0");
				startActivityForResult(intents, 102);
				break;
			case R.id.tv_ok:
				// 返回更多内容
				Intent data = new Intent();
				// These keys are the contract with the caller. The stock limits are sent even when
				// the warning section is collapsed.
				data.putExtra("barcode", etBarcode.getText().toString());
				data.putExtra("spec", etSpec.getText().toString());
				data.putExtra("featurecodes", etCharacteristicCode.getText().toString());
				data.putExtra("brandname", brandNameStr);
				data.putExtra("addressname", addressnameStr);
				data.putExtra("categoryid", categoryidStr);
				data.putExtra("categoryname", categorynameStr);
				data.putExtra("packnumber", etPackNumber.getText().toString());
				data.putExtra("unitname", unitnameStr);
				data.putExtra("low_limit", etLowLimit.getText().toString());
				data.putExtra("up_limit", etUpLimit.getText().toString());
				data.putExtra("biaozhunInventory", etBiaozhunInventory.getText().toString());

				data.putExtra("weight", et_weight.getText().toString());
				data.putExtra("volume", et_volume.getText().toString());

				setResult(RESULT_OK, data);
				finish();
				break;
			case R.id.ly_inventory_warning:// 库存预警开关
				// The flag, the icon and the section's visibility are changed together, so the
				// flag always matches what is shown.
				if (isOpenInventoryWarn == 1) {
					ivInventoryWarn.setImageResource(R.mipmap.iv_u_close);
					isOpenInventoryWarn = 0;
					lyInventoryWareContent.setVisibility(View.GONE);
				} else {
					lyInventoryWareContent.setVisibility(View.VISIBLE);
					isOpenInventoryWarn = 1;
					ivInventoryWarn.setImageResource(R.mipmap.iv_code);
				}
				break;
			default:
				break;
		}
	}

	public void setIsEnable() {
		// 带有 isEdit 参数时只能查看
		if (getIntent().hasExtra("isEdit")) {
			// Only hasExtra is checked, so any value of "isEdit" switches the screen to read-only
			// and shows the toast.
			img_scan.setEnabled(false);
			etBarcode.setEnabled(false);
			etSpec.setEnabled(false);
			etCharacteristicCode.setEnabled(false);
			tvBrand.setEnabled(false);
			tvAddress.setEnabled(false);
			tvCategory.setEnabled(false);
			tvPieceworkUnit.setEnabled(false);
			et_weight.setEnabled(false);
			et_volume.setEnabled(false);

			etPackNumber.setEnabled(false);
			findViewById(R.id.ly_inventory_warning).setEnabled(false);// 库存预警开关
			etLowLimit.setEnabled(false);
			etUpLimit.setEnabled(false);
			etBiaozhunInventory.setEnabled(false);

			ToastUtil.showToast("没有权限,请到ERP管理后台查看!");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or one with no data leaves the previous selection and label unchanged.
		if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
			Brand brand = (Brand) data.getSerializableExtra("brand");
			brandNameStr = brand.name;
			tvBrand.setText(brandNameStr);
		}
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			PlaceUnit placeUnit = (PlaceUnit) data.getSerializableExtra("placeunit");
			addressnameStr = placeUnit.name;
			tvAddress.setText(addressnameStr);
		}
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			ChildrenClassfic childrenClassfic = (ChildrenClassfic) data.getSerializableExtra("childrenClassfic");
			// The id is parsed as a double and cast to int, so "12.0" becomes "12" and "12.7" also
			// becomes "12".
			categoryidStr = "" + (int) StringUtil.parseDouble(childrenClassfic.id);
			categorynameStr = childrenClassfic.name;
			tvCategory.setText(categorynameStr);
		}

		// Each request code matches at most one branch, so the mix of separate ifs and else-if
		// does not change which branch runs.
		if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
			PlaceUnit placeunit = (PlaceUnit) data.getSerializableExtra("placeunit");
			unitnameStr = placeunit.name;
			tvPieceworkUnit.setText(unitnameStr);

		} else if (requestCode == 199 && resultCode == RESULT_OK && data != null) {
			// The scanner screen returns its code under "productId"; a null code shows a toast and
			// keeps the current barcode.
			String productid = data.getStringExtra("productId");
			if (productid != null) {
				etBarcode.setText(productid);
			} else {
				ToastUtil.showToast(this, "未扫到任何信息！");
			}
		}
	}
}
