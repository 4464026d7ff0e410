/*
 * Shows one customer's stop on a delivery plan: contact details, delivered and returned bills,
 * amounts owed, IOUs and payment records. From here the user can start a collection, turn the
 * unpaid remainder into an IOU, attach or remove an IOU photo, dial the customer or open a return
 * entry. Each reload runs planAction_GetBillDetailList, which fills the header through setDatas
 * and rebuilds mList. When pay_state is above 0 it then chains to planAction_GetIOUList and
 * qpyunFinanceAction_GetPlanPayInfo, which fill the IOU and payment lists. Element 0 of the shared
 * details list drives every amount check and button state. The isClickTel, isClickGathering and
 * iou_id fields carry state between callbacks. A photo goes from sucessPhoto through
 * onActivityResult to getHttpImageUrl, then to the upload callback, then to
 * planActionUpdateIOUImage, and finally back to a full reload.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.ListViewUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.LogsticPSInfoCusDetailAdapter;
import com.synetec.handscannerupdate.market.adapt.LogsticPSInfoCusDetailYetAbatementDocnoAdapter;
import com.synetec.handscannerupdate.market.adapt.LogsticPSInfoCusDetailYetAdapter;
import com.synetec.handscannerupdate.market.adapt.LogsticPSInfoCusDetailYetIOUAdapter;
import com.synetec.handscannerupdate.mymodle.LogsticPSInfoCusDetailParmtModle;
import com.synetec.handscannerupdate.mymodle.PlanListInfoCusDetailModle;
import com.synetec.handscannerupdate.mymodle.PlanListInfoModle;
import com.synetec.handscannerupdate.mymodle.PlanListModle;
import com.synetec.handscannerupdate.mymodle.SaleBean;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogsticPSInfoCusDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, LogsticPSInfoCusDetailAdapter.OnClickSucess, LogsticPSInfoCusDetailYetIOUAdapter.PhotoSucess, AdapterView.OnItemClickListener {

    /**
     * Header action button; initView relabels it "刷新" and its click runs the same guarded reload
     * as onResume.
     */
    TextView title_sure;

    ScrollView scollew;

    TextView tv_adress, tv_cusName, tv_remark, tv_allReceivable, tv_loans, tv_receivable, tv_returnMoney, tv_yReceivable;

    TextView tv_okMoney;

    TextView tv_returnClick;

    /**
     * Stop passed in by the caller; its mid and customerid key every request this screen sends,
     * and its cust_name becomes the title.
     */
    PlanListInfoModle planListInfoModle;

    LinearLayout lr_lookDocnoInfo;

    ListView lv;

    /**
     * Rows from four response arrays in a fixed order, each tagged through tagType, backing the
     * hidden-until-clicked list lv.
     */
    List<Object> mList = new ArrayList<Object>();

    LogsticPSInfoCusDetailAdapter logsticPSInfoCusDetailAdapter;

    LinearLayout lr_yetGathering;

    LinearLayout lr_yet_money, lr_yet_dMoney, lr_yet_dMoney_IUO;

    TextView tv_yet_allReceivable, tv_yet_abatement;

    ListView lv_yet_abatementDocno;

    /**
     * setDatas clears this and adds only the first detail row, so the abatement list shows one row
     * at most.
     */
    List<Object> mList_yet_abatementDocno = new ArrayList<Object>();

    LogsticPSInfoCusDetailYetAbatementDocnoAdapter logsticPSInfoCusDetailYetAbatementDocnoAdapter;

    ListView lv_yet_IOU;

    /**
     * IOU rows from PlanAction.GetIOUList; the positions that the IOU adapter reports to
     * sucessPhoto, lookPic and delPic index into this list.
     */
    List<Object> mList_yet_IOU = new ArrayList<Object>();

    LogsticPSInfoCusDetailYetIOUAdapter logsticPSInfoCusDetailYetIOUAdapter;

    TextView tv_yet_receipts, tv_yet_money, tv_yet_printDocno_type1, tv_yet_printDocno_type2, tv_yet_dMoney, tv_yet_turnIOU;

    TextView tv_yet_goGathering;

    View v_lv_yet;

    ListView lv_yet;

    /**
     * Payment records from the gathering_info array; their count decides the height of lv_yet in
     * setLvHeight and the scroll handling in onTouch.
     */
    List<Object> mList_yet = new ArrayList<Object>();

    LogsticPSInfoCusDetailYetAdapter logsticPSInfoCusDetailYetAdapter;

    /**
     * Plan passed in by the caller; its id and docno go into the IOU request and into bill_info
     * for collection.
     */
    PlanListModle planListModle;

    /**
     * Together with sum_qty, a non-empty value lets setDatas show the collect and return buttons
     * while pay_state is 0 or below.
     */
    public String sum_details;

    public String sum_qty;

    /**
     * Last non-empty detail list from the server; only element 0 is read. It stays null until the
     * first successful load, and setDatas(null) leaves it unchanged.
     */
    List<PlanListInfoCusDetailModle> details;

    /**
     * Set at the end of initView, so a reload runs only after every view and adapter exists.
     */
    boolean isViewOnCreate;

    /**
     * Set just before the dialer is started, so the onResume that follows the call skips one
     * reload and clears the flag instead.
     */
    boolean isClickTel;

    /**
     * Reused for each collection; submit overwrites its fields and then passes it to the gathering
     * screen.
     */
    LogsticPSInfoCusDetailParmtModle logsticPSInfoCusDetailParmtModle = new LogsticPSInfoCusDetailParmtModle();

    /**
     * Guard against repeated collect taps. A tap clears it before submit or the IOU call. Submit's
     * callbacks set it back, as do the zero-amount branch and a missing user.
     */
    boolean isClickGathering = true;

    @Override
    protected void onResume() {
        // The gathering section is hidden first; setDatas shows it again after the reload when
        // pay_state is above 0.
        super.onResume();
        if (lr_yetGathering != null) {
            lr_yetGathering.setVisibility(View.GONE);
        }
        // Returning from a phone call only resets isClickTel, so the screen keeps its data without
        // a request.
        if (!isClickTel) {
            if (isViewOnCreate) {
                planAction_GetBillDetailList();
            }
        } else {
            isClickTel = false;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView reads planListInfoModle.cust_name at once, so the "planListInfoModle" extra
        // must be present before this activity starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logstic_psinfo_cus_detail);
        planListInfoModle = (PlanListInfoModle) getIntent().getSerializableExtra("planListInfoModle");
        planListModle = (PlanListModle) getIntent().getSerializableExtra("planListModle");
        sum_details = getIntent().getStringExtra("sum_details");
        sum_qty = getIntent().getStringExtra("sum_qty");
        initView();
    }

    /**
     * Looks up views and binds each adapter to its backing list before any request runs, so that
     * later notifyDataSetChanged calls reach live lists.
     */
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText(planListInfoModle.cust_name);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setText("刷新");
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setOnClickListener(this);

        scollew = (ScrollView) findViewById(R.id.scollew);

        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_cusName = (TextView) findViewById(R.id.tv_cusName);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_allReceivable = (TextView) findViewById(R.id.tv_allReceivable);

        tv_loans = (TextView) findViewById(R.id.tv_loans);
        tv_receivable = (TextView) findViewById(R.id.tv_receivable);
        tv_returnMoney = (TextView) findViewById(R.id.tv_returnMoney);
        tv_returnClick = (TextView) findViewById(R.id.tv_returnClick);

        tv_yReceivable = (TextView) findViewById(R.id.tv_yReceivable);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_edit).setOnClickListener(this);
        findViewById(R.id.img_adress).setOnClickListener(this);
        findViewById(R.id.img_tel).setOnClickListener(this);

        tv_okMoney = (TextView) findViewById(R.id.tv_okMoney);
        tv_okMoney.setOnClickListener(this);
        tv_returnClick.setOnClickListener(this);

        lr_lookDocnoInfo = (LinearLayout) findViewById(R.id.lr_lookDocnoInfo);
        lr_lookDocnoInfo.setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv);
        logsticPSInfoCusDetailAdapter = new LogsticPSInfoCusDetailAdapter(this, mList);
        logsticPSInfoCusDetailAdapter.setOnClick(this);
        lv.setAdapter(logsticPSInfoCusDetailAdapter);
        // The bill list starts hidden; tapping lr_lookDocnoInfo shows it and removes that link.
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);

        lr_yetGathering = (LinearLayout) findViewById(R.id.lr_yetGathering);

        lr_yet_money = (LinearLayout) findViewById(R.id.lr_yet_money);
        lr_yet_dMoney = (LinearLayout) findViewById(R.id.lr_yet_dMoney);
        lr_yet_dMoney_IUO = (LinearLayout) findViewById(R.id.lr_yet_dMoney_IUO);
        tv_yet_allReceivable = (TextView) findViewById(R.id.tv_yet_allReceivable);
        tv_yet_abatement = (TextView) findViewById(R.id.tv_yet_abatement);
        lv_yet_abatementDocno = (ListView) findViewById(R.id.lv_yet_abatementDocno);
        logsticPSInfoCusDetailYetAbatementDocnoAdapter = new LogsticPSInfoCusDetailYetAbatementDocnoAdapter(this, mList_yet_abatementDocno);
        lv_yet_abatementDocno.setAdapter(logsticPSInfoCusDetailYetAbatementDocnoAdapter);
        lv_yet_IOU = (ListView) findViewById(R.id.lv_yet_IOU);
        logsticPSInfoCusDetailYetIOUAdapter = new LogsticPSInfoCusDetailYetIOUAdapter(this, mList_yet_IOU);
        logsticPSInfoCusDetailYetIOUAdapter.setPhotoSucess(this);
        lv_yet_IOU.setAdapter(logsticPSInfoCusDetailYetIOUAdapter);
        tv_yet_receipts = (TextView) findViewById(R.id.tv_yet_receipts);
        tv_yet_money = (TextView) findViewById(R.id.tv_yet_money);
        tv_yet_printDocno_type1 = (TextView) findViewById(R.id.tv_yet_printDocno_type1);
        tv_yet_printDocno_type2 = (TextView) findViewById(R.id.tv_yet_printDocno_type2);
        tv_yet_dMoney = (TextView) findViewById(R.id.tv_yet_dMoney);
        tv_yet_turnIOU = (TextView) findViewById(R.id.tv_yet_turnIOU);
        tv_yet_turnIOU.setOnClickListener(this);
        tv_yet_goGathering = (TextView) findViewById(R.id.tv_yet_goGathering);
        tv_yet_goGathering.setOnClickListener(this);

        v_lv_yet = findViewById(R.id.v_lv_yet);
        lv_yet = (ListView) findViewById(R.id.lv_yet);
        // Lets onTouch decide whether the outer ScrollView may steal drags from the payment list.
        lv_yet.setOnTouchListener(this);
        logsticPSInfoCusDetailYetAdapter = new LogsticPSInfoCusDetailYetAdapter(this, mList_yet);
        lv_yet.setAdapter(logsticPSInfoCusDetailYetAdapter);

        scollew.smoothScrollTo(0, 0);

        findViewById(R.id.img_edit).setVisibility(View.GONE);
        findViewById(R.id.img_adress).setVisibility(View.GONE);
        tv_yet_printDocno_type1.setVisibility(View.GONE);
        tv_yet_printDocno_type2.setVisibility(View.GONE);
        // With the payment list still empty, this sets its height to 0 and hides its divider.
        setLvHeight();

        isViewOnCreate = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tel:
                // The flag is set before dialing so that the onResume after the call does not
                // reload.
                isClickTel = true;
                // linktel is preferred over tel, and only the part before the first comma is
                // dialed; "a,b" dials "a". With no details loaded both checks see "" and a toast
                // is shown.
                if (!StringUtil.isEmpty(details != null && details.size() != 0 ? details.get(0).linktel : "")) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + StringUtil.parseEmpty(details != null && details.size() != 0 ? details.get(0).linktel : "").split("\\,")[0] + "")));
                } else if (!StringUtil.isEmpty(details != null && details.size() != 0 ? details.get(0).tel : "")) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + StringUtil.parseEmpty(details != null && details.size() != 0 ? details.get(0).tel : "").split("\\,")[0] + "")));
                } else {
                    ToastUtil.showToast(this, "未查找到号码!");
                }
                break;
            case R.id.title_sure:
                // Shares onResume's guard, so a refresh tap right after a call only resets
                // isClickTel and sends nothing.
                if (!isClickTel) {
                    if (isViewOnCreate) {
                        planAction_GetBillDetailList();
                    }
                } else {
                    isClickTel = false;
                }
                break;
            case R.id.rl_back:
                // The dialog appears only when pay_state is "1" and un_check_amt is not 0.
                // Otherwise, including when nothing has loaded (pay_state falls back to "0"), the
                // screen closes.
                if (StringUtil.isSame(details != null && details.size() != 0 ? details.get(0).pay_state : "0", "1")) {
                    if (MyIntegerUtils.parseDouble((details != null && details.size() != 0 ? details.get(0).un_check_amt : "0")) != 0) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("还有待收金额,请选择对应操作").setCancelText("转为欠条").setConfirmText("继续收款").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Tag 1 makes the IOU callback close the screen whether the
                                // request succeeds or fails.
                                planActionAddIOU(1);
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The confirm choice only dismisses the dialog, so the user stays
                                // to collect.
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sweetAlertDialog.show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.lr_lookDocnoInfo:
                // Swaps the link for the full bill list; no later branch hides the list again.
                lv.setVisibility(View.VISIBLE);
                lr_lookDocnoInfo.setVisibility(View.GONE);
                break;
            case R.id.tv_returnClick:
                // Checks the user's add right for the return module before opening the return
                // editor.
                BaseActivity.checkUpdataMobileRight(LogsticPSInfoCusDetailActivity.this, mUser, getResources().getString(R.string.mark_tui_module_code), getResources().getString(R.string.popedom_code_xinzeng), new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String xpartscompanyid) {
                        // Clears the shared "returntype" value before opening the editor in mode 2
                        // with this customer and the plan document id.
                        AppContext.getInstance().put("returntype", "");
                        Intent intent = new Intent(LogsticPSInfoCusDetailActivity.this, WarehouseEditAddPSReturnActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("customerid", planListInfoModle.customerid);
                        intent.putExtra("psDocnoId", planListInfoModle.mid);
                        startActivity(intent);


                    }

                    @Override
                    public void failure(String msg) {
                        // A failure body that parses is shown as its Message; one that does not
                        // parse falls back to the generic server error text.
                        ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
                        if (returnValue != null) {
                            ToastUtil.showToast(LogsticPSInfoCusDetailActivity.this, returnValue.Message);
                        } else {
                            ToastUtil.showToast(LogsticPSInfoCusDetailActivity.this, getString(R.string.server_error));
                        }
                    }
                });


                break;
            case R.id.tv_okMoney:
                // Collection is refused when the remaining amount parses to 0 or when pay_state is
                // 2. With no details loaded, pay_state falls back to "1", so only the amount check
                // applies.
                if (MyIntegerUtils.parseDouble((details != null && details.size() != 0 ? details.get(0).un_check_amt : "")) == 0 || MyIntegerUtils.parseInt((details != null && details.size() != 0 ? details.get(0).pay_state : "1")) == 2) {
                    isClickGathering = true;
                    ToastUtil.showToast(this, "待收为0不能进行收款哦");
                } else {
                    if (isClickGathering) {
                        isClickGathering = false;
                        // A negative remaining amount is turned into an IOU (tag 2, which reloads
                        // afterwards). A positive amount requests a payment code through submit.
                        if (MyIntegerUtils.parseDouble(details != null && details.size() != 0 ? details.get(0).un_check_amt : "") < 0) {
                            planActionAddIOU(2);
                        } else {
                            submit();
                        }
                    } else {
                        // A second tap while a collection request is pending only shows this
                        // toast.
                        ToastUtil.showmToast(this, "正在生成收款码中,请耐心等待...");
                    }
                }
                break;
            case R.id.tv_yet_turnIOU:
                // Creates an IOU for the remaining amount and then reloads the screen (tag 2).
                planActionAddIOU(2);
                break;
            case R.id.tv_yet_goGathering:
                // Same rules as tv_okMoney: zero amount or pay_state 2 blocks; negative makes an
                // IOU; positive calls submit.
                if (MyIntegerUtils.parseDouble((details != null && details.size() != 0 ? details.get(0).un_check_amt : "")) == 0 || MyIntegerUtils.parseInt((details != null && details.size() != 0 ? details.get(0).pay_state : "1")) == 2) {
                    isClickGathering = true;
                    ToastUtil.showToast(this, "待收为0不能进行收款哦");
                } else {
                    if (isClickGathering) {
                        isClickGathering = false;
                        if (MyIntegerUtils.parseDouble(details != null && details.size() != 0 ? details.get(0).un_check_amt : "") < 0) {
                            planActionAddIOU(2);
                        } else {
                            submit();
                        }
                    } else {
                        ToastUtil.showmToast(this, "正在生成收款码中,请耐心等待...");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        if (parent == lv) {
            PlanListInfoCusDetailModle planListInfoCusDetailModle = (PlanListInfoCusDetailModle) mList.get(position);
            switch (planListInfoCusDetailModle.tagType) {
                case "配送明细":
                    intent = new Intent(this, MarkInfoActivity.class);

                    // "pag" "1" with "docState" "1" is sent for delivery rows; return rows below
                    // send "pag" "2" and only the id.
                    intent.putExtra("pag", "1");
                    intent.putExtra("docState", "1");

                    intent.putExtra("danId", planListInfoCusDetailModle.id);
                    intent.putExtra("danHao", planListInfoCusDetailModle.docno);

                    // The phone number is chosen as in the dial branch: the first comma part of
                    // linktel, else of tel; empty strings are used when no details are loaded.
                    SaleBean saleBean = new SaleBean(planListInfoCusDetailModle.id, planListInfoCusDetailModle.docno, planListInfoCusDetailModle.autamt, planListInfoModle.cust_name, planListInfoModle.customerid, (details != null && details.size() != 0 ? (!StringUtil.isEmpty(details.get(0).linktel) ? StringUtil.parseEmpty(details.get(0).linktel).split("\\,")[0] : StringUtil.parseEmpty(details.get(0).tel).split("\\,")[0]) + "" : ""), (details != null && details.size() != 0 ? details.get(0).linkman : ""), (details != null && details.size() != 0 ? details.get(0).cust_xid : ""), "0");

                    intent.putExtra("saleBean", saleBean);
                    intent.putExtra("isLogsticPSInfoCusDetail", true); // 从物流配送客户详情跳转
                    break;
                case "退货明细":
                    intent = new Intent(this, MarkInfoActivity.class);

                    intent.putExtra("pag", "2");

                    intent.putExtra("danId", planListInfoCusDetailModle.id);
                    break;
                default:
                    break;
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (StringUtil.isSame(details != null && details.size() != 0 ? details.get(0).pay_state : "0", "1")) {
            if (MyIntegerUtils.parseDouble((details != null && details.size() != 0 ? details.get(0).un_check_amt : "0")) != 0) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("还有待收金额,请选择对应操作").setCancelText("转为欠条").setConfirmText("继续收款").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Tag 1 closes the screen after the IOU call succeeds or fails.
                        planActionAddIOU(1);
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == lv_yet) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scollew.requestDisallowInterceptTouchEvent(false);
            } else {
                // With 3 records the parent is blocked during the drag; with 2 or fewer it may
                // intercept, because every row is already visible.
                if (mList_yet != null && mList_yet.size() > 2) {
                    scollew.requestDisallowInterceptTouchEvent(true);
                } else {
                    scollew.requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * 动态设置listview高度的方法
     */
    public void setLvHeight() {
        // The height is the item height times the row count, capped at two rows. For example, a
        // 120 px item gives 120 for 1 row and 240 for 2 or for 5 rows. With 0 rows the height is 0
        // and the divider v_lv_yet is hidden.
        if (mList_yet != null && mList_yet.size() <= 2) {
            if (mList_yet.size() != 0) {
                lv_yet.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this), ListViewUtils.getListViewItemHeight(lv_yet) * mList_yet.size()));
                v_lv_yet.setVisibility(View.VISIBLE);
            } else {
                lv_yet.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this), 0));
                v_lv_yet.setVisibility(View.GONE);
            }
        } else {
            lv_yet.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this), ListViewUtils.getListViewItemHeight(lv_yet) * 2));
            v_lv_yet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the bill detail for this stop from the ERP address, keyed by the stop's mid and
     * customer id. The response goes to PlanAction_GetBillDetailList.
     */
    public void planAction_GetBillDetailList() {
        showLoadDialog();
        final Paramats paramats = new Paramats("PlanAction.GetBillDetailList", mUser.rentid);
        paramats.setParameter("id", planListInfoModle.mid);
        paramats.setParameter("customer_id", planListInfoModle.customerid);
        final ApiCaller2 apiCaller = new ApiCaller2(new PlanAction_GetBillDetailList(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Applies the bill detail response: it updates the header, rebuilds the combined bill list
     * and, when payment has started, chains the IOU and payment loads.
     */
    private class PlanAction_GetBillDetailList extends DefaultHttpCallback {

        public PlanAction_GetBillDetailList(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            final ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // Five named arrays are read from one response; any that is missing comes back null
            // and is skipped below.
            List<PlanListInfoCusDetailModle> details = returnValue.getPersons("details", PlanListInfoCusDetailModle.class);
            List<PlanListInfoCusDetailModle> sale_list = returnValue.getPersons("sale_list", PlanListInfoCusDetailModle.class);
            List<PlanListInfoCusDetailModle> sale_return_list = returnValue.getPersons("sale_return_list", PlanListInfoCusDetailModle.class);
            List<PlanListInfoCusDetailModle> receivable_list = returnValue.getPersons("receivable_list", PlanListInfoCusDetailModle.class);
            List<PlanListInfoCusDetailModle> pre_receive_list = returnValue.getPersons("pre_receive_list", PlanListInfoCusDetailModle.class);

            // setDatas runs before the list rebuild, so details is already current when rows are
            // tapped.
            setDatas(details);

            // The list is rebuilt in a fixed order: delivery, return, receivable, then
            // pre-receive. Each row is tagged so the adapter and onItemClick can tell the groups
            // apart.
            mList.clear();
            if (sale_list != null) {
                for (int i = 0; i < sale_list.size(); i++) {
                    sale_list.get(i).tagType = "配送明细";
                }
                mList.addAll(sale_list);
            }
            if (sale_return_list != null) {
                for (int i = 0; i < sale_return_list.size(); i++) {
                    sale_return_list.get(i).tagType = "退货明细";
                }
                mList.addAll(sale_return_list);
            }
            if (receivable_list != null) {
                for (int i = 0; i < receivable_list.size(); i++) {
                    receivable_list.get(i).tagType = "应收";
                }
                mList.addAll(receivable_list);
            }
            if (pre_receive_list != null) {
                for (int i = 0; i < pre_receive_list.size(); i++) {
                    pre_receive_list.get(i).tagType = "预收";
                }
                mList.addAll(pre_receive_list);
            }

            logsticPSInfoCusDetailAdapter.notifyDataSetChanged();

            // The IOU and payment lists are loaded only when pay_state is above 0. With no details
            // row, pay_state falls back to "1", so the chain still runs.
            if (MyIntegerUtils.parseDouble(details != null && details.size() != 0 ? details.get(0).pay_state : "1") > 0) {
                planAction_GetIOUList();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LogsticPSInfoCusDetailActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoCusDetailActivity.this, getString(R.string.server_error));
            }
            setDatas(null);
            mList.clear();
            mList_yet.clear();
            mList_yet_IOU.clear();
            logsticPSInfoCusDetailAdapter.notifyDataSetChanged();
            logsticPSInfoCusDetailYetAdapter.notifyDataSetChanged();
            logsticPSInfoCusDetailYetIOUAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Loads the IOUs for this stop; unlike the bill detail request, the customer key here is
     * "cust_id".
     */
    public void planAction_GetIOUList() {
        showLoadDialog();
        final Paramats paramats = new Paramats("PlanAction.GetIOUList", mUser.rentid);
        paramats.setParameter("id", planListInfoModle.mid);
        paramats.setParameter("cust_id", planListInfoModle.customerid);
        final ApiCaller2 apiCaller = new ApiCaller2(new PlanAction_GetIOUList(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class PlanAction_GetIOUList extends DefaultHttpCallback {

        public PlanAction_GetIOUList(Context context) {
            super(context);
        }

        /**
         * The payment record load follows whether or not the IOU load succeeded.
         */
        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            final ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            mList_yet_IOU.clear();
            // The IOU rows arrive under the "data" array and replace the previous list.
            List<PlanListInfoCusDetailModle> data = returnValue.getPersons("data", PlanListInfoCusDetailModle.class);
            if (data != null) {
                mList_yet_IOU.addAll(data);
            }
            logsticPSInfoCusDetailYetIOUAdapter.notifyDataSetChanged();
            qpyunFinanceAction_GetPlanPayInfo();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            mList_yet_IOU.clear();
            logsticPSInfoCusDetailYetIOUAdapter.notifyDataSetChanged();
            qpyunFinanceAction_GetPlanPayInfo();
        }

    }

    /**
     * Loads payment records for the same stop from the separate finance service base address
     * instead of the ERP address. The stop id is sent as bill_id.
     */
    public void qpyunFinanceAction_GetPlanPayInfo() {
        showLoadDialog();
        final Paramats paramats = new Paramats("GatheringAction.GetPlanPayInfo", mUser.rentid);
        paramats.setParameter("bill_id", planListInfoModle.mid);
        paramats.setParameter("customer_id", planListInfoModle.customerid);
        final ApiCaller2 apiCaller = new ApiCaller2(new QpyunFinanceAction_GetPlanPayInfo(this));
        apiCaller.entrace("https://finance.example/appservice.asmx/", paramats, this, false);
    }

    private class QpyunFinanceAction_GetPlanPayInfo extends DefaultHttpCallback {

        public QpyunFinanceAction_GetPlanPayInfo(Context context) {
            super(context);
        }

        /**
         * Replaces the payment records with the "gathering_info" array and then resizes lv_yet to
         * the new count.
         */
        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            final ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            mList_yet.clear();
            List<PlanListInfoCusDetailModle> data = returnValue.getPersons("gathering_info", PlanListInfoCusDetailModle.class);
            if (data != null) {
                mList_yet.addAll(data);
            }
            logsticPSInfoCusDetailYetAdapter.notifyDataSetChanged();
            setLvHeight();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            mList_yet.clear();
            logsticPSInfoCusDetailYetAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void sucessOnClickImg(int position) {
        PlanListInfoCusDetailModle planListInfoCusDetailModle = (PlanListInfoCusDetailModle) mList.get(position);

        final Dialog dialog = new Dialog(this,
                R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_u_printstyle, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes();
        p.height = (int) (d.getHeight() * 0.7);// 高度设置为屏幕的0.7
        p.width = (int) (d.getWidth() * 0.9);// 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);// 设置生效

        ImageView image = (ImageView) dialogView.findViewById(R.id.image);
        MyUILUtils.displayImage(StringUtil.parseEmpty(planListInfoCusDetailModle.iou_img), image);

        RelativeLayout rl_x = (RelativeLayout) dialogView
                .findViewById(R.id.rl_x);
        rl_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Acts only on a non-empty list: it stores the list, fills the header from element 0, then
     * sets each button's visibility from pay_state and the sum extras.
     */
    public void setDatas(List<PlanListInfoCusDetailModle> details) {
        if (details != null && details.size() != 0) {
            this.details = details;
            PlanListInfoCusDetailModle planListInfoCusDetailModle = details.get(0);
            tv_adress.setText(planListInfoCusDetailModle.address);
            // Shows "linkman,number", taking the first comma part of linktel, or of tel when
            // linktel is empty.
            tv_cusName.setText(planListInfoCusDetailModle.linkman + "," + ((!StringUtil.isEmpty(planListInfoCusDetailModle.linktel)) ? StringUtil.parseEmpty(planListInfoCusDetailModle.linktel).split("\\,")[0] : StringUtil.parseEmpty(planListInfoCusDetailModle.tel).split("\\,")[0]) + "");
            tv_remark.setText("备注:" + planListInfoCusDetailModle.remarks);
            tv_allReceivable.setText(planListInfoCusDetailModle.tlamt);
            tv_loans.setText(planListInfoCusDetailModle.recssamt);
            tv_receivable.setText(planListInfoCusDetailModle.recarramt);
            tv_returnMoney.setText(planListInfoCusDetailModle.rtamt);
            tv_yReceivable.setText(planListInfoCusDetailModle.recapamt);

            // The three remaining-amount rows start hidden and are shown again below for any
            // pay_state other than 2.
            lr_yet_money.setVisibility(View.GONE);
            lr_yet_dMoney.setVisibility(View.GONE);
            lr_yet_dMoney_IUO.setVisibility(View.GONE);
            tv_yet_allReceivable.setText(planListInfoCusDetailModle.tlamt);
            tv_yet_abatement.setText(planListInfoCusDetailModle.rebateamt);
            mList_yet_abatementDocno.clear();
            // The abatement list holds only this one detail row, which its adapter renders.
            mList_yet_abatementDocno.add(planListInfoCusDetailModle);
            logsticPSInfoCusDetailYetAbatementDocnoAdapter.notifyDataSetChanged();
            tv_yet_receipts.setText(planListInfoCusDetailModle.amt);
            tv_yet_money.setText(planListInfoCusDetailModle.online_realamt);

            // tv_yet_dMoney also supplies the amount that planActionAddIOU sends, so the IOU
            // amount follows the last loaded un_check_amt.
            tv_yet_dMoney.setText(planListInfoCusDetailModle.un_check_amt);
            if (MyIntegerUtils.parseInt(planListInfoCusDetailModle.pay_state) != 2) {
                lr_yet_money.setVisibility(View.VISIBLE);
                lr_yet_dMoney.setVisibility(View.VISIBLE);
                lr_yet_dMoney_IUO.setVisibility(View.VISIBLE);
            }
            // When pay_state is 0 or below, the gathering section is hidden, and both collect
            // buttons are shown only when sum_details and sum_qty are both non-empty. When
            // pay_state is above 0, the section and tv_yet_goGathering are shown and tv_okMoney is
            // hidden.
            if (MyIntegerUtils.parseDouble(planListInfoCusDetailModle.pay_state) <= 0) {
                lr_yetGathering.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(sum_details) && !StringUtil.isEmpty(sum_qty)) {
                    tv_yet_goGathering.setVisibility(View.VISIBLE);
                    tv_okMoney.setVisibility(View.VISIBLE);
                } else {
                    tv_yet_goGathering.setVisibility(View.GONE);
                    tv_okMoney.setVisibility(View.GONE);
                }
            } else {
                lr_yetGathering.setVisibility(View.VISIBLE);

                tv_yet_goGathering.setVisibility(View.VISIBLE);
                tv_okMoney.setVisibility(View.GONE);
            }

            // The return button shows when pay_state is 1, or when it is 0 or below and both sums
            // are present. For example, pay_state "2" hides it.
            if (MyIntegerUtils.parseDouble(planListInfoCusDetailModle.pay_state) == 1 || (MyIntegerUtils.parseDouble(planListInfoCusDetailModle.pay_state) <= 0 && !StringUtil.isEmpty(sum_details) && !StringUtil.isEmpty(sum_qty))) {
                tv_returnClick.setVisibility(View.VISIBLE);
            } else {
                tv_returnClick.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates an IOU for the amount currently shown in tv_yet_dMoney against this plan and
     * customer. tag is 1 for the leave dialog and 2 for in-screen actions.
     */
    public void planActionAddIOU(final int tag) {
        showLoadDialog("正在生成欠条,请稍后...");
        final Paramats paramats = new Paramats("PlanAction.AddIOU", mUser.rentid);
        paramats.setParameter("user_id", mUser.userid);
        paramats.setParameter("user_name", mUser.username);
        paramats.setParameter("money", tv_yet_dMoney.getText().toString());
        paramats.setParameter("plan_id", planListModle.id);
        paramats.setParameter("plan_docno", planListModle.docno);
        paramats.setParameter("customer_id", planListInfoModle.customerid);
        final ApiCaller2 apiCaller = new ApiCaller2(new PlanActionAddIOU(this, tag));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class PlanActionAddIOU extends DefaultHttpCallback {

        int tag;

        public PlanActionAddIOU(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            final ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // Tag 1 came from the leave dialog, so the screen closes; any other tag reloads the
            // screen to show the new IOU.
            if (tag == 1) {
                finish();
            } else {
                planAction_GetBillDetailList();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LogsticPSInfoCusDetailActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoCusDetailActivity.this, getString(R.string.server_error));
            }
            // On failure only tag 1 closes the screen; tag 2 keeps it open after the toast.
            if (tag == 1) {
                finish();
            }
        }

    }

    /**
     * billid of the IOU row whose image the next planActionUpdateIOUImage call changes.
     * sucessPhoto and delPic set it before the asynchronous steps run.
     */
    String iou_id = "";

    /**
     * Sets the image of IOU iou_id to url. An empty url comes from delPic; otherwise url is the
     * upload response body.
     */
    public void planActionUpdateIOUImage(String url) {
        showLoadDialog();
        final Paramats paramats = new Paramats("PlanAction.UpdateIOUImage", mUser.rentid);
        paramats.setParameter("id", iou_id);
        paramats.setParameter("img", url);
        final ApiCaller2 apiCaller = new ApiCaller2(new PlanActionUpdateIOUImage(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class PlanActionUpdateIOUImage extends DefaultHttpCallback {

        public PlanActionUpdateIOUImage(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            final ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // Reloads the whole screen so the IOU list shows the changed image.
            planAction_GetBillDetailList();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LogsticPSInfoCusDetailActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoCusDetailActivity.this, getString(R.string.server_error));
            }
        }

    }

    /**
     * Builds the collection request from the logged-in user, this stop and element 0 of details,
     * and sends it to the finance service. On success it opens the payment code screen.
     */
    private void submit() {
        if (mUser == null) {
            ToastUtil.showToast("用户信息已过期，请重新登录");
            isClickGathering = true;
            return;
        }
        showLoadDialog("正在生成付款码...");
        logsticPSInfoCusDetailParmtModle.xid = mUser.xpartscompanyid;
        logsticPSInfoCusDetailParmtModle.rentid = mUser.rentid;
        logsticPSInfoCusDetailParmtModle.chainid = mUser.chainid;
        logsticPSInfoCusDetailParmtModle.cust_id = planListInfoModle.customerid;
        logsticPSInfoCusDetailParmtModle.from_app = "2";
        logsticPSInfoCusDetailParmtModle.cust_xid = (details != null && details.size() > 0 ? details.get(0).cust_xid : "");
        // Joins the plan id and docno with a fixed suffix; id "15" and docno "PS01" give
        // "15:PS01:DP".
        logsticPSInfoCusDetailParmtModle.bill_info = planListModle.id + ":" + planListModle.docno + ":DP";
        logsticPSInfoCusDetailParmtModle.discount_money = "0";
        // The remaining amount is requested in full, with the discount fixed at "0".
        logsticPSInfoCusDetailParmtModle.money = (details != null && details.size() > 0 ? details.get(0).un_check_amt : "");
        logsticPSInfoCusDetailParmtModle.creator = mUser.userid;
        logsticPSInfoCusDetailParmtModle.remark = (details != null && details.size() > 0 ? details.get(0).remarks : "");
        logsticPSInfoCusDetailParmtModle.user_code = mUser.code;
        logsticPSInfoCusDetailParmtModle.user_name = mUser.username;
        logsticPSInfoCusDetailParmtModle.cust_name = planListInfoModle.cust_name;
        // plan_id and plan_docno are not sent as parameters; they reach the next screen inside the
        // model passed with the intent.
        logsticPSInfoCusDetailParmtModle.plan_id = planListModle.id;
        logsticPSInfoCusDetailParmtModle.plan_docno = planListModle.docno;
        final Paramats paramats = new Paramats("PaymentAction.AddGathering", mUser.rentid);
        paramats.setParameter("xid", logsticPSInfoCusDetailParmtModle.xid);
        paramats.setParameter("rentid", logsticPSInfoCusDetailParmtModle.rentid);
        paramats.setParameter("chainid", logsticPSInfoCusDetailParmtModle.chainid);
        paramats.setParameter("cust_id", logsticPSInfoCusDetailParmtModle.cust_id);
        paramats.setParameter("from_app", logsticPSInfoCusDetailParmtModle.from_app);
        paramats.setParameter("cust_xid", logsticPSInfoCusDetailParmtModle.cust_xid);
        paramats.setParameter("bill_info", logsticPSInfoCusDetailParmtModle.bill_info);
        paramats.setParameter("discount_money", logsticPSInfoCusDetailParmtModle.discount_money);
        paramats.setParameter("money", logsticPSInfoCusDetailParmtModle.money);
        paramats.setParameter("creator", logsticPSInfoCusDetailParmtModle.creator);
        paramats.setParameter("remark", logsticPSInfoCusDetailParmtModle.remark);
        paramats.setParameter("user_code", logsticPSInfoCusDetailParmtModle.user_code);
        paramats.setParameter("user_name", logsticPSInfoCusDetailParmtModle.user_name);
        paramats.setParameter("cust_name", logsticPSInfoCusDetailParmtModle.cust_name);
        final ApiCaller2 apiCaller = new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String response) {
                isClickGathering = true;

                // The payment URL and gathering id are read from the response data fields and
                // handed on with the parameter model and the first detail row.
                final ReturnValue returnValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
                dismissLoadDialog();
                Intent intent = new Intent(LogsticPSInfoCusDetailActivity.this, LogsticPSInfoCusDetailGatheringActivity.class);
                intent.putExtra("scan_payment_url", returnValue.getDataFieldValue("scan_payment_url"));
                intent.putExtra("gathering_id", returnValue.getDataFieldValue("gathering_id"));
                intent.putExtra("logsticPSInfoCusDetailParmtModle", logsticPSInfoCusDetailParmtModle);
                intent.putExtra("planListInfoCusDetailModle", (details != null && details.size() != 0 ? details.get(0) : null));
                startActivity(intent);
            }

            @Override
            public void onResponseFailed(String response) {
                isClickGathering = true;

                ReturnValue returnValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
                dismissLoadDialog();
                // A failure shows a toast only when the parsed Message is non-empty; otherwise it
                // ends silently.
                if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(StringUtil.parseEmpty(returnValue.Message));
                }
            }

            // This callback also sets the collection guard back to true.
            @Override
            public void onRequestPrepared() {
                isClickGathering = true;
            }
        });
        apiCaller.entrace("https://finance.example/appservice.asmx/", paramats, this, false);
    }

    @Override
    public void sucessPhoto(int type, int position) {
        iou_id = ((PlanListInfoCusDetailModle) mList_yet_IOU.get(position)).billid;
        if (type == 0) {
            // Each capture writes the same file under my_camera in external storage, overwriting
            // the previous capture; its parent folder is created when missing.
            photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/" + "a" + ".jpg");
            if (!photoFile.getParentFile().exists()) {
                photoFile.getParentFile().mkdirs();
            }
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            this.startActivityForResult(getImageByCamera, 1);
        } else if (type == 1) {
            Intent take_photo;
            take_photo = new Intent(Intent.ACTION_PICK, null);
            take_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            // Before KitKat the picker uses ACTION_GET_CONTENT; from KitKat on it uses
            // ACTION_OPEN_DOCUMENT, whose document Uris onActivityResult resolves separately.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                take_photo.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                take_photo.setAction(Intent.ACTION_OPEN_DOCUMENT);
            }
            startActivityForResult(take_photo, 2);
        }
    }

    @Override
    public void lookPic(int position) {
        PlanListInfoCusDetailModle planListInfoCusDetailModle = (PlanListInfoCusDetailModle) mList_yet_IOU.get(position);

        final Dialog dialog = new Dialog(this,
                R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_u_printstyle, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes();
        p.height = (int) (d.getHeight() * 0.7);// 高度设置为屏幕的0.7
        p.width = (int) (d.getWidth() * 0.9);// 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);// 设置生效

        ImageView image = (ImageView) dialogView.findViewById(R.id.image);
        MyUILUtils.displayImage(StringUtil.parseEmpty(planListInfoCusDetailModle.iou_img), image);

        RelativeLayout rl_x = (RelativeLayout) dialogView
                .findViewById(R.id.rl_x);
        rl_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void delPic(int position) {
        iou_id = ((PlanListInfoCusDetailModle) mList_yet_IOU.get(position)).billid;
        planActionUpdateIOUImage("");
    }


    /**
     * Shrinks the picked or captured image, writes it to a new file kept in the file field, and
     * uploads it as a multipart file to the upload address. AddUserPhotoCallback receives the
     * result. Without a logged-in user no upload is started.
     */
    public void getHttpImageUrl(String url) {
        showLoadDialog("正在上传图片...");
        if (mUser != null) {
            try {
                Bitmap bm = ImageUtil.revitionImageSize(url);
                file = FileHelper.saveBitmap_cos100(bm);
                ApiCaller apiCaller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));

                MultipartFormEntity entity = new MultipartFormEntity(
                        Constant.getUploadUrl(this));
                entity.setFileField(file);
                entity.setFileFieldName(file.getName());
                apiCaller.call(entity, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            // photoFile is the file sucessPhoto passed as EXTRA_OUTPUT, so the camera has written
            // the picture there.
            getHttpImageUrl(photoFile.getPath());
        } else if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String path = getAbsolutePath(uri, data);
                if (path != null) {
                    getHttpImageUrl(path);
                }
            } else {
                String imagePath = null;
                // Document Uris from the media provider carry "type:number" ids; the number after
                // the colon is used as the MediaStore _ID. A numeric downloads id is appended to
                // the public downloads Uri.
                if (DocumentsContract.isDocumentUri(this, uri)) {
                    // 如果是document类型的Uri，则通过document id处理
                    String docId = DocumentsContract.getDocumentId(uri);
                    // Media document ids have the form "type:number"; the number selects the
                    // MediaStore row.
                    if ("com.android.providers.media.documents".equals(uri
                            .getAuthority())) {
                        String id = docId.split(":")[1]; // 解析出数字格式的id
                        String selection = MediaStore.Images.Media._ID + "=" + id;
                        imagePath = getImagePath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                selection);
                    } else if ("com.android.providers.downloads.documents"
                            .equals(uri.getAuthority())) {
                        // Only a plain number is a download row id; newer versions also give
                        // ids such as "msf:12", whose path is not found here.
                        try {
                            Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(docId));
                            imagePath = getImagePath(contentUri, null);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // 如果是content类型的Uri，则使用普通方式处理
                    imagePath = getImagePath(uri, null);
                }
                // When no path could be resolved, nothing is uploaded and no message is shown.
                if (imagePath != null) {
                    getHttpImageUrl(imagePath);
                }
            }
        }
    }

    /**
     * A null Uri gives null. A Uri with no scheme, or a file Uri, gives its own path. A content
     * Uri gives the DATA column of its first row. When the query returns no cursor, the path of
     * data's Uri is used.
     */
    public String getAbsolutePath(Uri uri, Intent data) {
        String path = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else {
            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(uri,
                        filePathColumn, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                } else {
                    path = data.getData().getPath();
                }
            }
        }
        return path;
    }

    /**
     * Queries uri with the optional selection and returns the DATA column of the first row. Null
     * is returned when the cursor is null or has no rows.
     */
    public String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Compressed file made for the current upload; both upload callbacks delete it.
     */
    File file;

    /**
     * Camera output target shared between sucessPhoto and onActivityResult.
     */
    private File photoFile;

    /**
     * Handles the image upload result. Both outcomes delete the temporary file; only success goes
     * on to store the image on the IOU.
     */
    class AddUserPhotoCallback extends DefaultHttpCallback {

        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            if (file != null) {
                file.delete();
            }
            // The raw response body is used as the image url stored on IOU iou_id.
            planActionUpdateIOUImage(response);
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            if (file != null) {
                file.delete();
            }
            dismissLoadDialog();
            ToastUtil.showmToast(LogsticPSInfoCusDetailActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);

        }
    }
}
