/*
 * Shows a list of picture paths in a full-screen swipeable pager with a horizontal thumbnail strip
 * below it, and lets the user delete, crop or annotate a picture before handing the edited lists
 * back to the caller. The picture, title and name lists arrive as intent extras; getViewInfos
 * builds one zoomable view and one URL per picture and gives them to a new ImagePageAdapt, which
 * holds references to those same lists. The field pag tracks the shown page: swipes and strip taps
 * update it, the strip highlights it and annotation inserts after it. Crop and annotation screens
 * are started for result with request codes 2 and 3, and result code 4 from either rebuilds the
 * pages. The on-screen back, the hardware back key and deleting the last picture all return the
 * three lists with result code 12 when the tag extra is "newShop" and 11 otherwise.
 */
package com.synetec.handscanner.manage.ui.photographupdate;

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

import com.synetec.handscanner.manage.ui.CaiJian01Activity;
import com.synetec.handscanner.manage.ui.ImageOverLaysActivity;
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

//图片编辑功能，包括查看、删除、拆分
public class ImageDispose01UpdateActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Pager showing one full-screen zoomable view per picture; its adapter is replaced on every
     * call to getViewInfos.
     */
    private ViewPager viewPager;
    /**
     * One view per entry of listImagfeile, rebuilt by getViewInfos and shared by reference with
     * the pager adapter, so removing an entry here also removes it from the adapter.
     */
    private List<TouchImageViewUtils> mImageViews;
    /**
     * Index of the page being shown; set by page selection and strip taps, read by the strip
     * highlight, the annotate launch and the annotation insert.
     */
    int pag;
    /**
     * Set on each page selection so that the next strip getView scrolls the strip once to the
     * selected thumbnail, then cleared.
     */
    boolean booPag;
    ImagePageAdapt imagePageAdapt;
    /**
     * Picture paths or http URLs in page order; the source that mUrls and mImageViews are rebuilt
     * from.
     */
    ArrayList<String> listImagfeile;
    ArrayList<String> listImageTitle;
    ArrayList<String> listNamePag;
    HorizontalListView hLv_end;
    MyAdapterEnd myAdapterEnd;
    /**
     * Copy of listImagfeile taken in getViewInfos and passed to the pager adapter; it must stay
     * index-aligned with mImageViews.
     */
    private List<String> mUrls = new ArrayList<String>();
    /**
     * Page index captured when delete or crop starts; the crop result is written back to this
     * index.
     */
    int currentItemPosition;
    /**
     * Chooses the result code on exit: "newShop" gives 12, any other value or null gives 11.
     */
    String tag;
    String peiIdStr;
    TextView textShanChu, textJianQie, textCongPai;

    PhotoYuLan photoYuLanModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dispose01);

        Intent intent = getIntent();
        if (intent != null) {
            peiIdStr = intent.getStringExtra("peiId");
        }
        // Annotation starts from the currently shown picture, index pag, and its result arrives
        // with request code 3.
        TextView custom_biaozu = (TextView) findViewById(R.id.custom_biaozu);
        custom_biaozu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(com.synetec.handscanner.manage.ui.photographupdate.ImageDispose01UpdateActivity.this, ImageOverLaysActivity.class);
                intent.putExtra("peiId", peiIdStr);
                intent.putExtra("url", listImagfeile.get(pag));
                intent.putExtra("pag", "1");
                startActivityForResult(intent, 3);// 标注之后的回调
            }
        });
        hLv_end = (HorizontalListView) findViewById(R.id.horizontallistview2);
        // These extras are read after the click listeners are set, which works because the
        // listeners only use them once tapped.
        listImagfeile = getIntent().getStringArrayListExtra("listImagfeile");
        listImageTitle = getIntent().getStringArrayListExtra("listImageTitle");
        listNamePag = getIntent().getStringArrayListExtra("listNamePag");
        // 返回
        tag = getIntent().getStringExtra("tag");
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches put the same three lists; only the result code differs.
                if ("newShop".equals(tag)) {
                    Intent intent = new Intent();
                    intent.putExtra("listImagfeile", listImagfeile);
                    intent.putExtra("listImageTitle", listImageTitle);
                    intent.putExtra("listNamePag", listNamePag);
                    setResult(12, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("listImagfeile", listImagfeile);
                    intent.putExtra("listImageTitle", listImageTitle);
                    intent.putExtra("listNamePag", listNamePag);
                    Log.e("size1111111---" + listImagfeile.size());
                    setResult(11, intent);
                }
                finish();
            }
        });

        // 删除功能
        findViewById(R.id.shanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button wired through setCancelClickListener, labelled with the confirm
                // wording, is the one that performs the delete; the other button only dismisses.
                new SweetAlertDialog(com.synetec.handscanner.manage.ui.photographupdate.ImageDispose01UpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定删除照片?")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // 删除动作
                                currentItemPosition = viewPager.getCurrentItem();
                                ToastUtil.showmToast(ImageDispose01UpdateActivity.this, "删除图片成功", Toast.LENGTH_SHORT);
                                // The picture list, the view list and the url list are parallel
                                // lists; all three must drop the same index or the pager and the
                                // strip would point at different images. The title and name lists
                                // drop the same index when they hold it.
                                listImagfeile.remove(currentItemPosition);
                                if (listImageTitle != null && currentItemPosition < listImageTitle.size()) {
                                    listImageTitle.remove(currentItemPosition);
                                }
                                if (listNamePag != null && currentItemPosition < listNamePag.size()) {
                                    listNamePag.remove(currentItemPosition);
                                }
                                mImageViews.remove(currentItemPosition);
                                mUrls.remove(currentItemPosition);
                                myAdapterEnd.notifyDataSetChanged();
                                imagePageAdapt.notifyDataSetChanged();
                                // With no pictures left the screen closes at once, returning the
                                // now empty picture list with the same codes as the back button.
                                if (mImageViews.size() == 0) {
                                    if ("newShop".equals(tag)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("listImagfeile", listImagfeile);
                                        intent.putExtra("listImageTitle", listImageTitle);
                                        intent.putExtra("listNamePag", listNamePag);
                                        setResult(12, intent);

                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("listImagfeile", listImagfeile);
                                        intent.putExtra("listImageTitle", listImageTitle);
                                        intent.putExtra("listNamePag", listNamePag);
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
        // 切图功能
        findViewById(R.id.chaijian).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Crop keeps this index so onActivityResult can replace the same picture; the
                // intent carries no extras, and the only value set before the launch is the static
                // imageUrl.
                currentItemPosition = viewPager.getCurrentItem();
                Intent intent = new Intent(com.synetec.handscanner.manage.ui.photographupdate.ImageDispose01UpdateActivity.this, CaiJian01Activity.class);
                imageUrl = mUrls.get(currentItemPosition);
                startActivityForResult(intent, 2);

            }
        });
        myAdapterEnd = new MyAdapterEnd();
        initViewPager();
        hLv_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Moving the pager also fires onPageSelected, which sets pag again and raises
                // booPag; pag is set here as well so the strip highlight updates right away.
                viewPager.setCurrentItem(position);
                pag = position;
                myAdapterEnd.notifyDataSetChanged();
            }

        });
        // This replaces the activity itself, set as listener in initViewPager, because the support
        // ViewPager keeps one listener through this setter; the activity's own onPage methods
        // therefore do nothing here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                pag = arg0;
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
        //已上传的照片，隐藏拆分和标注
        if (getIntent().hasExtra("isUpdatePhoto")) {
            findViewById(R.id.chaijian).setVisibility(View.GONE);
            custom_biaozu.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the view list before getViewInfos fills it; setting the current item here has no
     * pages to move to yet.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<>();
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        getViewInfos();
    }

    /**
     * 初始化图片视图信息
     */

    public void getViewInfos() {

        // Both lists are cleared and refilled from listImagfeile, so a crop or an insert into that
        // list shows up only after this runs.
        mUrls.clear();
        mImageViews.clear();

        for (int i = 0; i < listImagfeile.size(); i++) {
            mUrls.add(listImagfeile.get(i));
            TouchImageViewUtils imageView = new TouchImageViewUtils(ImageDispose01UpdateActivity.this);

            int width = CommonUtil.getScreenWidth(getApplicationContext());
            int height = CommonUtil.getScreenHeight(getApplicationContext());
            // Each page view is sized to the whole screen and the picture is fitted inside it
            // without cropping.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageViews.add(imageView);
        }
        // A new adapter is set each time, so the pager drops all old pages and builds them again
        // from the refilled lists.
        imagePageAdapt = null;
        imagePageAdapt = new ImagePageAdapt(ImageDispose01UpdateActivity.this, mImageViews, mUrls);
        // 将数据填充到视图中
        viewPager.setAdapter(imagePageAdapt);
        // Restores the page that was shown; after an annotation insert this stays on the original
        // picture, with the annotated copy as the next page.
        viewPager.setCurrentItem(pag);
        hLv_end.setAdapter(myAdapterEnd);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens report success with result code 4; other codes, such as a cancelled screen,
        // leave the lists unchanged.
        if (requestCode == 2 && resultCode == 4) {
            String imagePathStr = data.getStringExtra("picPath");
            // The cropped result replaces the current picture in place; titles and name lists are
            // not touched here.
            listImagfeile.set(currentItemPosition, imagePathStr);
            myAdapterEnd.notifyDataSetChanged();
            getViewInfos();
        } else if (requestCode == 3 && resultCode == 4) {
            // 标注之后的图片回传，插入到当前图片之后
            String imagePathStr = data.getStringExtra("imagePathStr");
            // The annotated copy is inserted right after the page shown when annotation started,
            // and the title and name lists get a copy of that page's entry, so all three lists
            // keep the same length. The title and name copies are inserted at pag + 1 as well, so
            // their order matches the picture list.
            listImagfeile.add(pag + 1, imagePathStr);
            listImageTitle.add(pag + 1, listImageTitle.get(pag));
            listNamePag.add(pag + 1, listNamePag.get(pag));
            myAdapterEnd.notifyDataSetChanged();
            getViewInfos();
        }
    }


    /**
     * 底部布局
     */
    class MyAdapterEnd extends BaseAdapter {

        /**
         * The strip has one thumbnail per entry of listImagfeile, so it follows that list even
         * before getViewInfos rebuilds mUrls.
         */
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
        public View getView(int position, View view, ViewGroup arg2) {
            ViewHolder2 holder = null;
            if (view == null) {
                holder = new ViewHolder2();
                view = LayoutInflater.from(com.synetec.handscanner.manage.ui.photographupdate.ImageDispose01UpdateActivity.this).inflate(
                        R.layout.item_hlvlistview, null);
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.textView = (TextView) view.findViewById(R.id.text);
                holder.textView01 = (TextView) view.findViewById(R.id.text01);
                holder.textView02 = (TextView) view.findViewById(R.id.text02);
                holder.textView03 = (TextView) view.findViewById(R.id.text03);
                holder.textView04 = (TextView) view.findViewById(R.id.text04);
                holder.text011 = (TextView) view.findViewById(R.id.text011);
                holder.text022 = (TextView) view.findViewById(R.id.text022);
                holder.text033 = (TextView) view.findViewById(R.id.text033);
                holder.text044 = (TextView) view.findViewById(R.id.text044);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            // Only the row at pag shows its eight frame text views, marking the selected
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
            // A path containing "http" is loaded as a remote image; anything else goes to the
            // local loader with a single thread and last-in-first-out order.
            if (StringUtil.isContain(mUrls.get(position), "http")) {
                MyUILUtils.displayImage(
                        listImagfeile.get(position),
                        holder.image);
            } else {
                ImageLoader.getInstance(1, ImageLoader.Type.LIFO).loadImage(
                        listImagfeile.get(position),
                        holder.image);
            }

            // Any exception while reading the title, such as a null or shorter title list, is
            // swallowed and the title stays unset.
            try {
                holder.textView.setText(listImageTitle.get(position));
            } catch (Exception e) {

            }
            // Each thumbnail is taken as 80 dp wide, so for pag 3 the strip scrolls to 240 dp
            // converted to pixels; clearing the flag keeps later rows from scrolling again.
            if (booPag) {
                hLv_end.scrollTo(LayoutParamentUtils.dip2px(
                        com.synetec.handscanner.manage.ui.photographupdate.ImageDispose01UpdateActivity.this, 80.0F) * pag);
                booPag = false;
            }
            holder.textView.setVisibility(View.GONE);


            return view;
        }
    }

    /**
     * Holds the row's views so getView looks them up only when the row is first inflated.
     */
    class ViewHolder2 {
        ImageView image;
        TextView textView;
        TextView textView01;
        TextView textView02;
        TextView textView03;
        TextView textView04;
        TextView text011;
        TextView text022;
        TextView text033;
        TextView text044;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result codes as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("listImagfeile", listImagfeile);
            intent.putExtra("listImageTitle", listImageTitle);
            intent.putExtra("listNamePag", listNamePag);
            setResult("newShop".equals(tag) ? 12 : 11, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These three listener methods are not called once onCreate sets its own page listener.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Static slot holding the URL of the picture being cropped, set just before the crop screen
     * starts.
     */
    public static String imageUrl;

    /**
     * Builds pager pages from the activity's view and URL lists, loading each picture into its
     * view when the page is created.
     */
    public class ImagePageAdapt extends PagerAdapter {

        public List<TouchImageViewUtils> mImageViews;
        public List<String> mUrls;
        Context context;

        /**
         * Stores the passed list references, not copies, so changes the activity makes to them are
         * seen through the next notifyDataSetChanged.
         */
        public ImagePageAdapt(Context context, List<TouchImageViewUtils> mImageViews, List<String> mUrls) {
            this.mImageViews = mImageViews;
            this.mUrls = mUrls;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Page count follows the view list, which the delete removes from together with mUrls.
            return mImageViews.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Failures while removing a page are only logged; the page view itself is removed,
            // since after a delete the position may no longer match the list.
            try {
                ((ViewPager) container).removeView((View) object);
            } catch (Exception e) {
                Log.e("抓到的异常信息-------" + e.toString());
            }

        }

        @Override
        public Object instantiateItem(View container, int position) {

            // Remote URLs go through the same display helper as the strip; other paths are read
            // from the SD card into the page's view.
            if (StringUtil.isContain(mUrls.get(position), "http")) {
                MyUILUtils.displayImage(mUrls.get(position),
                        mImageViews.get(position));
            } else {
                ImageLoader01.getInstance().displayFromSDCard(
                        mUrls.get(position), mImageViews.get(position));
            }

            ((ViewPager) container).addView(mImageViews.get(position), 0);
            // The view itself is the page key, which isViewFromObject compares by identity.
            return mImageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // recreate all pages, so after a delete the pages shift to match the shortened lists.
            return POSITION_NONE;
        }

    }

}
