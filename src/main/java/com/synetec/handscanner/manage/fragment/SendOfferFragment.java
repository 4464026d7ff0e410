/*
 * Shows an enquiry's detail lines in a list where each line can be expanded to reveal its related
 * products and a trailing extra row, and lets the user attach or replace product photos and pick
 * or reprice related products. Arguments supply the detail list, and initData turns each line's
 * related-products JSON into a map keyed by detail id, which is handed to the adapter. Photo picks
 * go through a background resize thread and a handler, then a multipart upload whose callback
 * writes the returned value into the current detail's comma-separated productImages. Several flows
 * store their target (detail, enquiry id, product id, image position) in fields before launching
 * another screen, and onActivityResult reads those fields back by request code.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.adapt.SendOfferPriceAdapt;
import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.manage.ui.FittingMatchingActivity;
import com.synetec.handscanner.manage.ui.InquryOfferActivity;
import com.synetec.handscanner.manage.ui.SendOfferMorePriceActivity;
import com.synetec.handscanner.model.OtherView;
import com.synetec.handscanner.model.RelateProducts;
import com.synetec.handscanner.model.TableEnquiryOrderDetail;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.ui.ClipPictureActivity;
import com.synetec.handscanner.util.Bimp;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.SendOfferParmtModel;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendOfferFragment extends BaseFragment {
    public InquryOfferActivity mActivity;
    /**
     * Related products per detail id, filled by initData and replaced for a detail on a
     * request-101 result; the same map object is passed to the adapter.
     */
    public Map<Integer, List<RelateProducts>> map = new HashMap<>();
    List<TableEnquiryOrderDetail> tableEnquiryOrderDetails;
    /**
     * Paths returned by the image picker; loading resizes each one into a file in mSaveImageView,
     * and those files are what gets uploaded.
     */
    List<String> selectImageView = new ArrayList<String>();
    List<File> mSaveImageView = new ArrayList<File>();
    /**
     * Rows of the list, mixing detail rows with the RelateProducts and OtherView rows that addData
     * inserts and removeDate takes out.
     */
    List<Object> mList;
    /**
     * The detail that the next upload reply or request-101 result applies to, set by addUpload and
     * sendFittingMatch.
     */
    TableEnquiryOrderDetail tableEnquiryOrderDetail;

    // 相机拍照或相册选择
    String takePhotoPathStr;
    String cliPathStr;
    /**
     * productIdStr and enquiryId are set by sendOfferMorePriceActivity and read by resetPrice when
     * the request-100 result comes back.
     */
    String productIdStr;
    int enquiryId;
    int imageIndex = 0;
    /**
     * 0 appends uploaded images and 1 replaces the image at currentUpdatePosition; both the picker
     * limits and the upload callback read it.
     */
    int isUpdate = 0;
    int currentUpdatePosition = 0;

    Dialog loaDialog;
    public SendOfferPriceAdapt mSendOfferPriceAdapt;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = (InquryOfferActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        initData();

        View view = inflater.inflate(R.layout.fragment_want_to_offer, null);

        initView(view);

        return view;
    }

    /**
     * For each detail that has related-products JSON and lacks either a product name or a price,
     * parses every list element into RelateProducts, tags it with the detail id and stores the
     * list under that id. Details that already have both a name and a price get no entry. The
     * arguments must carry the list, because the loop reads it without a null check.
     */
    private void initData() {

        Bundle bundle = getArguments();

        Serializable md = bundle.getSerializable("tableEnquiryOrderDetails");

        String containerNo = bundle.getString("");

        if (md != null) {
            tableEnquiryOrderDetails = (List<TableEnquiryOrderDetail>) md;
        }

        for (TableEnquiryOrderDetail tableEnquiryOrderDetail : this.tableEnquiryOrderDetails) {

            if (!StringUtil.isEmpty(tableEnquiryOrderDetail.relateProducts)) {

                if (!StringUtil.isEmpty(tableEnquiryOrderDetail.productName)
                        && !StringUtil.isEmpty(tableEnquiryOrderDetail.productPrice)) {
                } else {
                    List<String> list = GsonUtil.getList(tableEnquiryOrderDetail.relateProducts);

                    if (list != null) {
                        List<RelateProducts> relateProductses = new ArrayList<RelateProducts>();

                        for (int i = 0; i < list.size(); i++) {
                            RelateProducts relateProducts = GsonUtil.getPerson(list.get(i), RelateProducts.class);
                            relateProducts.enquiryOrderId = tableEnquiryOrderDetail.id;
                            relateProductses.add(relateProducts);
                        }

                        map.put(tableEnquiryOrderDetail.id, relateProductses);
                    }
                }
            }
        }

    }

    /**
     * The adapter receives this fragment and the shared map along with the row list, which starts
     * with one row per detail.
     */
    private void initView(View view) {

        ListView lv_want_to_price = (ListView) view.findViewById(R.id.lv_want_to_price);
        mList = new ArrayList<Object>();
        mList.addAll(tableEnquiryOrderDetails);
        mSendOfferPriceAdapt = new SendOfferPriceAdapt(mActivity, mList, this, map);

        lv_want_to_price.setAdapter(mSendOfferPriceAdapt);
    }

    /**
     * Expands the detail row at position. With related products, for example three products for
     * the row at index 2, they go to indices 3 to 5 and an OtherView footer goes to 6, with show 0
     * and showButton 1. Without any, only the footer goes to 3, with show 1 and showButton 0. A
     * non-detail row at position is left alone.
     */
    public void addData(int position) {
        Object obj = mList.get(position);
        if (obj instanceof TableEnquiryOrderDetail) {
            TableEnquiryOrderDetail tableEnquiryOrderDetail = (TableEnquiryOrderDetail) obj;

            List<RelateProducts> relateProductsList = null;

            try {
                relateProductsList = map.get(tableEnquiryOrderDetail.id);
            } catch (Exception e) {

            }

            if (relateProductsList != null && relateProductsList.size() > 0) {
                tableEnquiryOrderDetail.show = 0;
                tableEnquiryOrderDetail.showButton = 1;
                mList.addAll(position + 1, relateProductsList);
                mList.add(position + 1 + relateProductsList.size(), new OtherView(tableEnquiryOrderDetail));
            } else {
                tableEnquiryOrderDetail.show = 1;
                tableEnquiryOrderDetail.showButton = 0;
                mList.add(position + 1, new OtherView(tableEnquiryOrderDetail));
            }

            mSendOfferPriceAdapt.notifyDataSetChanged();
        }

    }

    /**
     * Collapses by walking back from position and deleting every non-detail row until the owning
     * detail row is reached, then sets its show and showButton to 1. Only rows from position back
     * to that detail row are removed, and rows after position stay.
     */
    public void removeDate(int position) {
        for (int i = position; i >= 0; i--) {
            if (mList.get(i) instanceof TableEnquiryOrderDetail) {
                TableEnquiryOrderDetail tableEnquiryOrderDetail = (TableEnquiryOrderDetail) mList.get(i);
                tableEnquiryOrderDetail.show = 1;
                tableEnquiryOrderDetail.showButton = 1;
                break;
            } else {
                mList.remove(i);
            }
        }

        mSendOfferPriceAdapt.notifyDataSetChanged();
    }

    /**
     * Records the target detail and the mode, then offers camera or album. For the album, when
     * adding, selectcount is the number of images still allowed out of 3: an existing "a,b" gives
     * 3 - 2 = 1, and no images gives 3. In replace mode both selectcount and uploadTotalCount are
     * 1. The camera branch keeps the photo path for the request-0 result.
     */
    public void addUpload(final TableEnquiryOrderDetail tableEnquiryOrderDetail, final int isUpdate) {
        this.isUpdate = isUpdate;
        this.tableEnquiryOrderDetail = tableEnquiryOrderDetail;
        MyDialog.ShowDialog(mActivity, "请选择", new String[]{"拍照", "相册"},
                new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String clickStr) {
                        if (clickStr == "拍照") {
                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                            takePhotoPathStr = ImageUtil.takePhoto(mActivity, fileName);
                        } else if (clickStr == "相册") {

                            Intent intent = new Intent(mActivity, AddSelectImageViewActivity.class);

                            if (!StringUtil.isEmpty(tableEnquiryOrderDetail.productImages) || isUpdate != 0) {
                                if (isUpdate == 0)
                                    intent.putExtra("selectcount", 3 - tableEnquiryOrderDetail.productImages.split(",").length);
                            } else {
                                intent.putExtra("selectcount", 3);
                            }
                            if (isUpdate == 0)
                                intent.putExtra("uploadTotalCount", 3);
                            else if (isUpdate == 1) {
                                intent.putExtra("selectcount", 1);
                                intent.putExtra("uploadTotalCount", 1);
                            }
                            intent.putExtra("isshowphoto", false);
                            // The picker is started from the fragment, so its result reaches this
                            // fragment's onActivityResult as request 99.
                            startActivityForResult(intent, 99);
                        }

                    }
                });

    }

    /**
     * Only RESULT_OK results are handled, and any other result code returns before the superclass
     * call. Requests are told apart by code: 100 is a reprice, 99 is picked images, 0 is a camera
     * photo, 3 is a clipped photo and 101 is a chosen related product.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 100 && data != null) { // 他种报价

                    mActivity.isAlterValue = 1;

                    String price = data.getStringExtra("price");
                    resetPrice(price);

                } else if (99 == requestCode && data != null) {
                    List<String> imagePaths = data.getStringArrayListExtra("result");

                    if (imagePaths != null && imagePaths.size() > 0) {
                        selectImageView.clear();
                        selectImageView.addAll(imagePaths);

                        loading();
                    }

                } else if (requestCode == 0 && !StringUtil.isEmpty(takePhotoPathStr)) {// 拍照
                    // The raw camera photo goes to the clip screen with ratio 1.0, and its result
                    // comes back as request 3.
                    Intent intent = new Intent(mActivity, ClipPictureActivity.class);
                    intent.putExtra("path", takePhotoPathStr);
                    intent.putExtra("clipRatio", 1.0);
                    startActivityForResult(intent, 3);
                } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
                    cliPathStr = data.getStringExtra("path");
                    if (StringUtil.isEmpty(cliPathStr)) {
                        return;
                    }
                    // Once the clipped copy exists, the raw photo is deleted and the clipped file
                    // alone is uploaded through addImageViewUpload(1).
                    if (!StringUtil.isEmpty(takePhotoPathStr)) {
                        FileHelper.deleteFile(takePhotoPathStr);
                    }
                    addImageViewUpload(1);
                }
                // 供应商找货
                else if (101 == requestCode && tableEnquiryOrderDetail != null && data != null) {

                    List<RelateProducts> relateProductsList = new ArrayList<RelateProducts>();
                    RelateProducts relateProducts = (RelateProducts) data.getSerializableExtra("relateProducts");

                    if (relateProducts != null) {
                        // The chosen product replaces any earlier list for the detail with a
                        // single entry, and its productId is also recorded in the adapter's own
                        // map under the detail id.
                        mSendOfferPriceAdapt.map.put(tableEnquiryOrderDetail.id, relateProducts.productId);
                        relateProducts.enquiryOrderId = tableEnquiryOrderDetail.id;
                        relateProductsList.add(relateProducts);

                        map.put(tableEnquiryOrderDetail.id, relateProductsList);

                        mSendOfferPriceAdapt.notifyDataSetChanged();

                        mActivity.isAlterValue = 1;
                        mActivity.setPrice();
                    }

                }
                break;
            default:
                return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resizes and saves each selected path on a new thread, then posts message 1 to handler, which
     * runs addImageViewUpload(0). Returns early when nothing was selected. imageIndex and
     * mSaveImageView are reset first because the worker reads and fills them.
     */
    public void loading() {
        if (selectImageView == null) {
            return;
        }
        if (selectImageView.size() == 0) {
            return;
        }
        imageIndex = 0;
        mSaveImageView.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // imageIndex advances after every attempt. A path that fails is skipped and
                    // leaves no file in mSaveImageView.
                    if (imageIndex == selectImageView.size()) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        break;
                    } else {
                        try {
                            Bitmap bm = Bimp.revitionImageSize(selectImageView.get(imageIndex));

                            File file1 = FileHelper.saveBitmap(bm);
                            if (file1 != null) {
                                mSaveImageView.add(file1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imageIndex++;
                    }
                }
            }
        }).start();
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so the upload starts there once
     * loading's worker has tried every path.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addImageViewUpload(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * stype 1 uploads only the clipped camera file, and stype 0 uploads whatever loading saved.
     * Nothing is sent unless mUser is set and there is at least one file. The request is a
     * multipart form posted to the upload URL, with the user id, token, chain id and rent id as
     * text fields and the files attached, and AddUserPhotoCallback handles the reply.
     */
    private void addImageViewUpload(int stype) {
        if (stype == 1 && !StringUtil.isEmpty(cliPathStr)) {
            mSaveImageView.clear();
            File file1 = new File(cliPathStr);
            mSaveImageView.add(file1);
        }

        if (mUser != null && mSaveImageView != null && mSaveImageView.size() > 0) {
            // The loading dialog is shown only while the activity is not finishing, and the
            // callback dismisses it on both success and failure.
            loaDialog = DialogUtil.createLoadingDialog(mActivity, getString(R.string.wait));
            loaDialog.setCanceledOnTouchOutside(false);
            if (loaDialog != null && !mActivity.isFinishing()) {
                loaDialog.show();
            }
            ApiCaller hc = new ApiCaller(new AddUserPhotoCallback(mActivity));
            Map<String, Object> paramtMap = new HashMap<String, Object>();
            paramtMap.put("userId", mUser.userid);
            paramtMap.put("userToken", mUser.userToken);
            paramtMap.put("chainId", mUser.chainid);
            paramtMap.put("rentId", mUser.rentid);
            MultipartFormEntity mulEntity = new MultipartFormEntity(Constant.getUploadUrl(mActivity));
            mulEntity.setTextFields(paramtMap);
            mulEntity.setFiles(mSaveImageView);
            hc.call(mulEntity, this.mActivity);
        }
    }

    /**
     * Applies the upload reply body to tableEnquiryOrderDetail according to isUpdate, closing the
     * loading dialog first.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {

        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String body) {
            if (loaDialog != null && !mActivity.isFinishing()) {
                loaDialog.dismiss();
            }
            mActivity.isAlterValue = 1;
            // Append mode adds a comma separator only when the list is non-empty and does not
            // already end in one: "a,b" with body "c" becomes "a,b,c", "a," becomes "a,c", and an
            // empty value becomes "c".
            if (!StringUtil.isEmpty(body) && tableEnquiryOrderDetail != null && isUpdate == 0) {
                if (!StringUtil.isEmpty(tableEnquiryOrderDetail.productImages)
                        && tableEnquiryOrderDetail.productImages
                        .lastIndexOf(",") != tableEnquiryOrderDetail.productImages.length() - 1) {
                    tableEnquiryOrderDetail.productImages += ",";
                } else if (StringUtil.isEmpty(tableEnquiryOrderDetail.productImages)) {
                    tableEnquiryOrderDetail.productImages = "";
                }
                tableEnquiryOrderDetail.productImages += body;
                mSendOfferPriceAdapt.notifyDataSetChanged();
            } else if (!StringUtil.isEmpty(body) && tableEnquiryOrderDetail != null && isUpdate == 1) {
                // Replace mode swaps the entry at currentUpdatePosition for the body with
                // String.replace, so "a,b,c" at position 1 with body "x" gives "a,x,c". A position
                // beyond the entries changes nothing.
                String[] str = tableEnquiryOrderDetail.productImages.split(",");

                if (str.length > currentUpdatePosition) {
                    tableEnquiryOrderDetail.productImages = tableEnquiryOrderDetail.productImages.replace(str[currentUpdatePosition], body);
                    mSendOfferPriceAdapt.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            if (loaDialog != null && !mActivity.isFinishing()) {
                loaDialog.dismiss();
            }
            ToastUtil.showToast(mActivity, msg);
        }

        @Override
        public void onRequestPrepared() {
        }

    }

    /**
     * Stores enquiryId and prodId for resetPrice and opens the price screen through the host
     * activity with request 100, sending customerId as "0".
     */
    public void sendOfferMorePriceActivity(String whid, String prodId, int enquiryId) {
        this.enquiryId = enquiryId;
        this.productIdStr = prodId;
        Intent intent = new Intent(mActivity, SendOfferMorePriceActivity.class);
        intent.putExtra("prodId", prodId);
        intent.putExtra("whid", whid);
        intent.putExtra("customerId", "0");

        mActivity.startActivityForResult(intent, 100);

    }

    /**
     * Looks up the related products stored under enquiryId and sets xpartsPrice on the first one
     * whose productId matches productIdStr. It then refreshes the list and asks the activity to
     * recompute its price. Nothing changes when no product matches.
     */
    void resetPrice(String xpartsPrice) {
        List<RelateProducts> relateProductsList = map.get(enquiryId);
        for (RelateProducts relateProducts : relateProductsList) {
            if (!StringUtil.isEmpty(this.productIdStr) && this.productIdStr.equals(relateProducts.productId)) {
                relateProducts.xpartsPrice = xpartsPrice;
                mSendOfferPriceAdapt.notifyDataSetChanged();
                mActivity.setPrice();
                break;
            }
        }
    }

    /**
     * Remembers the detail so the request-101 result can attach the chosen product to it. Passes
     * the detail's name, its drawing number and the activity's car name to the matching screen,
     * with the car name empty when that view is absent.
     */
    public void sendFittingMatch(TableEnquiryOrderDetail tableEnquiryOrderDetail) {

        this.tableEnquiryOrderDetail = tableEnquiryOrderDetail;

        Intent intent = new Intent(mActivity, FittingMatchingActivity.class);
        SendOfferParmtModel sendOfferParmtModel = new SendOfferParmtModel();
        sendOfferParmtModel.prodName = StringUtil.parseEmpty(this.tableEnquiryOrderDetail.name);
        sendOfferParmtModel.drawingNo = StringUtil.parseEmpty(this.tableEnquiryOrderDetail.drawingNo);
        sendOfferParmtModel.carName = mActivity.tvCarName != null ? mActivity.tvCarName.getText().toString() : "";
        intent.putExtra("sendOfferParmtModel", sendOfferParmtModel);
        mActivity.startActivityForResult(intent, 101);
    }

    /**
     * Offers delete or re-upload for the image at position in the detail's comma-separated
     * productImages. Delete blanks that entry and rejoins the non-empty rest, so "a,b,c" with
     * position 1 becomes "a,c". Re-upload calls addUpload in replace mode, and the callback later
     * uses currentUpdatePosition, set here, to pick the entry to swap.
     */
    public void updateImageView(final TableEnquiryOrderDetail tableEnquiryOrderDetail2, final int position) {

        currentUpdatePosition = position;
        MyDialog.ShowDialog(mActivity, "请选择", new String[]{"删除", "重新上传"},
                new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String clickStr) {
                        if (clickStr == "删除") {
                            if (tableEnquiryOrderDetail2 != null && !StringUtil.isEmpty(tableEnquiryOrderDetail2.productImages)) {
                                String[] str = tableEnquiryOrderDetail2.productImages.split(",");

                                if (str.length >= position + 1) {
                                    str[position] = "";
                                    tableEnquiryOrderDetail2.productImages = "";
                                }

                                for (String string : str) {
                                    if (!StringUtil.isEmpty(string)) {
                                        tableEnquiryOrderDetail2.productImages += string + ",";
                                    }
                                }
                                // The rejoin leaves a comma after the last entry, and it is cut
                                // off here.
                                if (tableEnquiryOrderDetail2.productImages
                                        .endsWith(",")) {
                                    tableEnquiryOrderDetail2.productImages = tableEnquiryOrderDetail2.productImages.substring(0, tableEnquiryOrderDetail2.productImages.length() - 1);
                                }

                                if (mSendOfferPriceAdapt != null) {
                                    mSendOfferPriceAdapt.notifyDataSetChanged();
                                }
                            }
                        } else if (clickStr == "重新上传") {
                            addUpload(tableEnquiryOrderDetail2, 1);
                        }
                    }
                });
    }

}
