/*
 * Hosts a three-tab order screen inside PayMainActivity. Each tab shows one child list fragment in
 * R.id.order_fragment, and one EditText serves as a shared search box. A tab click sets
 * currentTab, puts that tab's own saved search word back into the box and calls setTabSelection.
 * setTabSelection hides every existing child, colours the chosen label red, shows its underline
 * view, and adds the child on first use or shows it afterwards. The search button and the text
 * watcher both send the box text to the child of currentTab through setKeyRefresh, and children
 * are registered with the activity's fragment manager under fixed tags.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.manage.fragment.CarrienOutFragment;
import com.synetec.handscanner.manage.fragment.PayCloseFragment;
import com.synetec.handscanner.manage.fragment.PayFinishFragment;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

public class PayOrderManageFragment extends Fragment implements View.OnClickListener {


    /**
     * Static, so it holds the count label of the view most recently built by any instance;
     * setNumber writes to whichever label initView bound last, and the field is null before the
     * first initView.
     */
    static TextView mTvNum;
    /**
     * Set only when the host is a PayMainActivity; setTabSelection uses its fragment manager, so
     * that must be the host before onCreateView runs.
     */
    PayMainActivity mPayMainActivity;
    EditText mEtKey;
    TextView mTvContinue, mTvFinish, mTvClose;

    CarrienOutFragment carrienOutFragment1;//待继续出库
    PayFinishFragment mpaFinishFragment;//已完成
    PayCloseFragment mPayCloseFragment;//已关闭

    /**
     * Index of the selected tab: 0 for rl_continue, 1 for tv_finish, 2 for tv_close. The search
     * button and the text watcher route the key to the child with this index.
     */
    int currentTab = 0;
    View view2;
    View view1;
    View view3;

    /**
     * Each tab keeps its own last searched word, and onClick puts it back into the box when that
     * tab is picked again.
     */
    String carroutKeyValueStr = "";//待发货搜索词
    String payfinishKeyValueStr = "";//已完成搜索词
    String closeKeyValueStr = "";//已关闭搜索词

    /**
     * Activity与Fragment通信
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PayMainActivity) {
            mPayMainActivity = (PayMainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_order_manage, null);
        initView(view);
        return view;
    }

    /**
     * The labels must be bound before setTabSelection(0), because clearSelection recolours all
     * three of them at its start.
     */
    private void initView(View view) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("订单");
        View rl_back = view.findViewById(R.id.rl_back);
        rl_back.setVisibility(View.GONE);

        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);

        view.findViewById(R.id.rl_continue).setOnClickListener(this);
        view.findViewById(R.id.bn_search).setOnClickListener(this);
        mEtKey = view.findViewById(R.id.et_key);
        mEtKey.addTextChangedListener(new MyTextWatcher());
        mTvContinue = view.findViewById(R.id.tv_continue);
        mTvFinish = view.findViewById(R.id.tv_finish);
        mTvClose = view.findViewById(R.id.tv_close);
        mTvNum = view.findViewById(R.id.tv_num);
        mTvFinish.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        setTabSelection(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_continue:
                currentTab = 0;
                // currentTab is changed before setText because setText fires MyTextWatcher. If
                // this leaves the box empty, the watcher refreshes the newly chosen tab's child,
                // or does nothing when that child does not exist yet.
                mEtKey.setText(carroutKeyValueStr);
                setTabSelection(currentTab);
                break;
            case R.id.tv_finish:
                currentTab = 1;
                mEtKey.setText(payfinishKeyValueStr);
                setTabSelection(currentTab);
                break;
            case R.id.tv_close:
                currentTab = 2;
                mEtKey.setText(closeKeyValueStr);
                setTabSelection(currentTab);
                break;
            // Stores the box text as the current tab's word only when that tab's child exists. A
            // search before the child is created is dropped, and the word is not saved.
            case R.id.bn_search:
                if (currentTab == 0) {
                    if (carrienOutFragment1 != null) {
                        carroutKeyValueStr = mEtKey.getText().toString();
                        carrienOutFragment1.setKeyRefresh(carroutKeyValueStr);
                    }
                } else if (currentTab == 1) {
                    if (mpaFinishFragment != null) {
                        payfinishKeyValueStr = mEtKey.getText().toString();
                        mpaFinishFragment.setKeyRefresh(payfinishKeyValueStr);
                    }
                } else if (currentTab == 2) {
                    if (mPayCloseFragment != null) {
                        closeKeyValueStr = mEtKey.getText().toString();
                        mPayCloseFragment.setKeyRefresh(closeKeyValueStr);
                    }
                }
                break;
        }
    }

    /**
     * 根据传入的tab参数来设置对应的显示
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // 重置按钮
        clearSelection();
        // 开启一个Fragment事务
        FragmentTransaction transaction = mPayMainActivity.getSupportFragmentManager().beginTransaction();
        // 重建后先取回已恢复的Fragment，避免重复添加
        if (carrienOutFragment1 == null) {
            // These tags must match the ones passed to transaction.add below, or a restored child
            // is not found and a duplicate is added.
            carrienOutFragment1 = (CarrienOutFragment) mPayMainActivity.getSupportFragmentManager().findFragmentByTag("tab_continue");
        }
        if (mpaFinishFragment == null) {
            mpaFinishFragment = (PayFinishFragment) mPayMainActivity.getSupportFragmentManager().findFragmentByTag("tab_finish");
        }
        if (mPayCloseFragment == null) {
            mPayCloseFragment = (PayCloseFragment) mPayMainActivity.getSupportFragmentManager().findFragmentByTag("tab_close");
        }
        // 先隐藏所有Fragment，防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // All underline views are cleared first so that only the case below turns one back on. An
        // index outside 0 to 2 leaves none visible, all labels black and every child hidden.
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                view1.setVisibility(View.VISIBLE);
                // 当点击了待继续出库tab时，改变文字颜色
                mTvContinue.setTextColor(getResources().getColor(R.color.red_color));
                // 如果carrienOutFragment1为空，则创建一个并添加到界面上
                if (carrienOutFragment1 == null) {
                    carrienOutFragment1 = new CarrienOutFragment();
                    // The tag registered here is what findFragmentByTag reads back after the
                    // activity is recreated.
                    transaction.add(R.id.order_fragment, carrienOutFragment1, "tab_continue");
                } else {
                    // 如果carrienOutFragment1不为空，则直接将它显示出来
                    transaction.show(carrienOutFragment1);
                }
                break;
            case 1:
                view2.setVisibility(View.VISIBLE);
                // 当点击了已完成tab时，改变文字颜色
                mTvFinish.setTextColor(getResources().getColor(R.color.red_color));
                // 如果mpaFinishFragment为空，则创建一个并添加到界面上
                if (mpaFinishFragment == null) {
                    mpaFinishFragment = new PayFinishFragment();
                    transaction.add(R.id.order_fragment, mpaFinishFragment, "tab_finish");
                } else {
                    // 如果mpaFinishFragment不为空，则直接将它显示出来
                    transaction.show(mpaFinishFragment);
                }
                break;
            case 2:
                view3.setVisibility(View.VISIBLE);
                // 当点击了已关闭tab时，改变文字颜色
                mTvClose.setTextColor(getResources().getColor(R.color.red_color));
                if (mPayCloseFragment == null) {
                    mPayCloseFragment = new PayCloseFragment();
                    transaction.add(R.id.order_fragment, mPayCloseFragment, "tab_close");
                } else {
                    // 如果mPayCloseFragment不为空，则直接将它显示出来
                    transaction.show(mPayCloseFragment);
                }
                break;
        }
        // commit schedules the hide, add and show steps to run later on the main thread, so a
        // child just added is not yet attached when this returns.
        transaction.commit();
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        mTvContinue.setTextColor(getResources().getColor(R.color.black));
        mTvClose.setTextColor(getResources().getColor(R.color.black));
        mTvFinish.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only children that exist are hidden, including one fetched by tag above, so the first
        // call hides nothing.
        if (carrienOutFragment1 != null) {
            transaction.hide(carrienOutFragment1);
        }
        if (mpaFinishFragment != null) {
            transaction.hide(mpaFinishFragment);
        }
        if (mPayCloseFragment != null) {
            transaction.hide(mPayCloseFragment);
        }
    }

    /**
     * Reacts only when the box becomes empty. Deleting "A12" down to "" sends an empty key to the
     * current tab's child and stores it as that tab's word, while non-empty typing waits for the
     * search button.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtil.isEmpty(mEtKey.getText().toString())) {
                if (currentTab == 0) {
                    if (carrienOutFragment1 != null) {
                        carroutKeyValueStr = mEtKey.getText().toString();
                        carrienOutFragment1.setKeyRefresh(carroutKeyValueStr);
                    }
                } else if (currentTab == 1) {
                    if (mpaFinishFragment != null) {
                        payfinishKeyValueStr = mEtKey.getText().toString();
                        mpaFinishFragment.setKeyRefresh(payfinishKeyValueStr);
                    }
                } else if (currentTab == 2) {
                    if (mPayCloseFragment != null) {
                        closeKeyValueStr = mEtKey.getText().toString();
                        mPayCloseFragment.setKeyRefresh(closeKeyValueStr);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 设置页面数字
     */
    public void setNumber(String number) {
        // Writes to the static label, which is null until some instance has run initView.
        mTvNum.setText(number);
    }

}
