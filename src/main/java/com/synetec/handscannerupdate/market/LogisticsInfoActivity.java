/*
 * Shows one logistics shipment record as three pager pages: a first page, then forwarding info,
 * then tracking. The first page is an editable delivery form when the passed record has state "0",
 * and a read-only basic view otherwise. Save and audit both check required fields on the form
 * model and upload any locally picked waybill pictures one by one. The uploads run through a
 * callback chain that advances the shared index pag, and after them the form is posted to an ERP
 * action. On success the activity returns RESULT_OK and closes. The read-only view can relaunch
 * this activity in edit mode and reloads itself when that edit returns OK.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.ViewLogisticsFragment;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BaseViewPagerAdapter;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyViewPager;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.ForwardingListModle;
import com.synetec.handscannerupdate.mymodle.LogisticsDeliveryUpdateModle;
import com.synetec.handscannerupdate.mymodle.LogisticsYHeadModle;
import com.synetec.handscannerupdate.mymodle.YetLogisticsDocnosMolde;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 物流信息
 *
 */
public class LogisticsInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three tab labels map to pager indices 0, 1 and 2 in setSelectTextColor.
     */
    TextView title, tv_basicMessage, tv_save, tv_aduit, tv_forwardingInfo, logisticsTracking;
    RelativeLayout rl_back;
    private MyViewPager vp;
    ArrayList<Fragment> fragments;
    LinearLayout lr_bottom;
    /**
     * Record id, sent as "ids" by save and audit and handed to the forwarding page; replaced by
     * forwardingListModle.id when that extra is present.
     */
    public String mid;
    /**
     * Passed unchanged to ForwardingInfoUpdateFragment; 0 when the extra is absent.
     */
    int pagOrDocno;
    /**
     * Form values that getSave and getAduit read; it is only assigned in the edit branch of
     * initView, from the edit fragment's field.
     */
    LogisticsDeliveryUpdateModle logisticsDeliveryUpdateModle;
    ForwardingListModle forwardingListModle;
    /**
     * Built from the passed record in the edit branch; its mListPic holds the waybill pictures,
     * each with a remote URL (picUrlHttp) and/or a local path (picUrlFile).
     */
    YetLogisticsDocnosMolde yetLogisticsDocnosMolde;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_logisticsinfo);
        // Extras are read before initView because initView chooses the first page from
        // forwardingListModle.
        mid = getIntent().getStringExtra("mid");
        pagOrDocno = getIntent().getIntExtra("pagOrDocno", 0);
        forwardingListModle = (ForwardingListModle) getIntent().getSerializableExtra("forwardingListModle");
        if (forwardingListModle != null) {
            mid = forwardingListModle.id;
        }

        initView();

    }

    public void initView() {

        // Only the presence of "isEditext" is checked, not its value; the relaunch from rl_search
        // sets it, which hides lr_basicAll.
        if (getIntent().hasExtra("isEditext")) {
            findViewById(R.id.lr_basicAll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lr_basicAll).setVisibility(View.VISIBLE);
        }

        // The search button starts hidden; the read-only page's setDaras callback shows it again
        // as an edit button for state "2" records.
        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        title = (TextView) findViewById(R.id.title);
        title.setText("物流发运单");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_basicMessage = (TextView) findViewById(R.id.tv_basicMessage);
        tv_forwardingInfo = (TextView) findViewById(R.id.tv_forwardingInfo);
        logisticsTracking = (TextView) findViewById(R.id.logisticsTracking);
        lr_bottom = (LinearLayout) findViewById(R.id.lr_bottom);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_aduit = (TextView) findViewById(R.id.tv_aduit);
        tv_save.setOnClickListener(this);
        tv_aduit.setOnClickListener(this);

        vp = (MyViewPager) findViewById(R.id.vp);
        fragments = new ArrayList<>();

        // Edit branch: the list record is copied field by field into the edit fragment's header
        // model, with the receive tel, phone and address stored as tel, mobile and deliveryaddr.
        if (forwardingListModle != null && StringUtil.isSame(forwardingListModle.state, "0")) { //待审核
            LogisticsDeliveryUpdateFragment logisticsDeliveryUpdateFragment = new LogisticsDeliveryUpdateFragment();
            yetLogisticsDocnosMolde = new YetLogisticsDocnosMolde();
            yetLogisticsDocnosMolde.id = forwardingListModle.id;
            yetLogisticsDocnosMolde.docno = forwardingListModle.docno;
            yetLogisticsDocnosMolde.dates = forwardingListModle.dates;
            yetLogisticsDocnosMolde.state = forwardingListModle.state;
            yetLogisticsDocnosMolde.freightcompanyname = forwardingListModle.freightcompanyname;
            yetLogisticsDocnosMolde.totalmoney = forwardingListModle.totalmoney;
            yetLogisticsDocnosMolde.behalfamt = forwardingListModle.behalfamt;
            yetLogisticsDocnosMolde.freightmoney = forwardingListModle.freightmoney;
            yetLogisticsDocnosMolde.freightcode = forwardingListModle.freightcode;
            yetLogisticsDocnosMolde.datesstring = forwardingListModle.datesstring;
            yetLogisticsDocnosMolde.freightcompanyid = forwardingListModle.freightcompanyid;
            yetLogisticsDocnosMolde.freightcompanphone = forwardingListModle.freightcompanphone;
            yetLogisticsDocnosMolde.productprotectmoney = forwardingListModle.productprotectmoney;
            yetLogisticsDocnosMolde.packages = forwardingListModle.packages;
            yetLogisticsDocnosMolde.weight = forwardingListModle.weight;
            yetLogisticsDocnosMolde.remark = forwardingListModle.remark;
            yetLogisticsDocnosMolde.senduserid = forwardingListModle.senduserid;
            yetLogisticsDocnosMolde.senduser = forwardingListModle.senduser;
            yetLogisticsDocnosMolde.tel = forwardingListModle.receivetel;
            yetLogisticsDocnosMolde.mobile = forwardingListModle.receivephone;
            yetLogisticsDocnosMolde.deliveryaddr = forwardingListModle.receiveaddress;
            // Each non-empty image field adds one remote picture, so mListPic starts with 0 to 3
            // entries; for example, if only freight_image2 is set, it becomes the single entry at
            // index 0.
            if (!StringUtil.isEmpty(forwardingListModle.freight_image)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picUrlHttp = forwardingListModle.freight_image;
                yetLogisticsDocnosMolde.mListPic.add(picUrlHttpOrFileModle);
            }
            if (!StringUtil.isEmpty(forwardingListModle.freight_image1)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picUrlHttp = forwardingListModle.freight_image1;
                yetLogisticsDocnosMolde.mListPic.add(picUrlHttpOrFileModle);
            }
            if (!StringUtil.isEmpty(forwardingListModle.freight_image2)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picUrlHttp = forwardingListModle.freight_image2;
                yetLogisticsDocnosMolde.mListPic.add(picUrlHttpOrFileModle);
            }

            // Both tel and mobie take receivephone; receivetel is not used here.
            LogisticsD_InfoModle logisticsD_InfoModle = new LogisticsD_InfoModle();
            logisticsD_InfoModle.tel = forwardingListModle.receivephone;
            logisticsD_InfoModle.mobie = forwardingListModle.receivephone;
            logisticsD_InfoModle.address = forwardingListModle.receiveaddress;
            logisticsDeliveryUpdateFragment.getTopDatas(yetLogisticsDocnosMolde, logisticsD_InfoModle, null);
            fragments.add(logisticsDeliveryUpdateFragment);
            // Captures the fragment's model object now; save and audit read the form values
            // through this same reference.
            logisticsDeliveryUpdateModle = logisticsDeliveryUpdateFragment.logisticsDeliveryUpdateModle;
            // The bottom bar holding save and audit is visible only in the edit branch.
            lr_bottom.setVisibility(View.VISIBLE);
        } else {
            // Read-only branch: no bottom bar, so save and audit cannot be tapped here.
            BasicMessageFragment basicMessageFragment = new BasicMessageFragment();
            fragments.add(basicMessageFragment);
            lr_bottom.setVisibility(View.GONE);
            basicMessageFragment.setDatasInterface(new BasicMessageFragment.DatasInterface() {
                @Override
                public void setDaras(LogisticsYHeadModle logisticsHeadModle) {
                    if (logisticsHeadModle != null) {
                        if (StringUtil.isSame(logisticsHeadModle.state, "2")) {
                            findViewById(R.id.rl_search).setVisibility(View.VISIBLE);
                            ImageView img_search = (ImageView) findViewById(R.id.img_search);
                            img_search.setImageResource(R.mipmap.bianjibai);
                        } else {
                            findViewById(R.id.rl_search).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // The forwarding page always sits at index 1 and tracking at index 2 in both branches, so
        // the tab indices in setSelectTextColor stay valid.
        ForwardingInfoUpdateFragment forwardingInfoUpdateFragment = new ForwardingInfoUpdateFragment();
        forwardingInfoUpdateFragment.getTopDatas(mid, pagOrDocno);
        fragments.add(forwardingInfoUpdateFragment);

        ViewLogisticsFragment viewLogisticsFragment = new ViewLogisticsFragment();
        fragments.add(viewLogisticsFragment);

        // The adapter is created after all three fragments are in the list.
        vp.setAdapter(new BaseViewPagerAdapter(this.getSupportFragmentManager(), fragments));

        rl_back.setOnClickListener(this);
        tv_basicMessage.setOnClickListener(this);
        tv_forwardingInfo.setOnClickListener(this);
        logisticsTracking.setOnClickListener(this);
        // Opens on the first page with its tab highlighted.
        setSelectTextColor(0);
    }

    @Override
    public void onClick(View view) {
        // Only the rl_search case assigns intent, and it launches that intent itself for a result,
        // so the check after the switch excludes that id to avoid a second launch.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_basicMessage:
                setSelectTextColor(0);
                break;
            case R.id.tv_forwardingInfo:
                setSelectTextColor(1);
                break;
            case R.id.logisticsTracking:
                setSelectTextColor(2);
                break;
            case R.id.tv_save:
                // Save needs the tracking number, company name, fee and shipper all non-empty;
                // otherwise a toast lists the four fields.
                if (!StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuDocno) && !StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuName) && !StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuFei)
                        && !StringUtil.isEmpty(logisticsDeliveryUpdateModle.faHuoYuan)) {

                    if (yetLogisticsDocnosMolde != null) {
                        // More than three pictures is refused because the request has only three
                        // image slots.
                        if (yetLogisticsDocnosMolde.mListPic.size() > 3) {
                            ToastUtil.showToast("面单图片不能大于三张!");
                            return;
                        }
                    }
                    // The first picture with a local file starts an upload chain from that index
                    // with typeTag 1. The chain calls getSave itself, so return stops a second
                    // request here; if no picture is local, the save goes out at once with the
                    // existing URLs.
                    for (int i = 0; i < yetLogisticsDocnosMolde.mListPic.size(); i++) {
                        if (!StringUtil.isEmpty(yetLogisticsDocnosMolde.mListPic.get(i).picUrlFile)) {
                            getHttpImageListSeeUrl(i, 1);
                            return;
                        }

                    }
                    getSave();
                } else {
                    ToastUtil.showToast("物流单号,物流公司,物流费用,发货员不能为空哦!");
                }
                break;
            case R.id.tv_aduit:
                // Same checks as save; the upload chain gets typeTag 2, so it ends in getAduit
                // instead.
                if (!StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuDocno) && !StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuName) && !StringUtil.isEmpty(logisticsDeliveryUpdateModle.wuLiuFei)
                        && !StringUtil.isEmpty(logisticsDeliveryUpdateModle.faHuoYuan)) {

                    if (yetLogisticsDocnosMolde != null) {
                        if (yetLogisticsDocnosMolde.mListPic.size() > 3) {
                            ToastUtil.showToast("面单图片不能大于三张!");
                            return;
                        }
                    }
                    for (int i = 0; i < yetLogisticsDocnosMolde.mListPic.size(); i++) {
                        if (!StringUtil.isEmpty(yetLogisticsDocnosMolde.mListPic.get(i).picUrlFile)) {
                            // upload pending images first, then audit
                            getHttpImageListSeeUrl(i, 2);
                            return;
                        }

                    }
                    getAduit();
                } else {
                    ToastUtil.showToast("物流单号,物流公司,物流费用,发货员不能为空哦!");
                }
                break;
            case R.id.rl_search:
                // Reopens this activity for the read-only page's first header. That header is
                // converted by setModleChange, which forces state "0" so the new instance takes
                // the edit branch. If listHead is null or empty, nothing is launched.
                intent = new Intent(this, LogisticsInfoActivity.class);

                if (fragments != null && fragments.size() != 0 && fragments.get(0) instanceof BasicMessageFragment) {
                    BasicMessageFragment basicMessageFragment = (BasicMessageFragment) fragments.get(0);
                    if (basicMessageFragment.listHead != null && basicMessageFragment.listHead.size() != 0) {
                        intent.putExtra("forwardingListModle", setModleChange(basicMessageFragment.listHead.get(0)));
                        intent.putExtra("isEditext", true);
                        // Request code 110 is matched in onActivityResult to reload the read-only
                        // page.
                        startActivityForResult(intent, 110);
                    }
                }
                break;
        }
        if (intent != null && view.getId() != R.id.rl_search) {
            startActivity(intent);
        }
    }

    /**
     * Maps a header model to a list model for the edit relaunch. The state is forced to "0" and
     * totalmoney is blanked. Businessman becomes the sender, and tel and mobile become receivetel
     * and receivephone. Only freight_image is copied, so the edit page opens with at most one
     * picture.
     */
    public ForwardingListModle setModleChange(LogisticsYHeadModle logisticsHeadModle) {
        ForwardingListModle forwardingListModle = new ForwardingListModle();
        forwardingListModle.id = logisticsHeadModle.id;
        forwardingListModle.docno = logisticsHeadModle.docno;
        forwardingListModle.dates = logisticsHeadModle.dates;
        forwardingListModle.state = "0";
        forwardingListModle.freightcompanyname = logisticsHeadModle.freightcompanyname;
        forwardingListModle.totalmoney = "";
        forwardingListModle.behalfamt = logisticsHeadModle.behalfamt;
        forwardingListModle.freightmoney = logisticsHeadModle.freightmoney;
        forwardingListModle.freightcode = logisticsHeadModle.freightcode;
        forwardingListModle.datesstring = logisticsHeadModle.datesstring;
        forwardingListModle.freightcompanyid = logisticsHeadModle.freightcompanyid;
        forwardingListModle.freightcompanphone = logisticsHeadModle.freightcompanphone;
        forwardingListModle.productprotectmoney = logisticsHeadModle.productprotectmoney;
        forwardingListModle.packages = logisticsHeadModle.packages;
        forwardingListModle.weight = logisticsHeadModle.weight;
        forwardingListModle.remark = logisticsHeadModle.remark;
        forwardingListModle.freight_image = logisticsHeadModle.freight_image;
        forwardingListModle.senduserid = logisticsHeadModle.businessman;
        forwardingListModle.senduser = logisticsHeadModle.businessmanname;
        forwardingListModle.receivetel = logisticsHeadModle.tel;
        forwardingListModle.receivephone = logisticsHeadModle.mobile;
        forwardingListModle.receiveaddress = logisticsHeadModle.receiveaddress;
        return forwardingListModle;
    }

    /**
     * The selected tab gets a white background and color_danlan text, and the other two get
     * #F8F8F8 and black. The pager then moves to that position; a value outside 0..2 changes no
     * colours but still calls setCurrentItem.
     */
    public void setSelectTextColor(int position) {
        switch (position) {
            case 0:
                tv_basicMessage.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_forwardingInfo.setBackgroundColor(Color.parseColor("#F8F8F8"));
                logisticsTracking.setBackgroundColor(Color.parseColor("#F8F8F8"));

                tv_basicMessage.setTextColor(getResources().getColor(R.color.color_danlan));
                tv_forwardingInfo.setTextColor(getResources().getColor(R.color.color_black));
                logisticsTracking.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 1:
                tv_basicMessage.setBackgroundColor(Color.parseColor("#F8F8F8"));
                tv_forwardingInfo.setBackgroundColor(Color.parseColor("#FFFFFF"));
                logisticsTracking.setBackgroundColor(Color.parseColor("#F8F8F8"));

                tv_basicMessage.setTextColor(getResources().getColor(R.color.color_black));
                tv_forwardingInfo.setTextColor(getResources().getColor(R.color.color_danlan));
                logisticsTracking.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 2:
                tv_basicMessage.setBackgroundColor(Color.parseColor("#F8F8F8"));
                tv_forwardingInfo.setBackgroundColor(Color.parseColor("#F8F8F8"));
                logisticsTracking.setBackgroundColor(Color.parseColor("#FFFFFF"));

                tv_basicMessage.setTextColor(getResources().getColor(R.color.color_black));
                tv_forwardingInfo.setTextColor(getResources().getColor(R.color.color_black));
                logisticsTracking.setTextColor(getResources().getColor(R.color.color_danlan));
                break;
        }
        vp.setCurrentItem(position);
    }

    /**
     * Index of the picture now uploading, shared by getHttpImageListSeeUrl and
     * AddUserPhotoListSeeCallback; reset to 0 when a chain ends or fails.
     */
    int pag = 0;

    /**
     * Uploads the picture at pag; pos -1 continues the current chain, and any other pos starts it
     * there. Each picture from the start index to the end of the list is uploaded in turn. Example
     * with [remote, local, local]: tapping save starts at 1; that success sets pag to 2, which is
     * below the size 3, so index 2 follows; then pag reaches 3, resets to 0, and getSave runs.
     */
    public void getHttpImageListSeeUrl(int pos, int typeTag) {
        if (pos != -1) {
            pag = pos;
        }
        if (pag == pos) {
            showLoadDialog("正在上传列表图片...");
        }
        // Nothing is uploaded while mUser is null.
        if (mUser != null) {

            try {
                // The picture is resized and written to a file before the multipart upload; an
                // IOException is only printed, and the chain stops there.
                File file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(yetLogisticsDocnosMolde.mListPic.get(pag).picUrlFile));
                // The callback carries typeTag so the last upload knows whether to save or audit.
                ApiCaller apiCaller = new ApiCaller(new AddUserPhotoListSeeCallback(getApplicationContext(), typeTag));
                MultipartFormEntity multipartFormEntity = new MultipartFormEntity(Constant.getUploadUrl(this));
                multipartFormEntity.setFileField(file);
                multipartFormEntity.setFileFieldName(file.getName());
                apiCaller.call(multipartFormEntity, this);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 保存
     */
    public void getSave() {
        showLoadDialog();
        // Besides the user identity, each form field maps to its own request parameter.
        Paramats paramats = new Paramats("SalDeliveryAction.BatchSaveSalDelivery", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("freightCode", logisticsDeliveryUpdateModle.wuLiuDocno);
        paramats.setParameter("logisticsId", logisticsDeliveryUpdateModle.wuLiuId);
        paramats.setParameter("logisticsName", logisticsDeliveryUpdateModle.wuLiuName);
        paramats.setParameter("freightMoney", logisticsDeliveryUpdateModle.wuLiuFei);
        paramats.setParameter("behalfAmt", logisticsDeliveryUpdateModle.daiShouFei);
        paramats.setParameter("productprotectMoney", logisticsDeliveryUpdateModle.daiDianFei);
        paramats.setParameter("packages", logisticsDeliveryUpdateModle.nums);
        paramats.setParameter("weight", logisticsDeliveryUpdateModle.weight);
        paramats.setParameter("sendUserId", logisticsDeliveryUpdateModle.faHuoYuanId);
        paramats.setParameter("remark", logisticsDeliveryUpdateModle.remark);
        paramats.setParameter("freightcompanphone", logisticsDeliveryUpdateModle.wuLiuPhone);
        // The linkman id is always sent empty.
        paramats.setParameter("linkmanId", "");
        paramats.setParameter("receiveTel", logisticsDeliveryUpdateModle.takeTel);
        paramats.setParameter("receiveMobile", logisticsDeliveryUpdateModle.takeMobile);
        paramats.setParameter("deliveryAddr", logisticsDeliveryUpdateModle.takeAdress);
        // Pictures map by position to freight_image, freightImage1 and freightImage2; the
        // three-picture check before the call keeps the list within these slots.
        for (int i = 0; i < yetLogisticsDocnosMolde.mListPic.size(); i++) {
            switch (i) {
                case 0:
                    paramats.setParameter("freight_image", yetLogisticsDocnosMolde.mListPic.get(0).picUrlHttp);
                    break;
                case 1:
                    paramats.setParameter("freightImage1", yetLogisticsDocnosMolde.mListPic.get(1).picUrlHttp);
                    break;
                case 2:
                    paramats.setParameter("freightImage2", yetLogisticsDocnosMolde.mListPic.get(2).picUrlHttp);
                    break;
            }
        }
        // Identifies the record to save by mid.
        paramats.setParameter("ids", mid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetSave(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 审核
     */
    public void getAduit() {
        showLoadDialog();
        // Same parameters as getSave; only the action name and the result callback differ.
        Paramats paramats = new Paramats("SalDeliveryAction.BatchAuditSalDelivery", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("freightCode", logisticsDeliveryUpdateModle.wuLiuDocno);
        paramats.setParameter("logisticsId", logisticsDeliveryUpdateModle.wuLiuId);
        paramats.setParameter("logisticsName", logisticsDeliveryUpdateModle.wuLiuName);
        paramats.setParameter("freightMoney", logisticsDeliveryUpdateModle.wuLiuFei);
        paramats.setParameter("behalfAmt", logisticsDeliveryUpdateModle.daiShouFei);
        paramats.setParameter("productprotectMoney", logisticsDeliveryUpdateModle.daiDianFei);
        paramats.setParameter("packages", logisticsDeliveryUpdateModle.nums);
        paramats.setParameter("weight", logisticsDeliveryUpdateModle.weight);
        paramats.setParameter("sendUserId", logisticsDeliveryUpdateModle.faHuoYuanId);
        paramats.setParameter("remark", logisticsDeliveryUpdateModle.remark);
        paramats.setParameter("freightcompanphone", logisticsDeliveryUpdateModle.wuLiuPhone);
        paramats.setParameter("linkmanId", "");
        paramats.setParameter("receiveTel", logisticsDeliveryUpdateModle.takeTel);
        paramats.setParameter("receiveMobile", logisticsDeliveryUpdateModle.takeMobile);
        paramats.setParameter("deliveryAddr", logisticsDeliveryUpdateModle.takeAdress);
        for (int i = 0; i < yetLogisticsDocnosMolde.mListPic.size(); i++) {
            switch (i) {
                case 0:
                    paramats.setParameter("freight_image", yetLogisticsDocnosMolde.mListPic.get(0).picUrlHttp);
                    break;
                case 1:
                    paramats.setParameter("freightImage1", yetLogisticsDocnosMolde.mListPic.get(1).picUrlHttp);
                    break;
                case 2:
                    paramats.setParameter("freightImage2", yetLogisticsDocnosMolde.mListPic.get(2).picUrlHttp);
                    break;
            }
        }
        paramats.setParameter("ids", mid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetAduit(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    File fileListSeeUrl;

    /**
     * Handles one picture upload and either advances the chain or sends the final save or audit.
     */
    class AddUserPhotoListSeeCallback extends DefaultHttpCallback {
        int typeTag;

        public AddUserPhotoListSeeCallback(Context context, int typeTag) {
            super(context);
            this.typeTag = typeTag;
        }

        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
        }

        @Override
        public void onResponseSuccess(String result) {
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            yetLogisticsDocnosMolde.mListPic.get(pag).picUrlHttp = result;
            (pag)++;
            if (pag == yetLogisticsDocnosMolde.mListPic.size()) {
                pag = 0;
                dismissLoadDialog();
                if (typeTag == 1) {
                    getSave();
                } else {
                    getAduit();
                }
            } else {
                getHttpImageListSeeUrl(-1, typeTag);
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            pag = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(LogisticsInfoActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    private class GetAduit extends DefaultHttpCallback {
        public GetAduit(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue yetLogisticsDocnosMolde = MyGsonUtils.parseJSON(result, ReturnValue.class);
            ToastUtil.showToast("审核成功");
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue haveProductList = GsonUtil.getPerson(error, ReturnValue.class);
            if (haveProductList != null) {
                ToastUtil.showToast(LogisticsInfoActivity.this, haveProductList.Message);
            } else {
                ToastUtil.showToast(LogisticsInfoActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }

    }


    private class GetSave extends DefaultHttpCallback {
        public GetSave(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue yetLogisticsDocnosMolde = MyGsonUtils.parseJSON(result, ReturnValue.class);
            ToastUtil.showToast("保存成功");
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onResponseFailed(String error) {
            // Shows the server's Message if present, else the generic server_error string.
            ReturnValue haveProductList = GsonUtil.getPerson(error, ReturnValue.class);
            if (haveProductList != null) {
                ToastUtil.showToast(LogisticsInfoActivity.this, haveProductList.Message);
            } else {
                ToastUtil.showToast(LogisticsInfoActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 110 && resultCode == RESULT_OK) {
            if (fragments != null && fragments.size() != 0 && fragments.get(0) instanceof BasicMessageFragment) {
                BasicMessageFragment basicMessageFragment = (BasicMessageFragment) fragments.get(0);
                basicMessageFragment.getY_marketDatas();
            }
        } else if (requestCode == 101 && resultCode == 11 && data != null) {
            if (fragments.size() != 0 && fragments.get(0) instanceof LogisticsDeliveryUpdateFragment) {
                LogisticsDeliveryUpdateFragment logisticsDeliveryUpdateFragment = (LogisticsDeliveryUpdateFragment) fragments.get(0);
                if (logisticsDeliveryUpdateFragment != null) {
                    logisticsDeliveryUpdateFragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }
}
