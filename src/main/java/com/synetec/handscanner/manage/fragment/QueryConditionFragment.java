/*
 * Builds a search-condition form whose values are stored in public fields of the hosting
 * FittingMatchingActivity, which holds the shared query state. The free-text fields and the
 * checkbox are copied into the activity only when the search button is pressed, just before
 * sendtoFragment(1). Product name, vehicle model, warehouse and supplier are picked through
 * activity-owned dialogs, and their callbacks write the chosen name and id at once. A price-type
 * choice returns from SendOfferMorePriceActivity under request code 100, and setIsVisible keeps
 * the two clear icons in step with the product and vehicle labels.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.FittingMatchingActivity;
import com.synetec.handscanner.manage.ui.SendOfferMorePriceActivity;
import com.synetec.handscanner.model.GetProductPriceName;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.Map;

public class QueryConditionFragment extends BaseFragment implements View.OnClickListener {

    View view;
    /**
     * Assigned only when the host is a FittingMatchingActivity, yet every later method
     * dereferences it, so the fragment relies on being attached to that activity.
     */
    FittingMatchingActivity mActivity;

    EditText etCode, etDrawNo, etSpecial, etAdddress;
    Checkable cbCheck;
    TextView tvName, tvCarFit, tvWarehouse, mTvSupply, tvElectricityPrice;
    ImageView img_delete_prod, img_delete_car;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FittingMatchingActivity) {
            mActivity = (FittingMatchingActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in a field, so a later onCreateView call on the same instance
        // returns the same widgets with their current text instead of inflating and running
        // initView again.
        if (this.view == null) {
            // Inflating with a null root does not attach the view, and layout parameters that the
            // container would supply are not applied.
            view = inflater.inflate(R.layout.fragment_query_condition, null);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        cbCheck = (Checkable) view.findViewById(R.id.cb_check);
        etCode = (EditText) view.findViewById(R.id.et_code);
        etDrawNo = (EditText) view.findViewById(R.id.et_draw_no);
        etSpecial = (EditText) view.findViewById(R.id.et_special);
        etAdddress = (EditText) view.findViewById(R.id.et_adddress);

        Button bn_search = (Button) view.findViewById(R.id.bn_search);
        view.findViewById(R.id.bn_search).setOnClickListener(this);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setOnClickListener(this);

        tvCarFit = (TextView) view.findViewById(R.id.tv_car_fit);
        tvCarFit.setOnClickListener(this);

        tvWarehouse = (TextView) view.findViewById(R.id.tv_warehouse);
        tvWarehouse.setOnClickListener(this);

        mTvSupply = (TextView) view.findViewById(R.id.tv_supply);
        mTvSupply.setOnClickListener(this);

        tvElectricityPrice = (TextView) view.findViewById(R.id.tv_electricity_price);
        tvElectricityPrice.setOnClickListener(this);

        img_delete_prod = (ImageView) view.findViewById(R.id.img_delete_prod);
        img_delete_prod.setOnClickListener(this);

        img_delete_car = (ImageView) view.findViewById(R.id.img_delete_car);
        img_delete_car.setOnClickListener(this);

        // Runs only after every widget field above is assigned, because setDatas writes to the
        // labels and the drawing-number field and setIsVisible reads the labels.
        setDatas();
    }

    /**
     * When the activity has a sendOfferParmtModel, the same parsed product name, vehicle name and
     * drawing number are both shown and stored as the activity's query strings, so a search with
     * no edits uses them.
     */
    public void setDatas() {
        if (mActivity.sendOfferParmtModel != null) {
            tvName.setText(StringUtil.parseEmpty(mActivity.sendOfferParmtModel.prodName));
            tvCarFit.setText(StringUtil.parseEmpty(mActivity.sendOfferParmtModel.carName));
            etDrawNo.setText(StringUtil.parseEmpty(mActivity.sendOfferParmtModel.drawingNo));


            mActivity.prodnameStr = StringUtil.parseEmpty(mActivity.sendOfferParmtModel.prodName);
            mActivity.carModelStr = StringUtil.parseEmpty(mActivity.sendOfferParmtModel.carName);
            mActivity.drawNoStr = StringUtil.parseEmpty(mActivity.sendOfferParmtModel.drawingNo);
            setIsVisible();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_search://查询
                // Typing changes nothing in the activity until this button is pressed, and
                // drawNoStr here overwrites the value that setDatas stored.
                mActivity.codeStr = etCode.getText().toString();
                mActivity.drawNoStr = etDrawNo.getText().toString();
                mActivity.specialStr = etSpecial.getText().toString();
                mActivity.adddreStr = etAdddress.getText().toString();
                mActivity.isCheck = cbCheck.isChecked();

                // All five values are stored in the activity before sendtoFragment(1) is called.
                mActivity.sendtoFragment(1);
                break;
            case R.id.tv_name:
                // Opens dialog type 2, seeded with the current product name, with three outcomes:
                // a list row is picked, the input is cleared, or free text is accepted.
                mActivity.showCustomDialog(0, mActivity.prodnameStr, 2, new BaseActivity.HandleFullDialogItemClickEvent() {//设置品名(名称搜索)
                    @Override
                    public void itemclick(int position) {
                        if (mActivity.mfuzzyQueryDialog != null && !mActivity.isFinishing()) {
                            mActivity.mfuzzyQueryDialog.dismiss();
                        }
                        // The position indexes the activity's mListSearch, so it has to be the
                        // list that the dialog displayed.
                        Map<String, Object> maps = mActivity.mListSearch.get(position);
                        if (!StringUtil.isEmpty(maps.get("prodname"))) {
                            mActivity.prodnameStr = maps.get("prodname").toString();
                            tvName.setText(mActivity.prodnameStr);
                        }
                        // Name and code are checked separately, so a row with a name but no wbcode
                        // keeps the previous prodcodeStr.
                        if (!StringUtil.isEmpty(maps.get("wbcode"))) {
                            mActivity.prodcodeStr = maps.get("wbcode").toString();
                        }
                        setIsVisible();
                    }

                    @Override
                    public void noValueListenener() {
                        mActivity.prodnameStr = "";
                        mActivity.prodcodeStr = "";
                        tvName.setText("");
                        setIsVisible();
                    }

                    @Override
                    public void setValue(String text) {
                        mActivity.prodnameStr = text;
                        // Typed text has no matching code, so an earlier code is cleared rather
                        // than sent with the new name.
                        mActivity.prodcodeStr = "";
                        tvName.setText(text);
                        setIsVisible();
                    }
                });
                break;
            case R.id.tv_car_fit://设置车型
                mActivity.showCustomDialog(0, mActivity.carModelStr, 3, new BaseActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if (mActivity.mfuzzyQueryDialog != null && !mActivity.isFinishing()) {
                            mActivity.mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> maps = mActivity.mListSearch.get(position);
                        // Vehicle rows may hold the label under "prodname" or "name"; "prodname"
                        // wins when both are non-empty.
                        if (!StringUtil.isEmpty(maps.get("prodname"))) {
                            mActivity.carModelStr = (String) maps.get("prodname");
                            tvCarFit.setText(mActivity.carModelStr);
                        } else if (!StringUtil.isEmpty(maps.get("name"))) {
                            mActivity.carModelStr = (String) maps.get("name");
                            tvCarFit.setText(mActivity.carModelStr);
                        }

                        if (!StringUtil.isEmpty(maps.get("id"))) {
                            // The id is parsed as a double, truncated to int and turned back into
                            // text, e.g. "12.0" becomes 12.0, then 12, then "12".
                            mActivity.mCarIdStr = (int) StringUtil.parseDouble(maps.get("id").toString()) + "";
                        }
                        setIsVisible();
                    }

                    @Override
                    public void noValueListenener() {
                        mActivity.mCarIdStr = "";
                        mActivity.carModelStr = "";
                        tvCarFit.setText("");
                        setIsVisible();
                    }

                    @Override
                    public void setValue(String text) {
                        // Unlike the product dialog, typed text here leaves mCarIdStr as it was.
                        mActivity.carModelStr = text;
                        tvCarFit.setText(mActivity.carModelStr);
                        setIsVisible();
                    }
                });
                break;
            case R.id.tv_warehouse://选择仓库
                // Warehouses are chosen through the public list dialog, so the row comes from
                // mPublicList rather than mListSearch.
                mActivity.showPublicDialog(1, 6, "1", "", mActivity, new BaseActivity.HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if (mActivity.mPublicDialog != null && !mActivity.isFinishing()) {
                            mActivity.mPublicDialog.dismiss();
                        }

                        Map<String, Object> maps = mActivity.mPublicList.get(position);
                        if (!StringUtil.isEmpty(maps.get("id"))) {
                            mActivity.whidStr = (int) StringUtil.parseDouble(maps.get("id").toString()) + "";
                            // An id of zero counts as no warehouse, e.g. "0.0" becomes "0" and
                            // then the empty string, the same as a row with no id.
                            if (StringUtil.isSame("0", mActivity.whidStr)) {
                                mActivity.whidStr = "";
                            }
                        } else {
                            mActivity.whidStr = "";
                        }
                        // The label changes only when the row has a name, so it can keep old text
                        // while whidStr changes.
                        if (!StringUtil.isEmpty(maps.get("name"))) {
                            mActivity.whidNameStr = maps.get("name").toString();
                            tvWarehouse.setText(mActivity.whidNameStr);
                        }
                    }
                });
                break;
            case R.id.tv_supply://选择供应商
                mActivity.showCustomDialog(0, mActivity.mSupperName, 1, new BaseActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if (mActivity.mfuzzyQueryDialog != null && !mActivity.isFinishing()) {
                            mActivity.mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> maps = mActivity.mListSearch.get(position);
                        // The supplier label comes from "myname" and the id from "customerid",
                        // truncated the same way as the other ids, e.g. "305.0" becomes "305".
                        if (!StringUtil.isEmpty(maps.get("myname"))) {
                            mActivity.mSupperName = maps.get("myname").toString();
                            mTvSupply.setText(mActivity.mSupperName);
                        }

                        if (!StringUtil.isEmpty(maps.get("customerid"))) {
                            mActivity.verdoridStr = (int) StringUtil.parseDouble(maps.get("customerid").toString()) + "";
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        mActivity.verdoridStr = "";
                        mActivity.mSupperName = "";
                        mTvSupply.setText("");

                    }

                    @Override
                    public void setValue(String text) {

                    }
                });
                break;
            case R.id.tv_electricity_price:
                // The extra querycondition=1 goes to the price-type picker, and request code 100
                // must match the check in onActivityResult.
                Intent intent = new Intent(mActivity, SendOfferMorePriceActivity.class);
                intent.putExtra("querycondition",1);
                mActivity.startActivityForResult(intent, 100);
                break;
            case R.id.img_delete_car:
                // Clearing resets both the label and the stored name and id, and setIsVisible then
                // hides this icon because the label is empty.
                tvCarFit.setText("");
                mActivity.carModelStr = "";
                mActivity.mCarIdStr = "";
                setIsVisible();
                break;
            case R.id.img_delete_prod:
                tvName.setText("");
                // The product code is cleared together with the name so that a stale code does not
                // stay with an empty product.
                mActivity.prodcodeStr = "";
                mActivity.prodnameStr = "";
                setIsVisible();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves the previous fieldStr and label in place.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {

            GetProductPriceName getProductPriceName = (GetProductPriceName) data.getSerializableExtra("getProductPriceName");
            // Only the field value becomes a query parameter; the name is just displayed.
            mActivity.fieldStr = getProductPriceName.field;

            String name = getProductPriceName.name;
            tvElectricityPrice.setText(name);

        }
    }

    /**
     * 清除按钮是否显示
     */
    public void setIsVisible() {
        // Visibility follows the label text rather than the activity fields, which is why every
        // path that changes tvName or tvCarFit calls this method afterwards.
        if (!StringUtil.isEmpty(tvName.getText().toString())) {
            img_delete_prod.setVisibility(View.VISIBLE);
        } else {
            img_delete_prod.setVisibility(View.GONE);
        }


        if (!StringUtil.isEmpty(tvCarFit.getText().toString())) {
            img_delete_car.setVisibility(View.VISIBLE);
        } else {
            img_delete_car.setVisibility(View.GONE);
        }


    }
}
