package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {

    String isChuOrRu = "";//是出仓还是入仓
    TextView tv_isChuOrRu;
    String danHao = "";
    TextView tv_danHao;
    String cangName = "";
    TextView tv_Cang;
    TextView tv_daiJianHuoJia;
    LinearLayout lr_saoVisible;
    TextView tv_peiName;
    TextView tv_peiInfo;
    TextView tv_addCases;//添加箱包
    TextView tv_daJianNums;
    TextView tv_yiJianNums;
    TextView tv_okOrErr;
    TextView tv_yiBuOk;//一步完成
    boolean isClick;

    List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<>();
    List<MyGoDownModle> myGoDownModles = new ArrayList<>();
    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<>();
    int nowSelectPosition;
    MyAdapter myAdapter;


    private boolean isButtonClick = true;

    /**
     * Callback for the save request; dialog is the confirmation dialog and is closed on both
     * success and failure.
     */
    private class BaoCun extends DefaultHttpCallback {

        Dialog dialog;

        public BaoCun(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String json) {
            // Re-enable the save button before anything else so that a failure further down never
            // leaves it locked.
            isButtonClick = true;
            if (isChuOrRu.equals("in")) {
                // *******************************友盟统计入仓保存
                MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
                //******************************百度统计
                StatService.onEvent(GodownActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
            } else {
                // *******************************友盟统计出仓保存
                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                //******************************百度统计
                StatService.onEvent(GodownActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            }
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            dialog.dismiss();
            // The argument is 2 on success and 1 on failure, and success then closes the screen
            // with finish().
            saveSharedpreferences(2);
            finish();
        }

        @Override
        public void onResponseFailed(String json) {
            isButtonClick = true;

            // A failure body that does not parse falls back to the generic server_error text.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            dialog.dismiss();
            saveSharedpreferences(1);
        }
    }

    /**
     * Callback for a box-code scan. saoOrOk "ok" only shows the matched line's counts, any other
     * value books the box against it; box_code is the scanned box and is what gets stored and
     * checked for duplicates.
     */
    private class NewSaocases extends DefaultHttpCallback {

        String saoOrOk = "";
        String box_code = "";

        public NewSaocases(Context context, String saoOrOk, String box_code) {
            super(context);
            this.saoOrOk = saoOrOk;
            this.box_code = box_code;
        }

        @Override
        public void onResponseSuccess(String json) {

            ReturnValue result = GsonUtil.getPerson(json, ReturnValue.class);
            dismissLoadDialog();
            // A null result would throw on this line, since the response is read here without a
            // null check, unlike in onResponseFailed.
            String pid = result.getDataFieldValue("pid");
            String portNumber = result.getDataFieldValue("code");
            String qty = result.getDataFieldValue("qty");
            // Quantity in the scanned box; qty is kept as the raw string on the stored box entry
            // while box_qty drives the arithmetic.
            int box_qty = MyIntegerUtils.parseInt(qty);
            // When the button reads "删除箱包" the scan removes the box instead of adding it, so none
            // of the matching below runs.
            if (StringUtil.isSame(tv_addCases.getText().toString(), "删除箱包")) {
                deleteXiang(box_code, box_qty);
            } else {
                // A box code may be booked only once across every line in myAllGoDownModles, not
                // just the current one; a repeat stops here before any count changes.
                for (int p = 0; p < myAllGoDownModles.size(); p++) {
                    for (int b = 0; b < myAllGoDownModles.get(p).codeInfos.size(); b++) {
                        if (StringUtil.isSame(box_code, myAllGoDownModles.get(p).codeInfos.get(b).box_code)) {
                            ToastUtil.showToast("箱码已经存在  不能重复添加！");
                            return;
                        }
                    }
                }
                boolean isHave = false;
                // Lines of the current document come first; the first match wins and the loop
                // breaks, so an earlier line shadows a later one with the same code.
                for (int i = 0; i < ruOrChuModles.size(); i++) {
                    // The server pid is compared against barcode, prodcode and prodid, and the
                    // returned code against the same three, so either identifier can select the
                    // line.
                    if (StringUtil.isSame(pid, ruOrChuModles.get(i).barcode)
                            || StringUtil.isSame(pid, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode))
                            || StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).prodid)))
                            || StringUtil.isSame(portNumber, StringUtil.replaceLine(ruOrChuModles.get(i).barcode))
                            || StringUtil.isSame(portNumber, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode))
                            || StringUtil.isSame(portNumber, StringUtil.replaceLine(ruOrChuModles.get(i).prodid))) {
                        isHave = true;
                        nowSelectPosition = i;
                        tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);
                        lr_saoVisible.setVisibility(View.VISIBLE);
                        tv_peiName.setText(ruOrChuModles.get(i).prodname);
                        tv_peiInfo.setText(ruOrChuModles.get(i).drowingno + "  " + ruOrChuModles.get(i).fitcar + "  " + ruOrChuModles.get(i).prodarea + "  " + ruOrChuModles.get(i).spec);
                        // "ok" mode changes no counts and only refreshes the display, and only
                        // while something is still waiting (daiJian > 0).
                        if (StringUtil.isSame("ok", saoOrOk)) {
                            tv_yiBuOk.setVisibility(View.GONE);
                            int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                            int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                            if (daiJian > 0) {
                                // *******************************友盟统计仓库系统出仓扫箱码
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                                //******************************百度统计
                                StatService.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());

                                tv_okOrErr.setText("正确");
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                                setVoice("正确");
                                tv_daJianNums.setText(daiJian + "");
                                setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                            }
                        } else {
                            tv_yiBuOk.setVisibility(View.GONE);
                            isClick = true;
                            int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                            int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                            // Worked example: daiJianQty 10, pickqtytemp 2 and a box of 4 give 6
                            // waiting and 6 picked, which is the "加一箱" branch.
                            daiJian -= box_qty;
                            yiJian += box_qty;
                            if (daiJian > 0) {
                                // *******************************友盟统计仓库系统出仓扫箱码
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                                //******************************百度统计
                                StatService.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());
                                tv_okOrErr.setText("正确");
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                                setVoice("加一箱");
                                // The same GoDownXiangModle instance goes into both the current
                                // line and the matching full-list entry, so the two lists share
                                // it.
                                GoDownXiangModle gdModel = new GoDownXiangModle();
                                gdModel.box_code = box_code;
                                gdModel.qty = qty;
                                ruOrChuModles.get(i).daiJianQty = daiJian + "";
                                ruOrChuModles.get(i).pickqtytemp = yiJian + "";
                                ruOrChuModles.get(i).codeInfos.add(gdModel);
                                // The full list is matched by both id and whid, so the same line
                                // in another warehouse is left alone; every match is updated, not
                                // just the first.
                                for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                    if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)
                                            && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
                                        myAllGoDownModles.get(j).daiJianQty = daiJian + "";
                                        myAllGoDownModles.get(j).pickqtytemp = yiJian + "";
                                        myAllGoDownModles.get(j).codeInfos.add(gdModel);
                                    }
                                }
                                tv_daJianNums.setText(daiJian + "");
                                setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                            } else {
                                // Exactly zero left means the line is finished; with 10 waiting a
                                // box of 10 lands here, while a box of 12 would give -2 and fall
                                // to "超量".
                                if (daiJian == 0) {
                                    // *******************************友盟统计仓库系统出仓扫箱码
                                    MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                                    //******************************百度统计
                                    StatService.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());
                                    tv_okOrErr.setText("完成");
                                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                                    setVoice("完成");
                                    lr_saoVisible.setVisibility(View.VISIBLE);
                                    GoDownXiangModle gdModel = new GoDownXiangModle();
                                    gdModel.box_code = box_code;
                                    gdModel.qty = qty;
                                    ruOrChuModles.get(i).daiJianQty = daiJian + "";
                                    ruOrChuModles.get(i).pickqtytemp = yiJian + "";
                                    ruOrChuModles.get(i).codeInfos.add(gdModel);
                                    for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                        if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)
                                                && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
                                            myAllGoDownModles.get(j).daiJianQty = daiJian + "";
                                            myAllGoDownModles.get(j).pickqtytemp = yiJian + "";
                                            myAllGoDownModles.get(j).codeInfos.add(gdModel);
                                        }
                                    }
                                    tv_daJianNums.setText(daiJian + "");
                                    setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                                    // After the counts and box list are written, the finished line
                                    // is passed on with its index i, so the stored values must be
                                    // set before this call.
                                    getDaiGoYiDatas(i);
                                } else {
                                    // Over quantity: nothing is written, and the display shows the
                                    // stored counts from before this scan, not the computed
                                    // daiJian and yiJian.
                                    tv_okOrErr.setText("超量");
                                    tv_yiBuOk.setVisibility(View.GONE);
                                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200}, false);
                                    setVoice("超量");
                                    lr_saoVisible.setVisibility(View.VISIBLE);
                                    tv_daJianNums.setText(ruOrChuModles.get(i).daiJianQty + "");
                                    setXiangNums(ruOrChuModles.get(i).pickqtytemp, ruOrChuModles.get(i).codeInfos);
                                }
                            }
                        }
                        // Stop at the first matching line so one scan never books the box against
                        // two lines.
                        break;
                    }
                }
                // The list, header text, document number and warehouse are refreshed only when a
                // current-document line matched.
                if (isHave) {
                    myAdapter.notifyDataSetChanged();
                    if (isChuOrRu.equals("in")) {
                        tv_isChuOrRu.setText("入仓");
                    } else {
                        tv_isChuOrRu.setText("出仓");
                    }
                    tv_danHao.setText(danHao);
                    tv_Cang.setText(cangName);
                } else {
                    // Fallback search over myGoDownModles, only when no current line matched; the
                    // final test repeats myProdcode, so portNumber is never compared with peiId
                    // here.
                    boolean isHaves = false;
                    for (int i = 0; i < myGoDownModles.size(); i++) {
                        if (StringUtil.isSame(pid, myGoDownModles.get(i).myBarcode)
                                || StringUtil.isSame(pid, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))
                                || StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).peiId)))
                                || StringUtil.isSame(portNumber, StringUtil.replaceLine(myGoDownModles.get(i).myBarcode))
                                || StringUtil.isSame(portNumber, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))
                                || StringUtil.isSame(portNumber, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))) {
                            isHaves = true;
                            tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);
                            tv_yiBuOk.setVisibility(View.GONE);
                            lr_saoVisible.setVisibility(View.VISIBLE);
                            int daijian = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);
                            int yijian = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);
                            // zhuang is what would remain after this box. With 3 waiting and a box
                            // of 5 it is -2, which shows "超量"; nothing in this branch changes the
                            // stored counts in either case.
                            int zhuang = daijian - box_qty;
                            if (zhuang < 0) {
                                tv_okOrErr.setText("超量");
                                tv_yiBuOk.setVisibility(View.GONE);
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200}, false);
                                setVoice("超量");
                                tv_daJianNums.setText(daijian + "");
                                setXiangNums(yijian + "", myGoDownModles.get(i).codeInfos);
                            } else {
                                // *******************************友盟统计仓库系统出仓扫箱码
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                                //******************************百度统计
                                StatService.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());
                                tv_okOrErr.setText("完成");
                                // Unlike the "完成" branch above, this one uses the dark red
                                // background.
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                                setVoice("完成");
                                tv_daJianNums.setText(daijian + "");
                                setXiangNums(yijian + "", myGoDownModles.get(i).codeInfos);
                                tv_peiName.setText(myGoDownModles.get(i).peiName);
                                tv_peiInfo.setText(myGoDownModles.get(i).tuHao + "  " + myGoDownModles.get(i).cheXing + "  " + myGoDownModles.get(i).adress + "  " + myGoDownModles.get(i).guiGe);
                                if (isChuOrRu.equals("in")) {
                                    tv_isChuOrRu.setText("入仓");
                                } else {
                                    tv_isChuOrRu.setText("出仓");
                                }
                                tv_danHao.setText(danHao);
                                tv_Cang.setText(cangName);
                            }
                            break;
                        }
                    }
                    // No line in either list matched: the panel is cleared, the warehouse field is
                    // blanked and the longest vibration pattern marks the error.
                    if (!isHaves) {
                        lr_saoVisible.setVisibility(View.VISIBLE);
                        tv_daiJianHuoJia.setText("");
                        tv_daJianNums.setText("");
                        tv_yiJianNums.setText("");
                        tv_okOrErr.setText("错误");
                        tv_yiBuOk.setVisibility(View.GONE);
                        VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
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
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue result = GsonUtil.getPerson(json, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(result.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }


}
