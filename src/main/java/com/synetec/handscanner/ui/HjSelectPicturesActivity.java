package com.synetec.handscanner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjSelectPicturesAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetProductImages;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品图片：列出"prodId"所指商品的图片，点击一张全屏查看
 */
public class HjSelectPicturesActivity extends BaseActivity implements View.OnClickListener {
	GridView mGvPictures;
	TextView tvNoPicture;
	List<GetProductImages> mList = new ArrayList<GetProductImages>();
	HjSelectPicturesAdapt mAdapt;
	int prodId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_hj_select_pictures);
		Intent intent = getIntent();
		if (intent != null) {
			// Without a prodId extra, product 0 is requested.
			prodId = intent.getIntExtra("prodId", 0);
		}
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("商品图片");
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		tvNoPicture = (TextView) findViewById(R.id.tv_no_picture);
		mGvPictures = (GridView) findViewById(R.id.gv_pictures);
		mAdapt = new HjSelectPicturesAdapt(this, mList);
		mGvPictures.setAdapter(mAdapt);
		mGvPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped cell is marked, then every url goes to the viewer with the tapped
				// index, so it opens on that picture and can page through the rest.
				mAdapt.selectPosition(position);
				ArrayList<String> urls = new ArrayList<String>();
				for (GetProductImages image : mList) {
					urls.add(image.url);
				}
				Intent intent = new Intent(HjSelectPicturesActivity.this, ViewPagerActivity.class);
				intent.putExtra("mUrls", urls);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		getImages();
	}

	private void getImages() {
		// When offline, only a toast is shown and no request is made.
		if (!ConnectivityUtil.isOnline(this)) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.isOnline));
			return;
		}
		// This is checked before the loading dialog, so no dialog is left open without a request.
		if (mUser == null) {
			return;
		}
		showLoadDialog();
		ApiCaller apiCaller = new ApiCaller(new GetProductImagesCallback(this));
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", mUser.userid);
		param.put("userToken", userToken);
		param.put("prodId", prodId);
		param.put("rentId", mUser.rentid);
		param.put("chainId", mUser.chainid);
		apiCaller.call(new RequestEntity(Constant.getErpUrl(this) + "GetProductImages", 1, param), this);
	}

	class GetProductImagesCallback extends DefaultHttpCallback {

		public GetProductImagesCallback(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			List<GetProductImages> images = JsonUtil.toObjectList(result, GetProductImages.class);
			// The list is refilled in place because the adapter holds this same list object.
			mList.clear();
			if (images != null) {
				mList.addAll(images);
			}
			// An empty or unreadable reply shows the no-picture hint.
			tvNoPicture.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
			mAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String error) {
			dismissLoadDialog();
			// A failure shows the hint but keeps any pictures already listed.
			tvNoPicture.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
}
