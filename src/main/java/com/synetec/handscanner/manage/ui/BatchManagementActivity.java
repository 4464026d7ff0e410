/*
 * Shows a paged list of one shop's products and lets the user select several of them to put on
 * sale, take off sale, move to another category or share. The launch intent's type (1, 2 or 3)
 * decides which action button is visible and which release or category filter getProductList
 * sends. onRefresh and onLoadMore set pageIndex after a two-second delay, and GetProductListener
 * replaces or extends mList and notifies the adapter. Selection lives in the adapter's
 * selectPosition map, keyed by list position with value 1 for selected, and each bulk action turns
 * it into a comma-separated id string. isShelfLoading blocks a second on/off-sale request until
 * ProductsIsOnlineListener answers, and a successful change sets RESULT_OK, clears the selection
 * and reloads page 1.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.BatchManagementAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.ShopCompanyInfo;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ImageLoader;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.wmsboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 批量管理
 */
public class BatchManagementActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

    /**
     * rlFirstLoad is the first-load overlay holding rlLoad (progress) and rlClick (tap to retry);
     * both list callbacks hide it once any response arrives.
     */
    RelativeLayout rlFirstLoad,rlLoad,rlClick;
    XListView lvBatch;
    BatchManagementAdapt mBrandAdapt;
    List<Produce> mList;
    ShopCompanyInfo mShopCompanyInfo;
    /**
     * 0 or 1, flipped by the select-all row to swap its checkbox icon and call allSelect or
     * allCancle on the adapter.
     */
    int isAllCheck = 0;
    String menuidStr, menunameStr;
    /**
     * -1 when the intent carries no type; then no button visibility is changed and getProductList
     * sends neither isrelease nor typeid.
     */
    int type = -1;
    /**
     * Read from AppContext in initView; its string form becomes the host prefix of the product
     * detail link used in share text and QR codes, and when it is null or empty neither link nor
     * QR card is produced.
     */
    Object sldStr;
    /**
     * One-based page number; each request asks for 10 rows per page.
     */
    int pageIndex = 1;
    /**
     * Products picked for QR card export by the last multi-share tap, capped at 10 entries.
     */
    List<Produce> urlImgList = new ArrayList<Produce>();
    /**
     * True from the start of an on/off-sale request until its listener answers either way.
     */
    boolean isShelfLoading = false;//是否上下架加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application-wide activity list kept by AppContext.
        AppContext.getInstance().addActivity(this);
        this.setContentView(R.layout.activity_batch_management);
        // initData must run first: initView reads type to pick the visible buttons and ends with
        // onRefresh, whose request reads type and menuidStr.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to -1 when the extra is absent, which leaves the screen without a mode.
            type = intent.getIntExtra("type", -1);
            menuidStr = intent.getStringExtra("menuid");// 分类id
            menunameStr = intent.getStringExtra("menuname");//分类名字
        }
    }

    private void initView() {
        sldStr = AppContext.getInstance().get("sldStr");
        rlFirstLoad = (RelativeLayout)findViewById(R.id.first_load);
        rlLoad = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_click);
        // rlClick is the retry target inside the first-load overlay; onClick swaps it for the
        // progress view and reloads.
        rlClick.setOnClickListener(this);
        TextView setNumTV = (TextView) findViewById(R.id.tv_title);
        setNumTV.setText("批量管理");
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView tvShelves = (TextView) findViewById(R.id.tv_shelves);
        tvShelves.setOnClickListener(this);
        TextView tvOffShelf = (TextView) findViewById(R.id.tv_Off_shelf);
        tvOffShelf.setOnClickListener(this);
        TextView tvToClassification = (TextView) findViewById(R.id.tv_to_classification);
        tvToClassification.setOnClickListener(this);
        TextView tvMultiShare = (TextView) findViewById(R.id.tv_multi_commodity_share);
        tvMultiShare.setVisibility(View.VISIBLE);
        tvMultiShare.setOnClickListener(this);
        final ImageView ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
        lvBatch = (XListView) this.findViewById(R.id.lv_batch);
        mList = new ArrayList<Produce>();
        // The adapter is given mList itself, so later changes to mList show up once
        // notifyDataSetChanged is called.
        mBrandAdapt = new BatchManagementAdapt(BatchManagementActivity.this, mList);
        lvBatch.setAdapter(mBrandAdapt);
        lvBatch.setPullRefreshEnable(true);
        lvBatch.setPullLoadEnable(true);
        lvBatch.setXListViewListener(this);
        findViewById(R.id.rl_ckeck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllCheck == 0) {//全选
                    isAllCheck = 1;
                    ivCheckBox.setImageResource(R.mipmap.iv_select_checkbox);
                    mBrandAdapt.allSelect();
                } else {//取消全选
                    isAllCheck = 0;
                    ivCheckBox.setImageResource(R.mipmap.iv_default_checkbox);
                    mBrandAdapt.allCancle();
                }
            }
        });
        // Only one bulk action button is shown per mode: on-sale for 1, off-sale for 2,
        // move-to-category for 3; the share button is made visible in every mode above.
        if (type == 1) {//待上架
            tvToClassification.setVisibility(View.GONE);
            tvShelves.setVisibility(View.VISIBLE);
            tvOffShelf.setVisibility(View.GONE);
        } else if (type == 2) {//已上架
            tvToClassification.setVisibility(View.GONE);
            tvShelves.setVisibility(View.GONE);
            tvOffShelf.setVisibility(View.VISIBLE);
        } else if (type == 3) {//未分类
            tvToClassification.setVisibility(View.VISIBLE);
            tvShelves.setVisibility(View.GONE);
            tvOffShelf.setVisibility(View.GONE);
        }
        // Starts the first load; onRefresh posts the page-1 request two seconds later.
        onRefresh();
    }

    /**
     * Shows the confirmation after a multi-share; OK launches another installed app by its package
     * name, or toasts that it is not installed, and both buttons close the dialog.
     */
    private void initDialog() {
        final Dialog addDialog = new Dialog(this, R.style.alertView);
        View mView = LayoutInflater.from(this).inflate(R.layout.dlg_multi_share, null);
        TextView tvCancle = (TextView) mView.findViewById(R.id.tv_cancle);
        TextView tvOk = (TextView) mView.findViewById(R.id.tv_ok);
        TextView tvSave = (TextView) mView.findViewById(R.id.tv_save);
        tvSave.setText("多个商品图片已保存到手机");
        TextView tvDesc = (TextView) mView.findViewById(R.id.tv_desc);
        tvDesc.setText("多个商品描述和链接已复制");
        Window window = addDialog.getWindow();
        //设置显示动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // The dialog is shown before its content and width are set; the width is the screen width
        // minus 85dp converted to pixels, with height wrapping the content.
        addDialog.show();
        addDialog.setContentView(mView);
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 85), ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
        addDialog.setCanceledOnTouchOutside(true);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isFinishing check keeps the dialog from being dismissed or an app launched
                // once this activity is closing.
                if (addDialog != null && !isFinishing()) {
                    Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent2 == null) {
                        ToastUtil.showToast(BatchManagementActivity.this, "您还没安装微信");
                    } else {
                        startActivity(intent2);
                    }
                    addDialog.dismiss();
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addDialog != null && !isFinishing()) {
                    addDialog.dismiss();
                }
            }
        });
    }

    /**
     * 保存图片
     */
    private void saveimageView() {
        // For each export candidate, builds the product's detail link with its id parsed as a
        // double and truncated to int (an id of "123.0" becomes 123), renders it as a 155dp QR
        // bitmap and hands it to showImageBarcode.
        for (Produce produce : urlImgList) {
            if (sldStr != null) {
                String sldStrD = sldStr.toString();
                if (!StringUtil.isEmpty(sldStr.toString())) {
                    String phoneurls = "http://" + sldStrD + ".qpyun.cn/weidian/Product/Detail?id=" + (int) StringUtil.parseDouble(produce.id);
                    //商品的二维码
                    Bitmap barBitmap = BitmapUtil.createQRCode(phoneurls, CommonUtil.dip2px(this, 155));
                    showImageBarcode(produce.name, barBitmap, produce.defaultimage);
                }
            }
        }
    }

    /**
     * Builds one share card in a dialog window: company logo, name and phone from the last list
     * response, product name, QR code and product photo. The dialog is not shown here; once the
     * photo load finishes or fails, the filled view is written to a file by saveViewBitmap.
     */
    private void showImageBarcode(String produceName, Bitmap barBitmap, String defaultImage) {
        final Dialog addDialog = new Dialog(this);
        final View mView = LayoutInflater.from(this).inflate(R.layout.dlg_bar_code_share, null);
        //初始化控件
        final LinearLayout lyContent = (LinearLayout) mView.findViewById(R.id.ly_content);
        CircleImageView ivLogo = (CircleImageView) mView.findViewById(R.id.iv_logo);
        TextView tvCompanyName = (TextView) mView.findViewById(R.id.tv_compane_name);
        TextView tvTel = (TextView) mView.findViewById(R.id.tv_tel);
        // mShopCompanyInfo is null until a list response carried a companyInfo row, in which case
        // the card keeps its default logo and texts.
        if (mShopCompanyInfo != null) {
            if (!StringUtil.isEmpty(mShopCompanyInfo.micrologo)) {
                ImageLoader.getInstance().loadImage(mShopCompanyInfo.micrologo, ivLogo);
            }
            tvCompanyName.setText(mShopCompanyInfo.companyname);
            tvTel.setText(mShopCompanyInfo.telephone);
        }
        final ImageView ivProduce = (ImageView) mView.findViewById(R.id.iv_produce);
        TextView tvProduceName = (TextView) mView.findViewById(R.id.tv_produce_name);
        tvProduceName.setText(produceName);
        ImageView ivQPRCode = (ImageView) mView.findViewById(R.id.iv_qprcode);
        ivQPRCode.setImageBitmap(barBitmap);
        Window window = addDialog.getWindow();
        //设置显示动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // Card width is the screen width minus 105dp, height is width / 3 * 5 with integer
        // division first, e.g. width 676 gives 225 * 5 = 1125; saveViewBitmap renders with these
        // same two sizes.
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105),
                (CommonUtil.getScreenWidth(BatchManagementActivity.this) - CommonUtil.dip2px(BatchManagementActivity.this, 105)) / 3 * 5));
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105), ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
        addDialog.setContentView(mView);
        // With no product image URL nothing is loaded and no file is written; multi-share only
        // queues products that have one.
        if (!StringUtil.isEmpty(defaultImage)) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(defaultImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed photo load still saves the card, just without the product picture.
                    saveViewBitmap(mView);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The bitmap is placed before rendering so the saved file includes the photo.
                    ivProduce.setImageBitmap(bitmap);
                    saveViewBitmap(mView);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }

    }

    /**
     * 保存图片
     *
     * @param mView
     */
    private void saveViewBitmap(final View mView) {
        // Rendering and file writing run on a new thread, one per card, so several cards may be
        // written at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The view is drawn at the card size set in showImageBarcode, under the file tag
                // given as the last argument.
                String filepath = CommonUtil.saveCurrentImage(mView,
                        CommonUtil.getScreenWidth(BatchManagementActivity.this) - CommonUtil.dip2px(BatchManagementActivity.this, 105),
                        (CommonUtil.getScreenWidth(BatchManagementActivity.this) - CommonUtil.dip2px(BatchManagementActivity.this, 105)) / 3 * 5,
                        "qpyun_img");
                // An empty path means nothing was saved, so no file is passed on to
                // updateFileImageview.
                if (!StringUtil.isEmpty(filepath)) {
                    File file = new File(filepath);
                    CommonUtil.updateFileImageview(BatchManagementActivity.this, file);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                this.finish();
                break;
            case R.id.rl_click:
                // Retry path from the first-load overlay: show progress and reload page 1.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            // Off-sale requires a logged-in user. The load dialog is shown on every tap, but a
            // request with isshow 0 is sent only when none is pending.
            case R.id.tv_Off_shelf://下架
                if (mUser == null) {
                    ToastUtil.showToast(this, getString(R.string.no_login));
                    return;
                }
                showLoadDialog();
                if (!isShelfLoading) {//不在上下加载
                    isShelfLoading = true;
                    setProductsIsOnline(0);
                }
                break;
            case R.id.tv_multi_commodity_share://多件商品分享
                // Builds one text line per selected product that has an image:
                // name/drawingno/fitcarname/code/chain name/link, then a newline. E.g. empty name,
                // drawingno "A1" and chain "S", with no link, give "/A1/S\n".
                urlImgList.clear();
                boolean isImageStr = false;
                String shareStrs = "";
                for (final Map.Entry<Integer, Integer> entry : mBrandAdapt.selectPosition.entrySet()) {
                    if (entry.getValue() == 1) {
                        int pos = entry.getKey();
                        // Selection is keyed by position and can outlive a reload that shrinks
                        // mList, so positions past the end are skipped.
                        if (pos >= mList.size()) {
                            continue;
                        }
                        Produce produce = mList.get(pos);
                        if (!StringUtil.isEmpty(produce.defaultimage)) {//商品有图片才加入分享
                            isImageStr = true;
                            if (!StringUtil.isEmpty(produce.name)) {//商品名称
                                shareStrs = shareStrs + produce.name;
                            }
                            if (!StringUtil.isEmpty(produce.drawingno)) {//商品编号
                                shareStrs = shareStrs + "/" + produce.drawingno;
                            }
                            if (!StringUtil.isEmpty(produce.fitcarname)) {//适用车型
                                shareStrs = shareStrs + "/" + produce.fitcarname;
                            }
                            if (!StringUtil.isEmpty(produce.code)) {//原厂编码
                                shareStrs = shareStrs + "/" + produce.code;
                            }
                            shareStrs = shareStrs + "/" + mUser.chainname;//所属门店
                            if (sldStr != null) {
                                String sldStrD = sldStr.toString();
                                if (!StringUtil.isEmpty(sldStr.toString())) {
                                    //二维码
                                    String phoneurl = "http://" + sldStrD + ".qpyun.cn/weidian/Product/Detail?id=" + (int) StringUtil.parseDouble(produce.id);
                                    shareStrs = shareStrs + "/" + phoneurl;
                                }
                            }
                            shareStrs = shareStrs + "\n";

                            // All qualifying products go into the text, but only the first 10 get
                            // a QR card image.
                            if (urlImgList.size() < 10){
                                urlImgList.add(produce);
                            }
                        }
                    }
                }
                // After this toast the flow goes on: the text is still copied and the confirmation
                // dialog is still shown.
                if (!isImageStr) {//没图片的商品不能分享
                    ToastUtil.showToast(getApplicationContext(), "您选的商品还没有图片,不能分享");
                }
                //去掉开头的/
                if (!StringUtil.isEmpty(shareStrs)) {
                    if (StringUtil.isSame("/", shareStrs.charAt(0) + "")) {
                        shareStrs = shareStrs.substring(1);
                    }
                }
                //保存图片
                saveimageView();
                // Hands the share text to CommonUtil.copy, matching the dialog's note that
                // descriptions and links were copied.
                CommonUtil.copy(shareStrs, BatchManagementActivity.this);
                //更改弹出框
                initDialog();
                break;
            // On-sale requires login; a tap while a request is pending only shows the load dialog
            // and sends nothing.
            case R.id.tv_shelves://上架
                if (mUser == null) {
                    ToastUtil.showToast(this, getString(R.string.no_login));
                    return;
                }
                if (isShelfLoading) {//之在上下架加载
                    showLoadDialog();
                    return;
                }
                showLoadDialog();
                isShelfLoading = true;
                setProductsIsOnline(1);
                break;
            case R.id.tv_to_classification://移至分类
                // Joins the selected ids with commas, e.g. selected positions holding ids "12.0"
                // and "30" give "12,30" once the trailing comma is cut.
                String classifyIds = "";
                for (Map.Entry<Integer, Integer> entry : mBrandAdapt.selectPosition.entrySet()) {
                    if (entry.getValue() == 1) {
                        int pos = entry.getKey();
                        if (pos < mList.size()) {
                            classifyIds = classifyIds + (int) StringUtil.parseDouble(mList.get(pos).id) + ",";
                        }
                    }
                }
                if (StringUtil.isEmpty(classifyIds)) {
                    // Nothing is selected, so any load dialog is closed and the user is told
                    // before returning.
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.showToast(getApplicationContext(), "您还没选中配件");
                    return;
                }
                //去掉最后一个逗号
                classifyIds = classifyIds.substring(0, classifyIds.length() - 1);
                // Passes the id list with toclassify set to 1 to the category picker screen.
                Intent intent = new Intent(this, SelectShopClassficActivity.class);
                intent.putExtra("toclassify", 1);
                intent.putExtra("ids", classifyIds);
                startActivity(intent);
                break;
        }
    }

    protected void getProductList() {
        // Without a logged-in user the load dialog is closed and no request is sent; pageIndex
        // keeps whatever the caller set.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats params = new Paramats("ProductsAction.GetProductList", mUser.rentid);
        params.setParameter("orderint", 0);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("keyword", "");//关键字
        params.setParameter("ordertype", "");//排序类型
        // Mode 1 asks for unreleased products (isrelease 0), mode 2 for released ones (1), and
        // mode 3 sends no release filter but the category id from the intent.
        if (type == 1) {//待上架都是没有上架的
            params.setParameter("isrelease", "0");//是否前台显示(0否 1是)
            params.setParameter("typeid", "");
        } else if (type == 2) {//已上架都是显示的
            params.setParameter("isrelease", "1");//是否前台显示(0否 1是)
            params.setParameter("typeid", "");
        } else if (type == 3) {//未分类都是没有分类的
            params.setParameter("isrelease", "");//是否前台显示(0否 1是)
            params.setParameter("typeid", menuidStr);//分类id
        }
        params.setParameter("iserp", mUser.isERP);
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        params.Pager = pager;
        ApiCaller2 apiCaller = new ApiCaller2(new GetProductListener(BatchManagementActivity.this));
        // The request is asynchronous; results arrive in GetProductListener, which reads pageIndex
        // at that time.
        apiCaller.entrace(Constant.getErpUrl(this), params, this, false);
    }

    /**
     * Merges one page of the product list into mList and updates the list view's paging state.
     */
    private class GetProductListener extends DefaultHttpCallback {
        public GetProductListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // The response is parsed into a ReturnValue from which the "table" rows and the
            // "companyInfo" rows are read.
            ReturnValue logInfo = GsonUtil.getPerson(response, ReturnValue.class);
            List<Produce> pros = logInfo.getPersons("table", Produce.class);//商品信息
            List<ShopCompanyInfo> mShopCompanyInfos = logInfo.getPersons("companyInfo", ShopCompanyInfo.class);//公共信息
            // Only the first companyInfo row is kept, and an older one stays when the response has
            // none.
            if (mShopCompanyInfos != null && mShopCompanyInfos.size() > 0) {
                mShopCompanyInfo = mShopCompanyInfos.get(0);
            }
            if (pros != null && pros.size() > 0) {
                // Page 1 replaces the list, so a refresh drops rows loaded by earlier load-mores;
                // later pages are appended.
                if (pageIndex == 1) {//下拉刷新
                    mList.clear();
                }
                // Hands the number of rows in this page to the list view before the rows are
                // added.
                lvBatch.setResult(pros.size());
                lvBatch.stopLoadMore();
                mList.addAll(pros);
                mBrandAdapt.notifyDataSetChanged();
            } else {
                // An empty later page leaves the current list untouched and steps pageIndex back.
                // An empty first page clears the list and passes -1 to setResult.
                if (pageIndex == 1) {//下拉刷新
                    mList.clear();
                    mBrandAdapt.notifyDataSetChanged();
                    lvBatch.setResult(-1);
                } else {
                    pageIndex--;
                }
                lvBatch.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue logInfo = GsonUtil.getPerson(response, ReturnValue.class);
            if(logInfo != null){
                ToastUtil.showToast(BatchManagementActivity.this, logInfo.Message);
            } else {
                ToastUtil.showToast(BatchManagementActivity.this, getString(R.string.server_error));
            }
            if (pageIndex == 1) {//下拉刷新
                mList.clear();
                mBrandAdapt.notifyDataSetChanged();
                lvBatch.setResult(-1);
            } else {
                pageIndex--;
            }
            lvBatch.stopLoadMore();
        }
    }

    /***
     * 设置商品上下架
     *
     * @param newType
     */
    protected void setProductsIsOnline(int newType) {
        // Collects the ids of selected in-range positions, same format as the move-to-category
        // list, e.g. "12,30".
        String shelvesIds = "";
        for (final Map.Entry<Integer, Integer> entry : mBrandAdapt.selectPosition.entrySet()) {
            if (entry.getValue() == 1) {
                int pos = entry.getKey();
                if (pos < mList.size()) {
                    shelvesIds = shelvesIds + (int) StringUtil.parseDouble(mList.get(pos).id) + ",";
                }
            }
        }
        // An empty selection clears isShelfLoading and the load dialog here, since no listener
        // will run.
        if (StringUtil.isEmpty(shelvesIds)) {
            ToastUtil.showToast(getApplicationContext(), "您还没选中配件");
            isShelfLoading = false;
            dismissLoadDialog();
            return;
        }
        //去掉最后一个逗号
        shelvesIds = shelvesIds.substring(0, shelvesIds.length() - 1);
        Paramats params = new Paramats("ProductsAction.ProductsIsOnline", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("ids", shelvesIds);
        // newType is passed straight through: 1 puts the products on sale, 0 takes them off.
        params.setParameter("isshow", newType);//1显示  0不显示
        ApiCaller2 apiCaller = new ApiCaller2(new ProductsIsOnlineListener(BatchManagementActivity.this));
        apiCaller.entrace(Constant.getErpUrl(this), params, this, false);
    }

    /**
     * 设置商品上下架返回的信息
     */
    private class ProductsIsOnlineListener extends DefaultHttpCallback {

        public ProductsIsOnlineListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // The flag is cleared first so the buttons work again whatever the response holds.
            isShelfLoading = false;
            dismissLoadDialog();
            ReturnValue logInfo = GsonUtil.getPerson(response, ReturnValue.class);
            if (!StringUtil.isEmpty(logInfo.Message))
                ToastUtil.showToast(getApplicationContext(), logInfo.Message);
            // RESULT_OK tells the calling screen that the product states changed.
            setResult(RESULT_OK);
            // The selection is cleared before reloading because its positions would otherwise
            // point at rows of the new list.
            mBrandAdapt.allCancle();
            onRefresh();
        }

        @Override
        public void onResponseFailed(String response) {
            // On failure the selection is kept, so the same products can be sent again.
            isShelfLoading = false;
            dismissLoadDialog();
            ReturnValue logInfo = GsonUtil.getPerson(response, ReturnValue.class);
            if (logInfo != null) {
                ToastUtil.showToast(BatchManagementActivity.this, logInfo.Message);
            } else {
                ToastUtil.showToast(BatchManagementActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 停止下拉刷新
     */
    private void onLoad() {
        // Called right after the request is started, not when its response arrives, so the
        // pull-to-refresh header closes before the data does.
        lvBatch.stopRefresh();
    }

    /**
     * XListView下拉刷新监听方法
     */
    @Override
    public void onRefresh() {
        // 使用延迟加载效果
        lvBatch.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to 1 makes GetProductListener clear mList before adding the response.
                pageIndex = 1;
                // 刷新界面
                getProductList();
                onLoad();
            }
        }, 2000);
    }

    /**
     * XListView上拉加载数据监听放法
     */
    @Override
    public void onLoadMore() {
        // 使用延迟加载效果
        lvBatch.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageIndex grows on each load-more; a failed or empty load-more steps it back.
                pageIndex++;
                // The incremented pageIndex is read by getProductList when building the Pager.
                getProductList();
                onLoad();
            }
        }, 2000);
    }
}
