/*
 * Drives a dashboard tab hosted by PayMainActivity: it inflates the layout, wires its tiles to
 * activities or host tabs, and fills summary figures from several HTTP calls. checKanban fetches
 * the user's rights into allRightList and then, on success or failure, starts the balance, sales,
 * stock and visit/call/order requests; those figure listeners first mask their numbers with
 * asterisks and unmask them when a matching right id is in the list. A product search, whether
 * typed, triggered by a key in the search field or returned by the scanner, runs
 * SearchProductByCode and then GetProducts, and shows a detail dialog whose grid leads to preview,
 * edit, photo or share flows. Sharing builds a product link from a prefix stored in AppContext and
 * can render QR-code cards to bitmaps or image files. onAttach must run before onCreateView,
 * because mPayMainActivity is set there and used straight away.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.hjui.produce.HjProduceIndexActivity;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.hjui.report.HjReportIndexActivity;
import com.synetec.handscanner.hjui.stock.HjStorageIndexActivity;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Popedomtable;
import com.synetec.handscanner.mymodel.SearchModle1_1;
import com.synetec.handscanner.mymodel.SearchModle2_1;
import com.synetec.handscanner.mymodel.SearchModle2_3;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.ui.HjSaleIndexActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.handscanner.view.RoundProgressBar2;
import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so one onClick switch handles the header, the tiles, the
 * search and scan icons and the close button of the product dialog; lisnerItem registers this
 * fragment on views inside that dialog too.
 */
public class ManageFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Ring comparing month sales with the month plan; setProgress sets its max and target and then
     * animates it from a worker thread.
     */
    RoundProgressBar2 mRoundProgressBar;
    TextView mTvDealMonth; //成交金额 - 月
    TextView tvTargetMonth; //目标金额 - 月
    TextView tvAccountsReceivable, tvAccountBalance, tvStockAmount, tvAccessAmount, tvCall, tvOrder;
    TextView tvTitle;
    /**
     * Animation counter for the ring; setProgress resets it to 0 and the worker thread raises it
     * in fixed steps until it reaches shijianzhi.
     */
    int progress = 0;
    int i = 0;
    /**
     * Month sales from the latest GetSaleViewInfo response, rounded to two places and then
     * truncated to int; compared with shijianzhi to skip redrawing when the value is unchanged.
     */
    int lastShijianZhi = 0;
    /**
     * Month plan from the latest GetSaleViewInfo response, truncated to int the same way; compared
     * with planzhi before the ring is redrawn.
     */
    int lastplanzhi = 0;
    /**
     * Sales value last drawn on the ring; it is copied from lastShijianZhi when the user holds the
     * MOBILE0101 right, and setProgress reads it as its end point.
     */
    int shijianzhi = 0;
    /**
     * Plan value last drawn on the ring; setProgress uses it as the target mark and, when it is
     * larger than sales, as the ring maximum.
     */
    int planzhi = 0;
    /**
     * Rows of the rights table from checKanban; the figure listeners scan it for ids MOBILE0101 to
     * MOBILE0107. It starts empty and is reset to an empty list, never null, when the response
     * lacks the table, so the loops over it need no null check.
     */
    List<Map<String, Object>> allRightList = new ArrayList<Map<String, Object>>();
    /**
     * Host activity captured in onAttach; it stays null when the fragment is attached to another
     * activity type, and many calls here (rights checks, preferences, HTTP contexts, toasts) go
     * through it without a check.
     */
    PayMainActivity mPayMainActivity;
    /**
     * Layout that is made focusable after a key-triggered search, so that focus has somewhere to
     * go when the search field is cleared.
     */
    LinearLayout lyInterceptLayout;
    View view;
    /**
     * Product detail dialog last built by ActivityCutMainAddListener03; the rl_close case in
     * onClick dismisses it.
     */
    Dialog dialog;
    /* 搜索结果 相关 */
    SearchModle1_1 searchModle;
    SearchModle2_1 searchModle2;
    /**
     * Preferences file holding the module permission JSON, opened in initSharePrefrence.
     */
    SharedPreferences mSharedPreferences;
    /**
     * Module permissions decoded in initSharePrefrence; if nothing usable is stored it stays null,
     * and the purchase, stock and sales tiles then show the no-permission toast.
     */
    List<Popedomtable> mList;
    ImageView imageSearch, saoma;
    EditText et;
    MessageListActivity.MyMessageBroadCast myMessageBroadCast;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept only when it is a PayMainActivity; onCreateView relies on it at once,
        // because checKanban and initSharePrefrence both call through it.
        if (activity instanceof PayMainActivity) {
            mPayMainActivity = (PayMainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // checKanban is issued before inflation and initView, so the TextViews that its follow-up
        // listeners write to are bound later in this method.
        checKanban();
        view = inflater.inflate(R.layout.fragment_pay_manage, null);
        // Permissions are loaded before the tiles are wired, so mList is ready by the time any
        // tile can be tapped.
        initSharePrefrence();
        initView();
        getSld();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /***
     * 拿到当前登录的权限
     */
    private void initSharePrefrence() {
        // 实例化SharedPreferences对象（参数：1.存储名字 2.存储模式）
        mSharedPreferences = mPayMainActivity.getSharedPreferences("qpypopedomtable", Activity.MODE_PRIVATE);
        // StringUtil.isEmpty receives the preferences object here, guarding the reads below
        // against a null instance.
        if (StringUtil.isEmpty(mSharedPreferences)) {
            return;
        }
        String personStr = mSharedPreferences.getString("qpypopedomtablestr", "");
        // An empty value and the literal text null both mean nothing is stored; mList then keeps
        // its earlier value, null on first load.
        if (StringUtil.isEmpty(personStr) || StringUtil.isSame("null", personStr)) {
            return;
        }
        // Decodes the stored JSON array into Popedomtable rows; onClick later compares their
        // modulename with fixed module names to grant the purchase, stock and sales tiles.
        mList = JsonUtil.toObjectList(personStr, Popedomtable.class);
    }

    private void initView() {
        // Bound here so the onKey handler can make it focusable after a search.
        lyInterceptLayout = (LinearLayout) view.findViewById(R.id.ly_intercept);

        view.findViewById(R.id.tv_title).setOnClickListener(this);
        /* 进销存 */
        view.findViewById(R.id.ly_inquiry).setOnClickListener(this);
        view.findViewById(R.id.ly_cloud_purchase_statistics).setOnClickListener(this);
        this.tvAccessAmount = (TextView) view.findViewById(R.id.tv_access_amount);
        this.tvCall = (TextView) view.findViewById(R.id.tv_call);
        this.tvOrder = (TextView) view.findViewById(R.id.tv_order);
        imageSearch = (ImageView) view.findViewById(R.id.search);
        et = (EditText) view.findViewById(R.id.et);
        // Enter and the alternate key are handled by onKey, which extracts a barcode from the
        // typed text and searches with it.
        et.setOnKeyListener(onKey);
        saoma = (ImageView) view.findViewById(R.id.saoma);


        // The badge view is made visible before a level is known; for levels other than v2 or v3
        // it keeps whatever image the layout gives it.
        ImageView iv_level = (ImageView) view.findViewById(R.id.iv_level);
        iv_level.setVisibility(View.VISIBLE);
        // The level is compared in lower case, so V3 and v3 both pick the silver badge; a null
        // user or empty level skips both branches.
        if (mUser != null && !StringUtil.isEmpty(mUser.level) && StringUtil.isSame(mUser.level.toLowerCase(), "v3")) {
            iv_level.setImageResource(R.mipmap.iv_silver_member_level);
        } else if (mUser != null && !StringUtil.isEmpty(mUser.level) && StringUtil.isSame(mUser.level.toLowerCase(), "v2")) {
            iv_level.setImageResource(R.mipmap.iv_certified_member_level);
        }
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // isERP is parsed as a number: 1 puts the chain name in the title and any other value the
        // rent name. mUser must be non-null here, because this line dereferences it without the
        // checks used above.
        if (StringUtil.parseDouble(mUser.isERP) == 1) {
            tvTitle.setText(mUser.chainname);
        } else {
            tvTitle.setText(mUser.rentname);
        }

        // Settings button shown and back button hidden on this screen; the settings button opens
        // PaySetterActivity through onClick.
        view.findViewById(R.id.rl_set).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_back).setVisibility(View.GONE);
        view.findViewById(R.id.rl_set).setOnClickListener(this);
        mRoundProgressBar = (RoundProgressBar2) view.findViewById(R.id.round);
        // The new-message indicator is made visible unconditionally when the view is built.
        view.findViewById(R.id.iv_new_message_indicate).setVisibility(View.VISIBLE);

        // The tiles below all route to onClick, which switches on the view id to decide between a
        // rights check, a local module check or plain navigation.
        view.findViewById(R.id.ly_under_orders).setOnClickListener(this);
        view.findViewById(R.id.ly_i_do).setOnClickListener(this);
        view.findViewById(R.id.ly_merchandise_shelves).setOnClickListener(this);
        view.findViewById(R.id.ly_release_notice).setOnClickListener(this);
        view.findViewById(R.id.ly_release_photograph).setOnClickListener(this);
        view.findViewById(R.id.ly_market_center).setOnClickListener(this);
        view.findViewById(R.id.ly_my_accout).setOnClickListener(this);
        view.findViewById(R.id.ly_procurement_platform).setOnClickListener(this);
        view.findViewById(R.id.ly_monthly_turnover_statistics).setOnClickListener(this);
        view.findViewById(R.id.ly_accounts_receivable).setOnClickListener(this);
        view.findViewById(R.id.ly_account_balance).setOnClickListener(this);
        view.findViewById(R.id.ly_stock_amount).setOnClickListener(this);
        view.findViewById(R.id.ly_sales).setOnClickListener(this);
        view.findViewById(R.id.lv_inventory_management).setOnClickListener(this);
        view.findViewById(R.id.ly_report).setOnClickListener(this);//报表
        view.findViewById(R.id.ly_dianshu).setOnClickListener(this);
        view.findViewById(R.id.ly_business_telephone).setOnClickListener(this);//业务通话

        // Search icon and scan icon share the same onClick switch as the tiles.
        imageSearch.setOnClickListener(this);
        saoma.setOnClickListener(this);


        /* 月成交金额 */
        mTvDealMonth = (TextView) view.findViewById(R.id.tv_deal_month);
        /* 目标金额 */
        tvTargetMonth = (TextView) view.findViewById(R.id.tv_target_month);
        /* 应收账额 */
        tvAccountsReceivable = (TextView) view.findViewById(R.id.tv_accounts_receivable);
        /* 账户余额 */
        tvAccountBalance = (TextView) view.findViewById(R.id.tv_account_balance);
        /* 库存金额 */
        tvStockAmount = (TextView) view.findViewById(R.id.tv_stock_amount);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The user is reloaded from the local database at every start, so the isERP, isadmin and
        // identifier fields read by later handlers are current.
        mUser = DataUtil.findCurrentUser(mPayMainActivity);
        // An isERP value that parses to 0 hides both index rows; any other value shows them again,
        // which matters when the same fragment sees a user change.
        if (StringUtil.parseDouble(mUser.isERP) == 0) {
            view.findViewById(R.id.ly_index1).setVisibility(View.GONE);
            view.findViewById(R.id.ly_index2).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ly_index1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ly_index2).setVisibility(View.VISIBLE);

        }


    }

    /**
     * Loads the user's rights and then starts the four figure requests; onCreateView and onResume
     * both call it, so figures refresh whenever the tab resumes.
     */
    void checKanban() {
        // An empty right code is sent; the success response carries the user's rights as rows
        // under table.
        mPayMainActivity.checkMobileRight("", new BaseActivity.CheckTight() {
            @Override
            public void sucess(String json) {
                ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);

                // Replaces the rights list before the figure requests are issued, so their
                // listeners check against the fresh list.
                allRightList = mReturnValue.getDataTableFieldValue("table");
                if (allRightList == null) {
                    allRightList = new ArrayList<>();
                }
                /* 获取账户余额 */
                getMyBalance();
                /*成交金额，目标金额，应收账额*/
                getSaleViewInfo();
                /*库存金额*/
                getStkMoneyViewInfo();
                /*访问量,电联量,订单量*/
                getCompanyVisitAndTelephone();
            }

            // On failure the figures are still requested, but allRightList keeps its earlier
            // contents, so values stay masked unless an earlier call granted the matching rights.
            @Override
            public void failure(String json) {
                /* 获取账户余额 */
                getMyBalance();
                /*成交金额，目标金额，应收账额*/
                getSaleViewInfo();
                /*库存金额*/
                getStkMoneyViewInfo();
                /*访问量,电联量,订单量*/
                getCompanyVisitAndTelephone();
            }

        });
    }

    /**
     * 获取账户余额
     */
    private void getMyBalance() {
        // Without a logged-in user no balance request is made and the balance field keeps its
        // layout text.
        if (mUser == null) {
            return;
        }
        // Paramats takes the action name and the rentid; the balance is looked up by the user's
        // xparts company id.
        Paramats paramats = new Paramats("AccountManageAction.GetMyBalance", mUser.rentid);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        ApiCaller2 apiCaller = new ApiCaller2(new GetMyBalanceListener(mPayMainActivity));
        // This request goes to a fixed service address, while the sales, stock and search requests
        // use Constant.getErpUrl.
        apiCaller.entrace("https://dc.cloudshop.example/appservice.asmx/", paramats, mPayMainActivity, false);
    }

    /**
     * 访问量,电联量,订单量
     */
    private void getCompanyVisitAndTelephone() {
        if (mUser == null) {
            return;
        }
        // Sends the full identity set plus the company id; the response's data fields VisitCount,
        // TelephoneCount and OrderCount feed the three counters.
        Paramats paramats = new Paramats("CompanyAction.GetCompanyVisitAndTelephone", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("companyId", mUser.xpartscompanyid);
        ApiCaller2 apiCaller = new ApiCaller2(new GetCompanyVisitAndTelephoneListener(mPayMainActivity));
        // Same fixed service address as getMyBalance; the result is handled by
        // GetCompanyVisitAndTelephoneListener.
        apiCaller.entrace("https://dc.cloudshop.example/appservice.asmx/", paramats, mPayMainActivity,
                false);
    }

    /**
     * 成交金额，目标金额，应收账额
     */
    private void getSaleViewInfo() {
        if (mUser == null) {
            return;
        }

        // The action name has no class prefix, unlike the balance and visit actions, and goes to
        // the ERP URL below.
        Paramats paramats = new Paramats("GetSaleViewInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // The ERP flag is sent under the key iserp; getStkMoneyViewInfo sends the same value under
        // isErp, so keep each spelling when editing.
        paramats.setParameter("iserp", mUser.isERP);

        ApiCaller2 apiCaller = new ApiCaller2(new GetSaleViewInfoListener(mPayMainActivity));
        // GetSaleViewInfoListener fills the sales, target and receivable fields and may redraw the
        // ring.
        apiCaller.entrace(Constant.getErpUrl(mPayMainActivity), paramats, mPayMainActivity,
                false);
    }

    /**
     * 库存金额
     */
    private void getStkMoneyViewInfo() {
        // Requests the stock amount for the same user; the first row's stockmoney is shown when
        // the user holds MOBILE0107.
        Paramats paramats = new Paramats("GetStkMoneyViewInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("isErp", mUser.isERP);

        ApiCaller2 apiCaller = new ApiCaller2(new GetStkMoneyViewInfoListener(mPayMainActivity));
        // Result handled by GetStkMoneyViewInfoListener, which returns early on an empty table.
        apiCaller.entrace(Constant.getErpUrl(mPayMainActivity), paramats, mPayMainActivity,
                false);
    }

    @Override
    public void onClick(View v) {
        // Shared by the simple navigation cases; the rights-checked cases build their own Intent
        // inside the success callback.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_set:
                intent = new Intent(mPayMainActivity, PaySetterActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_message:
                //消息列表
                intent = new Intent(mPayMainActivity, MessageListActivity.class);
                startActivity(intent);
                break;
            // Orders tile: after the server confirms right MOBILE02 the host switches to tab 3; on
            // failure the server message is shown, or a default no-permission text when the
            // response has none.
            case R.id.ly_under_orders:
                mPayMainActivity.checkMobileRight("MOBILE02", new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String json) {
                        mPayMainActivity.setTabSelection(3);
                    }

                    @Override
                    public void failure(String json) {
                        ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                        if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                            ToastUtil.showToast(mPayMainActivity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(mPayMainActivity, "没有该权限");
                        }
                    }
                });
                break;
            case R.id.ly_inquiry:
                intent = new Intent(mPayMainActivity, CustomerInquiryActivity.class);
                startActivity(intent);
                break;
            // Switches the host to tab 1 without a rights check.
            case R.id.ly_i_do:
                mPayMainActivity.setTabSelection(1);
                break;
            // Shelves tile: right MOBILE05 switches the host to tab 4, with the same failure
            // toasts as the orders tile.
            case R.id.ly_merchandise_shelves:
                mPayMainActivity.checkMobileRight("MOBILE05", new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String json) {
                        mPayMainActivity.setTabSelection(4);
                    }

                    @Override
                    public void failure(String json) {
                        ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                        if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                            ToastUtil.showToast(mPayMainActivity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(mPayMainActivity, "没有该权限");
                        }
                    }
                });
                break;
            case R.id.ly_release_notice://发布公告
                intent = new Intent(mPayMainActivity, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_release_photograph://发布拍照
                intent = new Intent(getActivity(), ShopPaiActivity.class);
                startActivity(intent);
                break;
            // Market centre tile, gated by right MOBILE03; the success callback creates its own
            // Intent because the outer one is not final.
            case R.id.ly_market_center:
                mPayMainActivity.checkMobileRight("MOBILE03", new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String json) {
                        Intent intent = new Intent(mPayMainActivity, MarketCenterActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String json) {
                        ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                        if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                            ToastUtil.showToast(mPayMainActivity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(mPayMainActivity, "没有该权限");
                        }
                    }
                });
                break;
            // Spending record tile, gated by right MOBILE06; here the activity is started through
            // the host rather than the fragment.
            case R.id.ly_my_accout://支出记录
                mPayMainActivity.checkMobileRight("MOBILE06", new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String json) {
                        Intent intent = new Intent(mPayMainActivity, BillDetailActivity.class);
                        mPayMainActivity.startActivity(intent);
                    }

                    @Override
                    public void failure(String json) {
                        ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                        if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                            ToastUtil.showToast(mPayMainActivity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(mPayMainActivity, "没有该权限");
                        }
                    }
                });
                break;
            // Local check with no server round trip: entry is granted when a stored module row's
            // modulename equals the purchase module name; the loop keeps scanning after a match.
            case R.id.ly_procurement_platform:
                /* 采购平台 */
                boolean m = false;
                if (mList != null && mList.size() > 0) {
                    for (Popedomtable popedomtable : mList) {
                        if (StringUtil.isSame("采购", popedomtable.modulename)) {
                            m = true;
                        }
                    }
                }
                if (m == true) {
                    startActivity(new Intent(getActivity(),
                            HjProduceIndexActivity.class));
                } else {
                    ToastUtil.showToast(mPayMainActivity, "您没有这权限");
                }
                break;
            // Same local module check as the purchase tile, matched against the stock module name.
            case R.id.lv_inventory_management://库存
                /* 存储管理 */
                boolean m1 = false;
                if (mList != null && mList.size() > 0) {
                    for (Popedomtable popedomtable : mList) {
                        if (StringUtil.isSame("库存", popedomtable.modulename)) {
                            m1 = true;
                        }
                    }
                }
                if (m1 == true) {
                    startActivity(new Intent(getActivity(),
                            HjStorageIndexActivity.class));
                } else {
                    ToastUtil.showToast(mPayMainActivity, "您没有这权限");
                }
                break;
            // Two gates: isadmin must parse to 1, and then the server must confirm right
            // MOBILE0106; a non-admin gets a toast without a server call.
            case R.id.ly_account_balance: //我的账户余额
                if (mUser != null && StringUtil.parseDouble(mUser.isadmin) == 1) {
                    mPayMainActivity.checkMobileRight("MOBILE0106", new BaseActivity.CheckTight() {
                        @Override
                        public void sucess(String json) {
                            Intent intent = new Intent(mPayMainActivity, MyAccountBalanceActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void failure(String json) {
                            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                                ToastUtil.showToast(mPayMainActivity, returnValue.Message);
                            } else {
                                ToastUtil.showToast(mPayMainActivity, "没有该权限");
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(mPayMainActivity, "只有超级管理员可进入");
                }
                break;
            // Same local module check, matched against the sales module name.
            case R.id.ly_sales:
                /* 销售 */
                boolean m2 = false;
                if (mList != null && mList.size() > 0) {
                    for (Popedomtable popedomtable : mList) {
                        if (StringUtil.isSame("销售", popedomtable.modulename)) {
                            m2 = true;
                        }
                    }
                }
                if (m2 == true) {
                    startActivity(new Intent(getActivity(),
                            HjSaleIndexActivity.class));
                } else {
                    ToastUtil.showToast(mPayMainActivity, "您没有这权限");
                }
                break;
            // Opens the point-count screen without a rights check.
            case R.id.ly_dianshu:
                //点数
                startActivity(new Intent(getActivity(), DianShuActivity.class));
                break;
            // Non-ERP users get no reaction: the return leaves onClick without a toast; others
            // need right MOBILE0105.
            case R.id.ly_accounts_receivable:
                /* 应收账额 */
                if (StringUtil.parseDouble(mUser.isERP) == 0) {
                    return;
                }
                mPayMainActivity.checkMobileRight("MOBILE0105", new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String json) {
                        Intent intent = new Intent(mPayMainActivity, AccountsReceivableActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String json) {
                        ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                        if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                            ToastUtil.showToast(mPayMainActivity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(mPayMainActivity, "没有该权限");
                        }
                    }
                });
                break;
            // Non-ERP users are ignored here as well; others need right MOBILE0107 to open the
            // stock amount screen.
            case R.id.ly_stock_amount:
                /* 库存金额 */
                if (StringUtil.parseDouble(mUser.isERP) == 0) {
                    return;
                }
                mPayMainActivity.checkMobileRight("MOBILE0107", new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String json) {
                        Intent intent = new Intent(mPayMainActivity, StockAmoutActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String json) {
                        ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                        if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                            ToastUtil.showToast(mPayMainActivity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(mPayMainActivity, "没有该权限");
                        }
                    }
                });
                break;
            case R.id.ly_business_telephone: //业务通话
                intent = new Intent(mPayMainActivity, BusinessTelephoneActivity.class);
                startActivity(intent);
                break;
            // Three right codes are sent as one comma-separated string; these are the same ids
            // that unmask the visit, call and order counters.
            case R.id.ly_cloud_purchase_statistics: //云购统计
                mPayMainActivity.checkMobileRight("MOBILE0102,MOBILE0103,MOBILE0104", new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String json) {
                        Intent intent = new Intent(mPayMainActivity, OpenCloudPurchaseActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String json) {
                        ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                        if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                            ToastUtil.showToast(mPayMainActivity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(mPayMainActivity, "没有该权限");
                        }
                    }
                });
                break;
            case R.id.ly_report:
                /* 报表 */
                startActivity(new Intent(getActivity(),
                        HjReportIndexActivity.class));
                break;
            // The ERP check is skipped when mUser is null, so the rights check below still runs in
            // that case.
            case R.id.ly_monthly_turnover_statistics:
                /* 月成交金额统计 */
                if (mUser != null && StringUtil.parseDouble(mUser.isERP) == 0) {
                    return;
                }
                mPayMainActivity.checkMobileRight("MOBILE0101", new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String json) {
                        Intent intent = new Intent(mPayMainActivity, MonthBusinessStaticsActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String json) {
                        ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                        if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                            ToastUtil.showToast(mPayMainActivity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(mPayMainActivity, "没有该权限");
                        }
                    }
                });
                break;
            case R.id.search:
                //搜索
                /*点击搜索后*/
                if ("".equals(et.getText().toString())) {
                    ToastUtil.showToast(getActivity(), "还没有输入任何内容哦");
                } else {


                    String url = et.getText().toString();
                    try {
                        // Plus signs are escaped to %2B first so URLDecoder keeps them as literal
                        // plus signs instead of turning them into spaces; for example A+B%20C
                        // becomes A%2BB%20C and decodes to A+B C.
                        url = URLDecoder.decode(url.replace("+", "%2B"), "utf-8");
                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        // 不是合法编码时按原文搜索
                    }
                    // Searches with the decoded text, or with the raw text when decoding threw
                    // IllegalArgumentException.
                    getSearch(url);


                }
                break;
            // Close button of the product detail dialog, registered in lisnerItem.
            case R.id.rl_close:

                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.saoma:
                // The addepcdata extra is passed to the scanner; onActivityResult expects the
                // scanned code in the productId extra.
                Intent mIntent = new Intent(getActivity(), MipcaActivityCapture.class);
                mIntent.putExtra("addepcdata", 1);
                // Request code 99 is also used by the edit screen started from the product dialog,
                // and onActivityResult handles both the same way.
                startActivityForResult(mIntent, 99);

                break;
            default:
                break;
        }
    }


    /**
     * First step of the product search; it shows the loading dialog, which
     * ActivityCutMainAddListener02 and ActivityCutMainAddListener03 dismiss.
     */
    public void getSearch(String keywordsString) {
        showLoadDialog();
        String url = Constant.getErpUrl(getActivity());
        Paramats paramats = new Paramats("ProductAction.SearchProductByCode", mUser.rentid);
        // The keyword is passed through StringUtil.parseEmpty before being sent as the code
        // parameter.
        paramats.setParameter("code", StringUtil.parseEmpty(keywordsString));
        ApiCaller2 apiCaller = new ApiCaller2(new ActivityCutMainAddListener02(getActivity()));
        apiCaller.entrace(url, paramats, getActivity(), false);
    }


    /**
     * Second step of the search: fetches the product by id, and ActivityCutMainAddListener03 reads
     * the table, tableStore and productImgs lists to build the dialog.
     */
    public void getXiangInfo(String stid) {
        String url = Constant.getErpUrl(getActivity());
        // 请求方法的参数拼接
        Paramats paramats = new Paramats("GetProducts", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", stid);
        ApiCaller2 apiCaller = new ApiCaller2(new ActivityCutMainAddListener03(getActivity()));
        apiCaller.entrace(url, paramats, getActivity(), false);
    }

    private void setProgress() {
        progress = 0;

        // The ring maximum is the larger of sales and plan, and the target mark is the plan; for
        // example sales 1000 and plan 800 give max 1000 and target 800.
        if (shijianzhi > planzhi) {
            mRoundProgressBar.setMax(shijianzhi);
            mRoundProgressBar.setMubiao(planzhi);
        } else {
            mRoundProgressBar.setMax(planzhi);
            mRoundProgressBar.setMubiao(planzhi);
        }

        // With a zero plan nothing is drawn unless sales are positive; then both max and target
        // become the sales value, so a full ring means sales with no plan.
        if (planzhi == 0) {
            if (shijianzhi <= 0) {
                return;
            }
            mRoundProgressBar.setMax(shijianzhi);
            mRoundProgressBar.setMubiao(shijianzhi);
        }

        // Step size is sales/20 in integer math when sales exceed 20, otherwise 5; sales 1000 give
        // a step of 50 and an initial load of 50.0.
        if (shijianzhi > 20) {
            progress += (shijianzhi / 20);
            mRoundProgressBar.setLoadProgress( (float)((double)shijianzhi / 20));
        } else {
            progress += 5;
            mRoundProgressBar.setLoadProgress(5);
        }

        // Animates on a background thread, sleeping 100 ms per step; with sales 1000 the value
        // goes 100, 150 and so on, ending with exactly 1000 after about 19 ticks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once progress passes sales; with sales at zero or below and a
                // positive plan, progress already starts above sales and no frames are drawn.
                while (progress <= shijianzhi) {

                    if (shijianzhi > 20) {
                        progress += (shijianzhi / 20);
                    } else {
                        progress += 5;
                    }
                    // The last step is clamped to the sales value, so a step that overshoots still
                    // ends the ring exactly at sales.
                    if (progress >= shijianzhi) {
                        mRoundProgressBar.setProgress(shijianzhi);
                        break;
                    } else {
                        mRoundProgressBar.setProgress(progress);
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A shop name stored in AppContext under shopname replaces the title once and is then
        // cleared, so it does not override the title again on later resumes.
        Object sName = AppContext.getInstance().get("shopname");

        if (!StringUtil.isEmpty(sName)) {

            if (!StringUtil.isEmpty(sName.toString())) {
                tvTitle.setText(sName.toString());
            }
            AppContext.getInstance().put("shopname", null);
        }

        /* 获取 是否启用条码 1已启用（条码录入读取），0未启用（手动录入编号）*/
        getProductParms();

        // Refreshes rights and figures at every resume; together with the call in onCreateView,
        // the first display issues the rights request twice.
        checKanban();
    }


    /**
     * 获取 是否启用条码 1已启用（条码录入读取），0未启用（手动录入编号）
     */
    private void getProductParms() {
        // With no user, no request is made and isautomaticcode in AppContext keeps its earlier
        // value.
        if (mUser == null) {
            return;
        }

        /*发送Http请求*/
        Paramats paramats = new Paramats("CommonAction.GetProductParms",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        ApiCaller2 apiCaller = new ApiCaller2(new GetProductParmsListener(
                mPayMainActivity));
        apiCaller.entrace(Constant.getErpUrl(mPayMainActivity), paramats, mPayMainActivity,
                false);
    }

    /**
     * 获取 是否启用条码 1已启用（条码录入读取），0未启用（手动录入编号）
     */
    private class GetProductParmsListener extends DefaultHttpCallback {

        public GetProductParmsListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            /*解析Json*/
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Reads the first row of the table; an empty or missing table leaves the stored flag
            // unchanged.
            List<Map<String, Object>> table = mReturnValue.getDataTableFieldValue("table");
            if (table != null && table.size() > 0) {
                Map<String, Object> map = table.get(0);
                Object value = map.get("isautomaticcode");
                String isautomaticcode = value.toString();
                // Stored as a string in AppContext for other screens to read.
                AppContext.getInstance().put("isautomaticcode", isautomaticcode);
            }
        }

        /**
         * Failure is silent and keeps the previous isautomaticcode value.
         */
        @Override
        public void onResponseFailed(String result) {
            /*获取失败*/

        }
    }

    /**
     * Fills the product dialog view: the first row of searchModle_2_3 supplies the text, prices
     * and image, the first row of searchModle_2_4 supplies four stock quantities, and the grid
     * offers detail, edit, photo and share by position.
     */
    public void lisnerItem(View v, final Dialog dialog,
                           final List<SearchModle2_3> searchModle_2_3,
                           final List<SearchModle2_3> searchModle_2_4,
                           final List<SearchModle2_3> searchModle_2_5) {


        ImageView imageView = (ImageView) v.findViewById(R.id.image);
        TextView explain = (TextView) v.findViewById(R.id.explain);
        TextView textView01 = (TextView) v.findViewById(R.id.textView01);
        TextView textView02_01 = (TextView) v.findViewById(R.id.textView02_01);
        TextView textView02_022 = (TextView) v.findViewById(R.id.textView02_022);
        TextView textView02_023 = (TextView) v.findViewById(R.id.textView02_023);
        TextView textView02_024 = (TextView) v.findViewById(R.id.textView02_024);
        TextView textView03 = (TextView) v.findViewById(R.id.textView03);
        GridView grid = (GridView) v.findViewById(R.id.grid);


        // The close button and the product image are both routed to onClick; the close case
        // dismisses the dialog field.
        v.findViewById(R.id.rl_close).setOnClickListener(this);
        imageView.setOnClickListener(this);
        if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
            // Builds three lines: fit-car name, name and drawing number joined with no separator;
            // then spec, feature codes and remark; then address, brand and supplier.
            explain.setText(searchModle_2_3.get(0).getFitcarname()
                    + searchModle_2_3.get(0).getName()
                    + searchModle_2_3.get(0).getDrawingno()
                    + "\n"
                    + searchModle_2_3.get(0).getSpec()
                    + "  "
                    + searchModle_2_3.get(0).getFeaturecodes()
                    + "  "
                    + searchModle_2_3.get(0).getRemark() + "\n"
                    + searchModle_2_3.get(0).getAddressname() + "  "
                    + searchModle_2_3.get(0).getBrandname() + "  "
                    + searchModle_2_3.get(0).getSupplyname());

            // Shows the store name and the stkid of the first product row after the location
            // label.
            textView01.setText("仓位:" + searchModle_2_3.get(0).getStorename() + "  " + searchModle_2_3.get(0).getStkid());
            textView03.setText("零售价:"
                    + searchModle_2_3.get(0).getRetailprice()
                    + "                     电商价"
                    + searchModle_2_3.get(0).getXpartsprice());
        }

        if (searchModle_2_4 != null && searchModle_2_4.size() != 0) {
            // Appending an empty string turns each quantity into text for setText; with no stock
            // rows the four fields keep their layout text.
            textView02_01.setText(searchModle_2_4.get(0).getFqty() + "");
            textView02_022.setText(searchModle_2_4.get(0).getOnlineqty() + "");
            textView02_023.setText(searchModle_2_4.get(0).getUsedforsell() + "");
            textView02_024.setText(searchModle_2_4.get(0).getCansale() + "");
        }

        // The first product row's default image URL is loaded into the dialog image.
        if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
            MyUILUtils.displayImage(
                    searchModle_2_3.get(0).getDefaultimage(), imageView);
        }
        // Myadapter1 supplies the four actions; their order must match the position branches in
        // the click listener below.
        Myadapter1 myadapter1 = new Myadapter1();
        grid.setAdapter(myadapter1);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                System.out.println("角标===="+arg2);
                // Position 0 opens the preview with the product id and the first stock quantity,
                // or an empty stocknum when there are no stock rows.
                if(arg2==0){
                    Intent intent=new Intent(getActivity(),ProducePreviewActivity.class);
                    if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                    intent.putExtra("id",searchModle_2_3.get(0).getId() + "");}
                    if (searchModle_2_4 != null && searchModle_2_4.size() != 0) {
                    intent.putExtra("stocknum", searchModle_2_4.get(0).getFqty());}
                    else{
                        intent.putExtra("stocknum","");
                    }
                    startActivity(intent);
                }else if(arg2==1){

                    Intent intent = new Intent(getActivity(),AddShopProduceActivity.class);
                    if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                        intent.putExtra("id",searchModle_2_3.get(0).getId() + "");
                    }
                    if (searchModle_2_4 != null && searchModle_2_4.size() != 0) {
                        intent.putExtra("stocknum",searchModle_2_4.get(0).getFqty());
                    }else{
                        intent.putExtra("stocknum","");
                    }
                    startActivityForResult(intent, 99);
                }else if(arg2==2){
                    Intent intent = new Intent(getActivity(),PhotographActivity.class);
                    if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                        intent.putExtra("peiId", searchModle_2_3.get(0).getId() + "");
                        intent.putExtra("biaoTi", searchModle_2_3.get(0).getName()
                        );
                    }
                    startActivity(intent);
                    dialog.dismiss();
                }
                else if(arg2==3){
                    dialog.dismiss();
                    shareDialog(searchModle_2_3,searchModle_2_4,searchModle_2_5);
                }
            }
        });

    }


    /**
     * Adapter for the four product actions; the grid position doubles as the action index in
     * lisnerItem, so reordering strs or intePics changes what each cell does.
     */
    class Myadapter1  extends BaseAdapter{
        /*文本*/
        String[] strs = { "详情", "编辑", "拍照", "分享"};

        /*图标*/
        Integer[] intePics = {R.mipmap.xiangqing,
                R.mipmap.bianji,
                R.mipmap.paizhaolan,
                R.mipmap.fenxiang};

        @Override
        public int getCount() {
            // The icon array length sets the cell count, here 4.
            return intePics.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Reuses a recycled cell and its ViewHolder1 from the view tag; a new cell inflates
            // item_gridview and stores its image and text views in a holder.
            ViewHolder1 holderView = null;
            View view1 = arg1;
            if(view1 == null) {
                holderView = new ViewHolder1();
                view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_gridview, null);
                holderView.imageView = (ImageView) view1.findViewById(R.id.item_grid_image);
                holderView.textView = (TextView) view1.findViewById(R.id.item_grid_text);
                view1.setTag(holderView);
            } else {
                holderView = (ViewHolder1) view1.getTag();
            }
            holderView.imageView.setImageResource(intePics[arg0]);
            holderView.textView.setText(strs[arg0]);
            return view1;
        }
    }


    /**
     * Holds a grid cell's icon and label so getView skips findViewById on reused cells.
     */
    class ViewHolder1 {
        public ImageView imageView;
        public TextView textView;
    }


    /**
     * Seven-action variant using the same cell layout; lisnerItem installs Myadapter1, not this
     * adapter.
     */
    class Myadapter  extends BaseAdapter{
        /*文本*/
        String[] strs = { "详情", "编辑", "拍照", "分享", "盘点","销售","上架"};

        /*图标*/
        Integer[] intePics = {R.mipmap.xiangqing,
                R.mipmap.bianji,
                R.mipmap.paizhaolan,
                R.mipmap.fenxiang, R.mipmap.pandian,
                R.mipmap.xiaoshou,
                R.mipmap.shangjia };

        @Override
        public int getCount() {
            // Count comes from the seven icons, matching the seven labels.
            return intePics.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Same view-reuse pattern as Myadapter1, with its own ViewHolder type.
            ViewHolder holderView = null;
            View view1 = arg1;
            if(view1 == null) {
                holderView = new ViewHolder();
                view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_gridview, null);
                holderView.imageView = (ImageView) view1.findViewById(R.id.item_grid_image);
                holderView.textView = (TextView) view1.findViewById(R.id.item_grid_text);
                view1.setTag(holderView);
            } else {
                holderView = (ViewHolder) view1.getTag();
            }
            holderView.imageView.setImageResource(intePics[arg0]);
            holderView.textView.setText(strs[arg0]);
            return view1;
        }
    }


    /**
     * Holder for Myadapter cells, mirroring ViewHolder1.
     */
    class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    /**
     * Share text built by shareDialog; sharePlater and initDialog read it, and the SMS branch
     * appends the link to it.
     */
    String txtStr = "";
    /**
     * Product link built by shareDialog; cleared at the start of each shareDialog call, and an
     * empty value stops the share.
     */
    String targeUrlStr = "";
    /**
     * Share image: set by shareDialog from the first product image or a placeholder, and replaced
     * by a card snapshot in sharePlater.
     */
    UMImage image01 = null;
    /**
     * Shared callback for the share actions started here; it toasts the platform name with a
     * success, failure or cancel message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 分享
     */
    protected void shareDialog(final List<SearchModle2_3> searchModle_2_3, final List<SearchModle2_3> searchModle_2_4, final List<SearchModle2_3> searchModle_2_5) {
        // Platforms shown on the share board; the two custom buttons added below sit beside them.
        SHARE_MEDIA[] list = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};

        // Uses the first image row: its URL when present, otherwise a bundled placeholder; with no
        // image rows image01 stays null.
        image01 = null;
        if (searchModle_2_5 != null && searchModle_2_5.size() != 0) {
            if (!StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
                image01 = new UMImage(getActivity(), searchModle_2_5.get(0).getImgurl());
            } else {
                image01 = new UMImage(getActivity(), BitmapFactory.decodeResource(
                        getResources(), R.mipmap.iv_shop_no));
            }
        }

        targeUrlStr = "";
        // The link needs a prefix stored under sldStr in AppContext; without one a toast says no
        // web shop is open and the check below ends the method.
        Object sldStr = AppContext.getInstance().get("sldStr");
        if (sldStr == null || StringUtil.isEmpty(sldStr.toString())) {
            ToastUtil.showToast(getActivity(), "您还未开通微店");
        } else {
            if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
                // The product id text is parsed and cast to int before joining, so an id whose
                // text is 123.0 becomes 123 in the link.
                targeUrlStr = "http://" + sldStr.toString() + ".cloudshop.example/weidian/Product/Detail?id=" + (int) StringUtil.parseDouble(searchModle_2_3.get(0).getId() + "");
            }
        }
        if (StringUtil.isEmpty(targeUrlStr)) {
            return;
        }
        // Joins non-empty name, drawing number, spec, fit-car name and address with slashes; with
        // an empty name, drawing D1 and spec S it gives /D1/S.
        txtStr = "";
        if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
            if (!StringUtil.isEmpty(searchModle_2_3.get(0).getName())) {
                txtStr = txtStr + searchModle_2_3.get(0).getName();
            }
            if (!StringUtil.isEmpty(searchModle_2_3.get(0).getDrawingno())) {
                txtStr = txtStr + "/" + searchModle_2_3.get(0).getDrawingno();
            }
            if (!StringUtil.isEmpty(searchModle_2_3.get(0).getSpec())) {
                txtStr = txtStr + "/" + searchModle_2_3.get(0).getSpec();
            }
            if (!StringUtil.isEmpty(searchModle_2_3.get(0).getFitcarname())) {
                txtStr = txtStr + "/" + searchModle_2_3.get(0).getFitcarname();
            }
            if (!StringUtil.isEmpty(searchModle_2_3.get(0).getAddressname())) {
                txtStr = txtStr + "/" + searchModle_2_3.get(0).getAddressname();
            }
        }

        // Strips one leading slash, left when the name is empty, so /D1/S becomes D1/S.
        if (!StringUtil.isEmpty(txtStr) && StringUtil.isSame("/", txtStr.charAt(0) + "")) {
            txtStr = txtStr.substring(1);
        }
        // Nothing is shared without text or a chain name, because the chain name is the share
        // title.
        if (StringUtil.isEmpty(txtStr) || StringUtil.isEmpty(mUser.chainname)) {
            return;
        }

        // Adds two custom buttons, multi-image share and barcode share; the board click callback
        // tells them apart by the mShowWord value given as the first argument.
        new ShareAction(getActivity()).setDisplayList(list)
                .addButton("umeng_socialize_multi_share", "multishare", "multi_share", "multi_share")
                .addButton("umeng_socialize_bar_code_sharie", "barcodesharie", "barcode_sharin", "barcode_sharin")
                .setListenerList(umShareListener)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Barcode share needs at least one product image URL; otherwise it toasts
                        // and returns without opening the card dialog.
                        if (snsPlatform.mShowWord.equals("umeng_socialize_bar_code_sharie")) {
                            if (searchModle_2_5 == null || searchModle_2_5.size() == 0) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            if (StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            //条码二维码分享
                            barcodeShareInitDialog(targeUrlStr, searchModle_2_3, searchModle_2_4, searchModle_2_5);
                        } else if (snsPlatform.mShowWord.equals("umeng_socialize_multi_share")) {
                            if (searchModle_2_5 == null || searchModle_2_5.size() == 0) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            if (StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            // Collects the image URL of every row; createSaveImageView skips empty
                            // entries later.
                            List<String> imageUrlList = new ArrayList<>();
                            for (int i = 0; i < searchModle_2_5.size(); i++) {
                                imageUrlList.add(searchModle_2_5.get(i).getImgurl());
                            }
                            initDialog(imageUrlList, searchModle_2_3.get(0).getName());
                        } else {
                            // For SMS the link is appended to txtStr itself, so the field keeps
                            // the link for later shares from this board until shareDialog rebuilds
                            // it.
                            if (snsPlatform.mShowWord.equals("umeng_socialize_sms")) {
                                txtStr = txtStr + targeUrlStr;
                            }
                            // Other platforms get the link, text, chain name as title and image01
                            // as media.
                            new ShareAction(getActivity())
                                    .withTargetUrl(targeUrlStr)
                                    .withText(txtStr)
                                    .withTitle(mUser.chainname)
                                    .withMedia(image01)
                                    .setPlatform(share_media)
                                    .setCallback(umShareListener).share();
                        }
                    }
                }).open();
    }

    /**
     * Shows a card with the product image, name and a QR code of the product link, with buttons to
     * share it to three platforms or save it as an image.
     */
    private void barcodeShareInitDialog(final String targeUrlStr,List<SearchModle2_3> searchModle_2_3,
                                        List<SearchModle2_3> searchModle_2_4,List<SearchModle2_3> searchModle_2_5) {

        final Dialog dialog = new Dialog(getActivity(), R.style.alertView);// 创建对话框
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout ly_content = (LinearLayout) dialogView.findViewById(R.id.ly_content);
        final CircleImageView logo = (CircleImageView) dialogView.findViewById(R.id.iv_logo);
        final TextView company_name = (TextView) dialogView.findViewById(R.id.tv_compane_name);
        final TextView tel = (TextView) dialogView.findViewById(R.id.tv_tel);
        // Returns before showing anything when there are no image rows or no product rows; the
        // dialog and view created above are then discarded.
        if (searchModle_2_5 == null || searchModle_2_5.size() == 0 || searchModle_2_3.size() == 0) {
            return;
        }
        final ImageView produce = (ImageView) dialogView.findViewById(R.id.iv_produce);
        // The product image is loaded with the app's own ImageLoader, not the Universal Image
        // Loader singleton used in showImageBarcode.
        ImageLoader mImageLoader = new ImageLoader(getActivity());
        if (!StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
            mImageLoader.DisplayImage(searchModle_2_5.get(0).getImgurl(), produce, false);
        }
        TextView produceName = (TextView) dialogView.findViewById(R.id.tv_produce_name);
        produceName.setText(searchModle_2_3.get(0).getName());
        ImageView qprcode = (ImageView) dialogView.findViewById(R.id.iv_qprcode);
        // The QR code encodes the product link at 155 dp.
        qprcode.setImageBitmap(BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(getActivity(), 155)));
        LinearLayout ly_wx_share = (LinearLayout) dialogView.findViewById(R.id.ly_wx_share);//微信好友
        LinearLayout ly_wxcircle_share = (LinearLayout) dialogView.findViewById(R.id.ly_wxcircle_share);//微信朋友圈
        LinearLayout ly_qqzon_share = (LinearLayout) dialogView.findViewById(R.id.ly_qqzon_share);//QQ空间
        LinearLayout ly_download = (LinearLayout) dialogView.findViewById(R.id.ly_download);//下载
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
        // Card width is the screen width minus 105 dp and the height is that width divided by 3,
        // times 5 in integer math; a 1080 px screen at density 3 gives 765 by 1275.
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105), (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)) / 3 * 5));
        // The window width matches the card width and the height wraps its content.
        dialogWindow.setLayout((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        // A long press on the QR code opens the link in HjWeiShopActivity under the weidianurl
        // extra.
        qprcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent itent=new Intent(getActivity(),HjWeiShopActivity.class);
                itent.putExtra("weidianurl", targeUrlStr);
                getActivity().startActivity(itent);
                return true;
            }
        });
        // The three share buttons snapshot the whole card through sharePlater and share it to one
        // fixed platform each.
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
        // Saves a snapshot of the card at card size under the qpyun_img name; on a non-empty path
        // it toasts and passes the file to updateFileImageview.
        ly_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = CommonUtil.saveCurrentImage(dialogView, CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105), (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)) / 3 * 5, "qpyun_img");
                if (!StringUtil.isEmpty(filePath)) {
                    ToastUtil.showToast(getActivity(), "保存成功");
                    File file = new File(filePath);
                    CommonUtil.updateFileImageview(getActivity(), file);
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
     * Snapshots the card view into a Bitmap at card size and shares it with a fixed title prefix
     * plus the chain name, the current txtStr and the link.
     */
    private void sharePlater(SHARE_MEDIA type, View dialogView) {
        Bitmap saveBitmap = CommonUtil.saveCurrentImage(dialogView, CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105), (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)) / 3 * 5);
        // image01 is a field, so a later share from the same board's platform branch sends this
        // snapshot until shareDialog runs again.
        image01 = new UMImage(getActivity(), saveBitmap);

        new ShareAction(getActivity()).setPlatform(type)
                .withTitle("[汽配云店铺]" + mUser.chainname + ",名优配件产品火爆上线")
                .setCallback(umShareListener)
                .withText(txtStr)
                .withTargetUrl(targeUrlStr)
                .withMedia(image01)
                .share();
    }

    /**
     * Saves one QR card per image URL, copies text, chain name and link to the clipboard, and
     * shows a confirm dialog whose OK launches the app of the hard-coded package.
     */
    private void initDialog(List<String> list, String produceName) {
        createSaveImageView(list, produceName);
        // The clipboard text is the share text, chain name and link joined with slashes.
        CommonUtil.copy(txtStr + "/" + mUser.chainname + "/" + targeUrlStr, getActivity());
        final Dialog mydialog = new Dialog(getActivity(), R.style.alertView);// 创建对话框
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_multi_share, null);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);

        Window dialogWindow = mydialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
        // The dialog is shown before its content and size are set; setLayout runs afterwards with
        // the screen width minus 85 dp.
        mydialog.show();
        mydialog.setContentView(dialogView);
        dialogWindow.setLayout((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 85)), WindowManager.LayoutParams.WRAP_CONTENT);
        mydialog.setCanceledOnTouchOutside(true);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks that the host is not finishing before touching the dialog or starting
                // another activity.
                if (mydialog != null && !getActivity().isFinishing()) {
                    //创建包管理者对象
                    PackageManager packageManager = getActivity().getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry, which leads to the not-installed toast.
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    if (intent == null) {
                        ToastUtil.showToast(getActivity(), "您还没安装微信");
                    } else {
                        getActivity().startActivity(intent);

                    }
                    mydialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mydialog != null && !getActivity().isFinishing()) {
                    mydialog.dismiss();
                }
            }
        });
    }


    /**
     * One QR bitmap of the current link is built once and reused for every card; empty URLs are
     * skipped.
     */
    private void createSaveImageView(List<String> list, String produceName) {
        Bitmap qpCodeMap;
        String urlStr = targeUrlStr;
        qpCodeMap = BitmapUtil.createQRCode(urlStr, CommonUtil.dip2px(getActivity(), 155));


        for (String str : list) {
            if (StringUtil.isEmpty(str)) {
                continue;
            }
            showImageBarcode(produceName, qpCodeMap, str);
        }
    }

    /**
     * Builds a card like barcodeShareInitDialog's but does not show it; the dialog only holds the
     * view while the product image loads and the card is saved to a file.
     */
    private void showImageBarcode(String produceName, Bitmap qpCodeMap, String imageUrl) {
        final Dialog dialog = new Dialog(getActivity());// 创建对话框
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout ly_content = (LinearLayout) dialogView.findViewById(R.id.ly_content);
        CircleImageView logo = (CircleImageView) dialogView.findViewById(R.id.iv_logo);
        TextView company_name = (TextView) dialogView.findViewById(R.id.tv_compane_name);
        TextView tel = (TextView) dialogView.findViewById(R.id.tv_tel);
        final ImageView produce = (ImageView) dialogView.findViewById(R.id.iv_produce);

        TextView produce_name = (TextView) dialogView.findViewById(R.id.tv_produce_name);
        produce_name.setText(produceName);
        ImageView ivQprcode = (ImageView) dialogView.findViewById(R.id.iv_qprcode);
        ivQprcode.setImageBitmap(qpCodeMap);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105), (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)) / 3 * 5));
        dialogWindow.setLayout((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogView);
        // An empty URL returns before loading, so no file is saved for it.
        if (StringUtil.isEmpty(imageUrl)) {
            return;
        }
        // Uses the Universal Image Loader singleton; the card is saved with the image on success
        // and without it on failure, and nothing is saved when loading is cancelled.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                saveViewBitmap(dialogView);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                produce.setImageBitmap(bitmap);
                saveViewBitmap(dialogView);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    /**
     * Saves the card on a background thread under the qpyun_img name and passes a non-empty path
     * to updateFileImageview; unlike the download button, it shows no toast.
     */
    private void saveViewBitmap(final View dialogView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = CommonUtil.saveCurrentImage(dialogView, CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105), (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)) / 3 * 5, "qpyun_img");
                if (!StringUtil.isEmpty(filePath)) {
                    File file = new File(filePath);
                    CommonUtil.updateFileImageview(getActivity(), file);
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 covers the scanner and the edit screen; with RESULT_OK and data present,
        // a productId extra is searched and a missing one gives a no-product toast.
        switch (requestCode) {
            case 99:
                if (resultCode == getActivity().RESULT_OK) {
                    if (data != null) {

                        String scanResult = data.getStringExtra("productId");//获得条码
                        if(scanResult !=null) {
                            getSearch(scanResult);
                        }
                        else
                        {
                            Toast.makeText(getActivity(),"未扫到任何的产品的信息",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        }
    }

    /***
     * 获取成交金额，目标金额，应收账额
     */
    private class GetSaleViewInfoListener extends DefaultHttpCallback {

        public GetSaleViewInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            /*解析Json*/
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue == null) {
                return;
            }
            //判断是否扫码进入 1 启用 0不启用
            String isScan = mReturnValue.getDataFieldValue("isScan");
            AppContext.getInstance().put("isScan", isScan);
            // 成交金额
            mTvDealMonth.setText("*****");
            //目标金额
            tvTargetMonth.setText("*****");
            // 应收账额
            tvAccountsReceivable.setText("*****");
            // 是否有查看成交金额权限
            boolean monthSaleRight = false;
            //是否有查看应收帐额权限
            boolean receivableRight = false;


            // One pass sets both flags; continue skips the second test for a row that already
            // matched the first id.
            for (Map<String, Object> map : allRightList) {
                if (StringUtil.isSame(StringUtil.getMapValue(map, "id"), "MOBILE0101")) {
                    monthSaleRight = true;
                    continue;
                }
                if (StringUtil.isSame(StringUtil.getMapValue(map, "id"), "MOBILE0105")) {
                    receivableRight = true;
                    continue;
                }
            }

            // Only the first row is used; it carries monthsaleamt, monthplan and monthbalance.
            List<Map<String, Object>> table = mReturnValue.getDataTableFieldValue("table");
            if (table.size() > 0) {
                Map<String, Object> map = table.get(0);
                // monthsaleamt is rounded half-up to two places, its integer part kept for the
                // ring, and shown with grouping; 12345.678 becomes 12345.68, shown as 12,345.68,
                // with 12345 for the ring.
                if (!StringUtil.isEmpty(map.get("monthsaleamt"))) {
                    BigDecimal big = null;
                    try {
                        big = new BigDecimal(map.get("monthsaleamt").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);

                        lastShijianZhi = big.intValue();
                        try {
                            NumberFormat nf = new DecimalFormat(
                                    "###,###,###,###,###,###,##0.00");
                            if (monthSaleRight == true) {
                                mTvDealMonth.setText(nf.format(big.doubleValue()));
                            }
                        } catch (Exception e) {
                            if (monthSaleRight == true) {
                                mTvDealMonth.setText(big.toPlainString());
                            }
                        }
                    } catch (Exception e) {
                        lastShijianZhi = (int) StringUtil.parseDouble(map.get("monthsaleamt").toString());
                        if (monthSaleRight == true) {
                            mTvDealMonth.setText(map.get("monthsaleamt").toString());
                        }

                    }
                } else {
                    // An empty amount is shown as the map's text value without touching the ring
                    // value.
                    if (monthSaleRight == true) {
                        mTvDealMonth.setText(StringUtil.getMapValue(map, "monthsaleamt"));
                    }
                }
                // The month plan follows the same rounding and formatting and is also gated by
                // MOBILE0101, not by a right of its own.
                if (!StringUtil.isEmpty(map.get("monthplan"))) {
                    BigDecimal big = null;
                    try {
                        big = new BigDecimal(map.get("monthplan").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                        lastplanzhi = big.intValue();
                        try {
                            NumberFormat nf = new DecimalFormat(
                                    "###,###,###,###,###,###,##0.00");
                            if (monthSaleRight == true) {
                                tvTargetMonth.setText(nf.format(big.doubleValue()));
                            }
                        } catch (Exception e) {
                            if (monthSaleRight == true) {
                                tvTargetMonth.setText(big.toPlainString());
                            }
                        }
                    } catch (Exception e) {
                        lastplanzhi = (int) StringUtil.parseDouble(map.get("monthplan").toString());
                        if (monthSaleRight == true) {
                            tvTargetMonth.setText(map.get("monthplan").toString());
                        }

                    }
                } else {
                    if (monthSaleRight == true) {
                        tvTargetMonth.setText(StringUtil.getMapValue(map, "monthplan"));
                    }
                }
                // The receivable amount is formatted by saveTwoMoneyDocto and unmasked by
                // MOBILE0105 alone.
                if (!StringUtil.isEmpty(map.get("monthbalance"))) {
                    if (receivableRight == true) {

                        tvAccountsReceivable.setText(StringUtil.saveTwoMoneyDocto(map.get("monthbalance").toString()));

                    }
                } else {
                    if (receivableRight == true) {
                        tvAccountsReceivable.setText(StringUtil.getMapValue(map, "monthbalance"));
                    }

                }

                // 数值未变化时不重绘进度
                if (lastplanzhi == planzhi && shijianzhi == lastShijianZhi) {
                    return;
                }

                // Without MOBILE0101 the ring keeps its previous values and is not animated.
                if (monthSaleRight == true) {

                    planzhi = lastplanzhi;
                    shijianzhi = lastShijianZhi;
                    setProgress();
                }


            }


        }

        /**
         * Failure changes nothing on screen; the fields keep their previous text.
         */
        @Override
        public void onResponseFailed(String result) {
            /*获取失败*/
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);

        }
    }

    /**
     * 获取访问量,电联量,订单量
     */
    private class GetCompanyVisitAndTelephoneListener extends DefaultHttpCallback {

        public GetCompanyVisitAndTelephoneListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            /*解析Json*/
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The three counts come from the data part of the response, not from a table.
            String visitCount = mReturnValue.getDataFieldValue("VisitCount");
            String telephoneCount = mReturnValue.getDataFieldValue("TelephoneCount");
            String orderCount = mReturnValue.getDataFieldValue("OrderCount");

            tvAccessAmount.setText("*****");
            tvCall.setText("*****");
            tvOrder.setText("*****");
            // Each matching right unmasks its own counter, formatted by subZeroAndDot with a times
            // or orders suffix appended.
            for (Map<String, Object> map : allRightList) {
                if (StringUtil.isSame(StringUtil.getMapValue(map, "id"), "MOBILE0102")) {
                    tvAccessAmount.setText(StringUtil.subZeroAndDot(visitCount) + "次");
                    continue;
                }
                if (StringUtil.isSame(StringUtil.getMapValue(map, "id"), "MOBILE0103")) {
                    tvCall.setText(StringUtil.subZeroAndDot(telephoneCount) + "次");
                    continue;
                }
                if (StringUtil.isSame(StringUtil.getMapValue(map, "id"), "MOBILE0104")) {
                    tvOrder.setText(StringUtil.subZeroAndDot(orderCount) + "单");
                    continue;
                }
            }

        }

        @Override
        public void onResponseFailed(String result) {
            /*获取失败*/
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // On failure the counters show zero whether or not the user holds the rights.
            tvAccessAmount.setText("0次");
            tvCall.setText("0次");
            tvOrder.setText("0单");
        }
    }

    /***
     * 获取 我的余额
     */
    private class GetMyBalanceListener extends DefaultHttpCallback {

        public GetMyBalanceListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            /*解析Json*/
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Reads myBalance from the data part; the field stays masked unless MOBILE0106 is in
            // the rights list.
            String myBalance = mReturnValue.getDataFieldValue("myBalance");
            tvAccountBalance.setText("*****");
            // Stops at the first matching right, since one match is enough to unmask the balance.
            for (Map<String, Object> map : allRightList) {
                if (StringUtil.isSame(StringUtil.getMapValue(map, "id"), "MOBILE0106")) {
                    tvAccountBalance.setText(StringUtil.saveTwoMoneyDocto(myBalance));
                    break;
                }
            }
        }

        /**
         * Shows the server message, or the generic server error text when the response cannot be
         * parsed.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(mPayMainActivity, mReturnValue.Message);
            } else {
                ToastUtil.showToast(mPayMainActivity, getString(R.string.server_error));
            }
        }
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Logs the view id, key code and action of every key event that reaches the search
            // field.
            LogFactory.createLog().i(v.getId() + "--->" + keyCode + "-->" + event.getAction());
            // Key code 120 (SysRq in the platform list) works like Enter here. The search fires
            // once, on key release. Returning true consumes the key whether or not a code was
            // extracted.
            if (v.getId() == R.id.et && (keyCode == 120 || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                // Hides the soft keyboard before the text is read.
                CommonUtil.hiddenInput(mPayMainActivity, v);
                EditText smsEntryET = (EditText) v;
                // Removes whitespace and lets Constant.getBarcode extract a code; when it yields
                // nothing, the text stays in the field and no search is made.
                String smsEntry = StringUtil.replaceBlank(smsEntryET.getText().toString());
                String code = Constant.getBarcode(smsEntry);
                if (!StringUtil.isEmpty(code)) {
                    // Focus moves off the field to the intercept layout and the field is cleared
                    // before the search starts.
                    et.clearFocus();
                    lyInterceptLayout.setFocusableInTouchMode(true);
                    lyInterceptLayout.setFocusable(true);
                    et.setText("");
                    getSearch(code);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 当点击搜索的时候
     */
    class ActivityCutMainAddListener02 extends DefaultHttpCallback {

        public ActivityCutMainAddListener02(
                Context context) {
            super(context);
        }

        /**
         * Handles the first search step: it closes the loading dialog and, on a hit, requests the
         * product detail for the first result.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            searchModle = null;

            searchModle = MyGsonUtils.parseJSON(result, SearchModle1_1.class);

            // State 1 counts as success; any other state ends the step silently after the loading
            // dialog is closed.
            if (searchModle.getState() == 1) {

                // Only the first item's value list is read; an empty list shows a nothing-found
                // toast.
                if (searchModle.getItems().get(0).getValue().size() == 0) {

                    ToastUtil.showToast(getActivity(),
                            "没有搜索到任何的配件信息哦!");

                } else {

                    // The first product id is logged and passed to getXiangInfo.
                    String id = String.valueOf(searchModle.getItems().get(0).getValue().get(0)
                            .getId());
                    Log.e("" + id);
                    getXiangInfo(id.toString());
                }

            }
        }

        /**
         * Shows the server message when the failure response parses; otherwise it fails silently
         * after closing the loader.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();


            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getActivity(), mReturnValue.Message);
            }
        }
    }

    /**
     * Handles the detail step: it splits the response into product, stock and image lists and
     * shows them in a new detail dialog.
     */
    class ActivityCutMainAddListener03 extends DefaultHttpCallback {

        public ActivityCutMainAddListener03(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue mReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // table holds the product rows, tableStore the stock rows and productImgs the image
            // rows, all mapped onto SearchModle2_3.
            List<SearchModle2_3> searchModle_2_3 = mReturnValue.getPersons("table", SearchModle2_3.class);
            List<SearchModle2_3> searchModle_2_4 = mReturnValue.getPersons("tableStore", SearchModle2_3.class);
            List<SearchModle2_3> searchModle_2_5 = mReturnValue.getPersons("productImgs", SearchModle2_3.class);
            // Replaces the dialog field, so rl_close and later grid actions act on this newest
            // dialog.
            dialog = new Dialog(getActivity());

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_view, null);
            // The view is filled before it becomes the dialog's content.
            lisnerItem(v, dialog, searchModle_2_3, searchModle_2_4,searchModle_2_5);

            // The title feature has to be requested before setContentView, which is why it comes
            // here and not after show.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏

            dialog.setContentView(v);

            dialog.show();//显示对话框

            Window dialogWindow = dialog.getWindow();
            // Sizes the window after show to 70% of the screen height and 90% of the width; a 1920
            // by 1080 screen gives 1344 by 972.
            Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
            lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
            dialog.getWindow().setAttributes(lp);

        }

        /**
         * Shows the server message, or the generic server error text when the response cannot be
         * parsed.
         */
        @Override
        public void onResponseFailed(String result) {

            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }
        }
    }

    /***
     * 获取库存金额
     */
    private class GetStkMoneyViewInfoListener extends DefaultHttpCallback {

        public GetStkMoneyViewInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            /*解析Json*/
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // An empty table returns before masking, so the stock field keeps whatever text it
            // had.
            List<Map<String, Object>> table = mReturnValue.getDataTableFieldValue("table");
            if (table.size() <= 0) {
                return;
            }
            tvStockAmount.setText("*****");
            Map<String, Object> map = table.get(0);
            // Returns on the first MOBILE0107 match after showing the stockmoney of the first row;
            // without that right the field stays masked.
            for (Map<String, Object> mm : allRightList) {
                if (StringUtil.isSame(StringUtil.getMapValue(mm, "id"), "MOBILE0107")) {
                    tvStockAmount.setText(StringUtil.saveTwoMoneyDocto(StringUtil.getMapValue(map, "stockmoney")));
                    return;
                }
            }
        }

        /**
         * Shows the server message, or the generic server error text when the response cannot be
         * parsed.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(mPayMainActivity, mReturnValue.Message);
            } else {
                ToastUtil.showToast(mPayMainActivity, getString(R.string.server_error));
            }
        }
    }
}
