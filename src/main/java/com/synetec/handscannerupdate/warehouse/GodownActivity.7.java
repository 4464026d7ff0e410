package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.hjui.stock.HjOutJianMaInfosActivity;
import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.common.adapter.MenuAdapter;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {


    private ArrayList<String> modeStr;
    private ArrayList<String> modeInStr;
    private MenuAdapter mAdapter;
    private Dialog mDialog;
    private TextView tv_mode;
    String mid = "";
    String isChuOrRu = "";
    String cangName = "";
    View v_v1, view1, view2;
    TextView tv_xiangma;
    EditText et_editText;


    List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<>();//出入仓
    List<MyGoDownModle> myGoDownModles = new ArrayList<>();//移动
    LinearLayout lr_saoVisible;
    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<>();//所有的
    TextView tv_addCases;// 添加箱包或者防伪码
    List<GoDownXiangModle> goDownXiangModlesTemp = new ArrayList<>();
    TextView tv_all;
    EditText et_search_security;
    MyAdapterdialog adapterdialog;
    SlideCutListView slideCutListView;
    int position_info;
    int tag;

    String refiorder;

    /**
     * Builds the outbound mode menu once and reuses it. mDialog is shared with initAddDialogIn, so
     * whichever menu is built first is the one shown by both methods afterwards.
     */
    private void initAddDialog() {
        if (mDialog == null) {
            mAdapter = new MenuAdapter(this, modeStr);

            mDialog = MyDialog.getMenuDialog(GodownActivity.this, mAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    // Picking the mode already shown in tv_mode does nothing, so the scan setup is
                    // not rerun and the analytics event is not sent again.
                    if (!modeStr.get(position).equals(tv_mode.getText().toString())) {
                        tv_mode.setText(modeStr.get(position));
                        switch (modeStr.get(position)) {
                            case "箱包":
                                bags();
                                break;
                            case "防伪码":
                                securityCode();
                                break;
                            case "条码":
                                barCode();
                                break;
                            case "厂家码":
                                supperBarCode();
                                break;
                            // Any entry not matched above leaves this screen for the old scanning
                            // flow, and both analytics services record that.
                            default:
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_go_old", UmengparameterUtils.setParameter());
                                StatService.onEvent(GodownActivity.this, "warehouse_in_go_old", "warehouse_in_go_old", 1, UmengparameterUtils.setParameter());
                                gotoOld();
                                break;
                        }
                    }
                }
            });

        }
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Inbound variant of the mode menu. It has no 防伪码 entry, so the security code mode can only be
     * reached from the outbound menu.
     */
    private void initAddDialogIn() {
        if (mDialog == null) {
            mAdapter = new MenuAdapter(this, modeInStr);

            mDialog = MyDialog.getMenuDialog(GodownActivity.this, mAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    if (!modeInStr.get(position).equals(tv_mode.getText().toString())) {
                        tv_mode.setText(modeInStr.get(position));
                        switch (modeInStr.get(position)) {
                            case "箱包":
                                bags();
                                break;
                            case "条码":
                                barCode();
                                break;
                            case "厂家码":
                                supperBarCode();
                                break;
                            default:
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_go_old", UmengparameterUtils.setParameter());
                                StatService.onEvent(GodownActivity.this, "warehouse_in_go_old", "warehouse_in_go_old", 1, UmengparameterUtils.setParameter());
                                gotoOld();
                                break;
                        }
                    }
                }
            });

        }
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Opens the old scan screen for the same document id and closes this one. "outOrEnter" is only
     * set for inbound; otherwise the extra is left out.
     */
    private void gotoOld() {
        Intent intent = new Intent(this, HjOutJianMaInfosActivity.class);
        intent.putExtra("isnogetcodeStr", "1");
        intent.putExtra("id", mid);
        if (isChuOrRu.equals("in")) {
            intent.putExtra("outOrEnter", "enter");
        }
        startActivity(intent);
        finish();
    }

    /**
     * In security code mode the add toggle and its divider are shown and swiping on list rows is
     * turned off. The barcode modes turn swiping back on.
     */
    private void securityCode() {
        et_editText.setHint("请扫描配件防伪码确认数量");
        tv_addCases.setVisibility(View.VISIBLE);
        v_v1.setVisibility(View.VISIBLE);
        lr_saoVisible.setVisibility(View.GONE);
        et_editText.setText("");
        tv_addCases.setText("增加模式");
        tv_addCases.setTextColor(getResources().getColor(R.color.black));
        slideCutListView.setOnTouch(false);
        registerScanBroadCast();
    }

    private void barCode() {
        et_editText.setHint("请扫描配件条码确认数量");
        tv_addCases.setVisibility(View.GONE);
        v_v1.setVisibility(View.GONE);
        lr_saoVisible.setVisibility(View.GONE);
        et_editText.setText("");
        slideCutListView.setOnTouch(true);
        registerScanBroadCast();
    }

    private void supperBarCode() {
        et_editText.setHint("请扫厂家条码确认数量");
        tv_addCases.setVisibility(View.GONE);
        v_v1.setVisibility(View.GONE);
        lr_saoVisible.setVisibility(View.GONE);
        et_editText.setText("");
        slideCutListView.setOnTouch(true);
        registerScanBroadCast();
    }


    Dialog dialogHandle_Xiang;

    /**
     * Width is applied after show() so it replaces the layout's default. For example, a 1080 px
     * wide display gives a dialog 972 px wide.
     */
    public void setDialogXiang(List<GoDownXiangModle> goDownXiangModles, String refbilltypeid, String refiorder) {

        dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_new_godown, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(v);
        dialogHandle_Xiang.show();
        lisnerItemDialogXiang(v, dialogHandle_Xiang, goDownXiangModles, refbilltypeid, refiorder);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);
        dialogHandle_Xiang.getWindow().setAttributes(p);
    }

    /**
     * 初始化箱码/防伪码/批次码对话框的各个控件及点击事件
     *
     * @param goDownXiangModles
     */
    public void lisnerItemDialogXiang(View v, final Dialog dialogHandle, final List<GoDownXiangModle> goDownXiangModles, final String refbilltypeid, final String refiorder) {
        // The adapter is bound to goDownXiangModlesTemp, a separate list. Tab switches can then
        // refill it without changing the caller's list.
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        // Kept in a field so code outside this dialog can read the refiorder of the open dialog.
        this.refiorder = refiorder;
        final TextView tv_security = (TextView) v.findViewById(R.id.tv_security);
        final TextView tv_batchCode = (TextView) v.findViewById(R.id.tv_batchCode);
        final View v_security = (View) v.findViewById(R.id.v_security);
        final View v_batchCode = (View) v.findViewById(R.id.v_batchCode);
        // Only "SS" documents get a working batch code tab. For all other types both tab titles
        // are disabled and the batch tab is hidden.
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

        final TextView tv_order = (TextView) v.findViewById(R.id.tv_order);
        tv_xiangma = (TextView) v.findViewById(R.id.tv_xiangma);
        et_search_security = (EditText) v.findViewById(R.id.et_search_security);
        RelativeLayout rl_scan_add = (RelativeLayout) v.findViewById(R.id.rl_scan_add);
        final TextView tv_all = (TextView) v.findViewById(R.id.tv_all);
        ListView lv_dialog = (ListView) v.findViewById(R.id.lv_dialog);
        adapterdialog = new MyAdapterdialog(goDownXiangModlesTemp);
        lv_dialog.setAdapter(adapterdialog);
        setXiangOrSecurityCode(goDownXiangModles);
        setXiangOrSecurityOrder(goDownXiangModles);
        // Each new dialog starts on the current-item tab. Adding codes by hand is refused while
        // tag is 1 (the all-items tab).
        tag = 0;
        //取消
        v.findViewById(R.id.img_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        //手动添加批次码或防伪码
        rl_scan_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the batch tab is active on an "SS" document, this button adds a batch code
                // for refiorder instead of a security code.
                if (StringUtil.isSame(refbilltypeid, "SS") && v_batchCode.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("批次码不能为空");
                        return;
                    } else {
                        getSalSaleActionAddBatchCode(refiorder, et_search_security.getText().toString().trim());
                    }
                } else if (tag == 1) {
                    ToastUtil.showToast("请在单个的页签下新增防伪码!");
                    return;
                } else {
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("防伪码不能为空");
                        return;
                    } else {
                        isClick = true;

                        GoDownXiangModle model = new GoDownXiangModle();
                        model.security_code = et_search_security.getText().toString();
                        model.tag = 0;
                        // Security codes are unique across every item. A duplicate is rejected
                        // with a toast and a voice prompt, and nothing is added.
                        if (getOrderSecurity(et_search_security.getText().toString())) {
                            // The visible view decides which list position_info indexes. With
                            // view1 it indexes myAllGoDownModles directly. With view2 it indexes
                            // ruOrChuModles and is matched on id plus whid. Otherwise it indexes
                            // myGoDownModles and is matched on id plus cangName against whid.
                            if (view1.getVisibility() == View.VISIBLE) {
                                model.security_code_tag = "1";
                                myAllGoDownModles.get(position_info).codeInfos.add(model);
                                setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);
                                setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);
                            } else if (view2.getVisibility() == View.VISIBLE) {
                                for (int i = 0; i < myAllGoDownModles.size(); i++) {
                                    // Every matching entry gets the same model instance, not a
                                    // copy.
                                    if (StringUtil.isSame(ruOrChuModles.get(position_info).id, myAllGoDownModles.get(i).id) && StringUtil.isSame(ruOrChuModles.get(position_info).whid, myAllGoDownModles.get(i).whid)) {
                                        model.security_code_tag = "1";
                                        myAllGoDownModles.get(i).codeInfos.add(model);

                                    }
                                }
                            } else {
                                for (int i = 0; i < myAllGoDownModles.size(); i++) {
                                    if (StringUtil.isSame(myGoDownModles.get(position_info).id, myAllGoDownModles.get(i).id) && StringUtil.isSame(myGoDownModles.get(position_info).cangName, myAllGoDownModles.get(i).whid)) {
                                        model.security_code_tag = "1";
                                        myAllGoDownModles.get(i).codeInfos.add(model);
                                    }
                                }

                            }
                            setFistSecurity(et_search_security.getText().toString(), "1");
                        }

                    }
                }


            }
        });
        //当前条目的码
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                tv_order.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_all.setBackground(null);
                tv_order.setTextColor(getResources().getColor(R.color.color_white));
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                setXiangOrSecurityCode(goDownXiangModles);
                setXiangOrSecurityOrder(goDownXiangModles);
            }
        });
        //所有条目的码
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
        tv_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_juse));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
                v_security.setVisibility(View.VISIBLE);
                v_batchCode.setVisibility(View.INVISIBLE);
                tv_order.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                et_search_security.setText("");
                et_search_security.setHint("请输入防伪码");
                // Going back to the security tab refills the adapter list from this item's own
                // codes, dropping whatever the batch tab or the all-items tab had loaded.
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
                et_search_security.setHint("请输入批次码");

                // The batch list is fetched for this document line each time the tab is opened.
                getbatchCode(refiorder);

            }
        });

    }

    /**
     * Set when a security code passes the duplicate check and is about to be added by hand.
     */
    boolean isClick;

    /**
     * 统计并显示箱码与防伪码的数量
     *
     * @param goDownXiangModles
     */
    public void setXiangOrSecurityCode(List<GoDownXiangModle> goDownXiangModles) {
        int x = 0, f = 0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (StringUtil.isEmpty(goDownXiangModles.get(i).security_code)) {
                x++;
            } else {
                f++;
            }
        }
        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + x + "     防伪码:" + f);
        }
    }

    /**
     * Refills the adapter list with the codes of every item, in item order, and shows the totals
     * for all of them.
     */
    public void setXiangOrSecurityCodeAll() {
        goDownXiangModlesTemp.clear();
        int x = 0, f = 0;
        for (int j = 0; j < myAllGoDownModles.size(); j++) {
            for (int i = 0; i < myAllGoDownModles.get(j).codeInfos.size(); i++) {
                if (StringUtil.isEmpty(myAllGoDownModles.get(j).codeInfos.get(i).security_code)) {
                    x++;
                } else {
                    f++;
                }
            }
            goDownXiangModlesTemp.addAll(myAllGoDownModles.get(j).codeInfos);

        }
        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + x + "     防伪码:" + f);
        }
        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * Moves entries that have a security code to the end of the list and keeps the order within
     * each group. For example, [box A, code B, box C] becomes [box A, box C, code B]. The list
     * passed in is reordered in place before being copied to the adapter list.
     */
    public void setXiangOrSecurityOrder(List<GoDownXiangModle> goDownXiangModles) {
        List<GoDownXiangModle> temp = new ArrayList<>();
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isEmpty(goDownXiangModles.get(i).security_code)) {
                temp.add(goDownXiangModles.get(i));
            }
        }
        // removeAll goes by equals(), so any entry equal to a collected one is moved with it.
        goDownXiangModles.removeAll(temp);
        goDownXiangModles.addAll(temp);

        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);

        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only if no item already holds this security code. On a duplicate it also shows
     * the toast and plays the voice prompt itself, so callers just stop.
     */
    public boolean getOrderSecurity(String order) {
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            for (int j = 0; j < myAllGoDownModles.get(i).codeInfos.size(); j++) {
                if (StringUtil.isSame(order, myAllGoDownModles.get(i).codeInfos.get(j).security_code)) {
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Counts entries whose box_code is not "" and shows the total in tv_yiJianNums after the given
     * in/out label.
     */
    public void setXiangNums(String inOrOut, List<GoDownXiangModle> goDownXiangModles) {
        int xiangma = 0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isSame(goDownXiangModles.get(i).box_code, "")) {
                xiangma++;
            }
        }
        tv_yiJianNums.setText(inOrOut + "含(" + xiangma + "箱)");
    }

    /**
     * 设置每个item 扫描的几箱码数
     *
     * @param goDownXiangModles
     */
    public void setXiangHolderNums(TextView holderNums, String inOrOut, List<GoDownXiangModle> goDownXiangModles) {
        int xiangma = 0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isSame(goDownXiangModles.get(i).box_code, "")) {
                xiangma++;
            }
        }
        holderNums.setText(inOrOut + "含(" + xiangma + "箱)");
    }

    TextView tv_yiJianNums;
}
