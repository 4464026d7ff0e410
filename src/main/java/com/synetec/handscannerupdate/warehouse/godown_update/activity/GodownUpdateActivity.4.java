package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener {


    EditText et_search_security;
    MyAdapterdialog adapterdialog;
    ListView lv;
    boolean isClick;
    TextView tv_yetBottom;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> goDownXiangModlesTemp=new ArrayList<>();
    TextView tv_xiangma;
    GodownUpdateLvAdapter godownUpdateLvAdapter;
    List<GoDownUpdateModle> mList = new ArrayList<>();
    Dialog dialogHandle_Xiang;
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GoDownUpdateModle goDownUpdateModlePack;
    String refiorder;
    GetStockOutAndInList getStockOutAndInList;
    int docnoScanTypeTemp;
    List<GoDownUpdateModle> listSorts = new ArrayList<>();
    int docnoScanType;
    int tag;

    /**
     * Moves the scanned row to the head of mListTemp and then rebuilds the location strip.
     * Removing it first keeps the row from appearing twice.
     */
    public void setScanDatasMove(GoDownUpdateModle scanDatas) {
        isClick = true;
        if (scanDatas != null) {
            mListTemp.remove(scanDatas);
        }
        mListTemp.add(0,scanDatas);
        //把拣货完成的放在 拣货未完成的后面
        listSorts.clear();
        for (int i = 0; i < mListTemp.size(); i++) {
            // A row counts as fully picked once picknullqty is zero or below. Such rows go to the
            // end of the list.
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)<=0) {
                listSorts.add(mListTemp.get(i));
            }
        }
        // removeAll followed by addAll keeps the relative order of both groups. For example,
        // [A(done), B, C(done)] becomes [B, A, C].
        mListTemp.removeAll(listSorts);
        mListTemp.addAll(listSorts);
        // At most one location entry is removed per call, because the loop breaks after the first
        // removal. Any other finished locations stay until later calls.
        for (int i = 0; i < mListHlv.size(); i++) {
            GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
            boolean found = false;
            //如果该库位下面的商品都拣货完成就移除该库位
            for (int j = 0; j < mListTemp.size(); j++) {
                // The entry whose stkid equals this first literal always counts as found, so it is
                // never removed from the strip.
                if (!StringUtil.isSame(goDownUpdateModle.stkid, "\u5168\u90e8")) {
                    // Only the part of stkid before the first "-" is matched. For example, "A1-03"
                    // matches the location "A1". A dash at index 0 does not count as a separator,
                    // so the whole stkid is compared instead.
                    if (mListTemp.get(j).stkid.indexOf("-") > 0) {
                        String stkid = mListTemp.get(j).stkid.substring(0, mListTemp.get(j).stkid.indexOf("-"));
                        // The entry with this second literal stands for rows whose stkid is empty,
                        // so it is compared against "".
                        if (StringUtil.isSame(stkid, StringUtil.isSame(goDownUpdateModle.stkid, "\u672a\u6307\u5b9a") ? "" : goDownUpdateModle.stkid)) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(j).picknullqty)>0) {
                                found = true;
                                break;
                            }
                        }
                    } else {
                        if (StringUtil.isSame(mListTemp.get(j).stkid, StringUtil.isSame(goDownUpdateModle.stkid, "\u672a\u6307\u5b9a") ? "" : goDownUpdateModle.stkid)) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(j ).picknullqty)>0) {
                                found = true;
                                break;
                            }
                        }
                    }
                } else {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The selected flag is read before removal. This lets the selection move to the
                // first remaining entry, so the list filter still has a selected location.
                boolean isSelectStkid = goDownUpdateModle.isSelectStkid;
                mListHlv.remove(i);
                if (mListHlv.size() != 0) {
                    if (isSelectStkid) {
                        ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
                    }
                }
                break;
            }
        }
        //遍历获取库位
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)>0) {
                if (!StringUtil.isEmpty(mListTemp.get(i ).stkid)) {
                    if (mListTemp.get(i).stkid.indexOf("-") > 0) {
                        GoDownUpdateModle godownupdate = new GoDownUpdateModle();
                        godownupdate.stkid = mListTemp.get(i).stkid.substring(0, mListTemp.get(i ).stkid.indexOf("-"));
                        if (!isSameStkid(godownupdate.stkid)) {
                            mListHlv.add(godownupdate);
                        }
                    } else {
                        GoDownUpdateModle godownupdate = new GoDownUpdateModle();
                        godownupdate.stkid = mListTemp.get(i).stkid;
                        if (!isSameStkid(godownupdate.stkid)) {
                            mListHlv.add(godownupdate);
                        }
                    }

                } else {
                    GoDownUpdateModle godownupdate = new GoDownUpdateModle();
                    godownupdate.stkid = "\u672a\u6307\u5b9a";
                    if (!isSameStkid(godownupdate.stkid)) {
                        mListHlv.add(godownupdate);
                    }
                }
            }
        }

        godownUpdateHlvAdapter.notifyDataSetChanged();
        setAllNumsIntoSelectPag(false);
    }


    //判断这个库位是否存在于数据源
    public boolean isSameStkid(String stkid) {
        boolean isSame = false;
        for (int j = 0; j < mListHlv.size(); j++) {
            if (StringUtil.isSame(stkid, ((GoDownUpdateModle) mListHlv.get(j)).stkid)) {
                isSame = true;
                break;
            }
        }
        return isSame;
    }


    /**
     * Rebuilds mList from mListTemp using the selected strip entry. If several entries are
     * flagged, the last one wins. If none is flagged, stkid stays empty and only rows with
     * picknullqty exactly zero are shown.
     */
    public void setAllNumsIntoSelectPag(boolean isSilent) {
        String stkid = "";
        for (int i = 0; i < mListHlv.size(); i++) {
            GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
            if (goDownUpdateModle.isSelectStkid) {
                stkid = goDownUpdateModle.stkid;
            }
        }
        for (int j = 0; j < mListTemp.size(); j++) {
            // pickqtytemp is the quantity already handled, computed as qty minus picknullqty. For
            // example, qty 10 with 3 still open gives 7.
            mListTemp.get(j).pickqtytemp =MyDoubleUtils.sub(mListTemp.get(j).qty,mListTemp.get(j).picknullqty);
        }
        mList.clear();
        if (StringUtil.isEmpty(stkid)) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)==0) {
                    mList.add(mListTemp.get(i));
                }
            }

        } else if (StringUtil.isSame(stkid, "\u5168\u90e8")) {
            // The first literal entry shows every row, finished or not.
            mList.addAll(mListTemp);
        } else if (StringUtil.isSame(stkid, "\u672a\u6307\u5b9a")) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isEmpty(mListTemp.get(i).stkid)) {
                    mList.add(mListTemp.get(i));
                }
            }

        } else {
            for (int i = 0; i < mListTemp.size(); i++) {
                // This uses the same prefix rule as the location strip, so a row "A1-03" is listed
                // under "A1".
                if (mListTemp.get(i).stkid.indexOf("-") > 0) {
                    String stkidL1 = mListTemp.get(i).stkid.substring(0, mListTemp.get(i).stkid.indexOf("-"));
                    if (StringUtil.isSame(stkidL1, stkid)) {
                        mList.add(mListTemp.get(i));
                    }
                } else {
                    if (StringUtil.isSame(mListTemp.get(i).stkid, stkid)) {
                        mList.add(mListTemp.get(i));
                    }
                }
            }
        }

        // The adapter gets the scan-type values before notifyDataSetChanged, so the rows are drawn
        // with the current mode.
        godownUpdateLvAdapter.getTopParamt(docnoScanType, docnoScanTypeTemp, getStockOutAndInList);
        godownUpdateLvAdapter.notifyDataSetChanged();
        lv.setSelection(0);
        setBottomDatas();
        // isSilent lets callers refresh the list without showing the completion dialog.
        isAllStockOutInspection(isSilent);
    }

    //判断是否出入库完成
    public void isAllStockOutInspection(boolean isSilent) {
        // Picking counts as complete only if no row has picknullqty above zero.
        boolean istruePicking = true;
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)>0) {
                istruePicking = false;
            }
        }
        //docnoScanType==1 出入库扫描
        if (istruePicking && docnoScanType == 1 && mListTemp.size() != 0) {
            if (!isSilent) {
                showInOutOk();
            }
        }
    }


    /**
     * Sums up rows that already have a handled quantity. yetQty counts those rows and yetNum adds
     * up their pieces. For example, rows with 7 and 2 give 2 items and 9 pieces.
     */
    public void setBottomDatas() {
        String yetQty = "";
        String yetNum = "";
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp)>0) {
                yetQty = MyDoubleUtils.add(yetQty,"1");
                yetNum = MyDoubleUtils.add(yetNum,mListTemp.get(i).pickqtytemp);
            }
        }
        // The footer is written only in scan mode 1. Its label depends on whether reftype is 1.
        if (docnoScanType == 1) {
            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "\u5df2\u63d0\u8d27" : "\u5df2\u62e3\u8d27:") + StringUtil.parseEmptyNumber(yetQty) + "\u9879 " + StringUtil.parseEmptyNumber(yetNum) + "\u4ef6");
        }

    }

    @Override
    public void morePackInfo(GoDownUpdateModle goDownUpdateModle) {
        // The row is kept so that security codes added in the dialog go into this row's codeInfos.
        this.goDownUpdateModlePack = goDownUpdateModle;
        setDialogXiang(goDownUpdateModle.codeInfos,goDownUpdateModle.refbilltypeid,goDownUpdateModle.refiorder);
    }

    @Override
    public void assignNullSkid(GoDownUpdateModle goGownUpdateModle) {
        showNullSkidDialog(goGownUpdateModle);
    }

    @Override
    public void editProdNums(GoDownUpdateModle godownUpdateModle) {
        // Rows with isbarcode "1" must be scanned before their quantity can be edited by hand. The
        // exception is a row already marked isScanOnly.
        if ( StringUtil.isSame(godownUpdateModle.isbarcode,"1") && !godownUpdateModle.isScanOnly) {
            ToastUtil.showToast("\u6b64\u914d\u4ef6\u53d7\u6761\u7801\u7ba1\u5236\uff0c\u5fc5\u987b\u5148\u8fdb\u884c\u626b\u7801!");
            return;
        }
        showEditDialog(godownUpdateModle);
    }

    public void setDialogXiang(List<GoDownUpdateModle> goDownXiangModles,String refbilltypeid,String refiorder) {
        dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_new_godown, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(inflate);
        // The dialog is shown before its window attributes are changed. The width is then set to
        // 90% of the screen width, for example 972 px on a 1080 px screen.
        dialogHandle_Xiang.show();
        //listen
        lisnerItemDialogXiang(inflate, dialogHandle_Xiang, goDownXiangModles,refbilltypeid,refiorder);

        //设置Dialog大小
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);

        dialogHandle_Xiang.getWindow().setAttributes(p);     //设置生效

    }

    public void lisnerItemDialogXiang(View inflate, Dialog dialogHandle, List<GoDownUpdateModle> goDownXiangModles,String refbilltypeid,String refiorder) {
        // The dialog list works on a copy. This way, switching back to the security tab can
        // restore the row's codes after the batch-code view has replaced them.
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        this.refiorder=refiorder;
        final TextView tv_security = inflate.findViewById(R.id.tv_security);
        final TextView tv_batchCode = inflate.findViewById(R.id.tv_batchCode);
        final View v_security = inflate.findViewById(R.id.v_security);
        final View v_batchCode = inflate.findViewById(R.id.v_batchCode);
        // Only bill type "SS" has the batch-code tab. For other types, both tabs are disabled and
        // only the security view remains.
        if (StringUtil.isSame(refbilltypeid, "SS")) {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.VISIBLE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.INVISIBLE);
            tv_security.setTextColor(getResources().getColor(R.color.color_juse));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_juse);
            v_batchCode.setBackgroundResource(R.color.color_juse);
            tv_security.setEnabled(true);
            tv_batchCode.setEnabled(true);
        } else {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.GONE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.GONE);
            tv_security.setTextColor(getResources().getColor(R.color.color_black));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_divider);
            v_batchCode.setBackgroundResource(R.color.color_divider);
            tv_security.setEnabled(false);
            tv_batchCode.setEnabled(false);
        }

        tv_xiangma = inflate.findViewById(R.id.tv_xiangma);
        et_search_security = inflate.findViewById(R.id.et_search_security);
        RelativeLayout rl_scan_add = inflate.findViewById(R.id.rl_scan_add);
        final TextView tv_order = inflate.findViewById(R.id.tv_order);
        final TextView tv_all = inflate.findViewById(R.id.tv_all);
        ListView lv_dialog = inflate.findViewById(R.id.lv_dialog);

        adapterdialog = new MyAdapterdialog(goDownXiangModlesTemp);
        lv_dialog.setAdapter(adapterdialog);
        setXiangOrSecurityCode(goDownXiangModles);
        setXiangOrSecurityOrder(goDownXiangModles);
        // 详单
        tag = 0;
        View img_x = inflate.findViewById(R.id.img_x);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()) {
                    if (!isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            }
        });
        rl_scan_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button adds a batch code only when the bill type is "SS" and the batch
                // tab's underline is visible. Otherwise, it adds a security code.
                if (StringUtil.isSame(refbilltypeid,"SS") &&v_batchCode.getVisibility()==View.VISIBLE) {
                        //添加批次码
                    String batchCode = et_search_security.getText().toString();
                    if (StringUtil.isEmpty(batchCode)) {
                        ToastUtil.showToast("\u6279\u6b21\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                    } else {
                        getSalSaleActionAddBatchCode(refiorder, et_search_security.getText().toString().trim());
                    }
                } else {
                    // Security codes can only be added from the per-row tab, not from the
                    // all-codes view.
                    if (tag == 1) {
                        ToastUtil.showToast("\u8bf7\u5728\u5355\u4e2a\u7684\u9875\u7b7e\u4e0b\u65b0\u589e\u9632\u4f2a\u7801!");
                        return;
                    }
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("\u9632\u4f2a\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                    } else {
                        isClick = true;
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.security_code = et_search_security.getText().toString();
                        modle.tag = 0;
                        // A new code is added to the row only when getOrderSecurity accepts it. It
                        // is marked with security_code_tag "1", and both views are then redrawn
                        // from the row's codeInfos.
                        if (getOrderSecurity(et_search_security.getText().toString())) {
                            modle.security_code_tag = "1";
                            goDownUpdateModlePack.codeInfos.add(modle);
                            setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
                            setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
                        }
                    }
                }
            }
        });
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                tv_order.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_all.setBackground(null);
                tv_order.setTextColor(getResources().getColor(R.color.color_white));
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                // The per-row tab is redrawn from the list passed in when the dialog opened.
                setXiangOrSecurityCode(goDownXiangModles);
                setXiangOrSecurityOrder(goDownXiangModles);
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;
                tv_order.setBackground(null);
                tv_all.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_order.setTextColor(getResources().getColor(R.color.color_black));
                tv_all.setTextColor(getResources().getColor(R.color.color_white));

                setXiangOrSecurityCodeAll();
            }
        });
        View.OnClickListener listenerSecurity;
        tv_security.setOnClickListener(listenerSecurity = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_juse));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
                v_security.setVisibility(View.VISIBLE);
                v_batchCode.setVisibility(View.INVISIBLE);
                tv_order.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                et_search_security.setText("");
                et_search_security.setHint("\u8bf7\u8f93\u5165\u9632\u4f2a\u7801");
                // Restores the dialog list to the row's own codes after the batch view may have
                // replaced its contents.
                goDownXiangModlesTemp.clear();
                goDownXiangModlesTemp.addAll(goDownXiangModles);
                adapterdialog.notifyDataSetChanged();
                setXiangOrSecurityCode(goDownXiangModlesTemp);
            }
        });
        tv_batchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_black));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_juse));
                v_security.setVisibility(View.INVISIBLE);
                v_batchCode.setVisibility(View.VISIBLE);
                tv_order.setVisibility(View.GONE);
                tv_all.setVisibility(View.GONE);
                et_search_security.setText("");
                et_search_security.setHint("\u8bf7\u8f93\u5165\u6279\u6b21\u7801");
                // Loads the batch codes for the detail line saved as refiorder.
                getbatchCode(refiorder);
            }
        });
    }

    /**
     * 添加批次码
     */
    public void getSalSaleActionAddBatchCode(String refiorder, String batchCode) {
        showLoadDialog();
        // The detail line id is sent as saleDetailId. The user fields identify the caller to the
        // ERP endpoint.
        Paramats param = new Paramats("SalSaleAction.AddBatchCode", mUser.rentid);
        param.setParameter("rentid", mUser.rentid);
        param.setParameter("chainid", mUser.chainid);
        param.setParameter("userid", mUser.userid);
        param.setParameter("usertoken", mUser.userToken);
        param.setParameter("saleDetailId", refiorder);
        param.setParameter("batchCode", batchCode);
        // refiorder is passed to the callback as well as the request, so the result can be tied to
        // the same detail line.
        ApiCaller2 call = new ApiCaller2(new GetSalSaleActionAddBatchCode(this, refiorder));
        call.entrace(Constant.getErpUrl(this), param, this, false);
    }

}
