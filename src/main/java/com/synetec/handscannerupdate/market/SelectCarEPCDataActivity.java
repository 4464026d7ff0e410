/*
 * Shows the EPC data screen for one car, which the caller passes in the "carModel" and
 * "mSelectCarHorizontList" extras: a header with name, VIN and price, a swipeable picture pager
 * with a thumbnail strip, and a grid of bottom category buttons. Setup fires two requests that do
 * not wait for each other. GetCarInfoDatas fills the header, the pictures, the path list and the
 * tag and button state. GetCarModelsListener stores the brand and BOM keys, then either hides the
 * bottom bar or fetches the grid categories. The carModel and mHorizontList fields are rewritten
 * by these callbacks and forwarded to the next screens; when those screens return a result with
 * request code 99 or 199, both fields are replaced and both requests run again.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.TouchImageViewUtils;
import com.synetec.handscannerupdate.mymodle.SelectCarEPCModle;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener, so clicks, page changes and item clicks from both lists all
 * reach the methods below.
 */
public class SelectCarEPCDataActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    TextView title, tv_pagerNums, tv_carName, tv_VIN, tv_price, tv_selectProd, tv_bomOrPic, tv_epcTag, tv_bomOrPicTag, tv_bomTag;
    ViewPager viewPage;

    LinearLayout lr_bottom, lr_hLv, lr_selectProd;
    RelativeLayout rl_viewPage;
    /**
     * Holds one zoomable view per entry of mHorizonList. setDatas rebuilds it, and ImagePageAdapt
     * keeps a reference to this same list.
     */
    private List<TouchImageViewUtils> mImageViews;

    ImagePageAdapt imagePageAdapt;
    public CarModel carModel;
    public ArrayList<CarModel> mHorizontList;
    HorizontalListView hLv;
    GridView gv;
    MHorizonAdapter mHorizonAdapter;
    GvAdapter gvAdapter;
    /**
     * Index of the selected picture, shared by the pager, the thumbnail highlight and the count
     * label; it starts at 0.
     */
    int positionHorizon;//横向滑动的图片
    /**
     * Picture entries, whose picUrl field is what gets displayed. The list is cleared and refilled
     * in place so the adapters that hold it see the new data.
     */
    List<SelectCarEPCModle> mHorizonList = new ArrayList<>();
    /**
     * Bottom grid categories, refilled only by GetCarBottomListener.
     */
    List<Workbench_prodModle> mGvList = new ArrayList<>();
    ImageView img_configuration;
    ImageView img_flush;
    ImageView img_error;
    /**
     * These four keys come from the GetCategoryForSerRepair response and are forwarded to
     * ProdSelectMyActivity when a grid item is tapped.
     */
    String brandCode;
    String brandUUID;
    String bom_table_suffix;
    String bom_main_key_uuid;
    /**
     * Set to "1" for third-party EPC data, which hides the bottom bar. It starts empty, so any
     * extra sent before the response arrives carries "".
     */
    String isJYEPCData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_epcdata);
        // Callers must supply this extra, because initView and the request builders read its
        // fields directly.
        carModel = (CarModel) getIntent().getSerializableExtra("carModel");
        // May be null. serVINDatas builds a path list only when this is still null.
        mHorizontList = (ArrayList<CarModel>) getIntent().getSerializableExtra("mSelectCarHorizontList");
        initView();
    }

    public void initView() {
        //隐藏搜索框
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        findViewById(R.id.rl_error).setOnClickListener(this);
        img_error = (ImageView) findViewById(R.id.img_error);
        img_error.setImageResource(R.mipmap.bibai);
        title = (TextView) findViewById(R.id.title);
        title.setText("EPC数据");
        lr_hLv = (LinearLayout) findViewById(R.id.lr_hLv);
        rl_viewPage = (RelativeLayout) findViewById(R.id.rl_viewPage);

        // The pager box is as wide as the window and three quarters as tall, e.g. 1080 px wide
        // gives 1080 * 3 / 4 = 810 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this),
                LayoutParamentUtils.getWindowParamentWidth(this) * 3 / 4);
        rl_viewPage.setLayoutParams(layoutParams);

        hLv = (HorizontalListView) findViewById(R.id.hLv);
        gv = (GridView) findViewById(R.id.gv);
        tv_pagerNums = (TextView) findViewById(R.id.tv_pagerNums);

        tv_carName = (TextView) findViewById(R.id.tv_carName);
        tv_VIN = (TextView) findViewById(R.id.tv_VIN);
        tv_price = (TextView) findViewById(R.id.tv_price);//厂家指导价
        tv_epcTag = (TextView) findViewById(R.id.tv_epcTag);//EPC标签
        tv_bomTag = (TextView) findViewById(R.id.tv_bomTag);//底部bom
        img_configuration = (ImageView) findViewById(R.id.img_configuration);
        img_flush = (ImageView) findViewById(R.id.img_flush);
        tv_selectProd = (TextView) findViewById(R.id.tv_selectProd);//底部配件查询
        lr_selectProd = (LinearLayout) findViewById(R.id.lr_selectProd);//底部配件查询
        tv_bomOrPicTag = (TextView) findViewById(R.id.tv_bomOrPicTag);//底部bom
        tv_bomOrPic = (TextView) findViewById(R.id.tv_bomOrPic);
        tv_bomOrPic.setOnClickListener(this);
        lr_bottom = (LinearLayout) findViewById(R.id.lr_bottom);

        findViewById(R.id.rl_back).setOnClickListener(this);
        img_flush.setOnClickListener(this);

        hLv.setOnItemClickListener(this);
        gv.setOnItemClickListener(this);
        lr_selectProd.setOnClickListener(this);
        img_configuration.setOnClickListener(this);

        mHorizonAdapter = new MHorizonAdapter();
        hLv.setAdapter(mHorizonAdapter);

        // This must run before any response arrives, because setDatas uses viewPage and
        // mImageViews.
        initViewPager();

        gvAdapter = new GvAdapter();
        gv.setAdapter(gvAdapter);

        //刷新
        getCarInfoDatas();
        // This request runs alongside getCarInfoDatas, so the two callbacks can arrive in either
        // order.
        getIsThird();
        // The query buttons start gray and disabled. The grid click handler reads
        // lr_selectProd.isEnabled() to tell whether the car-info response has arrived yet.
        setProdSelectColor(2, null);

        // The header is first filled from the passed model. setDatas and setcarTablesDatas may
        // overwrite it once data arrives.
        tv_carName.setText(StringUtil.parseEmpty(carModel.name));
        tv_VIN.setText(StringUtil.parseEmpty(carModel.vin));
        tv_price.setText(StringUtil.parseEmpty("厂商指导价:" + StringUtil.parseEmpty(carModel.refer_price)));
        if (StringUtil.isEmpty(carModel.vin)) {
            tv_VIN.setVisibility(View.GONE);
        } else {
            tv_VIN.setVisibility(View.VISIBLE);
        }
        // A missing price uses INVISIBLE, which keeps its space, while a missing VIN uses GONE.
        if (StringUtil.isEmpty(carModel.refer_price)) {
            tv_price.setVisibility(View.INVISIBLE);
        } else {
            tv_price.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.rl_error://报错
                intent = new Intent(this, ErrorUserActivity.class);
                intent.putExtra("carModel", carModel);
                startActivity(intent);
                break;
            case R.id.img_configuration://配置
                intent = new Intent(this, ConfigurationActivity.class);
                intent.putExtra("carModel", carModel);
                startActivity(intent);
                break;
            case R.id.img_flush://切换车型
                // Builds the path list that EPCActivity receives for switching car models.
                ArrayList<CarModel> mSelectCarHorizontList = new ArrayList<>();
                mSelectCarHorizontList.clear();
                intent = new Intent(this, EPCActivity.class);

                // If the only entry has no picture url, the list sent is a single "乘用车" root with
                // id "-1". Otherwise every entry except the last is copied, e.g. [root, top,
                // parent, current] sends [root, top, parent].
                if (mHorizontList != null && mHorizontList.size() == 1 && StringUtil.isEmpty(mHorizontList.get(0).picurl)) {
                    CarModel carModel1 = new CarModel();
                    carModel1.id = "-1";
                    carModel1.name = "乘用车";
                    mSelectCarHorizontList.add(carModel1);
                    intent.putExtra("mSelectCarHorizontList", mSelectCarHorizontList);
                } else {
                    for (int i = 0; i < mHorizontList.size() - 1; i++) {
                        mSelectCarHorizontList.add(mHorizontList.get(i));
                    }
                    intent.putExtra("mSelectCarHorizontList", mSelectCarHorizontList);
                }
                // A non-empty list marks the launch as isProdSelect. A one-entry list with a
                // picture copies nothing and is sent as isSpecial instead.
                if (mSelectCarHorizontList.size() != 0) {
                    intent.putExtra("isProdSelect", true);
                } else {
                    intent.putExtra("isSpecial", true);
                }
                // The reply is handled by the 199 branch of onActivityResult.
                startActivityForResult(intent, 199);
                break;
            case R.id.lr_selectProd:
                // The two query buttons open the same screen and differ only in isBOMEPCTag, 1
                // here and 2 for tv_bomOrPic; both replies come back under 99.
                intent = new Intent(this, ProdSelectMyActivity.class);
                intent.putExtra("isJYEPCData", isJYEPCData);
                intent.putExtra("carModel", carModel);
                intent.putExtra("isBOMEPCTag", 1);
                intent.putExtra("mSelectCarHorizontList", mHorizontList);//全部传过去
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_bomOrPic:
                intent = new Intent(this, ProdSelectMyActivity.class);
                intent.putExtra("isJYEPCData", isJYEPCData);
                intent.putExtra("carModel", carModel);
                intent.putExtra("isBOMEPCTag", 2);
                intent.putExtra("mSelectCarHorizontList", mHorizontList);//全部传过去
                startActivityForResult(intent, 99);
                break;
        }
    }

    private void initViewPager() {
        // The adapter is first bound to empty lists, so the pager has no pages until setDatas
        // binds a filled adapter.
        viewPage = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<TouchImageViewUtils>();
        viewPage.setOnPageChangeListener(this);
        imagePageAdapt = null;
        imagePageAdapt = new ImagePageAdapt(this, mImageViews, mHorizonList);
        viewPage.setAdapter(imagePageAdapt);
        viewPage.setCurrentItem(0);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the strip highlight and the count label in step with a swiped page.
        positionHorizon = position;
        // The strip rebinds every row, so the red highlight moves to the new index.
        mHorizonAdapter.notifyDataSetInvalidated();
        setViewPager();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Both lists share this handler, and the parent tells them apart.
        if (parent == hLv) {
            positionHorizon = position;
            mHorizonAdapter.notifyDataSetChanged();
            // Moving the pager can also fire onPageSelected, which sets the same index again.
            viewPage.setCurrentItem(positionHorizon);
            setViewPager();
        } else if (parent == gv) {
            // The enabled state of the query button works as the "car info loaded" flag here.
            if (!lr_selectProd.isEnabled()) {
                ToastUtil.showToast("图片数据还在请求中，请稍后!");
                return;
            }
            intent = new Intent(this, ProdSelectMyActivity.class);
            intent.putExtra("carModel", carModel);
            intent.putExtra("isEPCBottomData", true);
            // The position indexes mGvList, which is exactly what the grid displays.
            intent.putExtra("workbench_prodModle", mGvList.get(position));
            intent.putExtra("mSelectCarHorizontList", mHorizontList);//全部传过去
            intent.putExtra("isJYEPCData", isJYEPCData);
            // Grid items exist only after GetCarModelsListener has run and started the category
            // request, so these keys are already filled by then.
            intent.putExtra("brandCode", brandCode);
            intent.putExtra("brandUUID", brandUUID);
            intent.putExtra("bom_table_suffix", bom_table_suffix);
            intent.putExtra("bom_main_key_uuid", bom_main_key_uuid);
            startActivityForResult(intent, 99);
        }
    }

    /**
     * 获取车的图片和品牌等数据
     */
    public void getCarInfoDatas() {
        // The dialog is dismissed in both the success and failure branches of GetCarInfoDatas.
        showLoadDialog();
        Paramats paramats = new Paramats("EPCSearchAction.GetCarModelByUuid", mUser.rentid);
        // Sends the car uuid, selectType "1" and the VIN after it passes through
        // StringUtil.parseEmpty.
        paramats.setParameter("uuid", carModel.uuid);
        paramats.setParameter("selectType", "1");
        paramats.setParameter("vin", StringUtil.parseEmpty(carModel.vin));
        new ApiCaller2(new GetCarInfoDatas(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * Copies the first row's uuid, name and id into carModel's carType fields. A null or empty
     * table sets them to "" so values from an earlier car do not carry over.
     */
    public void setcarTablesDatas(List<CarModel> carTable) {//车型表
        if (carTable == null || carTable.size() == 0) {
            carModel.carTypeUUID = "";
            carModel.carTypeName = "";
            carModel.carTypeID = "";
            return;
        }

        carModel.carTypeUUID = carTable.get(0).uuid;
        carModel.carTypeName = carTable.get(0).name;
        carModel.carTypeID = carTable.get(0).id;

        // The price from the car table replaces the price shown from the passed model.
        if (!StringUtil.isEmpty(carTable.get(0).refer_price)) {
            tv_price.setText("厂商指导价:" + StringUtil.parseEmpty(carTable.get(0).refer_price));
            tv_price.setVisibility(View.VISIBLE);
        } else {
            tv_price.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * EPC路径
     *
     * @param topTable    顶层车名 type 1、3 乘用车  2 商用车
     * @param parentTable 上级车名
     */
    public void serVINDatas(List<CarModel> topTable, List<CarModel> parentTable) {
        // A list that already exists, whether from the intent or a returned result, is kept
        // unchanged. Otherwise the path is built as category root, top car, parent car, then the
        // current carModel, e.g. type "3" with a parent gives [乘用车 root, top, parent, current].
        if (mHorizontList == null) {
            mHorizontList = new ArrayList<>();
        } else {
            return;
        }

        if (topTable != null && topTable.size() != 0) {
            // Each path entry displays its vehicledesc instead of its own name.
            topTable.get(0).name = topTable.get(0).vehicledesc;
            // This local shadows the field only inside this block; the check further down reads
            // the field.
            CarModel carModel = null;

            if (StringUtil.isSame(topTable.get(0).type, "1") || StringUtil.isSame(topTable.get(0).type, "3")) {//乘用车
                carModel = new CarModel("-1", "乘用车");
            } else if (StringUtil.isSame(topTable.get(0).type, "2")) {//商用车
                carModel = new CarModel("-1", "商用车");
            }

            // For a type other than "1", "2" or "3" the local stays null, and that null is added
            // as the first entry.
            mHorizontList.add(carModel);
            mHorizontList.add(topTable.get(0));//顶层车名
        }

        if (parentTable != null && parentTable.size() != 0) {
            parentTable.get(0).name = parentTable.get(0).vehicledesc;
            mHorizontList.add(parentTable.get(0));//车名
        }

        if (carModel != null) {//当前车型
            // isClick marks the final entry as the car currently shown.
            carModel.isClick = true;
            mHorizontList.add(carModel);
        }
    }

    /**
     * 显示车名、VIN和图片
     *
     * @param table
     * @param pics
     */
    public void setDatas(List<SelectCarEPCModle> table, List<SelectCarEPCModle> pics) {
        // Only the first table row is used for the header and for the EPC keys.
        if (table != null && table.size() != 0) {//EPC顶部的数据
            SelectCarEPCModle selectCarEPCModle = table.get(0);
            if (!StringUtil.isEmpty(selectCarEPCModle.vehicledesc)) {
                tv_carName.setText(selectCarEPCModle.vehicledesc);
                if (carModel != null) {
                    carModel.name = selectCarEPCModle.vehicledesc;
                    // A picture already on the model is kept; the EPC image only fills an empty
                    // one.
                    if (StringUtil.isEmpty(carModel.picurl)) {//没有图片时用EPC数据的图片
                        carModel.picurl = StringUtil.parseEmpty(selectCarEPCModle.imageurl);
                    }
                }
            }

            if (!StringUtil.isEmpty(selectCarEPCModle.VIN)) {
                tv_VIN.setText(selectCarEPCModle.VIN);
                tv_VIN.setVisibility(View.VISIBLE);
                if (carModel != null) {
                    carModel.vin = selectCarEPCModle.VIN;
                }
            } else {
                tv_VIN.setVisibility(View.GONE);
            }
            // getIsThird was already sent with the earlier services_type, so this value only
            // reaches later requests.
            if (!StringUtil.isEmpty(selectCarEPCModle.servicestype)) {
                carModel.services_type = selectCarEPCModle.servicestype;
            }
            // These three keys are copied even when empty, and setProdSelectColor and the next
            // screens read them from carModel.
            carModel.epcbrandcode = selectCarEPCModle.epcbrandcode;
            carModel.epckeyid = selectCarEPCModle.epckeyid;
            carModel.epckeytype = selectCarEPCModle.epckeytype;
        }

        // The error-report entry appears only when a VIN is known. The null check covers layouts
        // without that view.
        if (!StringUtil.isEmpty(carModel.vin) && findViewById(R.id.rl_error) != null) {
            findViewById(R.id.rl_error).setVisibility(View.VISIBLE);//纠错
        }

        if (pics != null && pics.size() != 0) {
            for (int i = 0; i < pics.size(); i++) {
                // Copied because the adapters read picUrl, while the response fills imageurl.
                pics.get(i).picUrl = pics.get(i).imageurl;
            }
            mHorizonList.clear();
            mHorizonList.addAll(pics);
            // The views are rebuilt below to match mHorizonList one to one.
            mImageViews.clear();
        } else {
            // Without pics, a single fallback entry is added from the table image, then
            // carModel.picurl, then "". This means the pager always ends up with at least one
            // page.
            mHorizonList.clear();
            mImageViews.clear();
            if (table != null && table.size() != 0 && !StringUtil.isEmpty(table.get(0).imageurl)) {
                SelectCarEPCModle selectCarEPCModle = new SelectCarEPCModle();
                selectCarEPCModle.picUrl = table.get(0).imageurl;
                mHorizonList.add(selectCarEPCModle);
            } else {
                SelectCarEPCModle selectCarEPCModle = new SelectCarEPCModle();
                if (carModel != null) {
                    selectCarEPCModle.picUrl = carModel.picurl;
                } else {
                    selectCarEPCModle.picUrl = "";
                }
                mHorizonList.add(selectCarEPCModle);
            }
        }
        // The counts must match, because ImagePageAdapt takes its count from the views but indexes
        // the picture list by the same position.
        for (int i = 0; i < mHorizonList.size(); i++) {
            TouchImageViewUtils image = new TouchImageViewUtils(this);
            int screenWidth = CommonUtil.getScreenWidth(getApplicationContext());
            int screenHeight = CommonUtil.getScreenHeight(getApplicationContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, screenHeight);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews.add(image);
        }
        mHorizonAdapter.notifyDataSetChanged();
        imagePageAdapt = null;
        imagePageAdapt = new ImagePageAdapt(this, mImageViews, mHorizonList);

        viewPage.setAdapter(imagePageAdapt);
        setViewPager();

        // Because the pager always has at least one entry, the strip shows only when two or more
        // pictures arrive.
        if (mHorizonList != null && mHorizonList.size() <= 1) {//只有一张图时隐藏横向列表
            lr_hLv.setVisibility(View.GONE);
        } else {
            lr_hLv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 是否第3方机构
     */
    protected void getIsThird() {
        // Sends id "0", the car's current services_type and uuid, and empty vin, isEnd and
        // IsJYEPCData.
        Paramats paramats = new Paramats("EPCSearchAction.GetCategoryForSerRepair", mUser.rentid);
        paramats.setParameter("id", "0");
        paramats.setParameter("serviceType", carModel.services_type);
        paramats.setParameter("vehicleId", carModel.uuid);
        paramats.setParameter("vin", "");
        paramats.setParameter("isEnd", "");
        paramats.setParameter("IsJYEPCData", "");
        new ApiCaller2(new GetCarModelsListener(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * 获取EPC底部的按钮列表
     */
    public void epcSearchAction_GetCategoryListsBottm() {
        Paramats paramats = new Paramats("EPCSearchAction.GetCategoryLists", mUser.rentid);
        paramats.setParameter("id", "0");
        // This request uses services_type_cy, a different field from the one getIsThird sends.
        paramats.setParameter("serviceType", carModel.services_type_cy);
        new ApiCaller2(new GetCarBottomListener(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * EPC底部的按钮列表
     */
    class GetCarBottomListener extends DefaultHttpCallback {

        public GetCarBottomListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue rews = GsonUtil.getPerson(result, ReturnValue.class);
            List<Workbench_prodModle> list = rews.getPersons("table", Workbench_prodModle.class);

            // Clearing first keeps repeated loads from appending. A null table leaves the grid
            // empty.
            mGvList.clear();
            if (list != null) {
                mGvList.addAll(list);
            }
            gvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            // The failure body is parsed but not used, so the grid keeps whatever it showed
            // before.
            ReturnValue values = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    /**
     * 车的图片和品牌等数据
     */
    private class GetCarInfoDatas extends DefaultHttpCallback {

        public GetCarInfoDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Dismissed before parsing, so the dialog closes even if parsing throws.
            dismissLoadDialog();
            ReturnValue values = GsonUtil.getPerson(result, ReturnValue.class);
            List<SelectCarEPCModle> table = values.getPersons("table", SelectCarEPCModle.class);// EPC结构
            List<SelectCarEPCModle> pics = values.getPersons("pics", SelectCarEPCModle.class);//图片
            List<CarModel> topTable = values.getPersons("topTable", CarModel.class);//顶层车名
            List<CarModel> parentTable = values.getPersons("parentTable", CarModel.class);//上级list 数据
            List<CarModel> carModelParentTables = values.getPersons("carTable", CarModel.class);//车型表

            // setDatas writes name, VIN, picture and EPC keys into carModel before
            // setProdSelectColor(1) enables the buttons that forward it. setcarTablesDatas runs
            // last, so its price wins.
            setDatas(table, pics);
            serVINDatas(topTable, parentTable);
            setProdSelectColor(1, table);
            setcarTablesDatas(carModelParentTables);
        }

        @Override
        public void onResponseFailed(String result) {
            // A failure runs the same sequence with nulls. The buttons are still enabled, one
            // fallback picture from carModel.picurl is shown, the carType fields are cleared, and
            // a missing path becomes just [carModel].
            dismissLoadDialog();
            ReturnValue values = GsonUtil.getPerson(result, ReturnValue.class);
            setDatas(null, null);
            serVINDatas(null, null);
            setProdSelectColor(1, null);
            setcarTablesDatas(null);
        }
    }

    /**
     * 判断是否第三方EPC数据
     */
    private class GetCarModelsListener extends DefaultHttpCallback {

        public GetCarModelsListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue values = GsonUtil.getPerson(result, ReturnValue.class);
            if (values != null) {
                // Each value goes through StringUtil.parseEmpty, so the isJYEPCData null check
                // below guards only the case where it returns null.
                isJYEPCData = StringUtil.parseEmpty(values.getDataFieldValue("IsJYEPCData"));
                brandCode = StringUtil.parseEmpty(values.getDataFieldValue("brandCode"));
                brandUUID = StringUtil.parseEmpty(values.getDataFieldValue("BrandUUID"));
                bom_table_suffix = StringUtil.parseEmpty(values.getDataFieldValue("bom_table_suffix"));
                bom_main_key_uuid = StringUtil.parseEmpty(values.getDataFieldValue("bom_main_key_uuid"));

                // Third-party data hides the bottom bar and skips the category request, so mGvList
                // keeps its previous contents.
                if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {//第三方EPC数据
                    lr_bottom.setVisibility(View.GONE);
                } else {
                    lr_bottom.setVisibility(View.VISIBLE);
                    epcSearchAction_GetCategoryListsBottm();//获取EPC底部的按钮列表
                }

            }
        }

        @Override
        public void onResponseFailed(String result) {
            // A failure with a body is treated as not third-party. A null body leaves the bar and
            // the grid untouched.
            if (result != null) {
                lr_bottom.setVisibility(View.VISIBLE);
                epcSearchAction_GetCategoryListsBottm();//获取EPC底部的按钮列表
            }
        }
    }

    /**
     * 设置底部图标按钮颜色
     *
     * @param type 1 可点击，其他 灰色不可点击
     */
    public void setProdSelectColor(int type, List<SelectCarEPCModle> list) {
        // Three independent steps follow: enabling and coloring by type, tag visibility, and the
        // BOM or picture-book button taken from the first row's epckeytype.
        if (type == 1) {
            lr_selectProd.setBackgroundResource(R.color.color_juse);
            lr_selectProd.setEnabled(true);
            tv_bomOrPic.setBackgroundResource(R.color.color_A_1);
            tv_bomOrPic.setEnabled(true);
        } else {
            lr_selectProd.setBackgroundResource(R.color.color_e4e4e4);
            lr_selectProd.setEnabled(false);
            tv_bomOrPic.setBackgroundResource(R.color.color_e4e4e4);
            tv_bomOrPic.setEnabled(false);
        }

        // The model's isEPCTag flag takes priority. Otherwise the tags show only when the first
        // row has a bommainkeyuuid.
        if (carModel != null && carModel.isEPCTag) {
            tv_bomOrPicTag.setVisibility(View.VISIBLE);
            tv_epcTag.setVisibility(View.VISIBLE);
        } else if (list != null && list.size() != 0) {
            if (StringUtil.isEmpty(list.get(0).bommainkeyuuid)) {//是否图册标签 bommainkeyuuid为空的话没有图册
                tv_bomOrPicTag.setVisibility(View.GONE);
                tv_epcTag.setVisibility(View.GONE);
            } else {
                tv_bomOrPicTag.setVisibility(View.VISIBLE);
                tv_epcTag.setVisibility(View.VISIBLE);
            }
        } else {
            tv_bomOrPicTag.setVisibility(View.GONE);
            tv_epcTag.setVisibility(View.GONE);
        }

        if (list != null && list.size() != 0) {
            //epckeytype: 0 无，2 图册，3 BOM
            String epckeytype = list.get(0).epckeytype != null ? list.get(0).epckeytype : "0";
            switch (epckeytype) {
                case "0":
                    tv_bomOrPic.setVisibility(View.GONE);//隐藏按钮
                    tv_bomTag.setVisibility(View.GONE);
                    break;
                case "2":
                    tv_bomOrPic.setVisibility(View.VISIBLE);
                    tv_bomTag.setVisibility(View.VISIBLE);
                    tv_bomOrPic.setText("原厂图册");
                    tv_bomTag.setText("图册");
                    break;
                case "3":
                    tv_bomOrPic.setVisibility(View.VISIBLE);
                    tv_bomTag.setVisibility(View.VISIBLE);
                    tv_bomOrPic.setText("原厂BOM");
                    tv_bomTag.setText("BOM");
                    break;
            }
        }
    }

    /**
     * Thumbnail strip that reads mHorizonList and positionHorizon straight from the activity.
     */
    public class MHorizonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHorizonList.size();
        }

        /**
         * The click handler uses only the position, so these return placeholders.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodlder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHodlder();
                // Inflated once per recycled row. The holder stored in the tag avoids repeated
                // findViewById calls.
                convertView = LayoutInflater.from(SelectCarEPCDataActivity.this).inflate(R.layout.item_largepic_look, null);

                mViewHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                mViewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHodlder) convertView.getTag();
            }

            SelectCarEPCModle selectCarEPCModle = mHorizonList.get(position);
            // For urls containing ".autoimg.cn" and "800x0_1_q87", that segment is replaced by "t"
            // before loading; every other url is loaded unchanged.
            if (!StringUtil.isEmpty(selectCarEPCModle.picUrl) && selectCarEPCModle.picUrl.contains(".autoimg.cn")) {
                if (selectCarEPCModle.picUrl.contains("800x0_1_q87")) {
                    MyUILUtils.displayCarImage(selectCarEPCModle.picUrl.replace("800x0_1_q87", "t"), mViewHolder.img_title);
                } else {
                    MyUILUtils.displayCarImage(selectCarEPCModle.picUrl, mViewHolder.img_title);
                }
            } else {
                MyUILUtils.displayCarImage(selectCarEPCModle.picUrl, mViewHolder.img_title);
            }

            // Both branches are needed because rows are recycled, so a reused row must lose a
            // stale highlight.
            if (positionHorizon == position) {
                mViewHolder.rl_title.setBackgroundResource(R.drawable.bg_red);
            } else {
                mViewHolder.rl_title.setBackground(null);
            }

            return convertView;
        }

        class ViewHodlder {
            RelativeLayout rl_title;
            ImageView img_title;
        }
    }


    /**
     * Grid of bottom categories backed directly by mGvList.
     */
    public class GvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGvList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGvHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewGvHolder();
                convertView = LayoutInflater.from(SelectCarEPCDataActivity.this).inflate(R.layout.item_textcview_bg_hui, null);

                mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewGvHolder) convertView.getTag();
            }

            Workbench_prodModle selectCarEPCModle = mGvList.get(position);

            // Only categoryname is shown; the whole model is forwarded on a click.
            mViewHolder.tv_name.setText(selectCarEPCModle.categoryname);
            return convertView;
        }

        class ViewGvHolder {
            TextView tv_name;
        }
    }

    public void setViewPager() {
        // The label is 1-based, e.g. index 2 of 5 pictures shows "3/5".
        tv_pagerNums.setText((positionHorizon + 1) + "/" + mHorizonList.size());
    }


    /**
     * Holds the activity's own view list and picture list by reference, so a change to either list
     * changes what this adapter serves.
     */
    public class ImagePageAdapt extends PagerAdapter {

        public List<TouchImageViewUtils> mImageViews;
        public List<SelectCarEPCModle> mListLast;
        Context context;

        public ImagePageAdapt(Context context, List<TouchImageViewUtils> mImageViews, List<SelectCarEPCModle> mList) {
            this.mImageViews = mImageViews;
            this.mListLast = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes from the views, which setDatas keeps equal in size to the picture
            // list.
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the view by position, and any exception from the removal is ignored.
            try {
                ((ViewPager) container).removeView(mImageViews.get(position));
            } catch (Exception e) {
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // For a list of this type the test is false only for a null entry, in which case the
            // view is returned without being added.
            if (mListLast.get(position) instanceof SelectCarEPCModle) {

                MyUILUtils.displayCarImage(mListLast.get(position).picUrl, mImageViews.get(position));

                ((ViewPager) container).addView(mImageViews.get(position), 0);
            }
            return mImageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page whenever the adapter is
            // notified of a change.
            return POSITION_NONE;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 99 comes from ProdSelectMyActivity and also resets the buttons to disabled until
        // reload. Code 199 comes from EPCActivity and reloads without resetting them. A null
        // returned path list lets serVINDatas rebuild it.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            carModel = (CarModel) data.getSerializableExtra("carModel");
            mHorizontList = (ArrayList<CarModel>) data.getSerializableExtra("mSelectCarHorizontList");
            setProdSelectColor(2, null);
            getCarInfoDatas();//刷新数据
            getIsThird();
        }else if (requestCode == 199 && resultCode == RESULT_OK && data != null){
            carModel = (CarModel) data.getSerializableExtra("carModel");
            mHorizontList = (ArrayList<CarModel>) data.getSerializableExtra("mSelectCarHorizontList");
            getCarInfoDatas();//刷新数据
            getIsThird();
        }
    }
}
