/*
 * Lists saved WiFi entries, one row each with the network name and the MAC address. Each row sits
 * inside a SwipeLayout that slides open to show a delete button. The public currentOpen field, -1
 * for none, records which position is swiped open and is shared by every row's listeners. Touching
 * any row while one is open calls setIsScollview on the host activity and rebinds the list, and
 * each bind closes the row's swipe layout. Deleting passes the row's id to DeleteWiFi, then calls
 * onRefresh on the activity and rebinds.
 */
package com.synetec.handscannerupdate.safe.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.safe.WiFiAdressActivity;
import com.synetec.handscannerupdate.safe.model.WiFiModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class WiFiAdapt extends BaseAdapter {
    Context context;
    List<WiFiModel> mList;
    /**
     * Null unless the constructor's context is a WiFiAdressActivity; the touch handler checks for
     * null before using it.
     */
    WiFiAdressActivity mWiFiAdressActivity;
    /**
     * Position of the open row, or -1; the swipe listeners below set and clear it.
     */
    public int currentOpen = -1;

    public WiFiAdapt(Context context, List<WiFiModel> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof WiFiAdressActivity) {
            mWiFiAdressActivity = (WiFiAdressActivity) context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_u_wifi_list_item, null);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewholder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewholder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
            viewholder.rl_click = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Stores the bound entry in the shared field, which each later getView call replaces.
        wiFiModel = mList.get(position);
        viewholder.tv_name.setText(wiFiModel.wifi);
        viewholder.tv_content.setText(wiFiModel.mac);
        // Starts each bind closed, since a recycled view may still be open from its previous row.
        viewholder.swipeLayout.close();
        final SwipeLayout swipeLayout = viewholder.swipeLayout;
        final TextView tv_delete = viewholder.tv_delete;
        // The tag tracks this view's latest bound position for the listeners' checks.
        viewholder.tv_delete.setTag(position);
        // Listeners pile up on recycled layouts, one per bind. Only the listener whose captured
        // position equals the tag acts, so a view rebound from 4 to 12 updates currentOpen for 12
        // alone.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                if (layout.isShown()) {
                    if ((Integer) tv_delete.getTag() == position) {
                        currentOpen = position;
                    }
                }

            }

            @Override
            public void onClose(SwipeLayout layout) {
                if ((Integer) tv_delete.getTag() == position) {
                    currentOpen = -1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel,
                                      float yvel) {
            }
        });
        // the field is overwritten by later rows, so keep this row's model for the click
        final WiFiModel rowModel = wiFiModel;
        viewholder.tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWiFiAdressActivity.DeleteWiFi(rowModel.id);
                mWiFiAdressActivity.onRefresh();
                notifyDataSetChanged();
            }
        });
        viewholder.rl_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With a row open, notifyDataSetChanged rebinds the visible rows and so closes the
                // open one; otherwise this row closes if it is shown.
                if (currentOpen != -1) {
                    if (mWiFiAdressActivity != null) {
                        mWiFiAdressActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (mWiFiAdressActivity != null) {
                            mWiFiAdressActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }
                // Not consuming the touch lets the row's other handling run.
                return false;
            }
        });
        return convertView;
    }

    /**
     * Holds the entry of the row getView bound last.
     */
    private WiFiModel wiFiModel;

    class Viewholder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_delete;
        SwipeLayout swipeLayout;
        RelativeLayout rl_click;
    }
}
