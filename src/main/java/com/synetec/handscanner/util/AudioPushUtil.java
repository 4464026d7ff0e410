package com.synetec.handscanner.util;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscannerupdate.mymodle.RecorderModle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 依次上传录音文件到上传地址，全部成功后把返回的地址按顺序用逗号连接交给回调；
 * 任何一个失败即停止并回调失败。
 */
public class AudioPushUtil {

    public interface UploadResult {
        void uploadResultSuccess(String httpUrl);

        void uploadResultFail(String error);
    }

    public static void pushAudio(Context context, List<RecorderModle> list, UploadResult uploadResult) {
        // Files are uploaded one at a time. Each success starts the next index, so the urls stay
        // in list order.
        pushNext(context, list, 0, new ArrayList<String>(), uploadResult);
    }

    private static void pushNext(final Context context, final List<RecorderModle> list, final int index,
                                 final List<String> urls, final UploadResult uploadResult) {
        // An empty list reports success at once with an empty string.
        if (index >= list.size()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < urls.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(urls.get(i));
            }
            uploadResult.uploadResultSuccess(sb.toString());
            return;
        }
        final RecorderModle recorderModle = list.get(index);
        File file = new File(recorderModle.file);
        ApiCaller caller = new ApiCaller(new DefaultHttpCallback(context) {
            @Override
            public void onResponseSuccess(String httpUrl) {
                // The returned url is also written back onto the item. Items uploaded before a
                // failure keep theirs.
                recorderModle.httpFile = httpUrl;
                urls.add(httpUrl);
                pushNext(context, list, index + 1, urls, uploadResult);
            }

            @Override
            public void onResponseFailed(String errorMsg) {
                // Upload stops here, and later files are never sent.
                uploadResult.uploadResultFail(errorMsg);
            }
        });
        MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(context));
        entity.setFileField(file);
        entity.setFileFieldName(file.getName());
        caller.call(entity, context);
    }
}
