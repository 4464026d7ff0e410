/*
 * Shows the detail screen for one part. onCreate reads the part id and an optional store name from
 * the launching Intent and sends a GetProducts request through ApiCaller2.
 * ActivityCutMainAddListener03 then fills the header, stock and price views, plus a grid of up to
 * nine images, from three result tables. Those three lists are shared state for the click
 * handlers, the grid adapter and the sharing code, and stay null until the first response arrives.
 * Sharing writes a product URL and text into the targeUrlStr and txtStr fields, then opens a board
 * that posts directly, shows a QR-code card, or saves one card per image. Child screens started
 * with request codes 6, 41 and 99 reload the part when they return their matching result code.
 */
package com.synetec.handscanner.manage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.SearchModle2_3;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 配件详情
 */

public class PeiXiangQingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 传递的仓库名称的键
     */
    public static final String STORE_NAME_KEY = "storename";
    /**
     * Part id from the Intent extra peiId; sent as the id parameter of GetProducts and passed to
     * every child screen started here.
     */
    String peiId;
    /**
     * Rows of the table result; only the first row is read, for the part's name, codes, prices and
     * default image. Null until a response is parsed.
     */
    List<SearchModle2_3> searchModle_2_3;
    /**
     * Rows of the tableStore result, one per store; the first row feeds the quantity views and the
     * stocknum extras.
     */
    List<SearchModle2_3> searchModle_2_4;
    /**
     * Rows of the productImgs result; they drive the image grid and every sharing path that needs
     * pictures.
     */
    List<SearchModle2_3> searchModle_2_5;
    TextView back, biaoTi, cangKu, cangWei, explain, huojia, textView03;
    ImageView image;
    RelativeLayout relativePaiZhao, relativeBianJi, relativeXiangQing, relativeFenXiang;
    TextView textView02_01, textView02_022, textView02_023, textView02_024;
    MyAdapter mAdapter;
    GridView grid;
    /**
     * Optional store name from STORE_NAME_KEY; when present, the response is searched for the
     * stock row of that store.
     */
    String storename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pei_xiang_qing);
        peiId = getIntent().getStringExtra("peiId");
        storename = getIntent().getStringExtra(STORE_NAME_KEY);
        // initView has to run before any response: it binds the views the callback writes into,
        // and it also starts the first GetProducts request.
        initView();
        getStlk();
    }

    /**
     * 获取sld
     */
    private void getStlk() {
        // Passes the user with a null callback to Common.getSld; shareDialog later looks up the
        // sldStr entry in AppContext and builds no URL while that entry is missing or empty.
        Common.getInstance(this).getSld(mUser, null);
    }

    public void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        biaoTi = (TextView) findViewById(R.id.biaoTi);
        cangKu = (TextView) findViewById(R.id.cangKu);
        cangWei = (TextView) findViewById(R.id.cangWei);
        huojia = (TextView) findViewById(R.id.huojia);
        image = (ImageView) findViewById(R.id.image);
        explain = (TextView) findViewById(R.id.explain);
        textView02_01 = (TextView) findViewById(R.id.textView02_01);
        textView02_022 = (TextView) findViewById(R.id.textView02_022);
        textView02_023 = (TextView) findViewById(R.id.textView02_023);
        textView02_024 = (TextView) findViewById(R.id.textView02_024);
        textView03 = (TextView) findViewById(R.id.textView03);
        findViewById(R.id.relative011).setOnClickListener(this);
        findViewById(R.id.relative012).setOnClickListener(this);
        findViewById(R.id.relative013).setOnClickListener(this);
        findViewById(R.id.relative014).setOnClickListener(this);
        grid = (GridView) findViewById(R.id.grid);
        mAdapter = new MyAdapter();
        // The request starts before the grid has an adapter; the adapter is attached only in
        // onResponseSuccess, once the image list is filled.
        getXiangInfo(peiId);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PeiXiangQingActivity.this, ImageDisposeActivity.class);
                intent.putExtra("peiId", peiId);
                // The tapped position is sent as a string. Result code 11 for request 41 makes
                // onActivityResult reload the part.
                intent.putExtra("selectPosition", position + "");
                intent.putExtra("pagXianShi", "1");
                startActivityForResult(intent, 41);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Returns result code 3 with an empty Intent before finishing.
                Intent intent = new Intent();
                setResult(3, intent);
                finish();
                break;
             case R.id.relative011:
                 // The preview screen receives the part id under the key id rather than peiId.
                 Intent intent11 = new Intent(PeiXiangQingActivity.this, ProducePreviewActivity.class);
                 intent11.putExtra("id", peiId);
                 // Stock quantity comes from the first store row only. An empty string is sent
                 // when no stock rows came back or no response has arrived yet.
                 if(searchModle_2_4==null||searchModle_2_4.size()==0){
                     intent11.putExtra("stocknum", "");
                 }else{
                     intent11.putExtra("stocknum", searchModle_2_4.get(0).getFqty());
                 }
                 startActivity(intent11);
                 break;
            case R.id.relative012://加入自选商品
                Intent intent1 = new Intent(this, AddShopProduceActivity.class);
                intent1.putExtra("id", peiId);
                if(searchModle_2_4==null||searchModle_2_4.size()==0){
                    intent1.putExtra("stocknum", "");
                }else{
                    intent1.putExtra("stocknum", searchModle_2_4.get(0).getFqty());
                }
                // Request 99 reloads the part in onActivityResult only when the child returns
                // RESULT_OK.
                startActivityForResult(intent1, 99);
                break;
            case R.id.relative013:
                Intent intent2 = new Intent(this, PhotographActivity.class);
                intent2.putExtra("peiId", peiId);
                Log.e("传递的id-----" + peiId);
                // The title extra is the fitcarname of the first product row, or an empty string
                // when that row is missing.
                if(searchModle_2_3==null||searchModle_2_3.size()==0){
                    intent2.putExtra("biaoTi", "");
                }else{
                    intent2.putExtra("biaoTi", searchModle_2_3.get(0).getFitcarname());
                }
                // Request 6 reloads the part only when the child returns result code 3.
                startActivityForResult(intent2, 6);
                break;
            case R.id.relative014://分享
                shareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Image attached to board shares. shareDialog sets it and sharePlater replaces it with a
     * snapshot bitmap; it stays null when there are no image rows.
     */
    UMImage image01 = null;

    /**
     * Prepares the shared image, URL and text, then opens the share board. The board opens only
     * when the URL, the joined text and the user's chainname are all non-empty.
     */
    protected void shareDialog() {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS,
        };

        // Reset on every call so an image from an earlier share is not reused. With image rows,
        // the first row's URL is used; when that URL is empty, the bundled iv_shop_no drawable is
        // used instead.
        image01 = null;
        if (searchModle_2_5 != null && searchModle_2_5.size() != 0) {
            if (!StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
                image01 = new UMImage(this, searchModle_2_5.get(0).getImgurl());
            } else {
                image01 = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_shop_no));
            }
        }

        // The URL is rebuilt each time from the sldStr entry, used as the subdomain, and the part
        // id. The id is parsed as a double and cast to int, so an id parsed as 123.7 goes into the
        // URL as 123.
        targeUrlStr = "";
        Object sldObject = AppContext.getInstance().get("sldStr");
        if (sldObject == null || StringUtil.isEmpty(sldObject.toString())) {
            ToastUtil.showToast(this, "您还未开通微店");
        } else {
            targeUrlStr = "http://" + sldObject.toString() + ".store.example/weidian/Product/Detail?id=" + (int) StringUtil.parseDouble(peiId);
        }
        if (!StringUtil.isEmpty(targeUrlStr)) {
            // Joins the first product row's name, drawing number, spec, fitcarname and address
            // name with slashes, skipping empty fields. For example, name A, an empty drawing
            // number and spec B give A/B.
            txtStr = "";
            if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                if (!StringUtil.isEmpty(searchModle_2_3.get(0).getName())) {
                    txtStr += searchModle_2_3.get(0).getName();
                }
                if (!StringUtil.isEmpty(searchModle_2_3.get(0).getDrawingno())) {
                    txtStr += "/" + searchModle_2_3.get(0).getDrawingno();
                }
                if (!StringUtil.isEmpty(searchModle_2_3.get(0).getSpec())) {
                    txtStr += "/" + searchModle_2_3.get(0).getSpec();
                }
                if (!StringUtil.isEmpty(searchModle_2_3.get(0).getFitcarname())) {
                    txtStr += "/" + searchModle_2_3.get(0).getFitcarname();
                }
                if (!StringUtil.isEmpty(searchModle_2_3.get(0).getAddressname())) {
                    txtStr += "/" + searchModle_2_3.get(0).getAddressname();
                }
            }

            // A leading slash appears only when the name is empty: drawing number X alone first
            // yields /X, which is trimmed to X.
            if (!StringUtil.isEmpty(txtStr)) {
                if (StringUtil.isSame("/", txtStr.charAt(0) + "")) {
                    txtStr = txtStr.substring(1);
                }
            }

            // Besides the five platforms, the board gets two custom buttons; onclick tells them
            // apart by comparing mShowWord with their keys.
            if (!StringUtil.isEmpty(txtStr) && !StringUtil.isEmpty(mUser.chainname)) {
                new ShareAction(this).setDisplayList(displaylist)
                        .addButton("umeng_socialize_multi_share", "multishare", "multi_share", "multi_share")
                        .addButton("umeng_socialize_bar_code_sharie", "barcodesharie", "barcode_sharin", "barcode_sharin")
                        .setListenerList(umShareListener)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // QR sharing needs at least one image row whose first URL is
                                // non-empty; otherwise a toast says there is no picture yet.
                                if (snsPlatform.mShowWord.equals("umeng_socialize_bar_code_sharie")) {
                                    //二维码分享
                                    if (searchModle_2_5 == null || searchModle_2_5.size() == 0) {
                                        ToastUtil.showToast(PeiXiangQingActivity.this, "还没有图片不能分享");
                                        return;
                                    }
                                    if (StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
                                        ToastUtil.showToast(PeiXiangQingActivity.this, "还没有图片不能分享");
                                        return;
                                    }
                                    barcodeShareInitDialog(targeUrlStr);
                                } else if (snsPlatform.mShowWord.equals("umeng_socialize_multi_share")) {
                                    //多图分享
                                    if (searchModle_2_5 == null || searchModle_2_5.size() == 0) {
                                        ToastUtil.showToast(PeiXiangQingActivity.this, "还没有图片不能分享");
                                        return;
                                    }
                                    if (StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
                                        ToastUtil.showToast(PeiXiangQingActivity.this, "还没有图片不能分享");
                                        return;
                                    }
                                    //吊出多图分享框
                                    List<String> imgurlStrList = new ArrayList<>();
                                    for (int j = 0; j < searchModle_2_5.size(); j++) {
                                        imgurlStrList.add(searchModle_2_5.get(j).getImgurl());
                                    }
                                    // The name from the first product row becomes the caption on
                                    // each rendered card.
                                    initDialog(imgurlStrList, searchModle_2_3.get(0).getName());
                                } else {
                                    // For SMS, the URL is appended into the shared txtStr field so
                                    // the message body carries the link; other platforms receive
                                    // it only through withTargetUrl.
                                    if (snsPlatform.mShowWord.equals("umeng_socialize_sms")) {
                                        txtStr = txtStr + targeUrlStr;
                                    }
                                    // A direct share carries the URL, the joined text, the user's
                                    // chainname as title, and image01, which may be null.
                                    new ShareAction(PeiXiangQingActivity.this).
                                            withTargetUrl(targeUrlStr).
                                            withText(txtStr).
                                            withTitle(mUser.chainname).
                                            withMedia(image01).
                                            setPlatform(share_media).
                                            setCallback(umShareListener).
                                            share();
                                }
                            }
                        }).open();
            }
        }
    }

    /**
     * 二维码形式
     *
     * @param targeUrlStr
     */
    private void barcodeShareInitDialog(final String targeUrlStr) {
        // Builds a centered card with the first product image, the product name and a QR code of
        // the URL. The card offers three share buttons, a download button and a long press on the
        // QR code.
        final Dialog dialog = new Dialog(this, R.style.alertView);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout ly_content = (LinearLayout) dialogView.findViewById(R.id.ly_content);
        CircleImageView iv_logo = (CircleImageView) dialogView.findViewById(R.id.iv_logo);
        TextView tv_compane_name = (TextView) dialogView.findViewById(R.id.tv_compane_name);
        TextView tv_tel = (TextView) dialogView.findViewById(R.id.tv_tel);
        // Returns when there are no image rows or no product row; in that case the dialog object
        // exists but is never shown.
        if (searchModle_2_5 == null || searchModle_2_5.size() == 0 || searchModle_2_3.size() == 0) return;
        ImageView iv_produce = (ImageView) dialogView.findViewById(R.id.iv_produce);
        ImageLoader loader = new ImageLoader(this);
        if (!StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
            loader.DisplayImage(searchModle_2_5.get(0).getImgurl(), iv_produce, false);
        }

        TextView tv_produce_name = (TextView) dialogView.findViewById(R.id.tv_produce_name);
        tv_produce_name.setText(searchModle_2_3.get(0).getName());

        final ImageView iv_qprcode = (ImageView) dialogView.findViewById(R.id.iv_qprcode);
        // The QR code's side is dip2px(155) pixels, the same size createSaveImageView uses.
        iv_qprcode.setImageBitmap(BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(this, 155)));
        LinearLayout ly_wx_share = (LinearLayout) dialogView.findViewById(R.id.ly_wx_share);
        LinearLayout ly_wxcircle_share = (LinearLayout) dialogView.findViewById(R.id.ly_wxcircle_share);
        LinearLayout ly_qqzon_share = (LinearLayout) dialogView.findViewById(R.id.ly_qqzon_share);
        LinearLayout ly_download = (LinearLayout) dialogView.findViewById(R.id.ly_download);
        final Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        // Card width is the screen width minus dip2px(105); its height is five thirds of that,
        // using integer division. On a 1080 px screen where dip2px(105) is 315, the card is 765 by
        // 765/3*5 = 1275 px. The download and share snapshots use the same size, so the saved
        // image matches the layout.
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105), (CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105)) / 3 * 5));
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        // A long press opens the URL in HjWeiShopActivity through the weidianurl extra instead of
        // sharing.
        iv_qprcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(PeiXiangQingActivity.this, HjWeiShopActivity.class);
                intent.putExtra("weidianurl", targeUrlStr);
                startActivity(intent);
                return true;
            }
        });

        ly_wxcircle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.WEIXIN_CIRCLE, dialogView);
            }
        });
        ly_qqzon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.QZONE, dialogView);
            }
        });
        ly_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the dialog view to a file tagged shop_img at the card size. An empty
                // path counts as failure and shows no toast.
                String path = CommonUtil.saveCurrentImage(dialogView,
                        CommonUtil.getScreenWidth(PeiXiangQingActivity.this) - CommonUtil.dip2px(PeiXiangQingActivity.this, 105),
                        (CommonUtil.getScreenWidth(PeiXiangQingActivity.this) - CommonUtil.dip2px(PeiXiangQingActivity.this, 105)) / 3 * 5, "shop_img");
                if (!StringUtil.isEmpty(path)) {
                    ToastUtil.showToast(PeiXiangQingActivity.this, "保存成功");
                    File filePath = new File(path);
                    // The saved file is handed to CommonUtil.updateFileImageview after the success
                    // toast.
                    CommonUtil.updateFileImageview(PeiXiangQingActivity.this, filePath);
                }

            }
        });
        ly_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.WEIXIN, dialogView);
            }
        });
        dialog.show();

    }

    /**
     * 分享出去
     *
     * @param media
     */
    private void sharePlater(SHARE_MEDIA media, View dialogView) {
        // Snapshots the visible card at the same width and five-thirds height used for its layout
        // and stores it in image01. A later board share keeps using this bitmap until shareDialog
        // runs again and resets the field.
        Bitmap shareBitmap = CommonUtil.saveCurrentImage(dialogView, CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105), (CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105)) / 3 * 5);
        image01 = new UMImage(this, shareBitmap);
        // The title is built around the user's chainname. Text and URL come from the fields
        // shareDialog fills, so this has to run after that method has built them.
        new ShareAction(this).setPlatform(media).withTitle("[示例店铺]" + mUser.chainname + ",名优配件产品火爆上线").setCallback(umShareListener).withText(txtStr).withTargetUrl(targeUrlStr).withMedia(image01).share();
    }

    /**
     * 网址字符串和分享文字
     */
    String targeUrlStr = "", txtStr = "";

    /**
     * 多图形式分享框
     *
     * @param imgUrlStrList
     */
    private void initDialog(List<String> imgUrlStrList, String titleStr) {
        // The image cards are rendered and saved first. Then the text, chainname and URL are
        // joined with slashes and passed to CommonUtil.copy before the confirmation dialog
        // appears.
        createSaveImageView(imgUrlStrList, titleStr);
        CommonUtil.copy(txtStr + "/" + mUser.chainname + "/" + targeUrlStr, this);
        final Dialog addDialog = new Dialog(this, R.style.alertView);
        View addView = LayoutInflater.from(this).inflate(R.layout.dlg_multi_share, null);
        TextView tv_cancle = (TextView) addView.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) addView.findViewById(R.id.tv_ok);
        final Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        addDialog.show();
        addDialog.setContentView(addView);
        // Width is the screen width minus dip2px(85), a smaller margin than the 105 used for the
        // QR card.
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 85), LinearLayout.LayoutParams.WRAP_CONTENT);
        addDialog.setCanceledOnTouchOutside(true);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons skip all work, dismissing included, while the activity is
                // finishing.
                if (addDialog != null && !PeiXiangQingActivity.this.isFinishing()) {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry, and that case is reported with a toast. The dialog is
                    // dismissed either way.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent == null) {
                        ToastUtil.showToast(PeiXiangQingActivity.this, "您还没安装微信");
                    } else {
                        startActivity(intent);
                    }
                    addDialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addDialog != null && !PeiXiangQingActivity.this.isFinishing()) {
                    addDialog.dismiss();
                }
            }
        });
    }

    /**
     * 创建存放图片的容器
     */

    private void createSaveImageView(List<String> imgUrlStrList, String titleStr) {
        // One QR bitmap of the URL is built once and shared by every card; empty URLs produce no
        // card.
        Bitmap qrBitmap = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(this, 155));
        for (String imgUrlStr : imgUrlStrList) {
            if (!StringUtil.isEmpty(imgUrlStr)) {
                showImageBarcode(titleStr, qrBitmap, imgUrlStr);
            }
        }
    }

    /**
     * 保存二维码和logo图片，这里单独抽出来
     *
     * @param titleStr
     * @param qrBitmap
     * @param imgUrlStr
     */
    private void showImageBarcode(String titleStr, Bitmap qrBitmap, String imgUrlStr) {
        // Set up like the visible QR card, but show is never called on this dialog. Its view is
        // only drawn to a file once loading of the product image completes or fails.
        Dialog dialog = new Dialog(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout ly_content = (LinearLayout) dialogView.findViewById(R.id.ly_content);
        CircleImageView iv_logo = (CircleImageView) dialogView.findViewById(R.id.iv_logo);
        TextView tv_compane_name = (TextView) dialogView.findViewById(R.id.tv_compane_name);
        TextView tv_tel = (TextView) dialogView.findViewById(R.id.tv_tel);
        final ImageView iv_produce = (ImageView) dialogView.findViewById(R.id.iv_produce);
        TextView tv_produce_name = (TextView) dialogView.findViewById(R.id.tv_produce_name);
        tv_produce_name.setText(titleStr);
        ImageView iv_qprcode = (ImageView) dialogView.findViewById(R.id.iv_qprcode);
        iv_qprcode.setImageBitmap(qrBitmap);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105), (CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105)) / 3 * 5));
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogView);
        // Repeats the caller's empty check, so no card is saved for an empty URL even if the
        // method is called directly.
        if (!StringUtil.isEmpty(imgUrlStr)) {

            // Uses the Universal Image Loader singleton rather than the app's ImageLoader. Both
            // completion and failure save the card, the failure case without the product picture;
            // start and cancel do nothing.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imgUrlStr, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    saveViewBitmap(dialogView);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    iv_produce.setImageBitmap(bitmap);
                    saveViewBitmap(dialogView);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

    }

    /**
     * 显示之后保存下来
     *
     * @param dialogView
     */
    private void saveViewBitmap(final View dialogView) {
        // Each card's snapshot and file write run on a new thread, so the cards from one
        // multi-image share are saved concurrently. No result is reported back to the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = CommonUtil.saveCurrentImage(dialogView,
                        CommonUtil.getScreenWidth(PeiXiangQingActivity.this) - CommonUtil.dip2px(PeiXiangQingActivity.this, 105),
                        (CommonUtil.getScreenWidth(PeiXiangQingActivity.this) - CommonUtil.dip2px(PeiXiangQingActivity.this, 105)) / 3 * 5, "shop_img");
                // An empty path means nothing was saved, so no file is passed on.
                if (!StringUtil.isEmpty(path)) {
                    File filePath = new File(path);
                    CommonUtil.updateFileImageview(PeiXiangQingActivity.this, filePath);
                }
            }
        }).start();
    }

    /**
     * 进行友盟的分享到社交平台
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PeiXiangQingActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PeiXiangQingActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PeiXiangQingActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Views of one grid cell, cached in the cell's tag so recycled cells skip the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView textTitle, add, num;
        TextView huiSe;
        ImageView image;
        RelativeLayout all;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // At most nine cells are shown. For example, 12 image rows give 9 cells, 4 rows give
            // 4, and null gives 0 before any response arrives.
            if (searchModle_2_5 != null && searchModle_2_5.size() >= 9) {
                return 9;
            } else if (searchModle_2_5 != null) {
                return searchModle_2_5.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            // The grid's click handler uses only the position, so getItem and getItemId return
            // fixed values.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PeiXiangQingActivity.this).inflate(R.layout.item_gridview04, null);
                holder.textTitle = (TextView) convertView.findViewById(R.id.textView);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.add = (TextView) convertView.findViewById(R.id.aaa);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.huiSe = (TextView) convertView.findViewById(R.id.huise);
                holder.all = (RelativeLayout) convertView.findViewById(R.id.all);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textTitle.setText(searchModle_2_5.get(position).getImgtagname());
            // A size suffix is appended to each image URL before MyUILUtils loads it into the
            // cell.
            MyUILUtils.displayImage(searchModle_2_5.get(position).getImgurl() + "@500w_500h.jpg", holder.image);

            // With more than nine rows, the ninth cell (position 8) shows the add, num and gray
            // overlay views plus the count of hidden images; 12 rows show 3. Cells at positions 0
            // to 7 hide the overlay.
            if (searchModle_2_5.size() > 9) {

                if (position <= 8) {
                    holder.textTitle.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.all.setVisibility(View.VISIBLE);

                    if (position == 8) {
                        holder.add.setVisibility(View.VISIBLE);
                        holder.num.setVisibility(View.VISIBLE);
                        holder.huiSe.setVisibility(View.VISIBLE);
                        holder.num.setText(searchModle_2_5.size() - 9 + "");
                    } else {
                        holder.add.setVisibility(View.GONE);
                        holder.num.setVisibility(View.GONE);
                        holder.huiSe.setVisibility(View.GONE);
                        holder.all.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.textTitle.setVisibility(View.GONE);
                    holder.image.setVisibility(View.GONE);
                    holder.all.setVisibility(View.GONE);
                }
            } else {
                // With nine rows or fewer every overlay is hidden; recycled cells need this
                // explicit reset.
                holder.add.setVisibility(View.GONE);
                holder.num.setVisibility(View.GONE);
                holder.huiSe.setVisibility(View.GONE);
                holder.all.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    /**
     * Shows the loading dialog and posts GetProducts with the user's rent id, user id, token and
     * the given part id; the response goes to ActivityCutMainAddListener03. Runs on start and
     * after each reloading child result.
     */
    public void getXiangInfo(String myId) {
        showLoadDialog();
        Paramats paramats = new Paramats("GetProducts", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", myId);
        new ApiCaller2(new ActivityCutMainAddListener03(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    class ActivityCutMainAddListener03 extends DefaultHttpCallback {

        public ActivityCutMainAddListener03(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The three named tables of one response replace the three lists, discarding earlier
            // data on a reload.
            ReturnValue rv = MyGsonUtils.parseJSON(result, ReturnValue.class);
            searchModle_2_3 = rv.getPersons("table", SearchModle2_3.class);
            searchModle_2_4 = rv.getPersons("tableStore", SearchModle2_3.class);
            searchModle_2_5 = rv.getPersons("productImgs", SearchModle2_3.class);

            if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                biaoTi.setText(searchModle_2_3.get(0).getName());

                // Only the first stock row whose store name equals storename sets the store and
                // shelf texts. With no match, or no storename, those views keep their previous
                // text.
                if (!StringUtil.isEmpty(storename)) {
                    for (int i = 0; searchModle_2_4 != null && i < searchModle_2_4.size(); i++) {
                        if (storename.equals(searchModle_2_4.get(i).getStorename())) {
                            cangKu.setText(searchModle_2_4.get(i).getStorename());
                            //货架
                            huojia.setText(searchModle_2_4.get(i).getStkid());
                            break;
                        }
                    }
                }

                //货位，暂时放一个空字符串
                cangWei.setText("   ");
                // Three lines: fitcarname, name and drawing number run together; then spec,
                // feature codes and remark; then address, brand and supplier.
                explain.setText(searchModle_2_3.get(0).getFitcarname() + searchModle_2_3.get(0).getName() + searchModle_2_3.get(0).getDrawingno() + "\n"
                        + searchModle_2_3.get(0).getSpec() + "  " + searchModle_2_3.get(0).getFeaturecodes() + "  " + searchModle_2_3.get(0).getRemark() + "\n" + searchModle_2_3.get(0).getAddressname() + "  "
                        + searchModle_2_3.get(0).getBrandname() + "  " + searchModle_2_3.get(0).getSupplyname());
                // Retail and online prices share one line, separated by a fixed run of spaces.
                textView03.setText("零售价:" + searchModle_2_3.get(0).getRetailprice() + "                     电商价" + searchModle_2_3.get(0).getXpartsprice());
            }

            if (searchModle_2_4 != null && searchModle_2_4.size() != 0) {
                // The quantity views always use the first stock row, even when storename matched a
                // different row above.
                textView02_01.setText(searchModle_2_4.get(0).getFqty() + "");
                textView02_022.setText(searchModle_2_4.get(0).getOnlineqty() + "");
                textView02_023.setText(searchModle_2_4.get(0).getUsedforsell() + "");
                textView02_024.setText(searchModle_2_4.get(0).getCansale() + "");
            }

            if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                MyUILUtils.displayImage(searchModle_2_3.get(0).getDefaultimage(), image);
            }
            // Attaching the adapter here makes the grid read the freshly stored image list. On a
            // reload the same adapter is set again, which makes the grid re-read that list.
            grid.setAdapter(mAdapter);
        }
    }

    /**
     * Dismisses the loading dialog and shows the server message parsed from the failure text, or
     * the server_error string when parsing yields null.
     */
    public void onResponseFailed(String objectResult) {
        dismissLoadDialog();
        ReturnValue rv = GsonUtil.getPerson(objectResult, ReturnValue.class);
        if (rv != null) {
            ToastUtil.showToast(this, rv.Message);
        } else {
            ToastUtil.showToast(this, getString(R.string.server_error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Each child screen triggers a full reload only with its own result code: 99 with
         // RESULT_OK, 6 with 3, and 41 with 11. Any other result leaves the data as it is.
         if (requestCode == 99 && resultCode == RESULT_OK) {
            getXiangInfo(peiId);
        }else if (requestCode == 6 && resultCode == 3) {
            getXiangInfo(peiId);
        } else if (requestCode == 41 && resultCode == 11) {
            getXiangInfo(peiId);
        }
    }

}
