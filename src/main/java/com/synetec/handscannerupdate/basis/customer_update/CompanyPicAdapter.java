/*
 * Shows a row of company picture cells where position 0 is always an add tile and each later
 * position shows one picture from mList, loaded from its http URL or else from a local file path.
 * Child views are cached in a ViewHolder kept in each view's tag. Every tap is forwarded to the
 * listener set through setOnClickDelAndLook, together with the adapter position and the type given
 * at construction.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class CompanyPicAdapter extends BaseAdapter{

    Context context;
    OnClickDelAndLook onClickDelAndLook;
    /**
     * Holds the caller's list by reference, so the caller and this adapter share the same items.
     */
    public List<PicUrlHttpOrFileModle> mList;

    /**
     * Handed back unchanged in every callback and not otherwise read here.
     */
    int type;
    public CompanyPicAdapter(Context context,List<PicUrlHttpOrFileModle> list, int type) {
        this.context = context;
        mList = list;
        this.type  = type;
    }
    // 第一个位置固定为添加按钮
    public int getCount() {
        // One extra cell for the add tile, e.g. three pictures give a count of four, and an empty
        // list still shows the add tile.
        return mList.size()+1;
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        return 0;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when there is no recycled view, and its child views are looked
        // up once and stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            //第一步新建布局
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_company_pic, null);
            //第二步在布局上找到控件的id
            holder.lr_name = (LinearLayout) convertView.findViewById(R.id.lr_name);
            holder.img_x = (ImageView) convertView.findViewById(R.id.img_x);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        //设置当前边界
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(context)/4,LayoutParamentUtils.getWindowParamentWidth(context)/4);
        holder.lr_name.setLayoutParams(params);// 将布局控制方式应用到布局中
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.lr_name.getLayoutParams();
        // LinearLayout margins are in pixels, so this stays 8 px on every screen density, unlike
        // the 30 dp padding below.
        p.rightMargin = 8;//设置距离右边的距离为8
        holder.lr_name.setLayoutParams(p);

        // A recycled view may come from either branch, so each branch sets the visibility of all
        // three images and binds its own click listeners.
        if (position == 0) {
            holder.img_title.setVisibility(View.GONE);
            holder.img_x.setVisibility(View.GONE);
            holder.img_add.setVisibility(View.VISIBLE);
            holder.img_add.setPadding(LayoutParamentUtils.dip2px(context,30),LayoutParamentUtils.dip2px(context,30),LayoutParamentUtils.dip2px(context,30),LayoutParamentUtils.dip2px(context,30));
            holder.img_add.setBackgroundColor(context.getResources().getColor(R.color.color_kuandivider));
            holder.img_add.setImageResource(R.mipmap.iv_prints_add);

            holder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickDelAndLook!=null) {
                       // The add tile reports through lookPic with position 0, so the listener
                       // must use the position to tell an add tap from a picture tap.
                       onClickDelAndLook.lookPic(v,position,type);
                    }
                }
            });
        }else {
            holder.img_add.setVisibility(View.GONE);
            holder.img_x.setVisibility(View.VISIBLE);
            holder.img_title.setVisibility(View.VISIBLE);
            // Shifted by one because position 0 is the add tile, so position 1 shows element 0 of
            // mList.
            PicUrlHttpOrFileModle url = mList.get(position-1);
            if (!StringUtil.isEmpty(url.picUrlHttp)) {
                MyUILUtils.displayImage(url.picUrlHttp,holder.img_title);
            } else {
                MyUILUtils.displayImage("file://"+url.picUrlFile,holder.img_title);
            }
            holder.img_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickDelAndLook!=null) {
                        // This is the adapter position, so the listener must subtract one to find
                        // the picture in mList.
                        onClickDelAndLook.delPic(position,type);
                    }
                }
            });
            holder.img_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickDelAndLook!=null) {
                        onClickDelAndLook.lookPic(v,position,type);
                    }
                }
            });
        }

        return convertView;
    }
    public void setOnClickDelAndLook(OnClickDelAndLook onClickDelAndLook){
            this.onClickDelAndLook = onClickDelAndLook;
    }

    /**
     * Cached child views for one cell, stored in the cell's tag.
     */
    class ViewHolder {
        LinearLayout lr_name;
        ImageView img_x,img_title,img_add;
    }


    public interface OnClickDelAndLook{
        void delPic(int position,int type);
        void lookPic(View v,int position,int type);
    }
}
