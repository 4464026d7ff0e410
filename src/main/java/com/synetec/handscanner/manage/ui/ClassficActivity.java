/*
 * Shows a two-pane category picker, with parent categories in one list and their child categories
 * in the other, and returns the tapped child to the caller through setResult. On creation it
 * requests the parent list, and a non-empty reply selects the first parent and calls onRefresh,
 * which fetches that parent's children. A search sets isSearch, so the child request sends an
 * empty parentid and the reply's parentid becomes the highlighted parent. The fields page, keyStr,
 * mParentidStr and isSearch are read by getCategorylists when each request is built, and both
 * child handlers reset isSearch to 0.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ChildrenClassficAdapt;
import com.synetec.handscanner.manage.adapt.ParentsClassficAdapt;
import com.synetec.handscanner.model.ChildrenClassfic;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ShopParentClassfic;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.view.NumberSlideBar;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class ClassficActivity extends BaseActivity implements View.OnClickListener, NumberSlideBar.OnTouchLetterChangeListenner, AdapterView.OnItemClickListener,XListView.IXListViewListener {

    /**
     * Kept as a field because the letter slider scrolls it and the child click handler reads
     * positions from it.
     */
    ListView lvChildrenCatagory;
    TextView mfloatLetter;
    ParentsClassficAdapt mParentsClassficAdapt;
    ChildrenClassficAdapt mChildrenClassficAdapt;
    /**
     * These two lists back the adapters; the handlers change them in place and then call
     * notifyDataSetChanged, so they must not be reassigned.
     */
    List<ShopParentClassfic> mParentClassfic;
    List<ChildrenClassfic> mChildrenClassfic;
    EditText mEtKey;
    /**
     * Page index sent with the child request; the handlers replace the children only when it is 1
     * and append otherwise. Only onLoadMore changes it.
     */
    int page = 1;
    /**
     * Sent as keyword on every child request, including those from parent clicks. It is only set
     * by the search button, so it stays null until the first search.
     */
    String keyStr;
    /**
     * Parent cid used as the parentid filter when not searching; set from the first parent, from a
     * parent click, or from a search reply.
     */
    String mParentidStr;
    int isSearch = 0;//判断是不是搜索，是这个页面数据有两套（要用搜索出来的ParentId）
    RelativeLayout rlFirstLoad;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_shop_catagory);
        initView();
    }

    /**
     * The lists and adapters are created before getPartsCategory runs, because its handler writes
     * into mParentClassfic.
     */
    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        ((TextView) findViewById(R.id.tv_title)).setText("品类");
        mfloatLetter = (TextView) findViewById(R.id.float_letter);
        findViewById(R.id.rl_back).setOnClickListener(this);
        mEtKey = (EditText) findViewById(R.id.et_key);
        ((Button) findViewById(R.id.bn_search)).setOnClickListener(this);
        ListView lvParentCatagory = (ListView) findViewById(R.id.lv_parent_catagory);
        lvChildrenCatagory = (ListView) findViewById(R.id.lv_children_catagory);
        ((NumberSlideBar) findViewById(R.id.numberSlider)).setOnTouchLetterChangeListenner(this);
        mParentClassfic = new ArrayList<>();
        mChildrenClassfic = new ArrayList<>();
        mParentsClassficAdapt = new ParentsClassficAdapt(this, mParentClassfic);
        mChildrenClassficAdapt = new ChildrenClassficAdapt(this, mChildrenClassfic);
        lvChildrenCatagory.setAdapter(mChildrenClassficAdapt);
        lvParentCatagory.setAdapter(mParentsClassficAdapt);
        lvParentCatagory.setOnItemClickListener(this);
        // A child tap returns the ChildrenClassfic under "childrenClassfic" with RESULT_OK and
        // closes the screen; pos indexes mChildrenClassfic directly.
        lvChildrenCatagory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ChildrenClassfic classfic = mChildrenClassfic.get(pos);
                Intent intent = new Intent();
                intent.putExtra("childrenClassfic", classfic);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Starts the load chain: parents first, then the children of the first parent from the
        // parent handler.
        getPartsCategory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_search:
                keyStr = mEtKey.getText().toString();
                loadDialog = DialogUtil.createLoadingDialog(ClassficActivity.this, getString(R.string.wait));
                if (!isFinishing())
                    loadDialog.show();
                // A non-empty key sets isSearch to 1, so the server picks the parent. An empty key
                // re-fetches the current parent's children with an empty keyword.
                if (!StringUtil.isEmpty(keyStr)) {
                    isSearch=1;
                    onRefresh();
                }else{
                    isSearch=0;
                    onRefresh();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }


    /**
     * Shows the floating letter while the slider is touched and hides it 100 ms after release. It
     * then scrolls the child list to the first entry of the section for the first character of s;
     * s must be non-empty.
     */
    @Override
    public void onTouchLetterChange(boolean isTouched, String s) {
        mfloatLetter.setText(s);
        if (isTouched) {
            mfloatLetter.setVisibility(View.VISIBLE);
        } else {
            mfloatLetter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mfloatLetter.setVisibility(View.GONE);
                }
            }, 100);
        }
        int position = mChildrenClassficAdapt.getPositionForSection(s.charAt(0));
        // -1 means no child falls in that section, so the list is left where it is.
        if (position != -1) {
            lvChildrenCatagory.setSelection(position);
        }
    }

    /**
     * Highlights the tapped parent, stores its cid as the filter and re-fetches children. isSearch
     * is not touched, so the request filters by this parent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        mParentsClassficAdapt.setSelectParentIdStr(mParentClassfic.get(pos).cid);
        mParentsClassficAdapt.notifyDataSetChanged();
        mParentidStr = mParentClassfic.get(pos).cid;
        loadDialog = DialogUtil.createLoadingDialog(ClassficActivity.this, getString(R.string.wait));
        if (!isFinishing())
            loadDialog.show();
        onRefresh();
    }

    /**
     * Handles the GetCategorys reply that fills the parent list.
     */
    private class GetPartsCategoryListener extends DefaultHttpCallback {

        public GetPartsCategoryListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            List<ShopParentClassfic> resultArray = rv.getPersons("table", ShopParentClassfic.class);
            // For example, a reply [A, B] replaces the list, selects A's cid and requests A's
            // children. The first-load overlay stays up until that child reply arrives.
            if (resultArray != null && resultArray.size() > 0) {
                mParentClassfic.clear();
                mParentClassfic.addAll(resultArray);
                mParentidStr=resultArray.get(0).cid;
                mParentsClassficAdapt.setSelectParentIdStr(mParentidStr);
                mParentsClassficAdapt.notifyDataSetChanged();
                onRefresh();
            } else {
                rlFirstLoad.setVisibility(View.GONE);
                if (page == 1) {
                    mParentClassfic.clear();
                    mParentsClassficAdapt.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onResponseFailed(String errString) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue r = GsonUtil.getPerson(errString, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(ClassficActivity.this, r.Message);
            } else {
                ToastUtil.showToast(ClassficActivity.this, getString(R.string.server_error));
            }
            mParentClassfic.clear();
            mParentsClassficAdapt.notifyDataSetChanged();
        }

    }

    /**
     * Handles the GetCategorylists reply that fills the child list, for both parent-filtered and
     * search requests.
     */
    private class GetCategoryListener extends DefaultHttpCallback {

        public GetCategoryListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // The first-load overlay is hidden after the children answer, after an empty parent
            // reply, or on a failure of either request.
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            List<ChildrenClassfic> resultArray = rv.getPersons("table", ChildrenClassfic.class);
            if (resultArray != null && resultArray.size() > 0) {
                // Page 1 replaces the children; later pages append to them.
                if (page == 1) {
                    mChildrenClassfic.clear();
                }
                mChildrenClassfic.addAll(resultArray);
                // A search reply carries the matching parent in its data field. That parent
                // becomes both the highlighted row and the filter for later refreshes.
                if(isSearch==1){
                    String parentId= rv.getDataFieldValue("parentid");
                    mParentidStr=parentId;
                    mParentsClassficAdapt.setSelectParentIdStr(parentId);
                    mParentsClassficAdapt.notifyDataSetChanged();
                }
                mChildrenClassficAdapt.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mChildrenClassfic.clear();
                    mChildrenClassficAdapt.notifyDataSetChanged();
                }
            }
            // Reset after every reply, so the next refresh or parent tap filters by mParentidStr
            // again.
            isSearch=0;
        }

        @Override
        public void onResponseFailed(String errString) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            isSearch=0;
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue r = GsonUtil.getPerson(errString, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(ClassficActivity.this, r.Message);
            } else {
                ToastUtil.showToast(ClassficActivity.this, getString(R.string.server_error));
            }
            if (page == 1) {
                mChildrenClassfic.clear();
                mChildrenClassficAdapt.notifyDataSetChanged();
            }
        }

    }

    /**
     * Builds the child-category request from the logged-in user, keyStr, isSearch and page.
     * Without a user it dismisses any open dialog, shows a toast and sends nothing.
     */
    protected void getCategorylists() {
        if (mUser == null) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats pm = new Paramats("MainKeyAction.GetCategorylists", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("keyword", keyStr);

        // While searching, the parent filter is sent empty so the keyword is matched across all
        // parents.
        if(isSearch==1){
            pm.setParameter("parentid", "");
        }else{
            pm.setParameter("parentid", mParentidStr);
        }

        Pager pager = new Pager();
        pager.PageIndex = page;
        // A page size of 1000 means one page normally holds every child of a parent.
        pager.PageSize = 1000;
        pm.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetCategoryListener(this));
        caller.entrace(Constant.getErpUrl(ClassficActivity.this), pm, this, false);
    }
    /**
     * Fetches parent categories, always as page 1 of up to 1000 rows; its handler triggers the
     * child request.
     */
    protected void getPartsCategory() {
        if (mUser == null) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats pm = new Paramats("MainKeyAction.GetCategorys", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);

        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        pm.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetPartsCategoryListener(this));
        caller.entrace(Constant.getErpUrl(ClassficActivity.this), pm, this, false);
    }

    @Override
    public void onRefresh() {
        getCategorylists();
    }

    /**
     * Waits 2000 ms, then increments page and requests the next page, which the handler appends.
     */
    @Override
    public void onLoadMore() {
        lvChildrenCatagory.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getCategorylists();
                onLoad();
            }
        }, 2000);
    }
    private void onLoad(){
    }
}
