/*
 * Hosts a two-step part-matching flow in one container, fl_content. sendtoFragment swaps between a
 * query-condition fragment (step 0) and a match-list fragment (step 1), toggling the tab
 * indicators and the confirm button. The public string fields and isCheck are not assigned in this
 * class. They are copied into the match list's arguments each time step 1 is shown. The confirm
 * button, visible only in step 1, returns the list's selected RelateProducts to the caller.
 * onActivityResult routes successful results by request code to one of the two fragments.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.fragment.MatchListFragment;
import com.synetec.handscanner.manage.fragment.QueryConditionFragment;
import com.synetec.handscanner.model.RelateProducts;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.SendOfferParmtModel;
import com.synetec.wmsboard.R;

/*
* 配件匹配页面
*
* */
public class FittingMatchingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Under-tab indicator views. Only the indicator of the active step is visible.
     */
    View mViewSearchCondition, mViewMatchList;
    TextView tvMatcheList;
    RelativeLayout rlChangeContent;

    QueryConditionFragment mQueryConditionFragment;
    /**
     * Created on the first switch to step 1 and reused afterwards, so its selection survives later
     * switches.
     */
    MatchListFragment mAtchListFragment;

    public String whidStr;   //仓库id
    public String whidNameStr;   //仓库名称
    public String verdoridStr;  //供应商id
    public String adddreStr;   //区域范围
    public String specialStr;  //特殊品牌
    public String carModelStr;    //车型
    public String prodcodeStr;  //商品编号
    public String drawNoStr;  //图号
    public String codeStr;    //条码
    public String prodnameStr;   //商品名
    public String mSupperName;  // 供应商名称
    public String fieldStr;
    public String mCarIdStr;    //车架号
    public boolean isCheck;

    /**
     * Read from the launching intent in onCreate. It is null if that extra is absent.
     */
    public SendOfferParmtModel sendOfferParmtModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitting_matching);
        // Read before initView, because initView already shows the first fragment.
        sendOfferParmtModel = (SendOfferParmtModel) getIntent().getSerializableExtra("sendOfferParmtModel");
        initView();
    }

    private void initView() {
        rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
        TextView tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
        tvChangeContent.setText("确认");
        rlChangeContent.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("配件匹配");

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_select_condition).setOnClickListener(this);
        tvMatcheList = (TextView) findViewById(R.id.tv_matche_list);
        tvMatcheList.setOnClickListener(this);

        mViewSearchCondition = findViewById(R.id.view_search_condition);
        mViewMatchList = findViewById(R.id.view_match_list);
        // The screen always opens on the condition step.
        sendtoFragment(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_content:
                // mAtchListFragment cannot be null here. The confirm button is GONE until
                // sendtoFragment(1) makes it visible, and that call creates the fragment first.
                RelateProducts selectProducts = mAtchListFragment.realProducts;
                if (selectProducts != null) {

                    Intent intent = new Intent();
                    intent.putExtra("relateProducts", selectProducts);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "您还没选择配件");
                }
                break;

            case R.id.tv_select_condition:
                // Tapping the condition tab returns to step 0 and hides the confirm button again.
                sendtoFragment(0);
                break;
        }
    }

    /**
     * Only 0 and 1 are handled; any other value changes nothing.
     */
    public void sendtoFragment(int which) {
        if (which == 0) {
            rlChangeContent.setVisibility(View.GONE);
            mViewSearchCondition.setVisibility(View.VISIBLE);
            mViewMatchList.setVisibility(View.INVISIBLE);
            // The match-list tab is disabled while conditions are shown and enabled in step 1.
            tvMatcheList.setEnabled(false);
            if (mQueryConditionFragment == null) {
                mQueryConditionFragment = new QueryConditionFragment();
            }

            // replace swaps the current fragment in fl_content for the cached condition fragment,
            // so each call reuses the same instance.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mQueryConditionFragment).commit();
        } else if (which == 1) {
            rlChangeContent.setVisibility(View.VISIBLE);
            mViewSearchCondition.setVisibility(View.INVISIBLE);
            mViewMatchList.setVisibility(View.VISIBLE);
            tvMatcheList.setEnabled(true);

            if (mAtchListFragment == null) {
                mAtchListFragment = new MatchListFragment();
            }
            // setArguments runs only once, on a fresh fragment. Later calls overwrite keys in the
            // existing bundle, so the list reads the latest conditions.
            Bundle arguments = mAtchListFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                mAtchListFragment.setArguments(arguments);
            }
            arguments.putString("codeStr", codeStr);
            arguments.putString("drawNoStr", drawNoStr);
            arguments.putString("prodnameStr", prodnameStr);
            arguments.putString("prodcodeStr", prodcodeStr);
            arguments.putString("carModelStr", carModelStr);
            arguments.putString("mCarIdStr", mCarIdStr);
            arguments.putString("specialStr", specialStr);
            arguments.putString("adddreStr", adddreStr);
            arguments.putString("whidStr", whidStr);
            arguments.putString("whidNameStr", whidNameStr);
            arguments.putString("verdoridStr", verdoridStr);
            arguments.putString("mSupperName", mSupperName);
            arguments.putString("fieldStr", fieldStr);
            // Fields never set are stored as null strings and isCheck as false.
            arguments.putBoolean("isCheck", isCheck);


            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mAtchListFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded. Code 100 goes to the condition fragment and 99 to
        // the match list; other codes, or a fragment not yet created, drop the result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (mQueryConditionFragment != null)
                    mQueryConditionFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 99) {
                if (mAtchListFragment != null)
                    mAtchListFragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }


}
