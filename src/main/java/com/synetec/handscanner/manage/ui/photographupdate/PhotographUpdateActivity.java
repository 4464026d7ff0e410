/*
 * Adds photos to one return-order detail line: it runs a square camera preview with tap-to-focus,
 * takes shots, accepts gallery and picture-search picks, then uploads the new images and submits
 * the detail's full image URL list. Images sit in listImagfeile as a mix of local paths and http
 * URLs, and HorizontalListViewAdapter shows them after a leading tile for the already-uploaded
 * URLs in listYetHttps. On confirm, local files are uploaded one by one through getTuShangChuan
 * and AddUserPhotoCallback, which gather the returned URLs in listHttpImageTitle; getChuanPhoto
 * then sends those URLs plus listYetHttps in a single request. The camera is opened and released
 * by the SurfaceHolder callback, so most camera calls depend on the preview surface being alive.
 * Editor and picker activities report back through onActivityResult, which replaces or extends the
 * shared lists before the adapter refreshes.
 */
package com.synetec.handscanner.manage.ui.photographupdate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.ErrorOrSlowHttp;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.SearchPicActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.SearchModle2_3;
import com.synetec.handscanner.selectphoto.MultiPicActivity;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AndroidPhoneUtils;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.ImageLoader;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyCamPara;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.zxing.camera.MyCameraManager;
import com.zxing.camera.MyFlashlightManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货单上传图片
 */
public class PhotographUpdateActivity extends BaseActivity implements View.OnClickListener, Camera.AutoFocusCallback {
    TextView biaoti, queRen, textBack;
    ImageView pothtoText;
    // 照相和显示画面组件 ---------------------------------------
    SurfaceView surface;  // 声明SurfaceView对象
    /**
     * Opened in surfaceCreated and released and nulled in surfaceDestroyed, so it is null whenever
     * no preview surface exists.
     */
    Camera camera = null;
    /**
     * Both sizes are chosen by getCarameParemts from the camera's supported lists and may be null,
     * in which case the camera defaults are kept.
     */
    Camera.Size previewSize;
    Camera.Size pictureSize;
    private HorizontalListView hlv;
    private HorizontalListViewAdapter hlva;
    Camera.Parameters parameters;
    RelativeLayout layout, relative09;
    ImageView ok, kaiDeng;
    int[] a = {1, 2, 3, 4};
    /**
     * Local paths from listImagfeile that still need uploading, rebuilt on each confirm;
     * getTuShangChuan indexes into it with httpPag.
     */
    List<String> listImagfeileTemp = new ArrayList<>();//要上传的图片,过滤掉已经上传过的
    // 选择图片-----------------------------------------------
    List<String> list, listHttpImageTitle;// 保存标题
    /**
     * Every image chosen in this session, shot, picked or found by search, in display order;
     * entries holding "http" are treated as already-remote URLs, all others as local file paths.
     */
    ArrayList<String> listImagfeile = null;
    /**
     * URLs of images already stored for this detail, parsed from the comma-separated return_imgs
     * extra and replaced when the existing-photo editor returns.
     */
    ArrayList<String> listYetHttps;//选择的网上的图片
    /**
     * Per-image title and tag lists kept index-aligned with listImagfeile: every add to
     * listImagfeile in onActivityResult pushes an empty string onto listImageTitle and
     * listNamePag.
     */
    ArrayList<String> listImageTitle, listImageOldTitle, listNamePag;// 保存标题
    /**
     * Holds only the most recent gallery selection; it is cleared and refilled each time the
     * picker returns.
     */
    ArrayList<String> files;//保存图片的路径
    // 已经选中的图片标题
    List<Integer> listPai, listNowPai;
    /**
     * listPai holds indexes into the six label names in list; onActivityResult drops an index when
     * its title disappears from the edited images.
     */
    List<Integer> listAllPai;// 所有图片标题的排列
    final int TYPE_1 = 0, TYPE_2 = 1;
    final int TYPE_3 = 0, TYPE_4 = 1;
    int Id = 100;
    List<Integer> listGrid = null; // 图片的位置
    String return_imgs, pathName, fileName, biaoTi, detailId, peiId;
    /**
     * Reset to zero in initView.
     */
    int biaoPag;// 操作时的标题
    // 判断图片有没有数据--------------------------------------
    boolean boo2, booPag, boo1, isPaiPag;
    /**
     * Full path of the last JPEG written by saveJpeg.
     */
    String picPath;


    /**
     * =========================对焦相关=========================
     */
    private MODE mode = MODE.NONE;//默认模式
    /**
     * Unused by the focus flow: the activity itself is passed to autoFocus as the callback.
     */
    private Camera.AutoFocusCallback myAutoFocusCallback = null;//聚焦回调接口
    /**
     * Focus indicator that is moved to the touch point and tinted by focus result; setFocusView
     * clears its background one second after each result.
     */
    View view_Focus;//聚焦图标


    ImageView img_searchPic;

    /**
     * Filled from the GetProducts response; only the first entry of searchModle_2_3 is read, to
     * prefill the picture-search screen.
     */
    List<SearchModle2_3> searchModle_2_3,searchModle_2_4,searchModle_2_5;


    static byte[] myData;
    /**
     * mode为对焦模式，其中NONE为默认模式，FOCUSING为正在对焦状态
     */
    private enum MODE {
        /**
         * NONE is the start value, FOCUSING is set on touch release, and onAutoFocus sets FOCUSED
         * or FOCUSFAIL from the camera's result.
         */
        NONE,FOCUSING,FOCUSED,FOCUSFAIL
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph_update);
        // Comma-separated URLs of images the detail already has; null or empty leaves listYetHttps
        // empty.
        return_imgs = getIntent().getStringExtra("return_imgs");
        // The presence of isReturn decides both how detailId is read (int extra turned into a
        // string) and which API action getChuanPhoto calls; without it detailId is read as a
        // string extra.
        if(getIntent().hasExtra("isReturn")){
            detailId = getIntent().getIntExtra("detailId",0) + "";
        }else{
            detailId = getIntent().getStringExtra("detailId");
        }
        // A non-null peiId makes initView fetch product data before the strip adapter is attached.
        peiId = getIntent().getStringExtra("peiId");
        biaoTi = getIntent().getStringExtra("biaoTi");
        initView();
    }

    /**
     * Builds every list and listener; it must finish before any camera or adapter callback, since
     * they all read these lists.
     */
    public void initView() {
        biaoPag = 0;
        view_Focus=findViewById(R.id.view_focus);
        textBack = (TextView) findViewById(R.id.back);
        kaiDeng = (ImageView) findViewById(R.id.shanguangdeng);
        ok = (ImageView) findViewById(R.id.paizhao);
        pothtoText = (ImageView) findViewById(R.id.xuanze);
        hlv = (HorizontalListView) findViewById(R.id.horizontallistview1);
        layout = (RelativeLayout) findViewById(R.id.qingpai);
        queRen = (TextView) findViewById(R.id.ok);
        biaoti = (TextView) findViewById(R.id.biaoti);
        relative09 = (RelativeLayout) findViewById(R.id.relative09);
        img_searchPic = (ImageView) findViewById(R.id.img_searchPic);
        // The preview container is sized screen-width by screen-width at the top-left corner,
        // which matches the square crop made from each shot.
        relative09.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this), LayoutParamentUtils.getWindowParamentWidth(this)));
        relative09.setX(0);
        relative09.setY(0);
        biaoti.setText(biaoTi);
        list = new ArrayList<>();
        listImagfeile = new ArrayList<>();
        listYetHttps = new ArrayList<>();
        // For example "u1,u2" yields two entries; split drops trailing empty pieces, so "u1,u2,"
        // also yields two.
        if (!StringUtil.isEmpty(return_imgs)) {
            String s[] = return_imgs.split(",");
            for (int i = 0; i < s.length; i++) {
                listYetHttps.add(s[i]);
            }
        }
        listImageTitle = new ArrayList<>();
        listImageOldTitle = new ArrayList<>();
        listNamePag = new ArrayList<String>();
        listHttpImageTitle = new ArrayList<>();
        files = new ArrayList<>();
        listPai = new ArrayList<Integer>();
        listNowPai = new ArrayList<Integer>();
        listAllPai = new ArrayList<Integer>();
        listGrid = new ArrayList<Integer>();
        // listGrid ends up as 0 through 5, one slot per label name added below.
        for (int i = 0; i < 6; i++) {
            listGrid.add(i);
        }
        // Six label names; their positions are the indexes stored in listPai.
        list.add("主图");
        list.add("品牌标记");
        list.add("标签位置");
        list.add("安装位置");
        list.add("包装图");
        list.add("方位视图");
        hlva = new HorizontalListViewAdapter();
        ok.setOnClickListener(this);
        textBack.setOnClickListener(this);
        pothtoText.setOnClickListener(this);
        queRen.setOnClickListener(this);
        img_searchPic.setOnClickListener(this);
        // The search button is wired but starts hidden.
        img_searchPic.setVisibility(View.GONE);
        kaiDeng.setOnClickListener(this);
        // Taps on the square preview container drive manual focus through onTouchListener.
        relative09.setOnTouchListener(onTouchListener);
        surface = (SurfaceView) this.findViewById(R.id.photo_surface);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stops callbacks and preview before releasing, then nulls the field so later code
                // can test for an absent camera.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Any previous camera object is released first so that a second surfaceCreated
                // does not leave a device handle open before Camera.open is called again.
                try {
                    if (camera != null) {
                        camera.release();
                    }
                    // Camera.open with no argument opens the first back-facing camera.
                    camera = Camera.open();
                    parameters = camera.getParameters();
                    // Must run after the camera is open; it fills supportedPictureSize, which the
                    // model branches below read directly.
                    getCarameParemts();
                    if (previewSize != null) {
                        parameters.setPreviewSize(previewSize.width, previewSize.height);
                    }
                    if (pictureSize != null) {
                        String MODEL = Build.MODEL;
                        String deviceId = AndroidPhoneUtils.getDeviceId(PhotographUpdateActivity.this);
                        Log.e("设备唯一标识---------" + deviceId);
                        // For a list of specific Build.MODEL values, and any model starting with
                        // "i6", the last entry of the supported picture sizes is used instead of
                        // the computed pictureSize; one model gets the computed size only for one
                        // listed device id.
                        if ("i6200S".equals(MODEL)) {
                            if ("354417836767945".equals(deviceId)) {
                                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                                Log.e("老idata机");
                            } else {
                                parameters.setPictureSize(supportedPictureSize.get(supportedPictureSize.size() - 1).width, supportedPictureSize.get(supportedPictureSize.size() - 1).height);
                                Log.e("新idata机");
                            }
                        } else if ("i6200A".equals(MODEL)) {
                            parameters.setPictureSize(supportedPictureSize.get(supportedPictureSize.size() - 1).width, supportedPictureSize.get(supportedPictureSize.size() - 1).height);
                            Log.e("idata机新版");
                        } else if ("i6300A".equals(MODEL)) {
                            parameters.setPictureSize(supportedPictureSize.get(supportedPictureSize.size() - 1).width, supportedPictureSize.get(supportedPictureSize.size() - 1).height);
                            Log.e("idata机新版");
                        } else if (MODEL.length() >= 2 && "i6".equals(MODEL.substring(0, 2))) {
                            parameters.setPictureSize(supportedPictureSize.get(supportedPictureSize.size() - 1).width, supportedPictureSize.get(supportedPictureSize.size() - 1).height);
                            Log.e("idata机新版");
                        } else {
                            parameters.setPictureSize(pictureSize.width, pictureSize.height);
                            Log.e("普通机");
                        }
                    }
                    // Continuous focus for the live preview; a touch switches to auto mode with
                    // focus areas in focusOnTouch.
                    parameters.setFocusMode("continuous-video");
                    // A rejected parameter set is reported through ErrorOrSlowHttp with device
                    // info, and the preview still starts with whatever settings the camera kept.
                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        new ErrorOrSlowHttp(PhotographUpdateActivity.this).addLogMsg("PhotographActivity " + e.getMessage(), getMobileInfo(), "");
                    }
                    // The preview is turned 90 degrees for the portrait screen; shots are rotated
                    // by the same amount in the picture callback.
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                    // The first focus result shows the colored indicator via onAutoFocus.
                    camera.autoFocus(PhotographUpdateActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }
        });
        // Item zero is the summary tile, which has its own click listener, so only real image
        // items open the editor with request code 33.
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    Intent it_img = new Intent(PhotographUpdateActivity.this, ImageDispose01UpdateActivity.class);
                    it_img.putExtra("listImagfeile", listImagfeile);
                    it_img.putExtra("listImageTitle", listImageTitle);
                    it_img.putExtra("listNamePag", listNamePag);
                    it_img.putExtra("isUpdatePhoto",true);
                    startActivityForResult(it_img, 33);
                }
            }
        });

        // With a product id the adapter is attached only when GetProducts succeeds, so the strip
        // stays empty until then.
        if(peiId != null){
            getXiangInfo(peiId);
        }else{
            hlv.setAdapter(hlva);
        }
    }


    /**
     * 对焦完成回调，根据结果切换对焦图标
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Green indicator on success, red on failure; both paths then schedule the indicator to be
        // cleared.
        if (success) {
            Log.e("myAutoFocusCallback: 聚焦成功...");
            mode = MODE.FOCUSED;
            view_Focus.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jujiaolv));
        } else {
            Log.e("myAutoFocusCallback: 聚焦失败...");
            mode = MODE.FOCUSFAIL;
            view_Focus.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jujiaohong));
        }
        //重置View
        setFocusView();
    }

    /**
     * 延时清除对焦图标
     */
    private void setFocusView() {
        // A Handler created on the main thread, so the clearing runnable runs on the UI thread one
        // second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view_Focus.setBackgroundDrawable(null);
            }
        }, 1000);
    }

    /**
     * Touch_Event的控制响应函数
     */
    View.OnTouchListener onTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // On press the white indicator is centered on the touch point; for example a
            // 100-pixel-wide view at x 300 goes to x 250.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int focusViewWidth = view_Focus.getWidth();
                int focusViewHeight = view_Focus.getHeight();
                view_Focus.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jujiaobai));
                view_Focus.setX(event.getX() - focusViewWidth / 2);
                view_Focus.setY(event.getY() - focusViewHeight / 2);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Focus is requested only on release, so dragging a finger does not trigger
                // repeated focus calls.
                mode = MODE.FOCUSING;
                focusOnTouch(event);//对焦
            }
            // Returning true claims the press, which is needed for the view to receive the
            // matching ACTION_UP.
            return true;
        }
    };

    /**
     * 手指点击屏幕时的聚焦处理函数，根据手指点击的位置设置聚焦、测光
     * @param event 触屏事件
     */
    public void focusOnTouch(MotionEvent event){
        // Raw screen coordinates of the tap are paired with the container's on-screen bounds so
        // both share one coordinate system.
        int[] location = new int[2];
        relative09.getLocationOnScreen(location);
        // The focus area matches the indicator size, while the metering area below is 1.5 times
        // larger.
        Rect focusRect = calculateTapArea(view_Focus.getWidth(),view_Focus.getHeight(),1f,event.getRawX(),event.getRawY(),
                location[0], location[0] + relative09.getWidth(),
                location[1], location[1] + relative09.getHeight());
        Rect meteringRect = calculateTapArea(view_Focus.getWidth(),view_Focus.getHeight(),1.5f,event.getRawX(),event.getRawY(),
                location[0], location[0] + relative09.getWidth(),
                location[1], location[1] + relative09.getHeight());
        try {
            // Mode is switched to auto because autoFocus with areas needs a single-shot focus
            // mode.
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);//设置FocusMode为自动
            // Areas are set only when the camera reports support, since a camera with a maximum of
            // zero areas does not accept them.
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusList = new ArrayList<Camera.Area>();
                // 1000 is the highest weight a Camera.Area accepts.
                Camera.Area focusArea = new Camera.Area(focusRect, 1000);
                focusList.add(focusArea);
                params.setFocusAreas(focusList);
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringList = new ArrayList<Camera.Area>();
                Camera.Area meteringArea = new Camera.Area(meteringRect, 1000);
                meteringList.add(meteringArea);
                params.setMeteringAreas(meteringList);
            }
            // A camera that rejects these areas still runs autoFocus with its previous settings.
            try {
                camera.setParameters(params);
            } catch (Exception e) {
            }
            // The result goes to onAutoFocus, which colors and then clears the indicator.
            camera.autoFocus(this);//聚焦
        } catch (Exception e) {
            Log.e("try到的PhotographActivity异常===" + e.toString());
            ToastUtil.showToast(this, "异常====" + e.toString());
        }
    }

    /**
     * Touch_Event类型获取聚焦位置
     * @param focusWidth     聚焦视图宽度
     * @param focusHeight    聚焦视图高度
     * @param areaMultiple   区域缩放比例
     * @param x              点击的x坐标
     * @param y              点击的y坐标
     * @param previewleft    预览视图左坐标
     * @param previewRight   预览视图右坐标
     * @param previewTop     预览视图上坐标
     * @param previewBottom  预览视图下坐标
     * @return               焦点位置
     */
    public Rect calculateTapArea(int focusWidth, int focusHeight, float areaMultiple,
                                 float x, float y, int previewleft, int previewRight, int previewTop, int previewBottom) {
        // Maps a tap to the camera's -1000..1000 area space: unitx is preview pixels per unit.
        // Example: preview 0..1080 both ways, 100-pixel indicator, multiple 1, tap at (540,540):
        // unitx is 0.54, left is (540-50-540)/0.54 = -92, right is -92 + 100/0.54 = 93, giving
        // Rect(-92,-92,93,93).
        int areaWidth = (int) (focusWidth * areaMultiple);
        int areaHeight = (int) (focusHeight * areaMultiple);
        int centerX = (previewleft + previewRight) / 2;
        int centerY = (previewTop + previewBottom) / 2;
        double unitx = ((double) previewRight - (double) previewleft) / 2000;
        double unity = ((double) previewBottom - (double) previewTop) / 2000;
        // The int cast truncates toward zero, and clamp keeps taps near an edge inside the valid
        // range.
        int left = clamp((int) (((x - areaWidth / 2 - centerX) / unitx)), -1000, 1000);
        int top = clamp((int) (((y - areaHeight / 2 - centerY) / unity)), -1000, 1000);
        // Right and bottom are built from the already clamped left and top, so an area at an edge
        // is shortened by the second clamp rather than shifted inward.
        int right = clamp((int) (left + areaWidth / unitx), -1000, 1000);
        int bottom = clamp((int) (top + areaHeight / unity), -1000, 1000);

        return new Rect(left, top, right, bottom);
    }

    /**
     * 传感器类型数据矫正
     * @param x 需要被矫正的数据
     * @param min 传感器最小范围
     * @param max 传感器最大范围
     * @return 矫正后数据
     */
    public int clamp(int x, int min, int max) {
        // For example clamp(1200, -1000, 1000) is 1000 and clamp(-5, -1000, 1000) is -5.
        if (x > max)
            return max;
        if (x < min)
            return min;
        return x;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first product entry, when present, prefills the search's code and drawing
            // number; without product data both are sent as empty strings.
            case R.id.img_searchPic:
                Intent it_picSearch = new Intent(this, SearchPicActivity.class);
                if (searchModle_2_3 == null || searchModle_2_3.size() == 0) {
                    it_picSearch.putExtra("prodCode", "");
                    it_picSearch.putExtra("drawingNo", "");
                } else {
                    it_picSearch.putExtra("prodCode", searchModle_2_3.get(0).getCode());
                    it_picSearch.putExtra("drawingNo", searchModle_2_3.get(0).getDrawingno());
                }
                startActivityForResult(it_picSearch, 199);
                break;
            // Tapping this button puts a new click listener on it, and that listener toggles the
            // flashlight.
            case R.id.shanguangdeng:
                kaiDeng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (camera == null) {
                            camera = MyCameraManager.getCamera();
                        }
                        // isOpen true means the light is off and the next toggle turns it on.
                        if (isOpen == true) {
                            MyFlashlightManager.turnLightOn(camera);
                            isOpen = false;
                            kaiDeng.setBackgroundDrawable(getResources().getDrawable(R.mipmap.kaideng));
                        } else {
                            MyFlashlightManager.turnLightOff(camera);
                            isOpen = true;
                            kaiDeng.setBackgroundDrawable(getResources().getDrawable(R.mipmap.guandeng));
                        }
                    }
                });
                break;
            case R.id.back:
                finish();
                break;
            /**
             * 拍照
             */
            case R.id.paizhao:
                // More than one selected label in listNowPai blocks the shot.
                if (listNowPai.size() > 1) {
                    ToastUtil.showToast(this, "只能选中一个标签哦!");
                } else {
                    // The shutter stays disabled until the shot is processed. It is re-enabled
                    // after a successful save and on the failure paths as well.
                    ok.setEnabled(false);
                    showLoadDialog();
                    // With no open camera the loading dialog stays up and the shutter stays
                    // disabled.
                    if (camera != null) {

                        // Only the JPEG callback does work; the shutter and raw callbacks are
                        // empty.
                        camera.takePicture(new Camera.ShutterCallback() {
                            @Override
                            public void onShutter() {

                            }
                        }, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] bytes, Camera camera) {

                            }
                        }, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                // Preview stops after takePicture, so it is restarted at once to
                                // keep the viewfinder live.
                                camera.startPreview();
                                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                                int widthHight = LayoutParamentUtils.getWindowParamentHigth(PhotographUpdateActivity.this);
                                int widthWidth = LayoutParamentUtils.getWindowParamentWidth(PhotographUpdateActivity.this);
                                LayoutParamentUtils.getZhuangHeight(PhotographUpdateActivity.this);
                                Bitmap rotatedBitmap = null;
                                // a is the fraction of screen height taken by a 45-dip offset;
                                // yStart applies that fraction to the rotated image. For example,
                                // if dip2px returns 135 on a 1920-pixel-high screen, a is about
                                // 0.070 and a 4000-pixel-high image starts at row 281.
                                double d = ((double) LayoutParamentUtils.dip2px(PhotographUpdateActivity.this, 45));
                                double b = widthHight;
                                double a = (d / (b * 1.0));// 距离顶部的比例
                                int xStart;
                                try {
                                    // The sensor image is landscape, so a 90-degree turn makes it
                                    // portrait to match the preview; the original is recycled
                                    // right away to free memory.
                                    rotatedBitmap = BitmapUtil.adjustPhotoRotation(bm, 90);
                                    if (!bm.isRecycled()) {
                                        bm.recycle();
                                    }
                                    // Multiplying by zero always gives xStart of zero, so the crop
                                    // starts at the left edge.
                                    xStart = (int) (((double) rotatedBitmap.getWidth()) * 0);
                                } catch (Exception e) {
                                    ok.setEnabled(true);
                                    dismissLoadDialog();
                                    return;
                                }
                                int yStart;
                                try {
                                    yStart = (int) (((double) rotatedBitmap.getHeight()) * a);
                                } catch (Exception e) {
                                    ok.setEnabled(true);
                                    dismissLoadDialog();
                                    return;
                                }
                                try {
                                    // Width and height both reduce to the rotated width, because
                                    // the same screen width is multiplied and divided, giving a
                                    // square. A 3000 by 4000 image yields a 3000 by 3000 crop from
                                    // row yStart.
                                    Bitmap croppedBitmap = Bitmap.createBitmap(rotatedBitmap, xStart, yStart,
                                            (rotatedBitmap.getWidth() * LayoutParamentUtils.getWindowParamentWidth(PhotographUpdateActivity.this)) / widthWidth,
                                            (rotatedBitmap.getWidth() * LayoutParamentUtils.getWindowParamentWidth(PhotographUpdateActivity.this)) / widthWidth);
                                    if (!rotatedBitmap.isRecycled()) {
                                        rotatedBitmap.recycle();
                                    }
                                    // Every shot is saved as a 1000 by 1000 bitmap regardless of
                                    // camera resolution.
                                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 1000, 1000, true);
                                    if (!croppedBitmap.isRecycled()) {
                                        croppedBitmap.recycle();
                                    }
                                    if (scaledBitmap != null) {
                                        saveJpeg(scaledBitmap);
                                    }
                                } catch (Exception e) {
                                    ok.setEnabled(true);
                                    dismissLoadDialog();
                                    return;
                                }
                                // On success saveJpeg has already re-enabled the shutter; these
                                // lines also cover the case where scaledBitmap was null and
                                // nothing was saved.
                                ok.setEnabled(true);
                                dismissLoadDialog();
                            }
                        });
                    }
                }
                break;
            case R.id.ok:
                //获取后台返回的相片列表大小+设置上的相片列表大小大于5弹出提示
                if (listYetHttps.size() + listImagfeile.size() > 5) {
                    // Existing plus new images may not exceed five; for example 3 stored plus 3
                    // new is 6, so the upload is refused.
                    ToastUtil.showmToast(this, "最多只允许五张哦！");
                } else {
                    showLoadDialog("玩命上传中...");
                    // Both lists are rebuilt from listImagfeile on every confirm, so repeated
                    // confirms do not keep older entries.
                    listImagfeileTemp.clear();
                    listHttpImageTitle.clear();
                    httpPag = 0;
                    // Entries containing "http" are sent as-is; all others are local files that
                    // must be uploaded first to obtain a URL.
                    for (int i = 0; i < listImagfeile.size(); i++) {
                        if (!StringUtil.isContain(listImagfeile.get(i), "http")) {
                            listImagfeileTemp.add(listImagfeile.get(i));
                        } else {
                            listHttpImageTitle.add(listImagfeile.get(i));
                        }
                    }
                    // When nothing is local, no upload runs and the URL list is submitted straight
                    // away.
                    boolean picNotUpdate = false;
                    for (int i = 0; i < listImagfeile.size(); i++) {
                        if (!StringUtil.isContain(listImagfeile.get(i), "http")) {
                            picNotUpdate = true;
                            // The upload starts at index httpPag, which is reset to zero above.
                            // AddUserPhotoCallback then uploads the rest one at a
                            // time.
                            getTuShangChuan(httpPag);
                            break;
                        }
                    }
                    if(!picNotUpdate){
                        getChuanPhoto();
                    }
                }
                //上传图片
                break;
            // The gallery picker returns its paths under request code 1.
            case R.id.xuanze:
                Intent it_ = new Intent(PhotographUpdateActivity.this, MultiPicActivity.class);
                startActivityForResult(it_, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Loads product data for the given id; the response arrives in ActivityCutMainAddListener03,
     * which attaches the adapter.
     */
    public void getXiangInfo(String productId) {
        showLoadDialog();
        Paramats paramats = new Paramats("GetProducts", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", productId);
        new ApiCaller2(new ActivityCutMainAddListener03(PhotographUpdateActivity.this)).entrace(Constant.getErpUrl(PhotographUpdateActivity.this), paramats, PhotographUpdateActivity.this, false);
    }

    /**
     * Callback for GetProducts: it stores three tables from the response and only then attaches
     * the strip adapter.
     */
    class ActivityCutMainAddListener03 extends DefaultHttpCallback {
        public ActivityCutMainAddListener03(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            PhotographUpdateActivity photographActivity = PhotographUpdateActivity.this;
            photographActivity.dismissLoadDialog();
            // The tables are read by their response keys: table, tableStore and productImgs.
            ReturnValue returnValue = MyGsonUtils.parseJSON(json,ReturnValue.class);
            photographActivity.searchModle_2_3 = returnValue.getPersons("table", SearchModle2_3.class);
            photographActivity.searchModle_2_4 = returnValue.getPersons("tableStore",SearchModle2_3.class);
            photographActivity.searchModle_2_5 = returnValue.getPersons("productImgs",SearchModle2_3.class);
            photographActivity.hlv.setAdapter(photographActivity.hlva);
        }
    }


    /**
     * Index of the next file in listImagfeileTemp to upload; it is reset to zero on confirm and
     * advanced by AddUserPhotoCallback.
     */
    int httpPag;//上传图片的网络返回计数
    /**
     * Callback for the final URL submission: state "1" reports success, flags a refresh in
     * AppContext and finishes with result code 3.
     */
    class ActivityCutMainAddListener01 extends DefaultHttpCallback {

        public ActivityCutMainAddListener01(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            PhotographUpdateActivity photographActivity = PhotographUpdateActivity.this;
            // Two analytics events are recorded for each successful response, before the state is
            // checked.
            MobclickAgent.onEvent(photographActivity, "prodphoto_yet_uploading", UmengparameterUtils.setParameter());
            StatService.onEvent(photographActivity,"prodphoto_yet_uploading","prodphoto_yet_uploading",1, UmengparameterUtils.setParameter());
            photographActivity.dismissLoadDialog();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Any other state only closes the dialog, so the user stays on this screen with
                // the list unchanged.
                if (jsonObject.getString("State").equals("1")) {
                    ToastUtil.showToast(photographActivity, "上传图片成功");
                    photographActivity.dismissLoadDialog();
                    // Another screen can read this shared key to know it must reload.
                    AppContext.getInstance().put("shopfragmentrefresh", "refresh");
                    Intent it01 = new Intent();
                    photographActivity.setResult(3, it01);
                    photographActivity.finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String errorString) {
            PhotographUpdateActivity photographActivity = PhotographUpdateActivity.this;
            photographActivity.dismissLoadDialog();
            // The error text is parsed as a ReturnValue to show the server's message; if it cannot
            // be parsed, the generic server-error string is shown.
            ReturnValue returnValue = GsonUtil.getPerson(errorString, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(photographActivity.getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(photographActivity.getApplicationContext(), photographActivity.getString(R.string.server_error));
            }
        }
    }

    /**
     * Sends the detail's complete image list, new URLs plus previously stored ones, as one
     * comma-joined string.
     */
    public void getChuanPhoto() {
        try {
            // The action name depends on the isReturn extra, the same flag that decided how
            // detailId was read in onCreate.
            Paramats paramats = new Paramats(getIntent().hasExtra("isReturn") ? "SalesReturnAction.UpdateReturnDetailImgs" : "PurReturnAction.UpdateReturnDetailImgs", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainId", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", mUser.userToken);
            paramats.setParameter("detailId", detailId);
            StringBuffer buffer = new StringBuffer();
            // Stored URLs are appended after the new ones, so the submitted order is new images
            // first.
            if (listYetHttps != null) {
                listHttpImageTitle.addAll(listYetHttps);
            }
            // Each URL is followed by a comma, so ["u1","u2"] becomes "u1,u2," with a trailing
            // comma, and an empty list becomes an empty string.
            for (int i = 0; i < listHttpImageTitle.size(); i++) {
                buffer.append(listHttpImageTitle.get(i));
                buffer.append(",");
            }
            paramats.setParameter("imgUrls", buffer.toString());
            new ApiCaller2(new ActivityCutMainAddListener01(this)).entrace(Constant.getErpUrl(PhotographUpdateActivity.this), paramats, PhotographUpdateActivity.this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position zero is the summary tile for stored images; position n maps to listImagfeile at n
     * minus 1, hence the count of size plus one.
     */
    class HorizontalListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listImagfeile.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Two view types let the list keep separate layouts for the summary tile and for image
         * items.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (0 == position) {
                return TYPE_1;
            } else {
                return TYPE_2;
            }

        }

        /**
         * A new view and holder are inflated on every call and convertView is not reused, so the
         * holders only carry view lookups within this call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1Start holder1_start = null;
            ViewHolder1 holder1 = null;
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_1:
                    holder1_start = new ViewHolder1Start();
                    convertView = LayoutInflater.from(PhotographUpdateActivity.this).inflate(R.layout.item_hlvlistviewend, null, false);
                    holder1_start.image = (ImageView) convertView.findViewById(R.id.image);
                    holder1_start.textView = (TextView) convertView.findViewById(R.id.text);
                    holder1_start.Number = (TextView) convertView.findViewById(R.id.numberZhangShu);
                    holder1_start.relativeAll = (RelativeLayout) convertView.findViewById(R.id.xuanzhong);
                    convertView.setTag(holder1_start);
                    break;
                case TYPE_2:
                    holder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(PhotographUpdateActivity.this).inflate(R.layout.item_hlvlistview, null);
                    holder1.image = (ImageView) convertView.findViewById(R.id.image);
                    holder1.textView = (TextView) convertView.findViewById(R.id.text);
                    holder1.text01 = (TextView) convertView.findViewById(R.id.text01);
                    holder1.text02 = (TextView) convertView.findViewById(R.id.text02);
                    holder1.text03 = (TextView) convertView.findViewById(R.id.text03);
                    holder1.text04 = (TextView) convertView.findViewById(R.id.text04);
                    convertView.setTag(holder1);
                    break;
            }

            switch (type) {
                case TYPE_1:
                    // The summary tile is hidden when there are no stored URLs; otherwise it shows
                    // the first one and the total count.
                    if (listYetHttps != null && listYetHttps.size() == 0) {
                        holder1_start.relativeAll.setVisibility(View.GONE);
                    } else if (listYetHttps != null) {
                        MyUILUtils.displayImage(listYetHttps.get(0), holder1_start.image);
                        holder1_start.textView.setText("已拍照片");
                        holder1_start.Number.setText(listYetHttps.size() + "");
                    } else {
                        holder1_start.relativeAll.setVisibility(View.GONE);
                    }
                    // Tapping the tile opens the editor on the stored URLs with request code 66,
                    // whose result replaces listYetHttps.
                    holder1_start.relativeAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it_img = new Intent(PhotographUpdateActivity.this, ImageDispose01UpdateActivity.class);
                            it_img.putExtra("listImagfeile", listYetHttps);
                            it_img.putExtra("listImageTitle", listImageTitle);
                            it_img.putExtra("listNamePag", listNamePag);
                            it_img.putExtra("isUpdatePhoto",true);
                            startActivityForResult(it_img, 66);
                        }
                    });
                    break;
                case TYPE_2:
                    // The four extra text views are always hidden in this screen.
                    holder1.text01.setVisibility(View.GONE);
                    holder1.text02.setVisibility(View.GONE);
                    holder1.text03.setVisibility(View.GONE);
                    holder1.text04.setVisibility(View.GONE);
                    // Remote URLs and local files go through different loaders; local files use a
                    // LIFO queue so the most recently requested image loads first.
                    if (StringUtil.isContain(listImagfeile.get(position - 1), "http")) {
                        MyUILUtils.displayImage(listImagfeile.get(position - 1), holder1.image);
                    } else {
                        ImageLoader.getInstance(1, ImageLoader.Type.LIFO).loadImage(listImagfeile.get(position - 1), holder1.image);
                    }
                    // The size check guards against titles lagging behind images; the title is
                    // then hidden anyway.
                    if (listImageTitle.size() > position - 1) {
                        holder1.textView.setText(listImageTitle.get(position - 1));
                    }
                    holder1.textView.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }
    }

    /**
     * Views of the summary tile at position zero.
     */
    class ViewHolder1Start {
        RelativeLayout relativeAll;
        ImageView image;
        TextView textView, Number;
    }

    /**
     * Views of one image item.
     */
    class ViewHolder1 {
        TextView textView, text01, text02, text03, text04;
        ImageView image;
    }


    /**
     * Request codes: 1 gallery picker, 66 editor for stored images, 33 editor for new images, 199
     * picture search; both editors report changes with result code 11.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            if (b != null) {
                // Picked paths are appended to listImagfeile, not swapped in, so earlier shots
                // stay in the list.
                files.clear();
                files.addAll(b.getStringArrayList("Pics"));
                if (files.size() > 0) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
                // One empty title and tag per new path keeps the three lists index-aligned.
                for (int i = 0; i < files.size(); i++) {
                    listImageTitle.add("");
                    listNamePag.add("");
                }
                listImagfeile.addAll(files);
                booPag = true;
                hlva.notifyDataSetChanged();
            }
        }
        if (requestCode == 66 && resultCode == 11) {
            // After either editor returns, the focus indicator is recentered on the square
            // preview, 55 dip below the top.
            view_Focus.setX(LayoutParamentUtils.getWindowParamentWidth(PhotographUpdateActivity.this)/2 - view_Focus.getWidth()/2);
            view_Focus.setY(LayoutParamentUtils.dip2px(PhotographUpdateActivity.this,55) + relative09.getHeight()/2 - view_Focus.getHeight());
            listYetHttps = data.getStringArrayListExtra("listImagfeile");
            hlva.notifyDataSetChanged();
        } else if (requestCode == 33 && resultCode == 11) {
            view_Focus.setX(LayoutParamentUtils.getWindowParamentWidth(PhotographUpdateActivity.this)/2 - view_Focus.getWidth()/2);
            view_Focus.setY(LayoutParamentUtils.dip2px(PhotographUpdateActivity.this,55) + relative09.getHeight()/2 - view_Focus.getHeight());

            // Old titles are saved first so the removed ones can be found after the lists are
            // replaced by the editor's versions.
            listImageOldTitle.clear();
            listImageOldTitle.addAll(listImageTitle);

            listImagfeile.clear();
            listImageTitle.clear();
            listNamePag.clear();

            // The editor's lists replace the local ones as new objects, so the cleared originals
            // are dropped.
            listImagfeile = data.getStringArrayListExtra("listImagfeile");
            listImageTitle = data.getStringArrayListExtra("listImageTitle");
            listNamePag = data.getStringArrayListExtra("listNamePag");


            // Removes one old title per matching new title, leaving only titles that were deleted;
            // for example old [A, B, A] and new [A] leave [B, A].
            for (String newTitle : listImageTitle) {
                for (String oldTitle : listImageOldTitle) {
                    if(StringUtil.isSame(oldTitle,newTitle)){
                        listImageOldTitle.remove(oldTitle);
                        break;
                    }
                }
            }

            // For each deleted title that matches a label name, that label's index is taken out of
            // listPai so the label counts as unused again.
            for (int i = 0; i < listImageOldTitle.size(); i++) {
                String oldTitle = listImageOldTitle.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if(oldTitle.equals(list.get(j))){
                        for(int k=0;k<listPai.size();k++){
                            if(listPai.get(k) == j){
                                listPai.remove(k);
                            }
                        }
                    }
                }
            }

            hlva.notifyDataSetChanged();
        }

        else if(requestCode == 199 && resultCode == RESULT_OK){
            // A cancelled search can return no intent.
            if(data == null){
                return;
            }
            List<MySearchPicModle> mSelectList = (List<MySearchPicModle>) data.getSerializableExtra("mSelectList");
            for (int i = 0; i < mSelectList.size(); i++) {
                // Each search result's picture URL is appended with an empty title and tag, like a
                // gallery pick.
                if (mSelectList.get(i) instanceof MySearchPicModle) {
                    MySearchPicModle my = mSelectList.get(i);
                    listImagfeile.add(my.pic);
                    listImageTitle.add("");
                    listNamePag.add("");
                }
            }
            hlva.notifyDataSetChanged();
        }
    }

    /**
     * Removes later duplicates by equals, keeping the first occurrence; j walks from the end so
     * removals do not shift positions still to be checked. Example: [a, b, a, c, b] becomes [a, b,
     * c].
     */
    public void removeDuplicate(List list) {
        int i, j;
        for (i = 0; i < list.size() - 1; i++)
            for (j = list.size() - 1; j > i; j--)
                if (list.get(j).equals(list.get(i)))
                    list.remove(j);
    }

    /**
     * Starts true, so the first toggle turns the light on.
     */
    private boolean isOpen = true;


    /**
     * The temporary upload file, shared with AddUserPhotoCallback so it can be deleted once the
     * request ends.
     */
    File file;

    /**
     * Uploads the local file at the given index of listImagfeileTemp; the next index is started
     * from AddUserPhotoCallback, so only one upload runs at a time.
     */
    public void getTuShangChuan(int httpPag) {
        if (mUser != null) {
            try {
                // The image is resized and rewritten to a new file before upload, so the original
                // on disk is left untouched.
                file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(listImagfeileTemp.get(httpPag)));
                // If the file cannot be written, the method returns without sending a request.
                if (null == file) {
                    return;
                }
                ApiCaller addUserPhotoCaller = new ApiCaller(new AddUserPhotoCallback(this.getApplicationContext()));
                MultipartFormEntity addUserPhotoEntity = new MultipartFormEntity(Constant.getUploadUrl(this));
                // The file's own name is also used as the multipart field name.
                addUserPhotoEntity.setFileField(file);
                addUserPhotoEntity.setFileFieldName(file.getName());
                addUserPhotoCaller.call(addUserPhotoEntity, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles one file upload and drives the chain: each success stores the returned URL and
     * either starts the next file or, once every image has a URL, submits the list.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {

        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
        }

        @Override
        public void onResponseSuccess(String responseInfo) {
            if (file != null) {
                file.delete();
            }
            // The response body is kept as the uploaded image's URL and later sent by
            // getChuanPhoto.
            listHttpImageTitle.add(responseInfo);
            // Submission happens when the URL count matches listImagfeile, which already includes
            // the http entries copied in on confirm.
            if (listHttpImageTitle.size() == listImagfeile.size()) {
                getChuanPhoto();
            }
            // httpPag is advanced after each success; once it reaches the size of listImagfeile no
            // further upload is started.
            if (httpPag <= listImagfeile.size() - 1) {
                httpPag++;
                if (httpPag == listImagfeile.size()) {
                    return;
                }
                getTuShangChuan(httpPag);
            }
        }

        @Override
        public void onResponseFailed(String errorString) {
            // The temporary copy is removed on failure as well as on success.
            if (file != null) {
                file.delete();
            }
            // After a failure the chain stops. The dialog closes with no retry, and the next
            // confirm uploads again from the first image.
            dismissLoadDialog();
            ToastUtil.showmToast(getApplicationContext(), "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * Must be called with an open camera; it fills the supported-size lists and the chosen preview
     * and picture sizes read by surfaceCreated.
     */
    public void getCarameParemts() {
        Camera.Parameters parameters = camera.getParameters();
        //通过这种方式获取摄像头支持的参数,下面的拍摄界面分辨率也是从这里选择的
        this.supportedPreviewSizes = parameters.getSupportedPreviewSizes(); // 预览分辨率.
        this.supportedPictureSize = parameters.getSupportedPictureSizes(); // 拍照分辨率.
        // Screen height is passed before screen width because camera sizes are given in landscape
        // and the preview is turned 90 degrees.
        pictureSize = MyCamPara.getInstance().getPreviewSize(supportedPictureSize, LayoutParamentUtils.getWindowParamentHigth(PhotographUpdateActivity.this), LayoutParamentUtils.getWindowParamentWidth(PhotographUpdateActivity.this));
        previewSize = MyCamPara.getInstance().getPreviewSize(supportedPreviewSizes, LayoutParamentUtils.getWindowParamentHigth(PhotographUpdateActivity.this), LayoutParamentUtils.getWindowParamentWidth(PhotographUpdateActivity.this));
    }


    /**
     * Kept as fields because surfaceCreated reads the last picture size for some device models.
     */
    List<Camera.Size> supportedPictureSize;
    List<Camera.Size> supportedPreviewSizes;

    /**
     * Writes the bitmap as a JPEG under a folder at the external storage root, adds its path to
     * the strip and recycles the bitmap; with no mounted storage only a toast is shown.
     */
    public void saveJpeg(Bitmap bm) {
        // 判断SD卡是否挂载
        String storage = Environment.getExternalStorageState();
        // Analytics events are sent only when storage is mounted, before the file is written.
        if (storage.equals(Environment.MEDIA_MOUNTED)) {
            MobclickAgent.onEvent(this, "prodphoto_yet", UmengparameterUtils.setParameter());
            StatService.onEvent(PhotographUpdateActivity.this, "prodphoto_yet", "prodphoto_yet", 1, UmengparameterUtils.setParameter());
            File vFile = new File(Environment.getExternalStorageDirectory() + File.separator + "图片pic");
            if (!vFile.exists()) {
                vFile.mkdirs();
                Toast.makeText(this, "创建拍照文件目录成功", Toast.LENGTH_SHORT).show();
            }
            String file = Environment.getExternalStorageDirectory() + File.separator + "图片pic" + File.separator;
            // Names use a 12-hour clock with seconds, such as 20240101_031502.jpg.
            String fileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            BufferedOutputStream bos = null;
            picPath = file + fileName;
            try {
                // Quality 100 keeps the JPEG as close as the format allows to the already scaled
                // 1000 by 1000 bitmap.
                bos = new BufferedOutputStream(new FileOutputStream(picPath));
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片压缩到流中
                File outPutFile = new File(picPath);
                Uri uri = Uri.fromFile(outPutFile);
                // The media-scan broadcast lets the gallery index the new file.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                // The path is added only after the write, so a FileNotFoundException leaves
                // listImagfeile unchanged.
                listImagfeile.add(picPath);
                // The prompt layout is hidden once the list holds at least one image.
                if (listImagfeile.size() > 0) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
                isPaiPag = true;
                booPag = true;
                ok.setEnabled(true);
                hlva.notifyDataSetChanged();
                // The caller hands over ownership of the bitmap, so it is recycled here after
                // compressing.
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != bos) {
                        bos.close();
                        bos = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, "未找到SD卡", Toast.LENGTH_SHORT).show();
        }
    }
}
