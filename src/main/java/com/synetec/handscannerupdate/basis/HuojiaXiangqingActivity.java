/*
 * Shows one shelf's detail screen. The shelf model arrives in the start intent, its name and
 * warehouse are displayed, and ShelfSearchInfo asks the ERP server for the parts stored on it.
 * Putting a scanned or selected part on the shelf, deleting parts, moving a part to another shelf
 * and correcting book stock each send a request and call ShelfSearchInfo again on success.
 * onActivityResult routes the results of the scanner, picker and edit screens by request code, and
 * hardware scanner broadcasts, registered in onResume and dropped in onStop, go to whichever
 * dialog is open.
 */
package com.synetec.handscannerupdate.basis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.adapt.HuojiaDetailAdapt;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.basis.model.HuojiaPeijianModel;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 货架详情界面
 */
public class HuojiaXiangqingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both count views receive the same "N项" text from GetStkShelfListener, built from the
     * response's rowcount field.
     */
    private TextView tv_huojiadetail_count, tv_huojiadetail_count2, tv_huojiaxiangqing_xiugai;
    private ListView lvList;//列表
    private List<HuojiaPeijianModel> mList;//列表数据
    /**
     * A click on ll_huojia_chakan hides it and shows ll_cunfangshangpin. ll_cunfangshangpin is
     * also shown when a list response reports a non-zero rowcount, and hidden when the list query
     * fails.
     */
    private LinearLayout ll_huojia_chakan, ll_cunfangshangpin;    // 点击存放商品布局
    private EditText et_huojiadetail_name;
    // 二维码
    private EditText scan_number;
    /**
     * Must be in the start intent under "huojiaModel", because onCreate reads it at once. Its name
     * is the shelf code sent with every list query. The edit screen's result for request 3
     * replaces it.
     */
    private HuojiaModel mHuojiaModel;
    /**
     * Set together with cangkuId and cangkuName only when a request 0 result arrives.
     */
    private CangkuModel cangkuModel;
    private String cangkuId;
    private String cangkuName;
    private TextView tv_huojiadetail_cangku, tv_delete;
    private AlertDialog alertDialog;
    private Dialog confirmDialog;

    private HuojiaDetailAdapt mHuojiaDetailAdapt;
    /**
     * Reassigned each time initDialog builds the move-shelf dialog. Request 199 results and
     * broadcast scans write the shelf code into it.
     */
    private EditText et_huojia;
    /**
     * Holds the last list row whose code matched the text in scan_number; GetStkShelfListener
     * moves that row to the top.
     */
    HuojiaPeijianModel huojiaPeijianModel;//扫描匹配到的配件
    /**
     * Set just before PartsSelectListActivity is opened, so the next onResume reloads the list
     * once and then clears the flag.
     */
    private boolean needUpdate = false;
    /**
     * Move-shelf dialog from initDialog; while it is showing, scanner broadcasts fill et_huojia
     * instead of putting a part on the shelf.
     */
    Dialog agreeRefundDialogSkid;
    /**
     * Book-stock dialog from initPriceDialog; while it is showing, scanner broadcasts are ignored.
     */
    Dialog agreeRefundDialogPrice;

    private View ll_parts_putaway; // 添加商品
    private View ll_parts_tag; // 配件标签
    private View ll_shelf_tag; // 货架标签
    private Dialog loadingDialog;
    /**
     * Built once by initAddPartDialog and then reused; every flow that adds parts or returns from
     * part detail closes it.
     */
    private Dialog addPartsDialog; // 添加配件弹出框


    TextView title_sure;

    /**
     * These keys name the extras passed to PartsSelectListActivity; WHID_KEY is also the
     * warehouse-id parameter name in server requests.
     */
    public static final String WHID_KEY = "whid";
    public static final String SKID_KEY = "skid";
    public static final String WHID_NAME_KEY = "whid_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_huojia_xiangqing);

        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title_sure = (TextView) findViewById(R.id.title_sure);
        // The title's right button reads 修改 and opens the same edit screen as
        // tv_huojiaxiangqing_xiugai.
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setText("修改");
        title_sure.setOnClickListener(this);
        title.setText("货架详情");
        ImageView ivSearch = (ImageView) findViewById(R.id.img_search);
        ivSearch.setVisibility(View.INVISIBLE);

        lvList = (ListView) findViewById(R.id.lv_list);//列表
        mList = new ArrayList<>();

        ll_huojia_chakan = (LinearLayout) findViewById(R.id.ll_huojia_chakan);//点击存放商品布局 查看
        ll_cunfangshangpin = (LinearLayout) findViewById(R.id.ll_cunfangshangpin);//点击存放商品布局 存放商品
        ll_huojia_chakan.setOnClickListener(this);//点击存放商品布局查看

        tv_huojiadetail_count = (TextView) findViewById(R.id.tv_huojiadetail_count);//存放商品数量
        tv_huojiadetail_count2 = (TextView) findViewById(R.id.tv_huojiadetail_count2);//存放商品数量
        tv_delete = (TextView) findViewById(R.id.tv_delete);//删除按钮
        tv_delete.setOnClickListener(this);
        tv_huojiaxiangqing_xiugai = (TextView) findViewById(R.id.tv_huojiaxiangqing_xiugai);//修改
        tv_huojiaxiangqing_xiugai.setOnClickListener(this);

        mHuojiaModel = (HuojiaModel) getIntent().getSerializableExtra("huojiaModel");//上个界面传过来的实体类

        // The adapter holds the same mList instance, so refilling mList and calling
        // notifyDataSetChanged is enough to redraw the rows. It also gets the shelf's store name
        // and id.
        mHuojiaDetailAdapt = new HuojiaDetailAdapt(this, mList, mHuojiaModel.storename, mHuojiaModel.id);
        lvList.setAdapter(mHuojiaDetailAdapt);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mList.size() are ignored, so get() never goes out of range.
                if (position < mList.size()) {
                    HuojiaPeijianModel huojiaPeijianModel = mList.get(position);
                    Intent intent = new Intent(HuojiaXiangqingActivity.this, PartsDetailsActivity.class);
                    intent.putExtra("id", huojiaPeijianModel.prodid);
                    // Request 101 makes onActivityResult reload the list on return, whatever
                    // result the detail screen sets.
                    startActivityForResult(intent, 101);
                }
            }
        });

        ImageView img_huojia_select = (ImageView) findViewById(R.id.img_huojia_select);
        img_huojia_select.setOnClickListener(this);
        // 货架名称
        et_huojiadetail_name = (EditText) findViewById(R.id.et_huojiadetail_name);
        // 目前仓库
        tv_huojiadetail_cangku = (TextView) findViewById(R.id.tv_huojiadetail_cangku);

        View ll_huojiadetail_cangku = findViewById(R.id.ll_huojiadetail_cangku);
        ll_huojiadetail_cangku.setOnClickListener(this);

        et_huojiadetail_name.setText(mHuojiaModel.name);
        tv_huojiadetail_cangku.setText(mHuojiaModel.storename);

        // Starts the first list load. The rows arrive later through GetStkShelfListener, which
        // fills mList.
        ShelfSearchInfo(mHuojiaModel.name);

        ll_parts_putaway = findViewById(R.id.ll_parts_putaway);
        ll_parts_tag = findViewById(R.id.ll_parts_tag);
        ll_shelf_tag = findViewById(R.id.ll_shelf_tag);

        ll_parts_putaway.setOnClickListener(this);
        ll_parts_tag.setOnClickListener(this);
        ll_shelf_tag.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 配件详情返回
        if (requestCode == 101) {
            ShelfSearchInfo(mHuojiaModel.name);
            if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                addPartsDialog.dismiss();
            }
            return;
        }
        // Every other branch reads extras, so nothing happens for these codes when no intent comes
        // back.
        if (data != null) {

            // Warehouse picker result: it keeps the chosen id and name, but only the name is
            // displayed.
            if (requestCode == 0) {
                cangkuModel = (CangkuModel) data.getSerializableExtra("cangkuModel");
                cangkuId = cangkuModel.id;
                cangkuName = cangkuModel.name;
                tv_huojiadetail_cangku.setText(cangkuName);
            } else if (requestCode == 3) {
                mHuojiaModel = (HuojiaModel) data.getSerializableExtra("mHuojiaModel");
                String name = data.getStringExtra("name");
                tv_huojiadetail_cangku.setText(mHuojiaModel.storename);
                et_huojiadetail_name.setText(name);
                setResult(RESULT_CANCELED, data);
                finish();
            } else if (requestCode == 4) {
                // 添加配件的
                ShelfSearchInfo(mHuojiaModel.name);
                if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                    addPartsDialog.dismiss();
                }
            } else if (requestCode == 99 && resultCode == RESULT_OK) {
                String productId = data.getStringExtra("productId");
                if (productId != null) {
                    scan_number.setText(productId);
                    updateProductShelf(productId);
                } else {
                    Toast.makeText(this, "未扫到任何的产品的信息", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 101 && (resultCode == 3 || requestCode == 11)) {
                ShelfSearchInfo(mHuojiaModel.name);
                if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                    addPartsDialog.dismiss();
                }
            } else if (requestCode == 199 && resultCode == RESULT_OK) { // 扫描结果返回。
                String productId = data.getStringExtra("productId");
                if (productId != null) {
                    if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                        productId = productId.substring(productId.indexOf("c=") + 2);
                        if (productId.indexOf("&") > 0) {
                            productId = productId.substring(0, productId.indexOf("&"));
                        }
                    }
                    et_huojia.setText(productId);
                }
            } else if (requestCode == 299 && resultCode == RESULT_OK) {
                ArrayList dynamicModles = (ArrayList) data.getSerializableExtra("dynamicModles");
                Map mapModle = (Map) data.getSerializableExtra("mapModle");
                if (mHuojiaModel != null) {
                    if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                        addPartsDialog.dismiss();
                    }
                    needUpdate = true;
                    Intent intent = new Intent(HuojiaXiangqingActivity.this, PartsSelectListActivity.class);
                    intent.putExtra(WHID_KEY, mHuojiaModel.whid);
                    intent.putExtra(SKID_KEY, mHuojiaModel.name);
                    intent.putExtra(WHID_NAME_KEY, mHuojiaModel.storename);
                    intent.putExtra("dynamicModles", dynamicModles);
                    intent.putExtra("map", (Serializable) mapModle);
                    startActivityForResult(intent, 4);
                }
            }
        }
    }

    /**
     * 查询货架商品列表
     */
    private void ShelfSearchInfo(String code) {
        // Every callback path of GetStkShelfListener closes this loading dialog.
        showLoadDialog();
        Paramats paramats = new Paramats("StkShelfAction.GetStkShelfProduct",
                mUser.rentid);
        paramats.setParameter("shelfname", code);
        // If the start intent has a "huoHao" extra, the warehouse id is sent empty. Otherwise the
        // shelf's whid is sent, passed through subZeroAndDot.
        if (getIntent().hasExtra("huoHao")) {
            paramats.setParameter(WHID_KEY, "");
        } else {
            paramats.setParameter(WHID_KEY, StringUtil.subZeroAndDot(mHuojiaModel.whid));
        }
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetStkShelfListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 修改账面库存
     *
     * @param count
     * @param account
     * @param prodid
     */
    public void updateStkQty(String count, String account, String prodid) {
        Paramats paramats = new Paramats("StkShelfAction.UpdateStkQty",
                mUser.rentid);
        // The checks run in order, and the first empty value shows its toast and returns without
        // sending anything. The shelf name comes from the editable name field, not from the model.
        if (et_huojiadetail_name.getText().toString().equals("")) {
            ToastUtil.showToast("请补充货架号信息");
            return;
        }
        if (count.equals("")) {
            ToastUtil.showToast("请补充实盘数信息");
            return;
        }
        if (account.equals("")) {
            ToastUtil.showToast("请补充实盘成本信息");
            return;
        }
        if (prodid.equals("")) {
            ToastUtil.showToast("商品id为空");
            return;
        }
        paramats.setParameter("username", mUser.username);
        paramats.setParameter("prodid", StringUtil.subZeroAndDot(prodid));//商品id
        paramats.setParameter(WHID_KEY, StringUtil.subZeroAndDot(mHuojiaModel.whid));//仓库ID
        paramats.setParameter("qty", count);//库存
        paramats.setParameter("price", account);//成本
        // stkid is whatever text the name field holds at this moment.
        paramats.setParameter("stkid", et_huojiadetail_name.getText().toString());//货架名称
        // On success UpdateStkQtyListener shows the server message and reloads the list.
        ApiCaller2 apiCaller2 = new ApiCaller2(new UpdateStkQtyListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                // Request 3: the edit screen's result closes this screen and passes the edited
                // model back to its caller.
                Intent intent1 = new Intent(HuojiaXiangqingActivity.this, HuojiaXiugaiActivity.class);
                intent1.putExtra("mHuojiaModel", mHuojiaModel);
                startActivityForResult(intent1, 3);
                break;
            case R.id.ll_huojia_chakan://点击存放商品布局的查看和收起
                ll_huojia_chakan.setVisibility(View.GONE);
                ll_cunfangshangpin.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_huojiaxiangqing_xiugai:
                Intent intent = new Intent(HuojiaXiangqingActivity.this, HuojiaXiugaiActivity.class);
                intent.putExtra("mHuojiaModel", mHuojiaModel);
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_cancel:
                alertDialog.dismiss();
                break;
            case R.id.tv_delete:
                // The confirm dialog is created on the first tap and reused. Its confirm button
                // closes it and passes the shelf name, the shelf id and true to
                // CommonBase.deteleInfo.
                if (confirmDialog == null) {
                    confirmDialog = DialogUtil.getConfirmDialog(this, "是否删除该货架", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();

                            CommonBase.deteleInfo(mUser, HuojiaXiangqingActivity.this, mHuojiaModel.name, mHuojiaModel.id, true);
                        }
                    }, false);
                }
                // Showing a dialog for an activity that is finishing can throw on Android, and
                // showing it twice is pointless, so both cases are skipped.
                if (!confirmDialog.isShowing() && !isFinishing()) {
                    confirmDialog.show();
                }
                break;
            case R.id.iv_parts_delete:
                if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                    addPartsDialog.dismiss();
                }
                break;
            case R.id.iv_search_parts_number:// 扫描
                // The camera scanner answers as request 99, which fills scan_number and puts the
                // part on the shelf.
                Intent scanOrderNumberIntent = new Intent(this, MipcaActivityCapture.class);
                scanOrderNumberIntent.putExtra("addepcdata", 1);
                startActivityForResult(scanOrderNumberIntent, 99);
                break;

            case R.id.view_select:
                // The "13_1" pag value is passed to the search screen, and its answer comes back
                // as request 299.
                Intent intent2 = new Intent(this, AllSearchDynamicActivity.class);
                intent2.putExtra("pag", "13_1");
                startActivityForResult(intent2, 299);
                break;
            case R.id.ll_parts_putaway:
                if (mHuojiaModel != null) {
                    initAddPartDialog();
                }
                break;
            default:
                break;
        }

    }

    private void initAddPartDialog() {
        // The dialog and its views are created only once. Its delete, scan and select buttons
        // route to the matching cases in onClick.
        if (addPartsDialog == null) {
            addPartsDialog = new Dialog(this, R.style.activity_dialog);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.activity_parts_putaway, null);
            scan_number = (EditText) view.findViewById(R.id.et_scan_parts_number);
            View iv_delete = view.findViewById(R.id.iv_parts_delete);
            View iv_search_parts_number = view.findViewById(R.id.iv_search_parts_number);//扫描按钮
            View view_select = view.findViewById(R.id.view_select);
            iv_delete.setOnClickListener(this);
            iv_search_parts_number.setOnClickListener(this);
            view_select.setOnClickListener(this);
            addPartsDialog.setContentView(view);
            // Because the dialog is not cancelable, the back key reaches only keylistener, which
            // decides whether the dialog closes.
            addPartsDialog.setOnKeyListener(keylistener);
            addPartsDialog.setCancelable(false);
            // When editSearchKey reports a value from scan_number, that text is sent straight to
            // updateProductShelf.
            BaseActivity.editSearchKey(this, scan_number, new BaseResult() {
                @Override
                public void sucess(Object text) {
                    updateProductShelf(text.toString());

                }

                public void failue() {

                }
            });
        }
        if (!addPartsDialog.isShowing() && !isFinishing()) {
            addPartsDialog.show();
        }
    }

    private void updateProductShelf(final String productCode) {
        // Asks the server to place the product identified by productCode on this shelf, sent as
        // the warehouse id plus the shelf name as skid.
        Paramats mParamats = new Paramats("StkShelfAction.UpdateProductShelf", mUser.rentid);
        mParamats.setParameter("rentid", mUser.rentid);
        mParamats.setParameter("chainid", mUser.chainid);
        mParamats.setParameter("userid", mUser.userid);
        mParamats.setParameter(WHID_KEY, mHuojiaModel.whid);
        mParamats.setParameter("skid", mHuojiaModel.name);
        mParamats.setParameter("code", StringUtil.parseEmpty(productCode));
        ApiCaller2 caller2 = new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onResponseFailed(String result) {
                // On failure the server's Message is shown if it parses and is not empty;
                // otherwise the generic server_error string is shown.
                ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
                if(returnValue != null && !StringUtil.isEmpty(returnValue.Message)){
                    ToastUtil.showToast(HuojiaXiangqingActivity.this,returnValue.Message);
                }else{
                    ToastUtil.showToast(HuojiaXiangqingActivity.this,getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
                if(returnValue != null && !StringUtil.isEmpty(returnValue.Message)){
                    ToastUtil.showToast(HuojiaXiangqingActivity.this,returnValue.Message);
                }
                // After success the list reloads. The add dialog is still open and scan_number
                // holds the code, so the matching part moves to the top of the list.
                ShelfSearchInfo(mHuojiaModel.name);
            }
        });
        caller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            // Only the first back press closes the add dialog and consumes the key. Repeats return
            // false and fall through to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                    addPartsDialog.dismiss();
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // needUpdate acts as a one-shot flag and is cleared before the reload, so later resumes do
        // not query again.
        if (needUpdate) {
            needUpdate = false;
            if (mHuojiaModel != null && !StringUtil.isEmpty(mHuojiaModel.name)) {
                ShelfSearchInfo(mHuojiaModel.name);
            }
        }
        // A scan receiver is registered on every resume, and onStop unregisters it, so scans reach
        // this screen only while it is visible.
        Common.getInstance(HuojiaXiangqingActivity.this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String text, String cmdLineCode, String state) {

                if (agreeRefundDialogSkid != null && agreeRefundDialogSkid.isShowing()) {
                    if (text != null) {
                        // This uses the same link extraction as the request 199 result, so a label
                        // "…a=hj&c=A01&d=2" becomes "A01".
                        if (text.toLowerCase().contains("http") && text.toLowerCase().contains("a=hj")) {
                            text = text.substring(text.indexOf("c=") + 2);
                            if (text.indexOf("&") > 0) {
                                text = text.substring(0, text.indexOf("&"));
                            }

                        }
                        et_huojia.setText(text);
                    }
                } else if (agreeRefundDialogPrice == null || (agreeRefundDialogPrice != null && !agreeRefundDialogPrice.isShowing())) {
                    if (scan_number != null) {
                        scan_number.setText(text);
                    }
                    updateProductShelf(text);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This is the pair of the registration in onResume.
        Common.getInstance(HuojiaXiangqingActivity.this).unRegisterScanBroadCast2();
    }

    /**
     * 获取货架商品列表的回调
     */
    private class GetStkShelfListener extends DefaultHttpCallback {

        public GetStkShelfListener(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows come from the "table" data and the total from the "rowcount" field of the same
            // response.
            List<HuojiaPeijianModel> listzk = returnValue.getPersons("table", HuojiaPeijianModel.class);
            String rowcount = returnValue.getDataFieldValue("rowcount");
            // This branch only ever shows the layout; hiding it is left to onResponseFailed.
            if (!StringUtil.subZeroAndDot(rowcount).equals("0")) {
                ll_cunfangshangpin.setVisibility(View.VISIBLE);
            }
            tv_huojiadetail_count.setText(StringUtil.subZeroAndDot(rowcount) + "项");//总数
            tv_huojiadetail_count2.setText(StringUtil.subZeroAndDot(rowcount) + "项");//总数
            // When the table is null or empty, mList and the adapter are left unchanged.
            if (listzk != null && listzk.size() > 0) {
                mList.clear();
                mList.addAll(listzk);
                // 扫描到的配件移到列表最前
                for (int i = 0; i < mList.size(); i++) {
                    if (addPartsDialog != null && addPartsDialog.isShowing() && scan_number != null && (StringUtil.isSame(scan_number.getText().toString(), mList.get(i).code.replaceAll("-", "")) || StringUtil.isSame(scan_number.getText().toString(), mList.get(i).code))) {
                        huojiaPeijianModel = mList.get(i);
                        mList.remove(huojiaPeijianModel);
                        mList.add(0, huojiaPeijianModel);
                    }
                }
                mHuojiaDetailAdapt.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String errorString) {
            dismissLoadDialog();
            // The layout is hidden when the message is "没有数据" or when reading the error throws.
            // Any other failure message leaves it as it was.
            try {
                ReturnValue returnValue = GsonUtil.getPerson(errorString, ReturnValue.class);
                if (returnValue.Message.equals("没有数据")) {
                    ll_cunfangshangpin.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ll_cunfangshangpin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 修改账面库存的回调
     */
    private class UpdateStkQtyListener extends DefaultHttpCallback {

        public UpdateStkQtyListener(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // The server message is shown whatever it says, and the list then reloads.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(returnValue.Message);
            ShelfSearchInfo(mHuojiaModel.name);
        }

        @Override
        public void onResponseFailed(String errorString) {
            ReturnValue returnValue = GsonUtil.getPerson(errorString, ReturnValue.class);
            ToastUtil.showToast(returnValue.Message);
        }
    }

    /**
     * 账面库存盘点弹出框
     */
    public void initPriceDialog(final String whid, final String prodid, final String stkid, final String vendorid, String prod, String qty, String stkqty, final String fprice, final String dis_fprice, final String dis_consultprice) {
        // A new dialog is built on every call. The dis_ values are what the labels and the cost
        // field show, while fprice is only sent.
        agreeRefundDialogPrice = new Dialog(this, R.style.alertView2);
        View view2 = LayoutInflater.from(HuojiaXiangqingActivity.this).inflate(R.layout.dlg_one_key_inqury, null);
        TextView tv_cancle = (TextView) view2.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view2.findViewById(R.id.tv_ok);
        final EditText et_shipansu = (EditText) view2.findViewById(R.id.et_shipansu);
        final EditText et_shipanprice = (EditText) view2.findViewById(R.id.et_shipanprice);
        TextView tv_zhangMian = (TextView) view2.findViewById(R.id.tv_zhangMian);
        TextView tv_keYong = (TextView) view2.findViewById(R.id.tv_keYong);
        TextView tv_kuCun = (TextView) view2.findViewById(R.id.tv_kuCun);
        TextView tv_chengBen = (TextView) view2.findViewById(R.id.tv_chengBen);
        TextView tv_reference = (TextView) view2.findViewById(R.id.tv_reference);
        tv_reference.setVisibility(View.VISIBLE);
        final TextView tv_consultprice = (TextView) view2.findViewById(R.id.tv_consultprice);
        tv_consultprice.setVisibility(View.VISIBLE);
        tv_zhangMian.setText("账面(" + prod + "  货架：" + et_huojiadetail_name.getText().toString() + ")");
        tv_keYong.setText("可用:" + StringUtil.subZeroAndDot(qty));
        tv_kuCun.setText("库存:" + StringUtil.subZeroAndDot(stkqty));
        tv_chengBen.setText("成本:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));//成本显示脱密数据
        tv_reference.setText("参考价:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_consultprice)));//参考价显示脱密数据
        et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));//实盘成本的editText
        // A cost containing "*" cannot be edited, so the field is greyed out and disabled.
        if (StringUtil.isContain(dis_fprice, "*")) {
            et_shipanprice.setBackgroundResource(R.color.color_e4e4e4);
            et_shipanprice.setEnabled(false);
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeRefundDialogPrice.dismiss();

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the counted quantity and the cost field must be non-empty before anything
                // is sent.
                if ("".equals(et_shipansu.getText().toString()) || "".equals(et_shipanprice.getText().toString())) {
                    ToastUtil.showToast("实盘数和实盘成本不能为空");
                } else {
                    // When the displayed cost contains "*", the unmasked fprice is sent instead of
                    // the field's text.
                    if (StringUtil.isContain(dis_fprice, "*")) {
                        getPanDian(et_shipansu.getText().toString(), fprice, whid, prodid, stkid, vendorid);
                    } else {
                        getPanDian(et_shipansu.getText().toString(), et_shipanprice.getText().toString(), whid, prodid, stkid, vendorid);
                    }

                    agreeRefundDialogPrice.dismiss();
                }
            }
        });
        //参考价，点击填写
        tv_consultprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reference price copies dis_consultprice into the cost field.
                et_shipanprice.setText(StringUtil.parseEmpty(dis_consultprice));
            }
        });
        // The dialog is shown first, and only then are its window placed and its content set. The
        // width is the screen width minus 32 dp, so if dip2px gives 96 px, a 1080 px screen gets a
        // 984 px dialog.
        agreeRefundDialogPrice.show();
        Window window = agreeRefundDialogPrice.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil.getScreenWidth(HuojiaXiangqingActivity.this) - CommonUtil.dip2px(HuojiaXiangqingActivity.this, 32), LinearLayout.LayoutParams.WRAP_CONTENT);
        agreeRefundDialogPrice.setContentView(view2);
        agreeRefundDialogPrice.setCanceledOnTouchOutside(true);
    }

    /**
     * 修改货架信息dialog
     */
    public void initDialog(final String whid, final String prodid, final String vendorid, String current, String prod) {
        // A new dialog is built on every call, and et_huojia is pointed at its input, so scans and
        // request 199 results fill this dialog's field.
        agreeRefundDialogSkid = new Dialog(this, R.style.alertView2);
        View view2 = LayoutInflater.from(HuojiaXiangqingActivity.this).inflate(R.layout.dlg_update_shelf, null);
        RelativeLayout rl_scan2 = (RelativeLayout) view2.findViewById(R.id.rl_scan);//扫描button
        TextView tv_cancle = (TextView) view2.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view2.findViewById(R.id.tv_update_shelf);//修改货架信息按钮
        TextView tv_current = (TextView) view2.findViewById(R.id.tv_cangInfo);//当前信息信息
        et_huojia = (EditText) view2.findViewById(R.id.et_search);//输入货架的EditText
        // The label shows the part's current location together with the shelf name field.
        tv_current.setText("当前: " + current + "  货架：" + et_huojiadetail_name.getText().toString());
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeRefundDialogSkid.dismiss();

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shelf code typed or scanned into et_huojia becomes the target stkId for
                // getXiuHuoJia, and the dialog closes at once.
                String stkId = et_huojia.getText().toString();
                getXiuHuoJia(stkId, whid, prodid, vendorid);
                agreeRefundDialogSkid.dismiss();
            }
        });
        rl_scan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner answers as request 199, whose result is reduced to a shelf code and
                // written into et_huojia.
                Intent intent = new Intent(HuojiaXiangqingActivity.this, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 199);
            }
        });
        agreeRefundDialogSkid.show();
        Window window = agreeRefundDialogSkid.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // The window's height is fixed at 185 dp, and its width is computed as in initPriceDialog.
        window.setLayout(CommonUtil.getScreenWidth(HuojiaXiangqingActivity.this) - CommonUtil.dip2px(HuojiaXiangqingActivity.this, 32), CommonUtil.dip2px(HuojiaXiangqingActivity.this, 185));
        agreeRefundDialogSkid.setContentView(view2);
        agreeRefundDialogSkid.setCanceledOnTouchOutside(true);
    }


    /**
     * 删除货架商品
     *
     * @param whid
     * @param prodId
     * @param stkId
     */
    public void delStkShelfActionDeleteShelfProducts(String whid, String prodId, String stkId) {
        // The loading dialog is closed by DelStkShelfActionDeleteShelfProducts on success and on
        // failure.
        showLoadDialog();
        Paramats paramats = new Paramats("StkShelfAction.DeleteShelfProducts",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", stkId);
        paramats.setParameter(WHID_KEY, whid);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("createrName", mUser.username);
        paramats.setParameter("createrId", mUser.userid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new DelStkShelfActionDeleteShelfProducts(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 删除货架商品的回调，成功后刷新列表
     */
    private class DelStkShelfActionDeleteShelfProducts extends DefaultHttpCallback {

        public DelStkShelfActionDeleteShelfProducts(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // After a deletion the list reloads with the shelf name, passed through parseEmpty.
            ShelfSearchInfo(StringUtil.parseEmpty(mHuojiaModel.name));
        }

        @Override
        public void onResponseFailed(String errorString) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorString, ReturnValue.class);
            // A failure body that does not parse shows the generic server_error text.
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));

        }
    }

    /**
     * 账面库存修改
     *
     * @param qty
     * @param price
     * @param whid
     * @param prodId
     * @param stkId
     * @param vendorid
     */
    public void getPanDian(String qty, String price, String whid, String prodId, String stkId, String vendorid) {
        // price is the value initPriceDialog chose, either the typed cost or the unmasked fprice.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.BalanceUpdateQty",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("vendorid", vendorid);
        paramats.setParameter("stkId", stkId);
        paramats.setParameter(WHID_KEY, whid);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("qty", qty);
        paramats.setParameter("price", price);
        paramats.setParameter("createrName", mUser.username);
        paramats.setParameter("createrId", mUser.userid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPanDian(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 修改商品所在货架
     *
     * @param stkId
     * @param whid
     * @param prodId
     * @param vendorid
     */
    public void getXiuHuoJia(String stkId, String whid, String prodId, String vendorid) {
        // stkId is the target shelf code from the move-shelf dialog; whid, prodId and vendorid
        // identify the stock row being moved.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEdit",
                mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", stkId);
        paramats.setParameter(WHID_KEY, whid);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("vendorid", vendorid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetXiuHuoJia(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 修改货架的回调，成功后刷新列表
     */
    private class GetXiuHuoJia extends DefaultHttpCallback {

        public GetXiuHuoJia(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // After a move the list reloads, so the moved part drops off this shelf's list.
            ShelfSearchInfo(StringUtil.parseEmpty(mHuojiaModel.name));
        }

        @Override
        public void onResponseFailed(String errorString) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorString, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));

        }
    }

    /**
     * 账面库存修改的回调，成功后刷新列表
     */
    private class GetPanDian extends DefaultHttpCallback {

        public GetPanDian(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // After a stock correction the list reloads so the rows show the new quantities.
            ShelfSearchInfo(StringUtil.parseEmpty(mHuojiaModel.name));
        }

        @Override
        public void onResponseFailed(String errorString) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorString, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));

        }
    }

}
