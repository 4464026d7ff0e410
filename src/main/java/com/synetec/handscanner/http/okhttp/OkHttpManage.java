/*
 * Runs HTTP requests asynchronously through one shared OkHttpClient and turns each outcome into a
 * call on a ResponseCallback or SvgResponseCallback. A lazily created singleton owns the client
 * and a Handler. execRequest returns results through Activity.runOnUiThread, while the login,
 * reconnect and SVG variants post them to the Handler. Each ResponseCallback variant sorts
 * outcomes three ways: onSuccess when the body's status is 1, onFailure when HTTP 200 carries any
 * other status, and onError on a transport failure or a non-200 code. execReconnectRequest also
 * resends a timed-out request once before reporting.
 */
package com.synetec.handscanner.http.okhttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManage {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OkHttpManage mOkHttpManage;
    /**
     * Shared by every request of the singleton, so the timeouts set in the constructor apply to
     * all of them.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that builds the
     * singleton; runnables posted by the login, reconnect and SVG paths run on that thread.
     */
    private Handler handler = new Handler();

    private OkHttpManage() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(15, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(20, TimeUnit.SECONDS)//设置写的超时时间
                .build();
    }

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test stops two threads that both saw null from building two clients.
     */
    public static OkHttpManage getInstance() {
        if (mOkHttpManage == null) {
            synchronized (OkHttpManage.class) {
                if (mOkHttpManage == null) {
                    mOkHttpManage = new OkHttpManage();                }
            }
        }
        return mOkHttpManage;
    }

    /**
     * Results for this variant are delivered only when context is an Activity; with any other
     * Context no callback runs. The body is expected to parse directly into a ReturnValue, and a
     * State of exactly 1 means success.
     */
    public void execRequest(final Context context, Request request, final ResponseCallback responseCallback) {
        // enqueue runs the call on an OkHttp worker thread, so each handler below must hop back to
        // a UI thread before touching views or toasts.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                final ReturnValue returnValue = new ReturnValue();
                // The exception message is kept so the UI step can tell a timeout, meaning an
                // empty message or one equal to the timeout class name, from other failures.
                returnValue.Message = e.getMessage();
                if (context instanceof Activity)
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty message is treated like a timeout. For any other message
                            // the network toast appears only when ConnectivityUtil reports
                            // offline.
                            if (StringUtil.isEmpty(returnValue.Message) ||
                                    (StringUtil.isSame(returnValue.Message, "java.net.SocketTimeoutException"))) {
                                ToastUtil.showToast(context,"请求超时,请稍候重试!");
                            }else {
                                if (!ConnectivityUtil.isOnline(context))
                                    ToastUtil.showToast(context, "网络不给力，请检查网络设置。");
                            }
                            // onError runs after the toast decision in both branches.
                            responseCallback.onError(call, returnValue);
                        }
                    });
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body and can be consumed only once per response;
                    // trim removes surrounding whitespace before parsing.
                    final String st = response.body().string().trim();
                    // 传过来的是ReturnValue 格式的数据可直接用
                    final ReturnValue returnValue = GsonUtil.getPerson(st, ReturnValue.class);
                    // Success needs both a parsed object and State exactly 1; a null parse result
                    // or any other State goes to onFailure.
                    if (returnValue != null && returnValue.State == 1) {
                        if (context instanceof Activity)
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    responseCallback.onSuccess(returnValue);
                                }
                            });
                    } else {
                        // When parsing yields null, a new empty ReturnValue is passed so onFailure
                        // always receives an object.
                        final ReturnValue returnValueNew = new ReturnValue();
                        if (returnValue == null) {
                            if (StringUtil.isEmpty(returnValueNew.Message))
                                returnValueNew.Message = "";
                            if (context instanceof Activity)
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        responseCallback.onFailure(returnValueNew);
                                    }
                                });

                        } else {
                            // A null or empty server message becomes an empty string before
                            // delivery.
                            if (StringUtil.isEmpty(returnValue.Message))
                                returnValue.Message = "";
                            if (context instanceof Activity)
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        responseCallback.onFailure(returnValue);
                                    }
                                });

                        }
                    }
                } else {
                    // For non-200 codes the body is never read; onError gets the HTTP reason
                    // phrase as its message.
                    final ReturnValue returnValue = new ReturnValue();
                    returnValue.Message = response.message();
                    if (context instanceof Activity)
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onError(call, returnValue);
                            }
                        });

                }

            }
        });
    }

    /**
     * Reads the status from either a lowercase or a capitalised key and passes the whole body text
     * on as Message. Callbacks go through the shared Handler instead of an Activity.
     */
    public void execLoginRequest(final Context context, Request request, final ResponseCallback responseCallback) {
        final ReloadBean reloadBean = new ReloadBean();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                final ReturnValue returnValue = new ReturnValue();
                returnValue.Message = e.getMessage();
                // If the Activity is finishing, the failure is dropped, so no toast or callback
                // reaches a closing screen.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }

                // Posting moves the toast and callback off the OkHttp worker thread onto the
                // Handler's Looper thread.
                handler.post(new Runnable()
                {
                    @Override
                    public void run() {

                        // Three cases: an empty or timeout message shows the retry toast; a
                        // message containing one particular certificate-validity text is replaced
                        // with a prompt about the device clock; any other message toasts only when
                        // offline.
                        if (StringUtil.isEmpty(returnValue.Message) ||
                                (StringUtil.isSame(returnValue.Message, "java.net.SocketTimeoutException"))) {
                            ToastUtil.showToast(context,"请求超时,请稍候重试!");
                        }else
                        if (!StringUtil.isEmpty(returnValue.Message)  &&
                                (StringUtil.isContain(returnValue.Message, "Certificate not valid until Mon Nov 27 20:46:10 GMT+08:00 2017"))) {
                            returnValue.Message = "您当前APP系统时间有误，请核对正确在进行登录！";

                        }else {
                            if (!ConnectivityUtil.isOnline(context))
                                ToastUtil.showToast(context, "网络不给力，请检查网络设置。");
                        }
                        // onError runs in all three cases, so callers receive the possibly
                        // rewritten message.
                        responseCallback.onError(call, returnValue);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String st = response.body().string().trim();
                    final ReturnValue returnValue = new ReturnValue();
                    // 先取小写的state,取不到再取State
                    try {
                        // Integer.valueOf throws NumberFormatException on a non-numeric result,
                        // which triggers the capitalised-key lookup. For example, if neither
                        // lookup gives a number, State becomes -1 and the response goes to
                        // onFailure.
                        returnValue.State = Integer.valueOf(JsonUtil.getJsonValueByKey(st, "state"));
                    } catch (NumberFormatException ee) {
                        try {
                            returnValue.State = Integer.valueOf(JsonUtil.getJsonValueByKey(st, "State"));
                        } catch (NumberFormatException eee) {
                            returnValue.State = -1;
                        }
                    }
                    if (returnValue.State == 1) {
                        // On success the raw trimmed body, not a message field, is handed over in
                        // Message, so the callback parses its own payload.
                        returnValue.Message = st;
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run() {
                                responseCallback.onSuccess(returnValue);
                            }
                        });
                    } else {
                        // Failures also carry the raw body in Message.
                        returnValue.Message = st;
                        if (StringUtil.isEmpty(returnValue.Message)) {
                            returnValue.Message = JsonUtil.getJsonValueByKey(st, "message");
                            if (StringUtil.isEmpty(returnValue.Message))
                                returnValue.Message = "";
                        }
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run() {
                                responseCallback.onFailure(returnValue);
                            }
                        });
                    }
                } else {
                    // For non-200 codes the body is not read; onError gets the HTTP reason phrase.
                    final ReturnValue returnValue = new ReturnValue();
                    returnValue.Message = response.message();
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            responseCallback.onError(call, returnValue);
                        }
                    });

                }

            }
        });
    }
    
    /**
     * Handles outcomes the same way as execLoginRequest, with one automatic retry. The ReloadBean
     * is created per call and captured by the callback, so the retry flag belongs to this one
     * request.
     */
    public void execReconnectRequest(final Context context, Request request, final ResponseCallback responseCallback) {
        final ReloadBean reloadBean = new ReloadBean();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(final Call call, IOException e) {
                final ReturnValue returnValue = new ReturnValue();
                returnValue.Message = e.getMessage();
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                  
                // 超时(或无错误信息)时只重连一次
                if ((StringUtil.isEmpty(returnValue.Message) || 
                     (StringUtil.isSame(returnValue.Message, "java.net.SocketTimeoutException"))) && 
                     !reloadBean.isReload) {
                    // The flag is set before re-enqueueing, so a timeout on the retry falls
                    // through to the error report. For example, timeout, retry, timeout again
                    // yields exactly one onError.
                    reloadBean.isReload = true;
                    // A Call can run only once, so a new Call is built from the original request;
                    // passing this reuses the same Callback and therefore the same ReloadBean.
                    mOkHttpClient.newCall(call.request()).enqueue(this);
                    return;
                }
                
                // Reached for non-timeout failures or a second timeout; from here the handling
                // matches execLoginRequest.
                handler.post(new Runnable()
                {
                    @Override
                    public void run() {

                        if (StringUtil.isEmpty(returnValue.Message) ||
                                (StringUtil.isSame(returnValue.Message, "java.net.SocketTimeoutException"))) {
                            ToastUtil.showToast(context,"请求超时,请稍候重试!");
                        }else
                        if (!StringUtil.isEmpty(returnValue.Message)  &&
                                (StringUtil.isContain(returnValue.Message, "Certificate not valid until Mon Nov 27 20:46:10 GMT+08:00 2017"))) {
                            returnValue.Message = "您当前APP系统时间有误，请核对正确在进行登录！";

                        }else {
                            if (!ConnectivityUtil.isOnline(context))
                                ToastUtil.showToast(context, "网络不给力，请检查网络设置。");
                        }
                        responseCallback.onError(call, returnValue);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String st = response.body().string().trim();
                    final ReturnValue returnValue = new ReturnValue();
                    // 先取小写的state,取不到再取State
                    try {
                        // The status is read as a lowercase key first, then as a capitalised key,
                        // falling back to -1.
                        returnValue.State = Integer.valueOf(JsonUtil.getJsonValueByKey(st, "state"));
                    } catch (NumberFormatException ee) {
                        try {
                            returnValue.State = Integer.valueOf(JsonUtil.getJsonValueByKey(st, "State"));
                        } catch (NumberFormatException eee) {
                            returnValue.State = -1;
                        }
                    }
                    if (returnValue.State == 1) {
                        // As in execLoginRequest, Message holds the raw trimmed body for both
                        // success and failure.
                        returnValue.Message = st;
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run() {
                                responseCallback.onSuccess(returnValue);
                            }
                        });
                    } else {
                        returnValue.Message = st;
                        if (StringUtil.isEmpty(returnValue.Message)) {
                            returnValue.Message = JsonUtil.getJsonValueByKey(st, "message");
                            if (StringUtil.isEmpty(returnValue.Message))
                                returnValue.Message = "";
                        }
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run() {
                                responseCallback.onFailure(returnValue);
                            }
                        });
                    }
                } else {
                    // For non-200 codes onError gets the HTTP reason phrase, and no retry is
                    // attempted.
                    final ReturnValue returnValue = new ReturnValue();
                    returnValue.Message = response.message();
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            responseCallback.onError(call, returnValue);
                        }
                    });

                }

            }
        });
    }

    /**
     * 获取SVG文件的请求
     *
     * @param request
     * @param responseCallback
     */
    public void execSVGRequest(Request request, final SvgResponseCallback responseCallback) {
        // Returns the raw trimmed body as text on 200, calls onFailure with no details for any
        // other code, and calls onError with the call on a transport failure. All three are posted
        // to the shared Handler without any Activity check.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseCallback.onError(call);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The body is read on the worker thread, so only the finished string crosses
                    // to the Handler.
                    final String st = response.body().string().trim();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseCallback.onSuccess(st);

                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseCallback.onFailure();
                        }
                    });
                }

            }
        });
    }

}
