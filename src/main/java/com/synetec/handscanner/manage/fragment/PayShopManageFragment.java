/*
 * Hosts three child fragments in one container, switched by three tab labels: on-shelf goods,
 * off-shelf goods and categories. The first two are both HasBeenOnShopFragment, told apart by a
 * "type" argument of 1 or 0. setTabSelection creates each child on its first selection and
 * afterwards only hides or shows it, so a child keeps its state across tab switches. A "type"
 * argument of 1 on this fragment shows a back bar that finishes the host activity. The search bar
 * opens ShoProduceSerachActivity.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.ShoProduceSerachActivity;
import com.synetec.wmsboard.R;

/**
 * 功能：收银首页-商品管理二级页面
 */
public class PayShopManageFragment extends Fragment implements View.OnClickListener{

    /**
     * Stays null if the host is not a FragmentActivity.
     */
    FragmentActivity mPayMainActivity;
    /**
     * Filled from the arguments by initethod before the view is inflated. Only the value 1 shows
     * the back bar.
     */
    int type = 0;//，若type=1 加标题

    /**
     * The same class as mHasBeenOnShopFragment; this instance receives "type" 0 instead of 1.
     */
    HasBeenOnShopFragment mHasNoBeenOnShopFragment2;//没有上架商品
    HasBeenOnShopFragment mHasBeenOnShopFragment;//已上架商品
    ClassificationShopFragment mClassificationShopFragment;//分类商品
    TextView mTvHasBeenonShop;
    TextView mTvHasNotBeenonshop;
    TextView mTvClassfic;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
            mPayMainActivity = (FragmentActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initView, which reads type to decide on the back bar.
        initethod();
        View view = inflater.inflate(R.layout.fragment_pay_shop_manage, null);
        initView(view);
        return view;
    }

    /**
     * 初始化数据
     */
    private void initethod() {
        Bundle bun = getArguments();
        if (bun != null) {
            type = bun.getInt("type", 0);
        }
    }

    private void initView(View view) {
        if (type == 1) {
            RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.rl_head_back);
            rlBack.setVisibility(View.VISIBLE);
            rlBack.setOnClickListener(this);
        }
        mTvHasBeenonShop = (TextView) view.findViewById(R.id.tv_has_beenonshop);
        mTvHasBeenonShop.setOnClickListener(this);
        mTvHasNotBeenonshop = (TextView) view.findViewById(R.id.tv_has_not_beenonshop);
        mTvHasNotBeenonshop.setOnClickListener(this);
        mTvClassfic = (TextView) view.findViewById(R.id.tv_classfic);
        mTvClassfic.setOnClickListener(this);
        view.findViewById(R.id.rl_shop_search).setOnClickListener(this);
        // Tab 0 (on shelf) is selected each time the view is created.
        setTabSelection(0);

    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示已上架，1表示未上架，2表示分类。
     */
    public void setTabSelection(int index) {
        // 每次选中之前先清除掉上次的选中状态
        clearSelection();
        // 开启一个Fragment事务
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // An index outside 0 to 2 leaves every child hidden and no tab highlighted, yet the
        // transaction is still committed.
        switch (index) {
            case 0:
                // 当点击了已上架tab时，改变控件的背景和文字颜色

                mTvHasBeenonShop.setTextColor(getResources().getColor(R.color.blue_color));
                mTvHasBeenonShop.setBackgroundResource(R.drawable.left_white_line_corner_boder);

                if (mHasBeenOnShopFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mHasBeenOnShopFragment = new HasBeenOnShopFragment();
                    Bundle bun = new Bundle();
                    // The on-shelf child receives type 1; the off-shelf child receives 0.
                    bun.putInt("type", 1);
                    mHasBeenOnShopFragment.setArguments(bun);
                    // Added to the child fragment manager, in container R.id.shop_fragment.
                    transaction.add(R.id.shop_fragment, mHasBeenOnShopFragment);
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(mHasBeenOnShopFragment);
                }
                break;
            case 1:
                //未上架
                mTvHasNotBeenonshop.setTextColor(getResources().getColor(R.color.blue_color));
                mTvHasNotBeenonshop.setBackgroundResource(R.color.white);

                if (mHasNoBeenOnShopFragment2 == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mHasNoBeenOnShopFragment2 = new HasBeenOnShopFragment();
                    Bundle bun = new Bundle();
                    bun.putInt("type", 0);
                    mHasNoBeenOnShopFragment2.setArguments(bun);
                    transaction.add(R.id.shop_fragment, mHasNoBeenOnShopFragment2);
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(mHasNoBeenOnShopFragment2);
                }
                break;
            case 2:
                //分类
                mTvClassfic.setBackgroundResource(R.drawable.right_white_bg_corner_boder);
                mTvClassfic.setTextColor(getResources().getColor(R.color.blue_color));

                if (mClassificationShopFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mClassificationShopFragment = new ClassificationShopFragment();
                    transaction.add(R.id.shop_fragment, mClassificationShopFragment);
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(mClassificationShopFragment);
                }
                break;
        }
        // Hiding the old child and adding or showing the new one take effect together in this one
        // commit.
        transaction.commit();
    }

    /**
     * 清除掉所有的选中状态
     */
    private void clearSelection() {
        // Resets all three tabs to white text on blue. The selected tab is then repainted blue on
        // white, with rounded-corner drawables for the two outer tabs and a plain colour for the
        // middle one.
        mTvHasBeenonShop.setBackgroundResource(R.drawable.left_blue_bg_corner_boder);
        mTvHasNotBeenonshop.setBackgroundResource(R.color.blue_color);
        mTvClassfic.setBackgroundResource(R.drawable.right_blue_bg_corner_boder);

        mTvHasBeenonShop.setTextColor(getResources().getColor(R.color.white_color));
        mTvHasNotBeenonshop.setTextColor(getResources().getColor(R.color.white_color));
        mTvClassfic.setTextColor(getResources().getColor(R.color.white_color));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Children not yet created are null and skipped, since nothing has been added for them.
        if (mHasBeenOnShopFragment != null) {
            transaction.hide(mHasBeenOnShopFragment);
        }
        if (mHasNoBeenOnShopFragment2 != null) {
            transaction.hide(mHasNoBeenOnShopFragment2);
        }
        if (mClassificationShopFragment != null) {
            transaction.hide(mClassificationShopFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head_back:
                // The activity is null when the host is not a FragmentActivity; the back tap then
                // does nothing.
                if (mPayMainActivity != null) {
                    mPayMainActivity.finish();
                }
                break;
            case R.id.rl_shop_search:
                Intent it = new Intent(mPayMainActivity, ShoProduceSerachActivity.class);
                startActivity(it);
                break;
            case R.id.tv_has_beenonshop:
                setTabSelection(0);
                break;
            case R.id.tv_has_not_beenonshop:
                setTabSelection(1);
                break;
            case R.id.tv_classfic:
                setTabSelection(2);
                break;

        }
    }
}
