/*
 * Drives the warehouse inbound/outbound task list screen, choosing the stock-in or stock-out API
 * set from the `tag` extra. A state tab, a "my tasks vs. task center" toggle, a keyword, a date
 * range and search-screen filters all feed one set of request parameters. `onRefresh` sends those
 * parameters twice: once to fetch a page of tasks into `mList`, and once to fetch per-state counts
 * for the header labels. `setTagClick` must set `state` before any fetch, because both request
 * builders switch on it. Tapping an unclaimed task offers to claim it, and any other task opens
 * the detail screen.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.WareHouseOperationsUpdateAdapter;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 出入仓任务
 */
public class WareHouseOperationsUpdateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Its text is sent as the keywords parameter on every list and count request; scans from the
     * camera screen or the scan broadcast overwrite it and then refresh.
     */
    EditText et_search;
    /**
     * Pull-to-refresh list whose listener is this activity: pulling down calls `onRefresh` and
     * pulling up calls `onLoadMore`.
     */
    XListView xLv;
    /**
     * Label/count pairs for the header tabs: dGet is the claimable state (docState 0), dOrder is
     * docState 1, nOrder is docState 2, yOrder is docState 3, and myTask is the view toggle with
     * its own total.
     */
    TextView tv_dGet, tv_dGetNums, tv_dOrder, tv_dOrderNums, tv_nOrder, tv_nOrderNums, tv_yOrder, tv_yOrderNums, tv_myTask, tv_myTaskNums, tv_days;
    /**
     * Clickable containers for the tabs; `onClick` maps them to `setTagClick` positions 1 to 5,
     * and `lr_dGet` is hidden while only the user's own tasks are shown.
     */
    LinearLayout lr_dGet, lr_dOrder, lr_nOrder, lr_yOrder, lr_myTask;
    WareHouseOperationsUpdateAdapter wareHouseOperationsUpdateAdapter;
    TextView title;
    /**
     * 0 出仓      1 入仓
     */
    int tag;
    /** 区分状态：
     1待领取(0)--2待处理(1)--3处理中(2)--4已完成(3)
     */
    String state;
    /**
     * One list instance is shared with the adapter and filled by `GetPurPurchasesListener`. It
     * must be changed in place (clear/addAll) and followed by `notifyDataSetChanged`, never
     * replaced, or the adapter keeps showing the old list.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * One-based page index sent as `Pager.PageIndex`. `onRefresh` resets it to 1, `onLoadMore`
     * increments it, and the response handler clears `mList` only when it is 1.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_house_operations_update);
        // When the starting intent carries no `tag` extra this defaults to 1, so the screen runs
        // in inbound mode with the StockIn APIs.
        tag = getIntent().getIntExtra("tag", 1);
        // Must run after `setContentView`, since it looks up every view by id from that layout.
        initView();
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);

        et_search = (EditText) findViewById(R.id.et_search);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_dGet = (TextView) findViewById(R.id.tv_dGet);
        tv_dGetNums = (TextView) findViewById(R.id.tv_dGetNums);
        tv_dOrder = (TextView) findViewById(R.id.tv_dOrder);
        tv_dOrderNums = (TextView) findViewById(R.id.tv_dOrderNums);
        tv_nOrder = (TextView) findViewById(R.id.tv_nOrder);
        tv_nOrderNums = (TextView) findViewById(R.id.tv_nOrderNums);
        tv_yOrder = (TextView) findViewById(R.id.tv_yOrder);
        tv_yOrderNums = (TextView) findViewById(R.id.tv_yOrderNums);
        tv_myTask = (TextView) findViewById(R.id.tv_myTask);
        tv_myTaskNums = (TextView) findViewById(R.id.tv_myTaskNums);
        lr_dGet = (LinearLayout) findViewById(R.id.lr_dGet);
        lr_dOrder = (LinearLayout) findViewById(R.id.lr_dOrder);
        lr_nOrder = (LinearLayout) findViewById(R.id.lr_nOrder);
        lr_yOrder = (LinearLayout) findViewById(R.id.lr_yOrder);
        lr_myTask = (LinearLayout) findViewById(R.id.lr_myTask);

        xLv = (XListView) findViewById(R.id.xLv);
        // Hands the adapter the same `mList` instance, so later additions become visible after
        // `notifyDataSetChanged` without re-setting the adapter.
        wareHouseOperationsUpdateAdapter = new WareHouseOperationsUpdateAdapter(WareHouseOperationsUpdateActivity.this, mList);
        // Passes the inbound/outbound flag into the adapter so its rows can follow the same mode
        // as this screen.
        wareHouseOperationsUpdateAdapter.getTag(tag);
        xLv.setAdapter(wareHouseOperationsUpdateAdapter);
        // Enables both gestures; the list's refresh and load-more indicators are stopped later by
        // `onLoad` and `stopLoadMore` in the response callbacks.
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        xLv.setOnItemClickListener(this);

        lr_dGet.setOnClickListener(this);
        lr_dOrder.setOnClickListener(this);
        lr_nOrder.setOnClickListener(this);
        lr_yOrder.setOnClickListener(this);
        lr_myTask.setOnClickListener(this);
        tv_days.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);

        // Hooks the keyboard search action on `et_search` to a page-1 refresh.
        editextLisnear();
        // Both ends start at `getTime1`, which is the same range the 今日 popup choice sets.
        begintime = MyTimeUtils.getTime1();
        endtime = MyTimeUtils.getTime1();
        // Seeds the tab captions by mode: 提货 wording for inbound (tag 1), 拣货 wording otherwise.
        // `setHeads` later rewrites them with the same wording.
        if (tag == 1) {
            tv_dOrder.setText("待提货");
            tv_nOrder.setText("提货中");
        } else {
            tv_dOrder.setText("待拣货");
            tv_nOrder.setText("拣货中");
        }
        // Sets `state` and the tab styling for the default view and triggers the first fetch. With
        // `isClickMyTask` initially true this yields state "2", which is sent as docState 1.
        setTagClick(5);
    }

    /**
     * 输入键盘搜索监听
     */
    public void editextLisnear() {
        // Delegates to the base activity helper. Its success callback reruns the query from page 1
        // with the current search text; failure is ignored.
        editSearchKey(WareHouseOperationsUpdateActivity.this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object data) {
                onRefresh();

            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // All header, back, scan, search and filter controls route through this switch by view id.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.lr_dGet:
                setTagClick(1);
                break;
            case R.id.lr_dOrder:
                setTagClick(2);
                break;
            case R.id.lr_nOrder:
                setTagClick(3);
                break;
            case R.id.lr_yOrder:
                setTagClick(4);
                break;
            case R.id.lr_myTask:
                // Flips between the user's own tasks and the whole task center. Calling
                // `setTagClick(5)` afterward picks that view's default state, restyles the header
                // and refreshes.
                if (isClickMyTask) {
                    isClickMyTask = false;
                } else {
                    isClickMyTask = true;
                }
                setTagClick(5);
                break;
            case R.id.img_scan://扫码
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                // Request code 99 is matched in `onActivityResult`, which reads the scanned value
                // from the productId extra.
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_search:
                Intent intent_search = new Intent(WareHouseOperationsUpdateActivity.this, AllStatisticsSearchActivity.class);
                // Request code 100 is matched in `onActivityResult`, which expects a serialized
                // map of `SaveSearchModel` entries under "map".
                intent_search.putExtra("pag", "12_1");
                startActivityForResult(intent_search, 100);
                break;
            case R.id.tv_days://筛选=》弹出popwindow的item
                // Popup positions 0, 1 and 2 map to `setTimeSearch` 1, 2 and 3 (today, last three
                // days, last seven days); any other position changes nothing.
                final SelectPicPopupWindow04 addPopupWindow = new SelectPicPopupWindow04(this, 3, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int t) {
                        switch (t) {
                            case 0:
                                tv_days.setText("今日");
                                setTimeSearch(1);
                                break;
                            case 1:
                                tv_days.setText("近三天");
                                setTimeSearch(2);
                                break;
                            case 2:
                                tv_days.setText("近七天");
                                setTimeSearch(3);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                addPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * tv_days popwindow 点击时间 搜索
     *
     */
    public void setTimeSearch(int num) {
        // Only `begintime` moves with the choice, while `endtime` is always reset to `getTime1`.
        // For example, choice 2 gives begintime = `getOld3Dates()` and endtime = `getTime1()`. A
        // `num` outside 1 to 3 leaves both unchanged but still refreshes.
        switch (num) {
            case 1:
                begintime = MyTimeUtils.getTime1();
                endtime = MyTimeUtils.getTime1();
                break;
            case 2:
                begintime = MyTimeUtils.getOld3Dates();
                endtime = MyTimeUtils.getTime1();
                break;
            case 3:
                begintime = MyTimeUtils.getOld7Dates();
                endtime = MyTimeUtils.getTime1();
                break;

        }
        // Refreshes from page 1 so the list and header counts both reflect the new range.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes every time the screen returns to the foreground, so a task changed on the
        // detail screen shows its new state here.
        onRefresh();
        // Registers the hardware scan listener for as long as the screen is resumed. A scan puts
        // the raw buffer into the search box and refreshes, so the scanned value replaces any
        // typed keyword.
        Common.getInstance(WareHouseOperationsUpdateActivity.this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String mbuff, String numAndType, String barcodeStr) {
                String mbuff1 = mbuff;
                et_search.setText(mbuff1);
                onRefresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in `onResume`; unregistering here stops scans from reaching
        // this screen while it is in the background.
        Common.getInstance(WareHouseOperationsUpdateActivity.this).unRegisterScanBroadCast2_first();
    }


    /**
     * true 只看自己的任务
     **/
    boolean isClickMyTask = true;

    /** 区分状态
     1待领取2待处理3处理中4已完成5切换我的任务/任务中心
     */
    public void setTagClick(int clickPosition) {
        // Turns a tab position into the `state` string, and position 5 picks a default per view.
        // For example, `isClickMyTask` true with position 5 gives "2" (docState 1), while false
        // with position 5 gives "1" (docState 0, unclaimed). Positions 1 to 4 pass through as "1"
        // to "4".
        if(isClickMyTask){
            if(clickPosition==5){
                state="2";
            }else{
                state = clickPosition + "";
            }
        }else{
            if(clickPosition==5){
                state="1";
            }else{
                state = clickPosition + "";
            }

        }
        // Clears bold on all eight state label/count views so only the tab chosen below ends up
        // bold; the myTask pair is re-bolded in every case.
        tv_dGet.getPaint().setFakeBoldText(false);
        tv_dGetNums.getPaint().setFakeBoldText(false);
        tv_dOrder.getPaint().setFakeBoldText(false);
        tv_dOrderNums.getPaint().setFakeBoldText(false);
        tv_nOrder.getPaint().setFakeBoldText(false);
        tv_nOrderNums.getPaint().setFakeBoldText(false);
        tv_yOrder.getPaint().setFakeBoldText(false);
        tv_yOrderNums.getPaint().setFakeBoldText(false);

        // Cases 1 to 4 repeat the same view-mode block and then highlight one tab with
        // `color_juse` and bold. Case 5 highlights dOrder in my-task view or dGet in task-center
        // view, matching the default state chosen above.
        switch (clickPosition) {
            case 1:
                //点击任务中心=》待领取
                if (isClickMyTask) {
                    // In my-task view the toggle shows the name of the view it switches to, and
                    // the claim tab and separate count views are hidden. `setHeads` then puts the
                    // counts in brackets inside the labels instead.
                    tv_myTask.setText("任务中心");
                    if (tag == 1) {
                        title.setText("我的入仓任务");
                    } else {
                        title.setText("我的出仓任务");
                    }
                    tv_myTaskNums.setVisibility(View.GONE);
                    //领取按钮
                    lr_dGet.setVisibility(View.GONE);
                    tv_dOrderNums.setVisibility(View.GONE);
                    tv_nOrderNums.setVisibility(View.GONE);
                    tv_yOrderNums.setVisibility(View.GONE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    // In task-center view the claim tab and the separate count views are shown,
                    // and `setHeads` fills those views.
                    tv_myTask.setText("我的任务");
                    if (tag == 1) {
                        title.setText("入仓任务");
                    } else {
                        title.setText("出仓任务");
                    }
                    tv_myTaskNums.setVisibility(View.VISIBLE);//数量
                    lr_dGet.setVisibility(View.VISIBLE);
                    tv_dOrderNums.setVisibility(View.VISIBLE);
                    tv_nOrderNums.setVisibility(View.VISIBLE);
                    tv_yOrderNums.setVisibility(View.VISIBLE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_A_1));
                    tv_myTaskNums.setTextColor(getResources().getColor(R.color.color_A_1));
                }
                // Marks the claim tab (state 1) as selected and resets the other three to the
                // unselected colours.
                tv_dGet.setTextColor(getResources().getColor(R.color.color_juse));
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
                tv_dOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_dOrderNums.setTextColor(getResources().getColor(R.color.color_black));
                tv_nOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_nOrderNums.setTextColor(getResources().getColor(R.color.color_black));
                tv_yOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_yOrderNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_dGet.getPaint().setFakeBoldText(true);
                tv_dGetNums.getPaint().setFakeBoldText(true);
                tv_myTask.getPaint().setFakeBoldText(true);
                tv_myTaskNums.getPaint().setFakeBoldText(true);

                break;
            case 2:
                //点击任务中心=》待处理
                if (isClickMyTask) {
                    tv_myTask.setText("任务中心");
                    if (tag == 1) {
                        title.setText("我的入仓任务");
                    } else {
                        title.setText("我的出仓任务");
                    }
                    tv_myTaskNums.setVisibility(View.GONE);
                    //领取按钮
                    lr_dGet.setVisibility(View.GONE);
                    tv_dOrderNums.setVisibility(View.GONE);
                    tv_nOrderNums.setVisibility(View.GONE);
                    tv_yOrderNums.setVisibility(View.GONE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    tv_myTask.setText("我的任务");
                    if (tag == 1) {
                        title.setText("入仓任务");
                    } else {
                        title.setText("出仓任务");
                    }
                    tv_myTaskNums.setVisibility(View.VISIBLE);//数量
                    lr_dGet.setVisibility(View.VISIBLE);
                    tv_dOrderNums.setVisibility(View.VISIBLE);
                    tv_nOrderNums.setVisibility(View.VISIBLE);
                    tv_yOrderNums.setVisibility(View.VISIBLE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_A_1));
                    tv_myTaskNums.setTextColor(getResources().getColor(R.color.color_A_1));
                }
                //点击待处理
                tv_dGet.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_dOrder.setTextColor(getResources().getColor(R.color.color_juse));
                tv_dOrderNums.setTextColor(getResources().getColor(R.color.color_juse));

                tv_nOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_nOrderNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_yOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_yOrderNums.setTextColor(getResources().getColor(R.color.color_black));

                //点击待处理
                tv_dOrder.getPaint().setFakeBoldText(true);
                tv_dOrderNums.getPaint().setFakeBoldText(true);
                tv_myTask.getPaint().setFakeBoldText(true);
                tv_myTaskNums.getPaint().setFakeBoldText(true);
                break;
            case 3:
                //点击任务中心=》处理中
                if (isClickMyTask) {
                    tv_myTask.setText("任务中心");
                    if (tag == 1) {
                        title.setText("我的入仓任务");
                    } else {
                        title.setText("我的出仓任务");
                    }
                    tv_myTaskNums.setVisibility(View.GONE);
                    //领取按钮
                    lr_dGet.setVisibility(View.GONE);
                    tv_dOrderNums.setVisibility(View.GONE);
                    tv_nOrderNums.setVisibility(View.GONE);
                    tv_yOrderNums.setVisibility(View.GONE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    tv_myTask.setText("我的任务");
                    if (tag == 1) {
                        title.setText("入仓任务");
                    } else {
                        title.setText("出仓任务");
                    }
                    tv_myTaskNums.setVisibility(View.VISIBLE);//数量
                    lr_dGet.setVisibility(View.VISIBLE);
                    tv_dOrderNums.setVisibility(View.VISIBLE);
                    tv_nOrderNums.setVisibility(View.VISIBLE);
                    tv_yOrderNums.setVisibility(View.VISIBLE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_A_1));
                    tv_myTaskNums.setTextColor(getResources().getColor(R.color.color_A_1));
                }

                //点击处理中
                tv_dGet.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_dOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_dOrderNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_nOrder.setTextColor(getResources().getColor(R.color.color_juse));
                tv_nOrderNums.setTextColor(getResources().getColor(R.color.color_juse));

                tv_yOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_yOrderNums.setTextColor(getResources().getColor(R.color.color_black));
                //点击处理中
                tv_nOrder.getPaint().setFakeBoldText(true);
                tv_nOrderNums.getPaint().setFakeBoldText(true);
                tv_myTask.getPaint().setFakeBoldText(true);
                tv_myTaskNums.getPaint().setFakeBoldText(true);
                break;
            case 4:
                //点击任务中心=》已完成
                if (isClickMyTask) {
                    tv_myTask.setText("任务中心");
                    if (tag == 1) {
                        title.setText("我的入仓任务");
                    } else {
                        title.setText("我的出仓任务");
                    }
                    tv_myTaskNums.setVisibility(View.GONE);
                    //领取按钮
                    lr_dGet.setVisibility(View.GONE);
                    tv_dOrderNums.setVisibility(View.GONE);
                    tv_nOrderNums.setVisibility(View.GONE);
                    tv_yOrderNums.setVisibility(View.GONE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    tv_myTask.setText("我的任务");
                    if (tag == 1) {
                        title.setText("入仓任务");
                    } else {
                        title.setText("出仓任务");
                    }
                    tv_myTaskNums.setVisibility(View.VISIBLE);//数量
                    lr_dGet.setVisibility(View.VISIBLE);
                    tv_dOrderNums.setVisibility(View.VISIBLE);
                    tv_nOrderNums.setVisibility(View.VISIBLE);
                    tv_yOrderNums.setVisibility(View.VISIBLE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_A_1));
                    tv_myTaskNums.setTextColor(getResources().getColor(R.color.color_A_1));
                }

                tv_dGet.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_dOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_dOrderNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_nOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_nOrderNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_yOrder.setTextColor(getResources().getColor(R.color.color_juse));
                tv_yOrderNums.setTextColor(getResources().getColor(R.color.color_juse));

                //点击已完成
                tv_yOrder.getPaint().setFakeBoldText(true);
                tv_yOrderNums.getPaint().setFakeBoldText(true);
                tv_myTask.getPaint().setFakeBoldText(true);
                tv_myTaskNums.getPaint().setFakeBoldText(true);

                break;
            case 5:
                //点击我的任务
                if (isClickMyTask) {
                    tv_myTask.setText("任务中心");
                    if (tag == 1) {
                        title.setText("我的入仓任务");
                    } else {
                        title.setText("我的出仓任务");
                    }

                    tv_myTaskNums.setVisibility(View.GONE);
                    lr_dGet.setVisibility(View.GONE);
                    tv_dOrderNums.setVisibility(View.GONE);
                    tv_nOrderNums.setVisibility(View.GONE);
                    tv_yOrderNums.setVisibility(View.GONE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    tv_myTask.setText("我的任务");
                    if (tag == 1) {
                        title.setText("入仓任务");
                    } else {
                        title.setText("出仓任务");
                    }
                    tv_myTaskNums.setVisibility(View.VISIBLE);//数量是否显示
                    lr_dGet.setVisibility(View.VISIBLE);//领取字样是否显示
                    tv_dOrderNums.setVisibility(View.VISIBLE);
                    tv_nOrderNums.setVisibility(View.VISIBLE);
                    tv_yOrderNums.setVisibility(View.VISIBLE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_A_1));
                    tv_myTaskNums.setTextColor(getResources().getColor(R.color.color_A_1));
                }

                // Highlights the tab that matches the default state picked for position 5: dOrder
                // for state "2" in my-task view, dGet for state "1" in task-center view.
                if (isClickMyTask) {
                    tv_dOrder.setTextColor(getResources().getColor(R.color.color_juse));
                    tv_dOrderNums.setTextColor(getResources().getColor(R.color.color_juse));
                    tv_dGet.setTextColor(getResources().getColor(R.color.color_danBlack));
                    tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));
                    tv_dOrder.getPaint().setFakeBoldText(true);
                    tv_dOrderNums.getPaint().setFakeBoldText(true);
                } else {
                    tv_dGet.setTextColor(getResources().getColor(R.color.color_juse));
                    tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
                    tv_dOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                    tv_dOrderNums.setTextColor(getResources().getColor(R.color.color_black));
                    tv_dGet.getPaint().setFakeBoldText(true);
                    tv_dGetNums.getPaint().setFakeBoldText(true);
                }
                tv_nOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_nOrderNums.setTextColor(getResources().getColor(R.color.color_black));
                tv_yOrder.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_yOrderNums.setTextColor(getResources().getColor(R.color.color_black));

                //点击我的任务
                tv_myTask.getPaint().setFakeBoldText(true);
                tv_myTaskNums.getPaint().setFakeBoldText(true);
                break;
            default:
                break;

        }
        // Every tab change reloads page 1 and the counts with the new `state`.
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the list position to an index into `mList` by subtracting one, so row position
        // 1 maps to `mList[0]`.
        final GetStockOutAndInList getStockOutAndInList = (GetStockOutAndInList) mList.get(position - 1);
        //0 点击领取
        if (StringUtil.isSame(getStockOutAndInList.docstate, "0")) {
            // Only tasks with docstate "0" offer claiming. Here the dialog's cancel slot is
            // labelled 是 and triggers the claim, while the confirm slot is labelled 否 and just
            // dismisses.
            new SweetAlertDialog(WareHouseOperationsUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("当前任务暂无人员处理，是否领取任务？")
                    .setCancelText("是")
                    .setConfirmText("否")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Claims this task by its id; the response handler then refreshes the
                            // list so the task moves out of the unclaimed state.
                            getStockOutActionSetEmpid(getStockOutAndInList);
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();

        } else {
            // Any task that is not in docstate "0" opens the detail screen, passing the whole row
            // object as an extra.
            Intent intent = new Intent(WareHouseOperationsUpdateActivity.this, GodownUpdateActivity.class);
            intent.putExtra("getStockOutAndInList", getStockOutAndInList);
            startActivity(intent);
        }
    }


    private void onLoad() {
        // Stops only the pull-down indicator; callers call `stopLoadMore` separately when they
        // need to.
        xLv.stopRefresh();
    }

    @Override //下拉刷新
    public void onRefresh() {
        // Resetting to page 1 makes the list handler replace `mList` instead of appending. The
        // count request is sent alongside it so the header numbers match the same filters.
        page = 1;
        getPurPurchases();
        getStockOutActionGetStkOutListCount();//获取各个状态和我的任务的总和

    }

    @Override //上拉加载
    public void onLoadMore() {
        // Requests the next page with unchanged filters. The counts are not refetched, and the
        // handler appends the new rows to `mList`.
        page += 1;
        getPurPurchases();
    }

    /**
     * 获取列表数据
     */
    protected void getPurPurchases() {
        // The loading dialog opened here is closed by `dismissLoadDialog` in both branches of
        // `GetPurPurchasesListener`.
        showLoadDialog();
        String apiName;
        if (tag == 1) {
            apiName = "StockInAction.GetStkInList";
        } else {
            apiName = "StockOutAction.GetStkOutList";
        }
        // The API name and the outin flag both follow `tag`: 1 selects StockInAction and outin
        // "1", anything else selects StockOutAction and outin "0".
        Paramats paramats = new Paramats(apiName, mUser.rentid);
        paramats.setParameter("keywords", et_search.getText().toString());//关键字
        paramats.setParameter("outin", tag == 1 ? "1" : "0");//0 出仓  1入仓
        paramats.setParameter("whid", whidStr);
        paramats.setParameter("whname", whname);
        // This state parameter is always "0"; the tab selection travels in docState below.
        paramats.setParameter("state", "0");
        paramats.setParameter("docno", docnoStr);//点击筛选=》单号
        paramats.setParameter("custname", custnameStr);//点击筛选=》客户名
        paramats.setParameter("empid", empidStr);
        paramats.setParameter("empname", empnameStr);
        paramats.setParameter("priority", priorityStr);//点击筛选=》优先级
        paramats.setParameter("begintime",begintime );
        paramats.setParameter("endtime", endtime);
        paramats.setParameter("paymentId", paymentId);
        paramats.setParameter("deliverId", deliverId);
        //是我的任务
        if (isClickMyTask) {
            //0 全部显示  1只显示自己的
            paramats.setParameter("isMine", "1");
        } else {
            paramats.setParameter("isMine", "0");
        }
        // Sends docState as `state` minus one. For example, the 已完成 tab sets state "4", which
        // becomes docState "3". `state` must be non-null here, because switching on a null String
        // throws `NullPointerException`.
        switch (state) {
            case "1":
                paramats.setParameter("docState", "0");
                break;
            case "2":
                paramats.setParameter("docState", "1");
                break;
            case "3":
                paramats.setParameter("docState", "2");
                break;
            case "4":
                paramats.setParameter("docState", "3");
                break;
            default:
                break;
        }


        // Fixed page size of 10, so each load-more request asks for the next ten rows.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The callback instance receives the response for this request only; list state is updated
        // there, not here.
        ApiCaller2 mApiCaller2 = new ApiCaller2(new GetPurPurchasesListener(WareHouseOperationsUpdateActivity.this));
        mApiCaller2.entrace(Constant.getErpUrl(WareHouseOperationsUpdateActivity.this), paramats, WareHouseOperationsUpdateActivity.this, false);
    }

    /**
     * 获取列表总数
     */
    protected void getStockOutActionGetStkOutListCount() {
        // Uses the same filters as the list request but no pager, and shows no loading dialog, so
        // it runs quietly beside the list fetch.
        String apiName;
        if (tag == 1) {
            apiName = "StockInAction.GetStkInListCount";
        } else {
            apiName = "StockOutAction.GetStkOutListCount";
        }
        Paramats paramats = new Paramats(apiName, mUser.rentid);
        paramats.setParameter("keywords", et_search.getText().toString());//关键字
        paramats.setParameter("outin", tag == 1 ? "1" : "0");//0 出仓  1入仓
        paramats.setParameter("whid", whidStr);
        paramats.setParameter("whname", whname);
        paramats.setParameter("state", "0");
        paramats.setParameter("docno", docnoStr);//点击筛选=》单号
        paramats.setParameter("custname", custnameStr);//点击筛选=》客户名
        paramats.setParameter("empid", empidStr);
        paramats.setParameter("empname", empnameStr);
        paramats.setParameter("priority", priorityStr);//点击筛选=》优先级
        paramats.setParameter("begintime", begintime);
        paramats.setParameter("endtime", endtime);
        paramats.setParameter("paymentId", paymentId);
        paramats.setParameter("deliverId", deliverId);
        //是我的任务
        if (isClickMyTask) {
            //0 全部显示  1只显示自己的
            paramats.setParameter("isMine", "1");
        } else {
            paramats.setParameter("isMine", "0");
        }
        // Uses the same state-to-docState mapping as the list request so the counts describe the
        // same selection.
        switch (state) {
            case "1":
                paramats.setParameter("docState", "0");
                break;
            case "2":
                paramats.setParameter("docState", "1");
                break;
            case "3":
                paramats.setParameter("docState", "2");
                break;
            case "4":
                paramats.setParameter("docState", "3");
                break;
            default:
                break;
        }

        // The result goes to `setHeads` through `GetStockOutActionGetStkOutListCount`, including
        // the null, null call on failure.
        ApiCaller2 mApiCaller2 = new ApiCaller2(new GetStockOutActionGetStkOutListCount(WareHouseOperationsUpdateActivity.this));
        mApiCaller2.entrace(Constant.getErpUrl(WareHouseOperationsUpdateActivity.this), paramats, WareHouseOperationsUpdateActivity.this, false);
    }

    /**
     * Sends only the tenant (from `mUser`) and the task id as mid; the API name again switches
     * between StockIn and StockOut by `tag`.
     */
    protected void getStockOutActionSetEmpid(GetStockOutAndInList getStockOutAndInList) {
        showLoadDialog();
        String apiName;
        if (tag == 1) {
            apiName = "StockInAction.SetEmpid";
        } else {
            apiName = "StockOutAction.SetEmpid";
        }
        Paramats paramats = new Paramats(apiName, mUser.rentid);
        paramats.setParameter("mid", getStockOutAndInList.id);
        ApiCaller2 mApiCaller2 = new ApiCaller2(new GetStockOutActionSetEmpid(WareHouseOperationsUpdateActivity.this));
        mApiCaller2.entrace(Constant.getErpUrl(WareHouseOperationsUpdateActivity.this), paramats, WareHouseOperationsUpdateActivity.this, false);
    }

    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Parses the response and reads the rows of its "table" into `GetStockOutAndInList`
            // objects.
            dismissLoadDialog();
            ReturnValue appPurPurchasesList = GsonUtil.getPerson(result, ReturnValue.class);
            List list = appPurPurchasesList.getPersons("table", GetStockOutAndInList.class);
            // Stamps each row with the current mode (1 inbound, 0 outbound) in `reftype`, so the
            // row carries its direction when it is passed to the detail screen.
            for (int i = 0; i < list.size(); i++) {
                if (tag == 1) {
                    ((GetStockOutAndInList) list.get(i)).reftype = 1;
                } else {
                    ((GetStockOutAndInList) list.get(i)).reftype = 0;
                }
            }
            // Ends the pull-down indicator before the list is updated.
            onLoad();
            if (list != null && list.size() > 0) {
                // A page-1 response replaces the list, and later pages are appended below the rows
                // already shown.
                if (page == 1) {
                    mList.clear();
                }
                // Reports the number of rows received to the list view, which may use it to decide
                // whether more pages can be loaded.
                xLv.setResult(list.size());
                xLv.stopLoadMore();
                mList.addAll(list);
                wareHouseOperationsUpdateAdapter.notifyDataSetChanged();
            } else {
                // An empty page 1 clears the list and reports -1. An empty later page leaves the
                // rows already loaded in place.
                if (page == 1) {
                    mList.clear();
                    wareHouseOperationsUpdateAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // Shows the server's message when the failure body parses, and falls back to the
            // generic server-error string otherwise.
            ReturnValue rtnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (rtnValue != null) {
                ToastUtil.showToast(WareHouseOperationsUpdateActivity.this, rtnValue.Message);
            } else {
                ToastUtil.showToast(WareHouseOperationsUpdateActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // On page 1 the stale rows are cleared, so a failed refresh shows an empty list
            // instead of results from the old filters.
            if (page == 1) {
                mList.clear();
                wareHouseOperationsUpdateAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            }
            // Always stops the load-more indicator, so a failed next-page request does not leave
            // the footer spinning.
            xLv.stopLoadMore();

        }
    }

    private class GetStockOutActionSetEmpid extends DefaultHttpCallback {
        public GetStockOutActionSetEmpid(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Any parseable response counts as a successful claim and shows 领取成功; the server-error
            // toast appears only when parsing yields null.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast("领取成功");
            } else {
                ToastUtil.showToast(WareHouseOperationsUpdateActivity.this, getString(R.string.server_error));
            }
            // Refreshes whether or not the response parsed, so the list and counts reload after
            // every claim reply.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            // A failed claim only closes the dialog and shows a message; the list is left as it
            // was.
            dismissLoadDialog();
            ReturnValue rtnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (rtnValue != null) {
                ToastUtil.showToast(WareHouseOperationsUpdateActivity.this, rtnValue.Message);
            } else {
                ToastUtil.showToast(WareHouseOperationsUpdateActivity.this, getString(R.string.server_error));
            }

        }
    }

    private class GetStockOutActionGetStkOutListCount extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutListCount(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseSuccess(String result) {
            // An unparseable success body leaves the header labels unchanged.
            ReturnValue rtnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (rtnValue != null) {
                List<Map<String, Object>> mainMap = rtnValue.getDataTableFieldValue("dtMain");//各个状态总数
                // dtMain holds per-docstate totals and dtMine holds the user's own total, read
                // from its first row only.
                List<Map<String, Object>> mineMap = rtnValue.getDataTableFieldValue("dtMine");//我的任务总数
                setHeads(mainMap, mineMap);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue rtnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Blanks every header count through the same empty-value path that `setHeads` uses for
            // missing rows.
            setHeads(null, null);

        }
    }

    /**
     * Maps each count row's docstate to a local variable: 0 goes to emStatus, 1 to waitReScan, 2
     * to waitReWeigh and 3 to waitReDeliver, while dtMine goes to waitRePack. A docstate missing
     * from the data stays as an empty string.
     */
    public void setHeads(List<Map<String, Object>> mainMap, List<Map<String, Object>> mineMap) {
        String emStatus = "";
        String waitReScan = "";
        String waitReWeigh = "";
        String waitRePack = "";
        String waitReDeliver = "";
        if (mainMap != null) {
            // If two rows share a docstate, the later row's qty wins. Rows with other or missing
            // docstate values are ignored.
            for (int i = 0; i < mainMap.size(); i++) {
                //待领取
                if (StringUtil.isSame(mainMap.get(i).get("docstate") != null ? mainMap.get(i).get("docstate").toString() : "", "0")) {
                    // For example, a row with docstate 0 and qty 5 sets emStatus to "5", which
                    // then fills `tv_dGetNums` in task-center view.
                    emStatus = mainMap.get(i).get("qty") != null ? mainMap.get(i).get("qty").toString() : "";
                } else if (StringUtil.isSame(mainMap.get(i).get("docstate") != null ? mainMap.get(i).get("docstate").toString() : "", "1")) {
                    waitReScan = mainMap.get(i).get("qty") != null ? mainMap.get(i).get("qty").toString() : "";
                } else if (StringUtil.isSame(mainMap.get(i).get("docstate") != null ? mainMap.get(i).get("docstate").toString() : "", "2")) {
                    waitReWeigh = mainMap.get(i).get("qty") != null ? mainMap.get(i).get("qty").toString() : "";
                } else if (StringUtil.isSame(mainMap.get(i).get("docstate") != null ? mainMap.get(i).get("docstate").toString() : "", "3")) {
                    waitReDeliver = mainMap.get(i).get("qty") != null ? mainMap.get(i).get("qty").toString() : "";
                }
            }
        }

        // Reads the user's own total only when dtMine has a first row with a non-null qty;
        // otherwise waitRePack stays empty.
        if (mineMap != null && mineMap.size() != 0 && mineMap.get(0).get("qty") != null) {
            waitRePack = mineMap.get(0).get("qty").toString();
        }

        // In my-task view the counts appear in brackets inside the three state labels. For
        // example, a docstate 1 count of 4 in inbound mode fills the bracket after 待提货.
        if (isClickMyTask) {
            tv_dOrder.setText((tag == 1 ? "待提货" : "待拣货") + "[" + StringUtil.parseEmptyNumber(waitReScan) + "]");
            tv_nOrder.setText((tag == 1 ? "提货中" : "拣货中") + "[" + StringUtil.parseEmptyNumber(waitReWeigh) + "]");
            tv_yOrder.setText("已完成" + "[" + StringUtil.parseEmptyNumber(waitReDeliver) + "]");

        } else {
            // In task-center view the labels go back to plain captions and the counts go into the
            // separate count views, including the user's total under the toggle.
            tv_dOrder.setText(tag == 1 ? "待提货" : "待拣货");
            tv_nOrder.setText(tag == 1 ? "提货中" : "拣货中");
            tv_yOrder.setText("已完成");

            //各个状态总数
            tv_dGetNums.setText(StringUtil.parseEmptyNumber(emStatus));
            tv_dOrderNums.setText(StringUtil.parseEmptyNumber(waitReScan));
            tv_nOrderNums.setText(StringUtil.parseEmptyNumber(waitReWeigh));
            tv_yOrderNums.setText(StringUtil.parseEmptyNumber(waitReDeliver));
            tv_myTaskNums.setText(StringUtil.parseEmptyNumber(waitRePack));
        }
    }

    /**
     * Filter values from the search screen, sent on every list and count request. Those without an
     * initializer stay null until a result from request 100 sets them.
     */
    String whidStr;
    String whname;
    String docnoStr;
    String custnameStr;
    String empidStr;
    /**
     * These start as empty strings, unlike the filters above them, which start as null.
     */
    String empnameStr = "";
    String priorityStr;
    String paymentId = "";
    String deliverId = "";
    /**
     * `initView` overwrites this with `getTime1` before the first fetch; later both the `tv_days`
     * popup and the search screen's billingdate entry can change it.
     */
    String begintime = "";
    String endtime = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan result: a non-empty productId becomes the search keyword and triggers a refresh,
        // and an empty one only shows a toast.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {//获取出入库条码
            //得到新Activity 关闭后返回的数据
            String codedContent = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(codedContent)) {
                et_search.setText(codedContent);
                onRefresh();
            } else {
                Toast.makeText(WareHouseOperationsUpdateActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Search-screen result: a missing intent or an empty map leaves all filters unchanged.
            if (data != null) {
                Serializable mseriarizaleMap = data.getSerializableExtra("map");
                if (!StringUtil.isEmpty(mseriarizaleMap)) {
                    // Clears every filter, including the date range from the `tv_days` popup, so
                    // the returned map fully replaces the previous criteria instead of merging
                    // with them.
                    docnoStr = "";
                    custnameStr = "";
                    whidStr = "";
                    whname = "";
                    empidStr = "";
                    empnameStr = "";
                    priorityStr = "";
                    begintime = "";
                    endtime = "";
                    paymentId = "";
                    deliverId = "";


                    // Keys are integer ids and each value's pag field names the filter it carries.
                    // Entries whose pag matches none of the branches are ignored.
                    Map<Integer, SaveSearchModel> mapS = (Map<Integer, SaveSearchModel>) mseriarizaleMap;// 取出Map集合数据 int是id
                    for (int x : mapS.keySet()) {
                        SaveSearchModel thisPager = mapS.get(x);
                        if (StringUtil.isSame(thisPager.pag, "doc")) {
                            // Document number and customer name take `nameStr`, while the id
                            // filters below take `keyStr`; each passes through `subZeroAndDot`
                            // before being stored.
                            String docno = StringUtil.subZeroAndDot(thisPager.nameStr);
                            docnoStr = docno;
                        } else if (StringUtil.isSame(thisPager.pag, "sourceunit")) {
                            String custname = StringUtil.subZeroAndDot(thisPager.nameStr);
                            custnameStr = custname;
                        } else if (StringUtil.isSame(thisPager.pag, "store")) {
                            String whid = StringUtil.subZeroAndDot(thisPager.keyStr);
                            whidStr = whid;
                            // The warehouse filter stores both the processed id and the raw
                            // display name, and the employee filter below does the same.
                            whname = thisPager.nameStr;
                        } else if (StringUtil.isSame(thisPager.pag, "employ")) {
                            String empid = StringUtil.subZeroAndDot(thisPager.keyStr);
                            empidStr = empid;
                            String empname = thisPager.nameStr;
                            empnameStr = empname;
                        } else if (StringUtil.isSame(thisPager.pag, "prioritylist")) {
                            priorityStr = StringUtil.subZeroAndDot(thisPager.keyStr);
                        } else if (StringUtil.isSame(thisPager.pag, "billingdate")) {
                            // The billingdate entry copies its start and end strings unchanged.
                            // Without that entry, both times stay empty after the reset above.
                            begintime = thisPager.startimeStr;
                            endtime = thisPager.endtimeStr;
                        } else if (StringUtil.isSame(thisPager.pag, "settlementmethod")) {
                            paymentId = StringUtil.subZeroAndDot(thisPager.keyStr);
                        } else if (StringUtil.isSame(thisPager.pag, "deliverymode")) {
                            deliverId = StringUtil.subZeroAndDot(thisPager.keyStr);
                        }
                    }
                    // Reloads page 1 and the counts once, after every entry has been applied.
                    onRefresh();
                }
            }
        }
    }
}
