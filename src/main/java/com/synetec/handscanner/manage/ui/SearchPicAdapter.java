/*
 * Fills a GridView with square image cells, one per MySearchPicModle in the list shared with the
 * hosting SearchPicActivity. Tapping a picture opens LargePicLookActivity with the whole list, the
 * tapped index and the host's page, product code and drawing number, with request code 99. Tapping
 * the select icon flips that model's isSelect flag, asks the host to recount with setNums, and
 * redraws the grid. Selection state lives only in the model objects, so the host sees it by
 * reading the same list.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.List;

public class SearchPicAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * Set only when the context is a SearchPicActivity, and it stays null otherwise; both click
     * handlers read this field.
     */
    SearchPicActivity searchPicActivity;

    public SearchPicAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof SearchPicActivity) {
            searchPicActivity = ((SearchPicActivity) context);
        }
    }

    @Override
    public int getCount() {
        // Every element is later cast to MySearchPicModle in getView, so the list must hold only
        // those.
        return mList.size();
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
        ViewHolder holder;
        // A new cell is inflated with a null root, so it may have no layout params yet; that is
        // why both branches check for null before sizing it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_pic, null);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
            AbsListView.LayoutParams param = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (param == null) {
                // Side length is parent width divided by column count; for example a 720 px wide
                // grid with 4 columns gives 180 x 180 cells. Integer division drops any remainder.
                convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / ((GridView) parent).getNumColumns(), parent.getWidth() / ((GridView) parent).getNumColumns()));
            } else {
                param.height = parent.getWidth() / ((GridView) parent).getNumColumns();
                param.width = parent.getWidth() / ((GridView) parent).getNumColumns();
            }
        } else {
            // Recycled cells are sized again because the grid's width or column count may have
            // changed since the cell was first made.
            holder = (ViewHolder) convertView.getTag();
            AbsListView.LayoutParams param = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (param == null) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / ((GridView) parent).getNumColumns(), parent.getWidth() / ((GridView) parent).getNumColumns()));
            } else {
                param.height = parent.getWidth() / ((GridView) parent).getNumColumns();
                param.width = parent.getWidth() / ((GridView) parent).getNumColumns();
            }
        }
        // Final so the listeners below capture the model for this position, not whichever one the
        // recycled view showed before.
        final MySearchPicModle mySearchPicModle = (MySearchPicModle) mList.get(position);
        MyUILUtils.displayImage(mySearchPicModle.pic, holder.img_title);

        // Listeners are set on every bind so a recycled view always acts on its current position.
        holder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LargePicLookActivity.class);
                intent.putExtra("mList", (Serializable) mList);
                intent.putExtra("position", position);
                intent.putExtra("page", searchPicActivity.page);
                intent.putExtra("productCode", searchPicActivity.prodCode);
                intent.putExtra("drawingNo", searchPicActivity.drawingNo);
                // Request code 99 lets the host activity tell this result apart in
                // onActivityResult.
                searchPicActivity.startActivityForResult(intent, 99);
            }
        });

        holder.img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mySearchPicModle.isSelect) {
                    mySearchPicModle.isSelect = false;
                } else {
                    mySearchPicModle.isSelect = true;
                }
                searchPicActivity.setNums();
                // Rebinding every visible cell redraws the select icon from the flag just changed.
                SearchPicAdapter.this.notifyDataSetChanged();

            }
        });

        // The icon is set on every bind because a recycled view may still show the previous item's
        // selection.
        if (mySearchPicModle.isSelect) {
            holder.img_select.setImageDrawable(context.getResources().getDrawable(R.mipmap.pictures_selected));
        } else {
            holder.img_select.setImageDrawable(context.getResources().getDrawable(R.mipmap.picture_unselected));
        }
        return convertView;
    }


    class ViewHolder {
        ImageView img_title, img_select;
    }
}
