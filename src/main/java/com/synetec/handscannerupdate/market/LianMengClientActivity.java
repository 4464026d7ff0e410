/*
 * Shows a paged, pull-to-refresh list of alliance customers or, when the launching intent's
 * issupply extra is non-zero, alliance suppliers, with a banner counting pending applications or
 * suppliers that can join. issupply is read once in onCreate and then picks which list request,
 * count request, filter page key and detail screen are used. Keyword entry, hardware scans, camera
 * scans and the dynamic filter screen all end in onRefresh, which restarts at page 1, while
 * pulling up calls onLoadMore. Each list callback merges rows into lKhModles, the one list that
 * the adapter and row clicks read, and page and isRefLodPag tell the callback whether to replace
 * or append.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.LianKhModle;
import com.synetec.handscannerupdate.warehouse.ChainStorageDeatilActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 联盟客户 / 联盟供应商列表
 */
public class LianMengClientActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    RelativeLayout rl_back;
    TextView tv_title;
    EditText et_editext;
    RelativeLayout rl_scan;
    XListView xListView;
    RelativeLayout rl_search;
    MyAdapter mAdapter;
    TextView chuLi;
    /**
     * One-based index of the last page requested. onLoadMore raises it before sending, and the
     * callbacks step it back when that page comes back empty or fails, so afterwards it names the
     * last page actually shown.
     */
    int page = 1;
    /**
     * 1 means the pending list request is a refresh that replaces lKhModles, and 2 means a
     * load-more that appends. The response callbacks branch on it, so it must be set before each
     * list request is sent.
     */
    int isRefLodPag = 1;
    /**
     * Sent as the keyword parameter on every list request. An empty string adds no text condition.
     */
    String keyword = "";//查询条件
    /**
     * Rows behind the adapter. Only the list callbacks fill it, and getView and onItemClick read
     * it by index.
     */
    List<LianKhModle> lKhModles = new ArrayList<LianKhModle>();
    /**
     * Control definitions returned by the filter screen. Each entry's name and control type decide
     * which request parameters a saved value in map turns into.
     */
    ArrayList<DynamicControlModle> dynamicModles;//动态筛选条件
    /**
     * Stays null until the filter screen returns a result, and while null no filter parameters are
     * added to list requests.
     */
    Map<Integer, SaveSearchModel> map;//动态筛选条件
    /**
     * 0 selects the customer list. It is read from the intent before initView runs, so the titles
     * and first requests can use it.
     */
    int issupply;
    /**
     * Banner text and its container. The count callbacks hide the container when the count is 0,
     * absent, or the request fails.
     */
    TextView tv_N_nums;
    LinearLayout lr_nVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_lianmengclient);
        // initData must run before initView, because initView reads issupply to choose the title,
        // hint and first requests.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            issupply = intent.getIntExtra("issupply", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the banner count every time the screen comes back into view, for example after
        // the screen opened from chuLi closes.
        if (issupply == 0) {
            getSQDatas();
        } else {
            getSQGongDatas();
        }
        // The scan receiver is registered here and removed in onPause, so hardware scans reach
        // only the visible screen. A scan replaces the search text and keyword, then reloads from
        // page 1.
        Common.getInstance(LianMengClientActivity.this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String code, String type, String scormat) {
                et_editext.setText("");
                et_editext.setText(code);
                keyword = code;
                onRefresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        Common.getInstance(LianMengClientActivity.this).unRegisterScanBroadCast2();
    }

    public void initView() {

        xListView = (XListView) findViewById(R.id.xlistView);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        // The add button is hidden, and its click only shows a toast.
        rl_add.setVisibility(View.GONE);
        rl_add.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title);
        et_editext = (EditText) findViewById(R.id.editext);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        chuLi = (TextView) findViewById(R.id.chuLi);
        tv_N_nums = (TextView) findViewById(R.id.tv_N_nums);
        lr_nVisible = (LinearLayout) findViewById(R.id.lr_nVisible);
        initDatas();
        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        chuLi.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        xListView.setOnItemClickListener(this);
        // Both pull directions are enabled, and they route to onRefresh and onLoadMore through the
        // listener set below.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter = new MyAdapter();

        xListView.setAdapter(mAdapter);
        // Loads the first page and the banner count. onResume follows onCreate, so the count is
        // requested a second time right after this.
        if (issupply == 0) {
            getLkDatas(page);
            getSQDatas();
        } else {
            getLianGongDatas(page);
            getSQGongDatas();
        }
        // editSearchKey hands the entered text to sucess. If a search is already in flight for the
        // same keyword, only the loading dialog is shown again. Otherwise the text becomes the
        // keyword and the list reloads from page 1.
        editSearchKey(this, et_editext, new BaseResult() {

            @Override
            public void sucess(Object object) {
                if (isLoading && object.toString().equals(keyword)) {
                    showLoadDialog();
                } else {
                    isLoading = true;
                    keyword = object.toString();// 关键字
                    onRefresh();
                }

            }

            @Override
            public void failue() {

            }
        });
    }

    /**
     * Sets the title and search hint for customers or suppliers from issupply.
     */
    void initDatas() {
        if (issupply == 0) {
            tv_title.setText("联盟客户");
            et_editext.setHint("客户名称，联系电话");
        } else {
            tv_title.setText("联盟供应商");
            et_editext.setHint("供应商名称，联系电话");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Opens the dynamic filter screen with a page key that differs for customers and
            // suppliers. Its result returns under request code 3 in onActivityResult.
            case R.id.rl_search:
                if (issupply == 0) {
                    Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                    intent.putExtra("pag", "12_1");
                    startActivityForResult(intent, 3);//动态筛选
                } else {
                    Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                    intent.putExtra("pag", "12_2");
                    startActivityForResult(intent, 3);//动态筛选
                }
                break;
            case R.id.rl_add:
                ToastUtil.showToast("待开发");
                break;
            // The camera scan result returns under request code 99.
            case R.id.rl_scan:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            // Opens the add screen with the same issupply value, so it handles the same kind of
            // partner. No result is awaited, but onResume refreshes the banner count on return.
            case R.id.chuLi:
                Intent intent2 = new Intent(this, AddMengClientToastActivity.class);
                intent2.putExtra("issupply", issupply);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Resets to page 1 in replace mode. Pull-down and every search path call it, so a keyword or
     * filter change always restarts from the first page.
     */
    @Override
    public void onRefresh() {
        isRefLodPag = 1;
        page = 1;
        if (issupply == 0) {
            getLkDatas(page);
        } else {
            getLianGongDatas(page);
        }
    }

    /**
     * Requests the next page in append mode. For example, with page 2 shown, page becomes 3, and
     * if page 3 returns no rows the callback sets it back to 2.
     */
    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        page++;
        if (issupply == 0) {
            getLkDatas(page);
        } else {
            getLianGongDatas(page);
        }
    }


    /**
     * Position of the row whose swipe menu is open, or -1 when none is open. The swipe listeners
     * write it, and the touch handlers read it to decide whether list touches are consumed.
     */
    public int currentOpen = -1;

    /**
     * The list's positions run one above lKhModles indexes, so position 1 opens lKhModles[0].
     * Suppliers open the chain storage detail with tel as the phone, falling back to mobie when
     * tel is empty. Customers open the alliance detail with both numbers passed separately.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (issupply == 1) {
            Intent intent = new Intent(this, ChainStorageDeatilActivity.class);
            intent.putExtra("gongId", lKhModles.get(position - 1).vendorxpartsid);
            intent.putExtra("gongName", lKhModles.get(position - 1).companyname);
            intent.putExtra("keName", lKhModles.get(position - 1).name);
            intent.putExtra("balanceamt", lKhModles.get(position - 1).balanceamt);
            if ("".equals(lKhModles.get(position - 1).tel)) {
                intent.putExtra("kePhone", lKhModles.get(position - 1).mobie);
            } else {
                intent.putExtra("kePhone", lKhModles.get(position - 1).tel);
            }
            intent.putExtra("gong_id", lKhModles.get(position - 1).id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LianmengClientDetailActivity.class);
            intent.putExtra("keId", lKhModles.get(position - 1).id);
            intent.putExtra("keName", lKhModles.get(position - 1).name);
            intent.putExtra("balanceamt", lKhModles.get(position - 1).balanceamt);
            intent.putExtra("predictamt", lKhModles.get(position - 1).predictamt);
            intent.putExtra("mobie", lKhModles.get(position - 1).mobie);
            intent.putExtra("tel", lKhModles.get(position - 1).tel);
            startActivity(intent);
        }
    }

    /**
     * Reads lKhModles directly by position. Row clicks index the list themselves rather than going
     * through getItem or getItemId.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lKhModles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the holder kept on convertView and closes its swipe menu, so a recycled row never
         * shows another row's open state. It then stores the position on tv_phone, so listeners
         * from an earlier binding of the same view can tell whether it still shows their row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(LianMengClientActivity.this).inflate(R.layout.item_u_lianmeng_client, null);
                holder.lr_click = (LinearLayout) convertView.findViewById(R.id.lr_click);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.jiaoYi = (TextView) convertView.findViewById(R.id.jiaoYi);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.tv_duanXin = (TextView) convertView.findViewById(R.id.tv_duanXin);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.swipeLayout.close();
            final SwipeLayout swipeLayout = holder.swipeLayout;
            final TextView tv_phone = holder.tv_phone;
            tv_phone.setTag(position);
            // A listener is added on every bind. Because onOpen and onClose compare the tv_phone
            // tag with this binding's position, only the listener for the row currently shown
            // changes currentOpen.
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // isShown skips open events from views that are not on screen.
                    if (layout.isShown()) {
                        if ((Integer) tv_phone.getTag() == position) {
                            currentOpen = position;
                        }
                    }
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    int cu = (Integer) tv_phone.getTag();
                    if (cu == position) {
                        currentOpen = -1;
                    }
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });
            // Touching a row while some menu is open installs a list touch handler that consumes
            // touches until currentOpen is -1 again, then redraws every row, and getView closes
            // each menu. When none is open, the touch closes this row's menu. Returning false lets
            // the touch continue to normal click handling.
            holder.lr_click.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (currentOpen != -1) {
                        xListView.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (currentOpen == -1) {
                                    return false;
                                } else {
                                    return true;
                                }

                            }
                        });
                        notifyDataSetChanged();
                    } else if (swipeLayout.isShown()) {
                        xListView.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (currentOpen == -1) {
                                    return false;
                                } else {
                                    return true;
                                }

                            }
                        });
                        swipeLayout.close();
                    }
                    return false;
                }
            });
            // Customer rows show only the name. Supplier rows also show linkman in tv_name.
            if (issupply == 0) {
                holder.name.setText(lKhModles.get(position).name);
                holder.tv_name.setVisibility(View.GONE);
            } else {
                holder.name.setText(lKhModles.get(position).name);
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_name.setText(lKhModles.get(position).linkman);
            }
            // The balance is inserted into a format string resource, and the result is parsed as
            // HTML so the resource can style the number.
            holder.jiaoYi.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_lian_meng_client), lKhModles.get(position).balanceamt)));
            // Calls mobie, or tel when mobie is empty. ACTION_CALL places the call directly
            // instead of only opening the dialer.
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isSame("", lKhModles.get(position).mobie)) {
                        Intent intent = new Intent(
                                "android.intent.action.CALL",
                                Uri.parse("tel:" + lKhModles.get(position).tel));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(
                                "android.intent.action.CALL",
                                Uri.parse("tel:" + lKhModles.get(position).mobie));
                        startActivity(intent);
                    }

                }
            });
            // Opens an SMS composer for the same number the call button would use, with an empty
            // body.
            holder.tv_duanXin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isSame("", lKhModles.get(position).mobie)) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                                .parse("smsto:" + lKhModles.get(position).tel));
                        intent.putExtra("sms_body", "");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                                .parse("smsto:" + lKhModles.get(position).mobie));
                        intent.putExtra("sms_body", "");
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Cached child views for one row, stored on the row view's tag.
     */
    class ViewHolder {
        LinearLayout lr_click;
        TextView name;
        TextView tv_name;
        TextView jiaoYi;
        TextView tv_phone;
        TextView tv_duanXin;
        SwipeLayout swipeLayout;
    }

    /**
     * True from a keyword search until its response arrives. Both list callbacks clear it on
     * success and on failure.
     */
    boolean isLoading = false;


    /**
     * 客户联盟列表
     */
    public void getLkDatas(int pageIndex) {
        // Builds the customer list request from the user identity and token, the keyword, the
        // saved filter values, and a 10-row page at pageIndex. The reply goes to GetLkDatas.
        showLoadDialog();
        Paramats entity = new Paramats("CustomerAction.GetCustomerRelation", mUser.rentid);
        entity.setParameter("rentid", mUser.rentid);
        entity.setParameter("chainid", mUser.chainid);
        entity.setParameter("userid", mUser.userid);
        entity.setParameter("usertoken", userToken);
        entity.setParameter("keyword", keyword);
        // Each saved filter entry is checked against every control and used when its pag equals
        // the control name. After MyStringUtil.SubZero, types 0, 1 and 2 send nameStr under the
        // control name, and type 3 sends nameStr and keyStr under the keys that SuggestModel
        // names. Types 4 and 5 send a range: a type 4 control named d sends begin_d and end_d from
        // startimeStr and endtimeStr, and type 5 uses startJianQu and endJianQu.
        if (null != map) {
            for (Map.Entry<Integer, SaveSearchModel> temp : map.entrySet()) {
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter(dynamicModles.get(i).getName(), temp.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter(dynamicModles.get(i).getName(), temp.getValue().nameStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter(dynamicModles.get(i).SuggestModel.getText(), temp.getValue().nameStr);
                            entity.setParameter(dynamicModles.get(i).SuggestModel.getKey(), temp.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter("begin_" + dynamicModles.get(i).getName(), temp.getValue().startimeStr);
                            entity.setParameter("end_" + dynamicModles.get(i).getName(), temp.getValue().endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter(dynamicModles.get(i).getName(), temp.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter("begin_" + dynamicModles.get(i).getName(), temp.getValue().startJianQu);
                            entity.setParameter("end_" + dynamicModles.get(i).getName(), temp.getValue().endJianQu);
                        }
                    }
                }
            }
        }
        // Page size is fixed at 10. The callbacks treat only an empty page, not a short one, as
        // the end of the data.
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        entity.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetLkDatas(this));
        caller.entrace(Constant.getErpUrl(this), entity, this, false);
    }

    /**
     * Handles customer list replies on behalf of getLkDatas, using isRefLodPag and page as they
     * stood when the request was sent.
     */
    class GetLkDatas extends DefaultHttpCallback {
        public GetLkDatas(Context context) {
            super(context);
        }

        /**
         * In refresh mode, a non-empty page replaces the rows, while an empty one clears them and
         * reports -1 to the list view. In append mode, an empty page reports -2 and undoes the
         * page increment, so the next pull asks for the same page again. Otherwise the rows are
         * appended and their count is reported.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue exReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            List<LianKhModle> personList = exReturnValue.getPersons("table", LianKhModle.class);
            if (isRefLodPag == 1) {
                if (null != personList && personList.size() != 0) {
                    lKhModles.clear();
                    lKhModles.addAll(personList);
                    mAdapter.notifyDataSetChanged();
                    xListView.setResult(personList.size());
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                } else {
                    lKhModles.clear();
                    xListView.setResult(-1);
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    mAdapter.notifyDataSetChanged();
                }
            } else if (isRefLodPag == 2) {
                if (null == personList || personList.size() == 0) {
                    page--;
                    xListView.setResult(-2);
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                } else {
                    lKhModles.addAll(personList);
                    mAdapter.notifyDataSetChanged();
                    xListView.setResult(personList.size());
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                }
            }
        }

        /**
         * Shows the server's Message when the body parses as a ReturnValue, otherwise a generic
         * server error. A failed load-more for page 3 leaves page at 2, while page 1 is never
         * lowered. A failed refresh also empties the list, so rows from the previous keyword or
         * filter are not left on screen.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue exReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (null != exReturnValue) {
                ToastUtil.showToast(getApplicationContext(), exReturnValue.Message);
                xListView.setResult(-1);
                xListView.stopRefresh();
                xListView.stopLoadMore();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }
            if (page > 1) {
                page--;
            }
            if (isRefLodPag == 1) {
                lKhModles.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 供应商列表
     */
    public void getLianGongDatas(int pageIndex) {
        // Same request shape as getLkDatas but for suppliers. The one difference is in the filter
        // mapping below.
        showLoadDialog();
        Paramats entity = new Paramats("CustomerAction.GetVendorRelation", mUser.rentid);
        entity.setParameter("rentid", mUser.rentid);
        entity.setParameter("chainid", mUser.chainid);
        entity.setParameter("userid", mUser.userid);
        entity.setParameter("usertoken", userToken);
        entity.setParameter("keyword", keyword);
        if (null != map) {
            for (Map.Entry<Integer, SaveSearchModel> temp : map.entrySet()) {
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter(dynamicModles.get(i).getName(), temp.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // For the control named leaguereation, the selected key is sent
                            // instead of its display name.
                            if (StringUtil.isSame(temp.getValue().pag, "leaguereation")) {
                                entity.setParameter(dynamicModles.get(i).getName(), temp.getValue().keyStr);
                            } else {
                                entity.setParameter(dynamicModles.get(i).getName(), temp.getValue().nameStr);
                            }
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter(dynamicModles.get(i).SuggestModel.getText(), temp.getValue().nameStr);
                            entity.setParameter(dynamicModles.get(i).SuggestModel.getKey(), temp.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter("begin_" + dynamicModles.get(i).getName(), temp.getValue().startimeStr);
                            entity.setParameter("end_" + dynamicModles.get(i).getName(), temp.getValue().endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter(dynamicModles.get(i).getName(), temp.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (temp.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            entity.setParameter("begin_" + dynamicModles.get(i).getName(), temp.getValue().startJianQu);
                            entity.setParameter("end_" + dynamicModles.get(i).getName(), temp.getValue().endJianQu);
                        }
                    }
                }
            }
        }
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        entity.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetLianGongDatas(this));
        caller.entrace(Constant.getErpUrl(this), entity, this, false);
    }

    /**
     * Handles supplier list replies the same way GetLkDatas handles customer replies, including
     * the page rollback and the -1 and -2 results.
     */
    class GetLianGongDatas extends DefaultHttpCallback {
        public GetLianGongDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue exReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            List<LianKhModle> personList = exReturnValue.getPersons("table", LianKhModle.class);
            if (isRefLodPag == 1) {
                if (null != personList && personList.size() != 0) {
                    lKhModles.clear();
                    lKhModles.addAll(personList);
                    mAdapter.notifyDataSetChanged();
                    xListView.setResult(personList.size());
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                } else {
                    lKhModles.clear();
                    xListView.setResult(-1);
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    mAdapter.notifyDataSetChanged();
                }
            } else if (isRefLodPag == 2) {
                if (null == personList || personList.size() == 0) {
                    page--;
                    xListView.setResult(-2);
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                } else {
                    lKhModles.addAll(personList);
                    mAdapter.notifyDataSetChanged();
                    xListView.setResult(personList.size());
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue exReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (null != exReturnValue) {
                ToastUtil.showToast(getApplicationContext(), exReturnValue.Message);
                xListView.setResult(-1);
                xListView.stopRefresh();
                xListView.stopLoadMore();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }
            if (page > 1) {
                page--;
            }
            if (isRefLodPag == 1) {
                lKhModles.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 申请记录
     */
    public void getSQDatas() {
        // Fetches the pending application count for the banner. It adds CompanyId, posts to a
        // fixed service address instead of Constant.getErpUrl, and shows no loading dialog.
        Paramats entity = new Paramats("EShopAction.GetApplyRecord", mUser.rentid);
        entity.setParameter("rentid", mUser.rentid);
        entity.setParameter("chainid", mUser.chainid);
        entity.setParameter("userid", mUser.userid);
        entity.setParameter("usertoken", userToken);
        entity.setParameter("CompanyId", mUser.xpartscompanyid);
        ApiCaller2 caller = new ApiCaller2(new GetSQDatas(this));
        String url = "https://dc.partscloud.example/appservice.asmx/";
        caller.entrace(url, entity, this, false);
    }

    class GetSQDatas extends DefaultHttpCallback {
        public GetSQDatas(Context context) {
            super(context);
        }

        /**
         * Reads applyrecords from the reply. The banner shows only when the value is present and
         * its text is not exactly 0: a value of 3 shows the banner with that count, and 0 hides
         * it.
         */
        @Override
        public void onResponseSuccess(String result) {
            ReturnValue exReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (null != exReturnValue) {
                Object applyrecords = exReturnValue.getReturnItemValue("applyrecords");
                if (null != applyrecords) {
                    tv_N_nums.setText("发现" + applyrecords.toString() + "个客户联盟待处理信息，");
                    if (StringUtil.isSame(applyrecords.toString(), "0")) {
                        lr_nVisible.setVisibility(View.GONE);
                    } else {
                        lr_nVisible.setVisibility(View.VISIBLE);
                    }
                } else {
                    lr_nVisible.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Any failure hides the banner after showing the server message or a generic error.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue exReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (null != exReturnValue) {
                ToastUtil.showToast(getApplicationContext(), exReturnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
            lr_nVisible.setVisibility(View.GONE);
        }
    }

    /**
     * 可联盟供应商数量
     */
    public void getSQGongDatas() {
        // Fetches the number of suppliers that can join, for the banner, from the configured
        // address without a loading dialog.
        Paramats entity = new Paramats("CustomerAction.GetVendorCanUnionQty", mUser.rentid);
        entity.setParameter("rentid", mUser.rentid);
        entity.setParameter("chainid", mUser.chainid);
        entity.setParameter("userid", mUser.userid);
        entity.setParameter("usertoken", userToken);
        ApiCaller2 caller = new ApiCaller2(new GetSQGongDatas(this));
        caller.entrace(Constant.getErpUrl(this), entity, this, false);
    }

    class GetSQGongDatas extends DefaultHttpCallback {
        public GetSQGongDatas(Context context) {
            super(context);
        }

        /**
         * Works like GetSQDatas but reads qty. For example, qty 5 shows the banner and qty 0 hides
         * it.
         */
        @Override
        public void onResponseSuccess(String result) {
            ReturnValue exReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (null != exReturnValue) {
                Object applyrecords = exReturnValue.getReturnItemValue("qty");
                if (null != applyrecords) {
                    tv_N_nums.setText("发现" + applyrecords.toString() + "个供应商可以联盟，");
                    if (StringUtil.isSame(applyrecords.toString(), "0")) {
                        lr_nVisible.setVisibility(View.GONE);
                    } else {
                        lr_nVisible.setVisibility(View.VISIBLE);
                    }
                } else {
                    lr_nVisible.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Any failure hides the banner after showing the server message or a generic error.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue exReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (null != exReturnValue) {
                ToastUtil.showToast(getApplicationContext(), exReturnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
            lr_nVisible.setVisibility(View.GONE);
        }
    }

    /**
     * Code 99 carries the camera scan under productId. The text field is set, and keyword is read
     * back from it before a page-1 reload. Code 3 replaces both filter fields with the filter
     * screen's result and reloads. Any other request code, or a result other than RESULT_OK,
     * leaves the current filters and keyword unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String resultScan = data.getStringExtra("productId");
            if (resultScan != null) {
                et_editext.setText("");
                et_editext.setText(resultScan);
                keyword = et_editext.getText().toString();
                onRefresh();
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {//动态筛选
            // The extras are cast unchecked to the types this activity expects. dynamicModles and
            // map are always replaced together, so the nested loop in the request builders sees
            // matching data.
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
            onRefresh();
        }
    }
}
