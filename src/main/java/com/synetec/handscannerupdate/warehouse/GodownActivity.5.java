package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *   入库 chuOrRuOk("StockInAction.ScanConfirmStockIn", dialog) action=StockInAction.ScanConfirmStockIn
 */
public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {
    boolean isClick;
    LinearLayout lr_saoVisible;
    MyAdapter myAdapter;
    int nowSelectPosition;
    TextView tv_Cang;
    TextView tv_addCases;
    TextView tv_daJianNums;
    TextView tv_daiJianHuoJia;
    TextView tv_danHao;
    TextView tv_isChuOrRu;
    TextView tv_okOrErr;
    TextView tv_peiInfo;
    TextView tv_peiName;
    TextView tv_yiBuOk;
    TextView tv_yiJianNums;
    String mid = "";
    String isChuOrRu = "";// in是入库 out是出库
    String danHao = "";
    String cangName = "";
    String wqty = "";
    String pqty = "";
    String gongName = "";
    String refbillcode = "";
    String deliveryareaname = "";
    List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<RuOrChuGoDownModle>();
    //自定义积压件扫描
    List<MyGoDownModle> myGoDownModles = new ArrayList<MyGoDownModle>();
    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<RuOrChuGoDownModle>();

    private boolean isButtonClick = true;

    /**
     * 自定义配件扫描
     */
    public void setTitleDatasYuCaiInWhid(YCModel model) {

        String peiCode = StringUtil.parseEmpty(model.drawingno);
        // Trailing zeros and the dot are stripped before parsing, so a qty such as "3.00" becomes
        // 3. Text that cannot be parsed goes through MyIntegerUtils.parseInt.
        int yiSao = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(model.qty)));

        // Order lines are searched before the backlog list. Only the first line whose drowingno
        // matches the scanned drawingno is used, so duplicate drawing numbers never advance a
        // later line.
        for (int i = 0; i < ruOrChuModles.size(); i++) {

            if (StringUtil.isSame(peiCode, ruOrChuModles.get(i).drowingno)) {

                nowSelectPosition = i;

                tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);

                // The partial-confirm button is hidden only for an outbound scan by a user with
                // series_type "1" while the case button is shown and reads add or delete mode.
                // Every other path shows it.
                if (isChuOrRu.equals("out") && mUser != null && StringUtil.isSame(mUser.series_type, "1")) {

                    if (tv_addCases.getVisibility() == View.VISIBLE) {

                        if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式") || StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {

                            tv_yiBuOk.setVisibility(View.GONE);

                        } else {

                            tv_yiBuOk.setVisibility(View.VISIBLE);
                        }

                    } else {

                        tv_yiBuOk.setVisibility(View.VISIBLE);
                    }


                } else {

                    tv_yiBuOk.setVisibility(View.VISIBLE);
                }

                lr_saoVisible.setVisibility(View.VISIBLE);
                int daiJianNums = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);

                int YiJianNums = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);

                // A scan moves the scanned quantity from waiting to picked. For example,
                // daiJianQty "5", pickqtytemp "2" and a scanned qty of 3 give 2 waiting and 5
                // picked. The sign of the new waiting count picks the branch below.
                daiJianNums = daiJianNums - yiSao;
                YiJianNums = YiJianNums + yiSao;

                if (daiJianNums > 0) {

                    MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(GodownActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());

                    isClick = true;

                    tv_okOrErr.setText("正确");
                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);

                    setVoice("加一");
                    tv_daJianNums.setText(daiJianNums + "");
                    setXiangNums(YiJianNums + "", ruOrChuModles.get(i).codeInfos);
                    ruOrChuModles.get(i).daiJianQty = daiJianNums + "";
                    ruOrChuModles.get(i).pickqtytemp = YiJianNums + "";

                    // A line is identified by its id and whid together. Both must match so that
                    // the same id in another warehouse keeps its own counts.
                    for (int j = 0; j < myAllGoDownModles.size(); j++) {
                        if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)
                                && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {

                            myAllGoDownModles.get(j).daiJianQty = daiJianNums + "";
                            myAllGoDownModles.get(j).pickqtytemp = YiJianNums + "";
                        }
                    }

                } else if (daiJianNums == 0) {

                    MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(GodownActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());

                    isClick = true;

                    tv_okOrErr.setText("完成");
                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                    setVoice("完成");
                    tv_yiBuOk.setVisibility(View.GONE);

                    lr_saoVisible.setVisibility(View.VISIBLE);
                    tv_daJianNums.setText(daiJianNums + "");
                    setXiangNums(YiJianNums + "", ruOrChuModles.get(i).codeInfos);
                    ruOrChuModles.get(i).daiJianQty = daiJianNums + "";
                    ruOrChuModles.get(i).pickqtytemp = YiJianNums + "";

                    for (int j = 0; j < myAllGoDownModles.size(); j++) {
                        if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)
                                && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {

                            myAllGoDownModles.get(j).daiJianQty = daiJianNums + "";
                            myAllGoDownModles.get(j).pickqtytemp = YiJianNums + "";
                        }
                    }

                    getDaiGoYiDatas(i);
                    return;

                } else {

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

                // Reached only after a successful partial scan or an over-quantity scan, because
                // the finished case has already returned.
                myAdapter.notifyDataSetChanged();

                tv_peiName.setText(ruOrChuModles.get(i).prodname);
                tv_peiInfo.setText(ruOrChuModles.get(i).drowingno
                        + "  "
                        + ruOrChuModles.get(i).fitcar
                        + "  "
                        + ruOrChuModles.get(i).prodarea
                        + "  "
                        + ruOrChuModles.get(i).spec);

                // Any value other than "in" is shown as outbound, including an empty isChuOrRu.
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

        /**
         * 积压件扫描
         */
        for (int i = 0; i < myGoDownModles.size(); i++) {

            if (StringUtil.isSame(peiCode, myGoDownModles.get(i).tuHao)) {

                tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);

                tv_yiBuOk.setVisibility(View.GONE);
                lr_saoVisible.setVisibility(View.VISIBLE);
                int daiJianNums = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);
                int YiJianNums = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);

                tv_okOrErr.setText("超量");

                tv_yiBuOk.setVisibility(View.GONE);

                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200}, false);

                setVoice("超量");
                tv_daJianNums.setText(daiJianNums + "");

                // i is already within bounds inside this loop. These checks only repeat the loop
                // condition.
                if (myGoDownModles != null && myGoDownModles.size() > i) {

                    setXiangNums(YiJianNums + "", myGoDownModles.get(i).codeInfos);
                }

                if (myGoDownModles != null && myGoDownModles.size() > i) {

                    tv_peiName.setText(myGoDownModles.get(i).peiName);
                    tv_peiInfo.setText(myGoDownModles.get(i).tuHao
                            + "  "
                            + myGoDownModles.get(i).cheXing
                            + "  "
                            + myGoDownModles.get(i).adress
                            + "  "
                            + myGoDownModles.get(i).guiGe);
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

        // Reached only when neither list holds the scanned drawing number. The count, part and
        // warehouse fields are cleared, but the document number stays visible.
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

    /**
     * Binds the confirm dialog. It fills the labels for inbound or outbound and wires confirm,
     * cancel, the outside areas and the delivery-area editor.
     */
    public void lisnerItemRuOrChu(View view, final Dialog dialog) {
        View vTop = view.findViewById(R.id.v_top);
        View vBottom = view.findViewById(R.id.v_bottom);
        final TextView tvIs = (TextView) view.findViewById(R.id.tv_is);
        final TextView tvRefbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        LinearLayout lrSendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        final TextView tvSendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);

        // The delivery-area row and its edit icon appear only for outbound. Inbound never offers a
        // delivery area.
        if (isChuOrRu.equals("in")) {
            img_eidtSendAdree.setVisibility(View.GONE);
        } else {
            // The delivery-area text is capped at the screen width minus 108 dp, converted to
            // pixels for this device.
            tvSendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(GodownActivity.this) - LayoutParamentUtils.dip2px(GodownActivity.this, 108));
            img_eidtSendAdree.setVisibility(View.VISIBLE);
        }

        if (isChuOrRu.equals("in")) {
            tvOk.setText("确定入仓");
            tvIs.setText(getResources().getString(R.string.meng_info14_1));
            lrSendAdree.setVisibility(View.GONE);
        } else {
            tvOk.setText("确定出仓");
            tvIs.setText(getResources().getString(R.string.meng_info14));
            lrSendAdree.setVisibility(View.VISIBLE);
            // An empty deliveryareaname is displayed as "未指定". The id actually sent is
            // deliveryareaId, which is a separate field.
            tvSendAdree.setText("发货区:" + (!StringUtil.isEmpty(deliveryareaname) ? deliveryareaname : "未指定"));
        }

        tvRefbillcode.setText("来源单号:" + refbillcode + "    对象:" + gongName);

        tvCancle.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap clears the flag before sending, so any later tap only shows the
                // loading dialog instead of submitting twice. This method never sets the flag back
                // to true.
                if (isButtonClick) {
                    isButtonClick = false;
                    if ("in".equals(isChuOrRu)) {
                        chuOrRuOk("StockInAction.ScanConfirmStockIn", dialog);
                    } else {
                        chuOrRuOk("StockOutAction.ScanConfirmStockOut", dialog);
                    }
                } else {
                    showLoadDialog();
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Taps on the areas above and below the dialog content close it just like cancel.
        vTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        img_eidtSendAdree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCommonActionGetDeliveryArea(tvSendAdree);
            }
        });
    }

    /**
     * This is sent only with an outbound confirm. It stays "" until something assigns it.
     */
    String deliveryareaId = "";

    // 入仓或出仓 传过去的参数不同
    @SuppressWarnings("unchecked")
    public void chuOrRuOk(String urlData, final Dialog dialog) {

        showLoadDialog();

        Paramats paramats = new Paramats(urlData, mUser.rentid);

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", mid);
        paramats.setParameter("wqty", wqty);
        paramats.setParameter("pqty", pqty);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", danHao);
        // stock_state is "2" for outbound and "1" for every other action.
        if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {
            paramats.setParameter("stock_state", "2");
            paramats.setParameter("deliveryareaId", deliveryareaId);
        } else {
            paramats.setParameter("stock_state", "1");
        }

        // Backlog rows are added before order lines, so the table lists them in that order.
        // Outbound rows also carry the batch code, which parseEmpty maps from null, plus the
        // source order fields and a warehouse value. Inbound rows carry only the code, the picked
        // quantity and mid.
        List inDate = new ArrayList<RuOrChuGoDownModle>();
        List outDate = new ArrayList<RuOrChuGoDownModle>();

        for (int i = 0; i < myGoDownModles.size(); i++) {

            if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {
                MyGoDownBCOutModle modle = new MyGoDownBCOutModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid, myGoDownModles.get(i).peiId, StringUtil.parseEmpty(myGoDownModles.get(i).batchcode), myGoDownModles.get(i).refiorder, myGoDownModles.get(i).refbilltypeid, myGoDownModles.get(i).cangName);
                outDate.add(modle);
            } else {
                MyGoDownBCModle ruOrChuGoDownModle = new MyGoDownBCModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid);
                inDate.add(ruOrChuGoDownModle);
            }
        }

        for (int i = 0; i < ruOrChuModles.size(); i++) {

            if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {
                // Each order line reports pickqtytemp, the running picked total updated by
                // scanning, not the original order quantity.
                MyGoDownBCOutModle outModle = new MyGoDownBCOutModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid, ruOrChuModles.get(i).prodid, StringUtil.parseEmpty(ruOrChuModles.get(i).batchcode), ruOrChuModles.get(i).refiorder, ruOrChuModles.get(i).refbilltypeid, ruOrChuModles.get(i).whid);

                outDate.add(outModle);
            } else {
                MyGoDownBCModle ruOrChuGoDownModle = new MyGoDownBCModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid);

                inDate.add(ruOrChuGoDownModle);
            }
        }

        paramats.setParameter("table", StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut") ? JSON.toJSON(outDate) : JSON.toJSON(inDate));


        // Both actions built in lisnerItemRuOrChu match here, so box codes are always sent for
        // them.
        if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")
                || StringUtil.isSame(urlData, "StockInAction.ScanConfirmStockIn")) {
            paramats.setParameter("code_type", "0");

            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < myGoDownModles.size(); i++) {

                // Backlog rows skip the codeInfos loop when its size counts as empty. Order lines
                // below iterate codeInfos directly, which requires their codeInfos to be non-null.
                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {

                    for (int j = 0; j < myGoDownModles.get(i).codeInfos.size(); j++) {

                        if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).box_code)) {

                            buf.append(myGoDownModles.get(i).codeInfos.get(j).box_code);
                            buf.append(",");
                        }
                    }
                }
            }

            for (int i = 0; i < ruOrChuModles.size(); i++) {

                for (int j = 0; j < ruOrChuModles.get(i).codeInfos.size(); j++) {

                    if (!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).box_code)) {

                        buf.append(ruOrChuModles.get(i).codeInfos.get(j).box_code);
                        buf.append(",");
                    }
                }
            }

            // Codes are joined with a trailing comma that is cut here. For example, "A,B," becomes
            // "A,B". With no codes the value is "".
            paramats.setParameter("box_codes", !StringUtil.isEmpty(buf) ? buf.substring(0, buf.length() - 1) : "");
        }

        if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {

            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < myGoDownModles.size(); i++) {

                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {

                    for (int j = 0; j < myGoDownModles.get(i).codeInfos.size(); j++) {

                        // Only entries with tag 0 and a security code are sent. Each one is sent
                        // as code:id with the owning row's id, for example "S1:42".
                        if (myGoDownModles.get(i).codeInfos.get(j).tag == 0 && !StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).security_code)) {

                            buf.append(myGoDownModles.get(i).codeInfos.get(j).security_code + ":" + myGoDownModles.get(i).id);
                            buf.append(",");
                        }
                    }
                }
            }

            for (int i = 0; i < ruOrChuModles.size(); i++) {

                for (int j = 0; j < ruOrChuModles.get(i).codeInfos.size(); j++) {

                    if (ruOrChuModles.get(i).codeInfos.get(j).tag == 0 && !StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).security_code)) {

                        buf.append(ruOrChuModles.get(i).codeInfos.get(j).security_code + ":" + ruOrChuModles.get(i).id);
                        buf.append(",");
                    }
                }
            }

            paramats.setParameter("security_codes", !StringUtil.isEmpty(buf) ? buf.substring(0, buf.length() - 1) : "");
        }

        List yuChaiFormSubModels = new ArrayList<MyYuCaiParmtModel>();

        if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {

            for (int i = 0; i < myGoDownModles.size(); i++) {

                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {

                    for (int j = 0; j < myGoDownModles.get(i).codeInfos.size(); j++) {

                        // Only entries with tag 2 and a drawing number become yuChaiBarcodeDetail
                        // rows, and only for outbound. An empty list is still sent as an empty
                        // JSON array.
                        if (myGoDownModles.get(i).codeInfos.get(j).tag == 2 && !StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).drawingno)) {

                            MyYuCaiParmtModel myYuCaiParmtModel = new MyYuCaiParmtModel(myGoDownModles.get(i).codeInfos.get(j).barcode,
                                    myGoDownModles.get(i).codeInfos.get(j).prodmarkcode,
                                    myGoDownModles.get(i).codeInfos.get(j).vendorthreecode,
                                    myGoDownModles.get(i).codeInfos.get(j).drawingno);
                            yuChaiFormSubModels.add(myYuCaiParmtModel);
                        }
                    }
                }
            }

            for (int i = 0; i < ruOrChuModles.size(); i++) {

                for (int j = 0; j < ruOrChuModles.get(i).codeInfos.size(); j++) {

                    if (ruOrChuModles.get(i).codeInfos.get(j).tag == 2 && !StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).drawingno)) {

                        MyYuCaiParmtModel myYuCaiParmtModel = new MyYuCaiParmtModel(ruOrChuModles.get(i).codeInfos.get(j).barcode,
                                ruOrChuModles.get(i).codeInfos.get(j).prodmarkcode,
                                ruOrChuModles.get(i).codeInfos.get(j).vendorthreecode,
                                ruOrChuModles.get(i).codeInfos.get(j).drawingno);
                        yuChaiFormSubModels.add(myYuCaiParmtModel);
                    }
                }
            }

            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(yuChaiFormSubModels));
        }

        ApiCaller2 caller2 = new ApiCaller2(new ChuOrRuOk(GodownActivity.this, dialog));
        // The last argument is passed as false here. The loading dialog shown at the start stays
        // up until the callback side handles the result.
        caller2.entrace(Constant.getErpUrl(this), paramats, GodownActivity.this, false);
    }
}
