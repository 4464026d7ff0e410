/*
 * Shows one notice passed in the starting Intent: its title, its creation time reformatted through
 * StringUtil, its content, and read-only checkboxes for pinned state and audience. When the Intent
 * carries no notice, the views keep their layout defaults.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.handscanner.model.NoticeMessage;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

/**
 * 类描述            : 通知详情
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 当前选择消息
     */
    NoticeMessage mCurrentNoticeMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        initData();
        initView();
    }

    /**
     * Must run before initView, which reads mCurrentNoticeMessage to fill the views.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCurrentNoticeMessage = (NoticeMessage) intent.getSerializableExtra("currentNoticeMessage");
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("通知详情");
        findViewById(R.id.rl_back).setOnClickListener(this);

        TextView noticeTitle = (TextView) findViewById(R.id.tv_notice_title);  //标题
        TextView noticeDate = (TextView) findViewById(R.id.tv_notice_date);  //时间
        TextView noticeContent = (TextView) findViewById(R.id.tv_notice_content);  //内容

        CheckBox cbTop = (CheckBox) findViewById(R.id.cb_top);  //是否置顶
        // All three checkboxes are disabled, so they only display stored values and cannot be
        // edited.
        cbTop.setEnabled(false);

        CheckBox cbAllCustom = (CheckBox) findViewById(R.id.cb_all_custom); // 对所有的顾客
        CheckBox cbAllStaff = (CheckBox) findViewById(R.id.cb_all_staff); // 对所有的员工
        cbAllCustom.setEnabled(false);
        cbAllStaff.setEnabled(false);

        if (mCurrentNoticeMessage != null) {
            noticeTitle.setText(mCurrentNoticeMessage.title);
            // createdate is parsed into a date and then formatted again for display.
            noticeDate.setText(StringUtil.formatDateTime(StringUtil.parseDate2(mCurrentNoticeMessage.createdate)));
            noticeContent.setText(mCurrentNoticeMessage.content);

            // istop is compared as a number, so any string that parses to 1 checks the box and any
            // other value clears it.
            if (StringUtil.parseDouble(mCurrentNoticeMessage.istop) == 1) {
                cbTop.setChecked(true);
            } else {
                cbTop.setChecked(false);
            }

            // msgtype 1 checks staff, 2 checks customers, and 3 checks both. Any other value
            // leaves both boxes as the layout set them.
            if (StringUtil.parseDouble(mCurrentNoticeMessage.msgtype) == 1) {
                cbAllStaff.setChecked(true);
            } else if (StringUtil.parseDouble(mCurrentNoticeMessage.msgtype) == 2) {
                cbAllCustom.setChecked(true);
            } else if (StringUtil.parseDouble(mCurrentNoticeMessage.msgtype) == 3) {
                cbAllCustom.setChecked(true);
                cbAllStaff.setChecked(true);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back: // 返回
                finish();
                break;

        }
    }
}
