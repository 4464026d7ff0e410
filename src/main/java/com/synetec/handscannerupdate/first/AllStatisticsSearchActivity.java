/*
 * Runs a configurable search-and-entry form as a ListView whose rows, titles and hints depend on
 * the "pag" code in the launching intent. initDatas sets the title, the row count itemNums and the
 * per-row title and hint lists. MyAdapter.getView lays out each row through xianOrYing and
 * attaches its watcher, picker screen, fuzzy dialog, bottom popup or date picker. Every value
 * lands in map, keyed by row position, through saveMapModel, and rows are rebuilt from map after
 * each adapter notification. The last row's buttons return map to the caller or check it and open
 * a follow-up screen, some only after a server request.
 */
package com.synetec.handscannerupdate.first;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.manage.ui.MarketCatSearchActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.PartSelectActivity;
import com.synetec.handscannerupdate.mymodle.CommonKeyValue;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.mymodle.QpyProdBean;
import com.synetec.handscannerupdate.warehouse.CommonWarehouse;
import com.synetec.handscannerupdate.warehouse.WarehouseEditAdddActivity;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.GetFreightTypes;
import com.synetec.handscannerupdate.warehouse.model.GetPriorityLevel;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as click listener only for img_add; every other control gets an anonymous
 * listener created inside MyAdapter.getView.
 */
public class AllStatisticsSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page code taken from the "pag" extra; it selects the rows in initDatas, the row layout in
     * getView, the button behaviour on the last row and the extra row handling for request 100 in
     * onActivityResult. With no matching code itemNums stays 0 and the list shows nothing.
     */
    String pag="";
    /**
     * Besides holding the rows, it is the anchor for the bottom popups and the date picker, which
     * are shown at its bottom centre.
     */
    ListView listView;
    /**
     * Notified after every change to map so that getView redraws all rows from the stored values.
     */
    MyAdapter mAdapter;
    /**
     * Static handle set to the most recently created instance in onCreate, so it lets other code
     * reach the current form.
     */
    public static AllStatisticsSearchActivity activity;
    /**
     * Row count reported by getCount; the row at index itemNums - 1 is the one that shows the
     * query and button bar.
     */
    int itemNums;
    /**
     * Stays 0 until a date is picked; while it is 0 some date rows write their default range into
     * map on every render. showTimeDialog sets it to 1 after a start date and 2 after an end date,
     * which stops the seeding for every row, since the field is shared.
     */
    int isStartPag;
    TextView tv_title_name;
    ImageView img_add;
    /**
     * Row titles indexed by row position; xianOrYing reads entry position for show types 0, 1, 2
     * and 4, so the list needs at least itemNums entries for those rows.
     */
    List<String> title_list=new ArrayList<>();
    /**
     * Hint texts in the same order as title_list; each is put on both the edit box and the click
     * text of its row, so whichever one is visible shows it.
     */
    List<String> hint_list=new ArrayList<>();
    /**
     * The whole form state: row position to SaveSearchModel with id (keyStr), display value
     * (nameStr), start and end time, and a field key in pag. It is serialized into result and
     * follow-up intents and emptied by the reset dialog.
     */
    Map<Integer, SaveSearchModel> map=new HashMap<>();
    /**
     * Row that opened the last picker or capture screen; onActivityResult writes the returned
     * value at this position, and some results also fill the next two rows.
     */
    int currentSlectPosition = 0;
    /**
     * Set from the "flag" entry of the settlement method picked in bottom page 21, or 0 when it is
     * empty; setReturnType requires the logistics company row when it equals 6.
     */
    double flag = 0.00;
    /**
     * Extra key for the ProdMoreParmtModel that prefills the part-search rows.
     */
    public static final String PROD_DATA = "PROD_DATA";
    /**
     * Product passed in through PROD_DATA, or null; it prefills rows 0 to 2 and supplies the bean
     * that img_add hands to AddShopProduceActivity.
     */
    private ProdMoreParmtModel prodMoreParmtModel;
    /**
     * Value of the "code" extra, forwarded to WarehouseEditAdddActivity by GetIsSupplier when it
     * is not empty.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_allstatistics);
        // Publishes this instance through the static field before any row is built.
        activity=this;
        pag = getIntent().getStringExtra("pag");
        code=getIntent().getStringExtra("code");
        // The cast yields null when the extra is absent, which disables the prefill and the
        // img_add action below.
        prodMoreParmtModel= (ProdMoreParmtModel) getIntent().getSerializableExtra(PROD_DATA);
        // initView binds the views and fills the lists; the prefill that follows still runs before
        // the list's first layout pass, so the first getView already finds those values in map.
        initView();
        // Prefill the search conditions from the passed product
        if(prodMoreParmtModel!=null){
            // The keys drawingNo, productName and fitCarName are the same ones the 14_1 rows
            // write, and row 2 keeps both the car-model id and its name.
            saveMapModel(0,"", StringUtil.parseEmpty(prodMoreParmtModel.OE),"","","drawingNo");
            saveMapModel(1,"", StringUtil.parseEmpty(prodMoreParmtModel.proName),"","","productName");
            saveMapModel(2, StringUtil.parseEmpty(prodMoreParmtModel.bulletId), StringUtil.parseEmpty(prodMoreParmtModel.bullet),"","","fitCarName");
        }
        // The add button is hidden by the layout otherwise and only offered on the part-search
        // page.
        if (StringUtil.isSame(pag,"14_1")){
            img_add.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds the title, add button and list, attaches the adapter, then runs initDatas to decide
     * how many rows the adapter reports.
     */
    public void initView(){
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.title_name);
        listView=(ListView)findViewById(R.id.listView);

        // The adapter is attached before initDatas sets itemNums; getCount is read when the list
        // lays out, after onCreate finishes.
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);

        // Fills title_list, hint_list and itemNums for the current pag code.
        initDatas();
    }


    /**
     * Handles only img_add; the row controls use their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                Intent intent=new Intent(this, AddShopProduceActivity.class);
                // Fields not assigned below keep the bean's defaults; code, spec, brand and
                // address are sent as empty strings.
                QpyProdBean qpyProdBean=new QpyProdBean();
                // Reads prodMoreParmtModel, so nothing opens when the PROD_DATA extra was not
                // passed; it is only shown for the "14_1" path.
                if (prodMoreParmtModel == null) {
                    break;
                }
                // Maps the passed product onto the bean: OE as drawing number, proName as name,
                // bullet and bulletId as the fitted car name and id.
                qpyProdBean.drawingno=prodMoreParmtModel.OE;
                qpyProdBean.code="";
                qpyProdBean.name=prodMoreParmtModel.proName;
                qpyProdBean.spec="";
                qpyProdBean.brandname="";
                qpyProdBean.addressname="";
                qpyProdBean.defaultimage=prodMoreParmtModel.default_icon;
                qpyProdBean.fitcarname=prodMoreParmtModel.bullet;
                qpyProdBean.fitcarnameId=prodMoreParmtModel.bulletId;
                qpyProdBean.price=prodMoreParmtModel.price;
                // AddShopProduceActivity reads the bean under the "Qpy_Prod" key.
                intent.putExtra("Qpy_Prod", qpyProdBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * One branch per pag code; each branch clears both lists before adding, so a repeated call
     * rebuilds the lists instead of appending to them. itemNums must match the number of entries
     * each branch adds.
     */
    public void initDatas() {
        if ("1".equals(pag)) {
            tv_title_name.setText("查询");
            // Two rows: a picker row and a range row whose empty title and hint are never read,
            // because getView draws it with the range container.
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户");
            hint_list.add("请输入或选择客户");
            // An empty title and hint mark a row that getView draws as a range or date row, where
            // xianOrYing reads neither list.
            title_list.add("");
            hint_list.add("");
        } else if ("2".equals(pag)) {
            tv_title_name.setText("查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            hint_list.add("请输入或选择供应商");
            title_list.add("");
            hint_list.add("");
        } else if ("3_1".equals(pag)) {
            tv_title_name.setText("销售明细查询");
            // Eleven rows; the order of titles and hints must stay aligned, because getView picks
            // show types by index (0 and 3 input with scan, 4 plain input, the rest pickers).
            itemNums = 11;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入或选择销售员");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("3_2".equals(pag)) {
            tv_title_name.setText("按单据汇总查询");
            itemNums = 3;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入或选择销售员");
        } else if ("3_3".equals(pag)) {
            tv_title_name.setText("按商品汇总查询");
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入商品编码或条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入或选择车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或选择仓库");
        } else if ("3_4".equals(pag)) {
            tv_title_name.setText("按明细查询");
            // Single-row codes: row 0 is both the only row and the last one, so it also carries
            // the button bar.
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户");
            hint_list.add("请输入选择客户");
        } else if ("3_5".equals(pag)) {
            tv_title_name.setText("按销售员汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("销售员");
            hint_list.add("请输入选择销售员");
        } else if ("3_6".equals(pag)) {
            tv_title_name.setText("按连锁门店汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("连锁门店");
            hint_list.add("请输入选择连锁门店");
        } else if ("4_1".equals(pag)) {
            tv_title_name.setText("采购明细查询");
            itemNums = 10;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("供应商");
            title_list.add("采购员");
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("仓库");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或选择采购员");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或者选择仓库");
        } else if ("4_2".equals(pag)) {
            tv_title_name.setText("按单据汇总查询");
            itemNums = 3;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("供应商");
            title_list.add("采购员");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或选择采购员");
        } else if ("4_3".equals(pag)) {
            tv_title_name.setText("按商品汇总查询");
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("4_4".equals(pag)) {
            tv_title_name.setText("按供应商汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            hint_list.add("请输入或选择供应商");
        } else if ("4_5".equals(pag)) {
            tv_title_name.setText("按供应商汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("采购员");
            hint_list.add("请输入或选择采购员");
        } else if ("4_6".equals(pag)) {
            tv_title_name.setText("按连锁门店汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("连锁门店");
            hint_list.add("请输入或选择连锁门店");
        } else if ("5_1".equals(pag)) {
            tv_title_name.setText("按商品汇总查询");
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("5_2".equals(pag)) {
            tv_title_name.setText("按仓库查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("仓库");
            hint_list.add("请输入或者选择仓库");
        } else if ("5_3".equals(pag)) {
            tv_title_name.setText("按供应商汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            hint_list.add("请输入或选择供应商");
        } else if ("5_4".equals(pag)) {
            tv_title_name.setText("按连锁门店汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("连锁门店");
            hint_list.add("请输入或选择连锁门店");
        } else if ("6_1".equals(pag)) {
            tv_title_name.setText("盘点明细查询");
            // The third row lists the two profit/loss states and "all" in its hint; getView shows
            // it with the more image (type 4).
            itemNums = 11;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("盘点人");
            title_list.add("盈亏状态");
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择盘点人");
            hint_list.add("请选择盈亏状态，盘盈 盘亏 全部");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("6_2".equals(pag)) {
            tv_title_name.setText("按商品汇总查询");
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("6_3".equals(pag)) {
            tv_title_name.setText("按仓库汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("仓库");
            hint_list.add("请输入或者选择仓库");
        } else if ("7_1".equals(pag)) {
            // The hint of row 3 lists the two answers for the collection flag; getView shows that
            // row with the more image.
            tv_title_name.setText("按配送明细查询");
            itemNums = 4;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("物流公司");
            title_list.add("是否代收");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择物流公司");
            hint_list.add("是，否");
        } else if ("7_2".equals(pag)) {
            tv_title_name.setText("按客户汇总查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户");
            title_list.add("是否代收");
            hint_list.add("请输入或者选择客户");
            hint_list.add("是，否");
        } else if ("7_3".equals(pag)) {
            tv_title_name.setText("按物流公司汇总查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("物流公司");
            title_list.add("是否代收");
            hint_list.add("请输入或者选择物流公司");
            hint_list.add("是，否");
        } else if ("7_4".equals(pag)) {
            tv_title_name.setText("按连锁门店汇总查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("连锁门店");
            title_list.add("是否代收");
            hint_list.add("请输入或者选择连锁门店");
            hint_list.add("是，否");
        } else if ("8_1".equals(pag)) {
            tv_title_name.setText("客户");
            // Ten rows: positions 8 and 9 are the two date ranges, which getView seeds with a
            // default range while isStartPag is 0.
            itemNums = 10;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户名称");
            title_list.add("联系电话");
            title_list.add("客户类型");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("合作方式");
            title_list.add("业务员");
            title_list.add("创建人");
            title_list.add("");
            title_list.add("");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入联系电话");
            hint_list.add("请选择客户类型");
            hint_list.add("请选择客户默认的结算方式");
            hint_list.add("请选择客户默认的送货方式");
            hint_list.add("请选择客户合作方式  连锁 联盟 电商 普通");
            hint_list.add("请选择业务员");
            hint_list.add("请选择创建人");
            hint_list.add("");
            hint_list.add("");

        } else if ("8_2".equals(pag)) {
            tv_title_name.setText("供应商");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商名称");
            title_list.add("联系电话");
            title_list.add("供应商类型");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("合作方式");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入联系电话");
            hint_list.add("请选择供应商类型");
            hint_list.add("请选择供应商默认的结算方式");
            hint_list.add("请选择供应商默认的送货方式");
            hint_list.add("请选择供应商合作方式  连锁 联盟 电商 普通");

        } else if ("8_3".equals(pag)) {
            tv_title_name.setText("查询仓库");
            // Three rows; getView shows row 0 as plain input and rows 1 and 2 with the more image.
            itemNums = 3;
            title_list.clear();
            hint_list.clear();
            title_list.add("仓库名称");
            title_list.add("仓库类型");
            title_list.add("启用状态");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请选择客户类型");
            hint_list.add("请选择客户默认的结算方式");

        } else if ("8_4".equals(pag)) {
            tv_title_name.setText("货架查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("货架号");
            title_list.add("仓库");
            hint_list.add("请输入货架号");
            hint_list.add("请输入或选择仓库");

        } else if ("9_1".equals(pag)) {
            tv_title_name.setText("采购入库搜索");
            // Seven rows; positions 1 and 2 are empty because getView draws them as the
            // billing-date and audit-date ranges.
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            title_list.add("");
            title_list.add("");
            title_list.add("单号");
            title_list.add("票据类型");
            title_list.add("审核人");
            title_list.add("部门");
            hint_list.add("供应商名称");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("采购入库单号");
            hint_list.add("全部");
            hint_list.add("");
            hint_list.add("");

        } else if ("9_2".equals(pag)) {
            tv_title_name.setText("联盟供应商订单搜索");
            itemNums = 4;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("联盟供应商");
            title_list.add("提取状态");
            title_list.add("");
            hint_list.add("请输入联盟供应商的销售单号");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请选择提取状态(已提取，未提取)");
            hint_list.add("");

        } else if ("9_3".equals(pag)) {
            tv_title_name.setText("采购入库单");
            // An entry form rather than a search: rows 0 to 2 (supplier, settlement, delivery) are
            // required by the ok button, and rows 3 and 4 (freight type, total freight) must be
            // filled together.
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            title_list.add("结算方式");
            title_list.add("运货方式");
            title_list.add("运费类型");
            title_list.add("总运费");
            title_list.add("备注");
            hint_list.add("请选择供应商");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("请输入总运费");
            hint_list.add("请输入备注信息");

        } else if ("10_1".equals(pag)) {
            tv_title_name.setText("采购退货搜索");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            title_list.add("");
            title_list.add("");
            title_list.add("单号");
            title_list.add("票据类型");
            title_list.add("审核人");
            title_list.add("部门");
            hint_list.add("供应商名称");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("采购退货单号");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("");

        } else if ("10_2".equals(pag)) {
            tv_title_name.setText("采购退货");
            // Same six rows and the same ok-button checks as 9_3, but the ok button opens the
            // purchase-return screen.
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            title_list.add("结算方式");
            title_list.add("运货方式");
            title_list.add("运费类型");
            title_list.add("总运费");
            title_list.add("备注");
            hint_list.add("请选择供应商");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("请输入总运费");
            hint_list.add("请输入或选择备注信息");

        } else if ("11_1".equals(pag)) {
            tv_title_name.setText("销售单查询");
            // Nine rows; the last index, 8, is the billing-date range that gets the defaults
            // stored just below.
            itemNums = 9;
            // Default date range for row 8, from MyTimeUtils.getNowMonthFirstDay to
            // MyTimeUtils.getTime1; keyStr, nameStr and pag are left unassigned.
            SaveSearchModel saveSearchModel = new SaveSearchModel();
            saveSearchModel.startimeStr = MyTimeUtils.getNowMonthFirstDay();
            saveSearchModel.endtimeStr = MyTimeUtils.getTime1();

            // Stored before any row renders, so the first getView of row 8 reads these dates
            // through getMapModel.
            map.put(8, saveSearchModel);
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("配送单号");
            title_list.add("物流单号");
            title_list.add("物流公司");
            title_list.add("");
            hint_list.add("请选择销售单或来源单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择销售员或创建人");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择送货方式");
            hint_list.add("请输入配送单号");
            hint_list.add("请输入物流单号");
            hint_list.add("请输入或选择物流公司");
            hint_list.add("");
        } else if ("11_2".equals(pag)) {
            tv_title_name.setText("销售退货查询");
            // Seven rows; row 5 picks the return type from bottom page 41 and row 6 is a
            // creation-date range seeded while isStartPag is 0.
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("退货类型");
            title_list.add("");
            hint_list.add("请输入单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择销售员或创建人");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择送货方式");
            hint_list.add("请选择退货类型");
            hint_list.add("");
        } else if ("11_3".equals(pag)) {
            tv_title_name.setText("销售单查询");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            title_list.add("");
            title_list.add("单据");
            title_list.add("收银状态");
            hint_list.add("请选择销售单或来源单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择销售员或创建人");
            hint_list.add("请选择结算方式");
            hint_list.add("");
            hint_list.add("请选择单据类型");
            hint_list.add("请选择单据的收银状态，已收 未收");
        } else if ("11_4".equals(pag)) {
            tv_title_name.setText("销售单查询");
            // Ten rows; the empty title at index 8 belongs to a date-range row.
            itemNums = 10;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("配送单号");
            title_list.add("物流单号");
            title_list.add("物流公司");
            title_list.add("");
            title_list.add("单据状态");
            hint_list.add("请选择销售单或来源单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择销售员或创建人");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择送货方式");
            hint_list.add("请输入配送单号");
            hint_list.add("请输入物流单号");
            hint_list.add("请输入物流公司");
            hint_list.add("");
            hint_list.add("请输入单据状态");
        } else if ("11_5".equals(pag)) {
            tv_title_name.setText("客户");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户名称");
            title_list.add("联系人");
            title_list.add("联系电话");
            title_list.add("客户类型");
            title_list.add("结算方式");
            title_list.add("送货方式");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择联系人");
            hint_list.add("请输入或选择电话");
            hint_list.add("请选择客户类型");
            hint_list.add("请选择客户默认的结算方式");
            hint_list.add("请选择客户默认的默认方式");
        } else if ("11_6".equals(pag)) {
            tv_title_name.setText("打包查询");
            // Seven rows; row 6 is the date range drawn by getView.
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("出库状态");
            title_list.add("");

            hint_list.add("请输入或者选择单号");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入或选择销售员");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择送货方式");
            hint_list.add("请选择仓库出库方式（已出/未出）");
            hint_list.add("");
        } else if ("11_7".equals(pag)) {
            tv_title_name.setText("物流发运单查询");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("发货员");
            title_list.add("物流单号");
            title_list.add("物流公司");
            title_list.add("");
            hint_list.add("请输入或者选择单号");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入或选择发货员");
            hint_list.add("请输入物流单号");
            hint_list.add("请选择或选择物流公司名称");
            hint_list.add("");

        } else if ("12_1".equals(pag)) {
            tv_title_name.setText("仓库作业查询");
            // Eight rows: number with scan, source unit input, warehouse and operator pickers,
            // priority, a billing-date range at 5, then delivery mode and settlement method.
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("来源单位");
            title_list.add("仓库");
            title_list.add("操作人员");
            title_list.add("优先级别");
            title_list.add("");
            title_list.add("送货方式");
            title_list.add("结算方式");

            hint_list.add("请输入单号或来源单号");
            hint_list.add("请输入来源单位");
            hint_list.add("请输入或选择仓库");
            hint_list.add("请输入或选择捡货人或提货人");
            hint_list.add("请选择优先级别");
            hint_list.add("");
            hint_list.add("请输入送货方式");
            hint_list.add("请输入结算方式");
        } else if ("12_2".equals(pag)) {
            tv_title_name.setText("盘点单查询");
            // Five rows; row 4 is the stock-count date range, which showTimeDialog stores under
            // "inventorydate".
            itemNums = 5;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("盘点人");
            title_list.add("盈亏状态");
            title_list.add("仓库");
            title_list.add("");
            hint_list.add("请输入盘点单号");
            hint_list.add("请输入或选择盘点人");
            hint_list.add("请选择盈亏状态，盘盈 盘亏 全部");
            hint_list.add("请输入或选择仓库");
            hint_list.add("");

        } else if ("12_3".equals(pag)) {
            tv_title_name.setText("查询配件");
            // Seven rows; getView shows row 0 with the scan image, row 3 as plain input and the
            // rest as pickers.
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("图号");
            title_list.add("名称");
            title_list.add("车型");
            title_list.add("规格");
            title_list.add("产地");
            title_list.add("仓库");
            title_list.add("供应商");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("配件名称或别名");
            hint_list.add("车型品牌 车系 名称");
            hint_list.add("规格 特征");
            hint_list.add("配件品牌 产地");
            hint_list.add("仓库名称");
            hint_list.add("供应商名称");
        } else if ("12_4".equals(pag)) {
            tv_title_name.setText("库存流水查询");
            itemNums = 4;
            title_list.clear();
            hint_list.clear();
            title_list.add("编码");
            title_list.add("仓库");
            title_list.add("");
            title_list.add("供应商");
            hint_list.add("配件编码");
            hint_list.add("仓库");
            hint_list.add("");
            hint_list.add("供应商名称");
        } else if ("12_5".equals(pag)) {
            tv_title_name.setText("库存预警搜索");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("图号");
            title_list.add("名称");
            title_list.add("车型");
            title_list.add("规格");
            title_list.add("产地");
            title_list.add("供应商");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("配件名称或别名");
            hint_list.add("车型品牌 车系 名称");
            hint_list.add("规格 特征");
            hint_list.add("配件品牌 产地");
            hint_list.add("供应商名称");
        } else if ("12_6".equals(pag)) {
            tv_title_name.setText("联盟供应商订单查询");
            itemNums = 4;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("联盟供应商");
            title_list.add("提取状态");
            title_list.add("");
            hint_list.add("情输入联盟商的销售单号");
            hint_list.add("请输入或者选择联盟商");
            hint_list.add("请选择提取状态（以提取 未提取）");
            hint_list.add("");
        } else if ("12_7".equals(pag)) {
            tv_title_name.setText("供应商");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商名称");
            title_list.add("联系人");
            title_list.add("联系电话");
            title_list.add("供应商类型");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("合作方式");
            hint_list.add("情输入或选则供应商");
            hint_list.add("请输入或者选择供应商联系人");
            hint_list.add("请输入联系电话");
            hint_list.add("请输入供应商类型");
            hint_list.add("请选择供应商或默认的结算方式");
            hint_list.add("请选择供应商或默认的送货方式");
            hint_list.add("与供应商的合作方式  连锁 联盟 电商 普通");
        } else if ("13_1".equals(pag)) {
            tv_title_name.setText("新建销售退货");
            // Ten rows for a new sales return: rows 0 to 2 are checked by setReturnType, row 7
            // only when the chosen settlement method carries flag 6.
            itemNums = 10;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户");
            title_list.add("结算方式");
            title_list.add("退货方式");
            title_list.add("部门");
            title_list.add("优先级别");
            title_list.add("开票类型");
            title_list.add("票据号");
            title_list.add("物流公司");
            title_list.add("减收金额");
            title_list.add("备注");
            hint_list.add("请选择客户");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择退货方式");
            hint_list.add("请选择部门");
            hint_list.add("请选择优先级别");
            hint_list.add("请选择开票类型");
            hint_list.add("请输入票据号");
            hint_list.add("请输入或选择物流公司");
            hint_list.add("请输入折扣金额");
            hint_list.add("请输入备注信息");
        } else if ("13_2".equals(pag)) {
            tv_title_name.setText("员工查询");
            // Row 0 has no hint because getView draws it as a date range; rows 1 to 3 are plain
            // inputs saved as zhangHao, xingMing and telPhone.
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("创建时间");
            title_list.add("账号");
            title_list.add("姓名");
            title_list.add("手机号");
            title_list.add("连锁门店");
            title_list.add("是否启用");
            hint_list.add("");
            hint_list.add("请输入员工登录账号");
            hint_list.add("请输入员工姓名");
            hint_list.add("请输入员工手机号");
            hint_list.add("请输入连锁门店");
            hint_list.add("是否启用账号");

        } else if ("14_1".equals(pag)) {
            tv_title_name.setText("配件查询");
            // Five rows; rows 0 and 3 are typed, rows 1, 2 and 4 use picker screens 300, 301 and
            // 302, and onCreate may prefill rows 0 to 2.
            itemNums = 5;
            title_list.clear();
            hint_list.clear();
            title_list.add("图号");
            title_list.add("名称");
            title_list.add("车型");
            title_list.add("规格");
            title_list.add("产地");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入或者车型");
            hint_list.add("请输入规格或者特征");
            hint_list.add("请输入或者选择配件的产地");

        } else if ("15_1".equals(pag)) {
            tv_title_name.setText("查询供应商");
            // One row that opens the supplier picker (request 100) or the fuzzy dialog with tag 1.
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商名称");
            hint_list.add("请输入或选择供应商");

        } else if ("15_2".equals(pag)) {
            tv_title_name.setText("查询客户");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户名称");
            hint_list.add("请输入或选择客户");

        } else if ("15_3".equals(pag)) {
            tv_title_name.setText("查询商品");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("名称");
            hint_list.add("请输入或选择名称");

        } else if ("16_1".equals(pag)) {
            tv_title_name.setText("换包装任务查询");
            // Three rows: number with scan, source unit input, and a billing-date range at row 2.
            itemNums = 3;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("来源单位");
            title_list.add("");
            hint_list.add("请输入单号或来源单号");
            hint_list.add("请输入来源单位");
            hint_list.add("");
        }
    }


    /**
     * 保存某一行的搜索信息
     */
    private void saveMapModel(int position, String keyStr, String nameStr, String startimeStr, String endTimeStr, String pag) {
        SaveSearchModel model = null;
        try {
            model = map.get(position);
        } catch (Exception e) {

        }
        // A row that was never saved gets a new model here.
        if (model == null) {
            model = new SaveSearchModel();
        }
        model.keyStr = keyStr;
        model.nameStr = nameStr;
        model.startimeStr = startimeStr;
        model.endtimeStr = endTimeStr;
        model.pag = pag;
        // Needed for a new model; for an existing one it puts the same instance back.
        map.put(position, model);
    }

    /**
     * 0为key即输入框的值
     * 1为name即除输入框外的
     * 2为startTime
     * 3为endTime
     */
    private String getMapModel(int position, int type) {
        try {
            SaveSearchModel model = map.get(position);
            if (type == 0) {
                return model.keyStr;
            } else if (type == 1) {
                return model.nameStr;
            } else if (type == 2) {
                return model.startimeStr;
            } else if (type == 3) {
                return model.endtimeStr;
            }
        } catch (Exception e) {

        }
        // Also reached for any type outside 0 to 3.
        return "";
    }

    /**
     * 该方法是显示输入控件还是显示   点击框
     *
     * @param showType 0输入框和扫码图片，1点击框和搜索图片，2只显示输入框，3只显示时间，4点击框和更多图片
     */
    public void xianOrYing(int showType, LinearLayout titleLayout, TextView title, TextView hint,
                           EditText key_edit, RelativeLayout imageRlv, ImageView image, LinearLayout timeRlv, int position) {
        // Editable box plus the scan image; tapping the image is wired by getView to a capture
        // screen.
        if (showType == 0) {//都显示
            timeRlv.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            key_edit.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);
            imageRlv.setVisibility(View.VISIBLE);
            image.setImageResource(R.mipmap.saomahui);
            title.setText(title_list.get(position));
            key_edit.setHint(hint_list.get(position));
            hint.setHint(hint_list.get(position));
        } else if (showType == 1) {//只显示hint
            timeRlv.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            key_edit.setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            imageRlv.setVisibility(View.VISIBLE);
            image.setImageResource(R.mipmap.sousuohui);
            title.setText(title_list.get(position));
            key_edit.setHint(hint_list.get(position));
            hint.setHint(hint_list.get(position));
        } else if (showType == 2) {//不显示图片
            timeRlv.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            imageRlv.setVisibility(View.GONE);
            key_edit.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);

            title.setText(title_list.get(position));
            key_edit.setHint(hint_list.get(position));
            hint.setHint(hint_list.get(position));
        } else if (showType == 3) { //只显示时间
            timeRlv.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        } else if (showType == 4) {
            timeRlv.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            key_edit.setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            imageRlv.setVisibility(View.VISIBLE);
            image.setImageResource(R.mipmap.gengduohui);
            title.setText(title_list.get(position));
            key_edit.setHint(hint_list.get(position));
            hint.setHint(hint_list.get(position));
        }
    }

    /**
     * Each request code fills the row at currentSlectPosition with the result and gives it the
     * field key that later readers expect; several blocks are independent ifs, so one result is
     * matched by at most the block with its code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the capture screen opened from a number row; the captured text arrives in
        // "productId".
        if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
            String historyModle = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(historyModle)) {
                // Stored as the display value with an empty id; number rows restore their edit
                // text from nameStr on the next render.
                saveMapModel(currentSlectPosition, "", historyModle, "", "", "doc");
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(AllStatisticsSearchActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }
        // Supplier picked in AllSearchHistoryActivity; id and name go into the row as "supply".
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "supply");
            // On the two purchase forms the supplier also brings its settlement method and
            // delivery mode, written into the next two rows, which are rows 1 and 2 when the
            // picker was opened from row 0.
            if (pag.equals("9_3") || pag.equals("10_2")) {
                saveMapModel(currentSlectPosition + 1, historyModle.jieId, historyModle.jieName, "", "", "settlementmethod");
                saveMapModel(currentSlectPosition + 2, historyModle.songId, historyModle.songName, "", "", "deliverymode");
            }
            mAdapter.notifyDataSetChanged();
        }
        // Staff picker opened from the audit-person rows of 9_1, 10_1 and 12_2.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "auditperson");
            mAdapter.notifyDataSetChanged();
        }
        // Department picker opened from rows of 9_1, 10_1 and 13_1.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "department");
            mAdapter.notifyDataSetChanged();
        }
        // Warehouse picker opened from row 2 of 12_1.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "store");
            mAdapter.notifyDataSetChanged();
        }
        // Staff picker used for handler rows (11_1, 11_2, 11_7, 12_1); stored as "employ".
        if (requestCode == 104 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "employ");
            mAdapter.notifyDataSetChanged();
        }
        // Capture result for a delivery-number row; an empty result only shows a toast and leaves
        // the row unchanged.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            String historyModle = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(historyModle)) {
                saveMapModel(currentSlectPosition, "", historyModle, "", "", "deliverynumber");
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(AllStatisticsSearchActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }
        // Capture result for a logistics-number row, opened from 11_1 row 6 or 11_7 row 3.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK && data != null) {
            String historyModle = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(historyModle)) {
                saveMapModel(currentSlectPosition, "", historyModle, "", "", "numberlogistics");
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(AllStatisticsSearchActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }
        // Customer picked from AllSearchHistoryActivity, opened from customer rows on several
        // pages.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "customer");
            mAdapter.notifyDataSetChanged();
        }
        // Result for 8_1 row 6, opened with type "75" and stored as "usercreate".
        if (requestCode == 120 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "usercreate");
            mAdapter.notifyDataSetChanged();
        }
        // Result for 8_1 row 7, opened with type "76" and stored as "usercreateMan".
        if (requestCode == 121 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "usercreateMan");
            mAdapter.notifyDataSetChanged();
        }
        // Freight company picked for a logistics-company row, stored as "logisticscompany".
        if (requestCode == 108 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "logisticscompany");
            mAdapter.notifyDataSetChanged();
        }
        // Contact picked for a "link_man" row.
        if (requestCode == 124 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "link_man");
            mAdapter.notifyDataSetChanged();
        }
        // Chain-store picked from 13_2 row 4, stored as "lianSuoShop".
        if (requestCode == 130 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "lianSuoShop");
            mAdapter.notifyDataSetChanged();
        }

        // Result of MarketCatSearchActivity opened from 13_1 row 0; it fills three consecutive
        // rows: customer, settlement method and delivery mode, which are exactly the rows
        // setReturnType checks.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("keHuName");
            String id = data.getStringExtra("keHuId");
            String songName = data.getStringExtra("songName");
            String songId = data.getStringExtra("songId");
            String jieName = data.getStringExtra("jieName");
            String jieId = data.getStringExtra("jieId");
            saveMapModel(currentSlectPosition, id, name, "", "", "customer");
            saveMapModel(currentSlectPosition + 1, jieId, jieName, "", "", "settlementmethod");
            saveMapModel(currentSlectPosition + 2, songId, songName, "", "", "deliverymode");
            mAdapter.notifyDataSetChanged();
        }

        // Product name picked for 14_1 row 1 or 15_3 row 0.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "productName");
            mAdapter.notifyDataSetChanged();
        }
        // Car model picked for 14_1 row 2; id and name are both kept.
        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "fitCarName");
            mAdapter.notifyDataSetChanged();
        }
        // Place of origin picked for 14_1 row 4.
        if (requestCode == 302 && resultCode == Activity.RESULT_OK) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "addressName");
            mAdapter.notifyDataSetChanged();
        }
        // PartSelectActivity finished with a selection; its intent is handed unchanged to this
        // screen's caller and this screen closes too.
        if (requestCode == 303 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Asks for the store module parameters of the current user; GetIsSupplier opens the
     * purchase-order screen from its success and its failure callbacks.
     */
    public void getIsSupplier() {
        Paramats paramats = new Paramats("CommonAction.GetStoreModuleParameter", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // The last argument passed to entrace is false; the response is handled by GetIsSupplier.
        new ApiCaller2(new GetIsSupplier(AllStatisticsSearchActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * The parameter says which return is being created (1 from the ok button, 2 from the cancel
     * button of 13_1) and is only passed on. The checks read display values: rows 0, 1 and 2 must
     * be set, and row 7 only when the field flag is 6.
     */
    public void setReturnType(int flag){
        // nameStr of row 0, the customer; any other row's value is ignored here.
        if (StringUtil.isEmpty(getMapModel(0, 1))) {
            ToastUtil.showmToast(this,"客户不能为空");
            return;
        }
        if (StringUtil.isEmpty(getMapModel(1, 1))) {
            ToastUtil.showmToast(this,"结算方式不能为空");
            return;
        }
        if (StringUtil.isEmpty(getMapModel(2, 1))) {
            ToastUtil.showmToast(this,"退货方式不能为空");
            return;
        }

        // this.flag is the field written by bottom page 21, not the parameter. Example: a
        // settlement method whose "flag" entry is "6" gives 6.0, so an empty logistics company row
        // blocks the request.
        if (StringUtil.isEmpty(getMapModel(7, 1)) && this.flag == 6) {
            ToastUtil.showmToast(this,"物流方式不能为空");
            return;
        }
        // Only reached when every check passed; the permission answer decides whether the return
        // screen opens.
        getSalesReturnActionGetModuleParameter(flag);
    }

    /**
     * 获取退货单配送商相关信息
     */
    public void getSalesReturnActionGetModuleParameter(int flag) {
        Paramats paramats = new Paramats("SalesReturnAction.GetModuleParameter", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // The callback compares tag with 1 to choose which permission field to test.
        new ApiCaller2(new GetSalesReturnActionGetModuleParameter(AllStatisticsSearchActivity.this, flag)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

	/**
	 * Holds the views of one row. getView creates a new holder and a new row view on every call,
	 * so listeners attached to these views never pile up across renders.
	 */
	class ViewHolder {

		TextView tv_style_text_title;//文字:客户
		TextView tv_style_text_context;//区域:客户区域
		LinearLayout lr_style_text;
		ImageView img_style_text_imgChang;
		RelativeLayout rl_style_text_imgChang;
		LineEditText et_style_text_context;

		/**
		 * Hidden together with the reset control on the 9_3 and 10_2 forms.
		 */
		View view1;


		/**
		 * Title of the range container, set by getView for rows drawn with show type 3.
		 */
		TextView tv_style_time_title;

		LinearLayout lr_style_time;
		/**
		 * Start and end of a range; for date rows showTimeDialog makes them open the date picker.
		 */
		TextView tv_style_time_chuanJiantimeStart;
		TextView tv_style_time_chuanJiantimeEnd;

		/**
		 * Shown on the required rows of 9_3, 10_2 and 13_1, the same rows their checks test.
		 */
		TextView tvtishi;
		/**
		 * Bar with reset, cancel and ok; getView shows it only on the last row.
		 */
		LinearLayout lr_chaXun;
		RelativeLayout rl_congZhiSearch;
		TextView tv_congZhiSearch;
		TextView tv_cancle;
		TextView tv_ok;
	}


    /**
     * 给 lisview 做数据集适配器
     */
    class MyAdapter extends BaseAdapter {
		/**
		 * Reports itemNums; getItem and getItemId below are placeholders because rows read map
		 * directly.
		 */
		@Override
		public int getCount() {
			return itemNums;
		}


        /**
         * Inflates a new row every time and never reads convertView. After the lookups the pag
         * branch chooses the show type, restores values from map and wires the row's controls. The
         * bar and the cancel, ok and reset listeners are set up on every row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// Final so that the anonymous listeners below can reach the row's views.
        	final ViewHolder holder = new ViewHolder();
            View view = LayoutInflater.from(AllStatisticsSearchActivity.this).inflate(R.layout.item_u_allstatiscssearch, null);
            holder.lr_style_text = (LinearLayout) view.findViewById(R.id.lr_style_text);
            holder.tvtishi= (TextView) view.findViewById(R.id.tishi);
            holder.tv_style_text_title = (TextView) view.findViewById(R.id.tv_style_text_title);
            holder.tv_style_text_context = (TextView) view.findViewById(R.id.tv_style_text_context);
            holder.et_style_text_context = (LineEditText) view.findViewById(R.id.et_style_text_context);
            holder.rl_style_text_imgChang = (RelativeLayout) view.findViewById(R.id.rl_style_text_imgChang);
            holder.img_style_text_imgChang = (ImageView) view.findViewById(R.id.img_style_text_imgChang);
            holder.lr_style_time = (LinearLayout) view.findViewById(R.id.lr_style_time);
            holder.tv_style_time_title = (TextView) view.findViewById(R.id.tv_style_time_title);
            holder.tv_style_time_chuanJiantimeStart = (TextView) view.findViewById(R.id.tv_style_time_chuanJiantimeStart);
            holder.tv_style_time_chuanJiantimeEnd = (TextView) view.findViewById(R.id.tv_style_time_chuanJiantimeEnd);
            holder.lr_chaXun = (LinearLayout) view.findViewById(R.id.lr_chaXun);
            holder.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            holder.tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            holder.tv_congZhiSearch= (TextView) view.findViewById(R.id.tv_congZhiSearch);
            holder.rl_congZhiSearch= (RelativeLayout) view.findViewById(R.id.rl_congZhiSearch);
            holder.view1= view.findViewById(R.id.view1);

            // The tag is set but not read back, since rows are never reused.
            view.setTag(holder);

            // Only the show types and the range texts are set here; no listener or map value is
            // attached for this code.
            if ("1".equals(pag)) {//  供应商采购单据
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    // Show type 3 reuses the date container for an amount range; only its title
                    // and two hints are set.
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("应收账款");
                    holder.tv_style_time_chuanJiantimeStart.setHint("范围下限");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("范围上限");
                }
            } else if ("2".equals(pag)) {//供应商采购退货
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("应收账款");
                    holder.tv_style_time_chuanJiantimeStart.setHint("范围下限");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("范围上限");
                }
            } else if ("3_1".equals(pag)) {// 客户 - 客户销售单据 范围筛选
                // The 3_x to 7_x branches choose a show type per position and attach no watcher,
                // click handler or stored value.
                if (position == 0 || position == 3) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1 || position == 2 || position == 5 || position == 6 || position == 7 || position == 8 || position == 9 || position == 10) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 4) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("3_2".equals(pag)) {//客户 - 客户销售
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("3_3".equals(pag)) {// 客户销售退货
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("3_4".equals(pag)) {// 客户期初单
                // One-row codes where the single row is shown as a picker text with the search
                // image.
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("3_5".equals(pag)) {//客户应收单
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("3_6".equals(pag)) {//3_6销售补单
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("4_1".equals(pag)) {//4_1零售销售
                if (position == 0 || position == 3) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 4) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("4_2".equals(pag)) {//4_2零售退货
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("4_3".equals(pag)) {//4_3会员卡发卡销卡
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("4_4".equals(pag)) {//4_4物流销售单据
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("4_5".equals(pag)) {//4_5零售应收单
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("4_6".equals(pag)) {//4_6零售销售补单
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("5_1".equals(pag)) {//调拨单
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("5_2".equals(pag)) {//5_2单品调拨记录
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("5_3".equals(pag)) {//5_3其他
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("5_4".equals(pag)) {//5_4 仓库间调拨
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("6_1".equals(pag)) {//报损单
                if (position == 0 || position == 3) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 2) {
                    // Type 4 gives the profit/loss row the more image.
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 4) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("6_2".equals(pag)) {//报溢单
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("6_3".equals(pag)) {// 6_3其他
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("7_1".equals(pag)) {//7_1 盘点记录
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 3) {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("7_2".equals(pag)) {//7_2 仓库间调拨
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("7_3".equals(pag)) {//7_3外调进仓单
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if("7_4".equals(pag)){//7_4 外调出仓单
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            }else if ("8_1".equals(pag)) {//客户

                // Rows 0, 6 and 7 open picker screens; the remaining text rows open bottom popups,
                // except row 1, which is typed.
                if (position == 0 || position == 6 || position == 7) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    // Picker rows show nameStr from map, so a value chosen earlier survives the
                    // rebuild that follows every notify.
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                } else if(position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 8|| position == 9){
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    if(position==8){
                        holder.tv_style_time_title.setText("创建时间");
                        holder.tv_style_time_chuanJiantimeStart.setHint("请输入时间");
                        holder.tv_style_time_chuanJiantimeEnd.setHint("请输入时间");
                    }else{
                        holder.tv_style_time_title.setText("最近联系时间");
                        holder.tv_style_time_chuanJiantimeStart.setHint("请输入时间");
                        holder.tv_style_time_chuanJiantimeEnd.setHint("请输入时间");
                    }
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }

                // Captures the text shown at render time; the fuzzy dialog below receives it as
                // its starting text.
                final String contentStr=holder.tv_style_text_context.getText().toString();
                // Only these three rows get the history picker and the fuzzy dialog.
                if(position==0||position==6||position==7){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
            		   @Override
            		   public void onClick(View v) {
            			   // Must be set before the picker opens, because onActivityResult writes
            			   // at currentSlectPosition.
            			   currentSlectPosition = position;
                           Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
            			   // Row 0 searches customers (result 107); rows 6 and 7 pass types "75"
            			   // and "76" and come back as 120 and 121.
            			   if (position == 0) {
                               intent.putExtra("data_source", "customer");//客户搜索
                               startActivityForResult(intent, 107);
                           }else if (position == 6) {
                               intent.putExtra("type", "75");
                               startActivityForResult(intent, 120);
            			   }else{
            				   intent.putExtra("type", "76");
                               startActivityForResult(intent, 121);
            			   }
            		   }
            	    });
                	// A tap on the text opens the fuzzy dialog instead of a picker screen; the tag
                	// picks the field key, e.g. 75 stores "usercreate".
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          		        @Override
          		        public void onClick(View v) {
            			   if (position == 0) {
              			       showTopEdit(position, 0, 0, contentStr);
            			   }else if(position == 6){
                               showTopEdit(position, 0, 75, contentStr);
            			   }
            			   if(position == 7){
                               showTopEdit(position, 0, 76, contentStr);
            			   }
          		       }
          	        });

                }

                // The two date-range rows: 8 for creation time, 9 for last contact time.
                if (position == 8 || position ==9) {
                    // While no date has been picked, the default range is written into map on
                    // every render.
                    if (isStartPag == 0) {
                        String startTime = MyTimeUtils.getOld30Dates();
                        String endTime = MyTimeUtils.getTime1();
                        holder.tv_style_time_chuanJiantimeStart.setText(startTime);
                        holder.tv_style_time_chuanJiantimeEnd.setText(endTime);
                        saveMapModel(position, "", "", startTime, endTime, "billingdate");
                    }
                    // The text shown always comes from map, so the defaults above and any picked
                    // date appear the same way.
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));

                    // Row 8 stores picks as "billingdate" (isbilldate 0); row 9 passes 3, which
                    // showTimeDialog stores as "auditdate".
                    if(position ==8){
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                    }else {
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 3);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 3);
                    }
                }

                // The phone row saves each keystroke as nameStr under "telPhone".
                if(position == 1 ){
                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					// Saving from onTextChanged keeps map current without a separate save
        					// step.
        					saveMapModel(position, "",s.toString(), "", "", "telPhone");
        				}

        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }

                // Rows 2 to 5 open bottom popups; row 2 uses page 31, which loads its list from
                // CommonWarehouse.getKeState.
                if (position == 2) {
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 31);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 31);
                        }
                    });

                }else  if (position == 3) {//  跟进人
                    // Page 21 loads settlement methods; picking one also updates the field flag.
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);
						 }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);
                        }
                    });

                }else  if (position == 4) {//  业务员
                    // Page 22 loads delivery types before showing the popup.
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);
                        }
                    });

                }else  if (position == 5) {//  客户类型
                    // Page 30 is a fixed list of four cooperation types; the saved id is the list
                    // index.
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);
                        }
                    });

                }

            } else if ("8_2".equals(pag)) {//供应商
                // Same pattern as 8_1 for suppliers: row 0 picker, row 1 phone, rows 2 to 5 bottom
                // popups.
                if (position == 0){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }else if(position == 1){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }
                // Starting text for the fuzzy supplier dialog opened from row 0.
                final String contentStr=holder.tv_style_text_context.getText().toString();
                if(position == 0 ){
                	// Supplier search returns as request 100; pag is not 9_3 or 10_2 here, so only
                	// row 0 is filled.
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
         		   @Override
         		   public void onClick(View v) {
         			   currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                        intent.putExtra("data_source", "supplier");//供应商搜索
                        startActivityForResult(intent, 100);
         		   }
         	    });
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
           		   @Override
           		   public void onClick(View v) {
         			   showTopEdit(position, 0, 1, contentStr);
           		   }
           	   });

                }
                // Same phone watcher as in 8_1, storing "telPhone".
                if(position == 1 ){
                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					saveMapModel(position, "", s.toString(), "", "", "telPhone");
        				}
        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }

                // Page 32 loads supplier states from CommonWarehouse.getGongState.
                if (position == 2) {//负责人
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 32);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 32);
                        }
                    });

                }else  if (position == 3) {// 跟进人
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);
                        }
                    });

                }else  if (position == 4) {//  业务员
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);
                        }
                    });

                }else  if (position == 5) {//  供应商类型
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);
                        }
                    });

                }

            } else if ("8_3".equals(pag)) {//最近联系
                // Layout only: row 0 is typed, rows 1 and 2 show the more image.
                if (position == 0) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }

            } else if ("8_4".equals(pag)) {

                if (position == 0){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }

            } else if("9_1".equals(pag)){
                // Rows 0, 5 and 6 are picker rows showing their stored display value.
                if (position == 0||position == 5||position ==6){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    // Final copy of the current text for the fuzzy dialogs below.
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    if(position == 0 ){
                    	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
           		   @Override
       		           public void onClick(View v) {
           			   currentSlectPosition = position;
                           Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                           intent.putExtra("data_source", "supplier");//供应商搜索
                           startActivityForResult(intent, 100);
           		   }
           	    });
                    	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
              		   @Override
              		   public void onClick(View v) {
            			   showTopEdit(position, 0, 1, contentStr);
              		   }
              	   });
                    }else if(position == 5||position == 6){
                    	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
         		   @Override
         		   public void onClick(View v) {
         			   currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                        if(position == 5){
                        intent.putExtra("data_source", "staff");//员工搜索
                        startActivityForResult(intent, 101);
                        }else{
                        intent.putExtra("data_source", "department");//部门搜索
                        startActivityForResult(intent, 102);
                        }
         		   }
         	    });
                    	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          		   @Override
          		   public void onClick(View v) {
          			   if (position == 5) {
            			   showTopEdit(position, 0, 9, contentStr);
          			   }else{
            			   showTopEdit(position, 0, 10, contentStr);
          			   }
          		   }
          	   });
                    }
                }else if(position == 3){
                    // Document-number row, typed only; the stored value is restored before the
                    // watcher is attached, so restoring does not write back into map.
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					saveMapModel(position, "", s.toString(), "", "", "doc");
        				}

        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }else if(position == 4){
                    // Purchase-invoice type row; both the image and the text open bottom page 20.
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position == 4) {
                                getbottomData(position, 20);
                            }else{
                                getbottomData(position, 19);
                            }                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
    				    @Override
    				    public void onClick(View v) {  				        
						   if (position == 4) {
                               getbottomData(position, 20);
						   }else{
                               getbottomData(position, 19);
						   }
    				    }
    			   });
                }else{
                    // The remaining positions, 1 and 2, are date ranges whose text comes from map;
                    // no default is seeded for this code.
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));

                    // Row 1 stores picks as "billingdate" (isbilldate 0), row 2 as "auditdate"
                    // (isbilldate 3).
                    if(position==1){
                        holder.tv_style_time_title.setText("开单日期");
                        holder.tv_style_time_chuanJiantimeStart.setHint("");
                        holder.tv_style_time_chuanJiantimeEnd.setHint("");
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                    }else {
                        holder.tv_style_time_title.setText("审核日期");
                        holder.tv_style_time_chuanJiantimeStart.setHint("");
                        holder.tv_style_time_chuanJiantimeEnd.setHint("");
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 3);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 3);
                    }
                }
            }else if("9_2".equals(pag)){
                // Layout only; row 3 is a range with example dates as hints.
                if (position == 0){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 1){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 2){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("创建时间");
                    holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
                }
            }else if(("9_3").equals(pag)){//供应商:添加采购计划单
                // The tip is hidden first and shown again only for the required rows 0, 1 and 2.
                holder.tvtishi.setVisibility(View.INVISIBLE);
                if (position == 0) {//供应商姓名
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tvtishi.setVisibility(View.VISIBLE);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();

                    // On this form the supplier picker is opened from the image, not the whole
                    // image container as on search pages.
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
        				@Override
        				public void onClick(View arg0) {
        					currentSlectPosition = position;
        					Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            intent.putExtra("data_source", "supplier");//供应商搜索
                            // The extra "tag" 1 is passed to the supplier search; its result (100)
                            // also fills rows 1 and 2 on this page.
                            intent.putExtra("tag",1);
                            startActivityForResult(intent, 100);
        				}
        			});
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
  				        @Override
  				        public void onClick(View v) {
        					// Fuzzy tag 22: a list pick fills supplier, settlement and delivery
        					// rows together, while a typed value is not stored.
        					showTopEdit(position, 0, 22, contentStr);
  				        }
  			        });

                }else if(position == 4||position ==5){
                    // Total freight (row 4) and remark (row 5) are typed; the ok button checks row
                    // 4 against row 3.
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));

                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					// The key depends on the row, so both rows can share one watcher
        					// class.
        					if (position == 4) {
        						saveMapModel(position, "", s.toString(), "", "", "totalfreight");
        					}else if(position == 5){
        						saveMapModel(position, "", s.toString(), "", "", "remark");
        					}
        				}
        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});

                }else{
                    // Rows 1, 2 and 3 show the more image and open bottom pages 21, 22 and 23.
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    if (position == 1 || position == 2) {
                        holder.tvtishi.setVisibility(View.VISIBLE);
                    }
                    holder.tv_style_text_context.setText(getMapModel(position, 1));

                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Page 21 settlement method, 22 delivery mode, 23 freight type from a
                            // string-array resource.
                            if(position == 1){
                                getbottomData(position, 21);
                            }else if(position == 2){
                                getbottomData(position, 22);
                            }else if(position == 3){
                                getbottomData(position, 23);
                            }  
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
      				    @Override
     				    public void onClick(View v) {
     				    	if(position == 1){
                                getbottomData(position, 21);
     				    	}else if(position == 2){
                                getbottomData(position, 22);
     				    	}else if(position == 3){
                                getbottomData(position, 23);
     				    	}  				    	
                        }
    				});

                }

                // Relabels the ok button and hides reset for this form; the labels exist on every
                // row but only the last row's bar is visible.
                holder.tv_ok.setText("添加配件");
                holder.tv_congZhiSearch.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
            }else if("10_1".equals(pag)){//零售
                // Purchase-return search: supplier, staff and department pickers as in 9_1.
                if (position == 0||position ==5||position == 6){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    String contentStr=holder.tv_style_text_context.getText().toString();
                    holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
             		   @Override
         		   public void onClick(View v) {
             			  currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            if (position == 0) {
                                intent.putExtra("data_source", "supplier");//供应商搜索
                                startActivityForResult(intent, 100);
                            }else if (position == 5) {
                                intent.putExtra("data_source", "staff");//员工搜索
                                startActivityForResult(intent, 101);
                            }else if(position == 6){
                                intent.putExtra("data_source", "department");//部门搜索
                                startActivityForResult(intent, 102);
                            }
         		   }
         	    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
               		   @Override
              		   public void onClick(View v) {
              			   if (position == 0) {
                 			   showTopEdit(position, 0, 1, contentStr);
                			   }else if (position == 5) {
                				   showTopEdit(position, 0, 9, contentStr);	
                			   }else{
                    			   showTopEdit(position, 0, 10, contentStr);	  
                               }
              		   }
              	   });

                }else if(position == 4){
                    // Invoice-type row using bottom page 20.
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
              		   @Override
              		   public void onClick(View v) {
              			   if(position == 4){
                              getbottomData(position, 20);
              			   }else if(position == 5){
                             getbottomData(position, 29);
              			   }
              		   }
              	   });
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View v) {
                			if(position == 4){
                                getbottomData(position, 20);
                			}else if(position == 5){
                              getbottomData(position, 29);
                			}
                		}
                	});
                }else if(position == 3){
                    // Typed document number saved as "doc".
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					saveMapModel(position, "", s.toString(), "", "", "doc");
        				}
        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }else{
                    // Rows 1 and 2 are the billing-date and audit-date ranges read from map.
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);

                    if(position==1){
                        holder.tv_style_time_title.setText("开单日期");
                    }else {
                        holder.tv_style_time_title.setText("审核日期");
                    }
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));

                    if(position==1){
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                    }else {
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 3);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 3);
                    }
                }
            } else if("10_2".equals(pag)){//采购
                // Purchase-return entry form; same rows as 9_3 except that row 3 loads freight
                // types from the server (page 37).
                if (position == 0){//供应商姓名
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tvtishi.setVisibility(View.VISIBLE);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
           				@Override
           				public void onClick(View arg0) {
           					currentSlectPosition = position;
           					Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                               intent.putExtra("data_source", "supplier");//供应商搜索
                               intent.putExtra("tag", 1);
                               startActivityForResult(intent, 100);
           				}
           			});
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
    				        @Override
    				        public void onClick(View v) {
    				        	showTopEdit(position, 0, 22, contentStr);
    				        }
    			    });
                }else if(position == 1||position == 2||position == 3){
                    // Rows 1 and 2 are required and show the tip; row 3 is optional.
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    if (position == 1 || position == 2) {
                        holder.tvtishi.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvtishi.setVisibility(View.INVISIBLE);
                    }
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {                            
                            if(position == 1){
                            	getbottomData(position, 21);
                            }else if(position == 2){
                            	getbottomData(position, 22);
                            }else if(position == 3){
                            	// Page 37 loads freight types through
                            	// CommonWarehouse.getFreightTypes and stores them as
                            	// "freighttype".
                            	getbottomData(position, 37);
                            }
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
      				    @Override
     				    public void onClick(View v) {
     				    	if(position == 1){
                             getbottomData(position, 21);
     				    	}else if(position == 2){
                             getbottomData(position, 22);
     				    	}else if(position == 3){
                             getbottomData(position, 37);
     				    	}    				    			
     				    }
    				});

                }else{
                    // Positions 4 and 5: total freight and remark, typed.
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
             				@Override
             				public void onTextChanged(CharSequence s, int start, int before, int count) {
             					if (position == 4) {
             						saveMapModel(position, "", s.toString(), "", "", "totalfreight");
             					}else if(position == 5){
             						saveMapModel(position, "", s.toString(), "", "", "remark");
             					}
             				}
             				@Override
             				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
             				@Override
             				public void afterTextChanged(Editable s) {}
             		});
                }

                // Same relabel as 9_3; here ok opens WarehouseEditAdddActivity with type 3.
                holder.tv_ok.setText("添加配件");
                holder.tv_congZhiSearch.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
            }else if("11_1".equals(pag)){//员工 - 发货单
                // Number rows with a scan image: document (0), delivery number (5) and logistics
                // number (6).
                if (position == 0||position ==5||position == 6){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View v) {
                			currentSlectPosition = position;
                            // MipcaActivityCapture returns its text in "productId"; request codes
                            // 99, 105 and 106 tell onActivityResult which key to store.
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                			if(position == 0){
                				startActivityForResult(intent, 99);//单号
                			}else if(position == 5){
                				startActivityForResult(intent, 105);
                			}else if(position == 6){
                				startActivityForResult(intent, 106);//物流单号
                			}
                			
                		}
                	});
                    // Typing and capturing write the same nameStr, so the last of the two wins.
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          				    if(position == 0){
          				    	saveMapModel(position, "", s.toString(), "", "", "doc");
          				    }else if(position == 5){
          				    	saveMapModel(position, "", s.toString(), "", "", "deliverynumber");
          				    }else if(position == 6){
          				    	saveMapModel(position, "", s.toString(), "", "", "numberlogistics");
          				    }
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 1||position==2||position ==7){
                    // Rows 1, 2 and 7 use picker screens: customer (107), staff (104) and freight
                    // company (108).
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
              		   @Override
          		   public void onClick(View v) {
              			  currentSlectPosition = position;
                             Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
          			   if (position == 1) {
          				   intent.putExtra("data_source", "customer");//销售客户搜索
                            startActivityForResult(intent, 107);
          			   }else if(position == 2){
          				   intent.putExtra("data_source", "staff");//经手人搜索
                            startActivityForResult(intent, 104);
          			   }else{
          				   intent.putExtra("data_source", "freight_company");//货运公司搜索
                            startActivityForResult(intent, 108);
          			   }
          		   }
          	    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
             		   @Override
             		   public void onClick(View v) {
             			   if (position == 1) {
               		       	 showTopEdit(position, 0, 0, contentStr);
             			   }else if(position == 2){
               		       	 showTopEdit(position, 0, 11, contentStr);
             			   }else{
               		       	 showTopEdit(position, 0, 4, contentStr);
             			   }
             		   }
             	   });

                }else if(position == 3||position == 4||position == 9){
                    // Rows 3 and 4 open bottom pages 21 and 22.
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(position == 3){
                                getbottomData(position, 21);
                            }else if(position == 4){
                                getbottomData(position, 22);
                            }else if(position == 9){
                                getbottomData(position, 27);
                            }
                        }
                    });
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(position == 3){
                                getbottomData(position, 21);
                            }else if(position == 4){
                                getbottomData(position, 22);
                            }else if(position == 9){
                                getbottomData(position, 27);
                            }
                        }
                    });
                }else{
                    // Only row 8 reaches this branch; its dates come from the default model stored
                    // by initDatas.
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);

                }
            }else if("11_2".equals(pag)){//员工业务记录
                // Sales-return search; row 0 is the document number with capture.
                if (position == 0) {//单号
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                			if(position== 0){
                				startActivityForResult(intent, 99);
                			}
                		}
                	});

                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					  if(position == 0){
          						  saveMapModel(position, "", s.toString(), "", "", "doc");
          					  }
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                } else if (position == 1 || position == 2) {
                         // Customer (107) and handler (104) pickers, with fuzzy tags 0 and 11.
                         xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                         holder.tv_style_text_context.setText(getMapModel(position, 1));
                         final String contentStr=holder.tv_style_text_context.getText().toString();
                         holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 currentSlectPosition = position;
                                 Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                                 if (position == 1) {
                                     intent.putExtra("data_source", "customer");//销售客户搜索
                                     startActivityForResult(intent, 107);
                                 } else if (position == 2) {
                                     intent.putExtra("data_source", "staff");//经手人搜索
                                     startActivityForResult(intent, 104);
                                 }
                             }
                         });

                         holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (position == 1) {
                                     showTopEdit(position, 0, 0, contentStr);
                                 } else if (position == 2) {
                                     showTopEdit(position, 0, 11, contentStr);
                                 }
                             }
                         });

                } else if (position == 3 || position == 4 || position == 5) {
                    // Rows 3, 4 and 5: settlement (21), delivery (22) and return type (41).
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position == 3) {
                                getbottomData(position, 21);
                            } else if (position == 4) {
                                getbottomData(position, 22);
                            } else if (position == 5) {
                                // Page 41 stores index + 1 as the id, so the first entry is "1"
                                // and the second "2".
                                getbottomData(position, 41);
                            }
                        }
                    });
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position == 3) {
                                getbottomData(position, 21);
                            } else if (position == 4) {
                                getbottomData(position, 22);
                            } else if (position == 5) {
                                getbottomData(position, 41);
                            }
                        }
                    });
                } else {
                    // Row 6, the creation-date range, seeded with getOld30Dates to getTime1 until
                    // a date is picked.
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("创建时间");
                    // The seeded values are written to map before being read back, so the search
                    // result also carries the default range.
                    if (isStartPag == 0) {
                        String startTime = MyTimeUtils.getOld30Dates();
                        String endTime = MyTimeUtils.getTime1();
                        holder.tv_style_time_chuanJiantimeStart.setText(startTime);
                        holder.tv_style_time_chuanJiantimeEnd.setText(endTime);
                        saveMapModel(position, "", "", startTime, endTime, "billingdate");
                    }
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                }
            }else if("11_3".equals(pag)){//员工 - 收款记录
            	 // Layout only; row 4 shows example dates as hints.
            	 if(position == 0){
                     xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }else if(position == 1 || position == 2){
                     xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }else if(position == 4){
                     xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     holder.tv_style_time_title.setText("创建时间");
                     holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                     holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
            	 }else {
                     xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }
            }else if("11_4".equals(pag)){//员工 - 转账记录
                // Layout only for these positions; none of them gets a watcher or listener here.
                if (position == 0||position ==5||position == 6){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 1 ||position == 2 ||position == 7){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 4|| position == 5|| position == 9){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("创建时间");
                    holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
                }
            }else if("11_5".equals(pag)){//员工 - 盘点记录
                // Layout only; row 2 is typed, rows 0 and 1 show the search image.
                if (position == 0 || position == 1) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 2){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);               
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);   
                }
            
            }else if("11_6".equals(pag)){//员工 - 支出记录 
                // Layout only; row 6 is the range row with example dates.
                if(position == 0){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }else if(position == 1 || position == 2){
                     xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }else if(position == 6){
                     xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     holder.tv_style_time_title.setText("时间间区");
                     holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                     holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
            	 }else {
                     xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }
              }else if("11_7".equals(pag)){//员工 - 费用记录
                  // Rows 0 and 3 are typed or captured: document number (request 99) and logistics
                  // number (request 106).
                  if (position == 0 ||position == 3){
                      xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                      holder.et_style_text_context.setText(getMapModel(position, 1));
                      holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                  		@Override
                  		public void onClick(View v) {
                  			currentSlectPosition = position;
                              Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                  			// Both branches pass "morevalue" 1 to the capture screen.
                  			if(position == 0){
                  			intent.putExtra("morevalue", 1);
                     			startActivityForResult(intent, 99);//单号
                  			}else if(position == 3){
                                intent.putExtra("morevalue", 1);
                  				startActivityForResult(intent, 106);//运单号
                  			}
                  			
                  		}
                  	});
                      holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
            				@Override
            				public void onTextChanged(CharSequence s, int start, int before, int count) {
            					if(position == 0){
            						saveMapModel(position, "", s.toString(), "", "", "doc");
            					}else if(position == 3){
            						saveMapModel(position, "", s.toString(), "", "", "numberlogistics");
            					}
            				}
            				@Override
            				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            				@Override
            				public void afterTextChanged(Editable s) {}
            			});
                  }else if(position != 5){
                      // Positions 1, 2 and 4 reach this branch; position 5 is the date row handled
                      // below.
                      xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                      holder.tv_style_text_context.setText(getMapModel(position, 1));
                      final String contentStr=holder.tv_style_text_context.getText().toString();
                      holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                  			 currentSlectPosition = position;
                             Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                  			if (position == 1) {
                  				intent.putExtra("data_source", "customer");//销售客户搜索
                  				  startActivityForResult(intent, 107);
                  			}else if(position == 2){
                  				intent.putExtra("data_source", "staff");//经手人搜索 
                  				 startActivityForResult(intent, 104);
                  			}else if(position == 4){
                  				intent.putExtra("data_source", "freight_company");//货运公司搜索
                  				 startActivityForResult(intent, 108);
                  			}else if(position == 5){
                  				intent.putExtra("data_source", "link_man");//联系人搜索
                  				 startActivityForResult(intent, 124);
                  			}
                  	    }
                      });

                      holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
               		   @Override
               		   public void onClick(View v) {
               			if (position == 1) {
                  		       showTopEdit(position, 0, 0, contentStr);
                			}else if(position == 2){
                  		       // Tag 17 stores a typed value as "employ"; a list pick stores
                  		       // userid and username.
                  		       showTopEdit(position, 0, 17, contentStr);
                			}else if(position == 4){
                  		       showTopEdit(position, 0, 4, contentStr);
                			}else if(position == 5){
                  		       showTopEdit(position, 0, 16, contentStr);
                			}
               		   }
               	    });
                  }else{
                      // Row 5 is seeded with getOld1Datas to getTime1 while isStartPag is 0.
                      xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                      holder.tv_style_time_title.setText("时间间区");
                      if (isStartPag == 0) {
                          // This page uses getOld1Datas where the other seeded pages use
                          // getOld30Dates.
                          String startTime = MyTimeUtils.getOld1Datas();
                          String endTime = MyTimeUtils.getTime1();
                          holder.tv_style_time_chuanJiantimeStart.setText(startTime);
                          holder.tv_style_time_chuanJiantimeEnd.setText(endTime);
                          saveMapModel(position, "", "", startTime, endTime, "billingdate");
                      }
                      holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                      holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                      showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                      showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                  }
              }else if("12_1".equals(pag)){//供应商对账单
                // Warehouse-task search: row 0 document number with capture.
                if (position == 0){//单号
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                   			startActivityForResult(intent, 99);//单号
                		}
                	});
                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					  saveMapModel(position, "", s.toString(), "", "", "doc");
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 1){
                    // Source unit typed and saved as "sourceunit".
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					  saveMapModel(position, "", s.toString(), "", "", "sourceunit");
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 2||position == 3){
                    // Warehouse (103, fuzzy tag 12) and operator (104, fuzzy tag 11) pickers.
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                                if (position == 2) {
                                    intent.putExtra("data_source", "store");//仓库搜索
                                    startActivityForResult(intent, 103);
                                }else if(position == 3){
                                    intent.putExtra("data_source", "staff");//经手人搜索 
                                    startActivityForResult(intent, 104);
                                }
                		}
                	});

                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
            		   @Override
                	 public void onClick(View v) {
                			 if (position == 2) {
                    	         showTopEdit(position, 0, 12, contentStr);
	    					}else if(position == 3){
                   	             showTopEdit(position, 0, 11, contentStr);
	    					}
            		   }
            	    });

                }else if(position == 4){
                    // Priority row using bottom page 26.
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 26);
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 26);
                        }
                    });
                }else if(position == 6||position == 7){
                    // Row 6 opens delivery types (22), row 7 settlement methods (21), as the
                    // titles in initDatas say.
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    if(position == 6){
                        holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 22);
                            }
                        });
                        holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 22);
                            }
                        });
                    }else{
                        holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 21);
                            }
                        });
                        holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 21);
                            }
                        });
                    }
                }else if(position == 5){
                    // Billing-date range with no default seeding.
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("开单日期");
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                }
            }else if("12_2".equals(pag)){//供应商成本调整单
                // Stock-count search; row 0 document number with capture.
                if (position == 0){//单号
                	xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
              	    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                   			startActivityForResult(intent, 99);
                		}
                	});
                	 holder.et_style_text_context.setText(getMapModel(position, 1));
                	 holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
           				@Override
           				public void onTextChanged(CharSequence s, int start, int before, int count) {
           					 saveMapModel(position, "", s.toString(), "", "", "doc");
           				}
           				@Override
           				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
           				@Override
           				public void afterTextChanged(Editable s) {}
           			});
                }else if(position == 1){//员工
                    // Counter picker (101) with fuzzy tag 9, stored as "auditperson".
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    if(position == 1){
                    	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
        		        @Override
        		        public void onClick(View v) {
        			     currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                             intent.putExtra("data_source", "staff");//员工搜索
                            startActivityForResult(intent, 101);
              		   }
              	     });
                    	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
         		        @Override
         		        public void onClick(View v) {
         			        showTopEdit(position, 0, 9, contentStr);
         		        }
         	        });
                    }
                }else if(position == 2||position == 3){
                    // Row 2 is profit/loss (page 24) and row 3 the warehouse list (page 25).
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    if(position == 2){
                        holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 24);
                            }
                        });
                        holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 24);
                            }
                        });
                    }else if(position == 3){
                        holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 25);
                            }
                        });
                        holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 25);
                            }
                        });
                    }
                }else if(position == 4){
                  	// Stock-count date range.
                  	xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("盘点日期");
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    // isbilldate 2 makes showTimeDialog store the range under "inventorydate".
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 2);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 2);
                }
            }else if("12_3".equals(pag)){//供应商往来账
                // Layout only for 12_3 to 12_7; nothing is stored or wired for these codes.
                if (position == 0){//供应商
                	xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 3){//结算方式
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } 
            }else if("12_4".equals(pag)){//供应商采购合同
                // Row 2 is the range row with example dates.
                if (position == 0) {//合同名称
                	 xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 1||position == 3){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }else if(position == 2){
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("开单日期");
                    holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
                }
            }else if("12_5".equals(pag)){//供应商往来单
                if (position == 0) {
                	 xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 3){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }else{
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            }else if("12_6".equals(pag)){//供应商付款记录
                if (position == 0) {//供应商
                	 xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 1){//经手人
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 3){//创建时间
                	xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                	holder.tv_style_time_title.setText("创建时间");
                    holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }
            }else if("12_7".equals(pag)){//供应商收款记录
                if (position == 0||position == 1) {
                	 xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 2){//结算方式
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }
            }else if("13_1".equals(pag)){//退货补货
                 // Rows 0, 3 and 7 are picker rows: customer, department and logistics company.
                 if (position == 0||position ==3||position == 7){
                     xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     // Clears "isLogsticClickPsSearch" in AppContext on each render of these rows.
                     AppContext.getInstance().put("isLogsticClickPsSearch", null);
				     holder.rl_style_text_imgChang.setVisibility(View.VISIBLE);
				     // Forces the text's background and enabled state and shows the image
				     // container.
				     holder.tv_style_text_context.setBackgroundResource(R.drawable.textround14);
				     holder.tv_style_text_context.setEnabled(true);
                     holder.tv_style_text_context.setText(getMapModel(position, 1));
                     String contentStr=holder.tv_style_text_context.getText().toString();
                     holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                 		@Override
                 		public void onClick(View v) {
                 			currentSlectPosition = position;
                             Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                 			if (position == 0) {//配件搜索
                                // Row 0 opens MarketCatSearchActivity with "pag" "1" instead of
                                // the history search; its result (200) fills rows 0 to 2.
                                Intent intent1 = new Intent(AllStatisticsSearchActivity.this, MarketCatSearchActivity.class);
                                  intent1.putExtra("pag", "1");
                                startActivityForResult(intent1, 200);                      				
                 			}else if(position == 7){
                                 intent.putExtra("data_source", "freight_company");//货运公司搜索
                                 startActivityForResult(intent, 108);
                 			}else if(position == 3){
         				        intent.putExtra("data_source", "department");//部门搜索
         				        startActivityForResult(intent, 102);
         			     }
                 		}
                 	});
                     holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
             		   @Override
             		   public void onClick(View v) {
             			   if (position == 0) {
                 		       	// Fuzzy tag 21 fills customer, settlement and delivery on a list
                 		       	// pick, but drops a typed value.
                 		       	showTopEdit(position, 0, 21, contentStr);
             			   }else if(position == 7){
                 		       showTopEdit(position, 0, 4, contentStr);
             			   }else if(position == 3) {
                 		       showTopEdit(position, 0, 10, contentStr);
             			   }
             		   }
             	      });
                 }else if (position == 6||position == 8||position == 9){
                     // Rows 6, 8 and 9 are typed: bill number, reduction amount and remark, under
                     // the keys GetSalesReturnActionGetModuleParameter reads.
                     xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     holder.et_style_text_context.setText(getMapModel(position, 1));
                     holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
	   					     if(position == 6){
	        					saveMapModel(position, "", s.toString(), "", "", "billnumber");
	   					     }else if(position == 8){
	        					saveMapModel(position, "", s.toString(), "", "", "reductionamount");
	   					     }else if(position == 9){
	        					saveMapModel(position, "", s.toString(), "", "", "remark");
	   					     }
        				}
        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }else{
                     // Rows 1, 2, 4 and 5 open bottom pages 21, 22, 26 and 28.
                     xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     holder.tv_style_text_context.setText(getMapModel(position, 1));
                     holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          				     @Override
          				     public void onClick(View v) {
          				    	if (position == 1) {//配件类别
              				       getbottomData(position, 21);
          				    	}else if(position == 2){//车型
              				       getbottomData(position, 22);
          				    	}else if(position == 4){
                                   getbottomData(position, 26);
                  			    }else if(position == 5){
                                   // Page 28 builds the invoice-type maps and shows them as page
                                   // 35, where the pick is stored as "billingtype".
                                   getbottomData(position, 28);
                  			    }
          				     }
          			     });
                     holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择
                		@Override
                		public void onClick(View v) {
                			if (position == 1) {//配件类别
                   				getbottomData(position, 21);
               				}else if(position == 2){//车型
                   				getbottomData(position, 22);
               				}else if(position == 4){
                               getbottomData(position, 26);
            			    }else if(position == 5){
                               getbottomData(position, 28);
            			    }
               			}
               		});
                }
                // Cancel becomes the stock-return action and ok the sales-return action; both go
                // through setReturnType.
                holder.tv_cancle.setText("按库存退货");
                holder.tv_ok.setText("按销售退货");

                // The tip marks the three rows that setReturnType always checks.
                if(position == 0||position == 1||position == 2){
                	holder.tvtishi.setVisibility(View.VISIBLE);
                }
            }else if("13_2".equals(pag)){//商家
                // Staff search: row 0 date range, row 4 chain store, row 5 enabled flag, rows 1 to
                // 3 typed.
                if (position == 0) {
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 4){//店铺
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }else if(position == 5){//发卡员
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }else{
                     xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }

                // Starting text for the chain-store fuzzy dialog below.
                final String contentStr=holder.tv_style_text_context.getText().toString();
                holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                if(position == 0){
                	// Start passes isbilldate 1 (stored as "auditdate") and end passes 0
                	// ("billingdate"); the model's key is the one used by whichever end was saved
                	// last.
                	showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 1);
                	showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                }

                // Attached to every row of this page, but only rows 1 to 3 save anything.
                holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
    				@Override
    				public void onTextChanged(CharSequence s, int start, int before, int count) {
	   					 if(position == 1){
	   						 saveMapModel(position, "", s.toString(), "", "", "zhangHao");
	   					 }else if(position == 2){
	        				 saveMapModel(position, "", s.toString(), "", "", "xingMing");
	   					 }else if(position == 3){
	        				 saveMapModel(position, "", s.toString(), "", "", "telPhone");
	   					 }
    				}
    				@Override
    				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    				@Override
    				public void afterTextChanged(Editable s) {}
    			});

                // Chain-store picker (130) and fuzzy tag 13, stored as "lianSuoShop".
                if(position == 4){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
         		   @Override
     		       public void onClick(View v) {
         			   currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            intent.putExtra("data_source", "shop");//店铺搜索
                            startActivityForResult(intent, 130);
         		   }
         	    });

                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
           		   @Override
             		   public void onClick(View v) {
                             showTopEdit(position, 0, 13, contentStr);
             		   }
             	     });

                }

                // Page 40 offers two answers; the saved id is the index, 0 or 1.
                if(position == 5){
            		holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择发卡员
        		        @Override
        		        public void onClick(View v) {
        			       getbottomData(position, 40);
        		        }
        	        });

        	       holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
       		       @Override
        		       public void onClick(View v) {
        			       getbottomData(position, 40);
        		       }
        	       });
        	    }
                // This restore runs after the watcher is attached, so it passes through
                // onTextChanged and saves the same value again.
                if(position == 1||position == 2||position == 3){
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                }
            }else if("14_1".equals(pag)){//配件
                // Rows 1, 2 and 4 are pickers; rows 0 and 3 are typed.
                if (position != 0 && position != 3){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    // Product (300), car model (301) and place of origin (302) come back through
                    // onActivityResult.
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View v) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                			if (position == 1) {
                 				intent.putExtra("data_source", "product");//产品或类别搜索
                                startActivityForResult(intent, 300);
                			}else if(position == 2){
                 				intent.putExtra("data_source", "fitcar");//车型搜索
                                startActivityForResult(intent, 301);
                			}else if(position == 4){
                 				intent.putExtra("data_source", "place_origin");//产地搜索
                                startActivityForResult(intent, 302);
                			}
                		}
                	});

                 // Fuzzy tags 2, 3 and 7; for these tags clearing the dialog also clears the row
                 // (noValueListenener).
                 final String   contentStr=holder.tv_style_text_context.getText().toString();
                 holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
            		   @Override
            		   public void onClick(View v) {
        		       	   	if (position == 1) {
        		       	   		showTopEdit(position, 0, 2, contentStr);
        		       	   	}else if(position == 2){
        		       	   		showTopEdit(position, 0, 3, contentStr);
        		       	   	}else if(position == 4){
        		       		   showTopEdit(position, 0, 7, contentStr);
        		       	   	}
           		        }
           	    });
                }else{
                	 // Rows 0 and 3 get the typed drawing number and spec.
                	 xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                	 // Typed values are restored from map only when a product was passed in.
                	 if (prodMoreParmtModel != null && position == 0) {
                		   holder.et_style_text_context.setText(getMapModel(position, 1));
                	    }
                	 if (prodMoreParmtModel != null && position == 3) {
                		   holder.et_style_text_context.setText(getMapModel(position, 1));
                	    }
                }
                holder.tv_style_text_context.getText().toString();

                // Attached to every row's edit box, but only rows 0 and 3 save, as "drawingNo" and
                // "productSpec".
                holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
 				@Override
 				public void onTextChanged(CharSequence s, int start, int before, int count) {
 					   if(position == 0){
 						   saveMapModel(position, "", s.toString(), "", "", "drawingNo");
 					   }else if(position == 3){
 						   saveMapModel(position, "", s.toString(), "", "", "productSpec");
 					   }
 				}
 				@Override
 				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
 				@Override
 				public void afterTextChanged(Editable s) {}
 			});


            }else if("15_1".equals(pag)){//对账单
                // Single supplier row with picker 100 and fuzzy tag 1.
                if (position == 0){//供应商
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }
                final String contentStr=holder.tv_style_text_context.getText().toString();
                if(position == 0){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
         		   @Override
     		   public void onClick(View v) {
         			  currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            intent.putExtra("data_source", "supplier");//供应商搜索
                            startActivityForResult(intent, 100);
         		   }
         	    });
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
           		   @Override
             	 public void onClick(View v) {
                      showTopEdit(position, 0, 1, contentStr);
           		  }
            	});

                }
            }else if("15_2".equals(pag)){//对账单
                // Single customer row with picker 107 and fuzzy tag 0.
                if (position == 0){//客户
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }
                final String contentStr=holder.tv_style_text_context.getText().toString();
                if(position == 0){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
        		   @Override
    		      public void onClick(View v) {
        			   currentSlectPosition = position;
                   Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                           if(position == 0){
                            intent.putExtra("data_source", "customer");//客户搜索
                            startActivityForResult(intent, 107);
                        }
        		    }
        	    });
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          		   @Override
            	   public void onClick(View v) {
                 	 if (position == 0) {
                 		showTopEdit(position, 0, 0, contentStr);
					 }
          		   }
          	    });

                }
            }else if("15_3".equals(pag)){//对账单
                // Single product row with picker 300 and fuzzy tag 2.
                if (position == 0){//配件
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }
                final String contentStr=holder.tv_style_text_context.getText().toString();
                if(position == 0){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
        		   @Override
    		      public void onClick(View v) {
        			   currentSlectPosition = position;
                    Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                     if(position == 0){
                            intent.putExtra("data_source", "product");
                            startActivityForResult(intent, 300);
                        }
        		    }
        	    });
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          		   @Override
          		    public void onClick(View v) {
                 	 if (position == 0) {
                 		showTopEdit(position, 0, 2, contentStr);
					 }
          		   }
          	    });

                }
            }else if("16_1".equals(pag)){//供应商发货单
                // Packaging-task search; row 0 document number with capture.
                if (position == 0) {//单号
                	xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                	holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                			startActivityForResult(intent, 99);//单号
                		}
                	});

                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					    saveMapModel(position, "", s.toString(), "", "", "doc");
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 1){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					    saveMapModel(position, "", s.toString(), "", "", "sourceunit");
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 2){
                	xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("开单日期");
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);

                }
            }
            
            // Only the last row shows the bar; e.g. with itemNums 7 it is position 6.
            if(position == itemNums-1){
         	   holder.lr_chaXun.setVisibility(View.VISIBLE);
            }else{
         	   holder.lr_chaXun.setVisibility(View.GONE);
            }
            
            // Cancel: on 13_1 it starts a stock return; elsewhere the screen closes without
            // setResult, so the caller gets RESULT_CANCELED.
            holder.tv_cancle.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				// Argument 2 makes the permission callback test btnStkReturn.
    				if (StringUtil.isSame("13_1",pag)) {
                        setReturnType(2);
    				}else{
    					finish();
    				}
    				
    			}
    		});
               
            // The local flag records a failed required-row check on the purchase forms; it shadows
            // the field of the same name.
            holder.tv_ok.setOnClickListener(new OnClickListener() {
          		   @Override
            	   public void onClick(View v) {
                 	 //添加配件 9_3临时采购计划
                 	boolean flag = false;//控制结算方式、运费类型、总金额时候填写正确
                 	 // Order-entry path: check required rows, check the freight pair, then request
                 	 // module parameters.
                 	 if (StringUtil.isSame("9_3",pag)) {
                    	// Reads the rows back from map, so rows that are not on screen are
                    	// still checked.
                    	for (int i = 0; i < itemNums; i++) {
                    		 // Reads row values from map, not from views. Example: rows 0 and 1
                    		 // filled, row 2 empty: the loop stops at i == 2 with the delivery
                    		 // toast and flag true; with rows 0 to 2 filled and row 3 empty it
                    		 // stops at i == 3 and flag stays false.
                    		 String s = getMapModel(i, 1);
                    		 if(StringUtil.isEmpty(s)){
                    			 // 运费类型/结算方式为空不能添加单据。
                    			  if (i == 0) {//供应商
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "供应商不能为空");
										break;
									}else if (i == 1) { //结算方式
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "结算方式不能为空");
										break;
									}else if (i == 2) {//运货方式
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "运货方式不能为空");
										break;
									}else{
										// An empty optional row ends the scan without blocking.
										break;
									}
                    		 }
                    	}
                    	 // Freight type (row 3) and total freight (row 4) must be both filled or
                    	 // both empty; e.g. a type with no total shows a toast and returns.
                    	 String str3 = getMapModel(3, 1);
     					 String str4 = getMapModel(4, 1);
     					 if (!StringUtil.isEmpty(str3)) {
     						if (StringUtil.isEmpty(str4)) {
     							ToastUtil.showToast("运费类型填写了，总运费就不能为空");
     							return;
     						}
     					 }else{
     						if (!StringUtil.isEmpty(str4)) {
     							if (StringUtil.isEmpty(str3)) {
     								ToastUtil.showToast("总运费填写了，运费类型就不能为空");
     								return;
     							}
     						}
     					 }
                    	 
                    	 
                    	 // Runs only when rows 0 to 2 passed; the pair check above returns earlier
                    	 // on its own failure.
                    	 if (!flag) {
 						    // The screen is marked finishing before the request is sent;
 						    // GetIsSupplier then opens the order screen from its callbacks.
 						    finish();
 					        getIsSupplier();
                    	 }
 					                      
 				   }else if(StringUtil.isSame("13_1",pag)){//退货补货
 				       // Argument 1 makes the permission callback test btnSalReturn.
 				       setReturnType(1);
 				   }else{
 					   	
                    // Purchase-return path: the same row checks as 9_3, then a direct move to the
                    // edit screen without a server request.
                    if(StringUtil.isSame("10_2",pag)){
                      		for (int i = 0; i < itemNums; i++) {
                    		 	String s = getMapModel(i, 1);
                    		 	if(StringUtil.isEmpty(s)){
                    		 		// 运费类型/结算方式为空不能添加单据。
                    			  	if (i == 0) {//供应商
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "供应商不能为空");
										break;
									}else if (i == 1) { //结算方式
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "结算方式不能为空");
										break;
									}else if (i == 2) {//运货方式
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "运货方式不能为空");
										break;
									}else{
										break;
									}
                    		 	}
                    	}
                    	 
                    	 String str3 = getMapModel(3, 1);
     					 String str4 = getMapModel(4, 1);
     					 if (!StringUtil.isEmpty(str3)) {
     						if (StringUtil.isEmpty(str4)) {
     							ToastUtil.showToast("运费类型填写了，总运费就不能为空");
     							return;
     						}
     					 }else{
     						if (!StringUtil.isEmpty(str4)) {
     							if (StringUtil.isEmpty(str3)) {
     								ToastUtil.showToast("总运费填写了，运费类型就不能为空");
     								return;
     							}
     						}
     					 }
                    	 
                    	 if (!flag) {
	 					        // Analytics events for a new purchase return, sent to both
	 					        // analytics services.
	 					        MobclickAgent.onEvent(AllStatisticsSearchActivity.this,"purchasesalesreturn_new",UmengparameterUtils.setParameter());
			 					StatService.onEvent(AllStatisticsSearchActivity.this, "purchasesalesreturn_new", "purchasesalesreturn_new", 1, UmengparameterUtils.setParameter());
			 					// Type 3 opens the edit screen for a purchase return.
			 					Intent intent = new Intent(AllStatisticsSearchActivity.this,WarehouseEditAdddActivity.class);
	 					        intent.putExtra("type", 3);
	 				            // vendorid is the id (keyStr) of row 0 passed through
	 				            // subZeroAndDot; a supplier typed instead of picked gives an empty
	 				            // id.
	 				            intent.putExtra("vendorid", StringUtil.subZeroAndDot(getMapModel(0, 0)));
	 				            // The whole row map travels with the intent, keyed by row
	 				            // position.
	 				            intent.putExtra("map",(Serializable)map);
	 				            startActivity(intent);
                                finish();
                    	 }
                    	 // Ends the handler whether or not the checks passed.
                    	 return;
                    }else if(StringUtil.isSame("14_1",pag)){//配件销售统计
                        Intent intent = new Intent(AllStatisticsSearchActivity.this,PartSelectActivity.class);
                        intent.putExtra("map",(Serializable)map);
                        startActivityForResult(intent, 303);
                    } 
                    else{

                    	// Default path: the caller receives the whole map and reads rows by
                    	// position and field key.
                    	Intent intent = new Intent();  					  
                        intent.putExtra("map",(Serializable)map);
                        setResult(RESULT_OK, intent);
  				        finish();
                    }	
 			      }
          		   }
            	});

              // Reset: the whole map is cleared after a confirmation dialog.
              holder.rl_congZhiSearch.setOnClickListener(new OnClickListener() {//清除查询记录
     		   @Override
    		      public void onClick(View v) {
    			   // The button texts are set the other way round from their roles: the cancel
    			   // button shows the confirm text and its listener clears map, the confirm button
    			   // only dismisses.
    			   new SweetAlertDialog(AllStatisticsSearchActivity.this,SweetAlertDialog.WARNING_TYPE)
    		        .setTitleText("确定清空查询记录?")
    		        .setCancelText("确定")
    		        .setConfirmText("取消")
    		        .showCancelButton(true)
    		        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
    		
    		        public void onClick(SweetAlertDialog dialog) {
    		        	// Clearing map also drops defaults stored by initDatas; isStartPag is not
    		        	// reset, so date rows are seeded again only if no date was ever picked.
    		        	map.clear();
    		         	mAdapter.notifyDataSetChanged();
    		        	dialog.dismiss();
    		        }
    		      })
    		   .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
    		
    		        public void onClick(SweetAlertDialog dialog) {
    		            // Leaves map untouched.
    		            dialog.dismiss();
    		        }
    		   })
    		   .show();
     		   }
     	    });
            return view;
        }


		// Opens the fuzzy-query dialog and stores the chosen or typed value for the row under the key of the tag
		private void showTopEdit(final int position, int inputType, final int tag, String title) {
			// showCustomDialog gets the input type, the row's current text and the tag; the three
			// callbacks map the tag to a field key and then rebuild the list.
			showCustomDialog(inputType, title, tag, new BaseActivity.HandleFullDialogItemClickEvent() {
				@Override
				public void setValue(String value) {
					// A typed value has no id, so keyStr is saved empty.
					if (tag == 1) {
						saveMapModel(position, "", value, "", "", "supply");
					} else if (tag == 9) {
						saveMapModel(position, "", value, "", "", "auditperson");
					} else if (tag == 10) {
						saveMapModel(position, "", value, "", "", "department");
					} else if (tag == 0) {
						saveMapModel(position, "", value, "", "", "customer");
					} else if (tag == 4) {
						saveMapModel(position, "", value, "", "", "logisticscompany");
					} else if (tag != 16 && tag != 18) {
						if (tag == 13) {
							saveMapModel(position, "", value, "", "", "lianSuoShop");
						} else if (tag == 12) {
							saveMapModel(position, "", value, "", "", "store");
						} else if (tag == 11) {
							saveMapModel(position, "", value, "", "", "employ");
						} else if (tag == 17) {
							saveMapModel(position, "", value, "", "", "employ");
						} else if (tag != 21 && tag != 22) {
							if (tag == 2) {
								saveMapModel(position, "", value, "", "", "productName");
							} else if (tag == 3) {
								saveMapModel(position, "", value, "", "", "fitCarName");
							} else if (tag == 7) {
								saveMapModel(position, "", value, "", "", "addressName");
							} else if (tag == 75) {
								saveMapModel(position, "", value, "", "", "usercreate");
							} else if (tag == 76) {
								saveMapModel(position, "", value, "", "", "usercreateMan");
							}
						}
					} else {
						// Reached only for tags 16 and 18.
						saveMapModel(position, "", value, "", "", "link_man");
					}
					// Dismissing is guarded because the dialog field may be unset.
					if (mfuzzyQueryDialog != null) {
						mfuzzyQueryDialog.dismiss();
					}
					// Rebuilds every row from map so the new value shows.
					MyAdapter.this.notifyDataSetInvalidated();
				}

				@Override
				public void noValueListenener() {
					// Clearing the dialog empties the row only for the product, car and origin
					// rows; other tags only refresh.
					if (tag == 2) {
						saveMapModel(position, "", "", "", "", "productName");
					} else if (tag == 3) {
						saveMapModel(position, "", "", "", "", "fitCarName");
					} else if (tag == 7) {
						saveMapModel(position, "", "", "", "", "addressName");
					}
					MyAdapter.this.notifyDataSetInvalidated();
				}

				@Override
				public void itemclick(int index) {
					// The clicked entry of the loaded list; each tag reads its own id and name
					// keys from it.
					Map itemMap = mListSearch.get(index);
					// Suppliers and customers share customerid and myname.
					if (tag == 1) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "customerid"),
								StringUtil.getMapValue(itemMap, "myname"), "", "", "supply");
					} else if (tag == 9) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "userid"),
								StringUtil.getMapValue(itemMap, "username"), "", "", "auditperson");
					} else if (tag == 10) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "departmentid"),
								StringUtil.getMapValue(itemMap, "departmentname"), "", "", "department");
					} else if (tag == 12) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "id"),
								StringUtil.getMapValue(itemMap, "name"), "", "", "store");
					} else if (tag == 0) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "customerid"),
								StringUtil.getMapValue(itemMap, "myname"), "", "", "customer");
					} else if (tag != 11 && tag != 17) {
						if (tag == 4) {
							saveMapModel(position, StringUtil.getMapValue(itemMap, "customerid"),
									StringUtil.getMapValue(itemMap, "myname"), "", "", "logisticscompany");
						} else if (tag != 16 && tag != 18) {
							if (tag == 13) {
								saveMapModel(position, StringUtil.getMapValue(itemMap, "chainkeyid"),
										StringUtil.getMapValue(itemMap, "chainname"), "", "", "lianSuoShop");
							} else {
								// Stays empty when the item has no usable id.
								String id = "";
								if (tag == 21) {
									// customer row, followed by its settlement method and delivery mode rows
									String name = !StringUtil.isEmpty(itemMap.get("name")) ? itemMap.get("name").toString() : "";
									// An item lacking paymentname, paymentid, delivername or
									// deliverid gives an empty value
									String paymentName = StringUtil.getMapValue(itemMap, "paymentname");
									String paymentId = StringUtil.getMapValue(itemMap, "paymentid");
									saveMapModel(position + 1, paymentId, paymentName, "", "", "settlementmethod");
									String deliverName = StringUtil.getMapValue(itemMap, "delivername");
									String deliverId = StringUtil.getMapValue(itemMap, "deliverid");
									// The delivery mode is written two rows below the selected
									// row; with the other writes this fills three consecutive
									// positions from position
									saveMapModel(position + 2, deliverId, deliverName, "", "", "deliverymode");
									// The id goes through a double and is truncated to int, e.g.
									// "12.0" becomes "12".
									if (!StringUtil.isEmpty(itemMap.get("id"))) {
										try {
											id = "" + (int) StringUtil.parseDouble(itemMap.get("id").toString());
										} catch (NumberFormatException e) {
											// id stays empty
										}
									}
									// Saved after the two rows below it, at the selected row
									// itself.
									saveMapModel(position, id, name, "", "", "customer");
								} else if (tag == 22) {
									// supplier row, followed by its settlement method and delivery mode rows
									String name = !StringUtil.isEmpty(itemMap.get("myname")) ? itemMap.get("myname").toString() : "";
									// Supplier items use different key names than customer items
									// (payment_name, shipping_name, deliver_id, customerid), and a
									// missing one throws here
									String paymentName = itemMap.get("payment_name").toString();
									String paymentId = itemMap.get("paymentid").toString();
									// Rows here are addressed from currentSlectPosition, not
									// position; the text taps that open this dialog with tag 22 do
									// not set it, so it holds the row of the last picker screen
									// opened, 0 if none.
									saveMapModel(currentSlectPosition + 1, paymentId, paymentName, "", "", "settlementmethod");
									String deliverName = itemMap.get("shipping_name").toString();
									String deliverId = itemMap.get("deliver_id").toString();
									saveMapModel(currentSlectPosition + 2, deliverId, deliverName, "", "", "deliverymode");
									if (!StringUtil.isEmpty(itemMap.get("customerid"))) {
										try {
											id = "" + (int) StringUtil.parseDouble(itemMap.get("customerid").toString());
										} catch (NumberFormatException e) {
											// id stays empty
										}
									}
									// Saved as "supply" at currentSlectPosition, matching the two
									// rows written above.
									saveMapModel(currentSlectPosition, id, name, "", "", "supply");
								} else if (tag == 2) {
									// Only the product name is kept, with no id.
									saveMapModel(position, "", StringUtil.getMapValue(itemMap, "prodname"), "", "", "productName");
								} else if (tag == 3) {
									saveMapModel(position, StringUtil.getMapValue(itemMap, "id"),
											StringUtil.getMapValue(itemMap, "name"), "", "", "fitCarName");
								} else if (tag == 7) {
									saveMapModel(position, "", StringUtil.getMapValue(itemMap, "name"), "", "", "addressName");
								} else if (tag == 75) {
									saveMapModel(position, StringUtil.getMapValue(itemMap, "userid"),
											StringUtil.getMapValue(itemMap, "username"), "", "", "usercreate");
								} else if (tag == 76) {
									saveMapModel(position, StringUtil.getMapValue(itemMap, "userid"),
											StringUtil.getMapValue(itemMap, "username"), "", "", "usercreateMan");
								}
							}
						} else {
							// Contact entries use "id" and "linkname".
							saveMapModel(position, StringUtil.getMapValue(itemMap, "id"),
									StringUtil.getMapValue(itemMap, "linkname"), "", "", "link_man");
						}
					} else {
						// Shared by tags 11 and 17.
						saveMapModel(position, StringUtil.getMapValue(itemMap, "userid"),
								StringUtil.getMapValue(itemMap, "username"), "", "", "employ");
					}
					if (mfuzzyQueryDialog != null) {
						mfuzzyQueryDialog.dismiss();
					}
					// Same refresh as in setValue, after the dialog closes.
					MyAdapter.this.notifyDataSetInvalidated();
				}
			});
		}


		/**
		 * Not used by this adapter; rows take their data from map by position.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		/**
		 * Every row reports id 0.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**获取底部PopupWindow中的数据*/
		private void getbottomData(final int position,int touchIndex) {
			// Fixed copy of touchIndex for the async callbacks; the later branches test page,
			// which holds the same value.
			final int page = touchIndex;
			// Filled either right away or in a network callback, then passed to showBottomDialog.
			final List<Object> list = new ArrayList<Object>();
			// Purchase-document states loaded from the server; the loading dialog closes on
			// success and on failure.
			if (touchIndex == 19) {// 采购入库
				showLoadDialog();
				CommonWarehouse.getPurchaseStateList(AllStatisticsSearchActivity.this, mUser,
						new BaseResult() {
							@Override
							public void sucess(Object object) {
								dismissLoadDialog();
								List<DtProducts> data = (List<DtProducts>) object;
								list.addAll(data);
								showBottomDialog(position, page, list);
							}

							@Override
							public void failue() {
								dismissLoadDialog();
							}
						});
			} else if (touchIndex == 20) {// 采购订单类型
				// The leading empty entry stands for no filter; showBottomDialog maps index 0 to
				// an empty id and index n to n - 1.
				list.add("");
				list.add("增值税发票");
				list.add("普通发票");
				list.add("收据和不开票");
				showBottomDialog(position, 20, list);
			} else if (touchIndex == 21) {// 结算方式
				showLoadDialog();
				// Settlement methods arrive in mTypes; the popup opens only when the list is not
				// empty, otherwise nothing is shown.
				getPayTypeList(new GetPayTypeListRequestResult() {
					@Override
					public void sucess() {
						dismissLoadDialog();
						if (mTypes != null && mTypes.size() > 0) {
							list.addAll(mTypes);
							showBottomDialog(position, page, list);
						}
					}

					@Override
					public void failue() {
						dismissLoadDialog();
					}
				}, 0X7);
			} else if (touchIndex == 22) {// 送货方式
				showLoadDialog();
				// Delivery types arrive in mFreightType and open the popup only when the list is
				// not empty; no failure handler is supplied.
				getDeliverTypeList(0, 9, new GetDeliverTypeListRequestResult() {
					@Override
					public void sucess() {
						dismissLoadDialog();
						if (mFreightType != null && mFreightType.size() > 0) {
							list.addAll(mFreightType);
							showBottomDialog(position, page, list);
						}
					}
				});
			} else if (touchIndex == 23) {// 是否核对供应商
				// Options come from the ischeckvendor_type string array; the saved id is the
				// index.
				String[] ischeckvendor=getResources().getStringArray(R.array.ischeckvendor_type);
				for (int i = 0, len = ischeckvendor.length; i < len; i++) {
					list.add(ischeckvendor[i]);
				}
				showBottomDialog(position, page, list);
			} else if (touchIndex == 24) {// 盈亏
				// Same empty-first pattern as page 20; e.g. the third entry, index 2, is saved
				// with id "1".
				list.add("");
				list.add("盘亏");
				list.add("盘盈");
				showBottomDialog(position, 24, list);
			} else if (touchIndex == 25) {// 仓库
				showLoadDialog();
				// Available warehouses as DtProducts; nothing opens when the callback gets null.
				CommonWarehouse.getAvailableStrores(1, AllStatisticsSearchActivity.this, mUser, new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if (object != null) {
							List<DtProducts> dtproducts = (List<DtProducts>)object;
							list.addAll(dtproducts);
							showBottomDialog(position, page, list);
						}
					}

					@Override
					public void failue() {
						dismissLoadDialog();
					}
				});
			} else if (touchIndex == 26) {// 优先级
				showLoadDialog();
				// Priority levels as GetPriorityLevel objects.
				CommonWarehouse.getPriorityLevel(AllStatisticsSearchActivity.this, mUser,new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if(object!=null){
							List<GetPriorityLevel> priotity = (List<GetPriorityLevel>) object;
							list.addAll(priotity);
							showBottomDialog(position, page, list);
						}
					}
					@Override
					public void failue() {dismissLoadDialog();}
				});
			} else if (page == 27) {// 修改销售单状态

				// The first entry has empty id and text, so picking it clears the status filter.
				list.add(new CommonKeyValue("", ""));
				list.add(new CommonKeyValue("0", "新增"));
				list.add(new CommonKeyValue("1", "审核"));
				list.add(new CommonKeyValue("2", "急件取消"));
				showBottomDialog(position, page, list);

			} else if (page == 28) {// 开票类型
				// Three invoice types built as maps with "name" and "id".
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", "收据");
				map.put("id", "-");
				list.add(map);
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("name", "增值税发票");
				map2.put("id", "*");
				list.add(map2);
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("name", "普通发票");
				map3.put("id", "+");
				list.add(map3);
				// Shown as page 35, not 28, so showBottomDialog stores the pick under
				// "billingtype".
				showBottomDialog(position, 35, list);

			} else if (page == 29) {// 修改售后单状态

				// No empty entry here, so every pick sets a status.
				list.add(new CommonKeyValue("0", "新增"));
				list.add(new CommonKeyValue("1", "审核"));
				showBottomDialog(position, page, list);

			} else if (page == 30) {// 修改客户状态（合作状态）

				// The saved id is the index, e.g. the third entry is stored as "2".
				list.add("连锁");
				list.add("联盟");
				list.add("电商");
				list.add("无");
				showBottomDialog(position, page, list);

			} else if (page == 31) {// 修改客户 状态（客户状态）
				showLoadDialog();
				// Customer states as GetFreightTypes objects.
				CommonWarehouse.getKeState(AllStatisticsSearchActivity.this, mUser,new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if(object!=null){
							List<GetFreightTypes> getfreights = (List<GetFreightTypes>) object;
							list.addAll(getfreights);
							showBottomDialog(position, page, list);
						}
					}
					@Override
					public void failue() {dismissLoadDialog();}
				});

			} else if (page == 32) {// 修改供应商状态（供应状态）
				showLoadDialog();
				// Supplier states, also as GetFreightTypes.
				CommonWarehouse.getGongState(AllStatisticsSearchActivity.this, mUser,new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if(object!=null){
							List<GetFreightTypes> getfreights = (List<GetFreightTypes>) object;
							list.addAll(getfreights);
							showBottomDialog(position, page, list);
						}
					}
					@Override
					public void failue() {dismissLoadDialog();}
				});

			}else if(page==37){//发货方式
				showLoadDialog();
				// Freight types as GetFreightTypes; the first argument, 3, is passed as given.
				CommonWarehouse.getFreightTypes(3, AllStatisticsSearchActivity.this, mUser,new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if(object!=null){
							List<GetFreightTypes> getfreights = (List<GetFreightTypes>) object;
							list.addAll(getfreights);
							showBottomDialog(position, page, list);
						}
					}
					@Override
					public void failue() {dismissLoadDialog();}
				});
			} else if (page == 40) {
				// Two answers for the enabled flag; the saved id is the index.
				list.add("是");
				list.add("否");
				showBottomDialog(position, page, list);
			} else if (page == 41) {
				// Two return types; the saved id is index + 1.
				list.add("按销售退货");
				list.add("按库存退货");
				showBottomDialog(position, page, list);
			}
		}

		/**
		 *
		 * 显示底部筛选条件对话框
		 * @param position item的位置
		 * @param page 点击的条目
		 * @param list 数据源
         */
		private void showBottomDialog(final int position,final int page,final List<Object> list) {
			// SelectPicPopupWindow03 returns either an index, as something whose toString parses
			// as an int, or the selected object, depending on page.
			new SelectPicPopupWindow03(AllStatisticsSearchActivity.this,page , list,new SelectPicPopupWindow03.ClickInemListener() {
				@Override
				public void result(Object object) {
					// The page decides how the result is read: an index for 20, 23, 24, 30, 40 and
					// 41, a map for 21, 22 and 35, a typed object otherwise.
					if (page == 20) {// 采购订单类型
						// Index 0 is the empty entry and saves an empty id.
						int temp = Integer.parseInt(object.toString());
						if (temp == 0) {
							saveMapModel(position,  "", list
									.get(temp).toString(), "", "","typepurchasingnotes"
									);

						} else {
							// Later entries save index - 1, e.g. index 3 gives id "2".
							saveMapModel(position,  (temp-1) + "", list
									.get(temp).toString(), "", "","typepurchasingnotes"
									);

						}
					} else if (page == 19) {//采购入库及其它
						// Document states come back as DtProducts with id and name.
						DtProducts pro = (DtProducts) object;

						saveMapModel(position,  pro.id, pro.name, "", "","purchasingdocumenttype"
								);

					} else if (page == 21) {// 结算方式
						// The "flag" entry of the settlement method updates the field read by
						// setReturnType.
						Map<String, Object> map = (Map<String, Object>) object;
                        if (!StringUtil.isEmpty(map.get("flag"))) {
                            flag = StringUtil.parseDouble(map.get("flag").toString());
                        } else {
                            flag = 0;
                        }
						// Saved as "settlementmethod", the key
						// GetSalesReturnActionGetModuleParameter maps to the payment fields.
						saveMapModel(position,  StringUtil.getMapValue(map, "id") , StringUtil.getMapValue(map, "name") , "", "","settlementmethod"
								);
					} else if (page == 22) {// 送货方式
						Map<String, Object> map = (Map<String, Object>) object;
						saveMapModel(position,  StringUtil.getMapValue(map, "id") , StringUtil.getMapValue(map, "name")  , "", "","deliverymode"
								);
					} else if (page==23) {
						// The resource entry at the index becomes the name; the index is the id.
						int temp = Integer.parseInt(object.toString());
						saveMapModel(position,  temp + "", String.valueOf(list
								.get(temp)) , "", "","freighttype"
								);
					} else if (page == 24) {
						// Same index rule as page 20, stored as "profitlosstatus".
						int temp = Integer.parseInt(object.toString());
						if (temp == 0) {
							saveMapModel(position,  "",
									 list.get(temp).toString(), "", "","profitlosstatus"
									);

						} else {
							saveMapModel(position,
									 (temp -1) + "",
									list.get(temp).toString(), "", "","profitlosstatus"
									);
						}
					} else if (page == 25) {// 仓库
						// Warehouse pick stored as "inventoryinventory".
						DtProducts DtProducts = (DtProducts) object;

						saveMapModel(position, DtProducts.id,
								DtProducts.name, "", "","inventoryinventory"
								);

					} else if (page == 26) {// 优先级
						// Priority stored as "prioritylist", which the sales-return callback
						// copies into priorityid and priorityName.
						GetPriorityLevel tempobj = (GetPriorityLevel) object;

						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","prioritylist"
							);

					} else if (page == 26) {// 优先级
						GetPriorityLevel tempobj = (GetPriorityLevel) object;

						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","prioritylist"
								);

					} else if (page == 27) {// 修改销售单状态
						// Status id and text from the fixed CommonKeyValue list.
						CommonKeyValue status = (CommonKeyValue) object;
						saveMapModel(position,
								 status.id,
								 status.value, "", "","salestatus"
								);

					} else if (page == 29) {// 修改售后单状态
						CommonKeyValue status = (CommonKeyValue) object;
						saveMapModel(position,
								 status.id,
								status.value, "", "","purchasereturnstatus"
								);
					} else if (page == 35) {// 开票类型
						// Invoice type; the id passes through subZeroAndDot before it is stored as
						// "billingtype".
						Map<String, Object> map = (Map<String, Object>) object;
						String id = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "id"));
						String name = StringUtil.getMapValue(map, "name");
						saveMapModel(position,  id,
								 name, "", "","billingtype"
								);
					} else if (page == 30) {// 修改客户状态（合作状态）
						// Cooperation type: index as id, list text as name.
						int temp = Integer.parseInt(object.toString());
						saveMapModel(position,  temp + "", String.valueOf(list
								.get(temp)), "", "","heZuoState"
								);
					} else if (page == 31) {// 修改客户 状态（客户状态）
						// Customer state object with its own id and name.
						GetFreightTypes tempobj = (GetFreightTypes) object;
						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","keHuState"
								);

					} else if (page == 32) {// 修改供应商 状态（供应状态）
						GetFreightTypes tempobj = (GetFreightTypes) object;
						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","gongState"
								);
					}else if(page==37){//发货方式
						GetFreightTypes tempobj = (GetFreightTypes) object;
						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","freighttype"
								);
					}else if (page == 40) {//是否核对
						// Enabled flag: index as id.
						int temp = Integer.parseInt(object.toString());
						saveMapModel(position,  temp + "", String.valueOf(list
								.get(temp)), "", "","isQi"
								);
					}else if (page == 41) {//退货类型
						int temp = Integer.parseInt(object.toString());
						// Return type: index + 1 as id.
						saveMapModel(position, "" + (temp+1), String.valueOf(list.get(temp)), "", "","returnType");
					}
					// Redraws all rows so the chosen value is shown.
					notifyDataSetInvalidated();
				}
			}).showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

		/**
		 * 显示时间选择对话框
		 * @param tv 点击的值
		 * @param ischange 是否选择的开始日期
		 */
		private void showTimeDialog(View tv, final int position,final int ischange,final int isbilldate) {
			// Only binds the click; the picker opens when the start or end view is tapped.
			tv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// The arguments 0, 0, 0 and 1900 are passed as given with the picker title.
					DataPickerPopWindow dataPicker = new DataPickerPopWindow(
							AllStatisticsSearchActivity.this, 0, 0, 0, 1900, "选择日期");

					dataPicker.setOnBirthdayListener(new DataPickerPopWindow.PopDataPickerWindow() {

								@Override
								public void SaveData(String data) {
									// ischange 0 means the start date was picked; the end date is
									// read back from map and kept.
									if (ischange == 0) {
										if (isbilldate == 0) { // 是热销时间还是开票时间
											// isbilldate 0 stores "billingdate", 2
											// "inventorydate", any other value "auditdate".
											saveMapModel(position, "", "", data, getMapModel(position, 3), "billingdate");
										} else if (isbilldate == 2) { // 盘点时间
											saveMapModel(position, "", "", data, getMapModel(position, 3), "inventorydate");
										} else {
											saveMapModel(position, "", "", data, getMapModel(position, 3), "auditdate");
										}
										// Any start pick stops default seeding for all date rows.
										isStartPag = 1;
									} else {
										if (isbilldate == 0) { // 是热销时间还是开票时间
											// End date picked: the stored start date is kept and
											// the same key rule applies.
											saveMapModel(position, "", "", getMapModel(position, 2), data, "billingdate");
										} else if (isbilldate == 2) { // 盘点时间
											saveMapModel(position, "",  "", getMapModel(position, 2), data, "inventorydate");
										} else {
											saveMapModel(position, "", "", getMapModel(position, 2), data, "auditdate");
										}
										// Any end pick also stops default seeding.
										isStartPag = 2;
									}

									// Redraws the rows so the range shows the new date.
									notifyDataSetInvalidated();
								}
							});
					// The picker opens at the bottom centre of the list.
					dataPicker.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		}
    }


	/**销售退货单获取模块配置*/
	private class GetSalesReturnActionGetModuleParameter extends DefaultHttpCallback{
		/**
		 * 1 for a sales return (ok button), any other value for a stock return (cancel button).
		 */
		int tag;
		public GetSalesReturnActionGetModuleParameter(Context context,int tag) {
			super(context);
			this.tag=tag;
		}

		@Override
		public void onResponseSuccess(String responseString) {
			// Closes the loading dialog whatever the answer is.
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(responseString, ReturnValue.class);
			// When the response cannot be parsed, the permission check is skipped and the return
			// screen still opens.
			if (returnValue!=null) {
				String btnSalReturn=returnValue.getDataFieldValue("btnSalReturn");
				String btnStkReturn=returnValue.getDataFieldValue("btnStkReturn");
				// Sales returns need btnSalReturn to be "1", other returns btnStkReturn.
				if(tag ==1){
					//销售退货
					if(!StringUtil.isSame(btnSalReturn, "1")){
						ToastUtil.showToast(AllStatisticsSearchActivity.this, "没有权限,请到ERP管理后台查看!");
						return;
					}
				}else{
					if(!StringUtil.isSame(btnStkReturn, "1")){
						ToastUtil.showToast(AllStatisticsSearchActivity.this, "没有权限,请到ERP管理后台查看!");
						return;
					}
				}
			}
			// Analytics events for a new sales return, sent to both services.
			MobclickAgent.onEvent(AllStatisticsSearchActivity.this, "marketsalesreturn_new",UmengparameterUtils.setParameter());
			StatService.onEvent(AllStatisticsSearchActivity.this, "marketsalesreturn_new", "marketsalesreturn_new", 1,UmengparameterUtils.setParameter());
			// Type 2 opens the edit screen in sales-return mode.
			Intent intent = new Intent(AllStatisticsSearchActivity.this, WarehouseEditAdddActivity.class);
			intent.putExtra("type", 2);
			// vendorid is the id of row 0, the customer.
			intent.putExtra("vendorid", StringUtil.subZeroAndDot(getMapModel(0, 0)));
			// The return header is built from map below and passed as "dtSaleReturn".
			DtSaleReturn dsr=new DtSaleReturn();
			if(tag==1){
				//为销售退货
				dsr.returntype=1;
				// The return type is also stored in AppContext as a string.
				AppContext.getInstance().put("returntype", "1");
			}else{
				//为采购退货
				dsr.returntype=2;
				AppContext.getInstance().put("returntype", "2");
			}

			// Copies each row into the header by its field key, so row order does not matter; rows
			// with other keys are ignored, and when two rows share a key the one visited last
			// wins.
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				Object keyObj = iterator.next();
				SaveSearchModel ss=map.get(keyObj);
				// Customer id and name both pass through subZeroAndDot.
				if(StringUtil.isSame(ss.pag,"customer")){
					//客户
					dsr.customerId=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.customerName=StringUtil.subZeroAndDot(ss.nameStr);
				}else if(StringUtil.isSame(ss.pag,"settlementmethod")){
					//结算方式
					dsr.paymentId=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.paymentName=StringUtil.subZeroAndDot(ss.nameStr);
				}else if(StringUtil.isSame(ss.pag,"deliverymode")){
					//交货方式
					dsr.deliverId=StringUtil.subZeroAndDot(ss.keyStr);
					// Delivery and later names are copied as stored; only their ids pass through
					// subZeroAndDot.
					dsr.deliverName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"department")){
					//部门
					dsr.departmentId=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.departmentName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"prioritylist")){
					//优先清单
					dsr.priorityid=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.priorityName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"billingtype")){
					//开票类型
					dsr.taxtype=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.taxtypeName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"billnumber")){
					//发票号
					dsr.ticketno=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"billnumber")){
					//订单编号
					dsr.ticketno=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"logisticscompany")){
					//物流公司
					dsr.acccustomerid=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.acccustomerName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"reductionamount")){
					//减免金额
					dsr.decAmt=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"remark")){
					//备注
					dsr.remarks=ss.nameStr;
				}
			}
			intent.putExtra("dtSaleReturn",dsr);
			// Forwards the caller's "isLogsticPSInfoCusDetail" flag as true when present.
			if (getIntent().hasExtra("isLogsticPSInfoCusDetail")) {
				intent.putExtra("isLogsticPSInfoCusDetail",true);
			}
			startActivity(intent);
			// The form closes once the return screen is started.
			finish();
		}

		@Override
		public void onResponseFailed(String responseString) {
			// Shows the server's message when the failure body parses, otherwise the generic
			// server_error text.
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(responseString, ReturnValue.class);
			if (returnValue!=null) {
				ToastUtil.showToast(AllStatisticsSearchActivity.this,returnValue.Message);
				return;
			}
			ToastUtil.showToast(AllStatisticsSearchActivity.this,getString(R.string.server_error));
		}
	}



	/**
	 * 请求权限操作
	 */
	private class GetIsSupplier extends DefaultHttpCallback{
		public GetIsSupplier(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String responseString) {
			// Opens the purchase-order screen with the PurOrderLimitVendor value from the store
			// parameters.
			dismissLoadDialog();
			// Parsed with MyGsonUtils, while the failure path and the return callback use
			// GsonUtil.
			ReturnValue gson = MyGsonUtils.parseJSON(responseString, ReturnValue.class);
			String PurOrderLimitVendor = gson.getDataFieldValue("PurOrderLimitVendor");
			MobclickAgent.onEvent(AllStatisticsSearchActivity.this, "purchase_new",UmengparameterUtils.setParameter());
			StatService.onEvent(AllStatisticsSearchActivity.this, "purchase_new", "purchase_new", 1,UmengparameterUtils.setParameter());
			// Type 1 opens WarehouseEditAdddActivity as a new purchase order.
			Intent intent = new Intent(AllStatisticsSearchActivity.this, WarehouseEditAdddActivity.class);
			// vendorid is the supplier id in row 0; the full map follows so the screen can read
			// the other rows.
			intent.putExtra("type", 1);
			intent.putExtra("vendorid", StringUtil.subZeroAndDot(getMapModel(0, 0)));
			intent.putExtra("map", (java.io.Serializable)map);
			intent.putExtra("PurOrderLimitVendor",PurOrderLimitVendor);
			// The code from the launching intent is passed on only when present.
			if(!StringUtil.isEmpty(code)){
				intent.putExtra("code",code);
			}
			startActivity(intent);
		}

		@Override
		public void onResponseFailed(String responseString) {
			// A failed request still opens the order screen, after a message toast.
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(responseString, ReturnValue.class);
			if (returnValue!=null) {
				ToastUtil.showToast(AllStatisticsSearchActivity.this,returnValue.Message);
			}else {
				ToastUtil.showToast(AllStatisticsSearchActivity.this,getString(R.string.server_error));
			}

			Intent intent = new Intent(AllStatisticsSearchActivity.this, WarehouseEditAdddActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("vendorid", StringUtil.subZeroAndDot(getMapModel(0, 0)));
			intent.putExtra("map", (java.io.Serializable)map);
			// With no server answer, PurOrderLimitVendor is sent as "0".
			intent.putExtra("PurOrderLimitVendor","0");
			if(!StringUtil.isEmpty(code)){
				intent.putExtra("code",code);
			}
			startActivity(intent);
		}
	}
}
