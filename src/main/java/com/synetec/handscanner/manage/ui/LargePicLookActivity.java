/*
 * Full-screen viewer for a list of picture records passed in by the caller. Every record becomes a
 * zoomable page in a ViewPager, and a bottom strip lists the records whose isSelect flag was set.
 * The user can add the current page to the strip or remove it. Swiping near the end of the loaded
 * records fetches the next 15 from the server and appends them. On leaving, the strip is written
 * back into each record's isSelect flag and returned with the page count. mListLast holds all
 * records and mList the selected ones; positionTop and positionBottm index them and are kept in
 * step by isSameTopPic and isSameBottmPic.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.TouchImageViewUtils;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看
 */
public class LargePicLookActivity extends BaseActivity  implements View.OnClickListener,ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener{

    ImagePageAdapt imagePageAdapt;
    /**
     * One view per entry of mListLast at the same index; ImagePageAdapt indexes both lists by
     * pager position, so they must grow together.
     */
    private List<TouchImageViewUtils> mImageViews;
    TextView tv_back;//退出
    ImageView img_select;//选择
    TextView tv_select;//选择
    TextView tv_num;//已选数量
    ViewPager viewPage;
    HorizontalListView hLv;
    /**
     * Records shown in the bottom strip; starts as the caller's selected records and is then
     * changed by img_select clicks.
     */
    List<Object> mList=new ArrayList<Object>();
    /**
     * The caller's list; records fetched later are appended to it, and this same list object is
     * returned in the result intent.
     */
    List<Object> mListLast;
    LargePicLookAdapter largePicLookAdapter;
    /**
     * Index into mListLast of the page currently shown.
     */
    int positionTop;
    /**
     * Index into mList of the strip entry matching the current page, or 10000 when no entry
     * matches.
     */
    int positionBottm;
    /**
     * Whether the current page is in mList; decides whether an img_select click removes or adds.
     */
    boolean isSelectPic;

    /**
     * Count of pages already loaded; it is incremented before each fetch and sent back so the
     * caller can continue from it.
     */
    int page=0;
    String productCode;
    String drawingNo;
    int currentItemPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_largepic_look);
        // Unchecked cast; several later loops cast every element to MySearchPicModle.
        mListLast= (List<Object>) getIntent().getSerializableExtra("mList");
        positionTop = getIntent().getIntExtra("position", 0);
        page=getIntent().getIntExtra("page",0);
        productCode=getIntent().getStringExtra("productCode");
        drawingNo=getIntent().getStringExtra("drawingNo");

        // Keeps only flagged MySearchPicModle entries, in list order, so the strip opens with the
        // caller's current selection.
        for(int i=0;i<mListLast.size();i++){
            if(mListLast.get(i) instanceof MySearchPicModle){
                MySearchPicModle mySearchPicModle= (MySearchPicModle) mListLast.get(i);
                if(mySearchPicModle.isSelect==true){
                    mList.add(mySearchPicModle);
                }
            }
        }

        // Must run after mList is filled, because the strip adapter is created over mList.
        initView();
    }

    //初始化View
    public void initView() {
        tv_back=(TextView)findViewById(R.id.tv_back);
        img_select=(ImageView)findViewById(R.id.img_select);
        hLv=(HorizontalListView)findViewById(R.id.hLv);
        tv_select=(TextView)findViewById(R.id.tv_select);
        tv_num=(TextView)findViewById(R.id.tv_num);

        tv_back.setOnClickListener(this);
        img_select.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        hLv.setOnItemClickListener(this);

        // The adapter is given mList itself, so later adds and removes only need
        // notifyDataSetChanged.
        largePicLookAdapter=new LargePicLookAdapter(this,mList);
        hLv.setAdapter(largePicLookAdapter);
        initViewPager();

        getSelectNusm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // For each record, isSelect ends true if any strip entry has the same id. The
                // break stops at the first match, so a false set by an earlier mismatch is
                // overwritten. For example, with strip ids [a,b], record b is set false at j=0 and
                // true at j=1. An empty strip skips the inner loop, hence the explicit clear
                // below.
                for(int i=0;i<mListLast.size();i++){
                    MySearchPicModle mySearchPicModle= (MySearchPicModle) mListLast.get(i);
                    for(int j=0;j<mList.size();j++){
                        MySearchPicModle mySearchPicModl2= (MySearchPicModle) mList.get(j);
                        if(StringUtil.isSame(mySearchPicModle.id,mySearchPicModl2.id)){
                            mySearchPicModle.isSelect=true;
                            break;
                        }else{
                            mySearchPicModle.isSelect=false;
                        }
                    }
                    if(mList.size()==0){
                        mySearchPicModle.isSelect=false;
                    }

                }
                // Returns the whole list and page count rather than only the selection.
                Intent intent=new Intent();
                intent.putExtra("mListLast",(Serializable)mListLast);
                intent.putExtra("page",page);
                LargePicLookActivity.this.setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.img_select:
                // The current page is in the strip, so its entry at positionBottm is removed and
                // the marker reset.
                if(isSelectPic==true){
                    img_select.setImageResource(R.mipmap.picture_unselected);
                    isSelectPic=false;
                    mList.remove(positionBottm);
                    positionBottm=10000;
                    largePicLookAdapter.notifyDataSetChanged();
                }else{
                    img_select.setImageResource(R.mipmap.pictures_selected);
                    // Appends the shown record to the strip; isSameTopPic then finds it, sets
                    // positionBottm to its new index and updates the icon.
                    if(mListLast.get(positionTop) instanceof  MySearchPicModle){
                        MySearchPicModle modle= (MySearchPicModle) mListLast.get(positionTop);
                        mList.add(modle);
                        isSameTopPic(positionTop);
                    }
                }
                // Refreshes the counter after either branch.
                getSelectNusm();
                break;
            case R.id.tv_select://添加
                // Same write-back and result as the back button.
                for(int i=0;i<mListLast.size();i++){
                    MySearchPicModle mySearchPicModle= (MySearchPicModle) mListLast.get(i);
                    for(int j=0;j<mList.size();j++){
                        MySearchPicModle mySearchPicModl2= (MySearchPicModle) mList.get(j);
                        if(StringUtil.isSame(mySearchPicModle.id,mySearchPicModl2.id)){
                            mySearchPicModle.isSelect=true;
                            break;
                        }else{
                            mySearchPicModle.isSelect=false;
                        }
                    }
                    if(mList.size()==0){
                        mySearchPicModle.isSelect=false;
                    }

                }

                Intent intent1=new Intent();
                intent1.putExtra("mListLast",(Serializable)mListLast);
                intent1.putExtra("page",page);
                LargePicLookActivity.this.setResult(RESULT_OK,intent1);
                finish();
                break;
        }
    }

    //初始化ViewPager
    private void initViewPager() {
        viewPage=(ViewPager)findViewById(R.id.viewPage);
        // Builds one view per record loaded so far before the adapter is created.
        mImageViews=new ArrayList<TouchImageViewUtils>();
        viewPage.setOnPageChangeListener(this);
        int j = 0;
        while (j < mListLast.size()) {
            TouchImageViewUtils imageView=new TouchImageViewUtils(LargePicLookActivity.this);
            int  screenWidth = CommonUtil.getScreenWidth(getApplicationContext());
            int  screenHeight = CommonUtil.getScreenHeight(getApplicationContext());
            // Each page is sized to the full screen, and FIT_CENTER keeps the whole image visible.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,screenHeight));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageViews.add(imageView);
            j++;
        }
        imagePageAdapt=null;
        imagePageAdapt=new ImagePageAdapt(this,mImageViews,mListLast);
        viewPage.setAdapter(imagePageAdapt);
        // Opens at the position the caller passed; isSameTopPic then highlights the matching strip
        // entry, if any.
        viewPage.setCurrentItem(positionTop);
        isSameTopPic(positionTop);

    }
    //设置Viewpage适配器
    public class ImagePageAdapt extends PagerAdapter {
        ImageLoader imageLoader;
        Context context;
        public List<TouchImageViewUtils> mImageViews;
        public List<Object> mListLast;
        public ImagePageAdapt(Context context,List<TouchImageViewUtils> mImageViews,List<Object> mListLast) {
            this.mImageViews=mImageViews;
            this.mListLast=mListLast;
            this.context=context;
            imageLoader=new ImageLoader(context);
        }
        @Override
        public int getCount() {
            // The page count follows the view list, not the record list.
            return mImageViews.size();
        }
        @Override
        public void destroyItem(View view, int position, Object object) {
            // Any exception from removeView is logged rather than thrown.
            try {
                ((ViewPager) view).removeView(mImageViews.get(position));
            } catch (Exception e) {
                Log.e("抓到的异常信息-------"+e.toString());
            }
        }
        @Override
        public Object instantiateItem(View container, int position) {
            // The image is loaded from the record's pic field only for MySearchPicModle entries.
            if(mListLast.get(position) instanceof  MySearchPicModle){
                MyUILUtils.displayImage(((MySearchPicModle)mListLast.get(position)).pic,mImageViews.get(position));
            }
            ((ViewPager) container).addView(mImageViews.get(position), 0);
            return mImageViews.get(position);
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the data set
            // changes.
            return POSITION_NONE;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
    }



    /**
     * Callback method to be invoked when the page that is currently
     * being viewed is changed.
     */
    @Override
    public void onPageSelected(int position) {
           //判断当前集合拿到的数据是否已经到了最后一页
           if(position>page*15-2){
               // Loads more when the page reaches position page*15-2 or later. With page 1,
               // indices 0 to 14 are loaded and the threshold is 13, so reaching index 14
               // increments page to 2 before getSearchPicEPC requests it. With page 0, any
               // selection triggers a load.
               positionTop =position;
               page++;
               isSameTopPic(positionTop);
               getSearchPicEPC();
           }else{
               // Otherwise only the index and the strip highlight are updated.
               positionTop =position;
               isSameTopPic(positionTop);
           }

    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p/>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped strip index and redraws the strip, then moves the pager to the
        // matching record.
        positionBottm=position;
        largePicLookAdapter.notifyDataSetChanged();
        isSameBottmPic(position);
    }

    //判断底部分类是否相同
    public void isSameBottmPic(int position){
        // Finds the record in mListLast with the same id. The loop does not break, so the last
        // match wins. setCurrentItem fires onPageSelected when the page changes, which repeats the
        // strip match. The icon is always set to selected, since every strip entry is a selected
        // record.
        MySearchPicModle mySearchPicModle=null;
        if(mList.get(position) instanceof MySearchPicModle){
            mySearchPicModle= (MySearchPicModle) mList.get(position);
        }
        for(int i=0;i<mListLast.size();i++) {
            MySearchPicModle modle = (MySearchPicModle) mListLast.get(i);
            if (StringUtil.isSame(mySearchPicModle.id,modle.id)) {
                //设置顶部图片选中
                positionTop = i;
                viewPage.setCurrentItem(positionTop);
            }
        }
        img_select.setImageResource(R.mipmap.pictures_selected);
        isSelectPic=true;
    }

    //判断顶部分类是否相同
    public void isSameTopPic(int position){
        // Each mismatch resets positionBottm to 10000 and shows the unselected icon; a match sets
        // the index and icon and breaks. The final state therefore reflects whether any strip
        // entry has the current record's id. An empty strip skips the loop and leaves the previous
        // state unchanged.
        MySearchPicModle mySearchPicModle=null;
        if(mListLast.get(position) instanceof MySearchPicModle){
            mySearchPicModle= (MySearchPicModle) mListLast.get(position);
        }
        for(int i=0;i<mList.size();i++){
            MySearchPicModle modle= (MySearchPicModle) mList.get(i);
            if(StringUtil.isSame(modle.id,mySearchPicModle.id)){
                //设置底部分类选中
                positionBottm=i;
                largePicLookAdapter.notifyDataSetChanged();
                img_select.setImageResource(R.mipmap.pictures_selected);
                isSelectPic=true;
                break;
            }else{
                positionBottm=10000;
                largePicLookAdapter.notifyDataSetChanged();
                img_select.setImageResource(R.mipmap.picture_unselected);
                isSelectPic=false;
            }
        }

    }

    //计算选择图片的数量
    public void getSelectNusm(){
        // The counter shows the strip size.
        tv_num.setText(""+mList.size());
    }


    private void getSearchPicEPC(){
        // Requests product images for the productCode and drawingNo received from the caller, at
        // page index page with 15 per page; GetSearchPicEPC handles the reply.
        showLoadDialog("正在加载第" + page + "页数据");
        Paramats paramats = new Paramats("ProductAction.GetProductImage",mUser.rentid);
        paramats.setParameter("productCode",productCode);
        paramats.setParameter("drawingNo",drawingNo);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 15;
        paramats.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetSearchPicEPC(this));
        caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/",paramats,this,false);
    }

    private class GetSearchPicEPC extends DefaultHttpCallback {

        public GetSearchPicEPC(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String jsonReturn) {
            // Dismisses the loading dialog before parsing.
            dismissLoadDialog();
            ReturnValue parser = GsonUtil.getPerson(jsonReturn,ReturnValue.class);
            // The records are read from the "table" entry of the parsed reply.
            List<MySearchPicModle> list= parser.getPersons("table",MySearchPicModle.class);
                for (int i = 0; i < list.size(); i++) {
                    // Copies imgurl into pic because instantiateItem loads from pic. One
                    // full-screen view is added per row, matching the records appended below.
                    list.get(i).pic=list.get(i).imgurl;
                    TouchImageViewUtils imageView = new TouchImageViewUtils(
                            LargePicLookActivity.this);
                    int screenWidth = CommonUtil
                            .getScreenWidth(getApplicationContext());
                    int screenHeight = CommonUtil
                            .getScreenHeight(getApplicationContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(
                            screenWidth, screenHeight));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mImageViews.add(imageView);
                }

                // Appends the new records and installs a new adapter, so the pager count grows to
                // include them.
                if(list!=null && list.size()>0){
                    mListLast.addAll(list);
                    imagePageAdapt=null;
                    imagePageAdapt=new ImagePageAdapt(LargePicLookActivity.this,mImageViews,mListLast);
                    viewPage.setAdapter(imagePageAdapt);
                    // setAdapter resets the pager position, so the user is put back on the page
                    // that triggered the load. For example, page 2 gives (2-1)*15-1 = 14, the last
                    // index of the first batch.
                    if(page!=0){
                        positionTop =(page-1)*15-1;
                        viewPage.setCurrentItem(positionTop);
                    }
                }
        }

        @Override
        public void onResponseFailed(String errMsg) {
            // Tries to read the error text as a ReturnValue to show its Message; otherwise a
            // generic server error is shown. The dialog is dismissed in both cases.
            ReturnValue parser = null;
            if (errMsg != null) {
                parser = GsonUtil.getPerson(errMsg, ReturnValue.class);
            }
            if (parser != null) {
                ToastUtil.showToast(parser.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }
}
