package com.synetec.handscannerupdate.warehouse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Warehouse pick/put-away screen: each scan is matched by drawing number against the task lists
 * and its quantities are moved between to-pick and picked in both the shown list and the full
 * list.
 */
public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {

	String isChuOrRu = "";
	String danHao = "";
	String cangName = "";
	TextView tv_isChuOrRu, tv_Cang, tv_danHao, tv_daiJianHuoJia, tv_yiBuOk, tv_daJianNums, tv_yiJianNums, tv_okOrErr;
	LinearLayout lr_saoVisible;
	TextView tv_addCases, tv_peiName, tv_peiInfo;
	List<MyGoDownModle> myGoDownModles = new ArrayList<>();
	List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<>();
	List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<>();
	MyAdapter myAdapter;
	int nowSelectPosition, position_info;
	boolean isClick;


	/**
	 * When daiJian is "ok" only the scan area is hidden. Any other value shows the error state. In
	 * both cases the direction title and order number are reset and the not-found toast is shown.
	 */
	public void setFailueDatas(String daiJian) {
		if (daiJian.equals("ok")) {
			lr_saoVisible.setVisibility(View.GONE);
		} else {
			lr_saoVisible.setVisibility(View.VISIBLE);
			tv_daiJianHuoJia.setText("");
			tv_daJianNums.setText("");
			tv_yiJianNums.setText("");
			tv_okOrErr.setText("错误");
			tv_yiBuOk.setVisibility(View.GONE);
			VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200,
					200, 200, 200}, false); // 震动
			setVoice("错误");
			tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_shenRed));
			tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
			tv_peiName.setText("");
			tv_peiInfo.setText("");
		}
		if (isChuOrRu.equals("in")) {
			tv_isChuOrRu.setText("入仓");
		} else {
			tv_isChuOrRu.setText("出仓");
		}
		tv_danHao.setText(danHao);
		tv_Cang.setText("");
		ToastUtil.showToast("待拣货无此配件信息");
		return;
	}

	/**
	 * Handles one scanned part. Only the first map in mapLists2 is read; an empty list throws, and
	 * a missing key throws on toString(). ruOrChuModles is searched before myGoDownModles, and the
	 * first drawing-number match wins.
	 */
	public void setTitleDatasYuCai(final List<Map<String, Object>> mapLists2, final String securtityCode) {
		String barcode = StringUtil.parseEmpty(mapLists2.get(0).get("barcode").toString());
		String drowingNo = StringUtil.parseEmpty(mapLists2.get(0).get("drawingno").toString());
		String prodmarkcode = StringUtil.parseEmpty(mapLists2.get(0).get("prodmarkcode").toString());
		String vendorthreecode = StringUtil.parseEmpty(mapLists2.get(0).get("vendorthreecode").toString());
		// The quantity text goes through subZeroAndDot before the integer parse, so a value such
		// as "3.0" is read as 3.
		int nowQty = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(mapLists2.get(0).get("qty")
				.toString())));
		for (int i = 0 ; i < ruOrChuModles.size() ; i++){
			if (StringUtil.isSame(drowingNo,ruOrChuModles.get(i).drowingno)){
				if (!StringUtil.isEmpty(securtityCode)){
					int daiJianQty = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);//待拣数量
					MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
					GoDownXiangModle xiangModle = new GoDownXiangModle();
					xiangModle.security_code = securtityCode;
					xiangModle.drawingno = drowingNo;
					xiangModle.barcode = barcode;
					xiangModle.prodmarkcode = prodmarkcode;
					xiangModle.vendorthreecode = vendorthreecode;
					xiangModle.tag = 2;
					// In add mode a security code that getOrderSecurity rejects ends the scan
					// here, before any count or screen change.
					if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
						if (!getOrderSecurity(securtityCode)) {
							return;
						}
						// The code is only attached when the scan does not push the to-pick count
						// below zero, e.g. 5 to pick and 2 scanned leaves 3. An over-scan keeps no
						// code and reaches the over-quantity branch below.
						if (daiJianQty - nowQty >= 0) {
							for (int j = 0; j < myAllGoDownModles.size(); j++) {
								if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)) {
									if (StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
										position_info = j;
										// Each matching entry is reassigned to position_info, so
										// the last entry in myAllGoDownModles with the same id and
										// whid is the one remembered.
										myAllGoDownModles.get(position_info).codeInfos.add(xiangModle);
									}
								}
							}
							setFistSecurityYC();
						}
					} else if (tv_addCases.getVisibility() == View.VISIBLE
							&& StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")
							&& daiJianQty >= 0) {
						// Delete mode removes the first code in the first matching entry. If the
						// code is not there, the user is told and the method returns without
						// changing any count.
						for (int j = 0; j < myAllGoDownModles.size(); j++) {
							if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)) {
								if (StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
									boolean isS = false;
									for (int k = 0; k < myAllGoDownModles.get(j).codeInfos.size(); k++) {
										if (StringUtil.isSame(securtityCode, myAllGoDownModles.get(j).codeInfos.get(k).security_code)) {
											isS = true;
											position_info = j;
											myAllGoDownModles.get(j).codeInfos.remove(k);
											setFistSecurityYC();
											break;
										}
									}
									if (isS) {
										// Found and removed: leave the search and fall through, so
										// the quantities below are given back.
										break;
									}else {
										ToastUtil.showToast("此配件无此防伪码，无法删除!");
									}
									return;
								}
							}
						}
					}
				}
				// Records which row was scanned last, for use elsewhere in the class.
				nowSelectPosition = i;
				tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);//货位
				// Outbound users with series_type "1" hide tv_yiBuOk while in add or delete mode.
				if (isChuOrRu.equals("out") && mUser != null && StringUtil.isSame(mUser.series_type, "1")
						&& tv_addCases.getVisibility() == View.VISIBLE
						&& (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")
						|| StringUtil.isSame(tv_addCases.getText().toString(), "删除模式"))) {
					tv_yiBuOk.setVisibility(View.GONE);
				} else {
					tv_yiBuOk.setVisibility(View.VISIBLE);
				}
				lr_saoVisible.setVisibility(View.VISIBLE);
				int daiJianNums = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);//待拣数量
				int YiJianNums = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);//临时已拣数量
				// Delete mode returns the scanned quantity to to-pick. Any other mode moves it to
				// picked, e.g. 5 to pick and 3 picked with a scan of 1 gives 4 and 4.
				if (StringUtil.isSame(tv_addCases.getText().toString(),"删除模式")){
					daiJianNums += nowQty;
					YiJianNums -= nowQty;
				}else {
					daiJianNums -= nowQty;
					YiJianNums += nowQty;
				}

				// A to-pick count of exactly zero finishes the row. Both lists are updated before
				// getDaiGoYiDatas(i) is called, and the method returns without refreshing the
				// adapter or the part labels below.
				if (daiJianNums == 0) {
					isClick=true;
					tv_okOrErr.setText("完成");
					tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
					tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
					VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false); // 震动
					setVoice("完成");
					tv_yiBuOk.setVisibility(View.GONE);
					lr_saoVisible.setVisibility(View.VISIBLE);
					tv_daJianNums.setText("" + daiJianNums);
					setXiangNums(YiJianNums + "", ruOrChuModles.get(i).codeInfos);
					ruOrChuModles.get(i).daiJianQty = "" + daiJianNums;//待拣数量
					ruOrChuModles.get(i).pickqtytemp = "" + YiJianNums;//临时已拣数量
					for (int j = 0 ; j < myAllGoDownModles.size() ; j++){
						if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)) {
							if (StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
								myAllGoDownModles.get(j).daiJianQty = "" + daiJianNums;
								myAllGoDownModles.get(j).pickqtytemp = "" + YiJianNums;
							}
						}
					}
					getDaiGoYiDatas(i);
					return;
				} else if (daiJianNums < 0) {
					tv_okOrErr.setText("超量");
					tv_yiBuOk.setVisibility(View.GONE);
					tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
					tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
					VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200,
							200, 200}, false); // 震动
					setVoice("超量");
					lr_saoVisible.setVisibility(View.VISIBLE);
					tv_daJianNums.setText("" + ruOrChuModles.get(i).daiJianQty);
					setXiangNums(ruOrChuModles.get(i).pickqtytemp, ruOrChuModles.get(i).codeInfos);
				} else {
					isClick = true;
					tv_okOrErr.setText("正确");
					tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
					tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
					VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false); // 震动
					if (StringUtil.isSame(tv_addCases.getText().toString(),"删除模式")){
						setVoice("减一");
					}else {
						setVoice("加一");
					}
					tv_daJianNums.setText("" + daiJianNums);
					setXiangNums(YiJianNums + "", ruOrChuModles.get(i).codeInfos);
					ruOrChuModles.get(i).daiJianQty = "" + daiJianNums;//待拣数量
					ruOrChuModles.get(i).pickqtytemp = "" + YiJianNums;//临时已拣数量
					for (int j = 0 ; j < myAllGoDownModles.size() ; j++){
						if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)) {
							if (StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
								myAllGoDownModles.get(j).daiJianQty = "" + daiJianNums;
								myAllGoDownModles.get(j).pickqtytemp = "" + YiJianNums;
							}
						}
					}
				}
				// The row text may have changed, so the list is redrawn.
				myAdapter.notifyDataSetChanged();
				tv_peiName.setText(ruOrChuModles.get(i).prodname);
				tv_peiInfo.setText(ruOrChuModles.get(i).drowingno + "  " + ruOrChuModles.get(i).fitcar + "  " +
						ruOrChuModles.get(i).prodarea +"  " +ruOrChuModles.get(i).spec);

				if (isChuOrRu.equals("in")) {
					tv_isChuOrRu.setText("入仓");
				} else {
					tv_isChuOrRu.setText("出仓");
				}
				tv_danHao.setText(danHao);
				tv_Cang.setText(cangName);
				return;
			}
		}

		// Second search, over myGoDownModles. Here cangName is compared against whid in the full
		// list.
		for (int i = 0; i < myGoDownModles.size(); i++) {
			if (StringUtil.isSame(drowingNo,myGoDownModles.get(i).tuHao)) {
				if (!StringUtil.isEmpty(securtityCode)) {
					if (!StringUtil.isEmpty(securtityCode)) {
						// In add mode this branch does nothing with the security code.
						if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
						} else {
							if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
								for (int j = 0; j < myAllGoDownModles.size(); j++) {
									if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(j).id)) {
										if (StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(j).whid)) {
											boolean isS = false;
											for (int k = 0; k < myAllGoDownModles.get(j).codeInfos.size(); k++) {
												if (StringUtil.isSame(securtityCode, myAllGoDownModles.get(j).codeInfos.get(k).security_code)) {
													isS = true;
													position_info = j;
													myAllGoDownModles.get(j).codeInfos.remove(k);
													setFistSecurityYC();
													break;
												}
											}
											if (isS) {
												break;
											}else {
												ToastUtil.showToast("此配件无此防伪码，无法删除!");
											}
											return;
										}
									}
								}
							}
						}
					}
				}
				tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);
				tv_yiBuOk.setVisibility(View.GONE);
				lr_saoVisible.setVisibility(View.VISIBLE);
				int daiJianNums = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);//待拣数量
				int YiJianNums = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);//临时已拣数量

				// In delete mode the counts are restored, stored in both lists and then reloaded
				// through getFirstDatas().
				if (StringUtil.isSame(tv_addCases.getText().toString(),"删除模式")){
					daiJianNums += nowQty;
					YiJianNums -= nowQty;
					myGoDownModles.get(i).daiJianNums = daiJianNums + "";//待拣数量
					myGoDownModles.get(i).YiJianNums = YiJianNums + "";//临时已拣数量
					for (int j = 0 ; j < myAllGoDownModles.size() ; j++){
						if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(j).id)) {
							if (StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(j).whid)) {
								myAllGoDownModles.get(j).daiJianQty = daiJianNums + "";//待拣数量
								myAllGoDownModles.get(j).pickqtytemp = YiJianNums + "";//临时已拣数量
							}
						}
					}
					tv_daJianNums.setText("" + daiJianNums);
					// getFirstDatas() may have rebuilt myGoDownModles, so the index is checked
					// again before it is used.
					if (myGoDownModles != null && myGoDownModles.size() > i) {
						setXiangNums(YiJianNums + "", myGoDownModles.get(i).codeInfos);
					}
					getFirstDatas();
				}

				// In add mode, an accepted security code marks the scan as over quantity, and no
				// counts are changed in this branch.
				if (StringUtil.isSame(tv_addCases.getText().toString(),"删除模式")){
					setVoice("减一");
				} else if (getOrderSecurity(securtityCode)){
					tv_okOrErr.setText("超量");
					tv_yiBuOk.setVisibility(View.GONE);
					tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
					tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
					VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200,
							200, 200}, false); // 震动
					setVoice("超量");
				}
				// In delete mode this shows the restored count. In add mode it shows the stored
				// count unchanged.
				tv_daJianNums.setText("" + daiJianNums);
				if (myGoDownModles != null && myGoDownModles.size() > i) {
					setXiangNums(YiJianNums + "", myGoDownModles.get(i).codeInfos);
				}
				if (myGoDownModles != null && myGoDownModles.size() > i) {
					tv_peiName.setText(myGoDownModles.get(i).peiName);
					tv_peiInfo.setText(myGoDownModles.get(i).tuHao+"  " + myGoDownModles.get(i).cheXing +"  " + myGoDownModles.get(i).adress +"  " + myGoDownModles.get(i).guiGe);
				}
				if (isChuOrRu.equals("in")) {
					tv_isChuOrRu.setText("入仓");
				} else {
					tv_isChuOrRu.setText("出仓");
				}
				tv_danHao.setText(danHao);
				tv_Cang.setText(cangName);
				return;
			}
		}
		// No row matched the drawing number: the screen is reset to the error state with a long
		// vibration and a voice prompt.
		lr_saoVisible.setVisibility(View.VISIBLE);
		tv_daiJianHuoJia.setText("");
		tv_daJianNums.setText("");
		tv_yiJianNums.setText("");
		tv_okOrErr.setText("错误");
		tv_yiBuOk.setVisibility(View.GONE);
		VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200,
				200, 200, 200}, false); // 震动
		setVoice("错误");
		tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_shenRed));
		tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
		tv_peiName.setText("");
		tv_peiInfo.setText("");
		if (isChuOrRu.equals("in")) {
			tv_isChuOrRu.setText("入仓");
		} else {
			tv_isChuOrRu.setText("出仓");
		}
		tv_danHao.setText(danHao);
		tv_Cang.setText("");
		ToastUtil.showToast("待拣货无此配件信息");
		return;
	}

}
