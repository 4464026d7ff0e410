/*
 * Binds a list of products into store rows and runs the product sharing flow. getView fills each
 * recycled row and wires taps to preview, photo and share actions. A share tap first fetches the
 * product's image list through getPeiImageViews; its callback stores the comma-joined URLs on the
 * Produce and calls shareDialog. shareDialog fills the shared fields image, targeUrlStr and
 * txtStr, which the later card, multi-image and platform share steps read, so it must run before
 * any of them.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.manage.ui.ProducePreviewActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.ShopCompanyInfo;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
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
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述： 商城
 */

public class ShopProduceAdapt extends BaseAdapter{

    /**
     * Host screen used for inflating, starting activities and toasts. getPeiImageViews and its
     * callback cast it to BaseActivity, so the adapter only works inside a BaseActivity.
     */
    Activity activity;
    /**
     * Backing list, held by reference rather than copied: getCount and getItem read it directly,
     * and the share flow writes productimgs back onto its Produce objects.
     */
    List<Produce> list;
    ImageLoader mImageLoader;
    /**
     * Optional store header for the QR cards; while it is null the cards keep their layout
     * defaults for logo, company name and telephone.
     */
    ShopCompanyInfo mShopCompanyInfo;
    /**
     * Display mode chosen by the caller; 999 hides the share and preview controls on every row.
     */
    int type;
    /**
     * Store name. It is used as the share title, and shareDialog opens no share board while it is
     * empty.
     */
    String chainNameStr;

    public ShopCompanyInfo getmShopCompanyInfo() {
        return mShopCompanyInfo;
    }

    public void setmShopCompanyInfo(ShopCompanyInfo mShopCompanyInfo) {
        this.mShopCompanyInfo = mShopCompanyInfo;
    }

    public ShopProduceAdapt(Activity activity, List<Produce> list, int type,  String chainNameStr){
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.mImageLoader = new ImageLoader(activity);
        this.chainNameStr =chainNameStr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids change whenever the list is reordered.
        return i;
    }

    /**
     * Binds row i, reusing the recycled view's holder when one is passed in. Visibility, share
     * styling and all three click listeners are set on every call, because a recycled row still
     * carries the values of the product it showed before.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Viewholder viewholder = null;
        LogFactory.createLog().i("position-->" + i);
        if(view == null) {
            viewholder = new Viewholder();
            // Inflated without a parent, so the row takes no layout params from the list.
            view = LayoutInflater.from(activity).inflate(R.layout.view_shop_produce_item, null);
            viewholder.ivProduce = (ImageView) view.findViewById(R.id.iv_produce);
            viewholder.tvProduceNo = (TextView) view.findViewById(R.id.tv_produce_no);
            viewholder.tvProduceName = (TextView) view.findViewById(R.id.tv_produce_name);
            viewholder.tvPric = (TextView) view.findViewById(R.id.tv_pric);
            viewholder.tvInventory = (TextView) view.findViewById(R.id.tv_inventory);
            viewholder.img_preview = (ImageView) view.findViewById(R.id.img_preview);
            viewholder.lyShare = (LinearLayout) view.findViewById(R.id.ly_share);
            viewholder.tvShare = (TextView) view.findViewById(R.id.tv_share);
            viewholder.ivShare = (ImageView) view.findViewById(R.id.iv_share);
            view.setTag(viewholder);
        }else{
            viewholder = (Viewholder) view.getTag();
        }

        // Both controls are switched explicitly in each branch; otherwise a recycled row would
        // keep the visibility it had in its previous mode.
        if(type == 999){
            viewholder.lyShare.setVisibility(View.GONE);
            viewholder.img_preview.setVisibility(View.GONE);
        }else{
            viewholder.lyShare.setVisibility(View.VISIBLE);
            viewholder.img_preview.setVisibility(View.VISIBLE);
        }

        final Produce produce = list.get(i);
        viewholder.tvShare.setTextColor(activity.getResources().getColor(R.color.yellow_color));
        viewholder.ivShare.setImageResource(R.mipmap.iv_code);
        // Each listener captures this row's final produce, so a tap acts on the product currently
        // bound rather than the one the view first showed.
        viewholder.lyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPeiImageViews(produce);
            }
        });
        viewholder.img_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ProducePreviewActivity.class);
                intent.putExtra("id",produce.id);
                intent.putExtra("stocknum", produce.stocknum);
                activity.startActivity(intent);
            }
        });
        // The host's onActivityResult tells the three cases apart by request code: 72 when isimage
        // is "1", 73 when there is only a default image, and 71 when the product has no image and
        // the camera screen opens with the product name as its title.
        viewholder.ivProduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(!StringUtil.isEmpty(produce.isimage) && StringUtil.isSame(produce.isimage, "1")) {
                        Intent intent = new Intent(activity, ImageDisposeActivity.class);
                        intent.putExtra("peiId", produce.id);
                        intent.putExtra("selectPosition", "0");
                        activity.startActivityForResult(intent, 72);
                    }else if(!StringUtil.isEmpty(produce.defaultimage)){
                        Intent intent = new Intent(activity, ImageDisposeActivity.class);
                        intent.putExtra("peiId", produce.id);
                        intent.putExtra("selectPosition", "0");
                        activity.startActivityForResult(intent, 73);
                    }else {
                        String titleStr = produce.name;
                        Intent intent = new Intent(activity, PhotographActivity.class);
                        intent.putExtra("peiId", produce.id);
                        intent.putExtra("biaoTi", titleStr);
                        activity.startActivityForResult(intent, 71);
                    }
            }
        });
        // Only featurecodes goes through parseEmpty; the other fields are joined with single
        // spaces exactly as they are.
        String produceName = produce.drawingno + " " + produce.fitcarname +" "+ produce.addressname +" "+ produce.spec +" "+ StringUtil.parseEmpty(produce.featurecodes);
        viewholder.tvProduceName.setText(produceName);
        viewholder.tvProduceNo.setText(produce.code+" "+produce.name);
        // An empty retail price is shown as ￥0 rather than a blank.
        if(StringUtil.isEmpty(produce.retailprice)){
            viewholder.tvPric.setText("￥0");
        }else {
            viewholder.tvPric.setText("￥" + produce.retailprice);
        }
        viewholder.tvInventory.setText("库存："+produce.stocknum);
        if(!StringUtil.isEmpty(produce.defaultimage)){
            MyUILUtils.displayImage(produce.defaultimage, viewholder.ivProduce);
        }else{
            MyUILUtils.displayImage("drawable://" + R.mipmap.default_product,  viewholder.ivProduce);
        }
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class Viewholder{
        ImageView ivProduce,ivShare;
        TextView tvProduceNo, tvPric, tvInventory,tvProduceName,tvShare;
        ImageView img_preview;
        LinearLayout lyShare;
    }
    /**
     * Share state shared between shareDialog and the callbacks it triggers; each new shareDialog
     * call resets it, and it always describes the product shared most recently.
     */
    UMImage image = null;
    String targeUrlStr = "";
    String txtStr = "";
    //分享提示
    protected void shareDialog(final Produce produce) {
        // Builds the share data for one product and opens the share board. It returns early with a
        // toast when no store subdomain is set. The board is only opened when both the share text
        // and chainNameStr are non-empty.
        SHARE_MEDIA platformString[] = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS}; //传入平台
        image = null;
        if(!StringUtil.isEmpty(produce.defaultimage)){
            image = new UMImage(activity, produce.defaultimage);
        }else {
            image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.iv_shop_no));
        }
        targeUrlStr = "";
        // The store subdomain comes from the app-wide store under "sldStr"; a null or empty value
        // means the store link cannot be built.
        Object sldObj = AppContext.getInstance().get("sldStr");
        if(sldObj != null && !StringUtil.isEmpty(sldObj.toString())){
            // The product id is parsed as a double and cast to int, so an id that parses to 45.7
            // ends up as 45 in the detail link.
            targeUrlStr = "http://"+sldObj.toString() + ".store.example/weidian/Product/Detail?id=" + (int) StringUtil.parseDouble(produce.id);
        }else {
            ToastUtil.showToast(activity, "您还未开通微店");
        }
        // Reached after the toast when no subdomain exists; nothing else is prepared.
        if(StringUtil.isEmpty(targeUrlStr)){
            return;
        }
        // Joins the non-empty fields name, drawingno, spec, fitcarname and addressname with "/".
        // For name "Pump", empty drawingno and spec "A1", the text is "Pump/A1".
        txtStr = "";
        if(!StringUtil.isEmpty(produce.name)){
            txtStr += produce.name;
        }
        if(!StringUtil.isEmpty(produce.drawingno)){
            txtStr += "/" + produce.drawingno;
        }
        if(!StringUtil.isEmpty(produce.spec)){
            txtStr += "/" + produce.spec;
        }
        if(!StringUtil.isEmpty(produce.fitcarname)){
            txtStr += "/" + produce.fitcarname;
        }
        if(!StringUtil.isEmpty(produce.addressname)){
            txtStr += "/" + produce.addressname;
        }
        // With an empty name and drawingno "D9", the text would start as "/D9", so the leading
        // slash is removed to give "D9".
        if(!StringUtil.isEmpty(txtStr) && StringUtil.isSame("/", txtStr.charAt(0)+"")){
            txtStr = txtStr.substring(1);
        }
        if(!StringUtil.isEmpty(txtStr) && !StringUtil.isEmpty(chainNameStr)) {
            // Besides the five standard platforms, two custom buttons are added: multi-image share
            // and QR-card share. The click callback tells them apart by their mShowWord keys.
            new ShareAction(activity).setDisplayList(platformString)
                    .addButton("umeng_socialize_multi_share","multishare","multi_share","multi_share")
                    .addButton("umeng_socialize_bar_code_sharie", "barcodesharie", "barcode_sharin", "barcode_sharin")
                    .setListenerList(umShareListener)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // Both custom actions need a default image and stop with a toast when
                            // there is none.
                            if (snsPlatform.mShowWord.equals("umeng_socialize_bar_code_sharie")) {
                                if(StringUtil.isEmpty(produce.defaultimage)){
                                    ToastUtil.showToast(activity, "还没有图片不能分享");
                                    return;
                                }
                                barcodeShareInitDialog(produce, targeUrlStr);
                            }else if (snsPlatform.mShowWord.equals("umeng_socialize_multi_share")) {
                                if(StringUtil.isEmpty(produce.defaultimage)){
                                    ToastUtil.showToast(activity, "还没有图片不能分享");
                                    return;
                                }
                                // Collects the comma-separated productimgs, then adds the default
                                // image as well unless productimgs already contains it.
                                List<String> imgLists = new ArrayList<>();
                                if(!StringUtil.isEmpty(produce.productimgs)){
                                    String[] peiurls =  produce.productimgs.split(",");
                                    for (String url: peiurls) {
                                        imgLists.add(url);
                                    }
                                }
                                // contains is a substring test on the joined string, so a default
                                // URL that appears inside any listed URL also counts as present.
                                if(StringUtil.isEmpty(produce.productimgs) ||  ! produce.productimgs.contains(produce.defaultimage)){
                                    imgLists.add(produce.defaultimage);
                                }
                                initDialog(imgLists, produce.name);
                            } else {
                                // For SMS, the link is appended to the shared txtStr field itself,
                                // so later shares in the same session see the longer text.
                                if (snsPlatform.mShowWord.equals("umeng_socialize_sms")) {
                                    txtStr += targeUrlStr;
                                }
                                // Every other platform gets a link share: target URL, text, store
                                // name as title, and the product image or placeholder as media.
                                new ShareAction(activity).withTargetUrl(targeUrlStr).withText(txtStr).withTitle(chainNameStr).withMedia(image).setPlatform(share_media).setCallback(umShareListener).share();
                            }
                        }
                    }).open();
        }
    }

    //多图分享
    private void createSaveImageView(List<String> imgLists, String nameStr){
        // One QR bitmap of the store link, 155dp square, is reused for every card. Empty URLs are
        // skipped, so each remaining URL produces exactly one card.
        Bitmap bit = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(activity, 155));
        for (String url:imgLists ) {
            if(!StringUtil.isEmpty(url)){
                showImageBarcode(nameStr, bit, url);
            }
        }
    }

    //多图分享
    private void showImageBarcode(final String nameStr, Bitmap bitmap, final String defaultUrl){
        // Renders one QR card for a single product image. The dialog is not shown here; it only
        // hosts the card layout, which is captured to a file once the image load finishes.
        final Dialog dialog = new Dialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout lyContent = (LinearLayout) dialogView.findViewById(R.id.ly_content);
        CircleImageView ivLogo = (CircleImageView) dialogView.findViewById(R.id.iv_logo);
        TextView tvComp = (TextView) dialogView.findViewById(R.id.tv_compane_name);
        TextView tvTel = (TextView) dialogView.findViewById(R.id.tv_tel);
        if(mShopCompanyInfo != null) {
            if(!StringUtil.isEmpty(mShopCompanyInfo.micrologo)) {
                mImageLoader.DisplayImage(mShopCompanyInfo.micrologo, ivLogo, false);
            }
            tvComp.setText(mShopCompanyInfo.companyname);
            tvTel.setText(mShopCompanyInfo.telephone);
        }
        final ImageView ivProduce = (ImageView) dialogView.findViewById(R.id.iv_produce);
        ImageView ivQpr = (ImageView) dialogView.findViewById(R.id.iv_qprcode);
        ivQpr.setImageBitmap(bitmap);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        // The card is the screen width minus 105dp, with a height of that width / 3 * 5 using
        // integer division. For a width of 976px: 976 / 3 = 325, and 325 * 5 = 1625px.
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(activity) -
                CommonUtil.dip2px(activity, 105), (CommonUtil.getScreenWidth(activity) - CommonUtil.dip2px(activity, 105)) / 3 * 5));
        dialogWindow.setLayout(CommonUtil.getScreenWidth(activity) - CommonUtil.dip2px(activity, 105), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvName = (TextView) dialogView.findViewById(R.id.tv_produce_name);
        Log.i("TAG", "nameStr-->" + nameStr);
        tvName.setText(nameStr);
        dialog.setContentView(dialogView);
        // The image is fetched as a bitmap first so the capture happens only after the product
        // photo is in place.
        if(!StringUtil.isEmpty(defaultUrl)) {
            //先拿bitmap
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(defaultUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // A failed load still saves the card, just without the product photo.
                        saveViewBitmap(dialogView);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        ivProduce.setImageBitmap(bitmap);
                        saveViewBitmap(dialogView);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Captures the card at the same width and 5:3 height on a new thread under the name
     * "qpyun_img". When capture yields a non-empty path, that file is passed to
     * updateFileImageview.
     */
    private void saveViewBitmap(final View dialogView){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imgPath = CommonUtil.saveCurrentImage(dialogView, CommonUtil.getScreenWidth(activity) -
                        CommonUtil.dip2px(activity, 105), (CommonUtil.getScreenWidth(activity) -
                        CommonUtil.dip2px(activity, 105)) / 3 * 5, "qpyun_img");
                if(!StringUtil.isEmpty(imgPath)){
                    File file = new File(imgPath);
                    CommonUtil.updateFileImageview(activity, file);
                }
            }
        }).start();
    }

    /**
     * 分享dialog
     */
    private void barcodeShareInitDialog(final Produce produceData,final String targeUrlStr) {
        // Builds and shows the interactive QR card for a product: header, product image, name and
        // a QR code of the store link. The buttons share or save the rendered card. A long press
        // on the QR code opens the store page in HjWeiShopActivity.
        final Dialog dialog = new Dialog(activity, R.style.alertView);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout lyContent = (LinearLayout) dialogView.findViewById(R.id.ly_content);
        CircleImageView ivLogo = (CircleImageView) dialogView.findViewById(R.id.iv_logo);
        TextView tvComp = (TextView) dialogView.findViewById(R.id.tv_compane_name);
        TextView tvTel = (TextView) dialogView.findViewById(R.id.tv_tel);
        if(mShopCompanyInfo != null) {
            if(!StringUtil.isEmpty(mShopCompanyInfo.micrologo)) {
                mImageLoader.DisplayImage(mShopCompanyInfo.micrologo, ivLogo, false);
            }
            tvComp.setText(mShopCompanyInfo.companyname);
            tvTel.setText(mShopCompanyInfo.telephone);
        }
        ImageView ivProduce = (ImageView) dialogView.findViewById(R.id.iv_produce);
        if(!StringUtil.isEmpty(produceData.defaultimage)){
            mImageLoader.DisplayImage(produceData.defaultimage, ivProduce, false);
        }
        TextView tvName = (TextView) dialogView.findViewById(R.id.tv_produce_name);
        tvName.setText(produceData.name);
        final ImageView ivQpr = (ImageView) dialogView.findViewById(R.id.iv_qprcode);
        // The QR code encodes the targeUrlStr parameter passed in by the share board, at 155dp.
        ivQpr.setImageBitmap(BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(activity, 155)));
        LinearLayout lyWShare = (LinearLayout) dialogView.findViewById(R.id.ly_wx_share);
        LinearLayout lyWShareCir = (LinearLayout) dialogView.findViewById(R.id.ly_wxcircle_share);
        LinearLayout lyQQ = (LinearLayout) dialogView.findViewById(R.id.ly_qqzon_share);
        LinearLayout lyDownload = (LinearLayout) dialogView.findViewById(R.id.ly_download);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(activity) -
                CommonUtil.dip2px(activity, 105), (CommonUtil.getScreenWidth(activity) - CommonUtil.dip2px(activity, 105)) / 3 * 5));
        dialogWindow.setLayout(CommonUtil.getScreenWidth(activity) - CommonUtil.dip2px(activity, 105), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        ivQpr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(activity, HjWeiShopActivity.class);
                intent.putExtra("weidianurl", targeUrlStr);
                activity.startActivity(intent);
                return true;
            }
        });
        // Each share button captures the card view as it looks on screen at the moment of the tap,
        // through sharePlater.
        lyWShareCir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePlater(SHARE_MEDIA.WEIXIN_CIRCLE, dialogView);
            }
        });
        lyQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePlater(SHARE_MEDIA.QZONE, dialogView);
            }
        });
        // Saving captures on the UI thread with the same size as the shared image. The success
        // toast appears only when a path comes back, and a failed save shows nothing.
        lyDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imgPath = CommonUtil.saveCurrentImage(dialogView, CommonUtil.getScreenWidth(activity) -
                        CommonUtil.dip2px(activity, 105), (CommonUtil.getScreenWidth(activity) -
                        CommonUtil.dip2px(activity, 105)) / 3 * 5, "qpyun_img");
                if(!StringUtil.isEmpty(imgPath)){
                    ToastUtil.showToast(activity,"保存成功");
                    File file = new File(imgPath);
                    CommonUtil.updateFileImageview(activity, file);
                }
            }
        });
        lyWShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  sharePlater(SHARE_MEDIA.WEIXIN, dialogView);
            }
        });
        dialog.show();
    }

    /**
     * Captures the card view as a bitmap at the card size and stores it in the shared image field,
     * replacing what shareDialog set. It then shares it with a fixed title prefix plus the store
     * name, along with the current txtStr and targeUrlStr.
     */
    private void sharePlater(SHARE_MEDIA share_media, View dialogView){
        Bitmap bit = CommonUtil.saveCurrentImage(dialogView, CommonUtil.getScreenWidth(activity) -
                CommonUtil.dip2px(activity, 105), (CommonUtil.getScreenWidth(activity) -
                CommonUtil.dip2px(activity, 105)) / 3 * 5);
        image = new UMImage(activity, bit);
        new ShareAction(activity).setPlatform(share_media).withTitle("[汽配云店铺]"+chainNameStr+",名优配件产品火爆上线").setCallback(umShareListener).withText(txtStr).withTargetUrl(targeUrlStr).withMedia(image).share();

    }

    //多图分享
    private void initDialog(List<String> imgLists, String nameStr){
        // The cards are generated first, then the product text, store name and link are joined
        // with "/" and passed to CommonUtil.copy. Only after that is the confirmation dialog
        // shown.
        createSaveImageView(imgLists, nameStr);
        CommonUtil.copy(txtStr+"/"+chainNameStr+"/"+targeUrlStr, activity);
        final Dialog addDialog = new Dialog(activity, R.style.alertView);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.dlg_multi_share, null);

        TextView tvCancle = (TextView) rootView.findViewById(R.id.tv_cancle);
        TextView tvOk = (TextView) rootView.findViewById(R.id.tv_ok);
        Window dialogWindow = addDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        // The window size is set after show and setContentView, at the screen width minus 85dp.
        addDialog.show();
        addDialog.setContentView(rootView);
        dialogWindow.setLayout(CommonUtil.getScreenWidth(activity) - CommonUtil.dip2px(activity, 85), ViewGroup.LayoutParams.WRAP_CONTENT);
        addDialog.setCanceledOnTouchOutside(true);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons dismiss only while the host activity is still alive, to avoid
                // touching a dialog whose window is being torn down.
                if (addDialog != null && !activity.isFinishing()) {
                    // OK opens the app with package com.tencent.mm if it is installed, or shows a
                    // toast if it is not; the dialog is dismissed in both cases.
                    Intent wxIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if(wxIntent == null){
                        ToastUtil.showToast(activity, "您还没安装微信");
                    }else {
                        activity.startActivity(wxIntent);
                    }
                    addDialog.dismiss();
                }
            }
        });
        //点击“取消”时关闭dialog窗口
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (addDialog != null && !activity.isFinishing()) {
                    addDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shared callback for every share action in this adapter; it reports success, failure or
     * cancel in a short toast that names the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(activity,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

    };


    /**
     * Maps message 0 to a save-failed toast and 1 to a save-succeeded toast; any other what value
     * is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast(activity, "保存失败");
                    break;
                case 1:
                    ToastUtil.showToast(activity, "保存成功");
                    break;
            }

        }
    };

    /**
     * Starts the share flow for one product. It shows the host's loading dialog, then requests the
     * product's image list using the logged-in user's rentid, chainid, userid and token. The
     * callback dismisses the loading dialog and continues into shareDialog.
     */
    public void getPeiImageViews(Produce produceData) {

        ((BaseActivity) activity).showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetProductImages",((BaseActivity) activity).mUser.rentid);
        paramats.setParameter("rentid", ((BaseActivity) activity).mUser.rentid);
        paramats.setParameter("chainId", ((BaseActivity) activity).mUser.chainid);
        paramats.setParameter("userid", ((BaseActivity) activity).mUser.userid);
        paramats.setParameter("usertoken", ((BaseActivity) activity).mUser.userToken);
        paramats.setParameter("productId", produceData.id);

        // The request runs through ApiCaller2, and the result is delivered to GetPeiImageViews
        // bound to this product.
        new ApiCaller2(new GetPeiImageViews(activity, produceData)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);

    }


    /**
     * Network callback that keeps the Produce it was created for, so the result is written to that
     * object even if the list scrolls meanwhile.
     */
    class GetPeiImageViews extends DefaultHttpCallback{
        Produce produce;

        public GetPeiImageViews(Context context, Produce data){
            super(context);
            this.produce = data;
        }
        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is dismissed before the null check, so an unparseable response
            // just ends the flow silently.
            ReturnValue value = GsonUtil.getPerson(result,
                    ReturnValue.class);
            ((BaseActivity) activity).dismissLoadDialog();
            if (value != null) {
                StringBuffer imgBuffer = new StringBuffer();
                // Reads the productImgs table; rows with an empty imgurl are skipped.
                List<Map<String,Object>> imgLists = value.getDataTableFieldValue("productImgs");

                for (int i = 0; i < imgLists.size(); i++) {
                    if(!StringUtil.isEmpty(imgLists.get(i).get("imgurl"))) {
                        imgBuffer.append(imgLists.get(i).get("imgurl"));
                        imgBuffer.append(",");
                    }
                }
                // Strips the trailing comma: "a.jpg,b.jpg," becomes "a.jpg,b.jpg". When no row had
                // a URL, productimgs becomes "" so a stale list cannot survive.
                if(!StringUtil.isEmpty(imgBuffer.toString())){
                    produce.productimgs = imgBuffer.toString().substring(0, imgBuffer.toString().length()-1);
                }else{
                    produce.productimgs = "";
                }
                shareDialog(produce);

            }
        }

        @Override
        public void onResponseFailed(String result) {
            // On a failed request, a parseable response shows its message, clears productimgs and
            // still opens the share board, so sharing works with the default image alone.
            ReturnValue value = GsonUtil.getPerson(result,
                    ReturnValue.class);
            ((BaseActivity) activity).dismissLoadDialog();
            if (value != null) {
                ToastUtil.showToast(activity, value.Message);
                produce.productimgs = "";
                shareDialog(produce);
            }
        }
    }



}
