/*
 * Builds the main account screen: it shows the shop and user header, the discount, red-packet and
 * balance figures, and a grid of shortcuts to management screens. onCreateView inflates and wires
 * the views, then starts three asynchronous requests through ApiCaller2. Each request has its own
 * inner DefaultHttpCallback subclass, which writes the result into the views or into the shared
 * AppContext store. The store entry "chainInfo" works as a cache: getCompanyInfoById renders from
 * it when present, and GetCompanyInfoByIdListener fills it. Clicks either open a screen directly,
 * check a module permission first, log in again for a fresh token, or show and hide balances with
 * an on-demand account query.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.CloudPurchaseMainBusinessActivity;
import com.synetec.handscanner.manage.ui.CloudPurchaseSupplierActivity;
import com.synetec.handscanner.manage.ui.DiscountWebActivity;
import com.synetec.handscanner.manage.ui.MyAccountBalanceActivity;
import com.synetec.handscanner.manage.ui.PayShopInfoActivity;
import com.synetec.handscanner.manage.ui.ServicetelActivity;
import com.synetec.handscanner.manage.ui.ShopPaiActivity;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.RoundImageView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.OnelineOrderNewProdActivity;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every view registered in initView, and the inner callback classes read and
 * write this fragment's fields, so all UI state for the screen lives in this instance.
 */
public class BasisFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Saved in onAttach so it exists before onCreateView runs; it is the context for the
     * ImageLoader, every ApiCaller2 request, intent and toast, though some click handlers use
     * getActivity() instead.
     */
    Activity activity;
    //头像
    RoundImageView roundImageView;
    //用户名
    TextView tvPeopleName;
    //商店名称
    TextView tvCompanyName;
    //优惠金额
    TextView tvPreferenceMoney;
    //红包
    TextView tvRedPackage;
    //余额
    TextView tvBalance;
    //提现余额
    TextView tvTixian;
    //查询余额的结果
    Map<String,Object> map;
    //首页商店实体类
    ChainInfo chainInfo;
    //图片加载器
    ImageLoader mImageLoader;
    //提现余额 是否正在加载中
    boolean balanceIsLoading = false;
    //眼睛
    ImageView iv_tixian_yanjing,ivBalanceYanjing;


    /**
     * Runs before onCreateView, so the stored activity is ready when initView builds the
     * ImageLoader and the requests are sent.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_basis, container, false);
        // Must come before the requests below, because getCompanyInfoById may fill tvPeopleName,
        // tvCompanyName and the head image at once from the cache, and every callback writes into
        // views looked up here.
        initView(view);


        // The three loads are independent and run in parallel; the screen does not wait for any of
        // them, and each view fills in when its own response arrives.
        getCompanyInfoById();

        getYouOrHong();
        getProductParms();
        return view;
    }

    //查找店面信息
    protected void getCompanyInfoById() {
        // Cache path: when a ChainInfo is already stored under "chainInfo", the header is drawn
        // from it and the method returns without a network call. The cast relies on
        // GetCompanyInfoByIdListener being what put the object there.
        Object object = AppContext.getInstance().get("chainInfo");
        if (object != null && !StringUtil.isEmpty(object.toString())) {
            chainInfo = (ChainInfo) object;
            tvPeopleName.setText(mUser.username);
            tvCompanyName.setText(chainInfo.companyname);
            if (!StringUtil.isEmpty(chainInfo.micrologo)) {
                // The logo is loaded only when micrologo is non-empty; otherwise the
                // RoundImageView keeps whatever the layout gives it.
                mImageLoader.DisplayImage(chainInfo.micrologo, roundImageView, false);
            }
            return;
        }
        // Without a logged-in user there are no ids or token to send, so the header stays empty.
        if (mUser == null) {
            return;
        }
        // The first Paramats argument names the server action, and the rentid is also passed as a
        // parameter below. The company id comes from the user's xpartscompanyid, and
        // GetCompanyInfoByIdListener handles the reply.
        Paramats paramats = new Paramats("CompanyAction.GetCompanyInfoById", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("CompanyId", mUser.xpartscompanyid);
        new ApiCaller2(new GetCompanyInfoByIdListener(activity)).entrace("https://dc.service.example/appservice.asmx/", paramats, activity, false);
    }

    //获取优惠金额和红包金额
    private void getYouOrHong() {
        // Asks the server for the user's voucher totals. GetYouOrHong expects the reply's Items
        // array to hold the discount amount first and the red-packet amount second.
        Paramats paramats = new Paramats("VoucherAction.GetMyVoucherCount", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("useCompanyId", mUser.xpartscompanyid);
        new ApiCaller2(new GetYouOrHong(activity)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);
    }

    private void initView(View view) {
        // Created first, because getCompanyInfoById, called right after initView, may use
        // mImageLoader straight away on the cache path.
        mImageLoader = new ImageLoader(activity);
        view.findViewById(R.id.ly_head).setOnClickListener(this);
        view.findViewById(R.id.ly_preference_money).setOnClickListener(this);
        view.findViewById(R.id.ly_red_package).setOnClickListener(this);
        view.findViewById(R.id.ly_balance).setOnClickListener(this);
        view.findViewById(R.id.ly_tixian).setOnClickListener(this);
        view.findViewById(R.id.ly_score).setOnClickListener(this);

        // The two eye icons show whether their amounts are visible; onClick swaps their images
        // between two mipmap resources as it toggles each amount.
        ivBalanceYanjing = (ImageView) view.findViewById(R.id.iv_balance_yanjing);
        iv_tixian_yanjing = (ImageView) view.findViewById(R.id.iv_tixian_yanjing);
        roundImageView = (RoundImageView) view.findViewById(R.id.iv_head);
        tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
        tvPeopleName = (TextView) view.findViewById(R.id.tv_name);
        tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        tvTixian = (TextView) view.findViewById(R.id.tv_tixian);
        view.findViewById(R.id.bn_tixian).setOnClickListener(this);

        // Looked up only as a local; no field keeps this view, so nothing else in the class
        // updates the points text.
        TextView tvPoint = (TextView) view.findViewById(R.id.tv_point);

        tvRedPackage = (TextView) view.findViewById(R.id.tv_red_package);
        tvPreferenceMoney = (TextView) view.findViewById(R.id.tv_preference_money);
        // Each shortcut registered from here on is handled in onClick, mostly through a permission
        // check before the target screen opens.
        view.findViewById(R.id.rl_basic_custom).setOnClickListener(this);
        view.findViewById(R.id.rl_basic_supply).setOnClickListener(this);
        view.findViewById(R.id.rl_basic_shop).setOnClickListener(this);
        view.findViewById(R.id.rl_shop_photo).setOnClickListener(this);
        view.findViewById(R.id.rl_basic_shelf).setOnClickListener(this);
        view.findViewById(R.id.rl_basic_work).setOnClickListener(this);
        view.findViewById(R.id.rl_basic_server_tel).setOnClickListener(this);
        view.findViewById(R.id.rl_basic_main_business).setOnClickListener(this);
        view.findViewById(R.id.rl_basic_employ).setOnClickListener(this);
        view.findViewById(R.id.ll_basic_cangku).setOnClickListener(this);
        view.findViewById(R.id.rl_basic_shelf).setOnClickListener(this);
        view.findViewById(R.id.rl_basic_cloud_listener).setOnClickListener(this);
    }

    //打开新界面前重新登录，获取新的登录令牌
    public void newLogin(int pag) {
        showLoadDialog();
        if (mUser == null || StringUtil.isEmpty("https://dc.service.example/appservice.asmx/")) {
            return;
        }
        // Logs in again with the stored account code and password, so the token passed to the web
        // page comes from a new login and not from the session saved at startup.
        Paramats paramats = new Paramats("AccountAction.Login");
        paramats.setParameter("code", mUser.code);
        paramats.setParameter("pwd", mUser.password);
        new ApiCaller2(new NewLogin(activity,pag)).entrace("https://dc.service.example/appservice.asmx/", paramats, activity,false);
    }

    //余额查询
    private void getAccountInfo() {
        Paramats paramats = new Paramats("AccountManageAction.GetAccountInfo", mUser.rentid);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        new ApiCaller2(new GetAccountInfoListener(activity)).entrace("https://dc.service.example/appservice.asmx/", paramats, activity, false);
    }

    @Override
    public void onClick(View view) {
        // Every view registered in initView ends up here; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.ly_preference_money:
                //跳转到优惠金额界面
                newLogin(3);
                break;
            case R.id.ly_red_package:
                //跳转到红包界面
                newLogin(4);
                break;
            case R.id.ly_balance:
                // Showing the amount sends a new account query each time, so the figure is fresh
                // on every reveal; hiding it only swaps the icon and visibility and sends nothing.
                if (tvBalance.getVisibility() == View.GONE){
                    ivBalanceYanjing.setImageResource(R.mipmap.yanjingxlan);
                    tvBalance.setVisibility(View.VISIBLE);
                    // A query is already running (possibly started from the withdrawal toggle), so
                    // no second request goes out; the dialog is shown again and is closed when
                    // that pending response arrives, and the response fills both amounts.
                    if (balanceIsLoading){
                        showLoadDialog();
                        break;
                    }
                    balanceIsLoading = true;
                    showLoadDialog();
                    getAccountInfo();
                }else {
                    ivBalanceYanjing.setImageResource(R.mipmap.yanjinglan);
                    tvBalance.setVisibility(View.GONE);
                }
                break;
            case R.id.bn_tixian:
                //跳转提现界面
                startActivity(new Intent(activity,MyAccountBalanceActivity.class));
                break;
            // The shop page opens only once company info sits in the store, so a tap before the
            // first load finishes does nothing. Request code 99 makes onActivityResult reload the
            // header on return.
            case R.id.ly_head:
                //跳转到商店界面
                Object object = AppContext.getInstance().get("chainInfo");
                if (object == null){
                    return;
                }
                startActivityForResult(new Intent(activity,PayShopInfoActivity.class),99);
                break;
            // Points have no screen of their own yet; the tap only shows a notice string.
            case R.id.ly_score:
                //积分功能只提示
                ToastUtil.showToast(activity,getString(R.string.xiagebanebn));
                break;
            case R.id.rl_shop_photo:
                //跳转到拍照界面
                startActivity(new Intent(getActivity(), ShopPaiActivity.class));
                break;
            // Permission pattern used by this case and the shortcuts below: checkUpdataMobileRight
            // is given the screen's module code and the browse permission code. sucess opens the
            // screen, and failure shows the server's Message, or a generic server error when the
            // reply cannot be parsed into a ReturnValue.
            case R.id.rl_basic_employ:
                //跳转到员工管理界面
                BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.basis_yuan_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String json) {
                                startActivity(new Intent(getActivity(),YuangongGuanliActivity.class));
                            }

                            @Override
                            public void failure(String json) {
                                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                                if (returnValue != null) {
                                    ToastUtil.showToast(getActivity(), returnValue.Message);
                                } else {
                                    ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                                }
                            }
                        });
                break;
            case R.id.rl_basic_custom:
                //跳转到客户管理
                BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.basis_ke_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String json) {
                                Intent intent_custom = new Intent(activity, CustomActivity.class);
                                startActivity(intent_custom);
                            }
                            @Override
                            public void failure(String json) {
                                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                                if (returnValue != null) {
                                    ToastUtil.showToast(getActivity(), returnValue.Message);
                                } else {
                                    ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                                }
                            }
                        });
                break;
            case R.id.rl_basic_supply:
                //跳转到供货界面
                BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.basis_gong_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String json) {
                                Intent intent_supply = new Intent(activity, SupplyActivity.class);
                                startActivity(intent_supply);
                            }
                            @Override
                            public void failure(String json) {
                                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                                if (returnValue != null) {
                                    ToastUtil.showToast(getActivity(), returnValue.Message);
                                } else {
                                    ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                                }
                            }
                        });
                break;
            // Same permission check as the other shortcuts, but on success it also stores 0 under
            // "whethershelves" in the shared store before starting the order screen, so the value
            // is in place when that screen starts.
            case R.id.rl_basic_shop:
                //跳转到送货单界面
                BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.basis_pei_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String json) {
                                Intent intent_peisong = new Intent(activity, OnelineOrderNewProdActivity.class);
                                // Written just before startActivity, so the entry is set to 0
                                // every time this path opens the order screen, whatever an earlier
                                // screen may have left there.
                                AppContext.getInstance().put("whethershelves", 0);
                                startActivity(intent_peisong);
                            }
                            @Override
                            public void failure(String json) {
                                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                                if (returnValue != null) {
                                    ToastUtil.showToast(getActivity(), returnValue.Message);
                                } else {
                                    ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                                }
                            }
                        });
                break;
            case R.id.rl_basic_shelf:
                //跳转到货架界面
                BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.basis_huo_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String json) {
                                Intent intent = new Intent(getActivity(), HuojiaActivity.class);
                                startActivity(intent);
                            }
                            @Override
                            public void failure(String json) {
                                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                                if (returnValue != null) {
                                    ToastUtil.showToast(getActivity(), returnValue.Message);
                                } else {
                                    ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                                }
                            }
                        });
                break;
            case R.id.rl_basic_work:
                //跳转到工区界面
                BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.basis_gongqu_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String json) {
                                Intent intent = new Intent(getActivity(), WorksActivity.class);
                                startActivity(intent);
                            }
                            @Override
                            public void failure(String json) {
                                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                                if (returnValue != null) {
                                    ToastUtil.showToast(getActivity(), returnValue.Message);
                                } else {
                                    ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                                }
                            }
                        });
                break;
            case R.id.rl_basic_server_tel:
                //跳转到服务电话界面
                BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.basis_phone_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String json) {
                                Intent intent_tel = new Intent(activity, ServicetelActivity.class);
                                startActivity(intent_tel);
                            }
                            @Override
                            public void failure(String json) {
                                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                                if (returnValue != null) {
                                    ToastUtil.showToast(getActivity(), returnValue.Message);
                                } else {
                                    ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                                }
                            }
                        });
                break;
            case R.id.rl_basic_main_business:
                //跳转到主营界面
                BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.basis_zhu_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String json) {
                                Intent intent_main_business = new Intent(activity, CloudPurchaseMainBusinessActivity.class);
                                startActivity(intent_main_business);
                            }

                            @Override
                            public void failure(String json) {
                                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                                if (returnValue != null) {
                                    ToastUtil.showToast(getActivity(), returnValue.Message);
                                } else {
                                    ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                                }
                            }
                        });
                break;
            case R.id.ll_basic_cangku:
                //跳转到仓库
                BaseActivity.checkUpdataMobileRight(getActivity(), mUser, getResources().getString(R.string.basis_cang_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String json) {
                                Intent intent_cangku = new Intent(getActivity(),CangkuActivity.class);
                                startActivity(intent_cangku);
                            }
                            @Override
                            public void failure(String json) {
                                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                                if (returnValue != null) {
                                    ToastUtil.showToast(getActivity(), returnValue.Message);
                                } else {
                                    ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                                }
                            }
                        });
                break;
            // Same placeholder notice as the points entry; no screen is opened.
            case R.id.rl_basic_cloud_listener:
                ToastUtil.showToast(activity,getString(R.string.xiagebanebn));
                break;
            // Mirrors the balance toggle and shares balanceIsLoading with it, because one
            // GetAccountInfo response fills both tvTixian and tvBalance. Revealing either one
            // while the other's query is running just waits for that same reply.
            case R.id.ly_tixian:
                if (tvTixian.getVisibility() == View.GONE){
                    iv_tixian_yanjing.setImageResource(R.mipmap.yanjingxlan);
                    tvTixian.setVisibility(View.VISIBLE);
                    if (balanceIsLoading){
                        showLoadDialog();
                        break;
                    }
                    balanceIsLoading = true;
                    showLoadDialog();
                    getAccountInfo();
                }else {
                    iv_tixian_yanjing.setImageResource(R.mipmap.yanjinglan);
                    tvTixian.setVisibility(View.GONE);
                }
                break;
        }
    }

    //获取配货员的参数
    private void getProductParms() {
        if (mUser == null) {
            return;
        }
        Paramats paramats = new Paramats("CommonAction.GetProductParms", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        new ApiCaller2(new GetProductParmsListener(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 99 is the code used when opening the shop page from the head area. The reload goes
        // through getCompanyInfoById, so it re-reads the stored "chainInfo" and only calls the
        // server when that entry is missing.
        if (requestCode == 99){
            getCompanyInfoById();
        }
    }

    /*
    *
    * 内部类
    *
    * */

    /*
    * 查询临时参数设置，整单自动生成单号，成功的回调*/
    private class GetProductParmsListener extends DefaultHttpCallback {

        public GetProductParmsListener(Context context) {
            super(context);
        }

        /**
         * Takes the first row of the "table" data, reads its isautomaticcode column and stores
         * that value's string form under the same key in AppContext, where other screens can read
         * it. With no rows the stored value stays as it was.
         */
        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List list = returnValue.getDataTableFieldValue("table");
            if (list != null && list.size() > 0) {
                Map<String, Object> map = (Map<String, Object>) list.get(0);
                Object isautomaticcode = map.get("isautomaticcode");
                String iscode = isautomaticcode.toString();
                AppContext.getInstance().put("isautomaticcode",iscode);
            }
        }

        /**
         * A failed parameter load is ignored silently; whatever was stored earlier under
         * "isautomaticcode" stays in place.
         */
        @Override
        public void onResponseFailed(String json) {
        }
    }

    /*
    * GetAccountInfo的回调成功后的方法*/
    private class GetAccountInfoListener extends DefaultHttpCallback {

        public GetAccountInfoListener(Context context) {
            super(context);
        }

        /**
         * Fills the balance and withdrawal amounts from the first row of the account table and
         * keeps that row in the map field.
         */
        @Override
        public void onResponseSuccess(String json) {

            // The dialog is closed and the flag cleared before any parsing, so after any
            // successful reply, even one with no rows, the eye toggles can send a new query.
            dismissLoadDialog();
            balanceIsLoading = false;
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);

            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("table");


            if(list!=null&&list.size()>0){
                map = list.get(0);



                // Each amount defaults to 0.0 and keeps that value when the column is empty or
                // cannot be parsed as a number, so one bad column does not block the sum.
                double banyelien =0.0;
                if(!StringUtil.isEmpty(map.get("untradingmoney"))){
                    try {
                        // BigDecimal parses the text exactly, then rounds to two decimals with
                        // half-up rounding before converting to double; for example "12.345"
                        // becomes 12.35.
                        banyelien = new BigDecimal(map.get("untradingmoney").toString()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }catch (Exception e){

                    }

                }

                double yue = 0.0;
                if(!StringUtil.isEmpty(map.get("mybalance"))){
                    try {
                        yue = new BigDecimal(map.get("mybalance").toString()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }catch (Exception e){

                    }

                }


                // The withdrawal amount shows the raw mybalance text read from the row, not the
                // rounded value in yue.
                tvTixian.setText("￥"+ StringUtil.getMapValue(map, "mybalance"));
                // The balance shows the two rounded amounts added together. For example,
                // untradingmoney "12.345" gives 12.35 and mybalance "7.5" gives 7.5, so the sum
                // 19.85 goes to StringUtil.exactValue as a string and is shown after the currency
                // sign.
                tvBalance.setText("￥"+StringUtil.exactValue(""+(banyelien+yue)));
            }

        }

        /**
         * Clears the same loading state as the success path so the toggles work again, then shows
         * the server's message or a generic error.
         */
        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            balanceIsLoading = false;
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(activity, returnValue.Message);
            } else {
                ToastUtil.showToast(activity,getString(R.string.server_error));
            }
        }
    }


    //登录
    private class NewLogin extends DefaultHttpCallback {
        /**
         * Kept from newLogin so the success callback knows which page to open after the token
         * arrives.
         */
        int pag;

        public NewLogin(Context context,int pag) {
            super(context);
            this.pag = pag;
        }

        @Override
        public void onResponseSuccess(String json) {
            // Closed first so the dialog goes away even when the JSON below is malformed.
            dismissLoadDialog();

            try {
                // The token sits at Items[0].Value[0].logintoken. If any step of that path is
                // missing or has the wrong type, a JSONException is thrown, caught below, and no
                // page opens.
                JSONObject jObject = new JSONObject(json);
                JSONArray jsonArray = jObject.getJSONArray("Items");
                JSONObject jObject2 = (JSONObject) jsonArray.get(0);
                JSONArray jsonArray2 = jObject2.getJSONArray("Value");
                JSONObject jObject3 = (JSONObject) jsonArray2.get(0);

                String token = jObject3.get("logintoken").toString();

                // Stored in BaseActivity's static userNewToken, so the page started next and other
                // screens can read the new token without it being passed in the intent.
                BaseActivity.userNewToken = token;
                // Only 3 gives extra "3"; any other pag value, including 4, opens the same
                // activity with "4".
                if (pag  == 3) {
                    Intent intent = new Intent(activity, DiscountWebActivity.class);
                    intent.putExtra("pag", "3");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, DiscountWebActivity.class);
                    intent.putExtra("pag", "4");
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * A failed login closes the dialog and shows the server's message or the generic error,
         * and no page opens.
         */
        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(activity, returnValue.Message);
            } else {
                ToastUtil.showToast(activity,getString(R.string.server_error));
            }
        }
    }

    private class GetYouOrHong extends DefaultHttpCallback {

        public GetYouOrHong(Context context) {
            super(context);
        }

        /**
         * The reply's Items array is read by position: Items[0].Value is the discount amount and
         * Items[1].Value the red-packet amount.
         */
        @Override
        public void onResponseSuccess(String json) {
            try {
                JSONObject jObject = new JSONObject(json);
                JSONArray jsonArray = jObject.getJSONArray("Items");
                JSONObject temp1 = (JSONObject) jsonArray.get(0);
                // Both items are read before any text is set, so a reply with fewer than two items
                // throws here, and the catch leaves both views unchanged.
                JSONObject temp2 = (JSONObject) jsonArray.get(1);

                Object preferenceValue = temp1.get("Value");
                tvPreferenceMoney.setText(preferenceValue.toString());


                Object redPackageValue = temp2.get("Value");
                tvRedPackage.setText(redPackageValue.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * A failure whose State parses to 0 is not treated as an error: it opens the
         * cloud-purchase supplier screen. Any other state shows the server's message, or the
         * generic error when the reply cannot be parsed.
         */
        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null && MyIntegerUtils.parseInt(returnValue.State + "") == 0) {
                Intent intent = new Intent(activity, CloudPurchaseSupplierActivity.class);
                startActivity(intent);
            } else {
                if (returnValue != null) {
                    ToastUtil.showToast(activity, returnValue.Message);
                } else {
                    ToastUtil.showToast(activity, getString(R.string.server_error));
                }
            }
        }
    }

    /**
     * 获取店面信息
     *
     */
    private class GetCompanyInfoByIdListener extends DefaultHttpCallback {

        public GetCompanyInfoByIdListener(Context context) {
            super(context);
        }

        /**
         * Uses only the first row of "table", mapped to ChainInfo, and ignores any further rows.
         */
        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<ChainInfo> chains = returnValue.getPersons("table", ChainInfo.class);
            if (chains != null && chains.size() > 0) {
                chainInfo = chains.get(0);
                tvCompanyName.setText(chainInfo.companyname);
                tvPeopleName.setText(mUser.username);

                // Storing the object makes later getCompanyInfoById calls and the head-area click
                // use this cached copy instead of asking the server again.
                AppContext.getInstance().put("chainInfo",chainInfo);
                // Also saves the company name into the local user record through DataUtil, passing
                // an empty string as the second argument.
                DataUtil.alterUserChainname(activity, "", chainInfo.companyname);

                if (!StringUtil.isEmpty(chainInfo.micrologo)) {//判断图片路径是否为空
                    mImageLoader.DisplayImage(chainInfo.micrologo, roundImageView, false);
                }

            }
        }

        /**
         * A failed company lookup leaves the header empty and the cache unset, so the next
         * getCompanyInfoById call, for example after returning from the shop page, asks the server
         * again.
         */
        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(activity, returnValue.Message);
            } else {
                ToastUtil.showToast(activity,getString(R.string.server_error));
            }
        }
    }
}
