/*
 * Lets the user view and edit cloud-store settings (shop and mobile logos, second-level domain,
 * default price grade, service phone, map location, template) and save them to a remote service.
 * On create it fetches the price-grade list first and then, whether that request succeeds or
 * fails, the company record, so setData can match the stored grade against the list to show its
 * name. The string fields hold the working values: setData fills them, then map taps, the price
 * dialog, the decoration screen result and logo uploads overwrite them, and the save button sends
 * them together. Changing a logo goes from the photo or gallery pick to cropping to upload, with
 * isPhoneLogo remembering which logo is in progress.
 */
package com.synetec.handscannerupdate.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.CloudPurchaseMainBusinessActivity;
import com.synetec.handscanner.manage.ui.ShopDecorateActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ClipPictureActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.MyScrollView;
import com.synetec.handscannerupdate.mymodle.GetCompanyByXpartsId;
import com.synetec.handscannerupdate.mymodle.GetProductPrice;
import com.synetec.wmsboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YinXiaoSettingsActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivPhoneLogo, ivShopLogo;
    EditText etScondHttp, etPhone;
    TextureMapView mMapView;
    BaiduMap mBaiduMap;
    ImageLoader mImageLoader;
    TextView textView8, tvTishi, tvSecuredTransaction, tv_default_price;
    GetCompanyByXpartsId getCompanyByXpartsId;
    /**
     * Working copies of the store settings; they start null, setData fills them, and
     * mobileopencompanyecommerce sends them as they stand. coordinateStr is kept as
     * "longitude,latitude", takePhotoPathStr is the camera file path, and cliPath is the cropped
     * image path.
     */
    String companyimageurlStr, micrologoStr, secondleveldomainStr, pricegrade, servicestelStr, coordinateStr, templetid,  takePhotoPathStr, cliPath;
    /**
     * Price grades from the GetProductPrice request; null until that request succeeds, and used
     * both to label the stored grade and to fill the selection dialog.
     */
    List<GetProductPrice> getProductPrices;
    /**
     * 1 when the mobile logo was tapped and 0 for the shop logo; it is read after cropping to pick
     * the image view and after upload to pick which URL field gets the result.
     */
    int isPhoneLogo = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_yin_xiao_settings);
        // Declared final so the map touch listener below can stop this scroll view from taking
        // over drag gestures on the map.
        final MyScrollView scrollview = findViewById(R.id.scrollView1);

        ivPhoneLogo = findViewById(R.id.iv_phone_logo);
        ivPhoneLogo.setOnClickListener(this);
        ivShopLogo = findViewById(R.id.iv_shop_logo);
        ivShopLogo.setOnClickListener(this);
        etScondHttp = findViewById(R.id.et_second_http);
        tvSecuredTransaction = findViewById(R.id.tv_secured_transaction);
        tvSecuredTransaction.setText("担保性交易");
        tv_default_price = (TextView) findViewById(R.id.tv_default_price);
        etPhone = findViewById(R.id.et_phone);

        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(listener);
        // The first child is taken here and gets the touch listener further down, after the zoom
        // and watermark children are hidden.
        View child = mMapView.getChildAt(0);
        UiSettings settings = mBaiduMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);//禁止旋转
        settings.setCompassEnabled(false);//去除指南针
        textView8 = findViewById(R.id.textView8);
        tvTishi = findViewById(R.id.tv_tishi);
        for (int i = 0; i < mMapView.getChildCount(); i++) {//隐藏缩放水印
            View childAt = mMapView.getChildAt(i);
            if (childAt instanceof ZoomControls || childAt instanceof ImageView) {
                childAt.setVisibility(View.INVISIBLE);
            }
        }
        // While a finger is down on the map, the parent scroll view is told not to intercept, so
        // pans move the map instead of scrolling the page; ACTION_UP allows interception again.
        // Returning false leaves the event for the map to handle as well.
        child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //当手指离开的时候
                    scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        mImageLoader = new ImageLoader(this);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("开通/设置云店铺");
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        TextView rightView = (TextView) findViewById(R.id.title_sure);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("保存");
        rightView.setOnClickListener(this);
        rightView.setBackgroundDrawable(null);
        findViewById(R.id.ly_secured_transaction).setOnClickListener(this);
        findViewById(R.id.tv_main_business).setOnClickListener(this);//主营业务设置
        findViewById(R.id.tv_shop_decoration).setOnClickListener(this);//店铺装修
        findViewById(R.id.ly_default_price).setOnClickListener(this);
        // Starts the load chain: getProductPrice calls getCompanyByXpartsId from both of its
        // callbacks, so grade names are already loaded when setData runs if the first request
        // succeeded.
        getProductPrice();
    }

    @Override
    protected void onPause() {
        // The map view has its own rendering lifecycle, so pause, resume and destroy are forwarded
        // to it.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Nulling the field makes the null guards in onPause and onResume skip a map view that has
        // already been destroyed.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * A tap moves the pin and stores the coordinate longitude first. For example, a tap at
     * latitude 31.2 and longitude 121.5 stores "121.5,31.2", the same order setMapCenter parses.
     * clear() removes the previous marker so one pin shows, and the map then recenters on the
     * tapped point.
     */
    BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {// 点击地图
        @Override
        public void onMapClick(LatLng point) {
            if (point != null) {
                double longitude = point.longitude;
                double latitude = point.latitude;
                coordinateStr = longitude + "," + latitude;
                mBaiduMap.clear();
                OverlayOptions option = new MarkerOptions().position(point)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
                mBaiduMap.addOverlay(option);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            }
        }

        // Taps on points of interest return true here and do not change the stored coordinate.
        public boolean onMapPoiClick(MapPoi poi) {
            return true;
        }

    };

    /**
     * Loads the company record for the current rent id. Only the first row of "table" is used, and
     * setData runs only when at least one row came back. Failures are ignored, so the fields keep
     * their initial values.
     */
    public void getCompanyByXpartsId() {
        Paramats paramats = new Paramats("CompanyAction.GetCompanyByXpartsId", mUser.rentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {

                ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
                List<GetCompanyByXpartsId> persons = rv.getPersons("table", GetCompanyByXpartsId.class);

                if (persons != null && persons.size() > 0) {
                    getCompanyByXpartsId = persons.get(0);
                    setData();
                }
            }

            @Override
            public void onResponseFailed(String info) {

            }
        }).entrace("https://dc.storehub.example/appservice.asmx/", paramats, this, false);
    }

    protected void setData() {
        if (getCompanyByXpartsId != null) {
            pricegrade = getCompanyByXpartsId.pricegrade;

            // The label takes its text from the first grade whose field equals the stored
            // pricegrade. If the list is null or no entry matches, the label keeps its layout
            // text, but pricegrade is still kept and sent on save.
            if (!StringUtil.isEmpty(pricegrade)) {
                if (getProductPrices != null) {
                    for (GetProductPrice g : getProductPrices) {
                        if (StringUtil.isSame(g.field, pricegrade)) {
                            tv_default_price.setText(g.name);
                            break;
                        }
                    }
                }
            }
            // Both logo URLs are copied even when empty, so saving without a new upload resends
            // the stored values; images are loaded only for non-empty URLs.
            companyimageurlStr = getCompanyByXpartsId.companyimageurl;
            if (!StringUtil.isEmpty(getCompanyByXpartsId.companyimageurl)) {
                mImageLoader.DisplayImage(getCompanyByXpartsId.companyimageurl, ivShopLogo, false);
            }
            micrologoStr = getCompanyByXpartsId.micrologo;
            if (!StringUtil.isEmpty(micrologoStr)) {
                mImageLoader.DisplayImage(micrologoStr, ivPhoneLogo, false);
            }
            secondleveldomainStr = getCompanyByXpartsId.secondleveldomain;
            etScondHttp.setText(secondleveldomainStr);
            // Once a second-level domain exists the field is locked, since the hint text says it
            // can be changed only once; when empty, the field stays editable and save sends the
            // text typed into it.
            if (!StringUtil.isEmpty(getCompanyByXpartsId.secondleveldomain)) {//有二级域名
                etScondHttp.setEnabled(false);
                // The hint and the preview address are both built from the stored subdomain.
                textView8.setText("系统默认二级域名为 http://" + secondleveldomainStr + ".storehub.example,只支持更改一次。" + "我有企业域名，立即绑定");
                tvTishi.setText("http://" + secondleveldomainStr + ".storehub.example/weidian");
            }
            // The stored coordinate replaces any value from an earlier map tap, and setMapCenter
            // then draws it.
            coordinateStr = getCompanyByXpartsId.coordinate;
            servicestelStr = getCompanyByXpartsId.servicestel;
            etPhone.setText(servicestelStr);//客服电话
            templetid = getCompanyByXpartsId.templetid;//模板
            setMapCenter();
        }
    }

    /**
     * Parses "longitude,latitude": split[0] is the longitude and split[1] the latitude, so
     * "121.5,31.2" becomes LatLng(31.2, 121.5). An empty value or one that does not split into
     * exactly two parts leaves the map untouched; otherwise the pin is redrawn and the map
     * recentered, as for a map tap.
     */
    private void setMapCenter() {
        if (!StringUtil.isEmpty(coordinateStr)) {
            String[] split = coordinateStr.split(",");
            if (split != null && split.length == 2) {
                double lat = StringUtil.parseDouble(split[1]);
                double lng = StringUtil.parseDouble(split[0]);
                LatLng point = new LatLng(lat, lng);
                mBaiduMap.clear();
                OverlayOptions option = new MarkerOptions().position(point)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
                mBaiduMap.addOverlay(option);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            }
        }
    }

    /**
     * Sends all fields as they currently stand in this activity; the domain and phone are read
     * from their text fields. paymentid is always "1".
     */
    public void mobileopencompanyecommerce() {
        Paramats paramats = new Paramats("MobileOpenCompanyECommerce", mUser.rentid);
        paramats.setParameter("companyimageurl", companyimageurlStr);
        paramats.setParameter("micrologo", micrologoStr);
        // The domain and phone are read from their text fields, so edits the user typed are
        // included. The other values come from the record, from picks or from uploads, and stay
        // null if none of these ever set them.
        paramats.setParameter("secondleveldomain", etScondHttp.getText().toString());
        paramats.setParameter("pricegrade", pricegrade);
        paramats.setParameter("servicestel", etPhone.getText().toString());
        paramats.setParameter("coordinate", coordinateStr);
        paramats.setParameter("paymentid", "1");
        paramats.setParameter("templetid", templetid);
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                // The loading dialog opened by the save click is dismissed here; the server's
                // Message is shown as a toast when the response parses.
                dismissLoadDialog();
                ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
                if (rv != null) {
                    ToastUtil.showToast(getApplicationContext(), rv.Message);
                }
            }

            @Override
            public void onResponseFailed(String info) {
                // The failure text is parsed with the same return structure, so a message from the
                // server reaches the user when one is present.
                ReturnValue rv = GsonUtil.getPerson(info, ReturnValue.class);
                if (rv != null) {
                    ToastUtil.showToast(getApplicationContext(), rv.Message);
                }
                dismissLoadDialog();
            }
        }).entrace("https://dc.storehub.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Requests the price grades from the ERP address given by Constant, which is a different host
     * from the other calls. Success stores the "table" rows. Either outcome then calls
     * getCompanyByXpartsId, so the company record is loaded even when the grades are not.
     */
    public void getProductPrice() {
        Paramats paramats = new Paramats("CommonAction.GetProductPrice", mUser.rentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
                getProductPrices = rv.getPersons("table", GetProductPrice.class);
                getCompanyByXpartsId();
            }

            @Override
            public void onResponseFailed(String info) {
                getCompanyByXpartsId();
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                // The dialog is opened before the request and closed in either save callback.
                showLoadDialog();
                mobileopencompanyecommerce();
                break;
            case R.id.iv_phone_logo:
            case R.id.iv_shop_logo:
                // Both logo views share this branch. isPhoneLogo is set before the chooser opens
                // because the picked image comes back later through onActivityResult, where
                // addUpload and AddUserPhotoCallback read the flag.
                if (v.getId() == R.id.iv_phone_logo) {
                    isPhoneLogo = 1;
                } else {
                    isPhoneLogo = 0;
                }
                MyDialog.ShowDialog(this, "请选择", new String[]{"拍照", "相册",}, new MyDialog.DialogItemClickListener() {

                    @Override
                    public void confirm(String result) {
                        if (result == "拍照") {
                            // The file name includes the current milliseconds so that names
                            // differ. The returned path is kept so the camera result can pass it
                            // to the cropper and the file can be deleted after cropping.
                            String imgName = "img_" + System.currentTimeMillis() + ".jpg";
                            takePhotoPathStr = ImageUtil.takePhoto(YinXiaoSettingsActivity.this, imgName);
                        } else if (result == "相册") {
                            ImageUtil.choosePhoto(YinXiaoSettingsActivity.this);
                        }
                    }
                });
                break;
            case R.id.tv_main_business://主营业务设置
                startActivity(new Intent(this, CloudPurchaseMainBusinessActivity.class));
                break;
            case R.id.tv_shop_decoration://店铺装修
                Intent intent = new Intent(this, ShopDecorateActivity.class);
                // Passes the current template id; the chosen one returns through request code 101.
                intent.putExtra("templetid", templetid);
                startActivityForResult(intent, 101);
                break;
            case R.id.ly_default_price:
                // The grades are copied into a plain object list for the generic dialog; if they
                // never loaded, the dialog gets an empty list. A pick sets pricegrade to the
                // grade's field and the label to its name, and nothing is sent until save.
                List<Object> objects = new ArrayList<>();
                if (getProductPrices != null)
                    objects.addAll(getProductPrices);
                DialogUtil.initDialog(this, objects, 0, new BaseResult() {

                    @Override
                    public void sucess(Object object) {
                        GetProductPrice g = (GetProductPrice) object;
                        String name = g.name;
                        pricegrade = g.field;
                        tv_default_price.setText(name);
                    }

                    @Override
                    public void failue() {
                        dismissLoadDialog();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK ends handling here, whatever the request code.
        if (resultCode != RESULT_OK)
            return;
        // Only a non-empty template id from the decoration screen replaces the current one, so an
        // empty extra keeps the old template.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            String str = data.getStringExtra("templetid");
            if (!StringUtil.isEmpty(str)) {
                templetid = str;
            }
        } else if (requestCode == 0) {// 拍照返回
            if (!StringUtil.isEmpty(takePhotoPathStr)) {
                Intent intent = new Intent(this, ClipPictureActivity.class);
                intent.putExtra("path", takePhotoPathStr);
                intent.putExtra("clipRatio", 1.0);
                startActivityForResult(intent, 3);
            }
        } else if (requestCode == 1) {// 调用相册
            if (data != null) {
                Uri uri = data.getData();
                if (!StringUtil.isEmpty(uri)) {
                    // The gallery URI is turned into a file path; if no path results, nothing
                    // further happens.
                    String path = ImageUtil.uriConverToPath(getApplicationContext(), uri);
                    if (StringUtil.isEmpty(path))
                        return;
                    Intent intent = new Intent(this, ClipPictureActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("clipRatio", 1.0);
                    startActivityForResult(intent, 3);
                }
            }
        } else if (requestCode == 3) {// 裁剪图片返回
            if (data != null) {
                // An empty cropped path stops here, so no upload starts.
                cliPath = data.getStringExtra("path");// 裁剪后的图片路径
                if (StringUtil.isEmpty(cliPath))
                    return;
                // Only the path held in takePhotoPathStr is deleted; a gallery original is never
                // removed by this step.
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    // 删除本地图片
                    boolean isDelete = FileHelper.deleteFile(takePhotoPathStr);
                    LogFactory.createLog().i("本地删图1" + isDelete);
                }
                addUpload();
            }
        }
    }

    /**
     * Shows the cropped image at once in the view chosen by isPhoneLogo, then uploads it as a
     * multipart form with user, token, chain and rent fields plus the file. The matching URL field
     * changes only when the server answers.
     */
    private void addUpload() {
        File file = new File(cliPath);
        if (isPhoneLogo == 0) {
            ivShopLogo.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            ivPhoneLogo.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        showLoadDialog();
        ApiCaller uploadCaller = new ApiCaller(new AddUserPhotoCallback(this.getApplicationContext()));
        Map<String, Object> uploadParams = new HashMap<String, Object>();
        uploadParams.put("userId", mUser.userid);
        uploadParams.put("userToken", userToken);
        uploadParams.put("chainId", mUser.chainid);
        uploadParams.put("rentId", mUser.rentid);
        uploadParams.put("fileName", file.getName());
        MultipartFormEntity uploadEntity = new MultipartFormEntity(Constant.getUploadUrl(this));
        uploadEntity.setTextFields(uploadParams);
        uploadEntity.setFileField(file);
        uploadCaller.call(uploadEntity, this);
    }

    /**
     * On success the response body is taken as the uploaded image URL and stored in micrologoStr
     * or companyimageurlStr, depending on isPhoneLogo. The save button must still be pressed to
     * send it, and an empty body closes the dialog without changing either URL.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {
        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
        }

        @Override
        public void onResponseSuccess(String t) {
            dismissLoadDialog();
            if (!StringUtil.isEmpty(t)) {
                if (isPhoneLogo == 1) {
                    micrologoStr = t;
                } else {
                    companyimageurlStr = t;
                }
                ToastUtil.showToast(getApplicationContext(), "上传成功");
            }
        }

        @Override
        public void onResponseFailed(String info) {
            // The dialog opened in addUpload is closed and the failure text is shown as a toast,
            // leaving the stored logo URL unchanged.
            dismissLoadDialog();
            ToastUtil.showToast(getApplicationContext(), info);
        }
    }
}
