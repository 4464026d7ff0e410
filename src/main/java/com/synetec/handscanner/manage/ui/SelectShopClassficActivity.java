/*
 * Lets the user pick a product category from a paged server list, add new categories, and either
 * hand the choice back to the caller or reassign products to it. onCreate reads the intent extras,
 * then builds the views, and initView starts the first list request through the same delayed
 * onRefresh path that pull-to-refresh uses. Each ClassifyList reply reaches ClassifyListener,
 * which replaces or extends mList and notifies the adapter. The chosen id and name live in static
 * fields that other code can read and write. onDestroy clears them together with the static
 * adapter. A successful add refreshes the list and sets the "addclass" flag in AppContext.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ClassificationShopAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ShopClassfic;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectShopClassficActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Static, so the selection outlives this instance until onDestroy resets it. btn_finish
     * returns both values to the caller, and updateProductsTypes sends them as typeid and
     * typename. Either can still be "" if nothing was chosen.
     */
    public static String selectMenuId = "";
    public static String selectMenuName = "";
    /**
     * Static, so code outside this instance can reach the adapter. It is nulled in onDestroy,
     * which is why every listener null-checks it before use.
     */
    public static ClassificationShopAdapt mClassificationShopAdapt;
    /**
     * The first-load overlay. rlClick acts as a retry target, and any list reply, success or
     * failure, hides the whole overlay.
     */
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    XListView mLvView;
    /**
     * 1-based page index sent as Pager.PageIndex with a page size of 10. The list callbacks step
     * it back when a later page is empty or fails.
     */
    int page = 1;
    List<ShopClassfic> mList = new ArrayList<>();
    Dialog dialog;

    /**
     * Parent id for a category being added. "0" means no parent. It is set by the picker inside
     * the add dialog and keeps its value between dialog openings.
     */
    String parentidStr = "0";
    int type = 0;//0为新增或编辑产品,其他为只查看，进页面的时候也会onRefresh一次
    /**
     * Passed through unchanged as the "ids" parameter of the product reassignment request.
     */
    String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop_classfic);
        // initData must run first because initView branches on the type it reads.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra yields 0, which puts the screen in the editable mode.
        type = intent.getIntExtra("toclassify", 0);
        ids = intent.getStringExtra("ids");
    }


    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        // In mode 0 the screen gets the add button and the finish button. In any other mode the
        // bottom bar is hidden, so back is the only way out and no result is set.
        if (type == 0) {

            RelativeLayout rl_change_content = (RelativeLayout) findViewById(R.id.rl_change_content);
            rl_change_content.setVisibility(View.VISIBLE);
            rl_change_content.setOnClickListener(this);
            TextView tv_change_content = (TextView) findViewById(R.id.tv_change_content);
            tv_change_content.setText("新增");
            findViewById(R.id.btn_finish).setOnClickListener(this);
        } else {
            findViewById(R.id.ly_bottom).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tv_title)).setText("分类");
        findViewById(R.id.rl_back).setOnClickListener(this);
        mLvView = (XListView) findViewById(R.id.lv_view);

        // The adapter receives mode 1 for type 0 and mode 2 for any other type.
        if (type == 0) {
            mClassificationShopAdapt = new ClassificationShopAdapt(this, mList, 1, mUser);  //1
        } else {
            mClassificationShopAdapt = new ClassificationShopAdapt(this, mList, 2, mUser);//2

        }
        mLvView.setAdapter(mClassificationShopAdapt);
        mLvView.setPullRefreshEnable(true);
        mLvView.setPullLoadEnable(true);
        mLvView.setXListViewListener(this);
        // The first load also waits the 2-second delay in onRefresh before its request leaves.
        onRefresh();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:

                // Sends the static selection back to the caller as the "id" and "name" extras.
                Intent intent = new Intent();
                intent.putExtra("id", selectMenuId);
                intent.putExtra("name", selectMenuName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_content://add
                initDialog();
                break;
            case R.id.rl_click:
                // Retry: swaps the tap target for the spinner and reloads from page 1.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;

        }
    }

    //根据分类code更改商品分类
    public void updateProductsTypes() {

        // With no logged-in user, any open loading dialog is closed and no request is sent.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        // ProductsTypesListener dismisses this dialog on both success and failure.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("ProductsAction.ProductsTypes", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("ids", ids);
        paramats.setParameter("typename", selectMenuName);
        paramats.setParameter("typeid", selectMenuId);
        // The reply arrives in ProductsTypesListener, which on success closes this screen and
        // BatchManagementActivity.
        new ApiCaller2(new ProductsTypesListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    //初始化dialog
    private void initDialog() {
        // Each call builds a fresh dialog and overwrites the field, so the name typed earlier is
        // not kept.
        dialog = new Dialog(this, R.style.alertView);
        View v = LayoutInflater.from(this).inflate(R.layout.dlg_add_classfic, null);
        final EditText etClassfic = (EditText) v.findViewById(R.id.et_classfic);//新分类名的edittext
        final TextView tvParentClass = (TextView) v.findViewById(R.id.tv_parent_class);//分类父类
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);//确定
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);//取消

        tvParentClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item handler reads the tapped row from the inherited mListSearch by
                // position. It copies "menuname" into the label only when that value is non-empty,
                // but always stores "menuid" as the parent id. noValueListenener resets the parent
                // to the root "0".
                showCustomDialog(0, tvParentClass.getText().toString(), 6, new HandleFullDialogItemClickEvent() {


                    @Override
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(position);
                        if (!StringUtil.isEmpty(map.get("menuname"))) {
                            tvParentClass.setText(map.get("menuname").toString());
                        }
                        parentidStr = map.get("menuid").toString();

                    }

                    @Override
                    public void noValueListenener() {
                        tvParentClass.setText("");
                        parentidStr = "0";

                    }

                    @Override
                    public void setValue(String cateName) {

                    }
                });

            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String menuName = etClassfic.getText().toString();
                // An empty name only shows a toast; the dialog stays open so the user can correct
                // it.
                if (StringUtil.isEmpty(menuName)) {
                    ToastUtil.showToast(getApplicationContext(), "分类名称不能为空");
                    return;
                }
                addClassify(menuName);

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        // The dialog is shown before its content is set. The window is then sized to the screen
        // width minus 16 dp. For example, if dip2px returns 48 px on a 1080 px wide screen, the
        // dialog is 1032 px wide.
        dialog.show();
        dialog.setContentView(v);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = CommonUtil.getScreenWidth(getApplicationContext()) - CommonUtil.dip2px(
                getApplicationContext(), 16);
        dialogWindow.setLayout(lp.width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
    }

    //新增分类
    protected void addClassify(String menuName) {
        // The loading dialog opened here is not closed by the add callback on success. It closes
        // when the refreshed list reply reaches ClassifyListener.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("ProductsAction.ClassifyAdd", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("menuname", menuName);
        // parentidStr is "0" unless a parent was picked in the dialog.
        paramats.setParameter("parentid", parentidStr);
        new ApiCaller2(new ClassifyAddListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    //获取分类列表
    protected void getClassifyList() {
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ProductsAction.ClassifyList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", "");
        paramats.setParameter("orderby", "");
        paramats.setParameter("py", "");
        paramats.setParameter("menuid", "");
        paramats.setParameter("parentid", "0");//获取所有的分类
        // Requests 10 rows per page. For example, page 3 asks for rows 21 to 30.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;

        paramats.Pager = pager;
        new ApiCaller2(new ClassifyListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * Stops only the pull-down header. The load-more footer is stopped in ClassifyListener.
     */
    private void onLoad() {
        mLvView.stopRefresh();
    }


    @Override
    public void onRefresh() {//其实就是下拉刷新
        // After 2000 ms the page is reset to 1 and the request is sent. The refresh header is then
        // stopped at once, without waiting for the reply.
        mLvView.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                getClassifyList();
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        // Same 2000 ms delay as refresh. The footer keeps spinning until ClassifyListener calls
        // stopLoadMore.
        mLvView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Page is advanced before the request. If the request fails, the failure handler
                // shows -2 and steps page back.
                page++;
                getClassifyList();
                onLoad();
            }
        }, 2000);
    }

    //获取列表的
    private class ClassifyListener extends DefaultHttpCallback {
        public ClassifyListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // Any reply, including an empty one, hides the first-load overlay and the loading
            // dialog.
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows come from the "table" part of the parsed reply.
            List<ShopClassfic> value = returnValue.getPersons("table", ShopClassfic.class);
            // Page 1 replaces the list and later pages append. An empty later page leaves the list
            // untouched, steps page back and stops the footer.
            if (value != null && value.size() > 0) {
                // Page 1 clears mList and calls the adapter's refresh before the new rows are
                // added. This stops a pull-to-refresh from duplicating rows.
                if (page == 1) {
                    mList.clear();
                    if (mClassificationShopAdapt != null) {
                        mClassificationShopAdapt.refresh();
                    }
                }
                // The row count of this page is passed to the list view along with the data.
                mLvView.setResult(value.size());
                mLvView.stopLoadMore();
                mList.addAll(value);
                if (mClassificationShopAdapt != null) {
                    mClassificationShopAdapt.notifyDataSetChanged();
                }
            } else {
                // An empty first page means there are no categories at all, so the list is emptied
                // and -1 is reported. For example, if page 3 comes back empty, page returns to 2
                // and the next load-more asks for page 3 again.
                if (page == 1) {
                    mList.clear();
                    if (mClassificationShopAdapt != null) {
                        mClassificationShopAdapt.refresh();
                    }
                    if (mClassificationShopAdapt != null) {
                        mClassificationShopAdapt.notifyDataSetChanged();
                    }
                    mLvView.setResult(-1);
                } else {
                    page--;
                }
                mLvView.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // The server's Message is shown when the body parses; otherwise a generic server error
            // string is shown.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(SelectShopClassficActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(SelectShopClassficActivity.this, getString(R.string.server_error));
            }
            // On a first-page failure the list is emptied and -1 is reported. A later-page failure
            // keeps the rows already loaded.
            if (page == 1) {
                mList.clear();
                if (mClassificationShopAdapt != null) {
                    mClassificationShopAdapt.notifyDataSetChanged();
                }
                mLvView.setResult(-1);
            } else {
                page--;
                mLvView.setResult(-2);
            }
            mLvView.stopLoadMore();

        }
    }

    //新增分类的
    private class ClassifyAddListener extends DefaultHttpCallback {
        public ClassifyAddListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The server message is shown first, then the list reloads from page 1 after its
            // delay. The "addclass" flag set next lets other screens see that a category was
            // added.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            onRefresh();
            AppContext.getInstance().put("addclass", "1");
            if (dialog != null && !isFinishing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // On failure both the loading dialog and the add dialog close, so the typed name is
            // lost.
            if (dialog != null && !isFinishing()) {
                dialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(SelectShopClassficActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(SelectShopClassficActivity.this, getString(R.string.server_error));
            }
        }
    }

    //更改商品分类
    private class ProductsTypesListener extends DefaultHttpCallback {
        public ProductsTypesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The toast appears only when the server sent a non-empty Message.
            if (!StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
            // Before closing, sets the "updateproductstypes" flag and closes
            // BatchManagementActivity, so the user does not land back on that screen.
            AppContext.getInstance().put("updateproductstypes", "1");
            AppContext.getInstance().finishActivity(BatchManagementActivity.class);
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(SelectShopClassficActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(SelectShopClassficActivity.this, getString(R.string.server_error));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics means the next instance starts with no selection and no adapter
        // left over from this one.
        mClassificationShopAdapt = null;
        selectMenuId = "";
        selectMenuName = "";
        System.gc();
    }
}
