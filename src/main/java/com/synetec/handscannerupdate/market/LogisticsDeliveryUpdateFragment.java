/*
 * Fragment holding a form for one freight delivery record: carrier and its phone, tracking number,
 * freight and declared-value fees, collect-on-delivery amount, package count, weight, shipper,
 * receiver contact details, remark and waybill photos. The host must call getTopDatas before the
 * view is created, because initView, fillData and getKDMoney read the record, the fallback
 * receiver info and the row list it stores. Each EditText has a TextWatcher that copies its text
 * into logisticsDeliveryUpdateModle. The carrier and shipper are shown in plain TextViews, so the
 * search dialog, the history-screen results and fillData write those model fields directly.
 * getKDMoney totals the collect-on-delivery amounts of the checked rows, and photos from the
 * camera or gallery are appended to the record's mListPic list, which the horizontal adapter
 * displays.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.market.adapt.LogisticsDeliveryUpdateAdapter;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.LogisticsDeliveryUpdateModle;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.handscannerupdate.mymodle.YetLogisticsDocnosMolde;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 物流单-填写
 */
public class LogisticsDeliveryUpdateFragment extends BaseFragment implements LogisticsDeliveryUpdateAdapter.OnClickLogistics{
    /**
     * Each of these EditTexts is wired in setEditextChange to one field of
     * logisticsDeliveryUpdateModle, so typed text and values set in code both reach the model.
     */
    EditText et_wuLiuHao, et_wuLiuPhone, et_daiShouJinEr, et_yunFei, et_jianNums, et_allZhongLiang, et_remark, et_wuLiuFeiYong, et_takeTel, et_takeMobile, et_takeAdress;
    /**
     * These TextViews have no watchers; any value shown in them that must reach the model is
     * copied there by hand where it is set.
     */
    TextView tv_wuLiuName, tv_keDaiShou, tv_mianDan, tv_faHuoYuan;
    View view;
    Activity activity;
    HorizontalListView hLv;
    LogisticsDeliveryUpdateAdapter logisticsDeliveryUpdateAdapter;
    /**
     * Holds the values the user has entered. It is created with the fragment and updated by every
     * watcher, dialog pick and activity result below.
     */
    LogisticsDeliveryUpdateModle logisticsDeliveryUpdateModle = new LogisticsDeliveryUpdateModle();
    /**
     * The record being edited, passed in through getTopDatas. initView replaces a null with a new
     * instance, so the adapter and the photo-result branches can rely on it and on its mListPic
     * list.
     */
    YetLogisticsDocnosMolde yetLogisticsDocnosMolde;
    /**
     * Supplies the fallback receiver tel, mobile and address whenever the record or a checked row
     * leaves one of them empty.
     */
    LogisticsD_InfoModle logisticsD_InfoModle;
    /**
     * Scratch lists that getKDMoney clears and refills with the checked rows of each type on every
     * call.
     */
    List<LogisticsD_InfoModle> mListDocnoTemp = new ArrayList<LogisticsD_InfoModle>();
    List<PackForwardingModle> mListPackTemp = new ArrayList<PackForwardingModle>();
    /**
     * Mixed list of LogisticsD_InfoModle and PackForwardingModle rows. getKDMoney and initView act
     * only on entries whose isCheck is set.
     */
    List<Object> modles;//数据集合
    /**
     * Running total built inside getKDMoney and reset to 0 at the start of each call.
     */
    double d_KDMoney;
    /**
     * Path returned by ImageUtil.takePhoto in photograph(), read back when the camera result
     * arrives with request code 0.
     */
    String fileTemp = "";
    /**
     * Set by showTopEdit to 17 for the shipper or 4 for the carrier, and read later in itemclick
     * to decide which fields the picked row fills.
     */
    int tag = 0;//业务员放货人，物流公司
    /**
     * The collect-on-delivery amount last copied into the form, either from the record in fillData
     * or from the "可代收:" label when it is tapped.
     */
    String str_daiShouJinEr;//可填写的带收金额
    SelectPicPopupWindow03 menuWindow03;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the click handlers, dialogs and result handling can build intents and cast to
        // BaseActivity after attachment.
        this.activity = activity;
    }

    /**
     * 物流单 预物流单
     *
     * @param yetLogisticsDocnosMolde
     * @param modles                  数据集合
     */
    public void getTopDatas(YetLogisticsDocnosMolde yetLogisticsDocnosMolde, LogisticsD_InfoModle logisticsD_InfoModle, List<Object> modles) {
        // Only stores the references; nothing is drawn here. These values must be in place before
        // onCreateView, because initView reads them straight away.
        this.yetLogisticsDocnosMolde = yetLogisticsDocnosMolde;
        this.logisticsD_InfoModle = logisticsD_InfoModle;
        this.modles = modles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_logisticsdeliveryupdate, container, false);
        // initView runs before the view is returned, so the fields already hold the record's
        // values when the fragment is first shown.
        initView();
        return view;
    }

    public void initView() {
        et_wuLiuHao = (EditText) view.findViewById(R.id.wuLiuHao);
        tv_wuLiuName = (TextView) view.findViewById(R.id.wuLiuName);
        et_wuLiuPhone = (EditText) view.findViewById(R.id.wuLiuPhone);
        et_wuLiuFeiYong = (EditText) view.findViewById(R.id.wuLiuFeiYong);
        et_daiShouJinEr = (EditText) view.findViewById(R.id.daiShouJinEr);
        et_yunFei = (EditText) view.findViewById(R.id.yunFei);
        et_jianNums = (EditText) view.findViewById(R.id.jianNums);
        et_allZhongLiang = (EditText) view.findViewById(R.id.allZhongLiang);
        tv_faHuoYuan = (TextView) view.findViewById(R.id.faHuoYuan);
        et_remark = (EditText) view.findViewById(R.id.remark);
        et_takeTel = (EditText) view.findViewById(R.id.et_takeTel);
        et_takeMobile = (EditText) view.findViewById(R.id.et_takeMobile);
        et_takeAdress = (EditText) view.findViewById(R.id.et_takeAdress);
        RelativeLayout rl_searchWuLiu = (RelativeLayout) view.findViewById(R.id.rl_searchWuLiu);
        RelativeLayout rl_searchFaHuo = (RelativeLayout) view.findViewById(R.id.rl_searchFaHuo);
        tv_keDaiShou = (TextView) view.findViewById(R.id.keDaiShou);
        tv_mianDan = (TextView) view.findViewById(R.id.tv_mianDan);
        hLv = (HorizontalListView) view.findViewById(R.id.hLv);
        // Guarantees a non-null record, so the adapter below gets a real picture list to bind to.
        if (yetLogisticsDocnosMolde == null) {
            yetLogisticsDocnosMolde = new YetLogisticsDocnosMolde();
        }
        logisticsDeliveryUpdateAdapter = new LogisticsDeliveryUpdateAdapter(activity, yetLogisticsDocnosMolde.mListPic);
        // Registers this fragment as the adapter's click callback, so the adapter's events come
        // back to the methods this class overrides.
        logisticsDeliveryUpdateAdapter.setOnClickLogistics(this);
        hLv.setAdapter(logisticsDeliveryUpdateAdapter);

        //扫一扫
        view.findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started through the fragment's startActivityForResult, so its
                // result comes back to this fragment's onActivityResult with request code
                // RESULT_FIRST_USER + 198.
                Intent intent = new Intent(activity, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, Activity.RESULT_FIRST_USER + 198);
            }
        });

        //选择物流公司
        rl_searchWuLiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AllSearchHistoryActivity.class);
                // The same history screen is used for carriers here and for staff below. The
                // data_source extra selects the list, and request codes 3 and 4 tell the results
                // apart in onActivityResult.
                intent.putExtra("data_source", "freight_company");
                startActivityForResult(intent, 3);
            }
        });
        tv_wuLiuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the carrier name opens the fuzzy search dialog instead of the history
                // screen, so the carrier can be chosen either way.
                showTopEdit("freightCompanyName");
            }
        });

        //选择发货员
        rl_searchFaHuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "staff");
                startActivityForResult(intent, 4);
            }
        });
        tv_faHuoYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopEdit("salesman");
            }
        });

        //选择可带收
        tv_keDaiShou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the label prefix so only the amount goes into the field, for example
                // "可代收:18.5" becomes "18.5". The field's watcher then stores that amount as
                // daiShouFei.
                et_daiShouJinEr.setText(tv_keDaiShou.getText().toString().replace("可代收:", ""));
                str_daiShouJinEr = tv_keDaiShou.getText().toString().replace("可代收:", "");
            }
        });
        //面单图片：拍照或相册选择
        tv_mianDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reports the chosen row as its text, and the two labels are matched
                // exactly: "拍照" goes to the camera and "相册选择" to the gallery picker. Any other
                // value does nothing.
                menuWindow03 = new SelectPicPopupWindow03(activity, 0x45, null, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object object) {
                        if (StringUtil.isSame(object.toString(), "拍照")) {
                            photograph();
                        } else if (StringUtil.isSame(object.toString(), "相册选择")) {
                            photoAlbumSelect();
                        }
                    }
                });
                // Anchored to the face-sheet TextView and shown at the bottom centre of the
                // window.
                menuWindow03.showAtLocation((View) view.findViewById(R.id.tv_mianDan), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Watchers are attached before fillData runs, so every setText there also fills the
        // matching model field. Swapping these two calls would leave those model fields empty
        // until the user edits each field.
        setEditextChange();

        if (yetLogisticsDocnosMolde != null) {
            fillData();
        } else {
            // Default shipper is the logged-in user, with both id and name stored because the
            // shipper TextView has no watcher.
            tv_faHuoYuan.setText(mUser.username);//默认 发货员
            logisticsDeliveryUpdateModle.faHuoYuanId = mUser.userid;
            logisticsDeliveryUpdateModle.faHuoYuan = mUser.username;

            String receivetel = "", receiverphone = "", deliveryaddr = "";
            // For each checked row, the receiver's tel, mobile and address come from the row, or
            // from logisticsD_InfoModle when the row's value is empty. If several rows are
            // checked, the last one's values remain in the fields.
            for (int i = 0; i < modles.size(); i++) {
                if (modles.get(i) instanceof LogisticsD_InfoModle) {
                    LogisticsD_InfoModle logisticsD_Info = (LogisticsD_InfoModle) modles.get(i);
                    if (logisticsD_Info.isCheck) {
                        receivetel = StringUtil.isEmpty(logisticsD_Info.receivetel) ? logisticsD_InfoModle.tel : logisticsD_Info.receivetel;//收货人电话
                        receiverphone = StringUtil.isEmpty(logisticsD_Info.receiverphone) ? logisticsD_InfoModle.mobie : logisticsD_Info.receiverphone;//收货人手机
                        deliveryaddr = StringUtil.isEmpty(logisticsD_Info.deliveryaddr) ? logisticsD_InfoModle.address : logisticsD_Info.deliveryaddr;//收货人地址
                        et_takeTel.setText(receivetel);
                        et_takeMobile.setText(getPhoneNum(receiverphone));
                        et_takeAdress.setText(deliveryaddr);
                    }
                } else if (modles.get(i) instanceof PackForwardingModle) {
                    PackForwardingModle logisticsD_Info = (PackForwardingModle) modles.get(i);
                    if (logisticsD_Info.isCheck) {
                        receivetel = StringUtil.isEmpty(logisticsD_Info.receivetel) ? logisticsD_InfoModle.tel : logisticsD_Info.receivetel;//收货人电话
                        receiverphone = StringUtil.isEmpty(logisticsD_Info.receiverphone) ? logisticsD_InfoModle.mobie : logisticsD_Info.receiverphone;//收货人手机
                        deliveryaddr = StringUtil.isEmpty(logisticsD_Info.deliveryaddr) ? logisticsD_InfoModle.address : logisticsD_Info.deliveryaddr;//收货人地址
                        et_takeTel.setText(receivetel);
                        et_takeMobile.setText(getPhoneNum(receiverphone));
                        et_takeAdress.setText(deliveryaddr);
                    }
                }
            }
            //可带收
            str_daiShouJinEr = "";
            et_daiShouJinEr.setText("");
            // Starts with an empty collect amount and shows the computed total only as a hint;
            // tapping the hint copies it into the field.
            tv_keDaiShou.setText("可代收:" + getKDMoney());
        }
    }

    /**
     * editext内值变化
     */
    public void setEditextChange() {
        et_wuLiuHao.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each afterTextChanged overwrites one model field with the whole current text, so
                // the model always matches the field after any edit or setText.
                logisticsDeliveryUpdateModle.wuLiuDocno = s.toString();
            }
        });
        et_wuLiuPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.wuLiuPhone = s.toString();
            }
        });
        et_wuLiuFeiYong.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.wuLiuFei = s.toString();
            }
        });
        et_daiShouJinEr.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.daiShouFei = s.toString();
            }
        });
        et_yunFei.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.daiDianFei = s.toString();
            }
        });
        et_jianNums.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.nums = s.toString();
            }
        });
        et_allZhongLiang.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.weight = s.toString();
            }
        });
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.remark = s.toString();
            }
        });
        et_takeTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.takeTel = s.toString();
            }
        });
        et_takeMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.takeMobile = s.toString();
            }
        });
        et_takeAdress.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logisticsDeliveryUpdateModle.takeAdress = s.toString();
            }
        });
    }

    /**
     * 预物流单 带出值
     */
    private void fillData() {
        //物流公司
        logisticsDeliveryUpdateModle.wuLiuId = yetLogisticsDocnosMolde.freightcompanyid;//物流公司ID
        // Carrier id and name go straight into the model, since tv_wuLiuName has no watcher.
        logisticsDeliveryUpdateModle.wuLiuName = yetLogisticsDocnosMolde.freightcompanyname;//物流公司名字
        tv_wuLiuName.setText(yetLogisticsDocnosMolde.freightcompanyname);
        et_wuLiuPhone.setText(yetLogisticsDocnosMolde.freightcompanphone);//预物流单 物流电话
        et_wuLiuHao.setText(yetLogisticsDocnosMolde.freightcode);//物流单号
        // An empty freight amount is shown as "0", and the watcher stores that "0" in wuLiuFei.
        et_wuLiuFeiYong.setText(StringUtil.isEmpty(yetLogisticsDocnosMolde.freightmoney) ? "0" : yetLogisticsDocnosMolde.freightmoney);//运费

        //收货人信息
        String receivetel = "", receiverphone = "", deliveryaddr = "";
        // Each receiver value prefers the record and falls back to logisticsD_InfoModle when the
        // record's value is empty. The mobile is then cut down by getPhoneNum.
        receivetel = StringUtil.isEmpty(yetLogisticsDocnosMolde.tel) ? logisticsD_InfoModle.tel : yetLogisticsDocnosMolde.tel;//收货人电话
        receiverphone = StringUtil.isEmpty(yetLogisticsDocnosMolde.mobile) ? logisticsD_InfoModle.mobie : yetLogisticsDocnosMolde.mobile;//收货人手机
        deliveryaddr = StringUtil.isEmpty(yetLogisticsDocnosMolde.deliveryaddr) ? logisticsD_InfoModle.address : yetLogisticsDocnosMolde.deliveryaddr;//收货人地址
        et_takeTel.setText(receivetel);
        et_takeMobile.setText(getPhoneNum(receiverphone));
        et_takeAdress.setText(deliveryaddr);

        //代收费
        str_daiShouJinEr = StringUtil.parseEmpty(yetLogisticsDocnosMolde.behalfamt);
        // The record's saved collect amount fills the editable field, while the hint below shows
        // the recomputed total.
        et_daiShouJinEr.setText(str_daiShouJinEr);
        // With a row list, the hint shows getKDMoney parsed back to a number. Without one, the
        // hint shows the record's own amount; this also keeps getKDMoney from iterating a null
        // list.
        tv_keDaiShou.setText("可代收:" + (modles != null ? MyIntegerUtils.parseDouble(getKDMoney()) : str_daiShouJinEr));//可带收

        et_yunFei.setText(yetLogisticsDocnosMolde.productprotectmoney);//保价费
        et_jianNums.setText(yetLogisticsDocnosMolde.packages);//件数
        et_allZhongLiang.setText(yetLogisticsDocnosMolde.weight);//重量
        //发货人
        if (StringUtil.isEmpty(yetLogisticsDocnosMolde.senduser)) {
            // An empty sender on the record falls back to the logged-in user, in the same way as a
            // new form.
            tv_faHuoYuan.setText(mUser.username);//默认 发货员
            logisticsDeliveryUpdateModle.faHuoYuanId = mUser.userid;
            logisticsDeliveryUpdateModle.faHuoYuan = mUser.username;
        } else {
            tv_faHuoYuan.setText(yetLogisticsDocnosMolde.senduser);//发货人
            logisticsDeliveryUpdateModle.faHuoYuanId = yetLogisticsDocnosMolde.senduserid;
            logisticsDeliveryUpdateModle.faHuoYuan = yetLogisticsDocnosMolde.senduser;
        }
        et_remark.setText(yetLogisticsDocnosMolde.remark);//备注

        // Refreshes the photo strip in case the record arrived with pictures in mListPic.
        logisticsDeliveryUpdateAdapter.notifyDataSetChanged();
    }

    /**
     * 可带收
     *
     * @return
     */
    public String getKDMoney() {
        // The two temp lists are cleared on each call so they hold only the rows checked at this
        // moment, and d_KDMoney is reset so each call starts from zero.
        mListDocnoTemp.clear();
        // Clearing both lists keeps rows from an earlier call from being counted twice.
        mListPackTemp.clear();
        d_KDMoney = 0;
        // Becomes true when a counted row's sdid equals the record's id, meaning the record's own
        // amount is already included in the sum.
        boolean isContain = false;
        for (int i = 0; i < modles.size(); i++) {
            if (modles.get(i) instanceof LogisticsD_InfoModle) {
                LogisticsD_InfoModle logisticsD_Info = (LogisticsD_InfoModle) modles.get(i);
                if (logisticsD_Info.isCheck) {
                    mListDocnoTemp.add(logisticsD_Info);
                }
            } else if (modles.get(i) instanceof PackForwardingModle) {
                PackForwardingModle logisticsD_Info = (PackForwardingModle) modles.get(i);
                if (logisticsD_Info.isCheck) {
                    mListPackTemp.add(logisticsD_Info);
                }
            }
        }

        // Checked LogisticsD_InfoModle rows take priority. Pack rows are summed only when no such
        // row is checked.
        if (mListDocnoTemp == null || mListDocnoTemp.size() == 0) {
            if (mListPackTemp != null && mListPackTemp.size() != 0) {
                // Sums behalfamt over the list returned by ListUtils.removeSamePack, with each
                // amount parsed by MyIntegerUtils.parseDouble.
                List<PackForwardingModle> list = ListUtils.removeSamePack(mListPackTemp);
                for (int i = 0; i < list.size(); i++) {
                    d_KDMoney += MyIntegerUtils.parseDouble(list.get(i).behalfamt);
                    if (StringUtil.isSame(list.get(i).sdid, yetLogisticsDocnosMolde != null ? yetLogisticsDocnosMolde.id : "")) {
                        isContain = true;
                    }
                }
            }
        } else {
            // When any LogisticsD_InfoModle row is checked, only the list returned by
            // ListUtils.removeSameDocno is summed, and checked pack rows are left out of the
            // total.
            List<LogisticsD_InfoModle> list = ListUtils.removeSameDocno(mListDocnoTemp);
            for (int i = 0; i < list.size(); i++) {
                d_KDMoney += MyIntegerUtils.parseDouble(list.get(i).behalfamt);
                if (StringUtil.isSame(list.get(i).sdid, yetLogisticsDocnosMolde != null ? yetLogisticsDocnosMolde.id : "")) {
                    isContain = true;
                }
            }
        }
        // Example: two checked rows with behalfamt "10" and "5.5", none of whose sdid matches the
        // record id, and a record behalfamt of "3". The sum is 15.5, and 3 is added to make 18.5.
        // If one row matched, the record's 3 would not be added.
        if (!isContain) {
            d_KDMoney += MyIntegerUtils.parseDouble(yetLogisticsDocnosMolde != null ? yetLogisticsDocnosMolde.behalfamt : "0");
        }
        // The double is turned into a string and passed through StringUtil.exactValue before it is
        // shown in the hint.
        return StringUtil.exactValue("" + d_KDMoney);
    }

    /**
     * 选择 物流公司，发货人
     */
    private void showTopEdit(String str) {
        // Any other argument leaves tag at its previous value, so the dialog opens with whatever
        // list was used last.
        if (StringUtil.isSame(str, "salesman")) {
            tag = 17;//发货员
        } else if (StringUtil.isSame(str, "freightCompanyName")) {
            tag = 4;//物流公司
        }

        ((BaseActivity) activity).showCustomDialog(0, "", tag, new BaseActivity.HandleFullDialogItemClickEvent() {

            @Override
            public void noValueListenener() {
            }

            @Override
            public void itemclick(int position) {
                // The picked row is read from the activity's mListSearch at the tapped position,
                // so it relies on the dialog showing that same list.
                Map<String, Object> maps = ((BaseActivity) activity).mListSearch.get(position);
                // Shipper picks fill the label and both model fields. Carrier picks also fill the
                // carrier phone field, whose watcher stores it.
                if (tag == 17) {
                    tv_faHuoYuan.setText(maps.get("username").toString());
                    logisticsDeliveryUpdateModle.faHuoYuanId = maps.get("userid").toString();
                    logisticsDeliveryUpdateModle.faHuoYuan = maps.get("username").toString();
                } else if (tag == 4) {
                    tv_wuLiuName.setText(maps.get("myname").toString());
                    logisticsDeliveryUpdateModle.wuLiuName = maps.get("myname").toString();
                    logisticsDeliveryUpdateModle.wuLiuId = maps.get("customerid").toString();
                    // The carrier phone uses the row's "mobile" value, or "tel" when the mobile
                    // string is empty.
                    et_wuLiuPhone.setText(StringUtil.parseEmpty(maps.get(StringUtil.isEmpty(maps.get("mobile").toString()) ? "tel" : "mobile").toString()));
                }
                // The dialog is closed after a pick, but only when the activity holds a reference
                // to it.
                if (((BaseActivity) activity).mfuzzyQueryDialog != null) {
                    ((BaseActivity) activity).mfuzzyQueryDialog.dismiss();
                }
            }

            // Free text typed into the dialog is ignored; the dialog is just dismissed.
            @Override
            public void setValue(String str) {
                if (((BaseActivity) activity).mfuzzyQueryDialog != null) {
                    ((BaseActivity) activity).mfuzzyQueryDialog.dismiss();
                }
            }
        });
    }

    /**
     * 字符串303/12345678  -->收货人手机
     *
     * @return
     */
    public String getPhoneNum(String receiverPhone) {
        // A number without "/" is returned unchanged, for example "13800000000" stays as it is.
        if (!StringUtil.isContain(receiverPhone, "/")) {//字符串不包含/，直接显示receiverPhone
            return receiverPhone;
        } else {//字符串包含 303/12345678 字符串只显示  /+12345678
            // Keeps everything after the first "/", for example "303/12345678" gives "12345678".
            String num = receiverPhone.substring(receiverPhone.indexOf("/") + 1);
            // If a second "/" follows, only the part between the two slashes is kept, for example
            // "323/12345678/999" gives "12345678".
            if (num != null && num.indexOf("/") >= 0) {//判断num字符串12345678中是否含有/   含有323/12345678的情况
                String phoneNum = num.substring(0, num.indexOf("/"));
                return phoneNum;
            } else {
                return num;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 198 above RESULT_FIRST_USER is the request code used by the scan button.
        if (requestCode == (Activity.RESULT_FIRST_USER + 198) && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            if (productId != null) {
                // Both setText calls go through the watcher, and the model ends up holding the
                // scanned productId as wuLiuDocno.
                et_wuLiuHao.setText("");
                et_wuLiuHao.setText(productId);
            } else {
                // Shown when the scanner returns OK but carries no productId extra.
                Toast.makeText(activity, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
            //选择物流公司
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Request 3 is the carrier picked from history. Name, id and tel are copied, and the
            // phone is set through its field so the watcher stores it.
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            tv_wuLiuName.setText(historyModle.getName());
            logisticsDeliveryUpdateModle.wuLiuName = historyModle.getName();
            logisticsDeliveryUpdateModle.wuLiuId = historyModle.getId();
            et_wuLiuPhone.setText(StringUtil.parseEmpty(historyModle.tel));
            //选择发货人
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Request 4 is the shipper picked from history. Only the label and the model's id and
            // name change.
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            tv_faHuoYuan.setText(historyModle.getName());
            logisticsDeliveryUpdateModle.faHuoYuanId = historyModle.getId();
            logisticsDeliveryUpdateModle.faHuoYuan = historyModle.getName();
            //从相机返回
        } else if (resultCode == Activity.RESULT_OK && 0 == requestCode) {
            // Request code 0 is treated as the camera return. The path saved by photograph() is
            // added as a local-file picture, and nothing is added if that path is empty.
            if (!StringUtil.isEmpty(fileTemp)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picUrlFile = fileTemp;
                // Photos are added to the record's own list, which is the same list the adapter
                // was built with, so notifyDataSetChanged shows them.
                yetLogisticsDocnosMolde.mListPic.add(picUrlHttpOrFileModle);
                logisticsDeliveryUpdateAdapter.notifyDataSetChanged();
            }
            //从图库返回
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Request 22 matches the 0x16 used by photoAlbumSelect. Each returned path in the
                // "result" list becomes one local-file picture appended after the existing ones.
                ArrayList<String> url = data.getStringArrayListExtra("result");
                for (int i = 0; i < url.size(); i++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = url.get(i);
                    yetLogisticsDocnosMolde.mListPic.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateAdapter.notifyDataSetChanged();
            }
            //图片列表回传，替换当前图片
        } else if (requestCode == 101 && resultCode == 11) {
            if (data != null) {
                // Request 101 with result code 11 replaces the whole picture list: it is cleared
                // and refilled with copies that keep both the file path and the http url of each
                // returned item.
                List<PicUrlHttpOrFileModle> mListPic = (List<PicUrlHttpOrFileModle>) data.getSerializableExtra("imgLinkAndSeeUrls");
                yetLogisticsDocnosMolde.mListPic.clear();
                for (int i = 0; i < mListPic.size(); i++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = mListPic.get(i).picUrlFile;
                    picUrlHttpOrFileModle.picUrlHttp = mListPic.get(i).picUrlHttp;
                    yetLogisticsDocnosMolde.mListPic.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void photograph() {
        // The file name is made unique by the current time in milliseconds, for example
        // "img_1700000000000.jpg".
        String str = "img_" + System.currentTimeMillis() + ".jpg";
        // Only the path is stored here; the photo is added to the list in onActivityResult once
        // the camera returns with request code 0.
        fileTemp = ImageUtil.takePhoto(activity, str);
    }

    @Override
    public void photoAlbumSelect() {
        Intent intent = new Intent(activity, AddSelectImageViewActivity.class);
        intent.putExtra("isshowphoto", true);
        // 0x16 is 22, the request code handled by the gallery branch of onActivityResult.
        startActivityForResult(intent, 0x16);
    }
}
