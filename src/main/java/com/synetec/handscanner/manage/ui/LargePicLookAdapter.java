/*
 * Shows each picture of a list as a row for the large-picture viewer, loading its image into an
 * ImageView. The row at the host activity's positionBottm gets a red background. Rows are recycled
 * through a holder stored as the view's tag.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class LargePicLookAdapter extends BaseAdapter{

    List<Object> mList;
    Context context;
    LargePicLookActivity largePicLookActivity;
    public LargePicLookAdapter(Context context,List<Object> mList) {
        this.context=context;
        this.mList=mList;
        // The activity is kept only when the context is a LargePicLookActivity, because getView
        // reads its positionBottm.
        if(context instanceof  LargePicLookActivity){
            largePicLookActivity= (LargePicLookActivity) context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Items are not exposed through the adapter; getView reads mList directly.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodlder hodler;
        if (convertView == null) {
            hodler = new ViewHodlder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_largepic_look, null);
            hodler.rl_title=(RelativeLayout)convertView.findViewById(R.id.rl_title);
            hodler.img_title=(ImageView)convertView.findViewById(R.id.img_title);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodlder) convertView.getTag();
        }
        // Every element of mList must be a MySearchPicModle, or this cast throws
        // ClassCastException.
        MySearchPicModle mySearchPicModle= (MySearchPicModle) mList.get(position);
        MyUILUtils.displayImage(mySearchPicModle.pic,hodler.img_title);
        if(largePicLookActivity.positionBottm==position){
            hodler.rl_title.setBackgroundResource(R.drawable.bg_red);
        }else{
            hodler.rl_title.setBackground(null);
        }
        return convertView;
    }
    class ViewHodlder{
        RelativeLayout rl_title;
        ImageView img_title;
    }

}
