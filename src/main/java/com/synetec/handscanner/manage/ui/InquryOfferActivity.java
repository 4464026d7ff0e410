/*
 * Shows one purchase enquiry and the current vendor's quote for it, and moves that quote between
 * its states through server calls. onCreate reads the enquiry id, customer id, query type and
 * expiry minutes from the launching intent, binds the views and calls getEnquiryOrder, which
 * onResume also calls. That response fills the header and the vehicle image pager, then picks a
 * bottom button set and one of three fragments from the quote's docstatus and from whether the
 * publish time plus quoteExpireTime has passed. The add, give-up, re-quote and save actions each
 * post one request, and their success callbacks call getEnquiryOrder again, so the screen is
 * rebuilt from the server's answer rather than patched locally; the exception is a draft save
 * started from the leave-screen dialog, which closes the screen instead. The public isAlterValue
 * flag, set to 1 from outside this class, makes leaving the screen ask to save first, and isSave
 * tells the save callback which kind of save it is answering.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.ImagePageAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.fragment.ReOfferPriceFragment;
import com.synetec.handscanner.manage.fragment.SendOfferFragment;
import com.synetec.handscanner.manage.fragment.WantToOfferFragment;
import com.synetec.handscanner.model.OrderDetails;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.RelateProducts;
import com.synetec.handscanner.model.TableEnquiryOrder;
import com.synetec.handscanner.model.TableEnquiryOrderDetail;
import com.synetec.handscanner.model.TableSalOrder;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ViewPagerActivity;
import com.synetec.handscanner.util.AlertSelDialog;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 求购报价页面
 */
public class InquryOfferActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    String enquiryOrderIdStr;//求购单id
    String customerXpartsId;//客户的xpartsId
    /**
     * Number of minutes after the enquiry's publish time during which a quote may still be sent;
     * initDate defaults it to 240 when the intent has no value.
     */
    int quoteExpireTime;

    TextView tvViewOrders;//下单查看按钮
    TextView tvDownPaymentIndiacte;//定金指示
    TextView tvDwnPayment;//定金
    TextView tvOffer;//报价金额
    TextView tvOfferIndicate;//报价指示
    ImageView ivDefalutCar;//默认车辆图片
    RelativeLayout rlFirstLoad;//自定义加载
    RelativeLayout rlLoad;//加载布局
    RelativeLayout rlClick;//点击布局

    RelativeLayout rlBottom;//底部按钮布局
    TextView tvWantToPrice;//我要报价
    TextView tvTotalIndicate;//合计指示
    TextView tvTotalPrice;//合计总价
    TextView tvSendPrice;//发出报价
    TextView tvGiveUpOffer;//放弃报价
    TextView tvRePrice;//重新报价

    TextView tvCompanyName;//公司名称
    TextView tvIsOpenTick;//是否开票
    TextView tvArriveTime;//到货日期
    TextView tvDate;//发布时间
    RelativeLayout rlIvCar;//，车辆详情最外层布局
    ImageView ivCar;//车辆图标
    public TextView tvCarName;//车名称
    TextView tvVin;//车VIN
    TextView tvShrink;//车辆详情缩放按钮

    ViewPager viewPager;//轮播图
    LinearLayout lyViewgroup;//放下面小点的容器
    List<ImageView> mImageViews;
    ImagePageAdapt mImagePageAdapt;
    ImageLoader mImageLoader;

    Dialog mSubDialog;//保存提示的dialog

    SendOfferFragment mSendOfferFragment;
    ReOfferPriceFragment mReOfferPriceFragment;
    WantToOfferFragment mWantToOfferFragment;

    TableEnquiryOrder tableEnquiryOrder;//求购单
    List<TableEnquiryOrderDetail> tableEnquiryOrderDetails;//求购单详情
    TableSalOrder tableSalOrder;//报价单

    String telephone;//客户的电话号码

    public int isAlterValue = 0;//1：修改，0：该报价数据没改变
    public int isSave = 0;//1：发出报价，0：暂存
    /**
     * When 1, the customer's phone is fetched and the vehicle details start expanded; with any
     * other value the details start collapsed and no phone lookup is made.
     */
    int queryType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquryoffer);
        initDate();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getEnquiryOrder();
    }

    /**
     * Adds up, for each enquiry line, the price of the product picked in SendOfferFragment: the
     * adapter's map gives the chosen productId for the line id, and the fragment's map gives that
     * line's candidate products, whose xpartsPrice is used on an id match. A line whose choice
     * matches no candidate adds 0. If the lookup throws, for example a null candidate list failing
     * in the for-each, the line's own productPrice is used instead. Example: line A picks a
     * candidate priced 12.5 and line B has no candidate list, so B falls back to its productPrice
     * of 30 and the total is 42.5.
     */
    public void setPrice() {
        double totalPrice = 0;
        if (mSendOfferFragment != null && tableEnquiryOrderDetails != null) {
            for (TableEnquiryOrderDetail item : tableEnquiryOrderDetails) {
                double price = 0;
                try {
                    String productId = mSendOfferFragment.mSendOfferPriceAdapt.map.get(item.id);
                    List<RelateProducts> relateProducts = mSendOfferFragment.map.get(item.id);
                    for (RelateProducts config : relateProducts) {
                        if (!StringUtil.isEmpty(productId) && productId.equals(config.productId)) {
                            price = StringUtil.exactDoubleValue(config.xpartsPrice);
                            break;
                        }
                    }
                } catch (Exception e) {
                    price = StringUtil.exactDoubleValue(item.productPrice);
                }
                totalPrice += price;
            }
        }
        // The total is written only for a quote in send-offer status. It runs after the show*
        // methods and overwrites the amount they set from tableSalOrder.amt.
        if (tableSalOrder != null && tableSalOrder.docstatus == 8) {
            tvTotalPrice.setText("￥" + MyDoubleUtils.doubleToString(totalPrice));
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            enquiryOrderIdStr = intent.getStringExtra("enquiryOrderId");
            customerXpartsId = intent.getStringExtra("customerXpartsId");
            queryType = intent.getIntExtra("queryType", 1);
            quoteExpireTime = intent.getIntExtra("quoteExpireTime", 240);
            // The id is turned into a double and formatted back with MyDoubleUtils, so every later
            // request sends the id in that formatted numeric form rather than the caller's raw
            // text.
            if (customerXpartsId != null && !StringUtil.isEmpty(customerXpartsId)) {
                double queryxpartsId = MyIntegerUtils.parseDouble(customerXpartsId);
                customerXpartsId = MyDoubleUtils.doubleToString(queryxpartsId);
            }
        }
    }

    private void initView() {
        tvViewOrders = findViewById(R.id.tv_view_orders);
        tvViewOrders.setOnClickListener(this);
        tvDownPaymentIndiacte = findViewById(R.id.tv_down_payment_indiacte);
        tvDwnPayment = findViewById(R.id.tv_down_payment);
        tvOffer = findViewById(R.id.tv_offer);
        tvOfferIndicate = findViewById(R.id.tv_offer_indicate);
        rlFirstLoad = findViewById(R.id.first_load);
        // Both views are looked up inside the first_load overlay, which covers the screen until
        // the first enquiry response or failure hides it; rl_click is its tap-to-retry state and
        // rl_load its loading state.
        rlLoad = rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        ivDefalutCar = findViewById(R.id.iv_default_car);
        mImageLoader = new ImageLoader(this);

        findViewById(R.id.tv_contact_custom).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("报价");
        findViewById(R.id.rl_back).setOnClickListener(this);

        rlBottom = findViewById(R.id.rl_bottom);
        tvWantToPrice = findViewById(R.id.tv_want_to_price);
        tvWantToPrice.setOnClickListener(this);
        tvTotalIndicate = findViewById(R.id.tv_total_indicate);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvSendPrice = findViewById(R.id.tv_send_price);
        tvSendPrice.setOnClickListener(this);
        tvGiveUpOffer = findViewById(R.id.tv_give_up_offer);
        tvGiveUpOffer.setOnClickListener(this);
        tvRePrice = findViewById(R.id.tv_re_price);
        tvRePrice.setOnClickListener(this);

        tvCompanyName = findViewById(R.id.tv_company_name);
        ((TextView) findViewById(R.id.tv_contact_custom)).setOnClickListener(this);
        tvIsOpenTick = findViewById(R.id.tv_is_open_tick);
        tvArriveTime = findViewById(R.id.tv_arrive_time);
        tvDate = findViewById(R.id.tv_date);
        rlIvCar = findViewById(R.id.rl_iv_car);
        ivCar = findViewById(R.id.iv_car);
        tvCarName = findViewById(R.id.tv_car_name);
        tvVin = findViewById(R.id.tv_vin);
        tvShrink = findViewById(R.id.tv_shrink);
        tvShrink.setOnClickListener(this);
        initViewPager();

        getEnquiryOrder();
        // Only queryType 1 looks up the customer's phone, which is what makes the contact button
        // appear, and opens the vehicle details.
        if (queryType == 1) {
            getTelNum();//需要查电话
            show();
        } else {
            hidden();
        }
    }

    /**
     * 我要报价
     */
    protected void addSaleQuoteForCloudPurchase() {
        // The dialog is stored in the inherited loadDialog field because a later callback, here
        // the getEnquiryOrder refresh, dismisses it, not this method.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        // The first argument names the server action; the rentid, chainid, userid and usertoken
        // parameters repeat in every request in this class.
        Paramats params = new Paramats("SaleQuoteAction.AddSaleQuoteForCloudPurchase", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("customerXpartsId", customerXpartsId);
        params.setParameter("vendorXpartsId", mUser.xpartscompanyid);
        params.setParameter("enquiryOrderId", enquiryOrderIdStr);

        ApiCaller2 caller = new ApiCaller2(new AddSaleQuoteForCloudPurchaseListener(this));
        caller.entrace(Constant.getErpUrl(this), params, this, false);
    }

    private class AddSaleQuoteForCloudPurchaseListener extends DefaultHttpCallback {

        public AddSaleQuoteForCloudPurchaseListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            ReturnValue rv;
            rv = GsonUtil.getPerson(response, ReturnValue.class);
            // The parsed result is not inspected; success only triggers a full refresh, whose
            // callback dismisses the loading dialog and reselects the fragment for the new quote
            // status.
            getEnquiryOrder();

        }

        @Override
        public void onResponseFailed(String response) {
            // On failure the refresh never runs, so the dialog has to be dismissed here; the
            // server's Message is shown when the body parses, a generic error otherwise.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null)
                ToastUtil.showToast(InquryOfferActivity.this, rv.Message);
            else
                ToastUtil.showToast(InquryOfferActivity.this, getString(R.string.server_error));
        }

    }

    /**
     * 放弃报价
     */
    protected void deleteSaleQuote() {
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats params = new Paramats("DeleteSaleQuote", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("customerXpartsId", customerXpartsId);
        params.setParameter("vendorXpartsId", mUser.xpartscompanyid);
        params.setParameter("enquiryOrderId", enquiryOrderIdStr);
        // Reads tableSalOrder without a null check; the give-up button that leads here is made
        // visible only by showSendPrice, which the enquiry callback calls only when a quote with
        // docstatus 8 exists.
        params.setParameter("id", tableSalOrder.saleid);

        ApiCaller2 caller = new ApiCaller2(new DeleteSaleQuoteListener(this));
        caller.entrace(Constant.getErpUrl(this), params, this, false);
    }

    private class DeleteSaleQuoteListener extends DefaultHttpCallback {
        public DeleteSaleQuoteListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // As with the other actions, success just reloads the enquiry, which now finds no
            // quote, or a quote in another status, and switches the screen to match.
            getEnquiryOrder();
        }

        @Override
        public void onResponseFailed(String response) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue rv;
            rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv == null) {
                ToastUtil.showToast(InquryOfferActivity.this, getString(R.string.server_error));
            } else {
                ToastUtil.showToast(InquryOfferActivity.this, rv.Message);
            }
        }
    }

    /**
     * 获取客户电话
     */
    public void getTelNum() {
        showLoadDialog();
        Paramats params = new Paramats("CompanyAction.GetCompanyByXpartsId", mUser.rentid);
        params.setParameter("xpartsid", customerXpartsId);
        ApiCaller2 caller = new ApiCaller2(new GetTelNum(this));
        // This call is sent to a fixed service endpoint instead of Constant.getErpUrl and passes
        // one more false flag to entrace than the other requests do.
        caller.entrace("https://dc.service.example/appservice.asmx/", params, this, false, false);
    }

    private class GetTelNum extends DefaultHttpCallback {

        public GetTelNum(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue rv;
            rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                List<Map<String, Object>> carserviceList = rv.getDataTableFieldValue("table");
                if (carserviceList != null && carserviceList.size() != 0) {
                    // Only the first returned row is read; a missing telephone value becomes an
                    // empty string, which the contact click handler then rejects with a toast.
                    telephone = carserviceList.get(0).get("telephone") != null ? carserviceList.get(0).get("telephone").toString() : "";
                }
                // The contact button is shown whenever the response parses, even with no rows, so
                // a tap may still end in the empty-number toast.
                findViewById(R.id.tv_contact_custom).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue rv;
            rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null)
                ToastUtil.showToast(InquryOfferActivity.this, rv.Message);
            else
                ToastUtil.showToast(InquryOfferActivity.this, getString(R.string.server_error));
        }
    }

    /**
     * 获取整个求购单
     */
    protected void getEnquiryOrder() {
        // Reloads the whole enquiry: header, lines and this vendor's quote. It shows no loading
        // dialog itself; callers that need one show it before calling, and the listener dismisses
        // it.
        Paramats params = new Paramats("DataCoreAction.GetEnquiryOrder", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("xpartsId", customerXpartsId);
        params.setParameter("vendorXpartsId", mUser.xpartscompanyid);
        params.setParameter("enquiryOrderId", enquiryOrderIdStr);
        params.setParameter("isNewQuote", 1);
        ApiCaller2 caller = new ApiCaller2(new GetEnquiryOrderListener(this));
        caller.entrace("https://203.0.113.10:10004/hosting/appserver.asmx/", params, this, false);
    }

    private class GetEnquiryOrderListener extends DefaultHttpCallback {

        public GetEnquiryOrderListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            // Hides the first-load overlay on any successful response, whether this is the first
            // load or a refresh.
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue rv;
            rv = GsonUtil.getPerson(response, ReturnValue.class);
            // 然后通过ReturnValue的getPersons方法来获取Table里面的数据
            tableEnquiryOrder = null;
            final List<TableEnquiryOrder> tableEnquiryOrders = rv.getPersons("tableEnquiryOrder", TableEnquiryOrder.class);
            if (tableEnquiryOrders != null && tableEnquiryOrders.size() > 0) {
                tableEnquiryOrder = tableEnquiryOrders.get(0);
                tvCompanyName.setText(tableEnquiryOrder.companyName);
                tvIsOpenTick.setText(tableEnquiryOrder.invoiceTypeName);
                tvArriveTime.setText(tableEnquiryOrder.arrivetimedisplaystring);
                tvDate.setText(tableEnquiryOrder.publishTimeString);
                tvCarName.setText(tableEnquiryOrder.vehicleDesc);
                tvVin.setText("VIN:" + tableEnquiryOrder.vin);

                // Refreshes run repeatedly (onResume and after each action), so the URL list,
                // pager pages, dot list and dot views are emptied before being rebuilt; otherwise
                // each refresh would append duplicates.
                mUrls.clear();
                mImageViews.clear();
                tips.clear();
                lyViewgroup.removeAllViews();

                if (!StringUtil.isEmpty(tableEnquiryOrder.vehicleImage)) {
                    // vehicleImage holds several image URLs separated by semicolons; the first one
                    // also serves as the collapsed-state thumbnail, and tapping it opens
                    // ViewPagerActivity with a list holding only that first URL.
                    final String[] urlStr = tableEnquiryOrder.vehicleImage.split(";");
                    for (String item : urlStr) {
                        mUrls.add(item);
                    }
                    mImageLoader.DisplayImage(urlStr[0], ivCar, false);
                    ivCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(InquryOfferActivity.this, ViewPagerActivity.class);
                            List<String> imageUrl = new ArrayList<String>();
                            imageUrl.add(urlStr[0]);
                            intent.putExtra("mUrls", (Serializable) imageUrl);
                            startActivity(intent);
                        }
                    });
                    // Creates one pager page and one indicator dot per URL in mUrls, in the same
                    // order.
                    addImageview();
                } else {
                    ivDefalutCar.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                }
            }
            // 接收求购单详情
            tableEnquiryOrderDetails = rv.getPersons("tableEnquiryOrderDetail", TableEnquiryOrderDetail.class);

            // Every bottom widget is hidden first, so each show* method below only has to switch
            // on its own set, and the expired branch leaves the bar fully hidden.
            hiddenBottomButton();
            final List<TableSalOrder> tableSalOrders = rv.getPersons("tableSalOrder", TableSalOrder.class);
            tableSalOrder = null;
            if (tableSalOrders != null && tableSalOrders.size() > 0) {
                tableSalOrder = tableSalOrders.get(0);
            }

            if (tableEnquiryOrder != null) {
                // Expiry applies when there is no quote or the quote's docstatus is above 1 and
                // not 3. Example: published at 10:00 with quoteExpireTime 240 gives a deadline of
                // 14:00; a refresh at 14:05 shows WantToOfferFragment with no bottom buttons and
                // returns before the status dispatch.
                if (tableSalOrder == null || (tableSalOrder.docstatus > 1 && tableSalOrder.docstatus != 3)) {//3:下单
                    Date publishDate = StringUtil.parseDateTime(tableEnquiryOrder.publishTimeString);
                    Calendar c = Calendar.getInstance();
                    c.setTime(publishDate);
                    c.add(Calendar.MINUTE, quoteExpireTime);
                    long publishTime = c.getTimeInMillis();
                    if (publishTime < System.currentTimeMillis()) {
                        sendtoFragment(0);
                        setPrice();
                        return;
                    }
                }
            }
            // Status dispatch per the inline codes: 8 shows send and give-up with
            // SendOfferFragment; 1 shows re-quote; 3 shows the placed-order view; any other status
            // shows the to-be-ordered total. The last three all use ReOfferPriceFragment.
            if (tableSalOrder != null) {
                if (tableSalOrder.docstatus == 8) {//发出报价
                    showSendPrice();
                    sendtoFragment(1);
                } else if (tableSalOrder.docstatus == 1) {//1:暂存(重新报价)
                    showResetPriceButton();
                    sendtoFragment(2);
                } else if (tableSalOrder.docstatus == 3) {//3:下单(查看订单)
                    showAlreayOrder();
                    sendtoFragment(2);
                } else {
                    showToBeOrdered();
                    sendtoFragment(2);
                }
            } else {
                showWangtoPriceButton();
                sendtoFragment(0);
            }
            // Runs after the show* call so that, for a docstatus 8 quote, the locally summed total
            // replaces the amt the show method wrote.
            setPrice();
        }

        @Override
        public void onResponseFailed(String response) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue rv;
            rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(InquryOfferActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(InquryOfferActivity.this, getString(R.string.server_error));
            }
        }

    }

    /**
     * 重新报价
     */
    protected void reSaleQuoteForCloudPurchase() {
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats params = new Paramats("SaleQuoteAction.ReSaleQuoteForCloudPurchase", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        if (tableSalOrder != null) {
            // With no quote loaded an empty id is sent rather than leaving the parameter out.
            params.setParameter("salQuoteId", tableSalOrder.saleid);
        } else {
            params.setParameter("salQuoteId", "");
        }
        params.setParameter("customerXpartsId", customerXpartsId);
        params.setParameter("vendorXpartsId", mUser.xpartscompanyid);

        params.setParameter("enquiryOrderId", enquiryOrderIdStr);
        ApiCaller2 caller = new ApiCaller2(new ReSaleQuoteForCloudPurchaseListener(this));
        caller.entrace(Constant.getErpUrl(this), params, this, false);
    }

    private class ReSaleQuoteForCloudPurchaseListener extends DefaultHttpCallback {
        public ReSaleQuoteForCloudPurchaseListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // Reloads the enquiry so the screen picks up the quote status the server set for the
            // re-quote.
            getEnquiryOrder();
        }

        @Override
        public void onResponseFailed(String response) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue rv;
            rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv == null) {
                ToastUtil.showToast(InquryOfferActivity.this, getString(R.string.server_error));
            } else {
                ToastUtil.showToast(InquryOfferActivity.this, rv.Message);
            }
        }
    }

    /**
     * Image URLs and indicator dots shared by the enquiry callback, the pager setup and the dot
     * highlighting; tips must stay index-aligned with the pager pages.
     */
    private List<String> mUrls = new ArrayList<String>();
    private List<ImageView> tips = new ArrayList<ImageView>();

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPage);
        lyViewgroup = findViewById(R.id.viewGroup);
        mImageViews = new ArrayList<ImageView>();
        // The adapter is given the same mImageViews and mUrls lists that the enquiry callback
        // later clears and refills before notifyDataSetChanged is called.
        mImagePageAdapt = new ImagePageAdapt(InquryOfferActivity.this, mImageViews, mUrls);
        viewPager.setAdapter(mImagePageAdapt);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    public void addImageview() {
        for (String url : mUrls) {
            dynamicImageView(url);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the dot row in step with the page the user swiped to.
        setImageBackground(arg0);
    }

    /**
     * The dot at the selected index gets pont_03 and every other dot gets pont_05; the index
     * equals a page index because dots and pages are added together, one per URL.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.size(); i++) {
            if (i == selectItems) {
                tips.get(i).setBackgroundResource(R.mipmap.pont_03);
            } else {
                tips.get(i).setBackgroundResource(R.mipmap.pont_05);
            }
        }
    }

    private void dynamicImageView(String url) {
        ImageView tipsImage = dynamyCreateTipImage();
        tips.add(tipsImage);
        lyViewgroup.addView(tipsImage);
        dynamiCreateImafeView(url);
    }

    /**
     * 动态创建下面的标志view
     */
    private ImageView dynamyCreateTipImage() {
        // Dots are 10 by 10 with 4-unit side margins, given to LayoutParams as pixel values.
        ImageView tipsImageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,
                10);
        params.leftMargin = 4;
        params.rightMargin = 4;
        tipsImageView.setLayoutParams(params);
        // The first dot created after a reset starts highlighted, matching page 0, which is where
        // the pager starts.
        if (tips.size() == 0) {
            tipsImageView.setBackgroundResource(R.mipmap.pont_03);
        } else {
            tipsImageView.setBackgroundResource(R.mipmap.pont_05);
        }
        return tipsImageView;
    }

    /**
     * 创建imageView
     */
    private void dynamiCreateImafeView(String url) {
        ImageView imageView = new ImageView(this);
        // Each page is as wide as the screen; its height is whatever CommonUtil.px2dip returns for
        // 300, which LayoutParams then treats as pixels.
        int widthPixels = CommonUtil.getScreenWidth(getApplicationContext());
        int heightPixels = CommonUtil.px2dip(getApplicationContext(), 300);

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(widthPixels, heightPixels);
        imageView.setLayoutParams(param);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageViews.add(imageView);
        // Called after each page is added so the pager picks up the longer list.
        mImagePageAdapt.notifyDataSetChanged();
    }

    /**
     * Resets every widget that any show* method can switch on, so only one button set is visible
     * after each refresh.
     */
    private void hiddenBottomButton() {
        rlBottom.setVisibility(View.GONE);
        tvWantToPrice.setVisibility(View.GONE);
        tvTotalIndicate.setVisibility(View.GONE);
        tvTotalPrice.setVisibility(View.GONE);
        tvSendPrice.setVisibility(View.GONE);
        tvGiveUpOffer.setVisibility(View.GONE);
        tvRePrice.setVisibility(View.GONE);
        tvViewOrders.setVisibility(View.GONE);
        tvDownPaymentIndiacte.setVisibility(View.GONE);
        tvDwnPayment.setVisibility(View.GONE);
        tvOffer.setVisibility(View.GONE);
        tvOfferIndicate.setVisibility(View.GONE);
    }

    //我要报价
    public void showWangtoPriceButton() {
        rlBottom.setVisibility(View.VISIBLE);
        tvWantToPrice.setVisibility(View.VISIBLE);
    }

    //放弃报价、发出报价
    public void showSendPrice() {
        rlBottom.setVisibility(View.VISIBLE);
        tvTotalIndicate.setVisibility(View.VISIBLE);
        tvTotalPrice.setVisibility(View.VISIBLE);
        if (tableSalOrder != null) {
            // Shows the server's stored amount first; setPrice, which runs after this, replaces it
            // with the locally computed total for a docstatus 8 quote.
            tvTotalPrice.setText("￥" + tableSalOrder.amt);
        }
        tvSendPrice.setVisibility(View.VISIBLE);
        tvGiveUpOffer.setVisibility(View.VISIBLE);
    }

    //重新报价
    public void showResetPriceButton() {
        rlBottom.setVisibility(View.VISIBLE);
        tvTotalIndicate.setVisibility(View.VISIBLE);
        tvTotalPrice.setVisibility(View.VISIBLE);
        if (tableSalOrder != null) {
            tvTotalPrice.setText("￥" + tableSalOrder.amt);
        }
        tvRePrice.setVisibility(View.VISIBLE);
    }

    //待下单
    public void showToBeOrdered() {
        rlBottom.setVisibility(View.VISIBLE);
        tvTotalIndicate.setVisibility(View.VISIBLE);
        tvTotalPrice.setVisibility(View.VISIBLE);
        if (tableSalOrder != null) {
            tvTotalPrice.setText("￥" + tableSalOrder.amt);
        }
    }

    //已下单
    public void showAlreayOrder() {
        rlBottom.setVisibility(View.VISIBLE);
        tvViewOrders.setVisibility(View.VISIBLE);
        tvDownPaymentIndiacte.setVisibility(View.VISIBLE);
        tvDwnPayment.setVisibility(View.VISIBLE);
        tvOffer.setVisibility(View.VISIBLE);
        tvOfferIndicate.setVisibility(View.VISIBLE);
        if (tableSalOrder != null) {
            // In the placed-order view the quote amount goes to the offer field and amt to the
            // down payment field.
            tvOffer.setText("￥" + tableSalOrder.quoteamt);
            tvDwnPayment.setText("￥" + tableSalOrder.amt);
        }
    }

    /**
     * @param numberFragment 0:我要报价,1:发出报价,2:重新报价
     */
    private void sendtoFragment(int numberFragment) {
        // Each fragment is created once and kept; its arguments bundle is set only at creation,
        // and later calls write the new detail list into that same bundle via getArguments before
        // replacing the container with the instance.
        Bundle bundle = new Bundle();
        if (numberFragment == 0) {
            if (mWantToOfferFragment == null) {
                mWantToOfferFragment = new WantToOfferFragment();
                mWantToOfferFragment.setArguments(bundle);
            }

            Bundle date = mWantToOfferFragment.getArguments();
            date.putSerializable("tableEnquiryOrderDetails", (Serializable) tableEnquiryOrderDetails);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.inquryoffer_fragment, mWantToOfferFragment).commit();
        } else if (numberFragment == 1) {
            if (mSendOfferFragment == null) {
                mSendOfferFragment = new SendOfferFragment();
                mSendOfferFragment.setArguments(bundle);
            }

            Bundle date = mSendOfferFragment.getArguments();
            date.putSerializable("tableEnquiryOrderDetails", (Serializable) tableEnquiryOrderDetails);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.inquryoffer_fragment, mSendOfferFragment).commit();
        } else if (numberFragment == 2) {
            if (mReOfferPriceFragment == null) {
                mReOfferPriceFragment = new ReOfferPriceFragment();
                mReOfferPriceFragment.setArguments(bundle);
            }
            Bundle date = mReOfferPriceFragment.getArguments();
            // docStatus 3 tells ReOfferPriceFragment the quote has become an order; every other
            // status is passed as 0.
            if (tableSalOrder != null && tableSalOrder.docstatus == 3) {
                date.putInt("docStatus", 3);
            } else {
                date.putInt("docStatus", 0);
            }
            date.putSerializable("tableEnquiryOrderDetails", (Serializable) tableEnquiryOrderDetails);
            // replace swaps in the chosen fragment for whatever occupied inquryoffer_fragment;
            // commit schedules the change rather than running it at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.inquryoffer_fragment, mReOfferPriceFragment).commit();
        }
    }

    /**
     * 保存或提交销售报价单详情
     */
    protected void saveSaleQuoteDetailsForCloudPurchase(int isSend) {
        // Stored so the save callback can tell a draft save (0) from sending the quote (1) when
        // deciding whether to finish or refresh.
        this.isSave = isSend;
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats params = new Paramats("SaleQuoteAction.SaveSaleQuoteDetailsForCloudPurchase", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("enquiryOrderId", enquiryOrderIdStr);
        if (tableSalOrder != null) {
            params.setParameter("salQuoteId", tableSalOrder.saleid);
        } else {
            params.setParameter("salQuoteId", "");
        }
        params.setParameter("isSend", isSend);
        params.setParameter("customerXpartsId", customerXpartsId);
        params.setParameter("vendorXpartsId", mUser.xpartscompanyid);
        // Line data is attached only when SendOfferFragment exists, since the chosen products are
        // read from it; otherwise the request carries no orderDetails parameter.
        if (mSendOfferFragment != null && tableEnquiryOrderDetails != null) {

            List<String> orderDetails = new ArrayList<String>();
            for (TableEnquiryOrderDetail item : tableEnquiryOrderDetails) {
                OrderDetails order = new OrderDetails();
                order.orderDetailId = item.salquotedetailid;
                order.enquiryOrderDetailId = item.id;
                order.productQty = item.qty;
                order.isOutStock = item.isOutStock;
                order.productImages = item.productImages;
                order.prodRemarks = item.prodremarks;
                try {
                    String productId = mSendOfferFragment.mSendOfferPriceAdapt.map.get(item.id);
                    List<RelateProducts> relateProducts = mSendOfferFragment.map.get(item.id);
                    for (RelateProducts config : relateProducts) {
                        // Ids are compared as numbers after StringUtil.parseDouble, unlike
                        // setPrice, which compares the id strings with equals.
                        if (StringUtil.parseDouble(productId) == StringUtil.parseDouble(config.productId)) {
                            order.whid = config.whid;
                            order.productPrice = config.xpartsPrice;
                            order.productId = config.productId;
                            order.productName = config.productName;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // When the lookup throws, for instance because the line has no candidate list,
                    // the line is sent with productId "0", an empty warehouse id, and its own name
                    // and price. A lookup that simply finds no match leaves those four fields as
                    // the new OrderDetails had them.
                    order.whid = "";
                    order.productId = "0";
                    order.productName = item.name;
                    order.productPrice = item.productPrice;
                }
                // Each line is serialized to JSON on its own, and the list of those strings is
                // serialized again, so the parameter is a JSON array of JSON-encoded strings.
                orderDetails.add(GsonUtil.converToJson(order));
            }
            params.setParameter("orderDetails", GsonUtil.converToJson(orderDetails));
        }
        ApiCaller2 caller = new ApiCaller2(new SaveSaleQuoteDetailsForCloudPurchaseListener(this));
        caller.entrace(Constant.getErpUrl(this), params, this, false);
    }

    private class SaveSaleQuoteDetailsForCloudPurchaseListener extends DefaultHttpCallback {

        public SaveSaleQuoteDetailsForCloudPurchaseListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // A draft save with isAlterValue 1 can only come from the confirm dialog shown on
            // leaving, so that dialog is dismissed and the screen closes; sending the quote, or a
            // draft save with no pending edits, reloads the enquiry instead.
            if (isSave == 0 && isAlterValue == 1) {
                if (mSubDialog != null && !isFinishing()) {
                    mSubDialog.dismiss();
                }
                finish();
            } else {
                getEnquiryOrder();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue rv;
            rv = GsonUtil.getPerson(response, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(InquryOfferActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(InquryOfferActivity.this, getString(R.string.server_error));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SendOfferFragment receives forwarded activity results; the other two fragments do
        // not get them through this method.
        if (mSendOfferFragment != null) {
            mSendOfferFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits the user chooses between saving a draft, which closes the screen once
        // the save succeeds, and leaving without saving; with no edits the screen closes directly.
        if (isAlterValue == 1) {
            mSubDialog = new AlertSelDialog(InquryOfferActivity.this, getString(R.string.savedate), "提交",
                    new AlertSelDialog.OnSelectedListener() {

                        @Override
                        public void onDefine() {
                            saveSaleQuoteDetailsForCloudPurchase(0);
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }

                    });
            mSubDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                // Same save-or-discard choice as onBackPressed, shown with a different message
                // string.
                if (isAlterValue == 1) {
                    mSubDialog = new AlertSelDialog(InquryOfferActivity.this, getString(R.string.savedate2), "提交",
                            new AlertSelDialog.OnSelectedListener() {

                                @Override
                                public void onDefine() {
                                    saveSaleQuoteDetailsForCloudPurchase(0);
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }

                            });
                    mSubDialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.rl_click://点击加载
                // Retry from the first-load overlay: switches it to its loading state and
                // re-requests; either enquiry callback then hides the whole overlay.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getEnquiryOrder();
                break;
            case R.id.tv_want_to_price://我要报价
                // RESULT_OK is set before the request is sent, so the launching screen receives it
                // even if the request later fails.
                setResult(RESULT_OK);
                addSaleQuoteForCloudPurchase();
                break;
            case R.id.tv_give_up_offer://放弃报价
                setResult(RESULT_OK);
                deleteSaleQuote();
                break;
            case R.id.tv_save://暂存
                setResult(RESULT_OK);
                saveSaleQuoteDetailsForCloudPurchase(0);
                break;
            case R.id.tv_send_price://发出报价
                if (tableEnquiryOrder != null) {
                    Date comPurDate = StringUtil.parseDateTime(tableEnquiryOrder.publishTimeString);
                    long diff = System.currentTimeMillis() - comPurDate.getTime();
                    // quoteExpireTime is in minutes and is converted to milliseconds here.
                    // Example: 240 gives 14,400,000 ms; an enquiry published 4 hours 1 minute ago
                    // has a diff of 14,460,000, so a toast is shown and nothing is sent.
                    if ((quoteExpireTime * 60 * 1000) < diff) {
                        ToastUtil.showToast(getApplicationContext(), "很抱歉，已超过当前询价单的时效要求，不能报价");
                        return;
                    }
                }
                // Cleared before sending so that leaving the screen afterwards no longer asks to
                // save.
                isAlterValue = 0;
                setResult(RESULT_OK);
                saveSaleQuoteDetailsForCloudPurchase(1);
                break;
            case R.id.tv_re_price: //重新报价
                setResult(RESULT_OK);
                reSaleQuoteForCloudPurchase();
                break;
            case R.id.tv_shrink://车辆展开缩放按钮
                // The details container's current visibility decides the direction of the toggle.
                if (rlIvCar.getVisibility() == View.VISIBLE) {
                    hidden();
                } else {
                    show();
                }
                break;
            case R.id.tv_contact_custom://联系客户
                if (StringUtil.isEmpty(telephone)) {
                    ToastUtil.showToast(this, "电话号码为空！");
                    return;
                }
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // Android allows only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                startActivity(intent);
                break;
            case R.id.tv_view_orders://查看订单
                if (tableSalOrder != null) {
                    // The quote's saleid serves as the order id for the SQ-type order detail
                    // request.
                    getOrderDetail("" + tableSalOrder.saleid);
                }
                break;
            default:
                break;
        }
    }

    private void hidden() {
        rlIvCar.setVisibility(View.GONE);
        ivCar.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first or the icon would not appear.
        Drawable drawable = getResources().getDrawable(R.mipmap.iv_code);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvShrink.setCompoundDrawables(null, null, drawable, null);
        // Collapsed state: the details container is hidden and the small car thumbnail from the
        // enquiry callback is shown in its place.
        tvShrink.setText("展开");
    }

    private void show() {
        Drawable drawable = getResources().getDrawable(R.mipmap.iv_inqury_pull);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvShrink.setCompoundDrawables(null, null, drawable, null);
        tvShrink.setText("收缩");
        // Expanded state is the reverse of hidden(): details container visible, thumbnail hidden.
        rlIvCar.setVisibility(View.VISIBLE);
        ivCar.setVisibility(View.GONE);
    }

    /**
     * @param orderid 下单id
     */
    private void getOrderDetail(String orderid) {
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }

        Paramats params = new Paramats("OrderManageAction.GetOrderDetail", mUser
                .rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("userId", mUser.userid);
        params.setParameter("vendorxpartsid", mUser.xpartscompanyid);
        // The SQ document type is sent here and also written into the map passed to the order
        // detail screen.
        params.setParameter("doctype", "SQ");
        params.setParameter("id", orderid);

        ApiCaller2 caller = new ApiCaller2(new GetOrderDetailListener(this));
        caller.entrace(Constant.getErpUrl(this), params, this,
                false);
    }

    class GetOrderDetailListener extends DefaultHttpCallback {

        public GetOrderDetailListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue loginValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            List<Map<String, Object>> list = loginValue
                    .getDataTableFieldValue("main");
            // state_code decides the order screen's type extra: un_check 0, un_pay 1, un_send 2,
            // un_return 3, completed 4, closed 6, un_signin 7. A state not in this list adds no
            // type extra.
            String statu = loginValue.getDataFieldValue("state_code");
            Intent intent;

            if (list != null && list.size() > 0) {

                Map<String, Object> orderMap = list.get(0);
                intent = new Intent(InquryOfferActivity.this,
                        PayOrderDetailCartActivity.class);
                if (StringUtil.isSame(statu.toLowerCase(), "un_check")) {
                    intent.putExtra("type", 0);
                    orderMap.put("name", orderMap.get("cusname") + "");
                } else if (StringUtil.isSame(statu.toLowerCase(), "un_pay")) {

                    intent.putExtra("type", 1);
                    orderMap.put("name", orderMap.get("cusname") + "");
                } else if (StringUtil.isSame(statu.toLowerCase(), "un_send")) {

                    intent.putExtra("type", 2);
                    orderMap.put("name", orderMap.get("cusname") + "");
                } else if (StringUtil.isSame(statu.toLowerCase(), "un_return")) {

                    // For the return and completed states the customer name is copied under
                    // customername; every other matched state copies it under name.
                    orderMap.put("customername", orderMap.get("cusname") + "");
                    intent.putExtra("type", 3);
                } else if (StringUtil.isSame(statu.toLowerCase(), "completed")) {

                    orderMap.put("customername", orderMap.get("cusname") + "");
                    intent.putExtra("type", 4);
                } else if (StringUtil.isSame(statu.toLowerCase(), "closed")) {

                    intent.putExtra("type", 6);
                    orderMap.put("name", orderMap.get("cusname") + "");
                } else if (StringUtil.isSame(statu.toLowerCase(), "un_signin")) {

                    intent.putExtra("type", 7);
                    orderMap.put("name", orderMap.get("cusname") + "");
                }
                SerializableMap serializableMap = new SerializableMap();
                orderMap.put("doctype", "SQ");
                serializableMap.setMap(orderMap);
                intent.putExtra("serializableMap", serializableMap);
                // CLEAR_TOP with NEW_TASK clears any activities above an existing instance of the
                // order screen in the target task before it is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            // A failed order lookup only closes the dialog; no message is shown and nothing is
            // opened.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
        }
    }
}
