/*
 * Shows a searchable brand list fetched ten rows per page, and returns the tapped brand to the
 * calling screen as its result. It also offers an add-brand dialog, where a logo can be taken by
 * camera or picked from the gallery, cropped square and uploaded. Refresh and load-more both call
 * getBrandList with the shared page counter, and GetCustomersListener uses that counter to decide
 * whether to replace or extend mList. The logo flow runs from onClick to onActivityResult to
 * addUpload. Its callback stores the server reply in imageUrl, which addBrand later sends as the
 * logo.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.adapt.BrandAdapt;
import com.synetec.handscanner.model.Brand;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ClipPictureActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.view.NumberSlideBar;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity is its own listener for clicks, the letter slide bar, pull-to-refresh, load-more
 * and row taps; initView wires each of them.
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener,
		NumberSlideBar.OnTouchLetterChangeListenner,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	TextView mfloatLetter;
	BrandAdapt mBrandAdapt;
	XListView lvBrand;
	RelativeLayout rlFirstLoad;
	RelativeLayout rlClick;
	RelativeLayout rlLoad;
	/**
	 * This same list instance is handed to BrandAdapt, so the callbacks edit it in place and then
	 * notify the adapter.
	 */
	List<Brand> mList;
	/**
	 * One-based page index sent as PageIndex: onRefresh resets it to 1 and onLoadMore adds 1; page
	 * 1 makes a successful response replace mList instead of extending it.
	 */
	int page = 1;

	String takePhotoPathStr; // 拍照的图片路径
	/**
	 * Compressed copy of the logo written by addUpload and sent as the multipart file; it is
	 * deleted only after a successful upload.
	 */
	File file;
	/**
	 * Cropped, resized logo; AddUserPhotoCallback shows it in ivBrand once the upload succeeds.
	 */
	Bitmap uploadBitmap;

	EditText etKey;
	/**
	 * Read from etKey only when the search button is pressed, so text typed without pressing
	 * search has no effect on refresh or load-more requests.
	 */
	String keywordStr = "";

	/**
	 * Both are rebuilt by every initDialog call, so ivBrand always points at the image view of the
	 * most recent dialog.
	 */
	Dialog addDialog;
	ImageView ivBrand;

	String imageUrl; // 拍照上传图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		initView();
	}

	private void initView() {

		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		// The spinner and the tap-to-retry area both live inside the first-load overlay, which the
		// list callbacks hide after the first response.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		RelativeLayout rl_change_content = (RelativeLayout) findViewById(R.id.rl_change_content);
		rl_change_content.setVisibility(View.VISIBLE);
		rl_change_content.setOnClickListener(this);
		TextView tv_change_content = (TextView) findViewById(R.id.tv_change_content);
		tv_change_content.setText("新增");
		((TextView) findViewById(R.id.tv_title)).setText("品牌");
		mfloatLetter = (TextView) findViewById(R.id.float_letter);

		findViewById(R.id.rl_back).setOnClickListener(this);

		etKey = (EditText) findViewById(R.id.et_key);
		((Button) findViewById(R.id.bn_search)).setOnClickListener(this);

		lvBrand = (XListView) findViewById(R.id.lv_brand);

		NumberSlideBar numberSlider = (NumberSlideBar) findViewById(R.id.numberSlider);
		numberSlider.setOnTouchLetterChangeListenner(this);

		mList = new ArrayList<>();

		mBrandAdapt = new BrandAdapt(this, mList);

		lvBrand.setAdapter(mBrandAdapt);
		// Both gestures lead back to onRefresh and onLoadMore below through the IXListViewListener
		// set on the next lines.
		lvBrand.setPullRefreshEnable(true);
		lvBrand.setPullLoadEnable(true);
		lvBrand.setXListViewListener(this);

		// 请求数据
		onRefresh();
		lvBrand.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		case R.id.rl_change_content:
			initDialog();
			break;

		case R.id.rl_click:
			// Retry from the overlay swaps the tap prompt for the spinner, then fetches page 1
			// again.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;

		case R.id.bn_search:
			// The keyword captured here is reused by every later page request until the next
			// search.
			keywordStr = etKey.getText().toString();
			loadDialog = DialogUtil.createLoadingDialog(this,
					getString(R.string.wait));
			// The dialog is shown only while the activity is not finishing; GetCustomersListener
			// dismisses it when the response arrives.
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
			// A search always restarts from page 1, so the old rows are replaced rather than
			// extended.
			onRefresh();
			break;

		// This button lives in the add-brand dialog layout; initDialog registers this activity as
		// its click listener, so its taps arrive here.
		case R.id.bn_upload:
			MyDialog.ShowDialog(this, "请选择", new String[] { "拍照", "相册" },
					new MyDialog.DialogItemClickListener() {

						@Override
						public void confirm(String result) {
							if (result == "拍照") {
								// The timestamped name keeps each shot distinct; the path returned
								// is kept so that code 0 can crop it and the crop step can delete
								// it.
								String takePhotoPath = "img_"
										+ System.currentTimeMillis() + ".jpg";
								takePhotoPathStr = ImageUtil.takePhoto(
										BrandActivity.this, takePhotoPath);
							} else if (result == "相册") {
								ImageUtil.choosePhoto(BrandActivity.this);
							}
						}
					});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Code 0 crops the file at takePhotoPathStr, code 1 resolves the returned Uri to a file
		// path first, and both start the cropper under code 3.
		if (requestCode == 0) {
			if (!StringUtil.isEmpty(takePhotoPathStr)) {

				// intent to clip picture
				Intent intent = new Intent(BrandActivity.this,
						ClipPictureActivity.class);
				intent.putExtra("path", takePhotoPathStr);
				// A ratio of 1.0 asks the cropper for a square image, the same as the gallery
				// branch below.
				intent.putExtra("clipRatio", 1.0);// 固定宽高
				startActivityForResult(intent, 3);
			}
		} else if (requestCode == 1) {

			if (data != null) {
				Uri uri = data.getData();
				if (!StringUtil.isEmpty(uri)) {
					String path = ImageUtil.uriConverToPath(
							getApplicationContext(), uri);
					if (StringUtil.isEmpty(path))
						return;
					// intent to clip picture
					Intent intent = new Intent(BrandActivity.this,
							ClipPictureActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("clipRatio", 1.0);
					startActivityForResult(intent, 3);
				}
			}
		} else if (requestCode == 3) {

			if (resultCode == RESULT_OK) {

				if (data != null) {
					String path = data.getStringExtra("path");
					if (StringUtil.isEmpty(path))
						return;

					// Once the crop has its own path, the original camera file is no longer needed
					// and is removed.
					if (!StringUtil.isEmpty(takePhotoPathStr)) {
						FileHelper.deleteFile(takePhotoPathStr);
					}

					Bitmap bm = null;
					try {
						// The upload starts right after cropping, before the user presses OK; an
						// IOException leaves uploadBitmap null and nothing is sent.
						bm = ImageUtil.revitionImageSize(path);
						uploadBitmap = bm;
						addUpload();
					} catch (IOException e) {
						uploadBitmap = null;
					}
				}
			}
		}
	}

	/**
	 * 上传产品图片
	 */
	private void addUpload() {
		// Without a logged-in user the upload is skipped silently, with no dialog or toast.
		if (mUser == null)
			return;
		// The bitmap is written to disk because the multipart entity sends a File, not a Bitmap.
		if (uploadBitmap != null)
			file = FileHelper.saveMyBitmap(uploadBitmap, "com/synetec");

		if (file == null)
			return;

		loadDialog = DialogUtil.createLoadingDialog(this, "正在上传....");
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}

		ApiCaller apiCaller = new ApiCaller(new AddUserPhotoCallback(
				getApplicationContext()));

		Map<String, Object> params = new HashMap<>();
		params.put("userId", mUser.userid);
		params.put("userToken", userToken);
		params.put("chainId", mUser.chainid);
		params.put("rentId", mUser.rentid);
		params.put("fileName", file.getName());
		params.put("prodId", 0);

		MultipartFormEntity entity = new MultipartFormEntity(
				Constant.getUploadUrl(this));
		entity.setTextFields(params);
		entity.setFileField(file);
		entity.setFileFieldName(file.getName());
		// The response goes to AddUserPhotoCallback, which fills imageUrl for the later addBrand
		// call.
		apiCaller.call(entity, this);
	}

	/**
	 * 打开dialog
	 */
	private void initDialog() {
		// Clearing this means a brand added without a fresh upload sends a null logo rather than
		// one from an earlier dialog.
		imageUrl = null;
		addDialog = new Dialog(this, R.style.alertView);
		View layoutView = LayoutInflater.from(this).inflate(
				R.layout.dlg_add_brand, null);
		final EditText etBrand = (EditText) layoutView
				.findViewById(R.id.et_brand);
		final EditText etManufacturerName = (EditText) layoutView
				.findViewById(R.id.et_manufacturer_name);
		ivBrand = (ImageView) layoutView.findViewById(R.id.iv_imageview);
		Button bnUpload = (Button) layoutView.findViewById(R.id.bn_upload);
		TextView tvOk = (TextView) layoutView.findViewById(R.id.tv_ok);
		TextView tvCancle = (TextView) layoutView.findViewById(R.id.tv_cancle);

		Window window = addDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		// The dialog is shown before its content and width are set; the width is the screen width
		// minus 16dp, an 8dp margin each side, so at density 3 a 1080px screen gives 1080 - 48 =
		// 1032px.
		addDialog.show();
		addDialog.setContentView(layoutView);
		int screemWidth = CommonUtil
				.getScreenWidth(getApplicationContext())
				- CommonUtil.dip2px(getApplicationContext(), 2 * 8.0F);
		window.setLayout(screemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		addDialog.setCanceledOnTouchOutside(true);

		bnUpload.setOnClickListener(this);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String brandstr = etBrand.getText().toString();
				String manufacturerNamestr = etManufacturerName.getText()
						.toString();
				// Both fields are required; on a missing value a toast appears and the dialog
				// stays open for correction.
				if (StringUtil.isEmpty(brandstr)) {
					ToastUtil.showToast(getApplicationContext(), "品牌不能为空");
					return;
				}
				if (StringUtil.isEmpty(manufacturerNamestr)) {
					ToastUtil.showToast(getApplicationContext(), "厂家名称不能为空");
					return;
				}
				addBrand(brandstr, manufacturerNamestr);
			}
		});

		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (addDialog != null && !isFinishing()) {
					addDialog.dismiss();
				}
			}
		});

	}

	@Override
	public void onTouchLetterChange(boolean leave, String str) {
		mfloatLetter.setText(str);
		// When leave is true the floating letter stays visible; otherwise it is hidden 100ms
		// later, so it briefly lingers after the touch ends.
		if (leave) {
			mfloatLetter.setVisibility(View.VISIBLE);
		} else {
			mfloatLetter.postDelayed(new Runnable() {
				@Override
				public void run() {
					mfloatLetter.setVisibility(View.GONE);
				}
			}, 100);
		}
		// The adapter maps the first character to the first row in that section; -1 means no brand
		// has that letter, and the list stays where it is. The +1 skips the list header row,
		// matching the position - 1 in onItemClick.
		int position = mBrandAdapt.getPositionForSection(str.charAt(0));
		if (position != -1) {
			lvBrand.setSelection(position + 1);
		}
	}

	/**
	 * 添加品牌
	 */
	protected void addBrand(String brandstr, String manufacturerNamestr) {
		// The add dialog is closed before telling the user they are not logged in, so it is not
		// left open.
		if (mUser == null) {
			if (addDialog != null && !isFinishing()) {
				addDialog.dismiss();
			}
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}

		// The action name and rentid go into the Paramats constructor, and the user's credentials
		// are also repeated as plain parameters.
		Paramats params = new Paramats("MainKeyAction.AddBrand", mUser.rentid);

		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);

		params.setParameter("name", brandstr);
		params.setParameter("factory", manufacturerNamestr);
		params.setParameter("logo", imageUrl);
		params.setParameter("py", "");

		ApiCaller2 mApiCaller2 = new ApiCaller2(new AddBrandListener(this));
		// AddBrandListener only closes the dialog and toasts the reply; the brand list is not
		// reloaded after an add.
		mApiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", params, this, false);
	}

	/**
	 * 获取品牌列表
	 */
	protected void getBrandList() {
		if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}

		Paramats params = new Paramats("MainKeyAction.GetBrandList", mUser.rentid);

		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);

		params.setParameter("keyword", keywordStr);
		// The server sorts by ime_py_code, the order the adapter's letter sections and the slide
		// bar jump rely on.
		params.setParameter("orderby", "ime_py_code");

		Pager mPager = new Pager();
		mPager.PageIndex = page;
		// Ten rows per request; after two load-mores, page is 3 and the request asks for the third
		// block of ten.
		mPager.PageSize = 10;

		params.Pager = mPager;

		ApiCaller2 mApiCaller2 = new ApiCaller2(new GetCustomersListener(this));
		mApiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", params, this, false);
	}

	/**
	 * Despite its name, this callback handles the brand-list responses sent by getBrandList.
	 */
	private class GetCustomersListener extends DefaultHttpCallback {
		public GetCustomersListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {

			LogFactory.createLog().i(response);

			rlFirstLoad.setVisibility(View.GONE);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}

			ReturnValue mReturnValue = GsonUtil.getPerson(response,
					ReturnValue.class);
			List<Brand> brandList = mReturnValue.getPersons("table",
					Brand.class);
			if (brandList != null && brandList.size() > 0) {
				// Page 1 replaces the rows, covering both refresh and a new search; later pages
				// append to what is already shown.
				if (page == 1) {
					mList.clear();
				}
				// The list view is given this response's row count, and -1 when the first page
				// comes back empty or fails.
				lvBrand.setResult(brandList.size());
				lvBrand.stopLoadMore();
				mList.addAll(brandList);
				mBrandAdapt.notifyDataSetChanged();

			} else {

				// An empty later page leaves the rows already shown as they are.
				if (page == 1) {
					mList.clear();
					mBrandAdapt.notifyDataSetChanged();
					lvBrand.setResult(-1);
					lvBrand.stopLoadMore();
				}

			}
		}

		@Override
		public void onResponseFailed(String errorMsg) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}

			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue responseBody = GsonUtil.getPerson(errorMsg,
					ReturnValue.class);
			if (responseBody != null) {
				ToastUtil.showToast(BrandActivity.this, responseBody.Message);
			} else {
				ToastUtil.showToast(BrandActivity.this,
						getString(R.string.server_error));
			}

			// A failed first page clears the stale rows; a failed later page keeps what is already
			// shown.
			if (page == 1) {
				mList.clear();
				mBrandAdapt.notifyDataSetChanged();
				lvBrand.setResult(-1);
			}
			lvBrand.stopLoadMore();
		}
	}

	// 添加品牌
	private class AddBrandListener extends DefaultHttpCallback {

		public AddBrandListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {

			LogFactory.createLog().i(response);

			if (addDialog != null && !isFinishing()) {
				addDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(response,
					ReturnValue.class);
			// The add dialog is closed on success and failure alike, and the server's Message is
			// shown either way.
			ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
		}

		@Override
		public void onResponseFailed(String errorMsg) {

			if (addDialog != null && !isFinishing()) {
				addDialog.dismiss();
			}
			ReturnValue responseBody = GsonUtil.getPerson(errorMsg,
					ReturnValue.class);
			if (responseBody != null) {
				ToastUtil.showToast(BrandActivity.this, responseBody.Message);

			} else {
				ToastUtil.showToast(BrandActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	/**
	 * 结束刷新
	 */
	private void onLoad() {
		// Called right after the request is sent, so the refresh indicator stops before the
		// response arrives.
		lvBrand.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// Both fetches wait two seconds, and page changes inside the runnable, not at the time of
		// the gesture.
		lvBrand.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getBrandList();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		lvBrand.postDelayed(new Runnable() {
			@Override
			public void run() {
				page += 1;
				getBrandList();
				onLoad();
			}
		}, 2000);
	}

	class AddUserPhotoCallback extends DefaultHttpCallback {

		public AddUserPhotoCallback(Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {
		}

		@Override
		public void onResponseSuccess(String result) {
			// The temporary upload file is removed only on success; after a failure it stays until
			// the next upload.
			if (file != null) {
				file.delete();
			}

			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// The raw response body becomes the logo value that addBrand sends.
			imageUrl = result;
			if (ivBrand != null) {
				ivBrand.setImageBitmap(uploadBitmap);
			}
		}

		@Override
		public void onResponseFailed(String errorMsg) {

			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}

			ToastUtil.showmToast(getApplicationContext(), "上传失败,请重试", Toast.LENGTH_LONG);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position - 1 skips the header row; the chosen Brand is returned under "brand" with
		// RESULT_OK, and the activity closes.
		Brand brand = mList.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("brand", brand);
		setResult(RESULT_OK, intent);
		finish();
	}
}
