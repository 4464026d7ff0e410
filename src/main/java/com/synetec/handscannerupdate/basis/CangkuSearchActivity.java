/*
 * Collects warehouse search filters (name, warehouse type and whether the warehouse is enabled)
 * and returns them to the caller in the result intent, then closes. The warehouse types are
 * fetched from the server on each tap and offered in a popup; the enabled choice comes from a
 * second popup. Search returns the filters, cancel and back close without setting a result, and
 * reset clears the fields.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.adapt.CangkuSearchAdapt;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CangkuSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Popup for the enabled choice, kept as a field. The type popup is created anew on every tap
     * instead.
     */
    SelectPicPopupWindow03 stockEarlyWarnType;
    CangkuSearchAdapt cangkuSearchAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_cangku_search);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("查询仓库");

        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);

        tv_warehouse_type = (TextView) findViewById(R.id.tv_warehouse_type);//仓库类型
        tv_warehouse_type.setOnClickListener(this);
        TextView tv_cks_search = (TextView) findViewById(R.id.tv_cks_search);
        tv_cks_search.setOnClickListener(this);
        tv_cangku_qiyong = (TextView) findViewById(R.id.tv_cangku_qiyong);//是否启用
        tv_cangku_qiyong.setOnClickListener(this);
        et_cks_name = (EditText) findViewById(R.id.et_cks_name);//仓库名称

        TextView tv_chongzhi=findViewById(R.id.tv_chongzhi);
        tv_chongzhi.setOnClickListener(this);

        TextView tv_cancel=findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(et_cks_name.getWindowToken(), 0);


    }

    private TextView tv_warehouse_type, tv_cangku_qiyong;
    private EditText et_cks_name;

    /**
     * Key of the chosen warehouse type as text. It is empty until a type is picked and after a
     * reset.
     */
    String type = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_warehouse_type://仓库类型
                //列表Popwin,点立即显示
                CommonUtil.hiddenInput(this, v);
                // The type list is requested on every tap. A null map or a failed request shows no
                // popup.
                CommonBase.getStoreKindList(mUser, this, new BaseResult() {
                    @Override
                    public void sucess(Object data) {
                        List<Object> typeList = new ArrayList<Object>();
                        Map<String, String> maps = (Map<String, String>) data;
                        if (maps != null) {
                            // Each map entry becomes a KeyModel holding the type key and its
                            // display value, in the map's iteration order.
                            for (Map.Entry<String, String> entry : maps.entrySet()) {
                                Object key = entry.getKey();
                                Object val = entry.getValue();
                                typeList.add(new KeyModel(key, val));
                            }

                            SelectPicPopupWindow03 stockEarlyWarnType2=new SelectPicPopupWindow03(CangkuSearchActivity.this, 16, typeList, new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object obj) {
                                    // The chosen model is kept for the search step, its value is
                                    // shown in the type field, and its key is stored in type.
                                    keymodel = (KeyModel) obj;
                                    tv_warehouse_type.setText(keymodel.value + "");
                                    type = keymodel.key + "";
                                }
                            });

                            stockEarlyWarnType2.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        }
                    }

                    @Override
                    public void failue() {
                    }
                });
                break;
            case R.id.tv_cangku_qiyong:// 是否启用
                // Mode 15 is passed with no list. The text of the chosen item goes into the
                // enabled field, where the search step reads it back.
                stockEarlyWarnType =new SelectPicPopupWindow03(this, 15, null, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object obj) {
                        tv_cangku_qiyong.setText(obj.toString());
                    }
                });
                stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_cangku_qiyong), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_cks_search://查询
                Intent intent = new Intent();
                // The type extra takes the kept model's key, or is empty when no type was picked.
                if (keymodel != null) {
                    intent.putExtra("type", keymodel.key.toString());
                } else {
                    intent.putExtra("type", "");
                }
                if (et_cks_name.getText().toString().equals("")) {

                }
                intent.putExtra("name", "" + et_cks_name.getText().toString());
                String qiyonStr = "";
                // The enabled text maps "是" to "1" and "否" to "0". Anything else, including an
                // empty field, sends an empty filter.
                if (StringUtil.isSame(tv_cangku_qiyong.getText().toString(), "是")) {
                    qiyonStr = "1";
                } else if (tv_cangku_qiyong.getText().toString().equals("否")) {
                    qiyonStr = "0";
                }
                // CangkuActivity reads name, et_cangku_qiyong and tv_warehouse_type from this
                // intent as its keywords, qiyong and type filters.
                intent.putExtra("et_cangku_qiyong", qiyonStr);
                intent.putExtra("tv_warehouse_type", "" + type);
                // The caller acts on the request code and the data, not on this result code.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.tv_cancel://取消
                finish();
                break;
            case R.id.tv_chongzhi://重置
                // Reset clears the three fields, restores their hints and empties type, and the
                // screen stays open.
                et_cks_name.setText("");
                tv_warehouse_type.setText("");
                tv_cangku_qiyong.setText("");
                tv_warehouse_type.setHint("请选择仓库类型");
                tv_cangku_qiyong.setHint("选择是否启用");

                type = "";
                break;
        }
    }

    /**
     * Last model picked from the type popup; it is set only by a selection.
     */
    private KeyModel keymodel;
}
