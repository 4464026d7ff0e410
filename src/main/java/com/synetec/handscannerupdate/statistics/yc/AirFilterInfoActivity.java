/*
 * Shows a two-column detail sheet for one item picked on an earlier screen, in air-filter mode
 * (tag 1) or parts mode (any other tag). onCreate reads the item and ids from the intent. initView
 * then builds fifteen labelled rows in mList through setHeadDatas and starts one server request.
 * The request's callback copies fields of the first returned row into the row values by index.
 * mList is shared with AirFilterInfoAdapter, so each callback only changes rows in place and calls
 * notifyDataSetChanged; the row order in setHeadDatas and the index order in both callbacks must
 * stay aligned.
 */
package com.synetec.handscannerupdate.statistics.yc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 空滤详情
 */
public class AirFilterInfoActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Item passed in by the caller: air-filter mode sends its id and parts mode sends its code, so
     * the extra must be present or either request fails on a null item.
     */
    AirFilterModle airFilterModle;
    AirFilterInfoAdapter airFilterInfoAdapter;
    /**
     * Ids from the intent: qpyrentid goes into both requests (as topRentId or rentId), while
     * qpychainid is used only by the parts request.
     */
    String qpyrentid, qpychainid;

    /**
     * Row list that holds only AirFilterInfoModle instances despite its Object type; the adapter
     * and both callbacks cast each entry by index.
     */
    List<Object> mList = new ArrayList<>();
    ListView lv;
    /**
     * Mode flag: 1 selects air-filter data and any other value selects parts data, so a missing
     * extra (default 0) falls into parts mode.
     */
    int tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_filter_info);

        // The extras are read before initView because initView branches on tag and the requests
        // use these values.
        airFilterModle = (AirFilterModle) getIntent().getSerializableExtra("airFilterModle");
        qpyrentid = getIntent().getStringExtra("qpyrentid");
        qpychainid = getIntent().getStringExtra("qpychainid");
        tag = getIntent().getIntExtra("tag", 0);
        initView();
    }

    /**
     * Order matters here: the adapter must learn the tag before it inflates any row, and the rows
     * must exist before a request can answer into them.
     */
    public void initView() {
//  tag 1:空滤数据  2:配件数据
        if (tag == 1) {
            ((TextView) findViewById(R.id.title)).setText("空滤数据详情");
        } else {
            ((TextView) findViewById(R.id.title)).setText("配件数据详情");
        }

        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv);
        airFilterInfoAdapter = new AirFilterInfoAdapter(this, mList);
        // The adapter chooses its row layout from this tag only when a row is first inflated, so
        // the tag is set before setAdapter.
        airFilterInfoAdapter.getTopParamt(tag);
        lv.setAdapter(airFilterInfoAdapter);
        // Filled before the request starts so the callbacks find all fifteen rows at indexes 0 to
        // 14.
        setHeadDatas();

        // Only one of the two requests runs for a given screen, and it is chosen by the same tag
        // as the labels.
        if (tag == 1) {
            getDmsEpcActionGetEbsMarketAirDataInfo();
        } else {
            getProductsActionGetYcProdInfoForSync();
        }
    }

    // 设置数据
    public void setHeadDatas() {
        // Clearing first keeps the list at exactly fifteen rows if this method is called again.
        mList.clear();

        // Each pass adds one row with only its label set. Its value (bottmoParamt) stays null
        // until a response fills it, so the adapter shows its placeholder until then. The index i
        // is the index the callbacks write to: for example, row 2 carries the diameter label in
        // air-filter mode and the category label in parts mode.
        for (int i = 0; i < 15; i++) {
            switch (i) {
                case 0:
                    AirFilterInfoModle airFilterInfoModle = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle.topParamt = "图号";
                    } else {
                        airFilterInfoModle.topParamt = "图号";
                    }
                    mList.add(airFilterInfoModle);
                    break;
                case 1:
                    AirFilterInfoModle airFilterInfoModle1 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle1.topParamt = "零件名称";
                    } else {
                        airFilterInfoModle1.topParamt = "配件名称";
                    }
                    mList.add(airFilterInfoModle1);
                    break;
                case 2:
                    AirFilterInfoModle airFilterInfoModle2 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle2.topParamt = "直径（mm）";
                    } else {
                        airFilterInfoModle2.topParamt = "类别";
                    }
                    mList.add(airFilterInfoModle2);
                    break;
                case 3:
                    AirFilterInfoModle airFilterInfoModle3 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle3.topParamt = "总高度（mm）";
                    } else {
                        airFilterInfoModle3.topParamt = "创建时间";
                    }
                    mList.add(airFilterInfoModle3);
                    break;
                case 4:
                    AirFilterInfoModle airFilterInfoModle4 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle4.topParamt = "上下端盖结构";
                    } else {
                        airFilterInfoModle4.topParamt = "零售价";
                    }
                    mList.add(airFilterInfoModle4);
                    break;
                case 5:
                    AirFilterInfoModle airFilterInfoModle5 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle5.topParamt = "滤芯外形结构特征";
                    } else {
                        airFilterInfoModle5.topParamt = "批发价";
                    }
                    mList.add(airFilterInfoModle5);
                    break;
                case 6:
                    AirFilterInfoModle airFilterInfoModle6 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle6.topParamt = "是否有安全滤芯";
                    } else {
                        airFilterInfoModle6.topParamt = "服务价";
                    }
                    mList.add(airFilterInfoModle6);
                    break;
                case 7:
                    AirFilterInfoModle airFilterInfoModle7 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle7.topParamt = "价格或者装机代码";
                    } else {
                        airFilterInfoModle7.topParamt = "技术说明";
                    }
                    mList.add(airFilterInfoModle7);
                    break;
                case 8:
                    AirFilterInfoModle airFilterInfoModle8 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle8.topParamt = "包装信息";
                    } else {
                        airFilterInfoModle8.topParamt = "单位";
                    }
                    mList.add(airFilterInfoModle8);
                    break;
                case 9:
                    AirFilterInfoModle airFilterInfoModle9 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle9.topParamt = "容尘量";
                    } else {
                        airFilterInfoModle9.topParamt = "体积";
                    }
                    mList.add(airFilterInfoModle9);
                    break;
                case 10:
                    AirFilterInfoModle airFilterInfoModle10 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle10.topParamt = "空滤纸材料";
                    } else {
                        airFilterInfoModle10.topParamt = "重量";
                    }
                    mList.add(airFilterInfoModle10);
                    break;
                case 11:
                    AirFilterInfoModle airFilterInfoModle11 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle11.topParamt = "过滤效率";
                    } else {
                        airFilterInfoModle11.topParamt = "包装数";
                    }
                    mList.add(airFilterInfoModle11);
                    break;
                case 12:
                    AirFilterInfoModle airFilterInfoModle12 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle12.topParamt = "更换里程";
                    } else {
                        airFilterInfoModle12.topParamt = "销售包装数";
                    }
                    mList.add(airFilterInfoModle12);
                    break;
                case 13:
                    AirFilterInfoModle airFilterInfoModle13 = new AirFilterInfoModle();
                    if (tag == 1) {
                        airFilterInfoModle13.topParamt = "备注";
                    } else {
                        airFilterInfoModle13.topParamt = "品牌";
                    }
                    mList.add(airFilterInfoModle13);
                    break;
                // Row 14 gets its origin label only when tag is 2; the air-filter callback writes
                // only rows 0 to 13.
                case 14:
                    AirFilterInfoModle airFilterInfoModle14 = new AirFilterInfoModle();
                    if (tag == 2) {
                        airFilterInfoModle14.topParamt = "产地";
                    }
                    mList.add(airFilterInfoModle14);
                    break;
            }
        }
        // Draws the labels at once, before any data arrives.
        airFilterInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 空滤详情数据
     */
    public void getDmsEpcActionGetEbsMarketAirDataInfo() {

        // The loading dialog is closed in both the success and the failure callback.
        showLoadDialog();
        // Paramats takes the server method name and the signed-in user's rentid from the inherited
        // mUser.
        Paramats paramats = new Paramats("DmsEpcAction.GetEbsMarketAirDataInfo", mUser.rentid);
        paramats.setParameter("topRentId", qpyrentid);
        // Air-filter details are looked up by the item's id, not by its code.
        paramats.setParameter("mid", airFilterModle.id);

        // The callback is a non-static inner class so it can reach this activity's mList and
        // adapter.
        ApiCaller2 apiCaller = new ApiCaller2(new GetDmsEpcActionGetEbsMarketAirDataInfo(this));
        // Posts to a fixed host address rather than to the ERP url from Constant that the parts
        // request uses.
        apiCaller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * Callback for the air-filter request; it reads the table named "dt" from the response.
     */
    private class GetDmsEpcActionGetEbsMarketAirDataInfo extends DefaultHttpCallback {
        public GetDmsEpcActionGetEbsMarketAirDataInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // Closing the dialog first means it is closed on every branch below, including when
            // parsing fails.
            AirFilterInfoActivity.this.dismissLoadDialog();
            // A null result means the body could not be parsed into ReturnValue, and the user is
            // told the data is wrong.
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                // Only the first row of the table is used; a missing or empty table leaves every
                // value on its placeholder and shows no message.
                List<AirFilterInfoModle> list = returnValue.getPersons("dt", AirFilterInfoModle.class);
                if (list != null && list.size() != 0) {
                    // The assignments below copy by fixed index, from row 0 (drawing number)
                    // through row 13 (remarks); reordering setHeadDatas would put values under the
                    // wrong labels.
                    AirFilterInfoModle airFilterInfoModle = list.get(0);
                    ((AirFilterInfoModle) mList.get(0)).bottmoParamt = airFilterInfoModle.drawingno;
                    ((AirFilterInfoModle) mList.get(1)).bottmoParamt = airFilterInfoModle.name;
                    ((AirFilterInfoModle) mList.get(2)).bottmoParamt = airFilterInfoModle.diameter;
                    ((AirFilterInfoModle) mList.get(3)).bottmoParamt = airFilterInfoModle.height;
                    ((AirFilterInfoModle) mList.get(4)).bottmoParamt = airFilterInfoModle.capstructure;
                    ((AirFilterInfoModle) mList.get(5)).bottmoParamt = airFilterInfoModle.shapestructure;
                    ((AirFilterInfoModle) mList.get(6)).bottmoParamt = airFilterInfoModle.safetyfiltername;
                    ((AirFilterInfoModle) mList.get(7)).bottmoParamt = airFilterInfoModle.instalcode;
                    ((AirFilterInfoModle) mList.get(8)).bottmoParamt = airFilterInfoModle.instalinfo;
                    ((AirFilterInfoModle) mList.get(9)).bottmoParamt = airFilterInfoModle.holdcapacity;
                    ((AirFilterInfoModle) mList.get(10)).bottmoParamt = airFilterInfoModle.papermaterial;
                    ((AirFilterInfoModle) mList.get(11)).bottmoParamt = airFilterInfoModle.filtrefficiency;
                    ((AirFilterInfoModle) mList.get(12)).bottmoParamt = airFilterInfoModle.changemile;
                    ((AirFilterInfoModle) mList.get(13)).bottmoParamt = airFilterInfoModle.remarks;
                    // Needed because the rows were changed in place; without it the list keeps
                    // showing the placeholders.
                    airFilterInfoAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(AirFilterInfoActivity.this, "接口返回数据错误");
            }
        }

        /**
         * On failure, the server's Message is shown if the body parses, and the generic
         * server_error string otherwise.
         */
        @Override
        public void onResponseFailed(String response) {
            AirFilterInfoActivity.this.dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(AirFilterInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(AirFilterInfoActivity.this, AirFilterInfoActivity.this.getString(R.string.server_error));
            }
        }
    }


    /**
     * 配件详情数据
     */
    public void getProductsActionGetYcProdInfoForSync() {

        // Same dialog handling as the air-filter request: shown here, closed in either callback.
        showLoadDialog();
        // Parts details are keyed by tenant id, chain id and the item's code.
        Paramats paramats = new Paramats("ProductsAction.GetYcProdInfoForSync", mUser.rentid);
        paramats.setParameter("rentId", qpyrentid);
        paramats.setParameter("chainId", qpychainid);
        paramats.setParameter("prodCode", airFilterModle.code);

        ApiCaller2 apiCaller = new ApiCaller2(new GetProductsActionGetYcProdInfoForSync(this));
        // Sends to the ERP url that Constant returns for this context.
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false,false, false);
    }

    /**
     * Callback for the parts request; it reads the table named "dtProd" and fills all fifteen
     * rows, including row 14 (origin).
     */
    private class GetProductsActionGetYcProdInfoForSync extends DefaultHttpCallback {
        public GetProductsActionGetYcProdInfoForSync(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            AirFilterInfoActivity.this.dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                // As in the air-filter callback, only the first row is used, and an empty table
                // leaves the placeholders with no message.
                List<AirFilterInfoModle> list = returnValue.getPersons("dtProd", AirFilterInfoModle.class);
                if (list != null && list.size() != 0) {
                    // Index mapping below: 2 type name, 3 creation date, 4 to 6 retail price,
                    // wholesale price and standbyprice1 (shown under the service price label), 7
                    // tech code name, and so on up to 14 address name.
                    AirFilterInfoModle airFilterInfoModle = list.get(0);
                    ((AirFilterInfoModle) mList.get(0)).bottmoParamt = airFilterInfoModle.drawingno;
                    ((AirFilterInfoModle) mList.get(1)).bottmoParamt = airFilterInfoModle.name;
                    ((AirFilterInfoModle) mList.get(2)).bottmoParamt = airFilterInfoModle.typename;
                    ((AirFilterInfoModle) mList.get(3)).bottmoParamt = airFilterInfoModle.createdate;
                    ((AirFilterInfoModle) mList.get(4)).bottmoParamt = airFilterInfoModle.retailprice;
                    ((AirFilterInfoModle) mList.get(5)).bottmoParamt = airFilterInfoModle.wholesaleprice;
                    ((AirFilterInfoModle) mList.get(6)).bottmoParamt = airFilterInfoModle.standbyprice1;
                    ((AirFilterInfoModle) mList.get(7)).bottmoParamt = airFilterInfoModle.techcodename;
                    ((AirFilterInfoModle) mList.get(8)).bottmoParamt = airFilterInfoModle.unitname;
                    ((AirFilterInfoModle) mList.get(9)).bottmoParamt = airFilterInfoModle.volume;
                    ((AirFilterInfoModle) mList.get(10)).bottmoParamt = airFilterInfoModle.weight;
                    ((AirFilterInfoModle) mList.get(11)).bottmoParamt = airFilterInfoModle.packnumber;
                    ((AirFilterInfoModle) mList.get(12)).bottmoParamt = airFilterInfoModle.sale_packnumber;
                    ((AirFilterInfoModle) mList.get(13)).bottmoParamt = airFilterInfoModle.brandname;
                    ((AirFilterInfoModle) mList.get(14)).bottmoParamt = airFilterInfoModle.addressname;
                    airFilterInfoAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(AirFilterInfoActivity.this, "接口返回数据错误");
            }
        }

        /**
         * Same failure handling as the air-filter callback: the server message if the body parses,
         * otherwise server_error.
         */
        @Override
        public void onResponseFailed(String response) {
            AirFilterInfoActivity.this.dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(AirFilterInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(AirFilterInfoActivity.this, AirFilterInfoActivity.this.getString(R.string.server_error));
            }
        }
    }
}
