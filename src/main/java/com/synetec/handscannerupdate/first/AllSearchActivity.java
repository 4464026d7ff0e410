/*
 * Adapts one shared search form to the kind of query named by the pag intent extra. onCreate reads
 * pag before initView, because initView ends by calling initDatas, which picks the title and hides
 * or shows rows based on that value. Each row is a LinearLayout with a TextView label inside it,
 * and initDatas changes only row visibility and label text, leaving any row that a branch does not
 * name as the layout declares it. Tapping the cancel text closes the screen.
 */
package com.synetec.handscannerupdate.first;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

public class AllSearchActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Row containers; they are hidden with GONE for each query kind, so the remaining rows close
     * up with no empty gaps.
     */
    LinearLayout lr_xianJin, lr_keHu, lr_xiaoShouYuan, lr_lianXiPhone;
    LinearLayout lr_jieState, lr_songState, lr_peisong, lr_wuLiuDan, lr_wuLiuName, lr_shouHuoName;
    LinearLayout lr_chuangJianTime, lr_changeTime, lr_danState, lr_shouYingState;
    LinearLayout lr_shenHe, lr_buMen;


    /**
     * Title and cancel text; the rest are the labels inside the rows above, and only tv_keHu and
     * tv_chuangJianTime are given new text.
     */
    TextView tv_title_name, tv_cancle;
    TextView tv_xianJin, tv_keHu, tv_xiaoShouYuan, tv_lianXiPhone;
    TextView tv_jieState, tv_songState, tv_peisong, tv_wuLiuDan, tv_wuLiuName, tv_shouHuoName;
    TextView tv_chuangJianTime, tv_changeTime, tv_danState, tv_shouYingState;
    TextView tv_shenHe, tv_buMen;


    /**
     * Query kind taken from the launching intent; an absent extra makes it null, which matches no
     * branch in initDatas.
     */
    String pag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_allsearch);
        pag = getIntent().getStringExtra("pag");
        initView();
    }

    public void initView() {
        // Every view is looked up before initDatas runs, so each branch can use any row; an id
        // missing from the layout would leave its field null and throw when a branch touches it.
        tv_title_name = (TextView) findViewById(R.id.title_name);
        tv_cancle = (TextView) findViewById(R.id.cancle);

        lr_xianJin = (LinearLayout) findViewById(R.id.lr_xianJin);
        lr_keHu = (LinearLayout) findViewById(R.id.lr_keHu);
        lr_xiaoShouYuan = (LinearLayout) findViewById(R.id.lr_xiaoShouYuan);
        lr_lianXiPhone = (LinearLayout) findViewById(R.id.lr_lianXiPhone);

        lr_jieState = (LinearLayout) findViewById(R.id.lr_jieState);
        lr_songState = (LinearLayout) findViewById(R.id.lr_songState);
        lr_peisong = (LinearLayout) findViewById(R.id.lr_peisong);
        lr_wuLiuDan = (LinearLayout) findViewById(R.id.lr_wuLiuDan);
        lr_wuLiuName = (LinearLayout) findViewById(R.id.lr_wuLiuName);
        lr_shouHuoName = (LinearLayout) findViewById(R.id.lr_shouHuoName);

        lr_chuangJianTime = (LinearLayout) findViewById(R.id.lr_chuangJianTime);
        lr_changeTime = (LinearLayout) findViewById(R.id.lr_changeTime);
        lr_danState = (LinearLayout) findViewById(R.id.lr_danState);
        lr_shouYingState = (LinearLayout) findViewById(R.id.lr_shouYingState);
        lr_shenHe = (LinearLayout) findViewById(R.id.lr_shenHe);
        lr_buMen = (LinearLayout) findViewById(R.id.lr_buMen);

        tv_xianJin = (TextView) findViewById(R.id.tv_xianJin);
        tv_keHu = (TextView) findViewById(R.id.tv_keHu);
        tv_xiaoShouYuan = (TextView) findViewById(R.id.tv_xiaoShouYuan);
        tv_lianXiPhone = (TextView) findViewById(R.id.tv_lianXiPhone);

        tv_jieState = (TextView) findViewById(R.id.tv_jieState);
        tv_songState = (TextView) findViewById(R.id.tv_songState);
        tv_peisong = (TextView) findViewById(R.id.tv_peisong);
        tv_wuLiuDan = (TextView) findViewById(R.id.tv_wuLiuDan);
        tv_wuLiuName = (TextView) findViewById(R.id.tv_wuLiuName);
        tv_shouHuoName = (TextView) findViewById(R.id.tv_shouHuoName);

        tv_chuangJianTime = (TextView) findViewById(R.id.tv_chuangJianTime);
        tv_changeTime = (TextView) findViewById(R.id.tv_changeTime);
        tv_danState = (TextView) findViewById(R.id.tv_danState);
        tv_shouYingState = (TextView) findViewById(R.id.tv_shouYingState);
        tv_shenHe = (TextView) findViewById(R.id.tv_shenHe);
        tv_buMen = (TextView) findViewById(R.id.tv_buMen);

        // Only the cancel text gets a click listener; the rows get none here.
        tv_cancle.setOnClickListener(this);
        initDatas();
    }

    /**
     * Any pag value outside the listed branches, null included, leaves the title unset and every
     * row as the layout declares it.
     */
    public void initDatas() {
        // 1 - 销售 2 - 退货  5 - 客户  6 - 打包 7 - 物流发运 8 - 入库查询 9 - 退货查询
        if ("1".equals(pag)) {
            // Hides lr_lianXiPhone, lr_shouYingState and lr_shouHuoName, the smallest set removed
            // by any branch.
            tv_title_name.setText("销售单查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
        } else if ("2".equals(pag)) {
            // Hides seven rows, keeping lr_xianJin, lr_keHu, lr_xiaoShouYuan, lr_jieState,
            // lr_songState, lr_chuangJianTime, lr_changeTime, lr_shenHe and lr_buMen as the layout
            // sets them.
            tv_title_name.setText("销售退货查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            lr_danState.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);
        } else if ("3".equals(pag)) {
            // Code 3 is not in the list above and reuses the title of 1; unlike 1, it keeps
            // lr_shouYingState and also hides lr_songState, lr_peisong, lr_wuLiuDan and
            // lr_wuLiuName.
            tv_title_name.setText("销售单查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_songState.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);

        } else if ("4".equals(pag)) {
            // Code 4 is also unlisted above and repeats branch 1 step for step, with the same
            // title and the same three hidden rows.
            tv_title_name.setText("销售单查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
        } else if ("5".equals(pag)) {
            // The only branch that keeps lr_lianXiPhone and the only one that hides lr_xianJin; it
            // also keeps lr_shouYingState, as branch 3 does.
            tv_title_name.setText("客户");
            lr_xianJin.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            lr_chuangJianTime.setVisibility(View.GONE);
            lr_danState.setVisibility(View.GONE);
        } else if ("6".equals(pag)) {
            // Hides the same rows as branch 1 plus lr_peisong, lr_wuLiuDan and lr_wuLiuName.
            tv_title_name.setText("打包查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);
        } else if ("7".equals(pag)) {
            // The only branch that keeps lr_shouHuoName; it keeps lr_wuLiuDan and lr_wuLiuName
            // too, and hides the state rows and lr_chuangJianTime instead.
            tv_title_name.setText("物流发运单查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_jieState.setVisibility(View.GONE);
            lr_songState.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_chuangJianTime.setVisibility(View.GONE);
            lr_danState.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);
        } else if ("8".equals(pag)) {
            // Branches 8 and 9 run the same steps apart from the title: they hide eight rows,
            // force three rows visible and relabel two rows.
            tv_title_name.setText("采购入库搜索");
            lr_xiaoShouYuan.setVisibility(View.GONE);
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_jieState.setVisibility(View.GONE);
            lr_songState.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            // Only the purchase branches set these three rows VISIBLE; the others never touch
            // them, so under those codes the rows keep the layout's own visibility.
            lr_shenHe.setVisibility(View.VISIBLE);
            lr_buMen.setVisibility(View.VISIBLE);
            lr_changeTime.setVisibility(View.VISIBLE);
            // Only these two labels change their text, and only for codes 8 and 9; every other
            // label keeps the layout's wording.
            tv_keHu.setText("供应商");
            tv_chuangJianTime.setText("开单日期");

        } else if ("9".equals(pag)) {
            // Identical to branch 8 except for the title text.
            tv_title_name.setText("采购退货搜索");
            lr_xiaoShouYuan.setVisibility(View.GONE);
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_jieState.setVisibility(View.GONE);
            lr_songState.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            lr_shenHe.setVisibility(View.VISIBLE);
            lr_buMen.setVisibility(View.VISIBLE);
            lr_changeTime.setVisibility(View.VISIBLE);
            tv_keHu.setText("供应商");
            tv_chuangJianTime.setText("开单日期");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is given this listener, so any other id matches no case and nothing
        // happens.
        switch (v.getId()) {
            case R.id.cancle:
                finish();
                break;
        }
    }
}
