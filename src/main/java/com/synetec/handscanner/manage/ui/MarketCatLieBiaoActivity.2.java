package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.mymodel.JudgeHaveMidModel;
import com.synetec.handscanner.mymodel.PeiLianMengInfoModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

/**
 *  市场猫页面
 *
 */
public class MarketCatLieBiaoActivity extends BaseActivity implements OnClickListener, OnItemClickListener, IXListViewListener{

	/**
	 * Static handle to the current instance, so other screens can reach this activity.
	 */
	public static MarketCatLieBiaoActivity activity;
	Myadapter1 mAdapter1;
	int pagJi;
	String shangJinJia="";
	String shangShouJia="";
	String keNameDiBu1;
	String keId="";
	ZiYouPeiModle ziYouPeiNowModle;
	ArrayList<JudgeHaveMidModel>isJudgeHaveModles=new ArrayList<JudgeHaveMidModel>();
	ArrayList<PeiLianMengInfoModle>peiLianMengInfos=new ArrayList<PeiLianMengInfoModle>();
	List<Object>listValuesMomey=new ArrayList<Object>();
	/**
	 * Dialog mode: 1 means editing an existing entry (quantity prefilled, quick-build hidden, edit
	 * request sent); any other value takes the add path. The quick-build button sets it to 2.
	 */
	int pagIsTianOrXiu=0;
	/**
	 * 添加配件的弹出框填写数据
	 */
	public void onClickListener2(final View view,final AlertDialog dialog) {
		// Keeps the soft keyboard open so the focused purchase-price field can be typed into right
		// away.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final RelativeLayout relative20=(RelativeLayout) view.findViewById(R.id.relative20);
		final RelativeLayout relative02=(RelativeLayout) view.findViewById(R.id.relative02);
		final RelativeLayout relative022=(RelativeLayout) view.findViewById(R.id.relative022);
		TextView ok=(TextView) view.findViewById(R.id.ok);
		TextView cancle=(TextView) view.findViewById(R.id.cancle);
		TextView dangqian=(TextView) view.findViewById(R.id.dangqian);
		TextView gongsi=(TextView) view.findViewById(R.id.gongsi);
		TextView jiage=(TextView) view.findViewById(R.id.jiage);
		TextView kucun=(TextView) view.findViewById(R.id.kucun);
		TextView qita=(TextView) view.findViewById(R.id.qita);
		TextView keyong=(TextView) view.findViewById(R.id.keyong);
		final TextView xiala=(TextView) view.findViewById(R.id.xialaround);
		xiala.setBackgroundColor(Color.parseColor("#FF0000"));
		TextView jijian=(TextView) view.findViewById(R.id.jijian);
		final TextView oldCaiMoney=(TextView) view.findViewById(R.id.oldCaiMoney);//上次采购价
		final TextView oldXiaoMoney=(TextView) view.findViewById(R.id.oldMoney);//上次销售价
		final ImageView gou=(ImageView) view.findViewById(R.id.gou);
		final ImageView xiala1=(ImageView) view.findViewById(R.id.xiaLaImage);
		final EditText gongYingShang1=(EditText) view.findViewById(R.id.gongYingShangEdit);
		final EditText edit1=(EditText) view.findViewById(R.id.jinJiaEdit);
		edit1.requestFocus();
		final EditText edit2=(EditText) view.findViewById(R.id.numsEdit);
		final EditText edit3=(EditText) view.findViewById(R.id.xiaoshouEdit);
		// The supplier is shown but cannot be edited; it always comes from the first
		// peiLianMengInfos entry.
		gongYingShang1.setEnabled(false);
		// In edit mode the quick-build button and the row in relative20 are hidden, because quick
		// build only makes sense when adding.
		if (pagIsTianOrXiu==1) {
			relative20.setVisibility(View.GONE);
			jijian.setVisibility(View.GONE);
		}else {
			relative20.setVisibility(View.VISIBLE);
			jijian.setVisibility(View.VISIBLE);
		}
		
		// Only the first peiLianMengInfos entry is shown, even when several exist.
		gongsi.setText(peiLianMengInfos.get(0).getVendorName());
		jiage.setText(peiLianMengInfos.get(0).getCusLevelPrice());
		kucun.setText(peiLianMengInfos.get(0).getStkqty());
		gongYingShang1.setText(peiLianMengInfos.get(0).getVendorName());
		keyong.setText(peiLianMengInfos.get(0).getStkqty().toString());
		edit1.setText(shangJinJia);
		// Edit mode prefills the existing quantity; add mode leaves it empty so the user must
		// enter one.
		if (pagIsTianOrXiu==1) {
			edit2.setText(isJudgeHaveModles.get(0).getQty().toString());
		}else {
			edit2.setText("");
		}
		
		edit3.setText(ziYouPeiNowModle.getSaleprice());
		oldCaiMoney.setText(shangJinJia);
		oldXiaoMoney.setText(shangShouJia);
		relative022.setOnClickListener(new OnClickListener() {//编辑框的键值显示框
			
			@Override
			public void onClick(View v) {
				oldCaiMoney.setText(shangJinJia);
			}
		});
		relative02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				oldXiaoMoney.setText(shangShouJia);
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//点击快建
		jijian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current dialog closes before the quick-build dialog opens, so the two are
				// never shown together.
				dialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
				View view = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.dialog_markcatjijian, null);
				// The local dialog hides the outer one from here on; the calls below act on the
				// new full-screen quick-build dialog.
				AlertDialog dialog = builder.show();
				Display d = getWindowManager().getDefaultDisplay();
				LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width=d.getWidth();
				lp.height=d.getHeight();
				dialog.getWindow().setAttributes(lp);
				dialog.getWindow().setContentView(view);
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in a dialog whose view is set
				// after show() bring up the keyboard.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				// The mode is set before onClickListener3 runs, so the quick-build dialog leaves
				// the quantity empty and its OK button takes the add path.
				pagJi=3;
				pagIsTianOrXiu=2;
				onClickListener3(view, dialog);
				getHistoryMoney(view, dialog);
			}
		});
		xiala1.setOnClickListener(new OnClickListener() {
			//售价的历史下拉框
			@Override
			public void onClick(View v) {
				//先隐藏键盘
				InputMethodManager imm002 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				   // The keyboard is hidden first so it does not cover the drop-down list that
				   // opens under the sale-price field.
				   imm002.hideSoftInputFromWindow( v.getWindowToken(), 0);    //隐藏软键盘

				View view=LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
				ListView menuList=(ListView) view.findViewById(R.id.menulist);
				LinearLayout linearall=(LinearLayout) view.findViewById(R.id.linearall);
				TextView xiaoshoulishi=(TextView) view.findViewById(R.id.xiaoshoulishi);
				TextView caigoulishi=(TextView) view.findViewById(R.id.caigoulishi);
				linearall.setVisibility(View.VISIBLE);
				// A new adapter is made on every open; its rows must line up one to one with
				// listValuesMomey, which the item click reads by position.
				mAdapter1=new Myadapter1();
				menuList.setAdapter(mAdapter1);
				// The popup is as wide as the label row and the sale-price field together, e.g.
				// 200 px + 400 px gives 600 px.
				final PopupWindow popupW=new PopupWindow(view,relative02.getWidth()+edit3.getWidth(),LayoutParams.WRAP_CONTENT);
				// A non-null background is what lets outside touches and Back close the popup on
				// older Android versions; the colour is fully transparent.
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
				popupW.setAnimationStyle(R.style.PopupAnimationDown);//设置动画
				popupW.update();
				// INPUT_METHOD_NEEDED keeps the popup usable while the keyboard state changes.
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true);
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				
				popupW.showAsDropDown(edit3, 0, 0);
				xiaoshoulishi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatLieBiaoSearchActivity.class);
						intent.putExtra("keId", keId);
						intent.putExtra("peiId",ziYouPeiNowModle.getProdid().toString());
						intent.putExtra("keName", keNameDiBu1);
						startActivity(intent);
					}
				});
				caigoulishi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatCaiSearchActivity.class);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						startActivity(intent);
					}
				});
				menuList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing a past price copies it into the sale-price field and closes the
						// list.
						edit3.setText(listValuesMomey.get(position).toString());
						popupW.dismiss();
					}
				});
				
			}
		});
		qita.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {//已有其他零部件归属公司
				Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatLieBiaoMengActivity.class);
				intent.putExtra("tuHao", ziYouPeiNowModle.getDrawingno());
				intent.putExtra("keId",keId);
				// Request code 230 lets onActivityResult tell this result apart from others; the
				// dialog closes because the user picks a different company there.
				startActivityForResult(intent, 230);
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Both quantity and sale price must be filled in; the purchase price may be left
				// empty.
				if ("".equals(edit2.getText().toString())||"".equals(edit3.getText().toString())) {
					ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为空！");
				}else {
					// A sale price that is not a number makes parseDouble throw, and the catch
					// below shows a format message instead of crashing.
					try {
						if (pagIsTianOrXiu==1) {
							// The quantity is refused only when it is exactly "0"; the sale price
							// is refused when it is zero or less.
							if ("0".equals(edit2.getText().toString())||Double.parseDouble(edit3.getText().toString())<=0) {
								ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能修改为0！");
							}else {
								getXiuMengPeis(edit2.getText().toString(), edit3.getText().toString(), edit1.getText().toString(),dialog);
							}
						}else {
							if ("0".equals(edit2.getText().toString())||Double.parseDouble(edit3.getText().toString())<=0) {
								ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为0！");
							}else {
								getTianMengPeis(edit2.getText().toString(), edit3.getText().toString(), edit1.getText().toString(),dialog);
							}
						}
						
					} catch (Exception e) {
						ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数据格式不正确！");
					}
				}
			}
		});
	
	}
	
	/**
	 * 快建弹出框数据的获取
	 */
	public void onClickListener3(final View view1,final AlertDialog dialog) {
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final EditText edit1=(EditText) view1.findViewById(R.id.jinJiaEdit);
		final	TextView oldMoney1=(TextView) view1.findViewById(R.id.oldCaiMoney);
		final	RelativeLayout relative1=(RelativeLayout) view1.findViewById(R.id.relative022);
		final EditText edit2=(EditText) view1.findViewById(R.id.numsEdit);
		final	EditText edit3=(EditText) view1.findViewById(R.id.xiaoshouEdit);
		final	TextView oldMoney2=(TextView) view1.findViewById(R.id.oldMoney);
		final	RelativeLayout relative2=(RelativeLayout) view1.findViewById(R.id.relative02);
		final	ImageView xiala2=(ImageView) view1.findViewById(R.id.xiaLaImage);
		TextView ok2=(TextView) view1.findViewById(R.id.ok);
		TextView cancle2=(TextView) view1.findViewById(R.id.cancle);
		// These handlers on the activity are replaced further down by the anonymous listeners set
		// on the same views, and a view keeps only its last click listener.
		relative1.setOnClickListener(this);
		relative2.setOnClickListener(this);
		ok2.setOnClickListener(this);
		cancle2.setOnClickListener(this);
		
		//上次采购价格
		oldMoney1.setText(shangJinJia);
		oldMoney2.setText(shangShouJia);
		edit1.setText(shangJinJia);
		edit3.setText(ziYouPeiNowModle.getSaleprice());
		if (pagIsTianOrXiu==1) {
			edit2.setText(isJudgeHaveModles.get(0).getQty().toString());
		}else {
			edit2.setText("");
		}
		
		// Unlike the add dialog, tapping a label row here copies the last price back into its
		// input field instead of refreshing the label.
		relative2.setOnClickListener(new OnClickListener() {//编辑框的键值显示框
			
			@Override
			public void onClick(View v) {
				edit3.setText(shangShouJia);
				
			}
		});
		relative1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit1.setText(shangJinJia);
				
			}
		});
		cancle2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if ("".equals(edit2.getText().toString())||"".equals(edit3.getText().toString())) {
					ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为空！");
				}else {
					try {
						// Same checks as the add dialog, but valid input goes to the quick-build
						// requests getXiuJiPeis or getTianJiPeis.
						if (pagIsTianOrXiu==1) {
							if ("0".equals(edit2.getText().toString())||Double.parseDouble(edit3.getText().toString())<=0) {
								ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能修改为0！");
							}else {
								getXiuJiPeis(edit2.getText().toString(), edit3.getText().toString(), edit1.getText().toString(),dialog);
							}
						}else {
							if ("0".equals(edit2.getText().toString())||Double.parseDouble(edit3.getText().toString())<=0) {
								ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为0！");
							}else {
								getTianJiPeis(edit2.getText().toString(), edit3.getText().toString(), edit1.getText().toString(),dialog);
							}
						}
						
					} catch (Exception e) {
						ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数据格式不正确！");
					}
					
				}
			}
		});
		xiala2.setOnClickListener(new OnClickListener() {
			//售价的历史下拉框
			@Override
			public void onClick(View v) {
				//先隐藏键盘
				InputMethodManager imm002 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				   imm002.hideSoftInputFromWindow( v.getWindowToken(), 0);    //隐藏软键盘

				View view=LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
				ListView menuList=(ListView) view.findViewById(R.id.menulist);
				LinearLayout linearall=(LinearLayout) view.findViewById(R.id.linearall);
				TextView xiaoshoulishi=(TextView) view.findViewById(R.id.xiaoshoulishi);
				TextView caigoulishi=(TextView) view.findViewById(R.id.caigoulishi);
				linearall.setVisibility(View.VISIBLE);
				mAdapter1=new Myadapter1();
				menuList.setAdapter(mAdapter1);
				final PopupWindow popupW=new PopupWindow(view,relative2.getWidth()+edit3.getWidth(),LayoutParams.WRAP_CONTENT);
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
				popupW.setAnimationStyle(R.style.PopupAnimationDown);//设置动画
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true);
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				
				// Unlike the add dialog, the history buttons here also close the popup before the
				// new screen opens.
				popupW.showAsDropDown(edit3, 0, 0);
				xiaoshoulishi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatLieBiaoSearchActivity.class);
						intent.putExtra("keId", keId);
						intent.putExtra("peiId",ziYouPeiNowModle.getProdid().toString());
						intent.putExtra("keName", keNameDiBu1);
						startActivity(intent);
						popupW.dismiss();
					}
				});
				caigoulishi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MarketCatLieBiaoActivity.this,MarketCatCaiSearchActivity.class);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						startActivity(intent);
						popupW.dismiss();
						
					}
				});
				menuList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						edit3.setText(listValuesMomey.get(position).toString());
						popupW.dismiss();
					}
				});
			}
		});
		
	}
}
