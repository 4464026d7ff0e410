/*
 * Shows a start screen that fetches a list of boards from the server and lets the user pick one
 * with the on-screen buttons, the D-pad keys or a tap. The chosen board's URL opens in
 * TencentX5WebActivity, and this screen then closes. getAccountActionGetPlatformDate starts the
 * request. Its callback fills mList and reveals rl_showBoard, or calls setIntoBoard(null) when the
 * reply is missing, empty or failed. Every navigation path keeps the field position and each
 * entry's isSelect flag in step, so the confirm actions read the highlighted entry. A second back
 * press within two seconds of the first ends the whole app.
 */
package com.synetec.handscanner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;
import com.synetec.wmsboard.TencentX5WebActivity;
import com.synetec.wmsboard.TencentX5WebDetails;
import com.synetec.wmsboard.adapter.MoreBoardAdapter;
import com.synetec.wmsboard.modle.MoreBoardModle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements MoreBoardAdapter.IMoreBoardClick {
    /**
     * Index into mList of the highlighted entry. The confirm paths check it against the list size
     * before use, because on an empty list the up action sets it to -1.
     */
    int position=0;
    ListView lv;
    MoreBoardAdapter moreBoardAdapter;
    RelativeLayout rl_showBoard;
    /**
     * Handed to the adapter at construction. Every change to its contents or isSelect flags is
     * followed by notifyDataSetChanged so the rows redraw.
     */
    List<MoreBoardModle> mList = new ArrayList<>();
    /**
     * Loaded on the first non-empty reply and reused for later ones.
     */
    AnimationSet animationSet;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint. Starting at 0
     * makes the first press always take the hint branch.
     */
    private long beforTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        rl_showBoard = (RelativeLayout) findViewById(R.id.rl_showBoard);
        lv = (ListView) findViewById(R.id.lv);
        moreBoardAdapter = new MoreBoardAdapter(this, mList);
        moreBoardAdapter.setIMoreBoardClick(this);
        lv.setAdapter(moreBoardAdapter);
        // Runs after the adapter is attached, so the callback can fill mList and refresh the list.
        getAccountActionGetPlatformDate();

        findViewById(R.id.tv_shang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the highlight up and wraps from the first entry to the last: with three
                // entries, position 0 becomes 2.
                if (position - 1 < 0){
                    position = mList.size() - 1;
                }else {
                    position --;
                }

                // Clears every other flag, so only the row at position stays marked.
                for (int i = 0; i < mList.size(); i++) {
                    if (position==i){
                        mList.get(i).isSelect = true;
                    }else {
                        mList.get(i).isSelect = false;
                    }
                }
                moreBoardAdapter.notifyDataSetChanged();
                // Scrolls the list so the newly highlighted row is in view.
                lv.setSelection(position);
            }
        });

        findViewById(R.id.tv_xia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves down and wraps from the last entry back to 0. With an empty list this also
                // gives 0, which the confirm check then rejects.
                if (position+1 >= mList.size()){
                    position = 0;
                }else {
                    position ++;
                }

                for (int i = 0; i < mList.size(); i++) {
                    if (position==i){
                        mList.get(i).isSelect = true;
                    }else {
                        mList.get(i).isSelect = false;
                    }
                }
                moreBoardAdapter.notifyDataSetChanged();
                lv.setSelection(position);
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position values below zero or at or beyond the list size are caught here; the toast is
                // shown instead of reading the list.
                if (position < 0 || position+1 > mList.size()){
                    ToastUtil.showToast("切换角标出错，请联系示例平台开发攻城狮！");
                }else {
                    setIntoBoard(mList.get(position).url);
                    ToastUtil.showToast("正在进入" + mList.get(position).name);
                    rl_showBoard.setVisibility(View.GONE);
                }
            }
        });

    }

    private void getAccountActionGetPlatformDate() {
        // The callback dismisses this dialog in both its success and failure paths.
        showLoadDialog();
        Paramats p = new Paramats("AccountAction.GetPlatformDate");
        // Asks the AccountAction.GetPlatformDate service to include the panel URL list in its
        // reply.
        p.setParameter("getWmsPanelUrl", "1");
        new ApiCaller2(new GetAccountActionGetPlatformDate(this))
                .entrace("https://dc.board-vendor.example/appservice.asmx/", p, this, false);
    }

    private class GetAccountActionGetPlatformDate extends DefaultHttpCallback {
        public GetAccountActionGetPlatformDate(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // mList is emptied before the reply is inspected, so a fallback to the default board
            // never carries entries from an earlier load.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            mList.clear();
            if (returnValue != null) {
                // Entries come from the dtWmsPanelUrl table of the reply; only a non-empty table
                // shows the selection panel.
                List<MoreBoardModle> allList = returnValue.getPersons("dtWmsPanelUrl", MoreBoardModle.class);
                if (allList != null && allList.size() != 0) {
                    if (animationSet == null) {
                        animationSet = (AnimationSet) AnimationUtils
                                .loadAnimation(StartActivity.this, R.anim.push_bottom_in);
                    }
                    rl_showBoard.startAnimation(animationSet);
                    rl_showBoard.setVisibility(View.VISIBLE);
                    // Highlights the first entry and resets position to 0 to match it.
                    position = 0;
                    allList.get(0).isSelect = true;
                    mList.addAll(allList);
                    moreBoardAdapter.notifyDataSetChanged();
                } else {//不显示切换界面
                    // With no entries, the default board opens directly and the panel is never
                    // shown.
                    setIntoBoard(null);
                }
            } else {//不显示切换界面
                setIntoBoard(null);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // A failed request also falls back to the default board instead of leaving the user on
            // this screen.
            setIntoBoard(null);
        }

    }




    //处理手机物理按键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only these seven keys are handled here; every other key goes to the default dispatch.
        // Each branch acts on any action other than ACTION_UP, so a held key repeats its move.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Calls finishApp on every non-up back event, so two within two seconds exit the app.
            if (event.getKeyCode()==KeyEvent.KEYCODE_BACK&& event.getAction() != KeyEvent.ACTION_UP){
                finishApp();
            }
            // Same wraparound as the on-screen up button, but the list is not scrolled to the new
            // row.
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP && event.getAction() != KeyEvent.ACTION_UP){
                if (position - 1 < 0){
                    position = mList.size() - 1;
                }else {
                    position --;
                }

                for (int i = 0; i < mList.size(); i++) {
                    if (position==i){
                        mList.get(i).isSelect = true;
                    }else {
                        mList.get(i).isSelect = false;
                    }
                }
                moreBoardAdapter.notifyDataSetChanged();
            }
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN&& event.getAction() != KeyEvent.ACTION_UP){
                if (position+1 >= mList.size()){
                    position = 0;
                }else {
                    position ++;
                }

                for (int i = 0; i < mList.size(); i++) {
                    if (position==i){
                        mList.get(i).isSelect = true;
                    }else {
                        mList.get(i).isSelect = false;
                    }
                }
                moreBoardAdapter.notifyDataSetChanged();
            }
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() != KeyEvent.ACTION_UP){

            }
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() != KeyEvent.ACTION_UP){

            }
            // Enter and D-pad center both confirm the highlighted entry, with the same range check
            // as the OK button.
            if (event.getKeyCode()==KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP){
                if (position < 0 || position+1 > mList.size()){
                    ToastUtil.showToast("切换角标出错，请联系示例平台开发攻城狮！");
                }else {
                    setIntoBoard(mList.get(position).url);
                    ToastUtil.showToast("正在进入" + mList.get(position).name);
                    rl_showBoard.setVisibility(View.GONE);
                }

            }
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() != KeyEvent.ACTION_UP){
                if (position < 0 || position+1 > mList.size()){
                    ToastUtil.showToast("切换角标出错，请联系示例平台开发攻城狮！");
                }else {
                    setIntoBoard(mList.get(position).url);
                    ToastUtil.showToast("正在进入" + mList.get(position).name);
                    rl_showBoard.setVisibility(View.GONE);
                }
            }
            // Returning true without calling super consumes these keys, so they never reach
            // onKeyDown through the default dispatch.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key codes listed here leave the switch and still get the default handling. Back is
        // consumed after finishApp.
        switch (keyCode) {
            case 174:
            case 176:
            case 7:
            case 89:
            case 87:
            case 90:
            case 88:
            case 92:
            case 93:
            case 164:
            case 165:
            case KeyEvent.KEYCODE_ENTER:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() != KeyEvent.ACTION_UP) {
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                finishApp();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens TencentX5WebActivity with the given URL. When the URL is empty, a fixed default board
     * URL is used instead, chosen by the isContain check.
     */
    public void setIntoBoard(String url) {
        Intent i = null;
        if (!StringUtil.isEmpty(url)) {
            i = new Intent(this, TencentX5WebActivity.class);
            i.putExtra("url", url);
        } else {
            i = new Intent(this, TencentX5WebActivity.class);
            if (StringUtil.isContain("http://203.0.113.11:10004/hosting/appserver.asmx/", "203.0.113.25:10004")) {//测试环境
                i.putExtra("url", "http://miniprog.test.board-vendor.example/WMS" +
                                "/Task/DeliveryKanban");
            }else {
                i.putExtra("url", "https://miniprog.board-vendor.example/wms" +
                                "/task/DeliveryKanban");
            }
        }
        // Hands the current list to TencentX5WebDetails before the next screen starts.
        TencentX5WebDetails.setBean(mList);
        startActivity(i);
        // Closes this start screen, so pressing back on the board screen does not return here.
        finish();

    }

    public void finishApp() {
        // Example: beforTime 0 and a press at any real clock time differ by far more than 2000, so
        // the hint shows. A second press 1500 ms later falls within the window and exits.
        if (System.currentTimeMillis() - beforTime > 2000) {
            ToastUtil.showToast("再按一次退出程序");
            beforTime = System.currentTimeMillis();
            // The hint press also resets the highlight to the first entry.
            position = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (i==position){
                    mList.get(i).isSelect = true;
                }else {
                    mList.get(i).isSelect = false;
                }
            }
            moreBoardAdapter.notifyDataSetChanged();
        } else {
            // Clears the activities tracked by both helpers before the process is killed.
            AppContext.getInstance().clearActivity();
            FinishSelectActivity.getInstance().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            MobclickAgent.onKillProcess(this);
            System.exit(0);
            finish();
        }
    }

    @Override
    public void clickBoard(MoreBoardModle boardInfo) {
        // Matches by name, so every entry sharing the tapped name gets highlighted; position is
        // not updated here.
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isSame(mList.get(i).name, boardInfo.name)){
                mList.get(i).isSelect = true;
            }else {
                mList.get(i).isSelect = false;
            }
        }
        moreBoardAdapter.notifyDataSetChanged();
        // A tap navigates at once, without the confirm step.
        setIntoBoard(boardInfo.url);
        ToastUtil.showToast("正在进入" + boardInfo.name);
        rl_showBoard.setVisibility(View.GONE);

    }
}
