/*
 * Shows and edits one chain record, opened from a LiansuoModel passed in the intent. On creation
 * it binds the form, then asks the server for the record by company id and chain key and fills the
 * fields from the reply. Province, city and district are picked from server lists in cascade, and
 * the chosen ids are kept in int fields where 0 means "not chosen". Saving checks the required
 * fields, turns the type and yes/no labels back into codes, sends an edit request, and closes the
 * screen once the server accepts it.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Place;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.model.LiansuoDetailModel;
import com.synetec.handscannerupdate.basis.model.LiansuoModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 连锁详情Activity
 */
public class LiansuoDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_liansuo_name, et_liansuo_tel, et_liansuo_contactman, et_liansuo_contactmanmobile, et_liansuo_email, et_liansuo_adresss_detail;
    private TextView tv_liansuo_zhiying,tv_liansuo_ismain, tv_liansuo_adress_sheng, tv_liansuo_adresss_shi, tv_liansuo_adresss_qu;
    private CheckBox cb_addliansuo_qiyong;

    private String ismain;
    /**
     * Ids of the chosen district, city and province. 0 means nothing chosen yet. The pickers, the
     * loaded record and updateLiansuo all read or write them.
     */
    int quyuId, cityId, provideIdStr;
    /**
     * Comes from the "liansuoModel" intent extra. Both the lookup and the save take the chain key
     * from it, so it must be set before searchLiansuoInfo runs.
     */
    private LiansuoModel liansuoModel;
    /**
     * The first detail row from the last lookup. It is kept only as the source for filling the
     * form.
     */
    LiansuoDetailModel liansuoDetailModel;
    /**
     * Holds the most recent type or yes/no picker.
     */
    SelectPicPopupWindow03 popupWindow;

    /**
     * initUI must run before the lookup starts, because the lookup callback writes into the views
     * that initUI binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_liansuo);
        initUI();
        liansuoModel = (LiansuoModel) getIntent().getSerializableExtra("liansuoModel");
        searchLiansuoInfo();
    }

    // ============================= 控制UI ===============================================================

    private void initUI() {
        ((RelativeLayout)findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("连锁详情");
        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
        // The title bar's confirm text acts as the save button and is routed through onClick to
        // updateLiansuo.
        TextView tv = (TextView) findViewById(R.id.title_sure);
        tv.setVisibility(View.VISIBLE);
        tv.setText("保存");
        tv.setBackground(null);
        tv.setOnClickListener(this);

        et_liansuo_name = (EditText) findViewById(R.id.et_liansuo_name);
        et_liansuo_tel = (EditText) findViewById(R.id.et_liansuo_tel);
        et_liansuo_contactman = (EditText) findViewById(R.id.et_liansuo_contactman);
        et_liansuo_contactmanmobile = (EditText) findViewById(R.id.et_liansuo_contactmanmobile);
        et_liansuo_email = (EditText) findViewById(R.id.et_liansuo_email);
        et_liansuo_adresss_detail = (EditText) findViewById(R.id.et_liansuo_adresss_detail);
        tv_liansuo_adress_sheng = (TextView) findViewById(R.id.tv_liansuo_adress_sheng);
        tv_liansuo_adresss_shi = (TextView) findViewById(R.id.tv_liansuo_adresss_shi);
        tv_liansuo_adresss_qu = (TextView) findViewById(R.id.tv_liansuo_adresss_qu);
        tv_liansuo_zhiying = (TextView) findViewById(R.id.tv_liansuo_zhiying);
        tv_liansuo_ismain = (TextView) findViewById(R.id.tv_liansuo_ismain);
        cb_addliansuo_qiyong = (CheckBox) findViewById(R.id.cb_addliansuo_qiyong);

        // The type and yes/no rows are clickable as whole rows, so the pickers open from anywhere
        // in the row.
        LinearLayout ll_liansuo_zhiying = (LinearLayout) findViewById(R.id.ll_liansuo_zhiying);
        LinearLayout ll_liansuo_ismain = (LinearLayout) findViewById(R.id.ll_liansuo_ismain);
        ll_liansuo_zhiying.setOnClickListener(this);
        ll_liansuo_ismain.setOnClickListener(this);

        // Each address label opens its own level of the province/city/district cascade.
        tv_liansuo_adress_sheng.setOnClickListener(this);
        tv_liansuo_adresss_shi.setOnClickListener(this);
        tv_liansuo_adresss_qu.setOnClickListener(this);
    }

    // ============================= 控制省市县的选择 ===============================================================
    private void getProviceOrCityOrPlace(int queryArea, final View v, final int tag) {
        // The loading dialog is dismissed in both success and failure, so it cannot stay on screen
        // after the request ends.
        showLoadDialog();
        CommonBase.getSSQList(mUser, LiansuoDetailActivity.this, new BaseResult() {
            @Override
            public void sucess(Object obj) {
                dismissLoadDialog();
                // A null list shows no popup, and the current selection stays as it was.
                if (obj != null) {
                    List<Place> list = (List<Place>) obj;
                    // The list is handed to the popup untyped. The popup returns the picked Place
                    // through result, and tag decides which level it fills.
                    new SelectPicPopupWindow03(LiansuoDetailActivity.this, 51, (List) list, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object result) {
                            Place item = (Place) result;
                            // Picking a different province or city clears the lower-level ids and
                            // labels, so the city or district must be chosen again.
                            if (tag == 0) {
                                if (provideIdStr != item.dicid) {
                                    cityId = 0;
                                    tv_liansuo_adresss_shi.setText("");
                                    quyuId = 0;
                                    tv_liansuo_adresss_qu.setText("");
                                }
                                provideIdStr = item.dicid;
                                tv_liansuo_adress_sheng.setText(item.dicname);
                            } else if (tag == 1) {
                                if (cityId != item.dicid) {
                                    quyuId = 0;
                                    tv_liansuo_adresss_qu.setText("");
                                }
                                cityId = item.dicid;
                                tv_liansuo_adresss_shi.setText(item.dicname);
                            } else if (tag == 2) {
                                // The district is the lowest level, so choosing one clears
                                // nothing.
                                quyuId = item.dicid;
                                tv_liansuo_adresss_qu.setText(item.dicname);
                            }
                        }
                    }).showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        }, queryArea);
    }

    @Override
    public void onClick(View v) {
        // Used as the popup's vertical offset, so the pickers below always open flush with the
        // bottom of the screen.
        int index = 0;
        switch (v.getId()) {
            case R.id.ll_liansuo_ismain:
                // The field is set to null first, so a fresh picker with a new listener is built
                // on every tap.
                popupWindow = null;
                if (popupWindow == null) {
                    // The picked value's text is copied into the yes/no label as it is.
                    // updateLiansuo later compares that label with "是".
                    popupWindow = new SelectPicPopupWindow03(LiansuoDetailActivity.this, 15, null, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object result) {
                            tv_liansuo_ismain.setText(result.toString());
                        }
                    });
                }
                popupWindow.showAtLocation((View) findViewById(R.id.ll_liansuo_ismain), Gravity.CENTER_HORIZONTAL
                        | Gravity.BOTTOM, 0, index);
                break;
            case R.id.ll_liansuo_zhiying:
                popupWindow = null;
                if (popupWindow == null) {
                    // Fills the type label. The text chosen here must match one of the labels that
                    // updateLiansuo maps to a chainTypeId.
                    popupWindow = new SelectPicPopupWindow03(LiansuoDetailActivity.this, 14, null, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object result) {
                            tv_liansuo_zhiying.setText(result.toString());
                        }
                    });
                }
                popupWindow.showAtLocation((View) findViewById(R.id.tv_liansuo_zhiying), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, index);
                break;
            case R.id.tv_liansuo_adress_sheng:
                // 0 asks for the top-level list. The lower levels pass the parent's id instead.
                int queryArea = 0;
                getProviceOrCityOrPlace(queryArea, v, 0); //省份
                break;
            case R.id.tv_liansuo_adresss_shi:
                // The city list is keyed by province id, so it cannot be opened until a province
                // is set.
                if (provideIdStr == 0) {
                    ToastUtil.showToast("请先选择省");
                    return;
                }
                queryArea = provideIdStr;
                getProviceOrCityOrPlace(queryArea, v, 1); //城市
                break;
            case R.id.tv_liansuo_adresss_qu:
                // Both ids are checked, though picking a new province already resets cityId to 0.
                if (cityId == 0 || provideIdStr == 0) {
                    ToastUtil.showToast("请先选择市");
                    return;
                }
                queryArea = cityId;
                getProviceOrCityOrPlace(queryArea, v, 2); //区域
                break;
            case R.id.title_sure:
                updateLiansuo();
                break;
            case R.id.rl_back:
                this.finish();
                break;
        }
    }

    // ============================= 查询和修改连锁信息 ===============================================================
    private void searchLiansuoInfo() {
        // Looks the chain up by company id and chain key. The reply goes to
        // SearchLiansuoInfoListener, which fills the form.
        Paramats para = new Paramats("ChainAction.GetChainById", mUser.rentid);
        para.setParameter("xpartsid", liansuoModel.xpartscompanyid);
        para.setParameter("tarchainid", liansuoModel.chainkeyid);
        new ApiCaller2(new SearchLiansuoInfoListener(this)).entrace(Constant.getErpUrl(this), para, this, false);
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so only one problem is
     * reported per tap. Phone and email are not checked.
     */
    private void updateLiansuo() {
        if (et_liansuo_name.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完连锁名称信息");
            return;
        } else if (et_liansuo_contactman.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完连锁负责人信息");
            return;
        } else if (provideIdStr == 0) {
            ToastUtil.showToast("请补充完连锁省份信息");
            return;
        } else if (cityId == 0) {
            ToastUtil.showToast("请补充完连锁城市信息");
            return;
        } else if (quyuId == 0) {
            ToastUtil.showToast("请补充完连锁县区信息");
            return;
        } else if (et_liansuo_adresss_detail.getText().toString().equals("")) {
            ToastUtil.showToast("请补充完详细地址信息");
            return;
        } else if (!StringUtil.IsValidMobileNo(et_liansuo_contactmanmobile.getText().toString())) {
            ToastUtil.showToast("请输入正确手机号信息");
            return;
        }
        // If the type label matches none of the known labels, the code sent stays "0".
        String chainTypeId = "0"; //0=直营 1=加盟 2=合作 3=总部 4=服务平台 9=财务
        Paramats para = new Paramats("ChainAction.EditChain", mUser.rentid);
        // Any label other than "是", including an empty one, sends ismain "0".
        if (tv_liansuo_ismain.getText().equals("是")) {
            ismain="1";
        }else {
            ismain="0";
        }
        para.setParameter("ismain", ismain);
        // Ids and display names are sent as pairs. The names are read from the labels the pickers
        // or the lookup last filled.
        para.setParameter("cityId", cityId);
        para.setParameter("cityName", tv_liansuo_adresss_shi.getText());
        para.setParameter("areaId", quyuId);
        para.setParameter("areaName", tv_liansuo_adresss_qu.getText());
        para.setParameter("provideId", provideIdStr);
        para.setParameter("provideName", tv_liansuo_adress_sheng.getText());
        para.setParameter("contactmanmobile", et_liansuo_contactmanmobile.getText().toString());
        para.setParameter("chainname", et_liansuo_name.getText().toString());
        // Reuses the key from the intent model so the edit targets the same chain the lookup
        // loaded.
        para.setParameter("tarchainid", liansuoModel.chainkeyid);
        para.setParameter("chaintel", et_liansuo_tel.getText().toString());
        para.setParameter("contactman", et_liansuo_contactman.getText().toString());
          para.setParameter("email", et_liansuo_email.getText().toString());
          para.setParameter("chainAddress", et_liansuo_adresss_detail.getText().toString());


        // Inverse of the code-to-label mapping in SearchLiansuoInfoListener. For example, a label
        // reading "合作" sends chaintypeid "2". Both mappings must change together.
        String text = tv_liansuo_zhiying.getText().toString();
        if (!StringUtil.isSame(text, "直营")) {
            if (StringUtil.isSame(text, "加盟")) {
                chainTypeId = "1";
            } else if (StringUtil.isSame(text, "合作")) {
                chainTypeId = "2";
            } else if (StringUtil.isSame(text, "总部")) {
                chainTypeId = "3";
            } else if (StringUtil.isSame(text, "服务平台")) {
                chainTypeId = "4";
            } else if (StringUtil.isSame(text, "财务")) {
                chainTypeId = "9";
            }
        }

        // The checkbox becomes the "flag" parameter: checked sends "1", unchecked sends "0". The
        // lookup reads the same field back into the checkbox.
        String isQiyongChain = "1";
        if (!cb_addliansuo_qiyong.isChecked()) {
            isQiyongChain = "0";
        }
        para.setParameter("flag", isQiyongChain);
        para.setParameter("chaintypeid", chainTypeId);
        // The request is not sent until every validation above has passed. The result is handled
        // by UpdateLiansuoListener.
        new ApiCaller2(new UpdateLiansuoListener(this)).entrace(Constant.getErpUrl(this), para, this, false);
    }

    // =================================网络请求============================================================


    private class UpdateLiansuoListener extends DefaultHttpCallback {
        /**
         * Handles the reply to the edit request.
         */
        public UpdateLiansuoListener(Context context) {
            super(context);
        }

        /**
         * On success it records an analytics event, shows the server's message, and closes the
         * screen. The form is not reloaded.
         */
        @Override
        public void onResponseSuccess(String response) {
            MobclickAgent.onEvent(LiansuoDetailActivity.this, "staff_chain_alter", UmengparameterUtils.setParameter());
            StatService.onEvent(LiansuoDetailActivity.this, "staff_chain_alter", "staff_chain_alter", 1, UmengparameterUtils.setParameter());

            LogFactory.createLog().i(response);
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            ToastUtil.showToast(returnValue.Message);
            finish();
        }

        /**
         * A reply that cannot be parsed shows the generic server error text instead of the
         * server's message.
         */
        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LiansuoDetailActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LiansuoDetailActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Fills the form from the lookup reply. Each field it sets is one that updateLiansuo later
     * reads back.
     */
    private class SearchLiansuoInfoListener extends DefaultHttpCallback {
        public SearchLiansuoInfoListener(Context context) {
            super(context);
        }

        /**
         * Only the first row of the "table" list is used.
         */
        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            List<LiansuoDetailModel> liansuoDetailModels = returnValue.getPersons("table", LiansuoDetailModel.class);
            liansuoDetailModel = liansuoDetailModels.get(0);
            et_liansuo_name.setText(liansuoDetailModel.name);
            et_liansuo_tel.setText(liansuoDetailModel.chaintel);
            et_liansuo_contactman.setText(liansuoDetailModel.contactman);
            et_liansuo_contactmanmobile.setText(liansuoDetailModel.contactmanmobile);
            // Email and the three area values come from the reply's data fields rather than from
            // the detail row.
            String email = returnValue.getDataFieldValue("email");
            returnValue.getDataFieldValue("isloginauth");

            // The flag is normalized with StringUtil.subZeroAndDot before comparison. Any value
            // other than "1" unchecks the box.
            if (StringUtil.subZeroAndDot(liansuoDetailModel.flag).equals("1")) {
                cb_addliansuo_qiyong.setChecked(true);
            } else {
                cb_addliansuo_qiyong.setChecked(false);
            }
            // 地区值以"-"分隔: 第一段为id, 最后一段为名称
            if (returnValue.getDataFieldValue("areaid") != null) {
                // For example, "12-Name" gives label "Name" and quyuId 12. A value without "-",
                // such as "12", gives the label "12" and id 12. A value made only of dashes splits
                // to an empty array, so the label is cleared and the id is parsed from "0".
                String[] split = returnValue.getDataFieldValue("areaid").split("-");
                String str;
                if (split.length != 0) {
                    str = split[split.length -1];
                } else {
                    str = "";
                }
                tv_liansuo_adresss_qu.setText(str);
                // Setting the id directly, without the pickers' cascade reset, is what lets a
                // loaded record be saved unchanged.
                quyuId = StringUtil.parseInt(split.length != 0 ? split[0] : "0");
            }
            if (returnValue.getDataFieldValue("cityid") != null) {
                // Same split rule as the district: the first part is the city id and the last part
                // is its label.
                String[] split = returnValue.getDataFieldValue("cityid").split("-");
                String str;
                if (split.length != 0) {
                    str = split[split.length -1];
                } else {
                    str = "";
                }
                tv_liansuo_adresss_shi.setText(str);
                cityId = StringUtil.parseInt(split.length != 0 ? split[0] : "0");
            }
            if (returnValue.getDataFieldValue("provideid") != null) {
                // Same split rule again for the province. Once this is loaded, the city picker is
                // unlocked.
                String[] split = returnValue.getDataFieldValue("provideid").split("-");
                String str ="";
                if (split.length != 0) {
                    str = split[split.length -1];
                } else {
                    str = "";
                }
                tv_liansuo_adress_sheng.setText(str);
                provideIdStr = StringUtil.parseInt(split.length != 0 ? split[0] : "0");
            }
            et_liansuo_email.setText(email);
            et_liansuo_adresss_detail.setText(liansuoDetailModel.chainaddress);
            // Turns the numeric type code into the label the type picker uses. An unknown code
            // leaves the label as it was.
            String chaintypeid = StringUtil.subZeroAndDot(liansuoDetailModel.chaintypeid);
            if (StringUtil.isSame(chaintypeid, "0")) {
                tv_liansuo_zhiying.setText("直营");
            } else if (StringUtil.isSame(chaintypeid, "1")) {
                tv_liansuo_zhiying.setText("加盟");
            } else if (StringUtil.isSame(chaintypeid, "2")) {
                tv_liansuo_zhiying.setText("合作");
            } else if (StringUtil.isSame(chaintypeid, "3")) {
                tv_liansuo_zhiying.setText("总部");
            } else if (StringUtil.isSame(chaintypeid, "4")) {
                tv_liansuo_zhiying.setText("服务平台");
            } else if (StringUtil.isSame(chaintypeid, "9")) {
                tv_liansuo_zhiying.setText("财务");
            }
            // Only "0" and "1" are mapped. Any other value keeps the layout's default text, and
            // updateLiansuo would then send ismain "0".
            String ismainText = StringUtil.subZeroAndDot(liansuoDetailModel.ismain);
            if (StringUtil.isSame(ismainText, "0")) {
                tv_liansuo_ismain.setText("否");
            } else if (StringUtil.isSame(ismainText, "1")) {
                tv_liansuo_ismain.setText("是");
            }
        }

        /**
         * Failure handling matches the edit listener: the server message if the reply parses,
         * otherwise the generic error. The form stays empty.
         */
        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LiansuoDetailActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LiansuoDetailActivity.this, getString(R.string.server_error));
            }
        }
    }


}
