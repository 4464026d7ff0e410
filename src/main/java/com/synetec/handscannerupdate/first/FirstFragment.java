/*
 * Runs the home screen: a banner pager, a grid of desk modules, a search box and a scan button
 * that look up part codes, and product share dialogs. onBindView builds the views and then fires
 * requests that are not chained; their callbacks fill mList and mBanners, copy home-page flags and
 * a vendor code rule into AppContext, and broadcast a renewal flag. Typed text, scanner broadcasts
 * and camera results each reduce URL-shaped codes to a bare key for display, pass the raw code to
 * SaoMaRuleUtils, and hand its product id to getProducts, which opens part details or offers to
 * add the code as a part. Grid taps switch on the module code and mostly go through
 * checkMobileRight, with isClick blocking repeat taps until a permission failure or the next
 * onResume. onResume starts the banner timer and registers the scan receiver, and onPause must
 * undo both, since autoScroll reuses any Timer objects it finds.
 */
package com.synetec.handscannerupdate.first;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.hjui.produce.UrgentTreatmentActivity;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.manage.ui.CloudPurchaseMainBusinessActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.manage.ui.ProducePreviewActivity;
import com.synetec.handscanner.manage.ui.ServicetelActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.mymodel.SearchModle1_1;
import com.synetec.handscanner.mymodel.SearchModle2_3;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGridView;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.PagerIndicator;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.SaoMaRuleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.handscannerupdate.basis.CangkuActivity;
import com.synetec.handscannerupdate.basis.CustomActivity;
import com.synetec.handscannerupdate.basis.HuojiaActivity;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.basis.SupplyActivity;
import com.synetec.handscannerupdate.basis.WorksActivity;
import com.synetec.handscannerupdate.basis.YuangongGuanliActivity;
import com.synetec.handscannerupdate.basis.YuangongLiansuoActivity;
import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.handscannerupdate.first.adapt.FuntionIndexAdapt;
import com.synetec.handscannerupdate.first.model.GetAppImgInfo;
import com.synetec.handscannerupdate.market.AccountReceivableCashierActivity;
import com.synetec.handscannerupdate.market.BatchLogisticsActivity;
import com.synetec.handscannerupdate.market.DaBaoActivity;
import com.synetec.handscannerupdate.market.EpcConfirmCarTypeActivity;
import com.synetec.handscannerupdate.market.LianMengClientActivity;
import com.synetec.handscannerupdate.market.LianMengOrderActivity2;
import com.synetec.handscannerupdate.market.LogsticPSActivity;
import com.synetec.handscannerupdate.market.MarkActivity;
import com.synetec.handscannerupdate.market.OnelineOrderActivity;
import com.synetec.handscannerupdate.market.OnelineOrderNewProdActivity;
import com.synetec.handscannerupdate.market.SaleReturnListActivity;
import com.synetec.handscannerupdate.market.SerViceActivity;
import com.synetec.handscannerupdate.market.WuLiuActivity;
import com.synetec.handscannerupdate.market.YinXiaoTuiGuangActivity;
import com.synetec.handscannerupdate.market.quotation.AddQuotationActivity;
import com.synetec.handscannerupdate.market.quotation.QuotationActivity;
import com.synetec.handscannerupdate.mymodle.VendorCoderuleModle;
import com.synetec.handscannerupdate.statistics.CaiGouActivity;
import com.synetec.handscannerupdate.statistics.JieYuFormsActivity;
import com.synetec.handscannerupdate.statistics.JingYingActivity;
import com.synetec.handscannerupdate.statistics.KeDuiZhangActivity;
import com.synetec.handscannerupdate.statistics.PanDianActivity;
import com.synetec.handscannerupdate.statistics.PeiSongActivity;
import com.synetec.handscannerupdate.statistics.XiaoShouActivity;
import com.synetec.handscannerupdate.statistics.ZhiXiaoActivity;
import com.synetec.handscannerupdate.warehouse.AddInventoryActivity;
import com.synetec.handscannerupdate.warehouse.ChainStorageActivity;
import com.synetec.handscannerupdate.warehouse.InvenToryListActivity;
import com.synetec.handscannerupdate.warehouse.InventoryQueryListActivity;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.StockEarlyWarnActivity;
import com.synetec.handscannerupdate.warehouse.StorageDullActivity;
import com.synetec.handscannerupdate.warehouse.WareHouseOperationsActivity;
import com.synetec.handscannerupdate.warehouse.WareHouseProduceActivity;
import com.synetec.handscannerupdate.warehouse.WareHouseProduceReturnActivity;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both listener interfaces itself, so the grid tiles, the header views, the scan icon
 * and the product dialog's close and image views all route to onItemClick or onClick here.
 */
public class FirstFragment extends BaseUpdateFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Page count reported by BannerAdapter; it lets the pager keep stepping forward while getItem
     * folds every position back onto mBanners by modulo, e.g. with 3 banners page 7 shows banner
     * 1. At one step every 3 seconds the last page is reached after 300000 seconds, about 83
     * hours.
     */
    private static final int MAX_COUNT = 100000;
    /**
     * Adapter built over the mList instance itself, so in-place edits to mList appear after
     * notifyDataSetChanged without a new adapter.
     */
    FuntionIndexAdapt mFuntionIndexAdapt;
    /**
     * Backing list of the module grid. onItemClick reads mList.get(position), so its order must
     * match the adapter's positions; getMyDeskModules clears and refills it on each successful
     * reply.
     */
    List<GetDeskModuleList> mList;
    /**
     * Search box; every search path clears it and then shows the trimmed key, while the lookup
     * itself still uses the raw text.
     */
    EditText et;
    LinearLayout lyInterceptLayout;
    Dialog loadDialog;
    View view;
    /**
     * Host set in onAttach; most intents, toasts and requests use it, while checkMobileRight
     * launches through mactivity instead.
     */
    BaseActivity activity;
    /**
     * Last SearchModle1_1 parsed by ActivityCutMainAddListener02; each response overwrites it.
     */
    SearchModle1_1 searchModle;
    private ViewPager mPager;
    private PagerIndicator mPagerIndicator;
    /**
     * Banner rows shared by getAppImgInfo, BannerAdapter and BannerListener; the list is changed
     * in place, so an installed adapter and the indicator read the new contents.
     */
    private ArrayList<GetAppImgInfo> mBanners = new ArrayList<>();
    /**
     * Unread-count badge, refreshed in onResume from the stored preference value.
     */
    private TextView iv_new_message_indicate;
    /**
     * Tap guard for the module grid. Each handled tile sets it false, and it becomes true again
     * only in onResume, in a permission-check failure (checkMobileRight or code 183), or in the
     * 7405 branch. A successful launch leaves it false until the fragment resumes.
     */
    boolean isClick = true;
    /**
     * Timer and task are cancelled and nulled in onPause, because a cancelled Timer or TimerTask
     * can't be scheduled again; autoScroll then builds new ones.
     */
    Timer mTimer;
    TimerTask mTimeTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host as BaseActivity for the static helpers and intents below; a host of any
        // other type makes this cast throw ClassCastException.
        this.activity = (BaseActivity) activity;

    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container and kept in the view field, which initView
        // searches for every child.
        view = inflater.inflate(R.layout.fragment_first, container, false);
        return view;
    }

    @Override
    protected void onBindView(View view) {
        // initView must run first: the request callbacks below write into mList,
        // mFuntionIndexAdapt and mPager, which it creates or looks up. The requests are fired one
        // after another without waiting, so their callbacks can finish in any order.
        initView();
        getAppImgInfo();
        getMyDeskModules();
        // 首页参数
        getAppIsMark();
        // 公司是否允许APP自动续费
        companyActionAllowInitiativeRenew();
        getStockOutActionGetVendorCoderule();
    }

    /**
     * Binds header buttons, the module grid over mList, the banner pager, the search box and the
     * scan icon; all of them must exist before any request callback touches them.
     */
    public void initView() {
        this.view.findViewById(R.id.rl_message).setOnClickListener(this);
        this.view.findViewById(R.id.rl_mine).setOnClickListener(this);
        MyGridView my_gridview = (MyGridView) this.view.findViewById(R.id.my_gridview);
        mList = new ArrayList<>();
        mFuntionIndexAdapt = new FuntionIndexAdapt(activity, mList);
        my_gridview.setAdapter(mFuntionIndexAdapt);
        my_gridview.setOnItemClickListener(this);

        mPager = (ViewPager) this.view.findViewById(R.id.pager);
        mPagerIndicator = (PagerIndicator) this.view.findViewById(R.id.pagerIndicator);
        et = (EditText) this.view.findViewById(R.id.et);
        lyInterceptLayout = (LinearLayout) this.view.findViewById(R.id.ly_intercept);
        BaseActivity.editSearchKey(activity, et, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object searchKey) {
                String key = searchKey.toString();
                final String content = searchKey.toString();
                et.setText("");
                // Both tests run on the lower-cased text, so HTTP and A=HJ match as well. The key
                // runs from just after c= up to the first &; for example text ending in
                // ?a=hj&c=AB12&x=9 gives AB12.
                if (key.toLowerCase().contains("http") && key.toLowerCase().contains("a=hj")) {
                    String code = key.substring(key.indexOf("c=") + 2);
                    if (code.indexOf("&") > 0) {
                        code = code.substring(0, code.indexOf("&"));
                    }
                    key = code;
                } else if (key.contains("http://ac.shop.example/q/?")) {
                    String code = key.substring(key.indexOf("p=") + 2);
                    if (code.contains("&")) {
                        code = code.substring(0, code.indexOf("&"));
                    }
                    key = code;
                }
                // Only the field shows the trimmed key; the lookup below gets the full typed text
                // both as search code and as original code, with mode "0", whereas the scan paths
                // pass "1".
                et.setText(key);
                SaoMaRuleUtils.getInstance().getBarcodeInPage(content, searchKey.toString(), activity, mUser,"0", new IsFirstSouResult() {
                    @Override
                    public void sucess(String barcodeProductId) {
                        // The empty barcodePid makes getProducts send the resolved id itself as
                        // the code parameter, and the raw typed text decides isQpyunBarcode.
                        getProducts(barcodeProductId, "", content);
                    }

                    @Override
                    public void failue() {

                    }
                });

            }

            @Override
            public void failue() {
            }
        });
        //扫码
        saoma = (ImageView) this.view.findViewById(R.id.saoma);
        // 消息未读提示
        iv_new_message_indicate = (TextView) this.view.findViewById(R.id.iv_new_message_indicate);
        // Camera scanning starts from this icon through onClick, which waits for the result under
        // request code 99.
        saoma.setOnClickListener(this);
    }

    /**
     * Fetches home-page parameters and copies three of them into AppContext under fixed keys. A
     * missing item becomes an empty string passed through StringUtil.parseEmpty; a failed request
     * stores "0" for all three, so the keys are written after either outcome.
     */
    public void getAppIsMark() {
        Paramats paramats = new Paramats("CommonAction.GetHomePageParameter", mUser.rentid);
        ApiCaller2 mApiCaller2 = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String json) {
                ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
                // getReturnItemValue is called twice per key, once for the null test and once for
                // toString; the same pattern repeats for all three keys.
                String storeMinusQty = mReturnValue.getReturnItemValue("IsSaleStoreMinusQty") != null ? mReturnValue.getReturnItemValue("IsSaleStoreMinusQty").toString() : "";
                AppContext.getInstance().put("str_isSaleStoreMinusQty", StringUtil.parseEmpty(storeMinusQty));
                String packbywarehouse = mReturnValue.getReturnItemValue("packbywarehouse") != null ? mReturnValue.getReturnItemValue("packbywarehouse").toString() : "";
                AppContext.getInstance().put("packbywarehouse", StringUtil.parseEmpty(packbywarehouse));
                String StoreScanCodeToMan = mReturnValue.getReturnItemValue("StoreScanCodeToMan") != null ? mReturnValue.getReturnItemValue("StoreScanCodeToMan").toString() : "";
                AppContext.getInstance().put("StoreScanCodeToMan", StringUtil.parseEmpty(StoreScanCodeToMan));
            }

            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseFailed(String failed) {
                AppContext.getInstance().put("str_isSaleStoreMinusQty", "0");
                AppContext.getInstance().put("packbywarehouse", "0");
                AppContext.getInstance().put("StoreScanCodeToMan", "0");
            }
        });
        // Sent to the ERP address from Constant, whereas the module, renewal, help-desk and banner
        // requests use fixed hosts.
        mApiCaller2.entrace(Constant.getErpUrl(getActivity()), paramats, activity, false);
    }

    /**
     * 获取我的工作台模块
     */
    public void getMyDeskModules() {
        // The grid list is rebuilt from scratch on each success. It holds the server modules
        // followed by two built-in tiles, in this order.
        Paramats paramats = new Paramats("ModuleAction.GetMyDeskModules", mUser.rentid);
        ApiCaller2 mApiCaller2 = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String json) {
                ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
                // Clearing first means a repeated call, such as the modulerefresh reload in
                // onResume, replaces the grid instead of appending a second copy.
                mList.clear();
                List<GetDeskModuleList> modules = mReturnValue.getPersons("table", GetDeskModuleList.class);
                // A reply without a table still yields a grid holding just the two built-in tiles.
                if (modules != null) {
                    mList.addAll(modules);
                }
                GetDeskModuleList mModel = new GetDeskModuleList();
                // Negative codes are matched in onItemClick: -2 leads to
                // getSystemActionGetKfWorkOrderUrl(2) and -1 to
                // getSystemActionGetKfWorkOrderUrl(1), both without a permission check.
                mModel.code = -2;
                mModel.id = "-3";
                mModel.name = "工单";
                mModel.setted = 1;
                mList.add(mModel);

                mModel = new GetDeskModuleList();
                mModel.code = -1;
                mModel.id = "-1";
                mModel.name = "快速入门";
                mModel.setted = 1;
                mList.add(mModel);

                // The failure callback changes nothing, so the grid keeps its previous tiles, or
                // none on the first load.
                mFuntionIndexAdapt.notifyDataSetChanged();
            }

            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseFailed(String failed) {
            }
        });
        mApiCaller2.entrace("https://dc.shop.example/appservice.asmx/", paramats, activity, false);
    }

    /**
     * Loads banner rows and asks handler to install a new BannerAdapter only when at least one row
     * arrives. With none, the pager keeps no adapter, and ViewPager ignores the timer's
     * setCurrentItem calls.
     */
    public void getAppImgInfo() {
        Paramats paramats = new Paramats("AppImageAction.GetAppImgInfo", mUser.rentid);

        ApiCaller2 mApiCaller2 = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String json) {
                ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
                List<GetAppImgInfo> persons = mReturnValue.getPersons("table", GetAppImgInfo.class);
                if (mBanners != null) {
                    mBanners.clear();
                }
                mBanners.addAll(persons);
                if (mBanners != null && mBanners.size() > 0) {
                    // Pager setup is posted as message 0 instead of being done here, so it runs
                    // inside handler's handleMessage.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onResponseFailed(String failed) {
                // The failure text is parsed as a ReturnValue; when that gives null, no message is
                // shown.
                ReturnValue mReturnValue = GsonUtil.getPerson(failed, ReturnValue.class);
                if (mReturnValue != null) {
                    ToastUtil.showToast(activity, mReturnValue.Message);
                }
            }

            @Override
            public void onRequestPrepared() {
            }
        });
        mApiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);
    }

    /**
     * Handles header, scan and product-dialog views. The scan case expects its answer in
     * onActivityResult under request code 99; rl_message opens the order list with type 4, whereas
     * grid code 7106 opens the same screen with type 1.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saoma:
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_message:
                intent = new Intent(this.activity, OnelineOrderActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.rl_mine:
                // Opening the menu needs the host to be UpdateMainActivity; in any other host the
                // tap does nothing.
                if (activity instanceof UpdateMainActivity) {
                    // 打开菜单
                    ((UpdateMainActivity) activity).showMenu();
                }
                break;
            // rl_close sits in the product dialog layout wired by lisnerItem; this case dismisses
            // the Dialog held in the dialog field when it is set.
            case R.id.rl_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the grid on return from a screen opened by a tile, since successful launches
        // leave isClick false.
        isClick = true;
        // Must alternate with the cancel in onPause; a second call without it would schedule the
        // same live TimerTask again, which Timer rejects with IllegalStateException.
        autoScroll();

        // modulerefresh works as a one-shot flag: it is cleared before the reload, so the grid is
        // fetched again once per setting rather than on every resume.
        if (!StringUtil.isEmpty(AppContext.getInstance().get("modulerefresh"))) {
            AppContext.getInstance().put("modulerefresh", "");
            getMyDeskModules();
        }
        // Registers the scanner callback while the fragment is resumed; onPause unregisters it.
        // Each scan is logged to both analytics services, the field is cleared, and the text is
        // normalized into a display key before the lookup.
        Common.getInstance(activity).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String searchKey, final String barcodePIDStr, final String originialCode) {
                MobclickAgent.onEvent(activity, "first_scan", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "first_scan", "first_scan", 1, UmengparameterUtils.setParameter());
                et.setText("");
                String key = searchKey;
                // Branches are tested in order and the first match wins. Shelf URLs (a=hj) and
                // sales-order URLs (a=ss) must carry the user's own xpartscompanyid in x= or r=;
                // otherwise a toast is shown and the scan is dropped before any lookup. Example:
                // ?a=hj&x=12&c=S01 with company id 12 displays S01.
                if (searchKey.toLowerCase().contains("http") && searchKey.toLowerCase().contains("a=hj")) {
                    String x = searchKey.substring(searchKey.indexOf("x=") + 2);
                    if (x.indexOf("&") > 0) {
                        x = x.substring(0, x.indexOf("&"));
                    }
                    if (!StringUtil.isSame(x, mUser.xpartscompanyid)) {
                        ToastUtil.showToast("非本门店货架");
                        return;
                    }
                    String code = searchKey.substring(searchKey.indexOf("c=") + 2);
                    if (code.indexOf("&") > 0) {
                        code = code.substring(0, code.indexOf("&"));
                    }
                    key = code;
                } else if (searchKey.toLowerCase().contains("http") && searchKey.toLowerCase().contains("a=ss")) {
                    String r = searchKey.substring(searchKey.indexOf("r=") + 2);
                    if (r.indexOf("&") > 0) {
                        r = r.substring(0, r.indexOf("&"));
                    }
                    if (!StringUtil.isSame(r, mUser.xpartscompanyid)) {
                        ToastUtil.showToast("非本门店销售单");
                        return;
                    }
                    String code = searchKey.substring(searchKey.indexOf("c=") + 2);
                    if (code.indexOf("&") > 0) {
                        code = code.substring(0, code.indexOf("&"));
                    }
                    key = code;
                } else if (searchKey.contains("http://ac.shop.example/q/?")) {
                    String code = searchKey.substring(searchKey.indexOf("p=") + 2);
                    if (code.contains("&")) {
                        code = code.substring(0, code.indexOf("&"));
                    }
                    key = code;
                } else if (searchKey.toLowerCase().contains("a=xb")) {
                    String replace = searchKey.replace("-", "");
                    String code = replace.substring(replace.indexOf("c=") + 2);
                    if (code.indexOf("&") > 0) {
                        code = code.substring(0, code.indexOf("&"));
                    }
                    key = code;
                }
                et.setText(key);
                // The lookup receives the untouched scan text, the original code from the
                // broadcast and mode "1". A non-empty barcodePIDStr later takes priority over the
                // resolved id as the code sent to ScanBarCode.
                SaoMaRuleUtils.getInstance().getBarcodeInPage(searchKey, originialCode, activity, mUser, "1", new IsFirstSouResult() {
                    @Override
                    public void sucess(String barcodeProductId) {
                        MobclickAgent.onEvent(activity, "first_scan_prod", UmengparameterUtils.setParameter());
                        StatService.onEvent(activity, "first_scan_prod", "first_scan_prod", 1, UmengparameterUtils.setParameter());
                        getProducts(barcodeProductId, barcodePIDStr, originialCode);
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });
        // 分析是否显示未读标识
        String redIcon = PreferencesUtils.getData(mactivity, "message_number_filename", "message_number");
        // The stored count drives the badge: above 99 it reads 99+, from 1 to 99 it shows the
        // number, and an empty value or zero hides it. Example: 150 shows 99+, 7 shows 7.
        if (!StringUtil.isEmpty(redIcon) && Integer.valueOf(redIcon) > 0) {
            iv_new_message_indicate.setVisibility(View.VISIBLE);
            if (Integer.valueOf(redIcon) > 99) {
                iv_new_message_indicate.setText("99+");
            } else {
                iv_new_message_indicate.setText(redIcon);
            }
        } else {
            iv_new_message_indicate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both objects are cancelled and dropped so the next autoScroll starts from fresh ones;
        // without this the timer thread would keep posting page steps while the fragment is
        // paused.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
        // Balances the registration made in onResume.
        Common.getInstance(activity).unRegisterScanBroadCast2_first();
    }

    /**
     * Posts message 1 to timeHandler first after 3000 ms and then every 3000 ms. TimerTask.run
     * executes on the Timer's own background thread, so it only sends a message and leaves the
     * pager move to timeHandler.
     */
    private void autoScroll() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimeTask == null) {
            mTimeTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }
            };
        }
        if (mTimer != null && mTimeTask != null)
            mTimer.schedule(mTimeTask, 3000, 3000);
    }

    /**
     * Dispatches on the tile's module code, not its position. Each branch returns at once while
     * isClick is false and then clears it; most build an intent and hand it to checkMobileRight
     * with a module tag and a permission name from resources. A code with no case does nothing and
     * leaves isClick as it was.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetDeskModuleList mDeskModuleList = mList.get(position);
        switch (mDeskModuleList.code) {

            case 173:
                if (!isClick) {
                    return;
                }
                isClick = false;
                // series_type "1" swaps the target for the quotation list; the permission check
                // uses the same module tag either way.
                Intent markIntent = "1".equals(mUser.series_type) ? new Intent(getActivity(), QuotationActivity.class)
                        : new Intent(activity, MarkActivity.class);
                checkMobileRight(1, getResources().getString(R.string.markmodule_code), getResources().getString(R.string.popedom_code_liulan),
                        markIntent);
                break;

            case 179:
                if (!isClick) {
                    return;
                }
                isClick = false;
                // Same series_type switch as code 173, here choosing between the new-quotation
                // screen and MarketCatActivity, checked against the add permission instead of
                // browse.
                Intent carIntent = "1".equals(mUser.series_type) ? new Intent(getActivity(), AddQuotationActivity.class)
                        : new Intent(activity, MarketCatActivity.class);
                checkMobileRight(1, getResources().getString(R.string.markmodule_Car_code), getResources().getString(R.string.popedom_code_xinzeng),
                        carIntent);
                break;

            case 169:
                if (!isClick) {
                    return;
                }
                isClick = false;
                Intent returnIntent = new Intent(activity, SaleReturnListActivity.class);
                checkMobileRight(1, getResources().getString(R.string.mark_tui_module_code), getResources().getString(R.string.popedom_code_liulan),
                        returnIntent);
                break;

            case 7114:
                if (!isClick) {
                    return;
                }
                isClick = false;
                // Code 7114 is checked against the same module tag as code 169 and opens the
                // shared statistics search screen with pag "13_1".
                Intent intent1 = new Intent(activity, AllStatisticsSearchActivity.class);
                intent1.putExtra("pag", "13_1");
                checkMobileRight(1, getResources().getString(R.string.mark_tui_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent1);
                break;

            case 7101:
                // 应收出纳
                if (!isClick) {
                    return;
                }
                isClick = false;
                Intent intent = new Intent(activity,
                        AccountReceivableCashierActivity.class);
                checkMobileRight(1, getResources().getString(R.string.mark_shou_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7102:
                // EPC
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        EpcConfirmCarTypeActivity.class);
                checkMobileRight(1, getResources().getString(R.string.mark_epc_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7103:
                // 联盟订单
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        LianMengOrderActivity2.class);
                checkMobileRight(1, getResources().getString(R.string.mark_lianmeng_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7104:
                // 联客户
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        LianMengClientActivity.class);
                checkMobileRight(1, getResources().getString(R.string.mark_liankehu_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 2150:
                // 打包
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        DaBaoActivity.class);
                checkMobileRight(1, getResources().getString(R.string.mark_dabao_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 1951:
                // 发运
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        WuLiuActivity.class);
                checkMobileRight(1, getResources().getString(R.string.mark_fayun_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7105:
                // 营销推广
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        YinXiaoTuiGuangActivity.class);
                checkMobileRight(1, getResources().getString(R.string.mark_tuiguang_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7106:
                // 商家订单
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        OnelineOrderActivity.class);
                // This screen opens with type 1 here and with type 4 from the header message
                // button.
                intent.putExtra("type", 1);

                checkMobileRight(1, getResources().getString(R.string.mark_shangjia_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7107:
                // 客户
                if (!isClick) {
                    return;
                }
                isClick = false;
                // Codes 7104, 7107 and 7203 all open LianMengClientActivity: 7104 passes no
                // issupply extra, 7107 passes 0 and 7203 passes 1, each checked against its own
                // module tag.
                intent = new Intent(activity, LianMengClientActivity.class);
                intent.putExtra("issupply", 0);

                checkMobileRight(1, getResources().getString(R.string.mark_kehu_module_code), getResources().getString(R.string.popedom_code_liulan), intent);
                break;
            case 7204:
                // 库存操作
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        WareHouseOperationsActivity.class);
                checkMobileRight(1, getResources().getString(R.string.ware_cangku_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 426:
                // 盘点
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        InvenToryListActivity.class);
                checkMobileRight(1, getResources().getString(R.string.ware_pan_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7205:
                // 快速盘点
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        AddInventoryActivity.class);
                checkMobileRight(1, getResources().getString(R.string.fast_inventory_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 692:
                // 查
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        InventoryQueryListActivity.class);
                checkMobileRight(1, getResources().getString(R.string.ware_cha_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7201:
                // 流水
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        AllSearchDynamicActivity.class);
                // The dynamic search screen receives pag "8_3" to select what it shows.
                intent.putExtra("pag", "8_3");
                checkMobileRight(1, getResources().getString(R.string.ware_liu_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7202:

                // 预警
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        StockEarlyWarnActivity.class);
                checkMobileRight(1, getResources().getString(R.string.ware_inventory_warning), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 912:
                // 入库
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        ChainStorageActivity.class);
                checkMobileRight(1, getResources().getString(R.string.ware_ruku_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7203:
                // 联盟供应商
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        LianMengClientActivity.class);
                intent.putExtra("issupply", 1);
                checkMobileRight(1, getResources().getString(R.string.ware_lianmeng_supply_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 183:
                // 采购
                if (!isClick) {
                    return;
                }
                isClick = false;
                // Calls the base permission check directly instead of checkMobileRight, so that
                // "returntype" is set in AppContext only after the check passes. The failure path
                // here resets isClick.
                BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.ware_cai_module_code), getResources().getString(R.string.popedom_code_xinzeng), new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String result) {
                        AppContext.getInstance().put("returntype", 2);
                        Intent intent = new Intent(activity,
                                AllStatisticsSearchActivity.class);
                        intent.putExtra("pag", "9_3");
                        // Started from the fragment, whereas checkMobileRight launches through
                        // mactivity.
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String json) {
                        isClick = true;
                        ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
                        if (mReturnValue != null) {
                            ToastUtil.showToast(activity, mReturnValue.Message);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.server_error));
                        }
                    }
                });
                break;
            case 7206:
                // 采购入库（新）
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        WareHouseProduceActivity.class);
                // Uses the same module tag and add permission as code 183 but goes through
                // checkMobileRight, so no returntype entry is written.
                checkMobileRight(1, getResources().getString(R.string.ware_cai_module_code), getResources().getString(R.string.popedom_code_xinzeng),
                        intent);
                break;
            case 182:
                // 采购退库
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        WareHouseProduceReturnActivity.class);
                checkMobileRight(1, getResources().getString(R.string.ware_caitui_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7207:
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity, AllStatisticsSearchActivity.class);
                // Shares code 182's module tag but asks for the add permission instead of browse,
                // and opens statistics search with pag "10_2".
                intent.putExtra("pag", "10_2");
                checkMobileRight(1, getResources().getString(R.string.ware_caitui_module_code), getResources().getString(R.string.popedom_code_xinzeng), intent);
                break;
            case 673:
                // 紧急处理
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        UrgentTreatmentActivity.class);
                checkMobileRight(1, getResources().getString(R.string.urgent_treatment_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7301:
                // 结余报表
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        JieYuFormsActivity.class);
                checkMobileRight(1, getResources().getString(R.string.statis_jie_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7302:
                // 客对账
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        KeDuiZhangActivity.class);
                // Codes 7302 and 7303 open the same KeDuiZhangActivity and differ only in pag ("1"
                // or "2") and in the module tag checked.
                intent.putExtra("pag", "1");
                checkMobileRight(1, getResources().getString(R.string.statis_kedui_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7303:
                // 供对账
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        KeDuiZhangActivity.class);
                intent.putExtra("pag", "2");
                checkMobileRight(1, getResources().getString(R.string.statis_gongdui_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7304:
                // 经营状况
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        JingYingActivity.class);
                checkMobileRight(1, getResources().getString(R.string.statis_jingying_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7305:
                // 销售
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        XiaoShouActivity.class);
                checkMobileRight(1, getResources().getString(R.string.statis_xiao_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7306:
                // 采购
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        CaiGouActivity.class);
                checkMobileRight(1, getResources().getString(R.string.statis_cai_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7307:
                // 直销
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        ZhiXiaoActivity.class);
                checkMobileRight(1, getResources().getString(R.string.statis_zhi_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7308:
                // 盘点
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        PanDianActivity.class);
                checkMobileRight(1, getResources().getString(R.string.statis_pan_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7309:
                // 配送对账
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        PeiSongActivity.class);
                checkMobileRight(1, getResources().getString(R.string.statis_pei_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 361:
                // 客户
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        CustomActivity.class);
                checkMobileRight(1, getResources().getString(R.string.basis_ke_module_code), getResources().getString(R.string.popedom_code_liulan), intent);
                break;
            case 403:
                // 供应商
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        SupplyActivity.class);
                checkMobileRight(1, getResources().getString(R.string.basis_gong_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 401:
                // 配件
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity,
                        OnelineOrderNewProdActivity.class);
                // whethershelves is set to 0 before the permission check, so it is written even
                // when the check fails.
                AppContext.getInstance().put("whethershelves", 0);
                checkMobileRight(1, getResources().getString(R.string.basis_pei_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 574:
                // 仓库
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        CangkuActivity.class);
                checkMobileRight(1, getResources().getString(R.string.basis_cang_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 1555:
                // 货架
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(), HuojiaActivity.class);
                checkMobileRight(1, getResources().getString(R.string.basis_huo_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7402:
                // 工区
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        WorksActivity.class);
                checkMobileRight(1, getResources().getString(R.string.basis_gongqu_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7403:
                // 电话管理
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        ServicetelActivity.class);
                checkMobileRight(1, getResources().getString(R.string.basis_phone_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7404:
                // 主营配件
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        CloudPurchaseMainBusinessActivity.class);
                checkMobileRight(1, getResources().getString(R.string.basis_zhu_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 192:
                // 员工管理
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        YuangongGuanliActivity.class);
                checkMobileRight(1, getResources().getString(R.string.basis_yuan_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 7405:
                // 待定
                if (!isClick) {
                    return;
                }
                isClick = false;
                // No screen and no permission check: a toast shows and isClick is restored at
                // once, so the tile can be tapped again immediately.
                ToastUtil.showToast(activity, getString(R.string.xiagebanebn));
                isClick = true;
                break;
            case 7407:
                // 滞销
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        StorageDullActivity.class);
                // Checked against the first_huojia module tag.
                checkMobileRight(1, getResources().getString(R.string.first_huojia_module_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 753:
                // 连锁
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(getActivity(),
                        YuangongLiansuoActivity.class);
                checkMobileRight(1, getResources().getString(R.string.liansuomodule_code), getResources().getString(R.string.popedom_code_liulan),
                        intent);
                break;
            case 0:
                if (!isClick) {
                    return;
                }
                isClick = false;
                // Code 0 opens the full function list with check code 0, which skips the
                // permission request entirely.
                checkMobileRight(0, "", "", new Intent(activity, AllFunditionActivity.class));
                break;
            // 快速入门
            case -1:
                if (!isClick) {
                    return;
                }
                isClick = false;
                // The help page is reached through a network request whose callbacks never touch
                // isClick, so it stays false after either outcome and returns only on the next
                // onResume.
                getSystemActionGetKfWorkOrderUrl(1);
                break;
            case 7115:
                if (!isClick) {
                    return;
                }
                isClick = false;
                Intent intent6 = new Intent(activity, SerViceActivity.class);
                checkMobileRight(1, getResources().getString(R.string.basis_prodservice_module_code), getResources().getString(R.string.popedom_code_liulan), intent6);
                break;
            case 188:
                // 移库
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity, MoveStoreListActivity.class);
                checkMobileRight(1, getResources().getString(R.string.ware_moveStore_module_code), getResources().getString(R.string.popedom_code_liulan), intent);
                break;
            case 7208:
                // 快速移库
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity, QuickMoveStoreListActivity.class);
                checkMobileRight(1, getResources().getString(R.string.ware_quickMoveStore_module_code), getResources().getString(R.string.popedom_code_xinzeng), intent);
                break;
            case 7117:
                // 批量发货
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity, BatchLogisticsActivity.class);
                checkMobileRight(1, getResources().getString(R.string.ware_batchSendCargo_module_code), getResources().getString(R.string.popedom_code_xinzeng), intent);
                break;
            case 7119:
                // 物流配送
                if (!isClick) {
                    return;
                }
                isClick = false;
                intent = new Intent(activity, LogsticPSActivity.class);
                checkMobileRight(1, getResources().getString(R.string.mark_logistics_ps_module_code), getResources().getString(R.string.popedom_code_liulan), intent);
                break;
            // 工单
            case -2:
                if (!isClick) {
                    return;
                }
                isClick = false;
                // Same path as the quick-start tile, asking for the work-order redirect instead.
                getSystemActionGetKfWorkOrderUrl(2);
                break;

        }
    }


    /**
     * Launches intent, gated by a permission check unless code is 0. Otherwise tag and name go to
     * BaseActivity.checkUpdataMobileRight; success starts the intent through mactivity, and
     * failure re-enables isClick and toasts the server message, or the generic server_error text
     * when the reply can't be parsed. Any non-zero code behaves like 1.
     */
    private void checkMobileRight(final int code, final String tag, String name, final Intent intent) {
        if (code == 0) {
            mactivity.startActivity(intent);
            return;
        }
        BaseActivity.checkUpdataMobileRight(mactivity, mUser, tag, name, new BaseActivity.CheckTight() {
            @Override
            public void sucess(String result) {
                mactivity.startActivity(intent);
            }

            @Override
            public void failure(String json) {
                // Restoring isClick here lets the user retry a refused tile; on success it stays
                // false until onResume.
                isClick = true;
                ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
                if (mReturnValue != null) {
                    ToastUtil.showToast(getActivity(), mReturnValue.Message);
                } else {
                    ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                }
            }
        });
    }


    /**
     * Adapter for the four fixed actions in the product dialog grid. intePics and strs are
     * parallel arrays whose order must match the position branches in lisnerItem: 0 details, 1
     * edit, 2 photo, 3 share.
     */
    class Myadapter1 extends BaseAdapter {
        Integer[] intePics = {R.mipmap.xiangqing, R.mipmap.bianji, R.mipmap.paizhaolan, R.mipmap.fenxiang};
        String[] strs = {"详情", "编辑", "拍照", "分享"};

        @Override
        public int getCount() {

            return intePics.length;
        }

        /**
         * getItem and getItemId carry no data; the click handler in lisnerItem works from the
         * position alone.
         */
        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            View v;
            // Rows are inflated once and reused through the ViewHolder1 tag, so only the icon and
            // label are rebound for each position.
            if (convertView == null) {
                holder = new ViewHolder1();
                v = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_gridview, null);
                holder.imageView = (ImageView) v.findViewById(R.id.item_grid_image);
                holder.textView = (TextView) v.findViewById(R.id.item_grid_text);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder1) v.getTag();
            }
            holder.imageView.setImageResource(intePics[position]);
            holder.textView.setText(strs[position]);
            return v;

        }

    }

    class ViewHolder1 {
        ImageView imageView;
        TextView textView;
    }

    // 按编码搜索配件，未找到时提示添加为配件
    class ActivityCutMainAddListener02 extends DefaultHttpCallback {
        /**
         * Search code kept for the detail intent and for the add-part prompt.
         */
        String code = "";

        public ActivityCutMainAddListener02(Context context, String code) {
            super(context);
            this.code = code;
        }

        @Override
        public void onResponseSuccess(String json) {
            // Both callbacks close the loading dialog opened by getSearch before anything else.
            dismissLoadDialog();
            searchModle = null;
            searchModle = MyGsonUtils.parseJSON(json, SearchModle1_1.class);

            // Only state 1 leads anywhere; any other state just closes the loading dialog. Within
            // state 1, a non-empty first value list opens part details, an empty one shows the add
            // prompt, and any exception while reaching that list, such as a reply with no items,
            // shows the same prompt from the catch block.
            if (searchModle.getState() == 1) {
                try {
                    if (searchModle.getItems().get(0).getValue().size() != 0) {
                        Intent intent = new Intent(activity, PartsDetailsActivity.class);

                        intent.putExtra("code", code);
                        activity.startActivity(intent);

                        return;

                    } else {
                        ToastUtil.showToast(getActivity(), "没有搜索到任何的配件信息哦!");
                        final Dialog dialogHandle;

                        // The prompt offers to register the unknown code: Add opens
                        // AddShopProduceActivity with the code as tuHao, and both buttons dismiss
                        // the dialog.
                        dialogHandle = new Dialog(getActivity(), R.style.Theme_Transparent);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_first, null);
                        // requestWindowFeature has to come before setContentView; Android rejects
                        // window features requested after content is set.
                        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogHandle.setContentView(view);
                        dialogHandle.show();
                        // Width is set after show to 90% of the display width, truncated to int; a
                        // 1080 px display gives 972 px.
                        Display d = getActivity().getWindowManager().getDefaultDisplay();
                        android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
                        p.width = (int) (d.getWidth() * 0.9);
                        dialogHandle.getWindow().setAttributes(p);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
                        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        tv_name.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                                intent.putExtra("tuHao", code);

                                startActivity(intent);

                                dialogHandle.dismiss();
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialogHandle.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Same toast and prompt as the empty-result branch, so a success reply of an
                    // unexpected shape still offers to add the code.
                    ToastUtil.showToast(getActivity(), "没有搜索到任何的配件信息哦!");

                    final Dialog dialogHandle;

                    dialogHandle = new Dialog(getActivity(), R.style.Theme_Transparent);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_first, null);
                    dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogHandle.setContentView(view);
                    dialogHandle.show();
                    Display d = getActivity().getWindowManager().getDefaultDisplay();
                    android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
                    p.width = (int) (d.getWidth() * 0.9);
                    dialogHandle.getWindow().setAttributes(p);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
                    TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                    tv_name.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                            intent.putExtra("tuHao", code);
                            startActivity(intent);

                            dialogHandle.dismiss();
                        }
                    });
                    tv_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialogHandle.dismiss();
                        }
                    });
                }

            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getActivity(), mReturnValue.Message);
            }

        }
    }


    /**
     * 配件查看详情
     */
    private class GetProductsListener extends DefaultHttpCallback {
        /**
         * Holds lablecode rather than the barcode PID that getProducts may have sent as code, so
         * the detail and add screens receive the label code.
         */
        String code = "";

        public GetProductsListener(Context context, String code) {
            super(context);
            this.code = code;
        }


        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // Only the first row is used: its id opens part details together with code and
            // isFirstIn true. A null or empty table falls through to the toast and add-part
            // prompt.
            List<Produce> mLists = mReturnValue.getPersons("table", Produce.class);
            if (mLists != null && mLists.size() != 0) {
                Intent intent = new Intent(activity, PartsDetailsActivity.class);

                intent.putExtra("code", code);

                intent.putExtra("id", StringUtil.parseEmpty(mLists.get(0).id));
                intent.putExtra("isFirstIn", true);

                activity.startActivity(intent);
                return;
            } else {
                ToastUtil.showToast(getActivity(), "没有搜索到任何的配件信息哦!");

                final Dialog dialogHandle;

                dialogHandle = new Dialog(getActivity(), R.style.Theme_Transparent);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_first, null);
                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandle.setContentView(view);
                dialogHandle.show();
                Display d = getActivity().getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
                p.width = (int) (d.getWidth() * 0.9);
                dialogHandle.getWindow().setAttributes(p);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
                TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                tv_name.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                        intent.putExtra("tuHao", code);
                        startActivity(intent);

                        dialogHandle.dismiss();
                    }
                });
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogHandle.dismiss();
                    }
                });
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            // A parseable failure shows the server message, the not-found toast and the add-part
            // prompt; an unparseable one shows only server_error.
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getActivity(), mReturnValue.Message);

                ToastUtil.showToast(getActivity(), "没有搜索到任何的配件信息哦!"
                );

                final Dialog dialogHandle;

                dialogHandle = new Dialog(getActivity(), R.style.Theme_Transparent);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_first, null);
                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandle.setContentView(view);
                dialogHandle.show();
                Display d = getActivity().getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
                p.width = (int) (d.getWidth() * 0.9);
                dialogHandle.getWindow().setAttributes(p);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
                TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                tv_name.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                        intent.putExtra("tuHao", code);
                        startActivity(intent);

                        dialogHandle.dismiss();
                    }
                });
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogHandle.dismiss();
                    }
                });
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }


        }
    }


    /**
     * Searches by code through ProductAction.SearchProductByCode on the ERP address;
     * ActivityCutMainAddListener02 closes the loading dialog shown here and chooses between
     * details and the add prompt.
     */
    public void getSearch(String searchKey) {
        showLoadDialog();
        Paramats paramats = new Paramats(
                "ProductAction.SearchProductByCode", mUser.rentid);
        paramats.setParameter("code", StringUtil.parseEmpty(searchKey));
        new ApiCaller2(new ActivityCutMainAddListener02(getActivity(), searchKey))
                .entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    /**
     * 根据扫描条码获取配件详情
     */
    private void getProducts(String lablecode, String barcodePid, String originialCode) {
        // Asks ProductAction.ScanBarCode for the part behind a scan. A non-empty barcodePid wins
        // as code, while pcode always carries lablecode; lablecode A1 with barcodePid P9 sends
        // code P9 and pcode A1, and with an empty barcodePid both are A1.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "ProductAction.ScanBarCode", mUser.rentid);
        paramats.setParameter("code", StringUtil.isEmpty(barcodePid) ? lablecode : barcodePid);
        paramats.setParameter("pcode", lablecode);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // isQpyunBarcode is "1" when the original code contains http in any letter case, and "0"
        // otherwise.
        paramats.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originialCode).toLowerCase(), "http") ? "1" : "0");//原始条码
        new ApiCaller2(new GetProductsListener(getActivity(), lablecode))
                .entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }


    /**
     * 滚动页面
     */
    private class BannerAdapter extends FragmentPagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to banner index position % size, which is passed along too.
            // FragmentPagerAdapter keeps created fragments in the child manager, so getItem runs
            // only for positions not yet built. An empty list returns null, which is why handler
            // installs the adapter only after a non-empty load.
            Fragment fragment = null;
            if (mBanners != null && mBanners.size() > 0) {
                fragment = new BannerFragment(activity, mBanners.get(position
                        % mBanners.size()), position % mBanners.size(), 0);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return MAX_COUNT;
        }

    }

    /**
     * Message 0 installs a brand-new BannerAdapter on the child fragment manager, jumps to page 0
     * without animation and attaches a new BannerListener; each banner reload repeats this and
     * restarts the pager from the first page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                mPager.setAdapter(new BannerAdapter(childFragmentManager));
                mPager.setCurrentItem(0, false);
                mPager.setOnPageChangeListener(new BannerListener());
            }
        };

    };

    /**
     * Message 1 moves the pager one page forward. Positions only grow, up to MAX_COUNT; ViewPager
     * clamps a request past the last page to the last page, so scrolling stops there.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                // Before any adapter is installed, setCurrentItem returns without effect, so ticks
                // before the first banner load do nothing.
                int position = mPager.getCurrentItem();
                position = position + 1;
                mPager.setCurrentItem(position);
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Feeds scroll progress to the indicator: the raw page position and offset go to
     * PagerIndicator.move together with the banner count, which does the mapping onto dots.
     */
    class BannerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            mPagerIndicator.move(position, positionOffset, mBanners.size());
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Scan icon, bound and given its click listener in initView.
     */
    ImageView saoma;
    /**
     * Dialog dismissed by the rl_close case of onClick.
     */
    Dialog dialog;

    /**
     * Fills a product dialog view from three result lists and wires its action grid. Only the
     * first row of searchModle_2_3 (text, stock position, prices, image, id) and of
     * searchModle_2_4 (quantities) is read; a null or empty list leaves those views as inflated.
     * searchModle_2_5 is handed on untouched to shareDialog.
     */
    public void lisnerItem(final View view, final Dialog dialog, final List<SearchModle2_3> searchModle_2_3,
                           final List<SearchModle2_3> searchModle_2_4, final List<SearchModle2_3> searchModle_2_5) {

        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView explain = (TextView) view.findViewById(R.id.explain);
        TextView textView01 = (TextView) view.findViewById(R.id.textView01);
        TextView textView02 = (TextView) view.findViewById(R.id.textView02_01);
        TextView textView021 = (TextView) view.findViewById(R.id.textView02_022);
        TextView textView022 = (TextView) view.findViewById(R.id.textView02_023);
        TextView textView023 = (TextView) view.findViewById(R.id.textView02_024);
        TextView textView03 = (TextView) view.findViewById(R.id.textView03);
        GridView grid = (GridView) view.findViewById(R.id.grid);

        // Close and image clicks go to this fragment's onClick; there only rl_close has a case,
        // and it acts on the dialog field rather than the dialog parameter.
        view.findViewById(R.id.rl_close).setOnClickListener(this);
        image.setOnClickListener(this);
        if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
            // Java string concatenation renders a null field as the text null, so a missing value
            // shows up that way in this description.
            explain.setText(
                    searchModle_2_3.get(0).getFitcarname() + searchModle_2_3.get(0).getName() +
                            searchModle_2_3.get(0).getDrawingno() + "\n" +
                            searchModle_2_3.get(0).getSpec() + "  " +
                            searchModle_2_3.get(0).getFeaturecodes() + "  " +
                            searchModle_2_3.get(0).getRemark() + "\n" +
                            searchModle_2_3.get(0).getAddressname() + "  " +
                            searchModle_2_3.get(0).getBrandname() + "  " +
                            searchModle_2_3.get(0).getSupplyname());


            textView01.setText("仓位:" + searchModle_2_3.get(0).getStorename() + "  " + searchModle_2_3.get(0).getStkid());

            textView03.setText("零售价:" + searchModle_2_3.get(0).getRetailprice() + "                     电商价" + searchModle_2_3.get(0).getXpartsprice());

        }
        if (searchModle_2_4 != null && searchModle_2_4.size() != 0) {

            // Each quantity is appended to an empty string so numeric values display as text.
            textView02.setText(searchModle_2_4.get(0).getFqty() + "");
            textView021.setText(searchModle_2_4.get(0).getOnlineqty() + "");
            textView022.setText(searchModle_2_4.get(0).getUsedforsell() + "");
            textView023.setText(searchModle_2_4.get(0).getCansale() + "");
        }
        if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
            MyUILUtils.displayImage(searchModle_2_3.get(0).getDefaultimage(), image);
        }

        grid.setAdapter(new Myadapter1());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View v, int position, long itemId) {
                System.out.println("角标====" + position);
                // Positions follow Myadapter1's order. Details and edit both pass the product id
                // and the first stock quantity, or an empty stocknum when there are no stock rows.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), ProducePreviewActivity.class);
                    if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                        intent.putExtra("id", searchModle_2_3.get(0).getId() + "");
                    }
                    if (searchModle_2_4 != null && searchModle_2_4.size() != 0) {
                        intent.putExtra("stocknum", searchModle_2_4.get(0).getFqty());
                    } else {
                        intent.putExtra("stocknum", "");
                    }
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                    if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                        intent.putExtra("id", searchModle_2_3.get(0).getId() + "");
                    }
                    if (searchModle_2_4 != null && searchModle_2_4.size() != 0) {
                        intent.putExtra("stocknum", searchModle_2_4.get(0).getFqty());
                    } else {
                        intent.putExtra("stocknum", "");
                    }
                    // Edit uses request code 99, the same as the scan button, so an OK result from
                    // it also runs through onActivityResult's scan handling.
                    startActivityForResult(intent, 99);
                } else if (position == 2) {
                    Intent intent = new Intent(getActivity(), PhotographActivity.class);
                    if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                        intent.putExtra("peiId", searchModle_2_3.get(0).getId() + "");
                        intent.putExtra("biaoTi", searchModle_2_3.get(0).getName());
                    }
                    startActivity(intent);
                    dialog.dismiss();
                } else if (position == 3) {
                    // Share closes this dialog before opening the share board.
                    dialog.dismiss();
                    shareDialog(searchModle_2_3, searchModle_2_4, searchModle_2_5);
                }
            }
        });

    }

    /**
     * 分享的平台
     */
    SHARE_MEDIA[] shareMedia = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};

    /**
     * Share state written by shareDialog and read later by the board callback, sharePlater,
     * initDialog and createSaveImageView; sharePlater replaces image01 with a poster snapshot.
     */
    UMImage image01 = null;
    String targeUrlStr = "";
    String txtStr = "";

    /**
     * Prepares share text, link and image, then opens the share board. It returns silently when no
     * link can be built, when the text ends up empty, or when the user's chain name is empty; only
     * a missing shop subdomain (sldStr) gets a toast.
     */
    protected void shareDialog(final List<SearchModle2_3> searchModle_2_3,
                               final List<SearchModle2_3> searchModle_2_4, final List<SearchModle2_3> searchModle_2_5) {

        image01 = null;
        // image01 uses the first image URL, or the bundled no-image drawable when that URL is
        // empty; it stays null when there are no image rows.
        if (searchModle_2_5 != null && searchModle_2_5.size() != 0) {
            if (!StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
                image01 = new UMImage(getActivity(), searchModle_2_5.get(0).getImgurl());
            } else {
                image01 = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.mipmap.iv_shop_no));
            }
        }
        targeUrlStr = "";
        Object sldStr = AppContext.getInstance().get("sldStr");
        if (sldStr != null && !StringUtil.isEmpty(sldStr.toString())) {
            if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                // The product id goes through parseDouble and an int cast, so "123.0" becomes 123
                // in the detail link built on the sldStr subdomain.
                targeUrlStr = "http://" + sldStr.toString() + ".shop.example/weidian/Product/Detail?id=" + (int) StringUtil.parseDouble(searchModle_2_3.get(0).getId() + "");
            }
        } else {
            ToastUtil.showToast(getActivity(), "您还未开通微店");
        }
        if (StringUtil.isEmpty(targeUrlStr)) {
            return;
        }
        // txtStr joins name, drawing number, spec, fitted car and address name with slashes,
        // skipping empty parts. Example: empty name, D1 and S give /D1/S, and the next step drops
        // the leading slash to give D1/S.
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
        if (!StringUtil.isEmpty(txtStr) && StringUtil.isSame("/", txtStr.charAt(0) + "")) {
            txtStr = txtStr.substring(1);
        }
        if (StringUtil.isEmpty(txtStr)) {
            return;
        }
        if (StringUtil.isEmpty(mUser.chainname)) {
            return;
        }


        // Adds two custom board buttons, which the callback tells apart by mShowWord. The poster
        // button needs image rows with a non-empty first URL and opens barcodeShareInitDialog; the
        // multi button needs the same and opens initDialog with every image URL. Any other entry
        // shares link, text, chain name as title and image01 to the chosen platform.
        new ShareAction(getActivity()).setDisplayList(shareMedia)
                .addButton("umeng_socialize_multi_share", "multishare",
                        "multi_share", "multi_share")
                .addButton("umeng_socialize_bar_code_sharie", "barcodesharie",
                        "barcode_sharin", "barcode_sharin")
                .setListenerList(umShareListener)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("umeng_socialize_bar_code_sharie")) {

                            if (searchModle_2_5 == null || searchModle_2_5.size() == 0) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            if (StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }

                            barcodeShareInitDialog(targeUrlStr, searchModle_2_3, searchModle_2_4, searchModle_2_5);
                            return;
                        }
                        if (snsPlatform.mShowWord.equals("umeng_socialize_multi_share")) {

                            if (searchModle_2_5 == null || searchModle_2_5.size() == 0) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            if (StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            List<String> imageStringList = new ArrayList<>();
                            for (int i = 0; i < searchModle_2_5.size(); i++) {
                                imageStringList.add(searchModle_2_5.get(i).getImgurl());
                            }
                            // searchModle_2_3 is non-empty here, because targeUrlStr could only be
                            // built from its first row.
                            initDialog(imageStringList, searchModle_2_3.get(0).getName());
                            return;
                        }
                        if (snsPlatform.mShowWord.equals("umeng_socialize_sms")) {
                            // For SMS the link is appended to the text. This writes the field, so
                            // txtStr keeps the link for later shares or copies made from the same
                            // board.
                            txtStr = txtStr + targeUrlStr;
                        }

                        new ShareAction(getActivity()).withTargetUrl(targeUrlStr)
                                .withText(txtStr)
                                .withTitle(mUser.chainname)
                                .withMedia(image01)
                                .setPlatform(share_media)
                                .setCallback(umShareListener)
                                .share();

                    }
                })
                .open();
    }

    /**
     * Shows a shareable poster: product image and name plus a QR code of targeUrlStr. It returns
     * before showing anything when there are no image rows or no search rows.
     */
    private void barcodeShareInitDialog(final String targeUrlStr, List<SearchModle2_3> searchInfo, List<SearchModle2_3> stocksInfo, List<SearchModle2_3> imageInfo) {
        Dialog barcodeDialog = new Dialog(getActivity(), R.style.alertView);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_bar_code_share, null);


        LinearLayout ly_content = (LinearLayout) view.findViewById(R.id.ly_content);
        CircleImageView iv_logo = (CircleImageView) view.findViewById(R.id.iv_logo);
        TextView tv_compane_name = (TextView) view.findViewById(R.id.tv_compane_name);
        TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        if (imageInfo == null || imageInfo.size() == 0) {
            return;
        }
        if (searchInfo.size() == 0) {
            return;
        }
        ImageView iv_produce = (ImageView) view.findViewById(R.id.iv_produce);

        ImageLoader imageLoader = new ImageLoader(getActivity());
        if (!StringUtil.isEmpty(imageInfo.get(0).getImgurl())) {
            imageLoader.DisplayImage(imageInfo.get(0).getImgurl(), iv_produce, false);

        }

        TextView tv_produce_name = (TextView) view.findViewById(R.id.tv_produce_name);
        tv_produce_name.setText(searchInfo.get(0).getName());
        final ImageView iv_qprcode = (ImageView) view.findViewById(R.id.iv_qprcode);
        // createQRCode receives the size in pixels, converted from 155 dp by dip2px.
        Bitmap qpr = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(getActivity(), 155));
        iv_qprcode.setImageBitmap(qpr);

        LinearLayout ly_wx_share = (LinearLayout) view.findViewById(R.id.ly_wx_share);
        LinearLayout ly_wxcircle_share = (LinearLayout) view.findViewById(R.id.ly_wxcircle_share);
        LinearLayout ly_qqzon_share = (LinearLayout) view.findViewById(R.id.ly_qqzon_share);
        LinearLayout ly_download = (LinearLayout) view.findViewById(R.id.ly_download);


        Window dialogWindow = barcodeDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画


        // The poster area is screen width minus 105 dp wide and 5/3 of that tall, dividing by 3
        // before multiplying; a 1080 px screen at density 3 gives 765 by 1275 px. The snapshots in
        // sharePlater and the save handlers use the same numbers, so all of them must change
        // together.
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105),
                ((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105))) / 3 * 5));

        dialogWindow.setLayout(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105), LinearLayout.LayoutParams.WRAP_CONTENT);
        barcodeDialog.setContentView(view);
        barcodeDialog.setCanceledOnTouchOutside(true);

        // A long press on the QR code opens the shop page in HjWeiShopActivity instead of sharing.
        iv_qprcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(getActivity(), HjWeiShopActivity.class);
                intent.putExtra("weidianurl", targeUrlStr);
                getActivity().startActivity(intent);
                return true;
            }
        });
        ly_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.WEIXIN, view);
            }
        });
        ly_wxcircle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.WEIXIN_CIRCLE, view);
            }
        });
        ly_qqzon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.QZONE, view);
            }
        });
        ly_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving renders the view under the shop_img name; a non-empty path counts as
                // success, after which the file goes to updateFileImageview.
                String path = CommonUtil.saveCurrentImage(view, CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105),
                        ((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105))) / 3 * 5, "shop_img");
                if (!StringUtil.isEmpty(path)) {
                    ToastUtil.showToast(getActivity(), "保存成功");
                    File file = new File(path);
                    CommonUtil.updateFileImageview(getActivity(), file);
                }

            }
        });

        barcodeDialog.show();
    }


    /**
     * Shares a snapshot of the poster to one platform. The four-argument saveCurrentImage returns
     * a Bitmap, unlike the five-argument form that returns a saved path. image01 is replaced by
     * this snapshot, and text and link come from the values shareDialog stored.
     */
    private void sharePlater(SHARE_MEDIA platform, View view) {
        Bitmap bitmap = CommonUtil.saveCurrentImage(view, CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105),
                ((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105))) / 3 * 5);
        image01 = new UMImage(getActivity(), bitmap);

        new ShareAction(getActivity())
                .setPlatform(platform)
                .withTitle("[示例店铺]" + mUser.chainname + ",名优配件产品火爆上线")
                .setCallback(umShareListener)
                .withText(txtStr)
                .withTargetUrl(targeUrlStr)
                .withMedia(image01)
                .share();


    }

    /**
     * Multi-image share: writes one poster per image URL in the background, passes text, chain
     * name and link joined by slashes to CommonUtil.copy, then shows a dialog whose OK button
     * launches the app package named in the code, or toasts when getLaunchIntentForPackage returns
     * null because it is not installed.
     */
    private void initDialog(List<String> imageUrls, String produceName) {
        createSaveImageView(imageUrls, produceName);
        CommonUtil.copy(txtStr + "/" + mUser.chainname + "/" + targeUrlStr, getActivity());

        final Dialog addDialog = new Dialog(getActivity(), R.style.alertView);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_multi_share, null);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        Window dialogWindow = addDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        // The dialog is shown before its content and size are set; setLayout comes after
        // setContentView so the width, screen minus 85 dp, is what stays applied.
        addDialog.show();


        addDialog.setContentView(view);

        dialogWindow.setLayout(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 85), LinearLayout.LayoutParams.WRAP_CONTENT);
        addDialog.setCanceledOnTouchOutside(true);

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                // Both buttons act only while the host activity isn't finishing; otherwise the tap
                // is ignored.
                if (addDialog != null && !getActivity().isFinishing()) {
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent == null) {
                        ToastUtil.showToast(getActivity(), "您还没安装微信");
                    } else {
                        getActivity().startActivity(intent);
                    }
                    addDialog.dismiss();
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {


                if (addDialog != null && !getActivity().isFinishing()) {

                    addDialog.dismiss();
                }
            }
        });
    }

    /**
     * The QR code is generated once and shared by every poster; empty URLs are skipped, so one
     * save is attempted per non-empty URL.
     */
    private void createSaveImageView(List<String> imageUrls, final String produceName) {

        Bitmap qprCode = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(getActivity(), 155));

        for (String imageUrl : imageUrls) {
            if (StringUtil.isEmpty(imageUrl)) {
                continue;
            }
            showImageBarcode(produceName, qprCode, imageUrl);

        }

    }

    /**
     * Builds the poster view inside a Dialog that is not shown here, then loads the product image
     * asynchronously. Complete and failed loads both save the view, a failure leaving the product
     * image empty; a cancelled load saves nothing.
     */
    private void showImageBarcode(final String produceName, final Bitmap qprCode, final String imageUrl) {
        final Dialog barcodeDialog = new Dialog(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_bar_code_share, null);

        LinearLayout ly_content = (LinearLayout) view.findViewById(R.id.ly_content);
        CircleImageView iv_logo = (CircleImageView) view.findViewById(R.id.iv_logo);
        TextView tv_compane_name = (TextView) view.findViewById(R.id.tv_compane_name);
        TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);

        final ImageView iv_produce = (ImageView) view.findViewById(R.id.iv_produce);

        TextView tv_produce_name = (TextView) view.findViewById(R.id.tv_produce_name);
        tv_produce_name.setText(produceName);

        final ImageView iv_qprcode = (ImageView) view.findViewById(R.id.iv_qprcode);

        iv_qprcode.setImageBitmap(qprCode);


        Window dialogWindow = barcodeDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画

        // Sized like the poster in barcodeShareInitDialog so the saved images share its
        // proportions.
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105),
                ((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105))) / 3 * 5));

        dialogWindow.setLayout(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105), LinearLayout.LayoutParams.WRAP_CONTENT);
        barcodeDialog.setContentView(view);

        if (StringUtil.isEmpty(imageUrl)) {
            return;
        }

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View loadingView) {

            }

            @Override
            public void onLoadingFailed(String s, View loadingView, FailReason failReason) {
                saveViewBitmap(view);
            }

            @Override
            public void onLoadingComplete(String s, View loadingView, Bitmap bitmap) {
                // 显示图片
                iv_produce.setImageBitmap(bitmap);
                saveViewBitmap(view);
            }

            @Override
            public void onLoadingCancelled(String s, View loadingView) {

            }
        });
    }

    /**
     * Saves on a new thread so the file write stays off the calling thread; a non-empty path means
     * the save succeeded and the file is then passed to updateFileImageview.
     */
    private void saveViewBitmap(final View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = CommonUtil.saveCurrentImage(view, CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105),
                        ((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105))) / 3 * 5, "shop_img");
                if (!StringUtil.isEmpty(path)) {
                    File file = new File(path);
                    CommonUtil.updateFileImageview(getActivity(), file);
                }
            }
        }).start();
    }

    /**
     * Toasts the platform name with success, failure or cancel text for shares started in this
     * fragment.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 公司是否允许APP自动续费
     */
    private void companyActionAllowInitiativeRenew() {
        showLoadDialog();
        // The reply content does not change the outcome: any success broadcasts "1" and any
        // failure "-1" under the erpForbiddenInitiative extra.
        Paramats paramats = new Paramats("CompanyAction.ForbiddenInitiativeRenew", mUser.rentid);
        new ApiCaller2(new CompanyActionAllowInitiativeRenew(getActivity()))
                .entrace("https://dc.shop.example/appservice.asmx/", paramats, getActivity(), false);
    }

    /**
     * Closes the loading dialog shown by companyActionAllowInitiativeRenew on either outcome
     * before broadcasting.
     */
    private class CompanyActionAllowInitiativeRenew extends DefaultHttpCallback {
        public CompanyActionAllowInitiativeRenew(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // LocalBroadcastManager delivers only to receivers registered with it in this process
            // for the app.broadcast.erpForbiddenInitiative action.
            Intent intent = new Intent("app.broadcast.erpForbiddenInitiative");
            intent.putExtra("erpForbiddenInitiative", "1");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            Intent intent = new Intent("app.broadcast.erpForbiddenInitiative");
            intent.putExtra("erpForbiddenInitiative", "-1");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    /**
     * Handles results for request code 99 with RESULT_OK, which come from the scan button and from
     * the edit action in lisnerItem. The productId extra goes through the same normalization and
     * store checks as the scanner broadcast; a null productId shows a toast instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                MobclickAgent.onEvent(activity, "first_scan", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "first_scan", "first_scan", 1, UmengparameterUtils.setParameter());
                // content and searchKey read the same extra; searchKey feeds the x= and r= store
                // checks, content everything else.
                final String content = data.getStringExtra("productId");
                final String searchKey = data.getStringExtra("productId");
                final String originalCode = data.getStringExtra("originalCode");
                final String barcodePIDStr = data.getStringExtra("barcodePIDStr");
                if (content != null) {
                    et.setText("");
                    String key = content;

                    // Same order as the broadcast handler: shelf, sales order, shop query address,
                    // then a=xb with hyphens removed; a foreign company id in x= or r= drops the
                    // result with a toast.
                    if (content.toLowerCase().contains("http") && content.toLowerCase().contains("a=hj")) {
                        String x = searchKey.substring(searchKey.indexOf("x=") + 2);
                        if (x.indexOf("&") > 0) {
                            x = x.substring(0, x.indexOf("&"));
                        }
                        if (!StringUtil.isSame(x, mUser.xpartscompanyid)) {
                            ToastUtil.showToast("非本门店货架");
                            return;
                        }
                        String code = content.substring(content.indexOf("c=") + 2);
                        if (code.indexOf("&") > 0) {
                            code = code.substring(0, code.indexOf("&"));
                        }
                        key = code;
                    } else if (content.toLowerCase().contains("http") && content.toLowerCase().contains("a=ss")) {

                        String r = searchKey.substring(searchKey.indexOf("r=") + 2);
                        if (r.indexOf("&") > 0) {
                            r = r.substring(0, r.indexOf("&"));
                        }
                        if (!StringUtil.isSame(r, mUser.xpartscompanyid)) {
                            ToastUtil.showToast("非本门店销售单");
                            return;
                        }
                        String code = content.substring(content.indexOf("c=") + 2);
                        if (code.indexOf("&") > 0) {
                            code = code.substring(0, code.indexOf("&"));
                        }
                        key = code;
                    } else if (content.contains("http://ac.shop.example/q/?")) {
                        String code = content.substring(content.indexOf("p=") + 2);
                        if (code.contains("&")) {
                            code = code.substring(0, code.indexOf("&"));
                        }
                        key = code;
                    } else if (content.toLowerCase().contains("a=xb")) {
                        String replace = content.replace("-", "");
                        String code = replace.substring(replace.indexOf("c=") + 2);
                        if (code.indexOf("&") > 0) {
                            code = code.substring(0, code.indexOf("&"));
                        }
                        key = code;
                    }
                    et.setText(key);
                    // Mode "1" with the original code, as on the broadcast path; the barcodePIDStr
                    // extra then takes priority as the code in getProducts.
                    SaoMaRuleUtils.getInstance().getBarcodeInPage(data.getStringExtra("productId"), originalCode, activity, mUser, "1", new IsFirstSouResult() {
                        @Override
                        public void sucess(String barcodeProductId) {
                            MobclickAgent.onEvent(activity, "first_scan_prod", UmengparameterUtils.setParameter());
                            StatService.onEvent(activity, "first_scan_prod", "first_scan_prod", 1, UmengparameterUtils.setParameter());
                            getProducts(barcodeProductId, barcodePIDStr, originalCode);
                        }

                        @Override
                        public void failue() {

                        }
                    });

                } else {
                    Toast.makeText(getActivity(), "未扫到任何的产品的信息", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches the vendor code rule and stores its first row in AppContext under
     * vendorCoderuleModle. An empty table or a failed request writes null under the key
     * vendorCoderuleModles.
     */
    private void getStockOutActionGetVendorCoderule() {
        showLoadDialog();
        Paramats paramats = new Paramats(
                "StockOutAction.GetVendorCoderule", mUser.rentid);
        new ApiCaller2(new GetStockOutActionGetVendorCoderule(getActivity()))
                .entrace(Constant.getErpUrl(activity), paramats, getActivity(), false);
    }

    /**
     * Closes the loading dialog from getStockOutActionGetVendorCoderule on either outcome before
     * writing AppContext.
     */
    private class GetStockOutActionGetVendorCoderule extends DefaultHttpCallback {
        public GetStockOutActionGetVendorCoderule(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<VendorCoderuleModle> mVendorCoderuleModles = mReturnValue.getPersons("table", VendorCoderuleModle.class);
            if (mVendorCoderuleModles != null && mVendorCoderuleModles.size() != 0) {
                VendorCoderuleModle mVcr = mVendorCoderuleModles.get(0);
                AppContext.getInstance().put("vendorCoderuleModle", mVcr);
            } else {
                AppContext.getInstance().put("vendorCoderuleModles", null);
            }

        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            AppContext.getInstance().put("vendorCoderuleModles", null);
        }
    }

    /**
     * 1: 快速入门, 2: 工单
     */
    private void getSystemActionGetKfWorkOrderUrl(int code) {
        // Requests a signed help-desk address. Code 1 asks for the help-centre root and any other
        // code for the request list; the user's company id goes along.
        showLoadDialog();
        Paramats paramats = new Paramats("SystemAction.GetKfWorkOrderUrl", mUser.rentid);
        paramats.setParameter("companyid", mUser.xpartscompanyid);
        if (code == 1) {
            paramats.setParameter("redirectUrl", "https://helpdesk.example/hc/");

        } else {
            paramats.setParameter("redirectUrl", "https://helpdesk.example/hc/request/listview/");

        }
        new ApiCaller2(new GetSystemActionGetKfWorkOrderUrl(getActivity(), code))
                .entrace("https://dc.shop.example/appservice.asmx/", paramats, getActivity(), false);
    }

    private class GetSystemActionGetKfWorkOrderUrl extends DefaultHttpCallback {
        /**
         * code only picks the page title on success; the failure path ignores it.
         */
        int code = 0;

        public GetSystemActionGetKfWorkOrderUrl(Context context, int code) {
            super(context);
            this.code = code;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // toUrl is opened in WebViewActivity through checkMobileRight(0), which skips the
            // permission request.
            String toUrl = mReturnValue.getDataFieldValue("toUrl");
            Intent intent = new Intent(activity, WebViewActivity.class);

            if (code == 1) {
                intent.putExtra("title", "快速入门");
            } else {
                intent.putExtra("title", "工单");
            }
            intent.putExtra("http", toUrl);
            checkMobileRight(0, "", "", intent);
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // On failure a fixed help category page opens in HjWeiShopActivity, titled quick start
            // whatever code was asked for.
            Intent intent2 = new Intent(activity, HjWeiShopActivity.class);
            intent2.putExtra("weidianurl", "https://helpdesk.example/hc/kb/category/13241");
            intent2.putExtra("title", "快速入门");
            checkMobileRight(0, "", "", intent2);

        }
    }
}
