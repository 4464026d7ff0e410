package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one warehouse bill: shows its state and scan counts, and matches scanned codes
 * against the bill's lines. getStockOutAndInList.reftype picks the flow; 1 is the goods-in wording
 * and endpoints, any other value the goods-out ones.
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener {

    TextView tv_title, tv_ydocno, tv_cusName, tv_working, tv_docno, tv_man, tv_releaseTime, tv_performance, tv_orderTag, tv_whidPup, tv_yetBottom, tv_sendAdree;
    TextView tv_mode, tv_orderTime, tv_whid, tv_docno_deliveryareaname, tv_whid_deliveryareaname, tv_workingTag, tv_xiangma;
    ImageView img_eidtSendAdree;
    LinearLayout lr_yet, lr_yetBottomEnd;
    RelativeLayout rl_null;
    /**
     * Scan mode from the current user's view of the bill: 0 = waiting to start, 1 = in progress, 2
     * = nothing more to do (done, unknown state, empty bill, or owned by someone else).
     */
    int docnoScanType;
    /**
     * State the bill would have if it belonged to the current user; -99 marks that it does belong
     * to them, so docnoScanType is the one to follow.
     */
    int docnoScanTypeTemp;
    GetStockOutAndInList getStockOutAndInList;

    List<GoDownUpdateModle> mListTemp = new ArrayList<GoDownUpdateModle>();
    int scanType = 1;
    MyAdapterdialog adapterdialog;
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<GoDownUpdateModle>();

    /**
     * Redraws the header and bottom bar from the first bill record. Only docnoList.get(0) is read;
     * listcountTime.get(0) supplies the item and quantity totals when present.
     */
    public void setDocnoType(List<GoDownUpdateModle> docnoList, List<GoDownUpdateModle> listcountTime) {
        if (docnoList != null && docnoList.size() != 0) {
            GoDownUpdateModle mModle = docnoList.get(0);
            String docStr = "";
            String docnoStr = "";
            // Only the assigned employee gets the start/finish button and live counters; any other
            // user sees a read-only title and docnoScanType is forced to 2.
            if (StringUtil.isSame(mModle.empid, mUser.userid)) {
                docnoScanTypeTemp = -99;
                switch (mModle.docstate) {
                    case "1"://待处理
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        docStr = getStockOutAndInList.reftype == 1 ? "开始提货" : "开始拣货";
                        tv_orderTag.setText(docStr);
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(待提货)";
                        } else {
                            docStr = "(待拣货)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        if (listcountTime != null && listcountTime.size() != 0) {
                            if (getStockOutAndInList.reftype == 1) {
                                docStr = "待提货";
                                docnoStr = "件";
                            } else {
                                docStr = "待拣货:";
                                docnoStr = "件";
                            }
                            // Example: items "3" and qtys "12" give "待拣货:3项 12件".
                            tv_yetBottom.setText(docStr + StringUtil.parseEmptyNumber(listcountTime.get(0).items) + "项 " + StringUtil.parseEmptyNumber(listcountTime.get(0).qtys) + docnoStr);
                        }
                        docnoScanType = 0;
                        break;

                    case "2": //操作中
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.GONE);
                        lr_yet.setVisibility(View.VISIBLE);
                        tv_mode.setVisibility(View.VISIBLE);
                        docStr = getStockOutAndInList.reftype == 1 ? "完成提货" : "完成拣货";
                        tv_orderTag.setText(docStr);
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(提货中)";
                        } else {
                            docStr = "(拣货中)";

                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        if (listcountTime != null && listcountTime.size() != 0) {
                            if (getStockOutAndInList.reftype == 1) {
                                docStr = "已提货";
                                docnoStr = "件";
                            } else {
                                docStr = "已拣货:";
                                docnoStr = "件";
                            }
                            tv_yetBottom.setText(docStr + StringUtil.parseEmptyNumber(listcountTime.get(0).items) + "项 " + StringUtil.parseEmptyNumber(listcountTime.get(0).qtys) + docnoStr);
                        }
                        docnoScanType = 1;
                        break;
                    case "3"://完成状态
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        docnoScanType = 2;

                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(已完成)";
                        } else {
                            docStr = "(已完成)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        break;
                    // A docstate other than "1", "2" or "3" is treated like a finished bill so no
                    // further scanning is offered.
                    default:
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        tv_yetBottom.setText("");
                        docnoScanType = 2;

                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(单据状态不明确,接口有误)";
                        } else {
                            docStr = "(单据状态不明确,接口有误)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        break;

                }
            } else {
                // Non-owner path: the controls are hidden first, then the switch below only sets
                // the title and the state the owner would see.
                lr_yetBottomEnd.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
                lr_yet.setVisibility(View.GONE);
                tv_mode.setVisibility(View.GONE);
                tv_orderTag.setText("");
                docnoScanType = 2;

                switch (mModle.docstate) {
                    case "1"://待处理
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(待提货)";
                        } else {
                            docStr = "(待拣货)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        docnoScanTypeTemp = 0;
                        break;
                    case "2": //操作中
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(进行中)";
                        } else {
                            docStr = "(进行中)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        docnoScanTypeTemp = 1;
                        break;
                    case "3"://完成状态
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(已完成)";
                        } else {
                            docStr = "(已完成)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        docnoScanTypeTemp = 2;
                        break;
                    default:
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(单据状态不明确,接口有误)";
                        } else {
                            docStr = "(单据状态不明确,接口有误)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        docnoScanTypeTemp = 2;

                }
            }

            tv_whidPup.setText(mModle.whname);

            tv_docno.setText(mModle.docno);
            tv_ydocno.setText("(" + mModle.refbillname + mModle.refbillcode + ")");

            tv_cusName.setText(mModle.companyname + " " + mModle.delivername);
            // The goods-in flow shows the sender and hides the editable delivery area; the
            // goods-out flow shows the delivery area, with "未指定" when it is empty.
            if (getStockOutAndInList.reftype == 1) {
                tv_working.setText(mModle.sendname);
                tv_workingTag.setText("提货区");
                tv_whid_deliveryareaname.setText("入仓");
                tv_sendAdree.setVisibility(View.GONE);
                img_eidtSendAdree.setVisibility(View.GONE);
            } else {
                tv_working.setText(mModle.deliveryareaname);
                tv_workingTag.setText("工作区");
                tv_whid_deliveryareaname.setText("出仓");
                tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(mModle.deliveryareaname) ? mModle.deliveryareaname : "未指定"));
                tv_sendAdree.setVisibility(View.VISIBLE);
                img_eidtSendAdree.setVisibility(View.VISIBLE);
            }

            tv_docno_deliveryareaname.setText(mModle.docno);
            tv_whid.setText(mModle.whname);
            tv_man.setText(mModle.empname);

            // Only states "1", "2" and "3" set tv_orderTime, so an unknown state keeps whatever
            // text and colour were shown before.
            if (StringUtil.isSame(mModle.docstate, "3")) {
                tv_orderTime.setText("拣货完成:" + mModle.auditdateString);
                tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
            } else if (StringUtil.isSame(mModle.docstate, "1")) {
                tv_orderTime.setText(mModle.docstatename);
                tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
            } else if (StringUtil.isSame(mModle.docstate, "2")) {
                tv_orderTime.setText(mModle.docstatename);
                tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
            }

            tv_releaseTime.setText("");
            tv_performance.setText("");
        } else {
            lr_yetBottomEnd.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
            lr_yet.setVisibility(View.GONE);
            tv_orderTag.setText("");
            tv_yetBottom.setText("");
            docnoScanType = 2;
        }

    }

    /**
     * Loads the box codes already linked to the bill; the endpoint follows reftype, and the result
     * is handled by GetPackInfo.
     */
    public void getPackInfo() {
        showLoadDialog();
        String url = "";
        if (getStockOutAndInList.reftype == 1) {
            url = "StockInAction.GetBoxCodeList";
        } else {
            url = "StockOutAction.GetBoxCodeList";
        }
        Paramats paramats = new Paramats(url, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("bill_id", getStockOutAndInList.id);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackInfo(GodownUpdateActivity.this));
        apiCaller2.entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * Sends one scanned box code for this bill with code_type "0". This always calls the StockOut
     * action, whatever the reftype.
     */
    public void scanPackcases(String box_code) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.ScanBoxCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("code_type", "0");
        paramats.setParameter("box_code", box_code);
        paramats.setParameter("bill_id", getStockOutAndInList.id);
        ApiCaller2 apiCaller2 = new ApiCaller2(new ScanPackcases(GodownUpdateActivity.this, box_code));
        apiCaller2.entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * Looks up a security code on a separate service rather than the ERP URL, sending only the
     * code and company id, without the user token.
     */
    public void getsecurityMethod(String code) {
        showLoadDialog();
        Paramats paramats = new Paramats("SecurityCodeAction.AppHomeScan", mUser.rentid);
        paramats.setParameter("security_code", code);
        paramats.setParameter("companyId", mUser.xpartscompanyid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetsecurityMethod(GodownUpdateActivity.this, code));
        apiCaller2.entrace("https://dc.service.example/appservice.asmx/", paramats, GodownUpdateActivity.this, false);
    }

    /**
     * Reorders the list in place so that entries without a security code come first and those with
     * one go last, keeping their relative order. The reordered list then replaces the dialog's
     * data. removeAll relies on equals, so duplicate entries are all moved together.
     */
    public void setXiangOrSecurityOrder(List<GoDownUpdateModle> list) {
        List<GoDownUpdateModle> list_temp = new ArrayList<GoDownUpdateModle>();
        for (int i = 0; i < list.size(); i++) {
            if (!StringUtil.isEmpty(list.get(i).security_code)) {
                list_temp.add(list.get(i));
            }
        }
        list.removeAll(list_temp);
        list.addAll(list_temp);

        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(list);
        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }

    }

    /**
     * Counts entries without a security code as box codes and entries with one as security codes,
     * then writes both to tv_xiangma if that view exists.
     */
    public void setXiangOrSecurityCode(List<GoDownUpdateModle> list) {
        int unSecurityNum = 0;
        int haveSecurityNum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (StringUtil.isEmpty(list.get(i).security_code)) {
                unSecurityNum++;
            } else {
                haveSecurityNum++;
            }
        }

        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + unSecurityNum + "     防伪码:" + haveSecurityNum);
        }
    }

    /**
     * Rebuilds the dialog list from every line's codeInfos and recounts the same way. Every
     * codeInfos list must be non-null.
     */
    public void setXiangOrSecurityCodeAll() {
        goDownXiangModlesTemp.clear();
        int unSecurityNum = 0;
        int haveSecurityNum = 0;
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
                    unSecurityNum++;
                } else {
                    haveSecurityNum++;
                }
            }
            goDownXiangModlesTemp.addAll(mListTemp.get(i).codeInfos);
        }

        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + unSecurityNum + "     防伪码:" + haveSecurityNum);
        }

        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }

    }


    /**
     * Returns false, with a toast and voice prompt, when the code already sits on any line of the
     * bill; returns true when it is new. A null code may match entries whose security_code is
     * null, depending on StringUtil.isSame.
     */
    public boolean getOrderSecurity(String code) {
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isSame(code, mListTemp.get(i).codeInfos.get(j).security_code)) {
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Callback for the drawing-number lookup: sucess on a match, failue otherwise.
     */
    public interface GetProductActionDrawingSucess {
        void sucess();

        void failue();
    }


    public void getProductActionDrawingNumberCode(String code, boolean isShowToast, GetProductActionDrawingSucess sucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.DrawingNumberCode", mUser.rentid);
        paramats.setParameter("code", code);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetProductActionDrawingNumberCode(GodownUpdateActivity.this, isShowToast, sucess));
        apiCaller2.entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * Applies one scan of qtyTemp units to each matching line; a negative qtyTemp takes units off
     * instead. picknullqty is the quantity still to pick on a line.
     */
    public void setScanDatas(String codeConfirState, String vendor_coderules, int qtyTemp) {

        if (StringUtil.isEmpty(codeConfirState)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }

        boolean isDataObj = false;
        // Two normalisations of the raw scan are tried, so a code matches if either form equals a
        // line's barcode, product code or product id.
        String barCode = Constant.getBarcode(codeConfirState);
        String barCode2 = Constant.confirmPick(codeConfirState, GodownUpdateActivity.this);
        for (int i = 0; i < mListTemp.size(); i++) {
            // The qr_barcode and vendor code-rule matches apply only when reftype is 0. Every line
            // that matches is updated, not just the first.
            if (StringUtil.isSame(barCode, mListTemp.get(i).barcode) ||
                    StringUtil.isSame(barCode, StringUtil.replaceLine(mListTemp.get(i).prodcode)) ||//商品编码
                    StringUtil.isSame(barCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid))) ||//商品id
                    (getStockOutAndInList.reftype == 0 && StringUtil.isSame(barCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).qr_barcode)))) ||


                    StringUtil.isSame(barCode2, mListTemp.get(i).barcode) ||
                    StringUtil.isSame(barCode2, StringUtil.replaceLine(mListTemp.get(i).prodcode)) ||//商品编码
                    StringUtil.isSame(barCode2, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid))) ||//商品id
                    (getStockOutAndInList.reftype == 0 && StringUtil.isSame(barCode2, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).qr_barcode)))) ||

                    (getStockOutAndInList.reftype == 0 && (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendor_coderules), mListTemp.get(i).prodcode) ||//商品编码
                            StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendor_coderules), mListTemp.get(i).prodid) ||//商品id
                            StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendor_coderules), mListTemp.get(i).qr_barcode) ||
                            StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendor_coderules), mListTemp.get(i).barcode))))
            {
                GoDownUpdateModle gd = mListTemp.get(i);

                // Overshoot: the line is left unchanged and only re-positioned, and the method
                // returns without raising the wrong-code alert. Example: picknullqty 2 with a scan
                // of 3 gives -1.
                if (MyIntegerUtils.parseDouble(gd.picknullqty) - qtyTemp < 0) {//判断是否超过单据数量
                    setVoice("超量");
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false); //震动提示
                    //更新数据
                    setScanDatasMove(gd);
                    return;
                } else if (MyIntegerUtils.parseDouble(gd.picknullqty) - qtyTemp == 0) {
                    setVoice("完成");
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动提示
                    gd.picknullqty = MyDoubleUtils.sub(gd.picknullqty, qtyTemp + "");
                    gd.isScanOnly = true;
                    //更新数据
                    setScanDatasMove(gd);
                    return;
                } else {
                    // As written, this condition is true for any nonzero qtyTemp whatever scanType
                    // is, so only a qtyTemp of 0 skips the spoken amount.
                    if ((qtyTemp > 0 && (scanType != 2 || scanType != 3)) || (qtyTemp < 0 && (scanType != 2 || scanType != 3))) {
                        setVoice(qtyTemp > 0 ? "加" + qtyTemp : "减" + qtyTemp);
                    }
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);//震动提示
                    // Remainder arithmetic goes through MyDoubleUtils on strings. Example: "5"
                    // minus "2" gives "3".
                    gd.picknullqty = MyDoubleUtils.sub(gd.picknullqty, qtyTemp + "");
                    gd.isScanOnly = true;
                    //更新数据
                    setScanDatasMove(gd);
                }
                isDataObj = true;
            }
        }

        // Reached only when no line matched, or every match was a partial update. An overshoot or
        // exact hit returns earlier, so no wrong-code alert follows them.
        if (!isDataObj) {
            setVoice("错误");
            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false); //震动提示
        }
    }
}
