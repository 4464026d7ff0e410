/*
 * Shows one spare part's detail screen and the actions around it, using ERP requests sent through
 * ApiCaller2 with the user's tenant, chain and token fields. onCreate reads the launch intent into
 * idStr or code, and getProducts fetches the part; GetProductsListener refills list, whose first
 * entry is the one displayed, and tableStore, which back the header views and the warehouse
 * ListView adapter. While the screen is in the foreground, scanned barcodes arrive through a
 * broadcast callback and either fill the open shelf dialog or start a barcode lookup that opens a
 * new instance of this screen. The other actions read list.get(0): the other-price grid, Umeng
 * sharing with generated QR cards, shelf and stock-count edits, photos, printing and editing, and
 * shelf or count saves and photo or edit results call getProducts again to refresh.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.manage.ui.ProducePreviewActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.ShopCompanyInfo;
import com.synetec.handscanner.model.TableStore;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SaoMaRuleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.handscannerupdate.basis.adapt.PartsDetailsWarehouseListAdater;
import com.synetec.handscannerupdate.basis.adapt.ProdNewPriceAdapter;
import com.synetec.handscannerupdate.basis.model.OtherPrice;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.market.quotation.AddQuotationActivity;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener itself, so every view wired in initView and setListener goes to the
 * single onClick switch on view id.
 */
public class PartsDetailsActivity extends BaseActivity implements OnClickListener {
    private ImageView ivProduce;//商品图片
    private TextView tvProduceNo;//商品编号
    private TextView tvProduceName;//商品名称
    private TextView tvPric;//商品价格
    private TextView tvInventory;//商品库存
    private ListView lv_depot;
    private PartsDetailsWarehouseListAdater mAdapter;
    private View ll_all_information;//点击展开隐藏
    private TextView tv_parts_open;
    /**
     * Tracks whether ll_all_information is visible; it starts false, so the first tap on
     * tv_parts_open shows the block.
     */
    private boolean isOpen = false;
    /**
     * Shelf input of the latest shelf dialog; it is reassigned each time initDialog(whid, ...)
     * builds a dialog, and both scan paths (the broadcast callback and the camera result) write
     * into it.
     */
    private EditText et_huojia;
    private Dialog loadingDialog;//dialog

    /**
     * idStr starts empty and code starts null; initData fills them from the intent, and
     * getProducts queries by idStr when it is non-empty, otherwise by code.
     */
    String idStr="", nameStr="", code;//id 商品名称 商品编号
    String stocknumStr;
    /**
     * 0 means nothing to load, 1 load by id, 2 load by code; set in initData and checked in
     * onCreate and onResume before calling getProducts().
     */
    int type = 0;

    /**
     * Share state reused by shareDialog, its board callback, initDialog and sharePlater: image is
     * the media, targeUrlStr the shop product link (empty when no shop subdomain is stored) and
     * txtStr the joined product text.
     */
    UMImage image = null;
    String targeUrlStr = "";
    String txtStr = "";
    ShopCompanyInfo mShopCompanyInfo;
    ImageLoader mImageLoader;

    /**
     * tableStore and list are the two lists handed to PartsDetailsWarehouseListAdater;
     * GetProductsListener clears and refills both in place, so the adapter keeps the same
     * references and only needs notifyDataSetChanged.
     */
    List<TableStore> tableStore = new ArrayList<>();
    List<Produce> list = new ArrayList<>();//商品
    /**
     * Backs prodNewPriceAdapter in the price grid; it stays empty until fillPriceData copies
     * otherPrices in, and onClick uses its emptiness to choose between reopening the dialog and
     * loading prices.
     */
    List<Object> mList=new ArrayList<>();
    ProdNewPriceAdapter prodNewPriceAdapter;

    /**
     * Cleared on each completion path of the price loading (name lookup failure, unparsed name
     * response, detail success or failure); while it is true a tap on the price button does not
     * start another name lookup.
     */
    boolean isLoadingPrice = false;
    List<OtherPrice> otherPrices = new ArrayList<>();//其他价格
    /**
     * Scratch map reused per price-name row: it is cleared before each row, so it holds at most
     * one entry whenever it is read.
     */
    private Map pricetableMap = new HashMap();//每条其它价格
    /**
     * First row of the product-info table, keyed by price-name id; fillPriceData reads each
     * OtherPrice's amount from it.
     */
    private Map prodMap;//商品价格

    /**
     * Parsed from the AppContext value "whethershelves"; the value is joined with "" first, so a
     * missing value reaches StringUtil.parseInt as the text "null".
     */
    int isShelf;

    /**
     * Registers the scan callback each time the screen comes to the front (onPause unregisters
     * it), then repeats the product query when the intent named a part, which refreshes stock
     * after returning from other screens; on first launch this follows the query already sent in
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String barCode, String barcodePid, String originalBarCode) {
                // While the shelf dialog is showing, a scan only fills its input and returns here,
                // so it never starts a product lookup.
                if (agreeRefundDialog != null && agreeRefundDialog.isShowing() && !isFinishing()) {
                    // Shelf codes (containing "http" and "a=hj", compared in lower case) are cut
                    // to the text after the first "c=" up to the next "&". Example: a code ending
                    // "a=hj&c=A12&x=9" gives "A12&x=9", then n=3 and the result is "A12". When "&"
                    // is at index 0 nothing is cut, and when "c=" is absent indexOf returns -1 so
                    // the text from index 1 onward is kept.
                    if (barCode.toLowerCase().contains("http") && barCode.toLowerCase().contains("a=hj")) {
                        int index = barCode.indexOf("c=");
                        String chCode = barCode.substring(index + "c=".length());
                        int n = chCode.indexOf("&");
                        if (n > 0) {
                            chCode = chCode.substring(0, n);
                        }
                        barCode = chCode;
                    }

                    if (et_huojia!=null){
                        et_huojia.setText(barCode);
                    }
                    return;
                }

                // Both analytics libraries record the same first_scan event with the parameters
                // from UmengparameterUtils before any checks, so scans rejected below are counted
                // too.
                MobclickAgent.onEvent(PartsDetailsActivity.this,"first_scan", UmengparameterUtils.setParameter());
                StatService.onEvent(PartsDetailsActivity.this,"first_scan", "first_scan", 1, UmengparameterUtils.setParameter());

                //店铺员工的权限
                if (barCode.toLowerCase().contains("http") && barCode.toLowerCase().contains("a=hj")) {
                    // For shelf URLs the "x=" value, cut at the next "&" the same way, must equal
                    // the user's xpartscompanyid; otherwise a toast is shown and the scan is
                    // dropped.
                    int index = barCode.indexOf("x=");
                    String xpartscompanyid = barCode.substring(index + "x=".length());

                    int k = xpartscompanyid.indexOf("&");
                    if (k > 0) {
                        xpartscompanyid = xpartscompanyid.substring(0, k);
                    }

                    if (!StringUtil.isSame(xpartscompanyid, mUser.xpartscompanyid)) {
                        ToastUtil.showToast("非本门店货架");
                        return;
                    }

                    int index2 = barCode.indexOf("c=");
                    String chCode = barCode.substring(index2 + "c=".length());
                    int n = chCode.indexOf("&");
                    if (n > 0) {
                        chCode = chCode.substring(0, n);
                    }
                } else if (barCode.toLowerCase().contains("http") && barCode.toLowerCase().contains("a=ss")) {
                    // Sales-bill URLs ("a=ss") get the same store check, but on the "r=" value.
                    int index = barCode.indexOf("r=");
                    String xpartscompanyid = barCode.substring(index + "r=".length());

                    int k = xpartscompanyid.indexOf("&");
                    if (k > 0) {
                        xpartscompanyid = xpartscompanyid.substring(0, k);
                    }

                    if (!StringUtil.isSame(xpartscompanyid, mUser.xpartscompanyid)) {
                        ToastUtil.showToast("非本门店销售单");
                        return;
                    }

                    int index2 = barCode.indexOf("c=");
                    String chCode = barCode.substring(index2 + "c=".length());
                    int n = chCode.indexOf("&");
                    if (n > 0) {
                        chCode = chCode.substring(0, n);
                    }
                }else if (barCode.contains("http://ac.shop.example/q/?")) {
                    // Codes starting with the fixed shop URL prefix have their "p=" value
                    // extracted up to the next "&".
                    String newStr = "p=";
                    int m = barCode.indexOf(newStr);
                    String mNewStr = barCode.substring(m + newStr.length());
                    if (mNewStr.contains("&")) {
                        mNewStr = mNewStr.substring(0, mNewStr.indexOf("&"));
                    }
                }

                // SaoMaRuleUtils decides whether the code is handled on this page (flag "1"); only
                // its success path logs first_scan_prod and runs the three-argument getProducts
                // with the code it returns, while failue does nothing here.
                SaoMaRuleUtils.getInstance().getBarcodeInPage(barCode, originalBarCode, PartsDetailsActivity.this, mUser, "1", new IsFirstSouResult() {
                    @Override
                    public void sucess(String barCode2) {
                        MobclickAgent.onEvent(PartsDetailsActivity.this,"first_scan_prod", UmengparameterUtils.setParameter());
                        StatService.onEvent(PartsDetailsActivity.this,"first_scan_prod", "first_scan_prod", 1, UmengparameterUtils.setParameter());
                        getProducts(barCode2, barcodePid, originalBarCode);// 扫描查询配件
                    }

                    @Override
                    public void failue() {
                    }
                });
            }
        });

        if (type == 1 || type==2) {
            getProducts();
        }
    }

    /**
     * Unregisters the scan broadcast registered in onResume, so scans reach this screen's callback
     * only while it is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_details);
        ((TextView)findViewById(R.id.title)).setText("配件详情");

        // initView must run before setListener, which uses the tv_parts_open and ivProduce fields
        // it assigns; initData must run before the type check because it sets type from the
        // intent.
        initView();
        setListener();
        initData();
        if (type == 1 || type==2) {
            getProducts();
        }

        mImageLoader = new ImageLoader(this);
        mAdapter = new PartsDetailsWarehouseListAdater(this, tableStore, list);
        lv_depot.setAdapter(mAdapter);

        // prodNewPriceAdapter is bound to mList here but is attached to a grid only when
        // initNewPriceDialog first builds its dialog.
        prodNewPriceAdapter=new ProdNewPriceAdapter(this,mList);
    }

    /*
   初始化数据
    */
    private void initData() {
        isShelf = StringUtil.parseInt(AppContext.getInstance().get("whethershelves") + "");
        // With the "isFirstIn" extra both id and code are read; without it id wins and code is
        // read only when id is absent. Example: id "15" and code "AB1" without isFirstIn give
        // idStr "15", code null and type 1; with isFirstIn code stays "AB1", which the sale button
        // prefers over the loaded part's code when series_type is "1".
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("isFirstIn")) {
                if (intent.hasExtra("id")) {
                    idStr = intent.getStringExtra("id");
                }
                if (intent.hasExtra("code")) {
                    code = intent.getStringExtra("code");
                }
            } else {
                if (intent.hasExtra("id")) {
                    idStr = intent.getStringExtra("id");
                } else if (intent.hasExtra("code")) {
                    code = intent.getStringExtra("code");
                }
            }

            // mShopCompanyInfo supplies logo, company name and phone to the share cards; when the
            // extra is absent those card views are left as inflated.
            mShopCompanyInfo = (ShopCompanyInfo) intent.getSerializableExtra("ShopCompanyInfo");
            nameStr = intent.getStringExtra("name");
            stocknumStr = intent.getStringExtra("stocknum");

            // type is derived after all extras are read: 1 when idStr is non-empty, else 2 when
            // code is non-empty, else it stays 0 and nothing loads on start.
            if (!StringUtil.isEmpty(idStr)) {
                type = 1;
            } else if (!StringUtil.isEmpty(code)) {
                type = 2;
            }
        }
    }

    /**
     * 查询商品详情
     */
    private void getProducts() {
        // Sends GetProductDetail when idStr is set, otherwise ScanBarCode with the code; that
        // branch lower-cases code, so code must be non-null whenever idStr is empty. The reply
        // goes to GetProductsListener, which closes the loading dialog.
        showLoadDialog();
        Paramats paramats;
        if (!StringUtil.isEmpty(idStr)) {
            paramats = new Paramats("ProductAction.GetProductDetail", mUser.rentid);
            paramats.setParameter("id", idStr);
        } else {
            paramats = new Paramats("ProductAction.ScanBarCode", mUser.rentid);
            paramats.setParameter("code", StringUtil.parseEmpty(code));
            paramats.setParameter("isQpyunBarcode", StringUtil.isContain(code.toLowerCase(),"http") ? "1" : "0");
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        new ApiCaller2(new GetProductsListener(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // Only the first product is shown: code and name on one line, and drawing number, fitting
        // car, address, spec and feature codes joined by four spaces on the next. Without a
        // default image the placeholder resource is set, so an earlier image does not stay on
        // screen.
        if (list != null&&list.size()>0) {
            tvProduceNo.setText(StringUtil.ifNull(list.get(0).code + "    " + list.get(0).name));
            tvProduceName.setText(StringUtil.ifNull(list.get(0).drawingno + "    " + list.get(0).fitcarname + "    " + list.get(0).addressname + "    " + list.get(0).spec + "    " + list.get(0).featurecodes));
            if (!StringUtil.isEmpty(list.get(0).defaultimage)) {
                mImageLoader.DisplayImage(list.get(0).defaultimage, ivProduce, false);
            }else{
                ivProduce.setImageResource(R.mipmap.iv_shop_no);
            }
        }
    }

    private void setListener() {
        findViewById(R.id.tv_preview).setOnClickListener(this);
        findViewById(R.id.ly_share).setOnClickListener(this);
        tv_parts_open.setOnClickListener(this);
        findViewById(R.id.tv_parts_details_sale).setOnClickListener(this);
        findViewById(R.id.tv_parts_details_purchase).setOnClickListener(this);
        findViewById(R.id.tv_parts_details_photo).setOnClickListener(this);
        findViewById(R.id.tv_parts_details_barcode).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        ivProduce.setOnClickListener(this);
    }


    /*
         初始化控件
         */
    private void initView() {
        ll_all_information=findViewById(R.id.ll_all_information);
        ivProduce = (ImageView) findViewById(R.id.iv_produce);
        tvProduceNo = (TextView) findViewById(R.id.tv_produce_no);
        tvProduceName = (TextView) findViewById(R.id.tv_produce_name);
        tvPric = (TextView) findViewById(R.id.tv_pric);
        tvInventory = (TextView) findViewById(R.id.tv_inventory);
        lv_depot = (ListView) findViewById(R.id.lv_depot);

        tv_parts_open=(TextView) findViewById(R.id.tv_parts_open);

        // tv_price is wired here rather than in setListener; both routes end in the same onClick.
        findViewById(R.id.tv_price).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The actions that read list.get(0) first check that list is non-empty, so taps before the
        // part has loaded do nothing; the barcode print action instead passes an empty id.
        switch (v.getId()) {
            case R.id.tv_edit:
                // Editing is gated by a server permission check;
                // GetProductActionGetModuleParameter opens the edit page in editable or read-only
                // mode.
                getProductActionGetModuleParameter(2);
                break;
            case R.id.ly_share:
                if (list != null && list.size() > 0) {
                    shareDialog();
                }
                break;
            case R.id.tv_preview:
                if (list != null && list.size() > 0) {
                    intent = new Intent(this, ProducePreviewActivity.class);
                    intent.putExtra("id", list.get(0).id);
                    intent.putExtra("stocknum", list.get(0).stocknum);
                    startActivity(intent);
                }
                break;
            case R.id.iv_produce://查看商品图片或拍照
                // The request code depends on the part's images: 72 when productimgs is set, 73
                // when only defaultimage is set, and 71 to take a first photo with
                // PhotographActivity.
                if (list != null && list.size() > 0) {
                    if (!StringUtil.isEmpty(list.get(0).productimgs)) {
                        intent = new Intent(PartsDetailsActivity.this, ImageDisposeActivity.class);
                        intent.putExtra("peiId", list.get(0).id);
                        intent.putExtra("selectPosition", "0");
                        startActivityForResult(intent, 72);
                    } else if (!StringUtil.isEmpty(list.get(0).defaultimage)) {
                        intent = new Intent(PartsDetailsActivity.this, ImageDisposeActivity.class);
                        intent.putExtra("peiId", list.get(0).id);
                        intent.putExtra("selectPosition", "0");
                        startActivityForResult(intent, 73);
                    } else {
                        intent = new Intent(PartsDetailsActivity.this, PhotographActivity.class);
                        intent.putExtra("peiId", list.get(0).id);
                        intent.putExtra("biaoTi", list.get(0).name);
                        startActivityForResult(intent, 71);
                    }
                }
                break;
            case R.id.tv_parts_details_barcode:
                BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(this,null,6,list == null || list.size() == 0 ? "" : list.get(0).id,"","");
                break;
            case R.id.tv_parts_details_photo:
                if (list != null && list.size() > 0) {
                    // Uses request 99, which the shelf-dialog scanner also uses; onActivityResult
                    // tells them apart by result code, reloading the part on 3.
                    intent = new Intent(PartsDetailsActivity.this, PhotographActivity.class);
                    intent.putExtra("peiId", list.get(0).id);
                    intent.putExtra("biaoTi", list.get(0).name);
                    startActivityForResult(intent, 99);
                }
                break;
            case R.id.tv_parts_details_purchase:
                if (list != null && list.size() > 0) {
                    intent = new Intent(PartsDetailsActivity.this, AllStatisticsSearchActivity.class);
                    intent.putExtra("pag", "9_3");
                    intent.putExtra("code", list.get(0).code);
                    startActivity(intent);
                }
                break;
            case R.id.tv_parts_details_sale:
                if (list != null && list.size() > 0) {
                    // With series_type "1" a quotation is started from the launch code, or the
                    // loaded part's code when there is none. Otherwise the market cart is started
                    // with the loaded part's code.
                    if ("1".equals(mUser.series_type)) {
                        intent = new Intent(this, AddQuotationActivity.class);
                        intent.putExtra("myBarCode", StringUtil.isEmpty(code) ? list.get(0).code : code);
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, MarketCatActivity.class);
                        intent.putExtra("myBarCode", list.get(0).code);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_price://商品其他价格
                // Prices load once: when mList already has entries the cached dialog is reopened,
                // otherwise the loading dialog is shown and the name lookup starts unless a load
                // is marked in progress.
                if (mList != null && mList.size() > 0) {
                    initNewPriceDialog();
                } else {
                    showLoadDialog("加载中...");
                    if (!isLoadingPrice) {
                        getMobileGetProductPriceName();
                    }
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_parts_open://展开配件信息
                // Each tap updates the block visibility, label and arrow for the current state,
                // then flips isOpen.
                if (isOpen) {
                    ll_all_information.setVisibility(View.GONE);
                    tv_parts_open.setText("展开信息项");
                    tv_parts_open.setCompoundDrawables(null, null, getResources().getDrawable(R.mipmap.iv_parts_open), null);
                }else{
                    ll_all_information.setVisibility(View.VISIBLE);
                    tv_parts_open.setText("隐藏信息项");
                    tv_parts_open.setCompoundDrawables(null, null, getResources().getDrawable(R.mipmap.iv_parts_close), null);
                }
                isOpen=!isOpen;
                break;
        }
    }

    /**
     * 查询其他价格名称
     */
    private void getMobileGetProductPriceName() {
        // First of two chained requests: this one fetches price names, and on a parsed reply
        // getProductsInfos fetches the part's values; fillPriceData then merges the two and opens
        // the grid dialog.
        BaseActivity.BaseResult baseResult = new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object response) {
                ReturnValue returnValue = GsonUtil.getPerson(response.toString(), ReturnValue.class);
                if (returnValue != null) {
                    returnValue.getDataTableFieldValue2("table");
                    List<Map<String, Object>> pricetables = returnValue.getDataTableFieldValue("pricetable");
                    if (pricetables != null && pricetables.size() != 0) {
                        for (int j = 0; j < pricetables.size(); j++) {
                            // Each row becomes at most one OtherPrice(id, name); a missing id or
                            // name turns into "" and the row is skipped. Example: rows {id p1,
                            // name A} and {id null, name B} yield only OtherPrice("p1", "A"); two
                            // rows with the same id are both kept. Entries are appended to
                            // otherPrices, which is not cleared here.
                            Map m = pricetables.get(j);
                            pricetableMap.clear();
                            pricetableMap.put(m.get("id") != null ? m.get("id").toString() : "",
                                    m.get("name") != null ? m.get("name").toString() : "");
                            if (pricetableMap != null) {
                                for (Object entry : pricetableMap.entrySet()) {
                                    String key = ((Map.Entry) entry).getKey().toString();
                                    String value = ((Map.Entry) entry).getValue().toString();
                                    OtherPrice o = new OtherPrice(key, value);
                                    if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
                                        otherPrices.add(o);
                                    }
                                }
                            }
                        }
                    }
                    // getProductsInfos runs even when no price names were found, so the detail
                    // request is still sent.
                    getProductsInfos();
                }else{
                    isLoadingPrice = false;
                }
            }

            @Override
            public void failue() {
                isLoadingPrice = false;
            }
        };
        CommonBase.mobileGetProductPriceName(PartsDetailsActivity.this, mUser, baseResult);
    }



    /**
     * 查询商品其他价格
     */
    private void getProductsInfos() {
        showLoadDialog("加载中...");
        // pid is the launch id when present; a part opened by code uses the loaded part's id
        // instead, and pid is empty when neither exists.
        Paramats paramats = new Paramats("ProductsAction.GetProductInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("pid", StringUtil.isEmpty(idStr) && list.size() > 0 ? list.get(0).id : idStr);
        new ApiCaller2(new GetProductsInfos(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 填充数据--商品价格
     */
    private void fillPriceData() {
        // Each OtherPrice starts with its name as value; when prodMap has the OtherPrice key,
        // value becomes String.valueOf that entry. Example: OtherPrice("p1", "A") with prodMap
        // {p1: 12.5} gets value "12.5"; without p1 in prodMap it keeps "A". mList is then replaced
        // by otherPrices and the dialog opened.
        if (prodMap != null && otherPrices != null) {
            for (OtherPrice o : otherPrices) {
                if (prodMap.containsKey(o.key)) {
                    o.value = String.valueOf(prodMap.get(o.key));
                }
            }
        }
        mList.clear();
        mList.addAll(otherPrices);
        initNewPriceDialog();
    }

    Dialog dialogHandle;
    /* 商品其他价格dialog */
    public void initNewPriceDialog() {
        // The dialog is built once and reused, and its grid stays bound to prodNewPriceAdapter
        // over mList. Its width is 90% of the display width, e.g. 1080 px gives 972.
        if (dialogHandle == null) {
            dialogHandle = new Dialog(this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_newprice, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(view);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialogHandle.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.9);
            dialogHandle.getWindow().setAttributes(params);

            GridView gv = (GridView) view.findViewById(R.id.gv);
            gv.setAdapter(prodNewPriceAdapter);

            TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
            tvCancle.setOnClickListener(new OnClickListener() {//取消
                @Override
                public void onClick(View v) {
                    dialogHandle.dismiss();
                }
            });
        }
        // Showing is skipped when the dialog is already visible or the activity is finishing.
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
    }


    /**
     * 查询商品信息
     */
    private class GetProductsInfos extends DefaultHttpCallback {
        public GetProductsInfos(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The loading flag and dialog are cleared before parsing; prodMap changes and the
            // dialog opens only when the table has at least one row.
            isLoadingPrice = false;
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map> tableList = returnValue.getPersons("table", Map.class);
            if (tableList!= null && tableList.size() >0) {
                prodMap = tableList.get(0);
                fillPriceData();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoadingPrice = false;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PartsDetailsActivity.this, returnValue.Message);
            }
        }
    }



    /**
     * 查询配件信息
     *
     */
    private class GetProductsListener extends DefaultHttpCallback {
        public GetProductsListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // list is cleared before parsing, so when the table is missing it stays empty while
            // the header views and tableStore keep their previous contents; with a table both
            // lists are replaced and the adapter notified.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            list.clear();
            List<Produce> produces = returnValue.getPersons("table", Produce.class);
            if (produces!= null) {
                list.addAll(produces);
                List<TableStore> tableStores = returnValue.getPersons("tableStore", TableStore.class);
                fillData();
                tableStore.clear();
                // The loop condition also guards a null tableStores, which leaves tableStore
                // empty.
                for (int i = 0; tableStores != null && i < tableStores.size(); i++) {
                    tableStore.add(tableStores.get(i));
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // Shows the server message when the body parses, otherwise the generic server_error
            // string.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PartsDetailsActivity.this, returnValue.Message);
            }else{
                ToastUtil.showToast(PartsDetailsActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 分享弹出dialog
     */
    protected void shareDialog() {
        // Only the five listed platforms appear, plus two custom buttons; onClick checks that list
        // is non-empty before this reads list.get(0).
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS
        };
        final Produce produce = this.list.get(0);
        image = null;
        // The share image is the part's default image URL, or the placeholder resource decoded to
        // a bitmap.
        if (!StringUtil.isEmpty(produce.defaultimage)) {
            image = new UMImage(PartsDetailsActivity.this, produce.defaultimage);
        } else {
            image = new UMImage(PartsDetailsActivity.this, BitmapFactory.decodeResource(getResources(),
                    R.mipmap.iv_shop_no));
        }

        targeUrlStr = "";
        // The link needs a shop subdomain stored under "sldStr"; without it a toast is shown,
        // targeUrlStr stays empty and no share board opens. The id is parsed as a double and
        // truncated, e.g. "1234.0" gives 1234.
        Object oSld = AppContext.getInstance().get("sldStr");
        if (oSld != null && !StringUtil.isEmpty(oSld.toString())) {
            targeUrlStr = "http://" + oSld.toString() + ".shop.example/weidian/Product/Detail?id=" + (int) StringUtil.parseDouble(produce.id);
        } else {
            ToastUtil.showToast(PartsDetailsActivity.this, "您还未开通微店");
        }

        if (!StringUtil.isEmpty(targeUrlStr)) {
            // txtStr joins name, drawing number, spec, fitting car and address with "/", skipping
            // empty parts, and drops a leading "/" left when name is empty. Example: name "",
            // drawingno "D1", spec "S" give "/D1/S", then "D1/S".
            txtStr = "";
            if (!StringUtil.isEmpty(produce.name)) {
                txtStr += produce.name;
            }
            if (!StringUtil.isEmpty(produce.drawingno)) {
                txtStr += "/" + produce.drawingno;
            }
            if (!StringUtil.isEmpty(produce.spec)) {
                txtStr += "/" + produce.spec;
            }
            if (!StringUtil.isEmpty(produce.fitcarname)) {
                txtStr += "/" + produce.fitcarname;
            }
            if (!StringUtil.isEmpty(produce.addressname)) {
                txtStr += "/" + produce.addressname;
            }
            if (!StringUtil.isEmpty(txtStr) && StringUtil.isSame("/", txtStr.charAt(0) + "")) {
                txtStr = txtStr.substring(1);
            }

            // The board opens only when the text and the chain name are both non-empty; the custom
            // buttons are recognised later by their mShowWord keys.
            if (!StringUtil.isEmpty(txtStr) && !StringUtil.isEmpty(mUser.chainname)) {
                new ShareAction(PartsDetailsActivity.this).setDisplayList(displaylist)
                        .addButton("umeng_socialize_multi_share", "multishare", "multi_share", "multi_share")
                        .addButton("umeng_socialize_bar_code_sharie", "barcodesharie", "barcode_sharin", "barcode_sharin")
                        .setListenerList(umShareListener)
                        .setShareboardclickCallback(new ShareBoardlistener() {

                            // Dispatches on the tapped entry's mShowWord: the QR card and
                            // multi-image buttons both need a default image, and any other entry
                            // shares link, text, chain-name title and image to the chosen
                            // platform.
                            @Override
                            public void onclick(SnsPlatform snsPlatform, com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                                //添加自定义二维码图标
                                if (snsPlatform.mShowWord.equals("umeng_socialize_bar_code_sharie")) {
                                    //图片
                                    if (StringUtil.isEmpty(produce.defaultimage)) {
                                        ToastUtil.showToast(PartsDetailsActivity.this, "还没有图片不能分享");
                                        return;
                                    }
                                    barcodeShareInitDialog(produce, targeUrlStr);
                                } else if (snsPlatform.mShowWord.equals("umeng_socialize_multi_share")) {
                                    if (StringUtil.isEmpty(produce.defaultimage)) {
                                        ToastUtil.showToast(PartsDetailsActivity.this, "还没有图片不能分享");
                                        return;
                                    }

                                    // Images come from productimgs split on commas, with the
                                    // default image appended when productimgs is empty or does not
                                    // contain it as a substring. Example: "a.jpg,b.jpg" with
                                    // default "c.jpg" gives [a.jpg, b.jpg, c.jpg]; with default
                                    // "a.jpg" it stays at two entries.
                                    List<String> productImages = new ArrayList<>();
                                    if (!StringUtil.isEmpty(produce.productimgs)) {
                                        String newproductimgs[] = produce.productimgs.split(",");
                                        for (String str : newproductimgs) {
                                            productImages.add(str);
                                        }
                                    }
                                    if (StringUtil.isEmpty(produce.productimgs) || !produce.productimgs.contains(produce.defaultimage)) {
                                        productImages.add(produce.defaultimage);
                                    }

                                    initDialog(productImages, produce.name);

                                } else {
                                    // For the SMS entry txtStr is extended with the link before
                                    // sharing; the field keeps that change until shareDialog
                                    // resets it.
                                    if (snsPlatform.mShowWord.equals("umeng_socialize_sms")) {
                                        txtStr = txtStr + targeUrlStr;
                                    }
                                    new ShareAction(PartsDetailsActivity.this).withTargetUrl(targeUrlStr)
                                            .withText(txtStr).withTitle(mUser.chainname).withMedia(image)
                                            .setPlatform(share_media)
                                            .setCallback(umShareListener).share();
                                }
                            }
                        }).open();
            }
        }
    }

    /*
        初始化dialog：多图分享
         */
    private void initDialog(List<String> list, String name) {
        // Before the prompt opens, createSaveImageView renders and saves one QR card per image,
        // and CommonUtil.copy receives the text, chain name and link joined by "/".
        createSaveImageView(list, name);
        CommonUtil.copy(txtStr + "/" + mUser.chainname + "/" + targeUrlStr, PartsDetailsActivity.this);
        final Dialog addDialog = new Dialog(PartsDetailsActivity.this, R.style.alertView);
        View shareview = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_multi_share, null);
        TextView tvCancle = (TextView) shareview.findViewById(R.id.tv_cancle);
        TextView tvOk = (TextView) shareview.findViewById(R.id.tv_ok);

        Window w = addDialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);

        // The window is shown before its content view and layout are set; the width is screen
        // width minus 85 dp.
        addDialog.show();
        addDialog.setContentView(shareview);
        w.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 85), FrameLayout.LayoutParams.WRAP_CONTENT);
        addDialog.setCanceledOnTouchOutside(true);

        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addDialog != null && !isFinishing()) {
                    // OK opens the launch intent of package com.tencent.mm when one exists,
                    // otherwise shows a not-installed toast; the prompt closes either way.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent == null) {
                        ToastUtil.showToast(PartsDetailsActivity.this, "您还没安装微信");
                    } else {
                        startActivity(intent);
                    }
                    addDialog.dismiss();
                }
            }
        });

        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addDialog != null && !isFinishing()) {
                    addDialog.dismiss();
                }
            }
        });
    }

    private void createSaveImageView(List<String> productImages, String name) {
        // One QR bitmap of the link, 155 dp square, is made once and shared by every card; empty
        // image entries are skipped.
        Bitmap qrcode = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(PartsDetailsActivity.this, 155));
        for (String s : productImages) {
            if (!StringUtil.isEmpty(s)) {
                showImageBarcode(name, qrcode, s);
            }
        }
    }

    private void showImageBarcode(String name, final Bitmap qrcode, String image) {
        // Builds a QR card inside a dialog that is never shown; the dialog only hosts the view
        // that gets rendered into an image.
        final Dialog addDialog = new Dialog(PartsDetailsActivity.this);
        final View barCodeShareView = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout ly_content = (LinearLayout) barCodeShareView.findViewById(R.id.ly_content);
        CircleImageView iv_logo = (CircleImageView) barCodeShareView.findViewById(R.id.iv_logo);
        TextView tv_compane_name = (TextView) barCodeShareView.findViewById(R.id.tv_compane_name);
        TextView tv_tel = (TextView) barCodeShareView.findViewById(R.id.tv_tel);

        if (mShopCompanyInfo != null) {
            if (!StringUtil.isEmpty(mShopCompanyInfo.micrologo)) {
                mImageLoader.DisplayImage(mShopCompanyInfo.micrologo, iv_logo, false);
            }
            tv_compane_name.setText(mShopCompanyInfo.companyname);
            tv_tel.setText(mShopCompanyInfo.telephone);
        }
        final ImageView iv_produce = (ImageView) barCodeShareView.findViewById(R.id.iv_produce);
        ImageView iv_qprcode = (ImageView) barCodeShareView.findViewById(R.id.iv_qprcode);
        iv_qprcode.setImageBitmap(qrcode);

        // Card width W is screen width minus 105 dp and height is W/3*5 in integer math, e.g.
        // W=810 gives 1350, and W=811 also gives 1350 because 811/3 truncates to 270.
        Window w = addDialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        //控制图片整体比例为3：5
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105), (CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)) / 3 * 5));
        w.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105), FrameLayout.LayoutParams.WRAP_CONTENT);

        TextView tv_produce_name = (TextView) barCodeShareView.findViewById(R.id.tv_produce_name);
        Log.i("TAG","nameStr-->"+name);
        tv_produce_name.setText(name);

        addDialog.setContentView(barCodeShareView);

        // The card is saved only after the image loader reports completion or failure, and on
        // failure it is saved without the product image; a cancelled load saves nothing.
        if (!StringUtil.isEmpty(image)) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    saveViewBitmap(barCodeShareView);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    iv_produce.setImageBitmap(loadedImage);
                    saveViewBitmap(barCodeShareView);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private void saveViewBitmap(final View barCodeShareView) {
        // Rendering and saving run on a new background thread at the same W by W/3*5 size, and the
        // file goes to CommonUtil.updateFileImageview only when a path comes back.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String path = CommonUtil.saveCurrentImage(barCodeShareView, CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105), (CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)) / 3 * 5, "shop_img");
                if (!StringUtil.isEmpty(path)) {
                    File file = new File(path);
                    CommonUtil.updateFileImageview(PartsDetailsActivity.this, file);
                }
            }
        });
        thread.start();
    }

    /*
   初始化dialog：分享二维码条形码
    */
    private void barcodeShareInitDialog(Produce produce, final String targeUrlStr) {
        // Builds the same card as showImageBarcode but shows it, loads the product image through
        // mImageLoader and adds actions to share or save the rendered card.
        final Dialog addDialog = new Dialog(PartsDetailsActivity.this, R.style.alertView);
        final View barCodeShareView = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout ly_content = (LinearLayout) barCodeShareView.findViewById(R.id.ly_content);
        CircleImageView iv_logo = (CircleImageView) barCodeShareView.findViewById(R.id.iv_logo);
        TextView tv_compane_name = (TextView) barCodeShareView.findViewById(R.id.tv_compane_name);
        TextView tv_tel = (TextView) barCodeShareView.findViewById(R.id.tv_tel);

        if (mShopCompanyInfo != null) {
            if (!StringUtil.isEmpty(mShopCompanyInfo.micrologo)) {
                mImageLoader.DisplayImage(mShopCompanyInfo.micrologo, iv_logo, false);
            }
            tv_compane_name.setText(mShopCompanyInfo.companyname);
            tv_tel.setText(mShopCompanyInfo.telephone);
        }

        ImageView iv_produce = (ImageView) barCodeShareView.findViewById(R.id.iv_produce);
        if (!StringUtil.isEmpty(produce.defaultimage)) {
            mImageLoader.DisplayImage(produce.defaultimage, iv_produce, false);
        }

        TextView tv_produce_name = (TextView) barCodeShareView.findViewById(R.id.tv_produce_name);
        tv_produce_name.setText(produce.name);

        final ImageView iv_qprcode = (ImageView) barCodeShareView.findViewById(R.id.iv_qprcode);
        Bitmap qrcode = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(PartsDetailsActivity.this, 155));
        iv_qprcode.setImageBitmap(qrcode);

        LinearLayout ly_wx_share = (LinearLayout) barCodeShareView.findViewById(R.id.ly_wx_share);
        LinearLayout ly_wxcircle_share = (LinearLayout) barCodeShareView.findViewById(R.id.ly_wxcircle_share);
        LinearLayout ly_qqzon_share = (LinearLayout) barCodeShareView.findViewById(R.id.ly_qqzon_share);
        LinearLayout ly_download = (LinearLayout) barCodeShareView.findViewById(R.id.ly_download);

        Window w = addDialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        //控制图片整体比例为3：5
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105), (CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)) / 3 * 5));
        w.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105), FrameLayout.LayoutParams.WRAP_CONTENT);

        addDialog.setContentView(barCodeShareView);
        addDialog.setCanceledOnTouchOutside(true);


        // Long-pressing the QR code opens HjWeiShopActivity with the link as "weidianurl";
        // returning true consumes the press.
        iv_qprcode.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(PartsDetailsActivity.this, HjWeiShopActivity.class);
                intent.putExtra("weidianurl", targeUrlStr);
                startActivity(intent);
                return true;
            }
        });

        ly_wxcircle_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.WEIXIN_CIRCLE, barCodeShareView);
            }
        });
        ly_qqzon_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.QZONE, barCodeShareView);
            }
        });

        // Saves the rendered card on the UI thread; the success toast and file update happen only
        // when a path is returned.
        ly_download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = CommonUtil.saveCurrentImage(barCodeShareView, CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105), (CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)) / 3 * 5, "shop_img");
                if (!StringUtil.isEmpty(path)) {
                    ToastUtil.showToast(PartsDetailsActivity.this, "保存成功");
                    File file = new File(path);
                    CommonUtil.updateFileImageview(PartsDetailsActivity.this, file);
                }
            }
        });

        ly_wx_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.WEIXIN, barCodeShareView);
            }
        });
        addDialog.show();
    }

    private void sharePlater(SHARE_MEDIA share_media, View barCodeShareView) {
        // Renders the card to a bitmap through the Bitmap-returning overload of saveCurrentImage,
        // stores it in the shared image field and shares it with txtStr and the link to one
        // platform.
        Bitmap m = CommonUtil.saveCurrentImage(barCodeShareView, CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105), (CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)) / 3 * 5);
        image = new UMImage(PartsDetailsActivity.this, m);
        new ShareAction(PartsDetailsActivity.this)
                .setPlatform(share_media)
                .withTitle("[示例店铺]" + mUser.chainname + ",名优配件产品火爆上线")
                .setCallback(umShareListener)
                .withText(txtStr)
                .withTargetUrl(targeUrlStr)
                .withMedia(image).share();
    }

    /**
     * Shared by every ShareAction here; each outcome only shows a toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PartsDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PartsDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PartsDetailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shelf dialog last built by initDialog(whid, ...); while it is showing, broadcast scans go
     * into et_huojia instead of starting a product lookup.
     */
    Dialog agreeRefundDialog;


    /**
     * 修改货架号弹窗
     *
     * @param whid
     * @param prodId
     * @param vendorid
     */

    public void initDialog(final String whid, final String prodId, final String vendorid, final String warehouseName, final String shelfName) {

        // A new dialog and input are created on each call, replacing the field references. Update
        // sends the typed shelf code through getXiuHuoJia and closes the dialog without waiting
        // for the reply.
        agreeRefundDialog = new Dialog(PartsDetailsActivity.this, R.style.alertView2);
        View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_update_shelf, null);
        RelativeLayout rl_scan = (RelativeLayout) view.findViewById(R.id.rl_scan);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_update_shelf = (TextView) view.findViewById(R.id.tv_update_shelf);
        TextView tv_cangInfo = (TextView) view.findViewById(R.id.tv_cangInfo);

        et_huojia = (EditText) view.findViewById(R.id.et_search);
        tv_cangInfo.setText("当前: " + warehouseName + " " + shelfName);

        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeRefundDialog.dismiss();
            }
        });

        tv_update_shelf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getXiuHuoJia(et_huojia.getText().toString(), whid, prodId, vendorid);
                if (agreeRefundDialog != null && agreeRefundDialog.isShowing() && !isFinishing()) {
                    agreeRefundDialog.dismiss();
                }
            }
        });

        // The camera scanner uses request 99; onActivityResult writes its RESULT_OK code into
        // et_huojia.
        rl_scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartsDetailsActivity.this, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
            }
        });

        // The dialog is shown before its window layout and content view are set: width is screen
        // width minus 32 dp, height is fixed at 185 dp.
        if (agreeRefundDialog != null && !agreeRefundDialog.isShowing() && !isFinishing()) {
            agreeRefundDialog.show();
        }

        Window w = agreeRefundDialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        w.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 32), CommonUtil.dip2px(PartsDetailsActivity.this, 185));
        agreeRefundDialog.setContentView(view);
        agreeRefundDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 盘点弹窗
     *
     * @param whid
     * @param prodId
     * @param vendorid
     */

    public void initPriceDialog(final String whid, final String prodId, final String stkid, final String vendorid, final String whName, String availableQty,
                                String stockQty, final String fprice, final String dis_fprice) {

        // This local dialog shadows the agreeRefundDialog field, so scans are not redirected while
        // the count dialog is open.
        final Dialog agreeRefundDialog = new Dialog(PartsDetailsActivity.this, R.style.alertView2);
        View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_one_key_inqury, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        final EditText et_shipansu = (EditText) view.findViewById(R.id.et_shipansu);
        final EditText et_shipanprice = (EditText) view.findViewById(R.id.et_shipanprice);

        TextView tv_zhangMian = (TextView) view.findViewById(R.id.tv_zhangMian);
        TextView tv_keYong = (TextView) view.findViewById(R.id.tv_keYong);
        TextView tv_kuCun = (TextView) view.findViewById(R.id.tv_kuCun);
        TextView tv_chengBen = (TextView) view.findViewById(R.id.tv_chengBen);

        // The header shows warehouse name and shelf id; quantities go through
        // StringUtil.subZeroAndDot and the cost through StringUtil.exactValue.
        tv_zhangMian.setText("账面(" + whName + " " + stkid + ")");
        tv_keYong.setText("可用:" + StringUtil.subZeroAndDot(availableQty));
        tv_kuCun.setText("库存:" + StringUtil.subZeroAndDot(stockQty));
        tv_chengBen.setText("成本:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));

        et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        // A "*" in dis_fprice disables the cost field, and on OK the raw fprice is sent in place
        // of the field text, e.g. fprice "12.5" is sent as the price.
        if (StringUtil.isContain(dis_fprice, "*")) {
            et_shipanprice.setBackgroundResource(R.color.color_e4e4e4);
            et_shipanprice.setEnabled(false);
        }

        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeRefundDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty, including a disabled cost field whose text comes
                // from the prefill; otherwise a toast is shown and the dialog stays open.
                if ("".equals(et_shipansu.getText().toString()) || "".equals(et_shipanprice.getText().toString())) {
                    ToastUtil.showToast("实盘数和实盘成本不能为空");
                    return;
                } else {
                    if (StringUtil.isContain(dis_fprice, "*")) {
                        getPanDian(et_shipansu.getText().toString(), fprice, whid, prodId, stkid, vendorid);
                    } else {
                        getPanDian(et_shipansu.getText().toString(), et_shipanprice.getText().toString(), whid, prodId, stkid, vendorid);
                    }
                    agreeRefundDialog.dismiss();
                }
            }
        });

        // Shown before layout and content are set; width is screen width minus 32 dp and height
        // wraps the content.
        agreeRefundDialog.show();
        Window w = agreeRefundDialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        w.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 32), FrameLayout.LayoutParams.WRAP_CONTENT);
        agreeRefundDialog.setContentView(view);
        agreeRefundDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 修改货架号
     */

    public void getXiuHuoJia(String houJiaStr, String whid, String prodId, String vendorid) {
        // Sends the typed shelf code as stkId with the warehouse, product and vendor ids;
        // GetXiuHuoJia reloads the part on success, which refreshes the warehouse list.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEdit", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", houJiaStr);
        paramats.setParameter("whid", whid);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("vendorid", vendorid);
        new ApiCaller2(new GetXiuHuoJia(PartsDetailsActivity.this)).entrace(Constant.getErpUrl(PartsDetailsActivity.this), paramats, PartsDetailsActivity.this,false);
    }

    /**
     * 保存盘点数量
     */

    public void getPanDian(String qty, String price, String whid, String prodId, String stkId, String vendorid) {
        // Sends the counted quantity and cost for one warehouse, shelf and vendor, with the
        // current user as creator; GetPanDian reloads the part on success.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.BalanceUpdateQty", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("vendorid", vendorid);
        paramats.setParameter("stkId", stkId);
        paramats.setParameter("whid", whid);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("qty", qty);
        paramats.setParameter("price", price);
        paramats.setParameter("createrName", mUser.username);
        paramats.setParameter("createrId", mUser.userid);
        new ApiCaller2(new GetPanDian(PartsDetailsActivity.this)).entrace(Constant.getErpUrl(PartsDetailsActivity.this), paramats, PartsDetailsActivity.this,false);
    }


    /**
     * 保存盘点数量
     */

    private class GetPanDian extends DefaultHttpCallback {
        public GetPanDian(Context context) {
            super(context);
        }

        /**
         * Success only closes the loading dialog and reloads through getProducts(); the reply body
         * is not read.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            getProducts();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * 修改货架号
     */
    private class GetXiuHuoJia extends DefaultHttpCallback {
        public GetXiuHuoJia(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            getProducts();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    /**
     * 配件是否可修改
     * @param type 2 配件详情
     */
    private void getProductActionGetModuleParameter(final int type) {
        // The request carries only the tenant; the type given here travels with the callback,
        // which acts only on 2.
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetModuleParameter", mUser.rentid);
        new ApiCaller2(new GetProductActionGetModuleParameter(this,type)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * //配件是否可修改
     */
    private class GetProductActionGetModuleParameter extends DefaultHttpCallback {
        /**
         * Kept on the callback so the reply branch knows which caller asked.
         */
        int type;
        public GetProductActionGetModuleParameter(Context context,int type) {
            super(context);
            this.type=type;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue!= null) {
                // "btnEditRight" equal to "1" opens AddShopProduceActivity editable; any other
                // value opens it with isEdit false. Both use request 88, so a RESULT_OK return
                // reloads the part.
                if (type == 2) {//配件详情
                    if (StringUtil.isSame(returnValue.getDataFieldValue("btnEditRight"), "1")) {
                        if (list != null && list.size() > 0) {
                            Intent intent = new Intent(PartsDetailsActivity.this, AddShopProduceActivity.class);//配件修改页
                            intent.putExtra("id", list.get(0).id);
                            intent.putExtra("name", list.get(0).name);
                            intent.putExtra("stocknum", list.get(0).stocknum);
                            startActivityForResult(intent, 88); //不区分新增或修改页面都跳转到此页面
                        }
                    } else {
                        if (list != null && list.size() > 0) {
                            Intent intent = new Intent(PartsDetailsActivity.this, AddShopProduceActivity.class);//配件只读页
                            intent.putExtra("id", list.get(0).id);
                            intent.putExtra("name", list.get(0).name);
                            intent.putExtra("stocknum", list.get(0).stocknum);
                            intent.putExtra("isEdit", false);
                            startActivityForResult(intent, 88); //不区分新增或修改页面都跳转到此页面
                        }
                    }
                }
            }

        }
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null&&!StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PartsDetailsActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PartsDetailsActivity.this, getString(R.string.server_error));
            }
        }
    }


    private void getProducts(String productId, String barcodePid, String originalBarCode) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.ScanBarCode", mUser.rentid);
        // code is barcodePid when present, else the scanned value, while pcode always carries the
        // scanned value. isQpyunBarcode follows the original barcode, e.g. an original starting
        // "HTTP" gives "1" after lower-casing.
        paramats.setParameter("code", StringUtil.isEmpty(barcodePid) ? productId : barcodePid);//barcodePid产品编号
        paramats.setParameter("pcode", productId);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originalBarCode).toLowerCase(),"http") ? "1" : "0");
        new ApiCaller2(new GetProductsListenerTemp(PartsDetailsActivity.this, productId)).entrace(Constant.getErpUrl(PartsDetailsActivity.this), paramats, PartsDetailsActivity.this,false);
    }

    /**
     * 查询商品详情
     *
     */

    private class GetProductsListenerTemp extends DefaultHttpCallback {
        /**
         * Holds the scanned value for the add-part prompt and for opening the next instance of
         * this screen.
         */
        String code = "";

        public GetProductsListenerTemp(Context context, String productId) {
            super(context);
            code = productId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> produces = returnValue.getPersons("table", Produce.class);
            // With no matching part a toast and a prompt appear; Add opens AddShopProduceActivity
            // with the scanned value as "tuHao".
            if ((produces == null || produces.size() == 0)) {
                ToastUtil.showToast(PartsDetailsActivity.this, "没有搜索到任何的配件信息哦!");
                final Dialog dialog;
                //实例化dialog
                dialog = new Dialog(PartsDetailsActivity.this, R.style.Theme_Transparent);
                View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dialog_u_first, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                dialog.show();

                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The prompt width is 90% of the display width, as in the price dialog.
                params.width = (int) (display.getWidth() * 0.9);
                dialog.getWindow().setAttributes(params);

                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
                TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
                tvName.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");

                tvAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PartsDetailsActivity.this, AddShopProduceActivity.class);
                        intent.putExtra("tuHao", code);//把二维码编号赋值进去
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                tvCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // A match starts a new instance of this activity with the code, the found id and
                // isFirstIn, then finishes this one, so its initData reads both id and code.
                Intent intent = new Intent(PartsDetailsActivity.this, PartsDetailsActivity.class);//配件详情
                intent.putExtra("code", code);
                intent.putExtra("id", StringUtil.parseEmpty(produces.get(0).id));
                intent.putExtra("isFirstIn", true);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // A failure body that parses shows the server message and then the same add-part
            // prompt as an empty result; one that does not parse only shows server_error.
            if (returnValue != null) {
                ToastUtil.showToast(PartsDetailsActivity.this, returnValue.Message);
                ToastUtil.showToast(PartsDetailsActivity.this, "没有搜索到任何的配件信息哦!");
                final Dialog dialog;
                //实例化dialog
                dialog = new Dialog(PartsDetailsActivity.this, R.style.Theme_Transparent);
                View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dialog_u_first, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                dialog.show();

                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = (int) (display.getWidth() * 0.9);
                dialog.getWindow().setAttributes(params);

                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
                TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
                tvName.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");

                tvAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PartsDetailsActivity.this, AddShopProduceActivity.class);
                        intent.putExtra("tuHao", code);//把二维码编号赋值进去
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                tvCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                ToastUtil.showToast(PartsDetailsActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 is shared: result code 3 comes back from the photo screen and reloads the
        // part, while RESULT_OK carries a scanned shelf code.
        if (requestCode == 99 && resultCode == 3) {//拍照成功刷新界面
            getProducts();
        }

        if (requestCode == 88 && resultCode == RESULT_OK) {//编辑完成刷新界面
            getProducts();
        }

        if (requestCode == 99 && resultCode == RESULT_OK) {//修改货架号
            // The scanner's result is read from "productId"; shelf URLs are cut to their "c="
            // value as in the broadcast callback, and the text goes into the input of the last
            // shelf dialog.
            String productId = data.getStringExtra("productId");
            if (productId != null) {
                if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                    int index = productId.indexOf("c=");
                    String chCode = productId.substring(index + "c=".length());
                    int n = chCode.indexOf("&");
                    if (n > 0) {
                        chCode = chCode.substring(0, n);
                    }
                    productId = chCode;
                }
                et_huojia.setText(productId);
            }
        }
    }

}
