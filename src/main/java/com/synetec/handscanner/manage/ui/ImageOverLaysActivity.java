/*
 * Hosts a square photo that the user annotates with draggable arrows, dimension lines, text labels
 * and a QR code or logo image, then saves the annotated area as an image file. onCreate reads
 * intent extras and builds the views. When a product id is given, it also fetches company details,
 * which yield the QR bitmap and logo URL, and product details, which feed the quick-insert dialog.
 * onTouchEvent uses the shared static type and currentView to move, rotate or open the edit panel
 * for the current element, while onClick handles the toolbar, panel OK and delete buttons and the
 * finish button. Depending on the pag extra, the saved image is either returned to the caller with
 * result code 4 or uploaded and written to the product record before returning.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.imageover.util.Arrow;
import com.synetec.handscanner.imageover.util.Line;
import com.synetec.handscanner.imageover.util.MoveImageView;
import com.synetec.handscanner.imageover.util.MoveTextView;
import com.synetec.handscanner.model.GetCompanyByRidAndCid;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.mymodel.PhotoModle;
import com.synetec.handscanner.mymodel.SearchModle2_1;
import com.synetec.handscanner.mymodel.SearchModle2_2;
import com.synetec.handscanner.mymodel.SearchModle2_3;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.PathView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片标注界面
 */
public class ImageOverLaysActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * rlContent is the square canvas holding the photo and all annotation views, and is the view
	 * captured when annotation ends; rlExtendsContent is the outer container that also hosts the
	 * magnifier.
	 */
	RelativeLayout rlExtendsContent, rlContent;
	ImageLoader mImageLoader;
	/**
	 * Magnifier shown while a line end or arrow is dragged; it is hidden on every ACTION_UP.
	 */
	PathView pathView; 
	/**
	 * Compressed temporary upload file; AddUserPhotoCallback deletes it whether the upload
	 * succeeds or fails.
	 */
	File file;
	/**
	 * linearall is the toolbar of element buttons; linear01 to linear06 are the edit panels for
	 * arrow or image, line, hole, tooth, electrical and free text, and a panel replaces the
	 * toolbar while it is shown.
	 */
	LinearLayout linearall, linear01, linear02, linear03, linear04, linear05, linear06, linear07, linear08;
	EditText edit02_1, edit02_2, edit02_3, edit03_1, edit03_2, edit03_3, edit03_4, edit04_1, edit04_2, edit04_3,
			edit04_4, edit04_5, edit05_1, edit05_2, edit05_3, edit05_4, edit06_1;
	Spinner  spinner02_1, spinner02_2, spinner03_1, spinner04_1;
	/**
	 * Product id from the intent; when null, no company or product data is fetched, so the QR
	 * code, logo and quick-insert values stay unavailable.
	 */
	String peiIdStr;
	/**
	 * Selects what the finish button does after saving: 1 and 3 return the saved path, 2 uploads
	 * it, and any other value only saves the image.
	 */
	String pag;
	/**
	 * Either an address containing http, which is loaded remotely, or a local file path that is
	 * decoded directly.
	 */
	String urlStr;
	/**
	 * Option labels indexed by spinner position; ok2 and ok4 build label text by looking up the
	 * positions stored on elements, so the array order must stay in step with those saved
	 * positions.
	 */
	String[] spinner02_1Datas = { "长度L", "高度h", "宽度b", "厚度t", "中距a", "弧长\u2312", "直径\u03c6", "盘径\u03c6", "牙径M" },
			spinner02_2Datas = { "mm", "cm", "m" }, spinner03_1Datas = { "通孔", "牙孔" }, spinner04_1Datas = { "斜齿", "直齿" };
	TextView tv_diameter;
	/**
	 * Scratch buffer for the label text built by the ok handlers; it is shared, so the delayed
	 * line update in ok2 reads whatever it holds when the runnable fires.
	 */
	String value = "";

	/**
	 * Screen width in pixels, used by onTouchEvent to decide which side of the screen the
	 * magnifier goes to.
	 */
	int screeWidth;
	/**
	 * Top of the content area within the window, passed to every new annotation view; it is 0
	 * until the window first gains focus.
	 */
	int headHeight;
	/**
	 * 1 while the root view is more than 110 px taller than rlExtendsContent, which the layout
	 * listener treats as the soft keyboard being open.
	 */
	public static int isShowKeyInput = 0;
	/**
	 * Selects how onTouchEvent treats a gesture: 0 line, 1 text label, 2 arrow, 3 image. This
	 * class only ever assigns it -1, after every ACTION_UP.
	 */
	public static int type = -1;
	
	/**
	 * Image metadata from the intent, passed unchanged into the PhotoModle that getChuanPhoto
	 * sends.
	 */
	String imgTagName;
	String imgTag;
	String imgId;

	
	/**
	 * Position of the last ACTION_DOWN; a move or release within 3 px of it on both axes counts as
	 * a tap.
	 */
	public static float firstX;
	public static float firstY;
	/**
	 * Annotation element that the next move, tap, edit or delete applies to; onTouchEvent casts it
	 * to the class that matches type.
	 */
	public static View currentView;
	/**
	 * Text label currently drawn with the red highlight background, kept so the highlight can be
	 * cleared when another label is selected or added.
	 */
	public static MoveTextView lastMoveTextView;

	public User mUser;
	
	/**
	 * Set when an upload starts and cleared on every failure or completion path; while it is set,
	 * further taps on the finish button only show the loading dialog.
	 */
	boolean isLoading = false;//防止多次点击回调多次
	
	
	/**
	 * QR码
	 */
	Bitmap QrCodeBitmap;

	/**
	 * Order matters: initData must run before initView, which reads urlStr, and initView must run
	 * before the keyboard listener, spinner setup and magnifier, which all use views that it looks
	 * up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_overlays);
		mUser = DataUtil.findCurrentUser(getApplicationContext());
 
		mImageLoader = new ImageLoader(this);

		initData();
		screeWidth = CommonUtil.getScreenWidth(this);
		initView();
		initkeyboardListener();
		initDatas();
		initPathView();

		// Company and product data are fetched only when a product id was passed, although the
		// company request does not send that id.
		if (peiIdStr != null) {
			getCompanyByRidAndCid();
			getXiangInfo();
		}

	}

	/**初始化放大镜区域*/
	private void initPathView() {
		// The magnifier starts 100 dp from the top and is added to the outer container rather than
		// to rlContent.
		pathView = new PathView(this);
		pathView.setY(0);
		pathView.setY(CommonUtil.dip2px(this, 100));
		rlExtendsContent.addView(pathView);

	}

	/**
	 *  手指移动超出范围后改变放大镜组件（PathView）位置
	 * @param x PathView.setX
	 * @param y PathView.setY
	 */
	private void changeView(int x ,int y){
		// setX and setY place the magnifier in pixels within its parent, rlExtendsContent.
		pathView.setX(x);
		pathView.setY(y);
	}
	
	/**
	 * Copies the launch extras into fields; a missing extra leaves its field null.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			peiIdStr = intent.getStringExtra("peiId");
			urlStr = intent.getStringExtra("url");
			pag = getIntent().getStringExtra("pag");
			imgTagName=getIntent().getStringExtra("imgTagName");
			imgTag=getIntent().getStringExtra("imgTag");
			imgId=getIntent().getStringExtra("imgId");
		}
	}

	/**
	 * 获取所属公司信息
	 */
	public void getCompanyByRidAndCid(){

		// Identifies the caller by the current user's ids and token, so mUser must be non-null;
		// the callback stores the first company row.
		Paramats ptm = new Paramats("CompanyAction.GetCompanyByRidAndCid", mUser.rentid);
		ptm.setParameter("userid", mUser.userid);
		ptm.setParameter("rentId", mUser.rentid);
		ptm.setParameter("chainId", mUser.chainid);
		ptm.setParameter("usertoken", mUser.userToken);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetCompanyByRidAndCidLinstener(this));
		apiCaller2.entrace("https://dc.cloud.example/appservice.asmx/", ptm, this, false);
	}
	
	/**
	 * 生成二维码
	 */
	public void Create2QR(String id){
		// Appends one of two host suffixes to id, chosen by comparing url with a fixed address,
		// and renders the result as a square QR bitmap 180 dp wide. addMoveImageView(0) can place
		// the QR image only after this has run.
		String url="https://dc.cloud.example/appservice.asmx/";
		if(StringUtil.isSame(url,"http://203.0.113.10:10001/appservice.asmx/")){
			id=id+".test.cloud.example";
		}else{
			id=id+".cloud.example";
		}
		QrCodeBitmap = BitmapUtil.createQRCode(id, CommonUtil.dip2px(getApplicationContext(), 180));
	}

	/**
	 * Company record taken from the first row of the company response; it stays null until that
	 * response arrives, then supplies the logo URL and the phone, address and name used by the
	 * dialog.
	 */
	GetCompanyByRidAndCid getCompanyByRidAndCid;
	
	/**
	 * 所属公司信息回调
	 */
	class GetCompanyByRidAndCidLinstener extends DefaultHttpCallback {

		public GetCompanyByRidAndCidLinstener(Context context) {
			super(context);
		}

		/**
		 * Takes the first row of the table named table; an empty result leaves both the company
		 * record and the QR bitmap unset.
		 */
		@Override
		public void onResponseSuccess(String result) {
			

			ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<GetCompanyByRidAndCid> listData = mValue.getPersons("table", GetCompanyByRidAndCid.class);
			if(listData!=null&&listData.size()>0){
				getCompanyByRidAndCid=listData.get(0);
				//生成二维码
				Create2QR(getCompanyByRidAndCid.secondleveldomain);
			}
		}
	}

	/**
	 * Fetches product details by id; both callback paths dismiss the loading dialog.
	 */
	public void getXiangInfo() {
		showLoadDialog();
		Paramats ptm = new Paramats("GetProducts", mUser.rentid);
		ptm.setParameter("userid", mUser.userid);
		ptm.setParameter("usertoken", mUser.userToken);

		ptm.setParameter("id", peiIdStr);

		ApiCaller2 apiCaller2 = new ApiCaller2(new ActivityCutMainAddListener03(this));
		apiCaller2.entrace(Constant.getErpUrl(this), ptm, this, false);
	}

	class ActivityCutMainAddListener03 extends DefaultHttpCallback {

		public ActivityCutMainAddListener03(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			// An empty Value string is rewritten as an empty JSON array so the parser can read
			// Value as a list: "Value":"" becomes "Value":[].
			result = result.replace("\"Value\":\"\"", "\"Value\":[]");
			SearchModle2_1 modle = MyGsonUtils.parseJSON(result, SearchModle2_1.class);
			if (modle != null && !StringUtil.isEmpty(modle.getItems())) {
				// Reads the product list from the second item; the first product becomes
				// searchModle2_3, the source for the dialog's product fields.
				SearchModle2_2 modle2_2 = (SearchModle2_2) modle.getItems().get(1);
				List<SearchModle2_3> list = modle2_2.getValue();
				if (list != null && list.size() > 0) {
					searchModle2_3 = list.get(0);
				}

			}

		}

		@Override
		public void onResponseFailed(String result) {
			super.onResponseFailed(result);
			dismissLoadDialog();
		}

	}

	/**
	 * Stays null until a product response with at least one product arrives; until then the dialog
	 * adds nothing for product fields.
	 */
	SearchModle2_3 searchModle2_3;

	private void initView() {

		rlExtendsContent = (RelativeLayout) this.findViewById(R.id.rl_extends_content);

		rlContent = (RelativeLayout) this.findViewById(R.id.rl_content);
		// The canvas is forced to a square one screen width on each side and centred vertically;
		// the second setLayoutParams call applies the rule added after the first call.
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(this),
				CommonUtil.getScreenWidth(this));
		rlContent.setLayoutParams(layoutParams1);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		rlContent.setLayoutParams(layoutParams1);

		/**
		 * 图片
		 */
		ImageView img = (ImageView) this.findViewById(R.id.iv_img);
		// The image gets the same square size as the canvas and is also centred vertically.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(this),
				CommonUtil.getScreenWidth(this));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		img.setLayoutParams(layoutParams);
		
		// A urlStr containing http goes to the remote loader; otherwise a non-empty value is
		// treated as a file path and decoded at full size (inSampleSize 1), and an empty value
		// leaves the image blank.
		if(!StringUtil.isEmpty(urlStr)&&urlStr.contains("http")){
			MyUILUtils.displayImage(urlStr, img);
		}else{
			if(!StringUtil.isEmpty(urlStr)){
				File file = new File(urlStr);
				BitmapFactory.Options options=new BitmapFactory.Options();
		        options.inSampleSize=1;
		        Bitmap bitmap =BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				img.setImageBitmap(bitmap);
			}
		}

		((RelativeLayout) this.findViewById(R.id.rl_back)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_biaozhu)).setOnClickListener(this);

		/**
		 * 线布局
		 */
		linearall = (LinearLayout) this.findViewById(R.id.linearall);
		linear01 = (LinearLayout) this.findViewById(R.id.linear01);
		linear02 = (LinearLayout) this.findViewById(R.id.linear02);
		edit02_1 = (EditText) this.findViewById(R.id.edit02_1);
		edit02_2 = (EditText) this.findViewById(R.id.edit02_2);
		edit02_3 = (EditText) this.findViewById(R.id.edit02_3);

		linear03 = (LinearLayout) this.findViewById(R.id.linear03);
		edit03_1 = (EditText) this.findViewById(R.id.edit03_1);
		edit03_2 = (EditText) this.findViewById(R.id.edit03_2);
		edit03_3 = (EditText) this.findViewById(R.id.edit03_3);
		tv_diameter = (TextView) this.findViewById(R.id.tv_diameter);

		edit03_4 = (EditText) this.findViewById(R.id.edit03_4);

		linear04 = (LinearLayout) this.findViewById(R.id.linear04);
		edit04_1 = (EditText) this.findViewById(R.id.edit04_1);
		edit04_2 = (EditText) this.findViewById(R.id.edit04_2);
		edit04_3 = (EditText) this.findViewById(R.id.edit04_3);
		edit04_4 = (EditText) this.findViewById(R.id.edit04_4);
		edit04_5 = (EditText) this.findViewById(R.id.edit04_5);

		linear05 = (LinearLayout) this.findViewById(R.id.linear05);
		edit05_1 = (EditText) this.findViewById(R.id.edit05_1);
		edit05_2 = (EditText) this.findViewById(R.id.edit05_2);
		edit05_3 = (EditText) this.findViewById(R.id.edit05_3);
		edit05_4 = (EditText) this.findViewById(R.id.edit05_4);

		linear06 = (LinearLayout) this.findViewById(R.id.linear06);
		edit06_1 = (EditText) this.findViewById(R.id.edit06_1);
		
	
		spinner02_1 = (Spinner) this.findViewById(R.id.food_spinner02_1);
		spinner02_2 = (Spinner) this.findViewById(R.id.food_spinner02_2);
		spinner03_1 = (Spinner) this.findViewById(R.id.food_spinner03_1);
		spinner04_1 = (Spinner) this.findViewById(R.id.food_spinner04_1);

		// relative01 to relative08 add an arrow, a line, four kinds of text label, the QR code and
		// the logo; each shanchuN button deletes and each okN button confirms the element in its
		// panel.
		this.findViewById(R.id.relative01).setOnClickListener(this);
		this.findViewById(R.id.relative02).setOnClickListener(this);
		this.findViewById(R.id.relative03).setOnClickListener(this);
		this.findViewById(R.id.relative04).setOnClickListener(this);
		this.findViewById(R.id.relative05).setOnClickListener(this);
		this.findViewById(R.id.relative06).setOnClickListener(this);
		this.findViewById(R.id.relative07).setOnClickListener(this);
		this.findViewById(R.id.relative08).setOnClickListener(this);

		this.findViewById(R.id.shanchu1).setOnClickListener(this);
		this.findViewById(R.id.shanchu2).setOnClickListener(this);
		this.findViewById(R.id.shanchu3).setOnClickListener(this);
		this.findViewById(R.id.shanchu4).setOnClickListener(this);
		this.findViewById(R.id.shanchu5).setOnClickListener(this);
		this.findViewById(R.id.shanchu6).setOnClickListener(this);

		this.findViewById(R.id.ok1).setOnClickListener(this);
		this.findViewById(R.id.ok2).setOnClickListener(this);
		this.findViewById(R.id.ok3).setOnClickListener(this);
		this.findViewById(R.id.ok4).setOnClickListener(this);
		this.findViewById(R.id.ok5).setOnClickListener(this);
		this.findViewById(R.id.ok6).setOnClickListener(this);
		
		this.findViewById(R.id.add_06).setOnClickListener(this);
 

	}

	/**
	 * 监听软键盘隐藏
	 */
	private void initkeyboardListener() {
		// Runs after every layout pass and treats a height gap above 110 px between the root view
		// and the container as the keyboard being up. Example: root 1920 and container 1100 give
		// 820, so isShowKeyInput becomes 1.
		rlExtendsContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int heightDiff = rlExtendsContent.getRootView().getHeight() - rlExtendsContent.getHeight();
				if (heightDiff > 110)

					isShowKeyInput = 1;

				else

					isShowKeyInput = 0;
			}
		});
	}

	/**
	 * Receives touches that child views did not consume and routes them by the static type and
	 * currentView. Moves within 3 px of the down point are swallowed so that a tap is not treated
	 * as a drag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:

			if (Math.abs(event.getX() - firstX) <= 3 && Math.abs(firstY - event.getY()) <= 3) {
				return true;
			}
		
			
			if (type == 0) {// 添加线
				if (currentView != null) {
					Line line = (Line) currentView;
					// ontuchIsWho 0 drags the whole line; 3 rotates the line by its right end
					// while the magnifier is shown.
					if (line.ontuchIsWho == 0) {
						line.setTranslation(line, rlContent, event.getRawX(), event.getRawY(), headHeight);
					}else if(line.ontuchIsWho == 3){
						
						
						float rawX=event.getRawX();
						float rawY=event.getRawY();
						if(null!=pathView){
							// Captures a square of side 2*radius centred on the finger, rounds it
							// and shows it in the magnifier.
							Bitmap bitmap=CommonUtil.getBitmap(this, (int)(rawX-pathView.radius), (int)(rawY-pathView.radius), 2*pathView.radius, 2*pathView.radius);
							bitmap=CommonUtil.makeRoundCorner(bitmap); //处理成圆形 
							// Moves the magnifier away from the finger near an edge. With radius
							// 100 and screen width 1080, a rawX up to 280 puts it at x 880, a rawX
							// of 800 or more puts it at x 0, and in between it stays where it was.
							if(rawX<=2*pathView.radius+80){//当在左侧接触屏幕时，将放大镜至于右侧
								changeView(screeWidth-2*pathView.radius, CommonUtil.dip2px(this, 100));
							}else if (rawX>=screeWidth-2*pathView.radius-80) {//当在右侧接触屏幕时，将放大镜至于左侧
								changeView(0, CommonUtil.dip2px(this, 100));
							}
							pathView.setBitmap(bitmap);
							pathView.setVisibility(View.VISIBLE);
							line.setRightRotate(line, rlContent, rawX,rawY, headHeight);
						}
					}
				}
			}else if(type == 1){//移动标注

				if(currentView != null){
					((MoveTextView)currentView).setTranslation(event.getRawX(), event.getRawY());
				 
				}
			}else if(type == 2){
				if(currentView != null){
					Arrow arrow=(Arrow)currentView;
					float rawX=event.getRawX();
					float rawY=event.getRawY();
					// For arrow parts 0 and 2, only the magnifier is refreshed here.
					if(arrow.ontuchIsWho ==2 || arrow.ontuchIsWho==0){
						Bitmap bitmap=CommonUtil.getBitmap(this, (int)(rawX-pathView.radius), (int)(rawY-pathView.radius), 2*pathView.radius, 2*pathView.radius);
						 bitmap=CommonUtil.makeRoundCorner(bitmap);
						pathView.setBitmap(bitmap);
						pathView.setVisibility(View.VISIBLE);
					}
				}
			}else if(type == 3){
				
				if(currentView != null){
					Log.e("MotionEvent", "ImageOverLays ACTION_MOVE");
					((MoveImageView)currentView).setTranslation(event.getRawX(), event.getRawY());
				}
			}
			break;
		// Records the start point used by the tap test in ACTION_MOVE and ACTION_UP.
		case MotionEvent.ACTION_DOWN:
			firstX = event.getX();
			firstY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The magnifier is hidden on every release, whether it was a tap or a drag.
			pathView.setVisibility(View.GONE);
			// A release within 3 px of the down point is a tap, and a tap opens the edit panel for
			// the current element.
			if (Math.abs(event.getX() - firstX) <= 3 && Math.abs(firstY - event.getY()) <= 3) {// 单击

				if (type == 2) {
					hiddenAll();
					showArrowOrImageView();
				} else if (type == 0) {
					hiddenAll();
					showLine();
				} else if (type == 1) {
					
					if(currentView != null){
						MoveTextView moveTextView=(MoveTextView)currentView;
						hiddenAll();
						// Opens the same panels that relative03 to relative06 open after adding
						// labels with codes 0 to 3: hole, tooth, electrical and free text.
						if(moveTextView.textType==0){
							showHole();
						}else if (moveTextView.textType==1) {
							showTooth();
						}else if (moveTextView.textType==2) {
							showElectriCurrent();
						}else if (moveTextView.textType==3) {
							showTextview();
						}
						// Moves the red highlight from the previously selected label to this one.
						if(lastMoveTextView!=null){
							lastMoveTextView.isShowBg=false;
							lastMoveTextView.setBackgroundResource(0);
						}
						lastMoveTextView=moveTextView;
						moveTextView.isShowBg=true;
						moveTextView.setBackgroundResource(R.drawable.red_line_color);
					}
				}else if(type==3){
					if(currentView != null){
						Log.e("MotionEvent", "ImageOverLays ACTION_UP");
						MoveImageView imageView=(MoveImageView)currentView;
						hiddenAll();
						showArrowOrImageView();
					}
				}
				// type is reset after every release, so no mode is active until something sets it
				// again.
				type = -1;
				return super.onTouchEvent(event);
			} else {

				// After a drag, the line's end markers and text are added again unless part 2 was
				// the one dragged.
				if (type == 0 && currentView != null) {
					Line line = (Line) currentView;
					if (line.ontuchIsWho != 2) {
						line.addleftView(rlContent, ImageOverLaysActivity.this);
						line.addrightView(rlContent, ImageOverLaysActivity.this);
						line.addTextView(rlContent, ImageOverLaysActivity.this);
					}
				}
				type = -1;
			}
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Recomputed on every focus change; elements created before the first focus receive 0.
		headHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
	}

	/**
	 * Binds the four option arrays to their spinners. The hole-style spinner also switches the
	 * diameter caption between its two labels when position 0 or 1 is chosen.
	 */
	public void initDatas() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_textview,
				spinner02_1Datas);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.item_spinner_textview,
				spinner02_2Datas);
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.item_spinner_textview,
				spinner03_1Datas);
		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, R.layout.item_spinner_textview,
				spinner04_1Datas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner02_1.setAdapter(adapter);
		spinner02_2.setAdapter(adapter2);
		spinner03_1.setAdapter(adapter3);

		spinner03_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					if (tv_diameter != null) {
						tv_diameter.setText("直径");
					}
				} else if (position == 1) {
					if (tv_diameter != null) {
						tv_diameter.setText("牙径");
					}
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinner04_1.setAdapter(adapter4);

	}

	/**
	 * Creates an arrow on the canvas and makes it the current element; the caller then shows the
	 * arrow and image panel.
	 */
	private void addArrow() {
		Arrow arrow = new Arrow(this, rlContent);
		arrow.setlineParams(headHeight, arrow,this);
		rlContent.addView(arrow);
		currentView = arrow;
	}

	private void showArrowOrImageView() {
		linearall.setVisibility(View.GONE);
		linear01.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates a line with its text view and two end views on rlContent and makes it current;
	 * shanchu2 removes the same four views.
	 */
	private void addLine() {
		Line line = new Line(this, rlContent);
		line.setlineParams(headHeight, line, this);
		rlContent.addView(line);
		line.addline(this);
		line.addTextView(rlContent, ImageOverLaysActivity.this);
		line.addleftView(rlContent, ImageOverLaysActivity.this);
		line.addrightView(rlContent, ImageOverLaysActivity.this);
		currentView = line;
	}

	/**
	 * Fills the line panel from the current line's stored values and spinner positions, then swaps
	 * the toolbar for that panel. If there is no current line, the panel keeps its previous
	 * contents.
	 */
	private void showLine() {
		if (null != currentView) {
			if (currentView instanceof Line) {
				Line line = (Line) currentView;
				edit02_1.setText(line.value1);
				edit02_2.setText(line.value2);
				edit02_3.setText(line.value3);
				spinner02_1.setSelection(line.lehgthPosition);
				spinner02_2.setSelection(line.unitPosition);
			}
		}
		linearall.setVisibility(View.GONE);
		linear02.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the six edit panels but leaves the toolbar as it is; each show method then hides the
	 * toolbar itself.
	 */
	private void hiddenAll() {
		linear02.setVisibility(View.GONE);
		linear01.setVisibility(View.GONE);
		linear03.setVisibility(View.GONE);
		linear04.setVisibility(View.GONE);
		linear05.setVisibility(View.GONE);
		linear06.setVisibility(View.GONE);
	}

	/**
	 * The int argument is the label kind, passed on to setlineParams. The new label becomes both
	 * the current element and the highlighted label, after the old highlight is cleared.
	 */
	private void addTextView(int string) {
		if(lastMoveTextView!=null){
			lastMoveTextView.setBackgroundResource(0);
		}
		MoveTextView moveTextView = new MoveTextView(this, headHeight, rlContent);
		moveTextView.setlineParams(moveTextView, this,string);
			rlContent.addView(moveTextView);
			currentView = moveTextView;
			lastMoveTextView=moveTextView;
	}

	/**
	 * The caption follows holeStyle: 1 shows the second caption and any other value the first. The
	 * spinner is then set to holeStyle, which can fire the listener from initDatas and set the
	 * caption again.
	 */
	private void showHole() {
		if(currentView instanceof MoveTextView){
			MoveTextView moveTextView=(MoveTextView)currentView;
			edit03_1.setText(moveTextView.holeStr);
			edit03_2.setText(moveTextView.holeNumStr);
			edit03_3.setText(moveTextView.diameterStr);
			edit03_4.setText(moveTextView.customStr);
			if(moveTextView.holeStyle==1){
				tv_diameter.setText("牙径");
			}else{
				tv_diameter.setText("直径");
			}
			spinner03_1.setSelection(moveTextView.holeStyle);
		}
	
		linearall.setVisibility(View.GONE);
		linear03.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the tooth panel from the current label's saved tooth fields and style position.
	 */
	private void showTooth() {
		linearall.setVisibility(View.GONE);
		linear04.setVisibility(View.VISIBLE);
		
		if(currentView instanceof MoveTextView){
			MoveTextView moveTextView=(MoveTextView)currentView;
			edit04_1.setText(moveTextView.toothStr);
			edit04_2.setText(moveTextView.toothNumStr);
			edit04_3.setText(moveTextView.toothSize);
			edit04_4.setText(moveTextView.toothThickness);
			edit04_5.setText(moveTextView.customStr2);
			spinner04_1.setSelection(moveTextView.toothStyle);
		}
		
		

	}

	/**
	 * Restores the voltage, current, power and custom fields of the current label into the
	 * electrical panel.
	 */
	private void showElectriCurrent() {
		linearall.setVisibility(View.GONE);
		if(currentView instanceof MoveTextView){
			MoveTextView moveTextView=(MoveTextView)currentView;
			edit05_1.setText(moveTextView.voltageStr);
			edit05_2.setText(moveTextView.electriCurrentStr);
			edit05_3.setText(moveTextView.powerStr);
			edit05_4.setText(moveTextView.customStr3);
		}
		
		linear05.setVisibility(View.VISIBLE);
	}

	/**
	 * Free-text panel; edit06_1 is also the field that the quick-insert dialog appends to.
	 */
	private void showTextview() {
		
		if(currentView instanceof MoveTextView){
			MoveTextView moveTextView=(MoveTextView)currentView;
			edit06_1.setText(moveTextView.textStr);
		}
		linearall.setVisibility(View.GONE);
		linear06.setVisibility(View.VISIBLE);
	}
	
	/**
	 * At most one logo and one QR image can be on the canvas. These flags are set when one is
	 * added and cleared by shanchu1 according to the deleted image's type.
	 */
	Boolean ishasLogo=false;
	private Boolean isHasQrCode=false;
	
	/**
	 * Code 0 is the QR image and code 1 the logo. The view is added only if its source exists: the
	 * QR bitmap from Create2QR, or a non-empty company logo URL. Otherwise nothing is added and
	 * the flag stays false; for example, tapping relative07 before the company response arrives
	 * does nothing. The new image does not become currentView here.
	 */
	private void addMoveImageView(int string) { 
		
		if(ishasLogo&&string==1){
			return;
		}
		if(isHasQrCode&&string==0){
			return;
		}
		
		MoveImageView moveTextView = new MoveImageView(this, headHeight,  string,rlContent);
		moveTextView.setimageView(R.mipmap.ic_launcher, moveTextView,this);
		if(string==0&&QrCodeBitmap!=null ){
			isHasQrCode=true;
			moveTextView.setImageBitmap(QrCodeBitmap);
			rlContent.addView(moveTextView);
		}else if(string==1){
			if(getCompanyByRidAndCid!=null&&!StringUtil.isEmpty(getCompanyByRidAndCid.companyimageUrl)){
				ishasLogo=true;
				mImageLoader.DisplayImage(getCompanyByRidAndCid.companyimageUrl,moveTextView,false);
				rlContent.addView(moveTextView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			Log.i("TAG", "finish");
			break;
		// Saves the current canvas as an image, asks the system to rescan the file when a path
		// came back, then acts on pag.
		case R.id.btn_biaozhu://标注结束
			 
			String savePath=CommonUtil.saveCurrentImage2_100(rlContent, 0, 0, "cloud_img");
			if(!StringUtil.isEmpty(savePath)){
				//通知系统相册刷新 
				CommonUtil.updateFileImageview(ImageOverLaysActivity.this, new File(savePath));
			}
			if("1".equals(pag)){
				ToastUtil.showToast(getApplicationContext(),"成功生成标注");
				Intent intent = new Intent();
				intent.putExtra("imagePathStr",savePath);
				setResult(4, intent);
				Log.i("TAG", "finish");
				finish();
			}else if("2".equals(pag)){
				// Ignores repeat taps while an upload is running.
				if(isLoading){
					showLoadDialog();
					return;
				}
				isLoading=true;
				showLoadDialog("新标注图玩命上传中...");
				// Starts the upload chain: getTuShangChuan, then AddUserPhotoCallback, then
				// getChuanPhoto, then ActivityCutMainAddListener01, which finishes with result
				// code 4 on success.
				getTuShangChuan(savePath);
			}else if("3".equals(pag)){
				ToastUtil.showToast(getApplicationContext(),"成功生成标注");
				Intent intent = new Intent();
				intent.putExtra("imagePathStr",savePath);
				setResult(4, intent);
				Log.i("TAG", "finish");
				finish();
			}
			break;
		case R.id.relative01:
			addArrow();
			showArrowOrImageView();
			break;
		case R.id.relative02:
			addLine();
			showLine();
			break;
		case R.id.relative03:
			addTextView(0);
			showHole();
			break;
		case R.id.relative04:
			addTextView(1);
			showTooth();
			break;
		case R.id.relative05:
			addTextView(2);
			showElectriCurrent();
			break;
		case R.id.relative06:
			addTextView(3);
			showTextview();
			break;
		
		case R.id.add_06:
			setDialog();
			break;
			
			
		case R.id.relative07://公司二维码

			addMoveImageView(0);
			break;
		case R.id.relative08://公司LOGO
			addMoveImageView(1);
			break;
		case R.id.shanchu1:

			// shanchu1 serves the shared arrow and image panel, so it removes either kind;
			// deleting a QR or logo image also clears its flag so that it can be added again.
			if (currentView != null ) {
				
				if (currentView instanceof Arrow) {
					rlContent.removeView(currentView);
					setViewLayout();
				} else if (currentView instanceof MoveImageView) {
					MoveImageView imageView=(MoveImageView)currentView;
					if(imageView.type==1){
						ishasLogo=false;
					}else if(imageView.type==0){
						isHasQrCode=false;
					}
					rlContent.removeView(currentView);
					setViewLayout();
				}
			}
			break;
		case R.id.shanchu2:

			// A line owns three companion views on the canvas, and all four are removed together.
			if (currentView != null && currentView instanceof Line) {
				Line line = (Line) currentView;
				rlContent.removeView(line.rightView);
				rlContent.removeView(line.leftView);
				rlContent.removeView(line.tvView);
				rlContent.removeView(currentView);
				setViewLayout();
			}
			break;
		// The four label panels share one delete path.
		case R.id.shanchu3:
		case R.id.shanchu4:
		case R.id.shanchu5:
		case R.id.shanchu6:
			if (currentView != null && currentView instanceof MoveTextView) {
				rlContent.removeView(currentView);
				setViewLayout();
			}
			break;
		case R.id.ok1:

			setViewLayout();
			break;
		case R.id.ok2:
			CommonUtil.hiddenInput(this, v);
			if (currentView != null && currentView instanceof Line) {

				final Line line = (Line) currentView;
				// A negative position, meaning no selection, falls back to 0 so that the array
				// lookups below stay in range.
				int lehgthPosition = spinner02_1.getSelectedItemPosition();
				if (lehgthPosition < 0) {
					lehgthPosition = 0;
				}
				int unitPosition = spinner02_2.getSelectedItemPosition();
				if (unitPosition < 0) {
					unitPosition = 0;
				}
				line.lehgthPosition = lehgthPosition;
				line.unitPosition = unitPosition;
				line.value1 = edit02_1.getText().toString();
				line.value2 = edit02_2.getText().toString();
				line.value3 = edit02_3.getText().toString();

				// The label is an optional name and colon, then the dimension label, number and
				// unit, then an optional comma and note. Example: value1 A, position 0, value2 25,
				// unit position 0 and value3 x give "A:" + spinner02_1Datas[0] + "25mm,x".
				value = "";
				if (!StringUtil.isEmpty(line.value1)) {
					value += line.value1 + ":";
				}
				value += spinner02_1Datas[lehgthPosition] + line.value2 + spinner02_2Datas[unitPosition];
				if (!StringUtil.isEmpty(line.value3)) {
					value += "," + line.value3;
				}

				// The line text is applied 500 ms later on the main thread, using whatever the
				// value field holds at that moment.
				new Handler().postDelayed(new Runnable() {@Override
					public void run() {
						line.setvalue(rlContent, value, ImageOverLaysActivity.this);}},
				500);

			}
			setViewLayout();
			break;
		case R.id.ok3:
			if (currentView != null) {
				CommonUtil.hiddenInput(this, v);
				if (currentView instanceof MoveTextView) {
					MoveTextView moveTextView = (MoveTextView) currentView;
					moveTextView.holeStr = edit03_1.getText().toString();
					moveTextView.holeNumStr = edit03_2.getText().toString();
					moveTextView.diameterStr = edit03_3.getText().toString();
					moveTextView.customStr = edit03_4.getText().toString();

					int holeStyle = spinner03_1.getSelectedItemPosition();
					moveTextView.holeStyle = holeStyle < 0 ? 0 : holeStyle;

					// Example: hole A, count 4, style 0, diameter 8 and no note give A:4-Φ8mm;
					// with style 1 the same input gives A:4-M8.
					value = "";
					if (!StringUtil.isEmpty(moveTextView.holeStr)) {
						value += moveTextView.holeStr + ":";
					}
					if (!StringUtil.isEmpty(moveTextView.holeNumStr)) {
						value += moveTextView.holeNumStr + "-";
					}
					if (moveTextView.holeStyle == 0) {
						value += "\u03a6" + moveTextView.diameterStr + "mm";
					} else if (moveTextView.holeStyle == 1) {
						value += "M" + moveTextView.diameterStr;
					}
					if (!StringUtil.isEmpty(moveTextView.customStr)) {
						value += "," + moveTextView.customStr;
					}

					moveTextView.setvlaudate(value);
					moveTextView.isShowBg = false;
					moveTextView.setBackgroundResource(0);
				}
			}
			setViewLayout();
			break;
		case R.id.ok4:
			if (currentView != null) {
				CommonUtil.hiddenInput(this, v);
				if (currentView instanceof MoveTextView) {
					MoveTextView moveTextView = (MoveTextView) currentView;
					moveTextView.toothStr = edit04_1.getText().toString();
					moveTextView.toothNumStr = edit04_2.getText().toString();
					moveTextView.toothSize = edit04_3.getText().toString();
					moveTextView.toothThickness = edit04_4.getText().toString();
					// A negative position falls back to 0 before it indexes spinner04_1Datas.
					int toothStyle = spinner04_1.getSelectedItemPosition();
					if (toothStyle < 0) {
						toothStyle = 0;
					}
					moveTextView.toothStyle = toothStyle;
					moveTextView.customStr2 = edit04_5.getText().toString();

					// toothStyleStr is always one of the two non-empty style names, so value is
					// never empty when the trailing comma is stripped below.
					String toothStyleStr = spinner04_1Datas[toothStyle];
					// Example: name T, count 20, size 50, no thickness, style 0 and no note give
					// "T:20c-D50," + spinner04_1Datas[0] + ","; the final comma is then removed.
					value = "";
					if (!StringUtil.isEmpty(moveTextView.toothStr)) {
						value += moveTextView.toothStr + ":";
					}
					if (!StringUtil.isEmpty(moveTextView.toothNumStr)) {
						value += moveTextView.toothNumStr + "c-";
					}
					
					if(!StringUtil.isEmpty(moveTextView.toothSize)){
						value+= "D"+moveTextView.toothSize+",";
					}
					if(!StringUtil.isEmpty(moveTextView.toothThickness)){
						value+= "t"+moveTextView.toothThickness+",";
					}
					if(!StringUtil.isEmpty(toothStyleStr)){
						value+= toothStyleStr+",";
					}
					
					if (!StringUtil.isEmpty(moveTextView.customStr2)) {
						value += moveTextView.customStr2;
					}
					if(value.lastIndexOf(",")==value.length()-1){
						value=value.substring(0,value.length()-1);
					}
					moveTextView.setvlaudate(value);
					moveTextView.isShowBg = false;
					moveTextView.setBackgroundResource(0);
				}
			}
			setViewLayout();
			break;
		case R.id.ok5:
			if (currentView != null) {
				CommonUtil.hiddenInput(this, v);
				if (currentView instanceof MoveTextView) {
					MoveTextView moveTextView = (MoveTextView) currentView;
					moveTextView.voltageStr = edit05_1.getText().toString();
					moveTextView.electriCurrentStr = edit05_2.getText().toString();
					moveTextView.powerStr = edit05_3.getText().toString();
					moveTextView.customStr3 = edit05_4.getText().toString();
					// Parts are joined with leading separators, then one leading dash and then one
					// leading comma are dropped. Example: only current 2 and note x give -2A,x,
					// which becomes 2A,x; only a note x gives ,x, which becomes x.
					value = "";
					if (!StringUtil.isEmpty(moveTextView.voltageStr)) {
						value += moveTextView.voltageStr + "V";
					}
					if (!StringUtil.isEmpty(moveTextView.electriCurrentStr)) {
						value += "-" + moveTextView.electriCurrentStr + "A";
					}
					if (!StringUtil.isEmpty(moveTextView.powerStr)) {
						value += "-" + moveTextView.powerStr + "W";
					}
					if (!StringUtil.isEmpty(moveTextView.customStr3)) {
						value += "," + moveTextView.customStr3;
					}
					
					if(value.length()>0&&value.substring(0,1).contains("-")){
						value=value.substring(1);
					}
					
					if(value.length()>0&&value.substring(0,1).contains(",")){
						value=value.substring(1);
					}
					
				
					moveTextView.setvlaudate(value);
					moveTextView.isShowBg = false;
					moveTextView.setBackgroundResource(0);
				}
			}
			setViewLayout();
			break;
		case R.id.ok6:
			if (currentView != null) {
				CommonUtil.hiddenInput(this, v);
				if (currentView instanceof MoveTextView) {
					MoveTextView moveTextView = (MoveTextView) currentView;
					moveTextView.textStr = edit06_1.getText().toString();
					// Free text is shown exactly as typed.
					moveTextView.setvlaudate(moveTextView.textStr);
					moveTextView.setBackgroundResource(0);
					moveTextView.isShowBg = false;
				}
			}
			setViewLayout();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns to the toolbar by hiding all six panels; every ok and delete handler ends here.
	 */
	public void setViewLayout() {
		linearall.setVisibility(View.VISIBLE);
		linear01.setVisibility(View.GONE);
		linear02.setVisibility(View.GONE);
		linear03.setVisibility(View.GONE);
		linear04.setVisibility(View.GONE);
		linear05.setVisibility(View.GONE);
		linear06.setVisibility(View.GONE);
	}
	
	
	
	Dialog compareDialog;
	/**
	 * Builds a small borderless dialog that lists quick-insert items over a transparent
	 * background, sized 95 by 300 dp and offset by x and y values derived from the window size. A
	 * new dialog is created on every call and kept in compareDialog so that the list handler can
	 * dismiss it.
	 */
	public void setDialog() {

		compareDialog = new Dialog(this);
		compareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialog_layout = inflater.inflate(R.layout.mydialog, null);// 获取自定义布局
		dialog_layout.findViewById(R.id.X).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (compareDialog != null) {
					compareDialog.dismiss();
				}
			}
		});

		lisnerItem(dialog_layout);

		compareDialog.setContentView(dialog_layout);
		compareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000000));

		Window window = compareDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		
		int width = LayoutParamentUtils.getWindowParamentWidth(this);
		LayoutParamentUtils.getWindowParamentHigth(this);
		int height = LayoutParamentUtils.getWindowHeight(this);
		
		wl.x =width-LayoutParamentUtils.dip2px(this, 5);
		wl.y =  height-LayoutParamentUtils.dip2px(this, 60)+LayoutParamentUtils.dip2px(this, 400);
		wl.width = LayoutParamentUtils.dip2px(this, 95);// 宽度
		wl.height = LayoutParamentUtils.dip2px(this, 300);// 高度

		window.setAttributes(wl);

		compareDialog.show();
	}

	/**
	 * Items are matched by position, so the order of the list.add calls must match the branches in
	 * the click handler. A click appends the chosen value to the current text of edit06_1 and
	 * writes it back; the label itself changes only when ok6 is pressed.
	 */
	public void lisnerItem(View view) {
		ListView myList = (ListView) view.findViewById(R.id.myList);

		List<String> list = new ArrayList<String>();
		list.add("车型");// 适用车型
		list.add("图号");
		list.add("编码");
		list.add("规格");// 配件规格
		list.add("特征");// 配件特征
		list.add("配件名");
		list.add("型号");
		list.add("电话");
		list.add("地址");
		list.add("公司名");
		list.add("换行");
		list.add("\u03a9");
		list.add("\u03c6");
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_textview, list);
		myList.setAdapter(listAdapter);

		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String str = "";
				
				// Without a current text label, the click is ignored and the dialog stays open.
				if (currentView==null||!(currentView instanceof MoveTextView)) {
					return;
				}
				str=edit06_1.getText().toString();
				
				if (position == 0) {// 适用车型

					// Product entries need searchModle2_3 and company entries need the company
					// record; if either is still null, the text is left unchanged and the dialog
					// still closes.
					if (searchModle2_3 != null) {
						str += searchModle2_3.getFitcarname();
					}
				} else if (position == 1) {// 图号
					if (searchModle2_3 != null) {
						str += searchModle2_3.getDrawingno();
					}
				} else if (position == 2) {
					if (searchModle2_3 != null) {
						str += searchModle2_3.getCode();
					}
				} else if (position == 3) {// 配件规格
					if (searchModle2_3 != null) {
						str += searchModle2_3.getSpec();
					}
				} else if (position == 4) {// 配件特征
					if (searchModle2_3 != null) {
						str += searchModle2_3.getFeaturecodes();
					}
				} else if (position == 5) {// 配件名
					if (searchModle2_3 != null) {
						str += searchModle2_3.getName();
					}
				} else if (position == 6) {// 型号--电话
					if (getCompanyByRidAndCid != null) {
						str += getCompanyByRidAndCid.telephone;
					}
				} else if (position == 7) {// 电话
					if (getCompanyByRidAndCid != null) {
						str += getCompanyByRidAndCid.telephone;
					}
				} else if (position == 8) {// 地址

					if (getCompanyByRidAndCid != null) {
						str += getCompanyByRidAndCid.addressinfo;
					}

				} else if (position == 9) {// 公司名称
					if (getCompanyByRidAndCid != null) {
						str += getCompanyByRidAndCid.companyname;
					}
				} else if (position == 10) {// 换行
					// Position 10 inserts a line break; positions 11 and 12 insert the two symbols
					// listed in the dialog.
					str+= "\n";
				} else if (position == 11) {// Ω
					str+= "\u03a9";
				} else if (position == 12) {// φ
					str += "\u03c6";
				} 

				// 关闭Dialog
				if (compareDialog != null) {
					compareDialog.dismiss();
				}
				if(currentView == null){
					return;
				}
				if(currentView instanceof MoveTextView){
					edit06_1.setText(str);
				}
			}
		});

	}
	
	/**
	 * 上传图片
	 */
	public void getTuShangChuan(String path) {
		
		// Shrinks the saved image, writes it to a temporary file and posts it as a multipart
		// upload. Any failure before the call, including a null file, clears isLoading and the
		// dialog so that the finish button works again.
		try {
			//缩小压缩图片
			Bitmap bitmap =ImageUtil.revitionImageSize(path);
			file = FileHelper.saveBitmap(bitmap);//压缩图片文件
			if(file==null){
				dismissLoadDialog();
				isLoading=false;
				return;
			}
		
			ApiCaller mApiCaller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
			MultipartFormEntity multipartFormEntity = new MultipartFormEntity(Constant.getUploadUrl(this));
			multipartFormEntity.setFileField(file);
			multipartFormEntity.setFileFieldName(file.getName());
			mApiCaller.call(multipartFormEntity, this);
		
		} catch (IOException e) {
			e.printStackTrace();
			dismissLoadDialog();
			isLoading=false;
		}
	}

	/**
	 * 更新配件图片信息
	 */
	public void getChuanPhoto(String imgurl) {
		
		// Writes the uploaded image reference to the product record as a JSON array of serialized
		// PhotoModle objects built from imgurl and the intent's image metadata. Any exception
		// clears isLoading and the dialog.
		try {
			Paramats ptm = new Paramats("ProductAction.EditProductImage", mUser.rentid);
			ptm.setParameter("rentid", mUser.rentid);
			ptm.setParameter("chainId", mUser.chainid);
			ptm.setParameter("userid", mUser.userid);
			ptm.setParameter("usertoken", mUser.userToken);
			ptm.setParameter("productId", peiIdStr);
			
			List<String> arrayImages=new ArrayList<String>();
			// The loop runs once, so the array always has exactly one element.
			for(int i = 0;i<1;i++){
				
			  PhotoModle model=new PhotoModle(imgId, imgurl, imgTagName, imgTag);
			  String strObject = new Gson().toJson(model);
			  arrayImages.add(strObject);
			}
			JSONArray array=new JSONArray(arrayImages);
			ptm.setParameter("imgInfo", array.toString());
			ApiCaller2 apiCaller2 = new ApiCaller2(new ActivityCutMainAddListener01(this));
			apiCaller2.entrace("http://203.0.113.11:10004/hosting/appserver.asmx/", ptm, this, false);//不展示dialog
			
		} catch (Exception e) {
			
			e.printStackTrace();
			dismissLoadDialog();
			isLoading=false;
		}
	}
	
	 /**
	  * Finishes with result code 4 only when State is 1; any other state, or a body that is not
	  * valid JSON, only ends the loading state and keeps the screen open.
	  */
	 class ActivityCutMainAddListener01 extends DefaultHttpCallback {

		public ActivityCutMainAddListener01(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isLoading=false;
			try {
				JSONObject json = new JSONObject(result);
				String json_state = json.getString("State");
				if (json_state.equals("1")) {
					ToastUtil.showToast(ImageOverLaysActivity.this, "更新图片成功");
					dismissLoadDialog();
					Intent intent = new Intent();
					setResult(4, intent);
					ImageOverLaysActivity.this.finish();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isLoading=false;
			// Shows the server's Message when the body parses, otherwise the generic server error
			// string.
			ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (mValue != null) {
				ToastUtil.showToast(getApplicationContext(), mValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}
	 
	/**
	 * The temporary file is deleted on both outcomes. On success the response body is passed to
	 * getChuanPhoto as the image reference and the loading state continues; on failure loading
	 * ends and a toast is shown.
	 */
	class AddUserPhotoCallback extends DefaultHttpCallback {

		public AddUserPhotoCallback(Context context) {
			super(context);
		}

		/**
		 * Empty override, so nothing runs when the request is prepared.
		 */
		@Override
		public void onRequestPrepared() {

		}

		@Override
		public void onResponseSuccess(String result) {
			
			if(file!=null){
				file.delete();
			}
			
			getChuanPhoto(result);
		}

		@Override
		public void onResponseFailed(String result) {
			if(file!=null){
				file.delete();
			}
			dismissLoadDialog();
			isLoading=false;
			ToastUtil.showmToast(getApplicationContext(), "上传失败,请重试", Toast.LENGTH_LONG);

		}
	}
}
