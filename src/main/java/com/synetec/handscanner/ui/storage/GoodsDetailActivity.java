/*
 * Shows one product's detail screen: it fetches the product's fields and its image list from the
 * ERP service, fills the text views, and pages through the images in a ViewPager with one dot
 * indicator per page. onCreate reads the intent extras and user credentials before init binds the
 * views and requests the info, and initViewPager then requests the images and sets up the adapter.
 * The upload flow runs from a camera or gallery pick, through ClipPictureActivity, to a multipart
 * upload whose progress reaches the round progress bar through a Handler. The page lists
 * mImageViews and mUrls are shared with ImagePageAdapt and grow in step with the tips dots.
 */
package com.synetec.handscanner.ui.storage;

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
 * 商品档案 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Credentials copied from mUser in onCreate and sent with every request, together with
     * userToken, which this class assigns but does not declare.
     */
    String userId;
    String rentId;
    String chainId;
    /**
     * Raw response string of the last successful upload, appended to mUrls as the URL of the new
     * page.
     */
    String imageUrl;
    /**
     * tabs页引导图片数组
     */
    private List<ImageView> tips = new ArrayList<ImageView>();
    /**
     * 商品图片集合
     */
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    /**
     * ViewPage
     */
    private ViewPager viewPager;

    ImagePageAdapt imagePageAdapt;

    /**
     * Image URLs in page order, kept at the same size and index as mImageViews.
     */
    private List<String> mUrls = new ArrayList<String>();
    //商品id
    String id;

    /**
     * Shown as the warehouse name exactly as passed in the intent, not taken from the server
     * response.
     */
    String whiname;

    GetProductlInfoById mProductlInfoById;

    //布局
    TextView tv_title;
    RelativeLayout rl_back;
    RelativeLayout rl_upload;
    LinearLayout group;
    ImageView ivNoPicture;
    RelativeLayout rlFirstLoad;
    LinearLayout ly_content;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    RoundProgressBar rpb;

    TextView tv_company;
    TextView tv_no;
    TextView tv_car;
    TextView tv_product;
    TextView tv_warehouse;
    TextView tv_name;
    TextView tv_standard;
    TextView tv_image_no;
    TextView tv_supply;

    /**
     * Set only when the camera is chosen, and deleted once a cropped copy exists.
     */
    String takePhotoPathStr = null;
    File file = null;
    /**
     * Path of the cropped image returned under "path" by ClipPictureActivity; this file is the one
     * uploaded.
     */
    String cliPath = "";
    String prodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("mid");
            whiname = intent.getStringExtra("whiname");
        }

        // If there is no user, the credential fields stay null and are sent as null values.
        if (mUser != null) {
            userId = mUser.userid;
            userToken = mUser.userToken;
            rentId = mUser.rentid;
            chainId = mUser.chainid;
        }

        // init must run first because it binds the text views that the info callback writes to.
        init();
        initViewPager();
    }


    private void init() {
        rpb = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        rpb.setProgress(0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品详情");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
        rl_upload.setVisibility(View.VISIBLE);
        rl_upload.setOnClickListener(this);
        ivNoPicture = (ImageView) findViewById(R.id.iv_no_picture);
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        ly_content = (LinearLayout) findViewById(R.id.ly_content);
        // Both views are looked up inside the first-load panel: one shows loading, the other is
        // the tap-to-retry area.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_product = (TextView) findViewById(R.id.tv_product);
        tv_warehouse = (TextView) findViewById(R.id.tv_warehouse);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_image_no = (TextView) findViewById(R.id.tv_image_no);
        tv_supply = (TextView) findViewById(R.id.tv_supply);

        getServerData();
    }

    /**
     * Posts the credentials and product id to GetProductlInfoById; GetProductlInfoByIdCallback
     * parses the reply and fills the text views.
     */
    private void getServerData() {
        ApiCaller apiCaller = new ApiCaller(new GetProductlInfoByIdCallback(this));
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("userToken", userToken);
        map.put("id", id);
        map.put("rentid", rentId);
        map.put("rentid", rentId);
        map.put("chainId", chainId);
        RequestEntity entity = new RequestEntity(Constant.getErpUrl(this) + "GetProductlInfoById", 1, map);
        apiCaller.call(entity, this);
    }

    /**
     * When offline, no request is made and the loading view is swapped for the retry area, so the
     * first-load panel stays up until the user taps it.
     */
    private void getImages() {

        if (!ConnectivityUtil.isOnline(this)) {
            //断网
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
        } else {
            ApiCaller apiCaller = new ApiCaller(new GetProductImagescallback(this));
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userId);
            map.put("userToken", userToken);
            map.put("prodId", id);
            map.put("rentId", rentId);
            map.put("chainId", chainId);
            // On success, GetProductImagescallback builds the pages and dots and replaces the
            // first-load panel with the content.
            RequestEntity entity = new RequestEntity(Constant.getErpUrl(this) + "GetProductImages", 1, map);
            apiCaller.call(entity, this);
        }
    }

    private void initViewPager() {
        getImages();
        group = (LinearLayout) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        // A fresh list, handed with mUrls to the adapter, which the image and upload callbacks
        // then append to before calling notifyDataSetChanged.
        mImageViews = new ArrayList<>();
        imagePageAdapt = new ImagePageAdapt(this, mImageViews, mUrls);
        viewPager.setAdapter(imagePageAdapt);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_back) {
            finish();
        } else if (viewId == R.id.rl_click) {
            rlClick.setVisibility(View.GONE);
            rlLoad.setVisibility(View.VISIBLE);
            getServerData();
            getImages();
        } else if (viewId == R.id.rl_upload) {
            // Offers camera or gallery; the chosen item's text arrives in confirm.
            MyDialog.ShowDialog(this, "请选择", new String[]{"拍照", "相册"}, new MyDialog.DialogItemClickListener() {

                @Override
                public void confirm(String type) {
                    if (type == "拍照") {
                        // Timestamped name, for example img_<current millis>.jpg, so each shot
                        // gets its own file.
                        String pathStr = "img_" + System.currentTimeMillis() + ".jpg";
                        takePhotoPathStr = ImageUtil.takePhoto(GoodsDetailActivity.this, pathStr);
                    } else if (type == "相册") {
                        ImageUtil.choosePhoto(GoodsDetailActivity.this);

                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 0) { // 拍照
            // Without a stored camera path there is nothing to crop, so the result is dropped.
            if (!StringUtil.isEmpty(takePhotoPathStr)) {
                Intent intent = new Intent(this, ClipPictureActivity.class);
                intent.putExtra("path", takePhotoPathStr);
                intent.putExtra("clipRatio", (double) 1);
                startActivityForResult(intent, 3);
            }
            return;
        } else if (requestCode == 1) { // 从相册中选取
            if (data == null) return;
            Uri uri = data.getData();
            // Each of these early returns drops the pick when the gallery result has no usable URI
            // or file path.
            if (StringUtil.isEmpty(uri)) return;
            String photoPath = ImageUtil.uriConverToPath(getApplicationContext(), uri);
            if (StringUtil.isEmpty(photoPath)) return;
            // 截图
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("path", photoPath);
            intent.putExtra("clipRatio", (double) 1);
            startActivityForResult(intent, 3);
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data == null)
                    return;

                cliPath = data.getStringExtra("path");
                if (StringUtil.isEmpty(cliPath))
                    return;
                // The camera's full-size original is removed once the crop exists; a gallery
                // source file is never touched, because takePhotoPathStr is set only by the camera
                // choice.
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    FileHelper.deleteFile(takePhotoPathStr);
                }
                addUpload();
            }
        }
    }

    /**
     * Sends the cropped file as a multipart form with credentials, product id and file name,
     * resets and shows the progress bar, and leaves cleanup to AddUserPhotoCallback.
     */
    private void addUpload() {

        if (mUser != null) {
            file = new File(cliPath);
            if (file == null) return;
            ApiCaller apiCaller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));

            Map<String, Object> map = new HashMap<>();
            map.put("userId", mUser.userid);
            map.put("userToken", userToken);
            map.put("chainId", mUser.chainid);
            map.put("rentId", mUser.rentid);
            map.put("prodId", id);
            map.put("fileName", file.getName());

            MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));
            entity.setTextFields(map);
            entity.setFileField(file);
            entity.setFileFieldName(file.getName());
            // Lets the upload entity report progress to the handler below.
            entity.setHandler(handler);
            rpb.setProgress(0);
            rpb.setVisibility(View.VISIBLE);
            apiCaller.call(entity, this);
        }

    }

    /**
     * Created on the UI thread, so messages are handled there; msg.what carries the progress value
     * passed directly to the bar.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogFactory.createLog().i(msg.what);
            if (rpb != null) {
                rpb.setProgress(msg.what);
            }
        }
    };

    /**
     * Adds one unselected dot and one page for the just-uploaded imageUrl, keeping tips,
     * mImageViews and mUrls the same length.
     */
    private void dynamicImageView() {
        //dynamically add ImageView
        ImageView pointImage = dynamyCreateTipImage();
        tips.add(pointImage);
        group.addView(pointImage);
        dynamiCreateImafeView();
    }

    /**
     * 动态创建指点
     */
    private ImageView dynamyCreateTipImage() {
        ImageView pointImage = new ImageView(this);
        // The dot is 10 by 10 pixels with 4-pixel side margins, because LinearLayout.LayoutParams
        // sizes are in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
        params.leftMargin = 4;
        params.rightMargin = 4;
        pointImage.setLayoutParams(params);
        pointImage.setBackgroundResource(R.mipmap.pont_05);
        return pointImage;
    }

    /**
     * 动态创建图片显示界面
     */
    private void dynamiCreateImafeView() {
        ImageView imageView = new ImageView(this);
        int width = CommonUtil.getScreenWidth(getApplicationContext());
        // Page width is the screen width; the height is whatever CommonUtil.px2dip returns for
        // 300.
        int height = CommonUtil.px2dip(getApplicationContext(), 300.0F);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageViews.add(imageView);
        mUrls.add(imageUrl);
        // Without this call the adapter would not learn about the new page.
        imagePageAdapt.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int select) {
        setImageBackground(select);
    }

    /**
     * Marks only the dot at the selected index; for example, with three dots and page 1 selected,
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

    /**
     * Both outcomes delete the uploaded local file and hide the progress bar; only success adds a
     * page, using the raw result string as its URL.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {

        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            if (file != null) file.delete();
            imageUrl = result;
            viewPager.setVisibility(View.VISIBLE);
            // Swaps the empty-state picture for the pager, because the product may have had no
            // images before this upload.
            ivNoPicture.setVisibility(View.GONE);
            dynamicImageView();
            if (rpb != null) {
                rpb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String error) {
            if (file != null) file.delete();
            ToastUtil.showmToast(getApplicationContext(), "上传失败,请重试", Toast.LENGTH_LONG);
            if (rpb != null) {
                rpb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRequestPrepared() {
        }
    }

    /**
     * Parses the reply into GetProductlInfoById and copies its fields into the views; the loading
     * panel is left for the image callback to hide.
     */
    class GetProductlInfoByIdCallback extends DefaultHttpCallback {

        public GetProductlInfoByIdCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            mProductlInfoById = JsonUtil.toObject(result, GetProductlInfoById.class);
            tv_no.setText(mProductlInfoById.code);
            tv_car.setText(mProductlInfoById.fitcarname);
            tv_product.setText(mProductlInfoById.partarea);
            tv_warehouse.setText(whiname);
            tv_company.setText(mProductlInfoById.unitname);
            tv_name.setText(mProductlInfoById.name);
            tv_standard.setText(mProductlInfoById.spec);
            tv_image_no.setText(mProductlInfoById.drawingno);
            tv_supply.setText(mProductlInfoById.companyname);
        }
    }

    /**
     * Builds one dot, one URL and one ImageView per returned item, with the first dot marked
     * selected; for example, two items give two dots, the first using pont_03. With an empty or
     * null list it shows the no-picture image instead.
     */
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
            List<GetProductImages> lists = JsonUtil.toObjectList(result, GetProductImages.class);
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    ImageView pointImage = dynamyCreateTipImage();
                    if (i == 0) {
                        pointImage.setBackgroundResource(R.mipmap.pont_03);
                    }
                    tips.add(pointImage);
                    group.addView(pointImage);
                    mUrls.add(lists.get(i).url);
                    ImageView imageView = new ImageView(GoodsDetailActivity.this);
                    int width = CommonUtil.getScreenWidth(getApplicationContext());
                    int height = CommonUtil.px2dip(getApplicationContext(), 300.0F);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mImageViews.add(imageView);
                }
                ivNoPicture.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                imagePageAdapt.notifyDataSetChanged();
            } else {
                ivNoPicture.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }

            // Whether images came back or not, the first-load panel gives way to the content.
            rlFirstLoad.setVisibility(View.GONE);
            ly_content.setVisibility(View.VISIBLE);
        }

        /**
         * A failed image request ends the same way as an empty list: the no-picture image is shown
         * and the content becomes visible.
         */
        @Override
        public void onResponseFailed(String error) {
            ivNoPicture.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            rlFirstLoad.setVisibility(View.GONE);
            ly_content.setVisibility(View.VISIBLE);
        }
    }
}
