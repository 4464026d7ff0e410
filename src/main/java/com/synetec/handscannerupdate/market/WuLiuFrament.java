/*
 * Shows a list of logistics orders as a page fragment of WuLiuActivity, opening the order detail
 * screen when a row is tapped. The adapter reports a fixed 50 rows and inflates each row layout
 * without filling it. setUserVisibleHint marks the fragment visible when WuLiuActivity.pag is 0 or
 * 1, and onVisible attaches the adapter only once the fragment is visible and its view exists, so
 * the list fills on whichever of the two calls comes last.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

public class WuLiuFrament extends BaseFragment implements AdapterView.OnItemClickListener {

    View view;
    XListView xListView;
    MyAdapter1 mAdapter1;
    /**
     * Set to true only by setUserVisibleHint and never cleared.
     */
    boolean isvisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_listview, container, false);
        initView();
        // If setUserVisibleHint already ran before the view existed, this is the call that
        // attaches the adapter; otherwise it does nothing.
        onVisible(0);
        return view;
    }

    public void initView() {
        xListView = view.findViewById(R.id.xListView);
        mAdapter1 = new MyAdapter1();
        xListView.setOnItemClickListener(this);

    }

    public void onVisible(int pag) {
        // Guards against the hint arriving before onCreateView, when xListView is still
        // unassigned.
        if (isvisible && view != null) {
            if (pag == 0) {
                xListView.setAdapter(mAdapter1);
            } else if (pag == 1) {
                xListView.setAdapter(mAdapter1);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (WuLiuActivity.pag == 0) {
                isvisible = true;
                onVisible(0);
            } else if (WuLiuActivity.pag == 1) {
                isvisible = true;
                onVisible(1);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen is started with no extras, so every row opens the same screen
        // regardless of position.
        startActivity(new Intent(getActivity(), WuLiuDanInfoActivity.class));
    }

    class MyAdapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            // Fixed row count; getItem and getItemId return null and 0 for every position.
            return 50;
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and takes its holder from the tag instead of inflating and
            // looking up the views again.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_wuliu, null);
                view.setTag(holder);
                holder.name = view.findViewById(R.id.name);
                holder.time = view.findViewById(R.id.time);
                holder.danInfo = view.findViewById(R.id.danInfo);
                holder.jianNums = view.findViewById(R.id.jianNums);
                holder.isDaBao = view.findViewById(R.id.isDaBao);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            return view;
        }
    }

    class ViewHolder {
        TextView name, time, danInfo, jianNums, isDaBao;
    }
}
