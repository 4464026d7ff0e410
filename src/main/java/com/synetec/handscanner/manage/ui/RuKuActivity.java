/*
 * Shows a paged, filterable list of product rows loaded from the ERP endpoint, in one of three
 * modes picked by the pag extra: "1" calls ProductAction.SearchPurchaseProducts, "2" calls
 * SearchSaleProducts and "3" calls SearchSaleQuoteProducts. Each request is built from shared
 * fields (cangId, paiId, the search box text, searchIds, groupBy) plus a page number. Its callback
 * then replaces or extends listRuKuModles, depending on isRefLodPag. Filters change through the
 * local broadcast receiver, the selection result in onActivityResult and the search button, and
 * each of these asks for page 1. MyAdapter renders the shared list and opens the photo, image and
 * detail screens, whose results trigger another reload.
 */
package com.synetec.handscanner.manage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.RuKuShops;
import com.synetec.handscanner.mymodel.RuKuShops1;
import com.synetec.handscanner.mymodel.RuKuShops2;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照显示页面【入库和出库和报价】
 **/
public class RuKuActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener
{
    /**
     * zhiDing is the back-to-top button. MyAdapter shows it or hides it depending on the row
     * position being bound.
     */
    ImageView imageSeek, zhiDing;
    /**
     * relative01 opens the store popup and relative02 opens the photo-state popup. relative03 is
     * the back button.
     */
    RelativeLayout relative01, relative02, relative03;
    /**
     * buFenChang and daiPaiZhao display cangName and paiName. The receiver rewrites both labels
     * after every filter change.
     */
    TextView textTitle, buFenChang, daiPaiZhao;
    EditText editSousuo;
    /**
     * The pull-to-refresh list whose listener is this activity. Its onRefresh and onLoadMore
     * callbacks drive the paging below.
     */
    XListView listView;
    /**
     * One adapter instance is shared by all modes. It is re-attached on each replacing load and
     * notified on each append.
     */
    MyAdapter mAdap;
    /**
     * The most recent parsed response, overwritten by whichever callback ran last. Only its first
     * item's value list is read.
     */
    RuKuShops ruKuModle;
    /**
     * Rows on screen, shared by all six callbacks and the adapter. Replacing loads clear it first
     * and appending loads add to its end.
     */
    ArrayList<RuKuShops2> listRuKuModles;
    LocalBroadcastManager lbm;
    /**
     * Both popups are built lazily on first click and then reused. Later clicks show the same
     * instances, keeping whatever state they hold.
     */
    SelectPicPopupWindow menuWindow;
    SelectPicPopupWindow menuWindow1;
    /**
     * Both start as "0" and 不分仓 in each known mode. The id is sent as storeId on every request.
     */
    String cangId, cangName;//仓库id\名称
    /**
     * paiId is sent as isImg. Both start as "0" and 待拍照.
     */
    String paiId, paiName;//是否拍照id\名称
    /**
     * Holds the last submitted search text. A repeat click is compared against it while a search
     * is still pending.
     */
    String searchContent; //搜索的内容
    /**
     * Read once from the launching intent. A value other than "1", "2" or "3" means no request is
     * ever issued and the search button does nothing.
     */
    String pag; //控制页面类型
    /**
     * A comma-joined id list built from the selection result, e.g. "12,15". It is empty until a
     * selection arrives.
     */
    String searchIds;//搜索的id
    /**
     * Takes byDocno, bySupply or byCustomer. It is set in initView for modes 1 and 2 only, so in
     * mode 3 it stays null until a selection result assigns it.
     */
    String groupBy;
    /**
     * 1 makes the next successful callback replace the list and 2 makes it append. It must be set
     * before the request it describes is sent, because the callbacks read it when the response
     * arrives.
     */
    int isRefLodPag = 1;//刷新和加载
    /**
     * The field page is what the callbacks step back or reset. The getSearch methods take their
     * own page parameter, which shadows it.
     */
    int page = 1;
    /**
     * True from a search click until a search callback finishes. It lets a repeated click with the
     * same text skip sending a second request.
     */
    boolean isLoading = false;

    /**
     * Sets up the local broadcast manager before initView, which immediately sends the first
     * request for the chosen mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ru_ku);
        lbm = LocalBroadcastManager.getInstance(this);
        initView();
    }

    /**
     * The receiver is registered here and removed only in onDestroy. Filter broadcasts are
     * therefore handled once the screen has resumed.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.Conversation");
        lbm.registerReceiver(broadcastReceiver, intentFilter);
        // Dismisses the dialog on returning here. The photo button shows it just before starting
        // another activity.
        dismissLoadDialog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // broadcastReceiver is a field initialised at construction, so the null check passes
        // whenever the activity was created normally.
        if (broadcastReceiver != null) lbm.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        dismissLoadDialog();
    }

    //广播刷新
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {

        // Handles a filter change sent by the popups' broadcast, keyed by the isCang extra. "1"
        // carries a new store id and name; anything else carries a new photo-state id and name.
        // isCang must be present, because equals is called on it directly.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getStringExtra("isCang").equals("1"))
            {
                cangId = intent.getStringExtra("cangId");
                cangName = intent.getStringExtra("cangName");
                // Both labels are refreshed in either branch, so the one that did not change is
                // simply rewritten with its current value.
                buFenChang.setText(cangName);
                daiPaiZhao.setText(paiName);
                // Resetting page and isRefLodPag before the call makes the callback clear the list
                // and start paging again from 1.
                page = 1;
                isRefLodPag = 1;
                if ("1".equals(pag))
                {
                    // The getSearch variants use the non-search callbacks. An empty result here
                    // clears the list instead of showing a toast.
                    getSearch_RuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                } else if ("2".equals(pag))
                {
                    getSearch_ChuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                } else if ("3".equals(pag))
                {
                    getSearch_CaiShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                }

            } else
            {
                // The photo-state branch keeps cangId and cangName as they were and only swaps
                // paiId and paiName.
                paiId = intent.getStringExtra("paiId");
                paiName = intent.getStringExtra("paiName");
                buFenChang.setText(cangName);
                daiPaiZhao.setText(paiName);
                page = 1;
                isRefLodPag = 1;

                if ("1".equals(pag))
                {
                    getSearch_RuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                } else if ("2".equals(pag))
                {
                    getSearch_ChuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                } else if ("3".equals(pag))
                {
                    getSearch_CaiShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                }
            }
        }

    };

    /**
     * Binds the views and wires clicks to this activity. It sets each mode's title, hint and
     * default filters, then sends the first page request. The list listener is attached only after
     * that request is sent, and the request is asynchronous.
     */
    public void initView()
    {
        // Starts with an empty id filter, so the first request is not narrowed by any selection.
        searchIds = "";
        listRuKuModles = new ArrayList<RuKuShops2>();
        //控制页面跳转【1.入库   2.出库   3.报价】
        pag = getIntent().getStringExtra("pag");
        zhiDing = (ImageView) findViewById(R.id.zhiding);
        imageSeek = (ImageView) findViewById(R.id.chazhao);
        relative01 = (RelativeLayout) findViewById(R.id.relative01);
        relative02 = (RelativeLayout) findViewById(R.id.relative02);
        editSousuo = (EditText) findViewById(R.id.sousuo);
        listView = (XListView) findViewById(R.id.listView);
        relative03 = (RelativeLayout) findViewById(R.id.rl_back);
        textTitle = (TextView) findViewById(R.id.tv_title);
        buFenChang = (TextView) findViewById(R.id.bufenchang);
        daiPaiZhao = (TextView) findViewById(R.id.daipaizhao);
        findViewById(R.id.sousou).setOnClickListener(this);
        // The adapter is created here but attached only when the first replacing load succeeds.
        // Until then the list shows no rows.
        mAdap = new MyAdapter();
        imageSeek.setOnClickListener(this);
        relative01.setOnClickListener(this);
        relative02.setOnClickListener(this);
        editSousuo.setOnClickListener(this);
        relative03.setOnClickListener(this);
        zhiDing.setOnClickListener(this);

        // Modes 1 and 2 differ only in the title, the hint and which action is called; their
        // defaults are the same.
        if ("1".equals(pag))
        {
            textTitle.setText("入库商品拍照");
            editSousuo.setHint("入库单号、配件条码、供...");
            cangId = "0";
            paiId = "0";
            cangName = "不分仓";
            paiName = "待拍照";
            groupBy = "byDocno";
            getSearch_RuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);

        } else if ("2".equals(pag))
        {
            textTitle.setText("出库商品拍照");
            editSousuo.setHint("出库单号、配件条码、供...");
            cangId = "0";
            paiId = "0";
            cangName = "不分仓";
            paiName = "待拍照";
            groupBy = "byDocno";
            getSearch_ChuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
        } else if ("3".equals(pag))
        {
            // Quote mode does not assign groupBy, so the first quote request sends whatever
            // groupBy holds.
            textTitle.setText("报价商品拍照");
            editSousuo.setHint("报价单");
            cangId = "0";
            paiId = "0";
            cangName = "不分仓";
            paiName = "待拍照";
            getSearch_CaiShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
        }

        // Enabling both pull directions routes gestures to onRefresh and onLoadMore below.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches the screen's clicks by view id. Ids not listed fall through to default and do
        // nothing.
        switch (v.getId())
        {
            //选择供应商查找
            case R.id.chazhao:
                // Every mode opens the same selection screen with request code 1, passing its own
                // pag value. The reply is handled under requestCode 1 and resultCode 2.
                if ("1".equals(pag))
                { //入库
                    Intent intent = new Intent(this, FindSupplierActivity.class);
                    intent.putExtra("pag", "1");
                    startActivityForResult(intent, 1);
                } else if ("2".equals(pag))
                { //出库
                    Intent intent = new Intent(this, FindSupplierActivity.class);
                    intent.putExtra("pag", "2");
                    startActivityForResult(intent, 1);
                } else if ("3".equals(pag))
                {
                    Intent intent = new Intent(this, FindSupplierActivity.class);
                    intent.putExtra("pag", "3");
                    startActivityForResult(intent, 1);
                }
                break;
            //选择部分仓
            case R.id.relative01:
                // The popup is given type 1 plus the user's ids, token and the shared loadDialog.
                if (null == menuWindow)
                {
                    menuWindow = new SelectPicPopupWindow(this, 1, mUser.rentid, mUser.chainid, mUser.userid, mUser.userToken, loadDialog);
                }
                // Shows the popup at the bottom of the window, anchored on relative01's view.
                menuWindow.showAtLocation((View) this.findViewById(R.id.relative01), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            //是否拍照
            case R.id.relative02:
                if (null == menuWindow1)
                {
                    menuWindow1 = new SelectPicPopupWindow(this, 2, mUser.rentid, mUser.chainid, mUser.userid, mUser.userToken, loadDialog);
                }
                // The second popup is also anchored on relative01's view and shown at the bottom
                // centre.
                menuWindow1.showAtLocation((View) this.findViewById(R.id.relative01), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            //返回
            case R.id.rl_back:
                finish();
                break;
            //搜索
            case R.id.sousou:
                // Example: submitting "A12" sets isLoading. If "A12" is clicked again before the
                // response, only the dialog is shown again and no request is sent. A different
                // text sends a new search at once.
                if (isLoading && editSousuo.getText().toString().equals(searchContent))
                {
                    showLoadDialog();
                    break;
                }
                // Each mode rejects empty text with a toast. Otherwise it records the text and
                // sends page 1 through the getOkSearch variant, whose callback toasts on no match
                // instead of clearing the list.
                if ("1".equals(pag))
                {//入库
                    if ("".equals(editSousuo.getText().toString()))
                    {
                        ToastUtil.showToast(this, "还未输入任何的搜索信息哦");
                    } else
                    {
                        searchContent = editSousuo.getText().toString();
                        isLoading = true;
                        // Searches always request page 1 and replace the list.
                        isRefLodPag = 1;
                        getOkSearch_RuShops(1, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                    }
                } else if ("2".equals(pag))
                {//出库
                    if ("".equals(editSousuo.getText().toString()))
                    {
                        ToastUtil.showToast(this, "还未输入任何的搜索信息哦");
                    } else
                    {
                        searchContent = editSousuo.getText().toString();
                        isLoading = true;
                        isRefLodPag = 1;
                        getOkSearch_ChuShops(1, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                    }
                } else if ("3".equals(pag))
                {//报价
                    if ("".equals(editSousuo.getText().toString()))
                    {
                        ToastUtil.showToast(this, "还未输入任何的搜索信息哦");
                    } else
                    {
                        searchContent = editSousuo.getText().toString();
                        isLoading = true;
                        isRefLodPag = 1;
                        getOkSearch_CaiShops(1, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                    }
                }
                break;
            //置顶
            case R.id.zhiding:
                // Jumps the list back to its first row.
                listView.setSelection(0);
                break;
            default:
                break;
        }
    }


    //选择供应商传递过来的值、回传数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Routes results by request code and result code. Every handled pair reloads page 1 for
        // the current mode with the current filters, and the 1/2 pair first rebuilds the selection
        // filter.
        super.onActivityResult(requestCode, resultCode, data);
        // searchIds is cleared only when a new selection arrives; the other results reload with
        // the earlier selection filter.
        //选择供应商返回值处理
        if (requestCode == 1 && resultCode == 2)
        {
            // The earlier id list is dropped before the new one is built, so a selection replaces
            // the old filter instead of adding to it.
            searchIds = "";
            //获取选择的供应商
            ArrayList<RuKuShops2> listRuKuModles = (ArrayList<RuKuShops2>) data.getSerializableExtra("data");

            // Only the first row decides the grouping: a non-zero docid wins, then vendorid, then
            // customerid. The chosen ids must parse as integers. If none is non-zero, searchIds
            // stays empty and groupBy keeps its previous value.
            if (listRuKuModles.get(0).getDocid() != null && Integer.parseInt(listRuKuModles.get(0).getDocid()) != 0)
            {
                groupBy = "byDocno";
                // Joins the ids with commas and adds no trailing separator. For docids 12, 15 and
                // 20 the result is "12,15,20".
                for (int i = 0; i < listRuKuModles.size(); i++)
                {
                    searchIds += listRuKuModles.get(i).getDocid();
                    if (i != listRuKuModles.size() - 1)
                    {
                        searchIds += ",";
                    }
                }

            } else if (listRuKuModles.get(0).getVendorid() != null && Integer.parseInt(listRuKuModles.get(0).getVendorid()) != 0)
            {
                // Supplier grouping joins vendor ids in the same comma-separated form.
                groupBy = "bySupply";
                for (int i = 0; i < listRuKuModles.size(); i++)
                {
                    searchIds += listRuKuModles.get(i).getVendorid();
                    if (i != listRuKuModles.size() - 1)
                    {
                        searchIds += ",";
                    }
                }

            } else if (listRuKuModles.get(0).getCustomerid() != null && Integer.parseInt(listRuKuModles.get(0).getCustomerid()) != 0)
            {
                // Customer grouping joins customer ids the same way.
                groupBy = "byCustomer";
                for (int i = 0; i < listRuKuModles.size(); i++)
                {
                    searchIds += listRuKuModles.get(i).getCustomerid();
                    if (i != listRuKuModles.size() - 1)
                    {
                        searchIds += ",";
                    }
                }
            }

            // A new selection starts again from page 1 and replaces the list.
            page = 1;
            isRefLodPag = 1;
            if ("1".equals(pag))
            {//入库
                getSearch_RuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                Log.e("重新请求1");
            } else if ("2".equals(pag))
            {//出库
                getSearch_ChuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                Log.e("重新请求2");
            } else if ("3".equals(pag))
            {//报价
                getSearch_CaiShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                Log.e("重新请求3");
            }
        } else if (requestCode == 1 && resultCode == 3)
        {
            // Request code 1 is also used by the photo button in MyAdapter. A result code of 3 on
            // that code reloads with the unchanged filters.
            Log.e("拍照页面传来");
            page = 1;
            isRefLodPag = 1;
            if ("1".equals(pag))
            {//入库
                getSearch_RuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                Log.e("重新请求1");
            } else if ("2".equals(pag))
            {//出库
                getSearch_ChuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                Log.e("重新请求2");
            } else if ("3".equals(pag))
            {//报价
                getSearch_CaiShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
                Log.e("重新请求3");
            }
        } else if (requestCode == 99 && resultCode == 11)
        {//图片预览
            // Request code 99 comes from tapping a row image. Result code 11 reloads page 1 so the
            // image count and thumbnail reflect the change.
            Log.e("图片预览过来的刷新------待测试------------!!!!!");
            page = 1;
            isRefLodPag = 1;
            if ("1".equals(pag))
            {//入库
                getSearch_RuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
            } else if ("2".equals(pag))
            {//出库
                getSearch_ChuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
            } else if ("3".equals(pag))
            {//报价
                getSearch_CaiShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
            }
        } else if (requestCode == 55 && resultCode == 3)
        {
            // Request code 55 comes from the row detail screen. Result code 3 reloads page 1.
            Log.e("配件详情进来的刷新");
            page = 1;
            isRefLodPag = 1;
            if ("1".equals(pag))
            {//入库
                getSearch_RuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
            } else if ("2".equals(pag))
            {//出库
                getSearch_ChuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
            } else if ("3".equals(pag))
            {//报价
                getSearch_CaiShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
            }
        }
    }

    //刷新
    @Override
    public void onRefresh()
    {
        // A pull-down always asks for page 1 in replace mode. It sends the current search box text
        // as code, so a typed but unsubmitted query still filters the refresh.
        if ("1".equals(pag))
        {//入库
            isRefLodPag = 1;
            page = 1;
            getSearch_RuShops(1, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
        } else if ("2".equals(pag))
        {//出库
            isRefLodPag = 1;
            page = 1;
            getSearch_ChuShops(1, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
        } else if ("3".equals(pag))
        {//报价
            isRefLodPag = 1;
            page = 1;
            getSearch_CaiShops(1, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
        }
    }

    //加载
    @Override
    public void onLoadMore()
    {
        // Pull-up paging uses the getSearch variants even after a search. For example, after a
        // search has returned rows and reset page to 1, a pull-up sends page 2 through the
        // ordinary callback.
        try
        {
            if ("1".equals(pag))
            {//入库
                // Append mode must be set before the request so the callback adds rows instead of
                // clearing them.
                isRefLodPag = 2;
                // page is advanced before the request; a failed or empty load-more steps it
                // back, so the same page is asked for on the next pull.
                page++;
                getSearch_RuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
            } else if ("2".equals(pag))
            {//出库
                isRefLodPag = 2;
                page++;
                getSearch_ChuShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
            } else if ("3".equals(pag))
            {//报价
                isRefLodPag = 2;
                page++;
                getSearch_CaiShops(page, cangId, paiId, editSousuo.getText().toString(), searchIds, groupBy);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * 获取入库数据
     * @param page:当前页数
     */
    public void getSearch_RuShops(int page, String cangId, String paiId, String code, String searchId, String groupBy)
    {
        // Builds one page request for the purchase action. The response goes to
        // ActivityCutMainAddListener01, which handles both refresh and load-more.
        showLoadDialog();

        // The same parameter set is used by all six request methods: user identity and token,
        // storeId from cangId, isImg from paiId, code from the text, dateType "3", searchIds and
        // groupBy.
        Paramats paramats = new Paramats("ProductAction.SearchPurchaseProducts", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("storeId", cangId);
        paramats.setParameter("isImg", paiId);
        paramats.setParameter("code", code);
        paramats.setParameter("dateType", "3");
        paramats.setParameter("searchIds", searchId);
        paramats.setParameter("groupBy", groupBy);
        // Pages hold 10 rows, and PageIndex takes the page argument rather than the field.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        // The final false argument is passed unchanged to ApiCaller2 in all six calls.
        new ApiCaller2(new ActivityCutMainAddListener01(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /*
     * 搜索入库数据
     * @param page:当前页数
     */
    public void getOkSearch_RuShops(int page, String cangId, String paiId, String code, String searchId, String groupBy)
    {
        // Sends exactly the same request as getSearch_RuShops. It differs only in its callback,
        // ActivityCutMainAddListener01_1, which handles searches.
        showLoadDialog();

        Paramats paramats = new Paramats("ProductAction.SearchPurchaseProducts", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("storeId", cangId);
        paramats.setParameter("isImg", paiId);
        paramats.setParameter("code", code);
        paramats.setParameter("dateType", "3");
        paramats.setParameter("searchIds", searchId);
        paramats.setParameter("groupBy", groupBy);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new ActivityCutMainAddListener01_1(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //入库搜索
    class ActivityCutMainAddListener01_1 extends DefaultHttpCallback
    {
        /**
         * Handles the purchase search response. It clears isLoading on success and on failure, and
         * on success it resets the page counter.
         */
        public ActivityCutMainAddListener01_1(Context context)
        {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result)
        {
            // The dialog is dismissed first, so it closes even when the state is not 1 and nothing
            // else happens.
            dismissLoadDialog();
            isLoading = false;
            ruKuModle = MyGsonUtils.parseJSON(result, RuKuShops.class);
            // Only state 1 updates the list. Any other state leaves the rows and pull indicators
            // as they were.
            if (ruKuModle.getState() == 1)
            {
                // The page rows are read only after the state check.
                List<RuKuShops2> list = ruKuModle.getItems().get(0).getValue();
                // A search with no match keeps the rows already on screen and only shows a toast.
                if (list.size() == 0)
                {
                    ToastUtil.showToast(RuKuActivity.this, "未搜索到任何的信息");
                } else
                {
                    // A non-empty search result resets the shared counter, so the next pull-up
                    // asks for page 2.
                    page = 1;
                    // The search click sets isRefLodPag to 1, so this branch normally replaces the
                    // list. The append branch runs only if a pull-up changed the mode before the
                    // response arrived.
                    if (isRefLodPag == 1)
                    {
                        listRuKuModles.clear();
                        listRuKuModles.addAll(list);
                        listView.setAdapter(mAdap);
                        listView.stopRefresh();
                        listView.setResult(list.size());
                        listView.stopLoadMore();
                    } else if (isRefLodPag == 2)
                    {//加载
                        if (list.size() == 0)
                        {
                            listView.setResult(-2);
                            listView.stopLoadMore();
                        } else
                        {
                            listRuKuModles.addAll(list);
                            listView.stopRefresh();
                            listView.setResult(list.size());
                            listView.stopLoadMore();
                            mAdap.notifyDataSetChanged();
                        }
                    }
                }

                // When the list is empty after the update, the load-more indicator is stopped.
                if (listRuKuModles.size() == 0)
                {
                    listView.stopLoadMore();
                }
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String result)
        {
            dismissLoadDialog();
            isLoading = false;
            // Shows the server's Message when the body parses into a ReturnValue, and the generic
            // server error text otherwise.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null)
            {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else
            {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Handles the ordinary purchase load used for the first load, refresh, pull-up and every
     * reload after a filter or activity result.
     */
    class ActivityCutMainAddListener01 extends DefaultHttpCallback
    {
        public ActivityCutMainAddListener01(Context context)
        {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result)
        {
            dismissLoadDialog();
            ruKuModle = MyGsonUtils.parseJSON(result, RuKuShops.class);
            if (ruKuModle.getState() == 1)
            {
                List<RuKuShops2> list = ruKuModle.getItems().get(0).getValue();
                // In replace mode an empty page clears the list. Setting the adapter again rebinds
                // the view to the refreshed rows.
                if (isRefLodPag == 1)
                {//刷新
                    listRuKuModles.clear();
                    listRuKuModles.addAll(list);
                    listView.setAdapter(mAdap);
                    listView.stopRefresh();
                    listView.setResult(list.size());
                    listView.stopLoadMore();
                } else if (isRefLodPag == 2)
                {//加载
                    // In append mode an empty page steps page back by one. For example, with 12
                    // rows loaded, a pull-up for page 3 that returns nothing sets page back to 2,
                    // and the list gets setResult(-2).
                    if (list.size() == 0)
                    {
                        page--;
                        listView.setResult(-2);
                        listView.stopLoadMore();
                    } else
                    {
                        // Appended rows are added to the shared list and then the adapter is
                        // notified, so the new rows appear below the old ones.
                        listRuKuModles.addAll(list);
                        mAdap.notifyDataSetChanged();
                        listView.stopRefresh();
                        listView.setResult(list.size());
                        listView.stopLoadMore();
                    }
                }

                if (listRuKuModles.size() == 0)
                {
                    listView.stopLoadMore();
                }
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String result)
        {
            // Steps the counter back only above 1, so a failed first-page load cannot push it to 0
            // or below.
            if (page > 1)
            {
                page--;
            }
            // A failure stops the refresh and load-more indicators and dismisses the dialog.
            listView.stopRefresh();
            listView.stopLoadMore();
            // The Message is shown whenever a ReturnValue parses, even if it is empty.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null)
            {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else
            {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }


    /*
     * 获取出库数据
     * @param page:当前页数
     */

    public void getSearch_ChuShops(int page, String cangId, String paiId, String number, String searchIds, String groupBy)
    {
        // Builds one page request for the sale action with the same parameters and page size as
        // the purchase request. The response goes to ActivityCutMainAddListener02.
        showLoadDialog();

        Paramats paramats = new Paramats("ProductAction.SearchSaleProducts", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("storeId", cangId);
        paramats.setParameter("isImg", paiId);
        paramats.setParameter("code", number);
        paramats.setParameter("dateType", "3");
        paramats.setParameter("searchIds", searchIds);
        paramats.setParameter("groupBy", groupBy);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new ActivityCutMainAddListener02(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /*
     * 搜索出库数据
     * @param page:当前页数
     */
    public void getOkSearch_ChuShops(int page, String cangId, String paiId, String number, String searchIds, String groupBy)
    {
        // Sends the same sale request but routes the reply to the search callback
        // ActivityCutMainAddListener02_2.
        showLoadDialog();

        Paramats paramats = new Paramats("ProductAction.SearchSaleProducts", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("storeId", cangId);
        paramats.setParameter("isImg", paiId);
        paramats.setParameter("code", number);
        paramats.setParameter("dateType", "3");
        paramats.setParameter("searchIds", searchIds);
        paramats.setParameter("groupBy", groupBy);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new ActivityCutMainAddListener02_2(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    //出库搜索
    class ActivityCutMainAddListener02_2 extends DefaultHttpCallback
    {
        /**
         * Handles sale search results in the same way as the purchase search callback. Its failure
         * path falls back to the generic error when the Message is empty.
         */
        public ActivityCutMainAddListener02_2(Context mContext)
        {
            super(mContext);
        }


        //获取完之后
        @Override
        public void onResponseSuccess(String result)
        {
            // isLoading is cleared right after the dialog is dismissed, so the next click sends a
            // new request even when the response state is not 1.
            dismissLoadDialog();
            isLoading = false;
            ruKuModle = MyGsonUtils.parseJSON(result, RuKuShops.class);
            if (ruKuModle.getState() == 1)
            {
                List<RuKuShops2> list = ruKuModle.getItems().get(0).getValue();
                if (list.size() == 0)
                {
                    ToastUtil.showToast(RuKuActivity.this, "未搜索到任何的信息");
                } else
                {
                    // Resetting page here lines up the next pull-up with page 2 of the search
                    // result.
                    page = 1;
                    if (isRefLodPag == 1)
                    {
                        listRuKuModles.clear();
                        listRuKuModles.addAll(list);
                        listView.setAdapter(mAdap);
                        listView.stopRefresh();
                        listView.setResult(list.size());
                        listView.stopLoadMore();
                    } else if (isRefLodPag == 2)
                    {
                        if (list.size() == 0)
                        {
                            listView.setResult(-2);
                            listView.stopLoadMore();
                        } else
                        {
                            listRuKuModles.addAll(list);
                            listView.stopRefresh();
                            listView.setResult(list.size());
                            listView.stopLoadMore();
                            mAdap.notifyDataSetChanged();
                        }
                    }
                }

                if (listRuKuModles.size() == 0)
                {
                    listView.stopLoadMore();
                }
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String result)
        {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // An empty or missing Message falls back to the server_error string, so the toast
            // always has text.
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message))
            {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else
            {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

        }
    }


    //出库
    class ActivityCutMainAddListener02 extends DefaultHttpCallback
    {
        /**
         * Handles ordinary sale loads: refresh, pull-up and filter reloads. It follows the same
         * replace and append rules as the purchase callback.
         */
        public ActivityCutMainAddListener02(Context mContext)
        {
            super(mContext);
        }

        //出库
        @Override
        public void onResponseSuccess(String result)
        {
            dismissLoadDialog();
            ruKuModle = MyGsonUtils.parseJSON(result, RuKuShops.class);
            if (ruKuModle.getState() == 1)
            {
                // The rows sit in the value list of the first item in the response. The state
                // check above guards this read.
                List<RuKuShops2> list = ruKuModle.getItems().get(0).getValue();
                if (isRefLodPag == 1)
                {//刷新
                    listRuKuModles.clear();
                    listRuKuModles.addAll(list);
                    listView.setAdapter(mAdap);
                    listView.stopRefresh();
                    listView.setResult(list.size());
                    listView.stopLoadMore();
                } else if (isRefLodPag == 2)
                {//加载
                    if (list.size() == 0)
                    {
                        // An empty appended page restores the counter, so the next pull-up asks
                        // for the same page again.
                        page--;
                        listView.setResult(-2);
                        listView.stopLoadMore();
                    } else
                    {
                        listRuKuModles.addAll(list);
                        listView.stopRefresh();
                        listView.setResult(list.size());
                        listView.stopLoadMore();
                        mAdap.notifyDataSetChanged();
                    }
                }

                if (listRuKuModles.size() == 0)
                {
                    listView.stopLoadMore();
                }
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String result)
        {
            // A failed load-more restores the page advanced in onLoadMore. Page 1 is left as it
            // is.
            if (page > 1)
            {
                page--;
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Unlike the sale search callback, this toast uses Message whenever a ReturnValue
            // parses, even if Message is empty.
            if (returnValue != null)
            {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else
            {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }

        }
    }

    /*
     * 获取报价数据
     * @param page:当前页数
     */

    public void getSearch_CaiShops(int page, String cangId, String paiId, String number, String searchIds, String groupBy)
    {
        // Builds one page request for the quote action. Its response goes to
        // ActivityCutMainAddListener03.
        showLoadDialog();

        // In quote mode groupBy may still be null here unless a selection result has set it.
        Paramats paramats = new Paramats("ProductAction.SearchSaleQuoteProducts", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("storeId", cangId);
        paramats.setParameter("isImg", paiId);
        paramats.setParameter("code", number);
        paramats.setParameter("dateType", "3");
        paramats.setParameter("searchIds", searchIds);
        paramats.setParameter("groupBy", groupBy);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        // The ordinary quote callback handles both replace and append through isRefLodPag.
        new ApiCaller2(new ActivityCutMainAddListener03(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /*
     * 搜索报价数据
     * @param page:当前页数
     */
    public void getOkSearch_CaiShops(int page, String cangId, String paiId, String number, String searchIds, String groupBy)
    {
        // Sends the same quote request as getSearch_CaiShops, routed to the search callback
        // ActivityCutMainAddListener03_3.
        showLoadDialog();

        Paramats paramats = new Paramats("ProductAction.SearchSaleQuoteProducts", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("storeId", cangId);
        paramats.setParameter("isImg", paiId);
        paramats.setParameter("code", number);
        paramats.setParameter("dateType", "3");
        paramats.setParameter("searchIds", searchIds);
        paramats.setParameter("groupBy", groupBy);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new ActivityCutMainAddListener03_3(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //报价搜索
    class ActivityCutMainAddListener03_3 extends DefaultHttpCallback
    {
        /**
         * Handles quote search results with the same rules as the sale search callback.
         */
        public ActivityCutMainAddListener03_3(Context context)
        {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result)
        {
            dismissLoadDialog();
            // Clearing isLoading here, before the state check, re-enables a repeat search with the
            // same text.
            isLoading = false;
            ruKuModle = MyGsonUtils.parseJSON(result, RuKuShops.class);
            if (ruKuModle.getState() == 1)
            {
                List<RuKuShops2> list = ruKuModle.getItems().get(0).getValue();
                if (list.size() == 0)
                {
                    ToastUtil.showToast(RuKuActivity.this, "未搜索到任何的信息");
                } else
                {
                    // Only a non-empty search result resets page to 1. An empty one leaves the
                    // counter and the rows untouched.
                    page = 1;
                    if (isRefLodPag == 1)
                    {
                        listRuKuModles.clear();
                        listRuKuModles.addAll(list);
                        listView.setAdapter(mAdap);
                        listView.stopRefresh();
                        listView.setResult(list.size());
                        listView.stopLoadMore();
                    } else if (isRefLodPag == 2)
                    {//加载
                        if (list.size() == 0)
                        {
                            listView.setResult(-2);
                            listView.stopLoadMore();
                        } else
                        {
                            listRuKuModles.addAll(list);
                            listView.stopRefresh();
                            listView.setResult(list.size());
                            listView.stopLoadMore();
                            mAdap.notifyDataSetChanged();
                        }
                    }
                }

                if (listRuKuModles.size() == 0)
                {
                    listView.stopLoadMore();
                }
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String result)
        {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Falls back to the generic error text when Message is missing or empty.
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message))
            {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else
            {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

        }
    }

    //报价
    class ActivityCutMainAddListener03 extends DefaultHttpCallback
    {
        /**
         * Handles ordinary quote loads with the same replace and append rules as the sale
         * callback.
         */
        public ActivityCutMainAddListener03(Context context)
        {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result)
        {
            dismissLoadDialog();
            ruKuModle = MyGsonUtils.parseJSON(result, RuKuShops.class);
            if (ruKuModle.getState() == 1)
            {
                List<RuKuShops2> list = ruKuModle.getItems().get(0).getValue();
                if (isRefLodPag == 1)
                {//刷新
                    listRuKuModles.clear();
                    listRuKuModles.addAll(list);
                    listView.setAdapter(mAdap);
                    listView.stopRefresh();
                    listView.setResult(list.size());
                    listView.stopLoadMore();
                } else if (isRefLodPag == 2)
                {//加载
                    if (list.size() == 0)
                    {
                        // An empty appended page restores the counter, so the next pull-up asks
                        // for the same page again.
                        page--;
                        listView.setResult(-2);
                        listView.stopLoadMore();
                    } else
                    {
                        listRuKuModles.addAll(list);
                        listView.stopRefresh();
                        listView.setResult(list.size());
                        listView.stopLoadMore();
                        mAdap.notifyDataSetChanged();
                    }
                }

                if (listRuKuModles.size() == 0)
                {
                    listView.stopLoadMore();
                }
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String result)
        {
            // The counter never drops below 1 on failure. A failed refresh of page 1 keeps page at
            // 1.
            if (page > 1)
            {
                page--;
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The failure toast uses the server's Message when present and non-empty, and the
            // generic error otherwise.
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message))
            {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else
            {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }

        }
    }


    /**
     * Binds rows straight from listRuKuModles by position. getItem and getItemId are not used for
     * lookups.
     */
    class MyAdapter extends BaseAdapter
    {
        /**
         * The row count always equals the size of the shared list at the moment the list view
         * asks.
         */
        @Override
        public int getCount()
        {
            // Counts the shared list.
            return listRuKuModles.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null for every position; getView reads rows directly from the shared list
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Fills one row and re-attaches its three click listeners each time it is bound. A
         * recycled view's listeners therefore always use the current position rather than the one
         * it was first created for.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            ViewHolder holder = null;
            // New rows inflate item_offer and cache their child views in a ViewHolder tag.
            // Recycled rows reuse the cached views.
            if (convertView == null)
            {
                holder = new ViewHolder();
                // Inflating with a null parent means the item layout's own root layout parameters
                // are not applied.
                convertView = LayoutInflater.from(RuKuActivity.this).inflate(R.layout.item_offer, null);
                holder.textNumber = (TextView) convertView.findViewById(R.id.number);
                holder.Number = (TextView) convertView.findViewById(R.id.numberZhangShu);
                holder.headline = (TextView) convertView.findViewById(R.id.shopName);
                holder.brand = (TextView) convertView.findViewById(R.id.guige);
                holder.warehouse = (TextView) convertView.findViewById(R.id.cangwei);
                holder.image = (ImageView) convertView.findViewById(R.id.image01);
                holder.imageCreame = (ImageView) convertView.findViewById(R.id.paizhao);
                holder.relatve01 = (RelativeLayout) convertView.findViewById(R.id.relatve01);
                holder.relativeItem = (RelativeLayout) convertView.findViewById(R.id.relativeItem);
                holder.linearLayoutAll = (LinearLayout) convertView.findViewById(R.id.linearall);

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The docno header shows on the first row and on any row whose docno differs from the
            // row above. For docnos A, A, B the header is visible, hidden, visible.
            if (position == 0)
            {
                holder.textNumber.setVisibility(View.VISIBLE);
                holder.relatve01.setVisibility(View.VISIBLE);
            } else
            {
                // For rows after the first, getDocno must not be null, because equals is called on
                // it.
                if (listRuKuModles.get(position).getDocno().equals(listRuKuModles.get(position - 1).getDocno()))
                {
                    holder.textNumber.setText(listRuKuModles.get(position).getDocno());
                    holder.textNumber.setVisibility(View.GONE);
                    holder.relatve01.setVisibility(View.GONE);
                } else
                {
                    holder.textNumber.setVisibility(View.VISIBLE);
                    holder.relatve01.setVisibility(View.VISIBLE);
                }
            }

            //拍照
            holder.imageCreame.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    //跳转拍照页面
                    showLoadDialog("正在开启请稍后...");
                    // Opens the photo screen for this product with request code 1, the same code
                    // used by the selection screen. A result code of 3 then reloads the list.
                    Intent peiPei = new Intent(RuKuActivity.this, PhotographActivity.class);
                    peiPei.putExtra("peiId", listRuKuModles.get(position).getProductid().toString());
                    peiPei.putExtra("biaoTi", listRuKuModles.get(position).getName());
                    startActivityForResult(peiPei, 1);
                }
            });

            //查看图片
            holder.image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // With no images, the thumbnail opens the photo screen. Otherwise it opens the
                    // image viewer at index "0". Both use request code 99, handled with result
                    // code 11.
                    if (listRuKuModles.get(position).getImgcount() == 0)
                    {
                        Intent peiPei = new Intent(RuKuActivity.this, PhotographActivity.class);
                        peiPei.putExtra("peiId", listRuKuModles.get(position).getProductid().toString());
                        peiPei.putExtra("biaoTi", listRuKuModles.get(position).getName());
                        startActivityForResult(peiPei, 99);
                    } else
                    {
                        //查看图片
                        Intent it = new Intent(RuKuActivity.this, ImageDisposeActivity.class);
                        // Only the product id, the start index and pagXianShi "1" are passed to
                        // the viewer.
                        it.putExtra("peiId", listRuKuModles.get(position).getProductid().toString());
                        it.putExtra("selectPosition", "0");
                        it.putExtra("pagXianShi", "1");
                        startActivityForResult(it, 99);
                    }
                }
            });

            //查看详情
            holder.relativeItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // Opens the detail screen with the product id and store name. Request code 55
                    // is reloaded when the result code is 3.
                    Intent peiPei = new Intent(RuKuActivity.this, PeiXiangQingActivity.class);
                    peiPei.putExtra("peiId", listRuKuModles.get(position).getProductid().toString());
                    peiPei.putExtra("storename", listRuKuModles.get(position).getStorename());
                    startActivityForResult(peiPei, 55);
                }
            });

            // The back-to-top button follows the position being bound. It shows once a row past
            // index 10 (the 12th row) is bound and hides when an earlier row is bound again.
            if (position > 10)
            { //置顶
                zhiDing.setVisibility(View.VISIBLE);
            } else
            {
                zhiDing.setVisibility(View.GONE);
            }

            holder.textNumber.setText(listRuKuModles.get(position).getDocno());

            // The two spaces go between code and name only when the code is not the empty string.
            if ("".equals(listRuKuModles.get(position).getCode()))
            {
                holder.headline.setText(listRuKuModles.get(position).getCode() + listRuKuModles.get(position).getName());

            } else
            {
                holder.headline.setText(listRuKuModles.get(position).getCode() + "  " + listRuKuModles.get(position).getName());
            }

            // Joins drawing number, fitting car name, address name, spec and feature codes with
            // single spaces. Only the address name goes through StringUtil.parseEmpty.
            holder.brand.setText(listRuKuModles.get(position).getDrawingno()
                    + " " + listRuKuModles.get(position).getFitcarname()
                    + " " + StringUtil.parseEmpty(listRuKuModles.get(position).getAddressname())
                    + " " + listRuKuModles.get(position).getSpec()
                    + " " + listRuKuModles.get(position).getFeaturecodes());

            // Store name and stock id are separated by two spaces only when the store name is not
            // empty.
            if ("".equals(listRuKuModles.get(position).getStorename()))
            {
                holder.warehouse.setText(listRuKuModles.get(position).getStorename() + listRuKuModles.get(position).getStkid());

            } else
            {
                holder.warehouse.setText(listRuKuModles.get(position).getStorename() + "  " + listRuKuModles.get(position).getStkid());
            }

            //动态设置图片张数
            holder.Number.setText(listRuKuModles.get(position).getImgcount() + "");
            // paths stays null when imgurls is empty. Otherwise it holds the comma-split URL
            // parts, e.g. "a,b" gives two entries.
            String[] paths = null;

            // Without a default image, the thumbnail is built from the first path followed by
            // imgcdn with "wtw_hth" replaced by "400w_400h". With no paths it falls back to the
            // placeholder drawable.
            if (!StringUtil.isEmpty(listRuKuModles.get(position).getImgurls()))
            {
                paths = listRuKuModles.get(position).getImgurls().split(",");
            }

            //显示的图片
            if ("".equals(listRuKuModles.get(position).getDefaultimage()))
            {
                if (paths != null && paths.length > 0)
                {
                    MyUILUtils.displayImage(paths[0] + listRuKuModles.get(position).getImgcdn().replace("wtw_hth", "400w_400h"), holder.image);
                } else
                {
                    //占位图
                    MyUILUtils.displayImage("drawable://" + R.mipmap.default_detail_produce, holder.image);
                }
            } else
            {
                // A non-empty default image URL is shown as it stands, without any rewriting.
                MyUILUtils.displayImage(listRuKuModles.get(position).getDefaultimage(), holder.image);
            }

            //判断是否有图片
            if (listRuKuModles.get(position).getImgcount() == 0)
            {
                //占位图
                MyUILUtils.displayImage("drawable://" + R.mipmap.default_detail_produce, holder.image);
            }

            // Rows whose product id is "" or "0" hide the whole product block. The docno header
            // and its visibility rules stay separate.
            if ("".equals(listRuKuModles.get(position).getProductid().toString()) || "0".equals(listRuKuModles.get(position).getProductid().toString()))
            {
                holder.linearLayoutAll.setVisibility(View.GONE);
            } else
            {
                holder.linearLayoutAll.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

    }

    //ViewHolder
    class ViewHolder
    {
        /**
         * image shows the thumbnail and opens the viewer or photo screen. imageCreame is the photo
         * button.
         */
        ImageView image;//图标
        ImageView imageCreame;//图标
        /**
         * textNumber shows the docno, and getView hides it for rows that share the previous row's
         * docno.
         */
        TextView textNumber;//单号
        TextView headline;//头条
        TextView brand;//品牌
        TextView warehouse;//仓库
        /**
         * Number shows the image count as text.
         */
        TextView Number;//数量
        /**
         * relatve01 is the header strip hidden together with textNumber. relativeItem is the tap
         * target that opens the detail screen.
         */
        RelativeLayout relatve01, relativeItem;
        LinearLayout linearLayoutAll; //显示是否有配件

    }
}
