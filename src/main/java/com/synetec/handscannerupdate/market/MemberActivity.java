/*
 * Shows a paged, searchable list of repair shops for the logged-in user's supplier company, and
 * opens a detail screen or a permission-checked add screen from it. A search can start from the
 * edit box, from the scan broadcast registered in onResume, or from the camera scanner result
 * (request code 99). Each of these sets keyword and calls onRefresh, which resets page to 1 before
 * getPurPurchases sends the request. GetPurPurchasesListener then fills or clears the shared mList
 * that MemberAdapter draws, and moves page and the list footer back when a request fails or a
 * later page is empty. The fields page and keyword hold the query state that every request reads.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.MemberModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：修理厂页面
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener {
    /**
     * This list object is handed to MemberAdapter, so it is always changed in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    List<Object> mList=new ArrayList<Object>();
    XListView xLv;
    MemberAdapter memberAdapter;
    EditText editext;
    /**
     * Page numbers start at 1 and are sent as Pager.PageIndex.
     */
    int page=1;
    String keyword="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_member);
        initView();
    }

    TextView title;
    ImageView img_search;
    RelativeLayout rl_search;
    public void initView() {
        rl_search=(RelativeLayout)findViewById(R.id.rl_search);
        // The header's search button is reused as an add button: its icon is swapped and its click
        // goes through the permission check. It starts hidden.
        rl_search.setVisibility(View.GONE);
        img_search=(ImageView)findViewById(R.id.img_search);
        img_search.setImageResource(R.mipmap.iv_u_new_add);
        rl_search.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_scan).setOnClickListener(this);
        title=(TextView)findViewById(R.id.title);
        title.setText("修理厂");
        editext=(EditText)findViewById(R.id.editext);
        editext.setHint("修理厂名称、联系人、联系电话");

        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        xLv.setOnItemClickListener(this);
        memberAdapter=new MemberAdapter(this,mList);
        xLv.setAdapter(memberAdapter);
// Text delivered by the search box becomes the keyword and restarts the list from page 1.
editSearchKey(this, editext, new BaseResult() {
    @Override
    public void sucess(Object o) {
        keyword=o.toString();
        onRefresh();
    }

    @Override
    public void failue() {

    }
});
        // First load, with an empty keyword.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so scans made while this screen is in front filter the list.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {

            @Override
            public void sucess(String productId, String all_productIds, String errorCode) {
                if (productId != null) {
                    editext.setText("");
                    if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                        String full_productId = productId;
                        String shopidString = full_productId.substring(full_productId.indexOf("x=") + 2);
                        if (shopidString.indexOf("&") > 0) {
                            shopidString = shopidString.substring(0, shopidString.indexOf("&"));
                        }
                        if (StringUtil.isSame(shopidString, mUser.xpartscompanyid)) {
                            productId = productId.substring(productId.indexOf("c=") + 2);
                            if (productId.indexOf("&") > 0) {
                                productId = productId.substring(
                                        0, productId.indexOf("&"));
                            }
                        } else {
                            ToastUtil.showToast("非本门店货架");
                            return;
                        }
                    } else if (productId.contains("http://ac.vendor.example/q/?")) {
                        productId = productId.substring(productId.indexOf("p=") + 2);
                        if (productId.contains("&")) {
                            productId = productId.substring(0, productId.indexOf("&"));
                        }
                    }

                    editext.setText(productId);  //条形码
                    keyword = productId;
                    onRefresh();
                }else{
                    Toast.makeText(MemberActivity.this,"未扫到任何的产品的信息",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_search:
                // Adding requires the new-entry right on the customer module. On refusal the
                // server's Message is shown, or a generic server error if the response does not
                // parse.
                checkUpdataMobileRight(this, mUser, getResources().getString(R.string.mark_liankehu_module_code), getResources().getString(R.string.popedom_code_xinzeng), new CheckTight() {
                    @Override
                    public void sucess(String str) {
                        Intent toAddMengClientActivity = new Intent(
                                MemberActivity.this,
                                AddMengClientActivity.class);
                        startActivity(toAddMengClientActivity);
                    }

                    @Override
                    public void failure(String result) {
                        ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
                        if (person != null) {
                            ToastUtil.showToast(MemberActivity.this, person.Message);
                        } else {
                            ToastUtil.showToast(MemberActivity.this, getString(R.string.server_error));
                        }
                    }
                });
                break;
            case R.id.rl_scan:
                Intent toScannerPatrol = new Intent(this, MipcaActivityCapture.class);
                // Request code 99 is matched in onActivityResult.
                toScannerPatrol.putExtra("morevalue", 1);
                startActivityForResult(toScannerPatrol, 99);    //扫一下扫出东西来
                break;
        }
    }
    /*停止刷新*/
    private void onLoad() {
        // Only stops the pull-to-refresh header; the response callbacks stop the load-more footer
        // separately.
        xLv.stopRefresh();
    }
    /*下来刷新*/
    @Override
    public void onRefresh() {
        // Every new search goes through here, so results always start again from the first page.
        page=1;
        getPurPurchases();
    }
    /*下来加载更多*/
    @Override
    public void onLoadMore() {
        // The page is incremented before the request and rolled back on failure or an empty
        // later page, so the next load-more retries it.
        page++;
        getPurPurchases();
    }

    /**
     * 点击Item条目进入客户详情
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // One is subtracted from the clicked position to index mList, so position 1 maps to the
        // first shop. The model goes into the Intent whole, which compiles only if MemberModle is
        // Serializable or Parcelable.
        MemberModle modle = (MemberModle) mList.get(position-1);
        Intent intent=new Intent(MemberActivity.this, MemberInfoActivity.class);
        intent.putExtra("memberModle", modle);
        startActivity(intent);
    }
    /**
     * 获取修理厂列表
     */
    protected void getPurPurchases() {
        // Both response callbacks dismiss this dialog.
        showLoadDialog();
        Paramats paramats = new Paramats("CarOwnerAction.GetCustomerListBySupplier", mUser.rentid);
        paramats.setParameter("supperXid", mUser.xpartscompanyid);
        paramats.setParameter("keyword", keyword);

        Pager pager = new Pager();
        // Requests the current page at 10 rows per page, filtered by supplier company and keyword.
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The listener is an inner class, so it updates this activity's mList, page and views
        // directly.
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPurPurchasesListener(this));
        apiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * 修理厂列表回调
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {


        public GetPurPurchasesListener(Context context) {
            super(context);
        }
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue getPerson = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows are read as MemberModle objects from the "table" entry of the response.
            List<MemberModle> persons_purchases =getPerson.getPersons("table", MemberModle.class);
            onLoad();
            // An empty later page keeps the list, steps the page back and stops the footer; only an
            // empty first page clears the list and sets the -1 "no data" state.
            if (persons_purchases == null|| persons_purchases.size() <= 0) {
                if(page==1){
                    mList.clear();
                    memberAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                }else{
                    page--;
                    xLv.stopLoadMore();
                }
            } else {
                // Only page 1 replaces the list; later pages append. For example, a second page of
                // 10 rows grows the list from 10 to 20.
                if (page == 1) {
                    mList.clear();
                }
                // The row count of this page is passed to the list view, which gets -1 when the
                // first page is empty.
                xLv.setResult(persons_purchases.size());
                xLv.stopLoadMore();
                mList.addAll(persons_purchases);
                memberAdapter.notifyDataSetChanged();
            }
        }
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // A failed body is still parsed as ReturnValue to show the server's message.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MemberActivity.this,returnValue.Message);
            } else {
                ToastUtil.showToast(MemberActivity.this,getString(R.string.server_error));
            }
            onLoad();
            // This mirrors the empty-result case. A failed first page clears the list; a failed
            // later page steps page back so the next load-more asks for the same page again.
            if(page==1){
                mList.clear();
                memberAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            }else{
                page--;
            }
            xLv.stopLoadMore();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the scanner's request with RESULT_OK and data. A cancelled scan leaves the
        // list and keyword unchanged.
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String code = data.getStringExtra("productId");
                    // Both variables read the same extra. The shop id is taken from this untouched
                    // copy while code is trimmed.
                    String full_productId = data.getStringExtra("productId");
                    if (code != null) {
                        editext.setText("");
                        // The same parsing as the scan broadcast in onResume, so a change to the
                        // link format must be made in both places.
                        if (code.toLowerCase().contains("http") && code.toLowerCase().contains("a=hj")) {
                            String shopidString = full_productId.substring(full_productId.indexOf("x=") + 2);
                            if (shopidString.indexOf("&") > 0) {
                                shopidString = shopidString.substring(0, shopidString.indexOf("&"));
                            }
                            if (StringUtil.isSame(shopidString, mUser.xpartscompanyid)) {
                                code = code.substring(code.indexOf("c=") + 2);
                                if (code.indexOf("&") > 0) {
                                    code = code.substring(
                                            0, code.indexOf("&"));
                                }
                            } else {
                                ToastUtil.showToast("非本门店货架");
                                return;
                            }
                        } else if (code.contains("http://ac.vendor.example/q/?")) {
                            code = code.substring(code.indexOf("p=") + 2);
                            if (code.contains("&")) {
                                code = code.substring(0, code.indexOf("&"));
                            }
                        }
                        editext.setText(code);  //条形码
                        keyword = code;
                        onRefresh();
                    }else{
                        Toast.makeText(MemberActivity.this,"未扫到任何的产品的信息",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
