/*
 * Shows one product's details and an image carousel, and lets the user add a photo to that
 * product. onCreate reads the product id, warehouse name and an order flag from the intent and the
 * user's ids from mUser. init binds the views and requests the details, then initViewPager
 * requests the image list and attaches the pager adapter. Each image appends an ImageView to
 * mImageViews and a URL to mUrls, two lists shared with the adapter, plus a dot in group that
 * onPageSelected highlights. Uploading goes camera or gallery, then the clip screen, then a
 * multipart upload whose progress reaches the round progress bar through the Handler and whose
 * response adds one more page.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.adapt.ImagePageAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.GetProductImages;
import com.synetec.handscanner.model.GetProductlInfoById;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ClipPictureActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.RoundProgressBar;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class HJGoodsDetailActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/** 轮播图最外层Layout **/
	private ViewPager viewPager;
	/** 轮播图下面点点容器布局 **/
	LinearLayout group;
	/** 轮播图下面点点集合 **/
	private List<ImageView> tips = new ArrayList<ImageView>();
	/** 轮播图加载图片集合 **/
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	/** 上传图片网络地址集合 **/
	private List<String> mUrls = new ArrayList<String>();
	/** 图片自适应adapt **/
	ImagePageAdapt imagePageAdapt;
	String id;// 商品id
	String whiname;// 仓库名称
	RoundProgressBar rpb;
	TextView tvFeatCode;
	/*************商品字段*************/
	TextView tv_no;//商品号（库位）
	TextView tv_car;//车型
	TextView tv_product;//分类
	TextView tv_warehouse;//仓库
	TextView tv_name;//商品名称
	TextView tv_standard;//商品规格
	TextView tv_image_no;//图号
	TextView tv_supply;//供应商

	ImageView ivNoPicture; //默认图图片
	
	TextView tv_company;//单位
	RelativeLayout rl_upload;// 上传图片
	RelativeLayout rl_back;
	LinearLayout ly_content;//详情
	RelativeLayout rlFirstLoad;//第一次加载数据布局
	/**rlLoad:圆形进度条加载布局;rlClick:点击加载布局*/
	RelativeLayout rlLoad,rlClick;
	TextView tv_title;

	String userId, rentId, chainId;
	GetProductlInfoById mProductlInfoById;

	/**
	 * Only 0 enables the upload button in init; any other value leaves that button's visibility
	 * and listener untouched.
	 */
	int order=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj_goods_detail);
		//接收传递数据
		Intent intent = getIntent();
		if (intent != null) {
			// A missing "order" extra reads as 0, so the upload button is enabled unless the
			// caller passes another value.
			order = intent.getIntExtra("order", 0);
			id = intent.getStringExtra("mid");
			whiname = intent.getStringExtra("whiname");
		}
		// Without a user, the id fields stay null and go into every request map as null values.
		if (mUser != null) {
			userId = mUser.userid;
			userToken = mUser.userToken;
			rentId = mUser.rentid;
			chainId = mUser.chainid;
		}
		// init must run before initViewPager because getImages touches rlLoad and rlClick when
		// offline, and init is what binds them.
		init();
		initViewPager();
	}	
	/** 初始化所有view **/
	private void init() {
		tvFeatCode = (TextView) findViewById(R.id.tv_featcode);
		rpb = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
		rpb.setProgress(0);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("商品详情");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		// 上传图片
		rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
		// Making the button visible and attaching its listener together means a hidden button is
		// also unclickable.
		if(order==0){
			rl_upload.setVisibility(View.VISIBLE);
			rl_upload.setOnClickListener(this);
		}
		
		
		ivNoPicture=(ImageView) findViewById(R.id.iv_no_picture);
		
		rlFirstLoad=(RelativeLayout) findViewById(R.id.first_load);
		ly_content=(LinearLayout) findViewById(R.id.ly_content);
		// The spinner and the retry layout are looked up inside the first_load container rather
		// than on the whole screen.
		rlLoad=(RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick=(RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		tv_company=(TextView) findViewById(R.id.tv_company);
		tv_no=(TextView) findViewById(R.id.tv_no);
		tv_car=(TextView) findViewById(R.id.tv_car);
		tv_product=(TextView) findViewById(R.id.tv_product);
		tv_warehouse=(TextView) findViewById(R.id.tv_warehouse);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_standard=(TextView) findViewById(R.id.tv_standard);
		tv_image_no=(TextView) findViewById(R.id.tv_image_no);
		tv_supply=(TextView) findViewById(R.id.tv_supply);
		
		// Runs last so that every text view the details callback writes into is already bound.
		getServerData();
	}
	/**获取商品详情**/
	private void getServerData() {
		// Unlike getImages, this request has no connectivity check; its callback fills the text
		// fields.
		ApiCaller caller = new ApiCaller(new GetProductlInfoByIdCallback(this));
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("userToken", userToken);
		params.put("id", id);
		params.put("rentid", rentId);
		params.put("rentid", rentId);
		params.put("chainId", chainId);
		caller.call(new RequestEntity(Constant.getErpUrl(this) + "GetProductlInfoById", 1, params), HJGoodsDetailActivity2.this);

	}
	/**商品图片**/
	private void getImages() {
		if(!ConnectivityUtil.isOnline(this)){
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
		}else{
			ApiCaller caller = new ApiCaller(new GetProductImagescallback(this));
			Map<String, String> params = new HashMap<String, String>();
			// The image request runs only when online; offline it swaps the spinner for the
			// tap-to-retry layout, and that retry path calls getServerData and then this
			// method again.
			params.put("userId", userId);
			params.put("userToken", userToken);
			// The image request names the product "prodId", while the details request names it
			// "id".
			params.put("prodId", id);
			params.put("rentId", rentId);
			params.put("chainId", chainId);
			caller.call(new RequestEntity(Constant.getErpUrl(this) + "GetProductImages", 1, params), HJGoodsDetailActivity2.this);
		
		}
	}
	/** 轮播图 **/
	private void initViewPager() {
		getImages();
		group = (LinearLayout) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPage);

		// This replaces the list created at field initialisation; the adapter receives this
		// instance, so later additions to it are what notifyDataSetChanged reports.
		mImageViews = new ArrayList<ImageView>();
		imagePageAdapt = new ImagePageAdapt(HJGoodsDetailActivity2.this, mImageViews, mUrls);
		viewPager.setAdapter(imagePageAdapt);
		// Page changes drive setImageBackground, which keeps the highlighted dot in step with the
		// visible page.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// The choice dialog leads to a photo or gallery pick, and onActivityResult carries both on
		// to clipping and upload.
		case R.id.rl_upload:
			MyDialog.ShowDialog(HJGoodsDetailActivity2.this, "请选择", new String[] { "拍照", "相册" },
					new MyDialog.DialogItemClickListener() {
						@Override
						public void confirm(String event) {
							if (event == "拍照") {
								// The current time in milliseconds gives each capture its own file
								// name; the returned path is kept because the camera branch of
								// onActivityResult reads it back.
								String fileName = "img_" + System.currentTimeMillis() + ".jpg";
								takePhotoPathStr = ImageUtil.takePhoto(HJGoodsDetailActivity2.this, fileName);

							} else if (event == "相册") {
								ImageUtil.choosePhoto(HJGoodsDetailActivity2.this);
							}
						}
					});
			break;
		// Tapping the retry layout hides it, shows the spinner again and requests the product
		// details and images.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getServerData();
			getImages();
		default:
			break;
		}
	}

	/** 相机 **/
	String takePhotoPathStr = null;
	/**
	 * The clipped image being uploaded; both upload callbacks delete it once the request ends.
	 */
	File file = null;
	/**
	 * Path returned by the clip screen and read by addUpload.
	 */
	String cliPath = "";
	/** 上传进度 **/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message's what field carries the progress value itself, so a message with what =
			// 45 sets the bar to 45.
			LogFactory.createLog().i(msg.what);
			if (rpb != null)
				rpb.setProgress(msg.what);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks stop here for every request code.
		if (resultCode != RESULT_OK)
			return;
		// The camera branch uses the saved path, and the gallery branch converts the returned URI;
		// both open ClipPictureActivity with request code 3, so either source ends in the same
		// upload path.
		if (requestCode == 0) {// 拍照
			if (!StringUtil.isEmpty(takePhotoPathStr)) {
				Intent intent = new Intent(HJGoodsDetailActivity2.this, ClipPictureActivity.class);
				intent.putExtra("path", takePhotoPathStr);
				intent.putExtra("clipRatio", 1.0);
				startActivityForResult(intent, 3);
			}
		} else if (requestCode == 1) {// 图库
			if (data != null) {
				Uri uri = data.getData();
				if (!StringUtil.isEmpty(uri)) {
					String path = ImageUtil.uriConverToPath(getApplicationContext(), uri);
					// A URI that cannot be turned into a file path ends the flow without any
					// message.
					if (StringUtil.isEmpty(path))
						return;
					Intent intent = new Intent(HJGoodsDetailActivity2.this, ClipPictureActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("clipRatio", 1.0);
					startActivityForResult(intent, 3);

				}
			}
		} else if (requestCode == 3) {//图片剪切完成
			if (resultCode == RESULT_OK) {
				// 先获取到裁剪后的图片路径
				if (data != null) {
					cliPath = data.getStringExtra("path");
					if (StringUtil.isEmpty(cliPath))
						return;
					// Once the clipped copy exists, the full camera capture is deleted.
					if (!StringUtil.isEmpty(takePhotoPathStr))
						FileHelper.deleteFile(takePhotoPathStr);
					addUpload();
				}
			}
		}
	}


	/**
	 * 上传照片
	 */
	private void addUpload() {
		// Upload needs a logged-in user; the ids are read from mUser directly rather than from the
		// cached fields.
		if (mUser != null) {
			file = new File(cliPath);
			if (file == null)
				return;
			ApiCaller caller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", mUser.userid);
			params.put("userToken", userToken);
			params.put("chainId", mUser.chainid);
			params.put("rentId", mUser.rentid);
			params.put("prodId", id);
			params.put("fileName", file.getName());

			// The text fields and the file travel in one multipart request, and the file's own
			// name is used as its field name.
			MultipartFormEntity mfeEntity = new MultipartFormEntity(Constant.getUploadUrl(this));
			mfeEntity.setTextFields(params);
			mfeEntity.setFileField(file);
			mfeEntity.setFileFieldName(file.getName());
			// 绑定进度Handler
			mfeEntity.setHandler(handler);
			// The bar is reset and shown before the call; both callbacks hide it again.
			rpb.setProgress(0);
			rpb.setVisibility(View.VISIBLE);
			caller.call(mfeEntity, HJGoodsDetailActivity2.this);

		}
	}
	/**
	 * 上传图片
	 */
	class AddUserPhotoCallback extends DefaultHttpCallback
	{

		public AddUserPhotoCallback(Context context)
		{
			super(context);
		}

		@Override
		public void onRequestPrepared()
		{

		}

		@Override
		public void onResponseSuccess(String result)
		{
			// On success, the response string is taken as the new image's URL and appended as a
			// carousel page, and the placeholder is hidden.
			if (file != null)
				file.delete();
			viewPager.setVisibility(View.VISIBLE);
			ivNoPicture.setVisibility(View.GONE);
			dynamicImageView(result);
			if (rpb != null)
				rpb.setVisibility(View.GONE);
		}

		@Override
		public void onResponseFailed(String result)
		{
			if (file != null)
				file.delete();
			// The failure path also deletes the clipped file, so retrying needs a new photo to be
			// picked.
			ToastUtil.showmToast(getApplicationContext(), "上传失败,请重试", Toast.LENGTH_LONG);
			if (rpb != null)
				rpb.setVisibility(View.GONE);
		}
	}

	/**
	 * Dots and pages are appended in pairs, which keeps index i in tips matched to page i.
	 */
	private void dynamicImageView(String url) {
		ImageView tips = dynamyCreateTipImage();
		this.tips.add(tips);
		group.addView(tips);
		dynamiCreateImafeView(url);
	}

	private ImageView dynamyCreateTipImage() {
		ImageView tip = new ImageView(this);
		// A 10x10 dot with 4-pixel margins on each side takes 18 pixels of the row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
		lp.leftMargin = 4;
		lp.rightMargin = 4;
		tip.setLayoutParams(lp);
		tip.setBackgroundResource(R.mipmap.pont_05);
		return tip;
	}

	private void dynamiCreateImafeView(String url) {
		ImageView image = new ImageView(HJGoodsDetailActivity2.this);
		int screenWidth = CommonUtil.getScreenWidth(getApplicationContext());// 获取屏幕宽px
		// The height is whatever CommonUtil.px2dip returns for 300, used as the layout height.
		int screenHeight = CommonUtil.px2dip(getApplicationContext(), 300.0F);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, screenHeight);
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageViews.add(image);
		mUrls.add(url);
		
		// Notified only after both lists grow, because the adapter reads the same instances.
		imagePageAdapt.notifyDataSetChanged();
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setImageBackground(position);

	}

	/**
	 * Exactly one dot is highlighted when the position is in range; with 3 dots and position 1,
	 * dot 1 gets pont_03 and dots 0 and 2 get pont_05.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.size(); i++) {
			if (i == selectItems) {
				tips.get(i).setBackgroundResource(R.mipmap.pont_03);
			} else {
				tips.get(i).setBackgroundResource(R.mipmap.pont_05);
			}
		}
	}

	/**商品图片回调**/
	class GetProductImagescallback extends DefaultHttpCallback {
		public GetProductImagescallback(Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {
			super.onRequestPrepared();
		}

		@Override
		public void onResponseSuccess(String result) {
			// Each entry adds a dot, a URL and an ImageView. The first dot starts highlighted
			// because the pager opens on item 0, which the page listener does not report.
			List<GetProductImages> list = JsonUtil.toObjectList(result, GetProductImages.class);
			if(list!=null&&list.size()>0){
				for (int i = 0; i < list.size(); i++) {
					ImageView tips = dynamyCreateTipImage();
					if(i==0)
						tips.setBackgroundResource(R.mipmap.pont_03);
					HJGoodsDetailActivity2.this.tips.add(tips);
					group.addView(tips);
					mUrls.add(list.get(i).url);
					
					ImageView image = new ImageView(HJGoodsDetailActivity2.this);
					int screenWidth = CommonUtil.getScreenWidth(getApplicationContext());// 获取屏幕宽px
					int screenHeight = CommonUtil.px2dip(getApplicationContext(), 300.0F);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, screenHeight);
					image.setLayoutParams(params);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageViews.add(image);
				}
				ivNoPicture.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				imagePageAdapt.notifyDataSetChanged();
			}else{
				ivNoPicture.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
			}
			// The details content is revealed only when the image response arrives, whichever way
			// the parse went.
			rlFirstLoad.setVisibility(View.GONE);
			ly_content.setVisibility(View.VISIBLE);
		}

		@Override
		public void onResponseFailed(String result) {
			// A failed image request still reveals the content, with the placeholder in place of
			// the carousel.
			ivNoPicture.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			rlFirstLoad.setVisibility(View.GONE);
			ly_content.setVisibility(View.VISIBLE);

		}

	}
	/** 商品详情回调 **/
	class GetProductlInfoByIdCallback extends DefaultHttpCallback {

		public GetProductlInfoByIdCallback(Context context) {
			super(context);

		}

		@Override
		public void onResponseSuccess(String result) {
			// The parsed model fills each text view; the warehouse name comes from the intent
			// rather than the response.
			mProductlInfoById = GsonUtil.getPerson(result, GetProductlInfoById.class);
			tv_no.setText(mProductlInfoById.code);
			tv_car.setText(mProductlInfoById.fitcarname);
			tv_product.setText(mProductlInfoById.partarea);
			tv_warehouse.setText(whiname);
			tv_company.setText(mProductlInfoById.unitname);
			tv_name.setText(mProductlInfoById.name);
			tv_standard.setText(mProductlInfoById.spec);
			tv_image_no.setText(mProductlInfoById.drawingno);
			tv_supply.setText(mProductlInfoById.companyname);
		
			tvFeatCode.setText(mProductlInfoById.featurecodes);
		}

	}

}
