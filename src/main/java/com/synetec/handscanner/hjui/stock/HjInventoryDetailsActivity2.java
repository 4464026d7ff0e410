/*
 * Shows and edits one product's stock record in one warehouse, starting from the record passed in
 * the intent extra getStockInfoList. On creation it requests the current record from the ERP
 * GetStockInfoListByBarcodeNew endpoint and the product's image list, then fills the text views
 * and an image pager that has one dot indicator per image. The user can save a new shelf number,
 * change quantity, cost price and shelf through a dialog, or add a photo from the camera or album.
 * That photo is cropped, uploaded with progress and added to the pager. getStockInfoList is
 * replaced by each refreshed record and feeds every later request.
 */
package com.synetec.handscanner.hjui.stock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.synetec.handscanner.model.GetProductImages;
import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ClipPictureActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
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
 * 库存商品详情
 */
public class HjInventoryDetailsActivity2 extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    TextView tv_title;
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
    TextView tvFeatcode;
    ScrollView scrollView;
    EditText etShevlesNo;
    RelativeLayout rl_back;
    Button bnConfirm;
    ImageView ivNoPicture;
    RelativeLayout rlFirstLoad;
    RelativeLayout rl_upload;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    RoundProgressBar rpb;
    LinearLayout group;
    private ViewPager viewPager;
    /**
     * Dot indicators, one per pager page, kept in the same order as mImageViews and murls so that
     * index i in setImageBackground matches page i.
     */
    private List<ImageView> tips = new ArrayList<ImageView>();
    /**
     * Created in initViewPager and shared with ImagePageAdapt; both image callbacks add to it and
     * then notify the adapter, so it must stay the same list instance.
     */
    private List<ImageView> mImageViews;
    /**
     * Image URLs, grown together with mImageViews so the adapter always sees two lists of equal
     * length.
     */
    private List<String> murls = new ArrayList<String>();
    ImagePageAdapt imagePageAdapt;
    /**
     * Starts as the record from the launching intent and is then replaced by the first row of each
     * stock refresh; its prodid, whid, vendorid, barcode and fqty go into every request.
     */
    GetStockInfoList getStockInfoList;
    /**
     * Path returned by ImageUtil.takePhoto. It is read when request code 0 returns, to start
     * cropping, and the file is deleted once a cropped copy comes back.
     */
    String takePhotoPathStr = null;
    /**
     * Path of the cropped image delivered to request code 3; addUpload builds the upload file from
     * it.
     */
    String cliPath;
    /**
     * The file being uploaded; AddUserPhotoCallback deletes it on both success and failure.
     */
    File file = null;
    /**
     * The server result of the last upload, used as the URL of the page that dynamiCreateImafeView
     * adds.
     */
    String imageUrl;
    /**
     * Product id taken from the intent record and sent as prodId with uploads, even after
     * getStockInfoList has been refreshed.
     */
    String idStr;
    Dialog consolidationDialog;
    /**
     * Values shown in the consolidation dialog. They are empty until the first stock response,
     * then loaded from the refreshed record, overwritten by the user's input on OK, and sent by
     * updateProductQty.
     */
    String inventoryCountStr = "";
    String costPriceStr = "";
    String goodsShelveStr = "";

    /**
     * init must run first so getStockInfoList and the loading views exist before initViewPager
     * requests images.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_inventory_details);
        init();
        initViewPager();
    }

    /**
     * Reads the intent record, binds views and listeners, hides consolidation for non-ERP users
     * and starts the stock refresh. rlFirstLoad covers the content until the image callback hides
     * it.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            getStockInfoList = (GetStockInfoList) intent.getSerializableExtra("getStockInfoList");
            if(getStockInfoList != null){
                idStr = getStockInfoList.prodid;
            }
        }
        tvFeatcode = (TextView) findViewById(R.id.tv_featcode);
        Button bnConsolidation = (Button) findViewById(R.id.bn_consolidation);
        bnConsolidation.setOnClickListener(this);
        // isERP is parsed as a number and a value of 0 hides the consolidation button; when mUser
        // is null the button stays visible.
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
        // Touches on the scroll view are passed to the inherited mDetector, and its return value
        // decides whether the scroll view consumes them.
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

        // rlLoad and rlClick live inside the first-load overlay; getProductImages and the rl_click
        // handler swap them between the loading state and the retry state.
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        // Only the intent record sets the warehouse name; the refresh callback does not update
        // this view.
        if (getStockInfoList != null) {
            warehouse.setText(getStockInfoList.whname);
        }
        getServerData();
    }

    /**
     * Asks for one product in one warehouse by its prodid and whid, sends the other filters empty
     * and asks for the first page of ten rows. GetProductlInfoByIdCallback keeps only row 0.
     * getStockInfoList must be non-null here because its fields are read directly.
     */
    private void getServerData() {//实例化接口类，并传入参数callback
        ApiCaller apiCaller = new ApiCaller(new GetProductlInfoByIdCallback(this));
        // 接口需要的参数值
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("userId", mUser.userid);
        map.put("userToken", userToken);
        map.put("keywords", "");
        map.put("rentId", mUser.rentid);
        map.put("chainId", mUser.chainid);
        map.put("pageIndex",1);
        map.put("pageSize",10);
        map.put("warehouseId", "");
        map.put("userWhereStr", "");
        map.put("prodCode", "");
        map.put("prodName", "");
        map.put("fitCar", "");
        map.put("spec", "");
        map.put("address", "");
        map.put("vendorid", "");
        map.put("barcode", "");
        map.put("featurecodes", "");
        map.put("drawingno", "");
        map.put("prodid", getStockInfoList.prodid);
        map.put("whid", getStockInfoList.whid);

        apiCaller.call(new RequestEntity(Constant.getErpUrl(this) + "GetStockInfoListByBarcodeNew", 1, map), this);
    }

    /**
     * Starts the image request first and only then assigns group, viewPager and the adapter.
     * GetProductImagesHttpListener writes to these fields, so its response has to be handled after
     * this method returns.
     */
    private void initViewPager() {
        getProductImages();
        group = (LinearLayout) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<ImageView>();
        imagePageAdapt = new ImagePageAdapt(this, mImageViews, murls);
        viewPager.setAdapter(imagePageAdapt);
        // Returning false leaves generic motion events unconsumed, so the pager's default handling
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
     * When offline, it shows the retry view instead of the loading view and sends nothing; the
     * overlay stays until the user taps retry. When online but with no user or record, it returns
     * without changing any view.
     */
    private void getProductImages() {
        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
        } else {
            if (mUser == null || getStockInfoList == null) {
                return;
            }
            ApiCaller apiCaller = new ApiCaller(new GetProductImagesHttpListener(this));
            // 接口需要的参数值
            Map<String,Object> map=new HashMap<String, Object>();
            map.put("userId", mUser.userid);
            map.put("userToken", userToken);
            // The image list is keyed by the product id of the current record, not by warehouse.
            map.put("prodId", getStockInfoList.prodid);
            map.put("rentId", mUser.rentid);
            map.put("chainId", mUser.chainid);
            apiCaller.call(new RequestEntity(Constant.getErpUrl(this) + "GetProductImages ", 1, map), this);
        }
    }


    /**
     * Builds a new dialog on each call, filled from the three cached strings, so accepted input
     * reappears if the update request failed. Cancel, or a touch outside, only dismisses it.
     */
    private void initconsolidation() {
        consolidationDialog = new Dialog(this, R.style.alertView);
        View consolidationView = LayoutInflater.from(this).inflate(R.layout.dlg_alert_consolidation, null);
        final EditText etInventoryCount = (EditText) consolidationView.findViewById(R.id.et_inventory_count);
        etInventoryCount.setText(inventoryCountStr);
        final EditText etCostPrice = (EditText) consolidationView.findViewById(R.id.et_cost_price);
        etCostPrice.setText(costPriceStr);
        final EditText etGoodsShelves = (EditText) consolidationView.findViewById(R.id.et_goods_shelves);
        etGoodsShelves.setText(goodsShelveStr);

        Button bnCancle = (Button) consolidationView.findViewById(R.id.bn_cancle);
        Button bnOk = (Button) consolidationView.findViewById(R.id.bn_ok);
        bnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consolidationDialog.dismiss();
            }
        });
        bnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed values are cached before validation, so rejected input is still shown
                // the next time the dialog opens.
                inventoryCountStr = etInventoryCount.getText().toString();
                costPriceStr = etCostPrice.getText().toString();
                goodsShelveStr = etGoodsShelves.getText().toString();
                // Quantity and cost price are required, but the shelf field may be left empty.
                if (StringUtil.isEmpty(inventoryCountStr)) {
                    ToastUtil.showToast(getApplicationContext(), "库存数量不能为空");
                    return;
                } else if (StringUtil.isEmpty(costPriceStr)) {
                    ToastUtil.showToast(getApplicationContext(), "成本价格不能为空");
                    return;
                }

                // Compares numbers, not text: for example "5" typed against an fqty of "5.0"
                // parses to 5 on both sides, so no request is sent even if price or shelf changed.
                if (getStockInfoList != null && StringUtil.parseDouble(inventoryCountStr) == StringUtil.parseDouble(getStockInfoList.fqty)) {
                    ToastUtil.showToast(getApplicationContext(), "未变更数量，不需要修改");
                    return;
                }
                updateProductQty();
            }
        });
        Window dialogWindow = consolidationDialog.getWindow();
        // Centers the dialog and applies the mystyle window animation before the content view is
        // set.
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        consolidationDialog.show();
        consolidationDialog.setContentView(consolidationView);
        consolidationDialog.setCanceledOnTouchOutside(true);
        consolidationDialog.show();
    }


    /**
     * Shows the loading dialog only while the activity is not finishing, then sends
     * ProductsAction.UpdateProductQty through ApiCaller2 with the cached dialog strings as qty,
     * price and stkid. The token comes from mUser.userToken, while the ApiCaller requests use the
     * userToken field. The reply goes to UpdateProductQtyListener.
     */
    protected void updateProductQty() {
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("ProductsAction.UpdateProductQty", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid",  mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        paramats.setParameter("prodid", getStockInfoList.prodid);
        paramats.setParameter("whid", getStockInfoList.whid);
        paramats.setParameter("vendorid", getStockInfoList.vendorid);
        paramats.setParameter("qty", inventoryCountStr);
        paramats.setParameter("price", costPriceStr);
        paramats.setParameter("stkid", goodsShelveStr);
        ApiCaller2 coupons3 = new ApiCaller2(new UpdateProductQtyListener(this));
        String url = Constant.getErpUrl(this);
        coupons3.entrace(url, paramats, this, false);
    }


    /**
     * Routes the back, consolidation, shelf confirm, photo upload and retry clicks; any other id
     * falls through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.bn_consolidation://整合
                initconsolidation();
                break;
            case R.id.btn_confirm:
                updateStkId();
                break;
            case R.id.rl_upload://图片上传
                // The chosen option starts either the camera, whose output path is stored for
                // onActivityResult, or the album picker. Both paths continue in onActivityResult.
                MyDialog.ShowDialog(this, "请选择", new String[]{"拍照", "相册"}, new MyDialog.DialogItemClickListener() {

                    @Override
                    public void confirm(String str) {
                        if (str == "拍照") {
                            // A time-based name keeps each capture in its own file, in the form
                            // img_ followed by the current milliseconds and .jpg.
                            String pictureName = "img_" + System.currentTimeMillis() + ".jpg";
                            takePhotoPathStr = ImageUtil.takePhoto(HjInventoryDetailsActivity2.this, pictureName);
                        } else if (str == "相册") {
                            ImageUtil.choosePhoto(HjInventoryDetailsActivity2.this);
                        }
                    }
                });
                break;
            // Retry shows the loading view again and repeats both the stock and the image
            // requests.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getServerData();
                getProductImages();
                break;
        }
    }

    /**
     * Disables the confirm button so the request is not sent twice. Only the failure callback
     * enables it again; on success the activity finishes. The shelf number is sent exactly as
     * typed.
     */
    private void updateStkId() {
        bnConfirm.setEnabled(false);
        String shevelesNoStr = etShevlesNo.getText().toString();
        if (getStockInfoList != null) {
            ApiCaller apiCaller = new ApiCaller(new UpdateStkIdHttpListener(this));
            // 接口需要的参数值
            Map<String,Object> map=new HashMap<String, Object>();
            map.put("userId", mUser.userid);
            map.put("userToken", userToken);
            map.put("warehourseId", getStockInfoList.whid);
            map.put("stkId", shevelesNoStr);
            map.put("barcode", getStockInfoList.barcode);
            map.put("rentId", mUser.rentid);
            map.put("chainId", mUser.chainid);
            // A record with no vendor is sent with vendorid -1.
            if (StringUtil.isEmpty(getStockInfoList.vendorid)) {
                map.put("vendorid", -1);
            } else {
                map.put("vendorid", getStockInfoList.vendorid);
            }
            // fqty is sent as an integer, with 0 passed to parseInt as the default value.
            map.put("qty", StringUtil.parseInt(getStockInfoList.fqty, 0));
            // 日志中不输出令牌
            Map<String, Object> logMap = new HashMap<String, Object>(map);
            logMap.remove("userToken");
            LogFactory.createLog().i(logMap);
            apiCaller.call(new RequestEntity(Constant.getErpUrl(this) + "UpdateStkId", 1, map), this);
        }
    }

    /**
     * Runs the photo chain: code 0 (camera) or code 1 (album) opens ClipPictureActivity with
     * request code 3, and code 3 starts the upload. A result other than RESULT_OK for any code
     * stops the chain at that step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // The camera result is not read from data; the path stored when the photo was
                // taken is used instead.
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    Intent intent = new Intent(this, ClipPictureActivity.class);
                    intent.putExtra("path", takePhotoPathStr);
                    intent.putExtra("clipRatio", 1.0);
                    startActivityForResult(intent, 3);
                }
                break;
            case 1:
                if (data != null) {
                    Uri uri = data.getData();
                    if (!StringUtil.isEmpty(uri)) {
                        // The album Uri is turned into a file path, and the chain stops quietly if
                        // no path can be found.
                        String albumPath = ImageUtil.uriConverToPath(getApplicationContext(), uri);
                        if (StringUtil.isEmpty(albumPath))
                            return;

                        // Both sources open the crop screen with the same clipRatio and request
                        // code 3, so case 3 handles either one.
                        Intent intent = new Intent(this, ClipPictureActivity.class);
                        intent.putExtra("path", albumPath);
                        intent.putExtra("clipRatio", 1.0);
                        startActivityForResult(intent, 3);
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        cliPath = data.getStringExtra("path");
                        if (StringUtil.isEmpty(cliPath))
                            return;
                        // Once a cropped copy exists, the original camera file is deleted and the
                        // result of that delete is logged.
                        if (!StringUtil.isEmpty(takePhotoPathStr)) {
                            boolean deleteOk = FileHelper.deleteFile(takePhotoPathStr);
                            LogFactory.createLog().i("本地删除1" + deleteOk);
                        }
                        addUpload();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the cropped file as a multipart form with the user, tenant and product fields and the
     * file name. The handler receives progress messages, and rpb is reset and shown here and
     * hidden again by AddUserPhotoCallback.
     */
    private void addUpload() {
        if (mUser == null)
            return;
        file = new File(cliPath);
        if (file == null)
            return;
        // The callback gets the application context rather than the activity.
        ApiCaller apiCaller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
        // 接口需要的参数值
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", mUser.userid);
        map.put("userToken", userToken);
        map.put("chainId", mUser.chainid);
        map.put("rentId", mUser.rentid);
        map.put("prodId", idStr);
        map.put("fileName", file.getName());
        MultipartFormEntity reqEntity = new MultipartFormEntity(Constant.getUploadUrl(this));
        reqEntity.setTextFields(map);
        reqEntity.setFileField(file);
        reqEntity.setFileFieldName(file.getName());
        reqEntity.setHandler(handler);
        rpb.setProgress(0);
        rpb.setVisibility(View.VISIBLE);
        apiCaller.call(reqEntity, this);
    }

    /**
     * Each progress message carries its value in msg.what, which is logged and applied to rpb as
     * is.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogFactory.createLog().i(msg.what);
            if (rpb != null)
                rpb.setProgress(msg.what);
        }
    };


    /**
     * Handles the stock refresh both on first load and after a quantity update.
     */
    class GetProductlInfoByIdCallback extends DefaultHttpCallback {

        public GetProductlInfoByIdCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // loadDialog is only shown by updateProductQty, so on first load this check usually
            // finds nothing to dismiss.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            List<GetStockInfoList> getStockInfoLists = JsonUtil.toObjectList(result, GetStockInfoList.class);
            // With an empty result the previous record and views stay unchanged; otherwise row 0
            // replaces the record and refills both the views and the dialog caches.
            if (getStockInfoLists.size() > 0) {
                getStockInfoList = getStockInfoLists.get(0);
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
                // Seeds the consolidation dialog with the server's current shelf, quantity and
                // price.
                goodsShelveStr = getStockInfoList.stkid;
                inventoryCountStr = getStockInfoList.fqty;
                tvFeatcode.setText(getStockInfoList.featurecodes);
                costPriceStr = getStockInfoList.fprice;
            }
        }

        /**
         * The failure path calls the base handler first and then closes any loading dialog.
         */
        @Override
        public void onResponseFailed(String result) {
            super.onResponseFailed(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
        }
    }


    /**
     * Adds one dot and one page for the URL just uploaded. The new dot is not highlighted until
     * the next page change calls setImageBackground.
     */
    private void dynamicImageView() {
        ImageView tipImageView = dynamyCreateTipImage();
        tips.add(tipImageView);
        group.addView(tipImageView);
        dynamiCreateImafeView();
    }

    /**
     * Each dot is 10 by 10 pixels with 4 pixels on each side, so every dot takes up 18 pixels of
     * the row. Dots start in the unselected pont_05 style.
     */
    private ImageView dynamyCreateTipImage() {
        ImageView tipImageView = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
        lp.leftMargin = 4;
        lp.rightMargin = 4;
        tipImageView.setLayoutParams(lp);
        tipImageView.setBackgroundResource(R.mipmap.pont_05);
        return tipImageView;
    }

    private void dynamiCreateImafeView() {
        ImageView imageView = new ImageView(this);
        // The page uses the full screen width and a height converted from 300 by
        // CommonUtil.px2dip, and the image is center-cropped to fill it.
        int width_px = CommonUtil.getScreenWidth(getApplicationContext());
        int height_px = CommonUtil.px2dip(getApplicationContext(), 300.0F);
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(width_px, height_px);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageViews.add(imageView);
        // The view and its URL are added together, then the adapter is told that the lists
        // changed.
        murls.add(imageUrl);
        imagePageAdapt.notifyDataSetChanged();
    }

    /**
     * Only page selection matters for the dots, so the scroll callbacks do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
    }


    /**
     * Highlights the dot at the selected index and resets every other dot; for example, with three
     * dots and position 1, only dot 1 gets pont_03.
     */
    private void setImageBackground(int position) {
        for (int i = 0; i < tips.size(); i++) {
            if (i == position) {
                tips.get(i).setBackgroundResource(R.mipmap.pont_03);
            } else {
                tips.get(i).setBackgroundResource(R.mipmap.pont_05);
            }
        }
    }

    /**
     * Reports the result of the photo upload; the temporary cropped file is deleted in both
     * outcomes.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {

        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            if (file != null)
                file.delete();
            // The response body is taken as the new image's URL and shown as an extra page; the
            // pager is made visible even if it was hidden because the product had no images.
            imageUrl = result;
            viewPager.setVisibility(View.VISIBLE);
            ivNoPicture.setVisibility(View.GONE);
            dynamicImageView();
            if (rpb != null) {
                rpb.setVisibility(View.GONE);
            }
        }

        /**
         * This empty override replaces the base class's prepare step for uploads.
         */
        @Override
        public void onRequestPrepared() {

        }

        @Override
        public void onResponseFailed(String errMsg) {
            if (file != null)
                file.delete();
            ToastUtil.showmToast(getApplicationContext(), "上传失败,请重试", Toast.LENGTH_LONG);
            if (rpb != null) {
                rpb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the shelf-number update started by updateStkId.
     */
    class UpdateStkIdHttpListener extends DefaultHttpCallback {

        public UpdateStkIdHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Returns RESULT_OK with update set to "1" so the calling screen can tell the stock
            // changed, then closes this screen.
            Intent intent = new Intent(HjInventoryDetailsActivity2.this, HjInventoryManageActivity.class);
            intent.putExtra("update", "1");
            setResult(RESULT_OK, intent);
            ToastUtil.showmToast(getApplicationContext(), "货架维护成功", Toast.LENGTH_LONG);
            HjInventoryDetailsActivity2.this.finish();
        }

        @Override
        public void onResponseFailed(String result) {
            // Enables confirm again so the user can retry. The message shown is the "table" value
            // of the error body, or the parse exception's message if that lookup throws.
            bnConfirm.setEnabled(true);
            try {
                String errorMsg = JsonUtil.getJsonValueByKey(result, "table");
                ToastUtil.showmToast(getApplicationContext(), errorMsg, Toast.LENGTH_LONG);
            } catch (Exception e) {
                ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Reports the quantity update sent by updateProductQty.
     */
    private class UpdateProductQtyListener extends DefaultHttpCallback {

        public UpdateProductQtyListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // Closes the consolidation dialog and shows the accepted quantity and shelf at once,
            // before the refresh confirms them.
            if (consolidationDialog != null && !isFinishing()) {
                consolidationDialog.dismiss();
            }
            tvInventory.setText(inventoryCountStr);
            etShevlesNo.setText(goodsShelveStr);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
            // The refresh also dismisses the loading dialog through GetProductlInfoByIdCallback.
            // The result is set without finishing, so a later back press still returns update "1"
            // to the caller.
            getServerData();
            Intent intent = new Intent(HjInventoryDetailsActivity2.this, HjInventoryManageActivity.class);
            intent.putExtra("update", "1");
            setResult(RESULT_OK, intent);
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure only the loading dialog is closed; the consolidation dialog stays open
            // with the user's input so it can be corrected. A body that cannot be parsed falls
            // back to the generic error string.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.error));
            }

        }
    }


    /**
     * Builds the pager from the product's image list on first load and after a retry.
     */
    class GetProductImagesHttpListener extends DefaultHttpCallback {

        public GetProductImagesHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            List<GetProductImages> getProductImages = JsonUtil.toObjectList(result, GetProductImages.class);
            // For each image it adds a dot, its URL and a full-width center-cropped page, and
            // highlights only the first dot. Then it notifies the adapter once.
            if (getProductImages != null && getProductImages.size() > 0) {
                for (int i = 0; i < getProductImages.size(); i++) {
                    ImageView tipImageView = dynamyCreateTipImage();
                    if (i == 0) {
                        tipImageView.setBackgroundResource(R.mipmap.pont_03);
                    }
                    tips.add(tipImageView);
                    group.addView(tipImageView);
                    murls.add(getProductImages.get(i).url);

                    ImageView imageView = new ImageView(HjInventoryDetailsActivity2.this);
                    android.view.ViewGroup.LayoutParams layoutParams = null;
                    int width_px = CommonUtil.getScreenWidth(getApplicationContext());
                    int height_px = CommonUtil.px2dip(getApplicationContext(), 300.0F);
                    layoutParams = new android.view.ViewGroup.LayoutParams(width_px, height_px);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mImageViews.add(imageView);
                }
                viewPager.setVisibility(View.VISIBLE);
                ivNoPicture.setVisibility(View.GONE);
                imagePageAdapt.notifyDataSetChanged();
            } else {
                ivNoPicture.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
            // Whatever the result, the first-load overlay is removed and the details become
            // visible.
            rlFirstLoad.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the screen shows the placeholder picture and reveals the details the same
            // way as an empty result.
            ivNoPicture.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            rlFirstLoad.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }


}
