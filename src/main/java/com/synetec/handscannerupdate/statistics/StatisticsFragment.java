/*
 * Statistics home screen: inflates a grid of report tiles, and each tile opens its report activity
 * only after a permission check passes. Most tiles use BaseActivity.checkUpdataMobileRight with
 * their own module code. The balance tile and the balance-amount toggle instead send a
 * role-permission request that GetLookPower handles. On every resume the sales-module right is
 * checked and, if granted, getXiaoZongEr loads today's sales summary. Its first result row is kept
 * in dataTableFieldValue and is later read for the balance amount, so the toggle shows a fresh
 * figure only after that query has succeeded.
 */
package com.synetec.handscannerupdate.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.statistics.yc.YCStaticsActivity;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * 统计 主页面.
 */

public class StatisticsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout, which initView searches for widgets. Inside onClick the
     * parameter of the same name hides this field and refers to the tapped view.
     */
    View view;
    /**
     * Host activity, cast in onAttach, so a host that is not a BaseActivity fails there with
     * ClassCastException. It serves as the context for permission checks, intents, toasts and HTTP
     * callbacks.
     */
    BaseActivity activity;
    //控件
    LinearLayout lr_jieYu;
    /**
     * tv_jieYuMoney holds the balance amount and is toggled against the eye icon. tv_xiaoShouMoney
     * shows either the formatted sales summary or a masked placeholder.
     */
    TextView tv_jieYuMoney, tv_xiaoShouMoney;
    /**
     * Rows of the "table" result from the last successful sales query, or null before one arrives.
     * Only row 0 is read, for the keys billnum, tlamt and tlendamt.
     */
    List<Map<String, Object>> dataTableFieldValue;
    /**
     * True while no balance-toggle request is pending. The jieYu click clears it, and both
     * GetLookPower callbacks set it back.
     */
    private boolean isButtonClick=true;
    /**
     * Eye icon that stands in for the amount; it is always set to the opposite visibility of
     * tv_jieYuMoney.
     */
    ImageView img_yanJing;
    //标题栏
    LinearLayout title_bar_twoThreeFour;
    //定制统计入口
    LinearLayout lr_11;

    TextView tv_titleName;

    /**
     * Uses the Activity overload of onAttach and keeps a typed reference, because BaseActivity's
     * static permission helper needs it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    /**
     * The right is rechecked on each resume, so the summary refreshes whenever the user returns to
     * this screen. onCreateView has already run by then, so tv_xiaoShouMoney exists for both
     * callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.statis_xiao_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
            @Override
            public void sucess(String checkString) {
                getXiaoZongEr();
            }

            @Override
            public void failure(String checkString) {
                // When the right is denied, the placeholder masks the count and the amount with
                // asterisks instead of showing real figures.
                tv_xiaoShouMoney.setText("今日销售*笔,销售总额为*元");
            }
        });
    }


    /**
     * initView must follow the inflate, because it reads widgets from the view field assigned
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_statistics, container, false);

        initView();

        return view;
    }

    /**
     * Looks up the widgets, routes every tile's clicks to this fragment's onClick, and shows the
     * title bar.
     */
    public void initView() {
        title_bar_twoThreeFour = (LinearLayout) view.findViewById(R.id.title_bar_twoThreeFour);
        lr_11 = (LinearLayout) view.findViewById(R.id.lr_11);
        tv_titleName = (TextView) view.findViewById(R.id.title_name);
        title_bar_twoThreeFour.setVisibility(View.VISIBLE);
        lr_jieYu = (LinearLayout) view.findViewById(R.id.jieYu);
        tv_jieYuMoney = (TextView) view.findViewById(R.id.jieYuMoney);
        tv_xiaoShouMoney = (TextView) view.findViewById(R.id.xiaoShouMoney);
        img_yanJing = (ImageView) view.findViewById(R.id.yanjing);
        lr_jieYu.setOnClickListener(this);
        view.findViewById(R.id.linear01).setOnClickListener(this);
        view.findViewById(R.id.linear02).setOnClickListener(this);
        view.findViewById(R.id.linear03).setOnClickListener(this);
        view.findViewById(R.id.linear04).setOnClickListener(this);
        view.findViewById(R.id.linear05).setOnClickListener(this);
        view.findViewById(R.id.linear06).setOnClickListener(this);
        view.findViewById(R.id.linear07).setOnClickListener(this);
        view.findViewById(R.id.linear08).setOnClickListener(this);
        view.findViewById(R.id.linear09).setOnClickListener(this);
        view.findViewById(R.id.linear11).setOnClickListener(this);
        view.findViewById(R.id.linear10).setOnClickListener(this);
        lr_11.setOnClickListener(this);
        tv_titleName.setText("统计");

        // The custom-statistics entry and its divider v_11 are made visible only when series_type
        // is "1". Writing the test as "1".equals(...) keeps a null series_type from throwing.
        // Otherwise both keep whatever visibility the layout gives them.
        if ("1".equals(mUser.series_type)) {
            lr_11.setVisibility(View.VISIBLE);
            view.findViewById(R.id.v_11).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the tapped view's id. Each branch either asks for a permission first or opens
     * its screen directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jieYu:
                // The first tap sends the permission request. Further taps while it is pending
                // only show the loading dialog again, so two responses cannot arrive and flip the
                // amount's visibility twice.
                if(isButtonClick){
                    isButtonClick=false;
                    getLookPower(1);
                }else{
                    showLoadDialog();
                }
                break;
            case R.id.linear01: {
                // Opens the balance report through the same permission query, using tag 2. Unlike
                // the toggle, this path is not guarded by isButtonClick.
                getLookPower(2);
            }
            break;
            case R.id.linear02: {
                // Tiles linear02 to linear09 share one pattern: check the browse right for a
                // tile-specific module code and start the report on success. On failure,
                // checkString is parsed as a ReturnValue and its Message is toasted, or the
                // server_error string if parsing yields null.
                BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.statis_kedui_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {

                    @Override
                    public void sucess(String checkString) {
                        Intent intent = new Intent(activity, KeDuiZhangActivity.class);
                        // linear02 and linear03 open the same KeDuiZhangActivity and differ only
                        // by the "pag" extra ("1" here, "2" below) and by the module code they
                        // check.
                        intent.putExtra("pag", "1");
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String checkString) {
                        ReturnValue returnValue = GsonUtil.getPerson(checkString, ReturnValue.class);

                        if (returnValue != null) {
                            ToastUtil.showToast(activity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.server_error));
                        }
                    }
                });
            }
            break;
            case R.id.linear03: {
                BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.statis_gongdui_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {

                    @Override
                    public void sucess(String checkString) {
                        Intent intent = new Intent(activity, KeDuiZhangActivity.class);
                        intent.putExtra("pag", "2");
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String checkString) {
                        ReturnValue returnValue = GsonUtil.getPerson(checkString, ReturnValue.class);

                        if (returnValue != null) {
                            ToastUtil.showToast(activity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.server_error));
                        }
                    }
                });
            }
            break;
            case R.id.linear04: {
                BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.statis_jingying_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {

                    @Override
                    public void sucess(String checkString) {
                        Intent intent = new Intent(activity, JingYingActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String checkString) {
                        ReturnValue returnValue = GsonUtil.getPerson(checkString, ReturnValue.class);

                        if (returnValue != null) {
                            ToastUtil.showToast(activity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.server_error));
                        }
                    }
                });
            }
            break;
            case R.id.linear05: {
                // Checks the same statis_xiao module code as onResume, so sales access here
                // matches whether the summary is shown.
                BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.statis_xiao_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {

                    @Override
                    public void sucess(String checkString) {
                        Intent intent = new Intent(activity, XiaoShouActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String checkString) {
                        ReturnValue returnValue = GsonUtil.getPerson(checkString, ReturnValue.class);

                        if (returnValue != null) {
                            ToastUtil.showToast(activity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.server_error));
                        }
                    }
                });
            }
            break;
            case R.id.linear06: {
                BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.statis_cai_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {

                    @Override
                    public void sucess(String checkString) {
                        Intent intent = new Intent(activity, CaiGouActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String checkString) {
                        ReturnValue returnValue = GsonUtil.getPerson(checkString, ReturnValue.class);

                        if (returnValue != null) {
                            ToastUtil.showToast(activity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.server_error));
                        }
                    }
                });
            }
            break;
            case R.id.linear07: {
                BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.statis_zhi_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {

                    @Override
                    public void sucess(String checkString) {
                        Intent intent = new Intent(activity, ZhiXiaoActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String checkString) {
                        ReturnValue returnValue = GsonUtil.getPerson(checkString, ReturnValue.class);

                        if (returnValue != null) {
                            ToastUtil.showToast(activity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.server_error));
                        }
                    }
                });
            }
            break;
            case R.id.linear08: {
                BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.statis_pan_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {

                    @Override
                    public void sucess(String checkString) {
                        Intent intent = new Intent(activity, PanDianActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String checkString) {
                        ReturnValue returnValue = GsonUtil.getPerson(checkString, ReturnValue.class);

                        if (returnValue != null) {
                            ToastUtil.showToast(activity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.server_error));
                        }
                    }
                });
            }
            break;
            case R.id.linear09: {
                BaseActivity.checkUpdataMobileRight(activity, mUser, getResources().getString(R.string.statis_pei_module_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {

                    @Override
                    public void sucess(String checkString) {
                        Intent intent = new Intent(activity, PeiSongActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String checkString) {
                        ReturnValue returnValue = GsonUtil.getPerson(checkString, ReturnValue.class);

                        if (returnValue != null) {
                            ToastUtil.showToast(activity, returnValue.Message);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.server_error));
                        }
                    }
                });
            }
            break;
            case R.id.linear10: {
                // This tile only shows an in-development toast and opens nothing.
                ToastUtil.showToast("开发中...");
            }
            break;
            case R.id.linear11://商品统计
                // This entry and lr_11 below start their activities directly, with no permission
                // check.
                startActivity(new Intent(activity, ProductStatisticsActivity.class));
                break;
            case R.id.lr_11:
                startActivity(new Intent(activity, YCStaticsActivity.class));
                break;
            default:
                break;
        }
    }

    //---------------------------------------------------------------------------------
    //查询销售总额
    public void getXiaoZongEr() {
        // Calls ReportsAction.StatisticsSales with the tenant, chain, user and token from mUser.
        // GetAllSearchHistory handles the result asynchronously.
        Paramats mParamats = new Paramats("ReportsAction.StatisticsSales", mUser.rentid);
        mParamats.setParameter("rentid", mUser.rentid);
        mParamats.setParameter("chainid", mUser.chainid);
        mParamats.setParameter("userid", mUser.userid);
        mParamats.setParameter("usertoken", mUser.userToken);
        new ApiCaller2(new GetAllSearchHistory(activity)).entrace(Constant.getErpUrl(activity), mParamats, activity, false);
    }

    /**
     * Callback for the sales-summary request: it stores the result rows and writes the summary
     * text.
     */
    private class GetAllSearchHistory extends DefaultHttpCallback {

        public GetAllSearchHistory(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            // The "table" value is fetched twice, once to test for null and once to keep it.
            if (info.getDataTableFieldValue("table") != null) {
                dataTableFieldValue = info.getDataTableFieldValue("table");
                // An empty table leaves both the old text and the empty row list in place.
                // Otherwise billnum passes through MyStringUtil.SubZero, tlamt is inserted as is,
                // and the resulting string goes through Html.fromHtml, so the format resource may
                // carry markup.
                if (dataTableFieldValue != null && dataTableFieldValue.size() > 0) {
                    tv_xiaoShouMoney.setText(Html.fromHtml(String.format(mactivity.getResources()
                            .getString(R.string.fragement_statistics_sale), MyStringUtil.SubZero(dataTableFieldValue.get(0).get("billnum").toString()), dataTableFieldValue.get(0).get("tlamt"))));
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

            if (returnValue != null) {
                ToastUtil.showToast(activity, returnValue.Message);
            } else {
                ToastUtil.showToast(activity, "服务器出错了");
            }
        }
    }
    //---------------------------------------------------------------------------------

    public void getLookPower(int tag) {//tag = 1: 切换结余金额显示; 其他: 打开结余报表
        // The loading dialog opened here is dismissed in both GetLookPower callbacks.
        showLoadDialog();
        // Both tags ask about the statis_jie module and the browse code. The parameter names are
        // sent exactly as spelled, because the server matches them by these names.
        Paramats mParamats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        mParamats.setParameter("rentid", mUser.rentid);
        mParamats.setParameter("chainid", mUser.chainid);
        mParamats.setParameter("userid", mUser.userid);
        mParamats.setParameter("usertoken", mUser.userToken);
        mParamats.setParameter("modulecode", getResources().getString(R.string.statis_jie_module_code));
        mParamats.setParameter("popedomcdoe", getResources().getString(R.string.popedom_code_liulan));
        new ApiCaller2(new GetLookPower(activity,tag)).entrace(Constant.getErpUrl(activity), mParamats, activity, false);
    }


    /**
     * Carries the tag so that one callback class serves both the amount toggle (1) and the report
     * launch (2).
     */
    private class GetLookPower extends DefaultHttpCallback {
        int tag = 0;

        public GetLookPower(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The flag is reset and the dialog dismissed before the result is examined, so either
            // tag path leaves the balance tile usable again.
            isButtonClick=true;
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            // The server's permission flag is read as text and later parsed with
            // MyIntegerUtils.parseInt. Any value above zero grants access, so "1" allows and "0"
            // shows the no-permission toast.
            String ispopedomcdoe = info.getDataFieldValue("ispopedomcdoe");

            if (tag == 1) {
                if (MyIntegerUtils.parseInt(ispopedomcdoe) > 0) {
                    // Toggle: if the amount is GONE, the icon is hidden and the amount shown,
                    // filled from row 0's tlendamt when sales rows exist; otherwise the icon
                    // returns and the amount hides. For example, with the right granted, the first
                    // tap shows the amount and the second hides it. If the sales query never
                    // succeeded, the amount view keeps its earlier text.
                    if (tv_jieYuMoney.getVisibility() == View.GONE) {
                        img_yanJing.setVisibility(View.GONE);
                        tv_jieYuMoney.setVisibility(View.VISIBLE);
                        if (dataTableFieldValue != null && dataTableFieldValue.size() > 0)
                            tv_jieYuMoney.setText(dataTableFieldValue.get(0).get("tlendamt").toString());
                    } else {
                        img_yanJing.setVisibility(View.VISIBLE);
                        tv_jieYuMoney.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast("没有权限");
                }
            } else {
                // Any tag other than 1 opens the balance report when the flag is positive.
                if (MyIntegerUtils.parseInt(ispopedomcdoe) > 0) {
                    Intent intent = new Intent(activity, JieYuFormsActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("没有权限");
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // The failure path resets the same state as the success path, so a failed request does
            // not leave the balance tile stuck showing only the dialog.
            isButtonClick=true;
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

            if (returnValue != null) {
                ToastUtil.showToast(activity, returnValue.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
        }
    }
}
