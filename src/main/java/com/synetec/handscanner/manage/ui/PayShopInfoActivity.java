/*
 * Shows a shop's stored details and lets the user edit them one field at a time. onCreate reads a
 * ChainInfo from the app-wide AppContext and fills the text views. It also places a map marker by
 * reverse-geocoding the stored "lon,lat" coordinate. It then sends two requests whose callbacks
 * fill in the main-business list and the phone, fax and company name. Each editable row opens
 * another activity with its own request code, and onActivityResult uses that code to write the
 * returned value to its view and usually to chainInfo as well.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.model.MainBusiness;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.MyScrollView;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every row and as the geocoder's result listener, so clicks
 * and geocode replies both arrive on this instance.
 */
public class PayShopInfoActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    TextView tvShopName, tvTitle, tvContactPeople, tvPhone, tvCuanzhen, tvAddress, tvMainBusiness, tvCompareName, tvBankNo, tvHuming;
    ChainInfo chainInfo;
    /**
     * Longitude and latitude kept as text; they stay "0" unless a two-part coordinate is parsed or
     * a new location comes back from the address editor.
     */
    String lonStr = "0", latStr = "0";
    BaiduMap mBaiduMap;
    TextureMapView mMapView;
    /**
     * Created in initView only when chainInfo is present; its reverse-geocode replies arrive in
     * onGetReverseGeoCodeResult.
     */
    GeoCoder mSearch = null;
    /**
     * Comma-joined business names built by ChainBusinessListener; it is reset before each rebuild
     * so a re-fetch does not append to the old list.
     */
    String businesConStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK must be initialized before setContentView, because the layout inflates a
        // TextureMapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_pay_shop_info);
        // Must run before initView, which depends on chainInfo being set.
        initDate();
        initView();
    }

    private void initDate() {
        // The object is only cast to ChainInfo when it is non-null and its toString is non-empty;
        // otherwise chainInfo stays null.
        Object info = AppContext.getInstance().get("chainInfo");
        if (info != null && !StringUtil.isEmpty(info.toString())) {
            chainInfo = (ChainInfo) info;
        }
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        // Without shop data only the back button is wired, and the map view is never looked up,
        // which is why the lifecycle methods null-check mMapView.
        if (chainInfo == null) {
            return;
        }
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvShopName.setText(chainInfo.companyname);
        ImageView iv = (ImageView) findViewById(R.id.iv_shop);
        if (!StringUtil.isEmpty(chainInfo.companyimageurl)) {
            ImageLoader load = new ImageLoader(this);
            load.DisplayImage(chainInfo.companyimageurl, iv, false);
        }
        tvCompareName = (TextView) findViewById(R.id.tv_compare_name);
        tvBankNo = (TextView) findViewById(R.id.tv_bank_no);
        tvBankNo.setText(StringUtil.replaceData(chainInfo.bank_card_no));
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvHuming = (TextView) findViewById(R.id.tv_huming);
        tvHuming.setText(chainInfo.account_title);
        tvContactPeople = (TextView) findViewById(R.id.tv_contact_people);
        tvContactPeople.setText(chainInfo.companyman);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCuanzhen = (TextView) findViewById(R.id.tv_cuanzhen);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setText(chainInfo.address);
        tvMainBusiness = (TextView) findViewById(R.id.tv_main_business);
        // Expected as "longitude,latitude"; the same order is written back in onActivityResult for
        // request 104.
        String coordinate = chainInfo.coordinate;
        MyScrollView scrollView = (MyScrollView) findViewById(R.id.scrollView);
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        if (!StringUtil.isEmpty(coordinate)) {
            String[] split = coordinate.split(",");
            // A coordinate that does not split into exactly two parts leaves both values at "0",
            // so the reverse geocode below is then sent for latitude 0, longitude 0.
            if (split.length == 2) {
                lonStr = split[0];
                latStr = split[1];
            }
            // LatLng takes latitude first, so the second split part goes first; a non-numeric part
            // makes Float.valueOf throw NumberFormatException.
            LatLng point = new LatLng(Float.valueOf(latStr), Float.valueOf(lonStr));
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        }
        View child = mMapView.getChildAt(0);
        // Let the map take touch events from the enclosing scroll view until the finger is lifted
        child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false keeps the event flowing to the map, so its own gestures still
                // work while the scroll view is told to hold off.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        UiSettings uiSetting = mBaiduMap.getUiSettings();
        uiSetting.setCompassEnabled(false);// 是否显示指南针
        uiSetting.setRotateGesturesEnabled(false);// 旋转
        // Hides every ZoomControls or ImageView child of the map view, not just the first one
        // found.
        for (int i = 0; i < mMapView.getChildCount(); i++) {
            View iv1 = mMapView.getChildAt(i);
            if (iv1 instanceof ZoomControls || iv1 instanceof ImageView) {// 去除缩放图标
                iv1.setVisibility(View.INVISIBLE);
            }
        }
        tvTitle.setText(chainInfo.companyname);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ly_bank).setOnClickListener(this);
        findViewById(R.id.ly_shop_name).setOnClickListener(this);
        findViewById(R.id.ly_contact_people).setOnClickListener(this);
        findViewById(R.id.ly_phone).setOnClickListener(this);
        findViewById(R.id.ly_cuanzhen).setOnClickListener(this);
        findViewById(R.id.ly_adress).setOnClickListener(this);
        findViewById(R.id.ly_main_business).setOnClickListener(this);
        // The two requests are independent, and each one updates only its own views when its
        // callback arrives.
        getChainBusiness();
        getChainInfo();
    }

    /**
     * 获取渠道信息
     */
    private void getChainInfo() {
        // mUser comes from the base activity; without it no request is sent and only a
        // not-logged-in toast is shown.
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ChainAction.ChainInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // The reply is handled by ChainInfoListener, which fills the company name, phone and fax
        // from the first returned row.
        new ApiCaller2(new ChainInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    public void onClick(View v) {
        // Each row that opens an editor uses its own request code (99 to 105), and
        // onActivityResult branches on that code. UpdateShopInfoActivity also gets a type telling
        // it which field it edits: 0 fax, 1 phone, 2 contact, 3 shop name.
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.ly_phone://service电话
                Intent intent = new Intent(this, UpdateShopInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", tvPhone.getText().toString());
                startActivityForResult(intent, 102);
                break;
            case R.id.ly_shop_name://店铺名称
                Intent update = new Intent(this, UpdateShopInfoActivity.class);
                update.putExtra("type", 3);
                update.putExtra("value", chainInfo.companyname);
                startActivityForResult(update, 99);
                break;
            case R.id.ly_contact_people://联系人
                Intent people = new Intent(this, UpdateShopInfoActivity.class);
                people.putExtra("type", 2);
                people.putExtra("value", chainInfo.companyman);
                startActivityForResult(people, 101);
                break;
            case R.id.ly_bank://银行卡
                // The bank-binding screen opens only while no card number is shown; once a card is
                // bound, tapping the row does nothing.
                if (StringUtil.isEmpty(tvBankNo.getText().toString())) {
                    Intent bank = new Intent(this, BindBankActivity.class);
                    startActivityForResult(bank, 100);
                }
                break;

            case R.id.ly_cuanzhen://传真
                Intent update1 = new Intent(this, UpdateShopInfoActivity.class);
                update1.putExtra("type", 0);
                update1.putExtra("value", tvCuanzhen.getText().toString());
                startActivityForResult(update1, 103);
                break;
            case R.id.ly_adress://修改地址
                Intent updateAddress = new Intent(this, UpdateChainAddressActivity.class);
                // The current coordinate and address are passed in so the address editor can start
                // from them.
                updateAddress.putExtra("lonStr", lonStr);
                updateAddress.putExtra("latStr", latStr);
                updateAddress.putExtra("address", tvAddress.getText().toString());
                startActivityForResult(updateAddress, 104);
                break;

            case R.id.ly_main_business://主营业务
                Intent mainBusines = new Intent(this, CloudPurchaseMainBusinessActivity.class);
                startActivityForResult(mainBusines, 105);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // The map view is told about each pause and resume so its rendering follows the activity
        // lifecycle.
        if (null != mMapView) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (null != mMapView) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Whether the map teardown succeeds or throws, super.onDestroy is still called, through
        // the catch block on failure.
        try {
            if (null != mMapView) {
                mMapView.onDestroy();
            }
            mMapView = null;
            super.onDestroy();
        } catch (Exception e) {
            Log.e("抓到PayShopInfoActivity报的异常:", e.toString());
            super.onDestroy();
        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code shows a toast and leaves the existing map overlays in
        // place.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing first means at most one marker is shown, and the map is centred on the geocoded
        // location.
        mBaiduMap.clear();
        MarkerOptions options = new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
        mBaiduMap.addOverlay(options);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }


    private void getChainBusiness() {
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }

        Paramats paramats = new Paramats("ChainAction.ChainBusiness", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // Sent together with the same user fields as getChainInfo; the reply is parsed by
        // ChainBusinessListener.
        paramats.setParameter("type", 1);
        new ApiCaller2(new ChainBusinessListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 主营业务回调
     */
    private class ChainBusinessListener extends DefaultHttpCallback {

        public ChainBusinessListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
            // Reads the rows of "table" as MainBusiness objects; a null or empty list leaves the
            // displayed text unchanged.
            List<MainBusiness> mainBusinesses = rv.getPersons("table", MainBusiness.class);
            if (mainBusinesses != null && mainBusinesses.size() > 0) {
                businesConStr = "";
                for (MainBusiness mainBusiness : mainBusinesses) {
                    businesConStr += mainBusiness.name + ",";
                }
                // Drops the trailing comma left by the loop; for names A and B the loop builds
                // "A,B," and this step yields "A,B".
                businesConStr = businesConStr.substring(0, businesConStr.length() - 1);
                tvMainBusiness.setText(businesConStr);
            }
        }

        @Override
        public void onResponseFailed(String error) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only for RESULT_OK with non-null data. A cancelled editor changes
        // nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {//绑定银行卡
            if (data == null) {
                return;
            }
            String carno = data.getStringExtra("carno");
            String namestr = data.getStringExtra("namestr");
            tvBankNo.setText(carno);
            tvHuming.setText(namestr);
            chainInfo.account_title = namestr;
            chainInfo.bank_card_no = carno;
            // Only the bank branch stores chainInfo back into AppContext after updating it.
            AppContext.getInstance().put("chainInfo", chainInfo);
        } else if (requestCode == 99 && resultCode == RESULT_OK) {//修改店铺名称
            if (data == null) {
                return;
            }
            String value = data.getStringExtra("value");
            tvShopName.setText(value);
            chainInfo.companyname = value;
            tvTitle.setText(value);
            Intent intent = new Intent();
            intent.putExtra("shopname", value);
            // Passes the new shop name back to whichever screen opened this one.
            setResult(RESULT_OK, intent);
        } else if (requestCode == 101 && resultCode == RESULT_OK) {//修改联系人
            if (data == null) {
                return;
            }
            String value = data.getStringExtra("value");
            tvContactPeople.setText(value);
            chainInfo.companyman = value;
        } else if (requestCode == 102 && resultCode == RESULT_OK) {//修改service电话
            if (data == null) {
                return;
            }
            String value = data.getStringExtra("value");
            tvPhone.setText(value);
            chainInfo.servicestel = value;
        } else if (requestCode == 103 && resultCode == RESULT_OK) {//传真
            if (data == null) {
                return;
            }
            String value = data.getStringExtra("value");
            tvCuanzhen.setText(value);
            chainInfo.fax = value;
        } else if (requestCode == 104 && resultCode == RESULT_OK) {//修改地址
            if (data == null) {
                return;
            }
            String address = data.getStringExtra("address");
            LatLng currentlatlng = data.getParcelableExtra("currentlatlng");
            tvAddress.setText(address);
            // The address text is shown even when no coordinate comes back, but then chainInfo,
            // the stored coordinate and the map marker are left as they were.
            if (StringUtil.isEmpty(currentlatlng)) {
                return;
            }
            lonStr = currentlatlng.longitude + "";
            latStr = currentlatlng.latitude + "";
            // Written as "lon,lat", the order initView splits it in, so the next visit parses it
            // correctly.
            chainInfo.coordinate = lonStr + "," + latStr;
            chainInfo.address = address;
            if (currentlatlng != null) {
                mBaiduMap.clear();
                MarkerOptions options = new MarkerOptions().position(currentlatlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
                mBaiduMap.addOverlay(options);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentlatlng));
            }
        } else if (requestCode == 105 && resultCode == RESULT_OK) {//主营业务
            // The business editor returns no data, so the list is fetched again from the server.
            getChainBusiness();
        }
    }

    /**
     * 渠道信息回调
     */
    private class ChainInfoListener extends DefaultHttpCallback {

        public ChainInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
            List<Map<String, Object>> tableFest = rv.getDataTableFieldValue("table");
            if (tableFest != null && tableFest.size() > 0) {
                Map<String, Object> stringObjectMap = tableFest.get(0);
                // Fields that are missing or empty leave their view's current text untouched.
                if (!StringUtil.isEmpty(stringObjectMap.get("companyname"))) {
                    //登录名/公司名
                    tvCompareName.setText(stringObjectMap.get("companyname").toString());
                }
                if (!StringUtil.isEmpty(stringObjectMap.get("chaintel"))) {
                    //手机号码
                    tvPhone.setText(stringObjectMap.get("chaintel").toString());
                }
                if (!StringUtil.isEmpty(stringObjectMap.get("chainfax"))) {
                    //传真
                    tvCuanzhen.setText(stringObjectMap.get("chainfax").toString());
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            // The error text is parsed as a ReturnValue. If that yields an object its Message is
            // shown; otherwise a generic server-error string is shown.
            ReturnValue values = GsonUtil.getPerson(error, ReturnValue.class);
            if (values != null) {
                ToastUtil.showToast(PayShopInfoActivity.this, values.Message);
            } else {
                ToastUtil.showToast(PayShopInfoActivity.this, PayShopInfoActivity.this.getString(R.string.server_error));
            }
        }
    }
}
