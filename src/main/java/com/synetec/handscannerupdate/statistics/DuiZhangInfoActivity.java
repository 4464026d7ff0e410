/*
 * Shows a statement screen for one party, chosen by the intent extra "pag" ("1" for supplier,
 * anything else for customer), with three DuiZhangInfoFragment tabs over a start and end date.
 * Picking a date or pressing Enter in the search box sends a local broadcast with action
 * "jason.broadcast.Time", where extra "pag" is "1" for a date change and "2" for a search. The
 * fragments get this activity as a constructor argument, and setIndatas writes counts into the tab
 * titles and the total amount. Results from the search screen (request code 3) go to all three
 * fragments.
 */
package com.synetec.handscannerupdate.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.PagerSlidingTabStrip;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DuiZhangInfoActivity extends BaseActivity implements View.OnClickListener, DataPickerPopWindow.PopDataPickerWindow{
	RelativeLayout rl_back,rl_ceHua,rl_search;
	ViewPager vp_pager;
	TextView tv_title,tv_timeStart,tv_timeEnd;
	TextView tv_money,tv_moneyName;
	TextView tv_shoukuan;
	EditText et_edit;
	PagerSlidingTabStrip psts;
	/**
	 * Which date view opened the picker: 1 for start, 2 for end. SaveData reads it to decide which
	 * view gets the chosen date.
	 */
	int isStartPag;
	/**
	 * Selected tab index, 0 to 2, set by tab clicks and page swipes. It is static, so every
	 * instance of this activity shares it, and onActivityResult reads it.
	 */
	@SuppressWarnings("static-access")
	public static int pag;//判断点击的是什么
	/**
	 * Used when isGongOrKe is "1". The array reference is final but setIndatas overwrites its
	 * entries with counts.
	 */
	private final String[] TITLES1 = new String[] { "全部单据", "欠款单据","收款单据"};
	private final String[] TITLES2 = new String[] { "全部单据", "应付单据","付款单据"};
	public List<Fragment> framents;
	/**
	 * Copied from extra "pag". Only "1" counts as supplier; null or any other value takes the
	 * customer branches.
	 */
	String isGongOrKe="";
	String keId="";
	String keName="";
	String nowTime="";
	//选择时间
		DataPickerPopWindow dataPickerPopWindow;
	LocalBroadcastManager lbm ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_duizhanginfo);
		// Local broadcasts are delivered only inside this app's process, which is where the
		// fragments listen for date and search changes.
		lbm = LocalBroadcastManager.getInstance(this);
		isGongOrKe=this.getIntent().getStringExtra("pag");
		keId=this.getIntent().getStringExtra("keId");
		keName=this.getIntent().getStringExtra("keName");
		// Read before initView because initView puts it into tv_timeEnd as the default end date.
		nowTime=MyTimeUtils.getTime1();
		initView();
		
	}
public void initView(){
	rl_back=(RelativeLayout) findViewById(R.id.rl_back);
	rl_search=(RelativeLayout) findViewById(R.id.rl_search);
	tv_title=(TextView) findViewById(R.id.title);
	et_edit=(EditText) findViewById(R.id.editext);
	tv_timeStart=(TextView) findViewById(R.id.tv_timeStart);
	tv_timeEnd=(TextView) findViewById(R.id.tv_timeEnd);
	tv_moneyName=(TextView) findViewById(R.id.tv_money);
	tv_money=(TextView) findViewById(R.id.money);
	tv_shoukuan=(TextView) findViewById(R.id.shoukuan);
	// Hidden here, and initDatas never shows it again in either branch.
	tv_shoukuan.setVisibility(View.GONE);
	rl_ceHua=(RelativeLayout) findViewById(R.id.rl_ceHua);
	tv_timeStart.setText(MyTimeUtils.getOld30Dates());
	tv_timeEnd.setText(nowTime);
	rl_back.setOnClickListener(this);
	rl_search.setOnClickListener(this);
	tv_timeStart.setOnClickListener(this);
	tv_timeEnd.setOnClickListener(this);
	et_edit.setOnClickListener(this);
	// Must run after the views above are found, since it sets the title and hint on them.
	initDatas();//加载数据
	framents=new ArrayList<Fragment>();
	// All three fragments get identical arguments, with dates read from the text views at this
	// moment. Later date changes reach them only through the broadcast sent in SaveData.
	framents.add(new DuiZhangInfoFragment(isGongOrKe, keId, tv_timeStart.getText().toString(), tv_timeEnd.getText().toString(), this));
	framents.add(new DuiZhangInfoFragment(isGongOrKe, keId, tv_timeStart.getText().toString(), tv_timeEnd.getText().toString(), this));
	framents.add(new DuiZhangInfoFragment(isGongOrKe, keId, tv_timeStart.getText().toString(), tv_timeEnd.getText().toString(), this));
	vp_pager=(ViewPager) findViewById(R.id.pager2);
	FragmentManager fm=getSupportFragmentManager();
	MyPagerAdapter adapter=new MyPagerAdapter(fm);
	vp_pager.setAdapter(adapter);
	// With three pages, a limit of 3 keeps every fragment created while the user swipes between
	// tabs.
	vp_pager.setOffscreenPageLimit(3);
	psts=(PagerSlidingTabStrip) findViewById(R.id.tabs);
	psts.setViewPager(vp_pager);
	psts.setTextColor(Color.parseColor("#666666"));
	// Converts 12 dp to pixels for this screen's density.
	psts.setTextSize( LayoutParamentUtils.dip2px(this,12));//定义字体大小
	// Tab click: sets pag for indices 0 to 2, then switches the page. Any other index moves the
	// page but leaves pag unchanged.
	psts.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
		
		@Override
		public void setCurrent(int current) {
			
			if (current==0) {
				pag=0;
			}else if (current==1) {
				pag=1;
			}else if (current==2) {
				pag=2;
			}
			vp_pager.setCurrentItem(current);
		}
	});
	// Swiping does not go through setCurrent, so this listener keeps pag in step with the visible
	// page.
	psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			if (position==0) {
				pag=0;
			}else if (position==1) {
				pag=1;
			}else if (position==2) {
				pag=2;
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
/**
*
* 加载页面数据
*
**/
void initDatas(){
	/**判断跳过来的行为
	*      1是供应商  2是客户
	*
	*/
	if ("1".equals(isGongOrKe)) {//供应商
		tv_title.setText(keName);
		et_edit.setHint("单号、日期(如2016-01-01)");
		rl_ceHua.setVisibility(View.GONE);

	}else {//客户
		tv_title.setText(keName);
		et_edit.setHint("单号、日期(如2016-01-01)");
		// Only the customer branch relabels the hidden payment view. The title and hint are the
		// same in both branches.
		tv_shoukuan.setText("付款");
		rl_ceHua.setVisibility(View.GONE);

	}
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.rl_back:
		finish();
		break;
	case R.id.rl_search:
		// The search screen gets "1" for supplier or "2" otherwise. Request code 3 is the one
		// onActivityResult checks.
		if ("1".equals(isGongOrKe)) {
			Intent intent=new Intent(this, AllSearchDynamicActivity.class);
			intent.putExtra("pag", "1");
			startActivityForResult(intent, 3);
		}else{
			Intent intent=new Intent(this, AllSearchDynamicActivity.class);
			intent.putExtra("pag", "2");
			startActivityForResult(intent, 3);
		}
		break;
		//起始日期
		case R.id.tv_timeStart://点击开始时间
			// Set before the picker opens so SaveData writes into the start view.
			isStartPag=1;
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			// The picker is built once and reused for start and end. The initial date and the
			// other constructor arguments apply only on that first creation.
			if (dataPickerPopWindow == null)  {
				dataPickerPopWindow = new DataPickerPopWindow(DuiZhangInfoActivity.this, mYear,mMonth,mDay,1900,"选择日期");
				dataPickerPopWindow.setOnBirthdayListener(this);
			}
			dataPickerPopWindow.backgroundAlpha(DuiZhangInfoActivity.this,0.4f);  //0.0-1.0
			// The window is dimmed to 0.4 alpha while the picker shows, and this restores full
			// opacity when the picker closes.
			dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dataPickerPopWindow.backgroundAlpha(DuiZhangInfoActivity.this,1f);
				}
			});
			dataPickerPopWindow.showAtLocation(tv_timeStart,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
			break;
		case R.id.tv_timeEnd://点击结束时间
			isStartPag=2;
			Calendar cEnd = Calendar.getInstance();
			int mYearEnd = cEnd.get(Calendar.YEAR);
			int mMonthEnd = cEnd.get(Calendar.MONTH);
			int mDayEnd = cEnd.get(Calendar.DAY_OF_MONTH);
			if (dataPickerPopWindow == null)  {
				dataPickerPopWindow = new DataPickerPopWindow(DuiZhangInfoActivity.this, mYearEnd,mMonthEnd,mDayEnd,1900,"选择日期");
				dataPickerPopWindow.setOnBirthdayListener(this);
			}
			dataPickerPopWindow.backgroundAlpha(DuiZhangInfoActivity.this,0.4f);  //0.0-1.0
			dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dataPickerPopWindow.backgroundAlpha(DuiZhangInfoActivity.this,1f);
				}
			});
			// The end-date picker is also anchored to tv_timeStart. showAtLocation only uses the
			// anchor for its window, and the position comes from the gravity.
			dataPickerPopWindow.showAtLocation(tv_timeStart,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
			break;
		case R.id.editext:
			// The key listener is attached only when the field is clicked, so Enter sends nothing
			// until the first click. Each later click replaces the listener.
			et_edit.setOnKeyListener(new View.OnKeyListener() {  
		        @Override
		        public boolean onKey(View v, int keyCode, KeyEvent event) { 
		        	// Only the key-down of Enter fires the broadcast, so one press sends once.
		        	// Returning false lets the key event continue to normal handling.
		        	if(keyCode == KeyEvent.KEYCODE_ENTER&& event.getAction() == KeyEvent.ACTION_DOWN) {  
		              //按下回车做的事  
		        		Intent intent=new Intent("jason.broadcast.Time");
		    			intent.putExtra("search", et_edit.getText().toString());
		    			intent.putExtra("pag", "2");
		    			lbm.sendBroadcast(intent);
		            } 
		            return false;  
		        } 
		    });
		
			break;
		default:
			break;
	}
}
/**
 * The parameter pag here hides the static field: 1 fills the supplier titles, 2 the customer
 * titles, and other values only refresh the tab strip. The second title takes strshouKuanCount and
 * the third takes strQianKuanCount.
 */
public void setIndatas(int pag, String strCount, String strshouKuanCount,String strQianKuanCount,String strZongShouRu){
	if (pag==1) { //供应商
		TITLES1[0]= "全部单据  [" + MyStringUtil.SubZero(strCount) + "]";
		TITLES1[1]= "欠款单据  [" + MyStringUtil.SubZero(strshouKuanCount)+ "]";
		TITLES1[2]= "收款单据  [" + MyStringUtil.SubZero(strQianKuanCount)+ "]";
		tv_moneyName.setText("总欠款：");
	
		// The total is formatted by StringUtil.exactValue before it is shown.
		tv_money.setText(StringUtil.exactValue(strZongShouRu));
		
		
	}else if (pag==2) { //客户
		TITLES2[0]= "全部单据  [" + MyStringUtil.SubZero(strCount) + "]";
		TITLES2[1]= "应付单据  [" + MyStringUtil.SubZero(strshouKuanCount)+ "]";
		TITLES2[2]= "付款单据  [" + MyStringUtil.SubZero(strQianKuanCount)+ "]";
		tv_moneyName.setText("总应付款：");
		
		tv_money.setText(StringUtil.exactValue(strZongShouRu));
		
	}

	
	//通知更新选项
	psts.notifyDataSetChanged();
}
/**
 * Called by the date picker with the chosen date. Both current dates are broadcast every time,
 * even though only one of them changed.
 */
@Override
public void SaveData(String strSaveData) {
	// Any value other than 1, including the initial 0, writes to the end date.
	if (isStartPag==1) {
		tv_timeStart.setText(strSaveData);
		}else {
		tv_timeEnd.setText(strSaveData);
	}
	Intent intent=new Intent("jason.broadcast.Time");
	intent.putExtra("timeStart", tv_timeStart.getText().toString());
	intent.putExtra("timeEnd", tv_timeEnd.getText().toString());
	intent.putExtra("pag", "1");
	lbm.sendBroadcast(intent);
}
	/**
	 * adapter适配器，回填数据
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Uses the same "1" test as initDatas. Titles rewritten by setIndatas appear only if
			// they are in the array that matches isGongOrKe.
			if ("1".equals(isGongOrKe)) {
				return TITLES1[position];
			}else{
				return TITLES2[position];
			}

		}
		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragments. FragmentPagerAdapter calls this only when the
			// fragment manager has no fragment yet for the position.
			return framents.get(position);

		}
		@Override
		public int getCount() {
			return framents.size() ;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the search screen started with request code 3 is
		// forwarded.
		if(requestCode==3&&resultCode==RESULT_OK){
			// pag is always 0 to 2 here, so the index is valid. The check covers only the current
			// tab, but the result goes to all three fragments.
			if (framents.get(pag)!=null) {
				framents.get(0).onActivityResult(requestCode, resultCode, data);
				framents.get(1).onActivityResult(requestCode, resultCode, data);
				framents.get(2).onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
