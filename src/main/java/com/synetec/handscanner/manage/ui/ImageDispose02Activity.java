/*
 * Shows a set of product photos as a swipeable full-screen pager with a matching horizontal
 * thumbnail strip, and lets the user delete, crop or annotate the current photo. On start it reads
 * local paths and a product id from the launching intent, then asks the server for that product's
 * stored image URLs and merges both into listEnd. listEnd and mImageViews are kept as parallel
 * lists, one view per path at the same index, and both adapters read them directly. The pager's
 * selected index is copied into pag, which the strip uses to highlight and scroll to its matching
 * thumbnail. Leaving the screen returns listEnd to the caller with result code 11.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PhotoYuLan;
import com.synetec.handscanner.mymodel.PhotoYuLan1;
import com.synetec.handscanner.mymodel.PhotoYuLan2;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.ImageLoader01;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.TouchImageViewUtils;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ImageDispose02Activity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * One zoomable view per entry of listEnd, at the same index; every add or remove must touch
     * both lists or the pager and the paths drift apart.
     */
    private List<TouchImageViewUtils> mImageViews;
    /**
     * URLs returned by the server, in server order; the strip looks up each label by a URL's index
     * in this list.
     */
    private List<String> mUrls = new ArrayList<>();
    TextView textCongPai, textShanChu, textJianQie;
    ArrayList<String> listUrls;
    /**
     * Merged list of shown paths: local paths first, then server URLs, as built in
     * onResponseSuccess.
     */
    ArrayList<String> listEnd = new ArrayList<>();
    HorizontalListView hLv_end;
    MyAdapterEnd myAdapterEnd;
    /**
     * pag is the selected page that the strip highlights; currentItemPosition is captured when an
     * action starts, so onActivityResult edits the page that was current at launch time.
     */
    int pag, currentItemPosition;
    /**
     * One-shot flag set on page selection so the next getView call scrolls the strip once and then
     * clears it.
     */
    boolean booPag;
    ImagePageAdapt imagePageAdapt;
    PhotoYuLan photoYuLanModle;
    String peiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dispose02);
        initView();
    }

    public void initView() {
        listUrls = getIntent().getStringArrayListExtra("listUrls");
        peiId = getIntent().getStringExtra("peiId");
        hLv_end = (HorizontalListView) findViewById(R.id.horizontallistview2);
        // Back sends the edited list to the caller under code 11, so deletions and edits made here
        // are not lost.
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("listEnd", listEnd);
                setResult(11, intent);
                finish();
            }
        });
        findViewById(R.id.shanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel listener is the one that deletes; its button carries the confirm
                // label, while the confirm button only closes the dialog.
                new SweetAlertDialog(ImageDispose02Activity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定删除照片?")
                        .setCancelText("确定").setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                currentItemPosition = viewPager.getCurrentItem();
                                ToastUtil.showmToast(ImageDispose02Activity.this, "删除图片成功", Toast.LENGTH_SHORT);
                                // Guards both lists so a stale pager index cannot remove past the
                                // end of either one.
                                if (currentItemPosition < listEnd.size() && currentItemPosition < mImageViews.size()) {
                                    listEnd.remove(currentItemPosition);
                                    mImageViews.remove(currentItemPosition);
                                    myAdapterEnd.notifyDataSetChanged();
                                    // Works because ImagePageAdapt returns POSITION_NONE, which
                                    // makes the pager drop and rebuild every page after the
                                    // removal.
                                    imagePageAdapt.notifyDataSetChanged();
                                    // Deleting the last photo closes the screen with code 11, the
                                    // same as pressing back.
                                    if (mImageViews.size() == 0) {
                                        Intent intent = new Intent();
                                        setResult(11, intent);
                                        intent.putExtra("listEnd", listEnd);
                                        finish();
                                    }
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        findViewById(R.id.chaijian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItemPosition = viewPager.getCurrentItem();
                Intent intent = new Intent(ImageDispose02Activity.this, CaiJian02Activity.class);
                // The path goes to the crop screen through the static imageUrl field, not as an
                // intent extra; request code 1 is matched in onActivityResult.
                imageUrl = listEnd.get(currentItemPosition);
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.custom_biaozu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItemPosition = viewPager.getCurrentItem();
                Intent intent = new Intent(ImageDispose02Activity.this, ImageOverLaysActivity.class);
                intent.putExtra("peiId", peiId);
                // "pag" here is a plain string extra for the next screen, unrelated to the pag
                // field; results come back under request code 59.
                intent.putExtra("url", listEnd.get(currentItemPosition));
                intent.putExtra("pag", "3");
                startActivityForResult(intent, 59);
            }
        });
        myAdapterEnd = new MyAdapterEnd();
        // Must run before getPeiImageViews, because the response handler fills mImageViews and
        // calls viewPager.setAdapter.
        initViewPager();
        getPeiImageViews(peiId);

        hLv_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
                pag = position;
                myAdapterEnd.notifyDataSetChanged();
            }
        });

        // Replaces the activity itself, set as listener in initViewPager, so from here on the
        // activity's own empty page callbacks are not the ones called.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pag = position;
                booPag = true;
                myAdapterEnd.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Static, so it outlives this activity and holds the last path sent for cropping.
     */
    public static String imageUrl;

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<>();
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * Sends the user's credentials and the product id to the ProductAction.GetProductImages
     * action; the answer arrives in ActivityCutMainAddListener1 with the load dialog still
     * showing.
     */
    public void getPeiImageViews(String productId) {
        showLoadDialog();
        Paramats p = new Paramats("ProductAction.GetProductImages", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainId", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("productId", productId);
        ApiCaller2 catHttpApi = new ApiCaller2(new ActivityCutMainAddListener1(this));
        catHttpApi.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", p, this, false);
    }

    class ActivityCutMainAddListener1 extends DefaultHttpCallback {
        public ActivityCutMainAddListener1(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            photoYuLanModle = MyGsonUtils.parseJSON(result, PhotoYuLan.class);
            hLv_end.setAdapter(myAdapterEnd);
            mUrls.clear();
            mImageViews.clear();
            listEnd.clear();
            if (photoYuLanModle != null) {
                if (photoYuLanModle.getItems() != null && photoYuLanModle.getItems().size() > 0) {
                    List<PhotoYuLan1> tags2 = photoYuLanModle.getItems();
                    // Only the first item's values are read; when it has none, listEnd stays empty
                    // and no pages are built.
                    if (tags2.get(0).getValue() != null && photoYuLanModle.getItems().get(0).getValue().size() > 0) {
                        for (int i = 0; i < photoYuLanModle.getItems().get(0).getValue().size(); i++) {
                            mUrls.add(photoYuLanModle.getItems().get(0).getValue().get(i).getImgurl());
                        }
                        // Drops local paths the server already has, so a URL is not shown twice.
                        // Example: listUrls [x, u1] and server [u1, u2] give listEnd [x, u1, u2].
                        // This also changes the list that came from the intent.
                        listUrls.removeAll(mUrls);
                        for (int i = 0; i < listUrls.size(); i++) {
                            listEnd.add(listUrls.get(i));
                        }
                        listEnd.addAll(mUrls);
                        Log.e("listSize------------->" + listEnd.size());
                        // Each view is sized to the full screen; images are only loaded into it
                        // later, when the pager instantiates that page.
                        for (int i = 0; i < listEnd.size(); i++) {
                            TouchImageViewUtils img = new TouchImageViewUtils(ImageDispose02Activity.this);
                            int width = CommonUtil.getScreenWidth(getApplicationContext());
                            int height = CommonUtil.getScreenHeight(getApplicationContext());
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
                            img.setLayoutParams(lp);
                            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            mImageViews.add(img);
                        }
                        imagePageAdapt = null;
                        imagePageAdapt = new ImagePageAdapt(ImageDispose02Activity.this, mImageViews, listEnd);
                        viewPager.setAdapter(imagePageAdapt);
                        // Restores the last selected page after the adapter is replaced.
                        viewPager.setCurrentItem(pag);
                        hLv_end.setAdapter(myAdapterEnd);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop result: the old path is removed at the saved index and the cropped one is put
        // first, so the list size and mImageViews stay aligned. Example: [a, b, c] with index 2
        // becomes [new, a, b].
        if (requestCode == 1 && resultCode == 5) {
            String imagePathStr = data.getStringExtra("picPath");
            listEnd.remove(currentItemPosition);
            listEnd.add(0, imagePathStr);
            myAdapterEnd.notifyDataSetChanged();
            imagePageAdapt = null;
            imagePageAdapt = new ImagePageAdapt(ImageDispose02Activity.this, mImageViews, listEnd);
            viewPager.setAdapter(imagePageAdapt);
            viewPager.setCurrentItem(pag);
        } else if (requestCode == 59 && resultCode == 4) {
            String imagePathStr = data.getStringExtra("imagePathStr");
            // Annotation result: the new image is inserted before the current one in both lists,
            // so both grow by one. Example: [a, b, c] with index 1 becomes [a, new, b, c].
            listEnd.add(currentItemPosition, imagePathStr);
            TouchImageViewUtils img = new TouchImageViewUtils(ImageDispose02Activity.this);
            img.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(getApplicationContext()), CommonUtil.getScreenHeight(getApplicationContext())));
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageViews.add(currentItemPosition, img);
            myAdapterEnd.notifyDataSetChanged();
            imagePageAdapt = null;
            // A fresh adapter is set, rather than notifying the old one, so every page is
            // instantiated again against the changed lists.
            imagePageAdapt = new ImagePageAdapt(ImageDispose02Activity.this, mImageViews, listEnd);
            viewPager.setAdapter(imagePageAdapt);
            viewPager.setCurrentItem(pag);
        }
    }

    class MyAdapterEnd extends BaseAdapter {

        public MyAdapterEnd() {
        }

        @Override
        public int getCount() {
            return listEnd.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // Standard view-holder reuse: the layout is inflated once per recycled row and its
            // child views are cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(ImageDispose02Activity.this).inflate(R.layout.item_hlvlistview, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                holder.textView01 = (TextView) convertView.findViewById(R.id.text01);
                holder.textView02 = (TextView) convertView.findViewById(R.id.text02);
                holder.textView03 = (TextView) convertView.findViewById(R.id.text03);
                holder.textView04 = (TextView) convertView.findViewById(R.id.text04);
                holder.text011 = (TextView) convertView.findViewById(R.id.text011);
                holder.text022 = (TextView) convertView.findViewById(R.id.text022);
                holder.text033 = (TextView) convertView.findViewById(R.id.text033);
                holder.text044 = (TextView) convertView.findViewById(R.id.text044);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Only the row matching pag shows its extra text views, which marks the selected
            // thumbnail.
            if (pag == position) {
                holder.textView01.setVisibility(View.VISIBLE);
                holder.textView02.setVisibility(View.VISIBLE);
                holder.textView03.setVisibility(View.VISIBLE);
                holder.textView04.setVisibility(View.VISIBLE);
                holder.text011.setVisibility(View.VISIBLE);
                holder.text022.setVisibility(View.VISIBLE);
                holder.text033.setVisibility(View.VISIBLE);
                holder.text044.setVisibility(View.VISIBLE);
            } else {
                holder.textView01.setVisibility(View.GONE);
                holder.textView02.setVisibility(View.GONE);
                holder.textView03.setVisibility(View.GONE);
                holder.textView04.setVisibility(View.GONE);
                holder.text011.setVisibility(View.GONE);
                holder.text022.setVisibility(View.GONE);
                holder.text033.setVisibility(View.GONE);
                holder.text044.setVisibility(View.GONE);
            }
            // A path without "http" is treated as a local file and gets an empty label, since only
            // server images have tag names.
            if (!listEnd.get(position).contains("http")) {
                ImageLoader01.getInstance().displayFromSDCard(listEnd.get(position), holder.image);
                holder.textView.setText("");
            } else {
                try {
                    MyUILUtils.displayImage(listEnd.get(position), holder.image);
                    // The label is found by the URL's index in mUrls; a URL not found there gives
                    // index -1, and the exception is caught and logged, leaving the row without a
                    // new label.
                    holder.textView.setText(photoYuLanModle.getItems().get(0).getValue().get(mUrls.indexOf(listEnd.get(position))).getImgtagname());
                } catch (Exception e) {
                    Log.e("抓到的异常-----" + e);
                }
            }
            if (booPag) {
                // Scrolls by 80dp per row, converted to pixels, so the selected thumbnail comes
                // into view; for pag 3 that is 240dp.
                hLv_end.scrollTo(LayoutParamentUtils.dip2px(ImageDispose02Activity.this, 80.0F) * pag);
                booPag = false;
            }
            return convertView;
        }
    }

    //ViewHolder
    class ViewHolder2 {
        TextView text022;
        TextView text033;
        TextView text044;
        ImageView image;
        TextView text011;
        TextView textView;
        TextView textView01;
        TextView textView02;
        TextView textView03;
        TextView textView04;
    }

    /**
     * Pager adapter over the shared view and path lists; it holds references to the same lists, so
     * changes made by the activity show up on the next rebuild.
     */
    public class ImagePageAdapt extends PagerAdapter {

        Context context;
        public List<TouchImageViewUtils> mImageViews;
        public List<String> mUrls;
        ImageLoader imageLoader;

        public ImagePageAdapt(Context context, List<TouchImageViewUtils> imageViews, List<String> iconRes) {
            this.mImageViews = imageViews;
            this.mUrls = iconRes;
            this.context = context;
            imageLoader = new ImageLoader(context);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, which makes notifyDataSetChanged remove and recreate
            // all pages instead of keeping stale ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page's key object is its view, as returned by instantiateItem.
            return view == obj;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removal failures are logged and ignored so that tearing down a page never ends the
            // swipe.
            try {
                ((ViewPager) container).removeView((View) object);
            } catch (Exception e) {
                Log.e("抓到的异常信息-------" + e.toString());
            }
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Tests the outer listEnd while loading from the adapter's mUrls; the two are the same
            // list object in every constructor call here.
            if (!listEnd.get(position).contains("http")) {
                ImageLoader01.getInstance().displayFromSDCard(mUrls.get(position), mImageViews.get(position));
            } else {
                MyUILUtils.displayImage(mUrls.get(position), mImageViews.get(position));
            }
            ((ViewPager) container).addView(mImageViews.get(position), 0);
            // Adds the view at index 0 of the pager and returns it, so it serves as the key object
            // for isViewFromObject.
            return mImageViews.get(position);
        }
    }

    /**
     * Empty page callbacks; they stay unused once the listener set in initView takes over.
     */
    @Override
    public void onPageScrolled(int position, float position0ffset, int position0ffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
