/*
 * Shows one image per URL string in a list. All rows load through a single ImageLoader that the
 * constructor creates for the adapter. Rows are recycled through a tag holder that keeps the one
 * image view.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class ShopProductPreviewMoreImageAdapt extends BaseAdapter {

    Activity activity;
    List<String> list;
    ImageLoader mImageLoader;

    public ShopProductPreviewMoreImageAdapt(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_preview_product_more_image, null);
            viewholder.ivMoreImage = (ImageView) convertView.findViewById(R.id.iv_more_image);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        String imageUrl = list.get(position);
        // Entries that StringUtil.isEmpty reports as empty are not handed to the loader, so no
        // request is made for them and this call leaves the image view untouched.
        if (!StringUtil.isEmpty(imageUrl)) {
            mImageLoader.DisplayImage(imageUrl, viewholder.ivMoreImage, false);
        }
        return convertView;
    }

    class Viewholder {
        ImageView ivMoreImage;

    }

}
