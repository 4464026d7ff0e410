/*
 * Shows the same three order tabs inside OnelineOrderActivity, with its children in this
 * fragment's own child fragment manager and a search box that a camera scan can also fill. One
 * field, carroutKeyValueStr, carries the search word for all tabs. Tab clicks copy the box text
 * into it, and setTabSelection removes that tab's old child and adds a fresh one seeded through
 * setKeyStr. The keyboard search action, the search button, a scan result and clearing the box
 * each reach the current tab's child through setKeyRefresh. The newversion argument decides
 * whether the header and the search-button row are shown.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.manage.fragment.CarrienOutFragment;
import com.synetec.handscanner.manage.fragment.PayCloseFragment;
import com.synetec.handscanner.manage.fragment.PayFinishFragment;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.OnelineOrderActivity;
import com.synetec.wmsboard.R;

public class PayOrderManageFragment2 extends Fragment implements View.OnClickListener {


    /**
     * Static and shared by setNum and setNumber. It points at the label of the view most recently
     * built by any instance, and is null before the first initView.
     */
    static TextView mTvNum;
    OnelineOrderActivity onelineOrderActivity;
    public EditText mEtKey;
    TextView mTvContinue, mTvFinish, mTvClose;
    /**
     * Read from the arguments in initData; it stays 0 when no arguments are given, and 0 selects
     * the layout with the header.
     */
    int newversion;
    CarrienOutFragment carrienOutFragment1;//待继续出库
    PayFinishFragment mpaFinishFragment;//已完成
    PayCloseFragment mPayCloseFragment;//已关闭

    /**
     * Index of the selected tab: 0 for rl_continue, 1 for tv_finish, 2 for tv_close; every search
     * path routes to the child with this index.
     */
    int currentTab = 0;
    View view2;
    View view1;
    View view3;

    String carroutKeyValueStr = "";//待发货搜索词
    String payfinishKeyValueStr = "";//已完成搜索词
    String closeKeyValueStr = "";//已关闭搜索词

    /**
     * 设置页面数字，大于999时显示"99+"
     */
    public static void setNum(int num) {
        // The test is against 999 while the text shown is "99+". So 1000 shows "99+", 999 shows
        // "999", and a negative count is shown as it is.
        if (num > 999) {
            mTvNum.setText("99+");
        } else {
            mTvNum.setText(num + "");
        }


    }

    /**
     * Activity与Fragment通信
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnelineOrderActivity) {
            onelineOrderActivity = (OnelineOrderActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initView, because initView branches on newversion.
        View view = inflater.inflate(R.layout.fragment_pay_order_manage2, null);
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            newversion = arguments.getInt("newversion");
        }
    }

    private void initView(View view) {
        RelativeLayout rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
        // With newversion 0 the header, the old search row and the search-button listener are set
        // up. Any other value hides the header, and bn_search gets no listener.
        if (newversion == 0) {
            rl_head.setVisibility(View.VISIBLE);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("订单");
            View rl_back = view.findViewById(R.id.rl_back);
            rl_back.setVisibility(View.GONE);

            view.findViewById(R.id.ly_old_version).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ly_new_version).setVisibility(View.GONE);
            EditText et_key = (EditText) view.findViewById(R.id.et_key);
            view.findViewById(R.id.bn_search).setOnClickListener(this);
        } else {
            rl_head.setVisibility(View.GONE);
        }

        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);

        view.findViewById(R.id.rl_continue).setOnClickListener(this);
        // rl_scan opens the camera scanner, and its result returns to onActivityResult with
        // request code 99.
        view.findViewById(R.id.rl_scan).setOnClickListener(this);

        mEtKey = (EditText) view.findViewById(R.id.et_search);
        mEtKey.addTextChangedListener(new MyTextWatcher());
        // On the keyboard's search action this hides the soft keyboard if it is active and
        // refreshes with the box text. Returning true consumes that action, while any other action
        // returns false so default handling runs.
        mEtKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //如果是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    //关闭虚拟键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    //按输入内容刷新列表
                    refreshData(mEtKey.getText().toString());

                    return true;
                }

                return false;
            }
        });
        mTvContinue = (TextView) view.findViewById(R.id.tv_continue);
        mTvFinish = (TextView) view.findViewById(R.id.tv_finish);
        mTvClose = (TextView) view.findViewById(R.id.tv_close);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mTvFinish.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        setTabSelection(0);
    }

    /**
     * Ignores an empty word, leaving clearing to MyTextWatcher. Otherwise, when the current tab's
     * child exists, it stores the word in the one shared field, so the next tab switch seeds the
     * new child with it, and refreshes that child.
     */
    private void refreshData(String s) {
        if (!StringUtil.isEmpty(s)) {
            if (currentTab == 0) {
                if (carrienOutFragment1 != null) {
                    carroutKeyValueStr = s;
                    carrienOutFragment1.setKeyRefresh(carroutKeyValueStr);
                }
            } else if (currentTab == 1) {
                if (mpaFinishFragment != null) {
                    carroutKeyValueStr = s;
                    mpaFinishFragment.setKeyRefresh(carroutKeyValueStr);
                }
            } else if (currentTab == 2) {
                if (mPayCloseFragment != null) {
                    carroutKeyValueStr = s;
                    mPayCloseFragment.setKeyRefresh(carroutKeyValueStr);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the scan started from rl_scan with code 99 and a successful result. The
        // scanned value is read from the "productId" extra.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(code)) {
                // refreshData runs before setText so the search uses the scanned code. setText
                // then fires MyTextWatcher with non-empty text, which it ignores.
                refreshData(code);
                mEtKey.setText(code);
            } else {
                // An empty or missing code leaves the box and the list unchanged and only shows a
                // short toast.
                Toast.makeText(onelineOrderActivity, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_continue:
                currentTab = 0;
                // The box text becomes the shared word before the switch, so a word typed on one
                // tab carries to the new tab. For example, typing "A12" on tab 0 and then picking
                // tab 1 builds a PayFinishFragment seeded with "A12".
                carroutKeyValueStr = mEtKey.getText().toString();
                mEtKey.setText(carroutKeyValueStr);
                setTabSelection(currentTab);
                break;
            case R.id.tv_finish:
                currentTab = 1;
                carroutKeyValueStr = mEtKey.getText().toString();
                mEtKey.setText(carroutKeyValueStr);
                setTabSelection(currentTab);
                break;
            case R.id.tv_close:
                currentTab = 2;
                carroutKeyValueStr = mEtKey.getText().toString();
                mEtKey.setText(carroutKeyValueStr);
                setTabSelection(currentTab);
                break;
            case R.id.rl_scan:
                //激活相机扫描
                Intent openCameraIntent0 = new Intent(onelineOrderActivity, MipcaActivityCapture.class);
                openCameraIntent0.putExtra("morevalue", 1);
                startActivityForResult(openCameraIntent0, 99);
                break;
            // Reached only when newversion is 0, since only that branch of initView sets this
            // listener. Unlike refreshData, it also sends an empty word to the current child.
            case R.id.bn_search:
                if (currentTab == 0) {
                    if (carrienOutFragment1 != null) {
                        carroutKeyValueStr = mEtKey.getText().toString();
                        carrienOutFragment1.setKeyRefresh(carroutKeyValueStr);
                    }
                } else if (currentTab == 1) {
                    if (mpaFinishFragment != null) {
                        carroutKeyValueStr = mEtKey.getText().toString();
                        mpaFinishFragment.setKeyRefresh(carroutKeyValueStr);
                    }
                } else if (currentTab == 2) {
                    if (mPayCloseFragment != null) {
                        carroutKeyValueStr = mEtKey.getText().toString();
                        mPayCloseFragment.setKeyRefresh(carroutKeyValueStr);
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
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 先隐藏所有Fragment，防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                view1.setVisibility(View.VISIBLE);
                // 当点击了待继续出库tab时，改变文字颜色
                mTvContinue.setTextColor(getResources().getColor(R.color.red_color));
                // 每次都重新创建一个带搜索词的Fragment并添加到界面上
                if (carrienOutFragment1 == null || carrienOutFragment1 != null) {
                    if (carrienOutFragment1 != null) {
                        transaction.remove(carrienOutFragment1);
                    }
                    carrienOutFragment1 = new CarrienOutFragment();
                    carrienOutFragment1.setKeyStr(carroutKeyValueStr);
                    transaction.add(R.id.order_fragment, carrienOutFragment1);
                } else {
                    // 如果carrienOutFragment1不为空，则直接将它显示出来
                    transaction.show(carrienOutFragment1);
                }
                break;
            case 1:
                view2.setVisibility(View.VISIBLE);
                // 当点击了已完成tab时，改变文字颜色
                mTvFinish.setTextColor(getResources().getColor(R.color.red_color));
                // 每次都重新创建一个带搜索词的Fragment并添加到界面上
                if (mpaFinishFragment == null || mpaFinishFragment != null) {
                    if (mpaFinishFragment != null) {
                        transaction.remove(mpaFinishFragment);
                    }
                    mpaFinishFragment = new PayFinishFragment();
                    mpaFinishFragment.setKeyStr(carroutKeyValueStr);
                    transaction.add(R.id.order_fragment, mpaFinishFragment);
                } else {
                    // 如果mpaFinishFragment不为空，则直接将它显示出来
                    transaction.show(mpaFinishFragment);
                }
                break;
            case 2:
                view3.setVisibility(View.VISIBLE);
                // 当点击了已关闭tab时，改变文字颜色
                mTvClose.setTextColor(getResources().getColor(R.color.red_color));
                // The same always-true test applies here: the previous close-tab child is removed,
                // and a new one is added with the shared word.
                if (mPayCloseFragment == null || mPayCloseFragment != null) {
                    if (mPayCloseFragment != null) {
                        transaction.remove(mPayCloseFragment);
                    }
                    mPayCloseFragment = new PayCloseFragment();
                    mPayCloseFragment.setKeyStr(carroutKeyValueStr);
                    transaction.add(R.id.order_fragment, mPayCloseFragment);
                } else {
                    // 如果mPayCloseFragment不为空，则直接将它显示出来
                    transaction.show(mPayCloseFragment);
                }
                break;
        }
        // commit schedules the remove, hide and add steps to run later on the main thread, so the
        // new child is not attached when this returns.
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
        // Hides every existing child, including the selected tab's old one, which the same
        // transaction then removes.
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
     * Acts only when the box becomes empty. When the last character of "A12" is deleted, "" goes
     * to the current child and clears the shared word, so the next tab switch also builds an
     * unfiltered child.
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
                        carroutKeyValueStr = mEtKey.getText().toString();
                        mpaFinishFragment.setKeyRefresh(carroutKeyValueStr);
                    }
                } else if (currentTab == 2) {
                    if (mPayCloseFragment != null) {
                        carroutKeyValueStr = mEtKey.getText().toString();
                        mPayCloseFragment.setKeyRefresh(carroutKeyValueStr);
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
        // Uses the same static label as setNum but shows the text unchanged, with no "99+" cap.
        mTvNum.setText(number);
    }

}
