/*
 * Shows the products that can be added to a sale order, filtered by a search popup and loaded one
 * page at a time, and posts the quantity and price the user picks for a row as a new order line.
 * Order header values arrive once through the launching Intent in initData and go unchanged into
 * every add request. Search criteria live in fields that persist between popups and feed each
 * GetSaleOrderProductList call. onRefresh and onLoadMore set pageIndex after a 2 s delay, and
 * GetSaleOrderProductListener then fills mList, the list the adapter shares. A successful add
 * stores the returned order id under an AppContext key and reloads page 1.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjAddAccessorieAdapt;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the screen and popup views, its own item-click listener for
 * the list, and its own pull-to-refresh and load-more listener.
 */
public class PayAddAccessories extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    XListView lvAccessories;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    RelativeLayout rlAddAccessoriesSearch;
    HjAddAccessorieAdapt mHjAddAccessorieAdapt;
    /**
     * Holds the popup from the latest showPopuWindow call; each call replaces it, and
     * onActivityResult dismisses it after a scan.
     */
    PopupWindow mPw;
    /**
     * Dim overlay that is visible only while the search popup is open; the popup's dismiss
     * listener hides it again.
     */
    View mViewHuise;
    /**
     * This and the popup widget fields below are rebound each time the popup is inflated, so the
     * picker callbacks in onClick always write into the popup currently shown.
     */
    CheckBox mCk;
    EditText mEtAdddress;
    TextView mTvName;
    EditText mEtcode;
    EditText mEtSpecial;
    TextView mtvCarFit;
    /**
     * Backing list handed to the adapter in initView; it is only cleared and appended in place, so
     * notifyDataSetChanged sees the changes.
     */
    List<Map<String, Object>> mList;
    List<Map<String, Object>> mWareHouses = new ArrayList<>();
    /**
     * Address, code and spec criteria copied from the popup's edit texts when Search is pressed,
     * then sent with every list request until changed.
     */
    String mAddreStr;
    /**
     * Barcode from the scanner; both list callbacks reset it to "", so it filters only the request
     * that follows the scan.
     */
    String mBarcodeStr;
    String mSpecilStr;
    String mSupperName;
    private static final int DECIMAL_DIGITS = 1;
    TextView mTvSupply;
    TextView mtvWarHouse;
    String mCodeStr;
    /**
     * 1 when the popup checkbox is ticked and 0 otherwise; starting at 1 means the checkbox opens
     * ticked the first time.
     */
    int iszeroqty = 1;
    /**
     * Replaced in initData by the Intent extra, and getStringExtra gives null for a key that is
     * absent.
     */
    String customeridStr = "0";
    /**
     * One-based page for the list request: onRefresh sets it to 1, onLoadMore increments it, and a
     * failed later page decrements it.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * The row tapped last; initDialog and addSaleOrderDetial both read it, so onItemClick has to
     * set it first.
     */
    Map<String, Object> mCurrentMap;
    String prodnameStr;
    String carModelStr;
    String drawingnoStr;
    /**
     * Warehouse filter id, where "" means no warehouse filter; the warehouse picker and the Search
     * button both reset it to "".
     */
    String whidStr;
    String whidNameStr;
    String verdoridStr;
    /**
     * This field and the header fields up to optypeStr come only from the Intent and pass
     * unchanged into each add request.
     */
    String paymentidStr;
    String deliveridStr;
    String doctypeStr;
    String opamtStr;
    String optypeStr;
    /**
     * Order id sent as mid; a successful add replaces it with the server's mid, so later adds send
     * that id.
     */
    String mIdStr;
    /**
     * Initial "0" is overwritten by the Intent extra; addSaleOrderDetial sends 0 when the value is
     * empty.
     */
    String decamtStr = "0";
    boolean isChanged = false;
    String mremarkStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_accessories);
        initData();
        initView();

        // Schedules the first load, which runs 2 s later; initView must run before this line
        // because the runnable is posted on lvAccessories.
        onRefresh();
    }

    /**
     * Copies the order header values passed by the caller into fields; it touches no views, so its
     * place before initView carries no ordering need.
     */
    private void initData() {
        Intent data = this.getIntent();
        if (data != null) {
            customeridStr = data.getStringExtra("customeridStr");
            paymentidStr = data.getStringExtra("paymentidStr");
            deliveridStr = data.getStringExtra("deliveridStr");
            mremarkStr = data.getStringExtra("remark");
            mIdStr = data.getStringExtra("mIdStr");
            decamtStr = data.getStringExtra("decamtStr");
            opamtStr = data.getStringExtra("opamt");
            optypeStr = data.getStringExtra("optype");
            doctypeStr = data.getStringExtra("doctype");
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("添加配件");
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // rlLoad and rlClick are both children of the first-load overlay; getSaleOrderProductList
        // hides rlLoad and shows rlClick when the device is offline.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);

        rlBack.setOnClickListener(this);
        rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        rlAddAccessoriesSearch.setOnClickListener(this);
        rlAddAccessoriesSearch.setVisibility(View.VISIBLE);
        mViewHuise = findViewById(R.id.view_huise);
        TextView mTvScanner = (TextView) findViewById(R.id.tv_scanner);
        TextView mEtScanner = (TextView) findViewById(R.id.et_scanner);
        mTvScanner.setOnClickListener(this);
        // A right swipe closes the screen and a left swipe opens the search popup under the search
        // bar.
        setScrollerListener(new ScrollerListener() {
            @Override
            public void right() {
                finish();
            }

            @Override
            public void left() {

                showPopuWindow(rlAddAccessoriesSearch);

            }
        });
        lvAccessories = (XListView) findViewById(R.id.lv_accessories);
        // List touches go to mDetector, and its return value tells the list whether the event was
        // consumed.
        lvAccessories.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mDetector.onTouchEvent(motionEvent);
            }
        });
        mList = new ArrayList<>();
        mHjAddAccessorieAdapt = new HjAddAccessorieAdapt(this, mList);
        lvAccessories.setAdapter(mHjAddAccessorieAdapt);
        lvAccessories.setOnItemClickListener(this);
        // Pulling the list down calls onRefresh and reaching its end calls onLoadMore, because
        // this activity is registered as the listener.
        lvAccessories.setPullRefreshEnable(true);
        lvAccessories.setPullLoadEnable(true);
        lvAccessories.setXListViewListener(this);
    }

    @Override
    public void onClick(View view) {
        // Also handles the popup's scan button and picker fields, since showPopuWindow registers
        // this activity as their listener.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add_accessories_search:
                showPopuWindow(view);
                break;
            // Retry after an offline first load: shows the spinner again and starts a refresh.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            // Starts the scanner with request code 99; onActivityResult acts only on that code.
            case R.id.bn_scan_code:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("addepcdata", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_name://名称
                // Name picker: setValue keeps typed text as the name, noValueListenener clears
                // both the name and mProdIdStr, and picking a row takes prodname and wbcode from
                // mListSearch at that position.
                showCustomDialog(0, prodnameStr, 2, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void setValue(String str) {
                        prodnameStr = str;
                        mTvName.setText(prodnameStr);
                    }

                    @Override
                    public void noValueListenener() {
                        prodnameStr = "";
                        mProdIdStr = "";
                        mTvName.setText("");
                    }

                    @Override
                    public void itemclick(int position) {

                        // The picker is dismissed only while the activity is not finishing.
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> map = mListSearch.get(position);

                        // Each value is copied only when the row has it, so a missing field leaves
                        // the previous value in place.
                        if (!StringUtil.isEmpty(map.get("prodname"))) {
                            prodnameStr = map.get("prodname").toString();
                            mTvName.setText(prodnameStr);
                        }
                        if (!StringUtil.isEmpty(map.get("wbcode"))) {
                            mProdIdStr = map.get("wbcode").toString();
                        }

                    }
                });
                break;
            case R.id.tv_car_fit://适应车型

                // Car-model picker: the row's prodname is preferred, and name is used only when
                // prodname is empty.
                showCustomDialog(0, carModelStr, 3, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String str) {
                        carModelStr = str;
                        mtvCarFit.setText(carModelStr);
                    }

                    @Override
                    public void noValueListenener() {
                        mCarIdStr = "";
                        carModelStr = "";
                        mtvCarFit.setText("");
                    }

                    @Override
                    public void itemclick(int position) {

                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> map = mListSearch.get(position);

                        if (!StringUtil.isEmpty(map.get("prodname"))) {
                            carModelStr = (String) map.get("prodname");
                            mtvCarFit.setText(carModelStr);

                        } else if (!StringUtil.isEmpty(map.get("name"))) {
                            carModelStr = (String) map.get("name");
                            mtvCarFit.setText(carModelStr);
                        }
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            // The id is parsed as a double and cut to an int, so an id of "12.0"
                            // becomes 12 and is stored as "12".
                            mCarIdStr = (int) StringUtil.parseDouble((map.get("id")).toString()) + "";
                        }

                    }

                });
                break;
            case R.id.tv_supply://供应商

                // Supplier picker: setValue is empty, so typed text is not kept; only picking a
                // row sets mSupperName and verdoridStr, and clearing empties both.
                showCustomDialog(0, mSupperName, 1, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void setValue(String str) {

                    }

                    @Override
                    public void noValueListenener() {
                        verdoridStr = "";
                        mSupperName = "";
                        mTvSupply.setText("");

                    }

                    @Override
                    public void itemclick(int position) {

                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> map = mListSearch.get(position);

                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            mSupperName = map.get("myname").toString();
                            mTvSupply.setText(mSupperName);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            // The row's customerid, for example "7.0", becomes "7" and is later
                            // sent as the vendorid filter.
                            verdoridStr = (int) StringUtil.parseDouble(map.get("customerid").toString()) + "";
                        }

                    }

                });
                break;

            case R.id.tv_warehouse://仓库

                // Warehouse picker using the shared public dialog; the chosen row comes from
                // mPublicList.
                showPublicDialog(1, 6, "1", "", this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {

                        if (mPublicDialog != null && !isFinishing()) {
                            mPublicDialog.dismiss();
                        }
                        Map<String, Object> map = mPublicList.get(position);

                        if (!StringUtil.isEmpty(map.get("id"))) {
                            whidStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                            // A warehouse id of 0 counts as no filter: "0.0" parses to 0, becomes
                            // "0", and is then cleared to "". A row with no id clears the filter
                            // too.
                            if (StringUtil.isSame("0", whidStr)) {
                                whidStr = "";
                            }
                        } else {
                            whidStr = "";
                        }
                        if (!StringUtil.isEmpty(map.get("name"))) {
                            whidNameStr = map.get("name").toString();
                            mtvWarHouse.setText(whidNameStr);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 99 that carries data is used; it stores the
        // barcode, closes any open popup and reloads page 1 behind a loading dialog.
        if (resultCode == RESULT_OK && requestCode == 99) {
            if (data != null) {
                mBarcodeStr = data.getStringExtra("productId");
                loadDialog = DialogUtil.createLoadingDialog(this,
                        getString(R.string.wait));
                loadDialog.show();
                if (mPw != null && mPw.isShowing()) {
                    mPw.dismiss();
                }
                onRefresh();
            }
        }
    }


    /**
     * Inflates a new popup on every call and fills its fields from the stored criteria, so
     * reopening it shows the last search.
     */
    private void showPopuWindow(View v) {

        View view = getLayoutInflater().inflate(R.layout.ppw_add_accessories_search_info, null);
        Button btScanCode = (Button) view.findViewById(R.id.bn_scan_code);
        btScanCode.setOnClickListener(this);
        final EditText etDrawNo = (EditText) view.findViewById(R.id.et_draw_no);
        etDrawNo.setText(drawingnoStr);
        View viewp = view.findViewById(R.id.view_huise);
        mEtcode = (EditText) view.findViewById(R.id.et_code);
        mEtcode.setText(mCodeStr);

        Button bt = (Button) view.findViewById(R.id.bn_search);
        mEtSpecial = (EditText) view.findViewById(R.id.et_special);
        mEtSpecial.setText(mSpecilStr);
        mEtAdddress = (EditText) view.findViewById(R.id.et_adddress);
        mEtAdddress.setText(mAddreStr);
        mCk = (CheckBox) view.findViewById(R.id.cb_check);

        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvName.setText(prodnameStr);
        mTvName.setOnClickListener(this);
        mtvCarFit = (TextView) view.findViewById(R.id.tv_car_fit);
        mtvCarFit.setText(carModelStr);
        mtvCarFit.setOnClickListener(this);
        mTvSupply = (TextView) view.findViewById(R.id.tv_supply);
        mTvSupply.setOnClickListener(this);
        mTvSupply.setText(mSupperName);
        mtvWarHouse = (TextView) view.findViewById(R.id.tv_warehouse);
        mtvWarHouse.setText(whidNameStr);
        mtvWarHouse.setOnClickListener(this);

        int width = CommonUtil.getScreenWidth(this);
        // The popup spans the full screen width and the full parent height and opens under the
        // given anchor view.
        mPw = new PopupWindow(view, width,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mPw.setOutsideTouchable(true);
        mPw.setFocusable(true);
        mPw.setAnimationStyle(R.style.popwin_anim_style);
        mPw.setBackgroundDrawable(new ColorDrawable(0));
        mPw.showAsDropDown(v, 0, 0);
        mViewHuise.setVisibility(View.VISIBLE);
        // Hides the dim overlay whatever closes the popup: the Search button, a tap on its dim
        // area, a scan result or an outside touch.
        mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewHuise.setVisibility(View.GONE);


            }
        });

        // The checkbox mirrors iszeroqty, and the Search button writes the choice back to it.
        if (iszeroqty == 1) {
            mCk.setChecked(true);
        } else {
            mCk.setChecked(false);
        }
        // Tapping the popup's own dim area closes it without searching.
        viewp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPw.dismiss();
            }
        });

        // Search saves the typed criteria into fields before reloading page 1; the name, car-model
        // and supplier values were already stored by their picker callbacks.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPw.dismiss();
                mAddreStr = mEtAdddress.getText().toString();
                mCodeStr = mEtcode.getText().toString();
                mSpecilStr = mEtSpecial.getText().toString();
                drawingnoStr = etDrawNo.getText().toString();


                // A blank warehouse label also drops the warehouse id, so an empty label cannot
                // leave an old id in the filter.
                if (StringUtil.isEmpty(mtvWarHouse.getText().toString())) {
                    whidStr = "";
                }

                if (mCk.isChecked()) {
                    iszeroqty = 1;
                } else {
                    iszeroqty = 0;
                }
                loadDialog = DialogUtil.createLoadingDialog(PayAddAccessories.this,
                        getString(R.string.wait));
                loadDialog.show();
                onRefresh();
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position is one ahead of mList, so tapped position 1 reads mList index 0.
        mCurrentMap = mList.get(position - 1);
        // A row with no cansale value does nothing; a value above 0, such as "0.5", opens the
        // quantity dialog, while "0" or a negative value shows a toast.
        if (StringUtil.isEmpty(mCurrentMap.get("cansale"))) {
            return;
        }
        double canSale = StringUtil.parseDouble(mCurrentMap.get("cansale").toString());
        if (canSale > 0) {
            initDialog();
        } else {
            ToastUtil.showToast(getApplicationContext(), "当前选择的可出库为0");
        }

    }

    /**
     * Builds the quantity and price dialog for mCurrentMap; both fields get the same
     * input-correcting watcher.
     */
    private void initDialog() {
        final Dialog dialog = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_alert_accessories, null);
        final EditText et = (EditText) view.findViewById(R.id.et_accessories_count);
        final EditText etPrice = (EditText) view.findViewById(R.id.et_accessories_price);
        Button bn = (Button) view.findViewById(R.id.bn_cancle);
        Button bnOk = (Button) view.findViewById(R.id.bn_ok);


        // Keeps the quantity a plain decimal: "1.234" becomes "1.23", "." becomes "0.", and "05"
        // becomes "0". Each setText runs the watcher again, and the corrected text needs no
        // further change, so the repeat stops there.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    // Counts the characters after the dot: for "1.234" that is 5 - 1 - 1 = 3,
                    // which is over 2, so the text is cut at index 1 + 3 = 4, leaving "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);

                        et.setText(s);

                        et.setSelection(s.length());

                    }

                }
                // Only text that is exactly "." matches; the result is "0.", and the cursor goes
                // to position 2, after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;

                    et.setText(s);

                    et.setSelection(2);
                }
                // A leading zero followed by anything but "." is cut back to "0"; text such as
                // "0.5" passes because its second character is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {

                        et.setText(s.subSequence(0, 1));

                        et.setSelection(1);

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The price is prefilled only when the row has a price above 0; otherwise the user types
        // it.
        if (!StringUtil.isEmpty(mCurrentMap.get("price")) && StringUtil.parseDouble(mCurrentMap.get("price").toString()) > 0) {
            etPrice.setText(mCurrentMap.get("price").toString());
        }
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same two-decimal, leading-dot and leading-zero rules as the quantity watcher,
                // applied to the price field.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);

                        etPrice.setText(s);

                        etPrice.setSelection(s.length());

                    }

                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;

                    etPrice.setText(s);

                    etPrice.setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {

                        etPrice.setText(s.subSequence(0, 1));

                        etPrice.setSelection(1);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && !isFinishing()) {

                    dialog.dismiss();
                }
            }
        });
        // An empty or non-positive quantity or price shows a toast and leaves the dialog open;
        // otherwise the add request is sent and the dialog closes without waiting for the reply.
        bnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countStr = et.getText().toString();
                if (StringUtil.isEmpty(countStr) || StringUtil.parseDouble(countStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量必须大于0");
                    return;
                }
                String priceStr = etPrice.getText().toString();
                if (StringUtil.isEmpty(priceStr) || StringUtil.parseDouble(priceStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格必须大于0");
                    return;
                }
                // 加入订单
                addSaleOrderDetial(countStr, priceStr);
                if (dialog != null && !isFinishing()) {

                    dialog.dismiss();
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialog.show();

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends one order line for mCurrentMap with the given quantity and price; the reply goes to
     * AddSaleOrderDetialListener. Without a logged-in user it shows a toast, and without a prodid
     * it returns silently.
     */
    protected void addSaleOrderDetial(String tempCount, String tempPrice) {
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        if (StringUtil.isEmpty(mCurrentMap.get("prodid"))) {
            return;
        }
        try {
            // The row's supplyid is read as text and stays "" when missing.
            Object vendorObject = mCurrentMap.get("supplyid");
            String vendorid = "";
            if (!StringUtil.isEmpty(vendorObject)) {
                vendorid = vendorObject.toString();
            }
            // Ids are parsed as doubles and cut to ints, so "305.0" becomes 305. whid and vendorid
            // are read with toString, so a row lacking either throws inside the try and no request
            // is sent.
            int prodid = (int) StringUtil.parseDouble(mCurrentMap.get("prodid").toString());
            int whid = (int) StringUtil.parseDouble(mCurrentMap.get("whid").toString());
            int venderid = (int) StringUtil.parseDouble(mCurrentMap.get("vendorid").toString());

            // The original price comes from the row's fprice and falls back to "0".
            String orprice = "0";
            if (!StringUtil.isEmpty(mCurrentMap.get("fprice"))) {
                orprice = mCurrentMap.get("fprice").toString();
            }
            Paramats paramats = new Paramats("AddSaleOrderDetial", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", userToken);
            paramats.setParameter("mid", mIdStr);
            paramats.setParameter("docno", "");
            paramats.setParameter("prodid", prodid);
            paramats.setParameter("qty", tempCount);
            paramats.setParameter("orprice", orprice);
            // The discount rate is fixed at 100 while price carries the value the user typed.
            paramats.setParameter("discountrate", "100");
            paramats.setParameter("price", tempPrice);
            paramats.setParameter("whid", whid);
            paramats.setParameter("stkid", "");
            paramats.setParameter("vendorid", venderid);
            paramats.setParameter("remark", mremarkStr);
            paramats.setParameter("customerid", customeridStr);
            paramats.setParameter("empid", mUser.userid);
            paramats.setParameter("paymentid", paymentidStr);
            paramats.setParameter("deliverid", deliveridStr);
            paramats.setParameter("accid", "");
            paramats.setParameter("acccustomerid", "");
            paramats.setParameter("vendorid", vendorid);
            // An empty or null decamt is sent as the number 0.
            if (StringUtil.isEmpty(decamtStr)) {
                paramats.setParameter("decamt", 0);
            } else {
                paramats.setParameter("decamt", decamtStr);
            }
            // Any doctype other than "SO", including null, is sent as "SQ"; for "SO" no doctype
            // parameter is set here.
            if (!StringUtil.isSame(doctypeStr, "SO")) {
                paramats.setParameter("doctype", "SQ");
            }

            paramats.setParameter("priorityid", "");//紧急程度id
            paramats.setParameter("deliveryaddr", "");//收货地址
            paramats.setParameter("ticketno", "");//收款条形码
            paramats.setParameter("taxtype", "");//税率类型
            paramats.setParameter("remarks", mremarkStr);//小结
            paramats.setParameter("departmentid", "");//部门ID

            paramats.setParameter("opamt", opamtStr);
            paramats.setParameter("optype", optypeStr);
            paramats.setParameter("logisticsid", "");//物流公司id
            paramats.setParameter("logisticsname", "");//物流公司名称
            paramats.setParameter("fitcar", StringUtil.getMapValue(mCurrentMap, "fitcarname"));
            // The row value is joined to "" by string concatenation, so a missing addressname is
            // sent as the text "null".
            paramats.setParameter("prodarea", mCurrentMap.get("addressname") + "");
            ApiCaller2 apiCaller = new ApiCaller2(new AddSaleOrderDetialListener(this));
            apiCaller.entrace(Constant.getErpUrl(this), paramats, this, true);
        } catch (Exception e) {

        }
    }

    /**
     * Requests the current pageIndex page, 10 rows per page, with every stored filter. When
     * offline it shows the retry view, and without a logged-in user it shows a toast; either way
     * it closes the loading dialog first and sends nothing.
     */
    protected void getSaleOrderProductList() {

        if (!ConnectivityUtil.isOnline(this)) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("GetSaleOrderProductList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("iszeroqty", iszeroqty);
        paramats.setParameter("whid", whidStr);
        paramats.setParameter("spec", mSpecilStr);
        paramats.setParameter("addressname", mAddreStr);
        paramats.setParameter("fitcarid", mCarIdStr);
        paramats.setParameter("fitcar", carModelStr);
        paramats.setParameter("prodname", prodnameStr);
        paramats.setParameter("drawingno", drawingnoStr);
        paramats.setParameter("prodcode", mCodeStr);
        paramats.setParameter("vendorid", verdoridStr);
        paramats.setParameter("orderby", "");
        paramats.setParameter("customerid", customeridStr);
        // The barcode is set only right after a scan, because both response callbacks reset it.
        paramats.setParameter("barcode", StringUtil.parseEmpty(mBarcodeStr));
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        paramats.Pager = pager;
        ApiCaller2 apiCaller = new ApiCaller2(new GetSaleOrderProductListener(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Turns a list response into rows for the current pageIndex and ends the loading dialog and
     * first-load overlay on success or failure.
     */
    private class GetSaleOrderProductListener extends
            DefaultHttpCallback {

        public GetSaleOrderProductListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // The first-load overlay is hidden and the barcode cleared before parsing, so a later
            // refresh is not filtered by an old scan.
            LogFactory.createLog().i(json);
            rlFirstLoad.setVisibility(View.GONE);
            mBarcodeStr = "";
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // Rows come from the data table named "table" in the parsed ReturnValue.
            List<Map<String, Object>> datas = returnValue.getDataTableFieldValue("table");
            // Page 1 replaces the list and later pages append. An empty page still ends the
            // load-more state.
            if (pageIndex == 1) {
                mList.clear();
            }
            lvAccessories.setResult(datas.size());
            lvAccessories.stopLoadMore();
            if (datas.size() > 0) {
                mList.addAll(datas);
            }
            mHjAddAccessorieAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String json) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            mBarcodeStr = "";
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // A failed first page empties the list and reports -1 to the list view. A failed later
            // page keeps the rows already shown and steps the page number back.
            if (pageIndex == 1) {
                mList.clear();
                mHjAddAccessorieAdapt.notifyDataSetChanged();
                lvAccessories.setResult(-1);
            } else {
                pageIndex--;
            }
            lvAccessories.stopLoadMore();
        }

    }

    /**
     * Handles the add-line reply: it shows the server message, records the order id, and reloads
     * the product list.
     */
    private class AddSaleOrderDetialListener extends DefaultHttpCallback {

        public AddSaleOrderDetialListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
            // With no reply or no mid, the existing mIdStr is published again instead; if both are
            // empty, nothing is stored under the key.
            String mid = returnValue != null ? returnValue.getDataFieldValue("mid") : null;

            if (!StringUtil.isEmpty(mid)) {
                mIdStr = mid;
                // The order id is published under "qpysalecartfresh" in the shared AppContext.
                AppContext.getInstance().put("qpysalecartfresh", mIdStr);
            } else {
                if (!StringUtil.isEmpty(mIdStr)) {
                    AppContext.getInstance().put("qpysalecartfresh", mIdStr);
                }
            }
            // Reloads page 1 after the 2 s refresh delay; a failed add does not reload.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

    }

    /**
     * Stops the pull-to-refresh indicator; it runs right after the request is sent, not when the
     * reply arrives.
     */
    private void onLoad() {
        lvAccessories.stopRefresh();
    }

    /**
     * Called on pull-down and also from onCreate, retry, scan results, Search and successful adds;
     * each call posts its own runnable, which resets to page 1 after 2000 ms.
     */
    @Override
    public void onRefresh() {
        lvAccessories.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                getSaleOrderProductList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        lvAccessories.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number advances before the request and is rolled back if the
                // request fails.
                pageIndex++;
                getSaleOrderProductList();
                onLoad();
            }
        }, 2000);
    }

    InputFilter lengthfilter = new InputFilter() {
        // 限制高精度的计算
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("//.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

}
