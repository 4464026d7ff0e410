/*
 * Sends reports to the server's Entrance endpoint as slow-call records or error logs. Each report
 * method packs named parameters into a Paramats, encrypts it, and stores its JSON under the key
 * data in a RequestEntity. It then hands that entity to call, whose callbacks ignore every
 * outcome.
 */
package com.synetec.handscanner.http;

import android.content.Context;

import com.synetec.handscanner.http.okhttp.OkHttpManage;
import com.synetec.handscanner.http.okhttp.RequestManage;
import com.synetec.handscanner.http.okhttp.ResponseCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ErrorOrSlowHttp {
        Context context;
        public ErrorOrSlowHttp(Context context){
            this.context=context;
        }

        /**
         * date is the runtime figure the caller computed, name the action URL and parameters the
         * request's JSON. The platform tag ends with the app version code.
         */
        public void addAppRunSlowObject(double date,String name,String parameters){
            Map<String, Object> map = new HashMap<String, Object>();
            Paramats paramats = new Paramats("OperateLogAction.AddAppRunSlowObject");
            paramats.setParameter("platform", "汽配云助手ANDROID"+ CommonUtil.getVersionCode(context));
            paramats.setParameter("actionName", name);
            paramats.setParameter("parameters", parameters);
            paramats.setParameter("runtime", date);
            UrlEncryptionUtil.encryption(paramats);
            map.put("data", GsonUtil.converToJson(paramats));
            RequestEntity data = new RequestEntity(Constant.EPC_URL+"Entrance", 1, map);
            call(data, context);
        }

        /**
         * Replaces the stored context before sending. All three callbacks are empty, so a failed
         * report is neither retried nor passed on.
         */
        public void call(RequestEntity entity, final Context context) {
            this.context = context;
            OkHttpManage.getInstance().execRequest(context,
                    RequestManage.getInstance().getRequest(entity), new ResponseCallback() {
                        @Override
                        public void onError(Call call, ReturnValue value) {

                        }

                        @Override
                        public void onSuccess(ReturnValue value) {
                        }

                        @Override
                        public void onFailure(ReturnValue value) {

                        }
                    });
        }


        /**
         * parameters becomes the log message, e the exception text and urlNmae the action name.
         * The level is fixed at ERROR, and the version code fills both the platform suffix and
         * logThread.
         */
        public void addLogMsg(String parameters,String e,String urlNmae){
            Map<String, Object> map = new HashMap<String, Object>();
            Paramats paramats = new Paramats("LogManageAction.AddLogMsg");
            paramats.setParameter("platform", "汽配云助手ANDROID"+ CommonUtil.getVersionCode(context));
            paramats.setParameter("source", "APP");
            paramats.setParameter("logLevel", "ERROR");
            paramats.setParameter("logLogger", "汽配云助手ANDROID");
            paramats.setParameter("actionName", urlNmae);
            paramats.setParameter("logThread", CommonUtil.getVersionCode(context));
            paramats.setParameter("logMessage", parameters);
            paramats.setParameter("logException", e);
            UrlEncryptionUtil.encryption(paramats);
            map.put("data", GsonUtil.converToJson(paramats));
            RequestEntity data = new RequestEntity(Constant.EPC_URL+"Entrance", 1, map);
            call(data, context);
        }

}
