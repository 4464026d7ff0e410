/*
 * Runs recording sessions on a RecordStrategy from this button's touches. onTouchEvent chooses
 * between startRecorder and stopRecorder according to myTag. Those two methods share isRecording
 * and startTime: stopRecorder works out the elapsed time to decide whether the take is kept or
 * deleted. While isRecording is true, onDraw keeps scheduling its own redraws to show the level
 * bar.
 */
package com.synetec.handscanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.synetec.handscannerupdate.interface_modle.RecordStrategy;

/**
 * 录音按钮，录音的准备、开始、结束交给 RecordStrategy。
 * 模式 1（默认）：按住录音，松开结束；模式 2：点一下开始，再点一下结束。
 * 录音中按 getAmplitude() 在按钮底部画音量条。结束时调用 stop()；不足一秒的录音用 deleteOldFile() 删掉，
 * 否则调用 getFilePath()，由调用方保存这段录音。
 */
public class RecordButton extends Button {

    /**
     * Null until setAudioRecord is called; while null, touches go to the plain Button handling.
     */
    private RecordStrategy mAudioRecorder;
    /**
     * Only the value 2 selects tap-to-toggle; every other value behaves as press-and-hold.
     */
    private int myTag = 1;
    private boolean isRecording = false;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock during a take do not affect the
     * one-second check.
     */
    private long startTime;
    private final Paint levelPaint = new Paint();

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
                // Release and cancel both end a press-and-hold take, so a gesture taken over by a
                // parent view still stops recording.
                if (myTag != 2) {
                    stopRecorder();
                }
                // This handler consumes every event, so the base class never sees the release;
                // calling performClick keeps click listeners and accessibility informed.
                performClick();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isRecording) { // 音量条，每 100ms 重画一次
            // Capped at 1, so the bar never grows wider than the button.
            float level = (float) Math.min(1, mAudioRecorder.getAmplitude() / 32767);
            canvas.drawRect(0, getHeight() * 0.9f, getWidth() * level, getHeight(), levelPaint);
            // The loop ends by itself: once isRecording is false, the next onDraw skips this
            // branch.
            postInvalidateDelayed(100);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startRecorder() {
        mAudioRecorder.ready();
        mAudioRecorder.start();
        isRecording = true;
        startTime = SystemClock.elapsedRealtime();
        invalidate();
    }

    /** 结束录音并交出录音文件（不足一秒的删掉） */
    public void stopRecorder() {
        // Returns early when no take is running, so repeated calls to this public method do
        // nothing.
        if (!isRecording || mAudioRecorder == null) {
            return;
        }
        // Cleared before stop, so the redraw requested next no longer paints the bar.
        isRecording = false;
        mAudioRecorder.stop();
        invalidate();
        // A take that starts at 5000 ms and stops at 5800 ms lasts 800 ms, which is under 1000, so
        // its file is deleted.
        if (SystemClock.elapsedRealtime() - startTime < 1000) {
            mAudioRecorder.deleteOldFile();
        } else {
            mAudioRecorder.getFilePath();
        }
    }
}
