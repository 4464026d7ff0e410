/*
 * Shows one product image per row from a list of GetProductImages. The constructor creates one
 * ImageLoader for the adapter, and getView reuses rows through a Viewholder tag. It then asks that
 * loader to show the item's url, with the item's image_style appended after the width and height
 * tokens in that style are set to 200.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.GetProductImages;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class HjSelectPicturesAdapt extends BaseAdapter {

    int selectPosition = 0;
    Activity activity;
    List<GetProductImages> list;
    ImageLoader mImageLoader;
    public HjSelectPicturesAdapt(Activity activity, List<GetProductImages> list) {
        this.activity = activity;
        this.list = list;
        // Created once per adapter and shared by every row that getView builds.
        mImageLoader = new ImageLoader(activity);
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

    public void selectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {

            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_select_pictures_item, null);
            viewholder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        GetProductImages map = list.get(position);


        // A row whose url is empty is returned without any DisplayImage call.
        if (!StringUtil.isEmpty(map.url)) {
            String style = map.image_style;
            if (!StringUtil.isEmpty(style)) {
                // Every occurrence of Constant.IMAGEWIDTH and Constant.IMAGETHEIGHT in the style
                // becomes "200" before the style is appended to the url.
                style = style.replace(Constant.IMAGEWIDTH, "200");
                style = style.replace(Constant.IMAGETHEIGHT, "200");
                mImageLoader.DisplayImage(map.url + style, viewholder.ivImage, false);
            } else {
                // An empty style means the url is loaded unchanged.
                mImageLoader.DisplayImage(map.url, viewholder.ivImage, false);
            }
        }


        return convertView;
    }


    class Viewholder {
        ImageView ivImage;
    }
}
