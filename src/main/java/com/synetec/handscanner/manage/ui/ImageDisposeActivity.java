/*
 * Shows a set of images full-screen in a ViewPager with a horizontal strip of thumbnails below,
 * and lets the user delete, crop or annotate the current image. Intent extras pick the image
 * source: customer images (isCusDetailUpdate), a passed list of bill or company images
 * (isLinkAndSee or isCompanyPic), or otherwise a server fetch by peiId. Three lists must stay
 * index-aligned: the source model list, mUrls and mImageViews. The pager adapter reads mUrls and
 * mImageViews, and the thumbnail adapter reads the source list, so every delete removes the same
 * index from all three and then notifies both adapters. Server deletes and reloads run through
 * asynchronous callbacks that act on currentItemPosition as it was captured when the action
 * started.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PhotoYuLan;
import com.synetec.handscanner.mymodel.PhotoYuLan1;
import com.synetec.handscanner.mymodel.PhotoYuLan2;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.TouchImageViewUtils;
import com.synetec.handscannerupdate.basis.model.SupplyDetailModel;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 图片加载界面-裁剪图片
 */
public class ImageDisposeActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	HorizontalListView hLv_end;//下面的缩略图区域
	/**
	 * Holds one view per page, index-aligned with mUrls; both lists are shared by reference with
	 * ImagePageAdapt, so removing from them here changes what the pager shows after
	 * notifyDataSetChanged.
	 */
	private List<TouchImageViewUtils> mImageViews;  //ViewPage里面切换的View对象
	private List<String> mUrls = new ArrayList<String>();// 存放Url地址
	/**
	 * Set from viewPager.getCurrentItem() just before an action, then read later by the delete
	 * callbacks, so it must not change between the request and its response.
	 */
	int currentItemPosition;//当前的索引
	private ViewPager viewPager;//大图显示总布局
	ImagePageAdapt imagePageAdapt;//大图显示总布局比例适配器
	MyAdapterEnd myAdapterEnd;//底部的缩略图适配器
	String peiId ;
	String rentid ;
	String chainid;
	/**
	 * A non-empty defaultimage occupies pager slot 0 in the server-fetch mode, which shifts every
	 * server image by one index.
	 */
	String selectPosition,defaultimage="",pagXianShi="";//获取当前加载的条目位置-用于显示位置
	/**
	 * Serves both as the pager's start page and as the index of the highlighted thumbnail in
	 * MyAdapterEnd.
	 */
	int pag;//用于控制滚动图片
	/**
	 * One-shot flag: set on a page swipe, then consumed by the next thumbnail getView, which
	 * scrolls the strip once.
	 */
	boolean booPag;
	List<SupplyDetailModel> imgCusUrls;//当前客户的图片
	List<PicUrlHttpOrFileModle> imgLinkAndSeeUrls;//当前单据中的图片列表-相机/相册/下载-足迹
	String isCompanyCusId;
	TextView textShanChu,textJianQie,textCongPai;
	/**
	 * Parsed server response; only the value list of its first item is ever read as the image
	 * list.
	 */
	PhotoYuLan photoYuLanModle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_dispose);
		peiId = getIntent().getStringExtra("peiId");
		rentid = getIntent().getStringExtra("rentid");
		chainid = getIntent().getStringExtra("chainid");
		selectPosition = getIntent().getStringExtra("selectPosition");//单据详情跳转过来的位置显示
		pag = StringUtil.parseInt(selectPosition);
		defaultimage = getIntent().getStringExtra("defaultimage");//获取默认显示的图片-有默认图片的话，拼组的数组/长度需要加1
		pagXianShi =  getIntent().getStringExtra("pagXianShi");//控制顶部按钮的显示
		imgCusUrls = (List<SupplyDetailModel>) getIntent().getSerializableExtra("imgUrls");//获取当前客户的列表
		imgLinkAndSeeUrls = (List<PicUrlHttpOrFileModle>) getIntent().getSerializableExtra("imgLinkAndSeeUrls");//当前单据列表
		isCompanyCusId = getIntent().getStringExtra("isCompanyCusId");
		textShanChu = (TextView) findViewById(R.id.shanchu);
		textJianQie = (TextView) findViewById(R.id.chaijian);
		textCongPai = (TextView) findViewById(R.id.custom_biaozu);
		// "1" shows all three action buttons and "2" hides them. Any other value falls through to
		// the extra-based rules, and when no listed extra is present the layout's own visibility
		// stays.
		if(StringUtil.isSame("1", pagXianShi)){//显示三个按钮
			textShanChu.setVisibility(View.VISIBLE);
			textJianQie.setVisibility(View.VISIBLE);
			textCongPai.setVisibility(View.VISIBLE);
		}else if(StringUtil.isSame("2", pagXianShi)){//隐藏三个按钮
			textShanChu.setVisibility(View.GONE);
			textJianQie.setVisibility(View.GONE);
			textCongPai.setVisibility(View.GONE);
		}else{
			if(getIntent().hasExtra("isCusDetailUpdate")){
				// Customer images only ever allow delete, and only when the screen is not opened
				// as view-only.
				if(getIntent().hasExtra("isSeeInfoAdapter")){//只查看时不显示删除
					textShanChu.setVisibility(View.GONE);
				}else{
					textShanChu.setVisibility(View.VISIBLE);
				}
				textJianQie.setVisibility(View.GONE);
				textCongPai.setVisibility(View.GONE);
			}else if(getIntent().hasExtra("isLinkAndSee") || getIntent().hasExtra("isCompanyPic")){
				textShanChu.setVisibility(View.VISIBLE);
				textJianQie.setVisibility(View.GONE);
				textCongPai.setVisibility(View.GONE);
			}
		}
		hLv_end = (HorizontalListView) findViewById(R.id.horizontallistview2);//获取集合
		findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(getIntent().hasExtra("isLinkAndSee")){//相册查看变动更新
					AppContext.getInstance().put("shopfragmentrefresh", "refresh");
					intent.putExtra("imgLinkAndSeeUrls", (Serializable)imgLinkAndSeeUrls);
				}
				// Result code 11 is returned on every exit path; only the isLinkAndSee mode also
				// returns the possibly shortened list.
				setResult(11,intent);
				finish();
			}
		});
		//删除图片
		findViewById(R.id.shanchu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no images there is no current page, so no dialog is shown.
				if(mUrls.size()!=0){ //当没有图片时，点击显示不出来
					new SweetAlertDialog(ImageDisposeActivity.this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("确定删除照片?")
					.setCancelText("确定")
					.setConfirmText("取消")
					.showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(final SweetAlertDialog sDialog) {
							sDialog.dismiss();
							// Captured after the dialog closes, so the index refers to the page
							// visible when the user confirmed.
							currentItemPosition = viewPager.getCurrentItem();
							if(mUrls!=null && mUrls.size()>currentItemPosition){
								if(getIntent().hasExtra("isCusDetailUpdate")){//客户图片删除
									if(imgCusUrls!=null && imgCusUrls.size()!=0 && imgCusUrls.size()>currentItemPosition){
										delCusPic();
									}
								}else if(getIntent().hasExtra("isLinkAndSee")){//相册-图片删除更新
									try{
										ToastUtil.showmToast(ImageDisposeActivity.this, "删除图片成功",Toast.LENGTH_SHORT);
										// This mode deletes only locally, with no server call; the
										// caller receives the shortened list in the result intent.
										imgLinkAndSeeUrls.remove(currentItemPosition);
										mImageViews.remove(currentItemPosition);//删除当前项
										mUrls.remove(currentItemPosition);//删除当前项
										myAdapterEnd.notifyDataSetChanged();
										imagePageAdapt.notifyDataSetChanged();//当删除位于首位或末位的时候刷新视图提供的路径地址
										// Once the last image is removed the screen closes itself,
										// because the pager would otherwise be empty.
										if(mImageViews.size()==0){//删除全部后，自动退出图片加载页面
											AppContext.getInstance().put("shopfragmentrefresh", "refresh");
											Intent intent = new Intent();
											intent.putExtra("imgLinkAndSeeUrls", (Serializable)imgLinkAndSeeUrls);
											setResult(11,intent);
											finish();
										}
									}catch(Exception e){
										ToastUtil.showToast(ImageDisposeActivity.this,e.toString());
									}
								}else if(getIntent().hasExtra("isCompanyPic")){
									delCusCompanyPic();
								}else{
									// The default image sits only at pager slot 0 and is never
									// part of the server list, so it cannot be deleted.
									if(mUrls.get(currentItemPosition).equals(defaultimage)){
										ToastUtil.showToast(ImageDisposeActivity.this,"默认图片不能删除！");
									}else{
										// Maps the pager index to the server list index: with a
										// default image, page 2 becomes server entry 1; without
										// one, the index is used as is.
										int idx = StringUtil.isEmpty(defaultimage)?currentItemPosition:currentItemPosition-1;
										if(photoYuLanModle!=null && photoYuLanModle.getItems()!=null 
												&& photoYuLanModle.getItems().size()>0 &&photoYuLanModle.getItems().get(0).getValue()!=null 
												&& photoYuLanModle.getItems().get(0).getValue().size()>idx){
											if(photoYuLanModle.getItems().get(0).getValue().get(idx).getId()!=null){
												// The local lists are changed only after
												// ActivityCutMainAddListener2 sees a success State.
												getShanPics(photoYuLanModle.getItems().get(0).getValue().get(idx).getId()+"");
											}
										}
									}
								}
							}
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(final SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					})
					.show();
				}
			}
		});
		//裁剪图片
		findViewById(R.id.chaijian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mUrls.size()!=0){ //当没有图片时，点击显示不出来
					currentItemPosition = viewPager.getCurrentItem();
					if(mUrls!= null && currentItemPosition<mUrls.size()){
						Intent intent = new Intent(ImageDisposeActivity.this,CaiJianActivity.class);
						// Stores the current URL in the static imageUrl field before the crop
						// screen starts.
						imageUrl = mUrls.get(currentItemPosition);
						intent.putExtra("peiId", peiId);
						// The image id, tag name and tag are added only when the model has an
						// entry at the current page index; otherwise only peiId is passed.
						if(photoYuLanModle!=null && photoYuLanModle.getItems()!=null 
								&& photoYuLanModle.getItems().size()>0 &&photoYuLanModle.getItems().get(0).getValue()!=null 
								&& photoYuLanModle.getItems().get(0).getValue().size()>currentItemPosition){
							if(photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getId()!=null){
								intent.putExtra("imgId",photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getId()+"");
							}
							intent.putExtra("imgTagName",photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getImgtagname());
							if(photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getImgtag()!=null){
								intent.putExtra("imgTag",photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getImgtag()+"");
							}
						}
						// Request code 1; onActivityResult reloads all images when the crop screen
						// returns result code 4.
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		//打上自定义标注
		findViewById(R.id.custom_biaozu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mUrls.size()!=0){ //当没有图片时，点击显示不出来
					currentItemPosition = viewPager.getCurrentItem();
					if(photoYuLanModle!=null && photoYuLanModle.getItems()!=null 
							&& photoYuLanModle.getItems().size()>0 &&photoYuLanModle.getItems().get(0).getValue()!=null 
							&& photoYuLanModle.getItems().get(0).getValue().size()>currentItemPosition){
						Intent intent = new Intent(ImageDisposeActivity.this,ImageOverLaysActivity.class);
						intent.putExtra("peiId", peiId);
						intent.putExtra("pag", "2");
						if(photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getId()!=null){
							intent.putExtra("imgId",photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getId()+"");
						}
						intent.putExtra("url",mUrls.get(currentItemPosition));
						intent.putExtra("imgTagName",photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getImgtagname());
						if(photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getImgtag()!=null){
							intent.putExtra("imgTag",photoYuLanModle.getItems().get(0).getValue().get(currentItemPosition).getImgtag()+"");
						}
						// Request code 51; a result code of 4 triggers the same full reload as
						// after cropping.
						startActivityForResult(intent, 51);
					}
				}
			}
		});


		// Must exist before the loaders below run, because each of them attaches it to the
		// thumbnail strip.
		myAdapterEnd= new MyAdapterEnd();//加载底部布局适配器
		initViewPager();//加载顶部布局

		// Picks the data source by the same extra checks that MyAdapterEnd.getCount and getView
		// repeat, so these branches must stay in step.
		if(getIntent().hasExtra("isCusDetailUpdate")){//客户图片
			initDataUrls();//使用传入的数据,大图加载
		}else if(getIntent().hasExtra("isLinkAndSee") || getIntent().hasExtra("isCompanyPic")){
			initDataUrls1();//使用传入的数据,大图加载
		}else{
			getPeiImageViews(peiId);
		}

		//下面滑动条监听事件
		hLv_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				viewPager.setCurrentItem(position);//选中点击的item
				// Keeps pag in step so that the clicked thumbnail is the one highlighted on the
				// refresh.
				pag =position;
				myAdapterEnd.notifyDataSetChanged();
			}
		});
		//ViewPager滑动监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageSelected(int position) {
				pag  = position;
				booPag = true;
				myAdapterEnd.notifyDataSetChanged();
				// Because getItemPosition returns POSITION_NONE, this rebuilds every page rather
				// than only the changed ones.
				imagePageAdapt.notifyDataSetChanged();//当滑动图片时刷新视图提供的路径地址
			}
		});
	}
	/**
	 * Only prepares the pager and an empty view list; no adapter is attached until one of the
	 * loaders has filled mUrls.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPage);
		mImageViews = new ArrayList<TouchImageViewUtils>();
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);//设置Item开始位置
	}
	//加载客户图片
	public void initDataUrls() {
		for (int i = 0; i < imgCusUrls.size(); i++) {
			mUrls.add(imgCusUrls.get(i).imgurl);
			TouchImageViewUtils imageView = new TouchImageViewUtils(this);
			int width = CommonUtil.getScreenWidth(getApplicationContext());
			int height = CommonUtil.getScreenHeight(getApplicationContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
			// On API 28 (P) and above the image is centered unscaled; below that it is fit and
			// centered.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) { 
				imageView.setScaleType(ImageView.ScaleType.CENTER);//适用于API 28及以上
			}else{
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			mImageViews.add(imageView);
		}
		imagePageAdapt = null;
		imagePageAdapt = new ImagePageAdapt(this, mImageViews, mUrls);
		viewPager.setAdapter(imagePageAdapt);
		if(getIntent().hasExtra("isSeeInfoAdapter")){
			// In view-only mode the start page comes from the int extra under the "selectPosition"
			// key; getIntExtra gives 0 when that key is absent or not an int.
			pag = getIntent().getIntExtra("selectPosition", 0);//获取传入的位置，正确显示
		}
		viewPager.setCurrentItem(pag);// 设置Item开始位置
		hLv_end.setAdapter(myAdapterEnd);
	}
	//加载单据/公司认证图片
	public void initDataUrls1() {
		for (int i = 0; i < imgLinkAndSeeUrls.size(); i++) {
			if(!StringUtil.isEmpty(imgLinkAndSeeUrls.get(i).picUrlHttp)){
				mUrls.add(imgLinkAndSeeUrls.get(i).picUrlHttp);
			}else{
				mUrls.add(imgLinkAndSeeUrls.get(i).picUrlFile);
			}
			TouchImageViewUtils imageView = new TouchImageViewUtils(this);
			int width = CommonUtil.getScreenWidth(getApplicationContext());
			int height = CommonUtil.getScreenHeight(getApplicationContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) { 
				imageView.setScaleType(ImageView.ScaleType.CENTER);//适用于API 28及以上
			}else{
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			mImageViews.add(imageView);
		}
		imagePageAdapt = null;
		imagePageAdapt = new ImagePageAdapt(this, mImageViews, mUrls);
		viewPager.setAdapter(imagePageAdapt);
		// Always takes the start page from the int extra, 0 by default, overriding the value that
		// onCreate parsed from the string extra.
		pag = getIntent().getIntExtra("selectPosition", 0);
		viewPager.setCurrentItem(pag);// 设置Item开始位置
		hLv_end.setAdapter(myAdapterEnd);
	}
	//获取图片
	public void getPeiImageViews(String productId) {
		showLoadDialog();
		Paramats paramats = new Paramats("ProductAction.GetProductImages",getIntent().hasExtra("isYCPlatenDataInfo")?rentid:mUser.rentid);
		paramats.setParameter("rentid",getIntent().hasExtra("isYCPlatenDataInfo")?rentid:mUser.rentid);
		paramats.setParameter("chainId",getIntent().hasExtra("isYCPlatenDataInfo")?chainid:mUser.chainid);
		paramats.setParameter("userid",mUser.userid);
		paramats.setParameter("usertoken",mUser.userToken);
		paramats.setParameter("productId",productId);
		ApiCaller2 caller = new ApiCaller2(new ActivityCutMainAddListener1(this));
		if(getIntent().hasExtra("isYCPlatenDataInfo")){
			caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this,false,false,false);  
		}else{
			caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this,false);  
		}
	}
	//图片删除获取
	public void getShanPics(String imgId) {
		showLoadDialog("正在删除照片，请稍候...");
		Paramats paramats = new Paramats("ProductAction.DeleteProductImage",mUser.rentid);
		paramats.setParameter("rentid",mUser.rentid);
		paramats.setParameter("chainId",mUser.chainid);
		paramats.setParameter("userid",mUser.userid);
		paramats.setParameter("usertoken",mUser.userToken);
		paramats.setParameter("productId",peiId);
		paramats.setParameter("imgId",imgId);
		ApiCaller2 caller = new ApiCaller2(new ActivityCutMainAddListener2(this));
		caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this,false);  
	}

	/**
	 * Keeps references to the activity's lists rather than copies, so it relies on the activity to
	 * modify them and then call notifyDataSetChanged.
	 */
	public class ImagePageAdapt extends PagerAdapter {
		public List<TouchImageViewUtils> mImageViews;
		public List<String> mUrls;
		ImageLoader imageLoader;  
		Context context;

		public ImagePageAdapt(Context context,List<TouchImageViewUtils> mImageViews, List<String> mUrls) {
			this.mImageViews = mImageViews;
			this.mUrls = mUrls;
			this.context = context;
			imageLoader = new ImageLoader(context);  
		}
		@Override
		public int getCount() {
			return mImageViews.size();
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			try{
				((ViewPager) container).removeView((View) object);
			}catch(Exception e){
				Log.e("抓到的异常信息-------"+e.toString());
			}
		}
		/**
		 * Loads the image into the prebuilt view for this position and adds that view to the
		 * pager; the same view object is returned as the page key for isViewFromObject.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// When a default image is set, every URL is passed through unchanged, because both
			// branches below make the same call.
			if(!StringUtil.isEmpty(defaultimage)){
				if(position==0){
					MyUILUtils.displayImage(mUrls.get(position),mImageViews.get(position));
				}else{
					MyUILUtils.displayImage(mUrls.get(position),mImageViews.get(position));            
				}
			}else if(mUrls!=null && mUrls.get(position).length()>4 && StringUtil.isSame(mUrls.get(position).substring(0,4).toLowerCase(),"http")){
				MyUILUtils.displayImage(mUrls.get(position),mImageViews.get(position));            
			}else {
				MyUILUtils.displayImage("file://"+mUrls.get(position),mImageViews.get(position));
			}
			((ViewPager) container).addView(mImageViews.get(position), 0);
			return mImageViews.get(position);
		}
		@Override
		public int getItemPosition(Object object) {  
			// Reporting every page as gone makes the pager destroy and recreate all pages on
			// notify, so shifted or deleted indices show their current image.
			return POSITION_NONE;//刷新动态图片列表地址需要
		} 
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	//*********************************************底部Item适配器********************************************************
	class MyAdapterEnd extends BaseAdapter {
		@Override
		public int getCount() {//调用notifyDataSetChanged方法数据改变时，底部滑动条自动改变
			if(getIntent().hasExtra("isCusDetailUpdate")){
				return imgCusUrls.size();
			}else{
				if(getIntent().hasExtra("isLinkAndSee") || getIntent().hasExtra("isCompanyPic")){
					return imgLinkAndSeeUrls.size();
				}else{
					//服务器未返回图片时不显示缩略图
					if(photoYuLanModle==null || photoYuLanModle.getItems()==null || photoYuLanModle.getItems().size()==0
							|| photoYuLanModle.getItems().get(0).getValue()==null){
						// Before the server response arrives, or when it has no image list, the
						// strip is empty.
						return 0;
					}
					if(!StringUtil.isEmpty(defaultimage)){
						// One extra slot for the default image at position 0; for example, 3
						// server images give 4 thumbnails, matching the 4 pages built by
						// ActivityCutMainAddListener1.
						return photoYuLanModle.getItems().get(0).getValue().size()+1;
					}else{
						return photoYuLanModle.getItems().get(0).getValue().size();
					}
				}
			}
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * One holder field is reused across calls, which works because each getView call finishes
		 * with it before the next call starts.
		 */
		ViewHolder2  holder2;
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder2 = new ViewHolder2();
				convertView = LayoutInflater.from(ImageDisposeActivity.this).inflate(R.layout.item_hlvlistview, null);
				holder2.image = (ImageView)convertView.findViewById(R.id.image);
				holder2.textView = (TextView)convertView.findViewById(R.id.text);
				holder2.textView01 = (TextView)convertView.findViewById(R.id.text01);
				holder2.textView02 = (TextView)convertView.findViewById(R.id.text02);
				holder2.textView03 = (TextView)convertView.findViewById(R.id.text03);
				holder2.textView04 = (TextView)convertView.findViewById(R.id.text04);
				holder2.text011 = (TextView)convertView.findViewById(R.id.text011);
				holder2.text022 = (TextView)convertView.findViewById(R.id.text022);
				holder2.text033 = (TextView)convertView.findViewById(R.id.text033);
				holder2.text044 = (TextView)convertView.findViewById(R.id.text044);
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			// Only the thumbnail at pag shows its eight marker views, which frame the selected
			// item.
			if(pag==position){
				holder2.textView01.setVisibility(View.VISIBLE);
				holder2.textView02.setVisibility(View.VISIBLE);
				holder2.textView03.setVisibility(View.VISIBLE);
				holder2.textView04.setVisibility(View.VISIBLE);
				holder2.text011.setVisibility(View.VISIBLE);
				holder2.text022.setVisibility(View.VISIBLE);
				holder2.text033.setVisibility(View.VISIBLE);
				holder2.text044.setVisibility(View.VISIBLE);
			}else{
				holder2.textView01.setVisibility(View.GONE);
				holder2.textView02.setVisibility(View.GONE);
				holder2.textView03.setVisibility(View.GONE);
				holder2.textView04.setVisibility(View.GONE);
				holder2.text011.setVisibility(View.GONE);
				holder2.text022.setVisibility(View.GONE);
				holder2.text033.setVisibility(View.GONE);
				holder2.text044.setVisibility(View.GONE);
			}
			if(getIntent().hasExtra("isCusDetailUpdate")){
				MyUILUtils.displayImage(imgCusUrls.get(position).imgurl, holder2.image);
			}else{
				if(getIntent().hasExtra("isLinkAndSee") || getIntent().hasExtra("isCompanyPic")){
					if(imgLinkAndSeeUrls!=null && !StringUtil.isEmpty(imgLinkAndSeeUrls.get(position).picUrlHttp)){
						MyUILUtils.displayImage(imgLinkAndSeeUrls.get(position).picUrlHttp, holder2.image);
					}else{
						MyUILUtils.displayImage("file://"+imgLinkAndSeeUrls.get(position).picUrlFile, holder2.image);
					}
				}else{
					// Position 0 is the default image with no tag text; later positions read
					// server entry position-1. The empty catch covers a model that is shorter than
					// the count.
					if(!StringUtil.isEmpty(defaultimage)){
						try{
							if(position==0){
								MyUILUtils.displayImage(defaultimage, holder2.image);
								holder2.textView.setText("");
							}else{
								MyUILUtils.displayImage(photoYuLanModle.getItems().get(0).getValue().get(position-1).getImgurl(), holder2.image);
								holder2.textView.setText(photoYuLanModle.getItems().get(0).getValue().get(position-1).getImgtagname());
							}
						}catch(Exception e){

						}
					}else{
						MyUILUtils.displayImage(photoYuLanModle.getItems().get(0).getValue().get(position).getImgurl(), holder2.image);
						holder2.textView.setText(photoYuLanModle.getItems().get(0).getValue().get(position).getImgtagname());
					}
				}
			}
			//自动滑动条到记录可以看到的位置，让其显示
			if(booPag){
				// Scrolls by a fixed 80dp per item; for example, pag 3 scrolls by dip2px(80)*3
				// pixels, so the selected thumbnail comes into view.
				hLv_end.scrollTo(LayoutParamentUtils.dip2px(ImageDisposeActivity.this, 80)*pag);
				booPag = false;
			}
			// Tag text is shown only in the plain server-fetch mode, since the other sources carry
			// no tag names.
			if(getIntent().hasExtra("isYCPlatenDataInfo") || getIntent().hasExtra("isCusDetailUpdate") ||  getIntent().hasExtra("isLinkAndSee") ||  getIntent().hasExtra("isCompanyPic")){
				holder2.textView.setVisibility(View.GONE);
			}else{
				holder2.textView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
	class ViewHolder2{
		ImageView image;
		TextView textView,textView01,textView02,textView03,textView04,text011,text022,text033,text044;
	}
	/**
	 * Reads the customer id from the first list entry and the image id from the current page
	 * index; the list is changed only in DelCusPic after the server answers.
	 */
	public void delCusPic(){
		showLoadDialog();
		Paramats paramats = new Paramats("CustomerAction.CustmoerDoorPhotoDel",mUser.rentid);
		paramats.setParameter("customerid", StringUtil.parseEmpty((imgCusUrls!=null && imgCusUrls.size()!=0)?imgCusUrls.get(0).customerid:""));
		paramats.setParameter("imgid", imgCusUrls.get(currentItemPosition).id);
		ApiCaller2 caller = new ApiCaller2(new DelCusPic(this));
		caller.entrace(Constant.getErpUrl(ImageDisposeActivity.this), paramats, this, false);
	}
	private class DelCusPic extends DefaultHttpCallback{
		public DelCusPic(Context context){
			super(context);
		}
		@Override
		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
			try{
				ToastUtil.showmToast(ImageDisposeActivity.this, "删除图片成功",Toast.LENGTH_SHORT);
				imgCusUrls.remove(currentItemPosition);
				mImageViews.remove(currentItemPosition);//删除当前项
				mUrls.remove(currentItemPosition);//删除当前项
				myAdapterEnd.notifyDataSetChanged();
				imagePageAdapt.notifyDataSetChanged();//当删除位于首位或末位的时候刷新视图提供的路径地址
				// The result intent carries no list here; callers learn of the change only through
				// the shared refresh flag.
				if(mImageViews.size()==0){//删除全部后，自动退出图片加载页面
					AppContext.getInstance().put("shopfragmentrefresh", "refresh");
					Intent intent = new Intent();
					setResult(11,intent);
					finish();
				}
			}catch(Exception e){
				ToastUtil.showToast(ImageDisposeActivity.this,e.toString());
			}
		}

		@Override
		public void onResponseFailed(String json) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
			if(person != null && !StringUtil.isEmpty(person.Message))
				ToastUtil.showToast(ImageDisposeActivity.this, person.Message);
			else
				ToastUtil.showToast(ImageDisposeActivity.this, getString(R.string.server_error));
		}
	}

	/**
	 * Sends the company image's own id with isCompanyCusId; the local removal happens in
	 * DelCusCompanyPic on success.
	 */
	public void delCusCompanyPic(){//删除公司认证图片
		showLoadDialog();
		Paramats paramats = new Paramats("CustomerAction.DelCustomerImage",mUser.rentid);
		paramats.setParameter("customerId", isCompanyCusId);
		paramats.setParameter("imgId", imgLinkAndSeeUrls.get(currentItemPosition).id);
		ApiCaller2 caller = new ApiCaller2(new DelCusCompanyPic(this));
		caller.entrace(Constant.getErpUrl(ImageDisposeActivity.this), paramats, this, false);
	}
	private class DelCusCompanyPic extends DefaultHttpCallback{
		public DelCusCompanyPic(Context context){
			super(context);
		}
		@Override
		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
			try{
				ToastUtil.showmToast(ImageDisposeActivity.this, "删除图片成功",Toast.LENGTH_SHORT);
				imgLinkAndSeeUrls.remove(currentItemPosition);
				mImageViews.remove(currentItemPosition);//删除当前项
				mUrls.remove(currentItemPosition);//删除当前项
				myAdapterEnd.notifyDataSetChanged();
				imagePageAdapt.notifyDataSetChanged();//当删除位于首位或末位的时候刷新视图提供的路径地址
				if(mImageViews.size()==0){//删除全部后，自动退出图片加载页面
					AppContext.getInstance().put("shopfragmentrefresh", "refresh");
					Intent intent = new Intent();
					setResult(11,intent);
					finish();
				}
			}catch(Exception e){
				ToastUtil.showToast(ImageDisposeActivity.this,e.toString());
			}
		}

		@Override
		public void onResponseFailed(String json) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
			if(person != null && !StringUtil.isEmpty(person.Message))
				ToastUtil.showToast(ImageDisposeActivity.this, person.Message);
			else
				ToastUtil.showToast(ImageDisposeActivity.this, getString(R.string.server_error));
		}
	}

	/**
	 * Sets the refresh flag in every mode before returning result code 11, and in the isLinkAndSee
	 * mode also returns the current list.
	 */
	@Override
	public void onBackPressed() {
		AppContext.getInstance().put("shopfragmentrefresh", "refresh");
		Intent intent = new Intent();
		if(getIntent().hasExtra("isLinkAndSee")){//相册查看变动更新
			AppContext.getInstance().put("shopfragmentrefresh", "refresh");
			intent.putExtra("imgLinkAndSeeUrls", (Serializable)imgLinkAndSeeUrls);
		}
		setResult(11,intent);
		super.onBackPressed();
	}
	/**
	 * Both the crop (1) and annotate (51) screens signal a change with result code 4, and the
	 * whole list is then fetched again from the server.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1 && resultCode==4){
			getPeiImageViews(peiId);
		}else if(requestCode==51 && resultCode==4){
			getPeiImageViews(peiId);
		}
	}
	/**
	 * These activity-level listener methods stay empty; onCreate replaces this listener with an
	 * anonymous one that does the work.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	@Override
	public void onPageSelected(int arg0) {

	}
	/**
	 * Handles the server delete result for the server-fetch mode by reading the State and Message
	 * fields of the raw JSON.
	 */
	class ActivityCutMainAddListener2 extends DefaultHttpCallback{
		public ActivityCutMainAddListener2(Context context) {
			super(context);
		}
		public void onResponseSuccess(String jsonStr){
			try{
				dismissLoadDialog();
				JSONObject jb = new JSONObject(jsonStr);
				// Only State 1 counts as success; any other value shows the server's Message and
				// leaves all lists untouched.
				if (jb.getInt("State") == 1) {
					try{
						ToastUtil.showmToast(ImageDisposeActivity.this, "删除图片成功",Toast.LENGTH_SHORT);
						// Removes the model entry with the same default-image offset as the
						// request, so pager index 2 with a default image removes model entry 1 and
						// pager item 2.
						photoYuLanModle.getItems().get(0).getValue().remove(StringUtil.isEmpty(defaultimage)?currentItemPosition:currentItemPosition-1);
						mImageViews.remove(currentItemPosition);//删除当前项
						mUrls.remove(currentItemPosition);//删除当前项
						myAdapterEnd.notifyDataSetChanged();
						imagePageAdapt.notifyDataSetChanged();//当删除位于首位或末位的时候刷新视图提供的路径地址
						if(mImageViews.size()==0){//删除全部后，自动退出图片加载页面
							AppContext.getInstance().put("shopfragmentrefresh", "refresh");
							Intent intent = new Intent();
							setResult(11,intent);
							finish();
						}
					}catch(Exception e){
						ToastUtil.showToast(ImageDisposeActivity.this,e.toString());
					}
				} else {
					ToastUtil.showmToast(ImageDisposeActivity.this,jb.getString("Message"),Toast.LENGTH_SHORT);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		public void onResponseFailed(String error){
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if(person != null){
				ToastUtil.showToast(getApplicationContext(), person.Message);
				dismissLoadDialog();
			}else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
				dismissLoadDialog();
			}
		}
	}
	/**
	 * Rebuilds the page lists from the server response; it runs for the first load and again after
	 * every crop or annotate that returns result code 4.
	 */
	class ActivityCutMainAddListener1 extends DefaultHttpCallback{
		public ActivityCutMainAddListener1(Context context) {
			super(context);
		}
		public void onResponseSuccess(String jsonStr){
			dismissLoadDialog();
			photoYuLanModle = MyGsonUtils.parseJSON(jsonStr, PhotoYuLan.class);
			hLv_end.setAdapter(myAdapterEnd);
			// Clearing first keeps a reload from appending duplicates to the lists that the
			// adapters share.
			mUrls.clear();
			mImageViews.clear();
			// The default image is always placed at index 0, before the server images, which gives
			// the offset of one used by delete and by the thumbnails.
			if(!StringUtil.isEmpty(defaultimage)){
				mUrls.add(defaultimage);
				TouchImageViewUtils defaultView = new TouchImageViewUtils(ImageDisposeActivity.this);
				defaultView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(getApplicationContext()),CommonUtil.getScreenHeight(getApplicationContext())));
				defaultView.setScaleType(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_CENTER);
				mImageViews.add(defaultView);
			}
			// The pager adapter is rebuilt only when the server returns at least one image;
			// otherwise the pager keeps its previous adapter.
			if(photoYuLanModle!=null && photoYuLanModle.getItems()!=null && photoYuLanModle.getItems().size()>0 &&photoYuLanModle.getItems().get(0).getValue()!=null && photoYuLanModle.getItems().get(0).getValue().size()>0){
				for(int i=0;i<photoYuLanModle.getItems().get(0).getValue().size();i++){
					mUrls.add(photoYuLanModle.getItems().get(0).getValue().get(i).getImgurl());
					TouchImageViewUtils imageView = new TouchImageViewUtils(ImageDisposeActivity.this);
					int width = CommonUtil.getScreenWidth(getApplicationContext());
					int height = CommonUtil.getScreenHeight(getApplicationContext());
					imageView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) { 
						imageView.setScaleType(ImageView.ScaleType.CENTER);//适用于API 28及以上
					}else{
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
					mImageViews.add(imageView);
				}
				imagePageAdapt = null;
				imagePageAdapt = new ImagePageAdapt(ImageDisposeActivity.this, mImageViews, mUrls);
				viewPager.setAdapter(imagePageAdapt);
				// Restores the page the user was on, or the start page from the intent on the
				// first load.
				viewPager.setCurrentItem(pag);// 设置Item开始位置-图片加载
				hLv_end.setAdapter(myAdapterEnd);
			}
		}
		public void onResponseFailed(String error){
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if(person != null){
				ToastUtil.showToast(getApplicationContext(), person.Message);
				dismissLoadDialog();
			}else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
				dismissLoadDialog();
			}
		}
	}

	/**
	 * Written only by the crop button handler, with the URL of the image being cropped.
	 */
	public static String imageUrl;
}
