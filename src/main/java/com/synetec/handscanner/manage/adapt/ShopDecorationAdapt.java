/*
 * Feeds a grid or list of shop-decoration templates, one tile per ShopDecorate, each showing the
 * template image, its name, a check box and a preview link. The adapter keeps the selected index
 * in defaultSelect. The owner can set it through setDefaultSelect, and a tap on a tile's select
 * area changes it and then asks the view to redraw, so only the tile at that index draws checked.
 * The tile image size is computed once in the constructor from the screen width. A preview tap
 * opens HjWeiShopActivity with a URL looked up in AppContext by the tile's position.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.model.ShopDecorate;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class ShopDecorationAdapt extends BaseAdapter {

    Activity activity;
    List<ShopDecorate> list;
    /**
     * Index of the checked tile. It starts at the first tile and is public, so the owning screen
     * can read the user's choice back directly.
     */
    public int defaultSelect = 0;
    /**
     * Tile image width in pixels, computed once; getView makes the image height 1.7 times this.
     */
    int whidth = 0;

    public void setDefaultSelect(int mDefaultSelect) {
        this.defaultSelect = mDefaultSelect;
    }

    public ShopDecorationAdapt(Activity activity, List<ShopDecorate> list) {
        this.activity = activity;
        this.list = list;
        // Half the screen width less three 8dp gaps. For example, on a 1080-pixel-wide screen
        // where dip2px(activity, 8) gives 24, the width is 540 - 72 = 468, and getView sizes the
        // image 468 by 795 (468 * 1.7 = 795.6, truncated by the int cast).
        whidth = CommonUtil.getScreenWidth(activity) / 2 - CommonUtil.dip2px(activity, 8) * 3;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        // Only a new row inflates the layout and caches its views in a holder; a recycled row gets
        // its holder back from the tag, so every value below is set again on each call.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_shop_decorate_item, null);
            viewholder.ivWeidian = (ImageView) convertView.findViewById(R.id.iv_weidian);
            viewholder.lySelect = (LinearLayout) convertView.findViewById(R.id.ly_select);
            viewholder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tvPreview = (TextView) convertView.findViewById(R.id.tv_preview);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Resizes the image on every bind to the precomputed width and height; the params are
        // RelativeLayout ones, matching the image's parent in the item layout.
        viewholder.ivWeidian.setLayoutParams(new RelativeLayout.LayoutParams(whidth, (int) (whidth * 1.7)));
        ShopDecorate produce = list.get(position);
        viewholder.ivWeidian.setImageResource(produce.resourceId);
        // The selected tile shows the checked box and every other tile the empty one.
        if (defaultSelect == position) {
            viewholder.ivCheck.setImageResource(R.mipmap.iv_select_checkbox);
        } else {
            viewholder.ivCheck.setImageResource(R.mipmap.iv_default_checkbox);
        }
        viewholder.tvName.setText(produce.modularName);
        viewholder.lySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped position and redraws every tile, which moves the check mark
                // from the old tile to this one.
                defaultSelect = position;
                notifyDataSetChanged();
            }
        });
        viewholder.tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "";

                // Maps the first four positions to the AppContext keys default, passenger,
                // commercial and manufactor. At any other position url stays empty and the
                // activity is still started.
                if (position == 0) {
                    url = url + AppContext.getInstance().get("default");
                } else if (position == 1) {
                    url = url + AppContext.getInstance().get("passenger");
                } else if (position == 2) {
                    url = url + AppContext.getInstance().get("commercial");
                } else if (position == 3) {
                    url = url + AppContext.getInstance().get("manufactor");
                }

                Intent intent = new Intent(activity, HjWeiShopActivity.class);
                intent.putExtra("weidianurl", url);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    class Viewholder {
        ImageView ivWeidian;
        LinearLayout lySelect;
        ImageView ivCheck;
        TextView tvName;
        TextView tvPreview;
    }


}
