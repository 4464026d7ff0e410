/*
 * Builds OkHttp Request objects for the app's server calls but never executes them: callers get
 * the shared instance from getInstance and run each Request on their own client. Most data calls
 * go through addPostData, which turns a Param into JSON with GsonUtil and sends it as one
 * url-encoded form field named data. Upload methods build multipart bodies from file paths or
 * RequestEntity objects instead, optionally wrapping the file part in a CmlRequestBody so progress
 * reaches a listener or Handler. Only the singleton reference is kept between calls.
 */
package com.synetec.handscanner.http.okhttp;

import android.content.Context;

import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscannerupdate.mymodle.RecorderModle;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestManage {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile RequestManage RequestManage;
    /**
     * Shared by every url-encoded body here; values are encoded with UTF-8 to match the declared
     * charset.
     */
    public static final MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances. The lock is the
     * OkHttpManage class object.
     */
    public static RequestManage getInstance() {
        if (RequestManage == null) {
            synchronized (OkHttpManage.class) {
                if (RequestManage == null) {
                    RequestManage = new RequestManage();

                }
            }
        }
        return RequestManage;
    }

    /**
     * 向服务器连接并传值
     * @param context
     * @param pms
     * @return
     */
    public Request postRequest(Context context, Param pms) {
        Request.Builder builder = new Request.Builder();
        // No separator is added, so the configured base is joined directly to Entrance.
        String address = Constant.getErpUrl(context)+"Entrance";
        builder.url(address);
        builder.post(addPostData(pms));
        return builder.build();
    }

    public Request postWebViewRequest(String url, Param pms) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(addPostData(pms));
        return builder.build();
    }

    public Request postEPCRequest(Param pms) {
        Request.Builder builder = new Request.Builder();
        String address = "http://203.0.113.1:10004/hosting/appserver.asmx/";
        builder.url(address);
        builder.post(addPostData(pms));
        return builder.build();
    }

    /**
     * 向ERP服务器连接并传值
     * @param context
     * @param pms
     * @param servicename 服务名
     * @param isHttpPost 是否为post请求
     * @return
     */
    public Request postERPRequest(Context context, Param pms, String servicename, boolean isHttpPost) {

        Request.Builder builder = new Request.Builder();
        String address = Constant.getErpUrl(context)+servicename;
        builder.url(address);
        // With isHttpPost the whole Param goes out as one JSON string in the data field. Otherwise
        // each Parametere becomes its own form field, so keys A=1 and B=2 give a body like
        // A=1&B=2, ordered by the HashMap. Both branches send POST.
        if(isHttpPost){
            builder.post(addPostData(pms));
        }else {
            HashMap<String, Object> parameters = new HashMap();
            // A Param without a list gives an empty body, and a key repeated in the list keeps
            // only its last value.
            for (int i = 0; pms.Parameteres != null && i < pms.Parameteres.size(); i++) {
                parameters.put(pms.Parameteres.get(i).Key, pms.Parameteres.get(i).Value);
            }
            builder.post(RequestBody.create(FORM_CONTENT_TYPE, toUrlEncodedFormParams(parameters)));
        }
        return builder.build();
    }

    public Request postDataRequest(Context context, Param pms) {
        Request.Builder builder = new Request.Builder();
        // Uses a fixed service address rather than the configured one; the context argument plays
        // no part in building the request.
        String address = "https://dc.vendor.example/appservice.asmx/";
        builder.url(address);
        builder.post(addPostData(pms));
        return builder.build();
    }

    /**
     * @param params 把传过来的内容封装到map集合中,数据解析及封装成需要类型
     * @return
     */
    private String toUrlEncodedFormParams(Map<String, Object> params) {
        StringBuffer outParams = new StringBuffer();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = "";
            String encodedParam = "";
            // A null value leaves encodedParam empty, so the key is still sent with nothing after
            // the equals sign.
            if (params.get(key) == null) {

            } else {
                try {
                    value = params.get(key).toString();
                    encodedParam = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            outParams.append(key).append("=").append(encodedParam);
            // Checked after appending, so no & trails the last pair.
            if (iterator.hasNext()) {
                outParams.append("&");
            }
        }
        return outParams.toString();
    }

    // 添加post的数据
    private RequestBody addPostData(Param pam) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The whole Param, including its Parameteres list, becomes one JSON string, and the server
        // receives data=<url-encoded json>.
        String json = GsonUtil.converToJson(pam);
        map.put("data", json);
        return RequestBody.create(FORM_CONTENT_TYPE, toUrlEncodedFormParams(map));// 转为参数格式的方式放在表单中
    }

    /**
     * 图片上传连接
     * @param pm
     * @return
     */
    public Request pushImageRequest(final Parametere pm) {
        Request.Builder requestBuilder = new Request.Builder();
        String address = "http://203.0.113.2:10003/ashx/UploadUserImage.ashx";// 员工图片
        requestBuilder.url(address);

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // pm.Value is treated as a local file path; the file is read when OkHttp writes the body,
        // not here.
        File file = new File(pm.Value.toString());
        // The part takes its field name from pm.Key and its filename from the path's last segment,
        // and it is always labelled image/png.
        bodyBuilder.addFormDataPart(pm.Key, file.getName(),
                RequestBody.create(MediaType.parse("image/png"), file));
        requestBuilder.post(bodyBuilder.build());
        return requestBuilder.build();
    }

    /**
     * @param pa
     * @param pm
     * @return
     */
    public Request pushImageRequest(final Parametere pa, Param pm) {
        Request.Builder requestBuilder = new Request.Builder();
        String address = "http://203.0.113.2:10003/ashx/UploadUserImage.ashx";// 员工图片
        requestBuilder.url(address);

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(pa.Value.toString());
        bodyBuilder.addFormDataPart(pa.Key, file.getName(),
                RequestBody.create(MediaType.parse("image/png"), file));// 图片参数
        // Text fields follow the image part; a null Value is sent as an empty string.
        for (int i = 0; pm.Parameteres != null && i < pm.Parameteres.size(); i++) {
            bodyBuilder.addFormDataPart(pm.Parameteres.get(i).Key, pm.Parameteres.get(i).Value != null ? pm.Parameteres.get(i).Value.toString() : "");
        }
        requestBuilder.post(bodyBuilder.build());
        return requestBuilder.build();
    }

    /**
     * @param pas
     * @param pm
     * @return
     */
    public Request pushImageRequest(List<Parametere> pas, Param pm) {
        Request.Builder requestBuilder = new Request.Builder();
        String address = "http://203.0.113.2:10003/ashx/UploadUserImage.ashx";// 员工图片
        requestBuilder.url(address);

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int j = 0; pas != null && j < pas.size(); j++) {
            File file = new File(pas.get(j).Value.toString());
            bodyBuilder.addFormDataPart(pas.get(j).Key, file.getName(),
                    RequestBody.create(MediaType.parse("image/png"), file));// 图片参数
        }
        // pas may be null, but pm is dereferenced without a check, so callers must pass a Param
        // even if it has no fields.
        for (int i = 0; pm.Parameteres != null && i < pm.Parameteres.size(); i++) {
            bodyBuilder.addFormDataPart(pm.Parameteres.get(i).Key, pm.Parameteres.get(i).Value != null ? pm.Parameteres.get(i).Value.toString() : "");
        }
        requestBuilder.post(bodyBuilder.build());
        return requestBuilder.build();
    }

    /**
     * 带进度条的图片上传
     * @param pa
     * @param pm
     * @param listener
     * @return
     */
    public Request pushImageRequest(Parametere pa,Param pm,final ImagePushListener listener ) {
        Request.Builder requestBuilder = new Request.Builder();
        String address = "http://203.0.113.2:10003/ashx/UploadUserImage.ashx";// 员工图片
        requestBuilder.url(address);

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final File file = new File(pa.Value.toString());

        // Only current and done are forwarded to the listener; total is dropped. The listener must
        // not be null, because the callback dereferences it.
        CmlRequestBody fileBody = new CmlRequestBody(RequestBody.create(MediaType.parse("image/png"), file)) {
            @Override
            public void loading(long current, long total, boolean done) {
                listener.setProgress(current,done);
            }
        };

        bodyBuilder.addFormDataPart(pa.Key, file.getName(), fileBody);
        for (int i = 0; pm.Parameteres != null && i < pm.Parameteres.size(); i++) {
            bodyBuilder.addFormDataPart(pm.Parameteres.get(i).Key, pm.Parameteres.get(i).Value != null ? pm.Parameteres.get(i).Value.toString() : "");
        }

        requestBuilder.post(bodyBuilder.build());
        return requestBuilder.build();
    }


    /**
     * 获取请求
     *
     * @param fs
     * @return
     */
    public Request getRequest(RequestEntity fs) {
        // Added to every request built by this method, whatever the entity type.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(fs.getUrl());
        requestBuilder.addHeader("Referer", "www.vendor.example");

        if (fs instanceof MultipartFormEntity) {// 混合类型 上传文件+文本
            MultipartFormEntity multipartEntity = (MultipartFormEntity) fs;
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // When a single file field is set, the getFiles list is ignored.
            if (multipartEntity.getFileField() != null) {// 单个文件
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), multipartEntity.getFileField());
                final android.os.Handler progressHandler = multipartEntity.getHandler();
                if (progressHandler != null) {// 上传进度(百分比)
                    fileBody = new CmlRequestBody(fileBody) {
                        @Override
                        public void loading(long current, long total, boolean done) {
                            // Sends the percentage written as the message's what value, so 512 of
                            // 2048 bytes gives 25. A zero total sends 0 instead of dividing by
                            // zero.
                            progressHandler.sendEmptyMessage(total > 0 ? (int) (current * 100 / total) : 0);
                        }
                    };
                }
                bodyBuilder.addFormDataPart("file", multipartEntity.getFileFieldName(), fileBody);
                requestBuilder.post(bodyBuilder.build());
            } else {
                // Each file is named file_ plus its list index, so a null entry is skipped but
                // still uses up its index: a list of A, null, B gives file_0 and file_2.
                for (int i = 0; multipartEntity.getFiles() != null && i < multipartEntity.getFiles().size(); i++) {
                    if (multipartEntity.getFiles().get(i) != null) {
                        bodyBuilder.addFormDataPart("file_" + i, ((File) multipartEntity.getFiles().get(i)).getName(),
                                RequestBody.create(MediaType.parse("image/png"), (File) multipartEntity.getFiles().get(i)));// 图片参数
                    }
                }
            }
            if (multipartEntity.getTextFields() != null) {
                Set<String> keys = multipartEntity.getTextFields().keySet();
                for (String key : keys) {
                    // Text fields are added after the file parts, and null values become empty
                    // strings.
                    bodyBuilder.addFormDataPart(key, multipartEntity.getTextFields().get(key) == null ? "" : multipartEntity.getTextFields().get(key).toString());
                }
            }
            requestBuilder.post(bodyBuilder.build());
            return requestBuilder.build();

        } else if (fs.getTextFields() != null) {// 文本
            requestBuilder.post(RequestBody.create(FORM_CONTENT_TYPE, toUrlEncodedFormParams(fs.getTextFields())));
        }
        return requestBuilder.build();
    }

    /**
     * 安卓扫描枪,录音上传
     *
     * @param context
     * @param lists
     * @return
     */
    public Request pushAudioRequest(Context context, List<RecorderModle> lists) {
        Request.Builder requestBuilder = new Request.Builder();
        String address = Constant.getUploadUrl(context);
        requestBuilder.url(address);

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; lists != null && i < lists.size(); i++) {
            File file = new File(lists.get(i).file);
            // Each recording becomes its own audio/mp3 part, named soundlist0, soundlist1 and so
            // on.
            bodyBuilder.addFormDataPart("soundlist" + i, file.getName(),
                    RequestBody.create(MediaType.parse("audio/mp3"), file));// 录音参数
            // A fileName text field with the same name is added once per recording, so the server
            // receives repeated fileName fields in the same order as the soundlist parts.
            bodyBuilder.addFormDataPart("fileName", file.getName());
        }

        requestBuilder.post(bodyBuilder.build());
        return requestBuilder.build();
    }

    /**
     * Receives progress from the listener-based pushImageRequest: the bytes written so far and
     * whether writing has finished.
     */
    public interface ImagePushListener{
         void setProgress(long current,boolean isfinish);
    }
    /**
     * A plain GET with no body and, unlike getRequest(RequestEntity), no Referer header.
     */
    public Request getRequest(String url) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        return requestBuilder.build();
    }
}
