/*
 * Shows a paged, searchable list of Wi-Fi entries loaded from the server, and lets the user add an
 * entry through a dialog or delete one by id. onCreate builds the views and calls onRefresh.
 * onRefresh resets page to 1 and requests the list filtered by the keyword field, while onLoadMore
 * advances page and requests the next block of ten. The fields page, mList and mWiFiAdapt are
 * shared between the request and its callback: the callback reads page to decide whether to clear
 * mList before appending. Add and delete each post one request and show the server's Message in a
 * toast.
 */
package com.synetec.handscannerupdate.safe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.safe.adapt.WiFiAdapt;
import com.synetec.handscannerupdate.safe.model.WiFiModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明： WiFi地址
 */
public class WiFiAdressActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
    XListView lvList;
    /**
     * Rows behind the list, passed to the adapter in initUI; the list callback edits this list and
     * then calls notifyDataSetChanged.
     */
    List<WiFiModel> mList;
    WiFiAdapt mWiFiAdapt;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it; it is replaced by a new
     * dialog on each tap of the add icon.
     */
    AlertDialog alertDialog;
    /**
     * One-based page index sent as Pager.PageIndex; onRefresh sets it to 1, onLoadMore increments
     * it, and GetWhiteWifiListListener reads it to choose between replacing and appending rows.
     */
    int page =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_wifiadress);
        // initUI must run first, because the request sent by onRefresh reads et_keywords and the
        // callback uses lvList and mWiFiAdapt.
        initUI();
        onRefresh();
    }
    private EditText et_keywords;
    private
    TextView tv_yuangong_liansuo;
   private void  initUI(){
       findViewById(R.id.rl_back).setOnClickListener(this);
       TextView title_textview = (TextView) findViewById(R.id.title);
       title_textview.setText("Wi-Fi地址");

       ImageView img_search = (ImageView) findViewById(R.id.img_search);
       et_keywords = (EditText) findViewById(R.id.et_keywords);
       findViewById(R.id.iv_keywords).setOnClickListener(this);
       // The view with the search id is given the add icon, and its click opens the add-Wi-Fi
       // dialog in onClick; the separate iv_keywords view runs the search.
       img_search.setImageDrawable(getResources().getDrawable(R.mipmap.iv_u_new_add));
       tv_yuangong_liansuo= (TextView) findViewById(R.id.tv_ruhechakan);
       tv_yuangong_liansuo.setOnClickListener(this);
       img_search.setOnClickListener(this);
       tv_yuangong_liansuo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
       lvList = (XListView) findViewById(R.id.lv_list);
       // mList is created before the adapter so the adapter is built over this list.
       mList= new ArrayList<>();
       mWiFiAdapt= new WiFiAdapt(this,mList);
       lvList.setAdapter(mWiFiAdapt);
       lvList.setPullRefreshEnable(true);
       lvList.setPullLoadEnable(true);
       lvList.setXListViewListener(this);
       lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
           }
       });
   }

    /**
     * 删除WiFi
     */
    public void DeleteWiFi(int id) {
        // Sends RemoveWhiteWifi with the row id; the result is only shown as a toast and the list
        // is not reloaded here.
        Paramats paramats = new Paramats("ElectricFenceAction.RemoveWhiteWifi", mUser.rentid);
        paramats.setParameter("id", id);

         new ApiCaller2(new DeleteWiFiListener(WiFiAdressActivity.this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Callback for the delete request: on success it toasts the returned Message, and on failure
     * it toasts Message, or the server_error string when the body parses to null.
     */
    private class DeleteWiFiListener extends DefaultHttpCallback {
        public DeleteWiFiListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            ToastUtil.showToast(WiFiAdressActivity.this, mReturnValue.Message);
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(WiFiAdressActivity.this, mReturnValue.Message);
            } else {
                ToastUtil.showToast(WiFiAdressActivity.this, getString(R.string.server_error));
            }
        }
    }

    private void addWiFi(String name,String bssid) {
        // The display name and MAC are sent as the "wifi" and "mac" parameters.
        Paramats paramats = new Paramats("ElectricFenceAction.AddWhiteWifi", mUser.rentid);
        paramats.setParameter("wifi", name);
        paramats.setParameter("mac", bssid);
         new ApiCaller2(new AddWiFiListener(WiFiAdressActivity.this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }
    private class AddWiFiListener extends DefaultHttpCallback {
        public AddWiFiListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            ToastUtil.showToast(WiFiAdressActivity.this, mReturnValue.Message);
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(WiFiAdressActivity.this, mReturnValue.Message);
            } else {
                ToastUtil.showToast(WiFiAdressActivity.this, getString(R.string.server_error));
            }
        }
    }


    private void getWhiteWifiList() {

        // Both branches of GetWhiteWifiListListener dismiss this dialog, so every response closes
        // it.
        showLoadDialog();
        Paramats paramats = new Paramats("ElectricFenceAction.GetWhiteWifiList", mUser.rentid);
        // The keyword is sent as typed; an empty field sends an empty filter.
        paramats.setParameter("wifi", et_keywords.getText().toString());
        Pager pager = new Pager();
        pager.PageIndex = page;
        // Fixed page size, so page 3 asks for the third block of ten rows.
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetWhiteWifiListListener(this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }
    private class GetWhiteWifiListListener extends DefaultHttpCallback {
        public GetWhiteWifiListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // Rows are read from the "data" member of the parsed response.
            List<WiFiModel> list = mReturnValue.getPersons("data", WiFiModel.class);
            if (list != null && list.size() > 0) {
                // The list is cleared only for the first page, so a load-more appends the new
                // page to the rows on screen.
                if (page == 1) {
                    mList.clear();
                }
                lvList.setResult(-2);
                lvList.stopLoadMore();
                mList.addAll(list);
                mWiFiAdapt.notifyDataSetChanged();
            } else {
                // An empty answer for page 1, such as a search with no match, empties the list; an
                // empty later page leaves the rows already shown.
                if (page == 1) {
                    mList.clear();
                }
                mWiFiAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String json) {

            // On failure the list is cleared whatever the page, so a failed load-more also empties
            // the rows shown.
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(WiFiAdressActivity.this, mReturnValue.Message);
            } else {
                ToastUtil.showToast(WiFiAdressActivity.this, getString(R.string.server_error));
            }
            onLoad();
            mList.clear();
            mWiFiAdapt.notifyDataSetChanged();
            lvList.setResult(-1);
            lvList.stopLoadMore();
            dismissLoadDialog();

        }
    }

    /**
     * Installs a touch listener that consumes every touch on the list, by returning true, while
     * mWiFiAdapt.currentOpen is not -1; once installed it stays in place.
     */
    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return  mWiFiAdapt.currentOpen != -1;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_keywords:
                onRefresh();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_search:
                // A fresh dialog and layout are built on each tap, so the fields always start
                // empty.
                alertDialog = new AlertDialog.Builder(this).create();
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_wifi, null);
                final   EditText et_wifi_name= (EditText)view.findViewById(R.id.et_wifi_name);
                final EditText   et_wifi_mac= (EditText)view.findViewById(R.id.et_wifi_mac);

                view.findViewById(R.id.tv_wifi_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the MAC is required; an empty name is sent as an empty string.
                        if(et_wifi_mac.getText().toString().equals("")){
                            ToastUtil.showToast("mac地址不能为空");
                            return;
                        }
                        // After sending the add request, the dialog closes and the list reloads
                        // from page 1.
                        addWiFi(et_wifi_name.getText().toString(),et_wifi_mac.getText().toString());
                        alertDialog.dismiss();
                        onRefresh();
                    }
                });

                view.findViewById(R.id.tv_wifi_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(view);
                alertDialog.show();
                break;
            case R.id.tv_ruhechakan:
                // The underlined help text opens HuoquMACActivity.
                Intent intent = new Intent(this,HuoquMACActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void onLoad() {
        // Stops the pull-to-refresh header of the list.
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // page must be reset before the request so that the callback clears mList instead of
        // appending.
        page = 1;
        getWhiteWifiList();
        // Called right after the request is sent, so the refresh header stops without waiting for
        // the response.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // There is no upper bound here; an empty page keeps the rows already shown and sets result
        // -1, and page keeps the value it was advanced to.
        page += 1;
        getWhiteWifiList();
        onLoad();
    }


}
