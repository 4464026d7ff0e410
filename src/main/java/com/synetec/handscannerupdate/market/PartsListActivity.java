/*
 * Shows one part group of a vehicle as a diagram next to its list of parts, and links taps on the
 * diagram to rows of the list. When a group is passed in, onCreate either downloads an SVG
 * diagram, which fillData parses into a drawable plus hotspot rectangles kept in pointArray, or
 * shows a raster image, and then requests the parts list through loadListData. For a raster group
 * with no SVG url, the hotspots come from the "table1" rows of that list response. The touch
 * listener maps a tap to the hotspot it hit and selects the matching row, and a row click
 * highlights that row's hotspots. An edit dialog captures the current diagram for drawing on, and
 * the composed result can be written to the gallery or shared.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.OkHttpManage;
import com.synetec.handscanner.http.okhttp.RequestManage;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.http.okhttp.SvgResponseCallback;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ImgThumbnailUtil;
import com.synetec.handscanner.util.LoadingUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.TouchImageViewUtils;
import com.synetec.handscanner.view.SvgEditImageView;
import com.synetec.handscannerupdate.market.adapt.SvgPartsListAdapter;
import com.synetec.handscannerupdate.market.svg.ImgPointBean;
import com.synetec.handscannerupdate.market.svg.SVG;
import com.synetec.handscannerupdate.market.svg.SVGParser;
import com.synetec.handscannerupdate.market.svg.SvgPointBean;
import com.synetec.handscannerupdate.mymodle.PartsListBean;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * Serves as the click handler for its own views and for the edit dialog's buttons, as the handler
 * for list row clicks, and as the adapter's jump callback that opens the product selection screen.
 */
public class PartsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,SvgPartsListAdapter.JumpListener {
    /**
     * Intent extra keys for the group, the car and the product parameters; PROD_MORE_PARMT is also
     * used to forward the updated parameters to ProdMoreSelectActivity.
     */
    public static final String DATA_KEY = "DATA_KEY";
    public static final String CAR_DATA_KEY = "CAR_DATA_KEY";
    public static final String PROD_MORE_PARMT = "prodMoreParmtModel";
    ImageView  ivClose;
    TouchImageViewUtils ivSvgImg;
    ImageView ivTitleImg;
    View llBottomTitle;
    ImageView ivBottomClose, ivBottomOpen;
    ListView lvParts;
    RequestManage requestManage;
    OkHttpManage okHttpManage;
    SvgPartsListAdapter mAdapter;
    /**
     * Hotspots of the shown diagram. This stays null until an SVG is parsed or image points are
     * built, and while it is null, taps and row clicks do nothing.
     */
    private ArrayList<SvgPointBean> pointArray;
    ArrayList<PartsListBean> mData;
    View llTitle;
    View llTop;
    ImageView ivSvgImgEdit, ivSvgZoom;
    ImageView ivImg;
    TextView tvName;
    TextView tvBottomTitle;
    TextView tvPartsTitle;
    TextView tvTitle;
    View llRoot;
    View llList;
    Dialog dialogHandle;
     ImageView image;
    /**
     * Raw hotspot rows from the list response; used only for groups with an empty SVG url.
     */
    ArrayList<ImgPointBean> imgPointBeen;
    private Workbench_prodModle prodBean;
     private CarModel carBean;
    LoadingUtil loadingUtil;
    ProdMoreParmtModel prodMoreParmtModel;
    TextView tvNumber;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_list);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        loadingUtil = new LoadingUtil(this);
        // Any of these extras may be missing. Without a group nothing is loaded, and without a car
        // the request sends empty strings for the car fields.
        prodBean = (Workbench_prodModle) getIntent().getSerializableExtra(DATA_KEY);
        carBean = (CarModel) getIntent().getSerializableExtra(CAR_DATA_KEY);
        prodMoreParmtModel = (ProdMoreParmtModel) getIntent().getSerializableExtra(PROD_MORE_PARMT);
        initView();
        if (prodBean != null) {
            tvTitle.setText(StringUtil.parseEmpty(prodBean.groupname));
            tvBottomTitle.setText(StringUtil.parseEmpty(prodBean.groupname));
            ImgThumbnailUtil.showImage(2, StringUtil.parseEmpty(prodBean.groupimageurl), ivTitleImg, 200, 40);
            // Three cases. An SVG url of "1" shows groupimageurl as a plain image, and it gets no
            // hotspots because initImagePointData runs only for an empty SVG url. Any other
            // non-empty url is downloaded as SVG. An empty url shows the raster image, whose
            // hotspots come from the list response.
            if (!StringUtil.isEmpty(prodBean.groupsvgurl)) {
                if ("1".equals(prodBean.groupsvgurl)) {
                    loadingUtil.showSuccess();
                    ivSvgImg.setJpgXfermode();
                    MyUILUtils.displayPartOriginSize(StringUtil.parseEmpty(prodBean.groupimageurl), ivSvgImg);
                } else loadSvgImg(prodBean.groupsvgurl);
            } else {
                // With neither an SVG nor an image, the diagram and top title are hidden and only
                // the bottom bar stays, with both toggle buttons hidden so the diagram area cannot
                // be reopened.
                if (StringUtil.isEmpty(prodBean.groupimageurl)) {
                    llTitle.setVisibility(View.GONE);
                    llTop.setVisibility(View.GONE);
                    llBottomTitle.setVisibility(View.VISIBLE);
                    ivBottomOpen.setVisibility(View.GONE);
                    ivBottomClose.setVisibility(View.GONE);
                } else {
                    loadingUtil.showSuccess();
                    ivSvgImg.setJpgXfermode();
                    MyUILUtils.displayPartOriginSize(StringUtil.parseEmpty(prodBean.groupimageurl), ivSvgImg);
                }
            }
            loadListData();
        }
    }

    private void initView () {
        llTop = findViewById(R.id.ll_top);
        ivSvgImg = (TouchImageViewUtils) findViewById(R.id.iv_svg_img);
        llBottomTitle = findViewById(R.id.ll_bottom_title);
        ivTitleImg = (ImageView) findViewById(R.id.iv_title_img);
        tvBottomTitle = (TextView) findViewById(R.id.tv_bottom_title);
        ivBottomOpen = (ImageView) findViewById(R.id.iv_bottom_open);
        lvParts = (ListView) findViewById(R.id.lv_parts);
        llTitle = findViewById(R.id.ll_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llList = findViewById(R.id.ll_list);
        findViewById(R.id.iv_return_bottom).setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        ivBottomClose = (ImageView) findViewById(R.id.tv_bottom_close);
        ivBottomClose.setOnClickListener(this);
        ivBottomOpen.setOnClickListener(this);
        ivSvgImgEdit = (ImageView) findViewById(R.id.iv_svg_img_edit);
        ivSvgImgEdit.setOnClickListener(this);
        ivSvgZoom = (ImageView) findViewById(R.id.iv_svg_zoom);
        ivSvgZoom.setOnClickListener(this);
        // Retrying after a network error re-requests only the SVG, and only when the group has an
        // SVG url; the parts list is not fetched again.
        loadingUtil.setNetWrokErrnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if (prodBean != null && !StringUtil.isEmpty(prodBean.groupsvgurl)) {
                    loadSvgImg(prodBean.groupsvgurl);
                }
            }
        });
        lvParts.setOnItemClickListener(this);
        // mData is the adapter's own list and is appended to in place, so this reference must stay
        // the same for notifyDataSetChanged to show new rows.
        mData = new ArrayList<PartsListBean>();
        lvParts.setAdapter(mAdapter = new SvgPartsListAdapter(this, mData));
        mAdapter.setJumpListener(this);
        llRoot = findViewById(R.id.ll_root);
        llRoot.setBackgroundColor(getResources().getColor(R.color.color_svg_bg));
        findViewById(R.id.iv_jump).setVisibility(View.GONE);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvPartsTitle = (TextView) findViewById(R.id.tv_part_title);
        ivClose.setOnClickListener(this);
        // ivClose hides the part detail panel llRoot, which is shown only while the list is
        // hidden.
        ivClose.setVisibility(View.VISIBLE);
        ivImg.setOnClickListener(this);
        // Taps on the diagram go to onTouchListener, which resolves them to hotspots.
        ivSvgImg.setOnTouchListener(onTouchListener);
    }

    private void fillData (String s) {
        // Pictures from a PictureDrawable need software rendering on hardware-accelerated views in
        // older Android versions, so the layer type is set before the drawable.
        ivSvgImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg = SVGParser.getSVGFromString(s);
        if (svg != null) {
            ivSvgImg.setImageDrawable(svg.createPictureDrawable());
            // Hotspots are read from the parser after parsing, so they belong to the string just
            // parsed. If parsing returns null, the previous image and hotspots are kept.
            pointArray = SVGParser.getPoint();
        }
    }

    @Override
    public void onClick (View view) {
        // Buttons such as tv_save and tv_send live in the edit dialog and are wired to this
        // handler in showImgEdit.
        switch (view.getId()) {
            // iv_bottom_open folds the diagram and title into the bottom bar, and tv_bottom_close
            // brings them back.
            case R.id.iv_bottom_open:
                llTitle.setVisibility(View.GONE);
                llTop.setVisibility(View.GONE);
                llBottomTitle.setVisibility(View.VISIBLE);
                ivBottomOpen.setVisibility(View.GONE);

                break;
            case R.id.tv_bottom_close:
                llTop.setVisibility(View.VISIBLE);
                llTitle.setVisibility(View.VISIBLE);
                llBottomTitle.setVisibility(View.GONE);
                ivBottomOpen.setVisibility(View.VISIBLE);

                break;
            case R.id.iv_svg_img_edit:
                showImgEdit();
                break;
            case R.id.tv_save:
                saveImage();
                break;
            case R.id.tv_send:
                shareImage();
                break;
            case R.id.tv_cancel:
                if (dialogSvgImageEdit != null && dialogSvgImageEdit.isShowing() && !isFinishing()) {
                    dialogSvgImageEdit.dismiss();
                }
                break;

            // Toggles between showing the list and an enlarged diagram. Hiding the list shows the
            // edit button, and if a row is selected (index other than -1) it also shows that part
            // in the detail panel. Showing the list again hides the panel and the edit button.
            case R.id.iv_svg_zoom:
                if (llList.getVisibility() == View.VISIBLE) {
                    llList.setVisibility(View.GONE);
                    ivSvgImgEdit.setVisibility(View.VISIBLE);
                    ivSvgZoom.setImageResource(R.mipmap.iv_svg_zoom_close);
                    int temp = mAdapter.getSelectBean();
                    if (temp != -1) {
                        PartsListBean bean = mData.get(temp);
                        if (bean != null) {
                            llRoot.setVisibility(View.VISIBLE);
                            fillPartData(bean);
                        }
                    }
                } else {
                    llList.setVisibility(View.VISIBLE);
                    llRoot.setVisibility(View.GONE);
                    ivSvgImgEdit.setVisibility(View.GONE);
                    ivSvgZoom.setImageResource(R.mipmap.iv_svg_zoom);
                }
                break;

            case R.id.iv_return:
            case R.id.iv_return_bottom:
                finish();
                break;
            case R.id.iv_close:
                llRoot.setVisibility(View.GONE);
                break;
            case R.id.iv_img:
                showBigImg(mData.get(mAdapter.getSelectBean()));
                break;
            // Both edit actions go to the edit view, which is null until the edit dialog has been
            // built once.
            case R.id.tv_reversion:
                if (editImage != null) {
                    editImage.reversion();
                }

                break;
            case R.id.tv_backout:
                if (editImage != null) {
                    editImage.backout();
                }
                break;


        }

    }

    /**
     * Puts the screen in its loading state and fetches the SVG text. On success the text is parsed
     * by fillData before the success state is shown. A network error shows the error state, whose
     * click listener calls this method again, and any other failure shows the failure state.
     */
    void loadSvgImg (String url) {
        loadingUtil.showLoading();
        okHttpManage.execSVGRequest(requestManage.getRequest(url), new SvgResponseCallback() {

            @Override
            public void onSuccess (String data) {
                fillData(data);
                loadingUtil.showSuccess();
            }

            @Override
            public void onError (Call call) {
                loadingUtil.showNetworkErr();
            }

            @Override
            public void onFailure () {
                loadingUtil.showFailure();

            }

        });
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Clears the hotspot data held by SVGParser so that the next diagram does not inherit it.
        SVGParser.clearPointData();
    }

    /**
     * Only ACTION_UP is handled, and the listener always returns false, so the image view still
     * receives every event for its own gesture handling.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch (View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    float[] currentPoint = new float[]{motionEvent.getX(), motionEvent.getY()};
                    // The tap is converted by getOriginPoint before it is tested against hotspot
                    // rectangles, which are in the diagram's own coordinates.
                    float[] originPoint = ivSvgImg.getOriginPoint(currentPoint);
                    // The first hotspot that contains the point wins. Coordinates are cut to int
                    // for the test, so a point of (120.7, 45.2) is tested as (120, 45).
                    for (int i = 0; pointArray != null && i < pointArray.size(); i++) {
                        if (pointArray.get(i).rect.contains((int) originPoint[0], (int) originPoint[1])) {
                            // Every hotspot with the same label is highlighted, not only the one
                            // that was hit.
                            ivSvgImg.setPoint(getSelectedRect(pointArray.get(i).value));//复制当前的定位点
                            // The adapter selects its row by label text. getSelectBean returns
                            // that row's index, or -1 when no row has the label, in which case a
                            // toast is shown instead of scrolling.
                            mAdapter.setSelectText(pointArray.get(i).value);
                            final int temp = mAdapter.getSelectBean();
                            if (temp != -1) {
                                // The scroll is posted so it runs after the current touch handling
                                // finishes.
                                lvParts.post(new Runnable() {
                                    @Override
                                    public void run () {
                                        lvParts.smoothScrollToPosition(temp);
                                    }
                                });
                            } else {
                                ToastUtil.showToast(PartsListActivity.this, "当前车型无此配件");
                            }
                            // While the list is hidden, the detail panel shows the matched part,
                            // or is hidden when the label has no row.
                            if (llList.getVisibility() == View.GONE) {
                                PartsListBean bean = null;
                                if (temp != -1) {
                                    bean = mData.get(temp);
                                }
                                if (temp == -1) {
                                    llRoot.setVisibility(View.GONE);
                                } else {
                                    if (bean != null) {
                                        llRoot.setVisibility(View.VISIBLE);
                                        fillPartData(bean);
                                    }
                                }

                            }
                            // Stops scanning after the first hit.
                            return false;
                        }
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Collects the selection rectangle of each hotspot whose label equals id. For example, label
     * "3" placed twice gives two rectangles. The list is empty when nothing matches, and null is
     * returned when there are no hotspots.
     */
    ArrayList<RectF> getSelectedRect (String id) {
        if (pointArray != null) {
            ArrayList<RectF> tData = new ArrayList<RectF>();
            for (int j = 0; j < pointArray.size(); j++) {
                if (id.equals(pointArray.get(j).value)) {
                    tData.add(pointArray.get(j).getSelectRect());
                }
            }
            return tData;

        }
        return null;
    }

    @Override
    public void onItemClick (AdapterView<?> adapterView, View view, int i, long l) {
        // Row clicks are ignored until hotspots exist, so without them a click does not change the
        // selection either.
        if (pointArray == null || pointArray.size() <= 0) return;
        mAdapter.setSelectPosition(i);
        // Highlights every hotspot with the row's anchorseq, the same label that the touch
        // listener matches on.
        ivSvgImg.setPoint(getSelectedRect(mData.get(i).anchorseq));//复制当前的定位点
        ivSvgImg.recover();
    }


    /**
     * Requests the group's parts. On success, "table" rows are appended to the list; an empty
     * result hides the list and the zoom button and shows the edit button, leaving only the
     * diagram. On failure the layout collapses the same way, and the server message is shown when
     * there is one.
     */
    private void loadListData () {
        showLoadDialog("加载数据...");
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess (String s) {

                dismissLoadDialog();
                ReturnValue rv = GsonUtil.getPerson(s, ReturnValue.class);
                ArrayList<PartsListBean> data = (ArrayList<PartsListBean>) rv.getPersons("table", PartsListBean.class);
                if (data != null && data.size() > 0) {
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    llList.setVisibility(View.GONE);
                    ivSvgZoom.setVisibility(View.GONE);
                    ivSvgImgEdit.setVisibility(View.VISIBLE);
                }
                // Only a group with an empty SVG url takes its hotspots from the "table1" rows; an
                // SVG url of "1" does not.
                if (prodBean != null && StringUtil.isEmpty(prodBean.groupsvgurl)) {
                    imgPointBeen = (ArrayList<ImgPointBean>) rv.getPersons("table1", ImgPointBean.class);
                    initImagePointData();
                }
            }

            @Override
            public void onResponseFailed (String s) {
                dismissLoadDialog();
                ReturnValue rv = GsonUtil.getPerson(s, ReturnValue.class);
                llList.setVisibility(View.GONE);
                ivSvgZoom.setVisibility(View.GONE);
                ivSvgImgEdit.setVisibility(View.VISIBLE);
                // No toast when the body does not parse, when State is 0, or when the message is
                // empty.
                if (rv == null || rv.State == 0 || StringUtil.isEmpty(rv.Message)) return;
                ToastUtil.showToast(PartsListActivity.this, rv.Message);
            }

            @Override
            public void onRequestPrepared () {

            }
        });
        String url = "http://203.0.113.10:10004/hosting/appserver.asmx/";

        // This is reached only from onCreate inside its null check, so prodBean is set here. A
        // missing car sends empty ids.
        Paramats p = new Paramats("MainKeyAction.GetEPCBomGroup", mUser.rentid);
        p.setParameter("isEnd", 1);
        p.setParameter("epcKeyid", carBean != null ? carBean.epckeyid : "");
        p.setParameter("epcBrandCode", carBean != null ? carBean.epcbrandcode : "");
        p.setParameter("epcGroupId", prodBean.groupid);
        p.setParameter("ip", CommonUtil.getIPAddress(this));
        caller.entrace(url, p, this, false);

    }

    /**
     * Builds one hotspot per "table1" row from its x, its y, its label, the width of the label
     * measured with a default Paint, and the group's scale. A row with x "abc" and an empty group
     * scale gets x 0 and scale 1. With no rows, pointArray keeps its previous value.
     */
    private void initImagePointData () {
        if (imgPointBeen != null && imgPointBeen.size() > 0) {
            pointArray = new ArrayList<SvgPointBean>();
            Paint paint = new Paint();
            for (int j = 0; j < imgPointBeen.size(); j++) {
                ImgPointBean ipb = imgPointBeen.get(j);
                // 非数字坐标按 0 处理，非数字缩放比例按 1 处理
                pointArray.add(new SvgPointBean(Float.valueOf(StringUtil.isFloat(ipb.x) ? ipb.x : "0")
                        , paint.measureText(ipb.anchorseq)
                        , Float.valueOf(StringUtil.isFloat(ipb.y) ? ipb.y : "0")
                        , ipb.anchorseq
                , 13f
                        , Float.valueOf(StringUtil.isFloat(prodBean.scale) ? prodBean.scale : "1")));

            }
        }
    }

    /**
     * Fills the detail panel from one row; parseEmpty is applied to each text field before
     * display.
     */
    private void fillPartData (PartsListBean bean) {
        MyUILUtils.displayProdImage(bean.partimageurl, ivImg);
        tvNumber.setText(StringUtil.parseEmpty(bean.anchorseq));
        tvName.setText(StringUtil.parseEmpty(bean.partdesc));
        tvPartsTitle.setText(StringUtil.parseEmpty(bean.partnumber));
    }

    /**
     * Copies the chosen row into the parameter object received from the intent and forwards it.
     * The object is changed in place, so each jump overwrites the values of the one before, and
     * the customer and material ids are always sent empty.
     */
    @Override
    public void jump (int position) {
        PartsListBean data = mData.get(position);
        Intent intent = new Intent(this, ProdMoreSelectActivity.class);
        prodMoreParmtModel.proName = data.partdesc;
        prodMoreParmtModel.default_icon = data.partimageurl;
        prodMoreParmtModel.prodId = data.partuuid;
        prodMoreParmtModel.pic = data.partimageurl;
        prodMoreParmtModel.customerUUID = "";
        prodMoreParmtModel.OE_More = data.partnumber;
        prodMoreParmtModel.price = data.price;
        prodMoreParmtModel.refname = data.refname;
        prodMoreParmtModel.MaterialUUID = "";

        intent.putExtra(PROD_MORE_PARMT, prodMoreParmtModel);
        startActivity(intent);

    }

    /**
     * The dialog is built on the first call and reused later. A tap on the image or its background
     * closes it, and the image is loaded again on each call so it shows the row passed in.
     */
    private void showBigImg (PartsListBean data) {
        if (dialogHandle == null) {
            dialogHandle = new Dialog(this, R.style.custom_dialog);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_u_printstyle, null);
            dialogHandle.setContentView(view);
            image = (ImageView) view.findViewById(R.id.image);

            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_x);
            rl.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    if (dialogHandle != null && dialogHandle.isShowing()
                            && !isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    if (dialogHandle != null && dialogHandle.isShowing()
                            && !isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            });
        }
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();

        }
        MyUILUtils.displayProdImageNoAnimate(data.partimageurl, image);


    }

    /**
     * Edit dialog state: editImage is the surface drawn on, saveView is the result layout with the
     * group name, car name and image, and svgSaveImageView is the image inside that layout.
     */
    Dialog dialogSvgImageEdit;
    SvgEditImageView editImage;
    View saveView, viewEdit;
    SvgEditImageView svgSaveImageView;

    /**
     * Builds the dialog once and clears earlier drawing each time it opens, then snapshots the
     * diagram view through its drawing cache into the edit view. The result image gets a bitmap
     * here only the first time; later saves and shares refresh it through initSaveImage. Any
     * failure while capturing is shown as a toast.
     */
    private void showImgEdit () {
        if (dialogSvgImageEdit == null) {
            dialogSvgImageEdit = new Dialog(this, R.style.custom_dialog);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_svg_edit, null);
            dialogSvgImageEdit.setContentView(view);
            editImage = (SvgEditImageView) view.findViewById(R.id.image);
            view.findViewById(R.id.tv_backout).setOnClickListener(this);
            view.findViewById(R.id.tv_reversion).setOnClickListener(this);
            view.findViewById(R.id.tv_save).setOnClickListener(this);
            view.findViewById(R.id.tv_send).setOnClickListener(this);
            view.findViewById(R.id.tv_cancel).setOnClickListener(this);
            saveView = view.findViewById(R.id.view_result);
            viewEdit = view.findViewById(R.id.view_edit);
            svgSaveImageView = (SvgEditImageView) view.findViewById(R.id.iv_save_image);
            if (prodBean != null) {
                ((TextView) saveView.findViewById(R.id.tv_image_group)).setText(StringUtil.parseEmpty(prodBean.groupname));
            }
            if (carBean != null) {
                ((TextView) saveView.findViewById(R.id.tv_car_type)).setText(StringUtil.parseEmpty(carBean.name));

            }
        }
        editImage.clearPaths();
        if (dialogSvgImageEdit != null && !dialogSvgImageEdit.isShowing() && !isFinishing()) {
            dialogSvgImageEdit.show();
        }

        ivSvgImg.setDrawingCacheEnabled(true);
        try {
            Bitmap bitmap = Bitmap.createBitmap(ivSvgImg.getDrawingCache());
            ivSvgImg.setDrawingCacheEnabled(false);
            editImage.setBitmap(bitmap);

            if (!svgSaveImageView.isSetBitmap()) {
                svgSaveImageView.setBitmap(bitmap);
                // Setting the same layout params again requests a new layout, so the result view
                // is measured with its new bitmap.
                saveView.setLayoutParams(saveView.getLayoutParams());
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, e.toString());
        }
    }


    /**
     * Copies the edited image into the result layout, renders that layout at its current size into
     * an ARGB_8888 bitmap and writes it out. The toast reads imageWriteFailed, which
     * saveImageToGallery sets during this call.
     */
    protected void saveImage () {
        showLoadDialog("保存图片中...");
        initSaveImage();
        Bitmap bitmap = Bitmap.createBitmap(saveView.getWidth(),
                saveView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        saveView.draw(canvas);
        if (bitmap != null) {
            saveImageToGallery(this, bitmap);
            dismissLoadDialog();
            ToastUtil.showToast(PartsListActivity.this, imageWriteFailed ? "保存失败" : "保存成功");
        } else {
            dismissLoadDialog();
            ToastUtil.showToast(PartsListActivity.this, "保存失败");
        }
    }

    /**
     * Outcome of the latest file write: reset at the start of each save and set by either write
     * exception.
     */
    private static boolean imageWriteFailed;

    /**
     * Writes a full-quality JPEG under "com/synetec" on external storage. The file is named with the
     * current milliseconds, so saves do not overwrite one another. A write error is logged and
     * recorded, and the MediaStore step still runs afterwards.
     */
    public static void saveImageToGallery (Context context, Bitmap bmp) {
        // Reset so a failure in an earlier save does not mark this one.
        imageWriteFailed = false;
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "com/synetec");
        // If the directory cannot be created, opening the stream below fails and is recorded as a
        // write failure.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            imageWriteFailed = true;
            e.printStackTrace();
        } catch (IOException e) {
            imageWriteFailed = true;
            e.printStackTrace();
        }
        // insertImage adds its own gallery copy from the file path, and the broadcast asks the
        // media scanner to index the file itself.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Snapshots editImage, including what was drawn on it, into the result layout's image so that
     * the saved or shared picture shows the edits.
     */
    protected void initSaveImage () {
        if (editImage != null) {
            editImage.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(editImage.getDrawingCache());
            editImage.setDrawingCacheEnabled(false);
            svgSaveImageView.setBitmap(bitmap);
        }

    }

    /**
     * Renders the result layout the same way as saveImage but hands the bitmap to the share board
     * instead of writing a file.
     */
    protected void shareImage () {
        initSaveImage();
        Bitmap bitmap = Bitmap.createBitmap(saveView.getWidth(),
                saveView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        saveView.draw(canvas);
        share(bitmap);
    }

    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{//朋友圈和微信
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
    };

    /**
     * Opens a share board anchored at the bottom of the result layout. Picking a platform starts a
     * second ShareAction with a title and the image, and the outcome goes to umShareListener.
     */
    private void share (Bitmap bitmap) {
        UMImage image = new UMImage(this, bitmap);
        new ShareAction(this).setDisplayList(displaylist)
                .withShareBoardDirection(saveView, Gravity.BOTTOM)
                .setListenerList(umShareListener).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick (SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                new ShareAction(PartsListActivity.this).withTitle("零件通-示例平台")
                        .withMedia(image)
                        .setPlatform(share_media)
                        .setCallback(umShareListener)
                        .share();
            }
        }).open();
    }

    /**
     * Each outcome shows a short toast that starts with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult (SHARE_MEDIA platform) {
            Toast.makeText(PartsListActivity.this, platform + " 分享成功啦",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError (SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PartsListActivity.this, platform + " 分享失败啦",
                    Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel (SHARE_MEDIA platform) {
            Toast.makeText(PartsListActivity.this, platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

}
