/*
 * Collects packages for a batch shipment from scanned or typed codes and groups them by customer
 * and delivery address. A code can arrive through the hardware scanner broadcast, the search box
 * or the camera screen. Each path stores it in keySearch and calls getPackInfos, whose callback
 * hands the first returned row, or null, to getPacks. getPacks refuses repeats and invalid
 * packages with a sound; otherwise it updates the shared lists mList, mListPackId and
 * mListDocnoId, after which getAllInfos and setBackGroundIsVisile redraw the totals and switch
 * between the list and the empty image. The scanner receiver is registered in onResume and removed
 * in onPause.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.BatchLogisticsAdapter;
import com.synetec.handscannerupdate.mymodle.BatchLogisticsModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class BatchLogisticsActivity extends BaseActivity implements View.OnClickListener {
    TextView title;
    ImageView img_nullPack;

    EditText et_editText;
    ImageView img_saoMaTianJia;

    ListView lv;

    TextView tv_cusNums;
    TextView tv_packNums;
    TextView tv_docnoNums;

    /**
     * Customer groups shown by the adapter: each holds address groups in batchLogisticsModles, and
     * each address group holds its packages in batchLogisticsSameModles. The adapter is built on
     * this same list instance, so it must be changed in place; reassigning it would detach it from
     * the adapter.
     */
    List<BatchLogisticsModle> mList = new ArrayList<>();
    /**
     * Every accepted package in scan order; it is used only to refuse a packageid that has already
     * been scanned.
     */
    List<BatchLogisticsModle> mListPackId = new ArrayList<>();//存放packId;
    /**
     * One record per distinct freightid seen; its size is the document total shown on screen.
     */
    List<BatchLogisticsModle> mListDocnoId = new ArrayList<>();
    String keySearch;
    BatchLogisticsAdapter batchLogisticsAdapter;
    /**
     * Each sound in getPacks creates its own MediaPlayer, and this listener releases that player
     * once playback ends so that players do not pile up.
     */
    private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_logistics);
        initView();
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        img_nullPack = (ImageView) findViewById(R.id.img_nullPack);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with these options fills outWidth and outHeight, which the ratio below reads.
        BitmapFactory.decodeResource(getResources(), R.mipmap.piliangfayun_n, options);
        // Despite its name, this holds the height-to-width ratio of the empty-state image. For
        // example, a 400x300 image on a 1080-pixel-wide window gives 0.75, so the view is sized
        // 540 by 405, keeping the image's shape at half the screen width.
        double width = options.outHeight * 1.0 / options.outWidth * 1.0;
        img_nullPack.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(this) / 2, (int) ((LayoutParamentUtils.getWindowParamentWidth(this) / 2) * width)));


        et_editText = (EditText) findViewById(R.id.et_editText);
        et_editText.setHint("请输入或扫描箱包号码");
        img_saoMaTianJia = (ImageView) findViewById(R.id.img_saoMaTianJia);
        img_saoMaTianJia.setOnClickListener(this);
        title.setText("批量发运");
        ((TextView) findViewById(R.id.title_listTitle)).setText("发运列表");
        findViewById(R.id.title_listTitle).setVisibility(View.VISIBLE);
        findViewById(R.id.title_listTitle).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);

        tv_cusNums = (TextView) findViewById(R.id.tv_cusNums);
        tv_packNums = (TextView) findViewById(R.id.tv_packNums);
        tv_docnoNums = (TextView) findViewById(R.id.tv_docnoNums);

        lv = (ListView) findViewById(R.id.lv);

        batchLogisticsAdapter = new BatchLogisticsAdapter(this, mList);
        lv.setAdapter(batchLogisticsAdapter);

        // Typed search input takes the same path as a scan: it stores the code, echoes it in the
        // box and requests the package.
        BaseActivity.editSearchKey(this, et_editText, new BaseActivity.BaseResult() {

            @Override
            public void sucess(Object obj) {
                keySearch = obj.toString();
                et_editText.setText(obj.toString());

                getPackInfos();
            }

            @Override
            public void failue() {

            }
        });
        // With no packages yet, this shows the empty image instead of the list.
        setBackGroundIsVisile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scans are listened for only while the screen is in front; onPause removes this receiver
        // again.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String value, String s2, String s3) {
                keySearch = value;
                et_editText.setText(value);

                getPackInfos();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_saoMaTianJia:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                // Request code 99 is matched in onActivityResult, which reads the scanned text
                // from the productId extra.
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.title_listTitle:
                startActivity(new Intent(this, WuLiuActivity.class));
                break;
            default:
                break;
        }
    }

    public void getPackInfos() {
        showLoadDialog();
        // Asks the ERP endpoint to resolve the scanned code; GetPackInfos handles the answer.
        Paramats paramats = new Paramats("PackageAction.ScanPackCode", mUser.rentid);
        paramats.setParameter("scanCode", keySearch);
        new ApiCaller2(new GetPackInfos(this)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String value = data.getStringExtra("productId");
            if (value != null) {
                keySearch = value;
                et_editText.setText(value);

                getPackInfos();
            } else {
                ToastUtil.showToast(BatchLogisticsActivity.this, "未扫到任何信息！");
            }
        }
    }

    private class GetPackInfos extends DefaultHttpCallback {

        public GetPackInfos(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String Json) {
            dismissLoadDialog();
            // Only the first row of the dt table is used. An empty or missing table is treated
            // like an unknown code and passed on as null, which plays the error sound.
            ReturnValue value = MyGsonUtils.parseJSON(Json, ReturnValue.class);
            List<BatchLogisticsModle> modl = value.getPersons("dt", BatchLogisticsModle.class);
            if (modl != null && modl.size() != 0) {
                getPacks(modl.get(0));
            } else {
                getPacks(null);
            }
        }

        @Override
        public void onResponseFailed(String Json) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(Json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // A failed request also ends in getPacks(null), so the user hears the error sound as
            // well as seeing the message.
            getPacks(null);
        }
    }

    /**
     * 获取箱包号码
     */
    public void getPacks(BatchLogisticsModle batchLogisticsModle) {
        //批量发运
        if (batchLogisticsModle != null) {
            //重复判断
            for (int i = 0; i < mListPackId.size(); i++) {
                // A packageid that was already accepted plays the repeat sound and returns at
                // once, leaving the lists, totals and view untouched.
                if (StringUtil.isSame(batchLogisticsModle.packageid, mListPackId.get(i).packageid)) {
                    MediaPlayer mp = MediaPlayer.create(this,
                            R.raw.congfu);
                    mp.setLooping(false);
                    mp.setOnCompletionListener(releaseOnCompletion);
                    mp.start();
                    return;//箱包号相同播放报警声
                }
            }

            // This is checked before the package is recorded, so its freightid is added to
            // mListDocnoId below only if no earlier package carried it.
            boolean isSame = false;
            for (int j = 0; j < mListDocnoId.size(); j++) {
                if (StringUtil.isSame(batchLogisticsModle.freightid, mListDocnoId.get(j).freightid)) {
                    isSame = true;
                }
            }

            // A package id of "0" or an empty one is refused with the error sound; any other id is
            // recorded and plays the accept sound.
            if (!StringUtil.isSame(batchLogisticsModle.packageid, "0") && !StringUtil.isEmpty(batchLogisticsModle.packageid)) {
                mListPackId.add(batchLogisticsModle);
                MediaPlayer mp = MediaPlayer.create(this,
                        R.raw.jiayi);
                mp.setLooping(false);
                mp.setOnCompletionListener(releaseOnCompletion);
                mp.start();

                //分客户
                boolean isSameCustomerSame = false;
                // Finds the customer group with the same customerid. Inside it, the package joins
                // the address group with the same customeraddr, or starts a new one.
                if (mList != null && mList.size() != 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (StringUtil.isSame(mList.get(i).customerid, batchLogisticsModle.customerid)) {
                            //分发货地址
                            boolean isCustomeraddrSame = false;
                            for (int j = 0; j < mList.get(i).batchLogisticsModles.size(); j++) {
                                if (StringUtil.isSame(mList.get(i).batchLogisticsModles.get(j).customeraddr,
                                        batchLogisticsModle.customeraddr)) {
                                    mList.get(i).batchLogisticsModles.get(j).batchLogisticsSameModles.add(batchLogisticsModle);
                                    isCustomeraddrSame = true;
                                }
                            }
                            if (!isCustomeraddrSame) {
                                // New groups are built from a JSON round trip of the scanned
                                // record. This gives fresh objects whose nested lists are separate
                                // from the record and from other groups.
                                String json = JSON.toJSONString(batchLogisticsModle);
                                //空间复制
                                mList.get(i).batchLogisticsModles.add(GsonUtil.getPerson(json, BatchLogisticsModle.class));

                                // The new address group is the only one whose package list is
                                // still empty, so this fills it with a copy of the package and it
                                // counts as one.
                                for (int j = 0; j < mList.get(i).batchLogisticsModles.size(); j++) {
                                    if (mList.get(i).batchLogisticsModles.get(j).batchLogisticsSameModles.size() == 0) {
                                        String json2 = JSON.toJSONString(batchLogisticsModle);
                                        //空间复制
                                        mList.get(i).batchLogisticsModles.get(j).batchLogisticsSameModles.add(GsonUtil.getPerson(json2, BatchLogisticsModle.
                                                class));
                                    }

                                }

                            }
                            isSameCustomerSame = true;
                        }
                    }
                }

                // When no customer matches, a new group is created only if customerid parses to a
                // number above zero. Otherwise the package stays in mListPackId but appears in no
                // group.
                if (!isSameCustomerSame && MyIntegerUtils.parseDouble(batchLogisticsModle.customerid) > 0) {
                    String json = JSON.toJSONString(batchLogisticsModle);
                    //空间复制
                    mList.add(GsonUtil.getPerson(json, BatchLogisticsModle.class));
                    // The new customer gets one address group, and that group gets one package,
                    // both copies of the scanned record; a first scan therefore yields 1 customer,
                    // 1 address and 1 package.
                    for (int p = 0; p < mList.size(); p++) {
                        if (mList.get(p).batchLogisticsModles.size() == 0) {
                            String json2 = JSON.toJSONString(batchLogisticsModle);
                            //空间复制
                            mList.get(p).batchLogisticsModles.add(GsonUtil.getPerson(json2, BatchLogisticsModle.class));
                        }
                        for (int j = 0; j < mList.get(p).batchLogisticsModles.size(); j++) {
                            if (mList.get(p).batchLogisticsModles.get(j).batchLogisticsSameModles.size() == 0) {
                                String json3 = JSON.toJSONString(batchLogisticsModle);
                                //空间复制
                                mList.get(p).batchLogisticsModles.get(j).batchLogisticsSameModles.add(GsonUtil.getPerson(json3, BatchLogisticsModle.class));
                            }
                        }

                    }
                }

                // Recounts from scratch: each address group's packNums is its package count, and
                // each customer's packNums is the sum. For example, addresses holding 2 and 1
                // packages give the customer 3.
                if (mList != null && mList.size() != 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).packNums = 0;
                        for (int j = 0; j < mList.get(i).batchLogisticsModles.size(); j++) {
                            mList.get(i).batchLogisticsModles.get(j).packNums = mList.get(i).batchLogisticsModles.get(j).batchLogisticsSameModles
                                    .size();
                            mList.get(i).packNums = mList.get(i).packNums + mList.get(i).batchLogisticsModles.get(j).packNums;
                        }
                    }

                }
                getAllInfos();
                batchLogisticsAdapter.notifyDataSetChanged();
            } else {//箱包号为0;
                MediaPlayer mp = MediaPlayer.create(this,
                        R.raw.cuowu);
                mp.setLooping(false);
                mp.setOnCompletionListener(releaseOnCompletion);
                mp.start();
            }
            // The freightid is recorded even when the package id was refused, but the totals on
            // screen refresh only on the next accepted package.
            if (!StringUtil.isSame(batchLogisticsModle.freightid, "0") && !StringUtil.isEmpty(batchLogisticsModle.freightid)) {
                if (!isSame) {
                    mListDocnoId.add(batchLogisticsModle);
                }
            }
        } else {
            MediaPlayer mp = MediaPlayer.create(this,
                    R.raw.cuowu);
            mp.setLooping(false);
            mp.setOnCompletionListener(releaseOnCompletion);
            mp.start();
        }
        setBackGroundIsVisile();
    }


    /**
     * 发货箱包统计全部
     */
    public void getAllInfos() {
        // Customers are the groups in mList, packages are the sum of their recounted packNums, and
        // documents are the distinct freightids. For example, 2 customers holding 3 and 2 packages
        // with 4 distinct freightids show 2, 5 and 4.
        int docnoNums = mListDocnoId.size();
        int cusNums = mList.size();
        int packNums = 0;
        for (int i = 0; i < mList.size(); i++) {
            packNums = packNums + mList.get(i).packNums;
        }
        tv_cusNums.setText("" + cusNums);
        tv_packNums.setText("" + packNums);
        tv_docnoNums.setText("" + docnoNums);
    }

    public void setBackGroundIsVisile() {
        // The list is shown only when at least one customer group exists.
        if (mList.size() != 0) {
            lv.setVisibility(View.VISIBLE);
            img_nullPack.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.GONE);
            img_nullPack.setVisibility(View.VISIBLE);
        }
    }
}
