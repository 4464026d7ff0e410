/*
 * Shows one stock item passed in by the caller, loads that product's pictures into a swipeable
 * pager with dot indicators, and lets the user change the item's shelf number or add a new product
 * picture. The pager, its adapter and the dot row share three parallel lists (page views, image
 * URLs, dots), which are kept index-aligned whenever images are loaded or appended. A shelf update
 * posts the edited shelf number, with an optional move quantity, and returns a result to the
 * calling screen. A new picture goes camera or gallery, then cropping, then a multipart upload
 * with progress feedback, and is finally appended as a new pager page.
 */
package com.synetec.handscanner.ui.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.adapt.ImagePageAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.http.UrlEncryptionUtil;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.GetProductImages;
import com.synetec.handscanner.model.GetStockInfoList;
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
 * Handles clicks for back, confirm, retry and upload, and receives pager page changes so the
 * selected dot follows the visible page.
 */
public class InventoryDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    GetStockInfoList getStockInfoList;
    TextView tv_title;
    RelativeLayout rl_back;
    LinearLayout lyMoveWareHouse;
    EditText etMoveValue;
    RelativeLayout rl_upload;   //添加图片的按钮
    private ViewPager viewPager;
    LinearLayout group;
    /**
     * Dot indicators, one per page; index i here matches index i in mImageViews and murls, which
     * setImageBackground relies on.
     */
    private List<ImageView> tips = new ArrayList<ImageView>();
    /**
     * Handed to ImagePageAdapt by reference and only cleared or appended in place, so the adapter
     * keeps seeing the current pages.
     */
    private List<ImageView> mImageViews; // 图片集合
    /**
     * Image URL for each page, at the same index as its view in mImageViews; shared with the
     * adapter like mImageViews.
     */
    private List<String> murls = new ArrayList<String>();  // 网络图片都在这里
    ImagePageAdapt imagePageAdapt;
    /**
     * Holds the body of the last successful upload response, which dynamiCreateImafeView appends
     * as the new page's URL.
     */
    String imageUrl;
    EditText etShevlesNo;
    Button bnConfirm; // 确定
    ImageView ivNoPicture;  //没有图片时显示图片
    RoundProgressBar rpb;
    RelativeLayout rlFirstLoad, rlLoad, rlClick; // 首次点击时，页面显示加载状态，后续若有异常等状况再换做刷新。
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_details);
        // init must run first because getProductImages, reached from initViewPager, reads
        // getStockInfoList and the rlLoad and rlClick views that init looks up.
        init();// 初始化控件
        initViewPager(); // 图片显示
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without this extra the detail fields stay blank, no image request is sent and
            // confirming sends nothing.
            getStockInfoList = (GetStockInfoList) intent.getSerializableExtra("getStockInfoList");
        }
        lyMoveWareHouse = (LinearLayout) findViewById(R.id.ly_move_warehouse);
        etMoveValue = (EditText) findViewById(R.id.et_move_value);
        rpb = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        rpb.setProgress(0);
        TextView tvNumber = (TextView) findViewById(R.id.tv_number);
        TextView tvModels = (TextView) findViewById(R.id.tv_models);
        TextView tvCompany = (TextView) findViewById(R.id.tv_company);
        TextView tvOrigin = (TextView) findViewById(R.id.tv_origin);
        TextView tvWarehouse = (TextView) findViewById(R.id.warehouse);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvSpecifications = (TextView) findViewById(R.id.tv_specifications);
        TextView tvDraw = (TextView) findViewById(R.id.tv_draw);
        TextView tvSupplier = (TextView) findViewById(R.id.tv_supplier);
        TextView tvInventory = (TextView) findViewById(R.id.tv_inventory);
        etShevlesNo = (EditText) findViewById(R.id.et_shevles_no);
        bnConfirm = (Button) findViewById(R.id.btn_confirm);
        bnConfirm.setOnClickListener(this);
        ivNoPicture = (ImageView) findViewById(R.id.iv_no_picture);

        if (getStockInfoList != null) {
            tvNumber.setText(getStockInfoList.prodcode);
            tvModels.setText(getStockInfoList.fitcarname);
            tvOrigin.setText(getStockInfoList.addressname);
            tvWarehouse.setText(getStockInfoList.whname);
            tvName.setText(getStockInfoList.prodname);
            tvSpecifications.setText(getStockInfoList.spec);
            tvDraw.setText(getStockInfoList.drawingno);
            tvSupplier.setText(getStockInfoList.supplyname);
            tvInventory.setText(getStockInfoList.fqty);
            // The shelf field starts with the current stkid, so confirming without editing
            // resubmits the existing shelf number.
            etShevlesNo.setText(getStockInfoList.stkid);
            tvCompany.setText(getStockInfoList.unitname);
        }

        scrollView = (ScrollView) findViewById(R.id.sc);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the scroll view go to mDetector, and its return value decides whether
                // the scroll view treats the touch as consumed.
                return mDetector.onTouchEvent(event);
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("库存商品详情");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
        rl_upload.setVisibility(View.VISIBLE);
        rl_upload.setOnClickListener(this);

        // 第一次加载
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // Both views are looked up inside the first-load overlay; getProductImages shows rlClick
        // instead of rlLoad when offline.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
    }

    /**
     * viewPage显示图片
     */
    private void initViewPager() {
        // 实例化圆点的布局
        group = (LinearLayout) findViewById(R.id.viewGroup);
        // 实例化ViewPage布局
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<ImageView>();
        // The adapter receives the same list objects this class later fills, so
        // notifyDataSetChanged alone is enough to refresh pages.
        imagePageAdapt = new ImagePageAdapt(this, mImageViews, murls);
        viewPager.setAdapter(imagePageAdapt);  // 设置适配器内容
        // ViewPager图片滑动事件监听
        viewPager.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                //给此事件一个返回false即可
                return false;
            }
        });
        // Page changes call onPageSelected, which recolours the dots.
        viewPager.setOnPageChangeListener(this); // 设置页面切换监听
        viewPager.setCurrentItem(0);  // 默认显示第一张
        getProductImages(); // 从远处加载图片
    }


    /**
     * 获取商品图片列表
     */
    private void getProductImages() {
        // Offline, the loading state is replaced by the retry area; tapping it in onClick calls
        // this method again.
        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // The request is only sent when both a user and a stock item are present; otherwise the
        // first-load overlay stays as it is.
        if (mUser != null && getStockInfoList != null) {
            ApiCaller api = new ApiCaller(new GetProductImagesHttpListener(this));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", mUser.userid);
            params.put("userToken", userToken);
            params.put("prodId", getStockInfoList.prodid);
            params.put("rentId", mUser.rentid);
            params.put("chainId", mUser.chainid);
            // The endpoint is the ERP base URL plus the method name, with the user, token, product
            // and chain identifiers as parameters.
            RequestEntity req = new RequestEntity(Constant.getErpUrl(this) + "GetProductImages ",
                    1, params);
            api.call(req, this);
        }
    }

    /**
     * 异步请求回调接口
     */
    class GetProductImagesHttpListener extends DefaultHttpCallback {

        public GetProductImagesHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            List<GetProductImages> getProductImages = JsonUtil.toObjectList(response,
                    GetProductImages.class);

            // All four collections are emptied before rebuilding so a retry does not duplicate
            // pages; for example a second response with 2 images yields exactly 2 dots and 2
            // pages, not 4.
            tips.clear();//清除集合里的数据
            group.removeAllViews();
            murls.clear();
            mImageViews.clear();
            if (getProductImages != null && getProductImages.size() > 0) {
                for (int i = 0; i < getProductImages.size(); i++) {
                    // 循环加入点点图片组
                    ImageView imageView = dynamyCreateTipImage();
                    // Only the first dot starts selected, matching setCurrentItem(0) in
                    // initViewPager.
                    if (i == 0) {
                        imageView.setBackgroundResource(R.mipmap.pont_03);
                    }
                    tips.add(imageView);
                    group.addView(imageView);

                    murls.add(getProductImages.get(i).url);  //在内部存家要显示的图片
                    ImageView imageView2 = new ImageView(InventoryDetailsActivity.this);
                    int with = CommonUtil.getScreenWidth(getApplicationContext());
                    int hing = CommonUtil.px2dip(getApplicationContext(), 300);
                    // Each page is screen-wide and CommonUtil.px2dip(300) tall, the same size
                    // dynamiCreateImafeView uses for uploaded pictures.
                    android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
                            with, hing);
                    imageView2.setLayoutParams(layoutParams);
                    imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mImageViews.add(imageView2);
                }
                viewPager.setVisibility(View.VISIBLE);
                ivNoPicture.setVisibility(View.GONE);
                // The adapter is notified once, after both lists hold all entries, so it never
                // sees views and URLs of different lengths.
                imagePageAdapt.notifyDataSetChanged();
            } else {
                ivNoPicture.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
            // Whichever branch ran, the first-load overlay is hidden and the details become
            // visible.
            rlFirstLoad.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponseFailed(String model) {
            // A failed request is shown the same way as a product with no pictures.
            dismissLoadDialog();
            ivNoPicture.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            rlFirstLoad.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_confirm:
                updateStkId();
                break;
            case R.id.rl_click:
                // Retry swaps the retry area back to the loading indicator before repeating the
                // request.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getProductImages();
                break;
            case R.id.rl_upload:// 添加照片
                MyDialog.ShowDialog(this, "请选择", new String[]{"拍照", "相册"},
                        new MyDialog.DialogItemClickListener() {
                            public void confirm(String item) {
                                if (item == "拍照") {
                                    // A timestamped name gives each capture its own file; its path
                                    // is kept in takePhotoPathStr for the camera branch of
                                    // onActivityResult.
                                    String imgName = "img_" + System.currentTimeMillis() + ".jpg";   //因为要每次都生成一个新的不重复的名字
                                    takePhotoPathStr = ImageUtil.takePhoto(InventoryDetailsActivity.this,
                                            imgName);
                                } else if (item == "相册") {
                                    // onActivityResult treats request code 1 as the gallery
                                    // result.
                                    ImageUtil.choosePhoto(InventoryDetailsActivity.this);
                                }

                            }
                        });
                break;
        }
    }

    /**
     * 修改货架号
     */
    private void updateStkId() {
        // The button is disabled at once to block repeat submits; it is re-enabled on empty input
        // and on failures other than state -99, and success closes the screen.
        bnConfirm.setEnabled(false);
        String stkId = etShevlesNo.getText().toString();
        if (StringUtil.isEmpty(stkId)) {// 需要提示顾客，貨架號不能為空
            ToastUtil.showmToast(getApplicationContext(), "货架号码不能为空", Toast.LENGTH_LONG);
            bnConfirm.setEnabled(true);
            return;
        }
        // Without a stock item nothing is sent and the button stays disabled.
        if (getStockInfoList != null) {
            showLoadDialog("提交中...");
            ApiCaller2 api = new ApiCaller2(new UpdateStkIdHttpListener(this));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", mUser.userid);
            params.put("userToken", userToken);
            params.put("warehourseId", getStockInfoList.whid);
            params.put("stkId", stkId);
            params.put("barcode", getStockInfoList.barcode);
            params.put("rentId", mUser.rentid);
            params.put("chainId", mUser.chainid);
            // An empty move field sends qty 0; otherwise the text is parsed, so "2.5" sends 2.5.
            // The field only becomes visible after the server reports an area mismatch.
            if (StringUtil.isEmpty(etMoveValue.getText().toString())) {
                params.put("qty", 0);
            } else {
                params.put("qty", StringUtil.parseDouble(etMoveValue.getText().toString()));
            }

            // An item without a vendor sends -1 in place of an empty vendor id.
            if (StringUtil.isEmpty(getStockInfoList.vendorid)){ // 没有供应商的状态时
                params.put("vendorid",-1);
            }else {
                params.put("vendorid",getStockInfoList.vendorid);
            }
            RequestEntity req = new RequestEntity(Constant.getErpUrl(this)
                    + "UpdateStkId", 1, params);
            // The request is passed to UrlEncryptionUtil.encryption before it is sent.
            UrlEncryptionUtil.encryption(req);
            api.call(req, this, false);
        }
    }


    /**
     * 异步回调函数
     */
    class UpdateStkIdHttpListener extends DefaultHttpCallback {
        public UpdateStkIdHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            Intent intent = new Intent(InventoryDetailsActivity.this,
                    InventoryManageActivity.class);
            // The caller receives update "1" with RESULT_OK.
            intent.putExtra("update", "1");

            setResult(RESULT_OK, intent);
            ToastUtil.showmToast(getApplicationContext(), "货架维护成功", Toast.LENGTH_LONG);
            finish();
        }

        @Override
        public void onResponseFailed(String model) {
            dismissLoadDialog();
            ReturnValue retMobVal = GsonUtil.getPerson(model,
                    ReturnValue.class);
            // State -99 also ends the screen with RESULT_OK and update "1", reusing the launching
            // intent and adding the product code as keywords when available.
            if (retMobVal.State == -99) {
                Intent intent = getIntent();
                intent.putExtra("update", "1");
                if (getStockInfoList != null) {
                    intent.putExtra("keywords", getStockInfoList.prodcode);
                }
                setResult(RESULT_OK,intent);
                finish();
            }else {
                bnConfirm.setEnabled(true);

                try {
                    // The failure body's "table" value is read; if it has no "isMove" entry the
                    // table text is shown as the message, otherwise the move-quantity row appears
                    // so the user can enter a quantity and confirm again.
                    String json = JsonUtil.getJsonValueByKey(model, "table");
                    String json1 = JsonUtil.getJsonValueByKey(json, "isMove");
                    if (StringUtil.isEmpty(json1)) {
                        ToastUtil.showmToast(getApplicationContext(), json, Toast.LENGTH_LONG);
                    } else {
                        lyMoveWareHouse.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(getApplicationContext(), "选中仓区与货架所属仓区不一致");
                    }

                } catch (Exception e) {
                    // Any error while reading the body is reported through its message instead of
                    // escaping the callback.
                    ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                }

                return;
            }

        }
    }

    /**
     * Set by the camera choice; after a successful crop the file at this path is deleted.
     */
    String takePhotoPathStr = null;
    /**
     * The cropped file being uploaded; both upload callbacks delete it.
     */
    File file = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Camera result: the captured file goes to ClipPictureActivity with a 1.0 crop ratio, and
        // its result comes back under request code 3.
        if (requestCode == 0) // 相机
        {
            if (!StringUtil.isEmpty(takePhotoPathStr)) {
                Intent intent = new Intent(InventoryDetailsActivity.this,
                        ClipPictureActivity.class);
                intent.putExtra("path", takePhotoPathStr);
                intent.putExtra("clipRatio", 1.0);
                startActivityForResult(intent, 3);
                //此处触发下面的 (requestCode == 3)
            }
        } else if (requestCode == 1) // 相册
        {
            if (data != null) {
                Uri originalUri = data.getData();
                if (!StringUtil.isEmpty(originalUri)) {
                    // The gallery Uri is converted to a file path; when none can be resolved the
                    // flow stops here.
                    String path = ImageUtil.uriConverToPath(getApplicationContext(),
                            originalUri);
                    if (StringUtil.isEmpty(path)){
                        return;
                    }
                    Intent intent = new Intent(InventoryDetailsActivity.this,
                            ClipPictureActivity.class);
                    intent.putExtra("path",
                            path);
                    intent.putExtra("clipRatio", 1.0);
                    startActivityForResult(intent, 3);
                }
            }
        } else if (requestCode == 3) {	// result_ok -1
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // ClipPictureActivity returns the cropped file's path under the "path" extra.
                    cliPath = data.getStringExtra("path");	//这个就是剪切成功后存放的 路径 (path)
                    if (StringUtil.isEmpty(cliPath)) {
                        return;
                    }

                    //删除原始图片
                    if (!StringUtil.isEmpty(takePhotoPathStr)) {
                        boolean b = FileHelper.deleteFile(takePhotoPathStr);
                        LogFactory.createLog().i("本地删图1" + b);
                    }
                    addUpload(); // 上传图片
                }
            }
        }
    }

    /**
     * 剪切后图片的路径
     */
    String cliPath;

    /**
     * Sends the cropped image as a multipart form to the upload URL, with user, chain and product
     * fields and the file name.
     */
    private void addUpload() {
        if (mUser != null) {
            file = new File(cliPath);	//path为剪切图片保存后的图片
            if (file == null) {
                return;
            }
            ApiCaller api = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", mUser.userid);
            params.put("userToken", userToken);
            params.put("chainId", mUser.chainid);
            params.put("rentId", mUser.rentid);
            params.put("prodId", getStockInfoList.prodid);
            params.put("fileName", file.getName());
            MultipartFormEntity mpfe = new MultipartFormEntity(Constant.getUploadUrl(this));
            mpfe.setTextFields(params);
            mpfe.setFileField(file);	//上传的图片文件
            mpfe.setFileFieldName(file.getName());	//图片名字
            // Progress messages from the upload arrive in handler, which writes msg.what into the
            // round progress bar.
            mpfe.setHandler(handler);	//接收上传进度
            // The bar is reset to 0 and shown before the call so each upload starts from an empty
            // ring.
            rpb.setProgress(0);
            rpb.setVisibility(View.VISIBLE);
            api.call(mpfe, this);
        }
    }

    /**
     * 回调函数接口
     */

    class AddUserPhotoCallback extends DefaultHttpCallback {
        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {

        }

        @Override
        public void onResponseSuccess(String response) {
            if (file != null) {	//这个 file 是剪切成功后的 存放图片（path）
                file.delete();	//删除剪切后位置的 图片文件
            }
            // The response body is taken as the new picture's URL and appended as the last page.
            imageUrl = response;
            viewPager.setVisibility(View.VISIBLE);
            ivNoPicture.setVisibility(View.GONE);
            dynamicImageView();  //显示图片
            if (rpb != null) {
                rpb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String message) {
            if (file != null) {
                file.delete();
            }
            ToastUtil.showmToast(getApplicationContext(), "上传失败,请重试", Toast.LENGTH_LONG);
            if (rpb != null) {
                rpb.setVisibility(View.GONE);
            }
            // A failed upload shows a toast and closes the screen.
            finish();
        }
    }

    /**
     * Created when the activity is constructed, so it runs on the main thread's looper; msg.what
     * is used directly as the progress value.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            LogFactory.createLog().i(msg.what);
            if (rpb != null) {
                rpb.setProgress(msg.what);
            }
        }
    };

    /**
     * 动态添加图片布局
     */
    private void dynamicImageView() {
        // The new dot is added unselected, so the highlighted dot stays on the page currently
        // shown.
        ImageView imageView = dynamyCreateTipImage();
        tips.add(imageView);
        group.addView(imageView);  // 加载到数据源

        //设置内部图片内容
        dynamiCreateImafeView();
    }

    /**
     * 动态创建点点图片
     */
    private ImageView dynamyCreateTipImage() {
        ImageView imageView = new ImageView(this);
        // Dots are 10 by 10 pixels with 4 pixels on each side, so each takes 18 pixels of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
        layoutParams.leftMargin = 4;
        layoutParams.rightMargin = 4;
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.mipmap.pont_05); // 默认未选中状态
        return imageView;
    }

    /**
     * 动态创建覆盖内容图片
     */
    private void dynamiCreateImafeView() {
        ImageView imageView = new ImageView(this);
        int with = CommonUtil.getScreenWidth(getApplicationContext());
        int hing = CommonUtil.px2dip(getApplicationContext(), 300);
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
                with, hing);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // View and URL are appended together so they keep the same index, then the adapter redraws
        // the pager.
        mImageViews.add(imageView);
        murls.add(imageUrl);
        imagePageAdapt.notifyDataSetChanged();  // 重新填充这个viewPage
    }

    /**
     * 滑动改变原点颜色
     */
    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
    }

    /**
     * 设置原点的背景
     */
    private void setImageBackground(int selectItems) {
        // With 3 dots and position 1, dot 1 gets pont_03 and dots 0 and 2 get pont_05.
        for (int i = 0; i < tips.size(); i++) {
            if (i == selectItems) {
                tips.get(i).setBackgroundResource(R.mipmap.pont_03);
            } else {
                tips.get(i).setBackgroundResource(R.mipmap.pont_05);
            }
        }
    }

    /**
     * 当滑动状态改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int index) {

    }

    /**
     * 当前页面滑动时调用
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
}
