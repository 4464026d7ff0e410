/*
 * Builds the image strip of the add-product screen: up to four cells showing the chosen product
 * images and one add-image cell. An image entry that contains "http" is loaded through
 * ImageLoader, and any other entry is decoded from a local file at reduced size. Tapping the add
 * cell shows SelectPicPopupWindow01 at the bottom of the screen. Tapping an image starts an
 * image-handling activity for result with request code 17, so the owning AddShopProduceActivity
 * receives the outcome in onActivityResult. Whether the cells respond to taps depends on isEdit,
 * which must be set through setIsEdit before the grid draws.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.manage.ui.ImageDispose01Activity;
import com.synetec.handscanner.manage.ui.ImageDispose02Activity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow01;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;

public class ShopProduceAddImageViewAdapt extends BaseAdapter {
    /**
     * listImageTitle and listNamePag are set only by the first constructor and are forwarded to
     * ImageDispose01Activity; the second constructor leaves both null.
     */
    ArrayList<String> listImageTitle;
    AddShopProduceActivity activity;
    /**
     * Image entries in display order, each either a URL or a local file path; the whole list is
     * passed on when an image is tapped.
     */
    ArrayList<String> list;
    ImageLoader mImageLoader;
    /**
     * Set only by the second constructor; while it is null, image taps go to
     * ImageDispose01Activity instead of ImageDispose02Activity.
     */
    String id;
    String name;
    ArrayList<String> listNamePag;

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Defaults to false, so unless setIsEdit(true) is called first, every image view, the add
     * cell's included, is disabled when drawn.
     */
    boolean isEdit;

    /**
     * Constructor for a new product: it sets no id, so image taps take the ImageDispose01Activity
     * path with the titles and the name list. It also logs each entry of both lists.
     */
    public ShopProduceAddImageViewAdapt(AddShopProduceActivity activity, ArrayList<String> list, String name, ArrayList<String> listImageTitle, ArrayList<String> listNamePag) {
        this.activity = activity;
        this.list = list;
        this.name = name;
        this.listImageTitle = listImageTitle;
        this.listNamePag = listNamePag;
        mImageLoader = new ImageLoader(activity);
        for (int i = 0; i < list.size(); i++) {
            Log.e("得到的listFile----》" + list.get(i));
        }
        for (int i = 0; i < listImageTitle.size(); i++) {
            Log.e("得到的listImageTitle----》" + listImageTitle.get(i));
        }
    }

    /**
     * Constructor for an existing product given by id, whose image taps go to
     * ImageDispose02Activity with the id and the image list.
     */
    public ShopProduceAddImageViewAdapt(AddShopProduceActivity activity, ArrayList<String> list, String id, String name) {
        this.activity = activity;
        this.list = list;
        this.id = id;
        this.name = name;
        mImageLoader = new ImageLoader(activity);
    }

    @Override
    public int getCount() {
        // One cell per image plus the add cell while there are at most three images; above that
        // the count is capped at four. For example, 2 images give 3 cells, 3 give 4, and 5 also
        // give 4.
        if (list.size() <= 3) {
            return list.size() + 1;
        }
        return 4;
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
    public View getView(int position, View view, ViewGroup parent) {
        LogFactory.createLog().i("position--" + position);
        // A fresh view is inflated on every call and the recycled one is not used, so the
        // visibility and enabled state set below never carry over from another cell.
        Viewholder viewholder = new Viewholder();
        final View convertView = LayoutInflater.from(activity).inflate(R.layout.view_shop_produce_add_imageview, null);

        viewholder.ivImageview = (ImageView) convertView.findViewById(R.id.iv_imageview);
        viewholder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
        viewholder.allJia = (RelativeLayout) convertView.findViewById(R.id.allJia);
        viewholder.nums = (TextView) convertView.findViewById(R.id.nums);
        // With three or fewer images, the count overlay stays hidden and the cell at index
        // list.size() is the add cell; for 2 images that is position 2.
        if (list.size() <= 3) {
            viewholder.allJia.setVisibility(View.GONE);
            if (position == list.size()) {
                viewholder.ivImageview.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.iv_add_image));
                viewholder.ivImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the picture-source popup with this adapter's id and name, anchored
                        // to this cell's image view and placed at the bottom centre.
                        new SelectPicPopupWindow01(activity, id, name).showAtLocation((View) convertView.findViewById(R.id.iv_imageview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
            } else {
                String url = list.get(position);
                // An entry containing http goes to ImageLoader. Every other entry is treated as a
                // file path and decoded with inSampleSize 2, which halves the width and height and
                // so keeps a quarter of the pixels.
                if (url.contains("http")) {
                    mImageLoader.DisplayImage(url, viewholder.ivImageview, false);
                } else {
                    File productFile = new File(url);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    viewholder.ivImageview.setImageBitmap(BitmapFactory.decodeFile(productFile.getAbsolutePath(), options));
                }
                viewholder.ivImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both targets use request code 17, so the activity's onActivityResult
                        // sees the same code whichever branch runs.
                        if (id != null) {
                            Intent intent = new Intent(activity, ImageDispose02Activity.class);
                            intent.putExtra("peiId", id);
                            intent.putExtra("listUrls", list);
                            activity.startActivityForResult(intent, 17);
                        } else {
                            Intent intent = new Intent(activity, ImageDispose01Activity.class);
                            intent.putExtra("listImagfeile", list);
                            intent.putExtra("listImageTitle", listImageTitle);
                            intent.putExtra("listNamePag", listNamePag);
                            intent.putExtra("tag", "newShop");
                            activity.startActivityForResult(intent, 17);
                        }
                    }
                });
            }
        } else {
            // With more than three images, only positions 0 to 3 exist. Positions 0 and 1 show
            // plain images, position 2 shows the third image under an overlay that counts the
            // images not shown, and position 3 is the add cell. For 5 images the overlay reads 2
            // (5 - 3).
            if (position <= 3) {
                if (position == 2) {
                    viewholder.allJia.setVisibility(View.VISIBLE);
                    // The empty-string prefix turns the int into text; passing the int alone to
                    // setText would be read as a string resource id.
                    viewholder.nums.setText("" + (list.size() - 3));
                    String url = list.get(position);
                    if (url.contains("http")) {
                        mImageLoader.DisplayImage(url, viewholder.ivImageview, false);
                    } else {
                        File productFile = new File(url);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        viewholder.ivImageview.setImageBitmap(BitmapFactory.decodeFile(productFile.getAbsolutePath(), options));
                    }
                    viewholder.ivImageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (id != null) {
                                Intent intent = new Intent(activity, ImageDispose02Activity.class);
                                intent.putExtra("peiId", id);
                                intent.putExtra("listUrls", list);
                                activity.startActivityForResult(intent, 17);
                            } else {
                                Intent intent = new Intent(activity, ImageDispose01Activity.class);
                                intent.putExtra("listImagfeile", list);
                                intent.putExtra("listImageTitle", listImageTitle);
                                intent.putExtra("listNamePag", listNamePag);
                                intent.putExtra("tag", "newShop");
                                activity.startActivityForResult(intent, 17);
                            }
                        }
                    });
                } else if (position == 3) {
                    viewholder.allJia.setVisibility(View.GONE);
                    viewholder.ivImageview.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.iv_add_image));
                    viewholder.ivImageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SelectPicPopupWindow01(activity, id, name).showAtLocation((View) convertView.findViewById(R.id.iv_imageview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });
                } else {
                    // The overlay is hidden here as well, so positions 0 and 1 show only the
                    // image.
                    viewholder.allJia.setVisibility(View.GONE);
                    String url = list.get(position);
                    if (url.contains("http")) {
                        mImageLoader.DisplayImage(url, viewholder.ivImageview, false);
                    } else {
                        File productFile = new File(url);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        viewholder.ivImageview.setImageBitmap(BitmapFactory.decodeFile(productFile.getAbsolutePath(), options));
                    }
                    viewholder.ivImageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (id != null) {
                                Intent intent = new Intent(activity, ImageDispose02Activity.class);
                                intent.putExtra("peiId", id);
                                intent.putExtra("listUrls", list);
                                activity.startActivityForResult(intent, 17);
                            } else {
                                Intent intent = new Intent(activity, ImageDispose01Activity.class);
                                intent.putExtra("listImagfeile", list);
                                intent.putExtra("listImageTitle", listImageTitle);
                                intent.putExtra("listNamePag", listNamePag);
                                intent.putExtra("tag", "newShop");
                                activity.startActivityForResult(intent, 17);
                            }
                        }
                    });
                }
            }
        }
        // A disabled image view does not run its click listener, so a read-only screen shows the
        // images without opening the picker or the image activities.
        if (!isEdit) {
            viewholder.ivImageview.setEnabled(false);
        }
        return convertView;
    }

    class Viewholder {
        ImageView ivImageview;
        ImageView ivDelete;
        RelativeLayout allJia;
        TextView nums;
    }

}
