/*
 * Screen with a title, a search field and a list of rows; tapping a row's action label opens a
 * sized dialog. onCreate sets the layout, then initView binds views, hides the search area, fills
 * the title and hint through initDatas, and attaches MyAdapter. Each tap builds a fresh Dialog and
 * passes its root view to lisnerItem. lisnerItem wires a nested list inside a scroll view, a
 * switch with a matching label, and a cancel button. Both adapters report fixed row counts and
 * take their content only from their layouts and positions.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SwitchButton;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

public class AddMengClientActivity extends BaseActivity implements View.OnClickListener {
    XListView xListView;
    RelativeLayout rl_back, rl_search;
    TextView tv_title;
    EditText et_editext;
    MyAdapter mAdapter;

    /**
     * The layout must be set before initView, because every findViewById there searches the
     * content view set here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmeng_u_client);
        initView();
    }

    public void initView() {
        xListView = (XListView) findViewById(R.id.xlistView);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_title = (TextView) findViewById(R.id.title);
        et_editext = (EditText) findViewById(R.id.editext);
        // GONE removes the search area from layout entirely, so it takes no space.
        rl_search.setVisibility(View.GONE);

        // initDatas runs only after the lookups because it writes to tv_title and et_editext.
        initDatas();
        rl_back.setOnClickListener(this);
        mAdapter = new MyAdapter();
        xListView.setAdapter(mAdapter);
    }

    void initDatas() {
        tv_title.setText("添加联盟客户");
        et_editext.setHint("客户名称，手机，电话");
        // The highlight colour applies to selected text in the field, not to the hint.
        et_editext.setHighlightColor(getResources().getColor(R.color.color_huise));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView dianName;
        TextView phone;
        TextView add;
        TextView isERP;
        TextView time;
    }

    /**
     * Reports 100 rows with no backing data: getItem returns null and every id is 0, so rows
     * differ only by position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 100;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A null convertView means there is no recycled row, so one is inflated and its holder
            // stored as the tag; otherwise the stored holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(AddMengClientActivity.this).inflate(R.layout.item_u_addmeng_client, null);
                viewHolder.dianName = (TextView) convertView.findViewById(R.id.dianName);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                viewHolder.add = (TextView) convertView.findViewById(R.id.add);
                viewHolder.isERP = (TextView) convertView.findViewById(R.id.isERP);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The label and background are reset on every bind, not only at inflation. Without
            // this, a recycled view that once showed row 0 would keep row 0's look at another
            // position. Position 0 gets textround5; every other position gets textrounddanhong and
            // a different label.
            if (position == 0) {
                viewHolder.add.setText("添加");
                viewHolder.add.setBackground(getResources().getDrawable(R.drawable.textround5));
            } else {
                viewHolder.add.setText("绑定");
                viewHolder.add.setBackground(getResources().getDrawable(R.drawable.textrounddanhong));
            }
            // A new listener replaces the previous one on each bind; it does not use position, so
            // every row opens the same kind of dialog.
            viewHolder.add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // A new Dialog is built per tap; the only reference is the final local,
                    // captured by the cancel listener.
                    final Dialog dialog = new Dialog(AddMengClientActivity.this, R.style.Theme_Transparent);
                    View rootView = LayoutInflater.from(AddMengClientActivity.this).inflate(R.layout.dialog_u_add_mengclient, null);
                    // requestWindowFeature has to come before setContentView, because Android
                    // rejects feature requests once content has been added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(rootView);
                    dialog.show();
                    // lisnerItem receives rootView, so its findViewById calls search this dialog's
                    // own layout.
                    lisnerItem(rootView, dialog);

                    Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                    // On a 1080 by 1920 display the dialog becomes 972 wide and 1344 tall; the int
                    // casts drop any fraction.
                    p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
                    p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
                    dialog.getWindow().setAttributes(p);     //设置生效
                }
            });
            return convertView;
        }
    }


    /**
     * Wires one dialog's controls. The dialog is final so the anonymous cancel listener can
     * dismiss that same instance.
     */
    public void lisnerItem(View view, final Dialog dialog) {
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        TextView dianName = (TextView) view.findViewById(R.id.dianName);
        TextView adress = (TextView) view.findViewById(R.id.adress);
        TextView phone = (TextView) view.findViewById(R.id.phone);
        final SwitchButton switch01 = (SwitchButton) view.findViewById(R.id.switch01);
        final TextView xianIs = (TextView) view.findViewById(R.id.xianIs);
        EditText et_edit = (EditText) view.findViewById(R.id.et_edit);
        RelativeLayout jiaGeSearch = (RelativeLayout) view.findViewById(R.id.jiaGeSearch);
        ListView cangList = (ListView) view.findViewById(R.id.cangList);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);

        // A ListView inside a ScrollView would lose vertical drags to its parent. While a gesture
        // is in progress the parent is told not to intercept, and ACTION_UP hands control back.
        // Any other action, including ACTION_CANCEL, takes the else branch. Returning false leaves
        // the event to the ListView's own scrolling.
        cangList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    scrollView.requestDisallowInterceptTouchEvent(false); // 当手指松开时，让父ScrollView重新拾取onTouch权限
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true); // 当接受到nests_listview传递过来的事件时，阻止父ScrollView拾取onTouch权限
                }
                return false;
            }
        });

        cangList.setAdapter(new MyAdapter1());
        // The handler sets the checked state itself and updates xianIs in the same branch, so the
        // label text follows the state just set.
        switch01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (switch01.isChecked()) {
                    switch01.setChecked(false);
                    xianIs.setText("不显示");
                } else {
                    switch01.setChecked(true);
                    xianIs.setText("显示");
                }
            }
        });
        // Dismisses the dialog instance passed into this method.
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Fixed ten rows inflated from item_chebox. Holders are cached in tags, but getView writes
     * nothing into them, so each row shows the layout as inflated.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHodler1 viewHodler1 = null;
            if (convertView == null) {
                viewHodler1 = new ViewHodler1();
                convertView = LayoutInflater.from(AddMengClientActivity.this).inflate(R.layout.item_chebox, null);
                viewHodler1.box = (CheckBox) convertView.findViewById(R.id.box);
                viewHodler1.cangName = (TextView) convertView.findViewById(R.id.cangName);
                convertView.setTag(viewHodler1);
            } else {
                viewHodler1 = (ViewHodler1) convertView.getTag();
            }
            return convertView;
        }
    }

    /**
     * Per-row references for MyAdapter1, stored as the row's tag.
     */
    class ViewHodler1 {

        CheckBox box;
        TextView cangName;
    }
}
