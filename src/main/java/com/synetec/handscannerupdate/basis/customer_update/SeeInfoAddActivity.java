/*
 * Collects a customer visit record (customer, contact person, actual and next visit times, contact
 * method, location, notes, voice recordings and photos) into one SeeInfoAddParmtModle and submits
 * it as CustomerAction.AddVisitInfo. Voice notes come in through the RecordStrategy callbacks, are
 * saved as timestamped files, listed in a ListView and played back with a single MediaPlayer. A
 * Timer posts to timeHandler to tick both the recording counter and the playback progress.
 * Confirming runs a chain of uploads, where each success callback starts the next step: audio
 * files, then the map screenshot, then each photo, then the record itself. The isClickChange flag
 * marks unsaved edits so leaving the screen asks for confirmation first.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.manage.ui.MarketCatSearchActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow01;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.mymodel.SeeInfoAddParmtModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AudioPushUtil;
import com.synetec.handscanner.util.BaiduMapGetAdressUtils;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.ListViewUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.RecordButton;
import com.synetec.handscannerupdate.interface_modle.BaiduMapSucess;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.interface_modle.RecordStrategy;
import com.synetec.handscannerupdate.mymodle.AudioParmtModle;
import com.synetec.handscannerupdate.mymodle.BaiduMaSucessModle;
import com.synetec.handscannerupdate.mymodle.LinkNameModle;
import com.synetec.handscannerupdate.mymodle.RecorderModle;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.handscannerupdate.wheelview.DataPickerPop_hourAndBranchWindow;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for the record button, the audio list, the date picker, the
 * photo strip and the map helper, so all of those components call straight back into these methods
 * and share this class's fields.
 */
public class SeeInfoAddActivity extends BaseActivity implements
        View.OnClickListener, RecordStrategy, SeeInfoAddAdapter.OnclickDelOrPlay,
        View.OnTouchListener, DataPickerPopWindow.PopDataPickerWindow,
        LinkAddAndDetailAdapter.Onclick, BaiduMapSucess {

    ScrollView scrollView;
    EditText et_remark;
    TextView tv_selectCus;// 选择客户
    RelativeLayout rl_selectLink;
    TextView tv_selectLink;
    TextView tv_selectTime;// 实际时间
    TextView tv_selectAdrees;//地址
    TextView tv_selectType;// 沟通方式
    TextView tv_selectNextTime;// 下次时间
    TextView tv_record;
    LinearLayout lr_gap;
    LinearLayout lr_record;
    ListView lv;// 音频显示

    FrameLayout fl_recordButton;
    RecordButton btn_record;
    ImageView img_record;
    TextView tv_pause;
    /**
     * Base name of the current recording, set in ready(). deleteOldFile and getFilePath rebuild
     * the path from it, so it has to stay the same between ready() and those calls.
     */
    private String fileName;
    /**
     * Recordings are written to a TestRecord folder directly under external storage. ready()
     * creates the folder only if it is missing.
     */
    private String fileFolder = Environment.getExternalStorageDirectory()
            .getPath() + "/TestRecord";

    private MediaRecorder recorder;

    DataPickerPop_hourAndBranchWindow dataPickerPopWindow;
    /**
     * Tells SaveData which field the shared date picker is filling: 1 means the actual visit time
     * (set by rl_selectTime) and 2 means the next visit time (set by rl_selectNextTime).
     */
    int tag;
    /**
     * Guards start() and stop() so each runs at most once per recording. getAmplitude also returns
     * 0 whenever this is false.
     */
    private boolean isRecording = false;
    AnimationSet animationSet;
    /**
     * Holds only RecorderModle entries, typed as Object for the adapter; every reader casts back
     * to RecorderModle. Its size also drives the list height in setLvHeight.
     */
    List<Object> mList = new ArrayList<Object>();
    SeeInfoAddAdapter seeInfoAddAdapter;

    SelectPicPopupWindow01 menuWindow;
    LinkAddAndDetailAdapter linkAddAndDetailAdapter;
    HorizontalListView hLv;

    private MediaPlayer mediaPlayer;

    /**
     * Wall-clock millis when the recorder started. stop() and getFilePath subtract it from the
     * current time to get the duration in whole seconds.
     */
    long startTime;
    public long endTime;

    /**
     * Seconds counter for the on-screen recording timer, advanced by timeHandler on message 1. The
     * local variables of the same name in stop() and getFilePath hide it.
     */
    int timeTemp;
    public String cusName;
    public String cusId;

    /**
     * Single model that every input writes into and that customerAction_AddVisitInfo reads from.
     * Its mListPicHead list is also the photo adapter's data.
     */
    SeeInfoAddParmtModle seeInfoAddParmtModle = new SeeInfoAddParmtModle();
    RecorderModle recorderModle;
    File file;// 暂时创建的不同的文件名称的类
    File fileListSeeUrl;// 拜访列表图片
    /**
     * Index of the photo currently being uploaded. It runs from 0 up to mListPicHead.size() and is
     * set back to 0 when the photo chain ends or fails.
     */
    int pag;// 当前上传的拜访列表图片下标

    /**
     * One Timer field serves both the recording counter and the playback progress, so starting
     * either one cancels the other's ticks.
     */
    Timer mTimer;
    TimerTask mTimeTask;

    /**
     * Path returned by ImageUtil.takePhoto. It is read back in onActivityResult when request code
     * 0 returns RESULT_OK.
     */
    String fileTemp = "";// 用于手机返回的照片路径;

    /**
     * Set by every edit and every activity result. When it is true, back navigation shows a
     * confirmation dialog instead of finishing straight away.
     */
    public boolean isClickChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_info_add);
        // The caller passes the customer id and name. initView copies them into the model and the
        // label as the default customer.
        cusId = getIntent().getStringExtra("cusId");
        cusName = getIntent().getStringExtra("cusName");
        initView();
    }

    public void initView() {
        mediaPlayer = new MediaPlayer();
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("拜访");

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        et_remark = (EditText) findViewById(R.id.et_remark);// 拜访内容
        // The watcher writes each edit into the model's remark field, so the notes text never has
        // to be read from the EditText at submit time.
        et_remark.addTextChangedListener(remarkTextWatch);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.title_sure).setOnClickListener(this);
        findViewById(R.id.title_sure).setVisibility(View.VISIBLE);

        findViewById(R.id.rl_selectCus).setOnClickListener(this);
        findViewById(R.id.img_selectCus).setOnClickListener(this);
        tv_selectCus = (TextView) findViewById(R.id.tv_selectCus);
        rl_selectLink = (RelativeLayout) findViewById(R.id.rl_selectLink);
        rl_selectLink.setOnClickListener(this);
        tv_selectLink = (TextView) findViewById(R.id.tv_selectLink);// 被拜访联系人
        findViewById(R.id.rl_selectTime).setOnClickListener(this);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);// 实际时间
        findViewById(R.id.rl_selectType).setOnClickListener(this);
        tv_selectType = (TextView) findViewById(R.id.tv_selectType);// 沟通方式
        findViewById(R.id.rl_selectAdrees).setOnClickListener(this);
        tv_selectAdrees = (TextView) findViewById(R.id.tv_selectAdrees);// 沟通地址
        findViewById(R.id.rl_selectNextTime).setOnClickListener(this);
        tv_selectNextTime = (TextView) findViewById(R.id.tv_selectNextTime);// 下次时间
        // 录音
        btn_record = (RecordButton) findViewById(R.id.btn_record);// 录音
        btn_record.setAudioRecord(this);
        btn_record.getMyTag(2);
        btn_record.setText("");
        img_record = (ImageView) findViewById(R.id.img_record);
        tv_pause = (TextView) findViewById(R.id.tv_pause);
        fl_recordButton = (FrameLayout) findViewById(R.id.fl_recordButton);
        lr_gap = (LinearLayout) findViewById(R.id.lr_gap);
        lr_gap.setOnClickListener(this);
        lr_record = (LinearLayout) findViewById(R.id.lr_record);
        tv_record = (TextView) findViewById(R.id.tv_record);
        lv = (ListView) findViewById(R.id.lv);
        // The touch listener lets the audio ListView scroll inside the outer ScrollView (see
        // onTouch).
        lv.setOnTouchListener(this);
        seeInfoAddAdapter = new SeeInfoAddAdapter(this, mList);
        seeInfoAddAdapter.setOnclickDelOrPlay(this);
        lv.setAdapter(seeInfoAddAdapter);
        setLvHeight();
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        // The adapter is built on the model's own mListPicHead list. Code that changes the photos
        // must modify that list in place and then notify this adapter.
        linkAddAndDetailAdapter = new LinkAddAndDetailAdapter(this,
                seeInfoAddParmtModle.mListPicHead);
        linkAddAndDetailAdapter.setOnClick(this);
        hLv.setAdapter(linkAddAndDetailAdapter);

        setHlvHeight();
        // Registers this activity as the map helper's result listener. From then on, location and
        // screenshot results arrive in sucess and failure.
        BaiduMapGetAdressUtils.getInstence().setmBaiduMapSucess(this, this, (MapView) findViewById(R.id.mapView));
        BaiduMapGetAdressUtils.getInstence().setBaiduMapParameter();
        //默认显示
        seeInfoAddParmtModle.customerid = cusId;
        seeInfoAddParmtModle.customername = cusName;
        tv_selectCus.setText(seeInfoAddParmtModle.customername);
    }

    @Override
    public void onClick(View v) {
        Intent it = null;
        switch (v.getId()) {
            case R.id.rl_back:
                // Leaving with unsaved edits needs confirmation. In this dialog the cancel button
                // is the one that finishes the activity, and the confirm button only dismisses the
                // dialog to keep editing.
                if (isClickChange) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("拜访记录有改动还未保存,确定退出?")
                            .setCancelText("确定退出")
                            .setConfirmText("继续操作")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    finish();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    isClickChange = false;
                    finish();
                }
                break;
            case R.id.title_sure://确定
                // Customer id and actual visit date are the only required fields. Everything else
                // may be empty when the record is submitted.
                if (StringUtil.isEmpty(seeInfoAddParmtModle.customerid) || StringUtil.isEmpty(seeInfoAddParmtModle.visitdate)) {
                    ToastUtil.showmToast(this, "客户和实际跟进时间不能为空!");
                    return;
                }
                // Starts the upload chain. The activity only closes after the final AddVisitInfo
                // request succeeds.
                getHttpAudioAndPicUrl();
                break;
            case R.id.rl_selectCus://选择客户
                // Fuzzy customer search. A picked row from mListSearch supplies the name and id,
                // and clearing the search empties both fields.
                showCustomDialog(0, seeInfoAddParmtModle.customername, 21, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        isClickChange = true;
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(position);
                        if (!StringUtil.isEmpty(map.get("name"))) {
                            seeInfoAddParmtModle.customername = map.get("name").toString();
                            tv_selectCus.setText(seeInfoAddParmtModle.customername);
                        }
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            try {
                                // The id comes back numeric, so it is parsed as a double and
                                // truncated: "12.0" becomes 12 and is stored as "12". If parsing
                                // throws NumberFormatException, the previous id is kept.
                                seeInfoAddParmtModle.customerid = "" + (int) StringUtil.parseDouble(map.get("id").toString());
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        isClickChange = true;
                        // No match clears both the id and the name. Confirming will then be
                        // refused until a customer is chosen again.
                        seeInfoAddParmtModle.customerid = "";
                        seeInfoAddParmtModle.customername = "";
                        tv_selectCus.setText("");
                    }

                    @Override
                    public void setValue(String s) {
                        isClickChange = true;
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.img_selectCus://选择客户。跳转到新页面
                it = new Intent(this, MarketCatSearchActivity.class);
                it.putExtra("pag", "1");
                // Request code 217 is matched in onActivityResult, which reads the keHuName and
                // keHuId extras.
                startActivityForResult(it, 217);
                break;
            case R.id.rl_selectLink:
                getLinkInfos();
                break;
            case R.id.lr_gap:
                // If the recording indicator is visible, a recording is running. The dialog's
                // cancel button ends it through the button's stopRecorder, and the other button
                // keeps recording. With no recording running, the panel is simply hidden.
                if (lr_record.getVisibility() == View.VISIBLE) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("正在录音,确定结束录音么?")
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    btn_record.stopRecorder();
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    fl_recordButton.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_selectTime:
                // Record that the picked time belongs to the actual visit date before opening the
                // picker, because SaveData reads tag when the result returns.
                tag = 1;
                Calendar ca = Calendar.getInstance();// 获取当前日期
                int year = ca.get(Calendar.YEAR);// 获取年份
                int month = ca.get(Calendar.MONTH);// 获取月份
                int day = ca.get(Calendar.DATE);// 获取日
                int hour = ca.get(Calendar.HOUR_OF_DAY);
                int branch = ca.get(Calendar.MINUTE);

                // The picker is created once and reused by both time fields. Its starting values
                // therefore come from the clock at the first opening.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPop_hourAndBranchWindow(
                            this, year, month, day, hour, branch, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);// 设置背景悬浮
                // The background is dimmed to 0.4 while the picker is shown, and this listener
                // restores full opacity when it closes.
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(
                                SeeInfoAddActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(
                        (View) findViewById(R.id.rl_selectTime), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_selectType:
                if (menuWindow == null) {
                    menuWindow = new SelectPicPopupWindow01(this, 3,
                            new PopupSelectPositionResult() {
                                @Override
                                public void sucess(int position) {
                                    isClickChange = true;
                                    // Maps the popup row to the server's contact-method code,
                                    // which is the row index plus one. For example, row 1 stores
                                    // "2". Rows outside 0 to 3 change nothing.
                                    switch (position) {
                                        case 0:
                                            seeInfoAddParmtModle.contactmethod = "1";
                                            tv_selectType.setText("电话");
                                            break;
                                        case 1:
                                            seeInfoAddParmtModle.contactmethod = "2";
                                            tv_selectType.setText("上门拜访");
                                            break;
                                        case 2:
                                            seeInfoAddParmtModle.contactmethod = "3";
                                            tv_selectType.setText("其他");
                                            break;
                                        case 3:
                                            seeInfoAddParmtModle.contactmethod = "4";
                                            tv_selectType.setText("微信");
                                            break;
                                    }
                                }

                                @Override
                                public void failue() {
                                }
                            });
                }
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_selectNextTime:
                tag = 2;
                ca = Calendar.getInstance();// 获取当前日期
                year = ca.get(Calendar.YEAR);// 获取年份
                month = ca.get(Calendar.MONTH);// 获取月份
                day = ca.get(Calendar.DATE);// 获取日
                hour = ca.get(Calendar.HOUR_OF_DAY);
                branch = ca.get(Calendar.MINUTE);
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPop_hourAndBranchWindow(
                            this, year, month, day, hour, branch, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);// 设置背景悬浮
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(
                                SeeInfoAddActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(
                        (View) findViewById(R.id.rl_selectNextTime), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_selectAdrees://点击获得地址,地图截屏
                // Asks the map helper for the current address. Its result arrives in sucess, which
                // fills the address fields.
                BaiduMapGetAdressUtils.getInstence().getNowAdress();
                break;
        }

        if (it != null && v.getId() != R.id.img_selectCus && v.getId() != R.id.img_selectLink && v.getId() != R.id.rl_selectAdrees) {
            startActivity(it);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancels whichever tick is running (recording or playback) so no messages reach
        // timeHandler while the screen is paused.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (isClickChange) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("拜访记录有改动还未保存,确定退出?")
                    .setCancelText("确定退出")
                    .setConfirmText("继续操作")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            finish();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            isClickChange = false;
            finish();
            super.onBackPressed();
        }
    }

    /**
     * 时间选择的返回回调
     *
     * @param time 时间
     **/
    @Override
    public void SaveData(String time) {
        isClickChange = true;
        // Routes the picked time by tag. Any other tag value marks the form changed but stores
        // nothing.
        if (tag == 1) {
            seeInfoAddParmtModle.visitdate = time;
            tv_selectTime.setText(time);
        } else if (tag == 2) {
            seeInfoAddParmtModle.nextvisitdate = time;
            tv_selectNextTime.setText(time);
        }
    }

    /**
     * 拍照
     */
    public void photograph() {
        // The photo is written to a file named from the current millis. The returned path is kept
        // until the camera result comes back.
        fileTemp = ImageUtil.takePhoto(this, "img_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 相册选择
     */
    public void photoAlbumSelect() {
        Intent intent = new Intent(this, AddSelectImageViewActivity.class);
        intent.putExtra("isshowphoto", true);
        // Request code 2 is handled in onActivityResult, which reads the "result" string list of
        // the chosen paths.
        startActivityForResult(intent, 2);
    }

    /**
     * 上传数据到用户服务器
     * CustomerAction.AddVisitInfo
     */
    public void customerAction_AddVisitInfo() {
        showLoadDialog("正在上传数据,请稍后");
        Paramats paramats = new Paramats("CustomerAction.AddVisitInfo",
                mUser.rentid);
        // Every value sent comes from the model that the inputs and upload callbacks filled in;
        // nothing is read from the views here.
        paramats.setParameter("details", seeInfoAddParmtModle.remark);
        paramats.setParameter("customerid", seeInfoAddParmtModle.customerid);
        paramats.setParameter("customername", seeInfoAddParmtModle.customername);
        paramats.setParameter("contactmethod", seeInfoAddParmtModle.contactmethod);//沟通方式
        paramats.setParameter("lingname", seeInfoAddParmtModle.lingname);
        paramats.setParameter("lingmanid", seeInfoAddParmtModle.lingId);
        paramats.setParameter("visitdate", seeInfoAddParmtModle.visitdate);
        paramats.setParameter("address", seeInfoAddParmtModle.myAdree);
        paramats.setParameter("nextvisitdate", seeInfoAddParmtModle.nextvisitdate);
        // Uploaded voice notes are sent as a JSON array of AudioParmtModle entries, each holding a
        // server URL and a duration in seconds.
        paramats.setParameter("yuyinfiles", JSON.toJSONString(seeInfoAddParmtModle.audioParmtModles));
        StringBuffer sf = new StringBuffer();
        // Builds the image list with a comma after every URL. For example, two photos give "a,b,"
        // and no photos give an empty string.
        for (int i = 0; i < seeInfoAddParmtModle.mListPicHead.size(); i++) {
            sf.append(seeInfoAddParmtModle.mListPicHead.get(i).picUrlHttp);
            sf.append(",");
        }
        paramats.setParameter("imgurl", sf.toString());
        paramats.setParameter("visitrecorid", mUser.userid);// 记录人编号
        paramats.setParameter("visitrecorname", mUser.username);// 记录人名称
        paramats.setParameter("username", mUser.username);// 拜访人
        // visitX holds the longitude and visitY the latitude, as set in sucess. Both are sent as
        // strings.
        paramats.setParameter("visitX", seeInfoAddParmtModle.visitX + "");// 拜访X轴
        paramats.setParameter("visitY", seeInfoAddParmtModle.visitY + "");// 拜方Y轴
        paramats.setParameter("visitaddressimg", seeInfoAddParmtModle.visitaddressimgHttp);// 地图截图

        // On success the CustomerAction_AddVisitInfo callback returns RESULT_OK and closes the
        // activity. On failure it only dismisses the loading dialog.
        ApiCaller2 caller = new ApiCaller2(new CustomerAction_AddVisitInfo(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 动态设置音频集合高
     */
    public void setLvHeight() {
        // Shows at most four rows and scrolls beyond that. For example, six recordings give 4 ×
        // item height, two give 2 × item height, and none give a height of 0.
        if (mList == null || mList.size() > 4) {
            lv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this),
                    ListViewUtils.getListViewItemHeight(lv) * 4));
        } else {
            if (mList.size() != 0) {
                lv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this),
                        ListViewUtils.getListViewItemHeight(lv) * mList.size()));
            } else {
                lv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this), 0));
            }
        }
    }

    /**
     * 动态设置图片集合高度
     */
    public void setHlvHeight() {
        // Sizes the photo strip to the screen width and makes it a quarter of (width − 10 dp)
        // tall. For example, with a width of 1080 and dip2px(10) returning 30, the height is 1050
        // / 4 = 262.
        hLv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this),
                (LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 10)) / 4));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hLv.getLayoutParams();
        params.leftMargin = 10;
        params.bottomMargin = 10;
        hLv.setLayoutParams(params);
    }

    @Override
    public void ready() {
        // Creates only the last folder level. The external storage root is expected to exist
        // already.
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdir();
        }

        // The file name has second resolution, so two recordings started within the same second
        // would share a name.
        fileName = getCurrentDate();
        recorder = new MediaRecorder();
        recorder.setOutputFile(fileFolder + "/" + fileName + ".mp3");
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    @Override
    public void start() {
        // Only the first start() of a recording takes effect. If prepare or start throws,
        // isRecording stays false and no timer is started.
        if (!isRecording) {
            tv_pause.setVisibility(View.VISIBLE);
            img_record.setVisibility(View.GONE);

            lr_record.setVisibility(View.VISIBLE);
            tv_record.setText("");

            try {
                recorder.prepare();
                recorder.start();
                // The start time is taken right after the recorder starts, so the measured
                // duration leaves out the prepare time.
                startTime = System.currentTimeMillis();
                setRecordTime();
                isRecording = true;

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        // Hides the recording UI and stops the counter tick before stopping the recorder, so no
        // further timer updates reach tv_record.
        if (isRecording) {
            tv_pause.setVisibility(View.GONE);
            img_record.setVisibility(View.VISIBLE);
            fl_recordButton.setVisibility(View.GONE);
            lr_record.setVisibility(View.GONE);
            if (mTimer != null) {
                mTimer.cancel();
            }

            endTime = System.currentTimeMillis();
            // The duration is in whole seconds, so 999 ms gives 0 and takes the guarded branch.
            int timeTemp = (int) ((endTime - startTime) / 1000);
            if (timeTemp >= 1) {
                recorder.stop();
                recorder.release();
            } else {
                // 录音过短时 stop 可能抛出异常
                try {
                    recorder.stop();
                    recorder.release();
                } catch (Exception e) {
                }
            }
            isRecording = false;
        }
    }

    @Override
    public void deleteOldFile() {
        // Removes the file prepared in ready() for the current name and clears the recording flag.
        new File(fileFolder + "/" + fileName + ".mp3").delete();
        isRecording = false;
    }

    @Override
    public double getAmplitude() {
        // Reports 0 while idle. If the recorder throws, the error is logged and 0 is returned
        // instead of passing the exception up to the caller.
        if (!isRecording)
            return 0;

        try {
            return recorder.getMaxAmplitude();
        } catch (Exception e) {
            Log.e("错误信息--->", e.toString());
            return 0;
        }
    }

    @Override
    public String getFilePath() {
        // Records the finished clip in the list with its duration in whole seconds, then refreshes
        // the list and resizes it. Adding a clip also marks the form changed.
        isClickChange = true;
        endTime = System.currentTimeMillis();
        int timeTemp = (int) ((endTime - startTime) / 1000);

        // The stored path uses the .mp3 name that ready() gave the recorder, so playback in
        // sucessPlay opens the file that was actually written.
        RecorderModle recorderModle = new RecorderModle();
        recorderModle.file = fileFolder + "/" + fileName + ".mp3";
        recorderModle.time = timeTemp;
        recorderModle.tag = 2;
        mList.add(recorderModle);
        seeInfoAddAdapter.notifyDataSetChanged();
        setLvHeight();
        return fileFolder + "/" + fileName + ".amr";
    }

    private String getCurrentDate() {
        // Produces names such as year_month_day_hourminutesecond, which keeps files from different
        // seconds apart.
        return new SimpleDateFormat("yyyy_MM_dd_HHmmss").format(new Date(System
                .currentTimeMillis()));
    }

    @Override
    public void sucessPlay(RecorderModle recorderModle, ImageView img) {
        this.recorderModle = recorderModle;
        // The one player is reset before each play, so starting a clip stops any clip that is
        // already playing.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(recorderModle.file);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The item's image gets the frame animation, and the AnimationDrawable is stored on
            // the model so later code can stop it and reset it to frame 0.
            img.setBackgroundResource(R.drawable.frame);
            recorderModle.anim = (AnimationDrawable) img.getBackground();
            recorderModle.anim.start();
            // Runs only after playback has started. If prepare throws, the error is printed, no
            // progress ticks start, and the animation stays untouched.
            setNums_mm();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sucessDel(RecorderModle recorderModle) {
        // A clip whose minSec is above 0 and below its time is partly played. If it is the clip
        // being deleted, the player is stopped before the entry is removed.
        if (mList == null || mList.size() == 0) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (((RecorderModle) mList.get(i)).minSec == 0) {// 未播放
            } else {
                if (((RecorderModle) mList.get(i)).minSec < ((RecorderModle) mList
                        .get(i)).time) {// 在播放或者暂停
                    // 判断是是否是当前对象
                    if (mList.get(i).equals(recorderModle)) {// 有可能是暂停播放
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                    } else {// 相反 如果当前对象过去设置的播放暂停就运行
                        if (((RecorderModle) mList.get(i)).anim != null) {
                            ((RecorderModle) mList.get(i)).anim.start();
                        }
                    }
                }
            }
        }

        // Resets the deleted item's animation to its first frame so the view does not keep a
        // running animation after removal.
        if (recorderModle.anim != null) {
            recorderModle.anim.stop();
            recorderModle.anim.selectDrawable(0);
        }
        // After removal the list and its height are refreshed. Recordings already uploaded are not
        // affected, because audio is only uploaded at submit.
        mList.remove(recorderModle);
        seeInfoAddAdapter.notifyDataSetChanged();
        setLvHeight();
    }

    @Override
    public void sucessOnClick() {
        if (animationSet == null) {
            // The slide-in animation is loaded once and reused on later openings of the record
            // panel.
            animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        }
        fl_recordButton.startAnimation(animationSet);
        fl_recordButton.setVisibility(View.VISIBLE);
    }

    public void setNums_mm() {
        // Sets every clip's progress back to 0, and stops and rewinds the animation of every clip
        // except the one now playing.
        for (int i = 0; i < mList.size(); i++) {
            RecorderModle recorderModle = (RecorderModle) mList.get(i);
            recorderModle.minSec = 0;
            if (recorderModle.equals(this.recorderModle)) {

            } else {
                if (recorderModle.anim != null) {
                    recorderModle.anim.stop();
                    recorderModle.anim.selectDrawable(0);
                }
            }
        }
        // Cancelling the shared timer also ends any recording counter tick that was running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimeTask = new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                timeHandler.sendMessage(msg);
            }
        };
        if (mTimer != null && mTimeTask != null) {
            // A delay of 0 means the first tick arrives immediately, so minSec becomes 1 straight
            // away.
            mTimer.schedule(mTimeTask, 0, 1000);
        }
    }

    /**
     * The Timer runs on its own thread. This Handler, bound to the thread that created the
     * activity, moves each tick onto that thread so views can be updated. Message 0 is a playback
     * tick and message 1 is a recording tick.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // For a 3-second clip, ticks bring minSec to 1, 2, 3 and then 4. At 4, which
                // exceeds 3, the animation stops and the timer is cancelled.
                recorderModle.minSec++;
                if (recorderModle.minSec > recorderModle.time) {
                    recorderModle.anim.stop();
                    recorderModle.anim.selectDrawable(0);
                    mTimer.cancel();
                }
                seeInfoAddAdapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                // The first, immediate tick sets the counter to 1 and shows "[0]", so the label
                // lags the count by one and reads elapsed seconds.
                timeTemp++;
                tv_record.setText("[" + (timeTemp - 1) + "]");
            }
            super.handleMessage(msg);
        }
    };

    TextWatcher remarkTextWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isClickChange = true;
            // Every keystroke updates the model and marks the form changed.
            seeInfoAddParmtModle.remark = s.toString();
        }
    };

    public void setRecordTime() {
        // Resets the counter and replaces the shared timer, which also ends any playback tick
        // still running.
        timeTemp = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimeTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                timeHandler.sendMessage(msg);
            }
        };
        if (mTimer != null && mTimeTask != null) {
            mTimer.schedule(mTimeTask, 0, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and lets the map helper shut down location updates before the
        // activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        //销毁定位
        BaiduMapGetAdressUtils.getInstence().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down on the audio list, the ScrollView is told not to take over the
        // gesture, so the list can scroll. Returning false still lets the list handle the event.
        if (v == lv) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    /**
     * 先上传语音文件
     */
    public void getHttpAudioAndPicUrl() {
        // AudioPushUtil takes a typed list, so the Object list is copied into List<RecorderModle>
        // in the same order.
        List<RecorderModle> mList2 = new ArrayList<RecorderModle>();
        for (int i = 0; i < mList.size(); i++) {
            mList2.add((RecorderModle) mList.get(i));
        }
        if (mList.size() != 0) {
            showLoadDialog("正在上传语音,请稍后");
            AudioPushUtil.pushAudio(this, mList2, new AudioPushUtil.UploadResult() {
                @Override
                public void uploadResultSuccess(String httpUrl) {
                    // The util returns one comma-separated string of URLs. Each URL is paired with
                    // the recording at the same index in mList, which relies on the upload keeping
                    // the list order.
                    String[] str = httpUrl.split(",");
                    seeInfoAddParmtModle.audioParmtModles.clear();
                    for (int i = 0; i < str.length; i++) {
                        AudioParmtModle audioParmtModle = new AudioParmtModle();
                        audioParmtModle.fileUrl = str[i];
                        audioParmtModle.time = ((RecorderModle) mList.get(i)).time;
                        seeInfoAddParmtModle.audioParmtModles.add(audioParmtModle);
                    }
                    dismissLoadDialog();
                    // After the audio succeeds, the chain moves on to the map screenshot. The
                    // model passes latitude first and longitude second.
                    BaiduMapGetAdressUtils.getInstence().getBaiduMapPic(seeInfoAddParmtModle.visitY, seeInfoAddParmtModle.visitX, seeInfoAddParmtModle.myAdree);
                }

                @Override
                public void uploadResultFail(String error) {
                    dismissLoadDialog();
                    // If the audio upload fails, the chain stops here. The user has to confirm
                    // again to retry.
                    seeInfoAddParmtModle.audioParmtModles.clear();
                }
            });
        } else {
            // With no recordings, the chain goes straight to the map screenshot step.
            BaiduMapGetAdressUtils.getInstence().getBaiduMapPic(seeInfoAddParmtModle.visitY, seeInfoAddParmtModle.visitX, seeInfoAddParmtModle.myAdree);
        }
    }

    /**
     * 上传地图截图
     */
    public void getHttpImageVisitaddressUrl() {
        showLoadDialog("正在上传地图截图...");
        if (mUser != null) {
            try {
                // The screenshot is resized and re-saved before it is uploaded as a multipart
                // file. An IOException is printed and ends the chain.
                File file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(seeInfoAddParmtModle.visitaddressimgFile));
                ApiCaller caller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
                MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));
                entity.setFileField(file);
                entity.setFileFieldName(file.getName());
                caller.call(entity, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    class AddUserPhotoCallback extends DefaultHttpCallback {

        public AddUserPhotoCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
        }

        @Override
        public void onResponseSuccess(String jsonString) {
            dismissLoadDialog();
            if (file != null) {
                file.delete();
            }
            // The response body is stored as the screenshot's server URL and sent later as
            // visitaddressimg.
            seeInfoAddParmtModle.visitaddressimgHttp = jsonString;
            // After the screenshot, the chain uploads photos if there are any, and otherwise
            // submits the record directly.
            if (seeInfoAddParmtModle != null && seeInfoAddParmtModle.mListPicHead.size() != 0) {
                getHttpImageListSeeUrl();
            } else {
                customerAction_AddVisitInfo();
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            if (file != null) {
                file.delete();
            }
            dismissLoadDialog();
            ToastUtil.showmToast(SeeInfoAddActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * 上传图片
     */
    public void getHttpImageListSeeUrl() {
        // The loading dialog is shown only for the first photo, because later photos reuse this
        // method through the callback.
        if (pag == 0) {
            showLoadDialog("正在上传拜访列表图片...");
        }

        if (mUser != null) {
            try {
                // Uploads only the photo at index pag. The callback advances pag and calls this
                // method again for the next one.
                File file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(seeInfoAddParmtModle.mListPicHead.get(pag).picUrlFile));
                ApiCaller caller = new ApiCaller(new AddUserPhotoListSeeCallback(getApplicationContext()));
                MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(this));

                entity.setFileField(file);
                entity.setFileFieldName(file.getName());
                caller.call(entity, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    class AddUserPhotoListSeeCallback extends DefaultHttpCallback {

        public AddUserPhotoListSeeCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
        }

        @Override
        public void onResponseSuccess(String jsonString) {

            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            // Writes the server URL back into the same list entry, so customerAction_AddVisitInfo
            // can join all the URLs afterwards.
            seeInfoAddParmtModle.mListPicHead.get(pag).picUrlHttp = jsonString;
            pag++;
            // With three photos, uploads run for pag 0, 1 and 2. When pag reaches 3 it is reset
            // and the record is submitted.
            if (pag == seeInfoAddParmtModle.mListPicHead.size()) {
                pag = 0;
                dismissLoadDialog();
                customerAction_AddVisitInfo();
            } else {
                getHttpImageListSeeUrl();
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            // Resetting pag means a retry uploads all photos again, starting from the first.
            pag = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(SeeInfoAddActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * 获取联系人信息
     */
    private class GetLinkInfos extends DefaultHttpCallback {
        public GetLinkInfos(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String jsonString) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(jsonString, ReturnValue.class);
            // Fills listLinkTemos with the customer's contacts for the popup. The selection
            // handler indexes the same rows through the local list.
            final List<LinkNameModle> list = value.getPersons("table", LinkNameModle.class);
            listLinkTemos.clear();
            listLinkTemos.addAll(list);
            SelectPicPopupWindow03 popupWindow03 = new SelectPicPopupWindow03(SeeInfoAddActivity.this, 55, listLinkTemos, new SelectPicPopupWindow03.ClickInemListener() {

                @Override
                public void result(Object rePosition) {
                    // The popup returns the row index as an Integer. Both the contact's name and
                    // id are stored for submission.
                    seeInfoAddParmtModle.lingname = list.get((Integer) rePosition).linkname;
                    seeInfoAddParmtModle.lingId = list.get((Integer) rePosition).id;
                    tv_selectLink.setText(seeInfoAddParmtModle.lingname);
                }
            });
            popupWindow03.showAtLocation(rl_selectLink, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            // Tries to read a server message from the error body, and falls back to the generic
            // server error text when it cannot be parsed.
            ReturnValue value = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(SeeInfoAddActivity.this, value.Message);
            } else {
                ToastUtil.showToast(SeeInfoAddActivity.this, getString(R.string.server_error));
            }
        }
    }

    public void getLinkInfos() {
        showLoadDialog();
        // The request is filtered by the model's customer id, so it lists contacts of whichever
        // customer is currently chosen.
        Paramats paramats = new Paramats("CustomerAction.GetCustomerLinkmanList", mUser.rentid);
        paramats.setParameter("customerid", seeInfoAddParmtModle.customerid);
        ApiCaller2 getOrder = new ApiCaller2(new GetLinkInfos(this));
        getOrder.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //百度返回信息
    @Override
    public void sucess(BaiduMaSucessModle baiduMaSucessModle) {
        if (baiduMaSucessModle != null) {
            // Latitude goes to visitY and longitude to visitX. The address is built from province,
            // city, district, street and number, joined by spaces.
            seeInfoAddParmtModle.visitY = baiduMaSucessModle.latitude;
            seeInfoAddParmtModle.visitX = baiduMaSucessModle.longitude;
            seeInfoAddParmtModle.myAdree = baiduMaSucessModle.province + " " + baiduMaSucessModle.city + " " + baiduMaSucessModle.district
                    + " " + baiduMaSucessModle.street + " " + baiduMaSucessModle.streetNum;
            seeInfoAddParmtModle.visitaddressimgFile = baiduMaSucessModle.visitaddressimgFile;
            tv_selectAdrees.setText(seeInfoAddParmtModle.myAdree);
            // Whenever the map result carries a screenshot path, its upload starts, and that
            // upload continues into the photo and submit steps of the chain.
            if (!StringUtil.isEmpty(seeInfoAddParmtModle.visitaddressimgFile)) {
                getHttpImageVisitaddressUrl();
            }
        }
    }

    @Override
    public void failure() {
        // Without a screenshot, the chain skips that upload and moves on to the photos, or
        // directly to submitting the record.
        Toast.makeText(this, "地图截屏失败,可能上传不上去,现在跳过正在上传别的内容,请注意。", Toast.LENGTH_LONG).show();
        if (seeInfoAddParmtModle != null && seeInfoAddParmtModle.mListPicHead.size() != 0) {
            getHttpImageListSeeUrl();
        } else {
            customerAction_AddVisitInfo();
        }
    }

    private class CustomerAction_AddVisitInfo extends DefaultHttpCallback {
        public CustomerAction_AddVisitInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String jsonString) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(jsonString, ReturnValue.class);
            Intent intent = new Intent();
            // Returning RESULT_OK tells the caller that a visit was saved before this activity
            // closes.
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            // On failure the form stays open with all its data, so the user can confirm again.
            dismissLoadDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity marks the form changed, even when the result was cancelled.
        isClickChange = true;
        // Request 217 is the customer search page. The chosen name and id replace the current
        // customer.
        if (requestCode == 217 && resultCode == RESULT_OK) {//返回客户
            seeInfoAddParmtModle.customername = data.getStringExtra("keHuName");
            seeInfoAddParmtModle.customerid = data.getStringExtra("keHuId");
            tv_selectCus.setText(data.getStringExtra("keHuName"));
        } else {
            if (resultCode == RESULT_OK
                    && requestCode == 0) {// 点击拍照返回
                if (!StringUtil.isEmpty(fileTemp)) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = fileTemp;
                    seeInfoAddParmtModle.mListPicHead.add(picUrlHttpOrFileModle);
                    linkAddAndDetailAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 2 && resultCode == RESULT_OK) {// 多选照片返回
                if (data != null) {
                    // Each path chosen in the album becomes a new photo entry that has no server
                    // URL yet.
                    ArrayList<String> paths = data.getStringArrayListExtra("result");
                    for (int i = 0; i < paths.size(); i++) {
                        PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                        picUrlHttpOrFileModle.picUrlFile = paths.get(i);
                        seeInfoAddParmtModle.mListPicHead.add(picUrlHttpOrFileModle);
                    }
                    linkAddAndDetailAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 101 && resultCode == 11) {//多张图片放大然后删除的返回值
                if (data != null) {
                    List<PicUrlHttpOrFileModle> list = (List<PicUrlHttpOrFileModle>) data.getSerializableExtra("imgLinkAndSeeUrls");
                    // The viewer returns the remaining photos. mListPicHead is cleared and
                    // refilled in place rather than replaced, because the photo adapter holds this
                    // same list instance.
                    seeInfoAddParmtModle.mListPicHead.clear();
                    for (int i = 0; i < list.size(); i++) {
                        PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                        picUrlHttpOrFileModle.picUrlFile = list.get(i).picUrlFile;
                        picUrlHttpOrFileModle.picUrlHttp = list.get(i).picUrlHttp;
                        seeInfoAddParmtModle.mListPicHead.add(picUrlHttpOrFileModle);
                    }
                    linkAddAndDetailAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Contacts loaded for the contact popup, replaced on each successful GetLinkInfos response.
     */
    List<Object> listLinkTemos = new ArrayList<Object>();//绑定联系人集合

}
