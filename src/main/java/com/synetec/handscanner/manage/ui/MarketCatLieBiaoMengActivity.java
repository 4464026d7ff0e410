/*
 * Lists products related to one drawing number (tuHao) and customer (keId), both taken from the
 * launching intent. They are fetched ten per page from the ERP endpoint into guanMengModles, and
 * MyAdpter renders them with a parallel users list holding each row's query state. A row's chaxun
 * button fetches stock and price and shows them in place. Its tiqu button fetches the same data,
 * then chains into a pick request, and that response sends a filled MengOtherModle back to the
 * caller. The page counter and the isRefLodPag mode are shared between the pull listeners and
 * GetLianMengInfo, which reads them when each page arrives.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.mymodel.GuanLianMengModle;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own back-button, list-item and pull-to-refresh listener, so all three are wired to
 * this in initView.
 */
public class MarketCatLieBiaoMengActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    ImageView back;
    XListView xListView;
    TextView tuHaoName;
    String tuHao = "";
    String keId = "";
    /**
     * 1 means refresh and 2 means load more. GetLianMengInfo reads it to choose between replacing
     * and appending rows, and to decide whether to roll the page back on failure.
     */
    int isRefLodPag = 1;
    /**
     * Starts at 1 and is incremented before each load-more request. It is decremented again if
     * that request fails, so a retry asks for the same page.
     */
    int page = 1;
    MyAdpter mAdapter;
    List<GuanLianMengModle> guanMengModles = new ArrayList<>();
    Object stkQty = "";
    Object realStkQty = "";
    Object salePrice = "";
    Object realSalePrice = "";
    /**
     * Per-row display state kept by index alongside guanMengModles. getView reads
     * users.get(position) for every row, so it needs at least as many entries as guanMengModles.
     */
    List<User> users = new ArrayList<>();
    //在返还到备件系统而的
    MengOtherModle mengOtherModle = new MengOtherModle();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cat_lie_biao_meng);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // defaults. The title would then read with null, and null would be sent as drawingno.
        tuHao = getIntent().getStringExtra("tuHao");
        keId = getIntent().getStringExtra("keId");
        initView();
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        tuHaoName = (TextView) findViewById(R.id.tuHaoName);
        tuHaoName.setText("图号：" + tuHao);
        xListView = (XListView) findViewById(R.id.listView);
        back.setOnClickListener(this);
        // Created here but only attached to the list in GetLianMengInfo, once the first page has
        // arrived.
        mAdapter = new MyAdpter();
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        // The first load runs with isRefLodPag still at its initial 1, so its response is handled
        // like a refresh.
        getLianMengInfo(page);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        isRefLodPag = 1;
        // Resetting to page 1 and mode 1 makes the callback clear and rebuild both guanMengModles
        // and users.
        page = 1;
        getLianMengInfo(page);
    }

    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        // Incremented before the call, so the request asks for the next page.
        page++;
        getLianMengInfo(page);
    }

    /**
     * Intentionally empty: rows act only through their chaxun and tiqu buttons.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The parameter shadows the field, so callers pass the page explicitly. The loading dialog
     * shown here is dismissed by GetLianMengInfo on both outcomes.
     */
    public void getLianMengInfo(int page) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.SearchRelateProductsByDrawingno", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerId", keId);
        paramats.setParameter("drawingno", tuHao);
        Pager pager = new Pager();
        pager.PageIndex = page;
        // Fixed page size of 10. For example, page 3 is sent as PageIndex 3 with PageSize 10.
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetLianMengInfo(this)).entrace(Constant.getErpUrl(this), paramats, MarketCatLieBiaoMengActivity.this, false);
    }

    /**
     * The row's views and position go to the callback, so the answer updates that row directly
     * without rebinding the list.
     */
    public void getMengPeiInfoMoney(String prodId, TextView chaxun, TextView money, int position) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.GetRelateProductInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
        paramats.setParameter("prodId", prodId);
        new ApiCaller2(new GetMengPeiInfoMoney(this, chaxun, money, position)).entrace(Constant.getErpUrl(this), paramats, MarketCatLieBiaoMengActivity.this, false);
    }

    /**
     * Sends the same GetRelateProductInfo request as getMengPeiInfoMoney. Its callback does not
     * touch the row, though; it carries the vendor fields forward and chains into getTiQu.
     */
    public void getMengPeiInfoMoneySearch(String prodId, String gongId, String gongName, String mengXunId, int position) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.GetRelateProductInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
        paramats.setParameter("prodId", prodId);
        new ApiCaller2(new GetMengPeiInfoMoneySearch(this, gongId, gongName, prodId, mengXunId, position)).entrace(Constant.getErpUrl(this), paramats, MarketCatLieBiaoMengActivity.this, false);
    }

    /**
     * Last step of the tiqu chain. mengJiaGe and mengKuCun are the price and stock from the
     * preceding info response, passed on so they can be returned to the caller.
     */
    public void getTiQu(String vendorId, String vendorName, String vendorProdid, String vendorXpartsId, int position, String mengJiaGe, String mengKuCun) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.PickRelateProduct", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
        paramats.setParameter("vendorXpartsId", vendorXpartsId);
        paramats.setParameter("vendorProdid", vendorProdid);
        paramats.setParameter("vendorId", vendorId);
        paramats.setParameter("vendorName", vendorName);
        new ApiCaller2(new GetTiQu(this, position, mengJiaGe, mengKuCun)).entrace(Constant.getErpUrl(this), paramats, MarketCatLieBiaoMengActivity.this, false);
    }

    class GetLianMengInfo extends DefaultHttpCallback {
        public GetLianMengInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            //刷新
            if (isRefLodPag == 1) {
                // Refresh: the list is replaced by this page, and the adapter is reattached below.
                guanMengModles.clear();
                guanMengModles.addAll(returnValue.getPersons("dtProduct", GuanLianMengModle.class));
                xListView.setAdapter(mAdapter);
                xListView.stopRefresh();
                // The count of rows in this page is passed to XListView. The load-more branch
                // passes -2 when a page comes back empty.
                xListView.setResult(returnValue.getPersons("dtProduct", GuanLianMengModle.class).size());
                xListView.stopLoadMore();
                // users is rebuilt with one entry per row. Each starts with money hidden and the
                // query label text, so every row begins unqueried.
                users.clear();
                for (int i = 0; i < guanMengModles.size(); i++) {
                    User user = new User(View.GONE, "查询库存与价格");
                    users.add(user);
                }

            } else {
                //加载
                if (returnValue.getPersons("dtProduct", AllTrolleyModle.class).size() == 0) {
                    // An empty page adds nothing and leaves page as it was.
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    guanMengModles.addAll(returnValue.getPersons("dtProduct", GuanLianMengModle.class));
                    mAdapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("dtProduct", GuanLianMengModle.class).size());
                    xListView.stopLoadMore();
                    for (int i = 0; i < guanMengModles.size(); i++) {
                        User user = new User(View.GONE, "查询库存与价格");
                        users.add(user);
                    }
                }
            }


        }

        @Override
        public void onResponseFailed(String result) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            // Only load-more moves page forward, so only that mode undoes it here.
            if (isRefLodPag == 2) {
                page--;
            }
            // If the body parses, the server's Message is toasted; otherwise the generic
            // server_error string is shown.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * Keeps the row's views and position from when chaxun was tapped, so the reply is written to
     * that row.
     */
    class GetMengPeiInfoMoney extends DefaultHttpCallback {
        TextView chaxun;
        TextView money;
        int position;

        public GetMengPeiInfoMoney(Context context, TextView chaxun, TextView money, int position) {
            super(context);
            this.chaxun = chaxun;
            this.money = money;
            this.position = position;

        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // These shared fields are overwritten by every info response, chaxun or tiqu. GetTiQu
            // later reads realSalePrice from here.
            stkQty = returnValue.getReturnItemValue("stkQty");
            realStkQty = returnValue.getReturnItemValue("realStkQty");
            salePrice = returnValue.getReturnItemValue("salePrice");
            realSalePrice = returnValue.getReturnItemValue("realSalePrice");
            // Saving the labels in users lets getView redraw this row the same way after its view
            // is recycled.
            users.get(position).chaxunStr = "库存：" + stkQty;
            users.get(position).moneyVisible = View.VISIBLE;
            users.get(position).moneyStr = "￥ " + salePrice;
            chaxun.setText(users.get(position).chaxunStr);
            // Disabled once filled, so the same row is not queried twice. getView keeps it
            // disabled through the moneyVisible check.
            chaxun.setEnabled(false);
            money.setVisibility(users.get(position).moneyVisible);
            money.setText("￥ " + salePrice);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * Holds the vendor id, vendor name, product id, xparts id and row position across the async
     * info call, for use in getTiQu.
     */
    class GetMengPeiInfoMoneySearch extends DefaultHttpCallback {
        String gongId = "";
        String gongName = "";
        String mengPeiId = "";
        String mengXunId = "";
        int position = 0;

        public GetMengPeiInfoMoneySearch(Context context, String gongId, String gongName, String mengpeiId, String mengXunId, int position) {
            super(context);
            this.gongId = gongId;
            this.gongName = gongName;
            this.mengPeiId = mengpeiId;
            this.mengXunId = mengXunId;
            this.position = position;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            stkQty = returnValue.getReturnItemValue("stkQty");
            realStkQty = returnValue.getReturnItemValue("realStkQty");
            salePrice = returnValue.getReturnItemValue("salePrice");
            realSalePrice = returnValue.getReturnItemValue("realSalePrice");
            // Price and stock are converted to strings here and handed down to GetTiQu, unchanged,
            // through the pick request.
            getTiQu(gongId, gongName, mengPeiId, mengXunId, position, salePrice.toString(), stkQty.toString());
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * Holds the row position plus the price and stock from the info step, and turns the pick
     * response into the activity result.
     */
    class GetTiQu extends DefaultHttpCallback {
        int position = 0;
        String mengJiaGe = "";
        String mengKuCun = "";

        public GetTiQu(Context context, int position, String mengJiaGe, String mengKuCun) {
            super(context);
            this.position = position;
            this.mengJiaGe = mengJiaGe;
            this.mengKuCun = mengKuCun;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The result is set only after the extra is added, so the caller never gets
            // RESULT_OK without it.
            Intent intent = new Intent();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Items");
                // The new id is the Value of the first element of Items.
                JSONObject smallObject = (JSONObject) jsonArray.get(0);
                String newPeiId = smallObject.getString("Value");
                mengOtherModle.setNewPeiId(newPeiId);
                // Most fields come from the row at the saved position, so guanMengModles must not
                // have been replaced since tiqu was tapped.
                mengOtherModle.setMengName(guanMengModles.get(position).getCompanyname());
                mengOtherModle.setMengJiaGe(mengJiaGe);
                mengOtherModle.setMengKuCun(mengKuCun);
                mengOtherModle.setCangId(guanMengModles.get(position).getDefaultwhid());
                mengOtherModle.setPeiBianMa(guanMengModles.get(position).getCode());
                mengOtherModle.setPeiName(guanMengModles.get(position).getName());
                mengOtherModle.setTuHao(guanMengModles.get(position).getDrawing());
                mengOtherModle.setGongId(guanMengModles.get(position).getMyprodid());
                // Read from the shared field, which holds the real sale price from the info
                // response that started this chain.
                mengOtherModle.setShiJiShouJia(realSalePrice.toString());
                mengOtherModle.setPinPai(guanMengModles.get(position).getBrandname());
                mengOtherModle.setDanWei(guanMengModles.get(position).getUnit());
                mengOtherModle.setCanDi(guanMengModles.get(position).getAddressname());
                mengOtherModle.setLianXunId(guanMengModles.get(position).getXpartsid().toString());
                intent.putExtra("mengOtherModle", mengOtherModle);
                setResult(RESULT_OK, intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * getItem returns null and getItemId returns 0. Rows are identified only by position into
     * guanMengModles and users.
     */
    class MyAdpter extends BaseAdapter {
        @Override
        public int getCount() {
            return guanMengModles.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View view;
            final ViewHolder viewHolder;
            // Standard holder reuse: views are looked up once per inflated row, and recycled views
            // get their holder back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(MarketCatLieBiaoMengActivity.this).inflate(R.layout.item_marketcatliebiaomeng, null);
                viewHolder.name1 = (TextView) view.findViewById(R.id.name1);
                viewHolder.nameInfo = (TextView) view.findViewById(R.id.nameInfo);
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.money = (TextView) view.findViewById(R.id.money);
                viewHolder.tiqu = (TextView) view.findViewById(R.id.tiqu);
                viewHolder.chaxun = (TextView) view.findViewById(R.id.chaxun);
                viewHolder.phone = (ImageView) view.findViewById(R.id.phone);
                viewHolder.imageTitle = (ImageView) view.findViewById(R.id.imageTitle);
                viewHolder.guanlianok = (TextView) view.findViewById(R.id.guanlianok);
                viewHolder.imagegou = (ImageView) view.findViewById(R.id.imagegou);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.name.setText(guanMengModles.get(position).getCompanyname());
            MyUILUtils.displayImage(guanMengModles.get(position).getDefaultimage(), viewHolder.imageTitle);
            viewHolder.name1.setText(guanMengModles.get(position).getName());
            viewHolder.nameInfo.setText(guanMengModles.get(position).getUnit());
            // Listeners are replaced on every bind, so a recycled view always acts on the position
            // it currently shows.
            viewHolder.chaxun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查询
                    getMengPeiInfoMoney(guanMengModles.get(position).getProdid().toString(), viewHolder.chaxun, viewHolder.money, position);
                }
            });
            viewHolder.tiqu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //提取
                    getMengPeiInfoMoneySearch(guanMengModles.get(position).getProdid().toString(), guanMengModles.get(position).getMyprodvendorid().toString(), guanMengModles.get(position).getCompanyname(), guanMengModles.get(position).getXpartsid().toString(), position);
                }
            });
            //索引 0 表示未关联  1表示已关联
            if ("1".equals(guanMengModles.get(position).getIsrelate())) {
                viewHolder.guanlianok.setVisibility(View.VISIBLE);
                viewHolder.imagegou.setVisibility(View.VISIBLE);
                viewHolder.tiqu.setVisibility(View.GONE);
            } else {
                viewHolder.guanlianok.setVisibility(View.GONE);
                viewHolder.imagegou.setVisibility(View.GONE);
                viewHolder.tiqu.setVisibility(View.VISIBLE);
            }
            // Query state comes from users rather than the view, because recycled views still
            // carry labels from other rows.
            viewHolder.chaxun.setText(users.get(position).chaxunStr);
            viewHolder.money.setVisibility(users.get(position).moneyVisible);
            viewHolder.money.setText(users.get(position).moneyStr);
            // The button stays enabled only while the price is hidden, which keeps it in step with
            // the disabling done in GetMengPeiInfoMoney.
            viewHolder.chaxun.setEnabled(users.get(position).moneyVisible != View.VISIBLE);

            return view;
        }
    }

    class ViewHolder {
        TextView name1;
        TextView nameInfo;
        TextView name;
        TextView money;
        TextView chaxun;
        ImageView phone;
        TextView tiqu;
        ImageView imageTitle;
        TextView guanlianok;
        ImageView imagegou;
    }

    /**
     * Per-row display state (query label, price visibility and price text), despite the name.
     */
    class User {
        String chaxunStr;
        int moneyVisible;
        String moneyStr = "";

        /**
         * The arguments come in the order visibility then label, unlike the field order. All shown
         * call sites pass View.GONE and the query label.
         */
        public User(int moneyVisible, String chaxunStr) {
            this.chaxunStr = chaxunStr;
            this.moneyVisible = moneyVisible;
        }
    }
}
