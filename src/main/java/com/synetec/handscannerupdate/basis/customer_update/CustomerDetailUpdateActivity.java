/*
 * Shows one customer's detail screen. The screen has a header (name, address, type, duty) and a
 * four-tab pager of fragments, and every fragment is given the customer id taken from the
 * launching Intent. The business-info fragment reports the loaded detail back through sucess or
 * failue; that fills the header and stores the model the map and edit screens need. Photos from
 * photograph or photoAlbumSelect are uploaded one at a time through the counter pag, and the
 * returned values are sent to the server in one call. onActivityResult routes the results of the
 * camera, album, viewer, editor, contacts and map screens by request code.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow01;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BaseViewPagerAdapter;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.MyViewPager;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.AddCustomActivity;
import com.synetec.handscannerupdate.basis.customer_update.baidumap_my.LocationBean;
import com.synetec.handscannerupdate.basis.model.CustomerOrSupplierModel;
import com.synetec.handscannerupdate.basis.model.SupplyDetailModel;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
*客户详情
* */
public class CustomerDetailUpdateActivity extends BaseActivity implements View.OnClickListener, BusinessInfoFragment.SetCusInfo {
    /**
     * Header and tab views; tv_nums is hidden every time setCusInfo runs, so it never shows in
     * this screen.
     */
    TextView title, tv_nums, tv_name, tv_adress, tv_cusType, tv_cusPost, tv_name_close, tv_businessInfo, tv_linkName, tv_seeInfo, tv_companyPic;
    private MyViewPager vp;
    /**
     * Created on the first avatar tap and reused for later taps.
     */
    SelectPicPopupWindow01 menuWindow;
    /**
     * Besides showing the first tab, this fragment is the reload hook: its
     * customerAction_GetCustomerInfoById runs after photo submits, address edits, viewer returns
     * and editor returns, and its result comes back through sucess or failue.
     */
    BusinessInfoFragment businessInfoFragment;
    LinkNameFragment linkNameFragment;
    SeeInfoFragment seeInfoFragment;
    CompanyPicFragment companyPicFragment;

    /**
     * Deleted after each upload response when it is non-null.
     */
    File file;
    /**
     * Pager pages in tab order: 0 business info, 1 contacts, 2 visit info, 3 company pictures.
     * setClickColor indices and the getCurrentItem() == 3 check in onActivityResult depend on this
     * order.
     */
    ArrayList<Fragment> fragments;
    /**
     * Expanded and collapsed header variants; img_up and img_up_close swap which one is visible,
     * so one is shown at a time.
     */
    LinearLayout lr_titleOpen, lr_titleClose;

    ImageView img_title, img_title_close;
    /**
     * Customer passed in under the "customerOrSupplierModel" extra; its id and name are read
     * throughout, so the screen needs this extra to be present.
     */
    CustomerOrSupplierModel customerOrSupplierModel;
    /**
     * Latest detail from the business-info fragment, null before the first load and after a failed
     * load; the map and edit actions both check it before starting.
     */
    SupplyDetailModel supplyDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail_update);
        // Must be read before initView, because fragment setup reads its id and name.
        customerOrSupplierModel = (CustomerOrSupplierModel) getIntent().getSerializableExtra("customerOrSupplierModel");
        initView();
    }

    /**
     * Binds the views and builds the four fragments, each given the id as a string ("" + id, so id
     * 42 becomes "42"). It then attaches the adapter, selects tab 0, and calls setCusInfo(null) so
     * the name appears before any detail arrives.
     */
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("客户详情");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_search).setVisibility(View.GONE);
        findViewById(R.id.amend).setVisibility(View.VISIBLE);
        lr_titleOpen = (LinearLayout) findViewById(R.id.lr_titleOpen);
        img_title = (ImageView) findViewById(R.id.img_title);
        tv_nums = (TextView) findViewById(R.id.tv_nums);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_cusType = (TextView) findViewById(R.id.tv_cusType);
        tv_cusPost = (TextView) findViewById(R.id.tv_cusPost);

        lr_titleClose = (LinearLayout) findViewById(R.id.lr_titleClose);
        tv_name_close = (TextView) findViewById(R.id.tv_name_close);
        img_title_close = (ImageView) findViewById(R.id.img_title_close);

        tv_businessInfo = (TextView) findViewById(R.id.tv_businessInfo);
        tv_linkName = (TextView) findViewById(R.id.tv_linkName);
        tv_seeInfo = (TextView) findViewById(R.id.tv_seeInfo);
        tv_companyPic = (TextView) findViewById(R.id.tv_companyPic);
        vp = (MyViewPager) findViewById(R.id.vp);

        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.tv_businessInfo).setOnClickListener(this);
        findViewById(R.id.tv_linkName).setOnClickListener(this);
        findViewById(R.id.tv_seeInfo).setOnClickListener(this);
        findViewById(R.id.tv_companyPic).setOnClickListener(this);
        findViewById(R.id.img_adree).setOnClickListener(this);
        findViewById(R.id.img_adree).setVisibility(View.VISIBLE);
        findViewById(R.id.img_up).setOnClickListener(this);
        findViewById(R.id.img_up_close).setOnClickListener(this);
        img_title.setOnClickListener(this);
        fragments = new ArrayList<Fragment>();
        businessInfoFragment = new BusinessInfoFragment();
        businessInfoFragment.getTopParmart(StringUtil.parseEmpty("" + customerOrSupplierModel.id), customerOrSupplierModel.name);
        // Only the business-info fragment gets this activity as its callback, so only it can
        // update the header.
        businessInfoFragment.setCusInfoSucess(this);
        linkNameFragment = new LinkNameFragment();
        linkNameFragment.getTopParamt(StringUtil.parseEmpty("" + customerOrSupplierModel.id), customerOrSupplierModel.name);
        seeInfoFragment = new SeeInfoFragment();
        seeInfoFragment.getTopParmart(StringUtil.parseEmpty("" + customerOrSupplierModel.id), customerOrSupplierModel.name);
        companyPicFragment = new CompanyPicFragment();
        // The pictures fragment receives the id alone, without the customer name.
        companyPicFragment.getTopParamt(StringUtil.parseEmpty("" + customerOrSupplierModel.id));
        fragments.add(businessInfoFragment);
        fragments.add(linkNameFragment);
        fragments.add(seeInfoFragment);
        fragments.add(companyPicFragment);

        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Highlights the first tab and moves the pager to page 0.
        setClickColor(0);

        //初始化数据前 先置空
        setCusInfo(null);
    }

    /**
     * Routes taps. The header toggles, tab buttons and back button act directly. The avatar, map
     * and edit buttons check upload state, detail presence or server permission before opening
     * anything.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_up:
                lr_titleClose.setVisibility(View.VISIBLE);
                lr_titleOpen.setVisibility(View.GONE);
                break;
            case R.id.img_up_close:
                lr_titleClose.setVisibility(View.GONE);
                lr_titleOpen.setVisibility(View.VISIBLE);
                break;
            case R.id.img_title:
                // pag is non-zero only while a batch upload is running; the menu stays blocked
                // until the last photo finishes or a failure resets pag to 0.
                if (pag == 0) {
                    if (menuWindow == null) {
                        menuWindow = new SelectPicPopupWindow01(this, 1, null);
                    }
                    menuWindow.showAtLocation((View) findViewById(R.id.img_title), Gravity.BOTTOM
                            | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ToastUtil.showmToast(this, "图片还正在上传中,请耐心等待完成");
                }
                break;
            case R.id.tv_businessInfo:
                setClickColor(0);
                break;
            case R.id.tv_linkName:
                setClickColor(1);
                break;
            case R.id.tv_seeInfo:
                setClickColor(2);
                break;
            case R.id.tv_companyPic:
                setClickColor(3);
                break;
            case R.id.img_adree:
                //进入地图
                intent = new Intent(this, SeeInfoAddBaiduMapUpdateActivity.class);
                // The map needs coordinates from the loaded detail, so the method returns early
                // without starting the screen when no detail has arrived.
                if (supplyDetailModel == null) {
                    ToastUtil.showToast("接口请求数据错误，获取经纬度失败，无法进入地图");
                    return;
                }
                intent.putExtra("isCustomerDetail", true);
                // The detail's coordinate_y is passed as latitude and coordinate_x as longitude.
                intent.putExtra("latitude", StringUtil.parseEmpty(supplyDetailModel.coordinate_y));
                intent.putExtra("longitude", StringUtil.parseEmpty(supplyDetailModel.coordinate_x));

                intent.putExtra("cusId", StringUtil.parseEmpty("" + customerOrSupplierModel.id));
                // The map returns under 222, where onActivityResult saves the chosen address to
                // the server.
                startActivityForResult(intent, 222);
                break;
            // Editing first asks the server for the module parameter with flag "1" and tag 2; the
            // callback decides whether the editor opens editable or read-only.
            case R.id.rl_search:
                //跳到编辑界面
                getCustomerActionGetModuleParameter("1", 2);

                break;
            case R.id.rl_back:
                finish();
                break;
        }
        // Cases that launch their own screen (rl_search, img_adree) are excluded here, so they are
        // not started twice.
        if (intent != null && v.getId() != R.id.rl_search && v.getId() != R.id.img_adree) {
            startActivity(intent);
        }
    }

    /**
     * Stores the model, null included, and always writes the customer name into both header
     * variants. Image, address, type and duty are only filled when a model is given. The address
     * joins province, city, district and street address with single spaces.
     */
    public void setCusInfo(SupplyDetailModel model) {
        this.supplyDetailModel = model;
        tv_name.setText(StringUtil.parseEmpty(customerOrSupplierModel.name));
        tv_name_close.setText(StringUtil.parseEmpty(customerOrSupplierModel.name));
        tv_nums.setVisibility(View.GONE);

        if (model != null) {
            MyUILUtils.displayImage(model.imgurl, img_title);
            MyUILUtils.displayImage(model.imgurl, img_title_close);
            tv_adress.setText(StringUtil.parseEmpty(model.proname) + " " + StringUtil.parseEmpty(model.cityname) + " " + StringUtil.parseEmpty(model.disname) + " " + model.address);
            tv_cusType.setText(model.customertype);
            tv_cusPost.setText(model.duty);
        }

        // Runs after every detail load. Because a successful photo submit reloads the detail and
        // ends up here, the uploaded-URL list is emptied before the next batch starts.
        if (mListTempHttpUrl != null) {
            mListTempHttpUrl.clear();
        }
    }

    @Override
    public void sucess(SupplyDetailModel model) {
        setCusInfo(model);
    }

    @Override
    public void failue() {
        setCusInfo(null);
    }


    /*
    * 设置标题颜色
    * */
    public void setClickColor(int i) {
        // Clears all four tabs to no background and black text first, so exactly one tab is
        // highlighted after a valid index. The pager then follows the same index.
        tv_businessInfo.setBackground(null);
        tv_linkName.setBackground(null);
        tv_seeInfo.setBackground(null);
        tv_companyPic.setBackground(null);

        tv_businessInfo.setTextColor(getResources().getColor(R.color.color_black));
        tv_linkName.setTextColor(getResources().getColor(R.color.color_black));
        tv_seeInfo.setTextColor(getResources().getColor(R.color.color_black));
        tv_companyPic.setTextColor(getResources().getColor(R.color.color_black));

        switch (i) {
            case 3:
                tv_companyPic.setBackgroundResource(R.drawable.textround_ling_sbule_bg_white);
                tv_companyPic.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 1:
                tv_linkName.setBackgroundResource(R.drawable.textround_ling_sbule_bg_white);
                tv_linkName.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 2:
                tv_seeInfo.setBackgroundResource(R.drawable.textround_ling_sbule_bg_white);
                tv_seeInfo.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 0:
                tv_businessInfo.setBackgroundResource(R.drawable.textround_ling_sbule_bg_white);
                tv_businessInfo.setTextColor(getResources().getColor(R.color.color_blue));
                break;
        }
        // Keeps the pager page in step with the highlighted tab.
        vp.setCurrentItem(i);
    }

    //================================================================================================================================== 客户管理.获取客户门店照片列表

    private class CustomerActionGetCustmoerDoorPhotoList extends DefaultHttpCallback {
        public CustomerActionGetCustmoerDoorPhotoList(Context context) {
            super(context);
        }

        /**
         * Reads the "table" rows. A null or empty list shows a toast; otherwise the viewer opens
         * under request 88, and a viewer result of 11 reloads business info.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            List<SupplyDetailModel> list = value.getPersons("table", SupplyDetailModel.class);
            if (list!=null&&list.size() != 0) {
                Intent intent = new Intent(CustomerDetailUpdateActivity.this, ImageDisposeActivity.class);
                for (int i = 0; i < list.size(); i++) {
                    // Each row is tagged with the current customer's id string before being handed
                    // to the viewer.
                    list.get(i).customerid=StringUtil.parseEmpty(""+customerOrSupplierModel.id);
                }
                intent.putExtra("imgUrls", (Serializable) list);
                intent.putExtra("isCusDetailUpdate", true);
                startActivityForResult(intent, 88);
            } else {
                ToastUtil.showmToast(CustomerDetailUpdateActivity.this, "暂无可查看的照片!");
            }
        }

        /**
         * Shows the server's Message when the response parses and carries one, otherwise the
         * generic server_error text; the other callbacks in this screen follow the same pattern.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(CustomerDetailUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(CustomerDetailUpdateActivity.this, getString(R.string.server_error));
            }

        }
    }

    /**
     * Shows the loading dialog; both callback branches dismiss it.
     */
    private void customerActionGetCustmoerDoorPhotoList() {
        showLoadDialog();

        // The request names the server action and passes mUser.rentid; the customer id is added as
        // a parameter.
        Paramats p = new Paramats("CustomerAction.GetCustmoerDoorPhotoList", mUser.rentid);
        p.setParameter("customerid", StringUtil.parseEmpty("" + customerOrSupplierModel.id));

        new ApiCaller2(new CustomerActionGetCustmoerDoorPhotoList(this)).entrace(Constant.getErpUrl(this), p, this, false);
    }

    //================================================================================================================================== 客户管理.添加客户门店照片


    private class CustomerAction_CustmoerDoorPhotoAdd extends DefaultHttpCallback {
        public CustomerAction_CustmoerDoorPhotoAdd(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The response is parsed but not inspected. The reload that follows ends in
            // setCusInfo, which clears mListTempHttpUrl.
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (businessInfoFragment != null) {
                businessInfoFragment.customerAction_GetCustomerInfoById();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(CustomerDetailUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(CustomerDetailUpdateActivity.this, getString(R.string.server_error));
            }

            // A failed submit discards the collected URLs, so a new batch does not resend them.
            if (mListTempHttpUrl != null) {
                mListTempHttpUrl.clear();
            }
        }
    }

    /*
    * 添加客户 逛铺门店照片
    * */
    private void customerAction_CustmoerDoorPhotoAdd() {
        // Joins every collected URL with a comma after each one; ["u1","u2"] becomes "u1,u2,". An
        // empty or null list sends an empty string.
        showLoadDialog();

        Paramats p = new Paramats("CustomerAction.CustmoerDoorPhotoAdd", mUser.rentid);
        p.setParameter("customerid", StringUtil.parseEmpty("" + customerOrSupplierModel.id));

        StringBuffer sb = new StringBuffer();

        for (int i = 0; mListTempHttpUrl != null && i < mListTempHttpUrl.size(); i++) {
            sb.append(mListTempHttpUrl.get(i)).append(",");
        }
        p.setParameter("imgUrl", sb.toString());

        new ApiCaller2(new CustomerAction_CustmoerDoorPhotoAdd(this)).entrace(Constant.getErpUrl(this), p, this, false);
    }


    /*
    *商户照片上传
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {
        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
        }

        @Override
        public void onResponseSuccess(String result) {
            if (file != null) {
                file.delete();
            }
            pag++;
            mListTempHttpUrl.add(result);
            if (pag == mListTempUrl.size()) {
                pag = 0;
                dismissLoadDialog();
                customerAction_CustmoerDoorPhotoAdd();
            } else {
                getHttpImageUrl();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            if (file != null) {
                file.delete();
            }
            pag = 0;
            mListTempHttpUrl.clear();
            dismissLoadDialog();
            ToastUtil.showmToast(CustomerDetailUpdateActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * Uploads the photo at index pag in mListTempUrl, so pag must be below the list size. The
     * dialog opens only for the first photo and stays up across the chain. It does nothing when
     * mUser is null. An IOException is only printed, and no callback runs for that photo.
     */
    public void getHttpImageUrl() {
        if (pag == 0) {
            showLoadDialog("正在上传图片...");
        }
        if (mUser != null) {
            try {
                // The local image goes through ImageUtil.revitionImageSize and is written by
                // FileHelper.saveBitmap_cos100; the resulting file is what gets uploaded.
                File file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(mListTempUrl.get(pag)));
                // The callback is built with the application context, not the activity.
                ApiCaller caller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
                MultipartFormEntity mfe = new MultipartFormEntity(Constant.getUploadUrl(this));
                mfe.setFileField(file);
                // The form's file field is named after the saved file's own name.
                mfe.setFileFieldName(file.getName());
                caller.call(mfe, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /*
*商户地址设置
 */
    private class CustomerActionEditAddressInfo extends DefaultHttpCallback {
        public CustomerActionEditAddressInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (businessInfoFragment != null) {
                businessInfoFragment.customerAction_GetCustomerInfoById();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(CustomerDetailUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(CustomerDetailUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Sends the chosen region names, street address and coordinates, all as strings, to the
     * address-edit action for this customer.
     */
    private void customerActionEditAddressInfo(String province, String city, String area, String address, String latitude, String longitude) {
        showLoadDialog();

        Paramats p = new Paramats("CustomerAction.EditAddressInfo", mUser.rentid);
        p.setParameter("customerId", StringUtil.parseEmpty("" + customerOrSupplierModel.id));
        p.setParameter("provinceName", province);
        p.setParameter("cityName", city);
        p.setParameter("areaName", area);
        p.setParameter("address", address);

        p.setParameter("latitude", latitude);
        p.setParameter("longitude", longitude);

        new ApiCaller2(new CustomerActionEditAddressInfo(this)).entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * 拍照
     */
    private File photoFile;

    public void photograph() {
        // Always the same path under external storage, so each capture overwrites the last one.
        // The parent folder is created first because the camera app writes into it.
        photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/" + "a.jpg");
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        // The camera returns under request 1, where onActivityResult reads this file's path.
        startActivityForResult(intent, 1);
    }

    /**
     * 相册选择
     */
    List<String> mListTempUrl = new ArrayList<String>();
    /**
     * mListTempUrl holds local paths for the current batch and is indexed by pag; mListTempHttpUrl
     * holds server results in upload order.
     */
    List<String> mListTempHttpUrl = new ArrayList<>();

    /**
     * The picker returns under request 2 with a "result" string list of paths.
     */
    public void photoAlbumSelect() {

        Intent intent = new Intent(this, AddSelectImageViewActivity.class);
        intent.putExtra("isshowphoto", true);
        startActivityForResult(intent, 2);
    }

    /*
    * 查看照片
    * */
    public void lookPic() {
        // Fetches the photo list first; the viewer only opens once the list comes back non-empty.
        customerActionGetCustmoerDoorPhotoList();
    }

    /**
     * Index of the next photo to upload and, equally, the number already uploaded in this batch; 0
     * when idle.
     */
    int pag;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Emptied on every result, so each camera or album return starts a fresh batch.
        mListTempUrl.clear();

        // Camera capture gives a batch of one photo, the fixed file from photograph.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String photoUrl = photoFile.getPath();
            mListTempUrl.add(photoUrl);
            if (mListTempUrl.size() != 0) {
                getHttpImageUrl();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (intent != null) {
                ArrayList<String> result = intent.getStringArrayListExtra("result");
                // Album selection can give several paths, uploaded in list order.
                mListTempUrl.addAll(result);
                if (mListTempUrl.size() != 0) {
                    getHttpImageUrl();
                }
            }
        } else if (requestCode == 88 && resultCode == 11) {
            if (businessInfoFragment != null) {
                businessInfoFragment.customerAction_GetCustomerInfoById();
            }
        } else if (requestCode == 11 && resultCode == RESULT_CANCELED) {
            //编辑界面返回
            if (businessInfoFragment != null) {
                businessInfoFragment.customerAction_GetCustomerInfoById();
            }
        } else if (requestCode == 66 && resultCode == Activity.RESULT_OK) {
            if (linkNameFragment != null) {
                // RESULT_OK under request 66 refreshes the contacts tab.
                linkNameFragment.getLinkInfos();
            }
        } else if (requestCode == 222 && resultCode == RESULT_OK) {
            if (intent != null) {
                //地图选点
                LocationBean mLocationBean = (LocationBean) intent.getSerializableExtra("mLocationBean");
                String pathStr = intent.getStringExtra("pathStr");
                customerActionEditAddressInfo(mLocationBean.province, mLocationBean.city, mLocationBean.district, mLocationBean != null ? mLocationBean.street + " " + mLocationBean.streetNum + " " + (StringUtil.isSame(mLocationBean.myName, mLocationBean.addStr) ? "" : mLocationBean.myName) : "",
                        mLocationBean.latitude + "", mLocationBean.longitude + "");
            }
        } else if (resultCode == RESULT_OK && requestCode == 0 && companyPicFragment != null && vp != null && vp.getCurrentItem() == 3) {
            // Request 0 is handed to the pictures fragment only while page 3 is showing.
            companyPicFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 通过URI查找相对应的文件路径
     */
    public String getAbsolutePath(Uri uri, Intent activity) {
        // A null uri gives null. A missing scheme or a file scheme uses the path. A content scheme
        // reads the DATA column of the first row, or falls back to the intent's data path when the
        // query returns no cursor. Any other scheme gives null.
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whether or not a first row existed.
                cursor.close();
            } else {
                data = activity.getData().getPath();
            }
        }
        return data;
    }

    /**
     * tag is carried into the callback to pick what to do with the answer; only tag 2 is acted on.
     */
    private void getCustomerActionGetModuleParameter(String flag, int tag) {
        showLoadDialog();

        Paramats p = new Paramats("CustomerAction.GetModuleParameter", mUser.rentid);
        p.setParameter("flag", flag);
        //flag = 1 查询是否有 编辑客户的权限
        new ApiCaller2(new GetCustomerActionGetModuleParameter(this, tag)).entrace(Constant.getErpUrl(this), p, this, false);
    }

    private class GetCustomerActionGetModuleParameter extends DefaultHttpCallback {
        int tag;

        public GetCustomerActionGetModuleParameter(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            // A btnedit value of "1" opens the editor normally; any other value opens it with
            // isEdit false. Both branches need a loaded detail, and without one the dialog just
            // closes.
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null && tag == 2) {
                String btnedit = value.getDataFieldValue("btnedit");
                if (StringUtil.isSame(btnedit, "1")) {
                    //有编辑权限
                    if (supplyDetailModel != null) {
                        Intent intent = new Intent(CustomerDetailUpdateActivity.this, AddCustomActivity.class);
                        intent.putExtra("isXiuagai", "isXiuagai");
                        intent.putExtra("supplyDetailModel", supplyDetailModel);
                        intent.putExtra("ispass", supplyDetailModel.ispass);
                        // The edit page returns under request code 11. A resultCode of
                        // RESULT_CANCELED there reloads the business info.
                        startActivityForResult(intent, 11);
                    }
                } else {
                    //无编辑权限
                    if (supplyDetailModel != null) {
                        Intent intent = new Intent(CustomerDetailUpdateActivity.this, AddCustomActivity.class);
                        intent.putExtra("isXiuagai", "isXiuagai");
                        intent.putExtra("supplyDetailModel", supplyDetailModel);
                        intent.putExtra("ispass", supplyDetailModel.ispass);
                        // This extra is the only difference from the permitted branch.
                        intent.putExtra("isEdit", false);
                        startActivityForResult(intent, 11);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(CustomerDetailUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(CustomerDetailUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }
}
