/*
 * Shows one stock record passed in the "getStockInfoList" intent extra and lets the user change
 * its shelf, adjust quantity and cost price in a dialog, and add photos. It also refreshes the
 * record's details and product images from ERP endpoints. onCreate runs init, which binds views
 * and requests the details, then initViewPager, which requests the image URLs and attaches the
 * pager adapter. The lists tips, murls and mImageViews are kept index-aligned: every image adds
 * one indicator dot, one URL and one page view, so dot i marks page i. Camera photos go through a
 * crop screen and album photos through a background compression thread; both paths end in
 * addUpload, whose response appends the returned URLs to the same three lists.
 */
package com.synetec.handscanner.hjui.stock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.model.GetProductImages;
import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ClipPictureActivity;
import com.synetec.handscanner.util.Bimp;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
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

/**
 * 库存商品详情页
 */
public class HjInventoryDetailsActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
    /**
     * Read-only detail fields, filled from the first row of each detail response in
     * GetProductlInfoByIdCallback.
     */
    TextView tvNumber;
    TextView tvModels;
    TextView tvCompany;
    TextView tvOrigin;
    TextView warehouse;
    TextView tvName;
    TextView tvSpecifications;
    TextView tvDraw;
    TextView tvSupplier;
    TextView tvInventory;
    /**
     * Editable shelf value; its text is what updateStkId sends as stkId, and it is refilled after
     * each detail load or quantity update.
     */
    EditText etShevlesNo;
    Button bnConfirm;
    TextView tv_title;
    RelativeLayout rl_back;
    RelativeLayout rl_upload;
    ImageView ivNoPicture;
    ScrollView scrollView;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    /**
     * Upload progress indicator; addUpload resets it to 0 and makes it visible when an upload
     * starts, and progressHandler drives it.
     */
    RoundProgressBar rpb;

    /**
     * Paths picked in the album screen; cleared and refilled on each album result before
     * compression.
     */
    List<String> selectImageView = new ArrayList<>();
    /**
     * Local file paths for the next upload: either the compressed album files or the single
     * cropped camera photo.
     */
    List<String> mList = new ArrayList<>();
    /**
     * Index of the album picture the compression thread is working on; loading resets it to 0.
     */
    int currentSelect;

    //轮播图图片控件集合
    private List<ImageView> mImageViews;
    //小圆点图片的集合
    private List<ImageView> tips = new ArrayList<ImageView>();
    /**
     * Image URLs shown in the pager; their count also sets the upload cap, since the album may add
     * at most 14 minus this size.
     */
    private List<String> murls = new ArrayList<>();
    //圆点容器
    LinearLayout group;
    private ViewPager viewPager;
    ImagePageAdapt imagePageAdapt;
    /**
     * Path of the raw camera picture, set when the camera option is chosen and checked when the
     * camera and crop results return.
     */
    String takePhotoPathStr = null;
    File file = null;
    /**
     * Product id taken from the intent record; addUpload sends it as prodId.
     */
    String idStr;
    String cliPath;
    /**
     * Quantity dialog, kept as a field so its cancel button and the quantity-update callback can
     * dismiss it.
     */
    Dialog consolidationDialog;
    TextView tvFeatcode;
    //库存
    String inventoryCountStr = "";
    //成本
    String costPriceStr = "";
    /**
     * Fallback price shown in the quantity dialog when the cost price does not parse above zero.
     */
    String consultprice = "";
    //货架
    String goodsShelveStr = "";

    /**
     * Current stock record: first the intent extra, then replaced by the first row of each detail
     * response, so later updates send the server's values.
     */
    GetStockInfoList getStockInfoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_inventory_details);
        // init must run first, because initViewPager reads getStockInfoList, rlLoad and rlClick,
        // which init assigns.
        init();
        initViewPager();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves getStockInfoList and idStr null.
            getStockInfoList = (GetStockInfoList) intent.getSerializableExtra("getStockInfoList");
            if (getStockInfoList != null) {
                idStr = getStockInfoList.prodid;
            }
        }
        tvFeatcode = (TextView) findViewById(R.id.tv_featcode);
        Button bnConsolidation = (Button) findViewById(R.id.bn_consolidation);
        bnConsolidation.setOnClickListener(this);
        // The stock-adjust button is hidden when isERP parses to 0.
        if (mUser != null && StringUtil.parseDouble(mUser.isERP) == 0) {
            bnConsolidation.setVisibility(View.GONE);
        }
        rpb = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        rpb.setProgress(0);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvModels = (TextView) findViewById(R.id.tv_models);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvOrigin = (TextView) findViewById(R.id.tv_origin);
        warehouse = (TextView) findViewById(R.id.warehouse);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSpecifications = (TextView) findViewById(R.id.tv_specifications);
        tvDraw = (TextView) findViewById(R.id.tv_draw);
        tvSupplier = (TextView) findViewById(R.id.tv_supplier);
        tvInventory = (TextView) findViewById(R.id.tv_inventory);
        etShevlesNo = (EditText) findViewById(R.id.et_shevles_no);
        bnConfirm = (Button) findViewById(R.id.btn_confirm);
        bnConfirm.setOnClickListener(this);
        ivNoPicture = (ImageView) findViewById(R.id.iv_no_picture);
        scrollView = (ScrollView) findViewById(R.id.sc);
        // Touches on the scroll view go to mDetector first; when it returns true the event is
        // consumed and the ScrollView does not handle it itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        // The first-load overlay holds a loading view and a tap-to-retry view; the image request
        // hides the whole overlay when it finishes, or swaps to the retry view when offline.
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        // The warehouse name comes only from the intent record; the detail response handler does
        // not overwrite it.
        if (getStockInfoList != null) {
            warehouse.setText(getStockInfoList.whname);
        }
        getServerData();
    }

    /**
     * Requests the stock list filtered only by this product and warehouse, asking for page 1 with
     * size 10; the callback uses just the first row. Every other filter is sent as an empty
     * string.
     */
    private void getServerData() {
        ApiCaller caller = new ApiCaller(new GetProductlInfoByIdCallback(this));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", mUser.userid);
        params.put("userToken", userToken);
        params.put("keywords", "");
        params.put("rentId", mUser.rentid);
        params.put("chainId", mUser.chainid);
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        params.put("warehouseId", "");
        params.put("userWhereStr", "");
        params.put("prodCode", "");
        params.put("prodName", "");
        params.put("fitCar", "");
        params.put("spec", "");
        params.put("address", "");
        params.put("vendorid", "");
        params.put("barcode", "");
        params.put("featurecodes", "");
        params.put("drawingno", "");
        params.put("prodid", getStockInfoList.prodid);
        params.put("whid", getStockInfoList.whid);

        caller.call(new RequestEntity(Constant.getErpUrl(this) + "GetStockInfoListByBarcodeNew", 1, params), this);
    }


    private void initViewPager() {

        getProductImages();

        group = (LinearLayout) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) this.findViewById(R.id.viewPage);

        // mImageViews and murls are the same list objects the adapter holds, so later additions
        // appear after notifyDataSetChanged.
        mImageViews = new ArrayList<>();
        imagePageAdapt = new ImagePageAdapt(this, mImageViews, murls);
        viewPager.setAdapter(imagePageAdapt);
        // Returning false leaves generic motion events unconsumed, so the pager's normal handling
        // still applies.
        viewPager.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                return false;
            }
        });
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * Fills the pager from the image-list response; success and failure both end by hiding the
     * first-load overlay and showing the scroll view.
     */
    class GetProductImagesHttpListener extends DefaultHttpCallback {

        public GetProductImagesHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            List<GetProductImages> list = JsonUtil.toObjectList(result, GetProductImages.class);
            // For each returned image, one dot, one URL and one page view are appended, keeping
            // the three lists aligned; only dot 0 starts highlighted, matching the pager's first
            // page.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ImageView imageView = dynamyCreateTipImage();
                    if (i == 0) {
                        imageView.setBackgroundResource(R.mipmap.pont_03);
                    }
                    tips.add(imageView);
                    group.addView(imageView);
                    murls.add(list.get(i).url);
                    //创建一个 ImageView 视图，指定宽高并设置 scaletype
                    ImageView imageViewReal = new ImageView(HjInventoryDetailsActivity.this);
                    int sw = CommonUtil.getScreenWidth(getApplicationContext());
                    // Page views are as wide as the screen; their height is the value px2dip
                    // returns for 300.
                    int sh = CommonUtil.px2dip(getApplicationContext(), 300);
                    imageViewReal.setLayoutParams(new ViewGroup.LayoutParams(sw, sh));
                    imageViewReal.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mImageViews.add(imageViewReal);
                }
                viewPager.setVisibility(View.VISIBLE);
                ivNoPicture.setVisibility(View.GONE);
                imagePageAdapt.notifyDataSetChanged();
            } else {
                ivNoPicture.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
            rlFirstLoad.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }

        /**
         * A failed request is treated like an empty list and shows no error message.
         */
        @Override
        public void onResponseFailed(String errorInfo) {
            ivNoPicture.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            rlFirstLoad.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When offline, it swaps the loading view for the retry view and sends nothing; rl_click later
     * re-runs both the details and image requests.
     */
    private void getProductImages() {
        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // Without a user or a stock record there is no product id, so no request is made and the
        // overlay is left as it is.
        if (mUser == null || getStockInfoList == null) {
            return;
        }


        //加载图片url

        ApiCaller caller = new ApiCaller(new GetProductImagesHttpListener(this));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", mUser.userid);
        params.put("userToken", userToken);
        params.put("prodId", getStockInfoList.prodid);
        params.put("rentId", mUser.rentid);
        params.put("chainId", mUser.chainid);

        caller.call(new RequestEntity(Constant.getErpUrl(this) + "GetProductImages ", 1, params), this);
    }


    /**
     * Builds and shows the quantity dialog, prefilled from the last detail response or from the
     * values of the last attempt.
     */
    private void initconsolidation() {

        consolidationDialog = new Dialog(this, R.style.alertView);
        LayoutInflater factory = LayoutInflater.from(this);
        final View v = factory.inflate(R.layout.dlg_alert_consolidation, null);
        final EditText etInventoryCount = (EditText) v.findViewById(R.id.et_inventory_count);
        etInventoryCount.setText(inventoryCountStr);
        final EditText etCostPrice = (EditText) v.findViewById(R.id.et_cost_price);
        // Price prefill order: fprice when above zero, else consultprice when above zero, else
        // blank. For example, fprice "0" with consultprice "12.5" shows 12.5.
        if (StringUtil.parseDouble(costPriceStr) > 0) {
            etCostPrice.setText(costPriceStr);
        } else if (StringUtil.parseDouble(consultprice) > 0) {
            etCostPrice.setText(consultprice);
        }
        final EditText etGoodsShelves = (EditText) v.findViewById(R.id.et_goods_shelves);
        etGoodsShelves.setText(goodsShelveStr);
        Button bnCancle = (Button) v.findViewById(R.id.bn_cancle);
        Button bnOk = (Button) v.findViewById(R.id.bn_ok);
        bnCancle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consolidationDialog.dismiss();
            }
        });
        bnOk.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The typed values are stored in the activity fields before validation, so a
                // rejected attempt still prefills the next dialog with them.
                inventoryCountStr = etInventoryCount.getText().toString();
                costPriceStr = etCostPrice.getText().toString();
                goodsShelveStr = etGoodsShelves.getText().toString();
                if (StringUtil.isEmpty(inventoryCountStr)) {
                    ToastUtil.showToast(getApplicationContext(), "库存数量不能为空");
                    return;
                }
                if (StringUtil.isEmpty(costPriceStr)) {
                    ToastUtil.showToast(getApplicationContext(), "成本价格不能为空");
                    return;
                }
                // Quantities are compared as numbers, so "5" against a stored "5.0" parses to 5.0
                // on both sides and is rejected as unchanged.
                if (getStockInfoList != null && (StringUtil.parseDouble(inventoryCountStr) == StringUtil.parseDouble(getStockInfoList.fqty))) {
                    ToastUtil.showToast(getApplicationContext(), "未变更数量，不需要修改");
                    return;
                }
                updateProductQty();
            }
        });
        Window dialogWindow = consolidationDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        consolidationDialog.show();
        consolidationDialog.setContentView(v);
        consolidationDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        consolidationDialog.show();
    }

    /**
     * Sends the dialog values through the named action ProductsAction.UpdateProductQty. The
     * loading dialog shown here is dismissed by UpdateProductQtyListener on failure, and on
     * success by the detail refresh that listener triggers.
     */
    protected void updateProductQty() {
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }


        Paramats paramats = new Paramats("ProductsAction.UpdateProductQty", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);

        // Product, warehouse and vendor come from the current record, while qty, price and stkid
        // are the values from the dialog.
        paramats.setParameter("prodid", getStockInfoList.prodid);
        paramats.setParameter("whid", getStockInfoList.whid);         //仓库ID
        paramats.setParameter("vendorid", getStockInfoList.vendorid);               //供应ID
        paramats.setParameter("qty", inventoryCountStr);               //库存数量
        paramats.setParameter("price", costPriceStr);             //价格
        paramats.setParameter("stkid", goodsShelveStr);            //货位
        new ApiCaller2(new UpdateProductQtyListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                //删除文件
                FileHelper.deleteDir(FileManager.getSaveFilePath());
                finish();
                break;
            case R.id.btn_confirm:
                updateStkId();
                break;
            case R.id.rl_upload:
                // Upload cap: with 15 or more URLs the choice is refused. Otherwise the album is
                // limited to 14 minus the current count, so 10 images allow 4 more.
                if (murls.size() > 14) {
                    ToastUtil.showToast(getApplicationContext(), "当前上传的图片只能14张");
                    return;
                }
                MyDialog.ShowDialog(HjInventoryDetailsActivity.this, "请选择", new String[]{"拍照", "相册"},
                        new MyDialog.DialogItemClickListener() {

                            @Override
                            public void confirm(String msg) {
                                // The camera option stores the raw file path so that
                                // onActivityResult can send it to cropping and later delete it.
                                if (msg == "拍照") {
                                    // The file name is made unique per press by the current time
                                    // in milliseconds.
                                    String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                    takePhotoPathStr = ImageUtil.takePhoto(HjInventoryDetailsActivity.this, fileName);
                                } else if (msg == "相册") {
                                    Intent intent = new Intent(HjInventoryDetailsActivity.this, AddSelectImageViewActivity.class);
                                    intent.putExtra("selectcount", 14 - murls.size());
                                    intent.putExtra("isshowphoto", false);
                                    // Request code 99 is matched in onActivityResult to receive
                                    // the picked paths.
                                    startActivityForResult(intent, 99);
                                }
                            }
                        });
                break;
            case R.id.bn_consolidation:
                initconsolidation();
                break;
            // Retry after being offline: shows the loading view again and re-runs both the details
            // and image requests.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getServerData();
                getProductImages();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the shelf update. Success returns RESULT_OK with update=1 to the caller and closes
     * this screen. Failure re-enables the confirm button and shows the error's "table" value, or
     * the exception message if reading it throws.
     */
    class UpdateStkIdHttpListener extends DefaultHttpCallback {

        public UpdateStkIdHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            final Intent intent = new Intent(HjInventoryDetailsActivity.this, HjInventoryManageActivity.class);
            intent.putExtra("update", "1");
            setResult(RESULT_OK, intent);
            ToastUtil.showmToast(getApplicationContext(), "货架维护成功", Toast.LENGTH_LONG);
            finish();
        }

        @Override
        public void onResponseFailed(String errorInfo) {
            bnConfirm.setEnabled(true);
            try {
                String msg = JsonUtil.getJsonValueByKey(errorInfo, "table");
                ToastUtil.showmToast(getApplicationContext(), msg, Toast.LENGTH_LONG);
            } catch (Exception e) {
                ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }

    //修改货架
    private void updateStkId() {
        // The button stays disabled while the request runs, which blocks repeat submissions; only
        // the failure callback re-enables it.
        bnConfirm.setEnabled(false);
        final String stkId = etShevlesNo.getText().toString();
        if (getStockInfoList != null) {
            ApiCaller caller = new ApiCaller(new UpdateStkIdHttpListener(this));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", mUser.userid);
            params.put("userToken", userToken);
            params.put("warehourseId", getStockInfoList.whid);
            params.put("stkId", stkId);
            params.put("barcode", getStockInfoList.barcode);
            params.put("rentId", mUser.rentid);
            params.put("chainId", mUser.chainid);
            // An empty vendor id is sent as -1.
            if (StringUtil.isEmpty(getStockInfoList.vendorid)) {
                params.put("vendorid", -1);
            } else {
                params.put("vendorid", getStockInfoList.vendorid);
            }
            // The quantity is sent as an int, with 0 as the fallback argument to parseInt.
            params.put("qty", StringUtil.parseInt(getStockInfoList.fqty, 0));
            // 日志中不输出令牌
            Map<String, Object> logParams = new HashMap<String, Object>(params);
            logParams.remove("userToken");
            LogFactory.createLog().i(logParams);
            caller.call(new RequestEntity(Constant.getErpUrl(this) + "UpdateStkId", 1, params), this);
        }
    }

    /**
     * Three results feed the upload: code 99 brings album picks, 0 the camera return and 3 the
     * crop result. Any result that is not OK is dropped before the request code is checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 99 && data != null) {
            List<String> strlist = data.getStringArrayListExtra("result");
            if (strlist != null && strlist.size() > 0) {
                // Replaces earlier picks, so each album result uploads only the new selection.
                selectImageView.clear();
                selectImageView.addAll(strlist);
                loading();
            }
        } else if (requestCode == 0) {
            // Acts only when the camera option has set takePhotoPathStr; the picture goes to the
            // crop screen with a clip ratio of 1.0, and the crop returns under code 3.
            if (!StringUtil.isEmpty(takePhotoPathStr)) {
                Intent intent = new Intent(HjInventoryDetailsActivity.this, ClipPictureActivity.class);
                intent.putExtra("path", takePhotoPathStr);
                intent.putExtra("clipRatio", 1.0D);
                startActivityForResult(intent, 3);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    cliPath = data.getStringExtra("path");
                    if (StringUtil.isEmpty(cliPath)) {
                        return;
                    }
                    // After cropping, the raw camera file is deleted and only the cropped file is
                    // uploaded, as a single-item mList.
                    if (!StringUtil.isEmpty(takePhotoPathStr)) {
                        boolean delete1 = FileHelper.deleteFile(takePhotoPathStr);
                        LogFactory.createLog().i("本地删图1" + delete1);
                    }
                    mList.clear();
                    mList.add(cliPath);
                    addUpload();
                }
            }
        }
    }

    /**
     * Compresses each album pick off the main thread and collects the resulting paths in mList,
     * then posts message 1 so the upload starts on the handler's thread.
     */
    public void loading() {
        if (selectImageView == null)
            return;
        // count is fixed before the thread starts, and the loop ends when currentSelect reaches
        // it.
        final int count = selectImageView.size();
        currentSelect = 0;
        mList.clear();

        // 压缩图片
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    if (currentSelect == count) {
                        break;
                    }
                    try {
                        File file = FileHelper.saveBitmap(Bimp.revitionImageSize(selectImageView
                                .get(currentSelect)));

                        // A null file or an IOException skips that picture, so mList can end up
                        // shorter than the selection; if none succeed, addUpload still runs with
                        // an empty file list.
                        if (file != null) {
                            mList.add(file.getAbsolutePath());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 处理失败的图片跳过，避免死循环
                    currentSelect++;
                }
                handler.sendEmptyMessage(1);
            }
        }).start();

    }


    /**
     * Created as a field while the activity is built on the main thread, so message 1 from the
     * compression thread runs addUpload there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    addUpload();
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * Uploads every file in mList in one multipart request to the upload URL, with the user ids
     * and idStr as text fields. progressHandler receives the progress and AddUserPhotoCallback
     * handles the result.
     */
    private void addUpload() {

        if (mUser != null) {

            List<File> listFile = new ArrayList<>();

            for (int i = 0; i < mList.size(); i++) {
                String pathSrt = mList.get(i);
                File fileSrt = new File(pathSrt);
                listFile.add(fileSrt);
            }

            ApiCaller caller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", mUser.userid);
            params.put("userToken", userToken);
            params.put("chainId", mUser.chainid);
            params.put("rentId", mUser.rentid);
            params.put("prodId", idStr);//商品ID

            MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));
            entity.setTextFields(params);
            entity.setFiles(listFile);
            entity.setHandler(progressHandler);
            rpb.setProgress(0);
            rpb.setVisibility(View.VISIBLE);
            caller.call(entity, this);

        }
    }

    /**
     * Each message's what value is passed to the round bar as the current progress.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogFactory.createLog().i(msg.what);
            if (rpb != null) {
                rpb.setProgress(msg.what);
            }

        }
    };

    class AddUserPhotoCallback extends DefaultHttpCallback {
        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        /**
         * Empty override, so nothing in this class runs when the request starts.
         */
        @Override
        public void onRequestPrepared() {

        }

        @Override
        public void onResponseSuccess(final String result) {
            // 返回值为逗号分隔的图片地址
            if (!StringUtil.isEmpty(result)) {
                // Each returned URL becomes one more page and dot, so "a.jpg,b.jpg" adds two
                // pages. An empty result changes nothing on screen.
                String[] urls = result.split(",");
                viewPager.setVisibility(View.VISIBLE);
                ivNoPicture.setVisibility(View.GONE);
                if (rpb != null) {
                    rpb.setVisibility(View.GONE);
                }
                for (String url : urls) {
                    dynamicImageView(url);
                }

            }
        }

        /**
         * Shows the raw error text in the toast.
         */
        @Override
        public void onResponseFailed(String errorInfo) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), errorInfo);
        }
    }

    /**
     * 根据图片路径，动态生成小圆点并设置给ViewPager
     */
    private void dynamicImageView(String url) {
        //动态创建一个小圆点指示图
        ImageView tipImageView = dynamyCreateTipImage();
        //图片滚动小圆点集合
        tips.add(tipImageView);
        //图片滚动小圆点添加视图
        group.addView(tipImageView);
        //动态创建图片并设置给ViewPager
        dynamiCreateImafeView(url);
    }

    /**
     * 动态创建一个小圆点指示图
     */
    private ImageView dynamyCreateTipImage() {
        // Dots are 10 by 10 pixels with 4-pixel side margins and start as the unselected image
        // pont_05; setImageBackground switches the current one to pont_03.
        ImageView tipImageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
        params.leftMargin = 4;
        params.rightMargin = 4;
        tipImageView.setLayoutParams(params);
        tipImageView.setBackgroundResource(R.mipmap.pont_05);
        return tipImageView;
    }

    /**
     * 根据图片的url路径设置给ViewPager动态创建图片
     *
     * @param url
     */
    private void dynamiCreateImafeView(String url) {
        //创建一个 ImageView 视图，指定宽高并设置 scaletype
        ImageView imageView = new ImageView(this);
        // Uses the same size and scale type as pages built from the image-list response, so
        // uploaded pages match existing ones.
        int sw = CommonUtil.getScreenWidth(getApplicationContext());
        int sh = CommonUtil.px2dip(getApplicationContext(), 300);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(sw, sh));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //图片控件集合
        mImageViews.add(imageView);
        //图片url集合
        murls.add(url);
        // Notifying after both lists have grown lets the adapter pick up the new page.
        imagePageAdapt.notifyDataSetChanged();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the dots in step with the visible page.
     */
    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Highlights only the dot at selectItems and resets all the others; indices match pages
     * because dots and pages are always appended together.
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
     * 获取库存商品详情
     */
    class GetProductlInfoByIdCallback extends DefaultHttpCallback {

        public GetProductlInfoByIdCallback(Context context) {
            super(context);
        }

        /**
         * Shows the first row of the stock list and copies its shelf, quantity, cost and reference
         * price into the dialog fields, which replaces any values typed in an earlier rejected
         * dialog.
         */
        @Override
        public void onResponseSuccess(String result) {
            // This also closes the loading dialog left open by a quantity update, since that
            // update ends by calling getServerData.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            List<GetStockInfoList> listStock = JsonUtil.toObjectList(result, GetStockInfoList.class);
            // An empty list keeps the previous record and the text already on screen.
            if (listStock.size() > 0) {
                getStockInfoList = listStock.get(0);
                tvNumber.setText(getStockInfoList.code);
                tvModels.setText(getStockInfoList.fitcarname);
                tvOrigin.setText(getStockInfoList.addressname);
                tvName.setText(getStockInfoList.name);
                tvSpecifications.setText(getStockInfoList.spec);
                tvDraw.setText(getStockInfoList.drawingno);
                tvSupplier.setText(getStockInfoList.supplyname);
                tvInventory.setText(getStockInfoList.fqty);
                etShevlesNo.setText(getStockInfoList.stkid);
                tvCompany.setText(getStockInfoList.unitname);
                goodsShelveStr = getStockInfoList.stkid;
                inventoryCountStr = getStockInfoList.fqty;
                tvFeatcode.setText(getStockInfoList.featurecodes);
                costPriceStr = getStockInfoList.fprice;
                consultprice=getStockInfoList.consultprice;
            }
        }

        @Override
        public void onResponseFailed(String errorInfo) {
            // The base class handling runs before the loading dialog is dismissed.
            super.onResponseFailed(errorInfo);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
        }
    }


    /**
     * Handles the quantity update response.
     */
    private class UpdateProductQtyListener extends DefaultHttpCallback {
        public UpdateProductQtyListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            if (consolidationDialog != null && !isFinishing()) {
                consolidationDialog.dismiss();
            }
            // The screen shows the submitted values at once, before the refresh below replaces
            // them with the server's values.
            tvInventory.setText(inventoryCountStr);
            etShevlesNo.setText(goodsShelveStr);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
            //刷新数据
            getServerData();
            // Sets RESULT_OK with update=1 but does not finish, so the caller receives the change
            // when the user later leaves this screen.
            final Intent intent = new Intent(HjInventoryDetailsActivity.this, HjInventoryManageActivity.class);
            intent.putExtra("update", "1");
            setResult(RESULT_OK, intent);
        }

        @Override
        public void onResponseFailed(String errorInfo) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // Shows the Message from a parsed ReturnValue when there is one, otherwise the generic
            // error string. The quantity dialog stays open so the user can retry.
            ReturnValue returnValue = GsonUtil.getPerson(errorInfo, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.error));
            }
        }
    }
}
