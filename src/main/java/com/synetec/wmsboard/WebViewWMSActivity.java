/*
 * Shows a full-screen WebView that loads the URL and title given in the launching Intent and
 * exposes a JsInterface to page script as "android_js". After each page load it calls the page's
 * resetClient function with the device's MAC, Wi-Fi IP, manufacturer and model. File inputs on the
 * page reach the WebChromeClient, which stores the page's callback in mUploadCallbackBelow
 * (single-Uri form) or mUploadCallbackAboveL (Uri-array form) and starts a camera, gallery, video
 * or document activity. onActivityResult then routes the result by request code back to the stored
 * callback and clears it. Photos are scaled and compressed, then inserted into the media store,
 * and the page receives the Uri of that inserted copy.
 */
package com.synetec.wmsboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.JsInterface;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.WebViewActivity;
import com.synetec.handscannerupdate.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewWMSActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    TextView title;
    ImageView img_edit;
    TimerTask mTimeTask;
    Timer mTimer;
    /**
     * URL from the "http" extra; it is loaded in onCreate, and its host decides in
     * shouldOverrideUrlLoading which links stay inside this WebView.
     */
    String http;
    String titleStr;
    /**
     * Both takeCamera and takePhoto start their activities with this code, so onActivityResult
     * sends camera and gallery results down the same chooseBelow/chooseAbove path.
     */
    private int REQUEST_CODE = 1234;//选择图片
    private static final int FILE_REQUEST = 240;//选择文件
    private static final int VIDEO_REQUEST = 120;//选择视频
    /**
     * Set only by the openFileChooser overloads; it is answered once and then nulled, so a later
     * result cannot answer it a second time.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Set by onShowFileChooser; as with mUploadCallbackBelow, it is answered and then reset to
     * null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Set by takeCamera and takePhoto; chooseBelow and chooseAbove read the photo from here when
     * the result intent carries no data, and updatePhotos asks the media scanner to index it.
     */
    private Uri imageUri;//拍照图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.fullScreen(this, Color.parseColor("#000000"));
        setContentView(R.layout.activity_web_view_wms);
        webView = findViewById(R.id.webView);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        title = findViewById(R.id.title);
        img_edit = findViewById(R.id.img_edit);
        img_edit.setOnClickListener(this);
        http = getIntent().getStringExtra("http");
        titleStr = getIntent().getStringExtra("title");
        title.setText(StringUtil.parseEmpty(titleStr));
        WebSettings webSettings = webView.getSettings();

        // 设置适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        //1.支持js
        webSettings.setJavaScriptEnabled(true);
        //2.定位
        webSettings.setGeolocationEnabled(true);
        //3.存储
        webSettings.setDomStorageEnabled(true);
        //4.提高rendering priority
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //5.设置支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        // 设置出现缩放工具 是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成，默认false
        webSettings.setBuiltInZoomControls(false);
        //读取assets里面的文件
        webSettings.setAllowFileAccess(true);

        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        // webView支持JavaScript调用
        webView.addJavascriptInterface(new JsInterface(WebViewWMSActivity.this), "android_js");
        webView.loadUrl(http);
        // Passing true clears the disk cache files as well as the in-memory cache.
        webView.clearCache(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // When an SSL error is reported, mixed content is switched to always-allowed for
                // later loads; the call to super then leaves the error itself to the default
                // WebViewClient handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                super.onReceivedSslError(view, handler, error);
            }

            //同一站点的新URL由本WebView加载；其他站点交给系统浏览器，不接触android_js
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only hosts are compared, so a URL with the same host but another scheme, port or
                // path stays here; a URL with no host gives null, which differs from the start
                // page's host and is sent to an ACTION_VIEW activity.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(http).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Loading the URL ourselves and returning true keeps the WebView from loading it a
                // second time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //MAC／IP／品牌／机型
                String nativeClient = "{clientCode:'" + (StringUtil.isEmpty(getIpAndMacAddress()) ? getWireMac() : getIpAndMacAddress())
                        + "',ipaddress:'" + getWifiIP(WebViewWMSActivity.this)
                        + "',brandName:'" + getCS()
                        + "',modelName:'" + getModel()
                        + "',mac:'" + (StringUtil.isEmpty(getIpAndMacAddress()) ? getWireMac() : getIpAndMacAddress()) + "'}";
                // The page must define a global resetClient. It runs after every finished load,
                // including same-site navigations that shouldOverrideUrlLoading loads in this
                // view.
                webView.loadUrl("javascript:resetClient(" + nativeClient + ")");  //页面加载完后调用javascript的resetClient(MAC／IP／品牌／机型 )并传入参数到WEBVIEW前端页面
            }
        });

        //设置自定义的WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            // Progress is ignored; no progress UI is updated.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            //添加受权
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, true);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住  
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // These overloads are not part of the public WebChromeClient API, and older WebView
            // implementations call them by name. Every overload ends in takeCamera, whatever
            // acceptType or capture asks for.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadCallbackBelow = valueCallback;
                takeCamera();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                this.openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                this.openFileChooser(valueCallback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Storing the callback and returning true (at every exit) commits this activity to
                // answering it later through onActivityResult or cancelCallback.
                mUploadCallbackAboveL = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                // A null or empty accept list, or one whose first entry is empty, gets the
                // four-option dialog instead of going straight to an activity.
                if (acceptTypes == null || StringUtil.isEmpty(acceptTypes) || acceptTypes.length == 0) {
                    openImageChooserActivity();
                } else if (StringUtil.isEmpty(acceptTypes[0])) {
                    openImageChooserActivity();
                } else {
                    for (String acceptType : acceptTypes) {
                        if (acceptType.contains("image/*")) {
                            takeCamera();
                            return true;
                        } else if (acceptType.contains("video/*")) {
                            recordVideo();
                            return true;
                        }
                    }
                    // Any other type (a PNG, a PDF…) gets the same choice as no type, so the
                    // page's file input is always answered.
                    openImageChooserActivity();
                }
                return true;
            }
        });
    }

    //显示选择图库，拍照的对话框
    private void openImageChooserActivity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Dialog positions 0 to 3 map to camera, gallery pick, document browse and cancel; the
        // default branch treats any other index as cancel.
        builder.setItems(new String[]{"拍照", "图库选择", "浏览", "取消"}, new DialogInterface.OnClickListener() {
            @SuppressWarnings("unused")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        //选择拍照
                        takeCamera();
                        break;
                    case 1:
                        takePhoto();
                        break;
                    case 2:
                        recordFile();
                        break;
                    case 3:
                        dialog.dismiss();
                        cancelCallback();
                        break;
                    default:
                        dialog.dismiss();
                        cancelCallback();
                        break;
                }
            }
        });

        // A non-cancelable dialog cannot be dismissed by back or an outside tap, so one of the
        // four branches always runs and the pending callback gets an answer.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Passing null tells the WebView that nothing was chosen. The fields are not reset here, so a
     * later onActivityResult still sees them as pending.
     */
    public void cancelCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        if (mUploadCallbackBelow != null) {
            mUploadCallbackBelow.onReceiveValue(null);
        }
    }

    private void takeCamera() {
        // The photo is written under the public Pictures folder of external storage, and the file
        // name comes from the current time in the China locale.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // The file Uri is handed to the camera as EXTRA_OUTPUT, so the camera writes the full-size
        // image there; that is why chooseBelow and chooseAbove fall back to imageUri when the
        // result intent is empty.
        imageUri = Uri.fromFile(new File(filePath + fileName));//传递路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 更改系统默认存储路径
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void takePhoto() {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // imageUri is reassigned exactly as in takeCamera; the picked image itself comes back as
        // the data of the result intent.
        imageUri = Uri.fromFile(new File(filePath + fileName));//传递路径
        // ACTION_PICK on the external images collection is wrapped in a chooser titled "Image
        // Chooser".
        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intent = Intent.createChooser(intent1, "Image Chooser");

        startActivityForResult(intent, REQUEST_CODE);
    }

    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // set video quality
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, VIDEO_REQUEST);
    }

    private void recordFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "上传文件"), FILE_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, whatever its request code, is first forwarded to the share SDK's result
        // handler.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CODE) {

            // The single-Uri callback is checked first, so if both callbacks are pending only it
            // is answered on this path.
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, intent);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, intent);
            } else {
                ToastUtil.showToast("选择图片发生错误,请重试");
            }

        } else if (requestCode == VIDEO_REQUEST) {
            if (mUploadCallbackAboveL == null && mUploadCallbackBelow == null) {
                return;
            }

            // result is null when the user cancelled or the recorder returned no intent.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // On success the array form receives an array with one element, which can itself be
            // null when the intent had no data; on failure it receives an empty array, while the
            // single-Uri form receives Uri.EMPTY.
            if (mUploadCallbackAboveL != null) {
                if (resultCode == RESULT_OK) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL = null;
                }
            } else if (mUploadCallbackBelow != null) {
                if (resultCode == RESULT_OK) {
                    mUploadCallbackBelow.onReceiveValue(result);
                    mUploadCallbackBelow = null;
                } else {
                    mUploadCallbackBelow.onReceiveValue(Uri.EMPTY);
                    mUploadCallbackBelow = null;
                }
            }

        } else if (requestCode == FILE_REQUEST) {
            if (mUploadCallbackBelow == null && mUploadCallbackAboveL == null) {
                return;
            }

            Uri resultFile = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // Unlike the other paths, both callbacks are answered when both are pending. A result
            // code other than OK or CANCELED answers neither and leaves both fields set.
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(resultFile);
                    mUploadCallbackBelow = null;
                }
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{resultFile});
                    mUploadCallbackAboveL = null;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                    mUploadCallbackBelow = null;
                }
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
            }
        }
    }

    /**
     * The caller has already checked that mUploadCallbackBelow is non-null. A chosen or captured
     * image is decoded at a reduced size, recompressed and inserted into the media store, and the
     * Uri of that copy is returned.
     */
    private void chooseBelow(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            // The scan request always uses imageUri, even when the image came from the gallery and
            // not the camera.
            updatePhotos();
            // A camera may answer with an empty intent; its photo is then at imageUri.
            if (intent != null && intent.getData() != null) {
                Uri pic_uri_old = intent.getData();
                if (pic_uri_old != null) {
                    Uri uri = null;
                    try {
                        // getBitmapFormUri opens the content Uri twice, once for the size and once
                        // for the scaled decode.
                        Bitmap bmp = getBitmapFormUri(this, pic_uri_old);
                        // insertImage returns the new media-store entry as a string, which
                        // Uri.parse turns into the Uri handed to the page.
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, null, null));
                        mUploadCallbackBelow.onReceiveValue(uri);
                    } catch (IOException e) {
                        // 读取失败时不回传结果
                    }
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                try {
                    Bitmap bmp = getBitmapFormUri(this, imageUri);
                    Uri uri2 = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, null, null));
                    mUploadCallbackBelow.onReceiveValue(uri2);
                } catch (IOException e) {
                    // 读取失败时不回传结果
                }
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared on every path, including a failed read that delivered nothing, so the next file
        // chooser starts with no pending callback.
        mUploadCallbackBelow = null;
    }

    /**
     * <p>
     * 更新系统相册
     * </P>
     */
    private void updatePhotos() {
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast for imageUri lets the system gallery index the file the camera just
        // wrote.
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    /**
     * Same flow as chooseBelow, but for the array-taking callback: the single resulting Uri is
     * wrapped in a one-element array.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            updatePhotos();

            Uri[] results = null;
            // A camera may answer with an empty intent; its photo is then at imageUri.
            if (intent != null && intent.getData() != null) {

                Uri pic_uri_old = intent.getData();

                if (pic_uri_old != null) {
                    try {
                        Bitmap bmp = getBitmapFormUri(this, pic_uri_old);
                        results = new Uri[]{Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, null, null))};
                        mUploadCallbackAboveL.onReceiveValue(results);

                    } catch (IOException e) {
                        // 读取失败时不回传结果
                    }
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }

            } else {

                try {
                    Bitmap bmp = getBitmapFormUri(this, imageUri);
                    Uri uri2 = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, null, null));
                    results = new Uri[]{uri2};
                    mUploadCallbackAboveL.onReceiveValue(results);
                } catch (IOException e) {
                    // 读取失败时不回传结果
                }
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }


    /**
     * Decodes the image at a reduced size in two passes, then hands it to compressImage; it
     * returns null when the stream's image size cannot be read.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated; the stream is closed because this pass consumed it, and it is reopened for
        // the real decode.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A width or height of -1 means the decoder could not read the image header.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;

        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f

        int be = 1;//be=1表示不缩放
        // A landscape image wider than 480 is scaled by width and a portrait image taller than 800
        // by height; a square image keeps be = 1. For 4000×3000, 4000/480 = 8.33 truncates to 8,
        // giving about 500×375.
        if ((originalWidth > originalHeight) && (originalWidth > ww)) {
            //如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if ((originalWidth < originalHeight) && (originalHeight > hh)) {
            //如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;

        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The decoder may round inSampleSize down to a power of two. A 3000×4000 photo gives be =
        // 4000/800 = 5, which can decode as 4, giving 750×1000.
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        // Takes the sampled bitmap, which can be null if the second decode fails.
        return compressImage(bitmap);//压缩好比例大小后再进行质量压缩
    }


    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encode at quality 100 sets the baseline size that the loop tests.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division by 1024 lets anything up to 2048 KB plus 1023 bytes pass. Because
        // options is lowered after each encode, the first loop pass re-encodes at 100 and the
        // following passes use 95, 90 and so on.
        while (baos.toByteArray().length / 1024 > 2048) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 5;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The JPEG bytes are decoded back into a new Bitmap, so callers get the quality-reduced
        // pixels, not the original bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // Only the img_edit branch creates an intent; for rl_back the intent stays null, so
        // finishApp decides alone whether to exit.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_edit:
                //设备报错
                intent = new Intent(this, WebViewActivity.class);

                intent.putExtra("title", "工单");
                intent.putExtra("http", "https://support.example/hc/request/guest/");
                break;
            case R.id.rl_back:
                // The on-screen back button behaves exactly like the hardware back key.
                finishApp();
                break;

        }
        if (intent != null) {
            startActivity(intent);
            if (v.getId() == R.id.img_edit) {
                // The ticket page replaces this activity instead of stacking on top of it.
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here means the WebView's own page history is never walked back by
        // it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://设置监听返回键(物理返回键)的函数和实现方法
                finishApp();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long beforTime = 0;

    public void finishApp() {
        // beforTime starts at 0, so the first press always shows the toast and records the time. A
        // second press within 2000 ms exits, and a press after a longer gap starts over.
        if ((System.currentTimeMillis() - beforTime) > 2000) {
            ToastUtil.showToast("再按一次退出程序");
            beforTime = System.currentTimeMillis();
        } else {
            // Exit clears the app's activity list, finishes the tracked activities, then kills
            // this process by its own pid; the calls after killProcess run only if the process
            // still exists at that point.
            AppContext.getInstance().clearActivity();
            FinishSelectActivity.getInstance().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            MobclickAgent.onKillProcess(this);
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    String wifiInfo = "";
    String SSID = "";

    public void getSSID() {
        // Reads the current Wi-Fi connection, keeps its text form and SSID in the wifiInfo and
        // SSID fields, logs both and shows them in a toast.
        WifiManager mWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifi.getConnectionInfo();
        wifiInfo = info.toString();
        SSID = info.getSSID();
        Log.d("wifiInfo", info.toString());
        Log.d("SSID", info.getSSID());
        ToastUtil.showToast("wifiInfo===" + info);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The cache is cleared again when the activity is destroyed, as it was right after the
        // first load.
        webView.clearCache(true);
    }


    /**
     * The switch has no cases, so messages, including the what = 1 ticks from autoScroll, reach
     * only the base handleMessage.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates the timer and task on first use and schedules the task every 3000 ms after a 3000 ms
     * delay. The task runs on the Timer thread and posts to timeHandler, which handles it on the
     * main thread.
     */
    private void autoScroll() {

        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimeTask == null) {
            mTimeTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);
                }
            };
        }
        if (null != mTimer && null != mTimeTask) {
            // A TimerTask can be scheduled only once, so a second call reuses the same mTimeTask
            // and Timer throws IllegalStateException.
            mTimer.schedule(mTimeTask, 3000, 3000);
        }
    }


    /**
     * 获取设备sn
     */
    public String getSn() {
        // Build.SERIAL is a static build field; no permission check is made here.
        String serial = Build.SERIAL;
        return serial;
    }

    /**
     * 获取品牌
     */
    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取机型
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取mac
     */
    public static String getWireMac() {
        // Returns the eth0 hardware address as colon-separated, upper-case hex pairs, or null on
        // any failure.
        String macSerial = null;
        String Local_eth0_mac_Address = "eth0";

        try {
            //获取有线网卡eth0的硬件地址
            NetworkInterface networkInterface = NetworkInterface.getByName(Local_eth0_mac_Address);

            // A missing eth0 makes getByName return null, and a missing address makes this return
            // null; either way the resulting NullPointerException is caught and null is returned.
            byte[] mac = networkInterface.getHardwareAddress();

            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < mac.length; i++) {

                if (i != 0) {

                    buf.append(':');

                }

                // Each byte's unsigned value is also printed to standard output.
                System.out.println("b:" + (mac[i] & 0xFF));

                String s = Integer.toHexString(mac[i] & 0xFF);

                // 0 + s is int-plus-String concatenation, so a single digit a becomes 0a; the
                // bytes 0x0A and 0xFF become "0A:FF" after upper-casing.
                buf.append(s.length() == 1 ? 0 + s : s);

            }


            macSerial = buf.toString().toUpperCase();

            Log.d("TAG", macSerial);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }


    /**
     * 获取ip和mac地址
     *
     * @return 同时取到ip和mac时返回mac地址，否则返回空串
     */
    private static String getIpAndMacAddress() {
        // Returns the MAC of the first interface that has a non-loopback IPv4 address, in
        // lower-case hex from byte2hex, or an empty string. The case differs from getWireMac, so
        // the same MAC can reach the page as either form.
        try {
            Enumeration<NetworkInterface> en;
            String mac = "";
            byte[] addr;
            String address = "";
            boolean isGet = false;
            String networkInterfaceName = "";
            // Interfaces are walked in the order the system enumerates them, and within each
            // interface only its first IPv4 address matters.
            en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                networkInterfaceName = nif.getName();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        address = ip.getHostAddress().toString();
                        isGet = true;
                        break;
                    }
                }
                // If no interface has an IPv4 address, the loop ends holding the last interface's
                // name with address still empty, so the method returns an empty string.
                if (isGet) break;
            }
            // Looks the interface up again by name to read its hardware address.
            if (!TextUtils.isEmpty(networkInterfaceName)) {
                try {
                    addr = NetworkInterface.getByName(networkInterfaceName).getHardwareAddress();
                    if (addr != null) {
                        mac = byte2hex(addr, addr.length);
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    mac = "";
                }
            }
            // Both a MAC and an IPv4 address are required; the address itself is never returned.
            if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(address)) {
                return "";
            }
            return mac;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * 一个字节的数 转成 十六进制 字符串形式
     */
    private static String byte2hex(byte[] b, int size) {
        // Reads the first size bytes of b, so size must not exceed b.length; for example, {0x00,
        // 0x1A, 0xFF} with size 3 gives "00:1a:ff".
        StringBuffer sb = new StringBuffer(size);
        String tmp = "";
        for (int n = 0; n < size; n++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff and
            // not as a sign-extended int.
            tmp = Integer.toHexString(b[n] & 0xff);
            if (tmp.length() == 1) {
                sb.append("0");
                sb.append(tmp);
            } else {
                sb.append(tmp);
            }
            // The separator goes between pairs only, never after the last one.
            if (n != size - 1) {
                sb.append(":");
            }
        }
        return String.valueOf(sb);
    }

    /**
     * As WifiInfo reports it, a known SSID comes wrapped in double quotes.
     */
    private String getConnectWifiSsid() {
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo info = wifiManager.getConnectionInfo();
        return info.getSSID();
    }

    /**
     * 获取无线网络ip
     *
     * @param context ctx
     * @return ip地址
     */
    public static String getWifiIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        byte[] ipAddr = new byte[]{(byte) (ipAddress & 0xFF), (byte) ((ipAddress >> 8) & 0xFF),
                (byte) ((ipAddress >> 16) & 0xFF), (byte) (ipAddress >> 24 & 0xFF)};
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByAddress(ipAddr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A four-byte array is a valid IPv4 length for getByAddress, so the catch above covers
        // only its checked UnknownHostException.
        return inetAddress.getHostAddress();
    }

    /**
     * 获取android ID
     */
    public String getAndroid() {
        // Looks up the ANDROID_ID key through the content resolver of this activity.
        return Settings.System.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取制造厂商
     */
    public String getCS() {
        return Build.MANUFACTURER;
    }

    public String getOther() {
        //获取设备信息
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
        StringBuilder info = new StringBuilder();
        info.append("\nDeviceId(IMEI) = " + telephonyManager.getDeviceId());
        info.append("\nDeviceSoftwareVersion = " + telephonyManager.getDeviceSoftwareVersion());
        info.append("\nLine1Number = " + telephonyManager.getLine1Number());
        info.append("\nNetworkCountryIso = " + telephonyManager.getNetworkCountryIso());
        info.append("\nNetworkOperator = " + telephonyManager.getNetworkOperator());
        info.append("\nNetworkOperatorName = " + telephonyManager.getNetworkOperatorName());
        info.append("\nNetworkType = " + telephonyManager.getNetworkType());
        info.append("\nPhoneType = " + telephonyManager.getPhoneType());
        info.append("\nSimCountryIso = " + telephonyManager.getSimCountryIso());
        info.append("\nSimOperator = " + telephonyManager.getSimOperator());
        info.append("\nSimOperatorName = " + telephonyManager.getSimOperatorName());
        info.append("\nSimSerialNumber = " + telephonyManager.getSimSerialNumber());
        info.append("\nSimState = " + telephonyManager.getSimState());
        info.append("\nSubscriberId(IMSI) = " + telephonyManager.getSubscriberId());
        info.append("\nVoiceMailNumber = " + telephonyManager.getVoiceMailNumber());
        // The whole block is logged at error level before it is returned.
        Log.e("info", info.toString());
        return info.toString();
    }

    /**
     * 获取手机硬件硬件参数、设备参数
     *
     * @return string
     */
    public String getOther2() {
        // Joins Build fields into one string, each on its own newline-prefixed line with a Chinese
        // label.
        String strBoard = "\n主板 " + " = " + android.os.Build.BOARD;
        String strBrand = "\n系统定制商 " + " = " + android.os.Build.BRAND;
        String strDevice = "\n设备参数 " + " = " + android.os.Build.DEVICE;
        String strDisplay = "\n显示屏参数 " + " = " + android.os.Build.DISPLAY;
        String strFingerPrint = "\n " + "唯一编号 " + " = " + android.os.Build.FINGERPRINT;
        String strSERIAL = "\n " + "硬件序列号 " + " = " + android.os.Build.SERIAL;
        String strID = "\n " + "修订版本列表 " + " = " + android.os.Build.ID;
        String strManufacturer = "\n硬件制造商 " + " = " + android.os.Build.MANUFACTURER;
        String strModel = "\n版本 " + " = " + android.os.Build.MODEL;
        String strHardware = "\n硬件名 " + " = " + android.os.Build.HARDWARE;
        String strProduct = "\n手机产品名 " + " = " + android.os.Build.PRODUCT;
        String strTags = "\n描述build的标签 " + " = " + android.os.Build.TAGS;
        String strType = "\nBuilder类型 " + " = " + android.os.Build.TYPE;
        String strCodeName = "\n当前开发代号 " + " = " + android.os.Build.VERSION.CODENAME;
        String strIncremental = "\n源码控制版本号 " + " = " + android.os.Build.VERSION.INCREMENTAL;
        String strRelease = "\n版本字符串 " + " = " + android.os.Build.VERSION.RELEASE;
        String strSDK = "\nAndroid版本号  " + " = " + android.os.Build.VERSION.SDK_INT;
        String strHost = "\n HOST值  " + " = " + android.os.Build.HOST;
        String strUser = "\nUser名  " + " = " + android.os.Build.USER;
        // Build.TIME is the build time in milliseconds since the epoch, not a formatted date.
        String strTime = "\n编译时间  " + " = " + android.os.Build.TIME;
        String allStrInfo = strBoard + strBrand + strDevice + strDisplay
                + strFingerPrint + strSERIAL + strID + strManufacturer + strModel
                + strHardware + strProduct + strTags + strType + strCodeName
                + strIncremental + strRelease + strSDK + strHost + strUser
                + strTime;
        return allStrInfo;
    }
}
