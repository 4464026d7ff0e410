/*
 * Shows a list of images passed in by intent as a swipeable full-screen pager, with a horizontal
 * thumbnail strip below it. The user can delete the current image, open a crop screen, or open an
 * overlay screen whose result is inserted as a new image. Five lists are kept index-aligned: the
 * incoming paths, titles and name tags, plus mUrls and mImageViews, which getViewInfos rebuilds
 * from the paths. The field pag holds the selected index; it drives the thumbnail highlight and
 * decides where overlay results are inserted. On leaving, the three incoming lists are handed back
 * to the caller as the activity result.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.mymodel.PhotoYuLan;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.ImageLoader;
import com.synetec.handscanner.util.ImageLoader01;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.TouchImageViewUtils;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：图片操作  就是添加水印啦  截取啦  刪除啦
 *
 */
public class ImageDispose01Activity extends BaseActivity implements ViewPager.OnPageChangeListener {
    TextView textShanChu,textCongPai, textJianQie;
    ArrayList<String>listImagfeile;
    ArrayList<String>listImageTitle;
    ArrayList<String>listNamePag;
    HorizontalListView hLv_end;
    /**
     * Set only when the pager itself changes page, so the next thumbnail getView scrolls the strip
     * once to the selected item and then clears it.
     */
    boolean booPag;
    MyAdapterEnd myAdapterEnd;
    /**
     * Selected index shared by the pager, the thumbnail strip and the overlay insertion in
     * onActivityResult; starts at 0.
     */
    int pag;
    String peiIdStr;//配件id
    PhotoYuLan photoYuLanModle;

    private ViewPager viewPager;
    /**
     * One zoomable image view per entry of mUrls, at the same index; the pager adapter holds these
     * same list objects.
     */
    private List<TouchImageViewUtils> mImageViews;
    /**
     * Copy of listImagfeile made by getViewInfos; an entry containing "http" is loaded as a remote
     * image, any other entry from local storage.
     */
    private List<String> mUrls = new ArrayList<String>();
    ImagePageAdapt imagePageAdapt;
    /**
     * Index captured from the pager just before a delete or crop, so the crop result can later
     * replace the same entry.
     */
    int currentItemPosition;
    /**
     * Chooses the result code on the back button: "newShop" returns 12, anything else returns 11.
     */
    String tag;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dispose01);


        // Reads the part id that is forwarded to the overlay screen.
        Intent intent0 = getIntent();
        if (intent0 != null) {
            peiIdStr=intent0.getStringExtra("peiId");
        }

        ((TextView) findViewById(R.id.custom_biaozu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageDispose01Activity.this, ImageOverLaysActivity.class);
                intent.putExtra("peiId", peiIdStr);
                // Sends the image at pag, so the overlay screen works on whichever image is
                // currently selected; its result arrives as request code 3.
                intent.putExtra("url", listImagfeile.get(pag));
                intent.putExtra("pag","1");
                startActivityForResult(intent, 3);
            }
        });

        hLv_end = (HorizontalListView) findViewById(R.id.horizontallistview2);
        // The caller must supply all three lists with equal lengths; every later step indexes them
        // with the same position.
        listImagfeile= getIntent().getStringArrayListExtra("listImagfeile");
        listImageTitle= getIntent().getStringArrayListExtra("listImageTitle");
        listNamePag= getIntent().getStringArrayListExtra("listNamePag");
        tag = getIntent().getStringExtra("tag");
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned lists reflect every delete, crop and overlay made here, because all
                // edits change these same list objects.
                if("newShop".equals(tag)){
                    Intent intent = new Intent();
                    intent.putExtra("listImagfeile", listImagfeile);
                    intent.putExtra("listImageTitle",listImageTitle);
                    intent.putExtra("listNamePag",listNamePag);
                    setResult(12, intent);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("listImagfeile", listImagfeile);
                    intent.putExtra("listImageTitle",listImageTitle);
                    intent.putExtra("listNamePag",listNamePag);
                    Log.e("size1111111---"+listImagfeile.size());
                    setResult(11, intent);
                }
                finish();
            }
        });

        findViewById(R.id.shanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler on the cancel-button slot performs the delete, and the
                // confirm-button slot only dismisses the dialog.
                new SweetAlertDialog(ImageDispose01Activity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定删除照片?")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)

                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Reads the visible page at confirm time, not pag, so the deleted
                                // entry is the one actually on screen.
                                currentItemPosition=viewPager.getCurrentItem();
                                ToastUtil.showmToast(ImageDispose01Activity.this, "删除图片成功", Toast.LENGTH_SHORT);
                                // The same index is removed from all five lists to keep them
                                // aligned; for example, deleting index 1 of [a,b,c] leaves [a,c]
                                // in each.
                                listImageTitle.remove(currentItemPosition);
                                listImagfeile.remove(currentItemPosition);
                                listNamePag.remove(currentItemPosition);
                                mImageViews.remove(currentItemPosition);
                                mUrls.remove(currentItemPosition);
                                myAdapterEnd.notifyDataSetChanged();
                                imagePageAdapt.notifyDataSetChanged();
                                // When the last image is gone, the screen returns its now-empty
                                // lists with the same code choice as the back button and closes.
                                if (mImageViews.size()==0){
                                    if("newShop".equals(tag)){
                                        Intent intent = new Intent();
                                        intent.putExtra("listImagfeile", listImagfeile);
                                        intent.putExtra("listImageTitle",listImageTitle);
                                        intent.putExtra("listNamePag",listNamePag);
                                        setResult(12, intent);
                                    }else{
                                        Intent intent = new Intent();
                                        intent.putExtra("listImagfeile", listImagfeile);
                                        intent.putExtra("listImageTitle",listImageTitle);
                                        intent.putExtra("listNamePag",listNamePag);
                                        setResult(11, intent);
                                    }
                                    finish();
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
                currentItemPosition=viewPager.getCurrentItem();
                Intent  intent = new Intent(ImageDispose01Activity.this, CaiJian01Activity.class);
                // The chosen image path goes into a static field, not an extra; the intent carries
                // no data, and the crop result comes back as request code 2.
                imageUrl = mUrls.get(currentItemPosition);
                startActivityForResult(intent, 2);
            }
        });

        myAdapterEnd = new MyAdapterEnd();
        initViewPager();

        // Tapping a thumbnail moves the pager and redraws the strip so the highlight follows the
        // tap.
        hLv_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                viewPager.setCurrentItem(p);
                pag = p;
                myAdapterEnd.notifyDataSetChanged();
            }
        });

        // This listener replaces the one set in initViewPager, because setOnPageChangeListener
        // holds a single listener; the activity's own empty callbacks therefore receive nothing
        // after onCreate.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pag = position;
                booPag = true;
                myAdapterEnd.notifyDataSetChanged();
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    /**
     * Static, so its value outlives this activity instance and can be read without a reference to
     * it.
     */
    public static String imageUrl;
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<TouchImageViewUtils>();
        // Registers the activity as the page listener; onCreate replaces it right afterwards.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        getViewInfos();
    }

    /**
     * Rebuilds mUrls and mImageViews from listImagfeile and installs a fresh pager adapter. It is
     * called at start-up and after each crop or overlay result, so new or changed paths get new
     * views.
     */
    public void getViewInfos() {
        mUrls.clear();
        mImageViews.clear();

        // Every view is sized to the full screen and fit-centred, one per path; an empty path list
        // gives an empty pager.
        for (int i = 0; i < listImagfeile.size(); i++) {
            mUrls.add (listImagfeile.get(i));
            TouchImageViewUtils iv = new TouchImageViewUtils(ImageDispose01Activity.this);
            int screenWidth = CommonUtil.getScreenWidth(getApplicationContext());
            int screenheigh = CommonUtil.getScreenHeight(getApplicationContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenheigh));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageViews.add(iv);
        }
        // A new adapter is built each time rather than notifying the old one, and the pager is
        // then set back to pag so the selection survives the rebuild.
        imagePageAdapt=null;
        imagePageAdapt = new ImagePageAdapt(ImageDispose01Activity.this ,mImageViews, mUrls);
        viewPager.setAdapter(imagePageAdapt);
        viewPager.setCurrentItem(pag);
        hLv_end.setAdapter(myAdapterEnd);
    }

    class ViewHolder2 {
        ImageView image;
        TextView textView, textView01, textView02, textView03, textView04;
        TextView text011, text022, text033, text044;
    }


    /**
     * Thumbnail strip adapter; its count follows listImagfeile, so it must be notified after any
     * change to that list.
     */
    class MyAdapterEnd extends BaseAdapter {
        @Override
        public int getCount() {
            return listImagfeile.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 vh = null;
            if (null == convertView) {
                vh = new ViewHolder2();
                convertView = LayoutInflater.from(ImageDispose01Activity.this).inflate(R.layout.item_hlvlistview, null);
                vh.image = (ImageView) convertView.findViewById(R.id.image);
                vh.textView = (TextView) convertView.findViewById(R.id.text);
                vh.textView01 = (TextView) convertView.findViewById(R.id.text01);
                vh.textView02 = (TextView) convertView.findViewById(R.id.text02);
                vh.textView03 = (TextView) convertView.findViewById(R.id.text03);
                vh.textView04 = (TextView) convertView.findViewById(R.id.text04);
                vh.text011 = (TextView) convertView.findViewById(R.id.text011);
                vh.text022 = (TextView) convertView.findViewById(R.id.text022);
                vh.text033 = (TextView) convertView.findViewById(R.id.text033);
                vh.text044 = (TextView) convertView.findViewById(R.id.text044);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder2) convertView.getTag();
            }
            // Only the selected thumbnail shows its eight extra text views; the others hide them
            // with GONE, so they take no space.
            if (pag == position) {
                vh.textView01.setVisibility(View.VISIBLE);
                vh.textView02.setVisibility(View.VISIBLE);
                vh.textView03.setVisibility(View.VISIBLE);
                vh.textView04.setVisibility(View.VISIBLE);
                vh.text011.setVisibility(View.VISIBLE);
                vh.text022.setVisibility(View.VISIBLE);
                vh.text033.setVisibility(View.VISIBLE);
                vh.text044.setVisibility(View.VISIBLE);
            } else {
                vh.textView01.setVisibility(View.GONE);
                vh.textView02.setVisibility(View.GONE);
                vh.textView03.setVisibility(View.GONE);
                vh.textView04.setVisibility(View.GONE);
                vh.text011.setVisibility(View.GONE);
                vh.text022.setVisibility(View.GONE);
                vh.text033.setVisibility(View.GONE);
                vh.text044.setVisibility(View.GONE);
            }


            // The test uses mUrls while loading from listImagfeile; the two hold the same paths
            // once getViewInfos has run.
            if (StringUtil.isContain(mUrls.get(position), "http")) {
                MyUILUtils.displayImage(listImagfeile.get(position), vh.image);
            } else {
                ImageLoader.getInstance(1, ImageLoader.Type.LIFO).loadImage(listImagfeile.get(position), vh.image);
            }
            // A missing title at this index is ignored, and the text view keeps whatever it showed
            // before.
            try {
                vh.textView.setText(listImageTitle.get(position));
            } catch (Exception e) {
            }
            // Scrolls by the value dip2px returns for 80 times pag; for example, pag 3 scrolls
            // three item widths. The flag is cleared at once, so only the first redrawn item
            // scrolls.
            if (booPag) {
                hLv_end.scrollTo(LayoutParamentUtils.dip2px(ImageDispose01Activity.this, 80) * pag);
                booPag = false;
            }
            return convertView;
        }
    }

    /**
     * Pager adapter that returns the prebuilt view for each position as its page key.
     */
    public class ImagePageAdapt extends PagerAdapter {
        public List<TouchImageViewUtils> mImageViews;
        public List<String> mUrls;
        Context context;
        public ImagePageAdapt(Context context, List<TouchImageViewUtils> mImageViews, List<String> mUrls) {
            this.mImageViews = mImageViews;
            this.mUrls = mUrls;
            this.context = context;
        }

        public int getCount() {
            return mImageViews.size();
        }

        /**
         * Identity check works because instantiateItem returns the view itself.
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The page's own view is removed, because mImageViews may have shifted or been rebuilt
            // since it was added; any exception is caught and logged so paging keeps working.
            try {
                ((ViewPager) container).removeView((View) object);
            } catch (Exception e) {
                Log.e("抓到的异常信息-------" + e.toString());
            }

        }

        /**
         * Loads the image into the prebuilt view for this position, adds that view to the pager at
         * child index 0, and returns it as the page key.
         */
        public Object instantiateItem(View container, int position) {
            if (StringUtil.isContain(mUrls.get(position), "http")) {
                MyUILUtils.displayImage(mUrls.get(position), mImageViews.get(position));
            } else {
                ImageLoader01.getInstance().displayFromSDCard(mUrls.get(position), mImageViews.get(position));
            }
            ((ViewPager) container).addView(mImageViews.get(position), 0);
            return mImageViews.get(position);
        }

        /**
         * Returning POSITION_NONE makes the pager drop and re-create every page on
         * notifyDataSetChanged, so a delete shows at once instead of leaving stale pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;

        }


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Crop result with code 4: the path at currentItemPosition is replaced in place, while
        // titles and name tags stay as they were.
        if (requestCode == 2 && resultCode == 4) {
            String imagePath = data.getStringExtra("picPath");
            // Remove then add at the same index acts as a replacement; for example, [a,b,c] with
            // index 1 becomes [a,new,c].
            listImagfeile.remove(currentItemPosition);
            listImagfeile.add(currentItemPosition, imagePath);
            myAdapterEnd.notifyDataSetChanged();
            getViewInfos();
        }else if (requestCode == 3 && resultCode == 4) {
            String imagePath = data.getStringExtra("imagePathStr");
            listImagfeile.add(pag+1,imagePath);
            listImageTitle.add(pag+1,listImageTitle.get(pag));
            listNamePag.add(pag+1,listNamePag.get(pag));
            myAdapterEnd.notifyDataSetChanged();
            getViewInfos();
        }



    }

    /**
     * The back key always returns code 11 with the three lists, whatever the tag; only the first
     * key event is handled, so a held key does not act again.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {


              Intent intent = new Intent();
              intent.putExtra("listImagfeile", listImagfeile);
              intent.putExtra("listImageTitle",listImageTitle);
              intent.putExtra("listNamePag",listNamePag);
              setResult(11, intent);

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * These three callbacks stay empty and are no longer called once onCreate installs its own
     * page listener.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
