/*
 * Shows one product's details and its picture carousel, and lets the user add pictures from the
 * camera (cropped) or the gallery and upload them. onCreate reads the intent extras and user
 * fields, then init binds views and requests the details, and initViewPager requests the picture
 * list and builds the pager adapter over the shared mImageViews and mUrls lists. The callbacks
 * fill the text views, or append a dot view and a page to those lists and call
 * notifyDataSetChanged. Camera pictures go through the crop screen and gallery picks are
 * compressed on a worker thread; both end in addUpload, which sends a multipart request and
 * updates a progress ring.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Context;
import android.content.Intent;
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

import com.synetec.handscanner.adapt.ImagePageAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.model.GetProductImages;
import com.synetec.handscanner.model.GetProductlInfoById;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ClipPictureActivity;
import com.synetec.handscanner.util.Bimp;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.FileManager;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.RoundProgressBar;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HJGoodsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Product id from the "mid" extra; it is sent as id, prodId or the upload's prodId, depending
     * on the request.
     */
    String id;
    String prodId;
    String userId;
    String rentId;
    String chainId;

    TextView tv_title;
    RelativeLayout rl_back;
    RelativeLayout rl_upload;
    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    LinearLayout ly_content;
    ImageView ivNoPicture;

    GetProductlInfoById mProductlInfoById;

    //商品详情
    TextView tv_no; //编码
    TextView tv_car; //适用车型
    TextView tv_product;
    TextView tv_warehouse; //仓库
    TextView tv_company; //单位
    TextView tv_name; //中文名称
    TextView tv_standard; //规格
    TextView tv_image_no; //图号
    TextView tv_supply; //供应商

    TextView tvFeatCode;//特征码

    private ViewPager viewPager;
    ImagePageAdapt imagePageAdapt;


    // 选择图片 存放选择的图片列表
    List<String> selectImageView = new ArrayList<>();
    // 待上传的图片路径
    List<String> mList = new ArrayList<>();

    // 当前正在处理的选中图片索引
    int currentSelect;
    private List<ImageView> tips; //点
    LinearLayout group; // 点容器布局
    private List<ImageView> mImageViews; // 大图片容器
    private List<String> mUrls;
    String takePhotoPathStr = null; //拍照的完整路径
    File file = null;
    String cliPath = ""; //剪裁图片
    /**
     * Read from the "order" extra; only when it is 0 does init show the upload button and attach
     * its listener.
     */
    int order = 0;//order=0表示自行上传
    /**
     * Warehouse name from the intent, shown as is instead of a value from the details response.
     */
    String whiname;
    /**
     * Upload progress ring: reset to 0 and shown by addUpload, driven by progressHandler, and
     * hidden when the upload succeeds.
     */
    RoundProgressBar rpb;//进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_goods_detail);

        Intent intent = getIntent();
        if (intent != null) {
            order = intent.getIntExtra("order", 0);
            id = intent.getStringExtra("mid");//商品id
            whiname = intent.getStringExtra("whiname");

        }
        // tips and mUrls must exist before the images callback appends to them; mImageViews is
        // replaced again in initViewPager.
        tips = new ArrayList<>();
        mImageViews = new ArrayList<>();
        mUrls = new ArrayList<>();

        // With no user the ids stay null, and the requests still go out with null values.
        if(mUser != null){
            userId = mUser.userid;
            userToken = mUser.userToken;
            rentId = mUser.rentid;
            chainId = mUser.chainid;
        }
        init();
        initViewPager();
    }

    /**
     * 初始化控件
     */
    private void init() {
        tvFeatCode = (TextView) findViewById(R.id.tv_featcode);
        rpb = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        rpb.setProgress(0);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品详情");

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);


        rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
        // When order is not 0 the upload view keeps its layout visibility and gets no click
        // listener.
        if (order == 0) {
            rl_upload.setVisibility(View.VISIBLE);
            rl_upload.setOnClickListener(this);
        }

        ivNoPicture = (ImageView) findViewById(R.id.iv_no_picture);

        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        ly_content = (LinearLayout) findViewById(R.id.ly_content);
        // rlLoad and rlClick live inside the first-load layout, which covers the content until the
        // images request ends.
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
        // Runs last, after every text view is bound, because the details callback writes to all of
        // them.
        getServerData();
    }

    /**
     * 获取详情信息服务器信息
     */
    private void getServerData() {

        // The details request names the product "id" and the tenant "rentid", while the images
        // request uses "prodId" and "rentId".
        ApiCaller mGetProductlInfoById = new ApiCaller(new GetProductlInfoByIdCallback(this));
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("userToken", userToken);
        param.put("id", id);
        param.put("rentid", rentId);
        param.put("rentid", rentId);
        param.put("chainId", chainId);
        mGetProductlInfoById.call(new RequestEntity(Constant.getErpUrl(this)
                + "GetProductlInfoById", 1, param), this);
    }

    /**
     * 获取图片
     */
    private void getImages() {
        // Offline: the spinner is swapped for the retry view, no request is sent, and the
        // first-load layout stays up until a retry gets an answer.
        if (!ConnectivityUtil.isOnline(this)) {

            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        } else {
            ApiCaller mGetProductImages = new ApiCaller(new GetProductImagescallback(this));

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("userId", userId);
            param.put("userToken", userToken);
            param.put("prodId", id);
            param.put("rentId", rentId);
            param.put("chainId", chainId);
            mGetProductImages.call(new RequestEntity(Constant.getErpUrl(this)
                    + "GetProductImages", 1, param), this);
        }
    }

    /**
     * getImages sends its request before group, viewPager and imagePageAdapt are assigned below,
     * so the images callback must not run before this method returns.
     */
    private void initViewPager() {
        getImages();
        group = (LinearLayout) findViewById(R.id.viewGroup);

        viewPager = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<ImageView>();
        // The adapter holds the same list objects that the callbacks append to, so adding an entry
        // and calling notifyDataSetChanged is how a page appears.
        imagePageAdapt = new ImagePageAdapt(this, mImageViews, mUrls);
        viewPager.setAdapter(imagePageAdapt);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Deletes the folder that holds the compressed and cropped images before the
                // screen closes.
                FileHelper.deleteDir(FileManager.getSaveFilePath());//清除剪裁缓存的文件夹
                finish();
                break;
            case R.id.rl_upload:  //上传图片时，判断当前已有图片数量，如在14张以内则可以继续添加，如超过14张，则提示不可以继续添加
                // The limit is checked against mUrls.size(). For example, with 10 pictures the
                // gallery is told selectcount 4, which keeps the total at 14.
                if (mUrls.size() > 14) {
                    ToastUtil.showToast(getApplicationContext(), "当前上传的图片只能14张");
                } else {
                    MyDialog.ShowDialog(this, "请选择", new String[]{"拍照", "相册"}, new MyDialog.DialogItemClickListener() {
                        @Override
                        public void confirm(String text) {
                            if (text == "拍照") {
                                String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                // Keeps the photo path in a field so onActivityResult can open the
                                // crop screen and later delete the uncropped file.
                                takePhotoPathStr = ImageUtil.takePhoto(HJGoodsDetailActivity.this, fileName);
                            } else if (text == "相册") {
                                Intent intentClear = new Intent(HJGoodsDetailActivity.this,
                                        AddSelectImageViewActivity.class);
                                intentClear.putExtra("selectcount", 14 - mUrls.size());
                                intentClear.putExtra("isshowphoto", false);
                                // Request code 99 marks a gallery pick in onActivityResult.
                                startActivityForResult(intentClear, 99);
                            }
                        }
                    });
                }
                break;
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                // A retry click repeats the details request and the images request.
                getServerData();
                getImages();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int id, int resultCode, Intent result) {
        super.onActivityResult(id, resultCode, result);
        // Cancelled or failed results are ignored for every request code, including the camera and
        // crop screens.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery return: the chosen paths replace the earlier selection and are compressed and
        // uploaded by loading.
        if (id == 99 && result != null) {
            List<String> resultList = result.getStringArrayListExtra("result");
            if (resultList != null && resultList.size() > 0) {
                selectImageView.clear();
                selectImageView.addAll(resultList);
                //图片
                loading();
            }
        } else if (id == 0) {
            // 从拍照跳转过来
            if (!StringUtil.isEmpty(takePhotoPathStr)) {
                // The crop screen gets a 1.0 ratio, so the result is square, and it returns under
                // request code 3.
                Intent mIntent = new Intent(this, ClipPictureActivity.class);
                mIntent.putExtra("path", takePhotoPathStr);
                mIntent.putExtra("clipRatio", 1.0d);
                startActivityForResult(mIntent, 3);
            }

        } else if (id == 3) {
            if (resultCode == RESULT_OK && result != null) {
                //裁剪图片
                cliPath = result.getStringExtra("path");

                // An empty crop path stops here, and the uncropped photo is left on disk.
                if (StringUtil.isEmpty(cliPath)) {
                    return;
                }
                if (!StringUtil.isEmpty(takePhotoPathStr))
                    FileHelper.deleteFile(takePhotoPathStr);

                // 提交图片
                mList.clear();
                // A cropped photo is uploaded on its own, replacing anything still in mList.
                mList.add(cliPath);
                addUpload();
            }
        }
    }

    /**
     * Compresses each selected path on a worker thread, adds the saved file paths to mList, then
     * posts message 1 so addUpload runs on the handler's thread.
     */
    public void loading() {
        if (selectImageView == null) {
            return;
        }
        // currentSelect and mList are fields shared with the worker thread and are reset before it
        // starts.
        currentSelect = 0;
        mList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (currentSelect == selectImageView.size()) {
                        break;

                    }

                    try {
                        // 转化成文件的过程中 也压缩图片
                        File file = FileHelper.saveBitmap(Bimp.revitionImageSize(selectImageView
                                .get(currentSelect)));
                        // A path that fails to save, either null or an IOException, is skipped, so
                        // mList can be shorter than the selection, and empty if every save fails.
                        if (file != null) {
                            mList.add(file.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    currentSelect++;
                }
                // Sent once after the whole loop, so one upload request carries every compressed
                // file.
                handler.sendEmptyMessage(1);
            }

        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Only what 1 starts an upload; other messages go straight to the default
                // handling.
                addUpload();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 提交后台 更新相片
     */
    private void addUpload() {


        // With no logged-in user nothing is sent, the ring stays hidden, and mList keeps its
        // paths.
        if(mUser != null){
            List<File> list = new ArrayList<File>();
            for (int i = 0; i < mList.size(); i++) {
                String fileUrl = mList.get(i);
                File file = new File(fileUrl);
                list.add(file);
            }
            ApiCaller mAddUserPhoto = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("userId", mUser.userid);
            param.put("userToken", userToken);
            param.put("chainId", mUser.chainid);
            param.put("rentId", mUser.rentid);
            param.put("prodId", id);
            // Text fields and files go in one multipart body to the upload URL, while the details
            // and images requests use the ERP URL.
            MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));
            entity.setTextFields(param);
            entity.setFiles(list);
            // The entity reports upload progress to progressHandler, which passes msg.what
            // straight to the ring as the progress value.
            entity.setHandler(progressHandler);
            rpb.setProgress(0);
            rpb.setVisibility(View.VISIBLE);
            mAddUserPhoto.call(entity, this);
        }
    }

    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            LogFactory.createLog().i(msg.what);

            if (rpb != null) {
                rpb.setProgress(msg.what);
            }
        }
    };

    /**
     * 动态加载图片
     */
    private void dynamicImageView(String url) {
        // Adds one dot and one page for an uploaded picture; the new dot is not highlighted until
        // a page change calls setImageBackground.
        ImageView imageView = dynamyCreateTipImage();
        tips.add(imageView);
        group.addView(imageView); //点
        dynamiCreateImafeView(url); //图片
    }

    private ImageView dynamyCreateTipImage() {
        // 点
        ImageView imageViewTip = new ImageView(this);
        // Dots are 10 by 10 pixels with 4-pixel side margins, so each one takes 18 pixels of the
        // row.
        LinearLayout.LayoutParams layotParams = new LinearLayout.LayoutParams(10, 10);
        layotParams.leftMargin = 4;
        layotParams.rightMargin = 4;
        imageViewTip.setLayoutParams(layotParams);
        imageViewTip.setBackgroundResource(R.mipmap.pont_05);

        return imageViewTip;
    }

    /*动态创建图片imageView*/
    private void dynamiCreateImafeView(String url) {
        // 创建imageView
        ImageView imageView = new ImageView(this);

        /*获取屏幕和图片的比例*/
        int width = CommonUtil.getScreenWidth(getApplicationContext());
        // The page is as wide as the screen, and its height is the result of CommonUtil.px2dip for
        // 300.
        int height = CommonUtil.px2dip(getApplicationContext(), 300.0F);
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(width, height);
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The view and its URL are appended at the same time, so index i in mImageViews matches
        // index i in mUrls for the adapter.
        mImageViews.add(imageView);

        mUrls.add(url);

        imagePageAdapt.notifyDataSetChanged();

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a page selection refreshes the dot highlight; scroll events are ignored.
        setImageBackground(position);
    }

    /**
     * Highlights the dot whose index equals the page position and resets every other dot. For
     * example, position 2 with 4 dots makes only the third dot the selected image.
     */
    private void setImageBackground(int selectItem) {
        for (int i = 0; i < tips.size(); i++) {
            if (i == selectItem) {
                tips.get(i).setBackgroundResource(R.mipmap.pont_03);
            } else {
                tips.get(i).setBackgroundResource(R.mipmap.pont_05);
            }
        }
    }

    class GetProductlInfoByIdCallback extends DefaultHttpCallback {

        public GetProductlInfoByIdCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The parsed model is used without a null check, and each field goes to its text view.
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


    class GetProductImagescallback extends DefaultHttpCallback {

        public GetProductImagescallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {// 请求网络前调用
            super.onRequestPrepared();
        }

        @Override
        public void onResponseSuccess(String result) {
            List<GetProductImages> getProductImages = JsonUtil.toObjectList(result, GetProductImages.class);

            // A null or empty list shows the no-picture image and hides the pager.
            if (getProductImages != null && getProductImages.size() > 0) {

                for (int i = 0; i < getProductImages.size(); i++) {
                    ImageView imageView = dynamyCreateTipImage();
                    // Only the first new dot starts highlighted, which matches the pager's
                    // starting item 0.
                    if (i == 0) {
                        imageView.setBackgroundResource(R.mipmap.pont_03);
                    }
                    tips.add(imageView);
                    group.addView(imageView);
                    String url = getProductImages.get(i).url;
                    mUrls.add(url);
                    // 创建imageView
                    ImageView imageView1 = new ImageView(HJGoodsDetailActivity.this);

                    /*获取屏幕和图片的比例*/
                    int width = CommonUtil.getScreenWidth(getApplicationContext());
                    int height = CommonUtil.px2dip(getApplicationContext(), 300.0F);
                    ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(width, height);
                    imageView1.setLayoutParams(mLayoutParams);
                    imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The same view setup as dynamiCreateImafeView, but it notifies the adapter
                    // once after the loop instead of once per picture.
                    mImageViews.add(imageView1);

                }
                ivNoPicture.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);

                imagePageAdapt.notifyDataSetChanged();
            } else {
                ivNoPicture.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }

            // The first-load layout is removed on success and on failure, so the details become
            // visible either way.
            rlFirstLoad.setVisibility(View.GONE);
            ly_content.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponseFailed(String error) {
            ivNoPicture.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            rlFirstLoad.setVisibility(View.GONE);
            ly_content.setVisibility(View.VISIBLE);
        }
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
            // The response is read as comma-separated picture URLs. For example, "a.jpg,b.jpg"
            // adds two pages and two dots after the existing ones.
            if (!StringUtil.isEmpty(result)) {
                if (result != null) {
                    String[] url = result.split(",");
                    viewPager.setVisibility(View.VISIBLE);
                    ivNoPicture.setVisibility(View.GONE);
                    for (String url1 : url)
                        dynamicImageView(url1);
                }
            }
            // The ring is hidden after every successful response, even one with an empty result.
            if (rpb != null) {
                rpb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String error) {
            // On failure the activity's loading dialog is closed if the screen is still open, and
            // the server's error text is shown as a toast.
            if (HJGoodsDetailActivity.this.loadDialog != null && !isFinishing()) {
                HJGoodsDetailActivity.this.loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), error);
        }
    }

}
