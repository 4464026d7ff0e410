/*
 * Manages five categories of company photos for one customer (licence, storefront, company,
 * business scope, interior), each shown in its own horizontal list and capped at six pictures. On
 * creation the fragment loads the customer's saved images from the ERP endpoint and sorts them
 * into the five lists by server type code. Adding a picture runs from the camera or album through
 * onActivityResult to getHttpImageListSeeUrl, which uploads the local files one at a time. After
 * the last upload, the collected URLs are saved under the current category and the lists are
 * reloaded. Deleting and viewing go through the adapter callbacks delPic and lookPic, and each
 * successful change ends with a fresh load. The field type carries the active category from those
 * callbacks to the upload and save steps, so it must be set before a result arrives.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公司照片
 */
public class CompanyPicFragment extends BaseFragment implements CompanyPicAdapter.OnClickDelAndLook {

    /**
     * Per-category lists shared with the five adapters; the code only clears and refills them in
     * place and never reassigns them, so each adapter keeps seeing the same instance when
     * notifyDataSetChanged runs.
     */
    List<PicUrlHttpOrFileModle> mListBusinessLicense = new ArrayList<PicUrlHttpOrFileModle>();//营业执照适配器集合
    List<PicUrlHttpOrFileModle> mListDoorHeaderPic = new ArrayList<PicUrlHttpOrFileModle>();//公司门头照片适配器集合
    List<PicUrlHttpOrFileModle> mListCompany = new ArrayList<PicUrlHttpOrFileModle>();//公司照片适配器集合
    List<PicUrlHttpOrFileModle> mListBusiness = new ArrayList<PicUrlHttpOrFileModle>();//经营范围适配器集合
    List<PicUrlHttpOrFileModle> mListInteriorPic = new ArrayList<PicUrlHttpOrFileModle>();//内部照片适配器集合

    HorizontalListView hLv_businessLicense, hLv_doorHeaderPic, hLv_company, hLv_business, hLv_interiorPic;

    CompanyPicAdapter companyPicAdapterBusinessLicense;//营业执照
    CompanyPicAdapter companyPicAdapterDoorHeaderPic;//公司门头
    CompanyPicAdapter companyPicAdapterCompany;//公司照片
    CompanyPicAdapter companyPicAdapterBusiness;//公司经营范围
    CompanyPicAdapter companyPicAdapterInteriorPic;//内部照片

    /**
     * Inflated once and cached; onCreateView reuses it whenever the fragment's view is recreated.
     */
    View view;
    /**
     * Created lazily on the first tap of an add tile and reused afterwards; its callback reads the
     * fragment's current fields, so later taps act on whatever category type holds at that moment.
     */
    SelectPicPopupWindow01 menuWindow;//选择图片
    /**
     * Path returned by ImageUtil.takePhoto; read when the camera result arrives under request code
     * 0.
     */
    String fileTemp = "";
    /**
     * Index into mListPicUrlFile of the file currently being uploaded; it is set back to 0 when a
     * batch finishes or an upload fails.
     */
    int pag;
    File fileListSeeUrl;

    /**
     * Local file paths waiting to be uploaded in the current batch; replaced at the start of every
     * camera or album result.
     */
    List<String> mListPicUrlFile = new ArrayList<String>();//图片url集合
    /**
     * Server URLs returned by the uploads of the current batch; they are joined into the save
     * request and cleared after the save succeeds or fails.
     */
    List<String> mListPicUrlHttp = new ArrayList<String>();
    /**
     * Set by delPic and lookPic and read later by onActivityResult and the save request, so it
     * always names the category the user last touched.
     */
    int type;//当前操作的照片类别 1营业执照 2公司照片 3经营范围 4内部照片 5门头照片
    Activity activity;
    /**
     * Customer whose images are loaded, saved and deleted; it must be set before onCreateView,
     * because initView sends it in a request straight away.
     */
    public String cusId;

    public CompanyPicFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only on the first call; later calls return the cached view after detaching it
        // from its old parent, because Android refuses to add a view that already has a parent.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.fragment_company_pic, null);
            initView();
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        return view;
    }

    public void initView() {
        //营业执照，门头照片
        hLv_businessLicense = (HorizontalListView) view.findViewById(R.id.hLv_businessLicense);
        hLv_doorHeaderPic = (HorizontalListView) view.findViewById(R.id.hLv_doorHeaderPic);

        //公司照片,经营范围
        hLv_company = (HorizontalListView) view.findViewById(R.id.hLv_company);
        hLv_business = (HorizontalListView) view.findViewById(R.id.hLv_business);

        //内部照片
        hLv_interiorPic = (HorizontalListView) view.findViewById(R.id.hLv_interiorPic);

        //营业执照
        companyPicAdapterBusinessLicense = new CompanyPicAdapter(activity, mListBusinessLicense, 1);
        // The third argument uses the same category numbering as the type field, with 5 for the
        // storefront list.
        companyPicAdapterDoorHeaderPic = new CompanyPicAdapter(activity, mListDoorHeaderPic, 5);

        //公司照片
        companyPicAdapterCompany = new CompanyPicAdapter(activity, mListCompany, 2);
        companyPicAdapterBusiness = new CompanyPicAdapter(activity, mListBusiness, 3);

        companyPicAdapterInteriorPic = new CompanyPicAdapter(activity, mListInteriorPic, 4);

        //营业执照
        hLv_businessLicense.setAdapter(companyPicAdapterBusinessLicense);
        hLv_doorHeaderPic.setAdapter(companyPicAdapterDoorHeaderPic);

        //公司照片
        hLv_company.setAdapter(companyPicAdapterCompany);
        hLv_business.setAdapter(companyPicAdapterBusiness);

        //内部
        hLv_interiorPic.setAdapter(companyPicAdapterInteriorPic);

        //营业执照
        companyPicAdapterBusinessLicense.setOnClickDelAndLook(this);
        companyPicAdapterDoorHeaderPic.setOnClickDelAndLook(this);

        //公司照片
        companyPicAdapterCompany.setOnClickDelAndLook(this);
        companyPicAdapterBusiness.setOnClickDelAndLook(this);

        //内部
        companyPicAdapterInteriorPic.setOnClickDelAndLook(this);

        //营业执照
        hLv_businessLicense.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(activity), LayoutParamentUtils.getWindowParamentWidth(activity) / 4));
        // Each list is as wide as the value from getWindowParamentWidth and a quarter of that
        // high, e.g. 1080 gives a 1080×270 strip.
        hLv_doorHeaderPic.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(activity), LayoutParamentUtils.getWindowParamentWidth(activity) / 4));

        //公司照片
        hLv_company.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(activity), LayoutParamentUtils.getWindowParamentWidth(activity) / 4));
        hLv_business.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(activity), LayoutParamentUtils.getWindowParamentWidth(activity) / 4));

        //内部照片
        hLv_interiorPic.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(activity), LayoutParamentUtils.getWindowParamentWidth(activity) / 4));

        // Loading starts as soon as the adapters are attached, so the refresh in the load callback
        // has views to update.
        getCustomerActionGetCustomerImage();
    }

    //删除照片
    @Override
    public void delPic(final int position, int type) {
        // Asks before deleting; the delete request runs from the cancel-slot listener, whose
        // button is labelled 确定, while the confirm slot, labelled 取消, only closes the dialog.
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定删除此照片?")
                .setCancelText("确定")
                .setConfirmText("取消")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        // Stores the category for later steps; the delete request itself sends
                        // only customerId and the image id.
                        CompanyPicFragment.this.type = type;
                        PicUrlHttpOrFileModle picUrlHttpOrFileModle;
                        // Adapter position 0 is the add tile, so photo position p maps to list
                        // index p - 1, e.g. position 3 reads index 2; an unknown type falls back
                        // to the licence list.
                        switch (type) {
                            case 1:
                                //营业执照
                                picUrlHttpOrFileModle = mListBusinessLicense.get(position - 1);
                                break;
                            case 2:
                                //公司照片
                                picUrlHttpOrFileModle = mListCompany.get(position - 1);

                                break;
                            case 3:
                                //经营范围
                                picUrlHttpOrFileModle = mListBusiness.get(position - 1);

                                break;
                            case 4:
                                //内部照片
                                picUrlHttpOrFileModle = mListInteriorPic.get(position - 1);

                                break;
                            case 5:
                                //门头照片
                                picUrlHttpOrFileModle = mListDoorHeaderPic.get(position - 1);
                                break;
                            default:
                                //营业执照
                                picUrlHttpOrFileModle = mListBusinessLicense.get(position - 1);
                                break;
                        }
                        // The list is not edited locally; the delete callback reloads all five
                        // lists from the server instead.
                        getCustomerActionDelCustomerImage(picUrlHttpOrFileModle.id);
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    //查看照片,position=0为上传照片操作
    @Override
    public void lookPic(View view, int position, int type) {
        // Remembers the category so a later camera or album result is attributed to it.
        CompanyPicFragment.this.type = type;
        // Position 0 is the add tile: check the limit, then offer camera or album; any other
        // position opens the viewer.
        if (position == 0) {
            switch (type) {
                // A category that already holds 6 pictures does not open the picker; an unknown
                // type is checked against the licence list.
                case 1:
                    //营业执照
                    if (mListBusinessLicense.size() >= 6) {
                        ToastUtil.showToast(activity, "最多只允许上传6张");
                        return;
                    }
                    break;
                case 2:
                    //公司照片
                    if (mListCompany.size() >= 6) {
                        ToastUtil.showToast(activity, "最多只允许上传6张");
                        return;
                    }

                    break;
                case 3:
                    //经营范围
                    if (mListBusiness.size() >= 6) {
                        ToastUtil.showToast(activity, "最多只允许上传6张");
                        return;
                    }

                    break;
                case 4:
                    //内部照片
                    if (mListInteriorPic.size() >= 6) {
                        ToastUtil.showToast(activity, "最多只允许上传6张");
                        return;
                    }

                    break;
                case 5:
                    //门头照片
                    if (mListDoorHeaderPic.size() >= 6) {
                        ToastUtil.showToast(activity, "最多只允许上传6张");
                        return;
                    }

                    break;
                default:
                    //营业执照
                    if (mListBusinessLicense.size() >= 6) {
                        ToastUtil.showToast(activity, "最多只允许上传6张");
                        return;
                    }
                    break;
            }

            if (menuWindow == null) {
                // The popup is given 6 as its limit; choice 0 takes a photo, and any other choice
                // opens the album picker.
                menuWindow = new SelectPicPopupWindow01(activity, 6, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        if (position == 0) {//拍照
                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                            // The returned path is kept in fileTemp and picked up in
                            // onActivityResult under request code 0.
                            fileTemp = ImageUtil.takePhoto(activity, fileName);
                        } else {    //相册
                            Intent intent = new Intent(activity, AddSelectImageViewActivity.class);
                            intent.putExtra("isshowphoto", true);
                            // Request code 2 sends the album selection to the album branch of
                            // onActivityResult.
                            startActivityForResult(intent, 2);
                        }
                    }

                    @Override
                    public void failue() {
                    }
                });
            }
            menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            Intent intent = new Intent(activity, ImageDisposeActivity.class);
            // The viewer receives the whole category list, not just the tapped item, plus the
            // selected index as position - 1.
            switch (type) {
                case 1:
                    //照片缩放显示,营业执照
                    intent.putExtra("imgLinkAndSeeUrls", (Serializable) mListBusinessLicense);
                    break;
                case 2:
                    //照片缩放显示,公司照片
                    intent.putExtra("imgLinkAndSeeUrls", (Serializable) mListCompany);
                    break;
                case 3:
                    //照片缩放显示,经营范围
                    intent.putExtra("imgLinkAndSeeUrls", (Serializable) mListBusiness);
                    break;
                case 4:
                    //照片缩放显示,内部照片
                    intent.putExtra("imgLinkAndSeeUrls", (Serializable) mListInteriorPic);
                    break;
                case 5:
                    //照片缩放显示,门头照片
                    intent.putExtra("imgLinkAndSeeUrls", (Serializable) mListDoorHeaderPic);
                    break;
                default:
                    //营业执照
                    intent.putExtra("imgLinkAndSeeUrls", (Serializable) mListBusinessLicense);
                    break;
            }
            intent.putExtra("isCompanyPic", true);
            intent.putExtra("isCompanyCusId", cusId);
            intent.putExtra("selectPosition", position - 1);
            // Request code 101; a result code of 11 from the viewer makes onActivityResult reload
            // the lists.
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Uploads the single file at index pag. The image is resized by ImageUtil.revitionImageSize,
     * saved by FileHelper.saveBitmap_cos100 and posted as a multipart form to the upload URL.
     * AddUserPhotoListSeeCallback then advances pag and calls this method again until the batch is
     * done.
     */
    public void getHttpImageListSeeUrl() {
        // The loading dialog is shown only for the first file of a batch.
        if (pag == 0) showLoadDialog("正在上传图片...");
        // Without a logged-in user no upload is sent and no callback runs.
        if (mUser != null) {
            try {
                File file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(mListPicUrlFile.get(pag)));
                ApiCaller vCaller = new ApiCaller(new AddUserPhotoListSeeCallback(activity.getApplicationContext()));
                MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(activity));
                entity.setFileField(file);
                entity.setFileFieldName(file.getName());
                vCaller.call(entity, activity);
            } catch (IOException e) {
                // On an IOException only the stack trace is printed, and no further upload is
                // started for this batch.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取上层 客户id（customerId） 的回调
     *
     * @param customerIdParent
     */
    public void getTopParamt(String customerIdParent) {
        // Only stores the id and starts no reload, so the new id takes effect with the next
        // request.
        cusId = customerIdParent;
    }

    //客户 —> 获取自定义录入的公司照片列表 customerId
    public void getCustomerActionGetCustomerImage() {
        // Runs on creation and after each successful save, delete or viewer change; the response
        // rebuilds all five lists.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetCustomerImage", mUser != null ? mUser.rentid : "0");
        paramats.setParameter("customerId", cusId);
        ApiCaller2 apiCaller = new ApiCaller2(new GetCustomerActionGetCustomerImage(activity));
        apiCaller.entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    //客户 —> 保存自定义信息的连接表  customerId,type,url
    public void getCustomerActionSaveCustomerImage() {
        // Saves every URL uploaded in the current batch under the category held in type.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.SaveCustomerImage", mUser != null ? mUser.rentid : "0");
        paramats.setParameter("customerId", cusId);
        String type = "";
        // Local category numbers differ from the server type codes: 1→"0", 2→"3", 3→"2", 4→"4",
        // 5→"1"; any other value leaves type as an empty string.
        switch (this.type) {
            case 1:
                //营业执照
                type = "0";
                break;
            case 2:
                //公司照片
                type = "3";
                break;
            case 3:
                //经营范围
                type = "2";
                break;
            case 4:
                //内部照片
                type = "4";
                break;
            case 5:
                //门头照片
                type = "1";
                break;
        }
        paramats.setParameter("type", type);
        StringBuffer urlStringBuffer = new StringBuffer();
        // URLs are comma-joined without a trailing comma, e.g. [a, b, c] becomes "a,b,c"; an empty
        // list yields an empty string.
        for (int i = 0; i < mListPicUrlHttp.size(); i++) {
            urlStringBuffer.append(mListPicUrlHttp.get(i));
            if (i != mListPicUrlHttp.size() - 1) {
                urlStringBuffer.append(",");
            }
        }
        paramats.setParameter("url", urlStringBuffer.toString());
        ApiCaller2 apiCaller = new ApiCaller2(new GetCustomerActionSaveCustomerImage(activity));
        apiCaller.entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    //客户 —> 删除自定义录入的公司照片
    public void getCustomerActionDelCustomerImage(String id) {
        // Deletes one stored image, identified by the server id kept on the tapped item.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.DelCustomerImage", mUser != null ? mUser.rentid : "0");
        paramats.setParameter("customerId", cusId);
        paramats.setParameter("imgId", id);
        ApiCaller2 apiCaller = new ApiCaller2(new GetCustomerActionDelCustomerImage(activity));
        apiCaller.entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the one captured file becomes the whole batch; an empty fileTemp means no
        // path was recorded, so nothing is uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            if (!StringUtil.isEmpty(fileTemp)) {
                mListPicUrlFile.clear();
                mListPicUrlFile.add(fileTemp);
                getHttpImageListSeeUrl();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {    //从相册返回
            if (data != null) {
                mListPicUrlFile.clear();
                ArrayList<String> selectImages = data.getStringArrayListExtra("result");
                for (int i = 0; i < selectImages.size(); i++) {
                    mListPicUrlFile.add(selectImages.get(i));

                }

                // 每类照片最多6张
                switch (type) {
                    // The cap counts stored plus selected pictures: 4 stored + 3 selected = 7 > 6
                    // is rejected and the batch dropped, while 4 + 2 = 6 passes.
                    case 1:
                        //营业执照
                        if (mListBusinessLicense.size() + mListPicUrlFile.size() > 6) {
                            ToastUtil.showToast(activity, "最多只允许上传6张");
                            mListPicUrlFile.clear();
                            return;
                        }
                        break;
                    case 2:
                        //公司照片
                        if (mListCompany.size() + mListPicUrlFile.size() > 6) {
                            ToastUtil.showToast(activity, "最多只允许上传6张");
                            mListPicUrlFile.clear();
                            return;
                        }
                        break;
                    case 3:
                        //经营范围
                        if (mListBusiness.size() + mListPicUrlFile.size() > 6) {
                            ToastUtil.showToast(activity, "最多只允许上传6张");
                            mListPicUrlFile.clear();
                            return;
                        }

                        break;
                    case 4:
                        //内部照片
                        if (mListInteriorPic.size() + mListPicUrlFile.size() > 6) {
                            ToastUtil.showToast(activity, "最多只允许上传6张");
                            mListPicUrlFile.clear();
                            return;
                        }
                        break;
                    case 5:
                        //门头照片
                        if (mListDoorHeaderPic.size() + mListPicUrlFile.size() > 6) {
                            ToastUtil.showToast(activity, "最多只允许上传6张");
                            mListPicUrlFile.clear();
                            return;
                        }
                        break;
                    default:
                        //营业执照
                        if (mListBusinessLicense.size() + mListPicUrlFile.size() > 6) {
                            ToastUtil.showToast(activity, "最多只允许上传6张");
                            mListPicUrlFile.clear();
                            return;
                        }
                        break;
                }
                getHttpImageListSeeUrl();
            }
        } else if (requestCode == 101 && resultCode == 11) {
            if (data != null) {
                getCustomerActionGetCustomerImage();
            }
        }
    }

    ////////////////////////////////////////////////////请求接口回调///////////////////////////////////////////////////////

    //上传缩略图
    class AddUserPhotoListSeeCallback extends DefaultHttpCallback {
        public AddUserPhotoListSeeCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
            pag = 0;
        }

        /**
         * Each successful upload adds its returned URL, then either uploads the next file or, once
         * pag reaches the batch size, resets pag and saves the collected URLs; with 3 files, the
         * save runs after the third success.
         */
        @Override
        public void onResponseSuccess(String result) {
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            mListPicUrlHttp.add(result);
            pag++;
            if (pag == mListPicUrlFile.size()) {
                pag = 0;
                dismissLoadDialog();
                getCustomerActionSaveCustomerImage();
            } else {
                getHttpImageListSeeUrl();
            }
        }

        /**
         * A failed upload stops the batch: pag returns to 0 and the user is asked to retry.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            pag = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(activity, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    //客户 —> 获取自定义录入的公司照片列表 customerId
    private class GetCustomerActionGetCustomerImage extends DefaultHttpCallback {

        public GetCustomerActionGetCustomerImage(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            // All five lists are emptied first so that a reload replaces earlier results instead
            // of appending to them.
            mListBusinessLicense.clear();
            mListDoorHeaderPic.clear();
            mListCompany.clear();
            mListBusiness.clear();
            mListInteriorPic.clear();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<CompanyPicModle> companyPicModles = (List<CompanyPicModle>) returnValue.getPersons("table", CompanyPicModle.class);
            if (companyPicModles != null && companyPicModles.size() != 0) {
                for (int i = 0; i < companyPicModles.size(); i++) {
                    CompanyPicModle companyPicModle = companyPicModles.get(i);
                    // Rows without a URL never become tiles.
                    if (StringUtil.isEmpty(companyPicModle.url)) continue;
                    // Server type codes map back to lists: "0" licence, "1" storefront, "2" scope,
                    // "3" company, "4" interior; other codes are ignored. Each item keeps the
                    // server id, which delPic later sends for deletion.
                    switch (companyPicModle.type) {
                        case "0":
                            //营业执照
                            PicUrlHttpOrFileModle picUrlHttpOrFileModle0 = new PicUrlHttpOrFileModle();
                            picUrlHttpOrFileModle0.picUrlHttp = companyPicModle.url;
                            picUrlHttpOrFileModle0.id = companyPicModle.id;
                            mListBusinessLicense.add(picUrlHttpOrFileModle0);
                            break;
                        case "3":
                            //公司照片
                            PicUrlHttpOrFileModle picUrlHttpOrFileModle3 = new PicUrlHttpOrFileModle();
                            picUrlHttpOrFileModle3.picUrlHttp = companyPicModle.url;
                            picUrlHttpOrFileModle3.id = companyPicModle.id;
                            mListCompany.add(picUrlHttpOrFileModle3);
                            break;
                        case "2":
                            //经营范围
                            PicUrlHttpOrFileModle picUrlHttpOrFileModle2 = new PicUrlHttpOrFileModle();
                            picUrlHttpOrFileModle2.picUrlHttp = companyPicModle.url;
                            picUrlHttpOrFileModle2.id = companyPicModle.id;
                            mListBusiness.add(picUrlHttpOrFileModle2);
                            break;
                        case "1":
                            //门头照片
                            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                            picUrlHttpOrFileModle.picUrlHttp = companyPicModle.url;
                            picUrlHttpOrFileModle.id = companyPicModle.id;
                            mListDoorHeaderPic.add(picUrlHttpOrFileModle);
                            break;
                        case "4":
                            //内部照片
                            PicUrlHttpOrFileModle picUrlHttpOrFileModle1 = new PicUrlHttpOrFileModle();
                            picUrlHttpOrFileModle1.picUrlHttp = companyPicModle.url;
                            picUrlHttpOrFileModle1.id = companyPicModle.id;
                            mListInteriorPic.add(picUrlHttpOrFileModle1);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Every adapter is notified, including those whose list stayed empty.
            companyPicAdapterBusinessLicense.notifyDataSetChanged();
            companyPicAdapterDoorHeaderPic.notifyDataSetChanged();
            companyPicAdapterCompany.notifyDataSetChanged();
            companyPicAdapterBusiness.notifyDataSetChanged();
            companyPicAdapterInteriorPic.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the five lists are emptied as well.
            dismissLoadDialog();
            mListBusinessLicense.clear();
            mListDoorHeaderPic.clear();
            mListCompany.clear();
            mListBusiness.clear();
            mListInteriorPic.clear();
        }
    }

    //客户 —> 保存自定义信息的连接表  customerId,type,url
    private class GetCustomerActionSaveCustomerImage extends DefaultHttpCallback {

        public GetCustomerActionSaveCustomerImage(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The batch's URLs are cleared so the next upload starts from an empty list; then the
            // freshly saved images are loaded.
            mListPicUrlHttp.clear();
            //公司照片
            getCustomerActionGetCustomerImage();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            mListPicUrlHttp.clear();
            // With a non-null response, the server's Message is shown as a toast.
            if (result != null) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                ToastUtil.showmToast(activity, returnValue.Message);
            }
        }
    }

    //客户 —> 删除自定义录入的公司照片
    private class GetCustomerActionDelCustomerImage extends DefaultHttpCallback {

        public GetCustomerActionDelCustomerImage(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // A successful delete is shown by reloading all lists from the server.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            //公司照片
            getCustomerActionGetCustomerImage();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            mListPicUrlHttp.clear();
            if (result != null) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                ToastUtil.showmToast(activity, returnValue.Message);
            }
        }
    }
}
