/*
 * Shows a full-screen bottom sheet over a dimmed backdrop that lists a fixed set of text options
 * chosen by showtype, and reports the tapped row's index to the supplied
 * PopupSelectPositionResult. The constructor calls one of the initViewN builders. Each builder
 * inflates alert_dialog01 into mMenuView, fills its ListView and wires the close area. Only after
 * that can the constructor set the content view and attach the backdrop touch handler. Tapping a
 * row, tapping relative01, or lifting a touch above pop_layout all dismiss the window.
 */
package com.synetec.handscanner.manage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow04 extends PopupWindow {

	Context context;
	private ListView listView;
	private RelativeLayout layoutBack;
	/**
	 * Root of the inflated layout. It is set by whichever initViewN runs and read by the
	 * constructor afterwards, so it stays null if showtype is outside 1 to 6.
	 */
	public View mMenuView;
	/**
	 * Receives the chosen row. It may be null, in which case a row tap only dismisses the popup.
	 */
	PopupSelectPositionResult popupSelectPositionResult;

	@SuppressLint({ "InflateParams" })
	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow04(Context context, int showtype,PopupSelectPositionResult popupSelectPositionResult) {
		super(context);
		this.context = context;
		this.popupSelectPositionResult = popupSelectPositionResult;
		// Values 4 and 5 share initView3, which takes showtype to choose between its six-option
		// and four-option lists.
		if (showtype == 1) {
			initView();
		} else if (showtype == 2) {
			initView1();
		} else if (showtype == 3) {
			initView2();
		} else if (showtype == 4) {
			initView3(showtype);
		} else if (showtype == 5) {
			initView3(showtype);
		} else if (showtype == 6) {
			initView4();
		}
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);// 设置SelectPicPopupWindow弹出窗体可点击
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		this.setBackgroundDrawable(dw); // 实例化一个ColorDrawable颜色为半透明
		// On ACTION_UP, a y above pop_layout's top counts as a tap on the dimmed area and
		// dismisses the popup. For example, with the top at 800, lifting at y=300 closes it while
		// lifting at y=900 does not. Returning true consumes every touch that reaches the root.
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
	
	/**
	 * Two-option list. The value passed to sucess is the 0-based row index, so it is 0 or 1 here.
	 */
	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView)mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout)mMenuView.findViewById(R.id.relative01);
		// relative01 works as a close area: it dismisses without calling the callback.
		layoutBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		List<String> strList = new ArrayList<String>();
		strList.add("与我相关");
		strList.add("全部");
		ArrayAdapter<String> arrAdapt = new ArrayAdapter<String>(context, R.layout.item_text, strList);
		listView.setAdapter(arrAdapt);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The null check lets the popup run without a callback. dismiss runs either way,
				// after the callback returns.
				if (popupSelectPositionResult != null) {
					popupSelectPositionResult.sucess(position);
				}
				dismiss();
			}
		});
	}
	/**
	 * Same structure as initView with a different two-option list, so callers can tell the two
	 * lists apart only by the showtype they passed.
	 */
	public void initView1() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView)mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout)mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		List<String> strList = new ArrayList<String>();
		strList.add("相机拍照");
		strList.add("手机相册选择");
		ArrayAdapter<String> arrAdapt = new ArrayAdapter<String>(context, R.layout.item_text, strList);
		listView.setAdapter(arrAdapt);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popupSelectPositionResult != null) {
					popupSelectPositionResult.sucess(position);
				}
				dismiss();
			}
		});
	}
	/**
	 * Four-option variant, so positions 0 to 3 come back through sucess.
	 */
	public void initView2() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView)mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout)mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		List<String> strList = new ArrayList<String>();
		strList.add("今天");
		strList.add("近两天");
		strList.add("近三天");
		strList.add("近七天");
		ArrayAdapter<String> arrAdapt = new ArrayAdapter<String>(context, R.layout.item_text, strList);
		listView.setAdapter(arrAdapt);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popupSelectPositionResult != null) {
					popupSelectPositionResult.sucess(position);
				}
				dismiss();
			}
		});
	}
	/**
	 * showString carries the showtype: 5 selects the four-option list and any other value the
	 * six-option one. Positions are not remapped, so the last option arrives as 3 for showtype 5
	 * but as 5 for showtype 4, and callers must decode the index by showtype.
	 */
	public void initView3(int showString) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView)mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout)mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		List<String> strList = new ArrayList<String>();
		strList.clear();
		if (showString == 5) {
			strList.add("条码");
			strList.add("箱码(添加)");
			strList.add("箱码(删除)");
			strList.add("厂家码");
		}else {
			strList.add("条码");
			strList.add("箱码(添加)");
			strList.add("箱码(删除)");
			strList.add("防伪码(添加)");
			strList.add("防伪码(删除)");
			strList.add("厂家码");
		}
		ArrayAdapter<String> arrAdapt = new ArrayAdapter<String>(context, R.layout.item_text, strList);
		listView.setAdapter(arrAdapt);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popupSelectPositionResult != null) {
					popupSelectPositionResult.sucess(position);
				}
				dismiss();
			}
		});
	}
	//出仓状态筛选
	public void initView4() {
		// Like the other builders it reassigns mMenuView, so calling it after construction would
		// not change the content view the constructor already set.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView)mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout)mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		List<String> strList = new ArrayList<String>();
		strList.clear();
		strList.add("全部");
		strList.add("完全出仓");
		strList.add("部分出仓");
		strList.add("未出仓");
		ArrayAdapter<String> arrAdapt = new ArrayAdapter<String>(context, R.layout.item_text, strList);
		listView.setAdapter(arrAdapt);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popupSelectPositionResult != null) {
					popupSelectPositionResult.sucess(position);
				}
				dismiss();
			}
		});
	}
	
}
