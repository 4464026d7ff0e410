/*
 * Lets the user crop a picture in a ClipImageLayout, save it as a JPEG on external storage, upload
 * a reduced copy, then record the upload result against a product image on the server. Control
 * runs in a fixed chain: onClick calls saveJpeg, which calls getTuShangChuan; AddUserPhotoCallback
 * then calls getChuanPhoto, and ActivityCutMainAddListener01 finishes the activity with result
 * code 4. The isLoading flag and the load dialog are shared across every step, and each failure
 * path dismisses the dialog and clears the flag so another attempt can start.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PhotoModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.zhy.view.ClipImageLayout;
import com.synetec.wmsboard.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*图片上传*/
public class CaiJianActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Supplies the crop frame; clip() returns the cropped bitmap that starts the save and upload
     * chain.
     */
    private ClipImageLayout mClipImageLayout;

    TextView textBack,textCaiJian;
    /**
     * Full-quality JPEG path written by saveJpeg and handed on to getTuShangChuan.
     */
    String picPath;
    /**
     * peiId, imgId, imgTag and imgTagName come from Intent extras and are passed unchanged into
     * the image record and the productId parameter.
     */
    String peiId;
    String imgId;
    String imgTag;
    String imgTagName;
    /**
     * Reduced copy sent in the upload; both callback outcomes delete it.
     */
    File file;
    /**
     * Set when a clip is saved and cleared by every end path, so a second tap on the crop button
     * only re-shows the dialog instead of starting a parallel upload.
     */
    boolean isLoading=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cai_jian);
        initView();
    }

    public void initView() {
        // Missing extras give null, which is stored and later sent as is.
        peiId = getIntent().getStringExtra("peiId");
        imgId = getIntent().getStringExtra("imgId");
        imgTagName = getIntent().getStringExtra("imgTagName");
        imgTag = getIntent().getStringExtra("imgTag");


        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        textCaiJian = (TextView) findViewById(R.id.textViewCai);
        textBack= (TextView) findViewById(R.id.back);
        textCaiJian.setOnClickListener(this);
        textBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewCai:
                // A tap during an upload only shows the dialog again.
                if(isLoading){
                    showLoadDialog();
                }else {
                    try {
                        Bitmap bitmap = mClipImageLayout.clip();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                        // Only a bitmap returned by the clip starts the chain, and the dialog is
                        // shown after saveJpeg returns.
                        if (bitmap != null) {
                            isLoading=true;
                            saveJpeg(bitmap);
                            showLoadDialog("玩命裁剪上传中...");
                        }

                    } catch (Exception e) {
                        // Any exception from clipping or saving is shown as its toString text.
                        ToastUtil.showToast(this, e.toString());
                    }
                }
                break;
            case R.id.back:
                CaiJianActivity.this.finish();
                break;

        }
    }

    public void saveJpeg(Bitmap bm) {
        // Without mounted storage nothing is written, so the loading state is reset right away.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            dismissLoadDialog();
            isLoading=false;
            Toast.makeText(CaiJianActivity.this, "未找到SD卡", Toast.LENGTH_SHORT).show();
        }else{
            // 创建文件夹
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "图片pic");
            if (!dir.exists()) {
                dir.mkdirs();
                Toast.makeText(CaiJianActivity.this , "创建拍照文件目录成功" , Toast.LENGTH_SHORT).show();
            }

            // 以当前时间为文件命名
            String date = DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA))+".jpg";
            String SD_PATH = "/mnt/sdcard/PhoneHelper/Picture/"+date;

            BufferedOutputStream bos = null;
            try {
                // picPath is set before the stream opens, so it names the file even if opening
                // fails.
                picPath=dir + File.separator +date;
                bos = new BufferedOutputStream(new FileOutputStream(picPath));
                // 保存图片到sd卡上
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                //通知系统相册刷新
                Uri uri = Uri.fromFile(new File(picPath));
                // Asks the media scanner to index the new file so it shows up in the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);

                // Upload starts with the path just written.
                getTuShangChuan(picPath);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                dismissLoadDialog();
                isLoading=false;
            } finally {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*压缩图片并上传图片服务器*/
    public void getTuShangChuan(String imagePath) {
        try {
            // The image at the path is reduced and written to a new file; a null file ends the
            // chain and clears the loading state.
            file = FileHelper.saveBitmap(ImageUtil
                    .revitionImageSize(imagePath));
            if(file==null){
                dismissLoadDialog();
                isLoading=false;
                return;
            }
            // The callback is built with the application context, not the activity.
            ApiCaller request = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
            MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));
            entity.setFileField(file);
            entity.setFileFieldName(file.getName());
            request.call(entity,CaiJianActivity.this);
        } catch (IOException e) {
            e.printStackTrace();
            dismissLoadDialog();
            isLoading=false;
        }
    }

    /*图片上传*/
    class AddUserPhotoCallback extends DefaultHttpCallback{
        public AddUserPhotoCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onRequestPrepared() {
        }

        @Override
        public void onResponseSuccess(String result) {
            if(file!=null){
                file.delete();
            }
            // The raw response body is passed on as the picture value of the image record.
            getChuanPhoto(result);
        }

        @Override
        public void onResponseFailed(String result) {
            if(file!=null){
                file.delete();
            }
            dismissLoadDialog();
            isLoading=false;
            // Clearing the flag before the toast lets the user retry at once.
            ToastUtil.showmToast(getApplicationContext(),"上传失败,请重试",Toast.LENGTH_LONG);
        }
    }

    /*更新图片地址到服务器*/
    public void getChuanPhoto(String pic){
        try {
            // mUser comes from BaseActivity and supplies the tenant, chain, user and token fields
            // of the request.
            Paramats paramats = new Paramats("ProductAction.EditProductImage", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainId",mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", mUser.userToken);
            paramats.setParameter("productId",peiId);
            List<String> list = new ArrayList<>();
            // The loop runs once, so the list always holds a single record.
            for (int i = 0; i < 1; i++) {
                PhotoModle photoModle = new PhotoModle(imgId, pic,imgTagName,imgTag);
                // Each element is a Gson-serialised string, so imgInfo is a JSON array of
                // JSON-encoded strings.
                list.add(new Gson().toJson(photoModle));
            }
            paramats.setParameter("imgInfo", new JSONArray(list).toString());
            new ApiCaller2(new ActivityCutMainAddListener01(CaiJianActivity.this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, CaiJianActivity.this,false);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadDialog();
            isLoading=false;
        }
    }
    
    /**
     * Handles the reply to the product-image edit request, the last step of the chain.
     */
    class ActivityCutMainAddListener01 extends DefaultHttpCallback {
        public ActivityCutMainAddListener01(Context context){
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isLoading=false;
            try {
                JSONObject json=new JSONObject(result);
                // Only a State of "1" counts as success; any other value leaves the activity open
                // with the dialog dismissed and no message, and a missing State key throws
                // JSONException, which is caught below.
                if (json.getString("State").equals("1")) {
                    ToastUtil.showToast(CaiJianActivity.this, "更新图片成功");
                    dismissLoadDialog();
                    Intent intent = new Intent();
                    // Result code 4 with an empty Intent tells the caller the image was updated.
                    CaiJianActivity.this.setResult(4, intent);
                    CaiJianActivity.this.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissLoadDialog();
                isLoading=false;
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading=false;
            // The failure body is parsed as ReturnValue; its Message is shown, or the server_error
            // string if parsing gives null.
            ReturnValue model =GsonUtil.getPerson(result,ReturnValue.class);
            if(model!=null){
                ToastUtil.showToast(getApplicationContext(), model.Message);
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }
}
