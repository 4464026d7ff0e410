/*
 * Reads the phone's contacts on a background thread, sorts them by pinyin and shows them in a list
 * with a letter side bar for jumping to a group. The selected entries in list are then either
 * posted to the ERP server or the first one is handed back to the caller. onCreate fixes the
 * order: initData reads the intent flags, initView builds the empty mList and its adapter,
 * getPhoneContacts fills personBeans off the main thread, and initListen hooks the side bar to the
 * adapter. The worker thread hands its results to handler, which copies them into mList on the
 * main thread, and isLoading stops a second import request while one is running.
 */
package com.synetec.handscannerupdate.basis;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.PinyinComparator;
import com.synetec.handscanner.util.PinyinUtils;
import com.synetec.handscanner.util.SideBar;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.adapt.ContactAdapt;
import com.synetec.handscannerupdate.basis.model.ImportCustomerModel;
import com.synetec.handscannerupdate.mymodle.PersonBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    ListView lvListView;
    /**
     * The column order here must match the three index constants below; reordering one without the
     * other would read the wrong column.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID};
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_CONTACT_ID_INDEX = 2;
    SideBar slideBar;
    List<PersonBean> mList;
    ContactAdapt mContactAdapt;
    List<PersonBean> personBeans;
    /**
     * Entries to import; the import button refuses when it is empty, and in link mode only the
     * first entry is returned.
     */
    public ArrayList<ImportCustomerModel> list = new ArrayList<>();
    /**
     * Only whether the extra is present matters: non-null sends flag 0 to the server, null sends
     * flag 1.
     */
    private String isCustomer;
    /**
     * True whenever the intent carries the extra, whatever its value; it switches the import
     * button from a server call to returning a result.
     */
    boolean isLinkAddDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // initData must run before initView, because initView passes isLinkAddDetail to the
        // adapter.
        initData();
        initView();
        // Loading only starts here, so side bar touches before the data arrives search the
        // still-empty mList.
        getPhoneContacts();
        initListen();
    }

    private void initData() {
        Intent intent = getIntent();
        isCustomer = intent.getStringExtra("isCustomer");
        isLinkAddDetail = intent.hasExtra("isLinkAddDetail");
    }

    private void initListen() {
        slideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means no group starts
                // with it, so the list stays where it is.
                int position = mContactAdapt.getPositionForSelection(s.charAt(0));
                if (position != -1) {
                    lvListView.setSelection(position);
                }

            }
        });
    }

    private void initView() {
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView floatLetter = (TextView) findViewById(R.id.float_letter);
        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setText("导入");
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("通讯录");
        slideBar = (SideBar) findViewById(R.id.slideBar);
        slideBar.setTextView(floatLetter);
        lvListView = (ListView) findViewById(R.id.lv_list);
        // mList backs the adapter and stays empty until handler copies the loaded contacts into
        // it.
        mList = new ArrayList<>();
        mContactAdapt = new ContactAdapt(this, mList);
        mContactAdapt.setDatas(isLinkAddDetail);
        lvListView.setAdapter(mContactAdapt);
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void ImportCustomers() {
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.ImportCustomersForMobile", mUser.rentid);
        if (isCustomer != null) {
            paramats.setParameter("flag", 0);
        } else {
            paramats.setParameter("flag", 1);
        }
        // The whole list is serialized to JSON with circular reference detection turned off, so
        // fastjson writes repeated objects in full instead of as references.
        paramats.setParameter("importjson", JSON.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect));
        new ApiCaller2(new GetWorksDetailListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    boolean isLoading = false;

    private class GetWorksDetailListener extends DefaultHttpCallback {
        public GetWorksDetailListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Clearing isLoading here and in onResponseFailed lets the import button send again.
            isLoading = false;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(ContactActivity.this, returnValue.Message);
            // On success the screen closes right after showing the server's message.
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            // The failure body may not parse into a ReturnValue, in which case a generic server
            // error string is shown instead.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ContactActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ContactActivity.this, getString(R.string.server_error));
            }
        }
    }

    private void getPhoneContacts() {
        showLoadDialog("正在努力获取联系人");
        // A fresh list is created on the main thread before the worker starts, so the worker only
        // appends to it.
        personBeans = new ArrayList<PersonBean>();
        // 得到ContentResolver对象
        new Thread(new Runnable() {

            @Override
            public void run() {
                ContentResolver resolver = getContentResolver();
                // No selection or sort order is given, so rows come in provider order and are
                // sorted later on the main thread; a contact with several numbers yields one row
                // per number.
                Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
                if (phoneCursor != null) {
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                        //得到手机号码
                        //当手机号码为空或者为空字段 跳过当前循环
                        if (TextUtils.isEmpty(phoneNumber))
                            continue;

                        // 得到联系人名称
                        String displayName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                        // 得到联系人Id
                        String con_id = phoneCursor.getString(PHONES_CONTACT_ID_INDEX);

                        PersonBean bean = new PersonBean();
                        bean.setName(displayName);
                        bean.tel = phoneNumber;
                        bean.id = con_id;

                        // A contact with an empty or missing display name gets an empty pinyin and
                        // is grouped under "#".
                        String pinyin = PinyinUtils.getPingYin(displayName == null ? "" : displayName);
                        if (pinyin == null) {
                            pinyin = "";
                        }
                        // 提取首字母
                        String firstCharactor = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                        bean.setPinYin(pinyin);
                        // 判断首字母是否是英文字母
                        if (firstCharactor.matches("[A-Z]")) {
                            bean.setFirstPinYin(firstCharactor);
                        } else {
                            bean.setFirstPinYin("#");
                        }
                        bean.setName(displayName);
                        personBeans.add(bean);
                    }
                    phoneCursor.close();
                    // The message is sent only after every row is read and the cursor is closed,
                    // so handler sees the finished list.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    // 在主线程中把读取到的联系人排序后显示
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, where the Handler was created; addAll appends, so each
            // message adds the loaded contacts to mList once more.
            dismissLoadDialog();
            mList.addAll(personBeans);
            // PinyinComparator orders the whole list before the adapter is told to redraw.
            Collections.sort(mList, new PinyinComparator());
            mContactAdapt.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                // list is created when the activity is constructed, so in practice an empty
                // selection is what stops the import here.
                if (list != null && list.size() == 0) {
                    ToastUtil.showToast(this, "请先选择联系人");
                    return;
                }
                // A tap while a request is in flight only shows the loading dialog again instead
                // of sending a duplicate request.
                if (isLoading) {
                    showLoadDialog();
                    return;
                }
                if (!isLinkAddDetail) {
                    isLoading = true;
                    ImportCustomers();
                } else {
                    Intent intent = new Intent();
                    // Link mode skips the server and returns only the first selected entry under
                    // the "importcustomermodels" extra.
                    intent.putExtra("importcustomermodels", list.get(0));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
