package com.synetec.handscannerupdate.warehouse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描出入库界面
 */

public class GodownActivity extends BaseActivity implements
        View.OnClickListener, SlideCutListView.RemoveListener {


    private TextView tv_mode;//出库(入库)模式
    TextView tv_isChuOrRu;//是出库还是入库(入库or出库)
    TextView tv_danHao;//单号
    TextView tv_Cang;//仓库
    TextView tv_daiJianHuoJia;//待拣 货架

    TextView tv_okOrErr;//成功、失败、完成


    TextView tv_peiInfo;//配件信息
    TextView tv_peiName;//配件名称

    TextView tv_addCases;
    TextView tv_daJianNums;
    TextView tv_yiBuOk;
    LinearLayout lr_saoVisible;
    MyAdapter myAdapter;


    //以上单流程界面变量
    int nowSelectPosition = 0;
    int position_info;
    int tag;
    String isChuOrRu = "";//是出库还是入库(入库or出库)
    String danHao = "";//单号
    String cangName = "";//仓库名称

    List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<>();
    List<MyGoDownModle> myGoDownModles = new ArrayList<>();
    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<>();

    boolean isClick;



    //单据流程
    public void setTitleDatas(String code, final String saoOrOk, String securityCode, String vendorCoderuleBarCode) {
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }

        String barcode = Constant.getBarcode(code);

        String conFirmBarCode = Constant.confirmPick(code, this);
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            if (StringUtil.isSame(barcode, ruOrChuModles.get(i).barcode) || StringUtil.isSame(barcode, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode))
                    || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).prodid)))
                    || (StringUtil.isSame(isChuOrRu, "out") && StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).qr_barcode))))
                    || StringUtil.isSame(conFirmBarCode, ruOrChuModles.get(i).barcode) || StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode))
                    || StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).prodid)))
                    || (StringUtil.isSame(isChuOrRu, "out") && StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).qr_barcode))))
                    || (StringUtil.isSame(isChuOrRu, "out") && (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodcode)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodid)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).qr_barcode))
            )) {
                if (isChuOrRu.equals("in") && StringUtil.isSame(tv_mode.getText().toString(), "条码") || true) {

                    if (!StringUtil.isEmpty(securityCode)) {
                        if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
                            GoDownXiangModle goDownXiangModle = new GoDownXiangModle();
                            goDownXiangModle.security_code = securityCode;
                            goDownXiangModle.tag = 0;
                            if (getOrderSecurity(securityCode)) {
                            } else {
                                return;
                            }

                            for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
                                    position_info = j;
                                    myAllGoDownModles.get(position_info).codeInfos.add(goDownXiangModle);
                                    setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);//箱包装
                                    setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);//防伪码
                                }
                            }
                            //防伪码返回
                            setFistSecurity(securityCode, "");

                        } else if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            //这里就扫描防伪码删除某条防伪码
                            for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {

                                    int index_info = -1;
                                    for (int k = 0; k < myAllGoDownModles.get(j).codeInfos.size(); k++) {
                                        if (StringUtil.isSame(securityCode, myAllGoDownModles.get(j).codeInfos.get(k).security_code)) {
                                            index_info = k;
                                            break;
                                        }
                                    }
                                    if (index_info > -1) {

                                        position_info = j;
                                        myAllGoDownModles.get(j).codeInfos.remove(index_info);
                                        setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);//箱包装
                                        setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);//防伪码
                                        //防伪码返回
                                        setFistSecurity(securityCode, "");
                                        break;
                                    } else {
                                        //没找到 提示此配件无此防伪码
                                        ToastUtil.showToast("此配件无此防伪码，无法删除!");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    nowSelectPosition = i;
                    tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);
                    if (isChuOrRu.equals("out") && mUser != null && StringUtil.isSame(mUser.series_type, "1") && tv_addCases.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式") || StringUtil.isSame(tv_addCases.getText().toString(), "删除模式"))) {
                        tv_yiBuOk.setVisibility(View.GONE);
                    } else {
                        tv_yiBuOk.setVisibility(View.VISIBLE);
                    }
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    if (saoOrOk.equals("sao")) {
                        int dajian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);//待拣数量
                        int yijian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);//已拣数量
                        if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            dajian = dajian + 1;
                            yijian = yijian - 1;
                        } else {
                            dajian = dajian - 1;
                            yijian = yijian + 1;
                        }
                        ruOrChuModles.get(i).daiJianQty = dajian + "";
                        ruOrChuModles.get(i).pickqtytemp = yijian + "";
                        if (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodcode) || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodid)
                                || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).qr_barcode)) {//配件信息
                            if (AppContext.getInstance().get("vendorCoderuleModle") != null) {//代表码规则
                                if (!StringUtil.isEmpty(ruOrChuModles.get(i).batchcode)) {//代表码规则
                                    ruOrChuModles.get(i).batchcode = ruOrChuModles.get(i).batchcode + "," + StringUtil.parseEmpty(vendorCoderuleBarCode);//代表码规则
                                } else {
                                    ruOrChuModles.get(i).batchcode = StringUtil.parseEmpty(vendorCoderuleBarCode);//代表码规则
                                }
                            }
                        }
                        for (int j = 0; j < myAllGoDownModles.size(); j++) {
                            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
                                myAllGoDownModles.get(j).daiJianQty = dajian + "";
                                myAllGoDownModles.get(j).pickqtytemp = yijian + "";
                                if (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodcode) ||
                                        StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodid)
                                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).qr_barcode)) {//配件信息
                                    if (AppContext.getInstance().get("vendorCoderuleModle") != null) {//代表码规则
                                        if (!StringUtil.isEmpty(myAllGoDownModles.get(j).batchcode)) {//代表码规则
                                            myAllGoDownModles.get(j).batchcode = myAllGoDownModles.get(j).batchcode + "," + StringUtil.parseEmpty(vendorCoderuleBarCode);//代表码规则
                                        } else {
                                            myAllGoDownModles.get(j).batchcode = StringUtil.parseEmpty(vendorCoderuleBarCode);//代表码规则
                                        }

                                    }
                                }
                            }
                        }
                        if (dajian > 0) {

                            if (StringUtil.isEmpty(securityCode)) {
                                MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());//友盟统计
                                StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
                            } else {
                                MobclickAgent.onEvent(this, "warehouse_out_myscan_security", UmengparameterUtils.setParameter());//友盟统计
                                StatService.onEvent(this, "warehouse_out_myscan_security", "warehouse_out_myscan_security", 1, UmengparameterUtils.setParameter());
                            }

                            isClick = true;
                            tv_okOrErr.setText("正确");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                                setVoice("减一");
                            } else {
                                setVoice("加一");
                            }
                            tv_daJianNums.setText(dajian + "");//待拣数量
                            setXiangNums(yijian + "", ruOrChuModles.get(i).codeInfos);//箱或防伪码数量
                        } else if (dajian == 0) { //完成
                            if (StringUtil.isEmpty(securityCode)) {
                                MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());//友盟统计
                                StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
                            } else {
                                MobclickAgent.onEvent(this, "warehouse_out_myscan_security", UmengparameterUtils.setParameter());//友盟统计
                                StatService.onEvent(this, "warehouse_out_myscan_security", "warehouse_out_myscan_security", 1, UmengparameterUtils.setParameter());
                            }
                            isClick = true;
                            tv_okOrErr.setText("完成");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("完成");

                            tv_yiBuOk.setVisibility(View.GONE);
                            lr_saoVisible.setVisibility(View.VISIBLE);
                            tv_daJianNums.setText(dajian + "");//待拣数量
                            setXiangNums(yijian + "", ruOrChuModles.get(i).codeInfos);//箱或防伪码数量
                            getDaiGoYiDatas(i);
                            return;
                        }
                        myAdapter.notifyDataSetChanged();
                    } else if (saoOrOk.equals("ok")) {
                        int dajian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                        int yijian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);

                        if (dajian > 0) {
                            tv_okOrErr.setText("正确");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("正确");
                            tv_daJianNums.setText(dajian + "");//待拣数量
                            setXiangNums(yijian + "", ruOrChuModles.get(i).codeInfos);//箱或防伪码数量
                        } else if (dajian == 0) {
                            tv_okOrErr.setText("完成");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("完成");

                            tv_yiBuOk.setVisibility(View.GONE);
                            tv_daJianNums.setText(dajian + "");//待拣数量
                            setXiangNums(yijian + "", ruOrChuModles.get(i).codeInfos);//箱或防伪码数量
                            return;
                        }

                    }


                    tv_peiName.setText(ruOrChuModles.get(i).prodname);
                    tv_peiInfo.setText(ruOrChuModles.get(i).drowingno + "  " + ruOrChuModles.get(i).fitcar + "  " + ruOrChuModles.get(i).prodarea + "  " + ruOrChuModles.get(i).spec);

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
        }

        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (StringUtil.isSame(barcode, myGoDownModles.get(i).myBarcode) || StringUtil.isSame(barcode, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))
                    || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).peiId))) || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).qr_barcode)))
                    || StringUtil.isSame(conFirmBarCode, myGoDownModles.get(i).myBarcode) || StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))
                    || StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).peiId))) || StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).qr_barcode)))
                    || (StringUtil.isSame(isChuOrRu, "out") && (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), myGoDownModles.get(i).myBarcode)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), myGoDownModles.get(i).peiId)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), myGoDownModles.get(i).qr_barcode))
            )) {
                if (isChuOrRu.equals("in") && StringUtil.isSame(tv_mode.getText().toString(), "条码") || true) {

                    if (!StringUtil.isEmpty(securityCode)) {
                        if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            //这里就扫描防伪码删除某条防伪码
                            for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(j).whid)) {

                                    int index_info = -1;
                                    for (int k = 0; k < myAllGoDownModles.get(j).codeInfos.size(); k++) {
                                        if (StringUtil.isSame(securityCode, myAllGoDownModles.get(j).codeInfos.get(k).security_code)) {
                                            index_info = k;
                                            break;
                                        }
                                    }

                                    if (index_info > -1) {
                                        position_info = j;
                                        myAllGoDownModles.get(position_info).codeInfos.remove(index_info);
                                        setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);//箱包装
                                        setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);//防伪码
                                        //防伪码返回
                                        setFistSecurity(securityCode, "");
                                        isClick = true;
                                        break;
                                    } else {
                                        //没找到 提示此配件无此防伪码
                                        ToastUtil.showToast("此配件无此防伪码，无法删除!");
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);
                    tv_yiBuOk.setVisibility(View.GONE);
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    if (saoOrOk.equals("sao")) {
                        int dajianNum = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);//待拣数量
                        int yijianNum = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);//已拣数量
                        if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            dajianNum = dajianNum + 1;
                            yijianNum = yijianNum - 1;
                            myGoDownModles.get(i).daiJianNums = dajianNum + "";//待拣数量
                            myGoDownModles.get(i).YiJianNums = yijianNum + "";//已拣数量

                            for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(j).whid)) {
                                    myAllGoDownModles.get(j).daiJianQty = dajianNum + "";
                                    myAllGoDownModles.get(j).pickqtytemp = yijianNum + "";

                                }
                            }
                            tv_daJianNums.setText(dajianNum + "");//待拣数量
                            if(myGoDownModles != null && myGoDownModles.size() > i) {
                                setXiangNums(yijianNum + "", myGoDownModles.get(i).codeInfos);//箱或防伪码数量
                            }
                            getFirstDatas();
                        }

                        if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            setVoice("减一");
                            tv_okOrErr.setText("正确");
                        } else {
                            boolean isSelr = getOrderSecurity(securityCode);
                            if (isSelr) {
                                tv_okOrErr.setText("超量");
                                tv_yiBuOk.setVisibility(View.GONE);
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                                setVoice("超量");
                            }
                        }

                        tv_daJianNums.setText(dajianNum + "");//待拣数量
                        if(myGoDownModles != null && myGoDownModles.size() > i) {
                            setXiangNums(yijianNum + "", myGoDownModles.get(i).codeInfos);//箱或防伪码数量
                        }
                    } else if (saoOrOk.equals("ok")) {
                        int dajianNum = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);//待拣数量
                        int yijianNum = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);//已拣数量

                        if (dajianNum > 0) {
                            tv_okOrErr.setText("正确");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("正确");
                            tv_daJianNums.setText(dajianNum + "");//待拣数量
                            setXiangNums(yijianNum + "", myGoDownModles.get(i).codeInfos);//箱或防伪码数量
                        } else if (dajianNum == 0) {
                            tv_okOrErr.setText("完成");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("完成");

                            tv_yiBuOk.setVisibility(View.GONE);
                            tv_daJianNums.setText(dajianNum + "");//待拣数量
                            setXiangNums(yijianNum + "", myGoDownModles.get(i).codeInfos);//箱或防伪码数量
                        }
                    }

                    if(myGoDownModles != null && myGoDownModles.size() > i) {
                        tv_peiName.setText(myGoDownModles.get(i).peiName);
                        tv_peiInfo.setText(myGoDownModles.get(i).tuHao + "  " + myGoDownModles.get(i).cheXing + "  " + myGoDownModles.get(i).adress + "  " + myGoDownModles.get(i).guiGe);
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
        }

        if (StringUtil.isSame(tv_mode.getText().toString(), "条码")) {

            if (!StringUtil.isEmpty(vendorCoderuleBarCode)) {
                getProductActionDrawingNumberCode(vendorCoderuleBarCode, false, new GetProductActionDrawingSucess() {

                    @Override
                    public void failue() {
                        setFailueDatas(saoOrOk);
                    }

                    @Override
                    public void sucess() {

                    }
                });
            } else {
                setFailueDatas(saoOrOk);
            }
        } else {
            setFailueDatas(saoOrOk);
        }
    }

    public interface GetProductActionDrawingSucess {
        void sucess();

        void failue();
    }

}
