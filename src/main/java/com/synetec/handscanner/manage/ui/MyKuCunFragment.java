/*
 * Builds a screen with a row of tabs above a ViewPager that holds a filter page and two
 * warehouse-style pages, and keeps the tab highlight in step with the visible page. onCreateView
 * inflates the layout and calls initUI, which looks up the views, registers this fragment as the
 * click listener, fills the fragment list and attaches the adapter. Tab taps go through onClick,
 * which restyles the bar, records the index in pag and moves the pager. Swipes reach
 * onPageSelected, which applies the same styling and index. The adapter reads and rewrites the
 * shared fragment list, and onActivityResult forwards results to the list's first entry.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.fragment.ScreenFragment;
import com.synetec.handscanner.manage.fragment.WarehouseFragment;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected tab gets an #FF9900 background with white label text, and unselected tabs get white
 * backgrounds with #FF9900 text. The filter icon drawable switches between shaixuanbai on page 0
 * and shaixuanhuang on every other page.
 */
public class MyKuCunFragment extends BaseFragment implements View.OnClickListener {
	TextView textTitle,textCang,textGong,textChe,textFen;
	View view;
	ImageView saiXuan;
	RelativeLayout relativeBack;
	LinearLayout linear01,linear02,linear03,linear04,linearImage;
    /**
     * Ordered list of pager pages, where the list index equals the pager position. The adapter
     * replaces entries with the instances the fragment manager actually holds.
     */
    public List<Fragment> framents;//Fragment容器	
    ViewPager pager;
    /**
     * Index of the selected tab, written by both onClick and onPageSelected. Because it is public
     * static, it is shared by every instance and can be read without one.
     */
    public static int pag = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initUI must run after view is assigned, since every lookup goes through it.
		view = inflater.inflate(R.layout.fragment_my_ku_cun, container,false);
		initUI();
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Starts in the page-0 state, with the filter icon as shaixuanbai and linearImage orange,
	 * which matches the pager's initial position.
	 */
	public void initUI() {
		
        relativeBack = (RelativeLayout) view.findViewById(R.id.rl_back);
		textTitle = (TextView) view.findViewById(R.id.tv_title);
		textTitle.setText("库存商品拍照");
		
		saiXuan = (ImageView) view.findViewById(R.id.saixuan);
		saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanbai));
		
		linearImage = (LinearLayout) view.findViewById(R.id.linearImage);
		linearImage.setBackgroundColor(Color.parseColor("#FF9900"));
		
		linear01 = (LinearLayout) view.findViewById(R.id.linear01);
		linear02 = (LinearLayout) view.findViewById(R.id.linear02);
		linear03 = (LinearLayout) view.findViewById(R.id.linear03);
		linear04 = (LinearLayout) view.findViewById(R.id.linear04);
		// Disabled views consume touches without calling onClick, so the listeners set below on
		// these two rows do not fire while the rows stay disabled.
		linear03.setEnabled(false);
		linear04.setEnabled(false);
		
		textCang = (TextView) view.findViewById(R.id.cangku);
		textGong = (TextView) view.findViewById(R.id.gongyingshang);
		textChe = (TextView) view.findViewById(R.id.chexing);
		textFen = (TextView) view.findViewById(R.id.fenlei);
		
		saiXuan.setOnClickListener(this);
		linear01.setOnClickListener(this);
		linear02.setOnClickListener(this);
		linear03.setOnClickListener(this);
		linear04.setOnClickListener(this);
		linearImage.setOnClickListener(this);
		relativeBack.setOnClickListener(this);

		// Three pages: position 0 is the ScreenFragment, and positions 1 and 2 are separate
		// WarehouseFragment instances tied to linear01 and linear02 respectively.
		framents = new ArrayList<Fragment>();
        framents.add(new ScreenFragment());//筛选
        framents.add(new WarehouseFragment());//仓库
        framents.add(new WarehouseFragment());//供应商
		
		pager = (ViewPager) view.findViewById(R.id.pager2);		
        // The child fragment manager scopes the pages to this fragment, so they are saved,
        // restored and destroyed with it rather than with the activity.
        FragmentManager fm = getChildFragmentManager();				
		MyPagerAdapter adapter = new MyPagerAdapter(fm);
		pager.setAdapter(adapter);
		// A limit of 5 exceeds the three pages, so every page keeps its view once created instead
		// of having it torn down when the user moves two positions away.
		pager.setOffscreenPageLimit(5);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					linearImage.setBackgroundColor(Color.parseColor("#FF9900"));
					linear01.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear02.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear03.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear04.setBackgroundColor(Color.parseColor("#FFFFFF"));
					textCang.setTextColor(Color.parseColor("#FF9900"));
					textGong.setTextColor(Color.parseColor("#FF9900"));
					saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanbai));
					pag = 0;
				}else if(position == 1){
					
					linear01.setBackgroundColor(Color.parseColor("#FF9900"));
					linear02.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear03.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear04.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linearImage.setBackgroundColor(Color.parseColor("#FFFFFF"));
					textCang.setTextColor(Color.parseColor("#ffffff"));
					textGong.setTextColor(Color.parseColor("#FF9900"));
					saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanhuang));
					pag = 1;
				}else if(position == 2){
					linear02.setBackgroundColor(Color.parseColor("#FF9900"));
					linear01.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear03.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear04.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linearImage.setBackgroundColor(Color.parseColor("#FFFFFF"));
					textGong.setTextColor(Color.parseColor("#ffffff"));
					textCang.setTextColor(Color.parseColor("#FF9900"));
					saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanhuang));
					pag = 2;
				}else if(position == 3){
					linear03.setBackgroundColor(Color.parseColor("#FF9900"));
					linear01.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear02.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear04.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linearImage.setBackgroundColor(Color.parseColor("#FFFFFF"));
					textGong.setTextColor(Color.parseColor("#FF9900"));
					textCang.setTextColor(Color.parseColor("#FF9900"));
					saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanhuang));
					pag = 3;
				}else if(position == 4){
					linear04.setBackgroundColor(Color.parseColor("#FF9900"));
					linear01.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear02.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linear03.setBackgroundColor(Color.parseColor("#FFFFFF"));
					linearImage.setBackgroundColor(Color.parseColor("#FFFFFF"));
					textGong.setTextColor(Color.parseColor("#FF9900"));
					textCang.setTextColor(Color.parseColor("#FF9900"));
					saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanhuang));
					pag = 4;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.linear01:
			linear01.setBackgroundColor(Color.parseColor("#FF9900"));
			linear02.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linear03.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linear04.setBackgroundColor(Color.parseColor("#FFFFFF"));
			saiXuan.setBackgroundColor(Color.parseColor("#FFFFFF"));
			textCang.setTextColor(Color.parseColor("#ffffff"));
			textGong.setTextColor(Color.parseColor("#FF9900"));
			saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanhuang));
			pag = 1;
			pager.setCurrentItem(1);
			break;	
		case R.id.linear02:
            linear02.setBackgroundColor(Color.parseColor("#FF9900"));
            linear01.setBackgroundColor(Color.parseColor("#FFFFFF"));
            linear03.setBackgroundColor(Color.parseColor("#FFFFFF"));
            linear04.setBackgroundColor(Color.parseColor("#FFFFFF"));
            saiXuan.setBackgroundColor(Color.parseColor("#FFFFFF"));
            textGong.setTextColor(Color.parseColor("#ffffff"));
            textCang.setTextColor(Color.parseColor("#FF9900"));
            saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanhuang));
            pag = 2;
            pager.setCurrentItem(2);
			break;
		case R.id.linear03:
			linear03.setBackgroundColor(Color.parseColor("#FF9900"));
			linear01.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linear02.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linear04.setBackgroundColor(Color.parseColor("#FFFFFF"));
			saiXuan.setBackgroundColor(Color.parseColor("#FFFFFF"));
			textGong.setTextColor(Color.parseColor("#FF9900"));
			textCang.setTextColor(Color.parseColor("#FF9900"));
			saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanhuang));
			pag = 3;
			pager.setCurrentItem(3);
			break;
		case R.id.linear04:
			linear04.setBackgroundColor(Color.parseColor("#FF9900"));
			linear01.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linear02.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linear03.setBackgroundColor(Color.parseColor("#FFFFFF"));
			saiXuan.setBackgroundColor(Color.parseColor("#FFFFFF"));
			textGong.setTextColor(Color.parseColor("#FF9900"));
			textCang.setTextColor(Color.parseColor("#FF9900"));
			saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanhuang));
			pag = 4;
			pager.setCurrentItem(4);
			break;
		case R.id.rl_back:
			// Back closes the whole hosting activity rather than popping a fragment back stack
			// entry.
			getActivity().finish();
			break;

			case R.id.rl_head:
				getActivity().finish();
				break;
		case R.id.saixuan:
			saiXuan.setBackgroundColor(Color.parseColor("#FF9900"));
			linear01.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linear02.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linear03.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linear04.setBackgroundColor(Color.parseColor("#FFFFFF"));
			textCang.setTextColor(Color.parseColor("#FF9900"));
			textGong.setTextColor(Color.parseColor("#FF9900"));
			saiXuan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shaixuanbai));
			pag = 0;
			pager.setCurrentItem(0);
			break;
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only when its manager has no fragment for that position
	 * yet. After a restore, the entries created in initUI may therefore not be the ones displayed,
	 * and instantiateItem reconciles the list.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Because getCount is the list size, only positions 0 to 2 are pages of this adapter.
			return framents.get(position);
		}

		@Override
		public int getCount() {
			return framents.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Keep the list pointing at the fragment the manager actually shows, restored or new.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			framents.set(position, fragment);
			return fragment;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The guard skips forwarding when the list is null or empty. Because instantiateItem
		// rewrites entries, index 0 refers to the live instance once the pager has instantiated
		// that page.
		if(null != framents && framents.size() > 0){
			framents.get(0).onActivityResult(requestCode, resultCode, data);
		}
	}

}
