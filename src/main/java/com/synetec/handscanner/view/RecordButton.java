package com.synetec.handscanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.synetec.handscannerupdate.interface_modle.RecordStrategy;

/**
 * 录音按钮，录音的准备、开始、结束交给 RecordStrategy。
 * 模式 1（默认）：按住录音，松开结束；模式 2：点一下开始，再点一下结束。
 * 结束时调用 stop() 和 getFilePath()，由调用方保存这段录音。
 */
public class RecordButton extends Button {

    private RecordStrategy mAudioRecorder;
    private int myTag = 1;
    private boolean isRecording = false;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAudioRecord(RecordStrategy record) {
        this.mAudioRecorder = record;
    }

    /** 设置录音模式：1 按住录音，2 点击开始/结束 */
    public void getMyTag(int tag) {
        this.myTag = tag;
    }

    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAudioRecorder == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (myTag == 2) {
                    if (isRecording) {
                        stopRecorder();
                    } else {
                        startRecorder();
                    }
                } else {
                    startRecorder();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (myTag != 2) {
                    stopRecorder();
                }
                performClick();
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startRecorder() {
        mAudioRecorder.ready();
        mAudioRecorder.start();
        isRecording = true;
    }

    /** 结束录音并交出录音文件 */
    public void stopRecorder() {
        if (!isRecording || mAudioRecorder == null) {
            return;
        }
        isRecording = false;
        mAudioRecorder.stop();
        mAudioRecorder.getFilePath();
    }
}
