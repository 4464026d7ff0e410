/*
 * Runs a camera screen for photographing a product, where each shot is tied to one label chosen
 * from a grid, and where gallery picks or picture-search results can be added too. All pictures
 * are kept in three index-aligned lists: path or URL, label text, and label tag. A SurfaceView
 * callback owns the camera's lifetime, and a tap on the square preview area focuses and meters at
 * the touched spot. Each capture is rotated, cropped to a square, scaled to 1000x1000 and saved as
 * a JPEG; the next rebuild of the label grid then records which label the shot belongs to. With a
 * product id in the intent, the product's existing images are fetched first, and on confirm the
 * local pictures are uploaded one at a time before one request stores every image record. Without
 * an id, the three lists go back to the caller as the activity result.
 */
package com.synetec.handscanner.manage.ui;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.ErrorOrSlowHttp;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PhotoModle;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 拍照
 */

public class PhotographActivity extends BaseActivity implements View.OnClickListener, Camera.AutoFocusCallback {
    /**
     * Opened in surfaceCreated and released and set to null in surfaceDestroyed, so it is null
     * whenever the preview surface does not exist.
     */
    Camera camera;
    SurfaceView surface;
    Camera.Parameters parameters;
    TextView textBack, queRen, biaoti;
    GridView gridView;
    MyAdapter adaPter;
    ImageView ok, pothtoText, img_searchPic;
    ImageView kaiDeng;
    /**
     * Filled by getCarameParemts from the opened camera; the picture-size branch in surfaceCreated
     * falls back to the last entry of supportedPictureSize.
     */
    List<Camera.Size> supportedPreviewSizes;
    List<Camera.Size> supportedPictureSize;
    /**
     * Sizes picked by MyCamPara from the supported lists for the screen; either may be null, in
     * which case the camera default is kept.
     */
    Camera.Size pictureSize;
    Camera.Size previewSize;
    String picPath;
    private HorizontalListView hlv;
    private HorizontalListViewAdapter hlva;
    String fileName;
    String pathName;
    boolean booPag;
    /**
     * Index-aligned with listImageTitle and listNamePag, and every path that adds a picture also
     * adds one entry to each of those. A fresh capture is the exception: its title and tag are
     * added later, during the grid rebuild that saveJpeg triggers.
     */
    ArrayList<String> listImagfeile;
    ArrayList<String> listImageTitle;
    ArrayList<String> listImageOldTitle;
    /**
     * Tag per picture: empty when no label was chosen, the label position as a string for the six
     * default labels, or "99" for a label the user typed.
     */
    ArrayList<String> listNamePag;
    /**
     * Paths returned by the last gallery pick; cleared and refilled on each pick before being
     * appended to listImagfeile.
     */
    ArrayList<String> files;
    /**
     * Hint layout, hidden as soon as at least one picture exists.
     */
    RelativeLayout layout, relative09;
    /**
     * Position of the label most recently tapped into the selected state.
     */
    int biaoPag;
    /**
     * Set by saveJpeg after a picture is written, and cleared by the first label row built
     * afterwards once that row has recorded the shot's label.
     */
    boolean isPaiPag;
    /**
     * Label positions already used by a photo in this session; such labels are drawn as done and
     * cannot be auto-selected.
     */
    List<Integer> listPai;
    /**
     * Label positions currently selected; the shutter refuses to fire when it holds more than one.
     */
    List<Integer> listNowPai;
    /**
     * Positions marked as done during grid building, from listPai and from the product's server
     * images; they are removed from listGrid.
     */
    List<Integer> listAllPai;
    /**
     * Default label positions 0 to 5 still open; the lowest one left is auto-selected when the
     * grid is built.
     */
    List<Integer> listGrid;
    boolean boo1, boo2;
    View view_Focus;
    /**
     * Temporary resized copy of the picture being uploaded; shared with AddUserPhotoCallback,
     * which deletes it when the request ends.
     */
    File file;
    static byte[] myData;
    /**
     * During an upload, first holds the pictures that are already URLs, and then one server
     * response per uploaded local picture, in upload order. getChuanPhoto relies on this order.
     */
    List<String> listHttpImageTitle;
    String peiId;//配件库传过来的id
    //图片类标签名称
    List<String> list;
    String biaoTi;
    /**
     * Product tables from the GetProducts response: searchModle_2_3 feeds the picture-search
     * extras, and searchModle_2_5 lists the images the product already has, whose imgtag is a
     * label position.
     */
    List<SearchModle2_3> searchModle_2_3, searchModle_2_4, searchModle_2_5;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 0;
    final int TYPE_4 = 1;
    int Id = 100;
    int[] typeIds = new int[]
            {1, 2, 3, 4};
    /**
     * Index into listImagfeileTemp of the upload in flight; advanced by the upload callback after
     * each success.
     */
    int httpPag;//http上传图片有关
    /**
     * Local paths picked out of listImagfeile on confirm; these are the only ones uploaded.
     */
    List<String> listImagfeileTemp = new ArrayList<>();

    /**
     * Reads the optional product id and title from the intent; the rest of the setup happens in
     * initView.
     */
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph);
        peiId = getIntent().getStringExtra("peiId");
        biaoTi = getIntent().getStringExtra("biaoTi");
        initView();
    }

    /**
     * Single holder for the trailing text-input row of the label grid.
     */
    ViewHolderEnd[] holderEnd;

    /**
     * Builds the views, lists and listeners. The camera itself is not opened here but in the
     * surface callback, once the SurfaceView has a surface.
     */
    public void initView() {
        holderEnd = new ViewHolderEnd[]{
                new ViewHolderEnd()
        };
        // One holder per label row, indexed by grid position; 22 are made up front, and the label
        // input grows the array when more labels are added.
        holder = new ViewHolder[]{
                new ViewHolder(), new ViewHolder(), new ViewHolder(), new ViewHolder(),
                new ViewHolder(), new ViewHolder(), new ViewHolder(), new ViewHolder(),
                new ViewHolder(), new ViewHolder(), new ViewHolder(), new ViewHolder(),
                new ViewHolder(), new ViewHolder(), new ViewHolder(), new ViewHolder(),
                new ViewHolder(), new ViewHolder(), new ViewHolder(), new ViewHolder(),
                new ViewHolder(), new ViewHolder()
        };
        biaoPag = 0;
        view_Focus = findViewById(R.id.view_focus);//聚焦的view
        textBack = (TextView) findViewById(R.id.back);
        kaiDeng = (ImageView) findViewById(R.id.shanguangdeng);
        ok = (ImageView) findViewById(R.id.paizhao);
        gridView = (GridView) findViewById(R.id.gridView);
        pothtoText = (ImageView) findViewById(R.id.xuanze);
        hlv = (HorizontalListView) findViewById(R.id.horizontallistview1);
        layout = (RelativeLayout) findViewById(R.id.qingpai);
        queRen = (TextView) findViewById(R.id.ok);
        biaoti = (TextView) findViewById(R.id.biaoti);
        relative09 = (RelativeLayout) findViewById(R.id.relative09);
        img_searchPic = (ImageView) findViewById(R.id.img_searchPic);
        // Makes the preview area a square whose side is the window width; the focus mapping in
        // calculateTapArea uses this area's bounds.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this), LayoutParamentUtils
                .getWindowParamentWidth(this));
        relative09.setLayoutParams(lp);
        relative09.setX(0);
        relative09.setY(0);
        biaoti.setText(biaoTi);
        list = new ArrayList<String>();
        listImagfeile = new ArrayList<String>();//图片地址
        listImageTitle = new ArrayList<String>();//图片类型
        listImageOldTitle = new ArrayList<>();//编辑图片后，图片类型有改变，进行记录
        listNamePag = new ArrayList<String>();
        listHttpImageTitle = new ArrayList<String>();//http图片地址
        files = new ArrayList<String>();
        listPai = new ArrayList<Integer>();
        listNowPai = new ArrayList<Integer>();
        listAllPai = new ArrayList<Integer>();
        listGrid = new ArrayList<Integer>();
        // Positions of the six default labels added below; custom labels get positions 6 and up
        // and are never in listGrid, so they are never auto-selected.
        for (int i = 0; i < 6; i++) {
            listGrid.add(i);
        }
        //设置图片类型
        list.add("主图");
        list.add("品牌标记");
        list.add("标签位置");
        list.add("安装位置");
        list.add("包装图");
        list.add("方位视图");
        // Both adapters read the activity's lists directly, so changes to those lists show up only
        // after notifyDataSetChanged.
        adaPter = new MyAdapter();
        hlva = new HorizontalListViewAdapter();
        //监听
        ok.setOnClickListener(this);
        textBack.setOnClickListener(this);
        pothtoText.setOnClickListener(this);
        queRen.setOnClickListener(this);
        img_searchPic.setOnClickListener(this);
        kaiDeng.setOnClickListener(this);
        // Touch-to-focus listens on the square preview container, not on the SurfaceView.
        relative09.setOnTouchListener(onTouchListener);
        //预览
        surface = (SurfaceView) findViewById(R.id.photo_surface);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {

            // Clears the preview callback and stops the preview before releasing the camera, then
            // nulls the field so later null checks skip camera calls.
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (camera == null) return;
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }

            // Opens the default camera each time the surface appears, first releasing any camera
            // still held. Preview and picture sizes are set before the parameters are applied. Any
            // exception is printed and leaves the preview unstarted.
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    camera = Camera.open(); //开启
                    parameters = camera.getParameters(); //获取各项参数
                    // Needs the freshly opened camera, because it queries that camera's supported
                    // sizes.
                    getCarameParemts();
                    if (previewSize != null)
                        parameters.setPreviewSize(previewSize.width, previewSize.height);
                    if (pictureSize != null) {
                        // The picture size depends on the device model. For most of the listed
                        // model names, the last supported picture size is used. For one model, a
                        // single hard-coded device id keeps the computed size. Every other model
                        // uses the computed size.
                        String model = Build.MODEL;
                        String deviceid = AndroidPhoneUtils.getDeviceId(PhotographActivity.this);
                        Log.e("设备唯一标识---------" + deviceid);
                        if ("i6200S".equals(model)) {
                            if ("354417836767945".equals(deviceid)) {
                                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                                Log.e("老idata机");
                            } else {
                                parameters.setPictureSize(supportedPictureSize.get(supportedPictureSize.size() - 1).width, supportedPictureSize.get
                                        (supportedPictureSize.size() - 1).height);
                                Log.e("新idata机");
                            }
                        } else if ("i6200A".equals(model)) {
                            parameters.setPictureSize(supportedPictureSize.get(supportedPictureSize.size() - 1).width, supportedPictureSize.get(supportedPictureSize
                                    .size() - 1).height);
                            Log.e("idata机新版");
                        } else if ("i6300A".equals(model)) {
                            parameters.setPictureSize(supportedPictureSize.get(supportedPictureSize.size() - 1).width, supportedPictureSize.get(supportedPictureSize
                                    .size() - 1).height);
                            Log.e("idata机新版");
                        } else if (model.length() >= 2 && "i6".equals(model.substring(0, 2))) {
                            parameters.setPictureSize(supportedPictureSize.get(supportedPictureSize.size() - 1).width, supportedPictureSize.get(supportedPictureSize
                                    .size() - 1).height);
                            Log.e("idata机新版");
                        } else {
                            parameters.setPictureSize(pictureSize.width, pictureSize.height);
                            Log.e("普通机");
                        }
                    }
                    // Continuous focus while previewing; focusOnTouch switches the mode to auto
                    // when the user taps.
                    parameters.setFocusMode("continuous-video");

                    // A rejected parameter set only logs the message with device info; preview
                    // still starts with the camera's current settings.
                    try {
                        camera.setParameters(parameters); //设置参数
                    } catch (Exception e) {
                        new ErrorOrSlowHttp(PhotographActivity.this).addLogMsg("PhotographActivity " + e.getMessage(), getMobileInfo(), "");
                    }
                    // The preview is turned 90 degrees for the portrait screen. This rotation is
                    // why calculateTapArea swaps axes and why captures are rotated by 90 before
                    // cropping.
                    camera.setDisplayOrientation(90); //旋转90度
                    camera.setPreviewDisplay(holder); //通过surfaceview显示取景画面
                    camera.startPreview(); //开始预览

                    // One autofocus at start; the result comes back to onAutoFocus on this
                    // activity.
                    camera.autoFocus(PhotographActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header cell for the product's server images, which has its own
                // click handler. Any other cell opens the editor with all three lists, and request
                // 33 receives the edited lists back.
                if (position != 0) {
                    Intent intent = new Intent(PhotographActivity.this, ImageDispose01Activity.class);
                    intent.putExtra("listImagfeile", listImagfeile);
                    intent.putExtra("listImageTitle", listImageTitle);
                    intent.putExtra("listNamePag", listNamePag);//删除后图片重新排序传过去
                    intent.putExtra("peiId", peiId);
                    startActivityForResult(intent, 33);
                }
            }
        });
        //如果是从配件库进行过来，则需要拿到该配件库已存在网络图片
        if (peiId != null) {
            // The adapters are attached in the GetProducts callback instead, so the grid is first
            // built when the product's existing image tags are known.
            getXiangInfo(peiId);
        } else {
            hlv.setAdapter(hlva);
            gridView.setAdapter(adaPter);
        }
    }

    /**
     * 聚焦相关状态
     */
    private MODE mode = MODE.NONE;

    /**
     * Focus states set by the touch listener and onAutoFocus.
     */
    private enum MODE {
        NONE,
        FOCUSING,
        FOCUSED,
        FOCUSFAIL
    }

    private Camera.AutoFocusCallback myAutoFocusCallback = null;

    /**
     * Turns a touch into focus and metering areas inside the preview container, using raw screen
     * coordinates and the container's on-screen bounds, and then starts a single autofocus.
     */
    public void focusOnTouch(MotionEvent event) {
        int[] location = new int[2];
        relative09.getLocationOnScreen(location);
        // Focus area is the focus indicator's size (multiplier 1); metering uses a 1.5 times
        // larger area around the same point.
        Rect focusRect = calculateTapArea(view_Focus.getWidth(), view_Focus.getHeight(), 1.f, event.getRawX(), event
                .getRawY(), location[0], location[0] + relative09.getWidth(), location[1], location[1]
                + relative09.getHeight());
        Rect meteringRect = calculateTapArea(view_Focus.getWidth(), view_Focus.getHeight(), 1.5f, event.getRawX(), event
                .getRawY(), location[0], location[0] + relative09.getWidth(), location[1], location[1]
                + relative09.getHeight());
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Auto mode is required for autoFocus to act on the tapped area rather than on the
            // continuous-video behaviour set at startup.
            parameters.setFocusMode("auto");
            // Areas are set only when the camera reports support for at least one, so devices
            // without area support still refocus, just not on the tapped spot.
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                // Weight 1000 is the highest the camera API allows; with only one area, the weight
                // has no relative effect.
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }
            // If the camera rejects these parameters, the failure is ignored and autofocus still
            // runs with the previous settings.
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {

            }
            camera.autoFocus(PhotographActivity.this);
        } catch (Exception e) {
            // Any other failure, for example a null camera after the surface is gone, is logged
            // and shown in a toast with the exception text.
            Log.e("try到的PhotographActivity异常===" + e.toString());
            ToastUtil.showToast(PhotographActivity.this, "异常====" + e.toString());
        }
    }

    /**
     * Maps a touch point in screen pixels into the camera's focus coordinate space, which runs
     * from -1000 to 1000 on both axes across the preview area l..r, t..b. Because the preview is
     * shown rotated 90 degrees, the screen's vertical axis is the sensor's horizontal axis and the
     * screen's horizontal axis, reversed, is the sensor's vertical axis. The area is the focus
     * view's size times areaMultiple, centred on the touch. For example, with t=0, b=1080 the unit
     * is 0.54 px; a 100 px tall area touched at y=540 gives left=(540-50-540)/0.54=-92 and
     * right=-92+100/0.54=93, which is centred on the preview.
     */
    public Rect calculateTapArea(int focusWidth, int focusHeight, float areaMultiple, float x, float y, int l, int r,
                                 int t, int b) {
        int areaWidth = (int) (focusWidth * areaMultiple);
        int areaHeight = (int) (focusHeight * areaMultiple);
        int centerX = (l+ r)/2;
        int centerY = (t + b) / 2;

        double unitx = ((double)r - l)/ 2000;
        double unity = ((double)b - t) / 2000;

        int left = clamp((int) (((y - areaHeight / 2 - centerY) / unity)), -1000, 1000);
        // top uses centerX minus x, because the sensor's vertical axis is the screen's horizontal
        // axis reversed. For example, with l=0 and r=1080, unitx is 0.54; a 100 px wide area
        // touched at x=900 gives top=(540-900-50)/0.54=-759 and bottom=(int)(-759+185.2)=-573.
        int top = clamp((int) (((centerX - x - areaWidth / 2) / unitx)), -1000, 1000);
        // right and bottom are built from the already clamped left and top, so an area touched
        // near an edge keeps its full size but starts at the edge.
        int right = clamp((int) (left + areaHeight / unity), -1000, 1000);
        int bottom = clamp((int) (top + areaWidth / unitx), -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            Log.e("myAutoFocusCallback: 聚焦成功...");
            mode = MODE.FOCUSED;
            view_Focus.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jujiaolv));
        } else {
            Log.e("myAutoFocusCallback: 聚焦失败...");
            mode = MODE.FOCUSFAIL;
            view_Focus.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jujiaohong));
        }
        setFocusView();
    }

    /**
     * Clears the focus indicator's background 1000 ms after posting, through a Handler made on the
     * calling thread.
     */
    private void setFocusView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view_Focus.setBackgroundDrawable(null);
            }
        }, 1000);
    }

    /**
     * 触摸监听器 监听触摸对焦
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On touch down, the indicator is centred on the touch point using coordinates
            // relative to the container; the indicator is a sibling positioned in the same frame.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = view_Focus.getWidth();
                int y = view_Focus.getHeight();
                view_Focus.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jujiaobai));
                view_Focus.setX(event.getX() - x / 2);
                view_Focus.setY(event.getY() - y / 2);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mode = MODE.FOCUSING;
                focusOnTouch(event);
            }
            // Returning true for the down event is what makes Android deliver the later up event
            // to this listener.
            return true;
        }
    };


    /**
     * Handles the flash button, picture search, back, confirm, shutter and gallery buttons.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shanguangdeng://闪光灯开关
                // The first tap on the flash button only installs this inner listener in place of
                // the activity. From then on, each tap toggles the light, with isOpen true meaning
                // the next tap turns it on.
                kaiDeng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (camera == null) {
                            // When the preview has released the camera, the camera held by
                            // MyCameraManager is used instead.
                            camera = MyCameraManager.getCamera();
                        }
                        if (isOpen) {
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
            // Opens picture search with the product code and drawing number from the first product
            // row, or empty strings when there is no product data. Results arrive as request 199.
            case R.id.img_searchPic://图搜
                Intent intent_serachPic = new Intent(this, SearchPicActivity.class);
                if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                    intent_serachPic.putExtra("prodCode", searchModle_2_3.get(0).getCode());
                    intent_serachPic.putExtra("drawingNo", searchModle_2_3.get(0).getDrawingno());
                } else {
                    intent_serachPic.putExtra("prodCode", "");
                    intent_serachPic.putExtra("drawingNo", "");
                }
                startActivityForResult(intent_serachPic, 199);
                break;
            case R.id.back://退出
                finish();
                break;
            case R.id.ok://确定
                // With no pictures, a warning is shown whose two buttons both just close it.
                if (listImagfeile.size() == 0) {
                    new SweetAlertDialog(PhotographActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("没有图片上传!")
                            .setCancelText("去拍照")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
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
                } else {
                    //配件库跳转过来的上传后直接可展示
                    if (peiId != null) {
                        // Upload path for a product. Local pictures are collected for upload,
                        // while entries that already contain "http" go straight into the URL list
                        // in their listImagfeile order.
                        showLoadDialog("玩命上传中...");
                        listImagfeileTemp.clear();
                        listHttpImageTitle.clear();
                        httpPag = 0;
                        //获取到不同类型的图片，以便上传http获取地址
                        for (int i = 0; i < listImagfeile.size(); i++) {
                            // isContain is a substring check, so any path containing "http"
                            // anywhere counts as already uploaded.
                            if (!StringUtil.isContain(listImagfeile.get(i), "http")) {//如果是http开头的，说明已经被保存到网络上，所以不需要http上传
                                listImagfeileTemp.add(listImagfeile.get(i));
                            } else {
                                listHttpImageTitle.add(listImagfeile.get(i));
                            }
                        }

                        // If there is any local picture, only the first upload is started here.
                        // AddUserPhotoCallback chains the rest and calls getChuanPhoto at the end.
                        // Otherwise the records are sent at once.
                        for (int i = 0; i < listImagfeile.size(); i++) {
                            if (!StringUtil.isContain(listImagfeile.get(i), "http"))//如果是http开头的，说明已经被保存到网络上，所以不用在进行http接口传值了
                            {
                                getTuShangChuan(httpPag);//传值，获取网络路径
                                return;
                            }
                        }
                        getChuanPhoto();
                    } else {
                        // Without a product id, nothing is uploaded; the caller gets the three
                        // lists with result code 3 and tag "newShop".
                        Intent intent = new Intent();
                        intent.putExtra("tag", "newShop");
                        intent.putExtra("listImagfeile", listImagfeile);
                        intent.putExtra("listImageTitle", listImageTitle);
                        intent.putExtra("listNamePag", listNamePag);//删除后图片重新排序传过去
                        setResult(3, intent);
                        finish();
                    }
                }
                break;
            case R.id.paizhao://拍照
                // A shot must belong to at most one label. With none selected it is still taken,
                // and it gets an empty title and tag.
                if (listNowPai.size() > 1) {
                    ToastUtil.showToast(this, "只能选中一个标签哦!");
                } else {
                    // The shutter stays disabled and the load dialog stays up until the JPEG
                    // callback finishes, so a second takePicture cannot start while one is in
                    // progress.
                    ok.setEnabled(false);
                    showLoadDialog();
                    if (camera != null) {
                        // Only the third callback, the JPEG one, does work. The shutter and raw
                        // callbacks are empty.
                        camera.takePicture(new Camera.ShutterCallback() {
                            // 快门按下的回调，在这里我们可以设置类似播放“咔嚓”声之类的操作。默认的就是咔嚓。
                            public void onShutter() {
                            }
                        }, new Camera.PictureCallback() {
                            public void onPictureTaken(byte[] data, Camera camera) {
                                // 拍摄的未压缩原数据的回调,可以为null
                            }

                        }, new Camera.PictureCallback() {
                            // Takes the JPEG, turns it upright, crops a square below a top band
                            // and scales it to 1000x1000. Any failure along the way drops the shot
                            // silently.
                            public void onPictureTaken(byte[] data, Camera camera) {
                                // takePicture stops the preview, so it is restarted here before
                                // the slow bitmap work.
                                camera.startPreview();//重新预览  不然停在当前页面
                                Bitmap bitap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                int cpWidth, cpHeight;
                                int height = LayoutParamentUtils.getWindowParamentHigth(PhotographActivity.this);//px
                                int width = LayoutParamentUtils.getWindowParamentWidth(PhotographActivity.this);//px
                                LayoutParamentUtils.getZhuangHeight(PhotographActivity.this);//px

                                // A 45 dp band, converted to pixels; its share of the screen
                                // height decides how much of the picture's top is skipped.
                                int h = LayoutParamentUtils.dip2px(PhotographActivity.this, 45);//dp->px
                                // For example, with 135 px for 45 dp on a 1920 px screen, hei is
                                // about 0.0703, so a 3264 px tall rotated picture is cropped
                                // starting at row 229.
                                double hei = (h * 1.0) / (height * 1.0);
                                try {
                                    // Rotation by 90 matches the 90 degree display orientation set
                                    // for the preview, making the capture portrait like the
                                    // screen.
                                    Bitmap rotatedBitmap = BitmapUtil.adjustPhotoRotation(bitap, 90);//转成竖着
                                    // Each intermediate bitmap is recycled as soon as the next one
                                    // exists, so at most two full-size bitmaps are held at once.
                                    if (!bitap.isRecycled()) {
                                        bitap.recycle();
                                    }
                                    int xx;
                                    int yy;
                                    try {
                                        xx = rotatedBitmap.getWidth();
                                    } catch (Exception e) {
                                        ok.setEnabled(true);
                                        dismissLoadDialog();
                                        return;
                                    }
                                    // The crop always starts at the left edge.
                                    int x = (int) (xx * 0.0);
                                    try {
                                        yy = rotatedBitmap.getHeight();
                                    } catch (Exception e) {
                                        ok.setEnabled(true);
                                        dismissLoadDialog();
                                        return;
                                    }
                                    int y = (int) (yy * hei);
                                    try {
                                        // Window width divided by itself is 1, so both sides equal
                                        // the rotated width and the crop is a square as wide as
                                        // the picture.
                                        cpWidth = rotatedBitmap.getWidth() * LayoutParamentUtils.getWindowParamentWidth(PhotographActivity.this) / width;
                                        cpHeight = rotatedBitmap.getWidth() * LayoutParamentUtils.getWindowParamentWidth(PhotographActivity.this) / width;
                                        // If y plus the square's side exceeds the rotated height,
                                        // createBitmap throws and the inner catch drops the shot
                                        // with no message.
                                        Bitmap bitmapCompressed = Bitmap.createBitmap(rotatedBitmap, x, y, cpWidth, cpHeight);
                                        if (!rotatedBitmap.isRecycled()) {
                                            rotatedBitmap.recycle();
                                        }
                                        // Every saved capture is exactly 1000x1000 pixels
                                        // regardless of the camera's picture size.
                                        Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmapCompressed, 1000, 1000, true);
                                        if (!bitmapCompressed.isRecycled()) {
                                            bitmapCompressed.recycle();
                                        }
                                        if (bitmapScaled != null) {
                                            saveJpeg(bitmapScaled);
                                        }
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {

                                }
                                // The loading dialog is closed and the shutter button re-enabled
                                // on every path.
                                ok.setEnabled(true);
                                dismissLoadDialog();
                            }
                        });
                    }
                }
                break;
            // Gallery pick; the chosen paths come back as request 1.
            case R.id.xuanze://选择图片
                Intent intent = new Intent(PhotographActivity.this, MultiPicActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }


    //闪光灯关闭时为true
    private boolean isOpen = true;

    /**
     * Limits x to min..max inclusive; for example, clamp(1250, -1000, 1000) is 1000 and clamp(-3,
     * -1000, 1000) is -3.
     */
    public int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    //配件库有关请求
    public void getXiangInfo(String peiId) {
        // Requests product data for the given id with the signed-in user's tenant, id and token;
        // the response is handled by ActivityCutMainAddListener03.
        showLoadDialog();
        Paramats paramats = new Paramats("GetProducts", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", peiId);
        new ApiCaller2(new ActivityCutMainAddListener03(this)).entrace(
                Constant.getErpUrl(this),
                paramats, this, false);
    }

    /**
     * Stores the product's tables and only then attaches both adapters, so the label grid and the
     * header cell are first built with the existing images known.
     */
    class ActivityCutMainAddListener03 extends DefaultHttpCallback {

        public ActivityCutMainAddListener03(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            // Tables missing from the response are not checked here; the adapters test
            // searchModle_2_5 for null before use.
            ReturnValue returnValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            //产品表2_3
            searchModle_2_3 = returnValue.getPersons("table", SearchModle2_3.class);
            searchModle_2_4 = returnValue.getPersons("tableStore", SearchModle2_3.class);
            searchModle_2_5 = returnValue.getPersons("productImgs", SearchModle2_3.class);
            hlv.setAdapter(hlva);
            gridView.setAdapter(adaPter);
        }
    }

    /**
     * Label grid. It shows every label in list, followed by one text-input row for adding a label,
     * and it also decides which label a new photo gets.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra item is the text-input row, placed after the last label.
            return list.size() + 1;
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
         * 因为需要两个condition所以需要两个布局文件，并且有两个控件不一样，所以需要id标识
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * 返回不同的布局
         *
         * @param position
         * @return
         * @see android.widget.BaseAdapter#getViewTypeCount()
         */
        @Override
        public int getItemViewType(int position) {
            // Only the position just past the labels is the input row; with six labels that is
            // position 6.
            if (position == list.size()) {
                return TYPE_2;
            }
            return TYPE_1;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is built only when the grid's current child count equals its position, so rows
            // are inflated in order and at most once each. Any other call returns a hidden
            // placeholder, and convertView is never reused. Positions index the holder array,
            // which grows as labels are added.
            int count = parent.getChildCount();
            int type = getItemViewType(position);
            View view = null;
            if (count == position) {
                switch (type) {
                    case TYPE_1:
                        view = LayoutInflater.from(PhotographActivity.this).inflate(R.layout.item_gridview01, null, false);
                        holder[position].textView = (TextView) view.findViewById(R.id.anzhuangweizhi);
                        holder[position].imageView = (ImageView) view.findViewById(R.id.imageView);
                        view.setTag(holder[position]);
                        break;
                    case TYPE_2:
                        view = LayoutInflater.from(PhotographActivity.this).inflate(R.layout.item_eidttext, null, false);
                        holderEnd[0].editext = (EditText) view.findViewById(R.id.et);
                        view.setTag(holderEnd[0]);
                        break;
                }
                switch (type) {
                    case TYPE_1:
                        // Tapping a selected label either marks it done again, if this session or
                        // the server already has a photo for it, or clears it back to unselected.
                        // Tapping an unselected label selects it. In every case listNowPai is
                        // updated to match.
                        holder[position].textView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //点击选中改变状态
                                if (holder[position].textView.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.textround3)
                                        .getConstantState())) {
                                    // The label already has a photo from this session: it goes
                                    // back to the done look instead of unselected, and leaves the
                                    // selection.
                                    for (int i = 0; i < listPai.size(); i++) {
                                        if (listPai.get(i) == position) {
                                            holder[position].textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround4));
                                            holder[position].imageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouxuanhui));
                                            holder[position].imageView.setVisibility(View.VISIBLE);
                                            for (int j = 0; j < listNowPai.size(); j++) {
                                                if (listNowPai.get(j) == position) {
                                                    listNowPai.remove(j);
                                                }
                                            }
                                            return;
                                        }
                                    }
                                    //已拍照的，如果选中了，则后面点击不动了
                                    if (searchModle_2_5 != null) {
                                        // The same applies when one of the product's server images
                                        // carries this label position as its tag.
                                        for (int i = 0; i < searchModle_2_5.size(); i++) {
                                            if (Integer.parseInt(searchModle_2_5.get(i).getImgtag()) == position) {
                                                holder[position].textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround4));
                                                holder[position].imageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouxuanhui));
                                                holder[position].imageView.setVisibility(View.VISIBLE);
                                                for (int j = 0; j < listNowPai.size(); j++) {
                                                    if (listNowPai.get(j) == position) {
                                                        listNowPai.remove(j);
                                                    }
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    // Neither has a photo, so the label returns to the plain
                                    // unselected look.
                                    holder[position].textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround1));
                                    holder[position].imageView.setVisibility(View.GONE);
                                    for (int i = 0; i < listNowPai.size(); i++) {
                                        if (listNowPai.get(i) == position) {
                                            listNowPai.remove(i);
                                        }
                                    }
                                } else {
                                    // Adds the label to the selection without clearing others,
                                    // which is why the shutter checks for more than one selected
                                    // label.
                                    biaoPag = position;
                                    listNowPai.add(biaoPag);
                                    holder[position].textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround3));
                                    holder[position].imageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouxuan));
                                    holder[position].imageView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // The first label row built after a capture records the new picture's
                        // title and tag, keeping the three picture lists aligned.
                        if (isPaiPag) {
                            if (listNowPai.size() == 0) {
                                // No label selected, so the picture gets an empty title and tag.
                                listImageTitle.add("");
                                listNamePag.add("");
                            } else {
                                //选中那个就拍摄照片
                                listPai.add(listNowPai.get(0));
                                // Any label text other than the six default names is a custom
                                // label and gets tag "99"; default labels get their position as
                                // the tag.
                                if (!holder[listNowPai.get(0)].textView.getText().toString().equals("主图") && !("" + holder[listNowPai.get(0)].textView
                                        .getText()).equals("品牌标记") && !("" + holder[listNowPai.get(0)]
                                        .textView.getText()).equals("标签位置") && !("" + holder[listNowPai.get(0)]
                                        .textView.getText()).equals("安装位置") && !("" + holder[listNowPai.get(0)]
                                        .textView.getText()).equals("包装图") && !("" + holder[listNowPai.get(0)]
                                        .textView.getText()).equals("方位视图")) {
                                    listNamePag.add("99");
                                } else {
                                    listNamePag.add("" + String.valueOf((listNowPai.get(0))));
                                }
                                // The title is the label text from list at the selected position.
                                listImageTitle.add(list.get(listNowPai.get(0)));
                            }
                            //一次只能选择一张
                            listNowPai.clear();
                            // Both are reset so the later row builds in the same pass do not
                            // record the picture again.
                            isPaiPag = false;
                        }
                        // boo1 marks a label photographed in this session, and boo2 a label that
                        // has a server image; either keeps the row in the done look.
                        boo1 = false;
                        boo2 = false;
                        //排除拍照过的位置，剩下的没被拍摄的的只能选择一个
                        for (int i = 0; i < listPai.size(); i++) {
                            if (position == listPai.get(i)) {
                                holder[position].textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround4));
                                holder[position].imageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouxuanhui));
                                holder[position].imageView.setVisibility(View.VISIBLE);
                                boo1 = true;//标记不改变
                                // listAllPai is reset to this session's photographed positions
                                // whenever a matching row is seen, and server-tagged positions are
                                // appended after it.
                                listAllPai.clear();
                                listAllPai.addAll(listPai);
                            }
                        }
                        // Server imgtag values are compared as strings with the position, so a tag
                        // "2" marks label 2 as done.
                        if (searchModle_2_5 != null) {
                            if (searchModle_2_5.size() != 0) {
                                for (int i = 0; i < searchModle_2_5.size(); i++) {
                                    if (("" + position).equals(searchModle_2_5.get(i).getImgtag())) {
                                        holder[position].textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround4));
                                        holder[position].imageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouxuanhui));
                                        holder[position].imageView.setVisibility(View.VISIBLE);
                                        boo2 = true;
                                        listAllPai.add(position);
                                    }
                                }
                            }
                        }
                        // For an open label, only the lowest remaining default position is
                        // auto-selected. For example, with label 0 photographed and server tag 2,
                        // listGrid becomes [1,3,4,5], so label 1 is selected and the rest are
                        // plain.
                        if (!boo1 && !boo2) {
                            // Removal is permanent for this activity instance, so a default label
                            // that has been done is never auto-selected again, even after its
                            // photo is deleted.
                            listGrid.removeAll(listAllPai);
                            Collections.sort(listGrid);
                            if (listGrid.size() > 0) {
                                if (position == listGrid.get(0)) {
                                    holder[position].textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround3));
                                    holder[position].imageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouxuan));
                                    holder[position].imageView.setVisibility(View.VISIBLE);
                                    listNowPai.clear();
                                    listNowPai.add(listGrid.get(0));
                                } else {
                                    holder[position].textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround1));
                                    holder[position].imageView.setVisibility(View.GONE);
                                }
                                boo1 = false;
                                boo2 = false;
                            }
                        }
                        // Text is set after the selection logic, so the checks above on the
                        // selected row's text see the text from that row's earlier build.
                        holder[position].textView.setText(list.get(position));
                        break;
                    case TYPE_2:
                        // The listener is set each time the input row is built, replacing the
                        // previous one on the same EditText.
                        holderEnd[0].editext.setOnKeyListener(new View.OnKeyListener() {
                            public boolean onKey(View view, int keyCode, KeyEvent event) {
                                // On key down, non-empty text is appended as a new label and the
                                // grid is refreshed so the new label row appears before the input
                                // row.
                                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        System.out.println("完成键");
                                        String string = "" + holderEnd[0].editext.getText();
                                        if ("".equals(string)) {
                                            ToastUtil.showToast(PhotographActivity.this, "未输入任何的标签条件" +
                                                    "\n点击软键盘完成按键即可新建标签");
                                            // Returning false in every branch lets the EditText
                                            // handle the key as well.
                                            return false;
                                        } else {
                                            list.add("" + holderEnd[0].editext.getText());
                                            // Past the 22 holders made at start, each new label
                                            // row gets a holder of its own.
                                            if (list.size() > holder.length) {
                                                holder = Arrays.copyOf(holder, list.size());
                                                holder[list.size() - 1] = new ViewHolder();
                                            }
                                            // Rebuilding the grid inflates fresh rows, including a
                                            // new input row, because getView never reuses
                                            // convertView.
                                            adaPter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                return false;
                            }
                        });
                        break;
                }
            } else {
                view = LayoutInflater.from(PhotographActivity.this).inflate(R.layout.item_eidttext, null, false);
                view.setVisibility(View.GONE);
            }
            return view;
        }
    }

    ViewHolder[] holder;

    class ViewHolder {
        TextView textView;
        ImageView imageView;
    }

    class ViewHolderEnd {
        EditText editext;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result. Each picked path gets an empty title and tag so the three lists stay
        // aligned, and only the strip is refreshed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                files.clear();
                files.addAll(bundle.getStringArrayList("Pics"));
                if (files.size() > 0) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < files.size(); i++) {
                    listImageTitle.add("");
                    listNamePag.add("");
                }
                listImagfeile.addAll(files);
                booPag = true;
                hlva.notifyDataSetChanged();
            }
        }

        // Result 11 from the server-image viewer (request 66): the focus indicator is recentred
        // and the product data is fetched again, which rebuilds both adapters.
        if (requestCode == 66 && resultCode == 11) {
            view_Focus.setX(LayoutParamentUtils.getWindowParamentWidth(this) / 2 - view_Focus.getWidth() / 2);
            view_Focus.setY(LayoutParamentUtils.dip2px(this, 55) + relative09.getHeight() / 2 - view_Focus.getHeight());
            getXiangInfo(peiId);
        } else if (requestCode == 33 && resultCode == 11) {
            // Result 11 from the editor (request 33): the focus indicator is recentred over the
            // preview square, 55 dp below the top.
            view_Focus.setX(LayoutParamentUtils.getWindowParamentWidth(this) / 2 - view_Focus.getWidth() / 2);
            view_Focus.setY(LayoutParamentUtils.dip2px(this, 55) + relative09.getHeight() / 2 - view_Focus.getHeight());
            // The titles from before the edit are kept, so the labels of deleted pictures can be
            // found by comparing them with the new titles.
            listImageOldTitle.clear();
            listImageOldTitle.addAll(listImageTitle);//清空之前先存储起来
            listImagfeile.clear();
            listImageTitle.clear();
            listNamePag.clear();
            // The edited lists replace the activity's lists; the clears above only empty the old
            // list objects.
            listImagfeile = data.getStringArrayListExtra("listImagfeile");
            listImageTitle = data.getStringArrayListExtra("listImageTitle");
            listNamePag = data.getStringArrayListExtra("listNamePag");

            //如果删除了一个图片，则对应的listNowPai里面的内容将被清除，列表内对应的将取消选中的状态
            for (String oldTitle : listImageTitle) {
                // Removes one matching old title per surviving title, so what remains are the
                // titles of deleted pictures, duplicates counted. For example, old [A, B, A] and
                // new [A, A] leave [B].
                for (String newwTitle : listImageOldTitle) {
                    if (StringUtil.isSame(newwTitle, oldTitle)) {
                        // The break right after remove is required, because continuing a for-each
                        // over a list just changed would throw ConcurrentModificationException.
                        listImageOldTitle.remove(newwTitle);//删除掉相同的部分，让oldTitle仅剩下删除了的
                        break;
                    }
                }
            }
            //获取删除掉的边框不应该为红色问题
            for (int i = 0; i < listImageOldTitle.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (listImageOldTitle.get(i).equals(list.get(j))) {
                        // A label whose photo was deleted is removed from listPai, so the label
                        // can be selected again; listPai.remove here removes by index.
                        for (int youPai = 0; youPai < listPai.size(); youPai++) {
                            if (listPai.get(youPai) == j) {
                                listPai.remove(youPai);
                            }
                        }
                    }
                }
            }
            // Both adapters are refreshed, because the strip shows the edited pictures and the
            // grid recomputes the done marks.
            hlva.notifyDataSetChanged();
            adaPter.notifyDataSetChanged();
        } else if (requestCode == 199 && resultCode == RESULT_OK) {//图搜过来的内容
            // Only MySearchPicModle entries in the returned list are used; each adds its picture
            // URL with an empty title and tag.
            if (data != null) {
                List seleceList2_3 = (List) data.getSerializableExtra("mSelectList");
                for (int i = 0; i < seleceList2_3.size(); i++) {
                    if (seleceList2_3.get(i) instanceof MySearchPicModle) {
                        MySearchPicModle modle_my = (MySearchPicModle) seleceList2_3.get(i);
                        listImagfeile.add(modle_my.pic);
                        listImageTitle.add("");
                        listNamePag.add("");
                    }
                }
                hlva.notifyDataSetChanged();
            }
        }
    }

    /**
     * Thumbnail strip. Position 0 is the header for the product's server images; each later
     * position shows listImagfeile at position minus 1.
     */
    class HorizontalListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The extra item is the header cell, so an empty picture list still shows one cell.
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

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 0;
            return 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New views and holders are built on every call, and convertView is not used.
            ViewHolder1 holder1 = null;
            ViewHolder1Start holder2 = null;
            int type = getItemViewType(position);
            View view = null;
            switch (type) {
                case 0:
                    holder2 = new ViewHolder1Start();
                    view = LayoutInflater.from(PhotographActivity.this).inflate(R.layout.item_hlvlistviewend, null, false);
                    holder2.image = (ImageView) view.findViewById(R.id.image);
                    holder2.textView = (TextView) view.findViewById(R.id.text);
                    holder2.Number = (TextView) view.findViewById(R.id.numberZhangShu);
                    holder2.relativeAll = (RelativeLayout) view.findViewById(R.id.xuanzhong);
                    view.setTag(holder2);
                    break;
                case 1:
                    holder1 = new ViewHolder1();
                    view = LayoutInflater.from(PhotographActivity.this).inflate(R.layout.item_hlvlistview, null);
                    holder1.image = (ImageView) view.findViewById(R.id.image);
                    holder1.textView = (TextView) view.findViewById(R.id.text);
                    holder1.text01 = (TextView) view.findViewById(R.id.text01);
                    holder1.text02 = (TextView) view.findViewById(R.id.text02);
                    holder1.text03 = (TextView) view.findViewById(R.id.text03);
                    holder1.text04 = (TextView) view.findViewById(R.id.text04);
                    view.setTag(holder1);
                    break;
            }
            switch (type) {
                case 0:
                    // The header is hidden when there is no server image list or it is empty;
                    // otherwise it shows the first server image and the count.
                    if (searchModle_2_5 != null && searchModle_2_5.size() == 0) {
                        holder2.relativeAll.setVisibility(View.GONE);
                    } else if (searchModle_2_5 != null) {
                        MyUILUtils.displayImage(searchModle_2_5.get(0).getImgurl(), holder2.image);
                        holder2.textView.setText("已拍照片");
                        holder2.Number.setText(searchModle_2_5.size() + "");
                    } else {
                        holder2.relativeAll.setVisibility(View.GONE);
                    }
                    // Opens the viewer for the product's saved images in display mode "1"; its
                    // result is request 66.
                    holder2.relativeAll.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PhotographActivity.this, ImageDisposeActivity.class);
                            intent.putExtra("peiId", peiId);
                            intent.putExtra("pagXianShi", "1");
                            startActivityForResult(intent, 66);
                        }
                    });
                    break;
                case 1:
                    holder1.text01.setVisibility(View.GONE);
                    holder1.text02.setVisibility(View.GONE);
                    holder1.text03.setVisibility(View.GONE);
                    holder1.text04.setVisibility(View.GONE);
                    // URLs are loaded with MyUILUtils, and local paths with the in-app ImageLoader
                    // using LIFO order, so the most recently requested thumbnails load first.
                    if (StringUtil.isContain(listImagfeile.get(position - 1), "http")) {
                        MyUILUtils.displayImage(listImagfeile.get(position - 1), holder1.image);
                    } else {
                        ImageLoader.getInstance(1, ImageLoader.Type.LIFO).loadImage(listImagfeile.get(position - 1), holder1.image);
                    }
                    // A capture's path is added before its title, so for a moment the last
                    // thumbnail may have no title; the size check avoids reading past the titles.
                    if (listImageTitle.size() > position - 1) {
                        holder1.textView.setText(listImageTitle.get(position - 1));
                    }
                    break;
            }
            return view;
        }
    }

    /**
     * Views of a picture cell in the strip.
     */
    class ViewHolder1 {
        ImageView image;
        TextView textView, text01, text02, text03, text04;
    }

    /**
     * Views of the header cell for server images.
     */
    class ViewHolder1Start {
        ImageView image;
        TextView textView;
        TextView Number;
        RelativeLayout relativeAll;
    }

    //保存拍照并保存
    public void saveJpeg(Bitmap bm) {
        // Pictures are written only while external storage is mounted. Otherwise no file is added.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "未找到SD卡", Toast.LENGTH_SHORT).show();
        } else {
            // Two analytics events are sent for each saved photo.
            MobclickAgent.onEvent(PhotographActivity.this, "prodphoto_yet", UmengparameterUtils.setParameter());
            StatService.onEvent(PhotographActivity.this, "prodphoto_yet", "prodphoto_yet", 1, UmengparameterUtils.setParameter());
            // Captures are saved in a folder directly under external storage, and the folder is
            // created on first use.
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "图片pic");
            if (!f.exists()) {
                f.mkdirs();
                Toast.makeText(this, "创建拍照文件目录成功", Toast.LENGTH_SHORT).show();
            }
            // The name is the local date and 12-hour time to the second, so a second capture in
            // the same second gets the same name and replaces the first file on disk.
            CharSequence format = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
            String jpegName = format + ".jpg";
            BufferedOutputStream bos = null;
            try {
                picPath = f + File.separator + jpegName;
                // The file is written at JPEG quality 100 into a buffered stream, which the
                // finally block closes.
                bos = new BufferedOutputStream(new FileOutputStream(picPath));
                // 将图片按照指定的格式存储到指定路径
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                Uri uri = Uri.fromFile(new File(picPath));
                // 通知图库更新
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                // The path is added here, but its title and tag are added by the label grid
                // rebuild that isPaiPag and notifyDataSetChanged below trigger.
                listImagfeile.add(picPath);
                if (listImagfeile.size() > 0) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
                // Must be set before notifyDataSetChanged, so the first label row built records
                // this picture's label.
                isPaiPag = true;
                booPag = true;
                ok.setEnabled(true);
                adaPter.notifyDataSetChanged();
                hlva.notifyDataSetChanged();
                // The bitmap is recycled only after compress has written it.
                if (!bm.isRecycled()) {
                    bm.recycle(); // 记得释放资源，否则会内存溢出
                }
            } catch (FileNotFoundException e) {
                // If the file cannot be opened, nothing is added to the lists and no flag changes.
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //图片上传(仅限当前图片path为本地图片情况下使用该接口)
    public void getTuShangChuan(int httpPag) {
        // Uploads the local picture at the given index of listImagfeileTemp, resized by ImageUtil
        // and written by FileHelper to a file. Uploads run one at a time, and each next one is
        // started from the success callback.
        if (mUser != null) {
            try {
                // The field file is set here so that the callback can delete the same temporary
                // file.
                file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(listImagfeileTemp.get(httpPag)));
                // Without a file, no request is sent and the upload chain stops.
                if (file == null) {
                    return;
                }
                // Sent as a multipart form to the upload URL, with the temporary file's own name
                // as the field name.
                ApiCaller caller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
                MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));
                entity.setFileField(file);
                entity.setFileFieldName(file.getName());
                caller.call(entity, PhotographActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles each upload. It collects the returned URL, starts the next upload, and sends the
     * records once the URL list is as long as the picture list.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {

        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
        }

        @Override
        public void onResponseSuccess(String response) {
            // The temporary file is deleted on both success and failure.
            if (file != null) {
                file.delete();
            }
            // The raw response body is taken as the uploaded picture's URL.
            listHttpImageTitle.add(response);
            // Sends the records once every picture has a URL. For example, for pictures [local A,
            // URL B, local C], the list goes [B], then [B, A's URL], then [B, A's URL, C's URL],
            // which triggers getChuanPhoto.
            if (listHttpImageTitle.size() == listImagfeile.size()) {
                getChuanPhoto();
            }
            // Advances to the next local picture; once httpPag reaches the number of pictures, no
            // further upload starts.
            if (httpPag <= listImagfeile.size() - 1) {
                httpPag += 1;
                if (httpPag == listImagfeile.size()) {
                    return;
                }
                getTuShangChuan(httpPag);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            // A failed upload stops the chain; the user is asked to retry, which restarts from the
            // first local picture on the next confirm.
            if (file != null) {
                file.delete();
            }
            dismissLoadDialog();
            ToastUtil.showmToast(getApplicationContext(), "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    //配件库，
    public void getChuanPhoto() {
        try {
            // Stores all image records for the product in one ProductAction.AddProductImage
            // request, with the user's tenant, chain, id and token.
            Paramats paramats = new Paramats("ProductAction.AddProductImage", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainId", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", mUser.userToken);
            paramats.setParameter("productId", peiId);
            List<String> listJsonImgInfo = new ArrayList<>();
            // Skips the already-uploaded URLs at the front of listHttpImageTitle, so u starts at
            // the first server response. For [local A, URL B, local C], the list is [B, A's URL,
            // C's URL] and u starts at 3-2=1: A gets index 1, B keeps its own URL, and C gets
            // index 2.
            int u = listHttpImageTitle.size() - listImagfeileTemp.size();
            for (int i = 0; i < listImagfeile.size(); i++) {
                // Responses are taken in upload order, which matches the order of local pictures
                // in listImagfeile because uploads run one after another in that order.
                String url = StringUtil.isContain(listImagfeile.get(i), "http") ? listImagfeile.get(i) : listHttpImageTitle.get(u++);
                PhotoModle photoModle = new PhotoModle(url, listImageTitle.get(i), listNamePag.get(i));
                Gson gson = new Gson();
                String jsonname = gson.toJson(photoModle);
                listJsonImgInfo.add(jsonname);
            }
            // Each record is serialized by Gson, so imgInfo is a JSON array of strings, each
            // string holding one record's JSON.
            paramats.setParameter("imgInfo", new JSONArray(listJsonImgInfo).toString());
            new ApiCaller2(new ActivityCutMainAddListener01(this)).entrace(
                    Constant.getErpUrl(this),
                    paramats, this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the store request: on State "1" it flags the shop list for refresh and closes with
     * result 3.
     */
    class ActivityCutMainAddListener01 extends DefaultHttpCallback {

        public ActivityCutMainAddListener01(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // Analytics events are sent for any successful response, before the State field is
            // checked.
            MobclickAgent.onEvent(PhotographActivity.this, "prodphoto_yet_uploading", UmengparameterUtils.setParameter());
            StatService.onEvent(PhotographActivity.this, "prodphoto_yet_uploading", "prodphoto_yet_uploading", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            try {
                JSONObject jobj = new JSONObject(response);
                // Any other State only closes the dialog and leaves the screen open; a response
                // that is not JSON, or has no State, is printed and ignored.
                if (jobj.getString("State").equals("1")) {
                    ToastUtil.showToast(PhotographActivity.this, "上传图片成功");
                    dismissLoadDialog();
                    // The app-wide "shopfragmentrefresh" value is set to "refresh" before
                    // returning.
                    AppContext.getInstance().put("shopfragmentrefresh", "refresh");
                    Intent intent = new Intent();
                    setResult(3, intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            // Shows the server's Message when the body parses as a ReturnValue, and the generic
            // server error string otherwise.
            ReturnValue messageModel = GsonUtil.getPerson(response, ReturnValue.class);
            if (messageModel != null) {
                ToastUtil.showToast(getApplicationContext(), messageModel.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    //删除重复的图片类
    public void removeDuplicate(List arlList) {
        // Keeps the first occurrence of each value and removes later ones, comparing with equals.
        // For example, [a, b, a, c, b] becomes [a, b, c, b] for i=0 and then [a, b, c] for i=1.
        for (int i = 0; i < arlList.size() - 1; i++) {
            // Scanning j from the end means removals never shift the positions still to be checked
            // at or below j.
            for (int j = arlList.size() - 1; j > i; j--) {
                if (arlList.get(j).equals(arlList.get(i))) {
                    arlList.remove(j);
                }
            }
        }
    }

    /**
     * Must run after Camera.open, because it reads the supported sizes from the open camera and
     * stores the chosen preview and picture sizes for surfaceCreated.
     */
    public void getCarameParemts() {
        Camera.Parameters parameters = camera.getParameters();
        supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        supportedPictureSize = parameters.getSupportedPictureSizes();
        // The screen height is passed before the width, the same order for both lists, in line
        // with the 90 degree rotation between the sensor and the portrait screen.
        pictureSize = MyCamPara.getInstance().getPreviewSize(supportedPictureSize, LayoutParamentUtils.getWindowParamentHigth(this), LayoutParamentUtils
                .getWindowParamentWidth(this));
        previewSize = MyCamPara.getInstance().getPreviewSize(supportedPreviewSizes, LayoutParamentUtils.getWindowParamentHigth(this), LayoutParamentUtils
                .getWindowParamentWidth(this));
    }
}
