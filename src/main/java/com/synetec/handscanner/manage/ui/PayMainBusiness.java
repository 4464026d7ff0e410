/*
 * Lets the user pick a chain shop's main business categories from an animated tag cloud and save
 * them. onCreate reads preselected names from the "businesConStr" extra, sets up the view, and
 * requests the category list. The response fills keywords, and refreshTags feeds them to the
 * KeywordsFlow together with the preselection. Tapping a tag adds or removes its name in
 * selectContent. The done button maps the selected names back to MainBusiness entries, posts their
 * bid codes, and finishes with RESULT_OK when that succeeds.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.MainBusiness;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.KeywordsFlow;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class PayMainBusiness extends BaseActivity implements View.OnClickListener {

    private KeywordsFlow keywordsFlow;
    /**
     * Category names from the list response. They stay null unless the server returns a non-empty
     * table.
     */
    private String[] keywords;
    /**
     * Full category records, kept so that selected names can be mapped back to their bid codes.
     */
    List<MainBusiness> mainBusinesses;

    /**
     * Names of the selected tags, seeded from the intent and changed by taps. Entries are matched
     * by their text.
     */
    ArrayList<String> selectContent = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_business);

        // Five label colors that the KeywordsFlow uses to color its tags.
        int[] colors = new int[]{getResources().getColor(R.color.label1),
                getResources().getColor(R.color.label2),
                getResources().getColor(R.color.label3),
                getResources().getColor(R.color.label4),
                getResources().getColor(R.color.label5)};

        // initDate runs first so selectContent is filled before refreshTags passes it as the
        // default selection.
        initDate();
        initView(colors);
        getChainBusiness();

    }

    private void initDate() {

        Intent intent=getIntent();

        if (intent!=null){

            String businesConStr = intent.getStringExtra("businesConStr");
            if (!StringUtil.isEmpty(businesConStr)){
                // For example, "A,B" becomes "A" and "B". String.split drops trailing empty
                // strings, so "A," yields only "A".
                String[] strings = businesConStr.split(",");
                for (String string:strings){
                    selectContent.add(string);
                }
            }
        }

    }

    /**
     * 获取连锁业务
     */
    private void getChainBusiness() {

        // With no logged-in user, a toast is shown and no request is sent.
        if (mUser == null) {
            ToastUtil.showToast(PayMainBusiness.this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ChainAction.ChainBusiness", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // Sends type 0 along with the user's identifiers in the list request.
        paramats.setParameter("type", 0);

        new ApiCaller2(new ChainBusinessListener(this)).entrace(Constant.getErpUrl(PayMainBusiness.this), paramats, PayMainBusiness.this, false);
    }

    private class ChainBusinessListener extends DefaultHttpCallback {

        public ChainBusinessListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue mReturnValue = GsonUtil.getPerson(response, ReturnValue.class);

            // Reads the "table" array of the response as MainBusiness records.
            mainBusinesses = mReturnValue.getPersons("table", MainBusiness.class);
            if (mainBusinesses != null && mainBusinesses.size() > 0) {

                keywords = new String[mainBusinesses.size()];

                for (int i = 0; i < mainBusinesses.size(); i++) {
                    keywords[i] = mainBusinesses.get(i).name;
                }

            }
            // Called even when the list is empty, so the click listener and default selection are
            // still set; feedKeywordsFlow returns early on null keywords.
            refreshTags();
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue mReturnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(PayMainBusiness.this, mReturnValue.Message);
                //返回失败的错误原因
            } else {
                //返回错误
                ToastUtil.showToast(PayMainBusiness.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 添加连锁铺主营
     *
     * @param item
     */
    private void addChainBusiness(String item) {
        if (mUser == null) {
            ToastUtil.showToast(PayMainBusiness.this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ChainAction.ChainBusinessAdd", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // item is the comma-joined bid string built in onClick.
        paramats.setParameter("code", item);
        new ApiCaller2(new ChainBusinessAddListener(this)).entrace(Constant.getErpUrl(PayMainBusiness.this), paramats, PayMainBusiness.this, false);
    }

    private class ChainBusinessAddListener extends DefaultHttpCallback {

        public ChainBusinessAddListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue mReturnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // RESULT_OK tells the caller that the selection was saved before this screen closes.
            setResult(RESULT_OK);
            ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
            finish();
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue mReturnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(PayMainBusiness.this, mReturnValue.Message);
                //返回失败的错误原因
            } else {
                //返回错误
                ToastUtil.showToast(PayMainBusiness.this, getString(R.string.server_error));
            }
        }
    }

    private void initView(int[] colors) {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("主营");
        RelativeLayout rl_change_content = (RelativeLayout) findViewById(R.id.rl_change_content);
        rl_change_content.setVisibility(View.VISIBLE);
        rl_change_content.setOnClickListener(this);
        TextView tv_change_content = (TextView) findViewById(R.id.tv_change_content);
        tv_change_content.setText("完成");
        findViewById(R.id.rl_back).setOnClickListener(this);
        keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsflow);
        keywordsFlow.setArrayColors(colors);

    }

    private void refreshTags() {
        // Sets the tag animation duration in milliseconds.
        keywordsFlow.setDuration(800);
        keywordsFlow.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tag is a TextView, and its text is the key stored in selectContent.
                String content = ((TextView) v).getText().toString();


                // A second tap on a selected tag resets its background to white and removes the
                // name. Otherwise the name is added and the highlight background is applied.
                if (selectContent.contains(content)) {
                    v.setBackgroundResource(R.color.white);
                    selectContent.remove(content);
                } else {
                    selectContent.add(content);
                    v.setBackgroundResource(R.drawable.text_background);
                }


            }

        });

        keywordsFlow.setDefaultSelect(selectContent);

        feedKeywordsFlow(keywordsFlow, keywords);
        keywordsFlow.go2Show(1);
    }


    private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
                                         String[] arr) {
        // no keywords when the server returned an empty list
        if (arr == null) {
            return;
        }
        for (int i = 0; i < arr.length;) {
            keywordsFlow.feedKeyword(arr[i]);

            i++;
        }
    }

    /**
     * Filled when done is pressed with the records whose names match selectContent.
     */
    ArrayList<MainBusiness> selectMainBusinesses = new ArrayList<>();

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_content:
                //完成

                if (mainBusinesses != null)
                for (String string : selectContent) {
                    for (MainBusiness mainBusiness : mainBusinesses) {

                        if (StringUtil.isSame(string, mainBusiness.name)) {
                            selectMainBusinesses.add(mainBusiness);
                            break;
                        }
                    }
                }

                if (selectMainBusinesses.size() > 0) {
                    String codes = "";
                    for (MainBusiness mainBusiness : selectMainBusinesses) {
                        // Each bid is parsed and truncated to an int. For example, bids "3" and
                        // "7.0" give "3,7,", and the trailing comma is sent as part of the code.
                        codes = codes + (int) StringUtil.parseDouble(mainBusiness.bid) + ",";
                    }
                    addChainBusiness(codes);

                } else {
                    // When no selected name matched a record, a toast asks for a selection and no
                    // request is sent.
                    ToastUtil.showToast(getApplicationContext(), "请先选择主营方式");
                }

                break;
        }
    }
}
